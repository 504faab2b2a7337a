/*
 * Plays a one-shot add-to-cart effect. startAddToCartAnimation converts both end points into the
 * parent's coordinates, adds a red circle view to the parent, moves and shrinks it along a
 * quadratic curve for 600 ms, then removes it. getAnimationOffset and dotSize use the same size,
 * so the caller's offset matches the dot that is drawn.
 */
package com.cyvitec.store.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

/**
 * 加入购物车动画：一个小红点从点击的控件沿弧线飞到购物车位置。
 * 购物车位置是窗口坐标（getLocationInWindow），红点按左上角对齐到该点；调用方先加上
 * getAnimationOffset（负的红点半径），红点中心就落在它算出的点上。
 */
public final class AnimationUtils {

    private static final int DOT_SIZE_DP = 14;
    private static final long DURATION = 600;

    private AnimationUtils() {
    }

    /**
     * Added by the callers to the cart point: minus the dot's radius in px, so the dot ends
     * centred on that point.
     */
    public static int getAnimationOffset(Context context) {
        // At density 3 the dot is 42 px, so the offset is -21; at 2.75 it is round(38.5) = 39 px,
        // and integer division gives -19.
        return -dotSize(context) / 2;
    }

    private static int dotSize(Context context) {
        return DimenUtils.dpToPx(context, DOT_SIZE_DP);
    }

    public static void startAddToCartAnimation(View from, int[] cartLocation, Context context, final ViewGroup parent) {
        // Missing views or a location array with fewer than two entries make the call do nothing
        // instead of throwing.
        if (from == null || cartLocation == null || cartLocation.length < 2 || parent == null) {
            return;
        }
        int size = dotSize(context);
        // 全部换成红点在parent中的左上角坐标
        int[] parentLocation = new int[2];
        parent.getLocationInWindow(parentLocation);
        int[] fromLocation = new int[2];
        from.getLocationInWindow(fromLocation);
        // Translations are measured from where the parent lays out the new child, taken here as
        // its top-left padding corner, so both points subtract this origin.
        int originX = parentLocation[0] + parent.getPaddingLeft();
        int originY = parentLocation[1] + parent.getPaddingTop();
        // Centres the dot on the tapped view: a view at window x 300, 60 px wide, with a 42 px dot
        // and origin 0 gives startX = 300 + 9 = 309.
        final float startX = fromLocation[0] - originX + (from.getWidth() - size) / 2f;
        final float startY = fromLocation[1] - originY + (from.getHeight() - size) / 2f;
        // The cart point becomes the dot's top-left corner, which is why callers add the negative
        // radius first.
        final float endX = cartLocation[0] - originX;
        final float endY = cartLocation[1] - originY;
        // 控制点在终点正上方、起点高度：先横向飞出再落下
        final float controlX = endX;
        final float controlY = startY;

        final View dot = new View(context);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.RED);
        dot.setBackground(circle);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A large elevation keeps the dot above siblings that have their own elevation; on
            // older versions it is drawn above them because it is the last child added.
            dot.setElevation(100f);
        }
        dot.setTranslationX(startX);
        dot.setTranslationY(startY);
        parent.addView(dot, new ViewGroup.LayoutParams(size, size));

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 二次贝塞尔曲线
                float t = (float) animation.getAnimatedValue();
                float u = 1 - t;
                // At t = 0.5 this gives x = 0.25 startX + 0.75 endX and y = 0.75 startY + 0.25
                // endY, because the control point uses endX and startY.
                dot.setTranslationX(u * u * startX + 2 * u * t * controlX + t * t * endX);
                dot.setTranslationY(u * u * startY + 2 * u * t * controlY + t * t * endY);
                // The dot shrinks linearly in t, from full size at the start to 60 % at the end.
                float scale = 1 - 0.4f * t;
                dot.setScaleX(scale);
                dot.setScaleY(scale);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 在动画回调之外移除，避免在绘制过程中改动子View
                parent.post(new Runnable() {
                    @Override
                    public void run() {
                        parent.removeView(dot);
                    }
                });
            }
        });
        animator.start();
    }
}
