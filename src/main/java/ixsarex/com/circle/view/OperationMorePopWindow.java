package ixsarex.com.circle.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import ixsarex.com.circle.R;

/**
 * The small bar that opens beside a moment's "more" button: praise (or cancel the praise) and
 * comment. Each choice closes the bar and reports the moment's position.
 */
public class OperationMorePopWindow extends PopupWindow implements View.OnClickListener {

    public interface OperationMoreListener {
        void onPraise(int messagePosition, boolean isPraise);

        void onGift(int messagePosition);

        void onComment(int messagePosition);
    }

    private final Activity activity;
    private final TextView praiseTv;
    private OperationMoreListener operationMoreListener;
    private int position;
    private boolean isPraise;

    public OperationMorePopWindow(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.pop_operation_more, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        View contentView = getContentView();
        praiseTv = (TextView) contentView.findViewById(R.id.praise_tv);
        TextView commentTv = (TextView) contentView.findViewById(R.id.comment_tv);
        praiseTv.setOnClickListener(this);
        commentTv.setOnClickListener(this);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOperationMoreListener(OperationMoreListener operationMoreListener) {
        this.operationMoreListener = operationMoreListener;
    }

    /**
     * Opens the bar to the left of the anchor for the moment at position; isPraise true offers
     * praise, false offers cancelling the user's praise.
     */
    public void show(View anchor, int position, boolean isPraise) {
        this.position = position;
        this.isPraise = isPraise;
        praiseTv.setText(isPraise ? R.string.circle_praise : R.string.circle_praise_cancel);
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = getContentView().getMeasuredWidth();
        int height = getContentView().getMeasuredHeight();
        if (isShowing()) {
            dismiss();
        }
        showAsDropDown(anchor, -width, -(anchor.getHeight() + height) / 2);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (operationMoreListener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.praise_tv) {
            operationMoreListener.onPraise(position, isPraise);
        } else if (id == R.id.comment_tv) {
            operationMoreListener.onComment(position);
        }
    }
}
