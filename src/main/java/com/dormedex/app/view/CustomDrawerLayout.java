/*
 * Extends DrawerLayout so that a rightward swipe starting anywhere over the content can open the
 * START drawer, unless a horizontally scrollable view under the finger can still scroll that way.
 * onInterceptTouchEvent claims a qualifying move, onTouchEvent then maps the horizontal distance
 * to a 0-to-1 offset that moveDrawer applies, and on release openDrawer or closeDrawer settles the
 * drawer. A drawer listener keeps drawerOpened and slideOffset in step with DrawerLayout and
 * pushes the content right with the drawer. contentView and drawerView are found in a posted task,
 * so until it runs both are null and DrawerLayout alone handles the gestures.
 */
package com.dormedex.app.view;

import app.resources.ColorRes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.common.AppLog;

import java.lang.reflect.Method;

public class CustomDrawerLayout extends DrawerLayout {

    /**
     * Recorded on ACTION_DOWN in layout coordinates. lastX then follows the previous move so
     * movingRight reflects the latest step, while dx is always measured from touchStartX.
     */
    public float touchStartX, touchStartY, lastX;

    /**
     * Read from the drawer child's layout params, so it is a pixel width only when the drawer
     * declares an exact width. The translation fallback and the drag fraction both scale by it.
     */
    public int drawerWidth;
    public View drawerView, contentView;
    /**
     * Drawer openness from 0 (closed) to 1 (open). The listener and moveDrawer write it, and it is
     * read on release to decide between open and close.
     */
    public float slideOffset = 0f;
    public boolean swipeOpenEnabled = true;
    public boolean drawerOpened = false;
    /**
     * True from the moment a swipe is claimed until ACTION_UP or ACTION_CANCEL; onTouchEvent moves
     * the drawer only while it is set.
     */
    public boolean dragging = false;
    public boolean movingRight = false;

    public int touchSlop;

    /**
     * Handles to DrawerLayout's private offset methods; reflectionReady is true only when both
     * were found.
     */
    public Method setOffsetMethod;
    public Method updateOffsetMethod;
    public boolean reflectionReady = false;

