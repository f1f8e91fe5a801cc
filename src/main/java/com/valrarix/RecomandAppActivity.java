/*
 * Lists the launcher apps installed on the device, one entry per package. Packages named in a
 * bundled resource array start checked with type 1; all others start unchecked with type 2. A
 * background task builds the list, saves it as a package-keyed map and hands it, sorted by type,
 * to the adapter. Tapping a row flips that entry's status and writes it back into the map stored
 * under "string_hashmap". The button shows how many entries are checked and opens MainActivity. An
 * OK result from that request finishes this activity with OK as well.
 */
package com.valrarix;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Toast;

import com.welsatra.applockchat.ConnectionDetector;
import com.welsatra.applockchat.MainActivity;
import com.welsatra.applockchat.R;
import com.appthruster.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valrarix.adapters.RecomadAppAdapter;
import com.valrarix.models.PackageInfiObj;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecomandAppActivity extends AppCompatActivity {

	Toolbar mToolbar;
	Context mContext;
	ListView applist;
	Button btnLockApps;
	RecomadAppAdapter mAdapter;
	ProgressBar mLoader;
	String[] pakagenamearray;
	HashMap<String, PackageInfiObj> newMap = new HashMap<>();
	ConnectionDetector connectionDetector;
	boolean isNetOn = false;

	/**
	 * Sorts by appType ascending, so checked type-1 entries come before type-2 ones; a null on
	 * either side counts as equal. Collections.sort is stable, so entries with the same type keep
	 * launcher order, and types 2,1,2,1 become 1,1,2,2.
	 */
	public class MyIntComparable implements Comparator<PackageInfiObj> {

		@Override
		public int compare(PackageInfiObj lhs, PackageInfiObj rhs) {

			int result = 0;
			if (lhs == null || rhs == null) {
				return 0;
			}

			if ((lhs.getAppType() > rhs.getAppType())) {
				result = 1;
			} else if ((lhs.getAppType() < rhs.getAppType())) {
				result = -1;
			}

			return result;
		}

	}

	private void setToolbarData() {

		mToolbar = (Toolbar) findViewById(R.id.mtoolbar1);
		mToolbar.setTitle(getResources().getString(R.string.tital_recomand));
		setSupportActionBar(mToolbar);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recomand_app);
		mContext = this;
		setToolbarData();

		init();

	}

	public class GetAllAppInfo extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mLoader.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {

			// Runs off the UI thread and replaces the list that onPostExecute later sorts and
			// passes to the adapter.
			mPackInfolist = new ArrayList<PackageInfiObj>();

			// An app with several launcher activities appears several times here. The inner loop
			// keeps only the first entry per package, so two different apps with the same label
			// both stay.
			Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
			mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			List<ResolveInfo> pkgAppsList = getApplicationContext().getPackageManager().queryIntentActivities(mainIntent, 0);
			pakagenamearray = getResources().getStringArray(R.array.array_pakagenamelist);

			for (int i = 0; i < pkgAppsList.size(); i++) {

				String packageName = pkgAppsList.get(i).activityInfo.packageName;

				String strPackageName = pkgAppsList.get(i).activityInfo.applicationInfo.packageName;
				String applicationName = String.valueOf(pkgAppsList.get(i) != null ? getPackageManager().getApplicationLabel(pkgAppsList.get(i).activityInfo.applicationInfo) : "???");

				File file = new File(pkgAppsList.get(i).activityInfo.applicationInfo.publicSourceDir);
				// Integer division rounds down at each step: 5,500,000 bytes gives 5371 KB and
				// then 5 MB, and any APK under 1 MB shows as "0 MB".
				long length = file.length() / 1024L / 1024L; // in MB

				boolean isNewPackage = true;

				// A linear scan of what has been added so far, so the cost grows with the square
				// of the number of launcher activities.
				for (int j = 0; j < mPackInfolist.size(); j++) {

					PackageInfiObj duplicateinfo = mPackInfolist.get(j);
					if (duplicateinfo.getAppsPackagename().equals(packageName)) {
						isNewPackage = false;
						break;
					}

				}

				// A new object is built on every pass but is added to the list and the map only
				// for a package not seen before.
				PackageInfiObj po = new PackageInfiObj();
				Log.e("ADDAPP>>>>>>>>>>", " >>> " + i);
				if (isNewPackage) {

					if (Arrays.asList(pakagenamearray).contains(strPackageName)) {

						po.setAppname(applicationName);
						po.setAppsPackagename(strPackageName);
						po.setAppsIcon(strPackageName);
						po.setAppsSize(String.valueOf(length) + " MB");
						po.setStatus(true);
						po.setAppType(1);
						po.setAppViewType(0);

					} else {
						po.setAppname(applicationName);
						po.setAppsPackagename(strPackageName);
						po.setAppsIcon(strPackageName);
						po.setAppsSize(String.valueOf(length) + " MB");
						po.setStatus(false);
						po.setAppType(2);
						po.setAppViewType(0);
					}

					mPackInfolist.add(po);
					newMap.put(po.getAppsPackagename(), po);

				}

			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// The map is saved before the sort; it is keyed by package, so list order does not
			// affect it.
			Utils.SaveData(getApplicationContext(), newMap);
			mLoader.setVisibility(View.GONE);
			Collections.sort(mPackInfolist, new MyIntComparable());
			mAdapter.AddAll(mPackInfolist);
			Utils.setListViewHeightBasedOnChildren(applist);

			final ScrollView scrollView1 = (ScrollView) findViewById(R.id.scrollView1);
			Handler handler = new Handler();
			// The scroll back to the top is posted with a 50 ms delay so that it runs after the
			// list's new height has been laid out.
			handler.postDelayed(new Runnable() {
				public void run() {
					scrollView1.scrollTo(0, 0);
				}
			}, 50);

			if (getCheckedCountForTextView() > 0) {
				btnLockApps.setText("Protect " + getCheckedCountForTextView() + " Apps");
			} else {
				btnLockApps.setText("No Protect Any App");
			}
		}
	}

	public void init() {

		applist = (ListView) findViewById(R.id.list_apps);
		mLoader = (ProgressBar) findViewById(R.id.progressLoader);
		btnLockApps = (Button) findViewById(R.id.btn_lock_apps);

		mAdapter = new RecomadAppAdapter(mContext);
		applist.setOnItemClickListener(mItemClickListener);
		applist.setAdapter(mAdapter);

		connectionDetector = new ConnectionDetector(getApplicationContext());
		isNetOn = connectionDetector.isConnectingToInternet();
		btnLockApps.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent ii = new Intent(getApplicationContext(), MainActivity.class);
				// Request code 1 is the one onActivityResult checks before finishing with OK.
				startActivityForResult(ii, 1);
			}
		});

		// Started last, because onPreExecute and onPostExecute use the loader, list, adapter and
		// button set up above.
		new GetAllAppInfo().execute();

	}

	AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// The sound plays only while the stored "param_valid_sound" value is 0, and
			// Utils.releasePlayer is called when playback completes.
			if (Utils.getFromUserDefaults1(mContext, "param_valid_sound") == 0) {
				MediaPlayer mp = MediaPlayer.create(mContext, R.raw.lock_sound);
				mp.setOnCompletionListener(Utils.releasePlayer);
				mp.start();
			}

			// The row position indexes mPackInfolist directly; this matches because the adapter
			// was filled from that same sorted list.
			boolean isChecked = mPackInfolist.get(position).status;

			String pkname = mPackInfolist.get(position).getAppsPackagename();

			PackageInfiObj op = mPackInfolist.get(position);

			if (!isChecked) {
				Toast.makeText(getApplicationContext(), "" + mPackInfolist.get(position).getAppname() + " Locked", Toast.LENGTH_SHORT).show();
				op.setStatus(true);
				mAdapter.setSelected(position, true);
			} else {
				Toast.makeText(getApplicationContext(), "" + mPackInfolist.get(position).getAppname() + " Unlocked", Toast.LENGTH_SHORT).show();
				mAdapter.setSelected(position, false);
				op.setStatus(false);
			}

			// Read, change and write: the map saved earlier is loaded, only this package's entry
			// is replaced, and the whole map is saved again.
			final String oldjson = Utils.getFromUserDefaults(getApplicationContext(), "string_hashmap");
			HashMap<String, PackageInfiObj> oldmap = GetData(oldjson);

			oldmap.put(pkname, op);

			Utils.SaveData(getApplicationContext(), oldmap);

			// Read back only so that the stored contents can be logged.
			String json = Utils.getFromUserDefaults(getApplicationContext(), "string_hashmap");
			HashMap<String, PackageInfiObj> map = GetData(json);

			Log.e("Size", " >>> " + map.size());
			for (Map.Entry<String, PackageInfiObj> entry : map.entrySet()) {
				String key = entry.getKey();
				PackageInfiObj value = entry.getValue();
				Log.e("LOCKDATA", " >>> " + key + " >> " + value);
			}

			if (getCheckedCountForTextView() > 0) {
				btnLockApps.setText("Protect " + getCheckedCountForTextView() + " Apps");
			} else {
				btnLockApps.setText("No Protect Any App");
			}

		}
	};
	ArrayList<PackageInfiObj> mPackInfolist = new ArrayList<>();
	ArrayList<PackageInfiObj> mRecommandList = new ArrayList<>();

	/**
	 * Counts the entries whose status is true; both update paths call it twice, once for the test
	 * and once for the text.
	 */
	public Integer getCheckedCountForTextView() {

		Integer in = 0;
		for (int i = 0; i < mPackInfolist.size(); i++) {
			if (mPackInfolist.get(i).status) {
				in++;
			}
		}

		return in;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK && requestCode == 1) {
			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * The TypeToken keeps the generic map type, so Gson builds PackageInfiObj values instead of
	 * plain maps.
	 */
	public static HashMap<String, PackageInfiObj> GetData(String jsonStroing) {
		Gson gson = new Gson();
		Type type = new TypeToken<HashMap<String, PackageInfiObj>>() {
		}.getType();
		HashMap<String, PackageInfiObj> maplist = gson.fromJson(jsonStroing, type);

		return maplist;
	}

}
