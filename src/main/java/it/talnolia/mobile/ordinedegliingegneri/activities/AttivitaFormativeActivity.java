/*
 * Shows a paged, endlessly scrolling list of training activities fetched over the network and
 * opens a detail screen for the tapped one. bind() creates the adapter, requests page 0 at once,
 * then attaches a scroll listener whose onLoadMore requests further pages. getCorsiActivity shows
 * a progress overlay and enqueues the call. Its callback replaces the adapter's data for page 0,
 * appends it for later pages, or shows an error dialog. MyAdapter fills each row and italicises
 * the text after the colon in the enrolment and cost lines.
 */
package it.talnolia.mobile.ordinedegliingegneri.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.talnolia.mobile.ordinedegliingegneri.R;
import it.talnolia.mobile.ordinedegliingegneri.customviews.Header;
import it.talnolia.mobile.ordinedegliingegneri.dao.CompactAppAttivita;
import it.talnolia.mobile.ordinedegliingegneri.k.Constants;
import it.talnolia.mobile.ordinedegliingegneri.network.NetworkErrorHandler;
import it.talnolia.mobile.ordinedegliingegneri.network.NetworkInterface;
import it.talnolia.mobile.ordinedegliingegneri.network.NetworkManager;
import it.talnolia.mobile.ordinedegliingegneri.utility.CustomTypefaceSpan;
import it.talnolia.mobile.ordinedegliingegneri.utility.EndlessRecyclerViewScrollListener;
import it.talnolia.mobile.ordinedegliingegneri.utility.UtilityFunctions;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AttivitaFormativeActivity extends BaseActivity {

    /**
     * Page size for requests. Page n passes 5*n and 5*(n+1) to getCorsi, so page 2 passes 10 and
     * 15.
     */
    public static final int PAGINAZIONE = 5;

    private RecyclerView mRecyclerView;
    private MyAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private EndlessRecyclerViewScrollListener onScrollListener;
    private Header header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attivita_formative);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler);

        bind();

        header.setTitle(getString(R.string.attivitaTitolo));
        header.setBackgroundColor(ContextCompat.getColor(getBaseContext(),Constants.getColorThemeApp()));
        header.setLogo(Constants.getSoloLogoApp());

        header.setListener(new Header.HeaderInterface() {
            @Override
            public void onBackClick() {
                AttivitaFormativeActivity.super.onBackPressed();
            }
        });
    }

    private void bind(){

        header = findViewById(R.id.header);

        mAdapter = new MyAdapter();
        // Page 0 is requested as soon as the adapter exists. The response arrives through an
        // asynchronous callback, so it lands in this same adapter once the list is attached.
        getCorsiActivity(0);

        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        // The listener is given the same LinearLayoutManager the list uses, so it can track
        // scrolling. The page number it reports in onLoadMore is turned into request bounds by
        // getCorsiActivity.
        onScrollListener = new EndlessRecyclerViewScrollListener((LinearLayoutManager) mLayoutManager) {

            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                getCorsiActivity(page);
            }
        };

        // The visible threshold is set to 5, the same as the page size.
        onScrollListener.setVisibleThreshold(5);
        mRecyclerView.addOnScrollListener(onScrollListener);

    }

    private void getCorsiActivity(final int page){

        // Every request, including scroll-triggered ones, shows a non-cancellable overlay that
        // each callback path dismisses.
        showProgressHud();

        NetworkManager.getInstance().getRetrofit().create(NetworkInterface.class).getCorsi(PAGINAZIONE * page, PAGINAZIONE * (page + 1)).
                enqueue(new Callback<List<CompactAppAttivita>>() {
            @Override
            public void onResponse(Call<List<CompactAppAttivita>> call, Response<List<CompactAppAttivita>> response) {

                // The response may arrive after the user has left the screen. Returning early
                // keeps the overlay, dialogs and adapter of a finished activity untouched.
                if(isDestroyed() || isFinishing())
                    return;

                dismissProgressHud();

                // A non-2xx response has no body: the server's error is shown instead.
                if(response.body() == null){
                    showResponseError(NetworkErrorHandler.getInstance().decodeError(response), null);
                    return;
                }
                Log.d("NUMERO_ATTIVITA->", "" + response.body().size());

                // Page 0 replaces the rows so a first load does not stack on old data. Later pages
                // are appended to the existing rows.
                if(page == 0){

                    mAdapter.setmDataset(response.body());
                }else{

                    mAdapter.addtmDataset(response.body());
                }
            }

            @Override
            public void onFailure(Call<List<CompactAppAttivita>> call, Throwable t) {

                // This is the same guard as in onResponse. A transport failure then shows the
                // generic connection dialog with no follow-up action.
                if(isDestroyed() || isFinishing())
                    return;

                dismissProgressHud();
                showResponseFailure(null);
            }
        });

    }
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        private List<CompactAppAttivita> mDataset = new ArrayList<CompactAppAttivita>();

        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView txtData;
            TextView txtTipo;
            TextView txtInfo;
            TextView txtLuogo;
            TextView txtIscriz;
            TextView txtCfp;
            TextView txtCosto;


            CardView cardAttivita = (CardView) findViewById(R.id.CardAttivita);

            public ViewHolder(View v) {
                super(v);

                txtData = (TextView) v.findViewById(R.id.txtData);
                txtTipo = (TextView) v.findViewById(R.id.txtTipo);
                txtInfo = (TextView) v.findViewById(R.id.txtInfo);
                txtLuogo = (TextView) v.findViewById(R.id.txtLuogo);
                txtIscriz = (TextView) v.findViewById(R.id.txtIscriz);
                txtCfp = (TextView) v.findViewById(R.id.txtCfp);
                txtCosto = (TextView) v.findViewById(R.id.txtCosto);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // getAdapterPosition() is NO_POSITION (-1) while the list is changing:
                        // the tap is ignored then.
                        if(getAdapterPosition() == RecyclerView.NO_POSITION)
                            return;
                        // The holder's current adapter position indexes the adapter's list. A null
                        // entry makes the tap do nothing.
                        CompactAppAttivita a = mDataset.get(getAdapterPosition());

                        if(a != null){

                            // Opens the detail screen with this activity's id and title.
                            startActivity(CorsoActivity.openCorso(
                                    getBaseContext(), a.getId(),a.getTitle()
                            ));

                        }

                    }
                });
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent,
                                                       int viewType) {

            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.attivita, parent, false);

            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            // Positions beyond the list and null entries are skipped, leaving such a row with
            // whatever text its recycled view last held.
            if(position >= mDataset.size())
                return;

            if(mDataset.get(position)==null)
                return;

            CompactAppAttivita a = mDataset.get(position);

            holder.txtData.setText(UtilityFunctions.formattedDate(a.getData(),"dd/MM/yyyy"));
            holder.txtTipo.setText(a.getSettore());
            holder.txtInfo.setText(a.getTitle());
            holder.txtLuogo.setText(a.getLocation());
            // The label is built with a colon so that getIScrizioneFormattata can italicise the
            // value after it.
            holder.txtIscriz.setText(getIScrizioneFormattata("iscrizioni: " + a.getStatoIsc()));
            // intValue() drops any fractional part, so a value of 2.5 shows as "CFP: 2".
            holder.txtCfp.setText("CFP: " + a.getCfp().intValue());
            holder.txtCosto.setText(getIScrizioneFormattata("Costo: " + a.getCostoFormattato()));

            holder.txtTipo.setBackgroundColor(ContextCompat.getColor(getBaseContext(),Constants.getBackgroundColorTextApp()));
            holder.txtTipo.setTextColor(Color.WHITE);

        }

        /**
         * Italicises everything after the first colon. For "Costo: 10", indexOf gives 5, so the
         * span runs from 6 to the end and covers " 10". With no colon, indexOf returns -1 and the
         * span starts at 0, italicising the whole text.
         */
        public SpannableString getIScrizioneFormattata(String type){

            int start = type.indexOf(":");
            int end = type.length();
            SpannableString iscrizioneFormatted = new SpannableString(type);
            iscrizioneFormatted.setSpan(new CustomTypefaceSpan("",ResourcesCompat.getFont(getBaseContext(),R.font.raleway_italic)),
                    start + 1,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            return iscrizioneFormatted;
        }

        @Override
        public int getItemCount() {
            return mDataset.size();
        }

        /**
         * Stores the given list itself rather than a copy, so later addtmDataset calls append into
         * that same list.
         */
        public void setmDataset(List<CompactAppAttivita> mDataset){

            this.mDataset = mDataset;
            this.notifyDataSetChanged();
        }

        public void addtmDataset(List<CompactAppAttivita> mDataset){

            this.mDataset.addAll(mDataset);
            this.notifyDataSetChanged();

        }
    }


}
