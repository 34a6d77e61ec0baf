/*
 * Lets the user send a free-text information request about one course. Callers build the launch
 * intent with openRichiestaInfo, which stores the course id and title as extras. onCreate reads
 * them back, binds the views and wires the send button. A non-empty message is then posted
 * together with the user's email and the course id, and a successful post shows a confirmation
 * whose button closes the screen.
 */
package it.talnolia.mobile.ordinedegliingegneri.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.Button;

import it.talnolia.mobile.ordinedegliingegneri.R;
import it.talnolia.mobile.ordinedegliingegneri.customviews.Header;
import it.talnolia.mobile.ordinedegliingegneri.k.Constants;
import it.talnolia.mobile.ordinedegliingegneri.network.ErrorObject;
import it.talnolia.mobile.ordinedegliingegneri.network.NetworkErrorHandler;
import it.talnolia.mobile.ordinedegliingegneri.network.NetworkInterface;
import it.talnolia.mobile.ordinedegliingegneri.network.NetworkManager;
import it.talnolia.mobile.ordinedegliingegneri.network.request.RichiediInfo;
import it.talnolia.mobile.ordinedegliingegneri.network.responses.BaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RichiestaInfoActivity extends BaseActivity  {

    private Header header;
    private AppCompatTextView titolo;
    private AppCompatEditText messaggio;
    private Button buttonSend;


    /**
     * Course id taken from the launch intent and sent with the request.
     */
    private Integer idCorso;
    private String titoloCorso;

    public static final String IDCORSO = "idCorso";
    public static final String TITOLO_CORSO = "titoloCorso";


    /**
     * Builds the launch intent; the extras use the same public keys that onCreate reads, so the
     * two must stay in step.
     */
    public static Intent openRichiestaInfo(Context ctx, Integer idCorso, String titolo){
        Intent intent = new Intent(ctx,RichiestaInfoActivity.class);
        intent.putExtra(IDCORSO,idCorso);
        intent.putExtra(TITOLO_CORSO,titolo);
        return  intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_richiesta_info);

        // Without the course id the screen closes at once and no view is bound, so every later
        // step depends on this extra.
        if(getIntent().hasExtra(IDCORSO)) {
            idCorso = getIntent().getExtras().getInt(IDCORSO);
            // A missing title falls back to an empty string, leaving the title view blank.
            titoloCorso = getIntent().getExtras().getString(TITOLO_CORSO,"");
            bind();
            header.setTitle(getString(R.string.richiesta_info));
            header.setBackgroundColor(ContextCompat.getColor(getBaseContext(),COLOR_THEME));
            header.setLogo(Constants.getSoloLogoApp());
            titolo.setText(titoloCorso);
            header.setListener(new Header.HeaderInterface() {
                @Override
                public void onBackClick() {
                    RichiestaInfoActivity.super.onBackPressed();
                }
            });
            setSendButton();
        }else
            finish();
    }


    private void setSendButton() {
        buttonSend.setBackground(getFrameButton());
        buttonSend.setTextColor(ContextCompat.getColor(getBaseContext(),Constants.getColorThemeApp()));
        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a truly empty message is rejected; whitespace-only text passes isEmpty and
                // is sent.
                if(messaggio.getText().toString().isEmpty())
                    showInfoDialog("Attenzione","Devi inserire una descrizione della tua richiesta","ok",null);
                else
                inviaRichiesta();
            }
        });
    }

    private void inviaRichiesta(){
        showProgressHud();
        // The request carries the typed message, the logged-in user's email and the course id from
        // the intent.
        RichiediInfo richiediInfo = new RichiediInfo(messaggio.getText().toString(),userLogged.getEmail(),idCorso);
        NetworkInterface api = NetworkManager.getInstance().getRetrofit().create(NetworkInterface.class);
        api.postRichiestaInfo(richiediInfo).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // If the screen has gone, the callback stops before touching any view or dialog.
                if (isDestroyed() || isFinishing()) return;
                dismissProgressHud();
                if(response.isSuccessful()){
                    showInfoDialog("Richiesta info","Richiesta inviata con successo","Chiudi", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Closing the confirmation dialog finishes the activity and returns to
                            // the caller.
                            finish();
                        }
                    });

                }else{
                    // Non-success answers are decoded and shown through the shared error display;
                    // the screen stays open so the user can retry.
                    ErrorObject error = NetworkErrorHandler.getInstance().decodeError(response);
                    showResponseError(error,null);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (isDestroyed() || isFinishing()) return;
                dismissProgressHud();
                showResponseFailure(null);
            }
        });
    }



    private void bind() {
        header = (Header) findViewById(R.id.header);
        titolo = (AppCompatTextView) findViewById(R.id.titolo);
        messaggio = (AppCompatEditText) findViewById(R.id.messaggio);
        buttonSend = (Button) findViewById(R.id.buttonSend);
    }
}
