/*
 * Lists news items fetched PAGINAZIONE at a time, with pull-to-refresh and more loading as the
 * user scrolls. The first load and every refresh request page 0, whose result replaces the
 * adapter's list, while the scroll listener requests later pages that are appended. A counter
 * captured by each request lets a refresh discard replies still in flight from before it. Tapping
 * a row opens that item's detail screen.
 */
package it.talnolia.mobile.ordinedegliingegneri.activities;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.talnolia.mobile.ordinedegliingegneri.R;
import it.talnolia.mobile.ordinedegliingegneri.customviews.Header;
import it.talnolia.mobile.ordinedegliingegneri.dao.Notizia;
import it.talnolia.mobile.ordinedegliingegneri.k.Constants;
import it.talnolia.mobile.ordinedegliingegneri.network.NetworkInterface;
import it.talnolia.mobile.ordinedegliingegneri.network.NetworkManager;
import it.talnolia.mobile.ordinedegliingegneri.utility.EndlessRecyclerViewScrollListener;
import it.talnolia.mobile.ordinedegliingegneri.utility.UtilityFunctions;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotizieActivity extends BaseActivity {

    /**
     * Page size, also used as the scroll listener's visible threshold, so the next page is
     * requested when five or fewer rows remain below the view.
     */
    private static final int PAGINAZIONE = 5;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private MyAdapter mAdapter;
    private AppCompatTextView noNews;
    private Header header;
    private EndlessRecyclerViewScrollListener onScrollListener;
    protected SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Counts the refreshes, so a page asked for before the last one is dropped when it arrives.
     */
    private int refreshCount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notizie);

        bind();

        header.setTitle(getString(R.string.notizieTitolo));
        header.setBackgroundColor(ContextCompat.getColor(getBaseContext(), Constants.getColorThemeApp()));
        header.setLogo(Constants.getSoloLogoApp());
        header.setListener(new Header.HeaderInterface() {
            @Override
            public void onBackClick() {
                NotizieActivity.super.onBackPressed();
            }
        });

        // Order matters here. The list is cleared and the listener's page state reset before
        // refreshCount is bumped, so the page-0 request below captures the new count, and older
        // requests become stale.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                mAdapter.mDataset = new ArrayList<>();
                mAdapter.notifyDataSetChanged();
                onScrollListener.resetState();
                refreshCount++;
                getNotizie(0);
            }
        });

        // getNotizie runs before the adapter is attached on the next line. That works because the
        // reply is delivered asynchronously, after onCreate has returned.
        mAdapter = new MyAdapter();
        getNotizie(0);

        mRecyclerView.setAdapter(mAdapter);

        // The cast relies on bind having installed a LinearLayoutManager.
        onScrollListener = new EndlessRecyclerViewScrollListener((LinearLayoutManager) mRecyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                getNotizie(page);
            }
        };
        onScrollListener.setVisibleThreshold(PAGINAZIONE);

        mRecyclerView.addOnScrollListener(onScrollListener);

    }




    /**
     * Requests items from page*PAGINAZIONE to (page+1)*PAGINAZIONE. Example: page 2 asks for 10
     * to 15.
     */
    private void getNotizie(final int page) {
        showProgressHud();
        // Snapshot of the refresh counter at request time. For example, if page 2 is requested
        // with count 0 and the user then refreshes, the count becomes 1 and the page-2 reply is
        // dropped.
        final int refresh = refreshCount;
        NetworkManager.getInstance().getRetrofit().create(NetworkInterface.class).getNotizie(page * PAGINAZIONE, (page + 1) * PAGINAZIONE).enqueue(new Callback<List<Notizia>>() {
            @Override
            public void onResponse(Call<List<Notizia>> call, Response<List<Notizia>> response) {
                // Stale replies return without touching the HUD or spinner; the newer request's
                // reply handles those.
                if (isDestroyed() || isFinishing() || refresh != refreshCount) return;

                dismissProgressHud();
                swipeRefreshLayout.setRefreshing(false);
                // An unsuccessful reply only stops the spinners, with no message to the user.
                if (response.isSuccessful()) {

                    if (response.body() != null) {

                        // Page 0 replaces the list with the response's own list, and later pages
                        // are added into it.
                        if (page == 0) {
                            mAdapter.mDataset = response.body();
                        } else {
                            mAdapter.mDataset.addAll(response.body());
                        }

                        // Insertion starts at the page's first index. For example, page 1
                        // returning five items inserts rows 5 to 9.
                        mAdapter.notifyItemRangeInserted(page * PAGINAZIONE, response.body().size());
                        // The list and the "no news" text swap visibility, so an empty first page
                        // shows only the message.
                        mRecyclerView.setVisibility(mAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
                        noNews.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                    }

                }
            }

            @Override
            public void onFailure(Call<List<Notizia>> call, Throwable t) {
                if (isDestroyed() || isFinishing() || refresh != refreshCount) return;


                dismissProgressHud();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }



    private void bind() {

        mRecyclerView = findViewById(R.id.recycler);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        noNews = findViewById(R.id.noNewsTextView);
        header = findViewById(R.id.header);

        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mRecyclerView.setAdapter(mAdapter);
    }



    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        /**
         * Replaced outright by a page-0 reply or a refresh, and appended to for later pages.
         */
        List<Notizia> mDataset = new ArrayList<>();

        // Provide a reference to the views for each data item
        // Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder
        public class ViewHolder extends RecyclerView.ViewHolder {
            AppCompatTextView txtInfo;
            TextView txtData;
            TextView txtTipo;
            TextView titoloNews;

            public ViewHolder(View v) {
                super(v);
                txtInfo = v.findViewById(R.id.webInfo);
                txtData = v.findViewById(R.id.txtData);
                txtTipo = v.findViewById(R.id.txtTipo);
                titoloNews = v.findViewById(R.id.titoloNews);

                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getAdapterPosition() returns NO_POSITION, which is -1, during layout
                        // changes: the tap is ignored then.
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                        Notizia notizia = mDataset.get(getAdapterPosition());
                        // A null entry in the list is ignored on tap.
                        if (notizia != null) {
                            startActivity(DettagliNotiziaActivity.openDettagliNotizia(getBaseContext(), notizia));
                        }
                    }
                });
            }
        }

        // Provide a suitable constructor (depends on the kind of dataset)
        public MyAdapter(List<Notizia> myDataset) {
            mDataset = myDataset;
        }

        public MyAdapter() {

        }

        // Create new views (invoked by the layout manager)
        @Override
        public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                       int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.notizia, parent, false);

            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            Notizia notizia = mDataset.get(position);
            holder.txtInfo.setText(notizia.getMsgbreve());
            // Dates are shown as day, full month name and year, using the device's locale rules in
            // UtilityFunctions.formattedDate.
            holder.txtData.setText(UtilityFunctions.formattedDate(notizia.getData(),"dd MMMM yyyy"));
            holder.txtTipo.setBackgroundColor(ContextCompat.getColor(getBaseContext(), Constants.getColorThemeApp()));
            // Every row gets the same fixed label on the app's theme colour.
            holder.txtTipo.setText("news ordine");
            holder.titoloNews.setText(notizia.getTitolo());



        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            return mDataset.size();
        }
    }


}
