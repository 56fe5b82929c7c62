/*
 * Holds one deep-copy rule for a single property, built from a map of string-keyed values. The
 * constructor reads the flags, the copy action key and the names, and maps the key to a
 * DEEP_COPY_OPTION that becomes both the default and the starting user choice. The enum looks up
 * each constant's display text through the text service while the enum itself initializes. Callers
 * read the allowed option lists from the enum, call setUserChoice and getCopyAction, and turn the
 * chosen option into a server key or display text with getInternalValue and getDisplayValue, which
 * substitute the stored key for the shared unsupported constant.
 */
package com.teamcenter.rac.commands.genericsaveasrevise;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCTextService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class TCDeepCopyData {
	/**
	 * Each constant carries its server key, whether it is offered to the user, and whether it is
	 * offered only in the Revise dialog; SystemCopy, Select and Unknown are never offered.
	 */
	public enum DEEP_COPY_OPTION {
		DCO_CLIENT_NOT_SUPPORTED("Unknown", false, false), // "Unknown" is key string for translation service
		DCO_SYSTEM_COPY("SystemCopy", false, false), 
		DCO_NOCOPY("NoCopy", true, false),
		DCO_COPY_AS_REF("CopyAsReference", true, false),
		DCO_COPY_AS_NO_COPY_OR_REF_NEW_COPY("NoCopyOrReferenceNewCopy", true, false),
		DCO_SELECT("Select", false, false),
		DCO_COPY_AS_OBJECT("CopyAsObject", true, false),
		DCO_RELATE_TO_LATEST("RelateToLatest", true, true),
		DCO_REVISE_AND_RELATE_TO_LATEST("ReviseAndRelateToLatest", true, true);

		private String m_InternalStrValue;
		private String m_DisplayValue;
		private boolean m_bDisplayed;
		private boolean m_isOptionValidForReviseDialogOnly;

		private DEEP_COPY_OPTION(String s, boolean bDisplayed, boolean isOptionValidForReviseDialogOnly) {
			setInternalValue(s);
			m_bDisplayed = bDisplayed;
			m_isOptionValidForReviseDialogOnly=isOptionValidForReviseDialogOnly;
		}

		/**
		 * Returns the translated text rather than the constant name, so any list or combo box
		 * holding these constants shows the translated text.
		 */
		public String toString() {
			return m_DisplayValue;
		}

		public String getInternalValue() {
			return m_InternalStrValue;
		}

		/**
		 * Matching ignores case. An unmatched string returns DCO_CLIENT_NOT_SUPPORTED, which is
		 * shared, so the rule keeps the string itself (see getInternalValue and getDisplayValue).
		 */
		public static DEEP_COPY_OPTION fromString(String str) {
			// A null string matches nothing, because equalsIgnoreCase returns false for null, so
			// it also yields DCO_CLIENT_NOT_SUPPORTED.
			for(DEEP_COPY_OPTION option : values()) {
				if(option.m_InternalStrValue.equalsIgnoreCase(str)) {
					return option;
				}
			}
			return DCO_CLIENT_NOT_SUPPORTED;
		}

		/**
		 * Keeps options that are offered and not limited to Revise, in declaration order: NoCopy,
		 * CopyAsReference, NoCopyOrReferenceNewCopy and CopyAsObject.
		 */
		public static List<DEEP_COPY_OPTION> getAllowedValuesForSaveAs() {
			List<DEEP_COPY_OPTION> allowedVals = new ArrayList<DEEP_COPY_OPTION>();
			for(DEEP_COPY_OPTION option : DEEP_COPY_OPTION.class.getEnumConstants()) {
				if(option.m_bDisplayed && !option.m_isOptionValidForReviseDialogOnly) {
					allowedVals.add(option);
				}
			}
			return allowedVals;
		}
		/**
		 * Keeps every offered option: the four Save As options plus RelateToLatest and
		 * ReviseAndRelateToLatest, six in all.
		 */
		public static List<DEEP_COPY_OPTION> getAllowedValuesForRevise() {
			List<DEEP_COPY_OPTION> allowedVals = new ArrayList<DEEP_COPY_OPTION>();
			for(DEEP_COPY_OPTION option : DEEP_COPY_OPTION.class.getEnumConstants()) {
				if(option.m_bDisplayed) {
					allowedVals.add(option);
				}
			}
			return allowedVals;
		}

		private void setInternalValue(String value) {
			m_InternalStrValue = value;
			m_DisplayValue = getDIsplayValueForKey(m_InternalStrValue);
		}

		/**
		 * Runs once per constant while the enum initializes, and again from getDisplayValue for
		 * keys the client does not know; if the lookup throws TCException, the key itself is shown
		 * and the error is logged at info level.
		 */
		private static String getDIsplayValueForKey(String key) {
			String displayString;
			TCTextService textSrv = OSGIUtil.getService(
					Activator.getDefault(), TCTextService.class);
			try {
				displayString = textSrv.getTextValue(key);
			} catch (TCException e) {
				displayString = key;
				Logger.getLogger(TCDeepCopyData.class).info(e.getLocalizedMessage(), e);
			}
			return displayString;
		}
	}


	/**
	 * Starts equal to m_DCODefault and changes only through setUserChoice when overriding is
	 * allowed.
	 */
	private DEEP_COPY_OPTION m_DCOUserChoice;
	
	private boolean m_canUserOverride = false;
	private DEEP_COPY_OPTION m_DCODefault;
	private String m_PropertyName;
	private String m_PropertyType;
	private boolean m_bCopyRelations;
	private boolean m_IsTargetPrimaryFlag;
	private boolean m_SecIsDuplicatedFlag;
	private String m_OpInTypeName;
	/**
	 * The copy action key exactly as received, kept so an unsupported action can still be sent
	 * back and shown under its own key.
	 */
	private String m_copyActionKey;

	public static final String DCO_COPY_ACTION = "copyAction";
	public static final String DCO_PROP_NAME = "propertyName";
	public static final String DCO_PROP_TYPE = "propertyType";
	public static final String DCO_TARGET_PRIMARY = "isTargetPrimary";
	public static final String DCO_REQUIRED_FLAG = "isRequired";
	public static final String DCO_COPY_RELATION_FLAG = "copy_relations";
	public static final String DCO_SEC_DUP_FLAG = "secondaryIsDuplicated";
	public static final String DCO_OPIN_TYPE_NAME = "operationInputTypeName";
	public static final String STR_TRUE = "1";
	public static final String SAVE_AS = "SaveAs";
	/**
	 * A null map throws IllegalArgumentException. The copy action, property name, property type
	 * and operation input type name keys must be present, since toString on a missing entry's null
	 * throws NullPointerException. Each flag is true only when its value equals "1".
	 */
	public TCDeepCopyData(Map<String, Object> ficPropertyIdMap) {
		super();
		if (ficPropertyIdMap == null) {
			throw new IllegalArgumentException(Messages
					.getString("deepCopyPropertyNull.MESSAGE"));
		}
		// Overriding is allowed unless isRequired is "1"; for example isRequired "1" makes
		// setUserChoice ignore every call.
		m_canUserOverride = !Utilities.equals(ficPropertyIdMap.get(DCO_REQUIRED_FLAG), STR_TRUE);
		m_IsTargetPrimaryFlag = 
			Utilities.equals(ficPropertyIdMap.get(DCO_TARGET_PRIMARY),STR_TRUE);
		
		m_bCopyRelations = Utilities.equals(ficPropertyIdMap.get(DCO_COPY_RELATION_FLAG),STR_TRUE);

		m_SecIsDuplicatedFlag = 
				Utilities.equals(ficPropertyIdMap.get(DCO_SEC_DUP_FLAG),STR_TRUE);
		// For example "copyasreference" gives DCO_COPY_AS_REF because case is ignored, while "Foo"
		// gives DCO_CLIENT_NOT_SUPPORTED and "Foo" is kept here.
		m_copyActionKey = ficPropertyIdMap.get(DCO_COPY_ACTION).toString();
		m_DCODefault = DEEP_COPY_OPTION.fromString(m_copyActionKey);
		
		m_PropertyName = ficPropertyIdMap.get(DCO_PROP_NAME).toString();
		m_PropertyType = ficPropertyIdMap.get(DCO_PROP_TYPE).toString();
		m_OpInTypeName = ficPropertyIdMap.get(DCO_OPIN_TYPE_NAME).toString();

		//initialised to default
		m_DCOUserChoice = m_DCODefault;
	}
	

	/**
	 * @param userChoice
	 * method to set the user choice
	 */
	public void setUserChoice(DEEP_COPY_OPTION userChoice) {
		// When the rule is required, the call is silently ignored and the default stays in place.
		if(canUserOverrideDeepCopyOption()) {
			m_DCOUserChoice = userChoice;
		}
	}


	public Object getCopyAction() {
		return m_DCOUserChoice;
	}

	/**
	 * The key sent to the server for the given action: for an action unknown to the client, the
	 * key this rule came with.
	 */
	public String getInternalValue(DEEP_COPY_OPTION option) {
		// For example, if the rule came with "Foo", DCO_CLIENT_NOT_SUPPORTED yields "Foo", while
		// DCO_NOCOPY yields "NoCopy".
		return option == DEEP_COPY_OPTION.DCO_CLIENT_NOT_SUPPORTED ? m_copyActionKey : option.getInternalValue();
	}

	/**
	 * The text shown for the given action: for an action unknown to the client, the text of the
	 * key this rule came with.
	 */
	public String getDisplayValue(DEEP_COPY_OPTION option) {
		// An unsupported action looks up the text service again with the stored key, so two
		// unknown actions with different keys still show different text.
		return option == DEEP_COPY_OPTION.DCO_CLIENT_NOT_SUPPORTED ? DEEP_COPY_OPTION.getDIsplayValueForKey(m_copyActionKey) : option.toString();
	}

	public boolean canUserOverrideDeepCopyOption() {
		return m_canUserOverride;
	}

	public String getRelationName() {
		return m_PropertyName;
	}


	DEEP_COPY_OPTION getDefaultDeepCopyOption() {
		return m_DCODefault;
	}

	public boolean getTargetPrimary() {
		return m_IsTargetPrimaryFlag;
	}

	public String getPropertyType() {
		return m_PropertyType;
	}

	String getOperationInputTypeName() {
		return m_OpInTypeName;
	}
	
	public boolean isCopyRelationsOn(){
		return m_bCopyRelations;
	}
	public boolean isSecondaryDuplicate(){
		return m_SecIsDuplicatedFlag;
	}
}
