/*
 * Builds a 200-pixel square group avatar from up to nine bitmaps. getCombineBitmaps fills a gray
 * canvas and passes each list item, with its index and the list size, to mixtureBitmap.
 * mixtureBitmap picks a top-left corner from a fixed layout for that count and draws the item onto
 * the same canvas bitmap. getPortraitWidth gives the tile side those layouts assume, and zoomImg
 * stretches a bitmap to an exact size. Inputs are drawn at their own size, so callers can shrink
 * them to that tile side first; neither helper is called on the combine path.
 */
package com.ixsarex.imagesdk.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.List;

public class GroupBitmapUtil {
	/**
	 * Side in pixels of the square composite. mixtureBitmap also passes it to getPortraitWidth, so
	 * every tile offset below is worked out for 200.
	 */
	public static final int portraitBitmapWidth = 200;
	private static final int portraitSpacing = 2;// 边与边之间的留白
	private static final int[] backgroundRGBColor = new int[] { 225, 225, 225 };// 默认背景图片颜色

	/**
	 * 合成头像
	 * @param bitmapList bitmap 的 arraylist 集合
	 * @return bitmap
	 */
	public static Bitmap getCombineBitmaps(List<Bitmap> bitmapList) {
		// A null list returns null. An empty list skips the loop and returns the plain gray
		// canvas.
		Bitmap newBitmap = null;

		if (bitmapList == null) {
			return null;
		}

		newBitmap = Bitmap.createBitmap(portraitBitmapWidth, portraitBitmapWidth, Bitmap.Config.ARGB_8888);

		// 初始化画布
		Canvas canvas = new Canvas(newBitmap);
		canvas.drawRGB(backgroundRGBColor[0], backgroundRGBColor[1], backgroundRGBColor[2]);

		// 保存画布状态
		canvas.save(Canvas.ALL_SAVE_FLAG);

		// 恢复画布状态
		canvas.restore();

		// 组合有多张图
		for (int i = 0; i < bitmapList.size(); i++) {
			// mixtureBitmap draws onto the bitmap it is given and returns that same bitmap, so one
			// canvas is reused. A null item makes it return null, and each later call then gets a
			// null canvas and returns null, so the whole result is null.
			newBitmap = mixtureBitmap(newBitmap, bitmapList.get(i), i, bitmapList.size());
		}

		return newBitmap;
	}

