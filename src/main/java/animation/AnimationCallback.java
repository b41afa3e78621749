/*
 * Declares the callbacks an animation receives for its lifecycle, events, configuration changes
 * and enabling.
 */
package animation;

import org.json.JSONObject;

public interface AnimationCallback {
    void onStart();
    void onPause();
    void onResume();
    void onEvent(AnimationEvent call);
    void onConfigChanged(JSONObject config);
    void setEnabled(boolean enabled);
    void onCancel();
    void onStop();
}
