/*
 * Keeps a static list of Activities in the order they were added, so the newest entry counts as
 * the top of the stack. Adding and removing are synchronized on the class. Lookups read the list
 * from the end. removeActivity finishes the activity it drops. finishAll finishes each entry but
 * leaves the list as it is.
 */
package happy.application;

import android.app.Activity;

import happy.util.EmptyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理Activity栈
 */
public class ActivityStack {
    public static List<Activity> activities = new ArrayList<Activity>();

    public synchronized static void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * List.remove(Object) drops only the first occurrence. The activity is then finished unless it
     * is already finishing.
     */
    public synchronized static void removeActivity(Activity activity) {
        // When the list is empty, the activity is neither removed nor finished.
        if (activities != null && activities.size() != 0) {
            activities.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 获得当前栈顶Activity
     */
    public static Activity getTopActivity() {
        if (!EmptyUtil.isEmptyCollection(activities)) {
            // The last added entry is the top: with [A, B, C] this returns C.
            return activities.get(activities.size() - 1);
        }else{
            return null;
        }
    }

    /**
     * 获取类名包含指定字符串的未结束Activity
     */
    public static Activity findActivity(String Name) {
        Activity activity = null;
        // Walking from the end means the most recently added match wins.
        for (int index = activities.size() - 1; index >= 0; index--) {
            activity = activities.get(index);
            if (activity.isFinishing()) {
                continue;
            }
            // This is a substring test on the fully qualified class name, so "Main" matches both
            // a.MainActivity and a.MainSettings.
            if ((activity.getClass().getName()).indexOf(Name) >= 0) {
                return activity;
            }
        }
        return null;
    }

    public static void finishAll() {
        if (activities != null) {
            for (Activity activity : activities) {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }
}
