package com.renreria.ink.rasterization;

import android.util.Log;

import com.renreria.ink.geometry.WRect;
import com.renreria.ink.path.PathBuilder;
import com.renreria.ink.path.PathChunk;
import com.renreria.ink.utils.Logger;

import java.nio.FloatBuffer;

/**
 * 
 * StrokeRenderer is an utility class allowing to create a stroke on the fly. Stroke points are added to
 * the renderer as they come (from the device) to be interpolated either interactively to the screen
 * or offline to a {@link Layer}.
 *<br><br>
 * When the stroke rendering is completed, any {@link com.renreria.ink.path.PathChunk} containing the {@link PathBuilder.PropertyName#Width} and {@link PathBuilder.PropertyName#Alpha} properties
 * is used to model the stroke, otherwise {@link StrokePaint#getWidth()} and {@link StrokePaint#getAlphaAsFloat()} are
 * respectively used.
 *
 */
public class StrokeRenderer implements Disposable {

    /**
     * Internal Log
     */
    private static final Logger logger = new Logger(StrokeRenderer.class, true);

    private static final int PHASE_NONE = -1;
    private static final int PHASE_RESET = 0;
    private static final int PHASE_READY_TO_BEGIN = 1;
    private static final int PHASE_DRAWING = 2;
    private static final int PHASE_FINISHED = 3;

    private int phase;
    private int stride;
    private StrokePaint strokePaint;
    private StrokePaint internalPaint;
    private StrokePaint prelimPaint;

    private StrokeJoin strokeJoin;
    private StrokeJoin prelimJoin;

    private boolean disposed;
    /*
     * drawnPointsArea summarizes the areas changed by drawStroke
     * since the last blend or preliminary drawing.
     */
    private WRect drawnPointsArea = new WRect(); // regular drawStroke

    /*
     * Union of the preliminary stroke areas drawn since the last blend.
     */
    private WRect drawnPrelimPointsArea = new WRect();

    /*
     * lastPrelimArea is the area of the LAST-RENDERED preliminary stroke
     * It is used to determine the area to read from the STROKE LAYER
     * in order to write a new preliminary stroke.
     */
    private WRect lastPrelimArea = new WRect();

    /*
     * Accumulated area of all points drawn into the stroke layer
     * since the last reset.
     */
    private WRect totalStrokeArea = new WRect();

    /*
     * Area needing blending (area of drawn-but-not-blended stroke and prelim)
     */
    private WRect strokeUpdatedArea = new WRect();
    /*
     * Clip area
     */
    private WRect strokeAndPrevPrelimArea = new WRect();

    private int width;
    private int height;
    private boolean strokeLayerIsManaged;
    private boolean strokeWithPreliminaryLayerIsManaged;

    private InkCanvas canvas;
    private boolean bNeedsBlending;
    private boolean bReadFromPrelimLayer;
    private Layer strokeLayer;
    private Layer strokeWithPreliminaryLayer;

    /**
     * Internal constructor
     * @param canvas
     * @param paint
     */
    private StrokeRenderer(InkCanvas canvas, StrokePaint paint) {
        this.canvas = canvas;

        internalPaint = new StrokePaint();
        strokePaint = new StrokePaint();
        // The paint is copied, so later changes to the caller's object have no effect until
        // setStrokePaint is called.
        strokePaint.copy(paint);
        strokeJoin = new StrokeJoin();
        prelimJoin = new StrokeJoin();
        prelimPaint = new StrokePaint();
        // PHASE_NONE makes the first draw call run reset(), which creates and clears the layers.
        phase = PHASE_NONE;
        disposed = false;

        strokeLayerIsManaged = false;
        strokeWithPreliminaryLayerIsManaged = false;
    }

