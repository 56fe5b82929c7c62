/*
 * Supplies theme-driven look-and-feel resources: colors, fonts, images, form toolkits and plain
 * integer, boolean and string-array settings. activate binds the workbench display and the current
 * theme with its color and font registries, plus the shared JFace image registry, and deactivate
 * clears them, so every lookup needs an active service. Colors come from "r,g,b" strings, or
 * ";"-separated lists of them. Small negative triples stand for theme or system colors, and
 * results are cached per string and per RGB. Fonts, images and parsed colors are put back into the
 * registries, so later lookups by the same key return the stored value rather than re-reading
 * their arguments.
 */
package com.teamcenter.rac.siemens.lookandfeel.services;

import com.teamcenter.rac.services.IColorService;
import com.teamcenter.rac.siemens.lookandfeel.colors.PolyCarbonateFormColors;
import com.teamcenter.rac.siemens.lookandfeel.colors.PolyCarbonateFormColors4NavPane;
import com.teamcenter.rac.util.FontHelper;
import com.teamcenter.rac.util.log.TcLogger;

import java.awt.Font;
import java.security.InvalidParameterException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import org.eclipse.jface.resource.ColorRegistry;
import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.FormColors;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.ui.themes.ITheme;

@SuppressWarnings({"deprecation", "restriction"})
public class ColorService implements IColorService
{

    private static final String DEFAULT_BUTTON_FOREGROUND_COLOR = "Default_Button_Foreground_Color";

    private static final String DEFAULT_BUTTON_BACKGROUND_COLOR = "Default_Button_Background_Color";

    private static final String INTER_RGB_DELIMITER = ";";

    private static final String INTER_VALUE_DELIMITER = ",";

    private static final String TEAMCENTER_SIEMENS_THEME_ID = "com.teamcenter.siemens.theme";

    private static final String DEFAULT_AWT_FONT = "SansSerif";

    // The current theme's color registry, which is the same one m_theme.getColorRegistry()
    // returns.
    private ColorRegistry m_colorRegistry;

    // Caches each exact color string that getColorFromValues parses, mapped to its Color. "0,0,0"
    // and "0, 0, 0" are separate entries but share one Color through m_mapRGB2Color.
    private final Map m_colorValueMap = new HashMap();

    // Stays false within this class; when true, getColorArray logs keys that have neither a theme
    // value nor defaults.
    private boolean m_debug_ReportMissingDefaults = false;

    private Display m_display;

    private FontRegistry m_fontRegistry;

    private ImageRegistry m_imageRegistry;

    // Colors this service builds from literal RGB values, reused per RGB and rebuilt if found
    // disposed.
    private final Map m_mapRGB2Color = new HashMap();

    private ITheme m_theme;

    public ColorService()
    {
    }

    public void activate()
    {
        IWorkbench wb = PlatformUI.getWorkbench();
        m_display = wb.getDisplay();
        m_theme = wb.getThemeManager().getCurrentTheme();
        m_colorRegistry = m_theme.getColorRegistry();
        m_imageRegistry = JFaceResources.getImageRegistry();
        m_fontRegistry = m_theme.getFontRegistry();
    }

    // Looks up both colors through get, so registry keys and the built-in system-color keys both
    // work, then builds a 1x15 gradient. The returned image is not put in any registry.
    public Image createGradientImage(String onColorKey, String gradientColorKey, String bgRefColorKey, String horizontal)
    {
        Color onColor = get(onColorKey);
        Color gradientColor = get(gradientColorKey);
        return createGradientImage(onColor, gradientColor);
    }

