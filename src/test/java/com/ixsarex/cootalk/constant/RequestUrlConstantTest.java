package com.ixsarex.cootalk.constant;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.Gson;
import com.ixsarex.cootalk.http.parser.ServerPathData;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestUrlConstantTest {

    /**
     * The server-path request goes to the configured host; the other URLs follow the server list
     * saved under "SERVER_PATH" (as GetServerPathPresenter saves it), and only after
     * clearInstance().
     */
    @Test
    public void urlsFollowSavedServerPath() {
        SharedPreferenceUtil.initialize(RuntimeEnvironment.getApplication());
        SharedPreferenceUtil prefs = SharedPreferenceUtil.getInstance();
        prefs.savePreference(RequestUrlConstant.KEY_SERVER_HOST, "http://127.0.0.1:18080/");
        RequestUrlConstant.clearInstance();

        RequestUrlConstant urls = RequestUrlConstant.getInstance();
        assertEquals("http://127.0.0.1:18080/Ucenter/getServerPath",
                urls.GET_SETVET_PATH_CONSTANT + urls.URL_REQUEST_SERVER_PATH);
        assertEquals("http://127.0.0.1:18080/Ucenter/loginByPw", urls.URL_LOGIN_BY_PW);

        ServerPathData data = new ServerPathData();
        data.appServers = Collections.singletonList("http://127.0.0.1:18081");
        data.imServers = Collections.singletonList("127.0.0.1");
        data.fileServers = Collections.singletonList("http://127.0.0.1:18082");
        prefs.savePreference("SERVER_PATH", new Gson().toJson(data));
        assertEquals("http://127.0.0.1:18080/Ucenter/loginByPw",
                RequestUrlConstant.getInstance().URL_LOGIN_BY_PW);

        RequestUrlConstant.clearInstance();
        urls = RequestUrlConstant.getInstance();
        assertEquals("http://127.0.0.1:18081/Ucenter/loginByPw", urls.URL_LOGIN_BY_PW);
        assertEquals("http://127.0.0.1:18081/Ucenter/queryFriendList",
                urls.APP_HOST + urls.URL_REQUEST_FRIENDLIST);
        assertEquals("http://127.0.0.1:18082/Ucenter/uploadChatFile", urls.UPLOAD_CHAT_FILE);
        assertEquals("http://127.0.0.1:18080/Ucenter/", urls.GET_SETVET_PATH_CONSTANT);
        assertEquals("127.0.0.1", urls.getBaseImServers());
    }
}
