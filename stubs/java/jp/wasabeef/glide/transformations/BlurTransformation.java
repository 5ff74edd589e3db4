/*
 * Replacement for glide-transformations' BlurTransformation (not served here): a Glide 3 bitmap
 * transformation that shrinks the picture by sampling and box-blurs it with the given radius.
 */
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class BlurTransformation extends BitmapTransformation {
	private final int mRadius;
	private final int mSampling;

	public BlurTransformation(Context context, int radius, int sampling) {
		super(Glide.get(context).getBitmapPool());
		mRadius = Math.max(1, radius);
		mSampling = Math.max(1, sampling);
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
		int w = Math.max(1, toTransform.getWidth() / mSampling);
		int h = Math.max(1, toTransform.getHeight() / mSampling);
		Bitmap small = Bitmap.createScaledBitmap(toTransform, w, h, true);
		int[] px = new int[w * h];
		small.getPixels(px, 0, w, 0, 0, w, h);
		int[] out = new int[px.length];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				for (int dy = -mRadius; dy <= mRadius; dy++) {
					for (int dx = -mRadius; dx <= mRadius; dx++) {
						int xx = Math.min(w - 1, Math.max(0, x + dx));
						int yy = Math.min(h - 1, Math.max(0, y + dy));
						int c = px[yy * w + xx];
						a += c >>> 24;
						r += (c >> 16) & 0xff;
						g += (c >> 8) & 0xff;
						b += c & 0xff;
						n++;
					}
				}
				out[y * w + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
			}
		}
		// Allocates a new bitmap on each call and never uses the pool argument, whereas the
		// library's version first asks Glide's BitmapPool for a bitmap of this size to reuse.
		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		result.setPixels(out, 0, w, 0, 0, w, h);
		if (small != toTransform) {
			small.recycle();
		}
		return result;
	}

	@Override
	public String getId() {
		return "BlurTransformation(radius=" + mRadius + ", sampling=" + mSampling + ")";
	}
}