    /**
     * Creates a {@link StrokeRenderer} with an attached Layer having the size provided in parameter.
     * The size doesn't need to match the size of the rendering surface (Screen or Layer) as long as the {@link #drawPoints(FloatBuffer, int, int, boolean)} and the {@link #drawPoints(FloatBuffer, int, int, int, boolean)} methods aren't used.
     * The Layer will be an offscreen layer used to blend the stroke.
     *
     * @param canvas a {@link InkCanvas} to perform the drawing operation to.
     * @param paint the paint defining properties of the new stroke line.
     * @param width the width of the attached {@link Layer}
     * @param height the height of the attached {@link Layer}
     * @param stride Used only with {@link #drawPoints(FloatBuffer, int, int, boolean)} and {@link #drawPoints(FloatBuffer, int, int, int, boolean)} methods
     */
    public StrokeRenderer(InkCanvas canvas, StrokePaint paint, int stride, int width, int height) {
        // The stride given here is the default for the drawPoints and drawPrelimPoints overloads
        // that take no stride.
        this(canvas, paint, width, height);
        this.stride = stride;
    }

    /**
     * Creates a {@link StrokeRenderer} with an attached Layer having the size provided in parameter.
     * The size doesn't need to match the size of the rendering surface (Screen or Layer)
     * The Layer will be an offscreen layer used to blend the stroke.
     *
     * @param canvas a {@link InkCanvas} to perform the drawing operation to.
     * @param paint the paint defining properties of the new stroke line.
     * @param width the width of the attached {@link Layer}
     * @param height the height of the attached {@link Layer}
     */
    public StrokeRenderer(InkCanvas canvas, StrokePaint paint, int width, int height) {
        // Width and height are used only when a layer is created lazily. They are never checked
        // against the target surface.
        this(canvas, paint);
        this.width = width;
        this.height = height;
    }

    /**
     * Creates a {@link StrokeRenderer} with the stride provided in parameter.
     *
     * @param canvas a {@link InkCanvas} to perform the drawing operation to.
     * @param paint the paint defining properties of the new stroke line.
     * @param stride used to draw Strokes with the {@link #drawPoints(FloatBuffer, int, int, boolean)} and {@link #drawPoints(FloatBuffer, int, int, int, boolean)} methods.
     */
    private StrokeRenderer(InkCanvas canvas, StrokePaint paint, int stride) {
        this(canvas, paint);
        this.stride = stride;
    }

    /**
     * Creates a {@link StrokeRenderer} with attached {@link Layer} provided in parameter.
     * This constructor is mainly used with the {@link #drawPoints(FloatBuffer, int, int, boolean)} and {@link #drawPoints(FloatBuffer, int, int, int, boolean)} methods.
     *
     * @param canvas a {@link InkCanvas} to perform the drawing operation to.
     * @param paint the paint defining properties of the new stroke line.
     * @param stride used to draw Strokes with the {@link #drawPoints(FloatBuffer, int, int, boolean)} and {@link #drawPoints(FloatBuffer, int, int, int, boolean)} methods.
     * @param strokeLayer the layer where to draw the stroke line.
     * @param strokeWithPreliminaryLayer either the layer where to draw the stroke line (with prelim) or a second layer used for the blending.
     */
    public StrokeRenderer(InkCanvas canvas, StrokePaint paint, int stride, Layer strokeLayer, Layer strokeWithPreliminaryLayer) {
        this(canvas, paint, strokeLayer, strokeWithPreliminaryLayer);
        this.stride = stride;
    }

    /**
     * Creates a {@link StrokeRenderer} with attached {@link Layer} provided in parameter.
     * This constructor is mainly used with the {@link #drawPath(PathChunk, float, float, boolean)} method.
     *
     * @param canvas a {@link InkCanvas} to perform the drawing operation to.
     * @param paint the paint defining properties of the new stroke line.
     * @param strokeLayer the layer where to draw the stroke line.
     * @param strokeWithPreliminaryLayer either the layer where to draw the stroke line (with prelim) or a second layer used for the blending.
     */
    public StrokeRenderer(InkCanvas canvas, StrokePaint paint, Layer strokeLayer, Layer strokeWithPreliminaryLayer) {
        this(canvas, paint);
        // Caller-supplied layers are not managed, so dispose() leaves them alive.
        this.strokeLayer = strokeLayer;
        this.strokeWithPreliminaryLayer = strokeWithPreliminaryLayer;
    }

    /**
     * Sets stroke paint to new.
     *
     * @param paint new <tt>StrokePaint</tt>.
     */
    public void setStrokePaint(StrokePaint paint) {
        // Copied into the stored paint. It takes effect at the start of the next stroke, because
        // internalPaint is only refreshed in PHASE_RESET.
        strokePaint.copy(paint);
    }

