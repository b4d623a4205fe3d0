/*
 * Runs a search screen with three parts: a keyword history, a server search for users, and a
 * horizontal row of recently visited anchors. A keyword is submitted by pressing Enter or by
 * tapping a history label, and goes to search. search starts an async request, then moves the
 * keyword to the front of the history, redraws the labels and saves them to shared preferences as
 * one comma-joined string. The response fills anchors and switches between the result list, the
 * no-data view and the ready layout. The recent row loads when its views are bound and again on
 * every resume, and the searching flag decides whether cancel resets the search or closes the
 * screen.
 */
package happy.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.zalveren.crystal.R;

import happy.application.AppStatus;
import happy.dialog.SimpleTextDialog;
import happy.entity.AttentionAndFansInfo;
import happy.ui.base.BaseActivity;
import happy.ui.live.LiveRoomEnterer;
import happy.util.GeneralUtils;
import happy.util.HttpUtils2;
import happy.util.LiveKeyManager;
import happy.util.Logger;
import happy.util.ToastUtil;
import happy.util.UrlBuilder2;
import happy.view.CircularImage;
import happy.view.FlowLayout;
import happy.view.SearchAnchorAdapter;
import happy.view.WrapContentLinearLayoutManager;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity {
	private String tag = SearchActivity.class.getSimpleName();
	private RelativeLayout noDataLayout = null;
	private TextView cancelText = null;
	private EditText searchEdit = null;
	private ListView anchorList = null;
	private SearchAnchorAdapter anchorAdapter = null;
	/**
	 * Results of the latest search with duplicate userIds dropped; refreshAnchorList hands it to a
	 * new adapter or copies it into the adapter's list, and resetSearch empties it.
	 */
	private List<AttentionAndFansInfo> anchors = new ArrayList<AttentionAndFansInfo>();
	private InputMethodManager inputMethodManager;

	private View readyLayout;   //准备开始搜索的布局
	private View historyEmptyTips; //搜索记录为空时的提示
	private FlowLayout historyFlowLayout;
	private View clearHistoryButton; //清空搜索记录的button
	/**
	 * Newest keyword first, trimmed to 15 after each load or save; its order matches both the
	 * labels in historyFlowLayout and the stored comma-joined string.
	 */
	private List<String> historyKeywords = new ArrayList<>();//在shareprefrences 中读取
	private LayoutInflater inflater;
	private SharedPreferences prefs;

	// 是否正在搜索
	private boolean searching;


	// 最近访问相关
	private View recentEmptyTips;
	private RecyclerView recentRecyclerView;
	RecentAnchorAdapter recentAdapter;
	/**
	 * The same list object is given to RecentAnchorAdapter, so showRecentData refills it in place
	 * and notifyDataSetChanged is enough to update the row.
	 */
	ArrayList<RecentAnchor> recentAnchors = new ArrayList<>();//数据 临时存取

	LiveRoomEnterer liveHelper = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_activity);
		initView();
	}

	/**
	 * Passed to SearchAnchorAdapter; handleMessage is empty, so any message sent to it is ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

		};
	};

	/**
	 * Puts keyword at index 0, removing an earlier equal entry first. The labels are fully rebuilt
	 * only when an entry was removed or the list passed 15; otherwise one label is inserted at the
	 * front. Example: history [a, b] with keyword b gives [b, a] and a rebuild; keyword c gives
	 * [c, a, b] with one inserted label.
	 */
	private void saveSearchHistory(final String keyword) {
		boolean needRefresh = false;

		//将数据存储到瀑布流中
		if (!historyKeywords.isEmpty()) {
			for (String historyKeyword : historyKeywords) {//历史关键字在集合中查询
				if (historyKeyword.equals(keyword)) {//如果关键字在集合中遍历出来，则相等，，存在的元素删除
					// Only the first equal entry is removed, and the break leaves the loop as soon
					// as the list has changed.
					historyKeywords.remove(historyKeyword);
					needRefresh = true;
					break;
				}
			}
		}
		historyKeywords.add(0, keyword);
		if (historyKeywords.size() > 15) {
			// Keeps the 15 newest keywords; the oldest one, at the end, is dropped.
			historyKeywords = historyKeywords.subList(0, 15);
			needRefresh = true;
		}

		if (needRefresh) {
			historyFlowLayout.removeAllViews();//删除瀑布流上的所有记录
			for (int i = 0; i < historyKeywords.size(); i++) {
				TextView tv = (TextView) inflater.inflate(R.layout.tv_search_label, historyFlowLayout, false);
				final String label = historyKeywords.get(i);
				tv.setText(label);
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						searchEdit.setText(label);
						search(label);
					}
				});
				tv.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						new SimpleTextDialog(SearchActivity.this, getString(R.string.tips),
								getString(R.string.search_history_delete)) {
							@Override
							public void onConfirm() {
								removeSearchHistory(label);
							};
						}.show();
						return true;
					}
				});
				historyFlowLayout.addView(tv);
			}
		} else {
			TextView tv = (TextView) inflater.inflate(R.layout.tv_search_label, historyFlowLayout, false);
			tv.setText(keyword);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					searchEdit.setText(keyword);
					search(keyword);
				}
			});
			tv.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					new SimpleTextDialog(SearchActivity.this, getString(R.string.tips),
							getString(R.string.search_history_delete)) {
						@Override
						public void onConfirm() {
							removeSearchHistory(keyword);
						}
					}.show();
					return true;
				}
			});
			// If this is the only keyword, the flow layout was hidden behind the empty tip until
			// now.
			if (historyKeywords.size() == 1) {
				historyFlowLayout.setVisibility(View.VISIBLE);
				historyEmptyTips.setVisibility(View.GONE);
			}
			historyFlowLayout.addView(tv, 0);
		}//构成","<keyword>各组成的部分
		// Each keyword gets a leading comma and substring(1) drops the first one, so [b, a]
		// becomes "b,a"; the list is never empty here because keyword was just added. A keyword
		// that contains a comma comes back as separate entries when initHistoryViews splits the
		// string.
		StringBuilder sb = new StringBuilder();
		for (String str : historyKeywords) {
			sb.append(",").append(str);
		}

		String text = sb.substring(1);//得到keyword内容
		SharedPreferences.Editor e = prefs.edit();
		e.putString(key_search_history_keyword, text);//将keyword存入本地
		e.commit();
	}

	private static final String key_search_history_keyword = "key_search_history_keyword";

	/**
	 * Removes the stored key, empties the list and labels, and shows the empty tip; called from
	 * the clear dialog and when removeSearchHistory removes the last keyword.
	 */
	private void clearSearchHistory() {
		prefs.edit().remove(key_search_history_keyword).commit();
		historyKeywords.clear();
		historyFlowLayout.removeAllViews();
		historyFlowLayout.setVisibility(View.GONE);
		historyEmptyTips.setVisibility(View.VISIBLE);
	}

	/**
	 * Must run after setContentView, because the load callbacks show or hide recentEmptyTips and
	 * recentRecyclerView.
	 */
	private void bindRecentViews() {
		recentEmptyTips = findViewById(R.id.recent_empty_tips);
		recentRecyclerView = (RecyclerView) findViewById(R.id.recent_recyclerview);
		loadRecentAnchors();//获得数据

	}

	/**
	 * The adapter is created lazily, on the first call with at least one result. Later calls
	 * replace the adapter's list contents with anchors and notify it, so the result list and item
	 * clicks read from getAnchors.
	 */
	private void refreshAnchorList() {
		if (anchorAdapter == null) {
			if (anchors.size() > 0) {
				Logger.info(tag, "关注列表 size ：" + anchors.size());
				anchorAdapter = new SearchAnchorAdapter(SearchActivity.this, handler, anchors);
				anchorList.setAdapter(anchorAdapter);
			}
		} else {
			if (anchorAdapter.getAnchors().size() > 0) {
				anchorAdapter.getAnchors().clear();
			}
			anchorAdapter.getAnchors().addAll(anchors);
			anchorAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Sets inflater, which the history labels and RecentAnchorAdapter also use, so it must run
	 * before any label or recent item is inflated. It reads the saved string from the
	 * "search_history" preferences, splits it on commas, keeps at most 15 entries and builds one
	 * label for each.
	 */
	private void initHistoryViews() {
		inflater = LayoutInflater.from(this);
		clearHistoryButton = findViewById(R.id.search_history_clear);
		clearHistoryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmClearHistory();
			}
		});
		historyEmptyTips = findViewById(R.id.search_history_empty_tips);
		historyFlowLayout = (FlowLayout) findViewById(R.id.search_history_list);

		//取出搜索历史记录的keywords
		prefs = getSharedPreferences("search_history", Context.MODE_PRIVATE);
		String history = prefs.getString(key_search_history_keyword, "");//默认为空字符
		if (!TextUtils.isEmpty(history)) {//如果不为空，取出历史记录
			String[] split = history.split(",");
			for (String kw : split) {
				historyKeywords.add(kw);
			}
			if (historyKeywords.size() > 15) {
				historyKeywords = historyKeywords.subList(0, 15);
			}
		}

		if (historyKeywords.isEmpty()) {//如果数据为空，显示空提示
			historyEmptyTips.setVisibility(View.VISIBLE);
			historyFlowLayout.setVisibility(View.GONE);
		} else {
			historyEmptyTips.setVisibility(View.GONE);
			historyFlowLayout.setVisibility(View.VISIBLE);
			for (int i = 0; i < historyKeywords.size(); i++) {
				TextView tv = (TextView) inflater.inflate(R.layout.tv_search_label, historyFlowLayout, false);
				final String label = historyKeywords.get(i);
				tv.setText(label);
				// Labels built here respond to clicks and long-press delete, like labels rebuilt in
				// saveSearchHistory and removeSearchHistory.
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						searchEdit.setText(label);
						search(label);
					}
				});
				tv.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						new SimpleTextDialog(SearchActivity.this, getString(R.string.tips),
								getString(R.string.search_history_delete)) {
							@Override
							public void onConfirm() {
								removeSearchHistory(label);
							}
						}.show();
						return true;
					}
				});
				historyFlowLayout.addView(tv);
			}
		}
	}

	/**
	 * Wires the result list to PersonCenterActivity, the cancel text, and Enter-key submission;
	 * searchEdit, noDataLayout and anchorList are looked up here for later use.
	 */
	private void initSearchViews() {
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		noDataLayout = (RelativeLayout) findViewById(R.id.nodata_search);
		anchorList = (ListView) findViewById(R.id.search_anchor_list);


		anchorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int index, long id) {
				// index refers to the adapter's list, which refreshAnchorList keeps equal to
				// anchors.
				AttentionAndFansInfo curAnchor = anchorAdapter.getAnchors().get(index);
				startActivity(PersonCenterActivity.Companion.createIntent(SearchActivity.this, curAnchor.userId, curAnchor.platform));
			}
		});


		// 点击取消，退出搜索页面
		// 但是当处于搜索状态中，则点击的是重新搜索
		cancelText = (TextView) findViewById(R.id.txt_cancle);
		cancelText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getCurrentFocus can return null when no view has focus; the catch keeps that
				// from stopping the cancel action.
				try {
					if (inputMethodManager.isActive()) {
						inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// During a search, cancel returns to the ready layout instead of closing the
				// screen.
				if (searching) {
					resetSearch();
				} else {
					finish();
				}
			}
		});


		searchEdit = (EditText) findViewById(R.id.search_edit);

		searchEdit.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down half of Enter counts, so one press runs a single search.
				boolean isEnter = ((keyCode == KeyEvent.KEYCODE_ENTER) &&
						(event.getAction() == KeyEvent.ACTION_DOWN));
				if (event != null && isEnter) {
					try {
						if (inputMethodManager.isActive()) {
							inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					String keyword = searchEdit.getText().toString();//将要搜索的数据取出来
					search(keyword);
				}
				// Returning false lets the EditText still handle the key itself.
				return false;
			}
		});

		searchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void showRecentEmpty() {
		recentEmptyTips.setVisibility(View.VISIBLE);
		recentRecyclerView.setVisibility(View.GONE);
	}

	/**
	 * Removes the first keyword equal to the argument. If none are left it calls
	 * clearSearchHistory, which removes the stored key instead of writing an empty string;
	 * otherwise it rebuilds every label and rewrites the stored string. Long-press dialogs call it
	 * with the label's text.
	 */
	final void removeSearchHistory(String keyword) {
		//只要列表不为空，就不等于空，取出keyword等于参数的removec移除掉
		if (!historyKeywords.isEmpty()) {
			for (String historyKeyword : historyKeywords) {
				//如果item对象等于
				if (historyKeyword.equals(keyword)) {
					historyKeywords.remove(historyKeyword);
					break;
				}
			}
		}
		if (historyKeywords.size() == 0) {//如果列表中记录为0，代表没有内容，则直接全部清空
			clearSearchHistory();
		} else {
			historyFlowLayout.removeAllViews();//将原先的瀑布流所有内容删除
			for (int i = 0; i < historyKeywords.size(); i++) {//遍历所有记录，
				TextView tv = (TextView) inflater.inflate(R.layout.tv_search_label, historyFlowLayout, false);
				final String label = historyKeywords.get(i);
				tv.setText(label);
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						searchEdit.setText(label);
						search(label);
					}
				});
				tv.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						new SimpleTextDialog(SearchActivity.this, getString(R.string.tips),
								getString(R.string.search_history_delete)) {
							@Override
							public void onConfirm() {
								removeSearchHistory(label);
							}
						}.show();
						return true;
					}
				});
				historyFlowLayout.addView(tv);
			}
			//构成","<keyword>各组成的部分
			StringBuilder sb = new StringBuilder();
			for (String str : historyKeywords) {
				sb.append(",").append(str);
			}

			String text = sb.substring(1);//得到keyword内容
			SharedPreferences.Editor e = prefs.edit();
			e.putString(key_search_history_keyword, text);//将keyword存入本地
			e.commit();
		}
	}

	// 搜索，或者重新搜索
	private void search(String keyword) {
		// searching is set before the request, so cancel already acts as a reset while the
		// response is still pending.
		searching = true;

		RequestParams params = new RequestParams();

		String lk = LiveKeyManager.buildLiveKey();

		// The keyword is URL-encoded into the path. The call is async, so saveSearchHistory at the
		// end of this method runs before any response arrives.
		HttpUtils2.getAsyncWithParams(UrlBuilder2.searchUserUrl(URLEncoder.encode(keyword)), lk,
				params, new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							// The body goes through GeneralUtils.decryptResponse; empty content
							// skips the parsing and falls through to the no-data view below.
							String content = GeneralUtils.decryptResponse(response);
							if (!TextUtils.isEmpty(content)) {
								noDataLayout.setVisibility(View.GONE);
								anchorList.setVisibility(View.VISIBLE);
								readyLayout.setVisibility(View.GONE); //准备开始搜索的布局消失
								anchors.clear();

								Logger.info(tag, "搜索的美女列表 content =>" + content);

								JSONObject json = new JSONObject(content);
								JSONArray jArray = json.getJSONArray("list");
								if (jArray.length() > 0) {
									for (int i = 0; i < jArray.length(); i++) {
										JSONObject obj = jArray.getJSONObject(i);
										AttentionAndFansInfo anchor = new AttentionAndFansInfo(obj);
										// The flag stays true unless an entry already added has
										// the same userId, and only then is the anchor added, so
										// the first occurrence wins: userIds 5, 7, 5 give a list
										// of 5, 7.
										boolean isRepeat = true;
										if (anchors != null && anchors.size() > 0) {
											for (int j = 0; j < anchors.size(); j++) {
												if (anchor.userId == anchors.get(j).userId) {
													isRepeat = false;
													break;
												}
											}
										}
										if (isRepeat) {
											anchors.add(anchor);
										}
									}
									refreshAnchorList();

									// Returning here skips the no-data block, which runs for empty
									// content, an empty list or a JSONException.
									return;
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						anchorList.setVisibility(View.GONE);
						noDataLayout.setVisibility(View.VISIBLE);
						readyLayout.setVisibility(View.GONE);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
										   String response, Throwable e) {
						super.onFailure(statusCode, headers, response, e);
						// A failed request only shows a toast; the views and searching stay as
						// they were.
						ToastUtil.showToast(R.string.load_fail);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						ToastUtil.showToast(R.string.load_fail);
					}
				});
		// The keyword is saved whatever the request's outcome.
		saveSearchHistory(keyword);
	}

	/**
	 * Returns to the ready layout and empties both anchors and the adapter's list, so the old
	 * results do not show if the list becomes visible again.
	 */
	private void resetSearch() {
		searching = false;
		searchEdit.setText("");
		noDataLayout.setVisibility(View.GONE);
		anchorList.setVisibility(View.GONE);
		readyLayout.setVisibility(View.VISIBLE);
		anchors.clear();

		if (anchorAdapter != null) {
			if (anchorAdapter.getAnchors().size() > 0) {
				anchorAdapter.getAnchors().clear();
			}
			anchorAdapter.notifyDataSetChanged();
		}
	}

	private void confirmClearHistory() {
		new SimpleTextDialog(this, getString(R.string.tips),
				getString(R.string.search_history_clear)) {
			@Override
			public void onConfirm() {
				clearSearchHistory();
			};
		}.show();
	}

	/**
	 * Order matters: readyLayout must be found before any search can hide it, and initHistoryViews
	 * must set inflater before bindRecentViews can lead to RecentAnchorAdapter inflating items.
	 * liveHelper is created last, but is used only when an avatar is clicked.
	 */
	private void initView() {
		initSearchViews();

		readyLayout = findViewById(R.id.ly_ready);
		initHistoryViews();
		bindRecentViews();
		liveHelper = new LiveRoomEnterer(this) {
			@Override
			protected void startRoomActivity(Intent room) {
				startActivity(room);
			}
		};
	}

	/**
	 * Back always closes the screen, even during a search, unlike the cancel text.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onDestroy() {
		super.onDestroy();
	};

	@Override
	protected void onResume() {
		super.onResume();
		loadRecentAnchors();
	}

	// 显示找过的人
	void loadRecentAnchors() {
		// Fetches the recent-visit list. Each of the three failure overloads shows the empty tip,
		// a success with code 1 fills the row, and any other code or a null response leaves the
		// row unchanged.
		RequestParams params = new RequestParams();
		String lk = LiveKeyManager.buildLiveKey();

		HttpUtils2.getAsyncWithParams(UrlBuilder2.lookRecordUrl(), lk,
				params, new JsonHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString, throwable);
						showRecentEmpty();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						showRecentEmpty();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						showRecentEmpty();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						if (response != null) {
							try {
								int code = response.getInt("code");
								if (code == 1) {
									showRecentData(response);
								}
							} catch (JSONException e) {
								Logger.logException(e);
							}
						}
					}

					@Override
					public void onFinish() {
						Logger.info("hck", "onFinish");
					}
				});

	}

	/**
	 * Refills recentAnchors from the "data" array; a non-empty array refreshes the row and an
	 * empty one shows the empty tip. On a JSONException the entries parsed before it stay in the
	 * list, but no view is refreshed.
	 */
	public void showRecentData(JSONObject response) {
		Logger.info(tag, "onLoadedRecentData ");
		recentAnchors.clear();
		try {
			JSONArray jarray = response.getJSONArray("data");
			if (jarray.length() > 0) {
				for (int i = 0; i < jarray.length(); i++) {
					JSONObject json = jarray.getJSONObject(i);
					RecentAnchor anchor = new RecentAnchor(json);
					recentAnchors.add(anchor);
				}
				refreshRecentList();
			} else {
				showRecentEmpty();
			}
		} catch (JSONException e) {
			Logger.logException(e);
		}
	}

	/**
	 * Fields are read with optInt and optString, so a missing key gives 0 or an empty string
	 * rather than an exception. living is true when IsEndLiveing is above 0, and type takes
	 * AppStatus.roomType at construction.
	 */
	class RecentAnchor {
		int userId;
		String nickname;
		String headImage;
		boolean living;
		int type = AppStatus.roomType;

		public RecentAnchor(JSONObject json) {
			userId = json.optInt("Userid");
			nickname = json.optString("Nickname");
			headImage = json.optString("Headimg");
			living = json.optInt("IsEndLiveing") > 0;
		}
	}

	/**
	 * The first call sets a horizontal WrapContentLinearLayoutManager and an adapter over the
	 * shared recentAnchors; later calls only show the row and notify the adapter.
	 */
	private void refreshRecentList() {
		if (recentAdapter != null) {
			recentEmptyTips.setVisibility(View.GONE);
			recentRecyclerView.setVisibility(View.VISIBLE);
			recentAdapter.notifyDataSetChanged();
			return;
		}
		recentEmptyTips.setVisibility(View.GONE);
		recentRecyclerView.setVisibility(View.VISIBLE);
		recentRecyclerView.setHasFixedSize(true);
		LinearLayoutManager manager = new WrapContentLinearLayoutManager(this);
		manager.setOrientation(RecyclerView.HORIZONTAL);
		recentRecyclerView.setLayoutManager(manager);
		recentAdapter = new RecentAnchorAdapter(recentAnchors);
		recentRecyclerView.setAdapter(recentAdapter);
	}

	class RecentAnchorViewHolder extends RecyclerView.ViewHolder {
		View itemView;
		CircularImage avatar;
		TextView nicknameText;
		ImageView liveIcon;
		ImageView livingIcon;
		/**
		 * Shows the default head image while loading, for an empty URI and on failure, and caches
		 * decoded RGB_565 bitmaps in memory and on disk.
		 */
		private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(com.welnetro.solo.R.drawable.defaulthead)
				.showImageForEmptyUri(com.welnetro.solo.R.drawable.defaulthead)
				.showImageOnFail(com.welnetro.solo.R.drawable.defaulthead)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();

		public RecentAnchorViewHolder(View view) {
			super(view);
			itemView = view;
			avatar = (CircularImage) itemView.findViewById(R.id.cover);
			nicknameText = (TextView) itemView.findViewById(com.welnetro.solo.R.id.nickname);
			liveIcon = (ImageView) itemView.findViewById(R.id.iv_live);
			livingIcon = (ImageView) itemView.findViewById(R.id.iv_living);
		}

		/**
		 * Holders are reused, so every view is set again on each bind. An empty headImage loads
		 * the default bitmap only when the avatar has no tag; otherwise ImageLoader loads the URL.
		 * An avatar tap enters the room using userId and type. liveIcon shows when living is
		 * false.
		 */
		public void bind(final RecentAnchor anchor) {
			if (anchor == null) {
				return;
			}

			if (TextUtils.isEmpty(anchor.headImage)) {
				if (avatar.getTag() == null) {
					avatar.setImageBitmap(GeneralUtils.loadRawBitmap(SearchActivity.this, com.welnetro.solo.R.drawable.defaulthead));
				}
			} else {
				ImageLoader.getInstance().displayImage(anchor.headImage, avatar, displayOptions);
			}
			avatar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					liveHelper.enterAnchorRoom(anchor.userId, anchor.type);
				}
			});
			nicknameText.setText(anchor.nickname);
			liveIcon.setVisibility(anchor.living ? View.GONE : View.VISIBLE);

			((AnimationDrawable) livingIcon.getDrawable()).stop();
			// The animation is stopped and hidden first, so a reused holder keeps no animation
			// from its previous item; it restarts only when living is false. The casts require
			// livingIcon's drawable to be an AnimationDrawable.
			livingIcon.setVisibility(View.GONE);
			if (!anchor.living) {
				((AnimationDrawable) livingIcon.getDrawable()).start();
				livingIcon.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Holds the activity's recentAnchors by reference and inflates home_follow_item with the
	 * activity's inflater.
	 */
	class RecentAnchorAdapter extends RecyclerView.Adapter<RecentAnchorViewHolder> {
		ImageLoader imageLoader = ImageLoader.getInstance();
		private ArrayList<RecentAnchor> anchors;

		public RecentAnchorAdapter(ArrayList<RecentAnchor> anchors) {
			this.anchors = anchors;
		}

		@Override
		public void onBindViewHolder(RecentAnchorViewHolder holder, int position) {
			if (position >= getItemCount()) {
				return;
			}
			// Binds only when the position is inside the list, so a position past its end binds
			// nothing.
			if (anchors != null && holder != null && position < anchors.size()) {
				holder.bind(anchors.get(position));
			}
		}

		@Override
		public RecentAnchorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = inflater.inflate(R.layout.home_follow_item, parent, false);
			return new RecentAnchorViewHolder(view);
		}

		@Override
		public int getItemCount() {
			return anchors.size();
		}
	}
}
