/*
 * Builds the settings screen: a profile header read from shared preferences, a fixed sample weight
 * chart, a one-row sync menu, and two tab bars that move to other screens. onCreate runs initObj
 * first, because it fills the view fields and the menu list that the profile image code and list
 * click handler use later. Tapping the name, phone or photo opens the account screen with request
 * code 100, and onActivityResult passes an "openPremium" answer back to this activity's own
 * caller. The sync row asks for confirmation, checks connectivity, then starts a server request
 * through ConnRequestManager, handing it this activity.
 */
package com.veltavex.salk.appSetting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.IdRes;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.androidplot.xy.XYPlot;
import com.bumptech.glide.Glide;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.veltavex.salk.R;
import com.veltavex.salk.accountMng.profileSetting.PrimaryformationAct;
import com.veltavex.salk.appBlog.MainBlogActivity;
import com.veltavex.salk.appDashboard.MainDashboardActivity;
import com.veltavex.salk.appExpertChat.MainExpertActivity;
import com.veltavex.salk.appHealthFitness.FitnessPanelTabLayout;
import com.veltavex.salk.appHealthFitness.fitnessBand.FitnessBandConnectAct;
import com.veltavex.salk.appHealthFitness.serverConnection.ConnRequestManager;
import com.veltavex.salk.appSetting.help.ArrHelpMenu;
import com.veltavex.salk.appSetting.help.CustomAdapterHelpMenuList;
import com.veltavex.salk.networkConnection.CheckInternetConnection;
import com.veltavex.salk.preferences.MySharedPreferences;
import com.veltavex.salk.preferences.natures_ProjConstants;
import com.veltavex.salk.util.MakeProperNumber;
import com.veltavex.salk.util.Util;
import com.veltavex.salk.util.encryptionAlgo.SHA1Algo;
import com.veltavex.salk.util.imageProcessing.BlurringView;
import com.veltavex.salk.util.imageProcessing.ConvertCompressImage;
import com.veltavex.salk.util.imageProcessing.DownloadImageFromServer;
import com.veltavex.salk.util.imageProcessing.MakeRoundImage;

