/*
 * Builds the Eclipse Forms color table from the platform color service rather than from system
 * colors. initialize takes background and foreground from the list colors, then creates the title,
 * separator and border entries. Header and section-toolbar entries are built lazily on first
 * request, and a key check stops them being rebuilt. Most derived entries blend the title
 * background into the implied background, with a weight chosen by how light the title background
 * is according to testTwoPrimaryColors. The color service is looked up again on every use.
 */
package com.teamcenter.rac.siemens.lookandfeel.colors;

import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.services.IColorService;
import com.teamcenter.rac.util.OSGIUtil;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.FormColors;

public class PolyCarbonateFormColors extends FormColors {

	public PolyCarbonateFormColors(Display display) {
		super(display);
	}
	
	@Override
    protected void initialize() {
        IColorService colorService = getColorService();
        super.background =  colorService.get("com.teamcenter.rac.ui.COLOR_LIST_BACKGROUND");
        super.foreground =  colorService.get("com.teamcenter.rac.ui.COLOR_LIST_FOREGROUND");
        // The table is filled before updateBorderColor so that any registry entry it reads already
        // exists.
        initializeColorTable();
        updateBorderColor();
        
    }


	@Override
    protected void initializeColorTable() {
        createTitleColor();
        // The separator copies TITLE, so createTitleColor must run first or getColor has nothing
        // to return.
        createColor("org.eclipse.ui.forms.SEPARATOR", getColor("org.eclipse.ui.forms.TITLE").getRGB());
        RGB rgb = getSystemColor(2);
        // Blend is 80 percent inactive title gradient and 20 percent of system color code 2.
        createColor("org.eclipse.ui.forms.BORDER", blend(getColorService().get("com.teamcenter.rac.ui.COLOR_TITLE_INACTIVE_BACKGROUND_GRADIENT").getRGB(), rgb, 80));
    }
	
	@Override
    protected void initializeFormHeaderColors() {
        // H_BOTTOM_KEYLINE2 is created while the header set is built, so finding it means the set
        // already exists.
        if(colorRegistry.containsKey("org.eclipse.ui.forms.H_BOTTOM_KEYLINE2"))
            return;
        createFormHeaderColors();
    }
	
	@Override
    public void initializeSectionToolBarColors() {
        // TB_BG is the first key the toolbar set creates, so its presence means the set was
        // already built.
        if(colorRegistry.containsKey("org.eclipse.ui.forms.TB_BG"))
            return;
        createTitleBarGradientColors();
        createTitleBarOutlineColors();
        createTwistieColors();
    }

	private void createTwistieColors() {
        RGB rgb = getColor("org.eclipse.ui.forms.TITLE").getRGB();
        RGB rgb1 = getSystemColor(1);
        createColor("org.eclipse.ui.forms.TB_TOGGLE", rgb);
        createColor("org.eclipse.ui.forms.TB_TOGGLE_HOVER", blend(rgb, rgb1, 60));
    }
	
	private void createTitleBarGradientColors() {
        RGB rgb = getColorService().get("com.teamcenter.rac.ui.COLOR_TITLE_BACKGROUND").getRGB();
        RGB rgb1 = getImpliedBackground().getRGB();
        RGB rgb2;
        // Lighter title backgrounds get more weight. With two channels in 180..255 the weight is
        // 30 percent, with two in 121..179 it is 20 percent, and otherwise 10 percent. For
        // example, title (200,200,100) over white gives red 30*200/100 + 70*255/100 = 60 + 178 =
        // 238.
        if(testTwoPrimaryColors(rgb, 179, 256))
            rgb2 = blend(rgb, rgb1, 30);
        else if(testTwoPrimaryColors(rgb, 120, 180))
            rgb2 = blend(rgb, rgb1, 20);
        else
            rgb2 = blend(rgb, rgb1, 10);
        RGB rgb3 = rgb2;
        createColor("org.eclipse.ui.forms.TB_BG", rgb3);
        createColor("org.eclipse.ui.forms.TB_BG", rgb3);
        
    }

    private void createTitleBarOutlineColors() {
        RGB rgb = getColorService().get("com.teamcenter.rac.ui.COLOR_TITLE_BACKGROUND").getRGB();
        RGB rgb1 = getImpliedBackground().getRGB();
        RGB rgb2;
        // Same brightness bands as the gradient but with heavier weights (70/50/30), so the
        // outline is closer to the title color than the fill.
        if(testTwoPrimaryColors(rgb, 179, 256))
            rgb2 = blend(rgb, rgb1, 70);
        else
        if(testTwoPrimaryColors(rgb, 120, 180))
            rgb2 = blend(rgb, rgb1, 50);
        else
            rgb2 = blend(rgb, rgb1, 30);
        RGB rgb3 = rgb2;
        createColor("org.eclipse.ui.forms.TB_BORDER", rgb3);
    }
    
