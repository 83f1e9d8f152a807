/*
 * Swallows a tap released within 500 ms of the last scroll so the page does not receive it.
 * onScrollChanged stamps lastScrollTime; onTouchEvent records the press start, clears tapCandidate
 * once the finger moves more than 15 dp, and on release consumes the event only for a press under
 * a second that stayed a tap. All other events reach WebView's own handling.
 */
package kr.co.selsaria.app.carby.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class CarbyWebView extends WebView {
    public Context context;

    public long touchStartTime = 0;
    public float touchStartX = 0;
    public float touchStartY = 0;

    public boolean tapCandidate;

    /**
     * At -1 the time difference is huge, so nothing is swallowed before the first scroll.
     */
    public long lastScrollTime = -1;

    public CarbyWebView(Context context) {
        super(context);
        this.context = context;
    }

    public CarbyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public CarbyWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        lastScrollTime = System.currentTimeMillis();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        long clickDuration  = 0;
        float clickDistance = 0;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartTime = System.currentTimeMillis();
                touchStartX = event.getX();
                touchStartY = event.getY();
                tapCandidate = true;
                break;

            case MotionEvent.ACTION_UP:
                clickDuration = System.currentTimeMillis() - touchStartTime;
                // compute tap
                if(clickDuration < 1000 && tapCandidate) {
                    if (Math.abs(lastScrollTime - System.currentTimeMillis()) < 500) {
                        // Returning here skips super, so the WebView sees this press's DOWN but
                        // never its UP.
                        return true;
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                float dx = touchStartX - event.getX();
                float dy = touchStartY - event.getY();
                float distance = (float) Math.sqrt(dx * dx + dy * dy);
                //convert to dp for the density
                clickDistance = context == null ? 0 : distance / context.getResources().getDisplayMetrics().density;
                if(tapCandidate && clickDistance > 15) {
                    tapCandidate = false;
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
