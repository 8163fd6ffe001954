/*
 * Tracks one contact upload round: whether any contact changed, which starts false, and a list of
 * lock strings held for the upload. Getters return the live values, the list setter replaces the
 * list outright, and toString prints both.
 */
package com.ixsarex.cootalk.view.function.contact.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传通讯录环境 处理描述类
 */
public class UploadContactsContext {
    //联系人是否有改变
    private boolean isHaveContactChange = false;
    //联系人修改锁集合
    private List<String> uploadContactsLocks = new ArrayList<>();

    public List<String> getUploadContactsLocks() {
        return uploadContactsLocks;
    }

    public void setUploadContactsLocks(List<String> uploadContactsLocks) {
        this.uploadContactsLocks = uploadContactsLocks;
    }

    public boolean isHaveContactChange() {
        return isHaveContactChange;
    }

    public void setHaveContactChange(boolean haveContactChange) {
        isHaveContactChange = haveContactChange;
    }

    @Override
    public String toString() {
        return "UploadContactsContext{" +
            "isHaveContactChange=" + isHaveContactChange +
            ", uploadContactsLocks=" + uploadContactsLocks +
            '}';
    }
}
