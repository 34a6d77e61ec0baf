/*
 * Shows one enrolment, passed in as a parcelable extra, and lets the user cancel it or upload a
 * payment image. onCreate reads the extra, binds the views, then fills them, and it closes the
 * screen if the extra is missing. While payment is pending or being checked, an upload button
 * replaces the barcode. The upload runs as a chain: a storage permission request, an image picker,
 * a cropper, then a multipart post, each step resuming in a result callback. Cancelling goes
 * through a confirmation dialog and a network call.
 */
package it.talnolia.mobile.ordinedegliingegneri.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import it.talnolia.mobile.ordinedegliingegneri.R;
import it.talnolia.mobile.ordinedegliingegneri.customviews.Header;
import it.talnolia.mobile.ordinedegliingegneri.dao.CompactAppAttivita;
import it.talnolia.mobile.ordinedegliingegneri.k.Constants;
import it.talnolia.mobile.ordinedegliingegneri.network.ErrorObject;
import it.talnolia.mobile.ordinedegliingegneri.network.NetworkErrorHandler;
import it.talnolia.mobile.ordinedegliingegneri.network.NetworkInterface;
import it.talnolia.mobile.ordinedegliingegneri.network.NetworkManager;
import it.talnolia.mobile.ordinedegliingegneri.network.request.AnnullaIscrizioneRequest;
import it.talnolia.mobile.ordinedegliingegneri.network.responses.BaseResponse;
import it.talnolia.mobile.ordinedegliingegneri.utility.UtilityFunctions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NFCActivity extends BaseActivity {

    /**
     * Extra key written by openNFCActivity and read back in onCreate with getParcelable, so the
     * enrolment must travel as a Parcelable.
     */
    public static final String ISCRIZIONE = "iscrizione";

    public static Intent openNFCActivity(Context context, CompactAppAttivita compactAppAttivita) {

        Intent intent = new Intent(context, NFCActivity.class);
        intent.putExtra(NFCActivity.ISCRIZIONE, compactAppAttivita);
        return intent;
    }

    /**
     * Enrolment on screen. It is set once in onCreate and read by every handler, and a successful
     * upload writes the returned file value back into it.
     */
    private CompactAppAttivita compactAppAttivita;

    private TextView txtOrdine;
    private TextView txtInizio;
    private TextView txtOraInizio;
    private TextView txtFine;
    private TextView txtOraFine;
    private TextView statoIscrizioneTxt;
    private TextView filePagamentoTxt;

    private TextView infoTxt2;
    private ImageView imgBarCode;
    private ImageView docsImg2;
    private AppCompatTextView barcodeTextView;
    private RelativeLayout rlDownload;
    private Header header;
    private Button btnAnnulloIscrizione;
    private Button btnUploadPagamento;

    String account;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_nfc);

        // bind must run before setLayout because setLayout writes into the bound views, and both
        // need compactAppAttivita to be non-null, hence the early finish without the extra.
        if (getIntent().hasExtra(ISCRIZIONE)) {
            compactAppAttivita = getIntent().getExtras().getParcelable(NFCActivity.ISCRIZIONE);
            bind();

            setLayout();
        } else {
            finish();
        }

    }

    private void bind() {

        txtOrdine = findViewById(R.id.txtOrdine);

        txtInizio = findViewById(R.id.txtInizio);
        txtOraInizio = findViewById(R.id.txtOraInizio);
        txtFine = findViewById(R.id.txtFine);
        txtOraFine = findViewById(R.id.txtOraFine);
        infoTxt2 = findViewById(R.id.infoTxt2);
        imgBarCode = findViewById(R.id.imgBarcode);
        docsImg2 = findViewById(R.id.docsImg2);
        rlDownload = findViewById(R.id.downloadContainer);
        header = findViewById(R.id.header);
        barcodeTextView = findViewById(R.id.barcodeTextView);

        btnUploadPagamento = findViewById(R.id.btnUploadPagamento);

        btnAnnulloIscrizione = findViewById(R.id.btnAnnulloIscrizione);
        statoIscrizioneTxt = findViewById(R.id.statoIscrizioneTxt);
        filePagamentoTxt = findViewById(R.id.filePagamentoTxt);

        // barcode image: 70% of the screen width, 3:1 aspect ratio
        int size = (int)(getResources().getDisplayMetrics().widthPixels * 0.7f);
        // For example, a 1080 px wide screen gives a 756 px wide, 252 px high barcode.
        imgBarCode.getLayoutParams().width = size;
        imgBarCode.getLayoutParams().height = (int)(size /3.0f);
    }

    private void setLayout() {

        header.setTitle("Iscrizione");
        header.setBackgroundColor(ContextCompat.getColor(getBaseContext(), Constants.getColorThemeApp()));
        header.setLogo(Constants.getSoloLogoApp());
        // The header's back arrow calls the superclass onBackPressed directly.
        header.setListener(new Header.HeaderInterface() {
            @Override
            public void onBackClick() {
                NFCActivity.super.onBackPressed();
            }
        });

        // A null status leaves the layout's default text in place.
        if (compactAppAttivita.getStatoiscanagrafica() != null) {
            statoIscrizioneTxt.setText(compactAppAttivita.getStatoiscanagrafica());
        }

        // A non-null payment file shows the "vedi" text in link colour. The click listener is
        // attached in both cases, but vediFilePagamento returns at once when there is no file.
        filePagamentoTxt.setText(compactAppAttivita.getFilepagamento() != null ? R.string.vedi: R.string.non_caricato);
        filePagamentoTxt.setTextColor(compactAppAttivita.getFilepagamento() != null ?
                ResourcesCompat.getColor(getResources(), R.color.link_color, null)
                : Color.BLACK);
        filePagamentoTxt.setOnClickListener(view-> vediFilePagamento());


        // Matching ignores case. A null status matches neither string, so it falls into the
        // barcode branch.
        if ("In attesa di pagamento".equalsIgnoreCase(compactAppAttivita.getStatoiscanagrafica()) ||
                "Verifica pagamento".equalsIgnoreCase(compactAppAttivita.getStatoiscanagrafica())) {
            imgBarCode.setVisibility(View.GONE);
            barcodeTextView.setVisibility(View.GONE);
            btnUploadPagamento.setVisibility(View.VISIBLE);

        } else {
            // The barcode picture is fetched by Glide from whatever getBarcodeimg returns, and the
            // code itself is shown as text below it.
            Glide.with(getBaseContext()).load(compactAppAttivita.getBarcodeimg()).into(imgBarCode);
            barcodeTextView.setText(compactAppAttivita.getBarcode());
            imgBarCode.setVisibility(View.VISIBLE);
            barcodeTextView.setVisibility(View.VISIBLE);
            btnUploadPagamento.setVisibility(View.GONE);

        }

        btnUploadPagamento.setOnClickListener(view-> uploadPagamento());


        txtOrdine.setText(compactAppAttivita.getTitle());
        txtInizio.setTextColor(ContextCompat.getColor(getBaseContext(), Constants.getColorThemeApp()));
        txtFine.setTextColor(ContextCompat.getColor(getBaseContext(), Constants.getColorThemeApp()));
        txtOraFine.setText(UtilityFunctions.formattedDate(compactAppAttivita.getFine(),"HH:mm"));
        txtOraInizio.setText(UtilityFunctions.formattedDate(compactAppAttivita.getInizio(),"HH:mm"));
        infoTxt2.setTextColor(ContextCompat.getColor(getBaseContext(), Constants.getColorThemeApp()));

        rlDownload.setBackground(getFrameButton());
        docsImg2.setColorFilter(ContextCompat.getColor(getBaseContext(), Constants.getColorThemeApp()));

        // getStatoIsc is dereferenced here, so it must not be null. A "chiuse" enrolment hides the
        // cancel button and never gets a listener.
        if (compactAppAttivita.getStatoIsc().equals("chiuse")) {
            btnAnnulloIscrizione.setVisibility(View.GONE);
        } else {
            btnAnnulloIscrizione.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Only the positive button triggers the cancellation; the negative one just
                    // closes the dialog.
                    showConfirmDialog("Conferma",
                            "Sei sicuro di voler annullare l'iscrizione?",
                            "Sì",
                            "No",
                            (dialogInterface, i) -> {
                                annullaIscrizioneAction();
                            },
                            (dialog, id) -> {

                            });

                }
            });
        }

    }

    private void annullaIscrizioneAction() {
        showProgressHud();
        // Posts the enrolment id. The progress HUD shown above is dismissed in both callbacks,
        // unless the activity is already going away.
        NetworkManager.getInstance().getRetrofit().create(NetworkInterface.class).postAnnullaIscrizione(new AnnullaIscrizioneRequest(compactAppAttivita.getIscid())).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The reply can arrive after the user has left. Returning early keeps dialogs from
                // being shown on a dying activity.
                if (isDestroyed() || isFinishing()) {
                    return;
                }

                dismissProgressHud();
                if (response.isSuccessful()) {

                    // Closing the success dialog also leaves the screen, since the cancelled
                    // enrolment no longer applies.
                    showInfoDialog("Annullo Iscrizione", "Iscrizione annullata con successo", "Chiudi", (dialogInterface, i) -> {
                        onBackPressed();
                    });


                } else {

                    // Unsuccessful HTTP replies are decoded into an ErrorObject. If decoding
                    // yields null, no message is shown.
                    ErrorObject errorObject = NetworkErrorHandler.getInstance().decodeError(response);

                    if (errorObject != null) {
                        showResponseError(errorObject, null);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                dismissProgressHud();

                showResponseFailure(null);
            }
        });
    }
        /**
         * Request code 11 must match the check in onRequestPermissionsResult, which calls this
         * method again once access is granted and so opens the picker.
         */
        private void uploadPagamento() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        11);

        } else {

                CropImage.startPickImageActivity(this);
        }


    }

    private void vediFilePagamento() {
        if (compactAppAttivita.getFilepagamento() == null) return;
        // Every "/v1" in the base URL is removed before the servlet path is appended. For example,
        // a base ending in /api/v1/ with iscid 42 gives a URL ending in /api/FileServlet?iscid=42,
        // which the system opens with whatever app handles it.
        String url = NetworkManager.BASE_URL.replace("/v1", "")+ "FileServlet?iscid="+compactAppAttivita.getIscid();

        Intent intent = new Intent(Intent.ACTION_VIEW);

        intent.setData(Uri.parse(url));

        startActivity(intent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Two stages share this callback: the picker's result starts the cropper with a free
        // aspect ratio, and the cropper's result starts the upload. Cancelled results match
        // neither stage and go to the superclass.
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            CropImage.activity(CropImage.getPickImageResultUri(this, data))
                    .setGuidelines(CropImageView.Guidelines.OFF)
                    .setFixAspectRatio(false)
                    .start(this);
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {



            showProgressHud();
            // The upload uses a Retrofit instance built on the base URL without "/v1", unlike the
            // cancel call, which uses the shared instance.
            String baseUrl = NetworkManager.BASE_URL.replace("/v1", "");

            NetworkInterface networkInterface = NetworkManager.getInstance().createRetrofitWithBaseUrl(baseUrl).create(NetworkInterface.class);
            // Sends the cropped image's Uri as a part named "file" plus the enrolment id as a
            // string part.
            networkInterface.postFilePagamento(UtilityFunctions.prepareFilePart(this, "file", CropImage.getActivityResult(data).getUri()), UtilityFunctions.createPartFromString(compactAppAttivita.getIscid() + "")).enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    if (isDestroyed() || isFinishing()) {
                        return;
                    }
                    dismissProgressHud();
                    // Success needs a body, a 2xx code and a non-null msg. Storing msg as the
                    // payment file makes vediFilePagamento stop returning early, so the "vedi"
                    // link works without reloading.
                    if (response.body() != null &&  response.isSuccessful() && response.body().getMsg() != null) {
                        filePagamentoTxt.setText(getString(R.string.vedi));
                        filePagamentoTxt.setTextColor(ResourcesCompat.getColor(getResources(), R.color.link_color, null));
                        compactAppAttivita.setFilepagamento(response.body().getMsg());

                        showInfoDialog(getString(R.string.image_uploaded), getString(R.string.upload_successful), getString(R.string.ok), (dialogInterface, i) -> {

                        });

                    } else {

                        // Any other reply shows the HTTP reason phrase from response.message(),
                        // not a decoded server error.
                        showInfoDialog(getString(R.string.attenzione), response.message(), getString(R.string.ok), (dialogInterface, i) -> {

                        });
                }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    if (isDestroyed() || isFinishing()) {
                        return;
                    }
                    dismissProgressHud();

                    showInfoDialog(getString(R.string.errore), t.getLocalizedMessage(), getString(R.string.ok), (dialogInterface, i) -> {

                    });
                }
            });

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Retrying uploadPagamento after a grant passes its permission check this time and opens
        // the image picker. A denial, or an empty result array, shows the storage error instead.
        if (requestCode == 11) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                uploadPagamento();
            } else {
                showInfoDialog(getString(R.string.errore), getString(R.string.impossibile_accedere_memotia), getString(R.string.ok), (dialogInterface, i) -> {

                });
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }



}
