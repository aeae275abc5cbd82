/*
 * Lets the user enter an 11-digit phone number, loads a package catalogue (request 700,
 * "FlowInfo"), shows in a grid the group whose spNum matches the number's first three digits, and
 * submits the chosen package (request 701, "FlowCommit") before starting a payment activity. The
 * catalogue sits in resp and the chosen package in currFlow; each phone edit clears currFlow, and
 * setData, getRecommedFlow and onItemClick set it again. Prices are recomputed by handleAgio and
 * handlePayPrice from currFlow, the deduction checkbox and the score field, so any change to those
 * three must be followed by handleAgio. initUI must run before any method that looks up views.
 */
package cn.selmevex.mall.ui.model.recharge.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.Utils;
import cn.selmevex.mall.common.cache.InfCache;
import cn.selmevex.mall.common.view.AdView;
import cn.selmevex.mall.common.view.InScrollGridView;
import cn.selmevex.mall.common.view.PhoneEditText;
import cn.selmevex.mall.event.ContactEvent;
import cn.selmevex.mall.http.handler.RechargeHandler;
import cn.selmevex.mall.http.resp.FlowOrderResp;
import cn.selmevex.mall.http.resp.FlowOrderResp.Flow;
import cn.selmevex.mall.http.resp.FlowOrderResp.FlowResp;
import cn.selmevex.mall.http.resp.FlowSubmitResp;
import cn.selmevex.mall.ui.base.BaseFragment;
import cn.selmevex.mall.ui.model.recharge.RechargeFlowTipDialog;
import cn.selmevex.mall.ui.model.recharge.adapter.FlowOrderAdapter;

import com.leo.base.entity.LMessage;
import com.leo.base.util.L;
import com.leo.base.util.ListUtils;
import com.leo.base.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Clicks on the pay, help and logo views, checkbox toggles and grid item taps all come back to
 * this fragment.
 */
public class FlowOrderFragment extends BaseFragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, AdapterView.OnItemClickListener {

    private InScrollGridView gridView;

    private PhoneEditText mobileInputView;

    private FlowOrderAdapter adapter;

    private CheckBox chkView;

    private final static int SHOW = View.VISIBLE;

    /**
     * GONE rather than INVISIBLE, so hidden score and price layouts take no space.
     */
    private final static int HIDE = View.GONE;

    /**
     * Catalogue from request 700; null until the first success and again after onDestroy.
     */
    private FlowOrderResp resp;

    /**
     * The selected package; null means nothing is selected, and handleMsgLayout then disables the
     * pay button.
     */
    private FlowOrderResp.FlowResp currFlow;

