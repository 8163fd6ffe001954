/*
 * Shows the user's payment-collection QR code, lets them attach an amount, currency and reason to
 * it, and lets them save it as an image. Once the image view is laid out, its measured size is
 * stored. calculateView then finds an avatar bitmap and hands it to createQrCode, which encodes
 * the user's cid plus any amount fields, encrypts them, and renders the QR into both the view and
 * bitmap_qr. The amount fields come back from ReceiveAmountActivity through onActivityResult, and
 * both setting and clearing them regenerate the code. saveErCode writes whatever bitmap_qr holds
 * at that moment.
 */
package com.ixsarex.cootalk.wallet.collection;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.google.zxing.WriterException;
import com.sytalor.libcoobill.utils.Encryption;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.constant.FilePathConstant;
import com.ixsarex.cootalk.utils.BitmapUtils;
import com.ixsarex.cootalk.utils.CameraImageUtils;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.wallet.util.DESUtils;
import com.ixsarex.cootalk.widget.zxing.MakeQRCodeUtil;
import com.ixsarex.imagesdk.LoadImage;
import com.ixsarex.imagesdk.SaveImage;
import com.ixsarex.imagesdk.SimpleImage;
import com.ixsarex.imagesdk.widget.SimpleImageView;
import com.ixsarex.xinweibar.IxsarexBar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.math.BigDecimal;
import java.util.Locale;

public class CollectionCodeActivity extends BaseActivity implements View.OnClickListener{
	private SimpleImageView siv_qrcode;
	private TextView tv_setamount;
	private TextView tv_collectionrecord;
	private IxsarexBar ixsarexBar;
	/**
	 * Prefix, separator and version tag of the QR payload; createQrCode shows how they are
	 * combined.
	 */
	public static final String COLLECTION_CODE_CONTENT = "CollectionCode:";
	public static final String COLLECTION_SEPARATOR = "|";
	public static final String COLLECTION_VERSION_CODE = "1";
	/**
	 * Measured size of siv_qrcode, filled in by the post() callback in initView and used as the QR
	 * image size. Both stay 0 until that callback runs.
	 */
	private int height;
	private int width;
	private TextView tv_collection_amount;
	private TextView tv_collection_reason;
	/**
	 * Request code for ReceiveAmountActivity; onActivityResult handles only this code.
	 */
	public static final int FETCH_COLLECTION_AMOUNT_AND_REASON = 11;
	/**
	 * Amount data for the QR payload, empty while no amount is set. An empty localAmount makes
	 * createQrCode encode the cid alone.
	 */
	private String localCurrency = "";
	private String localAmount = "";
	private String collectionReason = "";
	@Override
	protected void setMyContentView() {
		setContentView(R.layout.activity_colletion_qr_code);
	}

