/*
 * Forwards a click on the attention button to PkManager.followUser for the user FriendCheckHandler
 * checked.
 */
package happy.ui.live;

import android.view.View;

class FollowClickListener implements View.OnClickListener {
    final FriendCheckHandler owner;

    FollowClickListener(FriendCheckHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.pkManager.followUser(owner.userId);
    }
}
