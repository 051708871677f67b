/*
 * Loads, caches and reshapes scene bitmaps, and reads icons and descriptions from separately
 * installed icon-pack packages. Scene images come from image_<n>.jpg in the app's private files
 * directory and are kept in a static per-scene array of 10 slots, or 30 when VersionsLib reports
 * the pro version. LoadLocalBitmap builds that array lazily, so no separate init call is needed.
 * AdjustFlickSwitchBmpSize pads or crops a bitmap to an exact size, and getBitmapScale picks a
 * power-of-two reduction factor. The icon-pack helpers turn a volume 1..999 into a package name,
 * check that it is installed, open its package context and look up resources by formatted name.
 */
package jp.gr.java_conf.matchama.SceneSwitchPro;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;
import java.util.Locale;

public class SceneBitmapLib {
   // メモリキャッシュ
   static Bitmap[] cacheBitmap = null;
   /**
    * Set on every InitializeBitmapCache call and used by LoadLocalBitmap to clamp scene numbers.
    */
   static int      mScene_Max; // キャッシュ可能なシーン数 バージョンの違いにより制御

   /**
    * Returns the largest power of two that keeps both source sides, after integer division, above
    * their targets, or 1 when either side is under twice its target. Targets must be positive
    * because they are divisors. Example: target 100x100, source 450x900: the width loop stops at
    * i=8 (450/8=56), giving 4; the height loop stops at i=16 (900/16=56), giving 8; the result is
    * min(4,8)=4.
    */
   static int
   getBitmapScale(int iTargetW, int iTargetH, int iSourceW, int iSourceH){
      int scale = 1; // 戻り値

      if(iSourceW/iTargetW < 2 || iSourceH/iTargetH < 2) // 画像が表示領域の2倍未満の場合
         return scale;

      int i, j; // スケール数
      int iScaleW;
      // 幅方向の縮小率
      for(i=2, j= iSourceW/2; j>iTargetW; i*=2, j= iSourceW/i){
      }
      iScaleW = i/2;
      // 高さ方向の縮小率
      for(i=2, j= iSourceH/2; j>iTargetH; i*=2, j= iSourceH/i){
      }
      scale = Math.min(iScaleW, i/2);

      return scale;
   }

   // デバイス装着時の向き（端末向きとの相対方向）を取得する
   static int
   getExifOrientation(String strPath){
      int orientation = ExifInterface.ORIENTATION_NORMAL;
      try{
         ExifInterface exif = new ExifInterface(strPath);
         // A missing tag makes getAttribute return null and parseInt throw NumberFormatException,
         // so files without an EXIF orientation, and unreadable files, fall back to
         // ORIENTATION_NORMAL.
         orientation = Integer.parseInt(exif.getAttribute(ExifInterface.TAG_ORIENTATION));
      }
      catch(IOException | NumberFormatException e){
      }

      return orientation;
   }

   // キャッシュ初期化
   static void
   InitializeBitmapCache(Context context){
      // キャッシュ可能なシーン数 バージョンの違いにより制御
      if(!VersionsLib.isProVersion(context)){
         mScene_Max = 10;
      }
      else{
         mScene_Max = 30;
      }
      // キャッシュバッファを作成
      if(cacheBitmap == null){
         // Allocated only while the field is null, so later calls keep the existing array and its
         // cached bitmaps, and its length is the limit in force at first allocation.
         cacheBitmap = new Bitmap[mScene_Max];
         for(int i=0; i<mScene_Max; i++){
            cacheBitmap[i] = null;
         }
      }
   }

