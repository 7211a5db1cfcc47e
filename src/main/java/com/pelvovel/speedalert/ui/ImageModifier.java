/*
 * Describes an update to an ImageView: invisible() hides the view, and drawable(resId) shows it
 * with that drawable resource. Build one through a factory, then call apply on each view;
 * INVISIBLE still keeps the view's layout space.
 */
package com.pelvovel.speedalert.ui;

import android.view.View;
import android.widget.ImageView;

public final class ImageModifier {

	private Integer drawable;

	private ImageModifier(Integer drawable) {
		this.drawable = drawable;
	}

	public void apply(final ImageView imageView){
		if (drawable == null) {
			imageView.setVisibility(View.INVISIBLE);
		} else {
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageDrawable(imageView.getContext().getResources().getDrawable(drawable));
		}
	}

	// Static Methods

	public static ImageModifier invisible(){
		return new ImageModifier(null);
	}

	public static ImageModifier drawable(int resId){
		return new ImageModifier(resId);
	}

}
