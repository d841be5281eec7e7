/*
 * Immutable holder for one tip, built by BejuXmlParser and read by the list adapter and the e-mail
 * screen; the texts keep their '@' markers until they are shown.
 */
package com.lanvilor.reltips;

/**
 * One tip: a heading and its English and Spanish texts. In the texts '@' stands for a line break.
 */
public class Quote {

	private final String heading;
	private final String quote_en;
	private final String quote_sp;

	public Quote(String heading, String quote_en, String quote_sp) {
		this.heading = heading;
		this.quote_en = quote_en;
		this.quote_sp = quote_sp;
	}

	public String getHeading() {
		return heading;
	}

	public String getQuote_en() {
		return quote_en;
	}

	public String getQuote_sp() {
		return quote_sp;
	}
}