    /**
     * Clears all the current content and resets the renderer.
     *
     * @throws DisposableException if this Renderer has been already disposed.
     */
    public void reset() {
        // Reset is refused after disposal. This also blocks drawPoints and drawPath, which call
        // it.
        checkIsDisposed();
        bReadFromPrelimLayer = false;
        drawnPointsArea.setNaN();
        drawnPrelimPointsArea.setNaN();
        lastPrelimArea.setNaN();
        totalStrokeArea.setNaN();
        bNeedsBlending = false;
        // The stroke layer is created lazily at width by height when none was supplied. Such a
        // layer is owned here and is disposed with the renderer.
        validateStrokeLayer();
        canvas.clearLayer(strokeLayer);
        // The preliminary layer is cleared only if it already exists. It is created on first use
        // by drawPrelimPoints or by a blend.
        if (strokeWithPreliminaryLayer != null) {
            validateStrokeWithPreliminaryLayer();
            canvas.clearLayer(strokeWithPreliminaryLayer);
        }
        // PHASE_RESET makes the next draw call run the per-stroke setup again.
        phase = PHASE_RESET;
    }

    /**
     * Adds points to the stroke being created. Use {@code lastPart = true}
     * to mark the end of the stroke. You may use a single call to this
     * method to render a complete stroke, or make successive calls to
     * add more points to the same stroke. If a call with {@code lastPart = true}
     * was already made, this method calls the {@link #reset()} method before
     * drawing the new points to clear the current content and reset the renderer before drawing
     * the new points.
     * <br>
     * <i>N.B. If you have received a 'drawing' and a 'final' packages,
     * it's best to call this method *twice*, first with the 'drawing'
     * package, and then with the 'final' one.</i>
     * <br>
     * <b>Must be called on the OpenGL thread</b> that owns
     * the underlying target.
     * @param points points allocated in the direct wrapped buffer, must be in the order x,y,w(time),color,angle... whatever.
     * @param startIndex an index to the point buffer indicating where points start.
     * @param pointCount the number of the points (each consisting of stride number of floats).
     * @param stride defines amount of params for one point.
     * @param lastPart indicates if the stroke is finished.
     * @throws DisposableException if this StrokeRenderer has been already disposed.
     */
    public void drawPoints(FloatBuffer points, int startIndex, int pointCount, int stride, boolean lastPart) {
        // fromT 0 and toT 1 draw each point span in full.
        drawPoints(points, startIndex, pointCount,stride, 0, 1, lastPart);
    }

    /**
     * Adds points to the stroke being created. Use {@code lastPart = true}
     * to mark the end of the stroke. You may use a single call to this
     * method to render a complete stroke, or make successive calls to
     * add more points to the same stroke. If a call with {@code lastPart = true}
     * was already made, this method calls the {@link #reset()} method before
     * drawing the new points to clear the current content and reset the renderer before drawing
     * the new points.
     * <br>
     * <i>N.B. If you have received a 'drawing' and a 'final' packages,
     * it's best to call this method *twice*, first with the 'drawing'
     * package, and then with the 'final' one.</i>
     * <br>
     * <b>Must be called on the OpenGL thread</b> that owns
     * the underlying target.
     * @param points points allocated in the direct wrapped buffer, must be in the order x,y,w(time),color,angle... whatever.
     * @param startIndex an index to the point buffer indicating where points start.
     * @param pointCount the number of the points (each consisting of stride number of floats).
     * @param lastPart indicates if the stroke is finished.
     * @throws DisposableException if this StrokeRenderer has been already disposed.
     */
    public void drawPoints(FloatBuffer points, int startIndex, int pointCount, boolean lastPart) {
        drawPoints(points, startIndex, pointCount, stride, 0, 1, lastPart);
    }

    /**
     * Draws all the points of the path and finishes the stroke.
     *
     * @param path path to draw.
     *
     * @throws DisposableException if this StrokeRenderer has been already disposed.
     */
    public void drawFullPath(PathChunk path) {
        // Draws every point of the chunk and finishes the stroke, so the next call starts a new
        // one.
        drawPath(path, 0, 1, true, true);
    }

