/*
 * Attaches licenses to components, or detaches them, through the license management service, as
 * picked by the action code "AssignToLicense" or "RemoveFromLicense". Each path builds one
 * LicenseAttachOrDetachInput holding all the objects, the selected licenses and a propagation
 * context made from depth and type option. Only the attach path also sends the authorizing
 * paragraph. Partial errors from the service are joined into one message, and the highest severity
 * level among them picks the message box type. Callers can read errorMessageOccured afterwards to
 * learn whether this operation posted one of its own error dialogs.
 */
package com.teamcenter.rac.commands.license;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.rac.authorizeddataaccess.LicenseManagementService;
import com.teamcenter.services.rac.authorizeddataaccess._2017_05.LicenseManagement;
import com.teamcenter.soa.client.model.ErrorStack;

public class LicenseOperation extends AbstractAIFOperation
{
    private String[] licenses;
    /**
     * Sent as eadParagraph when attaching. The five-argument constructor leaves it null.
     */
    private String[] auhorizingParagraph;
    /**
     * Set only where this class posts its own error dialog. Exceptions caught in executeOperation
     * are posted but leave it false.
     */
    private boolean errorMessageOccured = false;
    private TCComponent[] components;
    private String actionCode;
    private Registry r;
    /**
     * Depth and type option are copied unchanged into the service's propagation context. Both
     * constructors overwrite these defaults of 1.
     */
    private int depth = 1;
    private int typeOption = 1;

    public LicenseOperation(String[] licenses, String[] auhorizingParagraph, TCComponent[] components, String actionCode, int depth, int typeOption)
    {
        this.licenses = licenses;
        this.auhorizingParagraph = auhorizingParagraph;
        this.components = components;
        this.r = Registry.getRegistry(this);
        this.actionCode = actionCode;
        this.depth = depth;
        this.typeOption = typeOption;
    }

    /**
     * Without a paragraph argument, auhorizingParagraph stays null, and an assignment run through
     * this constructor sends eadParagraph as null.
     */
    public LicenseOperation(String[] licenses, TCComponent[] components, String actionCode, int depth, int typeOption)
    {
        this.licenses = licenses;
        this.components = components;
        this.r = Registry.getRegistry(this);
        this.actionCode = actionCode;
        this.depth = depth;
        this.typeOption = typeOption;
    }

