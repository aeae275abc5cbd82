/*
 * Upload result holding a url and a preId, both Strings.
 */
package cn.selmevex.mall.http.resp;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class UploadResp implements Serializable{
	private static final long serialVersionUID = 8072554262396094145L;
	
	@Expose
	public String url;
	
	@Expose
	public String preId;
}
