/*
 * Creates or updates a mail envelope and can then file or send it. If no envelope was given,
 * executeOperation splits recipients into internal components and external name strings, filters
 * the attachments, and creates the envelope. Otherwise it locks the given envelope, updates its
 * name and description, saves it and unlocks it. After that, actionCode 1 pastes a newly created
 * envelope into the user's New Stuff folder and actionCode 0 sends it. The toListOnly constructor
 * pairs with the public String-based getReceivers, which resolves typed names by trying User,
 * Group and then ImanAliasList lookups.
 */
package com.teamcenter.rac.commands.newenvelope;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.paste.PasteCommand;
import com.teamcenter.rac.common.recipiententry.Recipient;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentAliasListType;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentEnvelope;
import com.teamcenter.rac.kernel.TCComponentEnvelopeType;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentGroupType;
import com.teamcenter.rac.kernel.TCComponentMECfgLine;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCComponentUserType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.util.ArrayList;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * 发件箱操作类
 */
public class NewEnvelopeOperation extends AbstractAIFOperation
{
    /**
     * Used only when sending reports partial errors and there is no desktop to show them on.
     */
    private static final Logger logger = Logger.getLogger(NewEnvelopeOperation.class);
    protected AIFDesktop desktop = null;
    protected Recipient[] toRecipients = null;
    protected Recipient[] ccRecipients = null;
    protected String subject = null;
    protected String message = null;
    protected TCComponent[] attachmentList = null;
    /**
     * executeOperation checks 1 (paste a newly created envelope into New Stuff) and 0 (send); any
     * other value does neither.
     */
    protected int actionCode;
    /**
     * Null selects creation in executeOperation; after creation it holds the new envelope, which
     * paste and send then use.
     */
    protected TCComponentEnvelope envelope = null;
    /**
     * True after this run created the envelope and false after an update, so the paste step runs
     * only for new envelopes.
     */
    protected boolean createFlag = true;
    /**
     * These four arrays are filled by either getReceivers overload and are passed as they are to
     * the envelope create call.
     */
    private TCComponent[] toReceivers = null;
    private TCComponent[] ccReceivers = null;
    private String[] toExternalUsers = null;
    private String[] ccExternalUsers = null;
    /**
     * When true, the String-based getReceivers ignores the cc list and accepts a null cc.
     */
    private boolean toListOnly = false;

    /**
     * Stores the message inputs for executeOperation; passing a non-null envelope switches that
     * method from creating to updating.
     */
    public NewEnvelopeOperation(TCSession session, AIFDesktop desktop, Recipient[] tolist,
            Recipient[] cclist, String subject, String message, TCComponent[] attachmentList,
            int actionCode, TCComponentEnvelope envelope)
    {
        this.desktop = desktop;
        this.toRecipients = tolist;
        this.ccRecipients = cclist;
        this.subject = subject;
        this.message = message;
        this.attachmentList = attachmentList;
        this.actionCode = actionCode;
        this.envelope = envelope;
        this.toListOnly = false;
    }

    /**
     * Sets only toListOnly; the recipient, message and attachment fields keep their null defaults.
     */
    public NewEnvelopeOperation(TCSession session, boolean toListOnly)
    {
        this.toListOnly = toListOnly;
    }

    public TCSession getSession()
    {
        return (TCSession) super.getSession();
    }

