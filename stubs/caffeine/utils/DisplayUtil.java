/*
 * Stand-in for caffeine.utils.DisplayUtil, an outside library that no registry serves. It holds
 * only the member that the app calls: isTablet, read from the screen's size class.
 */
package caffeine.utils;

import android.content.Context;
import android.content.res.Configuration;

public class DisplayUtil {

	public static boolean isTablet(Context context) {
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
