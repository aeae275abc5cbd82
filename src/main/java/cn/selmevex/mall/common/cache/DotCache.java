/*
 * Tracks red-dot badges per menu in the dot_cache file, under the key menuId_ plus the menu id. A
 * value of 1 shows the dot.
 */
package cn.selmevex.mall.common.cache;

import android.content.Context;

import cn.selmevex.mall.http.resp.DotResp;

import com.leo.base.util.ListUtils;

import java.util.List;

public class DotCache extends Cache {

	public static final String SP_FILE_NAME = "dot_cache";


	private static DotCache cache;

	private Context ctx;

	private DotCache(Context ctx) {
		super(ctx, SP_FILE_NAME);
		this.ctx = ctx;
	}

	public static DotCache init(Context ctx) {
		if (cache == null) {
			cache = new DotCache(ctx);
		}
		return cache;
	}

	/**
	 * A menu with no stored key counts as hidden. A stored value other than 1 also hides the dot.
	 */
	public boolean isShowDot(int menuId) {
		int dotStatus = 0;
		if (sp.contains("menuId_" + menuId)) {
			dotStatus = (Integer) sp.get("menuId_" + menuId, 0);
		}
		return dotStatus == 1;
	}

	/**
	 * Sets the dot to 0 only for menus already stored, so unknown ids never create keys.
	 */
	public void updateDot(int menuId) {
		if (sp.contains("menuId_" + menuId)) {
			sp.put("menuId_" + menuId, 0);
		}
	}

	/**
	 * Overwrites the status of each listed menu. Menus not in the list keep their old status.
	 */
	public void setDot(List<DotResp.DotMenu> mList) {
		if (!ListUtils.isEmpty(mList)) {
			for (DotResp.DotMenu mMenu : mList) {
				sp.put("menuId_" + mMenu.menuId, mMenu.dotStatus);
			}
		}
	}

	@Override
	public void destroy() {
		cache = null;
	}

}
