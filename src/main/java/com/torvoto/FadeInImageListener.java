package com.torvoto;

import android.graphics.Bitmap;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

/**
 * Fades each image in once the loader has delivered it.
 */
final class FadeInImageListener extends com.b.a.b.a.i {
	final PhotoAdapter adapter;

	private final ImageView imageView;

	FadeInImageListener(PhotoAdapter photoAdapter, ImageView localImageView) {
		adapter = photoAdapter;
		imageView = localImageView;
	}

	@Override
    public void a(Bitmap loadedImage) {
		Animation anim = AnimationUtils.loadAnimation(adapter.parent, R.anim.fade_in);
		imageView.setAnimation(anim);
		anim.start();
	}

}
