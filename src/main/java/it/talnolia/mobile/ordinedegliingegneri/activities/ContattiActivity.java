/*
 * Shows the order's contact details fetched from the server and turns each contact into a tap
 * action. onCreate inflates the layout, then bind looks up the views, styles the header and city
 * image, and starts getInfoOrdine, after which addListeners wires the taps. A successful response
 * goes through setInfo, which fills the views and stores the InfoOrdine that the web and social
 * listeners read. Phone taps on Android M and later first go through a runtime CALL_PHONE request,
 * whose answer is handled in onRequestPermissionsResult.
 */
package it.talnolia.mobile.ordinedegliingegneri.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import it.talnolia.mobile.ordinedegliingegneri.R;
import it.talnolia.mobile.ordinedegliingegneri.customviews.Header;
import it.talnolia.mobile.ordinedegliingegneri.dao.InfoOrdine;
import it.talnolia.mobile.ordinedegliingegneri.k.Constants;
import it.talnolia.mobile.ordinedegliingegneri.network.NetworkErrorHandler;
import it.talnolia.mobile.ordinedegliingegneri.network.NetworkInterface;
import it.talnolia.mobile.ordinedegliingegneri.network.NetworkManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContattiActivity extends BaseActivity {

    Header header;
    TextView txtOrdine, lblIndirizzo,txtIndirizzo,lblTel,txtTel,lblMail,txtMail,lblPec,txtPec,lblWeb,txtWeb,lblOrari,txtOrari;
    ImageView imgCitta,logoFb,logoTw;
    RelativeLayout rlFacebook,rlTwitter,rlLinkedin;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult;
     * any int works as long as both sides use this constant.
     */
    private static final int CALL_PHONE_PERMISSION_REQUEST = 4;
    /**
     * Stays null until setInfo runs; the web and social listeners ignore a tap until then.
     */
    private InfoOrdine infoOrdine;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contatti);
        // bind must run before addListeners, because the listeners are set on views that bind
        // looks up; bind also starts the network request.
        bind();
        addListeners();
    }

    private void bind() {
        txtOrdine = (TextView) findViewById(R.id.txtOrdine);
        lblIndirizzo = (TextView) findViewById(R.id.lblIndirizzo);
        txtIndirizzo = (TextView) findViewById(R.id.txtIndirizzo);
        lblTel = (TextView) findViewById(R.id.lblTel);
        txtTel = (TextView)findViewById(R.id.txtTel);
        lblMail = (TextView) findViewById(R.id.lblMail);
        txtMail = (TextView) findViewById(R.id.txtMail);
        lblPec = (TextView) findViewById(R.id.lblPec);
        txtPec = (TextView) findViewById(R.id.txtPec);
        lblWeb = (TextView) findViewById(R.id.lblWeb);
        txtWeb = (TextView) findViewById(R.id.txtWeb);
        lblOrari = (TextView) findViewById(R.id.lblOrari);
        txtOrari = (TextView) findViewById(R.id.txtOrari);
        imgCitta = (ImageView) findViewById(R.id.imgCitta);
        logoFb = (ImageView) findViewById(R.id.fbLogo);
        logoTw = (ImageView) findViewById(R.id.twLogo);
        rlFacebook = (RelativeLayout)findViewById(R.id.rlFb);
        rlTwitter = (RelativeLayout) findViewById(R.id.rlTw);
        rlLinkedin = (RelativeLayout) findViewById(R.id.rlLi);
        header = (Header) findViewById(R.id.header);

        header.setLogo(Constants.getSoloLogoApp());
        header.setBackgroundColor(ContextCompat.getColor(getBaseContext(), COLOR_THEME));
        // Concatenating with an empty string turns whatever getTextThemeApp returns into a String
        // for setText.
        txtOrdine.setText(Constants.getTextThemeApp(false)+"");
        txtOrdine.setTextColor(Color.WHITE);

        txtOrdine.setBackgroundColor(ContextCompat.getColor(getBaseContext(), COLOR_THEME));
        // The height follows the screen width, so the image keeps a fixed proportion: with a 1080
        // px wide screen and a ratio of 0.5 it is 540 px tall, and the cast drops any fraction.
        imgCitta.getLayoutParams().height = (int) (dm.widthPixels * Constants.RAPPORTO_CITTA_IMMAGINE);
        imgCitta.setImageResource(Constants.getImageCityApp());

        header.setTitle("Contatti");
        header.setListener(new Header.HeaderInterface() {
            @Override
            public void onBackClick() {
                // The qualified super call is the syntax that reaches the activity's own back
                // handling from inside the anonymous listener.
                ContattiActivity.super.onBackPressed();
            }
        });
        // Called last, so the request starts only after every view that setInfo fills has been
        // looked up.
        getInfoOrdine();
    }

    private void addListeners() {
        txtTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below API 23 the permission is granted at install, so the runtime check applies
                // only from M on; if it is not granted, the call is placed later in
                // onRequestPermissionsResult instead of here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ContattiActivity.this, new String[]{Manifest.permission.CALL_PHONE}, CALL_PHONE_PERMISSION_REQUEST);
                } else {
                    // Dials whatever text the field shows, so before setInfo runs this is the
                    // layout's initial text.
                    openPhoneCaller(txtTel.getText().toString());
                }
            }
        });

        txtMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mail and PEC taps both pass the shown address and the logged user's full name to
                // the email client.
                openEmailClient(txtMail.getText().toString(),userLogged.getFullName());
            }
        });

        txtPec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEmailClient(txtPec.getText().toString(),userLogged.getFullName());
            }
        });

        txtWeb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(infoOrdine != null)
                    openBrowser(infoOrdine.getSito());
            }
        });

        rlFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(infoOrdine != null)
                    openFacebookLink(infoOrdine.getFb());
            }
        });

        rlTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(infoOrdine != null)
                    openTwitterLink(infoOrdine.getTw());
            }
        });
        rlLinkedin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(infoOrdine != null)
                    openLinkedinLink(infoOrdine.getLinkedin());
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            case CALL_PHONE_PERMISSION_REQUEST:
                // An empty grantResults means the request was interrupted; only an explicit grant
                // at index 0 places the call, while a denial does nothing.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    openPhoneCaller(txtTel.getText().toString());
                }


                break;

        }
    }

    private void getInfoOrdine(){
        showProgressHud();
        // enqueue runs the request asynchronously; the progress HUD shown just before is dismissed
        // in either callback.
        NetworkManager.getInstance().getRetrofit().create(NetworkInterface.class).getInfoOrdine().enqueue(new Callback<InfoOrdine>() {
            @Override
            public void onResponse(Call<InfoOrdine> call, Response<InfoOrdine> response) {
                // The response can arrive after the activity has been closed; returning early
                // keeps it from touching views or opening dialogs on a closing screen.
                if(isDestroyed() || isFinishing()){
                    return;
                }
                dismissProgressHud();

                if(response.isSuccessful()){
                    setInfo(response.body());
                }else {
                    // A non-successful response shows the decoded error, and the listener closes
                    // the screen whatever action value it receives.
                    showResponseError(NetworkErrorHandler.getInstance().decodeError(response),new SingleActionListener() {
                        @Override
                        public void action(int action) {
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<InfoOrdine> call, Throwable t) {
                // On a network failure the connection failure is shown and infoOrdine stays null.
                if(isDestroyed() || isFinishing()){
                    return;
                }
                dismissProgressHud();
                showResponseFailure(null);
            }
        });
    }

    private void setInfo(InfoOrdine body) {
        // Stored first, so from here on the web and social listeners act on taps.
        this.infoOrdine = body;
        txtIndirizzo.setText(body.getIndirizzo());
        txtTel.setText(body.getTel());
        txtMail.setText(body.getEmail());
        txtPec.setText(body.getPec());
        txtWeb.setText(body.getSito());
        // The office-hours label and value are hidden together when orari is null or empty;
        // otherwise the value is shown.
        if(body.getOrari()!=null && !body.getOrari().isEmpty()){
            txtOrari.setText(body.getOrari());
        }else {
            txtOrari.setVisibility(View.GONE);
            lblOrari.setVisibility(View.GONE);
        }
        // Each social row is shown only when its matching has* flag is true, so a hidden row
        // cannot be tapped.
        rlTwitter.setVisibility(body.hasTwitter() ? View.VISIBLE : View.GONE);
        rlFacebook.setVisibility(body.hasFb() ? View.VISIBLE : View.GONE);
        rlLinkedin.setVisibility(body.hasLinkedin() ? View.VISIBLE : View.GONE);
    }
}
