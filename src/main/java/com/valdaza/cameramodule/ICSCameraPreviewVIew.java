/*
 * Overlay drawn on top of the camera preview. It inflates a layout holding an aim area and a
 * progress bar, then draws either a dimmed mask with corner brackets or a crosshair, chosen by
 * setPreviewMode. startProgress runs a one-second Timer that fills and colours the progress bar
 * and calls TimerFinishListener once scanTime is reached. stopProgress cancels that timer. The
 * frame rectangle is fixed on the first draw from the canvas size and the aim layout's declared
 * size.
 */
package com.valdaza.cameramodule;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.util.Timer;
import java.util.TimerTask;

import app.camera.CameraIds;
import app.camera.LayoutIds;

/**
 * it is line frame for boxes
 *
 */
public final class ICSCameraPreviewVIew extends RelativeLayout {

    private Paint paint = new Paint();
    /**
     * ARGB colour: black with alpha 0x77, so the preview shows through the mask.
     */
    private int maskColor = 0x77000000;
    private Rect frameRect;
    private int strokeWidth = 8;
    /**
     * Gap in pixels between the canvas centre and the inner end of each crosshair arm.
     */
    private int crossOffset = 100;
    /**
     * Length in pixels of each arm of a corner bracket; strokeWidth is its thickness.
     */
    private  int cornerLength = 200;
    public boolean packageMode;
    public FrameLayout aimLayout;
    /**
     * A non-null timer means a countdown is active, and startProgress returns early while it is
     * set. Only stopProgress clears it.
     */
    public Timer scanTimer;
    /**
     * Milliseconds counted so far; each tick adds 1000.
     */
    public int elapsedTime;
    public TimerFinishListener timerListener;
    public ValueAnimator progressAnimator;
    public ProgressBar progressBar;
    public int scanTime;
    /**
     * Read once from the aim layout's layout params, so the layout must give explicit pixel sizes.
     * Special values such as match_parent (-1) would be used as they stand.
     */
    public int aimWidth;
    public int aimHeight;

    public ICSCameraPreviewVIew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public ICSCameraPreviewVIew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private void initView(Context context) {
        // In the layout editor nothing is inflated, and onDraw also returns early.
        if (this.isInEditMode()) {
            return;
        }

        // Layouts skip onDraw by default; clearing this flag lets the mask, brackets and crosshair
        // be drawn.
        this.setWillNotDraw(false);

        // With this view as root, inflate attaches the children to it and returns this view
        // itself.
        RelativeLayout parentLayout = (RelativeLayout) LayoutInflater.from(context).inflate(LayoutIds.previewLayout, this);
        aimLayout = parentLayout.findViewById(CameraIds.aimLayout);
        progressBar = findViewById(CameraIds.progressBar);

        // LayoutParams here is RelativeLayout.LayoutParams, so aimLayout's parent in the inflated
        // layout must be a RelativeLayout.
        LayoutParams layoutParams = (LayoutParams)aimLayout.getLayoutParams();
        aimWidth = layoutParams.width;
        aimHeight = layoutParams.height;
    }

    public void setTImerFinishListener(TimerFinishListener listener){
        timerListener = listener;
    }

    public void setScanTime(int t) {
        scanTime = t;
    }

