/*
 * Shows a one-button dialog inflated from card_simple_dialog. setDialogTitle fills its text, and
 * the button forwards clicks to the IShowCommit given by setClickListener, which must be set
 * before the button is tapped. The dialog cancels on back or on a touch outside it.
 */
package com.ixsarex.cootalk.card.fragment.customs;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixsarex.cootalk.R;

public class CustomCardDialog extends Dialog {

    private View view;
    private TextView textView;
    private TextView button;
    private IShowCommit iShowCommit;
    

    public CustomCardDialog(Context context) {
        // The single-argument constructor applies cardDialogStyle as the theme.
        this(context, R.style.cardDialogStyle);

    }

    public CustomCardDialog(Context context, int theme) {
        super(context, theme);
        createDialog(context);
    }

    private void createDialog(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.card_simple_dialog, null);
        setContentView(view);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setCommitListener();
    }

    /**
     * Returns this for chaining; a null title leaves the layout's text unchanged.
     */
    public CustomCardDialog setDialogTitle(String title) {
        textView = (TextView) view.findViewById(R.id.textView);
        if (title != null)
            textView.setText(title);
        return this;
    }

    /**
     * Runs once from createDialog. The listener reads iShowCommit at click time, so
     * setClickListener can be called after construction.
     */
    public void setCommitListener() {
        button = (TextView) view.findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iShowCommit.commit();
            }
        });
    }

    public void setClickListener(IShowCommit iShowCommit) {
        this.iShowCommit = iShowCommit;
    }

    public interface IShowCommit {
        void commit();
    }
}
