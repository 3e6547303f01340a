package ru.truba.touchgallery;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Scales an image to fit inside width x height, keeping its aspect ratio.
 */
public class ScaleTransformation implements Transformation {

    private final int width;
    private final int height;

    public ScaleTransformation(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // The smaller ratio fits both sides, and it may enlarge. Example: 2000x1000 into 480x800
        // gives 0.24, so 480x240.
        float scale = Math.min((float) width / source.getWidth(), (float) height / source.getHeight());
        // Kept at 1 pixel or more, because createScaledBitmap rejects a zero size.
        int w = Math.max(1, Math.round(source.getWidth() * scale));
        int h = Math.max(1, Math.round(source.getHeight() * scale));
        // An unchanged size returns the source itself, unrecycled.
        if (w == source.getWidth() && h == source.getHeight()) {
            return source;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(source, w, h, true);
        // Picasso requires the source to be recycled when another bitmap is returned.
        source.recycle();
        return scaled;
    }

    @Override
    public String key() {
        // The key must change with the size, because Picasso caches transformed results under it.
        return "scale_" + width + "x" + height;
    }
}
