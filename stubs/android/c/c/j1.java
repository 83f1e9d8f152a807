// Stand-in for the push SDK's ids request under the shrunk build's name c.c.j1: hands this
// install's player id to the ids handler. There is no push transport, so no registration id.
package c.c;

public class j1 implements Runnable {
    @Override
    public void run() {
        if (i1.o != null) {
            i1.o.a(i1.playerId, null);
        }
    }
}
