/*
 * Draws the ImageView's usual content clipped to a circle centred in the view, then strokes a ring
 * around it when a border width is set. The constructor reads the border width and colour once
 * from the XML attributes, and onDraw rebuilds the clip path on every draw from the current size.
 */
package com.cydaren.zhangxiaobao.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cydaren.zhangxiaobao.R;

/**
 * 圆形头像：图片裁成圆形，可带边框（border_width / border_color）。
 */
public class CircleImageView extends ImageView {
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mClip = new Path();
	private final int mBorderWidth;

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
		// A width of 0, the default, draws no ring and lets the image fill the whole circle.
		mBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		mBorderPaint.setColor(a.getColor(R.styleable.CircleImageView_border_color, Color.BLACK));
		a.recycle();
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setStrokeWidth(mBorderWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
		mClip.reset();
		// The clip circle lies inside the border. For a 100x80 view, cx is 50, cy is 40 and r is
		// 40; with a 4 px border, the image is clipped to radius 36.
		mClip.addCircle(cx, cy, r - mBorderWidth, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(mClip);
		super.onDraw(canvas);
		// The canvas is restored before the ring is drawn, otherwise the clip would also cut away
		// the border.
		canvas.restore();
		if (mBorderWidth > 0) {
			// A stroke is centred on its circle, so radius r minus half the width fills the band
			// from 36 to 40 in that example, right against the clipped image.
			canvas.drawCircle(cx, cy, r - mBorderWidth / 2f, mBorderPaint);
		}
	}
}
