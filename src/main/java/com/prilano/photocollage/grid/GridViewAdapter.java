/*
 * Binds a list of GridViewItem to square RecyclerView cells: each cell shows its item's icon from
 * the assets folder grid/ through Glide, and a tap passes the cell and its current adapter
 * position to the listener set with setOnItemClickListener. Cell size comes from the screen width
 * given to the constructor divided by the no_items_per_grid integer resource.
 */
package com.prilano.photocollage.grid;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.prilano.photocollage.R;

import java.util.List;

/**
 * Frame chooser adapter: one square thumbnail per GridViewItem, loaded from the assets folder
 * "grid/" and sized so no_items_per_grid of them fill the screen width. A tap reports the
 * adapter position of the item.
 */
public class GridViewAdapter extends RecyclerView.Adapter<GridViewAdapter.ViewHolder> {

	public interface OnItemClickListener {
		void onItemClicked(View view, int position);
	}

	Fragment mFragment;
	Context mContext;
	List<GridViewItem> mItems;
	int screenWidth;
	int screenHeight;
	OnItemClickListener onItemClickListener;

	public GridViewAdapter(Fragment fragment, Context context, List<GridViewItem> items, int screenWidth, int screenHeight) {
		mFragment = fragment;
		mContext = context;
		mItems = items;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.grid_item, parent, false);
		// Integer division, e.g. 1000 pixels with 3 per row gives 333-pixel cells and leaves 1
		// pixel over.
		int size = screenWidth / mContext.getResources().getInteger(R.integer.no_items_per_grid);
		view.getLayoutParams().width = size;
		view.getLayoutParams().height = size;

		final ViewHolder holder = new ViewHolder(view);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read at tap time, so it can be set after the holders exist, and
				// a tap with none set is ignored.
				if (onItemClickListener != null)
					onItemClickListener.onItemClicked(v, holder.getAdapterPosition());
			}
		});
		return holder;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		Glide.with(mFragment).load(Uri.parse("file:///android_asset/grid/" + mItems.get(position).icon)).into(holder.imageView);
	}

	@Override
	public int getItemCount() {
		return mItems.size();
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		ImageView imageView;

		ViewHolder(View itemView) {
			super(itemView);
			imageView = (ImageView) itemView.findViewById(R.id.gridItemImage);
		}
	}
}
