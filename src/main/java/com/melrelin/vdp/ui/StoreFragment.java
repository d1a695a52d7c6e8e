/*
 * Shows a store screen made of an issue grid in a RecyclerView, a banner pager, a header passed to
 * the side menu and a bottom web banner. Issue and banner lists come from the host activity, which
 * must implement IssueListView, on first creation, and from the saved-state bundle after
 * recreation. Views are bound in onViewCreated and configured in onActivityCreated. onResume posts
 * a banner runnable through a new Handler after the first banner's delay, and onPause removes it.
 */
package com.melrelin.vdp.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melrelin.vdp.BaseActivity;
import com.melrelin.vdp.R;
import com.melrelin.vdp.adapter.BannerPagerAdapter;
import com.melrelin.vdp.adapter.IssueAdapter;
import com.melrelin.vdp.adapter.IssueItemListener;
import com.melrelin.vdp.auth.IssueListView;
import com.melrelin.vdp.custom.view.BannerViewPager;
import com.melrelin.vdp.custom.view.DividerItemDecoration;
import com.melrelin.vdp.rest.model.Banner;
import com.melrelin.vdp.rest.model.Issue;
import com.melrelin.vdp.rest.model.IssuesRequest;
import com.melrelin.vdp.rest.service.ApiCallback;
import com.melrelin.vdp.rest.service.DmagsService;
import com.melrelin.vdp.rest.service.ServiceFactory;

import java.util.ArrayList;
import java.util.List;

public class StoreFragment extends BaseFragment {
	
	IssueAdapter issueAdapter;
	private ArrayList<Issue> issues;
	private BannerPagerAdapter bannerAdapter;
	
	@InjectView(R.id.headers)
	ViewGroup headers;
	
	@InjectView(R.id.header)
	ViewGroup header;
	
	@InjectView(R.id.sliderMagazine)
	BannerViewPager headerPager;
	
	@InjectView(R.id.recyclerView)
	RecyclerView recyclerView;
	
	@InjectView(R.id.wvBottomBanner)
	WebView webView;
	
	int firstVisiblePosition;
	/**
	 * Static, so the last delay set by any instance is shared; it starts at one second and is
	 * replaced in resumeSlideshow.
	 */
	static long bannerDelay = DateUtils.SECOND_IN_MILLIS;
	GridLayoutManager gridLayoutManager;
	List<Banner> banners;
	int visibleCount, totalCount;
	protected IssueListView storeListener;
	Handler handler;
	Runnable slideRunnable;
	boolean paused = false;
	boolean resumed = false;
	int scrolledY = 0;
	private View.OnTouchListener touchListener = new BannerTouchListener(this);

	private d.a.a.a.f_2 stickyHeader;
	
	com.b.b_2 headerListener = new ScrollLoadListener(this);

	ApiCallback<IssuesRequest> issuesCallback;

	public static StoreFragment newInstance() {
		return new StoreFragment();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// onAttach runs before onCreate, so the listener set here is available when onCreate reads
		// the issue and banner data.
		if (!(activity instanceof IssueListView)) {
			throw new ClassCastException("Not store interface");
		}
		storeListener = (IssueListView) activity;
		issuesCallback = new IssuesRequestCallback(this, activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		storeListener = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On first creation the lists come from the activity; after recreation they come from the
		// keys written in onSaveInstanceState.
		if(savedInstanceState == null) {
			banners = storeListener.getBannerData().getData().getBanners();
			issues = (ArrayList<Issue>) storeListener.getRequest().getData();
		} else {
			issues = savedInstanceState.getParcelableArrayList("issues");
			banners = savedInstanceState.getParcelableArrayList("banner");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_store, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ButterKnife.inject(this, view);
		
		// The header view goes to the side menu before the adapter is built from the issues list
		// loaded in onCreate.
		storeListener.getSideMenu().addHeader(header);
		issueAdapter = new IssueAdapter(getActivity(), issues);
		recyclerView.setViewCacheExtension(null);
		recyclerView.setAdapter(issueAdapter);
		issueAdapter.setListener(issueListener);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The column count comes from a resource integer, so it can differ by configuration.
		gridLayoutManager = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.grid_colomb));
		DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
				getActivity(), 1);
		dividerItemDecoration.setDividerSize(R.dimen.divider_description);
		recyclerView.addItemDecoration(dividerItemDecoration);
		recyclerView.setLayoutManager(gridLayoutManager);
		recyclerView.setHasFixedSize(true);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		headerPager.setOnTouchListener(touchListener);
		
