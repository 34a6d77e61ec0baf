// Stand-in for Android-Image-Cropper's CropImageView (com.theartofdev.edmodo:android-image-cropper):
// written for this project, not the original library. Only the Guidelines option type is used.
package com.theartofdev.edmodo.cropper;

/**
 * Not a View here, unlike the library's class.
 */
public class CropImageView {

    private CropImageView() {
    }

    public enum Guidelines {
        OFF,
        ON_TOUCH,
        ON
    }
}
