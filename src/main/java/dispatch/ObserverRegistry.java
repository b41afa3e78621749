/*
 * Guards against observers being registered, and only allows the check on the main thread.
 */
package dispatch;

import android.os.Looper;

import util.ThreadUtils;

import java.util.HashSet;
import java.util.Iterator;

public final class ObserverRegistry {

    public final HashSet observers = new HashSet();

    public void checkNoObservers() {
        // The main thread is looked up once from the main Looper and cached in the shared static
        // field for later calls.
        if (ThreadUtils.mainThread == null) {
            ThreadUtils.mainThread = Looper.getMainLooper().getThread();
        }
        if (Thread.currentThread() != ThreadUtils.mainThread) {
            throw new IllegalStateException("Must be called on the Main thread.");
        }
        Iterator iterator = observers.iterator();
        // Any registered entry cannot be cast to the expected observer type
        if (iterator.hasNext()) {
            // A null entry throws NullPointerException here instead of ClassCastException.
            iterator.next().getClass();
            throw new ClassCastException();
        }
    }
}
