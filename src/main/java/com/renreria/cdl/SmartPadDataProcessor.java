/*
 * Turns raw pen points from the pad into ink strokes grouped into layers of a document. Each point
 * given to addPoint is kept as a RawPoint, mapped through transformationMatrix, and fed to the
 * current tool's path builder, through its smoothener when the tool has one; an END point closes
 * the stroke and adds it to the current layer group. notifyNewLayerCreated and getDocument move a
 * non-empty layer into rootGroup, with currentLayerInRoot preventing a second insertion, and
 * notifyNewDocument starts over with empty groups. Tools are created on first use per ToolType and
 * cached, so switching back reuses the same builder and smoothener.
 */
package com.renreria.cdl;

import android.graphics.Matrix;

import com.renreria.cdlcore.InkDocument;
import com.renreria.cdlcore.InkGroup;
import com.renreria.cdlcore.InkStroke;
import com.renreria.cdlcore.PenId;
import com.renreria.cdlcore.RawPoint;
import com.renreria.cdlcore.ToolType;
import com.renreria.ink.boundary.BoundaryBuilder;
import com.renreria.ink.path.PathBuilder;
import com.renreria.ink.path.PathChunk;
import com.renreria.ink.path.PathUtils;
import com.renreria.ink.path.PressurePathBuilder;
import com.renreria.ink.smooth.MultiChannelSmoothener;
import com.renreria.smartpad.enums.DeviceType;
import com.renreria.smartpad.enums.PathPointPhase;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class SmartPadDataProcessor {

    static final int DEFAULT_STROKE_COLOR = 0xff000000;
    static final int PAGE_UNITS_TO_DP_FACTOR = 25;

    public static final int A4_WIDTH_DP = 864;
    public static final int A4_HEIGHT_DP = 1188;
    public static final int A5_WIDTH_DP = 592;
    public static final int A5_HEIGHT_DP = 864;

    private DeviceType deviceType;
    private PathBuilder pathBuilder;
    private MultiChannelSmoothener smoothener;
    private PathUtils.Phase phase;
    private BoundaryBuilder boundaryBuilder = new BoundaryBuilder();
    private ToolType currentToolType = ToolType.UNKNOWN;
    private HashMap<ToolType, Tool> tools = new HashMap<ToolType, Tool>();
    private Matrix transformationMatrix;
    private boolean newLayer = false;
    private InkGroup rootGroup = new InkGroup();
    private InkGroup currentLayerGroup = new InkGroup();
    /**
     * True once getDocument has put the current layer into rootGroup, so a later getDocument or
     * layer switch does not add it again.
     */
    private boolean currentLayerInRoot = false;
    private PenId penId = null;
    /**
     * A single chunk that is refilled on each call. getCurrentStroke stores pathChunk.clone()
     * rather than this shared object.
     */
    private PathChunk pathChunk = new PathChunk();
    /**
     * Points of the stroke in progress, replaced by a new list on each BEGIN point.
     */
    private List<RawPoint> rawPoints;
    private long creationTimestamp;

    /**
     * Builds the height-based scale, then selects BALL_PEN so that pathBuilder and smoothener are
     * set before the first point arrives.
     */
    SmartPadDataProcessor(DeviceType deviceType, int width, int height) {
        this.deviceType = deviceType;
        initTransformationMatrix(height);
        setToolType(ToolType.BALL_PEN, null);
        rawPoints = new ArrayList<>();
    }

    void addPoint(int x, int y, int pressure, PathPointPhase pointPhase, long timestamp){

        if (currentToolType == ToolType.UNKNOWN) {
            throw new UnsupportedOperationException("Error tool type unknown");
        }

        // A new raw-point list starts on a BEGIN point, so the BEGIN point goes into the list of
        // its own stroke.
        if (pointPhase == PathPointPhase.BEGIN) {
            rawPoints = new ArrayList<>();
        }
        rawPoints.add(new RawPoint(x, y, pressure, timestamp));

        // Computed before the builder call. For a BEGIN point, getWillPhase also resets the
        // smoothener, so each stroke is smoothed from a fresh state.
        phase = getWillPhase(pointPhase);

        // Only x and y pass through the matrix, and pressure reaches the builder unchanged. For
        // example, with scale 2 the raw point (100, 50) becomes (200, 100).
        float[] ffpoint = new float[2];
        ffpoint[0] = x;
        ffpoint[1] = y;
        transformationMatrix.mapPoints(ffpoint);
        // The cast requires every tool's builder to be a PressurePathBuilder. When the new part
        // reported by getPathPartSize is empty, nothing is appended.
        FloatBuffer buffer = ((PressurePathBuilder) pathBuilder).addPoint(phase, ffpoint[0], ffpoint[1], pressure);
        int pathPartSize = pathBuilder.getPathPartSize();
        if (pathPartSize > 0) {
            if (tools.get(currentToolType).hasSmoothener()) {
                // The END flag marks this smoothing call as the last one of the stroke.
                MultiChannelSmoothener.SmoothingResult result = smoothener.smooth(buffer, pathPartSize, phase == PathUtils.Phase.END);
                pathBuilder.addPathPart(result.getSmoothedPoints(), result.getSize());
            } else {
                pathBuilder.addPathPart(buffer, pathPartSize);
            }
        }
        // The finished stroke joins the current layer, carrying its raw points and a clone of the
        // path.
        if(phase == PathUtils.Phase.END) {
            currentLayerGroup.addChild(getCurrentStroke());
        }
    }

    /**
     * Concatenates onto the existing matrix instead of replacing it, so successive calls
     * accumulate. setConcat(a, b) maps a point through b first, then through a.
     */
    void setTransformationMatrix(Matrix transformationMatrix) {
        this.transformationMatrix.setConcat(this.transformationMatrix, transformationMatrix);
    }

    /**
     * Closes the current layer: it goes into rootGroup unless it is empty or getDocument already
     * added it, and a fresh group takes its place.
     */
    void notifyNewLayerCreated() {
        if(!currentLayerInRoot && currentLayerGroup.size() > 0) {
            rootGroup.addChild(currentLayerGroup);
        }
        currentLayerGroup = new InkGroup();
        currentLayerInRoot = false;
        newLayer = true;
    }

    /**
     * Discards all layers, including strokes in a current layer not yet placed in rootGroup. The
     * tool, penId and matrix are kept.
     */
    void notifyNewDocument(long creationTimestamp) {
        this.creationTimestamp = creationTimestamp;
        rootGroup = new InkGroup();
        currentLayerGroup = new InkGroup();
        currentLayerInRoot = false;
    }

    InkDocument getDocument() {
        // The current layer is added once, and only when it is not empty.
        if (!currentLayerInRoot && currentLayerGroup.size() > 0) {
            rootGroup.addChild(currentLayerGroup);
            currentLayerInRoot = true;
        }
        return new InkDocument(rootGroup, creationTimestamp);
    }

    /**
     * penId changes on every call, but the builder and smoothener are swapped only when the type
     * really changes. UNKNOWN is ignored, so the previous tool stays active.
     */
    void setToolType(ToolType toolType, PenId penId) {
        this.penId = penId;
        if ( currentToolType != toolType && ToolType.UNKNOWN != toolType) {
            currentToolType = toolType;
            if (tools.get(currentToolType) == null) {
                tools.put(currentToolType, ToolFactory.createTool(currentToolType, deviceType));
            }
            pathBuilder = tools.get(currentToolType).getPathBuilder();
            smoothener = tools.get(currentToolType).getSmoothener();
        }
    }

    /**
     * Returns the shared pathChunk, which the next call overwrites, so callers that keep it must
     * copy it.
     */
    PathChunk getCurrentPath() {
        pathBuilder.getCurrentPathChunk(pathChunk);
        return pathChunk;
    }

    PathUtils.Phase getPhase() {
        return phase;
    }

    /**
     * Color, width and blend mode come from the tool that is current when this runs, not from the
     * tool active when the stroke began.
     */
    public InkStroke getCurrentStroke() {
        pathBuilder.getCurrentPathChunk(pathChunk);
        InkStroke stroke = new InkStroke();
        stroke.setRawPoints(rawPoints.toArray(new RawPoint[rawPoints.size()]));
        stroke.setPath(pathChunk.clone());
        stroke.setPenId(penId);
        stroke.setToolType(currentToolType);
        stroke.setBlendMode(tools.get(currentToolType).getBlendMode());
        stroke.setColor(tools.get(currentToolType).getColor());
        stroke.setWidth(tools.get(currentToolType).getWidth());
        return stroke;
    }

    /**
     * A uniform scale of A4_WIDTH_DP divided by the pad height; for example, a height of 432 gives
     * a scale of 2.0. The rotation by 0 and the translation by 0 leave it a pure scale.
     */
    private void initTransformationMatrix(int p4Height){
        float scale = (float)A4_WIDTH_DP / (float)p4Height;
        transformationMatrix = new Matrix();
        transformationMatrix.setScale(scale, scale);
        transformationMatrix.postRotate(0);
        transformationMatrix.postTranslate(0, 0);
    }

    /**
     * Maps the pad's point phase to the path builder's phase, and anything other than BEGIN, MOVE
     * or END becomes UNKNOWN.
     */
    private PathUtils.Phase getWillPhase(PathPointPhase pointPhase ){
        PathUtils.Phase tmp = PathUtils.Phase.UNKNOWN;

        switch( pointPhase ){
            case BEGIN:
                smoothener.reset();
                tmp = PathUtils.Phase.BEGIN;
                break;
            case MOVE:
                tmp = PathUtils.Phase.MOVE;
                break;
            case END:
                tmp = PathUtils.Phase.END;
                break;
            default:
                break;
        }

        return tmp;
    }
}
