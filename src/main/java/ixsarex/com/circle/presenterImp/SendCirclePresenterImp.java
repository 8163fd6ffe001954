package ixsarex.com.circle.presenterImp;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.ixsarex.xwhttpclient.HttpResponseHandler;
import com.ixsarex.xwhttpclient.RequestParams;
import com.ixsarex.xwhttpclient.XWHttpClient;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import ixsarex.com.circle.bean.MessageBody;
import ixsarex.com.circle.bean.PublicMessageData;
import ixsarex.com.circle.dao.DaoMaster;
import ixsarex.com.circle.dao.DaoSession;
import ixsarex.com.circle.dao.PublicMessage;
import ixsarex.com.circle.presenterInterface.ISendCirclePresenter;
import ixsarex.com.circle.presenterInterface.ISendCircleView;
import ixsarex.com.circle.utils.AbstractTask;
import ixsarex.com.circle.utils.CircleFileUtil;
import ixsarex.com.circle.utils.CircleURL;
import ixsarex.com.circle.utils.DatabaseManager;
import ixsarex.com.circle.utils.JsonUtil;
import ixsarex.com.circle.utils.ThreadPoolManager;
import ixsarex.com.circle.utils.TimeUtils;
import ixsarex.com.circle.utils.UserSessionCache;

/**
 * Publishes a moment: uploads any attached files on two worker threads, then posts the moment and
 * stores it in the per-user circle database.
 */
public class SendCirclePresenterImp implements ISendCirclePresenter {

  private static final String TAG = SendCirclePresenterImp.class.getSimpleName();
  public static final MediaType JSON_2
          = MediaType.parse("application/json; charset=utf-8");
  private String mLastLoginUser = "";
  private String lastLoginUserNick = "";
  private Context context;
  private ISendCircleView sendCircleView;
  private OkHttpClient okHttpClient;
  /**
   * Read by the upload workers and by the final send; once true, no further files are taken and
   * the moment is not posted.
   */
  private boolean isCancel = false; //发送朋友圈的时候是否被取消
  /**
   * Per-worker upload state: 0 for a fresh file, incremented on each failed attempt, and set to
   * 255 on success so that file is not retried.
   */
  private final Map<Runnable, Integer> reUploadFilesMap = Collections.synchronizedMap(new HashMap<Runnable, Integer>());
  private final Map<Runnable, Integer> uploadingIndexes = Collections.synchronizedMap(new HashMap<Runnable, Integer>());
  private final Map<Integer, String[]> uploadedFiles = Collections.synchronizedMap(new HashMap<Integer, String[]>());
  private int takenPaths = 0;
  private CircleURL circleURL = new CircleURL();
  private DaoMaster daoMaster;
  private DaoSession daoSession;

