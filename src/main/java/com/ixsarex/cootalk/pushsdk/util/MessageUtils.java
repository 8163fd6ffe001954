/*
 * Converts between ChatMessage objects and the JSON text carried in XMPP message bodies. toJson
 * writes one message as a flat object and omits null fields. parseJson reads an envelope with an
 * optional isOffline flag and a bodies array into an XmppBody holding a list of ChatMessage. Both
 * map the chat partner to the single key chatId, choosing chatTel or chatUid from the ChatType of
 * the message's chat type value.
 */
package com.ixsarex.cootalk.pushsdk.util;

import com.ixsarex.cootalk.pushsdk.bean.XmppBody;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.databasesdk.bean.ChatMessage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息相关的工具方法
 */
public class MessageUtils {

    /**
     * model转json
     */
    public static String toJson(ChatMessage chatMessage) {
        String body = "";
        try {
            JSONObject jsonbody = new JSONObject();

            // Each field is written only when non-null, so absent values produce missing keys
            // rather than JSON nulls.
            if (chatMessage.getMessageId() != null) {
                jsonbody.put("messageId", chatMessage.getMessageId());
            }
            if (chatMessage.getChatType() != null) {
                // The chat type is sent under the key messageModel, which parseJson reads back
                // into setChatType.
                jsonbody.put("messageModel", chatMessage.getChatType());
            }

            // CHAT and OFFICIAL messages take chatId from chatTel, and GROUP_CHAT from chatUid.
            // Any other type writes no chatId.
            switch (ChatType.parse(chatMessage.getChatType())) {
                case CHAT:
                    if (chatMessage.getChatTel() != null) {
                        jsonbody.put("chatId", chatMessage.getChatTel());
                    }
                    break;
                case GROUP_CHAT:
                    if (chatMessage.getChatUid() != null) {
                        jsonbody.put("chatId", chatMessage.getChatUid());
                    }
                    break;
                case OFFICIAL:
                    if (chatMessage.getChatTel() != null) {
                        jsonbody.put("chatId", chatMessage.getChatTel());
                    }
                    break;
                default:
                    break;
            }

            if (chatMessage.getMessageType() != null) {
                jsonbody.put("messageType", chatMessage.getMessageType());
            }
            if (chatMessage.getSender() != null) {
                jsonbody.put("sender", chatMessage.getSender());
            }
            if (chatMessage.getContent() != null) {
                // Content travels under the key detail, which parseJson maps back to setContent.
                jsonbody.put("detail", chatMessage.getContent());
            }
            if (chatMessage.getExt() != null) {
                jsonbody.put("ext", chatMessage.getExt());
            }

            body = jsonbody.toString();

        } catch (JSONException e) {
            body = toJson(chatMessage);
        }
        return body;
    }

    /**
     * json转model
     */
    public static XmppBody parseJson(String jsonStr) {
        XmppBody xmppBody;
        try {
            xmppBody = new XmppBody();
            ArrayList<ChatMessage> list = new ArrayList<ChatMessage>();

            // Malformed text throws JSONException. The catch then returns a fresh XmppBody and
            // discards any messages already parsed.
            JSONObject jsonBody = new JSONObject(jsonStr);

            if (jsonBody.has("isOffline")) {
                // 0 means online delivery. Any other integer, such as 1 or 2, marks the batch as
                // offline.
                xmppBody.setOffline(jsonBody.getInt("isOffline") == 0 ? false : true);
            }

            // Without a bodies key, setList is never called, so the list keeps whatever default
            // XmppBody has.
            if (jsonBody.has("bodies")) {
                JSONArray bodies = jsonBody.getJSONArray("bodies");
                for (int i = 0; i < bodies.length(); i++) {
                    // An element that is not an object throws here, which sends the whole parse to
                    // the empty-result catch.
                    JSONObject model = bodies.getJSONObject(i);
                    ChatMessage itembody = new ChatMessage();

                    if (model.has("messageId")) {
                        itembody.setMessageId(model.getString("messageId"));
                    }

                    if (model.has("messageModel")) {
                        // messageModel must be set before chatId is read, because the switch below
                        // decides from this chat type where chatId goes.
                        itembody.setChatType(model.getInt("messageModel"));
                    }

                    if (model.has("chatId")) {
                        // Same mapping as toJson. A chatId on any other chat type is ignored.
                        switch (ChatType.parse(itembody.getChatType())) {
                            case CHAT:
                                itembody.setChatTel(model.getString("chatId"));
                                break;
                            case GROUP_CHAT:
                                itembody.setChatUid(model.getString("chatId"));
                                break;
                            case OFFICIAL:
                                itembody.setChatTel(model.getString("chatId"));
                                break;
                            default:
                                break;
                        }
                    }

                    if (model.has("messageType")) {
                        itembody.setMessageType(model.getInt("messageType"));
                    }

                    // The one time value fills both the message time and the server receive time.
                    if (model.has("time"))
                        itembody.setTime(model.getLong("time"));
                    if (model.has("time"))
                        itembody.setSeverRecTime(model.getLong("time"));

                    if (model.has("sender"))
                        itembody.setSender(model.getString("sender"));
                    if (model.has("detail"))
                        itembody.setContent(model.get("detail").toString());
                    if (model.has("ext"))
                        itembody.setExt(model.get("ext").toString());
                    list.add(itembody);
                }
                xmppBody.setList(list);
            }
        } catch (JSONException e1) {
            // Any JSON error yields an empty XmppBody instead of throwing to the caller.
            xmppBody = new XmppBody();
        }
        return xmppBody;
    }

}
