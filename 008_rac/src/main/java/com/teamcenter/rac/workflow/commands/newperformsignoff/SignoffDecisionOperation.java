/*
 * Applies a user's signoff decision and comments to a workflow task. The operation first checks
 * that the task is not completed and reads the decision already stored. It does nothing when both
 * the decision and the comments are unchanged. Otherwise it maps the decision to an action code
 * and may sign the task's attachments digitally, then calls performTaskAction. The signing helpers
 * pass their result back through shared fields: performOperation, attachList and encryptedMsgList.
 * executeOperation reads these fields afterwards. setDigitalSignatureContext must be called before
 * executeOperation to take the signing path, and change events are fired at the end in every case
 * that does not throw.
 */
package com.teamcenter.rac.workflow.commands.newperformsignoff;

import com.teamcenter.net.tcserverproxy.client.TSPException;
import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCAttachmentScope;
import com.teamcenter.rac.kernel.TCCRDecision;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSignoff;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTaskState;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.workflow.common.TestErrorListener;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core.DigitalSignatureService;
import com.teamcenter.services.rac.core._2014_06.DigitalSignature;
import com.teamcenter.soa.client.PKCS7;

import java.awt.Window;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class SignoffDecisionOperation extends AbstractAIFOperation
{

    /**
     * Without a password, passwordString stays null and is passed to performTaskAction as null.
     */
    public SignoffDecisionOperation(TCSession tcsession, DecisionDialog decisiondialog, TCComponentTask tccomponenttask, TCComponentSignoff tccomponentsignoff, TCCRDecision tccrdecision, String comments)
    {
        signoffObj = null;
        performSignoffTask = null;
        decisionDialog = null;
        registry = null;
        attachList = null;
        encryptedMsgList = null;
        includeScheduleTask = false;
        digitalSignUsed = false;
        authenticationResult = null;
        performOperation = false;
        dsService = null;
        dmService = null;
        session = tcsession;
        performSignoffTask = tccomponenttask;
        signoffObj = tccomponentsignoff;
        decision = tccrdecision;
        commentsString = comments;
        decisionDialog = decisiondialog;
    }

    public SignoffDecisionOperation(TCSession tcsession, DecisionDialog decisiondialog, TCComponentTask tccomponenttask, TCComponentSignoff tccomponentsignoff, TCCRDecision tccrdecision, String comments, String password)
    {
        this(tcsession, decisiondialog, tccomponenttask, tccomponentsignoff, tccrdecision, comments);
        passwordString = password;
    }

    /**
     * If result is null and the decision is an approval, the attachments are signed during
     * execution. If result is not null, it is sent as the only encrypted message and attachList
     * stays null.
     */
    public void setDigitalSignatureContext(String result)
    {
        digitalSignUsed = true;
        authenticationResult = result;
    }

    public void executeOperation()
        throws Exception
    {
        // The helper methods read registry, so they depend on executeOperation having set it
        // first.
        registry = Registry.getRegistry(this);
        TCCRDecision tccrdecision = null;
        try
        {
            session.setStatus((new StringBuilder(String.valueOf(registry.getString("setSignoffDecision")))).append(" ").append("...").toString());
            if(Debug.isOn("PERFORMSIGNOFFUI"))
            {
                Debug.println("------------------------------------------------");
                Debug.println("====> Before modifying  Signoff component...");
                Debug.println((new StringBuilder("    decision -> [")).append(decision.toString()).append("]").toString());
                Debug.println((new StringBuilder("    comments -> [")).append(commentsString).append("]").toString());
                Debug.println("------------------------------------------------");
            }
            // This throw is caught by the handler just below. A completed task is therefore
            // reported with the failToSetDecision text and then rethrown to the caller.
            if(performSignoffTask.getState() == TCTaskState.COMPLETED)
            {
                String message = registry.getString("performSignoffTaskCompleted");
                throw new TCException(message);
            }
            tccrdecision = signoffObj.getDecision();
            if(Debug.isOn("PERFORMSIGNOFFUI"))
            {
                Debug.println("====> signoff decision from database...");
                Debug.println((new StringBuilder("    decision -> [")).append(tccrdecision.toString()).append("]").toString());
            }
        }
        catch(TCException tcexception)
        {
            // The message is the registry text, a space, " - " and the exception text. It is shown
            // over the active desktop if there is one, and otherwise printed to standard error.
            String errorMessage = (new StringBuilder(String.valueOf(registry.getString("failToSetDecision")))).append(" ").append(" - ").append(tcexception.toString()).toString();
            AIFDesktop aifdesktop = AIFUtility.getActiveDesktop();
            if(aifdesktop != null)
            {
                MessageBox messagebox = new MessageBox(aifdesktop, errorMessage, null, registry.getString("error.TITLE"), 1, true);
                messagebox.setVisible(true);
            } else
            {
                System.err.println(errorMessage);
            }
            Debug.printStackTrace("PERFORMSIGNOFFUI", tcexception);
            throw tcexception;
        }
        String oldComments = signoffObj.getComments();
        Debug.println("PERFORMSIGNOFFUI", (new StringBuilder("Old signoff comments [")).append(oldComments).append("]").toString());
        Debug.println("PERFORMSIGNOFFUI", (new StringBuilder("New signoff comments [")).append(commentsString).append("]").toString());
        // Decisions are compared by their int values, not by object identity.
        boolean sameDecision = tccrdecision.getIntValue() == decision.getIntValue();
        // A null new comment never counts as unchanged. With null comments the update always runs,
        // even when the decision is the same.
        boolean sameComments = commentsString != null && commentsString.equals(oldComments);
        if(sameDecision && sameComments)
            Debug.println("PERFORMSIGNOFFUI", "No change to Signoff decision and comments, Do nothing");
        else
        {
            Debug.println("PERFORMSIGNOFFUI", "Setting Signoff decision and comments");
            try
            {
                try
                {
                    // The action stays 0 when the decision is neither the approve nor the reject
                    // decision of this signoff.
                    int action = 0;
                    TCCRDecision approveDecision = signoffObj.getApproveDecision();
                    if(decision.getIntValue() == approveDecision.getIntValue())
                        action = 104;
                    // On an acknowledge task a reject decision never becomes 105. It keeps 0, or
                    // 104 if it also equals the approve value.
                    if(!isAcknowledgeTask(performSignoffTask) && decision.getIntValue() == signoffObj.getRejectDecision().getIntValue())
                        action = 105;
                    if(digitalSignUsed)
                    {
                        // Only an approval with no supplied result leads to signing. Signing sets
                        // performOperation itself and may leave it false, and then no action is
                        // performed.
                        if(authenticationResult == null && action == 104)
                            signTheAttachments(performSignoffTask);
                        else
                        {
                            performOperation = true;
                            if(authenticationResult != null)
                            {
                                encryptedMsgList = new ArrayList();
                                encryptedMsgList.add(authenticationResult);
                            }
                        }
                    } else
                    {
                        performOperation = true;
                    }
                    // When this is false, the task action is skipped but the change events below
                    // still fire.
                    if(performOperation)
                        performSignoffTask.performTaskAction(action, commentsString, passwordString, decision.toString(), signoffObj, attachList, encryptedMsgList);
                }
                catch(TCException tcexception1)
                {
                    try
                    {
                        // If this call returns normally, the first exception is dropped and
                        // execution goes on to fire the change events.
                        TCComponentTask.removeAccessErrors(tcexception1);
                    }
                    catch(TCException tcexception3)
                    {
                        // Error code 33321 makes listeners re-read the task state and is only
                        // shown. Any other error goes to the handler below.
                        if(tcexception1.errorCodeCount > 0 && tcexception1.errorCodes[0] == 33321)
                        {
                            performSignoffTask.firePropertyChangeEvent("task_state");
                            TestErrorListener.showAsyncModeMessageBox(tcexception3);
                        } else
                        {
                            throw tcexception3;
                        }
                    }
                }
            }
            catch(TCException tcexception2)
            {
                Window parentWindow = decisionDialog;
                // Code 33086 is posted over the dialog's parent window and then swallowed. Any
                // other code is stored as the operation result, posted over the dialog and
                // rethrown. Only the first error code is checked.
                boolean rethrow = tcexception2.getErrorCodes()[0] != 33086;
                if(rethrow)
                    storeOperationResult(tcexception2);
                else
                    parentWindow = decisionDialog.getParentWindow();
                MessageBox.post(parentWindow, tcexception2);
                if(rethrow)
                {
                    Debug.printStackTrace("PERFORMSIGNOFFUI", tcexception2);
                    throw tcexception2;
                }
            }
        }
        // These events fire whether or not anything was changed, so listeners refresh in both
        // cases.
        signoffObj.firePropertyChangeEvent("task_state");
        signoffObj.fireComponentChangeEvent();
        performSignoffTask.fireComponentChangeEvent();
        if(Debug.isOn("PERFORMSIGNOFFUI"))
            Debug.println("====> After COMPLETE action...");
    }

    private void signTheAttachments(TCComponentTask tccomponenttask)
    {
        try
        {
            // Global attachments of two attachment types are gathered and joined, first list
            // first. For example, 2 and 3 items become an array of 5: indices 0–1 hold the first
            // list and 2–4 hold the second.
            TCComponent attachments[] = tccomponenttask.getAttachments(TCAttachmentScope.GLOBAL, 1);
            TCComponent attachments1[] = tccomponenttask.getAttachments(TCAttachmentScope.GLOBAL, 9);
            if(attachments.length + attachments1.length > 0)
            {
                TCComponent allAttachments[] = new TCComponent[attachments.length + attachments1.length];
                System.arraycopy(attachments, 0, allAttachments, 0, attachments.length);
                System.arraycopy(attachments1, 0, allAttachments, attachments.length, attachments1.length);
                genarateSignatureMessage(allAttachments, tccomponenttask);
            } else
            {
                // With nothing to sign, the action goes ahead with no attachments and no messages.
                performOperation = true;
            }
        }
        catch(Exception exception)
        {
            // Errors are only shown here. performOperation keeps whatever value it had, so an
            // early failure skips the action.
            MessageBox.post(exception);
        }
    }

    private void genarateSignatureMessage(TCComponent atccomponent[], TCComponentTask tccomponenttask)
    {
        dsService = DigitalSignatureService.getService(session);
        // The service call is outside this try, so its exceptions go up to the catch in
        // signTheAttachments.
        DigitalSignature.GetSignatureMessagesResponse getsignaturemessagesresponse = dsService.getSignatureMessages(atccomponent);
        try
        {
            // Partial errors are collected without throwing, so the error codes can be inspected.
            TCException tcexception = SoaUtil.checkPartialErrorsNoThrow(getsignaturemessagesresponse.serviceData);
            if(tcexception != null)
            {
                // Only the missing-configuration error (51048) is tolerated; any other error is rethrown
                boolean missingConfig = false;
                int errorCodes[] = tcexception.getErrorCodes();
                int codes[] = errorCodes;
                int count = codes.length;
                for(int i = 0; i < count; i++)
                {
                    int code = codes[i];
                    if(code == 51048)
                    {
                        missingConfig = true;
                        continue;
                    }
                    throw tcexception;
                }

                // This sets performOperation to true, but getEncryptedMessage may reset it below
                // if outputs are present.
                if(missingConfig)
                {
                    MessageBox.post(registry.getString("missingDSConfig.MESSAGE"), registry.getString("missingDSConfig.TITLE"), MessageBox.WARNING);
                    performOperation = true;
                }
            }
            DigitalSignature.GetSignatureMessagesOutput outputs[] = getsignaturemessagesresponse.output;
            if(outputs.length > 0)
            {
                // Each target object maps to its message to be signed. If a target appears twice,
                // the last message is kept.
                HashMap messagesByTarget = new HashMap(outputs.length);
                DigitalSignature.GetSignatureMessagesOutput outputs1[] = outputs;
                int length = outputs.length;
                for(int idx = 0; idx < length; idx++)
                {
                    DigitalSignature.GetSignatureMessagesOutput signatureOutput = outputs1[idx];
                    messagesByTarget.put(signatureOutput.targetObject, signatureOutput.message);
                }

                getEncryptedMessage(tccomponenttask, messagesByTarget);
            }
        }
        catch(TCException tcexception1)
        {
            MessageBox.post(tcexception1);
        }
    }

    private void getEncryptedMessage(TCComponentTask tccomponenttask, Map map)
    {
        try
        {
            // After signing, only entries keyed by a TCComponent are kept. attachList and
            // encryptedMsgList grow together, so index i in one matches index i in the other.
            Map signatures = PKCS7.sign(map).getSignatures();
            encryptedMsgList = new ArrayList();
            attachList = new ArrayList();
            for(Map.Entry entry : (Set<Map.Entry>)signatures.entrySet())
            {
                if(entry.getKey() instanceof TCComponent)
                {
                    attachList.add((TCComponent)entry.getKey());
                    encryptedMsgList.add((String)entry.getValue());
                }
            }

            // Three signed components give true. No component entries give false, and then
            // executeOperation skips the action.
            performOperation = attachList.size() > 0;
        }
        catch(TSPException tspexception)
        {
            // sign throws before the lists are created, so a failure leaves them as they were and
            // the action is blocked.
            MessageBox.post(tspexception);
            performOperation = false;
        }
        catch(IOException ioexception)
        {
            MessageBox.post(ioexception);
            performOperation = false;
        }
    }

    private boolean isAcknowledgeTask(TCComponentTask tccomponenttask)
    {
        boolean acknowledge = false;
        try
        {
            // The task counts as an acknowledge task when its parent's task type is
            // EPMAcknowledgeTask. A null task gives false, and so does any exception, after its
            // stack trace is printed.
            acknowledge = tccomponenttask != null && tccomponenttask.getParent().getTaskType().equals("EPMAcknowledgeTask");
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return acknowledge;
    }

    private static final Logger logger = Logger.getLogger(SignoffDecisionOperation.class);
    private TCSession session;
    private TCComponentSignoff signoffObj;
    private TCCRDecision decision;
    private TCComponentTask performSignoffTask;
    private String commentsString;
    private String passwordString;
    private DecisionDialog decisionDialog;
    /**
     * executeOperation uses 104 and 105 as literals, and those values match these constants.
     */
    static final int EPM_APPROVE_ACTION = 104;
    static final int EPM_REJECT_ACTION = 105;
    static final int EPM_COMPLETE_ACTION = 4;
    static final int APPROVE_DECISION = 89;
    static final int REJECT_DECISION = 78;
    static final int NO_DECISION = 0;
    private Registry registry;
    private List<TCComponent> attachList;
    private List<String> encryptedMsgList;
    public boolean includeScheduleTask;
    private boolean digitalSignUsed;
    private String authenticationResult;
    /**
     * Only the constructor sets this to false. executeOperation never resets it, so running the
     * same instance again starts from the value left by the previous run.
     */
    public boolean performOperation;
    private DigitalSignatureService dsService;
    private DataManagementService dmService;
    public static final String MISSING_CONFIG_MESSAGE = "missingDSConfig.MESSAGE";
    public static final String MISSING_CONFIG_TITLE = "missingDSConfig.TITLE";
}
