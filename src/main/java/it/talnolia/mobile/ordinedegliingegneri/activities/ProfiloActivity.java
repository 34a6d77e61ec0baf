/*
 * Shows the logged-in user's profile data and lets the user replace the profile photo. onCreate
 * binds the views, tints them with the theme colour and fills them from userLogged. Tapping the
 * photo area opens the image chooser. Its result may pass through a storage-permission request,
 * then goes to a square crop screen, and finally to uploadImage, which posts the cropped file as
 * multipart data. mCropImageUri is the state these steps share: it carries the picked image across
 * the permission request and the cropped image into the upload, and it is saved and restored
 * across configuration changes.
 */
package it.talnolia.mobile.ordinedegliingegneri.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import it.talnolia.mobile.ordinedegliingegneri.R;
import it.talnolia.mobile.ordinedegliingegneri.customviews.Header;
import it.talnolia.mobile.ordinedegliingegneri.k.Constants;
import it.talnolia.mobile.ordinedegliingegneri.network.ErrorObject;
import it.talnolia.mobile.ordinedegliingegneri.network.NetworkErrorHandler;
import it.talnolia.mobile.ordinedegliingegneri.network.NetworkInterface;
import it.talnolia.mobile.ordinedegliingegneri.network.NetworkManager;
import it.talnolia.mobile.ordinedegliingegneri.network.responses.BaseResponse;
import it.talnolia.mobile.ordinedegliingegneri.utility.UtilityFunctions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfiloActivity extends BaseActivity {



    RelativeLayout rlFoto;
    TextView txtCarica, txtDati, txtAggiorna, txtOrdine;
    ImageView imgProfilo;

    TextView nomeTxt, cognomeTxt, sessoTxt, dataTxt, ordineTxt, iscrizioneTxt, sezioneTxt, settoreTxt, docenteTxt, profesTxt,
    cfTxt, indirizzoTxt, regioneTxt, provinciaTxt, comuneTxt, capTxt, telefonoTxt, cellulareTxt, faxTxt, mailTxt;

    Header header;

    /**
     * Picked or cropped image waiting for the next step. It is set before the permission request
     * and again after cropping, and is cleared only after a successful upload, so a failed upload
     * leaves it in place.
     */
    private Uri mCropImageUri;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profilo);
        // Must run first, because every view field used below stays null until bind assigns it.
        bind();
        txtCarica.setTextColor(ContextCompat.getColor(getBaseContext(),COLOR_THEME));
        rlFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the chooser; its answer comes back to onActivityResult under
                // PICK_IMAGE_CHOOSER_REQUEST_CODE.
                CropImage.startPickImageActivity(ProfiloActivity.this);
            }
        });
        txtDati.setTextColor(ContextCompat.getColor(getBaseContext(),COLOR_THEME));
        txtAggiorna.setTextColor(ContextCompat.getColor(getBaseContext(),COLOR_THEME));

        header.setLogo(Constants.getImageThemeApp());
        header.setBackgroundColor(ContextCompat.getColor(getBaseContext(),COLOR_THEME));
        header.setTitle(userLogged.getFullName());
        header.setLogo(Constants.getSoloLogoApp());
        header.setListener(new Header.HeaderInterface() {
            @Override
            public void onBackClick() {
                // Delegates to BaseActivity's back handling through super, bypassing any override
                // in this class.
                ProfiloActivity.super.onBackPressed();
            }
        });

        txtOrdine.setText(Constants.getTextThemeApp(false));
        txtOrdine.setBackgroundColor(ContextCompat.getColor(getBaseContext(),COLOR_THEME));
        // Runs after the header and colours are set; it only reads userLogged and writes the views
        // bound above.
        setContents();
    }

    private void setContents(){
        // Glide loads the stored image address asynchronously, shows the placeholder while it
        // loads and crops the result to a circle.
        Glide.with(getBaseContext())
                .load(userLogged.getImg())
                .placeholder(R.drawable.userplaceholder)
                .transform(new UtilityFunctions.CircleTransform(getBaseContext()))
                .into(imgProfilo);
        nomeTxt.setText(userLogged.getNome());
        cognomeTxt.setText(userLogged.getCognome());
        sessoTxt.setText(userLogged.getSex());
        // The birth date is rendered with a two-digit day and month and a four-digit year, as in
        // 05/11/1980.
        dataTxt.setText(UtilityFunctions.formattedDate(userLogged.getDob(),"dd/MM/yyyy"));
        ordineTxt.setText(userLogged.getComune());
        iscrizioneTxt.setText(userLogged.getNumiscr());
        sezioneTxt.setText(userLogged.getSezione());
        settoreTxt.setText(userLogged.getSettore());
        docenteTxt.setText(userLogged.getDocente());
        profesTxt.setText(userLogged.getProfess());
        cfTxt.setText(userLogged.getCf());
        indirizzoTxt.setText(userLogged.getIndirizzo());
        regioneTxt.setText(userLogged.getRegione());
        provinciaTxt.setText(userLogged.getProvincia());
        comuneTxt.setText(userLogged.getComune());
        capTxt.setText(userLogged.getCap());
        telefonoTxt.setText(userLogged.getTel());
        cellulareTxt.setText(userLogged.getCellulare());
        faxTxt.setText(userLogged.getFax());
        mailTxt.setText(userLogged.getEmail());

    }



    /**
     * Looks up each view by id in activity_profilo. Each cast assumes the id has that widget type
     * in the layout; otherwise a ClassCastException is thrown here.
     */
    private void bind(){
        rlFoto = (RelativeLayout) findViewById(R.id.rlFoto);
        imgProfilo = (ImageView) findViewById(R.id.imgProfilo);
        txtCarica = (TextView) findViewById(R.id.txtCaricaFoto);
        txtDati = (TextView) findViewById(R.id.txtDatiPers);
        txtAggiorna = (TextView) findViewById(R.id.txtAggDati);
        txtOrdine = (TextView) findViewById(R.id.txtOrdine);
        header = (Header) findViewById(R.id.header);

        nomeTxt = (TextView) findViewById(R.id.nomeTxt);
        cognomeTxt = (TextView) findViewById(R.id.cognomeTxt);
        sessoTxt = (TextView) findViewById(R.id.sessoTxt);
        dataTxt = (TextView) findViewById(R.id.dataTxt);
        ordineTxt = (TextView) findViewById(R.id.ordineTxt);
        iscrizioneTxt = (TextView) findViewById(R.id.iscrizTxt);
        sezioneTxt = (TextView) findViewById(R.id.sezioneTxt);
        settoreTxt = (TextView) findViewById(R.id.settoreTxt);
        docenteTxt = (TextView) findViewById(R.id.docenteTxt);
        profesTxt = (TextView) findViewById(R.id.professioneTxt);
        cfTxt = (TextView) findViewById(R.id.cfTxt);
        indirizzoTxt = (TextView) findViewById(R.id.indirizzoTxt);
        regioneTxt = (TextView) findViewById(R.id.regioneTxt);
        provinciaTxt = (TextView) findViewById(R.id.provinciaTxt);
        comuneTxt = (TextView) findViewById(R.id.comuneTxt);
        capTxt = (TextView) findViewById(R.id.capTxt);
        telefonoTxt = (TextView) findViewById(R.id.telefonoTxt);
        cellulareTxt = (TextView) findViewById(R.id.cellulareTxt);
        faxTxt = (TextView) findViewById(R.id.faxTxt);
        mailTxt = (TextView) findViewById(R.id.emailTxt);



    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the storage request started in onActivityResult uses this code; results for other
        // request codes are ignored here.
        if (requestCode == CropImage.PICK_IMAGE_PERMISSIONS_REQUEST_CODE) {
            // Only the first result is checked because exactly one permission is requested. If it
            // is denied, or the arrays are empty because the request was interrupted, nothing
            // happens and the picked image is not cropped.
            if (mCropImageUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCropImageActivity(mCropImageUri);
            }
        }
    }

    /**
     * Result with cropped image data or error if failed.
     */
    @Override
    @SuppressLint("NewApi")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick fails this test. Since its request code is not the crop one either, it
        // falls through to super.onActivityResult.
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Turns the chooser's returned intent into the image address, whichever source the
            // user chose.
            Uri imageUri = CropImage.getPickImageResultUri(this, data);
            // For API >= 23 we need to check specifically that we have permissions to read external storage.
            if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {
                // request permissions and handle the result in onRequestPermissionsResult()
                mCropImageUri = imageUri;
                requestPermissions(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, CropImage.PICK_IMAGE_PERMISSIONS_REQUEST_CODE);
            } else {
                // no permissions required or already granted, can start crop image activity
                startCropImageActivity(imageUri);
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            // Results other than OK and the crop error code, such as a cancelled crop, are ignored
            // without calling super.
            if (resultCode == Activity.RESULT_OK) {
                // Replaces the source address with the cropped file's address, which uploadImage
                // reads next.
                mCropImageUri = result.getUri();
                uploadImage();
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                showInfoDialog(getString(R.string.errore), error.getLocalizedMessage(), getString(R.string.ok), null);
            }
        }else
        super.onActivityResult(requestCode, resultCode,data);
    }

    /**
     * Start crop image activity for the given image.
     */
    private void startCropImageActivity(Uri imageUri) {
        // Crops with no guidelines, zoom up to 10x and a fixed 1:1 ratio, so the result is square
        // for the circular avatar; the outcome returns to onActivityResult under
        // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity(imageUri)
                .setGuidelines(CropImageView.Guidelines.OFF)
                .setMaxZoom(10)
                .setAspectRatio(1,1)
                .start(this);
    }


    /**
     * Saves the image URI so it can be restored after rotation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Written as a string under the key that onRestoreInstanceState reads back. When no image
        // is pending nothing is written, which restores as null.
        if (mCropImageUri != null) {
            outState.putString("mCropImageUri",mCropImageUri.toString());
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Once the state is restored we want to build the uri to the image again and show it.<br>
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // A missing key yields null, which clears any pending image below.
        String uris = savedInstanceState.getString("mCropImageUri", null);
        if (uris != null) {
            mCropImageUri = Uri.parse(uris);
        } else {
            mCropImageUri = null;
        }

        // With nothing pending and a stored user image, the profile picture is reloaded from
        // getProfileUrl. With neither, the view keeps what setContents loaded, since onCreate runs
        // before this method.
        if (mCropImageUri == null && userLogged.getImg()!=null) {
            // no new image selected, show the current profile image
            Glide.with(getBaseContext())
                    .load(userLogged.getProfileUrl())
                    .placeholder(R.drawable.userplaceholder)
                    .transform(new UtilityFunctions.CircleTransform(getBaseContext()))
                    .centerCrop()
                    .into(imgProfilo);
        } else {
            // A pending image is shown instead, so a picked or cropped photo that is not yet
            // uploaded stays visible after rotation.
            if(mCropImageUri != null) {
                // set the selected image
                Glide.with(getBaseContext())
                        .load(mCropImageUri)
                        .placeholder(R.drawable.userplaceholder)
                        .centerCrop()
                        .transform(new UtilityFunctions.CircleTransform(getBaseContext()))
                        .into(imgProfilo);
            }
        }
    }




    /**
     * Does nothing when no image is pending. Otherwise it builds a client on BASE_URL with every
     * "/v1" removed (String.replace substitutes all occurrences), so a base ending in /v1/ ends in
     * / instead. It sends three parts: the image file under the field name file, the text Android,
     * and the user id turned into text by string concatenation.
     */
    private void uploadImage(){
        if(mCropImageUri!=null){
            showProgressHud();
            final String baseurl =  NetworkManager.BASE_URL.replace("/v1","");
            NetworkInterface api = NetworkManager.getInstance().createRetrofitWithBaseUrl(baseurl).create(NetworkInterface.class);
            api.postProfileImage(
                    UtilityFunctions.prepareFilePart( getBaseContext(), "file", mCropImageUri),
                    UtilityFunctions.createPartFromString("Android"),
                    UtilityFunctions.createPartFromString(userLogged.getId()+""))
                    .enqueue(new Callback<BaseResponse>() {
                        @Override
                        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                            // Once the screen is finishing or destroyed, the callback returns
                            // before touching views or dialogs, so the progress HUD is not
                            // dismissed either.
                            if (isDestroyed() || isFinishing()) return;
                            dismissProgressHud();
                            if(response.isSuccessful()){
                                // A body message starting with http is taken as the new image
                                // address and loaded straight into the avatar. Any other message,
                                // or the HTTP status message when the body is missing, is shown in
                                // a dialog.
                                if(response.body()!= null && response.body().getMsg().startsWith("http")){
                                    // è un URL
                                    Glide.with(getBaseContext())
                                            .load(response.body().getMsg())
                                            .placeholder(R.drawable.userplaceholder)
                                            .centerCrop()
                                            .transform(new UtilityFunctions.CircleTransform(getBaseContext()))
                                            .into(imgProfilo);
                                }else
                                showInfoDialog(getString(R.string.image_uploaded), response.body()!=null ? response.body().getMsg() : response.message(),
                                        getString(R.string.ok), (dialog, which) -> {
                                        });


                                // The else above covers only the dialog call, so the pending image
                                // is cleared on every successful response, whether or not an
                                // address came back.
                                mCropImageUri=null;
                            }else{
                                // Non-success answers are decoded into an ErrorObject and shown
                                // through the shared error display.
                                ErrorObject error = NetworkErrorHandler.getInstance().decodeError(response);
                                showResponseError(error, null);
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseResponse> call, Throwable t) {
                            if (isDestroyed() || isFinishing()) return;
                            // On a network failure the connection failure is shown; the pending
                            // image is kept.
                            dismissProgressHud();
                            showResponseFailure(null);
                        }
                    });
        }
    }
}
