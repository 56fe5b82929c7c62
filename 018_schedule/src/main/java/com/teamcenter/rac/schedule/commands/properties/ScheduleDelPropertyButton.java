/*
 * Edits a schedule's deliverables through a stylesheet property button and holds the edits until
 * the property is saved. Each click opens the deliverables dialog. Entries still pending are
 * replayed into the dialog's table. When the dialog closes with OK, its new, updated and deleted
 * deliverables are merged into three buffers and the button reports itself modified. Saving the
 * property through the TCProperty overload then applies the buffers in a fixed order: property
 * updates first, then creations through a single service call, then deletions after the user
 * confirms. After that the buffers are reset.
 */
package com.teamcenter.rac.schedule.commands.properties;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.SoaPropertyHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleDeliverable;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.commands.scheduledeliverables.ScheduleDeliverablesCommand;
import com.teamcenter.rac.schedule.commands.scheduledeliverables.ScheduleDeliverablesDialog;
import com.teamcenter.rac.schedule.soainterface.CreateScheduleDeliverableTemplatesRunner;
import com.teamcenter.rac.schedule.soainterface.DeleteScheduleDeliverableRunner;
import com.teamcenter.rac.schedule.soainterface.ScheduleSOAException;
import com.teamcenter.rac.stylesheet.InterfaceBufferedPropertyComponent;
import com.teamcenter.rac.stylesheet.PropertyButton;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.rac.projectmanagement.ScheduleManagementService;
import com.teamcenter.services.rac.projectmanagement._2008_06.ScheduleManagement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Vector;

// property button that opens the schedule deliverables dialog and buffers the
// created, updated and deleted deliverables until the property is saved.
public class ScheduleDelPropertyButton extends PropertyButton implements InterfaceBufferedPropertyComponent
{
    /**
     * Stays null until a load call supplies a TCComponentSchedule; while it is null, saveProperty
     * applies nothing.
     */
    private TCComponent schedule = null;
    private Registry reg;
    private ScheduleDeliverablesDialog dlg;

    /**
     * Becomes true only when a dialog session ends with OK, and returns to false only after a
     * successful save.
     */
    private boolean saveable;
    /**
     * Keyed by the same deliverable objects held in delObjToUpdate; on save, each deliverable's
     * entry supplies the property values written to it.
     */
    private HashMap<TCComponent, TCProperty[]> UpdatedTcProps;
    /**
     * Pending changes that carry over across dialog sessions. The create buffer holds
     * ScheduleDeliverableData, and the update and delete buffers hold
     * TCComponentScheduleDeliverable, matching the casts made on save. Any of the three can become
     * null after a Cancel, or be replaced by a dialog's own list.
     */
    Vector delObjToCreate;
    Vector delObjToUpdate;
    Vector delObjToDelete;

