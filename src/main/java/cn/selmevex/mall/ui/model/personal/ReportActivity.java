/*
 * Runs a daily sign-in quiz. It fetches a list of questions and articles and shows one question at
 * a time as a set of check boxes. Once the user picks an option whose answer flag is 1, it posts
 * that question's id. Request 801 loads the list into resp and draws the current question and the
 * article strip; request 802 submits the answer and, on success, locks the submit button and the
 * boxes. A wrong pick moves showIndex to the next question, wrapping to the first, and shows the
 * reply's signTip. When resp.today is 1, the screen opens already locked with the right options
 * ticked.
 */
package cn.selmevex.mall.ui.model.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.view.ArticleView;
import cn.selmevex.mall.http.handler.FindHandler;
import cn.selmevex.mall.http.resp.ReportResp;
import cn.selmevex.mall.ui.base.BaseNormalActivity;

import com.leo.base.entity.LMessage;
import com.leo.base.util.ListUtils;
import com.leo.base.widget.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 每日签到
 */
public class ReportActivity extends BaseNormalActivity implements View.OnClickListener {

    /**
     * Boxes for the question on screen, in option order; index i here matches index i of
     * problemResp.optionList, and onClick relies on that.
     */
    private List<CheckBox> checkBoxes = new ArrayList<>();
    /**
     * The question currently shown, taken from resp.problemList at showIndex.
     */
    private ReportResp.ProblemResp problemResp;
    private ReportResp resp;
    /**
     * Position in resp.problemList of the shown question; it starts at 0 and wraps back to 0 after
     * the last entry.
     */
    private int showIndex;

    @Override
    protected void init(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_report_layout);
        isNeedLogin = true;
        handler = new FindHandler(this);

        findViewById(R.id.sub_view).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sub_view:
                int chooseIndex = -1;
                // If several boxes are checked, the last one wins; the single-check listener
                // normally keeps it to one.
                for (int i = 0; i < checkBoxes.size(); i++) {
                    if (checkBoxes.get(i).isChecked()) {
                        chooseIndex = i;
                    }
                }
                if (chooseIndex != -1) {
                    // Only an option whose answer flag is 1 is submitted, and the request carries
                    // the question id, not the option.
                    if (problemResp.optionList.get(chooseIndex).answer == 1) {
                        sendAnwserRequest(problemResp.id);
                    } else {
                        // Wrong answers step through the list and wrap. With three questions,
                        // showIndex 2 goes back to 0, so the user keeps getting questions until
                        // one is answered right.
                        if (showIndex == resp.problemList.size() - 1) {
                            showIndex = 0;
                        } else {
                            showIndex++;
                        }
                        T.ss(resp.signTip);
                        problemResp = resp.problemList.get(showIndex);
                        showQuestion(problemResp);
                    }
                } else {
                    T.ss(R.string.no_select_answer);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        sendReprotListRequest();
    }

    private void sendReprotListRequest() {
        showProgressDialog("");
        // No parameters are sent; the reply arrives in onResultSuccess under id 801.
        handler.start("DailySign300", null, 801);//每日签到
    }

    private void sendAnwserRequest(int questionId) {
        showProgressDialog("");
        Map<String, String> params = new HashMap<String, String>();
        params.put("problemId", "" + questionId);
        handler.start("DailySignPost", params, 802);//每日签到提交
    }

    @Override
    public void onResultSuccess(LMessage msg, int requestId) {
        super.onResultSuccess(msg, requestId);
        dismissProgressDialog();
        switch (requestId) {
            case 801://签到回答列表
                resp = (ReportResp) msg.getObj();
                if (resp != null) {
                    showContent();
                    showArticle(resp.newsInfoList);
                }
                // handleLayout runs even when the reply object is null.
                handleLayout(msg.getWhat(), null);
                break;
            case 802:
                T.ss(R.string.answer_right);
                // A correct answer locks the screen the same way as opening it on a day already
                // signed.
                subButtonStatus();
                break;
        }
    }

    @Override
    public void onResultFail(LMessage msg, int requestId) {
        super.onResultFail(msg, requestId);
        dismissProgressDialog();
        switch (requestId) {
            case 801:
                handleLayout(msg.getWhat(), msg.getStr());
                break;
            case 802:
                // A failed submit only shows the server's message; the question stays on screen
                // and can be answered again.
                T.ss(msg.getStr());
                break;
        }
    }

