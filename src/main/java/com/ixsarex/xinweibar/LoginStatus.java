package com.ixsarex.xinweibar;

/**
 * Login states; IxsarexBar itself takes status text as strings, not these values.
 */
public enum LoginStatus {
	LOGINING,	//正常登录
	LOGINFAIL,	//登录失败
	LOGINFAILBYERRORPW,	//登录失败; 密码错误
	LOGINBYUNREGISTER,//註銷登錄
	LOGINSUCCESS,//登录成功
}
