/*
 * Forwards each frame of a ValueAnimator to one of three handlers chosen by the type code given at
 * construction. The stored callback is cast to the type that handler needs.
 */
package com.google.android.material.motion;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.internal.ClippableRoundedCornerLayout;
import com.google.android.material.navigation.DrawerLayoutUtils;

import drawables.EnablementState;
import drawables.BackDrawable;

import progress.BackProgressListener;

// One animator update listener for several targets; a selects the handler for b.
public final class b implements ValueAnimator.AnimatorUpdateListener {
    public final int a;
    public final Drawable.Callback b;

    public b(Drawable.Callback target, int type) {
        this.a = type;
        this.b = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // Code 0 passes the frame to MaterialMainContainerBackHelper.a with the rounded-corner
        // layout, and 1 to DrawerLayoutUtils.a with the drawer. Any other code treats the target
        // as a BackDrawable. A target of the wrong type throws ClassCastException.
        switch (this.a) {
            case 0:
                MaterialMainContainerBackHelper.a((ClippableRoundedCornerLayout) this.b, animator);
                break;
            case 1:
                DrawerLayoutUtils.a((DrawerLayout) this.b, animator);
                break;
            default:
                BackDrawable backDrawable = (BackDrawable) this.b;
                EnablementState enablementState = backDrawable.enablementState;
                // A null state counts as AUTOMATIC.
                if (enablementState == null) {
                    enablementState = EnablementState.AUTOMATIC;
                }
                // ENABLED only redraws the drawable. Every other state instead passes the progress
                // source's current value to the listener, and nothing happens when no listener is
                // set.
                if (enablementState == EnablementState.ENABLED) {
                    backDrawable.invalidateSelf();
                } else {
                    BackProgressListener backProgressListener = backDrawable.progressListener;
                    if (backProgressListener != null) {
                        backProgressListener.onProgress(backDrawable.progressSource.getProgress());
                        break;
                    }
                }
                break;
        }
    }
}
