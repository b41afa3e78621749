/*
 * When the watcher times out, it cancels the NetworkCall it was built with.
 */
package network;

import stream.TimeoutWatcher;

public final class CancelTask extends TimeoutWatcher {
  public final NetworkCall call;

  public CancelTask(NetworkCall call) {
    this.call = call;
  }

  @Override public final void onTimeout() {
    call.cancel();
  }
}
