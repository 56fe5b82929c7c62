/*
 * Supplies Eclipse Forms colors for the navigation pane, taking each one directly from
 * AppThemeHelper with no blending. initialize sets the background and foreground, then builds the
 * title, separator and border colors. Header and section toolbar colors are built on demand and
 * skipped once their marker key is in the registry. The title, the toolbar background and the
 * header gradient all read the nav pane section header gradient array, with the title and toolbar
 * background using its first entry.
 */
package com.teamcenter.rac.siemens.lookandfeel.colors;

import com.teamcenter.rac.aifrcp.AppThemeHelper;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.FormColors;

public class PolyCarbonateFormColors4NavPane extends FormColors
{
    public PolyCarbonateFormColors4NavPane(Display display)
    {
        super(display);
    }
    protected void initialize() {
        // The colors are set before the table and the border update run, so both see the theme's
        // pane colors.
        super.background = AppThemeHelper.getNavPaneBackground();
        super.foreground = AppThemeHelper.getNavPaneForeground();
        initializeColorTable();
        updateBorderColor();
    }

    /**
     * @return backgroud color
     */
    public Color getBackground() {
        return super.getBackground();
    }

    /**
     * Set background color
     * @param background new backgroud color
     */
    public void setBackground(Color background) {
        super.setBackground(background);
    }

    /**
     * set foreground color
     * @param foreground new foreground color
     */
    public void setForeground(Color foreground) {
        super.setForeground(foreground);
    }

    protected void initializeColorTable()
    {
        createTitleColor();
        createColor("org.eclipse.ui.forms.SEPARATOR", AppThemeHelper.getNavPaneSeparatorColor().getRGB());
        createColor("org.eclipse.ui.forms.BORDER", AppThemeHelper.getNavPaneTreeTableBorderColor().getRGB());
    }

    protected void initializeFormHeaderColors()
    {
        // The second keyline acts as the marker that the header set was already built, so repeated
        // calls do nothing.
        if(colorRegistry.containsKey("org.eclipse.ui.forms.H_BOTTOM_KEYLINE2"))
            return;
        else
            createFormHeaderColors();
    }

    public void initializeSectionToolBarColors()
    {
        // TB_BG is created first in the set below and doubles as the marker that the toolbar
        // colors exist.
        if(colorRegistry.containsKey("org.eclipse.ui.forms.TB_BG"))
            return;
        createTitleBarGradientColors();
        createTitleBarOutlineColors();
        createTwistieColors();
    }

    private void createTwistieColors()
    {
        createColor("org.eclipse.ui.forms.TB_TOGGLE", AppThemeHelper.getNavPaneSectionTwistieNormalColor().getRGB());
        createColor("org.eclipse.ui.forms.TB_TOGGLE_HOVER", AppThemeHelper.getNavPaneSectionTwistieHoverColor().getRGB());
    }

    private void createTitleBarGradientColors()
    {
        // Only entry 0 of the gradient array is used, so a one-entry array is enough here.
        createColor("org.eclipse.ui.forms.TB_BG", AppThemeHelper.getNavPaneSectionHeaderGradientColors()[0].getRGB());
        createColor("org.eclipse.ui.forms.TB_BG", AppThemeHelper.getNavPaneSectionHeaderGradientColors()[0].getRGB());
    }

    private void createTitleBarOutlineColors()
    {
        createColor("org.eclipse.ui.forms.TB_BORDER", AppThemeHelper.getNavPaneSectionHeaderBorderColor().getRGB());
    }

    private void createTitleColor()
    {
        createColor("org.eclipse.ui.forms.TITLE", AppThemeHelper.getNavPaneSectionHeaderGradientColors()[0].getRGB());
    }

    private void createFormHeaderColors()
    {
        createFormHeaderGradientColors();
        createFormHeaderKeylineColors();
        createFormHeaderDNDColors();
    }

    private void createFormHeaderGradientColors()
    {
        // With two or more entries, entry 0 becomes the end and entry 1 the start. With exactly
        // one entry, both use it. An empty array fails at colors[0].
        Color[] colors = AppThemeHelper.getNavPaneSectionHeaderGradientColors();
        if (colors.length > 1) {
            createColor("org.eclipse.ui.forms.H_GRADIENT_END", colors[0].getRGB());
            createColor("org.eclipse.ui.forms.H_GRADIENT_START", colors[1].getRGB());
        } else {
            createColor("org.eclipse.ui.forms.H_GRADIENT_END", colors[0].getRGB());
            createColor("org.eclipse.ui.forms.H_GRADIENT_START", colors[0].getRGB());
        }
    }

    private void createFormHeaderKeylineColors()
    {
        // The keylines and the drag-and-drop hover colors come straight from the theme, with
        // nothing derived.
        createColor("org.eclipse.ui.forms.H_BOTTOM_KEYLINE1", AppThemeHelper.getNavPaneBottomKeyline1Color().getRGB());
        createColor("org.eclipse.ui.forms.H_BOTTOM_KEYLINE2", AppThemeHelper.getNavPaneBottomKeyline2Color().getRGB());
    }

    private void createFormHeaderDNDColors()
    {
        createColor("org.eclipse.ui.forms.H_H_HOVER_LIGHT", AppThemeHelper.getNavPaneHeaderDNDHoverLightColor().getRGB());
        createColor("org.eclipse.ui.forms.H_H_HOVER_FULL", AppThemeHelper.getNavPaneHeaderDNDHoverFullColor().getRGB());
    }
}
