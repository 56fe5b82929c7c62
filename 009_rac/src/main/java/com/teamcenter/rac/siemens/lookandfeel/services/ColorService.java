/*
 * Supplies theme-driven colors, fonts, images and parsed values to UI code. activate must run
 * first: it takes the workbench display, the current theme with its color and font registries, and
 * the shared JFace image registry, and each public method reads at least one of these fields.
 * deactivate disposes the colors this service allocated and drops every reference. A color string
 * is "r,g,b", and several colors are joined with ";". Parsed results are cached by input string,
 * while allocated colors are cached by RGB. Negative triples select system or theme colors. When
 * the theme lacks a key, lookups fall back to a few hard-coded system-color keys, to caller
 * defaults, or to gradient images drawn from two colors.
 */
package com.teamcenter.rac.siemens.lookandfeel.services;

import com.teamcenter.rac.services.IColorService;
import com.teamcenter.rac.siemens.lookandfeel.colors.PolyCarbonateFormColors;
import com.teamcenter.rac.siemens.lookandfeel.colors.PolyCarbonateFormColors4NavPane;

import java.awt.Font;
import java.security.InvalidParameterException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.eclipse.jface.resource.ColorRegistry;
import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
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
import org.eclipse.ui.themes.IThemeManager;

public class ColorService implements IColorService {
	/**
	 * getFontAWT uses this family whenever the requested family is not one of the five logical AWT
	 * families.
	 */
	private static final String DEFAULT_AWT_FONT = "SansSerif"; //$NON-NLS-1$

	/**
	 * getFormColors and getFormColors4NavPane compare the current theme id with this value to
	 * decide whether to use the PolyCarbonate form colors.
	 */
	private static final String TEAMCENTER_SIEMENS_THEME_ID = "com.teamcenter.siemens.theme"; //$NON-NLS-1$

    private Display m_display;
	private ITheme m_theme;
    private ColorRegistry m_colorRegistry;
	private ImageRegistry m_imageRegistry;
	private FontRegistry m_fontRegistry;
	/**
	 * Caches the result of getColorFromValues per exact input string, so "0,0,0" and "0, 0, 0" are
	 * separate entries. Its values can include system and registry colors that this service does
	 * not own.
	 */
	private Map<String,Color> m_colorValueMap = new HashMap<String,Color>();
    /**
     * Separates red, green and blue inside one color string, and the integers in getIntegerArray.
     */
    private static final String INTER_VALUE_DELIMITER = ","; //$NON-NLS-1$
    /**
     * Separates whole colors in getColorArray and items in getStringArray.
     */
    private static final String INTER_RGB_DELIMITER = ";"; //$NON-NLS-1$
	/**
	 * Holds only the colors this service allocates with new Color, and these are the colors
	 * deactivate disposes.
	 */
	private Map<RGB,Color> m_mapRGB2Color = new HashMap<RGB,Color>();
	
    /**
     * These registry keys are seeded on first use by getSystemImage for the clicked and selected
     * button gradients.
     */
    private static final String DEFAULT_BUTTON_FOREGROUND_COLOR = "Default_Button_Foreground_Color"; //$NON-NLS-1$
    private static final String DEFAULT_BUTTON_BACKGROUND_COLOR = "Default_Button_Background_Color"; //$NON-NLS-1$
	
	/**
	 * It is false here; when true, getColorArray logs a key that has neither a theme value nor a
	 * default.
	 */
	private boolean m_debug_ReportMissingDefaults = false;

    /**
	 * Activate
	 */
	public void activate() {
	    IWorkbench bench = PlatformUI.getWorkbench();

	    m_display = bench.getDisplay();
	    
		IThemeManager themeManager = bench.getThemeManager();
		// The fields keep the theme that is current at activation, so the registries and theme
		// strings come from that theme until activate runs again.
		m_theme = themeManager.getCurrentTheme();

        m_colorRegistry = m_theme.getColorRegistry();
		// Images come from the shared JFace registry rather than the theme, so an image cached
		// under an id is reused whatever theme is active.
		m_imageRegistry = JFaceResources.getImageRegistry();
		m_fontRegistry = m_theme.getFontRegistry();
    }
	
