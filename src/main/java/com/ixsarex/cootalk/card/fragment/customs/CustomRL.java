/*
 * Wraps view_pay_card_item as a row with left, middle and right texts plus an optional right icon.
 * It is initialized from the custompayitem attributes by index: 0 left text, 1 right text, 2 right
 * drawable, 3 middle text, 4 right text color resource. Its setters are also called at bind time;
 * TicketRecordAdapter, for example, sets the right texts and color for each row.
 */
package com.ixsarex.cootalk.card.fragment.customs;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsarex.cootalk.R;

public class CustomRL extends FrameLayout {

    private TextView tv_card_count;
    private ImageView iv_rightDrawable;
    private TextView left_content;
    private TextView module_content;

    public CustomRL(Context context) {
        this(context, null);
    }

    public CustomRL(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRL(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = View.inflate(context, R.layout.view_pay_card_item, null);
        this.tv_card_count = (TextView) view.findViewById(R.id.tv_right_content);
        this.iv_rightDrawable = (ImageView) view.findViewById(R.id.right_drawable);
        this.left_content = (TextView) view.findViewById(R.id.left_content);
        this.module_content = (TextView) view.findViewById(R.id.modoule_content);
        addView(view);
        TypedArray tp = context.obtainStyledAttributes(attrs, R.styleable.custompayitem);
        // Right text is read before left, but each index maps to a fixed view, so the order of
        // these calls does not matter.
        String str = tp.getString(1);
        setRightContent(str);
        String strLeft = tp.getString(0);
        setLeftContent(strLeft);
        Drawable rightDrawable = tp.getDrawable(2);
        setRightDrawable(rightDrawable);
        String strModule = tp.getString(3);
        setModuleContent(strModule);
        // Falls back to card_custom_color when the attribute is absent. The value is a resource
        // id, which setRightTextColor resolves.
        int color = tp.getResourceId(4,
                R.color.card_custom_color);
        setRightTextColor(color);
        tp.recycle();
    }

    public void setRightContent(String str) {
        if (str != null)
            tv_card_count.setText(str);
    }

    /**
     * A null left text hides the view with GONE; setting text later leaves the visibility
     * unchanged.
     */
    public void setLeftContent(String str) {
        if (str == null)
            //隐藏
            left_content.setVisibility(GONE);
        else
            left_content.setText(str);
    }

    public void setModuleContent(String str) {
        if (str != null)
            module_content.setText(str);
    }

    /**
     * A null drawable hides the icon and a non-null one shows it, so the icon can be toggled on
     * and off.
     */
    public void setRightDrawable(Drawable drawable) {
        if (drawable == null)
            iv_rightDrawable.setVisibility(GONE);
        else {
            iv_rightDrawable.setVisibility(VISIBLE);
            iv_rightDrawable.setImageDrawable(drawable);
        }
    }

    /**
     * Unlike setRightContent, this passes null straight through to setText.
     */
    public void setRightTextContent(String string){
        tv_card_count.setText(string);
    }
    public void setmoduleTextContent(String string){
        module_content.setText(string);
    }

    public String getRightContent(){
        return tv_card_count.getText().toString();
    }

    /**
     * Expects a color resource id, not a color value; getColor throws for an id that is not a
     * color resource.
     */
    public void setRightTextColor(int color) {
      tv_card_count.setTextColor(getResources().getColor(color));
    }

    public String getMoudleContent() {
        return module_content.getText().toString();
    }
}
