/*
 * Opens or creates sceneinfo.db, which holds one table, scene_table, linking a unique integer
 * scene_id to a scene_name text. SQLiteOpenHelper calls onCreate only when the database file does
 * not exist yet, so the table is created once. onUpgrade makes no changes.
 */
package jp.gr.java_conf.matchama.SceneSwitchPro;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Database_SceneInfo extends SQLiteOpenHelper {

    //---------------------------------------------------------------------------------------------------
    //  データベース固有値
    //  シーン情報：Table=scene_table,   _id:integer primary key autoincrement not null unique, scene_id:num_seq, scene_name:char
    //---------------------------------------------------------------------------------------------------
    static final String DBNAME = "sceneinfo.db";
    static final String TABLENAME = "scene_table";
    static final String COL_ROWID = "_id";
    static final String COL_SCENEID = "scene_id";
    static final String COL_SCENENAME = "scene_name";
    static final int DBVERSION = 1;

    /**
     * scene_id is declared unique and not null, so inserting a second row with an existing
     * scene_id fails with a constraint error.
     */
    private static final String CREATE_TABLE_SQL = "create table " + TABLENAME + "(" + COL_ROWID + " integer primary key autoincrement not null unique,"
            + COL_SCENEID + " integer not null unique," + COL_SCENENAME + " text not null)";

    public Database_SceneInfo(Context context) {
        super(context, DBNAME, null, DBVERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
