/*
 * Runs contact searches and delivers results to callers on the handler's thread. The keyword
 * search methods hand the work to ContactsSearchPresenter with a fresh time-based transaction ID,
 * and the handler passes a result on only when its ID matches the latest one, so replies to stale
 * searches are dropped. First-page results go to listener and next-page results to
 * loadMoreListener. searchSystemFromDatabase instead queries the local contact table on a
 * background pool and posts the sorted list back through the same handler. The singleton keeps
 * key, ID and listeners as shared state, overwritten by each new call.
 */
package com.ixsarex.cootalk.view.function.contact.manager;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.lib.contact.util.PinYin4jUtil;
import com.ixsarex.cootalk.manager.ThreadManager;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.view.function.contact.util.ContactSortUtil;
import com.ixsarex.cootalk.view.function.search.ContactsSearchPresenter;
import com.ixsarex.cootalk.view.function.search.SearchInterface;
import com.ixsarex.cootalk.view.function.search.SearchInterfaceController;
import com.ixsarex.databasesdk.Database;
import com.ixsarex.databasesdk.bean.MCTContacts;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 联系人搜索的管理类
 */

public class ContactFilterManager {
    /**
     * 当前关键字
     */
    private String key;
    /**
     * Name matchers, tried on every model in filterAllUserNew; fetched once from
     * SearchInterfaceController in the constructor.
     */
    private SearchInterface[] searchByNameS;
    /**
     * Number matchers, tried before the name matchers only when the keyword looks like a number.
     */
    private SearchInterface[] searchByTelS;
    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that runs the
     * constructor and every callback runs there; that thread must have a Looper.
     */
    private Handler handler;

    /**
     * 联系人查询关键字对应事务ID
     */
    private String searchTransId;
    /**
     * Receives first-page results, case 0 results and database results; replaced by every search,
     * searchRecent and searchSystemFromDatabase call.
     */
    private OnFilterListener listener;
    /**
     * Receives only next-page results; set by queryMoreSearchResult.
     */
    private OnFilterListener loadMoreListener;
    private static ContactFilterManager instance;

    /**
     * Lazy creation without locking; the first caller's thread decides which Looper the handler
     * uses.
     */
    public static ContactFilterManager getInstance() {
        if (instance == null) {
            instance = new ContactFilterManager();
        }
        return instance;
    }

    /**
     * The null checks always pass on a new object, so each construction creates the handler and
     * loads both matcher arrays once.
     */
    public ContactFilterManager() {
        if (handler == null) {
            initHandler();
        }
        if (searchByNameS == null) {
            searchByNameS = SearchInterfaceController.getIntance().getSubscribeNameInterface();
        }
        if (searchByTelS == null) {
            searchByTelS = SearchInterfaceController.getIntance().getSubscribeNumberInterface();
        }
    }

    /**
     * 查询 按关键字查询 传入关键字 数据源 和监听
     *
     * @param key             查询关键字
     * @param dataOriginList  数据源
     * @param onFilterListener 监听
     */
    public void search(String key, List<ContactSortModel> dataOriginList, int inviteType, OnFilterListener
        onFilterListener) {
        this.key = key;
        this.listener = onFilterListener;
        // The current millisecond time tags this search; the presenter echoes it back and the
        // handler drops any reply with another ID, e.g. a reply tagged 1000 arriving after a newer
        // search set 1005.
        searchTransId = String.valueOf(System.currentTimeMillis());
        LogCatUtil.d("SearchContact", "开始搜索");
        ContactsSearchPresenter.getIntance().searchContactInAllContactsList(key, handler, dataOriginList, inviteType, searchTransId);
    }

    /**
     * 查询 按关键字查询 传入关键字 数据源 和监听
     *
     * @param key             查询关键字
     * @param dataOriginList  数据源
     * @param onFilterListener 监听
     */
    public void searchRecent(String key, List<ContactSortModel> dataOriginList, int inviteType, OnFilterListener
        onFilterListener) {
        this.key = key;
        this.listener = onFilterListener;
        // Shares searchTransId with search, so a recent search and a full search cancel each
        // other's pending replies.
        searchTransId = String.valueOf(System.currentTimeMillis());
        LogCatUtil.d("SearchContact", "开始搜索");
        ContactsSearchPresenter.getIntance().searchRecentInAllContactsList(key, handler, dataOriginList, inviteType, searchTransId);
    }

    /**
     * 查询更多后续联系人
     *
     * @param key             当前关键字
     * @param dataOriginList  当前全部联系人集合
     * @param onFilterListener 监听
     * @param contactsSize    当前已经找到的联系人数量
     */
    public void queryMoreSearchResult(String key, List<ContactSortModel> dataOriginList, int inviteType, OnFilterListener
        onFilterListener, int contactsSize) {
        // Reuses the ID of the latest search so next-page replies pass the handler's ID check;
        // listener is left unchanged.
        loadMoreListener = onFilterListener;

        ContactsSearchPresenter.getIntance().queryNextPage(key, handler, dataOriginList, inviteType, searchTransId, contactsSize);
    }

