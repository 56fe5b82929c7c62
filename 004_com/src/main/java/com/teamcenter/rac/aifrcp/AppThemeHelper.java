/*
 * Resolves the client's theme settings: colors, color lists, gradient stop percents, fonts,
 * images, integers and booleans, each looked up by a symbolic ID on a color service obtained
 * through OSGi, with a hard-coded default passed alongside. Most values are cached in one static
 * map shared by all getters and are never evicted, except fonts, which are re-fetched once
 * disposed. initHelper sets the display, the service and the DPI, but each getter also lazily
 * obtains a default display and the service, so calling it first is optional. drawFilledShape
 * paints the returned colors, percents and images onto a GC as an image, a gradient or a flat
 * fill.
 */
package com.teamcenter.rac.aifrcp;

import com.teamcenter.rac.services.IColorService;
import com.teamcenter.rac.util.ColorUtilities;
import com.teamcenter.rac.util.ImageUtilities;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.UtilPlugin;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.log.TcLogger;

import java.awt.Graphics2D;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

import org.eclipse.e4.ui.css.swt.theme.IThemeEngine;
import org.eclipse.e4.ui.css.swt.theme.IThemeManager;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Region;
import org.eclipse.swt.graphics.TextLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.w3c.dom.css.CSSStyleDeclaration;
import org.w3c.dom.css.CSSValue;

public class AppThemeHelper
{
    /**
     * Twelve "r,g,b" strings passed as the default when the NETWORK_COLORS list is read in
     * getCycleColorValues.
     */
    private static final String[] DEF_CYCLE_COLORS          = { "41,205,200", "255,191,80", "149,58,255", "160,211,42", "247,128,56", "154,219,245",
            "217,17,167", "204,241,73", "52,95,206", "202,145,0", "255,243,0", "218,9,43" };

    /**
     * Twelve image paths passed as the default list for NETWORK_PATTERNS in getCyclePatternPaths.
     */
    private static final String[] DEF_CYCLE_PATTERNS        = { "icons/Patterns/Patten_01.png", "icons/Patterns/Patten_02.png", "icons/Patterns/Patten_03.png",
            "icons/Patterns/Patten_04.png", "icons/Patterns/Patten_05.png", "icons/Patterns/Patten_06.png", "icons/Patterns/Patten_07.png",
            "icons/Patterns/Patten_08.png", "icons/Patterns/Patten_09.png", "icons/Patterns/Patten_10.png", "icons/Patterns/Patten_11.png",
            "icons/Patterns/Patten_12.png" };

    /**
     * Gradient stops are cumulative end positions, in percent of the filled height or width, so
     * this single stop means one segment covering the whole area. drawFilledShape's forward paths
     * read colorArray[i + 1] for stop i, so a color list needs one more entry than its stop list.
     */
    private static final int[]    GRADIENT_PERCENTS_1_COLOR = { 100 };
    /**
     * Three stops give three segments of 30%, 30% and 40%, which use four colors.
     */
    private static final int[]    GRADIENT_PERCENTS_30_60_100        = { 30, 60, 100 };
    private static final int[]    GRADIENT_PERCENTS_40_60_100        = { 40, 60, 100 };
    private static final int[]    GRADIENT_PERCENTS_50_100         = { 50, 100 };
    /**
     * Stops 15, 15 and 100 give segments of 15%, 0% and 85%. The zero-length middle segment lets
     * the color jump between the second and third entries at the 15% mark.
     */
    private static final int[]    GRADIENT_PERCENTS_TAB                = { 15, 15, 100 };

    /**
     * Set by initHelper, or fetched on first use by getColorService. Every themed getter depends
     * on it.
     */
    private static IColorService                   m_colorService;


    /**
     * While true, getCachedColor logs a warning whenever it is called with a null or empty default
     * string.
     */
    private static boolean                         m_debug_ReportMissingDefaults        = true;

    /**
     * Filled together with m_defaultSystemFontName inside getDefaultSystemFontName. The font
     * getters read its height directly, so that method must run before this field is touched.
     */
    private static FontData                        m_defaultSystemFontData;
    private static String                          m_defaultSystemFontName;

    private static Display                         m_display;

    /**
     * Horizontal DPI. It starts at the 96 baseline and is overwritten by initHelper or by the
     * first getDisplay call. The row and editor height formulas subtract a correction based on how
     * far it lies above 96.
     */
    private static int                             m_dotsPerInch                        = 96;



    /**
     * Computed once from the general background and never reset, so the dark or light decision
     * stays fixed for the rest of the session.
     */
    private static Boolean                         m_isVeryDarkBackground;

    private static Boolean                         m_isVeryDarkForegound;

    /**
     * Cache shared by every getCached* method, keyed by symbolic ID. Values of different types
     * share the map, so each ID must always be read through the same typed getter, or the cast in
     * that getter fails. Arrays are stored and returned by reference, so changing a returned array
     * changes what later calls see.
     */
    private static Map<String, Object>             m_map_SymbolicName2Value             = new HashMap<String, Object>();

    private static final String RGB_BLACK                           = "0,0,0";



    private static final String RGB_BLUE                          = "0,0,255";

    /**
     * The negative triples are not literal RGB values. They are passed as default strings to the
     * color service, and how they are resolved there is up to that service. The names of these
     * constants suggest which theme color each stands for.
     */
    private static final String RGB_CODE_GENERAL_BG               = "-1,-1,-1";

    private static final String RGB_CODE_GENERAL_FG               = "-2,-2,-2";

    private static final String RGB_CODE_TOOLBAR_BG               = "-4,-4,-4";

    private static final String RGB_CODE_TOOLBAR_FG               = "-5,-5,-5";

    private static final String RGB_CODE_TRIM_HIGHLIGHT           = "-3,-3,-3";

    private static final String RGB_DK_BLUE                       = "0,0,100";

    private static final String RGB_DK_GREY                       = "50,50,50";

    private static final String RGB_HOVER_BLUE                    = "40,130,160";

    private static final String RGB_WHITE                         = "255,255,255";

    private static final String RGB_WIDGET_BG                     = "209,209,210";

    private static final String RGB_WIDGET_FG                     = "0,0,0";

    private static final String TREE_SELECTED_INACTIVE_BACKGROUND = "238,238,238";

    private static final String TREE_SELECTED_INACTIVE_FOREGROUND = "102,102,102";

    private static final String RESIZABLE_WIDGET_BORDER                 = "195, 215, 240";

    /**
     * Four trim-highlight codes joined with ';', which is the list separator inside default color
     * strings. Four colors match the three stops of GRADIENT_PERCENTS_TAB.
     */
    private static final String TAB_SELECTED_COLORS      = RGB_CODE_TRIM_HIGHLIGHT + ";" + RGB_CODE_TRIM_HIGHLIGHT + ";" + RGB_CODE_TRIM_HIGHLIGHT + ";" + RGB_CODE_TRIM_HIGHLIGHT;

    private static final String TAB_UNSELECTED_COLORS    = RGB_CODE_GENERAL_BG + ";" + RGB_CODE_GENERAL_BG + ";" + RGB_CODE_GENERAL_BG + ";" + RGB_CODE_GENERAL_BG;

    /**
     * Flags used for every textExtent call in shortenText: '&' mnemonic markers are handled as in
     * drawn text, and the background is not filled.
     */
    private static final int    TEXT_STYLE_BITS = SWT.DRAW_MNEMONIC | SWT.DRAW_TRANSPARENT;



    /**
     * Does nothing when the widget is null or disposed, or when no theme manager or no engine
     * exists for its display. The true argument makes the CSS engine restyle the widget's children
     * as well.
     */
    public static void applyCssStyle( Widget widget )
    {
        if( ( widget != null ) && !widget.isDisposed() )
        {
            IThemeManager themeManager = OSGIUtil.getService( UtilPlugin.getDefault(), IThemeManager.class );

            if( themeManager != null )
            {
                IThemeEngine engine = themeManager.getEngineForDisplay( widget.getDisplay() );

                if( engine != null )
                {
                    engine.applyStyles( widget, true );
                }
            }
        }
    }





