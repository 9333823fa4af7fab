/*
 * Stores translation projects in one SQLite table, one column per Project field. addProject,
 * updateProject and deleteProject each open a writable database, run one statement and close it.
 * getProject and getAllProjects turn rows into Project objects through cursorToProject, which
 * reads columns by index, so the column order in onCreate, COLUMNS and the table must agree.
 * Raising the schema version drops the table and builds it empty again.
 */
package com.valriza.stringsxmltranslator.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valriza.stringsxmltranslator.models.Project;

import java.util.ArrayList;
import java.util.List;

public class ProjectsDB extends SQLiteOpenHelper
{
    /**
     * Raising this makes the next open call onUpgrade, which deletes every stored project.
     */
    private static final int DATABASE_VERSION = 2;
	private static final String DB_NAME = "projects.db";
	private static final String TABLE = "projects";
	private static final String ID = "id";
	private static final String PROJECT_NAME = "projectName";
	private static final String TRANSLATION = "translation";
	private static final String TRANSLATION_CODE = "translationCode";
	private static final String ORIGINAL_STRING = "originalString";
	private static final String TRANSLATED_STRING = "translatedString";
	private static final String LAST_EDITED_LINE = "lastEditedLine";

	// Order must match the indexes read in cursorToProject
	private static final String[] COLUMNS = {ID, PROJECT_NAME, TRANSLATION, TRANSLATION_CODE, ORIGINAL_STRING, TRANSLATED_STRING, LAST_EDITED_LINE};

	public ProjectsDB(Context context)
	{
        super(context, DB_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
	{
		db.execSQL("CREATE TABLE " + TABLE + " ("
			+ ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ PROJECT_NAME + " TEXT, "
			+ TRANSLATION + " TEXT, "
			+ TRANSLATION_CODE + " TEXT, "
			+ ORIGINAL_STRING + " TEXT, "
			+ TRANSLATED_STRING + " TEXT, "
			+ LAST_EDITED_LINE + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// No data is migrated: the old table and its rows are discarded before the new one is
		// created.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE);
		onCreate(db);
    }

	public void addProject(Project project)
	{
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(PROJECT_NAME, project.getProjectName());
		values.put(TRANSLATION, project.getTranslation());
		values.put(TRANSLATION_CODE, project.getTranslationCode());
		values.put(ORIGINAL_STRING, project.getOriginalString());
		values.put(TRANSLATED_STRING, project.getTranslatedString());
		values.put(LAST_EDITED_LINE, project.getLastEditedLine());
		// The id column is left out, so SQLite assigns the next AUTOINCREMENT value; the Project
		// object passed in does not receive it.
		db.insert(TABLE, null, values);
		db.close();
	}

	public Project getProject(int id)
	{
		SQLiteDatabase db = getReadableDatabase();
		// The id is bound as an argument, and the result columns come back in COLUMNS order, which
		// cursorToProject expects.
		Cursor cursor = db.query(TABLE, COLUMNS, " id = ?", new String[]{String.valueOf(id)}, null, null, null, null);
		// Returning null here and below means callers must handle a missing project.
		if (cursor == null)
		{
			return null;
		}
		// No row has this id, for example after the project was deleted.
		if (!cursor.moveToFirst())
		{
			cursor.close();
			return null;
		}
		Project project = cursorToProject(cursor);
		cursor.close();
        return project;
    }

    private Project cursorToProject(Cursor cursor)
	{
		Project project = new Project();
		// Both integer columns are read as text and parsed; a row with a null lastEditedLine would
		// pass null to parseInt, which throws NumberFormatException.
		project.setId(Integer.parseInt(cursor.getString(0)));
		project.setProjectName(cursor.getString(1));
		project.setTranslation(cursor.getString(2));
		project.setTranslationCode(cursor.getString(3));
		project.setOriginalString(cursor.getString(4));
		project.setTranslatedString(cursor.getString(5));
		project.setLastEditedLine(Integer.parseInt(cursor.getString(6)));
		return project;
    }

    public List<Project> getAllProjects()
	{
        List<Project> list = new ArrayList<>();
		// SELECT * returns columns in table order, which matches the indexes in cursorToProject
		// only because onCreate declares them in the same order as COLUMNS.
		String query = "SELECT * FROM " + TABLE;
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery(query, null);
		// An empty table skips the loop and yields an empty list, not null.
		if (cursor.moveToFirst())
		{
			do
			{
				list.add(cursorToProject(cursor));
			}
			while (cursor.moveToNext());
		}
		cursor.close();
		return list;
    }

	public int updateProject(Project project)
	{
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(PROJECT_NAME, project.getProjectName());
		values.put(TRANSLATION, project.getTranslation());
		values.put(TRANSLATION_CODE, project.getTranslationCode());
		values.put(ORIGINAL_STRING, project.getOriginalString());
		values.put(TRANSLATED_STRING, project.getTranslatedString());
		values.put(LAST_EDITED_LINE, project.getLastEditedLine());
		// Every column except id is overwritten; the result is the number of changed rows, 0 when
		// no row has this id.
		int rows = db.update(TABLE, values, ID + " = ?", new String[]{String.valueOf(project.getId())});
		db.close();
		return rows;
    }

	public int deleteProject(Project project)
	{
        SQLiteDatabase db = getWritableDatabase();
		// Because id is the primary key, this returns 1 when the row existed and 0 otherwise.
		int rows = db.delete(TABLE, ID + " = ?", new String[]{String.valueOf(project.getId())});
		db.close();
		return rows;
    }

}