		// This chain takes the recycler view and the injected header, so it can only run after
		// onViewCreated has bound them; the built object is kept and given headerListener.
		stickyHeader = (d.a.a.a.f_2) d.a.a.a.d_2.a(recyclerView).a(header).a(new HeadersProvider(this)).a(0).a();
		stickyHeader.a(headerListener);

		setupBanners();

		recyclerView.setSaveEnabled(false);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putParcelableArrayList("issues", issues);
		// The cast requires banners to hold an ArrayList at runtime, as the list read back in
		// onCreate does.
		outState.putParcelableArrayList("banner", (ArrayList<Banner>)banners);    
        super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroyView() {
		System.gc();
		// reset nulls the bound views, including headerPager, which resumeSlideshow checks before
		// use.
		ButterKnife.reset(this);
		super.onDestroyView();
	}
	
	public void setupBanners() {
		bannerAdapter = new BannerPagerAdapter(banners,
				(BaseActivity) getActivity());
		headerPager.setBannerAdapter(bannerAdapter);

		headerPager.setOnTouchListener(touchListener);
	}

	@Override
	public void onDestroy() { 
		super.onDestroy();
		handler =  null;
	} 
	 
    /**
     * Only prepares a fresh Handler and a runnable for count banners; nothing is posted until
     * resumeSlideshow calls postDelayed.
     */
    public void scheduleSlide(int count) {
    	handler = new Handler();
    	slideRunnable = new BannerAutoScroller(this, count);
    }
	@Override
	public void onPause() {
		super.onPause();
		pauseSlideshow();
		resumed = false;
		if(handler != null){
			handler.removeCallbacks(slideRunnable);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		resumeSlideshow();
		// resumed stays true until onPause or clearResumed resets it.
		resumed = true;
		((BaseActivity)getActivity()).loadBanner(webView, BaseActivity.screenType, "store");
	}

	private void pauseSlideshow() {
		if(handler != null){
			handler.removeCallbacks(slideRunnable);
		}
		paused = true;
	}

	private void resumeSlideshow() {
		paused = false;
		if (headerPager != null) {
			// Each resume restarts the pager from its first item and replaces the previous Handler
			// and runnable.
			headerPager.setCurrentItem(0);
			scheduleSlide(banners.size());
			if(banners.size() > 0){
				// the first banner's delay is given in seconds
				bannerDelay = banners.get(0).getDelay() * 1000;
				// For a first-banner delay of 5 this posts the runnable after 5000 ms; with no
				// banners nothing is posted and the old delay stays.
				handler.postDelayed(slideRunnable, bannerDelay);
			}
			
		}
	}
	
	final void clearResumed() {
		resumed = false;
	}

	DmagsService dmagsService = ServiceFactory.createApi(DmagsService.class);
 
	@Override
	public void onStart() { 
		super.onStart(); 
		// The callback's handled flag is set false on each start and true on each stop.
		issuesCallback.setHandled(false);
	}
	 
	@Override
	public void onStop() {
		super.onStop();
		issuesCallback.setHandled(true);
	}
	IssueItemListener issueListener = new IssueClickForwarder(this);

	@Override
	public Bundle getBundle() { 
		// No arguments bundle is supplied for this fragment.
		return null;
	}

}