	@Override
	public Image createGradientImage(String perspectiveId, String colorStart, String colorEnd, String defaultImageFileName) {
		// Each key resolves through get, so a theme entry wins over the fixed system-color
		// fallback. The result is a new 1x15 gradient that is not stored in any registry.
		return createGradientImage(get(colorStart), get(colorEnd));
	}

	@Override
	public Section createSection(Composite composite, int style) {
        Section section = new Section(composite, style);
        // The border and the toggle read the same key, so they always share a color.
        Color color = get("com.teamcenter.rac.ui.COOLBAR_BG_END"); //Title Bar Background and Section Background have the same color //$NON-NLS-1$
        Color color2 = get("org.eclipse.ui.workbench.ACTIVE_TAB_BG_START");//Border //$NON-NLS-1$
        Color color3 = get("org.eclipse.ui.workbench.ACTIVE_TAB_BG_START");//Toggle //$NON-NLS-1$
        section.setTitleBarBackground(color);
        section.setTitleBarBorderColor(color2);
        section.setActiveToggleColor(color3);
        // The section body is always white, whatever the theme says.
        section.setBackground(composite.getDisplay().getSystemColor(SWT.COLOR_WHITE));
        
        return section;
	}
    /**
	 * Deactivate
	 */
	public void deactivate() {
	    // Colors this service created are disposed and both color caches are emptied; other
	    // references are dropped.
	    for (Color created : m_mapRGB2Color.values()) {
	        if (!created.isDisposed()) {
	            created.dispose();
	        }
	    }
	    m_mapRGB2Color.clear();
	    m_colorValueMap.clear();
	    m_display = null;
	    m_theme = null;
        m_colorRegistry = null;
		m_imageRegistry = null;
		m_fontRegistry = null;
    }

	/**
	 * Get the colors from the theme, with no default.  This uses the color registry to keep track of colors
	 * @param colorKey the theme color's key
	 * @return the color or NULL if the theme color key could not be found
	 */
	@Override
	public Color get(String colorKey) {
		// The registry returns null for an unknown key. The fallback getColor knows only five
		// fixed keys and gives null for any other key.
		Color color = m_colorRegistry.get(colorKey);
        if (color == null) {
            color = getColor(colorKey);
		}

		return color;
	}
    
	/*
	 * (non-Javadoc)
	 * @see com.teamcenter.rac.services.IColorService#getBoolean(java.lang.String, boolean)
	 */
	@Override
    public boolean getBoolean(String booleanKey, boolean defValue) {
		// The default is replaced only when the string is "true" or "false" in any case; "yes" or
		// " true" with a space keeps defValue.
		boolean value = defValue;
		String stringValue = m_theme.getString(booleanKey);
		if (stringValue != null) {
			if (
				stringValue.equalsIgnoreCase("true") ||  //$NON-NLS-1$
				stringValue.equalsIgnoreCase("false")    //$NON-NLS-1$
				) {
				value = Boolean.parseBoolean(stringValue);
			}
		}
		
		return value;
	}

	@Override
    public Color getColor(String colorKey, String defaultValues) {
		// The theme registry is read first, then the fixed system-color keys.
		Color color = get(colorKey);

		if (color == null) {
			color = getColorFromValues(defaultValues);
			if (color != null) {
				// The parsed RGB is stored in the theme registry under colorKey, so the next get
				// finds it there. Example: the first getColor("X", "255,0,0") returns this
				// service's cached red, and later calls return the registry's own red Color.
				m_theme.getColorRegistry().put(colorKey, color.getRGB());
			}
        }

		return color;
	}
    
