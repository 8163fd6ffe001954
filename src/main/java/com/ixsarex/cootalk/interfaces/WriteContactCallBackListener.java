/*
 * Callback handed a list of contact models and a list of ids after a write.
 */
package com.ixsarex.cootalk.interfaces;

import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;

import java.util.List;

public interface WriteContactCallBackListener {
    void writeSuccess(List<ContactSortModel> contactSortModels, List<Long> waitWriteId);
}
