/*
 * Looks up colors, fonts, images, numbers and string arrays by key, most lookups taking a default
 * value, and builds Eclipse Forms toolkits and sections for a display or a parent composite.
 */
package com.teamcenter.rac.services;

import java.awt.Font;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public interface IColorService
{

    /**
     * Style strings for the style parameter of the font lookups.
     */
    public static final String FONT_STYLE_ITALIC = "italic";
    public static final String FONT_STYLE_REGULAR = "regular";
    public static final String FONT_STYLE_BOLD_ITALIC = "bold italic";
    public static final String FONT_STYLE_BOLD = "bold";
    public static final int RGB_CODE_BACKGROUND = -1;
    public static final int RGB_CODE_FOREGROUND = -2;
    public static final int RGB_CODE_TOOLBAR_BACKGROUND = -4;
    public static final int RGB_CODE_TOOLBAR_FORGROUND = -5;
    public static final int RGB_CODE_TRIM_HIGHLIGHT = -3;

    /**
     * java.awt.Font is imported, so this AWT variant uses the short name, while getFontSWT must
     * spell out the SWT Font class in full. Both take the same key, family, style and size.
     */
    public abstract Font getFontAWT(String key, String family, String style, Integer size);

    public abstract int getInt(String key);

    public abstract int getInt(String key, int defaultValue);

    public abstract boolean getBoolean(String key, boolean defaultValue);

    /**
     * Array getters take a whole array as the default, not a single element.
     */
    public abstract int[] getIntegerArray(String key, int defaultValue[]);

    public abstract String[] getStringArray(String key, String defaultValue[]);

    public abstract Color getColorFromValues(String values);

    public abstract Color get(String key);

    public abstract Color getColor(String key, String defaultValue);

    public abstract Color[] getColorArray(String key, String defaultValue);

    public abstract Image getImage(String key, String defaultValue);

    public abstract FormToolkit getFormToolkit(Display display);

    public abstract FormToolkit getFormToolkit4NavPane(Display display);

    public abstract Section createSection(Composite parent, int style);

    public abstract org.eclipse.swt.graphics.Font getFontSWT(String key, String family, String style, Integer size);

    public abstract Image createGradientImage(String key, String startColor, String endColor, String orientation);
}