import it.sephiroth.android.library.bottomnavigation.BottomNavigation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SettingActivity extends AppCompatActivity implements BottomNavigation.OnMenuItemSelectionListener
{
	
    /**
     * Same object as this activity, set in onCreate; the code casts it to Activity and
     * AppCompatActivity where needed.
     */
    private Context mContext = null;
    private ListView listview = null;
    private CustomAdapterHelpMenuList listAdapter = null;
    /**
     * Built by loadMenuOption; the list click handler uses the clicked position as an index into
     * it, so it must match the adapter's rows.
     */
    private ArrayList<ArrHelpMenu> arrMenuList = null;
    private BlurringView blurView = null;
    private View blurredView = null;
    private ImageView img_over = null;
    
    private XYPlot plot;
    
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context for the Calligraphy library, which puts the app's custom fonts on
        // inflated text views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    
    @Override
    protected void onPause() {
    	// Sets the transition used when this screen leaves, the reverse of the fade pair set in
    	// onCreate.
    	overridePendingTransition(R.anim.activity_fadeout, R.anim.activity_fadein);
    	super.onPause();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_fadein, R.anim.activity_fadeout);
	    setContentView(R.layout.setting_activity_layout);
	    
	    this.mContext = this;
	    
	    // Must come before loadProfileLayout, which reaches img_over, blurView and blurredView
	    // through loadPreviousUsreProfileImage.
	    initObj();			// initialize objects
	    // Both tab bars start on index 4, the tab for this screen.
	    initializeBottomNavigation(4);
	    initializeTopNavigation();
	    manageToolbar();
	    
	    this.loadProfileLayout();
	    
	    loadchart();
    }
    
    private void manageToolbar()
    {
        Toolbar topToolbar = findViewById(R.id.toolbar);
 		((AppCompatActivity) mContext).setSupportActionBar(topToolbar);

		// Hides the default home icon and title so the custom layout below is the only toolbar
		// content.
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_bar_background));
		
		LayoutInflater inflator = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflator.inflate(R.layout.custom_action_bar_layout, null);
		
		// hide the option panel
		v.findViewById(R.id.optionPanel).setVisibility(View.GONE);
		
		
		// Sets the custom view before reading its parent; until it is attached, getParent would
		// return null and the cast below would fail.
		actionBar.setCustomView(v);
		actionBar.setDisplayShowCustomEnabled(true);
		
		// remove the toolbar content insets
		Toolbar parent =(Toolbar) v.getParent();
		// Zeroes the Toolbar's start and end insets so the custom bar fills the full width.
		parent.setContentInsetsAbsolute(0,0);    	
    }
    
    private void loadProfileLayout()
    {
    	MySharedPreferences profile = new MySharedPreferences(mContext);
    	
    	RelativeLayout container_layout = findViewById(R.id.profilePanel);
    	LinearLayout sign_up_panel = findViewById(R.id.signUpPanel);
    	
    	// Shows the profile panel and hides the sign-up panel in every case; this method does not
    	// check whether a user is signed in.
    	sign_up_panel.setVisibility(View.GONE);
    	container_layout.setVisibility(View.VISIBLE);

    	TextView userName = findViewById(R.id.userName);
		TextView txt_mobile = findViewById(R.id.txt_mobile);
		txt_mobile.setText(MakeProperNumber.showPhoneNumber(profile.getMobile()));
		TextView userStatus = findViewById(R.id.userStatus);
		userStatus.setText(profile.getEmailID());
		
		// A missing first or last name still leaves the separating space.
		userName.setText(profile.getFirstName() + " " + profile.getLastName());
		userName.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				//For open the account screen
				Intent primaryform_IN = new Intent(mContext, PrimaryformationAct.class);
				((Activity) mContext).startActivityForResult(primaryform_IN, 100);
			}
		});
		
		txt_mobile.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				//For open the account screen
				Intent primaryform_IN = new Intent(mContext, PrimaryformationAct.class);
				((Activity) mContext).startActivityForResult(primaryform_IN, 100);
			}
		});

		ImageView userPhoto = findViewById(R.id.userPhoto);
		
		// Any exception while loading the photo is ignored, so the screen opens with whatever
		// image state was reached.
		try 
		{
			loadPreviousUsreProfileImage(userPhoto, profile);
		} 
		catch (Exception e) 
		{
		}
		
		userPhoto.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				//For open the account screen
				Intent primaryform_IN = new Intent(mContext, PrimaryformationAct.class);
				((Activity) mContext).startActivityForResult(primaryform_IN, 100);
			}
		});
		
		// Fetches the flag only when a country code is stored; the URL is the server flag base,
		// then the code, then the PNG extension string, for example base + "44" + extension. The
		// same drawable is the placeholder while loading and the image on error.
		if (!profile.getMobileCountryCode().isEmpty()) 
		{
			try 
			{
				ImageView cntImage = findViewById(R.id.cntImage);
				
				Glide.with(mContext)
				     .load(natures_ProjConstants.ServerCountryFlagImage
	    					+ profile.getMobileCountryCode()
	    					+ mContext.getString(R.string.imageExtensionPNG))
					 .placeholder(R.drawable.not_available)
					 .error(R.drawable.not_available)
				     .crossFade()
				     .into(cntImage);
			} 
			catch (Exception e)
			{
			}
		}
    }

    /**
     * Draws a white, gridless line chart with no markers from four fixed points, x 0, 25, 50 and
     * 100 with y 86, 80, 75 and 79; no stored data is read.
     */
    private void loadchart()
    {
        LineChart mchart = findViewById(R.id.chart);
        
        // this code is for setting the background of the chart
        mchart.setDrawBorders(false);
        mchart.setDrawGridBackground(false);
        mchart.setBorderColor(Color.WHITE);
        
        mchart.setBackgroundColor(Color.WHITE);
        mchart.setBorderColor(Color.WHITE);					// set both color to white
        
        mchart.setDrawMarkers(false);
        
        mchart.getAxisLeft().setDrawGridLines(false);
        mchart.getXAxis().setDrawGridLines(false);
        
        mchart.getAxisRight().setDrawGridLines(false);
        
        
        
        List<Entry> entries = new ArrayList<Entry>();
        entries.add(new Entry(0, 86f));
        entries.add(new Entry(25, 80f));
        entries.add(new Entry(50, 75f));
        entries.add(new Entry(100, 79f));

        // creating set of values for the line (weight, reps, ...)
        LineDataSet dataSet = new LineDataSet(entries, "Weight");
        dataSet.setColor(Color.BLUE);
        dataSet.disableDashedLine();
        dataSet.setDrawHighlightIndicators(false);
        dataSet.setValueTextColor(Color.BLACK);
        dataSet.setDrawFilled(false);

        // creating object of the line data
        LineData lineData = new LineData(dataSet);

        // applying the defined data to the chart
        mchart.setData(lineData);
        
        // Forces a redraw so the newly set data appears right away.
        mchart.invalidate();
    }

    /**
     * Looks for a local copy of the photo named by the SHA-1 of the user ID plus the JPEG
     * extension, in the app folder on external storage. If it exists, the photo is decoded with a
     * 150 by 150 size target, cropped round and shown without padding. If not, a default icon with
     * 10 dp padding is shown and, when online, a download is started into the same view.
     */
    private void loadPreviousUsreProfileImage(ImageView userPhoto, MySharedPreferences profile) 
    {
        String newImgPath = Environment.getExternalStorageDirectory().toString() + "/"
                + mContext.getString(R.string.mainFolderName) + "/"
                + SHA1Algo.SHA1(String.valueOf(profile.getUserID()))
                + mContext.getString(R.string.imageExtensionJPEG);
        
        try 
        {
            File imgFile = new File(newImgPath); 
            
            if (imgFile.exists()) 
            {
                ConvertCompressImage cci = new ConvertCompressImage();
                Bitmap image_Bitmap = cci.decodeSampledBitmapFromFile(newImgPath, 150, 150);
                MakeRoundImage mri = new MakeRoundImage();
                Bitmap roundedBitmp = mri.getCroppedBitmap(image_Bitmap);
                userPhoto.setImageBitmap(roundedBitmp);
                userPhoto.setPadding(0, 0, 0, 0);
                
                
                // Both branches set the same overlay image and point the blur view at blurredView,
                // so the header background does not depend on whether the photo exists.
                img_over.setImageResource(R.drawable.profile_back);
                blurView.setBlurredView(blurredView);
            } 
            
            
            else 
            {
                // se non ho scaricato l'immagine dal server setto un'immagine predefinita
                userPhoto.setImageResource(R.drawable.ic_person_black_48dp);
                userPhoto.setBackgroundResource(R.drawable.phonebook_sep_dot);
                
                final int paddingInstr = Util.dpToPx(10, mContext);
                userPhoto.setPadding(paddingInstr, paddingInstr, paddingInstr, paddingInstr);
                
                
                
                img_over.setImageResource(R.drawable.profile_back);
                blurView.setBlurredView(blurredView);
                
                
                boolean isOnline = new CheckInternetConnection().isOnline(mContext);
                if (isOnline) 
                {
                    // start downloading user photo
                    userPhoto.setPadding(0, 0, 0, 0);
                    // The requested name matches the local file name built above, the SHA-1 of the
                    // user ID plus the JPEG extension.
                    new DownloadImageFromServer(
                        mContext,
                        SHA1Algo.SHA1(String.valueOf(profile.getUserID()))
                                + mContext.getString(R.string.imageExtensionJPEG),
                                mContext.getString(R.string.MethodDownloadProfileImg), userPhoto, true,
                                false).execute();
                }
            }
        } 
        catch (Exception e) 
        {
        }
    }

    public void loadMenuOption() 
    {
		arrMenuList = new ArrayList<ArrHelpMenu>();
		ArrHelpMenu itemMenuTitleLayout = null;

		// Header entry that selects adapter layout 4; its menuStr is never set, so the click
		// handler's text match fails for it.
		itemMenuTitleLayout = new ArrHelpMenu();
		itemMenuTitleLayout.listItemLayout = 4;
		arrMenuList.add(itemMenuTitleLayout);

		// The only selectable row; the click handler finds it by this label text, not by its
		// position.
		ArrHelpMenu itemSyncAppGoal = new ArrHelpMenu();
		itemSyncAppGoal.listItemLayout = 0;
		itemSyncAppGoal.menuStr = mContext.getString(R.string.naviSyncAppGoal);
		itemSyncAppGoal.menuIcon = R.drawable.sync_apps_devices;
		arrMenuList.add(itemSyncAppGoal);


		// Two entries have just been added, so the list is made visible and gets a fresh adapter
		// on each call.
		if (arrMenuList.size() <= 0) 
		{
		    listview.setVisibility(View.INVISIBLE);
		} 
		else 
		{
		    listview.setVisibility(View.VISIBLE);
		    listAdapter = new CustomAdapterHelpMenuList(mContext, arrMenuList);
		    listview.setAdapter(listAdapter);
		}

		// set the focus
		listview.post(new Runnable() {
		    @Override
		    public void run() 
		    {
		    	listview.setSelection(0);
		    }
		});
    }

    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
        int id = item.getItemId();

        switch (id) 
        {
	        case android.R.id.home:
	        {
	        	// The toolbar home button closes this screen.
	        	finish();
	        	return true;
	        }
	
	        default:
	        {
	        	return super.onOptionsItemSelected(item);
	        }
        }
    }

    
    /**
     * Handles results from every screen started with request code 100: the account screen,
     * BodySheet and ProfileSettingAct.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) 
        {
            String actions = "";
            try 
            {
                // If the child ended without an intent, data is null and the exception is
                // swallowed, leaving actions empty.
                actions = data.getStringExtra("actions");
            } 
            catch (Exception e) 
            {
            }
            // A missing extra gives null, which is turned into an empty string so the comparisons
            // below cannot throw.
            if (actions == null)
            {
                actions = "";
            }
            
            if (actions.equalsIgnoreCase("releaseLic")) 
            {
            }
            
            else if (actions.equalsIgnoreCase("openPremium")) 
            {
            	// Passes the request up to whichever screen started this one and closes this
            	// screen, so that caller decides how to open the premium view.
            	Intent backIntent=new Intent();
	            backIntent.putExtra("actions", "openPremium");
	            ((Activity) mContext).setResult(Activity.RESULT_OK, backIntent);
	            ((Activity) mContext).finish();
            }
        }
    }
    
    
    private void initializeBottomNavigation(int defaultIndex) 
    {
    	BottomNavigation bottomNavigation = findViewById(R.id.BottomNavigation);
        bottomNavigation.setOnMenuItemClickListener(this);
        bottomNavigation.setDefaultSelectedIndex(defaultIndex);
    }
    
    private void initializeTopNavigation() 
    {
        // The second bar gets the same listener, so onMenuItemSelect handles the ids of both bars.
        BottomNavigation bottomNavigation = findViewById(R.id.BottomNavigation2);
        bottomNavigation.setOnMenuItemClickListener(this);
        bottomNavigation.setDefaultSelectedIndex(4);
    }
    
    @Override
    public void onMenuItemSelect(@IdRes int itemId, int position, boolean fromUser) 
    {
    	MySharedPreferences profile = new MySharedPreferences(mContext);
    	
    	// Only taps by the user cause navigation; selections reported with fromUser false do
    	// nothing.
    	if(fromUser == true)
    	{
    		if(itemId == R.id.stn_item0)
    		{
    			Intent profileSetting = new Intent(mContext, BodySheet.class);
    			startActivityForResult(profileSetting, 100);
    		}
    		
    		
    		if(itemId == R.id.stn_item1)
    		{
    			Intent profileSetting = new Intent(mContext, ProfileSettingAct.class);
    			startActivityForResult(profileSetting, 100);
    		}
    		
    		if(itemId == R.id.stn_item2)
    		{
    			// Started without finish, so Back returns to this screen.
    			Intent profileSetting = new Intent(mContext, FitnessBandConnectAct.class);
    			startActivity(profileSetting);
    		}
    		
    		
    		if(itemId == R.id.stn_item3)
    		{
    			// This screen finishes after starting settingsActivty2, so Back does not return
    			// here.
    			Intent profileSetting = new Intent(mContext, settingsActivty2.class);
    			startActivity(profileSetting);
    			finish();
    		}	

    		if(itemId == R.id.stn_item4)
    		{
    		}	
    		
			if(itemId == R.id.bbn_item0)
			{
				Intent dashboardIntent = new Intent(mContext, MainDashboardActivity.class);
				startActivity(dashboardIntent);
				finish();
				// finish only marks the activity to close and the method keeps running, so this
				// preference write still happens after the switch.
				profile.setLastDashboardTypeOpen("dashboard");
			}
			
			else if(itemId == R.id.bbn_item1)
			{
				Intent dashboardIntent = new Intent(mContext, FitnessPanelTabLayout.class);
				startActivity(dashboardIntent);
				finish();
				profile.setLastDashboardTypeOpen("fitness");
			}
			
			else if(itemId == R.id.bbn_item2)
    		{
        		Intent dashboardIntent = new Intent(mContext, MainExpertActivity.class);
    			startActivity(dashboardIntent);
    			finish();
    			profile.setLastDashboardTypeOpen("chat");
    		}
			
    		else if(itemId == R.id.bbn_item3)
    		{

    		}
			
    		else if(itemId == R.id.bbn_item4)
    		{
    			Intent dashboardIntent = new Intent(mContext, MainBlogActivity.class);
    			startActivity(dashboardIntent);
    			finish();
    			profile.setLastDashboardTypeOpen("blog");
    		}
    	}
    }

    /**
     * Asks for confirmation, then checks connectivity; offline it shows a warning dialog, online
     * it asks ConnRequestManager for the food log method, passing this activity.
     */
    private void updateFoodActDatabase()
    {
		 new SweetAlertDialog(mContext, SweetAlertDialog.NORMAL_TYPE)
			.setTitleText(mContext.getString(R.string.naviUpdateDB))
			.setContentText("Are you sure? you want to update food & activity database.")
			.setConfirmText(mContext.getString(android.R.string.ok))
			.setCancelText(mContext.getString(android.R.string.cancel))
			.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
			    @Override
			    public void onClick(SweetAlertDialog sDialog) {
			        sDialog.dismiss();
			    }
			})
			.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
			    @Override
			    public void onClick(SweetAlertDialog sDialog) {
			       sDialog.dismiss();
			       
					 CheckInternetConnection cInternet = new CheckInternetConnection();
			       	 boolean internetAvailable = cInternet.isOnline(mContext);
			       	 
			       	 if(internetAvailable)
			       	 {
			       		
			       		ConnRequestManager crm = new ConnRequestManager();
			       		crm.getRequestManager(mContext, mContext.getString(R.string.MethodDownloadFoodLog), SettingActivity.this);
			       		 
			       	 }
			       	 else
			       		 showSweetDialog(mContext.getString(R.string.oops), mContext.getString(R.string.noInternet));
			    }
			})
			.show();
    }
    
    
    /**
     * Sends the request named by MethodDownloadFoodContainer through a new ConnRequestManager with
     * this activity.
     */
    public void updateFoodRecord()
    {
        ConnRequestManager crm = new ConnRequestManager();
   		crm.getRequestManager(mContext, mContext.getString(R.string.MethodDownloadFoodContainer), SettingActivity.this);
    }
    
    /**
     * Sends the request named by MethodDownloadActivityLog in the same way.
     */
    public void updateFoodContainerRecord()
    {
        ConnRequestManager crm = new ConnRequestManager();
   		crm.getRequestManager(mContext, mContext.getString(R.string.MethodDownloadActivityLog), SettingActivity.this);
    }
    
    /**
     * Shows only a success dialog; no request is made here.
     */
    public void updateActivityDone()
    {
    	new SweetAlertDialog(mContext, SweetAlertDialog.SUCCESS_TYPE)
	    .setTitleText(mContext.getString(R.string.popupSuccess))
	    .setContentText("Food Database updated successfully.")
	    .show();
    }
    
	@Override
	public void onMenuItemReselect(@IdRes int itemId, int position,
			boolean fromUser) {
		
	}
	
	
    /**
     * Warning-style dialog with no buttons set here, used for the offline message.
     */
    private void showSweetDialog(final String titleText, final String message) 
    {
        new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(titleText)
                .setContentText(message)
                .show();
    }
    
    private void initObj()
    {
    	listview = findViewById(R.id.menuList);
    	blurView = findViewById(R.id.blurView);
    	blurredView = findViewById(R.id.blurredView);
    	img_over = findViewById(R.id.img_over);
    	
    	// The sync row asks to update the food & activity database.
    	listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    		
    		@Override
    		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    		{
    			// Compares the row's label with the sync string; the header row has a null
    			// menuStr, and equals(null) returns false, so tapping it does nothing.
    			if (mContext.getString(R.string.naviSyncAppGoal).equals(arrMenuList.get(position).menuStr))
    				updateFoodActDatabase();
    		}
    	});
    	
    	// Fills the list only after the listener is attached and the list field is set.
    	loadMenuOption();
    }

}