	/**
	 * 获取头像在组合头像 画布的位置
	 *
	 * @param position 0~8
	 */
	private static Bitmap mixtureBitmap(Bitmap bitmapFirst, Bitmap bitmapSecond, int position, int count) {
		// Offsets mix bitmapFirst.getWidth() with tile sides from getPortraitWidth(count,
		// portraitBitmapWidth), so bitmapFirst has to be the portraitBitmapWidth canvas for the
		// slots to line up.
		Canvas canvas = null;

		// 1000 lies outside the 200-pixel canvas. Any count or position that no case below matches
		// (count 0 or above 9, or position ≥ count) draws the bitmap fully off-canvas.
		float pointLeft = 1000;
		float pointTop = 1000;

		if (bitmapFirst == null || bitmapSecond == null) {
			return null;
		}

		switch (count) {
			// One 196-pixel tile at (2, 2) leaves a 2-pixel margin on every side.
			case 1:
				pointLeft = portraitSpacing;
				pointTop = portraitSpacing;
				break;
			// Two 97-pixel tiles at lefts 2 and 101 (200/2+1), both at top 50 (200/4), so the row
			// spans 50..147 near the vertical middle.
			case 2:
				switch (position) {
					case 0:
						// 左上角
						pointLeft = portraitSpacing;
						pointTop = bitmapFirst.getWidth() / 4;
						break;
					case 1:
						// 右上角
						pointLeft = bitmapFirst.getWidth() / 2 + 1;
						pointTop = bitmapFirst.getWidth() / 4;
						break;
					default:
						break;
				}
				break;
			// Top tile centered: 100 - 97/2 = 100 - 48 = 52 with integer division. The bottom pair
			// sits at top 101, lefts 2 and 101.
			case 3:
				switch (position) {
					case 0:
						// 上中
						pointLeft = bitmapFirst.getWidth() / 2 - getPortraitWidth(count, portraitBitmapWidth) / 2;
						pointTop = portraitSpacing;
						break;
					case 1:
						// 左下角
						pointLeft = portraitSpacing;
						pointTop = bitmapFirst.getWidth() / 2 + 1;
						break;
					case 2:
						// 右下角
						pointLeft = bitmapFirst.getWidth() / 2 + 1;
						pointTop = bitmapFirst.getWidth() / 2 + 1;
						break;
					default:
						break;
				}
				break;
			// A 2x2 grid of 97-pixel tiles at offsets 2 and 101 on each axis.
			case 4:
				switch (position) {
					case 0:
						// 左上角
						pointLeft = portraitSpacing;
						pointTop = portraitSpacing;
						break;
					case 1:
						// 右上角
						pointLeft = bitmapFirst.getWidth() / 2 + 1;
						pointTop = portraitSpacing;
						break;
					case 2:
						// 左下角
						pointLeft = portraitSpacing;
						pointTop = bitmapFirst.getWidth() / 2 + 1;
						break;
					case 3:
						// 右下角
						pointLeft = bitmapFirst.getWidth() / 2 + 1;
						pointTop = bitmapFirst.getWidth() / 2 + 1;
						break;
					default:
						break;
				}
				break;
			// Tiles are 64 wide. The top pair is centered at lefts 100-64-1 = 35 and 101, top 35.
			// The bottom row at top 101 uses the three-column lefts 2, 68 (64+2*2) and 134
			// (64*2+3*2).
			case 5:
				switch (position) {
					case 0:
						// 左上角
						pointLeft = bitmapFirst.getWidth() / 2 - getPortraitWidth(count, portraitBitmapWidth) - 1;
						pointTop = bitmapFirst.getWidth() / 2 - getPortraitWidth(count, portraitBitmapWidth) - 1;
						break;
					case 1:
						// 右上角
						pointLeft = bitmapFirst.getWidth() / 2 + 1;
						pointTop = bitmapFirst.getWidth() / 2 - getPortraitWidth(count, portraitBitmapWidth) - 1;
						break;
					case 2:
						// 下左
						pointLeft = portraitSpacing;
						pointTop = bitmapFirst.getWidth() / 2 + 1;
						break;
					case 3:
						// 下中
						pointLeft = getPortraitWidth(count, portraitBitmapWidth) + 2 * portraitSpacing;
						pointTop = bitmapFirst.getWidth() / 2 + 1;
						break;
					case 4:
						// 下右
						pointLeft = getPortraitWidth(count, portraitBitmapWidth) * 2 + 3 * portraitSpacing;
						pointTop = bitmapFirst.getWidth() / 2 + 1;
						break;
					default:
						break;
				}
				break;
			// Two rows of three at lefts 2, 68 and 134. Tops 35 and 101 keep the block centered:
			// 35..165.
			case 6:
				switch (position) {
					case 0:
						// 上左
						pointLeft = portraitSpacing;
						pointTop = bitmapFirst.getWidth() / 2 - getPortraitWidth(count, portraitBitmapWidth) - 1;
						break;
					case 1:
						// 上中
						pointLeft = getPortraitWidth(count, portraitBitmapWidth) + 2 * portraitSpacing;
						pointTop = bitmapFirst.getWidth() / 2 - getPortraitWidth(count, portraitBitmapWidth) - 1;
						break;
					case 2:
						// 上右
						pointLeft = getPortraitWidth(count, portraitBitmapWidth) * 2 + 3 * portraitSpacing;
						pointTop = bitmapFirst.getWidth() / 2 - getPortraitWidth(count, portraitBitmapWidth) - 1;
						break;
					case 3:
						// 下左
						pointLeft = portraitSpacing;
						pointTop = bitmapFirst.getWidth() / 2 + 1;
						break;
					case 4:
						// 下中
						pointLeft = getPortraitWidth(count, portraitBitmapWidth) + 2 * portraitSpacing;
						pointTop = bitmapFirst.getWidth() / 2 + 1;
						break;
					case 5:
						// 下右
						pointLeft = getPortraitWidth(count, portraitBitmapWidth) * 2 + 3 * portraitSpacing;
						pointTop = bitmapFirst.getWidth() / 2 + 1;
						break;
					default:
						break;
				}
				break;
			// One tile centered on top at (68, 2), then full rows of three at tops 68 and 134.
			case 7:
				switch (position) {
					case 0:
						// 上
						pointLeft = getPortraitWidth(count, portraitBitmapWidth) + 2 * portraitSpacing;
						pointTop = portraitSpacing;
						break;
					case 1:
						// 中左
						pointLeft = portraitSpacing;
						pointTop = getPortraitWidth(count, portraitBitmapWidth) + 2 * portraitSpacing;
						break;
					case 2:
						// 中
						pointLeft = getPortraitWidth(count, portraitBitmapWidth) + 2 * portraitSpacing;
						pointTop = getPortraitWidth(count, portraitBitmapWidth) + 2 * portraitSpacing;
						break;
					case 3:
						// 中右
						pointLeft = getPortraitWidth(count, portraitBitmapWidth) * 2 + 3 * portraitSpacing;
						pointTop = getPortraitWidth(count, portraitBitmapWidth) + 2 * portraitSpacing;
						break;
					case 4:
						// 下左
						pointLeft = portraitSpacing;
						pointTop = getPortraitWidth(count, portraitBitmapWidth) * 2 + 3 * portraitSpacing;
						break;
					case 5:
						// 下中
						pointLeft = getPortraitWidth(count, portraitBitmapWidth) + 2 * portraitSpacing;
						pointTop = getPortraitWidth(count, portraitBitmapWidth) * 2 + 3 * portraitSpacing;
						break;
					case 6:
						// 下右
						pointLeft = getPortraitWidth(count, portraitBitmapWidth) * 2 + 3 * portraitSpacing;
						pointTop = getPortraitWidth(count, portraitBitmapWidth) * 2 + 3 * portraitSpacing;
						break;
					default:
						break;
				}
				break;
			// A centered top pair at lefts 35 and 101, top 2, then full rows of three at tops 68
			// and 134.
			case 8:
				switch (position) {
					case 0:
						// 上左
						pointLeft = bitmapFirst.getWidth() / 2 - 1 - getPortraitWidth(count, portraitBitmapWidth);
						pointTop = portraitSpacing;
						break;
					case 1:
						// 上右
						pointLeft = bitmapFirst.getWidth() / 2 + 1;
						pointTop = portraitSpacing;
						break;
					case 2:
						// 中左
						pointLeft = portraitSpacing;
						pointTop = getPortraitWidth(count, portraitBitmapWidth) + 2 * portraitSpacing;
						break;
					case 3:
						// 中
						pointLeft = getPortraitWidth(count, portraitBitmapWidth) + 2 * portraitSpacing;
						pointTop = getPortraitWidth(count, portraitBitmapWidth) + 2 * portraitSpacing;
						break;
					case 4:
						// 中右
						pointLeft = getPortraitWidth(count, portraitBitmapWidth) * 2 + 3 * portraitSpacing;
						pointTop = getPortraitWidth(count, portraitBitmapWidth) + 2 * portraitSpacing;
						break;
					case 5:
						// 下左
						pointLeft = portraitSpacing;
						pointTop = getPortraitWidth(count, portraitBitmapWidth) * 2 + 3 * portraitSpacing;
						break;
					case 6:
						// 下中
						pointLeft = getPortraitWidth(count, portraitBitmapWidth) + 2 * portraitSpacing;
						pointTop = getPortraitWidth(count, portraitBitmapWidth) * 2 + 3 * portraitSpacing;
						break;
					case 7:
						// 下右
						pointLeft = getPortraitWidth(count, portraitBitmapWidth) * 2 + 3 * portraitSpacing;
						pointTop = getPortraitWidth(count, portraitBitmapWidth) * 2 + 3 * portraitSpacing;
						break;
					default:
						break;
				}
				break;
			// A full 3x3 grid at offsets 2, 68 and 134 on each axis; the last tile ends at 134+64
			// = 198.
			case 9:
				switch (position) {
					case 0:
						// 上左
						pointLeft = portraitSpacing;
						pointTop = portraitSpacing;
						break;
					case 1:
						// 上中
						pointLeft = getPortraitWidth(count, portraitBitmapWidth) + 2 * portraitSpacing;
						pointTop = portraitSpacing;
						break;
					case 2:
						// 上右
						pointLeft = getPortraitWidth(count, portraitBitmapWidth) * 2 + 3 * portraitSpacing;
						pointTop = portraitSpacing;
						break;
					case 3:
						// 中左
						pointLeft = portraitSpacing;
						pointTop = getPortraitWidth(count, portraitBitmapWidth) + 2 * portraitSpacing;
						break;
					case 4:
						// 中
						pointLeft = getPortraitWidth(count, portraitBitmapWidth) + 2 * portraitSpacing;
						pointTop = getPortraitWidth(count, portraitBitmapWidth) + 2 * portraitSpacing;
						break;
					case 5:
						// 中右
						pointLeft = getPortraitWidth(count, portraitBitmapWidth) * 2 + 3 * portraitSpacing;
						pointTop = getPortraitWidth(count, portraitBitmapWidth) + 2 * portraitSpacing;
						break;
					case 6:
						// 下左
						pointLeft = portraitSpacing;
						pointTop = getPortraitWidth(count, portraitBitmapWidth) * 2 + 3 * portraitSpacing;
						break;
					case 7:
						// 下中
						pointLeft = getPortraitWidth(count, portraitBitmapWidth) + 2 * portraitSpacing;
						pointTop = getPortraitWidth(count, portraitBitmapWidth) * 2 + 3 * portraitSpacing;
						break;
					case 8:
						// 下右
						pointLeft = getPortraitWidth(count, portraitBitmapWidth) * 2 + 3 * portraitSpacing;
						pointTop = getPortraitWidth(count, portraitBitmapWidth) * 2 + 3 * portraitSpacing;
						break;
					default:
						break;
				}
				break;
			default:
				break;
		}

		// Canvas(Bitmap) needs a mutable bitmap. The one from getCombineBitmaps is mutable because
		// it comes from Bitmap.createBitmap(width, height, config).
		canvas = new Canvas(bitmapFirst);

		// 画第一张图
		canvas.drawBitmap(bitmapFirst, 0, 0, null);

		// 在指定位置画第二张图
		canvas.drawBitmap(bitmapSecond, pointLeft, pointTop, null);

		// 保存画布状态
		canvas.save(Canvas.ALL_SAVE_FLAG);

		// 恢复画布状态
		canvas.restore();
		// The canvas bitmap itself is returned, changed in place.
		return bitmapFirst;

	}