    public void executeOperation()
    {
        // Assumes the operation's session is a TCSession. A different type throws a
        // ClassCastException here, outside the try.
        TCSession session = (TCSession)getSession();
        try
        {
            LicenseManagementService service = LicenseManagementService.getService(session);
            // A null actionCode throws inside the try and is posted by the catch. Any other
            // unmatched code runs neither branch and only resets the status.
            if (this.actionCode.equals("AssignToLicense"))
            {
                session.setStatus(this.r.getString("assignToLicenses.MESSAGE"));
                // A null component array posts a warning dialog. An empty licenses array skips the
                // service call without any message. A null licenses array throws, and the outer
                // catch posts that error.
                if (this.components != null)
                {
                    if (this.licenses.length > 0)
                    {
                        // A single input covers every component at once, so one service call
                        // handles the whole selection.
                        LicenseManagement.LicenseAttachOrDetachInput[] inputs = new LicenseManagement.LicenseAttachOrDetachInput[] { new LicenseManagement.LicenseAttachOrDetachInput() };
                        LicenseManagement.LicenseInputDetails details = new LicenseManagement.LicenseInputDetails();
                        details.objects = this.components;
                        details.eadParagraph = this.auhorizingParagraph;
                        details.selectedLicenses = this.licenses;
                        inputs[0].attachLicenseDetails = details;
                        LicenseManagement.PropagationConfigurationContext context = new LicenseManagement.PropagationConfigurationContext();
                        context.depth = this.depth;
                        context.typeOption = this.typeOption;
                        inputs[0].contextInfo = context;
                        ServiceData serviceData = service.attachOrDetachLicensesFromObjects(inputs);
                        // Each partial error's messages are added one per line, and the largest
                        // level across all error stacks is tracked. For example, stacks with
                        // levels {1,2} and {3} give maxLevel 3, which is converted to message box
                        // type 1.
                        if (serviceData.sizeOfPartialErrors() > 0)
                        {
                            StringBuilder builder = new StringBuilder();
                            int maxLevel = 0;
                            for (int j = 0; j < serviceData.sizeOfPartialErrors(); j++)
                            {
                                ErrorStack errorStack = serviceData.getPartialError(j);
                                String[] messages = errorStack.getMessages();
                                for (int k = 0; (messages != null) && (k < messages.length); k++)
                                    builder.append(messages[k]).append("\n");
                                int[] levels = errorStack.getLevels();
                                for (int level : levels)
                                    if (level > maxLevel)
                                        maxLevel = level;
                            }
                            // Posts only when some text was collected, so partial errors with no
                            // messages leave the flag false.
                            if (builder.length() > 0)
                            {
                                this.errorMessageOccured = true;
                                MessageBox.post(builder.toString(), this.r.getString("licError"), convertErrorSeverityValueToMessageBoxValue(maxLevel));
                            }
                        }
                    }
                }
                else
                {
                    this.errorMessageOccured = true;
                    // Passes type 4 directly, the same value the conversion gives for severity 2.
                    MessageBox.post(this.r.getString("assignToLicensesErrorDialog.MSG", "Some errors occured when assigning objects to licenses"), this.r.getString("assignToLicensesSpecific.MSG"), this.r.getString("messageBox.TITLE", "License"), 4);
                }
            }
            else if (this.actionCode.equals("RemoveFromLicense"))
            {
                session.setStatus(this.r.getString("removeFromLicenses.MESSAGE"));
                if (this.components != null)
                {
                    if (this.licenses.length > 0)
                    {
                        LicenseManagement.LicenseAttachOrDetachInput[] inputs = new LicenseManagement.LicenseAttachOrDetachInput[] { new LicenseManagement.LicenseAttachOrDetachInput() };
                        LicenseManagement.LicenseInputDetails details = new LicenseManagement.LicenseInputDetails();
                        details.objects = this.components;
                        details.selectedLicenses = this.licenses;
                        // Detaching mirrors the attach input but fills detachLicenseDetails and
                        // sends no paragraph.
                        inputs[0].detachLicenseDetails = details;
                        LicenseManagement.PropagationConfigurationContext context = new LicenseManagement.PropagationConfigurationContext();
                        context.depth = this.depth;
                        context.typeOption = this.typeOption;
                        inputs[0].contextInfo = context;
                        ServiceData serviceData = service.attachOrDetachLicensesFromObjects(inputs);
                        if (serviceData.sizeOfPartialErrors() > 0)
                        {
                            StringBuilder builder = new StringBuilder();
                            int maxLevel = 0;
                            for (int j = 0; j < serviceData.sizeOfPartialErrors(); j++)
                            {
                                ErrorStack errorStack = serviceData.getPartialError(j);
                                String[] messages = errorStack.getMessages();
                                for (int k = 0; (messages != null) && (k < messages.length); k++)
                                    builder.append(messages[k] + "\n");
                                int[] levels = errorStack.getLevels();
                                for (int level : levels)
                                    if (level > maxLevel)
                                        maxLevel = level;
                            }
                            // Same collection as the attach path: messages one per line, highest
                            // level kept for the dialog type.
                            String message = builder.toString();
                            if (message.length() > 0)
                            {
                                this.errorMessageOccured = true;
                                MessageBox.post(message, this.r.getString("licError"), convertErrorSeverityValueToMessageBoxValue(maxLevel));
                            }
                        }
                    }
                }
                else
                {
                    this.errorMessageOccured = true;
                    MessageBox.post(this.r.getString("removeFromLicensesErrorDialog.MSG", "Some errors occured when removing objects from licenses"), this.r.getString("removeFromLicensesSpecific.MSG"), this.r.getString("messageBox.TITLE", "License"), 4);
                }
            }
        }
        catch (Exception e)
        {
            MessageBox.post(e);
        }
        // Reached after any caught exception too, since the catch swallows all Exceptions.
        session.setReadyStatus();
    }

    // Maps the highest error severity level to a MessageBox type
    private static int convertErrorSeverityValueToMessageBoxValue(int severity)
    {
        int i;
        // Severity 3 gives 1, 2 gives 4 and 1 gives 2. Any other value, including the starting
        // maxLevel of 0, gives 0.
        switch (severity)
        {
        case 3:
            i = 1;
            break;
        case 2:
            i = 4;
            break;
        case 1:
            i = 2;
            break;
        default:
            i = 0;
        }
        return i;
    }

    /**
     * Meaningful only after executeOperation has run. Before that it is false.
     */
    public boolean getErrorMessageOccured()
    {
        return this.errorMessageOccured;
    }
}
