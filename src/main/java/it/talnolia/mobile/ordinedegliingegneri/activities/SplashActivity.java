/*
 * Launch screen that fetches the push token and then tries an automatic login. onCreate sizes the
 * coloured band and the logo, then calls getRegId. Its Firebase callback saves the token when one
 * is returned and in every case continues to startUp, which sends the stored credentials together
 * with the token. A successful login saves the credentials and the returned user and opens the
 * home screen. Missing credentials lead straight to the login screen; a rejected login or a
 * network failure lead there through the listener given to the error display.
 */
package it.talnolia.mobile.ordinedegliingegneri.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import it.talnolia.mobile.ordinedegliingegneri.R;
import it.talnolia.mobile.ordinedegliingegneri.application.ApplicationController;
import it.talnolia.mobile.ordinedegliingegneri.dao.AnagraficaCompactApp;
import it.talnolia.mobile.ordinedegliingegneri.k.Constants;
import it.talnolia.mobile.ordinedegliingegneri.network.ErrorObject;
import it.talnolia.mobile.ordinedegliingegneri.network.NetworkErrorHandler;
import it.talnolia.mobile.ordinedegliingegneri.network.NetworkInterface;
import it.talnolia.mobile.ordinedegliingegneri.network.NetworkManager;
import it.talnolia.mobile.ordinedegliingegneri.network.request.LoginRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends BaseActivity {

    /**
     * Fraction of the screen height given to the coloured band; on a 1920-pixel-high display the
     * band is 1152 pixels.
     */
    static final float RAPP_BACKGROUND = 0.6f;

    private TextView txt1;
    private RelativeLayout colorRel;
    private ImageView logo;

    GoogleCloudMessaging gcm;
    String regid;
    /**
     * Not used: the push token comes from FirebaseInstanceId in getRegId.
     */
    String PROJECT_NUMBER = "YOUR_GCM_PROJECT_NUMBER";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        bind();
        // The cast truncates, so a fractional height such as 1151.4 becomes 1151.
        colorRel.getLayoutParams().height = (int) (dm.heightPixels * RAPP_BACKGROUND);
        colorRel.setBackgroundColor(ContextCompat.getColor(getBaseContext(),Constants.getColorThemeApp()));
        setLogo();
        txt1.setText(Constants.getTextThemeApp(true));
        getRegId();

    }


    private void startUp(){
        // A null result means no stored credentials, and the user is sent straight to the login
        // screen.
        final LoginRequest request = ApplicationController.getInstance().getCredenzialiAccesso();
        if(request == null)
            goToLogin();
        else{
            // The token is read back from ApplicationController, where getRegId saves it only when
            // Firebase succeeds.
            request.setPushid(ApplicationController.getInstance().getPushToken());
            showProgressHud();
            NetworkInterface api = NetworkManager.getInstance().getRetrofit().create(NetworkInterface.class);
            api.postLogin(request).enqueue(new Callback<AnagraficaCompactApp>() {
                @Override
                public void onResponse(Call<AnagraficaCompactApp> call, Response<AnagraficaCompactApp> response) {
                    if (isDestroyed() || isFinishing()) return;
                    dismissProgressHud();
                    if(response.isSuccessful()){
                        // Credentials are saved again only once the server accepts them, together
                        // with the returned user, before HomeActivity starts.
                        ApplicationController.getInstance().saveCredenziali(request);
                        ApplicationController.getInstance().saveUser(response.body());
                        startActivity(new Intent(SplashActivity.this,HomeActivity.class));
                        // Finishing keeps the splash screen out of the back stack.
                        finish();
                    }else{
                        ErrorObject error = NetworkErrorHandler.getInstance().decodeError(response);
                        showResponseError(error, new SingleActionListener() {
                            @Override
                            public void action(int position) {
                                goToLogin();
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Call<AnagraficaCompactApp> call, Throwable t) {
                    if (isDestroyed() || isFinishing()) return;
                    dismissProgressHud();
                    showResponseFailure(new SingleActionListener() {
                        @Override
                        public void action(int position) {
                            goToLogin();
                        }
                    });
                }
            });
        }


    }

    private void setLogo() {
        logo.setImageResource(Constants.getSoloLogoApp());
        // The logo is square, sized at 40% of the screen width; a 1080-pixel-wide screen gives 432
        // by 432.
        int imageDim = (int) (getResources().getDisplayMetrics().widthPixels * 0.4f);
        logo.getLayoutParams().width = imageDim;
        logo.getLayoutParams().height = imageDim;
    }


    private void bind() {
        txt1 = (TextView) findViewById(R.id.txt1);
        colorRel = (RelativeLayout) findViewById(R.id.relative);
        logo = (ImageView) findViewById(R.id.logo);
    }

    /**
     * Opens the login screen and finishes this one, so back does not return to the splash.
     */
    public void goToLogin(){
        startActivity(new Intent(SplashActivity.this,LoginActivity.class));
        finish();
    }


    public void getRegId(){
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        // If the screen has gone by the time Firebase answers, the token is not
                        // saved and no login is attempted.
                        if(isDestroyed() || isFinishing()) return;
                        if (!task.isSuccessful()) {
                           //token non esiste
                        }else{
                            String token = task.getResult().getToken();
                            Log.i("GCM", "push token received");
                            ApplicationController.getInstance().savePushToken(token);
                        }
                        // Runs whether or not a token was obtained, so a token failure never stops
                        // the startup sequence.
                        startUp();
                    }
                });
    }
}
