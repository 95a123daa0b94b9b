// Stand-in for the Android Image Cropper's CropImageView (not served here): only its CropResult,
// the type the app reads a crop result as.
package com.theartofdev.edmodo.cropper;

import android.net.Uri;

public final class CropImageView {

    private CropImageView() {
    }

    /**
     * Holds only a Uri and an error, unlike the library's fuller CropResult.
     */
    public static class CropResult {
        private final Uri uri;
        private final Exception error;

        CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Exception getError() {
            return error;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
