/*
 * Tests the profile screen against the test server, restarted before each test. After logIn it
 * checks the fields shown for user 1, then walks the photo flow. A 300x200 PNG is written to the
 * cache and returned as the result of the ACTION_GET_CONTENT request; CropImageActivity is then
 * run on the intent the screen starts next, and its result is fed back the same way. The upload is
 * confirmed from the server's last recorded request and by downloading the stored image.
 */
package it.talnolia.mobile.ordinedegliingegneri.profilo;

import static it.talnolia.mobile.ordinedegliingegneri.support.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import it.talnolia.mobile.ordinedegliingegneri.R;
import it.talnolia.mobile.ordinedegliingegneri.activities.ProfiloActivity;
import it.talnolia.mobile.ordinedegliingegneri.support.AppTestSupport;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.List;
import javax.imageio.ImageIO;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProfiloActivityTest {

    @BeforeClass
    public static void server() throws IOException {
        AppTestSupport.startServer();
    }

    @Before
    public void freshServer() throws IOException {
        AppTestSupport.restartServer();
    }

    /**
     * Throws ClassCastException if the id does not name a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheUserDataAndUploadsThePickedPhotoCroppedSquare() throws IOException {
        AppTestSupport.logIn();
        ProfiloActivity activity = Robolectric.buildActivity(ProfiloActivity.class).setup().get();
        // Expected values are those the server holds for the logged-in user.
        assertEquals("Mario", text(activity, R.id.nomeTxt));
        assertEquals("Rossi", text(activity, R.id.cognomeTxt));
        assertEquals("05/03/1980", text(activity, R.id.dataTxt));
        assertEquals("mario.rossi@example.com", text(activity, R.id.emailTxt));

        File foto = new File(activity.getCacheDir(), "foto.png");
        // A blank image is enough; only its size matters for the crop check below.
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", foto);
        activity.findViewById(R.id.rlFoto).performClick();
        ShadowActivity.IntentForResult scelta = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, scelta.intent.getAction());
        // Simulates the picker returning the file's Uri with RESULT_OK; the next started activity
        // must then be the crop request.
        shadowOf(activity).receiveResult(scelta.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(foto)));

        ShadowActivity.IntentForResult ritaglio = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, ritaglio.requestCode);
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, ritaglio.intent).setup().get();
        ((ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        // The crop's result code and intent are passed back as if the system delivered them to the
        // profile screen.
        shadowOf(activity).receiveResult(ritaglio.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        List<JsonObject> richieste = AppTestSupport.server.richieste;
        // The upload is recognized as a last recorded request that has a platform field; the 5000
        // ms wait covers the asynchronous send.
        assertTrue(waitUntil(() -> !richieste.isEmpty() && richieste.get(richieste.size() - 1).has("platform"), 5000));
        assertEquals("Android", richieste.get(richieste.size() - 1).get("platform").getAsString());
        assertEquals("1", richieste.get(richieste.size() - 1).get("id").getAsString());
        // The server stores the cropped image: square, the short side of the 300x200 pick.
        BufferedImage caricata = ImageIO.read(new URL(AppTestSupport.server.baseUrl().replace("v1/", "immagini/profilo/1")));
        assertEquals(200, caricata.getWidth());
        assertEquals(200, caricata.getHeight());
        // The answer is a URL: the progress dialog closes and no message dialog follows.
        assertTrue(waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000));
    }
}
