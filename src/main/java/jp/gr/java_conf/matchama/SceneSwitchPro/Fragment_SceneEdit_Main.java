/*
 * Hosts the scene editor as four pages in a ViewPager2 (view, settings, volume and application)
 * with a matching TabHost row above them. onCreate reads the selected scene number and name from
 * the activity's intent. onCreateView hands them to every page in one shared bundle through
 * SlidePageAdapter, then builds the tabs. It wires two listeners so that a swipe selects the tab
 * and a tab tap moves the pager. Both listeners use the other widget's index directly, so the tab
 * order and the page order must stay the same. onDestroy removes the page callback added in
 * onCreateView.
 */
package jp.gr.java_conf.matchama.SceneSwitchPro;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;

public class Fragment_SceneEdit_Main  extends Fragment{



    //------------------------------------------------------------------------------------------------------
    //  UIコンポーネントとの接続変数
    //------------------------------------------------------------------------------------------------------
    private View                    mMainView           = null;
    /**
     * Set in onCreateView and used by both listeners. onDestroy also relies on onCreateView having
     * set it.
     */
    private ViewPager2              mViewPager          = null;
    private SlidePageAdapter        mPagerAdapter       = null;
    private TabHost                 mTabHost            = null;
    private Context                 mContext            = null;

    /**
     * -1 is the default when the intent has no selected_sceneno extra. mSceneName becomes null if
     * the selected_scenename extra is missing, replacing the initial empty string.
     */
    private int mSceneNo = -1;
    private String mSceneName = "";

    //---------------------------------------------------------------------------------------------------
    //  制御用変数
    //---------------------------------------------------------------------------------------------------
    Fragment_SceneEdit_View mViewFragment;
    /**
     * These four fields hold the page fragments built in onCreateView; each call to onCreateView
     * replaces them with new instances.
     */
    Fragment_SceneEdit_Settings mSettingsFragment;
    Fragment_SceneEdit_Volume mVolumeFragment;
    Fragment_SceneEdit_App mAppFragment;

    //---------------------------------------------------------------------------------------------------
    //  Function    onCreate
    //  説明：
    //      ①Fragment（ページ）がアクティブになった時に呼び出される処理
    //      ②呼び出される前にFragmentの関連付け、Context,Bundleの関連付けがおこなわれる事が必要
    //---------------------------------------------------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstancestate){
        // The scene is read from the hosting activity's intent rather than from fragment
        // arguments, so the activity must be started with both extras.
        super.onCreate(savedInstancestate);
        //-----------------------------------------------------------------------------------------------
        //  Activityのメンバー設定
        //-----------------------------------------------------------------------------------------------
        mContext = getActivity();

