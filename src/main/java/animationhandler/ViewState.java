/*
 * Mutable per-view state: context, visibility, position, name, type and enter and exit animators.
 */
package animationhandler;

import animation.EventConfig;

import android.content.Context;

public final class ViewState {
    public Context context;
    public boolean visible;
    public float posX;
    public float posY;
    public String name;
    public int type;
    public EventConfig enterAnimator;
    public EventConfig exitAnimator;

    /**
     * Float.MIN_VALUE is the smallest positive float, not the most negative one.
     */
    public void resetPosition() {
        posY = Float.MIN_VALUE;
        posX = Float.MIN_VALUE;
    }
}
