/*
 * Wraps one OriginImageView that fills the page. setOriginImage decodes a file uri with the screen
 * width as the decode target, shows the result and passes its pixel size to the listener. Touches
 * on the image drive a pinch zoom clamped between 1 and maxScale, and a confirmed single tap
 * becomes a click on the page itself. The scale field holds the current zoom, so each pinch step
 * is applied relative to it.
 */
package com.prinono.j4h.wl0x.widget.picker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.blankj.utilcode.util.ScreenUtils;
import com.prinono.j4h.wl0x.util.ImageUtils;

/**
 * One preview page: the picture fitted to the width, pinch to zoom up to the max scale, a tap
 * clicks the page.
 */
public class PicturePreviewPageView extends FrameLayout {
    public final OriginImageView originImageView;

    public PicturePreviewPageView(Context context) {
        super(context);
        originImageView = new OriginImageView(context);
        addView(originImageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Any maxScale of 1 or below keeps the picture from zooming, because onScale clamps the new
     * scale between 1 and maxScale.
     */
    public void setMaxScale(float maxScale) {
        originImageView.maxScale = maxScale;
    }

    public OriginImageView getOriginImageView() {
        return originImageView;
    }

    /**
     * Shows the picture of a file uri and tells the listener its size.
     */
    public void setOriginImage(Uri uri) {
        Bitmap bitmap = ImageUtils.decodeSampled(uri.getPath(), ScreenUtils.getScreenWidth());
        // A failed decode returns early: the previous picture stays and the listener isn't called.
        if (bitmap == null) return;
        originImageView.setImageBitmap(bitmap);
        if (originImageView.listener != null) originImageView.listener.onImageLoaded(bitmap.getWidth(), bitmap.getHeight());
    }

    public class OriginImageView extends AppCompatImageView {
        public ImageEventListener listener;
        public float maxScale = 1;
        public float scale = 1;
        private final ScaleGestureDetector scaleDetector;
        private final GestureDetector tapDetector;

        public OriginImageView(Context context) {
            super(context);
            setScaleType(ScaleType.FIT_CENTER);
            scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    // Example: with scale 2, maxScale 3 and a factor of 2, the result 4 is clamped
                    // to 3 and the matrix is scaled by 3/2 about the fingers' focus. Zooming out
                    // stops at 1.
                    float next = Math.max(1, Math.min(maxScale, scale * detector.getScaleFactor()));
                    // Copying the current matrix lets each step build on the last instead of
                    // replacing it. On the first step this is the FIT_CENTER matrix, so zoom
                    // starts from the fitted picture.
                    Matrix matrix = new Matrix(getImageMatrix());
                    matrix.postScale(next / scale, next / scale, detector.getFocusX(), detector.getFocusY());
                    scale = next;
                    // setImageMatrix only takes effect under MATRIX; under FIT_CENTER the view
                    // keeps computing its own matrix.
                    setScaleType(ScaleType.MATRIX);
                    setImageMatrix(matrix);
                    return true;
                }
            });
            tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    // Only a tap confirmed as single, not the start of a double tap, is forwarded,
                    // and it goes to the outer page so click listeners set on the page see it.
                    return PicturePreviewPageView.this.performClick();
                }
            });
        }

        public void setOnImageEventListener(ImageEventListener listener) {
            this.listener = listener;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            scaleDetector.onTouchEvent(event);
            tapDetector.onTouchEvent(event);
            // Returning true keeps the rest of each gesture coming to both detectors.
            return true;
        }
    }
}
