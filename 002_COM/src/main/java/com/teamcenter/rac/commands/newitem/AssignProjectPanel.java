package com.teamcenter.rac.commands.newitem;

import com.teamcenter.rac.commands.revise.RevisePanel;
import com.teamcenter.rac.commands.saveas.SaveAsItemRevPanel;
import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCComponentProjectType;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTypeService;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.wizard.AbstractControlWizardStepPanel;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2010_09.DataManagement;

import java.awt.Color;
import java.awt.Frame;
import java.text.MessageFormat;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * Wizard step panel for assigning projects to the new object.
 */
public class AssignProjectPanel extends AbstractControlWizardStepPanel {

	private static Logger logger = Logger.getLogger(AssignProjectPanel.class);

	public Frame parentFrame;

	public TCSession session;

	public JLabel infoLabel;

	public JPanel projSelPanel = null;

	private boolean loaded = false;

	protected Registry packageReg = null;

	private Object[] messageFormatArgs = null;

	public AssignProjectPanel(Frame parent, TCSession session, AbstractNewItemPanel controlWizard) {
		super(controlWizard);

		parentFrame = parent;
		this.session = session;

		packageReg = controlWizard.getRegistry();

		initPanel();

	}

	/**
	 * Initialize the panel.
	 */
	public void initPanel() {

		setLayout(new VerticalLayout(5, 2, 2, 2, 2));

		// Must be set before getPageTitle below, which formats its text with these arguments; {0}
		// in the name, tooltip and title strings becomes the project display name.
		messageFormatArgs = new Object[] { TCComponentProject.getDisplayName(session) };

		infoLabel = new JLabel(getPageTitle(), getPageIcon(), SwingConstants.LEFT);
		infoLabel.setForeground(Color.blue);

		Object[] arguments = new Object[] { session, "", null, Boolean.FALSE, Boolean.TRUE, Boolean.FALSE };
		// The selection panel is created and driven only by reflection, so every call on it names
		// its method as a string and a mismatch shows up only at run time.
		projSelPanel = (JPanel) Instancer.newInstance("com.teamcenter.rac.project.ProjectSelectionPanel", arguments);

		add("top.nobind.left.top", infoLabel);
		add("top.bind", new Separator());
		add("unbound.bind.left.top", projSelPanel);
	}

	/**
	 * Enable next / back / home buttons.
	 */
	@Override
	public void addNotify() {

		super.addNotify();
		setButtons();
	}

	/**
	 * Enable next / back / home buttons.
	 */
	public void setButtons() {

		controlWizardPanel.getBackButton().setEnabled(true);

		// Next is enabled unless this panel is the last step; with three steps, index 2 disables
		// it.
		boolean allowNext = controlWizardPanel.stepPanels.indexOf(this) == controlWizardPanel.stepPanels.size() - 1 ? false : true;

		controlWizardPanel.getNextButton().setEnabled(allowNext);

		controlWizardPanel.getHomeButton().setEnabled(true);
	}

	@Override
	public boolean isPerformable() {

		return true;
	}

	@Override
	public boolean isRequired() {

		return false;
	}

	/**
	 * Loads the projects the first time the panel is shown, preselecting the
	 * auto-assign project if there is one.
	 */
	@Override
	public void setPanelDisplay(boolean increment) {

		if (increment) {
			if (projSelPanel != null) {
				// Projects load once, on the first forward visit; loaded is set even when loading
				// throws, so a failure is not retried.
				if (!loaded) {
					TCComponentProject autoassign = getAutoAssignProject();
					if (autoassign != null) {
						TCComponentProject[] projectList = new TCComponentProject[1];
						projectList[0] = autoassign;
						try {
							// The auto-assign project is locked and preselected before
							// loadProjects runs.
							Utilities.invokeMethod(projSelPanel, "disableProjectSelection", new Object[] { projectList });
							Utilities.invokeMethod(projSelPanel, "setSelectedProjects", new Object[] { projectList });
						} catch (Exception e) {
							logger.error(e.getClass().getName(), e);
						}
					}

					try {
						Utilities.invokeMethod(projSelPanel, "loadProjects", new Object[0]);
					} catch (Exception e) {
						logger.error(e.getClass().getName(), e);
					}

					loaded = true;
				}
			}

		}
	}

	@Override
	public String getControlName() {

		String propName = getClass().getName() + "." + "NAME";
		// A missing or empty class-specific string falls back to the shared key.
		String controlName = packageReg.getString(propName, null);
		if (controlName == null || controlName.length() <= 0) {
			controlName = packageReg.getString("project.TITLE");
		}
		if (controlName != null) {

			// MessageFormat treats single quotes as escapes, so a literal quote in the registry
			// text has to be doubled.
			controlName = MessageFormat.format(controlName, messageFormatArgs);
		}

		return controlName;
	}

	@Override
	public String getToolTip() {

		String propName = getClass().getName() + "." + "TIP";
		String toolTip = packageReg.getString(propName, null);
		if (toolTip == null || toolTip.length() <= 0) {
			toolTip = packageReg.getString("projectToolTip");
		}
		if (toolTip != null) {
			toolTip = MessageFormat.format(toolTip, messageFormatArgs);
		}
		return toolTip;
	}

	public String getPageTitle() {

		String propName = getClass().getName() + "." + "TITLE";
		String title = packageReg.getString(propName, null);
		if (title == null || title.length() <= 0) {
			title = packageReg.getString("assignProjectInfo.LABEL");
		}
		if (title != null) {
			title = MessageFormat.format(title, messageFormatArgs);
		}
		return title;
	}

