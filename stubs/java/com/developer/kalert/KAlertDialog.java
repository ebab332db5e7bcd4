// Stand-in for KAlertDialog (com.developer.kalert), written from the app's callers: a dialog made
// with a type (2 success, 5 progress), a title and a content text, a progress helper whose bar
// colour can be set, and Dialog's own setCancelable/show/isShowing/cancel. A success dialog shows a
// green disc and an OK button that closes it; a progress dialog shows a spinner and no button.
package com.developer.kalert;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class KAlertDialog extends Dialog {

    public static final int SUCCESS_TYPE = 2;
    public static final int PROGRESS_TYPE = 5;

    private final TextView titleView;
    private final TextView contentView;
    private final ProgressHelper progressHelper;

    public KAlertDialog(Context context, int alertType) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float dp = context.getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setMinimumWidth((int) (260 * dp));
        int pad = (int) (24 * dp);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable card = new GradientDrawable();
        card.setColor(Color.WHITE);
        card.setCornerRadius(8 * dp);
        root.setBackground(card);

        ProgressBar spinner = null;
        if (alertType == PROGRESS_TYPE) {
            // A plain indeterminate ProgressBar stands in for the library's own progress wheel, so
            // setBarColor only tints this spinner.
            spinner = new ProgressBar(context);
            spinner.setIndeterminate(true);
            root.addView(spinner, new LinearLayout.LayoutParams((int) (56 * dp), (int) (56 * dp)));
        } else if (alertType == SUCCESS_TYPE) {
            // The success icon is a flat green disc with no tick and no animation, unlike
            // KAlertDialog, which draws an animated check mark.
            View icon = new View(context);
            GradientDrawable disc = new GradientDrawable();
            disc.setShape(GradientDrawable.OVAL);
            disc.setColor(0xFF4CAF50);
            icon.setBackground(disc);
            root.addView(icon, new LinearLayout.LayoutParams((int) (56 * dp), (int) (56 * dp)));
        }
        progressHelper = new ProgressHelper(spinner);

        titleView = new TextView(context);
        titleView.setTextSize(20);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(0xFF333333);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(0, (int) (16 * dp), 0, 0);
        root.addView(titleView);

        contentView = new TextView(context);
        contentView.setTextSize(15);
        contentView.setTextColor(0xFF666666);
        contentView.setGravity(Gravity.CENTER);
        contentView.setPadding(0, (int) (8 * dp), 0, 0);
        root.addView(contentView);

        if (alertType != PROGRESS_TYPE) {
            Button ok = new Button(context);
            ok.setText("OK");
            ok.setOnClickListener(v -> dismiss());
            root.addView(ok);
        }

        setContentView(root);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public ProgressHelper getProgressHelper() {
        return progressHelper;
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public void setContentText(String text) {
        contentView.setText(text);
    }

    /** Colours the spinner of a progress dialog. */
    public static class ProgressHelper {
        private final ProgressBar spinner;

        ProgressHelper(ProgressBar spinner) {
            this.spinner = spinner;
        }

        public void setBarColor(int color) {
            if (spinner != null) spinner.setIndeterminateTintList(ColorStateList.valueOf(color));
        }
    }
}
