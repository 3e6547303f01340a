/*
 * Picasso target that shows a loaded bitmap in an ItemHolder's view and hides its progress bar,
 * and on failure retries the same URL scaled into the view.
 */
package ru.truba.touchgallery.loader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Picasso.LoadedFrom;
import com.squareup.picasso.Target;

import ru.truba.touchgallery.ScaleTransformation;

class ImageTarget implements Target {

    /**
     * The holder whose views every callback updates, fixed at construction.
     */
    final ItemHolder owner;

    ImageTarget(ItemHolder holder){
        owner = holder;
    }

    @Override
    public void onPrepareLoad(Drawable drawable)
    {
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, LoadedFrom from)
    {
        // The spinner is hidden before the bitmap appears.
        owner.progressBar.setVisibility(View.GONE);
        owner.imageView.setImageBitmap(bitmap);
    }

    @Override
    public void onBitmapFailed(Drawable drawable){
        try {
            // Load the image again, scaled to the holder's size, straight into the view
            owner.imageView.setAdjustViewBounds(true);
            // The retry loads into the ImageView itself, not this target, and passes this target
            // to a LoadCallback.
            Picasso.with(owner.context)
                    .load(owner.imageUrl)
                    .transform(new ScaleTransformation(ItemHolder.imageWidth, ItemHolder.imageHeight))
                    .into(owner.imageView, new LoadCallback(this));
        }
        catch(Exception x)
        {

        }
    }
}
