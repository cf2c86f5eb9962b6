package com.prinono.j4h.wl0x.view.picker;

import android.app.Activity;
import android.os.Parcelable;

import com.prinono.j4h.wl0x.picker.PickerCallback;

import java.util.ArrayList;

/**
 * A caller's check on the chosen pictures before the picker ends; false keeps the picker open.
 */
public interface FileChooseInterceptor extends Parcelable {
    boolean intercept(Activity activity, ArrayList<String> selected, boolean original, int requestCode, PickerCallback callback);
}
