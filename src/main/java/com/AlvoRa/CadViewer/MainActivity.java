/*
 * Runs the single screen of a CAD viewer: a native OpenGL view, a right-side drawer of tool
 * buttons, a model library grid, a web panel and an about dialog. The library lives in three
 * stores: the SQLite helper db, libraryModels and imageItems. The grid shows a reversed copy of
 * imageItems, so grid positions are mapped back with size - position - 1. A load goes from
 * LoadModel to a Starter posted on the UI queue, then to the LongOperation task calling the native
 * loader, then to afterLoad, which records new models. The static isLoading and isDrawFramePaused
 * flags are set when a load starts and cleared on each of its exit paths.
 */
package com.AlvoRa.CadViewer;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.AlvoRa.ApplicationsList.ApplicationsListActivity;
import com.AlvoRa.BackgroundImageGallery.AlbumStorageDirFactory;
import com.AlvoRa.BackgroundImageGallery.BaseAlbumDirFactory;
import com.AlvoRa.BackgroundImageGallery.FroyoAlbumDirFactory;
import com.AlvoRa.Library.GridViewAdapter;
import com.AlvoRa.Library.ImageItem;
import com.AlvoRa.Library.Model;
import com.AlvoRa.Library.MySQLiteHelper;
import com.AlvoRa.NativeLib.osgNativeLib;
import com.AlvoRa.AlvoRaAndroidCommunicatorSDK.IUrlNotification;
import com.AlvoRa.AlvoRaAndroidCommunicatorSDK.TemplateManager;
import com.AlvoRa.Tutorial.ScreenSlidePagerActivity;
import com.AlvoRa.opengl.AlvoRaGLRenderer;
import com.AlvoRa.opengl.AlvoRaGLSurfaceView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Receives touches from the GL view through onTouch, and URL requests from TemplateManager through
 * UrlActionNotified; both get this instance in onCreate and initApp.
 */