    /**
     * Same fill as drawFilledShape, with no clip shape, so the whole rectangle inside the GC's
     * current clipping is painted.
     */
    public static void drawFilledRectangle( GC gc, int x, int y, int width, int height, Color baseColor, Image image, Color[] colorArray, int[] percents, boolean vertical,
            int flags, boolean reverse )
    {
        drawFilledShape( gc, null, x, y, width, height, baseColor, image, colorArray, percents, vertical, flags, reverse );
    }









    /**
     * Chooses one fill mode in priority order: a non-null image, then a non-null color array laid
     * out by percents, then a flat base color. When shape (a polygon of x,y pairs) is given,
     * painting is clipped to it for the duration of the call and the GC's earlier clipping is put
     * back at the end. Colors are used as fillGradientRectangle expects: each segment blends from
     * the foreground color to the background color.
     */
    public static void drawFilledShape( GC gc, int[] shape, int x, int y, int width, int height, Color baseColor, Image image, Color[] colorArray, int[] percents, boolean vertical,
            int flags, boolean reverse )
    {
        Region oldClipRegion = null;
        Region newClipRegion = null;
        if( shape != null )
        {
            // The new clip is the shape intersected with the existing clip, so a caller's narrower
            // clipping is never widened.
            oldClipRegion = new Region();
            gc.getClipping( oldClipRegion );
            newClipRegion = new Region();
            newClipRegion.add( shape );
            newClipRegion.intersect( oldClipRegion );
            gc.setClipping( newClipRegion );
        }

        // The base color is filled first so that transparent pixels of the image show the base
        // color. The whole image is then scaled into the target rectangle, without keeping its
        // aspect ratio.
        if( image != null )
        {
            gc.setBackground( baseColor );
            gc.fillRectangle( x, y, width, height );

            Rectangle bounds = image.getBounds();
            gc.drawImage( image, bounds.x, bounds.y, bounds.width, bounds.height, x, y, width, height );
        }
        else if( colorArray != null )
        {
            // A single entry gives a flat fill. Any null entry in the array stands for baseColor,
            // here and in the gradient loops below.
            if( colorArray.length == 1 )
            {
                gc.setBackground( colorArray[0] != null ? colorArray[0] : baseColor );
                gc.fillRectangle( x, y, width, height );
            }
            else if( ( colorArray.length != 2 ) || ( colorArray[0] != colorArray[1] ) )
            {
                if( vertical )
                {

                    // reverse only affects vertical gradients. It walks the stops from last to
                    // first, so the band that would be at the bottom is drawn at the top.
                    if( reverse )
                    {

                        int top = 0;

                        // When the last stop is below 100, the missing share is painted in
                        // baseColor at the top. Example: stops {50, 80} and height 200 give
                        // top_Percent 20, so 40 px of base color, then segments of 60 px and 100
                        // px, reaching 200.
                        int top_Percent = 100 - percents[percents.length - 1];

                        if( percents[percents.length - 1] < 100 )
                        {

                            top = top_Percent * height / 100;

                            gc.setBackground( baseColor );
                            gc.fillRectangle( x, y, width, top );
                        }

                        // Starts from the last color. With three colors and two stops, segment i =
                        // 1 blends from colorArray[2] to colorArray[1], and segment i = 0 blends
                        // from colorArray[1] to colorArray[0].
                        Color topColor = colorArray[colorArray.length - 1];

                        if( topColor == null )
                        {
                            topColor = baseColor;
                        }

                        // Each pass sets the previous segment's end color as the foreground, then
                        // advances, so adjacent bands meet in the same color.
                        for( int newPercent, i = percents.length - 1; i >= 0; i-- )
                        {
                            gc.setForeground( topColor );

                            topColor = colorArray[i];
                            if( topColor == null )
                            {
                                topColor = baseColor;
                            }

                            gc.setBackground( topColor );

                            // Band heights come from the difference between consecutive stops.
                            // Each is rounded down on its own, so the bands can fall a few pixels
                            // short of the full height.
                            newPercent = ( i > 0 ? percents[i] - percents[i - 1] : percents[i] );
                            int newHeight = newPercent * height / 100;
                            gc.fillGradientRectangle( x, y + top, width, newHeight, true );

                            top += newHeight;
                        }
                    }
                    else
                    {

                        int top = 0;

                        // The forward vertical path reads colorArray[i + 1], so the color array
                        // needs percents.length + 1 entries or an ArrayIndexOutOfBoundsException
                        // is thrown.
                        Color topColor = colorArray[0];
                        if( topColor == null )
                        {
                            topColor = baseColor;
                        }

                        for( int newPercent, i = 0; i < percents.length; i++ )
                        {
                            gc.setForeground( topColor );

                            topColor = colorArray[i + 1];
                            if( topColor == null )
                            {
                                topColor = baseColor;
                            }

                            gc.setBackground( topColor );

                            newPercent = ( i > 0 ? percents[i] - percents[i - 1] : percents[i] );
                            // Example: height 7 with stops {50, 100} gives bands of 3 and 3 px,
                            // leaving top at 6.
                            int newHeight = newPercent * height / 100;
                            gc.fillGradientRectangle( x, y + top, width, newHeight, true );

                            top += newHeight;
                        }

                        // Covers any height left over from rounding, or from a last stop below
                        // 100, with baseColor. In the example above, one pixel row is filled.
                        if( top < height )
                        {
                            gc.setBackground( baseColor );
                            gc.fillRectangle( x, y + top, width, height - top );
                        }
                    }
                }
                else
                {

                    // Horizontal gradients ignore reverse and always run from left to right.
                    int left = 0;

                    int top = y;

                    Color leftColor = colorArray[0];
                    if( leftColor == null )
                    {
                        leftColor = baseColor;
                    }

                    for( int newWidth, i = 0; i < percents.length; i++ )
                    {
                        gc.setForeground( leftColor );

                        leftColor = colorArray[i + 1];

                        if( leftColor == null )
                        {
                            leftColor = baseColor;
                        }

                        gc.setBackground( leftColor );

                        // Widths come from the cumulative stop minus the space already used, so
                        // rounding errors do not add up. Example: width 200 with stops {15, 15,
                        // 100} gives 30, then 0, then 170 px. Width 7 with {50, 100} gives 3, then
                        // 4.
                        newWidth = ( ( percents[i] * width ) / 100 ) - left;
                        gc.fillGradientRectangle( x + left, top, newWidth, height, false );
                        left += newWidth;
                    }

                    // Reached only when the last stop is below 100; the remaining strip is painted
                    // in baseColor.
                    if( left < width )
                    {
                        gc.setBackground( baseColor );
                        gc.fillRectangle( x + left, top, width - left, height );
                    }
                }
            }
            else
            {
                gc.setBackground( ( colorArray[0] != null ) ? colorArray[0] : baseColor );
                gc.fillRectangle( x, y, width, height );
            }
        }
        else if( ( ( flags & 0x40000 ) != 0 ) || !baseColor.equals( getGeneralBackground() ) )
        {
            gc.setBackground( baseColor );
            gc.fillRectangle( x, y, width, height );
        }

        // Clipping is restored only when a shape was supplied, and both regions are disposed
        // because they hold native resources.
        if( oldClipRegion != null )
        {
            gc.setClipping( oldClipRegion );
            oldClipRegion.dispose();
            if( newClipRegion != null )
            {
                newClipRegion.dispose();
            }
        }
    }





    public static Font getAppPerspectiveHeaderFont()
    {
        // Java evaluates arguments left to right, so getDefaultSystemFontName runs first and
        // initializes m_defaultSystemFontData before its height is read. Example: a default height
        // of 9 gives Math.round(13.5) = 14.
        return getCachedSWTFont( "com.teamcenter.rac.ui.APP_PERSPECTIVE_HEADER_FONT", getDefaultSystemFontName(), "bold", Math.round( m_defaultSystemFontData.getHeight() * 1.5f ) );
    }

