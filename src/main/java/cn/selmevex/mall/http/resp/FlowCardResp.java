/*
 * Ad entries plus a rule text; adInfo reuses AdResp, so each entry carries its own ForwardResp
 * target.
 */
package cn.selmevex.mall.http.resp;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 充话费信息
 * 
 */
public class FlowCardResp implements Serializable {

	private static final long serialVersionUID = 7388124014814954365L;
	@Expose
	public List<AdResp> adInfo;// 广告图片跳转地址

	@Expose
	public String rule;// 活动参与返回
}
