/*
 * A home fragment base; subclasses build their screen from a tab-title list that may be null.
 */
package happy.ui.main.fragment;

import androidx.annotation.Nullable;

import happy.entity.TabTitleInfo;
import happy.ui.base.BaseFragment;

import java.util.List;

public abstract class RoomBaseFragment extends BaseFragment {

    public abstract void onTabsLoaded(@Nullable List<TabTitleInfo> list);

}
