// Stand-in for the support library's ActivityOptionsCompat under the shrunk build's name
// b.h.e.b_2, on the platform's ActivityOptions.
package b.h.e;

import android.app.ActivityOptions;
import android.content.Context;
import android.os.Bundle;

public class b_2 {

    private final ActivityOptions options;

    private b_2(ActivityOptions options) {
        this.options = options;
    }

    public static b_2 a(Context context, int enterResId, int exitResId) {
        return new b_2(ActivityOptions.makeCustomAnimation(context, enterResId, exitResId));
    }

    public Bundle a() {
        return options.toBundle();
    }
}