    public ScheduleDelPropertyButton()
    {
        reg = Registry.getRegistry(this);
        saveable = false;
        UpdatedTcProps = new HashMap();
        delObjToCreate = new Vector();
        delObjToUpdate = new Vector();
        delObjToDelete = new Vector();
        // set the text that will apear on the button
        setText(reg.getString("scheduleDeliverable"));
        // open the deliverables dialog and collect its changes when it closes
        addActionListener(new ActionListener()
        {

                    public void actionPerformed(ActionEvent e)
                    {
                        // The command is seeded with the buffered changes so that edits not yet
                        // saved appear again in the table.
                        ScheduleDeliverablesCommand cmd = new ScheduleDeliverablesCommand(AIFUtility.getActiveDesktop()
                                    .getFrame(), true, schedule);
                        cmd.addNewDelToTable(delObjToCreate);
                        cmd.deleteDelFromTable(delObjToDelete);
                        cmd.updateDelInTable(delObjToUpdate);
                        dlg = new ScheduleDeliverablesDialog(cmd);
                        dlg.setVisible(true);

                        dlg.addWindowListener(new WindowAdapter()
                        {
                            public void windowClosed(WindowEvent e)
                            {
                                if (dlg.isOkPressed())
                                {
                                    // From here on isPropertyModified reports true until the
                                    // property is saved.
                                    saveable = true;
                                    // A buffer that already has entries gets the dialog's entries
                                    // appended. A null or empty buffer is replaced by the dialog's
                                    // list itself. For example, buffer [A] with dialog [B] gives
                                    // [A, B], while buffer [] with dialog [B] becomes the dialog's
                                    // vector.
                                    if (delObjToCreate != null && delObjToCreate.size() > 0)
                                    {
                                        if (dlg.delivObjToBeCreate != null && dlg.delivObjToBeCreate.size() > 0)
                                            for (int cr = 0; cr < dlg.delivObjToBeCreate.size(); cr++)
                                            {
                                                delObjToCreate.add(dlg.delivObjToBeCreate.get(cr));
                                            }
                                    }
                                    else
                                        delObjToCreate = dlg.delivObjToBeCreate;

                                    if (delObjToDelete != null && delObjToDelete.size() > 0)
                                    {
                                        if (dlg.delivObjToBeDelete != null && dlg.delivObjToBeDelete.size() > 0)
                                            for (int de = 0; de < dlg.delivObjToBeDelete.size(); de++)
                                            {
                                                delObjToDelete.add(dlg.delivObjToBeDelete.get(de));
                                            }
                                    }
                                    else
                                        delObjToDelete = dlg.delivObjToBeDelete;

                                    if (delObjToUpdate != null && delObjToUpdate.size() > 0)
                                    {
                                        if (dlg.delivObjToBeUpdate != null && dlg.delivObjToBeUpdate.size() > 0)
                                        {
                                            // The property map is merged only when the dialog
                                            // reports updates. A deliverable edited again in a
                                            // later session has its earlier map entry replaced.
                                            UpdatedTcProps.putAll(dlg.updatedTcSchDelProps);
                                            for (int up = 0; up < dlg.delivObjToBeUpdate.size(); up++)
                                            {
                                                delObjToUpdate.add(dlg.delivObjToBeUpdate.get(up));
                                            }
                                        }
                                    }
                                    else
                                    {
                                        // Adopts the dialog's update list and its property map
                                        // together, so both keep referring to the same
                                        // deliverables.
                                        delObjToUpdate = dlg.delivObjToBeUpdate;
                                        UpdatedTcProps = dlg.updatedTcSchDelProps;
                                    }
                                }
                                else
                                {
                                    // Cancel drops every buffer, including entries kept from
                                    // earlier OK presses, and leaves saveable at its current
                                    // value.
                                    delObjToCreate = null;
                                    delObjToUpdate = null;
                                    delObjToDelete = null;
                                }
                            };
                        });
                    };
        });
    }

    // load our schedule
    @Override
    public void load(TCComponent tccomponent) throws Exception
    {
        super.load(tccomponent);
        // Any other kind of component leaves the recorded schedule unchanged.
        if (tccomponent instanceof TCComponentSchedule)
            schedule = tccomponent;

    }

    @Override
    public void load(TCComponentType tccomponenttype) throws Exception
    {
        super.load(tccomponenttype);
    }

    public void load(TCProperty tcproperty) throws Exception
    {
        // The schedule is taken from the component that owns the property, and only when that
        // component is a schedule.
        TCComponent comp = tcproperty.getTCComponent();
        if (comp != null && comp instanceof TCComponentSchedule)
            schedule = comp;
    }

    public void load(TCPropertyDescriptor tcpropertydescriptor) throws Exception
    {
    }

    public String getProperty()
    {

        // This is the property whose cache is cleared after a successful deletion.
        return "schedule_deliverable_list";
    }

    // boolean modified to remember if we are in save state
    public boolean isPropertyModified(TCComponent tccomponent) throws Exception
    {
        // Reflects only whether an OK was pressed since the last save, not a comparison of stored
        // values.
        return saveable;
    }

    // boolean modified to remember if we are in save state
    public boolean isPropertyModified(TCProperty tcproperty) throws Exception
    {
        return saveable;
    }

    // null since no properties being saved.
    public TCProperty saveProperty(TCComponent tccomponent) throws Exception
    {
        // Applies nothing here; the buffered changes are written only through the TCProperty
        // overload.
        return null;
    }

    // applies the buffered deliverable changes; null since no property value is returned.
    public TCProperty saveProperty(TCProperty tcproperty) throws Exception
    {
        // If updateScheduleDeliverables throws, the reset below is skipped and saveable stays
        // true.
        if (schedule != null)
        {
            updateScheduleDeliverables(schedule.getSession());
            saveable = false;
            UpdatedTcProps = new HashMap();
            delObjToCreate = new Vector();
            delObjToUpdate = new Vector();
            delObjToDelete = new Vector();
        }
        return null;
    }

