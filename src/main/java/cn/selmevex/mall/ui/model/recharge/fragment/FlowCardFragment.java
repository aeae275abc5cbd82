/*
 * Redeems a data card for a mobile number. The user enters a card number, card password and mobile
 * number, or gets them prefilled from the launching intent, a QR scan event, a picked contact or
 * the cached mobile. onCreate creates the RechargeHandler. initData then sends request 704, whose
 * result fills the ad strip and the rule tips. The sure button runs doCheack and, if it passes,
 * sends request 705 to redeem the card. Both requests report back through onResultSuccess or
 * onResultFail, which tell them apart by those ids.
 */
package cn.selmevex.mall.ui.model.recharge.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.RedirectTool;
import cn.selmevex.mall.common.cache.InfCache;
import cn.selmevex.mall.common.view.AdView;
import cn.selmevex.mall.common.view.PhoneEditText;
import cn.selmevex.mall.common.view.TipView;
import cn.selmevex.mall.event.ContactEvent;
import cn.selmevex.mall.event.QREvent;
import cn.selmevex.mall.http.handler.RechargeHandler;
import cn.selmevex.mall.http.resp.FlowCardResp;
import cn.selmevex.mall.ui.base.BaseFragment;

import com.leo.base.entity.LMessage;
import com.leo.base.util.L;
import com.leo.base.util.ListUtils;
import com.leo.base.util.StringUtils;
import com.leo.base.widget.T;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click listener, so one onClick switch serves the sure button, the scan button
 * and the contact button.
 */
public class FlowCardFragment extends BaseFragment implements View.OnClickListener {

    private EditText flowCardNum;
    private EditText flowCardPass;
    private PhoneEditText mobileView;

    /**
     * Page data from request 704. It stays null until that request succeeds, and isEmpty uses that
     * to decide whether initData fetches again.
     */
    private FlowCardResp resp;

    private TextView sureView;

