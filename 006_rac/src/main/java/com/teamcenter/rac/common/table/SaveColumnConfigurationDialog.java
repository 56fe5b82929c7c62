/*
 * Modal dialog that collects a name and description for a table's current column layout and saves
 * them through ColumnConfiguration at user, group or site scope, along with the column names and
 * widths given by the caller. Every constructor runs initializePanel, which builds the form, uses
 * the session's group memberships to decide which scope choices are shown or enabled, and wires
 * the buttons. The Save button stays disabled until the name field holds text. Pressing it maps
 * the chosen radio button to a scope code, calls saveConfig and closes the dialog. A successful
 * save fires a property change that carries the configuration name.
 */
package com.teamcenter.rac.common.table;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentGroupMember;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.iTextArea;
import com.teamcenter.rac.util.iTextField;
import com.teamcenter.services.rac.core.SessionService;
import com.teamcenter.services.rac.core._2006_03.Session;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;

public class SaveColumnConfigurationDialog extends AbstractAIFDialog {

	protected Frame parentFrame;
	protected String[] columnNames;
	/**
	 * Widths as strings, parallel to columnNames; null when the int constructor received a null or
	 * empty array.
	 */
	protected String[] columnWidths;
	protected JLabel nameLabel;
	protected iTextField nameTextField;
	protected JLabel descLabel;
	protected iTextArea descTextArea;
	protected JButton saveButton;
	protected JButton cancelButton;
	/**
	 * typeName and showOthers are set only by the six-argument constructors, after initializePanel
	 * has already run; they are read only later in saveConfig, so the late assignment is still
	 * seen. With the four-argument constructors they stay null and false.
	 */
	protected String typeName;
	protected boolean showOthers;
	protected JRadioButton m_userScopeRadioButton;
	protected JRadioButton m_groupScopeRadioButton;
	protected JRadioButton m_siteScopeRadioButton;
	private JLabel m_scope;

	public SaveColumnConfigurationDialog(Frame parent, TCSession session, String[] colNames, int[] widths) {
		super(parent, true);
		parentFrame = parent;
		columnNames = colNames;
		// Each int width becomes its decimal string, e.g. {120, 80} becomes {"120", "80"}; a null
		// or empty array leaves columnWidths null rather than empty.
		if (widths != null && widths.length > 0) {
			columnWidths = new String[widths.length];
			for (int i = 0; i < widths.length; i++)
				columnWidths[i] = Integer.toString(widths[i]);
		} else
			columnWidths = null;
		initializePanel();
	}

	public SaveColumnConfigurationDialog(Frame parent, TCSession session, String[] colNames, String[] colWidths) {
		super(parent, true);
		parentFrame = parent;
		columnNames = colNames;
		columnWidths = colWidths;
		initializePanel();
	}

	public SaveColumnConfigurationDialog(Frame parent, TCSession session, String[] colNames, int[] widths, String type,
			Boolean showOthers) {
		this(parent, session, colNames, widths);
		typeName = type;
		// A null flag counts as true here, unlike the four-argument constructors, which leave the
		// field false.
		this.showOthers = showOthers == null ? true : showOthers.booleanValue();
	}

	public SaveColumnConfigurationDialog(Frame parent, TCSession session, String[] colNames, String[] colWidths,
			String type, Boolean showOthers) {
		this(parent, session, colNames, colWidths);
		typeName = type;
		this.showOthers = showOthers == null ? true : showOthers.booleanValue();
	}