    public void updateScheduleDeliverables(TCSession session) throws Exception
    {
        // Runs in three stages: updates, then creations, then deletions. A failed creation stops
        // the method before the deletion stage.
        if (delObjToUpdate != null && delObjToUpdate.size() > 0)
        {
            for (int up = 0; up < delObjToUpdate.size(); up++)
            {
                // Each update is attempted on its own. A failure is posted to the user and the
                // loop continues with the next deliverable.
                try
                {
                    SoaPropertyHelper.setPropertiesService((TCComponentScheduleDeliverable) delObjToUpdate.get(up),
                                UpdatedTcProps.get(delObjToUpdate.get(up)));
                }
                catch (Exception exception)
                {
                    MessageBox.post(exception);
                }
            }
        }

        if (delObjToCreate != null && delObjToCreate.size() > 0)
        {
            // The buffered entries are copied into an array in buffer order for a single creation
            // call.
            ScheduleManagement.ScheduleDeliverableData data[] = new ScheduleManagement.ScheduleDeliverableData[delObjToCreate.size()];
            for (int cr = 0; cr < data.length; cr++)
            {
                data[cr] = (ScheduleManagement.ScheduleDeliverableData) delObjToCreate.get(cr);
            }
            CreateScheduleDeliverableTemplatesRunner creatDeliverableRunner = new CreateScheduleDeliverableTemplatesRunner(
                        data);
            int ret = creatDeliverableRunner.execute();
            // A nonzero result counts as failure. All three buffers are cleared and an exception
            // is thrown, so deletions never run. Updates from the first stage remain applied.
            if (ret != 0)
            {
                if (delObjToCreate != null)
                    delObjToCreate.clear();

                if (delObjToUpdate != null)
                    delObjToUpdate.clear();

                if (delObjToDelete != null)
                    delObjToDelete.clear();

                throw new ScheduleSOAException();
            }
        }
        // With nothing to delete, the method ends here and no confirmation is shown.
        if (delObjToDelete == null || delObjToDelete.size() <= 0)
            return;
        StringBuffer scheduleDeliverableNames = new StringBuffer("");
        for (int de = 0; de < delObjToDelete.size(); de++)
        {
            TCComponentScheduleDeliverable objToBeDelete = (TCComponentScheduleDeliverable) delObjToDelete.get(de);
            // Names are joined with commas and no trailing comma. For example, deliverables A, B
            // and C give "A,B,C".
            if (de == delObjToDelete.size() - 1)
            {
                scheduleDeliverableNames.append(objToBeDelete.getStringProperty("deliverable_name"));
            }
            else
            {
                scheduleDeliverableNames.append(objToBeDelete.getStringProperty("deliverable_name"));
                scheduleDeliverableNames.append(",");
            }
        }
        Registry reg = Registry.getRegistry("com.teamcenter.rac.schedule.commands.scheduledeliverables.scheduledeliverables");
        String message = MessageFormat.format(reg.getString("scheduledeliverables.DELETE_SCH_DELIVERABLE"),
                    new Object[] { scheduleDeliverableNames.toString() });

        String title = reg.getString("scheduledeliverables.DELETE_SCH_DELIVERABLE_TITLE");
        int status = ConfirmationDialog.post(ScheduleViewApplication.getApplication().getDesktop(), title, message);
        // Only a status of 2 counts as confirmation. Any other answer returns without deleting,
        // and the caller still resets the buffers.
        boolean bYes = status == 2;
        if (!bYes)
            return;
        ScheduleManagementService.getService(session);
        com.teamcenter.services.rac.projectmanagement._2007_01.ScheduleManagement.ScheduleObjDeleteContainer scheduleDeleteContainer[] = new com.teamcenter.services.rac.projectmanagement._2007_01.ScheduleManagement.ScheduleObjDeleteContainer[delObjToDelete
                    .size()];
        // One delete container is built per buffered deliverable, in buffer order.
        for (int de = 0; de < scheduleDeleteContainer.length; de++)
        {
            scheduleDeleteContainer[de] = new com.teamcenter.services.rac.projectmanagement._2007_01.ScheduleManagement.ScheduleObjDeleteContainer();
            scheduleDeleteContainer[de].object = (TCComponent) delObjToDelete.get(de);
        }
        DeleteScheduleDeliverableRunner deleteScheduleDeliverableRunner = new DeleteScheduleDeliverableRunner(
                    scheduleDeleteContainer);
        int ret = deleteScheduleDeliverableRunner.execute();
        // The schedule's cached deliverable list is cleared only when the deletion call returns 0,
        // so the next read fetches fresh data.
        if (ret == 0)
            schedule.clearCache("schedule_deliverable_list");
    }

}
