/*
 * Shows one news item, exchange notice or research report: it loads a local HTML page into a
 * WebView, then fetches JSON from the API and pushes it into the page through javascript: URLs
 * that call WZWeb.exec. The asset page must finish loading before any data is injected, so
 * onPageFinished starts every request. For news, the parsed NewsInfo kept in currNews turns on the
 * bottom bar (comment, comment list, share, font size, favorite), which stays inert while it is
 * null. Popup windows dim the activity window while open and restore it on dismiss, and each page
 * view, share tap and favorite tap appends a line to a local statistics buffer.
 */
package com.renrotix.app.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseActivity;
import com.renrotix.app.cacheutil.BufferStore;
import com.renrotix.app.entity.NewsFavoriteInfo;
import com.renrotix.app.entity.NewsInfo;
import com.renrotix.app.util.CommonUtils;
import com.renrotix.app.util.FileUtils;
import com.renrotix.app.util.NewsDetailJavaScriptInterface;
import com.renrotix.app.util.SharedPreferencesUtils;
import com.renrotix.app.util.Statistics;
import com.renrotix.app.util.tecent.WeiXinUtils;
import com.renrotix.app.view.PW_Comment;
import com.renrotix.app.view.PW_FontSizeChange2;
import com.renrotix.app.view.PW_Share;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.constant.WBConstants;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Also acts as the Weibo SDK response callback, which receives results routed in from onNewIntent.
 */
