package com.e.a;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the side menu library (a reside-style menu) under its shortened name: a small
 * working side menu. a(Activity) puts the menu under the activity's content, a(int) opens it
 * (direction 0 left, 1 right: the content slides and shrinks aside to show the left frame), a()
 * closes it, b() tells whether it is open. A horizontal swipe on the content opens or closes it,
 * except in a disabled direction or on a view given to addHeader (those keep their own swipes).
 */
public class a_2 extends FrameLayout {
    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_RIGHT = 1;
    private static final float SCALE = 0.7f;

    private final FrameLayout frameLeftMenu;
    private final List<View> headers = new ArrayList<>();
    private final List<Integer> disabledDirections = new ArrayList<>();
    private View content;
    private boolean opened;
    private float downX;
    private float downY;
    private boolean swipeAllowed;

    public a_2(Context context) {
        super(context);
        frameLeftMenu = new FrameLayout(context);
        frameLeftMenu.setVisibility(View.GONE);
        addView(frameLeftMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Moves the activity's content into this menu and this menu into the window. */
    public void a(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        decor.addView(this, 0);
    }

    public void a(int direction) {
        if (content == null || disabledDirections.contains(direction)) {
            return;
        }
        opened = true;
        frameLeftMenu.setVisibility(direction == DIRECTION_LEFT ? View.VISIBLE : View.GONE);
        float shift = getWidth() * 0.6f * (direction == DIRECTION_LEFT ? 1 : -1);
        content.animate().translationX(shift).scaleX(SCALE).scaleY(SCALE).setDuration(250).start();
    }

    public void a() {
        if (content == null) {
            return;
        }
        opened = false;
        content.animate().translationX(0).scaleX(1f).scaleY(1f).setDuration(250)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (!opened) {
                            frameLeftMenu.setVisibility(View.GONE);
                        }
                    }
                }).start();
    }

    public boolean b() {
        return opened;
    }

    public ViewGroup getFrameLeftMenu() {
        return frameLeftMenu;
    }

    public void setDirectionDisable(int direction) {
        disabledDirections.add(direction);
    }

    /** A view whose own horizontal swipes (e.g. a banner pager) must not move the menu. */
    public void addHeader(View view) {
        headers.add(view);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                swipeAllowed = !onHeader(downX, downY);
                break;
            case MotionEvent.ACTION_UP:
                float dx = ev.getRawX() - downX;
                float dy = ev.getRawY() - downY;
                if (swipeAllowed && Math.abs(dx) > getWidth() / 4f && Math.abs(dx) > 2 * Math.abs(dy)) {
                    if (opened) {
                        a();
                    } else {
                        a(dx > 0 ? DIRECTION_LEFT : DIRECTION_RIGHT);
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean onHeader(float x, float y) {
        int[] at = new int[2];
        for (View header : headers) {
            if (!header.isShown()) {
                continue;
            }
            header.getLocationOnScreen(at);
            if (x >= at[0] && x < at[0] + header.getWidth() && y >= at[1] && y < at[1] + header.getHeight()) {
                return true;
            }
        }
        return false;
    }
}
