/*
 * Builds a rotating banner of in-house app ads. The constructor fills a ViewFlipper with one
 * inflated tile per title, pairing each title in adStrings with the drawable at the same index in
 * adImages. A click on a tile reads the title back from the tile's content description and opens
 * the store listing for the matching package, or shows a toast when there is no network. The
 * flipper changes tile every six seconds from a random start. getViewFlipper hands it to the
 * caller, setRandomApp jumps to another tile, and clear empties and stops it.
 */
package com.lanvilor.reltips;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.util.Random;

public class BejuHouseAdsView {
	private static String SILU = "Say I Love You";
	private static String HD = "Health Detox";
	private static String AF = "Amazing Facts";
	private static String HP = "Hindi Proverbs";
	private static String TP = "Telugu Proverbs";
	private static String GOI = "Great Optical Illusions";
	private static String SF = "So Funny";
	private static String CB = "Custom Banners";
	private static String TCU = "Taxi Cabs USA";
	private static String FQ = "Famous Quotes";
	private static String RI = "Romantic Ideas";
	private static String MI = "Move It";
	private static String SP = "Snap Puzzle";
	private static String COL = "Colors";
	private static String SV = "Stunning Videos";
	private static String TDI = "3D Illusions";
	private static String CP = "Color Plus";
	private static String LC = "Love Cards";
	
	/**
	 * Both arrays are read by the same index, so they must keep the same order and length; an
	 * image array shorter than the title array would throw ArrayIndexOutOfBoundsException while
	 * tiles are built.
	 */
	private final String[] adStrings = { SILU, HD, AF, HP, TP, GOI, SF, CB, TCU, FQ, RI, MI, SP, COL, SV, TDI, CP, LC };
	private final int[] adImages = { R.drawable.silu, R.drawable.hd, R.drawable.af, R.drawable.hp, R.drawable.tp, R.drawable.goi, R.drawable.sf, R.drawable.cb,
			R.drawable.tcu, R.drawable.fq, R.drawable.ri, R.drawable.moveit, R.drawable.snappuzzle, R.drawable.colorsicon, R.drawable.videoicon,
			R.drawable.illusion, R.drawable.cp, R.drawable.love };

	private LayoutInflater inflater;

	private ViewFlipper flipper;

	public BejuHouseAdsView(final Activity context) {
		fillAdsToFlipper(context);
	}

