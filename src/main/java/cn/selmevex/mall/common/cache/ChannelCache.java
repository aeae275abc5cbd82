/*
 * Reads the channel code and channel name once from the installed package archive, and keeps them
 * in one shared instance.
 */
package cn.selmevex.mall.common.cache;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelCache {

	private static final String DEF_NAME = "GMALL_极猫";

	private static ChannelCache cache;

	private String channelName;

	private String channelCode;

	private ChannelCache(Context ctx) {
		parseFile(ctx);
	}

	public static ChannelCache init(Context ctx) {
		if (cache == null) {
			cache = new ChannelCache(ctx);
		}
		return cache;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public String getChannelCode() {
		return channelCode;
	}

	public void setChannelCode(String channelCode) {
		this.channelCode = channelCode;
	}

	/**
	 * 从安装包 META-INF/channel_ 条目解析渠道号和渠道名
	 */
	public void parseFile(Context context) {
		ApplicationInfo appinfo = context.getApplicationInfo();
		String sourceDir = appinfo.sourceDir;

		String ret = "";
		ZipFile zipfile = null;
		try {
			zipfile = new ZipFile(sourceDir);
			Enumeration<?> entries = zipfile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = ((ZipEntry) entries.nextElement());
				String entryName = entry.getName();
				if (entryName.startsWith("META-INF/channel_")) {
					ret = entryName;
					break;
				}
			}
		} catch (IOException e) {
			// When the archive cannot be read, ret stays "", and its split gives one part, so the
			// default code and name are used.
			e.printStackTrace();
		} finally {
			if (null != zipfile) {
				try {
					zipfile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		String defName = DEF_NAME;
		String[] nameArr = null;
		String[] split = ret.split("_");
		if (split != null && split.length >= 2) {
			int codLen = split[0].length() + 1;
			nameArr = ret.substring(codLen).split("_");
		} else {
			nameArr = defName.split("_");
		}

		// The name needs a second segment. A name such as META-INF/channel_X gives one segment, so
		// the default name is used.
		this.channelCode = nameArr[0];
		this.channelName = nameArr.length > 1 ? nameArr[1] : defName.split("_")[1];
	}

}
