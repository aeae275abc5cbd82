/*
 * Parses article-related responses into an LMessage by request id. For the home article list, id
 * 1000, it also saves the raw body in DataCache and marks each article read or unread by checking
 * its id against the keys held in ArticleCache. The other handled ids only decode the body into
 * their response class. The public int constants group type codes; parseJson does not read them,
 * and unhandled ids give an empty message.
 */
package cn.selmevex.mall.http.handler;

import cn.selmevex.mall.common.cache.ArticleCache;
import cn.selmevex.mall.common.cache.DataCache;
import cn.selmevex.mall.http.base.MHandler;
import cn.selmevex.mall.http.resp.CommentsListResp;
import cn.selmevex.mall.http.resp.FavoriteResp;
import cn.selmevex.mall.http.resp.NewsDetailResp;
import cn.selmevex.mall.http.resp.NewsListResp;
import cn.selmevex.mall.http.resp.NewsResp;

import com.leo.base.activity.LActivity;
import com.leo.base.activity.fragment.LFragment;
import com.leo.base.adapter.LBaseAdapter;
import com.leo.base.entity.LMessage;
import com.leo.base.util.JsonUtils;

import java.util.List;
import java.util.Map;

/**
 * 资讯
 */
public class NewsHandler extends MHandler {
	/**
	 * Info type codes; their values 0 to 3 overlap with the carrier codes below, so which group a
	 * value belongs to must come from context.
	 */
	public static final int TYPE_INFO_ALL = 0, TYPE_INFO_ATTENTION = 1, TYPE_INFO_DOWNLOAD = 2,
			TYPE_INFO_REGSITER = 3;
	/** 运营商类型 */
	public static final int TYPE_ALL = 0, TYPE_CMCC = 1, TYPE_CT = 2, TYPE_CU = 3;
	/**
	 * A third code group that also starts at 0.
	 */
	public static final int TYPE_FROM_INDEX = 0, TYPE_FROM_SHAIXUAN = 1, TYPE_FROM_COLLECT = 2;

	public NewsHandler(LFragment fragment) {
		super(fragment);
	}

	public NewsHandler(LActivity activity) {
		super(activity);
	}

	public NewsHandler(LBaseAdapter<?> adapter) {
		super(adapter);
	}

	@Override
	public LMessage parseJson(String strs, int requestId) {
		LMessage data = new LMessage();
		switch (requestId) {
		case 1000:// 首页文章列表
			NewsListResp mNewsListResp = JsonUtils.fromJson(strs, NewsListResp.class);
			// Caching and marking are skipped when parsing fails or elements is null; the possibly
			// null response is still returned.
			if (mNewsListResp != null && mNewsListResp.elements != null) {
				DataCache cache = DataCache.init(mContext);
				// The unmodified body is cached, so the hasRead flags set below are not part of
				// the stored copy.
				cache.setHomeData(strs);
				// 按本地阅读记录标记已读

				Map<String, ?> recordMap = ArticleCache.init(mContext).getAll();
				List<NewsListResp.NewsVO> mArticleList = mNewsListResp.elements;
				for (NewsListResp.NewsVO item : mArticleList) {
					if (recordMap.containsKey("" + item.id)) {
						// Every item is assigned 0 or 1 here, so any read flag sent by the server
						// is overwritten.
						item.hasRead = 1;
					} else {
						item.hasRead = 0;
					}
				}
			}
			data.setObj(mNewsListResp);
			break;
		case 1001:// 标签列表
			NewsResp articleResp = JsonUtils.fromJson(strs, NewsResp.class);
			data.setObj(articleResp);
			break;
		case 1002:// 文章详情
			NewsDetailResp mNwsDetailResp = JsonUtils.fromJson(strs, NewsDetailResp.class);
			data.setObj(mNwsDetailResp);
			break;
		case 1004:// 评论列表
			CommentsListResp commentsListResp = JsonUtils.fromJson(strs, CommentsListResp.class);
			data.setObj(commentsListResp);
			break;
		case 1006:// 收藏列表
			FavoriteResp favoriteResp = JsonUtils.fromJson(strs, FavoriteResp.class);
			data.setObj(favoriteResp);
			break;
		default:
			break;
		}
		return data;
	}
}
