package jp.gr.java_conf.matchama.SceneSwitchPro;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

 /**
  * Flick switch settings screen. The layout holds PrefFragment_FlickSwitchSettings, which also
  * ends the wait spinner, and this class only adds Up navigation.
  */
 public class Activity_FlickSwitchSettings extends AppCompatActivity {

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		// レイアウト指定
		setContentView(R.layout.layout_options_flickswitch);

		ActionBar actionBar = getSupportActionBar();
		if(actionBar != null){
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		//ActionBarの戻るボタンが押された場合はこのActivityを閉じる
		switch(item.getItemId()){
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
