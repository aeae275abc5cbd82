/*
 * Serializable record of one app's details. When Gson is set to require @Expose, only these
 * annotated fields are read and written. getKey returns the package name, so two entries with the
 * same package name share a key.
 */
package cn.selmevex.mall.data.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 应用详情
 */
public class AppEntity implements Serializable {

	private static final long serialVersionUID = -1364829411702915023L;

	@Expose
	public String appName;
	@Expose
	public long size;// 安装包字节数
	@Expose
	public String pkgName;
	@Expose
	public String iconPath;
	@Expose
	public String versionName;
	@Expose
	public String downTxt;// 下载次数文字
	@Expose
	public String appDesc;// 介绍（HTML）
	@Expose
	public String imgPath;// 以逗号分隔的截图地址
	@Expose
	public String downPath;// 安装包下载地址
	@Expose
	public int appId;
	@Expose
	public int score;// 激活可得的智慧豆
	@Expose
	public int times;// 激活需在前台运行的秒数

	/**
	 * 下载任务的标识
	 */
	public String getKey() {
		// A null pkgName gives a null key.
		return pkgName;
	}
}
