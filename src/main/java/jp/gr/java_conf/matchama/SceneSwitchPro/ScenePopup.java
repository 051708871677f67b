/*
 * Shows a list popup anchored to a view. Each row has an icon, an optional scene number and a
 * title, and both texts are styled by numeric size, style, colour and effect codes. The
 * constructor and every update method store their values and call setupView, which inflates a
 * fresh list layout and adapter, so each change takes effect by rebuilding the content view. A tap
 * reports onSelection and dismisses the popup, a long press reports onLongSelection and leaves it
 * open, and back or home dismisses it. MenuAdapter renders rows from the shared mMenuItems list
 * and the code fields on each getView call.
 */
package jp.gr.java_conf.matchama.SceneSwitchPro;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.EmbossMaskFilter;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.MaskFilterSpan;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

public class ScenePopup extends PopupWindow2 {

   private final Context mContext;
   private final View    mParent;
   private final LayoutInflater mInflater;
   private OnPopupSelectionListener mOnPopupSelectionListener;
   private List<MenuItem> mMenuItems;
   private int mSizeCode;  // 1:SMALL 3:LARGE その他:MEDIUM
   private int mStyleCode; // 1:BOLD 2:ITALIC 3:BOLD_ITALIC その他:NORMAL
   private int mColorCode; // 0:DEF_COLOR_BLACK 1:DEF_COLOR_DEFAULT（＝WHITE） 2:RED 3:ORANGE 4:YELLOW 5:GREEN 6:BLUE 7:PURPLE 8:GRAY;
   private int mTextEffectCode; // 0:なし 5:エンボス その他:陰影
   /**
    * Popup width in dp; setupView converts it to pixels with AndroidDisplayUtil each time it runs.
    */
   private int mdipWidth;

   /**
    * Receives the list position and the item id, which MenuAdapter takes from MenuItem.id.
    */
   public interface OnPopupSelectionListener {
      public void onSelection(int position, long id);
      public void onLongSelection(int position, long id);
   }

   public void setOnPopupSelectionListener(OnPopupSelectionListener listener) {
      mOnPopupSelectionListener = listener;
   }

   /**
    * mKeyListener has a field initializer, so it is already assigned when setupView runs from this
    * constructor body after super(anchor).
    */
   public ScenePopup(View anchor, int dipWidth, List<MenuItem> menuitems, int iSizeCode, int iStyleCode, int iColorCode, int iTextEffectCode) {
      super(anchor);
      mParent = anchor;
      mContext = mParent.getContext();
      mInflater = LayoutInflater.from(mContext);
      mMenuItems = menuitems;
      mSizeCode = iSizeCode;
      mStyleCode= iStyleCode;
      mdipWidth = dipWidth;
      mColorCode= iColorCode;
      mTextEffectCode = iTextEffectCode;
      setupView();
   }

   /**
    * Keeps the caller's list object itself and rebuilds the whole content view with a new adapter
    * instead of notifying the old one.
    */
   public void updatePopupMenuItems(List<MenuItem> menuitems) {
      mMenuItems = menuitems;
      setupView();
   }

   public void updatePopupMenuWidth(int dipWidth) {
      mdipWidth = dipWidth;
      setupView();
   }

   public void updatePopupMenuParams(int iSizeCode, int iStyleCode, int iColorCode, int iTextEffectCode) {
      mSizeCode = iSizeCode;
      mStyleCode= iStyleCode;
      mColorCode= iColorCode;
      mTextEffectCode = iTextEffectCode;
      setupView();
   }

   /**
    * Always passes the constructor's anchor as the parent view, so callers supply only gravity and
    * offsets.
    */
   public void showAtLocation(int gravity, int x, int y) {
      super.showAtLocation(mParent, gravity, x, y);
   }

