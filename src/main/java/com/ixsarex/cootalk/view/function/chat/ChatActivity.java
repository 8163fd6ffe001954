package com.ixsarex.cootalk.view.function.chat;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.constant.FilePathConstant;
import com.ixsarex.cootalk.h5.LoadWebViewActivity;
import com.ixsarex.cootalk.manager.SendManager;
import com.ixsarex.cootalk.model.PhotoRecyclerItem;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.model.message.CardMessage;
import com.ixsarex.cootalk.model.message.ExtMessage;
import com.ixsarex.cootalk.model.message.LocationMessage;
import com.ixsarex.cootalk.presenter.ChatPresenter;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.pushsdk.enums.MessageStatus;
import com.ixsarex.cootalk.pushsdk.enums.MessageType;
import com.ixsarex.cootalk.utils.TimeUtils;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.chat.photo.DrawingBoardActivity;
import com.ixsarex.cootalk.view.function.chat.voice.CooTalkVoiceRecorderView;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.view.function.forward.ForwardMessageActivity;
import com.ixsarex.cootalk.view.function.officialAccounts.bean.DownLineInfo;
import com.ixsarex.cootalk.view.function.officialAccounts.manager.OfficialManager;
import com.ixsarex.cootalk.view.function.person.location.GoogleShareLocationActivity;
import com.ixsarex.cootalk.widget.SwipeRecyclerView;
import com.ixsarex.cootalk.widget.chat.ChatBarView;
import com.ixsarex.cootalk.widget.chat.ChatView;
import com.ixsarex.cootalk.widget.chat.ExpressionView;
import com.ixsarex.cootalk.widget.chat.MoreView;
import com.ixsarex.cootalk.widget.chat.ShortcutView;
import com.ixsarex.cootalk.widget.chat.TextInputView;
import com.ixsarex.databasesdk.bean.ChatMessage;
import com.ixsarex.xinweibar.Item;
import com.ixsarex.xinweibar.IxsarexBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * One conversation (extra "target"): the messages as ChatView rows (pull down for older ones),
 * the input bar (text, burn-after-reading, voice, photos, camera, emoji and the "more" actions)
 * and the title bar with the detail and call icons. ChatPresenter does the work; this screen
 * shows what it is told and passes the user's actions on. singleTop: a new intent for another
 * chat goes to the presenter.
 */
public class ChatActivity extends BaseActivity {

    public interface OnDownLineChooseListener {
        void onChoose(String levelId);
    }

    private static final int REQUEST_FORWARD = 6;
    private static final int REQUEST_AT = 400;
    private static final int REQUEST_LOCATION = 401;
    private static final int REQUEST_CARD = 402;
    private static final int REQUEST_BACKGROUND = 403;
    private static final int REQUEST_PAINT = 404;
    private static final int REQUEST_FILE = 405;
    private static final int REQUEST_ALBUM = 406;
    private static final int REQUEST_CAMERA = 407;

    private ChatPresenter presenter;
    private ImageView iv_background;
    private SwipeRefreshLayout srl_refresh;
    private RecyclerView rv_messages;
    private ChatBarView cbv_bar;
    private MoreView mv_more;
    private ExpressionView ev_expression;
    private SwipeRecyclerView srv_photo;
    private CooTalkVoiceRecorderView vrv_recorder;

