/*
 * Robolectric tests of the registration detail screen NFCActivity. They cover which views it shows
 * for each registration state, cancelling through a confirmation and a result dialog, and
 * uploading a payment receipt through a permission request, an image chooser, the crop screen and
 * an upload. open fetches the registration by iscid from the API and starts the activity with the
 * intent NFCActivity.openNFCActivity builds, so every screen shows the server's current data. The
 * server is restarted before each test, so changes such as cancelling registration 1 do not carry
 * over. Server-side effects are checked by reading back through api.
 */
package it.talnolia.mobile.ordinedegliingegneri.registrations;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import it.talnolia.mobile.ordinedegliingegneri.R;
import it.talnolia.mobile.ordinedegliingegneri.activities.NFCActivity;
import it.talnolia.mobile.ordinedegliingegneri.application.ApplicationController;
import it.talnolia.mobile.ordinedegliingegneri.network.NetworkInterface;
import it.talnolia.mobile.ordinedegliingegneri.network.NetworkManager;
import it.talnolia.mobile.ordinedegliingegneri.support.AppTestSupport;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import javax.imageio.ImageIO;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NFCActivityTest {

    /**
     * Retrofit client built per test after the server restart; used both to feed open and to check
     * server state after UI actions.
     */
    private NetworkInterface api;

    @BeforeClass
    public static void server() throws Exception {
        AppTestSupport.startServer();
    }

    @Before
    public void loggedIn() throws Exception {
        AppTestSupport.restartServer();
        api = NetworkManager.getInstance().getRetrofit().create(NetworkInterface.class);
        AppTestSupport.logIn();
    }

    private NFCActivity open(int iscid) throws Exception {
        // AppTestSupport.open builds and sets up the activity named by the intent, then idles the
        // main looper, so the screen is filled before the checks run.
        Intent intent = NFCActivity.openNFCActivity(ApplicationController.getInstance(), api.getIscrizione(iscid).execute().body());
        return (NFCActivity) AppTestSupport.open(intent);
    }

    private static boolean shown(Activity activity, int id) {
        // Only VISIBLE counts; both INVISIBLE and GONE give false.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The showing AlertDialog (not the progress HUD), waiting for it; null if none. */
    private static AlertDialog alert() {
        // A one-element array lets the lambda store the found dialog, since captured locals must
        // be effectively final.
        AlertDialog[] found = new AlertDialog[1];
        AppTestSupport.waitUntil(() -> {
            List<Dialog> dialogs = ShadowDialog.getShownDialogs();
            // Scans from newest to oldest, so the most recent showing AlertDialog is taken over
            // older ones that were dismissed.
            for (int i = dialogs.size() - 1; i >= 0; i--) {
                if (dialogs.get(i) instanceof AlertDialog && dialogs.get(i).isShowing()) {
                    // The assignment always yields a non-null value, so this stores the dialog and
                    // ends the wait in one step.
                    return (found[0] = (AlertDialog) dialogs.get(i)) != null;
                }
            }
            return false;
        }, 5000);
        // Null when no AlertDialog showed within 5000 ms, because the false result of waitUntil is
        // ignored.
        return found[0];
    }

    private static String message(Dialog dialog) {
        // android.R.id.message is the framework id of an AlertDialog's message TextView.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void detailShowsStateTimesAndBarcodeOrUploadButtonByState() throws Exception {
        // Registration 3 is expected to be "Attiva": barcode image and code shown, upload button
        // hidden.
        NFCActivity attiva = open(3);
        assertEquals("Attiva", text(attiva, R.id.statoIscrizioneTxt));
        assertTrue(text(attiva, R.id.txtOraInizio).matches("\\d\\d:\\d\\d"));
        assertTrue(text(attiva, R.id.txtOraFine).matches("\\d\\d:\\d\\d"));
        assertTrue(shown(attiva, R.id.imgBarcode));
        assertTrue(shown(attiva, R.id.barcodeTextView));
        assertEquals("BO00000003", text(attiva, R.id.barcodeTextView));
        assertFalse(shown(attiva, R.id.btnUploadPagamento));

        for (int iscid : new int[] {1, 2}) {
            // Registrations 1 and 2 are expected to show the upload button instead of the barcode.
            NFCActivity pagamento = open(iscid);
            assertTrue(shown(pagamento, R.id.btnUploadPagamento));
            assertFalse(shown(pagamento, R.id.imgBarcode));
            assertFalse(shown(pagamento, R.id.barcodeTextView));
        }

        // closed enrolment: no cancel
        assertTrue(shown(open(1), R.id.btnAnnulloIscrizione));
        // Registration 1 can be cancelled; registration 4 is expected to hide the cancel button.
        assertFalse(shown(open(4), R.id.btnAnnulloIscrizione));
    }

    @Test
    public void cancelConfirmsSendsTheRequestShowsSuccessGoesBackAndFreesThePlace() throws Exception {
        // Remaining places of the course getCorso(7, 1) returns, read before cancelling so the
        // freed place can be counted afterwards.
        int postiPrima = api.getCorso(7, 1).execute().body().getPostiRim();
        NFCActivity activity = open(1);

        activity.findViewById(R.id.btnAnnulloIscrizione).performClick();
        AlertDialog conferma = alert();
        assertEquals("Sei sicuro di voler annullare l'iscrizione?", message(conferma));
        conferma.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Waits until a different AlertDialog is showing, meaning the result dialog followed the
        // confirmation. Each alert() call itself waits up to 5 s.
        AppTestSupport.waitUntil(() -> alert() != conferma, 5000);
        AlertDialog esito = alert();
        assertEquals("Iscrizione annullata con successo", message(esito));
        esito.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the result dialog is expected to finish the activity.
        assertTrue(AppTestSupport.waitUntil(activity::isFinishing, 2000));

        // Cancelling must give back exactly one place.
        assertEquals(postiPrima + 1, api.getCorso(7, 1).execute().body().getPostiRim());
        // 404 shows the registration is gone on the server side.
        assertEquals(404, api.getIscrizione(1).execute().code());
    }

    @Test
    public void uploadAnsweredAfterTheScreenClosedShowsNothing() throws Exception {
        // Built through a controller instead of open, so the test can drive the lifecycle down to
        // destroy.
        ActivityController<NFCActivity> controller = Robolectric.buildActivity(NFCActivity.class,
                NFCActivity.openNFCActivity(ApplicationController.getInstance(), api.getIscrizione(1).execute().body())).setup();
        File picked = new File(controller.get().getCacheDir(), "ricevuta.png");
        // A 60x30 blank PNG in the cache dir serves as the picked receipt; its pixels do not
        // matter.
        ImageIO.write(new BufferedImage(60, 30, BufferedImage.TYPE_INT_RGB), "png", picked);
        // Delivering the crop result directly skips the chooser and crop screens and starts the
        // upload straight away.
        shadowOf(controller.get()).callOnActivityResult(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, Uri.fromFile(picked)));
        // The screen is destroyed while the upload is still pending, so its answer arrives after
        // the activity is gone.
        controller.pause().stop().destroy();
        int dialogs = ShadowDialog.getShownDialogs().size();

        // Polls the server until the registration reads "Verifica pagamento", meaning the upload
        // arrived. An IOException counts as not yet.
        assertTrue(AppTestSupport.waitUntil(() -> {
            try {
                return "Verifica pagamento".equals(api.getIscrizione(1).execute().body().getStatoiscanagrafica());
            } catch (java.io.IOException e) {
                return false;
            }
        }, 5000));
        // An extra 500 ms of idling lets the upload callback run. An unchanged dialog count means
        // nothing was shown for the destroyed screen.
        AppTestSupport.waitUntil(() -> false, 500);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void paymentUploadAsksPermissionCropsUploadsAndVediOpensTheStoredFile() throws Exception {
        NFCActivity activity = open(1);
        ShadowActivity shadow = shadowOf(activity);
        // Robolectric does not grant this permission by default, so the first click has to request
        // it.
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE};

        // permission missing: asked; denied -> error dialog, no picker
        activity.findViewById(R.id.btnUploadPagamento).performClick();
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        // 11 is the request code the activity uses for the storage permission.
        assertEquals(11, asked.requestCode);
        assertArrayEquals(storage, asked.requestedPermissions);
        // The denial is delivered directly, since Robolectric shows no system permission prompt.
        activity.onRequestPermissionsResult(11, storage, new int[] {PackageManager.PERMISSION_DENIED});
        assertNotNull(alert());
        // The only start for result recorded carries code 11, the same as the permission request,
        // and none follows it, so denial opened no chooser.
        assertEquals(11, shadow.getNextStartedActivityForResult().requestCode);
        assertEquals(null, shadow.getNextStartedActivityForResult());

        // granted -> picker
        shadowOf(activity.getApplication()).grantPermissions(storage);
        activity.onRequestPermissionsResult(11, storage, new int[] {PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertEquals(CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE, picker.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());

        File picked = new File(activity.getCacheDir(), "ricevuta.png");
        ImageIO.write(new BufferedImage(60, 30, BufferedImage.TYPE_INT_RGB), "png", picked);
        // Feeds the chooser's result back with the PNG's file URI as data; the activity is then
        // expected to start the crop screen.
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, crop.requestCode);
        // The real crop activity is run on the crop intent so it writes an actual cropped file and
        // result intent.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        ViewGroup content = cropper.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(1).performClick(); // "Ritaglia"
        Intent cropped = shadowOf(cropper).getResultIntent();
        // The cropped file's path is kept to compare its bytes with what the server later serves.
        File file = new File(CropImage.getActivityResult(cropped).getUri().getPath());
        // Handing the crop result to NFCActivity starts the upload.
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, cropped);

        TextView link = activity.findViewById(R.id.filePagamentoTxt);
        // The link text turns to "vedi" once the upload completes.
        assertTrue(AppTestSupport.waitUntil(() -> link.getText().toString().equals("vedi"), 5000));
        assertEquals(activity.getResources().getColor(R.color.link_color, null), link.getCurrentTextColor());
        assertEquals("Verifica pagamento", api.getIscrizione(1).execute().body().getStatoiscanagrafica());

        link.performClick();
        Intent view = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The file URL drops "v1/" from the API base URL: ".../v1/" becomes
        // ".../FileServlet?iscid=1".
        String expected = AppTestSupport.server.baseUrl().replace("v1/", "") + "FileServlet?iscid=1";
        assertEquals(expected, view.getDataString());
        // Downloads the stored file and compares it byte for byte with the cropped file, so the
        // server must hold exactly what was uploaded.
        HttpURLConnection connection = (HttpURLConnection) new URL(view.getDataString()).openConnection();
        try (InputStream in = connection.getInputStream()) {
            assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
        }
    }
}
