/*
 * One page of favourites, reusing NewsListResp.NewsVO so entries share the news list's fields,
 * with paging from PageListResp.
 */
package cn.selmevex.mall.http.resp;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 *收藏列表的实体类
 *
 */
public class FavoriteResp extends PageListResp implements Serializable {
	private static final long serialVersionUID = 3160537609192406634L;
	@Expose
	public List<NewsListResp.NewsVO> elements;
}
