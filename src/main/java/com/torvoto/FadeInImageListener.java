/*
 * Plays the fade_in animation on a grid image once the image loader reports that loading finished,
 * using the adapter's parent activity as the context for loading the animation.
 */
package com.torvoto;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class FadeInImageListener extends SimpleImageLoadingListener {
	final PhotoAdapter adapter;

	private final ImageView imageView;

	FadeInImageListener(PhotoAdapter photoAdapter, ImageView localImageView) {
		adapter = photoAdapter;
		imageView = localImageView;
	}

	@Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		Animation anim = AnimationUtils.loadAnimation(adapter.parent, R.anim.fade_in);
		// The animation targets the ImageView captured at construction, not the view argument
		// passed in by the loader.
		imageView.setAnimation(anim);
		anim.start();
	}

}
