/*
 * Main screen of a photo collage editor: it owns the collage work view, the bottom button bar, a
 * per-slot pop-up menu and a fragment container that hosts the grid, style, text, sticker and
 * gallery screens. WorkSpace static fields are shared with those fragments: currentView holds the
 * open fragment (null means the bare editing page), workLayer is the collage view, layerStickers
 * sits on top of it, and imageUris/imageBitmaps are indexed by slot. Picking, capturing and
 * editing images go out through startActivityForResult with the slot index added to a base request
 * code and come back through onActivityResult. Ads, promo state and an in-app purchase decide
 * whether the ad banner is shown.
 */
package com.prilano.photocollage;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.adobe.creativesdk.aviary.AdobeImageIntent;
import com.alex.games.utils.AdmobLoader;
import com.alex.games.utils.AdmobLoaderManager;
import com.android.vending.billing.IInAppBillingService;
import com.appturbo.AppPromoManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.prilano.photocollage.gallery.FragmentGallery;
import com.prilano.photocollage.grid.GridFragment;
import com.prilano.photocollage.grid.Utils;
import com.prilano.photocollage.help.HelpPagerAdapter;
import com.prilano.photocollage.widgets.CollageImagesView;
import com.prilano.photocollage.widgets.CollageImagesViewComplex;
import com.prilano.photocollage.widgets.CollageImagesViewSimple;
import com.prilano.photocollage.widgets.ZoomOutPageTransformer;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdView;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives slot taps from the collage view through OnGridImagesViewListener, and handles the
 * layout's button clicks through the public onButton/onPopup methods.
 */
public class MainActivity extends AppCompatActivity implements CollageImagesView.OnGridImagesViewListener {

	/**
	 * Static so other screens can read them; they stay empty until onCreate fills them from
	 * resources.
	 */
	public static String APPLICATION_NAME = "";
	public static String APPLICATION_SAVE_DIR = "";
	/**
	 * Target table for the row that addImageAsApplication inserts for each saved collage.
	 */
	private static final Uri IMAGE_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

	public static String IMAGE_SAVE_PATH = "";

	public int IMAGE_MAX_SIZE = 921600;

	public int previouseSelectedGridNumber;

	LinearLayout linearLayoutMainBottom;

	FrameLayout fragment_continer;

	LinearLayout linearLayoutMenuPad, linearLayoutMenuPadPick, linearLayoutMenuPadEdit;

	/**
	 * Set either by a purchase result in onActivityResult or by queryPruchases when the billing
	 * service connects; when true, ads are hidden and interstitials are skipped.
	 */
	boolean HAS_PRO = false;

	/**
	 * Created only when no promo is active; otherwise the ad views are hidden instead.
	 */
	AdmobLoader admobLoader;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Restores the camera output Uri so that a capture result still finds its file if the
		// activity was recreated while the camera app was open.
		if (savedInstanceState != null) {
			captureUri = savedInstanceState.getParcelable("captureUri");
		}
		
		// Devices with a large memory class load picked images at full resolution
		ActivityManager activityManager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
		// For example, a device reporting a 128 MB memory class loads picked images at full size;
		// one reporting 64 MB with a 256 MB large class gets images scaled to the work area
		// instead.
		if(activityManager.getMemoryClass()>=128 || activityManager.getLargeMemoryClass()>=512){
			loadFullSizeImages=true;
		}
		
		setContentView(R.layout.activity_main);

		// Used by onCreateOptionsMenu and onBackPressed, so it must be set before the menu is
		// first built.
		helpContainer = findViewById(R.id.relativeLayoutHelp);
		
		// Starts analytics tracking for this activity.
		EasyTracker.getInstance(this).activityStart(this);

		ImageButton imageButtonMainBottomSticker = (ImageButton) findViewById(R.id.imageButtonMainBottomSticker);

