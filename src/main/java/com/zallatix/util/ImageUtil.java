/*
 * Static image helpers for an Android app: ID photo uploads, QR code bitmaps, loading from a URL,
 * saving to storage, screen and density conversions, rotation, and blending a logo onto white. The
 * two upload methods share the imageUploading flag, so only one upload request starts until
 * resetUploadingStatus clears it. saveLogoBitmap stores its target folder in the public static
 * file, which other code reads to locate the saved logo, so it must run before that path is read.
 * saveBitmap writes into a folder that initPath creates lazily and caches in storagePath.
 */
package com.zallatix.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Environment;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.zallatix.bean.request.UploadImageRequestBean;
import com.zallatix.exception.FileSizeTooBigException;
import com.zallatix.nrbhttpbiz.NRBPackageBiz;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * 功能：图像处理类
 */
public class ImageUtil {

	private final static String TAG = "FileUtil";
	public final static String IMG_FILE_EXT = ".jpg";
	public final static String UPLOAD_TYPE_IMAGE = "img";
	private final static String DST_FOLDER_NAME = "PlayCamera";
	/**
	 * Set by saveLogoBitmap to the folder it writes into; null until that method has run.
	 */
	public static File file;
	public final static String picName = "Nrbanglogo.png";
	/**
	 * Cache for initPath: empty until the first call, then the full folder path.
	 */
	private static String storagePath = "";
	private final static File parentPath = Environment
			.getExternalStorageDirectory();
	/**
	 * 2,097,152 bytes, compared against Bitmap.getByteCount; for ARGB_8888 at 4 bytes per pixel,
	 * 800x600 (1,920,000) passes and 1000x600 (2,400,000) is rejected.
	 */
	public final static int MAX_UPLOADABLESIZE = 2048 * 1024;// 图片上传的最大尺寸

	/**
	 * Shared guard for uploadIDPicture and uploadID. It is set before the request is built and
	 * cleared only by the size rejection or resetUploadingStatus, so after a request is sent the
	 * caller must reset it, or every later upload returns silently without calling its callback.
	 */
	private static boolean imageUploading = false;

	public static void resetUploadingStatus() {
		imageUploading = false;
	}

