/*
 * Drives a wallet transfer screen by looking up a recipient's name and an exchange rate. It uses
 * WalletCache values when they are present and otherwise queries the CooBill library on a pool
 * thread, with up to two retries, then reports the outcome to the caller's Handler as Message
 * codes. Transfer and top-up go straight to the library and report through the same Handler with
 * codes 10, 11 and 12. Helpers fill the view through CooBillViewInterface, so
 * setCoobillViewInterface must run before any view-facing method. buildTransferOrder checks a new
 * order against the phone number and settle amount the view shows, and opens
 * InputPayPassWordActivity when both match.
 */
package com.ixsarex.cootalk.wallet.transfer;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytalor.libcoobill.CooBillLibInstance;
import com.sytalor.libcoobill.ExchangeResult;
import com.sytalor.libcoobill.ICooBillSDKResult;
import com.sytalor.libcoobill.utils.Encryption;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.h5.CoolBillManager;
import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.presenter.BasePresenter;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.NetWorkUtil;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.contact.cache.ContactCache;
import com.ixsarex.cootalk.wallet.CooBillViewInterface;
import com.ixsarex.cootalk.wallet.ICoobillPresenter;
import com.ixsarex.cootalk.wallet.InputPayPassWordActivity;
import com.ixsarex.cootalk.wallet.WalletConstants;
import com.ixsarex.cootalk.wallet.cache.CountryCodeNameCache;
import com.ixsarex.cootalk.wallet.cache.WalletCache;
import com.ixsarex.cootalk.wallet.util.WalletUtils;
import com.ixsarex.cootalk.wallet.xml.CountryCodeItem;
import com.ixsarex.cootalk.widget.CustomProgressDialog;
import com.ixsarex.databasesdk.bean.TransferOrder;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

import ixsarex.com.circle.utils.ThreadPoolManager;

public class TransferPresenter extends BasePresenter implements ICoobillPresenter{
	/**
	 * Host activity, used as the Context for library calls, dialogs, toasts and string lookups,
	 * and to start the password screen.
	 */
	private BaseActivity activity;
	/**
	 * View callbacks, null until setCoobillViewInterface runs; the country, currency, order-check
	 * and pay methods call into it directly.
	 */
	private CooBillViewInterface transferImp;
	/**
	 * Retry counter shared by every network callback in this class; each flow resets it to 0 on
	 * success or after its final failure report.
	 */
	private int requestCount = 0;

	/**
	 * Order built by the latest buildTransferOrder call; each call replaces it.
	 */
	private TransferOrder payOrder;
	
	public TransferPresenter(BaseActivity activity) {
		super();
		this.activity = activity;
	}
	public void setCoobillViewInterface(CooBillViewInterface transferImp) {
		this.transferImp = transferImp;
	}