        // Swaps in the "new" sticker button image when Utils reports stickers that have not been
        // seen yet.
        if (Utils.isNewStickerFound(this)){
			imageButtonMainBottomSticker.setImageResource(R.drawable.txt_button_sticker_new);
		}


		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayUseLogoEnabled(false);

		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.maincolor)));
		setCustomTitle("Photo Collage");

		// These statics are read by other screens, for example by the gallery title in
		// onCreateOptionsMenu.
		APPLICATION_NAME = getResources().getString(R.string.app_name);
		APPLICATION_SAVE_DIR = getResources().getString(R.string.app_savedir);

		File cameraDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString());
		// Both saved collages and edited images go into this folder under the public DCIM
		// directory.
		IMAGE_SAVE_PATH = cameraDirectory + "/" + APPLICATION_SAVE_DIR;

		getSupportActionBar().getCustomView();

		Display display = getWindowManager().getDefaultDisplay();
		WorkSpace.screenWidth = display.getWidth();
		WorkSpace.screenHeight = display.getHeight();

		// Square work area side: the smaller of the width and 500/800 of the screen height, cut to
		// 80% on extra-large screens. Example: 1080x1920 gives min(1200, 1080) = 1080; 1600x2560
		// on an extra-large screen gives min(1600, 1600) * 0.8 = 1280.
		int s = (int) (Math.min(500.0f * WorkSpace.screenHeight / 800.0f, WorkSpace.screenWidth) * (WorkSpace.isXLargeScreen(this) ? 0.8 : 1));
		WorkSpace.maxWorkWidhtHeight = s;

		// The collage starts square; clearAllEffects resets it to this same size.
		WorkSpace.width = WorkSpace.maxWorkWidhtHeight;
		WorkSpace.height = WorkSpace.maxWorkWidhtHeight;

		// Placeholder bitmap shared through WorkSpace for empty slots.
		WorkSpace.bitmapAddImage = BitmapFactory.decodeResource(this.getResources(), R.drawable.add_image);

		// The app opens on grid selection, so the grid fragment becomes currentView and the bottom
		// bar actions are skipped until a grid is chosen.
		GridFragment gridFragment = new GridFragment();
		// Set Default Selction
		getSupportFragmentManager().beginTransaction().add(R.id.fragment_continer, gridFragment).commit();

		WorkSpace.currentView = gridFragment;
		WorkSpace.mainActivity = this;

		// The statics can still point at views from an earlier instance of this activity; nulling
		// them makes applyGridNumber build fresh views attached to this layout.
		WorkSpace.workLayer = null;
		WorkSpace.layerStickers = null;
		
		
		AppPromoManager.getInstance().CheckPromoPeriod(getApplicationContext(), "05 12 00:00:00 GMT+02:00 2014", "05 27 19:00:00 GMT+02:00 2025");

		// With no promo active the banner loads and the interstitial manager starts with the key
		// from resources; otherwise the ad space is reclaimed at once.
		if (!AppPromoManager.getInstance().hasPromo()) {
			
			admobLoader = new AdmobLoader((AdView) findViewById(R.id.ad),this);
			admobLoader.loadBanner();

			AdmobLoaderManager.getInstance().init(getApplicationContext(), getString(R.string.key_interstetial));
		} else {
			hideAddViews();
		}

		// Binding is asynchronous; purchase state arrives later in
		// mServiceConn.onServiceConnected.
		setupIabService();

		setupHelp();
	}

	public void setCustomTitle(String title) {
		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle(title);
		}
	}

	
	void setupHelp(){
		// Shows the swipeable tutorial only on the first launch: the counter is set to 1 before
		// the help is shown, so later launches skip it.
		if (PreferenceManager.getDefaultSharedPreferences(this).getInt("show_help_counter", 0) < 1) {
			PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("show_help_counter", 1).commit();
						
			helpContainer.setVisibility(View.VISIBLE);
			setCustomTitle(APPLICATION_NAME);
			
			
			final ViewPager helpPager = (ViewPager) findViewById(R.id.help_pager);
			final CirclePageIndicator helpIndicatorGrids = (CirclePageIndicator) findViewById(R.id.help_pager_indicator);
			HelpPagerAdapter mAdapter = new HelpPagerAdapter(getApplicationContext());
			helpPager.setAdapter(mAdapter);
			helpIndicatorGrids.setViewPager(helpPager);
			
			findViewById(R.id.done_tutorial).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					closeHelp(helpContainer);
				}
			});
		
			helpPager.setPageTransformer(true, new ZoomOutPageTransformer());
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.clear();

		// While the help overlay is up the menu stays empty; closeHelp invalidates the menu so it
		// is rebuilt afterwards.
		if(helpContainer.getVisibility()!=View.VISIBLE){
			
			// Menu and title follow the exact class of the open fragment (class equality, not
			// instanceof); null means the main editing page.
			if (WorkSpace.currentView == null) {
				System.out.println("MAIN");
				getMenuInflater().inflate(R.menu.main, menu);
				setCustomTitle(getString(R.string.app_title));

			} else if (WorkSpace.currentView.getClass().equals(GridFragment.class)) {
				// This is a grid / rotate
	
				getMenuInflater().inflate(R.menu.grid_without_rotate, menu);
				setCustomTitle("Photo Collage");
	
				noAdsMenuItem = menu.findItem(R.id.noads);
				// Hides the no-ads entry once it is no longer needed.
				if (noAdsMenuItem != null && HAS_PRO || AppPromoManager.getInstance().hasPromo()) {
					noAdsMenuItem.setVisible(false);
				}
	
			} else if (WorkSpace.currentView.getClass().equals(StyleFragment.class)) {
				// This is STYLE
				getMenuInflater().inflate(R.menu.style, menu);
				setCustomTitle(getString(R.string.app_title));
				
			} else if (WorkSpace.currentView.getClass().equals(TextFragment.class)) {
				// This is TEXT
				getMenuInflater().inflate(R.menu.text, menu);
				setCustomTitle(getString(R.string.app_title));
	
			} else if (WorkSpace.currentView.getClass().equals(StickerFragment.class)) {
				// This is STICKER
				getMenuInflater().inflate(R.menu.sticker, menu);
				setCustomTitle(getString(R.string.app_title));
	
			} else if (WorkSpace.currentView.getClass().equals(FragmentGallery.class)) {
				getMenuInflater().inflate(R.menu.gallery, menu);
				setCustomTitle(MainActivity.APPLICATION_SAVE_DIR);
			} else {
				setCustomTitle("Photo Collage");
			}
			
		}
		

		return true;
	}

	/**
	 * Pop-up handlers below read the slot index from the pad's tag, which onRequestPopupMenu or
	 * onPickPopupMenu set; the Integer cast needs that tag to be present.
	 */
	public void onPopupCancel(View View) {
		linearLayoutMenuPad.setVisibility(View.GONE);
	}

	/**
	 * Reopens the same pad in pick mode for the slot, after a bounds check against the slot array.
	 */
	public void onPopupChange(View View) {
		linearLayoutMenuPad.setVisibility(View.GONE);

		int pos = (Integer) linearLayoutMenuPad.getTag();
		if (pos >= 0 && pos < WorkSpace.imageBitmaps.length) {
			onRequestImage(pos);
		}
	}

	/**
	 * Empties a slot in both the view and the Uri list so a later edit finds nothing for it.
	 */
	public void onPopupDelete(View View) {
		linearLayoutMenuPad.setVisibility(View.GONE);

		int pos = (Integer) linearLayoutMenuPad.getTag();
		if (pos >= 0 && pos < WorkSpace.imageBitmaps.length) {
			WorkSpace.workLayer.setImageBitmap(null, pos);
			WorkSpace.imageUris[pos] = null;
		}
	}
	
	/**
	 * Content Uri the camera writes into; read back by onActivityResult for capture results and
	 * saved across recreation in onSaveInstanceState.
	 */
	Uri captureUri;


	/**
	 * Opens the image editor on the given image, writing the result to a new timestamped JPEG in
	 * the save folder. Request code 16384 + slot lets onActivityResult put the edited file back
	 * into the same slot; for example, slot 2 uses 16386.
	 */
	public void editImage(Uri selectedImageUri ,int position) {

		File f = new File(IMAGE_SAVE_PATH);
		if (!f.exists()) {
			f.mkdirs();
		}

		// Kept in a field because the editor result intent is not read for the output path;
		// onActivityResult loads this file.
		targetFile = new File(f.getAbsolutePath() + "/img_" + System.currentTimeMillis() + ".jpg");

		Intent imageEditorIntent = new AdobeImageIntent.Builder(this) //
				.setData(selectedImageUri) //
				.withOutput(targetFile) //
				.build();

		startActivityForResult(imageEditorIntent, position + 16384);
	}

	/**
	 * Editing is offered only for slots that already hold an image Uri.
	 */
	public void onPopupEdit(View View) {
		linearLayoutMenuPad.setVisibility(View.GONE);

		int pos = (Integer) linearLayoutMenuPad.getTag();
		if (pos >= 0 && pos < WorkSpace.imageBitmaps.length) {

			if (WorkSpace.imageUris[pos] != null) {

				editImage(WorkSpace.imageUris[pos],pos);

			}

		}
	}

	/**
	 * Gallery and camera pick handlers pass the tagged slot on without a bounds check.
	 */
	public void onPopupGallery(View View) {
		linearLayoutMenuPad.setVisibility(View.GONE);

		int pos = (Integer) linearLayoutMenuPad.getTag();
		onGalleryPickClick(pos);
	}

	public void onPopupCamera(View View) {
		linearLayoutMenuPad.setVisibility(View.GONE);

		int pos = (Integer) linearLayoutMenuPad.getTag();
		onCameraPickClick(pos);
	}

	/**
	 * Switches the pad to its pick row; the position is not used here, and callers set the tag.
	 */
	public void onRequestImage(int position) {
		linearLayoutMenuPad.setVisibility(View.VISIBLE);
		linearLayoutMenuPadPick.setVisibility(View.VISIBLE);
		linearLayoutMenuPadEdit.setVisibility(View.GONE);

	}

	/**
	 * Called for a slot that already has an image: shows the edit/delete row and places the pad
	 * near the tap point.
	 */
	@Override
	public void onRequestPopupMenu(int position, Point pos) {
		// Show edit-delete popupmenu
		linearLayoutMenuPad.setVisibility(View.VISIBLE);
		linearLayoutMenuPadPick.setVisibility(View.GONE);
		linearLayoutMenuPadEdit.setVisibility(View.VISIBLE);
	
		linearLayoutMenuPad.setTag(position);
		
		showPopUpLayoutAtPosition(position, pos);
	}

	/**
	 * Called for an empty slot: shows the pick row at the tap point.
	 */
	@Override
	public void onPickPopupMenu(int position, Point pos) {
		onRequestImage(position);

		linearLayoutMenuPad.setTag(position);

		showPopUpLayoutAtPosition(position, pos);
	}

	/**
	 * Places the pad with margins inside its RelativeLayout parent, using the measured size of the
	 * pad and the work layer's position on screen.
	 */
	public void showPopUpLayoutAtPosition(int position, Point pos) {

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		int popupW = linearLayoutMenuPad.getMeasuredWidth();
		int popupH = linearLayoutMenuPad.getMeasuredHeight();

		// As the measured width is not negative, this is the tap x minus half the pad width, which
		// centres the pad on the tap. Example: work layer left 40, tap x 400, pad width 200 gives
		// left 340.
		int left = Math.min(WorkSpace.workLayer.getLeft() + pos.x, WorkSpace.workLayer.getLeft() + pos.x - popupW / 2);
		// Keeps the top so the pad's full height still fits above the bottom of the screen.
		int top = Math.min(WorkSpace.workLayer.getTop() + pos.y, WorkSpace.screenHeight - popupH);

		int right = 0;
		int bottom = 0;

		// If the pad would run past the work layer's right edge, it is anchored to the parent's
		// right side and the overflow goes into the right margin instead.
		if (left + popupW > WorkSpace.workLayer.getLeft() + WorkSpace.workLayer.getMeasuredWidth()) {
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

			right = (WorkSpace.workLayer.getLeft() + WorkSpace.workLayer.getMeasuredWidth()) - (left + popupW);
			left = 0;
		} else {
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
		}

		// Same for the bottom, using half the pad height: the pad is anchored to the parent's
		// bottom once its middle passes the work layer's bottom edge.
		if (top + popupH / 2 > WorkSpace.workLayer.getTop() + WorkSpace.workLayer.getMeasuredHeight()) {
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

			bottom = (WorkSpace.workLayer.getTop() + WorkSpace.workLayer.getMeasuredHeight()) - (top + popupH / 2);
			top = 0;
		} else {
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
		}

		lp.setMargins(left, top, right, bottom);
		linearLayoutMenuPad.setLayoutParams(lp);
	}

	/**
	 * Output of the most recent editImage call; only one edit result is tracked at a time.
	 */
	File targetFile;
	/**
	 * Set in onCreate from the memory class; chooses between full-size and work-area-sized
	 * decoding of picked images.
	 */
	boolean loadFullSizeImages = false;

	/**
	 * Request codes: 4096 + slot gallery pick, 8192 + slot camera, 16384 + slot editor, 32468
	 * purchase. Cancelled results are ignored because only RESULT_OK is handled. All codes stay
	 * below 65536, the limit FragmentActivity places on request codes.
	 */
	@Override
	public void onActivityResult(int requestCode, final int resultCode, final Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		if (resultCode == Activity.RESULT_OK) {

			// Purchase is tested first because 32468 is also at least 16384 and would otherwise
			// fall into the editor branch.
			if (requestCode == 32468) {

				intent.getIntExtra("RESPONSE_CODE", 0);
				String purchaseData = intent.getStringExtra("INAPP_PURCHASE_DATA");
				intent.getStringExtra("INAPP_DATA_SIGNATURE");

				if (resultCode == RESULT_OK) {
					try {
						// getString throws when productId is missing, which skips setting HAS_PRO,
						// so pro mode is turned on only for purchase data that has a product id.
						JSONObject jo = new JSONObject(purchaseData);
						jo.getString("productId");

						HAS_PRO = true;
						hideAddViews();

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else if (requestCode >= 16384) { // photoedited
				
				// Uri from the editor result, used only in the new-picture broadcasts; the image
				// itself is loaded from targetFile.
				Uri mImageUri = intent.getData();
		
				
				if(targetFile!=null){
					// Adds the edited file to the media index so the device gallery shows it.
					MediaScannerConnection.scanFile(this, new String[] { targetFile.getPath() }, new String[] { "image/jpeg" }, null);
					getApplicationContext().sendBroadcast(new Intent("android.hardware.action.NEW_PICTURE", mImageUri));
					getApplicationContext().sendBroadcast(new Intent("com.android.camera.NEW_PICTURE", mImageUri));
		
		
					// Example: request 16387 gives slot 3, and the slot's Uri becomes the edited
					// file so a later edit starts from it.
					final Uri targetedUri = Uri.fromFile(targetFile);
					final int index = requestCode - 16384;
					
					// Disk caching is off because the file was just written; both listener
					// callbacks return false so Glide still delivers the bitmap to the target
					// below.
					Glide.with(MainActivity.this).load(targetedUri).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).listener(new RequestListener<Uri, Bitmap>() {
						@Override
						public boolean onException(Exception e, Uri model, Target<Bitmap> target, boolean isFirstResource) {
							return false;
						}
		
						@Override
						public boolean onResourceReady(Bitmap resource, Uri model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
							return false;
						}
					}).into(new SimpleTarget<Bitmap>() {
						@Override
						public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> arg1) {
							WorkSpace.workLayer.setImageBitmap(bitmap, index);
							WorkSpace.imageUris[index] = targetedUri;
		
						}
					});
				}
			} else if (requestCode >= 8192 || requestCode >= 4096) {
				// 8192 + index: camera capture, 4096 + index: gallery pick

				int startIndex = requestCode >= 8192 ? 8192 : 4096;
				
				// The camera result uses the saved captureUri because the camera wrote to
				// EXTRA_OUTPUT; the gallery result carries its Uri in the intent. Example: 8195
				// gives slot 3 from the camera; 4097 gives slot 1 from the gallery.
				final Uri uri = requestCode >= 8192 ? captureUri : intent.getData();
				final int pos = requestCode - startIndex;
				
				if (uri != null) {
					

					// Full-size decode on high-memory devices; otherwise the branch below limits
					// decoding to the work area.
					if(loadFullSizeImages){
						
						Glide.with(MainActivity.this).load(uri).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).listener(new RequestListener<Uri, Bitmap>() {
							
							@Override
							public boolean onException(Exception e, Uri model, Target<Bitmap> target, boolean isFirstResource) {
								return false;
							}
							@Override
							public boolean onResourceReady(Bitmap resource, Uri model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
								return false;
							}
						}).into(new SimpleTarget<Bitmap>() {
							@Override
							public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> arg1) {
					
								WorkSpace.imageUris[pos] = uri;
								// A pick can arrive before any collage view exists, so the view
								// for the current grid number is built first.
								if (WorkSpace.workLayer == null) {
									applyGridNumber(WorkSpace._gridNumber);
								}
								WorkSpace.workLayer.setImageBitmap(bitmap, pos);
							}
						});
					
					}
					else{
						// Decodes at most WorkSpace.width x height, scaled with fitCenter so the
						// whole image fits without cropping.
						Glide.with(MainActivity.this).load(uri).asBitmap().override(WorkSpace.width, WorkSpace.height).diskCacheStrategy(DiskCacheStrategy.NONE).fitCenter().listener(new RequestListener<Uri, Bitmap>() {
							@Override
							public boolean onException(Exception e, Uri model, Target<Bitmap> target, boolean isFirstResource) {
								return false;
							}
				
							@Override
							public boolean onResourceReady(Bitmap resource, Uri model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
								return false;
							}
						}).into(new SimpleTarget<Bitmap>() {
							@Override
							public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> arg1) {
								WorkSpace.imageUris[pos] = uri;
								if (WorkSpace.workLayer == null) {
									applyGridNumber(WorkSpace._gridNumber);
								}
								WorkSpace.workLayer.setImageBitmap(bitmap, pos);
							}
						});
					}


				} else {
					// Reached when no Uri came back, for example a gallery result with no data.
					Toast toast = Toast.makeText(getApplicationContext(), "Select image error, please check your SD card and try again!", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
				}

			}
		}
	}

	/**
	 * Writes either the bitmap (as JPEG at quality 100) or the raw jpegData to
	 * saveDirectory/filename and registers it in the media store. Returns the new row's Uri, or
	 * null if any step threw.
	 */
	private Uri addImageAsApplication(ContentResolver cr, String name, long date, String saveDirectory, String filename, Bitmap source, byte[] jpegData) {
		String path = saveDirectory + "/" + filename;

		// Save the image
		File dir = new File(saveDirectory);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		File file = new File(saveDirectory, filename);
		Uri uri = null;

		try {
			// createNewFile returns false when the file already exists; then nothing is written,
			// but the media store row is still inserted for that path.
			if (file.createNewFile()) {

				FileOutputStream out = new FileOutputStream(file);
				try {
					if (source != null) {
						source.compress(Bitmap.CompressFormat.JPEG, 100, out);
					} else {
						out.write(jpegData);
					}
				} finally {
					if (out != null) {
						try {
							out.close();
						} catch (Throwable t) {
						}
					}
				}
			}

			// Title, display name, date taken, MIME type and file path describe the saved JPEG to
			// the media store.
			ContentValues values = new ContentValues(7);
			values.put(MediaStore.Images.Media.TITLE, name);
			values.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
			values.put(MediaStore.Images.Media.DATE_TAKEN, date);
			values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
			values.put(MediaStore.Images.Media.DATA, path);

			uri = cr.insert(IMAGE_URI, values);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return uri;
	}

	/**
	 * Only captureUri is kept; see its restore in onCreate.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("captureUri", captureUri);
	}

	/**
	 * Creates an empty media store row first and asks the camera to write into it, so the photo
	 * lands in the shared image collection. Request code 8192 + slot routes the result.
	 */
	public void onCameraPickClick(int position) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, "img_" + System.currentTimeMillis() + ".jpg");

		captureUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
		startActivityForResult(intent, position + 8192);
	}

	/**
	 * Request code 4096 + slot; the chosen image's Uri arrives as the result data.
	 */
	public void onGalleryPickClick(int position) {
		Intent intent = new Intent();
		intent.setData(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setAction(Intent.ACTION_PICK);
		startActivityForResult(intent, position + 4096);
	}

	/**
	 * Nulls every cached bitmap and then resets the grid on the work layer to redraw it; the image
	 * Uris are kept.
	 */
	public void onButtonGridClear(View View) {
		for (int i = 0; i < WorkSpace.imageBitmaps.length; i++) {
			WorkSpace.imageBitmaps[i] = null;
		}
		WorkSpace.workLayer.setGridNumber(WorkSpace._gridNumber);
		if (WorkSpace.currentView != null) {
			GridFragment f = (GridFragment) WorkSpace.currentView;
		}

	}

	/**
	 * Does nothing unless the main page is showing. This version adds the grid fragment to the
	 * back stack; onButtonGridNoBackStack does not.
	 */
	public void onButtonGrid(View View) {
		if (WorkSpace.currentView == null) {
			linearLayoutMenuPad.setVisibility(View.GONE);
			linearLayoutMainBottom.setVisibility(View.INVISIBLE);
			fragment_continer.setVisibility(View.VISIBLE);

			GridFragment f;
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment_continer, f = new GridFragment()).addToBackStack("").commit();
			WorkSpace.currentView = f;
			// Runs the commit at once so the fragment exists before the menu is rebuilt for it.
			getSupportFragmentManager().executePendingTransactions();
			WorkSpace.resetAllStickerActive();
			invalidateOptionsMenu();
		}
	}

	/**
	 * Used from onBackPressed, where a back-stack entry would make the next back press return to
	 * the page being left.
	 */
	public void onButtonGridNoBackStack() {
		if (WorkSpace.currentView == null) {
			linearLayoutMenuPad.setVisibility(View.GONE);
			linearLayoutMainBottom.setVisibility(View.INVISIBLE);
			fragment_continer.setVisibility(View.VISIBLE);
			GridFragment f;
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment_continer, f = new GridFragment()).commit();
			WorkSpace.currentView = f;
			getSupportFragmentManager().executePendingTransactions();
			WorkSpace.resetAllStickerActive();
			invalidateOptionsMenu();
		}
	}

	/**
	 * Stores the grid number and makes workLayer a view of the matching kind: complex for 256 and
	 * above, simple below. A matching existing view is only re-gridded, which keeps its images;
	 * otherwise it is replaced and the saved style (corner radius, background, border) and the
	 * sticker layer are reapplied.
	 */
	void applyGridNumber(int gridNumber) {
		WorkSpace._gridNumber = gridNumber;

		// Keeps the view only when its kind matches the number; for example, going from grid 5 to
		// grid 300 replaces a simple view with a complex one.
		RelativeLayout layoutMainWork = (RelativeLayout) findViewById(R.id.relativeLayoutMainWork);
		// Grid numbers from 256 use the complex view, lower ones the simple view
		if (WorkSpace.workLayer != null
				&& (WorkSpace._gridNumber >= 256 || WorkSpace.workLayer instanceof CollageImagesViewSimple)
				&& (WorkSpace._gridNumber < 256 || WorkSpace.workLayer instanceof CollageImagesViewComplex)) {
			WorkSpace.workLayer.setGridNumber(WorkSpace._gridNumber);
		} else {
			if (WorkSpace.workLayer != null) {
				// The sticker layer is a child of the old view, so it is detached first to be
				// re-added to the new one below.
				if (WorkSpace.layerStickers != null) {
					WorkSpace.workLayer.removeView(WorkSpace.layerStickers);
				}
				layoutMainWork.removeView(WorkSpace.workLayer);
			}

			// Complex grids run from 256 to 319; simple grids from 0 to 62, the same ranges
			// onButtonRandom produces.
			if (WorkSpace._gridNumber >= 256) {
				assert (WorkSpace._gridNumber - 256 < 64);
				WorkSpace.workLayer = new CollageImagesViewComplex(this);
			} else {
				assert (WorkSpace._gridNumber < 63);
				WorkSpace.workLayer = new CollageImagesViewSimple(this);
			}

			// Centred at the current work size, which the style screen can change.
			RelativeLayout.LayoutParams lpImage = new RelativeLayout.LayoutParams(WorkSpace.width, WorkSpace.height);
			lpImage.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			WorkSpace.workLayer.setLayoutParams(lpImage);
			layoutMainWork.addView(WorkSpace.workLayer);

			WorkSpace.workLayer.setGridNumber(WorkSpace._gridNumber);
			WorkSpace.workLayer.setCornerRadious(WorkSpace.cornerRadius);
			// A background colour takes priority; the background image applies only when no colour
			// index is set.
			if (WorkSpace.bgColorNum >= 0) {
				WorkSpace.workLayer.setCustomBackgroundColorId(WorkSpace.bgColorNum);
			} else if (WorkSpace.bgImageNum >= 0) {
				WorkSpace.workLayer.setCustomBackgroundImageId(WorkSpace.bgImageNum);
			}

			WorkSpace.workLayer.setCustomBorderId(WorkSpace.borderImageNum);

			if (WorkSpace.layerStickers != null) {
				WorkSpace.workLayer.addView(WorkSpace.layerStickers);
			}
		}

		// Created once and kept across view swaps, sized like the work area.
		if (WorkSpace.layerStickers == null) {
			WorkSpace.layerStickers = new RelativeLayout(this);
			RelativeLayout.LayoutParams lpStickers = new RelativeLayout.LayoutParams(WorkSpace.width, WorkSpace.height);
			lpStickers.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			WorkSpace.layerStickers.setLayoutParams(lpStickers);
			WorkSpace.workLayer.addView(WorkSpace.layerStickers);
		}

		// Keeps stickers drawn above the collage images.
		WorkSpace.layerStickers.bringToFront();
	}

	/**
	 * Grid buttons carry their grid number as an Integer tag.
	 */
	public void onButtonGridItem(View View) {
		int gridNumber = (Integer) ((ImageButton) View).getTag();
		System.out.println("MainActivity :: onButtonGridItem : " + gridNumber);

		applyGridNumber(gridNumber);

		gotoMainPage();
	}

	/**
	 * Same as the button version, for callers that pass the number directly; it also resets the
	 * title.
	 */
	public void onButtonGridItem(int gridNumber) {

		applyGridNumber(gridNumber);

		setCustomTitle(getString(R.string.app_title));
		gotoMainPage();
	}

	/**
	 * Picks simple or complex with equal chance: (int)(random*100000) % 63 gives 0 to 62, and 256
	 * + that value % 64 gives 256 to 319. Only acts on the main page.
	 */
	public void onButtonRandom(View View) {

		if (WorkSpace.currentView == null) {
			if (Math.random() < 0.5) {
				applyGridNumber((int) (Math.random() * 100000) % 63);
			} else {
				applyGridNumber(256 + (int) (Math.random() * 100000) % 64);
			}

			linearLayoutMenuPad.setVisibility(View.GONE);
		}

	}

	/**
	 * Resets line thickness, shadow, corners, background, border, ratio and size, removes all
	 * stickers and empties every slot; needs workLayer and layerStickers to exist.
	 */
	public void clearAllEffects() {

		WorkSpace.workLayer.setLineThickness(0.02f);
		WorkSpace.workLayer.setShadowSize(0.0f);

		WorkSpace.workLayer.setCornerRadious(0);
		WorkSpace.workLayer.setCustomBackgroundColorId(0);
		WorkSpace.workLayer.setCustomBorderId(-1);

		WorkSpace.selectedRatio = 0;

		WorkSpace.workLayer.setSize(WorkSpace.maxWorkWidhtHeight, WorkSpace.maxWorkWidhtHeight);

		WorkSpace.layerStickers.removeAllViews();

		for (int i = 0; i < WorkSpace.imageBitmaps.length; i++) {
			WorkSpace.workLayer.setImageBitmap(null, i);
			WorkSpace.imageUris[i] = null;
		}

	}
	
	/**
	 * File.delete removes the Temp entry only if it is a file or an empty directory; the outcome
	 * is only logged.
	 */
	public void deleteAllTempFiles()
	{
		try
		{
			
			File file=new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),"Temp");
			if (file.delete())
			{
				Log.i("MainActivity", "deleteAllTempFiles: Deleted");
			}
			else
			{
				 Log.i("MainActivity", "deleteAllTempFiles: Not Deleted");
			}
			
		}
		catch (Exception e)
		{
		 e.printStackTrace();
		}
	
		
	}

	/**
	 * Saves only from the main page: clears sticker selection, renders the collage, writes it as a
	 * timestamped JPEG in the save folder, and opens the gallery screen on success.
	 */
	public void onButtonSave(View View) {
		
		deleteAllTempFiles();
		
		if (WorkSpace.currentView == null) {
			linearLayoutMenuPad.setVisibility(View.GONE);

			WorkSpace.resetAllStickerActive();

			// Renders the collage at 1024x1024 for the saved file.
			Bitmap newBitmap = WorkSpace.workLayer.getContentBitmap2(1024,1024);

			long dateTaken = System.currentTimeMillis();
			// The same string is used as media title and file name, following the pattern
			// yyyy-MM-dd_kk.mm.ss plus .jpg.
			String title = DateFormat.format("yyyy-MM-dd_kk.mm.ss", dateTaken).toString() + ".jpg";
			String filename = title;

			Uri uri = addImageAsApplication(getContentResolver(), title, dateTaken, IMAGE_SAVE_PATH, filename, newBitmap, null);

			// Safe to recycle here because addImageAsApplication has already compressed it to
			// disk.
			if (newBitmap != null) {
				newBitmap.recycle();
			}
			// The file's presence is the success test, since addImageAsApplication reports failure
			// only through a null Uri.
			if (!new File(IMAGE_SAVE_PATH, filename).exists()) {
				Toast toast = Toast.makeText(getApplicationContext(), "Save image error, please check your SD card and try again!", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
				toast.show();
				return;
			}

			// Notify image adding
			Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			// Asks the media scanner to index the new file using the inserted Uri.
			mediaScanIntent.setData(uri);
			getApplicationContext().sendBroadcast(mediaScanIntent);
			
			// With fromSave set by the save menu item, the next back press from the gallery goes
			// straight back to the editor.
			onButtonGallery();

		}
	}

	/**
	 * Opens the gallery with a named back-stack entry; unlike the other buttons it does not
	 * require the main page.
	 */
	public void onButtonGallery() {
		linearLayoutMenuPad.setVisibility(View.GONE);
		linearLayoutMainBottom.setVisibility(View.INVISIBLE);
		fragment_continer.setVisibility(View.VISIBLE);

		FragmentGallery f;
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_continer, f = new FragmentGallery()).addToBackStack("galleryfragment").commit();
		WorkSpace.currentView = f;
		getSupportFragmentManager().executePendingTransactions();
		WorkSpace.resetAllStickerActive();
		invalidateOptionsMenu();
	}

	/**
	 * Checked in order: open pop-up pad, a tool screen or a gallery reached by saving, the gallery
	 * otherwise, the main page, the help overlay, the grid screen with history, and finally the
	 * rate/exit path.
	 */
	public void onBackPressed() {
		if (linearLayoutMenuPad.getVisibility() == View.VISIBLE) {
			linearLayoutMenuPad.setVisibility(View.GONE);
		} else if (WorkSpace.currentView != null && !(WorkSpace.currentView instanceof GridFragment) && !(WorkSpace.currentView instanceof FragmentGallery)
				|| (WorkSpace.currentView != null && WorkSpace.currentView instanceof FragmentGallery && fromSave)) {
			// Cleared so that only the first back press after a save skips the grid screen.
			fromSave = false;
			gotoMainPage();
		} else if (WorkSpace.currentView != null && WorkSpace.currentView instanceof FragmentGallery) {
			super.onBackPressed();
			// Cleared before onButtonGridNoBackStack, which acts only when currentView is null.
			WorkSpace.currentView = null;
			onButtonGridNoBackStack();
		} else if (WorkSpace.currentView == null) {
			// Back from the main page returns to grid selection and may show an interstitial.
			onButtonGridNoBackStack();
			showInterstetial();
		} else if (helpContainer.getVisibility()==View.VISIBLE){
			closeHelp(helpContainer);
			
		} else if (getSupportFragmentManager().getBackStackEntryCount() > 0 && WorkSpace.currentView instanceof GridFragment) {
			gotoMainPage();
		} else {
			showRate();

		}

	}

	/**
	 * Returns to the bare editing page: removes the open fragment, pops the back stack, runs both
	 * at once, then empties and hides the container and shows the bottom bar.
	 */
	public void gotoMainPage() {
		WorkSpace.resetAllStickerActive();

		if (WorkSpace.currentView != null) {
			getSupportFragmentManager().beginTransaction().remove(WorkSpace.currentView).commit();
		}
		WorkSpace.currentView = null;
		// Popping after removal also drops entries left by onButtonGrid or onButtonGallery.
		getSupportFragmentManager().popBackStack();
		getSupportFragmentManager().executePendingTransactions();
		fragment_continer.removeAllViews();
		fragment_continer.setVisibility(View.GONE);
		linearLayoutMainBottom.setVisibility(View.VISIBLE);
		linearLayoutMenuPad.setVisibility(View.GONE);

		invalidateOptionsMenu();
	}

	/**
	 * Clearing the current sticker view means the text screen opens with no sticker view selected.
	 */
	public void onButtonText(View View) {
		if (WorkSpace.currentView == null) {

			WorkSpace.currentStickerImageView = null;

			openTextFragment();
		}
	}

	/**
	 * Unlike the other tool screens, sticker selection is not reset here.
	 */
	public void openTextFragment() {
		linearLayoutMenuPad.setVisibility(View.GONE);
		linearLayoutMainBottom.setVisibility(View.INVISIBLE);
		fragment_continer.setVisibility(View.VISIBLE);

		TextFragment f2;
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_continer, f2 = new TextFragment()).commit();
		WorkSpace.currentView = f2;
		getSupportFragmentManager().executePendingTransactions();
		invalidateOptionsMenu();
	}

	/**
	 * The OK and back buttons of the tool screens all return to the editing page.
	 */
	public void onButtonStickerOK(View View) {
		gotoMainPage();
	}

	public void onButtonStyleOK(View View) {
		gotoMainPage();
	}

	public void onButtonTextOK(View View) {
		gotoMainPage();
	}

	public void onButtonTextBack(View View) {

		gotoMainPage();

	}

	/**
	 * Like onButtonStyle: opens the tool screen only from the main page, with no back-stack entry,
	 * and clears sticker selection.
	 */
	public void onButtonSticker(View View) {
		if (WorkSpace.currentView == null) {
			linearLayoutMenuPad.setVisibility(View.GONE);
			linearLayoutMainBottom.setVisibility(View.INVISIBLE);
			fragment_continer.setVisibility(View.VISIBLE);

			StickerFragment f;
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment_continer, f = new StickerFragment()).commit();

			WorkSpace.currentView = f;
			getSupportFragmentManager().executePendingTransactions();
			WorkSpace.resetAllStickerActive();
			invalidateOptionsMenu();
		}
	}

	public void onButtonStyle(View View) {
		if (WorkSpace.currentView == null) {
			linearLayoutMenuPad.setVisibility(View.GONE);
			linearLayoutMainBottom.setVisibility(View.INVISIBLE);
			fragment_continer.setVisibility(View.VISIBLE);

			StyleFragment f;
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment_continer, f = new StyleFragment()).commit();
			WorkSpace.currentView = f;
			getSupportFragmentManager().executePendingTransactions();
			WorkSpace.resetAllStickerActive();
			invalidateOptionsMenu();
		}
	}

	public void onButtonHelp(View View) {
	}

	public void onButtonHelpClose(View View) {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Tracks hardware keyboard state in WorkSpace; an undefined state leaves the flag as it
		// was.
		if (newConfig.keyboardHidden == Configuration.KEYBOARDHIDDEN_NO) {
			WorkSpace.isKeyBoard = true;
		} else if (newConfig.keyboardHidden == Configuration.KEYBOARDHIDDEN_YES) {
			WorkSpace.isKeyBoard = false;
		}

	}

	private static boolean isActive = false;

	/**
	 * True only when a running process with this package name is at foreground importance; a null
	 * process list counts as not foreground.
	 */
	@SuppressWarnings("deprecation")
	public boolean isAppOnForeground() {
		ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);

		String packageName = getApplicationContext().getPackageName();

		List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();

		if (appProcesses == null)
			return false;

		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	/**
	 * View fields are looked up here rather than in onCreate, so they are null until the first
	 * onStart.
	 */
	@Override
	protected void onStart() {
		super.onStart();

		fragment_continer = (FrameLayout) findViewById(R.id.fragment_continer);
		linearLayoutMainBottom = (LinearLayout) findViewById(R.id.linearLayoutMainBottom);
		linearLayoutMenuPad = (LinearLayout) findViewById(R.id.linearLayoutMenuPad);
		linearLayoutMenuPadPick = (LinearLayout) findViewById(R.id.linearLayoutMenuPadPick);
		linearLayoutMenuPadEdit = (LinearLayout) findViewById(R.id.linearLayoutMenuPadEdit);

		// The hide is posted rather than done at once, so the pad is laid out once while visible
		// and showPopUpLayoutAtPosition can read its measured size.
		linearLayoutMenuPad.post(new Runnable() {
			
			@Override
			public void run() {

				linearLayoutMenuPad.setVisibility(View.GONE);
			}
		});

	}

	@Override
	protected void onStop() {
		super.onStop();
		if (!isAppOnForeground()) {
			isActive = false;
		}

	}

	/**
	 * Opens the social page intent built by getOpenFacebookIntent.
	 */
	public static void likeApp(Activity a) {
		Intent sharingIntent = getOpenFacebookIntent(a);

		a.startActivity(sharingIntent);
	}

	/**
	 * getPackageInfo throws when the social app's package is not installed; in that case the web
	 * page is opened instead of the app link.
	 */
	public static Intent getOpenFacebookIntent(Context context) {

		Intent intent = null;
		try {
			context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000"));

		} catch (Exception e) {

			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplestudio"));
		}
		return intent;
	}

	MenuItem noAdsMenuItem;

	IInAppBillingService mService;

	/**
	 * Hides the ad container and the no-ads menu item, then removes the root's ABOVE rule and
	 * zeroes the work area's bottom margin so the layout takes the freed space.
	 */
	public void hideAddViews() {
		findViewById(R.id.ad_container).setVisibility(View.GONE);

		if (noAdsMenuItem != null) {
			noAdsMenuItem.setVisible(false);
		}

		View rootLayout = findViewById(R.id.relativeLayoutRoot);
		((RelativeLayout.LayoutParams) rootLayout.getLayoutParams()).addRule(RelativeLayout.ABOVE, 0);
		View relativeLayoutMainWorkContainer = findViewById(R.id.relativeLayoutMainWorkContainer);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) relativeLayoutMainWorkContainer.getLayoutParams();

		params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, 0);
	}

	
	/**
	 * Product id both looked up in owned purchases and sent in the buy request.
	 */
	static String proPackageId = "pro_package";
	
	/**
	 * Reads owned in-app items from billing API version 3 and sets HAS_PRO if the pro product is
	 * among them; does nothing until mService is connected.
	 */
	public void queryPruchases() {
		ArrayList<String> skuList = new ArrayList<String>();
		skuList.add(proPackageId);

		Bundle querySkus = new Bundle();
		querySkus.putStringArrayList("ITEM_ID_LIST", skuList);

		try {
			if (mService != null) {
				Bundle ownedItems = mService.getPurchases(3, getPackageName(), "inapp", null);

				int response = ownedItems.getInt("RESPONSE_CODE");
				// Response code 0 means success; on any other code HAS_PRO is left as it was.
				if (response == 0) {
					ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");

					for (int i = 0; i < ownedSkus.size(); ++i) {
						String sku = ownedSkus.get(i);

						if (sku.equals(proPackageId)) {
							HAS_PRO = true;
							
						}
					}

				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Binds to the Play Store billing service; setPackage limits the bind to that package.
	 */
	public void setupIabService() {
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Purchases are checked as soon as the service connects so ads can be hidden for owners; on
	 * disconnect mService is cleared and buyPro cannot run.
	 */
	ServiceConnection mServiceConn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mService = IInAppBillingService.Stub.asInterface(service);
			queryPruchases();

			if (HAS_PRO) {
				hideAddViews();
			}
		}
	};

	/**
	 * On the first exit, shows the rate pop-up once (the counter is stored before showing); later
	 * exits finish straight away. One button resets the interstitial and finishes; the other shows
	 * an interstitial for non-pro, non-promo users, or finishes for pro users.
	 */
	public void showRate() {
		if (PreferenceManager.getDefaultSharedPreferences(this).getInt("show_rate_counter", 0) < 1) {

			PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("show_rate_counter", 1).commit();
			com.galberen.Utils.ShowRatePopUp(this,

					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!HAS_PRO && AdmobLoaderManager.getInstance() != null) {
								AdmobLoaderManager.getInstance().ResetInterstetial();
							}

							finish();
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!HAS_PRO && AdmobLoaderManager.getInstance() != null && !AppPromoManager.getInstance().hasPromo()) {
								AdmobLoaderManager.getInstance().SetInterstetial();

								AdmobLoaderManager.getInstance().ShowInterstetial();
							} else if (HAS_PRO) {
								finish();
							}

						}
					});
		} else {
			finish();
		}

	}

	/**
	 * Interstitials are shown only to non-pro users without a promo, and only after the rate
	 * pop-up has been shown once.
	 */
	public void showInterstetial() {
		if (!HAS_PRO && AdmobLoaderManager.getInstance() != null && !AppPromoManager.getInstance().hasPromo()) {
			if (PreferenceManager.getDefaultSharedPreferences(this).getInt("show_rate_counter", 0) > 0) {

				if (AdmobLoaderManager.getInstance().ShowInterstetial()) {
					return;
				}

			}
		}
	}

	/**
	 * Set by the save menu item; fromSave is read and cleared in onBackPressed.
	 */
	boolean hasSaved = false;
	boolean fromSave = false;

	/**
	 * Needs the billing service connected (mService set). A returned PendingIntent starts the
	 * purchase flow with code 32468; onActivityResult handles the result.
	 */
	public void buyPro(View v) {
		try {
			Bundle buyIntentBundle = mService.getBuyIntent(3, getPackageName(), proPackageId, "inapp", "wawadasdWAdasgkasflskalfdkasdfasg!12313");
			PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");

			if (pendingIntent != null) {
				startIntentSenderForResult(pendingIntent.getIntentSender(), 32468, new Intent(), 0, 0, 0);

			} else {
				Toast.makeText(getApplicationContext(), "Failed to contact google play!", Toast.LENGTH_SHORT).show();

			}
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (IntentSender.SendIntentException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Every item reports handled by returning true, including unknown ids.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch (item.getItemId()) {
			 
			case R.id.like:
				likeApp(this);
				break;
			case R.id.action_sticker_ok:
				onButtonStickerOK(null);
				break;
			case R.id.gallery:
				onButtonGallery();
				break;
			case R.id.action_save:
				hasSaved = true;
				fromSave = true;
	
				onButtonSave(null);
	
				break;
			// Safe to cast because the text menu is inflated only while a TextFragment is current.
			case R.id.action_text_ok:
				((TextFragment) WorkSpace.currentView).onOkButton(null);
				break;
			case R.id.action_style_ok:
				onButtonStyleOK(null);
				break;
			case R.id.noads:
				buyPro(null);
				break;
			case R.id.action_clear:
	
				// Clearing asks for confirmation first; only the positive button resets the
				// collage and logs the action.
				new AlertDialog.Builder(this).setTitle(R.string.clear_dialog_title).setMessage(R.string.clear_dialog_message).setPositiveButton(R.string.clear_dialog_yes, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						clearAllEffects();
						Utils.trackOpen(getApplicationContext(), "Clear");
					}
				}).setNegativeButton(R.string.clear_dialog_no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				}).create().show();
	
				break;
			case R.id.action_grid_clear:
				onButtonGridClear(null);
				break;
			// Gallery actions check the current screen before casting, since these items can be
			// chosen only from the gallery menu.
			case R.id.gallery_delete:
				
				if(WorkSpace.currentView instanceof FragmentGallery){
					((FragmentGallery) WorkSpace.currentView).showDeletePopUp();
				}
				
				return true;
			case R.id.gallery_share:
				if(WorkSpace.currentView instanceof FragmentGallery){
					((FragmentGallery) WorkSpace.currentView).onShareClick();	
				}
				
				return true;
			
	
		}

		return true;
	}

	
	/**
	 * Hides the help overlay and rebuilds the menu, which stays empty while help is showing.
	 */
	public void closeHelp(View helpContainer2) {
		helpContainer2.setVisibility(View.GONE);
		invalidateOptionsMenu();
	}

	/**
	 * Help overlay view, set in onCreate before setupHelp and the first menu build.
	 */
	private View helpContainer;
}
