package ui.dialog.layer;

import android.view.View;

/**
 * Stand-in for the dialog library's callbacks (see CustomDialog).
 */
public interface DialogCallbacks {
    interface OnDialogShowListener {
        void onShow(CustomDialog dialog);
    }

    interface OnClickListener {
        void onClick(CustomDialog dialog, View view);
    }
}
