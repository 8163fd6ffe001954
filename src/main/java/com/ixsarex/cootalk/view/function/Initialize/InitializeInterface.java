/*
 * One startup unit: init sets it up, clear tears it down.
 */
package com.ixsarex.cootalk.view.function.Initialize;

import android.content.Context;

public interface InitializeInterface {
    public void init(Context context);
    public void clear(Context context);
}