	// ---------------------------获取用户名，调用框架接口----------------------------------//
	public void getUserNameByNumber(final String telNo, final long uid, final Handler handler, final boolean clickEnsure) {
		// Resolves the name registered for telNo; clickEnsure only picks the success code,
		// COOBILL_REQUEST_USERNAME_SUCCESS when true and _SUCCESS_SET when false, and message.obj
		// carries the name. Without network it only shows a toast and sends nothing to handler.
		LogCatUtil.d("fetchUserName", "telNo =" + telNo);
		if (NetWorkUtil.hasNetwork(activity)) {
			// A non-empty cached name answers at once on the calling thread, with no dialog and no
			// request.
			String userName = WalletCache.getInstance().getUserNameByNumber(telNo);
			if (!TextUtils.isEmpty(userName)) {
				LogCatUtil.d("fetchUserName", "userName =" + userName);
				if (handler != null) {
					Message message = Message.obtain();
					if(clickEnsure){
						message.what = WalletConstants.COOBILL_REQUEST_USERNAME_SUCCESS;
					} else {
						message.what = WalletConstants.COOBILL_REQUEST_USERNAME_SUCCESS_SET;
					}
					message.obj = userName;
					handler.sendMessage(message);
				}
			} else {
				// The dialog is shown before the pool task starts; every final outcome of the
				// callback dismisses it, while retries leave it open.
				final CustomProgressDialog progressDialog = CustomProgressDialog.createDialog(activity);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.show();

				ThreadPoolManager.getInstance().executeTask(new Runnable() {
					@Override
					public void run() {
						CooBillLibInstance.getInstance(activity).toQueryUserInfo(uid, telNo, null, new ICooBillSDKResult() {
							@Override
							public void deal(ExchangeResult exchangeResult) {
								int resultCode = exchangeResult.getResult();
								if(resultCode == 0) {
									requestCount = 0;
									// The name is stored in WalletCache, so a later call for the
									// same telNo takes the cached branch.
									String userName = exchangeResult.getReturnObject("GET_USER_NAME").toString();
									LogCatUtil.d("fetchUserName", "userName =" + userName);
									WalletCache.getInstance().saveUserNumberAndName(telNo, userName);
									if (progressDialog.isShowing()) {
										progressDialog.dismiss();
									}

									if (handler != null) {
										Message message = Message.obtain();
										if (clickEnsure) {
											message.what = WalletConstants.COOBILL_REQUEST_USERNAME_SUCCESS;
										} else {
											message.what = WalletConstants.COOBILL_REQUEST_USERNAME_SUCCESS_SET;
										}
										message.obj = userName;
										handler.sendMessage(message);
									}
									
								} else {
									// Post-increment means the check sees 0, 1, then 2, so the
									// first two failures re-issue the query with this same
									// callback and the third reports. Example: three failures in a
									// row give two retries, then COOBILL_REQUEST_USERNAME_FAILED
									// and a reset to 0.
									if (requestCount++ < 2) {
										CooBillLibInstance.getInstance(activity).toQueryUserInfo(uid, telNo, null, this);
									} else {
										if (progressDialog.isShowing()) {
											progressDialog.dismiss();
										}
										
										// Falls back to a generic failure string when the library
										// returns no description for the result code.
										String errorInfo = CoolBillManager.getInstance(activity).getErrorDesc(exchangeResult.getResult());
										if (TextUtils.isEmpty(errorInfo)){
											errorInfo = activity.getString(R.string.wallet_coobill_fetch_username_failed);
										}
										Message message = Message.obtain();
										message.obj = errorInfo;
										message.what = WalletConstants.COOBILL_REQUEST_USERNAME_FAILED;
										// As on the success path, the message is sent only when
										// handler is not null.
										if (handler != null) {
											handler.sendMessage(message);
										}
										requestCount = 0;
									}
								}
							}
						});
					}
				});
			}
		} else {
			String errorInfo = activity.getString(R.string.no_network_connected);
			requestCount = 0;
			ToastUtil.getInstance(activity).showToast(errorInfo);
		}

	}

