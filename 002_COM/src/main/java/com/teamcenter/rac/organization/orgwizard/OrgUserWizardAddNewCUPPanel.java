/*
 * Builds a wizard step that shows a scrollable two-column grid of labels and property editors,
 * supplied by CustomUserProfileHelper, beside an icon. Mandatory editors get listeners that call
 * validateEntries, which enables the Finish button from isPerformable; isPerformable asks the
 * helper about the same label-to-editor map. addNotify sets the navigation buttons each time the
 * panel joins a visible hierarchy. flushComponents resets every editor and then clears the
 * helper's stored profile properties.
 */
package com.teamcenter.rac.organization.orgwizard;

import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.stylesheet.InterfacePropertyComponent;
import com.teamcenter.rac.stylesheet.PropertyDateButton;
import com.teamcenter.rac.stylesheet.PropertyLOVDisplayer;
import com.teamcenter.rac.stylesheet.PropertyTextArea;
import com.teamcenter.rac.stylesheet.PropertyTextField;
import com.teamcenter.rac.tcapps.TcappsPlugin;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.wizard.AbstractWizardPanel;
import com.teamcenter.rac.util.wizard.AbstractWizardStepPanel;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

public class OrgUserWizardAddNewCUPPanel extends AbstractWizardStepPanel {
	/**
	 * Label-to-editor pairs taken from the helper during construction and shared by the listener
	 * setup, validation and reset code; it stays null if construction fails before the assignment.
	 */
	private Map<JLabel, InterfacePropertyComponent> propertyCompMap;

	public OrgUserWizardAddNewCUPPanel(AbstractWizardPanel wizard) {
		super(wizard);
		try {
			setLayout(new VerticalLayout());
			Registry reg = Registry.getRegistry(getClass());
			JLabel heading = new JLabel(reg.getString("addNewUserAddlProps"),
					JLabel.CENTER);
			add("top.nobind.left.top", heading);

			Separator separator = new Separator();
			add("top.bind", separator);

			JPanel propTablePanel = new JPanel(new PropertyLayout(5, 5, 5, 5,
					5, 5));
			// PropertyLayout takes "row.column" constraint strings and rows start at 1, so the
			// second entry lands at "2.1" for its label and "2.2" for its editor; rows follow the
			// map's iteration order.
			int rowCount = 1;
			propertyCompMap = CustomUserProfileHelper
					.getWizPropertyComponentsMap();
			for (Map.Entry<JLabel, InterfacePropertyComponent> entry : propertyCompMap
					.entrySet()) {
				propTablePanel.add("" + rowCount + ".1",
						(JLabel) entry.getKey());
				// The post-increment lets the label and the editor of one entry share a row number
				// before it advances.
				propTablePanel.add("" + rowCount++ + ".2",
						(Component) entry.getValue());
			}
			JScrollPane scroll = new JScrollPane(propTablePanel);
			JPanel customProperties = new JPanel(new HorizontalLayout());
			Icon irImage = reg.getOverlayImageIcon("stepBackground.ICON",
					"addUser32.ICON", 1);
			JLabel imageLabel = new JLabel(irImage);
			customProperties.add("left.bind.left.center", imageLabel);
			customProperties.add("unbound.bind.center.center", scroll);

			add("unbound.bind.left.top", customProperties);
			addListeners();
		} catch (Exception e) {
			Logger.getLogger(OrgUserWizardAddNewCUPPanel.class).error(
					e.getLocalizedMessage(), e);
		}
	}

	private void addListeners() {
		// Without a map there are no editors to watch.
		if (propertyCompMap == null) {
			return;
		}
		try {
			// Re-validate whenever a mandatory field is edited
			for (Map.Entry<JLabel, InterfacePropertyComponent> entry : propertyCompMap
					.entrySet()) {
				InterfacePropertyComponent propComp = (InterfacePropertyComponent) entry
						.getValue();
				if (propComp.isMandatory()) {
					// Text editors re-validate on each key release, so Finish tracks typing;
					// continue makes sure each component gets only one listener.
					if ((propComp instanceof PropertyTextField)
							|| (propComp instanceof PropertyTextArea)) {
						((JComponent) propComp).addKeyListener(new KeyAdapter() {
							public void keyReleased(KeyEvent event) {
								OrgUserWizardAddNewCUPPanel.this
										.validateEntries();
							}
						});
						continue;
					}
					// Date buttons report edits through change events instead of key events.
					if ((propComp instanceof PropertyDateButton)) {
						((PropertyDateButton) propComp)
								.addChangeListener(new ChangeListener() {
									public void stateChanged(ChangeEvent event) {
										OrgUserWizardAddNewCUPPanel.this
												.validateEntries();
									}
								});
						continue;
					}
					((JComponent) propComp).addPropertyChangeListener(
							propComp.getProperty(), new PropertyChangeListener() {
								public void propertyChange(PropertyChangeEvent event) {
									OrgUserWizardAddNewCUPPanel.this
											.validateEntries();
								}
							});
				}
			}
		} catch (Exception e) {
			Logger.getLogger(OrgUserWizardAddNewCUPPanel.class).error(
					e.getLocalizedMessage(), e);
		}
	}

	public void addNotify() {
		super.addNotify();
		// Home and Back stay usable, Next is always off, and Finish follows isPerformable for the
		// current values.
		setButtons();
	}

	private void setButtons() {
		wizardPanel.getHomeButton().setEnabled(true);
		wizardPanel.getBackButton().setEnabled(true);
		wizardPanel.getNextButton().setEnabled(false);
		wizardPanel.getFinishButton().setEnabled(isPerformable());
	}

	public Map<JLabel, InterfacePropertyComponent> getPropertyCompMap() {
		return propertyCompMap;
	}

	/**
	 * The result comes entirely from the helper's check of the map; both setButtons and
	 * validateEntries rely on it.
	 */
	protected boolean isPerformable() {
		return CustomUserProfileHelper
				.getUnfilledReqFields(propertyCompMap);
	}

	public void setPanelDisplay(boolean forward) {
	}

	protected void validateEntries() {
		wizardPanel.getFinishButton().setEnabled(isPerformable());
	}

	public void flushComponents() {
		try {
			for (Map.Entry<JLabel, InterfacePropertyComponent> entry : propertyCompMap
					.entrySet()) {
				JComponent propertyComponent = (JComponent) entry.getValue();
				// LOV displayers only have their selection cleared; any other property component
				// gets the initial value from its property descriptor.
				if ((propertyComponent instanceof PropertyLOVDisplayer)) {
					((PropertyLOVDisplayer) propertyComponent).clearSelection();
				} else if ((propertyComponent instanceof InterfacePropertyComponent)) {
					// Reset to the initial value defined on the profile type
					InterfacePropertyComponent propComp = (InterfacePropertyComponent) propertyComponent;
					// The descriptor is looked up for each component through the current session's
					// Fnd0CustomUserProfile type, using the property name the component edits.
					TCPropertyDescriptor tempDesc = ((TCSession) TcappsPlugin
							.getSessionService().getSession(
									TCSession.class.getName()))
							.getTypeComponent("Fnd0CustomUserProfile")
							.getPropertyDescriptor(propComp.getProperty());
					propComp.setUIFValue(tempDesc.getInitialValue());
				}
			}
			// This runs only after every editor has been reset; an exception inside the loop skips
			// it.
			CustomUserProfileHelper.clearProfileProperties();
		} catch (Exception e) {
			Logger.getLogger(OrgUserWizardAddNewCUPPanel.class).error(
					e.getLocalizedMessage(), e);
		}
	}
}
