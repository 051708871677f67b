/*
 * Builds a TimePickerDialog that, on API 21 and up, forces the spinner style when the theme's
 * timePickerMode is 1, by swapping the TimePicker's internal delegate through reflection. The
 * constructor lets the super constructor build the dialog, then fixSpinner reads the mTimePicker
 * field out of TimePickerDialog and replaces that picker's mDelegate with a new spinner-style
 * instance. Because the new delegate starts from its own defaults, the 24-hour flag, the initial
 * hour and minute and the time-changed listener are applied again afterwards. findField locates
 * the private fields by name, falling back to a match by type. Any reflection failure is rethrown
 * as a RuntimeException, so constructing the dialog fails.
 */
package jp.gr.java_conf.matchama.SceneSwitchPro;

import android.annotation.TargetApi;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TimePicker;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

public class TimePickerDialogFixedNougatSpinner extends TimePickerDialog
{
	public TimePickerDialogFixedNougatSpinner(Context context, int theme, OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourView)
	{
		super(context, theme, listener, hourOfDay, minute, is24HourView);
		// Runs after super() because it reads and replaces the picker that the super constructor
		// has just created.
		fixSpinner(context, hourOfDay, minute, is24HourView);
	}

	private void fixSpinner(Context context, int hourOfDay, int minute, boolean is24HourView)
	{
		// Below API 21 the dialog is left exactly as the super constructor built it.
		if (Build.VERSION.SDK_INT >= 21) { // Lollipop
			try {
				// テーマに指定されたtimePickerModeを取得する
				Class<?> layoutCls = Class.forName("com.android.internal.R$styleable");
				// The styleable field is static, so the object passed to get is ignored and the
				// int[] of attribute ids is returned.
				Field pickerCls = layoutCls.getField("TimePicker");
				int[] pickerLayout = (int[])pickerCls.get(pickerCls);
	
				TypedArray a = context.obtainStyledAttributes(null, pickerLayout, android.R.attr.timePickerStyle, 0);
				Field tpckerModeId = layoutCls.getField("TimePicker_timePickerMode");
				// If the theme does not set timePickerMode, the default 1 is returned, so the
				// spinner replacement path is taken.
				int indexTimepickerMode = a.getInt(tpckerModeId.getInt(layoutCls), 1);
				a.recycle();
	
				// timePickerModeが1(spinner)指定の場合
				if (indexTimepickerMode == 1)
				{		
					// TimePickerDialogのTimePickerインスタンスを取り出す
					Field timePickerField = findField(TimePickerDialog.class, TimePicker.class, "mTimePicker");
					// findField returns null when neither the name nor the type matches; the
					// resulting NullPointerException is caught below and rethrown.
					TimePicker timePicker = (TimePicker)timePickerField.get(this);
		
					// TimePickerのSpinner/Clockに切り替わるデリゲート部分
					Field delegateField = findField(TimePicker.class, Class.forName("android.widget.TimePicker$TimePickerDelegate"), "mDelegate");
		
					// デリゲート部分の現在インスタンスを取り出す
					Object delegate = delegateField.get(timePicker);
					
					// デリゲート部分のSpinner版clsを取得
					Class spinnerDelegateCls = null;
					// The replacement class depends on the API level: on 21 the code loads
					// TimePickerClockDelegate, on later levels TimePickerSpinnerDelegate.
					if (Build.VERSION.SDK_INT != 21) // Lollipop
					{
						// Spinner版(デフォルト)のデリゲートclsを取得
						spinnerDelegateCls = Class.forName("android.widget.TimePickerSpinnerDelegate");
					}
					else
					{
						// Clock版(Lollipopで追加)のデリゲートclsを取得
						spinnerDelegateCls = Class.forName("android.widget.TimePickerClockDelegate");
					}
					
					// Spinner版以外の場合、デリゲートのインスタンスを変更する(定型処理の変換)
					if (delegate.getClass() != spinnerDelegateCls)
					{
						// Clearing the delegate and removing the child views drops the old layout
						// before the new delegate builds its own children inside the same
						// TimePicker.
						delegateField.set(timePicker, null);
						timePicker.removeAllViews();
			
						// デリゲート部分のSpinner版インスタンスを生成
						Constructor spinnerDelegateConstructor = spinnerDelegateCls.getConstructor(TimePicker.class, Context.class, AttributeSet.class, int.class, int.class);
						// The delegate constructor is not public API, so access is forced before
						// newInstance is called.
						spinnerDelegateConstructor.setAccessible(true);
		
						// デリゲート部分のSpinner版インスタンスを設定
						delegateField.set(timePicker, spinnerDelegateConstructor.newInstance(timePicker, context, null, android.R.attr.timePickerStyle, 0));
						
						timePicker.setIs24HourView(Boolean.valueOf(is24HourView));
						
						// 現時刻の設定を行う
						if (Build.VERSION.SDK_INT >= 23) {
							// setHour and setMinute exist from API 23; older levels go through
							// setCurrentHour and setCurrentMinute.
							SetHourMinutes_OverM(timePicker, hourOfDay, minute);
						}
						else {
							SetHourMinutes_UnderM(timePicker, hourOfDay, minute);
						}
						
						// コールバックリスナを貼り直す
						timePicker.setOnTimeChangedListener(this);
					}
				}
			}
			catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}
	
	@TargetApi(Build.VERSION_CODES.M)
	private void SetHourMinutes_OverM(TimePicker timePicker, int iHourOfDay, int iMinute)
	{
		timePicker.setHour(iHourOfDay);
		timePicker.setMinute(iMinute);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void SetHourMinutes_UnderM(TimePicker timePicker, int iHourOfDay, int iMinute)
	{
		timePicker.setCurrentHour(iHourOfDay);
		timePicker.setCurrentMinute(iMinute);
	}
	
	/* objectClassで宣言されたフィールドのうち、名前がexpectedNameのもの、無ければ型がfieldClassのものを返す */
	private static Field findField(Class objectClass, Class fieldClass, String expectedName)
	{
		try
		{
			// getDeclaredField only sees fields declared on objectClass itself, not fields it
			// inherits.
			Field field = objectClass.getDeclaredField(expectedName);
			field.setAccessible(true);
			return field;
		}
		catch (NoSuchFieldException e)
		{
			// A failed lookup by name is only logged; the loop below then returns the first
			// declared field whose exact type is fieldClass, or null.
			e.printStackTrace();
		}

		// Search for it if it wasn't found under the expectedName.
		for (Field field : objectClass.getDeclaredFields()) {
			if (field.getType() == fieldClass) {
				field.setAccessible(true);
				return field;
			}
		}
		return null;
	}
}
