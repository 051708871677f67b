/*
 * Serves as the home-screen widget provider and as the shared table of constants used across the
 * app: preference keys, broadcast actions, trigger codes, value ranges and sentinel values. The
 * enable, update and disable callbacks each start SceneSwitchService. Each start passes an int
 * extra under DEF_KEYOFSERVICETRIGGER that says why: START when the first widget is placed, UPDATE
 * on each APPWIDGET_UPDATE broadcast, FINISH when the last widget is removed. onEnabled sets the
 * static flag mbVersionConflicts when the other edition's package is installed. While that flag is
 * set, the update path starts nothing and updateAppWidget attaches no click intent. On API 26 and
 * later the service is started with startForegroundService, on older releases with startService.
 */
package jp.gr.java_conf.matchama.SceneSwitchPro;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.widget.RemoteViews;
import android.widget.Toast;

/**
 * SceneSwitchのアプリウィジェットクラス
 */
public class SceneSwitch extends AppWidgetProvider {
    // <SceneSwitch専用共通定数定義>
    // <<SharedPreferences識別情報>>
    static final String SceneSwitch_PREFS   = "SceneSwitch_Pref";                       // SharedPreferencesの名前指定用
    /**
     * Used together with SceneSwitch_PREFS when the shared preferences are opened. MODE_PRIVATE
     * limits the preferences file to this app's own user id, so other packages cannot read the
     * stored scene and schedule settings.
     */
    static final int DEF_PREF_MODE          = Context.MODE_PRIVATE;                     // SharedPreferencesのモード指定用
    // <<SDカード上フォルダ/ファイル名定義>>
    static final String DEF_FOLDERNAE_ONSDCARD  = "SceneSwitch";                        // SDカード上のこのアプリの作業フォルダ名
    static final String DEF_SETTINGFILE_EXTENSION = ".sss";                              // 設定ファイルの拡張子名
    /**
     * This extension and the one above keep the settings data file and its image files apart
     * inside the working folder named by DEF_FOLDERNAE_ONSDCARD. Any reader that picks files by
     * extension must use these same constants.
     */
    static final String DEF_SETTINGFILE_IMGEXTENSION = ".ssi";                           // 設定ファイル内の画像ファイルの拡張子名
    // <<サービス起動トリガー識別番号>>
    static final int DEF_PENDINGINTENT_START    = 1;                                    // サービス開始
    /**
     * These trigger codes travel to SceneSwitchService as the int extra under
     * DEF_KEYOFSERVICETRIGGER. In this class, onEnabled sends START, the update broadcast sends
     * UPDATE and onDisabled sends FINISH. The values must stay distinct so that the receiving side
     * can tell each cause apart; reusing a number would merge two causes into one.
     */
    static final int DEF_PENDINGINTENT_CLICK    = 2;                                    // アイコンクリック
    static final int DEF_PENDINGINTENT_TIMER    = 3;                                    // タイマーイベント発行
    static final int DEF_PENDINGINTENT_BOOTUP   = 4;                                    // ブート完了時
    static final int DEF_PENDINGINTENT_UPDATE   = 5;                                    // アイコン更新用
    static final int DEF_PENDINGINTENT_FINISH   = 6;                                    // アプリ終了用
    static final int DEF_PENDINGINTENT_ADD_PAUSETIMER = 7;                              // スケジュールタイマー一時停止用
    static final int DEF_PENDINGINTENT_BACKFROMTEMPSCENE = 8;                           // 一時シーンからの復帰用
    static final int DEF_PENDINGINTENT_WAKEUP   = 9;                                    // スリープ復帰用
    /**
     * The codes run from 1 to 10 with no gaps. Any new trigger needs a value not yet taken, or the
     * service could not tell it apart from an existing cause.
     */
    static final int DEF_PENDINGINTENT_AFTERLOAD = 10;                                  // 設定ロード後用
    // <<ブロードキャストレシーバ用識別情報>>
    static final String EVENT_SCHEDULE_ALARM    = "jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_SCHEDULE_ALARM";
                                                                                        // スケジュール到達通知発行
    static final String EVENT_SETTING_CHANGED   = "jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_SETTING_CHANGED";
                                                                                        // アプリ設定反映
    static final String EVENT_SETTING_CLEARED   = "jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_SETTING_CLEARED";    // アプリ設定クリア
    /**
     * Broadcast action strings are matched literally by Intent filters. A sender and its receiver
     * must refer to the same constant, and editing the text of any entry here silently disconnects
     * every receiver that was registered for the old text.
     */
    static final String EVENT_SELECTED_SCENENO  = "jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_SELECTED_SCENENO";
    static final String EVENT_TWOSCENES_SWAPPED = "jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_TWOSCENES_SWAPPED";   // シーンNo.スワップ通知
    /**
     * Unlike most entries above, these action strings leave out the service class segment. That
     * does not matter for delivery, because only exact equality between the sender's string and
     * the receiver's filter counts.
     */
    static final String EVENT_SCHEDULESETTING_CLEARED = "jp.gr.java_conf.matchama.SceneSwitch.EVENT_SCHEDULESETTING_CLEARED";
    static final String EVENT_SCHEDULESETTING_CHANGED = "jp.gr.java_conf.matchama.SceneSwitch.EVENT_SCHEDULESETTING_CHANGED";
    static final String EVENT_SAVEORDER_TO_SCENEEDIT = "jp.gr.java_conf.matchama.SceneSwitch.EVENT_SAVEORDER_TO_SCENEEDIT";          // 保存依頼
    static final String EVENT_SAVEORDER_RETURN_APP = "jp.gr.java_conf.matchama.SceneSwitch.EVENT_SAVEORDER_RETURN_APP";              // 保存結果（起動アプリ）
    static final String EVENT_SAVEORDER_RETURN_SETTINGS = "jp.gr.java_conf.matchama.SceneSwitch.EVENT_SAVEORDER_RETURN_SETTINGS";
    static final String EVENT_SAVEORDER_RETURN_VIEW = "jp.gr.java_conf.matchama.SceneSwitch.EVENT_SAVEORDER_RETURN_VIEW";
    static final String EVENT_SAVEORDER_RETURN_VOLUME = "jp.gr.java_conf.matchama.SceneSwitch.EVENT_SAVEORDER_RETURN_VOLUME";
    static final String EVENT_SAVEORDER_RETURN_WRONGSCENENAME = "jp.gr.java_conf.matchama.SceneSwitch.EVENT_SAVEORDER_RETURN_WRONGSCENENAME";
    /**
     * The timer ON/OFF, pause-widget click and pause-state actions relate to the pause switch
     * stored under KEY_PAUSE_TIMERSCHEDULE. That stored value holds either
     * DEF_TIMERSCHEDULE_RUNNING or DEF_TIMERSCHEDULE_PAUSED.
     */
    static final String EVENT_SCHEDULE_TIMER_ONOFF = "jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_SCHEDULE_TIMER_ONOFF";             // スケジュールタイマーのON/OFF通知
    static final String EVENT_PAUSETIMER_WIDGET_CLICK = "jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_PAUSETIMER_WIDGET_CLICK";        // スケジュールタイマーの一時停止・解除ウィジェットのクリック
    static final String EVENT_PAUSETIMER_STATE_CHANGED = "jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_PAUSETIMER_STATE_CHANGED";
    static final String EVENT_SCENESWITCH_CONTROL = "jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_SCENESWITCH_CONTROL";                // シーン切り替え制御状態設定
    static final String EVENT_TO_SERVICE_SELECTED = "jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_TO_SERVICE_SELECTED";                // 起動シーンの指定
    static final String EVENT_TO_SERVICE_TEMPSCENESELECTED = "jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_TO_SERVICE_TEMPSCENESELECTED"; // 一時シーンの指定
    static final String EVENT_TO_SERVICE_STARTRELAYEDSCENE = "jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_TO_SERVICE_STARTRELAYEDSCENE"; // 遷移シーンの起動依頼
    static final String EVENT_DEVICE_SHAKED = "jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_DEVICE_SHAKED";                           // 端末振動検知
    static final String EVENT_FINISH_WAITSPINNER = "jp.gr.java_conf.matchama.SceneSwitch.EVENT_FINISH_WAITSPINNER";                                    // 待機スピナー終了
    static final String EVENT_DUMMYACT_FORBRIGHTNESS_DONE = "jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_DUMMYACT_FORBRIGHTNESS_DONE";// 明るさ設定用ダミーActivityの処理完了
    /**
     * Despite the extra spacing, this is an ordinary static final String like its neighbours.
     */
    static         final String WIDGET_CLICK   = "jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.WIDGET_CLICK";               // Widgetクリック時
    /**
     * These two use another package's namespace rather than this app's. They can therefore only
     * match broadcasts sent by code that uses that same namespace, and changing them breaks that
     * link.
     */
    static final String EVENT_APNONOFF_CHANGED   = "jp.gr.java_conf.matchama.ApnMailGate.ApnMailGateService.EVENT_APNONOFF_CHANGED";   // ApnMailGate連携用
    static final String EVENT_APNSTATUS_CHANGED = "jp.gr.java_conf.matchama.ApnMailGate.ApnMailGateService.EVENT_APNSTATUS_CHANGED";   // ApnMailGate連携用
    // <<ActivityManagerNative用識別情報>>
    static final String DEF_NAME_ACTIVITYMANAGERNATIVE =        "android.app.ActivityManagerNative";
    /**
     * Class, method and field names for lookup by reflection. The class they name is not part of
     * the public SDK, so they are kept as strings; a misspelling only shows up as a lookup failure
     * at run time, never at compile time.
     */
    static final String DEF_NAME_GETDEFAULT_METHOD =            "getDefault";
    static final String DEF_NAME_GETCONFIGURATION_METHOD =      "getConfiguration";
    static final String DEF_NAME_UPDATECONFIGURATION_METHOD =   "updateConfiguration";
    static final String DEF_NAME_USERSETLOCALE_FIELD =          "userSetLocale";
    // <<ボリューム取得用DocumentProvider用定義>>
    static final String DOC_EXTERNALSTORAGEPROVIDER_HEADER = "com.android.externalstorage.documents";           // 外部ストレージ
    /**
     * Document provider authorities. A content URI's authority is compared against these strings
     * to decide which kind of storage a picked document comes from: external storage, downloads or
     * media.
     */
    static final String DOC_DOWNLOADPROVIDER_HEADER = "com.android.providers.downloads.documents";              // ダウンロードファイル
    static final String DOC_MEDIAPROVIDER_HEADER = "com.android.providers.media.documents";                     // マルチメディア
    /**
     * Method names resolved by reflection rather than called directly. Like the names above, they
     * must match the platform's spelling exactly, or the lookup fails at run time.
     */
    static final String DEF_METHODNAME_GETVOLUMELIST = "getVolumeList";
    static final String DEF_METHODNAME_GETPATH = "getPath";
    static final String DEF_METHODNAME_GETUUID = "getUuid";

