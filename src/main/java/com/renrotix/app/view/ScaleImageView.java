/*
 * Lets an image be dragged with one finger and pinch-zoomed with two by editing an image Matrix,
 * and reports plain taps to a Handler. A press copies the shown matrix into matrix and
 * savedMatrix. A second finger records the finger span and midpoint and switches to MATRIX scale
 * type; after that, moves scale savedMatrix about that midpoint, while one-finger moves in the
 * zoomed state translate it. Release updates the horizontal pan room left on each side and decides
 * whether the touch was a tap. Scale factor, pan room, direction, orientation and
 * isTransferToChildren are static, so all instances share them and clearScaleValues resets them
 * for all of them.
 */
package com.renrotix.app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.renrotix.app.base.AppTools;
import com.renrotix.app.util.LogUtils;

public class ScaleImageView extends ImageView {
    //无手势
    static final int NONE = 0;
    //滑动图片
    static final int DRAG = 1;
    //双指缩放
    static final int ZOOM = 2;
    static final int BIG_DRAG = 3;
    /**
     * 另一屏幕方向下的两指中点参照点
     */
    private PointF otherMidPoi;
    /**
     * 缩放倍数
     */
    static private float scaleX = 1.0f;
    /**
     * 快速恢复原状的缓冲弹跳
     */
    private TranslateAnimation trans;
    /**
     * 图片偏移方向 垂直或者水平
     */
    private static int scrollDirection;
    /**
     * 是否开启了点击
     */
    private boolean isJustDown;
    /**
     * 是否刚点了一下,不包含滑动事件效果
     */
    private boolean isScaleJustDown;
    /**
     * Set when a second finger starts a pinch and cleared on each press and pointer release; while
     * it is set, a release is not taken as a tap.
     */
    private boolean isDoubleDown;
    /**
     * Set by any pinch move with a span over 10 px; it gates orientation handling and decides
     * whether a tap reaches the handler.
     */
    public boolean isPicScale;
    /**
     * 放大还是回到原大小，方便区分左右滑动和放大模式下的滑动
     */
    static public boolean isTransferToChildren = false;
    /**
     * Working transform, applied after each event; moves rebuild it from savedMatrix, so offsets
     * and scales are relative to the gesture start and do not compound per event.
     */
    Matrix matrix = new Matrix();
    Matrix savedMatrix = new Matrix();

    /**
     * 当前模式
     */
    int mode = NONE;

    /**
     * Horizontal pan room to the left and right of the touch point when zoomed, plus accumulated
     * vertical travel; with scaleX 1.5, a press at x 200 with a 1080 px screen width gives left
     * 200 * 1.5 - 200 = 100 and right 880 * 1.5 - 880 = 440.
     */
    static private float leftTempDistance = 0.0f, rightTempDistance = 0.0f, bottomTempDistance = 0.0f, topTempDistance = 0.0f;

    /**
     * 第一个手指当前落点坐标
     */
    PointF start = new PointF();

    /**
     * 是否是恢复原大小状态
     */

    public boolean isSmall = true;
    /**
     * 两指中点坐标
     */
    PointF mid = new PointF();

    /**
     * 上次两指距离
     */
    float oldDist = 1f;

    /**
     * Finger x at a press in the zoomed state; a release needs at least 10 px of horizontal travel
     * from it to count as a horizontal pan.
     */
    private float oldX;

    /**
     * 点击消息回调
     */
    private Handler adapterHandler;
    /**
     * 上一次缩放宽度，横向
     */
    private float oldXDistance;
    /**
     * 新的缩放宽度，横向
     */
    private float newXDistance;

    /**
     * 是否是竖屏状态
     */
    private static boolean isVertical = true;

    /**
     * 手指当前偏移距离
     */
    static private float tempXDis = 0.0f, tempYDis = 0.0f;

