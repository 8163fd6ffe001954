/*
 * Builds request descriptors for the server's contact, friend and invite calls, but does not send
 * them. Each public method creates a new RequestVo and fills in four things: the URL from the
 * RequestUrlConstant singleton, the response class the parser should build, the token flag, and a
 * JSON body string whose payload sits under "parameter". The address-book sync methods also put
 * deviceType, deviceId and version at the top level of the body, beside "parameter". They take the
 * device fields from the RequestVo they just created. The methods that send full contact records
 * share getServersContactsJSONObject, while uploadContactList builds a smaller record of its own.
 */
package com.ixsarex.cootalk.service.impl;

import android.text.TextUtils;

import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.http.bean.RequestVo;
import com.ixsarex.cootalk.http.parser.BaseData;
import com.ixsarex.cootalk.lib.contact.bean.detail.Phone;
import com.ixsarex.cootalk.model.CootalkUser;
import com.ixsarex.cootalk.model.FriendMode;
import com.ixsarex.cootalk.model.InviteModel;
import com.ixsarex.cootalk.model.serverscontacts.ContactsCacheModel;
import com.ixsarex.cootalk.model.serverscontacts.ContactsParserModel;
import com.ixsarex.cootalk.model.serverscontacts.QueryContactsParserModel;
import com.ixsarex.cootalk.model.serverscontacts.ServersContactsModel;
import com.ixsarex.cootalk.model.serverscontacts.UploadContactsParserModel;
import com.ixsarex.cootalk.service.ContactService;
import com.ixsarex.cootalk.utils.LogCatUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactServiceImpl implements ContactService {
    /**
     * Simple class name, prefixed to each debug log tag so that every logged body shows which
     * builder produced it.
     */
    private String TAG = getClass().getSimpleName();

    /**
     * Sends the caller's numeric id as a JSON number, for example cid 123 gives
     * {"parameter":{"cid":123}}.
     */
    @Override
    public RequestVo queryFriendList(long cid) {
        RequestVo request = new RequestVo();
        // The URL is a host plus a path joined as plain strings, so the path constant must supply
        // any separator the host lacks.
        request.requestUrl = RequestUrlConstant.getInstance().APP_HOST
                + RequestUrlConstant.getInstance().URL_REQUEST_FRIENDLIST;
        // Tells the response parser which model class to create from this call's reply.
        request.baseDataClass = FriendMode.class;
        request.isHaveToken = true;

        JSONObject json = new JSONObject();
        JSONObject objJson = new JSONObject();
        try {
            objJson.put("cid", cid);
            json.put("parameter", objJson);
        } catch (JSONException e) {
            // A JSONException only prints its trace, and the method still returns a request with
            // whatever the body held when the exception was thrown; every builder here handles
            // this the same way.
            e.printStackTrace();
        }
        request.strJson = json.toString();
        LogCatUtil.d(TAG + "--queryFriendList", request.strJson);

        return request;
    }

    /**
     * Wraps each string as its own object, so ["a","b"] becomes
     * "contacts":[{"phone":"a"},{"phone":"b"}]. An empty list sends an empty array, and a null
     * list throws NullPointerException, because only JSONException is caught.
     */
    @Override
    public RequestVo queryContactCooTalkInfo(long cid, List<String> contactInfoList) {

        RequestVo request = new RequestVo();
        // Uses the contacts host, not the APP_HOST that queryFriendList uses.
        request.requestUrl = RequestUrlConstant.getInstance().APP_HOST_CONTACTS
                + RequestUrlConstant.getInstance().URL_REQUEST_COOTALKINFO;
        request.baseDataClass = CootalkUser.class;
        request.isHaveToken = true;

        JSONObject json = new JSONObject();
        JSONObject objJson = new JSONObject();
        try {
            JSONArray contactJArry = new JSONArray();
            for (int i = 0; i < contactInfoList.size(); i++) {
                JSONObject contactInfoJsonObj = new JSONObject();
                contactInfoJsonObj.put("phone", contactInfoList.get(i));
                contactJArry.put(contactInfoJsonObj);
            }
            objJson.put("cid", cid);
            objJson.put("contacts", contactJArry);
            json.put("parameter", objJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.strJson = json.toString();
        LogCatUtil.d(TAG + "--queryContactCooTalkInfo", request.strJson);

        return request;
    }

    /**
     * Sends the inviter's number and name together with one {"telno","name"} object per invitee,
     * taken from each InviteModel in list order.
     */
    @Override
    public RequestVo inviteContact(String inviteTel, String username, List<InviteModel> inviteModels) {
        RequestVo request = new RequestVo();
        // Unlike the first two methods, this URL is a single complete constant with no host
        // prefix.
        request.requestUrl = RequestUrlConstant.getInstance().URL_REQUEST_INVITE_CONTACT;
        LogCatUtil.d(TAG + "--inviteContact", request.requestUrl);
        request.baseDataClass = BaseData.class;
        request.isHaveToken = true;

        JSONObject json = new JSONObject();
        JSONObject objJson = new JSONObject();

        try {

            JSONArray contactJArry = new JSONArray();

            for (int i = 0; i < inviteModels.size(); i++) {
                JSONObject contactInfoJsonObj = new JSONObject();
                contactInfoJsonObj.put("telno", inviteModels.get(i).getPhoneNumber());
                contactInfoJsonObj.put("name", inviteModels.get(i).getName());
                // Logs each InviteModel's toString under the fixed tag "phoneList", once per
                // invitee.
                LogCatUtil.d("phoneList", inviteModels.get(i).toString());
                contactJArry.put(contactInfoJsonObj);
            }

            objJson.put("telno", inviteTel);
            objJson.put("username", username);
            // msgLanguage is read from the RequestVo created above, so the value sent is whatever
            // RequestVo initialises it to.
            objJson.put("msgLanguage", request.msgLanguage);
            // A fixed literal sent unchanged with every invite, whatever the inputs are.
            objJson.put("tempId", "2005000101");
            objJson.put("friends", contactJArry);
            json.put("parameter", objJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.strJson = json.toString();
        LogCatUtil.d(TAG + "--uploadContactList", request.strJson);
        return request;
    }

    /**
     * Builds each contact record inline instead of through getServersContactsJSONObject. So
     * clientId is sent exactly as stored, with no "_" trimming and no skipping of "-1" or "null",
     * and only display name, first and end name and avatar go with it. Each contact's phone list
     * must be non-null, because size() is called on it without a check.
     */
    @Override
    public RequestVo uploadContactList(String cid, String addrBookVersionSeq, String version, List<ServersContactsModel> contactList) {

        RequestVo request = new RequestVo();
        request.requestUrl = RequestUrlConstant.getInstance().UPLOAD_CONTACTS_LIST_BY_CID;
        request.baseDataClass = UploadContactsParserModel.class;
        request.isHaveToken = true;

        JSONObject json = new JSONObject();
        JSONObject objJson = new JSONObject();

        try {

            JSONArray contactJArry = new JSONArray();

            for (int i = 0; i < contactList.size(); i++) {

                ServersContactsModel serversContactsMode = contactList.get(i);

                JSONObject contactInfoJsonObj = new JSONObject();
                contactInfoJsonObj.put("clientId", serversContactsMode.getClientId());

                List<Phone> contactPhoneno = serversContactsMode.getTempContactPhoneno();

                JSONArray phoneArray = new JSONArray();
                for (int j = 0; j < contactPhoneno.size(); j++) {
                    JSONObject phonenoJson = new JSONObject();
                    phonenoJson.put("phoneno", contactPhoneno.get(j).getPhoneno());
                    phonenoJson.put("type", contactPhoneno.get(j).getType());
                    phoneArray.put(phonenoJson);
                }

                // The phone array is stored as a string, not as a nested array. So the server
                // receives a quoted value such as "[{\"phoneno\":\"x\",\"type\":1}]" and must
                // parse it a second time.
                contactInfoJsonObj.put("contactPhoneno", phoneArray.toString());
                contactInfoJsonObj.put("contactDispalyName",
                        serversContactsMode.getContactDispalyName());
                contactInfoJsonObj.put("contactFirstName",
                        serversContactsMode.getContactFirstName());
                contactInfoJsonObj.put("contactEndName", serversContactsMode.getContactEndName());
                contactInfoJsonObj.put("contactAvatar", serversContactsMode.getContactAvatar());

                contactJArry.put(contactInfoJsonObj);
            }

            objJson.put("cid", cid);
            objJson.put("contactList", contactJArry);
            objJson.put("addrBookVersionSeq", addrBookVersionSeq);
            json.put("parameter", objJson);
            // The device fields and version sit at the top level of the body, beside "parameter",
            // not inside it.
            json.put("deviceType", request.deviceType);
            json.put("deviceId", request.deviceId);
            json.put("version", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        request.strJson = json.toString();
        LogCatUtil.d(TAG + "--uploadContactList", request.strJson);

        return request;
    }

    /**
     * Same body shape as queryFriendList, but cid is a String here, so it is sent quoted, for
     * example "cid":"123" rather than 123.
     */
    @Override
    public RequestVo queryContactList(String cid) {

        RequestVo request = new RequestVo();
        request.requestUrl = RequestUrlConstant.getInstance().QUERY_CONTACTS_LIST_BY_CID;
        request.baseDataClass = QueryContactsParserModel.class;
        request.isHaveToken = true;
        // Only this method sets isShowErrorMsg to false; the others leave it at RequestVo's
        // default.
        request.isShowErrorMsg = false;

        JSONObject json = new JSONObject();
        JSONObject objJson = new JSONObject();
        try {
            objJson.put("cid", cid);
            json.put("parameter", objJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.strJson = json.toString();
        LogCatUtil.d(TAG + "--queryContactList", request.strJson);

        return request;
    }

    /**
     * Sends every contact in list order through the shared record builder. The body is identical
     * to addContacts and matchContacts; only the URL and the log tag differ.
     */
    @Override
    public RequestVo modifyContacts(String cid, String addBookVersionSeq,
            List<ServersContactsModel> contactList, String version) {

        RequestVo request = new RequestVo();
        request.requestUrl = RequestUrlConstant.getInstance().MODIFY_CONTACTS_LIST_BY_CID;
        request.baseDataClass = ContactsParserModel.class;
        request.isHaveToken = true;

        JSONObject json = new JSONObject();
        JSONObject objJson = new JSONObject();

        try {

            JSONArray jArry = new JSONArray();

            // If the record builder throws JSONException, control jumps to the catch, and cid,
            // contactList and the top-level keys below are never written, so the body can be just
            // "{}".
            for (int i = 0; i < contactList.size(); i++) {
                JSONObject objJson1 = getServersContactsJSONObject(contactList.get(i));
                jArry.put(objJson1);
            }

            objJson.put("cid", cid);
            objJson.put("contactList", jArry);
            objJson.put("addrBookVersionSeq", addBookVersionSeq);
            json.put("parameter", objJson);
            json.put("deviceType", request.deviceType);
            json.put("deviceId", request.deviceId);
            json.put("version", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.strJson = json.toString();

        LogCatUtil.d(TAG + "--modifyContacts", request.strJson);
        return request;
    }

    /**
     * Same body layout as modifyContacts; only the URL and the log tag differ.
     */
    @Override
    public RequestVo addContacts(String cid, String addBookVersionSeq,
            List<ServersContactsModel> contactList, String version) {

        RequestVo request = new RequestVo();
        request.requestUrl = RequestUrlConstant.getInstance().ADD_CONTACTS_LIST_BY_CID;
        request.baseDataClass = ContactsParserModel.class;
        request.isHaveToken = true;

        JSONObject json = new JSONObject();
        JSONObject objJson = new JSONObject();

        try {

            JSONArray jArry = new JSONArray();

            for (int i = 0; i < contactList.size(); i++) {
                JSONObject objJson1 = getServersContactsJSONObject(contactList.get(i));
                jArry.put(objJson1);
            }

            objJson.put("cid", cid);
            objJson.put("contactList", jArry);
            objJson.put("addrBookVersionSeq", addBookVersionSeq);
            json.put("parameter", objJson);
            json.put("deviceType", request.deviceType);
            json.put("deviceId", request.deviceId);
            json.put("version", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.strJson = json.toString();

        LogCatUtil.d(TAG + "--addContacts", request.strJson);
        return request;
    }

    /**
     * 通讯录匹配，查询服务器通讯录是否有人注册
     */
    @Override
    public RequestVo matchContacts(String cid, String addBookVersionSeq,
            List<ServersContactsModel> contactList, String version) {

        // Same request body as addContacts and modifyContacts; this call differs only in its
        // endpoint and log tag.
        RequestVo request = new RequestVo();
        request.requestUrl = RequestUrlConstant.getInstance().QUERY_COOTALK_BY_CONTACTS;

        request.baseDataClass = ContactsParserModel.class;

        request.isHaveToken = true;

        JSONObject json = new JSONObject();
        JSONObject objJson = new JSONObject();

        try {

            JSONArray jArry = new JSONArray();

            for (int i = 0; i < contactList.size(); i++) {
                JSONObject objJson1 = getServersContactsJSONObject(contactList.get(i));
                jArry.put(objJson1);
            }

            objJson.put("cid", cid);
            objJson.put("contactList", jArry);
            objJson.put("addrBookVersionSeq", addBookVersionSeq);
            json.put("parameter", objJson);
            json.put("deviceType", request.deviceType);
            json.put("deviceId", request.deviceId);
            json.put("version", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.strJson = json.toString();

        LogCatUtil.d(TAG + "--matchContacts", request.strJson);
        return request;
    }

    /**
     * Turns one ServersContactsModel into the record used by the add, modify, match and
     * client-contact calls, dropping or cleaning ids the server should not get. It throws
     * JSONException instead of catching it, so the caller's catch decides what happens to the
     * half-built body.
     */
    private JSONObject getServersContactsJSONObject(ServersContactsModel serversContactsMode)
            throws JSONException {

        JSONObject objJson1 = new JSONObject();
        String clientId = serversContactsMode.getClientId();
        // The key is left out entirely for empty, "-1", or any case of "null". For example "42_7"
        // becomes "42", "42" stays "42", and "NULL" sends no clientId.
        if (!TextUtils.isEmpty(clientId) && !clientId.equals("-1")
                && !clientId.equalsIgnoreCase("null")) {
            // 只保留 "_" 之前的部分
            if (clientId.contains("_")) {
                clientId = clientId.substring(0, clientId.indexOf("_"));
            }
            objJson1.put("clientId", clientId);
        }
        // An empty or null contactId leaves the key out. "5" is sent as "5", and "5_3" is sent as
        // an empty string, so the key is present but blank.
        if (!TextUtils.isEmpty(serversContactsMode.getContactId())) {
            String contactId = serversContactsMode.getContactId();
            // 含 "_" 的 ContactId 传空字符串
            if (contactId.contains("_")) {
                objJson1.put("contactId", "");
            } else {

                objJson1.put("contactId", serversContactsMode.getContactId());
            }
        }
        // The text "null" in any case is treated like an empty value, so orderId and ext only
        // appear when they hold real content.
        if (!TextUtils.isEmpty(serversContactsMode.getOrderId())
                && !serversContactsMode.getOrderId().equalsIgnoreCase("null"))
            objJson1.put("orderId", serversContactsMode.getOrderId());
        if (!TextUtils.isEmpty(serversContactsMode.getExt())
                && !serversContactsMode.getExt().equalsIgnoreCase("null"))
            objJson1.put("ext", serversContactsMode.getExt());

        // The temporary phone list takes priority. When it has entries it is turned into a JSON
        // string, in the same form as uploadContactList, and replaces the stored value.
        List<Phone> contactPhone = serversContactsMode.getTempContactPhoneno();

        JSONArray phoneArray = new JSONArray();
        if (contactPhone != null && contactPhone.size() != 0) {

            for (int j = 0; j < contactPhone.size(); j++) {
                JSONObject phonenoJson = new JSONObject();
                phonenoJson.put("phoneno", contactPhone.get(j).getPhoneno());
                phonenoJson.put("type", contactPhone.get(j).getType());
                phoneArray.put(phonenoJson);
            }
            objJson1.put("contactPhoneno", phoneArray.toString());
        } else {
            // When the temporary list is null or empty, the model's stored contactPhoneno value is
            // sent as it is.
            objJson1.put("contactPhoneno", serversContactsMode.getContactPhoneno());
        }
        // These fields are written with no check. With org.json, putting a null value removes the
        // key, so a null display name, email and so on is left out rather than sent as null.
        objJson1.put("contactDispalyName", serversContactsMode.getContactDispalyName());
        objJson1.put("contactFirstName", serversContactsMode.getContactFirstName());
        objJson1.put("contactEndName", serversContactsMode.getContactEndName());
        objJson1.put("contactAvatar", serversContactsMode.getContactAvatar());
        objJson1.put("contactEmail", serversContactsMode.getContactEmail());
        objJson1.put("contactAddr", serversContactsMode.getContactAddr());
        objJson1.put("contactBirthday", serversContactsMode.getContactBirthday());
        objJson1.put("contactCompany", serversContactsMode.getContactCompany());

        return objJson1;
    }

    /**
     * Description 修改联系人信息
     */
    @Override
    public RequestVo modifyClientContact(String cid, String addBookVersionSeq,
            List<ContactsCacheModel> contactsCacheModels, String version) {

        RequestVo request = new RequestVo();
        request.requestUrl = RequestUrlConstant.getInstance().MODIFY_CLIENT_CONTACTS;
        request.baseDataClass = ContactsParserModel.class;
        request.isHaveToken = true;

        JSONObject json = new JSONObject();
        JSONObject objJson = new JSONObject();

        try {

            JSONArray array = new JSONArray();

            for (int k = 0; k < contactsCacheModels.size(); k++) {

                // Both lists on each cache model must be non-null, since size() is called on them
                // directly.
                List<ServersContactsModel> serversModifyContactsList = contactsCacheModels
                        .get(k).serversModifyContactsList;

                List<ServersContactsModel> serversOtherContactsList = contactsCacheModels
                        .get(k).serversOtherContactsList;

                JSONArray modifyClientContactList = new JSONArray();
                JSONArray otherClientContactList = new JSONArray();

                // Only the first element of each list is serialised. Any further elements are
                // ignored, and an empty list sends an empty array.
                if (serversModifyContactsList.size() > 0) {
                    JSONObject objJson1 = getServersContactsJSONObject(serversModifyContactsList
                            .get(0));
                    modifyClientContactList.put(objJson1);
                }

                if (serversOtherContactsList.size() > 0) {
                    JSONObject objJson2 = getServersContactsJSONObject(serversOtherContactsList
                            .get(0));
                    otherClientContactList.put(objJson2);
                }

                JSONObject objJson3 = new JSONObject();
                objJson3.put("modifyClientContactList", modifyClientContactList);
                objJson3.put("otherClientContactList", otherClientContactList);
                array.put(objJson3);
            }

            // The per-model entries go under "list", in the same order as contactsCacheModels.
            objJson.put("list", array);
            objJson.put("cid", cid);
            objJson.put("addrBookVersionSeq", addBookVersionSeq);
            json.put("parameter", objJson);
            json.put("deviceType", request.deviceType);
            json.put("deviceId", request.deviceId);
            json.put("version", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.strJson = json.toString();
        LogCatUtil.d(TAG + "--uploadContactList", request.strJson);

        return request;
    }

    /**
     * Like modifyClientContact, but each entry carries three one-element-or-empty arrays: new
     * name, old-name modified record and old-name other record, each filled from index 0 of its s_
     * list.
     */
    @Override
    public RequestVo modifyClientContactName(String cid, String addBookVersionSeq,
            List<ContactsCacheModel> contactsCacheModels, String version) {

        RequestVo request = new RequestVo();
        request.requestUrl = RequestUrlConstant.getInstance().MODIFY_CLIENT_CONTACTS_NAME;
        request.baseDataClass = ContactsParserModel.class;
        request.isHaveToken = true;

        JSONObject json = new JSONObject();
        JSONObject objJson = new JSONObject();

        try {

            JSONArray array = new JSONArray();

            for (int k = 0; k < contactsCacheModels.size(); k++) {

                JSONArray newNameClientContactList = new JSONArray();
                JSONArray otherClientContactList = new JSONArray();
                JSONArray oldNameModifyClientContactList = new JSONArray();

                // All three s_ lists must be non-null on every cache model, because each is
                // checked only with size().
                List<ServersContactsModel> oldNameModify = contactsCacheModels
                        .get(k).s_oldNameModifyClientContactList;
                List<ServersContactsModel> oldNameOther = contactsCacheModels
                        .get(k).s_oldNameOtherClientContactList;
                List<ServersContactsModel> newNameClientContact = contactsCacheModels
                        .get(k).s_newNameClientContactList;

                if (oldNameModify.size() > 0) {
                    JSONObject objJson1 = getServersContactsJSONObject(oldNameModify
                            .get(0));
                    oldNameModifyClientContactList.put(objJson1);
                }

                if (oldNameOther.size() > 0) {
                    JSONObject objJson2 = getServersContactsJSONObject(oldNameOther
                            .get(0));
                    otherClientContactList.put(objJson2);
                }

                if (newNameClientContact.size() > 0) {
                    JSONObject objJson2 = getServersContactsJSONObject(newNameClientContact
                            .get(0));
                    newNameClientContactList.put(objJson2);
                }

                JSONObject objJson3 = new JSONObject();
                objJson3.put("newNameClientContactList", newNameClientContactList);
                objJson3.put("oldNameModifyClientContactList", oldNameModifyClientContactList);
                // The JSON key oldNameOtherClientContactList is filled from the array built out of
                // s_oldNameOtherClientContactList, even though the local variable is named
                // otherClientContactList.
                objJson3.put("oldNameOtherClientContactList", otherClientContactList);
                array.put(objJson3);
            }

            objJson.put("list", array);
            objJson.put("cid", cid);
            objJson.put("addrBookVersionSeq", addBookVersionSeq);
            json.put("parameter", objJson);
            json.put("deviceType", request.deviceType);
            json.put("deviceId", request.deviceId);
            json.put("version", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.strJson = json.toString();
        LogCatUtil.d(TAG + "--uploadContactList", request.strJson);

        return request;
    }

    /**
     * Sends one entry per cache model, pairing the first record of s_deleteClientContactList with
     * the first of s_otherClientContactList. A list with no items gives an empty array in that
     * entry.
     */
    @Override
    public RequestVo removeClientContact(String cid, String addrBookVersionSeq,
            List<ContactsCacheModel> contactsCacheModels, String version) {

        RequestVo request = new RequestVo();
        request.requestUrl = RequestUrlConstant.getInstance().REMOVE_CLIENT_CONTACTS;
        request.baseDataClass = ContactsParserModel.class;
        request.isHaveToken = true;

        JSONObject json = new JSONObject();
        JSONObject objJson = new JSONObject();

        try {

            JSONArray array = new JSONArray();

            for (int k = 0; k < contactsCacheModels.size(); k++) {

                List<ServersContactsModel> deleteClientContact = contactsCacheModels
                        .get(k).s_deleteClientContactList;

                List<ServersContactsModel> otherClientContactList = contactsCacheModels
                        .get(k).s_otherClientContactList;

                JSONArray deleteClientContactList = new JSONArray();
                JSONArray otherClientContactArry = new JSONArray();

                // As in the other client-contact builders, only index 0 is used, so each entry
                // names at most one contact to delete and one "other" contact.
                if (deleteClientContact.size() > 0) {
                    JSONObject objJson1 = getServersContactsJSONObject(deleteClientContact.get(0));
                    deleteClientContactList.put(objJson1);
                }

                if (otherClientContactList.size() > 0) {
                    JSONObject objJson2 = getServersContactsJSONObject(otherClientContactList.get(0));
                    otherClientContactArry.put(objJson2);
                }

                JSONObject objJson3 = new JSONObject();
                objJson3.put("deleteClientContactList", deleteClientContactList);
                objJson3.put("otherClientContactList", otherClientContactArry);
                array.put(objJson3);
            }

            objJson.put("list", array);
            objJson.put("cid", cid);
            objJson.put("addrBookVersionSeq", addrBookVersionSeq);
            json.put("parameter", objJson);
            json.put("deviceType", request.deviceType);
            json.put("deviceId", request.deviceId);
            json.put("version", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.strJson = json.toString();

        LogCatUtil.d(TAG + "--removeClientContact", request.strJson);
        return request;
    }

    /**
     * Deletes by id alone. The ids are sent as plain JSON strings in list order, for example
     * "contactIds":["7","9"], and an empty list sends an empty array.
     */
    @Override
    public RequestVo deleteContactsByXWContactID(long myCid, String addrBookVersionSeq,
            List<String> contactIdList, String version) {

        RequestVo request = new RequestVo();
        request.requestUrl = RequestUrlConstant.getInstance().REMOVE_CONTACTS_LIST_BY_CID;
        request.baseDataClass = ContactsParserModel.class;
        request.isHaveToken = true;

        JSONObject json = new JSONObject();
        JSONObject objJson = new JSONObject();
        JSONArray array = new JSONArray();

        try {
            // myCid is a long here, so it is sent as a JSON number, unlike the String cid used by
            // the other sync calls.
            objJson.put("cid", myCid);
            for (int i = 0; i < contactIdList.size(); i++) {
                array.put(contactIdList.get(i));
            }

            objJson.put("contactIds", array);
            objJson.put("addrBookVersionSeq", addrBookVersionSeq);
            json.put("parameter", objJson);
            // Only version is added at the top level; unlike the other sync builders, this body
            // carries no deviceType or deviceId.
            json.put("version", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.strJson = json.toString();

        LogCatUtil.d(TAG + "--removeContacts", request.strJson);
        return request;
    }

}
