package ru.truba.touchgallery.loader;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.picasso.Picasso;

/**
 * One gallery page: an image view with a progress bar over it, loading one image URL.
 */
public class ItemHolder {

    /** The size a failed image is scaled to on retry: the screen's. */
    static int imageWidth, imageHeight;

    final Context context;
    final String imageUrl;
    final ImageView imageView;
    final ProgressBar progressBar;
    // Picasso keeps targets weakly, so the holder keeps it.
    private final ImageTarget target;

    public ItemHolder(Context context, String imageUrl, FrameLayout page) {
        this.context = context;
        this.imageUrl = imageUrl;
        // These statics are overwritten by every new holder, so a retry uses the newest screen
        // size.
        imageWidth = context.getResources().getDisplayMetrics().widthPixels;
        imageHeight = context.getResources().getDisplayMetrics().heightPixels;
        imageView = new ImageView(context);
        progressBar = new ProgressBar(context);
        // The image is added first, so the progress bar, added later, is drawn above it.
        page.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        page.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        target = new ImageTarget(this);
        // The load goes into the field-held target; an inline new ImageTarget could be collected
        // mid-load.
        Picasso.with(context).load(imageUrl).into(target);
    }
}
