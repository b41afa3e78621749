/*
 * Creates an AnimationController for a context and a node.
 */
package animationhandler;

import android.content.Context;

import com.bytedance.adsdk.ugeno.ud.d;

public interface ViewFactory {
    AnimationController create(Context context, d node);
}
