/*
 * Runs the app-lock main screen. The screen has a left navigation drawer whose entries swap
 * fragments into content_frame, and a right drawer that promotes a "daily app" loaded from cached
 * preferences or fetched from a server. onCreate builds the views, menu list and click listeners
 * through initView, then the drawer toggle through initDrawer. A drawer click then passes through
 * counterdisplay, which counts toward an ad, then PARAM_VALID_LIST, which drives the toolbar menu,
 * and then displayview. drawerState is written by the toggle callbacks and read by every
 * close-on-click handler and by back handling. AppService1 is started on each onStart, and a
 * repeating alarm for it is scheduled on destroy.
 */
package com.welsatra.applockchat;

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
import android.provider.Settings;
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

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private Toolbar toolbar;
    private ListView leftDrawerList;
    /**
     * Package name of the promoted app shown in the right drawer. It is set either from a random
     * cached entry or from the first entry of a fresh server response, and it is read when the
     * banner or download link is clicked.
     */
    String dailyAppPkName;
    private String[] leftSliderData = {"Home", "Android", "Sitemap", "S"};
    MenuOptionAdapter navigationDrawerAdapter;
    ArrayList<OptionMenu> listOptionMenu = new ArrayList<>();

    ActivityManager mgr;
    PackageManager pm;
    PackageInfo pkgInfo;
    String ProcessName;
    Fragment newContent;
    /**
     * Last clicked drawer position, using the same numbering as displayview. onPrepareOptionsMenu
     * reads it, and the value 7 (Fake Cover) hides the settings action.
     */
    int PARAM_VALID_LIST = 0;

    MyAdapter adapter;
    ListView lvapp;
    ArrayList<PackageInfoClass> listpackage;
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 1234;
    private static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    /**
     * Kept static so the alarm's PendingIntent stays reachable outside this activity after
     * startAlaramService builds it.
     */
    public static PendingIntent PENDINGINTENT;
    /**
     * Filled only on the first launch, with one entry per stored package name, keyed by that name.
     */
    HashMap<String, PackageInfiObj> newMap = new HashMap<>();
    /**
     * Shared by counterdisplay and firsttimeloadad; the listeners read this field when the ad
     * finishes loading.
     */
    private InterstitialAd interstitialAds;
    /**
     * True between onDrawerOpened and onDrawerClosed of either drawer. Handlers check it so they
     * only call closeDrawers when something is open.
     */
    boolean drawerState = false;
    /*This view are from daily apps*/
    CustomTextView tvAppName;
    ImageView ivBenner;
    RelativeLayout relRightDrower;

    /**
     * Left pane holds the menu list and right pane holds the daily-app panel.
     * onOptionsItemSelected needs both to open one drawer and close the other.
     */
    ScrimInsetsFrameLayout mDrawerList_Left, mDrawerList_Right;
    ImageView ivEmial, ivShare, ivRateUs;
    CustomTextView tvDownload;

    /**
     * initView must run before the daily-app block because that block writes into tvAppName and
     * ivBenner, which initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_main1);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle(getString(R.string.app_name));
            setSupportActionBar(toolbar);
        }
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_toggle);
        initView();
        Random random = new Random();
        // Value is in 0..6, so each of the two ad paths below runs on about one launch in seven: 2
        // shows the Appnext bubble and 4 loads an interstitial.
        int l = random.nextInt(7);
        if (l == 2) {
            Appnext sdk = new Appnext(this);
            sdk.setAppID(getString(R.string.appnext_id));
            sdk.showBubble();
        }
        if (l == 4) {
            firsttimeloadad();
        }

        // A non-empty cached list means no network call: a random entry is shown, for example
        // index 1 of a 3-entry list. An empty value triggers GetDailyAppData, which also fills
        // this cache for later launches.
        String appData = Utils.getFromUserDefaults(getApplicationContext(), "staring_daily_applist");
        if (!appData.equals("") && !appData.isEmpty()) {
            ArrayList<DailyAppInfo.App_data> app_datas = Utils.GetDailayApp(appData);
            Log.e("TAG", "onCreate: " + app_datas.get(0).toString());
            Random r = new Random();
            int rno = r.nextInt(app_datas.size());
            dailyAppPkName = app_datas.get(rno).getApp_package_name();
            tvAppName.setText(app_datas.get(rno).getApp_name());
            Glide.with(getApplicationContext()).load("http:" + app_datas.get(rno).getApp_icon()).thumbnail(0.5f).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(ivBenner);
        } else {
            GetDailyAppData();
        }
        // Writing the marker before the import means the import below runs only while the
        // preference is still empty, that is, once per stored preferences.
        String isFirstTime = Utils.getFromUserDefaults(getApplicationContext(), "isFirstTimeAppOpen");
        if (isFirstTime.isEmpty() || isFirstTime.equals("")) {
            Utils.saveToUserDefaults(getApplicationContext(), "isFirstTimeAppOpen", "SecondTime");
            DataBase db;
            db = new DataBase(getApplicationContext());
            db.open();
            // Reads every row of the getapppackage table and turns each package name into a
            // locked-app record.
            Cursor cursor = db.fetchAll("getapppackage");
            cursor.moveToFirst();
            String pkname;
            String appname;
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            Log.e("--", "" + cursor.getString(cursor.getColumnIndex("packagename")));
                            PackageManager packageManager = getApplicationContext().getPackageManager();
                            ApplicationInfo applicationInformation;
                            // Reset for each row so a package that is no longer installed gets "No
                            // Name" instead of the previous row's label.
                            appname = "No Name";
                            try {
                                applicationInformation = getPackageManager().getApplicationInfo(cursor.getString(cursor.getColumnIndex("packagename")), 0);
                                appname = packageManager.getApplicationLabel(applicationInformation).toString();
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            pkname = cursor.getString(cursor.getColumnIndex("packagename"));
                            PackageInfiObj pob = new PackageInfiObj();
                            pob.setAppname(appname);
                            pob.setAppsPackagename(pkname);
                            // The icon field holds the package name itself, so the icon is looked
                            // up by package later rather than stored here.
                            pob.setAppsIcon(pkname);
                            pob.setAppsSize("5 MB");
                            pob.setStatus(true);
                            pob.setAppType(1);
                            pob.setAppViewType(0);
                            // HashMap keys are package names, so a duplicate row replaces the
                            // earlier record instead of adding a second one.
                            newMap.put(pkname, pob);
                        } while (cursor.moveToNext());
                    }
                }
            }
            cursor.close();
            db.close();
        }
        // This must come after initView, because the toggle needs drawerLayout and toolbar to be
        // set already.
        initDrawer();

    }

    /**
     * Looks up all views, builds the ten left-drawer entries, opens the App Lock screen, and wires
     * every click listener. It also runs the usage-access checks and the first-launch or
     * every-launch prompts.
     */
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
        View theheaderView = inflater.inflate(R.layout.view_header, null);
        // The header takes list position 0, so menu entry N sits at position N+1. This is why
        // displayview ignores 0 and uses index position-1 into listOptionMenu.
        leftDrawerList.addHeaderView(theheaderView);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        drawerLayout.setStatusBarBackgroundColor(getResources().getColor(R.color.primaryColorDark));
        mDrawerList_Left = (ScrimInsetsFrameLayout) findViewById(R.id.scrimInsetsFrameLayout);
        mDrawerList_Right = (ScrimInsetsFrameLayout) findViewById(R.id.scrimInsetsFrameLayoutright);
        navigationDrawerAdapter = new MenuOptionAdapter(this);
        leftDrawerList.setAdapter(navigationDrawerAdapter);
        final OptionMenu applockmenu = new OptionMenu();
        applockmenu.title = "App Lock";
        applockmenu.resource = R.drawable.lock;
        listOptionMenu.add(applockmenu);
        final OptionMenu passmenu = new OptionMenu();
        passmenu.title = "Change Password";
        passmenu.resource = R.drawable.password;
        listOptionMenu.add(passmenu);
        final OptionMenu emailmenu = new OptionMenu();
        emailmenu.title = "Change Security Question";
        emailmenu.resource = R.drawable.ic_security_question;
        listOptionMenu.add(emailmenu);
        final OptionMenu thememenu = new OptionMenu();
        thememenu.title = "Change Theme";
        thememenu.resource = R.drawable.theme;
        listOptionMenu.add(thememenu);
        final OptionMenu backgrundmenu = new OptionMenu();
        backgrundmenu.title = "Change Background";
        backgrundmenu.resource = R.drawable.background;
        listOptionMenu.add(backgrundmenu);
        final OptionMenu pluginmenu = new OptionMenu();
        pluginmenu.title = "Plugin";
        pluginmenu.resource = R.drawable.ic_plugin;
        listOptionMenu.add(pluginmenu);
        final OptionMenu fakecovermenu = new OptionMenu();
        fakecovermenu.title = "Fake Cover";
        fakecovermenu.resource = R.drawable.ic_fake_cover;
        listOptionMenu.add(fakecovermenu);
        final OptionMenu replacemenu = new OptionMenu();
        replacemenu.title = "Replace App Icon";
        replacemenu.resource = R.drawable.ic_replace_appicon;
        listOptionMenu.add(replacemenu);
        final OptionMenu selfiemenu = new OptionMenu();
        selfiemenu.title = "Intruder Selfie";
        selfiemenu.resource = R.drawable.ic_selfie;
        listOptionMenu.add(selfiemenu);
        final OptionMenu settingmenu = new OptionMenu();
        settingmenu.title = "Settings";
        settingmenu.resource = R.drawable.settings;
        listOptionMenu.add(settingmenu);
        // The order of these adds defines the position-to-screen mapping in displayview's switch,
        // so reordering here needs the switch changed too.
        navigationDrawerAdapter.addAll(listOptionMenu);
        invalidateOptionsMenu();
        // Position 1 is App Lock, the screen shown when the activity opens.
        displayview(1);
        toolbar.setTitle(listOptionMenu.get(0).title);
        leftDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every drawer click, including one on the header, counts toward the
                // every-tenth-click interstitial.
                counterdisplay();
                PARAM_VALID_LIST = position;
                invalidateOptionsMenu();
                displayview(position);
                if (drawerState == true) {
                    drawerLayout.closeDrawers();
                }
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String model = Build.MANUFACTURER + " " + Build.MODEL;
            String lg = "LG";
            String nexus = "Nexus";
            String galaxynote3 = "Galaxy Note3";
            String galaxys5 = "Galaxy S5";
            Log.e("model no", "" + model);
            // On Lollipop and later, models matching LG, Galaxy Note3 or Galaxy S5 are sent to
            // usage-access settings only if the model also contains "nexus" and access is not
            // granted. Every other model is sent there whenever access is not granted.
            if (model.toLowerCase().contains(lg.toLowerCase()) || model.toLowerCase().contains(galaxynote3.toLowerCase()) || model.toLowerCase().contains(galaxys5.toLowerCase())) {
                if (model.toLowerCase().contains(nexus.toLowerCase())) {
                    if (!needPermissionForBlocking(getApplicationContext())) {
                        isPermissionGranted();
                    }
                }
            } else {
                if (!needPermissionForBlocking(getApplicationContext())) {
                    isPermissionGranted();
                }
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String model = Build.MANUFACTURER + " " + Build.MODEL;
            String Sony = "Sony";
            Log.e("model no", "" + model);
            if (model.toLowerCase().contains(Sony.toLowerCase())) {
                // For Sony models the settings screen opens when usage access is already allowed
                // and the shared flag Constant.app_permission equals 1.
                if (needPermissionForBlocking(getApplicationContext()) && Constant.app_permission == 1) {
                    Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                    startActivity(intent);
                }
            }
        }

        // An empty param_first_time means first launch. Default theme and background resource
        // entry names are saved then. Every later launch shows the download dialog instead, and
        // camera/storage permissions are requested on Marshmallow and later in both cases.
        if (Utils.getFromUserDefaults(getApplicationContext(), "param_first_time").equals("")) {
            Utils.saveToUserDefaults(getApplicationContext(), "param_first_time", "1");
            Utils.saveToUserDefaults(getApplicationContext(), "valid_teme_name", getResources().getResourceEntryName(R.drawable.round));
            Utils.saveToUserDefaults(getApplicationContext(), "valid_background_name", getResources().getResourceEntryName(R.drawable.background1));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                Get_CameraAndStorage_Permission();
        } else {
            displayDownloadDialogue();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                Get_CameraAndStorage_Permission();
        }
        // Tapping the right panel's background closes any open drawer.
        relRightDrower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerState == true) {
                    drawerLayout.closeDrawers();
                }
            }
        });

        // The package name is read at click time, so the link follows whichever daily app is
        // currently shown.
        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String url = "https://play.google.com/store/apps/details?id=" + dailyAppPkName;
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });


        // The send intent is bound to a single mail app package, so on devices without it
        // startActivity throws ActivityNotFoundException, which is only logged.
        ivEmial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
                Intent gmailIntent = new Intent(Intent.ACTION_SEND);
                gmailIntent.setType("text/plain");
                gmailIntent.setPackage("com.google.android.gm");
                gmailIntent.putExtra(Intent.EXTRA_TEXT, url);
                gmailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"info@appstudio.example"});
                gmailIntent.putExtra(Intent.EXTRA_SUBJECT, "download from play store");
                try {
                    startActivity(gmailIntent);
                } catch (ActivityNotFoundException ex) {
                    Log.e("TAG", "onClick: " + ex);
                }
            }
        });

        // Bound to one messaging app package, and handled the same way as the email share when
        // that app is absent.
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
                Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                whatsappIntent.setType("text/plain");
                whatsappIntent.setPackage("com.whatsapp");
                whatsappIntent.putExtra(Intent.EXTRA_TEXT, url);

                try {
                    startActivity(whatsappIntent);
                } catch (ActivityNotFoundException ex) {
                    Log.e("TAG", "onClick: " + ex);
                }
            }
        });

        ivRateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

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


    /**
     * Builds the toolbar toggle and overrides its open and close callbacks to keep drawerState in
     * step with both drawers.
     */
    private void initDrawer() {
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                drawerState = false;
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                drawerState = true;
            }
        };
        drawerLayout.setDrawerListener(drawerToggle);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Must run after the activity restores state so the toggle icon matches whether the drawer
        // is open.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        return true;
    }

    /**
     * Runs after each invalidateOptionsMenu. On the Fake Cover screen (position 7) the action is
     * hidden; otherwise it gets the right-drawer icon and the title "Settings" that
     * onOptionsItemSelected matches on.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItemSettings = menu.findItem(R.id.action_settings);

        if (PARAM_VALID_LIST == 7) {
            menuItemSettings.setVisible(false);
        } else {

            menuItemSettings.setIcon(R.drawable.ic_drower_right);
            menuItemSettings.setTitle("Settings");

        }

        return super.onPrepareOptionsMenu(menu);
    }


    /**
     * The settings action swaps drawers, closing the left one first so only the right daily-app
     * panel is open. Other items, such as the home icon, go to the toggle, which opens or closes
     * the left drawer.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_settings) {
            if (item.getTitle().equals("Settings")) {
                if(drawerLayout.isDrawerOpen(mDrawerList_Left)) {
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

    /**
     * Back closes an open drawer first; only with both closed does it set RESULT_OK and finish
     * normally.
     */
    @Override
    public void onBackPressed() {
        if (drawerState == true) {
            drawerLayout.closeDrawers();
        } else {
            setResult(RESULT_OK);
            super.onBackPressed();
        }
    }



    /**
     * Runs on every return to the foreground, so AppService1 receives a start command each time
     * the screen becomes visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Log.e("start service", "true");
        startService(new Intent(this, AppService1.class));
    }

    /**
     * Collects each of camera, read storage and write storage not yet granted, then asks for all
     * of them in one request with code 124. Whether any rationale flag was set, the same request
     * is made, and nothing is asked when all three are already granted.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void Get_CameraAndStorage_Permission() {

        List<String> permissionsNeeded = new ArrayList<String>();

        final List<String> permissionsList = new ArrayList<String>();
        if (!addPermission(permissionsList, Manifest.permission.CAMERA))
            permissionsNeeded.add("Camera");
        if (!addPermission(permissionsList, Manifest.permission.READ_EXTERNAL_STORAGE))
            permissionsNeeded.add("Read Storage");
        if (!addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            permissionsNeeded.add("Write Storage");

        if (permissionsList.size() > 0) {
            if (permissionsNeeded.size() > 0) {
                // Need Rationale

                requestPermissions(permissionsList.
                        toArray(new String[permissionsList.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                return;
            }
            requestPermissions(permissionsList.
                    toArray(new String[permissionsList.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            return;
        }


    }


    /**
     * Adds the permission to the list only when it is not granted. Returns false only for a
     * missing permission with no rationale to show, and true when it is granted or a rationale
     * applies.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            if (!shouldShowRequestPermissionRationale(permission))
                return false;
        }
        return true;
    }

    /**
     * Schedules the repeating service alarm as the activity goes away. Any exception is swallowed
     * so super.onDestroy always runs.
     */
    @Override
    protected void onDestroy() {
        try {
            startAlaramService(getApplicationContext());
        } catch (Exception e) {

        }
        super.onDestroy();

    }


    /**
     * Maps a drawer position to a screen using the header-shifted numbering. For example, position
     * 4 loads ChaneThemeFragment and titles the toolbar with listOptionMenu.get(3), "Change
     * Theme". Position 0, the header, changes nothing but still closes an open drawer.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void displayview(int position) {
        if (position == 0) {

        } else {
            // Cleared first so a case that opens an activity, or an unknown position, leaves the
            // current fragment in place.
            newContent = null;

            switch (position) {
                case 1:
                    newContent = new LockFragment();
                    toolbar.setTitle(listOptionMenu.get(0).title);
                    break;
                case 2:
                    newContent = new ChangePassFragment();
                    toolbar.setTitle(listOptionMenu.get(1).title);
                    break;
                // The security question screen is a separate activity, started with From set to
                // SettingActivity. The toolbar title and fragment stay unchanged.
                case 3:
                    Intent security = new Intent(this, SecurityQuestionActivity.class);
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

            // replace drops whatever fragment content_frame held, and without addToBackStack back
            // does not return to it.
            if (newContent != null) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                fragmentManager.beginTransaction()
                        .replace(R.id.content_frame, newContent).commit();


            }
        }
        if (drawerState == true) {
            drawerLayout.closeDrawers();
        }
    }

    /**
     * GlobalClass.globalvar is a static counter shared across the app. An interstitial is
     * requested only when it reaches a multiple of ten, for example on the 10th and 20th click,
     * and shown as soon as it loads.
     */
    public void counterdisplay() {
        GlobalClass.globalvar++;
        Log.e("counter value", "" + GlobalClass.globalvar);

        if (GlobalClass.globalvar % 10 == 0) {
            interstitialAds = new InterstitialAd(getApplicationContext());
            interstitialAds.setAdUnitId(getResources().getString(R.string.intersial_id));

            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAds.loadAd(adRequest);
            // The listener is attached right after loadAd; onAdLoaded shows the ad only if
            // isLoaded confirms it, and a failed load just passes through to the base listener.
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

    /**
     * Same load-and-show-on-load sequence as counterdisplay but without the counter, used by the
     * random launch path in onCreate.
     */
    public void firsttimeloadad() {
        interstitialAds = new InterstitialAd(getApplicationContext());
        interstitialAds.setAdUnitId(getResources().getString(R.string.intersial_id));

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAds.loadAd(adRequest);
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

    /**
     * Lets other code switch screens using drawer numbering. It records 1 in PARAM_VALID_LIST
     * whatever category_id is, so the settings action stays visible.
     */
    public void showCategoryData(int category_id) {

        invalidateOptionsMenu();
        PARAM_VALID_LIST = 1;
        displayview(category_id);
    }

    /**
     * Opens the system usage-access settings on Lollipop and later when this app's usage-stats
     * operation is not allowed.
     */
    public void isPermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            if (!needPermissionForBlocking(getApplicationContext())) {
                Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                startActivity(intent);
            }
        }

    }

    /**
     * Returns true only when the usage-stats app-op for this app's uid is MODE_ALLOWED. Any other
     * mode, such as default or ignored, returns false, which callers treat as not yet granted.
     */
    public static boolean needPermissionForBlocking(Context context) {
        AppOpsManager appOps = (AppOpsManager)
                context.getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(), context.getPackageName());
        return (mode == AppOpsManager.MODE_ALLOWED);
    }


    /**
     * Sets a repeating RTC_WAKEUP alarm, starting now, that fires a service PendingIntent for
     * AppService1 on KitKat and later. Request code 0 with no flags means repeated calls reuse the
     * matching PendingIntent. Any failure is silently ignored.
     */
    public static void startAlaramService(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                Intent alarmIntent = new Intent(context, AppService1.class);
                PENDINGINTENT = PendingIntent.getService(context, 0, alarmIntent, 0);
                AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                // Repeat interval in milliseconds, half a second.
                int interval = 500;
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), interval, PENDINGINTENT);
            }
        } catch (Exception e) {
        }
    }

    /**
     * A non-cancelable prompt whose DOWNLOAD button opens a store page and whose negative button
     * just dismisses. It is shown on every launch after the first.
     */
    public void displayDownloadDialogue() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Download App lock for android is giving new Fantastic Version from Google Playstore.")
                .setTitle("AppLock - Lock for all apps")
                .setCancelable(false)
                .setPositiveButton("DOWNLOAD", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        String url = "https://play.google.com/store/apps/details?id=com.example.applock";
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);

                    }
                })
        ;
        builder.setNegativeButton("NO, THANKS", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // User cancelled the dialog
                dialog.cancel();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();


    }

    /**
     * Progress dialog shared between GetDailyAppData and its response handler, which dismisses it
     * on finish, success and failure.
     */
    ProgressDialog pd;

    /**
     * Shows a blocking progress dialog and posts group_id to the app-list endpoint with a
     * 60-second timeout. The result arrives on GetDailyAppDataResponseHandler, which fills the
     * right-drawer panel and the cache.
     */
    private void GetDailyAppData() {


        pd = ProgressDialog.show(MainActivity.this, "", "Please Wait...", true, false);
        RequestParams params = new RequestParams();
        params.put("group_id", "4");
        Log.e("parameter", params.toString() + "");
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(60 * 1000);
        client.setURLEncodingEnabled(true);
        client.post("http://appserver.example/apps/and_lib_exitapp/Api_exitapp/get_app_list", params, new GetDailyAppDataResponseHandler());
        pd.show();
    }

    /**
     * Callbacks from the async client. onFinish always dismisses the dialog, and onSuccess and
     * onFailure also dismiss it themselves.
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

        /**
         * Parses the body as JSON into DailyAppInfo with Gson. An empty list, a missing app_data
         * or malformed JSON throws inside the try, is printed, and leaves the panel unchanged.
         */
        @Override
        public void onSuccess(int i, Header[] headers, byte[] bytes) {

            String response = new String(bytes);
            Log.e("Option Response-====", "" + response);
            try {
                DailyAppInfo dailyAppInfo = new Gson().fromJson(response, DailyAppInfo.class);
                ArrayList<DailyAppInfo.App_data> app_datas = new ArrayList<>();
                app_datas.addAll(dailyAppInfo.getApp_data());
                // A fresh fetch always shows the first entry; later launches pick at random from
                // the list cached on the next line.
                dailyAppPkName = app_datas.get(0).getApp_package_name();
                // Saving here is what lets onCreate skip the network on later launches.
                Utils.SaveDailyApp(getApplicationContext(), app_datas);
                tvAppName.setText(app_datas.get(0).getApp_name());
                // The icon value is prefixed with the http: scheme before Glide loads it, and the
                // result is disk-cached in full and at half size for the thumbnail.
                Glide.with(getApplicationContext()).load("http:" + app_datas.get(0).getApp_icon()).thumbnail(0.5f).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(ivBenner);


            } catch (Exception e) {
                // The error is only printed, so the dialog is still dismissed below.
                e.printStackTrace();
            }

            // Dismissed here and again in onFinish; either call alone closes the dialog.
            pd.dismiss();
        }

        /**
         * On a network or server error only the dialog closes. The panel stays empty and nothing
         * is cached, so the next launch tries the fetch again.
         */
        @Override
        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            pd.dismiss();
        }
    }
}
