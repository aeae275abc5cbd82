// Stand-in for the phone's camera, which a build without a device does not have. The QR capture
// screen (activity.mall.captureactivity) asks it for the frame the camera sees, again and again
// while the screen is in front; there is no preview stream, only the still picture that a test or
// the start hands in with CameraStandIn.setNextFrame(Bitmap). A frame is given once; with none the
// camera sees nothing and the capture screen keeps asking until the user goes back.
package cn.selmevex.mall.common.camera;

import android.graphics.Bitmap;

public final class CameraStandIn {

	private static Bitmap nextFrame;

	private CameraStandIn() {
	}

	/** Hook for a test or the start: the picture the camera sees next (used once). */
	public static synchronized void setNextFrame(Bitmap frame) {
		nextFrame = frame;
	}

	/** The frame the camera sees now, or null when it sees nothing. */
	public static synchronized Bitmap takeFrame() {
		Bitmap frame = nextFrame;
		nextFrame = null;
		return frame;
	}
}