   private void setupView() {
      // Inflated without a parent, so the root's layout params are not applied; the width and
      // height are set on the popup below instead.
      final View v = mInflater.inflate(R.layout.layout_scene_popup_list, null);

      setContentView(v);
      setWidth(AndroidDisplayUtil.dipToPixel(mContext, mdipWidth)); // ポップアップメニューの幅をセット
      setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

      // リストの生成
      final ListView listView = (ListView) v.findViewById(R.id.list_menu);
      final MenuAdapter adapter = new MenuAdapter();
      listView.setAdapter(adapter);

      // イベントの設定
      listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         @Override
         public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (mOnPopupSelectionListener != null) {
               mOnPopupSelectionListener.onSelection(position, id);
            }
            // Dismissal follows the callback, so the listener runs while the popup is still
            // showing.
            dismiss();
         }
      });
      listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
         public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            if(mOnPopupSelectionListener != null){
               mOnPopupSelectionListener.onLongSelection(position, id);
            }
            // Returning true consumes the long press, so no click follows it and the popup stays
            // open.
            return true;
         }
      });
      // The key listener sits on the ListView and sees keys only while the list has focus;
      // setFocusable(true) below lets the popup take focus.
      listView.setOnKeyListener(mKeyListener);

      // 背面のタッチを有効、外部のタッチを無効
      setFocusable(true);
      setTouchable(true);
      setOutsideTouchable(false);
   }
   
   protected View.OnKeyListener mKeyListener = new View.OnKeyListener() {
      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event) {
         // Only the key code is checked, not the action, so the first event of a back or home
         // press dismisses the popup.
         if(event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_HOME){
            dismiss();
            return true;
         }
         else if(event.getKeyCode() == KeyEvent.KEYCODE_MENU){
            ((Activity)mContext).openOptionsMenu();
         }
         // Menu is not consumed: the options menu opens through a cast that requires the anchor's
         // context to be an Activity, and returning false lets the event continue like any other
         // key.
         return false;
      }
   };

   /**
    * Plain row data. icon is a drawable resource id, except -2 and -4, which mean the bitmap is
    * used. sceneno must be non-null because getView reads its length, and an empty value leaves
    * the number blank.
    */
   public static class MenuItem {
      public int id;
      public int icon;
      public Bitmap bitmap;
      public String sceneno;
      public String title;
   }

   private class MenuAdapter extends BaseAdapter {

      private class ViewHolder {
         public ImageView icon;
         public TextView sceneno;
         public TextView title;
      }

      public MenuAdapter() {}

      @Override
      public int getCount() {
         return mMenuItems.size();
      }

      @Override
      public Object getItem(int position) {
         return mMenuItems.get(position);
      }

      @Override
      public long getItemId(int position) {
         // These ids come from MenuItem.id and are what the selection callbacks receive.
         return mMenuItems.get(position).id;
      }

      @Override
      public View getView(final int position, View convertView, ViewGroup parent) {
         ViewHolder holder = null;
         View view = null;

         // New rows are inflated once and their child views are cached in a ViewHolder tag;
         // recycled rows reuse that holder, so findViewById runs only when a row is created.
         if (convertView == null) {
            holder = new ViewHolder();

            view = mInflater.inflate(R.layout.layout_popup_list_item_withimg, null);
            final ImageView iconView = (ImageView) view.findViewById(R.id.popup_icon);
            final TextView  scenenoView = (TextView) view.findViewById(R.id.popup_sceneno);
            final TextView titleView = (TextView) view.findViewById(R.id.popup_title);

            holder.icon = iconView;
            holder.sceneno = scenenoView;
            holder.title = titleView;
            view.setTag(holder);

         } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
         }

         MenuItem item = mMenuItems.get(position);
         // Image and background are both reset first, because a recycled row may still show the
         // previous item's bitmap or icon, and each branch below sets only one of the two.
         holder.icon.setImageResource(R.drawable.alltranslucent);
         holder.icon.setBackgroundResource(R.drawable.alltranslucent);
         if((item.icon == -2) || (item.icon == -4)){ // ビットマップで指定されたアイコン
            if(item.bitmap != null){
               holder.icon.setImageBitmap(item.bitmap);
            }
            else{
               // With no bitmap, the placeholder is shown as the background while the image stays
               // translucent.
               holder.icon.setBackgroundResource(R.drawable.ic_noimage);
            }
         }
         else{
            // Any other value is used as a drawable resource id and shown as the background, not
            // as the image.
            holder.icon.setBackgroundResource(item.icon);
         }

         SpannableStringBuilder builder = null;
         int iStringLength = 0;
         // Light direction (x, y, z) for the emboss filter built when the effect code is 5.
         float[] direction = {0.0f, 2.0f, 2.0f};
         BlurMaskFilter blur = null;
         EmbossMaskFilter emboss = null;
         // Resolved once for the title and reused for the scene number, so both texts share one
         // colour.
         int iColorCode;
         // builderがSpannable型で、
         // String型を入れるときは、いったんStringBuilder型を通して、String型を入れる方法
         builder = new SpannableStringBuilder();
         builder.append(item.title);
         iStringLength = builder.length();
         // The size code picks a platform text appearance (1 small, 3 large, anything else medium)
         // spanning the whole title.
         switch(mSizeCode){
            case 1:
               builder.setSpan(new TextAppearanceSpan(mContext, android.R.style.TextAppearance_Small), 0, iStringLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
               break;
            case 3:
               builder.setSpan(new TextAppearanceSpan(mContext, android.R.style.TextAppearance_Large), 0, iStringLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
               break;
            default: // そのまま（SIZE_MIDDLE）
               builder.setSpan(new TextAppearanceSpan(mContext, android.R.style.TextAppearance_Medium), 0, iStringLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
               break;
            }
            switch(mStyleCode){
               case 2:
                  builder.setSpan(new StyleSpan(Typeface.ITALIC), 0, iStringLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
               break;
               case 1:
                  builder.setSpan(new StyleSpan(Typeface.BOLD), 0, iStringLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
               break;
               case 3:
                  builder.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, iStringLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
               break;
               default:
                  builder.setSpan(new StyleSpan(Typeface.NORMAL), 0, iStringLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
               break;
            }
            // The switch assigns a value on every path, so this black start value is always
            // replaced; code 1 and unknown codes both end in white.
            iColorCode = SceneSwitch.DEF_COLOR_BLACK;
            switch(mColorCode){
               case 0:
                  iColorCode = SceneSwitch.DEF_COLOR_BLACK;
                  break;
               case 2:
                  iColorCode = SceneSwitch.DEF_COLOR_RED;
                  break;
               case 3:
                  iColorCode = SceneSwitch.DEF_COLOR_ORANGE;
                  break;
               case 4:
                  iColorCode = SceneSwitch.DEF_COLOR_YELLOW;
                  break;
               case 5:
                  iColorCode = SceneSwitch.DEF_COLOR_GREEN;
                  break;
               case 6:
                  iColorCode = SceneSwitch.DEF_COLOR_BLUE;
                  break;
               case 7:
                  iColorCode = SceneSwitch.DEF_COLOR_PURPLE;
                  break;
               case 8:
                  iColorCode = SceneSwitch.DEF_COLOR_GRAY;
                  break;
               case 1: // DEF_COLOR_DEFAULT
               default:
                  iColorCode = SceneSwitch.DEF_COLOR_WHITE;
                  break;
            }
            builder.setSpan(new ForegroundColorSpan(iColorCode), 0, iStringLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Builds the filter objects that the scene-number switch reuses: none for 0, emboss
            // for 5, and for 2, 3, 4 and every other code a blur whose radius and kind depend on
            // the code (1.6 NORMAL by default).
            switch(mTextEffectCode){
               case 0:
                  break;
               case 5:
                  emboss = new EmbossMaskFilter(direction, 0.5f, 0.5f, 2f);
                  builder.setSpan(new MaskFilterSpan(emboss), 0, iStringLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
               break;                  
               case 4: // 中心細陰影
                  blur = new BlurMaskFilter(2.0f, BlurMaskFilter.Blur.SOLID);
                  builder.setSpan(new MaskFilterSpan(blur), 0, iStringLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
               break;
               case 3: // 中心太陰影
                  blur = new BlurMaskFilter(3.0f, BlurMaskFilter.Blur.OUTER);
                  builder.setSpan(new MaskFilterSpan(blur), 0, iStringLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
               break;
               case 2: // 中心細陰影(NORMALに見える)
                  blur = new BlurMaskFilter(1.0f, BlurMaskFilter.Blur.INNER);
                  builder.setSpan(new MaskFilterSpan(blur), 0, iStringLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
               break;
               default: // 中心細陰影
                  blur = new BlurMaskFilter(1.6f, BlurMaskFilter.Blur.NORMAL);
                  builder.setSpan(new MaskFilterSpan(blur), 0, iStringLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
               break;
            }
            holder.title.setText(builder);        

            // A recycled row keeps its previous scene number, so the view is cleared first and
            // written only when the number is non-empty.
            holder.sceneno.setText("");
            if(item.sceneno.length() > 0){
               // メニューItem名をセット(Sceneno名)
            // builderがSpannable型で、
            // String型を入れるときは、いったんStringBuilder型を通して、String型を入れる方法
            builder = new SpannableStringBuilder();
            // Gets the same size, style and colour spans as the title.
            builder.append(item.sceneno);
            iStringLength = builder.length();
            switch(mSizeCode){
               case 1:
                  builder.setSpan(new TextAppearanceSpan(mContext, android.R.style.TextAppearance_Small), 0, iStringLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                  break;
               case 3:
                  builder.setSpan(new TextAppearanceSpan(mContext, android.R.style.TextAppearance_Large), 0, iStringLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                  break;
               default: // そのまま（SIZE_MIDDLE）
                  builder.setSpan(new TextAppearanceSpan(mContext, android.R.style.TextAppearance_Medium), 0, iStringLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                  break;
               }
            switch(mStyleCode){
               case 2:
                  builder.setSpan(new StyleSpan(Typeface.ITALIC), 0, iStringLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
               break;
               case 1:
                  builder.setSpan(new StyleSpan(Typeface.BOLD), 0, iStringLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
               break;
               case 3:
                  builder.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, iStringLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
               break;
               default:
                  builder.setSpan(new StyleSpan(Typeface.NORMAL), 0, iStringLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
               break;
            }
            builder.setSpan(new ForegroundColorSpan(iColorCode), 0, iStringLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Only three branches here. The default reuses the blur built for the title, so codes
            // 2, 3, 4 and others give the scene number the title's exact blur, and 5 reuses the
            // same emboss; each MaskFilter instance is shared by both spans.
            switch(mTextEffectCode){
               case 0:
                  break;
               case 5:
                  builder.setSpan(new MaskFilterSpan(emboss), 0, iStringLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
               break;                  
               default:
                  builder.setSpan(new MaskFilterSpan(blur), 0, iStringLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
               break;
            }
            holder.sceneno.setText(builder);
         }

         return view;
      }
   }
}
