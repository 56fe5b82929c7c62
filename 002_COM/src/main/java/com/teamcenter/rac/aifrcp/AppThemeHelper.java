/*
 * Supplies theme values for the UI: colors, gradient stops, images, fonts, sizes and on/off flags.
 * It also paints rectangles or clipped polygons with an image, a gradient or a solid color. Most
 * getters look up a symbolic name through the color service set in initHelper, pass a default, and
 * store the answer in one shared static map so later calls skip the service. Many getters first
 * check the "use system general background/foreground" flags and then pick either a display system
 * color or the themed value. initHelper must run before any getter that touches the display or the
 * service, and drawFilledShape expects gradient arrays shaped like the ones these getters return.
 */
package com.teamcenter.rac.aifrcp;

import com.teamcenter.rac.services.IColorService;
import com.teamcenter.rac.util.ImageUtilities;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;

import java.awt.Graphics2D;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Region;
import org.eclipse.swt.graphics.TextLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class AppThemeHelper
{
  /**
   * Default cycle colors, each a comma-separated red,green,blue triple; getCycleColorValues
   * returns these twelve strings when nothing is configured for its key.
   */
  private static final String DEF_CYCLE_COLORS[] = {
    "41,205,200", "255,191,80", "149,58,255", "160,211,42", "247,128,56", "154,219,245", "217,17,167", "204,241,73", "52,95,206", "202,145,0", 
    "255,243,0", "218,9,43" };
  /**
   * Default cycle pattern image paths, also twelve entries, returned by getCyclePatternPaths when
   * no value is configured.
   */
  private static final String DEF_CYCLE_PATTERNS[] = { "icons/Patterns/Patten_01.png", 
    "icons/Patterns/Patten_02.png", "icons/Patterns/Patten_03.png", "icons/Patterns/Patten_04.png", 
    "icons/Patterns/Patten_05.png", "icons/Patterns/Patten_06.png", "icons/Patterns/Patten_07.png", 
    "icons/Patterns/Patten_08.png", "icons/Patterns/Patten_09.png", "icons/Patterns/Patten_10.png", 
    "icons/Patterns/Patten_11.png", "icons/Patterns/Patten_12.png" };
  
  /**
   * Gradient percents are cumulative stop positions ending at 100, and n stops pair with n+1
   * colors in drawFilledShape. This one-stop array goes with single-color defaults, which
   * drawFilledShape paints as a solid fill.
   */
  private static final int GRADIENT_PERCENTS_1_COLOR[] = { 100 };
  private static final int GRADIENT_PERCENTS_30_60_100[] = { 30, 60, 100 };
  private static final int GRADIENT_PERCENTS_40_60_100[] = { 40, 60, 100 };
  private static final int GRADIENT_PERCENTS_50_100[] = { 50, 100 };
  private static final int GRADIENT_PERCENTS_60_100[] = { 60, 100 };
  /**
   * Stops 15,15,100 give a zero-height middle segment. At a height of 20 the vertical segments are
   * 3, 0 and 17 pixels, so the paint jumps from the second tab color to the third at 15 percent.
   */
  private static final int GRADIENT_PERCENTS_TAB[] = { 15, 15, 100 };
  /**
   * Set by initHelper; every themed lookup goes through this service, so it must be set before
   * those getters run.
   */
  private static IColorService m_colorService;
  /**
   * Initialised true and not reassigned in this class; while true, getCachedColor logs a warning
   * for any call made with a null or empty default.
   */
  private static boolean m_debug_ReportMissingDefaults = true;
  /**
   * Filled lazily, together with its name field, by the matching getDefault...FontName method. The
   * font getters read these data fields directly, which is why they call the name getter first.
   */
  private static FontData m_defaultBannerFontData;
  private static String m_defaultBannerFontName;
  private static FontData m_defaultHeaderFontData;
  private static String m_defaultHeaderFontName;
  private static FontData m_defaultSystemFontData;
  private static String m_defaultSystemFontName;
  private static FontData m_defaultTextFontData;
  private static String m_defaultTextFontName;
  /**
   * Display passed to initHelper; source of the system colors and of the TextLayout used by
   * shortenText.
   */
  private static Display m_display;
  /**
   * Horizontal DPI of the display once initHelper runs; 96 until then, which is the value at which
   * the height formulas subtract nothing.
   */
  private static int m_dotsPerInch = 96;
  /**
   * Memo for isVeryDarkBackground and isVeryDarkForeground. It is computed once from the general
   * colors and never cleared, so a later change of those colors is not reflected.
   */
  private static Boolean m_isVeryDarkBackground;
  private static Boolean m_isVeryDarkForegound;
  /**
   * Shared cache from symbolic name to resolved value of any kind (Color, Color[], int[],
   * String[], Integer, Boolean, fonts). Each getter casts the entry to the type it stores, so one
   * name must always be used with one value type. Entries stay for the life of the class; only SWT
   * fonts are fetched again, and only after being disposed.
   */
  private static Map<String, Object> m_map_SymbolicName2Value = new HashMap();
  
  private static final String RESIZABLE_WIDGET_BORDER = "195, 215, 240";
  private static final String RGB_BLACK = "0,0,0";
  private static final String RGB_BLUE = "0,0,255";
  /**
   * Negative triples such as this one go to the color service unchanged, like any other default;
   * their meaning is resolved there, not in this class.
   */
  private static final String RGB_CODE_GENERAL_BG = "-1,-1,-1";
  private static final String RGB_CODE_GENERAL_FG = "-2,-2,-2";
  private static final String RGB_CODE_TOOLBAR_BG = "-4,-4,-4";
  private static final String RGB_CODE_TOOLBAR_FG = "-5,-5,-5";
  private static final String RGB_CODE_TRIM_HIGHLIGHT = "-3,-3,-3";
  private static final String RGB_DK_BLUE = "0,0,100";
  private static final String RGB_DK_GREY = "50,50,50";
  private static final String RGB_HOVER_REDDISH = "252,160,160";
  private static final String RGB_WHITE = "255,255,255";
  private static final String RGB_WIDGET_BG = "209,209,210";
  private static final String RGB_WIDGET_FG = "0,0,0";
  /**
   * Four semicolon-separated triples: one more color than the three stops in
   * GRADIENT_PERCENTS_TAB, as drawFilledShape needs.
   */
  private static final String TAB_SELECTED_COLORS = "-3,-3,-3;-3,-3,-3;-3,-3,-3;-3,-3,-3";
  private static final String TAB_UNSELECTED_COLORS = "-1,-1,-1;-1,-1,-1;-1,-1,-1;-1,-1,-1";
  private static final String TREE_SELECTED_INACTIVE_BACKGROUND = "238,238,238";
  private static final String TREE_SELECTED_INACTIVE_FOREGROUND = "102,102,102";
  /**
   * Flags value passed to every gc.textExtent call in shortenText, so the full text, the ellipsis
   * and each shortened prefix are measured the same way.
   */
  private static final int TEXT_STYLE_BITS = 9;
  
  /**
   * Same as drawFilledShape with no polygon, so the fill is bounded only by the rectangle and the
   * GC's existing clipping.
   */
  public static void drawFilledRectangle(GC gc, int x, int y, int width, int height, Color background, Image image, Color[] gradientColors, int[] gradientPercents, boolean vertical, int style, boolean reversed)
  {
    drawFilledShape(gc, null, x, y, width, height, background, image, gradientColors, gradientPercents, vertical, style, reversed);
  }
  
  /**
   * Fills the rectangle with a stretched image if one is given, else a gradient built from
   * gradientColors and gradientPercents, else a solid background. The forward vertical and
   * horizontal paths read gradientColors[index + 1] for each stop, so fewer than n+1 colors for n
   * stops throws. A null color entry stands for background. When shape is given, painting is
   * limited to that polygon intersected with the GC's current clip, and the previous clip is
   * restored afterwards.
   */
  public static void drawFilledShape(GC gc, int[] shape, int x, int y, int width, int height, Color background, Image image, Color[] gradientColors, int[] gradientPercents, boolean vertical, int style, boolean reversed)
  {
    Region oldClipping = null;
    Region shapeClipping = null;
    // restrict drawing to the given polygon while keeping the current clipping
    if (shape != null)
    {
      // The current clip is copied into a new Region so it can be intersected with the polygon and
      // put back later. Both regions hold OS resources and are disposed at the end.
      oldClipping = new Region();
      gc.getClipping(oldClipping);
      shapeClipping = new Region();
      shapeClipping.add(shape);
      shapeClipping.intersect(oldClipping);
      gc.setClipping(shapeClipping);
    }
    
    // The background is filled first so transparent parts of the image show it. The whole image is
    // then scaled into the rectangle, not tiled.
    if (image != null)
    {
      gc.setBackground(background);
      gc.fillRectangle(x, y, width, height);
      Rectangle bounds = image.getBounds();
      gc.drawImage(image, bounds.x, bounds.y, 
        bounds.width, bounds.height, x, y, width, height);
    } else if (gradientColors != null) {
      // A single color means no gradient: it is painted solid, using background when the entry is
      // null.
      if (gradientColors.length == 1)
      {
        gc.setBackground(gradientColors[0] != null ? gradientColors[0] : background);
        gc.fillRectangle(x, y, width, height);
      }
      else if ((gradientColors.length != 2) || (gradientColors[0] != gradientColors[1]))
      {
        // Reached with more than two colors, or with two that are not the same Color object. The
        // test is by reference, so two distinct objects with equal RGB still draw a gradient,
        // while an identical pair falls to the solid fill further down.
        if (vertical) {
          int offset = 0;
          // Reversed walks stops and colors from the end, painting top-down from the last color.
          // When the last stop is below 100, the missing share goes on top as background: stops
          // 30,60 at height 100 give a 40-pixel band, then colors[2] to colors[1] over 30 pixels
          // and colors[1] to colors[0] over 30 pixels.
          if (reversed) {
            int topOffset = 0;
            if (gradientPercents[(gradientPercents.length - 1)] < 100)
            {
              topOffset = (100 - gradientPercents[(gradientPercents.length - 1)]) * height / 100;
              
              gc.setBackground(background);
              gc.fillRectangle(x, y, width, topOffset);
            }
            Color color = gradientColors[(gradientColors.length - 1)];
            if (color == null)
              color = background;
            // Each pass starts from the previous end color as foreground and ends at the next
            // color as background, because fillGradientRectangle blends from foreground to
            // background.
            for (int index = gradientPercents.length - 1; index >= 0; index--)
            {
              gc.setForeground(color);
              color = gradientColors[index];
              if (color == null)
                color = background;
              gc.setBackground(color);
              
              // The segment height is the difference between neighbouring stops times height over
              // 100; the first segment uses its own stop alone.
              int segmentHeight = (index > 0 ? gradientPercents[index] - gradientPercents[(index - 1)] : gradientPercents[index]) * height / 100;
              
              gc.fillGradientRectangle(x, y + topOffset, width, segmentHeight, true);
              
              topOffset += segmentHeight;
            }
          }
          else {
            // Forward vertical paints colors[0] to colors[1] over the first stop, then each
            // following pair over the next band. With colors A,B,C, stops 50,100 and height 40
            // this paints A to B over 20 pixels and B to C over the next 20.
            Color color = gradientColors[0];
            if (color == null)
              color = background;
            for (int index = 0; index < gradientPercents.length; index++)
            {
              gc.setForeground(color);
              color = gradientColors[(index + 1)];
              if (color == null)
                color = background;
              gc.setBackground(color);
              
              // Heights are truncated per segment, so they can sum to less than height. Stops
              // 33,66,100 at height 10 give 3+3+3 = 9, and the check below paints the remaining
              // pixel with background.
              int segmentHeight = (index > 0 ? gradientPercents[index] - gradientPercents[(index - 1)] : gradientPercents[index]) * height / 100;
              
              gc.fillGradientRectangle(x, y + offset, width, segmentHeight, true);
              
              offset += segmentHeight;
            }
            if (offset < height)
            {
              gc.setBackground(background);
              gc.fillRectangle(x, y + offset, width, height - offset);
            }
          }
        } else {
          // Horizontal: each segment width is its cumulative stop times width over 100, minus what
          // is already painted, so rounding does not pile up. Width 90 with stops 30,60,100 gives
          // 27, 27 and 36 pixels.
          int top = y;
          Color color = gradientColors[0];
          if (color == null)
            color = background;
          int offsetX = 0;
          for (int index = 0; index < gradientPercents.length; index++)
          {
            gc.setForeground(color);
            color = gradientColors[(index + 1)];
            if (color == null)
              color = background;
            gc.setBackground(color);
            
            int segmentWidth = gradientPercents[index] * width / 100 - offsetX;
            
            gc.fillGradientRectangle(x + offsetX, top, segmentWidth, height, false);
            
            offsetX += segmentWidth;
          }
          // Covers a last stop below 100: a single stop of 60 at width 50 leaves 20 pixels of
          // background on the right.
          if (offsetX < width)
          {
            gc.setBackground(background);
            gc.fillRectangle(x + offsetX, top, width - offsetX, height);
          }
        }
      }
      else {
        gc.setBackground(gradientColors[0] != null ? gradientColors[0] : background);
        gc.fillRectangle(x, y, width, height);
      }
    }
    else if (((style & 0x40000) != 0) || (!background.equals(getGeneralBackground()))) {
      gc.setBackground(background);
      gc.fillRectangle(x, y, width, height);
    }
    
    // Runs only when a shape was given: it restores the caller's clip before freeing both regions.
    if (oldClipping != null)
    {
      gc.setClipping(oldClipping);
      oldClipping.dispose();
      shapeClipping.dispose();
    }
  }
  
  /**
   * getDefaultSystemFontName is the second argument and runs before the fourth argument reads
   * m_defaultSystemFontData, because Java evaluates arguments left to right, so the font data is
   * loaded first. The size is the default height times 1.5, rounded: 9 points gives 14.
   */
  public static Font getAppPerspectiveHeaderFont()
  {
    return getCachedSWTFont("com.teamcenter.rac.ui.APP_PERSPECTIVE_HEADER_FONT", getDefaultSystemFontName(), "bold", 
      Integer.valueOf(Math.round(m_defaultSystemFontData.getHeight() * 1.5F)));
  }
  
  public static Color[] getAppPerspectiveHeaderGradientColors()
  {
    return getCachedColorArray("com.teamcenter.rac.ui.APP_PERPSECTIVE_HEADER_GRADIENT_COLORS", "-1,-1,-1");
  }
  
  public static int[] getAppPerspectiveHeaderGradientPercents()
  {
    return getCachedIntegerArray("com.teamcenter.rac.ui.APP_PERPSECTIVE_HEADER_GRADIENT_PERCENTS", GRADIENT_PERCENTS_1_COLOR);
  }
  
  public static Image getAppPerspectiveHeaderImage()
  {
    // Not cached: the image is requested from the color service on every call, with no default
    // path.
    return m_colorService.getImage("com.teamcenter.rac.ui.APP_PERPSECTIVE_HEADER_IMAGE", null);
  }
  
  /**
   * With the system foreground flag on this is the general foreground; otherwise only the first
   * color of the configured array is used.
   */
  public static Color getAppPerspectiveHeaderTextColor()
  {
    Color localColor = null;
    
    if (isShellUseSystemGeneralForegroundEnabled()) {
      localColor = getGeneralForeground();
    }
    else {
      Color[] colors = getCachedColorArray("com.teamcenter.rac.ui.APP_PERSPECTIVE_HEADER_TEXT_COLOR", "0,0,0");
      localColor = colors[0];
    }
    
    return localColor;
  }
  
  /**
   * Flat list of 20 x,y vertex pairs outlining a cross that spans x..x+9 and y..y+9, in the form
   * drawFilledShape and Region.add take.
   */
  public static int[] getCloseButtonNormalShape(int x, int y)
  {
    return new int[] { x, y, x + 2, y, x + 4, y + 2, x + 5, y + 2, x + 7, y, 
      x + 9, y, x + 9, y + 2, x + 7, y + 4, x + 7, y + 5, 
      x + 9, y + 7, x + 9, y + 9, x + 7, y + 9, x + 5, y + 7, 
      x + 4, y + 7, x + 2, y + 9, x, y + 9, x, y + 7, 
      x + 2, y + 5, x + 2, y + 4, x, y + 2 };
  }
  
  /**
   * The same outline shifted one pixel right and down, spanning x+1..x+10 and y+1..y+10.
   */
  public static int[] getCloseButtonPressedShape(int x, int y)
  {
    return new int[] { x + 1, y + 1, x + 3, y + 1, x + 5, y + 3, x + 6, y + 3, x + 8, y + 1, 
      x + 10, y + 1, x + 10, y + 3, x + 8, y + 5, x + 8, y + 6, 
      x + 10, y + 8, x + 10, y + 10, x + 8, y + 10, x + 6, y + 8, 
      x + 5, y + 8, x + 3, y + 10, x + 1, y + 10, x + 1, y + 8, 
      x + 3, y + 6, x + 3, y + 5, x + 1, y + 3 };
  }
  
  /**
   * Parsing is done by the color service; the triple strings used as defaults in this class are
   * passed to it in the same way.
   */
  public static Color getColorFromValues(String values)
  {
    return m_colorService.getColorFromValues(values);
  }
  
  public static Color getCycleColorDropShadow()
  {
    return m_display.getSystemColor(2);
  }
  
  /**
   * The array returned is the one held in the shared cache, so a change made by one caller is seen
   * by every later caller.
   */
  public static String[] getCycleColorValues()
  {
    return getCachedStringArray("com.teamcenter.rac.ui.NETWORK_COLORS", DEF_CYCLE_COLORS);
  }
  
  public static String[] getCyclePatternPaths()
  {
    return getCachedStringArray("com.teamcenter.rac.ui.NETWORK_PATTERNS", DEF_CYCLE_PATTERNS);
  }
  
  public static Color[] getFolderTabAreaGradientColors()
  {
    return getCachedColorArray("com.teamcenter.rac.ui.FOLDER_TAB_AREA_GRADIENT_COLORS", RGB_CODE_TOOLBAR_BG);
  }
  
  public static int[] getFolderTabAreaGradientPercents()
  {
    return getCachedIntegerArray("com.teamcenter.rac.ui.FOLDER_TAB_AREA_GRADIENT_PERCENTS", GRADIENT_PERCENTS_1_COLOR);
  }
  
  public static Image getFolderTabAreaImage()
  {
    return m_colorService.getImage("com.teamcenter.rac.ui.FOLDER_TAB_AREA_IMAGE", null);
  }
  
  public static int getFolderTabAreaOptTabOffsetWhenSelected()
  {
    return getCachedInteger("com.teamcenter.rac.ui.FOLDER_TAB_AREA_OPT_TAB_OFFSET_WHEN_SELECTED", 0);
  }
  
  /**
   * Only the first color of the configured array is used.
   */
  public static Color getFolderTabAreaOverflowForeground()
  {
    Color[] colors = getCachedColorArray("com.teamcenter.rac.ui.FOLDER_TAB_AREA_OVERFLOW_FOREGROUND_COLOR", RGB_CODE_GENERAL_FG);
    return colors[0];
  }
  
  public static Color[] getFolderTabAreaOverflowGradientColors()
  {
    return getCachedColorArray("com.teamcenter.rac.ui.FOLDER_TAB_AREA_OVERFLOW_GRADIENT_COLORS", RGB_CODE_GENERAL_BG);
  }
  
  public static int[] getFolderTabAreaOverflowGradientPercents()
  {
    return getCachedIntegerArray("com.teamcenter.rac.ui.FOLDER_TAB_AREA_OVERFLOW_GRADIENT_PERCENTS", GRADIENT_PERCENTS_1_COLOR);
  }
  
  public static Image getFolderTabAreaOverflowImage()
  {
    return m_colorService.getImage("com.teamcenter.rac.ui.FOLDER_TAB_AREA_OVERFLOW_IMAGE", null);
  }
  
  public static Color getFolderTabAreaOverflowTextColor()
  {
    Color[] colors = getCachedColorArray("com.teamcenter.rac.ui.FOLDER_TAB_AREA_OVERFLOW_TEXT_COLOR", "255,255,255");
    return colors[0];
  }
  
  /**
   * When fill is disabled, which is always the case while the system general background is in use,
   * the border comes from the display's system colors instead of the theme.
   */
  public static Color getFolderTabBorder()
  {
    if (isFolderTabAreaOptFillEnabled()) {
      return getCachedColor("com.teamcenter.rac.ui.FOLDER_TAB_BORDER", "50,50,50");
    }
    return m_display.getSystemColor(18);
  }
  
  public static Color getFolderTabButtonBorder()
  {
    if (isFolderTabAreaOptFillEnabled()) {
      return getCachedColor("com.teamcenter.rac.ui.FOLDER_TAB_BUTTON_BORDER", "50,50,50");
    }
    return m_display.getSystemColor(23);
  }
  
  public static Color getFolderTabButtonFillHover()
  {
    return getCachedColor("com.teamcenter.rac.ui.FOLDER_TAB_BUTTON_FILL_HOVER", "252,160,160");
  }
  
  public static Color getFolderTabButtonFillNormal()
  {
    return getCachedColor("com.teamcenter.rac.ui.FOLDER_TAB_BUTTON_FILL_NORMAL", "255,255,255");
  }
  
  public static Color getFolderTabButtonText()
  {
    if (isFolderTabAreaOptFillEnabled()) {
      return getCachedColor("com.teamcenter.rac.ui.FOLDER_TAB_BUTTON_TEXT", "0,0,0");
    }
    return m_display.getSystemColor(24);
  }
  
  public static Color getFolderTabGeneralSelectedBackground()
  {
    Color[] arrayOfColor = getFolderTabUnselectedGradientColors();
    return arrayOfColor[0];
  }
  
  public static Color getFolderTabGeneralSelectedForeground()
  {
    return getGeneralForeground();
  }
  
  public static Color getFolderTabGeneralUnselectedBackground()
  {
    Color[] arrayOfColor = getFolderTabUnselectedGradientColors();
    return arrayOfColor[0];
  }
  
  public static Color getFolderTabMenuBackground()
  {
    Color[] colors = getCachedColorArray("com.teamcenter.rac.ui.FOLDER_TAB_MENU_BACKGROUND_COLOR", RGB_CODE_TOOLBAR_BG);
    
    return colors[0];
  }
  
  public static Color getFolderTabMenuForeground()
  {
    Color[] colors = getCachedColorArray("com.teamcenter.rac.ui.FOLDER_TAB_MENU_FOREGROUND_COLOR", RGB_CODE_TOOLBAR_FG);
    
    return colors[0];
  }
  
  public static Color[] getFolderTabSelectedGradientColors()
  {
    return getCachedColorArray("com.teamcenter.rac.ui.FOLDER_TAB_SELECTED_GRADIENT_COLORS", TAB_SELECTED_COLORS);
  }
  
  public static int[] getFolderTabSelectedGradientPercents()
  {
    return getCachedIntegerArray("com.teamcenter.rac.ui.FOLDER_TAB_SELECTED_GRADIENT_PERCENTS", GRADIENT_PERCENTS_TAB);
  }
  
  public static Image getFolderTabSelectedImage()
  {
    return m_colorService.getImage("com.teamcenter.rac.ui.FOLDER_TAB_SELECTED_IMAGE", null);
  }
  
  public static Color getFolderTabSelectedTextColor()
  {
    Color localColor = null;
    
    if (isShellUseSystemGeneralForegroundEnabled()) {
      localColor = m_display.getSystemColor(21);
    }
    else {
      Color[] colors = getCachedColorArray("com.teamcenter.rac.ui.FOLDER_TAB_SELECTED_TEXT_COLOR", "-1,-1,-1");
      
      localColor = colors[0];
    }
    
    return localColor;
  }
  
  public static Color getFolderTabToolbarBackground()
  {
    return getCachedColor("com.teamcenter.rac.ui.FOLDER_TAB_TOOLBAR_BACKGROUND_COLOR", RGB_CODE_GENERAL_BG);
  }
  
  public static Color getFolderTabToolbarForeground()
  {
    return getCachedColor("com.teamcenter.rac.ui.FOLDER_TAB_TOOLBAR_FOREGROUND_COLOR", RGB_CODE_GENERAL_FG);
  }
  
  public static Color[] getFolderTabUnselectedGradientColors()
  {
    return getCachedColorArray("com.teamcenter.rac.ui.FOLDER_TAB_UNSELECTED_GRADIENT_COLORS", TAB_UNSELECTED_COLORS);
  }
  
  public static int[] getFolderTabUnselectedGradientPercents()
  {
    return getCachedIntegerArray("com.teamcenter.rac.ui.FOLDER_TAB_UNSELECTED_GRADIENT_PERCENTS", GRADIENT_PERCENTS_TAB);
  }
  
  public static Image getFolderTabUnselectedImage()
  {
    return m_colorService.getImage("com.teamcenter.rac.ui.FOLDER_TAB_UNSELECTED_IMAGE", null);
  }
  
  public static Color getFolderTabUnselectedTextColor()
  {
    return getCachedColor("com.teamcenter.rac.ui.FOLDER_TAB_UNSELECTED_TEXT_COLOR", RGB_CODE_GENERAL_FG);
  }
  
  public static int getFolderTrimBorderSize()
  {
    return getCachedInteger("com.teamcenter.rac.ui.FOLDER_TRIM_BORDER_SIZE", 0);
  }
  
  public static Color getFolderTrimHighlight()
  {
    return getCachedColor("com.teamcenter.rac.ui.FOLDER_TRIM_HIGHLIGHT", "0,0,0");
  }
  
  public static int getFolderTrimHighlightSize()
  {
    return getCachedInteger("com.teamcenter.rac.ui.FOLDER_TRIM_HIGHLIGHT_SIZE", 3);
  }
  
  public static int getFolderTrimMarginSize()
  {
    return getCachedInteger("com.teamcenter.rac.ui.FOLDER_TRIM_MARGIN_SIZE", 3);
  }
  
  /**
   * Follows the general background when the system background flag is on, so the unhighlighted
   * trim then matches the surrounding surface.
   */
  public static Color getFolderTrimUnhighlight()
  {
    Color localColor = null;
    
    if (isShellUseSystemGeneralBackgroundEnabled()) {
      localColor = getGeneralBackground();
    }
    else {
      localColor = getCachedColor("com.teamcenter.rac.ui.FOLDER_TRIM_UNHIGHLIGHT", "209,209,210");
    }
    
    return localColor;
  }
  
  /**
   * Delegates to the service with the display recorded by initHelper.
   */
  public static FormToolkit getFormToolkit()
  {
    return m_colorService.getFormToolkit(m_display);
  }
  
  /**
   * The system background flag defaults to true, so unless the theme turns it off this returns a
   * display system color and the themed key is never read.
   */
  public static Color getGeneralBackground()
  {
    Color localColor = null;
    
    if (isShellUseSystemGeneralBackgroundEnabled()) {
      localColor = m_display.getSystemColor(22);
    }
    else {
      localColor = getCachedColor("com.teamcenter.rac.ui.COLOR_GENERAL_BACKGROUND", "209,209,210");
    }
    
    return localColor;
  }
  
  /**
   * Same rule as getGeneralBackground, applied to the foreground flag and key.
   */
  public static Color getGeneralForeground()
  {
    Color localColor = null;
    
    if (isShellUseSystemGeneralForegroundEnabled()) {
      localColor = m_display.getSystemColor(21);
    }
    else {
      localColor = getCachedColor("com.teamcenter.rac.ui.COLOR_GENERAL_FOREGROUND", "0,0,0");
    }
    
    return localColor;
  }
  
  public static Color getIsRequiredIndicatorForground()
  {
    return m_display.getSystemColor(3);
  }
  
  public static Color getLaunchContentBorder()
  {
    return getGeneralBackground();
  }
  
  public static Color[] getLaunchContentGradientColors()
  {
    return getCachedColorArray("com.teamcenter.rac.ui.CONTENT_GRADIENT_COLORS", "-1,-1,-1;0,0,0");
  }
  
  public static int[] getLaunchContentGradientPercents()
  {
    return getCachedIntegerArray("com.teamcenter.rac.ui.CONTENT_GRADIENT_PERCENTS", GRADIENT_PERCENTS_1_COLOR);
  }
  
  /**
   * On a very dark general background the light variant is chosen; each key falls back to its own
   * bundled icon path.
   */
  public static Image getMultiForwardImage()
  {
    Image localImage = null;
    
    if (isVeryDarkBackground()) {
      localImage = m_colorService.getImage("com.teamcenter.rac.ui.MULTI_FORWARD_BUTTON_LIGHT_IMAGE", "icons/multiforward_rev_16.png");
    } else {
      localImage = m_colorService.getImage("com.teamcenter.rac.ui.MULTI_FORWARD_BUTTON_DARK_IMAGE", "icons/multiforward_16.png");
    }
    
    return localImage;
  }
  
  /**
   * Returns null when no SWT image is found; otherwise converts it to an AWT image so Swing code
   * can use it.
   */
  public static ImageIcon getMultiForwardImageIcon()
  {
    ImageIcon localImageIcon = null;
    
    Image localImage = getMultiForwardImage();
    if (localImage != null) {
      java.awt.Image awtImage = ImageUtilities.convertSWTImageToAWTImage(localImage);
      
      localImageIcon = new ImageIcon(awtImage);
    }
    
    return localImageIcon;
  }
  
  /**
   * As in getAppPerspectiveHeaderFont, the name getter runs before m_defaultSystemFontData is
   * read; this font keeps the default height unchanged.
   */
  public static Font getNavButtonFont()
  {
    return getCachedSWTFont("com.teamcenter.rac.ui.NAV_BUTTON_FONT", getDefaultSystemFontName(), "bold", 
      Integer.valueOf(m_defaultSystemFontData.getHeight()));
  }
  
  public static Color[] getNavButtonHoverGradientColors()
  {
    // The four default colors pair with the three hover stops 30,60,100. With the system
    // background on and exactly four colors, the two middle colors are replaced by the general
    // background. Because the array is the one held in the cache, the replacement persists there.
    Color[] arrayOfColor = getCachedColorArray("com.teamcenter.rac.ui.NAV_BUTTON_HOVER_GRADIENT_COLORS", "137,205,228; 75,95,123; 81,108,137; 137,205,228");
    
    if ((isShellUseSystemGeneralBackgroundEnabled()) && (arrayOfColor.length == 4)) {
      arrayOfColor[1] = getGeneralBackground();
      arrayOfColor[2] = getGeneralBackground();
    }
    
    return arrayOfColor;
  }
  
  public static int[] getNavButtonHoverGradientPercents()
  {
    return getCachedIntegerArray("com.teamcenter.rac.ui.NAV_BUTTON_HOVER_GRADIENT_PERCENTS", GRADIENT_PERCENTS_30_60_100);
  }
  
  public static Image getNavButtonHoverImage()
  {
    return m_colorService.getImage("com.teamcenter.rac.ui.NAV_BUTTON_HOVER_IMAGE", null);
  }
  
  public static Color getNavButtonHoverTextColor()
  {
    Color localColor = null;
    
    if (isShellUseSystemGeneralForegroundEnabled()) {
      localColor = getGeneralForeground();
    }
    else {
      localColor = getCachedColor("com.teamcenter.rac.ui.NAV_BUTTON_HOVER_TEXT_COLOR", "255,255,255");
    }
    
    return localColor;
  }
  
  /**
   * Same four-color rule and in-place replacement as the hover colors, paired with stops
   * 40,60,100.
   */
  public static Color[] getNavButtonSelectedGradientColors()
  {
    Color[] arrayOfColor = getCachedColorArray("com.teamcenter.rac.ui.NAV_BUTTON_SELECTED_GRADIENT_COLORS", "111,112,114; 75,95,123; 81,108,137; 137,205,228");
    
    if ((isShellUseSystemGeneralBackgroundEnabled()) && (arrayOfColor.length == 4)) {
      arrayOfColor[1] = getGeneralBackground();
      arrayOfColor[2] = getGeneralBackground();
    }
    
    return arrayOfColor;
  }
  
  public static int[] getNavButtonSelectedGradientPercents()
  {
    return getCachedIntegerArray("com.teamcenter.rac.ui.NAV_BUTTON_SELECTED_GRADIENT_PERCENTS", GRADIENT_PERCENTS_40_60_100);
  }
  
  public static Image getNavButtonSelectedImage()
  {
    return m_colorService.getImage("com.teamcenter.rac.ui.NAV_BUTTON_SELECTED_IMAGE", null);
  }
  
  public static Color getNavButtonSelectedTextColor()
  {
    Color localColor = null;
    
    if (isShellUseSystemGeneralForegroundEnabled()) {
      localColor = getGeneralForeground();
    }
    else {
      localColor = getCachedColor("com.teamcenter.rac.ui.NAV_BUTTON_SELECTED_TEXT_COLOR", "255,255,255");
    }
    
    return localColor;
  }
  
  /**
   * With the system background on, the result is a new one-element array, which drawFilledShape
   * paints as a solid fill.
   */
  public static Color[] getNavButtonUnselectedGradientColors()
  {
    Color[] arrayOfColor = null;
    
    if (isShellUseSystemGeneralBackgroundEnabled()) {
      arrayOfColor = new Color[1];
      arrayOfColor[0] = getGeneralBackground();
    }
    else {
      arrayOfColor = getCachedColorArray("com.teamcenter.rac.ui.NAV_BUTTON_UNSELECTED_GRADIENT_COLORS", "111,112,114");
    }
    
    return arrayOfColor;
  }
  
  public static int[] getNavButtonUnselectedGradientPercents()
  {
    return getCachedIntegerArray("com.teamcenter.rac.ui.NAV_BUTTON_UNSELECTED_GRADIENT_PERCENTS", GRADIENT_PERCENTS_1_COLOR);
  }
  
  public static Image getNavButtonUnselectedImage()
  {
    return m_colorService.getImage("com.teamcenter.rac.ui.NAV_BUTTON_UNSELECTED_IMAGE", null);
  }
  
  public static Color getNavButtonUnselectedTextColor()
  {
    Color localColor = null;
    
    if (isShellUseSystemGeneralForegroundEnabled()) {
      localColor = getGeneralForeground();
    }
    else {
      localColor = getCachedColor("com.teamcenter.rac.ui.NAV_BUTTON_UNSELECTED_TEXT_COLOR", "255,255,255");
    }
    
    return localColor;
  }
  
  /**
   * Either the general background, or the first color of the nav pane gradient.
   */
  public static Color getNavPaneBackground()
  {
    Color localColor = null;
    
    if (isShellUseSystemGeneralBackgroundEnabled()) {
      localColor = getGeneralBackground();
    } else {
      Color[] arrayOfColor = getNavPaneGradientColors();
      localColor = arrayOfColor[0];
    }
    
    return localColor;
  }
  
  public static Color getNavPaneBottomKeyline1Color()
  {
    return m_display.getSystemColor(1);
  }
  
  public static Color getNavPaneBottomKeyline2Color()
  {
    return m_display.getSystemColor(7);
  }
  
  /**
   * Without the system foreground, the pane text follows the unselected nav button text color.
   */
  public static Color getNavPaneForeground()
  {
    Color localColor = null;
    
    if (isShellUseSystemGeneralForegroundEnabled()) {
      localColor = getGeneralForeground();
    } else {
      localColor = getNavButtonUnselectedTextColor();
    }
    return localColor;
  }
  
  public static Color[] getNavPaneGradientColors()
  {
    Color[] arrayOfColor = null;
    
    if (isShellUseSystemGeneralBackgroundEnabled()) {
      arrayOfColor = new Color[1];
      arrayOfColor[0] = getGeneralBackground();
    }
    else {
      arrayOfColor = getCachedColorArray("com.teamcenter.rac.ui.NAV_PANE_GRADIENT_COLORS", "111,112,114");
    }
    
    return arrayOfColor;
  }
  
  public static int[] getNavPaneGradientPercents()
  {
    return getCachedIntegerArray("com.teamcenter.rac.ui.NAV_PANE_GRADIENT_PERCENTS", GRADIENT_PERCENTS_1_COLOR);
  }
  
  public static Color getNavPaneHeaderDNDHoverFullColor()
  {
    return getCachedColor("com.teamcenter.rac.ui.NAV_PANE_HEADER_DND_HOVER_FULL_COLOR", "0,0,255");
  }
  
  public static Color getNavPaneHeaderDNDHoverLightColor()
  {
    return getCachedColor("com.teamcenter.rac.ui.NAV_PANE_HEADER_DND_HOVER_LIGHT_COLOR", "0,0,100");
  }
  
  public static Color getNavPaneSashBackgroundColor()
  {
    Color localColor = null;
    
    if (isShellUseSystemGeneralBackgroundEnabled()) {
      localColor = getGeneralBackground();
    }
    else
    {
      localColor = getCachedColor("com.teamcenter.rac.ui.NAV_PANE_SASH_BACKGROUND_COLOR", "0,0,0");
    }
    
    return localColor;
  }
  
  /**
   * With the system background on, this uses the folder tab border, which in that mode is always a
   * display system color.
   */
  public static Color getNavPaneSectionHeaderBorderColor()
  {
    Color localColor = null;
    
    if (isShellUseSystemGeneralBackgroundEnabled()) {
      localColor = getFolderTabBorder();
    }
    else
    {
      localColor = getCachedColor("com.teamcenter.rac.ui.NAV_PANE_SECTION_HEADER_BORDER_COLOR", "0,0,0");
    }
    
    return localColor;
  }
  
  public static Color[] getNavPaneSectionHeaderGradientColors()
  {
    return getCachedColorArray("com.teamcenter.rac.ui.NAV_PANE_SECTION_GRADIENT_COLORS", "111,112,114");
  }
  
  public static Color getNavPaneSectionTwistieHoverColor()
  {
    return getFolderTabButtonFillHover();
  }
  
  public static Color getNavPaneSectionTwistieNormalColor()
  {
    return getFolderTabButtonFillNormal();
  }
  
  public static Color getNavPaneSeparatorColor()
  {
    return m_display.getSystemColor(3);
  }
  
  public static Color getNavPaneTreeTableBorderColor()
  {
    return getGeneralForeground();
  }
  
  /**
   * Uses the height of the first FontData, in points.
   */
  public static int getOptimalEditorHeight(Font font)
  {
    return computeOptimalEditorHeight(font.getFontData()[0].getHeight());
  }
  
  /**
   * AWT fonts report their size in points as a float, so fractional sizes enter the formula
   * unrounded.
   */
  public static int getOptimalEditorHeight(java.awt.Font font)
  {
    return computeOptimalEditorHeight(font.getSize2D());
  }
  
  public static int getOptimalRowHeight(Font font)
  {
    return computeOptimumRowHeight(font.getFontData()[0].getHeight());
  }
  
  public static int getOptimalRowHeight(java.awt.Font font)
  {
    return computeOptimumRowHeight(font.getSize2D());
  }
  
  public static Color getReadOnlyTextColor() {
    return m_display.getSystemColor(15);
  }
  
  /**
   * The font name comes from the registry or, if absent, the JFace default font; a missing size
   * (-1) becomes 54. The chosen font is also set on graphics. When Utilities.validateFont returns
   * null, the current graphics font name is reused with style 0 and the chosen size; if graphics
   * has no font either, null is returned and graphics is left unchanged.
   */
  public static java.awt.Font getReadOnlyTextFont(Registry registry, Graphics2D graphics, String text)
  {
    String str = registry.getString("RenderingReadOnlyFont.NAME", null);
    if (str == null) {
      str = JFaceResources.getDefaultFont().getFontData()[0].getName();
    }
    int fontSize = registry.getInt("RenderingReadOnlyFont.SIZE", -1);
    if (fontSize == -1) {
      fontSize = 54;
    }
    java.awt.Font localFont = Utilities.validateFont(str, 0, fontSize, text);
    if (localFont != null) {
      graphics.setFont(localFont);
    } else {
      java.awt.Font currentFont = graphics.getFont();
      if (currentFont != null) {
        localFont = new java.awt.Font(currentFont.getName(), 0, fontSize);
        graphics.setFont(localFont);
      }
    }
    return localFont;
  }
  
  public static Color[] getShellCoolBarGradientColors()
  {
    return getCachedColorArray("com.teamcenter.rac.ui.SHELL_COOL_BAR_GRADIENT_COLORS", "111,112,114; 87,87,87; 28,28,28");
  }
  
  public static int[] getShellCoolBarGradientPercents()
  {
    return getCachedIntegerArray("com.teamcenter.rac.ui.SHELL_COOL_BAR_GRADIENT_PERCENTS", GRADIENT_PERCENTS_50_100);
  }
  
  public static Image getShellCoolBarImage()
  {
    return m_colorService.getImage("com.teamcenter.rac.ui.SHELL_COOL_BAR_IMAGE", null);
  }
  
  public static Color getTabTextFocus()
  {
    return m_display.getSystemColor(17);
  }
  
  public static Color getThumbnailBorderLineColor()
  {
    return m_display.getSystemColor(15);
  }
  
  public static Font getToolTipDefaultBrowserFont()
  {
    return getCachedSWTFont("com.teamcenter.rac.ui.TOOL_TIP_DEFAULT_BROWSER_FONT", "Times New Roman", "regular", 
      Integer.valueOf(12));
  }
  
  public static Font getToolTipFont()
  {
    return getCachedSWTFont("com.teamcenter.rac.ui.TOOL_TIP_FONT", getDefaultSystemFontName(), "regular", 
      Integer.valueOf(m_defaultSystemFontData.getHeight()));
  }
  
  /**
   * On a very dark background the general background is used. Otherwise the list background is
   * read straight from the service on every call, with no cache and no default.
   */
  public static Color getTreeBackground()
  {
    Color localColor = null;
    
    if (isVeryDarkBackground()) {
      localColor = getGeneralBackground();
    }
    else {
      localColor = m_colorService.get("com.teamcenter.rac.ui.COLOR_LIST_BACKGROUND");
    }
    
    return localColor;
  }
  
  /**
   * Packs the channels as 0xRRGGBB with no alpha, so the AWT color is opaque; 209,209,210 becomes
   * 0xD1D1D2.
   */
  public static java.awt.Color getTreeBackgroundAsAWT()
  {
    Color localColor = getTreeBackground();
    int red = localColor.getRed();
    int green = localColor.getGreen();
    int blue = localColor.getBlue();
    // packed 0xRRGGBB, no alpha
    int rgb = red << 16 | green << 8 | blue;
    return new java.awt.Color(rgb, false);
  }
  
  public static Color getTreeForeground()
  {
    Color localColor = null;
    
    if (isVeryDarkBackground()) {
      localColor = getGeneralForeground();
    }
    else {
      localColor = m_colorService.get("com.teamcenter.rac.ui.COLOR_LIST_FOREGROUND");
    }
    
    return localColor;
  }
  
  /**
   * Converted the same way as getTreeBackgroundAsAWT: the default 238,238,238 packs to 0xEEEEEE.
   */
  public static java.awt.Color getTreeSelectedInactiveBackground()
  {
    Color localColor = getCachedColor("com.teamcenter.rac.aifrcp.TREE_SELECTED_INACTIVE_BACKGROUND", "238,238,238");
    
    int red = localColor.getRed();
    int green = localColor.getGreen();
    int blue = localColor.getBlue();
    int rgb = red << 16 | green << 8 | blue;
    return new java.awt.Color(rgb, false);
  }
  
  public static java.awt.Color getTreeSelectedInactiveForeground()
  {
    Color localColor = getCachedColor("com.teamcenter.rac.aifrcp.TREE_SELECTED_INACTIVE_FOREGROUND", "102,102,102");
    
    int red = localColor.getRed();
    int green = localColor.getGreen();
    int blue = localColor.getBlue();
    int rgb = red << 16 | green << 8 | blue;
    return new java.awt.Color(rgb, false);
  }
  
  /**
   * A dark general foreground picks the light row shade (247,247,247 by default); otherwise the
   * dark default 40,40,40 is used.
   */
  public static Color getViewAlternateRowBackgroundColor()
  {
    Color localColor = null;
    
    if (isVeryDarkForeground()) {
      localColor = getCachedColor("com.teamcenter.rac.ui.VIEW_ALTERNATE_ROW_DK_FG_BACKGROUND_COLOR", "247,247,247");
    }
    else {
      localColor = getCachedColor("com.teamcenter.rac.ui.VIEW_ALTERNATE_ROW_LT_FG_BACKGROUND_COLOR", "40,40,40");
    }
    
    return localColor;
  }
  
  public static Color getResizableShellBorderColor() {
    return getCachedColor("com.teamcenter.rac.ui.COLOR_RESIZABLE_WIDGET_BORDER", "195, 215, 240");
  }
  
  public static java.awt.Color getResizableWindowBorderColor()
  {
    Color localColor = getResizableShellBorderColor();
    
    int red = localColor.getRed();
    int green = localColor.getGreen();
    int blue = localColor.getBlue();
    
    int rgb = red << 16 | green << 8 | blue;
    
    return new java.awt.Color(rgb, false);
  }
  
  public static Font getViewHeaderFontLarge()
  {
    return getCachedSWTFont("com.teamcenter.rac.ui.VIEW_HEADER_TITLE_FONT_LARGE", getDefaultSystemFontName(), "regular", 
      Integer.valueOf(Math.round(m_defaultSystemFontData.getHeight() * 2.0F)));
  }
  
  public static Font getViewHeaderFontMedium()
  {
    return getCachedSWTFont("com.teamcenter.rac.ui.VIEW_HEADER_TITLE_FONT_MEDIUM", getDefaultSystemFontName(), "regular", 
      Integer.valueOf(Math.round(m_defaultSystemFontData.getHeight() * 1.5F)));
  }
  
  public static Font getViewHeaderFontSmall()
  {
    return getCachedSWTFont("com.teamcenter.rac.ui.VIEW_HEADER_TITLE_FONT_SMALL", getDefaultSystemFontName(), "regular", 
      Integer.valueOf(m_defaultSystemFontData.getHeight()));
  }
  
  /**
   * Must run before any getter: it sets the display and color service that the other methods rely
   * on, and records the horizontal DPI used by the height formulas. Calling it again replaces
   * these but leaves the cache alone, so values already resolved stay.
   */
  public static void initHelper(Display display)
  {
    m_display = display;
    
    m_colorService = ((IColorService)OSGIUtil.getService(AifrcpPlugin.getDefault(), IColorService.class));
    
    m_dotsPerInch = display.getDPI().x;
  }
  
  public static boolean isAppPersectiveHeaderGradientVerticalEnabled() {
    return getCachedBoolean("com.teamcenter.rac.ui.APP_PERSPECTIVE_HEADER_GRADIENT_VERTICAL_ENABLED", true);
  }
  
  public static boolean isFolderTabAreaGradientVerticalEnabled()
  {
    return getCachedBoolean("com.teamcenter.rac.ui.FOLDER_TAB_AREA_GRADIENT_VERTICAL_ENABLED", true);
  }
  
  public static boolean isFolderTabAreaOptDrawTabsOnBottomEnabled()
  {
    return getCachedBoolean("com.teamcenter.rac.ui.FOLDER_TAB_AREA_OPT_DRAW_TABS_ON_BOTTOM_ENABLED", false);
  }
  
  /**
   * Fill is forced off while the system general background is in use; only otherwise is the themed
   * flag, default true, consulted.
   */
  public static boolean isFolderTabAreaOptFillEnabled()
  {
    boolean bool = false;
    
    if (isShellUseSystemGeneralBackgroundEnabled()) {
      bool = false;
    }
    else {
      bool = getCachedBoolean("com.teamcenter.rac.ui.FOLDER_TAB_AREA_OPT_FILL_ENABLED", true);
    }
    
    return bool;
  }
  
  public static boolean isFolderTabAreaOverflowGradientVerticalEnabled()
  {
    return getCachedBoolean("com.teamcenter.rac.ui.FOLDER_TAB_AREA_OVERFLOW_GRADIENT_VERTICAL_ENABLED", false);
  }
  
  public static boolean isFolderTabSelectedBackgroundVerticalEnabled()
  {
    return getCachedBoolean("com.teamcenter.rac.ui.FOLDER_TAB_SELECTED_GRADIENT_VERTICAL_ENABLED", true);
  }
  
  /**
   * Fixed answers, not read from the service.
   */
  public static boolean isFolderTabShowCloseOnUnselectedTabEnabled()
  {
    return false;
  }
  
  public static boolean isFolderTabShowImageOnUnselectedEnabled()
  {
    return true;
  }
  
  public static boolean isFolderTabUnselectedBackgroundVerticalEnabled()
  {
    return getCachedBoolean("com.teamcenter.rac.ui.FOLDER_TAB_UNSELECTED_GRADIENT_VERTICAL_ENABLED", true);
  }
  
  public static boolean isNavButtonHotGradientVerticalEnabled()
  {
    return getCachedBoolean("com.teamcenter.rac.ui.NAV_BUTTON_HOVER_GRADIENT_VERTICAL_ENABLED", true);
  }
  
  /**
   * Reads the same key as isFolderTabSelectedBackgroundVerticalEnabled, so the two always return
   * the same value. The unselected variant below likewise shares its key with
   * isFolderTabUnselectedBackgroundVerticalEnabled.
   */
  public static boolean isNavButtonSelectedGradientVerticalEnabled() {
    return getCachedBoolean("com.teamcenter.rac.ui.FOLDER_TAB_SELECTED_GRADIENT_VERTICAL_ENABLED", true);
  }
  
  public static boolean isNavButtonUnselectedGradientVerticalEnabled() {
    return getCachedBoolean("com.teamcenter.rac.ui.FOLDER_TAB_UNSELECTED_GRADIENT_VERTICAL_ENABLED", true);
  }
  
  public static boolean isShellCoolBarFillEnabled()
  {
    return getCachedBoolean("com.teamcenter.rac.ui.SHELL_COOL_BAR_FILL_ENABLED", false);
  }
  
  public static boolean isShellCoolBarVerticalGradientEnabled() {
    return getCachedBoolean("com.teamcenter.rac.ui.SHELL_COOL_BAR_GRADIENT_VERTICAL_ENABLED", true);
  }
  
  /**
   * Both flags default to true, and many getters branch on them to choose system colors over
   * themed ones.
   */
  public static boolean isShellUseSystemGeneralBackgroundEnabled() {
    return getCachedBoolean("com.teamcenter.rac.ui.SHELL_USE_SYSTEM_GENERAL_BACKGROUND", true);
  }
  
  public static boolean isShellUseSystemGeneralForegroundEnabled() {
    return getCachedBoolean("com.teamcenter.rac.ui.SHELL_USE_SYSTEM_GENERAL_FOREGROUND", true);
  }
  
  /**
   * Returns text unchanged when it fits within maxWidth. Otherwise it trims from the end until the
   * prefix plus the ellipsis fits, then appends the ellipsis. If even one character plus the
   * ellipsis does not fit, it returns just the first character, with no ellipsis.
   */
  public static String shortenText(GC gc, String text, int maxWidth, String ellipsis) {
    Point extent = gc.textExtent(text, 9);
    if (extent.x <= maxWidth) {
      return text;
    }
    // The ellipsis width is measured once and added to each candidate prefix.
    int ellipsisWidth = gc.textExtent(ellipsis, 9).x;
    int length = text.length();
    // The layout gives offsets in the original text; each candidate is a prefix of it, so those
    // offsets stay valid after substring. The layout is disposed before returning.
    TextLayout layout = new TextLayout(m_display);
    layout.setText(text);
    
    // cut off whole characters from the end until the text plus ellipsis fits
    int offset = layout.getPreviousOffset(length, 2);
    while (offset > 0)
    {
      text = text.substring(0, offset);
      Point shortenedExtent = gc.textExtent(text, 9);
      // With maxWidth 50 and an ellipsis 10 pixels wide, the loop stops at the first prefix no
      // wider than 40.
      if (shortenedExtent.x + ellipsisWidth <= maxWidth) {
        break;
      }
      
      offset = layout.getPreviousOffset(offset, 2);
    }
    
    layout.dispose();
    String str = text;
    
    // An offset of 0 means no prefix fit. text then holds the shortest prefix tried, or the
    // original text if it had a single character, and only its first character is kept.
    if (offset == 0) {
      str = str.substring(0, 1);
    } else
      str = text + ellipsis;
    return str;
  }
  
  /**
   * Converts points to pixels with 10 percent extra, subtracts one pixel per 6 DPI above 96, and
   * enforces a minimum of 24. At 96 DPI a 9-point font gives 13, raised to 24; at 144 DPI a
   * 20-point font gives 44 minus 8 = 36. Below 96 DPI the correction adds pixels.
   */
  private static int computeOptimalEditorHeight(float fontHeight)
  {
    int height = (int)(1.1D * fontHeight * m_dotsPerInch / 72.0D);
    height -= (int)Math.round((m_dotsPerInch - 96) / 6.0D);
    height = Math.max(height, 24);
    return height;
  }
  
  /**
   * Same idea without the 10 percent, subtracting one pixel per 5 DPI above 96, with a minimum of
   * 18. A 16-point font at 120 DPI gives 26 minus 5 = 21; a 9-point font at 96 DPI gives 12,
   * raised to 18.
   */
  private static int computeOptimumRowHeight(float fontHeight)
  {
    int height = (int)(fontHeight * m_dotsPerInch / 72.0F);
    height -= (int)Math.round((m_dotsPerInch - 96) / 5.0D);
    height = Math.max(height, 18);
    return height;
  }
  
  /**
   * AWT fonts share the same map as every other value; unlike SWT fonts, there is no disposal
   * check.
   */
  private static java.awt.Font getCachedAWTFont(String name, String defaultName, String defaultStyle, Integer defaultSize) {
    java.awt.Font localFont = (java.awt.Font)m_map_SymbolicName2Value.get(name);
    
    if (localFont == null) {
      localFont = m_colorService.getFontAWT(name, defaultName, defaultStyle, defaultSize);
      
      m_map_SymbolicName2Value.put(name, localFont);
    }
    
    return localFont;
  }
  
  /**
   * The value is stored boxed, so a cached false is a hit like a cached true; only a missing entry
   * reads as null.
   */
  private static boolean getCachedBoolean(String name, boolean defaultValue)
  {
    boolean bool = false;
    Boolean cachedValue = (Boolean)m_map_SymbolicName2Value.get(name);
    
    if (cachedValue == null) {
      bool = m_colorService.getBoolean(name, defaultValue);
      
      m_map_SymbolicName2Value.put(name, Boolean.valueOf(bool));
    } else {
      bool = cachedValue.booleanValue();
    }
    
    return bool;
  }
  
  /**
   * Lookup order is the cache, then the service value for name, then parsing defaultValues. A null
   * or empty default only triggers a warning while the debug flag is set, and the lookup
   * continues. A null result is logged as an error and not cached, so every later call asks the
   * service again.
   */
  private static Color getCachedColor(String name, String defaultValues) {
    if ((defaultValues == null) || (defaultValues.isEmpty())) {
      if (m_debug_ReportMissingDefaults)
      {
        Object[] args = new Object[] { name, defaultValues };
        String message = MessageFormat.format(Registry.getRegistry(AppThemeHelper.class).getString("AppThemeHelper.UnableToResolveColor"), args);
        
        Logger.getLogger(AppThemeHelper.class).warn(message);
      }
    }
    
    Color localColor = (Color)m_map_SymbolicName2Value.get(name);
    
    if (localColor == null)
    {
      localColor = m_colorService.get(name);
      if (localColor == null)
      {
        localColor = getColorFromValues(defaultValues);
      }
      
      if (localColor != null) {
        m_map_SymbolicName2Value.put(name, localColor);
      }
      else {
        Object[] args = new Object[] { name, defaultValues };
        
        String message = MessageFormat.format(Registry.getRegistry(AppThemeHelper.class).getString("AppThemeHelper.UnableToResolveColor"), args);
        
        Logger.getLogger(AppThemeHelper.class).error(message);
      }
    }
    
    return localColor;
  }
  
  /**
   * Whatever the service returns is cached, and callers get that same array. A null result is
   * stored but reads back as null, so the service is asked again next time.
   */
  private static Color[] getCachedColorArray(String name, String defaultValues)
  {
    Color[] arrayOfColor = (Color[])m_map_SymbolicName2Value.get(name);
    
    if (arrayOfColor == null) {
      arrayOfColor = m_colorService.getColorArray(name, defaultValues);
      
      m_map_SymbolicName2Value.put(name, arrayOfColor);
    }
    
    return arrayOfColor;
  }
  
  private static int getCachedInteger(String name, int defaultValue) {
    int i = 0;
    Integer localInteger = (Integer)m_map_SymbolicName2Value.get(name);
    
    if (localInteger == null) {
      i = m_colorService.getInt(name, defaultValue);
      
      m_map_SymbolicName2Value.put(name, Integer.valueOf(i));
    } else {
      i = localInteger.intValue();
    }
    
    return i;
  }
  
  private static int[] getCachedIntegerArray(String name, int[] defaultValues) {
    int[] arrayOfInt = (int[])m_map_SymbolicName2Value.get(name);
    
    if (arrayOfInt == null) {
      arrayOfInt = m_colorService.getIntegerArray(name, defaultValues);
      
      m_map_SymbolicName2Value.put(name, arrayOfInt);
    }
    
    return arrayOfInt;
  }
  
  private static String[] getCachedStringArray(String name, String[] defaultValues) {
    String[] arrayOfString = (String[])m_map_SymbolicName2Value.get(name);
    
    if (arrayOfString == null) {
      arrayOfString = m_colorService.getStringArray(name, defaultValues);
      
      m_map_SymbolicName2Value.put(name, arrayOfString);
    }
    
    return arrayOfString;
  }
  
  /**
   * SWT fonts hold OS resources and can be disposed elsewhere; a disposed cached font is replaced
   * by a new one from the service.
   */
  private static Font getCachedSWTFont(String name, String defaultName, String defaultStyle, Integer defaultHeight) {
    Font localFont = (Font)m_map_SymbolicName2Value.get(name);
    
    if ((localFont == null) || (localFont.isDisposed())) {
      localFont = m_colorService.getFontSWT(name, defaultName, defaultStyle, defaultHeight);
      
      m_map_SymbolicName2Value.put(name, localFont);
    }
    
    return localFont;
  }
  
  /**
   * Loads the banner font's first FontData and its name together. The name field is the only
   * guard, so the data field is set exactly when the name is.
   */
  private static String getDefaultBannerFontName() {
    if (m_defaultBannerFontName == null) {
      m_defaultBannerFontData = JFaceResources.getBannerFont().getFontData()[0];
      
      m_defaultBannerFontName = m_defaultBannerFontData.getName();
    }
    
    return m_defaultBannerFontName;
  }
  
  private static String getDefaultHeaderFontName() {
    if (m_defaultHeaderFontName == null) {
      m_defaultHeaderFontData = JFaceResources.getHeaderFont().getFontData()[0];
      
      m_defaultHeaderFontName = m_defaultHeaderFontData.getName();
    }
    
    return m_defaultHeaderFontName;
  }
  
  /**
   * The system font getters read m_defaultSystemFontData directly, so they depend on this having
   * run first; each calls it in an earlier argument.
   */
  private static String getDefaultSystemFontName() {
    if (m_defaultSystemFontName == null) {
      m_defaultSystemFontData = JFaceResources.getDefaultFont().getFontData()[0];
      
      m_defaultSystemFontName = m_defaultSystemFontData.getName();
    }
    
    return m_defaultSystemFontName;
  }
  
  private static String getDefaultTextFontName() {
    if (m_defaultTextFontName == null) {
      m_defaultTextFontData = JFaceResources.getTextFont().getFontData()[0];
      
      m_defaultTextFontName = m_defaultTextFontData.getName();
    }
    
    return m_defaultTextFontName;
  }
  
  /**
   * "Very dark" means every channel is below 10: 5,5,5 qualifies, 10,0,0 does not. The answer is
   * computed on the first call and kept.
   */
  private static boolean isVeryDarkBackground() {
    if (m_isVeryDarkBackground == null) {
      Color localColor = getGeneralBackground();
      
      m_isVeryDarkBackground = Boolean.valueOf((localColor.getRed() < 10) && (localColor.getGreen() < 10) && (localColor.getBlue() < 10));
    }
    
    return m_isVeryDarkBackground.booleanValue();
  }
  
  /**
   * The same below-10 test applied once to the general foreground.
   */
  private static boolean isVeryDarkForeground() {
    if (m_isVeryDarkForegound == null) {
      Color localColor = getGeneralForeground();
      
      m_isVeryDarkForegound = Boolean.valueOf((localColor.getRed() < 10) && (localColor.getGreen() < 10) && (localColor.getBlue() < 10));
    }
    
    return m_isVeryDarkForegound.booleanValue();
  }
}