   /*
      ビットマップイメージをキャッシュから読み込み。キャッシュに存在しなければファイルから読み込みキャッシュに登録
      bOutRelase:キャッシュの解放だけを行う
   */
   static synchronized Bitmap
   LoadLocalBitmap(Context context, int iSceneNo, boolean bOutRelase){
      // Lazy setup means callers need not initialize first; because this method is synchronized,
      // two concurrent first calls through it cannot both allocate.
      if(cacheBitmap == null){
         InitializeBitmapCache(context);
      }
      // 範囲外のシーン番号は範囲内に丸める
      if(iSceneNo < 0){
         iSceneNo = 0;
      }
      else if(iSceneNo >= mScene_Max){
         iSceneNo = mScene_Max - 1;
      }
      // キャッシュ無しなら作成(通常使用するのでは未使用)
      if(cacheBitmap == null){
         cacheBitmap = new Bitmap[mScene_Max];
         for(int i=0; i<mScene_Max; i++){
            cacheBitmap[i] = null;
         }
      }

      // Release mode drops only the cache reference, so the next normal call rereads the file; it
      // never touches the file and always returns null.
      if(bOutRelase){ // キャッシュを解放する場合
         cacheBitmap[iSceneNo] = null;
         return null;
      }
      // ビットマップイメージを読み込み
      if(cacheBitmap[iSceneNo] != null){ // キャッシュが存在すれば正常終了
         return cacheBitmap[iSceneNo];
      }
      // キャッシュしていなければファイルから読み込み
      Bitmap bmpImage = LoadLocalBitmapFromFile(context, iSceneNo);
      if(bmpImage == null){
         return null;
      }
      cacheBitmap[iSceneNo] = bmpImage; // キャッシュに登録
      return bmpImage;
   }

   /**
    * Decodes image_<n>.jpg from the files directory at full resolution, with no caching and no
    * range check on n. BitmapFactory.decodeFile returns null when the file is absent or cannot be
    * decoded, and that null is passed back.
    */
   static synchronized Bitmap
   LoadLocalBitmapFromFile(Context context, int iSceneNo){
      String strFilename = context.getFilesDir().getPath();

      if(!strFilename.endsWith("/")){
         strFilename = strFilename + "/";
      }
      strFilename += "image_" + Integer.toString(iSceneNo) + ".jpg";

      Bitmap bmpImage = BitmapFactory.decodeFile(strFilename);
      if(bmpImage == null){
         return null;
      }

      return bmpImage;
   }

   /**
    * Same lookup as LoadLocalBitmapFromFile, but for wpimage_<n>.jpg numbered by set; the result
    * is never cached.
    */
   static synchronized Bitmap
   LoadLocalWallpaperBitmapFromFile(Context context, int iSetNo){
      String strFilename = context.getFilesDir().getPath();

      if(!strFilename.endsWith("/")){
         strFilename = strFilename + "/";
      }
      strFilename += "wpimage_" + Integer.toString(iSetNo) + ".jpg";

      Bitmap bmpImage = BitmapFactory.decodeFile(strFilename);
      if(bmpImage == null){
         return null;
      }

      return bmpImage;
   }