    /**
     * Draws the points added to the path being given over its whole [0, 1] interval.
     *
     * @param path to draw the stroke to.
     * @param finish indicates whether the end of the stroke should be rendered or not.
     * @throws DisposableException if this StrokeRenderer has been already disposed.
     */
    public void drawPath(PathChunk path, boolean finish) {
        drawPath(path, 0, 1, false, finish);
    }

    /**
     * Draws the path being given. If the {@code finish} parameter is set to true, the end of the stroke is rendered as well.
     * <br> {@code fromT} and {@code toT} parameters are used to draw only the part of the path defined by the [fromT...toT[ interval.
     * <br> Both parameters should be between [0, 1].
     * <br> The and parameters refer to the parameters of the PathFrame and not of the PathChunk.
     * <br>
     * <br> <i>N.B> If the PathChunk contains the {@link PathBuilder.PropertyName#Width width}  property, the points.interpolateFunction() will return points whose width values are not the points.BASE_WIDTH * StrokePaint.getWidth() (or the BASE_WIDTH if not available) but the interpolated width value common to this points.
     * The same goes for the {@link PathBuilder.PropertyName#Alpha alpha}  property which imposes the paint alpha or the actual alpha max value.</i>
     *
     * @param path to draw the stroke to.
     * @param fromT parameter representing a position on the path where the drawing should start.
     * @param toT parameter representing a position on the path where the drawing should stop.
     * @param finish indicates whether the end of the stroke should be rendered or not.
     * @throws DisposableException if this StrokeRenderer has been already disposed.
     */
    public void drawPath(PathChunk path, float fromT, float toT, boolean finish) {
        drawPath(path, fromT, toT, false, finish);
    }

    /**
     * Draws the path being given. If the {@code finish} parameter is set to true, the end of the stroke is rendered as well.
     * <br> {@code fromT} and {@code toT} parameters are used to draw only the part of the path defined by the [fromT...toT[ interval.
     * <br> Both parameters should be between [0, 1].
     * <br> The and parameters refer to the parameters of the PathFrame and not of the PathChunk.
     * <br>
     * <br> <i>N.B> If the PathChunk contains the {@link PathBuilder.PropertyName#Width width}  property, the points.interpolateFunction() will return points whose width values are not the points.BASE_WIDTH * StrokePaint.getWidth() (or the BASE_WIDTH if not available) but the interpolated width value common to this points.
     * The same goes for the {@link PathBuilder.PropertyName#Alpha alpha}  property which imposes the paint alpha or the actual alpha max value.</i>
     *
     * @param path to draw the stroke to.
     * @param fromT parameter representing a position on the path where the drawing should start.
     * @param toT parameter representing a position on the path where the drawing should stop.
     * @param drawAllPoints if true, all the points of the path are drawn, otherwise only the added ones.
     * @param finish indicates whether the end of the stroke should be rendered or not.
     * @throws DisposableException if this StrokeRenderer has been already disposed.
     */
    public void drawPath(PathChunk path, float fromT, float toT, boolean drawAllPoints, boolean finish) {
        checkIsDisposed();
        int stride = path.stride();
        int offset = 0;
        int numPoints;

        // drawAllPoints draws from the start of the chunk's buffer. Otherwise only the newly added
        // points are drawn, starting at the chunk's current position.
        if (drawAllPoints) {
            numPoints = path.totalPointsSize();
        } else {
            numPoints = path.addedPointsSize();
            offset = path.position();
        }

        // After a finished stroke, or before the first use, the next call starts a new stroke.
        // Layers and areas are cleared before drawing.
        if (phase == PHASE_FINISHED || phase == PHASE_NONE) {
            reset();
        }

        // Per-stroke setup runs once per stroke. Later calls in the same stroke keep the join and
        // paint state so that segments connect.
        if (phase == PHASE_RESET) {
            strokeJoin.reset();
            internalPaint.copy(strokePaint);

            // A Width or Alpha channel in the path format replaces the fixed paint value.
            // Otherwise the paint's width and alpha are applied to every point.
            if (path.pathFormat().hasProperty(PathBuilder.PropertyName.Width)) {
                internalPaint.useVariableWidth();
            } else {
                internalPaint.setWidth(strokePaint.getWidth());
            }

            if (path.pathFormat().hasProperty(PathBuilder.PropertyName.Alpha)) {
                internalPaint.useVariableAlpha();
            } else {
                internalPaint.setAlpha(strokePaint.getAlphaAsFloat());
            }

            // The preliminary paint is derived after the width and alpha choices, so the tail
            // matches the stroke. It never rounds its start, since it is attached to the committed
            // end.
            prelimPaint.copy(internalPaint);
            prelimPaint.setRoundCaps(false, true);
            phase = PHASE_READY_TO_BEGIN;
        }

        // With zero points nothing is drawn and the phase does not change. The only effects of the
        // call are a possible reset and the per-stroke setup.
        if (numPoints > 0) {
            // When everything has already been blended, restart the update area from the last
            // tail's area. The destination still shows that tail, so the next blend must cover it
            // to overwrite it.
            if (!bNeedsBlending) {
                strokeUpdatedArea.set(lastPrelimArea);
            }

            if (finish) {
                // Round the start only if this is the first segment of the stroke, meaning a
                // single call draws the whole stroke. The end is always rounded because the stroke
                // finishes here.
                internalPaint.setRoundCaps(phase == PHASE_READY_TO_BEGIN, true);
                phase = PHASE_FINISHED;
            } else {
                // Middle segments get no caps so they join seamlessly with the previous segment
                // through strokeJoin. The first unfinished segment gets only a start cap.
                if (phase == PHASE_DRAWING) {
                    internalPaint.setRoundCaps(false, false);
                } else {
                    internalPaint.setRoundCaps(true, false);
                    phase = PHASE_DRAWING;
                }
            }

            validateStrokeLayer();
            canvas.setTarget(strokeLayer);

            canvas.drawStroke(internalPaint, strokeJoin, path.points(), offset , numPoints , stride , fromT, toT);

            // drawnPointsArea keeps growing until the next blend or tail, while totalStrokeArea
            // keeps growing until reset. Both stay NaN (empty) until the first draw.
            drawnPointsArea.union(strokeJoin.getDirtyArea());
            totalStrokeArea.union(strokeJoin.getDirtyArea());
            bNeedsBlending = true;
        }
    }

