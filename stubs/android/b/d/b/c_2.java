// Stand-in for the Custom Tabs library's CustomTabsIntent under the shrunk build's name b.d.b.c_2:
// the intent to start (a) and its start-animation options (b).
package b.d.b;

import android.content.Intent;
import android.os.Bundle;

public class c_2 {

    public final Intent a;
    public final Bundle b;

    public c_2(Intent intent, Bundle startAnimationBundle) {
        this.a = intent;
        this.b = startAnimationBundle;
    }
}
