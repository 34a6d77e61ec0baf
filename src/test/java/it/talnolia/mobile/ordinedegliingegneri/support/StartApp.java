/*
 * A single Robolectric test that works as a launcher. It starts the server, optionally saves
 * credentials, opens SplashActivity and keeps following each activity it starts until one starts
 * nothing within 5 s. It then prints the landing screen's class and visible texts, plus any
 * showing dialog and the latest toast, and draws the screen into a PNG. If a dialog is showing it
 * is dimmed over the screen and centred. Native graphics mode makes the drawing produce real
 * pixels, and the fixed qualifier gives the screen a known size.
 */
package it.talnolia.mobile.ordinedegliingegneri.support;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import it.talnolia.mobile.ordinedegliingegneri.activities.SplashActivity;
import it.talnolia.mobile.ordinedegliingegneri.application.ApplicationController;
import it.talnolia.mobile.ordinedegliingegneri.network.request.LoginRequest;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (see README): starts the REST server stand-in, opens SplashActivity, follows the
 * activities it starts until the app lands, prints the landing screen's name and visible texts and saves
 * a screenshot. -Dstart.login=email:password saves those credentials first; -Dstart.screenshot=path.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @BeforeClass
    public static void server() throws IOException {
        // Prints the URL startServer returns: either the one it started or an ordine.baseUrl given
        // from outside.
        System.out.println("Server: " + AppTestSupport.startServer());
    }

    @Test
    public void start() throws IOException {
        // The empty default has no colon, so no credentials are saved and the splash is expected
        // to go to login.
        String login = System.getProperty("start.login", "");
        if (login.contains(":")) {
            LoginRequest credenziali = new LoginRequest();
            // Splits at the first colon, so the password may contain colons: "user:pa:ss" gives
            // email "user" and password "pa:ss".
            credenziali.setEmail(login.substring(0, login.indexOf(':')));
            credenziali.setPsw(login.substring(login.indexOf(':') + 1));
            ApplicationController.getInstance().saveCredenziali(credenziali);
        }
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Each follow waits up to 5 s; the first activity that starts nothing in that time is the
        // landing screen.
        for (Activity next; (next = AppTestSupport.follow(activity, 5000)) != null; ) {
            activity = next;
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Landed on: " + activity.getClass().getName());
        printTexts(root);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog still showing is printed and drawn; a dismissed latest dialog is ignored.
        View dialogView = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
        if (dialogView != null) {
            System.out.println("Dialog:");
            printTexts(dialogView);
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }

        // Sized from the decor view as laid out under w360dp-h640dp at xhdpi (density 2), so about
        // 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialogView != null) {
            // Black at alpha 0x80 darkens the screen by about half, as behind a modal dialog.
            canvas.drawARGB(0x80, 0, 0, 0);
            // Centres the dialog: with a root 720 wide and a dialog 600 wide, x moves by (720 -
            // 600) / 2 = 60.
            canvas.translate((root.getWidth() - dialogView.getWidth()) / 2f, (root.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
        }
        // Defaults to target/screenshot.png relative to the working directory; FileOutputStream
        // fails if the folder does not exist.
        File file = new File(System.getProperty("start.screenshot", "target/screenshot.png"));
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // Newlines are flattened so each view prints on one line.
            String text = textView.getText().toString().replace('\n', ' ');
            // An empty EditText prints its hint in brackets, so empty form fields still show up in
            // the output.
            if (text.isEmpty() && view instanceof EditText && textView.getHint() != null) {
                text = "[" + textView.getHint() + "]";
            }
            if (!text.trim().isEmpty()) {
                System.out.println("  " + view.getClass().getSimpleName() + ": " + text);
            }
        }
        // Recurses depth-first in child order, so texts print in layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
