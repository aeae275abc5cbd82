package cn.selmevex.mall.common.config;

import cn.selmevex.mall.common.cons.Cons;

/**
 * 存储目录
 */
public class AppPaths {

	public static class Dirs {
		/**
		 * 下载的安装包所在目录（与下载任务Task的目录相同）
		 */
		public static final String DOWNLOAD = Cons.Config.APP_CACHE;
	}
}
