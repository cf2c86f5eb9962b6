package com.prinono.j4h.wl0x.permission;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.prinono.j4h.wl0x.R;

import ui.dialog.layer.CustomDialog;

/**
 * Explains a storage request before the system asks.
 */
public class PermissionUtils {

    public interface PermissionCallback {
        void onConfirm();

        void onCancel();
    }

    /**
     * type names what the storage is needed for: 2 crop, 3 grid split, 4 line splicing, 5 and 6
     * the home entries that open the picker.
     */
    public static void showPermissionDialog(Context context, int type, PermissionCallback callback) {
        CustomDialog dialog = CustomDialog.create(context);
        dialog.setContentView(R.layout.dialog_permission);
        dialog.setCancelableOnTouchOutside(false);
        dialog.setBackgroundColor(ContextCompat.getColor(context, R.color.color_4d000000));
        dialog.setOnShowListener(d -> ((TextView) d.findView(R.id.tv_content)).setText(
                context.getString(R.string.permission_storage_tip, context.getResources().getStringArray(R.array.permission_reasons)[type - 2])));
        dialog.setOnClickListener(R.id.tv_ok, (d, v) -> {
            d.dismiss();
            callback.onConfirm();
        });
        dialog.setOnClickListener(R.id.tv_cancel, (d, v) -> {
            d.dismiss();
            callback.onCancel();
        });
        dialog.show();
    }
}
