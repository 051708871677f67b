/*
 * Supplies a list dialog with rows that each show an image from drawables and the matching text
 * entry, with the row at index checked. getView inflates a new row from layoutId on every call
 * without reusing convertView. It needs the context to be an Activity and drawables to hold at
 * least as many items as entries.
 */
package jp.gr.java_conf.matchama.SceneSwitchPro;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;

public class ImageArrayAdapter extends ArrayAdapter<CharSequence>{
    private int index = -1;
    private Drawable[] drawables = null;
    private int layoutId;
    /**
     * iprevIndex sets the row that starts checked.
     */
    public ImageArrayAdapter(Context context, final int ImageListViewResourceId, CharSequence[] entries, Drawable[] drwids, final int iprevIndex) {
        super(context, ImageListViewResourceId , entries);
        index = iprevIndex;
        drawables = drwids;
        layoutId = ImageListViewResourceId;
    }

    @Override
    public View getView(int iPosition, View convertView, ViewGroup parentVG){
        final LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
        View view = inflater.inflate(layoutId, parentVG, false);
        final ImageView imageV = (ImageView)view.findViewById(R.id.image);
        imageV.setImageDrawable(drawables[iPosition]);
        final CheckedTextView checkedView = (CheckedTextView)view.findViewById(R.id.check);
        checkedView.setText(getItem(iPosition));
        // Only the row equal to index is checked; -1 checks none.
        if((iPosition) == index){
            checkedView.setChecked(true);
        }
        return view;
    }

    public void setIndex(final int iPosition){
        index = iPosition;
    }
    
    public int getIndex(){
        return(index);
    }
}
