/*
 * Orders ApplicationInfo objects newest first by the last-modified time of each package's
 * installed APK file, looked up again through LaunchApp's package manager. compare casts both
 * arguments and delegates, so the comparator accepts only ApplicationInfo elements.
 */
package com.torvoto;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.Comparator;
import java.util.Date;

/************       Code to sort application list.		***************/
class ApplicationInfoDateComparator implements Comparator<Object> {

	/** Call constructor of parent class. */
	ApplicationInfoDateComparator( LaunchApp launchApp ) {
		this.launchApp    = launchApp;
	}

	/************       Sort application list by last-modified date of the apk, newest first.		***************/
	@SuppressLint("SimpleDateFormat")
	public int compareInstallDates( ApplicationInfo app1, ApplicationInfo app2 ) 
	{
		Date date1 = null;
		Date date2 = null;
		int result = 0;
		try {

			ApplicationInfo info1 = null, info2 = null;
			try {
				info1 = launchApp.packageManager.getApplicationInfo(
						app1.packageName, 0);
				info2 = launchApp.packageManager.getApplicationInfo(
						app2.packageName, 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// If either package lookup failed, the null info throws here; the outer catch leaves
			// both dates null, so the method returns 0 and the pair compares as equal.
			String sURl = info1.sourceDir;
			File filepath = new File(sURl);

			String sURl_2 = info2.sourceDir;
			File filepath_2 = new File(sURl_2);

			date1 =new Date(filepath.lastModified());
			date2 =new Date(filepath_2.lastModified());

		} catch (Exception es) {
			es.printStackTrace();
		}

		if (date1 != null && date2 != null) {
			System.out.println(date1.compareTo(date2) * -1);
		}
		try {
			// Negating reverses the order: with app1's APK older than app2's, compareTo gives -1,
			// times -1 is 1, so app1 sorts after app2.
			result =date1.compareTo(date2) * -1;
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch ( Exception e1){
			e1.printStackTrace();
		}
		
		return result;
	}

	/************       Sort application list.		***************/
	@Override
	public int compare( Object lhs, Object rhs) {
		return compareInstallDates( (ApplicationInfo)lhs, (ApplicationInfo)rhs );
	}

	/** The LaunchApp class. */
	final LaunchApp launchApp;


}
