package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapUtil {
	public static Bitmap createThumbnail(Bitmap bitmap) {
		return scaleBitmap(bitmap, ShareConfig.THUMB_SIZE, ShareConfig.THUMB_SIZE);
	}

	/**
	 * Fits the bitmap within newWidth x newHeight, keeping its aspect ratio, and never enlarges
	 * it. With a 200 by 200 bound, 800x600 becomes 200x150 and 300x900 becomes 66x200, because
	 * integer division truncates.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		if (width > newWidth) {
			height = height * newWidth / width;
			width = newWidth;
		}
		if (height > newHeight) {
			width = width * newHeight / height;
			height = newHeight;
		}
		ShareLogger.log("BitmapUtil", " thumb end " + width + " " + height);
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * Returns null for an empty path, a missing file, or a file BitmapFactory cannot decode.
	 */
	public static Bitmap loadBitmap(String path) {
		if (TextUtils.isEmpty(path)) return null;
		File file = new File(path);
		if (file.exists()) return BitmapFactory.decodeFile(path);
		return null;
	}

	/**
	 * Captures the decor view below the status bar, saves it as a PNG and returns its path, or
	 * null if writing failed.
	 */
	public static String captureScreenshot(Activity activity) {
		View screenview = activity.getWindow().getDecorView();
		screenview.setDrawingCacheEnabled(true);
		screenview.buildDrawingCache();
		Bitmap screenshot = screenview.getDrawingCache();
		
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// frame.top is the status bar height, the strip cropped off the top.
		int statusBarHeight = frame.top;
		
		screenshot = Bitmap.createBitmap(screenshot, 0, statusBarHeight, activity.getWindowManager().getDefaultDisplay().getWidth(), activity.getWindowManager().getDefaultDisplay().getHeight() - statusBarHeight);
		
		screenview.destroyDrawingCache();
		
		String imagePath = saveScreenshot(activity, screenshot);
		
		screenview.setDrawingCacheEnabled(false);
		
		return imagePath;
	}

	private static String saveScreenshot(Activity activity, Bitmap screenshot) {
		String path = null;
		// All screenshots share one cache subdirectory, which is emptied on each call so only the
		// latest file remains.
		File screenshotFile = new File(activity.getCacheDir(), "/" + "sceenshot");
		
		// A plain file with this name is removed first so the directory can be created.
		if (screenshotFile.isFile()) { // a file with the same path name exists
			screenshotFile.delete();
		}
		
		if (!screenshotFile.isDirectory()) {
			screenshotFile.mkdirs();
		} else {
			File[] childFiles = screenshotFile.listFiles();
			if (childFiles != null && childFiles.length > 0) {
				for (File childFile : childFiles) {
					if (childFile.exists()) childFile.delete();
				}
			}
		}
		
		// The file name is the current time in milliseconds.
		File toPic = new File(screenshotFile, "" + System.currentTimeMillis());

		OutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(toPic, false);
			// PNG is lossless, so the quality value 75 has no effect.
			screenshot.compress(Bitmap.CompressFormat.PNG, 75, outputStream);
			ShareLogger.log("BitmapUtil", "save sceenshot at " + toPic.getAbsolutePath());
			path = toPic.getAbsolutePath();
		} catch (IOException e) {
			ShareLogger.log("BitmapUtil", "e", e);
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					ShareLogger.log("BitmapUtil", "e", e);
				}
			}
		}
		
		return path;
	}

	/**
	 * Scales within the THUMB_SIZE square first, then recycles the scaled copy after encoding
	 * (a bitmap already within it is the caller's own and stays); the returned bytes outlive it.
	 */
	public static byte[] toPngBytes(Bitmap bmp) {
		Bitmap thumb = createThumbnail(bmp);
		byte[] bm = ImageEncoder.encode(thumb, false);
		if (thumb != bmp)
			recycleBitmap(thumb);
		return bm;
	}

	/**
	 * Accepts null and already-recycled bitmaps. Any exception is logged, not thrown.
	 */
	public static void recycleBitmap(Bitmap image) {
		try {
			if (image != null && !image.isRecycled()) {
				image.recycle();
			}
		} catch (Exception e) {
			ShareLogger.log("TAG", "e", e);
		}
	}

	/**
	 * True only for a non-null bitmap that is not yet recycled.
	 */
	public static boolean isBitmapValid(Bitmap image) {
		boolean valid = false;
		try {
			if (image != null && !image.isRecycled()) {
				valid = true;
			}
		} catch (Exception e) {
			ShareLogger.log("TAG", "e", e);
		}
		return valid;
	}

	/**
	 * Decodes the file at the largest power-of-two reduction that still covers width x height.
	 */
	public static Bitmap decodeSampledBitmap(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
