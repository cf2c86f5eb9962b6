package com.prinono.j4h.wl0x.picker;

import java.util.ArrayList;

/**
 * Ends the picker with the chosen pictures.
 */
public interface PickerCallback {
    void onFinish(ArrayList<String> selected, boolean original, int requestCode);
}
