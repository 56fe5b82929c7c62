/*
 * Holds a list of condition expressions and the current selection as bean properties and works as
 * a JFace IFilter on that selection. Selecting expressions recomputes the enablement flag: it is
 * on unless the selection is empty or contains an expression with no conditions. Turning the
 * filter off selects the first such empty expression. serialize and deserialize persist
 * expressions as strings, joining conditions with ";." and appending ";!!" for a negated
 * expression. Deserializing also adds an "all" entry with no conditions. select merges the
 * conditions of all selected expressions and checks them against the element, using a label
 * delegate or a TCComponent adapter.
 */
package com.teamcenter.rac.viewer.dialog;

import com.teamcenter.rac.aif.common.AIFDataBean;
import com.teamcenter.rac.aif.common.DetailsViewQueryCondition;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTextService;
import com.teamcenter.rac.kernel.TCTypeService;
import com.teamcenter.rac.providers.delegates.ITCLabelProviderDelegate;
import com.teamcenter.rac.providers.delegates.TCLabelProviderDelegateService;
import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.viewer.Activator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.IFilter;

public class FilterConditionModel extends AIFDataBean implements IFilter {
	public static final String PROPERTY_NAME_SELECTION = "expressionSelected";
	public static final String PROPERTY_FILTER_ENABLED = "filterEnablementState";
	public static final String PROPERTY_NAME_LABEL = "label";
	public static final String PROPERTY_NAME_CONDITIONS = "conditions";
	public static final String PROPERTY_NAME_AVAILABLE = "expressionsAvailable";

	/**
	 * Persisting joins conditions with ";." but retrieval splits on ";\\.", because String.split
	 * takes a regular expression where an unescaped dot matches any character.
	 */
	private static String CONDITION_SEPARATOR_DELIMITER_FOR_PERSISTING = ";.";
	private static String CONDITION_NEGATOR = ";!!";
	private static String CONDITION_SEPARATOR_DELIMITER_FOR_RETRIEVAL = ";\\.";

	/**
	 * The list is empty at this point, so disabling the filter here selects nothing.
	 */
	public FilterConditionModel() {
		// ArrayList of all Conditions.
		setExpressionsAvailable(new ArrayList<ConditionExpression>());
		// By default, filter is disabled.
		setFilterEnablementState(false);
	}

	/**
	 * 
	 * @return Collection of expressions
	 */
	public List<ConditionExpression> getExpressionsAvailable() {
		return (List<ConditionExpression>) getProperty(PROPERTY_NAME_AVAILABLE);
	}

	/**
	 * 
	 * @param collection
	 */
	public void setExpressionsAvailable(List<ConditionExpression> collection) {
		setProperty(PROPERTY_NAME_AVAILABLE, collection);
	}

	/**
	 * 
	 * @return ConditionExpression selected from the list of available
	 *         expressions.
	 */
	public ConditionExpression[] getExpressionSelected() {
		return (ConditionExpression[]) getProperty(PROPERTY_NAME_SELECTION);
	}

	/**
	 * 
	 * @param selected
	 *            - ConditionExpression that is selected from the available
	 *            expressions.
	 */
	public void setExpressionSelected(ConditionExpression[] selected) {
		setProperty(PROPERTY_NAME_SELECTION, selected);
		updateFilterAppliedState(selected);
	}

	/**
	 * 
	 * @return Whether the filter must be applied.
	 */
	public boolean getFilterEnablementState() {
		Object object = getProperty(PROPERTY_FILTER_ENABLED);
		if (object instanceof Boolean) {
			return ((Boolean) object).booleanValue();
		}
		return false;
	}

	/**
	 * 
	 * @param enabledFlag
	 *            - Whether filter must be applied
	 */
	public void setFilterEnablementState(boolean enabledFlag) {
		setProperty(PROPERTY_FILTER_ENABLED, enabledFlag);

		// Turning the filter off selects the first expression with no conditions.
		// setExpressionSelected then recomputes the flag, which stays false because that
		// expression is empty. If no such expression exists, the selection is left unchanged.
		if (enabledFlag == false) {
			for (ConditionExpression e : getExpressionsAvailable()) {
				if (e.getConditions().isEmpty()) {
					// Select the first ConditionExpression without conditions
					ConditionExpression newSelection[] = { e };
					setExpressionSelected(newSelection);
					break;
				}
			}
		}
	}

