/*
 * Shows a paged, pull-to-refresh list of comments for one object named by the intent extras
 * "commentType" and "commentObjId", and lets the user post a comment, favorite the news item
 * passed as "newsinfo", or share it to Weibo, WeChat, QQ, mail, SMS or the clipboard. Control runs
 * from onCreate to initView, which installs the refresh and load-more handlers and triggers an
 * automatic refresh. Each load runs getData, which fetches one page, attaches author names and
 * avatars to its comments, and appends them to commentList, the list shared with CommentAdapter.
 * Favorite state lives in the local database through mDbManager and reaches the star icon as
 * newsHandler messages 1 and 2. Page visits and some actions are appended as statistics JSON to
 * the BufferStore file at AppConstants.PATH_STATISTICS.
 */
package com.renrotix.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chanven.commonpulltorefresh.PtrClassicFrameLayout;
import com.chanven.commonpulltorefresh.PtrDefaultHandler;
import com.chanven.commonpulltorefresh.PtrFrameLayout;
import com.chanven.commonpulltorefresh.header.MaterialHeader;
import com.chanven.commonpulltorefresh.recyclerview.RecyclerAdapterWithHF;
import com.renrotix.app.R;
import com.renrotix.app.adapter.CommentAdapter;
import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseActivity;
import com.renrotix.app.cacheutil.BufferStore;
import com.renrotix.app.entity.CommentInfo;
import com.renrotix.app.entity.NewsFavoriteInfo;
import com.renrotix.app.entity.NewsInfo;
import com.renrotix.app.entity.UserInfo;
import com.renrotix.app.util.CommonUtils;
import com.renrotix.app.util.FileUtils;
import com.renrotix.app.util.Statistics;
import com.renrotix.app.util.tecent.WeiXinUtils;
import com.renrotix.app.view.PW_Comment;
import com.renrotix.app.view.PW_Share;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_comment_list)
@SuppressLint("SetJavaScriptEnabled")
public class CommentListActivity extends BaseActivity implements IWeiboHandler.Response {
	/**
	 * Page name written with "PageCollectBegin" in onResume and "PageCollectEnd" in onPause, so
	 * each visit records a matching pair.
	 */
	private static final String WZCommentVC = "WZCommentVC";

	// 事件统计
	protected static final String EventPostCommentSuccess = "EventPostCommentSuccess";
	/**
	 * Event name for a favorite toggle; it is also passed as the third argument when a posted
	 * comment is recorded.
	 */
	protected static final String EventCollect = "EventCollect";
	// UI Componments.
	@ViewInject(R.id.imgBtn_back)
	private ImageButton imgBtn_back;
	@ViewInject(R.id.iv_share)
	private ImageView iv_share;
	@ViewInject(R.id.iv_favorite)
	private ImageView iv_favorite;
	@ViewInject(R.id.recycler_view_frame)
	private PtrClassicFrameLayout ptrClassicFrameLayout;
	@ViewInject(R.id.recycler_commentList)
	private RecyclerView recycler_commentList;
	@ViewInject(R.id.ll_nocommentbox)
	private LinearLayout ll_nocommentbox;
	private CommentAdapter adapter;
	private RecyclerAdapterWithHF mAdapter;
	private RecyclerView.LayoutManager mLayoutManager;
	@ViewInject(R.id.tv_tocomment)
	private TextView tv_tocomment;
	@ViewInject(R.id.tv_commentCount)
	private TextView tv_commentCount;

	private NewsInfo currNews;

	/**
	 * Sent as objType by both the list request and the post request; stays 3 when the intent lacks
	 * the extra.
	 */
	private int commentType = 3; // 评论类型
	/**
	 * Sent as objId by both requests; getStringExtra returns null when the intent has no
	 * "commentObjId" extra.
	 */
	private String commentObjId = "";// 评论的对象ID
	/**
	 * The same instance is handed to CommentAdapter in initView, so it is only cleared and
	 * appended in place; replacing it would leave the adapter showing the old list.
	 */
	private List<CommentInfo> commentList = new ArrayList<CommentInfo>();

	/**
	 * One-based page number, converted to a row offset in getData: page 3 with pageSize 20 sends
	 * start = (3 - 1) * 20 = 40.
	 */
	private int pageIndex = 1;
	/**
	 * Also the load-more threshold: a page returning fewer than 20 comments turns load-more off.
	 */
	private int pageSize = 20;