    // <パッケージ関連の定数定義>
    static final String DEF_PKGNAME_FREE = "jp.gr.java_conf.matchama.SceneSwitch";
    /**
     * onEnabled looks for the other edition's package by these names. The paid build checks for
     * DEF_PKGNAME_FREE and the free build checks for DEF_PKGNAME_PRO, so the two names must stay
     * exactly the installed package names.
     */
    static final String DEF_PKGNAME_PRO = "jp.gr.java_conf.matchama.SceneSwitchPro";
    static final String DEF_CONTENT_URI_PRO = "content://jp.gr.java_conf.matchama.SceneSwitchPro.Provider/scenes";              // Pro版のCONTENT_URI
    /**
     * A fixed scheme-style prefix kept as a string constant. Where it is combined with a schedule
     * identifier it can make otherwise equal Intents differ, because Intent.filterEquals compares
     * the data URI.
     */
    static final String DEF_SCHEME_TIMERSCHEDULE = "SCHEME://SCENESWITCH/TIMER/";               // タイマースケジュール用スキーム
    /**
     * Every per-schedule key below is this prefix plus a field tag ending in an underscore. The
     * trailing underscore leaves a slot for a suffix. For example, if a schedule index of 3 were
     * appended to KEY_SCHEDULE_HOUR_HEADER, the full key would read key_schedule_hour_3.
     */
    static final String KEY_SCHEDULE_HEADER = "key_schedule_";  // スケジュール情報のヘッダ
    static final String KEY_SCHEDULE_FRI_HEADER =           KEY_SCHEDULE_HEADER + "fri_";           // 有効(金曜日)
    static final String KEY_SCHEDULE_EXHOLIDAY_HEADER =     KEY_SCHEDULE_HEADER + "exholiday_";     // 有効(祝日以外)
    static final String KEY_SCHEDULE_HOLIDAY_HEADER =       KEY_SCHEDULE_HEADER + "holiday_";       // 有効(祝日)
    static final String KEY_SCHEDULE_DAYOFWEEKNO_HEADER =   KEY_SCHEDULE_HEADER + "dayofweekno_";   // 有効(第n曜日)
    static final String KEY_SCHEDULE_DATEOFMONTH_HEADER =   KEY_SCHEDULE_HEADER + "dateofmonth_";   // 有効(n日)
    static final String KEY_SCHEDULE_HOUR_HEADER =          KEY_SCHEDULE_HEADER + "hour_";          // 時刻(時)
    static final String KEY_SCHEDULE_MINUTE_HEADER =        KEY_SCHEDULE_HEADER + "minute_";        // 時刻(分)
    /**
     * The ON/OFF, ringer and scene flags use the same prefix-plus-tag pattern as the weekday
     * flags. As a result, a prefix scan for key_schedule_ matches all of them together.
     */
    static final String KEY_SCHEDULE_ONOFF_HEADER =         KEY_SCHEDULE_HEADER + "onoff_";         // スケジュールのON/OFF
    static final String KEY_SCHEDULE_RINGER_HEADER =        KEY_SCHEDULE_HEADER + "ringer_";        // 着信音切替ON/OFF
    static final String KEY_SCHEDULE_RINGERSOUND_HEADER =   KEY_SCHEDULE_HEADER + "ringersound_";   // 着信音名称
    static final String KEY_SCHEDULE_RINGERTIME_HEADER =    KEY_SCHEDULE_HEADER + "ringertime_";    // 着信音時間
    static final String KEY_SCHEDULE_VIBRATE_HEADER =       KEY_SCHEDULE_HEADER + "vibrate_";       // バイブ設定有効
    static final String KEY_SCHEDULE_SCENE_HEADER =         KEY_SCHEDULE_HEADER + "scene_";         // シーン切替有効
    static final String KEY_SCHEDULE_SUN_HEADER =           KEY_SCHEDULE_HEADER + "sun_";           // 有効(日曜日)
    static final String KEY_SCHEDULE_MON_HEADER =           KEY_SCHEDULE_HEADER + "mon_";           // 有効(月曜日)
    static final String KEY_SCHEDULE_TUE_HEADER =           KEY_SCHEDULE_HEADER + "tue_";           // 有効(火曜日)
    static final String KEY_SCHEDULE_WED_HEADER =           KEY_SCHEDULE_HEADER + "wed_";           // 有効(水曜日)
    static final String KEY_SCHEDULE_THU_HEADER =           KEY_SCHEDULE_HEADER + "thu_";           // 有効(木曜日)
    static final String KEY_SCHEDULE_SAT_HEADER =           KEY_SCHEDULE_HEADER + "sat_";           // 有効(土曜日)
    // スケジュール設定関連
    static final String KEY_LAST_SKIPSLIDELOCK = "key_last_skipslidelock";              // 最後のスライドロックスキップ状態
    /**
     * This key has no trailing underscore, so it names one app-wide value rather than a
     * per-schedule family. It still starts with key_schedule_, so a prefix scan over schedule keys
     * picks it up as well.
     */
    static final String KEY_SCHEDULE_HOLIDAYLOCALE = KEY_SCHEDULE_HEADER + "holidaylocale";           // 祝日の設定地域コード
    /**
     * The additional-holiday keys form families that end in an underscore. The number of entries
     * is capped by NUM_ADDITIONALHOLIDAYS_MAX, which is 10.
     */
    static final String KEY_ADDITIONALHOLIDAYS_SET      = "key_additionalholidays_set_";       // 追加休日指定の有無
    static final String KEY_ADDITIONALHOLIDAYS_MONTH    = "key_additionalholidays_month_";     // 追加休日の月
    static final String KEY_ADDITIONALHOLIDAYS_DAY      = "key_additionalholidays_day_";       // 追加休日の日
    static final String KEY_ADDITIONALHOLIDAYS_YEAR     = "key_additionalholidays_year_";      // 追加休日の年
    static final String DEF_LOCALE_CODE_JP = "JP";
    static final String DEF_LOCALE_CODE_US = "US";
    /**
     * A single hyphen is used as a locale code next to the two-letter country codes JP and US. It
     * cannot collide with either of them.
     */
    static final String DEF_LOCALE_CODE_ADDITIONAL = "-";
    /**
     * The initial values for a new schedule are all false or 0: no weekday selected, time 00:00,
     * ringer and vibration off, and an empty ringer sound name.
     */
    static final boolean DEF_SCHEDULE_INITIAL_HOLIDAY = false;
    static final boolean DEF_SCHEDULE_INITIAL_EXHOLIDAY = false;
    static final boolean DEF_SCHEDULE_INITIAL_MON = false;
    static final boolean DEF_SCHEDULE_INITIAL_TUE = false;
    static final boolean DEF_SCHEDULE_INITIAL_WED = false;
    static final boolean DEF_SCHEDULE_INITIAL_THU = false;
    static final boolean DEF_SCHEDULE_INITIAL_FRI = false;
    static final boolean DEF_SCHEDULE_INITIAL_SAT = false;
    static final boolean DEF_SCHEDULE_INITIAL_SUN = false;
    static final int DEF_SCHEDULE_INITIAL_HOUR = 0;
    static final int DEF_SCHEDULE_INITIAL_MINUTE = 0;
    static final boolean DEF_SCHEDULE_INITIAL_RINGER = false;
    static final boolean DEF_SCHEDULE_INITIAL_VIBRATE = false;
    static final String DEF_SCHEDULE_INITIAL_RINGERSOUND = "";
    /**
     * The initial ringer time of 2 lies inside the allowed range DEF_RINGERTIME_MIN 1 to
     * DEF_RINGERTIME_MAX 60. Any new initial value must stay inside that range too.
     */
    static final int DEF_SCHEDULE_INITIAL_RINGERTIME = 2;
    static final int DEF_SCHEDULE_RINGERTIME = 2;
    static final int DEF_RINGERTIME_MAX = 60;
    static final int DEF_RINGERTIME_MIN = 1;
    /**
     * The initial value for the key stored under KEY_RESTRICTBYOSVERSION. true means restrictions
     * by OS version are in effect.
     */
    static final boolean DEF_INIT_RESTRICTBYOSVERSION = true;
    // 曜日コード
    static final int DEF_DAYOFTHEWEEK_CODE_MON = 0;
    static final int DEF_DAYOFTHEWEEK_CODE_TUE = 1;
    static final int DEF_DAYOFTHEWEEK_CODE_WED = 2;
    static final int DEF_DAYOFTHEWEEK_CODE_THU = 3;
    static final int DEF_DAYOFTHEWEEK_CODE_FRI = 4;
    static final int DEF_DAYOFTHEWEEK_CODE_SAT = 5;
    static final int DEF_DAYOFTHEWEEK_CODE_SUN = 6;
    static final int DEF_DAYOFTHEWEEK_CODE_HOLIDAY = 7;
    static final int DEF_DAYOFTHEWEEK_CODE_EXHOLIDAY = 8;
    static final int DEF_DAYOFWEEKNO_ARRAY_NUMBER = 35;
    static final int DEF_DATEOFMONTH_ARRAY_NUMBER = 31;
    // 事前登録シーン関連
    static final String KEY_KILLAPP_HEADER = "key_killapp_";// 終了アプリ情報のヘッダ
    /**
     * Each kill-app field key is KEY_KILLAPP_HEADER plus a tag. The package and name keys end in
     * an underscore so that a suffix can follow, while the ON/OFF key does not.
     */
    static final String KEY_KILLAPP_PACKAGE_HEADER = KEY_KILLAPP_HEADER + "package_";
    static final String KEY_KILLAPP_NAME_HEADER = KEY_KILLAPP_HEADER + "name_";
    static final String KEY_KILLAPP_ONOFF_HEADER = KEY_KILLAPP_HEADER + "onoff";
    static final String KEY_STARTAPP_HEADER = "key_startapp_";    // 起動アプリ情報のヘッダ
    /**
     * The start-app keys follow the same prefix-plus-tag pattern. The runcode field holds one of
     * DEF_APP_RUNCODE_SPEC_APP, _ACTION or _SHORTCUT, which are 0, 1 and 2.
     */
    static final String KEY_STARTAPP_COMPONENT_HEADER = KEY_STARTAPP_HEADER + "component_";
    static final String KEY_STARTAPP_ACTION_HEADER = KEY_STARTAPP_HEADER + "action_";
    static final String KEY_STARTAPP_NAME_HEADER = KEY_STARTAPP_HEADER + "name_";
    static final String KEY_STARTAPP_PARAMETER_HEADER = KEY_STARTAPP_HEADER + "param_";
    static final String KEY_STARTAPP_DELAYEDSTART_HEADER = KEY_STARTAPP_HEADER + "delayedstart_";
    static final String KEY_STARTAPP_DELAYEDTIME_HEADER = KEY_STARTAPP_HEADER + "delayedtime_";
    static final String KEY_STARTAPP_RUNCODE_HEADER = KEY_STARTAPP_HEADER + "runcode_";
    static final String KEY_STARTAPP_ONOFF_HEADER = KEY_STARTAPP_HEADER + "onoff";
    static final String KEY_STARTSHORTCUT_HEADER = "key_startsc_";    // 起動ショートカット情報のヘッダ
    static final String KEY_STARTSHORTCUT_TYPE_HEADER = KEY_STARTSHORTCUT_HEADER + "type_";
    static final String KEY_STARTSHORTCUT_COMPONENT_HEADER = KEY_STARTSHORTCUT_HEADER + "component_";
    /**
     * This key is written out in full rather than built from KEY_STARTSHORTCUT_HEADER. It
     * therefore does not begin with key_startsc_, and any code that collects shortcut keys by that
     * prefix will not see it.
     */
    static final String KEY_STARTSHORTCUT_NAME_HEADER = "key_startshortcut_name_";
    static final String KEY_STARTSHORTCUT_URI_HEADER = KEY_STARTSHORTCUT_HEADER + "uri_";
    static final String KEY_STARTSHORTCUT_ACTION_HEADER = KEY_STARTSHORTCUT_HEADER + "action_";
    static final String KEY_STARTSHORTCUT_EXTRAKEY_HEADER = KEY_STARTSHORTCUT_HEADER + "extrakey_";
    static final String KEY_STARTSHORTCUT_EXTRAVAL_HEADER = KEY_STARTSHORTCUT_HEADER + "extraval_";
    static final String KEY_STARTSHORTCUT_EXTRANUM_HEADER = KEY_STARTSHORTCUT_HEADER + "extranum_";
    static final String KEY_STARTSHORTCUT_EXTRACLS_HEADER = KEY_STARTSHORTCUT_HEADER + "extracls_";
    static final String KEY_STARTSHORTCUT_FLAG_HEADER = KEY_STARTSHORTCUT_HEADER + "flag_";
    static final String KEY_STARTSHORTCUT_ICONNAME_HEADER = KEY_STARTSHORTCUT_HEADER + "iconname_";
    static final String KEY_STARTSHORTCUT_ICONPKG_HEADER = KEY_STARTSHORTCUT_HEADER + "iconpkg_";
    static final String KEY_STARTSHORTCUT_ULPKG_HEADER = KEY_STARTSHORTCUT_HEADER + "ulpkg_";
    static final String KEY_STARTSHORTCUT_ULICONRES_HEADER = KEY_STARTSHORTCUT_HEADER + "uliconres_";
    /**
     * Wallpaper keys are separate families, each ending in an underscore, and neither shares a
     * prefix with the start-app or shortcut families.
     */
    static final String KEY_WALLPAPER_PATH_HEADER =         "key_wallpaper_path_";         // 壁紙ファイルへのパス
    static final String KEY_WALLPAPER_CHANGE_HEADER =       "key_wallpaper_change_";       // 壁紙自動切替周期
    // シーン関連
    static final String KEY_TEMPSCENE_STARTTIME = "key_tempscene_starttime";// 一時シーン開始時間
    static final String KEY_TEMPSCENE_ENDTIME = "key_tempscene_endtime";   // 一時シーン終了時間
    static final String KEY_TEMPSCENE_ORIGSCENENO = "key_tempscene_origsceneno";   // 一時シーン開始前のシーン
    static final String KEY_TEMPSCENE_TEMPSCENENO = "key_tempscene_tempsceneno";   // 一時シーン
    static final String KEY_TEMPSCENE_REDIRSCENENO = "key_tempscene_redirsceneno"; // 一時シーン終了後のシーン
    static final String KEY_TEMPSCENE_RUNNING = "key_tempscene_running";   // 一時シーン実行中判定
    /**
     * 30 × 60 × 1000 = 1,800,000 ms, or 30 minutes. The lowercase l makes the product a long; the
     * value also fits in an int.
     */
    static final long DEF_WAKELOCK_TIMEOUT = 30 * 60 * 1000l;           // WakeLock時間上限(ms)
    /**
     * Wake lock tags follow the platform's suggested "app:purpose" form, so each lock can be told
     * apart in system diagnostics.
     */
    static final String DEF_WIFIWAKELOCK_TAG = "SceneSwitch:SceneSwitchWifiLock";   // Wi-Fi再接続用
    static final String DEF_BOOTBROADCAST_WAKEUP_TAG = "SceneSwitch:BootBroadcastWakeLock"; // Boot Broadcast受信処理用
    static final String DEF_EVENTRECEIVER_WAKEUP_TAG = "SceneSwitch:EventReceiverWakeLock"; // Event Receiverイベント処理用
    static final String DEF_CHANGESCENE_WAKEUP_TAG = "SceneSwitch:ChangeSceneWakeLock";         // シーン切り替え用
    static final String DEF_TIMERALARM_WAKEUP_TAG = "SceneSwitch:TimerAlarmWakeLock";           // Timerアラーム処理用
    static final String DEF_SERVICE_WAKEUP_TAG = "SceneSwitch:ServiceWakeLock";                 // Service用
    static final String DEF_SETSCHEDULE_WAKEUP_TAG = "SceneSwitch:SetScheduleWakeLock";         // スケジュール設定用
    // <<識別情報>>
    // シーン設定識別情報
    static final String KEY_STATE_HEADER = "key_state_";                                // シーン情報のヘッダ
    static final String KEY_STATE_AIRPLANEMODE_HEADER        = KEY_STATE_HEADER + "airplanemode_";
    static final String KEY_STATE_APN_HEADER                 = KEY_STATE_HEADER + "apn_";
    static final String KEY_STATE_AUDIBLETOUCH_HEADER        = KEY_STATE_HEADER + "audibletouch_";
    static final String KEY_STATE_AUTOROTATE_HEADER          = KEY_STATE_HEADER + "autorotate_";
    static final String KEY_STATE_AUTOSYNC_HEADER            = KEY_STATE_HEADER + "autosync_";
    static final String KEY_STATE_BACKLIGHTOFF_HEADER        = KEY_STATE_HEADER + "backlightoff_";
    static final String KEY_STATE_BACKLIGHTOFFSPECIFY_HEADER = KEY_STATE_HEADER + "backlightoffspecify_";
    static final String KEY_STATE_BLUETOOTH_HEADER           = KEY_STATE_HEADER + "bluetooth_";
    static final String KEY_STATE_BLUETOOTHTETHERING_HEADER  = KEY_STATE_HEADER + "bluetoothtethering_";
    static final String KEY_STATE_BRIGHTAUTOSPECIFY_HEADER   = KEY_STATE_HEADER + "brightautospecify_";
    static final String KEY_STATE_BRIGHTNESS_HEADER          = KEY_STATE_HEADER + "brightness_";
    static final String KEY_STATE_BRIGHTSPECIFY_HEADER       = KEY_STATE_HEADER + "brightspecify_";
    static final String KEY_STATE_CTRL_ALARM_HEADER          = KEY_STATE_HEADER + "ctrl_alarm_";
    static final String KEY_STATE_CTRL_MUSIC_HEADER          = KEY_STATE_HEADER + "ctrl_music_";
    static final String KEY_STATE_CTRL_NOTIFY_HEADER         = KEY_STATE_HEADER + "ctrl_notify_";
    static final String KEY_STATE_CTRL_RING_HEADER           = KEY_STATE_HEADER + "ctrl_ring_";
    static final String KEY_STATE_CTRL_SYSTEM_HEADER         = KEY_STATE_HEADER + "ctrl_system_";
    static final String KEY_STATE_CTRL_VOICE_HEADER          = KEY_STATE_HEADER + "ctrl_voice_";
    static final String KEY_STATE_GPS_HEADER                 = KEY_STATE_HEADER + "gps_";
    static final String KEY_STATE_HAPTICFEEDBACK_HEADER      = KEY_STATE_HEADER + "hapticfeedback_";
    static final String KEY_STATE_LOCALECODE_HEADER          = KEY_STATE_HEADER + "localecode_";
    static final String KEY_STATE_LOCKSCREEN_HEADER          = KEY_STATE_HEADER + "lockscreen_";
    static final String KEY_STATE_SCREENLOCKSND_HEADER       = KEY_STATE_HEADER + "screenlocksnd_";
    static final String KEY_STATE_SETLOCALE_HEADER           = KEY_STATE_HEADER + "setlocale_";
    static final String KEY_STATE_SETTIMEZONE_HEADER         = KEY_STATE_HEADER + "settimezone_";
    static final String KEY_STATE_SILENTMODE_HEADER          = KEY_STATE_HEADER + "silentmode_";
    static final String KEY_STATE_SKIPSLIDELOCK_HEADER       = KEY_STATE_HEADER + "skipslidelock_";
    static final String KEY_STATE_SOUNDEFFECTS_HEADER        = KEY_STATE_HEADER + "soundeffects_";
    static final String KEY_STATE_SOUND_CTRL_ALARM_HEADER    = KEY_STATE_HEADER + "sound_ctrl_alarm_";
    static final String KEY_STATE_SOUND_CTRL_NOTIFY_HEADER   = KEY_STATE_HEADER + "sound_ctrl_notify_";
    static final String KEY_STATE_SOUND_CTRL_RING_HEADER     = KEY_STATE_HEADER + "sound_ctrl_ring_";
    static final String KEY_STATE_SOUND_NAME_ALARM_HEADER    = KEY_STATE_HEADER + "sound_name_alarm_";
    static final String KEY_STATE_SOUND_NAME_NOTIFY_HEADER   = KEY_STATE_HEADER + "sound_name_notify_";
    static final String KEY_STATE_SOUND_NAME_RING_HEADER     = KEY_STATE_HEADER + "sound_name_ring_";
    static final String KEY_STATE_STAYAWAKE_HEADER           = KEY_STATE_HEADER + "stayawake_";
    static final String KEY_STATE_TIMEZONEID_HEADER          = KEY_STATE_HEADER + "timezoneid_";
    static final String KEY_STATE_USBTETHERING_HEADER        = KEY_STATE_HEADER + "usbtethering_";
    /**
     * Both key_state_vibrate_ here and key_schedule_vibrate_ above end in vibrate_. They stay
     * distinct only because their prefixes differ.
     */
    static final String KEY_STATE_VIBRATE_HEADER             = KEY_STATE_HEADER + "vibrate_";
    static final String KEY_STATE_VISIBLEPATTERN_HEADER      = KEY_STATE_HEADER + "visiblepattern_";
    static final String KEY_STATE_VOL_ALARM_HEADER           = KEY_STATE_HEADER + "vol_alarm_";
    static final String KEY_STATE_VOL_MUSIC_HEADER           = KEY_STATE_HEADER + "vol_music_";
    static final String KEY_STATE_VOL_NOTIFY_HEADER          = KEY_STATE_HEADER + "vol_notify_";
    static final String KEY_STATE_VOL_RING_HEADER            = KEY_STATE_HEADER + "vol_ring_";
    static final String KEY_STATE_VOL_SYSTEM_HEADER          = KEY_STATE_HEADER + "vol_system_";
    static final String KEY_STATE_VOL_VOICE_HEADER           = KEY_STATE_HEADER + "vol_voice_";
    static final String KEY_STATE_WIFICONN_CODE_HEADER       = KEY_STATE_HEADER + "wificonn_code_";
    static final String KEY_STATE_WIFICONN_HIDDEN_HEADER     = KEY_STATE_HEADER + "wificonn_hidden_";
    static final String KEY_STATE_WIFICONN_NAME_HEADER       = KEY_STATE_HEADER + "wificonn_name_";
    static final String KEY_STATE_WIFICONN_NETID_HEADER      = KEY_STATE_HEADER + "wificonn_netid_";
    static final String KEY_STATE_WIFITETHERING_HEADER       = KEY_STATE_HEADER + "wifitethering_";
    static final String KEY_STATE_WIFI_HEADER                = KEY_STATE_HEADER + "wifi_";
    // 無料版
    static final int NUM_SCENE_MAX_FREE              = 10;                                              // 総シーン数(保管シーン数)(無料版)
    static final int NUM_SCHEDULE_MAX_FREE           = 10;                                              // 総スケジュール数(無料版)
    // 有料版
    static final int NUM_SCENE_MAX_PRO               = 30;                                              // 総シーン数(保管シーン数)(有料版)
    static final int NUM_SCHEDULE_MAX_PRO            = 30;                                              // 総スケジュール数(有料版)
    /**
     * Per-scene keys for the scene name, display name, enabled flag, icon codes and name colour.
     * Each ends in an underscore, leaving room for a scene suffix.
     */
    static final String KEY_SCENENAME_HEADER             = "key_scenename_";                 // シーン名
    static final String KEY_DISPLAYNAME_HEADER           = "key_displayname_";                 // 表示名
    static final String KEY_SCENEENABLED_HEADER          = "key_sceneenabled_";                // 有効/無効
    static final String KEY_SCENESMALLICONCODE_HEADER    = "key_scenesmalliconcode_";          // シーンアイコン画像コード(小)
    static final String KEY_SCENEICONCODE_HEADER         = "key_sceneiconcode_";               // シーンアイコン画像コード
    static final String KEY_ICONPACK_VOL                 = "key_iconpack_vol_";                // アイコンパックのVol.
    static final String KEY_ICONPACK_ICONNO              = "key_iconpack_iconno_";             // アイコンパック内のアイコンNo.
    static final String KEY_NAMECOLOR_HEADER             = "key_namecolor_";                   // シーン名色コード
    /**
     * Scene relay keys chain one scene into another after a delay. The ON/OFF, target scene and
     * time fields are each KEY_SCENERELAY_HEADER plus a tag.
     */
    static final String KEY_SCENERELAY_HEADER            = "key_scenerelay_";
    static final String KEY_SCENERELAY_ONOFF_HEADER      = KEY_SCENERELAY_HEADER + "onoff_";
    static final String KEY_SCENERELAY_SCENENO_HEADER    = KEY_SCENERELAY_HEADER + "sceneno_";
    static final String KEY_SCENERELAY_TIME_HEADER       = KEY_SCENERELAY_HEADER + "time_";
    /**
     * The relay time starts at 5 and is kept between DEF_SCENERELAY_TIME_MIN 1 and
     * DEF_SCENERELAY_TIME_MAX 30.
     */
    static final int DEF_SCENERELAY_TIME_INTIAL = 5;
    static final int DEF_SCENERELAY_TIME_MAX = 30;
    static final int DEF_SCENERELAY_TIME_MIN = 1;
    /**
     * The popup keys end without an underscore, so each names one app-wide appearance value such
     * as the width code, colours, text style, size and effect.
     */
    static final String KEY_POPUP_HEADER                 = "key_popup_";                       // ポップアップ設定情報のヘッダ
    /**
     * The stored width code is one of DEF_POPUPWIDTH_CODE_NARROWEST through _WIDEST, which run
     * from 1 to 5.
     */
    static final String KEY_POPUP_POPUPWIDTH_CODE       = KEY_POPUP_HEADER      + "popupwidth_code";      // ポップアップ幅
    static final String KEY_POPUP_BGCOLOR_SELECT        = KEY_POPUP_HEADER      + "bgcolor_select";       // 選択画面背景色
    static final String KEY_POPUP_TEXTCOLOR_SELECT      = KEY_POPUP_HEADER      + "textcolor_select";     // 選択画面文字色
    static final String KEY_POPUP_TEXTSTYLE_CODE        = KEY_POPUP_HEADER      + "textstyle_code";       // 文字スタイル
    static final String KEY_POPUP_TEXTSIZE_CODE         = KEY_POPUP_HEADER      + "textsize_code";        // 文字サイズ
    static final String KEY_POPUP_TEXTEFFECT_CODE       = KEY_POPUP_HEADER      + "texteffect_code";      // 文字修飾
    static final String KEY_POPUP_BGCOLOR_EDIT          = KEY_POPUP_HEADER      + "bgcolor_edit";         // 編集画面背景色
    static final String KEY_POPUP_TEXTCOLOR_EDIT        = KEY_POPUP_HEADER      + "textcolor_edit";       // 編集画面文字色
    /**
     * Plain flick-switch keys such as trigger, x, y and trans are single values. The keys ending
     * in an underscore, such as scenes_, tempscene_ and temptime_, are families that take a
     * suffix.
     */
    static final String KEY_FLICKSWITCH_HEADER              = "key_flickswitch_";       // フリックスイッチ設定関連情報のヘッダ 
    static final String KEY_FLICKSWITCH_TRIGGER             = KEY_FLICKSWITCH_HEADER    + "trigger";        // フリックスイッチの表示条件
    static final String KEY_FLICKSWITCH_X                   = KEY_FLICKSWITCH_HEADER    + "x";              // フリックスイッチの表示位置(X)
    static final String KEY_FLICKSWITCH_Y                   = KEY_FLICKSWITCH_HEADER    + "y";              // フリックスイッチの表示位置(Y)
    static final String KEY_FLICKSWITCH_TRANSPARENCY        = KEY_FLICKSWITCH_HEADER    + "trans";          // フリックスイッチの透明度
    static final String KEY_FLICKSWITCH_SCENES_HEADER       = KEY_FLICKSWITCH_HEADER    + "scenes_";        // フリックスイッチのフリック方向別シーン設定情報のヘッダ
    static final String KEY_FLICKSWITCH_TEMPSCENE_HEADER    = KEY_FLICKSWITCH_HEADER + "tempscene_"; // フリックスイッチの一時シーン設定有効
    static final String KEY_FLICKSWITCH_SCENEAFTERTEMP_HEADER = KEY_FLICKSWITCH_HEADER + "sceneaftertemp_"; // フリックスイッチの一時シーン終了後切替シーン
    static final String KEY_FLICKSWITCH_TEMPTIME_HEADER     = KEY_FLICKSWITCH_HEADER + "temptime_";  // フリックスイッチの一時シーン時間
    static final String KEY_FLICKSWITCH_TEMPPRIORITY_HEADER = KEY_FLICKSWITCH_HEADER + "temppriority_"; // フリックスイッチの一時シーン優先方式設定
    /**
     * The stored shake level is kept between DEF_FLICKSWITCH_SHAKELEVEL_MIN 1 and _MAX 10.
     */
    static final String KEY_FLICKSWITCH_SHAKELEVEL          = KEY_FLICKSWITCH_HEADER    + "shakelevel";     // 端末振動の検出レベル
    static final String KEY_FLICKSWITCH_TIMEDISAPPEAR       = KEY_FLICKSWITCH_HEADER    + "timedisappear";  // 一定時間無処理でフリックスイッチを切る
    /**
     * This key holds one of the DEF_3GNETCONTROLMETHOD_ values defined further down.
     */
    static final String KEY_3GNETCONTROLMETHOD              = "key_3GNetControlMethod";
    static final String KEY_ANDROIDM_NOTSHOW_IGNORE_DOZEMODE = "key_androidM_NotShowIgnoreDozeMode"; // ignoreの実施確認ダイアログ表示OFF
    static final String KEY_CHECKEDFIX3FCONTROLMETHOD       = "key_work_checkfix3gcontrolmethod"; // 3G制御方式確認済
    static final String KEY_PRODUCT_VERSIONCODE             = "key_product_versioncode";         // 製品バージョンコード
    /**
     * Holds a boolean. true means restrictions by OS version apply and false means no
     * restrictions; DEF_INIT_RESTRICTBYOSVERSION supplies the initial true.
     */
    static final String KEY_RESTRICTBYOSVERSION             = "key_RestrictByOsVersion";         // OSバージョンごとの機能制限モード(true:制限可／false:制限なし)
    /**
     * These are the platform's own settings names, kept as strings so that they can be read or
     * written through the settings provider by name.
     */
    static final String SCREEN_AUTO_BRIGHTNESS_ADJ         = "screen_auto_brightness_adj";          // AOSPデフォルト名
    static final String SCREEN_BRIGHTNESS_MODE              = "screen_brightness_mode";              // AOSPデフォルト名
    /**
     * The two brightness modes use the platform's stored values for screen_brightness_mode: 0 for
     * manual and 1 for automatic.
     */
    static final int SCREEN_BRIGHTNESS_MODE_MANUAL        = 0x00;
    static final int SCREEN_BRIGHTNESS_MODE_AUTOMATIC     = 0x01;
    static final String PASSWORD_TYPE_KEY      = "lockscreen.password_type";      // ロック画面のパスワード種別キー
    /**
     * These values equal DevicePolicyManager's quality constants: 131072 is 0x20000 (numeric),
     * 262144 is 0x40000 (alphabetic) and 327680 is 0x50000 (alphanumeric). They are compared with
     * the value read under PASSWORD_TYPE_KEY.
     */
    static final int PASSWORD_QUALITY_NUMERIC       = 131072;   // android.app.admin.DevicePolicyManagerの各定数
    static final int PASSWORD_QUALITY_ALPHABETIC    = 262144;
    static final int PASSWORD_QUALITY_ALPHANUMERIC  = 327680;
    static final String LOCK_PATTERN_AUTOLOCK           = "lock_pattern_autolock";         // AOSPデフォルト名
    static final String LOCKSCREEN_SOUNDS_ENABLED       = "lockscreen_sounds_enabled";    // AOSPデフォルト名
    static final String VIBRATE_IN_SILENT               = "vibrate_in_silent";            // AOSPデフォルト名
    static final String VIBRATE_WHEN_RINGING            = "vibrate_when_ringing";         // AOSPデフォルト名
    static final String DEF_KEYGUARD_STRINGTAG  = "SceneSwitchKeyGuard";
    /**
     * The runtime permission request codes run from 1000 to 1007. They must stay unique so that a
     * permission result can be matched to its request.
     */
    static final int DEF_PERMISSIONS_REQUEST_CODE = 1000;
    static final int DEF_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1001;
    static final int DEF_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 1002;
    static final int DEF_PERMISSIONS_REQUEST_READ_PHONE_STATE = 1003;
    static final int DEF_PERMISSIONS_REQUEST_READ_CONTACTS = 1004;
    static final int DEF_PERMISSIONS_REQUEST_SYSTEM_OVERLAY_WINDOW = 1005;
    static final int DEF_PERMISSIONS_REQUEST_SYSTEM_SETTINGS_WRITE = 1006;
    static final int DEF_PERMISSIONS_REQUEST_NOTIFY_POLICY_ACCESS = 1007;
    /**
     * Method names resolved by reflection for mobile data control. They are kept as strings, so a
     * spelling change only shows up as a lookup failure at run time.
     */
    static final String DEF_METHODNAME_SETDATAENABLED = "setDataEnabled";
    static final String DEF_METHODNAME_GETDATAENABLED = "getDataEnabled";
    static final String DEF_METHODNAME_ENABLEDATACONNECTIVITY = "enableDataConnectivity";
    static final String DEF_METHODNAME_DISABLEDATACONNECTIVITY = "disableDataConnectivity";
    static final String DEF_METHODNAME_ISDATACONNECTIVITYPOSSIBLE = "isDataConnectivityPossible";
    static final String DEF_METHODNAME_SETMOBILEDATAENABLED = "setMobileDataEnabled";
    static final String DEF_METHODNAME_GETMOBILEDATAENABLED = "getMobileDataEnabled";
    /**
     * The 3G control method is 0 to change APNs or 1 to switch mobile data. The initial value is
     * the APN method. The negative values -1 (both) and -2 (not available) lie outside the two
     * real choices, so they can be told apart from a stored selection.
     */
    static final int DEF_3GNETCONTROLMETHOD_APNMODIFY = 0;
    static final int DEF_3GNETCONTROLMETHOD_MOBILEDATA = 1;
    static final int DEF_INITIAL_3GNETCONTROLMETHOD = DEF_3GNETCONTROLMETHOD_APNMODIFY;
    static final int DEF_3GNETCONTROLMETHOD_BOTH=-1;
    static final int DEF_3GNETCONTROLMETHOD_NOTAVAILABLE=-2;
    /**
     * APN control states are 0 for open and 1 for closed, with -1 as the unknown sentinel.
     */
    static final int DEF_APNCONTORL_3GOPEN = 0;
    static final int DEF_APNCONTORL_3GCLOSE = 1;
    static final int DEF_APNCONTORL_UNKNOWN = -1;
    static final String DEF_BRIGHTNESS_VALUE = "BrightnessValue";
    /**
     * Stored brightness values use several ranges. Manual levels are 0 to 255. Automatic levels
     * add VALUE_BRIGHTNESS_AUTO_OFFSET, which is 1000, giving 1000 to 1255. Percent modes use the
     * negative sentinels -9 and -10, and plain automatic uses -2. Because the ranges do not
     * overlap, one int can say which mode is meant.
     */
    static final int VALUE_BRIGHTNESS_AUTO              = -2;   // 状態種別値の明るさの自動調整用
    static final int VALUE_BRIGHTNESS_LOW               = 90;    // 明るさ値(低)
    /**
     * 1090 is VALUE_BRIGHTNESS_LOW 90 plus the offset of 1000, and 1045 below is
     * VALUE_BRIGHTNESS_VERYLOW 45 plus 1000. So subtracting 1000 from an automatic value gives
     * back its manual level.
     */
    static final int VALUE_BRIGHTNESS_AUTO_LOW          = 1090;
    static final int VALUE_BRIGHTNESS_AUTO_VERYLOW      = 1045;
    static final int VALUE_BRIGHTNESS_MAX               = 255;  // 状態種別値(明るさ)の変更範囲
    static final int VALUE_BRIGHTNESS_MIN               = 0;
    static final int VALUE_BRIGHTNESS_AUTO_OFFSET       = 1000; // SharedPreferences保存値に加算する値
    /**
     * Works out to 255 + 1000 = 1255. The minimum below is 0 + 1000 = 1000.
     */
    static final int VALUE_BRIGHTNESS_AUTO_MAX          = (VALUE_BRIGHTNESS_MAX + VALUE_BRIGHTNESS_AUTO_OFFSET);  // 状態種別値(明るさ自動)の変更範囲
    static final int VALUE_BRIGHTNESS_AUTO_MIN          = (VALUE_BRIGHTNESS_MIN + VALUE_BRIGHTNESS_AUTO_OFFSET);
    /**
     * -9 is also used by VALUE_BACKLIGHTOFF_SPECIFY. The two are stored under different keys, so
     * the shared number does not clash. The percent value kept alongside starts at 50 and is held
     * between 0 and 100.
     */
    static final int VALUE_BRIGHTNESS_SPECIFY                = -9;    // 状態種別値拡張(明るさ／パーセント指定)
    static final int VALUE_BRIGHTNESS_SPECIFY_INIT           =  50;   // パーセント指定時の初期値
    static final int VALUE_BRIGHTNESS_SPECIFY_MAX            = 100;   // パーセント指定時の最大値
    static final int VALUE_BRIGHTNESS_SPECIFY_MIN            = 0;     // パーセント指定時の最小値
    static final int VALUE_BRIGHTNESS_AUTO_SPECIFY      = -10; // 状態種別値拡張(明るさ自動／パーセント指定)
    /**
     * The screen-off times are in milliseconds: 15,000, 30,000, 60,000, 120,000 and 600,000. The L
     * suffix keeps each product a long.
     */
    static final long VALUE_BACKLIGHTOFF_15SEC = 15 * 1000L;        // 画面OFFまでの時間値 15秒
    static final long VALUE_BACKLIGHTOFF_30SEC = 30 * 1000L;        // 画面OFFまでの時間値 30秒
    static final long VALUE_BACKLIGHTOFF_1MIN  = 60 * 1000L;        // 画面OFFまでの時間値 1分
    static final long VALUE_BACKLIGHTOFF_2MIN  = 120 * 1000L;       // 画面OFFまでの時間値 2分
    static final long VALUE_BACKLIGHTOFF_10MIN = 10 * 60 * 1000L;   // 画面OFFまでの時間値 10分
    /**
     * The negative sentinels -2 for never and -9 for specify cannot be mistaken for any of the
     * positive millisecond values above.
     */
    static final int VALUE_BACKLIGHTOFF_NEVER  =  -2;               // 画面OFFまでの時間値・永遠にOFFにしない
    static final int VALUE_BACKLIGHTOFF_SPECIFY =  -9;              // 状態種別値拡張(画面OFFまでの時間指定)
    static final int VALUE_BACKLIGHTOFF_SPECIFY_INIT =  5;          // 時間指定時の初期値
    /**
     * 10 × 60 − 1 = 599. The specified time starts at 5 and is kept between 0 and 599.
     */
    static final int VALUE_BACKLIGHTOFF_SPECIFY_MAX =  10 * 60 - 1; // 時間指定時の最大値
    static final int VALUE_BACKLIGHTOFF_SPECIFY_MIN =  0;           // 時間指定時の最小値
    /**
     * The manual brightness steps run 45, 90, 128, 172 and 218 within 0 to 255. The automatic
     * variants 1172 and 1218 are these steps plus 1000.
     */
    static final int VALUE_BRIGHTNESS_MID               = 128;
    static final int VALUE_BRIGHTNESS_HIGH              = 172;
    static final int VALUE_BRIGHTNESS_AUTO_HIGH         = 1172;
    static final int VALUE_BRIGHTNESS_VERYHIGH          = 218;
    static final int VALUE_BRIGHTNESS_AUTO_VERYHIGH     = 1218;
    static final int VALUE_BRIGHTNESS_VERYLOW           = 45;
    /**
     * The auto-adjust type is -1 while not yet decided, 0 for an additive bias and 1 for a ratio
     * bias. The ratio bias lies between 0.4 and 1.6, and the additive bias between -1.0 and 1.0.
     */
    static final int VALUE_BRIGHTNESS_AUTO_ADJ_TYPE_NOTYET = -1;    // 自動調整値未決定値
    static final int VALUE_BRIGHTNESS_AUTO_ADJ_TYPE_STD = 0;        // 明るさバイアス種別(加減算値指定)
    static final int VALUE_BRIGHTNESS_AUTO_ADJ_TYPE_ASS = 1;        // 明るさバイアス種別(比率指定)
    static final float VALUE_BRIGHTNESS_AUTO_ADJ_ASS_MIN = 0.4f;    // 明るさバイアスの最小値、比率指定
    static final float VALUE_BRIGHTNESS_AUTO_ADJ_ASS_MAX = 1.6f;    // 明るさバイアスの最大値、比率指定
    static final float VALUE_BRIGHTNESS_AUTO_ADJ_STD_MIN = -1.0f;   // 明るさバイアスの最小値、加減算値指定
    static final float VALUE_BRIGHTNESS_AUTO_ADJ_STD_MAX = 1.0f;   // 明るさバイアスの最大値、加減算値指定
    /**
     * Tri-state values for switch-type settings in a scene: 0 is off, 1 is on and -1 is no change.
     * A scene can therefore leave a setting as it is.
     */
    static final int STATE_OFF                          = 0;    // ON/OFF(OFF)
    static final int STATE_ON                           = 1;    // ON/OFF(ON)
    static final int STATE_NC                           = -1;   // NoChange(変化なし)
    static final int SHOW_FLICKSWITCH_OFF               = 0;
    static final int SHOW_FLICKSWITCH_ON                = 1;
    /**
     * The vibrate values start at 10 and increase by one: always 10, never 11, silent-only 12 and
     * unless-silent 13. All four are derived from VALUE_VIBRATE_ALWAYS, so changing the base moves
     * the whole set.
     */
    static final int VALUE_VIBRATE_ALWAYS           = 10;   // バイブ設定(常に)
    static final int VALUE_VIBRATE_ONLY_SILENT      = VALUE_VIBRATE_ALWAYS + 2; // バイブ設定(マナー時のみ)
    static final int VALUE_VIBRATE_UNLESS_SILENT    = VALUE_VIBRATE_ALWAYS + 3; // バイブ設定(マナー時以外)
    static final int VALUE_VIBRATE_NEVER            = VALUE_VIBRATE_ALWAYS + 1;     // バイブ設定(しない)
    /**
     * The scene switch control state is 0 for no control, or 10 and 11 for timer off and on. It is
     * sent under PARAM_SCENESWITCH_CONTROLCODE.
     */
    static final int DEF_SCENESWITCHCONTROL_NONE             = 0;    // シーン切り替え制御状態(制御なし)
    static final int DEF_SCENESWITCHCONTROL_TIMER_OFF        = 10;   // シーン切り替え制御状態(タイマーOFF)
    static final int DEF_SCENESWITCHCONTROL_TIMER_ON         = 11;   // シーン切り替え制御状態(タイマーON)
    // <<ワークエリア情報>>
    static final String KEY_SELECTED_CURRENT_SCENE      = "key_work_selected_current_scene";        // 起動中のシーンNo.
    static final String KEY_SELECTED_SCENE              = "key_selected_scene";                     // 選択されたシーンNo.
    // <アプリ選択関連>
    static final int DEF_SELECTIONMODE_STARTAPP = 1;
    static final int DEF_SELECTIONMODE_KILLPKG = 2;
    static final String PARAM_SELECTION_MODE = "PARAM_SELECTION_MODE";
    static final String PARAM_STARTAPP_COMPONENT = "PARAM_STARTAPP_COMPONENT";
    static final String PARAM_STARTAPP_NAME = "PARAM_STARTAPP_NAME";
    static final String PARAM_KILLAPP_PACKAGE = "PARAM_KILLAPP_PACKAGE";
    static final String PARAM_KILLAPP_NAME = "PARAM_KILLAPP_NAME";
    static final String PARAM_EXTRAINFO_INT = "PARAM_EXTRAINFO_INT";
    // アプリ情報関連
    static final String DEF_TXT_ACTION_VIEW            = "ACTION_VIEW";
    static final String DEF_TXT_ACTION_SENDTO          = "ACTION_SENDTO";
    static final String DEF_TXT_ACTION_DIAL           = "ACTION_DIAL";
    /**
     * Both long-touch times are 1000 ms.
     */
    static final long DEF_SYSTEM_LONGTOUCH_TIME     = 1 * 1000L;
    static final long DEF_LONGTOUCH_TIME            = 1 * 1000L;
    /**
     * Negative icon codes mark special cases: -2 for a picture, -3 for a wrong code and -4 for an
     * icon pack. Ordinary icon numbers are positive, as the DEF_ICON_ values below show, so the
     * two cannot overlap.
     */
    static final int ICONCODE_WRONG = -3;
    static final int ICON_IS_PICTURE = -2;
    static final int ICON_IS_ICONPACK = -4;
    static final int DEF_ICON_HOME = 1;
    static final int DEF_ICON_OFFICE = 8;
    static final int DEF_ICON_MEETING = 14;
    static final int DEF_ICON_COMMUTING = 17;
    static final int DEF_ICON_OUTOFOFFICE = 40;
    static final int SCENE_NOT_SELECTED = -1;   // 未選択を示す値
    /**
     * Two points no more than 10 dots apart count as the same position, and a movement of 48 dots
     * is the threshold for detecting a flick.
     */
    static final int DEF_SAMELOC_DOT = 10;   // 指定ドット以内のものは同位置と見做す
    static final int DEF_FLICK_DOT = 48;   // フリックスイッチ検出用閾値
    static final int DEF_FLICKSWITCH_SHAKELEVEL_MAX = 10;
    static final int DEF_FLICKSWITCH_SHAKELEVEL_MIN = 1;
    static final int DEF_FLICKSWITCH_SHAKELEVEL = 5;
    /**
     * The disappear time is in minutes, starts at 5 and is kept between 1 and 60. The transparency
     * further down is a percentage that starts at 50 and is kept between 0 and 99.
     */
    static final int DEF_FLICKSWITCH_TIMEDISAPPEAR_MAX = 60;
    static final int DEF_FLICKSWITCH_TIMEDISAPPEAR_MIN = 1;
    static final int DEF_FLICKSWITCH_TIMEDISAPPEAR = 5;    // 分
    /**
     * The flick switch is shown always (0), when the screen turns on (1) or when a shake is
     * detected (2). This value is stored under KEY_FLICKSWITCH_TRIGGER.
     */
    static final int DEF_FLICKSWITCH_TRIGGER_ALWAYS       = 0;
    static final int DEF_FLICKSWITCH_TRIGGER_SCREENON     = 1;    // 画面ON時表示
    static final int DEF_FLICKSWITCH_TRIGGER_SHAKE        = 2;    // 端末振動検出時表示
    static final int DEF_FLICKSWITCH_TRANSPARENCY_MAX     = 99;
    static final int DEF_FLICKSWITCH_TRANSPARENCY_MIN     = 0;
    static final int DEF_FLICKSWITCH_TRANSPARENCY         = 50;    // %
    // フリック方向
    static final int DEF_DIRECTION_UP = 1;
    static final int DEF_DIRECTION_RIGHT = 2;
    static final int DEF_DIRECTION_DOWN = 3;
    static final int DEF_DIRECTION_LEFT = 4;
    static final int DEF_DIRECTION_RIGHTUP = 5;
    static final int DEF_DIRECTION_RIGHTDOWN = 6;
    static final int DEF_DIRECTION_LEFTDOWN = 7;
    static final int DEF_DIRECTION_LEFTUP = 8;
    // <リクエストコード>
    static final int DEF_REQUEST_CODE_SCENEEDIT = 100;
    static final int DEF_REQUEST_CODE_ICONSELECT = 101; // アイコン画像選択
    static final int DEF_REQUEST_CODE_RUNIMAGEAPP = 102;
    static final int DEF_REQUEST_CODE_OPTION = 103;         // オプション設定起動
    static final int DEF_REQUEST_CODE_SCHEDULE = 104;       // スケジュール編集起動
    static final int DEF_REQUEST_CODE_SETSCHEDULE = 105;    // スケジュール設定起動
    static final int DEF_REQUEST_CODE_RUNIMAGEAPPWP = 106;
    static final int DEF_REQUEST_CODE_APPSELECT = 107;
    static final int DEF_REQUEST_CODE_CONTACTSELECT = 108;
    static final int DEF_REQUEST_CODE_SHORTCUTSELECT = 109;
    static final int DEF_REQUEST_CODE_SHORTCUTPICKED = 110;
    static final int DEF_REQUEST_CODE_PKGSELECT = 111;
    static final int DEF_REQUEST_CODE_RINGTONESELECT = 112;
    static final int DEF_REQUEST_CODE_SETTINGS_FLICKSWITCH = 113;   // フリックスイッチ設定画面
    static final int DEF_REQUEST_CODE_SETTINGS_FLICKSWITCHDIRECTION = 114;
    static final int DEF_REQUEST_CODE_ICONPACKSELECT = 115;
    static final int DEF_REQUEST_CODE_NOTIFYICONSELECT = 116;
    /**
     * Codes 117 to 119 are for the confirmation steps before loading, deleting or overwriting
     * saved app settings.
     */
    static final int DEF_REQUEST_CODE_LOADAPPSETTINGS_OVERQ = 117;   // アプリ設定ロード上書き確認
    static final int DEF_REQUEST_CODE_DELETEAPPSETTINGS_OVERQ = 118; // アプリ設定削除確認
    static final int DEF_REQUEST_CODE_SAVEAPPSETTINGS_OVERQ = 119;   // アプリ設定保存上書き確認
    // <シーン選択トリガー>
    static final int DEF_SCENESELECT_TRIGGER_START = 0;
    static final int DEF_SCENESELECT_TRIGGER_BOOT = 1;
    static final int DEF_SCENESELECT_TRIGGER_INITIAL = 2;
    static final int DEF_SCENESELECT_TRIGGER_POPUP = 3;
    static final int DEF_SCENESELECT_TRIGGER_TIMER = 4;
    static final int DEF_SCENESELECT_TRIGGER_EDIT = 5;
    static final int DEF_SCENESELECT_TRIGGER_FLICK = 6;
    static final int DEF_SCENESELECT_TRIGGER_LOCATION = 7;
    static final int DEF_SCENESELECT_TRIGGER_SHORTCUT = 8;
    static final int DEF_SCENESELECT_TRIGGER_EVENT = 9;
    static final int DEF_SCENESELECT_TRIGGER_VOICEPET = 10;
    static final int DEF_SCENESELECT_TRIGGER_BACKFROMTEMPSCENE = 11;
    static final int DEF_SCENESELECT_TRIGGER_RELAYEDSCENE = 12;
    static final String PARAM_SCENESELECT_TRIGGER = "PARAM_SCENESELECT_TRIGGER";
    static final int DEF_APP_RUNCODE_SPEC_APP = 0;
    static final int DEF_APP_RUNCODE_SPEC_ACTION = 1;
    static final int DEF_APP_RUNCODE_SPEC_SHORTCUT = 2;
    /**
     * Lock screen types are 1 for pattern, 2 for PIN and 3 for password. These are the app's own
     * codes, not the platform's password quality values defined above.
     */
    static final int LOCKSCREEN_TYPECODE_PATTERN = 1;
    static final int LOCKSCREEN_TYPECODE_PIN = 2;
    static final int LOCKSCREEN_TYPECODE_PASSWORD = 3;
    static final String PARAM_SCENERELAY_PARENTSCENENO      = "PARAM_SCENERELAY_PARENTSCENENO";
    static final String PARAM_SCENERELAY_RELAYEDSCENENO     = "PARAM_SCENERELAY_RELAYEDSCENENO";
    static final String PARAM_TEMPSCENE_OGINALSCENENO  = "PARAM_TEMPSCENE_OGINALSCENENO";
    static final String PARAM_TABLIST_PAGE                  = "PARAM_TABLIST_PAGE";
    // スケジュール関連
    static final String PARAM_SCHEDULE_NO = "PARAM_SCHEDULE_NO";
    static final String PARAM_SCHEDULE_STATE = "PARAM_SCHEDULE_STATE";
    static final String PARAM_TEMPSCENE_TIME = "PARAM_TEMPSCENE_TIME";
    static final String PARAM_TEMPSCENE_PRIORITYMODE = "PARAM_TEMPSCENE_PRIORITYMODE";
    static final String PARAM_TEMPSCENE_REDIRSCENENO        = "PARAM_TEMPSCENE_REDIRSCENENO";
    static final String PARAM_SCENESWITCH_CONTROLCODE = "PARAM_SCENESWITCH_CONTROLCODE";
    // <<その他の識別情報>>
    static final long DEF_WIFICONFGET_INTERVAL = 500;      // Wi-Fi接続情報取得間隔(ms)
    /**
     * Caps the number of additional-holiday entries stored under the KEY_ADDITIONALHOLIDAYS_
     * families.
     */
    static final int NUM_ADDITIONALHOLIDAYS_MAX = 10;   // 追加休日指定数最大値
    /**
     * The notification id and channel id used for the notification of the foreground service.
     */
    static final int NOTIFICATION_ID = 1;
    static final String DEF_NOTIFCHID_FORESERVICE = "NOTIFCHID_FORESERVICE";
    static final String KEY_CLEARED_BEFORE_LOAD_FRAGMENT = "key_work_clearedbeforeloadfragment"; // Fragmentロード前にクリア済かどうか
    /**
     * Key of the int extra that tells SceneSwitchService why it was started. This class fills it
     * with one of the DEF_PENDINGINTENT_ codes.
     */
    static final String DEF_KEYOFSERVICETRIGGER = "ServiceTrigger";          // サービス起動キー
    static final String DEF_KEYOFUPDATETRIGGER = "UpdateTrigger";             // Widget更新キー
    static final String DEF_KEYOFERRORMESSAGE = "errormsg";              // Intentバンドル用キー
    static final int DEF_WIFICONFGET_RETRY = 60;            // Wi-Fi接続情報の取得回数最大値
    /**
     * The Wi-Fi connection modes are 10 (fixed), 11 (priority) and 12 (free). They are stored
     * under the KEY_STATE_WIFICONN_CODE_ family.
     */
    static final int VALUE_WIFI_CONNCODE_FIX                = 10;   // 状態種別値(接続先Wi-Fi名(固定))
    static final int VALUE_WIFI_CONNCODE_PRIORITY           = 11;   // 状態種別値(接続先Wi-Fi名(優先))
    static final int VALUE_WIFI_CONNCODE_FREE               = 12;   // 状態種別値(接続先Wi-Fi名(フリー))
    // TempScene関連
    static final String KEY_TEMPSCENE_MINUTE_HEADER = "key_tempscene_minute_";
    static final String KEY_TEMPSCENE_PRIORITYMODE_HEADER = "key_tempscene_prioritymode_";
    static final String KEY_TEMPSCENE_SCENEAFTERTEMP_HEADER = "key_tempscene_sceneaftertemp_";
    static final boolean DEF_TEMPSCENE_PRIORITYMODE_INITIAL = false; // 一時シーン優先モードの初期値
    /**
     * The temporary scene time is in minutes, starts at 30 and is kept between 1 and 120.
     */
    static final int DEF_TEMPSCENE_MINUTE_INITIAL = 30;     // 一時シーン時間の初期値
    static final int DEF_TEMPSCENE_MINUTE_MIN = 1;      // [分]
    static final int DEF_TEMPSCENE_MINUTE_MAX = 120;    // [分]
    /**
     * 224 out of 255 makes the end-time text slightly transparent.
     */
    static final int DEF_TEMPSCENE_ENDTIME_TEXT_ALPHA = 224;
    static final int DEF_TEMPSCENE_ENDTIME_TEXT_FRAMESIZE = 2;
    static final int DEF_TEMPSCENE_ENDTIME_TEXT_SIZE_DP = 9;
    static final int DEF_TEMPSCENE_PIXEL_SIZE_MIN = 72;
    static final String KEY_TEMPSCENE_PRIORITY_HIGH = "key_tempscene_priority_high";
    /**
     * Tethering support is 1 when supported and 0 when not supported or when the check failed. -1
     * means the needed method could not be obtained.
     */
    static final int DEF_TETHERING_NOTSUPPORTED= 0;     // 対象外か取得失敗
    static final int DEF_TETHERING_CANTGETMETHOD= -1;   // Method取得失敗
    static final int DEF_TETHERING_SUPPORTED = 1;
    /**
     * The colour codes are small stored indexes from 0 to 8. The actual colours are the DEF_COLOR_
     * values that follow.
     */
    static final int DEF_COLOR_CODE_BLACK                   = 0;
    static final int DEF_COLOR_CODE_WHITE                   = 1;
    static final int DEF_COLOR_CODE_RED                     = 2;
    static final int DEF_COLOR_CODE_ORANGE                  = 3;
    static final int DEF_COLOR_CODE_YELLOW                  = 4;
    static final int DEF_COLOR_CODE_GREEN                   = 5;
    static final int DEF_COLOR_CODE_BLUE                    = 6;
    static final int DEF_COLOR_CODE_PURPLE                  = 7;
    static final int DEF_COLOR_CODE_GRAY                    = 8;

