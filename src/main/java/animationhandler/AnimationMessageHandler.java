/*
 * Handles a single message 1001 by reading the "type" field of the stored event data. For
 * "onAnimation" it parses the "animatorSet" JSON against the node found from "nodeId" and starts
 * an AnimationPlayer on it. Any other type is passed to the fallback EventHandler. Pending 1001
 * messages are then removed, so one handled message does not cause repeats.
 */
package animationhandler;

import animation.AnimationPlayer;
import animation.AnimatorSetSpec;
import animation.EventConfig;
import animation.EventHandler;

import android.os.Message;
import android.text.TextUtils;

import com.bytedance.adsdk.ugeno.ud.d;

import messaging.CallbackHandler;
import messaging.MessageCallback;

import org.json.JSONObject;

public final class AnimationMessageHandler implements MessageCallback {
    public CallbackHandler handler;
    public EventConfig message;
    public d root;
    public EventHandler animationHandler;

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1001){
            return;
        }
        EventConfig message = this.message;
        JSONObject data = message.data;
        // optString returns an empty string when "type" is absent, which sends the message to the
        // fallback branch.
        final String type = data.optString("type");
        d root = this.root;
        if (TextUtils.equals(type,"onAnimation")){
            String nodeId = data.optString("nodeId");
            // The nodeId is passed to fu on the result of root.ud(root).
            final d fNode = root.ud(root).fu(nodeId);
            JSONObject animatorSetJson = data.optJSONObject("animatorSet");
            AnimatorSetSpec animatorSet = AnimatorSetSpec.parse(animatorSetJson,fNode);

            final AnimationPlayer animator = new AnimationPlayer(fNode.r(),animatorSet);
            animator.start();
        }else {
            EventHandler animationHandler = this.animationHandler;
            if (animationHandler != null){
                // Root is passed as both view arguments here.
                animationHandler.handle(message, root, root);
            }

        }
        CallbackHandler handler = this.handler;
        handler.removeMessages(1001);
    }
}
