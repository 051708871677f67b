/*
 * Seeds and maintains a SQLite table of scene ids and names through the Database_SceneInfo helper.
 * CreateSceneDatabaseIfNotExist counts the rows. When there are fewer than the scene limit, it
 * empties the table with ClearSceneDatabase and inserts one row per scene id, taking each name
 * from shared preferences. UpdateSceneNameInDabaBase then renames one row by id. Each method opens
 * its own connection, closes it before returning, and returns 0, or -1 on the failures it detects.
 */
package jp.gr.java_conf.matchama.SceneSwitchPro;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class SceneSwitchDBLib
{
	static int CreateSceneDatabaseIfNotExist(Context cont)
	{ 
		int iRet = 0;
		Database_SceneInfo databaseHelper = new Database_SceneInfo(cont);
		SQLiteDatabase sdb = databaseHelper.getWritableDatabase();
		// Stays 0 when the query throws, so a failed read is treated as an empty table and seeding
		// goes ahead.
		int iDBNum = 0;
		try {
			// データの取得
			Cursor cursor = sdb.rawQuery("select * from scene_table order by scene_id asc;", null);
			iDBNum = cursor.getCount();
			cursor.close();
		} 
		catch (SQLException e) { }
		// The limit is 10 scenes, or 30 when VersionsLib reports the pro version; e.g. a pro
		// install holding 10 rows has 10 < 30, so it is rebuilt with 30 rows.
		int iSceneMax = 10;
		if(VersionsLib.isProVersion(cont) )
		{
			iSceneMax = 30;
		}
		if( iDBNum < iSceneMax )
		{
			// A partial table is emptied first so the re-inserted ids are not added beside the
			// existing rows.
			if( iDBNum > 0 )
			{	//コンテンツデータ削除
				ClearSceneDatabase(cont);
			}
			SharedPreferences spRef = cont.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);
			String strNoneName = cont.getResources().getString(R.string.txt_Define_SceneName_NoSettings);		//シーン名未設定時
			for( int ind = 0 ; ind < iSceneMax ; ind++ )
			{	//最大シーン分
				// The key is key_scenename_ plus the index, e.g. key_scenename_3 for scene 3; a
				// scene with no saved name gets the not-set string.
				String strSceneName = spRef.getString("key_scenename_" + Integer.toString(ind), strNoneName);
				//追加
		        ContentValues values = new ContentValues();
		        values.put("scene_id", ind);
		        values.put("scene_name", strSceneName);
		        long lRet = sdb.insert("scene_table", null, values);
		        // insert returns -1 on failure; seeding stops at that row, keeps the rows already
		        // inserted and reports -1.
		        if( lRet < 0 )
		        {
		        	iRet = -1;
		        	break;
		        }
			}
		}
		sdb.close();
		databaseHelper.close();
		return iRet;
	}
	
	static int UpdateSceneNameInDabaBase(Context cont, int iSceneNo, String strScenename)
	{	//シーン名
		int iRet = 0;
		Database_SceneInfo databaseHelper = new Database_SceneInfo(cont);
		SQLiteDatabase sdb = databaseHelper.getReadableDatabase();
		//データを設定
		ContentValues values = new ContentValues();
		values.put("scene_name", strScenename);	//シーン名
		// update returns the count of changed rows, so an id with no row gives 0 and the method
		// still returns 0.
		long lRet = sdb.update("scene_table",values, "scene_id = ?", new String[]{ Integer.toString(iSceneNo) } );
		if( lRet < 0 )
			iRet = -1;
		sdb.close();
		databaseHelper.close();
		return iRet;
	}
	
	static int ClearSceneDatabase(Context cont)
	{	//コンテンツデータの削除
		int iRet = -1;
		Database_SceneInfo databaseHelper = new Database_SceneInfo(cont);
		SQLiteDatabase sdb = databaseHelper.getWritableDatabase();
		try {
			sdb.execSQL("DELETE FROM scene_table;");	//コンテンツデータの削除
			iRet = 0;
		} catch (SQLException e) { }
		sdb.close();
		databaseHelper.close();
		return iRet;
	}
}
