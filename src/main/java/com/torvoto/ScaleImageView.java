package com.torvoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * A view which scales up or down an image to fill the width of the screen. The
 * height width ratio is preserved. Width or height must be match_parent or a typical value i.e. > 0; This does
 * not work for wrap content as the view needs its final measurement in order to
 * scale the image.
 */
public class ScaleImageView extends ImageView {
	// flags setting if the view should fill the width of its parent
	private boolean fitWidth = false;

	// callback done when new images are set
	private FlagCallback imageChangeListener;

	public ScaleImageView(Context context) {
		super(context);
		initScaleType();
	}

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScaleType();
	}

	public ScaleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initScaleType();
	}

	private void initScaleType() {
		// FIT_START aligns the image to the top left, so any unused space ends up at the bottom or
		// right.
		setScaleType(ScaleType.FIT_START);
	}

	public FlagCallback getImageChangeListener() {
		return imageChangeListener;
	}

	// Code for scaling the picture to the device
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// If the width is bounded, scale the image to fit the width;
		// otherwise scale it to fit the height
		if (widthMode == MeasureSpec.EXACTLY
				|| widthMode == MeasureSpec.AT_MOST) {
			// A bounded width takes precedence. If both dimensions are UNSPECIFIED, no size can be
			// derived and measuring throws.
			fitWidth = true;
		} else if (heightMode == MeasureSpec.EXACTLY
				|| heightMode == MeasureSpec.AT_MOST) {
			fitWidth = false;
		} else {
			throw new IllegalStateException(
					"width or height needs to be set to match_parent or a specific dimension");
		}

		if (getDrawable() == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else if (fitWidth) {
			int dwidth = getDrawable().getIntrinsicWidth();
			int dheight = getDrawable().getIntrinsicHeight();

			// The drawable must report a positive intrinsic size, or this division fails. For
			// example, width 1080 with a 400x300 drawable gives height 810.
			int height = widthSize * dheight / dwidth;

			// ensure height doesn't go over the maximum height of the display
			// (also applicable if height is set for this imageview)
			if (heightSize > 0 && height > heightSize) {
				// scale down based on height instead
				widthSize = heightSize * dwidth / dheight;
				// For example, with heightSize 600, the width becomes 600*400/300 = 800 and the
				// height is capped at 600.
				height = heightSize;
			}

			setScaleType(ScaleType.FIT_START);

			setMeasuredDimension(widthSize, height);
		} else { // !fitWidth
			int diffHeights = 0;

			// subtract the vertical padding of the grandparent layout
			if (getParent() != null && getParent().getParent() != null) {
				diffHeights += ((View) (getParent().getParent()))
						.getPaddingTop();
				diffHeights += ((View) (getParent().getParent()))
						.getPaddingBottom();
			}

			int dwidth = getDrawable().getIntrinsicWidth();
			int dheight = getDrawable().getIntrinsicHeight();

			// Width and height both come from heightSize less the padding. For example,
			// heightSize 500, a 400x200 drawable and 20+20 padding give 920 x 460.
			int width = (heightSize - diffHeights) * dwidth / dheight;

			int height = heightSize - diffHeights;

			setMeasuredDimension(width, height);
		}
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		if (imageChangeListener != null) {
			// The listener receives true when the image is cleared and false when one is set.
			imageChangeListener.setFlag(bm == null);
		}
	}

	public void setImageChangeListener(FlagCallback listener) {
		this.imageChangeListener = listener;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		if (imageChangeListener != null) {
			imageChangeListener.setFlag(drawable == null);
		}
	}

	@Override
	public void setImageResource(int resId) {
		// Unlike the two setters above, this one does not notify the listener.
		super.setImageResource(resId);
	}

}