    public static Color[] getAppPerspectiveHeaderGradientColors()
    {
        return getCachedColorArray( "com.teamcenter.rac.ui.APP_PERPSECTIVE_HEADER_GRADIENT_COLORS", RGB_CODE_GENERAL_BG );
    }

    public static int[] getAppPerspectiveHeaderGradientPercents()
    {
        return getCachedIntegerArray( "com.teamcenter.rac.ui.APP_PERPSECTIVE_HEADER_GRADIENT_PERCENTS", GRADIENT_PERCENTS_1_COLOR );
    }

    public static Image getAppPerspectiveHeaderImage()
    {
        // Images are not kept in the local cache; each call asks the color service. The null
        // argument means no default image path is offered.
        return getColorService().getImage( "com.teamcenter.rac.ui.APP_PERPSECTIVE_HEADER_IMAGE", null );
    }

    /**
     * Returns 20 x,y vertex pairs, 40 ints in all, outlining an X-shaped cross inside the 10 by 10
     * box from (x1, y1) to (x1 + 9, y1 + 9). The layout suits fillPolygon, or the shape argument
     * of drawFilledShape.
     */
    public static int[] getCloseButtonNormalShape( int x1, int y1 )
    {
        int[] vertices = { x1, y1, x1 + 2, y1, x1 + 4, y1 + 2, x1 + 5, y1 + 2, x1 + 7, y1, x1 + 9, y1, x1 + 9, y1 + 2, x1 + 7, y1 + 4, x1 + 7, y1 + 5, x1 + 9, y1 + 7, x1 + 9,
                y1 + 9, x1 + 7, y1 + 9, x1 + 5, y1 + 7, x1 + 4, y1 + 7, x1 + 2, y1 + 9, x1, y1 + 9, x1, y1 + 7, x1 + 2, y1 + 5, x1 + 2, y1 + 4, x1, y1 + 2, };
        return vertices;
    }

    /**
     * Same cross as getCloseButtonNormalShape, shifted by one pixel right and down, which makes
     * the button look pressed.
     */
    public static int[] getCloseButtonPressedShape( int x1, int y1 )
    {
        int[] vertices = { x1 + 1, y1 + 1, x1 + 3, y1 + 1, x1 + 5, y1 + 3, x1 + 6, y1 + 3, x1 + 8, y1 + 1, x1 + 10, y1 + 1, x1 + 10, y1 + 3, x1 + 8, y1 + 5, x1 + 8, y1 + 6, x1 + 10,
                y1 + 8, x1 + 10, y1 + 10, x1 + 8, y1 + 10, x1 + 6, y1 + 8, x1 + 5, y1 + 8, x1 + 3, y1 + 10, x1 + 1, y1 + 10, x1 + 1, y1 + 8, x1 + 3, y1 + 6, x1 + 3, y1 + 5, x1 + 1,
                y1 + 3, };
        return vertices;
    }

    public static Color getColorFromValues( String values )
    {
        return getColorService().getColorFromValues( values );
    }

    public static Color getCycleColorDropShadow()
    {
        // The system color is owned by the display and must not be disposed by callers. The same
        // holds for every getSystemColor result in this class.
        return getDisplay().getSystemColor( SWT.COLOR_BLACK );
    }

    public static String[] getCycleColorValues()
    {
        // Goes through getCachedStringArray, which returns the default list when no color service
        // is available.
        return getCachedStringArray( "com.teamcenter.rac.ui.NETWORK_COLORS", DEF_CYCLE_COLORS );
    }

    public static String[] getCyclePatternPaths()
    {
        return getCachedStringArray( "com.teamcenter.rac.ui.NETWORK_PATTERNS", DEF_CYCLE_PATTERNS );
    }

    public static Color[] getFolderTabAreaGradientColors()
    {
        return getCachedColorArray( "com.teamcenter.rac.ui.FOLDER_TAB_AREA_GRADIENT_COLORS", RGB_CODE_TOOLBAR_BG );
    }

    public static int[] getFolderTabAreaGradientPercents()
    {
        return getCachedIntegerArray( "com.teamcenter.rac.ui.FOLDER_TAB_AREA_GRADIENT_PERCENTS", GRADIENT_PERCENTS_1_COLOR );
    }

    public static Image getFolderTabAreaImage()
    {
        return getColorService().getImage( "com.teamcenter.rac.ui.FOLDER_TAB_AREA_IMAGE", null );
    }

    public static int getFolderTabAreaOptTabOffsetWhenSelected()
    {
        return getCachedInteger( "com.teamcenter.rac.ui.FOLDER_TAB_AREA_OPT_TAB_OFFSET_WHEN_SELECTED", 0 );
    }

    public static Color getFolderTabAreaOverflowForeground()
    {
        // Only the first entry of the resolved list is used. The default string holds one code, so
        // the default list has exactly one color.
        return getCachedColorArray( "com.teamcenter.rac.ui.FOLDER_TAB_AREA_OVERFLOW_FOREGROUND_COLOR", RGB_CODE_GENERAL_FG )[0];
    }

    public static Color[] getFolderTabAreaOverflowGradientColors()
    {
        return getCachedColorArray( "com.teamcenter.rac.ui.FOLDER_TAB_AREA_OVERFLOW_GRADIENT_COLORS", RGB_CODE_GENERAL_BG );
    }

    public static int[] getFolderTabAreaOverflowGradientPercents()
    {
        return getCachedIntegerArray( "com.teamcenter.rac.ui.FOLDER_TAB_AREA_OVERFLOW_GRADIENT_PERCENTS", GRADIENT_PERCENTS_1_COLOR );
    }

    public static Image getFolderTabAreaOverflowImage()
    {
        return getColorService().getImage( "com.teamcenter.rac.ui.FOLDER_TAB_AREA_OVERFLOW_IMAGE", null );
    }

    public static Color getFolderTabAreaOverflowTextColor()
    {
        return getCachedColorArray( "com.teamcenter.rac.ui.FOLDER_TAB_AREA_OVERFLOW_TEXT_COLOR", RGB_WHITE )[0];
    }

    public static Color getFolderTabBorder()
    {
        // When the fill option is off, which is always the case while the system general
        // background is in use, the platform's normal widget shadow is returned instead of a
        // themed border.
        if( isFolderTabAreaOptFillEnabled() )
        {
            return getCachedColor( "com.teamcenter.rac.ui.FOLDER_TAB_BORDER", RGB_DK_GREY );
        }
        return getDisplay().getSystemColor( SWT.COLOR_WIDGET_NORMAL_SHADOW );
    }

    public static Color getFolderTabButtonFillHover()
    {
        return getCachedColor( "com.teamcenter.rac.ui.FOLDER_TAB_BUTTON_FILL_HOVER", RGB_HOVER_BLUE );
    }

    public static Color getFolderTabButtonFillNormal()
    {
        return getCachedColor( "com.teamcenter.rac.ui.FOLDER_TAB_BUTTON_FILL_NORMAL", RGB_WHITE );
    }

    public static Color getFolderTabButtonText()
    {
        if( isFolderTabAreaOptFillEnabled() )
        {
            return getCachedColor( "com.teamcenter.rac.ui.FOLDER_TAB_BUTTON_TEXT", RGB_BLACK );
        }
        return getDisplay().getSystemColor( SWT.COLOR_LIST_FOREGROUND );
    }

    public static Color getFolderTabGeneralSelectedBackground()
    {
        // Reads the first color of the unselected tab gradient, the same source used by
        // getFolderTabGeneralUnselectedBackground.
        return getFolderTabUnselectedGradientColors()[0];
    }

    public static Color getFolderTabGeneralSelectedForeground()
    {
        return getGeneralForeground();
    }

