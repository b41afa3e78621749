/*
 * Plain mutable holder for an offset, a loop flag and an event config.
 */
package animationhandler;

import animation.EventConfig;

public final class AnimationInfo {
    public float offsetX;
    public float offsetY;
    public boolean loop;
    public EventConfig animator;
}
