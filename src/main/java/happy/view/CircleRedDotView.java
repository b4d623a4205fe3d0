/*
 * Draws one filled, anti-aliased circle whose centre, radius and colour come from the
 * CircleRedDotView layout attributes; the colour defaults to opaque red.
 */
package happy.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zalveren.crystal.R;

public class CircleRedDotView extends View {

    //给参数进行初始化

    private float radius = 0.0f;
    private float centerX = 0.0f;
    private float centerY = 0.0f;
    private int color = 0xFFFF0000;
    private Context context;

    //Java代码中创建时调用
    public CircleRedDotView(Context context) {
        // Reads no attributes, so radius stays 0 and the circle has no size.
        super(context);
    }

    //XML布局文件中使用时自动调用
    public CircleRedDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        //读取自定义属性进行赋值
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleRedDotView);
        // The indices are positions in R.styleable.CircleRedDotView and must follow the order of
        // its attributes: 0 colour, 1 radius, 2 centre x, 3 centre y. A missing dimension becomes
        // 0.
        radius = typedArray.getDimension(1, 0);
        centerX = typedArray.getDimension(2, 0);
        centerY = typedArray.getDimension(3, 0);
        color = typedArray.getColor(0, 0xFFFF0000);
        // The TypedArray must be recycled once its values are copied into the fields.
        typedArray.recycle();
    }

    //XML布局文件中使用时自动调用
    public CircleRedDotView(Context context, AttributeSet attrs, int def) {
        // Like the one-argument constructor, this one does not read the attributes, so the
        // defaults stay.
        super(context, attrs, def);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A new Paint is built on every draw from the current color field.
        Paint p = new Paint();
        //指定个性化颜色
        p.setColor(color);
        //实心
        p.setStyle(Paint.Style.FILL);
        //抗锯齿
        p.setAntiAlias(true);
        //画圆
        canvas.drawCircle(centerX, centerY, radius, p);
    }
}
