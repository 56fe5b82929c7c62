package com.teamcenter.rac.services;

import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.Registry;

/**
 * An aspect is a Teamcenter entity, displayed by default in Teamcenter Rich Client
 * Application as a child node in a navigation pane and opened in the editor area 
 * (but a given Service instance is free to implement some other behavior).<br>
 * This service extension point <code>IAspectService</code> makes it possible to implement
 * an aspect in a generic way.
 *
 */
public interface IAspectService extends IOpenService {
    /**
     * Call this method just after instantiation of this Service, to initialize it
     * @throws Exception if failure
     */
    public void initialize() throws Exception;

	/**
	 * Open this aspect.
	 * @param component the object. It <b>may</b> be <code>null</code> for an aspect that does not need a given object to be opened (e.g. property catalog). 
	 * @param parentComposites Typically a <code>java.awt.Container</code> implementation or just <code>java.lang.Object</code>.
	 * If null, this aspect might be displayed in a new window (if Service implementation respects this).
	 * If not null, this aspect composite might be inserted in a JTab, JPanel...<br>
	 * <pre>
	 * If you have called {@link IPerspectiveLayoutService#setupStandardFolders(org.eclipse.ui.IPageLayout, java.util.Set)}
	 * (or one of the specialized setupStandardFolder methods of this interface),
	 * you can open your view in a folder using following code in your IAspectService:
	 *   // PERSPECTIVE_DEF_ID must match the perspective definition id in cpd perspective.xml file.
	 *   IPerspectiveDef perspectiveDef = Registry.getRegistry(this).getPerspectiveDef(PERSPECTIVE_DEF_ID);
	 *   // MY_FOLDER_TAG_ID is the tag you picked up to define your view folder in cpd perspective part
	 *   IFolderDef folderDef = perspectiveDef.getFolderDefinitionFromTag(MY_FOLDER_TAG_ID);
	 *   StandardFolder folder = null;
	 *   if (folderDef != null) {
	 *      // You had created this folder definition already in the perspective description, fetch it.
	 *      folder = folderDef.getFolder();
	 *   }
     *   if (folder == null && parentComposites instanceof Object[]) {
     *   	folder = (StandardFolder)((Object[]))parentComposites[StandardFolder.FromProperties];
	 *   }
	 * </pre>
	 * @return true if success ; otherwise, false
	 */
	public boolean open(InterfaceAIFComponent component, Object[] parentComposites);
	/**
	 * Get the registry appropriate for the aspect
	 * @return the registry associated with the perspective client bundle
	 */
	public Registry getRegistry();

	/**
	 * Get the perspective definition in the registry
	 * @return perspective definition to be used for this aspect, or null for the default definition
	 */
	public IPerspectiveDef getPerspectiveDef();
}
