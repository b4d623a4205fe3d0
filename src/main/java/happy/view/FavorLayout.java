/*
 * Floats heart and like images up from the bottom centre of this layout. addHeart adds an
 * ImageView with a random image and fades and scales it in for 500 ms. It then moves the view for
 * 3000 ms along a curve from BezierPointEvaluator with two random control points, ending at a
 * random x on the top edge. The view fades out during the move and is removed when the animation
 * ends. Positions come from the size stored in onSizeChanged, so addHeart does nothing before the
 * first layout, and runningAnimators holds each animation until it ends.
 */
package happy.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalveren.crystal.R;

import happy.util.BezierPointEvaluator;

import java.util.ArrayList;
import java.util.Random;

public class FavorLayout extends RelativeLayout {

	private Interpolator[] interpolators;

	private ArrayList<Animator> runningAnimators = new ArrayList<>();

	private Drawable[] heartDrawables;

	private RelativeLayout.LayoutParams heartParams;
	private int heartWidth;
	private int heartHeight;
	private int layoutHeight;
	private int layoutWidth;
	private Random random = new Random();


	public FavorLayout(Context context) {
		this(context, null);
	}


	public FavorLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FavorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		initResources();
	}


	private Animator createAnimator(View target) {
		AnimatorSet startSet = createScaleAlphaAnimator(target);
		Animator bezierAnimator = createMoveAnimator(target);
		AnimatorSet endSet = new AnimatorSet();
		// Scale-in then move, in sequence; one of the four interpolators, picked at random, is set
		// on the whole set.
		endSet.playSequentially(startSet, bezierAnimator);
		endSet.setInterpolator(interpolators[random.nextInt(4)]);
		endSet.setTarget(target);
		return endSet;
	}

	private ValueAnimator createMoveAnimator(View target) {

		// The first control point lies in the upper half of the area (y divided by 2), the second
		// anywhere in it.
		PointF pointF1 = randomPoint(2);
		PointF pointF2 = randomPoint(1);

		// Positions are the view's top-left corner as set through setX and setY, so the start puts
		// the heart at bottom centre and the end on the top edge with x in [0, layoutWidth).
		PointF startP = new PointF((layoutWidth - heartWidth) / 2, layoutHeight - heartHeight);
		PointF endP = new PointF(random.nextInt(layoutWidth), 0);

		ValueAnimator va = ValueAnimator.ofObject(new BezierPointEvaluator(pointF1, pointF2),
				startP,
				endP);
		va.addUpdateListener(new AlphaPositionUpdater(target));
		va.setTarget(target);
		va.setDuration(3000);
		return va;
	}



	private AnimatorSet createScaleAlphaAnimator(View target) {
		ObjectAnimator alpha = ObjectAnimator.ofFloat(target, View.ALPHA, 0.2f, 1f);
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, View.SCALE_X, 0.2f, 1f);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, View.SCALE_Y, 0.2f, 1f);

		// A pivot at the bottom centre makes the heart grow upward from its base.
		target.setPivotX(heartWidth / 2);
		target.setPivotY(heartHeight);

		AnimatorSet set = new AnimatorSet();
		set.setDuration(500);
		set.setInterpolator(new LinearInterpolator());
		set.playTogether(alpha, scaleX, scaleY);
		set.setTarget(target);
		return set;
	}


	private PointF randomPoint(int yDivisor) {
		PointF pointF = new PointF();

		// Bounds stay 100 pixels short of the size; a side of 100 or less gives nextInt(1), which
		// is always 0. Division by yDivisor truncates, e.g. 701 / 2 = 350.
		pointF.x = random.nextInt((layoutWidth - 100) > 0 ? layoutWidth - 100 : 1);
		pointF.y = random.nextInt((layoutHeight - 100) > 0 ? layoutHeight - 100 : 1) / yDivisor;

		return pointF;
	}


	private void initResources() {
		interpolators = new Interpolator[]{
				new LinearInterpolator(),
				new AccelerateInterpolator(),
				new DecelerateInterpolator(),
				new AccelerateDecelerateInterpolator()
		};


		int[] drawableIds = {R.drawable.heart1, R.drawable.heart2, R.drawable.heart3, R.drawable.heart4, R.drawable.heart5,
				R.drawable.like1, R.drawable.like2, R.drawable.like3, R.drawable.like4, R.drawable.like5};

		Resources resources = getResources();
		heartDrawables = new Drawable[drawableIds.length];
		for (int i = 0; i < drawableIds.length; i++) {
			Drawable drawable = resources.getDrawable(drawableIds[i]);
			heartDrawables[i] = drawable;
		}

		// All hearts share the first drawable's intrinsic size, and one LayoutParams object,
		// centred at the bottom, is given to each of them.
		heartHeight = heartDrawables[0].getIntrinsicHeight();
		heartWidth = heartDrawables[0].getIntrinsicWidth();

		heartParams = new RelativeLayout.LayoutParams(heartWidth, heartHeight);
		heartParams.addRule(CENTER_HORIZONTAL, TRUE);
		heartParams.addRule(ALIGN_PARENT_BOTTOM, TRUE);
	}


	public void addHeart() {
		if (!isAttachedToWindow()) return;
		// The size guard keeps random.nextInt in createMoveAnimator from receiving zero, which
		// throws.
		if (layoutWidth <= 0 || layoutHeight <= 0) return;

		ImageView target = new ImageView(getContext());
		// nextInt(10) matches the ten drawables in heartDrawables.
		target.setImageDrawable(heartDrawables[random.nextInt(10)]);
		target.setLayoutParams(heartParams);

		addView(target);
		Animator animator = createAnimator(target);
		animator.addListener(new ViewRemoveListener(target));
		animator.start();
		runningAnimators.add(animator);

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.layoutWidth = w;
		this.layoutHeight = h;
	}

	private static class AlphaPositionUpdater implements ValueAnimator.AnimatorUpdateListener {
		private View target;


		public AlphaPositionUpdater(View target) {
			this.target = target;
		}

		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			// Sets the position from the curve and fades alpha from 1 to 0 over the move, e.g. 0.5
			// at a fraction of 0.5.
			PointF pointF = (PointF) animation.getAnimatedValue();
			target.setX(pointF.x);
			target.setY(pointF.y);
			target.setAlpha(1 - animation.getAnimatedFraction());
		}
	}


	/**
	 * Inner class so it can remove the heart from this layout and drop the finished animation from
	 * runningAnimators.
	 */
	private class ViewRemoveListener extends AnimatorListenerAdapter{
		private View view;

		public ViewRemoveListener(View view){
			this.view = view;
		}
		@Override
		public void onAnimationEnd(Animator animation) {
			super.onAnimationEnd(animation);
			removeView(view);

			if (runningAnimators.contains(animation)) {
				runningAnimators.remove(animation);
			}
		}
	}
}
