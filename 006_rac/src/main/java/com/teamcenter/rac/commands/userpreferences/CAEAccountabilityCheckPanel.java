/*
 * Shows a preferences panel with a single text field for the dataset name preference
 * "CAE_attribute_propagate_summary_dataset_name". The constructor builds the field and then reads
 * the stored value into it, recording the name–value pair in initialPreferences. savePreferences
 * rejects empty input and restores the stored value instead. It then passes the pair to
 * validateSavePreferences together with initialPreferences and adds it to vectorToSave only if
 * that call accepts it.
 */
package com.teamcenter.rac.commands.userpreferences;

import com.teamcenter.rac.common.TCConstants;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;

import java.util.List;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class CAEAccountabilityCheckPanel extends AbstractPreferencesPanel {

	private JPanel m_topPanel;

	private javax.swing.JLabel m_attrDsNameLabel;

	private javax.swing.JTextField m_attrDsNameField;

	private TCSession m_session;

	protected final Registry m_reg = Registry.getRegistry(this);

	public CAEAccountabilityCheckPanel(TCSession session) {
		super(session);
		m_session = session;
		initPanel();
		readPreferences();
	}

	private void initPanel() {
		m_topPanel = new JPanel();
		m_topPanel.setLayout(new PropertyLayout(5, 5, 3, 5, 5, 5));

		m_attrDsNameLabel = new javax.swing.JLabel(m_reg.getString("AttributePropagateSummaryDSNameField.LABEL"));
		// Input is capped at the session's default maximum name size and checked against the
		// server encoding.
		FilterDocument dsNameFilterDocument = new FilterDocument(TCConstants.getDefaultMaxNameSize(m_session),
				TCSession.getServerEncodingName(m_session));
		m_attrDsNameField = new javax.swing.JTextField(dsNameFilterDocument, "", 20);
		linkComponentToPref(m_attrDsNameLabel, "CAE_attribute_propagate_summary_dataset_name");
		linkComponentToPref(m_attrDsNameField, "CAE_attribute_propagate_summary_dataset_name");

		m_topPanel.add(m_attrDsNameLabel);
		m_topPanel.add(m_attrDsNameField);

		// The panel uses BorderLayout, so m_topPanel, added without a constraint, takes the
		// center.
		setLayout(new java.awt.BorderLayout());
		// PropertyLayout constraints place the label in row 1, column 1 and the field in row 1,
		// column 2.
		m_topPanel.add("1.1.LEFT.UNBOUND", m_attrDsNameLabel);
		m_topPanel.add("1.2.LEFT.CENTER", m_attrDsNameField);

		add(m_topPanel);
	}

	@Override
	public void readPreferences() {
		String dataset_name = getPreferenceService().getStringValue("CAE_attribute_propagate_summary_dataset_name");
		m_attrDsNameField.setText(dataset_name);
		// This pair is the initial state that savePreferences later hands to
		// validateSavePreferences.
		initialPreferences.add(new Object[] { "CAE_attribute_propagate_summary_dataset_name", dataset_name });
	}

	@Override
	public List savePreferences() {
		String oldName = getPreferenceService().getStringValue("CAE_attribute_propagate_summary_dataset_name");
		String newName = m_attrDsNameField.getText();
		// Only truly empty text counts as blank; spaces pass. When the text is blank, a message
		// box is shown, a warning is logged, and the stored name goes back into the field and is
		// used as the value to save.
		if (newName.equalsIgnoreCase("")) {
			MessageBox.post(m_reg.getString("caeAccCheckDatasetNameBlank.ERROR"),
					m_reg.getString("onePreProcessor.MESSAGETITLE"), 4);
			Logger logger = Logger.getLogger(CAEAccountabilityCheckPanel.class);
			logger.warn(m_reg.getString("caeAccCheckDatasetNameBlank.ERROR"));
			m_attrDsNameField.setText(oldName);
			newName = oldName;
		}
		Object[] anObject = new Object[] { "CAE_attribute_propagate_summary_dataset_name", newName };
		if (validateSavePreferences(initialPreferences, anObject)) {
			vectorToSave.add(anObject);
		}
		// Returns the inherited vectorToSave list, which holds the pair only when validation
		// accepted it.
		return vectorToSave;
	}

}