@SuppressLint("NewApi")
public class MainActivity extends Activity implements OnTouchListener,
		IUrlNotification {

	/**
	 * Set to the activity in onCreate. The static methods DeleteModel, loadModelStatic,
	 * startLoadModelStatic and UpdateLibrary use it, casting it to MainActivity where they need
	 * instance methods.
	 */
	static Context context;
	private WebView webView;
	private DrawerLayout mDrawerLayout;
	private GestureDetector mGestureDetector;
	private boolean mHideTemplate;
	TouchManager touchManager = new TouchManager(5);

	private AnimationDrawable loadingViewAnim = null;
	private TextView loadigText = null;
	private ImageView loadigIcon = null;
	private LinearLayout loadingLayout = null;

	/**
	 * Last URL passed to setWebView. UrlActionNotified skips reloading when the same URL (ignoring
	 * case) arrives again, and the open-browser button opens it.
	 */
	private String latestUrl = "";
	/**
	 * True when latestUrl is a local file path, in which case the open-browser button does
	 * nothing.
	 */
	private boolean isLocalPath = false;

	ScrollView mainLayout;
	ImageView rightButton;

	LinearLayout WebViewLayout;
	Button closeWebViewButton;
	Button openBrowserButton;
	ProgressDialog progressDialog;

	LinearLayout aboutLayout;
	Button aboutButton;
	Button aboutCloseButton;
	ImageButton aboutShareButton;
	ImageButton aboutTutorialButton;
	ImageButton aboutHelpButton;
	ImageButton aboutAlvoRaButton;
	ImageButton aboutFaceBookButton;

	/**
	 * Parallel to imageItems: the same index names the same model in both, because every add and
	 * remove in this class touches both lists together.
	 */
	public static List<Model> libraryModels;

	RelativeLayout libraryLayOut;
	Button libraryButton;
	Button libraryCloseButton;
	Button libraryAddButton;

	/**
	 * Static because the static DeleteModel shows it.
	 */
	private static LinearLayout deleteModelLayOut = null;
	static TextView deleteItemMessage;
	Button deleteModelYes;
	Button deleteModelNo;
	/**
	 * An index into libraryModels, not a grid position. DeleteModel sets it and the delete
	 * confirmation reads it; it stays -1 until a delete is requested.
	 */
	static int selectedItemFromLib = -1;

	Button cameraBGButton;
	Button photoBGButton;

	Button navButton;
	Button templateButton;

	/**
	 * Request codes that onActivityResult switches on, to tell a picked gallery image from a
	 * camera shot.
	 */
	final int GALLERY_IMAGE_ACTION = 10;
	final int CAMERA_IMAGE_ACTION = 11;

	private AlvoRaGLSurfaceView mGLView;
	/**
	 * File the camera writes to. It is set before the camera starts and set back to null after its
	 * result is handled, so a null here makes onActivityResult ignore the shot.
	 */
	static String mCurrentPhotoPath;
	private final static String JPEG_FILE_PREFIX = "IMG_";
	private final static String JPEG_FILE_SUFFIX = ".jpg";

	/**
	 * Chosen by SDK level in initApp and used by getAlbumDir.
	 */
	private AlbumStorageDirFactory mAlbumStorageDirFactory = null;

	/**
	 * Preferences file that holds the first-run flag read in onCreate.
	 */
	final String PREFS_NAME = "AlvoRaPreferences";
	public static MySQLiteHelper db;

	private static Sample[] mSamples;

	/**
	 * Static so UpdateLibrary can rebuild the adapter; set the first time openLibarary runs.
	 */
	private static GridView gridView;
	private static GridViewAdapter customGridAdapter;
	/**
	 * Ends with '/' because names are appended directly, as in alvoRaDir + name + ".zim".
	 */
	static String alvoRaDir = "/mnt/sdcard/AlvoRaCadViewer/";
	/**
	 * Preview bitmaps with names, index for index with libraryModels; getData hands the grid a
	 * reversed copy.
	 */
	static ArrayList<ImageItem> imageItems;
	/**
	 * Static and shared. It is set when a load starts and cleared by afterLoad, the failed-load
	 * path and copyAssets.
	 */
	public static boolean isLoading = false;
	/**
	 * Path of the model being loaded. LoadModel sets it, and LongOperation and afterLoad read it.
	 */
	private String loadedFilePath;

	/**
	 * Result of the last native load; the failure branch in onPostExecute sets it back to true.
	 */
	boolean sucessfulLoad = true;
	Boolean isInternetPresent = false;
	/**
	 * Created in initDeclartionVariables and asked for connectivity before a remote URL is shown.
	 */
	ConnectionDetector connectionDetector;
	ImageView itemLibrary;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {

		// Set first, so the static helpers and the GL view built in initApp can use it.
		context = this;
		TemplateManager.UrlNotif = this;// set urlNotification object to be this
										// activity to get url actions.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// On versions before Jelly Bean the window is made fullscreen with the flags above.
		// hideNotificationBar, called from initApp, also hides the status bar through system UI
		// flags.
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to come before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);

		// initApp needs the inflated layout and creates db, which initialModelLibraryCash reads.
		// initDeclartionVariables must run before initListeners, which attaches handlers to the
		// views it looks up.
		initApp();

		initDeclartionVariables();

		initListeners();
		initialModelLibraryCash();

		// do this code for first time ...
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		// On the first run this shows the tutorial, copies the bundled sample files into the
		// library, and then stores false so later starts skip it. An exception before the commit
		// is only logged and leaves the flag unset, so the steps run again on the next launch.
		try {
			if (settings.getBoolean("alvoRa_my_first_time", true)) {
				// the app is being launched for first time, do something
				Log.d("Comments", "First time");
				/*
				 * this for the tutorial
				 */
				startActivity(new Intent(this, new Sample(
						"AlvoRa CAD Viewer tutorial",
						ScreenSlidePagerActivity.class).activityClass));
				/*
				 * end for tutorial
				 */
				copyAssets();
				// record the fact that the app has been started at least once
				settings.edit().putBoolean("alvoRa_my_first_time", false)
						.commit();
			}
		} catch (Exception e) {
			Log.d("AlvoRaCoreAssert",
					"Exception: somthing wrong in Shared Preferances !");
		}
		// When launched with a file URI the model loads straight away; otherwise the library grid
		// opens.
		if (getIntent().getDataString() != null) {
			String startupFileName = getIntent().getDataString().replace(
					"file:///storage/sdcard0", "/mnt/sdcard");
			File file = new File(startupFileName);
			startupFileName = file.getPath().replace("file:", "");
			Log.v("AlvoRaCoreAssert", "loaded model out isde: "
					+ startupFileName);

			LoadModel(startupFileName);
		} else
			openLibarary();

	}

	@Override
	protected void onStop() {

		super.onStop();
		Log.v("AlvoRaCoreAssert", "onStop");
		// Pauses the native frame loop while the activity is stopped; onRestart resumes it.
		AlvoRaGLRenderer.isDrawFramePaused = true;

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.v("AlvoRaCoreAssert", "OnRestart");
		AlvoRaGLRenderer.isDrawFramePaused = false;
	}

	/**
	 * Copies every file in the assets folder "Files" into the external AlvoRaCadViewer directory
	 * and registers each copied one as a library model with a bundled preview. The display name is
	 * the file name with .zim or .pdf removed. Ends by clearing isLoading and resuming drawing.
	 */
	private void copyAssets() {
		// Creates the app directory and its images subdirectory on external storage when they are
		// missing, before any copy.
		File dir = new File(Environment.getExternalStorageDirectory()
				+ File.separator + "AlvoRaCadViewer");

		if (!dir.isDirectory())
			dir.mkdirs();
		File nameDirectory = new File(Environment.getExternalStorageDirectory()
				+ File.separator + "AlvoRaCadViewer" + File.separator
				+ "images");
		if (!nameDirectory.isDirectory())
			nameDirectory.mkdirs();

		AssetManager assetManager = getAssets();
		String[] files = null;
		try {
			// Lists the names under the assets folder "Files"; each one is copied and registered
			// below.
			files = assetManager.list("Files");
		} catch (IOException e) {
			Log.e("tag", e.getMessage());
		}
		for (String filename : files) {
			InputStream in = null;
			OutputStream out = null;
			try {
				in = assetManager.open("Files/" + filename);
				// Writes to a fixed path string that is taken to be the same directory created
				// above.
				out = new FileOutputStream("/mnt/sdcard/AlvoRaCadViewer/"
						+ filename);
				copyFile(in, out);
				// Streams are closed and set to null inside the try, so the finally block only
				// closes them when a step failed.
				in.close();
				in = null;
				out.flush();
				out.close();
				out = null;
			} catch (Exception e) {
				Log.e("tag", e.getMessage());
				// A file that was not copied is not added to the library.
				continue;
			} finally {
				try {
					if (in != null)
						in.close();
					if (out != null)
						out.close();
				} catch (IOException e) {
				}
			}
			/*
			 * this for the Cad View Library
			 */
			String modelSmallName = null;
			// Example: "House.zim" gives the display name "House", which then matches a bundled
			// preview below.
			if (filename.contains(".zim"))
				modelSmallName = filename.replaceAll(".zim", "");
			if (filename.contains(".pdf"))
				modelSmallName = filename.replaceAll(".pdf", "");

			Model m = new Model(modelSmallName,
					"/mnt/sdcard/AlvoRaCadViewer/" + filename);
			// The row is stored before its preview is chosen. Only the six names listed get a
			// bundled preview image.
			db.addModel(m);
			InputStream is = null;
			if (modelSmallName.equalsIgnoreCase("The Shelves"))
				is = getResources().openRawResource(R.drawable.theshelvespreview);
			else if (modelSmallName.equalsIgnoreCase("Tutorial"))
				is = getResources().openRawResource(
						R.drawable.tutorial_preview);
			else if (modelSmallName.equalsIgnoreCase("Sailboat"))
				is = getResources().openRawResource(
						R.drawable.sailboat_preview);
			else if (modelSmallName.equalsIgnoreCase("House"))
				is = getResources().openRawResource(R.drawable.house_preview);
			else if (modelSmallName.equalsIgnoreCase("3D Manual"))
				is = getResources().openRawResource(R.drawable.d3dmanual_preview);
			else if (modelSmallName.equalsIgnoreCase("Phone"))
				is = getResources().openRawResource(R.drawable.phone_preview);

			Bitmap bitmap = BitmapFactory
					.decodeStream(new BufferedInputStream(is));
			// Added to imageItems and libraryModels together, keeping the two lists parallel.
			imageItems.add(new ImageItem(bitmap, m.getName()));
			libraryModels.add(m);
			/*
			 * end of this for Cad View Library
			 */
		}
		isLoading = false;
		AlvoRaGLRenderer.isDrawFramePaused = false;
	}

	private void copyFile(InputStream in, OutputStream out) throws IOException {
		// Copies in 1024-byte chunks until read returns -1. The caller closes both streams.
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}

	/**
	 * mHideTemplate is true while the user has switched templates off. Each press flips it and
	 * swaps the icon. openLibarary and closeLibraryLayOut hide and reshow templates only while it
	 * is false.
	 */
	private void templateButtonControl() {
		if (mHideTemplate) {
			mHideTemplate = !mHideTemplate;
			templateButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.template_button));
			TemplateManager.show();
		} else {
			mHideTemplate = !mHideTemplate;
			templateButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.temp_icons_off));
			TemplateManager.hide();
		}
	}

	/**
	 * Hides templates unless the user has switched them off, closes the drawer, shows the library,
	 * and rebuilds the grid adapter.
	 */
	private void openLibarary() {
		if (!mHideTemplate)
			TemplateManager.hide();
		closeSlider();
		libraryLayOut.setVisibility(View.VISIBLE);

		try {

			// prepare the imageItems array.

			Resources r = getResources();
			if (r != null) {
				gridView = (GridView) findViewById(R.id.gridView);
				// An adapter over an empty list is made first, so the grid still gets an adapter
				// if getData throws.
				ArrayList<ImageItem> imageEmpty = new ArrayList<ImageItem>();
				customGridAdapter = new GridViewAdapter(context,
						R.layout.row_grid, imageEmpty);
				try {
					customGridAdapter = new GridViewAdapter(context,
							R.layout.row_grid, getData());
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				gridView.setAdapter(customGridAdapter);
			}
		} catch (Exception e) {
			Log.e("AlvoRaCoreAssert", "File not found: " + e.toString());
		}
	}

	private void initApp() {

		// Album directory strategy chosen by SDK level: FroyoAlbumDirFactory from Froyo on,
		// BaseAlbumDirFactory before.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
			mAlbumStorageDirFactory = new FroyoAlbumDirFactory();
		else
			mAlbumStorageDirFactory = new BaseAlbumDirFactory();
		mHideTemplate = false;

		// create GLSurfaceView:
		ViewGroup container = (ViewGroup) findViewById(R.id.GLSurfaceViewLinearLayOut);
		// The GL view sends its touches to onTouch, which hands them to the view's renderer.
		mGLView = new AlvoRaGLSurfaceView(context);
		mGLView.setOnTouchListener(this);
		container.addView(mGLView);

		// create db:
		db = new MySQLiteHelper(this);
		// Adds the placeholder row (that name with an empty path) only when the db has none. The
		// grid shows it as the add-model tile.
		List<Model> allModels = db.getAllModels();
		boolean firstItemEcist = false;
		for (Model e : allModels) {
			if (e.getName().equalsIgnoreCase("AlvoRaAddModelToLibrary")
					&& e.getPath().equalsIgnoreCase(""))
				firstItemEcist = true;
		}
		if (!firstItemEcist) {
			db.addModel(new Model("AlvoRaAddModelToLibrary", ""));
		}

		/*
		 * hide notification bar
		 */
		hideNotificationBar();

		/*
		 * link windows to activiy
		 */
		RelativeLayout glSurfaceViewLayOut = (RelativeLayout) findViewById(R.id.GLSurfaceView);
		// Gives TemplateManager the layout to draw into and this activity as its context.
		TemplateManager.mainWindow = glSurfaceViewLayOut;
		TemplateManager.activeContext = this;
		ApplicationsListActivity.mainContext = context;

		// init the native renderer with the screen size
		initRenderer();

	}

	/**
	 * Passes the display size in pixels to the native init and setup. LoadModel calls this again
	 * to reset the camera before each load.
	 */
	private void initRenderer() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		int width = dm.widthPixels;
		int height = dm.heightPixels;

		osgNativeLib.init(width, height);
		osgNativeLib.setup(width, height);
	}

	@SuppressLint("NewApi")
	private void hideNotificationBar() {
		View decorView = getWindow().getDecorView();
		// Hides the status bar through the decor view, and also hides the action bar when there is
		// one.
		int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
		decorView.setSystemUiVisibility(uiOptions);
		ActionBar actionBar = getActionBar();
		if (actionBar != null)
			actionBar.hide();
	}

	private void initDeclartionVariables() {

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// 0xA0000000 is black with alpha 160 of 255, the dim shown behind the open drawer.
		// closeSlider makes it transparent and ActivateSlider restores it.
		mDrawerLayout.setScrimColor(0xA0000000);

		mainLayout = (ScrollView) findViewById(R.id.main_layout);
		Drawable rightSliderEffect = getResources().getDrawable(
				R.drawable.start_gray_6);
		mainLayout.setBackgroundDrawable(rightSliderEffect);

		loadingLayout = (LinearLayout) findViewById(R.id.LinearLayout1);
		loadingLayout.setVisibility(View.GONE);
		
		loadigText = (TextView) findViewById(R.id.textView111);
		loadigText.setVisibility(View.GONE);
		loadigIcon = (ImageView) findViewById(R.id.imageView111);
		loadigIcon.setVisibility(View.GONE);
		// The loading icon's background is an animation list. It is cast to AnimationDrawable so
		// LongOperation can start and stop it.
		loadigIcon.setBackgroundResource(R.anim.loading_animation);
		loadingViewAnim = (AnimationDrawable) loadigIcon.getBackground();

		/*
		 * initialize delete models from library
		 */
		deleteModelLayOut = (LinearLayout) findViewById(R.id.delete_model_full_layout);
		deleteModelLayOut.setVisibility(View.GONE);
		deleteItemMessage = (TextView) findViewById(R.id.delete_item_messaege);
		deleteModelNo = (Button) findViewById(R.id.delete_item_no);
		deleteModelYes = (Button) findViewById(R.id.delete_item_yes);

		// //////////////////////////////////////////////////////////////////
		// ////////// all action bars control///////////////////////////
		// ////////////////////////////////////////////////////////
		// WebView
		WebViewLayout = (LinearLayout) findViewById(R.id.html_layout);
		WebViewLayout.setVisibility(View.GONE);
		webView = (WebView) findViewById(R.id.webView);
		webView.setBackgroundColor(Color.TRANSPARENT);
		progressDialog = new ProgressDialog(this);
		connectionDetector = new ConnectionDetector(getApplicationContext());
		closeWebViewButton = (Button) findViewById(R.id.colseWebView);
		openBrowserButton = (Button) findViewById(R.id.openBrowser);

		// About
		aboutLayout = (LinearLayout) findViewById(R.id.about_layout);
		aboutLayout.setVisibility(View.GONE);
		aboutButton = (Button) findViewById(R.id.about);
		aboutButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.about_button));

		// Library
		libraryLayOut = (RelativeLayout) findViewById(R.id.library_layout);
		libraryLayOut.setVisibility(View.GONE);
		libraryButton = (Button) findViewById(R.id.library_button);
		libraryCloseButton = (Button) findViewById(R.id.close_gallery);
		libraryAddButton = (Button) findViewById(R.id.add);
		libraryButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.library_button));
		// The close button stays invisible until a model has loaded, so the library cannot be
		// dismissed over an empty view.
		libraryCloseButton.setVisibility(View.INVISIBLE);

		// File Menu
		// Camera
		cameraBGButton = (Button) findViewById(R.id.background_camera);
		photoBGButton = (Button) findViewById(R.id.background_photo);
		cameraBGButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.camer_button));
		photoBGButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.photo_button));

		// Navigation Manipulation
		navButton = (Button) findViewById(R.id.nav_mode);
		navButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.navigation_button));
		setSpinModeAtInitial();

		// Templates
		templateButton = (Button) findViewById(R.id.template_switch);
		templateButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.template_button));

		rightButton = (ImageView) findViewById(R.id.button_left);

	}

	/**
	 * Makes the navigation icon match the native spin mode; called at start and after each load.
	 */
	private void setSpinModeAtInitial() {
		if (osgNativeLib.isSpinModeEnabled()) {
			navButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.spin_mode_icon_off));
		} else {
			navButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.navigation_button));
		}
	}

	private void initListeners() {

		/*
		 * on click for sliding button
		 */

		findViewById(R.id.button_left).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						{
							// The arrow hides itself and opens the drawer. If the drawer content
							// is hidden because closeSlider has run, the drawer closes again and
							// the arrow comes back.
							rightButton.setVisibility(View.GONE);
							mDrawerLayout.openDrawer(Gravity.RIGHT);
							if (mainLayout.getChildAt(0).getVisibility() == View.GONE) {
								rightButton.setVisibility(View.GONE);
								mDrawerLayout.closeDrawers();
								rightButton.setVisibility(View.VISIBLE);
							}
						}
					}
				});

		mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

			@Override
			public void onDrawerStateChanged(int arg0) {
			}

			@Override
			public void onDrawerSlide(View arg0, float arg1) {
			}

			@Override
			public void onDrawerOpened(View arg0) {
				rightButton.setVisibility(View.GONE);
				// If the content is hidden, the drawer is closed after 500 ms. The sleep runs on a
				// new thread and the close is posted back to the UI thread.
				if (mainLayout.getChildAt(0).getVisibility() == View.GONE) {
					new Thread() {
						public void run() {
							SystemClock.sleep(500);
							MainActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									mDrawerLayout.closeDrawers();
								}
							});
						}
					}.start();
				}
			}

			@Override
			public void onDrawerClosed(View arg0) {
				// Keeps the arrow button visible whenever the drawer is shut.
				rightButton.setVisibility(View.VISIBLE);
			}
		});
		/*
		 * close delete menu click
		 */
		deleteModelNo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteModelLayOut.setVisibility(View.GONE);
			}
		});

		/*
		 * delete model action
		 */
		deleteModelYes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the row at selectedItemFromLib from a fresh db list. This relies on
				// db.getAllModels keeping the same order as libraryModels.
				List<Model> models = db.getAllModels();
				Model model = models.get(selectedItemFromLib);
				db.deleteModel(model);
				try {
					// Both lists are trimmed at the same index to stay parallel. An index error
					// here is logged and the grid is rebuilt anyway.
					imageItems.remove(selectedItemFromLib);
					libraryModels.remove(selectedItemFromLib);
					// The model's preview image is deleted only when its path names a regular
					// file.
					File imageToDelete = new File(model.getImagePath());
					if (imageToDelete.isFile()) {
						imageToDelete.delete();
					}
				} catch (Exception e) {
					Log.e("AlvoRa: ",
							"index in Arrays in MAinActivity error cus of IndexOutOfBounds"
									+ "Exception Exception");
				}
				UpdateLibrary();
				deleteModelLayOut.setVisibility(View.GONE);
			}
		});
		/*
		 * WebView on click close button
		 */
		closeWebViewButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				WebViewLayout.setVisibility(View.GONE);
				ActivateSlider();
			}
		});
		/*
		 * WebView on click open browser button
		 */
		openBrowserButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Does nothing for local pages. A remote page opens latestUrl in an outside viewer
				// through ACTION_VIEW.
				if (isLocalPath == false) {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(latestUrl));
					startActivity(i);
				}
			}
		});

		/*
		 * about button on click
		 */
		aboutButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				openAboutLayOut();
				closeSlider();
			}
		});

		/*
		 * libraryButton on click
		 */
		libraryButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				openLibarary();
			}
		});
		/*
		 * library close button on click
		 */
		libraryCloseButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Closing is refused while a load runs, because the load hides the library itself
				// when it ends.
				if (!isLoading) {
					closeLibraryLayOut();
					deleteModelLayOut.setVisibility(View.GONE);
				}
			}
		});

		/*
		 * library add button on click
		 */
		libraryAddButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (!isLoading) {
					deleteModelLayOut.setVisibility(View.GONE);
					AddModel();
				}
			}
		});

		/*
		 * camera background button button
		 */
		cameraBGButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Running closeSlider and then ActivateSlider shuts the drawer and leaves its
				// content ready for the next open.
				closeSlider();
				ActivateSlider();
				Intent takePictureIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				try {
					// If the file cannot be made, the camera still starts without EXTRA_OUTPUT,
					// and the null mCurrentPhotoPath makes onActivityResult skip the result.
					File f = setUpPhotoFile();
					mCurrentPhotoPath = f.getAbsolutePath();
					takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(f));
				} catch (IOException e) {
					e.printStackTrace();
					mCurrentPhotoPath = null;
				}
				startActivityForResult(takePictureIntent, CAMERA_IMAGE_ACTION);
			}
		});

		/*
		 * photo Background button
		 */
		photoBGButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				closeSlider();
				ActivateSlider();
				// Picks from the external image store; the result comes back under
				// GALLERY_IMAGE_ACTION.
				Intent galleryIntent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(galleryIntent, GALLERY_IMAGE_ACTION);
			}
		});

		/*
		 * navigation button button
		 */
		navButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Flips native spin mode and shows the matching icon: spin_mode_icon_off while
				// spin is on, navigation_button while it is off.
				if (osgNativeLib.isSpinModeEnabled()) {
					osgNativeLib.enableSpinMode(false);
					closeSlider();
					ActivateSlider();
					navButton.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.navigation_button));
				} else {
					osgNativeLib.enableSpinMode(true);
					closeSlider();
					ActivateSlider();
					navButton.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.spin_mode_icon_off));
				}
			}
		});

		/*
		 * template Button
		 */
		templateButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				templateButtonControl();
			}
		});

	}

	/**
	 * Loads libraryModels from the db and builds imageItems at the same indices. The placeholder
	 * and the six sample names get bundled images; other models use their own image file, or the
	 * logo when that file is missing.
	 */
	private void initialModelLibraryCash() {
		libraryModels = db.getAllModels();
		imageItems = new ArrayList<ImageItem>();
		for (int i = 0; i < libraryModels.size(); i++) {
			/*
			 * this for the Cad View Library
			 */
			// The placeholder row gets the plus icon and the bundled sample names get bundled
			// previews. Any other model uses the image at getImagePath, or the logo if that file
			// does not exist.
			if (libraryModels.get(i).getName()
					.equalsIgnoreCase("AlvoRaAddModelToLibrary")
					&& libraryModels.get(i).getPath().equalsIgnoreCase("")) {
				InputStream is = getResources().openRawResource(
						R.drawable.plus_icon2);
				Bitmap bitmap = BitmapFactory.decodeStream(new BufferedInputStream(
						is));
				imageItems.add(new ImageItem(bitmap,
						libraryModels.get(i).getName()));
			} else if (libraryModels.get(i).getName()
					.equalsIgnoreCase("The Shelves")) {
				InputStream is = getResources().openRawResource(
						R.drawable.theshelvespreview);
				Bitmap bitmap = BitmapFactory.decodeStream(new BufferedInputStream(
						is));
				imageItems.add(new ImageItem(bitmap,
						libraryModels.get(i).getName()));
			} else if (libraryModels.get(i).getName()
					.equalsIgnoreCase("Tutorial")) {
				InputStream is = getResources().openRawResource(
						R.drawable.tutorial_preview);
				Bitmap bitmap = BitmapFactory.decodeStream(new BufferedInputStream(
						is));
				imageItems.add(new ImageItem(bitmap,
						libraryModels.get(i).getName()));
			} else if (libraryModels.get(i).getName()
					.equalsIgnoreCase("Sailboat")) {
				InputStream is = getResources().openRawResource(
						R.drawable.sailboat_preview);
				Bitmap bitmap = BitmapFactory.decodeStream(new BufferedInputStream(
						is));
				imageItems.add(new ImageItem(bitmap,
						libraryModels.get(i).getName()));
			} else if (libraryModels.get(i).getName().equalsIgnoreCase("House")) {
				InputStream is = getResources().openRawResource(
						R.drawable.house_preview);
				Bitmap bitmap = BitmapFactory.decodeStream(new BufferedInputStream(
						is));
				imageItems.add(new ImageItem(bitmap,
						libraryModels.get(i).getName()));
			} else if (libraryModels.get(i).getName()
					.equalsIgnoreCase("3D Manual")) {
				InputStream is = getResources().openRawResource(
						R.drawable.d3dmanual_preview);
				Bitmap bitmap = BitmapFactory.decodeStream(new BufferedInputStream(
						is));
				imageItems.add(new ImageItem(bitmap,
						libraryModels.get(i).getName()));
			} else if (libraryModels.get(i).getName().equalsIgnoreCase("Phone")) {
				InputStream is = getResources().openRawResource(
						R.drawable.phone_preview);
				Bitmap bitmap = BitmapFactory.decodeStream(new BufferedInputStream(
						is));
				imageItems.add(new ImageItem(bitmap,
						libraryModels.get(i).getName()));
			} else {
				Bitmap bitmap = null;
				// getImagePath comes from Model. When no file exists there, the logo is used
				// below.
				File imgFile = new File(libraryModels.get(i).getImagePath());
				if (imgFile.exists()) {
					bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
				} else {

					InputStream is = getResources().openRawResource(
							R.drawable.alvora_logo1);
					bitmap = BitmapFactory.decodeStream(new BufferedInputStream(
							is));
				}
				imageItems.add(new ImageItem(bitmap,
						libraryModels.get(i).getName()));
			}
		}

	}

	/**
	 * Returns a reversed shallow copy, so the newest model shows first while imageItems keeps db
	 * order. Example: items [add, A, B] show as [B, A, add], so grid position 0 maps back to index
	 * 3 - 0 - 1 = 2.
	 */
	private static ArrayList<ImageItem> getData()
			throws java.io.FileNotFoundException {
		/*
		 * the next code cuz we want to reverse the order out put
		 */
		ArrayList<ImageItem> newImageItems = (ArrayList<ImageItem>) imageItems
				.clone();
		Collections.reverse(newImageItems);
		return newImageItems;
	}

	/*
	 * Slider menu control
	 */
	private void closeSlider() {
		// Puts the drawer in its passive state: closed, no dim, content hidden and the arrow
		// background fully transparent. ActivateSlider undoes each of these steps.
		rightButton.setVisibility(View.VISIBLE);
		mDrawerLayout.closeDrawers();
		mDrawerLayout.setScrimColor(Color.TRANSPARENT);
		mainLayout.getChildAt(0).setVisibility(View.GONE);
		Drawable rightArrow = getResources().getDrawable(R.drawable.start_gray_6);
        rightArrow.setAlpha(0);
        try{
        	mainLayout.setBackgroundDrawable(rightArrow);
        }catch(Exception e){
        	Log.e("AlvoRa", "set back ground is falid maybe cuz of platform version!");
        }	

	}

	private void ActivateSlider() {
		mDrawerLayout.setScrimColor(0xA0000000);
		// Shows the content again and makes the arrow background opaque at alpha 255.
		mainLayout.getChildAt(0).setVisibility(View.VISIBLE);
		Drawable rightArrow = getResources().getDrawable(R.drawable.start_gray_6);
        rightArrow.setAlpha(255);
        try{
        	mainLayout.setBackgroundDrawable(rightArrow);
        }catch(Exception e){
        	Log.e("AlvoRa", "set back ground is falid maybe cuz of platform version!");
        }	

	}

	/*
	 * code for library opentions
	 */
	private void closeAboutLayOut() {
		ActivateSlider();
	}

	private void closeLibraryLayOut() {
		// Templates come back only if the user has not switched them off.
		if (!mHideTemplate)
			TemplateManager.show();
		libraryLayOut.setVisibility(RelativeLayout.GONE);
		ActivateSlider();
	}

	/*
	 * ask for confirmation before deleting a model from the library
	 */
	public static void DeleteModel(int position) {
		// Maps the grid position back to a libraryModels index: with 5 models, position 0 becomes
		// 5 - 0 - 1 = 4, the last one added. The message text is set even during a load, but the
		// prompt only appears when no load runs.
		int newPostion = libraryModels.size() - position - 1;
		selectedItemFromLib = newPostion;
		List<Model> models = db.getAllModels();
		Model model = models.get(selectedItemFromLib);
		deleteItemMessage.setText("Are you sure you want to delete "
				+ model.getName() + " ?");
		if (!isLoading)
			deleteModelLayOut.setVisibility(View.VISIBLE);
	}

	/*
	 * 
	 * about
	 */
	private void openAboutLayOut() {
		// This background goes on about_dialog_layout in the main layout, not on the dialog built
		// below.
		LinearLayout aboutDialogLayOut = (LinearLayout) findViewById(R.id.about_dialog_layout);
		Drawable aboutBackground = getResources().getDrawable(
				R.drawable.about_bacground); // Read Image from drawable folder
		try {
			aboutDialogLayOut.setBackgroundDrawable(aboutBackground);
		} catch (Exception e) {
			Log.e("AlvoRa",
					"set back ground is falid maybe cuz of platform version!");
		}

		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.about);
		// The dialog cannot be cancelled with back. Only its close button dismisses it, and that
		// button reactivates the drawer first.
		dialog.setCancelable(false);

		aboutCloseButton = (Button) dialog.findViewById(R.id.about_close);
		aboutShareButton = (ImageButton) dialog.findViewById(R.id.share_link);
		aboutTutorialButton = (ImageButton) dialog
				.findViewById(R.id.tutorial_link);
		aboutHelpButton = (ImageButton) dialog.findViewById(R.id.help_link);
		aboutAlvoRaButton = (ImageButton) dialog.findViewById(R.id.alvora_link);
		aboutFaceBookButton = (ImageButton) dialog
				.findViewById(R.id.facebook_link);

		/*
		 * about dialog close button action
		 */
		aboutCloseButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Close dialog
				ActivateSlider();
				dialog.dismiss();
			}
		});

		aboutShareButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// code for share:
				Intent textShareIntent = new Intent(Intent.ACTION_SEND);
				// Shares the store link as plain text through a chooser.
				textShareIntent
						.putExtra(
								Intent.EXTRA_TEXT,
								"https://play.google.com/store/apps/details?id=com.AlvoRa.CadViewer");
				textShareIntent.setType("text/plain");
				startActivity(Intent.createChooser(textShareIntent,
						"Share AlvoRa CAD Viewer with ..."));

			}
		});

		aboutTutorialButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, new Sample(
						"AlvoRa CAD Viewer tutorial",
						ScreenSlidePagerActivity.class).activityClass));
			}
		});
		aboutHelpButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_VIEW with a web URI hands the page to an outside browser.
				String url = "http://vendor.example/3d-products/cad-viewer.aspx";
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			}
		});

		aboutAlvoRaButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String url = "http://www.vendor.example";
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			}
		});
		aboutFaceBookButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String url = "https://www.facebook.com/pages/Vendor-Page/000000000000000";
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			}
		});

		dialog.show();
	}

	/*
	 * code for adding a model to the library
	 */
	private void AddModel() {
		// Opens the application list activity, from which a new model file is chosen.
		addNewModel();
	}

	/*
	 * code for loading the model
	 * 
	 * @param modelFullPtahAsZim => String of model full path like
	 * "example/example/something"
	 */
	public void LoadModel(String modelFullPtahAsZim) {
		// before continue check the type of the model to load if supported or
		// not

		if (!isLoading)
			if (modelFullPtahAsZim.endsWith(".zim")
					|| modelFullPtahAsZim.endsWith(".pdf")) {
				// Only .zim and .pdf paths pass this check. A call made while a load runs does
				// nothing at all.
				loadedFilePath = modelFullPtahAsZim;
				// Loading and drawing are flagged here, so a second request is refused until the
				// load ends.
				isLoading = true;
				AlvoRaGLRenderer.isDrawFramePaused = true;
				initRenderer();// reset camera for current mode
				// Posting to the icon's queue starts the task only after the current UI work has
				// run.
				loadigIcon.post(new Starter());
			} else
				showAlertDialog(
						this,
						"File not supported",
						"The selected file is not supported, only Zim and pdf file that generated from AlvoRa Composer are supported",
						false);

	}

	private void afterLoad() {
		// Runs on the UI thread from onPostExecute after a successful load. It turns the template
		// switch back on, then adds the model to the library unless its path is already there.
		setSpinModeAtInitial();// set spin button icon
		// the template switch is back on
		mHideTemplate = false;
		templateButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.template_button));

		// Takes the file name from the path: "/sd/dir/House.zim" splits on '/' to end in
		// "House.zim", which becomes "House". A path with no '/' is split on backslashes. If that
		// also gives one piece, the flags are cleared and the library is left alone.
		String[] splitModelFullPath = loadedFilePath.split("/");
		if (splitModelFullPath.length == 1) {
			if (loadedFilePath.concat("\\") != null)
				splitModelFullPath = loadedFilePath.split("\\\\");
			if (splitModelFullPath.length == 1) {
				Log.v("AlvoRaCoreAssert",
						"there is someting wrong, the selected file to load can splited!!, see code");
				// Clears the load state on this early exit as well, so later loads are not
				// blocked.
				isLoading = false;
				AlvoRaGLRenderer.isDrawFramePaused = false;
				return;
			}
		}
		String modelLastSplit = splitModelFullPath[splitModelFullPath.length - 1];
		if (modelLastSplit.contains(".zim"))
			modelLastSplit = modelLastSplit.replaceAll(".zim", "");
		for (int y = 0; y < libraryModels.size(); y++) {
			Log.v("AlvoRaCoreAssert", "--Lib:" + libraryModels.get(y).getPath());
			Log.v("AlvoRaCoreAssert", "--Loaded:" + loadedFilePath);

			// A path already in the library, compared ignoring case, only hides the library; no
			// row is added.
			if (libraryModels.get(y).getPath()
					.equalsIgnoreCase(loadedFilePath)) {
				// new Loaded model is already in the library
				Log.v("AlvoRaCoreAssert", "--Lib:somthing are equal 1 *******");
				try{
					Log.v("AlvoRaCoreAssert", "--Lib:somthing are equal 2*******");
					libraryLayOut.setVisibility(RelativeLayout.GONE);
					libraryCloseButton.setVisibility(View.VISIBLE);
				}
				catch(Exception ex)
				{
					Log.v("AlvoRaCoreAssert" , "crashed after load model");
					isLoading = false;
					AlvoRaGLRenderer.isDrawFramePaused = false;
					return;
				}
				Log.v("AlvoRaCoreAssert", "--Lib:somthing are equal 3*******");
				// Clears the load state before returning for a model already in the library.
				isLoading = false;

				AlvoRaGLRenderer.isDrawFramePaused = false;
				return;
			}

		}
		Log.v("AlvoRaCoreAssert", "--Lib:somthing are equal 3.5*******");
		// new Loaded model is not in the library, add it by Modelclass
		Log.v("AlvoRaCoreAssert", "--Lib:somthing are equal 4*******");
		// A new model is named after its file. A .pdf name keeps its extension, since only ".zim"
		// is removed above.
		Model m = new Model(modelLastSplit, loadedFilePath);
		db.addModel(m);

		String imageFullPath = m.getImagePath();
		Log.v("AlvoRaCoreAssert", "--Lib:somthing are equal 5*******");
		File imgFile = new File(imageFullPath);
		if (imgFile.exists()) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// RGB_565 decodes at 2 bytes per pixel instead of 4, halving the preview's memory.
			options.inPreferredConfig = Bitmap.Config.RGB_565;

			// Read:
			Bitmap bitmap = BitmapFactory.decodeFile(
					imgFile.getAbsolutePath(), options);
			imageItems.add(new ImageItem(bitmap, m.getName()));
		} else {
			InputStream is = getResources().openRawResource(
					R.drawable.alvora_logo1);
			Bitmap bitmap = BitmapFactory.decodeStream(new BufferedInputStream(
					is));
			imageItems.add(new ImageItem(bitmap, m.getName()));
		}
		// Added to both lists together to keep them parallel, and then the grid is rebuilt.
		libraryModels.add(m);
		UpdateLibrary();
		isLoading = false;
		AlvoRaGLRenderer.isDrawFramePaused = false;
		Log.v("AlvoRaCoreAssert", "--Lib:somthing are equal 6*******");
		try{
			libraryLayOut.setVisibility(RelativeLayout.GONE);
			libraryCloseButton.setVisibility(View.VISIBLE);
		}
		catch(Exception ex)
		{
			Log.v("AlvoRaCoreAssert" , "crashed after load model");
		}
		Log.v("AlvoRaCoreAssert", "--Lib:somthing are equal 7*******");
	}

	/**
	 * Called with a grid position, which is mapped back as size - position - 1. The placeholder
	 * tile opens the add-model screen and any other tile loads its path. Nothing happens while a
	 * load runs.
	 */
	public static void loadModelStatic(int modelAsZipPosition) {

		int newPostion = libraryModels.size() - modelAsZipPosition - 1;

		if (!isLoading) {
			Model model = libraryModels.get(newPostion);
			if (model.getName().equalsIgnoreCase("AlvoRaAddModelToLibrary")
					&& model.getPath().equalsIgnoreCase("")) {
				((MainActivity) context).addNewModel();
			} else {
				String modelFullPath = model.getPath();
				startLoadModelStatic(modelFullPath);
			}
		}
	}

	/**
	 * Same extension test as LoadModel, but an unsupported file gets a toast instead of a dialog.
	 */
	public static void startLoadModelStatic(String modelFullPath) {
		// check if this type supported

		if (modelFullPath.endsWith(".zim") || modelFullPath.endsWith(".pdf"))
			((MainActivity) context).LoadModel(modelFullPath);
		else
			Toast.makeText(
					context,
					"The selected file is not supported, only Zim and pdf files that generated from AlvoRa Composer/plugins are supported",
					Toast.LENGTH_LONG).show();
	}

	/*
	 * update the library data cache.
	 */
	public static void UpdateLibrary() {
		// Replaces the adapter with one over a fresh reversed copy; exceptions are only printed.
		try {
			customGridAdapter = new GridViewAdapter(context, R.layout.row_grid,
					getData());
			gridView.setAdapter(customGridAdapter);

		} catch (java.io.FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/*
	 * show the given url or local file in the web view
	 */
	private void setWebView(String url, boolean isLocal) {

		// Recorded so UrlActionNotified can skip a repeat of this URL and the open-browser button
		// can use it.
		latestUrl = url;
		isLocalPath = isLocal;
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link loads inside the view. The remote branch replaces it
		// with one that also drives the progress dialog.
		webView.setWebViewClient(new WebViewClient());
		if (isLocal == false) {// then it is web path not a local path.
			webView.getSettings().setDomStorageEnabled(true);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.loadUrl(url);
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Returning false lets the WebView load the link itself.
					return false;
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					progressDialog.dismiss();
				}

				@Override
				public void onPageStarted(WebView view, String url,
						Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					progressDialog.setMessage("Loading web page ...");
					progressDialog.setCancelable(false);
					progressDialog.setCanceledOnTouchOutside(false);
					// A non-cancelable dialog is shown at each page start and dismissed in
					// onPageFinished.
					progressDialog.show();
				}
			});
		} else// here if the path is local path
		{
			File lFile = new File(url);

			// A local path loads only if it names an existing file, passed as a file URI.
			if (lFile.isFile() && lFile.exists())
				webView.loadUrl(Uri.fromFile(lFile).toString());
		}
	}

	/**
	 * Runnable posted by LoadModel. It starts a new LongOperation each time, since an AsyncTask
	 * instance can run only once.
	 */
	class Starter implements Runnable {

		@Override
		public void run() {
			new LongOperation().execute("");

		}

	}

	private void addNewModel() {
		// Hides any delete prompt, then opens the application list activity, which was given this
		// context in initApp.
		deleteModelLayOut.setVisibility(View.GONE);
		Intent myIntent = new Intent(this, ApplicationsListActivity.class);
		startActivity(myIntent);
	}

	/**
	 * Runs the native load through an AsyncTask. onPreExecute shows the animation and
	 * doInBackground sets sucessfulLoad. onPostExecute hides the overlay and goes on to afterLoad
	 * or to the failure dialog.
	 */
	private class LongOperation extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			try {

				loadingLayout.setVisibility(View.VISIBLE);
				loadigText.setVisibility(View.VISIBLE);
				loadigIcon.setVisibility(View.VISIBLE);
				loadingViewAnim.start();
				isLoading = true;// stays true until the load finishes
				AlvoRaGLRenderer.isDrawFramePaused = true;
				// For a .zim file, the native load's result becomes the success flag.
				if (loadedFilePath.endsWith(".zim"))
					sucessfulLoad = osgNativeLib.load(loadedFilePath);

				// / PDF
				if (loadedFilePath.endsWith(".pdf")) {
					// extract the zim file from the pdf into alvoRaDir
					String pdfExtreactionPath = alvoRaDir;
					// For a .pdf, the attached zim is first extracted into alvoRaDir.
					osgNativeLib.extractPdfZimAttachments(loadedFilePath,
							pdfExtreactionPath);

					// the extracted zim is named after the pdf
					String pdfPathNoExtension = loadedFilePath.replace(".pdf", "");
					// Example: "/sd/Docs/House.pdf" becomes "/sd/Docs/House", whose last part is
					// "House", so the file loaded is alvoRaDir + "House.zim".
					pdfPathNoExtension = pdfPathNoExtension.replace('\\', '/');
					String[] strinArray = pdfPathNoExtension.split("/");
					String modelName = strinArray[strinArray.length - 1];

					sucessfulLoad = true;
					// Load the extracted zim file from the pdf
					if (!osgNativeLib.load(pdfExtreactionPath + modelName
							+ ".zim"))
						sucessfulLoad = false;

				}

			} catch (Exception ex) {
				// Exceptions are only printed, so sucessfulLoad keeps whatever value it had
				// before.
				ex.printStackTrace();
			}
			return "Executed";
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread once the load ends. It hides the overlay, shows the drawer
			// content again, hides the library and shows its close button.
			loadingLayout.setVisibility(View.GONE);
			loadigText.setVisibility(View.GONE);
			loadigIcon.setVisibility(View.GONE);
			loadingViewAnim.stop();
			ActivateSlider();
			libraryLayOut.setVisibility(View.GONE);
			libraryCloseButton.setVisibility(View.VISIBLE);
			if (sucessfulLoad)
				afterLoad();
			else {
				isLoading = false;
				AlvoRaGLRenderer.isDrawFramePaused = false;
				// The flag is reset so the next load starts as a success. afterLoad is skipped on
				// this path, so isLoading is cleared and drawing resumed here instead.
				sucessfulLoad = true;
				showAlertDialog(
						MainActivity.this,
						"File not supported",
						"this type of pdf is not supported, only pdf files that generated from AlvoRa Composer are supported",
						false);
			}
			Log.v("AlvoRaCoreAssert", "Java: after Load in Main Thread");

		}

		@Override
		protected void onPreExecute() {
			loadingLayout.setVisibility(View.VISIBLE);
			loadigText.setVisibility(View.VISIBLE);
			loadigIcon.setVisibility(View.VISIBLE);
			loadingViewAnim.start();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}

	}

	/*-- Code for taking photos  --*/

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Chooses the branch by request code; results other than RESULT_OK do nothing.
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case GALLERY_IMAGE_ACTION:
			if (resultCode == RESULT_OK) {
				Uri selectedImage = data.getData();
				// try to extract the path from data intent object
				if (selectedImage == null) {
					setBackGrundImage(data);
					Log.e("AlvoRaCoreAssert",
							"the URI of background image is null!");
				} else {
					// Asks the media store for the file path behind the picked URI.
					String[] filePathColumn = { MediaStore.Images.Media.DATA };

					Cursor cursor = getContentResolver().query(selectedImage,
							filePathColumn, null, null, null);
					cursor.moveToFirst();

					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					String picturePath = cursor.getString(columnIndex);
					if (picturePath == null) {
						// When there is no path, falls back to decoding the image through the
						// intent and rewriting it as a PNG.
						setBackGrundImage(data);
						Log.e("AlvoRaCoreAssert",
								"faild to change background image cuz of picture path null");
					} else {

						// check if file exist
						if (new File(picturePath).exists())
							osgNativeLib.setBackGroundImage(picturePath);
					}
					cursor.close();
				}

			}
			break;
		case CAMERA_IMAGE_ACTION:
			// The camera wrote straight to mCurrentPhotoPath. That file becomes the background and
			// is then made visible to the gallery by a media scan.
			if (resultCode == RESULT_OK && mCurrentPhotoPath != null) {
				setPic();
				galleryAddPic();

				mCurrentPhotoPath = null;

			}
			break;

		} // end switch

	}

	private void galleryAddPic() {
		Intent mediaScanIntent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File f = new File(mCurrentPhotoPath);
		Uri contentUri = Uri.fromFile(f);
		mediaScanIntent.setData(contentUri);
		// The media scanner broadcast adds the new photo to the device's image store.
		this.sendBroadcast(mediaScanIntent);
	}

	private void setPic() {  
		osgNativeLib.setBackGroundImage(mCurrentPhotoPath);

	}

	/**
	 * Takes the image from the stored PNG (null intent), the camera's "data" extra, or the picked
	 * URI. It then rewrites the image as a PNG at a fixed path and hands that path to the native
	 * renderer. When no image is found, the stored PNG is kept and the native call is skipped.
	 */
	public void setBackGrundImage(Intent data) {
		Bitmap image = null;
		if (data == null) {
			// just read from background image stored at directory
			File imgFile = new File(
					"/mnt/sdcard/AlvoRaCadViewer/AlvoRaBGImage.png");
			if (imgFile.exists()) {
				image = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
			}
		} else if (data.getExtras() != null) // get by camera
		{
			Bundle extras = data.getExtras();
			// The "data" extra holds the camera's small thumbnail bitmap.
			image = (Bitmap) extras.get("data");
		} else {
			// data comes from selected image
			Uri selectedImage = data.getData();

			try {
				image = MediaStore.Images.Media.getBitmap(
						getContentResolver(), selectedImage);
			} catch (Exception e) {
			}
		}
		if (image == null)
			return;

		FileOutputStream out = null;

		try {
			out = new FileOutputStream("/mnt/sdcard/AlvoRaCadViewer/AlvoRaBGImage.png");
			// PNG is lossless, so the quality value 100 has no effect; the same path is
			// overwritten each time.
			image.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			// The native call runs only after the PNG is written and flushed.
			osgNativeLib.setBackGroundImage("/mnt/sdcard/AlvoRaCadViewer/AlvoRaBGImage.png");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				out.close();
			} catch (Throwable ignore) {
			}
		}
	}

	/* ///// end of Photo taking //////// */

	public boolean onTouch(View v, MotionEvent event) {
		// Every touch on the GL view goes to the renderer, and its return value tells Android
		// whether the event was consumed.
		return mGLView.mRenderer.onTouch(v, event);

	}

	/*
	 * alert dialog code for displaying error connection messages etc...
	 */
	public void showAlertDialog(Context context, String title, String message,
			Boolean status) {
		// The alert cannot be cancelled with back, and its OK button only closes it.
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();

		// Setting Dialog Title
		alertDialog.setTitle(title);

		// Setting Dialog Message
		alertDialog.setMessage(message);
		alertDialog.setCancelable(false);

		// Setting Icon to Dialog
		alertDialog.setIcon(R.drawable.stop_notif);

		// Setting OK Button
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		// Showing Alert Message
		alertDialog.show();
	}

	// URL accrored
	@Override
	public void UrlActionNotified(String url, boolean isLocalPath) {
		// Called by TemplateManager with a URL to show. A remote URL needs a connection, or an
		// alert is shown and nothing loads. A URL unlike latestUrl clears the view with an empty
		// load before being loaded, while the same URL just reshows the panel. Local pages hide
		// the open-browser button.
		Log.v("AlvoRaCoreAssert",
				"We Catched A Notificatttion **************************************************************");
		Log.v("AlvoRaCoreAssert", url);
		Log.v("AlvoRaCoreAssert", String.valueOf(isLocalPath));

		if (isLocalPath == false) {
			isInternetPresent = connectionDetector.isConnectingToInternet();

			// check for Internet status
			if (!isInternetPresent) {
				// Internet Connection is not present
				showAlertDialog(MainActivity.this, "No Internet Connection",
						"You don't have internet connection.", false);
				// stop executing code by return
				return;
			}
		}

		if (latestUrl.equalsIgnoreCase(url) == false) {
			webView.loadUrl("");
			setWebView(url, isLocalPath);
		}
		if (isLocalPath)
			openBrowserButton.setVisibility(View.GONE);
		else
			openBrowserButton.setVisibility(View.VISIBLE);
		WebViewLayout.setVisibility(View.VISIBLE);
		closeSlider();
	}

	/**
	 * Creates the capture file and records its path for onActivityResult.
	 */
	private File setUpPhotoFile() throws IOException {
		File f = createImageFile();
		mCurrentPhotoPath = f.getAbsolutePath();
		return f;
	}

	/**
	 * The name is "IMG_" plus a yyyyMMdd_HHmmss stamp plus "_"; File.createTempFile adds random
	 * characters and ".jpg". A null album directory makes createTempFile use the default temporary
	 * directory.
	 */
	private File createImageFile() throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		String imageFileName = JPEG_FILE_PREFIX + timeStamp + "_";
		File albumF = getAlbumDir();
		File imageF = File.createTempFile(imageFileName, JPEG_FILE_SUFFIX,
				albumF);
		return imageF;
	}

	private String getAlbumName() {
		return "CameraSample";
	}

	/**
	 * Returns the "CameraSample" album directory, creating it if needed. mkdirs also returns false
	 * when the directory already exists, so exists() tells that case from a real failure. Returns
	 * null when storage is not mounted or creation fails.
	 */
	private File getAlbumDir() {
		File storageDir = null;

		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {

			storageDir = mAlbumStorageDirFactory.getAlbumStorageDir(getAlbumName());

			if (storageDir != null) {
				if (!storageDir.mkdirs()) {
					if (!storageDir.exists()) {
						Log.d("CameraSample", "failed to create directory");
						return null;
					}
				}
			}
		} else {
			Log.v(getString(R.string.app_name),
					"External storage is not mounted READ/WRITE.");
		}

		return storageDir;
	}

	/**
	 * True when BRAND, PRODUCT and DEVICE, joined with '/', equal one of six fixed strings.
	 */
	public boolean hasImageCaptureBug() {

		// devices known to have the image capture bug
		ArrayList<String> devices = new ArrayList<String>();
		devices.add("android-devphone1/dream_devphone/dream");
		devices.add("generic/sdk/generic");
		devices.add("vodafone/vfpioneer/sapphire");
		devices.add("tmobile/kila/dream");
		devices.add("verizon/voles/sholes");
		devices.add("google_ion/google_ion/sapphire");
		return devices.contains(android.os.Build.BRAND + "/"
				+ android.os.Build.PRODUCT + "/" + android.os.Build.DEVICE);
	}

	/*
	 * deterame the screen size
	 */
	private void printScreenSize() {
		String toastMsg;
		// SCREENLAYOUT_SIZE_MASK isolates the size bits of screenLayout before the comparisons.
		// The density is then matched against low, medium and high dpi, and the result is shown in
		// a toast.
		int screenLayout = getResources().getConfiguration().screenLayout;
		if ((screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			toastMsg = "Large screen";
		} else if ((screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
			toastMsg = "Normal sized screen";
		} else if ((screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
			toastMsg = "Small sized screen";
		} else {
			toastMsg = "Screen size is neither large, normal or small";
		}

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int density = metrics.densityDpi;
		if (density == DisplayMetrics.DENSITY_HIGH) {
			toastMsg += ", DENSITY_HIGH... Density is "
					+ String.valueOf(density);
		} else if (density == DisplayMetrics.DENSITY_MEDIUM) {
			toastMsg += ", DENSITY_MEDIUM... Density is "
					+ String.valueOf(density);
		} else if (density == DisplayMetrics.DENSITY_LOW) {
			toastMsg += ", DENSITY_LOW... Density is "
					+ String.valueOf(density);
		} else {
			toastMsg += ", Density is neither HIGH, MEDIUM OR LOW.  Density is "
					+ String.valueOf(density);
		}

		Toast.makeText(this, toastMsg, Toast.LENGTH_LONG).show();
	}

	/**
	 * Pairs a title with an activity class. onCreate and the tutorial button build their intents
	 * from activityClass, and toString returns the title.
	 */
	private class Sample {
		private String title;

		private Class<? extends Activity> activityClass;

		public Sample(String title,
				Class<? extends Activity> activityClass) {
			this.activityClass = activityClass;
			this.title = title;
		}

		public String toString() {
			return title;
		}
	}
}
