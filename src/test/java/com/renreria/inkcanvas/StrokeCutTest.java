package com.renreria.inkcanvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.View;

import com.renreria.ink.boundary.BoundaryBuilder;
import com.renreria.ink.manipulation.Intersector;
import com.renreria.inkcanvas.control.InkContext;
import com.renreria.inkcanvas.views.InkView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.nio.FloatBuffer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StrokeCutTest {

    /** A straight stroke of width 2 from (0, 50) to (100, 50), first and last point doubled. */
    private static Stroke line() {
        float[] xy = {0, 50, 0, 50, 25, 50, 50, 50, 75, 50, 100, 50, 100, 50};
        Stroke stroke = new Stroke(xy.length);
        stroke.copyPoints(FloatBuffer.wrap(xy), 0, xy.length);
        stroke.setStride(2);
        stroke.setWidth(2f);
        stroke.setInterval(0f, 1f);
        return stroke;
    }

    @Test
    public void strokeBoundsHoldItsPointsAndHalfItsWidth() {
        Stroke stroke = line();
        stroke.calculateBounds();
        assertEquals(new RectF(-1, 49, 101, 51), stroke.getBounds());
    }

    /**
     * An eraser of width 10 across x = 50 cuts the stroke into outside, inside, outside; the
     * outside parts, made into strokes the way the controller makes them, end 6 units before
     * and start 6 units after the eraser's middle (plus their round caps of radius 1).
     */
    @Test
    public void intersectorCutsTheStrokeWhereTheEraserCrossesIt() {
        Stroke stroke = line();
        stroke.calculateBounds();
        Intersector<Stroke> intersector = new Intersector<Stroke>();
        float[] eraser = {50, 0, 50, 0, 50, 100, 50, 100};
        intersector.setTargetAsStroke(FloatBuffer.wrap(eraser), 0, eraser.length, 2, 10f);

        Intersector.IntersectionResult result = intersector.intersectWithTarget(stroke);
        assertEquals(3, result.getCount());
        Intersector.IntervalIterator intervals = result.getIterator();
        Intersector.Interval before = intervals.next();
        Intersector.Interval inside = intervals.next();
        Intersector.Interval after = intervals.next();
        assertFalse(before.inside);
        assertTrue(inside.inside);
        assertFalse(after.inside);

        assertEquals(45f, piece(stroke, before).right, 0.1f);
        assertEquals(55f, piece(stroke, after).left, 0.1f);
    }

    private static RectF piece(Stroke stroke, Intersector.Interval interval) {
        int size = interval.toIndex - interval.fromIndex + stroke.getStride();
        Stroke piece = new Stroke(size);
        piece.copyPoints(stroke.getPoints(), interval.fromIndex, size);
        piece.setStride(stroke.getStride());
        piece.setWidth(stroke.getWidth());
        piece.setInterval(interval.fromValue, interval.toValue);
        piece.calculateBezierPath(new BoundaryBuilder());
        RectF bounds = new RectF();
        piece.getBezierPath().computeBounds(bounds, true);
        return bounds;
    }

    /**
     * On the transparent ink view the pad screen uses, a stroke shows where it lies, and once it
     * is erased from the context (as the eraser removes a stroke it covers) the next draw shows
     * nothing there.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anErasedStrokeLeavesTheTransparentInkView() {
        InkView view = new InkView(RuntimeEnvironment.getApplication());
        InkContext context = new InkContext();
        view.initialize(null, context);
        view.setBackgroundColorX(Color.TRANSPARENT);
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 100);
        Stroke stroke = line();
        stroke.setColor(Color.BLACK);
        stroke.calculateBezierPath(new BoundaryBuilder());
        context.getStrokesList().add(stroke);

        assertEquals(Color.BLACK, draw(view).getPixel(50, 50));
        context.getStrokesList().remove(stroke);
        assertEquals(Color.TRANSPARENT, draw(view).getPixel(50, 50));
    }

    private static Bitmap draw(InkView view) {
        Bitmap shown = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        view.getChildAt(0).draw(new Canvas(shown));
        return shown;
    }
}
