/*
 * Stores download state in two tables of download.db. Queued jobs are read and written as
 * DownloadJob with progress and status. Finished downloads are Track rows stamped with the time
 * they were recorded. Each method opens the database through the helper into the shared mDB field,
 * runs its statements and closes it. finalUpdateAllInQueuedTable writes a whole job list back as
 * update-or-insert. getQueued and getCompleted rebuild objects from the rows and return null when
 * their table is empty.
 */
package com.belnomex.bevatingting.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belnomex.bevatingting.downloadmanager.DownloadJob;
import com.belnomex.bevatingting.media.Track;

import java.util.ArrayList;

public class DownloadDatabaseManager {
    private DownloadDatabaseHelper mHelper;
    private SQLiteDatabase mDB;


    public DownloadDatabaseManager(Context context) {
        // With version 2, an existing version 1 file goes through
        // DownloadDatabaseHelper.onUpgrade, which empties the completed table.
        this.mHelper = new DownloadDatabaseHelper(context, DatabaseConst.DOWNLOADDB_NAME, null, 2);
    }

    public void insertOneInCompletedTable(Track track) {
        mDB = mHelper.getWritableDatabase();

        // The eight arguments must follow the column order id, name, duration, mp3url, picurl,
        // singer, insertTime, size. insertTime is the current time in milliseconds, which
        // getCompleted sorts on. If the track id is already stored, execSQL throws
        // SQLiteConstraintException on the primary key.
        mDB.execSQL(
                "INSERT INTO " + DatabaseConst.DOWNLOADDB_COMPLETED_TABLE + " VALUES(?, ?, ?, ?, ?, ? ,?,?)",
                new Object[]{
                        track.getId(),
                        track.getName(),
                        track.getDuration(),
                        track.getMp3Url(),
                        track.getPicUrl(),
                        track.getSinger(),
                        System.currentTimeMillis(),
                        track.getSize()});
        mDB.close();
    }

    public void insertOneInQueuedTable(DownloadJob downloadJob) {

        ContentValues contentValues = new ContentValues();
        contentValues.put("id", downloadJob.getTrack().getId());
        contentValues.put("name", downloadJob.getTrack().getName());
        contentValues.put("duration",downloadJob.getTrack().getDuration());
        contentValues.put("mp3url", downloadJob.getTrack().getMp3Url());
        contentValues.put("picurl", downloadJob.getTrack().getPicUrl());
        contentValues.put("singer", downloadJob.getTrack().getSinger());
        contentValues.put("size", downloadJob.getTrack().getSize());
        contentValues.put("progress", downloadJob.getProgress());
        contentValues.put("status",downloadJob.getStatus());

        mDB = mHelper.getWritableDatabase();
        // Unlike execSQL, insert returns -1 instead of throwing when the id already exists, so a
        // duplicate job is not stored and no error reaches the caller.
        mDB.insert(DatabaseConst.DOWNLOADDB_QUEUED_TABLE, null, contentValues);
        mDB.close();
    }


    //id删除
    public void deleteOneInCompletedTable(Track track) {

        mDB = mHelper.getWritableDatabase();
        // Matches on track id alone. Deleting an id that is not stored changes nothing.
        mDB.delete(DatabaseConst.DOWNLOADDB_COMPLETED_TABLE, "id=?", new String[]{String.valueOf(track.getId())});
        mDB.close();
    }

    public void deleteOneInQueuedTable(Track track) {

        mDB = mHelper.getWritableDatabase();
        mDB.delete(DatabaseConst.DOWNLOADDB_QUEUED_TABLE, "id=?", new String[]{String.valueOf(track.getId())});
        mDB.close();
    }


    public void deleteAllInCompletedTable() {

        mDB = mHelper.getWritableDatabase();
        mDB.delete(DatabaseConst.DOWNLOADDB_COMPLETED_TABLE, null, null);
        mDB.close();
    }

    public void deleteAllInQueuedTable() {

        mDB = mHelper.getWritableDatabase();
        mDB.delete(DatabaseConst.DOWNLOADDB_QUEUED_TABLE, null, null);
        mDB.close();
    }


    public boolean checkExistedinQueuedTable(int id) {

        boolean isExisted;

        mDB = mHelper.getWritableDatabase();
        Cursor cursor = mDB.rawQuery("select * from " + DatabaseConst.DOWNLOADDB_QUEUED_TABLE + " where id= ?", new String[]{String.valueOf(id)});
        // moveToFirst reports whether the query found any row.
        isExisted = cursor.moveToFirst();
        cursor.close();
        mDB.close();

        return isExisted;
    }