	public void initializePanel() {
		Registry reg = Registry.getRegistry(this);
		Registry preferenceReg = Registry.getRegistry(com.teamcenter.rac.kernel.TCPreferenceService.class);
		setTitle(reg.getString("saveColumnConfigurationDialog.TITLE"));
		getContentPane().setLayout(new VerticalLayout(0, 0, 0, 0, 0));
		getContentPane().setBackground(Color.WHITE);

		JPanel centerPanel = new JPanel(new PropertyLayout(5, 5, 5, 5, 5, 5));
		centerPanel.setOpaque(false);
		nameLabel = new JLabel(reg.getString("columnConfigurationName"));
		nameTextField = new iTextField(30, true);
		descLabel = new JLabel(reg.getString("columnConfigurationDesc"));
		descTextArea = new iTextArea(3, 35);
		descTextArea.setLineWrap(true);
		descTextArea.setWrapStyleWord(true);
		JScrollPane descPane = new JScrollPane();
		descPane.getViewport().setOpaque(false);
		descPane.setOpaque(false);
		descPane.getViewport().add(descTextArea);

		centerPanel.add("1.1.left.center.preferred.preferred", nameLabel);
		centerPanel.add("1.2.left.center.preferred.preferred", nameTextField);
		centerPanel.add("2.1.left.center.preferred.preferred", descLabel);
		centerPanel.add("2.2.left.center.preferred.preferred", descPane);

		JPanel buttonPanel = new JPanel(new HorizontalLayout(5, 2, 2, 2, 2));
		saveButton = new JButton(reg.getString("save"));
		// Starts disabled because the name field is empty; validateEntries enables it once text is
		// typed.
		saveButton.setEnabled(false);
		saveButton.setOpaque(false);
		cancelButton = new JButton(reg.getString("cancel"));
		cancelButton.setOpaque(false);
		buttonPanel.add("right.nobind.center.center", cancelButton);
		buttonPanel.add("right.nobind.center.center", saveButton);

		m_scope = new JLabel(reg.getString("ScopeLabel"));
		// User scope is preselected, so one button in the group is selected from the start.
		m_userScopeRadioButton = new JRadioButton(preferenceReg.getString("USER_LOCATION"), true);
		m_groupScopeRadioButton = new JRadioButton(preferenceReg.getString("GROUP_LOCATION"));
		m_siteScopeRadioButton = new JRadioButton(preferenceReg.getString("SITE_LOCATION"));

		centerPanel.add("3.1.left.center.preferred.preferred", m_scope);
		centerPanel.add("3.2.left.center.preferred.preferred", m_userScopeRadioButton);
		centerPanel.add("3.3.left.center.preferred.preferred", m_groupScopeRadioButton);
		centerPanel.add("3.4.left.center.preferred.preferred", m_siteScopeRadioButton);

		ButtonGroup prefScopeGroup = new ButtonGroup();
		prefScopeGroup.add(m_userScopeRadioButton);
		prefScopeGroup.add(m_groupScopeRadioButton);
		prefScopeGroup.add(m_siteScopeRadioButton);

		JPanel headerPanel = UIUtilities
				.createGradientHeader(reg.getString("saveColumnConfigurationDialog.HEADER"));
		getContentPane().add("top.bind.left.center", headerPanel);
		getContentPane().add("top.bind.left.center", centerPanel);
		getContentPane().add("bottom.bind.right.center", buttonPanel);
		getContentPane().add("bottom.bind", new Separator());

		try {
			// Set to 1 when any returned group membership reports getPriv as true.
			int hasDBA = 0;
			TCSession m_session = (TCSession) Activator.getDefault().getSession();
			SessionService sessionService = SessionService.getService(m_session);
			Session.GetGroupMembershipResponse groupMembers = sessionService.getGroupMembership();
			TCComponentGroup currentGroup = m_session.getCurrentGroup();

			TCComponentGroupMember[] currentGroupMembers = groupMembers.groupMembers;
			if (currentGroupMembers != null && currentGroupMembers.length > 0) {
				TCComponentGroupMember[] members = currentGroupMembers;
				int length = currentGroupMembers.length;
				for (int i = 0; i < length; i++) {
					TCComponentGroupMember member = members[i];

					if (member.getPriv()) {
						hasDBA = 1;
						break;
					}
				}
			}

			// If the current group is DBA, all three scopes are enabled. If some membership is
			// privileged, user and group scope are enabled and site scope is visible but disabled.
			// Otherwise the whole scope row is hidden, and the preselected user scope is the one
			// saved.
			if (currentGroup.isDBA()) {
				m_scope.setVisible(true);
				m_userScopeRadioButton.setEnabled(true);
				m_groupScopeRadioButton.setEnabled(true);
				m_siteScopeRadioButton.setEnabled(true);
			} else if (hasDBA == 1) {
				m_scope.setVisible(true);
				m_userScopeRadioButton.setEnabled(true);
				m_groupScopeRadioButton.setEnabled(true);
				m_siteScopeRadioButton.setEnabled(false);
			} else {
				m_scope.setVisible(false);
				m_userScopeRadioButton.setVisible(false);
				m_groupScopeRadioButton.setVisible(false);
				m_siteScopeRadioButton.setVisible(false);
			}
		} catch (Exception e) {
			Logger.getLogger(SaveColumnConfigurationDialog.class).error(e.getLocalizedMessage(), e);
		}
		saveButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// preference scope: 1 = user, 3 = group, 4 = site
				int iScope = 0;
				if (m_userScopeRadioButton.isSelected()) {
					iScope = 1;
				} else if (m_groupScopeRadioButton.isSelected()) {
					iScope = 3;
				} else if (m_siteScopeRadioButton.isSelected()) {
					iScope = 4;
				}
				saveConfig(iScope);
				// The dialog closes even when saveConfig has shown an error.
				disposeDialog();
			}
		});
		cancelButton.addActionListener(new IC_DisposeActionListener(this));

		pack();
		centerToScreen(1.7, 1, 0.6, 0.4);

		// Key release is used so the field text already includes the typed character when it is
		// checked.
		nameTextField.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				validateEntries();
			}
		});
	}

	protected void validateEntries() {
		// Any non-empty name, even one of only spaces, enables Save.
		saveButton.setEnabled(!nameTextField.getText().isEmpty());
	}

	protected void saveConfig(int location) {
		String configName = nameTextField.getText();
		String configDesc = descTextArea.getText();
		// With an empty name nothing is saved and no event fires.
		if (configName.isEmpty())
			return;

		try {
			ColumnConfiguration.saveColumnConfig(configName, configDesc, columnNames, columnWidths, typeName,
					showOthers, location, parentFrame);
			// Reached only when saveColumnConfig returns without a TCException; on an exception
			// the error is posted in a message box owned by the parent frame and no event fires.
			fireChange(configName);
		} catch (TCException ex) {
			MessageBox.post(parentFrame, ex);
		}
	}

	/**
	 * Fires a "savedColumnConfigurationChanged" property change event.
	 */
	public void fireChange(String preferenceName) {
		// Because the old value is null, the event is delivered for any non-null name, so saving
		// again under the same name still notifies listeners.
		firePropertyChange("savedColumnConfigurationChanged", null, preferenceName);
	}
}
