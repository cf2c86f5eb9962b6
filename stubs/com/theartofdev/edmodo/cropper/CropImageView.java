package com.theartofdev.edmodo.cropper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the outside cropper view: shows a bitmap fitted in the view with a crop window
 * (free, or of a fixed ratio) that a drag moves, or resizes from its nearest corner when free;
 * the app turns guidelines off, so none are drawn; getCroppedImage copies the window out of the
 * full bitmap.
 */
public class CropImageView extends AppCompatImageView {
    public enum Guidelines {OFF}

    private Bitmap bitmap;
    /**
     * The crop window in bitmap pixels.
     */
    private final RectF window = new RectF();
    private int ratioX;
    private int ratioY;
    private float lastX;
    private float lastY;
    private int corner = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(3);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        resetWindow();
    }

    /**
     * The cropper's own setImageUriAsync decodes on a background task and shows the picture later.
     * This stub decodes on the calling thread, so the bitmap and crop window are ready when it
     * returns.
     */
    public void setImageUriAsync(Uri uri) {
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setAspectRatio(int ratioX, int ratioY) {
        this.ratioX = ratioX;
        this.ratioY = ratioY;
        resetWindow();
    }

    public void setGuidelines(Guidelines guidelines) {
    }

    public Bitmap getCroppedImage() {
        if (bitmap == null) return null;
        int width = Math.max(1, Math.round(window.width()));
        int height = Math.max(1, Math.round(window.height()));
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, Math.round(window.left), Math.round(window.top), width, height);
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * The whole picture, or the largest centred window of the fixed ratio.
     */
    private void resetWindow() {
        if (bitmap == null) return;
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        if (ratioX > 0 && ratioY > 0) {
            float ratio = 1f * ratioX / ratioY;
            if (width / height > ratio) width = height * ratio;
            else height = width / ratio;
        }
        window.set((bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2,
                (bitmap.getWidth() + width) / 2, (bitmap.getHeight() + height) / 2);
        invalidate();
    }

    private float scale() {
        return Math.min(1f * getWidth() / bitmap.getWidth(), 1f * getHeight() / bitmap.getHeight());
    }

    private RectF onScreen() {
        float scale = scale();
        float left = (getWidth() - bitmap.getWidth() * scale) / 2;
        float top = (getHeight() - bitmap.getHeight() * scale) / 2;
        return new RectF(left + window.left * scale, top + window.top * scale, left + window.right * scale, top + window.bottom * scale);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || getWidth() == 0) return;
        RectF frame = onScreen();
        canvas.drawRect(frame, paint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) return false;
        float scale = scale();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                RectF frame = onScreen();
                float reach = 48 * getResources().getDisplayMetrics().density;
                corner = -1;
                float[][] corners = {{frame.left, frame.top}, {frame.right, frame.top}, {frame.left, frame.bottom}, {frame.right, frame.bottom}};
                // Corner resizing is offered only when no ratio is fixed. The real cropper also
                // lets a fixed-ratio window be resized, keeping its ratio.
                for (int i = 0; i < 4 && ratioX == 0; i++) {
                    if (Math.hypot(event.getX() - corners[i][0], event.getY() - corners[i][1]) < reach) corner = i;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = (event.getX() - lastX) / scale;
                float dy = (event.getY() - lastY) / scale;
                if (corner < 0) {
                    dx = Math.max(-window.left, Math.min(bitmap.getWidth() - window.right, dx));
                    dy = Math.max(-window.top, Math.min(bitmap.getHeight() - window.bottom, dy));
                    window.offset(dx, dy);
                } else {
                    float min = 32 / scale;
                    if (corner % 2 == 0) window.left = Math.max(0, Math.min(window.right - min, window.left + dx));
                    else window.right = Math.min(bitmap.getWidth(), Math.max(window.left + min, window.right + dx));
                    if (corner < 2) window.top = Math.max(0, Math.min(window.bottom - min, window.top + dy));
                    else window.bottom = Math.min(bitmap.getHeight(), Math.max(window.top + min, window.bottom + dy));
                }
                break;
        }
        lastX = event.getX();
        lastY = event.getY();
        invalidate();
        return true;
    }
}
