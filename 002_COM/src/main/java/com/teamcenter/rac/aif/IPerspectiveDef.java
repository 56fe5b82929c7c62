package com.teamcenter.rac.aif;

import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.services.IOpenService;

import java.net.URL;
import java.util.List;

import javax.swing.ImageIcon;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 * Specifies Application information describing a perspective and its
 * optional legacy application.
 */
public interface IPerspectiveDef extends Comparable<IPerspectiveDef> {
	/**
	 * Values returned by getDisplayMode. Tertiary definitions are the launch-only ones collected
	 * by IPerspectiveDefService.getAllTertiaryDisplayMode.
	 */
	public final static int DISPLAY_MODE_PRIMARY = 1;
	public final static int DISPLAY_MODE_SECONDARY = 2;
	public final static int DISPLAY_MODE_TERTIARY = 3;
	//This interface is also used to store application information.
	//Values stored in conjunction with perspectives will start with
	//this prefix.
	static public final String DEFAULT_PREFIX = "com.teamcenter.rac.aif.ApplicationDef."; //$NON-NLS-1$
	/**
	 * Registry keys are DEFAULT_PREFIX plus a suffix. The 32px key uses the bare "ICON" suffix
	 * with no size.
	 */
	static public final String REG_NAME_DEF_APP_16PX_ICON = DEFAULT_PREFIX + "ICON_16PX"; //$NON-NLS-1$
	static public final String REG_NAME_DEF_APP_24PX_ICON = DEFAULT_PREFIX + "ICON_24PX"; //$NON-NLS-1$
	static public final String REG_NAME_DEF_APP_32PX_ICON = DEFAULT_PREFIX + "ICON"; //$NON-NLS-1$
	/**
	 * Default icon resource paths, paired by size with the keys above.
	 */
	static public final String REG_VALUE_DEF_APP_16PX_ICON_NAME = "images/defaultapplication_16.png"; //$NON-NLS-1$
	static public final String REG_VALUE_DEF_APP_24PX_ICON_NAME = "images/defaultapplication_16.png"; //$NON-NLS-1$
	static public final String REG_VALUE_DEF_APP_32PX_ICON_NAME = "images/defaultapplication_32.png"; //$NON-NLS-1$
    
	/**
	 * Unique Identifier to define this Application.
	 * @return The unique identifier of this Application.
	 */
	public String getId();

	/**
	 * Gets the legacy application id of this Application.
	 * @return The legacy application id of this Application (if it exists),
	 * otherwise null.
	 */
	public String getLegacyAppId();


	/**
	 * Gets localized Application description.
	 * @return The localized description of this
	 * Application.
	 */
	public String getDescription();

	/**
	 * Gets the names of the icons associated with this definition, if any.
	 */
	public String getIconName16();
	/**
	 * Same as getIconName16, for the 24 and 32 pixel sizes.
	 */
	public String getIconName24();
	public String getIconName32();

	/**
	 * Sets the names of the icons associated with this definition.
	 */
	public void setIconName16(String iconName);
	/**
	 * Same as setIconName16, for the 24 and 32 pixel sizes.
	 */
	public void setIconName24(String iconName);
	public void setIconName32(String iconName);

	/**
	 * Returns the URL of the 32px icon
	 */
	public URL getIconURL32();

	/**
	 * A Swing icon is offered only at 16px. The SWT images and descriptors are offered at 16, 24
	 * and 32px.
	 */
	public ImageIcon getImageIcon16();
	public Image getImage16();
	public Image getImage24();
	public Image getImage32();
	public ImageDescriptor getImageDescriptor16();
	public ImageDescriptor getImageDescriptor24();
	public ImageDescriptor getImageDescriptor32();


	/**
	 * Returns the name of the application class file.
	 * @return The filename of the class file to launch this Application
	 * or null if not defined.
	 */
	public String getLegacyAppClassName();


	/**
	 * Get the text that will be used to display the Application name
	 * on a perspective tab.
	 * @return The secondary label (display name) of this Application
	 */
	public String getLabel();
    /**
     * Set the text that will be used to display the Application name
     * on a perspective tab.
     * @param newLabel The new secondary label (display name) to be used for this Application.
     */
    public void setLabel(String newLabel);
    
    /**
     * Sets whether or not the label of this perspective has been changed.
     * @param label true if the label has changed, otherwise false.
     */
    public void setLabelChanged(boolean label);
    
