/*
 * Builds the JSON request bodies for group operations: creating normal and face-to-face groups,
 * reading and editing group and member details, adding and removing members, and group QR codes.
 * Every body has the shape {"parameter": {...}}. Each body is wrapped in a RequestVo that carries
 * an endpoint from RequestUrlConstant, the token flag and the class the reply is parsed into. Some
 * methods hand the RequestVo straight to the HttpRequest singleton with the caller's listener,
 * others only return it for the caller to send, and getGroupQrInfo and queryGroupQrInfo do both.
 * No state is kept between calls.
 */
package com.ixsarex.cootalk.service.impl;

import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.http.bean.RequestVo;
import com.ixsarex.cootalk.http.parser.BaseData;
import com.ixsarex.cootalk.http.parser.UploadDetailFile;
import com.ixsarex.cootalk.model.GroupFriendMode;
import com.ixsarex.cootalk.model.GroupQrInfo;
import com.ixsarex.cootalk.model.chat.GroupListInfo;
import com.ixsarex.cootalk.model.chat.group.CreateGroup;
import com.ixsarex.cootalk.model.chat.group.GroupData;
import com.ixsarex.cootalk.service.GroupService;
import com.ixsarex.cootalk.utils.LogCatUtil;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupServiceImpl implements GroupService {

	/**
	 * Sends the request at once and has the reply parsed as CreateGroup; because the send sits
	 * inside the try, a JSONException at any step is printed and nothing is sent.
	 */
	@Override
	public void addGroup(String creator, List<Member> list,
			HttpRequest.RequestListener requestListener) {
		try {

			JSONObject requestInfo = new JSONObject();
			JSONObject parameter = new JSONObject();

			JSONArray memberList = new JSONArray();
			// Each member becomes one {"cid", "role"} object, in list order; an empty list yields
			// an empty memberList array.
			for (Member member : list) {
				memberList.put(new JSONObject().put("cid", member.getCid())
						.put("role", member.getRole()));
			}

			parameter.put("creator", creator).put("memberList", memberList);

			requestInfo.put("parameter", parameter);

			RequestVo request = new RequestVo();
			request.requestUrl = RequestUrlConstant.getInstance().CREATE_GROUP;
			request.strJson = requestInfo.toString();
			request.isHaveToken = true;
			request.baseDataClass = CreateGroup.class;
			HttpRequest.getInstance().getDataFromServerWithoutDialog(request,
					requestListener);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the cid/groupId lookup immediately and parses the reply as GroupData; as in addGroup,
	 * a JSON failure means no request is made.
	 */
	@Override
	public void getGroupInfo(String cid, String groupId,
			HttpRequest.RequestListener requestListener) {
		try {
			JSONObject requestInfo = new JSONObject();
			JSONObject parameter = new JSONObject();
			parameter.put("cid", cid).put("groupId", groupId);
			requestInfo.put("parameter", parameter);

			RequestVo request = new RequestVo();
			request.requestUrl = RequestUrlConstant.getInstance().QUERY_GROUP_INFO_BY_ID;
			request.strJson = requestInfo.toString();
			request.isHaveToken = true;
			request.baseDataClass = GroupData.class;
			HttpRequest.getInstance().getDataFromServerWithoutDialog(request,
					requestListener);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only builds the face-to-face request, so the caller must send it; the RequestVo is assembled
	 * after the try, so a JSONException still yields a request holding whatever fields were put
	 * before the failure.
	 */
	@Override
	public RequestVo createGroup(long myCid, long secret) {
		JSONObject requestInfo = new JSONObject();
		JSONObject value = new JSONObject();
		try {
			value.put("cid", myCid);
			value.put("secret", secret);

			requestInfo.put("parameter", value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestVo request = new RequestVo();
		request.requestUrl = RequestUrlConstant.getInstance().URL_REQUEST_CREATE_GROUP_FACE_TO_FACE;
		request.strJson = requestInfo.toString();
		request.isHaveToken = true;
		request.baseDataClass = GroupData.class;
		return request;
	}

	/**
	 * Uses the same cid/secret pair as createGroup plus the position, sends at once and parses the
	 * reply as GroupFriendMode; unlike addGroup the request still goes out after a JSON failure.
	 */
	@Override
	public void queryGroup(long myCid, long secret, Double lon, Double lat,
			HttpRequest.RequestListener listener) {

		JSONObject requestInfo = new JSONObject();
		JSONObject value = new JSONObject();
		try {
			value.put("cid", myCid);
			value.put("secret", secret);
			value.put("lon", lon);
			value.put("lat", lat);
			requestInfo.put("parameter", value);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestVo request = new RequestVo();
		request.requestUrl = RequestUrlConstant.getInstance().URL_REQUEST_QUERY_FACE_GROUP_MEMBER;
		request.strJson = requestInfo.toString();
		request.isHaveToken = true;
		request.baseDataClass = GroupFriendMode.class;
		HttpRequest.getInstance().getDataFromServerWithoutDialog(request,
				listener);
	}

	@Override
	public RequestVo queryUserGroupList(long myUid) {
		JSONObject requestInfo = new JSONObject();
		JSONObject value = new JSONObject();

		try {
			// The value passed as myUid is sent under the key cid.
			value.put("cid", myUid);
			requestInfo.put("parameter", value);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestVo request = new RequestVo();
		request.requestUrl = RequestUrlConstant.getInstance().QUERY_GROUP_LIST_BY_UID;
		request.strJson = requestInfo.toString();
		request.isHaveToken = true;
		// This is the only request in this class that turns error messages off.
		request.isShowErrorMsg = false;
		request.baseDataClass = GroupListInfo.class;
		return request;
	}

	/**
	 * 更新群组详情
	 */
	@Override
	public RequestVo updateGroupDetails(long myCid, long groupId,
			String groupName, String describe) {

		JSONObject requestInfo = new JSONObject();
		JSONObject value = new JSONObject();
		// The new name and description go in a nested object, giving
		// {"parameter":{"cid","groupId","update":{"groupName","describe"}}}.
		JSONObject update = new JSONObject();

		try {
			value.put("cid", myCid);
			value.put("groupId", groupId);
			update.put("groupName", groupName);
			update.put("describe", describe);
			value.put("update", update);
			requestInfo.put("parameter", value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestVo request = new RequestVo();
		request.requestUrl = RequestUrlConstant.getInstance().UPDATE_GROUP_DETAIL_BY_ID;
		request.strJson = requestInfo.toString();
		request.isHaveToken = true;
		request.baseDataClass = BaseData.class;
		return request;
	}

	/**
	 * 更新群组成员详情
	 */
	@Override
	public RequestVo updateGroupMemberDetails(long myCid, long groupId,
			String memberNickName, String topFlag, String lockFlag,
			String backGround) {

		// Created before the JSON because the try block below may attach a background file to it.
		RequestVo request = new RequestVo();
		request.requestUrl = RequestUrlConstant.getInstance().UPDATE_GROUP_MEMBER_DETAIL_BY_ID;

		JSONObject requestInfo = new JSONObject();
		JSONObject value = new JSONObject();
		JSONObject update = new JSONObject();

		try {
			value.put("cid", myCid);
			value.put("groupId", groupId);
			update.put("memberNickName", memberNickName);
			update.put("topFlag", topFlag);
			update.put("lockFlag", lockFlag);
			// If backGround names an existing local file, that file is attached to the request and
			// the backGround key is left out of the JSON; otherwise the string itself is sent, and
			// null sends neither.
			if (backGround != null) {
				File f = new File(backGround);
				if (f.exists()) {
					request.file = f;

				} else {
					update.put("backGround", backGround);
				}
			}
			value.put("update", update);
			requestInfo.put("parameter", value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.strJson = requestInfo.toString();
		LogCatUtil.d("vo.strJson", request.strJson);
		request.isHaveToken = true;
		// The reply is parsed as UploadDetailFile, matching the possible file attached above.
		request.baseDataClass = UploadDetailFile.class;
		return request;
	}

	/**
	 * 删除群成员
	 */
	@Override
	public RequestVo deleteGroupMember(long myCid, long groupId,
			List<String> mMemberList) {

		JSONObject requestInfo = new JSONObject();
		JSONObject value = new JSONObject();
		JSONArray memberList = new JSONArray();

		try {
			// Here cid and groupId go out as strings, so myCid 42 becomes "42", while the update
			// methods above send them as numbers.
			value.put("cid", "" + myCid);
			value.put("groupId", "" + groupId);
			// A null list leaves memberList out of the body entirely; an empty list sends an empty
			// array.
			if (mMemberList != null) {
				for (int i = 0; i < mMemberList.size(); i++) {
					JSONObject member = new JSONObject();
					member.put("cid", mMemberList.get(i));
					memberList.put(member);
				}
				value.put("memberList", memberList);
			}
			requestInfo.put("parameter", value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestVo request = new RequestVo();
		request.requestUrl = RequestUrlConstant.getInstance().DELETE_GROUP_MEMBER;
		request.strJson = requestInfo.toString();
		LogCatUtil.d("vo.strJson", request.strJson);
		request.isHaveToken = true;
		request.baseDataClass = BaseData.class;
		return request;
	}

	/**
	 * 添加群成员
	 */
	@Override
	public RequestVo addGroupMember(long myCid, long groupId,
			List<String> mMemberList) {

		JSONObject requestInfo = new JSONObject();
		JSONObject value = new JSONObject();
		JSONObject jsonArray = new JSONObject();
		JSONArray memberList = new JSONArray();

		try {
			value.put("cid", "" + myCid);
			value.put("groupId", "" + groupId);
			// There is no null check here: a null list throws NullPointerException, which the
			// JSONException handler does not catch.
			for (int i = 0; i < mMemberList.size(); i++) {
				JSONObject member = new JSONObject();
				member.put("cid", mMemberList.get(i));
				memberList.put(member);
			}
			value.put("memberList", memberList);
			requestInfo.put("parameter", value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestVo request = new RequestVo();
		request.requestUrl = RequestUrlConstant.getInstance().ADD_GROUP_MEMBER;
		request.strJson = requestInfo.toString();
		LogCatUtil.d("vo.strJson", request.strJson);
		request.isHaveToken = true;
		request.baseDataClass = BaseData.class;
		return request;
	}

	/**
	 * Sends the request at once and also returns the same RequestVo to the caller.
	 */
	@Override
	public RequestVo getGroupQrInfo(long groupId,
			HttpRequest.RequestListener requestListener) {

		JSONObject requestInfo = new JSONObject();
		JSONObject parameter = new JSONObject();
		try {
			parameter.put("groupId", groupId);
			requestInfo.put("parameter", parameter);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestVo request = new RequestVo();
		request.requestUrl = RequestUrlConstant.getInstance().GET_GROUP_QR_INFO;
		request.strJson = requestInfo.toString();
		request.isHaveToken = true;
		request.baseDataClass = GroupQrInfo.class;
		HttpRequest.getInstance().getDataFromServerWithoutDialog(request,
				requestListener);
		return request;
	}

	@Override
	public RequestVo queryGroupQrInfo(long myCid, String groupId,
			HttpRequest.RequestListener requestListener) {

		JSONObject requestInfo = new JSONObject();
		JSONObject parameter = new JSONObject();
		try {
			// Both ids are sent as strings; a null groupId becomes the text "null".
			parameter.put("cid", "" + myCid);
			parameter.put("groupId", "" + groupId);
			requestInfo.put("parameter", parameter);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		RequestVo request = new RequestVo();
		request.requestUrl = RequestUrlConstant.getInstance().ENTER_GROUP_QR_INFO;
		request.strJson = requestInfo.toString();
		LogCatUtil.d("vo.strJson", request.strJson);
		request.isHaveToken = true;
		request.baseDataClass = GroupData.class;
		HttpRequest.getInstance().getDataFromServerWithoutDialog(request,
				requestListener);
		return request;
	}

}