   // フリックスイッチ画像を引数の大きさに合わせる。
   static Bitmap
   AdjustFlickSwitchBmpSize(Bitmap bmpOrg, int iwidth, int iheight){
      int originalWidth = bmpOrg.getWidth();
      int originalHeight = bmpOrg.getHeight();
      Bitmap resizedBitmap = null;

      // Four cases, set by which sides fall short of the target. Both short: pad. One short: cut
      // the long side to the target and pad the short one. Neither short: scale, then crop.
      // Example: an 80x60 bitmap aimed at 100x100 is drawn at offset (10,20) on a new, initially
      // transparent bitmap.
      if(originalWidth < iwidth && originalHeight < iheight){ // 両方とも大きさが足りなければ中央配置で余白をつける
         if(bmpOrg.hasAlpha()){
            resizedBitmap = Bitmap.createBitmap(iwidth, iheight, bmpOrg.getConfig()); // アルファ値があるのでPNGと推測
         }
         else{
            resizedBitmap = Bitmap.createBitmap(iwidth, iheight, Bitmap.Config.ARGB_8888); // ARGB_8888 JPG
         }
         Canvas canvas = new Canvas(resizedBitmap);
         canvas.drawBitmap(bmpOrg, (iwidth-originalWidth)/2, (iheight-originalHeight)/2, null);
      }
      else if(originalWidth < iwidth){ // 片方でも大きさが足りなければオリジナルを切り出して中央配置
         // Reaching here means originalHeight >= iheight, so the strip fits. Example: 80x150 into
         // 100x100 cuts a full-width strip starting at y=25, then draws it at x=10.
         Bitmap tempBitmap = Bitmap.createBitmap(bmpOrg, 0, (originalHeight-iheight)/2, originalWidth, iheight);
         // すでにオリジナルより短いので横方向の切り出しなし
         if(bmpOrg.hasAlpha()){
            resizedBitmap = Bitmap.createBitmap(iwidth, iheight, bmpOrg.getConfig()); // アルファ値があるのでPNGと推測
         }
         else{
            resizedBitmap = Bitmap.createBitmap(iwidth, iheight, Bitmap.Config.ARGB_8888); // ARGB_8888 JPG
         }
         Canvas canvas = new Canvas(resizedBitmap);
         canvas.drawBitmap(tempBitmap, (iwidth-originalWidth)/2, 0, null);
      }
      else if(originalHeight < iheight){ // 片方でも大きさが足りなければオリジナルを切り出して中央配置
         // Mirror of the previous case: originalWidth >= iwidth here, so a centred column of width
         // iwidth is cut and padded above and below.
         Bitmap tempBitmap = Bitmap.createBitmap(bmpOrg, (originalWidth-iwidth)/2, 0, iwidth, originalHeight);
         // すでにオリジナルより短いので縦方向の切り出しなし
         if(bmpOrg.hasAlpha()){
            resizedBitmap = Bitmap.createBitmap(iwidth, iheight, bmpOrg.getConfig()); // アルファ値があるのでPNGと推測
         }
         else{
            resizedBitmap = Bitmap.createBitmap(iwidth, iheight, Bitmap.Config.ARGB_8888); // ARGB_8888 JPG
         }
         Canvas canvas = new Canvas(resizedBitmap);
         canvas.drawBitmap(tempBitmap, 0, (iheight-originalHeight)/2, null);
      }
      else{ // できるだけイメージを残して切り出す処理

         // Both sides are at least the target here, so both ratios are >= 1, and dividing by the
         // smaller one brings one side to the target while the other stays at least as large.
         // Example: 400x200 into 100x100 gives ratios 4 and 2, scales to 200x100, and the width
         // cut then starts at x=50.
         float rateWidth = (float)originalWidth / iwidth;
         float rateHeight = (float)originalHeight / iheight;
         float minRate = Math.min(rateWidth, rateHeight); // 差が少ない方の倍率を採用
         // 縮小処理
         Bitmap resizedBitmap_temp = null;
         if(minRate > 1){
            resizedBitmap_temp = Bitmap.createScaledBitmap(bmpOrg, (int)(originalWidth/minRate), (int)(originalHeight/minRate), false);
         }
         else{
            // A ratio of exactly 1 means one side already equals the target, so no rescaling is
            // done.
            resizedBitmap_temp = Bitmap.createScaledBitmap(bmpOrg, bmpOrg.getWidth(), bmpOrg.getHeight(), false); // 等倍
         }
         // 切り出し処理
         int widthBeforeCut = resizedBitmap_temp.getWidth();  // 今の幅
         int heightBeforeCut = resizedBitmap_temp.getHeight(); // 今の高さ

         if(widthBeforeCut > iwidth){ // 幅を切り出し
            resizedBitmap = Bitmap.createBitmap(resizedBitmap_temp, (int)(widthBeforeCut/2-iwidth/2), 0, iwidth-1, iheight-1);
         }
         else{
            resizedBitmap = resizedBitmap_temp;
         }
         if(heightBeforeCut > iheight){ // 高さを切り出し
            resizedBitmap = Bitmap.createBitmap(resizedBitmap, 0, (int)(heightBeforeCut/2-iheight/2), iwidth-1, iheight-1);
         }
      }

      // Bitmaps from createBitmap(source, ...) or createScaledBitmap can be immutable, so a
      // mutable copy is made so that callers can draw onto the result.
      if(!resizedBitmap.isMutable()){
         resizedBitmap = resizedBitmap.copy(resizedBitmap.getConfig(), true);
      }
      return resizedBitmap;
   }

   // アイコンパック関係

   static boolean
   IsIconPackInstalled(Context context, int iIconPackVol){
      // Volumes outside 1..999 are rejected before any package lookup, matching the three-digit
      // suffix that getIconPackageName builds.
      if(iIconPackVol < 1 || iIconPackVol > 999){
         return false;
      }
      return VersionsLib.isPackageInstalled(context, getIconPackageName(iIconPackVol));
   }

