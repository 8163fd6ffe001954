/*
 * Connects a DownloadActivity's view fields to the views in its layout, and sends taps on four
 * buttons to its start, pause, delete and open-file methods. The constructor looks up each id
 * under a root view, fails if a required view is missing or has the wrong type, and casts it into
 * the target's field. For each button it also keeps its own reference, so that unbind can later
 * remove the click listener. unbind nulls all of this and may be called only once.
 */
package com.ixsarex.cootalk.view.function.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsarex.cootalk.R;

public class DownloadActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind. That null is how a second unbind call is detected.
   */
  private DownloadActivity target;

  /**
   * Held apart from target.startButton so the listener can still be removed after the target's
   * fields are nulled. The other three button views work the same way.
   */
  private View startButtonView;

  private View pauseButtonView;

  private View deleteButtonView;

  private View openFileButtonView;

  @UiThread
  public DownloadActivity_ViewBinding(DownloadActivity target) {
    // Uses the window's decor view as the search root. The activity's content view must already be
    // set, or the required lookups below will fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DownloadActivity_ViewBinding(final DownloadActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when the id is absent or is not
    // an ImageView.
    target.ivFileIcon = Utils.findRequiredViewAsType(source, R.id.file_type_icon, "field 'ivFileIcon'", ImageView.class);
    target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tv_file_name, "field 'tvFileName'", TextView.class);
    target.tvFileSize = Utils.findRequiredViewAsType(source, R.id.tv_file_size, "field 'tvFileSize'", TextView.class);
    // One lookup serves both the field and the click handler, so the error text names both.
    view = Utils.findRequiredView(source, R.id.start_btn, "field 'startButton' and method 'startDownload'");
    target.startButton = Utils.castView(view, R.id.start_btn, "field 'startButton'", Button.class);
    startButtonView = view;
    // A debouncing listener filters out rapid repeated taps, so one quick double tap does not call
    // startDownload twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startDownload();
      }
    });
    view = Utils.findRequiredView(source, R.id.pause_btn, "field 'pauseButton' and method 'pauseDownload'");
    target.pauseButton = Utils.castView(view, R.id.pause_btn, "field 'pauseButton'", Button.class);
    pauseButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pauseDownload();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_btn, "field 'deleteButton' and method 'deleteDownloadedFile'");
    target.deleteButton = Utils.castView(view, R.id.delete_btn, "field 'deleteButton'", Button.class);
    deleteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteDownloadedFile();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_open_file, "field 'btnOpenFile' and method 'openFile'");
    target.btnOpenFile = Utils.castView(view, R.id.btn_open_file, "field 'btnOpenFile'", Button.class);
    openFileButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openFile();
      }
    });
    target.btnLayout = Utils.findRequiredViewAsType(source, R.id.ll_btn, "field 'btnLayout'", LinearLayout.class);
    target.tvSpeed = Utils.findRequiredViewAsType(source, R.id.speed_tv, "field 'tvSpeed'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadActivity target = this.target;
    // A second unbind throws instead of silently doing nothing, so callers must unbind exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point, code in the activity that reads these fields will see null.
    target.ivFileIcon = null;
    target.tvFileName = null;
    target.tvFileSize = null;
    target.startButton = null;
    target.pauseButton = null;
    target.deleteButton = null;
    target.btnOpenFile = null;
    target.btnLayout = null;
    target.tvSpeed = null;
    target.tvTitle = null;
    target.toolbar = null;
    target.progressBar = null;

    // Removing the listeners stops the views from calling back into the activity after unbinding.
    startButtonView.setOnClickListener(null);
    startButtonView = null;
    pauseButtonView.setOnClickListener(null);
    pauseButtonView = null;
    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;
    openFileButtonView.setOnClickListener(null);
    openFileButtonView = null;
  }
}