    /**
     * Adds points to the stroke being created. Use {@code lastPart = true}
     * to mark the end of the stroke. You may use a single call to this
     * method to render a complete stroke, or make successive calls to
     * add more points to the same stroke. If a call with {@code lastPart = true}
     * was already made, this method calls the {@link #reset()} method before
     * drawing the new points to clear the current content and reset the renderer before drawing
     * the new points.
     * <br>
     * The resulted stroke will be rendered using the paint specified by {@link #setStrokePaint(StrokePaint)}.
     * <br>
     * <i>N.B. If you have received a 'drawing' and a 'final' packages,
     * it's best to call this method *twice*, first with the 'drawing'
     * package, and then with the 'final' one.</i>
     * @param points buffer of the points to draw.
     * @param lastPart indicates if the stroke is finished.
     * @throws DisposableException if this StrokeRenderer has been already disposed.
     */
    public void drawPoints(FloatBuffer points, int startIndex, int pointCount, float fromT, float toT, boolean lastPart) {
        drawPoints(points, startIndex, pointCount, stride, fromT, toT, lastPart);
    }

    /**
     * Adds points to the stroke being created. Use {@code lastPart = true}
     * to mark the end of the stroke. You may use a single call to this
     * method to render a complete stroke, or make successive calls to
     * add more points to the same stroke. If a call with {@code lastPart = true}
     * was already made, this method calls the {@link #reset()} method before
     * drawing the new points to clear the current content and reset the renderer before drawing
     * the new points.
     * <br>
     * The resulted stroke will be rendered using the paint specified by {@link #setStrokePaint(StrokePaint)}.
     * <br>
     * <i>N.B. If you have received a 'drawing' and a 'final' packages,
     * it's best to call this method *twice*, first with the 'drawing'
     * package, and then with the 'final' one.</i>
     * @param points buffer of the points to draw.
     * @param lastPart indicates if the stroke is finished.
     * @throws DisposableException if this StrokeRenderer has been already disposed.
     * @param stride
     */
    public void drawPoints(FloatBuffer points, int startIndex, int pointCount, int stride, float fromT, float toT, boolean lastPart) {

            checkIsDisposed();
            if (phase == PHASE_FINISHED || phase == PHASE_NONE) {
                reset();
            }

            if (phase == PHASE_RESET) {
                strokeJoin.reset(); // clear all memories from the last stroke and start from fresh
                internalPaint.copy(strokePaint);
                prelimPaint.copy(internalPaint);
                prelimPaint.setRoundCaps(false /* begin */, true/* end */);
                phase = PHASE_READY_TO_BEGIN;
            }

            if (pointCount > 0) {
                // Same rule as in drawPath: after a full blend, the area to update starts at the
                // previously shown preliminary tail, so that tail gets replaced.
                if (!bNeedsBlending) {
                    strokeUpdatedArea.set(lastPrelimArea);
                }
                if (lastPart) {
                    internalPaint.setRoundCaps(phase == PHASE_READY_TO_BEGIN/* begin */, true /* end */);
                    phase = PHASE_FINISHED;
                } else {
                    if (phase == PHASE_DRAWING) {
                        internalPaint.setRoundCaps(false /* begin */, false /* end */);
                    } else {
                        internalPaint.setRoundCaps(true /* begin */, false /* end */);
                        phase = PHASE_DRAWING;
                    }
                }
                validateStrokeLayer();
                canvas.setTarget(strokeLayer);

                canvas.drawStroke(internalPaint, strokeJoin, points, startIndex, pointCount, stride, fromT, toT);

                drawnPointsArea.union(strokeJoin.getDirtyArea());
                totalStrokeArea.union(strokeJoin.getDirtyArea());
                bNeedsBlending = true;
            }
    }