    /**
     * 执行动作
     * 
     * @throws Exception
     * 
     */
    public void executeOperation() throws Exception
    {
        // This class's registry supplies the status texts, the error titles and the class created
        // under the key pasteCommand.
        Registry reg = Registry.getRegistry(this);

        try
        {
            if (this.envelope == null)
            {
                getSession().setStatus(reg.getString("creatingNewEnvelope"));
                TCComponentEnvelopeType envelopeTypeComponent = (TCComponentEnvelopeType) getSession()
                        .getTypeComponent("Envelope");
                // This must run before create because it fills the four receiver arrays;
                // validateAttachments returns null when there are no attachments.
                getReceivers(this.toRecipients, this.ccRecipients);
                TCComponent[] attachments = validateAttachments();
                this.envelope = envelopeTypeComponent.create(this.subject, this.message,
                        this.toReceivers, this.ccReceivers, this.toExternalUsers,
                        this.ccExternalUsers, attachments);
                this.createFlag = true;
            }
            else
            {
                getSession().setStatus(reg.getString("updatingEnvelope"));
                // The envelope is locked around the property changes and save. Only name and
                // description change here; recipients and attachments are left as they are.
                this.envelope.lock();
                this.envelope.setStringProperty("object_name", this.subject);
                this.envelope.setStringProperty("object_desc", this.message);
                this.envelope.save();
                this.envelope.unlock();
                this.createFlag = false;
            }

        }
        catch (TCException e)
        {
            // If creation failed, envelope is still null and there is nothing to unlock. The error
            // is shown and the status reset, then it is rethrown so the caller sees the failure.
            if (this.envelope != null)
                this.envelope.unlock();
            MessageBox.post(this.desktop, e);
            getSession().setReadyStatus();
            throw e;
        }
        if ((this.actionCode == 1) && (this.createFlag))
        {
            TCComponent[] objectsToPaste = new TCComponent[1];
            objectsToPaste[0] = this.envelope;

            TCComponentUser tccu = getSession().getUser();
            TCComponentFolder newStuff = tccu.getNewStuffFolder();
            InterfaceAIFComponent[] intecmpnt = new InterfaceAIFComponent[1];
            intecmpnt[0] = newStuff;
            // The paste command is built through the registry with the envelope, the New Stuff
            // folder as target, and the desktop. It runs modally, so pasting finishes before the
            // abort check below.
            PasteCommand pc = (PasteCommand) reg.newInstanceForEx("pasteCommand", new Object[] {
                    objectsToPaste, intecmpnt, this.desktop });

            pc.setFailBackFlag(true);
            pc.addPropertyChangeListener(this);
            pc.executeModal();
        }
        // The abort check falls after create or paste but before sending, so an aborted run can
        // still leave a created envelope behind.
        if (isAbortRequested())
        {
            getSession().setStatus(reg.getString("abortSending"));
            return;
        }
        if (this.actionCode == 0)
        {
            ServiceData sd = null;
            getSession().setStatus(reg.getString("sendingEnvelope"));
            try
            {
                // Only the first partial error is reported: its first message becomes the main
                // text and all of its messages, joined by newlines, become the detail. For
                // example, ["A","B"] gives main "A" and detail "A\nB".
                sd = this.envelope.sendAndDelete();
                if (sd.sizeOfPartialErrors() != 0)
                {
                    String[] messages = sd.getPartialError(0).getMessages();
                    String mainMsg = messages[0];
                    StringBuffer stbf = new StringBuffer();

                    for (int i = 0; i < messages.length; i++)
                    {
                        if (i > 0)
                            stbf.append('\n');
                        stbf.append(messages[i]);
                    }
                    String detailMsg = stbf.toString();
                    if (this.desktop != null)
                    {
                        MessageBox mbox = new MessageBox(this.desktop, mainMsg, detailMsg,
                                reg.getString("error.TITLE"), 1, true);

                        mbox.setVisible(true);
                    }
                    else
                    {
                        logger.debug(new StringBuilder().append("Detail Message").append(detailMsg)
                                .toString());
                    }
                }
                // TRUE is stored even when partial errors were shown, because those errors do not
                // throw.
                storeOperationResult(Boolean.TRUE);
            }
            catch (TCException tce)
            {
                // A send failure is shown in a modal box and is not rethrown, so the operation
                // returns normally without storing a result.
                MessageBox mbox = new MessageBox(this.desktop, tce.getMessage(),
                        reg.getString("command.TITLE2"), 1, "sendEnvelope");

                mbox.setModal(true);
                mbox.setVisible(true);
                getSession().setReadyStatus();
            }
        }
        getSession().setReadyStatus();
    }

