/*
 * Accepts only files named autoload_license.json, ignoring case, in whatever directory is listed.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

final class LicenseFileFilter implements FilenameFilter {
	@Override
	public final boolean accept(File anObjFile, String fName){
		return fName.toLowerCase().equalsIgnoreCase("autoload_license.json");
	}
}
