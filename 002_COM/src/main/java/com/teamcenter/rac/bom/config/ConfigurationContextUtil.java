/*
 * Applies, reapplies and saves BOM window configuration through the manufacturing data management
 * service, then refreshes each window's client-side state. Applying a context sends one request
 * per window, keyed by its top BOM line. Each window's cache is then cleared, its displayed
 * variant rule name is set and multi-unit configuration is loaded. The structure-context path does
 * that refresh only for windows the service returns paired with a configuration context. Other
 * helpers attach a structure context to a window and build a length-limited rule title, write
 * window configuration back into configuration contexts, or apply one variant rule or stored
 * option set.
 */
package com.teamcenter.rac.bom.config;

import com.teamcenter.rac.common.create.BOCreateDefinitionFactory;
import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentConfigurationContext;
import com.teamcenter.rac.kernel.TCComponentStructureContext;
import com.teamcenter.rac.kernel.TCComponentVariantRule;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCVariantService;
import com.teamcenter.services.rac.manufacturing.DataManagementService;
import com.teamcenter.services.rac.manufacturing._2012_09.DataManagement;

import java.util.List;

import org.apache.log4j.Logger;

public class ConfigurationContextUtil {
	/**
	 * Maximum length of the multi-rule title built in updateSCConfigurationOnWindow; truncation
	 * reserves the last three characters for "...".
	 */
	private static final int OVERLAY_TITLE_LENGTH = 25;

	/**
	 * Apply the ConfigurationContext to the BOMWindows
	 * 
	 * @param configContext
	 * @param bomWindows
	 * @throws TCException
	 */

	public static void applyConfiguration(TCComponentConfigurationContext configContext, TCComponentBOMWindow[] bomWindows) throws TCException {
		applyConfigurationInternal(configContext, bomWindows);
		// Every passed window is refreshed with the same context, whether or not the service
		// reported a change for it.
		postConfigChange(configContext, configContext.getSession(), bomWindows);
	}

	/**
	 * Apply given StructureContext to given BOMWindows. This will trigger the
	 * re-configuration of BOM window.
	 * 
	 * @param structureContext
	 * @param bomWindows
	 * @throws TCException
	 */
	public static void applyConfiguration(TCComponentStructureContext structureContext, TCComponentBOMWindow[] bomWindows) throws TCException {
		ServiceData sd = applyConfigurationInternal((TCComponent) structureContext, bomWindows);
		// Nothing is refreshed when the call was skipped (null result) or reported no updated or
		// no plain objects.
		if (sd == null || sd.sizeOfUpdatedObjects() <= 0 || sd.sizeOfPlainObjects() <= 0) {
			return;
		}

		// Updated and plain objects are read as parallel lists: entry i pairs a window with its
		// new configuration context; entries of other types are skipped.
		for (int i = 0; i < sd.sizeOfUpdatedObjects(); i++) {
			if (sd.getUpdatedObject(i) instanceof TCComponentBOMWindow && sd.getPlainObject(i) instanceof TCComponentConfigurationContext) {
				TCComponentBOMWindow updatedWindow = (TCComponentBOMWindow) sd.getUpdatedObject(i);
				TCComponentConfigurationContext newConfigContext = (TCComponentConfigurationContext) sd.getPlainObject(i);

				postConfigChange(newConfigContext, sd.getPlainObject(i).getSession(), new TCComponentBOMWindow[] { updatedWindow });
			}
		}
	}

	private static ServiceData applyConfigurationInternal(TCComponent configObj, TCComponentBOMWindow[] bomWindows)
			throws TCException {
		ServiceData sd = null;
		// Returns null without calling the service for a null or empty window array or a null
		// configuration object.
		if (bomWindows == null || bomWindows.length <= 0 || configObj == null)
			return sd;
		// All inputs go in one call through the service for the first window's session.
		DataManagementService soaService = DataManagementService.getService(bomWindows[0].getSession());
		DataManagement.ApplyConfigInput[] inputs = new DataManagement.ApplyConfigInput[bomWindows.length];
		for (int i = 0; i < inputs.length; i++) {
			inputs[i] = new DataManagement.ApplyConfigInput();

			// Each input targets its own window's top BOM line; every input shares the same
			// configuration object.
			inputs[i].context = bomWindows[i].getTopBOMLine();
			inputs[i].configObj = configObj;
		}
		sd = soaService.applyConfigObjects(inputs);
		SoaUtil.handlePartialErrors(sd, null);
		return sd;
	}

