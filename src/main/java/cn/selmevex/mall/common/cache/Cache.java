/*
 * Base for the key-value caches. Each subclass opens its own named file and resets its own
 * singleton in destroy.
 */
package cn.selmevex.mall.common.cache;

import android.content.Context;

import com.leo.base.util.SPUtils;

public abstract class Cache {

	public SPUtils sp;


	public Cache(Context ctx, String spFileName) {
		sp = new SPUtils(ctx, spFileName);
	}

	public String getString(String key, String defValue) {
		Object value = sp.get(key, defValue);
		return value == null ? null : value.toString();
	}

	public void clear() {
		sp.clear();
		// destroy runs after the file is wiped, so the next init of the subclass builds a fresh
		// instance.
		this.destroy();
	}

	public void remove(String key){
		sp.remove(key);
	}

	public abstract void destroy();

}
