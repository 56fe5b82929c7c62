package com.teamcenter.rac.services;

import java.awt.Font;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Resolves colors, fonts, images and numbers from preference keys, usually falling back to a
 * default key or value when a key is missing or malformed. Color values are comma separated: "128"
 * is gray with red, green and blue all 128, and "255,0,0" is opaque red because a missing alpha
 * counts as 255. Font sizes may be relative to the last font allocated. With a 10 pt reference,
 * "+2" gives 12 pt, "-3" gives 7 pt, an X factor of 1.5 gives 15 pt, and a / factor of 2 gives 5
 * pt. Array getters read baseKey.1, baseKey.2 and so on, starting from 1. Fonts already allocated
 * for a key are reused rather than created again.
 */
public interface IColorService {
	/**
	 * The combined style is a single value containing a space, not two separate styles.
	 */
	public static final String FONT_STYLE_REGULAR = "regular";
	public static final String FONT_STYLE_ITALIC = "italic";
	public static final String FONT_STYLE_BOLD = "bold";
	public static final String FONT_STYLE_BOLD_ITALIC = "bold italic";

	//The values are not important, just the convention.
	public static final int RGB_CODE_BACKGROUND = -1;
	/**
	 * Being negative, these codes can never equal a color component from the numeric form, which
	 * lies between 0 and 255.
	 */
	public static final int RGB_CODE_FOREGROUND = -2;
	public static final int RGB_CODE_TRIM_HIGHLIGHT = -3;
	public static final int RGB_CODE_TOOLBAR_BACKGROUND = -4;
	public static final int RGB_CODE_TOOLBAR_FORGROUND = -5;

	/**
	 * Create a gradient background image, according to background color of registry key 'startColorKey'
	 * and background color of registry key 'endColorKey'. If any of those background color settings is missing, null is returned.
	 *  
	 * @param startColorKey first color key
	 * @param endColorKey second color key
	 * @param direction "V" or "H" for vertical or horizontal gradient, respectively
	 * @return a generated gradient image
	 */
	public abstract Image createGradientImage(String zKey, String startColorKey, String endColorKey, String direction);

	/**
	 * Create a section. This method sets its associated Toolkit alive.
	 * @param parent
	 * @param flags
	 */
	public abstract Section createSection(Composite parent, int flags);

	/**
	 * Get the color with specified key or null if not found.
	 * If color key is null but color name is specified, then a new color is created.
	 * The color name can be either Colors.* SWT constant or RGB code (cf. IColorService.RGB_CODE_*) or numeric value +RGB triplet (separated by commas) +alpha value (separated by commas), e.g. "27,1,13,255" or "#123" or "#ff00fe". If alpha value is missing then 255 is assumed.
	 * @param key
	 * @return color
	 */
	public abstract Color get(String key);

	/**
	 * Get the boolean value with specified key or the specified defaultValue if not preference was found for that key.
	 *  
	 * @param key
	 * @param defaultValue
	 * @return boolean value
	 */
	public abstract boolean getBoolean(String key, boolean defaultValue);

	/**
	 * Get a color with specified key and fall back defaultKey.
	 * @param key
	 * @param defaultKey
	 * @return a color, or null if neither key nor defaultKey are specified or not found.
	 */
	public abstract Color getColor(String key, String defaultKey);

	/**
	 * Get color values with specified preference base name, by looking for <baseKey.1>, ..., <baseKey.n>
	 * @param baseKey color base key
	 * @param defaultKey the default key
	 * @return an array of Color or null if baseKey and defaultColorKey are null or not found.
	 */
	public abstract Color[] getColorArray(String baseKey, String defaultKey);

	/**
	 * Get a color from values
	 * @param values Values are comma separated; either a single value for the gray levels, 
	 * or a triplet of values for RGB or quadruplet of values for RGBA real color. 
	 * Order of values for RGBA is R,G,B,A (namely alpha value is optional).
	 * @return a color object;
	 * @throws IllegalArgumentException if invalid values.
	 */
	public abstract Color getColorFromValues(String values);