    /**
     * Color.rgb packs the components with alpha set to 255, so every colour here is opaque. These
     * fields are filled by a method call when the class is loaded rather than at compile time, so
     * they are not constant expressions and cannot serve as case labels in a switch.
     */
    static final int DEF_COLOR_BLACK =              Color.rgb(0,0,0);
    static final int DEF_COLOR_WHITE =              Color.rgb(255,255,255);
    static final int DEF_COLOR_RED =                Color.rgb(127,0,0);
    static final int DEF_COLOR_ORANGE=              Color.rgb(224,94,25);
    static final int DEF_COLOR_YELLOW =             Color.rgb(224,224,25);
    static final int DEF_COLOR_GREEN=               Color.rgb(0,127,0);
    static final int DEF_COLOR_BLUE=                Color.rgb(0,0,127);
    static final int DEF_COLOR_GRAY=                Color.rgb(127,127,127);
    static final int DEF_COLOR_LIGHTORANGE=         Color.rgb(255,187,0);
    static final int DEF_COLOR_LIGHTBLUE=           Color.rgb(0,165,255);
    static final int DEF_COLOR_LIGHTGREEN=          Color.rgb(1,255,122);
    static final int DEF_COLOR_PURPLE=              Color.rgb(90,30,145);
    static final int DEF_COLOR_VERYLIGHTBLUE=       Color.rgb(192,240,255);
    static final int DEF_COLOR_VERYLIGHTGREEN=      Color.rgb(221,255,127);
    static final int DEF_COLOR_MIDLIGHTGRAY=        Color.rgb(160,160,160);
    static final int DEF_COLOR_PINK=                Color.rgb(235,0,156);
    // 文字修飾コード
    static final int DEF_EFFECT_CODE_NONE = 0;
    static final int DEF_EFFECT_CODE_INNER = 2;
    static final int DEF_EFFECT_CODE_OUTER = 3;
    static final int DEF_EFFECT_CODE_SOLID = 4;
    static final int DEF_EFFECT_CODE_EMBOSS = 5;
    // <各種情報の保存場所>
    static final String LOCAL_BITMAP_DATA_HEADER = "image_";
    static final String LOCAL_BITMAP_DATA_FOOTER_JPG = ".jpg";
    static final String LOCAL_BITMAP_DATA_FOOTER_PNG = ".png";
    static final String LOCAL_BITMAP_WPDATA_HEADER = "wpimage_";
    static final String LOCAL_BITMAP_WPDATAPERM_HEADER = "wpimageperm_";
    static final String LOCAL_BITMAP_TEMPFILE = "tempimage.jpg";
    static final String KEY_BITMAP_FORMATCODE = "key_bitmap_formatcode_";
    static final int DEF_BITMAP_FORMATCODE_JPG = 0; // 画像保存形式(JPG)
    static final int DEF_BITMAP_FORMATCODE_PNG = 1; // 画像保存形式(PNG)
    /**
     * The wallpaper size is 960 by 854 pixels.
     */
    static final int DEF_WALLPAPER_WIDTH = 960;
    static final int DEF_WALLPAPER_HEIGHT = 854;
    // 画像受け渡し用キー
    static final String BITMAP_FORMATCODE = "bitmap_formatcode";
    static final String BITMAP_DATA = "bitmap_data";
    // 選択結果受け渡し用キー
    static final String SELECTED_SCENENO = "selected_sceneno";
    static final String SELECTED_SCENENAME = "selected_scenename";
    static final String SELECTED_SCENEICONCODE = "selected_sceneiconcode";
    static final String SELECTED_ICONPACK_VOL = "selected_iconpack_vol";
    static final String SELECTED_ICONPACK_ICONNO = "selected_iconpack_iconno";

