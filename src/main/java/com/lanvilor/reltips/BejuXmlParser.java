/*
 * Pulls the tips out of a raw XML resource one parser event at a time, collecting the three child
 * texts and storing a Quote each time a quote element closes.
 */
package com.lanvilor.reltips;

import android.app.Activity;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.TreeMap;

/**
 * Reads the tips from res/raw/lovequotes.xml: a "quote" element per tip, holding "heading", "en"
 * and "sp" elements.
 */
public class BejuXmlParser {

	/**
	 * Returns the tips keyed 0..n-1 in file order. A read error is logged and ends the read, so the
	 * map then holds only the tips before it.
	 */
	public static TreeMap<Integer, Quote> readLoveQuotes(Activity act) {
		TreeMap<Integer, Quote> quotes = new TreeMap<Integer, Quote>();
		try {
			InputStream in = act.getResources().openRawResource(R.raw.lovequotes);
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(in, "UTF-8");
				// These are reset after every quote, so a tip that lacks one of its elements gets
				// an empty text rather than the previous tip's text.
				String heading = "", en = "", sp = "";
				for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
					if (event == XmlPullParser.START_TAG) {
						String name = parser.getName();
						if (name.equals("heading"))
							heading = parser.nextText();
						else if (name.equals("en"))
							en = parser.nextText();
						else if (name.equals("sp"))
							sp = parser.nextText();
					} else if (event == XmlPullParser.END_TAG && parser.getName().equals("quote")) {
						// The map's current size is the next key: the first tip gets 0 and the
						// third gets 2.
						quotes.put(quotes.size(), new Quote(heading, en, sp));
						heading = en = sp = "";
					}
				}
			} finally {
				// Closed in finally, so the stream is released even when parsing fails.
				in.close();
			}
		} catch (Exception e) {
			Log.e("BejuXmlParser", "Reading the tips failed after " + quotes.size() + " : " + e);
		}
		return quotes;
	}
}
