/*
 * Decides which page the web view shows and supplies native services to it. onCreate reads the
 * intent extras: the tag selects a URL builder or is loaded itself as an address. The parcelled
 * target is kept for sendRedPacketMessage, so onCreate must run first. The builders read the
 * current user from SessionCache, the token from HttpRequest and a two-letter language code, then
 * append them as query pairs to page addresses held in static fields. queryBalance and
 * sendRedPacketMessage run when the activity receives page requests and payment results.
 */
package com.ixsarex.cootalk.h5;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.sytalor.libcoobill.CooBillLibInstance;
import com.sytalor.libcoobill.ExchangeResult;
import com.sytalor.libcoobill.ICooBillSDKResult;
import com.sytalor.libcoobill.QueryBalanceResult;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.InfoCache;
import com.ixsarex.cootalk.cache.MessageCache;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.h5.CoolBillManager;
import com.ixsarex.cootalk.manager.SendManager;
import com.ixsarex.cootalk.model.BonusInfo;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.model.message.BonusMessage;
import com.ixsarex.cootalk.presenter.BasePresenter;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.databasesdk.bean.ChatMessage;

/**
 * H5页面加载
 */

public class LoadWebViewPresenter extends BasePresenter {

    private static final String TAG = "LoadWebViewPresenter";

    // 线上
    public static String SERVER_URL = "http://online.carrier.example/user_app/"; // 酷币服务器地址
    public static String SERVER_BIND_URL = "http://online.carrier.example/online/mobile/";//绑定分机号码地址
    // 测试
    public static String TEST_SERVER_BIND_URL = "http://172.18.3.39:8081/user/mobile/";//绑定分机号码地址
    public static String TEST_SERVER_URL = "http://172.18.3.54:8080/user_app/"; // 酷币服务器地址

    /**
     * These static strings are concatenated once when the class is initialised, so reassigning a
     * base field later does not change addresses already built from it.
     */
    public static String BIND_SUBACCOUNT_COM_URL = SERVER_BIND_URL + "goto_bind-login.do?";//绑定分机号码页面地址

    /**
     * Addresses that end in ? let the builders append name=value pairs directly.
     */
    public static String SECURITY_URL = "file:///android_asset/www/accountsecurity/page/accountSecurity/index.html?";//帐户安全页面地址
    public static String FORGET_PWD_URL = SERVER_URL + "page/userCenter/retrieve-password.html";//忘记密码页面地址
    public static String PERSONAL_INFO_COM_URL = SERVER_URL + "page/userCenter/men-info.html";//个人信息页面地址
    public static String CREATE_PACKET_FILE_URL = "file:///android_asset/www/bonus/bonus/createBonus.html?";//创建红包页面地址
    public static String OPEN_PACKET_FILE_URL = "file:///android_asset/www/bonus/bonus/openBonus.html?";//拆红包页面地址

    public static String BONUS_SERVER_BASE_URL_BY_SERVICE = "http://203.0.113.43/";

    // Mi106 设备从服务器加载页面，其他设备加载本地页面
    public static String BONUS_SERVER_BASE_URL = android.os.Build.DEVICE.equalsIgnoreCase("Mi106") ? "http://203.0.113.43/" : "file:///android_asset/www/";

    //创建发送手气红包url
    public static String CREATE_LOTTERY_PACKET_URL = BONUS_SERVER_BASE_URL + "bonus/bonus/createBonus.html?";
    //创建发送普通红包url
    public static String CREATE_BASIC_PACKET_URL = BONUS_SERVER_BASE_URL + "bonus/basicBonus/createBonus.html?";
    //拆手气红包页面地址
    public static String OPEN_LOTTERY_PACKET_URL = BONUS_SERVER_BASE_URL + "bonus/bonus/openBonus.html?";
    //拆普通红包页面地址
    public static String OPEN_BASIC_PACKET_URL = BONUS_SERVER_BASE_URL + "bonus/basicBonus/openBonus.html?";
    //查询手气红包页面地址
    public static String CHECK_LOTTERY_PACKET_URL = BONUS_SERVER_BASE_URL + "bonus/bonus/queryCurrentBonus.html?";
    //查询普通红包页面地址
    public static String CHECK_BASIC_PACKET_URL = BONUS_SERVER_BASE_URL + "bonus/basicBonus/queryCurrentBonus.html?";

    /**
     * Like the other bonus pages, this is resolved against BONUS_SERVER_BASE_URL. It therefore
     * points at a server on the one matching device name and at bundled assets everywhere else.
     */
    public static String MY_WALLET_SETTING = BONUS_SERVER_BASE_URL + "bonus/settings/wallet-index.html?";
    /**
     * Used for intent extras, resources and toasts, and to call back into the page.
     */
    private LoadWebViewActivity activity;
    /**
     * Parcelled chat target from the launching intent. It is null until onCreate and is read by
     * createRedPacketUrl and sendRedPacketMessage.
     */
    private Target target;