    // Every color is read through get, which falls back to system colors when the theme registry
    // lacks these workbench keys.
    public Section createSection(Composite toolkit, int style)
    {
        Section section = new Section(toolkit, style);
        Color mytitleBarBG1 = get("com.teamcenter.rac.ui.COOLBAR_BG_END");
        Color mytitleBarBorderColor = get("org.eclipse.ui.workbench.ACTIVE_TAB_BG_START");
        Color expandCollapseLinkColor = get("org.eclipse.ui.workbench.ACTIVE_TAB_BG_START");
        section.setTitleBarBackground(mytitleBarBG1);
        section.setTitleBarBorderColor(mytitleBarBorderColor);
        section.setActiveToggleColor(expandCollapseLinkColor);
        section.setBackground(toolkit.getDisplay().getSystemColor(1));
        return section;
    }

    public void deactivate()
    {
        m_display = null;
        m_theme = null;
        m_colorRegistry = null;
        m_imageRegistry = null;
        m_fontRegistry = null;
    }

    // Registry first. For a key it lacks, the private getColor maps five fixed keys to system
    // colors and returns null for any other key.
    public Color get(String colorKey)
    {
        Color color = m_colorRegistry.get(colorKey);
        if (color == null)
        {
            color = getColor(colorKey);
        }
        return color;
    }

