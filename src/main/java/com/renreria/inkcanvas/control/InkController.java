/*
 * Connects an InkView's touch input to two InkPathBuilder instances, one for ink and one for the
 * eraser, and turns finished paths into Stroke objects kept in an InkContext. Each touch event
 * goes first to an optional GestureHandler. While the handler consumes events, the controller
 * stays in the transforming state and rebuilds the screen-to-model matrix; otherwise the event
 * goes to whichever builder is active. One shared listener renders every chunk and, on the END
 * phase, either adds a new stroke or cuts existing strokes against the eraser path. bind must be
 * called before initialize, because initialize calls into the view.
 */
package com.renreria.inkcanvas.control;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import com.renreria.ink.boundary.BoundaryBuilder;
import com.renreria.ink.manipulation.Intersector;
import com.renreria.ink.path.PathBuilder;
import com.renreria.ink.path.PathChunk;
import com.renreria.ink.path.PathUtils;
import com.renreria.ink.rasterization.BlendMode;
import com.renreria.ink.rasterization.StrokePaint;
import com.renreria.inkcanvas.Stroke;
import com.renreria.inkcanvas.gestures.GestureHandler;
import com.renreria.inkcanvas.views.InkView;

import java.util.Iterator;
import java.util.LinkedList;

public class InkController implements InkView.Controller {

  /**
   * Passed to the BoundaryBuilder that computes every stroke's Bezier path, both for new strokes
   * and for pieces left by erasing.
   */
  private static final float BOUNDARY_FLATTENING_TOLERANCE = 0.003125f;
  private static final float DEFAULT_ERASER_WIDTH = 10f;
  /**
   * Interaction states. Transforming is entered when the gesture handler consumes an event, and
   * left at the next ACTION_UP the handler does not consume.
   */
  private static final int STATE_INKING = 1;
  private static final int STATE_ERASING = 2;
  private static final int STATE_TRANSFORMING = 3;

  /**
   * A single intersector is reused for every erase; its target is replaced at the start of each
   * eraseIntersectingStrokeParts call.
   */
  private Intersector<Stroke> intersector = new Intersector<Stroke> ();
  /**
   * Screen-to-model mapping: the gesture handler's inverse matrix followed by modelMatrix. Both
   * builders receive a copy of it, and the view receives its inverse.
   */
  private Matrix pathTransformationMatrix = new Matrix();
  private IntersectionTarget intersectionTarget;
  private InkPathBuilder activePathBuilder;
  private InkPathBuilder inkPathBuilder;
  private InkPathBuilder eraserPathBuilder;
  /**
   * Ink color saved when erasing mode repaints with the background color, then restored when
   * erasing is switched off.
   */
  private int inkingColor;
  private float width;
  private float eraserWidth = DEFAULT_ERASER_WIDTH;
  private InkView inkView;
  private InkContext inkContext;

  private Matrix modelMatrix = new Matrix();
  private Matrix total = new Matrix();
  private float[] transformationValues = new float[ 9 ];
  private float[] point = new float[ 2 ];

  private int state;

  private GestureHandler gestureHandler;

  private BoundaryBuilder boundaryBuilder;

  /**
   * Both builders share one listener and start speed-based. They must exist before adjustMatrices
   * runs, because it sets their input matrix. inkView is assigned only in bind, so bind has to
   * precede this call.
   */
  public void initialize( InkView.OnViewLifecycleListener viewLifecycleListener ) {
    boundaryBuilder = new BoundaryBuilder();
    boundaryBuilder.setFlatteningTolerance( BOUNDARY_FLATTENING_TOLERANCE );

    inkContext = new InkContext();

    inkPathBuilder = new InkPathBuilder();
    inkPathBuilder.setPathBuildingEventsListener( pathBuldingEventsListener );
    inkPathBuilder.initialize();
    inkPathBuilder.setActivePathBuilder( InkPathBuilder.PathBuilderType.SpeedPathBuilder );

    activePathBuilder = inkPathBuilder;

    eraserPathBuilder = new InkPathBuilder();
    eraserPathBuilder.setPathBuildingEventsListener( pathBuldingEventsListener );
    eraserPathBuilder.initialize();
    eraserPathBuilder.setActivePathBuilder( InkPathBuilder.PathBuilderType.SpeedPathBuilder );

    this.modelMatrix = new Matrix();

    inkView.initialize( viewLifecycleListener, inkContext );

    adjustMatrices();
  }

