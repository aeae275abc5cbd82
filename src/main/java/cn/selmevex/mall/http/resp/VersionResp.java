/*
 * Serializable record of a version-check reply, with each public field marked @Expose so Gson can
 * map it when exposure is required.
 */
package cn.selmevex.mall.http.resp;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class VersionResp implements Serializable {

	private static final long serialVersionUID = 5942128564535651121L;
	public @Expose
	String secretKey;
	public @Expose
	int isForce;
	public @Expose
	String versionText;
	public @Expose
	String versionName;
	public @Expose
	int versionCode;
	public @Expose
	String downPath;
}
