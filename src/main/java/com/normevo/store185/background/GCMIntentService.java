/*
 * Turns an incoming push payload into a system notification. onNotificationReceived reads optional
 * fields from the JSON and puts the title in front of the message. Unless the "notification"
 * preference is off, it makes sure the shared AppConfig has user and app settings loaded, then
 * builds and posts the notification. Tapping it opens HandleNotificationActivity with the full
 * payload. On Android 4.1 and later, a non-empty callNumber or shareText adds a CALL or SHARE
 * button that broadcasts to NotificationPlobalReciever. Exceptions from parsing or posting go to
 * ExceptionReporter instead of being thrown.
 */
package com.normevo.store185.background;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.normevo.store185.R;
import com.normevo.store185.activities.HandleNotificationActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import privaza.android.baselib.report.AppConfig;
import privaza.android.baselib.report.AppConfig;
import privaza.android.baselib.report.ExceptionReporter;
import privaza.android.baselib.model.UserInfo;
import privaza.android.baselib.gcm.BaseGcmIntentService;

/**
 * Overrides the onNotificationReceived hook of BaseGcmIntentService; the JSON payload, call number
 * and share text arrive already separated.
 */
public class GCMIntentService extends BaseGcmIntentService {

	private NotificationManager notificationManager;
	private Map<String, String> params = new HashMap<String, String>();
	/**
	 * Read again on every push from the private preferences file named after the package, so
	 * preference changes apply to the next notification.
	 */
	private SharedPreferences preferences;
	/**
	 * Reassigned from AppConfig.getInstance on every push that passes the "notification" check; it
	 * supplies the loaders and the generated notification id.
	 */
	private AppConfig notificationHelper;
	

	@Override
	protected void onNotificationReceived(JSONObject jsonData, String callNumber, String shareText) {

		// Each field starts as an empty string, so a payload missing any key still produces a
		// notification; requestedId stays empty unless notification_id is present.
		String appFeatureId = "";
		String requestedId = "";
		String appName = getResources().getString(R.string.app_name);
		String message = "";
	    String title = "";
	    // One try covers all reads. If a getString throws, fields read before it keep their
	    // values, later ones stay empty, and the notification is still built after the report.
	    try {
			if (jsonData.has("app_feature_id"))
				appFeatureId = jsonData.getString("app_feature_id");
			if (jsonData.has("notification_id"))
				requestedId = jsonData.getString("notification_id");
			if (jsonData.has("message"))
				message = jsonData.getString("message");
			if (jsonData.has("trigger_id"))
				jsonData.getString("trigger_id");
			if (jsonData.has("title"))
				 title =jsonData.getString("title");
			else
				 title = "";
			if (jsonData.has("feature_id"))
				jsonData.getString("feature_id");
		} catch (Exception e) {
			new ExceptionReporter(this,e,getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), this.getClass().getSimpleName());
		}
	    
	    // For example, title "Sale" and message "Today only" become "Sale\nToday only"; with no
	    // title the message is left unchanged.
	    if(!TextUtils.isEmpty(title))
	    	message= title +"\n"+message;

		 
        Log.d("GCMBaseIntentService", "Preparing to send notification...: " + appFeatureId + "msg "+ message);
		