    public void startProgress()
    {

        // The limit is captured now, so a later setScanTime does not change a countdown that is
        // already running.
        final int scanLimit = scanTime;

        if(scanTimer != null) return;

        if(progressAnimator != null) {
            progressAnimator.cancel();
        }
        progressBar.setVisibility(VISIBLE);

        progressAnimator = ValueAnimator.ofInt(0, 100);

        if(scanTimer != null) {
            scanTimer.cancel();
            scanTimer = null;
        }

        elapsedTime = 0;
        scanTimer = new Timer();
        // First tick at once, then one every 1000 ms. With scanTime 5000 the ticks show 0, 20, 40,
        // 60 and 80, and the tick at elapsedTime 5000 calls the listener. A limit of 0 or less
        // finishes on the first tick, and this check also prevents dividing by zero.
        scanTimer.schedule(new TimerTask() {
            // the task cancels itself once the limit is reached; the timer is stopped through stopProgress()
            @Override
            public void run() {
                if(elapsedTime >= scanLimit){
                    timerListener.onTimerFinish();
                    // This cancels only the task. scanTimer stays non-null, so later startProgress
                    // calls do nothing until stopProgress runs.
                    cancel();
                }else {
                    // end point of scanl = 100
                    final int progress = (int)((double) elapsedTime / (double) scanLimit * 100.0);

                    // update the progress bar on the main thread
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                        getProgress().setProgress(progress);
                        // The tint changes only when progress lands exactly on 0, 35 or 80. With
                        // scanTime 20000, yellow appears at 7000 ms (35) and red at 16000 ms (80).
                        // With 5000, 35 is never hit, so the bar goes from green straight to red.
                        switch (progress){
                            case 0: progressBar.setProgressTintList(ColorStateList.valueOf(Color.GREEN));
                                break;
                            case 35: progressBar.setProgressTintList(ColorStateList.valueOf(Color.YELLOW));
                                break;
                            case 80: progressBar.setProgressTintList(ColorStateList.valueOf(Color.RED));
                                break;
                        }

                        }
                    });
                }

                elapsedTime += 1000;
            }
        }, 0, 1000);
    }

    public void stopProgress(){

        if(progressAnimator != null) {
            progressAnimator.cancel();
        }
        if(scanTimer != null) {
            scanTimer.cancel();
            scanTimer = null;
        }

        // Hiding the bar leaves its last progress and tint in place until the next tick at 0
        // repaints it.
        progressBar.setVisibility(GONE);
    }

    public FrameLayout getAimLayout(){
        return aimLayout;
    }

    public ProgressBar getProgress(){
        return progressBar;
    }

    public int getScanTime(){
        return scanTime;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (this.isInEditMode()) {
            return;
        }

        // Built only on the first draw and never recomputed. Example: a 1080x1920 canvas with a
        // 600x400 aim gives left 240, top 760, right 840, bottom 1160.
        if(this.frameRect == null) {
            this.frameRect = new Rect();
            frameRect.left = (canvas.getWidth() - aimWidth) / 2;
            frameRect.top = (canvas.getHeight() - aimHeight) / 2;
            frameRect.right = frameRect.left + aimWidth;
            frameRect.bottom = frameRect.top + aimHeight;
        }

        // Sticker mode draws the dimmed frame with corner brackets; package mode draws only the
        // crosshair, with no mask.
        if(!packageMode){
            drawCornerFrame(canvas, frameRect);
        }else {
            drawCrosshair(canvas);
        }
    }

    /**
     * The four mask rectangles surround the frame; the +1 on the right and bottom edges keeps the
     * mask off the frame's own edge pixels.
     */
    private void drawCornerFrame(Canvas canvas, Rect frameRect) {
        // mask color
        paint.setColor(maskColor);

        // shape of mask

        // top
        canvas.drawRect(0, 0, canvas.getWidth(), frameRect.top, paint);
        // left
        canvas.drawRect(0, frameRect.top, frameRect.left, frameRect.bottom + 1, paint);
        // right
        canvas.drawRect(frameRect.right + 1, frameRect.top, canvas.getWidth(), frameRect.bottom + 1, paint);
        // bottom
        canvas.drawRect(0, frameRect.bottom + 1, canvas.getWidth(), canvas.getHeight(), paint);

        // frame color
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        // frame width
        paint.setStrokeWidth(strokeWidth);

        // Each corner is two filled rectangles strokeWidth thick and cornerLength long. With left
        // 240 and top 760, this top-left arm covers x 240 to 440 and y 760 to 768.
        canvas.drawRect(
                frameRect.left,
                frameRect.top,
                frameRect.left+cornerLength,
                frameRect.top+strokeWidth,
                paint
        );

        canvas.drawRect(
                frameRect.left,
                frameRect.top,
                frameRect.left+strokeWidth,
                frameRect.top+cornerLength,
                paint
        );

        canvas.drawRect(
                frameRect.right-cornerLength,
                frameRect.top,
                frameRect.right,
                frameRect.top+strokeWidth,
                paint
        );

        canvas.drawRect(
                frameRect.right-strokeWidth,
                frameRect.top,
                frameRect.right,
                frameRect.top+cornerLength,
                paint
        );

        // The bottom corners mirror the top ones and are measured upward from frameRect.bottom.
        canvas.drawRect(
                frameRect.left,
                frameRect.bottom-cornerLength,
                frameRect.left+strokeWidth,
                frameRect.bottom,
                paint
        );

        canvas.drawRect(
                frameRect.left,
                frameRect.bottom-strokeWidth,
                frameRect.left+cornerLength,
                frameRect.bottom,
                paint
        );

        canvas.drawRect(
                frameRect.right-cornerLength,
                frameRect.bottom-strokeWidth,
                frameRect.right,
                frameRect.bottom,
                paint
        );

        canvas.drawRect(
                frameRect.right-strokeWidth,
                frameRect.bottom-cornerLength,
                frameRect.right,
                frameRect.bottom,
                paint
        );

    }

    /**
     * Draws four arms out from the centre, each starting crossOffset away and ending at 27% of the
     * canvas width, leaving an open centre. On a 1080-wide canvas each arm runs from 100 to 291
     * pixels out. The vertical arms also use the width.
     */
    private void drawCrosshair(Canvas canvas) {
        // frame color
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        // frame width
        paint.setStrokeWidth(strokeWidth);

        canvas.drawLine(
                canvas.getWidth()/2,
                canvas.getHeight()/2-crossOffset,
                canvas.getWidth()/2,
                canvas.getHeight()/2-(int)(canvas.getWidth()*0.27),
                paint
        );

        canvas.drawLine(
                canvas.getWidth()/2-crossOffset,
                canvas.getHeight()/2,
                canvas.getWidth()/2-(int)(canvas.getWidth()*0.27),
                canvas.getHeight()/2,
                paint
        );

        canvas.drawLine(
                canvas.getWidth()/2,
                canvas.getHeight()/2+crossOffset,
                canvas.getWidth()/2,
                canvas.getHeight()/2+(int)(canvas.getWidth()*0.27),
                paint
        );

        canvas.drawLine(
                canvas.getWidth()/2+crossOffset,
                canvas.getHeight()/2,
                canvas.getWidth()/2+(int)(canvas.getWidth()*0.27),
                canvas.getHeight()/2,
                paint
        );
    }

    public void setPreviewMode(ICSCameraActivity.DetectMode mode) {
        // Any mode other than PACKAGE counts as sticker mode. invalidate() makes the new drawing
        // appear straight away.
        packageMode = mode == ICSCameraActivity.DetectMode.PACKAGE;
        invalidate();
    }

    /**
     * onTimerFinish is called from the Timer's background thread, not the main thread.
     */
    public interface TimerFinishListener {
        void onTimerFinish();
    }
}
