// Stand-in for the support library's NotificationCompat.Extender under the shrunk build's name
// b.h.e.k.
package b.h.e;

public interface k {
    j a(j builder);
}
