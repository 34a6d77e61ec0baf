/*
 * Signs the user in. When the login button is pressed and the email passes a syntax check and the
 * password is not empty, it posts both with Retrofit. On success it stores the credentials and the
 * returned user in ApplicationController, opens HomeActivity and finishes. The forgotten-password
 * text opens ForgottenPasswordActivity, and colours and logo follow the app theme from Constants.
 */
package it.talnolia.mobile.ordinedegliingegneri.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import it.talnolia.mobile.ordinedegliingegneri.R;
import it.talnolia.mobile.ordinedegliingegneri.application.ApplicationController;
import it.talnolia.mobile.ordinedegliingegneri.dao.AnagraficaCompactApp;
import it.talnolia.mobile.ordinedegliingegneri.k.Constants;
import it.talnolia.mobile.ordinedegliingegneri.network.ErrorObject;
import it.talnolia.mobile.ordinedegliingegneri.network.NetworkErrorHandler;
import it.talnolia.mobile.ordinedegliingegneri.network.NetworkInterface;
import it.talnolia.mobile.ordinedegliingegneri.network.NetworkManager;
import it.talnolia.mobile.ordinedegliingegneri.network.request.LoginRequest;
import it.talnolia.mobile.ordinedegliingegneri.utility.UtilityFunctions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    TextView textForgotPass;
    EditText editEmail, editPass;
    Button btnLogin;
    ImageView imgLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();

        // LinkMovementMethod lets any link spans in this text respond to taps.
        textForgotPass.setClickable(true);
        textForgotPass.setMovementMethod(LinkMovementMethod.getInstance());
        textForgotPass.setTextColor(ContextCompat.getColor(getBaseContext(),Constants.getColorThemeApp()));
        btnLogin.setBackground(getFrameButton());
        btnLogin.setTextColor(ContextCompat.getColor(getBaseContext(),Constants.getColorThemeApp()));
        imgLogo.setImageResource(Constants.getImageThemeApp());

        addListeners();
    }

    @Override
    public void onClick(View view) {
        // Both the login button and the forgotten-password text send their clicks here; a login
        // request is made only when validation passes.
        switch (view.getId()){
            case R.id.buttonLogin:
                if(controlloCampiRiempiti()){
                    postLogin();
                }
                break;
            case R.id.textForgetPass:
                startActivity(new Intent(LoginActivity.this, ForgottenPasswordActivity.class));
                break;
        }
    }

    private void postLogin(){
        showProgressHud();
        final LoginRequest lgReq = new LoginRequest();
        // Email and password are sent exactly as typed, with no trimming.
        lgReq.setEmail(editEmail.getText().toString());
        lgReq.setPsw(editPass.getText().toString());

        NetworkInterface service = NetworkManager.getInstance().getRetrofit().create(NetworkInterface.class);
        Call<AnagraficaCompactApp> call = service.postLogin(lgReq);
        call.enqueue(new Callback<AnagraficaCompactApp>() {
            @Override
            public void onResponse(Call<AnagraficaCompactApp> call, final Response<AnagraficaCompactApp> response) {
                if(!isDestroyed() && !isFinishing()){
                    dismissProgressHud();
                    if(response.isSuccessful()){
                        // Credentials are saved before the user, and both before HomeActivity
                        // starts; finish takes this activity off the back stack.
                        ApplicationController.getInstance().saveCredenziali(lgReq);
                        ApplicationController.getInstance().saveUser(response.body());
                        startActivity(new Intent(LoginActivity.this,HomeActivity.class));
                        finish();
                    }else{
                        // A non-success reply has its server error decoded and shown; the dialog's
                        // action listener does nothing more.
                        ErrorObject errorObject = NetworkErrorHandler.getInstance().decodeError(response);
                        showResponseError(errorObject, new SingleActionListener() {
                            @Override
                            public void action(int id) {
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(Call<AnagraficaCompactApp> call, Throwable t) {
                // Same guard as for responses: no dialog is shown once the activity is finishing
                // or destroyed.
                if(!isDestroyed() && !isFinishing()){
                    dismissProgressHud();
                    showResponseFailure(null);
                }
            }
        });
    }

    private void initView(){
        textForgotPass = (TextView)findViewById(R.id.textForgetPass);
        editEmail = (EditText)findViewById(R.id.email);
        editPass = (EditText) findViewById(R.id.pass);
        btnLogin = (Button) findViewById(R.id.buttonLogin);
        imgLogo = (ImageView) findViewById(R.id.logo);

    }

    /**
     * Returns true only when the email passes mailSyntaxCheck and the password is not empty.
     * Otherwise it opens an error dialog and returns false.
     */
    private boolean controlloCampiRiempiti(){
        boolean isRiempiti = false;
        if(UtilityFunctions.mailSyntaxCheck(editEmail.getText().toString()) && !editPass.getText().toString().isEmpty()){
            isRiempiti = true;
        }else{
            openDialog("Errore","Riempi tutti i campi");
        }

        return isRiempiti;

    }

    private void addListeners(){

        editEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text goes red on every edit and turns black only once it passes the syntax
                // check, so a partly typed address stays red.
                editEmail.setTextColor(Color.RED);
                if(UtilityFunctions.mailSyntaxCheck(s.toString())){
                    editEmail.setTextColor(Color.BLACK);
                }
            }
        });

        btnLogin.setOnClickListener(this);
        textForgotPass.setOnClickListener(this);

    }
}
