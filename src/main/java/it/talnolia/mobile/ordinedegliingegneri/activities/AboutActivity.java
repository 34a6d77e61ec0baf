/*
 * Shows the about screen. After inflating its layout it looks up its views, then sets the shared
 * header's title, theme colour and logo. The header's back button is wired to the standard back
 * behaviour.
 */
package it.talnolia.mobile.ordinedegliingegneri.activities;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import it.talnolia.mobile.ordinedegliingegneri.R;
import it.talnolia.mobile.ordinedegliingegneri.customviews.Header;
import it.talnolia.mobile.ordinedegliingegneri.k.Constants;

public class AboutActivity extends BaseActivity {

    ImageView interstudioLogo;
    ImageView ordine;
    ImageView ing;
    TextView info;
    TextView ordineSito;
    TextView ingSito;
    Header header;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        // bind() must follow setContentView, because findViewById only finds views in the layout
        // already inflated, and the header setup below depends on it.
        bind();

        header.setTitle(getString(R.string.aboutTitolo));
        header.setBackgroundColor(ContextCompat.getColor(getBaseContext(),COLOR_THEME));
        header.setLogo(Constants.getSoloLogoApp());

        header.setListener(new Header.HeaderInterface() {
            @Override
            public void onBackClick() {
                // Calls the superclass's onBackPressed, so the header's back arrow acts like the
                // system back key.
                AboutActivity.super.onBackPressed();
            }
        });
    }

    private void bind(){

        interstudioLogo = findViewById(R.id.interstudioLogo);
        ordine = findViewById(R.id.ordine);
        ing = findViewById(R.id.ing);
        info = findViewById(R.id.info);
        ordineSito = findViewById(R.id.ordineSito);
        ingSito = findViewById(R.id.ingSito);
        header = findViewById(R.id.header);

    }

}
