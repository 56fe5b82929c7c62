/*
 * Runs the last step of the discipline wizard: addNotify sets the confirm text and the progress
 * steps from the wizard's add-new flag, and the Yes button calls startProcess. startProcess either
 * builds one discipline through createDiscipline, a DataManagement createObjects call, or takes
 * the disciplines chosen on the add-existing step. addToGroup then merges them into the group's
 * disciplines property. setTargetGroup must be called first: while the group is null, Yes returns
 * at once. On success the add-existing list is reloaded, the first discipline is handed to the
 * wizard and next() is called.
 */
package com.teamcenter.rac.organization.orgwizard;

import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDiscipline;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.progress.ProgressIndicator;
import com.teamcenter.rac.util.wizard.AbstractWizardPanel;
import com.teamcenter.rac.util.wizard.AbstractWizardStepPanel;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2008_06.DataManagement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Last step of the discipline wizard. After confirmation it creates the new discipline, or takes
 * the chosen existing ones, and adds them to the group's disciplines.
 */
public class OrgDisciplineWizardFinalPanel extends AbstractWizardStepPanel
{
    /**
     * Group that receives the disciplines; while it is null, pressing Yes does nothing.
     */
    private TCComponentGroup targetGroup;
    private JButton yesButton;
    private JLabel confirmLabel;
    /**
     * Its step list is replaced in addNotify, and startProcess advances it with setNextStep.
     */
    private ProgressIndicator pi;

