package com.garvivik.market.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * Button whose label and look follow a download: text on a drawable, or a progress bar with the
 * text drawn over it.
 */
public class ProgressButton extends Button {
	private final Paint paint = new Paint();
	/** Percent shown by the bar; -1 shows the plain button. */
	private int progress = -1;
	private int trackColor;
	private int progressColor;

	public ProgressButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * str: string resource of the label; drawable: drawable resource of the background.
	 */
	public void setText(int str, int drawable) {
		progress = -1;
		setText(str);
		setBackgroundResource(drawable);
	}

	/**
	 * As setText(str, drawable), with color: colour resource of the text.
	 */
	public void setText(int str, int color, int drawable) {
		setText(str, drawable);
		setTextColor(getResources().getColorStateList(color));
	}

	/**
	 * str: string resource of the label; trackColor: colour resource of the bar's empty part;
	 * progress: percent done, 0 to 100; progressColor: colour resource of the filled part. The label
	 * takes the other part's colour on each part. Replaces the background drawable.
	 */
	public void setTextWithProgress(int str, int trackColor, int progress, int progressColor) {
		setText(str);
		setBackgroundDrawable(null);
		this.progress = progress;
		this.trackColor = getResources().getColorStateList(trackColor).getDefaultColor();
		this.progressColor = getResources().getColorStateList(progressColor).getDefaultColor();
		invalidate();
	}

	/**
	 * A click calls the listener's onAction.
	 */
	public void setOnProgressButtonListener(final OnActionListener listener) {
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onAction();
			}
		});
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (progress < 0) {
			super.onDraw(canvas);
			return;
		}
		int width = getWidth();
		int height = getHeight();
		int split = width * progress / 100;
		paint.setColor(progressColor);
		canvas.drawRect(0, 0, split, height, paint);
		paint.setColor(trackColor);
		canvas.drawRect(split, 0, width, height, paint);
		Paint textPaint = getPaint();
		String text = getText().toString();
		float x = (width - textPaint.measureText(text)) / 2;
		float y = (height - textPaint.descent() - textPaint.ascent()) / 2;
		drawText(canvas, text, x, y, 0, split, trackColor);
		drawText(canvas, text, x, y, split, width, progressColor);
	}

	private void drawText(Canvas canvas, String text, float x, float y, int left, int right, int color) {
		Paint textPaint = getPaint();
		textPaint.setColor(color);
		canvas.save();
		canvas.clipRect(left, 0, right, getHeight());
		canvas.drawText(text, x, y, textPaint);
		canvas.restore();
	}
}
