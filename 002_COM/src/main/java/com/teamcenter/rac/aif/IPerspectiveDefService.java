package com.teamcenter.rac.aif;

import com.teamcenter.rac.util.Registry;

import java.util.Collection;
import java.util.List;

import org.eclipse.ui.IPerspectiveDescriptor;

/**
 * Manages the definition, construction,
 * and loading of Perspectives and Legacy Applications.
 *
 */
public interface IPerspectiveDefService {

	/**
	 * Finds the PerspectiveDefinition instance that corresponds to the
	 * specified application ID. Returns null if the specified application
	 * doesn't exist.
	 */
	public IPerspectiveDef findByLegacyAppId(String applicationId);

	/**
	 * Finds the PerspectiveDefinition instance that represents the
	 * Eclipse Perspective extension that has the specified perspective ID.
	 *
	 * @param perspectiveId
	 *            Perspective identifier
	 *
	 * @return The PerspectiveDef matching the given perspectiveID
	 * or null if no such Perspective exists.
	 */
	public IPerspectiveDef findByPerspectiveId(String perspectiveId);

	/**
	 * Finds the IPerspectiveDef instance that corresponds to the
	 * specified perspective.
	 */
	public IPerspectiveDef findByPerspective(IPerspectiveDescriptor	perspective);

	/**
	 * @return True if the perspective can map to the legacy app type for this perspective def.
	 */
	public boolean isTypeOfLegacyApp(IPerspectiveDef perspectiveDef, String legacyAppType);
	
	/**
	 * True if a legacy application type maps to the name of the perspective provided
	 * @param legacyAppId The legacyAppID for this def.
	 * @param legacyAppType The name of the legacy app - ie. com.teamcenter.rac.aif.command.AbstractSendToAppCommand
	 * @return True if the perspective can map to the legacy app type for this legacyAppId.
	 */
	public boolean isTypeOfLegacyApp(String legacyAppId, String legacyAppType);
	
	/** 
	 * @param perspectiveType - The name of the perspective to look for. ie: com.teamcenter.rac.massupdate.TECenterOfExpertise
	 * @return True if the perspective id matches what is provided.
	 */
	
	public boolean isTypeOfPerspective(IPerspectiveDef perspectiveDef, String perspectiveType);
	
	/**
	 * True if the perspectiveID provided matches the active perspective in the
	 * workbench window. 
	 * 
	 * @param perspectiveType
	 */
	public boolean isTypeOfPerspectiveActive(String perspectiveType);
	
	/**
	 * True if the perspective with the given ID supports data integrity.
	 * 
	 * @param perspectiveID
	 */
	
	public boolean isDataIntegritySupportedByPerspective(String perspectiveID);
	
	/**
	 * Loads all the Perspectives defined through extension points.
	 * @param discoveredPerspective Collection of perspective definitions.
	 */
	public void loadAllExtPtDefinedPerspectiveDefs(Collection<IPerspectiveDef> discoveredPerspective);

	/**
	 * Gets a concatenation of all unique identifiers assigned to all
	 * currently-defined AIFApplications.
	 * @return A Collection of String IDs assigned to all AIFApplications
	 */
	public Collection<String> getAllPerspectiveIds();


	/**
	 * Gets a concatenation of all references to all
	 * currently-defined AIFApplications.
	 * @return A Collection of IPerspectiveDef instances assigned to all AIFApplications
	 */
	public Collection<IPerspectiveDef> getAllPerspectiveDefs();

	/**
	 * Gets the legacy application of the given definition.
	 *
	 * @see AbstractAIFApplication
	 */
	public AbstractAIFApplication getLegacyApplication(IPerspectiveDef def);


	/**
	 * Get the string representation for the composite perspective
	 * label.
	 */
	public String buildCompositePerspectiveLabel(IPerspectiveDescriptor c, boolean isMultiLine);

	/**
	 * Get all display modes of tertiary (<b>- launch only -</b>).
	 *
	 * @return List of AIFApplicationDefinitions that are tertiary launches or empty if non
	 * are tagged that way.
	 */
	public List<IPerspectiveDef> getAllTertiaryDisplayMode();

	/**
	 * Create an app def from registry...
	 * @param appRegistry
	 * @param legacyAppId
	 */
	public IPerspectiveDef createPerspectiveDefFromRegistry(Registry appRegistry, String legacyAppId);
}