	/**
	 * The "all" entry is appended after any existing expressions, then each string becomes a new
	 * unselected expression. For example, "c1;.c2;!!" is marked negated, stripped to "c1;.c2" and
	 * split into two conditions. The negator is removed wherever it occurs in the string.
	 */
	void deserialize(String[] selectionString) {

		List<ConditionExpression> availableList = new ArrayList<ConditionExpression>(getExpressionsAvailable());

		// This anonymous subclass overrides the label and conditions, so whatever is stored in its
		// properties is ignored. Its conditions are always empty, so serialize skips it.
		ConditionExpression selectAll = new ConditionExpression() {
			@Override
			public String getLabel() {
				return Messages.getString("all");
			}

			@Override
			public List<DetailsViewQueryCondition> getConditions() {
				return Collections.emptyList();
			}
		};

		availableList.add(selectAll);
		setExpressionsAvailable(availableList);

		if (selectionString != null) {
			for (String temp : selectionString) {
				boolean negation = false;
				if (temp.contains(CONDITION_NEGATOR)) {
					negation = true;
					// Get condition without the negator string
					temp = temp.replace(CONDITION_NEGATOR, "");
				}
				add(parseConditions(temp.split(CONDITION_SEPARATOR_DELIMITER_FOR_RETRIEVAL)), false, negation);
			}
		}
	}

	/**
	 * 
	 * @return Array of ConditionExpression serialized into String
	 */
	String[] serialize() {
		// Expressions whose conditions join to an empty string, such as "all", are left out. A
		// negated expression gets ";!!" at its end, which deserialize strips again.
		List<String> expressionList = new ArrayList<String>(getExpressionsAvailable().size());
		for (ConditionExpression expression : getExpressionsAvailable()) {
			String expressionString = Utilities.getStringForList(expression.getConditions(),
					CONDITION_SEPARATOR_DELIMITER_FOR_PERSISTING);
			if (!expressionString.isEmpty()) {
				if (expression.checkNegation()) {
					// If the expression is negated, preserve that state
					expressionString += CONDITION_NEGATOR;
				}
				expressionList.add(expressionString);
			}
		}
		String[] conditions = expressionList.toArray(new String[expressionList.size()]);
		return conditions;
	}

	/**
	 * @param condition
	 *            List of DetailsViewQueryCondition that ought to be added to
	 *            availableList
	 * @param addImmediate
	 *            true if the condition must be selected immediately
	 * @param negator
	 *            true if the condition must be negated while adding it to
	 *            availableList
	 */
	void add(List<DetailsViewQueryCondition> condition, boolean addImmediate, boolean negator) {
		// m_bNegated is assigned directly, because setLabel would derive it from a label prefix
		// instead.
		ConditionExpression expression = new ConditionExpression();
		expression.setConditions(condition);
		expression.m_bNegated = negator;

		// A fresh list is built and set rather than the current one being mutated, so the property
		// always receives a new list object.
		List<ConditionExpression> availableList = new ArrayList<ConditionExpression>(getExpressionsAvailable());
		availableList.add(expression);
		setExpressionsAvailable(availableList);

		if (addImmediate) {
			ConditionExpression scr[] = { expression };
			setExpressionSelected(scr);
		}
	}

	/**
	 * A null or empty selection disables the filter. So does any empty member: for example,
	 * selecting an expression with two conditions together with "all" gives false.
	 */
	private void updateFilterAppliedState(ConditionExpression[] selection) {
		boolean enableOrDisable = true;
		if (selection != null && selection.length > 0) {
			for (ConditionExpression e : selection) {
				if (e.getConditions().isEmpty()) {
					// If any of the ConditionExpression in the selection array
					// is empty, then the filter is to be disabled.
					enableOrDisable = false;
					break;
				}
			}
		} else {
			enableOrDisable = false;
		}
		setProperty(PROPERTY_FILTER_ENABLED, enableOrDisable);
	}

