/*
 * Splits and trims contact search results for display. Two lists can be merged into one, and a map
 * or list can be cut to its first three entries. A list can also be split by type into message
 * entries ("message" or "message3") and all other entries. divideList and removeDivideList test
 * the same two type values in opposite ways, so applied to one list they give two lists that
 * together hold every element exactly once. Each method builds and returns a new collection rather
 * than editing its inputs.
 */
package com.ixsarex.cootalk.view.function.search.presenter;

import android.content.Context;

import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.util.OrderMap;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.databasesdk.bean.Chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearcehRecentPresenter {
    public SearcehRecentPresenter(Context context) {
        this.context = context;
    }

    private Context context;

    /** merge the two contact lists **/
    public List<ContactSortModel> addList(List<ContactSortModel> con, List<ContactSortModel> allConList) {
        List<ContactSortModel> list = new ArrayList<>();
        // Entries from allConList come first, then those from con. A null or empty list is
        // skipped, so two null inputs give an empty list. Duplicates are kept.
        if (allConList != null && allConList.size() > 0) {
            //  先要把基础数据也 两个数据进行合并
            list.addAll(allConList);
        }
        if (con != null && con.size() > 0) {
            for (ContactSortModel con1 : con) {
                list.add(con1);
            }
        }
        return list;
    }

    /*cut out the three data to display*/
    public OrderMap<Target, Chat> cutOutMapThree(OrderMap<Target,Chat> map) {
        OrderMap<Target, Chat> cut = new OrderMap<>();
        int i=0;
        // Copies entries in the order the map's entrySet iterates and stops after the third. A map
        // with fewer than three entries is copied whole.
        for (Map.Entry<Target, Chat> entry : map.entrySet()) {
            if(i<3){
                cut.put(entry.getKey(),entry.getValue());
                i=i+1;
            }else{
                break;
            }
        }

        return cut;
    }
    /*cut out the three data to display return list*/
    public List<ContactSortModel> cutOutListThree(List<ContactSortModel> list) {
        List<ContactSortModel> listmap=new ArrayList<ContactSortModel>();
        // Both bounds are checked, so a list of 5 gives indices 0 to 2, and a list of 2 gives
        // indices 0 to 1.
        for (int i = 0; i < 3 && i < list.size(); i++) {
            listmap.add(list.get(i));

        }
     return listmap;
    }


    /**
     * 去除已头条展示的三条数据
     * @param contactSortModelList
     */
    public List<ContactSortModel> removeDivideList(List<ContactSortModel> contactSortModelList, List<ContactSortModel> listdivide) {
        List<ContactSortModel> list = new ArrayList<>();

        for (ContactSortModel contactSortModel : contactSortModelList) {
            // An entry is kept only when its type is neither exact value, which makes the result
            // the exact complement of divideList.
            if (!contactSortModel.getType().equals("message3") && !contactSortModel.getType().equals("message")) {
                list.add(contactSortModel);
            }
        }

        return list;
    }


    /*需要将消息的三条头条数据截取出来*/
    public List<ContactSortModel> divideList(List<ContactSortModel> contactSortModelList) {
        List<ContactSortModel> list = new ArrayList<>();
        for (ContactSortModel contact : contactSortModelList) {
            // The comparison is exact and case-sensitive, so only entries typed "message" or
            // "message3" get past this check.
            if (!contact.getType().equals("message") && !contact.getType().equals("message3")) {
                continue;
            }
            list.add(contact);
        }
        return list;
    }
}