@SuppressLint({ "SetJavaScriptEnabled", "SimpleDateFormat" })
@ContentView(R.layout.activity_news_detail)
public class NewsDetailActivity extends BaseActivity implements
		IWeiboHandler.Response {

	// Event names written into the statistics buffer for the share and favorite taps.
	protected static final String EventCollect = "EventCollect";
	protected static final String EventShare = "EventShare";

	@ViewInject(R.id.imgBtn_back)
	private ImageButton imgBtn_back;

	@ViewInject(R.id.webview_news)
	private WebView webview_news;

	@ViewInject(R.id.iv_favorite)
	private ImageView iv_favorite;

	@ViewInject(R.id.iv_fontSizeChange)
	private ImageView iv_fontSizeChange;

	@ViewInject(R.id.iv_share)
	private ImageView iv_share;

	@ViewInject(R.id.tv_tocomment)
	private TextView tv_tocomment;

	@ViewInject(R.id.tv_commentCount)
	private TextView tv_commentCount;

	@ViewInject(R.id.ll_bottom_box)
	private LinearLayout ll_bottom_box;

	// Bridge exposed to page scripts as "WZApp"; it receives the parsed news once the detail
	// request succeeds.
	private NewsDetailJavaScriptInterface ndJsInterface;

	private PW_Comment commentWin; // 评论窗口

	private PW_FontSizeChange2 fontSizeChangeWin;// 字体调整窗口

	private NewsInfo currNews; // 当前新闻

	@ViewInject(R.id.pb_loading)
	private ProgressBar pb_loading; // 加载控件

	private String news_favorate_click = "news_favorate_click"; // 收藏

	private String news_share_click = "news_share_click"; // 分享

	// 当前显示的详细类型 1、新闻 2、公告 3、研报
	private int detailType = 1;

	// Id of the item, taken from the "newsid" extra; it is used in every request URL and as the
	// comment object id.
	private String newsId = "";

	// 列表类型
	private String lineType = "1";
	// 列表图片
	private String listimg = "";

	// Total comment count, set from the list response's "total" and raised by one after each
	// accepted post.
	private int commentCount = 0;

	// Guards doPostComment so that a second send is ignored while a post is still in flight.
	boolean submting = false;

	// Page name used in the begin and end statistics records written in onResume and onPause.
	private static final String WZNewsDetailVC = "WZNewsDetailVC";

	// Built lazily on the first share tap and reused afterwards.
	private PW_Share sharePopupWindow;

	// 主窗体的手势
	GestureDetector mGestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extras must be read before initView, because detailType decides which asset page is
		// loaded and whether the bottom bar is shown.
		initData();
		initView();
		initEvent();
		// The share API is registered here so that moveToWeiboShare and onNewIntent can use it
		// later.
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this,
				AppConstants.KEY_WEIBO_APPKEY);
		mWeiboShareAPI.registerApp();

	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			detailType = bundle.getInt("detailType", 1);
			newsId = bundle.getString("newsid", "");
			lineType = bundle.getString("linetype", "1");
			listimg = bundle.getString("listimg", "");
			// An empty id closes the screen, since every request is keyed by it.
			if (TextUtils.isEmpty(newsId)) {
				finish();
			}
		}
	}

	// Configures the WebView and starts loading the asset page; the data requests follow later
	// from onPageFinished.
	@SuppressWarnings("deprecation")
	private void initView() {
		webview_news.getSettings().setDefaultTextEncodingName("UTF-8");
		// Skips the WebView cache so the asset page and its scripts are loaded again on each
		// visit.
		webview_news.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webview_news.getSettings().setJavaScriptCanOpenWindowsAutomatically(
				true);
		webview_news.getSettings().setJavaScriptEnabled(true);
		webview_news.setVerticalScrollBarEnabled(true);
		ndJsInterface = new NewsDetailJavaScriptInterface(this);
		// Page scripts reach the Java bridge under the name "WZApp".
		webview_news.addJavascriptInterface(ndJsInterface, "WZApp");

		// Notices (2) and reports (3) have no comment, favorite or share actions, so the bottom
		// bar is hidden and a different template is loaded.
		if (detailType == 2 || detailType == 3) {
			ll_bottom_box.setVisibility(View.GONE);
			if (detailType == 2) {
				webview_news.loadUrl("file:///android_asset/stock_notice_view.html");
			} else {
				webview_news.loadUrl("file:///android_asset/stock_report_view.html");
			}
		} else {
			webview_news
					.loadUrl("file:///android_asset/news_content.html");
		}
	}

	private void initEvent() {
		imgBtn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.left_in, R.anim.right_out); // 动画
			}
		});

		// 跳转到评论
		tv_tocomment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// currNews is only set after the news detail has been parsed, so taps made before
				// that do nothing.
				if (currNews != null) {
					showCommentWindow();
				}
			}
		});

		// 评论列表界面
		tv_commentCount.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currNews != null) {
					Intent intent = new Intent(NewsDetailActivity.this,
							CommentListActivity.class);
					Bundle bundle = new Bundle();
					// commentType 3 matches the objType "3" sent to the comment endpoints.
					intent.putExtra("commentType", 3);
					intent.putExtra("commentObjId", newsId);
					bundle.putSerializable("newsinfo", currNews);
					intent.putExtras(bundle);
					startActivity(intent);
					overridePendingTransition(R.anim.right_in, R.anim.left_out);
				}
			}
		});

		// 分享
		iv_share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Records the tap in the analytics SDK and in the local statistics file before the
				// window is shown, so taps are counted even when no news is loaded yet.
				MobclickAgent.onEvent(NewsDetailActivity.this, news_share_click);
				// 写入数据统计文件
				String share = Statistics.json(EventShare, "newsId",
						EventCollect);
				List<String> dataList = new ArrayList<String>();
				dataList.add(share);
				BufferStore<String> stats = new BufferStore<String>(
						AppConstants.PATH_STATISTICS);
				// 2097152 is 2 × 1024 × 1024, passed as the size argument of the write.
				stats.write(dataList, 2097152); // 2M空间
				if (currNews != null) {
					showShareWindow();
				}
			}
		});

		// 字体大小调节
		iv_fontSizeChange.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currNews != null) {
					showFontSizeChangeWindow();
				}
			}

		});

		// 收藏功能
		iv_favorite.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent
						.onEvent(NewsDetailActivity.this, news_favorate_click);

				// 写入数据统计文件
				String favorite = Statistics.json(EventCollect, "newsId",
						EventCollect);
				List<String> dataList = new ArrayList<String>();
				dataList.add(favorite);
				BufferStore<String> stats = new BufferStore<String>(
						AppConstants.PATH_STATISTICS);
				stats.write(dataList, 2097152); // 2M空间

				if (currNews != null) {
					Message msg = newsHandler.obtainMessage();
					msg.obj = "";

					// The favorite button toggles: a stored row for this id is deleted, and no row
					// means a new one is saved.
					NewsFavoriteInfo favorite1 = (NewsFavoriteInfo) mDbManager.find(
							NewsFavoriteInfo.class,
							WhereBuilder.b("newsId", "=", currNews.getId()));
					if (favorite1 == null) {

						favorite1 = new NewsFavoriteInfo();

						favorite1.setNewsId(currNews.getId());

						favorite1.setTitle(currNews.getTitle());

						// List types "5" and "10" keep their own type and list image, and every
						// other type is stored as "1". Example: lineType "3" with an empty listimg
						// is saved as type "1" using the article picture.
						if (lineType.equals("5") || lineType.equals("10")) {
							favorite1.setLineType(lineType);
							favorite1.setLineImg(listimg);
						} else {
							favorite1.setLineType("1");

							// 有列表图片时优先使用列表图片
							if (!TextUtils.isEmpty(listimg)) {
								favorite1.setLineImg(listimg);
							} else {
								favorite1.setLineImg(currNews.getPicture());
							}
						}

						// Save time is stored as local time text, for example "2024-01-31
						// 09:05:00".
						SimpleDateFormat format = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						String createTime = format.format(new Date());

						favorite1.setCreateTime(createTime);

						mDbManager.save(favorite1);
						msg.what = 1;
						showSuccessToast("收藏成功");
					} else {
						mDbManager.delete(favorite1);
						msg.what = 2;
						showSuccessToast("收藏已取消");
					}
					// The icon change goes through newsHandler: what 1 shows the filled icon and
					// what 2 the empty one.
					newsHandler.sendMessage(msg);
				}
			}
		});

		// One listener instance feeds the detector and another receives the WebView's raw touches;
		// both share the single mGestureDetector field.
		mGestureDetector = new GestureDetector(this, new MyGestureListener());

		webview_news.setOnTouchListener(new MyGestureListener());

		webview_news.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				// Replaces the WebView's default alert with a dialog that can only be closed by
				// its button.
				AlertDialog.Builder localBuilder = new AlertDialog.Builder(
						NewsDetailActivity.this)
						.setTitle("提示")
						.setMessage(message)
						.setPositiveButton("ok",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface paramAnonymousDialogInterface,
											int paramAnonymousInt) {
										// Confirming the JsResult releases the page script that is
										// blocked on alert().
										result.confirm();
									}
								});
				localBuilder.setCancelable(false);
				localBuilder.create();
				localBuilder.show();
				// Returning true tells the WebView the alert was handled here.
				return true;
			}
		});
		webview_news.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Data is requested only after the template has loaded, because the injected
				// scripts call WZWeb, which the page defines.
				super.onPageFinished(view, url);
				pb_loading.setVisibility(View.GONE);
				webview_news.setVisibility(View.VISIBLE);

				// Notices and reports need just one request, while news also loads its comments.
				if (detailType == 2 || detailType == 3) {
					getNoticeData(); // 请求数据
				} else {
					getNewsData(); // 请求数据
					getNewsCommentData(); // 获取评论
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every navigation from the page is passed to an external viewer, so the WebView
				// stays on the template and onPageFinished does not run for a link.
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(uri, "text/html");
				startActivity(intent);
				return true;
			}
		});
	}

	// Writes the page-begin record each time the screen comes to the foreground.
	@Override
	protected void onResume() {
		super.onResume();
		String pageBegin = Statistics.json(WZNewsDetailVC, "newsId",
				"PageCollectBegin");
		List<String> dataList = new ArrayList<String>();
		dataList.add(pageBegin);
		BufferStore<String> stats = new BufferStore<String>(
				AppConstants.PATH_STATISTICS);
		stats.write(dataList, 2097152); // 2M空间
	}

	// Writes the matching page-end record when the screen leaves the foreground.
	@Override
	public void onPause() {
		super.onPause();
		String pageEnd = Statistics.json(WZNewsDetailVC, "newsId",
				"PageCollectEnd");
		List<String> dataList = new ArrayList<String>();
		dataList.add(pageEnd);
		BufferStore<String> stats = new BufferStore<String>(
				AppConstants.PATH_STATISTICS);
		stats.write(dataList, 2097152); // 2M空间
	}

	/**
	 * 请求新闻数据
	 */
	private void getNewsData() {
		// Without a network nothing is requested and the template stays empty.
		if (CommonUtils.isNetworkAvailable(this)) {
			RequestParams params = new RequestParams(String.format(
					"http://api-mcms.example/Api_newsDetail.cc?newsId=%s", newsId));
			x.http().get(params, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {
					// The response is re-serialized first, so only a parsed JSON object or array
					// is concatenated into the script.
					String jsonLiteral = toScriptJson(result);
					if (jsonLiteral != null) {
						webview_news.loadUrl("javascript:var jsonNews = " + jsonLiteral
								+ "; WZWeb.exec('news.set.content',jsonNews)");
					}

					// Saved index to size code: 4 → "XL", 3 → "L", 2 → "M", and any other value →
					// "S". For example, index 1 gives "S".
					int index = AppTools.getNewsFontSize(NewsDetailActivity.this); // 获取保存的新闻字体大小
					String size = "S";
					if (index == 4) {
						size = "XL";
					} else if (index == 3) {
						size = "L";
					} else if (index == 2) {
						size = "M";
					}
					webview_news.loadUrl("javascript:WZWeb.exec('news.set.fontSize','"
							+ size + "')");

					// currNews is assigned before the fields are read, so a missing key leaves it
					// non-null with only the earlier fields set, and the bridge and favorite steps
					// below are skipped.
					try {
						JSONObject jsonObj = new JSONObject(result);
						currNews = new NewsInfo();
						currNews.setId(jsonObj.getString("id"));
						currNews.setUrl(jsonObj.getString("url"));
						currNews.setTitle(jsonObj.getString("title"));
						currNews.setTime(jsonObj.getString("date"));
						currNews.setMedia(jsonObj.getString("media"));
						currNews.setContent(jsonObj.getString("content"));
						currNews.setSummary(jsonObj.getString("abstract"));
						currNews.setEditor(jsonObj.getString("editor"));
						currNews.setPicture(jsonObj.getString("picture"));
						currNews.setPictures(jsonObj.getString("picArray"));

						// Hands the parsed news to the page bridge, which receives it only after a
						// complete parse.
						ndJsInterface.setNewsEntity(currNews);

						// Runs only after currNews is set, because the favorite lookup uses its
						// id.
						isFavorited();

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					Log.d("", String.valueOf(ex.getMessage()));
				}

				@Override
				public void onCancelled(CancelledException cex) {
					Log.d("", cex.getMessage());
				}

				@Override
				public void onFinished() {
				}
			});
		}
	}

	/**
	 * 请求公告数据
	 */
	private void getNoticeData() {
		// Both types use the same view call; only the endpoint differs.
		if (CommonUtils.isNetworkAvailable(this)) {
			String url = String.format(
					"http://api-mcms.example/Market_gonggaoDetail.cc?entityId=%s", newsId);
			// Type 3 (report) switches to the report endpoint, and type 2 keeps the notice one.
			if (detailType == 3) {
				url = String.format(
						"http://api-mcms.example/Market_yanbaoDetail.cc?entityId=%s", newsId);
			}

			RequestParams params = new RequestParams(url);
			x.http().get(params, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {
					// Injects the JSON under the name jsonNews, and WZWeb.exec renders it as a
					// notice or report.
					String jsonLiteral = toScriptJson(result);
					if (jsonLiteral != null) {
						webview_news
								.loadUrl("javascript:var jsonNews = "
										+ jsonLiteral
										+ "; WZWeb.exec('news.stock.notice.view',jsonNews)");
					}
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					Log.d("", ex.getMessage());
				}

				@Override
				public void onCancelled(CancelledException cex) {
					Log.d("", cex.getMessage());
				}

				@Override
				public void onFinished() {
				}
			});
		}
	}

	/**
	 * 获取评论
	 */
	private void getNewsCommentData() {
		// Requests the first page of comments: start 0, six items, and totalFlag 1 so the response
		// includes the "total" count.
		if (CommonUtils.isNetworkAvailable(this)) {
			RequestParams params = new RequestParams(
					"https://api.example/comment/list/");
			params.addBodyParameter("objType","3");
			params.addBodyParameter("objId",newsId);
			params.addBodyParameter("start", "0");
			params.addBodyParameter("pageNum", "6");
			params.addBodyParameter("totalFlag", "1");
			params.addBodyParameter("_verify", currUser.getVerify());
			params.addBodyParameter("_version", AppTools.getApiVersion());
			// _sign is added last, after every other parameter, because its value is computed from
			// params.
			params.addBodyParameter("_sign", AppTools.getParamsSign(params));
			x.http().get(params, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {
					// The comment JSON is passed to the page first; the count label is updated
					// from the same text afterwards.
					String jsonLiteral = toScriptJson(result);
					if (jsonLiteral != null) {
						webview_news
								.loadUrl("javascript:var jsonComment = "
										+ jsonLiteral
										+ "; WZWeb.exec('news.set.comments',jsonComment)");
					}

					// 获取到总评论数后，在界面中显示
					try {
						JSONObject jsonObj = new JSONObject(result);
						commentCount = jsonObj.getInt("total");
						tv_commentCount.setText(commentCount + "");
					} catch (JSONException e) {
						// 解析出错时评论数显示为0
						e.printStackTrace();
						// A response without an integer "total" shows 0 on the label, while
						// commentCount keeps its previous value.
						tv_commentCount.setText("0");
					}
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					Log.d("", ex.getMessage());
				}

				@Override
				public void onCancelled(CancelledException cex) {
					Log.d("", cex.getMessage());
				}

				@Override
				public void onFinished() {
				}
			});
		}
	}

	/**
	 * 将接口返回的JSON重新序列化为可嵌入脚本的字面量，非JSON时返回null
	 */
	private static String toScriptJson(String result) {
		// Returns a JSON literal that can be pasted into a javascript: URL, or null when the text
		// is not a JSON object or array.
		if (result == null) {
			return null;
		}
		try {
			// nextValue parses only the first JSON value, so a bare string, number or boolean is
			// rejected by the check below.
			Object value = new JSONTokener(result).nextValue();
			if (value instanceof JSONObject || value instanceof JSONArray) {
				return value.toString().replace("%", "\\u0025");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 打开评论窗体
	 */
	public void showCommentWindow() {
		// The window is created and wired once and reused on later taps.
		if (commentWin == null) {
			commentWin = new PW_Comment(this);
			commentWin.setFocusable(true);
			commentWin.setOnCommentListener(new PW_Comment.onCommentListener() {

				@Override
				public void onSendClick(String commentText) {
					doPostComment(commentText); // 提交评论
				}
			});
		}
		// 显示窗口
		commentWin.showAtLocation(tv_tocomment, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// Dims the activity window to half opacity; the dismiss listener set below restores it to
		// 1.
		setBackgroundAlpha(0.5f);// 白色透明度

		// 弹出软键盘
		commentWin.showSoftKeyboard();

		// 关闭窗口时恢复透明度
		commentWin.setOnDismissListener(new poponDismissListener());
	}

	/**
	 * 提交评论
	 */
	private void doPostComment(String commentText) {
		// While a post is pending, further sends are dropped.
		if (!submting) {
			// A uid of 0 is treated as logged out: the login screen opens and the comment is not
			// sent.
			if (currUser.getUid() == 0) {
				AppTools.LOGINED_TYPE = 0;
				startActivity(new Intent(this, LoginActivity.class));
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
			} else {
				RequestParams params = new RequestParams(
						"https://api.example/comment/post/");
				params.addBodyParameter("objType","3");
				params.addBodyParameter("objId",currNews.getId() + "");
				params.addBodyParameter("juid",currUser.getUid() + "");
				params.addBodyParameter("content",commentText);
				params.addBodyParameter("_verify", currUser.getVerify());
				params.addBodyParameter("_version", AppTools.getApiVersion());
				params.addBodyParameter("_sign", AppTools.getParamsSign(params));
				// Set just before the request starts; every callback path clears it again.
				submting = true;
				x.http().post(params, new Callback.CommonCallback<String>() {
					@Override
					public void onSuccess(String result) {
						// Cleared at once, so a second send is possible even if parsing below
						// fails.
						submting = false;
						try {
							dismissLoadingDialog();
							JSONObject jsonObj = new JSONObject(result);
							int resultCode = jsonObj.getInt("error_code");
							// Only error_code 0 counts as success: it bumps the local count and
							// hides the input window.
							if (resultCode == 0) {
								commentCount += 1;
								tv_commentCount.setText(commentCount + "");
								showSuccessToast("评论提交成功");
								commentWin.hide();
							} else {
								showErrorToast("评论失败，请稍后再试");
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						submting = false;
						showErrorToast("评论失败，请稍后再试");
					}

					@Override
					public void onCancelled(CancelledException cex) {
						submting = false;
					}

					@Override
					public void onFinished() {
						// onFinished also clears the flag, so it is reset even if another callback
						// did not run.
						submting = false;
					}
				});
			}
		}
	}

	/**
	 * 打开字体变化窗体
	 */
	public void showFontSizeChangeWindow() {
		// The window is built once, starting at the saved size index.
		if (fontSizeChangeWin == null) {
			fontSizeChangeWin = new PW_FontSizeChange2(this);
			fontSizeChangeWin.setFocusable(true);
			fontSizeChangeWin.setSizeIndex(AppTools
					.getNewsFontSize(NewsDetailActivity.this));
			fontSizeChangeWin
					.setOnClickListener(new PW_FontSizeChange2.onSizeChangeListener() {
						@Override
						public void onSizeChangeListener(int index) {
							// Uses the same index-to-code mapping as the initial load: 4 → "XL", 3
							// → "L", 2 → "M", otherwise "S".
							String size = "S";
							if (index == 4) {
								size = "XL";
							} else if (index == 3) {
								size = "L";
							} else if (index == 2) {
								size = "M";
							}
							webview_news
									.loadUrl("javascript:WZWeb.exec('news.set.fontSize','"
											+ size + "')");
							// The new index is applied to the page, shown in the window and saved
							// under "sp_fontSize" in one step, so the next article opens at that
							// size.
							fontSizeChangeWin.setSizeIndex(index);
							SharedPreferencesUtils.setParam(
									NewsDetailActivity.this,
									"sp_fontSize", index);// 保存字体大小
						}
					});
		}
		// 显示窗口
		fontSizeChangeWin.showAtLocation(tv_tocomment, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// Shares the dimming and restore handling used by the comment and share windows.
		setBackgroundAlpha(0.5f);// 白色透明度
		fontSizeChangeWin.setOnDismissListener(new poponDismissListener());
	}

	// Restores full window opacity when any of the popups closes.
	class poponDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			setBackgroundAlpha(1f);
		}
	}

	// Serves both as the WebView touch listener, which passes every event to mGestureDetector, and
	// as the detector's gesture callback.
	class MyGestureListener implements View.OnTouchListener, GestureDetector.OnGestureListener {

		public MyGestureListener() {
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			// Only a rightward drag of more than 350 px between the down and up points closes the
			// screen; a leftward drag of the same size is matched but does nothing. For example, x
			// going from 100 to 500 (400 > 350) closes it.
			if (e1.getX() - e2.getX() > 350
					&& Math.abs(velocityX) > 0) {

			} else if (e2.getX() - e1.getX() > 350
					&& Math.abs(velocityX) > 0) {
				finish();
				overridePendingTransition(R.anim.left_in, R.anim.right_out); // 动画
			}

			// Returning false lets the WebView handle the fling as a scroll too.
			return false;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_UP:
				break;
			default:
				break;
			}

			// Returning false after feeding the detector keeps normal WebView scrolling and
			// tapping working.
			mGestureDetector.onTouchEvent(event);
			return false;
		}

	}

	// Created with the main looper, so the icon updates always run on the UI thread.
	private Handler newsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				iv_favorite.setImageResource(R.drawable.favorited);
				break;
			case 2:
				iv_favorite.setImageResource(R.drawable.favorite);
				break;
			}
		}
	};

	// Marks the icon as favorited when a row for this id exists; it never sends the unfavorited
	// state.
	private void isFavorited() {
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

	// Each share target reads currNews at the moment of the tap, so a reused window always shares
	// the news loaded now.
	private void showShareWindow() {
		if (sharePopupWindow == null) {
			sharePopupWindow = new PW_Share(this);
			sharePopupWindow.setFocusable(true);
			sharePopupWindow.setOnMenuListener(new PW_Share.onMenuListener() {

				@Override
				public void onSinaClick() {
					// Weibo and WeChat receive currNews without a null check; the share window
					// only opens once currNews is set.
					moveToWeiboShare(currNews);
				}

				@Override
				public void onWenxin() {
					// The second argument is stored in isFriendsWx: onWenxin passes 1 and
					// onWenxinFriend passes 0.
					moveToWeiXinShare(currNews, 1);
				}

				@Override
				public void onWenxinFriend() {
					moveToWeiXinShare(currNews, 0);
				}

				@Override
				public void onToQQZone() {
					if (currNews != null) {
						moveToQQShare(currNews.getTitle(),
								currNews.getContent(), currNews.getPicture(),
								currNews.getUrl(), currNews.getId(), 1);
					}
				}

				@Override
				public void onToQQFriend() {
					if (currNews != null) {
						moveToQQShare(currNews.getTitle(),
								currNews.getContent(), currNews.getPicture(),
								currNews.getUrl(), currNews.getId(), 0);
					}
				}

				@Override
				public void onMail() {
					if (currNews != null) {
						moveToMailShare(currNews);
					}
				}

				@Override
				public void onSms() {
					if (currNews != null) {
						moveToSmsShare(currNews.getUrl(), currNews.getTitle());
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
		// 显示窗口
		sharePopupWindow.showAtLocation(iv_share, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// Dims the window while the share sheet is open.
		setBackgroundAlpha(0.5f);// 白色透明度
		sharePopupWindow.setOnDismissListener(new poponDismissListener());
	}

	// Touches outside the WebView also go through the detector, so the swipe works on the whole
	// screen.
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);
	}

	/**
	 * 设置添加屏幕的背景透明度
	 *
	 * @param bgAlpha
	 */
	public void setBackgroundAlpha(float bgAlpha) {
		// Alpha 0.5 dims the activity window and 1 restores it; any failure is swallowed and
		// leaves the alpha unchanged.
		try {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.alpha = bgAlpha;
			getWindow().setAttributes(lp);
		} catch (Exception e) {

		}
	}

	// Created and registered in onCreate; it sends share requests and decodes the responses.
	private IWeiboShareAPI mWeiboShareAPI;

	// Builds a text-only share made of the title, the article URL and a fixed mention.
	private void moveToWeiboShare(NewsInfo newsEntity) {
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		TextObject textObject = new TextObject();
		textObject.text = "分享示例资讯新闻：[" + newsEntity.getTitle() + "] "
				+ newsEntity.getUrl() + " @示例资讯";
		weiboMessage.textObject = textObject;
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// The current time in milliseconds serves as the request's transaction id.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		mWeiboShareAPI.sendRequest(NewsDetailActivity.this, request);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The Weibo app returns its result in a new intent, which is decoded here and sent to
		// onResponse.
		mWeiboShareAPI.handleWeiboResponse(intent, this);
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		if (baseResp != null) {
			// Only OK, cancel and fail get a toast; any other code is ignored silently.
			switch (baseResp.errCode) {
			case WBConstants.ErrorCode.ERR_OK:
				showSmileToast("分享成功");
				break;
			case WBConstants.ErrorCode.ERR_CANCEL:
				showWarningToast("分享已取消");
				break;
			case WBConstants.ErrorCode.ERR_FAIL:
				showErrorToast("分享失败");
				break;
			}
		}

	}

	// Written by the download thread and read in handlerShareWx, which runs after the thread posts
	// its message.
	Bitmap bitmapShareWx = null;// 分享到微信的图片
	// WeChat scene flag passed on to WeiXinUtils.sendToWeiXin2: 1 from onWenxin, 0 from
	// onWenxinFriend.
	int isFriendsWx = 0;

	public void moveToWeiXinShare(final NewsInfo newsEntity,
			final int isFirends) {

		WeiXinUtils.regToWeiXin(this);
		isFriendsWx = isFirends;
		// The picture is fetched off the main thread, and the share itself is sent from
		// handlerShareWx on the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				bitmapShareWx = null;
				try {
					// An empty picture URL leaves the bitmap null, and the handler then uses the
					// launcher icon.
					if (newsEntity.getPicture().length() > 0) {
						bitmapShareWx = FileUtils.getBitmapFromUrl(newsEntity
								.getPicture());
					}
				} catch (Exception e) {
					// Any exception, including a null picture string, falls back to the launcher
					// icon.
					bitmapShareWx = BitmapFactory.decodeResource(
							getResources(), R.drawable.ic_launcher);
				}
				Message message = new Message();
				message.what = 1;
				message.obj = newsEntity;
				handlerShareWx.sendMessage(message);
			}
		}).start();
	}

	private Handler handlerShareWx = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				NewsInfo newsEntity = (NewsInfo) msg.obj;
				// Makes sure a thumbnail is always sent, whether the download was skipped or
				// returned null.
				if (bitmapShareWx == null) {
					bitmapShareWx = BitmapFactory.decodeResource(getResources(),
							R.drawable.ic_launcher);
				}

				String webUrl = newsEntity.getUrl();
				WeiXinUtils.sendToWeiXin2(NewsDetailActivity.this,
						newsEntity.getTitle(), newsEntity.getContent(),
						bitmapShareWx, webUrl, newsEntity.getId(),
						isFriendsWx);
				break;
			}
		}
	};

	// 发送邮件分享
	public void moveToMailShare(NewsInfo newsEntity) {

		// A mailto: URI with ACTION_SENDTO limits the chooser to email apps.
		Uri uri = Uri.parse("mailto:");
		try {
			Intent it = new Intent(Intent.ACTION_SENDTO);
			it.setData(uri);
			it.putExtra(Intent.EXTRA_SUBJECT, "分享示例资讯新闻【"
					+ newsEntity.getTitle() + "】");
			// Html.fromHtml turns the HTML content into styled text for the mail body.
			it.putExtra(Intent.EXTRA_TEXT,
					Html.fromHtml(newsEntity.getContent()));

			startActivity(it);
		} catch (Exception e) {
			showErrorToast("暂时无发发送邮件");
		}

	}

}
