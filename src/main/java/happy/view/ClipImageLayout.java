/*
 * Crop screen container: a ClipZoomImageView and a ClipImageBorderView fill the same area, and the
 * border is added second so it draws over the image. The same pixel padding goes to both children
 * so the shaded frame lines up with the area the image view crops. Bitmaps go in through
 * setImageBitmap, and the cropped result comes back from getClippedBitmap.
 */
package happy.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

/**
 * 自定义的仿微信图片剪裁View，用于包含剪裁区域
 * 
 */
public class ClipImageLayout extends RelativeLayout {
	// 裁剪框水平方向与View的边距
	private int horizontalPadding = 0;
	private ClipZoomImageView zoomImageView;
	private ClipImageBorderView borderView;
	private Context context;

	public ClipImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		// 一、整体效果分成剪切的图片和周围黑色的半透明区域；
		// 二、因此需要包含一个自定义控件，将裁剪后的bitmap，和周围的半透明绘制出来
		zoomImageView = new ClipZoomImageView(context);
		borderView = new ClipImageBorderView(context);

		// ///裁剪后的bitmap之外的半透明区域
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(zoomImageView, lp);
		addView(borderView, lp);

		// The field starts at 0, so this conversion gives 0 px until setHorizontalPadding is
		// called.
		horizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				horizontalPadding, getResources().getDisplayMetrics());
		zoomImageView.setHorizontalPadding(horizontalPadding);
		borderView.setHorizontalPadding(horizontalPadding);
	}

	/**
	 * 对外公布设置边距的方法,单位为dp
	 */
	public void setHorizontalPadding(int horizontalPadding) {
		// Converts dp to pixels before passing the value on; 20 dp at density 3 gives 60 px to
		// both children.
		this.horizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				horizontalPadding, getResources().getDisplayMetrics());
		zoomImageView.setHorizontalPadding(this.horizontalPadding);
		borderView.setHorizontalPadding(this.horizontalPadding);
	}

	public void setImageBitmap(Bitmap bitmap) {
		zoomImageView.setImageBitmap(bitmap);
	}

	/**
	 * 对外返回裁剪后的bitmap；
	 */
	public Bitmap getClippedBitmap() {
		// The crop itself is done by the zoom view, using the padding it was given.
		return zoomImageView.clip();
	}
}
