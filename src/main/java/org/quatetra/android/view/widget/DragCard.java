/*
 * Lets a listener take over this card's touch handling: when one is set, it decides both whether
 * to intercept touches meant for children and whether to consume them, and with none set, CardView
 * handles events as usual.
 */
package org.quatetra.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

public class DragCard extends CardView {

    /**
     * Null means plain CardView touch handling.
     */
    private OnTouchListener onTouchListener;

    /**
     * Both methods default to false, so a listener overriding only one still neither intercepts
     * nor consumes through the other.
     */
    public interface OnTouchListener {
        default boolean onInterceptTouchEvent(MotionEvent ev) {
            return false;
        }

        default boolean onTouchEvent(MotionEvent ev) {
            return false;
        }
    }

    public DragCard(@NonNull Context context) {
        super(context);
    }

    public DragCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DragCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Its parameter is this nested interface, not View.OnTouchListener, so this overloads rather
     * than overrides View's setter.
     */
    public void setOnTouchListener(@Nullable OnTouchListener onTouchListener) {
        this.onTouchListener = onTouchListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (onTouchListener != null) return onTouchListener.onInterceptTouchEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (onTouchListener != null) return onTouchListener.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }
}
