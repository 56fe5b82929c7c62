/*
 * Collects form attribute criteria and renders them as display text, with "AND" between criteria.
 * A static initializer runs once at class load and asks the session for the display names of the
 * Item and ItemRevision types. It stores them in a shared map from display name to internal name.
 * toString searches that map in reverse to label each criterion's parent type. Any failed lookup
 * is logged and the text falls back to the internal name or an empty string.
 */
package com.teamcenter.rac.designcontext.util;

import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.search.PSEFormAttributeSearchCriteria;
import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.rac.tcapps.TcappsPlugin;
import com.teamcenter.rac.util.OSGIUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class FormAttributeSearchParameter implements ISearchParameter {
	public static String ID = "FormAttributes";
	private ArrayList<PSEFormAttributeSearchCriteria> pseFormAttributeSearchCriteria;
	/**
	 * This shared map is filled once when the class loads. If a type's display-name lookup failed,
	 * that type has no entry and its internal name is shown instead.
	 */
	public static Map<String, String> parentTypesDisplayNamesMap;

	public FormAttributeSearchParameter() {
		this.pseFormAttributeSearchCriteria = new ArrayList();
	}

	public String getId() {
		return ID;
	}

	public void setPSEFormAttributeSearchCriteria(PSEFormAttributeSearchCriteria[] pseFormAttributeSearchCriterias) {
		// The given criteria are appended, not swapped in, so repeated calls accumulate entries
		// and duplicates are kept.
		Collections.addAll(this.pseFormAttributeSearchCriteria, pseFormAttributeSearchCriterias);
	}

	public PSEFormAttributeSearchCriteria[] getPSEFormAttributeSearchCriteria() {
		// A fresh array is built on every call, so changing the returned array does not alter the
		// stored list.
		return this.pseFormAttributeSearchCriteria
				.toArray(new PSEFormAttributeSearchCriteria[this.pseFormAttributeSearchCriteria.size()]);
	}

	public void addPSEFormAttributeSearchCriteria(PSEFormAttributeSearchCriteria pseFormAttributeSearchCriteria) {
		this.pseFormAttributeSearchCriteria.add(pseFormAttributeSearchCriteria);
	}

	/**
	 * Each type is looked up inside its own try, so a failure for Item still lets ItemRevision be
	 * mapped. If no session is available, each lookup fails, is logged, and the map stays empty.
	 */
	private static void populateParentTypesMap() {
		String[] parentTypes = { "Item", "ItemRevision" };
		String[] parentTypesUINames = new String[parentTypes.length];

		TCSession session = getSession();
		for (int i = 0; i < parentTypes.length; i++) {
			try {
				parentTypesUINames[i] = session.getTypeService().getTypeComponent(parentTypes[i]).getDisplayTypeName();
				parentTypesDisplayNamesMap.put(parentTypesUINames[i], parentTypes[i]);
			} catch (Exception e) {
				Logger.getLogger(e.getClass()).error(e.getLocalizedMessage(), e);
			}
		}
	}

	public boolean isEmpty() {
		// The getter never returns null, so this is empty only when no criterion has been added.
		PSEFormAttributeSearchCriteria[] oommAttributeSearchCriteria = getPSEFormAttributeSearchCriteria();
		if ((oommAttributeSearchCriteria != null) && (oommAttributeSearchCriteria.length != 0)) {
			return false;
		}
		return true;
	}
	
	public String toString() {
		StringBuffer uiRepresentation = new StringBuffer();
		if (isEmpty()) {
			Logger.getLogger(getClass()).error(MessageFormat.format(Messages.ISearchParameter_One_or_more_values, getClass()));
			return "";
		}
		PSEFormAttributeSearchCriteria[] oommAttributeSearchCriteria = getPSEFormAttributeSearchCriteria();
		if (oommAttributeSearchCriteria != null) {
			for (int i = 0; i < oommAttributeSearchCriteria.length; i++) {
				PSEFormAttributeSearchCriteria psePSEdefaultSearchCriteria = oommAttributeSearchCriteria[i];
				// Criteria that are not item forms are shown under the ItemRevision parent.
				String parentTypeString = psePSEdefaultSearchCriteria.isItemForm() ? "Item" : "ItemRevision";
				
				String parentFormDisplayNmae = getDisplayTypeNameForParentType(parentTypeString);
				String childFormTypeDisplayName = psePSEdefaultSearchCriteria.getFormType().getDisplayTypeName();
				String relationTypeDisplayName = psePSEdefaultSearchCriteria.getRelationType().getDisplayTypeName();
				String formAttributeDisplayName = "";
				// If the attribute's descriptor cannot be read, the name stays an empty string and
				// the criterion is still rendered.
				try {
					formAttributeDisplayName = psePSEdefaultSearchCriteria.getFormType()
							.getPropertyDescriptor(psePSEdefaultSearchCriteria.getAttributeName()).getDisplayName();
				} catch (TCException e) {
					Logger.getLogger(getClass()).error(e.getLocalizedMessage(), e);
				}
				// Shape: "( Rel : FormType [Parent] : Attr= value ) ". The operator follows the
				// attribute name with no space, and only the first attribute value is shown.
				uiRepresentation.append("( ").append(relationTypeDisplayName).append(" : ").append(childFormTypeDisplayName)
						.append(" [").append(parentFormDisplayNmae).append("] : ").append(formAttributeDisplayName).append(psePSEdefaultSearchCriteria.getQueryOperator()).append(" ").append(psePSEdefaultSearchCriteria.getAttributeValues()[0]).append(" ) ");
				// The separator goes between criteria only. Two criteria give "( ... ) ", a line
				// break, then "AND ( ... ) ".
				if (i != oommAttributeSearchCriteria.length - 1) {
					uiRepresentation.append(FormattingCharacters.NEW_LINE).append("AND ");
				}
			}
		}
		return uiRepresentation.toString();
	}

	private static TCSession getSession() {
		TCSession tcSession = null;
		ISessionService iSessionService = (ISessionService) OSGIUtil.getService(TcappsPlugin.getDefault(),
				ISessionService.class
						.getName());
		if (iSessionService != null) {
			try {
				tcSession = (TCSession) iSessionService.getSession(TCSession.class.getName());
			} catch (Exception e) {
				Logger.getLogger(e.getClass()).error(e.getLocalizedMessage(), e);
			}
		}
		return tcSession;
	}

	/**
	 * Reverse lookup: the map is scanned for the entry whose value equals the internal name. When
	 * nothing matches, or the scan throws, the internal name itself is returned.
	 */
	private static String getDisplayTypeNameForParentType(String parentType) {
		String displayTypeNameForParentType = parentType;
		try {
			Set<String> keySet = parentTypesDisplayNamesMap.keySet();
			for (String key : keySet) {
				if (parentTypesDisplayNamesMap.get(key).equals(parentType)) {
					return key;
				}
			}
			return displayTypeNameForParentType;
		} catch (Exception e) {
			Logger.getLogger(FormAttributeSearchParameter.class).error(e.getClass().getName(), e);
		}
		return displayTypeNameForParentType;
	}
	
	public boolean isSaveSupported() {
		return true;
	}
	
	public String getToolTipText() {
		StringBuffer toolTipText = new StringBuffer();
		toolTipText.append(Messages.FORM_ATTRIBUTES);
		toolTipText.append(toString());
		toolTipText.append(FormattingCharacters.NEW_LINE);
		return toolTipText.toString();
	}

	static {
		// The map must exist before it is populated. Otherwise every put would fail inside
		// populateParentTypesMap's catch and leave the map unset.
		parentTypesDisplayNamesMap = new HashMap();
		populateParentTypesMap();
	}
	
	private static class FormattingCharacters {
		public static final String OPENPARENTHESIS_SPACE = "( ";
		public static final String SPACE_COLON_SPACE = " : ";
		public static final String SPACE_OBENBRACKET = " [";
		public static final String SPACE = " ";
		public static final String CLOSEBRACKET_SPACE_COLON_SPACE = "] : ";
		public static final String SPACE_CLOSEPARENTHESIS_SPACE = " ) ";
		public static final String LITERAL_AND_AND_SPACE = "AND ";
		/**
		 * The platform line separator is read once, when this nested class is first used.
		 */
		public static final String NEW_LINE = System.getProperty("line.separator");
	}
}