	// ---------------------------获取汇率，调用框架接口--------------------------------//
	public void getExchangeRate(final String localCurrency, final String desCurrency, final double amount, final long uid, final Handler handler, final boolean clickEnsure) {
		// Converts amount using the rate for localCurrency, cached or fetched. A cached rate of 0
		// counts as missing and triggers a query. The success code depends on clickEnsure as in
		// getUserNameByNumber, and obj is the settle amount string.
		LogCatUtil.d("getExchangeRate", "localCurrency =" + localCurrency);
		if (NetWorkUtil.hasNetwork(activity)) {
			double exchangeRate = WalletCache.getInstance().getExchangeRateByCurrency(localCurrency);
			if (exchangeRate != 0) {
				LogCatUtil.d("getExchangeRate", "exchangeRate =" + exchangeRate);
				String settleAmount = getSettleAmount(exchangeRate, amount);
				if (handler != null) {
					Message message = Message.obtain();
					if(clickEnsure) {
						message.what = WalletConstants.COOBILL_REQUEST_EXCHANGERATE_SUCCESS;
					} else {
						message.what = WalletConstants.COOBILL_REQUEST_EXCHANGERATE_SUCCESS_SET;
					}
					
					message.obj = settleAmount;
					handler.sendMessage(message);
				}

			} else {
				final CustomProgressDialog progressDialog = CustomProgressDialog.createDialog(activity);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.show();
				
				ThreadPoolManager.getInstance().executeTask(new Runnable() {
					@Override
					public void run() {
						CooBillLibInstance.getInstance(activity).toQueryExchangeRate(uid, localCurrency, desCurrency, null, new ICooBillSDKResult() {
							@Override
							public void deal(ExchangeResult exchangeResult) {
								int resultCode = exchangeResult.getResult();
								if (resultCode == 0) {
									// The rate comes back as an object under "exchangeAmount" and
									// is parsed from its string form.
									double exchangeRate = Double.valueOf(exchangeResult.getReturnObject("exchangeAmount").toString());
									LogCatUtil.d("getExchangeRate", "exchangeRate =" + exchangeRate);

									String settleAmount = getSettleAmount(exchangeRate, amount);
									if (progressDialog.isShowing()) {
										progressDialog.dismiss();
									}
									requestCount = 0;
									// The cache key is localCurrency alone, so a later call with
									// the same localCurrency reuses this rate whatever desCurrency
									// it passes.
									WalletCache.getInstance().saveExchangeRate(localCurrency, exchangeRate);
									if (handler != null) {
										Message message = Message.obtain();
										if(clickEnsure) {
											message.what = WalletConstants.COOBILL_REQUEST_EXCHANGERATE_SUCCESS;
										} else {
											message.what = WalletConstants.COOBILL_REQUEST_EXCHANGERATE_SUCCESS_SET;
										}
										message.obj = settleAmount;
										handler.sendMessage(message);
									}
								} else {
									// Same rule as the user-name query: two retries, then the
									// failure report.
									if (requestCount++ < 2) {
										CooBillLibInstance.getInstance(activity).toQueryExchangeRate(uid, localCurrency, desCurrency, null, this);
									} else {
										if (progressDialog.isShowing()) {
											progressDialog.dismiss();
										}
										if(handler != null) {
											// The failure message carries the library's
											// description for the result code as obj.
											String errorInfo = CoolBillManager.getInstance(activity).getErrorDesc(exchangeResult.getResult());
											Message message = Message.obtain();
											message.obj = errorInfo;
											message.what = WalletConstants.COOBILL_REQUEST_EXCHANGERATE_FAILED;
											handler.sendMessage(message);
										}
										requestCount = 0;
									}
								}
							}
						});
					}
				});
			}
		} else {
			String errorInfo = activity.getString(R.string.no_network_connected);
			requestCount = 0;
			ToastUtil.getInstance(activity).showToast(errorInfo);
		}

	}

	// ---------------------------根据传入的uid获取订单号--------------------------------//
	public void getTransferId(String uid, Handler handler, ICooBillSDKResult iCooBillSDKResult) {
		// Asks the library for a transaction id for uid, and the result goes to the caller's
		// iCooBillSDKResult. handler only receives code 12 when there is no network; uid must
		// parse as a long.
		LogCatUtil.d("getTransferId" , "getTransferId");
		if (NetWorkUtil.hasNetwork(activity)) {
			CooBillLibInstance.getInstance(activity).toGetTransId(Long.parseLong(uid), null, iCooBillSDKResult);
		} else {
			ToastUtil.getInstance(activity).showToast(activity.getString(R.string.no_network_connected));
			handler.sendEmptyMessage(12);
		}
	}

