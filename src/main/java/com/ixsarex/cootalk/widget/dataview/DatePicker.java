package com.ixsarex.cootalk.widget.dataview;

import android.app.Activity;
import android.app.Dialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * A year-and-month picker shown at the bottom of the screen: two wheels, a cancel and a submit
 * button. Submit hands the year ("2017") and the two-digit month ("03") to the listener.
 */
public class DatePicker {

    /** Mode of a picker with only year and month. */
    public static final int YEAR_MONTH = 1;

    public interface OnYearMonthPickListener {
        void onDatePicked(String year, String month);
    }

    private final Activity activity;
    private final int mode;
    private OnYearMonthPickListener onDatePickListener;
    private CharSequence submitText = "OK";
    private CharSequence cancelText = "Cancel";
    private float submitTextSize = 15;
    private float cancelTextSize = 15;
    private int textSize = 16;
    private String yearLabel = "";
    private String monthLabel = "";
    private int startYear;
    private int endYear;
    private int startMonth = 1;
    private int endMonth = 12;
    private Dialog dialog;

    public DatePicker(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
        int year = Calendar.getInstance().get(Calendar.YEAR);
        startYear = year;
        endYear = year - 10;
    }

    public void setSubmitText(CharSequence submitText) {
        this.submitText = submitText;
    }

    public void setCancelText(CharSequence cancelText) {
        this.cancelText = cancelText;
    }

    public void setSubmitTextSize(float submitTextSize) {
        this.submitTextSize = submitTextSize;
    }

    public void setCancelTextSize(float cancelTextSize) {
        this.cancelTextSize = cancelTextSize;
    }

    /**
     * Size of the year and month labels, in sp.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setLabel(String yearLabel, String monthLabel, String dayLabel) {
        this.yearLabel = yearLabel;
        this.monthLabel = monthLabel;
    }

    /**
     * The years offered run from startYear to endYear in that order (either way round), the months
     * from startMonth to endMonth.
     */
    public void setYearMonthRange(int startYear, int endYear, int startMonth, int endMonth) {
        this.startYear = startYear;
        this.endYear = endYear;
        this.startMonth = startMonth;
        this.endMonth = endMonth;
    }

    public void setOnDatePickListener(OnYearMonthPickListener onDatePickListener) {
        this.onDatePickListener = onDatePickListener;
    }

    public void show() {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(makeContentView());
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private View makeContentView() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout top = new LinearLayout(activity);
        top.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(activity);
        cancel.setText(cancelText);
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, cancelTextSize);
        Button submit = new Button(activity);
        submit.setText(submitText);
        submit.setTextSize(TypedValue.COMPLEX_UNIT_SP, submitTextSize);
        View space = new View(activity);
        top.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        top.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        top.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(top);

        LinearLayout wheels = new LinearLayout(activity);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        final int yearCount = Math.abs(endYear - startYear) + 1;
        final int yearStep = endYear >= startYear ? 1 : -1;
        String[] years = new String[yearCount];
        for (int i = 0; i < yearCount; i++) {
            years[i] = String.valueOf(startYear + i * yearStep);
        }
        final NumberPicker yearWheel = new NumberPicker(activity);
        yearWheel.setMinValue(0);
        yearWheel.setMaxValue(yearCount - 1);
        yearWheel.setDisplayedValues(years);
        yearWheel.setWrapSelectorWheel(false);

        final int monthCount = Math.max(1, endMonth - startMonth + 1);
        String[] months = new String[monthCount];
        for (int i = 0; i < monthCount; i++) {
            months[i] = String.format(Locale.US, "%02d", startMonth + i);
        }
        final NumberPicker monthWheel = new NumberPicker(activity);
        monthWheel.setMinValue(0);
        monthWheel.setMaxValue(monthCount - 1);
        monthWheel.setDisplayedValues(months);
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        if (month >= startMonth && month <= endMonth) {
            monthWheel.setValue(month - startMonth);
        }

        wheels.addView(yearWheel);
        wheels.addView(label(yearLabel));
        wheels.addView(monthWheel);
        wheels.addView(label(monthLabel));
        root.addView(wheels);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onDatePickListener != null) {
                    String year = String.valueOf(startYear + yearWheel.getValue() * yearStep);
                    String month = String.format(Locale.US, "%02d", startMonth + monthWheel.getValue());
                    onDatePickListener.onDatePicked(year, month);
                }
            }
        });
        return root;
    }

    private TextView label(String text) {
        TextView label = new TextView(activity);
        label.setText(text);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        return label;
    }
}