    public static Color getFolderTabGeneralUnselectedBackground()
    {
        return getFolderTabUnselectedGradientColors()[0];
    }

    public static Color getFolderTabMenuBackground()
    {
        return getCachedColorArray( "com.teamcenter.rac.ui.FOLDER_TAB_MENU_BACKGROUND_COLOR", RGB_CODE_TOOLBAR_BG )[0];
    }

    public static Color getFolderTabMenuForeground()
    {
        return getCachedColorArray( "com.teamcenter.rac.ui.FOLDER_TAB_MENU_FOREGROUND_COLOR", RGB_CODE_TOOLBAR_FG )[0];
    }

    public static Color[] getFolderTabSelectedGradientColors()
    {
        return getCachedColorArray( "com.teamcenter.rac.ui.FOLDER_TAB_SELECTED_GRADIENT_COLORS", TAB_SELECTED_COLORS );
    }

    public static int[] getFolderTabSelectedGradientPercents()
    {
        return getCachedIntegerArray( "com.teamcenter.rac.ui.FOLDER_TAB_SELECTED_GRADIENT_PERCENTS", GRADIENT_PERCENTS_TAB );
    }

    public static Image getFolderTabSelectedImage()
    {
        return getColorService().getImage( "com.teamcenter.rac.ui.FOLDER_TAB_SELECTED_IMAGE", null );
    }

    public static Color getFolderTabSelectedTextColor()
    {
        if( isShellUseSystemGeneralForegroundEnabled() )
        {
            return getDisplay().getSystemColor( SWT.COLOR_WIDGET_FOREGROUND );
        }
        // The default for the selected tab's text is the general-background code, so on a default
        // theme the text contrasts with highlighted tabs.
        return getCachedColorArray( "com.teamcenter.rac.ui.FOLDER_TAB_SELECTED_TEXT_COLOR", RGB_CODE_GENERAL_BG )[0];
    }

    public static Color getFolderTabToolbarBackground()
    {
        return getCachedColor( "com.teamcenter.rac.ui.FOLDER_TAB_TOOLBAR_BACKGROUND_COLOR", RGB_CODE_GENERAL_BG );
    }

    public static Color getFolderTabToolbarForeground()
    {
        return getCachedColor( "com.teamcenter.rac.ui.FOLDER_TAB_TOOLBAR_FOREGROUND_COLOR", RGB_CODE_GENERAL_FG );
    }

    public static Color[] getFolderTabUnselectedGradientColors()
    {
        return getCachedColorArray( "com.teamcenter.rac.ui.FOLDER_TAB_UNSELECTED_GRADIENT_COLORS", TAB_UNSELECTED_COLORS );
    }

    public static int[] getFolderTabUnselectedGradientPercents()
    {
        return getCachedIntegerArray( "com.teamcenter.rac.ui.FOLDER_TAB_UNSELECTED_GRADIENT_PERCENTS", GRADIENT_PERCENTS_TAB );
    }

    public static Image getFolderTabUnselectedImage()
    {
        return getColorService().getImage( "com.teamcenter.rac.ui.FOLDER_TAB_UNSELECTED_IMAGE", null );
    }

    public static Color getFolderTabUnselectedTextColor()
    {
        return getCachedColor( "com.teamcenter.rac.ui.FOLDER_TAB_UNSELECTED_TEXT_COLOR", RGB_CODE_GENERAL_FG );
    }

    public static int getFolderTrimBorderSize()
    {
        return getCachedInteger( "com.teamcenter.rac.ui.FOLDER_TRIM_BORDER_SIZE", 0 );
    }

    public static Color getFolderTrimHighlight()
    {
        return getCachedColor( "com.teamcenter.rac.ui.FOLDER_TRIM_HIGHLIGHT", RGB_BLACK );
    }

    public static int getFolderTrimHighlightSize()
    {
        // Defaults to 3, as does the trim margin below, unless the theme supplies a value.
        return getCachedInteger( "com.teamcenter.rac.ui.FOLDER_TRIM_HIGHLIGHT_SIZE", 3 );
    }

    public static int getFolderTrimMarginSize()
    {
        return getCachedInteger( "com.teamcenter.rac.ui.FOLDER_TRIM_MARGIN_SIZE", 3 );
    }

    public static Color getFolderTrimUnhighlight()
    {
        if( isShellUseSystemGeneralBackgroundEnabled() )
        {
            // With the system background in use, this delegates to getGeneralBackground, which
            // then returns the platform widget background.
            return getGeneralBackground();
        }

        return getCachedColor( "com.teamcenter.rac.ui.FOLDER_TRIM_UNHIGHLIGHT", RGB_WIDGET_BG );
    }

    public static FormToolkit getFormToolkit()
    {
        // A new toolkit is created on every call, and FormToolkit holds its own colors, so the
        // caller owns it and should dispose it.
        return new FormToolkit( PlatformHelper.getCurrentDisplay() );
    }

    public static Color getGeneralBackground()
    {
        // The switch defaults to true, so unless the theme turns it off the platform widget
        // background wins over the themed value.
        if( isShellUseSystemGeneralBackgroundEnabled() )
        {
            return getDisplay().getSystemColor( SWT.COLOR_WIDGET_BACKGROUND );
        }
        return getCachedColor( "com.teamcenter.rac.ui.COLOR_GENERAL_BACKGROUND", RGB_WIDGET_BG );
    }

    public static Color getGeneralForeground()
    {
        if( isShellUseSystemGeneralForegroundEnabled() )
        {
            return getDisplay().getSystemColor( SWT.COLOR_WIDGET_FOREGROUND );
        }
        return getCachedColor( "com.teamcenter.rac.ui.COLOR_GENERAL_FOREGROUND", RGB_WIDGET_FG );
    }

    public static Color getIsRequiredIndicatorForground()
    {
        return getDisplay().getSystemColor( SWT.COLOR_RED );
    }

    public static Color getLaunchContentBorder()
    {
        return getGeneralBackground();
    }

    public static Color[] getLaunchContentGradientColors()
    {
        // Two default colors, the general-background code and black, against one 100% stop give a
        // single band blending from the first to the second.
        return getCachedColorArray( "com.teamcenter.rac.ui.CONTENT_GRADIENT_COLORS", "-1,-1,-1;0,0,0" );
    }

    public static int[] getLaunchContentGradientPercents()
    {
        return getCachedIntegerArray( "com.teamcenter.rac.ui.CONTENT_GRADIENT_PERCENTS", GRADIENT_PERCENTS_1_COLOR );
    }

    /**
     * The theme id check comes first. Under that theme the light image is returned whatever the
     * background. Otherwise (another theme, or none active) a very dark background selects the
     * light variant, and anything else the dark one.
     */
    public static Image getMultiForwardImage()
    {
        IThemeManager themeManager = OSGIUtil.getService( UtilPlugin.getDefault(), IThemeManager.class );
        if( themeManager != null )
        {
            IThemeEngine engine = themeManager.getEngineForDisplay( getDisplay() );
            if( engine != null && engine.getActiveTheme() != null )
            {
                String themeID = engine.getActiveTheme().getId();
                // The ID comparison ignores case. Any other theme falls through to the brightness
                // test below.
                if( themeID.equalsIgnoreCase( "com.teamcenter.rac.pltheme" ) )
                {
                    return getMultiForwardLightImage();
                }
            }
        }
        if( isVeryDarkBackground() )
        {
            return getColorService().getImage( "com.teamcenter.rac.ui.MULTI_FORWARD_BUTTON_LIGHT_IMAGE", "icons/multiforward_rev_16.png" );
        }
        else
        {
            return getColorService().getImage( "com.teamcenter.rac.ui.MULTI_FORWARD_BUTTON_DARK_IMAGE", "icons/multiforward_16.png" );
        }
    }

