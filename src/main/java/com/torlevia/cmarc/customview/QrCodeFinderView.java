/*
 * Draws a scanner viewfinder over an inflated layout: in normal mode it dims everything outside a
 * centred aim rectangle and marks its four corners in white, and in label mode it draws a white
 * crosshair instead. startFocusAnimation plays an animation on a focus image and hides the image
 * 500 ms after the animation ends. startProgress runs a Timer that ticks every second, posting
 * progress and tint changes to the progress bar on the main thread and calling the TimeoutListener
 * once the elapsed time reaches the scan duration. startProgress and stopProgress both post to the
 * main looper, so they take effect in call order and scanTimer is only read and written there.
 */
package com.torlevia.cmarc.customview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.torlevia.cmarc.R;

import app.util.ColorUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * QR Code Finder view - Scanning view with corners and crosshair.
 */
public final class QrCodeFinderView extends RelativeLayout {

    private Paint paint;
    private int maskColor;
    private int strokeWidth;
    private int cornerLength;
    /**
     * Pixel gap between the canvas centre and the inner end of each crosshair line.
     */
    private int crossOffset = 100; // Crosshair offset from the center
    FrameLayout aimLayout;
    ImageView focusImage;
    private Animation focusAnimation;
    private Animation twinkleAnimation;

    int aimWidth;
    int aimHeight;
    /**
     * Milliseconds before timeout, read by startProgress when its posted work runs.
     */
    int scanDuration = 20000;

    public ProgressBar getProgress() {
        return progressBar;
    }

    ProgressBar progressBar;
    ValueAnimator progressAnimator;
    boolean labelMode;

    public QrCodeFinderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QrCodeFinderView(Context context, AttributeSet attrs, int pDefStyle) {
        super(context, attrs, pDefStyle);

        paint = new Paint();
        maskColor = ColorUtils.resolveColor(context, R.color.viewfinder_mask);
        // Pixel sizes: each corner mark is 200 long and 8 thick.
        strokeWidth = 8;
        cornerLength = 200;

        initViews(context);
    }

    public FrameLayout getAimLayout() { return aimLayout; }

