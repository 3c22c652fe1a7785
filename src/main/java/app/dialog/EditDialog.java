/*
 * A modal dialog that either takes text input or shows fixed content, with a confirm and a cancel
 * button whose clicks go to a caller-supplied Listener. The constructor inflates the layout, looks
 * up the views and wires each button to a small click class that reads the listener field at click
 * time, so the listener may be set after construction. Callers set the public text fields, and
 * optionally call showContent, before calling show. show reapplies those fields through
 * updateViews each time the dialog appears.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.util.AppUtilKt;

import com.brivaza.mingxingbizhi.R;

public class EditDialog extends Dialog {

    public Button negativeButton;

    public Button positiveButton;

    public EditText editText;

    public TextView titleView;

    public TextView contentView;

    public View divider;

    public String titleText;

    public String cancelText;

    public String confirmText;

    public String hint;

    public Listener listener;

    /**
     * When true, updateViews hides the cancel button and the divider, leaving a single confirm
     * action; only showContent sets it.
     */
    public boolean contentMode = false;

    public interface Listener {
        void onPositive();

        void onNegative();
    }


    public EditDialog(Context context) {
        super(context);
        setContentView(R.layout.edit_dialog_layout);
        // Touches outside the dialog do not close it; the buttons never dismiss it either, so
        // closing on a press is left to the listener.
        setCanceledOnTouchOutside(false);
        negativeButton = findViewById(R.id.negtive);
        positiveButton = findViewById(R.id.positive);
        titleView = findViewById(R.id.title);
        editText = findViewById(R.id.edit_text);
        divider = findViewById(R.id.column_line);

        contentView = findViewById(R.id.content_text);


        // The text fields are still null at this point, so this first pass hides the title and
        // gives the buttons their default labels.
        updateViews();

        positiveButton.setOnClickListener(new PositiveClickListener(this));

        negativeButton.setOnClickListener(new NegativeClickListener(this));

    }


    /**
     * Swaps the input field for a read-only text view at once, but the single-button layout only
     * takes effect on the next updateViews, which show runs.
     */
    public void showContent(String content) {
        editText.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        contentView.setText(content);
        contentMode = true;
    }

    public final void updateViews() {

        if (!AppUtilKt.isNullOrEmpty(titleText)) {
            titleView.setText(titleText);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        // A null or empty label falls back to the built-in default text; the cancel button below
        // works the same way.
        positiveButton.setText(AppUtilKt.isNullOrEmpty(confirmText) ? "确定" : confirmText);

        negativeButton.setText(AppUtilKt.isNullOrEmpty(cancelText) ? "取消" : cancelText);

        if (contentMode) {
            divider.setVisibility(View.GONE);
            negativeButton.setVisibility(View.GONE);
        } else {
            negativeButton.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The parent show runs first, then updateViews, so fields changed after construction are
     * applied on every showing.
     */
    @Override
    public void show() {
        super.show();
        this.updateViews();
    }

}
