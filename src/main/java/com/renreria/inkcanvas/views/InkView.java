/*
 * Draws ink in two stacked layers, each a child of this FrameLayout. At the bottom is a plain
 * Android View: its onDraw paints every stored Stroke's Bezier path into a cached bitmap and draws
 * that bitmap through a transformation matrix. On top is a transparent TextureView whose surface
 * backs a GL InkCanvas with three layers. Live stroke chunks arrive through renderStroke and go
 * through the InkRenderingHandler to drawStroke. drawStroke composes finished strokes (viewLayer)
 * and the stroke in progress into currentFrameLayer, and renderView copies that onto screenLayer.
 * initialize must run before the surface appears, and setStrokePaint needs both the surface and a
 * DrawingContext.
 */
package com.renreria.inkcanvas.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.renreria.ink.path.PathChunk;
import com.renreria.ink.path.PathUtils;
import com.renreria.ink.rasterization.BlendMode;
import com.renreria.ink.rasterization.InkCanvas;
import com.renreria.ink.rasterization.Layer;
import com.renreria.ink.rasterization.SolidColorBrush;
import com.renreria.ink.rasterization.StrokePaint;
import com.renreria.ink.rasterization.StrokeRenderer;
import com.renreria.ink.rendering.EGLRenderingContext;
import com.renreria.inkcanvas.Stroke;
import com.renreria.inkcanvas.control.InkContext;
import com.renreria.inkcanvas.control.InkRenderingHandler;
import com.renreria.inkcanvas.control.InkingListener;

public class InkView extends FrameLayout implements TextureView.SurfaceTextureListener {
    private TextureView textureView;
    private Paint pathPaint;
    private int canvasBackgroundColor;
    private View androidCanvasView;
    /**
     * Passed by reference from setTransformationMatrix and used only when onDraw draws
     * bitmapCache, so it moves or scales only the Android-drawn strokes.
     */
    private Matrix transformationMatrix;
    /**
     * Created on the first onDraw after initialize, using that canvas's size, and never recreated,
     * so later view resizes keep the first size.
     */
    private Bitmap bitmapCache;
    private Canvas canvasCache;

    private static final int DEFAULT_BACKGROUND_COLOR = Color.WHITE;
    private static final int DEFAULT_INKING_COLOR = Color.BLACK;
    private float strokeWidth;
    private float eraserWidth;
    private static final int CLEAR_COLOR = Color.TRANSPARENT;

    private boolean bAllowDrawing = true;

    private InkCanvas inkCanvas;
    private Layer viewLayer;
    /**
     * viewLayer with the in-progress stroke blended on top; renderView copies it to the screen.
     */
    private Layer currentFrameLayer;
    // The layer the canvas shows; viewLayer holds only the finished strokes.
    private Layer screenLayer;

    /**
     * Set once by initialize; until then onDraw paints only the background and invalidate skips
     * the child view.
     */
    private boolean bInitialized = false;
    private DrawingContext drawingContext;

    private StrokeRenderer strokeRenderer;
    private StrokePaint paint;
    private InkingListener inkingListener;
    private InkContext inkContext;

    private Matrix cacheTransformationMatrix;
    /**
     * Forces the phase of the first chunk drawStroke ever receives to BEGIN; only the constructors
     * set it to true, so this happens once per view.
     */
    private boolean first;
    boolean bFirstSetMx = true;
    private static final boolean DEBUG = false;

    /**
     * Dispatches rendering calls on the SurfaceTexture
     */
    private InkRenderingHandler inkRenderingHandler;

    /**
     * All four constructors only set defaults; no child views or GL objects exist until initialize
     * and the surface callback.
     */
    public InkView(Context context) {
        super(context);
        canvasBackgroundColor = CLEAR_COLOR;
        pathPaint = new Paint();
        transformationMatrix = new Matrix();
        cacheTransformationMatrix = new Matrix();
        first = true;
    }