    /**
     * 获取to,cc列表
     * 
     * @param tolist
     * @param cclist
     */
    private void getReceivers(Recipient[] tolist, Recipient[] cclist)
    {
        // Works in two passes: the first counts entries to size each array exactly, the second
        // fills them. Type 4 goes to the external list via toString, and every other type goes to
        // the components via getComponent. For example, types [1,4,1] give two toReceivers and one
        // toExternalUsers entry. A null list yields zero-length arrays.
        int tcount = 0;
        int ccount = 0;
        int toStringCount = 0;
        int ccStringCount = 0;
        if (tolist != null && tolist.length > 0)
        {
            for (int i = 0; i < tolist.length; i++)
            {
                if (tolist[i].getRecipientType() != 4)
                    tcount++;
                else
                    toStringCount++;
            }
        }
        if (cclist != null && cclist.length > 0)
        {
            for (int i = 0; i < cclist.length; i++)
            {
                if (cclist[i].getRecipientType() != 4)
                    ccount++;
                else
                    ccStringCount++;
            }
        }

        this.toReceivers = new TCComponent[tcount];
        this.ccReceivers = new TCComponent[ccount];
        this.toExternalUsers = new String[toStringCount];
        this.ccExternalUsers = new String[ccStringCount];
        int ti = 0;
        int ci = 0;
        int tsi = 0;
        int csi = 0;
        if (tolist != null && tolist.length > 0)
        {
            for (int i = 0; i < tolist.length; i++)
            {
                if (tolist[i].getRecipientType() != 4)
                {
                    this.toReceivers[ti] = tolist[i].getComponent();
                    ti++;
                }
                else
                {
                    this.toExternalUsers[tsi] = tolist[i].toString();
                    tsi++;
                }
            }
        }

        if (cclist != null && cclist.length > 0)
            for (int i = 0; i < cclist.length; i++)
            {
                if (cclist[i].getRecipientType() != 4)
                {
                    this.ccReceivers[ci] = cclist[i].getComponent();
                    ci++;
                }
                else
                {
                    this.ccExternalUsers[csi] = cclist[i].toString();
                    csi++;
                }
            }
    }

    /**
     * If to is null, or cc is null while toListOnly is false, this returns at once and the
     * receiver fields keep their earlier values. In toListOnly mode the cc arrays end up
     * zero-length.
     */
    public void getReceivers(String[] to, String[] cc) throws TCException
    {
        if (to == null)
            return;
        if ((cc == null) && (!this.toListOnly))
        {
            return;
        }
        Vector toUserComponent = new Vector();
        Vector toStringUsers = new Vector();
        Vector ccUserComponent = new Vector();
        Vector ccStringUsers = new Vector();

        getInternalExternalReceivers(to, toUserComponent, toStringUsers);
        if (!this.toListOnly)
        {
            getInternalExternalReceivers(cc, ccUserComponent, ccStringUsers);
        }

        // The Vectors are copied into exactly sized arrays so that the create call gets typed
        // arrays.
        int toCount = toUserComponent.size();
        this.toReceivers = new TCComponent[toCount];
        for (int i = 0; i < toCount; i++)
        {
            this.toReceivers[i] = ((TCComponent) toUserComponent.elementAt(i));
        }

        int toStringCount = toStringUsers.size();
        this.toExternalUsers = new String[toStringCount];
        for (int i = 0; i < toStringCount; i++)
        {
            this.toExternalUsers[i] = ((String) toStringUsers.elementAt(i));
        }

        int ccCount = ccUserComponent.size();
        this.ccReceivers = new TCComponent[ccCount];
        for (int i = 0; i < ccCount; i++)
        {
            this.ccReceivers[i] = ((TCComponent) ccUserComponent.elementAt(i));
        }

        int ccStringCount = ccStringUsers.size();
        this.ccExternalUsers = new String[ccStringCount];
        for (int i = 0; i < ccStringCount; i++)
        {
            this.ccExternalUsers[i] = ((String) ccStringUsers.elementAt(i));
        }
    }