        // getActivity is non-null here because onCreate runs after the fragment is attached.
        Intent mIntent = getActivity().getIntent();
        mSceneName = mIntent.getStringExtra("selected_scenename");
        mSceneNo = mIntent.getIntExtra("selected_sceneno", -1);

    }

    //---------------------------------------------------------------------------------------------------
    //  Function    onDestroy
    //  説明：
    //      ①Fragment（ページ）が非アクティブになった時に呼び出される処理
    //      ②呼び出される前にFragmentの関連付け、Context,Bundleの関連付けがおこなわれる事が必要。
    //---------------------------------------------------------------------------------------------------
    @Override
    public void onDestroy(){
        //-----------------------------------------------------------------------------------------------
        //  タブフラグメント開放
        //-----------------------------------------------------------------------------------------------
        mViewPager.unregisterOnPageChangeCallback(PageChangeListener);
        // Only the pager callback is removed here; the tab listener stays set on the TabHost.
        super.onDestroy();
    }

    //---------------------------------------------------------------------------------------------------
    //  Function    onCreateView
    //      Param01     container           : ViewPager
    //      Param02     savedInstanceState  : ファイル上に保存されたオブジェクトの情報を格納するオブジェクト
    //      ReturnVal   Fragment実体を載せるViewオブジェクト（タブ上に展開可能）
    //  説明：
    //      ①Fragment（ページ）が画面描画をおこなう時に呼び出される処理
    //      ②表示する画面用のレイアウトXMLを読み込んで、ボタンのリスナー実装などの処理を実施する。
    //      ③この処理が終了している状態でonActivityCreated（Usually）が呼び出される
    //---------------------------------------------------------------------------------------------------
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //-----------------------------------------------------------------------------------------------
        //  レイアウトの読み込み、UIコンポーネントとの関連付け
        //-----------------------------------------------------------------------------------------------
        mMainView = inflater.inflate(R.layout.layout_fragment_pager, container, false);
        mViewPager = (ViewPager2) mMainView.findViewById(R.id.pager);

        // The same Bundle instance is added four times below, so all pages receive the same scene
        // number and name. Calling clear on a new bundle has no effect.
        Bundle bundle = new Bundle();
        bundle.clear();
        bundle.putInt("selected_sceneno", mSceneNo);
        bundle.putString("selected_scenename", mSceneName);

        // A new instance of each page is created on every onCreateView.
        mViewFragment = new Fragment_SceneEdit_View();
        mSettingsFragment = new Fragment_SceneEdit_Settings();
        mVolumeFragment = new Fragment_SceneEdit_Volume();
        mAppFragment = new Fragment_SceneEdit_App();

        //-----------------------------------------------------------------------------------------------
        //  フラグメントのリストを作成
        //-----------------------------------------------------------------------------------------------
        ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
        // The add order fixes the page index: view 0, settings 1, volume 2, application 3.
        fragmentList.add(mViewFragment);
        fragmentList.add(mSettingsFragment);
        fragmentList.add(mVolumeFragment);
        fragmentList.add(mAppFragment);

        // Four entries, one for each page in fragmentList, all pointing to the same bundle.
        ArrayList<Bundle> bundleList = new ArrayList<Bundle>();
        bundleList.add(bundle);
        bundleList.add(bundle);
        bundleList.add(bundle);
        bundleList.add(bundle);

        //-----------------------------------------------------------------------------------------------
        //  フラグメントのリストをViewPagerに設定するアダプターを作成
        //-----------------------------------------------------------------------------------------------
        mPagerAdapter = new SlidePageAdapter(this);
        // The fragment list and the bundle list are handed over together before the adapter is
        // attached to the pager.
        mPagerAdapter.SetFragmentsArray(fragmentList, bundleList);
        mViewPager.setAdapter(mPagerAdapter);
        // Registered after setAdapter, so page events refer to the four pages just set.
        mViewPager.registerOnPageChangeCallback(PageChangeListener);

        //---------------------------------------------------------------------------------------------------
        //  タブオブジェクト（タブをフリックすることで表示画面が変更出来る）
        //---------------------------------------------------------------------------------------------------
        mTabHost = (TabHost) mMainView.findViewById(android.R.id.tabhost);
        // setup must run before any addTab call. It finds the TabWidget and the content frame in
        // the layout by the standard android.R.id ids.
        mTabHost.setup();

        //---------------------------------------------------------------------------------------------------
        //  シーン編集のタブを作成して、関連付けを実施する
        //---------------------------------------------------------------------------------------------------
        CreateVoiceTimeSignalTabs(mContext, mTabHost);

        //---------------------------------------------------------------------------------------------------
        //  タブ変更時のリスナーを登録
        //---------------------------------------------------------------------------------------------------
        mTabHost.setOnTabChangedListener(TabChangedListener);
        // Starts on page 0 to match tab 0, which the first addTab selects. The tabs are added in
        // the same order as fragmentList, so tab n selects page n. The tab listener is set only
        // after the tabs are added, so building the tabs does not trigger it.
        mViewPager.setCurrentItem(0);
        // Activity上の処理が終了したらViewを画面描画に載せるため、ここでViewを作成して戻す。
        return(mMainView);
    }

    //---------------------------------------------------------------------------------------------------
    //  ページ変更時にタブを同期するコールバック
    //---------------------------------------------------------------------------------------------------
    private ViewPager2.OnPageChangeCallback PageChangeListener = new ViewPager2.OnPageChangeCallback() {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // TabHost calls its change listener only when the index actually changes. When it
            // does, TabChangedListener moves the pager to the same position.
            mTabHost.setCurrentTab(position);
            // Calls the base callback after the tab has been updated.
            super.onPageSelected(position);

            //--------------------------------------------------------------------------------------------------------------------------------
            //  選択中のタブにページを合わせる
            //--------------------------------------------------------------------------------------------------------------------------------
            if((mViewPager != null) && (mTabHost != null)){
                // Aligns the pager to the tab's current index. With tabs in page order this equals
                // position; for example, swiping to page 2 selects tab 2, and the pager is set to
                // 2. If position were past the last tab, TabHost would ignore it and the pager
                // would be moved back to the tab's index.
                mViewPager.setCurrentItem(mTabHost.getCurrentTab());
            }
        }
    };

    //---------------------------------------------------------------------------------------------------
    //  タブ変更時にページを同期するリスナー
    //---------------------------------------------------------------------------------------------------
    private TabHost.OnTabChangeListener TabChangedListener = new TabHost.OnTabChangeListener() {
        // Runs when the user taps a tab, and also when onPageSelected changes the tab.
        @Override
        public void onTabChanged(String tabId) {
            //-----------------------------------------------------------------------------------------------
            //  タブ切り替え時にタブとページ番号を関連付ける（Viewオブジェクト変化時にcallbackされる）
            //-----------------------------------------------------------------------------------------------
            if((mViewPager != null) && (mTabHost != null)){
                // Moves the pager to the tab's index; tabId (the title string) is not used. For
                // example, tapping the third tab gives getCurrentTab() 2 and shows
                // mVolumeFragment.
                mViewPager.setCurrentItem(mTabHost.getCurrentTab());
            }
        }
    };

    //---------------------------------------------------------------------------------------------------
    //  Function    CreateVoiceTimeSignalTabs
    //      Param01     context     :   コンテキスト
    //      Param02     tabHost     :   関連付け対象のTabHost
    //  説明：
    //      ①TabHostにTabSpecを関連付ける
    //---------------------------------------------------------------------------------------------------
    private void CreateVoiceTimeSignalTabs(Context context, TabHost tabHost) {
        //---------------------------------------------------------------------------------------------------
        //  シーン編集タブの関連付けを実施する
        //---------------------------------------------------------------------------------------------------
        tabHost.addTab(createTabSpec(tabHost, context.getString(R.string.txt_Activity_SceneEdit_Title_View)));
        // The titles come from string resources, and createTabSpec also uses each title as the
        // tab's tag.
        tabHost.addTab(createTabSpec(tabHost, context.getString(R.string.txt_Activity_SceneEdit_Title_Settings)));
        tabHost.addTab(createTabSpec(tabHost, context.getString(R.string.txt_Activity_SceneEdit_Title_Volume)));
        tabHost.addTab(createTabSpec(tabHost, context.getString(R.string.txt_Activity_SceneEdit_Title_Application)));
    }

    //---------------------------------------------------------------------------------------------------
    //  Function    createTabSpec
    //      Param01     tabHost     :   関連付け対象のTabHost
    //      Param02     title       :   タブタイトル文字列
    //      ReturnVal   関連付け対象のTabSpec
    //  説明：
    //      ①TabSpec取得後にタブタイトルの更新設定を実施する。
    //---------------------------------------------------------------------------------------------------
    private TabHost.TabSpec createTabSpec(TabHost tabHost, String title) {
        //-----------------------------------------------------------------------------------------------
        //  表示タブのサイズ、形、表示位置等を設定する。
        //-----------------------------------------------------------------------------------------------
        TabHost.TabSpec tabSpec = null;
        // The indicator view is inflated with the application context. getActivity is non-null
        // while onCreateView runs, which is the only place this method is called.
        Application appContext = getActivity().getApplication();
        if(appContext != null) {
            // A fresh indicator view is inflated for each tab, because a view can have only one
            // parent.
            View inflatedView = View.inflate(appContext, R.layout.layout_tab_item, null);
            if (inflatedView != null) {
                TextView mTabTitle = (TextView) inflatedView.findViewById(R.id.tab_item_text);
                mTabTitle.setText(title);
                // The title doubles as the tab tag that newTabSpec requires.
                tabSpec = tabHost.newTabSpec(title);
                if (tabSpec != null) {
                    tabSpec.setIndicator(inflatedView);
                    // Every tab points at the same existing view id, so TabHost supplies no
                    // content of its own for each tab; the pages are shown by the ViewPager2.
                    tabSpec.setContent(android.R.id.tabcontent);
                }
            }
        }
        // Returns null when the application object or the inflated view is null.
        return(tabSpec);
    }

}
