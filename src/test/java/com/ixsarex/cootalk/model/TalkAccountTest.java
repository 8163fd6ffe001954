package com.ixsarex.cootalk.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;

import org.junit.Test;

public class TalkAccountTest {

    @Test
    public void logoutKeepsTheAccountAsTheOldPairInTheStoredJson() {
        SytaLorAccount account = new SytaLorAccount();
        account.setPhone("13800000001");
        account.setPassword("pw");
        String stored = new Gson().toJson(account);

        // as SettingsFragment.moveAccount does on logout
        SytaLorAccount mc = new Gson().fromJson(stored, SytaLorAccount.class);
        mc.setMcState(SytaLorAccount.change);
        mc.moveOld();
        SytaLorAccount read = new Gson().fromJson(new Gson().toJson(mc), SytaLorAccount.class);

        assertNull(read.getPhone());
        assertNull(read.getPassword());
        assertEquals("13800000001", read.getOldPhone());
        assertEquals("pw", read.getOldPassword());
    }
}