    public CustomDrawerLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public final void init(Context context) {
        setScrimColor(ContextCompat.getColor(getContext(), ColorRes.drawerScrim));
        // The platform's minimum movement before a touch counts as a drag, scaled for screen
        // density.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        initReflection();
        addDrawerListener(new DrawerListener() {
            @Override
            public void onDrawerSlide(View view, float offset) {
                // Pushes the content right in step with the drawer: with a 300px wide drawer at
                // offset 0.5, the content moves 150px.
                if (getContentView() != null) {
                    getContentView().setTranslationX(view.getWidth() * offset);
                }
                setSlideOffset(offset);
            }

            @Override
            public void onDrawerOpened(View view) {
                setDrawerOpened(true);
                setSlideOffset(1.0f);
            }

            @Override
            public void onDrawerClosed(View view) {
                setDrawerOpened(false);
                setSlideOffset(0.0f);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        // Posted because children declared in XML are not yet added when the constructor runs.
        // Child 0 becomes the content, and the first child whose gravity contains all the bits of
        // Gravity.START becomes the drawer. If no child matches, drawerView stays null and swipe
        // opening never starts.
        post(() -> {
            contentView = getChildAt(0);
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                DrawerLayout.LayoutParams lp = (DrawerLayout.LayoutParams) child.getLayoutParams();

                if ((lp.gravity & Gravity.START) == Gravity.START) {
                    drawerView = child;
                    drawerWidth = child.getLayoutParams().width;
                    break;
                }
            }
        });
    }

    public final void initReflection() {
        try {
            // 反射 DrawerLayout 的隐藏方法
            Class<?> drawerLayoutClass = DrawerLayout.class;
            // The methods are looked up by name. If either is missing, the catch leaves
            // reflectionReady false and moveDrawer uses view translations instead.
            setOffsetMethod = drawerLayoutClass.getDeclaredMethod("moveDrawerToOffset", View.class, float.class);
            setOffsetMethod.setAccessible(true);
            updateOffsetMethod = drawerLayoutClass.getDeclaredMethod("setDrawerViewOffset", View.class, float.class);
            updateOffsetMethod.setAccessible(true);
            reflectionReady = true;
        } catch (Exception e) {
            AppLog.instance.error("CustomDrawerLayout", "Prepare reflection failed: " + e.getMessage());
            reflectionReady = false;
        }
    }

    private void moveDrawer(View drawerView, float offset) {
        if (reflectionReady) {
            try {
                // With reflection, DrawerLayout positions the drawer itself and the return skips
                // the fallback. If an invocation throws, the translation fallback below still
                // runs.
                setOffsetMethod.invoke(this, drawerView, offset);

                setSlideOffset(offset);
                updateOffsetMethod.invoke(this, drawerView, offset);
                return;
            } catch (Exception e) {
                AppLog.instance.error("CustomDrawerLayout", "Move drawer failed: " + e.getMessage());
            }
        }

        // Fallback: the drawer slides in from -drawerWidth and the content shifts by the same
        // amount. For a width of 300 at offset 0.4, the drawer sits at -180 and the content at
        // +120.
        if (getContentView() != null) {
            getContentView().setTranslationX(drawerWidth * offset);
        }

        if (drawerView != null) {
            drawerView.setTranslationX(-drawerWidth * (1 - offset));
        }
        setSlideOffset(offset);
    }

    private View getContentView() {
        return contentView;
    }

    private void setSlideOffset(float slideOffset) {
        this.slideOffset = slideOffset;
    }

    private void setDrawerOpened(boolean opened) {
        this.drawerOpened = opened;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // 抽屉已经打开时，交给父类处理
        if (drawerOpened) {
            return super.onInterceptTouchEvent(event);
        }

        // With swipe opening off, only DrawerLayout's own handling applies, under the lock mode
        // set by setSwipeOpenEnabled.
        if (!swipeOpenEnabled) {
            return super.onInterceptTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Resets the per-gesture state so the previous gesture's flags cannot carry over
                // into this one.
                touchStartX = lastX = event.getX();
                touchStartY = event.getY();
                dragging = false;
                movingRight = false;
                AppLog.instance.debug("CustomDrawerLayout", "ACTION_DOWN: x=" + touchStartX + ", y=" + touchStartY);
                break;

            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                float moveY = event.getY();
                float dx = moveX - touchStartX;
                float dy = Math.abs(moveY - touchStartY);

                AppLog.instance.debug("CustomDrawerLayout", "ACTION_MOVE: dx=" + dx + ", dy=" + dy + ", touchSlop=" + touchSlop + ", HORIZONTAL_BIAS=" + HORIZONTAL_BIAS);

                // A move is claimed only when it goes right by more than touchSlop and is mostly
                // horizontal. With touchSlop 24, dx 40 and dy 20 passes (40 > 30), while dy 30
                // fails (40 < 45). Once dragging is set, later moves skip this check.
                if (dx > touchSlop && dx > dy * HORIZONTAL_BIAS && !dragging && drawerView != null) {
                    AppLog.instance.debug("CustomDrawerLayout", "检测到向右滑动，检查子视图是否需要处理");

                    // Returning false leaves the gesture with the child. dragging stays false, so
                    // the same test runs again on every later move of this gesture.
                    if (canChildScrollHorizontally(event)) {
                        AppLog.instance.debug("CustomDrawerLayout", "子视图可以处理滑动，不拦截事件");
                        return false;
                    }

                    AppLog.instance.debug("CustomDrawerLayout", "子视图无法处理滑动，开始拦截事件");
                    dragging = true;
                    lastX = moveX;
                    movingRight = true;
                    if (drawerView.getVisibility() != VISIBLE) {
                        drawerView.setVisibility(VISIBLE);
                    }
                    // Places the drawer at offset 0, visible, before onTouchEvent starts moving
                    // it. Returning true sends the rest of the gesture to onTouchEvent.
                    moveDrawer(drawerView, 0f);
                    return true;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cleared here as well, for gestures that ended without this layout claiming them.
                dragging = false;
                AppLog.instance.debug("CustomDrawerLayout", "ACTION_UP/CANCEL");
                break;
        }
        return super.onInterceptTouchEvent(event);
    }


    /**
     * The horizontal distance must exceed 1.5 times the vertical distance for a swipe to count as
     * horizontal.
     */
    private final float HORIZONTAL_BIAS = 1.5f;

    /**
     * 检查子视图是否可以处理水平滑动
     */
    public final boolean canChildScrollHorizontally(MotionEvent event) {
        // Returns true only when a view under the finger can still scroll against the swipe, which
        // leaves the gesture with the child. Touch coordinates are in this layout's space but are
        // used as if relative to contentView, which holds while contentView sits at this layout's
        // origin.
        if (contentView == null) {
            AppLog.instance.debug("CustomDrawerLayout", "contentView is null");
            return false;
        }

        // 获取触摸点的目标视图
        View touchedView = findTouchedView(contentView, event.getX(), event.getY());

        AppLog.instance.debug("CustomDrawerLayout", "targetView: " + (touchedView != null ? touchedView.getClass().getSimpleName() : "null"));

        if (touchedView == null) {
            return false;
        }

        // Moves up to the nearest ancestor, up to contentView, that can scroll back in the swipe direction.
        float swipeDx = event.getX() - touchStartX;
        // The climb stops at contentView even when contentView cannot scroll, so the checks below
        // may run on contentView itself.
        while (touchedView != contentView && touchedView.getParent() instanceof View
                && !(isHorizontallyScrollable(touchedView) && touchedView.canScrollHorizontally(swipeDx > 0 ? -1 : 1))) {
            touchedView = (View) touchedView.getParent();
        }

        // 检查目标视图是否可横向滑动
        boolean isScrollable = isHorizontallyScrollable(touchedView);
        AppLog.instance.debug("CustomDrawerLayout", "isScrollable: " + isScrollable);
        if (!isScrollable) {
            return false;
        }

        // 计算滑动方向
        float dx = event.getX() - touchStartX;
        AppLog.instance.debug("CustomDrawerLayout", "dx: " + dx);

        // 根据滑动方向判断是否可以处理
        if (dx > 0) {
            // 向右滑动：检查是否可以再向左滚动
            boolean canScroll = touchedView.canScrollHorizontally(-1);
            AppLog.instance.debug("CustomDrawerLayout", "向右滑动，canScrollLeft: " + canScroll);
            return canScroll;
        } else if (dx < 0) {
            // 向左滑动：检查是否可以再向右滚动
            boolean canScroll = touchedView.canScrollHorizontally(1);
            AppLog.instance.debug("CustomDrawerLayout", "向左滑动，canScrollRight: " + canScroll);
            return canScroll;
        }

        // A dx of exactly 0 has no direction, so the child does not keep the gesture.
        return false;
    }

    /**
     * 获取触摸点下最顶层的子视图
     */
    public final View findTouchedView(View parent, float x, float y) {
        // Descends through the topmost visible child that contains the point, converting to that
        // child's coordinates by subtracting its left and top; translation and scroll offsets are
        // not applied. When no child contains the point, the parent itself is returned, so a
        // non-null parent never yields null.
        AppLog.instance.debug("CustomDrawerLayout", "findChildUnder: " + parent.getClass().getSimpleName() + ", x: " + x + ", y: " + y);

        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;

            // 从后往前遍历（后添加的子视图在上面）
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() != VISIBLE) {
                    continue;
                }
                int childLeft = child.getLeft();
                int childTop = child.getTop();
                int childRight = child.getRight();
                int childBottom = child.getBottom();

                AppLog.instance.debug("CustomDrawerLayout", "child: " + child.getClass().getSimpleName() + ", bounds: [" + childLeft + "," + childTop + "," + childRight + "," + childBottom + "]");

                if (x >= childLeft && x < childRight && y >= childTop && y < childBottom) {
                    // 点击点在子视图内
                    float childX = x - childLeft;
                    float childY = y - childTop;
                    AppLog.instance.debug("CustomDrawerLayout", "触摸点在子视图内，递归查找");

                    // A view whose class simple name is exactly HorizontalScrollView is returned
                    // without descending into it. A subclass with another name is searched like
                    // any other group.
                    if (!HorizontalScrollView.class.getSimpleName().equals(child.getClass().getSimpleName())) {
                        // 递归查找更深层的子视图
                        View foundChild = findTouchedView(child, childX, childY);
                        if (foundChild != null) {
                            return foundChild;
                        }
                    }

                    return child;
                }
            }
        }

        AppLog.instance.debug("CustomDrawerLayout", "返回父视图: " + parent.getClass().getSimpleName());
        return parent;
    }