    /**
     * Lazily creates the stroke layer with the constructor's width and height. Only a layer
     * created here is marked as managed.
     */
    private void validateStrokeLayer() {
        if (strokeLayer == null) {
            strokeLayer = canvas.createLayer(width, height);
            strokeLayerIsManaged = true;
        }
    }

    /**
     * Same lazy creation for the preliminary layer. A layer passed to the constructor is never
     * marked as managed.
     */
    private void validateStrokeWithPreliminaryLayer() {
        if (strokeWithPreliminaryLayer == null) {
            strokeWithPreliminaryLayer = canvas.createLayer(width, height);
            strokeWithPreliminaryLayerIsManaged = true;
        }
    }

    /**
     * Adds temporary points for the 'preliminary' painting of the stroke.
     *
     * Calling this method is allowed right after one, and only once,
     * {@link #drawPoints(FloatBuffer, int, int, boolean)} call. Using this method is OPTIONAL. Normally it should be used to
     * generate one preliminary stroke after adding all the current portion of points to attach the
     * 'tail'.
     *
     * No preliminary stroke is drawn when the stroke ended (*lastPart* was passed
     * true to the last drawPoints call).
     * @param points buffer containing only preliminary points.
     * @throws DisposableException if this StrokeRenderer has been already disposed.
     */
    public void drawPrelimPoints(FloatBuffer points, int startIndex, int pointCount) {
        drawPrelimPoints(points, startIndex, pointCount, stride);
    }

    /**
     * Draws a preliminary set of points previously obtained with a {@link com.renreria.ink.path.PathBuilder}
     *
     * @param path representing the preliminary part of the path to be drawn.
     */
    public void drawPrelimPoints(PathChunk path) {
        // Draws only the points added since the chunk's current position, using the chunk's own
        // stride.
        drawPrelimPoints(path.points(), path.position(), path.addedPointsSize(), path.stride());
    }

