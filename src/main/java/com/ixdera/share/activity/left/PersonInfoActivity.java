/*
 * Shows the user's profile. onCreate posts a detail request, and on success the result is stored
 * in InfCache and refreshProfile draws the user info, the level and the tags from that cache.
 * onResume updates the three social platform icons from ShareSDK. Returning from the edit screen
 * redraws from the cache without a new request. Tags are laid out as TextViews in horizontal rows
 * sized by measured width, and tagColorIndex cycles three colour styles across createTag calls.
 * onDestroy clears the cached result.
 */
package com.ixdera.share.activity.left;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.cache.AreaCache;
import cn.selmevex.mall.common.cache.InfCache;
import cn.selmevex.mall.http.HttpCallback;
import cn.selmevex.mall.http.HttpResponse;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.ixdera.common.constant.JobIcons;
import com.ixdera.net.ApiPostRequest;
import com.ixdera.net.model.PersonInfo;
import com.ixdera.net.model.PersonInfoResult;
import com.ixdera.net.model.TagItem;
import com.ixdera.net.model.UserLevel;
import com.ixdera.share.activity.base.BaseActivity;
import com.leo.base.util.ScreenUtils;
import com.leo.base.widget.T;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心activity
 *
 */
public class PersonInfoActivity extends BaseActivity implements OnClickListener,HttpCallback{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.person_info_layout);

        // Click listeners are set before the request starts.
        bindClickListeners();

        loadDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so an account linked or unlinked on another screen shows when the
        // user comes back.
        refreshSnsStatus();
    }

    /**绑定控件事件监听器*/
    private void bindClickListeners(){
        findViewById(R.id.back_view).setOnClickListener(this);

        findViewById(R.id.edit_view).setOnClickListener(this);
        findViewById(R.id.my_address_btn).setOnClickListener(this);
        findViewById(R.id.social_circle_layout).setOnClickListener(this);
    }

    /**查询所有SNS平台的状态*/
    private void refreshSnsStatus(){
        //校验新浪微博
        Platform sinaWeibo = ShareSDK.getPlatform(activityContext, SinaWeibo.NAME);
        ImageView sinaView = (ImageView)findViewById(R.id.sns_sina_view);
        // A valid platform gets the coloured icon and an invalid one the default icon. The two
        // blocks below follow the same pattern.
        if(sinaWeibo.isValid()){
            sinaView.setBackgroundResource(R.drawable.sns_sina);
        }else{
            sinaView.setBackgroundResource(R.drawable.sns_sina_default);
        }

        //校验人人网
        Platform renRen = ShareSDK.getPlatform(activityContext, Renren.NAME);
        ImageView renrenView = (ImageView)findViewById(R.id.sns_renren_view);
        if(renRen.isValid()){
            renrenView.setBackgroundResource(R.drawable.sns_renren);
        }else{
            renrenView.setBackgroundResource(R.drawable.sns_renren_default);
        }

        //校验QQ空间
        Platform qZone = ShareSDK.getPlatform(activityContext, QZone.NAME);
        ImageView qZoneView = (ImageView)findViewById(R.id.sns_qzone_view);
        if(qZone.isValid()){
            qZoneView.setBackgroundResource(R.drawable.sns_qzone);
        }else{
            qZoneView.setBackgroundResource(R.drawable.sns_qzone_default);
        }
    }

    /**查询客户详情*/
    private void loadDetail(){
        // Sent with null params. The callbacks handle every requestId the same way.
        new ApiPostRequest(activityContext,0,this).send("CustomerDetail",null,true);
    }

    @Override
    public void onClick(View v) {
        // A new Intent per click. Each action string is matched through intent filters, not by
        // class.
        Intent toActivity = new Intent();
        switch (v.getId()){
            case R.id.back_view:
                finish();
                break;

            case R.id.edit_view:
                toActivity.setAction("activity.llmao.personinfolistactivity");
                // Request code 1. onActivityResult redraws regardless of the request and result
                // codes.
                startActivityForResult(toActivity,1);
                break;

            case R.id.social_circle_layout:
                toActivity.setAction("activity.llmao.snsactivity");
                startActivity(toActivity);
                break;

            case R.id.my_address_btn:
                toActivity.setAction("activity.llmao.personaddressactivity");
                startActivity(toActivity);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Redraws from the cache instead of fetching the profile again.
        refreshProfile();
    }

    @Override
    public void onHttpSuccess(int requestId, HttpResponse response) {
        if(isDestroyed) return;
        // The data is cast to PersonInfoResult and cached before refreshProfile reads it.
        InfCache.init(activityContext).setPersonInfoResult((PersonInfoResult) response.getData());

        refreshProfile();
    }

    @Override
    public void onHttpError(int requestId, int errorCode, String errorMsg) {
        if(isDestroyed) return;

        T.toast(activityContext,errorMsg);
        // A failed detail load shows the message and closes the screen.
        finish();
    }

    /**用户资料*/
    private void refreshProfile(){
        PersonInfoResult personData = InfCache.init(activityContext).getPersonInfoResult();
        // No cached result shows a toast and closes the screen, on the first load and after
        // returning from the edit screen alike.
        if(personData!=null){
            findViewById(R.id.person_info_layout).setVisibility(View.VISIBLE);

            //显示头像、昵称...
            showUserInfo(personData.getPersonInfo());

            //显示等级资料
            showUserLevel(personData.getLevel());

            //显示用户标签
            showTags(personData.getTags());

        }else{
            T.toast(activityContext,"个人资料获取失败");
            finish();
        }
    }

    /**显示用户头像、昵称...*/
    private void showUserInfo(PersonInfo personData){
        if(personData!=null){
            // The head URL is replaced with the cached head icon before display, so the cached
            // value wins over the server's.
            personData.setHeadUrl(InfCache.init(activityContext).getHeadIcon());

            //头像
            ImageView headView = (ImageView)findViewById(R.id.head_icon);
            ImageLoader.getInstance().displayImage(
                    personData.getHeadUrl(),headView,getDisplayOptions(R.drawable.user_default));

            //昵称
            ((TextView)findViewById(R.id.nick_name_view)).setText(personData.getNickName());

            //手机号
            ((TextView)findViewById(R.id.mobile_view)).setText("手机号："+InfCache.init(activityContext).getMobile());

            //性别
            int sex = personData.getSex();
            // Sex 1 shows the men icon and any other positive value the women icon. 0 or below
            // leaves the icon unset.
            if(sex>0){
                findViewById(R.id.sex_icon).setBackgroundResource(sex==1?R.drawable.men:R.drawable.women);
            }

            //年龄
            if(personData.getAge()>0){
                ((TextView)findViewById(R.id.age_view)).setText(personData.getAge()+"岁");
            }

            //星座
            int starId = personData.getConstellationId();
            // Ids are 1-based: starId 1 reads starNames[0]. An id larger than the array length
            // would throw.
            if(starId>0){
                TextView star = (TextView)findViewById(R.id.star_view);
                String starNames[] = getResources().getStringArray(R.array.starNames);
                star.setText(starNames[starId-1]);
            }

            //地区
            String area = AreaCache.init(activityContext).getArea(personData.getProvinceId(),personData.getCityId());
            ((TextView)findViewById(R.id.area_txt_view)).setText(area);

            //职业
            int jobId = personData.getJobTypeId();
            if(jobId>0){
                // Uses the same 1-based mapping. JobIcons.ICONS and jobNames must follow the same
                // order and be at least jobId long.
                findViewById(R.id.job_icon_view).setBackgroundResource(JobIcons.ICONS[jobId-1]);
                TextView job = (TextView)findViewById(R.id.job_view);
                String jobNames[] = getResources().getStringArray(R.array.jobNames);
                job.setText(jobNames[jobId-1]);
            }
            //QQ号码
            ((TextView)findViewById(R.id.qq_view)).setText(personData.getQq());
            //邮箱
            ((TextView)findViewById(R.id.email_view)).setText(personData.getEmail());

        }
    }

    /**显示用户等级资料*/
    private void showUserLevel(UserLevel levelData){
        ProgressBar progressView = (ProgressBar)findViewById(R.id.level_progress_view);
        TextView progressValueView = (TextView)findViewById(R.id.level_value_view);
        if(levelData!=null){
            int maxPoint = levelData.getMaxPoint();
            // Skips the division when maxPoint is 0. For example, point 30 and max 120 gives
            // 30*100/120 = 25 percent by integer division and the text "30/120".
            if(maxPoint==0){
                progressView.setProgress(0);
            }else{
                progressView.setProgress(levelData.getPoint()*100/maxPoint);
            }
            progressValueView.setText(levelData.getPoint()+"/"+maxPoint);

            ((TextView)findViewById(R.id.level_view)).setText(levelData.getLevelName());
        }else{
            // Without level data the bar is empty and the text reads "0/0".
            progressView.setProgress(0);
            progressValueView.setText("0/0");
        }
    }

    /**添加标签*/
    private void showTags(List tags){
        // A null list becomes an empty one. The list is then changed in place by adding an id-0
        // item that stands for the edit button, which is removed again after layout.
        if(tags==null) tags = new ArrayList();
        //" +" 标签和原有标签一起显示
        TagItem lastItem = new TagItem();
        lastItem.setId(0);
        tags.add(lastItem);

        if(tags.size()>0){
            TextView tempView = new TextView(activityContext);
            Paint paint = tempView.getPaint();

            LinearLayout containerView = (LinearLayout)findViewById(R.id.tag_list_layout);
            // Clears earlier rows so a redraw does not duplicate tags.
            containerView.removeAllViews();

            //一行标签的最大宽度
            int maxWidth = ScreenUtils.getScreenWidth(activityContext)- (int)ScreenUtils.dpToPx(activityContext,40);
            //标签内外边距
            int margin = (int)ScreenUtils.dpToPx(activityContext,10);
            int padding = (int)ScreenUtils.dpToPx(activityContext,3);
            //标签背景图片宽度
            int bitmapWidth = BitmapFactory.decodeResource(getResources(),R.drawable.user_tag1).getWidth();
            // Any tag narrower than its background bitmap plus margin and padding on both sides is
            // widened to this width.
            int minWidth = bitmapWidth + margin + padding + padding;
            List oneLineTags = new ArrayList();
            int lineWidth = 0;
            for(int i=0;i<tags.size();i++){
                TagItem tagItem = (TagItem)tags.get(i);
                TextView tagView =null;
                int tempTagWidth = 0;
                if(tagItem.getId()>0){
                    tagView = createTag(tagItem.getId(),tagItem.getName(),margin,padding);
                    String tagName = tagView.getText().toString();
                    // The text width is measured with the paint of a new TextView, then the margin
                    // and both paddings are added.
                    tempTagWidth = (int)(paint.measureText(tagName)+margin+padding+padding);
                }else{
                    //编辑标签按钮
                    tagView = createEditTag(margin);
                    // For the edit button, tempTagWidth stays 0 and is raised to this width: the
                    // button bitmap width plus margin.
                    minWidth = BitmapFactory.decodeResource(getResources(),R.drawable.edit_tag_btn).getWidth()+margin;
                }

                if(tempTagWidth<minWidth)
                    tempTagWidth = minWidth;
                // Strictly greater: with maxWidth 960, lineWidth 800 and a tag 160 wide, 160 > 160
                // is false, so the tag starts a new row.
                if( (maxWidth - lineWidth) > tempTagWidth ){
                    //同一行一起显示
                    oneLineTags.add(tagView);
                    lineWidth += tempTagWidth;
                }else{
                    //最大宽度已到，后面的标签要另起一行显示
                    addTagRow(oneLineTags,containerView);

                    oneLineTags = new ArrayList();
                    oneLineTags.add(tagView);
                    lineWidth = tempTagWidth;
                }
            }
            //处理最后一行的标签
            addTagRow(oneLineTags,containerView);
            // Removing the id-0 item leaves the caller's tag list as it was.
            tags.remove(lastItem);
            oneLineTags.clear();

            //恢复tagColor
            tagColorIndex = 0;
        }else {
            findViewById(R.id.tag_all_layout).setVisibility(View.GONE);
        }
    }

    /**将一个标签 行 添加到容器中*/
    private void addTagRow(List oneLineTags,LinearLayout containerView){
        if(oneLineTags!=null){
            LinearLayout oneLineView = new LinearLayout(activityContext);
            oneLineView.setOrientation(LinearLayout.HORIZONTAL);
            oneLineView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
            for(TextView tag :(List<TextView>)oneLineTags){
                oneLineView.addView(tag);
            }
            containerView.addView(oneLineView);
        }
    }

    /**创建标签*/
    private TextView createTag(int tagId,String tagName,int margin,int padding){
        TextView tagView = new TextView(activityContext);
        // Cycles 0 to 1 to 2 (the else branch) and back to 0, so the fourth tag gets the first
        // style again.
        if(tagColorIndex==0){
            tagView.setBackgroundResource(R.drawable.user_tag1);
            tagView.setTextColor(Color.parseColor("#8F6D47"));
            tagColorIndex++;
        }else if(tagColorIndex==1){
            tagView.setBackgroundResource(R.drawable.user_tag2);
            tagView.setTextColor(Color.parseColor("#6F984D"));
            tagColorIndex++;
        }else{
            tagView.setBackgroundResource(R.drawable.user_tag3);
            tagView.setTextColor(Color.parseColor("#6380A8"));
            tagColorIndex=0;
        }
        tagView.setTextSize(13);
        tagView.setText(tagName);
        // The view id is set to the tag id.
        tagView.setId(tagId);
        tagView.setPadding(padding,padding,padding,padding);
        tagView.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        // Left and top margins match the margin added to the width estimate in showTags. The
        // bottom margin is 1.
        params.setMargins(margin,margin,0,1);
        tagView.setLayoutParams(params);

        return tagView;
    }

    /**创建编辑按钮*/
    private TextView createEditTag(int margin){
        TextView tagView = new TextView(activityContext);
        tagView.setBackgroundResource(R.drawable.edit_tag_btn_anim);
        tagView.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        params.setMargins(margin,margin,0,1);
        tagView.setLayoutParams(params);
        // The listener is given this activity.
        tagView.setOnClickListener(new EditTagClickListener(this));

        return tagView;
    }

    /**用户标签使用的颜色*/
    private int tagColorIndex = 0;
    @Override
    protected void onDestroy() {
        super.onDestroy();

        //最后再清除用户数据
        InfCache.init(activityContext).setPersonInfoResult(null);

        AreaCache.destroy();
    }
}
