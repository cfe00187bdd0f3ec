/*
 * Contract for a detector that consumes MotionEvents and reports gestures to a listener.
 */
package com.dalvotix.imageviewer.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    void setOnGestureListener(OnGestureListener listener);
}
