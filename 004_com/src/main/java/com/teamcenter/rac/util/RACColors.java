/*
 * Supplies a table of fourteen colors for navigation buttons, title bars, table rows, hyperlinks
 * and section headers. The colors are addressed by the int index constants and are also exposed as
 * ready-made Color constants. getColor builds the table lazily through initColors, whose add order
 * must match the index constants. Six entries are derived from SystemColor.activeCaption or
 * controlLtHighlight through ColorUtilities, one is a fixed RGB value, and the rest are read from
 * Registry by Swing component key. Static initializers run in source order, so the Color constants
 * are filled before racColors is reset to null at its own declaration.
 */
package com.teamcenter.rac.util;

import java.awt.Color;
import java.awt.SystemColor;
import java.util.ArrayList;
import java.util.List;

public class RACColors
{

    /**
     * Builds the table on first use; an index below 0 or at or above the table size of 14 yields
     * white, for example getColor(14) or getColor(-1).
     */
    public static Color getColor(int i)
    {
        if(racColors == null)
            initColors();
        Color color = null;
        if(i >= 0 && i < racColors.size())
            color = (Color)racColors.get(i);
        else
            color = Color.white;
        return color;
    }

    // Builds the color table in the order of the index constants above
    private static void initColors()
    {
        // Each add fills the next index, so entry k must stay at the position of the constant with
        // value k; inserting or reordering an entry shifts every later constant.
        racColors = new ArrayList();
        Color color1 = ColorUtilities.contrast(ColorUtilities.lighten(SystemColor.activeCaption, 0.25D), -0.25D, -0.25D, -0.29999999999999998D);
        racColors.add(color1);
        color1 = ColorUtilities.darken(ColorUtilities.contrast(SystemColor.activeCaption, -0.40000000000000002D, -0.25D, -0.5D), 0.10000000000000001D);
        racColors.add(color1);
        color1 = ColorUtilities.contrast(ColorUtilities.lighten(SystemColor.activeCaption, 0.90000000000000002D), -0.25D);
        racColors.add(color1);
        color1 = ColorUtilities.contrast(ColorUtilities.lighten(SystemColor.activeCaption, 0.34999999999999998D), -0.25D);
        racColors.add(color1);
        color1 = ColorUtilities.lighten(ColorUtilities.contrast(SystemColor.controlLtHighlight, 0.25D, -0.01D, -1D), 0.40000000000000002D);
        racColors.add(color1);
        color1 = ColorUtilities.contrast(SystemColor.controlLtHighlight, 0.5D, -0.29999999999999998D, -1D);
        racColors.add(color1);
        // Indices 6, 7 and 9 all read the TitleBar.background key, and indices 10 and 11 both read
        // HyperLink.foreground.
        racColors.add(Registry.getColorForSwingComponent("TitleBar.background"));
        racColors.add(Registry.getColorForSwingComponent("TitleBar.background"));
        racColors.add(new Color(220, 234, 252));
        racColors.add(Registry.getColorForSwingComponent("TitleBar.background"));
        racColors.add(Registry.getColorForSwingComponent("HyperLink.foreground"));
        racColors.add(Registry.getColorForSwingComponent("HyperLink.foreground"));
        racColors.add(Registry.getColorForSwingComponent("TitleBar.foreground"));
        racColors.add(Registry.getColorForSwingComponent("SectionHeader.foreGround"));
    }

    public static final int NAV_BUTTON_LIGHT_BKGD = 0;
    public static final int NAV_BUTTON_DARK_BKGD = 1;
    public static final int SEC_NAV_BUTTON_LIGHT_BKGD = 2;
    public static final int SEC_NAV_BUTTON_DARK_BKGD = 3;
    public static final int NAV_BUTTON_HIGHLIGHT_LIGHT_BKGD = 4;
    public static final int NAV_BUTTON_HIGHLIGHT_DARK_BKGD = 5;
    public static final int TITLE_BAR_LIGHT_BKGD = 6;
    public static final int TITLE_BAR_DARK_BKGD = 7;
    public static final int TABLE_ALTERNATE_ROW_BKGD = 8;
    public static final int APP_HEADER_TITLE_FGD = 9;
    public static final int HYPERLINK_FGD = 10;
    public static final int LINKING_HYPERLINK_FGD = 11;
    public static final int TITLE_BAR_FGD = 12;
    public static final int TASKPANE_SECTION_HEADER_FGD = 13;
    /**
     * getColor runs here while racColors still holds its default null, so this first call builds
     * the table that the following constants read.
     */
    public static final Color APP_NAV_BUTTON_LIGHT_BACKGROUND = getColor(0);
    public static final Color APP_NAV_BUTTON_DARK_BACKGROUND = getColor(1);
    public static final Color APP_NAV_BUTTON_HOVER_LIGHT_BACKGROUND = getColor(4);
    public static final Color APP_NAV_BUTTON_HOVER_DARK_BACKGROUND = getColor(5);
    public static final Color SECONDARY_APP_NAV_BUTTON_LIGHT_BACKGROUND = getColor(2);
    public static final Color SECONDARY_APP_NAV_BUTTON_DARK_BACKGROUND = getColor(3);
    public static final Color APP_HEADER_LIGHT_BACKGROUND;
    public static final Color APP_HEADER_DARK_BACKGROUND;
    public static final Color TITLE_BAR_LIGHT_BACKGROUND = getColor(6);
    public static final Color TITLE_BAR_DARK_BACKGROUND = getColor(7);
    public static final Color TABLE_ALTERNATE_ROW_BACKGROUND = getColor(8);
    public static final Color APP_HEADER_TITLE_FOREGROUND = getColor(9);
    public static final Color HYPERLINK_FOREGROUND = getColor(10);
    public static final Color LINKING_HYPERLINK_FOREGROUND = getColor(11);
    public static final Color TITLE_BAR_FOREGROUND = getColor(12);
    public static final Color TASKPANE_SECTION_HEADER_FOREGROUND = getColor(13);
    public static final Color MENU_ITEM_LIGHT_BACKGROUND;
    public static final Color MENU_ITEM_DARK_BACKGROUND;
    /**
     * This initializer runs after the Color constants above and discards the table they used, so
     * the first later getColor call rebuilds it from the current system and Registry colors.
     */
    private static List racColors = null;

    static 
    {
        // These aliases copy constants that are already computed rather than reading the table, so
        // they stay equal to the colors at indices 0, 1, 6 and 7.
        APP_HEADER_LIGHT_BACKGROUND = APP_NAV_BUTTON_LIGHT_BACKGROUND;
        APP_HEADER_DARK_BACKGROUND = APP_NAV_BUTTON_DARK_BACKGROUND;
        MENU_ITEM_LIGHT_BACKGROUND = TITLE_BAR_LIGHT_BACKGROUND;
        MENU_ITEM_DARK_BACKGROUND = TITLE_BAR_DARK_BACKGROUND;
    }
}
