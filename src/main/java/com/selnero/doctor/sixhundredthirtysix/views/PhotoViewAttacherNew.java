package com.selnero.doctor.sixhundredthirtysix.views;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Gives an ImageView pinch zoom, drag while zoomed and double-tap zoom (1x, 2.5x). Attaching
 * only installs the touch handling; the picture stays as laid out until it is touched.
 */
public class PhotoViewAttacherNew implements View.OnTouchListener {

	private static final float MAX_SCALE = 5f;
	private static final float DOUBLE_TAP_SCALE = 2.5f;

	private final ImageView imageView;
	private final Matrix baseMatrix = new Matrix();
	private final Matrix zoomMatrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;
	private Drawable preparedFor;
	private int preparedWidth, preparedHeight;

	public PhotoViewAttacherNew(ImageView imageView) {
		this.imageView = imageView;
		scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				float scale = getScale();
				if (scale * factor > MAX_SCALE)
					factor = MAX_SCALE / scale;
				else if (scale * factor < 1f)
					factor = 1f / scale;
				zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				apply();
				return true;
			}
		});
		gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				if (getScale() > 1f) {
					zoomMatrix.postTranslate(-dx, -dy);
					apply();
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (getScale() > 1f) {
					zoomMatrix.reset();
				} else {
					zoomMatrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
				}
				apply();
				return true;
			}
		});
		imageView.setOnTouchListener(this);
	}

	/**
	 * The zoom factor over the fitted picture (1 when not zoomed).
	 */
	public float getScale() {
		float[] values = new float[9];
		zoomMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Drawable drawable = imageView.getDrawable();
		if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0)
			return false;
		prepare(drawable);
		v.getParent().requestDisallowInterceptTouchEvent(getScale() > 1f || event.getPointerCount() > 1);
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}

	private void prepare(Drawable drawable) {
		int width = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
		int height = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
		if (drawable == preparedFor && width == preparedWidth && height == preparedHeight)
			return;
		preparedFor = drawable;
		preparedWidth = width;
		preparedHeight = height;
		RectF source = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		RectF target = new RectF(0, 0, width, height);
		baseMatrix.setRectToRect(source, target, Matrix.ScaleToFit.CENTER);
		zoomMatrix.reset();
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		apply();
	}

	private void apply() {
		keepInView();
		Matrix matrix = new Matrix(baseMatrix);
		matrix.postConcat(zoomMatrix);
		imageView.setImageMatrix(matrix);
	}

	/**
	 * Stops a zoomed picture from being dragged away from the view's edges.
	 */
	private void keepInView() {
		Drawable drawable = imageView.getDrawable();
		if (drawable == null)
			return;
		Matrix matrix = new Matrix(baseMatrix);
		matrix.postConcat(zoomMatrix);
		RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		matrix.mapRect(rect);
		float width = preparedWidth, height = preparedHeight;
		float dx = 0, dy = 0;
		if (rect.width() <= width)
			dx = (width - rect.width()) / 2 - rect.left;
		else if (rect.left > 0)
			dx = -rect.left;
		else if (rect.right < width)
			dx = width - rect.right;
		if (rect.height() <= height)
			dy = (height - rect.height()) / 2 - rect.top;
		else if (rect.top > 0)
			dy = -rect.top;
		else if (rect.bottom < height)
			dy = height - rect.bottom;
		zoomMatrix.postTranslate(dx, dy);
	}
}
