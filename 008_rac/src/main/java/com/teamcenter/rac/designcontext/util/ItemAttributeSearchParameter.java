/*
 * Pairs a saved query with parallel arrays of user-entry display names and values, and renders
 * them as "name operator value;" segments. toString asks the query to describe its clauses and
 * matches each entry name to a clause to get its operator. Unequal array lengths, a failed
 * describe, or any unmatched name yields an empty string. The tooltip reuses that text with "="
 * replaced by ":".
 */
package com.teamcenter.rac.designcontext.util;

import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCQueryClause;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

public class ItemAttributeSearchParameter implements ISearchParameter {
	public static String ID = "ItemAttributes";
	TCComponentQuery savedQuery;
	String entries[];
	String values[];

	public String getId() {
		return ID;
	}

	public TCComponentQuery getSavedQuery() {
		return this.savedQuery;
	}

	public void setSavedQuery(TCComponentQuery savedQuery) {
		this.savedQuery = savedQuery;
	}

	public String[] getEntries() {
		return this.entries;
	}

	public String[] getValues() {
		return this.values;
	}


	public void setEntries(String[] entries) {
		this.entries = entries;
	}

	public void setValues(String[] values) {
		this.values = values;
	}

	public String toString() {
		if (isEmpty()) {
			Logger.getLogger(getClass()).error(MessageFormat.format(Messages.ISearchParameter_One_or_more_values, getClass()));
			return "";
		}
		// entries[i] and values[i] belong together, so the arrays must be the same length.
		if (this.entries.length != this.values.length) {
			Logger.getLogger(getClass()).error(
					MessageFormat.format(Messages.ItemAttributeSearchParameter_NumberofNames_should_match_values, getClass()));
			return "";
		}
		
		String uiRepresentation = "";
		TCQueryClause[] queryClause = null;
		try {
			// The clauses are fetched on every toString call, and a failure makes the whole text
			// empty.
			queryClause = this.savedQuery.describe();
		} catch (TCException e) {
			Logger.getLogger(getClass()).error(e.getLocalizedMessage(), e);
			return "";
		}
		List<String> queryNameList = Arrays.asList(this.entries);
		List<String> queryValuesList = Arrays.asList(this.values);
		for (int i = 0; i < queryNameList.size(); i++) {
			TCQueryClause tempQueryClause = null;
			TCQueryClause[] clauses;
			int clauseCount = (clauses = queryClause).length;
			for (int i1 = 0; i1 < clauseCount; i1++) {
				TCQueryClause qclause = clauses[i1];
				// The first clause whose display name exactly equals the entry name is used.
				if (qclause.getUserEntryNameDisplay().equals(queryNameList.get(i))) {
					tempQueryClause = qclause;
					break;
				}
			}
			if (tempQueryClause == null) {
				Logger.getLogger(getClass()).error(
						MessageFormat.format(Messages.ItemAttributeSearchParameter_Resultsname_not_found, getClass()));
				return "";
			}
			// For operator "=", entries Name and Type with values X and Y give "Name = X; Type =
			// Y;", with a space only between segments.
			uiRepresentation = (uiRepresentation + queryNameList.get(i)) + " " + tempQueryClause.getMathOperator() + " " + queryValuesList.get(i) + ";";
			if (i < queryNameList.size() - 1) {
				uiRepresentation = uiRepresentation + " ";
			}
		}
		return uiRepresentation;
	}
	
	public boolean isSaveSupported() {
		return true;
	}

	/**
	 * Array lengths are not checked here. Zero-length arrays count as non-empty and render as an
	 * empty string.
	 */
	public boolean isEmpty() {
		if ((this.savedQuery != null) 
				&& (this.entries != null) 
				&& (this.values != null)) {
			return false;
		}
		return true;
	}
	
	public String getToolTipText() {
		StringBuffer toolTipText = new StringBuffer();
		// This regex replaces every "=" in the text, including any that appear inside values.
		toolTipText.append(toString().replaceAll("=", ":"));
		toolTipText.append(System.getProperty("line.separator"));
		return toolTipText.toString();
	}
}
