/*
 * Video variant of the media list adapter. Its single-file scan passes each file to the inherited
 * two-argument scan with the kind "Video"; the constructor only forwards the context.
 */
package pelberia.launcher;

import android.content.Context;

import java.io.File;

/**
 * Lists the video files found in a folder and its subfolders.
 */
public class ListAdapterVideo extends ListAdapterMedia
{
    public ListAdapterVideo(Context ctx)
    {
        super(ctx);
    }


    @Override
    protected void scanMediaFile(File f)
    {
        scanMediaFile(f, "Video");
    }
}
