/*
 * Filters a caller-supplied contact list against typed search text on one background worker thread
 * and posts the matches to an Android Handler. A public search call goes through
 * buildSearchCondition. That method either defers the request, when it extends a same-type search
 * that is still running, or records it and submits a runnable. The runnable narrows the candidates
 * using earlier cached matches and tests each contact with the matcher arrays from
 * SearchInterfaceController. It sends a first page early, stores a snapshot in pageContactsMap and
 * sends the final result. It then replays any deferred request, and queryNextPage later serves the
 * stored remainder.
 */
package com.ixsarex.cootalk.view.function.search;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.utils.LogCatUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 联系人搜索
 *
 */
public class ContactsSearchPresenter {
	public static final int QeuryByPage = 1;// not final page
	public static final int QeuryByNoPage = 0;// has no page, only one page
	public static final int QeuryNextPage = 2;// Query next page data
	/**
	 * Once this many matches are found, the runnable sends them to the UI as an early first page;
	 * with 75 matches, for example, the UI gets 30 first and then all 75 at the end.
	 */
	private static final int Page_size = 30;
	/**
	 * A recent search reaches no page boundary unless it finds 100000 matches, so it normally
	 * posts only its final result.
	 */
	private static final int Page_size_recent = 100000;
	public static final String KeyQeuryByPage = "queryByPage";// 分页查询
	public static final String KeyPageMore = "pageMore";// 是否还有
	/**
	 * Matcher arrays are fetched lazily on the first search of each kind; the phone-number array
	 * is shared by contacts and recent searches.
	 */
	private SearchInterface[] searchByNameS, searchByTelS, searchRecentByNameS;
	private List<ContactSortModel> allContactsList = new ArrayList<ContactSortModel>();
	/**
	 * Matches and text of the search that seeded this cache, either the first search after a reset
	 * or any one-character search; later inputs containing that text are filtered from these
	 * matches only.
	 */
	private List<ContactSortModel> firstSearchMatched = new ArrayList<ContactSortModel>();
	private String firstSearchCondition = "";
	private boolean isFirstSearch = true;
	/**
	 * Matches of the most recently finished search, paired with lastSearchFinishedCondition, used
	 * to narrow any input that extends it.
	 */
	private List<ContactSortModel> lastSearchMatched = new ArrayList<ContactSortModel>();// 上一次搜索成功的结果 
	private String lastSearchFinishedCondition = "";
	/**
	 * Text of the last accepted search, compared with new input to decide deferral and with
	 * queryNextPage text to decide paging.
	 */
	private String lastSearchCondition = "";
	private long lastSearchTime = -1;
	/**
	 * Two minutes, counted from lastSearchTime, which is set only when the first-search cache is
	 * written; after that a search scans the full list again.
	 */
	private final long LastSearchTimeOut = 120000l;
	private int lastSearchResult = 0;// 0, searching, 1, finished
	private static final int LastSearchResult_finished = 1;
	private MyRunnable myRunnable;
	private MyRecentRunnable myRecentRunnable;
	/**
	 * Snapshots for searches that found at least one page of matches, keyed by the search text as
	 * lowercased by the public search methods; an entry is removed once queryNewPageToUi reads it.
	 */
	private Map<String,List<ContactSortModel>> pageContactsMap = new HashMap<String,List<ContactSortModel>>();

	public int lastSearchType = -1; // Type of the last search.
	/**
	 * True only for the first search after a type change, which forces a full-list scan.
	 */
	private boolean getAllData = false;
	private ThreadPoolExecutor executor = null;
	private static ContactsSearchPresenter callpresenter;
	private ContactsSearchPresenter() {}
	//提升效率，保存最后一条搜索记录
	private String newInputSearchCondition = "";
	/**
	 * The most recent deferred request; each new deferral overwrites it, so only the last input
	 * typed is replayed.
	 */
	private Handler lastestSearchHandler;
	private List<ContactSortModel> lastestSearchList = new ArrayList<ContactSortModel>();
	private int lastestSearchType = -1;
	private String lastestSearchTransId = "";
	/**
	 * Lazily creates the one instance that holds all the caches above; callers share it.
	 */
	public static ContactsSearchPresenter getIntance() {
		if (callpresenter == null) {
			callpresenter = new ContactsSearchPresenter();
		}
		return callpresenter;
	}
	