    // Flickスイッチ関連
    static final String KEY_SHOW_FLICKSWITCH = "key_show_flickswitch";
    // Key Definition for EditAppSettings
    static final String PARAM_SETTING_NAME      = "PARAM_SETTING_NAME";
    // Key Definition for EditSettings
    static final String PARAM_SCHEDULESETTINGS_NAME = "PARAM_SCHEDULESETTINGS_NAME";
    // Pause Timer関連
    static final String KEY_PAUSE_TIMERSCHEDULE = "key_pause_timerschedule";
    /**
     * The pause state stored under KEY_PAUSE_TIMERSCHEDULE is 0 while the schedule timer runs and
     * 1 while it is paused.
     */
    static final int DEF_TIMERSCHEDULE_RUNNING = 0;
    static final int DEF_TIMERSCHEDULE_PAUSED = 1;
    /**
     * Icon pack numbers go up to 999. A pack's package name is DEF_ICONPACK_PACKAGENAME_HEADER
     * followed by its number.
     */
    static final int DEF_ICONPACK_MAX = 999;
    static final String DEF_ICONPACK_PACKAGENAME_HEADER = "jp.gr.java_conf.matchama.SceneSwitch_IconPack.vol_";
    /**
     * Set by onEnabled when both editions are installed. While it is true, UpdateAppWidgetMainProc
     * starts nothing and updateAppWidget attaches no click intent. Because it is a static field,
     * its value lasts only as long as this process, and a new process starts with false until
     * onEnabled runs again. It is written on the broadcast thread and read on a worker thread.
     */
    static boolean mbVersionConflicts = false;

