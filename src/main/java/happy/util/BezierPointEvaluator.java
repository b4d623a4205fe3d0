/*
 * A cubic Bezier evaluator for Android property animations: each animation fraction maps to a
 * point on the curve from the start value to the end value, shaped by two control points fixed at
 * construction.
 */
package happy.util;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * 自定义贝塞尔曲线估值计算器
 */

public class BezierPointEvaluator
        implements TypeEvaluator<PointF> {

    private PointF startControl;
    private PointF endControl;

    public BezierPointEvaluator(PointF startControl, PointF endControl) {
        this.startControl = startControl;
        this.endControl = endControl;
    }

    @Override
    public PointF evaluate(float time, PointF startValue, PointF endValue) {
        // Terms are (1-t)^3·start + 3(1-t)^2·t·c1 + 3(1-t)·t^2·c2 + t^3·end, so t=0 gives the
        // start and t=1 the end; at t=0.5 the weights are 1/8, 3/8, 3/8, 1/8, and a new PointF is
        // allocated on each call.
        float timeLeft = 1.0f - time;

        PointF point = new PointF();//结果

        point.x = timeLeft * timeLeft * timeLeft * (startValue.x)
                + 3 * timeLeft * timeLeft * time * (startControl.x)
                + 3 * timeLeft * time * time * (endControl.x)
                + time * time * time * (endValue.x);

        point.y = timeLeft * timeLeft * timeLeft * (startValue.y)
                + 3 * timeLeft * timeLeft * time * (startControl.y)
                + 3 * timeLeft * time * time * (endControl.y)
                + time * time * time * (endValue.y);

        return point;
    }
}
