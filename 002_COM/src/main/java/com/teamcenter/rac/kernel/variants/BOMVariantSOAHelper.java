/*
 * Wraps the variant management service's three BOM variant rule operations (get, set, apply) and
 * turns their raw rule contents into BOMVariantRuleModel trees, and those trees back into request
 * contents. Each public operation checks its arguments and the window's variant configuration
 * mode, fills one request with an svrActionMode from VariantConfigurationAction, calls a wrapper
 * that turns any failure into TCException, and converts the response with
 * constructBOMVariantRuleModels. Then checkForPartialException gathers partial errors into one
 * BOMVariantRulePartialException that also carries the models already built. The only shared state
 * is the static RULE_CHECK_ERROR_CODE read by that check.
 */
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
import com.teamcenter.services.loose.structuremanagement._2013_05.VariantManagement;
import com.teamcenter.services.loose.structuremanagement._2013_05.VariantManagement.ApplyBOMVariantRulesResponse;
import com.teamcenter.services.loose.structuremanagement._2013_05.VariantManagement.BOMVariantRuleContents;
import com.teamcenter.soa.client.model.ServiceData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BOMVariantSOAHelper {
	
	/**
	 * Partial-error code that checkForPartialException matches to set the rule-check flag on the
	 * exception it builds. The field is public and not final, so changing it changes which code is
	 * matched for every later call.
	 */
	public static int RULE_CHECK_ERROR_CODE = 2010;  
	
	/**
	 * Action codes sent as svrActionMode in GetBOMVariantRuleInput; each of the six values is used
	 * by one or more methods below to pick what the get service call does.
	 */
	private interface VariantConfigurationAction {

		public static final int GetDefaultVariantRule = 0;
		public static final int AddSavedVariantRule = 1;
		public static final int RemoveSavedVariantRule = 2;
		public static final int OverrideVariantRule = 3;
		public static final int UpdateVariantRule = 4;
		public static final int GetVariantRuleComponentsOnly = 5;
	}
	
	/**
	 * Sends a single input as a one-element array. The response's arrays line up with that array,
	 * so callers read only index 0 of variantRuleData.
	 */
	public static VariantManagement.BOMVariantRulesResponse getBOMVariantRules(VariantManagement.GetBOMVariantRuleInput in, TCSession session) 
			throws TCException
	{
		VariantManagement.BOMVariantRulesResponse response = null;		
		// Any exception from looking up the service or from the call itself, checked or unchecked,
		// comes back as a TCException wrapping it. Partial errors inside the response are not
		// checked here.
		try {
			VariantManagementService svc = VariantManagementService.getService(session.getSoaConnection());
			response = svc.getBOMVariantRules(new VariantManagement.GetBOMVariantRuleInput[]{in});
		}
		catch (Exception e) {
				throw new TCException(e);
		}
		return response;
	}
	
	/**
	 * Same one-element wrapping and exception handling as getBOMVariantRules, for the set
	 * operation; the response's setBOMVariantRuleData lines up with the one-element array.
	 */
	public static VariantManagement.SetBOMVariantRulesResponse setBOMVariantRules(VariantManagement.SetBOMVariantRuleData setBOMVariantRuleData, TCSession session) 
			throws TCException
	{
		VariantManagement.SetBOMVariantRulesResponse response = null;		
		try {
			VariantManagementService svc = VariantManagementService.getService(session.getSoaConnection());
			response = svc.setBOMVariantRules(new VariantManagement.SetBOMVariantRuleData[]{setBOMVariantRuleData});
		}
		catch (Exception e) {
				throw new TCException(e);
		}
		return response;
	}
	
	/**
	 * Passes the whole rules array in one call, unlike the other two wrappers. Exceptions are
	 * wrapped in TCException the same way, and partial errors are left for the caller.
	 */
	public static VariantManagement.ApplyBOMVariantRulesResponse applyBOMVariantRules(TCComponentBOMWindow bomWindow, VariantManagement.BOMVariantRuleContents[] rules, TCSession session) 
			throws TCException {
		VariantManagement.ApplyBOMVariantRulesResponse response = null;		
		try {
			VariantManagementService svc = VariantManagementService.getService(session.getSoaConnection());
			response = svc.applyBOMVariantRules(bomWindow, rules);
		}
		catch (Exception e) {
				throw new TCException(e);
		}
		return response;
	}
	
	/**
	 * Reads the window's default rules with svrActionMode GetDefaultVariantRule. Returns null when
	 * the response has no rule data. If partial errors come back, the exception still carries
	 * whatever models were built, so callers can use them.
	 */
	public static List<BOMVariantRuleModel> getVariantRules(TCComponentBOMWindow bomWindow) 
			throws TCException, BOMVariantRulePartialException, IllegalArgumentException {
		if (bomWindow == null) {
			throw new IllegalArgumentException();
		}
		
		VariantManagement.GetBOMVariantRuleInput in = new VariantManagement.GetBOMVariantRuleInput();
		in.window = bomWindow;
		in.svrActionMode = VariantConfigurationAction.GetDefaultVariantRule;
		
		VariantManagement.BOMVariantRulesResponse response = BOMVariantSOAHelper.getBOMVariantRules(in, bomWindow.getSession());
		
		List<BOMVariantRuleModel> modelList = null;
		if (response.variantRuleData != null && response.variantRuleData.length > 0) {
			// Get responses are converted with svrIsVR true, so variantRule and svr are swapped
			// when copied into the model (see setVariantRuleAndSVROnVariantRuleModel).
			modelList = BOMVariantSOAHelper.constructBOMVariantRuleModels(response.variantRuleData[0].rules, true);
		}
		
		// Runs after the models are built, so the exception can carry them. For example, three
		// returned rules plus one partial error with code 2010 throws an exception holding three
		// models, with the rule-check flag set.
		BOMVariantRulePartialException partialException = BOMVariantSOAHelper.checkForPartialException(response.serviceData, modelList);
		if (partialException != null) {
				throw partialException;
		}
		
		return modelList;
	}

	
	/**
	 * Fetches only the rule components (GetVariantRuleComponentsOnly) and returns their
	 * variantRule fields. It does not build models and does not use
	 * BOMVariantRulePartialException.
	 */
	public static List<TCComponentVariantRule> getVariantRuleComponents(
			TCComponentBOMWindow bomWindow) throws TCException,
			IllegalArgumentException {
		if (bomWindow == null) {
			throw new IllegalArgumentException();
		}
		
		VariantManagement.GetBOMVariantRuleInput in = new VariantManagement.GetBOMVariantRuleInput();
		in.window = bomWindow;
		in.svrActionMode = VariantConfigurationAction.GetVariantRuleComponentsOnly;
		
		VariantManagement.BOMVariantRulesResponse response = BOMVariantSOAHelper.getBOMVariantRules(in, bomWindow.getSession());
		// The service data goes to SoaUtil.checkPartialErrors before any result is read, unlike
		// the model-returning methods, which use checkForPartialException.
		SoaUtil.checkPartialErrors(response.serviceData);
		List<TCComponentVariantRule> variantRulesList = null;
		// Returns null, not an empty list, when no rule data or no rules come back. Otherwise the
		// list keeps the service's order and holds one entry per returned content.
		if (response.variantRuleData != null && response.variantRuleData.length > 0 && response.variantRuleData[0].rules != null && response.variantRuleData[0].rules.length > 0) {
			variantRulesList = new ArrayList<TCComponentVariantRule>(response.variantRuleData[0].rules.length);

			for (VariantManagement.BOMVariantRuleContents c : response.variantRuleData[0].rules) {
				// Reads variantRule directly with no svrIsVR swap, because no model is built here.
				variantRulesList.add((TCComponentVariantRule)c.variantRule);
			}
		}
		
		return variantRulesList;
	}
	
	/**
	 * Same request as getVariantRules plus a specific variantRule, so the service returns that
	 * rule's contents. Only the first model built is returned.
	 */
	public static BOMVariantRuleModel getVariantRuleData(TCComponentBOMWindow bomWindow, TCComponentVariantRule rule) 
			throws TCException, BOMVariantRulePartialException, IllegalArgumentException {
		if (bomWindow == null || rule == null) {
			throw new IllegalArgumentException();
		}
		
		VariantManagement.GetBOMVariantRuleInput in = new VariantManagement.GetBOMVariantRuleInput();
		in.window = bomWindow;
		in.svrActionMode = VariantConfigurationAction.GetDefaultVariantRule;
		in.variantRule = rule;
		
		VariantManagement.BOMVariantRulesResponse response = BOMVariantSOAHelper.getBOMVariantRules(in, bomWindow.getSession());
		
		List<BOMVariantRuleModel> modelList = null;
		if (response.variantRuleData != null && response.variantRuleData.length > 0) {
			modelList = BOMVariantSOAHelper.constructBOMVariantRuleModels(response.variantRuleData[0].rules, true);
		}
		
		BOMVariantRulePartialException partialException = BOMVariantSOAHelper.checkForPartialException(response.serviceData, modelList);
		if (partialException != null) {
				throw partialException;
		}
		
		return modelList.get(0);
	}
	
	/**
	 * Sends OverrideVariantRule with one saved rule and the target variant rule, and returns the
	 * first resulting model. Rejected in Overlay mode; overrideVariantRulesInOverlay is the
	 * overlay counterpart.
	 */
	public static BOMVariantRuleModel overrideVariantRule(TCComponentBOMWindow bomWindow, TCComponentVariantRule vr, TCComponentSavedVariantRule svr) 
			throws TCException, BOMVariantRulePartialException, IllegalArgumentException {
		if (bomWindow == null || vr == null || svr == null) {
			throw new IllegalArgumentException();
		}
		
		// not valid in overlay
		if (bomWindow.getVariantConfigurationMode() == TCComponentBOMWindow.VariantConfigurationMode.Overlay) {
			// The error text comes from the variants resource registry under the given key.
			Registry r = Registry.getRegistry("com.teamcenter.rac.kernel.variants.variants");
			throw new TCException(r.getString("invalidOperationInOverlay.MSG"));
		}
		
		VariantManagement.GetBOMVariantRuleInput in = new VariantManagement.GetBOMVariantRuleInput();
		in.window = bomWindow;
		in.svrActionMode = VariantConfigurationAction.OverrideVariantRule;
		in.svrs = new TCComponentSavedVariantRule[]{svr};
		in.variantRule = vr;		
		VariantManagement.BOMVariantRulesResponse response = BOMVariantSOAHelper.getBOMVariantRules(in, bomWindow.getSession());
		
		List<BOMVariantRuleModel> modelList = null;
		if (response.variantRuleData != null && response.variantRuleData.length > 0) {
			modelList = BOMVariantSOAHelper.constructBOMVariantRuleModels(response.variantRuleData[0].rules, true);
		}

		BOMVariantRulePartialException partialException = BOMVariantSOAHelper.checkForPartialException(response.serviceData, modelList);
		if (partialException != null) {
				throw partialException;
		}
		
		return modelList.get(0);
	}
	
	/**
	 * Same flow as overrideVariantRule except for the UpdateVariantRule action code. It also needs
	 * all three arguments and a window that is not in Overlay mode.
	 */
	public static BOMVariantRuleModel updateVariantRule(TCComponentBOMWindow bomWindow, TCComponentVariantRule vr, TCComponentSavedVariantRule svr) 
			throws TCException, BOMVariantRulePartialException, IllegalArgumentException {
		if (bomWindow == null || vr == null || svr == null) {
			throw new IllegalArgumentException();
		}
		
		// not valid in overlay
		if (bomWindow.getVariantConfigurationMode() == TCComponentBOMWindow.VariantConfigurationMode.Overlay) {
			Registry r = Registry.getRegistry("com.teamcenter.rac.kernel.variants.variants");
			throw new TCException(r.getString("invalidOperationInOverlay.MSG"));
		}
		
		VariantManagement.GetBOMVariantRuleInput in = new VariantManagement.GetBOMVariantRuleInput();
		in.window = bomWindow;
		in.svrActionMode = VariantConfigurationAction.UpdateVariantRule;
		in.svrs = new TCComponentSavedVariantRule[]{svr};
		in.variantRule = vr;		
		VariantManagement.BOMVariantRulesResponse response = BOMVariantSOAHelper.getBOMVariantRules(in, bomWindow.getSession());
		
		List<BOMVariantRuleModel> modelList = null;
		if (response.variantRuleData != null && response.variantRuleData.length > 0) {
			modelList = BOMVariantSOAHelper.constructBOMVariantRuleModels(response.variantRuleData[0].rules, true);
		}

		BOMVariantRulePartialException partialException = BOMVariantSOAHelper.checkForPartialException(response.serviceData, modelList);
		if (partialException != null) {
				throw partialException;
		}
		
		return modelList.get(0);
	}
	
	
	/**
	 * Overlay-only: sends every saved rule in the list in a single AddSavedVariantRule request.
	 * Returns all resulting models, not just the first.
	 */
	public static List<BOMVariantRuleModel> addVariantRulesToOverlay(TCComponentBOMWindow bomWindow, List<TCComponentSavedVariantRule> svrs) 
			throws TCException, BOMVariantRulePartialException, IllegalArgumentException {
		if (bomWindow == null || svrs == null || svrs.isEmpty()) {
			throw new IllegalArgumentException();
		}

		//valid only in overlay
		if (bomWindow.getVariantConfigurationMode() != TCComponentBOMWindow.VariantConfigurationMode.Overlay) {
			Registry r = Registry.getRegistry("com.teamcenter.rac.kernel.variants.variants");
			throw new TCException(r.getString("validOnlyInOverlay.MSG"));
		}
		
		VariantManagement.GetBOMVariantRuleInput in = new VariantManagement.GetBOMVariantRuleInput();
		in.window = bomWindow;
		in.svrActionMode = VariantConfigurationAction.AddSavedVariantRule;
		// The list is copied into an array of exactly its size, keeping the caller's order.
		in.svrs = svrs.toArray(new TCComponentSavedVariantRule[svrs.size()]);
		VariantManagement.BOMVariantRulesResponse response = BOMVariantSOAHelper.getBOMVariantRules(in, bomWindow.getSession());
											
		List<BOMVariantRuleModel> modelList = null;
		if (response.variantRuleData != null && response.variantRuleData.length > 0) {
			modelList = BOMVariantSOAHelper.constructBOMVariantRuleModels(response.variantRuleData[0].rules, true);
		}

		BOMVariantRulePartialException partialException = BOMVariantSOAHelper.checkForPartialException(response.serviceData, modelList);
		if (partialException != null) {
				throw partialException;
		}
		
		return modelList;
	}
	
	/**
	 * Overlay version of override: reuses the OverrideVariantRule action but sends the whole list
	 * of saved rules and no variantRule, unlike overrideVariantRule, which sends one saved rule
	 * and a variant rule.
	 */
	public static List<BOMVariantRuleModel> overrideVariantRulesInOverlay(TCComponentBOMWindow bomWindow, List<TCComponentSavedVariantRule> svrs) 
			throws TCException, BOMVariantRulePartialException, IllegalArgumentException {
		if (bomWindow == null || svrs == null || svrs.isEmpty()) {
			throw new IllegalArgumentException();
		}
		
		//valid only in overlay
		if (bomWindow.getVariantConfigurationMode() != TCComponentBOMWindow.VariantConfigurationMode.Overlay) {
			Registry r = Registry.getRegistry("com.teamcenter.rac.kernel.variants.variants");
			throw new TCException(r.getString("validOnlyInOverlay.MSG"));
		}
		
		VariantManagement.GetBOMVariantRuleInput in = new VariantManagement.GetBOMVariantRuleInput();
		in.window = bomWindow;
		in.svrActionMode = VariantConfigurationAction.OverrideVariantRule;
		in.svrs = svrs.toArray(new TCComponentSavedVariantRule[svrs.size()]);
		VariantManagement.BOMVariantRulesResponse response = BOMVariantSOAHelper.getBOMVariantRules(in, bomWindow.getSession());
											
		List<BOMVariantRuleModel> modelList = null;
		if (response.variantRuleData != null && response.variantRuleData.length > 0) {
			modelList = BOMVariantSOAHelper.constructBOMVariantRuleModels(response.variantRuleData[0].rules, true);
		}

		BOMVariantRulePartialException partialException = BOMVariantSOAHelper.checkForPartialException(response.serviceData, modelList);
		if (partialException != null) {
				throw partialException;
		}
		
		return modelList;
	}
	
	/**
	 * Overlay-only: sends the listed saved rules with RemoveSavedVariantRule and returns the
	 * models the service reports after the removal.
	 */
	public static List<BOMVariantRuleModel> removeVariantRulesFromOverlay(TCComponentBOMWindow bomWindow, List<TCComponentSavedVariantRule> svrs) 
			throws TCException, BOMVariantRulePartialException, IllegalArgumentException {
		if (bomWindow == null || svrs == null || svrs.isEmpty()) {
			throw new IllegalArgumentException();
		}

		//valid only in overlay
		if (bomWindow.getVariantConfigurationMode() != TCComponentBOMWindow.VariantConfigurationMode.Overlay) {
			Registry r = Registry.getRegistry("com.teamcenter.rac.kernel.variants.variants");
			throw new TCException(r.getString("validOnlyInOverlay.MSG"));
		}

		VariantManagement.GetBOMVariantRuleInput in = new VariantManagement.GetBOMVariantRuleInput();
		in.window = bomWindow;
		in.svrActionMode = VariantConfigurationAction.RemoveSavedVariantRule;
		in.svrs = svrs.toArray(new TCComponentSavedVariantRule[svrs.size()]);
		VariantManagement.BOMVariantRulesResponse response = BOMVariantSOAHelper.getBOMVariantRules(in, bomWindow.getSession());
											
		List<BOMVariantRuleModel> modelList = null;
		if (response.variantRuleData != null && response.variantRuleData.length > 0) {
			modelList = BOMVariantSOAHelper.constructBOMVariantRuleModels(response.variantRuleData[0].rules, true);
		}

		BOMVariantRulePartialException partialException = BOMVariantSOAHelper.checkForPartialException(response.serviceData, modelList);
		if (partialException != null) {
				throw partialException;
		}
		
		return modelList;
	}
	
	
	/**
	 * Applies existing rule components through the apply service. It has no Overlay-mode check,
	 * unlike applyVariantRule.
	 */
	public static List<BOMVariantRuleModel> applyVariantRules(TCComponentBOMWindow bomWindow, List<TCComponentVariantRule> vrs) 
			throws TCException, BOMVariantRulePartialException, IllegalArgumentException {
		if (bomWindow == null || vrs == null || vrs.isEmpty()) {
			throw new IllegalArgumentException();
		}
				
		List<BOMVariantRuleContents> rulesToApply = new ArrayList<BOMVariantRuleContents>(vrs.size());
		
		for(TCComponentVariantRule vr : vrs) {
			// Only variantRule is filled. No option values are sent, so each rule is applied with
			// the settings it already holds.
			BOMVariantRuleContents brc = new BOMVariantRuleContents();
			brc.variantRule = vr;

			rulesToApply.add(brc);
		}
		
		ApplyBOMVariantRulesResponse response = applyBOMVariantRules(bomWindow, rulesToApply.toArray(new BOMVariantRuleContents[rulesToApply.size()]), bomWindow.getSession());	
		List<BOMVariantRuleModel> modelList = null;
		if (response.rules != null && response.rules.length > 0) {		
			// Apply responses are converted with svrIsVR false, so variantRule and svr go into the
			// model fields with the matching names.
			modelList = BOMVariantSOAHelper.constructBOMVariantRuleModels(response.rules, false);
			
			// The "variant_rule" change event is fired only when rules come back, and before the
			// partial-error check, so listeners are told even if an exception follows.
			bomWindow.getComponentManager().fireAIFComponentEvent(new AIFComponentChangeEvent(bomWindow, "variant_rule"));
		}

		BOMVariantRulePartialException partialException = BOMVariantSOAHelper.checkForPartialException(response.serviceData, modelList);
		if (partialException != null) {
				throw partialException;
		}

		
		return modelList;
	}

	/**
	 * Sends one model, including its option values, through the apply service. Only the first
	 * returned rule becomes a model. Rejected in Overlay mode.
	 */
	public static BOMVariantRuleModel applyVariantRule(TCComponentBOMWindow bomWindow, BOMVariantRuleModel rule)	
			throws TCException, BOMVariantRulePartialException, IllegalArgumentException {
		if (bomWindow == null || rule == null) {
			throw new IllegalArgumentException();
		}
				
		// not valid in overlay
		if (bomWindow.getVariantConfigurationMode() == TCComponentBOMWindow.VariantConfigurationMode.Overlay) {
			Registry r = Registry.getRegistry("com.teamcenter.rac.kernel.variants.variants");
			throw new TCException(r.getString("invalidOperationInOverlay.MSG"));
		}
		
		// A one-element list sent through constructBOMVariantRuleContents always yields a
		// one-element array, so exactly one rule is applied.
		VariantManagement.ApplyBOMVariantRulesResponse response = applyBOMVariantRules(bomWindow, constructBOMVariantRuleContents(Arrays.asList(rule)), bomWindow.getSession());	
		List<BOMVariantRuleModel> modelList = null;
		if (response.rules != null && response.rules.length > 0) {		
			modelList = BOMVariantSOAHelper.constructBOMVariantRuleModels(new BOMVariantRuleContents[]{response.rules[0]}, false);
			
			bomWindow.getComponentManager().fireAIFComponentEvent(new AIFComponentChangeEvent(bomWindow, "variant_rule"));
		}

		BOMVariantRulePartialException partialException = BOMVariantSOAHelper.checkForPartialException(response.serviceData, modelList);
		if (partialException != null) {
				throw partialException;
		}
		
		return modelList.get(0);
	}
		

	/**
	 * Writes a model's option values through the set service and returns the resulting model.
	 * Rejected in Overlay mode.
	 */
	public static BOMVariantRuleModel setVariantRuleOptionValues(TCComponentBOMWindow bomWindow, BOMVariantRuleModel model) 
			throws TCException, BOMVariantRulePartialException, IllegalArgumentException {
		if (bomWindow == null || model == null) {
			throw new IllegalArgumentException();
		}
		
		// not valid in overlay
		if (bomWindow.getVariantConfigurationMode() == TCComponentBOMWindow.VariantConfigurationMode.Overlay) {
			Registry r = Registry.getRegistry("com.teamcenter.rac.kernel.variants.variants");
			throw new TCException(r.getString("invalidOperationInOverlay.MSG"));
		}
		
		VariantManagement.SetBOMVariantRuleData in = new VariantManagement.SetBOMVariantRuleData();
		in.window = bomWindow;
		
		// A one-element list always converts to a one-element array, so in.rules always holds
		// exactly this model's contents.
		BOMVariantRuleContents rules[] = constructBOMVariantRuleContents(Arrays.asList(model));
		if (rules != null && rules.length > 0) {
			in.rules = new BOMVariantRuleContents[1]; 
			in.rules[0] = rules[0];
		}
		
		VariantManagement.SetBOMVariantRulesResponse response = BOMVariantSOAHelper.setBOMVariantRules(in, bomWindow.getSession());
											
		List<BOMVariantRuleModel> modelList = null;
		if (response.setBOMVariantRuleData != null && response.setBOMVariantRuleData.length > 0 && response.setBOMVariantRuleData[0].rules != null && response.setBOMVariantRuleData[0].rules.length > 0) {
			// Only the first rule of the first result is read.
			modelList = BOMVariantSOAHelper.constructBOMVariantRuleModels(new BOMVariantRuleContents[]{response.setBOMVariantRuleData[0].rules[0]}, false);
		}

		BOMVariantRulePartialException partialException = BOMVariantSOAHelper.checkForPartialException(response.serviceData, modelList);
		if (partialException != null) {
				throw partialException;
		}
				
		return modelList.get(0);
	}
	
	
	/**
	 * Copies the rule pair from the contents into the model. When svrIsVR is true, c.svr is cast
	 * into the variant rule slot and c.variantRule into the saved rule slot; when false, each
	 * field goes to its namesake. Get responses use true and apply/set responses use false.
	 */
	public static void setVariantRuleAndSVROnVariantRuleModel(BOMVariantRuleModel brm, BOMVariantRuleContents c, boolean svrIsVR) {
		if (svrIsVR) {
			brm.setVariantRule((TCComponentVariantRule)c.svr);
			brm.setSavedVariantRule((TCComponentSavedVariantRule)c.variantRule);
		}
		else {
			brm.setVariantRule((TCComponentVariantRule)c.variantRule);
			brm.setSavedVariantRule((TCComponentSavedVariantRule)c.svr);
		}
	}
	
	/**
	 * Returns null for null or empty input. Otherwise it returns one model per content, in input
	 * order, each holding one option model per entry and one value model per option value. Each
	 * model is added to the list before it is filled.
	 */
	public static List<BOMVariantRuleModel> constructBOMVariantRuleModels(VariantManagement.BOMVariantRuleContents contents[], boolean svrIsVR) {
		if (contents == null || contents.length <= 0) {
			return null;
		}
		
		List<BOMVariantRuleModel> modelList = new ArrayList<BOMVariantRuleModel>(contents.length);
		
		for (VariantManagement.BOMVariantRuleContents c : contents) {
			BOMVariantRuleModel brm = new BOMVariantRuleModel();
		
			modelList.add(brm);
			
			setVariantRuleAndSVROnVariantRuleModel(brm, c, svrIsVR);

			// The modified flag is copied as is; the reverse conversion in
			// constructBOMVariantRuleContents does not send it back.
			brm.setSavedVariantRuleModified(c.isSVRModified);
				
			if (c.bomVariantOptionValueEntry != null && c.bomVariantOptionValueEntry.length > 0) {
				for (VariantManagement.BOMVariantOptionValueEntry entry: c.bomVariantOptionValueEntry) {
					BOMVariantOptionModel optionModel = new BOMVariantOptionModel();
					brm.addOption(optionModel);
					optionModel.setVariantOption((TCComponentVariantOption)entry.option);
					optionModel.setOptionDescription(entry.optionDesc);
					optionModel.setOptionName(entry.optionName);
					optionModel.setOwningItem((TCComponentItem)entry.owningItem);
					
					if (entry.variantOptionValue != null && entry.variantOptionValue.length > 0) {
						for (VariantManagement.VariantOptionValue optionValue : entry.variantOptionValue) {
							BOMVariantOptionValueModel optionValueModel = new BOMVariantOptionValueModel();
							optionModel.addOptionValue(optionValueModel);
							optionValueModel.setValue(optionValue.value);
							optionValueModel.setConfiguredOptionValue(optionValue.isConfiguredOptionValue);
							optionValueModel.setIndex(optionValue.index);
							optionValueModel.setWhereSet(optionValue.whereSet);
							// howSet is kept twice: as the enum converted from howSetInt and as
							// the raw howSet string.
							optionValueModel.setHowSet(BOMVariantOptionValueModel.HowSet.fromInt(optionValue.howSetInt));
							optionValueModel.setHowSetStr(optionValue.howSet);							
						}
					}
				}
			}
		}
		return modelList;
	}
	
	/**
	 * Reverse of constructBOMVariantRuleModels for request building. It sends only variantRule
	 * and, for each option, option, owningItem and values. The saved rule, modified flag, option
	 * names and descriptions, and value indexes are left unset. Returns null for a null or empty
	 * list.
	 */
	public static VariantManagement.BOMVariantRuleContents[] constructBOMVariantRuleContents(List<BOMVariantRuleModel> modelList) {
		if (modelList == null || modelList.isEmpty()) {
			return null;
		}
		
		VariantManagement.BOMVariantRuleContents[] ruleContents = new  VariantManagement.BOMVariantRuleContents[modelList.size()];
		for (int i=0 ; i<modelList.size() ; i++) {
			BOMVariantRuleModel model = modelList.get(i);

			ruleContents[i] = new VariantManagement.BOMVariantRuleContents();
			ruleContents[i].variantRule = model.getVariantRule();
			
			// A model with no options sends a null entry array, while an option with no values
			// sends an empty value array.
			VariantManagement.BOMVariantOptionValueEntry[] bomVariantOptionValueEntry = null;
			if (model.getOptions() != null && model.getOptions().size() > 0) {
				bomVariantOptionValueEntry = new  VariantManagement.BOMVariantOptionValueEntry[model.getOptions().size()];
				for (int j=0 ; j<model.getOptions().size() ; j++) {
					BOMVariantOptionModel optionModel = model.getOptions().get(j);
					
					bomVariantOptionValueEntry[j] = new VariantManagement.BOMVariantOptionValueEntry();
					bomVariantOptionValueEntry[j].option = optionModel.getVariantOption();
					bomVariantOptionValueEntry[j].owningItem = optionModel.getOwningItem();
					
					VariantManagement.VariantOptionValue[] variantOptionValue = new VariantManagement.VariantOptionValue[0];
					if (optionModel.getOptionValues() != null && optionModel.getOptionValues().size() > 0) {
						variantOptionValue = new VariantManagement.VariantOptionValue[optionModel.getOptionValues().size()];
						for (int k=0 ; k<optionModel.getOptionValues().size(); k++) {
							BOMVariantOptionValueModel optionValueModel = optionModel.getOptionValues().get(k);
							
							variantOptionValue[k] = new VariantManagement.VariantOptionValue();
							variantOptionValue[k].value = optionValueModel.getValue();
							// howSetInt is copied only when the value is an empty string and a
							// howSet is present; otherwise it stays at its default. For example,
							// values "A" and "" with howSet set send howSetInt only for the second
							// one.
							if (optionValueModel.getValue().equals("") == true && optionValueModel.getHowSet() != null) {
								variantOptionValue[k].howSetInt = optionValueModel.getHowSetInt();
							}							
						}
					}
					bomVariantOptionValueEntry[j].variantOptionValue = variantOptionValue;
				}
			}
			ruleContents[i].bomVariantOptionValueEntry = bomVariantOptionValueEntry;
		}
		
		return ruleContents;
	}

	/**
	 * Returns null when there is no service data or no partial errors, so callers throw only when
	 * this is non-null.
	 */
	private static BOMVariantRulePartialException checkForPartialException(ServiceData data, List<BOMVariantRuleModel> vrmList) {
		BOMVariantRulePartialException pe = null;
		if (data != null) {
			if (data.sizeOfPartialErrors() > 0) {
				boolean isRuleCheckError = false;
	
				List<String> msgList = new ArrayList<String>();
				// Messages from every partial error are collected in order into one array. The
				// code scan stops after the first error that carries RULE_CHECK_ERROR_CODE,
				// because one match is enough to set the flag.
				for (int i = 0; i < data.sizeOfPartialErrors(); i++) {
					// check if rule check error exists in the service data
					if (!isRuleCheckError) {
						for (int val : data.getPartialError(i).getCodes()) {
							if (val == RULE_CHECK_ERROR_CODE) {
								isRuleCheckError = true;
							}
						}
					}
	
					// get messages
					for (String msg : data.getPartialError(i).getMessages()) {
						msgList.add(msg);
					}
				}
	
				pe = new BOMVariantRulePartialException(
						msgList.toArray(new String[msgList.size()]));
				
				// The exception carries the models built before the check, or null if none were
				// built, so callers get partial results.
				pe.setProcessedVariantRules(vrmList);
				// if rule check error exists, set the flag
				pe.setRuleCheckError(isRuleCheckError);
			}
		}
		return pe;
	}

}
