/*
 * Holds helpers that write the user's favorites, e-mail addresses and the sound, shake and bounce
 * flags from GlobalPreferences to a "reltips.properties" text file at the root of external
 * storage. The file has one "Key = value" line per setting. createFavorites makes the directory
 * and a file with empty values, and writeMyFavorites rewrites that file only if it already exists,
 * so creation has to come first. Both do nothing when external storage is not mounted, and both
 * ignore I/O errors. The file also includes a corner-radius helper for GradientDrawable.
 */
package com.lanvilor.reltips;

import android.graphics.drawable.GradientDrawable;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

public class LanviLorUtils {
	
	/**
	 * Joins the set's integers with commas in iterator order; for example, a set yielding 3 then 7
	 * gives "3,7". A null or empty set gives "".
	 */
	private static String getMyFavorites(Set<Integer> favs) {
		String temp = "";

		if (favs != null && favs.size() >= 1) {
			Iterator<Integer> iter = favs.iterator();
			while (iter.hasNext()) {
				if (temp.length() >= 1) {
					temp = temp + "," + (iter.next());
				} else {
					temp = temp + iter.next();
				}
			}
		}
		return temp;
	}

	/**
	 * Returns "" for a null or empty list; otherwise it joins the addresses as they come from the
	 * list's iterator.
	 */
	private static String getMyEmails(ArrayList<String> emailAddresses){
		String temp = "";
		
		if (emailAddresses != null && emailAddresses.size() >= 1) {
			Iterator<String> iter = emailAddresses.iterator();
			while (iter.hasNext()) {
				if (temp.length() >= 2) {
					temp = temp + "," + (iter.next());
				} else {
					temp = temp + iter.next();
				}
			}
		}
		return temp;
	}
	
	/**
	 * The storage counts as present only when its state equals MEDIA_MOUNTED; read-only and
	 * unmounted states return false.
	 */
	public static boolean isSdPresent() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	private static void writeString(String str, OutputStream fOut)
			throws IOException {
		// getBytes() encodes with the platform default charset.
		fOut.write(str.getBytes());
	}	

	private static void writeMyFavorites(String where,
			ArrayList<String> emails, Set<Integer> favs) {
		if (isSdPresent()) {
			try {
				String str = "";
				String sdPath = Environment.getExternalStorageDirectory()
						.toString();
				if (!isSdPresent()) {
					sdPath = "/Android/data/com.lanvilor.reltips/files/";
				}
				File propertiesFile = new File(sdPath, "reltips.properties");
				// If the file has not been created yet, nothing is written.
				if (propertiesFile.exists()) {
					// FileOutputStream without append truncates the file, so each call replaces
					// all five lines.
					OutputStream fout = new FileOutputStream(propertiesFile);
					str = "MyFavorites = " + getMyFavorites(favs) + "\n";
					writeString(str, fout);
					
					str = "MyEmails = " + getMyEmails(emails) + "\n";
					writeString(str, fout);
					
					str = "SoundFlag = " + GlobalPreferences.soundFlag + "\n";
					writeString(str, fout);
					
					str = "ShakeFlag = " + GlobalPreferences.shakeFlag + "\n";
					writeString(str, fout);
					
					str = "BounceFlag = " + GlobalPreferences.bounceFlag + "\n";
					writeString(str, fout);
					
					fout.flush();
					fout.close();
				}
			} catch (Exception ex) {

			}
		}
	}

	private static void createFavorites() {
		if (isSdPresent()) {
			try {
				String sdPath = Environment.getExternalStorageDirectory()
						.toString();
				if (!isSdPresent()) {
					sdPath = "/Android/data/com.lanvilor.reltips/files/";
				}
				File sddir = new File(sdPath);
				// mkdirs makes any missing parent directories and simply returns false if the
				// directory already exists.
				sddir.mkdirs();
				sddir = new File(sdPath, "reltips.properties");
				// An existing file is truncated here, so any saved values are replaced by empty
				// ones.
				OutputStream fOut = new FileOutputStream(sddir);
				writeString("MyFavorites = " + "\n", fOut);
				writeString("MyEmails = " + "\n", fOut);
				writeString("SoundFlag = " + "\n", fOut);
				writeString("ShakeFlag = " + "\n", fOut);
				writeString("BounceFlag = " + "\n", fOut);
				fOut.flush();
				fOut.close();
			} catch (Exception ex) {

			}
		}
	}	

	
	/**
	 * The same corner array layout as in ButtonUtils, with the x and y radius given per corner
	 * from top-left clockwise.
	 */
	public static void setCornerRadii(GradientDrawable drawable, float topLeft, float topRight, float bottomRight, float bottomLeft) {
		drawable.setCornerRadii(new float[] { topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft });
	}
	
}