    /**
     * If any of the three type lookups fails, the exception is rethrown before any name is
     * processed. Each name is trimmed and blank names are skipped.
     */
    public void getInternalExternalReceivers(String[] users, Vector userComponent,
            Vector stringUsers) throws TCException
    {
        TCComponentUserType tccuType = null;
        TCComponentGroupType tccgType = null;
        TCComponentAliasListType tccaType = null;
        try
        {
            tccuType = (TCComponentUserType) getSession().getTypeComponent("User");
            tccgType = (TCComponentGroupType) getSession().getTypeComponent("Group");
            tccaType = (TCComponentAliasListType) getSession().getTypeComponent("ImanAliasList");
        }
        catch (TCException tce)
        {
            throw tce;
        }
        TCComponent component = null;

        int size = users.length;
        for (int i = 0; i < size; i++)
        {
            String userName = users[i].trim();
            if (userName.length() != 0)
            {
                // Try user, then group, then alias list; unresolved names are external
                boolean needTry = true;
                try
                {
                    // A user or group find that returns without throwing counts as resolved,
                    // whatever it returns; only the alias-list lookup also checks for null.
                    component = tccuType.find(userName);
                    needTry = false;
                }
                catch (TCException e)
                {
                    needTry = true;
                }
                if (needTry == true)
                {
                    try
                    {
                        component = tccgType.find(userName);
                        needTry = false;
                    }
                    catch (TCException e)
                    {
                        needTry = true;
                    }
                }
                if (needTry == true)
                {
                    try
                    {
                        component = tccaType.find(userName);
                        if (component != null)
                            needTry = false;
                    }
                    catch (TCException e)
                    {
                        needTry = true;
                    }
                }
                if (needTry == true)
                {
                    // Duplicates are dropped after trimming, so "bob" and " bob" give one entry;
                    // components are compared with contains, which uses equals.
                    if (!stringUsers.contains(userName))
                        stringUsers.addElement(userName);
                }
                else
                {
                    if (!userComponent.contains(component))
                        userComponent.addElement(component);
                }
            }
        }
    }

    /**
     * 附件检验
     * 
     * @return 返回有效的附件
     */
    public TCComponent[] validateAttachments()
    {
        // A null or empty list returns null rather than an empty array; otherwise the result may
        // be empty if every attachment was rejected.
        if ((this.attachmentList == null) || (this.attachmentList.length == 0))
        {
            return null;
        }
        ArrayList validComponent = new ArrayList();
        ArrayList exceptions = new ArrayList();
        TCComponent tmpcomp = null;
        Registry reg = Registry.getRegistry(this);

        for (int i = 0; i < this.attachmentList.length; i++)
        {
            try
            {
                // BOM lines are replaced by their item revision, configuration lines by their
                // underlying component, and PseudoFolders are rejected with their name followed by
                // the invalidAttach message. Any other component passes unchanged. The checks run
                // in this order, so the first match wins.
                if (this.attachmentList[i].isTypeOf("BOMLine") == true)
                {
                    tmpcomp = ((TCComponentBOMLine) this.attachmentList[i]).getItemRevision();
                    validComponent.add(tmpcomp);
                }
                else if (this.attachmentList[i].isTypeOf("PseudoFolder") == true)
                {
                    String exceptionMsg = this.attachmentList[i].toString();
                    StringBuilder sb = new StringBuilder().append(exceptionMsg).append("-");
                    sb.append(reg.getString("invalidAttach.MESSAGE"));
                    TCException except = new TCException(sb.toString());
                    exceptions.add(except);
                }
                else if (this.attachmentList[i] instanceof TCComponentMECfgLine)
                {
                    TCComponentMECfgLine cfgl = (TCComponentMECfgLine) this.attachmentList[i];
                    tmpcomp = cfgl.getUnderlyingComponent();
                    validComponent.add(tmpcomp);
                }
                else
                {
                    validComponent.add(this.attachmentList[i]);
                }
            }
            catch (TCException e)
            {
                exceptions.add(e);
            }
        }
        // All rejections and lookup failures are shown together in one box, one per line. The
        // valid attachments are still returned, so the envelope is created without the rejected
        // ones.
        if (exceptions.size() > 0)
        {
            StringBuffer msgBuff = new StringBuffer();
            for (int i = 0; i < exceptions.size(); i++)
            {
                TCException e = (TCException) exceptions.get(i);
                msgBuff.append(new StringBuilder().append(e.getMessage()).append("\n").toString());
            }
            MessageBox.post(this.desktop, msgBuff.toString(),
                    reg.getString("errorAddingAttach.TITLE"), 1);
        }

        TCComponent[] checkedData = new TCComponent[validComponent.size()];
        checkedData = (TCComponent[]) validComponent.toArray(checkedData);
        return checkedData;
    }
}
