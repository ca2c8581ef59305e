/*
 * Lets the user browse downloadable sticker categories and pick one sticker to hand back to the
 * caller. When the device is online, fetchStickers downloads a JSON index with Volley and shows
 * either that body or a cached copy. displayImages parses the body into four parallel category
 * lists, which MainStickerAdapter shows in the list. Picking a category builds a SubStickerAdapter
 * for the grid, and its constructor refills the shared fullImages list so that grid positions
 * match full-image URLs. Tapping a grid cell returns that URL under the extra "fullImagePath" with
 * result code 8 and closes the activity.
 */
package com.prilano.photocollage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.prilano.photocollage.grid.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadStickerActivity extends Activity {
    ListView listView;
    GridView gridView;

    /**
     * Parallel lists filled by displayImages: index i in each of these four lists describes the
     * same category, which is also list row i.
     */
    ArrayList<String> arrayListName = new ArrayList<String>();
    ArrayList<String> arrayListCategoryURLs = new ArrayList<String>();
    ArrayList<String> arrayListColorCodes = new ArrayList<String>();
    ArrayList<JSONArray> arrayListJSONArray = new ArrayList<JSONArray>();
    /**
     * Full-image URLs of the category now shown in the grid, in grid order; SubStickerAdapter's
     * constructor fills it and the grid click listener reads it.
     */
    ArrayList<String> fullImages = new ArrayList<String>();
    ProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_sticker_activity);
        listView = (ListView) findViewById(R.id.lstSticker);
        gridView = (GridView) findViewById(R.id.gridSticker);


        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading...");
        progressDialog.setMessage("Please wait...");
        // Without a connection no request is made, so the list and the grid both stay empty.
        if (Utils.isOnline(this))
            fetchStickers();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Cleared first because the new adapter's constructor appends to fullImages;
                // without this the previous category's URLs would stay at the front and grid
                // position 0 would map to the wrong image.
                fullImages.clear();
                gridView.setAdapter(new SubStickerAdapter(arrayListColorCodes.get(position), arrayListJSONArray.get(position)));
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("fullImagePath", fullImages.get(position));
                // StickerFragment.onActivityResult checks for result code 8 before it reads
                // fullImagePath.
                setResult(8, intent);
                finish();
            }
        });



    }

    private void fetchStickers() {
        // This local dialog stays up while the request runs and is dismissed in both the success
        // listener and the error listener.
        final ProgressDialog progressDialog = new ProgressDialog(this, R.style.MyProgressDialogTheme);
        progressDialog.setTitle("Please wait...");
        progressDialog.setMessage("Getting list of stickers...");
        progressDialog.setCancelable(true);
        progressDialog.show();
        RequestQueue queue = Volley.newRequestQueue(this);
        String url = "http://stickers.example/collage/appJSON.txt";
        // Volley delivers both listeners on the main thread, so they can touch views directly.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            progressDialog.dismiss();
                            JSONObject jsonObject = new JSONObject(response);
                            // optString returns an empty string for a missing key, so a response
                            // without a status shows nothing.
                            String status = jsonObject.optString("status");
                            if (status != null && !status.equals("")) {
                                // On "Changed", the new timestamp and the whole response body are
                                // stored so that later responses can reuse this body; a Changed
                                // response without a datetime is neither stored nor shown.
                                if (status.equals("Changed")) {
                                    String datetime = jsonObject.optString("datetime");
                                    if (datetime != null && !datetime.equals("")) {
                                        Utils.saveValue(DownloadStickerActivity.this, "datetimeCollage", datetime);
                                        Utils.saveValue(DownloadStickerActivity.this, "jsonResponce", response);
                                        displayImages(response);
                                    }
                                } else {
                                    // Any other non-empty status shows the stored body when one
                                    // exists and the fresh response otherwise; for example, an
                                    // empty stored value makes the fresh body display.
                                    String jsonResponce = Utils.getValue(DownloadStickerActivity.this, "jsonResponce");
                                    displayImages(jsonResponce.equals("") ? response : jsonResponce);
                                }
                            }
                        } catch (Exception e) {
                            Toast.makeText(DownloadStickerActivity.this, "Something goes wrong, Please try again", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(DownloadStickerActivity.this, "Something goes wrong, Please try again", Toast.LENGTH_LONG).show();
                error.printStackTrace();
            }
        });
        queue.add(stringRequest);
    }

    /**
     * Parses the index's category array into the four parallel lists, then attaches the list
     * adapter.
     */
    private void displayImages(String response) {
        try {
            JSONObject json = new JSONObject(response);
            JSONArray jsonArray = json.optJSONArray("category");
            if (jsonArray != null) {
                for (int ii = 0; ii < jsonArray.length(); ii++) {
                    JSONObject jsonCategoryObject = jsonArray.optJSONObject(ii);
                    if (jsonCategoryObject != null) {
                        String name = jsonCategoryObject.optString("name");
                        String previewImageUrl = jsonCategoryObject.optString("preview");
                        // The stored color gets a leading '#' for Color.parseColor, so "FF8800"
                        // becomes "#FF8800"; a missing code yields just "#", which fails to parse
                        // and gives a black grid in SubStickerAdapter.
                        String backgroundColor = "#" + jsonCategoryObject.optString("color_code");
                        JSONArray jsonSubCategoryArray = jsonCategoryObject.optJSONArray("sub_category");
                        // optString never returns null, so in effect only a missing or non-array
                        // sub_category skips a category; adding all four values together keeps the
                        // lists aligned.
                        if (name != null && previewImageUrl != null && backgroundColor != null && jsonSubCategoryArray != null) {
                            arrayListName.add(name);
                            arrayListCategoryURLs.add(previewImageUrl);
                            arrayListColorCodes.add(backgroundColor);
                            arrayListJSONArray.add(jsonSubCategoryArray);
                        }
                    } else {
                        Log.i("DownloadStickerActivity", "displayImages: jsonCategoryObject is " + jsonCategoryObject);
                    }
                }
            } else {

                Log.i("DownloadStickerActivity", "displayImages: JSONArray is " + jsonArray);
            }
            // Set even when no category was found, which gives an empty list; the adapter's
            // constructor also fills the grid with the first category.
            listView.setAdapter(new MainStickerAdapter());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Caches a list row's child views in the row's tag so that recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView ivMainStickerPreview;
        LinearLayout linearLayoutMain;
        TextView tvTitle;
    }

    /**
     * List adapter over arrayListName; the row position is the category index that the list click
     * listener uses, so getItem and getItemId carry no data.
     */
    class MainStickerAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        MainStickerAdapter() {
            mInflater = LayoutInflater.from(DownloadStickerActivity.this);
            // Shows category 0 in the grid up front so the grid is not empty before the first list
            // tap; skipped when nothing was parsed, since get(0) would fail on an empty list.
            if (!arrayListJSONArray.isEmpty())
                gridView.setAdapter(new SubStickerAdapter(arrayListColorCodes.get(0), arrayListJSONArray.get(0)));
        }

        @Override
        public int getCount() {
            return arrayListName.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            Log.d("DownloadStickerActivity", "getItemId() called with: " + "position = [" + position + "]");
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.sticker_list_item, null);
                // Creates a ViewHolder and store references to the child views
                holder = new ViewHolder();
                holder.linearLayoutMain = (LinearLayout) convertView.findViewById(R.id.linearLayoutMain);
                holder.ivMainStickerPreview = (ImageView) convertView.findViewById(R.id.ivPreview);
                holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);

                convertView.setTag(holder);
            } else {
                // Get the ViewHolder back to get fast access
                // to the TextView and the ImageView.
                holder = (ViewHolder) convertView.getTag();
            }
            // Glide loads the preview URL asynchronously into the row's image and replaces any
            // earlier load on a recycled view.
            Glide.with(DownloadStickerActivity.this).load(Uri.parse(arrayListCategoryURLs.get(position))).into(holder.ivMainStickerPreview);
            holder.tvTitle.setText(arrayListName.get(position));
            return convertView;
        }
    }

    /**
     * Grid adapter for one category's sub_category array: it keeps the preview URLs itself and
     * appends the matching full-image URLs to the activity's shared fullImages list.
     */
    class SubStickerAdapter extends BaseAdapter {
        String backgroundColor = "";
        ArrayList<String> previewImages = new ArrayList<String>();
        private LayoutInflater mInflater;

        SubStickerAdapter(String backgroundColor, JSONArray subStickerJSONArray) {
            mInflater = LayoutInflater.from(DownloadStickerActivity.this);

            // Color.parseColor throws on text such as "#" or "#XYZ", so a bad color code falls
            // back to a black grid instead of crashing.
            try {
                gridView.setBackgroundColor(Color.parseColor(backgroundColor));
            } catch (Exception e) {
                gridView.setBackgroundColor(Color.BLACK);
            }

            for (int i = 0; i < subStickerJSONArray.length(); i++) {
                try {
                    JSONObject jsonOb = subStickerJSONArray.optJSONObject(i);
                    if (jsonOb != null) {
                        // getString throws when a key is missing, and both values are read before
                        // anything is added, so an item lacking either key adds to neither list
                        // and the two lists stay index-aligned.
                        String preview = jsonOb.getString("preview");
                        fullImages.add(jsonOb.getString("full_image"));
                        previewImages.add(preview);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public int getCount() {
            return previewImages.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final SubStickerViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.gridview_server_item, null);
                // Creates a ViewHolder and store references to the two children views
                holder = new SubStickerViewHolder();

                holder.ivSubStickerPreview = (ImageView) convertView.findViewById(R.id.ivIcon);
                holder.spinner = (ProgressBar) convertView.findViewById(R.id.loading);

                convertView.setTag(holder);
            } else {
                // Get the ViewHolder back to get fast access
                // to the ImageView and the ProgressBar.
                holder = (SubStickerViewHolder) convertView.getTag();
            }

            // The spinner is shown again on every bind because a recycled cell may have hidden it
            // after an earlier load.
            holder.spinner.setVisibility(View.VISIBLE);

            // The application context ties the load to the app rather than to this activity's
            // lifecycle.
            Glide.with(DownloadStickerActivity.this.getApplicationContext())
                    .load(previewImages.get(position))
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            holder.spinner.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            holder.spinner.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(holder.ivSubStickerPreview);
            return convertView;
        }
    }

    /**
     * Holds a grid cell's image and its loading spinner, stored in the cell's tag.
     */
    class SubStickerViewHolder {
        ImageView ivSubStickerPreview;
        ProgressBar spinner;
    }


}
