/*
 * Inflates the drawer header layout into this vertical LinearLayout and keeps the photo, name and
 * logout views. A logout click is handed to the listener only if one is set. The photo view is
 * given out through getImgProfilo, because the class never sets an image itself.
 */
package it.talnolia.mobile.ordinedegliingegneri.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.talnolia.mobile.ordinedegliingegneri.R;

/**
 * Top of the side drawer: the user's photo and name, and the logout button.
 */
public class HeaderProfilo extends LinearLayout {

    private ImageView imgProfilo;
    private TextView txtNome;
    private TextView txtLogout;

    private HeaderInterface listener;

    public HeaderProfilo(Context context) {
        super(context);
        init(context);
    }

    public HeaderProfilo(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        // attachToRoot true makes the layout's views children of this view, which is why the
        // findViewById calls below on this view find them.
        LayoutInflater.from(context).inflate(R.layout.header_profilo, this, true);

        imgProfilo = (ImageView) findViewById(R.id.headerProfiloImg);
        txtNome = (TextView) findViewById(R.id.headerProfiloNome);
        txtLogout = (TextView) findViewById(R.id.headerProfiloLogout);

        txtLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the click is ignored.
                if (listener != null)
                    listener.onLogout();
            }
        });
    }

    public void setName(String name) {
        txtNome.setText(name);
    }

    /**
     * The caller loads the photo into this view.
     */
    public ImageView getImgProfilo() {
        return imgProfilo;
    }

    public void setListener(HeaderInterface listener) {
        this.listener = listener;
    }

    public interface HeaderInterface {
        void onLogout();
    }
}
