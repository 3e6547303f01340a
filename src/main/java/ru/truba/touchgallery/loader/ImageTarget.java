package ru.truba.touchgallery.loader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.d.b.ak;
import com.d.b.aq;
import com.d.b.bi;

import ru.truba.touchgallery.ScaleTransformation;

/**
 * Receives the outcome of an image load and applies it to the holder's progress bar and image
 * view.
 */
class ImageTarget implements bi {

    final ItemHolder owner;

    ImageTarget(ItemHolder holder){
        owner = holder;
    }

    @Override
    public void b(Drawable drawable)
    {
    }

    @Override
    public void a(Bitmap bitmap, aq from)
    {
        // The bitmap has arrived, so the spinner is hidden before the image is shown.
        owner.progressBar.setVisibility(View.GONE);
        owner.imageView.setImageBitmap(bitmap);
    }

    @Override
    public void a(Drawable drawable){
        // Any exception from the retry is swallowed, leaving the view as it was.
        try {
            // Load the image again, scaled to the holder's size, straight into the view
            owner.imageView.setAdjustViewBounds(true);
            ak.a(owner.context)
                    .a(owner.imageUrl)
                    .a(new ScaleTransformation(ItemHolder.imageWidth, ItemHolder.imageHeight))
                    .a(owner.imageView, new LoadCallback(this));
        }
        catch(Exception x)
        {

        }
    }
};
