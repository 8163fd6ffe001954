package com.ixsarex.cootalk.view.function.setting;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.constant.FilePathConstant;
import com.ixsarex.cootalk.utils.FileUtil;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

/**
 * Downloads a file sent in a chat (started by FileBubbleView with the extras filePath (its URL),
 * fileSize (size text), fileName, fileLen (bytes) and fileIconId) into the download folder, with
 * start, pause, delete and, once the file is complete, open.
 */
public class DownloadActivity extends AppCompatActivity {

    @BindView(R.id.file_type_icon)
    ImageView ivFileIcon;
    @BindView(R.id.tv_file_name)
    TextView tvFileName;
    @BindView(R.id.tv_file_size)
    TextView tvFileSize;
    @BindView(R.id.start_btn)
    Button startButton;
    @BindView(R.id.pause_btn)
    Button pauseButton;
    @BindView(R.id.delete_btn)
    Button deleteButton;
    @BindView(R.id.btn_open_file)
    Button btnOpenFile;
    @BindView(R.id.ll_btn)
    LinearLayout btnLayout;
    @BindView(R.id.speed_tv)
    TextView tvSpeed;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    private Unbinder unbinder;
    private String url;
    private String fileName;
    private long fileLen;
    private File file;
    private int downloadId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        unbinder = ButterKnife.bind(this);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();
        url = intent.getStringExtra("filePath");
        fileName = intent.getStringExtra("fileName");
        fileLen = intent.getLongExtra("fileLen", 0);
        int iconId = intent.getIntExtra("fileIconId", 0);
        if (TextUtils.isEmpty(fileName) && url != null) {
            fileName = url.substring(url.lastIndexOf('/') + 1);
        }
        tvTitle.setText(getString(R.string.activity_download_title));
        tvFileName.setText(fileName);
        tvFileSize.setText(intent.getStringExtra("fileSize"));
        if (iconId != 0) {
            ivFileIcon.setImageResource(iconId);
        }
        String safeName = new File(fileName).getName();
        if (".".equals(safeName) || "..".equals(safeName)) {
            safeName = "_" + safeName;
        }
        file = new File(FilePathConstant.BASE_PATH + File.separator + "download", safeName);
        showState();
    }

    /** Open when the whole file is here; otherwise the download buttons with what is done so far. */
    private void showState() {
        boolean complete = file.exists() && (fileLen <= 0 || file.length() >= fileLen);
        btnOpenFile.setVisibility(complete ? View.VISIBLE : View.GONE);
        btnLayout.setVisibility(complete ? View.GONE : View.VISIBLE);
        progressBar.setProgress(complete ? 100 : 0);
        tvSpeed.setText("");
    }

    @OnClick(R.id.start_btn)
    void startDownload() {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        startButton.setEnabled(false);
        downloadId = FileDownloader.getImpl().create(url)
                .setPath(file.getAbsolutePath(), false)
                .setCallbackProgressTimes(100)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        long total = totalBytes > 0 ? totalBytes : fileLen;
                        if (total > 0) {
                            progressBar.setProgress((int) (soFarBytes * 100L / total));
                        }
                        tvSpeed.setText(task.getSpeed() + "KB/s");
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        startButton.setEnabled(true);
                        if (fileLen <= 0) {
                            fileLen = file.length();
                        }
                        showState();
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        startButton.setEnabled(true);
                        tvSpeed.setText("");
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        startButton.setEnabled(true);
                        tvSpeed.setText("");
                        Toast.makeText(DownloadActivity.this, R.string.activity_download_failed, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        startButton.setEnabled(true);
                    }
                }).start();
    }

    @OnClick(R.id.pause_btn)
    void pauseDownload() {
        if (downloadId != 0) {
            FileDownloader.getImpl().pause(downloadId);
        }
    }

    @OnClick(R.id.delete_btn)
    void deleteDownloadedFile() {
        pauseDownload();
        File temp = new File(file.getAbsolutePath() + ".temp");
        temp.delete();
        file.delete();
        showState();
    }

    @OnClick(R.id.btn_open_file)
    void openFile() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), FileUtil.getMIMEType(file));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.activity_download_cannot_open, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        pauseDownload();
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