  /**
   * Recomputed after each consumed gesture event so that new touch points map into model space
   * under the current pan or zoom. Without a gesture handler, only modelMatrix applies.
   */
  private void adjustMatrices() {

    if ( gestureHandler != null ) {
      pathTransformationMatrix.set( gestureHandler.getInverseMatrix() );
      pathTransformationMatrix.postConcat( this.modelMatrix );
    } else {
      pathTransformationMatrix.set( this.modelMatrix );
    }

    inkPathBuilder.setInputTransformtionMatrix( pathTransformationMatrix );
    eraserPathBuilder.setInputTransformtionMatrix( pathTransformationMatrix );

    Matrix matrix = new Matrix();
    pathTransformationMatrix.invert( matrix );
    inkView.setTransformationMatrix( matrix );
  }

  /**
   * Only stores the handler; its matrix is first applied the next time adjustMatrices runs, which
   * is after the handler consumes an event.
   */
  public void setGestureHandler( GestureHandler gestureHandler ) {
    this.gestureHandler = gestureHandler;
  }

  private boolean processGestureHandling( MotionEvent e ) {
    if ( gestureHandler == null ) {
      return false;
    }
    boolean rc = gestureHandler.processTouchInput( null, e );
    return rc;
  }

  @Override public void bind( InkView inkView ) {
    this.inkView = inkView;
    this.inkView.setDrawingContext( inkViewDrawingContext );
    // Gesture input takes priority. A consumed event switches to transforming, refreshes the
    // matrices and redraws, so the view follows the gesture at once.
    this.inkView.setOnTouchListener( new View.OnTouchListener() {
      @Override public boolean onTouch( View v, MotionEvent event ) {
        if ( processGestureHandling( event ) ) {
          setState( STATE_TRANSFORMING );
          inkPathBuilder.abortStroke();
          adjustMatrices();
          v.invalidate();
          return true;
        } else {
          // Drawing input is forwarded only outside the transforming state. In that state, an
          // unconsumed ACTION_UP restores erasing or inking according to which builder is active,
          // and that event is not forwarded to a builder.
          if ( getState() != STATE_TRANSFORMING ) {
            return activePathBuilder.processTouchEvent( event );
          } else {
            if ( event.getAction() == MotionEvent.ACTION_UP ) {
              if ( activePathBuilder == eraserPathBuilder ) {
                setState( STATE_ERASING );
              } else {
                setState( STATE_INKING );
              }
            }
            return false;
          }
        }
      }
    } );
  }

  public InkPathBuilder getInkPathBilder() {
    return inkPathBuilder;
  }

  /**
   * Renders each chunk and, on END, stores it as a full-interval normal-blend stroke using the
   * paint's current color.
   */
  public void drawPathPart( PathUtils.Phase phase, PathChunk chunk ) {
    inkView.renderStroke( phase, chunk, null );
    if ( phase == PathUtils.Phase.END ) {
      Stroke s = new Stroke( chunk.totalPointsSize() );
      s.copyPoints( chunk.points(), 0, chunk.totalPointsSize() );
      s.setStride( chunk.stride() );
      // A NaN width marks a stroke whose width is carried per point in the path data rather than
      // taken from the paint.
      if ( chunk.pathFormat().hasProperty( PathBuilder.PropertyName.Width ) ) {
        s.setWidth( Float.NaN );
      } else {
        s.setWidth( inkView.getStrokePaint().getWidth() );
      }
      s.setColor( inkView.getStrokePaint().getColor() );
      s.setInterval( 0f, 1f );
      s.setBlendMode( BlendMode.BLENDMODE_NORMAL );
      s.calculateBounds();
      s.calculateBezierPath( boundaryBuilder );
      inkContext.getStrokesList().add( s );
      inkView.invalidate();
    }
  }

