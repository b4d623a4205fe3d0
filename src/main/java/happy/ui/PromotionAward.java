/*
 * Shows the promotion award screen and sets up its scratch view with opaque gray (0xFF808080) and
 * the values 5 and 1f.
 */
package happy.ui;

import android.os.Bundle;

import com.zalveren.crystal.R;

import happy.ui.base.BaseActivity;
import happy.view.ScratchTextView;

public class PromotionAward extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.promotionaward);
		setTitle(getString(R.string.promotion_award));
		ScratchTextView scratch = (ScratchTextView) findViewById(R.id.card_view);
		scratch.setupScratch(0xFF808080, 5, 1f);
	}
}
