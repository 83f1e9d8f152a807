// Stand-in for the support library's ContextCompat under the shrunk build's name b.h.f.a_2.
package b.h.f;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class a_2 {

    public static int a(Context context, int colorResId) {
        return context.getColor(colorResId);
    }

    public static void a(Context context, Intent intent, Bundle options) {
        context.startActivity(intent, options);
    }
}