    public ImageView image;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking off the pointer index lets ACTION_POINTER_DOWN and ACTION_POINTER_UP match
        // whichever finger caused them.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                LogUtils.e("MotionEvent.ACTION_DOWN", "true");
                // Starting both matrices from the shown one makes a new drag continue from where
                // the image currently sits.
                matrix.set(getImageMatrix());
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                // Pan room is computed only when zoomed and both sides are 0, that is once after a
                // zoom or after clearScaleValues; later presses keep the values that release
                // updated.
                if (!isSmall && 0.0 == leftTempDistance && 0.0 == rightTempDistance) {
                    leftTempDistance = start.x * scaleX - start.x;
                    rightTempDistance = (AppTools.getScreenWidth() - start.x) * scaleX - (AppTools.getScreenWidth() - start.x);
                }
                // Each press starts in DRAG mode; whether it is a tap is decided only on release.
                mode = DRAG;
                isJustDown = false;
                isDoubleDown = false;
                if (!isSmall) {
                    oldX = event.getX();
                    // Set on each press while zoomed; a move that runs out of pan room clears it
                    // again.
                    isTransferToChildren = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                LogUtils.e("MotionEvent.ACTION_MOVE", "true");
                isJustDown = false;
                if (mode == DRAG && !isSmall) {
                    // Rebuilt from savedMatrix with the total offset since the press, so the image
                    // follows the finger without drift.
                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - start.x,
                            event.getY() - start.y);// create the transformation in the matrix of points
                    tempXDis = event.getX() - start.x;
                    tempYDis = event.getY() - start.y;
                    // Direction is classified only when both offsets are nonzero; a move of
                    // exactly (30, 0) leaves scrollDirection as it was.
                    if (0.0f != tempXDis && 0.0f != tempYDis) {
                        //判断是左右滑动还是上下滑动
                        if (Math.abs(tempXDis) >= Math.abs(tempYDis)) {
                            LogUtils.e("滑动", "左右滑动");
                            scrollDirection = 1;
                            if (tempXDis > 0) {
                                // Reaching the left room while moving right, or the right room
                                // while moving left, clears isTransferToChildren: with left room
                                // 100, a 120 px drag to the right clears it.
                                if (tempXDis >= leftTempDistance) {
                                    isTransferToChildren = false;
                                }
                            } else if (tempXDis < 0) {
                                if (Math.abs(tempXDis) >= rightTempDistance) {
                                    isTransferToChildren = false;
                                }
                            }
                        } else if (Math.abs(tempYDis) > Math.abs(tempXDis)) {
                            LogUtils.e("滑动", "上下滑动");
                            scrollDirection = 2;
                        }

                    }
                } else if (mode == ZOOM) {
                    //双指缩放逻辑
                    float newDist = spacing(event, false);
                    // Spans of 10 px or less are ignored; spacing also updates scaleX here.
                    if (newDist > 10f) {
                        matrix.set(savedMatrix);
                        // Scale is relative to the span at the second finger's press and is
                        // applied to savedMatrix about the midpoint: 100 px growing to 150 px
                        // gives 1.5; 1 or more counts as zoomed, less as small.
                        float scale = newDist / oldDist;
                        if (scale >= 1) {
                            isSmall = false;
                            isTransferToChildren = true;
                        } else {
                            isSmall = true;
                        }
                        isPicScale = true;
                        matrix.postScale(scale, scale, mid.x, mid.y);// 縮放比例
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                LogUtils.e("MotionEvent.ACTION_UP", "true");
                // In the small state, release restores FIT_CENTER and clears the pinch
                // bookkeeping, so the next pinch starts fresh.
                if (isSmall) {
                    //小图状态触发失去焦点就会恢复
                    setScaleType(ImageView.ScaleType.FIT_CENTER);
                    oldDist = 1f;
                    scrollDirection = 0;
                    isScaleJustDown = false;
                    isPicScale = false;
                } else {
                    if (isPicScale) {
                        float newX = event.getX();
                        //水平
                        if (1 == scrollDirection && Math.abs(newX - oldX) >= 10) {
                            isScaleJustDown = false;
                            // Moves room from one side to the other: with left 100 and right 440,
                            // a 30 px drag right gives left 70 and right 470; a 130 px drag gives
                            // left -30, so right gains 30 to 470 and left becomes 0.
                            if (tempXDis >= 0) {
                                leftTempDistance -= tempXDis;
                                if (leftTempDistance <= 0) {
                                    rightTempDistance += Math.abs(leftTempDistance);
                                    leftTempDistance = 0;
                                } else {
                                    rightTempDistance += tempXDis;
                                }
                            } else {
                                rightTempDistance -= Math.abs(tempXDis);
                                if (rightTempDistance <= 0) {
                                    leftTempDistance += Math.abs(rightTempDistance);
                                    rightTempDistance = 0;
                                } else {
                                    leftTempDistance += Math.abs(tempXDis);
                                }
                            }
                        } else if (2 == scrollDirection && Math.abs(tempYDis) > 0) {
                            // Upward travel accumulates in topTempDistance and downward travel in
                            // bottomTempDistance; once either reaches the midpoint's distance to
                            // that screen edge, the image shifts by the midpoint minus the finger
                            // point and the direction resets.
                            if (tempYDis < 0) {
                                topTempDistance += Math.abs(tempYDis);
                                if (topTempDistance >= mid.y) {
                                    matrix.postTranslate(mid.x - event.getX(), mid.y - event.getY());
                                    scrollDirection = 0;
                                }
                            } else if (tempYDis > 0) {
                                bottomTempDistance += tempYDis;
                                if (bottomTempDistance >= AppTools.getScreenHeight() - mid.y) {
                                    matrix.postTranslate(mid.x - event.getX(), mid.y - event.getY());
                                    scrollDirection = 0;
                                }

                            }
                            // Returns before the mode reset and tap handling, so the release of a
                            // vertical pan never counts as a tap.
                            setImageMatrix(matrix);
                            return true;
                        } else {
                            // A zoomed release without a pan sets isScaleJustDown; if the tap
                            // check below also passes, the image is restored in this same event.
                            isScaleJustDown = true;
                            scrollDirection = 0;
                        }

                    }
                }
                // A tap needs DRAG mode, no second finger during the touch, a release more than
                // 100 px below the view's top, and no pan direction.
                if (mode == DRAG && !isDoubleDown && (event.getY() > 100) && 0 == scrollDirection) {
                    isJustDown = true;
                }
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                LogUtils.e("MotionEvent.ACTION_POINTER_UP", "true");
                if (isSmall) {
                    //小图触摸多个手指让图回归正常显示
                    setScaleType(ImageView.ScaleType.FIT_CENTER);
                    isPicScale = false;
                    isTransferToChildren = false;
                }
                // NONE makes the remaining finger's moves have no effect until the next press.
                mode = NONE;
                isJustDown = false;
                isDoubleDown = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                LogUtils.e("MotionEvent.ACTION_POINTER_DOWN", "true");
                // Passing true records the finger span as the base for scaleX.
                oldDist = spacing(event, true);
                // Spans of 10 px or less keep the previous mode, so fingers held too close
                // together never start a zoom.
                if (oldDist > 10f) {
                    // The zoom base is the matrix currently shown, so successive pinches build on
                    // each other; MATRIX scale type is needed for the matrix to take effect.
                    matrix.set(getImageMatrix());
                    savedMatrix.set(matrix);
                    // anim，set the ImageView to scale
                    setScaleType(ImageView.ScaleType.MATRIX);
                    // The midpoint is the pivot for every scale step in this pinch.
                    midPoint(mid, event);
                    mode = ZOOM;
                    isJustDown = false;
                    isDoubleDown = true;
                }
                break;
        }
        // Applied after every event except the early return for a vertical pan.
        setImageMatrix(matrix);
        if (adapterHandler != null) {
            if (isJustDown) {
                // A tap after a zoomed release restores FIT_CENTER and wipes the shared pan state
                // of every instance; otherwise, if not zoomed, the handler gets an empty message
                // with what 3.
                if (isScaleJustDown) {
                    //小图触碰一下都会让图回正常状态
                    setScaleType(ImageView.ScaleType.FIT_CENTER);
                    isPicScale = false;
                    isSmall = true;
                    isScaleJustDown = false;
                    isTransferToChildren = false;
                    clearScaleValues();
                } else {
                    //查看是否是缩放状态,非缩放状态才取消获取焦点
                    if (!isPicScale) {
                        adapterHandler.sendEmptyMessage(3);
                    }
                }
            }
        }
        // Every event is consumed, so this view keeps receiving the rest of each gesture.
        return true;
    }

