/*
 * Callbacks for a compression run: a start signal, the output File on success, or the Throwable on
 * failure.
 */
package com.ixsarex.imagesdk.compress.lib;

import java.io.File;

public interface OnCompressListener {
  void onStart();

  void onSuccess(File file);

  void onError(Throwable e);
}
