/*
 * Declares start, cancel, animator and progress control for one animation.
 */
package animationhandler;

public interface AnimationController {
    void start();
    void cancel();
    void setAnimator(AnimatorSpec animator);
    void setProgress(float progress);
}
