/*
 * Wraps the Luban builder for image compression. init stores a static Context that every compress
 * call later passes to Luban.get, so init has to run before any compress method. compressFile sets
 * FIRST_GEAR, an output filename and the listener, then calls launch. compressFileSync returns the
 * compressed File directly and uses THIRD_GEAR unless a gear is given.
 */
package com.ixsarex.imagesdk.compress;

import android.content.Context;

import com.ixsarex.imagesdk.compress.lib.Luban;
import com.ixsarex.imagesdk.compress.lib.OnCompressListener;

import java.io.File;

public class ImageCompressUtil {
	private static ImageCompressUtil instance;
	private static Context context;

	public static ImageCompressUtil getInstance() {
		if(instance==null) {
			instance = new ImageCompressUtil();
		}
		return instance;
	}

	public static void init(Context c) {
		context = c;
	}

	/**
	 * 异步压缩，以当前时间戳作为文件名
	 */
	public void compressFile(File file, OnCompressListener listener) {
		String filepath = System.currentTimeMillis()+"";
		compressFile(file, filepath, listener);
	}

	public void compressFile(File file, String filepath, OnCompressListener listener) {
		Luban.get(context)
				.load(file)
				.putGear(Luban.FIRST_GEAR)
				.setFilename(filepath)
				.setCompressListener(listener)
				.launch();
	}

	/**
	 * 同步方法，不要在主线程调用
	 */
	public File compressFileSync(File file, int gear) {
		// A null file returns null before Luban is touched.
		if(file == null) {
			return null;
		}
		return Luban.get(context)
				.putGear(gear)
				.compressFileSync(file);
	}

	/**
	 * 同步方法，不要在主线程调用
	 */
	public File compressFileSync(File file) {
		return compressFileSync(file, Luban.THIRD_GEAR);
	}
}
