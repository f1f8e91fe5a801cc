/*
 * Runs the main screen: a toolbar, a left drawer whose rows swap fragments into the content frame
 * or open the security-question screen, and a right drawer that promotes one "daily app" and
 * offers email, share and rate links. onCreate builds the views through initView and fills the
 * daily-app banner, either from a list saved earlier or from an HTTP POST that
 * GetDailyAppDataResponseHandler parses and saves. It then creates the drawer toggle in
 * initDrawer, which onPostCreate and onConfigurationChanged rely on. The fields PARAM_VALID_LIST
 * and drawerState carry the selected drawer row and the drawer's open state between the click
 * handlers, the options-menu callbacks and onBackPressed. Along the way it shows ads at random or
 * after a number of taps, asks for usage-access and camera/storage permissions, starts AppService1
 * in onStart, and schedules it on a repeating alarm in onDestroy.
 */
package com.welsatra.messangerlock;

import com.welsatra.applockchat.*;
import android.Manifest;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alarm.service.AppService1;
import com.appnext.appnextsdk.Appnext;
import com.appthruster.object.GlobalClass;
import com.appthruster.object.OptionMenu;
import com.appthruster.object.PackageInfoClass;
import com.appthruster.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.valrarix.BackgroundThemeFragment;
import com.valrarix.SecurityQuestionActivity;
import com.valrarix.extra.CustomTextView;
import com.valrarix.fragments.FakeCoverFragment;
import com.valrarix.fragments.IntruderSelfieListFaragment;
import com.valrarix.fragments.PluginFragment;
import com.valrarix.fragments.ReplaceAppIconFragment;
import com.valrarix.models.DailyAppInfo;
import com.valrarix.models.PackageInfiObj;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.apache.http.Header;

public class MainActivity extends AppCompatActivity {


