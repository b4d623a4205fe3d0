/*
 * Shows the user's blacklist in a bottom dialog 280dp tall. initView reads the users from
 * BlacklistManager once and shows either the empty-state text or the RecyclerView, filled through
 * BlackListAdapter, whose BlackHolder rows show avatar, nickname and id. Tapping a row's delete
 * button asks for confirmation, then removes the user from BlacklistManager and from the adapter,
 * switching to the empty-state text when the last row goes. The holders use the dialog's adapter,
 * emptyView and recyclerView fields, so initView must set those before any delete.
 */
package happy.ui.live;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalveren.crystal.R;

import happy.entity.SimpleUser;
import happy.ui.base.BaseDialogFragment;
import happy.ui.base.BaseRecyclerAdapter;
import happy.ui.base.BaseViewHolder2;
import happy.util.BlacklistManager;
import happy.util.PixValue;
import com.welnetro.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class BlackListDlg extends BaseDialogFragment {

    private TextView emptyView;
    private BlackListAdapter adapter;
    RecyclerView recyclerView;

    public BlackListDlg() {
        gravity = Gravity.BOTTOM;
        DFHeight = PixValue.dip.valueOf(280f);
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    @NonNull
    @Override
    protected void initView(View view) {
        view.findViewById(R.id.rl_back).setOnClickListener(v -> onCloseClick(v));
        ArrayList<SimpleUser> blacks = BlacklistManager.getInstance().getUsers();
        emptyView = view.findViewById(R.id.tv_none);
        recyclerView = view.findViewById(R.id.list);
        if (blacks.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // adapter is only created for a non-empty list; removeUser relies on it, which holds
            // because delete buttons exist only inside rows.
            adapter = new BlackListAdapter(getContext(), blacks);
            adapter.setupRecyclerView(recyclerView, false, 5);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_blacklist;
    }

    class BlackListAdapter extends BaseRecyclerAdapter<SimpleUser> {

        public BlackListAdapter(Context context, List<SimpleUser> items) {
            super(context, items, R.layout.item_black_list);
        }

        @Override
        public BaseViewHolder2 createViewHolder(View view, int viewType) {
            return new BlackHolder(view);
        }
    }

    class BlackHolder extends BaseViewHolder2<SimpleUser> {

        @BindView(R.id.user_head)
        CircleImageView vHead;
        @BindView(R.id.tv_name)
        TextView vName;
        @BindView(R.id.uid)
        TextView vUid;

        public BlackHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bind(SimpleUser user, int position) {
            // A null item leaves the row showing what it last bound, and data keeps its previous
            // user.
            if (user == null) {
                return;
            }
            this.data = user;
            ImageLoader.getInstance().displayImage(user.photo, vHead);
            vName.setText(user.nickname);
            // The uid is formatted into the string_id resource as its argument.
            vUid.setText(BlackListDlg.this.mContext.getString(R.string.string_id, user.uid));
        }

        @OnClick(R.id.delete)
        public void delete() {
            String title = getString(R.string.delete);
            String desc = getString(R.string.delete_black, data.nickname);
            // removeUser runs only if the user confirms; the message names the user this holder
            // was last bound to.
            ConfirmDialog confirmDialog = new ConfirmDialog(getContext(), title, desc, this::removeUser);
            confirmDialog.show();
        }

        private void removeUser() {
            BlacklistManager.getInstance().removeUser(data.uid);
            adapter.removeItem(data);
            if (adapter.getItems().isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
    }
}
