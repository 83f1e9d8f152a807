// Stand-in for the Custom Tabs library's CustomTabsClient under the shrunk build's name
// b.d.b.b_2: a client bound to one browser's Custom Tabs service, which hands out sessions.
package b.d.b;

import android.content.ComponentName;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public class b_2 {

    public final ComponentName service;

    public b_2(ComponentName service) {
        this.service = service;
    }

    /**
     * A new session with the browser; the callback is the app's, and may be null.
     */
    public e a(Object callback) {
        final IBinder binder = new Binder();
        IInterface callbackInterface = new IInterface() {
            @Override
            public IBinder asBinder() {
                return binder;
            }
        };
        return new e(callbackInterface, service);
    }
}
