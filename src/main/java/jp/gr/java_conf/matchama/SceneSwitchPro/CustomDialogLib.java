/*
 * Shows a preference's custom dialog on top of a PreferenceFragmentCompat. Each method takes the
 * key of the preference being displayed and a list of names it handles. When the key matches a
 * name (ignoring case) and no fragment with that name as its tag exists yet, the method creates
 * the dialog fragment that fits the preference's class. It then targets that fragment at the
 * preference fragment and shows it under the name. A method returns true only when it showed a
 * dialog. The four methods differ only in the preference class they test and the dialog fragment
 * they build.
 */
package jp.gr.java_conf.matchama.SceneSwitchPro;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

public class CustomDialogLib {
    /**
     * Returns false for a null key, a key matching no name, a dialog already present under that
     * tag, or a preference that is not an ImageListDialogPreference. strPrefNames must not be
     * null, since its length is read outside the try block.
     */
    public static boolean DisplayImageListDialogFragment(PreferenceFragmentCompat prefFragment, Preference pref, String strPrefKey, String[] strPrefNames){
        boolean bRet = false;
        if(strPrefKey != null){
            // The loop does not stop after a match; it scans the whole array.
            for(int iLoopCnt=0; iLoopCnt<strPrefNames.length; iLoopCnt++){
                String strFrgName = strPrefNames[iLoopCnt];
                if (strPrefKey.equalsIgnoreCase(strFrgName)) {
                    try {
                        FragmentActivity activity = prefFragment.getActivity();
                        FragmentManager fManager = activity.getSupportFragmentManager();
                        // Looking up the tag first keeps a second copy of the dialog from being
                        // stacked when the same preference is tapped again while its dialog is
                        // open.
                        Fragment fragment = fManager.findFragmentByTag(strFrgName);
                        if (fragment == null) {
                            DialogFragment mDialogFragment = null;
                            if (pref instanceof ImageListDialogPreference) {
                                mDialogFragment = ImageListDialogFragment.newInstance(pref.getKey());
                            }
                            if (mDialogFragment != null) {
                                // Request code 0 is used. PreferenceDialogFragmentCompat finds its
                                // preference through this target fragment, which must be a
                                // DialogPreference.TargetFragment, as PreferenceFragmentCompat is.
                                mDialogFragment.setTargetFragment(prefFragment, 0);
                                // The tag is the matched name from the array, not pref.getKey(),
                                // so the findFragmentByTag lookup above uses the same string.
                                mDialogFragment.show(prefFragment.getActivity().getSupportFragmentManager(), strFrgName);
                                bRet = true;
                            }
                        }
                    }catch (Exception e) {
                        // Any exception, such as a null activity while the fragment is detached,
                        // is printed. The method then returns bRet, which is false unless show
                        // already succeeded.
                        e.printStackTrace();
                    }
                }
            }
        }
        return bRet;
    }

    /**
     * Same steps as DisplayImageListDialogFragment, but it accepts only a SeekBarDialogPreference
     * and shows a SeekBarDialogFragment.
     */
    public static boolean DisplaySeekBarDialogFragment(PreferenceFragmentCompat prefFragment, Preference pref, String strPrefKey, String[] strPrefNames){
        boolean bRet = false;
        if(strPrefKey != null){
            for(int iLoopCnt=0; iLoopCnt<strPrefNames.length; iLoopCnt++){
                String strFrgName = strPrefNames[iLoopCnt];
                if (strPrefKey.equalsIgnoreCase(strFrgName)) {
                    try {
                        FragmentActivity activity = prefFragment.getActivity();
                        FragmentManager fManager = activity.getSupportFragmentManager();
                        Fragment fragment = fManager.findFragmentByTag(strFrgName);
                        if (fragment == null) {
                            DialogFragment mDialogFragment = null;
                            if (pref instanceof SeekBarDialogPreference) {
                                mDialogFragment = SeekBarDialogFragment.newInstance(pref.getKey());
                            }
                            if (mDialogFragment != null) {
                                mDialogFragment.setTargetFragment(prefFragment, 0);
                                mDialogFragment.show(prefFragment.getActivity().getSupportFragmentManager(), strFrgName);
                                bRet = true;
                            }
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bRet;
    }

    /**
     * Same steps as DisplayImageListDialogFragment, but it accepts only a
     * StepSeekBarDialogPreference and shows a StepSeekBarDialogFragment.
     */
    public static boolean DisplayStepSeekBarDialogFragment(PreferenceFragmentCompat prefFragment, Preference pref, String strPrefKey, String[] strPrefNames){
        boolean bRet = false;
        if(strPrefKey != null){
            for(int iLoopCnt=0; iLoopCnt<strPrefNames.length; iLoopCnt++){
                String strFrgName = strPrefNames[iLoopCnt];
                if (strPrefKey.equalsIgnoreCase(strFrgName)) {
                    try {
                        FragmentActivity activity = prefFragment.getActivity();
                        FragmentManager fManager = activity.getSupportFragmentManager();
                        Fragment fragment = fManager.findFragmentByTag(strFrgName);
                        if (fragment == null) {
                            DialogFragment mDialogFragment = null;
                            if (pref instanceof StepSeekBarDialogPreference) {
                                mDialogFragment = StepSeekBarDialogFragment.newInstance(pref.getKey());
                            }
                            if (mDialogFragment != null) {
                                mDialogFragment.setTargetFragment(prefFragment, 0);
                                mDialogFragment.show(prefFragment.getActivity().getSupportFragmentManager(), strFrgName);
                                bRet = true;
                            }
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bRet;
    }

    /**
     * Same steps as DisplayImageListDialogFragment, but it accepts only a RingtoneDialogPreference
     * and shows a RingtoneDialogFragment.
     */
    public static boolean DisplayRingtoneDialogFragment(PreferenceFragmentCompat prefFragment, Preference pref, String strPrefKey, String[] strPrefNames){
        boolean bRet = false;
        if(strPrefKey != null){
            for(int iLoopCnt=0; iLoopCnt<strPrefNames.length; iLoopCnt++){
                String strFrgName = strPrefNames[iLoopCnt];
                if (strPrefKey.equalsIgnoreCase(strFrgName)) {
                    try {
                        FragmentActivity activity = prefFragment.getActivity();
                        FragmentManager fManager = activity.getSupportFragmentManager();
                        Fragment fragment = fManager.findFragmentByTag(strFrgName);
                        if (fragment == null) {
                            DialogFragment mDialogFragment = null;
                            if (pref instanceof RingtoneDialogPreference) {
                                mDialogFragment = RingtoneDialogFragment.newInstance(pref.getKey());
                            }
                            if (mDialogFragment != null) {
                                mDialogFragment.setTargetFragment(prefFragment, 0);
                                mDialogFragment.show(prefFragment.getActivity().getSupportFragmentManager(), strFrgName);
                                bRet = true;
                            }
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bRet;
    }
}
