// Stand-in for the support library's AppCompatActivity under the shrunk build's name b.b.k.l:
// MainActivity uses nothing beyond android.app.Activity.
package b.b.k;

import android.app.Activity;

public class l extends Activity {
}