	/*
	 * (non-Javadoc)
	 * @see com.teamcenter.rac.services.IColorService#getColorArray(java.lang.String, java.lang.String)
	 */
	@Override
    public Color[] getColorArray(String colorKey, String defaultValues)
	{
		// The theme string wins, and defaultValues is used only when it is non-empty. Example:
		// "255,0,0;0,0,255" gives two colors.
		String colorKey2Process = m_theme.getString(colorKey);
		if (colorKey2Process == null && defaultValues != null && !defaultValues.isEmpty()) {
			colorKey2Process = defaultValues;
		}

		// Create return List
		List<Color> colors = new ArrayList<Color>();
		if (colorKey2Process != null) {
			try {
				// Create tokenizer to extract integers from colorKey
				StringTokenizer tokens = new StringTokenizer(colorKey2Process, INTER_RGB_DELIMITER);
				
				// Resolve and add each rgb string token into array of numbers 
				while (tokens.hasMoreTokens()) {
					// A token with fewer than three numbers throws NoSuchElementException, and a
					// non-integer throws NumberFormatException. Both are caught below, and colors
					// parsed before the failure are still returned, so "1,2,3;4,5" yields one
					// color.
					Color color = getColorFromValues(tokens.nextToken());
					colors.add(color);
				}
			} catch (NoSuchElementException e) {
				Object[] objs = new Object[] { colorKey, colorKey2Process };
				Logger.getLogger(this.getClass()).error(MessageFormat.format(Messages.ColorService_UnableToGetColor, objs));
			} catch (NumberFormatException e) {
				Object[] objs = new Object[] { colorKey, colorKey2Process };
				Logger.getLogger(this.getClass()).error(MessageFormat.format(Messages.ColorService_UnableToGetColor, objs));
			}
		} else {
			if (m_debug_ReportMissingDefaults) {
				Object[] objs = new Object[] { colorKey, defaultValues };
				Logger.getLogger(this.getClass()).error(MessageFormat.format(Messages.ColorService_UnableToGetColor, objs));
			}
		}

		// When nothing resolves, the result is an empty array, not null.
		return colors.toArray(new Color[colors.size()]);
	}