    private String[] leftSliderData = {"Home", "Android", "Sitemap", "S"};
    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    private ActionBarDrawerToggle drawerToggle;
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 1234;
    /**
     * Package name of the promoted daily app. It is set either from the saved list in onCreate or
     * from the network response, and the banner and download click handlers read it to build the
     * store link.
     */
    String dailyAppPkName;
    Fragment newContent;
    /**
     * The ten drawer entries in display order. displayview reads titles from this list by index,
     * so adding or reordering entries here must be matched by its switch cases.
     */
    ArrayList<OptionMenu> listOptionMenu = new ArrayList<OptionMenu>();
    MyAdapter adapter;
    ListView lvapp;
    ScrimInsetsFrameLayout mDrawerList_Left;
    ScrimInsetsFrameLayout mDrawerList_Right;
    private ListView leftDrawerList;
    /**
     * Last tapped drawer position, where the header row is 0. onPrepareOptionsMenu hides the
     * right-drawer menu item when this is 7.
     */
    int PARAM_VALID_LIST = 0;
    MenuOptionAdapter navigationDrawerAdapter;
    RelativeLayout relRightDrower;
    ArrayList<PackageInfoClass> listpackage;
    PackageManager pm;
    PackageInfo pkgInfo;
    String ProcessName;
    ActivityManager mgr;
    ImageView ivBenner;
    CustomTextView tvDownload;
    /**
     * Filled on first launch with one entry per package row from the database, keyed by package
     * name, so a package stored twice keeps only its last entry.
     */
    HashMap<String, PackageInfiObj> newMap = new HashMap<>();
    /**
     * Shared by firsttimeloadad and counterdisplay. Each call replaces the reference, and both
     * listeners read this field rather than the ad they were attached to, so onAdLoaded always
     * checks the newest ad.
     */
    private InterstitialAd interstitialAds;
    /**
     * Tracks whether a drawer is open and is updated only by the toggle callbacks in initDrawer.
     * Back press, row taps and the right-drawer background check it before closing drawers.
     */
    boolean drawerState = false;
    ImageView ivEmial, ivShare, ivRateUs;
    CustomTextView tvAppName;
    /**
     * Blocking progress dialog for the daily-app request. GetDailyAppData creates it, and the
     * response handler dismisses it.
     */
    ProgressDialog pd;
    private static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_main1);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle(getString(R.string.app_name));
            setSupportActionBar(toolbar);

        }
        // Relies on setSupportActionBar above. It swaps the default up arrow for the drawer toggle
        // icon.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_toggle);
        // initView must run before the daily-app block below, because that block writes into
        // tvAppName and ivBenner, which are only assigned in initView.
        initView();
        Random random = new Random();

        // nextInt(7) returns 0 to 6, so each branch below runs on about one launch in seven, and
        // never both on the same launch. For example, l = 2 shows only the bubble, l = 4 only the
        // interstitial, and 0, 1, 3, 5 or 6 show neither.
        int l = random.nextInt(7);
        if (l == 2) {

            Appnext appnext = new Appnext(this);
            appnext.setAppID(getString(R.string.appnext_id));
            appnext.showBubble();

        }
        if (l == 4) {
            firsttimeloadad();
        }

        // The saved list is the JSON stored by GetDailyAppDataResponseHandler after an earlier
        // successful fetch. When it exists, no request is made and a random entry is shown;
        // otherwise a fetch starts.
        String appData = Utils.getFromUserDefaults(getApplicationContext(), "staring_daily_applist");
        if (!appData.equals("") && !appData.isEmpty()) {
            ArrayList<DailyAppInfo.App_data> newArraylist = Utils.GetDailayApp(appData);
            Log.e("TAG", "onCreate: " + newArraylist.get(0).toString());

            Random r = new Random();
            // nextInt(size) picks an index from 0 to size - 1, so with three saved apps each has a
            // one-in-three chance of being promoted on this launch.
            int rno = r.nextInt(newArraylist.size());
            dailyAppPkName = newArraylist.get(rno).getApp_package_name();
            tvAppName.setText(newArraylist.get(rno).getApp_name());
            // The icon path from the server gets an "http:" prefix. Glide shows a half-size
            // thumbnail first and, with DiskCacheStrategy.ALL, keeps both the source and the
            // resized image on disk.
            Glide.with(this.getApplicationContext())
                    .load("http:" + newArraylist.get(rno).getApp_icon())
                    .thumbnail(0.5f)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivBenner);

        } else {
            GetDailyAppData();
        }

        // The flag is saved before the import below, so the import runs on only one launch, even
        // if the cursor loop throws partway.
        String isFirstTime = Utils.getFromUserDefaults(getApplicationContext(), "isFirstTimeAppOpen");
        if (isFirstTime.isEmpty() || isFirstTime.equals("")) {

            //action for create file if first time
            Utils.saveToUserDefaults(getApplicationContext(), "isFirstTimeAppOpen", "SecondTime");

            // Reads every row of the getapppackage table and turns each package name into a
            // PackageInfiObj held in newMap.
            DataBase db = new DataBase(getApplicationContext());
            db.open();
            Cursor cursor = db.fetchAll("getapppackage");
            cursor.moveToFirst();

            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        Log.e("--", "" + cursor.getString(cursor.getColumnIndex("packagename")));
                        PackageManager packageManager = getApplicationContext().getPackageManager();
                        ApplicationInfo applicationInformation;
                        // Fallback label kept when getApplicationInfo throws
                        // NameNotFoundException, for example when a stored package is no longer
                        // installed.
                        String appname = "No Name";
                        try {
                            applicationInformation = getPackageManager().getApplicationInfo(cursor.getString(cursor.getColumnIndex("packagename")), 0);
                            appname = packageManager.getApplicationLabel(applicationInformation).toString();
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }

                        String pkname = cursor.getString(cursor.getColumnIndex("packagename"));
                        PackageInfiObj pob = new PackageInfiObj();
                        pob.setAppname(appname);
                        pob.setAppsPackagename(pkname);
                        // The icon field receives the package name itself, while size, status and
                        // both type fields get fixed values.
                        pob.setAppsIcon(pkname);
                        pob.setAppsSize("5 MB");
                        pob.setStatus(true);
                        pob.setAppType(1);
                        pob.setAppViewType(0);
                        newMap.put(pkname, pob);
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
            db.close();
        }


        // Must run in onCreate, because onPostCreate calls drawerToggle.syncState() and would find
        // no toggle otherwise.
        initDrawer();

    }


    private void initView() {

        tvAppName = (CustomTextView) findViewById(R.id.tv_daily_appname);
        ivBenner = (ImageView) findViewById(R.id.iv_banner);
        relRightDrower = (RelativeLayout) findViewById(R.id.rel_right_drower);
        tvDownload = (CustomTextView) findViewById(R.id.tv_download);
        ivEmial = (ImageView) findViewById(R.id.iv_email);
        ivShare = (ImageView) findViewById(R.id.iv_share);
        ivRateUs = (ImageView) findViewById(R.id.iv_rate);

        leftDrawerList = (ListView) findViewById(R.id.left_drawer);

        LayoutInflater inflater = LayoutInflater.from(MainActivity.this);

        final View theheaderView = inflater.inflate(R.layout.view_header, null);


        // The header is added before setAdapter, which ListView requires on older Android
        // releases. It also shifts every menu row down by one position, which displayview's case
        // numbers follow.
        leftDrawerList.addHeaderView(theheaderView);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        drawerLayout.setStatusBarBackgroundColor(getResources().getColor(R.color.primaryColorDark));
        mDrawerList_Left = (ScrimInsetsFrameLayout) findViewById(R.id.scrimInsetsFrameLayout);

        mDrawerList_Right = (ScrimInsetsFrameLayout) findViewById(R.id.scrimInsetsFrameLayoutright);

        navigationDrawerAdapter = new MenuOptionAdapter(MainActivity.this);


        leftDrawerList.setAdapter(navigationDrawerAdapter);


        OptionMenu applockmenu = new OptionMenu();
        applockmenu.title = "App Lock";
        applockmenu.resource = R.drawable.lock;
        listOptionMenu.add(applockmenu);

        OptionMenu passmenu = new OptionMenu();
        passmenu.title = "Change Password";
        passmenu.resource = R.drawable.password;
        listOptionMenu.add(passmenu);

        OptionMenu emailmenu = new OptionMenu();
        emailmenu.title = "Change Security Question";
        emailmenu.resource = R.drawable.ic_security_question;
        listOptionMenu.add(emailmenu);

        OptionMenu thememenu = new OptionMenu();
        thememenu.title = "Change Theme";
        thememenu.resource = R.drawable.theme;
        listOptionMenu.add(thememenu);

        OptionMenu backgrundmenu = new OptionMenu();
        backgrundmenu.title = "Change Background";
        backgrundmenu.resource = R.drawable.background;
        listOptionMenu.add(backgrundmenu);
        OptionMenu pluginmenu = new OptionMenu();
        pluginmenu.title = "Plugin";
        pluginmenu.resource = R.drawable.ic_plugin;
        listOptionMenu.add(pluginmenu);
        OptionMenu fakecovermenu = new OptionMenu();
        fakecovermenu.title = "Fake Cover";
        fakecovermenu.resource = R.drawable.ic_fake_cover;
        listOptionMenu.add(fakecovermenu);
        OptionMenu replacemenu = new OptionMenu();
        replacemenu.title = "Replace App Icon";
        replacemenu.resource = R.drawable.ic_replace_appicon;
        listOptionMenu.add(replacemenu);

        OptionMenu selfiemenu = new OptionMenu();
        selfiemenu.title = "Intruder Selfie";
        selfiemenu.resource = R.drawable.ic_selfie;
        listOptionMenu.add(selfiemenu);

        OptionMenu settingmenu = new OptionMenu();
        settingmenu.title = "Settings";
        settingmenu.resource = R.drawable.settings;
        listOptionMenu.add(settingmenu);


        // Rows are added after setAdapter. The adapter is what the ListView draws, so the drawer
        // shows these ten entries below the header.
        navigationDrawerAdapter.addAll(listOptionMenu);

        invalidateOptionsMenu();

        // Position 1 is the first menu entry, so the lock fragment is the starting content.
        displayview(1);

        toolbar.setTitle(listOptionMenu.get(0).title);

        leftDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Every row tap, including a tap on the header, increments the shared ad counter
                // before the screen changes.
                counterdisplay();
                // Stored before invalidateOptionsMenu, so onPrepareOptionsMenu sees the new
                // position when the menu is rebuilt.
                PARAM_VALID_LIST = position;
                invalidateOptionsMenu();

                displayview(position);
                if (drawerState) {
                    drawerLayout.closeDrawers();
                }
            }
        });


        // Usage-access check for Lollipop and later. needPermissionForBlocking returns true when
        // access is already allowed, so a false result means access is missing, and
        // isPermissionGranted then opens the usage-access settings screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String model = android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL;
            String lg = "LG";
            String nexus = "Nexus";
            String galaxynote3 = "Galaxy Note3";
            String galaxys5 = "Galaxy S5";
            Log.e("model no", "" + model);

            // Names are compared in lower case. Devices matching LG, Galaxy Note3 or Galaxy S5 are
            // sent to settings only when the name also contains nexus, such as "LGE Nexus 5". An
            // LG phone without nexus in its name is never sent there by this block, and all other
            // devices take the else branch.
            if (model.toLowerCase().contains(lg.toLowerCase()) || model.toLowerCase().contains(galaxynote3.toLowerCase()) || model.toLowerCase().contains(galaxys5.toLowerCase())) {
                if (model.toLowerCase().contains(nexus.toLowerCase())) {
                    if (!needPermissionForBlocking(getApplicationContext())) {
                        isPermissionGranted();
                    }
                }
            } else if (!needPermissionForBlocking(getApplicationContext())) {
                isPermissionGranted();
            }
        }
        // Separate Sony rule: settings open when access is already allowed and
        // Constant.app_permission equals 1. Since the block above opens settings only when access
        // is missing, a Sony device opens it from at most one of the two blocks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String model = android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL;
            String Sony = "Sony";
            Log.e("model no", "" + model);
            if (model.toLowerCase().contains(Sony.toLowerCase())) {
                if (needPermissionForBlocking(getApplicationContext())) {
                    if (Constant.app_permission == 1) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS);
                        startActivity(intent);
                    }
                }

            }
        }
        // param_first_time is empty only on the first run. That run saves the default theme and
        // background as resource entry names, not ids, and skips the dialog, while every later run
        // shows displayDownloadDialogue. Both paths ask for camera and storage permissions on
        // Marshmallow and later.
        String name = Utils.getFromUserDefaults(getApplicationContext(), "param_first_time");
        if (name.equals("")) {
            Utils.saveToUserDefaults(getApplicationContext(), "param_first_time", "1");
            Utils.saveToUserDefaults(getApplicationContext(), "valid_teme_name", getResources().getResourceEntryName(R.drawable.round));
            Utils.saveToUserDefaults(getApplicationContext(), "valid_background_name", getResources().getResourceEntryName(R.drawable.background1));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Get_CameraAndStorage_Permission();
            }
        } else {
            displayDownloadDialogue();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Get_CameraAndStorage_Permission();
            }
        }
        // Tapping the right-drawer layout closes the drawers, but only when one is open.
        relRightDrower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drawerState) {
                    drawerLayout.closeDrawers();
                }
            }
        });

        // If no saved or fetched list has set dailyAppPkName yet, it is still null, and string
        // concatenation turns it into the text "null" at the end of the link.
        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "https://play.google.com/store/apps/details?id=" + dailyAppPkName;
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

        // Shares this app's store link by email. setPackage limits ACTION_SEND to the Gmail app,
        // so when Gmail is missing, startActivity throws ActivityNotFoundException, which is
        // caught and logged.
        ivEmial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent
                        .setPackage("com.google.android.gm");

                intent.putExtra(Intent.EXTRA_TEXT, url);
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"info@company.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, "download from play store");
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    Log.e("TAG", "onClick: " + ex);
                }
            }
        });

        // Same share flow, limited to WhatsApp, with the text holding this app's own store link.
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent
                        .setPackage("com.whatsapp");

                intent.putExtra(Intent.EXTRA_TEXT, url);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    Log.e("TAG", "onClick: " + ex);
                }
            }
        });

        // Opens this app's own store page through a generic view intent, with no target package
        // set.
        ivRateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
        // Tapping the banner does the same as the download label and builds the link from
        // dailyAppPkName.
        ivBenner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "https://play.google.com/store/apps/details?id=" + dailyAppPkName;
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

    }

    private void initDrawer() {
        // The toggle ties the toolbar's home button to drawerLayout, and its open and close
        // overrides keep drawerState in step with the drawer.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                drawerState = false;
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                drawerState = true;
            }
        };

        // Registering the toggle as the drawer listener is what makes the overrides above fire.
        drawerLayout.setDrawerListener(drawerToggle);
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Matches the toggle icon to the drawer state after any state has been restored following
        // onCreate.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes the configuration change to the toggle so its icon and layout follow the new
        // configuration.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        MenuItem menuItemSettings = menu.findItem(R.id.action_settings);


        // Position 7 is the Fake Cover row, where the right-drawer item is hidden. For every other
        // position the item gets the right-drawer icon and the title "Settings", which
        // onOptionsItemSelected checks.
        if (PARAM_VALID_LIST == 7) {
            menuItemSettings.setVisible(false);
        } else {
            menuItemSettings.setIcon(R.drawable.ic_drower_right);
            menuItemSettings.setTitle("Settings");
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The settings item opens the right drawer only when its title is "Settings", closing the
        // left drawer first. Any other item goes to the toggle, which handles the home button that
        // opens the left drawer.
        if (item.getItemId() == R.id.action_settings) {

            if (item.getTitle().equals("Settings")) {

                if (drawerLayout.isDrawerOpen(mDrawerList_Left)) {
                    drawerLayout.closeDrawer(mDrawerList_Left);
                }
                drawerLayout.openDrawer(mDrawerList_Right);
            }

            return true;

        } else {
            if (drawerToggle.onOptionsItemSelected(item)) {
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        // A back press first closes an open drawer. Only when the drawers are closed does the
        // activity set RESULT_OK and finish.
        if (drawerState) {
            drawerLayout.closeDrawers();
        } else {
            setResult(RESULT_OK);

            super.onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        Log.e("start service", "true");
        // Runs each time the activity becomes visible; starting a service that is already running
        // only delivers another start command to it.
        startService(new Intent(this, AppService1.class));
    }
    @TargetApi(Build.VERSION_CODES.M)
    private void Get_CameraAndStorage_Permission() {
        List<String> permissionsNeeded = new ArrayList<String>();

        List<String> permissionsList = new ArrayList<String>();
        // Every permission not yet granted goes into permissionsList, and a label is added to
        // permissionsNeeded whenever addPermission returns false.
        if (!addPermission(permissionsList, Manifest.permission.CAMERA)) {
            permissionsNeeded.add("Camera");
        }
        if (!addPermission(permissionsList, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            permissionsNeeded.add("Read Storage");
        }
        if (!addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissionsNeeded.add("Write Storage");
        }


        // Both branches send the same request, so any missing permission, with or without a
        // pending rationale, brings up one system dialog listing all of them.
        if (permissionsList.size() > 0) {
            if (permissionsNeeded.size() > 0) {
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                        REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                return;
            }
            requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                    REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            return;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean addPermission(List<String> permissionsList, String permission) {
        // Returns false only when the permission is missing and no rationale should be shown,
        // which is the case when it was never asked for or was denied with "don't ask again". A
        // missing permission is added to the list in both cases.
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            if (!shouldShowRequestPermissionRationale(permission))
                return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        try {
            // Schedules the repeating service alarm as the activity is destroyed. Any exception is
            // swallowed so that super.onDestroy still runs.
            startAlaramService(getApplicationContext());
        } catch (Exception ex) {

        }

        super.onDestroy();
    }

    /**
     * Holds the last PendingIntent built by startAlaramService. Being static, it outlives the
     * activity instance.
     */
    public static PendingIntent PENDINGINTENT;


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void displayview(int position) {


        // Position 0 is the header row: it changes no content, but an open drawer is still closed
        // below.
        if (position != 0) {

            newContent = null;

            switch (position) {
                case 1:
                    newContent = new LockFragment();
                    toolbar.setTitle(listOptionMenu.get(0).title);

                    // Drawer position 0 is the header view added in initView, so position n maps to
                    // listOptionMenu index n - 1. For example, tapping "Change Theme" gives
                    // position 4, which selects ChaneThemeFragment and the title at index 3.
                    break;
                case 2:
                    newContent = new ChangePassFragment();
                    toolbar.setTitle(listOptionMenu.get(1).title);

                    break;
                case 3:
                    // Starts SecurityQuestionActivity with the extra From set to SettingActivity.
                    // newContent stays null, so the current fragment and toolbar title stay as
                    // they are.
                    Intent security = new Intent(MainActivity.this, SecurityQuestionActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("From", "SettingActivity");
                    security.putExtras(bundle);
                    startActivity(security);
                    break;
                case 4:
                    newContent = new ChaneThemeFragment();
                    toolbar.setTitle(listOptionMenu.get(3).title);
                    break;
                case 5:
                    newContent = new BackgroundThemeFragment();
                    toolbar.setTitle(listOptionMenu.get(4).title);
                    break;
                case 6:
                    newContent = new PluginFragment();
                    toolbar.setTitle(listOptionMenu.get(5).title);
                    break;
                case 7:
                    newContent = new FakeCoverFragment();
                    toolbar.setTitle(listOptionMenu.get(6).title);
                    break;
                case 8:
                    newContent = new ReplaceAppIconFragment();
                    toolbar.setTitle(listOptionMenu.get(7).title);
                    break;
                case 9:
                    newContent = new IntruderSelfieListFaragment();
                    toolbar.setTitle(listOptionMenu.get(8).title);
                    break;
                case 10:
                    newContent = new SettingFragment();
                    toolbar.setTitle(listOptionMenu.get(9).title);
                    break;

                default:
                    break;

            }

            // replace swaps whatever fragment is in content_frame for the new one, and commit
            // schedules the transaction rather than running it at once.
            if (newContent != null) {
                FragmentManager fragmentManager =
                        getSupportFragmentManager();
                fragmentManager.beginTransaction()
                        .replace(R.id.content_frame, newContent).commit();


            }
        }
        if (drawerState) {
            drawerLayout.closeDrawers();
        }

    }

    public void counterdisplay() {
        // The counter is static in GlobalClass and shared across the process. Every tenth value
        // creates and loads a fresh interstitial that shows as soon as it loads: the ninth tap
        // shows nothing, the tenth shows an ad, and the next ad comes on the twentieth.
        ++GlobalClass.globalvar;
        Log.e("counter value", "" + GlobalClass.globalvar);

        if (GlobalClass.globalvar % 10 == 0) {
            // create the interstitial ad
            interstitialAds = new InterstitialAd(getApplicationContext());
            interstitialAds.setAdUnitId(getResources().getString(R.string.intersial_id));
            //add the load ad request , and set the adListener
            interstitialAds.loadAd(new AdRequest.Builder().build());
            // The listener shows the ad from onAdLoaded once isLoaded confirms it. On a load
            // failure, nothing further happens here.
            interstitialAds.setAdListener(new ToastAdListener(getApplicationContext()) {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (interstitialAds.isLoaded()) {
                        interstitialAds.show();
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);

                }
            });
        }
    }

    /* Display Inter Ads at Application Loading time. */
    public void firsttimeloadad() {

        // create the interstitial ad
        interstitialAds = new InterstitialAd(getApplicationContext());
        // Same load-and-show flow as counterdisplay, but with no counter check; onCreate calls it
        // on about one launch in seven.
        interstitialAds.setAdUnitId(getResources().getString(R.string.intersial_id));
        //add the load ad request , and set the adListener
        interstitialAds.loadAd(new AdRequest.Builder().build());
        interstitialAds.setAdListener(new ToastAdListener(getApplicationContext()) {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (interstitialAds.isLoaded()) {
                    interstitialAds.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

            }
        });
    }

    public void showCategoryData(int category_id) {

        // Switches screens by drawer position, as displayview does, so category_id 2 opens
        // ChangePassFragment. Setting PARAM_VALID_LIST to 1 keeps the right-drawer menu item
        // visible.
        invalidateOptionsMenu();

        PARAM_VALID_LIST = 1;
        displayview(category_id);

    }


    public void isPermissionGranted() {
        // Opens the usage-access settings screen only on Lollipop and later, and only while
        // needPermissionForBlocking reports access as not allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (!needPermissionForBlocking(getApplicationContext())) {
                Intent intent = new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS);
                startActivity(intent);
            }
        }
    }

    public static boolean needPermissionForBlocking(Context context) {
        // Returns true only when the usage-stats app op for this uid and package is MODE_ALLOWED.
        // MODE_DEFAULT, MODE_IGNORED and MODE_ERRORED all give false, so callers read false as
        // "access missing".
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOpsManager.checkOpNoThrow("android:get_usage_stats", android.os.Process.myUid(), context.getPackageName());
        return (mode == AppOpsManager.MODE_ALLOWED);
    }


    public static void startAlaramService(Context mContext) {


        try {

            // Below KitKat nothing is scheduled, and the static PendingIntent is left unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent alarmIntent = new Intent(mContext, AppService1.class);
                // Request code 0 and flags 0 mean a later call with an equal intent returns the
                // same PendingIntent, and setRepeating with that same PendingIntent replaces the
                // earlier alarm rather than adding a second one.
                PENDINGINTENT = PendingIntent.getService(mContext, 0, alarmIntent, 0);
                AlarmManager alaramManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);

                // Interval in milliseconds. The first trigger is the current time, so the alarm
                // fires at once, and from KitKat on repeating alarms are inexact, so the system
                // may space them further apart than 500 ms.
                int interval = 500;

                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());

                alaramManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                        interval, PENDINGINTENT);
            }

        } catch (Exception ex) {
        }
    }

    public void displayDownloadDialogue() {

        // The dialog cannot be cancelled, so back presses and outside taps do not close it; only
        // its two buttons do.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Download App lock for android is giving new Fantastic Version from Google Playstore.").
                setTitle("AppLock - Lock for all apps").
                setCancelable(false).
                setPositiveButton("DOWNLOAD", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        String url = "https://play.google.com/store/apps/details?id=com.example.applock";
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);

                    }
                });

        builder.setNegativeButton("NO, THANKS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }


    private void GetDailyAppData() {
        // Indeterminate and not cancellable. It stays up until the handler's onFinish, onSuccess
        // or onFailure dismisses it.
        pd = ProgressDialog.show(this, "", "Please Wait...", true, false);
        RequestParams params = new RequestParams();
        params.put("group_id", "4");
        Log.e("parameter", "" + params.toString());
        AsyncHttpClient client = new AsyncHttpClient();
        // Timeout of 60 000 ms. The post returns at once, and its result arrives later on the
        // handler while onCreate carries on.
        client.setTimeout(60 * 1000);
        client.setURLEncodingEnabled(true);

        client.post("http://api.example/and_lib_exitapp/Api_exitapp/get_app_list", params, new GetDailyAppDataResponseHandler());
        pd.show();
    }

    /**
     * The library calls onStart, then onSuccess or onFailure, then onFinish, so the dialog is
     * shown at the start and dismissed once the request ends.
     */
    private class GetDailyAppDataResponseHandler extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            pd.show();
            super.onStart();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            pd.dismiss();
        }

        @Override
        public void onSuccess(int i, Header[] headers, byte[] bytes) {
            // new String(bytes) decodes the body with the platform default charset.
            String response = new String(bytes);
            Log.e("Option Response-====", "" + response);
            try {
                Gson gson = new Gson();
                // A JSON syntax error, or a response without app_data, makes Gson or addAll throw
                // inside the try. It is only printed, so the banner stays unchanged and nothing is
                // saved.
                DailyAppInfo dailyAppInfo = gson.fromJson(response, DailyAppInfo.class);
                ArrayList<DailyAppInfo.App_data> newArraylist = new ArrayList<>();
                newArraylist.addAll(dailyAppInfo.getApp_data());
                // get(0) comes first, so an empty list throws before it is saved. Saving before the
                // banner is updated lets the next onCreate use the cached list even if the UI
                // update below throws.
                dailyAppPkName = newArraylist.get(0).getApp_package_name();
                Utils.SaveDailyApp(getApplicationContext(), newArraylist);
                // Unlike the saved-list path in onCreate, which picks a random entry, a fresh
                // fetch always promotes the first app in the response.
                tvAppName.setText(newArraylist.get(0).getApp_name());

                Glide.with(getApplicationContext())
                        .load("http:" + newArraylist.get(0).getApp_icon())
                        .thumbnail(0.5f)
                        .crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(ivBenner);

            } catch (Exception e) {
                e.printStackTrace();
            }
            pd.dismiss();
        }

        @Override
        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            // On failure nothing is saved, so the next onCreate finds no stored list and sends the
            // request again.
            pd.dismiss();
        }
    }

}
