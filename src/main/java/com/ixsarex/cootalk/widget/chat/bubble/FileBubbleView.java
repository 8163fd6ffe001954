/*
 * Shows a file message as a bubble with a type icon, file name and size, and opens or downloads
 * the file when tapped. showContent takes the path from the message's local ext JSON when it holds
 * one, else from the detail JSON decoded as a video message. It hides the view when neither gives
 * a path. The name, size label and icon id are worked out from that path and the decoded message,
 * then captured by a click listener. That listener sends remote paths to the download screen and
 * opens local files with a viewer. sendLayout and receiveLayout move both bubbles right or left.
 */
package com.ixsarex.cootalk.widget.chat.bubble;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsarex.bubble.Location;
import com.ixsarex.bubble.view.BubbleLinearLayout;
import com.ixsarex.bubble.view.BubbleTextView;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.model.message.LocalExtMessage;
import com.ixsarex.cootalk.model.message.VideoMessage;
import com.ixsarex.cootalk.utils.FileUtil;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.function.setting.DownloadActivity;
import com.ixsarex.databasesdk.bean.ChatMessage;

import java.io.File;

public class FileBubbleView extends ChatBubbleView {

    private static final String TAG = FileBubbleView.class.getSimpleName();
    private BubbleLinearLayout bllAbove;
    private BubbleTextView btvBelow;
    private ImageView fileIcon;
    private TextView fileName;
    private TextView fileSize;
    private View view;

    public FileBubbleView(Context context) {
        this(context, null);
    }

    public FileBubbleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FileBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With this view as root, inflate returns this view, so the later click listener is set on
        // the bubble itself.
        view = inflate(context, R.layout.view_bubble_file, this);

        bllAbove = (BubbleLinearLayout) findViewById(R.id.above);
        btvBelow = (BubbleTextView) findViewById(R.id.below);
        fileIcon = (ImageView) findViewById(R.id.file_type_icon);
        fileName = (TextView) findViewById(R.id.file_name);
        fileSize = (TextView) findViewById(R.id.file_size);
    }

    @Override
    protected void showContent(final Boolean isSend, String detail, final ChatMessage message) {
        // Decodes the detail JSON with VideoMessage to read the file's name, size and absolute
        // path.
        VideoMessage fileMessage = VideoMessage.fromJson(detail);


        final String path;
        String fileNameStr = "file";
        long fileLen = 0;

        // A one-element array, so the click listener can read the icon id chosen below. It stays
        // -1 when no suffix matches.
        final int[] fileIconId = {-1};

        LocalExtMessage localExtMessage = LocalExtMessage.fromJson(message.getLocalExt());

        if (localExtMessage != null) {
            fileSize.setText(FileUtil.getPrintSize(localExtMessage.getFileLen()));
        }

        // A non-empty local path is preferred over the decoded message's path.
        if (localExtMessage != null && !TextUtils.isEmpty(localExtMessage.getPath())) {
            path = localExtMessage.getPath();
        } else if (fileMessage != null) {
            setVisibility(View.VISIBLE);
            path = fileMessage.getFileAbsolutePath();

        } else {
            // Neither source gives a path, so the bubble is hidden and nothing else is set.
            setVisibility(View.GONE);
            return;
        }

        if (!TextUtils.isEmpty(path)) {
            // Takes the text after the last separator as the name; for example,
            // /sdcard/a/report.pdf gives report.pdf. A path without a separator is used whole.
            fileNameStr = path.substring(path.lastIndexOf(File.separator) + 1);
        }
        if (fileMessage != null) {
            // A decoded message replaces the path-based name and supplies the size used for the
            // label and the download extras.
            fileNameStr = fileMessage.getFileName();
            fileSize.setText(FileUtil.getPrintSize(fileMessage.getSize()));
            fileLen = fileMessage.getSize();
        } else {
            fileSize.setText(FileUtil.getPrintSize(0L));
        }

        fileName.setText(fileNameStr);
        if (!TextUtils.isEmpty(path)) {
            // Takes the text after the last dot; with no dot the index is -1, so the whole path is
            // used. Matching uses contains and the first test that matches wins, so docx picks the
            // doc icon and xlsx the xls one.
            final String suffix = path.substring(path.lastIndexOf(".") + 1);
            if (suffix.contains("doc")) {
                fileIconId[0] = R.drawable.doc;
                fileIcon.setImageResource(R.drawable.doc);
            } else if (suffix.contains("xls")) {
                fileIconId[0] = R.drawable.xlsx;
                fileIcon.setImageResource(R.drawable.xlsx);
            } else if (suffix.contains("txt")) {
                fileIconId[0] = R.drawable.txt;
                fileIcon.setImageResource(R.drawable.txt);
            } else if (suffix.contains("zip")) {
                fileIconId[0] = R.drawable.zip;
                fileIcon.setImageResource(R.drawable.zip);
            } else if (suffix.contains("xml")) {
                fileIconId[0] = R.drawable.xml;
                fileIcon.setImageResource(R.drawable.xml);
            } else if (suffix.contains("pdf")) {
                fileIconId[0] = R.drawable.pdf;
                fileIcon.setImageResource(R.drawable.pdf);
            } else if (suffix.contains("mp3")) {
                fileIconId[0] = R.drawable.mp3;
                fileIcon.setImageResource(R.drawable.mp3);
            } else if (suffix.contains("mp4")) {
                fileIconId[0] = R.drawable.mp4;
                fileIcon.setImageResource(R.drawable.mp4);
            } else if (suffix.contains("avi")) {
                fileIconId[0] = R.drawable.avi;
                fileIcon.setImageResource(R.drawable.avi);
            } else if (suffix.contains("apk")) {
                fileIconId[0] = R.drawable.apk;
                fileIcon.setImageResource(R.drawable.apk);
            }
        }
        // Copies fileLen into a final local so the listener can capture it.
        final long finalFileLen = fileLen;
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paths starting with http go to the download screen, along with the shown size
                // and name text, the length and the icon id.
                if (path != null && path.startsWith("http")) {
                    Intent intent = new Intent();
                    intent.putExtra("filePath", path);
                    intent.putExtra("fileSize", fileSize.getText().toString());
                    intent.putExtra("fileName", fileName.getText().toString());
                    intent.putExtra("fileLen", finalFileLen);
                    intent.putExtra("fileIconId", fileIconId[0]);
                    intent.setClass(getContext(), DownloadActivity.class);
                    getContext().startActivity(intent);
                } else {
                    try {
                        Intent intent = new Intent();
                        // A null path also lands in the catch below, since new File(null) throws a
                        // NullPointerException.
                        File file = new File(path);
                        //给intent置flag
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        //置Action
                        intent.setAction(Intent.ACTION_VIEW);
                        //获取文件对应的MIME类
                        String type = FileUtil.getMIMEType(file);
                        //设置intent的DataAndType属性
                        intent.setDataAndType(Uri.fromFile(file), type);
                        //跳转
                        getContext().startActivity(intent);

                    } catch (Exception e) {
                        // Any failure, including no app being able to open the file, shows a
                        // cannot-open toast instead of crashing.
                        ToastUtil.getInstance(null).showToast(R.string.can_not_open_file);
                        e.printStackTrace();
                    }
                }

            }
        });
    }


    @Override
    protected void sendLayout() {
        bllAbove.setBubbleLocation(Location.RIGHT);
        btvBelow.setBubbleLocation(Location.RIGHT);
    }

    @Override
    protected void receiveLayout() {
        bllAbove.setBubbleLocation(Location.LEFT);
        btvBelow.setBubbleLocation(Location.LEFT);
    }
}
