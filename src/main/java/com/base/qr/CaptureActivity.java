/*
 * Polls camera frames on a main-thread Handler while the activity is resumed. Each frame is shown,
 * then decoded. The first frame that holds a code sets the result and ends the activity. onPause
 * removes the pending poll, so no scanning happens while the activity is hidden, and onResume
 * starts it again.
 */
package com.base.qr;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.application.ActivityBase;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.privenor.niceplay.uhd.R;
import com.quabera.main.ui.UpLine;

import standin.device.CameraFrames;

/**
 * The QR scanner: it shows the camera's frames and decodes each (zxing) until one holds a code,
 * then returns RESULT_OK with the code's text in "QrString". Back cancels.
 */
public class CaptureActivity extends ActivityBase implements View.OnClickListener {
	/**
	 * Delay before the next poll, also after an empty or unreadable frame.
	 */
	private static final long FRAME_MS = 300;
	private final Handler mHandler = new Handler();
	private ImageView mPreview;
	private TextView mHint;

	private final Runnable mScan = new Runnable() {
		@Override
		public void run() {
			Bitmap frame = CameraFrames.nextFrame();
			if (frame != null) {
				mPreview.setImageBitmap(frame);
				String text = decode(frame);
				if (text != null) {
					setResult(RESULT_OK, new Intent().putExtra("QrString", text));
					finish();
					// Returning here skips the repost, so the loop ends with the result.
					return;
				}
			}
			mHandler.postDelayed(this, FRAME_MS);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		new UpLine(findViewById(R.id.up_line), this).mTxtVText.setText(R.string.qr_title);
		mPreview = (ImageView) findViewById(R.id.preview);
		mHint = (TextView) findViewById(R.id.hint);
		mHint.setText(R.string.qr_hint);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mHandler.post(mScan);
	}

	@Override
	protected void onPause() {
		mHandler.removeCallbacks(mScan);
		super.onPause();
	}

	/** The text of the QR code in the frame, or null when there is none. */
	static String decode(Bitmap frame) {
		// Holds one ARGB int per pixel, row by row, as RGBLuminanceSource expects.
		int[] pixels = new int[frame.getWidth() * frame.getHeight()];
		frame.getPixels(pixels, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
		try {
			Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(frame.getWidth(), frame.getHeight(), pixels))));
			return result.getText();
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public void onClick(View v) {
		// Closing without setResult leaves the caller with RESULT_CANCELED.
		if (v.getId() == R.id.left) {
			finish();
		}
	}
}