	/**
	 * 固定透视缩放尺寸的办法来获取头像的压缩尺寸
	 * 
	 * @param count
	 *            头像个数
	 * @param bitmapBackgroundWidth
	 *            合成图片的宽度
	 */
	public static int getPortraitWidth(int count, int bitmapBackgroundWidth) {
		float width = 0;
		// Counts 2 to 4 use two columns and every other count, including 0 and counts past 9, uses
		// three. The division is integer arithmetic done before widening to float, so it is
		// already truncated: (200-3*2)/2 = 97 and (200-4*2)/3 = 64.
		switch (count) {
			case 1:
				width = (bitmapBackgroundWidth - 2 * portraitSpacing);
				break;
			case 2:
				width = (bitmapBackgroundWidth - 3 * portraitSpacing) / 2;
				break;
			case 3:
				width = (bitmapBackgroundWidth - 3 * portraitSpacing) / 2;
				break;
			case 4:
				width = (bitmapBackgroundWidth - 3 * portraitSpacing) / 2;
				break;
			case 5:
				width = (bitmapBackgroundWidth - 4 * portraitSpacing) / 3;
				break;
			case 6:
				width = (bitmapBackgroundWidth - 4 * portraitSpacing) / 3;
				break;
			case 7:
				width = (bitmapBackgroundWidth - 4 * portraitSpacing) / 3;
				break;
			case 8:
				width = (bitmapBackgroundWidth - 4 * portraitSpacing) / 3;
				break;
			case 9:
				width = (bitmapBackgroundWidth - 4 * portraitSpacing) / 3;
				break;
			default:
				width = (bitmapBackgroundWidth - 4 * portraitSpacing) / 3;
				break;

		}
		return (int) width;
	}

