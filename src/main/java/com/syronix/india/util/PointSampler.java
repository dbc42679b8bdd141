/*
 * Picks a random subset of points without repeats by shuffling a copied list and taking its first
 * entries, which leaves the input array's order unchanged.
 */
package com.syronix.india.util;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PointSampler {

    /**
     * 从points中随机挑选ranNums个点,并返回该点数组
     *
     * @param points 将要被选中的点数组
     * @param ranNums 将要被挑选的点数
     * @return 返回选中的点数组
     */
    public static Point[] pickRandomPoints(Point[] points, int ranNums) {
        // 将points数组数据放到List<Point>集合中
        List<Point> list = new ArrayList<Point>(points.length);
        for (Point pt : points) {
            list.add(pt);
        }

        // 打乱集合,即随机打乱集合中的点
        Collections.shuffle(list);

        //挑选ranNums点
        Point[] pts = new Point[ranNums];
        // ranNums must not exceed points.length, or list.get throws. A value of zero gives an
        // empty array.
        for (int i = 0; i < ranNums; i++) {
            pts[i] = list.get(i);
        }

        return pts;
    }

}
