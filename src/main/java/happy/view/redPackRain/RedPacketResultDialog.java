/*
 * Shows who sent a red packet and how much each receiver got. The arguments carry a RedResultInfo,
 * whose sender name and head fill the header and whose user list feeds the RecyclerView adapter.
 * Views are bound with ButterKnife in onCreateView and unbound in onDestroyView.
 */
package happy.view.redPackRain;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalveren.crystal.R;

import happy.application.AppStatus;
import happy.entity.RedResultInfo;
import happy.entity.UserInfo;
import happy.ui.base.BaseDialogFragment;
import happy.view.DividerDecoration;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 领取红包结果弹窗
 */
public class RedPacketResultDialog extends BaseDialogFragment {

    @BindView(R.id.iv_head)
    RedPacketCircleImageView ivHead;
    @BindView(R.id.rv_result)
    RecyclerView rvResult;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_num)
    TextView tvNum;
    RedPacketResultAdapter mAdapter;
    Unbinder mUnbinder;

    public static RedPacketResultDialog newInstance(RedResultInfo redResultInfo) {
        Bundle args = new Bundle();
        args.putSerializable("RedResultInfoKey", redResultInfo);
        RedPacketResultDialog fragment = new RedPacketResultDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds to the view the base class inflated; initView reads these fields, so it must run
        // after this binding.
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initView(View rootView) {
        mAdapter = new RedPacketResultAdapter();
        rvResult.addItemDecoration(new DividerDecoration(getContext()));
        rvResult.setAdapter(mAdapter);
        if (getArguments() != null) {
            RedResultInfo redResultInfo = (RedResultInfo) getArguments().getSerializable("RedResultInfoKey");
            // Missing info leaves the list attached but empty and the header as in the layout.
            if (redResultInfo == null) return;
            tvName.setText(getString(R.string.my_red_packet, redResultInfo.getSendName()));
            ImageLoader.getInstance().displayImage(redResultInfo.getSendHead(), ivHead, AppStatus.imageOptions);
            List<UserInfo> userInfos = redResultInfo.getData();
            // With no users, the early return also skips the coin count, so tvNum keeps its layout
            // text.
            if (userInfos == null || userInfos.isEmpty()) {
                return;
            }
            // The first entry of this list gets the best-one badge from the adapter.
            mAdapter.setNewData(userInfos);
            tvNum.setText(getString(R.string.red_packet_result, redResultInfo.getMyCoin()));
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_red_packet_result;
    }

    @Override
    public void onStart() {
        super.onStart();
        setWindowAttr(Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after super releases the view references bound in onCreateView.
        mUnbinder.unbind();
    }
}