	/**
	 * Each tile gets a random outline background, its title text and its icon, and is added at
	 * position curPos, so flipper child i shows adStrings[i].
	 */
	private ViewFlipper fillAdsToFlipper(final Activity context) {
		this.flipper = new ViewFlipper(context);
		GlobalPreferences.setLayoutParams(flipper, ViewGroup.LayoutParams.FILL_PARENT, 65);

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		int curPos = 0;
		for (String title : adStrings) {
			View ad = inflater.inflate(R.layout.adview_template, (ViewGroup) context.findViewById(R.id.adviewContainer));
			// The title is stored as the content description because the click listener uses that
			// text, not the loop variable, to choose which package to open.
			ad.setContentDescription(title);
			ad.setBackgroundResource(getRandomBackground());
			
			TextView txt = (TextView) ad.findViewById(R.id.txtView);
			txt.setText(title);
			
			ImageView img = (ImageView) ad.findViewById(R.id.imgView);
			img.setBackgroundResource(adImages[curPos]);
			
			ad.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(GlobalPreferences.isConnectedToNetwork()) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						String pkg = "";
						// Each title constant is matched to one package id; a description that
						// matches none leaves the package id empty.
						if (v.getContentDescription().equals(SILU))
							pkg = "com.lanvilor.silu";
						else if (v.getContentDescription().equals(HD))
							pkg = "com.lanvilor.healthtips";
						else if (v.getContentDescription().equals(AF))
							pkg = "com.lanvilor.amazingfacts";
						else if (v.getContentDescription().equals(HP))
							pkg = "com.lanvilor.hindi.proverbs";
						else if (v.getContentDescription().equals(TP))
							pkg = "com.lanvilor.telugu.saamethalu";
						else if (v.getContentDescription().equals(GOI))
							pkg = "com.lanvilor.illusions";
						else if (v.getContentDescription().equals(SF))
							pkg = "com.lanvilor.sofunny";
						else if (v.getContentDescription().equals(CB))
							pkg = "com.lanvilor.banner";
						else if (v.getContentDescription().equals(TCU))
							pkg = "com.lanvilor.stp";
						else if (v.getContentDescription().equals(FQ))
							pkg = "com.lanvilor.famousquotes";
						else if (v.getContentDescription().equals(RI))
							pkg = "com.lanvilor.romanticideas";
						else if (v.getContentDescription().equals(MI))
							pkg = "com.lanvilor.moveit";
						else if (v.getContentDescription().equals(SP))
							pkg = "com.lanvilor.snappuzzle";
						else if (v.getContentDescription().equals(COL))
							pkg = "com.lanvilor.colors";
						else if (v.getContentDescription().equals(SV))
							pkg = "com.lanvilor.stunningvideos";
						else if (v.getContentDescription().equals(TDI))
							pkg = "com.lanvilor.villusions";
						else if (v.getContentDescription().equals(CP))
							pkg = "com.lanvilor.colorplus";
						else if (v.getContentDescription().equals(LC))
							pkg = "com.lanvilor.lovecards";
						// The market scheme is tried first, and if no installed activity can
						// handle it, ActivityNotFoundException triggers a second attempt with the
						// same package id on the store's web page.
						try {
							intent.setData(Uri.parse("market://details?id=" + pkg));
							context.startActivity(intent);
						} catch (ActivityNotFoundException e) {
							intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + pkg));
							context.startActivity(intent);
						}
					} else {
						// The toast text comes from the nointernet string resource and is only
						// shown when the connection check fails.
						Toast.makeText(context, context.getResources().getString(R.string.nointernet),
								Toast.LENGTH_LONG).show();
					}
				}
			});
			// curPos is incremented after it is used, so the next tile gets the next image and
			// index.
			flipper.addView(ad, curPos++);
		}
		flipper.setClickable(true);
		// The interval is in milliseconds, so each tile stays on screen for six seconds.
		flipper.setFlipInterval(6000);
		flipper.startFlipping();

		Random rand = new Random();
		// nextInt(18) returns 0 to 17, which covers every child index, so any tile can be the
		// first shown.
		flipper.setDisplayedChild(rand.nextInt(adStrings.length));

		return flipper;
	}

	private int getRandomBackground() {
		Random rand = new Random();
		// nextInt(7) yields 0 to 6; the values 0 through 5 pick outlines ad_outline to
		// ad_outline5, and 6 falls through to ad_outline6.
		int ran = rand.nextInt(7);
		return ran == 0 ? R.drawable.ad_outline : ran == 1 ? R.drawable.ad_outline1 : ran == 2 ? R.drawable.ad_outline2 : ran == 3 ? R.drawable.ad_outline3
				: ran == 4 ? R.drawable.ad_outline4 : ran == 5 ? R.drawable.ad_outline5 : R.drawable.ad_outline6;
	}

	/**
	 * Does nothing when the flipper has not been built; otherwise it shows a random child, which
	 * may be the one already displayed.
	 */
	public void setRandomApp() {
		if (flipper != null) {
			Random rand = new Random();
			flipper.setDisplayedChild(rand.nextInt(adStrings.length));
		}
	}

	public ViewFlipper getViewFlipper() {
		return flipper;
	}

	/**
	 * Removes all tiles, drops the drawing cache and stops the timer, leaving an empty flipper
	 * that getViewFlipper still returns.
	 */
	public void clear() {
		if (flipper != null) {
			flipper.removeAllViews();
			flipper.destroyDrawingCache();
			flipper.stopFlipping();
		}
	}
}