	// ---------------------------转账充值接口，调用框架接口--------------------------------//
	public void transfer(final long creatorId, final String create_name, final String destPhoneNo,
			final String dest_name, final String trans_id, final double amount, final String bonus_desc, final String rsaPwd,final String checkRCR,
			final String hexModules, final String hexPrivateExp, final Handler handler) {
		// Runs a transfer to destPhoneNo. handler gets 10 on success, 11 with the ExchangeResult
		// as obj on failure, and 12 when offline. trans_id must parse as a long, and amount is
		// sent as String.valueOf of the double.
		LogCatUtil.d("transfer", "telNo =" + destPhoneNo + "  amount=" + amount);
		if (NetWorkUtil.hasNetwork(activity)) {
			CooBillLibInstance.getInstance(activity).toExeTransfer(creatorId, create_name, destPhoneNo, dest_name, Long.valueOf(trans_id), 
					String.valueOf(amount), bonus_desc,rsaPwd, checkRCR , hexModules, hexPrivateExp, null, new ICooBillSDKResult() {
				@Override
				public void deal(ExchangeResult exchangeResult) {
					int resultCode = exchangeResult.getResult();
					if (exchangeResult != null && resultCode == 0) {
						handler.sendEmptyMessage(10);
						requestCount = 0;
						LogCatUtil.d("transferSuccess", "telNo =" + destPhoneNo + "  amount=" + amount);
					} else {
						LogCatUtil.d("transferFailed", "telNo =" + destPhoneNo + "  amount=" + amount);
						if (requestCount++ < 2) {
							// Result codes 6176 and 6005 are reported at once with no retry. Other
							// failures re-send the same request with this callback up to two times
							// before 11 is sent.
							if (resultCode == 6176 || resultCode == 6005) {
								Message message = Message.obtain();
								message.what = 11;
								message.obj = exchangeResult;
								handler.sendMessage(message);
								requestCount = 0;
							} else {
								CooBillLibInstance.getInstance(activity).toExeTransfer(creatorId, create_name, destPhoneNo, dest_name, Long.valueOf(trans_id), 
										String.valueOf(amount), bonus_desc, rsaPwd, checkRCR,hexModules, hexPrivateExp, null, this);
							}
						} else {
							Message message = Message.obtain();
							message.what = 11;
							message.obj = exchangeResult;
							handler.sendMessage(message);
							requestCount = 0;
						}
					}
				}
			});
		} else {
			ToastUtil.getInstance(activity).showToast(activity.getString(R.string.no_network_connected));
			handler.sendEmptyMessage(12);
		}
	}
	public void recharge(final long creatorId, final String create_name, final String destPhoneNo,
			final String dest_name, final String trans_id, final double amount, final String bonus_desc, final String rsaPwd,final String checkRCR,
			final String hexModules, final String hexPrivateExp, final Handler handler) {
		// Same flow, codes and retry rules as transfer, but through toExeTopupForOther.
		LogCatUtil.d("recharge", "telNo =" + destPhoneNo + "  amount=" + amount);
		if (NetWorkUtil.hasNetwork(activity)) {
			CooBillLibInstance.getInstance(activity).toExeTopupForOther(creatorId, create_name, destPhoneNo, dest_name, Long.valueOf(trans_id), 
					String.valueOf(amount), bonus_desc, rsaPwd, checkRCR,hexModules, hexPrivateExp, null, new ICooBillSDKResult() {
						@Override
						public void deal(ExchangeResult exchangeResult) {
							int resultCode = exchangeResult.getResult();
							if (exchangeResult != null && resultCode == 0) {
								handler.sendEmptyMessage(10);
								requestCount = 0;
							} else {
								if (requestCount++ < 2) {
									if (resultCode == 6176 || resultCode == 6005) {
										Message message = Message.obtain();
										message.what = 11;
										message.obj = exchangeResult;
										handler.sendMessage(message);
										requestCount = 0;
									} else {
										CooBillLibInstance.getInstance(activity).toExeTopupForOther(creatorId, create_name, destPhoneNo, dest_name, Long.valueOf(trans_id), 
												String.valueOf(amount), bonus_desc, rsaPwd, checkRCR,hexModules, hexPrivateExp, null, this);
									}
								} else {
									Message message = Message.obtain();
									message.what = 11;
									message.obj = exchangeResult;
									handler.sendMessage(message);
									requestCount = 0;
								}
							}
						}
					});
		} else {
			ToastUtil.getInstance(activity).showToast(activity.getString(R.string.no_network_connected));
			handler.sendEmptyMessage(12);
		}
	}

