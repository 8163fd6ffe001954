/*
 * Detects the soft keyboard by comparing the window's visible frame with the decor view's height
 * on every global layout, where a visible share below 80% counts as shown. Listeners get onShow
 * with a height when the state goes from hidden to shown, and onHide on the reverse.
 * hindSoftKeyBroad toggles the input method when it is active.
 */
package com.ixsarex.cootalk.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

public class SoftKeyboardUtil {
    /**
     * Written by every registered listener, so it holds the value from whichever window laid out
     * last.
     */
    private static int relativeKeyboardHeight;
    private static boolean isShow;

    /**
     * Adds a layout listener that is never removed, so each call adds one more. The shown state is
     * kept per listener, so each window tracks its own keyboard.
     */
    public static void setOnKeyboardListener(final Window window, final OnKeyboardListener listener) {
        final View decorView = window.getDecorView();
        window.getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int previousHeight;
            private int minusHeight;
            private boolean shown;

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int displayHeight = rect.bottom - rect.top;
                int factHeight = decorView.getHeight();
                int absoluteHeight = factHeight - displayHeight;
                if (previousHeight != absoluteHeight) {
                    boolean isShow = ((double) displayHeight) / ((double) factHeight) < 0.8d;
                    if (isShow) {
                        // Subtracts the gap recorded while hidden: a full height of 2000, a
                        // visible height of 1200 and a hidden gap of 100 give onShow(700).
                        relativeKeyboardHeight = absoluteHeight - minusHeight;
                        if (!shown)
                            listener.onShow(relativeKeyboardHeight);
                        shown = SoftKeyboardUtil.isShow = true;
                    } else {
                        // Remembered so the next shown height leaves out the space that is not
                        // taken by the keyboard.
                        minusHeight = absoluteHeight;
                        if (shown)
                            listener.onHide();
                        shown = SoftKeyboardUtil.isShow = false;
                    }
                }
                previousHeight = factHeight;
            }
        });
    }


    //隐藏输入法
    public static void hindSoftKeyBroad(Context context){
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            // toggleSoftInput hides the keyboard if it is showing but would show it otherwise.
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    public interface OnKeyboardListener {
        void onShow(int keybrodHeight);

        void onHide();
    }

}
