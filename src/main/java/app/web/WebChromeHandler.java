/*
 * WebChromeClient that sends window creation, full-load progress and file chooser requests to a
 * listener cast to MainActivity.WebChromeCallback, and uses the default WebChromeClient handling
 * when no listener is set. Geolocation prompts are answered through an AlertDialog on the given
 * Activity, and the remaining overrides only call the base class.
 */
package app.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import kr.co.selsaria.app.carby.activity.MainActivity;

/**
 * 	WebChromeClient
 *
 */
public class WebChromeHandler extends WebChromeClient {

	// ***************************************************************** インタフェース

    // Chrome Listener
    public interface WebChromeListener {
    }

	// ***************************************************************** メンバ変数

    public WebChromeListener listener = null;

    /**
     * Used only to host the geolocation dialog; when null, location is denied.
     */
    private final Activity activity;

	// **********************************************************************************************************************

	// Constructor
	public WebChromeHandler(Activity activity, WebChromeListener listener) {
        this.activity = activity;
        this.listener = listener;
	}

    // MainActivity へのブリッジ (window.open())
    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // A non-null listener must be a MainActivity.WebChromeCallback, because the calls below
        // cast it.
        if (listener == null) {
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }
        ((MainActivity.WebChromeCallback)listener).createWindow(view, isDialog, isUserGesture, resultMsg);
        // Returning true tells WebView that a new window will be supplied, so the callback must
        // deliver it through resultMsg.
        return true;
    }

	// Alert
	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		return super.onJsAlert(view, url, message, result);
	}

	// Loading Progress
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);

		// Progress runs from 0 to 100, so 100 is treated as the page having finished loading.
		if (newProgress == 100) {
            if (listener != null) {
                ((MainActivity.WebChromeCallback)listener).onPageLoaded();
            }
		}
	}

	@Override
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // With a listener the request is claimed by returning true, so the callback owns
        // filePathCallback and must eventually call onReceiveValue, passing null to cancel.
        if (listener == null) {
            return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }
        ((MainActivity.WebChromeCallback)listener).showFileChooser(webView, filePathCallback, fileChooserParams);
        return true;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
	}

	// Confirm
	@Override
	public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
		return super.onJsConfirm(view, url, message, result);
	}

	// Prompt
	@Override
	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
		return super.onJsPrompt(view, url, message, defaultValue, result);
	}

	// GEO
	@Override
	public void onGeolocationPermissionsHidePrompt() {
		super.onGeolocationPermissionsHidePrompt();
	}

	// GEO
	@Override
	public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        super.onGeolocationPermissionsShowPrompt(origin, callback);
        // A missing or finishing Activity cannot host a dialog, so location is denied at once.
        if (activity == null || activity.isFinishing()) {
            callback.invoke(origin, false, false);
            return;
        }
        // Each way of closing the dialog answers the callback once: OK grants, Cancel and a
        // back-press cancel deny. retain is false in every call, so the decision is not
        // remembered.
        new AlertDialog.Builder(activity)
                .setMessage("Allow " + origin + " to access your location?")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, true, false);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, false, false);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.invoke(origin, false, false);
                    }
                })
                .show();
	}

	// Custom View
	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
       	super.onShowCustomView(view, callback);
	}

}
