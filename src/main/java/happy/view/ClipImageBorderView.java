/*
 * Draws the crop overlay: a square as wide as the view minus horizontalPadding on each side,
 * centred vertically. A translucent black fill covers everything outside the square, and a white
 * border is stroked along its edge. The square is worked out again on every draw from the view
 * size and the padding set by setHorizontalPadding.
 */
package happy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 仿微信裁剪边框
 * 
 */
public class ClipImageBorderView extends View {

	/**
	 * 水平方向与View的边距
	 */
	private int horizontalPadding;
	/**
	 * 垂直方向与View的边距
	 */
	private int verticalPadding;

	/**
	 * 绘制的矩形的宽度
	 */
	private int sideLength;

	/**
	 * 边框的颜色，默认为白色
	 */
	private int borderColor = Color.parseColor("#FFFFFF");
	/**
	 * 边框的宽度 单位 dp
	 */
	private int borderWidth = 1;

	private Paint paint;

	public ClipImageBorderView(Context context) {
		this(context, null);
	}

	public ClipImageBorderView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ClipImageBorderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Converts the 1 dp default to pixels once; at density 3 the stroke becomes 3 px.
		borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, borderWidth, getResources()
				.getDisplayMetrics());

		paint = new Paint();
		// 设置抗锯齿
		paint.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 计算矩形区域的宽度
		sideLength = getWidth() - horizontalPadding * 2;
		// 计算距离屏幕垂直边界 的边距
		verticalPadding = (getHeight() - sideLength) / 2;

		// 绘制矩形外侧的阴影
		paint.setColor(Color.parseColor("#aa000000"));
		// The one Paint is shared by both steps, so the fill style is set again on each draw. The
		// border step below leaves it set to STROKE.
		paint.setStyle(Paint.Style.FILL);
		/**
		 * 绘制四个边的阴影部分 四个参数分别是左、上、右、下
		 */
		// 左边的阴影
		canvas.drawRect(0, 0, horizontalPadding, getHeight(), paint);
		// 右边的阴影
		canvas.drawRect(getWidth() - horizontalPadding, 0, getWidth(), getHeight(), paint);

		// 上边的阴影
		canvas.drawRect(horizontalPadding, 0, getWidth() - horizontalPadding, verticalPadding, paint);
		// 下边的阴影
		canvas.drawRect(horizontalPadding, getHeight() - verticalPadding, getWidth() - horizontalPadding,
				getHeight(), paint);

		// 绘制外侧的边框
		paint.setColor(borderColor);
		paint.setStrokeWidth(borderWidth); // 设置画笔宽度
		paint.setStyle(Paint.Style.STROKE); // 设置空心
		// The stroke is centred on the square's edge, so half of its width falls over the shaded
		// band.
		canvas.drawRect(horizontalPadding, verticalPadding, getWidth() - horizontalPadding, getHeight()
				- verticalPadding, paint);
	}

	/**
	 * Takes pixels, not dp. It does not call invalidate, so a new value shows at the next draw.
	 */
	public void setHorizontalPadding(int horizontalPadding) {
		this.horizontalPadding = horizontalPadding;
	}

}
