// Stand-in for the push SDK's opened result under the shrunk build's name c.c.s0.
package c.c;

public class s0 {
    public p0 a;

    public s0(p0 notification) {
        this.a = notification;
    }
}