    private void createTitleColor() {
        IColorService colorService = getColorService();
        
        RGB banner_bg_rgb_impl = getImpliedBackground().getRGB();
		// The title is derived from the list selection color, not from the title background used
		// elsewhere.
		RGB banner_bg_rgb = colorService.get("com.teamcenter.rac.ui.COLOR_LIST_SELECTION").getRGB();
		RGB banner_fg_rgb = colorService.get( "com.teamcenter.rac.ui.COLOR_LIST_FOREGROUND").getRGB();
		RGB titleRGB = banner_bg_rgb;
        // A selection color with two channels at most 120 is used as is. Otherwise it is averaged
        // half and half with the list foreground. For example, (51,153,255) with a black
        // foreground gives (25,76,127).
        if (testTwoPrimaryColors(banner_bg_rgb, -1, 121)) {
        	titleRGB = banner_bg_rgb;
        } else if (testTwoPrimaryColors(banner_bg_rgb, 120, 256) ||
			       (banner_bg_rgb_impl.red == 0 && banner_bg_rgb_impl.green == 0 && banner_bg_rgb_impl.blue == 0)) {
			titleRGB = blend(banner_bg_rgb, banner_fg_rgb, 50);
        } 
			
		createColor("org.eclipse.ui.forms.TITLE", titleRGB);
    }
    
    /**
     * Falls back to the widget background color when no form background has been set.
     */
    private Color getImpliedBackground() {
        IColorService colorService = getColorService();
        if(getBackground() != null)
            return getBackground();
        else
            return colorService.get("com.teamcenter.rac.ui.COLOR_WIDGET_BACKGROUND");
    }
    
    private void createFormHeaderColors() {
        createFormHeaderGradientColors();
        createFormHeaderKeylineColors();
        createFormHeaderDNDColors();
    }
    
    private void createFormHeaderGradientColors() {
        RGB rgb = getColorService().get("com.teamcenter.rac.ui.COLOR_TITLE_BACKGROUND").getRGB();
        RGB rgb1 = getImpliedBackground().getRGB();
        RGB rgb2;
        RGB rgb3;
        // The gradient end is always the implied background. Only the start is tinted, with the
        // same 30/20/10 bands as the toolbar gradient.
        if(testTwoPrimaryColors(rgb, 179, 256)) {
            rgb3 = rgb1;
            rgb2 = blend(rgb, rgb3, 30);
        } else if(testTwoPrimaryColors(rgb, 120, 180)) {
            rgb2 = blend(rgb, rgb1, 20);
            rgb3 = rgb1;
        } else {
            rgb2 = blend(rgb, rgb1, 10);
            rgb3 = rgb1;
        }
        createColor("org.eclipse.ui.forms.H_GRADIENT_END", rgb3);
        createColor("org.eclipse.ui.forms.H_GRADIENT_START", rgb2);
    }
    
    private void createFormHeaderKeylineColors() {
        RGB rgb = getColorService().get("com.teamcenter.rac.ui.COLOR_TITLE_BACKGROUND").getRGB();
        RGB rgb1 = getImpliedBackground().getRGB();
        // The upper keyline is fixed white whatever the theme.
        RGB rgb2 = new RGB(255, 255, 255);
        createColor("org.eclipse.ui.forms.H_BOTTOM_KEYLINE1", rgb2);
        RGB rgb3;
        if(testTwoPrimaryColors(rgb, 179, 256))
            rgb3 = blend(rgb, rgb1, 70);
        else
        if(testTwoPrimaryColors(rgb, 120, 180))
            rgb3 = blend(rgb, rgb1, 50);
        else
            rgb3 = blend(rgb, rgb1, 30);
        createColor("org.eclipse.ui.forms.H_BOTTOM_KEYLINE2", rgb3);
    }
    
    private void createFormHeaderDNDColors() {
        // Drag-and-drop hover colors start from the title gradient color instead of the title
        // background, at 40 and 60 percent weight.
        RGB rgb = getColorService().get("com.teamcenter.rac.ui.COLOR_TITLE_BACKGROUND_GRADIENT").getRGB();
        RGB rgb1 = getImpliedBackground().getRGB();
        RGB rgb2 = blend(rgb, rgb1, 40);
        RGB rgb3 = blend(rgb, rgb1, 60);
        createColor("org.eclipse.ui.forms.H_H_HOVER_LIGHT", rgb2);
        createColor("org.eclipse.ui.forms.H_H_HOVER_FULL", rgb3);
    }
    
    private IColorService getColorService() {
        // Resolved through OSGi on each call, with nothing cached in this class.
        return (IColorService) OSGIUtil.getService(AifrcpPlugin.getDefault(), IColorService.class);
    }

}
