/*
 * Turns MotionEvents into ink path data through one of two library path builders: a speed-based
 * one fed event times, or a pressure-based one fed pressures. Each new path part, and the
 * preliminary tail, can optionally pass through a multi-channel smoothener. processTouchEvent
 * first runs buildPath, which maps the touch point through the input matrix, appends it to the
 * selected builder and refreshes two reused PathChunk objects. It then reports the phase and those
 * chunks to the registered PathBuldingEventsListener. initialize must run before touch processing,
 * and setActivePathBuilder before the path accessors, since each sets fields the later calls read.
 */
package com.renreria.inkcanvas.control;

import android.graphics.Matrix;
import android.view.MotionEvent;

import com.renreria.ink.path.PathBuilder;
import com.renreria.ink.path.PathChunk;
import com.renreria.ink.path.PathUtils;
import com.renreria.ink.path.PressurePathBuilder;
import com.renreria.ink.path.SpeedPathBuilder;
import com.renreria.ink.smooth.MultiChannelSmoothener;

import java.nio.FloatBuffer;

/**
 * Combines PathBuilder tools for generating Ink input
 * Supports pressure and speed based path builders
 * provides Smoothing features
 */
public class InkPathBuilder {

  /**
   * Channel counts of the three smootheners. The *_SMOOTHENER constants below are their slots in
   * the smootheners array, not counts.
   */
  private static final int FOUR_CHANNEL_SMOOTHENER_CHANNELS_COUNT = 4;
  private static final int THREE_CHANNEL_SMOOTHENER_CHANNELS_COUNT = 3;
  private static final int TWO_CHANNEL_SMOOTHENER_CHANNELS_COUNT = 2;
  private static final int FOUR_CHANNEL_SMOOTHENER = 2;
  private static final int THREE_CHANNEL_SMOOTHENER = 1;
  private static final int TWO_CHANNEL_SMOOTHENER = 0;
  private static final int SMOOTHENER_CHANNEL0_INDEX = 0;
  private static final int SMOOTHENER_CHANNEL1_INDEX = 1;
  private static final int SMOOTHENER_CHANNEL2_INDEX = 2;
  private static final int SMOOTHENER_CHANNEL3_INDEX = 3;
  /**
   * One smoothener per point layout, filled by initialize. smoothener holds the one picked for the
   * current event.
   */
  private MultiChannelSmoothener[] smootheners = new MultiChannelSmoothener[ 3 ];
  private MultiChannelSmoothener smoothener;
  /**
   * Applied to every touch point before it reaches a builder. It is replaced by a copy in
   * setInputTransformtionMatrix, so later changes to the caller's matrix do not reach it.
   */
  private Matrix inputTransformtionMatrix = new Matrix();
  private boolean smoothingEnabled = false;
  private InkingListener inkingListener;
  private PathBuilderType pathBuilderType;
  private SpeedPathBuilder speedPathBuilder;
  private PressurePathBuilder pressurePathBuilder;
  private PathBuilder pathBuilder;
  private PathBuldingEventsListener pathBuildingEventsListener;

  /**
   * Returns false when no builder is active yet, so smoothener selection and view validation treat
   * a missing builder as having no width or alpha.
   */
  public boolean hasProperty( PathBuilder.PropertyName property ) {
    return pathBuilder != null && pathBuilder.hasProperty( property );
  }

  /**
   * The same two objects are refilled by each built event and passed to the listener, so their
   * contents are overwritten by the next event.
   */
  private PathChunk pathChunk;
  private PathChunk prelimPathChunk;

  /**
   * Set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL; setActivePathBuilder throws
   * while it is set.
   */
  private boolean bBuildingPath = false;

  public enum PathBuilderType {
    SpeedPathBuilder( (byte) 1 ), PressurePathBuilder( (byte) 2 );
    byte value;

    PathBuilderType( byte value ) {
      this.value = value;
    }

    public byte getValue() {
      return value;
    }
  }

  public interface PathBuldingEventsListener {
    void onPathBuilding( PathUtils.Phase phase, PathChunk pathChunk, PathChunk prelimPathChunk );

    void onPathAborted();
  }

  /**
   * These accessors delegate to the active builder and fail before setActivePathBuilder has run.
   * InkController reads the full buffer and size after END.
   */
  public FloatBuffer getPathBuffer() {
    return pathBuilder.getPathBuffer();
  }

  public int getStride() {
    return pathBuilder.getStride();
  }

  public int getPathSize() {
    return pathBuilder.getPathSize();
  }

