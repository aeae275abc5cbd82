/*
 * Drop-down menu in a PopupWindow with four item views, one of which is shown only when download
 * is enabled at construction. Tapping an item passes the tapped view to the optional listener and
 * closes the menu. Tapping the surrounding menu layout, or outside the window, only closes it.
 */
package cn.selmevex.mall.common.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;

import com.leo.base.util.LBitmap;

public class ArticlePopupMenu implements OnClickListener, OnDismissListener {
    private PopupWindow mPopupWindow;
    private LayoutInflater mInflater;
    private Context mContext;
    private OnItemSelectedListener mListener;
    private TextView share_tv;
    private TextView wechat_tv;
    private TextView refresh_tv;
    private TextView download_tv;
    private FrameLayout menuLayout;

    private boolean isAppDownload = false;

    /**
     * isAppDownload must be set before setContentView runs, because the download item's visibility
     * is decided there. The touch interceptor closes the window on ACTION_OUTSIDE events and
     * consumes them.
     */
    public ArticlePopupMenu(Context context, boolean isAppDownload) {
        mContext = context;
        this.isAppDownload = isAppDownload;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mPopupWindow = new PopupWindow(context);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    mPopupWindow.dismiss();
                    return true;
                }

                return false;
            }
        });
        mPopupWindow.setOnDismissListener(this);
        setContentView(mInflater.inflate(R.layout.article_popup_menu, null));
    }

    /**
     * The download item's visibility is fixed here, once per menu instance. Clicks are wired
     * before the view is installed in the window.
     */
    private void setContentView(View contentView) {

        menuLayout = (FrameLayout) contentView
                .findViewById(R.id.menu_layout);
        share_tv = (TextView) contentView
                .findViewById(R.id.article_menu_item_share);
        wechat_tv = (TextView) contentView
                .findViewById(R.id.article_menu_item_wechat);
        refresh_tv = (TextView) contentView
                .findViewById(R.id.article_menu_item_refresh);
        download_tv = (TextView) contentView
                .findViewById(R.id.article_menu_item_download);

        if (isAppDownload) {
            download_tv.setVisibility(View.VISIBLE);
        } else {
            download_tv.setVisibility(View.GONE);
        }
        setOnClick();
        mPopupWindow.setContentView(contentView);
    }

    private void setOnClick() {
        menuLayout.setOnClickListener(this);
        share_tv.setOnClickListener(this);
        wechat_tv.setOnClickListener(this);
        refresh_tv.setOnClickListener(this);
        download_tv.setOnClickListener(this);
    }

    /**
     * Size and flags are applied again on every show. The width is 150 dp, and the window drops
     * below the anchor, shifted 100 dp left of the anchor's left edge. Because the window is
     * focusable and outside-touchable, it takes key input and closes on outside taps.
     */
    public void show(View anchor) {
        mPopupWindow.setWidth(LBitmap.dip2px(mContext, 150));
        mPopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        mPopupWindow.showAsDropDown(anchor, LBitmap.dip2px(mContext, -100), 0);
    }

    /**
     * Does nothing if the menu is already hidden.
     */
    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(View mView);
    }

    /**
     * menu_layout is the frame around the items, so a tap on it closes the menu without notifying.
     * Every click closes the menu, including clicks the listener handles. The listener gets the
     * tapped view and can tell items apart by id.
     */
    @Override
    public void onClick(View mView) {
        if (mView.getId() != R.id.menu_layout && mListener != null) {
            mListener.onItemSelected(mView);
        }
        mPopupWindow.dismiss();
    }

    @Override
    public void onDismiss() {

    }
}