    /**
     * On each edit the selection is dropped and the score and price layouts are hidden before a
     * group is chosen again.
     */
    TextWatcher mobileWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            // The length checks below apply to what getPhone returns, not to the raw sequence
            // argument.
            String s = mobileInputView.getPhone();
            hideKeyBord(s);
            currFlow = null;
            handleScoreInput(HIDE, null);
            handleAgio(HIDE, null);
            handleScoreSelect(HIDE, null);
            // With no catalogue, a request is sent only at exactly 11 characters; with one loaded,
            // selectData runs on every edit and falls back to the default group for shorter
            // numbers.
            if (isEmpty()) {
                if (s.length() == 11)
                    sendFlowDataReqeust();
            } else {
                selectData(s.toString());

            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Caps the typed score at currFlow.maxScore and at the cached user score by dropping the last
     * character; setInputScore re-enters this watcher. Example: maxScore 500 and user score 1000,
     * typing "5001" leaves "500".
     */
    TextWatcher scoreWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            InfCache infCache = InfCache.init(getActivity());
            int userScore = infCache.getScore();
            int inputScore = 0;
            // A blank field counts as a score of 0.
            if (!StringUtils.isBlank(s.toString()))
                inputScore = Integer.valueOf(s.toString());

            // With no selected package the score is neither checked nor repriced.
            if (currFlow != null) {
                if (inputScore > currFlow.maxScore) {
                    setInputScore(s.toString().substring(0, s.length() - 1));
                } else if (userScore < inputScore) {
                    setInputScore(s.toString().substring(0, s.length() - 1));
                } else {
                    TextView scorePriceTxt = (TextView) getView().findViewById(R.id.score_price_txt);
                    scorePriceTxt.setText(Utils.score2Price(inputScore));

                    handleAgio(SHOW, currFlow);
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable mEditable) {
            // A single leading "0" is cleared, so the field never starts with zero.
            if (mEditable.length() == 1) {
                String value = mEditable.toString();
                if (value.startsWith("0")) {
                    setInputScore("");
                }
            }
        }
    };

    private String getMobile() {
        return mobileInputView.getPhone();
    }

    private void setMobile(String mobile) {
        // An empty number is ignored; otherwise the cursor is moved to the end of the text.
        if (!StringUtils.isEmpty(mobile)) {
            mobileInputView.setText(mobile);
            mobileInputView.setSelection(mobileInputView.getText().toString().length());
        }
    }

    private boolean getChecked() {
        return chkView.isChecked();
    }

    private void setCheckBox(boolean checked) {
        chkView.setChecked(checked);
    }

    /**
     * setText fires scoreWatcher, so this also revalidates and reprices.
     */
    private void setInputScore(String score) {
        EditText scoreInputView = (EditText) getView().findViewById(R.id.score_input_view);
        scoreInputView.setText(score);
        scoreInputView.setSelection(scoreInputView.getText().toString().length());

    }

    private int getInputScore() {
        EditText scoreInputView = (EditText) getView().findViewById(R.id.score_input_view);
        String scoreStr = scoreInputView.getText().toString();
        int score = 0;
        if (!StringUtils.isBlank(scoreStr)) {
            score = Integer.valueOf(scoreStr);
        }
        return score;
    }

    /**
     * The cached number fills the field only when the field is blank, so a typed or contact-picked
     * number is kept; setting it fires mobileWatcher.
     */
    @Override
    public void onResume() {
        super.onResume();
        InfCache infCache = InfCache.init(mActivity);
        String mobile = infCache.getMobile();
        if (!StringUtils.isBlank(mobile) && StringUtils.isBlank(getMobile())) {
            setMobile(mobile);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_flow_order, container, false);
    }

    @Override
    protected void initUI() {
        // registerEvent is called here, which onEventMainThread relies on to receive ContactEvent.
        isInitData = true;
        handler = new RechargeHandler(this);
        registerEvent();

        gridView = (InScrollGridView) getView().findViewById(R.id.grid_view);
        gridView.setOnItemClickListener(this);

        mobileInputView = (PhoneEditText) getView().findViewById(R.id.mobile_view);
        mobileInputView.addTextChangedListener(mobileWatcher);

        chkView = (CheckBox) getView().findViewById(R.id.flow_order_chk);
        chkView.setOnCheckedChangeListener(this);

        EditText scoreInputView = (EditText) getView().findViewById(R.id.score_input_view);
        scoreInputView.addTextChangedListener(scoreWatcher);

        // The pay listener set here is removed at once by handlePayBtn(false) and comes back only
        // when handleMsgLayout sees a selection.
        getView().findViewById(R.id.pay_view).setOnClickListener(this);
        getView().findViewById(R.id.help_view).setOnClickListener(this);
        getView().findViewById(R.id.logo_view).setOnClickListener(this);
        handlePayBtn(false);
    }

    /**
     * A group that is present but has no elements still counts as loaded.
     */
    @Override
    protected boolean isEmpty() {

        return resp == null || (resp.flow10000 == null && resp.flow10010 == null && resp.flow10086 == null);
    }

    /**
     * When a number is already typed, mobileWatcher requests the catalogue instead.
     */
    @Override
    public void initData(boolean isPage) {
        if (isEmpty() && StringUtils.isBlank(getMobile()))
            sendFlowDataReqeust();
    }

    private void sendFlowDataReqeust() {
        showProgressDialog("");
        // Request id 700 routes the response to the first case of onResultSuccess.
        handler.start("FlowInfo", null, 700);
    }

    @Override
    public void onResultSuccess(LMessage msg, int requestId) {
        super.onResultSuccess(msg, requestId);
        dismissProgressDialog();
        switch (requestId) {
        // The old adapter list is destroyed before resp is replaced. Logged-in users then get the
        // checkbox checked, which fires onCheckedChanged.
        case 700:
            if (adapter != null)
                adapter.getAdapter().destroyList();
            resp = (FlowOrderResp) msg.getObj();
            if (resp != null) {
                adLoad();
                selectData(getMobile());
                InfCache cache = InfCache.init(mActivity);
                if (cache.isLogin())
                    chkView.setChecked(true);
            }
            break;
        // The submit response is put into a bundle under "subitResp" and handed to the activity
        // started by the action string.
        case 701:
            FlowSubmitResp subitResp = (FlowSubmitResp) msg.getObj();
            if (subitResp != null) {
                Intent intent = new Intent("activity.mall.wxpayentryactivity");
                Bundle bundle = new Bundle();
                bundle.putSerializable("subitResp", subitResp);
                intent.putExtras(bundle);
                startActivity(intent);
            }
            break;
        default:
            break;
        }

    }

    /**
     * Every failure dismisses the dialog and shows the message text as a toast.
     */
    @Override
    public void onResultFail(LMessage msg, int requestId) {
        super.onResultFail(msg, requestId);
        dismissProgressDialog();
        com.leo.base.widget.T.ss(msg.getStr());
    }

    /**
     * Example: "13812345678" gives "138". The first group, in the order flow10086, flow10010,
     * flow10000, whose spNum contains it wins. With no match, or a number that is not 11
     * characters long, getDefFlowList decides. With no catalogue, defFlow stays null and setData
     * shows the empty message.
     */
    private void selectData(String mobile) {
        Flow defFlow = null;

        if (!isEmpty()) {
            if (!StringUtils.isBlank(mobile) && mobile.length() == 11) {
                String sp = mobile.substring(0, 3);

                Flow flow10086 = resp.flow10086;
                Flow flow10010 = resp.flow10010;
                Flow flow10000 = resp.flow10000;

                if (flow10086 != null && flow10086.spNum.contains(sp)) {
                    defFlow = flow10086;
                } else if (flow10010 != null && flow10010.spNum.contains(sp)) {
                    defFlow = flow10010;
                } else if (flow10000 != null && flow10000.spNum.contains(sp)) {
                    defFlow = flow10000;
                }
            }
            if (defFlow == null)
                defFlow = getDefFlowList();
        }
        setData(defFlow);
    }

    /**
     * Rebuilds the grid and lets getRecommedFlow pick a selection. The score input appears only
     * for a logged-in user and a nonzero maxScore. A null flow or empty element list shows a toast
     * and an empty grid.
     */
    private void setData(Flow flow) {
        if (flow != null && !ListUtils.isEmpty(flow.elements)) {
            handleDataView(flow);
            getRecommedFlow(flow);
            handleMsgLayout();
            if (currFlow != null) {

                if (currFlow.maxScore != 0 && InfCache.init(mActivity).isLogin()) {
                    handleScoreInput(SHOW, currFlow);
                } else {
                    handleScoreInput(HIDE, null);
                }
                handleAgio(SHOW, currFlow);
                handleScoreSelect(SHOW, currFlow);
            } else {
                handleScoreInput(HIDE, null);
                handleAgio(HIDE, null);
            }
        } else {
            com.leo.base.widget.T.ss("抱歉~暂无对应流量包");
            handleDataView(null);
            handleMsgLayout();
        }
    }

    /**
     * Enables the pay button only when a package is selected; otherwise it hides every score and
     * price layout.
     */
    private void handleMsgLayout() {
        if (currFlow != null) {
            handleScoreSelect(SHOW, currFlow);
            handleAgio(SHOW, currFlow);
            handlePayBtn(true);
        } else {
            handleScoreSelect(HIDE, null);
            handleScoreInput(HIDE, null);
            handleAgio(HIDE, null);
            handlePayBtn(false);
        }
    }

    /**
     * Takes the first element with recommend 1; with none, this.currFlow keeps its value. The loop
     * variable shadows the field, hence "this.".
     */
    public void getRecommedFlow(Flow flow) {
        if (flow != null && !ListUtils.isEmpty(flow.elements)) {
            for (FlowResp currFlow : flow.elements) {
                if (currFlow.recommend == 1) {
                    this.currFlow = currFlow;
                    return;
                }
            }
        }
    }

    /**
     * The ad layout is shown only when resp has ad entries and ad_view is found; ad_order_layout
     * is looked up on the activity, not on the fragment view.
     */
    private void adLoad() {
        if (resp != null && !ListUtils.isEmpty(resp.adInfo)) {
            AdView adView = (AdView) getView().findViewById(R.id.ad_view);
            if (adView != null) {
                adView.reset();
                mActivity.findViewById(R.id.ad_order_layout).setVisibility(SHOW);
                adView.showAd(resp.adInfo, 2, R.drawable.flow_ad_view_default_bg);
            }
        }
    }

    /**
     * For a logged-in user the default is capped at the cached score. Example: maxScore 300 and
     * user score 120 gives "120". A zero leaves the field blank and shows the price for 0.
     */
    private void setDefalutScore(int score) {
        InfCache cache = InfCache.init(mActivity);
        if (cache.isLogin()) {
            int uScore = cache.getScore();
            if (uScore < score)
                score = uScore;
        }
        TextView scorePriceTxt = (TextView) getView().findViewById(R.id.score_price_txt);
        if (score != 0) {
            setInputScore("" + score);
            scorePriceTxt.setText(Utils.score2Price(score));
        } else {
            setInputScore("");
            scorePriceTxt.setText(Utils.score2Price(0));
        }
    }

    /**
     * SHOW needs a non-null flow. The checkbox is checked only when logged in and maxScore is
     * nonzero, and setCheckBox fires onCheckedChanged.
     */
    private void handleScoreSelect(int visibility, FlowResp flow) {
        if (visibility == SHOW) {
            TextView scoreTxtView = (TextView) getView().findViewById(R.id.score_txt);

            int maxScore = flow.maxScore;

            scoreTxtView.setText("可用" + maxScore + "猫粮," + "可抵" + Utils.score2Price(maxScore) + "元");
            if (InfCache.init(mActivity).isLogin() && maxScore != 0) {
                setCheckBox(true);
            } else {
                setCheckBox(false);
            }
        }
        getView().findViewById(R.id.score_select_layout).setVisibility(visibility);
    }

    /**
     * SHOW needs a non-null flow; the default score is filled in before the layout appears.
     */
    private void handleScoreInput(int visibility, FlowResp flow) {
        if (visibility == SHOW) {
            setDefalutScore(flow.maxScore);
        }
        getView().findViewById(R.id.score_input_layout).setVisibility(visibility);
    }

    /**
     * The discount is price − payPrice converted by price2Yuan, plus the score price. Example:
     * "2.00" plus 1.5 shows "￥3.50" if doubleFormat keeps two decimals. At zero or below, the
     * discount view is hidden.
     */
    private void handleAgio(int visibility, FlowResp flow) {
        // Read before the branch, so the total below uses the current checkbox and field even when
        // hiding.
        double scorePrice = getScorePrice();
        if (visibility == SHOW) {
            TextView oldPriceView = (TextView) getView().findViewById(R.id.old_price_txt);
            oldPriceView.setText("￥" + Utils.price2Yuan(flow.price));
            double agioPrice = Double.valueOf(Utils.price2Yuan(flow.price - flow.payPrice)) + scorePrice;
            if (agioPrice <= 0) {
                visibility = HIDE;
            } else {
                TextView agioTxtView = (TextView) getView().findViewById(R.id.agio_txt);
                agioTxtView.setText("￥" + Utils.doubleFormat(agioPrice));
            }
        }
        // Without a flow the total is computed from a payPrice of 0 and an empty remark.
        if (flow != null) {
            handlePayPrice(flow.payPrice, scorePrice, flow.remark);
        } else {
            handlePayPrice(0, scorePrice, "");
        }

        getView().findViewById(R.id.price_desc_view).setVisibility(visibility);

    }

    /**
     * Total = payPrice in yuan minus score price, shown as "0" when negative. Example: 10.00 −
     * 12.5 gives "￥0". The score is subtracted only from a positive price.
     */
    private void handlePayPrice(int payPrice, double scorePrice, String desc) {
        double price = 0;
        if (payPrice > 0)
            price = Double.valueOf(Utils.price2Yuan(payPrice));
        if (price > 0) {
            price = price - scorePrice;
        }

        TextView totalPayTxt = (TextView) getView().findViewById(R.id.total_pay_txt);
        String priceStr;
        if (price < 0) {
            priceStr = "0";
        } else {
            priceStr = Utils.doubleFormat(price);
        }
        totalPayTxt.setText("￥" + priceStr);
        TextView descTxt = (TextView) getView().findViewById(R.id.flow_effect_desc);
        if (!StringUtils.isBlank(desc)) {
            descTxt.setText(desc);
        } else {
            descTxt.setText("");
        }
    }

    /**
     * Zero unless the box is checked and the field holds a positive score.
     */
    private double getScorePrice() {
        double scorePrice = 0;
        if (getChecked()) {
            int score = getInputScore();
            if (score > 0)
                scorePrice = Double.valueOf(Utils.score2Price(score));
        }
        return scorePrice;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

        // adapter.init runs before the tapped item is marked recommend 1; notifyDataSetChanged
        // redraws the grid afterwards.
        adapter.init();
        currFlow = (FlowResp) adapter.getAdapter().getItem(position);
        currFlow.recommend = 1;
        if (InfCache.init(mActivity).isLogin()) {
            if (currFlow.maxScore != 0 && InfCache.init(mActivity).isLogin()) {
                handleScoreInput(SHOW, currFlow);
            } else {
                handleScoreInput(HIDE, null);
            }
            // A package without a score limit unchecks the box, which fires onCheckedChanged.
            if (currFlow.maxScore == 0) {
                chkView.setChecked(false);
            }

            handleAgio(SHOW, currFlow);
        } else {
            handleScoreInput(HIDE, null);
            handleAgio(HIDE, null);
        }

        adapter.notifyDataSetChanged();
        handleMsgLayout();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
        // A toggle is kept only for a logged-in user with a positive cached score. Otherwise it is
        // reversed with a toast, and users who are not logged in are sent to the login activity.
        InfCache cache = InfCache.init(mActivity);
        if (cache.isLogin()) {
            if (cache.getScore() > 0) {
                // Unchecking hides the keyboard and clears the field, which fires scoreWatcher and
                // reprices.
                if (currFlow != null && currFlow.maxScore != 0) {
                    if (checked == true) {
                        handleScoreInput(SHOW, currFlow);
                    } else {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(mobileInputView.getWindowToken(), 0);
                        handleScoreInput(HIDE, null);
                        setInputScore("");
                    }
                } else {
                    // With no selection, or one whose maxScore is 0, the box is forced off.
                    chkView.setChecked(false);
                    handleScoreInput(HIDE, null);
                    setInputScore("");
                }
            } else {
                chkView.setChecked(checked == true ? false : true);
                com.leo.base.widget.T.ss(R.string.score_zero_error);
                handleScoreInput(HIDE, null);
                setInputScore("");
            }
        } else {
            chkView.setChecked(checked == true ? false : true);
            com.leo.base.widget.T.ss(R.string.need_login);
            Intent intent = new Intent("activity.mall.loginactivity");
            startActivity(intent);
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.logo_view:
            Intent intent = new Intent("activity.mall.contactlistactivity");
            startActivity(intent);
            break;
        // Checks run in this order: number not blank, 11 characters, a positive score when the box
        // is checked, a selected package. Only then is the order sent, with score 0 when
        // unchecked.
        case R.id.pay_view:
            String phone = getMobile();
            if (!StringUtils.isBlank(phone)) {
                if (phone.length() == 11) {
                    int score = 0;
                    if (getChecked()) {
                        score = getInputScore();
                        if (score <= 0) {
                            com.leo.base.widget.T.ss(getActivity(), R.string.deduct_input_score_error);
                            return;
                        }
                    }
                    if (currFlow != null)
                        sendOrderSubmitRequest(phone, score + "", currFlow.id);
                    else
                        com.leo.base.widget.T.ss(getActivity(), R.string.flow_can_not_null);
                } else
                    com.leo.base.widget.T.ss(getActivity(), R.string.mobile_input_err);
            } else {
                com.leo.base.widget.T.ss(getActivity(), R.string.mobile_can_not_null);
            }
            break;
        case R.id.help_view:
            // The tip dialog opens only when the selection has a non-blank remind text.
            if (currFlow != null && !StringUtils.isBlank(currFlow.remind)) {
                RechargeFlowTipDialog dialog = new RechargeFlowTipDialog(getActivity(), currFlow.remind);
                dialog.show();
            }
            break;
        default:
            break;
        }

    }

    /**
     * Every value is sent as a string under id, chargeMobile and score; request id 701 routes the
     * reply to the second case of onResultSuccess.
     */
    private void sendOrderSubmitRequest(String phone, String score, int flowId) {
        showProgressDialog("");
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", flowId + "");
        params.put("chargeMobile", phone + "");
        params.put("score", score + "");
        Bundle bundle = new Bundle();
        handler.start("FlowCommit", params, 701, bundle);
    }

    /**
     * The fallback order is flow10086, flow10000, flow10010, unlike selectData's order. The last
     * candidate is returned even if it is null or empty, and setData handles that.
     */
    private Flow getDefFlowList() {
        Flow flow = null;
        flow = resp.flow10086;
        if (flow == null || ListUtils.isEmpty(flow.elements))
            flow = resp.flow10000;
        if (flow == null || ListUtils.isEmpty(flow.elements))
            flow = resp.flow10010;
        return flow;
    }

    /**
     * Disabling also removes the listener, so taps on a greyed button do nothing. A blank number
     * keeps the button disabled even with a selection.
     */
    private void handlePayBtn(boolean isClick) {
        View btn = getView().findViewById(R.id.pay_view);
        if (isClick && !StringUtils.isBlank(mobileInputView.getPhone())) {
            btn.setBackgroundResource(R.drawable.selector_rechange_sub_btn);
            btn.setOnClickListener(this);
        } else {
            btn.setBackgroundResource(R.drawable.recharge_not_click_btn);
            btn.setOnClickListener(null);
        }
    }

    private void handleDataView(Flow flow) {
        TextView spNameView = (TextView) getView().findViewById(R.id.desc_spname);
        // A null flow becomes a new Flow, so the adapter and spName get its field values. Each
        // call builds a fresh adapter.
        if (flow == null) {
            flow = new Flow();
        }

        adapter = new FlowOrderAdapter(mActivity, flow.elements);
        gridView.setAdapter(adapter);
        spNameView.setText(flow.spName);

    }

    private void hideKeyBord(CharSequence s) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Exactly 11 characters hides the keyboard; any other length shows it.
        if (s.length() == 11) {
            imm.hideSoftInputFromWindow(mobileInputView.getWindowToken(), 0);
        } else {
            imm.showSoftInputFromInputMethod(mobileInputView.getWindowToken(), 0);
        }
    }

    @Override
    protected String getCls() {
        return "FlowOrderFragment";
    }

    public void onEventMainThread(ContactEvent event) {
        L.e("log", "FlowCardFragment===onEventMainThread==mobile==ContactEvent:" + event.getMobile());
        L.e("log", "FlowCardFragment===onEventMainThread==index==ContactEvent:" + event.getIndex());
        // Only index 0 sets the number here; setting it fires mobileWatcher.
        if (event.getIndex() == 0) {
            setMobile(event.getMobile());
        }
    }

    @Override
    public void onDestroy() {
        // The views and data are released before the superclass teardown.
        gridView = null;
        mobileInputView = null;
        chkView = null;
        adapter = null;
        resp = null;
        currFlow = null;
        super.onDestroy();
    }

}
