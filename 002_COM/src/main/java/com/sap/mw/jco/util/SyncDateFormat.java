/*
 * A SimpleDateFormat fixed to the US locale with strict parsing. Its three-argument format and its
 * parse are synchronized on the instance, so calls sharing it do not interleave.
 */
package com.sap.mw.jco.util;

public class SyncDateFormat extends java.text.SimpleDateFormat {
	public SyncDateFormat(String pattern) {
		super(pattern, java.util.Locale.US);
		setLenient(false);
	}

	public final synchronized StringBuffer format(java.util.Date date, StringBuffer toAppendTo, java.text.FieldPosition pos) {
	  return super.format(date, toAppendTo, pos);	
	}
	
	public final synchronized java.util.Date parse(String text, java.text.ParsePosition pos) {
	   return super.parse(text, pos);
	}
	
}
