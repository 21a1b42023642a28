/*
 * Installs itself as the ImageView's touch listener and passes every event to a GestureDetector.
 * The detector turns a confirmed single tap into a call to whichever listener is registered at
 * that moment. The listener is read at each tap, so it can be set or replaced after construction.
 */
package com.ralrilor.app.image;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Listens for taps on a PhotoView and reports where the tap fell, as fractions of the view's width
 * and height. The picture is not zoomed: its scale stays 1.
 */
public class PhotoViewAttacher implements View.OnTouchListener {

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    private final ImageView imageView;
    private final GestureDetector gestureDetector;
    private OnPhotoTapListener onPhotoTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        gestureDetector = new GestureDetector(imageView.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDown(MotionEvent e) {
                        // Returning true on the down event makes onTouch report the gesture as
                        // consumed, so the view keeps receiving the rest of it; without this, no
                        // tap would ever be confirmed.
                        return true;
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        // Fires only once a double tap has been ruled out. Coordinates are divided
                        // by the view size, so a tap at x=270 in a 1080-pixel-wide view reports
                        // 0.25. With no listener set, the tap is still consumed.
                        if (onPhotoTapListener != null) {
                            onPhotoTapListener.onPhotoTap(PhotoViewAttacher.this.imageView,
                                    e.getX() / PhotoViewAttacher.this.imageView.getWidth(),
                                    e.getY() / PhotoViewAttacher.this.imageView.getHeight());
                        }
                        return true;
                    }
                });
        // Replaces any touch listener already set on the view.
        imageView.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public float getScale() {
        return 1.0f;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        onPhotoTapListener = listener;
    }
}