	public void clearLastSearchCondition(){
	};

	public void searchContactInAllContactsList(String newInput,
			Handler resultHander,
			List<ContactSortModel> theFilterList, int type, String transId) {
		// Input is lowercased here, so conditions, page keys and replayed requests all use
		// lowercase text.
		boolean canSearch = buildSearchCondition(newInput.toLowerCase(), resultHander,theFilterList,type, transId);
		if(canSearch){
			startToSearch(lastSearchCondition, resultHander,transId);
		}
	};

	public void searchRecentInAllContactsList(String newInput,
			Handler resultHander,
			List<ContactSortModel> theFilterList, int type, String transId) {
				// As with the contacts search, nothing is sent to the handler when the search is
				// deferred.
				boolean canSearch = buildSearchCondition(newInput.toLowerCase(), resultHander,theFilterList,type, transId);
				if(canSearch){
					startToSearchRecent(lastSearchCondition, resultHander,transId);
				}
			};
	/**
	 * 搜索条件判断，初始化，加入队列等
	 * @param newInput
	 * @param resultHander
	 * @param theFilterList
	 * @param type
	 * @param transId
	 * @return 是否需要进行搜索
	 */
	private boolean buildSearchCondition(String newInput,
			Handler resultHander,
			List<ContactSortModel> theFilterList, int type, String transId) {
		boolean result = false;//默认不进行搜索
		// Same type: a new input that extends a still-running search is stashed instead of queued.
		// For example, with "ab" running, typing "abc" defers "abc" until "ab" finishes; an input
		// that does not extend it drops any stash and is queued.
		if (type == lastSearchType) {// The same type search between lastType
			if(!TextUtils.isEmpty(lastSearchCondition) && !TextUtils.isEmpty(newInput)){
				if (newInput.contains(lastSearchCondition)) {
					if(lastSearchResult != LastSearchResult_finished){
						saveLastSearchCondition(newInput, resultHander, theFilterList, type, transId);
						return result;
					}
				}else{
					// clean 
					clearLastSearch();
					
				}
			}
			// Lets this search narrow from cached matches.
			getAllData = false;
		} else {// Different then reset.
			// A new type invalidates every cache, and the first search of it scans the full list.
			resetSearchCache();
			getAllData = true;
			lastSearchType = type;
		}
		// The list is kept as given, not copied, and becomes the full-scan source for the
		// runnable.
		allContactsList = theFilterList;
		lastSearchCondition = newInput;
		result = true;
		return result;
	}
	// 执行所有联系人搜索
	private void startToSearch(String completeSearchCondition,Handler resultHander, String transId) {
		if (searchByNameS == null) {
			searchByNameS = SearchInterfaceController.getIntance()
					.getSubscribeNameInterface();
		}
		if (searchByTelS == null) {
			searchByTelS = SearchInterfaceController.getIntance()
					.getSubscribeNumberInterface();
		}
		// One fixed thread with an unbounded queue, so searches run in order and submissions queue
		// up rather than being rejected while the pool runs.
		if (executor==null) {
			executor = new ThreadPoolExecutor(1, 1, 3, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(),
					Executors.defaultThreadFactory(), new ThreadPoolExecutor.AbortPolicy());
		}
		// Only the latest runnable is referenced; earlier submissions still run from the queue in
		// order.
		myRunnable = new MyRunnable(completeSearchCondition,resultHander,transId);
		executor.submit(myRunnable);
	}
	// 执行最近联系人搜索
	private void startToSearchRecent(String completeSearchCondition,Handler resultHander, String transId) {
		// Works like startToSearch but with the recent-name matchers; both kinds share one
		// executor, so contacts and recent searches run in submission order.
		if (searchRecentByNameS == null) {
			searchRecentByNameS = SearchInterfaceController.getIntance()
					.getRecentSubscribeNameInterface();
		}
		if (searchByTelS == null) {
			searchByTelS = SearchInterfaceController.getIntance()
					.getSubscribeNumberInterface();
		}
		if (executor==null) {
			executor = new ThreadPoolExecutor(1, 1, 3, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(),
					Executors.defaultThreadFactory(), new ThreadPoolExecutor.AbortPolicy());
		}
		myRecentRunnable = new MyRecentRunnable(completeSearchCondition,resultHander,transId);
		executor.submit(myRecentRunnable);
	}
	
