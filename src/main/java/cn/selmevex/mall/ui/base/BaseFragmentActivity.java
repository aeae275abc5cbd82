package cn.selmevex.mall.ui.base;

import com.leo.base.activity.LActivity;

/**
 * 承载Fragment的页面基类（ViewPager等），生命周期同LActivity
 */
public abstract class BaseFragmentActivity extends LActivity {
}
