/*
 * Picture list that scans the fixed "/mnt/usb" path instead of external storage.
 */
package pelberia.launcher;

import java.io.File;

public class ShowPictureFD extends ShowPictureList {
	@Override
	protected File getFileDirectory() {
		return new File("/mnt/usb");
	}
}