	public Icon getPageIcon() {

		String propName = getClass().getName() + "." + "ICON";
		ImageIcon icon = packageReg.getImageIcon(propName, null);
		if (icon == null) {
			icon = packageReg.getImageIcon("info.ICON");
		}
		return icon;
	}

	/**
	 * Obtain the selected projects.
	 * 
	 * @return array of selected projects
	 */
	public TCComponentProject[] getSelectedProjects() {

		// Returns null when there is no selection panel or the reflective call throws; callers
		// must handle null.
		if (projSelPanel == null)
			return null;

		TCComponentProject[] comps = null;

		try {
			comps = (TCComponentProject[]) Utilities.invokeMethod(projSelPanel, "getSelectedProjects", new Object[0]);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return comps;
	}

	/**
	 * Get the project that should automatically be used as the assigned
	 * project for the item or item revision being created.
	 * 
	 * @return The project to automatically use for the new object.
	 */
	protected TCComponentProject getAutoAssignProject() {

		TCComponentProject projectComp = null;

		try {
			// Without an active project there is nothing to auto-assign.
			projectComp = session.getCurrentProject();
			if (projectComp == null) {
				return null;
			}

			// make sure current user is privileged member of the active
			// project
			TCComponentProjectType projectTypeComp = (TCComponentProjectType) session.getTypeComponent("TC_Project");
			if (!projectTypeComp.isPrivilegedMember(projectComp, session.getUser())) {
				return null;
			}

			// Determine if auto-assign project configured for typeName for
			// supplied operation (i.e. create or
			// create_rev) Also check that a type with the Revision name exists
			String itemTypeName = ((AbstractNewItemPanel) controlWizardPanel).selectedItemType;
			TCTypeService typeService = session.getTypeService();
			// The revision type is first tried without a space and falls back to a spaced name
			// when findType throws or returns null or empty; for item type "Part" that is
			// "PartRevision", else "Part Revision".
			String itemRevTypeName = itemTypeName + "Revision";
			String tempStr = null;

			// Need to decide if the type will have a space bar between the
			// revision
			// word or not. just search both.
			try {
				tempStr = typeService.findType(itemRevTypeName);
			} catch (Exception exp) {
				// ignored: falls back to the name with a space below
			}
			if ((tempStr == null) || tempStr.equals("")) {
				itemRevTypeName = itemTypeName + " Revision";
			}
			// Need to check user parameters appropriate to wizard being
			// supplied
			if (controlWizardPanel instanceof SaveAsItemRevPanel) {
				// The two arrays pair by index, so the item type is checked against
				// ITEM_create_from_rev and the revision type against ITEM_copy_rev_to_existing.
				if (!isAutoAssignConfigured(new String[] { itemTypeName, itemRevTypeName }, new String[] {
				"ITEM_create_from_rev", "ITEM_copy_rev_to_existing" })) {
					projectComp = null;
				}
			} else if (controlWizardPanel instanceof RevisePanel) {
				if (!isAutoAssignConfigured(new String[] { itemRevTypeName }, new String[] { "ITEM_copy_rev" })) {
					projectComp = null;
				}
			} else if (controlWizardPanel instanceof AbstractNewItemPanel) {
				if (!isAutoAssignConfigured(new String[] { itemTypeName, itemRevTypeName }, new String[] { "ITEM_create",
				"ITEM_create_rev" })) {
					projectComp = null;
				}
			}

		} catch (Exception ex) {
			// Any failure is shown to the user and whatever project was found before it is still
			// returned.
			MessageBox.post(ex);
		}

		// A wizard matching none of the three cases keeps the current project without a
		// configuration check.
		return projectComp;
	}

	/**
	 * Checks whether the autoAssignToProject post action is configured for any
	 * of the supplied type / operation pairs.
	 */
	private boolean isAutoAssignConfigured(String[] objectTypes, String[] operations) {
		boolean configured = false;
		// operations must have at least as many entries as objectTypes, since both are read by the
		// same index.
		int elemCount = objectTypes.length;
		DataManagementService dmService = DataManagementService.getService(session);

		DataManagement.VerifyExtensionInfo[] inputVc = new DataManagement.VerifyExtensionInfo[elemCount];
		for (int i = 0; i < elemCount; i++) {
			inputVc[i] = new DataManagement.VerifyExtensionInfo();
			inputVc[i].typeName = objectTypes[i];
			inputVc[i].operationName = operations[i];
			inputVc[i].extensionName = "autoAssignToProject";
			inputVc[i].extensionType = TCTypeService.ExtensionType.EXTENSION_TYPE_POST_ACTION.toInt();
		}
		// One server call covers all pairs; the output is read by input position and a single true
		// is enough, so empty input yields false.
		DataManagement.VerifyExtensionResponse outputVc = dmService.verifyExtension(inputVc);
		for (int i = 0; i < elemCount; i++)
			if (outputVc.output[i]) {
				configured = true;
				break;
			}// if it is true
		return configured;
	}

	/**
	 * Get whether a project is selected.
	 */
	public boolean getProjectSelected() {
		Boolean ret = Boolean.FALSE;
		if (projSelPanel != null) {
			try {
				// False when there is no selection panel or the reflective call throws.
				ret = (Boolean) Utilities.invokeMethod(projSelPanel, "getProjectSelected", new Object[0]);
			} catch (Exception ex) {
				logger.error(ex.getClass().getName(), ex);
			}
		}

		return ret;
	}

}