	@Override
    public Color getColorFromValues(String colorKey) {
		Color color = null;
		
		// A null or empty string returns null and is not cached.
		if (colorKey != null && !colorKey.isEmpty()) {
		    color = m_colorValueMap.get(colorKey);
		    
		    if (color == null) {
		        //Not cached, so get it fresh and put into the cache
		        
                // Create tokenizer to extract integers from colorKey
                StringTokenizer tokens = new StringTokenizer(colorKey, INTER_VALUE_DELIMITER); 
                
                // Resolve red, green and blue values of RGB class.
                int red = Integer.parseInt(tokens.nextToken().trim());
                // Only the first three tokens are read and any extra ones are ignored. Fewer than
                // three throws NoSuchElementException to the caller, and values outside 0..255
                // make the RGB constructor throw IllegalArgumentException.
                int green = Integer.parseInt(tokens.nextToken().trim());
                int blue = Integer.parseInt(tokens.nextToken().trim());
                
                // Check if we need system color instead
                if (red == -1 && green == -1 && blue == -1) {
                    // The theme flag defaults to true, so when the key is absent the system widget
                    // background is used.
                    if (getBoolean("com.teamcenter.rac.ui.SHELL_USE_SYSTEM_GENERAL_BACKGROUND", true)) //$NON-NLS-1$
                        color = m_display.getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);
                    else {
                        color = getColor("com.teamcenter.rac.ui.COLOR_GENERAL_BACKGROUND"); //$NON-NLS-1$
                        // We don't want to dispose of these colors
                        if (color == null) {
                            // A color taken from the registry is not owned here, so it stays out
                            // of m_mapRGB2Color and deactivate never disposes it.
                            color = m_colorRegistry.get("com.teamcenter.rac.ui.COLOR_GENERAL_BACKGROUND"); //$NON-NLS-1$
                        }
                        //remember not to ever dispose it.
                    }
                } else if (red == -2 && green == -2 && blue == -2) {
                    // The -2 triple selects the foreground, and it is switched by the same
                    // background flag as -1.
                    if (getBoolean("com.teamcenter.rac.ui.SHELL_USE_SYSTEM_GENERAL_BACKGROUND", true)) //$NON-NLS-1$
                        color = m_display.getSystemColor(SWT.COLOR_WIDGET_FOREGROUND);
                    else
                        color = m_colorRegistry.get("com.teamcenter.rac.ui.COLOR_GENERAL_FOREGROUND"); //$NON-NLS-1$
                } else if (red == -3 && green == -3 && blue == -3) {
                    // The -3, -4 and -5 triples map to theme folder colors. A null result is still
                    // stored, but a null cache hit makes the next call parse again.
                    color = m_theme.getColorRegistry().get("com.teamcenter.rac.ui.FOLDER_TRIM_HIGHLIGHT"); //$NON-NLS-1$
                } else if (red == -4 && green == -4 && blue == -4) {
                    color = m_theme.getColorRegistry().get("com.teamcenter.rac.ui.FOLDER_TAB_TOOLBAR_BACKGROUND_COLOR"); //$NON-NLS-1$
                } else if (red == -5 && green == -5 && blue == -5) {
                    color = m_theme.getColorRegistry().get("com.teamcenter.rac.ui.FOLDER_TAB_TOOLBAR_FOREGROUND_COLOR"); //$NON-NLS-1$
                } else {
                    // An ordinary triple such as "255, 0, 0" becomes RGB(255,0,0), and every
                    // string with equal values shares one allocated Color.
                    RGB rgb = new RGB(red, green, blue);

                    color = m_mapRGB2Color.get(rgb);
                    // If a cached color was disposed elsewhere, a fresh one is allocated and
                    // replaces it.
                    if (color == null|| color.isDisposed()) {
                        color = new Color(m_display, rgb);
                        
                        m_mapRGB2Color.put(rgb,  color);
                    }
                }

                // The entry is keyed by the raw input string, including any spaces.
                m_colorValueMap.put(colorKey, color);
		    }
		}
        return color;
	}


	/* (non-Javadoc)
	 * @see com.teamcenter.rac.services.IColorService#getFontAWT(java.lang.String, java.lang.String, java.lang.String, java.lang.Integer)
	 */
	@Override
    public Font getFontAWT(String propPrefix, String value, String type, Integer size)
	{
		// A theme string for propPrefix overrides value. An exception follows only when both are
		// missing.
		String fontFamily = m_theme.getString(propPrefix);

		if (fontFamily != null) {
			value = fontFamily;
		} else if (value == null) {
			throw new InvalidParameterException("Invalid default font specification for: '" + propPrefix + "' " + //$NON-NLS-1$ //$NON-NLS-2$
					"No default font specification provided: '" + value + "' '" + type + "' '" + size + "'");  //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		}

		int code = Font.PLAIN;

		// The type match is exact and case-sensitive, and any other type gives a plain font; "bold
		// italic" combines both flags.
		if (type.equals("bold")) { //$NON-NLS-1$
			code = Font.BOLD;
		} else if (type.equals("bold italic")) { //$NON-NLS-1$
			code = Font.BOLD | Font.ITALIC;
		} else if (type.equals("italic")) { //$NON-NLS-1$
			code = Font.ITALIC;
		}
		
		Font font;

		// Only the five logical AWT families are honoured, matched without regard to case. Any
		// other family, such as "Arial", becomes SansSerif.
		if (value.equalsIgnoreCase("serif") || //$NON-NLS-1$
				value.equalsIgnoreCase("sansserif") || //$NON-NLS-1$
				value.equalsIgnoreCase("monospaced") || //$NON-NLS-1$
				value.equalsIgnoreCase("dialog") || //$NON-NLS-1$
				value.equalsIgnoreCase("dialoginput")) { //$NON-NLS-1$
			font = new Font (value, code, size);
		} else {
			font = new Font(DEFAULT_AWT_FONT, code, size);
		}
		
		return font;
	}

	@Override
    public org.eclipse.swt.graphics.Font getFontSWT(String propPrefix, String value, String type, Integer size) {
	    org.eclipse.swt.graphics.Font font = null;

	    // A registry entry wins. Otherwise a font is built from value and registered under
	    // propPrefix, so later calls hit the registry; unlike the AWT variant, any family name is
	    // allowed.
	    if (m_fontRegistry.hasValueFor(propPrefix)) {
	        font = m_fontRegistry.get(propPrefix);
	    } else if (value != null && !value.isEmpty()) {
    
        	int code = SWT.NORMAL;
        	
        	if (type.equals("bold")) { //$NON-NLS-1$
        		code = SWT.BOLD;
        	} else if (type.equals("bold italic")) { //$NON-NLS-1$
        		code = SWT.BOLD | SWT.ITALIC;
        	} else if (type.equals("italic")) { //$NON-NLS-1$
        		code = SWT.ITALIC;
        	}
        	
        	// The FontData arguments are family name, height in points and style bits.
        	FontData fd = new FontData(value, size, code);
        	
        	m_fontRegistry.put(propPrefix, new FontData[] { fd });
        	// The registry builds and owns the Font for this key.
        	font = m_fontRegistry.get(propPrefix);
	    } else {
            // An empty value is rejected just like a null one.
            throw new InvalidParameterException("Invalid default font specification for: '" + propPrefix + "' " + //$NON-NLS-1$ //$NON-NLS-2$
                  "No default font specification provided: '" + value + "' '" + type + "' '" + size + "'");  //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	    }

	    return font;
	}

	@Override
	public FormToolkit getFormToolkit(Display display) {
	    // The toolkit colors depend on the theme test in getFormColors.
	    FormColors colors = getFormColors(display);
	    
		FormToolkit toolkit = null;
		if (colors == null) {
		    toolkit = new FormToolkit(display);
		}
		else {
            toolkit = new FormToolkit(colors);
		}

		return toolkit;
	}

	@Override
	public FormToolkit getFormToolkit4NavPane(Display display) {
	    // This uses the nav-pane variant of the same theme test.
	    FormColors colors = getFormColors4NavPane(display);
	    
		FormToolkit toolkit = null;
		if (colors == null) {
		    toolkit = new FormToolkit(display);
		}
		else {
            toolkit = new FormToolkit(colors);
		}

		return toolkit;
	}

	/*
	 * (non-Javadoc)
	 * @see com.teamcenter.rac.services.IColorService#getImage(java.lang.String, java.lang.String)
	 */
	@Override
    public Image getImage(String id, String defaultImageFileName)
	{
		// An image already registered under this id is returned directly.
		Image image = m_imageRegistry.get(id);;

		if (image == null) {
	        // The theme string, or else the default file name, is treated as a path inside the
	        // com.teamcenter.rac.aifrcp plugin.
	        String stringValue = m_theme.getString(id);
			if (stringValue == null && defaultImageFileName != null) {
			    stringValue = defaultImageFileName;
			}

			if (stringValue != null) {
                ImageDescriptor imageDescriptor = AbstractUIPlugin
                        .imageDescriptorFromPlugin("com.teamcenter.rac.aifrcp", stringValue);

                if (imageDescriptor != null) {
                    // A new image is created from the descriptor and then registered below under
                    // id, so later calls reuse it.
                    image = imageDescriptor.createImage();
                }
			}

			if (image == null) {
			    //See if this is an image to be created out of 2 colors
			    image = getSystemImage(id);
			}
			else {
                m_imageRegistry.put(id, image);
            }
		}

		return image;
	}
	
	@Override
    public int getInt(String key) {
	    // The theme's value is returned directly, with no default or parsing done here.
	    return m_theme.getInt(key);
    }
    
	/*
	 * (non-Javadoc)
	 * @see com.teamcenter.rac.services.IColorService#getInt(java.lang.String, int)
	 */
	@Override
    public int getInt(String colorKey, int defaultValue)
	{
		int number = 0;

		// The theme is read as a string, so surrounding spaces can be trimmed before parsing.
		String strgDefaultValue = m_theme.getString(colorKey);
		if (strgDefaultValue == null) {
		    number = defaultValue;
		} else {
    		try {
    			// Surrounding spaces are trimmed; an unparsable value is logged and defaultValue is
    			// returned.
    			number = Integer.parseInt(strgDefaultValue.trim());
    		} catch (NumberFormatException e) {
    			number = defaultValue;
    			Object[] objs = new Object[] { colorKey, strgDefaultValue };
    			Logger.getLogger(this.getClass()).error(MessageFormat.format(Messages.ColorService_UnableToGetInteger, objs));
    		}
		}

		return number;
    }
	
	/*
	 * (non-Javadoc)
	 * @see com.teamcenter.rac.services.IColorService#getIntegerArray(java.lang.String, int[])
	 */
	@Override
    public int[] getIntegerArray(String colorKey, int[] defaultValues) {
        int[] numbers = null;

		// Example: "10, 20,30" gives {10,20,30}. With no theme value, the defaultValues array
		// itself is returned, and a bad token returns null rather than the defaults.
		String strgDefaultValue = m_theme.getString(colorKey); 
		if (strgDefaultValue == null) {
		    numbers = defaultValues;
		} else {
    		try {
                // Create tokenizer to extract integers from colorKey
                StringTokenizer tokens = new StringTokenizer(strgDefaultValue, INTER_VALUE_DELIMITER); 
    			
                // The array is sized by the token count, so an empty theme string gives an empty
                // array.
                numbers = new int[tokens.countTokens()];
    			
                int index = 0;
                while (tokens.hasMoreTokens()) {
                    numbers[index++] = Integer.parseInt(tokens.nextToken().trim());
                }
    		} catch (NumberFormatException e) {
    			numbers = null;
    			Object[] objs = new Object[] { colorKey, strgDefaultValue };
    			Logger.getLogger(this.getClass()).error(MessageFormat.format(Messages.ColorService_UnableToGetIntegerArray, objs));
    		}
		}

		return numbers;
	}

	@Override
    public String[] getStringArray(String colorKey, String[] defaultValues)
	{
        String strgDefaultValue = m_theme.getString(colorKey); 
        if (strgDefaultValue == null) {
            return defaultValues;
        }

        // Create tokenizer to extract Strings from colorKey
        StringTokenizer tokens = new StringTokenizer(strgDefaultValue, INTER_RGB_DELIMITER); 

        String[] stringArray = new String[tokens.countTokens()];

        int index = 0;
        while (tokens.hasMoreTokens()) {
            stringArray[index++] = tokens.nextToken();
        }

        return stringArray;
	}

	/**
	 * Gradient image
	 * @param color1 the foreground 
	 * @param color2 the background
	 * @return the gradient image
	 */
	private Image createGradientImage(Color color1, Color color2) {
        // The gradient is a fixed 1-pixel-wide, 15-pixel-high strip. Vertical filling runs from
        // color1 at the top to color2 at the bottom.
        Rectangle rect = new Rectangle(0, 0, 1, 15);
		// The image is created on Display.getDefault rather than on m_display.
		Image image = new Image(Display.getDefault(), Math.max(1, rect.width), Math.max(1, rect.height));
		GC gc = new GC(image);
		gc.setForeground(color1);
		gc.setBackground(color2);
		gc.fillGradientRectangle(rect.x, rect.y, rect.width, rect.height, true);
		// Only the GC is released here; the image goes back to the caller.
		gc.dispose();

		return image;
	}
	
	/**
	 * Get the system color associated with this id. If a color can not be determined, null is returned.
	 * @param id color key
	 * @return the color
	 */
	private Color getColor(String id) {
        Color color = null;

        // Five fixed keys map to system colors, which the display owns and which must not be
        // disposed.
        if("com.teamcenter.rac.ui.COOLBAR_BG_START".equals(id)) {
            color = Display.getDefault().getSystemColor(SWT.COLOR_TITLE_INACTIVE_FOREGROUND);
        } else if("com.teamcenter.rac.ui.COOLBAR_BG_END".equals(id)) {
            //Title Bar Background and Section Background have the same color
            color = Display.getDefault().getSystemColor(SWT.COLOR_WHITE);
        } else if("org.eclipse.ui.workbench.ACTIVE_TAB_BG_START".equals(id)) {
            color = Display.getDefault().getSystemColor(SWT.COLOR_TITLE_BACKGROUND);
        } else if("org.eclipse.ui.workbench.ACTIVE_TAB_BG_END".equals(id)) {
            color = Display.getDefault().getSystemColor(SWT.COLOR_TITLE_INACTIVE_BACKGROUND_GRADIENT);
        } else if("com.teamcenter.rac.ui.ACTIVE_BUTTON_BG_MIDDLE".equals(id)) {
            color = Display.getDefault().getSystemColor(SWT.COLOR_TITLE_BACKGROUND);
        }
        
        return color;
	}

    private FormColors getFormColors(Display display) {
        FormColors formColors = null;
        
        // The PolyCarbonate colors are chosen only when the theme id matches and the theme defines
        // the flag key with any value, even "false". In every other case plain FormColors are
        // used.
        if (
                m_theme.getId().equals(TEAMCENTER_SIEMENS_THEME_ID) &&
                m_theme.getString("com.teamcenter.rac.ui.SHELL_USE_SYSTEM_GENERAL_BACKGROUND") != null
                ) 
        {
            formColors = new PolyCarbonateFormColors(display);
        }
        else {
            formColors = new FormColors(display);
        }

        return formColors;
    }
    
    private FormColors getFormColors4NavPane(Display display) {
        FormColors formColors = null;
        
        // This uses the same test as getFormColors but picks the nav-pane PolyCarbonate variant.
        if (
                m_theme.getId().equals(TEAMCENTER_SIEMENS_THEME_ID) &&
                m_theme.getString("com.teamcenter.rac.ui.SHELL_USE_SYSTEM_GENERAL_BACKGROUND") != null
                ) 
        {
            formColors = new PolyCarbonateFormColors4NavPane(display);
        } else {
            formColors = new FormColors(display);
        }

        return formColors;
    }
    
	/*
	 * Create an image for these system colors from the SWT theme because the image is not found
	 */
	private Image getSystemImage(String id) {
        // A cached image wins, so each id is drawn at most once per registry.
        Image image = m_imageRegistry.get(id);
        if (image != null)
            return image;

        Color color1 = null;
        Color color2 = null;

        // The two plain button ids blend fixed system colors.
        if ("com.teamcenter.rac.ui.BUTTON_IMAGE".equals(id)) {  //$NON-NLS-1$
            color1 = Display.getDefault().getSystemColor(SWT.COLOR_TITLE_BACKGROUND_GRADIENT);
            color2 = Display.getDefault().getSystemColor(SWT.COLOR_TITLE_BACKGROUND);
        } else if ("com.teamcenter.rac.ui.BUTTON_LIGHT_IMAGE".equals(id)) {  //$NON-NLS-1$
            color1 = Display.getDefault().getSystemColor(SWT.COLOR_WHITE);
            color2 = Display.getDefault().getSystemColor(SWT.COLOR_TITLE_INACTIVE_BACKGROUND_GRADIENT);
        } else if (
                "com.teamcenter.rac.ui.BUTTON_CLICKED_IMAGE".equals(id) || //$NON-NLS-1$
                "com.teamcenter.rac.ui.BUTTON_SELECTED_IMAGE".equals(id) //$NON-NLS-1$
                ) {
            // The clicked and selected ids read registry keys and seed them with fixed RGB values
            // only when they are absent, so values already in the registry take precedence.
            color1 = m_colorRegistry.get(DEFAULT_BUTTON_FOREGROUND_COLOR);
            if (color1 == null) {
                m_colorRegistry.put(DEFAULT_BUTTON_FOREGROUND_COLOR, new RGB(0xFF, 0xFE, 0xE4));
                color1 = m_colorRegistry.get(DEFAULT_BUTTON_FOREGROUND_COLOR);
            }

            color2 = m_colorRegistry.get(DEFAULT_BUTTON_BACKGROUND_COLOR);
            if (color2 == null) {
                m_colorRegistry.put(DEFAULT_BUTTON_BACKGROUND_COLOR, new RGB(0xFF, 0xBB, 0x6E));
                color2 = m_colorRegistry.get(DEFAULT_BUTTON_BACKGROUND_COLOR);
            }
        }
        
        // An unknown id leaves both colors null, so null is returned and nothing is registered.
        if (color1 != null && color2 != null) {
            image = createGradientImage(color1, color2);
            if (image != null) {
                m_imageRegistry.put(id, image);
            }
        }

        return image;
    }
}
