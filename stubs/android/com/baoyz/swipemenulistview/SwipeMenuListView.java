// Replacement for com.baoyz.swipemenulistview.SwipeMenuListView (SwipeMenuListView library, not served).
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose rows can be swiped left to reveal menu buttons made by the SwipeMenuCreator.
 * A drag that moves further sideways than down past the touch slop moves the row with the finger;
 * on release the menu opens if more than half of it shows, otherwise it closes. A touch anywhere
 * but on the buttons of the open menu closes it. Clicking a button calls the
 * OnMenuItemClickListener with the row's position, its menu and the button's index; the menu
 * closes afterwards unless the listener returns true.
 */
public class SwipeMenuListView extends ListView {

    /** Rows swipe to the left and show their menu on the right. Any other value turns swiping off. */
    public static final int DIRECTION_LEFT = 1;

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnMenuStateChangeListener {
        void onMenuOpen(int position);

        void onMenuClose(int position);
    }

    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_SWIPE = 1;
    private static final int TOUCH_SWALLOW = 2;

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private OnMenuStateChangeListener onMenuStateChangeListener;
    private int swipeDirection = DIRECTION_LEFT;
    private final int touchSlop;

    private SwipeMenuLayout openLayout;
    private SwipeMenuLayout touchLayout;
    private int touchState = TOUCH_NONE;
    private float downX;
    private float downY;
    private int downOffset;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        openLayout = null;
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(this, adapter));
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    public void setOnMenuStateChangeListener(OnMenuStateChangeListener listener) {
        this.onMenuStateChangeListener = listener;
    }

    public void setSwipeDirection(int direction) {
        this.swipeDirection = direction;
    }

    SwipeMenuLayout createMenuLayout() {
        SwipeMenu menu = new SwipeMenu(getContext());
        if (menuCreator != null) {
            menuCreator.create(menu);
        }
        return new SwipeMenuLayout(this, menu);
    }

    void onMenuButtonClick(SwipeMenuLayout layout, int index) {
        boolean keepOpen = onMenuItemClickListener != null
                && onMenuItemClickListener.onMenuItemClick(layout.getPosition(), layout.getMenu(), index);
        if (!keepOpen) {
            closeMenu(layout);
        }
    }

    void closeMenu(SwipeMenuLayout layout) {
        boolean wasOpen = layout.isOpen();
        layout.setOpen(false);
        if (openLayout == layout) {
            openLayout = null;
        }
        if (wasOpen && onMenuStateChangeListener != null) {
            onMenuStateChangeListener.onMenuClose(layout.getPosition());
        }
    }

    private void openMenu(SwipeMenuLayout layout) {
        if (openLayout != null && openLayout != layout) {
            closeMenu(openLayout);
        }
        boolean wasOpen = layout.isOpen();
        layout.setOpen(true);
        openLayout = layout;
        if (!wasOpen && onMenuStateChangeListener != null) {
            onMenuStateChangeListener.onMenuOpen(layout.getPosition());
        }
    }

    private SwipeMenuLayout rowAt(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        if (position == INVALID_POSITION) {
            return null;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                downX = ev.getX();
                downY = ev.getY();
                touchState = TOUCH_NONE;
                touchLayout = rowAt(downX, downY);
                if (openLayout != null) {
                    // Only the buttons of the open menu take touches; anything else closes it.
                    boolean onButtons = touchLayout == openLayout
                            && downX - openLayout.getLeft() >= openLayout.getWidth() - openLayout.getOffset();
                    if (!onButtons) {
                        closeMenu(openLayout);
                        touchState = TOUCH_SWALLOW;
                        return true;
                    }
                }
                downOffset = touchLayout == null ? 0 : touchLayout.getOffset();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (touchState == TOUCH_SWALLOW) {
                    return true;
                }
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (touchState == TOUCH_NONE && swipeDirection == DIRECTION_LEFT && touchLayout != null
                        && touchLayout.getMenuWidth() > 0
                        && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    touchState = TOUCH_SWIPE;
                    // The row and the list give up what they started with this touch.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (touchState == TOUCH_SWIPE) {
                    touchLayout.dragTo(downOffset - (int) dx);
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                int state = touchState;
                touchState = TOUCH_NONE;
                if (state == TOUCH_SWALLOW) {
                    return true;
                }
                if (state == TOUCH_SWIPE) {
                    if (touchLayout.getOffset() > touchLayout.getMenuWidth() / 2) {
                        openMenu(touchLayout);
                    } else {
                        closeMenu(touchLayout);
                    }
                    return true;
                }
                break;
            }
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
