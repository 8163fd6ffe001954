/*
 * One grid cell holding a picture and a label, kept invisible until setResourceId fills it.
 */
package com.ixsarex.cootalk.widget.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsarex.cootalk.R;

public class MoreCard extends LinearLayout {
    private ImageView picture;
    private TextView text;

    public MoreCard(Context context) {
        this(context, null);
    }

    public MoreCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoreCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Zero width with weight 1, so cards added to a horizontal row share its width equally.
        LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        setLayoutParams(layoutParams);

        inflate(context, R.layout.activity_chat_more_card, this);

        picture = (ImageView) findViewById(R.id.picture);
        text = (TextView) findViewById(R.id.text);

        // INVISIBLE rather than GONE, so empty cells still take up their share of the row.
        setVisibility(INVISIBLE);
    }

    public void setResourceId(int picId, int textId) {
        setVisibility(VISIBLE);

        picture.setImageResource(picId);
        text.setText(textId);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Only the picture receives the listener; taps on the label or the card's free space do
        // nothing.
        picture.setOnClickListener(l);
    }


}