    static final int DEF_POPUPWIDTH_CODE_NARROWEST= 1;
    static final int DEF_POPUPWIDTH_CODE_NARROW = 2;
    static final int DEF_POPUPWIDTH_CODE_NORMAL = 3;
    static final int DEF_POPUPWIDTH_CODE_WIDE = 4;
    static final int DEF_POPUPWIDTH_CODE_WIDEST= 5;

    // <<処理用>>
    static final float DEF_POPUPWIDTH_RATE_NARROWEST = (float) 0.50;
    static final float DEF_POPUPWIDTH_RATE_NARROW = (float) 0.625;
    static final float DEF_POPUPWIDTH_RATE_NORMAL = (float) 0.75;
    static final float DEF_POPUPWIDTH_RATE_WIDE = (float) 0.875;
    static final float DEF_POPUPWIDTH_RATE_WIDEST = (float) 1.00;


    // DownLoaded&Upload Settings
    static final String PARAM_SAVEORDER_ERRORMESSAGE = "PARAM_SAVEORDER_ERRORMESSAGE";

    /**
     * The separator for values stored from a multi-select preference. An entry that itself
     * contains a comma would be split at that comma.
     */
    static final String DEF_PREFMULTISELECT_DEFAULT_SEPARATOR = ",";
    // PopupMessageText Definition
    static final int DEF_TEXTSIZECODE_SMALL = 1;
    static final int DEF_TEXTSIZECODE_MEDIUM = 2;
    static final int DEF_TEXTSIZECODE_LARGE = 3;
    /**
     * The delay is in seconds, starts at 5 and is kept between 1 and 5 × 60 = 300.
     */
    static final int VALUE_DELAYEDTIME_MIN = 1;       // 1秒
    static final int VALUE_DELAYEDTIME_MAX = 5 * 60;   // 5分
    static final int VALUE_DELAYEDTIME_INIT = 5;       // 5秒
    static final String PARAM_BRIGHTNESS_CODE = "PARAM_BRIGHTNESS_CODE";
    static final String PARAM_DIRECTION_NO = "PARAM_DIRECTION_NO";
    static final String PARAM_SWAPPED_1STSCENE = "PARAM_SWAPPED_1STSCENE";
    static final String PARAM_SWAPPED_2NDSCENE = "PARAM_SWAPPED_2NDSCENE";

