// Stand-in for Android-Image-Cropper's CropImageActivity (com.theartofdev.edmodo:android-image-cropper):
// written for this project, not the original library. Views built in code: the picked image and
// a "Ritaglia" button. The button crops the image around its centre to the fixed aspect ratio
// (the whole image when the ratio is not fixed), writes it as a JPEG in the cache directory and
// finishes with RESULT_OK and the file:// Uri; on a failure it finishes with
// CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE and the exception. Back cancels.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CropImageActivity extends Activity {

    private Bitmap source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Button ritaglia = new Button(this);
        ritaglia.setText("Ritaglia");
        ritaglia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                crop();
            }
        });

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        layout.addView(ritaglia, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(layout);

        Uri uri = getIntent().getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE);
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            // No EXIF rotation is applied here, unlike the library, so a photo may show turned.
            source = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            source = null;
        }
        imageView.setImageBitmap(source);
    }

    private void crop() {
        Intent result = new Intent();
        try {
            if (source == null) {
                throw new IOException("Immagine non leggibile");
            }
            int width = source.getWidth();
            int height = source.getHeight();
            if (getIntent().getBooleanExtra(CropImage.CROP_IMAGE_EXTRA_FIX_ASPECT_RATIO, false)) {
                float ratio = (float) getIntent().getIntExtra(CropImage.CROP_IMAGE_EXTRA_ASPECT_X, 1)
                        / getIntent().getIntExtra(CropImage.CROP_IMAGE_EXTRA_ASPECT_Y, 1);
                if ((float) width / height > ratio) {
                    width = Math.round(height * ratio);
                } else {
                    height = Math.round(width / ratio);
                }
            }
            Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);

            File file = File.createTempFile("cropped", ".jpg", getCacheDir());
            try (FileOutputStream out = new FileOutputStream(file)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            result.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, Uri.fromFile(file));
            setResult(RESULT_OK, result);
        } catch (IOException e) {
            result.putExtra(CropImage.CROP_IMAGE_EXTRA_ERROR, e);
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result);
        }
        finish();
    }
}