	/**
	 * Get the font AWT (java.awt.Font) associated with specified baseKey. If the
	 * font AWT was already allocated, it is re-used.
	 * The font size can be represented as:
	 * <pre>
	 * value: means the size of this font, or 
	 * +value (this font is larger by value pt than reference font, namely the last one allocated by this Registry); or 
	 * -value (this font is smaller by value pt than reference font, namely the last one allocated by this Registry) or  
	 * X(factor) (this font is enlarged by factor width (strictly positive); or 
	 * /(factor) (this font is reduced by factor); 
	 * </pre>
	 * If the requested baseKey is not specified, or font size specification is incorrect then defaultFont is returned.
	 * @param baseKey font base key
	 * @param defaultFontKey
	 * @return a font.
	 */
	public abstract Font getFontAWT(String baseKey, String defaultFontKey,
			String fontName, Integer fontSize);

	/**
	 * Get the font associated with specified baseKey. If the font was already allocated, it is
	 * re-used.
	 * The font size can be represented as:
	 * <pre>
	 * value: means the size of this font, or 
	 * +value (this font is larger by value pt than reference font, namely the last one allocated by this Registry); or 
	 * -value (this font is smaller by value pt than reference font, namely the last one allocated by this Registry) or  
	 * X(factor) (this font is enlarged by factor width (strictly positive); or 
	 * /(factor) (this font is reduced by factor); 
	 * </pre>
	 * If the requested baseKey is not specified, or font size specification is incorrect then defaultFont is returned.
	 * @param baseKey font base key
	 * @param defaultFontKey
	 * @return a font.
	 */
	public abstract org.eclipse.swt.graphics.Font getFontSWT(String baseKey, String defaultFontKey,
			String fontName, Integer fontSize);

	/**
	 * Get the global form toolkit instance associated to specified Display, to be used by all the rac views.
	 * The keys used are:<br>
	 *      rac.form.color.classic.active<br>
	 *      rac.form.color.classic.foreground<br>
	 *      rac.form.color.classic.hyperlink<br>
	 * These are the keys used.
	 * @param display
	 * @return form toolkit
	 */
	public abstract FormToolkit getFormToolkit(Display display);

	/**
	 * Get the global form toolkit instance associated to specified Display, to be used by Teamcenter navigation panes.
	 * @param display
	 * @return form toolkit
	 */
	public abstract FormToolkit getFormToolkit4NavPane(Display display);

	/**
	 * Get the image with specified key or null if not found and the icon specified by defaultKey is not found either.
	 * Note that key argument can no longer designate a Java icon in SystemColorService.
	 * @param key
	 * @return image
	 */
	public abstract Image getImage(String key, String defaultImageKey);

	/**
	 * Get integer preference value, with specified preference key. If non negative, then this value is returned, otherwise if the preference key is not specified or is not found or is not a valid integer, then a negative value is returned.
	 * @param key
	 * @return integer value
	 */
	public abstract int getInt(String key);

	/**
	 * Get integer preference value, with specified preference key. If non negative, then this value is returned, otherwise defaultValue is returned.
	 * @param key
	 * @return integer value
	 */
	public abstract int getInt(String key, int defaultValue);

	/**
	 * Get integer values with specified preference base name, by looking for <baseKey.1>, ..., <baseKey.n>
	 * @param baseKey
	 * @param defaultValue values to be used if baseKey is not found, or can't be parsed.
	 * @return an array of integer
	 */
	public abstract int[] getIntegerArray(String baseKey, int[] defaultValue);

	/**
	 * Get string array with specified base key from preferences where values are .1 .2 .3 and so forth (starting from 1)
	 * @param key
	 * @return trimmed array.
	 */
	public abstract String[] getStringArray(String key, String[] defaultValue);

}
