/*
 * Lets the user crop a picked image file to a fixed-size JPEG. start sends the path and crop type;
 * onCreate picks the output size, decodes the file downsampled and hands it to ClipView. ClipView
 * keeps one Matrix that maps the bitmap onto the screen; fitting, dragging and pinching all change
 * that matrix, and keepCovered pulls it back so the image always fills the frame. On confirm, clip
 * reuses the same matrix, shifted to the frame origin and scaled to the output size, to draw the
 * result.
 */
package com.evtavel.net.buz.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.ui.base.BaseActivity;

import java.io.ByteArrayOutputStream;

/**
 * 裁剪图片：拖动、缩放图片，使要的部分落在裁剪框里。
 * 裁剪类型：1、3 为 640x640，2 为 900x480。
 * 结果以 JPEG 字节数组放在 "bitmap" 里返回（RESULT_OK）。
 */
public class CutPhotoActivity extends BaseActivity implements View.OnClickListener {

    private ClipView mClipView;
    /**
     * Output size in pixels; it stays 640x640 for any type other than 2, including a missing type,
     * which reads as 1.
     */
    private int outX = 640, outY = 640;

    /**
     * The caller gets the JPEG bytes back in onActivityResult under this requestCode.
     */
    public static void start(BaseActivity activity, String path, int requestCode, int type) {
        Intent intent = new Intent(activity, CutPhotoActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cut_photo);
        // Type 2 switches to the 900x480 output; the frame aspect follows whichever size is
        // chosen.
        if (getIntent().getIntExtra("type", 1) == 2) {
            outX = 900;
            outY = 480;
        }
        mClipView = findViewById(R.id.clip_cut_photo);
        findViewById(R.id.tv_cut_photo_cancel).setOnClickListener(this);
        findViewById(R.id.tv_cut_photo_sure).setOnClickListener(this);
        mClipView.setAspect(outX, outY);
        // Both setters call fit, which does nothing until the view has a size; onSizeChanged runs
        // fit again once both aspect and bitmap are set.
        mClipView.setImageBitmap(decode(getIntent().getStringExtra("path")));
    }

    /**
     * Decodes the picked file at a sample size that keeps its longer side near 2048 pixels.
     */
    private Bitmap decode(String path) {
        // First pass reads only the bounds. Example: a 5000x3000 file gives 5000/2 = 2500 >= 2048,
        // so sample becomes 2; then 5000/4 = 1250 stops the loop, and the decode is 2500x1500.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The loop ends with the longer side over sample below 4096. If the bounds can't be read,
        // outWidth and outHeight are -1 and sample stays 1.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= 2048) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cut_photo_cancel:
                finish();
                break;
            case R.id.tv_cut_photo_sure:
                // clip returns null when there is no bitmap or the frame is empty; finishing
                // without setResult gives the caller RESULT_CANCELED.
                Bitmap clip = mClipView.clip(outX, outY);
                if (clip == null) {
                    finish();
                    return;
                }
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // JPEG at quality 90; the bytes travel in the result intent itself.
                clip.compress(Bitmap.CompressFormat.JPEG, 90, bos);
                Intent data = new Intent();
                data.putExtra("bitmap", bos.toByteArray());
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }

    /**
     * Shows the picture under a fixed crop frame of the given aspect. One finger moves the picture,
     * two fingers zoom it; the picture always covers the frame.
     */
    public static class ClipView extends View {
        /**
         * Maps bitmap pixels to view pixels; fit sets it, and gestures and keepCovered post
         * changes onto it.
         */
        private final Matrix mMatrix = new Matrix();
        /**
         * The crop frame in view coordinates, set by fit from the view size and aspect.
         */
        private final RectF mFrame = new RectF();
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        private final ScaleGestureDetector mScaleDetector;
        private Bitmap mBitmap;
        private int mAspectX = 1, mAspectY = 1;
        /**
         * Average of the pointers at the previous event; each move translates by the change in
         * this point.
         */
        private float mLastX, mLastY;
        /**
         * Pointer count of the previous event; 0 after up or cancel, so the next gesture starts
         * fresh.
         */
        private int mLastPointerCount;

