/*
 * Displays the user's library items in a vertical grid. The list comes from the host's LibraryView
 * on first creation and from saved state afterwards. onActivityCreated sets up the RecyclerView
 * with a grid layout, dividers, an animator and a LibraryAdapter, whose item clicks go to a
 * LibraryItemClickListener bound to this fragment. The host must implement LibraryView, which
 * onAttach enforces before onCreate reads it.
 */
package com.melrelin.vdp.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melrelin.vdp.R;
import com.melrelin.vdp.adapter.LibraryAdapter;
import com.melrelin.vdp.adapter.LibraryItemListener;
import com.melrelin.vdp.auth.LibraryView;
import com.melrelin.vdp.custom.view.DividerItemDecoration;
import com.melrelin.vdp.rest.model.Library;

import java.util.ArrayList;
import java.util.List;

public class LibraryFragment extends BaseFragment {
	private static String LIBRARY_KEY = "user library";

	@InjectView(R.id.recyclerView)
	RecyclerView recyclerView;
	LibraryAdapter libraryAdapter;
	/**
	 * Created together with the fragment, before any view exists; it reaches the adapter only once
	 * onActivityCreated builds the adapter.
	 */
	LibraryItemListener itemListener = new LibraryItemClickListener(this);

	LibraryView libraryListener;
	/**
	 * This empty list is replaced in onCreate, either by the saved list or by the host's list.
	 */
	private List<Library> libraries = new ArrayList<>();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof LibraryView) {
			libraryListener = (LibraryView) activity;
		} else {
			throw new ClassCastException(
					"Activity must implement PageFragmentCallbacks");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public Bundle getBundle() {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On recreation the saved list is used and the host is not asked again.
		if (savedInstanceState != null)
			libraries = savedInstanceState.getParcelableArrayList(LIBRARY_KEY);
		else
			libraries = libraryListener.getLibraries();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout's root must itself be a RecyclerView or the cast throws. ButterKnife later
		// finds it by id, because a view lookup also matches the root view.
		RecyclerView rootView = (RecyclerView) inflater.inflate(
				R.layout.recyclerview_layout, container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ButterKnife.inject(this, view);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The cast requires libraries to be an ArrayList, whether it came from the host or was
		// restored from the bundle.
		outState.putParcelableArrayList(LIBRARY_KEY,
				(ArrayList<? extends Parcelable>) libraries);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The column count is read from an integer resource, so resource qualifiers can give it
		// different values per configuration.
		int coloumbs = getResources().getInteger(R.integer.grid_colomb);
		GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(),
				coloumbs);
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setHasFixedSize(true);

		DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
				getActivity(), LinearLayoutManager.VERTICAL);
		dividerItemDecoration.setDividerSize(R.dimen.divider_description);
		recyclerView.addItemDecoration(dividerItemDecoration);
		recyclerView.setLayoutManager(mLayoutManager);

		recyclerView.setItemAnimator(new DefaultItemAnimator());
		libraryAdapter = new LibraryAdapter(getActivity(), libraries);
		recyclerView.setAdapter(libraryAdapter);
		// Set after the adapter is attached; item clicks reach itemListener from this point on.
		libraryAdapter.setListener(itemListener);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.reset(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
