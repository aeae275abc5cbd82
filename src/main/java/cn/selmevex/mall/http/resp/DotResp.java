/*
 * Lists menus with a dot flag: each DotMenu pairs a menuId with a 1/0 show value, and menuList
 * starts as an empty list.
 */
package cn.selmevex.mall.http.resp;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DotResp implements Serializable{
	
	@Expose
	public List<DotMenu> menuList = new ArrayList<DotMenu>();
	
	public class DotMenu implements Serializable{
		@Expose
		public int menuId;
		@Expose
		public int dotStatus;//1：显示，0：不显示
	}
}
