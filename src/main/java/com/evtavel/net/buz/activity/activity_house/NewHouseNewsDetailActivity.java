/*
 * Shows one news article: start() passes an article id and type, and onCreate chooses a fetch by
 * type. Type "5" uses the trend-detail request and hides the comment view; any other type uses the
 * news-detail request. Both paths end in setData, which fills the header and tags, loads htmlUrl
 * into the WebView and installs the clients that route tapped links. After each page load,
 * injected JavaScript wires image taps to ImageJavascriptInterface and sends the page HTML to
 * InJavaScriptLocalObj, which stores a video frame in the bitmap field used as the video poster.
 * The news-detail path can also show related houses, comments, recommended houses and articles,
 * and a sign-up form.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.AgreementActivity;
import com.evtavel.net.buz.activity.PDFActivity;
import com.evtavel.net.buz.adapter.circle.BaseRecycleViewAdapter;
import com.evtavel.net.buz.adapter.house.HouseNewsListAdapter;
import com.evtavel.net.buz.adapter.house.NewHouseNewsDetailListAdapter;
import com.evtavel.net.buz.entity.CircleDetailInfo;
import com.evtavel.net.buz.entity.house.HouseListEntity;
import com.evtavel.net.buz.entity.house.NewHouseNewsDetailEntity;
import com.evtavel.net.buz.entity.house.OnSaleHouseEntity;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.BottomShareDialog;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.ui.widget.listview.MyListView;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.ImageJavascriptInterface;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;
import com.evtavel.net.buz.view.HouseDianPingView;
import com.evtavel.net.buz.view.HouseTuiJianListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * 类:房产资讯详情
 */

