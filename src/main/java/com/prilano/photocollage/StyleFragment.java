/*
 * Builds the collage editor's style panel: four bottom buttons switch between shape, background,
 * frame and ratio panels, seek bars set border thickness, corner radius, shadow size and
 * background color, and rows of image buttons are created in code for ratios, background patterns
 * and frames. Every control writes straight into static state on WorkSpace, mostly through
 * WorkSpace.workLayer, and nothing is held locally beyond view references and the ratio button
 * list. onCreateView assigns all view fields, so the tab methods and listeners depend on it having
 * run first. The frame download round trip leaves through startActivityForResult with request code
 * 89 and returns in onActivityResult, where Glide loads the returned path and applies the bitmap
 * as the border.
 */
package com.prilano.photocollage;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.prilano.photocollage.grid.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class StyleFragment extends Fragment {
	
	SeekBar seekBarBorder;
	SeekBar seekBarCorner;
	SeekBar seekBarShadow;
	SeekBar seekBarStyleColor;
	/**
	 * Second color bar, kept in step with seekBarStyleColor; each bar's listener sets the other
	 * only when their progress differs, which stops the two listeners from calling each other
	 * without end.
	 */
	SeekBar seekBarStyleColorTmp;
	 
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);

	}
	
	/**
	 * Frame row listener, where the tag picks the action: -2 is the download button, -1 the
	 * default frame and 0 to 10 the asset frames.
	 */
	private View.OnClickListener onFrameClickListener = new View.OnClickListener() {						
		@Override
		public void onClick(View v) {
			int borderId = (Integer)((ImageButton)v).getTag();
			// The download activity starts only when Utils.isOnline reports a connection; offline,
			// the click does nothing. Request code 89 must match the check in onActivityResult.
			if (borderId == -2){
				if(Utils.isOnline(getActivity())){
					Intent download_intent = new Intent(getActivity(), DownloadFrameActivity.class);
					startActivityForResult(download_intent, 89);
				}
			} else{
				// Every tag other than -2, including -1 for the default frame, is passed to the
				// work layer unchanged.
				WorkSpace.workLayer.setCustomBorderId(borderId);										
			}
		}
	};
	
	private View.OnClickListener onBgImageClickListener = new View.OnClickListener() {						
		@Override
		public void onClick(View v) {
			// The tag is the index into WorkSpace.bgImagePatternResourceIds that was set when the
			// button was built; a button without an Integer tag would throw here.
			int bgId = (Integer)((ImageButton)v).getTag();
			WorkSpace.workLayer.setCustomBackgroundImageId(bgId);										
		}
	};
	
	/**
	 * Ratio buttons in tag order, so list index equals tag; onRatioImageClickListener depends on
	 * that when it selects by index.
	 */
	List<ImageButton> ratioButtons = new ArrayList<ImageButton>();
	
	private View.OnClickListener onRatioImageClickListener = new View.OnClickListener() {						
		@Override
		public void onClick(View v) {
			// Clears every highlight first so only the tapped ratio stays selected.
			for (ImageButton imageButton : ratioButtons) {
				imageButton.setSelected(false);
			}
			
			WorkSpace.selectedRatio = (Integer)((ImageButton)v).getTag();
			ratioButtons.get(WorkSpace.selectedRatio).setSelected(true);
			// Derives the canvas size from maxWorkWidhtHeight, with the long side always the full
			// value. With 900, case 1 gives 900x600, case 4 gives 675x900 and case 6 gives
			// 450x900. The int cast truncates, so 1000 * 2/3 becomes 666. An index above 6 leaves
			// the size as it was.
			switch (WorkSpace.selectedRatio) {		
				case 0:
					WorkSpace.workLayer.setSize(WorkSpace.maxWorkWidhtHeight, WorkSpace.maxWorkWidhtHeight);
					break;
				case 1:
					WorkSpace.workLayer.setSize(WorkSpace.maxWorkWidhtHeight, (int)(WorkSpace.maxWorkWidhtHeight * 2f / 3f));
					break;
				case 2:
					WorkSpace.workLayer.setSize((int)(WorkSpace.maxWorkWidhtHeight * 2f / 3f), WorkSpace.maxWorkWidhtHeight);
					break;
				case 3:
					WorkSpace.workLayer.setSize(WorkSpace.maxWorkWidhtHeight, (int)(WorkSpace.maxWorkWidhtHeight * 3f / 4f));
					break;
				case 4:
					WorkSpace.workLayer.setSize((int)(WorkSpace.maxWorkWidhtHeight * 3f / 4f), WorkSpace.maxWorkWidhtHeight);
					break;
				case 5:
					WorkSpace.workLayer.setSize(WorkSpace.maxWorkWidhtHeight, (int)(WorkSpace.maxWorkWidhtHeight / 2f));
					break;
				case 6:
					WorkSpace.workLayer.setSize((int)(WorkSpace.maxWorkWidhtHeight / 2f), WorkSpace.maxWorkWidhtHeight);
					break;
				default:
					break;
			}						
			// Reads WorkSpace.width and WorkSpace.height after setSize, so the sticker layer takes
			// whatever those fields hold at this point, centered in its parent.
			RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(WorkSpace.width, WorkSpace.height);
			lParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			WorkSpace.layerStickers.setLayoutParams(lParams);
			
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_style, container, false);
		linearLayoutStyleShape = (LinearLayout)view.findViewById(R.id.linearLayoutStyleShape);
		linearLayoutStyleBg = (LinearLayout)view.findViewById(R.id.linearLayoutStyleBg);
		linearLayoutStyleFrame = (LinearLayout)view.findViewById(R.id.linearLayoutStyleFrame);
		linearLayoutStyleRatio = (LinearLayout)view.findViewById(R.id.linearLayoutStyleRatio);
		imageButtonStyleBottomShape = (ImageButton)view.findViewById(R.id.imageButtonStyleBottomShape);
		imageButtonStyleBottomBg = (ImageButton)view.findViewById(R.id.imageButtonStyleBottomBg);
		imageButtonStyleBottomFrame = (ImageButton)view.findViewById(R.id.imageButtonStyleBottomFrame);
		imageButtonStyleBottomRatio = (ImageButton)view.findViewById(R.id.imageButtonStyleBottomRatio);		
		imageButtonStyleBottomShapeContainer = view.findViewById(R.id.imageButtonStyleBottomShapeContainer);
		imageButtonStyleBottomBgContainer = view.findViewById(R.id.imageButtonStyleBottomBgContainer);
		imageButtonStyleBottomFrameContainer = view.findViewById(R.id.imageButtonStyleBottomFrameContainer);
		imageButtonStyleBottomRatioContainer = view.findViewById(R.id.imageButtonStyleBottomRatioContainer);
		
		
		horizontalScrollViewFrames = (HorizontalScrollView)view.findViewById(R.id.horizontalScrollViewFrames);
		horizontalScrollViewBG = (HorizontalScrollView)view.findViewById(R.id.horizontalScrollViewBG);
		horizontalScrollViewRatio = (HorizontalScrollView)view.findViewById(R.id.horizontalScrollViewRatio);
		seekBarBorder = (SeekBar)view.findViewById(R.id.seekBarBorder);
		seekBarShadow = (SeekBar)view.findViewById(R.id.seekBarShadow);
		seekBarCorner = (SeekBar)view.findViewById(R.id.seekBarCorner);
		seekBarStyleColor = (SeekBar)view.findViewById(R.id.seekBarStyleColor);		
		seekBarStyleColorTmp = (SeekBar)view.findViewById(R.id.seekBarStyleColorTmp);
		
		linearLayoutStyleShapeCorner = (LinearLayout)view.findViewById(R.id.linearLayoutStyleShapeCorner); 
		// The corner radius row is hidden when _gridNumber is 256 or more and shown otherwise.
		if (WorkSpace._gridNumber >= 256){
			linearLayoutStyleShapeCorner.setVisibility(View.GONE);
		}else{
			linearLayoutStyleShapeCorner.setVisibility(View.VISIBLE);
		}
		
		
		
		// A max of length - 1 keeps every progress value a valid index into WorkSpace.selColors,
		// from 0 to length - 1.
		seekBarStyleColorTmp.setMax(WorkSpace.selColors.length - 1);
		seekBarStyleColorTmp.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {						
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {								
			}				
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}				
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (seekBarStyleColor.getProgress() != progress){
					seekBarStyleColor.setProgress(progress);
				}				
			}
		});
		// Gives the mirror bar the empty_bg drawable as its thumb.
		seekBarStyleColorTmp.setThumb(getResources().getDrawable(R.drawable.empty_bg));
		
		seekBarStyleColor.setMax(WorkSpace.selColors.length - 1);
		seekBarStyleColor.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {						
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {								
			}				
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}				
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {														
				// Each move applies the color index to the background and redraws the thumb in
				// that color before syncing the mirror bar.
				WorkSpace.workLayer.setCustomBackgroundColorId(progress);
				seekBarStyleColor.setThumb(WorkSpace.getHintColorDrawable(getResources(), progress));
				if (seekBarStyleColorTmp.getProgress() != progress){
					seekBarStyleColorTmp.setProgress(progress);
				}				
			}
		});
		
		// The first thumb is drawn for index 0. The listener is attached before this and only
		// reacts to progress changes, so nothing is applied to the work layer here.
		seekBarStyleColor.setThumb(WorkSpace.getHintColorDrawable(getResources(), 0));
		
		// Maps the thickness range 0 to 0.1 onto progress 0 to 100, and the listener maps it back.
		// A thickness of 0.05 gives 0.05 / 0.1 * 100 = 50, and progress 50 gives 0.1 * 0.5 = 0.05.
		// The progress is set before the listener is attached, so the start value is not written
		// back.
		seekBarBorder.setProgress((int)(WorkSpace.lineThinkness / 0.1f * 100f));
		seekBarBorder.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {						
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {				
			}			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {				
			}			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				WorkSpace.workLayer.setLineThickness(0.1f * (progress/100f));				
			}
		});
		
		// The same mapping for corner radius over 0 to 50: a radius of 25 gives progress 50, and
		// back again.
		seekBarCorner.setProgress((int)(WorkSpace.cornerRadius / 50f * 100f));
		seekBarCorner.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {							
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {				
			}			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {				
			}			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				WorkSpace.workLayer.setCornerRadious(50f * (progress/100f));			
			}
		});
		
		// The same mapping for shadow size over 0 to 5: a size of 2.5 gives progress 50.
		seekBarShadow.setProgress((int)(WorkSpace.shadowSize / 5f * 100f));
		seekBarShadow.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {							
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {				
			}			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {				
			}			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				WorkSpace.workLayer.setShadowSize(5f * (progress/100f));			
			}
		});
		
		/*
		 * CUSTOM BOTTOM BUTTONS
		 */
		imageButtonStyleBottomShapeContainer.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View v) {					
				onButtonShape();
			}
		});
		
		imageButtonStyleBottomBgContainer.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View v) {					
				onButtonBg();
			}
		});
		
		
		imageButtonStyleBottomFrameContainer.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View v) {					
				onButtonFrame();
			}
		});
		
		imageButtonStyleBottomRatioContainer.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View v) {					
				onButtonRatio();
			}
		});
		
		
		Utils.trackOpen(getActivity().getApplicationContext(), "Style");
		
		
		
				LinearLayout linearLayoutBgButtons;
				LinearLayout linearLayoutFrameButtons;
				
				ImageButton imageButtonDownload = new ImageButton(getActivity());
				ImageButton imageButtonDefaultFrame = new ImageButton(getActivity());
				
				super.onStart();
		
				// Button size and margin follow screen height. At 1200 pixels, buttons are 100x100
				// with margins of 20 left and right and 10 top and bottom. One LayoutParams object
				// is shared by every button in all three rows.
				int widthButton = WorkSpace.screenHeight / 12;
				int heightButton = WorkSpace.screenHeight / 12;
				int margin = WorkSpace.screenHeight / 120;
				
				
				LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(widthButton, heightButton);
				lParams.setMargins(margin*2, margin, margin*2, margin);
				
				
				/*
				 * RATIO BUTTONS
				 */
				ratioButtons.clear();
				// The list and each row are emptied before refilling, so a recreated view does not
				// duplicate buttons. A row missing from the layout is skipped by the null check.
				LinearLayout linearLayoutRatioButtons = (LinearLayout)view.findViewById(R.id.linearLayoutStyleRatioButtons);		
				if (linearLayoutRatioButtons != null){
					linearLayoutRatioButtons.removeAllViews();
					ImageButton imageButtonRatio;					
					for (int i = 0; i < WorkSpace.ratioButtonResourceIds.length; i++) {
						imageButtonRatio = new ImageButton(getActivity());
						imageButtonRatio.setBackgroundResource(WorkSpace.ratioButtonResourceIds[i]);						
						imageButtonRatio.setLayoutParams(lParams);
						linearLayoutRatioButtons.addView(imageButtonRatio);
						imageButtonRatio.setTag(i);
						imageButtonRatio.setOnClickListener(onRatioImageClickListener);
						ratioButtons .add(imageButtonRatio);
						// Restores the highlight for the ratio already stored in WorkSpace, so the
						// selection survives the view being rebuilt.
						if(WorkSpace.selectedRatio == i){
							imageButtonRatio.setSelected(true);
						}
					}				
				}
				
				/*
				 * BACKGROUND BUTTONS
				 */
				linearLayoutBgButtons = (LinearLayout)view.findViewById(R.id.linearLayoutStyleBgButtons);		
				if (linearLayoutBgButtons != null){
					linearLayoutBgButtons.removeAllViews();
					ImageButton imageButtonBg;
					// One button per pattern resource, tagged with its array index.
					for (int i = 0; i < WorkSpace.bgImagePatternResourceIds.length; i++) {					
						imageButtonBg = new ImageButton(getActivity());
						imageButtonBg.setBackgroundResource(WorkSpace.bgImagePatternResourceIds[i]);						
						imageButtonBg.setLayoutParams(lParams);
						linearLayoutBgButtons.addView(imageButtonBg);
						imageButtonBg.setTag(i);
						imageButtonBg.setOnClickListener(onBgImageClickListener);
					}				
				}
				
				
				/*
				 * FRAME BUTTONS
				 */
				linearLayoutFrameButtons = (LinearLayout)view.findViewById(R.id.linearLayoutStyleFrameButtons);
				if (linearLayoutFrameButtons != null){
					linearLayoutFrameButtons.removeAllViews();
					ImageButton imageButtonFrame;
					Bitmap bitmapPreview;
					
					// The download button goes first in the frame row, with tag -2 routing it to
					// DownloadFrameActivity.
					imageButtonDownload.setImageResource(R.drawable.download_button);
					linearLayoutFrameButtons.addView(imageButtonDownload);
					imageButtonDownload.setTag(-2);
					imageButtonDownload.setOnClickListener(onFrameClickListener);
					imageButtonDownload.setLayoutParams(lParams);
					
					
					// The default frame preview is read from assets. If the read fails, the stack
					// trace is printed and the button is still added with tag -1, but without a
					// preview background.
					try (InputStream is = getActivity().getAssets().open("images/frames/s_frame_default_preview.png")) {
						bitmapPreview = BitmapFactory.decodeStream(is);
						imageButtonDefaultFrame.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmapPreview));						
					} catch (IOException e) {
						e.printStackTrace();
					}
					linearLayoutFrameButtons.addView(imageButtonDefaultFrame);
					imageButtonDefaultFrame.setTag(-1);
					imageButtonDefaultFrame.setOnClickListener(onFrameClickListener);
					imageButtonDefaultFrame.setLayoutParams(lParams);
										
					// Adds eleven numbered frames, 0 to 10, each previewed from
					// images/frames/s_frame_<i>_preview.png. A failed read leaves that button
					// blank but still tagged with i.
					for (int i = 0; i < 11; i++) {
						imageButtonFrame = new ImageButton(getActivity());
						String url = "images/frames/s_frame_" + i + "_preview.png";
						try (InputStream is = getActivity().getAssets().open(url)) {
							bitmapPreview = BitmapFactory.decodeStream(is);
							imageButtonFrame.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmapPreview));
						} catch (IOException e) {
							e.printStackTrace();
						}				
						linearLayoutFrameButtons.addView(imageButtonFrame);
						imageButtonFrame.setLayoutParams(lParams);
						imageButtonFrame.setTag(i);
						imageButtonFrame.setOnClickListener(onFrameClickListener);
					}				
				}
				
				// Opens on the shape panel.
				onButtonShape();
								
				
		
		return view;
	}
	
	
	LinearLayout linearLayoutStyleShape;
	LinearLayout linearLayoutStyleBg;
	LinearLayout linearLayoutStyleFrame;
	LinearLayout linearLayoutStyleRatio;
	HorizontalScrollView horizontalScrollViewFrames;
	HorizontalScrollView horizontalScrollViewBG;
	HorizontalScrollView horizontalScrollViewRatio;
	
	LinearLayout linearLayoutStyleShapeCorner;
	
	/**
	 * Each of the four tab methods marks one bottom button selected, shows one panel and hides the
	 * other three, then logs the tab name. The bg, frame and ratio methods also scroll their row
	 * back to the start. All four use fields set in onCreateView, so calling them earlier fails
	 * with a NullPointerException.
	 */
	void onButtonShape(){
		imageButtonStyleBottomShape.setSelected(true);
		imageButtonStyleBottomBg.setSelected(false);
		imageButtonStyleBottomFrame.setSelected(false);
		imageButtonStyleBottomRatio.setSelected(false);
		
		linearLayoutStyleShape.setVisibility(View.VISIBLE);
		linearLayoutStyleBg.setVisibility(View.GONE);
		linearLayoutStyleFrame.setVisibility(View.GONE);
		linearLayoutStyleRatio.setVisibility(View.GONE);
		
		Utils.trackOpen(getActivity().getApplicationContext(), "Shape");
	}
	
	void onButtonBg(){
		imageButtonStyleBottomShape.setSelected(false);
		imageButtonStyleBottomBg.setSelected(true);
		imageButtonStyleBottomFrame.setSelected(false);
		imageButtonStyleBottomRatio.setSelected(false);
		
		linearLayoutStyleShape.setVisibility(View.GONE);
		linearLayoutStyleBg.setVisibility(View.VISIBLE);
		linearLayoutStyleFrame.setVisibility(View.GONE);
		linearLayoutStyleRatio.setVisibility(View.GONE);
		
		// Resets the scroll so the row opens at its first button each time.
		horizontalScrollViewBG.scrollTo(0, 0); 
		
		Utils.trackOpen(getActivity().getApplicationContext(), "BG");
	}
	
	void onButtonFrame(){
		imageButtonStyleBottomShape.setSelected(false);
		imageButtonStyleBottomBg.setSelected(false);
		imageButtonStyleBottomFrame.setSelected(true);
		imageButtonStyleBottomRatio.setSelected(false);		
		
		linearLayoutStyleShape.setVisibility(View.GONE);
		linearLayoutStyleBg.setVisibility(View.GONE);
		linearLayoutStyleFrame.setVisibility(View.VISIBLE);
		linearLayoutStyleRatio.setVisibility(View.GONE);
		
		horizontalScrollViewFrames.scrollTo(0, 0);
		
		Utils.trackOpen(getActivity().getApplicationContext(), "Frame");
	}
	
	void onButtonRatio(){
		imageButtonStyleBottomShape.setSelected(false);
		imageButtonStyleBottomBg.setSelected(false);
		imageButtonStyleBottomFrame.setSelected(false);
		imageButtonStyleBottomRatio.setSelected(true);
		
		linearLayoutStyleShape.setVisibility(View.GONE);
		linearLayoutStyleBg.setVisibility(View.GONE);
		linearLayoutStyleFrame.setVisibility(View.GONE);
		linearLayoutStyleRatio.setVisibility(View.VISIBLE);
		
		horizontalScrollViewRatio.scrollTo(0, 0);
		Utils.trackOpen(getActivity().getApplicationContext(), "Ratio");
	}
	
	
	ImageButton imageButtonStyleBottomShape;
	ImageButton imageButtonStyleBottomBg;
	ImageButton imageButtonStyleBottomFrame;
	ImageButton imageButtonStyleBottomRatio;
	
	View imageButtonStyleBottomShapeContainer;
	View imageButtonStyleBottomBgContainer;
	View imageButtonStyleBottomFrameContainer;
	View imageButtonStyleBottomRatioContainer;
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request 89 with result code 90 is handled, and only when the result Intent carries
		// data; the path comes from its fullImagePath extra.
		if ((requestCode == 89) && (resultCode == 90)){
			if (data != null){
				String fullFramePath = data.getStringExtra("fullImagePath");
				// The dialog stays up until the load finishes; the listener dismisses it on both
				// failure and success.
				final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "Please wait", "Frame is downloading");
				progressDialog.show();
				// Both listener methods return false, so Glide carries on with its default
				// handling. On success the bitmap reaches the SimpleTarget below; on failure the
				// dialog closes and the border stays unchanged.
				Glide.with(this)
					.load(fullFramePath)
					.asBitmap()// to prevent animation
					.listener(new RequestListener<String, Bitmap>() {
				 				
						@Override
						public boolean onException(Exception e, String model,
								Target<Bitmap> target, boolean isFirstResource) {
							progressDialog.dismiss();
							return false;
						}
						
						@Override
						public boolean onResourceReady(Bitmap resource,
								String model, Target<Bitmap> target,
								boolean isFromMemoryCache, boolean isFirstResource) {
							
							progressDialog.dismiss();
							return false;
						}
					})
					.into(new SimpleTarget<Bitmap>() {						
						@Override
						public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
							
							progressDialog.dismiss();
							// Switches to the frame panel before the downloaded bitmap is set as
							// the custom border.
							onButtonFrame();
							
							WorkSpace.workLayer.setCustomBorderBitmap(resource);
							progressDialog.dismiss();
				}
			});				
		}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

}
