/*
 * Shows floating "+value" labels in a container and reuses label nodes through a RingQueue. show
 * takes a node from the pool; when take returns null, it builds a new TextView with its own
 * animation and listener. It then sets the text and starts the animation. A node is flagged with
 * setFlag while it animates. When the animation ends, the listener hides the view, clears the flag
 * and calls the optional end listener.
 */
package happy.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalveren.crystal.R;

import happy.util.ChainNode;
import happy.util.Logger;
import happy.util.RingQueue;

/**
 * 新增亲密度动画
 */
public class IntimacyAddAnimator {
    /**
     * 动画循环队列
     */
    final RingQueue pool = new RingQueue();
    /**
     * 动画容器
     */
    final RelativeLayout container;
    /**
     * 上下文
     */
    private Context context;
    /**
     * 监听器
     */
    private AnimationEndListener endListener;

    /**
     * 构造函数
     *
     * @param container 新增亲密度容器
     * @param context   上下文
     */
    public IntimacyAddAnimator(RelativeLayout container, Context context) {
        this.container = container;
        this.context = context;
    }

    /**
     * 显示新增亲密度
     *
     * @param value 待展示的新增亲密度
     */
    public void show(long value) {
        AddTextNode node = obtainNode();
        node.showValue(value);
    }

    /**
     * 获取空闲链节点
     *
     * @return 空闲链节点
     */
    AddTextNode obtainNode() {
        // A node returned by take is reused as it is; a null result leads to a new node, which is
        // added to the pool for later reuse.
        ChainNode node = pool.take();
        Logger.verbose("IntimacyAdd", "getUnusedNode node: " + node);
        AddTextNode addTextNode;
        if (node == null) {
            addTextNode = new AddTextNode();
            pool.add(addTextNode);
        } else {
            addTextNode = (AddTextNode) node;
        }
        return addTextNode;
    }

    /**
     * 设置监听器
     *
     * @param endListener 监听器
     */
    public void setOnFinishListener(AnimationEndListener endListener) {
        this.endListener = endListener;
    }

    /**
     * 动画显示亲密度结束监听器
     */
    public interface AnimationEndListener {
        /**
         * 当动画结束
         */
        void onEnd();
    }

    /**
     * 新增亲密度链节点
     */
    class AddTextNode extends ChainNode {
        /**
         * 新增亲密度文本视图
         */
        final TextView text;
        /**
         * 新增亲密度动画
         */
        final Animation animation;
        /**
         * 动画监听器
         */
        final AddAnimationListener listener;

        /**
         * 构造函数
         */
        public AddTextNode() {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The TextView joins the container once, here, and afterwards is only shown and
            // hidden, so each node keeps its own child of the container.
            text = new TextView(context);
            text.setTextColor(Color.WHITE);
            text.setTextSize(14);
            text.setShadowLayer(1.0f, 0.0f, 1.0f, Color.BLACK);
            container.addView(text, params);
            // Each node loads its own Animation instance, so several labels can animate at the
            // same time without sharing animation state.
            animation = AnimationUtils.loadAnimation(context, R.anim.intimacy_add_anim);
            listener = new AddAnimationListener(text, this);
            animation.setAnimationListener(listener);
        }

        /**
         * 显示新增亲密度
         *
         * @param value 新增亲密度
         */
        void showValue(long value) {
            text.setText("+" + value);
            text.startAnimation(animation);
            // The flag is set after the animation starts and stays set until onAnimationEnd clears
            // it.
            setFlag();
        }
    }

    /**
     * 动画监听器
     */
    class AddAnimationListener implements Animation.AnimationListener {
        /**
         * 新增亲密度视图
         */
        private View view;
        /**
         * 链节点
         */
        private final AddTextNode node;

        /**
         * 构造函数
         *
         * @param view 新建亲密度视图
         * @param node 链节点
         */
        public AddAnimationListener(View view, AddTextNode node) {
            this.view = view;
            this.node = node;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
            view.setAlpha(1);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The end listener fires once per label animation, so overlapping labels produce one
            // onEnd call each.
            if (endListener != null) {
                endListener.onEnd();
            }
            if (view != null) {
                // GONE hides the finished label without removing it, keeping the view for the
                // node's next use.
                view.setVisibility(View.GONE);
            }
            if (node != null) {
                node.clearFlag();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }
}