public class NewHouseNewsDetailActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Joined to getFilesDir() in initWebView to give the WebView application-cache path.
	 */
	private static final String APP_CACHE_DIRNAME = "/webcache";
	private AppTitleBar titleBar;
	private ImageView iv_right;
	private TextView tvtitle;
	private TextView tvtime;
	private TextView tvfrom;
	private WebView webView;
	private SwipeRefreshLayout swipe_refresh;
	private RelativeLayout body;
	private RecyclerView rcView;
	/**
	 * Holds this activity so anonymous callbacks can pass it as a Context without writing
	 * NewHouseNewsDetailActivity.this.
	 */
	private NewHouseNewsDetailActivity context;
	private View llBaoMing;
	private EditText etName;
	private EditText etPhone;
	private TextView tv_declare;
	private RecycleTagAdapter rcAdapter;
	private HouseDianPingView mDianpingView;
	private String shareUrl;
	private MyListView mlv;
	private View llArticle;
	/**
	 * Backing list shared with mAdapter; getArticleRecomment only appends to it and never clears
	 * it.
	 */
	private List<CircleDetailInfo> newslist = new ArrayList<>();
	private HouseNewsListAdapter mAdapter;
	private List<HouseListEntity> communityBean;
	/**
	 * The name under which ImageJavascriptInterface is exposed; setWebImageClick builds onclick
	 * handlers that call window.<method>.openImage, so both must use the same string.
	 */
	public static final String JSCALLJAVA = "jsCallJavaObj";
	private String method = JSCALLJAVA;

	/**
	 * Stays -1 when the launching intent has no requestCode extra; start() never sets one, so the
	 * back button calls setResult only for intents built elsewhere.
	 */
	private int requestCode;
	/**
	 * Written by InJavaScriptLocalObj.getSource and read by getDefaultVideoPoster; stays null
	 * until a video frame has been pulled from the page.
	 */
	private Bitmap bitmap;
	private String mType;
	/**
	 * Puts the extras onCreate reads: "nid" is the article id and "type" chooses the fetch, where
	 * "5" selects the trend path.
	 */
	public static void start(Activity act,String nid,String type){
		Intent intent = new Intent(act,NewHouseNewsDetailActivity.class);
		intent.putExtra("nid",nid);
		intent.putExtra("type",type);
		act.startActivity(intent);
	}

	private String nid;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newhouse_news_detail);
		context = this;
		nid = getIntent().getStringExtra("nid");
		mType = getIntent().getStringExtra("type");

		requestCode = getIntent().getIntExtra("requestCode",-1);
		//将webview背景设置为透明
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		initialize();
		// Type "5" skips comments and all recommendation sections; every other value, including
		// the "4" used for article links inside the page, takes the news-detail path.
		if(mType.equals("5")){
			mDianpingView.setVisibility(View.GONE);
			initTrendData();
		}else{
			initLpData();
		}

		// The callbacks later replace this loading view: setData calls showDataView(body), and
		// either error callback shows the error view.
		getChangeHolder().showLoadingView();
	}

	private void initialize(){
		// Must run before getChangeHolder() is used, which happens at the end of onCreate and in
		// every fetch callback.
		initChangeHolder(R.layout.commen_loading,R.layout.commen_empty,R.layout.commen_error);
		titleBar = (AppTitleBar) findViewById(R.id.titleBar);
		titleBar.seTitletLeftClick(new AppTitleBar.setOnTitleBarLeftClickListener() {
			@Override
			public void setLeftClick() {
				if(requestCode!=-1){
					setResult(requestCode);
				}
				finish();
			}
		});
		iv_right = (ImageView) titleBar.findViewById(R.id.right_iv);
		iv_right.setImageResource(R.mipmap.fenxianghui);
		iv_right.setPadding(3,3,3,3);
		tvtitle = (TextView) findViewById(R.id.tv_title);
		tvtime = (TextView) findViewById(R.id.tv_time);
		tvfrom = (TextView) findViewById(R.id.tv_from);
		webView = (WebView) findViewById(R.id.webView);
		swipe_refresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
		body = (RelativeLayout) findViewById(R.id.body);
		rcView = (RecyclerView) findViewById(R.id.rcView);

		llBaoMing = findViewById(R.id.ll_baoMing);
		etName = (EditText) findViewById(R.id.et_name);
		etPhone = (EditText) findViewById(R.id.et_phone);
		findViewById(R.id.ll_xieyi).setOnClickListener(this);
		findViewById(R.id.tvSignUp).setOnClickListener(this);
		tv_declare = (TextView) findViewById(R.id.tv_declare);
		String msg = "免责声明：凡注明来源非示例网的资讯稿件和图片作品，系本网转载自其它媒体，" +
				"转载的目的在于信息资源共享，并不代表示例网赞同其观点和对其真实性负责。" +
				"如涉及作品内容、版权和其它问题，请速与本网联系，我们将在第一时间删除内容!";
		tv_declare.setText(msg);
		mDianpingView = (HouseDianPingView) findViewById(R.id.dianpingView);

		mDianpingView.setTvTitle("资讯评论");
		llArticle = findViewById(R.id.ll_article);
		mlv = (MyListView) findViewById(R.id.lv);
		mAdapter = new HouseNewsListAdapter(context,newslist,"4");
		mlv.setAdapter(mAdapter);


		// Installs the settings and a first WebViewClient; setData later replaces that client with
		// the routing one.
		initWebView();
	}

	@SuppressLint("JavascriptInterface")
	private void initWebView() {
		WebSettings settings = webView.getSettings();
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(false);
		settings.setDisplayZoomControls(true);
		// Serves pages from the cache whenever a cached copy exists, even a stale one, and uses
		// the network only when none exists.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//有缓存时优先使用缓存
		settings.setAllowFileAccess(true);//自由访问设备文件
		settings.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过js打开新窗口
		settings.setLoadsImagesAutomatically(true);//支持自动加载图片
		settings.setDefaultTextEncodingName("utf-8");//设置默认编码
		settings.setJavaScriptEnabled(true);//支持js
		settings.setPluginState(WebSettings.PluginState.ON);//设置插件状态：开启
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			settings.setTextSize(WebSettings.TextSize.NORMAL);

			try{
				settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
			}catch (Exception e){
				e.printStackTrace();
			}
		} else {
			settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		}
		if (Build.VERSION.SDK_INT >= 21) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		// 设置 Application Caches 缓存目录
		String cacheDirPath = getFilesDir().getAbsolutePath()+ APP_CACHE_DIRNAME;
		settings.setAppCachePath(cacheDirPath);
		// 开启缓存功能
		settings.setAppCacheEnabled(true);
		// This first client only cancels loads that fail certificate checks; setData installs a
		// different client once data arrives.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// 证书校验失败时不继续加载
				handler.cancel();
			}

		});
	}

	private void initTrendData() {
		HouseClient.getHouseTrendDetail(nid, new Client.RequestCallback<NewHouseNewsDetailEntity.ArticleData>() {
			@Override
			public void onSuccess(NewHouseNewsDetailEntity.ArticleData data) throws JSONException {
				dismissWaitDialog();

				// On the trend path the response is the article itself, so there are no community
				// or recommendation lists to show.
				setData(data);

			}

			@Override
			public void onStateError(int code, String error) {
				getChangeHolder().showErrorView();
			}

			@Override
			public void onNetError(int code) {
				getChangeHolder().showErrorView();
			}
		});
	}

	private void initLpData(){

		HouseClient.getNewHouseNewsDetail(nid, new Client.RequestCallback<NewHouseNewsDetailEntity>() {
			@Override
			public void onSuccess(NewHouseNewsDetailEntity data) throws JSONException {
				dismissWaitDialog();

				setData(data.article);

				// The related-house list is shown only when the response carries a non-empty
				// community list; otherwise it keeps its layout visibility.
				if(!Tool.isEmptyList(data.community)){
					setAboutHouseView(true,data.community);
				}
				// Comments, recommended houses and recommended articles are each switched on by
				// their own flag on the article, so any mix can appear.
				if(data.article.canComment){
					mDianpingView.setVisibility(View.VISIBLE);
					mDianpingView.setData(nid,"",true,"news");
				}
				if(data.article.likeIndex){
					getRecommentList();
				}

				if(data.article.articleRecommend){
					getArticleRecomment();
				}
			}
			@Override
			public void onStateError(int code, String error) {
				getChangeHolder().showErrorView();
			}

			@Override
			public void onNetError(int code) {
				getChangeHolder().showErrorView();
			}
		});
	}

	private void getArticleRecomment() {
		HouseClient.articleViewIndex(new Client.RequestCallback<Map<String, String>>() {
			@Override
			public void onSuccess(Map<String, String> data) throws JSONException {
				// The "data" entry is a JSON array string; a null result or an empty list hides
				// the article section.
				List<CircleDetailInfo> newships = JSON.parseArray(data.get("data"),CircleDetailInfo.class);
				DLog.log((newships == null ? 0 : newships.size())+"-------articleViewIndex");
				if(!Tool.isEmptyList(newships)){
					newslist.addAll(newships);
					mAdapter.notifyDataSetChanged();
					llArticle.setVisibility(View.VISIBLE);

				}else {
					llArticle.setVisibility(View.GONE);
				}
			}

			@Override
			public void onStateError(int code, String error) {

			}

			@Override
			public void onNetError(int code) {

			}
		});
	}

	private void getRecommentList() {
		// Its failure callbacks are empty, so the recommended-house view simply stays as laid out
		// when the request fails.
		HouseClient.getRecomList(10,new Client.RequestCallback<JSONObject>() {
			@Override
			public void onStateError(int code, String error) {

			}

			@Override
			public void onNetError(int code) {

			}

			@Override
			public void onSuccess(JSONObject data) throws JSONException {
				// The online-service object only decides the ishasOnline flag: it is true when it
				// parses and has a non-null accId.
				List<HouseListEntity> newships = JSON.parseArray(data.getString("data"),HouseListEntity.class);
				OnSaleHouseEntity.LineServiceBean lineServiceBean = JSON.parseObject(data.getString("onlineService"), OnSaleHouseEntity.LineServiceBean.class);
				if(!Tool.isEmptyList(newships)){

					if(lineServiceBean!=null&&lineServiceBean.accId!=null){
						setTuiJianHouseTopView(true,"新盘推荐",newships,true);
					}else {
						setTuiJianHouseTopView(true,"新盘推荐",newships,false);
					}

				}
			}
		});
	}
	/**
	 * Every call re-binds the view with the "6001" adapter type and a fresh list; the more-click
	 * listener does nothing.
	 */
	private void setTuiJianHouseTopView(boolean isShow, String title,final List<HouseListEntity> list,boolean ishasOnline){
		final HouseTuiJianListView view = (HouseTuiJianListView) findViewById(R.id.new_tuijianHouseView);
		if(isShow){
			view.setVisibility(View.VISIBLE);
			view.setAdapterType("6001");
			view.hasOnLine(ishasOnline);
			view.setHouseData(list);
			view.setBiao(1,title);
			view.setOnCliceMoreView(new HouseTuiJianListView.OnCliceMoreView() {
				@Override
				public void clickMore() {

				}
			});
		}else {
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs once per successful fetch, so each retry adds the JavaScript interfaces again and
	 * replaces both WebView clients.
	 */
	private void setData(final NewHouseNewsDetailEntity.ArticleData data){
		getChangeHolder().showDataView(body);
		tvtitle.setText(data.title);
		tvtime.setText(data.timeCreate);
		tvfrom.setText(data.source);

		if(!Tool.isEmptyList(data.tag)){
			rcView.setVisibility(View.VISIBLE);
			// A single-row horizontal staggered grid makes the tags scroll sideways as one strip.
			StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
			rcView.setLayoutManager(manager);
			rcAdapter = new RecycleTagAdapter();
			rcView.setAdapter(rcAdapter);
			rcAdapter.setDatas(data.tag);
		}else {
			rcView.setVisibility(View.GONE);
		}


		getHtmlData(data.htmlContent);
		// Image sources parsed from htmlContent in document order; the result is null when the
		// content has no matching img tag.
		List<String> imgs = returnImageUrlsFromHtml(data.htmlContent);

		ArrayList<String> imgList = (ArrayList<String>) imgs;

		//设置供js调用的java对象,用于点击图片时打开大图

		webView.addJavascriptInterface(new ImageJavascriptInterface(this, imgList),method);
		// Pull-to-refresh only reloads htmlUrl in the WebView; it does not repeat the data
		// request.
		swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				Log.i("========URL======", data.htmlUrl);
				webView.loadUrl(data.htmlUrl);

			}
		});
		webView.addJavascriptInterface(new InJavaScriptLocalObj(), "java_obj");
		// The refresh spinner follows page progress: it is turned on while below 100 and turned
		// off at 100.
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					//加载完网页进度条消失
					swipe_refresh.setRefreshing(false);
				} else {
					//开始加载网页时显示进度条
					if (!swipe_refresh.isRefreshing()) {
						swipe_refresh.setRefreshing(true);
					}
				}
			}

			@Override

			public Bitmap getDefaultVideoPoster() {
				DLog.log(bitmap+"-------------------bitmap");
				if (bitmap != null) {
					// Returns a copy built from the extracted frame, so the stored field is not
					// handed to the WebView itself.
					Bitmap bitmap2 = Bitmap.createBitmap(bitmap);
					return bitmap2;
				} else {
					// With no extracted frame yet, a bundled placeholder image is decoded and used
					// as the poster.
					Bitmap bitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.zanwushangchuantupianliebiao);
					return bitmap;
				}

			}
		});
		// 设置webview事件监听
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				DLog.log(url + "------------------");
				// House links: for a URL containing "xinfindex/123/", the split gives "123/", the
				// "/" split leaves "123", and the house detail screen opens with type "6001".
				if (url != null && url.contains(".newsportal.example/xinfindex/")) {
					String[] split = url.split("xinfindex/");
					DLog.log(split[1]);
					String[] split1 = split[1].split("\\/");
					DLog.log(split1[0] + "================");
					NewHouseDetailsActivity.start(context,split1[0],"6001","");
				} else if (url != null && url.contains(".newsportal.example/article/")) {
					// Article links: "article/456.html" splits to "456.html", the dot split leaves
					// "456", and a new instance of this screen opens with type "4".
					String[] split = url.split("article/");
					DLog.log(split[1]);
					String[] split1 = split[1].split("\\.");
					DLog.log(split1[0] + "================");
					NewHouseNewsDetailActivity.start(context,split1[0],"4");
				} else if (url != null && url.contains("open/tel/")) {
					final String[] split = url.split("tel/");

					UITool.showDialogTwoButton(context, "确认拨打\n" + split[1], new Runnable() {
						@Override
						public void run() {

							// With no comma the whole text after "tel/" is dialled; if either part
							// is empty, nothing is dialled.
							String[] split2 = split[1].split(",");

							if (split2.length < 2) {

								Tool.callPhone1(context, split[1]);
							} else {
								DLog.log("资讯--返回的400：" + split[1]);

								if (!TextUtils.isEmpty(split2[0]) && !TextUtils.isEmpty(split2[1])) {

									// 号码,,分机号
									String tel = split2[0] + "," + "," + split2[1];
									DLog.log("资讯--拨打的400：" + tel);

									Tool.callPhone1(context, tel);
								}
							}
						}
					});
				} else if (url != null && url.contains(".pdf")) {
					PDFActivity.start(context, url, "");
				} else if (url != null && url.contains(".doc")) {
					// Document links are loaded in this WebView through an online viewer page,
					// with the document URL passed as its src parameter.
					view.loadUrl("https://view.officeapps.live.com/op/view.aspx?src=" + url);
				} else if (url != null) {
					try {
						// Any other URL goes to the system through ACTION_VIEW; if no app can
						// handle it, the exception is only printed.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
				// Returning true stops the WebView from following any link itself; only the
				// document case loads a new page, through its explicit loadUrl.
				return true;
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				return super.shouldOverrideUrlLoading(view,request);
			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

				super.onReceivedError(view, request, error);
				// Only a failed main-frame load triggers a reload of htmlUrl; failed images and
				// scripts are ignored.
				if (request.isForMainFrame()) {
					webView.loadUrl(data.htmlUrl);
				}
			}

			@Override
			public void onPageFinished(final WebView view, String url) {
				super.onPageFinished(view, url);
				// Repeated on every finished page because a reload discards the handlers injected
				// earlier.
				setWebImageClick(view, method);

				// After a 100 ms delay, the whole document HTML is wrapped in head tags and sent
				// to java_obj.getSource, which sets the poster bitmap.
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					@Override
					public void run() {
						// 取出页面html,交给java_obj查找视频地址

						view.loadUrl("javascript:window.java_obj.getSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");

					}
				},100);


			}
		});
		webView.loadUrl(data.htmlUrl);
		webView.requestFocus();
		DLog.log("--------"+data.get_customer_form);
		// The sign-up form is shown only when the article carries a non-empty get_customer_form
		// value.
		if (!Tool.isEmpty(data.get_customer_form)) {
			llBaoMing.setVisibility(View.VISIBLE);
		} else {
			llBaoMing.setVisibility(View.GONE);
		}
		// Binds sharing to the latest data, so the share button always uses the most recently
		// loaded article.
		titleBar.setTitleRightClick(new AppTitleBar.setOnTitleBarRightClickListener() {
			@Override
			public void setRightClick() {
				doShareLpan(data);
			}
		});


	}
	/**
	 * Exposed to the page as "java_obj"; its getSource method is called from the WebView's
	 * JavaScript bridge thread, not the UI thread.
	 */
	private class InJavaScriptLocalObj {
		@JavascriptInterface
		public void getSource(String html) {
			//  只需要在本地解析html文档寻找视频link就行了

			Document document = Jsoup.parse(html);
			// Jsoup's attr returns the src of the first video element that has one, or an empty
			// string when the page has none.
			String videoUrl = document.select("video").attr("src");

			DLog.log("videoUrl-------------"+videoUrl);

			Bitmap netVideoBitmap = getNetVideoBitmap(videoUrl);

			bitmap = netVideoBitmap;

			DLog.log("bitmap-------------"+bitmap);
		}
	}

	private String getHtmlData(String bodyHTML) {
		// Wraps bodyHTML in a minimal page whose head sets a device-width viewport without user
		// scaling and a 150% line height, and limits images and videos to the page width.
		String head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style type=\"text/css\"> body { line-height:150%} </style> \n<style>img{max-width: 100%; width:auto; height:auto;}</style><style>video {display: block;max-width:100%;\n" +
				"       margin-top:10px; margin-bottom:10px;}</style><style type=\"text/css\"> \n" +
				"</style> \n" +
				"</head>";
		return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
	}

	/**
	 * 函数: 从html中取出所有图片地址,没有图片时返回null
	 */
	public static List<String> returnImageUrlsFromHtml(String html) {
		List<String> imgSrcList = new ArrayList<String>();
		// 获取src路径的正则
		String pattern = "<img\\b[^>]*\\bsrc\\b\\s*=\\s*('|\")?([^'\"\n\r\f>]+(\\.jpg|\\.bmp|\\.eps|\\.gif|\\.mif|\\.miff|\\.png|\\.tif|\\.tiff|\\.svg|\\.wmf|\\.jpe|\\.jpeg|\\.dib|\\.ico|\\.tga|\\.cut|\\.pic|\\b)\\b)[^>]*>";
		Pattern p = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(html);
		String quote = null;
		String src = null;
		// 循环遍历
		while (m.find()) {
			quote = m.group(1);
			// Unquoted sources can run into later attributes: for <img src=a.png alt=x>, group 2
			// is "a.png alt=x", and splitting on whitespace keeps "a.png".
			src = (quote == null || quote.trim().length() == 0) ? m.group(2)
					.split("\\s+")[0] : m.group(2);
			imgSrcList.add(src);
		}
		// Returns null rather than an empty list, so callers must handle null.
		if (imgSrcList.size() == 0) {
			return null;
		}
		return imgSrcList;
	}

	/**
	 * 函数：添加点击图片监听
	 * 参数：WebView是要监听的网页视图
	 */
	public static void setWebImageClick(WebView mWebView, final String method) {
		// Gives each img its index as pos and an onclick that calls
		// window.<method>.openImage(this.src, this.pos).
		mWebView.loadUrl("javascript:(function(){"
				+ "var imgs=document.getElementsByTagName(\"img\");"
				+ "for(var i=0;i<imgs.length;i++){"
				+ "imgs[i]" + ".pos = i;"
				+ "imgs[i]" + ".onclick=function(){"
				+ "window." + method + ".openImage(this.src,this.pos);"
				+ "}"
				+ "}" + "})()");
	}
	/**
	 * Share text for type "5" is desc, or source when desc is empty; for other types it is
	 * shortTitle plus a space plus source, or desc when shortTitle is empty.
	 */
	public void doShareLpan(NewHouseNewsDetailEntity.ArticleData data){
		String shareContent = "";
		if(mType.equals("5")){
			if(Tool.isEmpty(data.desc)){
				shareContent = data.source;
			}else {
				shareContent = data.desc;
			}
		}else {
			if(Tool.isEmpty(data.shortTitle)){
				shareContent = data.desc;
			}else {
				shareContent = data.shortTitle + " " + data.source;
			}
		}
		// With no small_thumbPic, the share dialog gets the bundled logo resource instead of an
		// image URL.
		if(Tool.isEmpty(data.small_thumbPic)){
			new BottomShareDialog(context).open(data.title,shareContent,data.shareUrl,R.mipmap.share_logo);
		}else {
			new BottomShareDialog(context).open(data.title,shareContent, data.shareUrl,data.small_thumbPic);
		}
	}

	/**
	 * A new adapter is built on each call, so repeated calls replace the list rather than add to
	 * it.
	 */
	private void setAboutHouseView(boolean isShow, List<HouseListEntity> list){
		MyListView view = (MyListView) findViewById(R.id.mlv);
		if(isShow){
			view.setVisibility(View.VISIBLE);
			NewHouseNewsDetailListAdapter adapter = new NewHouseNewsDetailListAdapter(context);
			view.setAdapter(adapter);
			adapter.setData(list);

		}else {
			view.setVisibility(View.GONE);
		}
	}

	@Override
	public void onErrorViewRefresh() {
		super.onErrorViewRefresh();
		if(mType.equals("5")){
			initTrendData();
		}else{
			initLpData();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes this activity's RxBus subscriptions; clearCache(true) also deletes cached files
		// on disk before the WebView is destroyed.
		RxBus.getInstance().unSubscribe(this);
		//清除缓存
		webView.clearCache(true);
		webView.destroy();
	}



	/**
	 * Reads the datas list from BaseRecycleViewAdapter, which setDatas fills in setData.
	 */
	private class RecycleTagAdapter extends BaseRecycleViewAdapter<String> {

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			//创建View
			View inflate = View.inflate(parent.getContext(), R.layout.item_bus_see_tag02, null);
			ViewHolder viewHolder = new ViewHolder(inflate);
			return viewHolder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
			ViewHolder holder = (ViewHolder) viewHolder;
			String shopTag = datas.get(i);
			// Colours cycle every three tags: positions 0, 3, 6 use the first pair, 1, 4, 7 the
			// second and 2, 5, 8 the third.
			int mod = i % 3;
			String colorStr= "606266";
			String bgStr = "edeff2";
			if(mod==0){
				colorStr = "04848a";
				bgStr = "e6f6f3";
			}
			if(mod==1){
				colorStr = "555AAE";
				bgStr = "EEEEF7";
			}
			if(mod==2){
				colorStr = "B38722";
				bgStr = "F7F3E9";
			}
			holder.tvTag.setTextColor(Color.parseColor("#"+colorStr));
			// mutate() gives this row its own drawable state, so the fill colour does not spread
			// to other views that share the layout background.
			GradientDrawable drawable = (GradientDrawable) holder.tvTag.getBackground().mutate();
			drawable .setColor(Color.parseColor("#"+bgStr));

			// A null or empty tag is shown as blank text.
			holder.tvTag.setText(TextUtils.isEmpty(shopTag)?"":shopTag);
			holder.tvTag.setTextSize(12);


		}

		@Override
		public int getItemCount() {
			return datas == null ? 0 : datas.size();
		}



		class ViewHolder extends RecyclerView.ViewHolder {
			TextView tvTag;

			public ViewHolder(View itemView) {
				super(itemView);
				tvTag = (TextView) itemView.findViewById(R.id.textTable);
			}
		}
	}

	/**
	 * Checks a non-empty name and a valid phone before sending anything; the first failing check
	 * shows a toast and returns.
	 */
	private void signUp() {
		String name = etName.getText().toString();
		String phone = etPhone.getText().toString();

		if (Tool.isEmpty(name)) {
			toast("请输入姓名");
			return;
		}
		if (!Tool.isPhone(phone)) {
			toast("请输入正确的电话号码");
			return;
		}
		RequestParam param = new RequestParam();

		param.add("city" , Tool.getCityName());
		param.add("city_id" , Tool.getCityId());
		param.add("operate" , 5);
		param.add("name" , name);

		param.add("mobile" , phone);
		param.add("gender" , 0);

		param.add("platform" , 1);
		HouseClient.ziXunSignUp(param, new Client.RequestCallback<String>() {
			@Override
			public void onSuccess(String response) throws JSONException {
				//返回200表示报名成功
				if (!Tool.isEmpty(response)) {
					// Only the exact response "200" counts as success, and only then are both
					// fields cleared; any other reply, an empty one or an error gives the failure
					// toast.
					if (response.equals("200")) {
						toast("报名成功");
						etName.setText("");
						etPhone.setText("");
					} else {
						toast("报名失败");
					}
				} else {
					toast("报名失败");
				}
			}

			@Override
			public void onStateError(int code, String error) {
				DLog.log("团购报名接口：" + error);
				toast("报名失败");
			}

			@Override
			public void onNetError(int code) {
				DLog.log("团购报名接口：" + code);
				toast("报名失败");
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.ll_xieyi:
				AgreementActivity.start(this);
				break;
			case R.id.tvSignUp:
				signUp();
				break;
		}
	}


	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads the comment view with the same arguments as the first load, so it is refreshed
		// each time the user comes back to this screen.
		mDianpingView.setData(nid,"",true,"news");
	}

	/**
	 * Returns null when setDataSource or getFrameAtTime throws IllegalArgumentException; the
	 * retriever is released on every path.
	 */
	private Bitmap getNetVideoBitmap(String videoUrl) {
		Bitmap bitmap = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(videoUrl, new HashMap());
			//获得第一帧图片
			bitmap = retriever.getFrameAtTime();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} finally {
			// release() declares IOException from API 29 on
			try {
				retriever.release();
			} catch (java.io.IOException e) {
				e.printStackTrace();
			}
		}
		DLog.log(bitmap+"-------------bitmap");
		return bitmap;
	}


}