	/**
	 * Returns a new bitmap stretched to newWidth by newHeight with filtering on, or null for a
	 * null, recycled or zero-sized input.
	 */
	public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {

		// 判断位图为空

		if (bm == null || bm.isRecycled()) {

			return null;

		}

		// 判断位图长宽为零

		int width = bm.getWidth();

		int height = bm.getHeight();

		// A zero source side would make the ratios below divide by zero, and a zero target would
		// give a zero scale.
		if (width == 0 || height == 0 || newWidth == 0 || newHeight == 0) {

			return null;

		}

		// 缩放比例

		float scaleWidth = 0;

		float scaleHeight = 0;

		// 计算缩放比例

		if ((float) width > newWidth && (float) height > newHeight) {

			// Each axis is scaled on its own whether the bitmap shrinks or grows, so the aspect
			// ratio follows the target: 400x200 to 97x97 gives 0.2425 and 0.485.
			scaleWidth = ((float) newWidth / width);

			scaleHeight = ((float) newHeight / height);

		} else {

			scaleWidth = ((float) newWidth / width);

			scaleHeight = ((float) newHeight / height);

		}

		// 创建操作图片用的变换矩阵

		Matrix matrix = new Matrix();

		// 设置缩放比例

		matrix.postScale(scaleWidth, scaleHeight); 

		// 创建并返回缩放以后的位图

		return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true); 

	}
 
}
