/*
 * Paging fields inherited by the list responses: the current page number and size, plus the total
 * page and record counts.
 */
package cn.selmevex.mall.http.resp;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 分页Bean
 * 
 */
public class PageListResp implements Serializable {

	private static final long serialVersionUID = -3972114569251042784L;

	@Expose
	public int pageNo;
	@Expose
	public int pageSize;
	@Expose
	public int totalPages;
	@Expose
	public int totalCount;
}
