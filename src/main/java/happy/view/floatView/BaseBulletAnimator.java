/*
 * Queues items and plays each one in the first free container. add appends to a pending list and
 * calls playNext, which walks the containers, takes the head item for every idle one, builds its
 * view and animator through the subclass hooks, and starts it. A container counts as busy while
 * the animator stored in its R.id.animator tag is running, and that tag is the only per-container
 * state. Each started animator calls playNext again when it ends, so the queue drains as
 * containers free up, and clear drops the queue and ends whatever is still running.
 */
package happy.view.floatView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.zalveren.crystal.R;

import happy.util.EmptyUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 处理飘屏动画的父类
 */
public abstract class BaseBulletAnimator<T> implements Animator.AnimatorListener {

    /**
     * 用于显示飘屏的容器
     */
    protected List<ViewGroup> groups;

    protected Context context;

    private List<T> pending;

    /**
     * init runs from this constructor after context and groups are set but before subclass field
     * initializers run, so a field that init assigns must have no initializer or it would be reset
     * afterwards.
     */
    public BaseBulletAnimator(Context context, ViewGroup... groups) {
        this.groups = Arrays.asList(groups);
        this.context = context;
        init();
    }

    /**
     * 创建需要显示的视图
     *
     * @param group 显示视图的容器
     * @param t 参数数据
     * @return 需要显示的视图
     */
    protected abstract View createView(ViewGroup group, T t);

    /**
     * 创建动画
     *
     * @param view 要显示的视图
     * @return 动画
     */
    protected abstract Animator createAnimator(View view);

    /**
     * 用于初始化，一般用于加载视图等【必须】
     */
    protected abstract void init();

    /**
     * 某个动画播放结束
     *
     * @param animation
     */
    private void onItemEnd(Animator animation) {
        playNext();
    }

    /**
     * Returns the animator that playNext last stored on the group, or null if none was stored.
     */
    private Animator getRunningAnimator(ViewGroup group) {
        Object tag = group.getTag(R.id.animator);
        return tag != null ? (Animator) tag : null;
    }

    private void playNext() {
        // A null or empty queue means there is nothing to play.
        if (EmptyUtil.isEmptyCollection(pending)) {
            return;
        }
        for (ViewGroup group : groups) {
            if (!isGroupIdle(group)) {
                continue;
            }
            // With two idle containers and one queued item, the first container gets the item and
            // the loop stops at the second.
            if (pending.isEmpty()) {
                return;
            }
            T t = pending.remove(0);
            View view = createView(group, t);
            // The item was already removed, so a null view drops it, and this return leaves later
            // idle containers unfilled until the next add or animation end.
            if (view == null) {
                return;
            }
            // A subclass may return a view that is already in the container, such as a reused one,
            // and it must not be added twice.
            if (view.getParent() == null) {
                group.addView(view);
            }
            Animator animator = createAnimator(view);
            // Chaining playNext on each end is what pulls the next queued item into the container
            // that just became free.
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    playNext();
                }
            });
            // Storing the animator in the tag is what makes isGroupIdle report this container as
            // busy on later passes.
            group.setTag(R.id.animator, animator);
            animator.start();
            Log.e("BaseBulletAnimator", "run: " + "动画启动了");
        }
    }

    /**
     * 清空队列
     */
    public void clear() {
        // The queue is emptied first so that end(), which runs the onAnimationEnd listeners and
        // therefore playNext, finds nothing left to start.
        if (pending != null) {
            pending.clear();
        }
        for (ViewGroup group : groups) {
            Animator runningAnimator = getRunningAnimator(group);
            if (null != runningAnimator) {
                runningAnimator.end();
            }
        }
    }

    /**
     * 判断容器是否闲置
     *
     * @param group viewGroup
     * @return true：处于闲置状态
     */
    protected boolean isGroupIdle(ViewGroup group) {
        Animator runningAnimator = getRunningAnimator(group);
        if (runningAnimator != null) {
            Log.e("BaseBulletAnimator", group + " run: " + runningAnimator.isRunning());
            return !runningAnimator.isRunning();
        }
        return true;
    }

    /**
     * 测量布局长度
     *
     * @param v 要测量的布局
     * @return v 的测量长度
     */
    public float measureWidth(View v) {
        // Measuring with UNSPECIFIED in both directions gives the view's natural width,
        // unconstrained by any parent.
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return v.getMeasuredWidth();
    }

    /**
     * 添加进列表需要显示的动画信息
     *
     * @param data 数据
     */
    public void add(T data) {
        // An empty list is replaced as well as a null one, so the list is created lazily on the
        // first add.
        if (EmptyUtil.isEmptyCollection(pending)) {
            pending = new ArrayList<>();
        }
        pending.add(data);
        playNext();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation, boolean isReverse) {
        // Both end overloads route to onItemEnd, which tries to play the next queued item.
        onItemEnd(animation);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        onItemEnd(animation);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation, boolean isReverse) {

    }

    @Override
    public void onAnimationStart(Animator animation) {

    }
}
