/*
 * Supplies a fixed palette of fourteen UI colors, each addressed by one of the integer index
 * constants. getColor builds the palette list lazily on first use and maps an index to its entry,
 * returning white for any index outside the list. Six entries are derived from the desktop's
 * SystemColor.activeCaption and SystemColor.controlLtHighlight through ColorUtilities; the other
 * eight are fixed RGB values. The public Color constants are resolved through getColor during
 * class initialization, and four of them are aliases of other constants.
 */
package com.teamcenter.rac.util;

import java.awt.Color;
import java.awt.SystemColor;
import java.util.ArrayList;
import java.util.List;

public class RACColors
{
  /**
   * Each index equals the position at which initColors adds the matching color, so these constants
   * and the add sequence must stay in the same order. The list holds 14 entries, at indices 0 to
   * 13.
   */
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
   * Static initializers run in source order, so this first getColor call finds racColors still at
   * its default null and builds the list.
   */
  public static final Color APP_NAV_BUTTON_LIGHT_BACKGROUND =
    getColor(NAV_BUTTON_LIGHT_BKGD);  
  public static final Color APP_NAV_BUTTON_DARK_BACKGROUND =
    getColor(NAV_BUTTON_DARK_BKGD);
  
  public static final Color APP_NAV_BUTTON_HOVER_LIGHT_BACKGROUND =
    getColor(NAV_BUTTON_HIGHLIGHT_LIGHT_BKGD);  
  public static final Color APP_NAV_BUTTON_HOVER_DARK_BACKGROUND =
    getColor(NAV_BUTTON_HIGHLIGHT_DARK_BKGD);  
  
  public static final Color SECONDARY_APP_NAV_BUTTON_LIGHT_BACKGROUND =
    getColor(SEC_NAV_BUTTON_LIGHT_BKGD);
  public static final Color SECONDARY_APP_NAV_BUTTON_DARK_BACKGROUND =
    getColor(SEC_NAV_BUTTON_DARK_BKGD);
  
  /**
   * These aliases share the Color objects of the navigation button colors and have no list entries
   * of their own.
   */
  public static final Color APP_HEADER_LIGHT_BACKGROUND =
    APP_NAV_BUTTON_LIGHT_BACKGROUND;
  public static final Color APP_HEADER_DARK_BACKGROUND =
    APP_NAV_BUTTON_DARK_BACKGROUND;
  
  public static final Color TITLE_BAR_LIGHT_BACKGROUND =
    getColor(TITLE_BAR_LIGHT_BKGD);
  public static final Color TITLE_BAR_DARK_BACKGROUND = 
    getColor(TITLE_BAR_DARK_BKGD);
  
  public static final Color TABLE_ALTERNATE_ROW_BACKGROUND =
    getColor(TABLE_ALTERNATE_ROW_BKGD);
  
  public static final Color APP_HEADER_TITLE_FOREGROUND =
    getColor(APP_HEADER_TITLE_FGD);  
  
  public static final Color HYPERLINK_FOREGROUND =
    getColor(HYPERLINK_FGD);
  public static final Color LINKING_HYPERLINK_FOREGROUND =
    getColor(LINKING_HYPERLINK_FGD);
  
  public static final Color TITLE_BAR_FOREGROUND =
    getColor(TITLE_BAR_FGD);    
  public static final Color TASKPANE_SECTION_HEADER_FOREGROUND =
    getColor(TASKPANE_SECTION_HEADER_FGD);  
  /**
   * Menu items reuse the title bar colors and have no index of their own.
   */
  public static final Color MENU_ITEM_LIGHT_BACKGROUND =
    TITLE_BAR_LIGHT_BACKGROUND;
  public static final Color MENU_ITEM_DARK_BACKGROUND =
    TITLE_BAR_DARK_BACKGROUND;
  /**
   * This explicit null runs after every constant above has been initialized. The list those
   * constants filled is therefore dropped, and the next getColor call after class initialization
   * builds it again.
   */
  private static List racColors = null;
  
  
  public static Color getColor(int racColorIndex)
  {
    if(racColors == null)
      initColors();
    
    Color returnColor = null;
        
    // The index is checked against the list size, so, for example, index 14 or -1 falls through to
    // white instead of throwing.
    if(0 <= racColorIndex && racColorIndex < racColors.size())
      returnColor = (Color) racColors.get(racColorIndex);
    else
      returnColor = Color.white; // plain white
    
    return returnColor;
  }  
  
  private static void initColors()
  {
    // This replaces any existing list. Entries are appended strictly in index order, so each
    // entry's position equals its index constant.
    racColors = new ArrayList();
    
    // The first six entries are computed from SystemColor values, so they follow the desktop
    // colors. Entries from TITLE_BAR_LIGHT_BKGD onward are fixed RGB values.
    Color setColor = null;

    // NAV_BUTTON_LIGHT_BKGD
    setColor = ColorUtilities.contrast(
                ColorUtilities.lighten(
                  SystemColor.activeCaption, 0.25),
                  -0.25, -0.25, -0.30);
    racColors.add(setColor);    
        
    // NAV_BUTTON_DARK_BKGD
    setColor =
      ColorUtilities.darken(
          ColorUtilities.contrast(
           SystemColor.activeCaption, -0.4, -0.25, -0.5), 0.1);
    racColors.add(setColor);    
    
    // SEC_NAV_BUTTON_LIGHT_BKGD
    setColor = 
      ColorUtilities.contrast(
          ColorUtilities.lighten(
              SystemColor.activeCaption, 0.9), -0.25);
    racColors.add(setColor);
    
    // SEC_NAV_BUTTON_DARK_BKGD
    setColor = 
      ColorUtilities.contrast(
          ColorUtilities.lighten(
              SystemColor.activeCaption, 0.35), -0.25);
    racColors.add(setColor);
    
    // NAV_BUTTON_HIGHLIGHT_LIGHT_BKGD
    setColor = 
      ColorUtilities.lighten(ColorUtilities.contrast(SystemColor.controlLtHighlight, 0.25, -0.01, -1.0), 0.4);
    racColors.add(setColor);
    
    // NAV_BUTTON_HIGHLIGHT_DARK_BKGD
    setColor = 
      ColorUtilities.contrast(
          SystemColor.controlLtHighlight, 0.5, -0.3, -1.0);
    racColors.add(setColor);
        
    // TITLE_BAR_LIGHT_BKGD
    setColor = new Color(250, 250, 253);
    racColors.add(setColor);
    
    // TITLE_BAR_DARK_BKGD
    setColor = new Color(234, 236, 223);
    racColors.add(setColor);
        
    // TABLE_ALTERNATE_ROW_BKGD
    setColor = new Color(220, 234, 252);
    racColors.add(setColor);
    
    // APP_HEADER_TITLE_FGD
    setColor = new Color(33, 39, 117);
    racColors.add(setColor);
    
    // HYPERLINK_FGD
    setColor = new Color(5, 100, 180);
    racColors.add(setColor);
    
    // LINKING_HYPERLINK_FGD
    setColor = new Color(5, 43, 93);
    racColors.add(setColor);
    
    // TITLE_BAR_FGD
    setColor = new Color(74, 73, 89);
    racColors.add(setColor);
    
    // TASKPANE_SECTION_HEADER_FGD
    setColor = new Color(157, 160, 177);
    racColors.add(setColor);    
  }
}