    // Only a literal true or false, in any letter case, is accepted. "yes", " true" or a missing
    // key all give defaultValue.
    public boolean getBoolean(String key, boolean defaultValue)
    {
        String value = m_theme.getString(key);
        if (value != null && (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false")))
        {
            return Boolean.parseBoolean(value);
        }
        else
        {
            return defaultValue;
        }
    }

    // When neither the registry nor the fixed keys know key, the parsed RGB is stored in the theme
    // registry under key. Later get calls then find it, and colorValues is ignored from then on.
    public Color getColor(String key, String colorValues)
    {
        Color color = get(key);
        if (color == null)
        {
            color = getColorFromValues(colorValues);
            if (color != null)
            {
                m_theme.getColorRegistry().put(key, color.getRGB());
            }
        }
        return color;
    }

    // The theme value wins; defaultColors is used only when the theme has none and it is
    // non-empty. For example, "10,20,30;-1,-1,-1" gives two colors: a literal one and the general
    // background.
    public Color[] getColorArray(String key, String defaultColors)
    {
        String colorLine = m_theme.getString(key);
        if (colorLine == null && defaultColors != null && !defaultColors.isEmpty())
        {
            colorLine = defaultColors;
        }
        List colorList = new ArrayList();
        if (colorLine != null)
        {
            try
            {
                StringTokenizer st = new StringTokenizer(colorLine, ";");
                // Reads tokens until none remain; each token must be a full "r,g,b" triple.
                do
                {
                    if (!st.hasMoreTokens())
                    {
                        break;
                    }
                    String colorString = st.nextToken();
                    Color color = getColorFromValues(colorString);
                    colorList.add(color);
                }
                while (true);
            }
            catch (NoSuchElementException nse)
            {
                // A triple with fewer than three parts throws NoSuchElementException inside
                // getColorFromValues. The error is logged and the colors parsed before the bad
                // token are still returned.
                Object arguments[] = {
                        key, colorLine
                };
                TcLogger.getLogger(getClass()).error(MessageFormat.format(Messages.ColorService_UnableToGetColor, arguments));
            }
            catch (NumberFormatException nfe)
            {
                Object arguments[] = {
                        key, colorLine
                };
                TcLogger.getLogger(getClass()).error(MessageFormat.format(Messages.ColorService_UnableToGetColor, arguments));
            }
        }
        else if (m_debug_ReportMissingDefaults)
        {
            Object arguments[] = {
                    key, defaultColors
            };
            TcLogger.getLogger(getClass()).error(MessageFormat.format(Messages.ColorService_UnableToGetColor, arguments));
        }
        return (Color[]) colorList.toArray(new Color[colorList.size()]);
    }

    // Each part is trimmed before parsing, so "0, 128 ,255" gives RGB(0,128,255). Tokens after the
    // third are ignored. A null or empty string returns null without touching the caches.
    public Color getColorFromValues(String colorValues)
    {
        Color color = null;
        if (colorValues != null && !colorValues.isEmpty())
        {
            color = (Color) m_colorValueMap.get(colorValues);
            if (color == null)
            {
                StringTokenizer st = new StringTokenizer(colorValues, ",");
                int r = Integer.parseInt(st.nextToken().trim());
                int g = Integer.parseInt(st.nextToken().trim());
                int b = Integer.parseInt(st.nextToken().trim());
                // Negative triples select theme or system colors instead of literal RGB values
                if (r == -1 && g == -1 && b == -1)
                {
                    // A missing or non-boolean setting counts as true here, so the system color is
                    // the default choice.
                    if (getBoolean("com.teamcenter.rac.ui.SHELL_USE_SYSTEM_GENERAL_BACKGROUND", true))
                    {
                        color = m_display.getSystemColor(22);
                    }
                    else
                    {
                        color = getColor("com.teamcenter.rac.ui.COLOR_GENERAL_BACKGROUND");
                        if (color == null)
                        {
                            color = m_colorRegistry.get("com.teamcenter.rac.ui.COLOR_GENERAL_BACKGROUND");
                        }
                    }
                }
                else if (r == -2 && g == -2 && b == -2)
                {
                    if (getBoolean("com.teamcenter.rac.ui.SHELL_USE_SYSTEM_GENERAL_BACKGROUND", true))
                    {
                        color = m_display.getSystemColor(21);
                    }
                    else
                    {
                        // Unlike the -1 case, there is no second lookup; a missing registry entry
                        // leaves null, which is still cached.
                        color = m_colorRegistry.get("com.teamcenter.rac.ui.COLOR_GENERAL_FOREGROUND");
                    }
                }
                else if (r == -3 && g == -3 && b == -3)
                {
                    color = m_theme.getColorRegistry().get("com.teamcenter.rac.ui.FOLDER_TRIM_HIGHLIGHT");
                }
                else if (r == -4 && g == -4 && b == -4)
                {
                    color = m_theme.getColorRegistry().get("com.teamcenter.rac.ui.FOLDER_TAB_TOOLBAR_BACKGROUND_COLOR");
                }
                else if (r == -5 && g == -5 && b == -5)
                {
                    color = m_theme.getColorRegistry().get("com.teamcenter.rac.ui.FOLDER_TAB_TOOLBAR_FOREGROUND_COLOR");
                }
                else
                {
                    // Any other triple is taken as literal RGB. Values outside 0..255, including
                    // mixed ones such as "-1,0,0", make the RGB constructor throw
                    // IllegalArgumentException, which getColorArray does not catch.
                    RGB rgb = new RGB(r, g, b);
                    color = (Color) m_mapRGB2Color.get(rgb);
                    if (color == null || color.isDisposed())
                    {
                        color = new Color(m_display, rgb);
                        m_mapRGB2Color.put(rgb, color);
                    }
                }
                // Caches the result under the exact input string, so the next call skips both
                // parsing and the special-case checks.
                m_colorValueMap.put(colorValues, color);
            }
        }
        return color;
    }

    // Style words are case-sensitive: "bold" gives 1, "italic" gives 2, "bold italic" gives 3, and
    // anything else is plain (0), matching the AWT style bits. An unknown family name falls back
    // to SansSerif. A family that the theme defines for fontKey replaces the given one.
    public Font getFontAWT(String fontKey, String serifSansserifMonospaced, String plainBoldItalic, Integer size)
    {
        // plainBoldItalic and size are dereferenced, so neither may be null. With no theme value
        // and a null family, an InvalidParameterException is thrown.
        String value = m_theme.getString(fontKey);
        if (value != null)
        {
            serifSansserifMonospaced = value;
        }
        if (serifSansserifMonospaced != null)
        {
            int flag = 0;
            if (plainBoldItalic.equals("bold"))
            {
                flag = 1;
            }
            else
            if (plainBoldItalic.equals("bold italic"))
            {
                flag = 3;
            }
            else
            if (plainBoldItalic.equals("italic"))
            {
                flag = 2;
            }
            // The check covers the five AWT logical families, ignoring case. For example, "Arial"
            // with "bold" at size 12 becomes a SansSerif bold font at size 12.
            if (!serifSansserifMonospaced.equalsIgnoreCase("serif") && !serifSansserifMonospaced.equalsIgnoreCase("sansserif") && !serifSansserifMonospaced.equalsIgnoreCase("monospaced") && !serifSansserifMonospaced.equalsIgnoreCase("dialog") && !serifSansserifMonospaced.equalsIgnoreCase("dialoginput"))
            {
                Font font = new Font("SansSerif", flag, size.intValue());
                return font;
            }
            // Italic and bold italic go through FontHelper, with the bold bit passed as a flag.
            if ((flag & 2) != 0)
            {
                Font font = com.teamcenter.rac.util.FontHelper.getItalicFont(serifSansserifMonospaced, size.intValue(), (flag & 1) != 0, 0);
                return font;
            }
            Font font = new Font(serifSansserifMonospaced, flag, size.intValue());
            return font;
        }
        else
        {
            throw new InvalidParameterException((new StringBuilder()).append("Invalid default font specification for: '").append(fontKey).append("' No default font specification provided: ").append("'").append(serifSansserifMonospaced).append("'").append(" '").append(plainBoldItalic).append("'").append(" '").append(size).append("'").toString());
        }
    }

    // A registered fontKey is returned whatever the other arguments are. Otherwise the style words
    // map as in getFontAWT, which are also SWT's bold and italic bits. The new font is registered,
    // so later calls with this key ignore their arguments. A null or empty fontName throws.
    public org.eclipse.swt.graphics.Font getFontSWT(String fontKey, String fontName, String fontStyle, Integer size)
    {
        if (m_fontRegistry.hasValueFor(fontKey))
        {
            return m_fontRegistry.get(fontKey);
        }
        if (fontName != null && !fontName.isEmpty())
        {
            int fontFlag = 0;
            if (fontStyle.equals("bold"))
            {
                fontFlag = 1;
            }
            else
            if (fontStyle.equals("bold italic"))
            {
                fontFlag = 3;
            }
            else
            if (fontStyle.equals("italic"))
            {
                fontFlag = 2;
            }
            FontData fdata = new FontData(fontName, size.intValue(), fontFlag);
            m_fontRegistry.put(fontKey, new FontData[] {
                fdata
            });
            return m_fontRegistry.get(fontKey);
        }
        else
        {
            throw new InvalidParameterException((new StringBuilder()).append("Invalid default font specification for: '").append(fontKey).append("' No default font specification provided: ").append("'").append(fontName).append("'").append(" '").append(fontStyle).append("'").append(" '").append(size).append("'").toString());
        }
    }

    public FormToolkit getFormToolkit(Display display)
    {
        FormColors colors = getFormColors(display);
        if (colors == null)
        {
            FormToolkit formToolkit1 = new FormToolkit(display);
            return formToolkit1;
        }
        else
        {
            FormToolkit formToolkit = new FormToolkit(colors);
            return formToolkit;
        }
    }

    // The colors are chosen as in getFormColors but with the nav pane variant. The toolkit's
    // foreground and background are then cleared again after the toolkit is built.
    public FormToolkit getFormToolkit4NavPane(Display display)
    {
        FormToolkit toolkit = null;
        FormColors navColors = getFormColors4NavPane(display);
        if (navColors != null)
        {
            toolkit = new FormToolkit(navColors);
        }
        else
        {
            toolkit = new FormToolkit(display);
        }
        FormColors colors = toolkit.getColors();
        colors.setBackground(null);
        colors.setForeground(null);
        return toolkit;
    }

    // Looks in the image registry first, then at a theme path, or defaultValue, inside the aifrcp
    // plugin. When neither yields an image, a gradient is generated for the known button keys. Any
    // other key gives null. Each image found is registered under key, so it is built only once.
    public Image getImage(String key, String defaultValue)
    {
        Image image = m_imageRegistry.get(key);
        if (image != null)
        {
            return image;
        }
        String value = m_theme.getString(key);
        if (value == null && defaultValue != null)
        {
            value = defaultValue;
        }
        if (value != null)
        {
            ImageDescriptor descriptor = AbstractUIPlugin.imageDescriptorFromPlugin("com.teamcenter.rac.aifrcp", value);
            if (descriptor != null)
            {
                image = descriptor.createImage();
            }
        }
        if (image == null)
        {
            image = getSystemImage(key);
        }
        else
        {
            m_imageRegistry.put(key, image);
        }
        return image;
    }

    public int getInt(String key)
    {
        int j = m_theme.getInt(key);
        return j;
    }

    // The value is trimmed, so " 12 " gives 12. "12px" logs an error and gives defaultValue.
    public int getInt(String key, int defaultValue)
    {
        int retInt = defaultValue;
        String intStr = m_theme.getString(key);
        if (intStr == null)
        {
            return defaultValue;
        }
        try
        {
            int val = Integer.parseInt(intStr.trim());
            retInt = val;
        }
        catch (NumberFormatException nfe)
        {
            retInt = defaultValue;
            Object arguments[] = {
                    key, intStr
            };
            TcLogger.getLogger(getClass()).error(MessageFormat.format(Messages.ColorService_UnableToGetInteger, arguments));
        }
        return retInt;
    }

    // "1, 2,3" gives {1,2,3}. A missing key returns the defaultValues array itself, while any
    // non-numeric part logs and returns null rather than the defaults. An empty value gives an
    // empty array.
    public int[] getIntegerArray(String key, int defaultValues[])
    {
        String intStr = m_theme.getString(key);
        if (intStr == null)
        {
            return defaultValues;
        }
        int intVals[] = null;
        try
        {
            StringTokenizer st = new StringTokenizer(intStr, ",");
            int n = st.countTokens();
            intVals = new int[n];
            for (int i = 0; st.hasMoreTokens(); i++)
            {
                String intValsStr = st.nextToken().trim();
                intVals[i] = Integer.parseInt(intValsStr);
            }

        }
        catch (NumberFormatException nfe)
        {
            intVals = null;
            Object arguments[] = {
                    key, intStr
            };
            TcLogger.getLogger(getClass()).error(MessageFormat.format(Messages.ColorService_UnableToGetIntegerArray, arguments));
        }
        return intVals;
    }

    // Splits on ";" without trimming, and the tokenizer skips empty tokens, so "a;;b" gives
    // {"a","b"}.
    public String[] getStringArray(String key, String defaultValues[])
    {
        String arrayStr = m_theme.getString(key);
        if (arrayStr == null)
        {
            return defaultValues;
        }
        StringTokenizer st = new StringTokenizer(arrayStr, ";");
        String arrayValues[] = new String[st.countTokens()];
        for (int i = 0; st.hasMoreTokens(); i++)
        {
            arrayValues[i] = st.nextToken();
        }

        return arrayValues;
    }

    // Builds a one-pixel-wide, 15-pixel-high image. The vertical gradient runs from onColor at the
    // top to gradientColor at the bottom. The GC is disposed here, but the image belongs to the
    // caller.
    private Image createGradientImage(Color onColor, Color gradientColor)
    {
        Rectangle rectangle = new Rectangle(0, 0, 1, 15);
        Image image = new Image(Display.getDefault(), Math.max(1, rectangle.width), Math.max(1, rectangle.height));
        GC gc = new GC(image);
        gc.setForeground(onColor);
        gc.setBackground(gradientColor);
        gc.fillGradientRectangle(rectangle.x, rectangle.y, rectangle.width, rectangle.height, true);
        gc.dispose();
        return image;
    }

    // Fallbacks that get uses only when the theme registry has no entry for these five keys.
    private Color getColor(String colorKey)
    {
        if ("com.teamcenter.rac.ui.COOLBAR_BG_START".equals(colorKey))
        {
            return Display.getDefault().getSystemColor(33);
        }
        if ("com.teamcenter.rac.ui.COOLBAR_BG_END".equals(colorKey))
        {
            return Display.getDefault().getSystemColor(1);
        }
        if ("org.eclipse.ui.workbench.ACTIVE_TAB_BG_START".equals(colorKey))
        {
            return Display.getDefault().getSystemColor(31);
        }
        if ("org.eclipse.ui.workbench.ACTIVE_TAB_BG_END".equals(colorKey))
        {
            return Display.getDefault().getSystemColor(35);
        }
        if ("com.teamcenter.rac.ui.ACTIVE_BUTTON_BG_MIDDLE".equals(colorKey))
        {
            return Display.getDefault().getSystemColor(31);
        }
        else
        {
            return null;
        }
    }

    // The theme-specific colors are used only in the Siemens theme, and only when it defines the
    // system-background setting with any value. Foreground and background are cleared on either
    // branch, so this never returns null.
    private FormColors getFormColors(Display display)
    {
        FormColors colors = null;
        if (m_theme.getId().equals("com.teamcenter.siemens.theme"))
        {
            String useSystemBackground = m_theme.getString("com.teamcenter.rac.ui.SHELL_USE_SYSTEM_GENERAL_BACKGROUND");
            if (useSystemBackground != null)
            {
                colors = new PolyCarbonateFormColors(display);
            }
        }
        if (colors == null)
        {
            colors = new FormColors(display);
        }
        colors.setForeground(null);
        colors.setBackground(null);
        return colors;
    }

    private FormColors getFormColors4NavPane(Display display)
    {
        if (m_theme.getId().equals("com.teamcenter.siemens.theme"))
        {
            String useSystemBackground = m_theme.getString("com.teamcenter.rac.ui.SHELL_USE_SYSTEM_GENERAL_BACKGROUND");
            if (useSystemBackground != null)
            {
                return new PolyCarbonateFormColors4NavPane(display);
            }
        }
        return new FormColors(display);
    }

    // The clicked and selected button images share two registry colors. The fixed RGB values are
    // seeded only when the registry lacks those keys, so a theme entry takes priority. A generated
    // image is registered, and any key outside the three groups gives null.
    private Image getSystemImage(String key)
    {
        Image image = m_imageRegistry.get(key);
        if (image == null)
        {
            Color onColor = null;
            Color gradientColor = null;
            if ("com.teamcenter.rac.ui.BUTTON_IMAGE".equals(key))
            {
                onColor = Display.getDefault().getSystemColor(32);
                gradientColor = Display.getDefault().getSystemColor(31);
            }
            else
            if ("com.teamcenter.rac.ui.BUTTON_LIGHT_IMAGE".equals(key))
            {
                onColor = Display.getDefault().getSystemColor(1);
                gradientColor = Display.getDefault().getSystemColor(35);
            }
            else
            if ("com.teamcenter.rac.ui.BUTTON_CLICKED_IMAGE".equals(key) || "com.teamcenter.rac.ui.BUTTON_SELECTED_IMAGE".equals(key))
            {
                onColor = m_colorRegistry.get("Default_Button_Foreground_Color");
                if (onColor == null)
                {
                    m_colorRegistry.put("Default_Button_Foreground_Color", new RGB(255, 254, 228));
                    onColor = m_colorRegistry.get("Default_Button_Foreground_Color");
                }
                gradientColor = m_colorRegistry.get("Default_Button_Background_Color");
                if (gradientColor == null)
                {
                    m_colorRegistry.put("Default_Button_Background_Color", new RGB(255, 187, 110));
                    gradientColor = m_colorRegistry.get("Default_Button_Background_Color");
                }
            }
            if (onColor != null && gradientColor != null)
            {
                image = createGradientImage(onColor, gradientColor);
                if (image != null)
                {
                    m_imageRegistry.put(key, image);
                }
            }
        }
        return image;
    }

}
