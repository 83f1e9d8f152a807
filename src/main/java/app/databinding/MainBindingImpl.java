/*
 * Concrete binding for the main layout. The static viewIds table tells ViewDataBinding.mapBindings
 * which array slot each view id fills, and the private constructor casts those slots into the root
 * FrameLayout, image view and web view, then tags the root with this binding. dirtyFlags tracks
 * pending work: markDirty sets it and requests a rebind, executeBindings clears it, and
 * hasPendingBindings reports whether it is nonzero.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import b.k.d_2;

import kr.co.selsaria.app.carby.R;
import kr.co.selsaria.app.carby.utils.CarbyWebView;

public class MainBindingImpl extends MainBindingBase {

    public static final SparseIntArray viewIds;

    static {
        viewIds = new SparseIntArray();
        // Slot 0 holds the root view, so the image view takes slot 1 and the web view slot 2,
        // matching the casts in the constructor.
        viewIds.put(R.id.imgMain, 1);
        viewIds.put(R.id.mainWebView, 2);
    }

    public final FrameLayout root;

    // view invalidated flag
    public long dirtyFlags = -1L;

    public MainBindingImpl(d_2 bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root));
    }

    private MainBindingImpl(d_2 bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[1], (CarbyWebView) bindings[2]);

        this.root = (FrameLayout) bindings[0];
        // Clears the plain tag of the root; the binding itself is stored under a keyed tag on the
        // next line.
        this.root.setTag(null);
        root.setTag(b.k.g.a_2.dataBinding, this);
        // Starts dirty so hasPendingBindings() reports pending work for the first pass.
        markDirty();

    }

    // ImageView id -> imgMain, WebView id -> mainWebView
    private static Object[] mapBindings(d_2 bindingComponent, View root) {
        // Three slots: the root plus the two views listed in viewIds.
        final Object[] bindings = new Object[3];
        ViewDataBinding.mapBindings(bindingComponent, root, bindings, viewIds, true);
        return bindings;
    }

    @Override
    public void executeBindings() {

        synchronized (this) {
            dirtyFlags = 0;
        }

    }

    @Override
    public boolean hasPendingBindings() {

        synchronized (this) {

            if (dirtyFlags != 0) {
                return true;
            }

            return false;
        }

    }

    public void markDirty() {
        synchronized (this) {
            // Any nonzero value makes hasPendingBindings() return true until executeBindings()
            // resets it to zero.
            dirtyFlags = 0x1;
        }
        requestRebind();
    }
}
