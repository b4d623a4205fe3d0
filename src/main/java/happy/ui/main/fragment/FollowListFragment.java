/*
 * An anchor list that always loads from the follow-anchor URL and inflates its own follow layout.
 */
package happy.ui.main.fragment;

import com.zalveren.crystal.R;

import happy.util.UrlBuilder2;

public class FollowListFragment extends AnchorListFragment {


    @Override
    public  String getUrlByType(){
        return UrlBuilder2.followAnchorListUrl();
    }


    @Override
    public int getCustomView(){
        return R.layout.fragmen_follow_new;
    }

}
