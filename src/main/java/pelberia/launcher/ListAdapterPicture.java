/*
 * Picture variant of the media list adapter. Its single-file scan passes each file to the
 * inherited two-argument scan with the kind "Picture"; the constructor only forwards the context.
 */
package pelberia.launcher;

import android.content.Context;

import java.io.File;

/**
 * Lists the picture files found in a folder and its subfolders.
 */
public class ListAdapterPicture extends ListAdapterMedia
{
    public ListAdapterPicture(Context ctx)
    {
        super(ctx);
    }


    @Override
    protected void scanMediaFile(File f)
    {
        scanMediaFile(f, "Picture");
    }
}
