/*
 * Builds a vertical layout of spinner, title and message in code. Title and message are static,
 * shared by every instance, and copied into the views in onStart. A setter called before show()
 * affects the next dialog shown; one called while a dialog is up takes effect only when it is next
 * started.
 */
package com.quarilia.mit_atrade.commons.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner with a title and a message, shown while a request runs. The static setters give the
 * title and message that a loading dialog shows from then on.
 */
public class LoadingDialog extends Dialog {

    /**
     * Empty until a setter runs. The value is shared by all instances and stays set for the life
     * of the process.
     */
    private static String title = "";
    private static String message = "";

    private final TextView titleText;
    private final TextView messageText;

    private LoadingDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(40, 40, 40, 40);
        titleText = new TextView(context);
        messageText = new TextView(context);
        layout.addView(new ProgressBar(context));
        layout.addView(titleText);
        layout.addView(messageText);
        setContentView(layout);
    }

    public static LoadingDialog create(Context context) {
        return new LoadingDialog(context);
    }

    public static void setTitleText(String title) {
        LoadingDialog.title = title;
    }

    public static void setMessageText(String message) {
        LoadingDialog.message = message;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Read at each start rather than at construction, so the latest static text wins.
        titleText.setText(title);
        messageText.setText(message);
    }
}
