// Stand-in for the data-binding library's DataBindingUtil under the shrunk build's name b.k.e:
// hands the layout over to the app's binder mapper.
package b.k;

import android.view.View;

import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.ViewDataBinding;

public class e {

    /** The default binding component; the app sets none. */
    public static d_2 b = null;

    private static final DataBinderMapperImpl mapper = new DataBinderMapperImpl();

    public static ViewDataBinding a(d_2 component, View root, int layoutId) {
        return mapper.getDataBinder(component, root, layoutId);
    }

    public static ViewDataBinding a(d_2 component, View[] roots, int layoutId) {
        return mapper.getDataBinder(component, roots, layoutId);
    }
}
