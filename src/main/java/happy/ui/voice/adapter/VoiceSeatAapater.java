/*
 * Multi-type seat adapter that registers a user-head provider and a live-head provider. Every seat
 * resolves to view type 1, the type UserHeadProvider reports.
 */
package happy.ui.voice.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.MultipleItemRvAdapter;

import happy.entity.VoiceSeatInfo;

import java.util.List;

public class VoiceSeatAapater extends MultipleItemRvAdapter<VoiceSeatInfo, UserHeadViewHolder> {
    private boolean roomSeatMode;

    public VoiceSeatAapater(List<VoiceSeatInfo> list) {
        this(list, false);
    }

    @Override
    protected int getViewType(VoiceSeatInfo voiceSeatInfo) {
        return 1;
    }

    @Override
    public void registerItemProvider() {
        // roomSeatMode must already be set when this runs; the constructor sets it before calling
        // finishInitialize.
        mProviderDelegate.registerProvider(new UserHeadProvider(roomSeatMode));
        mProviderDelegate.registerProvider(new LiveHeadProvider());
    }

    public VoiceSeatAapater(@Nullable List<VoiceSeatInfo> data, boolean roomSeatMode) {
        super(data);
        this.roomSeatMode = roomSeatMode;
        // finishInitialize builds the provider delegate and calls registerItemProvider, so it has
        // to come after the field is assigned.
        finishInitialize();
    }
}
