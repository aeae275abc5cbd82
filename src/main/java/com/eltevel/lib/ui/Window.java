/*
 * Wraps one floating window's content in an inner body frame and drags the window when its body is
 * touched. The touch listener asks the service's onTouchBody first. If the touch is not consumed
 * and FLAG_BODY_MOVE_ENABLE is set, it moves the shared params and sends them back through the
 * service's updateViewLayout.
 */
package com.eltevel.lib.ui;

import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.eltevel.lib.StandOutWindow;
import com.eltevel.lib.StandOutWindow.StandOutLayoutParams;
import com.eltevel.lib.Utils;
import com.eltevel.lib.constants.StandOutFlags;

/**
 * One floating window: a frame holding the body that the service attaches, added to the
 * WindowManager by StandOutWindow.show(id).
 */
public class Window extends FrameLayout {

    public final int id;

    private final StandOutWindow context;
    private StandOutLayoutParams params;
    private float lastX, lastY;

    public Window(StandOutWindow context, int id) {
        super(context);
        this.context = context;
        this.id = id;
        FrameLayout body = new FrameLayout(context);
        addView(body);
        // The subclass fills the body before getParams is called, and getParams gets this window
        // as an argument.
        context.createAndAttachView(id, body);
        params = context.getParams(id, this);
        body.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean consumed = Window.this.context.onTouchBody(Window.this.id, Window.this, v, event);
                if (!consumed && Utils.isSet(Window.this.context.getFlags(Window.this.id),
                        StandOutFlags.FLAG_BODY_MOVE_ENABLE)) {
                    move(event);
                }
                // Returning true even when nothing moved keeps the body receiving the MOVE events
                // that follow a DOWN.
                return true;
            }
        });
    }

    @Override
    public StandOutLayoutParams getLayoutParams() {
        // show() passes these params to WindowManager.addView, so the constructor must have set
        // them.
        return params;
    }

    @Override
    public void setLayoutParams(android.view.ViewGroup.LayoutParams params) {
        // The WindowManager hands the window's params back here on add and update.
        if (params instanceof StandOutLayoutParams) {
            // Only StandOutLayoutParams replace the field, so move() keeps working on the same
            // object the service updates.
            this.params = (StandOutLayoutParams) params;
        }
        super.setLayoutParams(params);
    }

    /** Moves the window by the finger's travel since the last event. */
    private void move(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastX = event.getRawX();
            lastY = event.getRawY();
            break;
        case MotionEvent.ACTION_MOVE:
            // Raw coordinates are screen-based, so each step adds the finger's travel; for
            // example, moving from 100,200 to 130,190 changes x by 30 and y by -10.
            params.x += (int) (event.getRawX() - lastX);
            params.y += (int) (event.getRawY() - lastY);
            lastX = event.getRawX();
            lastY = event.getRawY();
            if (Utils.isSet(context.getFlags(id), StandOutFlags.FLAG_WINDOW_EDGE_LIMITS_ENABLE)) {
                DisplayMetrics dm = getResources().getDisplayMetrics();
                // Positive sizes are fixed pixels; MATCH_PARENT and WRAP_CONTENT are negative, so
                // the measured size is used for them.
                int w = params.width > 0 ? params.width : getWidth();
                int h = params.height > 0 ? params.height : getHeight();
                // Clamps the window into the screen. On a 1080-wide screen, a 300-wide window at x
                // 900 stops at 780, and a window wider than the screen is pinned to 0.
                params.x = Math.max(0, Math.min(params.x, dm.widthPixels - w));
                params.y = Math.max(0, Math.min(params.y, dm.heightPixels - h));
            }
            context.updateViewLayout(id, params);
            break;
        default:
            break;
        }
    }
}
