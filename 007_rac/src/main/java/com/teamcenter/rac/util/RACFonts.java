package com.teamcenter.rac.util;

import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.UIDefaults;
import javax.swing.UIManager;

/**
 * Predefined fonts, derived from the fonts of the current Look and Feel.
 */

public class RACFonts
{
  /** 
   * When the font cannot be created from the desired Look and
   * Feel, then we'll try it from the default font.
   */
  private static Font defaultFont = new Font("Times-Roman", Font.PLAIN, 11);
  
  /**
   * These constants call getFont during class initialization, so defaultFont must stay declared
   * above them. Otherwise it is still null when a Look and Feel key is missing.
   */
  public static final Font TASK_PANE_SECTION_TEXT =
    getFont(RACFont.TASK_PANE_SECTION_TEXT_FONT);
  public static final Font APP_NAVIGATION_BUTTON_TEXT =
    getFont(RACFont.APP_NAVIGATION_BUTTON_TEXT_FONT);
  public static final Font SECTION_COMPONENT_TEXT =
    getFont(RACFont.DEFAULT_TEXT_FONT);
  public static final Font DEFAULT_TEXT =
    getFont(RACFont.DEFAULT_TEXT_FONT);
  
  public static final Font DEFAULT_TEXT_BOLD =
    getFont(RACFont.DEFAULT_TEXT_BOLD_FONT);
  public static final Font APP_HEADER_TEXT =
    getFont(RACFont.APP_HEADER_TEXT_FONT);
  public static final Font TABLE_TEXT =
    getFont(RACFont.TABLE_TEXT_FONT);
  public static final Font TREE_TEXT =
    getFont(RACFont.TREE_TEXT_FONT);
  
  /**
   * As in RACColors, this runs after the font constants above and resets the list to null. The
   * next getFont call rebuilds it.
   */
  private static List racFonts = null;
  
  
  /**
   * The predefined fonts; the ordinal is the index into the font list.
   */
  public enum RACFont
  {
    /**
     * The ordinal is the index into racFonts, so the declaration order here must match the add
     * order in initFonts.
     */
    DEFAULT_TEXT_FONT,
    DEFAULT_TEXT_BOLD_FONT,
    TASK_PANE_SECTION_TEXT_FONT,
    APP_NAVIGATION_BUTTON_TEXT_FONT,
    APP_HEADER_TEXT_FONT,
    TABLE_TEXT_FONT,
    TREE_TEXT_FONT;
  }
  
  
  /** 
   * Returns one of the predefined fonts.
   * 
   * @param racFont
   *      This is the RACFont enum indicating which font
   *      to get.
   *      
   * @return Font
   *      The desired font, or the Look and Feel label font
   *      when none is defined.
   */
  public static Font getFont(RACFont racFont)
  {
    if(racFonts == null)    
      initFonts();
    
    Font returnFont = null;

    // The ordinal is never negative, so only the upper bound matters. A null argument throws at
    // ordinal(). A font with no entry falls back to Label.font.
    if(0 <= racFont.ordinal() && racFont.ordinal() < racFonts.size())
      returnFont = (Font) racFonts.get(racFont.ordinal());
    
    if(returnFont == null)
      returnFont = UIManager.getDefaults().getFont("Label.font");
    
    return returnFont;
  }
  
  
  /**
   * This will be the private initialization of the fonts, built
   * from the Label, InternalFrame, Button, Panel, Table and Tree
   * fonts of the Look and Feel.
   */
  private static void initFonts()
  {
    // The capacity of 1 is only a starting size, and the list grows to hold all seven fonts.
    racFonts = new ArrayList(1);
    Font setFont = null;
       
    UIDefaults uiDefaults = UIManager.getDefaults();
    
    setFont = getFont("Label.font", uiDefaults);
    racFonts.add(setFont);
    // The bold variant keeps the Label font name and size. getFont never returns null, so getName
    // and getSize are always defined here.
    setFont = new Font(setFont.getName(), Font.BOLD, setFont.getSize());
    racFonts.add(setFont);
    
    setFont = getFont("InternalFrame.titleFont", uiDefaults);
    setFont =
      new Font(setFont.getName(), Font.BOLD, setFont.getSize());
    racFonts.add(setFont);
    
    setFont = getFont("Button.font", uiDefaults);
    setFont =
      new Font(setFont.getName(), Font.BOLD, setFont.getSize());
    racFonts.add(setFont);
    
    setFont = getFont("Panel.font", uiDefaults);
    // The app header font is two points larger than the Panel font, for example 12 becomes a 14
    // point bold font.
    setFont =
      new Font(setFont.getName(), Font.BOLD, setFont.getSize()+2);
    racFonts.add(setFont);
    
    setFont = getFont("Table.font", uiDefaults);
    racFonts.add(setFont);
    
    setFont = getFont("Tree.font", uiDefaults);
    racFonts.add(setFont);    
  }
  
  
  /** 
   * This function simply retrieves the font described by
   * the key parameter, which was sent as a string representing
   * the key used for the UI font definition.
   * 
   * @param key
   *      This is the UI key used to define the desired
   *      font.
   *      
   * @param uiDefaults
   *      This is the <code>UIDefault</code> object that 
   *      contains the different calls used to get fonts.
   *      
   * @return The desired font.
   */
  private static Font getFont(String key, UIDefaults uiDefaults)
  {
    Font returnFont = null;
    
    // A null or empty key, null defaults, or a key with no font all give defaultFont, so callers
    // never receive null.
    if(key != null && key.length() > 0 
       && uiDefaults != null)
    {      
      returnFont = 
        uiDefaults.getFont(key);
    }
    
    if(returnFont == null)
      returnFont = defaultFont;
    
    return returnFont;
  }
}
