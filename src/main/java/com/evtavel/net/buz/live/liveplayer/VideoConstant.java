package com.evtavel.net.buz.live.liveplayer;

/**
 * Scaling modes are plain int codes 0 to 3, passed and compared by value.
 */
public class VideoConstant {
    /**
     * Mode: None
     */
    public static final int VIDEO_SCALING_MODE_NONE = 0;
    /**
     * Mode: Fit
     */
    public static final int VIDEO_SCALING_MODE_FIT = 1;
    /**
     * Mode: Scaling with black edges
     */
    public static final int VIDEO_SCALING_MODE_FILL_BLACK = 2;
    /**
     * Mode: Scaling
     */
    public static final int VIDEO_SCALING_MODE_FILL_SCALE = 3;

}