    /**
     * Gets whether or not the label of this perspective has been changed.
     * @return true if the label has changed, otherwise false.
     */
    public boolean isLabelChanged();


	/**
	 * Get the tooltip for the UI perspective displayed in the primary display area,
	 * associated with this Application.
	 * @return The text to be displayed as a tooltip for the Application.
	 */
	public String getTooltip();
    /**
     * Set the tooltip for the UI perspective to be displayed in the primary
     * display area, associated with this Application.
     */
    public void setTooltip(String tooltip);

	/**
	 * Get the tooltip for the UI perspective displayed in secondary
	 * area, associated with this Application.
	 * @return The text to be displayed as a tooltip for the Application.
	 */
	public String getCustomizedSecondaryTooltip(); 
    /**
     * Check if customized secondary tooltip has been set for this perspective defintion.
     * @return True if one has been defined.
     */
    public boolean hasCustomizedSecondaryTooltip();
    
    /**
     * Set the tooltip for the UI perspective to be displayed in the secondary
     *  display area, associated with this Application.
     */
    public void setCustomizedSecondaryTooltip(String tooltip);

	/**
	 * Get the text for the UI perspective displayed in secondary display
	 * area, associated with this Application.
	 * @return The text to be displayed in secondary display
	 * area.
	 */
	public String getCustomizedSecondaryLabel();
 
    /**
     * Check if a customized secondary label has been set for this definition.
     * @return True if one has been defined.
     */
    public boolean hasCustomizedSecondaryLabel();

    /**
	 * Set the text for the UI perspective displayed in secondary display area.
	 */
	public void setCustomizedSecondaryLabel(String labelcustomizedString);
     
	/**
	 * Returns the name of the plugin which provided this definition, or null.
	 */
	public String getPluginName();


	/**
	 * Returns the Ordinality of this Perspective Definition.
	 * @return The ordinality of this definition.
	 */
	public int getOrdinality();


	/**
	 * The DBA privilege info with the perspective. 
	 * @return returns requires privileges 
	 */
	public String getDBAPrivilegeInfo();
	
	/**
	 * Call when the DBA privilege info changed.
	 * @param info
	 */
	public void setDBAPrivilegeInfo(String info);
	
	/**
	 * Called when the customizable perspective information is changed. (tooltip, label)
	 */
	public void fireChangeNotify();

	/**
	 * Opens the perspective.
	 * 
	 * @param coms - if the perspective is opened with selected objects, this parameter will
	 *  have the currently selected component, otherwise can be null.
	 */
	public void openPerspective(InterfaceAIFComponent[] coms);
	
	/**
	 * No component overload
	 * @see #openPerspective(InterfaceAIFComponent[])
	 */
	public void openPerspective();


	/** 
	 * @return True if the perspective is a valid perspective.
	 */
	public boolean isLegacyAppDefault();
	
	/**
	 * @return The visibility mode for this definition. The values are 
	 * defined in constants at the top of this interface.
	 */
	public int getDisplayMode();
	/**
	 * Sets a display mode for this perspective. This can be used to restrict visibility
	 * in the Select perspective workbench.
	 * @param newMode The new mode that this perspective will use.
	 */
	public void setDisplayMode(int newMode);
	
	/**
	 * Checks whether this definition belongs to the given legacy application.
	 *
	 * @param legacyAppId
	 */
	public boolean isInstanceOfLegacyApplication(String legacyAppId);

	public List<String> getReferencedContextIDs();
	
	/**
	 * Set through setPerspectiveHidden.
	 */
	public boolean isHidden();
	
	public void setPerspectiveHidden(boolean isHidden);
	
	/**
	 * Read per definition here; IPerspectiveDefService.isDataIntegritySupportedByPerspective
	 * answers the same question by perspective id.
	 */
	public boolean isDataIntegritySupportedByPerspectiveDef();
	
	public void setDataIntegritySupported(boolean isSupported);
    
    /**
     * @return the service filters and values that must be true for the perspective to be enabled. 
     */
    public String getServiceFilter();
	
	/**
     * Returns the Open Service of this definition.
     */
    public IOpenService getOpenService();
    
    /**
     * Get the session associated with this perspective definition.
     * @throws Exception
     */
    public AbstractAIFSession getSession() throws Exception;
     	
}
