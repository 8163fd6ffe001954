/*
 * Compound list row built from the item_simple layout, with an icon, a point image, a title, a
 * description, a check box key and a right-side image, each shown only once it is given content.
 * The constructor inflates the layout, looks up the child views, routes their clicks to the row,
 * hides the parts through reset(), and then applies any XML attributes through the same setters a
 * caller would use. Setters that take a Drawable, Bitmap or String do nothing on null, so an
 * absent attribute leaves its part hidden. Setters that take a resource id always show their view.
 */
package com.ixsarex.cootalk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsarex.cootalk.R;

public class SimpleItem extends FrameLayout {
    private ImageView iv_icon, iv_point;
    private TextView tv_title, tv_description;
    private CheckBox sb_key;
    private ImageView iv_rightDrawable;

    public SimpleItem(Context context) {
        this(context, null);
    }

    public SimpleItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as the root attaches the layout's views as children of the row, so this
        // must run before the findViewById lookups below.
        inflate(context, R.layout.item_simple, this);
        iv_icon = (ImageView) findViewById(R.id.icon);
        tv_title = (TextView) findViewById(R.id.title);
        tv_description = (TextView) findViewById(R.id.description);
        sb_key = (CheckBox) findViewById(R.id.key);
        iv_rightDrawable = (ImageView) findViewById(R.id.right_drawable);
        iv_point = (ImageView) findViewById(R.id.iv_point);
        setListener();
        // Hiding the parts first means the attribute setters below reveal only the parts the XML
        // actually supplies.
        reset();

        if (attrs != null) {
            // Values are read by position in the SimpleItem styleable array, indexes 0 to 5. An
            // attribute that is not set yields null here, and the setters skip null.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SimpleItem);
            Drawable point = typedArray.getDrawable(0);
            setPoint(point);

            Drawable icon = typedArray.getDrawable(1);
            setIcon(icon);

            String title = typedArray.getString(2);
            setTitle(title);

            String description = typedArray.getString(3);
            setDescription(description);

            // The default of -1 marks the attribute as not set, which leaves the key hidden. A
            // value of 1 shows it checked, and any other value, such as 0, shows it unchecked.
            int key = typedArray.getInt(5, -1);
            if (key != -1) {
                setChecked(key == 1);
            }

            Drawable rightDrawable = typedArray.getDrawable(4);
            setRightDrawable(rightDrawable);
            // The TypedArray goes back to the framework here, so nothing may read from it after
            // this line.
            typedArray.recycle();
        }

    }

    /**
     * Unlike the Drawable and Bitmap overloads, this overload has no guard and always makes the
     * icon visible.
     */
    public void setIcon(int resId) {
        iv_icon.setVisibility(VISIBLE);
        iv_icon.setImageResource(resId);
    }

    public void setIcon(Drawable drawable) {
        if (drawable != null) {
            iv_icon.setVisibility(VISIBLE);
            iv_icon.setImageDrawable(drawable);
        }
    }

    public void setPoint(Drawable drawable) {
        if (drawable != null) {
            iv_point.setVisibility(VISIBLE);
            iv_point.setImageDrawable(drawable);
        }
    }

    public void setIcon(Bitmap bitmap) {
        if (bitmap != null) {
            iv_icon.setVisibility(VISIBLE);
            iv_icon.setImageBitmap(bitmap);
        }
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE. reset() never touches the point,
     * so this is the way to hide it again.
     */
    public void setPointVisible(int visible) {
        iv_point.setVisibility(visible);
    }

    public void dismissIcon() {
        iv_icon.setVisibility(GONE);
    }

    public void setTitle(int resId) {
        tv_title.setVisibility(VISIBLE);
        tv_title.setText(resId);
    }

    public void setTitle(String title) {
        if (title != null) {
            tv_title.setVisibility(VISIBLE);
            tv_title.setText(title);
        }
    }

    /**
     * INVISIBLE keeps the title's space in the layout, while the other dismiss methods use GONE
     * and collapse theirs.
     */
    public void dismissTitle() {
        tv_title.setVisibility(INVISIBLE);
    }

    public void setDescription(int resId) {
        tv_description.setVisibility(VISIBLE);
        tv_description.setText(resId);
    }

    /**
     * Reads the text view whatever its visibility, so a dismissed description still returns the
     * last text it was given.
     */
    public String getDescription() {

        return tv_description.getText().toString();
    }

    public void setDescription(String title) {
        if (title != null) {
            tv_description.setVisibility(VISIBLE);
            tv_description.setText(title);
        }
    }

    public void dismissDescription() {
        tv_description.setVisibility(GONE);
    }

    /**
     * Also reveals the key. If the state changes, a listener installed through
     * setOnSwitchChangeListener fires.
     */
    public void setChecked(boolean checked) {
        sb_key.setVisibility(VISIBLE);
        sb_key.setChecked(checked);
    }

    public void dismissKey() {
        sb_key.setVisibility(GONE);
    }

    public void setRightDrawable(Drawable drawable) {
        if (drawable != null) {
            iv_rightDrawable.setVisibility(VISIBLE);
            iv_rightDrawable.setImageDrawable(drawable);
        }
    }

    public void setRightDrawable(int resId) {
        iv_rightDrawable.setVisibility(VISIBLE);
        iv_rightDrawable.setImageResource(resId);
    }

    public void dismissRightDrawable() {
        iv_rightDrawable.setVisibility(GONE);
    }

    public void reset() {
        dismissIcon();
        dismissTitle();
        dismissDescription();
        dismissKey();
        dismissRightDrawable();
    }

    /**
     * Clicks on the icon, title, description and key are forwarded through callOnClick, which runs
     * the row's own OnClickListener. The point and the right image are not wired.
     */
    private void setListener() {
        OnClickListener clickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                SimpleItem.this.callOnClick();
            }
        };
        iv_icon.setOnClickListener(clickListener);
        tv_title.setOnClickListener(clickListener);
        tv_description.setOnClickListener(clickListener);
        // A click on the check box toggles it and also fires the row's click.
        sb_key.setOnClickListener(clickListener);
    }

    /**
     * 自定义开关状态改变监听类
     */
    public interface OnSwitchChangeListener {
        void OnSwitchChange(View view, boolean isChecked);
    }

    /**
     * 提供为外部设置自定义开关状态改变监听的方法
     */
    public void setOnSwitchChangeListener(final OnSwitchChangeListener listener) {
        sb_key.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (listener != null) {
                    listener.OnSwitchChange(SimpleItem.this, isChecked);
                }

            }
        });
    }

}
