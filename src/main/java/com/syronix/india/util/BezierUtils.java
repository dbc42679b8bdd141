/*
 * Moves a point along a quadratic Bézier curve: PathEvaluator fixes the control point and passes
 * an animator's PointF start and end values to quadraticBezier.
 */
package com.syronix.india.util;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * 贝塞尔曲线工具类
 */

public class BezierUtils {

    public static class PathEvaluator implements TypeEvaluator {

        private final PointF control;

        public PathEvaluator(PointF control) {
            this.control = control;
        }

        @Override
        public Object evaluate(float t, Object startValue, Object endValue) {
            return evaluatePoint(t, (PointF) startValue, (PointF) endValue);
        }

        public PointF evaluatePoint(float t, PointF start, PointF end) {
            return quadraticBezier(t, start, control, end);
        }
    }

    public static PointF quadraticBezier(float t, PointF start, PointF control, PointF end) {

        PointF point = new PointF();

        float temp = 1f - t;

        // At t = 0.5 with start (0,0), control (50,100) and end (100,0): x = 0 + 25 + 25 = 50 and
        // y = 0 + 50 + 0 = 50.
        point.x = temp * temp * start.x + 2 * t * temp * control.x + t * t * end.x;
        point.y = temp * temp * start.y + 2 * t * temp * control.y + t * t * end.y;

        return point;
    }

}