	/**
	 * 保存最后一条搜索记录
	 * @param newInput
	 * @param resultHander
	 * @param theFilterList
	 * @param type
	 * @param transId
	 */
	private void saveLastSearchCondition(String newInput,
			Handler resultHander,
			List<ContactSortModel> theFilterList, int type, String transId){
		//use last condition
		newInputSearchCondition = newInput;
		lastestSearchHandler = resultHander;
		// The list is copied because the caller may change its own list before the replay runs.
		lastestSearchList.clear();
		if (theFilterList!=null && theFilterList.size()>0){
			lastestSearchList.addAll(theFilterList);
		}
		lastestSearchType = type;
		lastestSearchTransId = transId;
	}
	/**
	 * Different then reset
	 */
	private void resetSearchCache(){
		reSetData();
		firstSearchCondition = "";
		lastSearchCondition = "";
		lastSearchFinishedCondition = "";
		clearLastSearch();
	}
	/**
	 * Drops the deferred request without running it.
	 */
	private void clearLastSearch(){
		newInputSearchCondition = "";
		lastestSearchHandler = null;
		lastestSearchList.clear();
		lastestSearchType = -1;
		lastestSearchTransId = "";
	}
	/**
	 * 一次搜索完成，继续最后一次搜索
	 */
	private void searchLastRequest(String completeSearchCondition){
		// Replays the stashed input only if it differs from the search just finished, and clears
		// the stash either way. The replay is submitted from the worker thread, so it runs after
		// the current runnable ends and is not deferred again, because this search is already
		// marked finished.
		if (!TextUtils.isEmpty(newInputSearchCondition)){
			if (!newInputSearchCondition.equals(completeSearchCondition)){
				searchContactInAllContactsList(newInputSearchCondition, lastestSearchHandler, new ArrayList<ContactSortModel>(lastestSearchList), lastestSearchType, lastestSearchTransId);
			}
			clearLastSearch();
		}
	}
	private void searchLastRequestRecent(String completeSearchCondition){
		if (!TextUtils.isEmpty(newInputSearchCondition)){
			if (!newInputSearchCondition.equals(completeSearchCondition)){
				searchRecentInAllContactsList(newInputSearchCondition, lastestSearchHandler, new ArrayList<ContactSortModel>(lastestSearchList), lastestSearchType, lastestSearchTransId);
			}
			clearLastSearch();
		}
	}
	
	/**
	 * search  page data
	 * @param completeSearchCondition
	 * @param notifyUi
	 * @param result
	 */
	private synchronized void addPageRecord(String completeSearchCondition, boolean notifyUi, List<ContactSortModel> result){
		// Only snapshots taken after the first page was sent are stored; a copy is stored so that
		// the runnable's later additions do not change it.
		if (!notifyUi){
			//save data
			if (pageContactsMap.get(completeSearchCondition)==null){
				pageContactsMap.put(completeSearchCondition, new ArrayList<ContactSortModel>(result));
			}else{
				pageContactsMap.remove(completeSearchCondition);
				pageContactsMap.put(completeSearchCondition, new ArrayList<ContactSortModel>(result));
			}
		}
		
	}
	// 优化中局部搜索
	private synchronized List<ContactSortModel> getSearchContactsList(String searchCondition){
		// 如果搜索条件是以单个0开头，则每次都从头搜起
		if (TextUtils.isEmpty(searchCondition)|| TextUtils.isEmpty(firstSearchCondition) || getAllData || isStartWithOneZero(searchCondition) ||(System.currentTimeMillis()-lastSearchTime>LastSearchTimeOut)) {
			return allContactsList;
		}else if(searchCondition.contains(lastSearchFinishedCondition)){
			return lastSearchMatched;
		}else if (searchCondition.contains(firstSearchCondition)) {
			return firstSearchMatched;
		} else {
			return allContactsList;
		}
	}
	// 保存搜索结果，供后续局部搜索
	private synchronized boolean setSearchContactsResultList(String searchCondition,
			List<ContactSortModel> searchResult) {
		if (!TextUtils.isEmpty(searchCondition)) {
			// The first search after a reset seeds this cache and every one-character search
			// refreshes it, which also restarts the timeout.
			if (isFirstSearch || searchCondition.length() == 1) {
				firstSearchMatched = searchResult;
				firstSearchCondition = searchCondition;
				lastSearchTime = System.currentTimeMillis();
			}
			lastSearchFinishedCondition = searchCondition;
			lastSearchMatched = searchResult;
			// Marks the search finished, so a same-type extending input is no longer deferred.
			lastSearchResult = LastSearchResult_finished;
		}
		return true;
	}