    /**
     * 检查视图是否可以横向滑动
     */
    public final boolean isHorizontallyScrollable(View view) {
        // 常见的横向滑动控件
        boolean isScrollable = view instanceof HorizontalScrollView || view instanceof RecyclerView || view instanceof ViewPager2;

        // 检查视图属性
        if (!isScrollable) {
            // Other views count only if they can scroll right now in either direction. The three
            // listed types count whatever their scroll position.
            isScrollable = view.canScrollHorizontally(1) || view.canScrollHorizontally(-1);
        }

        AppLog.instance.debug("CustomDrawerLayout", "isHorizontalScrollableView: " + view.getClass().getSimpleName() + " = " + isScrollable);

        return isScrollable;
    }

    /**
     * 设置是否启用手势滑动打开抽屉
     */
    public void setSwipeOpenEnabled(boolean enabled) {
        // The flag gates this class's own swipe code, while the lock mode below governs
        // DrawerLayout's built-in gestures on the START side.
        this.swipeOpenEnabled = enabled;
        if (enabled) {
            // 解锁左侧抽屉，允许手势滑动
            setDrawerLockMode(LOCK_MODE_UNLOCKED, Gravity.START);
        } else {
            // 禁用自动滑动，只能通过代码openDrawer()打开
            setDrawerLockMode(LOCK_MODE_LOCKED_CLOSED, Gravity.START);
        }
        AppLog.instance.debug("CustomDrawerLayout", "setSwipeOpenEnabled: " + enabled);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts only on a gesture claimed in onInterceptTouchEvent, or here when this layout took
        // the down event.
        if (drawerOpened) {
            return super.onTouchEvent(event);
        }

        if (!swipeOpenEnabled) {
            return super.onTouchEvent(event);
        }

        if (drawerView == null || contentView == null) {
            return super.onTouchEvent(event);
        }

        float moveX = event.getX();
        float moveY = event.getY();
        float dx = moveX - touchStartX;
        float dy = Math.abs(moveY - touchStartY);

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Lets a drag start here as well, with the same thresholds as interception, for
                // gestures this layout receives without a prior claim.
                if (!dragging && dx > touchSlop && dx > dy * HORIZONTAL_BIAS && !canChildScrollHorizontally(event)) {
                    dragging = true;
                    lastX = moveX;
                    if (drawerView.getVisibility() != VISIBLE) {
                        drawerView.setVisibility(VISIBLE);
                    }
                }
                if (dragging) {
                    // The direction comes from the last step only, so a small move back to the
                    // left just before release switches to the stricter open rule.
                    movingRight = moveX - lastX >= 0;
                    lastX = moveX;
                    // Clamps dx to the range 0 to drawerWidth and scales it to 0 to 1: with a
                    // width of 300, dx 120 gives 0.4, dx -50 gives 0 and dx 500 gives 1.
                    float progressFraction = Math.max(0, Math.min(dx, drawerWidth)) / (float) drawerWidth;
                    moveDrawer(drawerView, progressFraction);
                    return true;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    boolean shouldOpen = false;
                    if (movingRight) {
                        // && binds before ||. Moving right opens past 30% or on any clear
                        // rightward swipe: offset 0.2 with dx 60 and dy 10 opens, since 60 > 15.
                        // Moving left opens only past 70%, so an offset of 0.5 closes.
                        shouldOpen = slideOffset > 0.3f || dx > 10 && dx > dy * HORIZONTAL_BIAS;
                    } else {
                        shouldOpen = slideOffset > 0.7f;
                    }
                    if (shouldOpen) {
                        openDrawer(Gravity.START, true);
                    } else {
                        closeDrawer(Gravity.START, true);
                    }
                    return true;
                }
                break;
        }
        boolean result = super.onTouchEvent(event);
        // While a drag is active, events stay consumed even when DrawerLayout declined them, so
        // the rest of the gesture still arrives here.
        if (!result && dragging) {
            return true;
        }
        return result;
    }

}
