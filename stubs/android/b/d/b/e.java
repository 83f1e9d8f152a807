// Stand-in for the Custom Tabs library's CustomTabsSession under the shrunk build's name b.d.b.e:
// the session's callback interface (b) and the browser's component (c).
package b.d.b;

import android.content.ComponentName;
import android.os.IInterface;

public class e {

    public final IInterface b;
    public final ComponentName c;

    public e(IInterface callback, ComponentName component) {
        this.b = callback;
        this.c = component;
    }
}
