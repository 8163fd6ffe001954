/*
 * Shows a conversation's file messages as a three-column image grid and lets the user pick several
 * of them to forward, save to the photo folder or delete. The list comes from the chat-message
 * table for the target passed in the launching intent. The isSelected map, keyed by list position,
 * and the selectItemNum counter are shared by the adapter's checkboxes and the three action
 * buttons. changeIsShow switches between browsing and selection mode. Leaving selection mode
 * rebuilds the selection state, so each finished action ends by calling it.
 */
package com.ixsarex.cootalk.view.function.chat;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.MessageCache;
import com.ixsarex.cootalk.constant.FilePathConstant;
import com.ixsarex.cootalk.model.message.ImageMessage;
import com.ixsarex.cootalk.model.message.LocalExtMessage;
import com.ixsarex.cootalk.pushsdk.enums.MessageType;
import com.ixsarex.cootalk.utils.CameraImageUtils;
import com.ixsarex.cootalk.utils.DialogUtil;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.PublicUtil;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.view.function.forward.ForwardMessageActivity;
import com.ixsarex.cootalk.view.function.photo.PhotoViewActivity;
import com.ixsarex.databasesdk.Database;
import com.ixsarex.databasesdk.bean.ChatMessage;
import com.ixsarex.imagesdk.SimpleImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reached from the title bar's right button and from the three bottom buttons. Selection mode is
 * held in isCbShow.
 */