    public InkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        canvasBackgroundColor = CLEAR_COLOR;
        pathPaint = new Paint();
        transformationMatrix = new Matrix();
        cacheTransformationMatrix = new Matrix();
        first = true;
    }

    public InkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        canvasBackgroundColor = CLEAR_COLOR;
        pathPaint = new Paint();
        transformationMatrix = new Matrix();
        cacheTransformationMatrix = new Matrix();
        first = true;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public InkView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        canvasBackgroundColor = CLEAR_COLOR;
        pathPaint = new Paint();
        transformationMatrix = new Matrix();
        cacheTransformationMatrix = new Matrix();
        first = true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Builds the bottom child view, whose onDraw redraws the stored strokes in Android's own
     * drawing.
     */
    private View createCanvasView() {
        View canvas = new View(getContext()) {

            private Path tempPath = new Path();

            @Override
            protected void onFinishInflate() {
                super.onFinishInflate();
            }


            @Override
            protected void onDraw(Canvas canvas) {
                super.onDraw(canvas);

                if(bInitialized){
                    if (canvasCache == null)
                    {
                        // ARGB_8888 keeps an alpha channel, so a transparent background stays
                        // transparent in the cache.
                        bitmapCache = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
                        canvasCache = new Canvas(bitmapCache);
                    }
                    pathPaint.setColor(canvasBackgroundColor);
                    // SRC replaces pixels outright, alpha included, so a CLEAR_COLOR background
                    // really empties the cache instead of blending nothing over old strokes.
                    canvasCache.drawColor(canvasBackgroundColor, PorterDuff.Mode.SRC);

                    // From API 28 clipRect rejects Region.Op.REPLACE, so only the one-argument
                    // form is used there.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        canvasCache.clipRect(new Rect(0, 0, canvas.getWidth(), canvas.getHeight()));
                    }
                    else {
                        canvasCache.clipRect(new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), Region.Op.REPLACE);
                    }
                    Paint debugPaint = new Paint();
                    debugPaint.setColor(Color.GREEN);
                    debugPaint.setAlpha(50);

                    // When stored strokes exist, the GL layers are cleared first, the strokes are
                    // repainted on the Android side in their own colors, and then the GL renderer
                    // is reset.
                    if (inkContext.getStrokesList().size() > 0)
                    {
                        inkRenderingHandler.handleClearStrokes();
                        canvasCache.drawColor(canvasBackgroundColor);
                        for (Stroke det : inkContext.getStrokesList())
                        {
                            pathPaint.setColor(det.getColor());

                            canvasCache.drawPath(det.getBezierPath(), pathPaint);
                        }
                        inkRenderingHandler.handleResetStrokeRenderer();
                    }

                    // Each stroke's color may have set a lower alpha on pathPaint; restoring 255
                    // draws the cache bitmap at full opacity.
                    pathPaint.setAlpha(255);
                    canvas.drawBitmap(bitmapCache, transformationMatrix, pathPaint);

                    // inkCanvas is null until the surface is available, so the GL refresh is
                    // skipped before that.
                    if (inkCanvas != null)
                        inkRenderingHandler.handleRenderView();
                }
                else{
                    // Before initialize there is no cache, so only a background-colored rectangle
                    // is drawn.
                    pathPaint.setColor(canvasBackgroundColor);
                    canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), pathPaint);
                }

            }
        };
        canvas.setDrawingCacheEnabled(false);
        canvas.setDrawingCacheBackgroundColor(Color.TRANSPARENT);

        canvas.setBackgroundColor(Color.TRANSPARENT);
        canvas.setWillNotCacheDrawing(true);
        canvas.setScrollContainer(false);
        pathPaint.setAntiAlias(true);

        return canvas;
    }

    /**
     * Runs once. Later calls keep the first listener and context and return true. The TextureView
     * is added after the canvas view so it sits on top, and setOpaque(false) lets the
     * Android-drawn strokes show through.
     */
    public boolean initialize(final OnViewLifecycleListener viewLifecycleListener, InkContext context)
    {
        if (!bInitialized)
        {
            FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

            textureView = new TextureView(getContext());
            textureView.setOpaque(false);
            textureView.setSurfaceTextureListener(this);

            androidCanvasView = createCanvasView();
            addView(androidCanvasView, layoutParams);
            addView(textureView, layoutParams);

            inkContext = context;
            setWillNotDraw(false);

            inkRenderingHandler = new InkRenderingHandler()
            {
                // Runs once the TextureView surface exists. All layers use the surface size, and
                // onSurfaceTextureSizeChanged does nothing, so they keep their first size.
                @Override
                public void onSurfaceAvailable(SurfaceTexture surface, int width, int height)
                {
                    // Runs once the TextureView surface exists. All layers use the surface size,
                    // and onSurfaceTextureSizeChanged does nothing, so they keep their first size.
                    inkCanvas = InkCanvas.create(surface, new EGLRenderingContext.EGLConfiguration());
                    screenLayer = inkCanvas.createViewLayer(width, height);
                    viewLayer = inkCanvas.createLayer(width, height);
                    currentFrameLayer = inkCanvas.createLayer(width, height);

                    inkCanvas.clearLayer(currentFrameLayer, canvasBackgroundColor);

                    SolidColorBrush brush = new SolidColorBrush();
                    paint = new StrokePaint();

                    paint.setStrokeBrush(brush);
                    paint.setColor(DEFAULT_INKING_COLOR);
                    // The default width of 10 is not copied into strokeWidth, so getStrokeWidth
                    // returns 0 until setStrokePaint is called.
                    paint.setWidth(10);

                    strokeRenderer = new StrokeRenderer(inkCanvas, paint, width, height);

                    // Called only after paint and strokeRenderer exist, so the listener can safely
                    // call setStrokePaint.
                    if (viewLifecycleListener != null)
                    {
                        viewLifecycleListener.onInitialized(InkView.this);
                    }
                    renderView();
                }

                @Override
                public boolean onSurfaceDestroyed(SurfaceTexture surfaceTexture)
                {
                    // Returning true tells the TextureView it may release the SurfaceTexture
                    // itself.
                    releaseResources();
                    return true;
                }

                @Override
                public void onDrawStroke(PathUtils.Phase phase, PathChunk pathChunk, PathChunk preliminaryPathChunk)
                {
                    drawStroke(phase, pathChunk, preliminaryPathChunk);
                    renderView();
                }

                @Override
                public void onClearStrokes()
                {
                    clearStrokes();
                }

                @Override
                public void onResetStrokeRenderer()
                {
                    // Null before the surface is ready and after releaseResources.
                    if (strokeRenderer == null)
                        return;
                    // Blends what the renderer holds into viewLayer, then rebuilds the current
                    // frame as a cleared layer with viewLayer drawn over it.
                    strokeRenderer.reset();
                    strokeRenderer.blendStroke(viewLayer, BlendMode.BLENDMODE_NORMAL);

                    inkCanvas.setTarget(currentFrameLayer);
                    inkCanvas.clearColor();
                    inkCanvas.drawLayer(viewLayer, BlendMode.BLENDMODE_NORMAL);
                }

                @Override
                public void onRenderView()
                {
                    renderView();
                }
            };



            bInitialized = true;
        }

        return bInitialized;
    }

    /**
     * Empties both GL layers and pushes the empty frame to the screen; if the surface is not
     * ready, the exception from the null inkCanvas is only printed.
     */
    private void clearStrokes()
    {
        try
        {
            inkCanvas.setTarget(currentFrameLayer);
            inkCanvas.clearColor();

            inkCanvas.setTarget(viewLayer);
            inkCanvas.clearColor();

            inkRenderingHandler.handleRenderView();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    /**
     * Only stores the color, which the next onDraw and later clears use; the handler call rebuilds
     * the GL frame.
     */
    public void setBackgroundColorX(int color) {
        canvasBackgroundColor = color;
        if (inkRenderingHandler != null)
            inkRenderingHandler.handleResetStrokeRenderer();
    }

    public int getBackgroundColor() {
        return canvasBackgroundColor;
    }


    public float getStrokeWidth() {
        return strokeWidth;
    }


    /**
     * Copies the given paint into the view's own paint. The surface must already exist (this.paint
     * and strokeRenderer are made there), and setDrawingContext must have been called, or this
     * throws.
     */
    public void setStrokePaint(StrokePaint paint) {
        this.paint.copy(paint);
        strokeWidth = paint.getWidth();
        validateDrawingOperation();
        strokeRenderer.setStrokePaint(this.paint);
        inkRenderingHandler.handleResetStrokeRenderer();
    }

    public StrokePaint getStrokePaint() {
        return this.paint;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, final int width, final int height) {
        inkRenderingHandler.handleSurfaceAvailable(surfaceTexture, width, height);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        // Do nothing
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        return inkRenderingHandler.handleSurfaceDestroyed(surfaceTexture);
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // Do nothing
    }

    /**
     * Entry point for input; each chunk goes through the handler to drawStroke and then
     * renderView.
     */
    public void renderStroke(PathUtils.Phase phase, PathChunk pathChunk, PathChunk preliminaryPathChunk)
    {
        inkRenderingHandler.handleDrawStroke(phase, pathChunk, preliminaryPathChunk);
    }

    /**
     * Phase decides the work. BEGIN or MOVE redraws only the stroke's updated rectangle of the
     * current frame. Any other phase bakes the whole stroke into viewLayer and rebuilds the full
     * frame.
     */
    private void drawStroke(PathUtils.Phase phase, PathChunk pathChunk, PathChunk preliminaryPathChunk)
    {
        if(first){
            phase = PathUtils.Phase.BEGIN;
            first = false;
        }
        // The boolean tells the renderer this is the stroke's last chunk when the phase is END.
        strokeRenderer.drawPath(pathChunk, phase == PathUtils.Phase.END);


        // Preliminary points are a look-ahead drawn only mid-stroke; at END the final path
        // replaces them.
        if (phase != PathUtils.Phase.END && preliminaryPathChunk != null && preliminaryPathChunk.points() != null)
        {
            strokeRenderer.drawPrelimPoints(preliminaryPathChunk);
        }

        // Stroke in progress: refresh only the updated area of the current frame
        if (phase == PathUtils.Phase.BEGIN || phase == PathUtils.Phase.MOVE)
        {
            // Limiting the target to the updated area means only that rectangle is cleared and
            // recomposed, not the whole layer.
            inkCanvas.setTarget(currentFrameLayer, strokeRenderer.getStrokeUpdatedArea());

            inkCanvas.clearColor(CLEAR_COLOR);
            inkCanvas.drawLayer(viewLayer, BlendMode.BLENDMODE_NORMAL);
            strokeRenderer.blendStrokeUpdatedArea(currentFrameLayer, BlendMode.BLENDMODE_NORMAL);
        }
        else
        {
            // Stroke is completed, so blend it with current frame
            strokeRenderer.blendStroke(viewLayer, BlendMode.BLENDMODE_NORMAL);

            // Update current frame
            inkCanvas.setTarget(currentFrameLayer);
            inkCanvas.clearColor(CLEAR_COLOR);
            inkCanvas.drawLayer(viewLayer, BlendMode.BLENDMODE_NORMAL);
        }
    }


    private void validateDrawingOperation() {
        drawingContext.validateDrawingOperation();
    }

    /**
     * Pushes the composed current frame to the layer the canvas shows; exceptions, such as a null
     * inkCanvas after release, are printed, not thrown.
     */
    private void renderView()
    {
        try
        {
            // Update the view
            inkCanvas.setTarget(screenLayer);

            // OVERWRITE replaces what the screen shows with the composed frame instead of blending
            // over it; the new frame already includes viewLayer's content.
            inkCanvas.drawLayer(currentFrameLayer, BlendMode.BLENDMODE_OVERWRITE);

            inkCanvas.invalidate();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * After this the fields are null, so onResetStrokeRenderer returns early and renderView only
     * prints its exception.
     */
    public void releaseResources() {
        strokeRenderer.dispose();
        inkCanvas.dispose();
        strokeRenderer = null;
        inkCanvas = null;
    }

    public void setDrawingContext(DrawingContext drawingContext) {
        this.drawingContext = drawingContext;
    }

    /**
     * Stores the caller's matrix object itself, so later changes to it affect the next onDraw;
     * call invalidate to redraw.
     */
    public void setTransformationMatrix(Matrix matrix)
    {
        transformationMatrix = matrix;
    }


    @Override
    public void invalidate()
    {
        super.invalidate();
        if (bInitialized)
            androidCanvasView.invalidate();
    }

    public class SparkViewException extends RuntimeException {
        public SparkViewException(String message) {
            super(message);
        }
    }

    /**
     * setStrokePaint calls this before applying a new paint.
     */
    public interface DrawingContext {
        void validateDrawingOperation();
    }


    public interface Controller {
        void bind(InkView sparkView);
    }

    /**
     * Called once the GL surface, layers and renderer are ready.
     */
    public interface OnViewLifecycleListener {
        void onInitialized(InkView view);
    }
}
