/*
 * Builds a quantity stepper with a plus button, a minus button and an editable count, capped by
 * the count passed to setIAddListener. Button clicks change the text and report the new value to
 * IAddListener. Typed edits are reported through MyWatcher, which is attached only while the field
 * has focus. MyWatcher ignores changes while setScroll(true) is in effect. setIAddListener must
 * run before the first click or edit, since the click and watcher paths call the listener
 * directly.
 */
package com.ixsarex.cootalk.card.fragment.customs;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsarex.cootalk.R;

public class CustomAddReduceLayout extends RelativeLayout {
    private LinearLayout tv_add_two_item;//加号
    private TextView tv_add_two_bg;
    private EditText tv_show_count_two_item;//显示点击的数量
    private TextView tv_amount;
    private LinearLayout tv_reduce_two_item;
    private TextView tv_reduce_two_bg;
    /**
     * Holds the row position while the field has focus and -1 otherwise; MyWatcher reports edits
     * only when this is not -1.
     */
    private int index = -1;//初始化焦点
    private IAddListener iAddListener;
    private MyWatcher mWatcher;
    /**
     * Last typed value parsed by MyWatcher.
     */
    private int editContent;
    /**
     * Upper bound for the quantity, set by setIAddListener and 0 until then.
     */
    private int count;
    /**
     * This stepper's position, copied into index when the field gains focus.
     */
    private int position = -1;
    /**
     * While true, MyWatcher ignores text changes entirely.
     */
    private boolean isScroll;

    public CustomAddReduceLayout(Context context) {
        super(context);
        init(context);
    }

