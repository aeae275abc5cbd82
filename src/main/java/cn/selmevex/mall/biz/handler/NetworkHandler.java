/*
 * Turns a server response body into the object for its request id and wraps it in an LMessage for
 * the MHandler base class; only 901, 903 and 905 are parsed, with Gson-style mapping through
 * JsonUtils.
 */
package cn.selmevex.mall.biz.handler;

import cn.selmevex.mall.biz.model.ArticleDetail;
import cn.selmevex.mall.data.entity.AppEntity;
import cn.selmevex.mall.http.base.MHandler;

import com.leo.base.activity.LActivity;
import com.leo.base.entity.LMessage;
import com.leo.base.util.JsonUtils;

/**
 * 文章详情（旧版）：901详情，905投票结果；906收藏、910参与不解析
 * 应用详情：903详情；904下载记录不解析
 */
public class NetworkHandler extends MHandler {

	public NetworkHandler(LActivity activity) {
		super(activity);
	}

	/**
	 * Called per response with the raw JSON text and the request id it answers.
	 */
	@Override
	public LMessage parseJson(String strs, int requestId) {
		// A fresh message is made on every call, so unparsed ids still get a non-null LMessage
		// whose object was never set.
		LMessage data = new LMessage();
		switch (requestId) {
		case 901:
			data.setObj(JsonUtils.fromJson(strs, ArticleDetail.class));
			break;
		case 903:
			data.setObj(JsonUtils.fromJson(strs, AppEntity.class));
			break;
		case 905:
			data.setObj(JsonUtils.fromJson(strs, ArticleDetail.AnswerResult.class));
			break;
		// Any other id falls through here and the body is ignored.
		default:
			break;
		}
		return data;
	}
}
