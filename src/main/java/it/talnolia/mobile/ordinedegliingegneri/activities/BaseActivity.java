/*
 * Base class shared by the app's screens. It provides theme setup, the logged-in user, a single
 * progress overlay, shared dialogs and helpers that hand links, mail, calls and navigation to
 * other apps. onCreate applies the app theme and reads the user and display metrics, and onRestart
 * reads the user again. The progress overlay and the info and confirm dialogs are each kept in one
 * field, so showing a new one dismisses the previous one. The network error helpers build on
 * showInfoDialog and pass a code to an optional SingleActionListener when the user presses OK.
 */
package it.talnolia.mobile.ordinedegliingegneri.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;

import com.google.android.gms.maps.model.LatLng;
import com.kaopiz.kprogresshud.KProgressHUD;

import it.talnolia.mobile.ordinedegliingegneri.R;
import it.talnolia.mobile.ordinedegliingegneri.application.ApplicationController;
import it.talnolia.mobile.ordinedegliingegneri.dao.AnagraficaCompactApp;
import it.talnolia.mobile.ordinedegliingegneri.k.Constants;
import it.talnolia.mobile.ordinedegliingegneri.logger.Log;
import it.talnolia.mobile.ordinedegliingegneri.logger.LogWrapper;
import it.talnolia.mobile.ordinedegliingegneri.network.ErrorObject;

import java.util.Locale;

public class BaseActivity extends AppCompatActivity {

    public static final String TAG = "BaseActivity";
    protected AlertDialog dialog;
    /**
     * Read once when the class loads, so every subclass uses the same theme colour resource.
     */
    protected static final int COLOR_THEME = Constants.getColorThemeApp();

    protected AnagraficaCompactApp userLogged;

    private KProgressHUD progressHUD;

    protected DisplayMetrics dm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // setTheme has to come before super.onCreate, where the activity first applies its theme.
        // Setting it later would not restyle the window.
        setTheme(Constants.getThemeApp());
        super.onCreate(savedInstanceState);

