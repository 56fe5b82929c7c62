/*
 * Assigns selected objects to a license or removes them from one, checking a privilege before
 * removal. run turns the action name into an operation string, builds the registered command with
 * the parent frame, targets and operation, and runs an assignment at once. For a removal it
 * schedules a background Job that calls checkAdaAdministrationPrivilege. When that Job is done, a
 * UIJob runs the command on the UI thread if the privilege was granted, or posts an
 * insufficient-privilege message. The jobs share m_checkPrivilege, m_checkIfPrivilegeExists and
 * m_adaLicenseAdministrationPrivilege, which the check sets before the UI job reads them.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCAccessControlService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;
import java.text.MessageFormat;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.ui.progress.UIJob;

public class LicenseAction extends AbstractAIFAction
{
    /**
     * Operation values handed to the command; run compares with the same literals rather than with
     * these constants.
     */
    public static final String ASSIGN_TO_LICENSE = "AssignToLicense";
    public static final String REMOVE_FROM_LICENSE = "RemoveFromLicense";
    /**
     * Result of the latest privilege check, written by the background job and read by the UI job.
     */
    private boolean m_checkPrivilege;
    /**
     * Name of the preference whose value names the privilege to check.
     */
    private String ADA_LICENSE_ADMINISTRATION_PRIVILEGE;
    /**
     * Privilege checked when that preference is empty.
     */
    private String ITAR_ADMIN;
    private AIFComponentContext arrayTargets[];
    /**
     * Set true when the access check throws and has already posted an error, so the UI job then
     * shows no second message.
     */
    private boolean m_checkIfPrivilegeExists;
    /**
     * Privilege name that was actually checked, kept for the messages posted by the check and by
     * the UI job.
     */
    private String m_adaLicenseAdministrationPrivilege;

    public LicenseAction(AbstractAIFUIApplication app, String name)
    {
        super(app, name);
        m_checkPrivilege = false;
        ADA_LICENSE_ADMINISTRATION_PRIVILEGE = "ADA_license_administration_privilege";
        ITAR_ADMIN = "ITAR_ADMIN";
        m_checkIfPrivilegeExists = false;
    }

    public LicenseAction(AbstractAIFApplication app, Frame frame, String name)
    {
        super(app, frame, name);
        m_checkPrivilege = false;
        ADA_LICENSE_ADMINISTRATION_PRIVILEGE = "ADA_license_administration_privilege";
        ITAR_ADMIN = "ITAR_ADMIN";
        m_checkIfPrivilegeExists = false;
    }

    public void run()
    {
        // An action name other than the two known ones leaves licenseOp empty; the command is
        // still created, but neither branch below runs it.
        String licenseOp = "";
        try
        {
            if(actionName.equals("assignToLicenseAction"))
                licenseOp = "AssignToLicense";
            else
            if(actionName.equals("removeFromLicenseAction"))
                licenseOp = "RemoveFromLicense";
            // Kept in a field because the privilege check reads arrayTargets[0] later, from the
            // background job.
            arrayTargets = getTargetContexts();
            if(arrayTargets == null || arrayTargets.length == 0)
            {
                MessageBox msgbox = new MessageBox(parent, registry.getString("noObjectsSelected"), registry.getString("LicenseNoSelection.TITLE"), 4);
                msgbox.setModal(true);
                msgbox.setVisible(true);
                return;
            }
            String commondId = getCommandKey();
            if(commondId == null)
                return;
            AbstractAIFCommand cmd = (AbstractAIFCommand)registry.newInstanceFor(commondId, new Object[] {
                parent, arrayTargets, licenseOp
            });
            if(licenseOp.equalsIgnoreCase("AssignToLicense") && cmd != null)
                cmd.executeModal();
            else
            if(licenseOp.equalsIgnoreCase("RemoveFromLicense") && cmd != null)
            {
                // The check runs off the UI thread, and the command runs only from the done
                // listener after the check has finished.
                Job checkPrivilege = new Job("") {

                    protected IStatus run(IProgressMonitor monitor)
                    {
                        monitor.beginTask("Checking Privilege...", -1);
                        // Reset before each check so a true result from an earlier run cannot
                        // carry over.
                        m_checkPrivilege = false;
                        try
                        {
                            // Exceptions are only logged and the job still returns OK, so the done
                            // listener always runs. In that case m_checkPrivilege stays
                            // false.
                            m_checkPrivilege = checkAdaAdministrationPrivilege();
                        }
                        catch(Exception e)
                        {
                            Logger.getLogger(com.teamcenter.rac.common.actions.LicenseAction.class).error(e.getLocalizedMessage(), e);
                        }
                        finally
                        {
                            monitor.done();
                        }
                        return Status.OK_STATUS;
                    }

                };
                checkPrivilege.addJobChangeListener(new JobChangeAdapter() {

                    public void done(IJobChangeEvent event)
                    {
                        // A UIJob is scheduled because done may be called on a worker thread, and
                        // the command and messages need the UI thread.
                        UIJob j = new UIJob("Display detach dialog") {

                            public IStatus runInUIThread(IProgressMonitor monitor)
                            {
                                try
                                {
                                    // Three outcomes: a granted privilege runs the command, a
                                    // denial posts InsufficientPrivilege with the privilege name,
                                    // and a check that threw posts nothing here because it already
                                    // posted InvalidPrivilege.
                                    if(m_checkPrivilege)
                                        cmd.executeModal();
                                    else
                                    if(!m_checkIfPrivilegeExists)
                                        MessageBox.post(MessageFormat.format(registry.getString("LicenseAction.InsufficientPrivilege"), new Object[] {
                                            m_adaLicenseAdministrationPrivilege
                                        }), registry.getString("LicenseAction.Error"), 1);
                                }
                                catch(Exception e)
                                {
                                    Logger.getLogger(com.teamcenter.rac.common.actions.LicenseAction.class).error(e.getLocalizedMessage(), e);
                                }
                                return Status.OK_STATUS;
                            }

                        };
                        j.schedule();
                    }

                });
                checkPrivilege.setPriority(10);
                checkPrivilege.schedule();
            }
        }
        catch(Exception e)
        {
            MessageBox msgbox = new MessageBox(parent, e);
            msgbox.setModal(true);
            msgbox.setVisible(true);
        }
    }

    public boolean checkAdaAdministrationPrivilege()
    {
        // Expects arrayTargets to hold at least one context, which run ensures before scheduling.
        // With no session it returns false and leaves the privilege name unchanged.
        TCSession session = (TCSession)getSession();
        boolean dsContainADAItem = false;
        m_checkIfPrivilegeExists = false;
        if(session != null)
        {
            TCPreferenceService preferenceService = session.getPreferenceService();
            TCAccessControlService tcAccessControlService = session.getTCAccessControlService();
            m_adaLicenseAdministrationPrivilege = preferenceService.getStringValue(ADA_LICENSE_ADMINISTRATION_PRIVILEGE);
            // An empty preference value falls back to ITAR_ADMIN, so an unset preference still
            // yields a named privilege to check.
            if(m_adaLicenseAdministrationPrivilege.equalsIgnoreCase(""))
                m_adaLicenseAdministrationPrivilege = ITAR_ADMIN;
            try
            {
                TCComponent comp = new TCComponent();
                // A BOM line is checked through its item revision and any other first target as
                // itself; only the first target is checked, for the whole selection.
                if(arrayTargets[0].getComponent() instanceof TCComponentBOMLine)
                    comp = ((TCComponentBOMLine)arrayTargets[0].getComponent()).getItemRevision();
                else
                    comp = (TCComponent)arrayTargets[0].getComponent();
                TCComponentUser accessor1 = session.getUser();
                TCComponentGroup accessor2 = session.getGroup();
                TCComponentRole accessor3 = session.getRole();
                // The session's user, group and role go together as the accessors for the single
                // privilege check.
                TCComponent accessors[] = {
                    accessor1, accessor2, accessor3
                };
                dsContainADAItem = tcAccessControlService.checkAccessorsPrivilege(accessors, comp, m_adaLicenseAdministrationPrivilege);
            }
            catch(TCException e)
            {
                // A failed check counts as not granted: the method returns false, and this flag
                // keeps the UI job from posting a second message.
                m_checkIfPrivilegeExists = true;
                MessageBox.post(MessageFormat.format(registry.getString("LicenseAction.InvalidPrivilege"), new Object[] {
                    m_adaLicenseAdministrationPrivilege
                }), registry.getString("LicenseAction.Error"), 1);
            }
        }
        return dsContainADAItem;
    }
}