    public static Image getMultiForwardDarkImage()
    {
        return getColorService().getImage( "com.teamcenter.rac.ui.MULTI_FORWARD_BUTTON_DARK_IMAGE", "icons/multiforward_16.png" );
    }

    public static Image getMultiForwardLightImage()
    {
        return getColorService().getImage( "com.teamcenter.rac.ui.MULTI_FORWARD_BUTTON_LIGHT_IMAGE", "icons/multiforward_rev_16.png" );
    }

    public static ImageIcon getMultiForwardImageIcon()
    {
        Image revisionImage = getMultiForwardImage();
        if( revisionImage != null )
        {
            // Converts the SWT image for use in Swing. Returns null when no image was resolved.
            java.awt.Image awtImage = ImageUtilities.convertSWTImageToAWTImage( revisionImage );
            return new ImageIcon( awtImage );
        }

        return null;
    }

    public static Font getNavButtonFont()
    {
        return getCachedSWTFont( "com.teamcenter.rac.ui.NAV_BUTTON_FONT", getDefaultSystemFontName(), "bold", m_defaultSystemFontData.getHeight() );
    }

    public static Color[] getNavButtonHoverGradientColors()
    {
        // Four default colors match three stops of 30/60/100. When the system background is in
        // use, the two middle colors are replaced by the general background, so only the outer
        // bands keep theme colors. The replacement is written into the cached array itself, so it
        // stays for all later calls.
        Color[] colors = getCachedColorArray( "com.teamcenter.rac.ui.NAV_BUTTON_HOVER_GRADIENT_COLORS", "137,205,228; 75,95,123; 81,108,137; 137,205,228" );
        if( isShellUseSystemGeneralBackgroundEnabled() && ( colors.length == 4 ) )
        {
            colors[1] = getGeneralBackground();
            colors[2] = getGeneralBackground();
        }
        return colors;
    }

    public static int[] getNavButtonHoverGradientPercents()
    {
        return getCachedIntegerArray( "com.teamcenter.rac.ui.NAV_BUTTON_HOVER_GRADIENT_PERCENTS", GRADIENT_PERCENTS_30_60_100 );
    }

    public static Image getNavButtonHoverImage()
    {
        return getColorService().getImage( "com.teamcenter.rac.ui.NAV_BUTTON_HOVER_IMAGE", null );
    }

    public static Color getNavButtonHoverTextColor()
    {
        if( isShellUseSystemGeneralForegroundEnabled() )
        {
            return getGeneralForeground();
        }
        return getCachedColor( "com.teamcenter.rac.ui.NAV_BUTTON_HOVER_TEXT_COLOR", RGB_WHITE );
    }

    public static Color[] getNavButtonSelectedGradientColors()
    {
        Color[] colors = getCachedColorArray( "com.teamcenter.rac.ui.NAV_BUTTON_SELECTED_GRADIENT_COLORS", "111,112,114; 75,95,123; 81,108,137; 137,205,228" );
        if( isShellUseSystemGeneralBackgroundEnabled() && ( colors.length == 4 ) )
        {
            colors[1] = getGeneralBackground();
            colors[2] = getGeneralBackground();
        }
        return colors;
    }

    public static int[] getNavButtonSelectedGradientPercents()
    {
        return getCachedIntegerArray( "com.teamcenter.rac.ui.NAV_BUTTON_SELECTED_GRADIENT_PERCENTS", GRADIENT_PERCENTS_40_60_100 );
    }

    public static Image getNavButtonSelectedImage()
    {
        return getColorService().getImage( "com.teamcenter.rac.ui.NAV_BUTTON_SELECTED_IMAGE", null );
    }

    public static Color getNavButtonSelectedTextColor()
    {
        if( isShellUseSystemGeneralForegroundEnabled() )
        {
            return getGeneralForeground();
        }
        return getCachedColor( "com.teamcenter.rac.ui.NAV_BUTTON_SELECTED_TEXT_COLOR", RGB_WHITE );
    }

    public static Color[] getNavButtonUnselectedGradientColors()
    {
        if( isShellUseSystemGeneralBackgroundEnabled() )
        {
            // Returns a fresh one-element array each time, which is not cached, instead of the
            // theme list.
            return new Color[] { getGeneralBackground() };
        }
        return getCachedColorArray( "com.teamcenter.rac.ui.NAV_BUTTON_UNSELECTED_GRADIENT_COLORS", "111,112,114" );
    }

    public static int[] getNavButtonUnselectedGradientPercents()
    {
        return getCachedIntegerArray( "com.teamcenter.rac.ui.NAV_BUTTON_UNSELECTED_GRADIENT_PERCENTS", GRADIENT_PERCENTS_1_COLOR );
    }

    public static Image getNavButtonUnselectedImage()
    {
        return getColorService().getImage( "com.teamcenter.rac.ui.NAV_BUTTON_UNSELECTED_IMAGE", null );
    }

    public static Color getNavButtonUnselectedTextColor()
    {
        if( isShellUseSystemGeneralForegroundEnabled() )
        {
            return getGeneralForeground();
        }
        return getCachedColor( "com.teamcenter.rac.ui.NAV_BUTTON_UNSELECTED_TEXT_COLOR", RGB_WHITE );
    }

    public static Color getNavPaneBackground()
    {
        if( isShellUseSystemGeneralBackgroundEnabled() )
        {
            return getGeneralBackground();
        }
        return getNavPaneGradientColors()[0];
    }

    public static Color getNavPaneBottomKeyline1Color()
    {
        return getDisplay().getSystemColor( SWT.COLOR_WHITE );
    }

    public static Color getNavPaneBottomKeyline2Color()
    {
        return getDisplay().getSystemColor( SWT.COLOR_YELLOW );
    }

    public static Color getNavPaneForeground()
    {
        if( isShellUseSystemGeneralForegroundEnabled() )
        {
            return getGeneralForeground();
        }
        // Unless the system foreground is in use, pane text shares the nav buttons' unselected
        // text color.
        return getNavButtonUnselectedTextColor();
    }

    public static Color[] getNavPaneGradientColors()
    {
        if( isShellUseSystemGeneralBackgroundEnabled() )
        {
            return new Color[] { getGeneralBackground() };
        }
        return getCachedColorArray( "com.teamcenter.rac.ui.NAV_PANE_GRADIENT_COLORS", "111,112,114" );
    }

    public static int[] getNavPaneGradientPercents()
    {
        return getCachedIntegerArray( "com.teamcenter.rac.ui.NAV_PANE_GRADIENT_PERCENTS", GRADIENT_PERCENTS_1_COLOR );
    }

    public static Color getNavPaneHeaderDNDHoverFullColor()
    {
        return getCachedColor( "com.teamcenter.rac.ui.NAV_PANE_HEADER_DND_HOVER_FULL_COLOR", RGB_BLUE );
    }

    public static Color getNavPaneHeaderDNDHoverLightColor()
    {
        return getCachedColor( "com.teamcenter.rac.ui.NAV_PANE_HEADER_DND_HOVER_LIGHT_COLOR", RGB_DK_BLUE );
    }

    public static Color getNavPaneSectionHeaderBorderColor()
    {
        if( isShellUseSystemGeneralBackgroundEnabled() )
        {
            return getFolderTabBorder();
        }
        // With the system background in use, the border follows getFolderTabBorder, which then
        // returns the platform's widget shadow color.
        return getCachedColor( "com.teamcenter.rac.ui.NAV_PANE_SECTION_HEADER_BORDER_COLOR", "0,0,0" );
    }

    public static Color[] getNavPaneSectionHeaderGradientColors()
    {
        return getCachedColorArray( "com.teamcenter.rac.ui.NAV_PANE_SECTION_GRADIENT_COLORS", "111,112,114" );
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
        return getDisplay().getSystemColor( SWT.COLOR_RED );
    }

    public static Color getNavPaneTreeTableBorderColor()
    {
        return getGeneralForeground();
    }

