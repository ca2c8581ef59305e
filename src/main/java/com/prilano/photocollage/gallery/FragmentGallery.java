/*
 * Lists the collage JPEGs in MainActivity.IMAGE_SAVE_PATH newest first and shows them in a
 * three-column grid of square thumbnails decoded on demand. files, chosen and the adapter are
 * shared: a tap sets chosen and redraws, share and delete read files.get(chosen), and after a
 * delete the folder is read again and chosen goes back to the newest. onCreateView has to run
 * before share or delete, since it fills files and builds the adapter.
 */
package com.prilano.photocollage.gallery;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.prilano.photocollage.MainActivity;
import com.prilano.photocollage.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The saved collages: the JPEGs in MainActivity.IMAGE_SAVE_PATH, newest first, as small
 * thumbnails. One of them is chosen (the first until a tap chooses another); share and delete act
 * on it, and do nothing when there is no saved collage.
 */
public class FragmentGallery extends Fragment {

	GridView gridViewGallery;
	GalleryAdapter adapter;
	List<File> files = new ArrayList<File>();
	/**
	 * Index into files of the collage that share and delete act on; 0 is the newest.
	 */
	int chosen = 0;
	/**
	 * Side of a thumbnail in pixels, e.g. 360 on a screen 1080 pixels wide.
	 */
	int thumbSize;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_gallery, container, false);
		gridViewGallery = (GridView) view.findViewById(R.id.gridViewGallery);

		// Three columns, as in fragment_gallery
		thumbSize = getResources().getDisplayMetrics().widthPixels / 3;

		// The folder is read here once; afterwards it is only read again after a delete.
		files = listFiles();
		adapter = new GalleryAdapter();
		gridViewGallery.setAdapter(adapter);
		gridViewGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// notifyDataSetChanged redraws every cell, so the frame leaves the old choice and
				// appears on the new one.
				chosen = position;
				adapter.notifyDataSetChanged();
			}
		});
		return view;
	}

	List<File> listFiles() {
		ArrayList<File> result = new ArrayList<File>();
		// File.listFiles gives null when the folder is missing or unreadable, which leaves the
		// list empty.
		File[] list = new File(MainActivity.IMAGE_SAVE_PATH).listFiles();
		if (list != null) {
			for (File f : list) {
				String name = f.getName().toLowerCase();
				// The name is lower-cased first, so "A.JPG" is kept; folders and other file types
				// are skipped.
				if (f.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg")))
					result.add(f);
			}
		}
		// Newest first
		Collections.sort(result, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				// b is compared to a, so the larger lastModified sorts first.
				return Long.valueOf(b.lastModified()).compareTo(a.lastModified());
			}
		});
		return result;
	}

	public void onShareClick() {
		// With no saved collage, files.get(chosen) would have nothing to return, so nothing
		// happens.
		if (files.isEmpty())
			return;

		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/jpeg");
		share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(files.get(chosen)));
		startActivity(Intent.createChooser(share, "Share"));
	}

	public void showDeletePopUp() {
		if (files.isEmpty())
			return;

		new AlertDialog.Builder(getActivity()).setTitle("Delete").setMessage("Delete this collage?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				deleteChosen();
			}
		}).setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		}).create().show();
	}

	/**
	 * Deletes the file, then the MediaStore row whose DATA column holds the same absolute path, so
	 * the media index stops listing it.
	 */
	void deleteChosen() {
		String path = files.get(chosen).getAbsolutePath();
		files.get(chosen).delete();
		try {
			getActivity().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{path});
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reading the folder again keeps files in step with the disk; chosen returns to 0, the
		// newest remaining collage.
		files = listFiles();
		chosen = 0;
		adapter.notifyDataSetChanged();
	}

	/**
	 * Decodes the file with the largest power-of-two sample size that keeps it at least size
	 * pixels wide.
	 */
	Bitmap decodeThumb(File file, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);

		int sample = 1;
		// Doubles while the halved width still reaches size, e.g. width 4000 and size 360: 2000,
		// 1000 and 500 pass, 250 fails, so sample is 8 and the thumbnail is 500 wide.
		while (options.outWidth / (sample * 2) >= size)
			sample *= 2;

		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
	}

	class GalleryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return files.size();
		}

		@Override
		public Object getItem(int position) {
			return files.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView = (ImageView) convertView;
			if (imageView == null) {
				imageView = new ImageView(getActivity());
				imageView.setLayoutParams(new GridView.LayoutParams(thumbSize, thumbSize));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// The padding leaves a 6-pixel strip of background round the image, where the
				// chosen frame colour shows.
				imageView.setPadding(6, 6, 6, 6);
			}
			// A recycled view is refilled here, so its bitmap is decoded again on every bind.
			imageView.setImageBitmap(decodeThumb(files.get(position), thumbSize));
			// The chosen collage is framed
			imageView.setBackgroundColor(position == chosen ? 0xfff57f17 : Color.TRANSPARENT);
			return imageView;
		}
	}
}
