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

/**
 * Examines the current target, Application, and the selected Send To Type and
 * builds a SendToDataset, then spawns the application defined with the plugin
 * through a Shell.
 */
public class SendDataToOperation extends AbstractAIFOperation implements ISendDataToController
{
    protected static final Logger      logger = Logger.getLogger(SendDataToOperation.class);

    /** Resource access defined with the xml scope */
    protected Registry          registry;

    /** The Application that creation was requested from */
    protected AbstractAIFUIApplication application;

    /** The Dialog the User selected the type of dataset to create */
    protected ISendDataToDialog sendDataToDialog;

    /**
     * The Selected item in SendDataToDialog's Combo Box determining the type of
     * dataset to create.
     */
    protected int               selectIdx;

    /**
     * Only stores the inputs; idx is not resolved against the dialog's list until the operation
     * runs.
     */
    public SendDataToOperation(AbstractAIFUIApplication appArg, Registry reg, ISendDataToDialog dialog, int idx)
    {
        application = appArg;
        registry = reg;
        sendDataToDialog = dialog;
        selectIdx = idx;
    }

    /**
     * Runs when the session executes this operation after performSendTo queued it; a TCException
     * from the work propagates to the session.
     */
    @Override
	public void executeOperation() throws TCException
    {
        doTheOperationWork();
    }

    /**
     * Instructs the SendDataToOperation to actually execute by queueing it in
     * the session.
     */
    @Override
	public void performSendTo()
    {
        // queue this operation in the Application to execute
        ((TCSession) application.getSession()).queueOperation(this);
    }

    /**
     * Implemented to satisfy the ISendDataToController interface
     */
    @Override
	public void userCancelledSendTo()
    {
        // Nothing to do when the user cancels; derived controllers may override.
    }

    /**
     * This method implements the Common Dataset Creation for all the Send To...
     * functionality. It can be used by subclasses previous to their specific
     * extended functionality. The targets are taken from the application's
     * getTargetComponents() and validated before the work starts.
     */
    protected void doTheOperationWork() throws TCException
    {
        // The AppInterface type is fetched before any check, so it is looked up even when a later
        // check stops the work.
        TCSession theSession = (TCSession) application.getSession();
        // Retrieve the AppInterfaceType
        TCComponentAppInterfaceType appInterfaceType = (TCComponentAppInterfaceType) theSession
                .getTypeComponent("AppInterface");

        TCComponentAIType tcAIType = sendDataToDialog.getAIType(selectIdx);
        
        // Checks run in a fixed order: the chosen type against the application, then the presence
        // of targets, then the targets against the type. The first failure posts a message and
        // nothing is launched.
        if( !SendToUtils.isApplicationICAITypeCompatible(tcAIType, application) )
        {
            // The user selected a AI Type who's Application does not support the current contents
            MessageBox.post(registry.getString("sendToNoIC.MSG"),
                            registry.getString("sendToNoIC.TITLE"), 1);                
        }
        else 
        {
            // get the targets and validate them.
            // If the target is empty or null, then there is no work to do.
            InterfaceAIFComponent[] targets = null;
            targets = application.getTargetComponents();
            // A null or empty target array is reported to the user and ends the operation without
            // an exception.
            if ((targets == null) || (targets.length == 0))
            {
    
                MessageBox.post(registry.getString("noLineSelected"), registry.getString("BOMLineRequired"),
                        1);
            }
            else
            {
                // Need the TCComponent list of objects. 
                TCComponent[] tcTargets = new TCComponent[targets.length];
                for (int j = 0; j < targets.length ; j++)
                {
                    // Every target must be a TCComponent; any other component makes this cast
                    // throw ClassCastException.
                    tcTargets[j] = (TCComponent) targets[j];
                }
                
                // Compare the targets Type and View to matching data, else warn the user.
                if( !SendToUtils.isApplicationTargetsAITypeCompatible(tcAIType, application, tcTargets) ) 
                {
                    MessageBox.post(registry.getString("sendToTypeAndOrViewIncompatible.MSG"),
                            registry.getString("sendToTypeAndOrViewIncompatible.TITLE"), 1);                
                }
                else
                {
                    // prepare the IC data for the application   
                    TCComponentAppInterface componentAI = SendToUtils.prepareData(application, theSession, appInterfaceType,
                            tcAIType, tcTargets);
                    // get the parameters of the call
                    String[] parameter = SendToUtils.getSendToParams(application, tcAIType, componentAI);
                    // spawn the application
                    new Shell(parameter).start();
                }
            }
        }
    }
}