    public LoadWebViewPresenter(LoadWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        String url = null;
        // Initialises the wallet manager with the configured server list before any page can ask
        // for a balance.
        CoolBillManager.getInstance(activity).init(RequestUrlConstant.getInstance().getBaseCoobillServers());
        // The extras bundle is dereferenced without a check, so the launching intent has to carry
        // extras.
        Bundle data = activity.getIntent().getExtras();
        String tag = data.getString("tag");                 // TAG CODE
        target = data.getParcelable("target");              // 传输目标
        final String messageId = data.getString("messageId");// 消息唯一Id
        String detail = data.getString("detail");         // 收到消息时需要的消息体

        // With no tag there is nothing to show, so the screen closes without loading a page.
        if (tag == null) {
            activity.finish();
        } else {
            Log.d(TAG, "tag : " + tag);
            switch (tag) {
                case "basic_red_packet":      // 发送普通红包
                    // Both packet cases read target, so these tags need the target extra. Group
                    // chats are detected here and passed on as isGroup.
                    url = createRedPacketUrl(2, 2, target, target.getChatType() == ChatType.GROUP_CHAT);
                    break;
                case "open_red_packet":       // 接收普通红包
                    BonusMessage bonusMessage= new Gson().fromJson(detail,BonusMessage.class);
                    // detail carries the received BonusMessage as JSON, and messageId is used to
                    // look up the sender's display name.
                    url = openRedPacketUrl(2, bonusMessage, messageId ,target.getChatType() == ChatType.GROUP_CHAT);
                    LogCatUtil.d(TAG, url);
                    break;
                case "query_my_wallet":       // 我的钱包
                    url = queryMyWalletUrl();
                    break;
                case "account_security":      // 账户安全
                    url = createAccountSecurityUrl();
                    break;
                default:                      // 其他情况直接把tag当作地址加载
                    // Any other tag is loaded unchanged, for example a complete page address
                    // supplied by the caller.
                    url = tag;
                    break;
            }
            Log.d(TAG, "H5 url : " + url);
            activity.loadUrl(url);
        }
    }

    /**
     * 查询余额
     */
    public void queryBalance() {
        // Asks the wallet library for the current user's balance. The result arrives in deal,
        // which answers the page's balanceResult handler on every path.
        CooBillLibInstance.getInstance(activity).toQueryBalance(SessionCache.getInstance().getUserId(), null, new ICooBillSDKResult() {
            @Override
            public void deal(ExchangeResult resultData) {
                if(resultData != null && resultData.getResult() == QueryBalanceResult.Query_SUCCESS.toInt()){
                    // On success the basicAmt value is passed as the page data. On a null result
                    // or any other code, a toast is shown and the page gets "0".
                    activity.callHandler("balanceResult",(String) resultData.getReturnObject("basicAmt"));
                }else{
                    ToastUtil.getInstance(activity).showToast(R.string.query_error);
                    activity.callHandler("balanceResult","0");
                }
            }
        });
    }

    /**
     * 发送一条红包消息
     * @param info
     */
    public void sendRedPacketMessage(BonusInfo info) {
        // Group packets produce no message here. For other targets the message is always sent with
        // ChatType.CHAT, official accounts included.
        if (target.getChatType() != ChatType.GROUP_CHAT) {
            BonusMessage bonusMessage = new BonusMessage();
            // The amount is turned into a string by concatenation, so 5 becomes "5". applyId
            // carries the bonusId, which openRedPacketUrl later sends back as bonusId.
            bonusMessage.setAmount("" + info.getParam().getBonusPacketPayInfo().getAmount());
            bonusMessage.setBonusDesc(info.getParam().getBonusPacketPayInfo().getPayDesc());
            bonusMessage.setApplyId(info.getParam().getBonusPacketPayInfo().getBonusId());
            SendManager.getInstance().sendBonusMessage(target, ChatType.CHAT, bonusMessage);
        }
    }