    /**
     * Switches the password field between plain and masked text. When the field has text, the
     * cursor is then set back to the end of it.
     */
    CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                flowCardPass.setTransformationMethod(HideReturnsTransformationMethod
                        .getInstance());
            } else {

                flowCardPass.setTransformationMethod(PasswordTransformationMethod
                        .getInstance());
            }
            if (!StringUtils.isBlank(flowCardPass.getText().toString())) {
                Editable etable = flowCardPass.getText();
                Selection.setSelection(etable, etable.length());
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_flow_card_order, container,
                false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isInitData = false;
        // The handler must exist before initData or a click can call handler.start.
        handler = new RechargeHandler(this);

        registerEvent();
    }

    @Override
    protected void initUI() {
        sureView = (TextView) getView().findViewById(R.id.sure_view);
        sureView.setOnClickListener(this);
        // Starts unclickable. The TextWatcher enables it once any of the three fields has
        // non-blank text.
        sureView.setClickable(false);

        mobileView = (PhoneEditText) getView().findViewById(R.id.mobile_view);
        flowCardNum = (EditText) getView().findViewById(R.id.flow_card_num);
        flowCardPass = (EditText) getView().findViewById(R.id.flow_card_pass);

        CheckBox showPwdCheck = (CheckBox) getView().findViewById(
                R.id.show_pwd_check);
        showPwdCheck.setOnCheckedChangeListener(checkChangeListener);

        getView().findViewById(R.id.scanning_view).setOnClickListener(this);
        getView().findViewById(R.id.logo_view).setOnClickListener(this);

        // The intent extra uses the same "card;password" format as a QR result, so it goes through
        // setData.
        if (!StringUtils.isEmpty(mActivity.getIntent().getExtras().getString("cardInfo"))) {
            L.d("log", "cardInfo received");
            setData(mActivity.getIntent().getExtras().getString("cardInfo"));
        }

        // The watchers are attached after the prefill above, so text set by setData here does not
        // run them.
        flowCardNum.addTextChangedListener(tw);
        flowCardPass.addTextChangedListener(tw);
        mobileView.addTextChangedListener(tw);
    }

    TextWatcher tw = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String userName = flowCardNum.getText().toString();
            String pwd = flowCardPass.getText().toString();
            String moble = mobileView.getText().toString();
            // Only checks that something was typed: with all three fields blank the button is grey
            // and disabled, otherwise red and enabled. Real validation happens in doCheack.
            if (StringUtils.isBlank(userName) && StringUtils.isBlank(pwd) && StringUtils.isBlank(moble)) {
                sureView.setBackgroundResource(R.drawable.login_default_btn);
                sureView.setTextColor(getResources().getColor(R.color.gmall_c7));
                sureView.setClickable(false);
            } else {
                sureView.setBackgroundResource(R.drawable.red_pressed_btn);
                sureView.setTextColor(getResources().getColor(R.color.white));
                sureView.setClickable(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {


        }
    };

    @Override
    public void onResume() {
        super.onResume();
        String mobile = InfCache.init(getActivity()).getMobile();
        String phone = mobileView.getPhone();
        // Fills in the cached mobile only when the field has no phone yet, so a typed or picked
        // number is not replaced on each resume.
        if (!StringUtils.isBlank(mobile) && StringUtils.isBlank(phone)) {
            mobileView.setText(mobile);
            mobileView.setSelection(mobileView.getText().toString().length());
        }
    }

    /**
     * Checks run in order, and the first failure shows its toast and returns false. The mobile
     * must be exactly 11 characters, the card number at least 8 and the password at least 4. For
     * example, phone "1381234" fails with mobile_input_err and the card is never checked. The
     * password check uses isEmpty, so a four-space password passes here.
     */
    public boolean doCheack() {
        boolean flag = true;
        String flowCardNo = flowCardNum.getText().toString();
        String flowCardPwd = flowCardPass.getText().toString();
        if (StringUtils.isBlank(mobileView.getPhone())) {
            flag = false;
            T.ss(R.string.mobile_can_not_null);
        } else if (mobileView.getPhone().length() != 11) {
            flag = false;
            T.ss(R.string.mobile_input_err);
        } else if (StringUtils.isBlank(flowCardNo)) {
            flag = false;
            T.ss(R.string.flow_card_can_not_null);
        } else if (flowCardNo.length() < 8) {
            flag = false;
            T.ss(R.string.flow_card_no_length_error);
        } else if (TextUtils.isEmpty(flowCardPwd)) {
            flag = false;
            T.ss(R.string.flow_card_pwd_can_not_null);
        } else if (flowCardPwd.length() < 4) {
            flag = false;
            T.ss(R.string.flow_card_pwd_length_error);
        }
        return flag;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure_view:
                if (doCheack()) {
                    sendFlowActiveRequest();
                }
                break;
            case R.id.scanning_view:
                // The scan result comes back later as a QREvent, and only events with id 2 are
                // applied by onEventMainThread.
                RedirectTool.jumpQR(2, 12);
                break;
            case R.id.logo_view:
                // The picked number comes back as a ContactEvent, and only index 1 is applied to
                // the mobile field.
                Intent intent1 = new Intent("activity.mall.contactlistactivity");
                intent1.putExtra("index", 1);
                startActivity(intent1);
                break;
        }
    }

    private void sendFlowActiveRequest() {
        showProgressDialog("");
        Map<String, String> params = new HashMap<String, String>();
        // Card number and password are sent trimmed, while doCheack measured their untrimmed
        // lengths.
        params.put("cardNo", flowCardNum.getText().toString().trim());
        params.put("cardPwd", flowCardPass.getText().toString().trim());
        params.put("chargeMobile", mobileView.getPhone());
        Bundle bundle = new Bundle();
        // Id 705 marks this redeem request in the result callbacks.
        handler.start("FlowCardUse", params, 705, bundle);
    }


    public void setPhone4Result(String mobile) {
        // Does nothing for an empty number or once onDestroy has cleared mobileView.
        if (mobileView != null && !StringUtils.isEmpty(mobile)) {
            mobileView.setText(mobile);
            mobileView.setSelection(mobileView.getText().toString().length());
        }
    }

    @Override
    public void initData(boolean hidden) {
        // Fetches only while resp is null, so calls made after a successful load send no new
        // request.
        if (isEmpty()) {
            sendFlowCardReqeust();
        }
    }

    private void sendFlowCardReqeust() {
        showProgressDialog("");
        // Id 704 marks the page-data request, which carries no parameters.
        handler.start("FlowCardData", null, 704);
    }

    @Override
    public void onResultSuccess(LMessage msg, int handlerId) {
        super.onResultSuccess(msg, handlerId);
        dismissProgressDialog();
        switch (handlerId) {
            case 704:
                resp = (FlowCardResp) msg.getObj();
                // A null result leaves the ads and rule tips unchanged.
                if (resp != null) {
                    // 加载广告
                    adLoad();
                    // 加载充值规则
                    TipView tipView = (TipView) getView().findViewById(
                            R.id.tip_view);
                    tipView.initTipDate(resp.rule);
                }
                break;
            case 705:
                T.ss(R.string.flow_act_success);
                // Only the card fields are cleared, so the mobile stays filled for the next card.
                flowCardNum.setText("");
                flowCardPass.setText("");
                break;
        }
    }

    @Override
    public void onResultFail(LMessage msg, int handlerId) {
        super.onResultFail(msg, handlerId);
        dismissProgressDialog();
        // Failures of either request show only the message text carried by msg.
        T.ss(msg.getStr());
    }

    private void adLoad() {
        // Shows ads only when the list is non-null and non-empty. Otherwise the ad container keeps
        // its layout visibility.
        if (resp != null && resp.adInfo != null && !ListUtils.isEmpty(resp.adInfo)) {
            AdView adView = (AdView) getView().findViewById(R.id.ad_view);
            if (adView != null) {
                adView.reset();
                // The container is looked up in the activity rather than the fragment view.
                mActivity.findViewById(R.id.ad_card_layout).setVisibility(View.VISIBLE);
                adView.showAd(resp.adInfo, 2, R.drawable.flow_ad_view_default_bg);
            }
        }
    }

    @Override
    protected boolean isEmpty() {
        return (resp == null);
    }

    @Override
    protected String getCls() {
        return "FlowCardFragment";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared views make setPhone4Result skip events that arrive after destroy.
        flowCardNum = null;
        flowCardPass = null;

        mobileView = null;

        resp = null;
    }

    /**
     * 事件总线
     */
    public void onEventMainThread(QREvent event) {
        L.e("log", "FlowCardFragment===onEventMainThread====QREvent:" + event.getEventId());
        // Scan results for other ids are ignored here.
        if (2 == event.getEventId()) {
            setData(event.getQrResult());
        }
    }

    /**
     * 事件总线
     */
    public void onEventMainThread(ContactEvent event) {
        L.e("log", "FlowCardFragment===onEventMainThread==mobile==ContactEvent:" + event.getMobile());
        L.e("log", "FlowCardFragment===onEventMainThread==index==ContactEvent:" + event.getIndex());
        if (1 == event.getIndex()) setPhone4Result(event.getMobile());
    }

    /**
     * Expects "card;password", split into exactly two parts, with a card of 8 to 15 characters and
     * a password of 4 to 8. "12345678;1234" fills both fields, and "1234567;1234" shows
     * flow_card_sm_error. Input with no ";" or a part count other than two is ignored without a
     * toast. Java's split drops trailing empty strings, so "12345678;" gives one part and is
     * ignored.
     */
    private void setData(String qrResult){
        if (!StringUtils.isBlank(qrResult) && qrResult.contains(";")) {
            String[] flowArry = qrResult.split(";");
            if (flowArry.length == 2) {
                String flowCard = flowArry[0];
                String flowPwd = flowArry[1];
                if (!StringUtils.isBlank(flowCard) && !StringUtils.isBlank(flowPwd)) {
                    if (flowCard.length() < 8 || flowCard.length() > 15
                            || flowPwd.length() < 4 || flowPwd.length() > 8) {
                        T.ss(R.string.flow_card_sm_error);
                    } else {
                        flowCardNum.setText(flowCard);
                        flowCardPass.setText(flowPwd);
                    }
                } else {
                    T.ss(R.string.flow_card_sm_error);
                }
            }
        }
    }
}
