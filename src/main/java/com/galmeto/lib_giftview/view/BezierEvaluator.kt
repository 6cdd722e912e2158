/*
 * Computes points along a quadratic Bézier curve for a ValueAnimator. It bends the straight path
 * between the animated start and end Points toward one fixed control point.
 */
package com.galmeto.lib_giftview.view

import android.animation.TypeEvaluator
import android.graphics.Point

class BezierEvaluator(controllPoint: Point) : TypeEvaluator<Point> {
    val controlPoint: Point = controllPoint

    override fun evaluate(fraction: Float, startValue: Point?, endValue: Point?): Point {
        // Both endpoints must be non-null, or the non-null assertion throws.
        return interpolate(fraction, startValue!!, endValue!!)
    }

    /**
     * @param [t] 0~1之间的一个值
     * @param [p0] 起点
     * @param [p1] 终点
     * @return 曲线上t位置的Point
     */
    private fun interpolate(t: Float, p0: Point, p1: Point): Point {
        val oneMinusT = 1 - t // 1-t
        val squareT = t * t
        val squareOneMinusT = oneMinusT * oneMinusT
        // 已知贝塞尔曲线的起点，终点和控制点的坐标，求曲线上t位置的坐标
        // 贝塞尔曲线的一般公式：B(t)=(1-t)^2*P0+2*t*(1-t)*P1+t^2*P2
        // P(x,y) = (1-t)^2*p0 + 2*t*(1-t)*controlPoint + t^2*p1
        val x = ((squareOneMinusT * p0.x + 2 * t * oneMinusT * controlPoint.x
                + squareT * p1.x).toInt())
        val y = ((squareOneMinusT * p0.y + 2 * t * oneMinusT * controlPoint.y
                + squareT * p1.y).toInt())
        // For example, t=0.5, p0=(0,0), p1=(100,0) and control (50,100) give
        // x=0.25*0+0.5*50+0.25*100=50 and y=0.5*100=50, so the result is (50,50). Fractions are
        // truncated toward zero.
        return Point(x, y)
    }
}
