/*
 * Shows the home screen, which has a vertical list mixing news items and training-activity items
 * fetched from the network, a side drawer menu, and a header for the logged-in user. onCreate
 * binds the views first, then configures the header, drawer and pull-to-refresh, and finally
 * starts the first load. getHome is the single loading path, used both at startup and on each pull
 * gesture. Its callback replaces homeFeeds and installs a new MyAdapter over that same list. The
 * adapter picks one of two row layouts per item, and tapping a row opens the detail screen for
 * that news item or activity.
 */
package it.talnolia.mobile.ordinedegliingegneri.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import it.talnolia.mobile.ordinedegliingegneri.R;
import it.talnolia.mobile.ordinedegliingegneri.application.ApplicationController;
import it.talnolia.mobile.ordinedegliingegneri.customviews.Header;
import it.talnolia.mobile.ordinedegliingegneri.customviews.HeaderProfilo;
import it.talnolia.mobile.ordinedegliingegneri.dao.CompactAppAttivita;
import it.talnolia.mobile.ordinedegliingegneri.dao.HomeFeed;
import it.talnolia.mobile.ordinedegliingegneri.dao.Notizia;
import it.talnolia.mobile.ordinedegliingegneri.k.Constants;
import it.talnolia.mobile.ordinedegliingegneri.network.NetworkInterface;
import it.talnolia.mobile.ordinedegliingegneri.network.NetworkManager;
import it.talnolia.mobile.ordinedegliingegneri.utility.CustomTypefaceSpan;
import it.talnolia.mobile.ordinedegliingegneri.utility.UtilityFunctions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeActivity extends BaseActivity {

    /**
     * Filled once in onCreate with the app's theme text; no other code here changes it.
     */
    protected TextView txtOrdine;
    private Header header;
    private HeaderProfilo headerDrawer;

    protected SwipeRefreshLayout swipeRefreshLayout;

    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private MyAdapter mAdapter;
    /**
     * Replaced by the response body on each successful load, and the same list is handed to
     * MyAdapter. The news row click handler reads from this field rather than the adapter's list,
     * so positions line up only because both refer to one list.
     */
    protected List<HomeFeed> homeFeeds = new ArrayList<>();

    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Must run before the setup calls below, because they dereference the view fields assigned
        // in bind.
        bind();
        setHeader();
        txtOrdine.setText(Constants.getTextThemeApp(true));
        setHeaderDrawer();
        setDrawer();
        setSwipeRefresh();
        // First load at startup; it also shows the progress HUD, which the callback dismisses.
        getHome();
    }

    private void setSwipeRefresh() {
        // Each pull gesture reloads the whole feed. The refreshing spinner is stopped in both the
        // success and failure branches of getHome.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getHome();
            }
        });
    }

    private void setDrawer() {

        // Drawer entries come from a string array resource. Their order must match the position
        // checks in the click listener below. Positions 0 to 4 open a screen, and any higher
        // position does nothing.
        String[] voci = getResources().getStringArray(R.array.list_array);


        // Arrays.asList returns a fixed-size list backed by the array, so copying it into a
        // LinkedList gives the adapter a list it can grow or shrink.
        List<String> strings = new LinkedList<>(Arrays.asList(voci));
        MyArrayAdapter adapter = new MyArrayAdapter(HomeActivity.this, strings);
        mDrawerList.setAdapter(adapter);

        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Each branch closes the drawer before starting the screen, so the drawer is
                // already shut when the user comes back here.
                if(position == 0){
                    mDrawerLayout.closeDrawers();
                    Intent intent = new Intent(getBaseContext(), AttivitaFormativeActivity.class);
                    startActivity(intent);
                }
                if(position == 1){
                    mDrawerLayout.closeDrawers();
                    Intent intent = new Intent(getBaseContext(), IscrizioniActivity.class);
                    startActivity(intent);
                }
                if(position == 2){
                    mDrawerLayout.closeDrawers();
                    Intent intent = new Intent(getBaseContext(), NotizieActivity.class);
                    startActivity(intent);
                }
                if(position == 3){
                    mDrawerLayout.closeDrawers();
                    Intent intent = new Intent(getBaseContext(), ContattiActivity.class);
                    startActivity(intent);
                }
                if(position == 4){
                    mDrawerLayout.closeDrawers();
                    Intent intent = new Intent(getBaseContext(), AboutActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    private void setHeaderDrawer() {

        // Without a logged-in user, the drawer header keeps its layout defaults and gets neither
        // the profile click listener nor the logout listener.
        if(userLogged == null){
            return;
        }

        headerDrawer.setName(userLogged.getFullName());
        headerDrawer.setBackgroundColor(ContextCompat.getColor(getBaseContext(), Constants.getColorThemeApp()));


        // Glide loads the profile picture asynchronously, shows the placeholder until the image
        // arrives, and crops the image to a circle before setting it on the header's image view.
        Glide.with(getBaseContext())
                .load(userLogged.getProfileUrl())
                .transform(new UtilityFunctions.CircleTransform(getBaseContext()))
                .placeholder(R.drawable.userplaceholder)
                .into(headerDrawer.getImgProfilo());

        headerDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, ProfiloActivity.class);
                startActivity(intent);
            }
        });

        headerDrawer.setListener(new HeaderProfilo.HeaderInterface() {
            @Override
             public void onLogout(){

                // The builder is wrapped in a ContextThemeWrapper so the dialog uses the myDialog
                // style instead of the activity theme.
                new AlertDialog.Builder(new ContextThemeWrapper(HomeActivity.this, R.style.myDialog))
                        .setTitle("Attenzione")
                        .setMessage("Vuoi effettuare il logout?")
                        .setPositiveButton("Si", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The login screen is started, then the session is cleared through
                                // ApplicationController, then this activity finishes so it is no
                                // longer in the back stack behind the login screen.
                                startActivity(new Intent(HomeActivity.this, LoginActivity.class));
                                ApplicationController.getInstance().logOut();
                                finish();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            // Empty handler; the AlertDialog dismisses itself when a button is
                            // pressed, so "No" simply closes the dialog.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .create().show();

            }
        });
    }

    private void setHeader() {
        header.setTitle( getString(R.string.homeTitolo));
        header.setBackgroundColor(ContextCompat.getColor(getBaseContext(), Constants.getColorThemeApp()));
        header.setLogo(Constants.getSoloLogoApp());
        // The header's back button is reused as a menu icon, and its click opens the drawer with
        // animation instead of navigating back.
        header.setBackButton(R.drawable.menuicon);
        header.setListener(new Header.HeaderInterface() {
            @Override
            public void onBackClick() {
                mDrawerLayout.openDrawer(Gravity.LEFT,true);
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Riaggiorna nome e foto nella drawer che potrebbero essere cambiati
        setHeaderDrawer();

    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Only when the drawer is closed does the default
        // behaviour run and leave the screen.
        if(mDrawerLayout.isDrawerOpen(Gravity.START)){
            mDrawerLayout.closeDrawers();
        }else{
            super.onBackPressed();
        }
    }

    /**
     * Shows the HUD and enqueues an asynchronous Retrofit call. Retrofit on Android delivers the
     * callbacks on the main thread, so they can touch views directly.
     */
    private void getHome() {

        showProgressHud();

        NetworkManager.getInstance().getRetrofit()
                .create(NetworkInterface.class)
                .getHome().enqueue(new Callback<List<HomeFeed>>() {
            @Override
            public void onResponse(Call<List<HomeFeed>> call, Response<List<HomeFeed>> response) {

                // The response can arrive after the user has left the screen. In that case all
                // view updates are skipped, including dismissing the HUD.
                if(isDestroyed() || isFinishing()){
                    return;
                }

                dismissProgressHud();
                swipeRefreshLayout.setRefreshing(false);

                // An unsuccessful status or a null body leaves the previously shown list in place,
                // and no error is displayed.
                if(response.isSuccessful()){
                    if(response.body() != null){

                        homeFeeds = response.body();

                        // A fresh adapter is built over the new list for each successful load,
                        // instead of notifying the existing adapter of changes.
                        mAdapter = new MyAdapter(homeFeeds);
                        mRecyclerView.setAdapter(mAdapter);
                    }
                }

            }

            @Override
            public void onFailure(Call<List<HomeFeed>> call, Throwable t) {

                if(isDestroyed() || isFinishing()){
                    return;
                }

                // On a network failure only the loading indicators are cleared, and the list keeps
                // whatever it showed before.
                dismissProgressHud();
                swipeRefreshLayout.setRefreshing(false);

            }
        });

    }

    private void bind() {
        txtOrdine = (TextView) findViewById(R.id.txtOrdine);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        header = (Header) findViewById(R.id.header);
        headerDrawer = (HeaderProfilo) findViewById(R.id.headerDrawer);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);

        // LinearLayoutManager defaults to a vertical orientation, which makes the feed a single
        // scrolling column.
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    /**
     * Drawer row adapter that reuses recycled rows. Each row stores its TextView in the view's
     * tag, so a reused row skips the findViewById lookup.
     */
    public class MyArrayAdapter extends ArrayAdapter<String> {
        public MyArrayAdapter(Context context, List<String> content) {
            super(context, R.layout.textlista,content);
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row;
            // A null convertView means there is no recycled row to reuse, so a new row is inflated
            // and its TextView is cached in the tag. Otherwise the cached TextView is read back
            // from the tag.
            if (convertView == null) {
                // Usa il layout per le righe con solo questo campo di testo
                convertView = getLayoutInflater().inflate(R.layout.textlista, parent, false);

                row = (TextView) convertView.findViewById(R.id.txtLista);

                convertView.setTag(row);
            }
            else {
                row = (TextView) convertView.getTag();
            }

            // Abbiamo la posizione della riga e quindi otteniamo l'elemento da associare alla riga
            String row_text = getItem(position);

            row.setText(row_text);

            return convertView;
        }
    }

    /**
     * Feed adapter with two view types. getItemViewType, onCreateViewHolder and onBindViewHolder
     * must agree on the type constants, because binding casts the holder according to the type.
     */
    private class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<HomeFeed> homeFeedList = new ArrayList<>();

        /**
         * Any item for which isNotizia is false is treated as an activity row, whatever else it
         * contains.
         */
        static final int LAYOUT_NEWS = 1;
        static final int LAYOUT_HOME = 2;

        public MyAdapter(List<HomeFeed> homeFeedList){
            this.homeFeedList = homeFeedList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v = null;
            RecyclerView.ViewHolder vh = null;

            // LAYOUT_NEWS inflates the news layout; every other type value falls through to the
            // activity layout.
            if (viewType == LAYOUT_NEWS) {
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.notizia, parent, false);
                vh = new ViewHolderNews(v);
            } else {
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home, parent, false);
                vh = new ViewHolderHome(v);
            }

            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // The cast is valid only because onCreateViewHolder created a ViewHolderHome for every
            // type other than LAYOUT_NEWS.
            if (getItemViewType(position) == LAYOUT_HOME) {
                setHomeContents((ViewHolderHome) holder, position);
            } else {
                setNewsContents((ViewHolderNews) holder, position);
            }

        }

        private void setNewsContents(ViewHolderNews holder, int position) {

            // Rows reach this method only when isNotizia is true for the item, and the method
            // reads the item's Notizia without a null check.
            Notizia notizia = homeFeedList.get(position).getNotizia();

            // The short message is rendered as HTML through UtilityFunctions. The date uses a
            // two-digit day, the full month name and a four-digit year.
            holder.info.setText(UtilityFunctions.gettHtmlText(notizia.getMsgbreve()));
            holder.data.setText(UtilityFunctions.formattedDate( notizia.getData(), "dd MMMM yyyy"));

            // News rows use a fixed label on the theme colour, while activity rows show the sector
            // name on a fixed orange_yellow colour.
            holder.tipo.setText("news ordine");
            holder.titolo.setText(notizia.getTitolo());
            holder.tipo.setBackgroundColor(ContextCompat.getColor(getBaseContext(), Constants.getColorThemeApp()));

        }

        private void setHomeContents(ViewHolderHome holder, int position) {

            CompactAppAttivita attivita = homeFeedList.get(position).getAttivita();

            holder.info.setText(attivita.getTitle());

            holder.tipo.setText(attivita.getSettore());
            holder.tipo.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.orange_yellow));

            // The luogo view shows the activity date with a "data: " prefix, using the same date
            // pattern as news rows.
            holder.luogo.setText("data: " + UtilityFunctions.formattedDate(attivita.getData(), "dd MMMM yyyy"));

            // The text after the colon is italicised, so only the registration state appears in
            // italics, not the "iscrizioni: " label.
            holder.iscriz.setText(holder.getIScrizioneFormattata("iscrizioni: " + attivita.getStatoIsc()));
            holder.cfp.setText(String.format("CFP: %d", attivita.getCfp().intValue()));

            // A null cost clears the text explicitly. Without this, a recycled row would keep the
            // cost of the item it showed before.
            if(attivita.getCosto() != null){
                holder.costo.setText(holder.getIScrizioneFormattata("costo: " + attivita.getCostoFormattato()));
            }else{
                holder.costo.setText(null);
            }
        }

        @Override
        public int getItemViewType(int position) {

            // The item type is decided only by isNotizia on the feed entry at that position.
            if (homeFeedList.get(position).isNotizia()) {
                return LAYOUT_NEWS;
            } else {
                return LAYOUT_HOME;
            }
        }

        // Il numero di elementi presenti
        @Override
        public int getItemCount() {
            return homeFeedList.size();
        }

        private class ViewHolderNews extends RecyclerView.ViewHolder {
            AppCompatTextView info;
            TextView data, tipo, titolo;

            public ViewHolderNews(View itemView) {
                super(itemView);
                info = (AppCompatTextView) itemView.findViewById(R.id.webInfo);
                data = (TextView) itemView.findViewById(R.id.txtData);
                tipo = (TextView) itemView.findViewById(R.id.txtTipo);
                titolo = (TextView) itemView.findViewById(R.id.titoloNews);

                // OnClickListener per la whole row
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getAdapterPosition is read at click time, so the item is looked up at
                        // the row's current position rather than the position it had when it was
                        // bound.
                        Notizia notizia = homeFeeds.get(getAdapterPosition()).getNotizia();

                        // Nothing happens if the entry has no Notizia.
                        if(notizia != null){
                            Intent intent = DettagliNotiziaActivity.openDettagliNotizia(getBaseContext(), notizia);
                            startActivity(intent);
                        }
                    }
                });

            }
        }

        private class ViewHolderHome extends RecyclerView.ViewHolder {
            AppCompatTextView luogo;
            TextView tipo;
            TextView info;
            TextView iscriz;
            TextView cfp;
            TextView costo;

            public ViewHolderHome(View itemView) {
                super(itemView);
                luogo = (AppCompatTextView) itemView.findViewById(R.id.txtLuogo);
                tipo = (TextView) itemView.findViewById(R.id.txtTipolo);
                info = (TextView) itemView.findViewById(R.id.txtInfo);
                iscriz = (TextView) itemView.findViewById(R.id.txtIscriz);
                cfp = (TextView) itemView.findViewById(R.id.txtCfp);
                costo = (TextView) itemView.findViewById(R.id.txtCosto);

                // OnClickListener per la whole row
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Opens the course screen with the activity id and title, and does nothing
                        // if the entry carries no activity.
                        CompactAppAttivita attivita = homeFeedList.get(getAdapterPosition()).getAttivita();

                        if(attivita != null){
                            Intent intent = CorsoActivity.openCorso(getBaseContext(), attivita.getId(), attivita.getTitle());
                            startActivity(intent);
                        }
                    }
                });
            }

            // Mette in corsivo il testo che segue i due punti
            public SpannableString getIScrizioneFormattata(String stringa){

                            // The span runs from just after the first colon to the end of the
                            // string. For "costo: 10" (length 9) the colon is at index 5, so
                            // characters 6 to 9, " 10", become italic. With no colon, indexOf
                            // returns -1 and the whole string is italicised.
                            int indexof = stringa.indexOf(":");
                            int lunghezza = stringa.length();

                            SpannableString spannable = new SpannableString(stringa);

                            // The italic font is loaded from resources on every call.
                            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge of
                            // the span out of the italic style.
                            spannable.setSpan(
                                    new CustomTypefaceSpan("", ResourcesCompat.getFont(getBaseContext(), R.font.raleway_italic)
                                    ), indexof + 1, lunghezza, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                return spannable;
            }
        }

    }

}
