/*
 * Plays a frame animation. If it is still running 5 seconds later, the view notifies the listener
 * and stops it; destroy cancels that check and stops playback.
 */
package cn.selmevex.mall.common.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AnimImageView extends ImageView {

    private AnimationDrawable animationDrawable;
    private Handler handler;
    private AnimationOverListener listener;

    public AnimImageView(Context context) {
        super(context);
    }

    public AnimImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isRunning() {
        return (animationDrawable != null ? animationDrawable.isRunning() : false);
    }

    /**
     * animRes must be an animation-list drawable, or the cast fails. Any check queued by an
     * earlier call is removed before a new 5000 ms check is queued.
     */
    public void startAnim(int animRes, AnimationOverListener listener) {
        setDrawableRes(animRes);
        this.listener = listener;
        animationDrawable = (AnimationDrawable) this.getDrawable();
        animationDrawable.start();
        if (handler != null) {
            handler.removeCallbacks(run);
        }
        handler = new Handler();
        handler.postDelayed(run, 5000);
    }

    private void setDrawableRes(int res) {
        setImageResource(res);
    }

    /**
     * Notifies the listener before stopping. If the animation has already stopped, nothing
     * happens.
     */
    Runnable run = new Runnable() {
        @Override
        public void run() {
            if (animationDrawable.isRunning()) {
                listener.onCheckPay();
                animationDrawable.stop();
            }
        }
    };

    /**
     * Clears both fields, so isRunning returns false afterwards and repeated calls do nothing
     * more.
     */
    public void destroy() {
        if (handler != null) {
            handler.removeCallbacks(run);
            handler = null;
        }

        if (animationDrawable != null) {
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
            animationDrawable = null;
        }
    }

    public interface AnimationOverListener {
        void onCheckPay();
    }
}
