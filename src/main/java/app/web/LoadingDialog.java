/*
 * Dialog using the Progress style, where the caller decides whether it can be cancelled and which
 * listener hears the cancel.
 */
package app.web;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import kr.co.selsaria.app.carby.R;

public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context , boolean _cancelable , DialogInterface.OnCancelListener _listener) {
        super(context, R.style.Progress);
        setCancelable(_cancelable) ;
        setOnCancelListener(_listener);
    }

}
