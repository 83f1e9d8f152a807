/*
 * Push callback whose constructor and handler method ignore their arguments.
 */
package app.push;

import android.app.Application;

import c.c.i1;
import c.c.p0;

// Push Receiver
public class PushEmptyHandler  implements i1.o {

    public PushEmptyHandler(Application application) {

    }

    public void a(p0 event) {
    }

}