    /**
     * 判断是否滑出屏幕,滑出自动弹回
     */
    private void springBackIntoScreen() {
        int yOffset = 0;
        Log.e("getHeight", "" + getHeight());
        Log.e("getWidth", "" + getWidth());
        if (getHeight() <= AppTools.getScreenHeight() || getTop() < 0) {
            if (getTop() < 0) {
                //移动后的界面顶点位置
                yOffset = getTop();
                //移动后的位置重新计算
                layout(getLeft(), 0, getRight(), getHeight() + 0);
                //顶点改变前的位置减去改变后的位置，算出偏移
                yOffset -= getTop();
                LogUtils.e("moveOutScreen", "移出屏幕上边界");
            } else if (getBottom() > AppTools.getScreenHeight()) {
                //移动后的界面底部点位置
                yOffset = (getHeight() - AppTools.getScreenHeight()) + getTop();
                //移动后的位置重新计算
                layout(getLeft(), AppTools.getScreenHeight() - getHeight(), getRight(), AppTools.getScreenHeight());
                LogUtils.e("moveOutScreen", "移出屏幕下边界");
            }
        }
        if (0 != yOffset) {
            trans = new TranslateAnimation(0.0f, 0.0f, yOffset, 0.0f);
            trans.setDuration(500);
            startAnimation(trans);
        }
    }

