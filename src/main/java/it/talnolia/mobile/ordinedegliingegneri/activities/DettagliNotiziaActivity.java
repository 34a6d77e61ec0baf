/*
 * Displays one news item that arrives as a Parcelable extra. openDettagliNotizia builds the
 * launching Intent under the NOTIZIA key, and onCreate reads it back, closing at once if it is
 * absent. It then styles the header and shows the title and the message with web URLs turned into
 * tappable links.
 */
package it.talnolia.mobile.ordinedegliingegneri.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;

import it.talnolia.mobile.ordinedegliingegneri.R;
import it.talnolia.mobile.ordinedegliingegneri.customviews.Header;
import it.talnolia.mobile.ordinedegliingegneri.dao.Notizia;
import it.talnolia.mobile.ordinedegliingegneri.k.Constants;
import it.talnolia.mobile.ordinedegliingegneri.utility.UtilityFunctions;

public class DettagliNotiziaActivity extends AppCompatActivity {
    private Header header;
    private AppCompatTextView descrizione;
    private AppCompatTextView titolo;
    private Notizia notizia;
    /**
     * Extra key shared by openDettagliNotizia and onCreate; both must use this same constant.
     */
    public static final String NOTIZIA = "notizia";
    public static Intent openDettagliNotizia(Context context, Notizia notizia){
        Intent intent = new Intent(context,DettagliNotiziaActivity.class);
        intent.putExtra(NOTIZIA,notizia);
        return intent;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dettagli_notizia);
        if(this.getIntent().hasExtra(NOTIZIA)){
            notizia =  this.getIntent().getExtras().getParcelable(NOTIZIA);
        }else {
            // Without the extra there is nothing to show; the return stops onCreate before notizia
            // is used.
            finish();
            return;
        }

        // Views must be bound before the header and text calls below.
        bindViews();
        header.setTitle("Notizia");
        header.setBackgroundColor(ContextCompat.getColor(getBaseContext(), Constants.getColorThemeApp()));
        header.setLogo(Constants.getSoloLogoApp());
        header.setListener(new Header.HeaderInterface() {
            @Override
            public void onBackClick() {
                DettagliNotiziaActivity.super.onBackPressed();
            }
        });

        titolo.setText(notizia.getTitolo());
        descrizione.setText(UtilityFunctions.linkifyHtml(notizia.getMsg(), Linkify.WEB_URLS));
        // LinkMovementMethod makes the link spans respond to taps; without it the links are drawn
        // but ignore clicks.
        descrizione.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void bindViews() {
        header = (Header) findViewById(R.id.header);
        descrizione = (AppCompatTextView) findViewById(R.id.descrizione);
        titolo = (AppCompatTextView) findViewById(R.id.titolo);
    }


}