    /**
     * Adds temporary points for the 'preliminary' painting of the stroke.
     *
     * Calling this method is allowed right after one, and only once,
     * {@link #drawPoints(FloatBuffer, int, int, boolean)} call. Using this method is OPTIONAL. Normally it should be used to
     * generate one preliminary stroke after adding all the current portion of points to attach the
     * 'tail'.
     *
     * No preliminary stroke is drawn when the stroke ended (*lastPart* was passed
     * true to the last drawPoints call).
     * @param points buffer containing only preliminary points.
     * @throws DisposableException if this StrokeRenderer has been already disposed.
     * @param stride
     */
    public void drawPrelimPoints(FloatBuffer points, int startIndex, int pointCount, int stride) {
        checkIsDisposed();
            // area to restore from the stroke layer before drawing the
            // new preliminary stroke:
            // { drawnPointsArea u lastPrelimArea }
            strokeAndPrevPrelimArea.set(drawnPointsArea);
            strokeAndPrevPrelimArea.union(lastPrelimArea);

            validateStrokeLayer();
            validateStrokeWithPreliminaryLayer();
            // The clip limits the overwrite copy to strokeAndPrevPrelimArea. For example, if the
            // new points cover a band at x 10..40 and the old tail covered x 40..60, only x 10..60
            // is refreshed.
            canvas.setTarget(strokeWithPreliminaryLayer, strokeAndPrevPrelimArea);

            // Copy the committed stroke over the region that was touched by new stroke points or
            // by the previous preliminary tail. This erases the old tail before a new one is
            // drawn, so tails never pile up in the preliminary layer.
            canvas.drawLayer(strokeLayer, null, BlendMode.BLENDMODE_OVERWRITE);

            // the clip was only needed for the copy above
            canvas.disableClipRect();
            strokeUpdatedArea.union(drawnPointsArea);
            // The copy above runs even when no tail follows. With no points, or after the stroke
            // has finished, the preliminary layer is left matching the stroke layer, which removes
            // any stale tail.
            if (pointCount > 0 && phase != PHASE_FINISHED) {
                // restart the updated area from the last preliminary area
                // if everything has been blended already
                if (!bNeedsBlending) {
                    strokeUpdatedArea.set(lastPrelimArea);
                }
                // Draw the preliminary stroke on top of the copied stroke layer,
                // continuing from the current join; only its end is rounded.
                prelimJoin.copy(strokeJoin);
                canvas.drawStroke(prelimPaint, prelimJoin, points, startIndex, pointCount, stride, 0, 1);
                lastPrelimArea.set(prelimJoin.getDirtyArea());
                drawnPrelimPointsArea.union(lastPrelimArea);
                strokeUpdatedArea.union(drawnPointsArea);
                strokeUpdatedArea.union(lastPrelimArea);
                // the drawn points are now accounted for in strokeUpdatedArea
                drawnPointsArea.setNaN();

                // From now on, blending reads from the preliminary layer using strokeUpdatedArea
                // instead of reading the stroke layer with drawnPointsArea. Only reset() sets this
                // back to false.
                bReadFromPrelimLayer = true;
                bNeedsBlending = true;
            }
    }

    /**
     * Returns the area of the stroke to blend. Corresponds to the area used by {@link #blendStrokeUpdatedArea(Layer, BlendMode)}.
     *
     * @return rectangle where the drawn {@link com.renreria.ink.path.PathChunk} needs to be blended into the user-drawing.
     */
    public WRect getStrokeUpdatedArea() {
        // The area returned here must match the layer blendStrokeUpdatedArea reads. When a tail
        // exists, the preliminary layer and strokeUpdatedArea are used together.
        if (bReadFromPrelimLayer) {
            return strokeUpdatedArea;
        }
        return drawnPointsArea;
    }

    /**
     * Returns the total area of the drawn {@link com.renreria.ink.path.PathChunk}.
     * @return rectangle where the drawn {@link com.renreria.ink.path.PathChunk} needs to be blended into the user-drawing
     */
    public WRect getTotalArea() {
        return totalStrokeArea;
    }

    /**
     * Draws the blending of {@link #getStrokeUpdatedArea()} to blend on the {@link Layer} provided in input.
     *
     * @param destLayer {@link com.renreria.ink.rasterization.Layer} which used for blending over.
     * @param blendMode {@link com.renreria.ink.rasterization.BlendMode} of the blending.
     */
    public void blendStrokeUpdatedArea(Layer destLayer, BlendMode blendMode) {
        Layer srcLayer;
        WRect area;

        // When a tail has been drawn, the preliminary layer holds the stroke plus its tail and is
        // the one to show. Otherwise the stroke layer alone is blended.
        if (bReadFromPrelimLayer) {
            validateStrokeWithPreliminaryLayer();
            srcLayer = strokeWithPreliminaryLayer;
            area = strokeUpdatedArea;
        } else {
            validateStrokeLayer();
            srcLayer = strokeLayer;
            area = drawnPointsArea;
        }

        // A null destination keeps whatever target the canvas already has.
        if (destLayer != null) {
            canvas.setTarget(destLayer);
        }
        canvas.setClipRect(area);

        canvas.drawLayer(srcLayer, blendMode);

        // These areas are cleared only after the draw. strokeUpdatedArea is kept, and the next
        // draw re-seeds it from lastPrelimArea.
        drawnPointsArea.setNaN();
        drawnPrelimPointsArea.setNaN();
        bNeedsBlending = false;
    }

