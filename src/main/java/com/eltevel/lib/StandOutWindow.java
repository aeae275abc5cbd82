package com.eltevel.lib;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.eltevel.lib.constants.StandOutFlags;
import com.eltevel.lib.ui.Window;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A service that shows floating windows over other apps: each window has an id, gets its body from
 * createAndAttachView and its place from getParams, and is added to, moved in and removed from the
 * WindowManager here. Other components talk to it with sendData and closeAll, which start the
 * service with an intent.
 */
public abstract class StandOutWindow extends Service {

    public static final String ACTION_SEND_DATA = "com.eltevel.lib.SEND_DATA";
    public static final String ACTION_CLOSE_ALL = "com.eltevel.lib.CLOSE_ALL";

    private WindowManager mWindowManager;
    /**
     * Keyed by window id, so an id has at most one window; ids keep the order in which they were
     * shown.
     */
    private final Map<Integer, Window> windows = new LinkedHashMap<Integer, Window>();
    private int lastStartId;
    private boolean inCommand;

    public abstract String getAppName();

    public abstract int getAppIcon();

    /** Inflates the body of window id into frame. */
    public abstract void createAndAttachView(int id, FrameLayout frame);

    public abstract StandOutLayoutParams getParams(int id, Window window);

    /** StandOutFlags bits of window id. */
    public int getFlags(int id) {
        return 0;
    }

    /** Data sent to window id by sendData. */
    public void onReceiveData(int id, int requestCode, Bundle data,
            Class<? extends StandOutWindow> fromCls, int fromId) {
    }

    /** A touch on the body of window id; true consumes it, false lets the window move. */
    public boolean onTouchBody(int id, Window window, View view, MotionEvent event) {
        return false;
    }

    /** Sends data to window toId of the service toCls, starting the service if needed. */
    public static void sendData(Context context, Class<? extends StandOutWindow> toCls, int toId,
            int requestCode, Bundle data, Class<? extends StandOutWindow> fromCls, int fromId) {
        // Handled in onStartCommand of toCls. The sending class travels as a Serializable extra.
        Intent intent = new Intent(context, toCls).setAction(ACTION_SEND_DATA);
        intent.putExtra("id", toId);
        intent.putExtra("requestCode", requestCode);
        intent.putExtra("data", data);
        intent.putExtra("fromCls", fromCls);
        intent.putExtra("fromId", fromId);
        context.startService(intent);
    }

    /** Closes every window of the service cls. */
    public static void closeAll(Context context, Class<? extends StandOutWindow> cls) {
        context.startService(new Intent(context, cls).setAction(ACTION_CLOSE_ALL));
    }

    public final void sendData(int fromId, Class<? extends StandOutWindow> toCls, int toId,
            int requestCode, Bundle data) {
        // Sends as window fromId of this service's class.
        sendData(this, toCls, toId, requestCode, data, getClass(), fromId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // No binding; every request arrives through onStartCommand.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    }

    @SuppressWarnings("unchecked")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Kept so stopSelf(lastStartId) does not stop the service while a newer start request is
        // waiting.
        lastStartId = startId;
        // While a command runs, close does not stop the service; the check is done once at the
        // end.
        inCommand = true;
        if (intent != null) {
            if (ACTION_SEND_DATA.equals(intent.getAction())) {
                // Missing int extras become 0; data and fromCls may be null.
                onReceiveData(intent.getIntExtra("id", 0), intent.getIntExtra("requestCode", 0),
                        intent.getBundleExtra("data"),
                        (Class<? extends StandOutWindow>) intent.getSerializableExtra("fromCls"),
                        intent.getIntExtra("fromId", 0));
            } else if (ACTION_CLOSE_ALL.equals(intent.getAction())) {
                // Copies the ids first, because close removes entries from the map being walked.
                for (Integer id : new ArrayList<Integer>(windows.keySet())) {
                    close(id);
                }
            }
        }
        inCommand = false;
        // A command that leaves no window open, such as data sent to a service with none, stops
        // the service here.
        stopIfEmpty();
        // The system does not recreate the service after killing it unless start intents are
        // waiting.
        return START_NOT_STICKY;
    }

    /** Shows window id, creating it and adding it to the screen if it is not open. */
    public final Window show(int id) {
        // Showing an id that is already open returns the same window and does not add it again.
        Window window = windows.get(id);
        if (window == null) {
            window = new Window(this, id);
            windows.put(id, window);
            mWindowManager.addView(window, window.getLayoutParams());
        }
        return window;
    }

    /** Removes window id; the service stops when none is left once the current request is done. */
    public final void close(int id) {
        // Closing an id that is not open does nothing.
        Window window = windows.remove(id);
        if (window != null) {
            mWindowManager.removeView(window);
            stopIfEmpty();
        }
    }

    private void stopIfEmpty() {
        if (!inCommand && windows.isEmpty()) {
            // Stops only when no newer start request is waiting.
            stopSelf(lastStartId);
        }
    }

    public final Window getWindow(int id) {
        return windows.get(id);
    }

    /**
     * Ignored for ids that are not open.
     */
    public void updateViewLayout(int id, StandOutLayoutParams params) {
        Window window = windows.get(id);
        if (window != null) {
            mWindowManager.updateViewLayout(window, params);
        }
    }

    @Override
    public void onDestroy() {
        // Takes every window off the screen so none is left behind once the service is gone.
        for (Integer id : new ArrayList<Integer>(windows.keySet())) {
            mWindowManager.removeView(windows.remove(id));
        }
        super.onDestroy();
    }

    /** The place and size of one floating window, at x, y from the screen's top left corner. */
    public class StandOutLayoutParams extends WindowManager.LayoutParams {

        /**
         * Reads getFlags(id) of the enclosing service, so it can only be built from a service
         * instance.
         */
        @SuppressWarnings("deprecation")
        public StandOutLayoutParams(int id, int w, int h, int xpos, int ypos) {
            // From API 26 on, overlays must use TYPE_APPLICATION_OVERLAY, and TYPE_PHONE is used
            // before that. FLAG_NOT_TOUCH_MODAL lets touches outside the window reach what lies
            // behind it.
            super(w, h, Build.VERSION.SDK_INT >= 26 ? TYPE_APPLICATION_OVERLAY : TYPE_PHONE,
                    FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            // Windows with this flag never take key input focus.
            if (Utils.isSet(getFlags(id), StandOutFlags.FLAG_WINDOW_FOCUSABLE_DISABLE)) {
                flags |= FLAG_NOT_FOCUSABLE;
            }
            gravity = Gravity.TOP | Gravity.LEFT;
            x = xpos;
            y = ypos;
        }
    }
}
