/*
 * Hosts an emoji grid fragment and types the picked emoji into an EditText supplied through
 * registerEditText. The fragment is added to the inflated container only when the context is an
 * AppCompatActivity. Clicks are dropped until an EditText is registered, and also once its text
 * reaches 128 characters.
 */
package com.ixsarex.cootalk.widget.chat;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.ixsarex.cootalk.R;

import io.github.rockerhieu.emojicon.EmojiconGridFragment;
import io.github.rockerhieu.emojicon.EmojiconsFragment;
import io.github.rockerhieu.emojicon.emoji.Emojicon;

public class ExpressionView extends FrameLayout {
    private EmojiconGridFragment fragment;
    private EditText editText;

    public ExpressionView(Context context) {
        this(context, null);
    }

    public ExpressionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpressionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.view_activity_chat_emoji, this);
        // 初始化 Emoji Fragment
        fragment = new EmojiconGridFragment();
        // With any other context the fragment is never committed, so no grid appears, although its
        // click listener is still set.
        if (context instanceof AppCompatActivity) {
            AppCompatActivity appCompatActivity = (AppCompatActivity) context;
            appCompatActivity
                    .getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.view_activity_chat_emoji_container, fragment)
                    .commit();
        }

        fragment.setOnEmojiconClickedListener(new EmojiconGridFragment.OnEmojiconClickedListener() {
            @Override
            public void onEmojiconClicked(Emojicon emoji) {
                // Both guards skip the insert silently: no registered field, or text length at 128
                // or more.
                if (editText != null && editText.getText().length() < 128) {
                    EmojiconsFragment.input(editText, emoji);
                }
            }
        });
    }

    /**
     * Each call replaces the target field; later emoji go only to the latest one.
     */
    public void registerEditText(EditText editText){
        this.editText = editText;
    }
}
