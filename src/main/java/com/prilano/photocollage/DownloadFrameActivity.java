/*
 * Lets the user pick a photo frame from an online catalogue. A JSON catalogue is fetched with
 * Volley and may be replaced by a copy cached through Utils. Its categories feed a list, and the
 * frames of the selected category feed a grid. Four parallel lists hold the categories, and
 * fullImages holds the full-image URLs of the grid currently shown, filled by SubStickerAdapter
 * and read by the grid click handler. Picking a frame returns its full-image URL under the extra
 * "fullImagePath" with result code 90 and closes the activity.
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

public class DownloadFrameActivity extends Activity {

    ListView listView;
    GridView gridView;
    /**
     * These four lists are filled together in displayImages, so one index refers to the same
     * category in each.
     */
    ArrayList<String> arrayListName = new ArrayList<>();
    ArrayList<String> arrayListCategoryURLs = new ArrayList<>();
    ArrayList<String> arrayListColorCodes = new ArrayList<>();
    ArrayList<JSONArray> arrayListJSONArray = new ArrayList<>();
    /**
     * Index-aligned with the grid's positions. It must be emptied before a new SubStickerAdapter
     * is built, because that constructor appends to it.
     */
    ArrayList<String> fullImages = new ArrayList<>();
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

        // Offline, nothing is fetched and the list and grid stay empty with no message.
        if (Utils.isOnline(this)){
            fetchStickers();
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                fullImages.clear();
                // Category names are tracked with spaces turned into underscores, for example
                // "Summer Love" becomes "Summer_Love".
                Utils.trackFrameOpen(getApplicationContext(),arrayListName.get(position).replace(" ","_"));
                gridView.setAdapter(new SubStickerAdapter(arrayListColorCodes.get(position), arrayListJSONArray.get(position)));
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The grid position indexes fullImages directly, which relies on the two lists
                // being aligned.
                intent.putExtra("fullImagePath", fullImages.get(position));
                setResult(90, intent);
                finish();
            }
        });

    }

    /**
     * Uses its own cancelable progress dialog and a fresh request queue for each call. The whole
     * response body is delivered as a string to the listener below.
     */
    private void fetchStickers() {
        final ProgressDialog progressDialog = new ProgressDialog(this, R.style.MyProgressDialogTheme);
        progressDialog.setTitle("Please wait...");
        progressDialog.setMessage("Getting list of frames...");
        progressDialog.setCancelable(true);
        progressDialog.show();
        RequestQueue queue = Volley.newRequestQueue(this);
        String url = "https://www.frames-host.example/frame/appJSON.txt";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try{
                            progressDialog.dismiss();
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.optString("status");
                            // A status of "Changed" with a non-empty datetime saves and shows the
                            // new response. "Changed" with no datetime shows nothing. Any other
                            // non-empty status shows the previously saved response, or this one
                            // when none was saved. An empty status shows nothing.
                            if (status!=null && !status.equals("")) {
                                // The datetime and response are cached under "datetimeFrame" and
                                // "jsonResponceFrame", and later non-"Changed" responses read that
                                // cached response back.
                                if (status.equals("Changed")) {
                                    String datetime = jsonObject.optString("datetime");
                                    if (datetime != null && !datetime.equals("")) {
                                        Utils.saveValue(DownloadFrameActivity.this, "datetimeFrame", datetime);
                                        Utils.saveValue(DownloadFrameActivity.this, "jsonResponceFrame", response);
                                        displayImages(response);
                                    }
                                }else{
                                    String jsonResponce = Utils.getValue(DownloadFrameActivity.this,"jsonResponceFrame");
                                    displayImages(jsonResponce.equals("") ? response : jsonResponce);
                                }
                            }

                        }catch (Exception e) {
                            // Reached when the response is not valid JSON or a Utils call throws.
                            // Unlike a network error, the activity stays open.
                            Toast.makeText(DownloadFrameActivity.this,"Something goes wrong, Please try again", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Finishing without setResult gives the caller RESULT_CANCELED and no frame path.
                progressDialog.dismiss();
                Toast.makeText(DownloadFrameActivity.this,"Something goes wrong, Please try again", Toast.LENGTH_LONG).show();
                error.printStackTrace();
                finish();
            }
        });
        queue.add(stringRequest);
    }

    /**
     * Appends one entry per usable category and then installs the list adapter. org.json's
     * optString returns "" rather than null for a missing key, and backgroundColor is always a
     * concatenation, so only a missing or non-array sub_category actually drops a category. A
     * category without color_code gets "#", which SubStickerAdapter later turns into a black
     * background.
     */
    private void displayImages(String response) {
        try{
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.optJSONArray("category");
            if (jsonArray != null){
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonCategoryObject = jsonArray.optJSONObject(i);
                    if (jsonCategoryObject != null){
                        String name = jsonCategoryObject.optString("name");
                        String previewImageUrl = jsonCategoryObject.optString("preview");
                        String backgroundColor = "#" + jsonCategoryObject.optString("color_code");
                        JSONArray jsonSubCategoryArray = jsonCategoryObject.optJSONArray("sub_category");
                        // Only categories that pass this check are added, so the list positions
                        // match the indexes of the four lists.
                        if (name != null && previewImageUrl != null && backgroundColor != null && jsonSubCategoryArray != null){
                            arrayListName.add(name);
                            arrayListCategoryURLs.add(previewImageUrl);
                            arrayListColorCodes.add(backgroundColor);
                            arrayListJSONArray.add(jsonSubCategoryArray);
                        }
                    }else{
                        Log.i("DownloadFrameActivity", "displayImages: jsonCategoryObject is "+jsonCategoryObject);
                    }
                }
            }else{
                Log.i("DownloadFrameActivity", "displayImages: JSONArray is "+jsonArray);
            }
            // Runs even when the category array is missing, giving an empty list. The adapter's
            // constructor also fills the grid with the first category.
            listView.setAdapter(new MainStickerAdapter());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * List rows show a category preview and name. getItem and getItemId carry no data, so click
     * handling depends on position alone.
     */
    class MainStickerAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        /**
         * Fills the grid with the first category as soon as the list is built. With no categories
         * the grid stays empty.
         */
        MainStickerAdapter() {
            mInflater = LayoutInflater.from(DownloadFrameActivity.this);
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
            Log.d("DownloadFrameActivity", "getItemId() called with: position = [" + position + "]");
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

                // A recycled row brings its ViewHolder in its tag, which saves the findViewById
                // lookups.
                if (convertView == null){
                    convertView = mInflater.inflate(R.layout.sticker_list_item, null);
                    holder = new ViewHolder();
                    holder.linearLayoutMain = (LinearLayout) convertView.findViewById(R.id.linearLayoutMain);
                    holder.ivMainStickerPreview = (ImageView)convertView.findViewById(R.id.ivPreview);
                    holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
                    convertView.setTag(holder);
                }else{
                    holder = (ViewHolder) convertView.getTag();
                }

            // Loading into a recycled ImageView replaces any earlier Glide request for that view,
            // so a reused row shows its new category's preview.
            Glide
                    .with(DownloadFrameActivity.this)
                    .load(Uri.parse(arrayListCategoryURLs.get(position)))
                    .into(holder.ivMainStickerPreview);

            holder.tvTitle.setText(arrayListName.get(position));

            return convertView;
        }

    }

    class ViewHolder {
        LinearLayout linearLayoutMain;
        ImageView ivMainStickerPreview;
        TextView tvTitle;
    }

    /**
     * Backs the grid for one category. Its constructor has side effects on the activity: it
     * recolours the grid and appends that category's full-image URLs to fullImages.
     */
    class SubStickerAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        String backgroundColor = "";
        ArrayList<String> previewImages = new ArrayList<>();

        SubStickerAdapter(String bgColor, JSONArray subStickerJSONArray) {
            mInflater = LayoutInflater.from(DownloadFrameActivity.this);

            try {
                // Color.parseColor needs a form such as "#RRGGBB". An unparsable value such as a
                // bare "#" falls back to black.
                gridView.setBackgroundColor(Color.parseColor(bgColor));
            }catch (Exception e) {
                gridView.setBackgroundColor(Color.BLACK);
            }


            // Entries that are not objects, or lack the preview or the full image URL, are
            // skipped, so previews and full images keep the same positions.
            for (int i = 0;i < subStickerJSONArray.length(); i++){
                try {
                    JSONObject jsonOb = subStickerJSONArray.optJSONObject(i);
                    if (jsonOb != null){
                        String preview = jsonOb.getString("preview");
                        // Both values are read before either is added, so a missing key makes
                        // getString throw before anything is added.
                        fullImages.add(jsonOb.getString("full_image"));
                        previewImages.add(preview);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        }

        @Override
        public int getCount() {
            // Equals the number of entries this adapter appended to fullImages. This matches grid
            // positions only if fullImages was empty before construction.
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
        public View getView(int position, View convertView, ViewGroup parent) {

            SubStickerViewHolder holder;

            if (convertView == null){
                convertView = mInflater.inflate(R.layout.gridview_server_item, null);
                holder = new SubStickerViewHolder();
                holder.ivSubStickerPreview = (ImageView) convertView.findViewById(R.id.ivIcon);
                holder.spinner = (ProgressBar) convertView.findViewById(R.id.loading);
                convertView.setTag(holder);
            }else{
                holder = (SubStickerViewHolder) convertView.getTag();
            }

            // Shown again on every binding because views are recycled, then hidden by whichever
            // Glide callback fires. Returning false from the callbacks lets Glide still set the
            // image or error state itself.
            holder.spinner.setVisibility(View.VISIBLE);

            // With the application context, these loads follow the application's lifecycle rather
            // than pausing and stopping with the activity.
            Glide
                    .with(DownloadFrameActivity.this.getApplicationContext())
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

    class SubStickerViewHolder {
        ImageView ivSubStickerPreview;
        ProgressBar spinner;
    }
}
