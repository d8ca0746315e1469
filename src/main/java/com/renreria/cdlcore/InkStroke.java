package com.renreria.cdlcore;

import android.graphics.Path;

import com.renreria.ink.boundary.BoundaryBuilder;
import com.renreria.ink.path.PathChunk;
import com.renreria.ink.rasterization.BlendMode;

/**
 * Container for single stroke. It holds all the information about this stroke - spline path,
 * raw points (with timestamps), the pen id, tool type, blend mode, color and width.
 */
public class InkStroke extends InkNode {

    // data from device
    private PathChunk path; // spline path
    /**
     * The array is stored and returned by reference, never copied.
     */
    private RawPoint[] rawPoints;
    private PenId penId;

    // metadata
    private float startT = 0.0f, endT = 1.0f;
    /**
     * Defaults until set: unknown tool, normal blending, color 0 and width 0.
     */
    private ToolType toolType = ToolType.UNKNOWN;
    private BlendMode blendMode = BlendMode.BLENDMODE_NORMAL;
    private int color;
    private float width;

    // cached
    private Path bezierPath;

    /**
     * @return Stroke's spline path
     */
    public PathChunk getPath() {
        return path;
    }

    /**
     * @param path Stroke's spline path
     */
    public void setPath(PathChunk path) {
        this.path = path;
    }

    /**
     * @return id of the PenId used in the stroke
     */
    public PenId getPenId() {
        return penId;
    }

    /**
     * @param penId id of the PenId used in the stroke
     */
    public void setPenId(PenId penId) {
        this.penId = penId;
    }

    /**
     * @return ToolType to be used for the blending and post-processing the stroke.
     */
    public ToolType getToolType() {
        return toolType;
    }

    /**
     * @param toolType ToolType to be used for the blending and post-processing the stroke.
     */
    public void setToolType(ToolType toolType) {
        this.toolType = toolType;
    }

    /**
     * @return Blend mode to be used for the blending and post-processing the stroke.
     */
    public BlendMode getBlendMode() {
        return blendMode;
    }

    /**
     * @param blendMode Blend mode to be used for the blending and post-processing the stroke.
     */
    public void setBlendMode(BlendMode blendMode) {
        this.blendMode = blendMode;
    }

    /**
     * @return Stroke's color (if it is not transparent)
     */
    public int getColor() {
        return color;
    }

    /**
     * @param color Stroke's color (if it is not transparent)
     */
    public void setColor(int color) {
        this.color = color;
    }

    /**
     * @return Stroke's width
     */
    public float getWidth() {
        return width;
    }

    /**
     * @param width Stroke's width
     */
    public void setWidth(float width) {
        this.width = width;
    }

    /**
     * @return Start of the interval (between 0 and 1) of spline to be drawn
     */
    public float getStartT() {
        return startT;
    }

    /**
     * @return End of the interval (between 0 and 1) of spline to be drawn
     */

    public float getEndT() {
        return endT;
    }

    /**
     * @param startT Start of the interval (between 0 and 1) of spline to be drawn
     * @param endT End of the interval (between 0 and 1) of spline to be drawn
     */
    public void setInterval(float startT, float endT) {
        // Values are stored as given. Keep them within 0 to 1, with startT not above endT, as the
        // getters describe.
        this.startT = startT;
        this.endT = endT;
    }

    /**
     * @return Raw points (with associated timestamps)
     */
    public RawPoint[] getRawPoints() {
        return rawPoints;
    }

    /**
     * @param rawPoints Raw points (with associated timestamps)
     */
    public void setRawPoints(RawPoint[] rawPoints) {
        this.rawPoints = rawPoints;
    }

    /**
     * @return Stored Bezier path (for faster eventual rendering).
     */
    public Path getBezierPath() {
        return bezierPath;
    }

    /**
     * @param bezierPath Stored Bezier path (for faster eventual rendering).
     */
    public void setBezierPath(Path bezierPath) {
        // Replaces the cache directly; nothing checks it against the current path.
        this.bezierPath = bezierPath;
    }

    /**
     * Compute Bezier path from the spline path, using the given BoundaryBuilder.
     *
     * @param boundaryBuilder BoundaryBuilder to be used
     */
    public void calculateBezierPath(BoundaryBuilder boundaryBuilder) {
        // Needs path to be set; a null path throws NullPointerException. Only the startT..endT
        // part of the spline is outlined, at the stored width, so set width and interval first.
        // The result replaces the cached bezierPath. setPath does not clear that cache, so call
        // this again after changing the path.
        boundaryBuilder.addPath(path.points(), path.totalPointsSize(),
                path.stride(), width, startT, endT);
        bezierPath = boundaryBuilder.getBoundary(true).createPath();
    }
}
