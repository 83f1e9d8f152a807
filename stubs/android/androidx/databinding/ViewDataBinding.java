// Stand-in for the data-binding library's ViewDataBinding: binds a laid-out view tree and reruns
// the bindings when they are marked dirty.
package androidx.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import b.k.d_2;

public abstract class ViewDataBinding {

    private final View root;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this.root = root;
    }

    /** Executes the bindings. */
    public abstract void executeBindings();

    /** Whether bindings wait to be executed. */
    public abstract boolean hasPendingBindings();

    /** Requests a rebind: later, on the root's thread, the bindings run if any wait. */
    protected void requestRebind() {
        root.post(new Runnable() {
            @Override
            public void run() {
                if (hasPendingBindings()) {
                    executeBindings();
                }
            }
        });
    }

    /**
     * Puts the root at 0 and every view below it whose id viewIds maps at that position.
     */
    protected static void mapBindings(d_2 component, View root, Object[] bindings,
                                      SparseIntArray viewIds, boolean isRoot) {
        if (isRoot) {
            bindings[0] = root;
        } else {
            int index = viewIds.indexOfKey(root.getId());
            if (root.getId() != View.NO_ID && index >= 0) {
                bindings[viewIds.valueAt(index)] = root;
            }
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(component, group.getChildAt(i), bindings, viewIds, false);
            }
        }
    }
}
