/*
 * Data binding base that passes the binding component, root view and local field count to
 * ViewDataBinding and keeps the web view argument as a final field.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import kr.co.selsaria.app.carby.utils.CarbyWebView;

public abstract class MainBindingBase extends ViewDataBinding {

    public final CarbyWebView webView;

    public MainBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
                              ImageView _imgMain,
                              CarbyWebView _mainWebView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.webView = _mainWebView;
    }

}