    private void initViews(Context context) {
        // In the layout editor nothing is inflated; onDraw also returns early there, so the null
        // views are never used.
        if (isInEditMode()) {
            return;
        }

        // ViewGroups skip onDraw by default; without this the mask, corners and crosshair would
        // not be drawn.
        setWillNotDraw(false);
        // Passing this as root attaches the layout's children here and returns this view itself.
        RelativeLayout baseLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_viewfinder, this);
        aimLayout = baseLayout.findViewById(R.id.layout_viewfinder_FL_Scanner);
        focusImage = findViewById(R.id.layout_viewfinder_IV_Focus);
        progressBar = findViewById(R.id.layout_viewfinder_PB_ProgessBar);
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) aimLayout.getLayoutParams();
        // Taken from the scanner frame's layout params, not its measured size; onDraw centres the
        // aim rectangle with them.
        aimWidth = layoutParams.width; aimHeight = layoutParams.height;

        /*
            Focused 표시 애니메이션 효과 정의
         */
        {
            twinkleAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.twinkle_result);
            twinkleAnimation.setRepeatCount(Animation.INFINITE);
            twinkleAnimation.setRepeatMode(Animation.REVERSE);
        }

        focusAnimation = AnimationUtils.loadAnimation(context, R.anim.focus);
        // focusListener is a field initializer, so it has already been set when the constructor
        // body calls this method.
        focusAnimation.setAnimationListener(focusListener);
    }

    /**
    포커스 된 걸 인식하고 0.5초 정도 그대로 놔뒀다가 바로 Remove 해버리는 핸들러를 정의
     */
    Handler hideHandler = new Handler() {
        // Bound to the looper of the thread that created the view; message 1 hides the focus
        // image.
        @Override
        public void handleMessage(Message msg) {

            // 0.5초 정도 뒀다가 제거
            if (msg.what == 1) {
                focusImage.setVisibility(GONE);
            }
        }
    };

    // 포커스 애니메이션 처리용
    Animation.AnimationListener focusListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) { }
        @Override
        public void onAnimationRepeat(Animation animation) { }
        @Override
        public void onAnimationEnd(Animation animation) {
            // Remove the ImageView image after tap the focusImageView.
            hideHandler.sendMessageDelayed(Message.obtain(hideHandler, 1), 500);
        }
    };

    /**
     * The image is shown before animating; focusListener then hides it half a second after the
     * animation ends.
     */
    public void startFocusAnimation() {
        focusImage.setVisibility(VISIBLE);
        focusImage.startAnimation(focusAnimation);
    }

    Timer scanTimer;
    /**
     * Counts scheduled ticks, not measured time: it is reset on the main thread when a scan starts
     * and advanced on the Timer thread.
     */
    int elapsedTime;

    /**
         리스너를 달아준다.
     */
    public void setTimerFinishListener(TimeoutListener listener) {
        // onTimeout is called on the Timer's thread, not the main thread.
        finishListener = listener;
    }

    /**
     * Takes effect on the next onDraw; this does not redraw by itself.
     */
    public void setLabel(boolean flag) {
        labelMode = flag;
    }

    final int markerCode = 1;

    public void startProgress() {

        // 메인 스레드에서 실행하기 위해 메인 루퍼를 가진 핸들러를 사용합니다.
        (new Handler(Looper.getMainLooper())).post(new Runnable() {
            @Override
            public void run() {
                // Checked on the main thread, after any stopProgress posted before this call.
                if (scanTimer != null)
                    return;

                int interval = 1000;
                // Copied once per scan, so setScanTime during a scan only affects the next one.
                int duration = scanDuration;
                int startPoint = 0;

                if (progressAnimator != null)
                    progressAnimator.cancel();
                progressBar.setVisibility(VISIBLE);

                progressAnimator = ValueAnimator.ofInt(0, 100); // start from 0 to 100

                elapsedTime = startPoint;
                scanTimer = new Timer();
                // The first tick runs at once with elapsedTime 0, then one runs every interval
                // milliseconds.
                scanTimer.schedule(new TimerTask() {
                    @Override
                    public boolean cancel() {
                        return true;
                    }

                    @Override
                    public void run() {

                        // Once elapsedTime reaches duration, every later tick calls onTimeout
                        // again until stopProgress cancels the timer.
                        if (elapsedTime >= duration) {
                            if (finishListener != null) {
                                finishListener.onTimeout();
                            }
                        } else {
                            // Truncated to an int: with the default 20000 ms the ticks give 0, 5,
                            // 10 up to 95, and the tick at 20000 times out.
                            int percent = (int) ( ((double) elapsedTime / (double) duration) * 100);

                            // Views may only be changed on the main thread, so the update is
                            // posted there.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    getProgress().setProgress(percent);

                                    // Only exact percents change the tint; with a 30000 ms
                                    // duration the values go 33 then 36, so yellow is never set.
                                    switch (percent) {
                                        case 0 : progressBar.setProgressTintList(ColorStateList.valueOf(Color.GREEN));
                                            break;
                                        case 35 : progressBar.setProgressTintList(ColorStateList.valueOf(Color.YELLOW));
                                            break;
                                        case 80 : progressBar.setProgressTintList(ColorStateList.valueOf(Color.RED));
                                            break;
                                    }
                                }
                            });
                        }
                        // Advances even after the timeout, so elapsedTime keeps growing while the
                        // timer lives.
                        elapsedTime += interval;
                    }
                }, 0, interval);
            }
        });
    }

    public void stopProgress() {
        (new Handler(Looper.getMainLooper())).post(new Runnable() {
            @Override
            public void run() {
                if (progressAnimator != null)
                    progressAnimator.cancel();
                // Nulling scanTimer lets the next startProgress start a fresh timer instead of
                // returning early.
                if (scanTimer != null) {
                    scanTimer.cancel();
                    scanTimer = null;
                }
                progressBar.setVisibility(GONE);
            }
        });
    }

    public void setScanTime(int demandedMilliSecond) { this.scanDuration = demandedMilliSecond; }

    TimeoutListener finishListener;

    public interface TimeoutListener {
        void onTimeout();
    }

    private Rect frameRect = null;

    @Override
    public void onDraw(Canvas canvas) {
        if (isInEditMode()) {
            return;
        }

        // Computed once, from the first canvas drawn; later size changes keep the first rectangle.
        if (frameRect == null) {
            // Set coordinates of the board
            frameRect = new Rect();
            // Centred on the canvas: a 1080-pixel-wide canvas with aimWidth 600 gives left 240 and
            // right 840.
            frameRect.left = (canvas.getWidth() - aimWidth) / 2;
            frameRect.top = (canvas.getHeight() - aimHeight) / 2;
            frameRect.right = frameRect.left + aimWidth;
            frameRect.bottom = frameRect.top + aimHeight;
        }

        if (!labelMode)
            drawMaskAndCorners(canvas, frameRect);
        else
            drawCrosshair(canvas, frameRect);

    }


    private void drawMaskAndCorners(Canvas canvas, Rect frame) {

        // Draw the exterior (i.e. outside the framing rect) darkened
        paint.setColor(maskColor);
        // The four bands leave undimmed the area from frame.left to frame.right and from frame.top
        // to frame.bottom, both ends included.
        canvas.drawRect(0, 0, canvas.getWidth(), frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, canvas.getWidth(), frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, canvas.getWidth(), canvas.getHeight(), paint);

        // Draw four corners
        paint.setColor(Color.parseColor("#ffffff"));
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(strokeWidth);

        // Each corner is two filled rectangles inside the frame edge, one along each side.
        canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + strokeWidth, paint); // Top left angle
        canvas.drawRect(frame.left, frame.top, frame.left + strokeWidth, frame.top + cornerLength, paint);

        canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + strokeWidth, paint); // Top right angle
        canvas.drawRect(frame.right - strokeWidth, frame.top, frame.right, frame.top + cornerLength, paint);

        canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + strokeWidth, frame.bottom, paint); // Bottom left angle
        canvas.drawRect(frame.left, frame.bottom - strokeWidth, frame.left + cornerLength, frame.bottom, paint);

        canvas.drawRect(frame.right - cornerLength, frame.bottom - strokeWidth, frame.right, frame.bottom, paint); // Bottom right angle
        canvas.drawRect(frame.right - strokeWidth, frame.bottom - cornerLength, frame.right, frame.bottom, paint);
    }


    private void drawCrosshair(Canvas canvas, Rect frame) {
        // Draw 'crosshair'
        paint.setColor(Color.parseColor("#ffffff"));
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(strokeWidth);

        // Each line runs from crossOffset to 0.27 of the canvas width away from the centre; on a
        // 1080-pixel-wide canvas that is 100 to 291 pixels, and both axes use the width.
        canvas.drawLine(canvas.getWidth() / 2, canvas.getHeight() / 2 - crossOffset, canvas.getWidth() / 2, canvas.getHeight() / 2 - (int) (canvas.getWidth() * 0.27), paint); // Top vertical line
        canvas.drawLine(canvas.getWidth() / 2 - crossOffset, canvas.getHeight() / 2, canvas.getWidth() / 2 - (int) (canvas.getWidth() * 0.27), canvas.getHeight() / 2, paint); // Left horizontal line

        canvas.drawLine(canvas.getWidth() / 2, canvas.getHeight() / 2 + crossOffset, canvas.getWidth() / 2, canvas.getHeight() / 2 + (int) (canvas.getWidth() * 0.27), paint); // Bottom vertical line
        canvas.drawLine(canvas.getWidth() / 2 + crossOffset, canvas.getHeight() / 2, canvas.getWidth() / 2 + (int) (canvas.getWidth() * 0.27), canvas.getHeight() / 2, paint); // Right horizontal line
    }

}