	//获取结算金额
	public String getSettleAmount(double exchangeRate, double amount){
		// Divides amount by the rate and rounds half up to two places. Example: amount 100 at rate
		// 6.5 gives 15.3846…, which rounds to 15.38 and returns "15.38". A rate of 0 makes the
		// double infinite, which new BigDecimal does not accept.
		double settleAmount = amount / exchangeRate;
		BigDecimal decimal = new BigDecimal(settleAmount);
		settleAmount = decimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		return String.valueOf(settleAmount);
	}
	//设置默认国家代码以及本地货币
	public void setDefaultCountryCodeAndLocalCurrency(boolean needCountryCode, EditText cet_countryCode, TextView tv_localCurrency) {
		// A stored code starting with "00" has that prefix turned into "+", so "0044" becomes
		// "+44". Otherwise the session's country code gets the same conversion.
		String  currentCountryCode = SharedPreferenceUtil.getInstance().getSharePreferenceString("wallet_default_country_code");
		String localCurrency = SharedPreferenceUtil.getInstance().getSharePreferenceString("wallet_default_currency");
		
		if(needCountryCode) {
			if(!TextUtils.isEmpty(currentCountryCode) && currentCountryCode.startsWith("00")) {
				currentCountryCode = currentCountryCode.replaceFirst("^00", "+");
				transferImp.setCountryCode(currentCountryCode, cet_countryCode);
			} else {
				currentCountryCode =SessionCache.getInstance().getCountryCode().replaceFirst("^00", "+");
				transferImp.setCountryCode(currentCountryCode, cet_countryCode);
			}
		}
		// The currency is set whether or not needCountryCode is true, even when the preference is
		// empty.
		transferImp.setLocalCurrency(localCurrency, tv_localCurrency);
	}

	//输入联系人信息
	public void setUserNumber(String number, EditText et_countryCode, AutoCompleteTextView cet_number) {
		// Splits a number into country code and local part when ContactCache knows its code.
		// Example: "0044123456" with code "0044" puts "+44" in the code field and "123456" in the
		// number field. Unknown codes leave the number whole.
		if (!TextUtils.isEmpty(number)) {
			String countryCode = ContactCache.getInstance().getCountryCode(number);
			if (!TextUtils.isEmpty(countryCode)) {
				number = number.substring(countryCode.length());
				countryCode = countryCode.replaceFirst("^00", "+");
				et_countryCode.setText(countryCode);
			}
			cet_number.setText(number);
			//设置光标在最后
			cet_number.setSelection(number.length());
			
			// Applies the dropdown's selected suggestion, if any, to the entry.
			cet_number.performCompletion();
		}
	}

	//获取国旗Resource
	public int getImageResourceId(String name) {
		// Looks up a field on R.drawable by name through reflection. An unknown name prints the
		// stack trace and returns this initial default id.
		int id=R.drawable.abc_btn_switch_to_on_mtrl_00001;
		R.drawable drawable = new R.drawable();
		Field field;
		try {
			field = R.drawable.class.getField(name);
			id = (Integer) field.get(drawable);
		} catch (Exception e) {
			e.printStackTrace();				
		}
		return id;
	}
	