  /**
   * Creates both builders with the same settings so either can be made active, and creates one
   * smoothener for each channel count.
   */
  public void initialize() {
    pathChunk = new PathChunk();
    prelimPathChunk = new PathChunk();

    //configure both by default
    configurePathBuilder( PathBuilderType.SpeedPathBuilder, 100f, 4000f, 2.0f );
    configurePathBuilder( PathBuilderType.PressurePathBuilder, 100f, 4000f, 2.0f );

    smootheners[ TWO_CHANNEL_SMOOTHENER ] = new MultiChannelSmoothener( TWO_CHANNEL_SMOOTHENER_CHANNELS_COUNT );
    smootheners[ THREE_CHANNEL_SMOOTHENER ] = new MultiChannelSmoothener( THREE_CHANNEL_SMOOTHENER_CHANNELS_COUNT );
    smootheners[ FOUR_CHANNEL_SMOOTHENER ] = new MultiChannelSmoothener( FOUR_CHANNEL_SMOOTHENER_CHANNELS_COUNT );

    // Channel 2 is enabled on the three- and four-channel smootheners, and channel 3 on the
    // four-channel one, so every channel beyond the first two can be smoothed.
    smootheners[ THREE_CHANNEL_SMOOTHENER ].enableChannel( SMOOTHENER_CHANNEL2_INDEX );

    smootheners[ FOUR_CHANNEL_SMOOTHENER ].enableChannel( SMOOTHENER_CHANNEL2_INDEX );
    smootheners[ FOUR_CHANNEL_SMOOTHENER ].enableChannel( SMOOTHENER_CHANNEL3_INDEX );
  }

  /**
   * Stores the current instance of the chosen type, so a later configurePathBuilder call for that
   * type creates an instance this field does not point to.
   */
  public void setActivePathBuilder( PathBuilderType pathBuilderType ) {
    if ( this.bBuildingPath )
      throw new RuntimeException( "PathBuilder cannot be set during path building!" );
    this.pathBuilderType = pathBuilderType;
    if ( this.pathBuilderType == PathBuilderType.SpeedPathBuilder ) {
      pathBuilder = speedPathBuilder;
    } else {
      pathBuilder = pressurePathBuilder;
    }
  }

  /**
   * Each call creates a fresh builder of the given type, which discards any property configuration
   * set earlier on the previous instance.
   */
  public void configurePathBuilder( PathBuilderType pathBuilderType, float angleNormalizingMaxSpeed, float angleNormalizingMinSpeed, float movementThreshold ) {
    if ( pathBuilderType == PathBuilderType.SpeedPathBuilder ) {
      speedPathBuilder = new SpeedPathBuilder();
      speedPathBuilder.setNormalizationConfig( angleNormalizingMaxSpeed, angleNormalizingMinSpeed );
      speedPathBuilder.setMovementThreshold( movementThreshold );
    } else {
      pressurePathBuilder = new PressurePathBuilder();
      pressurePathBuilder.setNormalizationConfig( angleNormalizingMaxSpeed, angleNormalizingMinSpeed );
      pressurePathBuilder.setMovementThreshold( movementThreshold );
    }
  }

  public void setPathBuildingEventsListener( PathBuldingEventsListener pathBuildingEventsListener ) {
    this.pathBuildingEventsListener = pathBuildingEventsListener;
  }

  private void transformEventAndBuildPath( MotionEvent e ) {
    buildPath( e );
  }

  /**
   * buildPath runs before the listener call so that the chunks passed along already include this
   * event's point.
   */
  public boolean processTouchEvent( MotionEvent e ) {

    int action = e.getAction();
    transformEventAndBuildPath( e );

    switch ( action & MotionEvent.ACTION_MASK ) {
      case MotionEvent.ACTION_DOWN: {
        pathBuildingEventsListener.onPathBuilding( PathUtils.Phase.BEGIN, pathChunk, prelimPathChunk );
        return true;
      }
      // buildPath returns early for this action, so the listener receives the chunks exactly as
      // the previous event left them.
      case MotionEvent.ACTION_POINTER_DOWN: {
        pathBuildingEventsListener.onPathBuilding( PathUtils.Phase.BEGIN, pathChunk, prelimPathChunk );
        return true;
      }
      case MotionEvent.ACTION_UP: {
        pathBuildingEventsListener.onPathBuilding( PathUtils.Phase.END, pathChunk, prelimPathChunk );
        return true;
      }
      // buildPath has already cleared the building flag; the listener is only told the path was
      // aborted.
      case MotionEvent.ACTION_CANCEL: {
        pathBuildingEventsListener.onPathAborted();
        return true;
      }
      case MotionEvent.ACTION_MOVE: {
        pathBuildingEventsListener.onPathBuilding( PathUtils.Phase.MOVE, pathChunk, prelimPathChunk );
        return true;
      }
    }

    // Unlisted actions such as ACTION_POINTER_UP are reported as not consumed.
    return false;
  }

