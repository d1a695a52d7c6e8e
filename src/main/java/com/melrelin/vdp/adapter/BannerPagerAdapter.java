/*
 * Pages through banners, each page a web view that loads the banner's server page with the session
 * token sent as a request header. instantiateItem inflates a page, picks its URL from the banner,
 * sets up the web view with the activity's WebViewClient, starts loading and adds the page to the
 * pager. destroyItem removes the page again. The banner list is held by reference, so later
 * changes to it show through getCount.
 */
package com.melrelin.vdp.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import com.melrelin.vdp.BaseActivity;
import com.melrelin.vdp.R;
import com.melrelin.vdp.custom.view.MyWebView;
import com.melrelin.vdp.rest.model.Banner;
import com.melrelin.vdp.rest.service.ServiceFactory;
import com.melrelin.vdp.util.SessionManager;
import com.melrelin.vdp.util.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BannerPagerAdapter extends PagerAdapter {

	/* list of banners */
	List<Banner> banners;

	/* layout inflater */
	LayoutInflater inflater;

	BaseActivity activity;

	public BannerPagerAdapter(List<Banner> banners,BaseActivity activity){

		this.banners=banners;

		this.activity = activity;

		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		View itemView=inflater.inflate(R.layout.fragment_webview, container,false);
		
		MyWebView webView=(MyWebView)itemView.findViewById(R.id.webview);
		
		Banner b=banners.get(position);
		
		String url;
		
		// Only an APPLICATION banner that has a secondary page can switch. When the app named by
		// getCheckToSecondary is installed, id 42 gives banner/view/42/secondary; every other case
		// loads banner/view/42. A null action type throws NullPointerException here.
		if(b.getActionType().equals("APPLICATION") && b.isHaveSecondary()){

			if(Util.isAppInstalled(activity, b.getCheckToSecondary()))
				url=ServiceFactory.baseUrl+"banner/view/"+b.getId()+"/"+"secondary";

			else
				url=ServiceFactory.baseUrl+"banner/view/"+b.getId();
		}

		else
			url=ServiceFactory.baseUrl+"banner/view/"+b.getId();
		
		Map<String, String> headers = new HashMap<String, String>();  
		
		// The token is read from the session each time a page is built, so a page created after
		// login carries the current token.
		headers.put("X-DMAGS-TOKEN", SessionManager.getInstance().getAuthToken()); 

		webView.getSettings().setJavaScriptEnabled(true);

		// A cached copy is used whenever one exists, even a stale one, and the network is used
		// only on a cache miss.
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		// The app cache cap, 1024*1024*8 = 8,388,608 bytes, is set only below API 18 (Jelly Bean
		// MR2).
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {

			webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
		}

		webView.getSettings().setLoadsImagesAutomatically(true);

		webView.setWebViewClient(activity.getWebViewClient());

		webView.getSettings().setBuiltInZoomControls(false);	
		
		// Loading starts before the page is attached. The returned root view is the key the pager
		// later passes back to destroyItem and isViewFromObject.
		webView.loadUrl(url, headers);
		
		(container).addView(itemView);

		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		((ViewPager)container).removeView((MyWebView)object);

	}

	@Override
	public boolean isViewFromObject(View view, Object object) {

		return view==((MyWebView)object);

	}

	@Override
	public int getCount() {

		// A null list and an empty list both give zero pages.
		return banners != null && banners.size() > 0 ? banners.size() : 0;
	}

}
