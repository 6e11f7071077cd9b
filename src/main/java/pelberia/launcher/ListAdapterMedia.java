/*
 * Holds a list of MediaRecord entries for a list view, filled either from the device's video media
 * store or by walking a folder tree. getMediaList and refreshMediaList both clear the list first.
 * When their source yields nothing, each adds a placeholder record whose path and type are null,
 * so code that opens an item has to allow for that. Subclasses supply the folder walk by
 * overriding scanMediaFile(File), and the two-argument version does the recursive search by type.
 * Rows show only the record's name.
 */
package pelberia.launcher;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public class ListAdapterMedia extends BaseAdapter
{
    protected ArrayList<MediaRecord> mediaFiles = new ArrayList<>();
    Context mContext;


    public ListAdapterMedia(Context ctx)
    {
        mContext = ctx;
    }


    public void getMediaList()
    {
        ContentResolver contentResolver = mContext.getContentResolver();
        String[] proj = new String[]
                {
                        MediaStore.Video.Media.TITLE,
                        MediaStore.Video.Media.DATA,
                        MediaStore.Video.Media.DURATION
                };

        // Asks for the title, file path and duration of videos on external storage, sorted by
        // title.
        Cursor cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, null, null, MediaStore.Video.Media.TITLE);
        cursor.moveToFirst();

        // Rows are walked by count, not by the return value of moveToNext; the counter and the
        // cursor advance together at the end of the loop.
        int fileNum   = cursor.getCount();
        int counter   = 0;
        int len;

        String title;
        String path;
        String type;

        mediaFiles.clear();

        // The placeholder is added only when the query returns no rows at all.
        if(fileNum == 0) {mediaFiles.add(new MediaRecord("No Videos found", null, null));}

        while (counter < fileNum)
        {
            // Duration is in milliseconds, so a 999 ms clip fails the check below and a 1000 ms
            // clip passes.
            len    = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
            title  = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
            path   = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
            type   = "Video";

            // Skip clips shorter than one second
            if (len >= 1000) {mediaFiles.add(new MediaRecord(title, path, type));}

            counter++;
            cursor.moveToNext();
        }

        cursor.close();
    }


    public void refreshMediaList(String mediatype, File mfile)
    {
        mediaFiles.clear();

        // A missing folder skips the scan and falls through to the placeholder; for example,
        // mediatype "Music" gives "No Music Found!".
        if(mfile.exists()) scanMediaFile(mfile);

        if(mediaFiles.size() == 0) mediaFiles.add(new MediaRecord("No " + mediatype + " Found!", null, null));
    }


    /**
     * Empty hook: unless a subclass overrides it, refreshMediaList ends with only the placeholder.
     */
    protected void scanMediaFile(File f)
    {
    }


    /**
     * Adds the files of mediatype found in f and its subfolders, for the subclasses' scanMediaFile;
     * a folder that can't be listed is passed over.
     */
    protected void scanMediaFile(File f, String mediatype)
    {
        File[] files = f.listFiles();
        if (files == null) return;

        for (File file : files)
        {
            // The record is built before the code knows whether the entry is a folder. Folders are
            // recursed into and never added; files are kept only when isSpecificType accepts their
            // name for mediatype.
            MediaRecord mediaItem = new MediaRecord(file.getName(), file.getPath(), mediatype);
            if (file.isDirectory()) scanMediaFile(file, mediatype);
            else if (mediaItem.isSpecificType(mediaItem.mediaName, mediatype)) mediaFiles.add(mediaItem);
        }
    }


    @Override
    public View getView(int index, View view, ViewGroup viewGroup)
    {
        if (view == null)
        {
            LayoutInflater mInflater = LayoutInflater.from(viewGroup.getContext());
            // Inflating against the parent without attaching to it lets the row layout's own size
            // attributes apply.
            view = mInflater.inflate(R.layout.media_list_item, viewGroup, false);
        }

        MediaRecord mediaItem = mediaFiles.get(index);

        ImageView mediaImage;
        TextView  mediaTextView;

        mediaImage    = (ImageView)view.findViewById(R.id.media_item_image);
        mediaTextView = (TextView) view.findViewById(R.id.media_item_text);

        mediaTextView.setText(mediaItem.mediaName);

        return view;
    }


    @Override
    public int getCount()
    {
        return mediaFiles.size();
    }


    @Override
    public MediaRecord getItem(int index)
    {
        return mediaFiles.get(index);
    }


    @Override
    public long getItemId(int index)
    {
        // Item ids are just positions, so they change whenever the list is rebuilt.
        return index;
    }
}
