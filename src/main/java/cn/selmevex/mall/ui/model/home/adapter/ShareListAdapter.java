/*
 * Shows shareable items, each with a title, text, HTML-formatted score and count, an image and a
 * share button. Each item's status field records how its image load ended. loadImage's listener
 * sets LOAD_SUCCESS or LOAD_FAIL on the list entry. getView uses that status to either load the
 * image or show a default with tap-to-retry, and the share button reads it at click time to choose
 * between a toast and the share activity.
 */
package cn.selmevex.mall.ui.model.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.cache.InfCache;
import cn.selmevex.mall.common.sharesdk.ShareEntity;
import cn.selmevex.mall.http.resp.ShareResp;

import com.leo.base.adapter.LBaseAdapter;
import com.leo.base.util.ScalingUtilities;
import com.leo.base.util.ScreenUtils;
import com.leo.base.widget.T;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.ImageOptionsUtil;

import java.util.List;

/**
 * 分享列表适配器 
 * 
 */
public class ShareListAdapter extends LBaseAdapter<ShareResp.Share> {

    private Context             context;
    private ImageLoader         imageLoader;
    /**
     * Built once in the constructor and passed to every image load.
     */
    private DisplayImageOptions options;

    public ShareListAdapter(Context context, List<ShareResp.Share> list) {
        super(context, list);
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        options = ImageOptionsUtil.getOptions(R.drawable.icon_default, R.drawable.icon_default);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = getInflater().inflate(R.layout.share_list_item, null);
            holder = new ViewHolder();
            holder.contentView = (TextView) convertView.findViewById(R.id.content_view);
            holder.shareCountView = (TextView) convertView.findViewById(R.id.share_count_view);
            holder.scoreView = (TextView) convertView.findViewById(R.id.score_share_view);
            holder.imgView = (ImageView) convertView.findViewById(R.id.img_view);
            holder.shareBtn = (LinearLayout) convertView.findViewById(R.id.share_btn);
            holder.titleView = (TextView) convertView.findViewById(R.id.title_view);
            convertView.setTag(holder);
        }

        ShareResp.Share share = (ShareResp.Share) getItem(position);
        holder.titleView.setText(share.title);
        holder.contentView.setText(share.content);
        holder.scoreView.setText(Html.fromHtml(share.scoreTxt));
        holder.shareCountView.setText(Html.fromHtml(share.countTxt));
        // A failed item skips loading: any in-flight load for this possibly recycled view is
        // cancelled so it cannot replace the default picture, and a tap on the image starts a new
        // attempt.
        if (share.status == ShareResp.LOAD_FAIL) {
            imageLoader.cancelDisplayTask(holder.imgView);
            holder.imgView.setImageResource(R.drawable.icon_default);
            holder.imgView.setBackgroundResource(R.drawable.icon_default);
            retryOnTap(holder.imgView, share.iconPath, position);
        } else {
            loadImage(holder.imgView, share.iconPath, position);
        }

        // A fresh listener is set on every bind, so a recycled button always refers to the current
        // position.
        holder.shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InfCache cache = InfCache.init(context);
                if (cache.isLogin()) {
                    // The item is fetched again at click time, so its status reflects loads that
                    // finished after the row was bound.
                    ShareResp.Share vo = (ShareResp.Share) getItem(position);
                    // Sharing starts only after LOAD_SUCCESS; a failed load and any other status
                    // each show a toast instead.
                    if (vo.status == ShareResp.LOAD_FAIL) {
                        T.ss(R.string.pic_load_fail);
                    } else if (vo.status == ShareResp.LOAD_SUCCESS) {
                        // The share entity carries only the item's title and id plus a dialog
                        // title, with the other text fields set empty, and goes to the activity
                        // registered for this action string.
                        Intent intent = new Intent("activity.mall.sharedialogactivity");
                        ShareEntity entity = new ShareEntity();
                        entity.dlgTitle = "分享给小伙伴们";
                        entity.title = "";
                        entity.content = "";
                        entity.imgPath = "";
                        entity.url = "";
                        entity.objName = vo.title;
                        entity.sourceCode = 202;
                        entity.objId = vo.id;
                        intent.putExtra("share", entity);
                        getAdapter().getContext().startActivity(intent);
                    } else {
                        T.ss(R.string.pic_loading);
                    }
                } else {
                    T.ss(R.string.need_login);
                    Intent intent = new Intent("activity.mall.loginactivity");
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    /**
     * 加载图片
     */
    private void loadImage(final ImageView imageView, final String url, final int position) {
        // Both callbacks update the list entry at the captured position rather than data held by
        // the view, so the status is tied to the item index.
        imageLoader.displayImage(url, imageView, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
                List<ShareResp.Share> list = getAdapter().getList();
                // The list is checked for null and size before use, since it may have been
                // changed while the load was running.
                if (list != null && position < list.size()) {
                    // Marking the entry failed makes the next getView for it take the retry path,
                    // and the retry listener is attached here as well so the current view can
                    // retry without a rebind.
                    list.get(position).status = ShareResp.LOAD_FAIL;
                    retryOnTap(imageView, url, position);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                List<ShareResp.Share> list = getAdapter().getList();
                if (list != null && position < list.size()) {
                    // The bitmap is rescaled and set on the view before the status changes; the
                    // view then opens the picture activity with this url at index 0 when tapped,
                    // replacing any retry listener.
                    reSizeImg(loadedImage, (ImageView) view);
                    list.get(position).status = ShareResp.LOAD_SUCCESS;
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent("activity.mall.picactivity");
                            intent.putExtra("pics", url);
                            intent.putExtra("index", 0);
                            getAdapter().getContext().startActivity(intent);
                        }
                    });
                }
            }
        });
    }

    /**
     * Replaces the image's click listener with one that repeats loadImage for the same url and
     * position; a retry that fails again attaches a new retry listener through onLoadingFailed.
     */
    private void retryOnTap(final ImageView imageView, final String url, final int position) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadImage(imageView, url, position);
            }
        });
    }

    /**
     * 图片自适应大小
     */
    protected boolean reSizeImg(Bitmap bm, ImageView imgView) {
        boolean ret = false;
        try {
            // The target is a third of the screen width by 250; on a 1080-pixel-wide screen, for
            // example, the bitmap is scaled with FIT logic toward 360 by 250.
            int scrnWidth = ScreenUtils.getScreenWidth(getAdapter().getContext()) / 3;
            int scrnHeight = 250;
            bm = ScalingUtilities.createScaledBitmap(bm, scrnWidth, scrnHeight, ScalingUtilities.ScalingLogic.FIT);
            imgView.setImageBitmap(bm);
            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    static class ViewHolder {
        TextView     titleView;
        TextView     contentView;
        TextView     shareCountView;
        TextView     scoreView;
        LinearLayout shareBtn;
        ImageView    imgView;
    }
}