	//判断国家名称是否为错误提示文字
	public boolean isCountryNameError(String countryName){
		// True only when the text equals the error string that setLocalCountryNameAndIcon shows
		// for an unknown code.
		if(!TextUtils.isEmpty(countryName)&&countryName.equals(activity.getString(R.string.transfer_countrycode_error))){
			return true;
		} else {
			return false;
		}	
	}
	//获取要转账的用户的国旗Icon名
	public String getCountryIconName(String countryName, String countryCode) {
		// Builds the flag name from the normalized code and an English country name. In a Chinese
		// locale the Chinese name is mapped through the list; other locales use the name as given.
		// With no name at all, the English name is found from the code. Returns null when any step
		// finds nothing.
		List<CountryCodeItem> countryCodeInfos = CountryCodeNameCache.getInstance().getCountryCodeInfoList(activity);
		String countryIconName = null;
		
		String dealtCountryCode = WalletUtils.dealCountryCode(countryCode);
		if (!TextUtils.isEmpty(countryName)) {
			if (!TextUtils.isEmpty(dealtCountryCode)) {
				String countryName_en = null;
				if (Locale.getDefault().getLanguage().equals("zh")) {
					if (countryCodeInfos != null && countryCodeInfos.size() > 0) {
						// There is no break, so the last matching item wins.
						for (CountryCodeItem item : countryCodeInfos) {
							if (item.getChineseName().equals(countryName)) {
								countryName_en = item.getEnglishName();
							}
						}
					}
				} else {
					countryName_en = countryName;
				}
				countryIconName = getCountryIconNameByCountryCodeAndName(dealtCountryCode, countryName_en);
			}
		} else {
			countryName = getCountryName_englishByCountryCode(dealtCountryCode);
			if (!TextUtils.isEmpty(countryName)) {
				countryIconName = getCountryIconNameByCountryCodeAndName(dealtCountryCode, countryName);
			} 
		}

		return countryIconName;
	}
	public String getCountryName_englishByCountryCode(String countryCode) {
		// Matches the code exactly as given, without WalletUtils.dealCountryCode. The last match
		// wins, and the result is null when nothing matches.
		List<CountryCodeItem> countryCodeInfos = CountryCodeNameCache.getInstance().getCountryCodeInfoList(activity);

		String countryName = null;
		if (countryCodeInfos != null && countryCodeInfos.size() > 0) {
			for (CountryCodeItem item : countryCodeInfos) {
				if (item.getCountryCode().equals(countryCode)) {
					countryName = item.getEnglishName();
				}
			}
		}

		return countryName;
	}
	//获取国家名称
	public String getCountryNameByCode(String countryCode) {
		// Normalizes the code, then returns the Chinese or English name of the last matching item,
		// chosen by the default locale's language; null when nothing matches.
		List<CountryCodeItem> countryCodeInfos = CountryCodeNameCache.getInstance().getCountryCodeInfoList(activity);
		String dealtCountryCode = WalletUtils.dealCountryCode(countryCode);
		String countryName = null;
		String locale = Locale.getDefault().getLanguage();
		if (countryCodeInfos != null && countryCodeInfos.size() > 0) {
			for (CountryCodeItem item : countryCodeInfos) {
				if (item.getCountryCode().equals(dealtCountryCode)) {
					if (locale.equals("zh")) {
						countryName = item.getChineseName();
					} else {
						countryName = item.getEnglishName();
					}
				}
			}
		}

		return countryName;
	}
	// 设置国家名称和国旗
	public void setLocalCountryNameAndIcon(String countryName, String countryCode, TextView tv_countryName,
			ImageView iv_icon) {
		// An empty name is looked up by code, and the error string is shown when that lookup also
		// fails.
		if (TextUtils.isEmpty(countryName)) {
			String newCountryName = getCountryNameByCode(countryCode);
			if (TextUtils.isEmpty(newCountryName)) {
				transferImp.setCountryName(activity.getString(R.string.transfer_countrycode_error), tv_countryName);
			}else {
				transferImp.setCountryName(newCountryName, tv_countryName);
			}
		} else {
			transferImp.setCountryName(countryName, tv_countryName);
		}

		// Uses the countryName argument, not the name looked up above; when it is empty,
		// getCountryIconName derives the English name from the code itself.
		String countryIconName = getCountryIconName(countryName, countryCode);
		if (!TextUtils.isEmpty(countryIconName)) {
			// An icon name with no matching drawable resolves to getImageResourceId's default id,
			// not to no_flags.
			int resDrawable = this.getImageResourceId(countryIconName);
			transferImp.setCountryIcon(resDrawable, iv_icon);
		} else { 
			transferImp.setCountryIcon(R.drawable.no_flags, iv_icon);
		}
	}
	//获取国家icon名  即国家名称全部小写，空格和-换成_，去掉.，结尾+_国家码
	public String getCountryIconNameByCountryCodeAndName(String countryCode, String countryName) {
		String countryIconName = null;
		if (!TextUtils.isEmpty(countryName)&&!TextUtils.isEmpty(countryCode)) {
			// Example: "St. Lucia" with code "1758" becomes "st. lucia", then "st._lucia", then
			// "st_lucia", giving "st_lucia_1758". The result is null if either input is empty.
			countryIconName = countryName.trim().toLowerCase().replace(" ", "_").replace("-", "_").replace(".", "")
					+ "_" + countryCode;
		}
		return countryIconName;
	}


