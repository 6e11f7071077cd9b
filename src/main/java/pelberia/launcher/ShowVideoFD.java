/*
 * Video list that scans the fixed "/mnt/usb" path instead of its parent's directory.
 */
package pelberia.launcher;

import java.io.File;

public class ShowVideoFD extends ShowVideoList {
	@Override
	protected File getFileDirectory() {
		return new File("/mnt/usb");
	}
}
