/*
 * An immutable classification search parameter: a class plus parallel arrays of attribute ids
 * ("uncts") and their values. The display text is fixed in the constructor. It is either taken
 * from the caller or built by getFormattedSearchParameter. That method loads each attribute's name
 * through the session's classification service and lists the attributes in reverse order. toString
 * and getToolTipText return this stored text rather than rebuilding it.
 */
package com.teamcenter.rac.designcontext.util;

import com.teamcenter.rac.kernel.TCClass;
import com.teamcenter.rac.kernel.TCClassificationService;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCICSClass;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.ics.ICSAdminAttribute;
import com.teamcenter.rac.kernel.ics.ICSProperty;
import com.teamcenter.rac.pse.search.PSESearchInClassElement;
import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.rac.tcapps.TcappsPlugin;
import com.teamcenter.rac.util.OSGIUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class InClassSearchParameter implements ISearchParameter {
	private final TCClass icsClass;
	private final int[] uncts;
	private final String[] unctValues;
	public static String ID = "InClass";
	private final String uiRepresentation;

	/**
	 * The arrays are stored by reference. The fields are assigned before
	 * getFormattedSearchParameter runs because that method reads them. A null or empty caller text
	 * triggers building the text.
	 */
	public InClassSearchParameter(TCICSClass icsClass, int[] uncts, String[] unctValues, String uiRepresentation) {
		this.icsClass = icsClass;
		this.uncts = uncts;
		this.unctValues = unctValues;
		if ((uiRepresentation == null) || (uiRepresentation.length() == 0)) {
			this.uiRepresentation = getFormattedSearchParameter();
		} else {
			this.uiRepresentation = uiRepresentation;
		}
	}

	public String getId() {
		return ID;
	}

	public TCClass getIcsClass() {
		return this.icsClass;
	}

	public int getNoOfUncts() {
		return this.uncts.length;
	}

	public int[] getUncts() {
		return this.uncts;
	}

	public String[] getUnctValues() {
		return this.unctValues;
	}
	
	public String getFormattedSearchParameter() {
		if (isEmpty()) {
			Logger.getLogger(getClass()).error(MessageFormat.format(Messages.ISearchParameter_One_or_more_values, getClass()));
			return "";
		}
		// The two arrays are parallel: uncts[i] is paired with unctValues[i]. A length mismatch
		// yields an empty string.
		if (this.uncts.length != this.unctValues.length) {
			Logger.getLogger(getClass()).error(MessageFormat.format(Messages.InClassSearchParameter_UnctsSize_should_match_ValuesSize, getClass()));
			return "";
		}
		
		// Only one class element is built, and its class name becomes the "<...>" prefix.
		int indexNumber = 1;
		TCClass icsClass = getIcsClass();
		PSESearchInClassElement[] inClassSearchCriteria = new PSESearchInClassElement[indexNumber];
		List<String> data = new ArrayList(getNoOfUncts());
		try {
			for (int i = 0; i < indexNumber; i++) {
				inClassSearchCriteria[i] = new PSESearchInClassElement(icsClass.toString(), icsClass.getClassName());
			}
			ICSProperty[] properties = new ICSProperty[getNoOfUncts()];
			TCClassificationService classificationService = getSession().getClassificationService();
			ICSAdminAttribute attribute = classificationService.newICSAdminAttribute();
			// The inner finally frees the admin attribute even when a load throws. The outer catch
			// then logs the error and returns an empty string.
			try {
				for (int i = 0; i < getNoOfUncts(); i++) {
					properties[i] = new ICSProperty(this.uncts[i], this.unctValues[i]);
					// One admin attribute object is reused, and each load replaces its content
					// with the attribute for the next id.
					attribute.load(this.uncts[i]);
					data.add(attribute.getName());
				}
			} finally {
				classificationService.freeICSAdminAttribute(attribute);
			}
		} catch (TCException e) {
			Logger.getLogger(getClass()).error(e.getLocalizedMessage(), e);
			return "";
		}
		StringBuffer uiRepresentation = new StringBuffer();
		uiRepresentation.append("<").append(inClassSearchCriteria[0].getClassName()).append(">").append(".");
		if (getNoOfUncts() > 0) {
			int dataSize = data.size();
			// Attributes are printed from last to first. Example: ids [a, b] named A and B, with
			// values [v1, v2], give "<Cls>.B v2; AND A v1; ".
			for (int i = dataSize - 1; i >= 0; i--) {
				if (i < dataSize - 1) {
					uiRepresentation.append("AND ");
				}
				// The unit suffix is removed from the value, so "10.METRIC" prints as "10".
				uiRepresentation.append(data.get(i)).append(" ").append(getUnctValues()[i].replace(".METRIC", "").replace(".NONMETRIC", "")).append("; ");
			}
		}
		return uiRepresentation.toString();
	}

	public String toString() {
		return this.uiRepresentation;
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
	 * The parameter is empty if either array is null or has zero length. The class itself is not
	 * checked.
	 */
	public boolean isEmpty() {
		if ((this.unctValues == null) || (this.unctValues.length == 0) || (this.uncts == null)
				|| (this.uncts.length == 0)) {
			return true;
		}
		return false;
	}
	
	public boolean isSaveSupported() {
		return true;
	}
	
	public String getToolTipText() {
		StringBuffer toolTipText = new StringBuffer();
		toolTipText.append(Messages.CLASSIFICATION);
		toolTipText.append(toString());
		toolTipText.append(FormattingCharacters.NEW_LINE);
		return toolTipText.toString();
	}

	private static class FormattingCharacters {
		public static final String OPEN_ANGULAR_BRACKET = "<";
		public static final String CLOSE_ANGULAR_BRACKET = ">";
		public static final String PERIOD = ".";
		public static final String AND_SPACE = "AND ";
		public static final String SEMICOLON_SPACE = "; ";
		public static final String SPACE = " ";
		public static final String NEW_LINE = System.getProperty("line.separator");
	}
}
