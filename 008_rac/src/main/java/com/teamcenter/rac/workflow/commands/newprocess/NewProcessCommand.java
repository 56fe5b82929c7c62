package com.teamcenter.rac.workflow.commands.newprocess;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.Frame;

/**
 * The New Process command (newProcessAction): a workflow process on the selected objects, which become its
 * targets. Its dialog, NewProcessDialog, asks for the process's name, description and template.
 */
public class NewProcessCommand extends AbstractAIFCommand
{
    private final Frame m_frame;
    private final AbstractAIFApplication m_application;
    private final TCComponent[] m_targets;

    public NewProcessCommand(Frame frame, AbstractAIFApplication application, InterfaceAIFComponent[] targets) throws Exception
    {
        m_frame = frame;
        m_application = application;
        InterfaceAIFComponent[] checked = checkComponents(targets);
        m_targets = new TCComponent[checked == null ? 0 : checked.length];
        for (int i = 0; i < m_targets.length; i++)
        {
            m_targets[i] = (TCComponent) checked[i];
        }
        setRunnable(new NewProcessDialog(this));
    }

    public Frame getFrame()
    {
        return m_frame;
    }

    public TCComponent[] getTargets()
    {
        return m_targets;
    }

    /** The session of the targets, else of the application. */
    public TCSession getSession()
    {
        return m_targets.length > 0 ? m_targets[0].getSession() : (TCSession) m_application.getSession();
    }
}