	/**
	 * Encodes the photo as full-quality JPEG, Base64-encodes it into the request content and hands
	 * it to NRBPackageBiz.uploadPicture; a call made while the flag is set returns at once with no
	 * callback.
	 */
	public static void uploadIDPicture(final String userID, final String type,
			final String category, Bitmap idPhothBitmap, NRBPackageBiz.MyCallBack callBack)
			throws FileSizeTooBigException {

		if (imageUploading)
			return;
		imageUploading = true;
		UploadImageRequestBean requestBean = new UploadImageRequestBean();
		requestBean.userid = userID;
		requestBean.filename = type;
		requestBean.filetype = UPLOAD_TYPE_IMAGE;
		requestBean.filecategory = category;

		// The size check uses getByteCount, the raw in-memory size. A rejected bitmap clears the
		// flag again, so the next upload is still sent.
		if (idPhothBitmap.getByteCount() > MAX_UPLOADABLESIZE) {
			imageUploading = false;
			throw new FileSizeTooBigException();
		}

		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		byte[] idPicturData = null;
		try {
			idPhothBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
			idPicturData = outputStream.toByteArray();
		outputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Base64.DEFAULT wraps the encoded text with line breaks.
		requestBean.content = new String(Base64.encode(idPicturData,
				Base64.DEFAULT));
		NRBPackageBiz.uploadPicture(requestBean, callBack);
	}
	
	/**
	 * Same steps as uploadIDPicture and the same shared flag, but the request goes to
	 * NRBPackageBiz.uploadId, so the two uploads cannot be in flight together.
	 */
	public static void uploadID(final String userID, final String type,
			final String category, Bitmap idPhothBitmap, NRBPackageBiz.MyCallBack callBack)
			throws FileSizeTooBigException {

		if (imageUploading)
			return;
		imageUploading = true;
		UploadImageRequestBean requestBean = new UploadImageRequestBean();
		requestBean.userid = userID;
		requestBean.filename = type;
		requestBean.filetype = UPLOAD_TYPE_IMAGE;
		requestBean.filecategory = category;

		if (idPhothBitmap.getByteCount() > MAX_UPLOADABLESIZE) {
			imageUploading = false;
			throw new FileSizeTooBigException();
		}

		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		byte[] idPicturData = null;
		try {
			idPhothBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
			idPicturData = outputStream.toByteArray();
		outputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		requestBean.content = new String(Base64.encode(idPicturData,
				Base64.DEFAULT));
		NRBPackageBiz.uploadId(requestBean, callBack);
	}

	/**
	 * Returns an opaque black-on-white QR bitmap whose size is the matrix size ZXing reports; a
	 * WriterException from encode passes to the caller.
	 */
	public static Bitmap Create2DCode(String str, int width) throws WriterException {
		// 生成二维矩阵,编码时要指定大小,不要生成了图片以后再进行缩放,以免模糊,导致识别失败
		BitMatrix matrix = new MultiFormatWriter().encode(str,
				BarcodeFormat.QR_CODE, width, width);

		// 二维矩阵转为一维像素数组,也就是一直横着排了
		int matrixW = matrix.getWidth();
		int matrixH = matrix.getHeight();
		int[] pixels = new int[matrixW * matrixH];

		for (int y = 0; y < matrixH; y++) {
			for (int x = 0; x < matrixW; x++) {
				if (matrix.get(x, y)) {
					// Row-major index: with matrixW 200, module (x=5, y=2) lands at 2*200+5 = 405.
					pixels[y * matrixW + x] = Color.BLACK;// 0xff000000;
				} else {
					pixels[y * matrixW + x] = Color.WHITE; // 0xffffffff;

				}
			}
		}

		Bitmap bitmap = Bitmap.createBitmap(matrixW, matrixH,
				Bitmap.Config.ARGB_8888);

		// Stride matrixW matches the row-major layout built above.
		bitmap.setPixels(pixels, 0, matrixW, 0, 0, matrixW, matrixH);
		return bitmap;
	}
	/**
	 * Same encoding and index layout as Create2DCode; only the background handling differs.
	 */
	public static Bitmap Create2DCode1(String str, int width) throws WriterException {
		// 生成二维矩阵,编码时要指定大小,不要生成了图片以后再进行缩放,以免模糊,导致识别失败
		BitMatrix matrix = new MultiFormatWriter().encode(str,
				BarcodeFormat.QR_CODE, width, width);
		
		// 二维矩阵转为一维像素数组,也就是一直横着排了；未填充的像素保持透明
		int matrixW = matrix.getWidth();
		int matrixH = matrix.getHeight();
		int[] pixels = new int[matrixW * matrixH];
		
		for (int y = 0; y < matrixH; y++) {
			for (int x = 0; x < matrixW; x++) {
				if (matrix.get(x, y)) {
					pixels[y * matrixW + x] = Color.BLACK;// 0xff000000;
				} 
			}
		}
		
		Bitmap bitmap = Bitmap.createBitmap(matrixW, matrixH,
				Bitmap.Config.ARGB_8888);
		
		bitmap.setPixels(pixels, 0, matrixW, 0, 0, matrixW, matrixH);
		return bitmap;
	}
	/**
	 * Downloads an image over HTTP and decodes it; the result is also null when the body is not an
	 * image BitmapFactory can decode.
	 */
	public static Bitmap getBitmap(String fileUrl) {

		Bitmap bitmap = null;

		try // 通过在服务器的一张图片，将其转换为二进制的字节流
		{

			URLConnection con = new URL(fileUrl).openConnection();
			// The cast only works for http or https URLs. Without a length (-1, or 0) the buffer
			// takes the default size. In every failing case the catch leaves the result null.
			int fileLen = ((HttpURLConnection) con).getContentLength();
			con.connect();
			InputStream is = con.getInputStream();
			BufferedInputStream bis = fileLen > 0 ? new BufferedInputStream(is, fileLen)
					: new BufferedInputStream(is);
			bitmap = BitmapFactory.decodeStream(bis);
			bis.close();
			is.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;

	}

	/**
	 * Screen size in pixels, width as x and height as y, from the resources' display metrics.
	 */
	public static Point getDisplayMetrics(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new Point(dm.widthPixels, dm.heightPixels);
	}

	/**
	 * Height over width in the current orientation, e.g. 1920 / 1080 = 1.777.
	 */
	public static float getScreenRate(Context context) {
		Point screenSize = getDisplayMetrics(context);
		return (float) screenSize.y / screenSize.x;
	}

	/**
	 * dip值转为像素值
	 * 
	 * @param dipValue
	 *            dip值
	 * @return 像素值
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to nearest: 3 dip at density 1.5 is 4.5, plus 0.5
		// gives 5 px.
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * 像素值转为dip值
	 * 
	 * @param pxValue
	 *            像素值
	 * @return dip值
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Same rounding: 100 px at density 1.5 is 66.67, plus 0.5 truncates to 67 dip.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * Writes the bitmap as quality-100 JPEG into the initPath folder, named by the current time in
	 * milliseconds; an IOException is only printed, so the caller gets no failure signal.
	 */
	public static void saveBitmap(Bitmap bmp) {

		String storePath = ImageUtil.initPath() + "/"
				+ System.currentTimeMillis() + IMG_FILE_EXT;

		BufferedOutputStream bos;

		try {
			FileOutputStream fos = new FileOutputStream(storePath);
			bos = new BufferedOutputStream(fos);

			bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds the folder path under external storage once and caches it; mkdir creates only the
	 * last level, so it relies on the storage root already existing.
	 */
	private static String initPath() {
		if (storagePath.equals("")) {
			storagePath = parentPath.getAbsolutePath() + "/" + DST_FOLDER_NAME;
			File f = new File(storagePath);
			if (!f.exists()) {
				f.mkdir();
			}
		}
		return storagePath;
	}

	/**
	 * Rotates around the origin; createBitmap sizes the result to the rotated bounds, so 90
	 * degrees swaps width and height, and filter false skips smoothing.
	 */
	public static Bitmap getRotateBitmap(Bitmap b, float rotateDegree) {
		Matrix matrix = new Matrix();
		matrix.postRotate(rotateDegree);
		return Bitmap.createBitmap(b, 0, 0, b.getWidth(),
				b.getHeight(), matrix, false);
	}

	/**
	 * 获取白色版LOGO
	 * */
	public static Bitmap changeColor(Bitmap old) {
		if (old == null) {
			return null;
		}

		int width = old.getWidth();
		int height = old.getHeight();
		int[] pixels = new int[width * height];
		int startY = 0;
		int endY = height;
		int startX = 0;
		int endX = width;
		int index = 0;

		// Reads each pixel with getPixel in row-major order, so index matches the layout
		// createBitmap expects below.
		for (int y = startY; y < endY; y++) {
			for (int x = startX; x < endX; x++) {
				pixels[index] = getMixtureWhite(old.getPixel(x, y));
				index++;
			}
		}

		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}

	/**
	 * Blends each colour channel against white by the pixel's alpha; Color.rgb drops alpha, so
	 * every output pixel is opaque.
	 */
	private static int getMixtureWhite(int pixel) {
		int alpha = Color.alpha(pixel);
		int red = Color.red(pixel);
		int green = Color.green(pixel);
		int blue = Color.blue(pixel);

		red = getSingleMixtureWhite(red, alpha);
		green = getSingleMixtureWhite(green, alpha);
		blue = getSingleMixtureWhite(blue, alpha);
		return Color.rgb(red, green, blue);
	}

	private static int getSingleMixtureWhite(int value, int alpha) {
		// White weighted by transparency plus the channel weighted by opacity: alpha 128 and value
		// 0 give 255-128+0 = 127; alpha 0 gives 255 whatever the value; alpha 255 keeps the value.
		int newValue = 255 - alpha + value * alpha / 255;
		return newValue > 255 ? 255 : newValue;
	}

	/**
	 * 保存二维码及logo图片
	 * */
	public static void saveLogoBitmap(Bitmap mBitmap) {
		isHaveSDCard();
		if (isHaveSDCard())// 判断设备是否存在sdcard
			file = Environment.getExternalStorageDirectory();// 取得sdcard文件路径
		else
			file = Environment.getDataDirectory();// 取得data文件路径

		file = new File(file.getPath() + "/MotieReader/data/");
		// If the path exists as a plain file, it is deleted so mkdirs can create the folder in its
		// place.
		if (!file.isDirectory()) {
			file.delete();
			file.mkdirs();
		}

		if (!file.exists()) {// 判断路径是否已经存在
			file.mkdirs();// 没有就创建
		}
		// The static file keeps this folder after the call; ShareUtil.qq reads it to build the
		// logo path.
		writeBitmap(file.getPath(), picName, mBitmap);

	}

	/**
	 * 向指定目录写入图片
	 * 
	 * @param path
	 *            目录(可空)
	 * @param filename
	 *            完整文件名
	 * @param bitmap
	 *            bitmap
	 */
	public static void writeBitmap(String path, String filename, Bitmap bitmap) {
		// The target is path + filename with no separator added, so path must end with one for the
		// file to land inside the directory created here.
		File dirctory = new File(path);
		if (!dirctory.exists()) {
			dirctory.mkdirs();
		}
		File file = new File(path + filename);
		// An existing file is removed first so the new image replaces it.
		if (file.exists()) {
			file.delete();
		}
		FileOutputStream outputer = null;
		try {
			outputer = new FileOutputStream(file);
			// Format follows the extension, case-insensitive: png is written lossless, jpg and
			// jpeg at quality 75; any other or missing extension leaves the opened file empty.
			if (filename != null && !"".equals(filename)) {
				int dotIndex = filename.lastIndexOf(".");
				if (dotIndex != -1
						&& dotIndex + 1 < filename.length()) {
					String ext = filename.substring(dotIndex + 1)
							.toLowerCase();
					if ("png".equals(ext)) {
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputer);
					} else if ("jpg".equals(ext) || "jpeg".equals(ext)) {
						bitmap.compress(Bitmap.CompressFormat.JPEG, 75, outputer);
					}
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			// Closing in finally releases the stream whether or not compress ran.
			if (outputer != null) {
				try {
					outputer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 判断SDCard是否存在 [当没有外挂SD卡时，内嵌的ROM也被识别为SDCard]
	 * 
	 * @return
	 */
	public static boolean isHaveSDCard() {
		// True only for MEDIA_MOUNTED; a read-only mount or a removed card gives false.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}
}
