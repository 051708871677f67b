/*
 * Serves a caller-supplied list of fragments to a ViewPager2, attaching an optional argument
 * bundle per page. SetFragmentsArray must be called before the pager queries the adapter, because
 * getItemCount and createFragment read the lists directly.
 */
package jp.gr.java_conf.matchama.SceneSwitchPro;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

public class SlidePageAdapter extends FragmentStateAdapter {

    ArrayList<Fragment> mFragmentArray;
    ArrayList<Bundle> mBundleArray;
    public void SetFragmentsArray(ArrayList<Fragment> fragmentArray,ArrayList<Bundle> bundleArray){
        mFragmentArray = fragmentArray;
        mBundleArray = bundleArray;
    }

    public SlidePageAdapter(Fragment fragment){
        super(fragment);
    }

    @Override
    public Fragment createFragment(int i) {
        // Exceptions are caught and printed; if the bundle list is shorter than the fragment list,
        // get throws after fragmentRet is set, so that fragment is returned without new arguments.
        Fragment fragmentRet=null;
        try {
            fragmentRet = mFragmentArray.get(i);

            if( mBundleArray != null ){
                Bundle bundleSend = mBundleArray.get(i);
                // A null entry leaves that fragment's existing arguments in place.
                if( bundleSend != null )
                    fragmentRet.setArguments( bundleSend );
            }
        }
        catch(Exception e)
        { e.printStackTrace(); }

        return fragmentRet;
    }

    @Override
    public int getItemCount() {
        return mFragmentArray.size();
    }
}
