package it.talnolia.mobile.ordinedegliingegneri.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.talnolia.mobile.ordinedegliingegneri.R;

/**
 * Top bar of the screens: back button on the left, title, logo on the right. The back button only
 * calls the listener, so each screen decides what back does (HomeActivity opens the drawer).
 */
public class Header extends LinearLayout {

    private ImageView imgBack;
    private TextView txtTitle;
    private ImageView imgLogo;

    /**
     * Stays null until setListener is called; back clicks before then are ignored.
     */
    private HeaderInterface listener;

    public Header(Context context) {
        super(context);
        init(context);
    }

    /**
     * Used when the header is declared in an XML layout.
     */
    public Header(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // attachToRoot is true, so the layout's views become children of this LinearLayout and the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.header, this, true);

        imgBack = (ImageView) findViewById(R.id.headerBack);
        txtTitle = (TextView) findViewById(R.id.headerTitle);
        imgLogo = (ImageView) findViewById(R.id.headerLogo);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onBackClick();
            }
        });
    }

    public void setTitle(String title) {
        txtTitle.setText(title);
    }

    public void setLogo(int resId) {
        imgLogo.setImageResource(resId);
    }

    /**
     * Replaces the back arrow, e.g. with the menu icon; the image is shown as it is, without tint.
     */
    public void setBackButton(int resId) {
        // The tint is cleared so that any tint set on the view does not recolour the new icon.
        imgBack.setImageTintList(null);
        imgBack.setImageResource(resId);
    }

    public void setListener(HeaderInterface listener) {
        this.listener = listener;
    }

    public interface HeaderInterface {
        void onBackClick();
    }
}
