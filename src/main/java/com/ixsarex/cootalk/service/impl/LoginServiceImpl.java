/*
 * Builds the request descriptors for login, registration, password reset and card activation
 * calls, but sends nothing itself. Every method fills a new RequestVo with a URL, a class set as
 * baseDataClass, an optional isHaveToken flag and a JSON body in strJson, then logs the result and
 * returns it for the caller to send. Bodies come in three shapes: a flat object of fields, an
 * object that wraps the fields under "parameter", or a login envelope that adds device type,
 * device ID, app version and protocol beside that "parameter" object. Device ID, token and session
 * values are read from SharedPreferenceUtil and SessionCache, so those stores must be filled
 * before the methods that read them run.
 */
package com.ixsarex.cootalk.service.impl;

import android.content.Context;

import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.http.bean.RequestVo;
import com.ixsarex.cootalk.http.parser.AuthCode;
import com.ixsarex.cootalk.http.parser.BaseData;
import com.ixsarex.cootalk.http.parser.LoginResponse;
import com.ixsarex.cootalk.http.parser.ReferralUserInfo;
import com.ixsarex.cootalk.http.parser.ServerPathData;
import com.ixsarex.cootalk.model.BindInfo;
import com.ixsarex.cootalk.model.GetCid;
import com.ixsarex.cootalk.service.LoginService;
import com.ixsarex.cootalk.util.MD5;
import com.ixsarex.cootalk.utils.ContextUtils;
import com.ixsarex.cootalk.utils.DESCoderUtil;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;
import com.ixsarex.cootalk.view.function.login.password.bean.CheckAuthCodeParseInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginServiceImpl implements LoginService {
	/**
	 * Prefix for every log tag in this class; each method adds "--" and its own label.
	 */
	private String TAG = "LoginServiceImpl";
	/**
	 * These are the tag values for sendResetPassWordAuthCode, and the one-argument overload always
	 * uses SEND_VER_CODE_MSG. They are public and not final, so other code can reassign them.
	 */
	public static String SEND_VER_CODE_VOICE="voice";
	public static String SEND_VER_CODE_MSG="message";
	@Override
	public RequestVo getServerPath(String telNo) {
		RequestVo vo = new RequestVo();
		// The URL is the GET_SETVET_PATH_CONSTANT prefix joined to the path constant, so changing
		// either one moves the endpoint.
		vo.requestUrl = RequestUrlConstant.getInstance().GET_SETVET_PATH_CONSTANT
				+ RequestUrlConstant.getInstance().URL_REQUEST_SERVER_PATH;
		vo.baseDataClass = ServerPathData.class;
		JSONObject obj = new JSONObject();
		JSONObject parameter = new JSONObject();
		try {
			// With a null telNo, org.json's put removes the key instead of storing null, so the
			// body becomes {"parameter":{}}.
			parameter.put("telNo", telNo);
			obj.put("parameter", parameter);

		} catch (JSONException e) {
			// The keys are literals and the values are strings, so put is not expected to throw
			// here. If it did, the error would only be printed, and the body would keep whatever
			// fields were added before the failure.
			e.printStackTrace();
		}
		// toString gives compact JSON. For example, telNo "123" gives
		// {"parameter":{"telNo":"123"}}.
		vo.strJson = obj.toString();
		LogCatUtil.d(TAG + "--getServerPath", vo.strJson);
		return vo;
	}

	@Override
	public RequestVo getLoginAuthCode(String telNo) {
		RequestVo vo = new RequestVo();
		vo.requestUrl = RequestUrlConstant.getInstance().URL_REQUEST_LOGIN_AUTHCODE;
		vo.baseDataClass = AuthCode.class;
		JSONObject obj = new JSONObject();
		JSONObject parameter = new JSONObject();
		try {
			parameter.put("telNo", telNo);
			// The business value is read from RequestUrlConstant's LOGIN field and sent beside the
			// number.
			parameter.put("business",RequestUrlConstant.getInstance().LOGIN);
			obj.put("parameter", parameter);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		vo.strJson = obj.toString();
		LogCatUtil.d(TAG + "--getLoginAuthCode", vo.strJson);
		return vo;
	}

	@Override
	public RequestVo getRegistAuthCode(String telNo) {
		RequestVo vo = new RequestVo();
		vo.requestUrl = RequestUrlConstant.getInstance().APP_HOST_REGISTER
				+ RequestUrlConstant.getInstance().URL_REQUEST_REGISTER_AUTHCODE;
		vo.baseDataClass = AuthCode.class;
		// Unlike getLoginAuthCode, the fields sit at the top level with no "parameter" wrapper.
		// deviceId comes from the stored preference key "deviceId".
		JSONObject parameter = new JSONObject();
		try {
			parameter.put("telNo", telNo);
			parameter.put("deviceId", SharedPreferenceUtil.getInstance()
					.getSharePreferenceString("deviceId"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The flat object itself becomes the body, for example {"telNo":"123","deviceId":...}.
		vo.strJson = parameter.toString();
		LogCatUtil.d(TAG + "--getRegistAuthCode", vo.strJson);
		return vo;
	}

	@Override
	public RequestVo login(Context context, String telNo, String authCode,
			String seqCode) {
		RequestVo vo = new RequestVo();
		vo.requestUrl = RequestUrlConstant.getInstance().URL_LOGIN;
		vo.baseDataClass = LoginResponse.class;
		// The outer envelope carries device and app fields at the top level, and the login fields
		// are nested under "parameter".
		JSONObject avoritars = new JSONObject();// 主体
		JSONObject parameter = new JSONObject();// 参数

		try {
			avoritars.put("deviceType", RequestUrlConstant.getInstance().deviceType);// 具体的设备类型
			avoritars.put("deviceId", SharedPreferenceUtil.getInstance()
					.getSharePreferenceString("deviceId"));// 设备ID
			avoritars.put("version", ContextUtils.getInstance().getVersionName());// app版本号
			avoritars.put("protocol", RequestUrlConstant.getInstance().protocol);// 设备使用的传输协议编号

			parameter.put("telNo", telNo);
			parameter.put("authCode", authCode);
			parameter.put("seqCode", seqCode);
			avoritars.put("parameter", parameter);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The envelope becomes the body, not the inner parameter object.
		vo.strJson = avoritars.toString();

		LogCatUtil.d(TAG + "--login", vo.strJson);
		return vo;
	}
	
	@Override
	public RequestVo loginByPw(String userName,String passWord,int flag) {
		RequestVo vo = new RequestVo();
		LogCatUtil.d("ceshi", RequestUrlConstant.getInstance().getBaseAppServers());
		vo.requestUrl = RequestUrlConstant.getInstance().URL_LOGIN_BY_PW;
		vo.baseDataClass = LoginResponse.class;
		JSONObject avoritars = new JSONObject();// 主体
		JSONObject parameter = new JSONObject();// 参数

		try {
			avoritars.put("deviceType", RequestUrlConstant.getInstance().deviceType);// 具体的设备类型
			avoritars.put("deviceId", SharedPreferenceUtil.getInstance()
					.getSharePreferenceString("deviceId"));// 设备ID
			avoritars.put("version", ContextUtils.getInstance().getVersionName());// app版本号
			avoritars.put("protocol", RequestUrlConstant.getInstance().protocol);// 设备使用的传输协议编号
			parameter.put("userName", userName);
			// The password is passed through DESCoderUtil.encryptToStr before it is put in the
			// body, so strJson holds only the encrypted form.
			parameter.put("password",new DESCoderUtil().encryptToStr(passWord) );
			// flag is an int here, so it is sent as a JSON number.
			parameter.put("flag", flag);
			avoritars.put("parameter", parameter);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		vo.strJson = avoritars.toString();

		// Only the URL is logged for this method, not the body.
		LogCatUtil.d(TAG + "--login", vo.requestUrl);
		return vo;
	}

	@Override
	public RequestVo regist(String telNo, String countryCode, String authCode,
			String seqCode, String pwd,String referralPhoneNo) {
		RequestVo vo = new RequestVo();
		vo.requestUrl = RequestUrlConstant.getInstance().APP_HOST_REGISTER
				+ RequestUrlConstant.getInstance().URL_REGISTER;
		// No reply class is set for registration.
		vo.baseDataClass = null;
		// The body is flat with six fields, and any argument passed as null drops its key from the
		// object.
		JSONObject parameter = new JSONObject();// 参数
		try {

			parameter.put("telNo", telNo);
			parameter.put("countryCode", countryCode);
			parameter.put("authCode", authCode);
			parameter.put("seqCode", seqCode);
			parameter.put("pwd", pwd);
			parameter.put("referralPhoneNo", referralPhoneNo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		vo.strJson = parameter.toString();

		LogCatUtil.d(TAG + "--regist", vo.requestUrl);
		return vo;
	}
	
	@Override
	public RequestVo queryReferralUserInfo(String referralPhoneNo) {
		RequestVo vo = new RequestVo();
		vo.requestUrl = RequestUrlConstant.getInstance().APP_HOST_REGISTER
				+ RequestUrlConstant.getInstance().URL_QUERY_REFERRAL_USERNAME;
		// The body is flat again, holding only the referral number.
		vo.baseDataClass = ReferralUserInfo.class;
		JSONObject parameter = new JSONObject();// 参数
		try {
			parameter.put("referralPhoneNo", referralPhoneNo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		vo.strJson = parameter.toString();
		LogCatUtil.d(TAG + "--queryReferralUserInfo", vo.strJson);
		return vo;
	}

	@Override
	public RequestVo sendResetPassWordAuthCode(String telNo,String type) {
		RequestVo vo = new RequestVo();
		vo.requestUrl = RequestUrlConstant.getInstance().GET_RESET_PASSWORD_AUTH_CODE;
		vo.baseDataClass = AuthCode.class;
		JSONObject obj = new JSONObject();
		JSONObject parameter = new JSONObject();
		try {
			parameter.put("telNo", telNo);
			// tag carries the type argument unchecked. The class offers "voice" and "message" as
			// SEND_VER_CODE_VOICE and SEND_VER_CODE_MSG.
			parameter.put("tag", type);
			obj.put("parameter", parameter);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		vo.strJson = obj.toString();
		LogCatUtil.d(TAG + "--getServerPath", vo.strJson);
		return vo;
	}
	
	@Override
	public RequestVo sendResetPassWordAuthCode(String telNo) {
		// This defaults to "message", so a call with telNo "123" builds
		// {"parameter":{"telNo":"123","tag":"message"}}.
		return sendResetPassWordAuthCode(telNo,SEND_VER_CODE_MSG);
	}

	@Override
	public RequestVo validateAuthCode(String telNo, String authCode,
			String seqCode) {
		RequestVo vo = new RequestVo();
		vo.requestUrl = RequestUrlConstant.getInstance().CHECK_RESET_PASSWORD_AUTH_CODE;
		// The body repeats the telNo, authCode and seqCode trio used by login, and the reply class
		// is CheckAuthCodeParseInfo.
		vo.baseDataClass = CheckAuthCodeParseInfo.class;
		JSONObject obj = new JSONObject();
		JSONObject parameter = new JSONObject();
		try {
			parameter.put("telNo", telNo);
			parameter.put("authCode", authCode);
			parameter.put("seqCode", seqCode);
			obj.put("parameter", parameter);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		vo.strJson = obj.toString();
		LogCatUtil.d(TAG + "--getServerPath", vo.strJson);
		return vo;
	}

	@Override
	public RequestVo resetPassWord(String telNo, String sessionID,
			String passWord) {
		RequestVo vo = new RequestVo();
		vo.requestUrl = RequestUrlConstant.getInstance().RESET_PASSWORD;
		vo.baseDataClass = BaseData.class;
		JSONObject obj = new JSONObject();
		JSONObject parameter = new JSONObject();
		try {
			parameter.put("telNo", telNo);
			// The key is spelled "sessionId", and the value is whatever the caller passes. The new
			// password beside it is DES-encrypted.
			parameter.put("sessionId", sessionID);
			parameter.put("password", new DESCoderUtil().encryptToStr(passWord));
			obj.put("parameter", parameter);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		vo.strJson = obj.toString();
		LogCatUtil.d(TAG + "--getServerPath", vo.requestUrl);
		return vo;
	}

	@Override
	public RequestVo queryCardIdStatus(String telNo, String cardId) {
		RequestVo vo = new RequestVo();
		// The URL prefix here is TEST_HOST, not GET_SETVET_PATH_CONSTANT, and isHaveToken is set.
		vo.requestUrl = RequestUrlConstant.getInstance().TEST_HOST
				+ RequestUrlConstant.getInstance().QUERY_CARD_ID_STATUS;
		vo.baseDataClass = BaseData.class;
		vo.isHaveToken=true;
		JSONObject obj = new JSONObject();
		JSONObject parameter = new JSONObject();
		try {
			parameter.put("telNo", telNo);
			parameter.put("cardId", cardId);
			obj.put("parameter", parameter);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		vo.strJson = obj.toString();
		LogCatUtil.d(TAG + "--queryCardIdStatus", vo.strJson);
		return vo;
	}
	

	@Override
	public RequestVo activateCardId(String telNo, String cardId, String passWord) {
		RequestVo vo = new RequestVo();
		vo.requestUrl = RequestUrlConstant.getInstance().TEST_HOST
				+ RequestUrlConstant.getInstance().ACTIVATE_CARD_ID;
		vo.baseDataClass = BaseData.class;
		vo.isHaveToken=true;
		JSONObject obj = new JSONObject();
		JSONObject parameter = new JSONObject();
		try {
			parameter.put("telNo", telNo);
			parameter.put("cardId", cardId);
			// As in loginByPw, the password is encrypted before it enters the body.
			parameter.put("password", new DESCoderUtil().encryptToStr(passWord));
			obj.put("parameter", parameter);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		vo.strJson = obj.toString();
		LogCatUtil.d(TAG + "--activateCardId", vo.requestUrl);
		return vo;
	}

	@Override
	public RequestVo cardIdLogin(String userName, String passWord, String flag) {
		RequestVo vo = new RequestVo();
		// This uses the same envelope shape as login and loginByPw, but the URL is built from
		// GET_SETVET_PATH_CONSTANT plus CARD_ID_LOGIN.
		vo.requestUrl = RequestUrlConstant.getInstance().GET_SETVET_PATH_CONSTANT+RequestUrlConstant.getInstance().CARD_ID_LOGIN;
		vo.baseDataClass = LoginResponse.class;
		JSONObject avoritars = new JSONObject();// 主体
		JSONObject parameter = new JSONObject();// 参数

		try {
			avoritars.put("deviceType", RequestUrlConstant.getInstance().deviceType);// 具体的设备类型
			avoritars.put("deviceId", SharedPreferenceUtil.getInstance()
					.getSharePreferenceString("deviceId"));// 设备ID
			avoritars.put("version", ContextUtils.getInstance().getVersionName());// app版本号
			avoritars.put("protocol", RequestUrlConstant.getInstance().protocol);// 设备使用的传输协议编号
			parameter.put("userName", userName);
			parameter.put("password",new DESCoderUtil().encryptToStr(passWord));
			// The flag argument is not read here, so the body always carries the number 2.
			parameter.put("flag", 2);
			avoritars.put("parameter", parameter);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		vo.strJson = avoritars.toString();

		LogCatUtil.d(TAG + "--cardLogin", vo.requestUrl);
		return vo;
	}

	@Override
	public RequestVo selectCidByLogin() {
		RequestVo vo = new RequestVo();
		// The URL prefix is TEST_HOST1, which is used by no other method in this class.
		vo.requestUrl = RequestUrlConstant.getInstance().TEST_HOST1+RequestUrlConstant.getInstance().SELECT_CID_BYTEL;
		LogCatUtil.d(TAG,"查询UID的url ==="+ vo.requestUrl);
		vo.baseDataClass = GetCid.class;
		vo.isHaveToken=true;
		JSONObject obj = new JSONObject();
		JSONObject parameter = new JSONObject();
		try {
			// The telNo and userId come from SessionCache and the token comes from the "token"
			// preference, so login data must be stored before this is called. Nothing here checks
			// that those values are present.
			SessionCache sessionCache = SessionCache.getInstance();
			String phone=sessionCache.getTelNo();
			parameter.put("remarkTelno", phone);
			long userId=sessionCache.getUserId();
			String token=SharedPreferenceUtil.getInstance().getSharePreferenceString("token");
			// userId is a long, so + joins it to the token as text. For example, userId 42 and
			// token "abc" hash the string "42abc".
			String sig=MD5.md5(userId+token);
			// The hash is sent under the key "fields", next to remarkTelno, which holds the
			// session's number.
			parameter.put("fields", sig);
			obj.put("parameter", parameter);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		vo.strJson = obj.toString();
		LogCatUtil.d(TAG + "--queryLoginId", vo.strJson);
		return vo;
	}

	@Override
	public RequestVo queryActivateWay(String cardId) {
		RequestVo vo = new RequestVo();
		vo.requestUrl = RequestUrlConstant.getInstance().GET_SETVET_PATH_CONSTANT+RequestUrlConstant.getInstance().QUERY_ACTIVATE_WAY;
		// From here on, the card methods use GET_SETVET_PATH_CONSTANT, send the token, and expect
		// BindInfo, except getbindingSubTelNoCode, which expects AuthCode.
		vo.baseDataClass = BindInfo.class;
		vo.isHaveToken=true;
		JSONObject obj = new JSONObject();
		JSONObject parameter = new JSONObject();
		try {
			parameter.put("cardId", cardId);
			obj.put("parameter", parameter);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		vo.strJson = obj.toString();
		LogCatUtil.d(TAG + "--queryActivateWay", vo.strJson);
		return vo;
	}

	@Override
	public RequestVo authCardIdByTelno(String telNo, String cardId) {
		RequestVo vo = new RequestVo();
		vo.requestUrl = RequestUrlConstant.getInstance().GET_SETVET_PATH_CONSTANT+RequestUrlConstant.getInstance().AUTH_CARD_ID_BYTELNO;
		vo.baseDataClass = BindInfo.class;
		vo.isHaveToken=true;
		JSONObject obj = new JSONObject();
		JSONObject parameter = new JSONObject();
		try {
			parameter.put("cardId", cardId);
			parameter.put("telNo", telNo);
			obj.put("parameter", parameter);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		vo.strJson = obj.toString();
		LogCatUtil.d(TAG + "--authCardIdByTelno", vo.strJson);
		return vo;
	}

	@Override
	public RequestVo authCardIdByIdentityCard(String cardId,
			String identityCard) {
		RequestVo vo = new RequestVo();
		vo.requestUrl = RequestUrlConstant.getInstance().GET_SETVET_PATH_CONSTANT+RequestUrlConstant.getInstance().AUTH_CARD_ID_BYID_ENTITYCARD;
		vo.baseDataClass = BindInfo.class;
		vo.isHaveToken=true;
		JSONObject obj = new JSONObject();
		JSONObject parameter = new JSONObject();
		try {
			parameter.put("cardId", cardId);
			parameter.put("identityCard", identityCard);
			obj.put("parameter", parameter);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		vo.strJson = obj.toString();
		LogCatUtil.d(TAG + "--authCardIdByIdentityCard", vo.strJson);
		return vo;
	}

	@Override
	public RequestVo activateCardId1(String cardId, String passWord) {
		RequestVo vo = new RequestVo();
		vo.requestUrl = RequestUrlConstant.getInstance().GET_SETVET_PATH_CONSTANT+RequestUrlConstant.getInstance().ACTIVA_TECARDID;
		vo.baseDataClass = BindInfo.class;
		vo.isHaveToken=true;
		JSONObject obj = new JSONObject();
		JSONObject parameter = new JSONObject();
		try {
			parameter.put("cardId", cardId);
			parameter.put("password", new DESCoderUtil().encryptToStr(passWord));
			// msgLanguage is the current language reported by ContextUtils at the time the request
			// is built.
			parameter.put("msgLanguage", ContextUtils.getInstance().getCurrentLanguage());
			obj.put("parameter", parameter);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		vo.strJson = obj.toString();
		LogCatUtil.d(TAG + "--activateCardId1", vo.requestUrl);
		return vo;
	}

	@Override
	public RequestVo getbindingSubTelNoCode(String telNo) {
		RequestVo vo = new RequestVo();
		vo.requestUrl = RequestUrlConstant.getInstance().GET_SETVET_PATH_CONSTANT+RequestUrlConstant.getInstance().GET_BINDING_SUBTELNO_CODE;
		// The reply class is AuthCode, matching the other code-sending requests.
		vo.baseDataClass = AuthCode.class;
		vo.isHaveToken=true;
		JSONObject obj = new JSONObject();
		JSONObject parameter = new JSONObject();
		try {
			parameter.put("telNo", telNo);
			obj.put("parameter", parameter);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		vo.strJson = obj.toString();
		LogCatUtil.d(TAG + "--getbindingSubTelNoCode", vo.strJson);
		return vo;
	}

	@Override
	public RequestVo authBindingSubTelNoCode(String telNo, String cardId,
			String authCode, String seqCode) {
		RequestVo vo = new RequestVo();
		vo.requestUrl = RequestUrlConstant.getInstance().GET_SETVET_PATH_CONSTANT+RequestUrlConstant.getInstance().AUTH_BINDING_SUBTELNO_CODE;
		vo.baseDataClass = BindInfo.class;
		vo.isHaveToken=true;
		JSONObject obj = new JSONObject();
		JSONObject parameter = new JSONObject();
		try {
			parameter.put("telNo", telNo);
			parameter.put("cardId", cardId);
			parameter.put("authCode", authCode);
			parameter.put("seqCode", seqCode);
			// This step completes the code sent by getbindingSubTelNoCode. It pairs authCode with
			// seqCode and adds msgLanguage like activateCardId1.
			parameter.put("msgLanguage", ContextUtils.getInstance().getCurrentLanguage());
			obj.put("parameter", parameter);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		vo.strJson = obj.toString();
		LogCatUtil.d(TAG + "--authBindingSubTelNoCode", vo.strJson);
		return vo;
	}
}
