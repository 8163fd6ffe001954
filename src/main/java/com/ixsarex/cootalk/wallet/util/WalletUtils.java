/*
 * Static helpers for wallet screens. Two of them normalise phone numbers and country codes between
 * the "+" and "00" prefix forms, and two dim or restore the activity window. The last looks up a
 * user profile by cid through the friend service, using the signed-in user's id. On a network
 * response it shows a progress dialog and dismisses it, if still showing, before reporting to the
 * QueryUserInfoCallBack.
 */
package com.ixsarex.cootalk.wallet.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.WindowManager;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.factory.CooTalkServiceFactory;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.http.parser.HttpRequestBean;
import com.ixsarex.cootalk.model.FriendInfo;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.utils.NetWorkUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.widget.CustomProgressDialog;

public class WalletUtils {
	
	/**
	 * Gives the number a leading "00": "+855123" and "855123" both become "00855123", and
	 * "00855123" is returned unchanged; null or empty input comes back as is.
	 */
	public static String dealNumber(String number) {
        if(!TextUtils.isEmpty(number)) {
        	if (number.startsWith("+")) {
                // The plus is escaped because replaceFirst takes a regular expression.
                number = number.replaceFirst("\\+", "00");
               }
            if(!number.startsWith("00")) {
            	number = "00"+number;
            }
          }
		return number;
	}

	/**
	 * Strips one leading "+" or "00": "+855" and "00855" both give "855"; other, null or empty
	 * values come back unchanged.
	 */
	public static String dealCountryCode(String countryCode) {

		if (!TextUtils.isEmpty(countryCode)) {
			if (countryCode.startsWith("+")) {
				countryCode = countryCode
						.substring(1, countryCode.length());
			} else if (countryCode.startsWith("00")) {
				countryCode = countryCode
						.substring(2, countryCode.length());
			}
		}
		return countryCode;
	}
	
	public static void setBackgroundGray(Activity mActivity) {
		WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
		// Alpha 0.7 leaves the window 70% opaque; setBackgroundWhite sets it back to 1.
		lp.alpha = 0.7f;

		mActivity.getWindow().setAttributes(lp);
		mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	public static void setBackgroundWhite(Activity mActivity) {
		WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
		lp.alpha = 1f;
		mActivity.getWindow().setAttributes(lp);
		mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}
	
	/**
	 * When offline it reports no network at once, without showing a dialog; cid must parse as a
	 * long.
	 */
	public static void queryUserProfileInfo(final BaseActivity mActivity, String cid, final QueryUserInfoCallBack callBack){
		if (!NetWorkUtil.hasNetwork(mActivity)) {
			callBack.onFailed(mActivity.getString(R.string.no_network_connected));
			return;
		}
		final CustomProgressDialog progressDialog = CustomProgressDialog.createDialog(mActivity);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		CooTalkServiceFactory.getInstance().getFriendService().queryUserInfoByCid(SessionCache.getInstance().getUserId(), Long.valueOf(cid), new HttpRequest.RequestListener() {
			
			@Override
			public void onSucceed(HttpRequestBean httpRequestBean) {
				if(progressDialog != null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				
				FriendInfo friendInfo = (FriendInfo) httpRequestBean.getData();
				UserProfileInfo userProfileInfo = friendInfo.getFriend();
				// Success needs both a profile and its phone number; otherwise the generic failure
				// text is sent.
				if(userProfileInfo != null && userProfileInfo.getTelNo() != null){
					callBack.onSuccess(userProfileInfo);
				}else{
					callBack.onFailed(mActivity.getString(R.string.activity_query_user_information_failed));
				}
			}
			
			@Override
			public void onFailed(int error) {
				if(progressDialog != null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				
				String errorInfo;
				// Error -1 maps to the no-network text, and any other code to the generic failure
				// text.
				if (error == -1) {
					errorInfo = mActivity.getString(R.string.no_network_connected);
				} else {
					errorInfo = mActivity.getString(R.string.activity_query_user_information_failed);
				}
				callBack.onFailed(errorInfo);
				
			}
		});
	}
	
	public interface QueryUserInfoCallBack{
		public void onSuccess(UserProfileInfo userProfileInfo);
		public void onFailed(String errorInfo);
	}

}