  public void setInkingListener( InkingListener l ) {
    this.inkingListener = l;
  }

  private float pt[] = new float[ 2 ];

  private void buildPath( MotionEvent event ) {

    MultiChannelSmoothener.SmoothingResult smoothingResult;

    // Width only or alpha only selects three channels, both select four, and neither selects two.
    // For example, a builder with width but not alpha gets the three-channel smoothener.
    boolean twoChannelContent = hasProperty( PathBuilder.PropertyName.Width ) && !hasProperty( PathBuilder.PropertyName.Alpha );
    boolean threeChannelContentOrPartial = hasProperty( PathBuilder.PropertyName.Alpha ) && !hasProperty( PathBuilder.PropertyName.Width );
    boolean fourChannelContent = hasProperty( PathBuilder.PropertyName.Alpha ) && hasProperty( PathBuilder.PropertyName.Width );

    if ( smoothingEnabled ) {
      if ( twoChannelContent || threeChannelContentOrPartial )
        smoothener = smootheners[ THREE_CHANNEL_SMOOTHENER ];
      else if ( fourChannelContent )
        smoothener = smootheners[ FOUR_CHANNEL_SMOOTHENER ];
      else
        smoothener = smootheners[ TWO_CHANNEL_SMOOTHENER ];
    }

    int chosenSmoothener = -1;

    if ( smoothingEnabled ) {

      if ( ( hasProperty( PathBuilder.PropertyName.Width ) && !hasProperty( PathBuilder.PropertyName.Alpha ) ) || ( hasProperty( PathBuilder.PropertyName.Alpha ) && !hasProperty( PathBuilder.PropertyName.Width ) ) ) {
        chosenSmoothener = THREE_CHANNEL_SMOOTHENER;

      } else if ( hasProperty( PathBuilder.PropertyName.Width ) && hasProperty( PathBuilder.PropertyName.Alpha ) )
        chosenSmoothener = FOUR_CHANNEL_SMOOTHENER;
      else
        chosenSmoothener = TWO_CHANNEL_SMOOTHENER;

      if ( chosenSmoothener > -1 )
        smoothener = smootheners[ chosenSmoothener ];
    }

    // Only DOWN, MOVE and UP add points. The raw getAction value is compared, so pointer actions
    // carrying an index also return here. CANCEL additionally ends path building.
    if ( ( event.getAction() != MotionEvent.ACTION_DOWN ) && ( event.getAction() != MotionEvent.ACTION_MOVE ) && ( event.getAction() != MotionEvent.ACTION_UP ) ) {
      if ( event.getAction() == MotionEvent.ACTION_CANCEL )
        bBuildingPath = false;
      return;
    }

    pt[ 0 ] = event.getX();
    pt[ 1 ] = event.getY();

    // Points enter the builder in model coordinates, using the matrix InkController derives from
    // the gesture and model transforms.
    inputTransformtionMatrix.mapPoints( pt );

    // All three smootheners are reset, not only the chosen one, so a new stroke starts without
    // smoothing state carried over from an earlier one. No reset happens if smoothing is off at
    // ACTION_DOWN.
    if ( event.getAction() == MotionEvent.ACTION_DOWN ) {
      if ( smoothingEnabled ) {
        smootheners[ TWO_CHANNEL_SMOOTHENER ].reset();
        smootheners[ THREE_CHANNEL_SMOOTHENER ].reset();
        smootheners[ FOUR_CHANNEL_SMOOTHENER ].reset();
      }
      bBuildingPath = true;
    } else if ( event.getAction() == MotionEvent.ACTION_UP ) {
      bBuildingPath = false;
    }

    PathUtils.Phase phase = PathUtils.getPhaseFromMotionEvent( event );

    FloatBuffer p = null;
    int pathSize = 0;
    PathBuilder pathBuilder = null;

    // The speed builder derives its properties from event timestamps, the pressure builder from
    // event pressure. The local pathBuilder follows pathBuilderType, not the field set by
    // setActivePathBuilder.
    if ( pathBuilderType == PathBuilderType.SpeedPathBuilder ) {
      p = speedPathBuilder.addPoint( phase, pt[ 0 ], pt[ 1 ], event.getEventTime() );
      pathSize = speedPathBuilder.getPathPartSize();
      pathBuilder = speedPathBuilder;
    } else {

      p = pressurePathBuilder.addPoint( phase, pt[ 0 ], pt[ 1 ], event.getPressure() );
      pathSize = pressurePathBuilder.getPathPartSize();
      pathBuilder = pressurePathBuilder;
    }

    // When the builder yields no new part, nothing is appended. The smoothener is told to finish
    // only on the END phase.
    if ( pathSize > 0 ) {
      if ( smoothingEnabled ) {
        smoothingResult = smoothener.smooth( p, pathSize, (phase == PathUtils.Phase.END ? true : false) );
        pathBuilder.addPathPart( smoothingResult.getSmoothedPoints(), smoothingResult.getSize() );
      } else {
        pathBuilder.addPathPart( p, pathSize );
      }
    }

    // the preliminary path is created by the same builder that received the point
    p = pathBuilder.createPreliminaryPath();

    // The preliminary part is recomputed for every event and smoothed with the finish flag set, so
    // it is treated as a provisional end of the path.
    if ( smoothingEnabled ) {
      smoothingResult = smoothener.smooth( p, pathBuilder.getPreliminaryPathSize(), true );
      pathBuilder.finishPreliminaryPath( smoothingResult.getSmoothedPoints(), smoothingResult.getSize() );
    } else {
      pathBuilder.finishPreliminaryPath( p, pathBuilder.getPreliminaryPathSize() );
    }

    // Copies the builder's current part and preliminary part into the reused chunks that
    // processTouchEvent hands to the listener.
    pathBuilder.getCurrentPathChunk( pathChunk );
    pathBuilder.getPreliminaryPathChunk( prelimPathChunk );
  }