    public OrgDisciplineWizardFinalPanel(AbstractWizardPanel wizardPanel1)
    {
        super(wizardPanel1);
        Registry registry = Registry.getRegistry(this);
        yesButton = new JButton(registry.getString("yes"));
        confirmLabel = new JLabel(registry.getString("confirmCreateDiscipline"));
        pi = new ProgressIndicator();
        JPanel confirmPanel = new JPanel(new HorizontalLayout());
        confirmPanel.add("left.bind.left.center", confirmLabel);
        confirmPanel.add("left.nobind.left.center", yesButton);
        JPanel processPanel = new JPanel(new VerticalLayout());
        processPanel.add("top.nobind.left.center", confirmPanel);
        processPanel.add("unbound.bind.left.top", pi);
        JPanel panel = new JPanel(new HorizontalLayout());
        panel.add("left.bind.left.center", new JLabel(registry.getOverlayImageIcon("stepBackground.ICON", "finish32.ICON", 1)));
        panel.add("unbound.bind.center.top", processPanel);
        setLayout(new VerticalLayout());
        add("top.nobind.left.top", new JLabel(registry.getString("disciplineFinalHeader"), registry.getImageIcon("disciplineButton.ICON"), 0));
        add("top.bind", new Separator());
        add("unbound.nobind.left.center", panel);
        // The whole create-and-add process runs inside this listener, so it finishes before the
        // press returns.
        yesButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                startProcess();
            }
        });
    }

    /**
     * Only the Yes button follows the display flag; this step has no other input.
     */
    public void setPanelDisplay(boolean display)
    {
        yesButton.setEnabled(display);
    }

    public void setTargetGroup(TCComponentGroup group)
    {
        targetGroup = group;
    }

    /**
     * Runs each time the step is shown, so the label and step list always match the current
     * add-new choice. Next and Finish are off because Yes is the only action here.
     */
    public void addNotify()
    {
        super.addNotify();
        wizardPanel.getHomeButton().setEnabled(true);
        wizardPanel.getBackButton().setEnabled(true);
        wizardPanel.getNextButton().setEnabled(false);
        wizardPanel.getFinishButton().setEnabled(false);
        Registry registry = Registry.getRegistry(this);
        // Creating has two steps (create, then add), adding existing disciplines one.
        if (((OrgDisciplineWizardPanel) wizardPanel).getAddNewDisciplineFlag())
        {
            confirmLabel.setText(registry.getString("confirmCreateDiscipline"));
            pi.setSteps(new String[] { registry.getString("creatingDiscipline"), registry.getString("addingDiscipline") });
        }
        else
        {
            confirmLabel.setText(registry.getString("confirmAddDiscipline"));
            pi.setSteps(new String[] { registry.getString("addingDiscipline") });
        }
    }

    /**
     * Creates or takes the disciplines and adds them to the group. A failure is shown and leaves
     * Back and Home on to change the input; after success the wizard moves to the branch step.
     */
    private void startProcess()
    {
        // Without a group there is nothing to add to; the buttons are left as they are.
        if (targetGroup == null)
            return;
        // Yes, Back and Home are turned off so the input can't change and the process can't start
        // twice. Afterwards only Back and Home are turned on again in this method.
        yesButton.setEnabled(false);
        wizardPanel.getBackButton().setEnabled(false);
        wizardPanel.getHomeButton().setEnabled(false);
        OrgDisciplineWizardPanel owpanel = (OrgDisciplineWizardPanel) wizardPanel;
        Registry registry = Registry.getRegistry(this);
        TCComponentDiscipline[] disciplines = null;
        try
        {
            if (owpanel.getAddNewDisciplineFlag())
            {
                // Marks the creating step before the create call; the adding step is marked at the
                // end. For example, a new discipline has the steps creating and adding and
                // advances twice; existing disciplines have only adding and advance once.
                pi.setNextStep();
                disciplines = new TCComponentDiscipline[] { createDiscipline() };
            }
            else
            {
                // Assumes the panel at this index is the add-existing step; the cast fails
                // otherwise.
                disciplines = ((OrgDisciplineWizardAddExistDisciplinePanel) owpanel
                        .getPanel(OrgDisciplineWizardPanel.DISCIPLINE_WIZARD_ADDEXISTDISCIPLINE_PANEL)).getSelectedDisciplines();
            }
            // A null selection adds nothing, and the return below then ends the method without a
            // message.
            if (disciplines != null)
            {
                addToGroup(disciplines);
                pi.setNextStep();
            }
        }
        catch (TCException e)
        {
            // Shows the exception, then a general not-added message. Setting disciplines to null
            // makes the return below skip the reload and the move to the next step.
            MessageBox.post(owpanel.getParentFrame(), e);
            MessageBox.post(owpanel.getParentFrame(), registry.getString("disciplineNotAdded.MESSAGE"),
                    registry.getString("disciplineAdded.TITLE"), 1);
            disciplines = null;
        }
        wizardPanel.getBackButton().setEnabled(true);
        wizardPanel.getHomeButton().setEnabled(true);
        if (disciplines == null)
            return;
        ((OrgDisciplineWizardAddExistDisciplinePanel) owpanel
                .getPanel(OrgDisciplineWizardPanel.DISCIPLINE_WIZARD_ADDEXISTDISCIPLINE_PANEL)).loadPossibleDisciplines();
        // Only the element at index 0 becomes the wizard's target discipline, even when several
        // existing disciplines were added.
        owpanel.setTargetDiscipline(disciplines[0]);
        owpanel.next();
    }

    /** Creates the discipline entered on the add-new step. */
    private TCComponentDiscipline createDiscipline() throws TCException
    {
        // Reads the name, description and rate the user entered on the add-new step.
        OrgDisciplineWizardAddNewDisciplinePanel newPanel = (OrgDisciplineWizardAddNewDisciplinePanel) ((OrgDisciplineWizardPanel) wizardPanel)
                .getPanel(OrgDisciplineWizardPanel.DISCIPLINE_WIZARD_ADDNEWDISCIPLINE_PANEL);
        DataManagement.CreateInput input = new DataManagement.CreateInput();
        // Business object type name that createObjects uses to know what to build.
        input.boName = "Discipline";
        input.stringProps.put(TCComponentDiscipline.PROP_DISCIPLINE_NAME, newPanel.getDisciplineName());
        input.stringProps.put(TCComponentDiscipline.PROP_DISCIPLINE_DESCRIPTION, newPanel.getDisciplineDescription());
        // The default rate is optional; when it is null the property is left out of the input.
        if (newPanel.getDefaultRate() != null)
            input.doubleProps.put(TCComponentDiscipline.PROP_DISCIPLINE_DEFAULTRATE, newPanel.getDefaultRate());
        DataManagement.CreateIn createIn = new DataManagement.CreateIn();
        createIn.data = input;
        DataManagement.CreateResponse response;
        try
        {
            // Uses the group's session. A ServiceException is rethrown as a TCException with its
            // message, so the caller's single catch handles both.
            response = DataManagementService.getService(targetGroup.getSession()).createObjects(new DataManagement.CreateIn[] { createIn });
        }
        catch (ServiceException e)
        {
            throw new TCException(e.getMessage());
        }
        // Partial errors in the service data are checked before the output is read.
        SoaUtil.checkPartialErrors(response.serviceData);
        // An empty output is treated as a failure and carries the same message the caller shows.
        if (response.output.length == 0 || response.output[0].objects.length == 0)
            throw new TCException(Registry.getRegistry(this).getString("disciplineNotAdded.MESSAGE"));
        // Assumes the first created object is the discipline.
        TCComponentDiscipline discipline = (TCComponentDiscipline) response.output[0].objects[0];
        // Create event so listeners on components learn of the new discipline.
        discipline.fireComponentCreateEvent();
        return discipline;
    }

    /** Appends the disciplines the group does not have yet to its list of disciplines. */
    private void addToGroup(TCComponentDiscipline[] disciplines) throws TCException
    {
        // A group without the disciplines property fails with the property name and group in the
        // message.
        TCProperty prop = targetGroup.getTCProperty(TCComponentGroup.PROP_GROUP_DISCIPLINES);
        if (prop == null)
            throw new TCException(TCComponentGroup.PROP_GROUP_DISCIPLINES + ": " + targetGroup.toString());
        TCComponent[] current = prop.getReferenceValueArray();
        // Copied into a new ArrayList because Arrays.asList has a fixed size; a null current value
        // starts from an empty list.
        List<TCComponent> list = new ArrayList<TCComponent>(current == null ? new ArrayList<TCComponent>() : Arrays.asList(current));
        for (TCComponentDiscipline discipline : disciplines)
        {
            // Duplicates are skipped by equals. For example, current [A, B] plus [B, C] gives [A,
            // B, C].
            if (!list.contains(discipline))
                list.add(discipline);
        }
        // The whole merged array is written back in place of the old value.
        prop.setReferenceValueArray(list.toArray(new TCComponent[list.size()]));
        // Change event so listeners refresh their view of the group.
        targetGroup.fireComponentChangeEvent();
    }
}
