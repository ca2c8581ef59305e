/*
 * Shows one page of a shared frame list in a five-column grid and reports each tap by its index in
 * the whole list. The caller must set gridViewItems and position, and may set onItemClickListener,
 * before the view is created, because onCreateView reads them. NO_ITEMS_PER_VIEW is static; it
 * starts at 25 and GridFragment.onAttach replaces it.
 */
package com.prilano.photocollage.grid;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilano.photocollage.R;

import java.util.ArrayList;
import java.util.List;

public class GridSlidePageFragment extends Fragment {

	   int position = 0;
	   int screenWidth;
	   int screenHeight;
	
	   List<GridViewItem> gridViewItems;

	   GridViewAdapter.OnItemClickListener onItemClickListener;
	   public static int  NO_ITEMS_PER_VIEW = 25;
	   RecyclerView recyclerView;

	   @Override
	   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	      ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.choose_collage_layout_grid, container, false);
	  	recyclerView = (RecyclerView) rootView.findViewById(R.id.grid_recycler);
		recyclerView.setLayoutManager(new GridLayoutManager(this.getActivity().getApplicationContext(), 5));

	  	recyclerView.setHasFixedSize(true);
	  	 
	  	// Copies indices position*N up to (position+1)*N - 1 and stops at the list end. With N =
	  	// 25, page 2 holds items 50 to 74, and a tap on local item 3 reports 53.
	  	List<GridViewItem> subList = new ArrayList<GridViewItem>(2);
	  	for (int i = position * NO_ITEMS_PER_VIEW; i < gridViewItems.size() && i < ((position + 1) * NO_ITEMS_PER_VIEW); ++i)
	  		subList.add( gridViewItems.get(i));
	  	
	  	GridViewAdapter adapter = new GridViewAdapter(this,  getActivity().getApplicationContext(), subList, screenWidth, screenHeight);
		adapter.setOnItemClickListener(new GridViewAdapter.OnItemClickListener() {
			@Override
			public void onItemClicked(View view, int p) {
				if( onItemClickListener != null ) {
					
					onItemClickListener.onItemClicked(view, position *  NO_ITEMS_PER_VIEW + p);
				}
			}
		});
		 		
		recyclerView.setAdapter(adapter);
	      return rootView;
	   }
}
