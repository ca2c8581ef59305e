/*
 * Edits a text sticker: a preview StickerImageView is built inside this fragment, and the controls
 * feed that preview through its setters. An invisible EditText, five tabs, font pages, color and
 * opacity seek bars, and background buttons each call one setter on the preview. When
 * WorkSpace.currentStickerImageView is set, its attributes are copied into the preview at
 * creation. onOkButton takes the old sticker out of WorkSpace.layerStickers, moves the preview
 * view itself into that layer when text was typed, then returns to the main page. The shared data
 * lives in static WorkSpace fields: selColors, fontNames, fontFamilyNames, screenHeight and the
 * sticker layer.
 */
package com.prilano.photocollage;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.prilano.photocollage.grid.Utils;
import com.prilano.photocollage.widgets.StickerImageView;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.IOException;
import java.io.InputStream;

public class TextFragment extends Fragment implements ViewPager.OnPageChangeListener {

	/**
	 * Kept fully transparent (see onCreateView); what the user types is seen only through
	 * sampleView via the TextWatcher.
	 */
	EditText edittextText; 

	/**
	 * The buttons only show the selected state; clicks are taken by the matching container views
	 * on the next line.
	 */
	ImageButton imageButtonTextType, imageButtonTextFont, imageButtonTextColor, imageButtonTextShadow, imageButtonTextBg;
	View imageButtonTextTypeContainer, imageButtonTextFontContainer, imageButtonTextColorContainer, imageButtonTextShadowContainer, imageButtonTextBgContainer;

	LinearLayout linearLayoutTextFont, linearLayoutTextColor, linearLayoutTextShadow, linearLayoutTextBg;
	LinearLayout linearLayoutTextBgButtons;
	/**
	 * The two Tmp bars are drawn with an empty thumb and forward their progress to
	 * seekBarTextColor and seekBarTextShadowColor, which hold the color-hint thumbs and update the
	 * preview.
	 */
	SeekBar seekBarTextColor, seekBarTextColorTmp, seekBarTextColorOpacity, seekBarTextShadowColor, seekBarTextShadowColorTmp, seekBarTextShadowOffset, seekBarTextBgOpacity;
	CirclePageIndicator pagerIndicatorTextFont;
	ViewPager viewPagerTextFont;

