/*
 * Draws a circular background into this drawable's bounds. draw paints only a filled white oval.
 * The protected helpers can add a black lower segment or a red ring 9px wide. All three use
 * getCircleBounds, so their shapes line up.
 */
package com.pelvovel.speedalert.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;

public class SpeedAlertBackgroundDrawable extends ShapeDrawable {

	@Override
	public void draw(final Canvas canvas) {
		drawWhiteBackground(canvas);
	}
	
	protected void drawWhiteBackground(final Canvas canvas) {
		final Paint whitePaint = new Paint();
		whitePaint.setColor(Color.WHITE);
		whitePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		canvas.drawOval(getCircleBounds(), whitePaint);
	}
	
	protected void drawBlackSegment(final Canvas canvas) {
		final Paint blackPaint = new Paint();
		blackPaint.setColor(Color.BLACK);
		blackPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		// The arc starts at 20 degrees and sweeps 140 degrees clockwise, from 3 o'clock, to end at
		// 160 degrees across the lower part. With useCenter false, only the area between the arc
		// and its chord is filled.
		canvas.drawArc(getCircleBounds(), 20, 140, false, blackPaint);
	}
	
	protected void drawRedOutline(final Canvas canvas) {
		final Paint redPaint = new Paint();
		redPaint.setColor(Color.RED);
		redPaint.setStrokeWidth(9);
		redPaint.setStyle(Paint.Style.STROKE);
		redPaint.setAntiAlias(true);
		canvas.drawOval(getCircleBounds(), redPaint);
	}

	// Leaves room for the 9px outline stroke
	private RectF getCircleBounds() {
		// For example, bounds of 100x100 give an oval from (0,0) to (91,91), and the oval always
		// starts at 0 whatever the bounds' left and top are.
		return new RectF(0, 0, this.getBounds().width() - 9, this.getBounds().height() - 9);
	}
}
