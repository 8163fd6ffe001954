package com.ixsarex.cootalk.http.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginResponseTest {

    @Test
    public void loginReplyDataParsesAndSurvivesTheStoredJson() throws Exception {
        String reply = "{\"code\":0,\"msg\":\"ok\",\"data\":{\"token\":\"tk-1\","
                + "\"userInfo\":{\"cid\":42,\"telNo\":\"008613800000042\",\"nick\":\"Li\","
                + "\"countryCode\":\"86\",\"password\":\"enc\",\"netBookSeq\":3},"
                + "\"appServers\":[\"http://127.0.0.1:1/\"],\"reServers\":[\"http://127.0.0.1:2\"]}}";
        // as SelfListener.getData maps the "data" object
        JSONObject result = new JSONObject(reply);
        LoginResponse login = new Gson().fromJson(result.getJSONObject("data").toString(), LoginResponse.class);

        assertEquals("tk-1", login.getToken());
        assertEquals(42L, login.getUserInfo().getCid());
        assertEquals("008613800000042", login.getUserInfo().getTelNo());
        assertEquals("enc", login.getUserInfo().getPassword());

        // SessionCache keeps it as Gson JSON in pref "loginResponse" and reads it back
        login.setReServers(Arrays.asList("http://127.0.0.1:3"));
        LoginResponse stored = new Gson().fromJson(new Gson().toJson(login), LoginResponse.class);
        assertEquals("tk-1", stored.getToken());
        assertEquals(3L, stored.getUserInfo().getNetBookSeq());
        assertEquals("http://127.0.0.1:3", stored.getReServers().get(0));
        assertTrue(stored.getUserInfo().getPhones().isEmpty());
    }
}