public class SelectChatFileActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    private SelectChatFileAdapter adapter;
    private Animation alphaAnimationIn;
    private Animation alphaAnimationOut;
    private boolean isCbShow;
    private LinearLayout function_layout;
    private ImageView share;
    private ImageView save;
    private ImageView delete;
    /**
     * Maps each adapter position to whether it is checked. It holds one entry per index of
     * mRecyclerViewData, so it must be rebuilt with intiSelect whenever that list changes size.
     */
    private Map<Integer, Boolean> isSelected;
    private List<ChatMessage> mRecyclerViewData;
    private Target target;
    /**
     * Incremented or decremented only by checkbox clicks. onClick refuses every action while it is
     * zero.
     */
    private int selectItemNum = 0;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity. That
     * lets the save task's worker thread hand the mode switch back to the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == adapterRefresh) {
                changeIsShow();
            }
        }
    };
    /**
     * The only message code mHandler reacts to.
     */
    private static int adapterRefresh = 0;


    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_select_chat_file);

    }

    @Override
    protected void initView() {

        setTitleBar(getString(R.string.activity_chat_detail_file_title), getString(R.string.activity_forward_message_select));
        // Must run before intiSelect, which sizes the selection map from mRecyclerViewData. The
        // launching intent must carry a "target" extra, or target is null here.
        getRecyclerData();
        intiSelect();
        alphaAnimationIn = AnimationUtils.loadAnimation(this, R.anim.view_bottom_in);
        alphaAnimationOut = AnimationUtils.loadAnimation(this, R.anim.view_bottom_out);
        share = (ImageView) findViewById(R.id.activity_select_chat_file_share);
        save = (ImageView) findViewById(R.id.activity_select_chat_file_save);
        delete = (ImageView) findViewById(R.id.activity_select_chat_file_delete);
        function_layout = (LinearLayout) findViewById(R.id.activity_select_chat_file_ll);
        mRecyclerView = (RecyclerView) findViewById(R.id.activity_select_chat_file_recyclerview);

        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new SelectChatFileAdapter();
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        super.setListener();
        save.setOnClickListener(this);
        delete.setOnClickListener(this);
        share.setOnClickListener(this);
    }

    /**
     * Each button acts only on the entries marked true in isSelected. The toast is shown instead
     * when nothing has been ticked yet.
     */
    @Override
    public void onClick(View v) {
        if (selectItemNum == 0) {
            ToastUtil.getInstance(SelectChatFileActivity.this).showToast(getString(R.string.activity_select_file_select_item));
        } else {
            switch (v.getId()) {
                case R.id.activity_select_chat_file_share:
                    // Collects the checked messages in grid order. For example, with indices 0 and
                    // 2 checked out of four, the list holds items 0 and 2.
                    List<ChatMessage> chatMessageList = new ArrayList<>();
                    for (int i = 0; i < mRecyclerViewData.size(); i++) {
                        if (isSelected.get(i)) {
                            ChatMessage chatMessage = mRecyclerViewData.get(i);
                            chatMessageList.add(chatMessage);
                        }
                    }
                    // The forward screen is started for a result so that onActivityResult can
                    // confirm a successful share with mRequestCode.
                    startActivityForResult(new Intent(SelectChatFileActivity.this, ForwardMessageActivity.class)
                                    .putExtra("type", "chatMessageList")
                                    .putParcelableArrayListExtra("chatMessageList", (ArrayList) chatMessageList)
                            , mRequestCode);
                    break;
                case R.id.activity_select_chat_file_save:
                    new SaveImgToLocal().execute();
                    break;
                case R.id.activity_select_chat_file_delete:
                    deleteFile();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a SUCCEED result from the forward screen for this request code gives feedback. A
        // cancel or other result is silent.
        if (mRequestCode == requestCode && resultCode == ForwardMessageActivity.SUCCEED) {
            ToastUtil.getInstance(SelectChatFileActivity.this).showToast(getString(R.string.activity_share_file_success));
        }
    }

    /**
     * Request code shared by startActivityForResult in onClick and the check in onActivityResult.
     */
    private int mRequestCode = 2;

    @Override
    protected void onResume() {

        super.onResume();
    }


    /**
     * Nothing is removed until the user confirms in the dialog. Negative only logs.
     */
    private void deleteFile() {
        DialogUtil dialogUtil = new DialogUtil();
        dialogUtil.showCustomDialog(this, getString(R.string.activity_base_permission_dialog_title), getString(R.string.activity_select_chat_file_confirm_delete), getString(R.string.delete), getString(R.string.activity_person_portrait_alert_cancel));
        dialogUtil.setNegativeClick(new DialogUtil.AlertDialogOnNegativeClick() {
            @Override
            public void onNegativeClick() {
                LogCatUtil.d("tag", "onNegativeClick");

            }
        });
        dialogUtil.setPositiveClick(new DialogUtil.AlertDialogOnPositiveClick() {
            @Override
            public void onPositiveClick() {
                LogCatUtil.d("tag", "setPositiveClick");
                // Matches go into deleteData first and are removed afterwards with removeAll.
                // Removing inside the loop would shift the indices that isSelected is keyed by.
                List<ChatMessage> deleteData = new ArrayList<>();
                for (int i = 0; i < mRecyclerViewData.size(); i++) {
                    if (isSelected.get(i)) {
                        ChatMessage chatMessage = mRecyclerViewData.get(i);
                        MessageCache.getInstance().remove(chatMessage);
                        //删除本地文件
                        PublicUtil.getInstance().deleteFile(chatMessage.getMessageId());
                        deleteData.add(chatMessage);
                    }
                }
                // Example: five items with 1 and 3 checked leaves three items. The following
                // changeIsShow leaves selection mode and calls intiSelect, which rebuilds the map
                // with keys 0 to 2 for the shorter list.
                mRecyclerViewData.removeAll(deleteData);
                ToastUtil.getInstance(SelectChatFileActivity.this).showToast(getString(R.string.activity_select_chat_file_delete_success));
                changeIsShow();
            }
        });
    }

    @Override
    protected void actionBarRightOnclick() {
        super.actionBarRightOnclick();
        changeIsShow();
    }

    /**
     * Toggles selection mode. Entering it relabels the title button to cancel and slides the
     * action bar in. Leaving it slides the bar out, relabels the button to select and clears every
     * check through intiSelect. notifyDataSetChanged rebinds all cells so the checkboxes appear or
     * hide together.
     */
    public void changeIsShow() {
        isCbShow = !isCbShow;
        if (isCbShow) {
            ixsarexBar.setRightDrawable(getString(R.string.activity_person_portrait_alert_cancel));
            function_layout.setAnimation(alphaAnimationIn);
            function_layout.setVisibility(View.VISIBLE);
        } else {
            ixsarexBar.setRightDrawable(getString(R.string.activity_forward_message_select));
            function_layout.startAnimation(alphaAnimationOut);
            function_layout.setVisibility(View.GONE);
            intiSelect();
        }
        adapter.notifyDataSetChanged();
    }

    private void getRecyclerData() {
        target = getIntent().getParcelableExtra("target");
        // Loads the file messages for the target's uid and phone number once. Later deletions edit
        // this list in memory.
        mRecyclerViewData = Database.Tables.TABLE_CHAT_MESSAGE.chatHistoryFile(target.getUid(), target.getTelNo());
    }

    /**
     * Resets the counter and marks every current position unchecked. A new map is built rather
     * than cleared, so no keys from a longer earlier list remain.
     */
    private void intiSelect() {
        selectItemNum = 0;
        isSelected = new HashMap<>();
        for (int i = 0; i < mRecyclerViewData.size(); i++) {
            isSelected.put(i, false);
        }
    }

    class SelectChatFileAdapter extends RecyclerView.Adapter<SelectChatFileAdapter.MyViewHolder> {
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(SelectChatFileActivity.this).inflate(R.layout.activity_select_chat_file_recyclerview_item, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            final ChatMessage message = mRecyclerViewData.get(position);
            // Only image messages get a thumbnail, a checkbox state and a tap action.
            if (MessageType.parse(message.getMessageType()) == MessageType.IMAGE) {
                LocalExtMessage localExtMessage = LocalExtMessage.fromJson(message.getLocalExt());
                // A locally stored copy is preferred. Otherwise the thumbnail path is used, then
                // the full file path. If both are empty, no image is loaded for the cell.
                if (localExtMessage != null && !TextUtils.isEmpty(localExtMessage.getPath())) {
                    Glide.with(SelectChatFileActivity.this).load(localExtMessage.getPath()).placeholder(R.drawable.default_image).into(holder.img);
                } else {
                    ImageMessage imageMessage = ImageMessage.fromJson(message.getContent());
                    if (imageMessage != null) {
                        String url = imageMessage.getFileThumbnailPath();
                        if (TextUtils.isEmpty(url)) {
                            url = imageMessage.getFileAbsolutePath();
                        }
                        if (!TextUtils.isEmpty(url)) {
                            Glide.with(SelectChatFileActivity.this).load(url).placeholder(R.drawable.default_image).into(holder.img);
                        }
                    }
                }

                if (isCbShow) {
                    holder.cb.setVisibility(View.VISIBLE);
                } else {
                    holder.cb.setVisibility(View.GONE);
                }
                holder.cb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CheckBox checkBox = (CheckBox) view;
                        boolean isChecked = checkBox.isChecked();
                        // The position and the counter are updated only on user clicks. For
                        // example, ticking two cells and then unticking one leaves selectItemNum
                        // at 1.
                        isSelected.put(position, isChecked);
                        if (isChecked == true) {
                            selectItemNum++;
                        } else {
                            selectItemNum--;
                        }
                    }
                });
                // setChecked does not fire the OnClickListener. Restoring the state of a recycled
                // cell therefore does not change selectItemNum.
                holder.cb.setChecked(isSelected.get(position));

                holder.img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the photo viewer at this message in "file" mode, passing the
                        // target so the viewer can locate the conversation.
                        Intent intent = new Intent(SelectChatFileActivity.this, PhotoViewActivity.class)
                                .putExtra(PhotoViewActivity.CURRENT_SELECT_MESSAGE_ID, message.getMessageId())
                                .putExtra(PhotoViewActivity.TARGET, target)
                                .putExtra(PhotoViewActivity.START_MODE, "file");
                        startActivity(intent);
                    }
                });

            }
        }


        @Override
        public int getItemCount() {
            return mRecyclerViewData.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView img;
            CheckBox cb;

            public MyViewHolder(View itemView) {
                super(itemView);
                img = (ImageView) itemView.findViewById(R.id.activity_select_chat_file_item_img);
                cb = (CheckBox) itemView.findViewById(R.id.activity_select_chat_file_item_img_check);
            }
        }


    }

    /**
     * Shows a loading dialog, copies every checked image into the photo save folder on a
     * background thread, then leaves selection mode.
     */
    class SaveImgToLocal extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CameraImageUtils.showLoadingDialog(SelectChatFileActivity.this, true);

        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the UI thread, so the synchronous copy calls do not block the screen. The
            // isSelected entries are only read here.
            for (int i = 0; i < mRecyclerViewData.size(); i++) {
                if (isSelected.get(i)) {
                    ChatMessage chatMessage = mRecyclerViewData.get(i);
                    LocalExtMessage localExtMessage = LocalExtMessage.fromJson(chatMessage.getLocalExt());
                    // The order of preference is the reverse of the grid's for remote files. A
                    // local copy comes first, then the full file path, and the thumbnail only when
                    // no full path exists.
                    if (localExtMessage != null && !TextUtils.isEmpty(localExtMessage.getPath())) {
                        SimpleImage.saveToLocalSync(localExtMessage.getPath(), FilePathConstant.PHOTO_SAVE_PATH);
                    } else {
                        ImageMessage imageMessage = ImageMessage.fromJson(chatMessage.getContent());
                        if (imageMessage != null) {
                            if (!TextUtils.isEmpty(imageMessage.getFileAbsolutePath()))
                                SimpleImage.saveToLocalSync(imageMessage.getFileAbsolutePath(), FilePathConstant.PHOTO_SAVE_PATH);
                            else
                                SimpleImage.saveToLocalSync(imageMessage.getFileThumbnailPath(), FilePathConstant.PHOTO_SAVE_PATH);
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Waits one second on a separate thread, then posts adapterRefresh. mHandler then
            // calls changeIsShow on the UI thread, which hides the checkboxes and clears the
            // selection.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    mHandler.sendEmptyMessage(adapterRefresh);

                }
            }.start();

        }
    }

}