	private String news_comment_click = "news_comment_click";
	UserInfo userinfo = new UserInfo();
	String Uid = String.valueOf(userinfo.getUid());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent() != null) {
			commentType = getIntent().getIntExtra("commentType", 3);
			commentObjId = getIntent().getStringExtra("commentObjId");

			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				// Null when the extras carry no "newsinfo"; the favorite, QQ, mail, SMS and copy
				// actions then do nothing.
				currNews = (NewsInfo) bundle.getSerializable("newsinfo");
				if (currNews == null) {
					iv_share.setVisibility(View.VISIBLE);
				}
			}
		}
		initView();
		initEvent();
		// Runs after initView so iv_favorite already exists; it only switches the icon to filled,
		// and an absent record leaves the layout's default icon.
		isFavorited();  //  检查是否已收藏
	}

	private void initEvent() {
		imgBtn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CommentListActivity.this.finish();
				overridePendingTransition(R.anim.left_in, R.anim.right_out);
			}
		});
		ll_nocommentbox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 弹出评论
				showCommentWindow();
			}
		});
		tv_tocomment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 弹出评论
				showCommentWindow();
			}
		});
		iv_share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showShareWindow();
			}
		});

		iv_favorite.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a news item the click does nothing, and no statistics event is recorded
				// either.
				if (currNews != null) {
					// 事件统计
					String eventObj = Statistics.json(EventCollect, "", EventCollect);
					List<String> listTongj = new ArrayList<String>();
					listTongj.add(eventObj);
					BufferStore<String> bufferCacheTongji = new BufferStore<String>(
							AppConstants.PATH_STATISTICS);
					// Appends one event record per click; each statistics write in this class
					// passes the same 2 * 1024 * 1024 argument.
					bufferCacheTongji.write(listTongj, 2 * 1024 * 1024);

					Message msg = newsHandler.obtainMessage();
					msg.obj = "";

					// Looks up the record by news id, so the same click adds the favorite when
					// none exists and deletes it otherwise.
					NewsFavoriteInfo favorite = (NewsFavoriteInfo) mDbManager
							.find(NewsFavoriteInfo.class, WhereBuilder.b("newsId",
									"=", currNews.getId()));
					if (favorite == null) { // 添加收藏
						favorite = new NewsFavoriteInfo();
						favorite.setNewsId(currNews.getId());
						favorite.setTitle(currNews.getTitle());
						// Atlas ("5") and video ("10") items keep their lineImg and type. Every
						// other type is stored as "1", with the single image from getImg().
						if (currNews.getLineType().equals("5")) { // 5-图集（多张）
							// 10-视频
							favorite.setLineType("5");
							favorite.setLineImg(currNews.getLineImg());
						} else if (currNews.getLineType().equals("10")) {
							favorite.setLineType("10");
							favorite.setLineImg(currNews.getLineImg());
						} else { // 单图
							favorite.setLineType("1");
							favorite.setLineImg(currNews.getImg());
						}
						SimpleDateFormat df = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						// The creation time is formatted in the device's default time zone, for
						// example "2020-01-31 08:05:00".
						favorite.setCreateTime(df.format(new Date()));

						mDbManager.save(favorite);

						msg.what = 1;
						showSuccessToast("收藏成功");
					} else { // 取消收藏
						mDbManager.delete(favorite);
						msg.what = 2;
						showSuccessToast("收藏已取消");
					}
					// The icon is not changed here; newsHandler sets it, with what 1 giving the
					// filled image and what 2 the outline.
					newsHandler.sendMessage(msg);
				}
			}
		});
	}

	private void initView() {
		mLayoutManager = new LinearLayoutManager(this);
		recycler_commentList.setLayoutManager(mLayoutManager);

		final MaterialHeader materialHeader = new MaterialHeader(this);
		materialHeader.setColorSchemeColors(new int[] { Color.RED, Color.GREEN,
				Color.BLUE });
		ptrClassicFrameLayout.setHeaderView(materialHeader);
		ptrClassicFrameLayout.addPtrUIHandler(materialHeader);
		// Pins the content so the list stays still while the MaterialHeader is pulled.
		ptrClassicFrameLayout.setPinContent(true);

		adapter = new CommentAdapter(this, commentList);
		mAdapter = new RecyclerAdapterWithHF(adapter);
		recycler_commentList.setAdapter(mAdapter);

		// 自动刷新
		ptrClassicFrameLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				ptrClassicFrameLayout.autoRefresh(true);
			}
		}, 500);
		ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				pageIndex = 1;
				// The list is cleared before the request, so during a refresh the adapter briefly
				// holds no rows.
				commentList.clear(); // clear list data
				getData();
			}
		});

		ptrClassicFrameLayout.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
			@Override
			public void loadMore() {
				// The page is advanced before the request; onError moves it back so the next
				// load-more asks for the same page again.
				pageIndex = pageIndex + 1;
				getData();
			}
		});
		// Load-more stays off until getData receives a full page.
		ptrClassicFrameLayout.setLoadMoreEnable(false);
	}

	/**
	 * 获得数据
	 */
	private void getData() {
		// When offline, only the refresh and load-more indicators are stopped; the list keeps what
		// it had.
		if (CommonUtils.isNetworkAvailable(this)) {
			// 获得评论列表数据
			RequestParams params = new RequestParams("https://api.newsapp.example/comment/list/");
			params.addBodyParameter("objType",
					new StringBuilder(String.valueOf(commentType)).toString());
			params.addBodyParameter("objId", commentObjId);
			params.addBodyParameter("start",
					new StringBuilder(String.valueOf((pageIndex - 1) * pageSize)).toString());
			params.addBodyParameter("pageNum",
					new StringBuilder(String.valueOf(pageSize)).toString());
			// Asks the server to include the "total" count read in onSuccess.
			params.addBodyParameter("totalFlag", "1"); // 返回评论总数
			params.addBodyParameter("_verify", currUser.getVerify());
			params.addBodyParameter("_version", AppTools.getApiVersion());
			// The signature is built from the parameters added so far, so it must be the last one
			// added; a parameter added after it would not be covered.
			params.addBodyParameter("_sign", AppTools.getParamsSign(params));

			x.http().get(params,
					new org.xutils.common.Callback.CommonCallback<String>() {

						@Override
						public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
							Log.d("", String.valueOf(cex.getMessage()));
						}

						@Override
						public void onError(Throwable ex, boolean isOnCallback) {
							Log.d("", String.valueOf(ex.getMessage()));
							// A failed page 1 leaves pageIndex at 1; a failed page 3 rolls back to
							// 2.
							if (pageIndex > 1) {
								pageIndex = pageIndex - 1;
							}
							// Both indicators are ended whichever gesture started the request,
							// since one callback serves both.
							ptrClassicFrameLayout.refreshComplete();
							ptrClassicFrameLayout.loadMoreComplete(true);
						}

						@Override
						public void onFinished() {

						}

						@Override
						public void onSuccess(String result) {
							JSONObject jsonObj;
							try {
								jsonObj = new JSONObject(result);

								// The total is shown even when the returned page is empty.
								int commentCount = jsonObj.getInt("total"); // 评论总数
								// 更新评论总数
								tv_commentCount.setText(new StringBuilder(String.valueOf(commentCount)).toString());

								List<CommentInfo> pagecommentList = new ArrayList<CommentInfo>();  //  本页评论数
								JSONArray arrayComments = new JSONArray(jsonObj.getString("list"));
								if (arrayComments != null && arrayComments.length() != 0) {
									for (int i = 0; i < arrayComments.length(); i++) {
										CommentInfo entity = new CommentInfo();
										// Ids arrive as strings and are parsed to int; suid is
										// later matched against the author "uid" values.
										entity.setCid(Integer
												.parseInt(arrayComments.getJSONObject(
														i).getString("cid")));
										entity.setSuid(Integer
												.parseInt(arrayComments.getJSONObject(
														i).getString("suid")));
										entity.setCtime(arrayComments.getJSONObject(
												i).getString("ctime"));
										entity.setContent(arrayComments.getJSONObject(
												i).getString("content"));
										pagecommentList.add(entity);
									}
								}

								// 评论用户信息处理
								if (pagecommentList.size() > 0) {
									JSONArray arrayAuthors = new JSONArray(
											jsonObj.getString("userInfos"));
									if (arrayAuthors != null
											&& arrayAuthors.length() != 0) {
										int userid;
										for (int i = 0; i < arrayAuthors
												.length(); i++) {
											userid = Integer
													.parseInt(arrayAuthors
															.getJSONObject(i)
															.getString("uid"));
											// Each author is compared with every comment of the
											// page, so one author fills name and avatar for all of
											// their comments; a comment with no matching uid keeps
											// no author.
											for (CommentInfo item : pagecommentList) {
												if (item.getSuid() == userid) {
													item.setAuthor(arrayAuthors
															.getJSONObject(i)
															.getString("nick"));
													// The "logo" field holds JSON text, which is parsed
													// again to read its "thumb50" image.
													JSONObject avatarSrc = new JSONObject(
															arrayAuthors.getJSONObject(i).getString("logo"));
													item.setAuthorAvatar(avatarSrc.getString("thumb50"));
												}
											}
										}
									}
								}

								// Only the first page decides between the empty-state box and the
								// list; later pages never hide the list.
								if (pageIndex == 1) {
									ll_nocommentbox.setVisibility(View.GONE);
									ptrClassicFrameLayout.setVisibility(View.VISIBLE);

									if (pagecommentList.size() == 0) {
										ll_nocommentbox.setVisibility(View.VISIBLE);
										ptrClassicFrameLayout.setVisibility(View.GONE);
									} else {
										// 开始把内容添加进去
										CommentInfo comment0 = new CommentInfo();
										comment0.setTag(-1);
										commentList.add(comment0);

									}
								}

								// A full page of 20 means more may exist; for example, 7 comments
								// on the last page turn load-more off.
								ptrClassicFrameLayout.setLoadMoreEnable(pagecommentList.size() >= pageSize ? true
										: false);
								commentList.addAll(pagecommentList);
								mAdapter.notifyDataSetChanged();
							} catch (JSONException e) {
								e.printStackTrace();
							}

							// Also reached after a JSONException, so the indicators stop even when
							// the page could not be parsed and the list is left unchanged.
							ptrClassicFrameLayout.refreshComplete();
							ptrClassicFrameLayout.loadMoreComplete(true);
						}
					});
		} else {
			ptrClassicFrameLayout.refreshComplete();
			ptrClassicFrameLayout.loadMoreComplete(true);
		}
	}

	private PW_Comment commentWin;

	public void showCommentWindow() {
		// The popup is built once and reused, so its send listener is attached only the first
		// time.
		if (commentWin == null) {
			commentWin = new PW_Comment(this);
			commentWin.setFocusable(true);
			commentWin.setOnCommentListener(new PW_Comment.onCommentListener() {
				@Override
				public void onSendClick(String commentString) {
					doPostComment(commentString);
				}
			});
		}
		commentWin.showAtLocation(tv_tocomment, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// Dims the window to half opacity; poponDismissListener sets it back to 1 when the popup
		// closes.
		setBackgroundAlpha(0.5f);
		commentWin.showSoftKeyboard();
		commentWin.setOnDismissListener(new poponDismissListener());
	}

	/**
	 * Blocks a second post while one is in flight; it is set just before the request and cleared
	 * in every callback.
	 */
	boolean submting = false; //  评论提交中...
	private void doPostComment(String comment) {
		if (!submting) {
			// A uid of 0 means no signed-in user. LoginActivity opens with LOGINED_TYPE 1, and the
			// typed comment is not sent.
			if(currUser.getUid() == 0){
				AppTools.LOGINED_TYPE = 1; //  1 - 评论
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
			}else{
				RequestParams params = new RequestParams(
						"https://api.newsapp.example/comment/post/");
				params.addBodyParameter("objType", String.valueOf(commentType));
				params.addBodyParameter("objId", commentObjId);
				params.addBodyParameter("juid",
						new StringBuilder(String.valueOf(currUser.getUid())).toString());
				params.addBodyParameter("content", comment);
				params.addBodyParameter("_verify", currUser.getVerify());

				submting = true;
				x.http().post(params,
						new org.xutils.common.Callback.CommonCallback<String>() {
							@Override
							public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
								submting = false;
							}

							@Override
							public void onError(Throwable ex, boolean isOnCallback) {
								submting = false;
								showErrorToast("评论失败，请稍后再试");
							}

							@Override
							public void onFinished() {
								submting = false;
							}

							@Override
							public void onSuccess(String result) {
								submting = false;
								try {
									dismissLoadingDialog();
									JSONObject jsonObj = new JSONObject(result);
									int resultCode = jsonObj
											.getInt("error_code");
									if (resultCode == 0) {
										MobclickAgent.onEvent(
												CommentListActivity.this,
												news_comment_click);
										showSuccessToast("评论提交成功");
										// After a successful post, the popup is hidden and the
										// list reloads from page 1 through onRefreshBegin.
										commentWin.hide();
										ptrClassicFrameLayout.autoRefresh(true);

										// 事件统计
										String s = Statistics.json(EventPostCommentSuccess, "", EventCollect);
										List<String> listSave = new ArrayList<String>();
										listSave.add(s);
										BufferStore<String> bufferCache = new BufferStore<String>(AppConstants.PATH_STATISTICS);
										bufferCache.write(listSave, 2 * 1024 * 1024);
									} else {
										showErrorToast("评论失败，请稍后再试");
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
			}
		}
	}

	/**
	 * 是否收藏？
	 */
	private void isFavorited() {
		// Uses the same newsId lookup as the favorite click, so the icon on entry matches what a
		// click would toggle.
		if (currNews != null) {
			NewsFavoriteInfo favorite = (NewsFavoriteInfo) mDbManager.find(
					NewsFavoriteInfo.class,
					WhereBuilder.b("newsId", "=", currNews.getId()));
			if (favorite != null) {
				Message msg = newsHandler.obtainMessage();
				msg.obj = "";
				msg.what = 1;
				newsHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Created without a Looper, so it binds to the thread building the activity, the main thread,
	 * where the icon can be changed.
	 */
	private Handler newsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // 已收藏
				iv_favorite.setImageResource(R.drawable.favorited);
				break;
			case 2: // 收藏已取消
				iv_favorite.setImageResource(R.drawable.favorite);
				break;
			}
		}
	};

	private PW_Share sharePopupWindow;

	private void showShareWindow() {
		// Built once; the menu listener reads currNews each time an item is chosen.
		if (sharePopupWindow == null) {
			sharePopupWindow = new PW_Share(this);
			sharePopupWindow.setFocusable(true);// 取得焦点
			// 监听菜单项点击事件
			sharePopupWindow
					.setOnMenuListener(new PW_Share.onMenuListener() {
						@Override
						public void onSinaClick() {
							moveToWeiboShare(currNews); // 转发到新浪微博
						}

						@Override
						public void onWenxin() {
							moveToWeiXinShare(currNews, 1);
						}

						@Override
						public void onWenxinFriend() {
							moveToWeiXinShare(currNews, 0);
						}

						@Override
						public void onToQQZone() {
							// The last argument picks the QQ target: 1 for QZone, 0 for a QQ
							// friend.
							if (currNews != null) {
								moveToQQShare(currNews.getTitle(), currNews.getContent(),
										currNews.getPicture(), currNews.getUrl(),
										currNews.getId(), 1);
							}
						}

						@Override
						public void onToQQFriend() {
							if (currNews != null) {
								moveToQQShare(currNews.getTitle(), currNews.getContent(),
										currNews.getPicture(), currNews.getUrl(),
										currNews.getId(), 0);
							}
						}

						@Override
						public void onMail() {
							if (currNews != null) {
								// 邮件
								moveToMailShare(currNews);
							}
						}

						@Override
						public void onSms() {
							if (currNews != null) {
								moveToSmsShare(currNews.getUrl(),
										currNews.getTitle());
							}
						}

						@Override
						public void onCopy() {
							if (currNews != null) {
								moveToCopy(currNews.getUrl());
							}
						}
					});
		}
		sharePopupWindow.showAtLocation(iv_share, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		setBackgroundAlpha(0.5f);
		sharePopupWindow.setOnDismissListener(new poponDismissListener());
	}

	class poponDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			// Restores full opacity after a comment or share popup closes.
			setBackgroundAlpha(1);
		}
	}

	/**
	 * 设置背景透明度
	 */
	public void setBackgroundAlpha(float bgAlpha) {
		// Changing alpha in the window attributes dims the whole activity window behind the popup.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	private void moveToWeiboShare(NewsInfo newsEntity) {
		// 1. 初始化微博的分享消息
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		// 设置分享的内容
		TextObject textObject = new TextObject();
		// The shared text is the title in brackets followed by the URL and a fixed mention.
		textObject.text = "分享示例资讯新闻：[" + newsEntity.getTitle() + "] "
				+ newsEntity.getUrl() + " @示例资讯";
		// 2. 初始化从第三方到微博的消息请求
		weiboMessage.textObject = textObject;
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// Uses the current time in milliseconds as the transaction id of the request.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		// 3. 发送请求消息到微博，唤起微博分享界面
		mWeiboShareAPI.sendRequest(CommentListActivity.this, request);
	}

	// 微博支持
	private IWeiboShareAPI mWeiboShareAPI;

	// 新浪微博支持
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Hands the intent that returns from Weibo to the SDK, which reports the result through
		// onResponse on this activity.
		mWeiboShareAPI.handleWeiboResponse(intent, this);
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		if (baseResp != null) {
			// Codes 0, 1 and 2 show success, cancel and failure toasts; any other code shows
			// nothing.
			switch (baseResp.errCode) {
			case 0:
				showSmileToast("分享成功");
				break;
			case 1:
				showWarningToast("分享已取消");
				break;
			case 2:
				showErrorToast("分享失败");
				break;
			}
		}
	}

	/**
	 * Written by the download thread and read in handlerShareWx; isFriendsWx holds the target
	 * chosen by the menu, 1 from onWenxin and 0 from onWenxinFriend.
	 */
	Bitmap bitmapShareWx = null;
	int isFriendsWx = 0;

	public void moveToWeiXinShare(final NewsInfo newsEntity,
			final int isFirends) {
		// Registers with WeChat before the image is fetched and the share is sent.
		WeiXinUtils.regToWeiXin(this);
		isFriendsWx = isFirends; // 是否分享到朋友圈
		// The image is downloaded off the main thread; the send happens in handlerShareWx on the
		// main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				bitmapShareWx = null;
				try {
					// An empty picture URL skips the download, leaving the bitmap null for the
					// handler to replace with the launcher icon.
					if (newsEntity.getPicture().length() > 0) {
						bitmapShareWx = FileUtils
								.getBitmapFromUrl(newsEntity.getPicture());
					}
				} catch (Exception e) {
					// 异常则采用默认图标
					bitmapShareWx = BitmapFactory.decodeResource(getResources(),
							R.drawable.ic_launcher);
				}

				// what = 1 is the only case handlerShareWx acts on; the news item travels in obj.
				Message message = new Message();
				message.what = 1;
				message.obj = newsEntity;
				handlerShareWx.sendMessage(message);
			}
		}).start();
	}

	private Handler handlerShareWx = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1: {
				NewsInfo newsEntity = (NewsInfo) msg.obj;
				// Covers both an empty picture URL and a download that returned null.
				if (bitmapShareWx == null) {
					bitmapShareWx = BitmapFactory.decodeResource(getResources(),
							R.drawable.ic_launcher);
				}
				String shareUrl = newsEntity.getUrl();
				WeiXinUtils.sendToWeiXin2(CommentListActivity.this, newsEntity
						.getTitle(), newsEntity.getContent(), bitmapShareWx,
						shareUrl, newsEntity.getId(), isFriendsWx);
			}
				break;
			default:
				break;
			}
		};
	};

	 @Override
	 protected void onResume() {
	 super.onResume();
		 // Marks the start of a visit; onPause writes the matching end record.
		 String s = Statistics.json(WZCommentVC, "", "PageCollectBegin");
		 List<String> list = new ArrayList<String>();
		 list.add(s);
		 BufferStore<String> bufferCache = new BufferStore<String>(AppConstants.PATH_STATISTICS);
		 bufferCache.write(list, 2 * 1024 * 1024);
	 }

	 @Override
	 public void onPause() {
	 super.onPause();
		 String s = Statistics.json(WZCommentVC, "", "PageCollectEnd");
		 List<String> list = new ArrayList<String>();
		 list.add(s);
		 BufferStore<String> bufferCache = new BufferStore<String>(AppConstants.PATH_STATISTICS);
		 bufferCache.write(list, 2 * 1024 * 1024);
	 }

	/**
	 * 分享第三方邮件
	 *
	 * @param newsEntity
	 *            分享的新闻
	 */
	public void moveToMailShare(NewsInfo newsEntity) {
		// A "mailto:" URI with ACTION_SENDTO limits the chooser to email apps.
		Uri uri = Uri.parse("mailto:");
		try {
			Intent data = new Intent(Intent.ACTION_SENDTO);
			data.setData(uri);
			data.putExtra(Intent.EXTRA_SUBJECT, "分享示例资讯新闻【"
					+ newsEntity.getTitle() + "】");
			// The news content is treated as HTML and converted to styled text for the mail body.
			data.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(newsEntity
					.getContent()));
			this.startActivity(data);
		} catch (Exception e) {
			showErrorToast("暂时无发发送邮件");
		}
	}
}
