/*
 * Supplies Eclipse Forms colors taken from the application's color service instead of the system
 * palette. initialize takes the background and foreground from the list colors, then builds the
 * title, separator and border colors. Header and section toolbar colors are built on demand, and
 * each set is skipped once its marker key is in the registry. Most derived colors blend the title
 * background into the implied background, and FormColors.testTwoPrimaryColors picks the share, so
 * a brighter title keeps more of itself.
 */
package com.teamcenter.rac.siemens.lookandfeel.colors;

import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.services.IColorService;
import com.teamcenter.rac.util.OSGIUtil;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.FormColors;

public class PolyCarbonateFormColors extends FormColors
{

    public PolyCarbonateFormColors(Display display)
    {
        super(display);
    }

    @Override
	protected void initialize()
    {
        IColorService colorService = getColorService();
        // These two must be set before the table is built, because getImpliedBackground reads this
        // background and several colors are blended into it.
        super.background = colorService.get("com.teamcenter.rac.ui.COLOR_LIST_BACKGROUND");
        super.foreground = colorService.get("com.teamcenter.rac.ui.COLOR_LIST_FOREGROUND");
        initializeColorTable();
        updateBorderColor();
    }

    @Override
	protected void initializeColorTable()
    {
        createTitleColor();
        // The separator reuses the title color created just above, so createTitleColor has to run
        // first.
        createColor("org.eclipse.ui.forms.SEPARATOR", getColor("org.eclipse.ui.forms.TITLE").getRGB());
        RGB systemWindow = getSystemColor(2);
        // The border keeps 80 percent of the inactive title gradient color, mixed with the system
        // color with id 2.
        createColor("org.eclipse.ui.forms.BORDER", FormColors.blend(getColorService().get("com.teamcenter.rac.ui.COLOR_TITLE_INACTIVE_BACKGROUND_GRADIENT").getRGB(), systemWindow, 80));
    }

    @Override
	protected void initializeFormHeaderColors()
    {
        // The presence of the second keyline marks the header set as already built, so repeated
        // calls do nothing.
        if(colorRegistry.containsKey("org.eclipse.ui.forms.H_BOTTOM_KEYLINE2"))
            return;
        else
            createFormHeaderColors();
    }

    @Override
	public void initializeSectionToolBarColors()
    {
        // TB_BG is created first in the set below and serves as the marker that the toolbar colors
        // exist.
        if(colorRegistry.containsKey("org.eclipse.ui.forms.TB_BG"))
            return;
        createTitleBarGradientColors();
        createTitleBarOutlineColors();
        createTwistieColors();
    }

    private void createTwistieColors()
    {
        RGB titleColor = getColor("org.eclipse.ui.forms.TITLE").getRGB();
        RGB systemHighlightText = getSystemColor(1);
        createColor("org.eclipse.ui.forms.TB_TOGGLE", titleColor);
        // The hover toggle keeps 60 percent of the title color, mixed with the system color with
        // id 1.
        createColor("org.eclipse.ui.forms.TB_TOGGLE_HOVER", FormColors.blend(titleColor, systemHighlightText, 60));
    }

    private void createTitleBarGradientColors()
    {
        RGB gradient = null;
        RGB titleColor = getColorService().get("com.teamcenter.rac.ui.COLOR_TITLE_BACKGROUND").getRGB();
        RGB background = getImpliedBackground().getRGB();
        // testTwoPrimaryColors is true when at least two RGB channels lie strictly between the
        // bounds. blend keeps the given percent of the first color. For example, title
        // (200,200,100) has red and green between 179 and 256, so the first band applies. With a
        // white background its red becomes (200*30+255*70)/100 = 238.
        if(FormColors.testTwoPrimaryColors(titleColor, 179, 256))
            gradient = FormColors.blend(titleColor, background, 30);
        else
        if(FormColors.testTwoPrimaryColors(titleColor, 120, 180))
            gradient = FormColors.blend(titleColor, background, 20);
        else
            gradient = FormColors.blend(titleColor, background, 10);
        createColor("org.eclipse.ui.forms.TB_BG", gradient);
        createColor("org.eclipse.ui.forms.TB_BG", gradient);
    }

    private void createTitleBarOutlineColors()
    {
        RGB outline = null;
        RGB titleColor = getColorService().get("com.teamcenter.rac.ui.COLOR_TITLE_BACKGROUND").getRGB();
        RGB background = getImpliedBackground().getRGB();
        // Uses the same brightness bands as the gradient, but with larger title shares of 70, 50
        // and 30 percent, so the outline stays closer to the title color than the fill does.
        if(FormColors.testTwoPrimaryColors(titleColor, 179, 256))
            outline = FormColors.blend(titleColor, background, 70);
        else
        if(FormColors.testTwoPrimaryColors(titleColor, 120, 180))
            outline = FormColors.blend(titleColor, background, 50);
        else
            outline = FormColors.blend(titleColor, background, 30);
        createColor("org.eclipse.ui.forms.TB_BORDER", outline);
    }