  /**
   * Erasing draws the live eraser path in the background color at eraserWidth and routes touches
   * to eraserPathBuilder; turning it off restores the saved color and the view's stroke width.
   */
  public void enableErasingMode( boolean erasing ) {
    setState( erasing ? STATE_ERASING : STATE_INKING );

    StrokePaint strokePaint = inkView.getStrokePaint();
    if ( erasing ) {
      inkingColor = strokePaint.getColor();
      strokePaint.setColor( inkView.getBackgroundColor() );
      strokePaint.setWidth( eraserWidth );
      inkView.setStrokePaint( strokePaint );
      activePathBuilder = eraserPathBuilder;
    } else {
      strokePaint.setColor( inkingColor );
      strokePaint.setWidth( inkView.getStrokeWidth() );
      inkView.setStrokePaint( strokePaint );
      activePathBuilder = inkPathBuilder;
    }
  }

  public void setEraserWidth( float eraserWidth ) {
    this.eraserWidth = eraserWidth;
  }

  /**
   * Nothing to cut when there are no strokes, so the target is only set up when at least one
   * stroke exists.
   */
  private void eraseIntersectingStrokeParts() {
    if ( inkContext.getStrokesList().size() > 0 ) {
      intersector.setTargetAsStroke( intersectionTarget.getPoints(), intersectionTarget.getPosition(), intersectionTarget.getSize(), intersectionTarget.getStride(), intersectionTarget.getWidth() );
    } else {
      return;
    }

    Iterator<Stroke> iterator = inkContext.getStrokesList().iterator();
    LinkedList<Stroke> strokesToDelete = new LinkedList<Stroke>();
    LinkedList<Stroke> strokesToCreate = new LinkedList<Stroke>();

    while ( iterator.hasNext() ) {
      Stroke currentStroke = iterator.next();
      Intersector.IntersectionResult intersectionResult = intersector.intersectWithTarget( currentStroke );

      // A single interval means the stroke is either wholly inside the eraser path, and removed,
      // or wholly outside, and kept unchanged.
      if ( intersectionResult.getCount() ==  1 ) {
        Intersector.IntervalIterator intervals = intersectionResult.getIterator();
        if ( intervals.next().inside ) {
          strokesToDelete.add( currentStroke );
        }
      } else if ( intersectionResult.getCount() > 1 ) {
        // The stroke is split: the original is dropped and each interval outside the eraser
        // becomes a new stroke with the same color, blend mode and width.
        strokesToDelete.add( currentStroke );
        Intersector.IntervalIterator intervalIterator = intersectionResult.getIterator();

        while ( intervalIterator.hasNext() ) {
          Intersector.Interval interval = intervalIterator.next();
          if ( !interval.inside ) {
            // The float count includes the point starting at toIndex. For example, stride 3,
            // fromIndex 6 and toIndex 15 give 15 − 6 + 3 = 12 floats, which is 4 points.
            int pntSize = interval.toIndex - interval.fromIndex + currentStroke.getStride();
            Stroke newStroke = new Stroke( pntSize );
            newStroke.copyPoints( currentStroke.getPoints(), interval.fromIndex, pntSize );
            newStroke.setStride( currentStroke.getStride() );
            newStroke.setColor( currentStroke.getColor() );
            newStroke.setBlendMode( currentStroke.getBlendMode() );
            newStroke.setWidth( currentStroke.getWidth() );
            // The interval's fromValue and toValue record which part of the original curve the
            // piece covers.
            newStroke.setInterval( interval.fromValue, interval.toValue );
            newStroke.calculateBounds();
            newStroke.calculateBezierPath( boundaryBuilder);
            strokesToCreate.add( newStroke );
          }
        }
      }
    }

    // Removal and insertion wait until iteration ends, because changing the list inside the
    // iterator loop would make the iterator fail.
    inkContext.getStrokesList().removeAll( strokesToDelete );
    inkContext.getStrokesList().addAll( strokesToCreate );
  }