   static int
   getFirstInstalledIconPackVol(Context context){
      int iInstalledIconPackVol = 0;
      // Linear scan of up to 999 installation checks; returns the lowest installed volume, or 0
      // when none is installed.
      for(int i=1; i<=999; i++){
         if(IsIconPackInstalled(context, i)){
            iInstalledIconPackVol = i;
            break;
         }
      }
      return iInstalledIconPackVol;
   }

   static String
   getIconPackageName(int iIconPackVol){
      if(iIconPackVol < 1 || iIconPackVol > 999){
         return "";
      }
      // Locale.US keeps the zero-padded digits ASCII; volume 7 becomes the fixed prefix followed
      // by 007.
      return String.format(Locale.US, "%s%03d", "jp.gr.java_conf.matchama.SceneSwitch_IconPack.vol_", iIconPackVol);
   }

   static int
   getResouceIdFromIconPack(Context IconPackContext, String strPackageName, int iIconNo){
      if(IconPackContext == null)
         return 0;

      // Resource names are ic_pack_ plus a three-digit number, e.g. icon 12 is looked up as
      // ic_pack_012 among the pack's drawables. getIdentifier yields 0 when no such resource
      // exists.
      return IconPackContext.getResources().getIdentifier("ic_pack_"+String.format(Locale.US, "%03d", iIconNo),
            "drawable", strPackageName);
   }

   static int
   getResourceIdFromIconPack(Context context, int iIconPackVol, int iNo){
      if(!IsIconPackInstalled(context, iIconPackVol))
         return 0;

      String strPackageName = getIconPackageName(iIconPackVol);
      Context IconPackContext = null;
      try{
         // Opened with flags 0, unlike getContextOfIconPack. If the package cannot be found
         // despite the install check, the context stays null and 0 is returned.
         IconPackContext = context.createPackageContext(strPackageName, 0);
      }
      catch(PackageManager.NameNotFoundException e){
         e.printStackTrace();
      }

      return (IconPackContext != null) ? getResouceIdFromIconPack(IconPackContext, strPackageName, iNo) : 0;
   }

   static Context
   getContextOfIconPack(Context context, int iIconPackVol){
      Context retContext = null;
      // Only the lower bound is checked here. Missing packages and security failures are logged
      // and leave null, which both callers in this class test for.
      if(iIconPackVol > 0){
         String strPackageName = getIconPackageName(iIconPackVol);
         try{
            retContext = context.createPackageContext(strPackageName, Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
         }
         catch(PackageManager.NameNotFoundException e){
            e.printStackTrace();
         }
         catch(SecurityException e){
            e.printStackTrace();
         }
      }

      return retContext;
   }

   // アイコンパックからビットマップイメージを取得
   static Bitmap
   getBitmapOfIconPack(Context context, int iIconPackVol, int iIconNo){
      Bitmap retBmp = null;
      if(iIconPackVol > 0 && iIconPackVol <= 999){
         // Icon numbers are limited to 1..100. The pack context opened here supplies Resources,
         // while the id comes from getResourceIdFromIconPack, which opens its own context for the
         // same package.
         if(iIconNo > 0 && iIconNo <= 100){
            Context IconPackContext = getContextOfIconPack(context, iIconPackVol);
            if(IconPackContext != null){
               int target = getResourceIdFromIconPack(context, iIconPackVol, iIconNo);
               Resources resources = IconPackContext.getResources();
               if(resources != null){
                  Drawable drawable = resources.getDrawable(target);
                  if(drawable != null){
                     // The drawable is treated as a BitmapDrawable, and the bitmap it holds is
                     // returned as is.
                     retBmp = ((BitmapDrawable)drawable).getBitmap();
                  }
               }
            }
         }
      }
      return retBmp;
   }

   // アイコンパックの説明の取得
   static String
   getDescOfIconPack(Context context, int iIconPackVol){
      if(iIconPackVol <= 0 || iIconPackVol > 999)
         return null;

      String strRetString = null;
      String strPackageName = getIconPackageName(iIconPackVol);

      Context IconPackContext = getContextOfIconPack(context, iIconPackVol);
      if(IconPackContext != null){
         Resources resources = IconPackContext.getResources();
         if(resources != null){
            // Reads the pack's own app_desc string; null results when the volume is outside 1..999
            // or the pack context cannot be opened.
            strRetString = resources.getString(resources.getIdentifier("app_desc", "string", strPackageName));
         }
      }

      return strRetString;
   }

}
