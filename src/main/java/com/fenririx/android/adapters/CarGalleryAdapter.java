/*
 * Supplies a Gallery with thumbnail views for a list of image URLs handed in through setImageUrls.
 * getView builds each cell once, as an 80×60 dip WebImageView centred inside a FrameLayout, and
 * keeps the image view in a ViewHolder tag. On every bind it resets the image view and starts
 * loading the URL for that position. The progress drawable must be set before cells are first
 * built, since it is passed only when a WebImageView is created.
 */
package com.fenririx.android.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;

import com.fenririx.android.R;
import com.fenririx.android.util.ViewUtils;
import com.github.droidfu.widgets.WebImageView;

import java.util.List;

public class CarGalleryAdapter extends BaseAdapter {
	private static final String TAG = "ECL:CarGalleryAdapter";

	private Context context;
	private List<String> imageUrls;
	private Drawable progressDrawable;
	
	public CarGalleryAdapter(Context context) {
		this.context = context;
	}

	public int getCount() {
		// With no list set, the gallery gets zero cells, and getItem likewise returns null.
		return imageUrls != null ? imageUrls.size() : 0;
	}

	public Object getItem(int position) {
		return imageUrls != null ? imageUrls.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public void setImageUrls(List<String> imageUrls) {
		// Stores the caller's list reference and does not call notifyDataSetChanged.
		this.imageUrls = imageUrls;
	}

	public List<String> getImageUrls() {
		return imageUrls;
	}
	
	public void setProgressDrawable(Drawable progressDrawable) {
	  this.progressDrawable = progressDrawable;  
	}
	
	public Drawable getProgressDrawable() {
	  return this.progressDrawable; 
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
	  final String imageUrl = (String) getItem(position);
	  final ViewHolder viewHolder;
	    final WebImageView webImageView;
	    
		if (convertView == null) {
		  final int widthInPx = (int) ViewUtils.dipToPx(context.getResources(), 80);
		  final int heightInPx = (int) ViewUtils.dipToPx(context.getResources(), 60);
		    webImageView = new WebImageView(context, null, WebImageView.SCALE_GALLERY, progressDrawable, false);
		    webImageView.setBackgroundResource(R.drawable.car_thumb_frame);
		    
		    final android.widget.FrameLayout.LayoutParams lp = new android.widget.FrameLayout.LayoutParams(widthInPx, heightInPx);
		    lp.gravity = Gravity.CENTER;
		    webImageView.setLayoutParams(lp);
            final FrameLayout container = new FrameLayout(context);
            // The container is the view the Gallery lays out, so it takes Gallery.LayoutParams,
            // while the inner image view takes FrameLayout params.
            container.setLayoutParams(new Gallery.LayoutParams(widthInPx, heightInPx));
            container.addView(webImageView, 0);
            convertView = container;
            convertView.setTag(viewHolder = new ViewHolder());
            viewHolder.webImageView = webImageView;
		} else {
		  viewHolder = (ViewHolder) convertView.getTag();
		  webImageView = viewHolder.webImageView;
		}
		
		try{
		  // Reset runs before the new URL is set on a recycled cell. Any Throwable from these
		  // three calls is printed and the cell is still returned.
		  webImageView.reset();
		  webImageView.setImageUrl(imageUrl);
		  webImageView.loadImage();
		} catch(Throwable ex) {
		  ex.printStackTrace();
		}
		
		return convertView;
	}
	
	private static final class ViewHolder {
	  private WebImageView webImageView;
	}
}
