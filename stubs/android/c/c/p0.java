// Stand-in for the push SDK's notification under the shrunk build's name c.c.p0.
package c.c;

public class p0 {
    public t0 a;

    public p0(t0 payload) {
        this.a = payload;
    }
}
