/*
 * One ad entry: an icon, a title, an id, an int top-pinned flag and a nested ForwardResp that says
 * where a tap leads.
 */
package cn.selmevex.mall.http.resp;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 广告信息
 * 
 */
public class AdResp implements Serializable{
	
	private static final long serialVersionUID = 8072554262396094145L;
	@Expose
	public String iconPath;
	// 页面跳转类型
	@Expose
	public ForwardResp pageType;
	@Expose
	public String id;
	// isTop-标识是否置顶(1-是置顶，0-不置顶)
	@Expose
	public int isTop;
	
	@Expose
	public String title;
}
