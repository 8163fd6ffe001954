/*
 * Runs the shortcut button row of the chat bottom bar: it inflates view_shortcut, wires each icon
 * to report an Item to one listener, and swaps icons to show the input mode and burn state.
 * Keyboard and voice form a pair toggled by setMode. Plus and cross form a pair toggled by setBurn
 * and by a tap on cross. hasBurn controls whether the burn icon is visible at all. The keyboard,
 * voice and burn handlers first call setMode and then notify the listener, so the listener runs
 * after any icon change.
 */
package com.ixsarex.cootalk.widget.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixsarex.cootalk.R;

/**
 * ShortcutView 聊天界面底部栏快捷按钮
 */
public class ShortcutView extends FrameLayout {
    private ImageView iv_keyboard;
    private ImageView iv_voice;
    private ImageView iv_burn;
    private ImageView iv_photo;
    private ImageView ic_camera;
    private ImageView iv_expression;
    private ImageView iv_more;
    /**
     * Takes the place of the plus icon while burn mode is on.
     */
    private ImageView iv_cross;

    public enum Item {
        KEYBOARD, VOICE, BURN, PHOTO, CAMERA, EXPRESSION, PLUS, CROSS
    }

    public enum Mode {
        INPUT, SPEAK, BURN
    }

    /**
     * No-op default, so the click handlers can call l before a listener is set.
     */
    private OnItemClickListener l = new OnItemClickListener() {
        @Override
        public void onItemClick(Item item) {

        }
    };

    public ShortcutView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Inflates into this view itself, so the findViewById calls below search the inflated
        // children.
        View.inflate(context, R.layout.view_shortcut, this);

        iv_keyboard = (ImageView) findViewById(R.id.keyboard);
        iv_voice = (ImageView) findViewById(R.id.voice);
        iv_burn = (ImageView) findViewById(R.id.burn);
        iv_photo = (ImageView) findViewById(R.id.photo);
        ic_camera = (ImageView) findViewById(R.id.camera);
        iv_expression = (ImageView) findViewById(R.id.expression);
        iv_more = (ImageView) findViewById(R.id.plus);
        iv_cross = (ImageView) findViewById(R.id.cross);

        initView();
    }

    public ShortcutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShortcutView(Context context) {
        this(context, null);
    }

    /**
     * Hides keyboard and cross so the row starts with the plus icon showing. The other icons keep
     * the visibility set in the layout.
     */
    private void initView() {
        iv_keyboard.setVisibility(View.GONE);
        iv_cross.setVisibility(View.GONE);
        iv_keyboard.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setMode(Mode.INPUT);
                l.onItemClick(Item.KEYBOARD);
            }
        });
        iv_voice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setMode(Mode.SPEAK);
                l.onItemClick(Item.VOICE);
            }
        });
        iv_burn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // setMode has no BURN case, so the keyboard and voice icons stay as they are. The
                // burn image and the cross change only when setBurn is called.
                setMode(Mode.BURN);
                l.onItemClick(Item.BURN);
            }
        });
        iv_photo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                l.onItemClick(Item.PHOTO);
            }
        });
        ic_camera.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                l.onItemClick(Item.CAMERA);
            }
        });
        iv_expression.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                l.onItemClick(Item.EXPRESSION);
            }
        });
        iv_more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                l.onItemClick(Item.PLUS);
            }
        });
        iv_cross.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps cross back to plus, as setBurn(false) does, but leaves the burn icon's
                // image unchanged.
                iv_cross.setVisibility(GONE);
                iv_more.setVisibility(VISIBLE);
                l.onItemClick(Item.CROSS);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.l = l;
    }

    /**
     * Shows exactly one of the pair. INPUT shows voice, to switch to speaking. SPEAK shows
     * keyboard, to switch back. BURN, or any other mode, changes nothing.
     */
    public void setMode(Mode mode) {
        switch (mode) {
            case INPUT:
                iv_keyboard.setVisibility(View.GONE);
                iv_voice.setVisibility(View.VISIBLE);
                break;
            case SPEAK:
                iv_keyboard.setVisibility(View.VISIBLE);
                iv_voice.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Independent of setBurn. For example, false makes the burn button GONE whatever its image is.
     */
    public void hasBurn(boolean hasBurn) {
        iv_burn.setVisibility(hasBurn ? View.VISIBLE : View.GONE);
    }

    public interface OnItemClickListener {
        void onItemClick(Item item);
    }

    /**
     * true puts cross in place of plus and shows the selected burn image; false restores plus and
     * the unselected image. It does not call setMode.
     */
    public void setBurn(boolean burn) {
        if (burn) {
            iv_cross.setVisibility(VISIBLE);
            iv_more.setVisibility(GONE);
            iv_burn.setImageResource(R.drawable.burn_se);
        } else {
            iv_cross.setVisibility(GONE);
            iv_more.setVisibility(VISIBLE);
            iv_burn.setImageResource(R.drawable.burn_un);
        }
    }
}