	@Override
	protected void initView() {
		siv_qrcode = (SimpleImageView) findViewById(R.id.iv_image);
		tv_setamount = (TextView) findViewById(R.id.tv_setamount);
		tv_collectionrecord = (TextView) findViewById(R.id.tv_collectionrecord);
		ixsarexBar = (IxsarexBar) findViewById(R.id.ixsarex_bar);
		setTitleBarWithIcon(getString(R.string.wallet_collection));
		tv_collection_amount = (TextView) findViewById(R.id.wallet_collection_amount);
		tv_collection_reason = (TextView) findViewById(R.id.wallet_collection_reason);
		tv_collectionrecord = (TextView) findViewById(R.id.tv_collectionrecord);
		
		// The measured size is known only after layout, so sizing and QR generation are queued on
		// the view instead of running directly in initView.
		siv_qrcode.post(new Runnable() {
			@Override
			public void run() {
				height = siv_qrcode.getMeasuredHeight();
				width = siv_qrcode.getMeasuredWidth();
				calculateView();
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	@Override
	protected void setListener() {
		super.setListener();
		tv_setamount.setOnClickListener(this);
		tv_collectionrecord.setOnClickListener(this);
	}
	
	@Override
	protected void actionBarRightOnclick() {
		super.actionBarRightOnclick();
		// Action sheet with a single item. Position 0 is the save option; any other position
		// reaches the default branch and does nothing.
		AlertView alertView = new AlertView(null, null, getResources().getString(R.string.cancel), null, new String[]{getResources().getString(R.string.download_er_code)},
				this, AlertView.Style.ActionSheet, new OnItemClickListener(){
					@Override
					public void onItemClick(Object o,int position){
						switch (position) {
						case 0:
							saveErCode();
							break;
						default:
							break;
						}
					}
		});
		if(alertView.isShowing()){
			alertView.dismiss();
		}
		alertView.setOutAnimDuration(100);
		alertView.show();
	}
	
	private void saveErCode(){
		// Writes the latest generated QR bitmap as <userId>.png under PHOTO_SAVE_PATH, then shows
		// the finish dialog on success or a toast on failure.
		SimpleImage.saveToLocal(bitmap_qr, FilePathConstant.PHOTO_SAVE_PATH, SessionCache.getInstance().getUserId() + ".png", true, new SaveImage<Bitmap>() {
			@Override
			public void onSucceed(Bitmap data) {
				CameraImageUtils.showFinishDialog(CollectionCodeActivity.this);
			}

			@Override
			public void onFailed(int type) {
				ToastUtil.getInstance(getApplicationContext()).showToast(getString(R.string.camera_image_utils_tools_save_failed));
			}
		});
	}
	
	private void calculateView(){
		// Avatar lookup tries cheaper sources first. With no picture URL it uses the bundled
		// default avatar at 100dp; otherwise it tries the ImageLoader memory cache, then that
		// loader's disk cache file, and only then an asynchronous load whose callback creates the
		// code later.
		String icon = SessionCache.getInstance().getMyselfUserInfo().getPicture();
		Bitmap bitmap = null;
		if (TextUtils.isEmpty(icon)) {
			// dip2px converts 100dp to pixels, for example 300 at density 3.0, so the decoded
			// default avatar scales with the screen.
			int avatarSizePx = CollectionCodeActivity.dip2px(CollectionCodeActivity.this,100);
			bitmap = BitmapUtils.getInstance()
					.decodeBitmapFromResource(CollectionCodeActivity.this.getResources(), R.drawable.default_user_avatar, avatarSizePx, avatarSizePx);
			createQrCode(bitmap);
		}else{
			ImageLoader imageLoader = ImageLoader.getInstance();
			bitmap = imageLoader.getMemoryCache().get(icon);
			if (null == bitmap) {
				DiskCache diskCache = imageLoader.getDiskCache();
				File file = diskCache.get(icon);
				bitmap = fileToBitmap(file);
				if (null == bitmap) {
					SimpleImage.getBitmapFromLocal(Uri.parse(icon), new LoadImage<Bitmap>() {
						@Override
						public void onLoad(Bitmap data) {
							createQrCode(data);
						}
					});
				} else {
					createQrCode(bitmap);
				}
			}else{
				createQrCode(bitmap);
			}
		}
	}
	
	private Bitmap bitmap_qr;
	public void createQrCode(Bitmap input){
		try {
			// With cid 42 and no amount, the payload is "42". With CNY, amount 10.00 and reason
			// lunch, it is "42|CNY|10.00|<checksum>|lunch". The checksum covers cid, currency and
			// amount but not the reason, and it is computed even when it is not appended.
			String uid = ""+SessionCache.getInstance().getMyselfUserInfo().getCid();
			String checkCode = Encryption.checksum(uid+localCurrency+localAmount);
			String content = uid;
			if(!TextUtils.isEmpty(localAmount)){
				content += (COLLECTION_SEPARATOR + localCurrency + COLLECTION_SEPARATOR + localAmount
						+ COLLECTION_SEPARATOR + checkCode + COLLECTION_SEPARATOR + collectionReason);
			}
			// A fresh 8-character key is drawn on every call, so the ciphertext changes each time
			// the code is regenerated, even for the same payload. The key and version are placed
			// in plain text ahead of the ciphertext: prefix, "?", CollectionCode:, key, "|", 1,
			// "|", ciphertext.
			String key = DESUtils.createRandom(8);
			String temp = DESUtils.encrypt(content, key,COLLECTION_VERSION_CODE);
			content = "http://collection.example/"+"?"+COLLECTION_CODE_CONTENT+key+COLLECTION_SEPARATOR+COLLECTION_VERSION_CODE+COLLECTION_SEPARATOR+temp;
			// The avatar bitmap is the first argument to makeQRImage, and the measured view size
			// gives the image size. The result is kept in bitmap_qr for saveErCode.
			bitmap_qr= MakeQRCodeUtil.makeQRImage(input, content, width, height);
			siv_qrcode.setImageBitmap(bitmap_qr);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns null for a missing cache file, an empty file, undecodable bytes or a read error, and
	 * any of these sends calculateView on to the asynchronous load.
	 */
	private Bitmap fileToBitmap(File file){
		if(null == file){
			return null;
		}else{
			Bitmap resultBitmap = null;
			try {
				byte[] data = readStream(file);
				if(null != data && data.length>0){
					resultBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return resultBitmap;
		}
	}
	
	/**
	 * Reads the whole file into memory in 1024-byte chunks until read returns -1.
	 */
	public static byte[] readStream(File file) throws Exception {
		FileInputStream fs = new FileInputStream(file);
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while (-1 != (len = fs.read(buffer))) {
			outStream.write(buffer, 0, len);
		}
		outStream.close();
		fs.close();
		return outStream.toByteArray();
	}

    /**
     * Adds 0.5 before truncating, which rounds to the nearest pixel: 100dp at density 1.5 gives
     * 150.5, which becomes 150.
     */
    public static int dip2px(Context context,float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

	@Override
	public void onClick(View v) {
		// The set-amount text works as a toggle. While an amount is shown, it clears it; otherwise
		// it opens ReceiveAmountActivity so one can be entered.
		switch (v.getId()) {
		case R.id.tv_setamount:
			if(tv_collection_amount.getVisibility() == View.VISIBLE){
				clearCollectionAmountAndReason();
			}else{
				startActivityForResult(new Intent(CollectionCodeActivity.this,ReceiveAmountActivity.class), FETCH_COLLECTION_AMOUNT_AND_REASON);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Resets the payload fields to empty before calculateView, so the regenerated code carries
	 * only the cid.
	 */
	private void clearCollectionAmountAndReason(){
		tv_collection_amount.setVisibility(View.GONE);
		tv_collection_reason.setVisibility(View.GONE);
		collectionReason = "";
		localAmount = "";
		localCurrency = "";
		tv_setamount.setText(R.string.wallet_set_amount);
		calculateView();
		
	}
	
	private void setCollectionAmountAndReason(String localCurrency,String localAmount,String collectionReason){
		// Each text is written only while its view is GONE. onClick opens ReceiveAmountActivity
		// only when the amount view is not visible. The reason view stays hidden when the reason
		// is empty.
		if(tv_collection_amount.getVisibility() == View.GONE){
			tv_collection_amount.setVisibility(View.VISIBLE);
			tv_collection_amount.setText(localCurrency+" "+localAmount);
		}
		if(tv_collection_reason.getVisibility() == View.GONE && !TextUtils.isEmpty(collectionReason)){
			tv_collection_reason.setVisibility(View.VISIBLE);
			tv_collection_reason.setText(collectionReason);
		}
		tv_setamount.setText(R.string.wallet_clear_collection_amount);
		calculateView();
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result counts only when data is present and the code is RESULT_OK.
		// ReceiveAmountActivity finishes without a result when no amount was typed, which leaves
		// this screen unchanged.
		if (data != null) {
			if(resultCode == RESULT_OK){
				switch (requestCode) {
				case FETCH_COLLECTION_AMOUNT_AND_REASON:
					// These extra keys must match the ones ReceiveAmountActivity puts. The amount
					// is normalised by formatMoney before it is displayed and encoded.
					collectionReason = data.getStringExtra("note_return");
					localCurrency = data.getStringExtra("localCurrency");
					localAmount = data.getStringExtra("localAmount");
					localAmount = formatMoney(localAmount);
					setCollectionAmountAndReason(localCurrency, localAmount, collectionReason);
					break;
				default:
					break;
				}
			}
		}
	}
	
	/**
	 * Rounds half-up to two decimals and prints with a dot separator: "12.345" becomes 12.35 and
	 * then "12.35", and "5" becomes "5.00". Locale.US keeps the dot whatever the device locale is.
	 */
	public String formatMoney(String amoutn){
		BigDecimal bigDecimal = new BigDecimal(amoutn);
		Double money_d = bigDecimal.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
		String money_str = String.format(Locale.US, "%.2f", money_d);
		return money_str;
	}
}
