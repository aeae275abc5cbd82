/*
 * Shows a swipeable gallery of the pictures passed in the starting intent, with a row of dots that
 * marks the current page. init splits the comma-separated "pics" extra into one PicFragment per
 * picture and pairs each with the matching entry of the "##"-separated "descs" extra. The gallery
 * opens at the page given by the "index" extra. showTips redraws the dots at start and on every
 * page change. When no pictures are given, it shows a toast and closes.
 */
package cn.selmevex.mall.ui.model.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.ui.base.BaseFragmentActivity;
import cn.selmevex.mall.ui.model.common.adapter.PicViewPagerAdapter;
import cn.selmevex.mall.ui.model.common.fragment.PicFragment;

import com.leo.base.widget.T;
import com.leo.base.util.StringUtils;

import java.util.ArrayList;

public class PicActivity extends BaseFragmentActivity
{
    /**
     * Container for the page dots, cleared and refilled by showTips.
     */
    private LinearLayout tipLayout;
    
    @Override
    protected void init(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_pic);
        tipLayout = (LinearLayout) findViewById(R.id.pic_tip_layout);
        
        final String pics = getIntent().getStringExtra("pics");
        String descs = getIntent().getStringExtra("descs");
        int index = getIntent().getIntExtra("index", 0);
        if (!TextUtils.isEmpty(pics))
        {
            ViewPager picPager = (ViewPager) findViewById(R.id.picPager);

            ArrayList<Fragment> fragmentsList = new ArrayList<Fragment>();

            // picArr is final because the page listener reads its length later.
            final String[] picArr = pics.split(",");
            String[] descArr = null;
            if(!StringUtils.isEmpty(descs))
                descArr= descs.split("##");
            for (int i = 0; i < picArr.length; i++) 
            {
                // Descriptions pair with pictures by position, and pictures beyond the last
                // description get an empty caption. With pics "a.jpg,b.jpg,c.jpg" and descs
                // "one##two", c.jpg gets "".
                if(descArr != null && i < descArr.length)
                    fragmentsList.add(PicFragment.newInstance(picArr[i],descArr[i]));
                else
                    fragmentsList.add(PicFragment.newInstance(picArr[i],""));
            }
            
            // The dots for the starting index are drawn before the pager is set up, so they are
            // right even if setCurrentItem fires no page-selected callback.
            showTips(index, picArr.length);
            
            picPager.setAdapter(new PicViewPagerAdapter(getSupportFragmentManager(), fragmentsList));
            picPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

                @Override
                public void onPageScrollStateChanged(int arg0)
                {
                    
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2)
                {
                    
                }

                @Override
                public void onPageSelected(int arg0)
                {
                    showTips(arg0, picArr.length);
                }
                
            });
            
            // Set after the adapter so the pager has pages to move to; the default index 0 opens
            // the first picture.
            picPager.setCurrentItem(index);
        }
        else
        {
            T.ss("无预览图片");
            finish();
        }
    }

    /**
     * Removes all the dots and adds one ImageView per picture: index_ad_tip1 for curr and
     * index_ad_tip2 for the rest. With size 3 and curr 1, the middle dot is the highlighted one.
     */
    private void showTips(int curr,int size) 
    {
        tipLayout.removeAllViews();
        for (int i = 0; i < size; i++) 
        {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(10, 0, 0, 0);// 设置每个小圆点距离左边的间距
            imageView.setLayoutParams(params);
            if (curr == i) 
            {
                imageView.setBackgroundResource(R.drawable.index_ad_tip1);
            } 
            else 
            {
                imageView.setBackgroundResource(R.drawable.index_ad_tip2);
            }
            tipLayout.addView(imageView);
        }
    }
    
    @Override
    protected boolean isEmpty()
    {
        return false;
    }

    @Override
    protected void initData()
    {
    }
    
    @Override
    protected void onDestroy()
    {
        // The base teardown runs first, and then the dot container reference is dropped.
        super.onDestroy();
        tipLayout = null;
    }

}