	/**
	 * Empty fragments, such as the one left by a trailing delimiter, are skipped. A fragment whose
	 * parsing throws is logged and dropped while the others are kept. Date-typed properties (type
	 * 2) get the session's default date format.
	 */
	private List<DetailsViewQueryCondition> parseConditions(String[] conditionString) {

		List<DetailsViewQueryCondition> conditions = new ArrayList<DetailsViewQueryCondition>();

		if (conditionString != null && conditionString.length > 0) {
			for (String condition : conditionString) {
				try {
					if (!condition.isEmpty()) {
						DetailsViewQueryCondition expression = new DetailsViewQueryCondition(condition);
						int propertyType = extractPropertyType(expression);
						expression.setPropertyType(propertyType);

						/*
						 * If the property being filtered is date type (2), set
						 * the date format to the default Teamcenter date format
						 */
						if (propertyType == 2) {
							ISessionService sessionService = OSGIUtil.getService(Activator
									.getDefault(), ISessionService.class);
							TCSession session = (TCSession) sessionService.getSession(TCSession.class.getName());
							expression.setDateFormat(session.askDefaultDateFormat());
						}
						conditions.add(expression);
					}
				} catch (Exception e) {
					Logger.getLogger(FilterConditionModel.class).error(e.getLocalizedMessage(), e);
				}
			}
			return conditions;
		}
		return conditions;
	}

	/**
	 * Returns -1 when the condition has no object type, when the type is not found, or when the
	 * lookup throws TCException.
	 */
	private int extractPropertyType(DetailsViewQueryCondition expression) {
		int type = -1;
		String objectType = expression.getType();
		if (objectType != null) {
			TCTypeService typeService = OSGIUtil.getService(Activator.getDefault(),
					TCTypeService.class);
			TCComponentType tctype;
			try {
				tctype = typeService.getTypeComponent(objectType);
				if (tctype != null) {
					type = tctype.getPropertyDescriptor(expression.getPropertyName()).getType();
				}
			} catch (TCException e) {
				Logger.getLogger(FilterConditionModel.class).error(e.getLocalizedMessage(), e);
			}
		}
		return type;
	}

	/*
	 * Evaluates the selected expressions against the given element.
	 */
	@Override
	public boolean select(Object toTest) {
		// Delegates to evaluate with the current selection; an empty or null selection lets every
		// element pass.
		return ConditionExpression.evaluate(getExpressionSelected(), toTest);
	}

	public static class ConditionExpression extends AIFDataBean {

		/**
		 * Set by add, by setLabel and read through checkNegation during serialize, evaluate and
		 * label text.
		 */
		private boolean m_bNegated = false;

		public List<DetailsViewQueryCondition> getConditions() {
			return (List<DetailsViewQueryCondition>) getProperty(PROPERTY_NAME_CONDITIONS);
		}

		public void setConditions(List<DetailsViewQueryCondition> conditions) {
			setProperty(PROPERTY_NAME_CONDITIONS, conditions);
		}

		public String getLabel() {
			return getConditionText(getConditions());
		}

		/*
		 * Stores the label; a label starting with "!" marks the expression as
		 * negated.
		 */
		public void setLabel(String appendString) {
			setProperty(PROPERTY_NAME_LABEL, appendString);
			m_bNegated = appendString.startsWith("!");
		}

