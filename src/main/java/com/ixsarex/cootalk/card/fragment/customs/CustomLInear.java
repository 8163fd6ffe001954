/*
 * Wraps item_input_library_information as a row of three texts: left, middle and right. Their
 * initial values come from the customInputLibrary XML attributes, read by index (0 left, 1 right,
 * 2 middle). Setters ignore null, so instances without those attributes keep the layout's own
 * text. Getters return whatever text is currently shown.
 */
package com.ixsarex.cootalk.card.fragment.customs;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsarex.cootalk.R;

public class CustomLInear extends LinearLayout {

    private TextView tv_left;
    private TextView tv_moudle;
    private TextView tv_right;

    public CustomLInear(Context context) {
        this(context, null);
    }

    public CustomLInear(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomLInear(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = View.inflate(context, R.layout.item_input_library_information,null);
        this.tv_left = (TextView) view.findViewById(R.id.tv_left);
        this.tv_moudle  = (TextView) view.findViewById(R.id.tv_moudle);
        this.tv_right = (TextView) view.findViewById(R.id.tv_right);
        addView(view);
        // Indices follow the attribute order in the customInputLibrary styleable. With null attrs
        // from the one-argument constructor, each getString returns null and nothing is set.
        TypedArray tp = context.obtainStyledAttributes(attrs, R.styleable.customInputLibrary);
        String leftContent = tp.getString(0);
        setLeftContent(leftContent);
        String strRight = tp.getString(1);
        setRightContent(strRight);
        String strModule = tp.getString(2);
        setModuleContent(strModule);
        // The attribute array is recycled once reading is finished and must not be used
        // afterwards.
        tp.recycle();
    }

    public void setRightContent(String str) {
        if (str != null)
            tv_right.setText(str);
    }

    public void setLeftContent(String str) {
        if (str != null)
            tv_left.setText(str);
    }

    public void setModuleContent(String str) {
        if (str != null)
            tv_moudle.setText(str);
    }

    /**
     * Same effect as setRightContent.
     */
    public void setRightTextContent(String string){
        if (string != null)
            tv_right.setText(string);
    }

    /**
     * Same effect as setModuleContent.
     */
    public void setmoduleTextContent(String string){
        if (string != null)
            tv_moudle.setText(string);
    }

    public String getRightContent(){
        return tv_right.getText().toString();
    }
    public String getMoudleContent(){
        return tv_moudle.getText().toString();
    }

    public String getLeftContent(){
        return tv_left.getText().toString();
    }
}