	/**
	 * Preview sticker shown in relativeLayoutMainText; onOkButton reparents this same instance
	 * into WorkSpace.layerStickers, so it is not copied.
	 */
	StickerImageView sampleView;
	RelativeLayout relativeLayoutMainText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_text, container, false);

		imageButtonTextType = (ImageButton) rootView.findViewById(R.id.imageButtonTextType);
		imageButtonTextFont = (ImageButton) rootView.findViewById(R.id.imageButtonTextFont);
		imageButtonTextColor = (ImageButton) rootView.findViewById(R.id.imageButtonTextColor);
		imageButtonTextShadow = (ImageButton) rootView.findViewById(R.id.imageButtonTextShadow);
		imageButtonTextBg = (ImageButton) rootView.findViewById(R.id.imageButtonTextBg);

		imageButtonTextTypeContainer = rootView.findViewById(R.id.imageButtonTextTypeContainer);
		imageButtonTextFontContainer = rootView.findViewById(R.id.imageButtonTextFontContainer);
		imageButtonTextColorContainer = rootView.findViewById(R.id.imageButtonTextColorContainer);
		imageButtonTextShadowContainer = rootView.findViewById(R.id.imageButtonTextShadowContainer);
		imageButtonTextBgContainer = rootView.findViewById(R.id.imageButtonTextBgContainer);

		linearLayoutTextFont = (LinearLayout) rootView.findViewById(R.id.linearLayoutTextFont);
		linearLayoutTextColor = (LinearLayout) rootView.findViewById(R.id.linearLayoutTextColor);
		linearLayoutTextShadow = (LinearLayout) rootView.findViewById(R.id.linearLayoutTextShadow);
		linearLayoutTextBg = (LinearLayout) rootView.findViewById(R.id.linearLayoutTextBg);

		linearLayoutTextBgButtons = (LinearLayout) rootView.findViewById(R.id.linearLayoutTextBgButtons);

		viewPagerTextFont = (ViewPager) rootView.findViewById(R.id.viewPagerTextFont);
		pagerIndicatorTextFont = (CirclePageIndicator) rootView.findViewById(R.id.pagerIndicatorTextFont);

		seekBarTextColor = (SeekBar) rootView.findViewById(R.id.seekBarTextColor);
		seekBarTextColorOpacity = (SeekBar) rootView.findViewById(R.id.seekBarTextColorOpacity);
		seekBarTextShadowColor = (SeekBar) rootView.findViewById(R.id.seekBarTextShadowColor);
		seekBarTextShadowOffset = (SeekBar) rootView.findViewById(R.id.seekBarTextShadowOffset);
		seekBarTextBgOpacity = (SeekBar) rootView.findViewById(R.id.seekBarTextBgOpacity);

		seekBarTextColorTmp = (SeekBar) rootView.findViewById(R.id.seekBarTextColorTmp);
		seekBarTextShadowColorTmp = (SeekBar) rootView.findViewById(R.id.seekBarTextShadowColorTmp);

		// Each Tmp bar has the same 0..selColors.length-1 range as its visible bar, so a progress
		// value maps one-to-one onto a color index.
		seekBarTextColorTmp.setMax(WorkSpace.selColors.length - 1);
		seekBarTextShadowColorTmp.setMax(WorkSpace.selColors.length - 1);

		seekBarTextColorTmp.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {				
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {				
			}

			@Override
			public void onProgressChanged(SeekBar sb, int value, boolean fromUser) {
				// Writes to the visible bar only when the value differs; the visible bar's own
				// listener then sets the preview color and thumb.
				if (seekBarTextColor.getProgress() != value) {
					seekBarTextColor.setProgress(value);
				}
			}
		});

		seekBarTextShadowColorTmp.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {				
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {				
			}

			@Override
			public void onProgressChanged(SeekBar sb, int value, boolean fromUser) {
				if (seekBarTextShadowColor.getProgress() != value) {
					seekBarTextShadowColor.setProgress(value);
				}
			}
		});

		// Empty thumbs leave the Tmp bars with no visible handle of their own.
		seekBarTextColorTmp.setThumb(getResources().getDrawable(R.drawable.empty_bg));
		seekBarTextShadowColorTmp.setThumb(getResources().getDrawable(R.drawable.empty_bg));

		seekBarTextColor.setMax(WorkSpace.selColors.length - 1);
		seekBarTextShadowColor.setMax(WorkSpace.selColors.length - 1);

		seekBarTextColor.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {				
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {				
			}

			@Override
			public void onProgressChanged(SeekBar sb, int value, boolean fromUser) {
				// The progress value is used directly as an index into WorkSpace.selColors, which
				// the setMax call keeps in bounds.
				sampleView.setTextColor(WorkSpace.selColors[value]);
				seekBarTextColor.setThumb(WorkSpace.getHintColorDrawable(getResources(), value));
			}
		});

		// Starts the thumb at color index 0, matching the bar's initial progress.
		seekBarTextColor.setThumb(WorkSpace.getHintColorDrawable(getResources(), 0));

		// Progress is set before the listener is attached, so this call does not reach sampleView,
		// which is still null until later in this method.
		seekBarTextColorOpacity.setProgress(seekBarTextColorOpacity.getMax());
		seekBarTextColorOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {				
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {				
			}

			@Override
			public void onProgressChanged(SeekBar sb, int value, boolean fromUser) {
				// Opacity is progress over max; with a max of 100, a progress of 25 gives 0.25.
				sampleView.setTextAlpha(value / (float)seekBarTextColorOpacity.getMax());
			}
		});

		seekBarTextShadowColor.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {				
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {				
			}

			@Override
			public void onProgressChanged(SeekBar sb, int value, boolean fromUser) {
				sampleView.setShadowColor(WorkSpace.selColors[value]);
				seekBarTextShadowColor.setThumb(WorkSpace.getHintColorDrawable(getResources(), value));
			}
		});

		seekBarTextShadowColor.setThumb(WorkSpace.getHintColorDrawable(getResources(), 0));

		// Starts at the midpoint, again before the listener exists; with a max of 100 the value 50
		// maps to -(1 - 1) = 0, a centered shadow.
		seekBarTextShadowOffset.setProgress(seekBarTextShadowOffset.getMax() / 2);
		seekBarTextShadowOffset.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {				
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {				
			}

			@Override
			public void onProgressChanged(SeekBar sb, int value, boolean fromUser) {
				// maps progress to a shadow offset from 1 (left end) to -1 (right end)
				sampleView.setShadowSize(-(value / (float)seekBarTextShadowOffset.getMax() * 2 - 1));
			}
		});

		// Set before the listener is attached, like the other initial setProgress calls.
		seekBarTextBgOpacity.setProgress(seekBarTextColorOpacity.getMax());
		seekBarTextBgOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {				
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {				
			}

			@Override
			public void onProgressChanged(SeekBar sb, int value, boolean fromUser) {
				// Uses the view's own alpha, so the whole sticker fades, not only its text.
				sampleView.setAlpha(value / (float)seekBarTextBgOpacity.getMax());
			}
		});

		edittextText = (EditText) rootView.findViewById(R.id.edittextText);
		edittextText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Mirrors every edit into the preview, including the setText call made when an
				// existing sticker is loaded below.
				sampleView.setText(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		edittextText.setAlpha(0); 

		// Tags 0 to 4 are read back by tabClickListener and passed to setPadView as the tab
		// number.
		imageButtonTextType.setSelected(true);
		imageButtonTextTypeContainer.setOnClickListener(tabClickListener);
		imageButtonTextTypeContainer.setTag(0);
		imageButtonTextFontContainer.setOnClickListener(tabClickListener);
		imageButtonTextFontContainer.setTag(1);
		imageButtonTextColorContainer.setOnClickListener(tabClickListener);
		imageButtonTextColorContainer.setTag(2);
		imageButtonTextShadowContainer.setOnClickListener(tabClickListener);
		imageButtonTextShadowContainer.setTag(3);
		imageButtonTextBgContainer.setOnClickListener(tabClickListener);
		imageButtonTextBgContainer.setTag(4);

		// Pages of six font buttons; the indicator is bound to the same pager so its dots follow
		// page swipes.
		viewPagerTextFont.setAdapter(new FontsPagerAdapter(getActivity()));
		pagerIndicatorTextFont.setViewPager(viewPagerTextFont);
		pagerIndicatorTextFont.setStrokeWidth(0);
		pagerIndicatorTextFont.setPageColor(getResources().getColor(R.color.grid_bullet_selected));
		pagerIndicatorTextFont.setFillColor(getResources().getColor(R.color.grid_bullet_default));

		// Needs linearLayoutTextBgButtons, found earlier in this method, and
		// WorkSpace.screenHeight for button sizes.
		initScrollView();

		relativeLayoutMainText = (RelativeLayout) rootView.findViewById(R.id.relativeLayoutMainText);
		// Made after all listeners are attached; any listener firing before this point would
		// dereference a null sampleView.
		sampleView = new StickerImageView(getActivity(), "", 0);
		relativeLayoutMainText.addView(sampleView);
		// Set to false while the view sits in this fragment as a preview; onOkButton sets it to
		// true once it joins the sticker layer.
		sampleView.setIsResponse(false);

		// Editing an existing sticker: its text, font, alphas, colors, shadow and background are
		// copied onto the fresh preview rather than moving the original view.
		if (WorkSpace.currentStickerImageView != null) {
			edittextText.setText(WorkSpace.currentStickerImageView.getText());
			sampleView.setText(WorkSpace.currentStickerImageView.getText());

			sampleView.setFont(WorkSpace.currentStickerImageView.getFontNum());
			sampleView.setTextAlpha(WorkSpace.currentStickerImageView.getTextAlpha());
			sampleView.setAlpha(WorkSpace.currentStickerImageView.getMyAlpha());
			sampleView.setTextColor(WorkSpace.currentStickerImageView.getTextColor());
			sampleView.setShadowAlpha(WorkSpace.currentStickerImageView.getShadowAlpha());
			sampleView.setShadowSize(WorkSpace.currentStickerImageView.getShadowSize());
			sampleView.setShadowColor(WorkSpace.currentStickerImageView.getShadowColor());
			sampleView.setTextBackground(WorkSpace.currentStickerImageView.getTextBackground());
		}

		Utils.trackOpen(getActivity().getApplicationContext(), "Text");

		// Opens on the typing tab, which shows the keyboard and focuses the hidden EditText.
		setPadView(0);

		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs the keyboard toggles only while WorkSpace.isKeyBoard is false.
		if (!WorkSpace.isKeyBoard) {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
			imm.toggleSoftInputFromWindow(edittextText.getApplicationWindowToken(), InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	View.OnClickListener tabClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// The tag is an Integer set in onCreateView and unboxed by the cast; a view without
			// such a tag would throw here.
			int tabNum = (int) view.getTag();
			setPadView(tabNum);
		}
	};

	/**
	 * Clears the selected state of all five tabs and hides all four panels, then turns on one. Tab
	 * 0 has no panel and only shows the keyboard and takes focus. Any value outside 0 to 4 leaves
	 * everything off and the keyboard hidden.
	 */
	void setPadView(int tabNum) {
		imageButtonTextType.setSelected(false);
		imageButtonTextFont.setSelected(false);
		imageButtonTextColor.setSelected(false);
		imageButtonTextShadow.setSelected(false);
		imageButtonTextBg.setSelected(false);

		linearLayoutTextFont.setVisibility(View.GONE);
		linearLayoutTextColor.setVisibility(View.GONE);
		linearLayoutTextShadow.setVisibility(View.GONE);
		linearLayoutTextBg.setVisibility(View.GONE);

		// The keyboard is shown only for tab 0 and hidden for every other tab.
		WorkSpace.showSoftInput(getActivity(), edittextText, tabNum == 0);

		switch (tabNum) {
		case 0:
			imageButtonTextType.setSelected(true);
			edittextText.requestFocus();
			break;
		case 1:
			imageButtonTextFont.setSelected(true);
			linearLayoutTextFont.setVisibility(View.VISIBLE);
			break;
		case 2:
			imageButtonTextColor.setSelected(true);
			linearLayoutTextColor.setVisibility(View.VISIBLE);
			break;
		case 3:
			imageButtonTextShadow.setSelected(true);
			linearLayoutTextShadow.setVisibility(View.VISIBLE);
			break;
		case 4:
			imageButtonTextBg.setSelected(true);
			linearLayoutTextBg.setVisibility(View.VISIBLE);
			break;
		}
	}

	View.OnClickListener fontClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Button button = (Button) view;
			// The tag is the font's index into WorkSpace.fontNames, set in instantiateItem.
			int fontNum = (int) button.getTag();
			sampleView.setFont(fontNum);
		}
	};

	/**
	 * Builds one six-button page per position on demand; each page view also serves as its own key
	 * object for the pager.
	 */
	private class FontsPagerAdapter extends PagerAdapter {
		Context mContext;

		public FontsPagerAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			// six fonts per page
			return WorkSpace.fontNames.length / 6 + (WorkSpace.fontNames.length % 6 == 0 ? 0 : 1);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated without a parent and attached to the pager below, so that destroyItem can
			// detach it again.
			View itemView = inflater.inflate(R.layout.font_one_page, null, false);

			Button buttonFont0 = (Button) itemView.findViewById(R.id.buttonFont0);
			Button buttonFont1 = (Button) itemView.findViewById(R.id.buttonFont1);
			Button buttonFont2 = (Button) itemView.findViewById(R.id.buttonFont2);
			Button buttonFont3 = (Button) itemView.findViewById(R.id.buttonFont3);
			Button buttonFont4 = (Button) itemView.findViewById(R.id.buttonFont4);
			Button buttonFont5 = (Button) itemView.findViewById(R.id.buttonFont5);

			// Page p covers font indices 6p to 6p+5. With 14 fonts, page 2 starts at 12, so only
			// buttons 0 and 1 are filled and buttons 2 to 5 keep their layout defaults with no
			// click listener.
			int i = position * 6;
			if (i < WorkSpace.fontNames.length) {
				buttonFont0.setTag(i);   			
				// Index 0 uses the default typeface in bold instead of loading an asset file.
				if (i == 0) {
					buttonFont0.setTypeface(null, Typeface.BOLD);
				} else {
					// Loads the typeface from the assets fonts folder on each page creation;
					// fontFamilyNames must have at least as many entries as fontNames.
					buttonFont0.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + WorkSpace.fontNames[i]));
				}
				buttonFont0.setText(WorkSpace.fontFamilyNames[i]);
				buttonFont0.setOnClickListener(fontClickListener);
			}

			if (i + 1 < WorkSpace.fontNames.length) {
				buttonFont1.setTag(i + 1);
				buttonFont1.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + WorkSpace.fontNames[i + 1]));
				buttonFont1.setText(WorkSpace.fontFamilyNames[i + 1]);
				buttonFont1.setOnClickListener(fontClickListener);
			}

			if (i + 2 < WorkSpace.fontNames.length) {
				buttonFont2.setTag(i + 2);
				buttonFont2.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + WorkSpace.fontNames[i + 2]));
				buttonFont2.setText(WorkSpace.fontFamilyNames[i + 2]);
				buttonFont2.setOnClickListener(fontClickListener);
			}

			if (i + 3 < WorkSpace.fontNames.length) {
				buttonFont3.setTag(i + 3);
				buttonFont3.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + WorkSpace.fontNames[i + 3]));
				buttonFont3.setText(WorkSpace.fontFamilyNames[i + 3]);
				buttonFont3.setOnClickListener(fontClickListener);
			}

			if (i + 4 < WorkSpace.fontNames.length) {
				buttonFont4.setTag(i + 4);
				buttonFont4.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + WorkSpace.fontNames[i + 4]));
				buttonFont4.setText(WorkSpace.fontFamilyNames[i + 4]);
				buttonFont4.setOnClickListener(fontClickListener);
			}

			if (i + 5 < WorkSpace.fontNames.length) {
				buttonFont5.setTag(i + 5);
				buttonFont5.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + WorkSpace.fontNames[i + 5]));
				buttonFont5.setText(WorkSpace.fontFamilyNames[i + 5]);
				buttonFont5.setOnClickListener(fontClickListener);
			}

			container.addView(itemView);
			return itemView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	/**
	 * If the text is empty, the old sticker is still removed and nothing is added, so confirming
	 * with empty text deletes the sticker being edited.
	 */
	public void onOkButton(View view) {
		if (WorkSpace.currentStickerImageView != null) {
			WorkSpace.layerStickers.removeView(WorkSpace.currentStickerImageView);
		}

		if (edittextText.getText().toString().length() > 0) {
			// A view can belong to only one parent, so the preview must leave this fragment's
			// layout before the sticker layer can add it; Android throws otherwise.
			relativeLayoutMainText.removeView(sampleView);
			WorkSpace.layerStickers.addView(sampleView);
			sampleView.setIsResponse(true);
			// The added sticker becomes the active one in the layer.
			sampleView.setActive(true);

			Utils.trackOpen(getActivity().getApplicationContext(), "Text Chnage");
		}

		// The keyboard is hidden on every path before navigating away.
		WorkSpace.showSoftInput(getActivity(), edittextText, false);

		WorkSpace.mainActivity.gotoMainPage();
	}

	/**
	 * Fills the background strip with nine preview buttons loaded from assets ground_0 to
	 * ground_8. For example, a screenHeight of 1920 gives padding 16, height 160 and width 160 *
	 * 190 / 94 = 323 in integer math, with 32 px side margins and 16 px top and bottom margins.
	 */
	void initScrollView() {
		int padding = WorkSpace.screenHeight / 120;
		int height = WorkSpace.screenHeight / 12;

		// One LayoutParams instance is shared by all nine buttons; the 190:94 factor fixes the
		// width-to-height ratio.
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(height * 190 / 94, height);
		lParams.setMargins(padding * 2, padding, padding * 2, padding);    

		for (int i = 0; i < 9; i++) {
			ImageButton oneButton = new ImageButton(getActivity());

			String fileName = "images/ground/ground_" + i + "_preview.png";
			try (InputStream is = getActivity().getAssets().open(fileName)) {
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				oneButton.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
			} catch (IOException e) {
				e.printStackTrace();
			}

			linearLayoutTextBgButtons.addView(oneButton);

			oneButton.setLayoutParams(lParams);
			// The loop index becomes the background number passed to setTextBackground by
			// onBgButtonClickListener.
			oneButton.setTag(i);
			oneButton.setOnClickListener(onBgButtonClickListener);
		}
	}

	View.OnClickListener onBgButtonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// The index is 0 to 8, matching the preview files loaded in initScrollView.
			int index = (int) view.getTag();
			sampleView.setTextBackground(index);
		}
	};
}
