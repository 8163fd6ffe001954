/*
 * Uploads chat attachments (generic files, voice, images, GIFs and video) for one-to-one, official
 * and group chats. Each public method first checks that the file exists and then picks the
 * recipient id and a file type. getJson then builds the {"parameter": {...}} body and getVo wraps
 * it together with the file. The request then goes to the HttpRequest singleton along with the
 * listener. Generic files and video are sent to the video upload URL; the other methods keep the
 * chat file URL set in getVo.
 */
package com.ixsarex.cootalk.service.impl;

import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.http.bean.RequestVo;
import com.ixsarex.cootalk.http.parser.UploadChatFile;
import com.ixsarex.cootalk.service.LoadFileService;
import com.ixsarex.cootalk.view.function.contact.Target;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件上传实现类
 * 
 */
public class LoadFileServiceImpl implements LoadFileService {

	@Override
	public void uploadFile(long cid, Target target, File file,
			HttpRequest.RequestListener listener) {
		// A missing file returns silently, and the listener is not called.
		if (file.exists()) {
			String jsonStr = "";
			String filePath = file.getAbsolutePath();
			// The type is the text after the last dot of the path, so "/sdcard/a/clip.mp4" gives
			// "mp4"; with no dot, lastIndexOf is -1 and the whole path is used.
			filePath = filePath.substring(filePath.lastIndexOf(".") + 1);
			// Official and one-to-one chats address the phone number as to_cid, while group chats
			// use the uid as to_groupId; for any other chat type jsonStr stays "" and still passes
			// the null check below.
			switch (target.getChatType()) {
			case OFFICIAL:
				jsonStr = getJson(cid, target.getTelNo(), file, filePath, false);
				break;
			case CHAT:
				jsonStr = getJson(cid, target.getTelNo(), file, filePath, false);
				break;
			case GROUP_CHAT:
				jsonStr = getJson(cid, target.getUid(), file, filePath, true);
				break;
			}
			// getJson returns null only after a JSONException.
			if (jsonStr != null) {
				RequestVo vo = getVo(file, false, jsonStr);
				// Overrides the chat file URL that getVo set.
				vo.requestUrl = RequestUrlConstant.getInstance().UPLOAD_CHAT_VIDEO_FILE;
				HttpRequest.getInstance().getDataFromServerWithoutDialog(vo,
						listener);
			}
		}
	}

	@Override
	public void uploadVoice(long cid, Target target, File file,
			HttpRequest.RequestListener listener) {
		if (file.exists()) {
			String jsonStr = "";
			switch (target.getChatType()) {
			case OFFICIAL:
				// Voice is labelled amr whatever the file's real extension is.
				jsonStr = getJson(cid, target.getTelNo(), file, "amr", false);
				break;
			case CHAT:
				jsonStr = getJson(cid, target.getTelNo(), file, "amr", false);
				break;
			case GROUP_CHAT:
				jsonStr = getJson(cid, target.getUid(), file, "amr", true);
				break;
			}
			if (jsonStr != null) {
				RequestVo vo = getVo(file, false, jsonStr);
				HttpRequest.getInstance().getDataFromServerWithoutDialog(vo,
						listener);
			}
		}
	}

	@Override
	public void uploadImage(long cid, Target target, boolean isCompress,
			File file, HttpRequest.RequestListener listener) {
		if (file.exists()) {
			String jsonStr = "";
			switch (target.getChatType()) {
			case OFFICIAL:
				jsonStr = getJson(cid, target.getTelNo(), file, "jpg", false);
				break;
			case CHAT:
				jsonStr = getJson(cid, target.getTelNo(), file, "jpg", false);
				break;
			case GROUP_CHAT:
				jsonStr = getJson(cid, target.getUid(), file, "jpg", true);
				break;
			}
			if (jsonStr != null) {
				// This is the only upload that passes isCompress through, into isUploadArtwork;
				// the other methods send false.
				RequestVo vo = getVo(file, isCompress, jsonStr);
				HttpRequest.getInstance().getDataFromServerWithoutDialog(vo,
						listener);
			}
		}
	}

	@Override
	public void uploadGif(long cid, Target target, File file,
			HttpRequest.RequestListener listener) {
		if (file.exists()) {
			String jsonStr = "";
			switch (target.getChatType()) {
			case OFFICIAL:
				jsonStr = getJson(cid, target.getTelNo(), file, "gif", false);
				break;
			case CHAT:
				jsonStr = getJson(cid, target.getTelNo(), file, "gif", false);
				break;
			case GROUP_CHAT:
				jsonStr = getJson(cid, target.getUid(), file, "gif", true);
				break;
			}
			if (jsonStr != null) {
				RequestVo vo = getVo(file, false, jsonStr);
				HttpRequest.getInstance().getDataFromServerWithoutDialog(vo,
						listener);
			}
		}
	}

	@Override
	public void uploadVideo(long cid, Target target, File file,
			HttpRequest.RequestListener listener) {
		if (file.exists()) {
			String jsonStr = "";
			String filePath = file.getAbsolutePath();
			filePath = filePath.substring(filePath.lastIndexOf(".") + 1);
			switch (target.getChatType()) {
			case OFFICIAL:
				jsonStr = getJson(cid, target.getTelNo(), file, filePath, false);
				break;
			case CHAT:
				jsonStr = getJson(cid, target.getTelNo(), file, filePath, false);
				break;
			case GROUP_CHAT:
				jsonStr = getJson(cid, target.getUid(), file, filePath, true);
				break;
			}
			if (jsonStr != null) {
				RequestVo vo = getVo(file, false, jsonStr);
				vo.requestUrl = RequestUrlConstant.getInstance().UPLOAD_CHAT_VIDEO_FILE;
				HttpRequest.getInstance().getDataFromServerWithoutDialog(vo,
						listener);
			}
		}
	}

	/**
	 * 用于相同请求地址但是不同请求参数的json拼接
	 * 
	 * @param cid
	 *            myCid
	 * @param toChatId
	 *            发向的对象
	 * @param file
	 *            文件
	 * @param fileType
	 *            文件类型
	 * @param isGroup
	 *            是否是群聊
	 */
	private String getJson(long cid, String toChatId, File file,
			String fileType, boolean isGroup) {
		try {
			String filePath = file.getAbsolutePath();
			// The name is whatever follows the last '/', so "/sdcard/DCIM/a.jpg" gives "a.jpg".
			String name = filePath.substring(filePath.lastIndexOf("/") + 1);
			JSONObject requestInfo = new JSONObject();
			JSONObject value = new JSONObject();
			value.put("fileName", name);
			value.put("fileType", fileType);
			// The sender id is sent as a string, so 42 becomes "42".
			value.put("from_cid", String.valueOf(cid));
			if (isGroup) {
				value.put("to_groupId", toChatId);
			} else {
				value.put("to_cid", toChatId);
			}
			requestInfo.put("parameter", value);
			return requestInfo.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sets the values shared by every upload: a token is required, the reply is parsed as
	 * UploadChatFile, and the URL is the chat file URL, which callers may overwrite.
	 */
	private RequestVo getVo(File file, boolean isCompress, String jsonStr) {
		RequestVo vo = new RequestVo();
		vo.baseDataClass = UploadChatFile.class;
		vo.isHaveToken = true;
		vo.requestUrl = RequestUrlConstant.getInstance().UPLOAD_CHAT_FILE;
		vo.file = file;
		vo.strJson = jsonStr;
		vo.isUploadArtwork = isCompress;
		return vo;
	}

}
