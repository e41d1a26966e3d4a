/*
 * Geometry helpers for two screen points: the Euclidean distance through Math.hypot, and a
 * midpoint whose coordinates use integer division.
 */
package com.renletra.AMap;

import android.graphics.Point;

/**
 * 屏幕坐标点的计算：两点间距离和中点
 */
public class PointProcess {

	public static double getDistance(Point a, Point b) {
		return Math.hypot(a.x - b.x, a.y - b.y);
	}

	public static Point getCenterPoint(Point a, Point b) {
		// Integer division truncates, so x values 1 and 4 give a midpoint x of 2.
		return new Point((a.x + b.x) / 2, (a.y + b.y) / 2);
	}
}