    /**
     * Rewrites only progress and status; the track columns keep their first stored values. A job
     * whose id is not in the table is ignored here, not inserted.
     */
    private void updateOneInQueuedTable(DownloadJob downloadJob) {

        ContentValues contentValues = new ContentValues();
        int id = downloadJob.getTrack().getId();

        if (checkExistedinQueuedTable(id)) {
            contentValues.put("progress", downloadJob.getProgress());
            contentValues.put("status", downloadJob.getStatus());
            mDB = mHelper.getWritableDatabase();
            mDB.update(DatabaseConst.DOWNLOADDB_QUEUED_TABLE, contentValues, "id = ?", new String[]{String.valueOf(id)});
            mDB.close();
        }
    }

    /**
     * Updates each job whose id is stored and inserts the rest. Stored jobs missing from the list
     * are kept, not deleted. Each job opens and closes the database several times, because the
     * checks and the write each open their own connection.
     */
    public void finalUpdateAllInQueuedTable(ArrayList<DownloadJob> mDownloadJobs) {

        for (DownloadJob downloadJob : mDownloadJobs) {
            if (checkExistedinQueuedTable(downloadJob.getTrack().getId())) {
                updateOneInQueuedTable(downloadJob);
            } else {
                insertOneInQueuedTable(downloadJob);
            }
        }
    }


    public ArrayList<Track> getCompleted() {

        ArrayList<Track> mTracks = null;
        Track track;
        int trackId;


        ArrayList<Track> tracks = new ArrayList<Track>();

        mDB = mHelper.getWritableDatabase();

        // insertTime descending puts the newest download first. Rows stamped 1000 and 2000 come
        // back as 2000, then 1000.
        Cursor cursor = mDB.query(DatabaseConst.DOWNLOADDB_COMPLETED_TABLE, null, null, null, null, null, "insertTime desc");


        // An empty table returns null, not an empty list.
        if (cursor.moveToFirst()) {

            do {
                track = new Track();
                trackId = cursor.getInt(cursor.getColumnIndex("id"));
                track.setId(trackId);
                track.setName(cursor.getString(cursor.getColumnIndex("name")));
                track.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
                track.setMp3Url(cursor.getString(cursor.getColumnIndex("mp3url")));
                track.setPicUrl(cursor.getString(cursor.getColumnIndex("picurl")));
                track.setSinger(cursor.getString(cursor.getColumnIndex("singer")));
                track.setSize(cursor.getInt(cursor.getColumnIndex("size")));

                tracks.add(track);

            } while (cursor.moveToNext());

            mTracks = tracks;
            cursor.close();
            mDB.close();
        } else {
            mDB.close();
            cursor.close();
        }

        return mTracks;
    }

    public ArrayList<DownloadJob> getQueued() {

        ArrayList<DownloadJob> mDownloadJobs = null;
        DownloadJob downloadJob;

        ArrayList<DownloadJob> jobs = new ArrayList<DownloadJob>();

        mDB = mHelper.getWritableDatabase();

        // No orderBy is given, so jobs come back in SQLite's scan order. The result is null when
        // no row exists.
        Cursor cursor = mDB.query(DatabaseConst.DOWNLOADDB_QUEUED_TABLE, null, null, null, null, null, null);
        if (cursor.moveToFirst()) {

            do {
                downloadJob = new DownloadJob();
                Track track = new Track();
                track.setId(cursor.getInt(cursor.getColumnIndex("id")));
                track.setName(cursor.getString(cursor.getColumnIndex("name")));
                track.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
                track.setMp3Url(cursor.getString(cursor.getColumnIndex("mp3url")));
                track.setPicUrl(cursor.getString(cursor.getColumnIndex("picurl")));
                track.setSinger(cursor.getString(cursor.getColumnIndex("singer")));
                track.setSize(cursor.getInt(cursor.getColumnIndex("size")));
                downloadJob.setTrack(track);

                // Progress and status are the last values written by insertOneInQueuedTable or
                // finalUpdateAllInQueuedTable.
                downloadJob.setProgress(cursor.getInt(cursor.getColumnIndex("progress")));
                downloadJob.setStatus(cursor.getInt(cursor.getColumnIndex("status")));


                jobs.add(downloadJob);

            } while (cursor.moveToNext());

            mDownloadJobs = jobs;
            cursor.close();
            mDB.close();
        } else {

            cursor.close();
            mDB.close();
        }

        return mDownloadJobs;
    }


    public void close() {
        // Closes only the handle from the most recent operation, if one was opened.
        if (mDB != null) {
            mDB.close();
        }
    }

}
