package com.renreria.inkcanvas.control;

import com.renreria.cdlcore.InkDocument;
import com.renreria.cdlcore.InkNode;
import com.renreria.cdlcore.InkStroke;
import com.renreria.ink.boundary.BoundaryBuilder;
import com.renreria.ink.utils.Utils;
import com.renreria.inkcanvas.Stroke;

import java.util.ArrayList;

/**
 * Holds all strokes (active and inactive) belonging to a single screen (page/slide)
 */
public class InkContext {
	BoundaryBuilder boundaryBuilder = new BoundaryBuilder();
	private ArrayList<Stroke> strokesList;
	
	/**
	 * Sets context as empty
	 */
	public InkContext() {
		strokesList = new ArrayList<Stroke>();
	}
	
	public ArrayList<Stroke> getStrokesList() {
		return strokesList;
	}
	
	public void setStrokesList(ArrayList<Stroke> strokesList) {
		this.strokesList = strokesList;
	}
	
	/**
	 * Clears previous existing strokes and creates strokes from imported Ink document
	 * @param inkDocument - document to import
	 */
	public void setInkDocument(InkDocument inkDocument) {
		// Any strokes already held are dropped first, so importing replaces the page content and
		// never merges into it.
		strokesList.clear();
		for (InkNode child : inkDocument.getRoot()) {
			// Only direct children of the root that are strokes are imported; other node types are
			// skipped.
			if (child instanceof InkStroke) {
				InkStroke inkStroke = (InkStroke)child;
				Stroke currentStroke = new Stroke(inkStroke.getPath().totalPointsSize());
				currentStroke.setColor(inkStroke.getColor());
				currentStroke.setStride(inkStroke.getPath().stride());
				currentStroke.setWidth(inkStroke.getWidth());
				currentStroke.setBlendMode(inkStroke.getBlendMode());
				Utils.copyFloatBuffer(inkStroke.getPath().points(), currentStroke.getPoints(), 0, 0, inkStroke.getPath().totalPointsSize());
				// The Bezier path is built from the copied points, so it has to come after the
				// point copy.
				currentStroke.calculateBezierPath(boundaryBuilder);
				currentStroke.calculateBounds();
				strokesList.add(currentStroke);
			}
		}
	}

}
