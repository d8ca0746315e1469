package com.renreria.inkcanvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.view.View;

import com.renreria.ink.boundary.BoundaryBuilder;
import com.renreria.ink.manipulation.Intersector;
import com.renreria.ink.path.PathChunk;
import com.renreria.ink.path.PathUtils;
import com.renreria.ink.path.SpeedPathBuilder;
import com.renreria.ink.rasterization.InkCanvas;
import com.renreria.ink.rasterization.Layer;
import com.renreria.inkcanvas.control.InkContext;
import com.renreria.inkcanvas.views.InkView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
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

    /**
     * A stroke begun with its predicted points heading down, then drawn right to its end, leaves
     * only the stroke on the layer the ink view puts on screen: the prediction is gone.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFinishedStrokeShowsNoPredictedPoints() throws Exception {
        InkView view = new InkView(RuntimeEnvironment.getApplication());
        view.initialize(null, new InkContext());
        view.onSurfaceTextureAvailable(new SurfaceTexture(0), 200, 100);
        SpeedPathBuilder builder = new SpeedPathBuilder();
        render(view, builder, PathUtils.Phase.BEGIN, 20, new float[] {20, 90, 20, 90});
        render(view, builder, PathUtils.Phase.MOVE, 60, new float[] {60, 50, 60, 50});
        render(view, builder, PathUtils.Phase.END, 100, new float[0]);

        Bitmap shown = shownLayer(view);
        assertEquals(Color.BLACK, shown.getPixel(60, 50));
        assertEquals(Color.TRANSPARENT, shown.getPixel(20, 80));
    }

    /** Adds a point at (x, 50) with its predicted points and draws them on the view. */
    private static void render(InkView view, SpeedPathBuilder builder, PathUtils.Phase phase, float x, float[] predicted) {
        FloatBuffer part = builder.addPoint(phase, x, 50, 0);
        builder.addPathPart(part, builder.getPathPartSize());
        builder.finishPreliminaryPath(FloatBuffer.wrap(predicted), predicted.length);
        PathChunk chunk = new PathChunk();
        PathChunk prediction = new PathChunk();
        builder.getCurrentPathChunk(chunk);
        builder.getPreliminaryPathChunk(prediction);
        view.renderStroke(phase, chunk, prediction);
    }

    /** The layer the view's ink canvas shows on screen. */
    private static Bitmap shownLayer(InkView view) throws Exception {
        Field canvas = InkView.class.getDeclaredField("inkCanvas");
        canvas.setAccessible(true);
        Field layer = InkCanvas.class.getDeclaredField("viewLayer");
        layer.setAccessible(true);
        Method bitmap = Layer.class.getDeclaredMethod("getBitmap");
        bitmap.setAccessible(true);
        return (Bitmap) bitmap.invoke(layer.get(canvas.get(view)));
    }
}
