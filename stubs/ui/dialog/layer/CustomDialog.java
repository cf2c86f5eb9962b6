package ui.dialog.layer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Stand-in for the outside dialog library: a full-window android.app.Dialog over a tinted
 * background, built from a layout, with click and show callbacks.
 */
public class CustomDialog {
    private final Dialog dialog;
    private View content;

    private CustomDialog(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static CustomDialog create(Context context) {
        return new CustomDialog(context);
    }

    public CustomDialog setContentView(int layoutId) {
        content = LayoutInflater.from(dialog.getContext()).inflate(layoutId, null);
        dialog.setContentView(content);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return this;
    }

    public CustomDialog setCancelableOnTouchOutside(boolean cancelable) {
        dialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public CustomDialog setBackgroundColor(int color) {
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(color));
        return this;
    }

    /**
     * Blurs what is behind, by this share of the screen width.
     */
    public CustomDialog setBackgroundBlur(float percent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            dialog.getWindow().setBackgroundBlurRadius((int) (percent * dialog.getContext().getResources().getDisplayMetrics().widthPixels));
        }
        return this;
    }

    public CustomDialog setOnShowListener(DialogCallbacks.OnDialogShowListener listener) {
        dialog.setOnShowListener(d -> listener.onShow(this));
        return this;
    }

    public CustomDialog setOnClickListener(int id, DialogCallbacks.OnClickListener listener) {
        return setOnClickListener(listener, id);
    }

    public CustomDialog setOnClickListener(DialogCallbacks.OnClickListener listener, int id, int... ids) {
        content.findViewById(id).setOnClickListener(v -> listener.onClick(this, v));
        for (int other : ids) content.findViewById(other).setOnClickListener(v -> listener.onClick(this, v));
        return this;
    }

    public CustomDialog setDismissOnClick(int id) {
        return setOnClickListener(id, (d, v) -> dismiss());
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findView(int id) {
        return (V) content.findViewById(id);
    }

    public CustomDialog show() {
        dialog.show();
        return this;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