	// 清空缓存
	public void reSetData() {
		// Drops page snapshots and makes the next finished search reseed the first-search cache.
		pageContactsMap.clear();
		isFirstSearch = true;
	}

	// 搜索结果通知UI
	private void sendSearchResultToUi(List<ContactSortModel> result, int queryByPage,
			String searchCondition, String transId,int pageMore,
			Handler resuHandler) {
		// what is 1 for results; obj holds the list, and the bundle carries the text, transId, the
		// pageMore flag and the paging mode.
		Message msg = Message.obtain();
		msg.what = 1;
		msg.obj = result;
		Bundle bundle = new Bundle();
		bundle.putString("searchCondition", searchCondition);
		bundle.putString("transId", transId);
		bundle.putInt(KeyPageMore, pageMore);
		bundle.putInt(KeyQeuryByPage, queryByPage);
		msg.setData(bundle);
		resuHandler.sendMessage(msg);
	}

	private boolean filterAllUserNew(ContactSortModel contactPO,
			String searchCondition, boolean isNumber) {
		boolean result = false;
		// Number-looking input tries the number matcher first; any input that no number matcher
		// accepts falls back to the name matchers, and the first matcher that returns true ends
		// the test.
		if (isNumber){
			for (SearchInterface searchInterFace : searchByTelS) {
				if (searchInterFace.match(contactPO, searchCondition)) {
					result = true;
					break;
				}
			}
		}
		// 号码未匹配时继续按名称匹配
		if (!result){
			for (SearchInterface searchInterFace : searchByNameS) {
				if (searchInterFace.match(contactPO, searchCondition)) {
					result = true;
					break;
				}
			}
		}
		return result;
	}
	private boolean filterRecentAllUserNew(ContactSortModel contactPO,
			String searchCondition, boolean isNumber) {
		boolean result = false;
		if (isNumber){
			for (SearchInterface searchInterFace : searchByTelS) {
				if (searchInterFace.match(contactPO, searchCondition)) {
					result = true;
					break;
				}
			}
		}
		// 号码未匹配时继续按名称匹配
		if (!result){
			// Same flow as filterAllUserNew, but using the recent-name matchers.
			for (SearchInterface searchInterFace : searchRecentByNameS) {
				if (searchInterFace.match(contactPO, searchCondition)) {
					result = true;
					break;
				}
			}
		}
		return result;
	}
	/**
	 * query specified page data
	 * @param searchText
	 * @param resuHandler
	 * @param contactsList
	 * @param type
	 * @param transId
	 * @param currentSize
	 */
	public void queryNextPage(String searchText,Handler resuHandler,List<ContactSortModel> contactsList,int type,String transId,int currentSize){
		try{
			// Same type and same text, ignoring case, means stored results can be served; any
			// other request, or an exception here, starts a new search instead.
			if (type == lastSearchType && searchText.equalsIgnoreCase(lastSearchCondition)) {
				queryNewPageToUi(searchText, resuHandler, type, transId, currentSize);
				return;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		searchContactInAllContactsList(searchText, resuHandler,contactsList,type, transId);
	}
	/**
	 * notice ui page change
	 * @param searchCondition
	 * @param resuHandler
	 * @param type
	 * @param transId
	 * @param result
	 */
	private void notifyNewPageToUi(String searchCondition,Handler resuHandler,int type,String transId,List<ContactSortModel> result){
		// Sends a copy of the matches so far, so the runnable's later additions do not change the
		// list the UI received.
		List<ContactSortModel> nextPageContacesList = new ArrayList<ContactSortModel>();
		// 获取下一页数据
		synchronized (this) {
			nextPageContacesList.addAll(result);
		}
		sendSearchResultToUi(nextPageContacesList, ContactsSearchPresenter.QeuryByPage, searchCondition, transId, ContactsSearchPresenter.QeuryByPage, resuHandler);
	}
	/**
	 * query next page data
	 * @param searchCondition
	 * @param resuHandler
	 * @param type
	 * @param transId
	 * @param currentSize
	 */
	public void queryNewPageToUi(String searchCondition,Handler resuHandler,int type,String transId,int currentSize){
		List<ContactSortModel> nextPageContacesList = new ArrayList<ContactSortModel>();
		// 获取下一页数据
		synchronized (this) {
			// Returns the entries after those the UI already holds, so a 75-entry snapshot with
			// currentSize 30 sends 45. The snapshot is then removed, so a repeat request for the
			// same text gets an empty list.
			List<ContactSortModel> result = pageContactsMap.get(searchCondition.toLowerCase());
			if (result!=null &&  result.size()>currentSize){
				nextPageContacesList.addAll(result.subList(currentSize, result.size()));
			}
			pageContactsMap.remove(searchCondition.toLowerCase());
		}
		// pageMore carries lastSearchResult: 0 while the search still runs, 1 once it has
		// finished.
		sendSearchResultToUi(nextPageContacesList, ContactsSearchPresenter.QeuryNextPage, searchCondition, transId, lastSearchResult, resuHandler);
	}
	public boolean isNumber(String searchContent){
		// True when the text starts with a digit, '/' or '+', such as "+86" or "5", but not "a5".
		return searchContent.matches("^([0-9]|[/+]).*");
	}
	private boolean isStartWithOneZero(String srcString){
		boolean result = false;
		// "012" and "0" give true, while "0012" gives false.
		if (srcString.startsWith("0") && !srcString.startsWith("00")){
			result = true;
		}
		return result;
	}
	private class MyRunnable implements Runnable {
		String searchText;
		Handler handler;
		String transId;
		
		public MyRunnable(String searchText,Handler handler,String transId){
			this.searchText = searchText;
			this.handler = handler;
			this.transId = transId;
		}
		
		@Override
		public void run() {
			Message msg = Message.obtain();
			boolean notifyUi = true;
			// Marked as running, so same-type inputs that extend this one are deferred until its
			// results are cached.
			lastSearchResult = 0;
			List<ContactSortModel> searchResult = new ArrayList<ContactSortModel>();
			boolean trueIsNumber = isNumber(searchText);
			LogCatUtil.d("sssssssssssssss", trueIsNumber+"；"+searchText);
			List<ContactSortModel> searchContactsList = getSearchContactsList(searchText);
			// No candidates: what 0 is sent with no data and the condition is cleared, so the next
			// same-type input is neither deferred nor compared with this one.
			if (searchContactsList == null || searchContactsList.size() == 0) {
				msg.what = 0;
				handler.sendMessage(msg);
				lastSearchCondition = "";
				return;
			}else{
				LogCatUtil.d("search ", "search starttttttttttt===" + searchContactsList.size()+" searchCondition= "+searchText);
				int i = 0;
				for (ContactSortModel contactPO : searchContactsList) {
					if (filterAllUserNew(contactPO, searchText, trueIsNumber)) {
						searchResult.add(contactPO);
						i++;
						// At the first multiple of Page_size the matches so far go to the UI; at
						// each later multiple, and at the end, a snapshot is stored for paging
						// instead.
						if (i%Page_size==0) {
							getIntance().addPageRecord(searchText, notifyUi, searchResult);
							if (notifyUi){
								getIntance().notifyNewPageToUi(searchText, handler, getIntance().lastSearchType, transId, searchResult);
							}
							notifyUi=false;
							
						} 
					}
				}
				getIntance().addPageRecord(searchText, notifyUi, searchResult);
				LogCatUtil.d("search ", "search endddddddddddddddd===" + searchResult.size() + " transId = " + transId+" searchCondition= "+searchText);
				// QeuryByNoPage when the matches exceed one page, otherwise QeuryByPage.
				int queryByPage = searchResult.size()>Page_size?QeuryByNoPage:QeuryByPage;
				sendSearchResultToUi(searchResult, queryByPage, searchText, transId, QeuryByPage, handler);
				// Results are cached only after they are sent, and isFirstSearch is cleared here,
				// so the next search can narrow from these matches.
				getIntance().setSearchContactsResultList(searchText, searchResult);
				isFirstSearch = false;
				searchLastRequest(searchText);
			}
		}

		/**
		 * Rewrites number prefixes: "+49" becomes "0049", "0123" becomes "123" and "0049" becomes
		 * "+49". A lone "0", other numbers and non-number text give an empty string.
		 */
		private String changeSpecialNumber(String searchText, boolean trueIsNumber) {
			String trueCondition = "";
			if (trueIsNumber){
				if (searchText.startsWith("+")) {
					trueCondition = searchText.replaceFirst("\\+", "00");
				}else if(searchText.startsWith("0") && searchText.length()>1 && !searchText.startsWith("00")){
					trueCondition = searchText.replaceFirst("0", "");
				}else if (searchText.startsWith("00")) {
					trueCondition = searchText.replaceFirst("00", "+");
				}
			}
			return trueCondition;
		}
	}
	/**
	 * Same flow as MyRunnable, using the recent-name matchers and Page_size_recent, then replays
	 * any deferred recent request.
	 */
	private class MyRecentRunnable implements Runnable {
		String searchText;
		Handler handler;
		String transId;
		
		public MyRecentRunnable(String searchText,Handler handler,String transId){
			this.searchText = searchText;
			this.handler = handler;
			this.transId = transId;
		}
		
		@Override
		public void run() {
			Message msg = Message.obtain();
			boolean notifyUi = true;
			lastSearchResult = 0;
			List<ContactSortModel> searchResult = new ArrayList<ContactSortModel>();
			boolean trueIsNumber = isNumber(searchText);
			LogCatUtil.d("sssssssssssssss", trueIsNumber+"");
			List<ContactSortModel> searchContactsList = getSearchContactsList(searchText);
			if (searchContactsList == null || searchContactsList.size() == 0) {
				msg.what = 0;
				handler.sendMessage(msg);
				lastSearchCondition = "";
				return;
			}else{
				LogCatUtil.d("search ", "search starttttttttttt===" + searchContactsList.size()+" searchCondition= "+searchText);
				int i = 0;
				for (ContactSortModel contactPO : searchContactsList) {
					if (filterRecentAllUserNew(contactPO, searchText, trueIsNumber)) {
						searchResult.add(contactPO);
						i++;
						if (i%Page_size_recent==0) {
							getIntance().addPageRecord(searchText, notifyUi, searchResult);
							if (notifyUi){
								getIntance().notifyNewPageToUi(searchText, handler, getIntance().lastSearchType, transId, searchResult);
							}
							notifyUi=false;
							
						} 
					}
				}
				getIntance().addPageRecord(searchText, notifyUi, searchResult);
				LogCatUtil.d("search ", "search endddddddddddddddd===" + searchResult.size() + " transId = " + transId+" searchCondition= "+searchText);
				int queryByPage = searchResult.size()>Page_size_recent?QeuryByNoPage:QeuryByPage;
				sendSearchResultToUi(searchResult, queryByPage, searchText, transId, QeuryByPage, handler);
				getIntance().setSearchContactsResultList(searchText, searchResult);
				isFirstSearch = false;
				searchLastRequestRecent(searchText);
			}
		}
	}
	
	
}
