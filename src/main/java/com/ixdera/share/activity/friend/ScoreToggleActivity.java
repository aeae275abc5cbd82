/*
 * Sends a gift of, or a request for, score to one friend through the "FriendScoreTrade" API.
 * optType from the intent picks the mode (1 gift, 2 request), and any other value closes the
 * screen at once. initViews then sets the labels and a default message for that mode. The amount
 * comes from four presets (10, 20, 50, 100) kept in selectedValue, or from a typed count shown by
 * the "other" option and watched by CountTextWatcher. submitTrade checks the mobile, amount,
 * balances and target before sending, and a success toasts and closes the screen.
 */
package com.ixdera.share.activity.friend;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.Utils;
import cn.selmevex.mall.common.cache.InfCache;
import cn.selmevex.mall.http.HttpCallback;
import cn.selmevex.mall.http.HttpResponse;

import com.ixdera.net.ApiPostRequest;
import com.leo.base.widget.T;
import com.ixdera.share.activity.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 智慧豆转账
 */
public class ScoreToggleActivity extends BaseActivity implements View.OnClickListener, HttpCallback {
    private TextView mobileView;
    private EditText countEdit;
    private EditText messageEdit;
    private TextView titleTextView;
    /**
     * Target's unmasked number from the intent; the view shows it through Utils.mobileToStar, and
     * the request sends this field.
     */
    private String desMobile;
    ImageView tenSelView;
    ImageView twentySelView;
    ImageView fiftySelView;
    ImageView hundredSelView;
    private ImageView otherSelView;
    /**
     * 1 gift, 2 request; set once in onCreate and reset to 0 in onDestroy.
     */
    private int optType = 0;
    /**
     * 0 means no amount chosen. Presets set it directly, and submitTrade fills it from the typed
     * count only while it is still 0.
     */
    int selectedValue;
    /**
     * Cached user info, read for the nickname and balance shown in the title.
     */
    private InfCache userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.score_ask_for_layout);
        Intent intent = getIntent();
        optType = intent.getIntExtra("optType", 0);
        if (optType != 1 && optType != 2) {
            T.toast(activityContext, "处理失败");
            finish();
            // return keeps initViews from running, because finish does not end onCreate.
            return;
        }
        initViews();
    }

    private void initViews() {
        userInfo = InfCache.init(activityContext);
        findViewById(R.id.ten_value_view).setOnClickListener(this);
        findViewById(R.id.twenty_value_view).setOnClickListener(this);
        findViewById(R.id.fifty_value_view).setOnClickListener(this);
        findViewById(R.id.one_hundred_value_view).setOnClickListener(this);
        findViewById(R.id.other_value_view).setOnClickListener(this);

        tenSelView = (ImageView) findViewById(R.id.ten_sel_view);
        twentySelView = (ImageView) findViewById(R.id.twenty_sel_view);
        fiftySelView = (ImageView) findViewById(R.id.fifty_sel_view);
        hundredSelView = (ImageView) findViewById(R.id.one_hundred_sel_view);
        otherSelView = (ImageView) findViewById(R.id.other_sel_view);

        TextView titleBarView = (TextView) findViewById(R.id.the_title_bar_text_id);
        TextView submitView = (TextView) findViewById(R.id.submit_view);
        TextView optTypeView = (TextView) findViewById(R.id.opt_type_view);
        messageEdit = (EditText) findViewById(R.id.msg_view);
        titleTextView = (TextView) findViewById(R.id.title_txt_view);

        mobileView = (TextView) findViewById(R.id.mobile_view);
        countEdit = (EditText) findViewById(R.id.count_view);

        findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
        submitView.setOnClickListener(this);
        titleTextView.setText("尊敬的" + userInfo.getNickName() + "用户,您共有" + userInfo.getScore());
        desMobile = getIntent().getStringExtra("desMobile");
        mobileView.setText(Utils.mobileToStar(desMobile));

        if (optType == 1) {
            titleBarView.setText("赠送智慧豆");
            optTypeView.setText("赠送数");
            submitView.setText("赠送");
            messageEdit.setText("我是土豪我怕谁，送你智慧豆，随便花！");
        } else {
            titleBarView.setText("索取智慧豆");
            optTypeView.setText("索取数");
            submitView.setText("索取");
            messageEdit.setText("土豪我们做朋友吧，给点智慧豆花花吧~");
        }
        countEdit.addTextChangedListener(new CountTextWatcher(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_bar_back_btn_id:
            this.finish();
            break;

        case R.id.submit_view:
            submitTrade();
            break;
        case R.id.ten_value_view:
            // resetValueSelection hides and empties the typed count before the preset is stored,
            // so the preset written next is the value submitTrade sees.
            resetValueSelection();
            selectedValue = 10;
            tenSelView.setVisibility(View.VISIBLE);
            twentySelView.setVisibility(View.GONE);
            fiftySelView.setVisibility(View.GONE);
            hundredSelView.setVisibility(View.GONE);
            break;

        case R.id.twenty_value_view:
            resetValueSelection();
            selectedValue = 20;
            tenSelView.setVisibility(View.GONE);
            twentySelView.setVisibility(View.VISIBLE);
            fiftySelView.setVisibility(View.GONE);
            hundredSelView.setVisibility(View.GONE);
            break;
        case R.id.fifty_value_view:
            resetValueSelection();
            selectedValue = 50;
            tenSelView.setVisibility(View.GONE);
            twentySelView.setVisibility(View.GONE);
            fiftySelView.setVisibility(View.VISIBLE);
            hundredSelView.setVisibility(View.GONE);
            break;
        case R.id.one_hundred_value_view:
            resetValueSelection();
            selectedValue = 100;
            tenSelView.setVisibility(View.GONE);
            twentySelView.setVisibility(View.GONE);
            fiftySelView.setVisibility(View.GONE);
            hundredSelView.setVisibility(View.VISIBLE);
            break;
        case R.id.other_value_view:
            // Choosing "other" does not reset selectedValue: a preset picked earlier stays in
            // effect until a number is typed (CountTextWatcher clears it).
            countEdit.setVisibility(View.VISIBLE);
            tenSelView.setVisibility(View.GONE);
            twentySelView.setVisibility(View.GONE);
            fiftySelView.setVisibility(View.GONE);
            otherSelView.setVisibility(View.VISIBLE);
            hundredSelView.setVisibility(View.GONE);
            break;
        default:
            break;
        }
    }

    /**
     * Each preset calls this, so the typed-count field and its check mark are hidden whenever a
     * fixed amount is picked.
     */
    private void resetValueSelection() {
        countEdit.setVisibility(View.GONE);
        otherSelView.setVisibility(View.GONE);
        countEdit.setText("");
    }

    private void submitTrade() {
        // These checks run on the displayed text, which is the masked form of desMobile; the
        // request itself sends desMobile.
        String mobile = mobileView.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            T.toast(activityContext, "请输入好友手机号码");
            return;
        }
        if (mobile.length() != 11 || mobile.length() != 11) {
            T.toast(activityContext, "请输入正确的手机号码");
            return;
        }
        // The typed amount is used only when no preset is chosen; one too long for an int is
        // refused.
        if (!TextUtils.isEmpty(countEdit.getText().toString()) && selectedValue == 0) {
            try {
                selectedValue = Integer.parseInt(countEdit.getText().toString());
            } catch (NumberFormatException e) {
                T.toast(activityContext, optType == 1 ? "赠送的智慧豆数量过多" : "索取的智慧豆数量过多");
                return;
            }
        }
        // Reached with 0 when neither a preset nor a typed count supplied an amount.
        if (selectedValue == 0) {
            if (optType == 1) {
                T.toast(activityContext, "请输入赠送的智慧豆数量");
            } else {
                T.toast(activityContext, "请输入索取的智慧豆数量");
            }
            return;
        }
        if (selectedValue != 0) {
            // Example: a typed 35 gives 35 % 10 = 5 and is refused, while 40 passes.
            if (selectedValue % 10 != 0) {
                T.toast(activityContext, "请填10的整数倍");
                return;
            }
        }
        if (optType == 1) {
            // 判断智慧豆数量是否足够
            if (InfCache.init(activityContext).getScore() < selectedValue) {
                T.toast(activityContext, "您的智慧豆数量不足");
                return;
            }
        } else if (getIntent().getIntExtra("score", 0) < selectedValue) {
            T.toast(activityContext, "对方的智慧豆数量不足");
            return;
        }
        // The 9999 cap comes after the balance test. So 10000 with a balance of 20000 passes the
        // balance test and is refused here, while with a smaller balance the balance message shows
        // instead.
        if (selectedValue > 9999) {
            if (optType == 1) {
                T.toast(activityContext, "赠送的智慧豆数量过多");
            } else {
                T.toast(activityContext, "索取的智慧豆数量过多");
            }
            return;
        }

        String message = messageEdit.getText().toString().trim();
        int desUserId = getIntent().getIntExtra("desUserId", 0);
        // A missing desUserId extra defaults to 0 and blocks the send.
        if (desUserId == 0) {
            T.toast(activityContext, "请选择目标好友");
            return;
        }
        // Request code 16 is the only request, so the callbacks do not check it.
        ApiPostRequest apiRequest = new ApiPostRequest(activityContext, 16, this);
        Map params = new HashMap();
        params.put("type", optType);
        params.put("desUserId", desUserId);
        params.put("desMobile", desMobile);
        params.put("score", selectedValue);
        params.put("message", message);
        apiRequest.send("FriendScoreTrade", params, true);
    }

    @Override
    public void onHttpSuccess(int requestCode, HttpResponse response) {
        if (this.isDestroyed) {
            return;
        }
        if (optType == 1) {
            // For a gift, the title is rewritten from userInfo before the screen closes.
            titleTextView.setText("尊敬的" + userInfo.getNickName() + "用户,您共有" + userInfo.getScore());
        }
        T.show(activityContext, "消息发送成功,请等待对方处理", 3500);
        finish();
    }

    @Override
    public void onHttpError(int requestCode, int errCode, String err) {
        if (this.isDestroyed) {
            return;
        }
        // An error leaves the screen open with its inputs intact for another try.
        T.toast(activityContext, err);
    }

    @Override
    protected void onDestroy() {
        // Fields are cleared after super.onDestroy; the HTTP callbacks return early on isDestroyed
        // before using them.
        super.onDestroy();
        mobileView = null;
        countEdit = null;
        messageEdit = null;
        optType = 0;
        desMobile = null;
        userInfo = null;
    }
}