    public static int getOptimalEditorHeight( Font f )
    {
        // SWT font heights are in points. Only the first FontData entry is used.
        float h = f.getFontData()[0].getHeight();
        return computeOptimalEditorHeight( h );
    }

    /**
     * The AWT overload uses the font's fractional point size, so both toolkits share one formula.
     */
    public static int getOptimalEditorHeight( java.awt.Font f )
    {
        return computeOptimalEditorHeight( f.getSize2D() );
    }

    public static int getOptimalRowHeight( Font f )
    {
        float h = f.getFontData()[0].getHeight();
        return computeOptimumRowHeight( h );
    }

    public static int getOptimalRowHeight( java.awt.Font f )
    {
        return computeOptimumRowHeight( f.getSize2D() );
    }

    public static Color getReadOnlyTextColor()
    {
        return getDisplay().getSystemColor( SWT.COLOR_GRAY );
    }

    /**
     * Reads the font name and size from prefs. A missing name falls back to the JFace default
     * font's name, and a size of -1 (missing) falls back to 54. If validateFont returns null, the
     * Graphics2D's current font name is reused at that size. As a side effect, the chosen font is
     * set on g. The result is null only when both validateFont and g.getFont() give null.
     */
    public static java.awt.Font getReadOnlyTextFont( Registry prefs, Graphics2D g, String text )
    {
        String fontName = prefs.getString( "RenderingReadOnlyFont.NAME", null );
        if( fontName == null )
        {
            fontName = JFaceResources.getDefaultFont().getFontData()[0].getName();
        }

        int fontSize = prefs.getInt( "RenderingReadOnlyFont.SIZE", -1 );
        if( fontSize == -1 )
        {
            fontSize = 54;
        }

        java.awt.Font font = Utilities.validateFont( fontName, java.awt.Font.PLAIN, fontSize, text );

        if( font != null )
        {
            g.setFont( font );
        }
        else
        {
            font = g.getFont();
            if( font != null )
            {
                font = new java.awt.Font( font.getName(), java.awt.Font.PLAIN, fontSize );
                g.setFont( font );
            }
        }

        return font;
    }

    public static Color[] getShellCoolBarGradientColors()
    {
        // Three default colors against the two stops of 50/100, giving a 50% band from the first
        // to the second color and another from the second to the third.
        return getCachedColorArray( "com.teamcenter.rac.ui.SHELL_COOL_BAR_GRADIENT_COLORS", "111,112,114; 87,87,87; 28,28,28" );
    }

    public static int[] getShellCoolBarGradientPercents()
    {
        return getCachedIntegerArray( "com.teamcenter.rac.ui.SHELL_COOL_BAR_GRADIENT_PERCENTS", GRADIENT_PERCENTS_50_100 );
    }

    public static Image getShellCoolBarImage()
    {
        return getColorService().getImage( "com.teamcenter.rac.ui.SHELL_COOL_BAR_IMAGE", null );
    }

    /**
     * Returns null whenever any step is missing: the widget is null or disposed, or there is no
     * theme manager, engine, style declaration or value for that CSS property. colorID is the CSS
     * property name, which is read as it appears in the widget's computed style.
     */
    public static Color getStyleColor( Widget widget, String colorID )
    {
        if( ( widget != null ) && !widget.isDisposed() )
        {
            IThemeManager themeManager = OSGIUtil.getService( UtilPlugin.getDefault(), IThemeManager.class );

            if( themeManager != null )
            {
                IThemeEngine engine = themeManager.getEngineForDisplay( widget.getDisplay() );

                if( engine != null )
                {
                    CSSStyleDeclaration styleDeclaration = engine.getStyle( widget );
                    if( styleDeclaration != null )
                    {
                        CSSValue cssColor = styleDeclaration.getPropertyCSSValue( colorID );
                        if( cssColor != null )
                        {
                            return ColorUtilities.getColorFromCSSValue( cssColor, widget );
                        }
                    }
                }
            }
        }
        return null;
    }

    public static Color getTabTextFocus()
    {
        return getDisplay().getSystemColor( SWT.COLOR_WIDGET_DARK_SHADOW );
    }

    public static Color getThumbnailBorderLineColor()
    {
        return getDisplay().getSystemColor( SWT.COLOR_GRAY );
    }

    public static Font getToolTipDefaultBrowserFont()
    {
        return getCachedSWTFont( "com.teamcenter.rac.ui.TOOL_TIP_DEFAULT_BROWSER_FONT", "Times New Roman", "regular", 12 );
    }

    public static Font getToolTipFont()
    {
        return getCachedSWTFont( "com.teamcenter.rac.ui.TOOL_TIP_FONT", getDefaultSystemFontName(), "regular", m_defaultSystemFontData.getHeight() );
    }

    public static Color getTreeBackground()
    {
        Color background = null;
        // On a very dark general background, trees use the general colors. Otherwise the service's
        // list background is fetched directly on each call, without the local cache.
        if( isVeryDarkBackground() )
        {
            background = getGeneralBackground();
        }
        else
        {
            background = getColorService().get( "com.teamcenter.rac.ui.COLOR_LIST_BACKGROUND" );
        }
        return background;
    }

    public static java.awt.Color getTreeBackgroundAsAWT()
    {

        Color swtBackgroundColor = getTreeBackground();
        // Packs the channels into 0xRRGGBB. Example: 209,209,210 gives 0xD1D1D2. Passing false to
        // the AWT constructor makes the color fully opaque.
        int rgb24bit = ( swtBackgroundColor.getRed() << 16 ) | ( swtBackgroundColor.getGreen() << 8 ) | swtBackgroundColor.getBlue();
        java.awt.Color result = new java.awt.Color( rgb24bit, false );
        return result;
    }

    public static Color getTreeForeground()
    {
        Color background = null;
        if( isVeryDarkBackground() )
        {
            background = getGeneralForeground();
        }
        else
        {
            background = getColorService().get( "com.teamcenter.rac.ui.COLOR_LIST_FOREGROUND" );
        }
        return background;
    }

    public static java.awt.Color getTreeSelectedInactiveBackground()
    {
        Color result = null;
        // The ID uses the aifrcp prefix rather than ui, so themes must define it under that name.
        result = getCachedColor( "com.teamcenter.rac.aifrcp.TREE_SELECTED_INACTIVE_BACKGROUND", TREE_SELECTED_INACTIVE_BACKGROUND );
        int rgb24bit = ( result.getRed() << 16 ) | ( result.getGreen() << 8 ) | result.getBlue();
        java.awt.Color awtResult = new java.awt.Color( rgb24bit, false );
        return awtResult;
    }

    public static java.awt.Color getTreeSelectedInactiveForeground()
    {
        Color result = null;
        result = getCachedColor( "com.teamcenter.rac.aifrcp.TREE_SELECTED_INACTIVE_FOREGROUND", TREE_SELECTED_INACTIVE_FOREGROUND );
        int rgb24bit = ( result.getRed() << 16 ) | ( result.getGreen() << 8 ) | result.getBlue();
        java.awt.Color awtResult = new java.awt.Color( rgb24bit, false );
        return awtResult;
    }

    public static Color getViewAlternateRowBackgroundColor()
    {
        // A very dark text color implies a light theme, so alternate rows get a near-white 247
        // gray. Otherwise they get a dark 40 gray.
        if( isVeryDarkForeground() )
        {
            return getCachedColor( "com.teamcenter.rac.ui.VIEW_ALTERNATE_ROW_DK_FG_BACKGROUND_COLOR", "247,247,247" );
        }
        return getCachedColor( "com.teamcenter.rac.ui.VIEW_ALTERNATE_ROW_LT_FG_BACKGROUND_COLOR", "40,40,40" );
    }

    public static Color getResizableShellBorderColor()
    {
        Color result = null;
        // The default string contains spaces after the commas, so its parsing depends on how the
        // color service treats whitespace.
        result = getCachedColor( "com.teamcenter.rac.ui.COLOR_RESIZABLE_WIDGET_BORDER", RESIZABLE_WIDGET_BORDER );
        return result;
    }

