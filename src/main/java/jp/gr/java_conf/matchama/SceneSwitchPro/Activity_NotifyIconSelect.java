/*
 * Lets the user pick a small notification icon for one scene from a grid, and hands the choice
 * back to the caller as an activity result. onCreate reads the scene number, name and current icon
 * code from the launching intent and shows them. It then fills ilist with drawable ids and
 * attaches ImageAdapter to the grid. A grid tap turns the zero-based position into a one-based
 * icon code, previews it and stores it in mSceneEdit_SmallIconCode, which the OK button returns
 * with the scene number. Cancel returns no data, and the up arrow closes without setting a result.
 * The adapter and the tap handler both rely on ilist being filled before the grid gets its
 * adapter.
 */
package jp.gr.java_conf.matchama.SceneSwitchPro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Activity_NotifyIconSelect extends AppCompatActivity {
	/**
	 * Drawable ids in grid order, filled once in onCreate; the adapter takes its cell count and
	 * images from here, and cell i stands for icon code i+1.
	 */
	private List<Integer> ilist = new ArrayList<Integer>();
    /**
     * Icon code returned on OK; it starts as the code passed in and is replaced on every grid tap.
     */
    private int mSceneEdit_SmallIconCode;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_notifyiconselect);

        Intent intent = getIntent();
        String sceneName = intent.getStringExtra("selected_scenename");
        // -1 marks a missing scene number; the value is final because the OK listener captures it.
        final int iSceneno = intent.getIntExtra("selected_sceneno", -1);
        // Defaults to -3 when the extra is absent; the value goes unchanged to the preview lookup
        // below, and is returned on OK if the user taps no icon.
        int iconCode = intent.getIntExtra("selected_sceneiconcode", -3);

        // The toast plus a cancelled result tell the user and the caller that no valid scene was
        // given.
        if (iSceneno == -1) {
            Toast.makeText(this, this.getString(R.string.msg_Wrong_SceneNo), Toast.LENGTH_SHORT).show();
            setResult(Activity.RESULT_CANCELED);
            finish();
        }

        // Enable up back button
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        //Set scene info
        TextView sceneNoView = findViewById(R.id.sceneedit_sceneno);
        if (sceneNoView != null) {
            // Scene numbers are zero-based in the intent but shown one-based, so scene 0 displays
            // as "1"; Locale.US keeps the digits ASCII on every device locale.
            sceneNoView.setText(String.format(Locale.US, "%d", iSceneno + 1));
        }
        TextView sceneNameView = findViewById(R.id.sceneedit_scenename);
        if (sceneNameView != null) {
            sceneNameView.setText(sceneName);
        }

        //Set notification icon
    	ImageView iconView = findViewById(R.id.imageView_notify_icon);
    	// The preview first shows the icon the scene already has, using the same code-to-drawable
    	// lookup as the tap handler.
    	int smallIconId = SceneSwitchLib.getSmallIconIdFromSmallIconCode(iconCode);
        if (iconView != null) {
            iconView.setImageResource(smallIconId);
        }
    	// Seeded with the incoming code so that pressing OK without tapping a cell returns the
    	// original icon unchanged.
    	mSceneEdit_SmallIconCode = iconCode;
    	
		//Button operations
        Button btn = findViewById(R.id.btn_ok);
        if (btn != null) {
            // OK returns the scene number and the chosen code under the same extra names the
            // launching intent used, so the caller reads them with the keys it already knows.
            btn.setOnClickListener(new Button.OnClickListener() {
                public void onClick(View v) {
                    Intent result = new Intent();
                    result.putExtra("selected_sceneno", iSceneno);
                    result.putExtra("selected_sceneiconcode", mSceneEdit_SmallIconCode);
                    setResult(Activity.RESULT_OK, result);
                    finish();
                }
            });
        }
        Button btnCancel = findViewById(R.id.btn_cancel);
        if (btnCancel != null) {
            btnCancel.setOnClickListener(new Button.OnClickListener() {
                public void onClick(View v) {
                    // Cancel returns no extras, so the caller keeps the scene's previous icon.
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                }
            });
        }
    	
    	//Intialize icon list
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_001));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_002));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_003));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_004));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_005));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_006));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_007));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_008));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_009));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_010));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_011));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_012));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_013));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_014));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_015));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_016));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_017));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_018));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_019));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_020));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_021));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_022));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_023));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_024));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_025));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_026));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_027));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_028));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_029));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_030));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_031));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_032));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_033));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_034));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_035));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_036));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_037));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_038));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_039));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_040));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_041));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_042));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_043));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_044));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_045));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_046));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_047));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_048));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_049));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_050));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_051));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_052));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_053));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_054));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_055));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_056));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_057));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_058));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_059));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_060));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_061));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_062));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_063));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_064));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_065));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_066));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_067));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_068));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_069));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_070));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_071));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_072));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_073));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_074));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_075));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_076));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_077));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_078));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_079));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_080));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_081));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_082));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_083));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_084));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_085));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_086));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_087));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_088));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_089));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_090));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_091));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_092));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_093));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_094));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_095));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_096));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_097));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_098));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_099));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_100));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_101));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_102));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_103));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_104));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_105));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_106));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_107));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_108));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_109));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_110));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_111));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_112));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_113));
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_114));
    	// The list ends at 115 entries, so getCount returns 115 and a tap can only produce codes 1
    	// to 115.
    	ilist.add(Integer.valueOf(R.drawable.ic_notif_small_115));
    	
        // The adapter is attached only after ilist is complete, because getCount and getView read
        // it directly.
        GridView gridview = findViewById(R.id.GridView01);
        if (gridview != null) {
            gridview.setAdapter(new ImageAdapter(this));
            gridview.setOnItemClickListener(IconGridViewItemClickListner);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The up arrow finishes without calling setResult, so the caller gets the default cancelled
     * result, the same as pressing Cancel.
     */
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
    	switch(item.getItemId()) {
    		case android.R.id.home:
    			finish();
                return true;
    		default:
    			return super.onOptionsItemSelected(item);
    	}
	}

    /**
     * A tap only updates the preview and the pending code; the activity stays open until OK or
     * Cancel is pressed.
     */
    AdapterView.OnItemClickListener IconGridViewItemClickListner = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Grid positions are zero-based and icon codes one-based, so the third cell (position
            // 2) gives code 3. For the preview to match the tapped cell, the ilist order must
            // follow the numbering used by SceneSwitchLib.getSmallIconIdFromSmallIconCode.
            int sceneIconCode = (int)(position+1);
        	ImageView iconView = findViewById(R.id.imageView_notify_icon);
            int smallIconId = SceneSwitchLib.getSmallIconIdFromSmallIconCode((int)(sceneIconCode));
            if (iconView != null) {
                iconView.setImageResource(smallIconId);
            }
        	// Only this field is updated here; it is read when OK is pressed.
        	mSceneEdit_SmallIconCode = sceneIconCode;
        }
    };
    
    /**
     * Inner (non-static) class, so it reads the outer ilist and calls the activity's getResources;
     * each entry in ilist becomes one square ImageView cell.
     */
    public class ImageAdapter extends BaseAdapter {
    	/**
    	 * Cell edge in pixels, taken from the dimension resource and truncated to int; it is used
    	 * for both width and height.
    	 */
    	int iImageSize = (int)getResources().getDimension(R.dimen.columnWidth_NotifyIconSelect_GridView);
        private Context mContext;
    	
        public ImageAdapter(Context c) {
            mContext = c;
        }

        public int getCount() {
            return ilist.size();
        }

        /**
         * Returns the position itself rather than the drawable id; code that needs the id must
         * read ilist.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            // Only new views set size and scaling, because recycled views keep those settings.
            // Every view still gets its image set below, since a recycled view would otherwise
            // show the icon of its old position.
            if (convertView == null) {
                imageView = new ImageView(mContext);
                imageView.setLayoutParams(new AbsListView.LayoutParams(iImageSize, iImageSize));
                imageView.setAdjustViewBounds(true);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                imageView = (ImageView) convertView;
            }

            imageView.setImageResource(ilist.get(position));
            return imageView;
        }

    }
    
}
