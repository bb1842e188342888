/*
 * Shows one fixed portal page in a WebView. onCreateView turns on JavaScript and DOM storage, and
 * it blocks images when the user's image setting asks for it and Wi-Fi is off. It then picks the
 * cache mode from the network state read at that moment and loads the page. Certificate errors
 * cancel the load. onPause swaps in about:blank, and onResume reloads the portal only when that
 * blank page is still current.
 */
package com.telvelor.health.fragment;

import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telvelor.health.R;
import com.telvelor.health.util.SystemUtil;
import com.telvelor.health.util.ToolKit;

public class InformationFragment extends Fragment {
	private WebView mWebView;
	/**
	 * Network availability is read once in onCreateView and is not refreshed later.
	 */
	private Boolean mNetWork;
	private View view;
	private static final String PORTAL_URL = "http://m.sample-portal.example";

	public static InformationFragment newInstance(String info) {

		Bundle bundle = new Bundle();
		InformationFragment informationFragment = new InformationFragment();
		bundle.putString("info", info);
		informationFragment.setArguments(bundle);
		return informationFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_information, container,
				false);
		mNetWork = SystemUtil.isNetworkAvailable(getActivity());
		mWebView = (WebView) view.findViewById(R.id.detail_content);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setVerticalScrollBarEnabled(false);
		WebSettings webSettings = mWebView.getSettings();
		// 使用设置中的是否去除图片，二者统一
		final String userImgModel = ToolKit.getString(getActivity(),
				"WiFiflag");
		final Boolean bWifiConnected = SystemUtil
				.isWifi(getActivity());
		// 根据包含" 是否去除图片 "参数来进行网页加载
		if (userImgModel.equals("true")) {
			// Images are blocked only when the stored WiFiflag is exactly "true" and Wi-Fi is not
			// connected. Any other setting, or a Wi-Fi connection, leaves images on.
			if (bWifiConnected == false) {
				webSettings.setBlockNetworkImage(true);
			}
		}
		// Online the page is fetched as usual; offline (below) any cached copy is used.
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

		mWebView.setWebViewClient(new WebViewClient() {

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}

			// 证书校验失败时取消加载
			public void onReceivedSslError(WebView view,
										   SslErrorHandler handler, SslError error) {
				handler.cancel();
			}
		});

		// 根据网络连接情况加载网页
		if (mNetWork) {
			mWebView.loadUrl(PORTAL_URL);
		} else {
			mWebView.getSettings().setCacheMode(
					WebSettings.LOAD_CACHE_ELSE_NETWORK);
			mWebView.loadUrl(PORTAL_URL);
		}
		return view;
	}

	/** 停止网页播放 */
	@Override
	public void onPause() {
		super.onPause();
		// onResume loads the page again.
		mWebView.loadUrl("about:blank");
	}

	@Override
	public void onResume() {
		super.onResume();
		// The portal is reloaded only after onPause has set the blank page. Putting the literal
		// first also handles a null URL without throwing.
		if ("about:blank".equals(mWebView.getUrl())) {
			mWebView.loadUrl(PORTAL_URL);
		}
	}

}
