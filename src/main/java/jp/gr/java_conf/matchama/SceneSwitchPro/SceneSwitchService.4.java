package jp.gr.java_conf.matchama.SceneSwitchPro;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.PowerManager;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.res.ResourcesCompat;
import java.util.Calendar;
import java.util.Date;

public class SceneSwitchService extends Service {
	private Context					mContext						= null;
	private  boolean				mbTempSceneRunning;
	private  boolean				mbTempScenePriorityHigh;
	
	private  long					mTempSceneEndTime;
	
	private Object					mTempSceneLockObject;
	
	public void MakeNotificationBar(Context context,int iSceneNo) {
		Resources r = context.getResources();
		try {
			NotificationManager	mNotificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
			if (mNotificationManager == null) return;
			// Notification id 1 is the same id passed to startForeground below.
			mNotificationManager.cancel(1);
			SharedPreferences prefs = context.getSharedPreferences("SceneSwitch_Pref", MODE_PRIVATE);
			String strTitle = r.getString(R.string.msg_Notification_Ticker);
			String strSceneName= SceneSwitchLib.GetSceneName(context, iSceneNo);
			String strTicker = strTitle + strSceneName;
			// -2: シーン独自画像, -4: アイコンパック, -3: 既定
			int		iIconCode = prefs.getInt("key_sceneiconcode_" + Integer.toString(iSceneNo),-3);
			Context	localContext = null;
			int iIconId;
			if (iIconCode == -2) {
				iIconId = getSceneSwitchIconIdFromSceneNo(iSceneNo);
			}
			else if (iIconCode == -4) {
				int icon_vol = prefs.getInt("key_iconpack_vol_" + Integer.toString(iSceneNo), 0);
				int	icon_no  = prefs.getInt("key_iconpack_iconno_"+ Integer.toString(iSceneNo),0);
				iIconId = SceneBitmapLib.getResourceIdFromIconPack(context, icon_vol, icon_no);
				localContext = SceneBitmapLib.getContextOfIconPack(context, icon_vol);
			}
			else {
				iIconId = SceneSwitchLib.getIconIdFromIconCode(context, iIconCode);
			}
			int			iSmallIconId;
			// From Android 5.0 a separate small icon is used; code -3 means none was chosen, so
			// one near the scene icon is picked.
			if (Build.VERSION.SDK_INT >= 21) {
				int iSmallIconCode = prefs.getInt("key_scenesmalliconcode_" + Integer.toString(iSceneNo), -3);
				if (iSmallIconCode == -3) {
					iSmallIconCode = SceneSwitchLib.getNearSmallIconCode(context, iIconCode, iSceneNo);
				}
				iSmallIconId = SceneSwitchLib.getSmallIconIdFromSmallIconCode(iSmallIconCode);
				// On Android 5.0 and later the notification is always built with this service's
				// context, even for icon-pack scenes, because the small icon id comes from a small
				// icon code rather than from the pack.
				localContext = mContext;
			}
			else {
				// Android 4.x以下の場合、通知領域(notification_icon)はdrawableファイルへの参照が必要
				iSmallIconId = iIconId;
				// Below Android 5.0 the icon-pack context is kept only for icon-pack scenes whose
				// pack context was found; otherwise the ids belong to this app.
				if (iIconCode != -4 || localContext == null) {
					localContext = mContext;
				}
			}
			Intent serviceIntent = new Intent(context, SceneSwitchService.class);
			serviceIntent.setAction("jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.WIDGET_CLICK");
			serviceIntent.putExtra("ServiceTrigger", 2);
			// Request code 0 with no flags yields the same PendingIntent for every call, so each
			// rebuild reuses one click target.
			PendingIntent	pending = PendingIntent.getService(context, 0, serviceIntent, 0);
			String contentTitle = r.getString(R.string.app_name);

			// Android 4.x以下ではアイコンパックからbitmapを取得せず、SceneSwitch標準アイコンを使用する
			if (iIconCode == -4) {
				// Icon id and context are replaced together; an id taken from one package resolved
				// against another package's resources would point at the wrong drawable.
				if (Build.VERSION.SDK_INT < 21) {
					iIconId = getSceneSwitchIconIdFromSceneNo(iSceneNo);
					localContext = mContext;
				}
			}
			Notification notification;
			// Android O未満はJellyBean,KitKat,Lollipop系でNotificationが別々の関数を呼ぶ
			if (Build.VERSION.SDK_INT >= 26) {
				notification = MakeNotification_OverO(localContext,
											"NOTIFCHID_FORESERVICE",
											contentTitle, strSceneName,  iSmallIconId, pending, strTicker);
			}
			else if (Build.VERSION.SDK_INT >= 21) {
				notification = MakeNotification_OverL(localContext,
											contentTitle, strSceneName, iSmallIconId, pending, strTicker);
			}
			else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				notification = MakeNotification_OverJ(localContext,
													contentTitle, strSceneName,iIconId, pending, strTicker);
			}
			else {
				notification = MakeNotification_UnderJ(localContext,
						contentTitle, strSceneName,iIconId, pending, strTicker);
			}
			notification.contentIntent = pending;
						
			RemoteViews	mSimpleNotificationView = new RemoteViews(context.getPackageName(),R.layout.layout_notification_content_view);
			boolean TempSceneRunning;
			boolean TempScenePriorityHigh;
			long	TempSceneEndTime;
			// Copy all three temp-scene fields under the one lock so the icon below is drawn from
			// one consistent state; reading them one by one outside the lock could mix the flag of
			// one update with the end time of another.
			synchronized(mTempSceneLockObject) {
				TempSceneRunning = mbTempSceneRunning;
				TempScenePriorityHigh = mbTempScenePriorityHigh;
				TempSceneEndTime = mTempSceneEndTime;
			}
			// Own images (-2) and icon-pack images (-4) arrive as bitmaps; every other code is a
			// drawable resource id.
			if (iIconCode == -2 || iIconCode == -4) {
				Bitmap baseBitmap;
				if (iIconCode == -2) {
					baseBitmap = SceneBitmapLib.LoadLocalBitmap(context,iSceneNo,false);
				} else {
					int icon_vol = prefs.getInt("key_iconpack_vol_" + Integer.toString(iSceneNo),0);
					int icon_no  = prefs.getInt("key_iconpack_iconno_" + Integer.toString(iSceneNo),0);
					baseBitmap = SceneBitmapLib.getBitmapOfIconPack(context,icon_vol,icon_no);
				}
				if (!TempSceneRunning) {
					if (baseBitmap == null) {
						mSimpleNotificationView.setImageViewResource(R.id.notification_image,iIconId);							
					}
					else {
						mSimpleNotificationView.setImageViewBitmap(R.id.notification_image,baseBitmap);							
					}
				}
				else {
					Bitmap overlayBitmap = null;
					Drawable drawable;
					if (TempScenePriorityHigh) {
						drawable= ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_tempscene_overlay_hp, null);
					}
					else {
						drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_tempscene_overlay, null);
					}
					if (drawable != null) {
						overlayBitmap = ((BitmapDrawable)drawable).getBitmap();
					}
					Bitmap tempSceneBitmap = null;
					if (baseBitmap == null) {
						drawable = ResourcesCompat.getDrawable(context.getResources(),R.drawable.ic_noimage, null);
						if (drawable != null) {
							Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
							// Resource bitmaps are shared by the drawable, so a mutable copy is
							// drawn on instead.
							tempSceneBitmap = bitmap.copy(bitmap.getConfig(), true);
						}
					}
					else {
						int	iBaseW = baseBitmap.getWidth();
						int iBaseH = baseBitmap.getHeight();
						// Sides shorter than 72dp are passed up to 72dp so the overlay and
						// end-time label fit. Example: at density 2.0, 72dp is 144px, and a
						// 100x200 bitmap is passed with a 144x200 target.
						int iPixel = AndroidDisplayUtil.Svc_dipToPixel(context, 72);
						if (iBaseW < iPixel && iBaseH < iPixel) {
							tempSceneBitmap = SceneBitmapLib.AdjustFlickSwitchBmpSize(baseBitmap, iPixel, iPixel);
						}
						else {
							if (iBaseW < iPixel) {
								tempSceneBitmap = SceneBitmapLib.AdjustFlickSwitchBmpSize(baseBitmap, iPixel, iBaseH);
							}
							else if (iBaseH < iPixel) {
								tempSceneBitmap = SceneBitmapLib.AdjustFlickSwitchBmpSize(baseBitmap, iBaseW, iPixel);
							}
							else {
								// Drawing needs a mutable bitmap, and copying leaves the loaded
								// image itself untouched.
								tempSceneBitmap = baseBitmap.copy(baseBitmap.getConfig(), true);
							}
						}
					}
					if (tempSceneBitmap != null) {
						Canvas canvas = new Canvas(tempSceneBitmap);
						if (overlayBitmap != null) {
							// The overlay sits at the top-right corner; if it is wider than the
							// icon, x is clamped to 0 and it starts at the left edge.
							int iXPos = tempSceneBitmap.getWidth() - overlayBitmap.getWidth();
							if (iXPos < 0) iXPos = 0;
							canvas.drawBitmap(overlayBitmap,iXPos , 0, null);
						}
						DrawEndTimeTextToCanvas(context,canvas,TempSceneEndTime);
						mSimpleNotificationView.setImageViewBitmap(R.id.notification_image,tempSceneBitmap);
					}
				}
			}
			else {
				if (!TempSceneRunning) {
					mSimpleNotificationView.setImageViewResource(R.id.notification_image,iIconId);
				}
				else {
					Bitmap overlayBitmap = null;
					Drawable drawable;
					if (TempScenePriorityHigh) {
						drawable = ResourcesCompat.getDrawable(context.getResources(),R.drawable.ic_tempscene_overlay_hp, null);
					}
					else {
						drawable = ResourcesCompat.getDrawable(context.getResources() , R.drawable.ic_tempscene_overlay, null);
					}
					if (drawable != null) {
						overlayBitmap = ((BitmapDrawable)drawable).getBitmap();
					}
					drawable = ResourcesCompat.getDrawable(context.getResources() , iIconId, null);
					if (drawable != null) {
						Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
						// A new bitmap of the same size is created and the resource image painted
						// into it, so the overlay and label never touch the shared resource
						// bitmap.
						Bitmap tempSceneBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
						Canvas canvas = new Canvas(tempSceneBitmap);
						canvas.drawBitmap(bitmap, 0, 0, null);
						if (overlayBitmap != null) {
							int iXPos = tempSceneBitmap.getWidth() - overlayBitmap.getWidth();
							if (iXPos < 0) iXPos = 0;
							canvas.drawBitmap(overlayBitmap,iXPos,0, null);
						}
						DrawEndTimeTextToCanvas(context,canvas,TempSceneEndTime);
						mSimpleNotificationView.setImageViewBitmap(R.id.notification_image,tempSceneBitmap);
					}
				}
			}
			mSimpleNotificationView.setTextViewText(R.id.notification_title, contentTitle);
			mSimpleNotificationView.setTextViewText(R.id.notification_text,strSceneName);
			java.text.Format objFormatter = android.text.format.DateFormat.getTimeFormat(context);
			String strtime = objFormatter.format(new Date());
			mSimpleNotificationView.setTextViewText(R.id.notification_time, strtime);
			// The custom layout replaces the standard content, so icon, title, scene name and time
			// all come from mSimpleNotificationView.
			notification.contentView = mSimpleNotificationView;				
			// Notification発行
			SetSerivceForeground(true, 1,notification);
		}
		catch(Exception e) {
			// Any failure is only logged; because cancel(1) already ran, no new notification is
			// posted in that case.
			e.printStackTrace();
		}
	}
	@TargetApi(Build.VERSION_CODES.O)
	Notification MakeNotification_OverO(Context contextForNotification,String strTag,CharSequence contentTitle,
							String strScenename,int iSmallIconId,PendingIntent pending,String strTicker) {

		// On Android 8.0 and later the channel "NOTIFCHID_FORESERVICE" must already exist, or the
		// notification is not shown.
		return new Notification.Builder(contextForNotification, "NOTIFCHID_FORESERVICE")
			.setContentTitle(contentTitle)
			.setContentText(strScenename)
			.setSmallIcon(iSmallIconId)
			.setContentIntent(pending)
			.setTicker(strTicker)
			.setWhen(System.currentTimeMillis())
			.setOngoing(true)
			.build();
	}
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	Notification MakeNotification_OverL(Context contextForNotification, CharSequence contentTitle,
								String strScenename,int iSmallIconId, PendingIntent pending,String strTicker) {
		return new NotificationCompat.Builder(contextForNotification)
		.setContentTitle(contentTitle)
		.setContentText(strScenename)
		.setSmallIcon(iSmallIconId)
		.setContentIntent(pending)
		.setPriority(NotificationCompat.PRIORITY_DEFAULT)
		.setTicker(strTicker)
		.setWhen(System.currentTimeMillis())
		.setOngoing(true)
		.build();
	}
	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN) Notification MakeNotification_OverJ(Context contextForNotification,CharSequence contentTitle,
							String strScenename,int iSceneIconId, PendingIntent pending,String strTicker) {
		return new NotificationCompat.Builder(contextForNotification)
		.setContentTitle(contentTitle)
		.setContentText(strScenename)
		.setSmallIcon(iSceneIconId)
		.setContentIntent(pending)
		.setPriority(NotificationCompat.PRIORITY_DEFAULT)
		.setTicker(strTicker)
		.setWhen(System.currentTimeMillis())
		.setOngoing(true)
		.build();
	}
	@SuppressWarnings("deprecation")
	Notification MakeNotification_UnderJ(Context contextForNotification,CharSequence contentTitle,String strScenename,
							int iSceneIconId, PendingIntent pending,String strTicker) {		
		return new NotificationCompat.Builder(contextForNotification)
		.setContentTitle(contentTitle)
		.setContentText(strScenename)
		.setSmallIcon(iSceneIconId)
		.setContentIntent(pending)
		.setTicker(strTicker)
		.setWhen(System.currentTimeMillis())
		.setOngoing(true)
		.build();
	}
	public void SetSerivceForeground(boolean bForeground,int id,Notification notification) {
		if (bForeground) {
			startForeground(id, notification);
		}
		else {
			// true also removes the foreground notification.
			stopForeground(true);
		}
	}
	public void ClearNotificationBar() {
		try {
			stopForeground(true);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// 選択中シーンでウィジェット表示を再設定
		super.onConfigurationChanged(newConfig);
		SharedPreferences prefs = getSharedPreferences("SceneSwitch_Pref", MODE_PRIVATE);
		// -1 is used when no scene has been stored yet.
		int	iSelectedScene = prefs.getInt("key_selected_scene", -1);
		ChangeSceneView(this,iSelectedScene);
	}
	/*
	 * 別スレッドで選択シーンへの切り替えを行う。
	 */
	void SetSelectedScene(final Context fcontext,final int fiSelectedSceneNo,final int fiTrigger,final boolean fdoWallPaperAndApp, final boolean fdoSceneRelay) {
		// -1 means no scene is selected, so nothing is started.
		if (fiSelectedSceneNo == -1) return;
		new Thread(new Runnable() {
		    @Override
		    public void run() {
		    	ChangeSceneMainThreadProc(fcontext, fiSelectedSceneNo, fiTrigger,fdoWallPaperAndApp, fdoSceneRelay);
		    }
		}).start();
	}
	/**
	 * Synchronized on the service, so scene changes started on separate threads by
	 * SetSelectedScene run one after another and never interleave their prefs write, widget and
	 * notification updates.
	 */
	synchronized void ChangeSceneMainThreadProc(Context context, int iSelectedSceneNo, int iTrigger, boolean doWallPaperAndApp, boolean doSceneRelay) {
	   // The CPU wake lock is held across every step below so the switch is not cut short when the
	   // screen is off.
	   final PowerManager.WakeLock wakeLock = LocalWakeLockCPUPowerOn(context, "SceneSwitch:ChangeSceneWakeLock");
	   SharedPreferences prefs = context.getSharedPreferences("SceneSwitch_Pref", MODE_PRIVATE);
	   SharedPreferences.Editor prefsEditor = prefs.edit();
		// The selected scene is saved first with a synchronous commit, so onConfigurationChanged
		// reads the new scene even while the remaining steps are still running.
		prefsEditor.putInt("key_selected_scene", iSelectedSceneNo).commit();
	    ChangeSceneView(context,iSelectedSceneNo);
	    ChangeFlickSwitchView(context, iSelectedSceneNo);
	    MakeNotificationBar(context, iSelectedSceneNo);
	    ChangeSceneSetting(context, iSelectedSceneNo,iTrigger,doWallPaperAndApp, doSceneRelay);
	    LocalReleaseCPUPowerOn(wakeLock);
	}
	private void ChangeSceneView(Context context,int iSelectedSceneNo) {
	    RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.layout_main);
	    ComponentName componentname = new ComponentName(context, SceneSwitch.class);
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		UpdateWidgetDisplay(context,views,iSelectedSceneNo);
		// Scene変更用PendingIntentを作成
		RegisterAppWidgetClickPendingIntent(context,views);
		appWidgetManager.updateAppWidget(componentname, views);
	}
	private void UpdateWidgetDisplay(Context context,RemoteViews view,int iSceneNo) {
		String		iSceneString;
		iSceneString = Integer.toString(iSceneNo);
		SharedPreferences	prefs = context.getSharedPreferences("SceneSwitch_Pref", MODE_PRIVATE);
		String strSceneName = SceneSwitchLib.GetSceneName(context, iSceneNo);
    	view.setTextViewText(R.id.textSelectedScene, strSceneName);

    	int iIconCode = prefs.getInt("key_sceneiconcode_" + iSceneString,-3);
		boolean TempSceneRunning;
		boolean TempScenePriorityHigh;
		long	TempSceneEndTime;
		synchronized(mTempSceneLockObject) {
			TempSceneRunning = mbTempSceneRunning;
			TempScenePriorityHigh = mbTempScenePriorityHigh;
			TempSceneEndTime = mTempSceneEndTime;
		}
		if (!TempSceneRunning) {
			if (iIconCode == -2 || iIconCode == -4) {
				Bitmap iconbitmap;
				if (iIconCode == -2) {
					iconbitmap = SceneBitmapLib.LoadLocalBitmap(context,iSceneNo,false);
				} else {
					int icon_vol = prefs.getInt("key_iconpack_vol_" + iSceneString,0);
					int icon_no  = prefs.getInt("key_iconpack_iconno_" + iSceneString,0);
					iconbitmap = SceneBitmapLib.getBitmapOfIconPack(context,icon_vol,icon_no);
				}
				if (iconbitmap != null) {
					view.setImageViewBitmap(R.id.imageSelectedScene, iconbitmap);
				}
				else {
					view.setImageViewResource(R.id.imageSelectedScene, R.drawable.ic_noimage);
				}
			}
			else {
				int	iIconId = SceneSwitchLib.getIconIdFromIconCode(context,iIconCode);
				view.setImageViewResource(R.id.imageSelectedScene, iIconId);
			}
		}
		else {
			Bitmap overlayBitmap = null;
			Drawable drawable;
			if (TempScenePriorityHigh) {
				drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_tempscene_overlay_hp, null);
			}
			else {
				drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_tempscene_overlay, null);
			}
			if (drawable != null) {
				overlayBitmap = ((BitmapDrawable)drawable).getBitmap();
			}
			Bitmap tempSceneBitmap = null;
			if (iIconCode == -2 || iIconCode == -4) {
				Bitmap OrgBitmap;
				if (iIconCode == -2) {
					OrgBitmap = SceneBitmapLib.LoadLocalBitmap(context,iSceneNo,false);
				} else {
					int icon_vol = prefs.getInt("key_iconpack_vol_" + iSceneString,0);
					int icon_no  = prefs.getInt("key_iconpack_iconno_" + iSceneString,0);
					OrgBitmap = SceneBitmapLib.getBitmapOfIconPack(context,icon_vol,icon_no);
				}
				if (OrgBitmap != null) {
					// Only own images are enlarged to the 72dp minimum; icon-pack bitmaps are
					// copied at their own size.
					if (iIconCode == -2) {
						int	iBaseW = OrgBitmap.getWidth();
						int iBaseH = OrgBitmap.getHeight();
						int iPixel = AndroidDisplayUtil.Svc_dipToPixel(context, 72);
						if (iBaseW < iPixel && iBaseH < iPixel) {
							tempSceneBitmap = SceneBitmapLib.AdjustFlickSwitchBmpSize(OrgBitmap, iPixel, iPixel);
						}
						else {
							if (iBaseW < iPixel) {
								tempSceneBitmap = SceneBitmapLib.AdjustFlickSwitchBmpSize(OrgBitmap, iPixel, iBaseH);
							}
							else if (iBaseH < iPixel) {
								tempSceneBitmap = SceneBitmapLib.AdjustFlickSwitchBmpSize(OrgBitmap, iBaseW, iPixel);
							}
							else {
								tempSceneBitmap = OrgBitmap.copy(OrgBitmap.getConfig(), true);
							}
						}							
					}
					else {
						tempSceneBitmap = OrgBitmap.copy(OrgBitmap.getConfig(), true);
					}
				}
				else {
					// With no image available, a mutable copy of ic_noimage carries the overlay
					// and label.
					Bitmap bitmap = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.ic_noimage)).getBitmap();
					tempSceneBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
					tempSceneBitmap = bitmap.copy(bitmap.getConfig(), true);
				}
				Canvas canvas = new Canvas(tempSceneBitmap);
				if (overlayBitmap != null) {
					int iXPos = tempSceneBitmap.getWidth() - overlayBitmap.getWidth();
					if (iXPos < 0) iXPos = 0;
					canvas.drawBitmap(overlayBitmap,iXPos,0, null);
				}
				DrawEndTimeTextToCanvas(context,canvas,TempSceneEndTime);
			}
			else {
				int	iIconId = SceneSwitchLib.getIconIdFromIconCode(context,iIconCode);
				drawable = ResourcesCompat.getDrawable(context.getResources() , iIconId, null);
				if (drawable != null) {
					Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
					tempSceneBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
					Canvas canvas = new Canvas(tempSceneBitmap);
					canvas.drawBitmap(bitmap, 0, 0, null);
					if (overlayBitmap != null) {
						// Here the overlay is drawn at the top-left corner, not aligned to the
						// right edge.
						canvas.drawBitmap(overlayBitmap,0,0, null);
					}
					DrawEndTimeTextToCanvas(context,canvas,TempSceneEndTime);
				}
			}
			if (tempSceneBitmap != null) {
				view.setImageViewBitmap(R.id.imageSelectedScene, tempSceneBitmap);
			}
		}
		// Default 1 shows the name; 0 hides it with INVISIBLE, which keeps its layout space.
		int	iIsDisplayName =
				prefs.getInt("key_displayname_" + iSceneString,1);
		if (iIsDisplayName != 0) {
			view.setViewVisibility(R.id.textSelectedScene,View.VISIBLE);
		}
		else {
			view.setViewVisibility(R.id.textSelectedScene,View.INVISIBLE);
		}
		int	iTextColorCode = prefs.getInt("key_namecolor_" + iSceneString,0);
		view.setTextColor(R.id.textSelectedScene, getColorFromCode(iTextColorCode));
	}
	
	/**
	 * Draws the end time in a padded, rounded white box centred on the canvas. Example: text
	 * bounds 30x10 with padding 2 give a 34x14 box; on a 144x144 canvas its left is 55, top 65,
	 * and the text baseline falls at x 57, y 77. A canvas narrower than the box gives a negative
	 * left and the box is clipped.
	 */
	private void DrawEndTimeTextToCanvas(Context context,Canvas canvas,long lEndTime) {
		int w = canvas.getWidth();
		int h = canvas.getHeight();

		// 一時シーン終了時間テキスト表示
		Paint endTimePaint =  CreateEndTimePaint(context, lEndTime);
		String strEndTime = GetEndTimeString(context,lEndTime);
		// 画像の中央にテキスト表示
		Rect bounds = new Rect();
		endTimePaint.getTextBounds(strEndTime, 0, strEndTime.length(), bounds);
		int textW = Math.abs(bounds.right - bounds.left);
		int textH = Math.abs(bounds.bottom - bounds.top);
		int	iPadding = 2;
		int iRectW = textW+iPadding*2;
		int	iRectH = textH+iPadding*2;
		int iRectTop = (int)((h - iRectH) / 2f);
		int iRectBottom = iRectTop + iRectH;
		int iRectLeft = (int)((w-iRectW) / 2f);
		
		Paint	backPaint = CreateEndTimeBackPaint();
		// Corner radius is 5px in both directions.
		canvas.drawRoundRect(new RectF(iRectLeft, iRectTop,iRectLeft+iRectW, iRectBottom),5,5, backPaint);
		canvas.drawText(strEndTime, iRectLeft+iPadding, iRectBottom-iPadding, endTimePaint);
	}

	private Paint CreateEndTimePaint(Context context,long lEndTime) {
        Paint paint = new Paint();   
        // 9dp keeps the label small on a 72dp icon; at density 2.0 this is 18px.
        int iTextSize_Dp = 9;
        int iTextSize_Px = AndroidDisplayUtil.Svc_dipToPixel(context, iTextSize_Dp);
        
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(lEndTime);
		String strTempMinute = GetEndTimeString(context,lEndTime);
		
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);
		paint.setTextSize(iTextSize_Px);
		paint.setFakeBoldText(true);
		return paint;
	}
	
	private Paint CreateEndTimeBackPaint() {
        Paint paint = new Paint();   
        paint.setColor(Color.WHITE);
        // Alpha 224 of 255 leaves the box about 88% opaque, so the icon shows faintly through it.
        paint.setAlpha(224);
        return paint; 
	}

}
