package kr.co.selsaria.app.carby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.webkit.WebSettings;

import app.core.ActivityTracker;
import app.push.PushEmptyHandler;
import app.push.PushOpenHandler;
import app.web.PrefsStore;
import app.web.WeakHandler;
import app.web.WebChromeHandler;

import c.c.i1;

import java.util.ArrayList;
import java.util.List;

import kr.co.selsaria.app.carby.activity.MainActivity;

import org.junit.Test;

public class StartupTest extends AppTestBase {

    @Test
    public void appStartRegistersPushAndCreatesTheChannelOnce() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("kr.co.selsaria.push.group",
                manager.getNotificationChannel("carby_noti_normal_channel").getGroup());
        assertEquals("3f0c4a52-7d1e-4b8a-9c61-2e5f8d7a1b40", i1.appId);
        assertEquals("482910375614", i1.senderId);
        assertTrue(i1.openedHandler instanceof PushOpenHandler);
        assertTrue(i1.receivedHandler instanceof PushEmptyHandler);

        start(null);
        assertEquals(1, ActivityTracker.instance.counter);

        manager.deleteNotificationChannel("carby_noti_normal_channel");
        app.onCreate();
        assertNull(manager.getNotificationChannel("carby_noti_normal_channel"));
    }

    @Test
    public void mainScreenBindsTheWebViewAndLoadsHome() {
        MainActivity activity = start(null);
        assertSame(activity.findViewById(R.id.mainWebView), activity.binding.webView);
        WebSettings settings = activity.binding.webView.getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.supportMultipleWindows());
        assertTrue(settings.getUserAgentString().endsWith(" jaxinapp"));
        assertSame(activity.webViewClient, shadowOf(activity.binding.webView).getWebViewClient());
        assertTrue(shadowOf(activity.binding.webView).getWebChromeClient() instanceof WebChromeHandler);
        assertEquals(string(R.string.url_home), shadowOf(activity.binding.webView).getLastLoadedUrl());
    }

    @Test
    public void pushIdsAreStoredAndWaitForRegistration() {
        start(null);
        assertEquals(i1.playerId, PrefsStore.prefs.getString("player_id", null));
        controller.pause().stop().destroy();

        PrefsStore.prefs.edit().clear().commit();
        i1.c_4 = null;
        start(null);
        assertFalse(PrefsStore.prefs.contains("player_id"));
        assertEquals(1, i1.m_2.size());
        app.initOneSignal();
        assertTrue(i1.m_2.isEmpty());
        assertEquals(i1.playerId, PrefsStore.prefs.getString("player_id", null));
    }

    @Test
    public void weakHandlerDropsMessagesOnceItsListenerIsGone() {
        List<Integer> handled = new ArrayList<>();
        WeakHandler.MessageListener listener = message -> handled.add(message.what);
        WeakHandler handler = new WeakHandler(listener);
        handler.sendEmptyMessage(1);
        idle();
        handler.ref.clear();
        handler.sendEmptyMessage(2);
        idle();
        assertEquals(List.of(1), handled);
    }

    @Test
    public void putValueStoresEachTypeAndRefusesOthers() {
        PrefsStore store = PrefsStore.INSTANCE;
        assertTrue(store.putValue(app, "s", "text"));
        assertTrue(store.putValue(app, "i", 7));
        assertTrue(store.putValue(app, "b", true));
        assertTrue(store.putValue(app, "l", 8L));
        assertTrue(store.putValue(app, "f", 1.5f));
        assertFalse(store.putValue(app, "d", 2.5d));
        assertFalse(store.putValue(app, "n", null));
        assertEquals("text", PrefsStore.prefs.getString("s", null));
        assertEquals(7, PrefsStore.prefs.getInt("i", 0));
        assertTrue(PrefsStore.prefs.getBoolean("b", false));
        assertEquals(8L, PrefsStore.prefs.getLong("l", 0));
        assertEquals(1.5f, PrefsStore.prefs.getFloat("f", 0), 0);
        assertFalse(PrefsStore.prefs.contains("d"));
        assertFalse(PrefsStore.prefs.contains("n"));
    }
}