    /** MessageCache's own list of this chat: the rows follow its changes as they are announced. */
    private List<ChatMessage> list = new ArrayList<>();
    private Target self;
    private final MessageAdapter adapter = new MessageAdapter();
    private int keyboardHeight;
    private boolean burn;
    private boolean isOriginal;
    private String cameraPath;

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_chat);
    }

    @Override
    protected void initView() {
        iv_background = (ImageView) findViewById(R.id.activity_chat_background);
        srl_refresh = (SwipeRefreshLayout) findViewById(R.id.activity_chat_refresh);
        rv_messages = (RecyclerView) findViewById(R.id.activity_chat_list);
        cbv_bar = (ChatBarView) findViewById(R.id.activity_chat_bar);
        mv_more = (MoreView) findViewById(R.id.activity_chat_more);
        ev_expression = (ExpressionView) findViewById(R.id.activity_chat_expression);
        srv_photo = (SwipeRecyclerView) findViewById(R.id.activity_chat_photo);
        vrv_recorder = (CooTalkVoiceRecorderView) findViewById(R.id.activity_chat_recorder);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setReverseLayout(true);
        rv_messages.setLayoutManager(manager);
        rv_messages.setAdapter(adapter);
        ev_expression.registerEditText(cbv_bar.getInput());
        srv_photo.setParent((ViewGroup) findViewById(R.id.activity_chat_root));

        presenter = new ChatPresenter(this);
        presenter.onCreate();
    }

    @Override
    protected void initIxsarexBar() {
        super.initIxsarexBar();
        if (ixsarexBar == null) {
            return;
        }
        ixsarexBar.setOnItemClickListener(new IxsarexBar.OnItemClickListener() {
            @Override
            public void onItemClickListener(Item item) {
                switch (item) {
                    case BACK_DRAWABLE:
                        finish();
                        break;
                    case RIGHT_DRAWABLE:
                        presenter.onChatDetailClick();
                        break;
                    case RIGHT_SUBS_DRAWABLE:
                        presenter.onCallPhoneClick();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void setListener() {
        super.setListener();
        srl_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadMoreMessage();
                srl_refresh.setRefreshing(false);
            }
        });
        cbv_bar.setOnSendClickListener(new TextInputView.OnSendClickListener() {
            @Override
            public void onSendClick(final String msg) {
                if (TextUtils.isEmpty(msg)) {
                    return;
                }
                if (burn) {
                    presenter.sendTextBurnMessage(msg);
                } else if (presenter.isDownLine()) {
                    showDownLineList(new OnDownLineChooseListener() {
                        @Override
                        public void onChoose(String levelId) {
                            presenter.sendTextMessage(msg, downLineExt(levelId));
                            cbv_bar.getInput().setText("");
                            presenter.removeNeverSend();
                        }
                    });
                    return;
                } else {
                    presenter.sendTextMessage(msg, null);
                }
                cbv_bar.getInput().setText("");
                presenter.removeNeverSend();
            }
        });
        cbv_bar.setOnInputClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePanels();
            }
        });
        cbv_bar.getInput().addTextChangedListener(new android.text.TextWatcher() {
            private int before;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing "@" in a group chat picks the member to mention.
                if (count == 1 && s.charAt(start) == '@' && presenter.isGroupChat()) {
                    presenter.atGroupMember();
                }
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
            }
        });
        cbv_bar.setOnSpeakTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return vrv_recorder.onPressToSpeakBtnTouch(v, event, new CooTalkVoiceRecorderView.CooTalkVoiceRecorderCallback() {
                    @Override
                    public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
                        if (burn) {
                            presenter.sendVoiceBurnMessage(voiceFilePath, voiceTimeLength);
                        } else {
                            presenter.sendVoiceMessage(voiceFilePath, voiceTimeLength, null);
                        }
                    }

                    @Override
                    public void onVoiceCancel() {
                    }
                });
            }
        });
        cbv_bar.setOnItemClickListener(new ShortcutView.OnItemClickListener() {
            @Override
            public void onItemClick(ShortcutView.Item item) {
                switch (item) {
                    case KEYBOARD:
                        cbv_bar.setMode(ChatBarView.Mode.TEXT_INPUT);
                        hidePanels();
                        showKeyboard();
                        break;
                    case VOICE:
                        cbv_bar.setMode(ChatBarView.Mode.VOICE_INPUT);
                        hidePanels();
                        hideKeyboard(cbv_bar.getInput());
                        break;
                    case BURN:
                        setBurn(!burn);
                        break;
                    case CROSS:
                        setBurn(false);
                        break;
                    case PHOTO:
                        srv_photo.setHeight(keyboardHeight);
                        togglePanel(srv_photo);
                        break;
                    case CAMERA:
                        openCamera();
                        break;
                    case EXPRESSION:
                        togglePanel(ev_expression);
                        break;
                    case PLUS:
                        togglePanel(mv_more);
                        break;
                    default:
                        break;
                }
            }
        });
        mv_more.setOnItemClickListener(new MoreView.OnItemClickListener() {
            @Override
            public void onItemClick(MoreView.Item item) {
                hidePanels();
                switch (item) {
                    case LOCATION:
                        startActivityForResult(new Intent(ChatActivity.this, GoogleShareLocationActivity.class), REQUEST_LOCATION);
                        break;
                    case BUSINESS_CARD:
                        startActivityForResult(new Intent(ChatActivity.this, ForwardMessageActivity.class)
                                .putExtra("mode", ForwardMessageActivity.ActivityMode.BUSINESS_CARD)
                                .putExtra("type", "chooseBusinessCard"), REQUEST_CARD);
                        break;
                    case BACKGROUND:
                        startActivityForResult(new Intent(ChatActivity.this, DownloadBgActivity.class), REQUEST_BACKGROUND);
                        break;
                    case PAINT:
                        startActivityForResult(new Intent(ChatActivity.this, DrawingBoardActivity.class), REQUEST_PAINT);
                        break;
                    case RED_PACKET:
                        startActivity(presenter.getIntent(LoadWebViewActivity.class).putExtra("tag", "basic_red_packet"));
                        break;
                    case CALL:
                        presenter.call();
                        break;
                    case TRANSFER:
                        startActivity(presenter.getIntent(ChatTransferActivity.class));
                        break;
                    case FILE:
                        startActivityForResult(Intent.createChooser(new Intent(Intent.ACTION_GET_CONTENT)
                                .setType("*/*").addCategory(Intent.CATEGORY_OPENABLE), null), REQUEST_FILE);
                        break;
                    default:
                        break;
                }
            }
        });
        srv_photo.setOnSwipeListener(new SwipeRecyclerView.OnSwipeListener() {
            @Override
            public void onSwipeEnd(String result) {
                sendImage(result);
            }

            @Override
            public void onPressAlbum() {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_ALBUM);
            }

            @Override
            public void onPressDrawingBroad(String string) {
                startActivityForResult(new Intent(ChatActivity.this, DrawingBoardActivity.class)
                        .putExtra(DrawingBoardActivity.INTENT_BITMAP, string), REQUEST_PAINT);
            }

            @Override
            public void onPressSend(List<PhotoRecyclerItem> list) {
                if (list != null) {
                    for (PhotoRecyclerItem item : list) {
                        sendImage(item.getPath());
                    }
                }
                srv_photo.resetView();
            }

            @Override
            public void onSelectSourceImage(boolean selectSourceImage) {
                isOriginal = selectSourceImage;
            }
        });
        // The keyboard's height is what the window's visible part loses; it sizes the panels.
        final View root = findViewById(R.id.activity_chat_root);
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                root.getWindowVisibleDisplayFrame(r);
                int hidden = root.getRootView().getHeight() - r.bottom;
                if (hidden > root.getRootView().getHeight() / 5 && hidden != keyboardHeight) {
                    keyboardHeight = hidden;
                    presenter.saveKeyboardHeight(hidden);
                }
            }
        });
    }

    private ExtMessage downLineExt(String levelId) {
        return new ExtMessage().setToLevelId(levelId)
                .setFromTelNo(SessionCache.getInstance().getTelNo())
                .setAttrtype("Business");
    }

    private void setBurn(boolean burn) {
        this.burn = burn;
        cbv_bar.setBurn(burn);
    }

    private void togglePanel(View panel) {
        boolean show = panel.getVisibility() != View.VISIBLE;
        hidePanels();
        if (show) {
            hideKeyboard(cbv_bar.getInput());
            if (keyboardHeight > 0 && panel != srv_photo) {
                panel.getLayoutParams().height = keyboardHeight;
                panel.requestLayout();
            }
            panel.setVisibility(View.VISIBLE);
        }
    }

    private void hidePanels() {
        mv_more.setVisibility(View.GONE);
        ev_expression.setVisibility(View.GONE);
        srv_photo.setVisibility(View.GONE);
    }

    private void showKeyboard() {
        EditText input = cbv_bar.getInput();
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(input, 0);
        }
    }

    private void sendImage(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (burn) {
            presenter.sendImageBurnMessage(path, isOriginal);
        } else {
            presenter.sendImageMessage(path, isOriginal, null);
        }
    }

    private void openCamera() {
        File dir = new File(FilePathConstant.PHOTO_SAVE_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        cameraPath = file.getPath();
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_CAMERA);
        }
    }

    /** A picked document as a file path: a file: Uri as it is, other content copied to the cache. */
    private String pathOf(Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String name = uri.getLastPathSegment();
        if (name == null) {
            name = String.valueOf(System.currentTimeMillis());
        }
        File out = new File(getCacheDir(), new File(name).getName());
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
        } catch (Exception e) {
            return null;
        }
        return out.getPath();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FORWARD) {
            return;
        }
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_AT:
                if (data != null && data.getStringExtra("name") != null) {
                    cbv_bar.getInput().getText().append(data.getStringExtra("name")).append(' ');
                }
                break;
            case REQUEST_LOCATION:
                if (data != null) {
                    LocationMessage location = data.getParcelableExtra("location");
                    if (location != null) {
                        presenter.sendLocationMessage(location, null);
                    }
                }
                break;
            case REQUEST_CARD:
                if (data != null) {
                    UserProfileInfo card = data.getParcelableExtra("userProfileInfo");
                    if (card != null) {
                        Target target = presenter.getTarget();
                        SendManager.getInstance().sendCardMessage(target, target.getChatType(), CardMessage.parse(card), null);
                    }
                }
                break;
            case REQUEST_BACKGROUND:
                // ChatPresenter applies the saved background on resume; show the choice now.
                if (data != null && data.getStringExtra("background") != null) {
                    int index = Integer.parseInt(data.getStringExtra("background"));
                    int[] backgrounds = {R.mipmap.chat_bg_1, R.mipmap.chat_bg_2, R.mipmap.chat_bg_3, R.mipmap.chat_bg_4,
                            R.mipmap.chat_bg_5, R.mipmap.chat_bg_6, R.mipmap.chat_bg_7, R.mipmap.chat_bg_8, R.mipmap.chat_bg_9};
                    if (index >= 1 && index <= backgrounds.length) {
                        setChatBackground(backgrounds[index - 1]);
                    }
                }
                break;
            case REQUEST_PAINT:
                if (data != null) {
                    sendImage(data.getStringExtra(DrawingBoardActivity.INTENT_FILE_NAME));
                }
                break;
            case REQUEST_FILE:
                if (data != null) {
                    String path = pathOf(data.getData());
                    if (path != null) {
                        presenter.sendFileMessage(path);
                    }
                }
                break;
            case REQUEST_ALBUM:
                if (data != null) {
                    sendImage(pathOf(data.getData()));
                }
                break;
            case REQUEST_CAMERA:
                if (cameraPath != null && new File(cameraPath).exists()) {
                    sendImage(cameraPath);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    protected void onPause() {
        String draft = cbv_bar.getInput().getText().toString();
        if (TextUtils.isEmpty(draft)) {
            presenter.removeNeverSend();
        } else {
            presenter.saveNeverSend(draft);
        }
        presenter.onPause();
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        presenter.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (mv_more.getVisibility() == View.VISIBLE || ev_expression.getVisibility() == View.VISIBLE
                || srv_photo.getVisibility() == View.VISIBLE) {
            hidePanels();
        } else {
            super.onBackPressed();
        }
    }

    // ---- what ChatPresenter calls ----

    public void setKeyboardHeight(int keyboardHeight) {
        this.keyboardHeight = keyboardHeight;
    }

    public void setList(List<ChatMessage> list, Target self) {
        this.self = self;
        this.list = list == null ? new ArrayList<ChatMessage>() : list;
        adapter.notifyDataSetChanged();
        scrollToEnd();
    }

    public void freshListByAdd(int index) {
        adapter.notifyItemInserted(index);
        if (index == 0) {
            scrollToEnd();
        }
    }

    public void freshListByAdd(int start, int count) {
        adapter.notifyItemRangeInserted(start, count);
    }

    public void freshListByDelete(int index) {
        adapter.notifyItemRemoved(index);
    }

    public void freshListByUpdate(int index) {
        adapter.notifyItemChanged(index);
    }

    public void freshList() {
        adapter.notifyDataSetChanged();
    }

    /** The newest message is row 0, which the reversed layout draws at the bottom. */
    private void scrollToEnd() {
        if (adapter.getItemCount() > 0) {
            rv_messages.scrollToPosition(0);
        }
    }

    public void setNeverSend(String neverSend) {
        EditText input = cbv_bar.getInput();
        input.setText(neverSend == null ? "" : neverSend);
        input.setSelection(input.getText().length());
    }

    public void moreType(ChatType type) {
        mv_more.setChatType(type);
    }

    public void hasBurn(boolean hasBurn) {
        cbv_bar.hasBurn(hasBurn);
        if (!hasBurn && burn) {
            setBurn(false);
        }
    }

    public void setTitleBarWithSubsTitle(String title, String subsTitle) {
        ixsarexBar.setText(title, subsTitle);
    }

    /** The detail icon (with the call icon beside it in a single chat) or none. */
    public void detailIcon(ChatType type, boolean visible) {
        if (!visible) {
            ixsarexBar.hideRightDrawable();
        } else if (type == ChatType.CHAT) {
            ixsarexBar.setRightDrawable(R.drawable.activity_chat_detail, R.drawable.activity_chat_call);
        } else {
            ixsarexBar.setRightDrawable(R.drawable.activity_chat_group_detail);
        }
    }

    public void setChatBackground(int mipmapId) {
        iv_background.setImageResource(mipmapId);
    }

    /** A picture file or URL as the background; "null" (or nothing) clears it. */
    public void setChatBackground(String path) {
        if (TextUtils.isEmpty(path) || "null".equals(path)) {
            iv_background.setImageDrawable(null);
        } else {
            Glide.with(this).load(path).into(iv_background);
        }
    }

    /** Lets the user pick the down-line level a message to this official account goes to. */
    public void showDownLineList(final OnDownLineChooseListener listener) {
        OfficialManager.getInstance().getDownLineInfoList(this, new OfficialManager.OnDownLineSearchedListener() {
            @Override
            public void onSuccess(final List<DownLineInfo> downLineList) {
                if (downLineList == null || downLineList.isEmpty()) {
                    return;
                }
                String[] items = new String[downLineList.size()];
                for (int i = 0; i < items.length; i++) {
                    items[i] = downLineList.get(i).getLevelId();
                }
                new AlertDialog.Builder(ChatActivity.this)
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                listener.onChoose(downLineList.get(which).getLevelId());
                            }
                        })
                        .show();
            }
        });
    }

    // ---- message rows ----

    private void showMessageMenu(final ChatMessage message) {
        final List<String> labels = new ArrayList<>();
        final List<Runnable> actions = new ArrayList<>();
        boolean isBurn = message.getMessageType() != null && message.getMessageType() == MessageType.BURN.ordinal();
        if (message.getMessageType() != null && message.getMessageType() == MessageType.TEXT.ordinal()) {
            labels.add(getString(R.string.activity_chat_copy));
            actions.add(new Runnable() {
                @Override
                public void run() {
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    if (cm != null) {
                        cm.setPrimaryClip(ClipData.newPlainText(null, message.getContent()));
                    }
                }
            });
        }
        if (!isBurn) {
            labels.add(getString(R.string.activity_chat_forward));
            actions.add(new Runnable() {
                @Override
                public void run() {
                    ArrayList<ChatMessage> one = new ArrayList<>();
                    one.add(message);
                    presenter.forwardMessages(one);
                }
            });
        }
        labels.add(getString(R.string.activity_chat_delete));
        actions.add(new Runnable() {
            @Override
            public void run() {
                presenter.deleteMessage(message);
            }
        });
        Target sender = Target.obtain(null, message.getSender(), ChatType.CHAT);
        if (sender == self && message.getMessageId() != null) {
            labels.add(getString(R.string.activity_chat_recall));
            actions.add(new Runnable() {
                @Override
                public void run() {
                    presenter.sendRecallMessage(message.getMessageId());
                }
            });
        }
        new AlertDialog.Builder(this)
                .setItems(labels.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        actions.get(which).run();
                    }
                })
                .show();
    }

    private class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ChatView view = new ChatView(ChatActivity.this);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ChatMessage message = list.get(position);
            ChatView view = (ChatView) holder.itemView;
            Long last = position + 1 < list.size() ? list.get(position + 1).getTime() : null;
            view.setTime(TimeUtils.shouldShowTime(message.getTime(), last)
                    ? TimeUtils.parseChatMessageTime(message.getTime(), ChatActivity.this) : null);
            view.setChatMessage(message, self);
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showMessageMenu(message);
                    return true;
                }
            });
            view.setOnResendClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (message.getStatus() != null && message.getStatus() == MessageStatus.FAILED.ordinal()) {
                        presenter.resentMessage(message);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }
}
