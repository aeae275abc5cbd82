// Stand-in for the DLNA device list of the com.video.lib player library (casting to a TV is a
// device): it holds no devices; clear() empties the list.
package com.video.lib.dlna.engine;

import java.util.ArrayList;
import java.util.List;

public class DLNAContainer {

	private static final DLNAContainer INSTANCE = new DLNAContainer();
	private final List<Object> devices = new ArrayList<Object>();

	private DLNAContainer() {
	}

	public static DLNAContainer getInstance() {
		return INSTANCE;
	}

	public synchronized void clear() {
		devices.clear();
	}
}
