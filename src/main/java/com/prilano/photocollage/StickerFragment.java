/*
 * Shows the sticker picker panel: a row of group buttons, a row of sticker buttons for the
 * selected group, an opacity bar, and a button that opens DownloadStickerActivity. Tapping a
 * sticker, or receiving a downloaded image path back from that activity, marks all existing
 * stickers inactive and then adds a new StickerImageView to WorkSpace.layerStickers, with its
 * alpha taken from the opacity bar. Views are found in onCreateView, and onStart then builds the
 * button rows and copies the active sticker's alpha into the bar, so the rows depend on those
 * views already existing. The bar adjusts the first active sticker it finds in that layer.
 */
package com.prilano.photocollage;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.prilano.photocollage.grid.Utils;
import com.prilano.photocollage.widgets.StickerImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StickerFragment extends Fragment {

    LinearLayout linearLayoutStickerGroupButtons;
    LinearLayout linearLayoutStickerButtons;
    HorizontalScrollView horizontalScrollViewSticker;
    SeekBar seekBarStickerOpacity;
    /**
     * Index of the selected group; it picks both the asset folder for sticker previews and the
     * group passed to new StickerImageViews.
     */
    int stickergroup = 0;
    /**
     * Group buttons in tag order, so groupButtons.get(i) is group i; used to clear the selected
     * state of all of them.
     */
    List groupButtons = new ArrayList();
    private View view;
    private ImageView downloadSticker;
    private View.OnClickListener onGroupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tags come from initScrollViews as 0, 1, 2 and so on; a negative tag is ignored.
            if ((Integer) ((ImageButton) v).getTag() >= 0) {
                stickergroup = (Integer) ((ImageButton) v).getTag();
                for (Iterator iterator = groupButtons.iterator(); iterator.hasNext(); ) {
                    ImageButton button = (ImageButton) iterator.next();
                    button.setSelected(false);
                }
                ((ImageButton) v).setSelected(true);

                resetSubScrollView();
            }

        }
    };
    private View.OnClickListener onStickerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            WorkSpace.resetAllStickerActive();
            // The tag holds the sticker's index within the current group, as set in
            // resetSubScrollView.
            int stickerIndex = (Integer) ((ImageButton) v).getTag();

            StickerImageView siv = new StickerImageView(getActivity(), stickergroup, stickerIndex);
            // Alpha is the bar's fraction of its max; for example, progress 40 of a max of 100
            // gives 0.4.
            siv.setAlpha((float) seekBarStickerOpacity.getProgress() / seekBarStickerOpacity.getMax());
            WorkSpace.layerStickers.addView(siv);
        }
    };

    /**
     * Rebuilds the group button row and selects group 0, which also fills the sticker row; it
     * needs at least one group id, because get(0) would throw on an empty list.
     */
    void initScrollViews() {
        groupButtons.clear();
        linearLayoutStickerGroupButtons.removeAllViews();

        // Group buttons are squares a tenth of the screen height, for example 192 px on a 1920 px
        // screen, and all of them share one LayoutParams instance.
        int length = WorkSpace.screenHeight / 10;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(length, length);
        for (int i = 0; i < WorkSpace.stickerGroupButtonResourceIds.length; i++) {
            ImageButton b = new ImageButton(getActivity());
            linearLayoutStickerGroupButtons.addView(b);
            b.setBackgroundResource(WorkSpace.stickerGroupButtonResourceIds[i]);
            b.setLayoutParams(params);
            b.setTag(i);
            b.setOnClickListener(onGroupClickListener);
            groupButtons.add(b);
        }
        stickergroup = 0;
        // Calling the listener directly marks button 0 selected and fills the sticker row, just as
        // a tap would.
        onGroupClickListener.onClick((View) groupButtons.get(stickergroup));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_sticker, container, false);
        horizontalScrollViewSticker = (HorizontalScrollView) view.findViewById(R.id.horizontalScrollViewStickerButtons);
        linearLayoutStickerGroupButtons = (LinearLayout) view.findViewById(R.id.linearLayoutStickerGroupButtons);
        linearLayoutStickerButtons = (LinearLayout) view.findViewById(R.id.linearLayoutStickerButtons);
        seekBarStickerOpacity = (SeekBar) view.findViewById(R.id.seekBarStickerOpacity);
        downloadSticker = (ImageView) view.findViewById(R.id.downloadSticker);
        // The download icon uses its "new" image while Utils reports new stickers, and switches
        // back to the plain one on tap.
        if (Utils.isNewStickerFound(getActivity())) {
            downloadSticker.setImageResource(R.drawable.preview_bg_download_new);
        }
        downloadSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isNewStickerFound(getActivity()))
                    Utils.resetStickerFound(getActivity());
                downloadSticker.setImageResource(R.drawable.preview_bg_download);
                if (Utils.isOnline(getActivity())) {
                    Utils.trackOpen(getActivity().getApplicationContext(), "Online_Sticker");
                    Intent intent = new Intent(getActivity(), DownloadStickerActivity.class);
                    // Started from the fragment so that the result comes back to this fragment's
                    // onActivityResult.
                    startActivityForResult(intent, 8);
                }
            }
        });
        // Starts at 100, so new stickers are fully opaque when the bar's max is 100; onStart may
        // override this from the active sticker.
        seekBarStickerOpacity.setProgress(100);
        seekBarStickerOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Also runs for programmatic setProgress calls, such as those from onStart or
            // setOpacitySeekBar, which apply the value to the active sticker again.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int count = WorkSpace.layerStickers.getChildCount();
                for (int i=0;i<count;i++) {
                    View v = WorkSpace.layerStickers.getChildAt(i);
                    if (v instanceof StickerImageView) {
                        StickerImageView li = (StickerImageView)v;
                        // Only the first active sticker found is changed; the break stops the
                        // scan.
                        if (li.isActive()) {
                            li.setAlpha((float)progress/seekBar.getMax());
                            break;
                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Because the rows are rebuilt here, group 0 is selected again each time the fragment
        // starts.
        initScrollViews();
        int count = WorkSpace.layerStickers.getChildCount();
        for (int i=0;i<count;i++) {
            View v = WorkSpace.layerStickers.getChildAt(i);
            if (v instanceof StickerImageView) {
                StickerImageView li = (StickerImageView)v;
                if (li.isActive()) {
                    // Maps the sticker's alpha back to bar units, for example 0.25 with a max of
                    // 100 gives 25; the cast drops any fraction.
                    int progress = (int)(li.getMyAlpha() * seekBarStickerOpacity.getMax());
                    seekBarStickerOpacity.setProgress(progress);
                    break;
                }
            }
        }
    }

    void resetSubScrollView() {
        // Guards against an out-of-range group and against a call made before onCreateView has
        // found the sticker row.
        if (stickergroup >= 0 && stickergroup < WorkSpace.stickerCountofGroup.length && linearLayoutStickerButtons != null) {
            linearLayoutStickerButtons.removeAllViews();

            // Sticker buttons are a twelfth of the screen height, with margins derived from a
            // 120th; on a 1920 px screen that gives 160 px squares, 16 px spacing, margins of 32
            // left and right and 16 top and bottom.
            int spacing = WorkSpace.screenHeight / 120;
            int length = WorkSpace.screenHeight / 12;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(length, length);
            params.setMargins(spacing * 2, spacing, spacing * 2, spacing);
            for (int i = 0; i < WorkSpace.stickerCountofGroup[stickergroup]; i++) {

                ImageButton b = new ImageButton(getActivity());
                // For example, group 2, sticker 5 reads images/stickers/s2/s2_5_preview.png.
                String filename = "images/stickers/s" + stickergroup + "/s" + stickergroup + "_" + i + "_preview.png";
                // try-with-resources closes the asset stream; a missing file is logged and the
                // button is still added without a preview.
                try (InputStream is = getActivity().getAssets().open(filename)) {
                    b.setBackgroundDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeStream(is)));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                linearLayoutStickerButtons.addView(b);
                b.setLayoutParams(params);
                b.setTag(i);
                // Returns the sticker row to its left end so a newly chosen group starts at its
                // first sticker.
                horizontalScrollViewSticker.scrollTo(0, 0);
                b.setOnClickListener(onStickerClickListener);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 8 from DownloadStickerActivity is handled, whatever the request code,
        // and this sticker is built from the returned image path instead of from a group and
        // index.
        if (resultCode == 8 && data != null) {
            WorkSpace.resetAllStickerActive();
            StickerImageView siv = new StickerImageView(getActivity(), data.getStringExtra("fullImagePath"));
            siv.setAlpha((float) seekBarStickerOpacity.getProgress() / seekBarStickerOpacity.getMax());
            WorkSpace.layerStickers.addView(siv);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Takes opacity as a fraction of the bar's max, for example 0.5 with a max of 100 sets
     * progress 50; it does nothing before onCreateView has found the bar.
     */
    public void setOpacitySeekBar(float progress) {
        if (seekBarStickerOpacity != null) {
            int value = (int)((float)seekBarStickerOpacity.getMax() * progress);
            seekBarStickerOpacity.setProgress(value);
        }
    }
}