    private void showContent() {
        // today equal to 1 locks the button at once; showQuestion also reads it to pre-tick the
        // right answer.
        if (resp.today == 1) {
            subButtonStatus();
        }
        // A question is drawn only when the list has a non-null first entry; otherwise the
        // question area keeps its layout defaults.
        if (resp.problemList != null && !ListUtils.isEmpty(resp.problemList) && resp.problemList.get(0) != null) {
            problemResp = resp.problemList.get(showIndex);
            showQuestion(problemResp);
        }
    }

    private void subButtonStatus() {
        // Turning off clicks, swapping the background, text and colour, and making every current
        // box unclickable together mark the reward as taken. Boxes built later by showQuestion
        // check resp.today instead.
        TextView subView = (TextView) findViewById(R.id.sub_view);
        subView.setClickable(false);
        subView.setBackgroundResource(R.drawable.report_already_btn);
        subView.setText("已领取");
        subView.setTextColor(getResources().getColor(R.color.gmall_c7));
        if (checkBoxes.size() > 0) {
            for (CheckBox checkBox : checkBoxes) {
                checkBox.setClickable(false);
            }
        }


    }

    private void showQuestion(ReportResp.ProblemResp problemVo) {

        ((TextView) findViewById(R.id.score_view)).setText(problemVo.score + "");
        ((TextView) findViewById(R.id.title_view)).setText(problemVo.title);
        LinearLayout group = (LinearLayout) findViewById(R.id.add_check_view);
        // Old boxes are removed from both the layout and checkBoxes before rebuilding, which keeps
        // list indexes aligned with optionList.
        group.removeAllViews();
        checkBoxes.clear();
        List<ReportResp.OptionResp> optionList = problemVo.optionList;
        if (optionList != null) {
            for (int i = 0; i < optionList.size(); i++) {
                ReportResp.OptionResp optionVo = optionList.get(i);
                View view = LayoutInflater.from(this).inflate(R.layout.report_radio_item_layout, null);
                // The first option hides its divider line; the other options show it.
                if (i == 0 || i == optionList.size()) {
                    view.findViewById(R.id.line_view).setVisibility(View.GONE);
                } else {
                    view.findViewById(R.id.line_view).setVisibility(View.VISIBLE);
                }
                CheckBox checkBox = (CheckBox) view.findViewById(R.id.radio_btn_view);
                // Each box's view id becomes its option index.
                checkBox.setId(i);
                checkBox.setText(optionVo.options);
                checkBoxes.add(checkBox);
                // On a signed day the boxes are read-only and show which option is correct;
                // otherwise each box gets the listener that keeps at most one box checked.
                if (resp.today == 1) {
                    checkBox.setClickable(false);
                    if (optionVo.answer == 1) {
                        checkBox.setChecked(true);
                    } else {
                        checkBox.setChecked(false);
                    }
                } else {
                    checkBox.setOnCheckedChangeListener(new SingleCheckListener());
                }
                group.addView(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            }
        }
    }

    private class SingleCheckListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton btn, boolean b) {
            // Unchecks every box, then gives the tapped one the state it was just changed to, so
            // checking a box clears all the others.
            for (int j = 0; j < checkBoxes.size(); j++) {
                checkBoxes.get(j).setChecked(false);
            }
            btn.setChecked(b);
        }
    }
    private void showArticle(List<ReportResp.CommonArticleResp> articleList) {
        // The article strip stays hidden unless the list has entries and the layout contains the
        // article view.
        if (articleList != null && !ListUtils.isEmpty(articleList)) {
            ArticleView articleView = (ArticleView) findViewById(R.id.article_view);
            if (articleView != null) {
                articleView.reset();
                articleView.showAd(articleList, R.drawable.template_default_bg);
                findViewById(R.id.article_layout).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected boolean isEmpty() {
        // Always false, so this screen is never treated as empty.
        return false;
    }

    @Override
    public String getCls() {
        return "ReportActivity";
    }

    @Override
    protected void onDestroy() {
        // Fields are cleared after the base teardown; checkBoxes becomes null, so nothing may
        // touch it after this point.
        super.onDestroy();
        checkBoxes.clear();
        checkBoxes = null;
        problemResp = null;
        resp = null;
    }
}