  public SendCirclePresenterImp(Context context, ISendCircleView sendCircleView) {
    this.context = context;
    this.sendCircleView = sendCircleView;
    okHttpClient = new OkHttpClient.Builder()
            .build();
    mLastLoginUser = UserSessionCache.getInstance().getUserTel();
    lastLoginUserNick = UserSessionCache.getInstance().getUseNickname();
    // The database file name is built from the logged-in user's phone number, so each account gets
    // its own circle database.
    DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, mLastLoginUser + "_circle.db", null);
    DatabaseManager.initializeInstance(helper);
    daoMaster = new DaoMaster(DatabaseManager.getInstance().openDatabase());
    daoSession = daoMaster.newSession();
  }

  @Override
  public void start() {

  }

  @Override
  public void result(int requestCode, int resultCode) {

  }

  @Override
  public void destroy() {
    DatabaseManager.getInstance().closeDatabase();
  }

  /**
   * 用户关闭Activity的时候停止向服务器发送请求，向上传List的时候分两个线程同时上传
   */
  @Override
  public void setIsCancel(boolean isCancel) {
    this.isCancel = isCancel;
  }

  @Override
  public void sendPublicMessage(final int type, final int visibleRelation, final String body, final List<String> localPaths) {
    final JSONObject jsonObject = new JSONObject();
    final PublicMessage publicMessage = new PublicMessage();
    ThreadPoolManager.getInstance().addTask(new AbstractTask("task_sendPublicMessage") {
      @Override
      public void run() {
        final JSONObject parameter = new JSONObject();
        try {
          parameter.put("userId", mLastLoginUser);
          // A null id lets the DAO assign the local row id on insert.
          publicMessage.setId(null);
          publicMessage.setUserId(mLastLoginUser);
          parameter.put("nickname", lastLoginUserNick);
          publicMessage.setNickname(lastLoginUserNick);
          parameter.put("type", type);
          publicMessage.setType(type);
          parameter.put("visiableRelation", visibleRelation);
          publicMessage.setVisibleRelation(visibleRelation);
          parameter.put("relationCondition", "");
          publicMessage.setRelationCondition("");
          SimpleDateFormat f_format = TimeUtils.f_format;
          String dataStr = f_format.format(new Date());
          parameter.put("time", dataStr);
          publicMessage.setTime(new Date());
          // The request sends screenType 1 while the stored record keeps an empty screenType.
          parameter.put("lat", 0);
          publicMessage.setLat(0d);
          parameter.put("lon", 0);
          publicMessage.setLon(0d);
          parameter.put("screenType", 1);
          publicMessage.setScreenType("");
          parameter.put("model", "");
          publicMessage.setModel("");
          parameter.put("ext", "");
          publicMessage.setExt("");
        } catch (JSONException e) {
          e.printStackTrace();
        }
        final List<String> urls = new ArrayList<>();
        final List<String> thumbnails = new ArrayList<>();
        // With attachments, the moment is posted from the upload callback; without them, it is
        // posted at once with an empty media list.
        if (localPaths != null && localPaths.size() > 0) {
          upLoadImages(localPaths, urls, thumbnails, type, new ICallBack() {
            @Override
            public void onSuccess() {
              MessageBody messageBody = new MessageBody();
              messageBody.setBody(body);

              // The encode flag is always 1 for moments sent from here.
              messageBody.setEncode(1);

              // Type 3 is treated as a video moment throughout: a separate upload URL, no
              // compression and no thumbnails.
              if (type == 3) {
                messageBody.setVideos(urls);
              } else {
                messageBody.setPictures(urls);
              }
              messageBody.setThumbnails(thumbnails);
              String bodyStr = JSON.toJSONString(messageBody);
              Log.d("bodyStr==", bodyStr);
              try {
                parameter.put("body", bodyStr);
                jsonObject.put("parameter", parameter);
                publicMessage.setBody(bodyStr);
                String readyStr = jsonObject.toString();
                sendPublicMessage(localPaths, publicMessage, readyStr);
              } catch (JSONException e) {
                e.printStackTrace();
              }
            }

            @Override
            public void onError() {
              sendCircleView.showSendPublicMessageError();
            }
          });
        } else {
          MessageBody messageBody = new MessageBody();
          messageBody.setBody(body);
          if (type == 3) {
            messageBody.setVideos(urls);
          } else {
            messageBody.setPictures(urls);
          }

          messageBody.setEncode(1);
          String bodyStr = JSON.toJSONString(messageBody);
          try {
            parameter.put("body", bodyStr);
            jsonObject.put("parameter", parameter);
            publicMessage.setBody(bodyStr);
            String readyStr = jsonObject.toString();
            sendPublicMessage(new ArrayList<String>(), publicMessage, readyStr);
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
        // Reached after the upload and the send have finished, because upLoadImages blocks on its
        // latch.
        ThreadPoolManager.getInstance().complete(this);
      }
    });
  }

  private void upLoadImages(List<String> paths, List<String> urls, List<String> thumbnails, int type, ICallBack iCallBack) {
    if (paths == null || paths.size() == 0) {
      return;
    }
    // A copy is taken because the workers remove entries from it, which leaves the caller's list
    // untouched.
    List<String> theLocalPaths = new ArrayList<String>(paths);
    // Clears the retry counts left over from any earlier publish before the new workers register
    // themselves.
    reUploadFilesMap.clear();
    uploadingIndexes.clear();
    uploadedFiles.clear();
    takenPaths = 0;
    int pathSize = paths.size();
    // One count per worker; the caller blocks on this until both workers have drained the queue or
    // been cancelled.
    CountDownLatch latch = new CountDownLatch(2);
    Runnable runnable1 = generateTask(latch, theLocalPaths, urls, thumbnails, type);
    ThreadPoolManager.getInstance().getExecutor().submit(runnable1);
    Runnable runnable2 = generateTask(latch, theLocalPaths, urls, thumbnails, type);
    ThreadPoolManager.getInstance().getExecutor().submit(runnable2);
    try {
      latch.await();
      for (int i = 0; i < pathSize; i++) {
        String[] uploaded = uploadedFiles.get(i);
        if (uploaded != null) {
          urls.add(uploaded[0]);
          if (uploaded[1] != null) {
            thumbnails.add(uploaded[1]);
          }
        }
      }
      if (iCallBack != null) {
        // Success only when every path yielded a URL, for example 3 paths and 3 URLs; a single
        // file that kept failing sends the whole publish to onError.
        if (urls.size() == pathSize) {
          iCallBack.onSuccess();
        } else {
          iCallBack.onError();
        }
      }
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
  }

  private Runnable generateTask(final CountDownLatch latch, final List<String> localPaths, final List<String> urls, final List<String> thumbnails, final int type) {
    return new Runnable() {
      private String path = "";

      @Override
      public void run() {
        // Each pass either retries the current file or takes the next one from the shared queue,
        // and the loop ends once no retry is pending and the queue is empty.
        while (!isCancel) {
          int uploadTimes = 0;
          if (reUploadFilesMap.get(this) != null) {
            uploadTimes = reUploadFilesMap.get(this);
          }
          boolean isNeedReUpload = false;
          // A file is retried while its failure count is below 3, which gives at most three
          // attempts in all; 255 after a success also ends retrying.
          if (!TextUtils.isEmpty(path) && uploadTimes < 3) {
            isNeedReUpload = true;
          }
          if (!isNeedReUpload && localPaths.size() == 0) {
            break;
          }
          if (isNeedReUpload) {
            try {
              // Waits briefly before sending a failed file again.
              Thread.sleep(1500);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
          }
          if (!isNeedReUpload) {
            synchronized (SendCirclePresenterImp.this) {
              path = getPath(localPaths);
              uploadingIndexes.put(this, takenPaths++);
            }
            if (path == null) {
              break;
            }
            // Resets the count for the new file so that failures of the previous file do not carry
            // over.
            reUploadFilesMap.put(this, 0);
          }

          String filePath = path;
          if (type != 3) {
            // Non-video files are compressed to a temporary copy first; if the copy does not
            // exist, the original path is uploaded.
            filePath = CircleFileUtil.compressImage(new File(path), context);
          }
          File compressFile = new File(filePath);
          if (compressFile.exists()) {
            upLoadImg(this, filePath, urls, thumbnails, type);
          } else {
            upLoadImg(this, path, urls, thumbnails, type);
          }
          File file = new File(filePath);
          // Deletes the compressed temporary copy after the attempt; videos are never compressed,
          // so they are never deleted here.
          if (type != 3 && file.exists()) {
            file.delete();
          }
        }
        latch.countDown();
      }
    };
  }

  /**
   * Synchronized so that the two workers cannot take the same file from the shared list.
   */
  private synchronized String getPath(List<String> paths) {
    return paths.isEmpty() ? null : paths.remove(0);
  }

  /**
   * Synchronized on the presenter, so the two workers prepare and post uploads one at a time.
   * Results are recorded through the handler callbacks, which adjust the retry map for the given
   * worker.
   */
  private synchronized void upLoadImg(final Runnable runnable, String localPath, final List<String> urls, final List<String> thumbnails, final int type) {
    String remoteUrl;
    if (type == 3) {
      remoteUrl = circleURL.CIRCLE_VIDEO_UPLOAD_URL;
    } else {
      remoteUrl = circleURL.CIRCLE_UPLOAD_URL;
    }
    Log.d(TAG, remoteUrl);
    final File localFile = new File(localPath);
    XWHttpClient client = new XWHttpClient();
    RequestParams params = new RequestParams();
    try {
      JSONObject jsonObject = new JSONObject();
      JSONObject parameter = new JSONObject();
      parameter.put("fileName", localFile.getName());
      // The text after the last dot becomes fileType; a name without a dot gives the whole name.
      String prefix = localFile.getName().substring(localFile.getName().lastIndexOf(".") + 1);
      Log.d(TAG, "prefix=" + prefix);
      parameter.put("fileType", prefix);
      jsonObject.put("parameter", parameter);
      params.add("requestInfo", jsonObject.toString());
      Log.d(TAG, "requestInfo=" + jsonObject.toString());
      params.put("file", localFile);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (JSONException e) {
      e.printStackTrace();
    }
    client.post(remoteUrl, params, new HttpResponseHandler() {
      @Override
      public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        reUploadFilesMap.put(runnable, 255);
        if (responseBody != null) {
          String jsonStr = new String(responseBody);
          Log.d(TAG, jsonStr);
          try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONObject data = jsonObject.getJSONObject("data");
            // Only non-video uploads add a thumbnail, so for images the thumbnails stay in the
            // same order as the URLs.
            String thumbnailPath = null;
            if (type != 3) {
              thumbnailPath = data.getString("fileThumbnailPath");
            }
            String url = data.getString("fileAbsolutePath");
            uploadedFiles.put(uploadingIndexes.get(runnable), new String[]{url, thumbnailPath});
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // Marks another failed attempt for this worker so that its run loop can decide whether to
        // retry.
        int uploadTimes = reUploadFilesMap.get(runnable);
        uploadTimes++;
        reUploadFilesMap.put(runnable, uploadTimes);
      }
    });
  }

  /**
   * Runs a synchronous HTTP call, so it must stay off the main thread. A moment is stored locally
   * only after the server returns resultCode 0 together with a messageId.
   */
  private void sendPublicMessage(final List<String> localPaths, final PublicMessage p, final String jsonStr) {
    if (!isCancel) {
      FormBody.Builder builder = new FormBody.Builder();
      builder.add("requestInfo", jsonStr);
      Request.Builder builder2 = new Request.Builder();
      Request request = builder2.url(circleURL.CREATE_MOMENT).post(builder.build()).build();
      try {
        Log.d(TAG, "sendPublicMessage JSON=" + jsonStr);
        Response response = okHttpClient.newCall(request).execute();
        String retStr = response.body().string();
        Log.d(TAG, "createMoment JSON ret=" + retStr);
        JSONObject retJson = new JSONObject(retStr);
        int resultCode = retJson.getInt("resultCode");
        if (resultCode == 0) {
          JSONObject data = retJson.getJSONObject("data");
          long messageId = data.getLong("messageId");
          p.setMsgId(messageId);
          MessageBody messageBody = JsonUtil.fromJson(p.getBody(), MessageBody.class);
          // The stored body keeps the local file paths next to the remote URLs so that the moment
          // can show local files.
          messageBody.setLocalPaths(localPaths);
          p.setBody(JSON.toJSONString(messageBody));
          long id = daoSession.getPublicMessageDao().insert(p);
          // Only a positive row id from the insert counts as success; any exception, including a
          // parse error, reports an error to the view.
          if (id > 0) {
            PublicMessageData pData = new PublicMessageData();
            pData.setBody(p.getBody());
            pData.setComments(p.getCommentList());
            pData.setPraises(p.getPraiseList());
            pData.setExt(p.getExt());
            pData.setId(p.getId());
            pData.setType(p.getType());
            pData.setTime(p.getTime());
            pData.setLat(p.getLat());
            pData.setLon(p.getLon());
            pData.setModel(p.getModel());
            pData.setMsgId(p.getMsgId());
            pData.setNickname(p.getNickname());
            pData.setRelationCondition(p.getRelationCondition());
            pData.setScreenType(p.getScreenType());
            pData.setUserId(p.getUserId());
            pData.setVisibleRelation(p.getVisibleRelation());
            sendCircleView.showSendPublicMessageSuccess(pData);
          } else {
            sendCircleView.showSendPublicMessageError();
          }
        } else {
          sendCircleView.showSendPublicMessageError();
        }
      } catch (Exception e) {
        sendCircleView.showSendPublicMessageError();
        if (e != null) {
          e.printStackTrace();
        }
      }
    }
  }

  private interface ICallBack {
    void onSuccess();

    void onError();
  }
}
