/*
 * Runs a repeating tick driven by message 1001 on a CallbackHandler. Each tick passes info and
 * view to the listener, then schedules the next tick while running stays true; clearing running
 * stops the loop on the next tick.
 */
package animationhandler;

import animation.EventConfig;
import animation.EventHandler;

import android.os.Message;

import com.bytedance.adsdk.ugeno.ud.d;

import messaging.CallbackHandler;
import messaging.MessageCallback;

public final class AnimationLoopHandler implements MessageCallback {
    public CallbackHandler handler;
    public int interval;
    public boolean running;
    public EventConfig info;
    public d view;
    public EventHandler listener;

    @Override
    public void handleMessage(Message msg) {
        // Any other message code is ignored, so other messages can share the handler.
        if (msg.what != 1001){
            return;
        }
        EventHandler listener = this.listener;
        if (listener != null){
            EventConfig message = this.info;
            d view = this.view;
            listener.handle(message, view,view);
        }
        // Re-posting after the listener runs means the delay is measured from the end of this
        // tick, for example interval 500 gives about 500 ms between ticks plus listener time.
        if (running){
            handler.sendEmptyMessageDelayed(1001, interval);
        }else {
            CallbackHandler handler = this.handler;
            handler.removeMessages(1001);
        }
    }
}
