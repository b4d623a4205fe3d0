/*
 * Holds a queue of bullet items and notifies registered observers whenever one is added, while
 * consumers take items from the head with poll and build views and animators through the abstract
 * hooks.
 */
package happy.view.floatView;

import android.animation.Animator;
import android.view.View;

import happy.util.EmptyUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public abstract class BulletAdapter<T> extends Observable {
    private List<T> items;

    protected abstract View createView(T t);

    public abstract Animator createAnimator(View view, float width);

    protected void clearItems() {
        if (EmptyUtil.isEmptyCollection(items)) {
            return;
        }
        items.clear();
    }

    /**
     * Removes and returns the oldest item, or null when nothing is queued.
     */
    public T poll() {
        if (EmptyUtil.isEmptyCollection(items)) {
            return null;
        }
        return this.items.remove(0);
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * 通知Observer更新
     */
    public void notifyChanged() {
        // 通知更新
        setChanged();
        // Observable only notifies observers after setChanged has marked it changed, so setChanged
        // must run first.
        notifyObservers();
    }

    /**
     * 注册一个 Observer
     *
     * @param o 要注册的 observer
     */
    public void registerObserver(Observer o) {
        addObserver(o);
    }

    public void add(T t) {
        if (EmptyUtil.isEmptyCollection(items)) {
            items = new ArrayList<>();
        }
        items.add(t);
        notifyChanged();
    }

    public void unregisterAll() {
        deleteObservers();
    }
}
