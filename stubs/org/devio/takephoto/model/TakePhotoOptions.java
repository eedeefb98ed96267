// Stand-in for TakePhoto (org.devio.takephoto), not served by any registry: picking options.
package org.devio.takephoto.model;

public class TakePhotoOptions {
    /**
     * withOwnGallery is never read in this stub; when it is true, the library picks through its
     * own gallery.
     */
    private boolean withOwnGallery;

    public static class Builder {
        private final TakePhotoOptions options = new TakePhotoOptions();

        public Builder setWithOwnGallery(boolean withOwnGallery) {
            options.withOwnGallery = withOwnGallery;
            return this;
        }

        public TakePhotoOptions create() {
            return options;
        }
    }
}
