// Stand-in for the data-binding library's DataBindingComponent under the shrunk build's name
// b.k.d_2; the app defines no binding adapters, so it is empty.
package b.k;

public interface d_2 {
}
