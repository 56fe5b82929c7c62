package com.teamcenter.rac.util;

import java.awt.Font;
import java.util.Locale;

/**
 * Creates italic fonts. If the default locale differs from the locale given
 * by user.language and user.country, the 'Dialog' font is used instead of
 * the requested font name.
 */


public class FontHelper{
	
	/**
	 * The locale comparison runs once per JVM. Later changes to the default locale or to those
	 * properties are ignored.
	 */
	private static boolean m_firstTime = true;
	private static boolean m_isUserLocale = true;

	
	public static Font getItalicFont(Font font,	boolean bold,int adjustSize){
		return getItalicFont(font.getName(), font.getSize(), bold, adjustSize);
	}

    public static Font getItalicFont(Font font,	int adjustSize){
        return getItalicFont(font.getName(), font.getSize(), false, adjustSize);
    }

    public static Font getItalicFont(String fontName, int fontSize, boolean bold, int adjustSize){
		
		if (m_firstTime)
		{
			Locale locale = Locale.getDefault();
			m_isUserLocale = (locale.getCountry().equals(System.getProperty("user.country")) && locale.getLanguage().equals(System.getProperty("user.language")))?true:false;
			m_firstTime = false;
		}
		
		Font newFont;
		int style;
		if(bold){
			style = Font.BOLD | Font.ITALIC;
		}else{
			style = Font.ITALIC;
		}
		if (m_isUserLocale){
			// Size is fontSize + adjustSize; for example, 12 and -2 give 10.
			newFont = new Font(fontName, style, fontSize + adjustSize);
		}else{
			newFont = new Font("Dialog", style, fontSize + adjustSize);
		}
		return newFont;
	}

	
}