  //smoothening config
  public void enableSmoothener( boolean state ) {
    // Takes effect on the next buildPath call. Smootheners are reset only on ACTION_DOWN, so
    // enabling smoothing mid-stroke continues from their last state.
    smoothingEnabled = state;
  }

  /**
   * Smoothing must be enabled first, and channel indexes above 3 throw. The change reaches only
   * smootheners that have the channel; for example, channel 2 affects the three- and four-channel
   * ones but not the two-channel one.
   */
  public void enableSmoothenerChannel( int channel, boolean state ) {

    if ( smoothingEnabled == false )
      throw new RuntimeException( "Smoothener is not enabled." );
    if ( channel > 3 )
      throw new RuntimeException( "Smoothener channel index out of range." );

    for ( MultiChannelSmoothener sm : smootheners ) {
      if ( channel < sm.getChannelCount() ) {
        if ( state )
          sm.enableChannel( channel );
        else
          sm.disableChannel( channel );
      }
    }
  }

  /**
   * Configures the builder of the given type whether or not it is active. A later
   * configurePathBuilder for that type creates a new instance without this setting.
   */
  public void setPathPropertyConfig( PathBuilderType pathBuilderType, PathBuilder.PropertyName name, float minDetectedValue, float maxDetectedValue, float minClampedValue, float maxClampedValue, PathBuilder.PropertyFunction propertyFunction, float angleNormalizingMaxSpeed, boolean normalizeByElevation ) {
    if ( pathBuilderType == PathBuilderType.SpeedPathBuilder )
      speedPathBuilder.setPropertyConfig( name, minDetectedValue, maxDetectedValue, minClampedValue, maxClampedValue, propertyFunction, angleNormalizingMaxSpeed, normalizeByElevation );
    else
      pressurePathBuilder.setPropertyConfig( name, minDetectedValue, maxDetectedValue, minClampedValue, maxClampedValue, propertyFunction, angleNormalizingMaxSpeed, normalizeByElevation );
  }

  public void disablePathPropertyConfig( PathBuilderType pathBuilderType, PathBuilder.PropertyName name ) {
    if ( pathBuilderType == PathBuilderType.SpeedPathBuilder )
      speedPathBuilder.disablePropertyConfig( name );
    else
      pressurePathBuilder.disablePropertyConfig( name );
  }

  /**
   * Package-private; InkController calls it from adjustMatrices whenever the gesture or model
   * transform changes.
   */
  void setInputTransformtionMatrix( Matrix matrix ) {
    this.inputTransformtionMatrix = new Matrix( matrix );
  }

  public void abortStroke() {

  }
}