        public ClipView(Context context, AttributeSet attrs) {
            super(context, attrs);
            mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    // The scale is posted around the fingers' focus point, so the spot under the
                    // fingers stays put before keepCovered corrects it.
                    mMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                            detector.getFocusX(), detector.getFocusY());
                    keepCovered();
                    invalidate();
                    return true;
                }
            });
        }

        public void setAspect(int x, int y) {
            mAspectX = x;
            mAspectY = y;
            fit();
        }

        public void setImageBitmap(Bitmap bitmap) {
            mBitmap = bitmap;
            fit();
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            fit();
        }

        /**
         * Centres the frame (90% of the width, or of the height if that is the tighter side) and
         * scales the picture to just cover it.
         */
        private void fit() {
            int w = getWidth(), h = getHeight();
            if (w == 0 || h == 0) return;
            float frameW = w * 0.9f;
            // Example: a 1080x1920 view with aspect 900x480 gives frameW 972 and frameH
            // 972*480/900 = 518.4, under 0.9*1920, so the width-bound frame is kept, from (54,
            // 700.8).
            float frameH = frameW * mAspectY / mAspectX;
            if (frameH > h * 0.9f) {
                frameH = h * 0.9f;
                frameW = frameH * mAspectX / mAspectY;
            }
            mFrame.set((w - frameW) / 2, (h - frameH) / 2, (w + frameW) / 2, (h + frameH) / 2);
            if (mBitmap != null) {
                // The larger ratio makes both sides cover the frame. Example: a 2000x1500 bitmap
                // in that 972x518.4 frame gives max(0.486, 0.3456) = 0.486, so 972x729, centred on
                // the frame.
                float scale = Math.max(frameW / mBitmap.getWidth(), frameH / mBitmap.getHeight());
                mMatrix.setScale(scale, scale);
                mMatrix.postTranslate(mFrame.centerX() - mBitmap.getWidth() * scale / 2,
                        mFrame.centerY() - mBitmap.getHeight() * scale / 2);
            }
            invalidate();
        }

        /**
         * Scales up and moves the picture back so that it covers the whole frame.
         */
        private void keepCovered() {
            if (mBitmap == null) return;
            // Maps the bitmap bounds through the matrix to get the picture's current rectangle on
            // screen.
            RectF r = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
            mMatrix.mapRect(r);
            float scale = Math.max(mFrame.width() / r.width(), mFrame.height() / r.height());
            // A scale above 1 means the picture became smaller than the frame on some side; it is
            // enlarged around the frame centre and the rectangle is mapped again.
            if (scale > 1) {
                mMatrix.postScale(scale, scale, mFrame.centerX(), mFrame.centerY());
                r.set(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
                mMatrix.mapRect(r);
            }
            float dx = 0, dy = 0;
            // Once the picture is at least as large as the frame, at most one edge per axis can be
            // inside it, so one shift per axis is enough.
            if (r.left > mFrame.left) dx = mFrame.left - r.left;
            else if (r.right < mFrame.right) dx = mFrame.right - r.right;
            if (r.top > mFrame.top) dy = mFrame.top - r.top;
            else if (r.bottom < mFrame.bottom) dy = mFrame.bottom - r.bottom;
            mMatrix.postTranslate(dx, dy);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // The scale detector sees every event first; the drag below still runs during a pinch
            // and pans by the moving centre point.
            mScaleDetector.onTouchEvent(event);
            int count = event.getPointerCount();
            float x = 0, y = 0;
            for (int i = 0; i < count; i++) {
                x += event.getX(i);
                y += event.getY(i);
            }
            // count is at least 1 for any touch event, so the division is defined.
            x /= count;
            y /= count;
            // A change in the number of fingers restarts the drag from the new centre point.
            if (count != mLastPointerCount || event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                mLastX = x;
                mLastY = y;
                mLastPointerCount = count;
            }
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                mMatrix.postTranslate(x - mLastX, y - mLastY);
                keepCovered();
                invalidate();
                mLastX = x;
                mLastY = y;
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                    || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                mLastPointerCount = 0;
            }
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (mBitmap != null) {
                canvas.drawBitmap(mBitmap, mMatrix, mPaint);
            }
            // Dims everything outside the frame and outlines the frame.
            Path outside = new Path();
            // With EVEN_ODD, the area inside both rectangles is covered twice and left unfilled,
            // so only the part outside the frame is dimmed.
            outside.setFillType(Path.FillType.EVEN_ODD);
            outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            outside.addRect(mFrame, Path.Direction.CW);
            Paint dim = new Paint();
            // Semi-transparent black over the picture outside the frame.
            dim.setColor(0x99000000);
            canvas.drawPath(outside, dim);
            Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
            line.setStyle(Paint.Style.STROKE);
            line.setColor(Color.WHITE);
            line.setStrokeWidth(2);
            canvas.drawRect(mFrame, line);
        }

        /**
         * The part of the picture inside the frame, drawn at outX by outY pixels.
         */
        public Bitmap clip(int outX, int outY) {
            if (mBitmap == null || mFrame.isEmpty()) return null;
            // Any area the picture does not reach stays white instead of transparent, which
            // matters for the JPEG.
            Bitmap out = Bitmap.createBitmap(outX, outY, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(out);
            canvas.drawColor(Color.WHITE);
            Matrix m = new Matrix(mMatrix);
            // Moves the frame's top-left to the origin, then scales the frame to the output.
            // Example: a 972x518.4 frame to 900x480 uses about 0.926 on both axes, because the
            // frame has the output's aspect.
            m.postTranslate(-mFrame.left, -mFrame.top);
            m.postScale(outX / mFrame.width(), outY / mFrame.height());
            canvas.drawBitmap(mBitmap, m, mPaint);
            return out;
        }
    }
}
