// Stand-in for the droid-fu library's WebImageView: a ViewSwitcher that shows a progress
// indicator until the image at its URL is loaded, then the image.
package com.github.droidfu.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ViewSwitcher;

import com.github.droidfu.imageloader.ImageLoader;

public class WebImageView extends ViewSwitcher implements ImageLoader.Callback {

    public static final int SCALE_GALLERY = 1;

    private final ImageView mImageView;
    private String mImageUrl;

    public WebImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImageView = new ImageView(context);
        addView(new ProgressBar(context));
        addView(mImageView);
    }

    public WebImageView(Context context, String imageUrl, int scaleType, Drawable progressDrawable,
            boolean autoLoad) {
        this(context, null);
        // The scaleType and progressDrawable arguments are ignored, so the image is always
        // centre-cropped behind a default progress bar, whereas droid-fu's view shows the given
        // progress drawable as its spinner.
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mImageUrl = imageUrl;
        if (autoLoad) {
            loadImage();
        }
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public void loadImage() {
        if (mImageUrl != null) {
            ImageLoader.start(mImageUrl, this);
        }
    }

    public void reset() {
        mImageUrl = null;
        mImageView.setImageDrawable(null);
        setDisplayedChild(0);
    }

    @Override
    public void onImageLoaded(String imageUrl, Bitmap bitmap) {
        if (bitmap != null && imageUrl.equals(mImageUrl)) {
            mImageView.setImageBitmap(bitmap);
            setDisplayedChild(1);
        }
    }
}