		// The "notification" flag defaults to true, so notifications show until the preference is
		// explicitly stored as false.
		preferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		if (preferences.getBoolean("notification", true)) {
			
			notificationHelper = AppConfig.getInstance(this);
			// User info is reloaded only when either the id or the token is empty, so a populated
			// user skips the reload.
			if(TextUtils.isEmpty(UserInfo.getUserId()) || TextUtils.isEmpty(UserInfo.getUserToken()))
				notificationHelper.loadUserInfo();
			
			// App settings are reloaded when any one of key, secret or base URL is empty; these
			// are read through the static AppConfig.instance.
			if(TextUtils.isEmpty(AppConfig.instance.getAppKey()) || TextUtils.isEmpty(AppConfig.instance.getAppSecret()) || TextUtils.isEmpty(AppConfig.instance.getBaseUrl()))
				notificationHelper.loadAppSettings();
		
			
			try {
					Intent gcmNotificationIntent = new Intent(this,
							HandleNotificationActivity.class);
					// The whole payload travels as a string extra so the opened activity can parse
					// every field itself.
					gcmNotificationIntent.putExtra("json", jsonData.toString());
				
					
		          // setFlags replaces all flags, so it must run before the addFlags calls.
		          // NEW_TASK is required because the activity is started from outside an activity
		          // context.
		          gcmNotificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
		                  Intent.FLAG_ACTIVITY_SINGLE_TOP);
		          gcmNotificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		          gcmNotificationIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		          
				notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				
				// Masking keeps the low 28 bits, so the request code is never negative; e.g.
				// millis 0x18F2A3B4C5D gives 0xA3B4C5D. A request code that differs from one push
				// to the next keeps each push's PendingIntent separate, since extras alone do not
				// distinguish them.
				int requestID = (int) (System.currentTimeMillis() & 0xfffffff);

				// FLAG_ONE_SHOT lets this content intent be sent only once.
				PendingIntent contentIntent = PendingIntent
						.getActivity(this, requestID, gcmNotificationIntent,
								PendingIntent.FLAG_ONE_SHOT);
				
				Notification notification;
				
				int notificationId=0;
				// Android 4.1 and later: big text style with call and share actions
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) { 

					NotificationCompat.Builder builder =
							new NotificationCompat.Builder(this)
				    .setSmallIcon(R.drawable.push_notification_icon)
				    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher))
				    .setContentTitle(appName)
				    .setContentText(message)
				    .setAutoCancel(true)
				    .setStyle(new NotificationCompat.BigTextStyle().bigText(message));
					
					builder.setContentIntent(contentIntent);
					// Both buttons target the same receiver and differ only in the
					// notification_event extra, which the receiver uses to choose the action.
					if(!TextUtils.isEmpty(callNumber))
					{
						Intent callIntent = new Intent(this,NotificationPlobalReciever.class);
						callIntent.putExtra("notification_value", callNumber);
						callIntent.putExtra("notification_event", "CALL");
						// Call uses requestID and share uses requestID+1, so the two broadcasts
						// are distinct PendingIntents and each keeps its own extras.
						PendingIntent callAction = PendingIntent.getBroadcast(this, requestID, callIntent, 0);
					    builder.addAction(R.drawable.call_new, "CALL", callAction);
					}
					
					if(!TextUtils.isEmpty(shareText))
					{
						Intent shareIntent = new Intent(this,NotificationPlobalReciever.class);
						shareIntent.putExtra("notification_value", shareText);
						shareIntent.putExtra("notification_event", "SHARE");
						PendingIntent shareAction = PendingIntent.getBroadcast(this, requestID+1, shareIntent, 0);
					    builder.addAction(R.drawable.call_new, "SHARE", shareAction);
					}
					
				    notification = builder.build();
					// ONLY_ALERT_ONCE stops a re-post under the same id from sounding again while
					// the earlier one is still shown.
					notification.flags |= Notification.FLAG_AUTO_CANCEL;
					notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
					
					// The "notificationSound" preference defaults to true, so sound plays unless
					// it is stored as false.
					if ( preferences.getBoolean("notificationSound",true) ) 
						notification.defaults |= Notification.DEFAULT_SOUND;
					
					// A generated id is used unless notification_id parses as an int. For example,
					// "42" posts as id 42 and replaces any notification already shown with 42,
					// while "abc" throws, is ignored, and keeps the generated id.
					notificationId = notificationHelper.nextNotificationId();
					if(!TextUtils.isEmpty(requestedId))
					{
						try
						{
							notificationId = Integer.parseInt(requestedId);
						}
						catch(Exception ex)
						{}
					}
					notificationManager.notify(notificationId, notification);
				}	
				else {
					
					// Before Android 4.1 the same notification is built without big-text style and
					// without CALL or SHARE buttons.
					Notification noti = new NotificationCompat.Builder(this)
				    .setSmallIcon(R.drawable.push_notification_icon)
				    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher))
				    .setContentTitle(appName)
				    .setContentText(message)
				    .setAutoCancel(true)
				    .setContentIntent(contentIntent)
				    .build();
				
					noti.flags |= Notification.FLAG_AUTO_CANCEL;
					noti.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
					
					if ( preferences.getBoolean("notificationSound",true) ) 
						noti.defaults |= Notification.DEFAULT_SOUND;
					
					
					notificationId = notificationHelper.nextNotificationId();
					// Same id rule as the newer branch: a numeric notification_id overrides the
					// generated id, and a non-numeric one is ignored.
					if(!TextUtils.isEmpty(requestedId))
					{
						try
						{
							notificationId = Integer.parseInt(requestedId);
						}
						catch(Exception ex)
						{}
					}
					
					notificationManager.notify(notificationId, noti);
				}

			} catch (Exception e) {
				new ExceptionReporter(this,e,getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), this.getClass().getSimpleName());
			}
		}

	}

	
}
