/*
 * Music variant of the media list adapter. Its single-file scan passes each file to the inherited
 * two-argument scan with the kind "Music"; the constructor only forwards the context.
 */
package pelberia.launcher;

import android.content.Context;

import java.io.File;

/**
 * Lists the music files found in a folder and its subfolders.
 */
public class ListAdapterMusic extends ListAdapterMedia
{
    public ListAdapterMusic(Context ctx)
    {
        super(ctx);
    }


    @Override
    protected void scanMediaFile(File f)
    {
        scanMediaFile(f, "Music");
    }
}