    public static java.awt.Color getResizableWindowBorderColor()
    {
        Color result = null;
        result = getResizableShellBorderColor();
        int rgb24bit = ( result.getRed() << 16 ) | ( result.getGreen() << 8 ) | result.getBlue();
        java.awt.Color awtResult = new java.awt.Color( rgb24bit, false );
        return awtResult;
    }

    public static Font getViewHeaderFontLarge()
    {
        // Large and medium header fonts are 2x and 1.5x the default system height, rounded.
        // Example: a height of 9 gives 18 and 14.
        return getCachedSWTFont( "com.teamcenter.rac.ui.VIEW_HEADER_TITLE_FONT_LARGE", getDefaultSystemFontName(), "regular", Math.round( m_defaultSystemFontData.getHeight() * 2f ) );
    }

    public static Font getViewHeaderFontMedium()
    {
        return getCachedSWTFont( "com.teamcenter.rac.ui.VIEW_HEADER_TITLE_FONT_MEDIUM", getDefaultSystemFontName(), "regular", Math.round( m_defaultSystemFontData.getHeight() * 1.5f ) );
    }

    public static Font getViewHeaderFontSmall()
    {
        return getCachedSWTFont( "com.teamcenter.rac.ui.VIEW_HEADER_TITLE_FONT_SMALL", getDefaultSystemFontName(), "regular", m_defaultSystemFontData.getHeight() );
    }

    /**
     * Replaces the lazily chosen display and service and updates the DPI used by the height
     * formulas. Values already in the cache, including the dark-background flags, are left as they
     * are.
     */
    public static void initHelper( Display display )
    {
        m_display = display;
        m_colorService = OSGIUtil.getService( AifrcpPlugin.getDefault(), IColorService.class );
        m_dotsPerInch = display.getDPI().x;
    }

    public static boolean isAppPersectiveHeaderGradientVerticalEnabled()
    {
        return getCachedBoolean( "com.teamcenter.rac.ui.APP_PERSPECTIVE_HEADER_GRADIENT_VERTICAL_ENABLED", true );
    }

    public static boolean isFolderTabAreaGradientVerticalEnabled()
    {
        return getCachedBoolean( "com.teamcenter.rac.ui.FOLDER_TAB_AREA_GRADIENT_VERTICAL_ENABLED", true );
    }

    public static boolean isFolderTabAreaOptDrawTabsOnBottomEnabled()
    {
        return getCachedBoolean( "com.teamcenter.rac.ui.FOLDER_TAB_AREA_OPT_DRAW_TABS_ON_BOTTOM_ENABLED", false );
    }

    /**
     * The system-background switch overrides the theme setting: while it is on, the folder tab
     * fill is reported as disabled.
     */
    public static boolean isFolderTabAreaOptFillEnabled()
    {
        if( isShellUseSystemGeneralBackgroundEnabled() )
        {
            return false;
        }
        return getCachedBoolean( "com.teamcenter.rac.ui.FOLDER_TAB_AREA_OPT_FILL_ENABLED", true );
    }

    public static boolean isFolderTabAreaOverflowGradientVerticalEnabled()
    {
        return getCachedBoolean( "com.teamcenter.rac.ui.FOLDER_TAB_AREA_OVERFLOW_GRADIENT_VERTICAL_ENABLED", false );
    }

