/*
 * Read-only Gson target holding the awarded score and its explanatory text.
 */
package cn.selmevex.mall.http.model;

/**
 * 游戏结束提交分数的结果：获得的猫粮，为0时desc说明原因
 */
public class GameScoreResult {
	private int score;
	private String desc;

	public int getScore() {
		return score;
	}

	public String getDesc() {
		return desc;
	}
}
