package it.talnolia.mobile.ordinedegliingegneri.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Patterns;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.io.File;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Helpers shared by the screens: e-mail check, dates, HTML text, multipart parts and the round
 * transformation for profile images.
 */
public class UtilityFunctions {

    public static boolean mailSyntaxCheck(String email) {
        // Pattern.matcher throws on null, so check for null first.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Formats a date given as a string of Unix seconds, in Italian and CET.
     * Example: "1700000000" with "HH:mm" gives "23:13".
     */
    public static String formattedDate(String unixSeconds, String pattern) {
        // A new formatter on each call, because SimpleDateFormat instances are not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.ITALIAN);
        sdf.setTimeZone(TimeZone.getTimeZone("CET"));
        // Long.parseLong throws NumberFormatException on null or non-numeric text. The
        // multiplication is done in long: 1700000000 × 1000 would overflow an int.
        return sdf.format(new Date(Long.parseLong(unixSeconds) * 1000));
    }

    public static Spanned gettHtmlText(String html) {
        // FROM_HTML_MODE_LEGACY exists from API 24; the one-argument form is for older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    /**
     * HTML text with the addresses matched by the mask turned into links; the links already in
     * the HTML are kept.
     */
    public static Spannable linkifyHtml(String html, int linkifyMask) {
        Spanned text = gettHtmlText(html);
        // The existing spans are collected first because Linkify.addLinks removes the URLSpans
        // already in the text; they are added back below.
        URLSpan[] currentSpans = text.getSpans(0, text.length(), URLSpan.class);

        SpannableString buffer = new SpannableString(text);
        Linkify.addLinks(buffer, linkifyMask);

        for (URLSpan span : currentSpans) {
            // The offsets from text still apply, because the buffer holds the same characters.
            buffer.setSpan(span, text.getSpanStart(span), text.getSpanEnd(span), 0);
        }
        return buffer;
    }

    public static RequestBody createPartFromString(String value) {
        // Sent as a plain form field with no file name.
        return RequestBody.create(MultipartBody.FORM, value);
    }

    /**
     * The file at the given file:// Uri as a multipart form part, its type guessed from the name.
     */
    public static MultipartBody.Part prepareFilePart(Context context, String partName, Uri fileUri) {
        File file = new File(fileUri.getPath());
        RequestBody requestFile = RequestBody.create(MediaType.parse(URLConnection.guessContentTypeFromName(file.getName())), file);
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }

    /**
     * Glide transformation that crops the image to a centred circle.
     */
    public static class CircleTransform extends BitmapTransformation {

        public CircleTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // For a 300×200 image: size 200, x 50, y 0, the centred 200×200 square.
            int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
            int x = (toTransform.getWidth() - size) / 2;
            int y = (toTransform.getHeight() - size) / 2;
            Bitmap squared = Bitmap.createBitmap(toTransform, x, y, size, size);

            // The pool may have no bitmap of this size and return null; a new bitmap is created
            // then.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            // Radius is half the side, so the circle touches all four edges. ARGB_8888 keeps an
            // alpha channel, so the corners can be transparent.
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            return result;
        }

        @Override
        public String getId() {
            // Glide's cache key: the same for every instance, since the transform takes no
            // parameters.
            return getClass().getName();
        }
    }
}