    public CustomAddReduceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomAddReduceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View view = View.inflate(context, R.layout.view_add_reduce_layout, null);
        this.tv_add_two_item = (LinearLayout) view.findViewById(R.id.tv_add_two_item);
        this.tv_add_two_bg = (TextView) view.findViewById(R.id.tv_add_two_bg);
        this.tv_show_count_two_item = (EditText) view.findViewById(R.id.tv_show_count_two_item);
        this.tv_reduce_two_item = (LinearLayout) view.findViewById(R.id.tv_reduce_two_item);
        this.tv_reduce_two_bg = (TextView) view.findViewById(R.id.tv_reduce_two_bg);
        this.tv_amount = (TextView)view.findViewById(R.id.tv_amount);
        addView(view);
        // Starting from "0" sends the first plus click through the numeric branch rather than the
        // empty-text branch.
        this.tv_show_count_two_item.setText("0");
        setOnClick();
    }

    private void setOnClick() {
        tv_add_two_item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value increments only while it is below count; at or above count, showText
                // is called and the text is left alone. With count 5, text "4" becomes "5" and
                // customAdd(5) fires, and the next click calls showText. Empty text jumps straight
                // to 1 without checking count.
                if (!tv_show_count_two_item.getText().toString().equals("")) {
                    if (Integer.parseInt(tv_show_count_two_item.
                            getText().toString()) < count) {
                        if (Integer.parseInt(tv_show_count_two_item.getText().toString()) > 0) {
                            tv_reduce_two_bg.setBackgroundResource(R.drawable.icon_reduce);
                        } else {
                            tv_reduce_two_bg.setBackgroundResource(R.drawable.icon_reduce);
                        }
                        tv_show_count_two_item.setText(""
                                + (Integer.parseInt(tv_show_count_two_item.getText().toString()) + 1));
                        // Moves the caret after the last digit so further typing appends.
                        tv_show_count_two_item.setSelection(tv_show_count_two_item.
                                getText().toString().length());
                        iAddListener.customAdd(Integer.parseInt(tv_show_count_two_item.
                                getText().toString()));
                    } else {
                        iAddListener.showText();
                    }
                } else {
                    tv_show_count_two_item.setText("1");
                    tv_show_count_two_item.setSelection(tv_show_count_two_item.
                            getText().toString().length());
                    iAddListener.customAdd(1);
                }
                // If the field already has focus, the watcher is attached, so the value set above
                // also reaches getEditString.
                tv_show_count_two_item.requestFocus();
            }
        });

        tv_reduce_two_item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decrements and clamps at 0. Text "1" becomes "0" with the zero icon and
                // customReduce(0). Text "0" first becomes "-1", is reset to "0", and
                // customReduce(0) is still called. Empty text is set to "0" without notifying the
                // listener.
                if (!tv_show_count_two_item.getText().toString().equals("")) {
                    tv_show_count_two_item.setText(""
                            + (Integer.parseInt(tv_show_count_two_item.getText().toString()) - 1));
                    if (Integer.parseInt(tv_show_count_two_item.getText().toString()) <= 0) {
                        tv_show_count_two_item.setText("0");
                        tv_reduce_two_bg.setBackgroundResource(R.drawable.icon_reduce_zero);
                    } else {
                        tv_show_count_two_item.requestFocus();
                        tv_reduce_two_bg.setBackgroundResource(R.drawable.icon_reduce);
                    }
                    tv_show_count_two_item.setSelection(tv_show_count_two_item.
                            getText().toString().length());
                    iAddListener.customReduce(Integer.parseInt(tv_show_count_two_item.getText().toString()));
                } else {
                    tv_show_count_two_item.setText("0");
                    tv_show_count_two_item.setSelection(tv_show_count_two_item.getText().toString().length());
                    tv_reduce_two_bg.setBackgroundResource(R.drawable.icon_reduce_zero);
                }
            }
        });

        tv_show_count_two_item.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Assumes the field's direct parent is a LinearLayout, whose background marks the
                // focused state.
                EditText et = (EditText) v;
                LinearLayout linearLayout = (LinearLayout) v.getParent();
                // A single watcher is created lazily and reused, so removing it on focus loss
                // detaches the same instance that was added.
                if (mWatcher == null) {
                    mWatcher = new MyWatcher();
                }

                if (hasFocus) {
                    index = position;
                    linearLayout.setBackgroundResource(R.drawable.tv_buy_card_bg);
                    et.addTextChangedListener(mWatcher);
                } else {
                    index = -1;
                    linearLayout.setBackgroundResource(
                            R.drawable.tv_background);
                    et.removeTextChangedListener(mWatcher);
                }
            }
        });
    }

    /**
     * Resets the display without calling the listener itself; if the field has focus, the watcher
     * still reports 0. setSelection(1) puts the caret after the single character.
     */
    public void setAllZero() {
        tv_show_count_two_item.setText("0");
        tv_show_count_two_item.setSelection(1);
    }

    public void setTvAmount(int amount){
        tv_amount.setText(amount+"");
    }

    public void setScroll(boolean scroll) {
        isScroll = scroll;
    }

    class MyWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // With count 10, typing "7" reports getEditString(7), while typing "12" calls showText
            // and leaves the typed text in place. Clearing the field reports 0. Text that is not
            // an int makes parseInt throw.
            if (!isScroll) {
                if (index != -1) {
                    if (!s.toString().equals("")) {
                        editContent = Integer.parseInt(s.toString());
                        if (editContent
                                <= count
                                ) {
                            if (editContent == 0) {
                                tv_reduce_two_bg.setBackgroundResource(R.drawable.icon_reduce_zero);
                            } else
                                tv_reduce_two_bg.setBackgroundResource(R.drawable.icon_reduce);
                            iAddListener.getEditString(editContent);
                        } else {
                            iAddListener.showText();
                        }
                    } else {
                        tv_reduce_two_bg.setBackgroundResource(R.drawable.icon_reduce_zero);
                        iAddListener.getEditString(0);
                    }
                }
            }
        }
    }

    /**
     * Sets the bound, the position and the callbacks together; call this before the user can
     * interact with the stepper.
     */
    public void setIAddListener(int position, int count, IAddListener iAddListener) {
        this.count = count;
        this.position = position;
        this.iAddListener = iAddListener;
    }

    /**
     * customAdd and customReduce carry the value after a button click, getEditString carries a
     * typed value, and showText signals an attempt to exceed the bound.
     */
    public interface IAddListener {
        void customReduce(int count);

        void customAdd(int count);

        void getEditString(int count);

        void showText();
    }

}
