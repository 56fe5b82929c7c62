package com.teamcenter.rac.workflow.common.taskproperties;

import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.kernel.TCComponentTaskTemplate;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.log.Debug;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

import org.apache.log4j.Logger;

/**
 * Base of the task property panels. A panel shows either a running task (runtime) or a task
 * template; it keeps the session, whether it may be edited and whether it lives in a panel or a
 * dialog.
 */
public abstract class AbstractTaskPropertiesPanel extends JPanel implements InterfaceTaskProperties
{
    private static final Logger logger = Logger.getLogger(AbstractTaskPropertiesPanel.class);

    /**
     * Property fired when the attachments of the task change.
     */
    public static final String ATTACHMENT_CHANGED = "attachmentChanged"; //$NON-NLS-1$

    /**
     * The task actions by their action key; 0 stands for no action.
     */
    protected static final String[] EPMActions = { "", "assign", "start", "perform", "complete", "skip", "suspend", "resume", "undo", "abort" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$

    protected TCComponentTask task;
    protected TCComponentTaskTemplate taskDef;
    protected TCSession session;
    protected boolean editable;

    /**
     * True while a running task is shown, false for a template.
     */
    protected boolean runtime = true;

    /**
     * True when the panel is embedded, false when it is shown in a dialog.
     */
    protected boolean panelMode;

    /**
     * Whether the panel listens to the session's component events.
     */
    protected boolean listenerAttached;

    protected boolean debug = Debug.isOn("workflow"); //$NON-NLS-1$

    protected void DEBUG(String message)
    {
        if (debug)
            logger.debug(message);
    }

    /**
     * Selects the text of the field when it gets the focus and drops the selection when it
     * loses it, so typing replaces a value.
     */
    protected void attachFocusInOutListener(final JTextComponent field)
    {
        field.addFocusListener(new FocusAdapter()
        {
            @Override
            public void focusGained(FocusEvent e)
            {
                field.selectAll();
            }

            @Override
            public void focusLost(FocusEvent e)
            {
                field.select(0, 0);
            }
        });
    }

    /**
     * Tells the property listeners that the attachments of the task changed.
     */
    protected void fireAttachmentChanged()
    {
        firePropertyChange(ATTACHMENT_CHANGED, false, true);
    }
}
