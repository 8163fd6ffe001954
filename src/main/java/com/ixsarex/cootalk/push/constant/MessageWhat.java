package com.ixsarex.cootalk.push.constant;

/**
 * 消息服务连接Handler发送数据类型定义
 */
public interface MessageWhat {
	// 注册客户端
	int REGISTER_CLIENT = 0;

	// 登录
	int LOGIN = 1;

	// 退出
	int LOGOUT = 2;

	//发送消息
	int SEND = 3;

	// 被踢掉
	int KICKED = 4;

	// 确认收到
	int ACK = 5;

	// 发送失败
	int FILAED = 6;

	// 接受消息
	int RECEIVE = 7;

	//重连
	int RECONNECT = 8;

	//验证未通过
	int AUTHENTICATE_FAILED = 9;
}
