// Stand-in for the data-binding library's R.id under the shrunk build's name b.k.g.a_2: the tag
// key under which a root view keeps its binding, merged into the app's R as R.id.dataBinding.
package b.k.g;

public class a_2 {
    public static final int dataBinding = kr.co.selsaria.app.carby.R.id.dataBinding;
}
