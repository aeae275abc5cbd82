package cn.selmevex.mall.http.model;

import cn.selmevex.mall.http.resp.ForwardResp;

/**
 * 首页模块的跳转目标（同ForwardResp：pageType、openValue）
 */
public class ForwardVO extends ForwardResp {

	private static final long serialVersionUID = 5339215722873930442L;
}