    /**
     * 当所有的查询对话框消失后 要重置查询内部引用
     */
    public void reSetFilterData() {
        // Clearing the ID makes the handler ignore replies still pending from earlier searches,
        // since their IDs no longer match.
        searchTransId = "";
        key = "";
        ContactsSearchPresenter.getIntance().reSetData();
    }

    /**
     * 只记录查询关键字
     *
     * @param keyWord         查询关键字
     * @param dataList        数据源
     */
    public void search(String keyWord, Handler handler, List<ContactSortModel> dataList, int inviteType) {
        // Only stores the keyword, which case 0 reports back; it starts no query and posts nothing
        // to the passed handler.
        this.key = keyWord;
        LogCatUtil.d("SearchContact", "开始搜索");
    }

    public void searchSystemFromDatabase(String keyWord, OnFilterListener
        onFilterListener) {
        // Shares listener with the keyword searches, so this replaces the callback of any pending
        // one; results from here carry no transaction ID and skip that check.
        this.listener = onFilterListener;
        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the short pool; filterContactFromDataBase returns null for an empty
                // keyword or when no rows match.
                List<ContactSortModel> list = filterContactFromDataBase(keyWord);
                List<ContactSortModel> sortList = ContactSortUtil.getInstance().sort(list);
                // Posts back to the handler's thread, where the listener is called.
                callBackContactFilter(keyWord, sortList);
            }
        });
    }

    private List<ContactSortModel> filterContactFromDataBase(String keyWord) {
        List<ContactSortModel> filterList = null;
        // An empty or null keyword skips both queries and returns null.
        if (!TextUtils.isEmpty(keyWord)) {
            if (keyWord.contains(" ")) {
                // Spaces are removed before the number test, so " 138" counts as a number keyword.
                keyWord = keyWord.replace(" ", "");
            }
            // Number path when the first character is a digit, '/' or '+'.
            if (keyWord.matches("^([0-9]|[/+]).*")) {
                // Strips hyphens and any other whitespace such as tabs: "+86-138" becomes
                // "+86138".
                String number = keyWord.replaceAll("\\-|\\s", "");
                List<MCTContacts> contactList = Database.Tables.TABLE_MCT_CONTACTS.queryLikeNumberFromLocal(number);
                if (contactList != null && contactList.size() > 0) {
                    filterList = ContactModelManager.getInstance().changeMCTContactListToContactModelList(contactList);
                }
            } else {
                // Other keywords become lowercase pinyin and are matched against letters in the
                // table.
                keyWord = PinYin4jUtil.getPinYin(keyWord).toLowerCase(Locale.CHINESE);
                List<MCTContacts> contactList = Database.Tables.TABLE_MCT_CONTACTS.queryLikeLetter(keyWord);
                if (contactList != null && contactList.size() > 0) {
                    filterList = ContactModelManager.getInstance().changeMCTContactListToContactModelList(contactList);
                }
            }
        }
        // Null also when the query returns no rows, never an empty list.
        return filterList;
    }

    /**
     * 过滤 按号码、名字和排序关键字匹配
     */
    private List<ContactSortModel> filterContact(String keyWord, List<ContactSortModel> dataOriginList) {
        // In-memory form of the same split: null for an empty keyword, otherwise a list that may
        // be empty.
        List<ContactSortModel> filterList = null;
        if (!TextUtils.isEmpty(keyWord)) {
            filterList = new ArrayList<>();
            //特殊关键字处理
            if (keyWord.matches("^([0-9]|[/+]).*")) {
                // Hyphens and whitespace are removed only for the phone check; name and sort key
                // use the raw keyword, so "138-0" matches phone 13801 but a name only if it
                // contains "138-0".
                String number = keyWord.replaceAll("\\-|\\s", "");
                for (ContactSortModel model : dataOriginList) {
                    // Models lacking a name or phone are skipped in both branches.
                    if (model.getContactName() != null && model.getPhoneNum() != null) {
                        if (model.getPhoneNum().contains(number) || model.getContactName().contains(keyWord) || model
                            .getSortKey().contains(keyWord)) {
                            filterList.add(model);
                        }
                    }
                }

            } else {//如果输入的不是特殊字符的话
                for (ContactSortModel model : dataOriginList) {
                    if (model.getPhoneNum() != null && model.getContactName() != null) {
                        keyWord = PinYin4jUtil.getPinYin(keyWord).toLowerCase(Locale.CHINESE);
                        // A model matches when its lowercased name contains the pinyin keyword, or
                        // its lowercased sort key contains it with or without spaces.
                        if (model.getContactName().toLowerCase(Locale.CHINESE).contains(keyWord)
                            || model.getSortKey().toLowerCase(Locale.CHINESE).replace(" ", "").contains(keyWord.toLowerCase
                            (Locale.CHINESE))
                            || model.getSortKey().toLowerCase(Locale.CHINESE).contains(keyWord.toLowerCase())) {
                            filterList.add(model);
                        }
                    }
                }
            }
        }
        return filterList;
    }

    /**
     * 过滤 分别遍历加入
     */
    private List<ContactSortModel> filterContactNew(String keyWord, List<ContactSortModel> dataOriginList) {
        List<ContactSortModel> filterList = null;
        // Null for an empty keyword or a null source list; otherwise matches keep source order.
        if (!TextUtils.isEmpty(keyWord) && dataOriginList != null) {
            filterList = new ArrayList<>();
            //特殊关键字处理
            if (keyWord.matches("^([0-9]|[/+]).*")) {
                // Number-looking keywords also run the telephone matchers; both branches try the
                // name matchers.
                for (int i = 0; i < dataOriginList.size(); i++) {
                    ContactSortModel model = dataOriginList.get(i);
                    if (filterAllUserNew(model, keyWord, true)) {
                        filterList.add(model);
                    }
                }
            } else {//如果输入的不是特殊字符的话
                for (int i = 0; i < dataOriginList.size(); i++) {
                    ContactSortModel model = dataOriginList.get(i);
                    if (filterAllUserNew(model, keyWord, false)) {
                        filterList.add(model);
                    }
                }
            }
        }
        return filterList;
    }

    /**
     * 初始化的Handler
     */
    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // what 1 carries a result tagged with transId and queryByPage; what 0 signals an
                // empty source or result; other values are ignored.
                switch (msg.what) {
                    case 1:
                        LogCatUtil.d("SearchContact", "搜索成功");
                        String searchTransId = msg.getData().getString("transId");
                        String searchCondition = msg.getData().getString("searchCondition");
                        // Replies from any search other than the latest are dropped here with no
                        // callback.
                        if (searchTransId.equals(ContactFilterManager.this.searchTransId)) {
                            int queryByPage = msg.getData().getInt("queryByPage");
                            // QeuryByPage routes to listener and QeuryNextPage to
                            // loadMoreListener; any other value is dropped.
                            if (queryByPage == ContactsSearchPresenter.QeuryByPage) {
                                if (listener != null) {
                                    listener.onFilterSuccess(searchCondition, (List<ContactSortModel>) msg.obj);
                                }
                            } else if (queryByPage == ContactsSearchPresenter.QeuryNextPage) {
                                if (loadMoreListener != null) {
                                    loadMoreListener.onFilterSuccess(searchCondition, (List<ContactSortModel>) msg.obj);
                                }
                            }
                        }
                        break;
                    default:
                        break;

                    case 0:
                        LogCatUtil.d("SearchContact", "传进去搜索的数据源是空滴！还是获取到的是空的？");
                        if (listener != null) {
                            // Reports the stored key with a null list and no transaction ID check,
                            // so listeners must accept a null list.
                            listener.onFilterSuccess(key, null);
                        }
                        break;
                }
            }
        };
    }

    /**
     * 具体的过滤的算法 分为2个部分 一个部分是搜索拼音 一个部分是搜索号码
     */
    private boolean filterAllUserNew(ContactSortModel sortModel, String key, boolean isMatchContactNumber) {
        boolean isFilterTrue = false;
        // A number match returns at once; otherwise the name matchers still run, so "138" can also
        // match by name.
        if (isMatchContactNumber) {//如果匹配的是联系人号码
            for (SearchInterface searchInterface : searchByTelS) {
                if (searchInterface.match(sortModel, key)) {
                    return true;
                }
            }
        }
        // The first matching name matcher ends the loop; order changes only how many run, not the
        // result.
        for (SearchInterface searchInterface : searchByNameS) {
            if (searchInterface.match(sortModel, key)) {
                isFilterTrue = true;
                break;
            }
        }
        return isFilterTrue;
    }

    /**
     * 查询的回调接口 外部依赖注入
     */
    public interface OnFilterListener {
        /**
         * 查询成功后的回调
         *
         * @param searchContent      当前的搜索框内容/搜索关键字
         * @param contactSortModels 当前找到的联系人
         */
        void onFilterSuccess(String searchContent, List<ContactSortModel> contactSortModels);
    }

    /**
     * 回调Handler
     */
    private void callBackContactFilter(final String key, final List<ContactSortModel> filterList) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogCatUtil.d("ceshi123", "开始回调UI");
                // Reads listener when the runnable runs, so a search started in between receives
                // this database result; a null listener throws here.
                listener.onFilterSuccess(key, filterList);
            }
        });
    }
}