	private static void postConfigChange(TCComponentConfigurationContext configContext, TCSession session, TCComponentBOMWindow[] windows)
			throws TCException {
		for (TCComponentBOMWindow bomwin : windows) {
			// Per window the order is: clear the cache, set the displayed rule name, then load
			// multi-unit configuration for the context.
			bomwin.clearInternalCache();
			setSosNameOnBOMWindow(configContext, bomwin);
			MultiUnitConfigurationUtil.loadMultiUnitConfig(configContext, session, bomwin);
		}
	}

	private static void setSosNameOnBOMWindow(TCComponentConfigurationContext context, TCComponentBOMWindow window)
			throws TCException {
		// A single variant_rule reference sets the window name from its object_name; a null or
		// empty name leaves the window unchanged.
		TCComponent configObject = context.getReferenceProperty("variant_rule");
		if (configObject != null) {
			String varStr = configObject.getStringProperty("object_name");

			if ((varStr != null) && (varStr.length() > 0))
				window.setCurrentSOSName(varStr, false);
		} else {
			// Without a single rule, a non-empty variant_rules list only fires a variant_rule
			// property change and sets no name.
			TCComponent[] vrArray = context.getReferenceListProperty("variant_rules");
			if ((vrArray != null) && (vrArray.length > 0))
				window.firePropertyChangeEvent("variant_rule");
		}
	}

	public static void updateSCOnWindow(TCComponentStructureContext sc, TCComponentBOMWindow window) {
		// Defaults force to true.
		updateSCOnWindow(sc, window, true);
	}

	public static void updateSCOnWindow(TCComponentStructureContext sc, TCComponentBOMWindow window, boolean force) {
		if ((sc == null) || (window == null))
			return;

		// The context is set on the window before its configuration is read back from it.
		window.setSC(sc);
		updateSCConfigurationOnWindow(sc, window, force);
	}

	public static void updateSCConfigurationOnWindow(TCComponentStructureContext sc, TCComponentBOMWindow window) {
		updateSCConfigurationOnWindow(sc, window, true);
	}

	/**
	 * The sos name will be set on the window, as well as set up multi-unit
	 * configuration if necessary.
	 * 
	 * @param sc
	 * @param window
	 */
	public static void updateSCConfigurationOnWindow(TCComponentStructureContext sc, TCComponentBOMWindow window, boolean force) {
		if (sc != null) {
			TCComponentConfigurationContext configContext = sc.askConfigContext();
			if (configContext != null) {
				String sosName = null;
				// Names are reloaded from the window: one name is used as is, several are joined
				// into a title, and an empty list leaves sosName null.
				List<String> sosNames = window.reloadVariantRuleNames();
				if (sosNames != null) {
					if (sosNames.size() == 1)
						sosName = sosNames.get(0);
					else {
						int sz = sosNames.size();
						StringBuilder sb = null;
						if (sosNames.size() > 0) {
							sb = new StringBuilder(sosNames.get(0));
							for (int i = 1; i < sz; i++) {
								sb.append(Messages.BOMWindowPanel_VariantRuleHeader_DELIMITER);
								sb.append(sosNames.get(i));
							}
							// The title starts with the count, then the title text, each followed
							// by a space, e.g. "3 " + title + " ".
							StringBuilder _1sb = new StringBuilder(Integer.toString(sz));
							_1sb.append(" ").append(Messages.BOMWindowPanel_VariantRuleHeader_TITLE).append(" ");
							// Example: a 10-character prefix and a 30-character joined list exceed
							// 25, so 12 list characters are added to reach 22, then "..." gives
							// 25; a prefix of 22 or more gets only "...".
							if (_1sb.length() + sb.length() <= OVERLAY_TITLE_LENGTH)
								_1sb.append(sb);
							else {
								int idx = 0;
								while ((_1sb.length() < OVERLAY_TITLE_LENGTH - 3) && (idx < sb.length())) {
									_1sb.append(sb.charAt(idx++));
								}
								_1sb.append("...");
							}
							sosName = _1sb.toString();
						}
					}
				}
				// A null or empty title leaves the current name, yet multi-unit configuration is
				// still loaded.
				if ((sosName != null) && (!sosName.equals("")))
					window.setCurrentSOSName(sosName, false, force);

				MultiUnitConfigurationUtil.loadMultiUnitConfig(configContext, configContext.getSession(), window);
			}
		}
	}