  /**
   * Builder chunks are in model space, while the view renders in screen coordinates, so each chunk
   * is mapped back through the inverse of pathTransformationMatrix before rendering.
   */
  private final InkPathBuilder.PathBuldingEventsListener pathBuldingEventsListener = new InkPathBuilder.PathBuldingEventsListener() {
    @Override public void onPathBuilding( PathUtils.Phase phase, PathChunk pathChunk, PathChunk prelimPathChunk ) {

      Matrix inverseMatrix = new Matrix();
      pathTransformationMatrix.invert( inverseMatrix );
      PathChunk inversePathChunk = PathChunk.create( pathChunk, inverseMatrix, false );
      PathChunk inversePrelimPathChunk = PathChunk.create( prelimPathChunk, inverseMatrix, false );

      inkView.renderStroke( phase, inversePathChunk, inversePrelimPathChunk );
      if ( phase == PathUtils.Phase.END ) {
        // On END the whole path is read from the builder's buffer, not from the last chunk. In
        // erasing mode that path, widened to eraserWidth, becomes the intersection target.
        if ( getState() == STATE_ERASING ) {
          intersectionTarget = new IntersectionTarget();
          intersectionTarget.copyPoints( eraserPathBuilder.getPathBuffer(), 0, eraserPathBuilder.getPathSize() );
          intersectionTarget.setStride( pathChunk.stride() );
          intersectionTarget.setWidth( eraserWidth );
          eraseIntersectingStrokeParts();
        } else {
          // Ink path: stored like drawPathPart does, with NaN width when the builder emits
          // per-point width.
          Stroke s = new Stroke( inkPathBuilder.getPathSize() );
          s.copyPoints( inkPathBuilder.getPathBuffer(), 0, inkPathBuilder.getPathSize() );
          s.setStride( pathChunk.stride() );
          if ( pathChunk.pathFormat().hasProperty( PathBuilder.PropertyName.Width ) ) {
            s.setWidth( Float.NaN );
          } else {
            s.setWidth( inkView.getStrokePaint().getWidth() );
          }
          s.setColor( inkView.getStrokePaint().getColor() );
          s.setInterval( 0f, 1f );
          s.setBlendMode( BlendMode.BLENDMODE_NORMAL );
          s.calculateBounds();
          s.calculateBezierPath( boundaryBuilder );
          inkContext.getStrokesList().add( s );
        }
        inkView.invalidate();
      }
    }

    @Override public void onPathAborted() {
    }
  };

  private void setState( int state ) {
    this.state = state;
  }

  private int getState() {
    return state;
  }

  public InkContext getInkContext() {
    return inkContext;
  }

  /**
   * Rejects drawing when the paint asks for variable width or alpha but the ink builder does not
   * produce that per-point property. Only inkPathBuilder is checked, not the eraser builder.
   */
  private final InkView.DrawingContext inkViewDrawingContext = new InkView.DrawingContext() {
    @Override public void validateDrawingOperation() {
      if ( !inkPathBuilder.hasProperty( PathBuilder.PropertyName.Width ) && inkView.getStrokePaint().shouldDrawWithVariableWidth() ) { throw new RuntimeException(
          "Your PathBuilder configuration doesn't allow variable width." ); }
      if ( !inkPathBuilder.hasProperty( PathBuilder.PropertyName.Alpha ) && inkView.getStrokePaint().shouldDrawWithVariableAlpha() ) { throw new RuntimeException(
          "Your PathBuilder configuration doesn't allow variable alpha." ); }
    }
  };

}
