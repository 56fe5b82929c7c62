/*
 * Sends the selected targets to the interface type chosen in the dialog. It reads the type by
 * index, checks it against the application's incremental change and the selected targets, prepares
 * the interface data and starts a Shell with parameters built from it. It runs as a queued
 * operation: performSendTo queues it on the session, while the dialog queues it through the
 * operation service.
 */
package com.teamcenter.rac.commands.senddatato;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentAIType;
import com.teamcenter.rac.kernel.TCComponentAppInterface;
import com.teamcenter.rac.kernel.TCComponentAppInterfaceType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Shell;

import org.apache.log4j.Logger;

public class SendDataToOperation extends AbstractAIFOperation
    implements ISendDataToController
{
    protected static final Logger logger = Logger.getLogger(SendDataToOperation.class);
    protected Registry registry;
    protected AbstractAIFUIApplication application;
    protected ISendDataToDialog sendDataToDialog;
    /**
     * Index into the dialog's list, fixed when the operation is built.
     */
    protected int selectIdx;

    public SendDataToOperation(AbstractAIFUIApplication application, Registry registry, ISendDataToDialog sendDataToDialog, int selectIdx)
    {
        this.application = application;
        this.registry = registry;
        this.sendDataToDialog = sendDataToDialog;
        this.selectIdx = selectIdx;
    }

    public void executeOperation()
        throws TCException
    {
        // A TCException from the work propagates out of the operation.
        doTheOperationWork();
    }

    public void performSendTo()
    {
        ((TCSession)this.application.getSession()).queueOperation(this);
    }

    /**
     * Cancelling needs no cleanup here.
     */
    public void userCancelledSendTo()
    {
    }

    protected void doTheOperationWork() throws TCException {
        TCSession session = (TCSession)this.application.getSession();
        TCComponentAppInterfaceType aiTypeDef = (TCComponentAppInterfaceType)session.getTypeComponent("AppInterface");

        // With SendDataToDialog this reads the static cache, so it still works after the dialog
        // has closed.
        TCComponentAIType aiType = this.sendDataToDialog.getAIType(this.selectIdx);

        // If the type doesn't suit the application's incremental change, a message is shown and
        // nothing is sent.
        if (!SendToUtils.isApplicationICAITypeCompatible(aiType, this.application)) {
            MessageBox.post(this.registry.getString("sendToNoIC.MSG"), this.registry.getString("sendToNoIC.TITLE"), 1);
            return;
        }

        InterfaceAIFComponent[] targets = this.application.getTargetComponents();

        // A null or empty target array stops the send with a message.
        if ((targets == null) || (targets.length == 0)) {
            MessageBox.post(this.registry.getString("noLineSelected"), this.registry.getString("BOMLineRequired"), 1);
            return;
        }

        TCComponent[] tccomps = new TCComponent[targets.length];
        for (int i = 0; i < targets.length; i++) {
            // Every target must be a TCComponent; anything else fails this cast.
            tccomps[i] = ((TCComponent)targets[i]);
        }

        // The type must also suit the selected targets; otherwise a message is shown and nothing
        // is sent.
        if (!SendToUtils.isApplicationTargetsAITypeCompatible(aiType, this.application, tccomps))
        {
            MessageBox.post(this.registry.getString("sendToTypeAndOrViewIncompatible.MSG"), this.registry.getString("sendToTypeAndOrViewIncompatible.TITLE"), 1);
            return;
        }

        // Prepares the interface data for the targets; its result feeds the parameter list for the
        // Shell.
        TCComponentAppInterface ai = SendToUtils.prepareData(this.application, session, aiTypeDef, aiType, tccomps);

        String[] param = SendToUtils.getSendToParams(this.application, aiType, ai);

        Shell shell = new Shell(param);
        // Starts the Shell built from those parameters.
        shell.start();
    }
}