	/**
	 * Contexts and windows are paired by index, so bomWindows needs at least as many entries; the
	 * service uses the first context's session.
	 */
	public static TCComponentConfigurationContext[] saveToConfigContext(TCComponentConfigurationContext[] configContexts,
			TCComponentBOMWindow[] bomWindows) throws TCException {
		DataManagementService dmService = DataManagementService.getService(configContexts[0].getSession());

		DataManagement.CreateConfigInput[] inputs = new DataManagement.CreateConfigInput[configContexts.length];
		for (int i = 0; i < inputs.length; i++) {
			inputs[i] = new DataManagement.CreateConfigInput();
			inputs[i].basedOn = bomWindows[i].getTopBOMLine();

			// save configuration to configContext
			inputs[i].modifyObject = configContexts[i];

			// set the saved variant rule name
			String sosName = bomWindows[i].getCurrentSOSName();
			// Without a current rule name, data stays unset and only basedOn and modifyObject are
			// sent.
			if (sosName != null) {

				IBOCreateDefinition boCreateDefinition = BOCreateDefinitionFactory.getInstance().getCreateDefinition(
						configContexts[i].getSession(), configContexts[i].getType());
				com.teamcenter.services.rac.manufacturing._2009_10.DataManagement.CreateInput createInputOptionManager = new com.teamcenter.services.rac.manufacturing._2009_10.DataManagement.CreateInput();

				createInputOptionManager.type = boCreateDefinition.getTypeName();
				// The create input's type comes from the create definition for the context's type,
				// and it carries the window's rule name.
				createInputOptionManager.stringProps.put("saved_variant_rule_name", sosName);

				inputs[i].data = createInputOptionManager;
			}

		}
		ServiceData sd = dmService.createOrUpdateConfigObjects(inputs).serviceData;
		SoaUtil.handlePartialErrors(sd, null);
		// Returns the array that was passed in; the response is only checked for partial errors.
		return configContexts;
	}

	/**
	 * Clears the window's applied variant rule and applies vrule to it; a null vrule only clears
	 * it. Returns silently when the window has no top line or no applied rule.
	 */
	public static void applyVarRule(TCComponent vrule, TCComponentBOMWindow bomWindow) throws TCException {
		TCComponentBOMLine bomLine = bomWindow.getTopBOMLine();
		if (bomLine == null)
			return;
		// TCExceptions inside this block are logged, not thrown; only getTopBOMLine above can
		// throw to the caller.
		try {
			TCComponentVariantRule appliedVrule = bomWindow.askVariantRule();
			if (appliedVrule == null)
				return;
			if (vrule == null)
				appliedVrule.clearOptionValues();
			else {
				appliedVrule.clearOptionValues();
				// A StoredOptionSet is read into a temporary variant configuration, built from a
				// copy of the applied rule and the top line's option set, and then applied.
				if (vrule.getType().equals("StoredOptionSet")) {
					TCComponentVariantRule tempVrule = appliedVrule.copy();
					TCVariantService vservice = bomWindow.getSession().getVariantService();
					TCComponent vconfigContext = vservice.createVariantConfig(tempVrule, new TCComponent[]{vservice
							.getSos(bomLine)});
					try {
						vservice.readStoredConfiguration(vrule, vconfigContext);

						vservice.applyVariantConfig(vconfigContext);
					} finally {
						// The temporary configuration is deleted even when reading or applying
						// fails.
						vservice.deleteVariantConfig(vconfigContext);
					}
				} else {
					appliedVrule.applyFullVRule(vrule);
				}

				// The window name follows vrule's object_name only when it is non-empty.
				String variantName = vrule.getStringProperty("object_name");
				if ((variantName != null) && (!variantName.equals("")))
					bomWindow.setCurrentSOSName(variantName, false);
			}
		} catch (TCException err) {
			Logger.getLogger(ConfigurationContextUtil.class).error(err.getLocalizedMessage(), err);
		}
	}
}
