/*
 * Sticker picker dialog with two tabs, pictures and text. initView first builds the tabs, the
 * adapter and two grid layouts (3 columns for pictures, 2 for text). loadStickers then shows any
 * sticker JSON cached in BasePrefs at once and also requests a fresh list from the server; a
 * successful response is cached and parsed the same way. parseStickers fills pictureStickers and
 * textStickers, and refreshContents passes the list and layout for the current tabIndex to the
 * adapter. refreshContents uses recyclerView and stickerAdapter, so initViews must run before any
 * parse.
 */
package happy.ui.live;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zalveren.crystal.R;

import happy.entity.Sticker;
import happy.https.HttpManager;
import happy.ui.base.BaseDialogFragment;
import happy.util.Logger;
import happy.util.PixValue;
import happy.util.UrlBuilder2;
import happy.util.prefs.BasePrefs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicStickerDialog extends BaseDialogFragment {

    private TabLayout tabLayout;
    private RecyclerView recyclerView;
    private StickerAdapter stickerAdapter;
    private GridLayoutManager pictureLayoutManager;
    private GridLayoutManager textLayoutManager;
    private List<Sticker> pictureStickers;
    private List<Sticker> textStickers;
    /**
     * 0 selects picture stickers and 1 selects text stickers; the value comes from the tab's tag.
     */
    private int tabIndex = 0;
    private LoadingDialog loadingDialog;

    public DynamicStickerDialog() {
        pictureStickers = new ArrayList<>();
        textStickers = new ArrayList<>();
    }

    private void loadStickers() {
        String stickerString = BasePrefs.getString2("data", "sticker", "");
        // With no cache there is nothing to show, so a loading dialog covers the wait for the
        // network.
        if (TextUtils.isEmpty(stickerString)) {
            loadingDialog = new LoadingDialog(getContext(), "加载贴纸...");
            loadingDialog.showDialog();
        } else {
            parseStickers(stickerString);
        }

        // Runs even when the cache was parsed, so cached stickers are shown first and replaced
        // when the response arrives.
        HttpManager.requestJsonMain(UrlBuilder2.stickersListUrl())
                .subscribe(this::onStickersLoaded, e -> e.printStackTrace());
    }

    private void parseStickers(String data) {
        try {
            JSONObject stickerJson = new JSONObject(data);
            JSONArray pictureStickerJson = stickerJson.optJSONArray("paster_img");
            // A missing or empty array leaves the previous list in place, such as one parsed from
            // the cache, rather than clearing it.
            if (pictureStickerJson != null && pictureStickerJson.length() > 0) {
                pictureStickers.clear();
                for (int i = 0; i < pictureStickerJson.length(); i++) {
                    JSONObject sticker = pictureStickerJson.optJSONObject(i);
                    if (sticker != null) {
                        pictureStickers.add(new Sticker(sticker));
                    }
                }
            }
            JSONArray textStickerJson = stickerJson.optJSONArray("paster_text");
            if (textStickerJson != null && textStickerJson.length() > 0) {
                textStickers.clear();
                for (int i = 0; i < textStickerJson.length(); i++) {
                    JSONObject sticker = textStickerJson.optJSONObject(i);
                    if (sticker != null) {
                        textStickers.add(new Sticker(sticker));
                    }
                }
            }
            // Redraws once after both lists are updated; a JSON parse error skips this and keeps
            // what was already shown.
            refreshContents();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onStickersLoaded(JSONObject result) throws Throwable {
        Logger.info(TAG, "sticker list onSuccess = " + result);
        // The data field is stored as a string and parsed by parseStickers, so the next open can
        // show it from the cache.
        if (result.has("data")) {
            String data = result.optString("data");
            BasePrefs.putString2("data", "sticker", data);
            parseStickers(data);
        }
        if (loadingDialog != null) {
            loadingDialog.hideDialog();
        }
    }

    private void refreshContents() {
        // Switching tabs swaps the layout manager too, so picture stickers get three columns and
        // text stickers get two.
        GridLayoutManager layoutManager = tabIndex == 0 ? pictureLayoutManager : textLayoutManager;
        recyclerView.setLayoutManager(layoutManager);
        List<Sticker> stickers = tabIndex == 0 ? pictureStickers : textStickers;
        stickerAdapter.setStickers(stickers, tabIndex == 0);
    }

    protected void initViews(View v) {
        tabLayout = v.findViewById(R.id.tabs);
        recyclerView = v.findViewById(R.id.contents);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.sticker_pic).setTag(0));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.sticker_text).setTag(1));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tags are the Integer values 0 and 1 set in addTab above, so the cast yields
                // a valid tabIndex.
                tabIndex = (int) tab.getTag();
                Logger.error(TAG, "获取的tag=====>" + tabIndex);
                refreshContents();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        stickerAdapter = new StickerAdapter(getActivity());
        recyclerView.setAdapter(stickerAdapter);
        pictureLayoutManager = new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false);
        textLayoutManager = new GridLayoutManager(mContext, 2, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(pictureLayoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds 3dp below every item to space the grid rows.
                outRect.bottom = PixValue.dip.valueOf(3f);
            }
        });
    }

    @NonNull
    @Override
    protected void initView(View view) {
        initViews(view);
        loadStickers();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.tracker_dialog1;
    }
}