		/**
		 * Conditions of all selected expressions are concatenated in order. Each one calls
		 * checkQuery with the running result (starting at true) and either the delegate's text for
		 * the element or the element's TCComponent. When the element has neither, that condition
		 * is skipped and the result is unchanged. Only the first selected expression's negation
		 * flag inverts the combined result.
		 */
		private static boolean evaluate(ConditionExpression[] expressions, Object toTest) {
			boolean result = true;
			List<DetailsViewQueryCondition> filteredConditions = new ArrayList<DetailsViewQueryCondition>();

			/*
			 * Iterate through each ConditionExpression in the list of selected
			 * expressions. Collect non-empty conditions from each to build the
			 * final list.
			 */

			if (expressions != null) {
				for (ConditionExpression e : expressions) {
					List<DetailsViewQueryCondition> conditions = e.getConditions();
					if (!conditions.isEmpty()) {
						filteredConditions.addAll(conditions);
					}
				}
			}
			if (!filteredConditions.isEmpty()) {
				DetailsViewQueryCondition dvqc[] = filteredConditions
						.toArray(new DetailsViewQueryCondition[filteredConditions.size()]);

				// Work on a copy of the collected conditions array
				DetailsViewQueryCondition finalCondition[] = dvqc.clone();

				String temp = finalCondition[0].getLogicOperator();
				// The first condition is evaluated as AND against the starting true value. Only an
				// original "OR" is written back, so any other original operator is left as AND.
				finalCondition[0].setLogicOperator("AND");

				int len = finalCondition.length;
				TCLabelProviderDelegateService labelProviderDelegateService = OSGIUtil
						.getService(Activator.getDefault(), TCLabelProviderDelegateService.class);
				for (int itr = 0; itr < len; itr++) {
					@SuppressWarnings("deprecation")
					ITCLabelProviderDelegate delegate = labelProviderDelegateService.getLabelProviderDelegate(toTest,
							finalCondition[itr].getPropertyName());
					if (delegate != null) {
						// The delegate is repointed to this condition's property when its own
						// property differs, before its text is read.
						if (!finalCondition[itr].getPropertyName().equals(delegate.getProperty())) {
							delegate.setProperty(finalCondition[itr].getPropertyName());
						}
						result = finalCondition[itr].checkQuery(result, delegate.getText(toTest));
					} else {
						TCComponent tccomponent = AdapterUtil.getAdapter(toTest, TCComponent.class);
						if (tccomponent != null) {
							result = finalCondition[itr].checkQuery(result, tccomponent);
						}
					}
				}
				if (expressions[0].checkNegation()) {
					result = !result;
				}
				if (temp.equals("OR")) {
					finalCondition[0].setLogicOperator("OR");
				}
			}
			/*
			 * If all the individual ConditionExpression are empty, return true
			 * i.e., no filter
			 */
			return result;
		}

		private boolean checkNegation() {
			return m_bNegated;
		}

		/**
		 * The first condition uses toString2 and later ones use toString, separated by spaces. A
		 * negated expression is wrapped, giving "! {  <c1> <c2> }" for two conditions.
		 */
		private String getConditionText(List<DetailsViewQueryCondition> conditions) {
			StringBuilder condText = new StringBuilder();

			for (DetailsViewQueryCondition dvqc : conditions) {
				if (condText.length() == 0) {
					String temp = (checkNegation() ? "! {  " : "");
					condText.append(temp);
					condText.append(dvqc.toString2(getDisplayPropertyName(dvqc)));
				} else {
					condText.append(" ");
					condText.append(dvqc.toString(getDisplayPropertyName(dvqc)));
				}
			}
			if (checkNegation()) {
				condText.append(" }");
			}
			return condText.toString();
		}

		/**
		 * @param condition
		 * @return get the TCProperty display name
		 */
		static String getDisplayPropertyName(DetailsViewQueryCondition condition) {
			// "relation" is looked up through the text service. Other names come from the type's
			// property descriptor. The internal name is kept when there is no type, the type is
			// not found, or a TCException is logged.
			String name = condition.getPropertyName();
			String displayName = name;

			if (name.equals("relation")) {
				TCTextService textSrv = OSGIUtil.getService(Activator.getDefault(),
						TCTextService.class);
				try {
					displayName = textSrv.getTextValue("relation");
				} catch (TCException e) {
					Logger.getLogger(ConditionExpression.class).error(e.getLocalizedMessage(), e);
				}
			} else {
				TCComponentType tcType = null;
				String objectType = condition.getType();
				if (objectType != null) {
					TCTypeService typeService = OSGIUtil.getService(Activator.getDefault(),
							TCTypeService.class);
					try {
						tcType = typeService.getTypeComponent(objectType);
						if (tcType != null) {
							TCPropertyDescriptor propertyDesc = tcType.getPropertyDescriptor(name);
							displayName = propertyDesc.getDisplayName();
						}
					} catch (TCException e) {
						Logger.getLogger(ConditionExpression.class).error(e.getLocalizedMessage(), e);
					}
				}
			}
			return displayName;
		}

	}

}
