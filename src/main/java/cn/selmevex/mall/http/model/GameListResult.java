/*
 * Gson target for the game room reply; Game is a plain public-field record for each entry, filled
 * directly by Gson.
 */
package cn.selmevex.mall.http.model;

import cn.selmevex.mall.http.resp.AdResp;

import java.util.List;

/**
 * 游戏列表（分页）和顶部广告
 */
public class GameListResult {
	private List<Game> games;
	private List<AdResp> ads;

	public List<Game> getGames() {
		return games;
	}

	public List<AdResp> getAds() {
		return ads;
	}

	public static class Game {
		public int gameId;
		public String gameName;
		public String gameIcon;
		public String gameDesc;
		public String gameUrl;
	}
}
