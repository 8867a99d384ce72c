/*
 * Shows a grid of six tiles, each starting its own activity when tapped, above a colored footer
 * frame. onCreateView sizes the tiles from the display height minus twice the action bar height,
 * then sends control either to hiding the footer when offline or to starting the ad loop. The
 * sendData runnable runs on the shared handler and launches an Ads task every 30 seconds. Each
 * task downloads an XML feed on a background thread and stores text and link in the fragment's
 * addtext and addlink fields. onPostExecute shows that text in the footer, and tapping the footer
 * opens the link.
 */
package com.gallenor.vapps.delicious.recipe.Fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.gallenor.vapps.delicious.recipe.Activities.ChefDeskAct;
import com.gallenor.vapps.delicious.recipe.Activities.DRHeals;
import com.gallenor.vapps.delicious.recipe.Activities.IngredientActivity;
import com.gallenor.vapps.delicious.recipe.Activities.QickEasyAct;
import com.gallenor.vapps.delicious.recipe.Activities.RecentPostAct;
import com.gallenor.vapps.delicious.recipe.Activities.RecipeChoiceActivity;
import com.gallenor.vapps.delicious.recipe.Common.ConnectionDetector;
import com.gallenor.vapps.delicious.recipe.Common.Constants;
import com.gallenor.vapps.delicious.recipe.R;
import com.gallenor.vapps.delicious.recipe.classes.Admob;
import com.gallenor.vapps.delicious.recipe.classes.ConstantsColor;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class Explorer extends Fragment implements View.OnClickListener {
	ConnectionDetector cd;
	int actionBarHeight;
	TextView footertext;
	RelativeLayout frame;
	/**
	 * Footer height in pixels. It is only assigned at the end of onCreateView, so the tile-height
	 * calculation reads its earlier value, which is 0 on the first call.
	 */
	int frameheight;
	/**
	 * Background color read from the "settings" preferences, where 0 means no color has been
	 * saved.
	 */
	int color;
	FrameLayout chefDesk;
	FrameLayout QuickEasy;
	FrameLayout RecipeIngr;
	FrameLayout RecipeHeal;
	FrameLayout myChoice;
	FrameLayout RecentPosted;
	/**
	 * Only refreshed by checknet, so the ad loop keeps using whatever value the last check
	 * produced.
	 */
	boolean isConnected=false;
	/**
	 * Written by the Ads task and read by onPostExecute and the footer click handler.
	 */
	public String addtext = "";
	public String addlink = "";
	/**
	 * Carries the sendData loop, which onDestroyView cancels.
	 */
	Handler handler=new Handler();
	/**
	 * Updates isConnected from the active network and hides the footer when there is none, so
	 * frame must already be looked up before this is called.
	 */
	public void  checknet()
	{
		ConnectivityManager cm =
				(ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		isConnected = activeNetwork != null &&
				activeNetwork.isConnectedOrConnecting();
		if(!isConnected)
		{
			frame.setVisibility(View.INVISIBLE);
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.explore, container, false);
		frame=(RelativeLayout)v.findViewById(R.id.frame);
		footertext=(TextView)v.findViewById(R.id.ads);
		cd = new ConnectionDetector(getContext());
		TypedValue tv = new TypedValue();
		if (getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
		{
			actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,getResources().getDisplayMetrics());
		}
		Log.d("actio",""+actionBarHeight);
		// Twice the action bar height is taken off the screen height, presumably to make room for
		// the bars above the grid.
		int abheight=(actionBarHeight*2);
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;
		// Runs before Admob.adMob1 so that call receives a current isConnected value.
		checknet();
		int dataHeight;
		AdView mAdView=(AdView) v.findViewById(R.id.adView);
		Admob.adMob1(getActivity(),getString(R.string.admob_app_id),mAdView,frame,isConnected,height);
		int originalHeight=height-abheight;
		// Worked example: height 1920 and actionBarHeight 168 give abheight 336 and originalHeight
		// 1584. With frameheight 0, dataHeight is 1584, which becomes 528 per row after the
		// division by 3 below.
		dataHeight=originalHeight-frameheight;
		Log.d("originalHeight",""+originalHeight);
		Log.d("dataheight",""+dataHeight);
		dataHeight=dataHeight/3;
		Log.d("width",""+width);
		Log.d("height",""+height);
		int halfwidth=width/2;
		Log.d("halfwidth",""+halfwidth);
		int halfheight=height/3;
		Log.d("halfheight",""+halfheight);

		SharedPreferences getPrefs = getActivity().getSharedPreferences("settings", Context.MODE_PRIVATE);
		color = getPrefs.getInt("color", 0);
		if(color==0){
			// No saved color falls back to the shared default in ConstantsColor.
			frame.setBackgroundDrawable(new ColorDrawable(ConstantsColor.color));
		} else {
			frame.setBackgroundDrawable(new ColorDrawable(color));
		}

		QuickEasy = (FrameLayout) v.findViewById(R.id.f2);
		QuickEasy.setOnClickListener(this);

		RecipeHeal = (FrameLayout) v.findViewById(R.id.f4);
		RecipeHeal.setOnClickListener(this);

		myChoice = (FrameLayout) v.findViewById(R.id.f5);
		myChoice.setOnClickListener(this);

		RecipeIngr = (FrameLayout) v.findViewById(R.id.f3);
		RecipeIngr.setOnClickListener(this);

		RecentPosted = (FrameLayout) v.findViewById(R.id.f6);
		RecentPosted.setOnClickListener(this);

		chefDesk = (FrameLayout) v.findViewById(R.id.f1);
		chefDesk.setOnClickListener(this);
		if (!cd.isConnectingToInternet()) {
			frame.setVisibility(View.GONE);
		} else {
			checknet();
			// Starts the ad loop right away. Each run then schedules the next one.
			handler.post(sendData);
			// Integer division happens first, so 1920 gives 1920/100 = 19, then 19*8 = 152.
			frameheight=height/100*8;
			footertext
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							try {
								footertext.setTextColor(Color
										.parseColor("#0000FF"));
								// Any exception from parsing or starting the view intent, such as
								// no app handling the URI, is only logged.
								if (addtext != null) {
									Uri uri = Uri
											.parse(addlink);
									Intent intent = new Intent(
											Intent.ACTION_VIEW, uri);
									startActivity(intent);
								}

							} catch (Exception e) {
								Log.d("expssion", "" + e);

							}

						}
					});
		}
		// All six tiles share this one params object: half the screen width and a third of the
		// remaining height.
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(halfwidth,dataHeight);
		chefDesk.setLayoutParams(params);
		QuickEasy.setLayoutParams(params);
		RecipeIngr.setLayoutParams(params);
		RecipeHeal.setLayoutParams(params);
		myChoice.setLayoutParams(params);
		RecentPosted.setLayoutParams(params);
		return v;
	}

	// Reloads the footer ad text every 30 seconds while connected.
	private final Runnable sendData = new Runnable() {
		// Reschedules itself whether or not a task was started. The loop only stops when
		// onDestroyView removes it.
		public void run() {
			try {
				if (isConnected){

					new Ads(footertext, getActivity())
							.execute();
				}
				handler.postDelayed(this, 30000);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Removing the callback prevents new Ads tasks from being started after the view is gone.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		handler.removeCallbacks(sendData);
	}
	/**
	 * Each tile id maps to exactly one activity, started from the host activity. Other ids do
	 * nothing.
	 */
	@Override
	public void onClick(View lView) {
		Intent i;
		switch (lView.getId()) {
			case R.id.f1:
				i=new Intent();
				i.setClass(getActivity(), ChefDeskAct.class);
				getActivity().startActivity(i);
				break;
			case R.id.f2:
				i=new Intent();
				i.setClass(getActivity(), QickEasyAct.class);
				getActivity().startActivity(i);
				break;
			case R.id.f3:
				i=new Intent();
				i.setClass(getActivity(), IngredientActivity.class);
				getActivity().startActivity(i);
				break;
			case R.id.f4:
				i=new Intent();
				i.setClass(getActivity(), DRHeals.class);
				getActivity().startActivity(i);
				break;
			case R.id.f5:
				i=new Intent();
				i.setClass(getActivity(), RecipeChoiceActivity.class);
				getActivity().startActivity(i);
				break;
			case R.id.f6:
				i=new Intent();
				i.setClass(getActivity(), RecentPostAct.class);
				getActivity().startActivity(i);
				break;
		}
	}

	/**
	 * Inner class, so it writes the enclosing fragment's addtext and addlink directly rather than
	 * returning them. asynctext and tempcon are stored but not used by the shown methods.
	 */
	public class Ads extends AsyncTask<String, Void, String> {
		TextView asynctext;
		Context tempcon;

		public Ads(TextView asyncTxt, Context con) {
			this.asynctext = asyncTxt;
			this.tempcon = con;
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				URL url = new URL(Constants.Add_URL);

				XmlPullParserFactory pullParserFactory;

				pullParserFactory = XmlPullParserFactory.newInstance();
				pullParserFactory.setNamespaceAware(false);
				XmlPullParser parser = pullParserFactory.newPullParser();
				// A null stream means the connection failed. In that case parsing is skipped and
				// the previous ad text stays.
				InputStream in_s = getInputStream(url);
				if (in_s != null) {
					parser.setInput(in_s, "UTF-8");

					int eventType = parser.getEventType();
					while (eventType != XmlPullParser.END_DOCUMENT) {
						String name;
						switch (eventType) {
						case XmlPullParser.START_DOCUMENT:

							break;
						case XmlPullParser.START_TAG:
							name = parser.getName();
							// Attributes are read by position, first as text and second as link,
							// whatever their names. When several HTInfo tags appear, the last one
							// wins.
							if (name.equalsIgnoreCase("HTInfo")) {

								addtext = parser.getAttributeValue(0);
								addlink = parser.getAttributeValue(1);

							}
							break;

						case XmlPullParser.END_TAG:
							name = parser.getName();
							if (name.equalsIgnoreCase("HTInfo")) {

							}
							break;
						}
						eventType = parser.next();

					}

				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// Always null. The results travel through the fragment fields instead.
			return null;

		}

		/**
		 * Limits the connect wait to 5 s and the read wait to 4 s, and turns any IOException into
		 * null.
		 */
		public InputStream getInputStream(URL url) {
			try {
				URLConnection conn = url.openConnection();
				conn.setConnectTimeout(5000);
				conn.setReadTimeout(4000);
				return conn.getInputStream();
			} catch (IOException e) {
				return null;
			}
		}

		protected void onPostExecute(String args) {
			// Runs on the UI thread and updates the fragment's footertext, showing addtext even if
			// this run changed nothing.
			footertext.setText(addtext);
			super.onPostExecute(args);
		}

	}
}
