/*
 * Shows three instances of Fragment_ScheduleList in a ViewPager2 under a TabHost with three tabs.
 * Each instance learns its page from its own bundle holding PARAM_TABLIST_PAGE 1, 2 or 3.
 * onCreateView builds the pages and the tabs in the same order. It wires a page callback that
 * selects the matching tab and a tab listener that moves the pager, so tab index n and page index
 * n always refer to the same list. onDestroy removes the page callback, and the context saved in
 * onCreate is used only to read the tab titles.
 */
package jp.gr.java_conf.matchama.SceneSwitchPro;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;

public class Fragment_ScheduleList_Main  extends Fragment {

    //------------------------------------------------------------------------------------------------------
    //  UIコンポーネントとの接続変数
    //------------------------------------------------------------------------------------------------------
    private View                    mMainView           = null;
    /**
     * Set in onCreateView and used by the tab listener and by onDestroy, which relies on
     * onCreateView having set it.
     */
    private ViewPager2              mViewPager          = null;
    private SlidePageAdapter        mPagerAdapter       = null;
    /**
     * Also set in onCreateView; PageChangeListener uses it without a null check.
     */
    private TabHost                 mTabHost            = null;
    private Context                 mContext            = null;

    //---------------------------------------------------------------------------------------------------
    //  Function    onCreate
    //  説明：
    //      ①Fragment（ページ）がアクティブになった時に呼び出される処理
    //      ②呼び出される前にFragmentの関連付け、Context,Bundleの関連付けがおこなわれる事が必要
    //---------------------------------------------------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstancestate) {
        // The activity is stored in onCreate, while the fragment is attached, and later passed to
        // CreateScheduleListTabs for getString.
        super.onCreate(savedInstancestate);
        //-----------------------------------------------------------------------------------------------
        //  Activityのメンバー設定
        //-----------------------------------------------------------------------------------------------
        mContext = getActivity();
    }

    //---------------------------------------------------------------------------------------------------
    //  Function    onDestroy
    //  説明：
    //      ①Fragment（ページ）が非アクティブになった時に呼び出される処理
    //      ②呼び出される前にFragmentの関連付け、Context,Bundleの関連付けがおこなわれる事が必要。
    //---------------------------------------------------------------------------------------------------
    @Override
    public void onDestroy() {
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
        mMainView = inflater.inflate(R.layout.layout_schedulelist_fragment_main, container, false);
        // The pager and the tab host both come from the same inflated layout, so that layout must
        // contain R.id.pager and android.R.id.tabhost.
        mViewPager = (ViewPager2) mMainView.findViewById(R.id.pager);

        //-----------------------------------------------------------------------------------------------
        //  フラグメントのリストを作成
        //-----------------------------------------------------------------------------------------------
        ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
        // Three separate instances of the same fragment class; only their bundles tell them apart.
        fragmentList.add(new Fragment_ScheduleList());
        fragmentList.add(new Fragment_ScheduleList());
        fragmentList.add(new Fragment_ScheduleList());

        //-----------------------------------------------------------------------------------------------
        //  フラグメントのアイテムごとのバンドル情報を作成
        //-----------------------------------------------------------------------------------------------
        ArrayList<Bundle> bundleList = new ArrayList<Bundle>();
        // Unlike the scene editor, each page gets its own Bundle, so changing one page's arguments
        // does not affect the others.
        Bundle mBundleTag1 = new Bundle();
        Bundle mBundleTag2 = new Bundle();
        Bundle mBundleTag3 = new Bundle();
        mBundleTag1.clear();
        mBundleTag2.clear();
        mBundleTag3.clear();
        // The page numbers are one-based while the page indexes are zero-based: index 0 gets 1,
        // index 1 gets 2, index 2 gets 3.
        mBundleTag1.putInt("PARAM_TABLIST_PAGE", 1);
        mBundleTag2.putInt("PARAM_TABLIST_PAGE", 2);
        mBundleTag3.putInt("PARAM_TABLIST_PAGE", 3);

        // Added in the same order as fragmentList, so the bundle at index n goes with the fragment
        // at index n.
        bundleList.add(mBundleTag1);
        bundleList.add(mBundleTag2);
        bundleList.add(mBundleTag3);

        //-----------------------------------------------------------------------------------------------
        //  フラグメントのリストをViewPagerに設定するアダプターを作成
        //-----------------------------------------------------------------------------------------------
        mPagerAdapter = new SlidePageAdapter(this);
        // The fragment list and the bundle list are handed over together before the adapter is
        // attached to the pager.
        mPagerAdapter.SetFragmentsArray(fragmentList, bundleList);
        mViewPager.setAdapter(mPagerAdapter);
        // Registered after setAdapter, so page events refer to the three pages just set.
        mViewPager.registerOnPageChangeCallback(PageChangeListener);

        //---------------------------------------------------------------------------------------------------
        //  タブオブジェクト（タブをフリックすることで表示画面が変更出来る）
        //---------------------------------------------------------------------------------------------------
        mTabHost = (TabHost) mMainView.findViewById(android.R.id.tabhost);
        // setup must run before the tabs are added by CreateScheduleListTabs. It finds the
        // TabWidget and the content frame by the standard android.R.id ids.
        mTabHost.setup();

        //---------------------------------------------------------------------------------------------------
        //  スケジュールリストのタブを作成して、関連付けを実施する
        //---------------------------------------------------------------------------------------------------
        CreateScheduleListTabs(mContext, mTabHost);

        //---------------------------------------------------------------------------------------------------
        //  タブ変更時のリスナーを登録
        //---------------------------------------------------------------------------------------------------
        mTabHost.setOnTabChangedListener(TabChangedListener);
        // Starts on page 0 to match tab 0, which the first addTab selects. The tab listener is set
        // only after the tabs are added, so building the tabs does not trigger it.
        mViewPager.setCurrentItem(0);
        // Activity上の処理が終了したらViewを画面描画に載せるため、ここでViewを作成して戻す。
        return (mMainView);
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

        // Unlike the scene editor, this callback only selects the tab. Moving the pager back is
        // left to TabChangedListener, which TabHost calls only when the index actually changes.
        @Override
        public void onPageSelected(int position) {
            // Swiping to page 1 selects tab 1; the tab listener then asks the pager for item 1,
            // the page already shown.
            mTabHost.setCurrentTab(position);
            // Calls the base callback after the tab has been updated.
            super.onPageSelected(position);
        }
    };

    //---------------------------------------------------------------------------------------------------
    //  タブ変更時にページを同期するリスナー
    //---------------------------------------------------------------------------------------------------
    private TabHost.OnTabChangeListener TabChangedListener = new TabHost.OnTabChangeListener() {
        // Runs on a tab tap and also when the page callback changes the tab.
        @Override
        public void onTabChanged(String tabId) {
            //-----------------------------------------------------------------------------------------------
            //  タブ切り替え時にタブとページ番号を関連付ける（Viewオブジェクト変化時にcallbackされる）
            //-----------------------------------------------------------------------------------------------
            if ((mViewPager != null) && (mTabHost != null)) {
                // Uses the tab's index rather than tabId (the title string). For example, tapping
                // the third tab gives index 2, which shows the page whose bundle holds
                // PARAM_TABLIST_PAGE 3.
                mViewPager.setCurrentItem(mTabHost.getCurrentTab());
            }
        }
    };

    //---------------------------------------------------------------------------------------------------
    //  Function    CreateScheduleListTabs
    //      Param01     context     :   コンテキスト
    //      Param02     tabHost     :   関連付け対象のTabHost
    //  説明：
    //      ①TabHostにTabSpecを関連付ける
    //---------------------------------------------------------------------------------------------------
    private void CreateScheduleListTabs(Context context, TabHost tabHost) {
        //---------------------------------------------------------------------------------------------------
        //  スケジュールタブの関連付けを実施する
        //---------------------------------------------------------------------------------------------------
        tabHost.addTab(createTabSpec(tabHost, context.getString(R.string.txt_Schedule_01to10)));
        // The titles come from string resources and are added in page order. Each title is also
        // used as the tab's tag.
        tabHost.addTab(createTabSpec(tabHost, context.getString(R.string.txt_Schedule_11to20)));
        tabHost.addTab(createTabSpec(tabHost, context.getString(R.string.txt_Schedule_21to30)));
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
        // getActivity is non-null while onCreateView runs, which is the only place this method is
        // called.
        Application appContext = getActivity().getApplication();
        if (appContext != null) {
            // This uses a separate tab layout from the scene editor, but it must still contain
            // R.id.tab_item_text.
            View inflatedView = View.inflate(appContext, R.layout.layout_tab_item_schedule, null);
            if (inflatedView != null) {
                TextView mTabTitle = (TextView) inflatedView.findViewById(R.id.tab_item_text);
                mTabTitle.setText(title);
                // The title doubles as the tab tag that newTabSpec requires.
                tabSpec = tabHost.newTabSpec(title);
                if (tabSpec != null) {
                    tabSpec.setIndicator(inflatedView);
                    // Every tab points at the same existing view id, so the visible pages come
                    // from the ViewPager2 and not from TabHost.
                    tabSpec.setContent(android.R.id.tabcontent);
                }
            }
        }
        // Returns null when the application object or the inflated view is null.
        return (tabSpec);
    }

}