    /**
     * 创建红包 拼装参数
     *
     * @param currency         货币类型
     * @param bonusType        红包类型    2-普通红包
     * @param target           红包群组或者好友
     * @param isGroup          是否群红包
     * @return
     */
    private String createRedPacketUrl(int currency, int bonusType, Target target, boolean isGroup) {
        // Only bonusType 2 selects a page address, and onCreate always passes 2.
        StringBuilder sb = new StringBuilder();
        // 根据红包类型 拼装对应的H5页面地址
        switch (bonusType) {
            case 2:
                // 普通红包
                sb.append(CREATE_BASIC_PACKET_URL);
                break;
        }
        // Example: a group target with currency 2 and bonusType 2 yields
        // bonusType=2&bizType=2&moneyType=2 after the user fields. For a one-to-one chat,
        // bonusType becomes 1. The phone number is sent both as creatorPhoneNo and as cootel.
        sb.append("language=").append(getLanguage()).append("&creatorId=").append(SessionCache.getInstance().getMyselfUserInfo().getCid())
                .append("&creatorPhoneNo=").append(SessionCache.getInstance().getMyselfUserInfo().getTelNo()).append("&userName=")
                .append(SessionCache.getInstance().getMyselfUserInfo().getNick()).append("&bonusType=")
                .append(isGroup ? 2 : 1).append("&bizType=")
                .append(bonusType).append("&moneyType=")
                .append(currency).append("&cootel=")
                .append(SessionCache.getInstance().getMyselfUserInfo().getTelNo()).append("&token=")
                .append(HttpRequest.getInstance().getToken());

        // Single and official targets are addressed by phone number and groups by uid; any other
        // chat type adds no bonusTarget.
        switch (target.getChatType()) {
            case CHAT:
                // 对个人发送红包
                sb.append("&bonusTarget=").append(target.getTelNo());
                break;
            case GROUP_CHAT:
                // 群发红包
                sb.append("&bonusTarget=").append(target.getUid());
                break;
            case OFFICIAL:
                // 对订阅号发送红包
                sb.append("&bonusTarget=").append(target.getTelNo());
                break;
        }
        return sb.toString();
    }


    /**
     * 拆红包 拼装参数
     * @param bonusType     红包类型
     * @param bonusMessage  收到的红包消息体
     * @param messageId     用来查找红包发送者的消息Id
     * @param isGroup       是否群红包
     * @return
     */
    private String openRedPacketUrl(int bonusType, BonusMessage bonusMessage,String messageId, boolean isGroup) {
        // 根据红包类型 拼装对应的H5页面地址
        StringBuilder sb = new StringBuilder();
        switch (bonusType) {
            case 2:
                // 普通红包
                sb.append(OPEN_BASIC_PACKET_URL);
                break;
        }

        //获取消息相关
        String userName = "";
        // userName falls back in steps: it stays empty when the message is not cached and becomes
        // the sender id when it is. It becomes the profile name when InfoCache also holds that
        // sender's profile.
        ChatMessage message =  MessageCache.getInstance().query(messageId);
        if(message!= null){
            userName = message.getSender();
            Target target = Target.obtain(null,message.getSender(),ChatType.CHAT);
            final UserProfileInfo mUserProfileInfo = InfoCache.getInstance().getUserInfo(target);
            if(mUserProfileInfo!= null){
                userName =  InfoCache.getName(mUserProfileInfo);
            }
        }

        // Identifies the receiver by the session uid and phone number, and the packet by the
        // applyId from the original BonusMessage.
        sb.append("language=").append(getLanguage()).append("&bonusId=").append(bonusMessage.getApplyId()).append("&getorSubsId=")
                .append(SessionCache.getInstance().getUid()).append("&getorPhoneNo=").append(SessionCache.getInstance().getTelNo())
                .append("&userName=").append(userName);

        return sb.toString();
    }

    /**
     * 进入我的钱包
     * @return
     */
    private String queryMyWalletUrl() {
        // Unlike the open page, this uses the profile's cid as getorSubsId, and the phone number
        // is sent twice.
        return MY_WALLET_SETTING + "language=" + getLanguage() + "&getorSubsId=" + SessionCache.getInstance().getMyselfUserInfo().getCid() + "&userName="+SessionCache.getInstance().getMyselfUserInfo().getNick()+"&cootel="+ SessionCache.getInstance().getMyselfUserInfo().getTelNo() + "&getorPhoneNo=" + SessionCache.getInstance().getMyselfUserInfo().getTelNo()
                ;
    }

    /**
     * 创建帐户安全前往地址
     *
     * @return
     */
    private String createAccountSecurityUrl() {
        // Only the language and the user's full phone number are passed to the local security
        // page.
        return SECURITY_URL + "language=" + getLanguage() + "&fullNum=" + SessionCache.getInstance().getMyselfUserInfo().getTelNo();
    }


    /**
     * 获取语言码
     *
     * @return
     */
    private String getLanguage() {
        // Maps the locale's country, not its language: CN and TW give zh, while everything else,
        // US and UK included, gives en. A zh locale with country HK would therefore get en.
        String curLanguage = "en";

        switch (activity.getResources().getConfiguration().locale.getCountry()) {
            case "CN":
                curLanguage = "zh";
                break;
            case "TW":
                curLanguage = "zh";
                break;
            case "US":
                curLanguage = "en";
                break;
            case "UK":
                curLanguage = "en";
                break;
            default:
                curLanguage = "en";
                break;
        }
        return curLanguage;
    }
}