    /**
     * Asks SceneSwitchService to refresh the widget. It is called on a worker thread started by
     * onReceive for each APPWIDGET_UPDATE broadcast, and it returns without starting anything when
     * the editions conflict or the overlay permission check fails.
     */
    private void UpdateAppWidgetMainProc(final Context context)   {

        // When both editions are installed, onEnabled has already shown the warning toast.
        // Returning here keeps the service from being started on each later update.
        if (mbVersionConflicts)  return;

        // Without the overlay permission no UPDATE is sent. onEnabled handles that same case by
        // opening Activity_Splash instead of starting the service.
        if (!SceneSwitchLib.checkOverlayPermission(context)) return;

        final Intent intent = new Intent(context,SceneSwitchService.class);
        // DEF_PENDINGINTENT_UPDATE marks this start as a widget refresh rather than a first start
        // or a finish.
        intent.putExtra(DEF_KEYOFSERVICETRIGGER, DEF_PENDINGINTENT_UPDATE);
        // startForegroundService is only available from API 26. A service started that way is
        // expected to call startForeground soon, or the system stops it with an error. Older
        // releases use a plain startService.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            //for API25 or under
            context.startService(intent);
        } else {
            //for API26 or higher
            context.startForegroundService(intent);
        }

    }
    /**
     * Called for each removal of a widget instance. Nothing extra happens here; the service is
     * only told to finish in onDisabled, once the last instance is gone.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    /**
     * The system calls this once the last instance of this widget is removed. It starts the
     * service with the FINISH trigger, so the same service start path is used to shut it down.
     */
    @Override
    public void onDisabled(Context context) {
        // Wigetが削除されたときの処理
        final Intent intent = new Intent(context, SceneSwitchService.class);
        // FINISH is sent even if onEnabled had found a version conflict and started nothing.
        intent.putExtra(DEF_KEYOFSERVICETRIGGER, SceneSwitch.DEF_PENDINGINTENT_FINISH);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            //for API26 or higher
            context.startForegroundService(intent);
        } else {
            //for API25 or under
            context.startService(intent);
        }

        // The default implementation is still called after the service request.
        super.onDisabled(context);
    }

    /**
     * The system calls this when the first instance of the widget is placed. It refuses to start
     * when the other edition's package is installed, sets mbVersionConflicts to match, and
     * otherwise either opens the splash screen to get the overlay permission or starts the service
     * with the START trigger.
     */
    @Override
    public void onEnabled(Context context) {
        // Enter relevant functionality for when the first widget is created
        int isStart = 0;
        // The paid edition checks for the free package and the free edition checks for the paid
        // one. In both branches, finding the other package shows a toast and sets the conflict
        // flag, and not finding it clears the flag and allows the start.
        if (VersionsLib.isProVersion(context)) {
            // 有料版
            if (VersionsLib.isPackageInstalled(context, DEF_PKGNAME_FREE)) {
                // The message comes from string resources, so it is shown in the user's language.
                final String mMessage = context.getString(R.string.msg_Versions_CannotStartService);
                Toast.makeText(context, mMessage, Toast.LENGTH_LONG).show();
                // This flag stays set for later update broadcasts and click registration in this
                // process, even though only this method ever changes it.
                mbVersionConflicts = true;
            }
            else {
                mbVersionConflicts = false;
                // isStart is used as a flag, 0 or 1, and is only set to 1 when no conflicting
                // package is installed.
                isStart = 1;
            }
        } else {
            // 無料版
            if (VersionsLib.isPackageInstalled(context, DEF_PKGNAME_PRO)) {
                final String mMessage = context.getString(R.string.msg_Versions_CannotStartService);
                Toast.makeText(context, mMessage, Toast.LENGTH_LONG).show();
                mbVersionConflicts = true;
            }
            else {
                mbVersionConflicts = false;
                isStart = 1;
            }
        }
        // If a conflict was found, nothing is started here. Only the toast is shown, and the
        // default handler still runs at the end.
        if (isStart == 1)  {
            // Wigetが設置されたときの処理
            if (!SceneSwitchLib.checkOverlayPermission(context) ) {
                // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an
                // activity. Without it, startActivity would throw.
                context.startActivity(new Intent(context,Activity_Splash.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
            else {
                final Intent intent = new Intent(context, SceneSwitchService.class);
                // The START trigger marks the first start, as opposed to the UPDATE trigger sent
                // by later update broadcasts.
                intent.putExtra(DEF_KEYOFSERVICETRIGGER, DEF_PENDINGINTENT_START);
                if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    //for API25 or under
                    context.startService(intent);
                } else {
                    //for API26 or higher
                    context.startForegroundService(intent);
                }
            }
        }
        // The default handler runs whether or not a conflict was found.
        super.onEnabled(context);
    }

    /**
     * Handles every broadcast delivered to this provider. Only APPWIDGET_UPDATE gets extra
     * handling here; super.onReceive then passes each broadcast on to the matching callback, such
     * as onUpdate, onEnabled or onDisabled.
     */
    @Override
    public void onReceive(final Context fcontext, final Intent intent)
    {
        // The literal string equals AppWidgetManager.ACTION_APPWIDGET_UPDATE. Calling equals on
        // the literal means an intent with a null action simply fails the comparison.
        if ("android.appwidget.action.APPWIDGET_UPDATE".equals(intent.getAction()))
        {
            intent.getBooleanExtra(DEF_KEYOFUPDATETRIGGER, false);

            // The service request runs on a new thread. Since super.onReceive below runs onUpdate
            // on the current thread, the refresh request and the RemoteViews update may happen in
            // either order.
            new Thread(new Runnable() {
                @Override
                public void run() {
                            UpdateAppWidgetMainProc(fcontext);
                }
            }).start();
        }
        // For APPWIDGET_UPDATE this goes on to call onUpdate, so both the service refresh and the
        // per-widget layout update happen for each update broadcast.
        super.onReceive(fcontext, intent);
    }

    /**
     * Builds a fresh RemoteViews from layout_main and pushes it as a full update to the given
     * widget id. A full update replaces whatever that widget showed before with this layout.
     */
    public void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // The package name lets the host process inflate this app's layout resource.
        RemoteViews widgetview = new RemoteViews(context.getPackageName(), R.layout.layout_main);

        // ウィジェットボタンにPendingIntentをつける
        if (!mbVersionConflicts) SceneSwitchService.RegisterAppWidgetClickPendingIntent(context,widgetview);

        // ウィジットを更新する
        appWidgetManager.updateAppWidget(appWidgetId, widgetview);

    }

    /**
     * Loops over every widget id the system passes in. An empty array updates nothing.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        for (int appWidgetId : appWidgetIds) {
            // Each id gets its own fresh RemoteViews, built and sent separately.
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }
}
