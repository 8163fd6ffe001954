/*
 * Test transaction that posts a countdown and then a burst of numbered text messages to one chat
 * target through SendManager.
 */
package com.ixsarex.cootalk.transact.transaction;

import com.google.gson.Gson;
import com.ixsarex.cootalk.manager.SendManager;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.transact.model.SendTestModel;
import com.ixsarex.cootalk.view.function.contact.Target;

import java.io.Serializable;
import java.util.Random;

public class SendTestTransaction extends AbstractTransaction<SendTestModel> implements Serializable{

    private static final long serialVersionUID = 7750301034700904290L;

    public SendTestTransaction(SendTestModel data) {
        super(data);
    }

    @Override
    public boolean execute() {
        try {
            Target target = getData().getTarget();
            int waitTime = getData().getTime();
            int sendCount = getData().getCount();
            ChatType chatType = target.getChatType();
            // The announcement gives the wait in seconds and the number of messages to follow.
            SendManager.getInstance().sendTextMessage(target, chatType, waitTime + "s后开始"+ sendCount +"条消息连发测试。", null);
            // the last 5 seconds are spent on the countdown below
            Thread.sleep(Math.max(0, waitTime * 1000 - 5000));
            SendManager.getInstance().sendTextMessage(target, chatType, "5", null);
            Thread.sleep(1 * 1000);
            SendManager.getInstance().sendTextMessage(target, chatType, "4", null);
            Thread.sleep(1 * 1000);
            SendManager.getInstance().sendTextMessage(target, chatType, "3", null);
            Thread.sleep(1 * 1000);
            SendManager.getInstance().sendTextMessage(target, chatType, "2", null);
            Thread.sleep(1 * 1000);
            SendManager.getInstance().sendTextMessage(target, chatType, "1", null);
            Thread.sleep(1 * 1000);
            SendManager.getInstance().sendTextMessage(target, chatType, "公布选择题答案！！！！！！", null);
            Random random = new Random(System.currentTimeMillis());
            // A count of zero or less sends no burst messages.
            for (int i = 0; i < sendCount; i++) {
                String s = "";
                // Each of the five letters is nextInt(99) % 4 added to 65, a char from A to D, so
                // a message reads like 3:BADCA.
                s += String.valueOf((char) (Math.abs(random.nextInt(99)) % 4 + 65)) + String.valueOf((char) (Math.abs(random.nextInt(99)) % 4 + 65)) + String.valueOf((char) (Math.abs(random.nextInt(99)) % 4 + 65)) + String.valueOf((char) (Math.abs(random.nextInt(99)) % 4 + 65))  + String.valueOf((char) (Math.abs(random.nextInt(99)) % 4 + 65));
                s = (i + 1) + ":" + s;
                SendManager.getInstance().sendTextMessage(target, chatType, s, null);
            }
        } catch (Exception e) {
            // An interrupted sleep or a send failure ends the run early; the item is still removed
            // because true is returned.
            e.printStackTrace();
        }
        return true;
    }

    @Override
    protected SendTestModel strToData(String dataStr) {
        return new Gson().fromJson(dataStr, SendTestModel.class);
    }
}