    public static boolean isFolderTabSelectedBackgroundVerticalEnabled()
    {
        return getCachedBoolean( "com.teamcenter.rac.ui.FOLDER_TAB_SELECTED_GRADIENT_VERTICAL_ENABLED", true );
    }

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
        return getCachedBoolean( "com.teamcenter.rac.ui.FOLDER_TAB_UNSELECTED_GRADIENT_VERTICAL_ENABLED", true );
    }

    public static boolean isNavButtonHotGradientVerticalEnabled()
    {
        return getCachedBoolean( "com.teamcenter.rac.ui.NAV_BUTTON_HOVER_GRADIENT_VERTICAL_ENABLED", true );
    }

    /**
     * Reads the same key as isFolderTabSelectedBackgroundVerticalEnabled, so both return the same
     * cached value. The unselected variant below is paired with the folder tab getter in the same
     * way.
     */
    public static boolean isNavButtonSelectedGradientVerticalEnabled()
    {
        return getCachedBoolean( "com.teamcenter.rac.ui.FOLDER_TAB_SELECTED_GRADIENT_VERTICAL_ENABLED", true );
    }

    public static boolean isNavButtonUnselectedGradientVerticalEnabled()
    {
        return getCachedBoolean( "com.teamcenter.rac.ui.FOLDER_TAB_UNSELECTED_GRADIENT_VERTICAL_ENABLED", true );
    }

    public static boolean isShellCoolBarFillEnabled()
    {
        return getCachedBoolean( "com.teamcenter.rac.ui.SHELL_COOL_BAR_FILL_ENABLED", false );
    }

    public static boolean isShellCoolBarVerticalGradientEnabled()
    {
        return getCachedBoolean( "com.teamcenter.rac.ui.SHELL_COOL_BAR_GRADIENT_VERTICAL_ENABLED", true );
    }

    public static boolean isShellUseSystemGeneralBackgroundEnabled()
    {
        // Defaults to true, so when no theme sets it, many getters return platform system colors.
        return getCachedBoolean( "com.teamcenter.rac.ui.SHELL_USE_SYSTEM_GENERAL_BACKGROUND", true );
    }

    public static boolean isShellUseSystemGeneralForegroundEnabled()
    {
        return getCachedBoolean( "com.teamcenter.rac.ui.SHELL_USE_SYSTEM_GENERAL_FOREGROUND", true );
    }

    /**
     * Returns text unchanged when it fits. Otherwise it drops whole grapheme clusters from the end
     * until the prefix plus elipsis fits within maxWidth. If even one cluster plus elipsis is too
     * wide, only the first char is returned, with no elipsis.
     */
    public static String shortenText( GC gc, String text, int maxWidth, String elipsis )
    {
        int width = gc.textExtent( text, TEXT_STYLE_BITS ).x;
        if( width <= maxWidth )
            return text;
        int ellipseWidth = gc.textExtent( elipsis, TEXT_STYLE_BITS ).x;
        int currentWidth = ellipseWidth;
        int length = text.length();
        // TextLayout supplies cluster boundaries, so combining marks and surrogate pairs are never
        // split. Its offsets stay valid because every substring is a prefix of the text it was
        // given. It is disposed before returning.
        TextLayout layout = new TextLayout( getDisplay() );
        layout.setText( text );
        int end = layout.getPreviousOffset( length, SWT.MOVEMENT_CLUSTER );
        while( end > 0 )
        {
            text = text.substring( 0, end );
            currentWidth = gc.textExtent( text, TEXT_STYLE_BITS ).x + ellipseWidth;
            if( currentWidth <= maxWidth )
                break;
            end = layout.getPreviousOffset( end, SWT.MOVEMENT_CLUSTER );
        }
        layout.dispose();
        // Reached only when the loop ran out of clusters without a fit. Example: with maxWidth
        // narrower than "D...", the text "Doc" yields "D".
        if( end == 0 )
            return text.substring( 0, 1 );
        return text + elipsis;
    }

    private static int computeOptimalEditorHeight( float h )
    {

        // The pixel height is 1.1 x points x DPI / 72, less round((DPI - 96) / 6), with a floor of
        // 24. Example: 20 pt at 96 DPI gives 29. 9 pt at 96 DPI gives 13, raised to 24. Below 96
        // DPI the correction turns negative and adds pixels.
        int result = Math.max( ( int ) ( 1.1 * h * m_dotsPerInch / 72.0 ) - ( int ) Math.round( ( ( m_dotsPerInch - 96 ) / 6.0 ) ), 24 );
        return result;
    }

    private static int computeOptimumRowHeight( float h )
    {

        // The pixel height is points x DPI / 72, less round((DPI - 96) / 5), with a floor of 18.
        // Example: 16 pt at 120 DPI gives 26 - 5 = 21.
        int result = Math.max( ( int ) ( h * m_dotsPerInch / 72.0f ) - ( int ) Math.round( ( ( m_dotsPerInch - 96 ) / 5.0 ) ), 18 );
        return result;
    }

    private static boolean getCachedBoolean( String symbolicID, boolean defaultValue )
    {
        boolean result = defaultValue;
        Boolean cachedValue = (Boolean) m_map_SymbolicName2Value.get( symbolicID );
        if( cachedValue == null )
        {
            // Without a service, the default is returned but not cached, so a later call can still
            // pick up the themed value once the service exists.
            if( getColorService() != null )
            {
                result = getColorService().getBoolean( symbolicID, defaultValue );
                cachedValue = Boolean.valueOf( result );
                m_map_SymbolicName2Value.put( symbolicID, cachedValue );
            }
        }
        else
        {
            result = cachedValue.booleanValue();
        }
        return result;
    }

    private static Color getCachedColor( String symbolicID, String defaultValue )
    {
        // This check only decides whether to warn. Lookup continues even with no usable default.
        if( ( ( ( defaultValue == null ) || defaultValue.isEmpty() ) && m_debug_ReportMissingDefaults ) )
        {
            Object[] arrayOfObjects = { symbolicID, defaultValue };
            TcLogger.getLogger( AppThemeHelper.class ).warn( MessageFormat.format( Registry.getRegistry( AppThemeHelper.class ).getString( "AppThemeHelper.UnableToResolveColor" ),
                    arrayOfObjects ) );
        }

        Color result = (Color) m_map_SymbolicName2Value.get( symbolicID );
        if( result == null )
        {
            // The lookup order is cache, then service, then the parsed default string. Only a
            // non-null result is cached, so an unresolved ID is retried and logged as an error on
            // every call, and null is returned.
            result = getColorService().get( symbolicID );
            if( result == null )
            {
                result = getColorFromValues( defaultValue );
            }

            if( result != null )
            {
                m_map_SymbolicName2Value.put( symbolicID, result );
            }

            else
            {
                Object[] arrayOfObjects = { symbolicID, defaultValue };
                TcLogger.getLogger( AppThemeHelper.class ).error( MessageFormat.format( Registry.getRegistry( AppThemeHelper.class ).getString( "AppThemeHelper.UnableToResolveColor" ),
                        arrayOfObjects ) );
            }
        }

        return result;
    }

    private static Color[] getCachedColorArray( String symbolicID, String defaultValues )
    {
        Color[] result = (Color[]) m_map_SymbolicName2Value.get( symbolicID );
        if( result == null )
        {
            // Unlike getCachedBoolean, there is no null check on the service here or in the
            // integer getters, so these need the service to exist. A null result is stored, but
            // reads as a miss next time.
            result = getColorService().getColorArray( symbolicID, defaultValues );
            m_map_SymbolicName2Value.put( symbolicID, result );
        }
        return result;
    }

    private static int getCachedInteger( String symbolicID, int defaultValue )
    {
        int result = 0;
        Integer cachedValue = (Integer) m_map_SymbolicName2Value.get( symbolicID );
        if( cachedValue == null )
        {
            result = getColorService().getInt( symbolicID, defaultValue );
            cachedValue = Integer.valueOf( result );
            m_map_SymbolicName2Value.put( symbolicID, cachedValue );
        }
        else
        {
            result = cachedValue.intValue();
        }
        return result;
    }

    private static int[] getCachedIntegerArray( String symbolicID, int[] defaultValues )
    {
        int[] result = (int[]) m_map_SymbolicName2Value.get( symbolicID );
        if( result == null )
        {
            result = getColorService().getIntegerArray( symbolicID, defaultValues );
            m_map_SymbolicName2Value.put( symbolicID, result );
        }
        return result;
    }

    private static String[] getCachedStringArray( String symbolicID, String[] defaultValues )
    {
        String[] result = (String[]) m_map_SymbolicName2Value.get( symbolicID );
        if( result == null )
        {
            if( getColorService() != null )
            {
                result = getColorService().getStringArray( symbolicID, defaultValues );
            }
            else
            {
                // Without a service, the default array itself is cached and returned, so callers
                // share that static array.
                result = defaultValues;
            }
            m_map_SymbolicName2Value.put( symbolicID, result );
        }
        return result;
    }

    private static Font getCachedSWTFont( String symbolicID, String defaultFontName, String defaultStyle, Integer defaultHeight )
    {
        Font result = (Font) m_map_SymbolicName2Value.get( symbolicID );
        // A disposed cached font counts as missing and is re-fetched from the service, which
        // replaces the stale entry.
        if( ( result == null ) || result.isDisposed() )
        {
            result = getColorService().getFontSWT( symbolicID, defaultFontName, defaultStyle, defaultHeight );
            m_map_SymbolicName2Value.put( symbolicID, result );
        }
        return result;
    }

    private static IColorService getColorService()
    {
        if( m_colorService == null )
        {
            m_colorService = OSGIUtil.getService( AifrcpPlugin.getDefault(), IColorService.class );
        }
        return m_colorService;
    }

    private static String getDefaultSystemFontName()
    {
        if( m_defaultSystemFontName == null )
        {
            // Both font fields are set together from the JFace default font on first use, and
            // never refreshed.
            m_defaultSystemFontData = JFaceResources.getDefaultFont().getFontData()[0];
            m_defaultSystemFontName = m_defaultSystemFontData.getName();
        }
        return m_defaultSystemFontName;
    }

    private static Display getDisplay()
    {
        if( m_display == null )
        {
            m_display = Display.getDefault();
            // m_display is already assigned at this point, so the nested getDisplay call returns
            // at once and only the DPI is refreshed.
            m_dotsPerInch = getDisplay().getDPI().x;
        }
        return m_display;
    }

    private static boolean isVeryDarkBackground()
    {
        if( m_isVeryDarkBackground == null )
        {
            Color bkg = getGeneralBackground();
            // Dark means every channel is below 10. Example: 5,5,5 is dark, while 10,0,0 is not
            // because red is not below 10.
            m_isVeryDarkBackground = ( ( bkg.getRed() < 10 ) && ( bkg.getGreen() < 10 ) && ( bkg.getBlue() < 10 ) );
        }
        return m_isVeryDarkBackground;
    }

    private static boolean isVeryDarkForeground()
    {
        if( m_isVeryDarkForegound == null )
        {
            Color bkg = getGeneralForeground();
            // Same threshold as isVeryDarkBackground, applied to the general foreground and also
            // cached for the session.
            m_isVeryDarkForegound = ( ( bkg.getRed() < 10 ) && ( bkg.getGreen() < 10 ) && ( bkg.getBlue() < 10 ) );
        }
        return m_isVeryDarkForegound;
    }



    public static void addLinkMouseTrackAdapter( Hyperlink link )
    {
        // Swaps the element id that the e4 CSS engine matches against, re-applies styles to the
        // link and redraws it. A stylesheet rule for HyperLinkHover therefore takes effect on
        // hover, and one for HyperLinkDefault takes effect on exit.
        link.addMouseTrackListener( new MouseTrackAdapter()
        {
            @Override
            public void mouseEnter( MouseEvent e )
            {
                link.setData( "org.eclipse.e4.ui.css.id", "HyperLinkHover" );
                AppThemeHelper.applyCssStyle( link );
                link.redraw();
            }

            @Override
            public void mouseExit( MouseEvent e )
            {
                link.setData( "org.eclipse.e4.ui.css.id", "HyperLinkDefault" );
                AppThemeHelper.applyCssStyle( link );
                link.redraw();
            }
        } );
    }
}
