/*
 * Handler that forwards each message to a listener held only through a WeakReference, so it does
 * not keep the listener reachable; once the listener is collected, messages are dropped.
 */
package app.web;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {

    // Message Listener
    public interface MessageListener {
        void handleMessage(Message msg);
    }

    public final WeakReference<MessageListener> ref;

    // Constructor
    public WeakHandler(MessageListener listener) {
        super();
        this.ref = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        MessageListener listener = ref.get();
        if (listener == null) {
            return;
        }
        listener.handleMessage(msg);
    }
}
