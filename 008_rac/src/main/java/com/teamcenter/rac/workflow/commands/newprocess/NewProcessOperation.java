/*
 * Creates one workflow process when the session runs this queued operation. executeOperation looks
 * up the EPMJob type and asks it to create the process, and keeps the result for getNewProcess,
 * which a listener reads once the operation ends. When creation throws, m_newProcess stays null.
 */
package com.teamcenter.rac.workflow.commands.newprocess;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentProcessType;
import com.teamcenter.rac.kernel.TCComponentTaskTemplate;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

/**
 * Starts a workflow process: a new process of the given name and description, by the template,
 * with the given attachments of the given attachment types (1 = target). A failure is shown on the
 * desktop and rethrown; getNewProcess() answers the process started.
 */
public class NewProcessOperation extends AbstractAIFOperation
{
    private final TCSession m_session;
    private final AIFDesktop m_desktop;
    private final String m_name;
    private final String m_description;
    private final TCComponentTaskTemplate m_template;
    private final TCComponent[] m_attachments;
    private final int[] m_attachmentTypes;
    private TCComponent m_newProcess;

    public NewProcessOperation(TCSession session, AIFDesktop desktop, String name, String description, TCComponentTaskTemplate template,
            TCComponent[] attachments, int[] attachmentTypes)
    {
        // The operation's title is the localized "New Process" followed by the name, e.g. "New
        // Process Part-001".
        super(Registry.getRegistry(NewProcessOperation.class).getString("newProcess.TITLE", "New Process") + " " + name);
        m_session = session;
        m_desktop = desktop;
        m_name = name;
        m_description = description;
        m_template = template;
        // Attachments and attachment types are kept as given and paired by index.
        m_attachments = attachments;
        m_attachmentTypes = attachmentTypes;
    }

    @Override
    public void executeOperation() throws Exception
    {
        try
        {
            TCComponentProcessType processType = (TCComponentProcessType) m_session.getTypeComponent("EPMJob");
            // Assigned only when create returns; a thrown exception leaves the field null.
            m_newProcess = processType.create(m_name, m_description, m_template, m_attachments, m_attachmentTypes);
        }
        catch (TCException e)
        {
            // With no desktop the error is not shown here, but it is rethrown either way.
            // Exceptions other than TCException pass through without a message box.
            if (m_desktop != null)
                MessageBox.post(m_desktop, e);
            throw e;
        }
    }

    public TCComponent getNewProcess()
    {
        return m_newProcess;
    }
}