	//获取联系人真实姓名
	public String getUserNicNameByNumber(String number) {
		String userNickName = null;
		// Returns null when no contact matches the number.
		ContactSortModel mode = ContactCache.getInstance().getContactSortModelByPhone(number);
		if (mode != null) {
			userNickName = mode.getContactName();

		}
		return userNickName;
	}
	//判断用户姓名是否匹配
	public boolean userNameValidate(String number, String userName) {
		// An empty userName passes only if the number is cached and has no name stored. A
		// non-empty userName must exactly equal the cached name.
		boolean validate = true;
		if (TextUtils.isEmpty(userName)) {
			if (WalletCache.getInstance().isCachedNumber(number)) {
				if (!TextUtils.isEmpty(WalletCache.getInstance().getUserNameByNumber(number))) {
					validate = false;
				}
			} else {
				validate = false;
			}
		} else {
			// Precondition: a non-empty userName expects a cached name for number, since the
			// lookup result is used directly.
			if (!WalletCache.getInstance().getUserNameByNumber(number).equals(userName)) {
				validate = false;
			}
		}
		return validate;
	}
	//判断目标金额是否正确
	public boolean desAmountValidate(String desAmount) {
		boolean desAmountValidate = false;
		// Double.parseDouble throws NumberFormatException on non-numeric text, which is treated
		// as an invalid amount. The empty check only stops empty input.
		try {
			// Only strictly positive numbers pass, so "0" and "-5" both return false.
			if (!TextUtils.isEmpty(desAmount) && Double.parseDouble(desAmount) > 0) {
				desAmountValidate = true;
			} 
		} catch (NumberFormatException e) {
			desAmountValidate = false;
		}

		return desAmountValidate;
	}
	
	/**
	 * 生成转账订单
	 */
	public void buildTransferOrder(String telNo, double desAmount, String note, String destName, int exchangeType) {
		// The amount is stored in the double's string form, so 15.38 becomes "15.38". checkRCRInfo
		// comes from Encryption.a applied to telNo and desAmount joined the same way.
		payOrder = new TransferOrder();
		payOrder.setTelNo(telNo);
		payOrder.setAmount(desAmount + "");
		payOrder.setReason(note);
		payOrder.setTransferType(exchangeType);
		payOrder.setUserName(destName);
		String checkRCRInfo = Encryption.a(telNo+desAmount);
		pay(payOrder, checkRCRInfo);
	}
	
	private void pay(TransferOrder payOrder, String checkRCRInfo) {
				// Password entry starts only when the order still matches the view; on a mismatch
				// isTransferOrderOk has already shown a toast.
				if (isTransferOrderOk(payOrder)) {
					Intent intent = new Intent(activity, InputPayPassWordActivity.class);
					// Extras passed to InputPayPassWordActivity: the creator's nickname and id
					// from SessionCache, the order, and the check string.
					intent.putExtra("create_name" , SessionCache.getInstance().getMyselfUserInfo().getNick());
					intent.putExtra("creatorId", SessionCache.getInstance().getUserId());
					intent.putExtra("order", payOrder);
					intent.putExtra("checkRCRInfo", checkRCRInfo);
					activity.startActivity(intent);
					// Runs only after the password screen has been launched.
					transferImp.setBackgroundGray();
				}

	}
	public boolean isTransferOrderOk(TransferOrder payOrder) {
		boolean onCheck = false;
		// Compares the order with what the view shows now. The phone number must match exactly,
		// and the amounts are compared as parsed doubles. Example: order "15.38" against a view
		// showing "15.380" parses to the same value and passes. The view's settle amount must
		// parse as a double.
		String number = transferImp.getPhoneNumber();
		double destAmount = Double.valueOf(transferImp.getSettleAmount());
		if (!payOrder.getTelNo().equals(number)) {
			ToastUtil.getInstance(activity).showToast(activity.getString(R.string.wallet_ensure_dest_number));
		} else {
			double orderAmount = Double.valueOf(payOrder.getAmount());
			if(orderAmount != destAmount){
				ToastUtil.getInstance(activity).showToast(activity.getString(R.string.wallet_ensure_dest_amount));
			} else {
				onCheck = true;
			}
			
		}
		return onCheck;

	}


}
