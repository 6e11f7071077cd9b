/*
 * Holds one media file's display name, path and category label, and sorts file names into Music,
 * Video or Picture by their ending. The type checks call endsWith on the raw name, so matching is
 * case-sensitive and needs no dot: "song.MP3" is not Music, but a name ending in "xmp3" is.
 */
package pelberia.launcher;

public class MediaRecord {
    public String  mediaName;
    public String  mediaPath;
    /**
     * The "unknown" default is always overwritten by the constructor, which stores whatever type
     * it is given, null included.
     */
    public String  mediaType = "unknown";

    MediaRecord(String name, String path, String type) {
        this.mediaName = name;
        this.mediaPath = path;
        this.mediaType = type;
    }

    /**
     * Checks Music, then Video, then Picture, and the first match wins; with no match mediaType
     * keeps its previous value.
     */
    public void setMediaType(String s) {
        if (this.isMusicType(s))
            mediaType = "Music";
        else if (this.isVideoType(s))
            mediaType = "Video";
        else if (this.isPictureType(s))
            mediaType = "Picture";
    }

    /**
     * Any strType other than the exact, case-sensitive labels "Music", "Video" or "Picture" gives
     * false.
     */
    public boolean isSpecificType(String s, String strType) {
        if (strType.equals("Music"))
            return this.isMusicType(s);
        else if (strType.equals("Video"))
            return this.isVideoType(s);
        else if (strType.equals("Picture"))
            return this.isPictureType(s);
        else
            return false;

    }

    public boolean isMusicType(String fileName) {
        return fileName.endsWith("mp3") || fileName.endsWith("wav") || fileName.endsWith("wma");
    }

    public boolean isVideoType(String fileName) {
        return fileName.endsWith("mp4") || fileName.endsWith("f4v") || fileName.endsWith("mov") || fileName.endsWith("mkv") || fileName.endsWith("wmv") || fileName.endsWith("avi") || fileName.endsWith("asf") || fileName.endsWith("3gp");
    }

    public boolean isPictureType(String fileName) {
        return fileName.endsWith("jpg") || fileName.endsWith("jpeg") || fileName.endsWith("png") || fileName.endsWith("bmp") || fileName.endsWith("gif");
    }

    /**
     * Returns the text after the last dot: "a.b.mp3" gives "mp3", "name." gives "", and a name
     * with no dot gives null.
     */
    public static String getFileType(String fileName) {
        int dotIndex = fileName.lastIndexOf(".");
        if (dotIndex < 0)
            return null;
        return fileName.substring(dotIndex + 1);
    }
}
