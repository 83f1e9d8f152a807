// Stand-in for the push SDK's received result under the shrunk build's name c.c.u0.
package c.c;

public class u0 {
    public t0 a;

    public u0(t0 payload) {
        this.a = payload;
    }
}
