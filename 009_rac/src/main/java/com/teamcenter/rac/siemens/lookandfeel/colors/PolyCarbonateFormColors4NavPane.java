/*
 * Fills the Eclipse Forms color table for the navigation pane straight from AppThemeHelper values,
 * with no blending. initialize sets background and foreground before building the title, separator
 * and border entries. Header and section-toolbar entries are built on first request and skipped
 * once a marker key exists. The first header gradient color supplies the title, the toolbar
 * background and the header gradient end.
 */
package com.teamcenter.rac.siemens.lookandfeel.colors;

import com.teamcenter.rac.aifrcp.AppThemeHelper;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.FormColors;

/**
 * Form colors for the navigation pane, taken from the application theme.
 */
public class PolyCarbonateFormColors4NavPane extends FormColors 
{

	public PolyCarbonateFormColors4NavPane(Display display) 
	{
		super(display);
	}
	
	@Override
    protected void initialize() {
		
        super.background =  AppThemeHelper.getNavPaneBackground();
        super.foreground =  AppThemeHelper.getNavPaneForeground();
        initializeColorTable();
        // The border update runs after the table is filled so that the BORDER entry is already
        // present.
        updateBorderColor();
        
    }

	/**
	 * These overrides only delegate to FormColors and add no behavior.
	 */
	@Override
	public Color getBackground() {
		return super.getBackground();
	}

	@Override
	public void setBackground(Color background) 
	{
		super.setBackground(background);
	}

	@Override
	public void setForeground(Color foreground) 
	{
		super.setForeground(foreground);
	}


	@Override
    protected void initializeColorTable() {
        createTitleColor();
        createColor("org.eclipse.ui.forms.SEPARATOR", AppThemeHelper.getNavPaneSeparatorColor().getRGB());
        createColor("org.eclipse.ui.forms.BORDER", AppThemeHelper.getNavPaneTreeTableBorderColor().getRGB());
    }
	
	@Override
    protected void initializeFormHeaderColors() {
        // H_BOTTOM_KEYLINE2 is created during the header build, so its presence means the header
        // colors already exist.
        if(colorRegistry.containsKey("org.eclipse.ui.forms.H_BOTTOM_KEYLINE2"))
            return;
        createFormHeaderColors();
    }
	
	@Override
    public void initializeSectionToolBarColors() {
        // TB_BG is created first by the toolbar build, so its presence ends the method early.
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
		createColor("org.eclipse.ui.forms.TB_BG", AppThemeHelper.getNavPaneSectionHeaderGradientColors()[0].getRGB());
		createColor("org.eclipse.ui.forms.TB_BG", AppThemeHelper.getNavPaneSectionHeaderGradientColors()[0].getRGB());
	}

    private void createTitleBarOutlineColors() 
    {
        createColor("org.eclipse.ui.forms.TB_BORDER", AppThemeHelper.getNavPaneSectionHeaderBorderColor().getRGB());
    }
	
    private void createTitleColor() 
    {
  	  // Uses the same first gradient color as the toolbar background.
  	  createColor("org.eclipse.ui.forms.TITLE", AppThemeHelper.getNavPaneSectionHeaderGradientColors()[0].getRGB());        
    }	
    
    private void createFormHeaderColors() {
        createFormHeaderGradientColors();
        createFormHeaderKeylineColors();
        createFormHeaderDNDColors();
    }
    
    private void createFormHeaderGradientColors() 
    {
        // The theme must return at least one color, because index 0 is read in both branches.
        Color navPaneSectionHeaderGradientColors[] = AppThemeHelper.getNavPaneSectionHeaderGradientColors();
        
        // With a single theme color the header is drawn without a gradient
        if (navPaneSectionHeaderGradientColors.length > 1)
        {
           // Only the first two colors are used: the first becomes the end and the second the
           // start.
           createColor("org.eclipse.ui.forms.H_GRADIENT_END", navPaneSectionHeaderGradientColors[0].getRGB());
           createColor("org.eclipse.ui.forms.H_GRADIENT_START", navPaneSectionHeaderGradientColors[1].getRGB());
        }
        else
        {
           createColor("org.eclipse.ui.forms.H_GRADIENT_END", navPaneSectionHeaderGradientColors[0].getRGB());       
           createColor("org.eclipse.ui.forms.H_GRADIENT_START", navPaneSectionHeaderGradientColors[0].getRGB());
        }
    }
    
    private void createFormHeaderKeylineColors() 
    {
        createColor("org.eclipse.ui.forms.H_BOTTOM_KEYLINE1", AppThemeHelper.getNavPaneBottomKeyline1Color().getRGB());
        createColor("org.eclipse.ui.forms.H_BOTTOM_KEYLINE2", AppThemeHelper.getNavPaneBottomKeyline2Color().getRGB());    	
    }
    
    private void createFormHeaderDNDColors() 
    {
        createColor("org.eclipse.ui.forms.H_H_HOVER_LIGHT", AppThemeHelper.getNavPaneHeaderDNDHoverLightColor().getRGB());
        createColor("org.eclipse.ui.forms.H_H_HOVER_FULL", AppThemeHelper.getNavPaneHeaderDNDHoverFullColor().getRGB());
    }

}
