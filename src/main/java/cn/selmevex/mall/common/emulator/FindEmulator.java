/*
 * Runs separate checks that each report whether the device matches a known emulator sign:
 * telephony values, Build fields, the ro.kernel.qemu property, and files or text found on the
 * filesystem. No method combines them; callers choose which to call and how to weigh them. Every
 * check returns false when it cannot read its source instead of throwing.
 */
package cn.selmevex.mall.common.emulator;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileInputStream;

/**
 * 模拟器检测：与常见模拟器的设备号、号码、IMSI、编译信息和特有文件比对
 */
public class FindEmulator {
	/**
	 * Match lists for the telephony checks; each is compared without case through contains.
	 */
	private static final String[] KNOWN_DEVICE_IDS = { "000000000000000", "e21833235b6eef10",
			"012345678912345" };
	private static final String[] KNOWN_NUMBERS = { "15555215554", "15555215556", "15555215558",
			"15555215560", "15555215562", "15555215564", "15555215566", "15555215568", "15555215570",
			"15555215572", "15555215574", "15555215576", "15555215578", "15555215580", "15555215582",
			"15555215584" };
	private static final String[] KNOWN_IMSI_IDS = { "310260000000000" };
	private static final String[] KNOWN_PIPES = { "/dev/socket/qemud", "/dev/qemu_pipe" };
	private static final String[] KNOWN_QEMU_DRIVERS = { "goldfish" };
	private static final String[] KNOWN_FILES = { "/system/lib/libc_malloc_debug_qemu.so",
			"/sys/qemu_trace", "/system/bin/qemu-props" };
	private static final String[] KNOWN_GENY_FILES = { "/dev/socket/genyd", "/dev/socket/baseband_genyd" };

	/**
	 * Only static checks, so no instances.
	 */
	private FindEmulator() {
	}

	private static TelephonyManager getTm(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * A null value, for example when the phone gives no number, always counts as no match.
	 */
	private static boolean contains(String[] list, String value) {
		if (value == null) {
			return false;
		}
		for (String s : list) {
			if (s.equalsIgnoreCase(value)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True as soon as one listed path exists; later paths are not checked.
	 */
	private static boolean anyExists(String[] files) {
		for (String path : files) {
			if (new File(path).exists()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Any exception from TelephonyManager, such as a missing phone permission or no service, is
	 * read as not an emulator.
	 */
	public static boolean hasKnownDeviceId(Context context) {
		try {
			return contains(KNOWN_DEVICE_IDS, getTm(context).getDeviceId());
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean hasKnownPhoneNumber(Context context) {
		try {
			return contains(KNOWN_NUMBERS, getTm(context).getLine1Number());
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Compares the operator name to android, ignoring case.
	 */
	public static boolean isOperatorNameAndroid(Context context) {
		try {
			return "android".equalsIgnoreCase(getTm(context).getNetworkOperatorName());
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean hasKnownImsi(Context context) {
		try {
			return contains(KNOWN_IMSI_IDS, getTm(context).getSubscriberId());
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * True if any one Build field equals the listed value; values are compared exactly, so case
	 * matters here.
	 */
	public static boolean hasEmulatorBuild(Context context) {
		return "unknown".equals(Build.BOARD) || "generic".equals(Build.DEVICE)
				|| "generic".equals(Build.BRAND) || "sdk".equals(Build.MODEL)
				|| "sdk".equals(Build.PRODUCT) || "goldfish".equals(Build.HARDWARE);
	}

	public static boolean hasPipes() {
		return anyExists(KNOWN_PIPES);
	}

	/**
	 * /proc/tty/drivers 中含有goldfish
	 */
	public static boolean hasQEmuDrivers() {
		// Checks two files in turn: /proc/tty/drivers and /proc/cpuinfo.
		for (File drivers : new File[] { new File("/proc/tty/drivers"), new File("/proc/cpuinfo") }) {
			if (drivers.exists() && drivers.canRead()) {
				FileInputStream is = null;
				try {
					// Only the first read, at most 1024 bytes, is inspected; text past that is not
					// searched.
					byte[] data = new byte[1024];
					is = new FileInputStream(drivers);
					int len = is.read(data);
					// A read that returns 0 or -1 gives empty text, which matches nothing.
					String content = len > 0 ? new String(data, 0, len) : "";
					for (String driver : KNOWN_QEMU_DRIVERS) {
						if (content.contains(driver)) {
							return true;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The stream is closed even when the match returns early from inside the try.
					if (is != null) {
						try {
							is.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Existence checks only; the files are never opened.
	 */
	public static boolean hasQEmuFiles() {
		return anyExists(KNOWN_FILES);
	}

	public static boolean hasGenyFiles() {
		return anyExists(KNOWN_GENY_FILES);
	}

	/**
	 * 系统属性ro.kernel.qemu为1
	 */
	public static boolean hasEmulatorAdb() {
		// SystemProperties is called through reflection; any failure to find or invoke it gives
		// false.
		try {
			Class<?> sp = Class.forName("android.os.SystemProperties");
			Object value = sp.getMethod("get", String.class).invoke(null, "ro.kernel.qemu");
			// Only the exact string 1 counts; a missing property does not.
			return "1".equals(value);
		} catch (Exception e) {
			return false;
		}
	}
}
