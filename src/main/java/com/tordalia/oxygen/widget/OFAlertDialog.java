/*
 * Builds a title-less dialog from its layout, with a title, a message and two buttons. Every
 * button listener is wrapped by dismissing, so a click runs the caller's listener, if any, and
 * then always closes the dialog. The constructor installs defaults: a positive button that only
 * dismisses and a negative button labeled with the cancel string.
 */
package com.tordalia.oxygen.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ixmerio.fuerche.R;

/** The app's confirm dialog: title, message, a negative ("cancel") and a positive button; a click dismisses it. */
public class OFAlertDialog extends Dialog {
    private final TextView mTitle;
    private final TextView mMessage;
    private final Button mPositive;
    private final Button mNegative;

    public OFAlertDialog(Context ctx) {
        super(ctx);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_of_alert);
        mTitle = findViewById(R.id.of_dialog_title);
        mMessage = findViewById(R.id.of_dialog_message);
        mPositive = findViewById(R.id.of_dialog_positive);
        mNegative = findViewById(R.id.of_dialog_negative);
        // These defaults make either button close the dialog even if the caller sets no listener;
        // the positive text stays as the layout's.
        setPositiveButtonListener(null);
        setNegativeButton(R.string.alert_cancel, null);
    }

    public void setTitles(int titleResId) {
        mTitle.setText(titleResId);
    }

    public void setMessage(String msg) {
        mMessage.setText(msg);
    }

    public void setMessage(int msgResId) {
        mMessage.setText(msgResId);
    }

    public void setPositiveButton(int textResId, View.OnClickListener l) {
        mPositive.setText(textResId);
        setPositiveButtonListener(l);
    }

    public void setNegativeButton(int textResId, View.OnClickListener l) {
        mNegative.setText(textResId);
        mNegative.setOnClickListener(dismissing(l));
    }

    public void setPositiveButtonListener(View.OnClickListener l) {
        mPositive.setOnClickListener(dismissing(l));
    }

    /**
     * Runs l first, then dismiss(); a null l just dismisses. Setting a new listener replaces the
     * whole wrapper.
     */
    private View.OnClickListener dismissing(final View.OnClickListener l) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (l != null) {
                    l.onClick(v);
                }
                dismiss();
            }
        };
    }
}
