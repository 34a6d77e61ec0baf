/*
 * Lets a user ask for a password reset by email. The email field turns red while its text fails
 * mailSyntaxCheck and black once it passes. The send button, handled in onClick, posts a
 * ResetPasswordRequest only for an address that passes, and otherwise does nothing. sendAction
 * shows a progress HUD and enqueues the call; on success the server message appears in a dialog
 * whose button closes the screen, while errors and failures are shown and the screen stays open.
 */
package it.talnolia.mobile.ordinedegliingegneri.activities;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import it.talnolia.mobile.ordinedegliingegneri.R;
import it.talnolia.mobile.ordinedegliingegneri.k.Constants;
import it.talnolia.mobile.ordinedegliingegneri.network.ErrorObject;
import it.talnolia.mobile.ordinedegliingegneri.network.NetworkErrorHandler;
import it.talnolia.mobile.ordinedegliingegneri.network.NetworkInterface;
import it.talnolia.mobile.ordinedegliingegneri.network.NetworkManager;
import it.talnolia.mobile.ordinedegliingegneri.network.request.ResetPasswordRequest;
import it.talnolia.mobile.ordinedegliingegneri.network.responses.BaseResponse;
import it.talnolia.mobile.ordinedegliingegneri.utility.UtilityFunctions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own click listener, and onClick tells the views apart by their id.
 */
public class ForgottenPasswordActivity extends BaseActivity implements View.OnClickListener {


    private EditText txtEmail;
    private TextView txtVersion;
    private TextView txtInfo;
    private Button btnInvio;
    private ImageView imgLogo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgotten_password);
        initView();
        addListeners();
        // setLayout runs after initView because it styles the views that initView looks up.
        setLayout();
    }

    private void initView() {

        imgLogo = (ImageView) findViewById(R.id.logo);
        txtEmail = (EditText) findViewById(R.id.email);
        txtInfo = (TextView)findViewById(R.id.textInfo);
        txtVersion = (TextView) findViewById(R.id.version);
        btnInvio = (Button) findViewById(R.id.btnInvio);

    }

    private void addListeners() {
        btnInvio.setOnClickListener(this);
        txtEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Red is set first and turned back to black only when the check passes, so every
                // edit re-evaluates the whole text.
                txtEmail.setTextColor(Color.RED);
                if(UtilityFunctions.mailSyntaxCheck(charSequence.toString())){
                    txtEmail.setTextColor(Color.BLACK);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    private void setLayout() {
        txtInfo.setTextColor(ContextCompat.getColor(getBaseContext(),COLOR_THEME));
        txtVersion.setText("APPIscritto 1.6.0");
        btnInvio.setBackground(getFrameButton());
        btnInvio.setTextColor( ContextCompat.getColor(getBaseContext(), Constants.getColorThemeApp()));
        imgLogo.setImageResource(Constants.getImageThemeApp());
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            // The braces give email its own scope inside the switch case.
            case R.id.btnInvio:{

                String email = txtEmail.getText().toString();
                // An address that fails the check sends no request and shows no message; the red
                // text is the only feedback.
                if (UtilityFunctions.mailSyntaxCheck(email)) {
                    sendAction(new ResetPasswordRequest(email));
                }
                break;
            }
        }

    }

    private void sendAction(ResetPasswordRequest resetPasswordRequest) {
        showProgressHud();
        NetworkInterface networkInterface = NetworkManager.getInstance().getRetrofit().create(NetworkInterface.class);
        networkInterface.postResetPassword(resetPasswordRequest).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The callback can arrive after the activity has closed; returning early avoids
                // opening dialogs on a closing screen.
                if (isDestroyed()||isFinishing())
                    return;
                dismissProgressHud();
                if (response.isSuccessful()) {
                    // The success dialog shows the message from the response body, and its close
                    // button finishes the activity.
                    showInfoDialog("Reset password", response.body().getMsg(), "Chiudi", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                            return;
                        }
                    });
                } else {
                    ErrorObject errorObject = NetworkErrorHandler.getInstance().decodeError(response);
                    // With a null listener, dismissing the error leaves the user on this screen to
                    // try again.
                    showResponseError(errorObject, null);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (isDestroyed()||isFinishing())
                    return;
                dismissProgressHud();
                // A network failure shows the generic failure message and keeps the screen open.
                showResponseFailure(null);
            }
        });
    }
}
