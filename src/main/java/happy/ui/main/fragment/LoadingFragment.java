/*
 * Shows a full-screen loading view: onCreateView inflates the layout into the inherited
 * mParentView and starts an animated WebP in its image, and onDestroy stops that animation. The
 * image field links the two calls, so it is non-null only once the view has been created.
 */
package happy.ui.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalveren.crystal.R;

import happy.ui.base.BaseFragment;
import happy.util.ImageUtilsKt;

public class LoadingFragment extends BaseFragment {
    private ImageView loadingImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mParentView = inflater.inflate(R.layout.main_loading, container, false);
        loadingImage = mParentView.findViewById(R.id.iv_loading);
        ImageUtilsKt.showWebpResource(loadingImage, com.welnetro.solo.R.drawable.loading_500, -1);
        return mParentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadingImage != null) {
            ImageUtilsKt.stopWebp(loadingImage);
        }
    }
}