    private void createTitleColor()
    {
        RGB title = null;
        IColorService colorService = getColorService();
        RGB background = getImpliedBackground().getRGB();
        RGB selection = colorService.get("com.teamcenter.rac.ui.COLOR_LIST_SELECTION").getRGB();
        RGB foreground = colorService.get("com.teamcenter.rac.ui.COLOR_LIST_FOREGROUND").getRGB();
        title = selection;
        // Because channels range from 0 to 255, these tests cover every case. When two or more
        // channels are at 120 or below, the selection color is kept. Otherwise it is mixed half
        // and half with the list foreground.
        if(FormColors.testTwoPrimaryColors(selection, -1, 121))
            title = selection;
        else
        if(FormColors.testTwoPrimaryColors(selection, 120, 256) || background.red == 0 && background.green == 0 && background.blue == 0)
            title = FormColors.blend(selection, foreground, 50);
        createColor("org.eclipse.ui.forms.TITLE", title);
    }

    private Color getImpliedBackground()
    {
        IColorService colorService = getColorService();
        if(getBackground() != null)
            return getBackground();
        else
            return colorService.get("com.teamcenter.rac.ui.COLOR_WIDGET_BACKGROUND");
    }

    private void createFormHeaderColors()
    {
        createFormHeaderGradientColors();
        createFormHeaderKeylineColors();
        createFormHeaderDNDColors();
    }

    private void createFormHeaderGradientColors()
    {
        RGB gradientStart = null;
        RGB gradientEnd = null;
        RGB titleColor = getColorService().get("com.teamcenter.rac.ui.COLOR_TITLE_BACKGROUND").getRGB();
        RGB background = getImpliedBackground().getRGB();
        // The start color uses the same bands and shares as the toolbar gradient. The end is
        // always the plain background, so the header fades into it.
        if(FormColors.testTwoPrimaryColors(titleColor, 179, 256))
        {
            gradientStart = FormColors.blend(titleColor, background, 30);
            gradientEnd = background;
        } else
        if(FormColors.testTwoPrimaryColors(titleColor, 120, 180))
        {
            gradientStart = FormColors.blend(titleColor, background, 20);
            gradientEnd = background;
        } else
        {
            gradientStart = FormColors.blend(titleColor, background, 10);
            gradientEnd = background;
        }
        createColor("org.eclipse.ui.forms.H_GRADIENT_END", gradientEnd);
        createColor("org.eclipse.ui.forms.H_GRADIENT_START", gradientStart);
    }

    private void createFormHeaderKeylineColors()
    {
        RGB titleColor1 = null;
        RGB keyline2 = null;
        RGB titleColor2 = getColorService().get("com.teamcenter.rac.ui.COLOR_TITLE_BACKGROUND").getRGB();
        RGB background = getImpliedBackground().getRGB();
        // The first keyline is fixed white. The second keyline follows the outline bands.
        titleColor1 = new RGB(255, 255, 255);
        if(FormColors.testTwoPrimaryColors(titleColor2, 179, 256))
            keyline2 = FormColors.blend(titleColor2, background, 70);
        else
        if(FormColors.testTwoPrimaryColors(titleColor2, 120, 180))
            keyline2 = FormColors.blend(titleColor2, background, 50);
        else
            keyline2 = FormColors.blend(titleColor2, background, 30);
        createColor("org.eclipse.ui.forms.H_BOTTOM_KEYLINE1", titleColor1);
        createColor("org.eclipse.ui.forms.H_BOTTOM_KEYLINE2", keyline2);
    }

    private void createFormHeaderDNDColors()
    {
        RGB backgroundGradient = getColorService().get("com.teamcenter.rac.ui.COLOR_TITLE_BACKGROUND_GRADIENT").getRGB();
        RGB background = getImpliedBackground().getRGB();
        // For drag-and-drop hover, the light color keeps 40 percent of the title gradient color
        // and the full color keeps 60 percent.
        RGB lightColor = FormColors.blend(backgroundGradient, background, 40);
        RGB fullColor = FormColors.blend(backgroundGradient, background, 60);
        createColor("org.eclipse.ui.forms.H_H_HOVER_LIGHT", lightColor);
        createColor("org.eclipse.ui.forms.H_H_HOVER_FULL", fullColor);
    }

    private IColorService getColorService()
    {
        return OSGIUtil.getService(AifrcpPlugin.getDefault(), com.teamcenter.rac.services.IColorService.class);
    }
}