    static public void clearScaleValues() {
        // scaleX becomes 0, not 1; spacing sets it again on the next two-finger move.
        scaleX = 0.0f;
        leftTempDistance = 0.0f;
        rightTempDistance = 0.0f;
        tempXDis = 0.0f;
        tempYDis = 0.0f;
        scrollDirection = 0;
        isTransferToChildren = false;
        topTempDistance = 0.0f;
        bottomTempDistance = 0.0f;
    }

    /**
     * 获取双指距离
     */
    @SuppressLint("WrongConstant")
    private float spacing(MotionEvent event, boolean isOldDistance) {
        // Needs at least two pointers. With the flag set, the finger span is stored as the
        // base; otherwise scaleX is the new span over the base, so 150 px over 100 px gives 1.5.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        float dist = (float) Math.sqrt(x * x + y * y);
        if (isOldDistance) {
            oldXDistance = dist;
        } else {
            newXDistance = dist;
            scaleX = newXDistance / oldXDistance;
        }
        return dist;
    }

    /**
     * 获取双指中间位置
     */
    private void midPoint(PointF point, MotionEvent event) {
        // Midpoint of the first two pointers.
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
        //记录一下缩放情况下的两指中点在横竖屏的坐标成比例数值,这样在横竖屏切换时,图片便能按和缩放一样的位置呈现
        if (isVertical)  {
            isScaleInVertical = 1;
            float x2 = point.x * AppTools.getScreenHeight() / AppTools.getScreenWidth();
            float y2 = point.y * AppTools.getScreenWidth() / AppTools.getScreenHeight();
            otherMidPoi = new PointF(x2, y2);
        } else {
            isScaleInVertical = 2;
            float x2 = point.x * AppTools.getScreenWidth() / AppTools.getScreenHeight();
            float y2 = point.y * AppTools.getScreenHeight() / AppTools.getScreenWidth();
            otherMidPoi = new PointF(x2, y2);
        }
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleImageView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        LogUtils.e("onDraw", "true");
        super.onDraw(canvas);
    }

    /**
     * The handler receives the tap message only while the image is not zoomed.
     */
    public void setHandler(Handler handler) {
        adapterHandler = handler;
    }

    /**
     * 1 when the last pinch began with isVertical set, 2 otherwise; it picks the shift direction
     * in onConfigurationChanged.
     */
    private int isScaleInVertical = 1;

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Without a zoom nothing shifts, and this early return also skips the super call.
        if (!isPicScale) {
            return;
        }
        // Orientation is read from the current resources rather than from newConfig.
        int flag = getResources().getConfiguration().orientation;
        switch (flag) {
            case Configuration.ORIENTATION_LANDSCAPE:
                LogUtils.e("横屏", "true");
                isVertical = false;
                // A pinch that began in portrait shifts by the mapped midpoint minus the original
                // one on the way to landscape: (960, 540) - (540, 960) = (420, -420); the portrait
                // branch applies the reverse.
                if (1 == isScaleInVertical) {
                    matrix.postTranslate(otherMidPoi.x - mid.x, otherMidPoi.y - mid.y);
                } else if (2 == isScaleInVertical) {
                    matrix.postTranslate(mid.x - otherMidPoi.x, mid.y - otherMidPoi.y);
                }
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                LogUtils.e("竖屏", "true");
                isVertical = true;
                if (1 == isScaleInVertical) {
                    matrix.postTranslate(mid.x - otherMidPoi.x, mid.y - otherMidPoi.y);
                } else if (2 == isScaleInVertical) {
                    matrix.postTranslate(otherMidPoi.x - mid.x, otherMidPoi.y - mid.y);
                }
                break;
        }
        // The shifted matrix is shown before the base class handles the change.
        setImageMatrix(matrix);
        super.onConfigurationChanged(newConfig);
    }


}
