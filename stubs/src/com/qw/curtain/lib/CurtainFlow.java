// Stand-in for Curtain (com.github.soulqw:Curtain; not served by any registry here): only the members this app calls, written from its callers.
package com.qw.curtain.lib;

import android.util.SparseArray;
import android.view.View;

import com.qw.curtain.lib.flow.CurtainFlowInterface;

/** Shows a series of curtains one after another, in the order of their ids. */
public class CurtainFlow implements CurtainFlowInterface {

    private SparseArray<Curtain> allCurtains = new SparseArray<>();
    private GuideDialog guider;
    private int currentIndex = -1;
    private CallBack callBack;

    public void start(final CallBack callBack) {
        this.callBack = callBack;
        if (allCurtains.size() == 0) {
            return;
        }
        Curtain curtain = allCurtains.valueAt(0);
        if (curtain.hollows.isEmpty()) {
            return;
        }
        View checkStatusView = curtain.hollows.keySet().iterator().next();
        if (checkStatusView.getWidth() == 0) {
            // not laid out yet: look again on the next frame
            checkStatusView.postDelayed(() -> start(callBack), 16);
            return;
        }
        guider = new GuideDialog(curtain.activity);
        currentIndex = 0;
        guider.setCurtain(curtain);
        guider.show();
        if (callBack != null) {
            callBack.onProcess(allCurtains.keyAt(0), this);
        }
    }

    @Override
    public void push() {
        int next = currentIndex + 1;
        if (guider == null || next >= allCurtains.size()) {
            finish();
            return;
        }
        currentIndex = next;
        guider.setCurtain(allCurtains.valueAt(next));
        if (callBack != null) {
            callBack.onProcess(allCurtains.keyAt(next), this);
        }
    }

    @Override
    public <T extends View> T findViewInCurrentCurtain(int id) {
        return guider == null ? null : guider.<T>findViewByIdInTopView(id);
    }

    @Override
    public void finish() {
        if (guider != null) {
            guider.dismissGuide();
            guider = null;
        }
        if (callBack != null) {
            CallBack cb = callBack;
            callBack = null;
            cb.onFinish();
        }
    }

    /** Told of each step shown, and when the flow ends. */
    public interface CallBack {
        void onProcess(int currentId, CurtainFlowInterface curtainFlow);

        void onFinish();
    }

    /** Collects the steps; they run in the order of their ids. */
    public static class Builder {
        private final SparseArray<Curtain> curtains = new SparseArray<>();

        public Builder with(int curtainId, Curtain curtain) {
            curtains.append(curtainId, curtain);
            return this;
        }

        public CurtainFlow create() {
            CurtainFlow curtainFlow = new CurtainFlow();
            curtainFlow.allCurtains = curtains;
            return curtainFlow;
        }
    }
}