    /**
     * Draws the blending of {@link #getTotalArea()} to blend on the {@link Layer} provided in input.
     *
     * @param destLayer {@link com.renreria.ink.rasterization.Layer} which used for blending over.
     * @param blendMode {@link com.renreria.ink.rasterization.BlendMode} of the blending.
     */
    public void blendStroke(Layer destLayer, BlendMode blendMode) {
        validateStrokeLayer();
        if (destLayer != null) {
            canvas.setTarget(destLayer);
        }
        // Blends the whole stroke since reset, clipped to the union of every drawn segment. This
        // method does not change blending state.
        canvas.setClipRect(totalStrokeArea);
        canvas.drawLayer(strokeLayer, blendMode);
    }

    /**
     * Forces the StrokeRenderer to use same seed for drawing same stroke.
     * In other words, anchoring points coordinates will be the same as in previous rendering of the same stroke.
     *
     * @param useSeed if true - previously chosen for this stroke seed will be used again.
     */
    public void setUseSeed(boolean useSeed) {
        // The seed belongs to strokeJoin, which is kept across reset() because only
        // strokeJoin.reset() runs at stroke start.
        strokeJoin.setUseSeed(useSeed);
    }

    /**
     * Sets seed for this stroke.
     *
     * @param seed seed to be used for current stroke.
     */
    public void setSeed(int seed) {
        strokeJoin.setSeed(seed);
    }

    @Override
    public boolean isDisposed() {
        // Once the disposed flag is true it stays true. Until then, the result is derived from
        // whether the managed layers have been disposed by someone else.
        if (!disposed) {
            boolean sld = strokeLayer != null && strokeLayer.isDisposed();
            boolean swpld = strokeWithPreliminaryLayer != null && strokeWithPreliminaryLayer.isDisposed();
            if (strokeLayerIsManaged && strokeWithPreliminaryLayerIsManaged) {
                disposed = sld && strokeWithPreliminaryLayerIsManaged;
            } else {
                //suppose at least one of the two layers is managed

                disposed = (strokeLayerIsManaged && sld) ||
                        (strokeWithPreliminaryLayerIsManaged && swpld);
            }
        }
        return disposed;
    }

    @Override
    public void dispose() throws DisposableException {
        // Disposing twice throws instead of being ignored.
        if (isDisposed()) throw new DisposableException("This StrokeRenderer has been already disposed.");

        // Only layers this renderer created are disposed. Layers supplied by the caller stay the
        // caller's responsibility.
        if (strokeLayerIsManaged) {
            if (strokeLayer != null && !strokeLayer.isDisposed()) {
                strokeLayer.dispose();
            }
        }
        if (strokeWithPreliminaryLayerIsManaged) {
            if (strokeWithPreliminaryLayer != null && !strokeWithPreliminaryLayer.isDisposed()) {
                strokeWithPreliminaryLayer.dispose();
            }
        }

        disposed = true;
    }

    /**
     * @return Paint used by current StrokeRenderer.
     */
    public StrokePaint getStrokePaint() {
        return strokePaint;
    }

    private void checkIsDisposed() throws DisposableException {
        if (isDisposed()) throw new DisposableException("This StrokeRenderer has been already disposed.");
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Only logs a warning. The GL resources cannot be released here because finalize runs off
        // the GL thread.
        if (!isDisposed()) {
            Log.e("WILL", "Warning: An undisposed StrokeRenderer has been garbage collected, which may lead to memory leaks or an unexpected behaviour! Please do your own housekeeping: call StrokeRenderer.dispose() on the GL thread.");
        }
    }
}
