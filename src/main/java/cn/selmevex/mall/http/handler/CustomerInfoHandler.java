/*
 * Maps customer-related request ids to their response classes and wraps the parsed object in an
 * LMessage. Each handled id decodes the whole body, and 608 decodes it as a single
 * FeedbackResp.Feed rather than the list type used by 607. Id 107 also stores the returned secret
 * key in DataCache before returning, and ids not listed give back an empty message.
 */
package cn.selmevex.mall.http.handler;

import cn.selmevex.mall.common.cache.DataCache;
import cn.selmevex.mall.http.base.MHandler;
import cn.selmevex.mall.http.resp.ChargeRecordResp;
import cn.selmevex.mall.http.resp.CustomerInfoResp;
import cn.selmevex.mall.http.resp.FeedbackResp;
import cn.selmevex.mall.http.resp.PrizeRecordResp;
import cn.selmevex.mall.http.resp.QuestAndAnswerResp;
import cn.selmevex.mall.http.resp.ScoreRecordResp;
import cn.selmevex.mall.http.resp.UploadResp;
import cn.selmevex.mall.http.resp.VersionResp;
import cn.selmevex.mall.ui.base.MallApplication;

import com.leo.base.activity.LActivity;
import com.leo.base.activity.fragment.LFragment;
import com.leo.base.adapter.LBaseAdapter;
import com.leo.base.entity.LMessage;
import com.leo.base.util.JsonUtils;

/**
 * 客户信息
 */
public class CustomerInfoHandler extends MHandler {

	public CustomerInfoHandler(LFragment fragment) {
		super(fragment);
	}

	public CustomerInfoHandler(LActivity activity) {
		super(activity);
	}

	public CustomerInfoHandler(LBaseAdapter<?> adapter) {
		super(adapter);
	}

	@Override
	public LMessage parseJson(String strs, int requestId) {
		LMessage data = new LMessage();
		switch (requestId) {
		case 601:// 查询用户基本信息
			CustomerInfoResp customerInfoResp = JsonUtils.fromJson(strs, CustomerInfoResp.class);
			data.setObj(customerInfoResp);
			break;
		case 604:// 充值记录列表
			ChargeRecordResp chargeRecordResp = JsonUtils.fromJson(strs, ChargeRecordResp.class);
			data.setObj(chargeRecordResp);
			break;
		case 605:// 获取积分记录列表
			ScoreRecordResp scoreRecordResp = JsonUtils.fromJson(strs, ScoreRecordResp.class);
			data.setObj(scoreRecordResp);
			break;
		case 606:// 中奖记录
			PrizeRecordResp prizeRecordResp = JsonUtils.fromJson(strs, PrizeRecordResp.class);
			data.setObj(prizeRecordResp);
			break;
		case 607:// 获取意见反馈列表接口
			FeedbackResp feedbackResp = JsonUtils.fromJson(strs, FeedbackResp.class);
			data.setObj(feedbackResp);
			break;
		case 608:// 获取意见反馈详情
			// The detail response decodes straight into the nested Feed type, not into a
			// FeedbackResp wrapper.
			FeedbackResp.Feed feed = JsonUtils.fromJson(strs, FeedbackResp.Feed.class);
			data.setObj(feed);
			break;
		case 609:// 获取问答列表
			QuestAndAnswerResp questAndAnswerResp = JsonUtils.fromJson(strs, QuestAndAnswerResp.class);
			data.setObj(questAndAnswerResp);
			break;
		// This id sits outside the 6xx range of the other cases; the switch matches on value only,
		// so its place among the cases has no effect.
		case 107:// 获取版本信息
			VersionResp versionResp = JsonUtils.fromJson(strs, VersionResp.class);
			// The key is saved only when parsing produced an object; a null versionResp is still
			// passed on to the caller.
			if (versionResp != null) {
				// Takes the context from MallApplication rather than the inherited mContext used
				// by the other handlers.
				DataCache.init(MallApplication.get().getContext()).setSecret(versionResp.secretKey);// 保存密钥
			}
			data.setObj(versionResp);
			break;
		case 611:// 上传
			UploadResp uploadResp = JsonUtils.fromJson(strs, UploadResp.class);
			data.setObj(uploadResp);
			break;
		// Unlisted ids, including ones from other handlers, return the message with nothing set.
		default:
			break;
		}
		return data;
	}
}