        userLogged = ApplicationController.getInstance().getUserLogged();
        dm = getResources().getDisplayMetrics();
    }

    @Override
    protected void onRestart() {

        super.onRestart();
        // The user may have logged in or out while this screen was stopped, so it is read again
        // when the screen returns.
        userLogged = ApplicationController.getInstance().getUserLogged();
    }

    /**
     * Builds a white rounded rectangle with a 1dp border in the theme colour. getFrameButtonFill
     * differs only in filling the body with that colour as well.
     */
    protected GradientDrawable getFrameButton(){

        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        // The corner radius is given in pixels, not dp.
        gd.setCornerRadius(5);
        gd.setStroke(getResources().getDimensionPixelSize(R.dimen.dp1), ContextCompat.getColor(getBaseContext(),Constants.getColorThemeApp()));
        gd.setColor(Color.WHITE);

        return gd;
    }

    protected GradientDrawable getFrameButtonFill(){

        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadius(5);
        gd.setStroke(getResources().getDimensionPixelSize(R.dimen.dp1), ContextCompat.getColor(getBaseContext(),Constants.getColorThemeApp()));
        gd.setColor(ContextCompat.getColor(getBaseContext(),Constants.getColorThemeApp()));

        return gd;
    }

    protected void openDialog(String title, String text){

        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setMessage(text);
        adb.setTitle(title);
        adb.setPositiveButton("OK", null);

        adb.setCancelable(true);
        adb.create().show();

    }

    protected void openBrowser(String link){

        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(!link.startsWith("http") ? "http://" + link : link));
        startActivity(browserIntent);
    }


    public void showProgressHud(String title){

        if (progressHUD != null){

            progressHUD.dismiss();
        }

        // Any previous overlay is dismissed first, so only one is ever held. The user cannot
        // cancel the new one, so every caller must dismiss it on each outcome.
        progressHUD = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(title)
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
        progressHUD.show();
    }

    public void showProgressHud(){

        if (progressHUD != null){

            progressHUD.dismiss();
        }

        progressHUD = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
        progressHUD.show();
    }

    public void dismissProgressHud(){

        // Does nothing when no overlay was ever created or it is already hidden.
        if (progressHUD != null && progressHUD.isShowing()){

            progressHUD.dismiss();
        }

    }

    protected void openEmailClient(String to, String subj){

        // Builds a mailto URI for the single recipient and adds the subject as an extra.
        Intent mailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto",to, null));
        mailIntent.putExtra(Intent.EXTRA_SUBJECT, subj);
        startActivity(mailIntent);
    }

    protected void openPhoneCaller(String phone){

        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts(
                "tel",phone, null));
        startActivity(intent);
    }

    protected void openFacebookLink(String fbProfileUrlString){

        String facebookUrl = getFacebookPageURL(this, fbProfileUrlString);
        Intent facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl));

        // If no app can handle the link from getFacebookPageURL, the plain profile URL is opened
        // instead.
        try {
            startActivity(facebookIntent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fbProfileUrlString)));
        }
    }

    protected String getFacebookPageURL(Context context, String fbProfileUrlString) {
        PackageManager packageManager = context.getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) {
                String url = "fb://facewebmodal/f?href=" + fbProfileUrlString;
                return url;
            } else if (fbProfileUrlString.startsWith("https://")){
                return fbProfileUrlString;
            }else{
                return "https://www.facebook.com";
            }
        } catch (PackageManager.NameNotFoundException e) {

            if(fbProfileUrlString.startsWith("https://"))
                return fbProfileUrlString;
            else
                return "https://www.facebook.com";
        }
    }


    protected void openTwitterLink(String link){

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            startActivity(intent);
        }catch (Exception e){
            // Any failure to open the given link opens a fixed fallback page instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/#!/id_num")));
        }

    }

    protected void openLinkedinLink(String link){

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            startActivity(intent);
        }catch (Exception e){
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://it.linkedin.com")));
        }
    }

    /**
     * Wraps an HTML fragment in a page with a white background, justified grey text and a UTF-8
     * content-type meta tag.
     */
    protected String setDataString(String string){
        return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"
                +"<html style='background-color: #ffffff ;text-align: justify;color: #968d8d ;'><p style='padding: 0px;'><head><meta http-equiv=\"Content-type\" content=\"text/html;charset=utf-8\" /></head>\n"
                +string+"\n</p></html>";
    }

    protected void showInfoDialog(String title, String text, String action, DialogInterface.OnClickListener onClickListener){

        // Only one dialog is kept in the shared field, and a visible one is dismissed before it is
        // replaced.
        if(dialog != null && dialog.isShowing())
            dialog.dismiss();

        // The dialog is not cancellable, so it closes only through its button. A null listener
        // leaves that button with no extra action.
        dialog = new AlertDialog.Builder(this).setTitle(title)
                .setMessage(text)
                .setCancelable(false)
                .setPositiveButton(action, onClickListener)
                .create();

        dialog.show();
    }

    protected void showConfirmDialog(String title, String text, String positiveAction, String negativeAction, DialogInterface.OnClickListener onPositiveClick, DialogInterface.OnClickListener onNegativeClick){

        if(dialog != null && dialog.isShowing())
            dialog.dismiss();

        dialog = new AlertDialog.Builder(this).setTitle(title)
                .setMessage(text)
                .setCancelable(false)
                .setPositiveButton(positiveAction, onPositiveClick)
                .setNegativeButton(negativeAction, onNegativeClick)
                .create();

        dialog.show();
    }

    protected void showResponseFailure(SingleActionListener listener){

        // Passes 0 to the listener, because a failed connection has no server error code.
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if(listener!=null)
                    listener.action(0);

                dialog.dismiss();
            }
        };

        showInfoDialog(getString(R.string.warning), getString(R.string.impossible_to_connetc_to_server),
                getString(android.R.string.ok), onClickListener);

    }

    protected void showResponseError(ErrorObject error, SingleActionListener listener){

        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The listener receives the error's code, or 0 when there is no error object,
                // before the dialog closes.
                if(listener!=null)
                    listener.action(error!=null ? error.getCode():0);

                dialog.dismiss();
            }
        };

        // Without an error object the dialog shows the generic unknown-error text.
        String message = error != null ? error.getMsg() :getString(R.string.unknown);

        showInfoDialog(getString(R.string.warning), message,
                getString(android.R.string.ok), onClickListener);

    }

    /**
     * Installs a LogWrapper as the log node, then logs "Ready" under this class's tag through it.
     */
    public void initializeLogging() {
        LogWrapper logWrapper = new LogWrapper();

        // Routes the logging chain through the wrapper.
        Log.setLogNode(logWrapper);

        Log.i(TAG, "Ready");

    }

    /**
     * Callback taking one int. The error helpers pass it the server error code, or 0.
     */
    public interface SingleActionListener{
        void action(int param);
    }

    /**
     * Locale.US keeps a dot as the decimal separator, so a destination at 45.5, 9.25 becomes
     * "google.navigation:q=45.500000,9.250000" in any device locale. An Italian locale would write
     * commas instead. When Google Maps has no launch intent, a warning dialog is shown instead of
     * starting navigation.
     */
    protected void openNavigatore(LatLng destination){

        // Create a Uri from an intent string. Use the result to create an Intent.
        Uri gmmIntentUri = Uri.parse(String.format(Locale.US, "google.navigation:q=%f,%f", destination.latitude, destination.longitude));

        // Create an Intent from gmmIntentUri. Set the action to ACTION_VIEW
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        // Make the Intent explicit by setting the Google Maps package
        mapIntent.setPackage("com.google.android.apps.maps");

        // Attempt to start an activity that can handle the Intent
        if (getPackageManager().getLaunchIntentForPackage("com.google.android.apps.maps") != null)
            startActivity(mapIntent);
        else
            showInfoDialog(getString(R.string.warning), getString(R.string.google_map_not_installed), "Chiudi", null);
    }

}
