// Stand-in for TakePhoto (org.devio.takephoto), not served by any registry: the images of one take.
package org.devio.takephoto.model;

import java.util.List;

public class TResult {
    private final List<TImage> images;

    private TResult(List<TImage> images) {
        this.images = images;
    }

    public static TResult of(List<TImage> images) {
        return new TResult(images);
    }

    public List<TImage> getImages() {
        return images;
    }
}
