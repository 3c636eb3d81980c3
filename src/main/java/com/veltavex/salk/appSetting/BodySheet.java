/*
 * Shows the user's body measurements from the AssessmentListTlb rows whose GroupType equals the
 * assGrpBasicInfo string, with a button that opens the profile editing screen. When online,
 * onCreate first stores that same group string in preferences as the update request type and sends
 * a profile sync through ConnRequestManager, passing this activity. It then fills the text views
 * from the local database. The rows are read only in onCreate, so changes made elsewhere show up
 * only once the screen is created again.
 */
package com.veltavex.salk.appSetting;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veltavex.salk.R;
import com.veltavex.salk.accountMng.profileSetting.BasicInformationAct;
import com.veltavex.salk.accountMng.serverConn.ConnRequestManager;
import com.veltavex.salk.dbmanagment.DBOperation;
import com.veltavex.salk.networkConnection.CheckInternetConnection;
import com.veltavex.salk.preferences.MySharedPreferences;
import com.veltavex.salk.util.Log;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BodySheet extends AppCompatActivity
{
	 /*--------------------------------------------------------------------------------------
	 *    			    Declare class level variable 
	 * --------------------------------------------------------------------------------------
	 */
	 
	 private Context  mContext = null;
	 private MySharedPreferences appPref = null;

	 

	 /*--------------------------------------------------------------------------------------
      *                        Override method 
      * --------------------------------------------------------------------------------------
      */

	@Override
	   protected void attachBaseContext(final Context newBase) {

		   super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));

		   }
 
	  @Override
	  protected void onPause() {
	    // This pairs with the call in onCreate, so both leaving and entering this screen use fade
	    // animations instead of the default transition.
	    overridePendingTransition(R.anim.activity_fadeout, R.anim.activity_fadein);
	    super.onPause();
	  }
 
	 @Override
	 protected void onCreate(Bundle savedInstanceState)
	 {
		  super.onCreate(savedInstanceState);
		  //Enabling animation
		  overridePendingTransition(R.anim.activity_fadein, R.anim.activity_fadeout);
		  this.setContentView(R.layout.activity_body_sheet);
		  mContext = this;
		  appPref  = new MySharedPreferences(mContext);

		  //Display ActionBar
		  try {
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.title_bar_background));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Body Sheet");
        }catch (Exception e){}

		  // The sync request is sent before the local read, so the fields show whatever the
		  // database holds at this point.
		  getRecordServer();
		  LoadUserData();

		  addMesurment = findViewById(R.id.measurment);


		addMesurment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The profile screen is started without asking for a result, so values edited
				// there are not reloaded when the user comes back.
				Intent in = new Intent(mContext, BasicInformationAct.class);
				mContext.startActivity(in);
			}
		});
	 	
	 }

	private void getRecordServer() {

		CheckInternetConnection conn = new CheckInternetConnection();
		if(conn.isOnline(mContext)){

			MySharedPreferences appPref = new MySharedPreferences(mContext);
			// The update type uses the same assGrpBasicInfo string that LoadUserData uses to
			// filter its query.
			appPref.setUpdateReqType(mContext.getString(R.string.assGrpBasicInfo));

			final ConnRequestManager connClient= new ConnRequestManager();
			connClient.getRequestManager(mContext, mContext.getString(R.string.MethodSyncProfile), this);

		}
	}
	 

	 private void performBackOpr()
	 {     
		 finish();
	 }

	Button addMesurment;
	/**
	 * Column 0 of each row is a measurement key, compared without regard to case, and column 1 is
	 * its value as text. Only waist, chest, bmi, height and weight set a field; other keys change
	 * nothing, and a field with no matching row keeps its layout text. A null key would throw,
	 * because equalsIgnoreCase is called on it.
	 */
	private void LoadUserData() {

		MySharedPreferences appPref = new MySharedPreferences(mContext);

		TextView weightVal 	= findViewById(R.id.userWeight);
		TextView heightVal 	= findViewById(R.id.userHeight);
		TextView chestVal 	= findViewById(R.id.userChest);
		TextView fatVal 	= findViewById(R.id.userfat);
		TextView bmiVal 	= findViewById(R.id.userBMI);
		TextView waistVal 	= findViewById(R.id.userWaist);
		TextView armVal 	= findViewById(R.id.userArm);

		addMesurment = findViewById(R.id.measurment);

		Log.e(mContext.getString(R.string.assGrpBasicInfo));
		DBOperation DB;
		DB 							= new DBOperation(mContext);
		DB.openDatabase(false);

		String query  = "SELECT * FROM AssessmentListTlb WHERE GroupType = '"
				+mContext.getString(R.string.assGrpBasicInfo)+"' " ;
		Cursor curAsseList 			= DB.getReadData(query);

		while(curAsseList.moveToNext()) {

			if (curAsseList.getString(0).equalsIgnoreCase("lifestyle")) {

			}
			else if (curAsseList.getString(0).equalsIgnoreCase("blood_group")) {

			}
			else if (curAsseList.getString(0).equalsIgnoreCase("waist")) {

				waistVal.setText(curAsseList.getString(1));
			}
			else if (curAsseList.getString(0).equalsIgnoreCase("chest")) {

				chestVal.setText(curAsseList.getString(1));
			}
			else if (curAsseList.getString(0).equalsIgnoreCase("hip")) {

				curAsseList.getString(1);
			}
			else if (curAsseList.getString(0).equalsIgnoreCase("bmi")) {

				bmiVal.setText(curAsseList.getString(1));
			}
			else if (curAsseList.getString(0).equalsIgnoreCase("bmr")) {

			}
			else if (curAsseList.getString(0).equalsIgnoreCase("height")) {

				heightVal.setText(curAsseList.getString(1));
			}
			else if (curAsseList.getString(0).equalsIgnoreCase("weight")) {

				weightVal.setText(curAsseList.getString(1));
			}else if (curAsseList.getString(0).equalsIgnoreCase("body_shape")) {

			}
		}

		curAsseList.close();
		DB.closeDatabase();

	}

	@Override
	 public boolean onCreateOptionsMenu(Menu menu) {
	    // Inflate the menu; this adds items to the action bar if it is present.
	    getMenuInflater().inflate(R.menu.main, menu);
	    // Inflates the main menu; only the home arrow is handled in onOptionsItemSelected.
	    return super.onCreateOptionsMenu(menu);
	}
	 
	 /*--------------------------------------------------------------------------------------
     *       Menu item selection method 
     * ---------------------------------------------------------------------------------------
     */
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{     
		// Any item other than home goes straight to super, unhandled here.
		switch (item.getItemId()) 
		{
			// The back arrow closes this screen, back to the SettingActivity that opened it; the
			// call still falls through to super.
			case android.R.id.home: //header back button arrow.
				finish();
				
				break;

			
		}
	return super.onOptionsItemSelected(item);
	}
}
