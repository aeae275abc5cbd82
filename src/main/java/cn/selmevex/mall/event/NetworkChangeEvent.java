/*
 * Immutable event holding one network type code, set once in the constructor and read through its
 * getter.
 */
package cn.selmevex.mall.event;

/**
 * 网络变化：networkType 1 wifi，其他为移动网络，-1、-2无网络
 */
public class NetworkChangeEvent {
	private int networkType;

	public NetworkChangeEvent(int networkType) {
		this.networkType = networkType;
	}

	public int getNetworkType() {
		return networkType;
	}
}
