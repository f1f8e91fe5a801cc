/*
 * Shows a list of captured images, passed in as a serialized list under the "HackData" extra, as
 * swipeable full-screen pages, opening at the "Position" extra when one is given. Each page loads
 * its image file with Glide and shows the entry's timestamp and the label of the installed app its
 * package names. Each page also has close and delete buttons. Deleting removes the file, the
 * MediaDB row and the list entry, then rebuilds the adapter over the same list; emptying the list
 * ends the activity. On two of every three possible random draws an interstitial ad is loaded and
 * shown as soon as it arrives.
 */
package com.valrarix;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.welsatra.applockchat.R;
import com.welsatra.applockchat.ToastAdListener;
import com.appthruster.utils.Hack;
import com.appthruster.utils.MediaDB;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.valrarix.extra.CustomTextView;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Random;

public class IntruderSelefieFullScreenImage extends Activity {
	private InterstitialAd interstitialAds;

	ViewPager viewPager;
	ImagePagerAdapter pagerAdapter;
	ArrayList<Hack> objects;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_intruderselfie_fullscreen);

		this.viewPager = (ViewPager) findViewById(R.id.pager);

		Random randomGenerator = new Random();
		// nextInt(3) returns 0, 1 or 2, and only 2 skips the ad, so the ad is requested for two of
		// the three values.
		int randomInt = randomGenerator.nextInt(3);
		if (randomInt != 2) {
			firsttimeloadad();
		}

		Bundle bundleObject = getIntent().getExtras();
		// The extra has to hold an ArrayList of Hack, or the cast fails.
		objects = (ArrayList<Hack>) bundleObject.getSerializable("HackData");

		try {

			// The adapter holds the same list object as the objects field, so removals in the
			// delete handler change both.
			pagerAdapter = new ImagePagerAdapter(IntruderSelefieFullScreenImage.this, objects);
			viewPager.setAdapter(pagerAdapter);
			if (getIntent().hasExtra("Position")) {
				int position = getIntent().getExtras().getInt("Position");
				viewPager.setCurrentItem(position);
			}
			// Keeps one page on each side inflated, so neighbouring images are already loading
			// before a swipe.
			viewPager.setOffscreenPageLimit(1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates the whole path with mkdirs when nothing is there or a plain file has that name; a
	 * plain file makes mkdirs fail, and either outcome is only printed.
	 */
	public void createdir(String dirpath) {
		File myDir = new File(dirpath);

		if (!myDir.exists() || !myDir.isDirectory()) {
			try {
				if (myDir.mkdirs()) {
					System.out.println("Directory created");
				} else {
					System.out.println("Directory is not created");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Copies in 1 KB chunks. When both paths are the same it returns true without opening
	 * anything, because opening the output stream on the source file would empty it before the
	 * read.
	 */
	private boolean copyFile(File source, File destination) throws IOException {
		if (!source.getAbsolutePath().equals(destination.getAbsolutePath())) {
			InputStream is = new FileInputStream(source);
			OutputStream os = new FileOutputStream(destination);
			byte[] buff = new byte[1024];
			int len;
			while ((len = is.read(buff)) > 0) {
				os.write(buff, 0, len);
			}
			is.close();
			os.close();
			return true;
		} else {
			return true;
		}
	}

	/**
	 * The listener shows the interstitial from onAdLoaded, so it appears as soon as loading
	 * finishes rather than at a chosen moment.
	 */
	public void firsttimeloadad() {
		interstitialAds = new InterstitialAd(this.getApplicationContext());
		interstitialAds.setAdUnitId(getResources().getString(R.string.intersial_id));
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAds.loadAd(adRequest);
		interstitialAds.setAdListener(new ToastAdListener(this.getApplicationContext()) {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				if (interstitialAds.isLoaded()) {
					interstitialAds.show();
				}
			}

			@Override
			public void onAdFailedToLoad(int i) {
				super.onAdFailedToLoad(i);
			}
		});
	}

	/**
	 * Every page is a freshly inflated view that also serves as its own key object, which is why
	 * isViewFromObject compares by identity.
	 */
	public class ImagePagerAdapter extends PagerAdapter {

		Activity mContext = null;
		ArrayList<Hack> data = null;

		public ImagePagerAdapter(Activity context, ArrayList<Hack> objects) {
			this.mContext = context;
			this.data = objects;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// Inflated without a parent and attached to the container only at the end of this
			// method, then detached again in destroyItem.
			final View convertView = LayoutInflater.from(mContext).inflate(R.layout.row_intruder_selfie_fullscreen, null);
			final ImageViewTouch fullScreenImageView = (ImageViewTouch) convertView.findViewById(R.id.fullScreenImageView);
			ImageButton unlockImagebutton = (ImageButton) convertView.findViewById(R.id.unlockImagebutton);
			ImageView ivclose = (ImageView) convertView.findViewById(R.id.ivclose);
			CustomTextView tvAppName = (CustomTextView) convertView.findViewById(R.id.txtappname);
			CustomTextView tvDate = (CustomTextView) convertView.findViewById(R.id.tv_date);

			fullScreenImageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
			String imageUrl = data.get(position).getPath();
			tvDate.setText(data.get(position).getTimestamp());

			try {
				PackageManager pm = getPackageManager();
				// The app label comes from the package stored on the entry; a package that is no
				// longer installed leaves the name blank.
				final String applicationName = pm.getApplicationLabel(pm.getApplicationInfo(data.get(position).getApp(), PackageManager.GET_META_DATA)).toString();
				tvAppName.setText(applicationName);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				tvAppName.setText("");
			}
			Glide.with(getApplicationContext()).load("file://" + imageUrl).centerCrop().crossFade().into(fullScreenImageView);

			ivclose.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});

			unlockImagebutton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					AlertDialog.Builder builder = new AlertDialog.Builder(IntruderSelefieFullScreenImage.this);
					builder.setMessage("Are you sure?? Do you want to delete it?");
					builder.setCancelable(true);

					builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// position is the index this page had when it was built. Rebuilding
							// the adapter below builds new pages, so indexes match the shrunk list
							// again: deleting index 1 of three entries leaves two, and
							// setCurrentItem(1) then shows the entry that was index 2.
							String imageUrl = data.get(position).getPath();
							File fileInVault = new File(imageUrl);
							MediaDB imagesDB = new MediaDB(mContext);
							imagesDB.open();
							// The file is deleted when it still exists; the database row always is.
							if (fileInVault.exists()) {
								fileInVault.delete();
							}
							imagesDB.delateHacks(imageUrl);
							imagesDB.close();
							data.remove(position);
							notifyDataSetChanged();
							if (data.size() == 0) {
								// RESULT_OK tells the caller that the last image was deleted.
								setResult(RESULT_OK);
								finish();
							}

							pagerAdapter = new ImagePagerAdapter(IntruderSelefieFullScreenImage.this, data);
							viewPager.setAdapter(pagerAdapter);
							viewPager.setCurrentItem(position);
							dialog.cancel();
						}
					});

					builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});

					AlertDialog alert = builder.create();
					alert.show();
				}
			});

			container.addView(convertView);
			return convertView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
