/*
 * Uses the ICCTNameField stub to attach, detach and query naming rules on a type's property and to
 * change that property's case setting, converting any failure through TCComponent.handleException.
 * attachProperty reads the change flags of NameFieldInfo to choose between swapping the rule and
 * only modifying the case. Each attach or detach returns a fresh NameFieldInfo and calls
 * updateCache on both it and the caller's copy.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.soaictstubs.ICCTNameField;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentNameFieldType extends TCComponentType {
	public TCComponentNameFieldType() {
	}

	/**
	 * When the rule changed, the cached rule is detached first, then the new one is attached with
	 * the field case; when only the case changed, modifyCase is called; with neither change no
	 * server call is made.
	 */
	public NameFieldInfo attachProperty(NameFieldInfo aNameFieldInfo) throws TCException {
		ICCTNameField proxy = (ICCTNameField) getStub();
		NameFieldInfo returnValue = null;

		TCComponentNameRule nameRule = aNameFieldInfo.getAttachedNameRule();
		try {
			if (aNameFieldInfo.hasNameRuleChanged()) {
				if (aNameFieldInfo.getCachedNameRule() != null) // Uid exists
				{
					detachProperty(aNameFieldInfo.getCachedNameRule(), aNameFieldInfo.getType(), aNameFieldInfo.getProperty());
				}

				if (nameRule != null) // Uid exists
				{
					String uid = aNameFieldInfo.getAttachedNameRule().getUid();
					proxy.attachProperty(uid, aNameFieldInfo.getType(), aNameFieldInfo.getProperty(), aNameFieldInfo.getFieldCase());
				}
			} else if (aNameFieldInfo.hasFieldCaseChanged())
				modifyCase(aNameFieldInfo.getType(), aNameFieldInfo.getProperty(), aNameFieldInfo.getFieldCase());

			// The returned info carries the newly attached rule, which is null when a changed rule
			// was only removed.
			returnValue = new NameFieldInfo(aNameFieldInfo.getType(), aNameFieldInfo.getProperty(), nameRule, aNameFieldInfo.getFieldCase());
			returnValue.updateCache();
			aNameFieldInfo.updateCache();
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}

		return returnValue;
	}

	public void detachProperty(TCComponentNameRule ruleToDetach, String type, String property) throws TCException {
		try {
			ICCTNameField proxy = (ICCTNameField) getStub();
			proxy.detachProperty(ruleToDetach.getUid(), type, property);
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
	}

	/**
	 * Detaches the currently attached rule and returns info with a null rule but the same field
	 * case.
	 */
	public NameFieldInfo detachProperty(NameFieldInfo aNameFieldInfo) throws TCException {
		detachProperty(aNameFieldInfo.getAttachedNameRule(), aNameFieldInfo.getType(), aNameFieldInfo.getProperty());

		NameFieldInfo returnValue = new NameFieldInfo(aNameFieldInfo.getType(), aNameFieldInfo.getProperty(), null, aNameFieldInfo.getFieldCase());
		returnValue.updateCache();
		aNameFieldInfo.updateCache();

		return returnValue;
	}

	/**
	 * Returns null when the stub yields no rule component, printing a stack trace if namerule or
	 * item debugging is on; otherwise returns the rule together with the case value from the same
	 * call.
	 */
	public NameFieldInfo askAttachedRule(String aTypeName, String aPropertyName) throws TCException {
		NameFieldInfo returnValue = null;
		StringHolder nameRuleUid = new StringHolder();
		StringHolder securityInfo = new StringHolder();
		IntHolder caseInfo = new IntHolder();
		try {
			ICCTNameField proxy = (ICCTNameField) getStub();
			proxy.askAttachedRule(aTypeName, aPropertyName, nameRuleUid, securityInfo, caseInfo);
			TCComponentNameRule compNameRule = (TCComponentNameRule) getTCComponent(nameRuleUid, securityInfo);
			if (compNameRule == null) {
				if (Debug.isOn("namerule,item"))
					Debug.printStackTrace("null TCComponentNameRule returned");
				return null;
			}

			returnValue = new NameFieldInfo(aTypeName, aPropertyName, compNameRule, caseInfo.value);
			returnValue.updateCache();
		} catch (Exception e) {
			if (Debug.isOn("traceback,exception,tcexception"))
				Debug.printStackTrace(e);
			throw TCComponent.handleException(e);
		}
		return returnValue;
	}

	/**
	 * When no rule is attached, askAttachedRule returns null and the stub is queried again only
	 * for its case value; otherwise the case comes from the returned info.
	 */
	public int askFieldCase(String aTypeName, String aPropertyName) throws TCException {
		NameFieldInfo nameFieldInfo = null;

		try {
			nameFieldInfo = askAttachedRule(aTypeName, aPropertyName);
			if (nameFieldInfo == null) {
				IntHolder caseInfo = new IntHolder();
				((ICCTNameField) getStub()).askAttachedRule(aTypeName, aPropertyName, new StringHolder(), new StringHolder(), caseInfo);
				return caseInfo.value;
			}
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
		return nameFieldInfo.getFieldCase();
	}

	public void modifyCase(String aTypeName, String aPropertyName, int aFieldCase) throws TCException {
		try {
			ICCTNameField proxy = (ICCTNameField) getStub();
			proxy.modifyCase(aTypeName, aPropertyName, aFieldCase);
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
	}
}
