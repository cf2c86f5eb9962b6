package com.prinono.j4h.wl0x;

import android.graphics.Matrix;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowLegacyMatrix;

/**
 * Test helper for the host: Robolectric's default graphics clears a matrix that is set from
 * itself, which uCrop does on every move; a device's matrix keeps its values.
 */
@Implements(Matrix.class)
public class MatrixShadow extends ShadowLegacyMatrix {
    @RealObject
    private Matrix self;

    @Implementation
    @Override
    protected void set(Matrix src) {
        if (src != self) super.set(src);
    }
}
