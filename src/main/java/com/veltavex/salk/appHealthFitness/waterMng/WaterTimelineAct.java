/*
 * Shows a daily water-intake timeline for today and the 90 days before it, grouped under weekly
 * headers, with totals summed from the local WaterTrackListTlb table. loadValues rebuilds the
 * single arrList that both the RecyclerView's adapter and its sticky-header decoration read. It
 * runs on create, when a screen started with request code 100 returns, and after each sync
 * callback. Pull to refresh resets a preferences counter and asks ConnRequestManager for a water
 * sync, passing this activity. refreshProgessList then reloads and re-requests until the counter
 * reaches 3, while stopProgessList only ends the spinner.
 */
package com.veltavex.salk.appHealthFitness.waterMng;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.veltavex.salk.R;
import com.veltavex.salk.appHealthFitness.dailyGoals.ActivityGoalsAct;
import com.veltavex.salk.appHealthFitness.serverConnection.ConnRequestManager;
import com.veltavex.salk.dbmanagment.DBOperation;
import com.veltavex.salk.networkConnection.CheckInternetConnection;
import com.veltavex.salk.preferences.MySharedPreferences;
import com.veltavex.salk.util.DateTimeCasting;
import com.veltavex.salk.util.animation.pullRefresh.PullRefreshLayout;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.Calendar;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class WaterTimelineAct extends AppCompatActivity  {

	 /*---------------------------------------------------------------------------------------
     *		Class Declaration
     * ---------------------------------------------------------------------------------------
     */
    private Context  mContext 		 					= null;
    /**
     * Header and day rows in display order; the list is only cleared and refilled, never replaced,
     * because the adapter was built on this instance.
     */
    private ArrayList<ArrTimeline> arrList				= null;
    private CustomAdapterTimeline  customAdapter		= null;
    /**
     * Created after the first loadValues call in onCreate, so it is still null during that call;
     * loadValues checks for this before invalidating cached headers.
     */
    private StickyRecyclerHeadersDecoration headersDecor = null;
    private RecyclerView 	recyclerView 				= null;
	private PullRefreshLayout refreshLayout 			= null;

    /*---------------------------------------------------------------------------------------
     *		Overrides Methods
     * ---------------------------------------------------------------------------------------
     */
    @Override
    protected void attachBaseContext(Context newBase) {

        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));

    }

    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        super.onCreate ( savedInstanceState );
        setContentView ( R.layout.activity_goal_act );

        mContext = this;
        try {
            getSupportActionBar ( ).setBackgroundDrawable ( getResources ( ).getDrawable ( R.drawable.title_bar_background ) );
            getSupportActionBar ( ).setDisplayHomeAsUpEnabled ( true );
            getSupportActionBar ( ).setTitle("Water");
        }catch (Exception e){};


        arrList					= new ArrayList<ArrTimeline>();
        recyclerView			= findViewById(R.id.listView);
        customAdapter			= new CustomAdapterTimeline(arrList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(customAdapter);

        loadValues();
        headersDecor = new StickyRecyclerHeadersDecoration(customAdapter);
        recyclerView.addItemDecoration(headersDecor);



		refreshLayout							= findViewById(R.id.swipeRefreshLayout);

		refreshLayout.setRefreshStyle(0);
		// Online, the counter read by refreshProgessList is reset to 0 so each pull gets a fresh
		// run of follow-up requests; offline, no request is sent, so the spinner is stopped right
		// here.
		refreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if(new CheckInternetConnection().isOnline(mContext)){

					MySharedPreferences appPref = new MySharedPreferences(mContext);
					appPref.setTimelinePosition(0);

					gettingRecordFromServer();
				}
				else {
					Toast.makeText(mContext,mContext.getString(R.string.noInternet),Toast.LENGTH_LONG).show();
					refreshLayout.setRefreshing(false);
				}

			}
		});
    }

	@Override
	public boolean onCreateOptionsMenu( Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.setting_menu, menu);
		return true;
	}


	@Override
	public boolean onOptionsItemSelected ( MenuItem item ) {

            if(item.getItemId() == android.R.id.home) {
                finish ( );
                return true;
            }

		if(item.getItemId() == R.id.action_setting) {
			Intent intent = new Intent(mContext , ActivityGoalsAct.class);
			startActivityForResult(intent , 100);
			return true;
		}

		if(item.getItemId() == R.id.action_add) {
			Intent intent = new Intent(mContext , WaterIntakeMng.class);
			startActivityForResult(intent , 100);
			return true;
		}

		return super.onOptionsItemSelected ( item );
	}


	  /*---------------------------------------------------------------------------------------
     *		Call Back Methods
     * ---------------------------------------------------------------------------------------
     */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The settings and add-intake screens both use request code 100, so returning from either
		// one reloads the list, whatever the result code.
		if(requestCode == 100 )
		{
			loadValues();
		}
	}


	/*---------------------------------------------------------------------------------------
     *		Activity Method
     * ---------------------------------------------------------------------------------------
     */
    private void loadValues(){

        // The one list is refilled on each load, so the adapter and its header decoration show it.
        arrList.clear();

		MySharedPreferences appPref = new MySharedPreferences(mContext);
		// Every day row shows this same target text, read once per load.
		String units			= "of  "+appPref.getDailyWater()+" ml";

		ArrTimeline thisWeekItem		= new ArrTimeline();
		thisWeekItem.isHead			= true;
		thisWeekItem.listLayoutType	= 1;
		thisWeekItem.title				= "This Week";
		thisWeekItem.headID			= 0;
		thisWeekItem.headColor			= getResources().getColor(R.color.colorPrimary);
		arrList.add(thisWeekItem);

		int headLabelId 		= 0;
		// Builds 91 day rows, from i = 0 for today back to i = 90, one day at a time; the last
		// list entry is therefore always the oldest day row, whose date sets the query's lower
		// bound below.
		for (int i=0; i<=90; i++){

			Calendar dateItem;
			dateItem			= Calendar.getInstance();
			dateItem.add(Calendar.DATE, -1*i);

			String dayName		= DateTimeCasting.getDateStringFrmLong (dateItem.getTimeInMillis() , "EEE");

			// Walking backward, a Sunday closes a week, so its header goes above it and covers
			// that Sunday and the older days after it, down to Monday.
			if(dayName.equalsIgnoreCase("sun")){

				ArrTimeline weekItem 	= new ArrTimeline();
				weekItem.isHead        	= true;
				weekItem.listLayoutType  = 1;

				Calendar weekStart	= Calendar.getInstance();
				weekStart.setTimeInMillis(dateItem.getTimeInMillis());
				weekStart.add(Calendar.DATE, -7);

				// weekStart is the previous Sunday, and Sunday's DAY_OF_WEEK is 1, so adding it
				// lands on the Monday six days before dateItem; the title runs from that Monday to
				// this Sunday.
				int day	= weekStart.get(Calendar.DAY_OF_WEEK);
				weekStart.add(Calendar.DATE, day);

				weekItem.title     = DateTimeCasting.getDateStringFrmLong (weekStart.getTimeInMillis() , "MMM dd")
						+" - "+DateTimeCasting.getDateStringFrmLong (dateItem.getTimeInMillis() , "MMM dd,  yyyy");

				weekItem.headID     = i;
				weekItem.headColor  = getResources().getColor(R.color.colorPrimary);
				arrList.add ( weekItem );
				// Later day rows take this i as their headID and group under this header; rows
				// before the first Sunday keep 0 and group with This Week. If today is Sunday, a
				// second header with headID 0 follows This Week.
				headLabelId		= i;

			}

			ArrTimeline dayItem   = new ArrTimeline();
			dayItem.isHead        = false;
			// Titles are Today for i = 0, the weekday name for the six days before it, and day
			// plus month for older rows.
			if(i==0)
			{
				dayItem.title 	  = "Today";
			}
			else{

				if(i<7){
					dayItem.title = DateTimeCasting.getDateStringFrmLong (dateItem.getTimeInMillis() , "EEE");
				}
				else {
					dayItem.title = DateTimeCasting.getDateStringFrmLong (dateItem.getTimeInMillis() , "dd MMM");
				}

			}

			dayItem.listLayoutType  = 2;
			dayItem.values          = "0";
			dayItem.units			= units;
			dayItem.headID			= headLabelId;
			// dbTimeID marks the row's day; it sets the query's lower bound and is used to rebuild
			// each row's day window when records are matched.
			dayItem.dbTimeID        = DateTimeCasting.getLongDateFrmString(DateTimeCasting.getDateStringFrmLong (dateItem.getTimeInMillis() , "yyyy-MM-dd")+" 00:00:01 am");

			arrList.add(dayItem);
		}

        // Any database failure ends the tally early and is ignored; rows keep the totals they have
        // reached, and the list is still redrawn below.
        try {

			DBOperation DB 		= new DBOperation(mContext);
			DB.openDatabase(false);
			// The records from the start of the oldest day row on are read, newest first.
			String query  		= "SELECT * from WaterTrackListTlb WHERE DateTime >= ? ORDER BY DateTime desc ";

			Cursor curWaterRec 	= DB.getReadData(query, String.valueOf(DateTimeCasting.getLongDateFrmString(
					DateTimeCasting.getDateStringFrmLong(arrList.get(arrList.size()-1).dbTimeID, "yyyy-MM-dd")+" 12:00:00 am")));

			while (curWaterRec.moveToNext()){

				// The column indexes follow the table's column order under SELECT *: column 1 is
				// the record time, 0 the amount and 3 a flag.
				long waterTime 		= curWaterRec.getLong(1);

        		// Each record is counted once, in the first row whose day window holds its time;
        		// records newer than today match no row and are skipped.
        		for(int i=0; i<arrList.size(); i++){

        			String idDate		= DateTimeCasting.getDateStringFrmLong(arrList.get(i).dbTimeID, "yyyy-MM-dd");
        			// The window is the whole day, to its last millisecond.
        			long timeStart 		= DateTimeCasting.getLongDateFrmString(idDate +" 12:00:00 am");
					long timeEnd 		= DateTimeCasting.getLongDateFrmString(idDate +" 11:59:59 pm") + 999;

	        		if(timeEnd >= waterTime && timeStart <= waterTime ){

	        			// A flag of 0 adds the amount and any other value subtracts it; values is
	        			// kept as text, so it is parsed, changed and turned back into a string on
	        			// each record.
	        			if(curWaterRec.getInt(3)==0){

							arrList.get(i).values	= String.valueOf(Integer.parseInt(arrList.get(i).values)
									+ curWaterRec.getInt(0));

						}else {

							arrList.get(i).values	= String.valueOf(Integer.parseInt(arrList.get(i).values)
									- curWaterRec.getInt(0));
						}

	        			break;
	        		}
        		}
			}
			curWaterRec.close();
			DB.closeDatabase();

        }catch (Exception e){}

        customAdapter.notifyDataSetChanged();
        if(headersDecor != null) headersDecor.invalidateHeaders();
    }

	  /*---------------------------------------------------------------------------------------
    *		Connection to server
    * ---------------------------------------------------------------------------------------
    */

	private void gettingRecordFromServer() {

		CheckInternetConnection conn 	= new CheckInternetConnection();
		if (conn.isOnline(mContext)){

			ConnRequestManager connClient		= new ConnRequestManager();
			connClient.getRequestManager(mContext, mContext.getString(R.string.MethodSyncTLWater), this);
		}
	}

	/**
	 * Public, so code holding this activity can report a finished sync. It ends the spinner and
	 * reloads, then re-requests while the counter is below 3: after a reset to 0 that makes three
	 * follow-ups, four requests in all, if each one returns here.
	 */
	public void refreshProgessList(){

		try {
			refreshLayout.setRefreshing(false);
		}catch (Exception e){}

		loadValues();

		MySharedPreferences appPref = new MySharedPreferences(mContext);
		if(appPref.getTimelinePosition()< 3 ) {
			appPref.setTimelinePosition(appPref.getTimelinePosition() + 1 );
			gettingRecordFromServer();
		}
	}

	/**
	 * Ends the spinner without reloading the list.
	 */
	public void stopProgessList(){

		try {
			refreshLayout.setRefreshing(false);
		}catch (Exception e){}
	}

}
