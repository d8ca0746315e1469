package com.selnero.doctor.sixhundredthirtysix.utilities;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;

/**
 * A coloured shape with a letter (or short text) in its middle, used where a person has no
 * picture. Made through {@link #builder()}: TextDrawable.builder().round().build("M", color).
 */
public class TextDrawable extends ShapeDrawable {

	private final Paint textPaint;
	private final String text;

	private TextDrawable(Builder builder, String text, int color) {
		super(builder.round ? new OvalShape() : new RectShape());
		this.text = text;
		getPaint().setColor(color);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(builder.textColor);
		textPaint.setFakeBoldText(builder.bold);
		textPaint.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setStyle(Paint.Style.FILL);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		Rect bounds = getBounds();
		int width = bounds.width(), height = bounds.height();
		textPaint.setTextSize(Math.min(width, height) / 2f);
		float baseline = bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2;
		canvas.drawText(text, bounds.exactCenterX(), baseline, textPaint);
	}

	@Override
	public void setAlpha(int alpha) {
		textPaint.setAlpha(alpha);
		super.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter filter) {
		textPaint.setColorFilter(filter);
		super.setColorFilter(filter);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	public static IShapeBuilder builder() {
		return new Builder();
	}

	/**
	 * Chooses the shape.
	 */
	public interface IShapeBuilder {
		IShapeBuilder textColor(int color);

		IShapeBuilder bold();

		IBuilder rect();

		IBuilder round();
	}

	/**
	 * Makes drawables of the chosen shape.
	 */
	public interface IBuilder {
		TextDrawable build(String text, int color);
	}

	private static class Builder implements IShapeBuilder, IBuilder {
		private boolean round;
		private boolean bold;
		private int textColor = Color.WHITE;

		@Override
		public IShapeBuilder textColor(int color) {
			textColor = color;
			return this;
		}

		@Override
		public IShapeBuilder bold() {
			bold = true;
			return this;
		}

		@Override
		public IBuilder rect() {
			round = false;
			return this;
		}

		@Override
		public IBuilder round() {
			round = true;
			return this;
		}

		@Override
		public TextDrawable build(String text, int color) {
			return new TextDrawable(this, text, color);
		}
	}
}
