package com.selnero.doctor.sixhundredthirtysix.NewSmartPen.oid;

/**
 * Listener for progress changes on a progress bar
 */
interface OnProgressBarListener {
    /**
     * Called when the progress changes
     *
     * @param progress current progress
     * @param max      maximum progress
     */
    public void onProgressChange(int progress, int max);
}
