package com.teamcenter.rac.kernel.variants;

import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentSavedVariantRule;
import com.teamcenter.rac.kernel.TCComponentVariantOption;
import com.teamcenter.rac.kernel.TCComponentVariantRule;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.loose.structuremanagement.VariantManagementService;
import com.teamcenter.services.loose.structuremanagement._2013_05.VariantManagement.BOMVariantOptionValueEntry;
import com.teamcenter.services.loose.structuremanagement._2013_05.VariantManagement.GetBOMVariantRuleInput;
import com.teamcenter.services.loose.structuremanagement._2013_05.VariantManagement.VariantOptionValue;
import com.teamcenter.services.loose.structuremanagement._2019_06.VariantManagement.ApplyBOMVariantRulesResponse2;
import com.teamcenter.services.loose.structuremanagement._2019_06.VariantManagement.BOMVariantRuleContents2;
import com.teamcenter.services.loose.structuremanagement._2019_06.VariantManagement.BOMVariantRulesResponse2;
import com.teamcenter.services.loose.structuremanagement._2019_06.VariantManagement.SetBOMVariantRuleData2;
import com.teamcenter.services.loose.structuremanagement._2019_06.VariantManagement.SetBOMVariantRulesResponse2;
import com.teamcenter.soa.client.model.ServiceData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BOMVariantSOAHelper {

	/**
	 * A partial error carrying this code marks the resulting BOMVariantRulePartialException as a
	 * rule check error. No other code is inspected.
	 */
	public static int RULE_CHECK_ERROR_CODE = 2010;

	private static enum VariantConfigurationAction {

		GetDefaultVariantRule, AddSavedVariantRule, RemoveSavedVariantRule, OverrideVariantRule, UpdateVariantRule,  GetVariantRuleComponentsOnly;
		
		/**
		 * These integers are sent to the service as svrActionMode. The mapping is written out
		 * rather than taken from ordinal(), so reordering or inserting constants does not change
		 * the values sent. Every constant is handled, so -1 is never returned.
		 */
		public int toInt() {
			if (this == GetDefaultVariantRule)
				return 0;
			else if (this == AddSavedVariantRule)
				return 1;
			else if (this == RemoveSavedVariantRule)
				return 2;
			else if (this == OverrideVariantRule)
				return 3;
			else if (this == UpdateVariantRule)
				return 4;
			else if (this == GetVariantRuleComponentsOnly)
				return 5;
			else
				return -1;
		}
	}

	/**
	 * Sends exactly one input per call, which is why callers read only variantRuleData[0]. Any
	 * exception from the service, including runtime ones, reaches the caller wrapped in a
	 * TCException.
	 */
	public static BOMVariantRulesResponse2 getBOMVariantRules (GetBOMVariantRuleInput input, TCSession session) throws TCException {
		
		BOMVariantRulesResponse2 serviceResponse = null;
		
		try {
		
			VariantManagementService service = VariantManagementService
												.getService(session.getSoaConnection());
			
			serviceResponse = 
					service.getBOMVariantRules2(
							new GetBOMVariantRuleInput[] {input} );
		}
		catch(Exception e) {
		
			throw new TCException(e);
		}
		
		return serviceResponse;
	}

	/**
	 * Sends exactly one input per call. Any failure is rethrown as a TCException.
	 */
	public static SetBOMVariantRulesResponse2 setBOMVariantRules(SetBOMVariantRuleData2 input, TCSession session) throws TCException {

		SetBOMVariantRulesResponse2 serviceResponse = null;

		try {

			VariantManagementService service = VariantManagementService.getService(session.getSoaConnection());

			serviceResponse = service.setBOMVariantRules2(new SetBOMVariantRuleData2[] { input });

		} catch (Exception e) {
			throw new TCException(e);
		}

		return serviceResponse;
	}

	/**
	 * Runs the applyBOMVariantRules operation.
	 * @param window BOM window
	 * @param ruleContents Variant rule and configured option and also bom option and values.
	 * @param session TC Session
	 * @return ApplyBOMVariantRulesResponse2 application return of applying a variant rule on BOM window.
	 * @throws TCException 
	 */
	public static ApplyBOMVariantRulesResponse2 applyBOMVariantRules(TCComponentBOMWindow window, BOMVariantRuleContents2[] ruleContents, TCSession session) throws TCException {

		// Any failure from the service call is rethrown as a TCException.
		ApplyBOMVariantRulesResponse2 serviceResponse = null;

		try {

			VariantManagementService service = VariantManagementService.getService(session.getSoaConnection());

			serviceResponse = service.applyBOMVariantRules2(window, ruleContents);

		} catch (Exception e) {
			throw new TCException(e);
		}

		return serviceResponse;
	}

	/**
	 * Runs the getBOMVariantRules operation.
	 * 
	 * @param window			BOM window
	 * @return The list of variant rules and all the allowed configured and bom
	 *         options and values related to variant rules.
	 * @throws TCException
	 * @throws BOMVariantRulePartialException
	 * @throws IllegalArgumentException 
	 */
	public static List<BOMVariantRuleModel> getVariantRules(TCComponentBOMWindow window) throws TCException,
			BOMVariantRulePartialException, IllegalArgumentException {

		if (window == null) 
			throw new IllegalArgumentException();
		
		List<BOMVariantRuleModel> models = null;

		BOMVariantRulesResponse2 serviceResponse = null;

		GetBOMVariantRuleInput input = new GetBOMVariantRuleInput();
		
		input.window = window;
		
		// Set the action mode in the input object
		input.svrActionMode = VariantConfigurationAction.GetDefaultVariantRule.toInt();

		serviceResponse = BOMVariantSOAHelper.getBOMVariantRules(input, window.getSession());

		if (serviceResponse.variantRuleData != null
				&& serviceResponse.variantRuleData.length > 0)
			models = constructBOMVariantRuleModels(serviceResponse.variantRuleData[0].rules);

		// The models are built before this check so they can travel inside the partial exception.
		// Returns null, not an empty list, when the service sends back no rules.
		BOMVariantRulePartialException partialException = checkForPartialException(serviceResponse.serviceData, models);

		if (partialException != null)
			throw partialException;
		
		return models;
	}

	/**
	 * Returns only the variant rule components, without option data. Partial errors are raised
	 * through SoaUtil rather than as a BOMVariantRulePartialException, and the result is null, not
	 * an empty list, when no rules come back.
	 */
	public static List<TCComponentVariantRule> getVariantRuleComponents(TCComponentBOMWindow window) throws TCException, IllegalArgumentException {

		if (window == null)
			throw new IllegalArgumentException();
		
		List<TCComponentVariantRule> tcVariantRules = null;

		BOMVariantRulesResponse2 serviceResponse = null;

		GetBOMVariantRuleInput input = new GetBOMVariantRuleInput();
		
		input.window = window;
		
		// Set the action mode in the input object
		input.svrActionMode = VariantConfigurationAction.GetVariantRuleComponentsOnly.toInt();

		serviceResponse = BOMVariantSOAHelper.getBOMVariantRules(input, window.getSession());
		
		SoaUtil.checkPartialErrors(serviceResponse.serviceData);

		if (serviceResponse.variantRuleData != null && serviceResponse.variantRuleData.length > 0
				&& serviceResponse.variantRuleData[0].rules != null && serviceResponse.variantRuleData[0].rules.length > 0) {

			tcVariantRules = new ArrayList<>(serviceResponse.variantRuleData[0].rules.length);

			// Each returned variantRule is cast to TCComponentVariantRule, so the service is
			// expected to return only that type here.
			for (BOMVariantRuleContents2 ruleContents : serviceResponse.variantRuleData[0].rules)
				tcVariantRules.add((TCComponentVariantRule) ruleContents.variantRule);
		}

		return tcVariantRules;
	}
	/**
	 * Runs the getBOMVariantRules operation.
	 * 
	 * @param window			BOM window
	 * @param variantRule		Variant rule
	 * @return The variant rule and all the allowed configured and bom
	 *         options and values related to the variant rule.
	 * @throws TCException
	 * @throws BOMVariantRulePartialException
	 * @throws IllegalArgumentException 
	 */
	public static BOMVariantRuleModel getVariantRuleData(TCComponentBOMWindow window, 
			TCComponentVariantRule variantRule) throws TCException,
			BOMVariantRulePartialException, IllegalArgumentException {
	
		if (window == null || variantRule == null) 
			throw new IllegalArgumentException();
		
		BOMVariantRuleModel model = null;

		BOMVariantRulesResponse2 serviceResponse = null;

		GetBOMVariantRuleInput input = new GetBOMVariantRuleInput();
		
		input.window = window;
		
		// Uses the same default action as getVariantRules, but naming a variant rule restricts the
		// result to that rule. Only the first model is returned.
		input.svrActionMode = VariantConfigurationAction.GetDefaultVariantRule.toInt();
		
		input.variantRule = variantRule;

		serviceResponse = BOMVariantSOAHelper.getBOMVariantRules(input, window.getSession());

		List<BOMVariantRuleModel> models = null;

		if (serviceResponse.variantRuleData != null
				&& serviceResponse.variantRuleData.length > 0) {

			models = BOMVariantSOAHelper.constructBOMVariantRuleModels(serviceResponse.variantRuleData[0].rules);
		}
		
		BOMVariantRulePartialException partialException = checkForPartialException(serviceResponse.serviceData, models);

		if (partialException != null)
			throw partialException;

		model = models.get(0);

		return model;
	}

	/**
	 * Overrides a variant rule with a saved variant rule on a non overlaid BOM window.
	 * 
	 * @param window					BOM window
	 * @param variantRule				Variant rule to be overridden
	 * @param savedVariantRule			Saved variant rule to be used
	 * @return The updated variant rule with its applicable configured and BOM options.
	 * @throws TCException
	 * @throws BOMVariantRulePartialException
	 * @throws IllegalArgumentException 
	 */
	public static BOMVariantRuleModel overrideVariantRule(
			TCComponentBOMWindow window, TCComponentVariantRule variantRule,
			TCComponentSavedVariantRule savedVariantRule) throws TCException, BOMVariantRulePartialException, IllegalArgumentException {

		if (window == null || variantRule == null || savedVariantRule == null) 
			throw new IllegalArgumentException();
		
		BOMVariantRuleModel model = null;

		// Applies only to windows that are not overlaid. In overlay mode,
		// overrideVariantRulesInOverlay takes a list of saved variant rules instead.
		if (window.getVariantConfigurationMode() == TCComponentBOMWindow.VariantConfigurationMode.Overlay) {
			
			Registry registry = Registry.getRegistry("com.teamcenter.rac.kernel.variants.variants");
			
			throw new TCException(registry.getString("invalidOperationInOverlay.MSG"));
		}

		BOMVariantRulesResponse2 serviceResponse = null;

		GetBOMVariantRuleInput input = new GetBOMVariantRuleInput();
		
		input.window = window;

		// This is the same action code used by overrideVariantRulesInOverlay. What differs is the
		// single saved rule plus an explicit variantRule, compared with a list of saved rules and
		// no variantRule.
		input.svrActionMode = VariantConfigurationAction.OverrideVariantRule.toInt();
		
		input.svrs = new TCComponentSavedVariantRule[] { savedVariantRule };
		
		input.variantRule = variantRule;

		serviceResponse = BOMVariantSOAHelper.getBOMVariantRules(input, window.getSession());

		List<BOMVariantRuleModel> models = null;

		if (serviceResponse.variantRuleData != null
				&& serviceResponse.variantRuleData.length > 0) {

			models = constructBOMVariantRuleModels(serviceResponse.variantRuleData[0].rules);
		}
		
		BOMVariantRulePartialException partialException = checkForPartialException(serviceResponse.serviceData, models);

		if (partialException != null)
			throw partialException;

		model = models.get(0);

		return model;
	}

	/**
	 * Updates a variant rule with a saved variant rule on a non overlaid BOM window.
	 * 
	 * @param window			BOM window on which the saved variant rules will be applied
	 * @param variantRule		Variant rule to be updated
	 * @param savedVariantRule	Saved variant rule to be used
	 * @return The updated variant rule with its applicable configured and BOM options.
	 * @throws TCException
	 * @throws BOMVariantRulePartialException
	 * @throws IllegalArgumentException 
	 */
	public static BOMVariantRuleModel updateVariantRule(
			TCComponentBOMWindow window, TCComponentVariantRule variantRule, TCComponentSavedVariantRule savedVariantRule) throws TCException, BOMVariantRulePartialException, IllegalArgumentException {

		if (window == null || variantRule == null || savedVariantRule == null) 
			throw new IllegalArgumentException();
		
		BOMVariantRuleModel model = null;

		// Applies only to windows that are not overlaid. Overlay windows are rejected before any
		// service call is made.
		if (window.getVariantConfigurationMode() == TCComponentBOMWindow.VariantConfigurationMode.Overlay) {
			
			Registry registry = Registry.getRegistry("com.teamcenter.rac.kernel.variants.variants");
			
			throw new TCException(registry.getString("invalidOperationInOverlay.MSG"));
		}

		BOMVariantRulesResponse2 serviceResponse = null;

		GetBOMVariantRuleInput input = new GetBOMVariantRuleInput();
		
		input.window = window;

		input.svrActionMode = VariantConfigurationAction.UpdateVariantRule.toInt();
		
		input.svrs = new TCComponentSavedVariantRule[] { savedVariantRule };
		
		input.variantRule = variantRule;

		serviceResponse = BOMVariantSOAHelper.getBOMVariantRules(input, window.getSession());

		List<BOMVariantRuleModel> models = null;

		if (serviceResponse.variantRuleData != null
				&& serviceResponse.variantRuleData.length > 0) {

			models = constructBOMVariantRuleModels(serviceResponse.variantRuleData[0].rules);
		}
		
		BOMVariantRulePartialException partialException = checkForPartialException(serviceResponse.serviceData, models);

		if (partialException != null)
			throw partialException;

		model = models.get(0);

		return model;
	}

	/**
	 * Adds one or more saved variant rules to an overlaid BOM window.
	 * 
	 * @param window			Overlaid BOM window
	 * @param savedVRules 		Saved variant rules to be added
	 * @return An updated list of the variant rules, including the newly added variant rule. Each variant rule also contains its applicable configured and BOM options.
	 * @throws TCException
	 * @throws BOMVariantRulePartialException
	 * @throws IllegalArgumentException 
	 */
	public static List<BOMVariantRuleModel> addVariantRulesToOverlay(
			TCComponentBOMWindow window,
			List<TCComponentSavedVariantRule> savedVRules) throws TCException, BOMVariantRulePartialException, IllegalArgumentException {
		
		// An empty list is rejected as well as null, so the service is never asked to add nothing.
		if (window == null || savedVRules == null || savedVRules.isEmpty())
			throw new IllegalArgumentException();
		
		List<BOMVariantRuleModel> models = null;

		// The mode check runs after the argument check, so null or empty input gives
		// IllegalArgumentException even on a window that is not overlaid.
		if (window.getVariantConfigurationMode() != TCComponentBOMWindow.VariantConfigurationMode.Overlay) {
			
			Registry registry = Registry.getRegistry("com.teamcenter.rac.kernel.variants.variants");
			
			throw new TCException(registry.getString("validOnlyInOverlay.MSG"));
		}

		BOMVariantRulesResponse2 serviceResponse = null;

		GetBOMVariantRuleInput input = new GetBOMVariantRuleInput();
		
		input.window = window;

		input.svrActionMode = VariantConfigurationAction.AddSavedVariantRule.toInt();
		
		// The whole list goes into one request, and the response lists every rule on the window,
		// not only the added ones.
		input.svrs = savedVRules.toArray(new TCComponentSavedVariantRule[savedVRules.size()]);;

		serviceResponse = BOMVariantSOAHelper.getBOMVariantRules(input, window.getSession());

		if (serviceResponse.variantRuleData != null
				&& serviceResponse.variantRuleData.length > 0) {

			models = constructBOMVariantRuleModels(serviceResponse.variantRuleData[0].rules);
		}

		BOMVariantRulePartialException partialException = checkForPartialException(serviceResponse.serviceData, models);

		if (partialException != null)
			throw partialException;

		return models;
	}

	/**
	 * Runs the getBOMVariantRules operation to override one or more saved
	 * variant rules on an overlaid BOM window.
	 * 
	 * @param window		Overlaid BOM window
	 * @param savedVRules 	Saved variant rules to be overridden
	 * @return An updated list of the variant rules. Each variant rule also contains
	 *         its applicable configured and BOM options.
	 * @throws TCException
	 * @throws BOMVariantRulePartialException
	 * @throws IllegalArgumentException 
	 */
	public static List<BOMVariantRuleModel> overrideVariantRulesInOverlay(
			TCComponentBOMWindow window,
			List<TCComponentSavedVariantRule> savedVRules) throws TCException, BOMVariantRulePartialException, IllegalArgumentException {
		
		// An empty list is rejected as well as null.
		if (window == null || savedVRules == null || savedVRules.isEmpty())
			throw new IllegalArgumentException();
		
		List<BOMVariantRuleModel> models = null;

		// Only overlaid windows are accepted. A window that is not overlaid uses
		// overrideVariantRule instead.
		if (window.getVariantConfigurationMode() != TCComponentBOMWindow.VariantConfigurationMode.Overlay) {
			
			Registry registry = Registry.getRegistry("com.teamcenter.rac.kernel.variants.variants");
						
			throw new TCException(registry.getString("validOnlyInOverlay.MSG"));
		}

		BOMVariantRulesResponse2 serviceResponse = null;

		GetBOMVariantRuleInput input = new GetBOMVariantRuleInput();
		
		input.window = window;

		input.svrActionMode = VariantConfigurationAction.OverrideVariantRule.toInt();
		
		input.svrs = savedVRules.toArray(new TCComponentSavedVariantRule[savedVRules.size()]);;

		serviceResponse = BOMVariantSOAHelper.getBOMVariantRules(input, window.getSession());

		if (serviceResponse.variantRuleData != null
				&& serviceResponse.variantRuleData.length > 0) {

			models = constructBOMVariantRuleModels(serviceResponse.variantRuleData[0].rules);
		}

		BOMVariantRulePartialException partialException = checkForPartialException(serviceResponse.serviceData, models);

		if (partialException != null)
			throw partialException;

		return models;
	}

	/**
	 * Removes one or more saved variant rules from an overlaid BOM window.
	 * 
	 * @param window			Overlaid BOM window
	 * @param savedVRules 		Saved variant rules to be removed
	 * @return An updated list of the variant rules. Each variant rule also contains
	 *         its applicable configured and BOM options.
	 * @throws TCException
	 * @throws BOMVariantRulePartialException
	 * @throws IllegalArgumentException 
	 */
	public static List<BOMVariantRuleModel> removeVariantRulesFromOverlay(
			TCComponentBOMWindow window,
			List<TCComponentSavedVariantRule> savedVRules) throws TCException, BOMVariantRulePartialException, IllegalArgumentException {
		
		// An empty list is rejected as well as null.
		if (window == null || savedVRules == null || savedVRules.isEmpty())
			throw new IllegalArgumentException();
		
		List<BOMVariantRuleModel> models = null;

		// Only overlaid windows are accepted.
		if (window.getVariantConfigurationMode() != TCComponentBOMWindow.VariantConfigurationMode.Overlay) {
			
			Registry registry = Registry.getRegistry("com.teamcenter.rac.kernel.variants.variants");
						
			throw new TCException(registry.getString("validOnlyInOverlay.MSG"));
		}

		BOMVariantRulesResponse2 serviceResponse = null;

		GetBOMVariantRuleInput input = new GetBOMVariantRuleInput();
		
		input.window = window;

		input.svrActionMode = VariantConfigurationAction.RemoveSavedVariantRule.toInt();
		
		input.svrs = savedVRules.toArray(new TCComponentSavedVariantRule[savedVRules.size()]);;

		serviceResponse = BOMVariantSOAHelper.getBOMVariantRules(input, window.getSession());

		if (serviceResponse.variantRuleData != null
				&& serviceResponse.variantRuleData.length > 0) {

			models = constructBOMVariantRuleModels(serviceResponse.variantRuleData[0].rules);
		}

		BOMVariantRulePartialException partialException = checkForPartialException(serviceResponse.serviceData, models);

		if (partialException != null)
			throw partialException;

		return models;
	}

	/**
	 * Applies a list of variant rules on a BOM window.
	 * 
	 * @param window BOM window on which the variant rules will be applied.
	 * @param varRuleList List of Variant rules to be applied.
	 * @return List of the applied variant rules with their saved variant rules,
	 * 			options and values.
	 * @throws TCException
	 * @throws BOMVariantRulePartialException
	 * @throws IllegalArgumentException 
	 */
	public static List<BOMVariantRuleModel> applyVariantRules(TCComponentBOMWindow window, List<TCComponentVariantRule> varRuleList) throws TCException, BOMVariantRulePartialException, IllegalArgumentException {
		
		// Rejects a null or empty list, so at least one rule is always sent.
		if (window == null || varRuleList == null || varRuleList.isEmpty())
			throw new IllegalArgumentException();
		
		List<BOMVariantRuleModel> models = null;

		ApplyBOMVariantRulesResponse2 serviceResponse = null;
		
		List<BOMVariantRuleContents2> contentsList = new ArrayList<>(varRuleList.size());
		
		// Only the variant rule is set on each entry. No option values are sent, so the service
		// applies each rule as it is stored.
		for (TCComponentVariantRule varRule : varRuleList) {
		
			BOMVariantRuleContents2 contents = new BOMVariantRuleContents2();
			
			contents.variantRule = varRule;
			
			contentsList.add(contents);
		}
			
		serviceResponse = applyBOMVariantRules(window, contentsList.toArray(new BOMVariantRuleContents2[contentsList.size()]), window.getSession());

		if (serviceResponse.rules != null && serviceResponse.rules.length > 0) {

			models = BOMVariantSOAHelper.constructBOMVariantRuleModels(serviceResponse.rules);
			
			// Window lists changed, fires event
			AIFComponentChangeEvent aifEvent = new AIFComponentChangeEvent(window, "variant_rule");
			
			window.getComponentManager().fireAIFComponentEvent(aifEvent);
		}
				
		BOMVariantRulePartialException partialException = checkForPartialException(serviceResponse.serviceData, models);

		if (partialException != null)
			throw partialException;

		return models;
	}
	
	/**
	 * Applies only the selected variant rule together with its option values on a
	 * non overlaid BOM window.
	 * 
	 * @param window BOM window.
	 * @param bomVariantRuleModel Variants rule BO and also bom option and values related to variant rule.
	 * @return The applied variant rule with its saved variant rule, options and values.
	 * @throws TCException
	 * @throws BOMVariantRulePartialException
	 * @throws IllegalArgumentException 
	 */
	public static BOMVariantRuleModel applyVariantRule(TCComponentBOMWindow window, 
			BOMVariantRuleModel bomVariantRuleModel) throws TCException, BOMVariantRulePartialException, IllegalArgumentException {
		
		if (window == null || bomVariantRuleModel == null)
			throw new IllegalArgumentException();
		
		BOMVariantRuleModel model = null;
		
		// Applies only to windows that are not overlaid. Overlay windows are rejected before any
		// request is built.
		if (window.getVariantConfigurationMode() == TCComponentBOMWindow.VariantConfigurationMode.Overlay) {
			
			Registry registry = Registry.getRegistry("com.teamcenter.rac.kernel.variants.variants");
			
			throw new TCException(registry.getString("invalidOperationInOverlay.MSG"));
		}
		
		ApplyBOMVariantRulesResponse2 serviceResponse = null;

		// Sends the model's rule together with its option values, as built by
		// constructBOMVariantRuleContents.
		BOMVariantRuleContents2[] ruleContents = 
				constructBOMVariantRuleContents(Arrays.asList(bomVariantRuleModel));

		serviceResponse = applyBOMVariantRules(window, ruleContents, window.getSession());

		List<BOMVariantRuleModel> models = null;

		if (serviceResponse.rules != null && serviceResponse.rules.length > 0) {

			// Only the first returned rule is kept, even if the service returns more.
			BOMVariantRuleContents2[] rulesResponse = new BOMVariantRuleContents2[] { 
																	serviceResponse.rules[0] };

			models = BOMVariantSOAHelper.constructBOMVariantRuleModels (rulesResponse);
			
			// Window lists changed, fires event
			AIFComponentChangeEvent aifEvent = new AIFComponentChangeEvent(window, "variant_rule");
			
			window.getComponentManager().fireAIFComponentEvent(aifEvent);
		}

		BOMVariantRulePartialException partialException = checkForPartialException(serviceResponse.serviceData, models);

		if (partialException != null)
			throw partialException;
		
		model = models.get(0);
		
		return model;
	}
	
	/**
	 * Sets the option values of the selected variant rule on a non overlaid BOM window.
	 * 
	 * @param window BOM window.
	 * @param bomVariantRuleModel Variants rule BO and also bom option and values related to variant rule.
	 * @return The variant rule with its saved variant rule, options and values as
	 * 			returned by the service.
	 * @throws TCException
	 * @throws BOMVariantRulePartialException
	 * @throws IllegalArgumentException 
	 */
	public static BOMVariantRuleModel setVariantRuleOptionValues(TCComponentBOMWindow window, BOMVariantRuleModel bomVariantRuleModel) throws TCException, BOMVariantRulePartialException, IllegalArgumentException {
		
		if (window == null || bomVariantRuleModel == null)
			throw new IllegalArgumentException();
		
		BOMVariantRuleModel model = null;
		
		if (window.getVariantConfigurationMode() == TCComponentBOMWindow.VariantConfigurationMode.Overlay) {
			
			Registry registry = Registry.getRegistry("com.teamcenter.rac.kernel.variants.variants");
			
			throw new TCException(registry.getString("invalidOperationInOverlay.MSG"));
		}
		
		SetBOMVariantRulesResponse2 serviceResponse = null;
		
		SetBOMVariantRuleData2 input = new SetBOMVariantRuleData2();
		
		input.window = window;
		
		// A one-element list with a non-null model always yields one entry here, so input.rules
		// holds exactly that rule.
		BOMVariantRuleContents2 [] ruleContents = constructBOMVariantRuleContents(Arrays.asList(bomVariantRuleModel));
		
		if (ruleContents != null && ruleContents.length > 0) {
			
			input.rules = new BOMVariantRuleContents2 [1];
			
			input.rules[0] = ruleContents[0];	
		}
						
		serviceResponse = setBOMVariantRules(input, window.getSession());

		List<BOMVariantRuleModel> models = null;

		if (serviceResponse.variantRuleData != null && serviceResponse.variantRuleData.length > 0
				&& serviceResponse.variantRuleData[0].rules != null && serviceResponse.variantRuleData[0].rules.length > 0) {
			
			// Only the first rule of the first data entry is turned into a model.
			BOMVariantRuleContents2 [] ruleContentsRes = 
				new BOMVariantRuleContents2 [] {serviceResponse.variantRuleData[0].rules[0]}; 
			
			models = BOMVariantSOAHelper.constructBOMVariantRuleModels (ruleContentsRes);
		}

		BOMVariantRulePartialException partialException = checkForPartialException(serviceResponse.serviceData, models);

		if (partialException != null)
			throw partialException;
		
		model = models.get(0);
		
		return model;
	}
	
	/**
	 * Constructs a list of ruleModel objects from the array of ruleContents.
	 * 
	 * @param ruleContents			Array of ruleContents returned by the service operation.
	 * @return List of ruleModels each containing the following:
	 *         variant rule
	 *         list of configured options and the configured values
	 *         list of bom options and the set values
	 *         saved variant rule
	 *         flag isSavedVariantRuleModified
	 */
	public static List<BOMVariantRuleModel> constructBOMVariantRuleModels(
			BOMVariantRuleContents2[] ruleContents) {
		
		// Returns null, not an empty list, for a null or empty array. Callers test for null rather
		// than for emptiness.
		if (ruleContents == null || ruleContents.length <= 0)
			return null;
		
		List<BOMVariantRuleModel> models =
				new ArrayList<BOMVariantRuleModel>(ruleContents.length);
		
		for (BOMVariantRuleContents2 ruleContent : ruleContents){
			
			BOMVariantRuleModel model = new BOMVariantRuleModel();

			// Each model is added before it is filled, so the list order matches the order of the
			// response array.
			models.add(model);

			model.setVariantRule((TCComponentVariantRule) ruleContent.variantRule);

			model.setSavedVariantRule((TCComponentSavedVariantRule) ruleContent.svr);

			model.setSavedVariantRuleModified(ruleContent.isSVRModified);

			// A rule with no option entries still produces a model, just one without options.
			if (ruleContent.bomVariantOptionValueEntry == null || ruleContent.bomVariantOptionValueEntry.length <= 0)
				continue;
			
			// populate BOM options (i.e. option and values including allowed values, status)
			for (BOMVariantOptionValueEntry optionEntry : ruleContent.bomVariantOptionValueEntry) {

				BOMVariantOptionModel optionModel = new BOMVariantOptionModel();

				model.addOption(optionModel);

				optionModel.setVariantOption(optionEntry.option);

				optionModel.setOptionDescription(optionEntry.optionDesc);

				optionModel.setOptionName(optionEntry.optionName);
				
				optionModel.setOwningItem((TCComponentItem) optionEntry.owningItem);

				// An option with no values still produces an option model, just one without
				// values.
				if (optionEntry.variantOptionValue == null || optionEntry.variantOptionValue.length <= 0)
					continue;
				
				// populate the value settings (i.e. values, status, where set..)
				for (VariantOptionValue optionValueEntry : optionEntry.variantOptionValue) {

					BOMVariantOptionValueModel optionValueModel = new BOMVariantOptionValueModel();

					optionModel.addOptionValue(optionValueModel);

					optionValueModel.setValue(optionValueEntry.value);

					optionValueModel.setConfiguredOptionValue(optionValueEntry.isConfiguredOptionValue);

					optionValueModel.setIndex(optionValueEntry.index);

					// populate the value settings 
					optionValueModel.setWhereSet(optionValueEntry.whereSet);

					// populate 'why set' 
					optionValueModel.setHowSet(BOMVariantOptionValueModel.HowSet.fromInt(optionValueEntry.howSetInt));
					
					optionValueModel.setHowSetStr(optionValueEntry.howSet);
				}
			}
		}
		return models;
	}
	
	/**
	 *  Constructs an array of ruleContent objects from the list of ruleModels.		
	 * 
	 * @param 	ruleModels		List of ruleModels
     * @return 	Array of ruleContents each containing the following:
	 *         	variant rule
	 *         	list of bom options and the set values
	 */
	public static BOMVariantRuleContents2[] constructBOMVariantRuleContents(
								List<BOMVariantRuleModel> ruleModels) {
		
		// Returns null for a null or empty list. Callers pass a one-element list, so they never
		// receive null here.
		if (ruleModels == null || ruleModels.isEmpty())
			return null;
		
		// Saved variant rule and the modified flag are not copied back, so the request carries
		// only the variant rule and its option values. For example, a model with 2 options, one
		// holding 3 values and one holding none, yields one entry with 2 option entries whose
		// value arrays have lengths 3 and 0.
		BOMVariantRuleContents2[] ruleContents = new BOMVariantRuleContents2[ruleModels.size()];
		
		for (int iIndex = 0 ; iIndex < ruleModels.size(); iIndex ++) {
			
			BOMVariantRuleModel model = ruleModels.get(iIndex);
			
			ruleContents[iIndex] = new BOMVariantRuleContents2();
			
			ruleContents[iIndex].variantRule = model.getVariantRule();
			
			// Stays null when the model has no options, so the request then carries no option
			// entries for that rule.
			BOMVariantOptionValueEntry[] optionEntries = null;

			if (model.getOptions() != null && model.getOptions().size() > 0) {

				optionEntries = new BOMVariantOptionValueEntry[model.getOptions().size()];

				for (int jIndex = 0; jIndex < model.getOptions().size(); jIndex ++) {

					BOMVariantOptionModel option = model.getOptions().get(jIndex);

					optionEntries[jIndex] = new BOMVariantOptionValueEntry();

					// Option name and description are read from the response but are not sent
					// back.
					optionEntries[jIndex].option = option.getVariantOption();
					
					optionEntries[jIndex].owningItem = option.getOwningItem();

					// An option without values is sent with an empty array rather than null.
					VariantOptionValue[] entryOptionValues = new VariantOptionValue[0];

					if (option.getOptionValues() != null && option.getOptionValues().size() > 0) {

						entryOptionValues = new VariantOptionValue[option.getOptionValues().size()];

						for (int kIndex = 0; kIndex < option.getOptionValues().size(); kIndex++) {

							BOMVariantOptionValueModel optionValue = option.getOptionValues().get(kIndex);

							entryOptionValues[kIndex] = new VariantOptionValue();

							// Only the value, and in some cases the how-set code, are sent. Index,
							// where-set and the configured flag are dropped.
							entryOptionValues[kIndex].value = optionValue.getValue();

							if (optionValue.getValue().equals("") && optionValue.getHowSet() != null)
								// If the value property is blank, then set the 'howset' property on the
								// entry
								entryOptionValues[kIndex].howSetInt = optionValue.getHowSetInt();
						}
					}
					// The value array is assigned even when empty, so every option entry has a
					// non-null array.
					optionEntries[jIndex].variantOptionValue = entryOptionValues;
				}
			}

			ruleContents[iIndex].bomVariantOptionValueEntry = optionEntries;
		}		
		return ruleContents;
	}
	
	/**
	 * Check for partial errors in the SOA response.
	 * 
	 * @param serviceData		output service data
	 * @param models included variant rule models
	 * @return BOMVariantRulePartialException 	 Partial error exception
	 */
	private static BOMVariantRulePartialException checkForPartialException(
			ServiceData serviceData, List<BOMVariantRuleModel> models) {
		
		// Returns null when the service data is null or has no partial errors, so callers throw
		// only when there is something to report.
		BOMVariantRulePartialException partialException = null;
		
		if (serviceData != null && serviceData.sizeOfPartialErrors() > 0) {
			
			boolean isRuleCheckOnly = false;
			
			List<String> errors = new ArrayList<String>();
			
			for (int iIndex = 0; iIndex < serviceData.sizeOfPartialErrors(); iIndex++) {
				
				if (!isRuleCheckOnly) {
					
					// Check if any error carries the rule check error code.
					int [] errorCodes = serviceData.getPartialError(iIndex).getCodes();
					
					// Once any partial error carries the rule check code, the flag stays true and
					// code scanning stops, but the messages of every partial error are still
					// collected. For example, two partial errors with codes {5} and {5, 2010} and
					// 2 plus 1 messages give an exception holding 3 messages with the rule check
					// flag set.
					for (int errorCode : errorCodes) {
						
						if (errorCode == RULE_CHECK_ERROR_CODE)
							isRuleCheckOnly = true;
					}
				}
				
				for (String errorMessage : serviceData.getPartialError(iIndex).getMessages())
					errors.add(errorMessage);
			}
			
			partialException = 
					new BOMVariantRulePartialException(errors.toArray(new String[errors.size()]));
			
			// The models built before the check are attached so a caller catching the exception
			// can still use the rules the service did process. They may be null if the response
			// had no rule data.
			partialException.setProcessedVariantRules(models);
			
			partialException.setRuleCheckError(isRuleCheckOnly);
		}
		return partialException;
	}
}
