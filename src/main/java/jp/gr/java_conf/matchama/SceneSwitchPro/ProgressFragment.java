/*
 * Shows a plain Dialog with an optional title and message from a layout, as the dialog of a
 * DialogFragment. newInstance builds a new fragment carrying both strings in its arguments.
 * onCreateDialog reads them, hides each TextView whose trimmed text is empty, makes the dialog
 * non-cancelable and caches it in mProgressDialog. Later onCreateDialog calls and getDialog return
 * that cached dialog until onDestroy clears it.
 */
package jp.gr.java_conf.matchama.SceneSwitchPro;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

public class ProgressFragment extends DialogFragment {

	final String DEF_PARAM_TTILE = "title";
	final String DEF_PARAM_MESSAGE = "message";

	private Dialog mProgressDialog = null;

	//コンストラクタ
	public ProgressFragment() {
		mProgressDialog=null;
	}

	// 新しくインスタンスを作るときはnewInstance()経由で行う
	public ProgressFragment newInstance(String strTitle, String strMessage) {

		// Returns a separate fragment; the instance this is called on is left unchanged.
		ProgressFragment f = new ProgressFragment();

		// 引数を作成
		Bundle args = new Bundle();
		args.putString(DEF_PARAM_TTILE, strTitle);
		args.putString(DEF_PARAM_MESSAGE, strMessage);

		// 引数をセット
		f.setArguments(args);

		return f;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// The dialog from super is not used; a fresh Dialog is built below.
		super.onCreateDialog(savedInstanceState);

		if(mProgressDialog!=null)
			return mProgressDialog;

		String strTitle="";
		String strMessage="";

		if(getArguments()!=null){
			//引数から値を取得
			strTitle = getArguments().getString(DEF_PARAM_TTILE).trim();
			strMessage = getArguments().getString(DEF_PARAM_MESSAGE).trim();
		}

		
		mProgressDialog = new Dialog(getActivity());//新しくダイアログを作る

		//レイアウト割り当て
		mProgressDialog.setContentView(R.layout.layout_progressfragment);

		//メッセージボックスの宣言と設定
		TextView tv_Title = (TextView)mProgressDialog.findViewById(R.id.title);
		TextView tv_Message = (TextView)mProgressDialog.findViewById(R.id.message);

		if(strTitle.equalsIgnoreCase("")){
			tv_Title.setVisibility(View.GONE);
		}else{
			tv_Title.setVisibility(View.VISIBLE);
			tv_Title.setText(strTitle);
		}

		if(strMessage.equalsIgnoreCase("")){
			tv_Message.setVisibility(View.GONE);
		}else{
			tv_Message.setVisibility(View.VISIBLE);
			tv_Message.setText(strMessage);
		}

		//キャンセルキーを無効化
		mProgressDialog.setCancelable(false);

		return mProgressDialog;
	}

	@Override
	public Dialog getDialog(){
		// Returns the cached dialog, which is null before onCreateDialog and after onDestroy.
		super.getDialog();

		return mProgressDialog;
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();

		mProgressDialog=null;
	}
	
}
