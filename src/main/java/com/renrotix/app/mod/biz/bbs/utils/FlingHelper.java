package com.renrotix.app.mod.biz.bbs.utils;

import android.content.Context;
import android.view.ViewConfiguration;

/**
 * The distance a fling of a given speed travels, and the speed that travels a given distance, by
 * the same spline physics as Android's Scroller.
 */
public class FlingHelper {
    private static final float INFLEXION = 0.35f;
    private static final float DECELERATION_RATE = (float) (Math.log(0.78) / Math.log(0.9));
    private final float mFlingFriction = ViewConfiguration.getScrollFriction();
    private final float mPhysicalCoeff;

    public FlingHelper(Context context) {
        float ppi = context.getResources().getDisplayMetrics().density * 160.0f;
        mPhysicalCoeff = 9.80665f * 39.37f * ppi * 0.84f;
    }

    private double getSplineDeceleration(int velocity) {
        return Math.log(INFLEXION * Math.abs(velocity) / (mFlingFriction * mPhysicalCoeff));
    }

    private double getSplineDecelerationByDistance(double distance) {
        double decelMinusOne = DECELERATION_RATE - 1.0;
        return decelMinusOne * Math.log(distance / (mFlingFriction * mPhysicalCoeff)) / DECELERATION_RATE;
    }

    /** The distance in pixels a fling at velocity (pixels per second) travels. */
    public double getSplineFlingDistance(int velocity) {
        if (velocity == 0) {
            return 0;
        }
        double l = getSplineDeceleration(velocity);
        double decelMinusOne = DECELERATION_RATE - 1.0;
        return mFlingFriction * mPhysicalCoeff * Math.exp(DECELERATION_RATE / decelMinusOne * l);
    }

    /** The velocity (pixels per second) of a fling that travels distance pixels. */
    public int getVelocityByDistance(double distance) {
        if (distance <= 0) {
            return 0;
        }
        double l = getSplineDecelerationByDistance(distance);
        return (int) Math.abs(Math.exp(l) * mFlingFriction * mPhysicalCoeff / INFLEXION);
    }
}
