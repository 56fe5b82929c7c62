/*
 * Builds right-aligned Swing captions for a fixed set of CAE revision properties, each taken from
 * the form component's display name for that property plus a colon. initializeUI needs a form
 * component to be set first, because getDisplayablePropertyName reads getFormComponent() and calls
 * it without a null check. loadForm and saveForm do nothing here. LOV and EditAnalysisType are
 * inner helpers: a combo model that starts with a blank entry, and a list editor for analysis-type
 * values.
 */
package com.teamcenter.rac.form;

import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.stylesheet.PropertyArray;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Dimension;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Abstract form panel for CAE item revision master forms.
 */
@Deprecated
public class AbstractCAERevMasterForm extends AbstractTCForm implements
		SwingConstants {

	/**
	 * Each label stays null until initializeUI runs, and each pairs with one PROP_ constant below.
	 */
	protected JLabel preProcessorLabel;
	protected JLabel analTypesLabel;
	protected JLabel solverLabel;
	protected JLabel analTypeLabel;
	protected JLabel solutionTypeLabel;
	protected JLabel solutionStepLabel;
	protected JLabel versionNameLabel;
	protected JLabel pIdLabel;
	protected JLabel pvIdLabel;
	protected JLabel sNoLabel;
	protected JLabel commLabel;
	protected JLabel ud1Label;
	protected JLabel ud2Label;
	protected JLabel ud3Label;
	protected JLabel domainLabel;

	private static final Logger logger = Logger
			.getLogger(AbstractCAERevMasterForm.class);

	static {
		// Runs once at class load and only raises the level to DEBUG when the "NewItem" debug flag
		// is on and debug is not already enabled.
		if (!logger.isDebugEnabled() && Debug.isOn("NewItem"))
			logger.setLevel(Level.DEBUG);
	}

	/**
	 * Internal property names passed to getFormTCProperty, not user-visible text.
	 */
	protected static final String PROP_PREPROCESSOR_TYPE = "pre_processor_type";
	protected static final String PROP_ANALYSIS_TYPES = "analysis_types";
	protected static final String PROP_SOLVER_NAME = "solver_name";
	protected static final String PROP_ANALYSIS_TYPE = "analysis_type";
	protected static final String PROP_SOLUTION_TYPE = "solution_type";
	protected static final String PROP_SOLUTION_STEP = "solution_step";
	protected static final String PROP_ITEM_COMMENT = "item_comment";
	protected static final String PROP_VERSION_NAME = "version_name";
	protected static final String PROP_PREVIOUS_VERSION_ID = "previous_version_id";
	protected static final String PROP_SERIAL_NUMBER = "serial_number";
	protected static final String PROP_PROJECT_ID = "project_id";
	protected static final String PROP_USER_DATA_1 = "user_data_1";
	protected static final String PROP_USER_DATA_2 = "user_data_2";
	protected static final String PROP_USER_DATA_3 = "user_data_3";
	protected static final String PROP_DOMAIN = "domain";

	/**
	 * 
	 * Constructs AbstractCAERevMasterForm.
	 * 
	 * @throws Exception
	 */
	public AbstractCAERevMasterForm() throws Exception {
		// The superclass leaves the form component null, so setFormComponent must be called before
		// initializeUI.
		super();
	}

	/**
	 * 
	 * Constructs a AbstractCAERevMasterForm with the form component.
	 * @param form
	 * 			form component to display
	 * 	        	
	 * @throws Exception
	 */	
	public AbstractCAERevMasterForm(TCComponentForm form) throws Exception {
		// The superclass stores the form, derives modifiability from okToModify() and then calls
		// the checkForm hook.
		super(form);
	}

	/**
	 * Loads the form component for the form. Does nothing by default.
	 * 
	 * @see com.teamcenter.rac.form.AbstractTCForm#postLoadForm(java.lang.Object)
	 */
	@Override
	public void loadForm() throws TCException {
	}

	/**
	 * 
	 * Save method to update the form component;
	 */
	@Override
	public void saveForm() {

	}

	/**
	 * Initializes the property labels.
	 * 
	 */
	public void initializeUI() {
		// Caption is the display name plus ":", e.g. display name "Solver Name" gives "Solver
		// Name:"; a null name from a missing property yields "null:" through string concatenation.
		String tempName = "";
		tempName = this.getDisplayablePropertyName(PROP_PREPROCESSOR_TYPE);
		this.preProcessorLabel = new JLabel(tempName + ":", RIGHT);

		tempName = this.getDisplayablePropertyName(PROP_ANALYSIS_TYPES);
		this.analTypesLabel = new JLabel(tempName + ":", RIGHT);

		tempName = this.getDisplayablePropertyName(PROP_SOLVER_NAME);
		this.solverLabel = new JLabel(tempName + ":", RIGHT);

		tempName = this.getDisplayablePropertyName(PROP_ANALYSIS_TYPE);
		this.analTypeLabel = new JLabel(tempName + ":", RIGHT);

		tempName = this.getDisplayablePropertyName(PROP_SOLUTION_TYPE);
		this.solutionTypeLabel = new JLabel(tempName + ":", RIGHT);

		tempName = this.getDisplayablePropertyName(PROP_SOLUTION_STEP);
		this.solutionStepLabel = new JLabel(tempName + ":", RIGHT);

		tempName = this.getDisplayablePropertyName(PROP_VERSION_NAME);
		this.versionNameLabel = new JLabel(tempName + ":", RIGHT);

		tempName = this.getDisplayablePropertyName(PROP_PROJECT_ID);
		this.pIdLabel = new JLabel(tempName + ":", RIGHT);

		tempName = this.getDisplayablePropertyName(PROP_PREVIOUS_VERSION_ID);
		this.pvIdLabel = new JLabel(tempName + ":", RIGHT);

		tempName = this.getDisplayablePropertyName(PROP_SERIAL_NUMBER);
		this.sNoLabel = new JLabel(tempName + ":", RIGHT);

		tempName = this.getDisplayablePropertyName(PROP_ITEM_COMMENT);
		this.commLabel = new JLabel(tempName + ":", RIGHT);

		tempName = this.getDisplayablePropertyName(PROP_USER_DATA_1);
		this.ud1Label = new JLabel(tempName + ":", RIGHT);

		tempName = this.getDisplayablePropertyName(PROP_USER_DATA_2);
		this.ud2Label = new JLabel(tempName + ":", RIGHT);

		tempName = this.getDisplayablePropertyName(PROP_USER_DATA_3);
		this.ud3Label = new JLabel(tempName + ":", RIGHT);

		tempName = this.getDisplayablePropertyName(PROP_DOMAIN);
		this.domainLabel = new JLabel(tempName + ":", RIGHT);
	}

	/**
	 * 
	 * @param internalName
	 * @return display name of the given property, or its internal name if it
	 *         has no display name
	 */
	protected String getDisplayablePropertyName(String internalName) {
		// A TCException is logged and the internal name is returned, so the caller gets a
		// usable name instead of an exception.
		TCComponentForm form = getFormComponent();
		TCProperty prop = null;
		try {
			prop = form.getFormTCProperty(internalName);
		} catch (TCException e) {
			logger.error(e.getLocalizedMessage(), e);
			return internalName;
		}
		// A missing property returns null, unlike the exception path, which falls back to the
		// internal name.
		if (prop == null)
			return null;
		String displayName = prop.getPropertyDisplayName();
		if (displayName != null)
			return displayName;
		// Used only when the property has no display name.
		return prop.getPropertyName();
	}

	/**
	 * 
	 * Combo box model with an empty first entry followed by the given values.
	 * 
	 */
	class LOV extends DefaultComboBoxModel {
		/**
		 * Index 0 is always "" so a combo can show no choice; values follow in array order, and an
		 * empty array leaves just the blank entry.
		 */
		public LOV(String[] lov) {
			addElement("");
			for (int i = 0; i < lov.length; i++)
				addElement(lov[i]);

		}
	}

	/**
	 * 
	 * A custom property editor for handling <code>Analysis Types</code>
	 * property
	 * 
	 */
	class EditAnalysisType extends PropertyArray {
		public EditAnalysisType() {
			// Preferred size is 160 by 110 pixels; setUnique(true) is handed to the PropertyArray
			// base.
			setPreferredSize(new Dimension(160, 110));
			setUnique(true);
		}

		public void remove() {
			// Clears every entry from the inherited list model.
			listModel.removeAllElements();
		}

		/**
		 * 
		 * @param enabled
		 *            boolean paramater to enable/disable the property UI
		 */
		public void enableUI(boolean enabled) {
			// Disabling hides the button and add-value panels and disables expand; enabling
			// selects the expand button and clicks it programmatically, which fires its listeners,
			// rather than showing the panels directly.
			if (!enabled) {
				listButtonPanel.setVisible(enabled);
				addValuePanel.setVisible(enabled);
				expandButton.setEnabled(enabled);
			} else {
				expandButton.setEnabled(enabled);
				expandButton.setSelected(enabled);
				expandButton.doClick();
			}
		}

		@Override
		public String[] getValues() {
			// Copies the list model in display order; the cast requires every entry to be a
			// String.
			int size = listModel.size();
			String[] values = new String[size];
			for (int i = 0; i < size; i++) {
				values[i] = (String) listModel.getElementAt(i);
			}
			return values;
		}

		public void setValues(String values[]) {
			// Appends without clearing first, so call remove() beforehand to replace the contents.
			int size = values.length;
			for (int i = 0; i < size; i++) {
				listModel.addElement(values[i]);
			}
		}

		@Override
		protected void modifyValue() {
			int index = list.getSelectedIndex();
			// With no selection getSelectedIndex is -1 and the list is left untouched.
			if (index < 0) {
				return;
			}
			Object value = null;
			Object origVal = null;
			// The replacement comes from the LOV displayer's current selection.
			origVal = m_lovDisplayer.getSelectedValue();
			if (origVal != null) {
				value = origVal.toString();
				// replace the selected entry unless the value is empty or already listed
				if (!value.toString().equalsIgnoreCase("")
						&& !listModel.contains(origVal)) {
					// Removing then inserting at the same index keeps the position: with [A, B,
					// C], B selected and D chosen, the list becomes [A, D, C] with D reselected;
					// choosing C instead changes nothing.
					listModel.remove(index);
					listModel.insertElementAt(value, index);
					list.setSelectedIndex(index);
				}
			}
			// Runs even when no entry was replaced.
			setAscSortButton();
		}

	}

}
