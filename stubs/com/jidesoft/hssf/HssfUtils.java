// Stand-in for JIDE's commercial com.jidesoft.hssf.HssfUtils (not served by any registry): only the members this program calls.
package com.jidesoft.hssf;

/**
 * Which Excel formats can be written with the Apache POI present at run time.
 */
public class HssfUtils {
	private HssfUtils() {
	}

	/**
	 * True when POI's XSSF (Excel 2007 .xlsx) classes can be loaded.
	 */
	public static boolean isXssfInstalled() {
		try {
			Class.forName("org.apache.poi.xssf.usermodel.XSSFWorkbook", false, HssfUtils.class.getClassLoader());
			return true;
		} catch (ClassNotFoundException | LinkageError ex) {
			return false;
		}
	}
}
