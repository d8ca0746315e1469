package com.selnero.doctor.sixhundredthirtysix.smartPen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Overlay laid over the pen canvas that shows where the smart pen is. The owner sets bitmapX,
 * bitmapY (canvas coordinates) and isRoute (pen on paper) for each point and calls invalidate();
 * the pen's position is drawn as a small dot, filled while writing and a ring while hovering.
 */
public class PenView extends View {

    public int bitmapX = -1;
    public int bitmapY = -1;
    public boolean isRoute = false;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PenView(Context context) {
        super(context);
        paint.setStrokeWidth(2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until the first point has arrived.
        if (bitmapX < 0 || bitmapY < 0)
            return;
        if (isRoute) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.RED);
            canvas.drawCircle(bitmapX, bitmapY, 4f, paint);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.BLUE);
            canvas.drawCircle(bitmapX, bitmapY, 8f, paint);
        }
    }
}
