/*
 * Scans a QR code by polling CameraStandIn for a frame every 200 ms while the screen is in front,
 * decoding each frame with ZXing, then posting a QREvent that carries the launcher's from code and
 * the decoded text before finishing. onResume starts the loop and onPause cancels it. Both go
 * through the capture_preview view, which also posts each retry. With no extras, from stays 0.
 */
package cn.selmevex.mall.ui.model.common;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.camera.CameraStandIn;
import cn.selmevex.mall.event.QREvent;
import cn.selmevex.mall.ui.base.BaseActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import de.greenrobot.event.EventBus;

/**
 * 二维码扫描：取相机看到的画面，解出二维码的文字，以QREvent(from, 文字)交回发起扫描的页面
 * （from：2流量卡，3网页）后关闭；画面里没有二维码时继续等待
 */
public class CaptureActivity extends BaseActivity {
	/** 发起扫描的页面，RedirectTool.jumpQR传入 */
	private int from;
	/** 两次取画面的间隔（毫秒） */
	private static final long FRAME_INTERVAL = 200;

	@Override
	protected void init(Bundle savedInstanceState) {
		setContentView(R.layout.activity_qr_scan);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			from = bundle.getInt("from");
		}
	}

	@Override
	protected void initData() {
	}

	@Override
	protected boolean isEmpty() {
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Running the task directly decodes the first frame at once instead of after one interval.
		// Every later run is scheduled by the task itself.
		scanTask.run();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The task is removed from the same view it posts itself on, so polling stops while the
		// screen is not in front.
		findViewById(R.id.capture_preview).removeCallbacks(scanTask);
	}

	/**
	 * 取相机的一帧画面解码，没有二维码时稍后再取下一帧
	 */
	private final Runnable scanTask = new Runnable() {
		@Override
		public void run() {
			ImageView preview = (ImageView) findViewById(R.id.capture_preview);
			// takeFrame hands each frame out only once, so a frame without a code is not decoded
			// again.
			Bitmap frame = CameraStandIn.takeFrame();
			if (frame != null) {
				preview.setImageBitmap(frame);
				String text = decode(frame);
				if (text != null) {
					EventBus.getDefault().post(new QREvent(from, text));
					// The return skips the re-post, so no frame is read after a hit.
					finish();
					return;
				}
			}
			// This is reached both when the camera gives no frame and when the frame holds no
			// code.
			preview.postDelayed(this, FRAME_INTERVAL);
		}
	};

	/**
	 * 解码一帧画面中的二维码，没有时返回null
	 */
	private String decode(Bitmap frame) {
		int width = frame.getWidth();
		int height = frame.getHeight();
		// A 200x200 frame gives 40,000 ARGB ints, filled row by row with a stride of width.
		int[] pixels = new int[width * height];
		frame.getPixels(pixels, 0, width, 0, 0, width, height);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
		try {
			return new QRCodeReader().decode(bitmap).getText();
		} catch (ReaderException e) {
			// ReaderException covers frames where no code is found or none can be read. Returning
			// null keeps the loop going.
			return null;
		}
	}

	@Override
	public String getCls() {
		return "CaptureActivity";
	}
}
