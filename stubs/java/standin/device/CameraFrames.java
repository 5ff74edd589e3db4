/*
 * Stand-in for the phone's camera (a device, not rebuilt here): the "camera" sees the picture in
 * the file that the run names (system property standin.camera, or setFrameFile), as a frame for
 * the QR scanner. No file means the camera sees nothing.
 */
package standin.device;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public final class CameraFrames {
	private static volatile String mFile = null;

	private CameraFrames() {
	}

	public static void setFrameFile(String path) {
		mFile = path;
	}

	/** The camera's current frame, or null when it sees nothing. */
	public static Bitmap nextFrame() {
		String path = mFile != null ? mFile : System.getProperty("standin.camera");
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		try {
			byte[] png = Files.readAllBytes(new File(path).toPath());
			return BitmapFactory.decodeByteArray(png, 0, png.length);
		} catch (IOException e) {
			return null;
		}
	}
}
