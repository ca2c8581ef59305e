/*
 * Shows all collage frame choices in one RecyclerView grid, 60 plain thumbnails and then
 * noFancyFrames fancy ones, and passes the tapped frame's number to MainActivity. onAttach runs
 * before onCreateView. It sizes a page from the screen height and writes the shared static
 * GridSlidePageFragment.NO_ITEMS_PER_VIEW. onCreateView then uses that value to decide whether to
 * scroll back to the previous choice. The host activity must be a MainActivity, because the click
 * handler and the scroll check cast to it.
 */
package com.prilano.photocollage.grid;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilano.photocollage.MainActivity;
import com.prilano.photocollage.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GridFragment extends Fragment {

	int noFancyFrames = 64;
	
	boolean choosedFromGridClickFlag = false;
    RecyclerView recyclerView;
   
    List<GridViewItem> mGridItems;
    Activity mActivity;
	   int NUM_PAGES = 0;
	   int screenWidth;
	   int screenHeight;

    public GridFragment() {

    }
    
    @Override
    public void onAttach(Context activity) {
    	super.onAttach(activity);
    	
    	mActivity = this.getActivity();
    	
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
        
        // Takes the rows that fit the screen minus two, but never fewer than the column count. For
        // example, a 1920 px screen and 240 px items give 8 rows, and 8 minus 2 is 6. With 4
        // columns a page then holds 24 items, and NUM_PAGES is ceil(123 / 24) = 6.
        int rowSpace = (int) (screenHeight / (getResources().getDimension(R.dimen.grid_item_height)));
	   	int columnCount = getResources().getInteger(R.integer.no_items_per_grid);
	   	if (rowSpace - 2 < columnCount)
	   		rowSpace = columnCount;
	   	else
	   		rowSpace -= 2;
	   	GridSlidePageFragment.NO_ITEMS_PER_VIEW = rowSpace * columnCount;
	   		
	   	// Caps a page at 60 - 1 + noFancyFrames items, the same total that NUM_PAGES divides.
	   	if (GridSlidePageFragment.NO_ITEMS_PER_VIEW > 60 - 1 + noFancyFrames)
	   		GridSlidePageFragment.NO_ITEMS_PER_VIEW = 60 - 1 + noFancyFrames;

	   	NUM_PAGES = (int)Math.ceil((60 - 1 + noFancyFrames) / 
	    		  (float)GridSlidePageFragment.NO_ITEMS_PER_VIEW); 
	   	
    }

    @Override
    public void onDetach() {
    	super.onDetach();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.choose_collage_layout, container, false);
        
        try {
    		mGridItems = listFiles();
    		
           recyclerView = (RecyclerView)rootView.findViewById(R.id.grid_recycler);
           
           int columnCount = getResources().getInteger(R.integer.no_items_per_grid);
	  	   recyclerView.setLayoutManager(new GridLayoutManager(this.getActivity().getApplicationContext(), columnCount
	  	        )); 

           recyclerView.setHasFixedSize(true);
   		GridViewAdapter adapter = new GridViewAdapter(this, getActivity().getApplicationContext(), mGridItems, screenWidth, screenHeight);
   		// Positions above 59 are sent as 256 + (position - 60), so position 63 sends 259. The
   		// second assignment overwrites the first, so previouseSelectedGridNumber ends up holding
   		// the raw list position in both branches.
   		adapter.setOnItemClickListener(new GridViewAdapter.OnItemClickListener() {
   			@Override
   			public void onItemClicked(View view, int position) {
   				// Fancy frames follow the 60 plain frames and are numbered from 256
   				if (position > 59) {
   					((MainActivity)mActivity).previouseSelectedGridNumber = (position + 256) - 60;
   					((MainActivity)mActivity).previouseSelectedGridNumber = position;
   					((MainActivity)mActivity).onButtonGridItem((position + 256) - 60);
   				}
   				
   				else {
   					((MainActivity)mActivity).previouseSelectedGridNumber = position;
   					((MainActivity)mActivity).onButtonGridItem(position);
   				}
   				
   			    if ((mActivity != null) && isAdded() && (!isDetached()))
   			    ((MainActivity)mActivity).setCustomTitle("");
   			}
   		});
   		 		
   		recyclerView.setAdapter(adapter);
        } catch (Exception e) {
			e.printStackTrace();
		}
    	
    	// Scrolls only when the remembered position is past one page's worth of items, for example
    	// 30 with 24 per page. Otherwise the list stays at the top.
    	if (((MainActivity)mActivity).previouseSelectedGridNumber > GridSlidePageFragment.NO_ITEMS_PER_VIEW)
    		recyclerView.scrollToPosition(((MainActivity)mActivity).previouseSelectedGridNumber);
    	
        return rootView;
    }

	@Override
	public void onResume() {
		super.onResume();
	}
	
    /**
     * Order matters: plain frames take positions 0 to 59 and fancy frames follow, which is what
     * the click handler's position > 59 test relies on.
     */
    private List<GridViewItem> listFiles() throws IOException {
    	
        ArrayList<GridViewItem> files = new ArrayList<GridViewItem>();
        for (int i = 0; i < 60; ++i)
        	files.add(new GridViewItem("btnFrame" + i + ".png"));
        
        for (int i = 0; i < noFancyFrames; ++i)
        	files.add(new GridViewItem("fancyBtnFrame" + i + ".png"));
        
        return files;
    }
}
