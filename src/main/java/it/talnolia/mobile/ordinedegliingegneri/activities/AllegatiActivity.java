/*
 * Lists a set of attachments passed in by intent and opens the one tapped. openallegatiActivity
 * packs the list into an intent under ALLEGATI. onCreate reads it back, closing at once if the
 * extra is missing, and otherwise sets up the themed header and a vertical list with dividers. The
 * inner adapter reads the activity's allegati field for both the row count and the row text. Each
 * row's click looks up its attachment by adapter position and hands a non-null file path to
 * openBrowser.
 */
package it.talnolia.mobile.ordinedegliingegneri.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import it.talnolia.mobile.ordinedegliingegneri.R;
import it.talnolia.mobile.ordinedegliingegneri.customviews.Header;
import it.talnolia.mobile.ordinedegliingegneri.dao.Allegato;
import it.talnolia.mobile.ordinedegliingegneri.k.Constants;

import java.util.ArrayList;
import java.util.List;

public class AllegatiActivity extends BaseActivity {

    public static final String ALLEGATI = "allegati";
    private RecyclerView recyclerView;
    private Header header;
    private List<Allegato> allegati;

    /**
     * Builds the launch intent that callers pass to startActivity. The list travels as a
     * parcelable extra, so Allegato has to implement Parcelable.
     */
    public static Intent openallegatiActivity(Context context, ArrayList<Allegato> allegati){
        Intent intent = new Intent(context, AllegatiActivity.class);
        intent.putParcelableArrayListExtra(ALLEGATI, allegati);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allegati);

        // Without the extra there is nothing to show, so the screen closes before bind() and none
        // of the setup below runs.
        if(!getIntent().hasExtra(ALLEGATI)){
            finish();
            return;
        }

        allegati = getIntent().getParcelableArrayListExtra(ALLEGATI);

        bind();

        header.setTitle(getString(R.string.allegati));
        header.setBackgroundColor(ContextCompat.getColor(getBaseContext(), COLOR_THEME));
        header.setLogo(Constants.getSoloLogoApp());

        header.setListener(new Header.HeaderInterface() {
            @Override
            public void onBackClick() {
                AllegatiActivity.super.onBackPressed();
            }
        });

        setRecyclerView();
    }

    private void setRecyclerView() {

        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new AllegatiAdapter());
        recyclerView.addItemDecoration(new DividerItemDecoration(getBaseContext(), DividerItemDecoration.VERTICAL));

    }

    private class AllegatiAdapter extends RecyclerView.Adapter<AllegatiAdapter.ViewHolder> {


        @NonNull
        @Override
        public AllegatiActivity.AllegatiAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(getLayoutInflater().inflate(R.layout.allegato_row_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull AllegatiAdapter.ViewHolder holder, int position) {
            holder.nomeAllegato.setText(allegati.get(position).getNomeFile());
        }

        @Override
        public int getItemCount() {
            return allegati.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            AppCompatTextView nomeAllegato;

            public ViewHolder(View itemView) {
                super(itemView);
                // The row layout's root view is the text view itself, so the item view is cast
                // instead of searched.
                nomeAllegato = (AppCompatTextView)itemView;
                nomeAllegato.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String filePath = allegati.get(getAdapterPosition()).getFilePath();
                        if (filePath != null)
                            openBrowser(filePath);
                    }
                });
            }
        }
    }



    private void bind() {

        recyclerView = findViewById(R.id.recyclerView);
        header = findViewById(R.id.header);

    }
}
