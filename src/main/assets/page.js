{
	"1": {"className": "", "pageArg": {"url": "url"}},
	"2": {"className": "cn.selmevex.mall.ui.model.article.ArticleNewDetailActivity", "pageArg": {"id": "newsId"}},
	"3": {"className": "cn.selmevex.mall.ui.model.common.WebViewActivity", "pageArg": {"url": "url", "needsRefresh": "needsRefresh"}},
	"4": {"className": "cn.selmevex.mall.ui.model.msg.MsgTypeActivity", "pageArg": {}},
	"5": {"className": "cn.selmevex.mall.ui.model.personal.FriendInviteActivity", "pageArg": {}},
	"6": {"className": "cn.selmevex.mall.ui.model.personal.InviteCodeActivity", "pageArg": {}},
	"7": {"className": "cn.selmevex.mall.ui.model.personal.MyScoreRecordActivity", "pageArg": {}},
	"8": {"className": "cn.selmevex.mall.ui.model.login.LoginActivity", "pageArg": {}},
	"9": {"className": "cn.selmevex.mall.ui.model.personal.ReportActivity", "pageArg": {}},
	"10": {"className": "cn.selmevex.mall.ui.model.miao.AimOneGlanceActivity", "pageArg": {}},
	"11": {"className": "cn.selmevex.mall.ui.model.home.ShareActivity", "pageArg": {}},
	"12": {"className": "cn.selmevex.mall.ui.model.recharge.RechargeActivity", "pageArg": {"tabIndex": "tabIndex", "cardInfo": "cardInfo"}},
	"13": {"className": "cn.selmevex.mall.ui.model.article.CommentsRecordActivity", "pageArg": {"id": "newsId"}},
	"14": {"className": "cn.selmevex.mall.ui.model.msg.MsgActivity", "pageArg": {"typeId": "typeId"}}
}
