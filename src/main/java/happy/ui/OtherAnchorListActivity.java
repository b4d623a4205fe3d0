/*
 * Shows one list page from HomeViewPagers under a title taken from the "title" extra. It inflates
 * a LinearLayout as the content view, builds a HomeViewPagers.ListPage for the requested type, and
 * adds that page's root view so it fills the layout.
 */
package happy.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zalveren.crystal.R;

import happy.ui.base.BaseActivity;
import happy.ui.main.HomeViewPagers;

public class OtherAnchorListActivity extends BaseActivity {

    int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = (LinearLayout) getLayoutInflater().inflate(R.layout.other_anchor_list, null);
        setContentView(content);
        Intent intent = getIntent();
        // 设置title
        setTitle(intent.getStringExtra("title"));
        type = intent.getIntExtra("type", 0);
        HomeViewPagers homePage = new HomeViewPagers(this, getLayoutInflater());
        View listPageView = homePage.new ListPage(this, getLayoutInflater(),
                type == 4 ? 100 : 4).getRootView();
        content.addView(listPageView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

}
