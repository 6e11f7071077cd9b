/*
 * Robolectric tests for the media lists. Three tests build the same tree of empty files in a
 * temporary folder set as external storage, open a list through a home button and its Internal
 * tab, and use checkList to check the names, a refresh and the viewer intent. Further tests cover
 * the empty-storage row and ListAdapterMedia's MediaStore query, which the Videos provider
 * answers.
 */
package pelberia.launcher;

import android.app.Activity;
import android.app.TabActivity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediaListTest
{
    /**
     * A fresh folder for each test, deleted afterwards, so files made by one test never reach
     * another.
     */
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    @Test
    public void videoListShowsVideosAndPlaysOne() throws Exception
    {
        // Arguments: the home button, the file added before Refresh, the MIME type the viewer
        // intent must carry, then the names the first scan must list; here mp4 and mkv count as
        // video, one in a subfolder, and every other file must be left out.
        checkList(R.id.imagebtn_video, "late.avi", "video/*", "clip.mp4", "deeper.mkv");
    }

    @Test
    public void musicListShowsMusicAndPlaysOne() throws Exception
    {
        // Same tree; only song.mp3 and sub/tune.wav count as music, and late.wma is added for the
        // refresh.
        checkList(R.id.imagebtn_music, "late.wma", "audio/*", "song.mp3", "tune.wav");
    }

    @Test
    public void pictureListShowsPicturesAndShowsOne() throws Exception
    {
        // Same tree; only photo.jpg and sub/pic.png count as pictures, and late.gif is added for
        // the refresh.
        checkList(R.id.imagebtn_picture, "late.gif", "image/*", "photo.jpg", "pic.png");
    }

    @Test
    public void emptyStorageShowsTheNotFoundRowWhichDoesNothing() throws Exception
    {
        // The temporary folder stays empty here, so the scan finds nothing.
        ShadowEnvironment.setExternalStorageDirectory(storage.getRoot().toPath());
        Activity list = openInternalList(R.id.imagebtn_music);

        // The placeholder is a real adapter row, named "No Music Found!".
        assertEquals(Arrays.asList("No Music Found!"), names(list));
        ListView view = (ListView) list.findViewById(R.id.media_list);
        // Tapping the placeholder must start no viewer.
        view.performItemClick(null, 0, 0);
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    /** A MediaStore in the device's place: it keeps the query's sort order and answers with rows. */
    public static class Videos extends ContentProvider
    {
        /**
         * Static, so the test can set the rows and read the sort order without a reference to the
         * provider instance Robolectric creates.
         */
        static MatrixCursor rows;
        static String sortOrder;

        @Override public boolean onCreate() { return true; }
        /**
         * Ignores uri, projection and selection, so every query gets the same rows; only the sort
         * argument is recorded.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort)
        {
            sortOrder = sort;
            return rows;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void mediaStoreVideosOfASecondOrMoreAreListedByTitle()
    {
        // Registers Videos under the MediaStore authority, so ListAdapterMedia's query reaches it.
        Robolectric.setupContentProvider(Videos.class, MediaStore.AUTHORITY);
        String[] columns = {MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION};
        Videos.rows = new MatrixCursor(columns);
        // DURATION is in milliseconds: Alps lasts exactly 1000, Blink 999 and Coast 60000, so the
        // test expects a one-second minimum that keeps 1000 and drops 999.
        Videos.rows.addRow(new Object[] {"Alps", "/v/alps.mp4", 1000});
        Videos.rows.addRow(new Object[] {"Blink", "/v/blink.mp4", 999});
        Videos.rows.addRow(new Object[] {"Coast", "/v/coast.mp4", 60000});
        // Built straight on the application context, with no activity.
        ListAdapterMedia adapter = new ListAdapterMedia(RuntimeEnvironment.getApplication());

        adapter.getMediaList();
        // The query must ask for title order; the provider returns rows as given, so the order
        // checked below is the rows' own.
        assertEquals(MediaStore.Video.Media.TITLE, Videos.sortOrder);
        // Three rows less Blink, the one under a second.
        assertEquals(2, adapter.getCount());
        assertEquals("Alps", adapter.getItem(0).mediaName);
        assertEquals("/v/coast.mp4", adapter.getItem(1).mediaPath);

        // An empty cursor replaces the rows, and the same adapter queries again.
        Videos.rows = new MatrixCursor(columns);
        adapter.getMediaList();
        // The earlier rows are gone rather than kept, and a single row says nothing was found; its
        // wording differs from the folder scan's placeholder.
        assertEquals(1, adapter.getCount());
        assertEquals("No Videos found", adapter.getItem(0).mediaName);
    }

    /**
     * Lists a folder tree of every kind through the home button's Internal tab, checks that the
     * list holds the expected files only, that Refresh finds a file added later, and that a tap
     * sends the file to its viewer.
     */
    private void checkList(int button, String later, String mime, String... expected) throws Exception
    {
        // Seven empty files: one of each kind at the top and in sub, plus a text file that no list
        // may show; expected lists depend only on the names.
        for (String name : new String[] {"clip.mp4", "song.mp3", "photo.jpg", "notes.txt", "sub/deeper.mkv",
                "sub/tune.wav", "sub/pic.png"})
        {
            File file = new File(storage.getRoot(), name);
            // Creates sub before the files in it; for top-level names the parent is the root,
            // which already exists.
            file.getParentFile().mkdirs();
            file.createNewFile();
        }
        // Storage is pointed at the temporary root before the list opens, since the list is
        // already filled right after setup.
        ShadowEnvironment.setExternalStorageDirectory(storage.getRoot().toPath());
        Activity list = openInternalList(button);
        // Compared as sets, so the order of the scan is not checked.
        assertEquals(new TreeSet<>(Arrays.asList(expected)), new TreeSet<>(names(list)));

        // Added after the first scan, so only a rescan can list it.
        storage.newFile(later);
        // Refresh shows a dialog while it rescans; the loop waits up to 500 rounds of 10 ms, about
        // five seconds, for it to close, running queued main-thread work each round so the result
        // can be posted.
        list.findViewById(R.id.button_refresh).performClick();
        for (int i = 0; i < 500 && ShadowDialog.getLatestDialog().isShowing(); i++)
        {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After refresh the list must hold the first names plus the new file.
        Set<String> refreshed = new TreeSet<>(Arrays.asList(expected));
        refreshed.add(later);
        assertEquals(refreshed, new TreeSet<>(names(list)));

        ListView view = (ListView) list.findViewById(R.id.media_list);
        // The row is found by name, since the test does not fix its position after refresh.
        int position = names(list).indexOf(later);
        view.performItemClick(null, position, position);
        Intent viewer = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        // The intent must carry a file URI for the tapped file and the kind's wildcard MIME type.
        assertEquals(Uri.fromFile(new File(storage.getRoot(), later)), viewer.getData());
        assertEquals(mime, viewer.getType());
    }

    /**
     * Clicks a home button, starts the tab activity it asked for, then starts the Internal tab's
     * content; each is a separate activity built by start.
     */
    private Activity openInternalList(int button) throws Exception
    {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(button).performClick();
        // The started intent must name a TabActivity, or the cast fails.
        TabActivity tabs = (TabActivity) start(shadowOf(home).getNextStartedActivity());
        // The tab's content is given as an intent, which start builds into the list activity.
        return start(shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag("Internal")).getContentAsIntent());
    }

    private static Activity start(Intent intent) throws Exception
    {
        // The class is found by the name in the intent, and the intent itself is passed so the
        // built activity sees its extras.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    private static List<String> names(Activity list)
    {
        ListView view = (ListView) list.findViewById(R.id.media_list);
        List<String> names = new ArrayList<>();
        // Every row is read as a MediaRecord and its mediaName kept, placeholder rows included.
        for (int i = 0; i < view.getAdapter().getCount(); i++) names.add(((MediaRecord) view.getAdapter().getItem(i)).mediaName);
        return names;
    }
}
