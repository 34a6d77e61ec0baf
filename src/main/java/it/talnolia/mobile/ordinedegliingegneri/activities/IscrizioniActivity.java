/*
 * Shows the logged-in user's registrations as a list that pages in from the server as the user
 * scrolls. onStart and pull-to-refresh reset the paging state with initPagination and ask for page
 * 0. The scroll listener asks for the next page when the end of the list comes near.
 * getIscrizioniActivity sends each request through Retrofit. Its callback either replaces the
 * adapter's list (page 0) or appends to it, and sets stopPaging once a short page arrives. The
 * flags loading, isFirstScroll, stopPaging and pageLoaded are shared by the listener, the callback
 * and initPagination. Tapping a row opens NFCActivity for that item.
 */
package it.talnolia.mobile.ordinedegliingegneri.activities;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import it.talnolia.mobile.ordinedegliingegneri.R;
import it.talnolia.mobile.ordinedegliingegneri.customviews.Header;
import it.talnolia.mobile.ordinedegliingegneri.dao.CompactAppAttivita;
import it.talnolia.mobile.ordinedegliingegneri.k.Constants;
import it.talnolia.mobile.ordinedegliingegneri.network.NetworkErrorHandler;
import it.talnolia.mobile.ordinedegliingegneri.network.NetworkInterface;
import it.talnolia.mobile.ordinedegliingegneri.network.NetworkManager;
import it.talnolia.mobile.ordinedegliingegneri.utility.UtilityFunctions;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IscrizioniActivity extends BaseActivity{

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private MyAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Page size: page n asks the server for the range n*15 to (n+1)*15, so page 2 covers 30 to 45;
     * a reply shorter than 15 items marks the last page.
     */
    private static final int PAGINAZIONE = 15;

    /**
     * Paging state, all reset together by initPagination: pageLoaded is the last page requested,
     * loading blocks new requests until the list grows, isFirstScroll skips the first scroll
     * callback after a reset, and stopPaging ends paging after a short page.
     */
    private int pageLoaded;
    private boolean loading;
    private boolean isFirstScroll;
    private boolean stopPaging;
    private boolean activityFirstAccess;

    //RecyclerView
    int visibleItemCount, totalItemCount, firstVisibleItem;
    /**
     * previousTotal is the item count recorded when the last load showed up in the list;
     * visibleThreshold is how many items before the end the next page is requested.
     */
    private int previousTotal;
    private int visibleThreshold;

    private Header header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iscrizioni);
        bind();

        // The header takes its title, background colour and logo from resources and the app theme;
        // its back arrow calls the base activity's onBackPressed.
        header.setTitle(getString(R.string.iscrizioniTitolo));
        header.setBackgroundColor(ContextCompat.getColor(getBaseContext(),Constants.getColorThemeApp()));
        header.setLogo(Constants.getSoloLogoApp());
        header.setListener(new Header.HeaderInterface() {
            @Override
            public void onBackClick() {
                IscrizioniActivity.super.onBackPressed();
            }
        });


    }

    @Override
    protected void onStart() {
        // Runs every time the activity becomes visible, so the list goes back to page 0 and is
        // reloaded, replacing whatever the adapter held.
        super.onStart();
        initPagination();
        getIscrizioniActivity(pageLoaded);
    }

    private void bind() {
        header = (Header) findViewById(R.id.header);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mAdapter = new MyAdapter();

        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = recyclerView.getLayoutManager().getItemCount();
                Log.d("NUMERO_ATTIVITA->",""+visibleItemCount);
                firstVisibleItem = ((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

                // loading stays true from a request until the adapter reports more items than
                // previousTotal; after page 0 arrives, 15 > 0 clears it and previousTotal becomes
                // 15. A reply that adds no items leaves loading set.
                if(loading){
                    if(totalItemCount > previousTotal ){
                        loading = false;
                        previousTotal = totalItemCount;
                    }
                }

                // Example: with 15 items, 6 visible and the first visible at position 5, 15 - 6 =
                // 9 is at most 5 + 4 = 9, so page 1 is requested.
                if(!loading && !isFirstScroll &&!stopPaging && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)){
                    Log.d("PAGINA->",""+pageLoaded);
                    // pageLoaded is bumped before the call, so the request asks for the next
                    // page and the response appends it instead of replacing.
                    pageLoaded++;
                    getIscrizioniActivity(pageLoaded);
                    loading = true;
                }
                // Cleared after every callback, so only the first one after a reset is skipped.
                isFirstScroll = false;
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from page 0, and the response or failure clears the
                // refreshing indicator.
                initPagination();
                getIscrizioniActivity(pageLoaded);
            }
        });
    }

    /**
     * Fed by getIscrizioniActivity: setmDataset replaces the list for page 0 and addtmDataset
     * appends later pages; both redraw the whole list.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        private List<CompactAppAttivita> mDataset = new ArrayList<>();

        // Create new views (invoked by the layout manager)
        @Override
        public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                int viewType) {
            // create a new view
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.iscrizioni, parent, false);

            return new ViewHolder(view);
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(ViewHolder mHolder, int pos) {
            // Positions past the end of the list, or null entries, leave the recycled row showing
            // its previous content.
            if(pos < mDataset.size()) {
                if (mDataset.get(pos) != null) {
                    CompactAppAttivita attivita = mDataset.get(pos);
                    mHolder.txtInfo.setText(attivita.getTitle());
                    // The date shows weekday, day, month name and year; start and end times show
                    // only hours and minutes.
                    mHolder.txtData.setText(UtilityFunctions.formattedDate(attivita.getData(), "EEEE, dd MMMM yyyy"));
                    // intValue drops any decimal part of the credits.
                    mHolder.cfp.setText("CFP: " + attivita.getCfp().intValue());
                    mHolder.txtStato.setText(getString(R.string.stato_iscrizione) + " " + attivita.getStatoiscanagrafica());
                    mHolder.txtInizio.setText("Inizio: " + UtilityFunctions.formattedDate(attivita.getInizio(), "HH:mm"));
                    mHolder.txtFine.setText("Fine: " + UtilityFunctions.formattedDate(attivita.getFine(), "HH:mm"));
                    mHolder.imgNext.setImageResource(R.drawable.right_icon);
                    mHolder.imgNext.setColorFilter(ContextCompat.getColor(getBaseContext(),COLOR_THEME));

                    mHolder.txtData.setBackgroundColor(ContextCompat.getColor(getBaseContext(),Constants.getColorThemeApp()));

                }
            }
        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            return mDataset.size();
        }

        /**
         * Keeps the given list itself, so later appends go into that same list.
         */
        public void setmDataset(List<CompactAppAttivita> mDataset){
            this.mDataset = mDataset;
            notifyDataSetChanged();
        }

        public void addtmDataset(List<CompactAppAttivita> mDataset){
            this.mDataset.addAll(mDataset);
            notifyDataSetChanged();
        }

        public class ViewHolder extends RecyclerView.ViewHolder{

            TextView txtInfo;
            TextView txtData;
            TextView cfp;
            TextView txtStato;
            TextView txtInizio;
            TextView txtFine;
            ImageView imgNext;

            public ViewHolder(View itemView) {
                super(itemView);
                txtInfo = (TextView) itemView.findViewById(R.id.txtInfo);
                txtData = (TextView) itemView.findViewById(R.id.txtData);
                cfp = (TextView) itemView.findViewById(R.id.cfp);
                txtStato = (TextView) itemView.findViewById(R.id.txtStato);
                txtInizio = (TextView) itemView.findViewById(R.id.txtInizio);
                txtFine = (TextView) itemView.findViewById(R.id.txtFine);
                imgNext = (ImageView) itemView.findViewById(R.id.imgNext);
                // The row's current layout position indexes mDataset to pick the item handed to
                // NFCActivity.
                itemView.setOnClickListener(view -> {
                    CompactAppAttivita attivita = mDataset.get(getLayoutPosition());
                    startActivity(NFCActivity.openNFCActivity(getBaseContext(),attivita));
                });
            }
        }

    }

    /**
     * Runs before every page-0 request. loading starts true, so scrolling cannot ask for a page
     * until the first one has made the list grow.
     */
    private void initPagination(){
        activityFirstAccess = true;
        isFirstScroll = true;
        loading = true;
        stopPaging = false;
        visibleThreshold = 4;
        previousTotal = 0;
        pageLoaded = 0;
        firstVisibleItem = 0;
    }

    public void getIscrizioniActivity(final int pagina){
        showProgressHud();
        NetworkInterface service = NetworkManager.getInstance().getRetrofit().create(NetworkInterface.class);
        // The user id comes from userLogged on the base activity; the start and end offsets follow
        // from pagina and PAGINAZIONE.
        Call<List<CompactAppAttivita>> call = service.getIscrizioni(userLogged.getId(),pagina*PAGINAZIONE, ((pagina+1)*PAGINAZIONE));
        call.enqueue(new Callback<List<CompactAppAttivita>>() {
            @Override
            public void onResponse(Call<List<CompactAppAttivita>> call, Response<List<CompactAppAttivita>> response) {
                // Replies that arrive after the activity is finishing or destroyed are dropped, so
                // no view is touched.
                if(!isDestroyed() && !isFinishing()){
                    dismissProgressHud();
                    if(swipeRefreshLayout.isRefreshing()){
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    // A non-2xx response has no body: the server's error is shown instead.
                    if(response.body() == null){
                        showResponseError(NetworkErrorHandler.getInstance().decodeError(response), null);
                        return;
                    }
                    // Fewer than 15 items means there are no more pages; stopPaging stays set
                    // until the next initPagination.
                    if(response.body().size()<IscrizioniActivity.PAGINAZIONE ){
                        stopPaging = true;
                    }
                    // Checks the field pageLoaded, not pagina: 0 replaces the list, any other
                    // value appends.
                    if(pageLoaded==0){
                        mAdapter.setmDataset(response.body());
                    }else{
                        mAdapter.addtmDataset(response.body());
                    }
                }

            }

            @Override
            public void onFailure(Call<List<CompactAppAttivita>> call, Throwable t) {
                if(!isDestroyed() && !isFinishing()) {
                    dismissProgressHud();
                    swipeRefreshLayout.setRefreshing(false);
                    // A failed scroll load is asked for again on the next scroll.
                    if(pagina > 0){
                        pageLoaded--;
                        loading = false;
                    }
                    showResponseFailure(null);
                }
            }
        });
    }
}
