/*
 * Returns the binding class for a layout id: the activity_main layout gets a new MainBindingImpl
 * over the given component and view, while any other id, and every request with several root
 * views, gets null.
 */
package androidx.databinding;

import android.view.View;

import app.databinding.MainBindingImpl;

import b.k.d_2;

import kr.co.selsaria.app.carby.R;

/**
 * Maps each data-binding layout of the app to its binding class.
 */
public class DataBinderMapperImpl {

    public ViewDataBinding getDataBinder(d_2 component, View view, int layoutId) {
        if (layoutId == R.layout.activity_main) {
            return new MainBindingImpl(component, view);
        }
        return null;
    }

    /** Only merge layouts bind several roots; the app has none. */
    public ViewDataBinding getDataBinder(d_2 component, View[] views, int layoutId) {
        return null;
    }
}
