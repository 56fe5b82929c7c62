/*
 * Builds the New Process form and turns OK into a queued NewProcessOperation on the command's
 * session. The dialog registers itself as the operation's listener: startOperation disables OK
 * while the process is being created, and endOperation either closes the dialog or re-enables OK
 * so the user can try again. m_operation is the state they share; startProcess sets it and
 * endOperation reads it.
 */
package com.teamcenter.rac.workflow.commands.newprocess;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentTaskTemplate;
import com.teamcenter.rac.kernel.TCComponentTaskTemplateType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * The New Process dialog: the process's name (the first target's by default), description and template (the
 * templates the server offers for the targets); OK starts NewProcessOperation with the command's targets as the
 * process's targets and closes the dialog once the process is started.
 */
public class NewProcessDialog extends AbstractAIFDialog implements InterfaceAIFOperationListener
{
    private static final long serialVersionUID = 1L;

    private final NewProcessCommand m_command;
    private final TCSession m_session;
    private final JTextField m_name = new JTextField(30);
    private final JTextArea m_description = new JTextArea(3, 30);
    private final JComboBox m_templates;
    private final JButton m_ok;
    private NewProcessOperation m_operation;

    public NewProcessDialog(NewProcessCommand command) throws TCException
    {
        // Modal, owned by the command's frame.
        super(command.getFrame(), true);
        Registry registry = Registry.getRegistry(this);
        setTitle(registry.getString("newProcess.TITLE", "New Process"));
        m_command = command;
        // The first target's session, or the application's session when there are no targets.
        m_session = command.getSession();
        TCComponent[] targets = command.getTargets();
        if (targets.length > 0)
        {
            m_name.setText(targets[0].toString());
        }
        // Asks the server for the process templates offered for these targets.
        TCComponentTaskTemplate[] templates = ((TCComponentTaskTemplateType) m_session.getTypeComponent("EPMTaskTemplate"))
                .getProcessTemplates(false, true, targets, null, null);
        // A null answer becomes an empty combo box, and getSelectedItem then gives the operation a
        // null template.
        m_templates = new JComboBox(templates == null ? new TCComponentTaskTemplate[0] : templates);

        JPanel fields = new JPanel(new PropertyLayout());
        // Each constraint begins with row and column, so every row has its label in column 1 and
        // its field in column 2.
        fields.add("1.1.right.top.preferred.preferred", new JLabel(registry.getString("processName", "Process Name:")));
        fields.add("1.2.center.center.preferred.preferred", m_name);
        fields.add("2.1.right.top.preferred.preferred", new JLabel(registry.getString("description", "Description:")));
        fields.add("2.2.center.center.preferred.preferred", new JScrollPane(m_description));
        fields.add("3.1.right.top.preferred.preferred", new JLabel(registry.getString("processTemplate", "Process Template:")));
        fields.add("3.2.center.center.preferred.preferred", m_templates);
        fields.add("4.1.right.top.preferred.preferred", new JLabel(registry.getString("targets", "Targets:")));
        // The targets are only displayed here; the process always gets all of the command's
        // targets, whatever is selected in this list.
        fields.add("4.2.center.center.preferred.preferred", new JScrollPane(new JList(targets)));

        m_ok = new JButton(registry.getString("ok", "OK"));
        // OK does not close the dialog itself; endOperation does that once a process exists.
        m_ok.addActionListener(e -> startProcess());
        JButton cancel = new JButton(registry.getString("cancel", "Cancel"));
        cancel.addActionListener(e -> disposeDialog());
        JPanel buttons = new JPanel(new ButtonLayout());
        buttons.add(m_ok);
        buttons.add(cancel);

        JPanel pane = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
        pane.add("top.bind", fields);
        pane.add("bottom.bind.center.top", buttons);
        getContentPane().add(pane);
        pack();
        centerToScreen();
    }

    /** Starts the process by the chosen template, the command's targets as its targets (attachment type 1). */
    private void startProcess()
    {
        TCComponent[] targets = m_command.getTargets();
        // Attachment types are paired with targets by index, so the array has one entry per
        // target. For example, 3 targets give {1, 1, 1}.
        int[] types = new int[targets.length];
        Arrays.fill(types, 1);
        // The desktop is passed only when the frame is an AIFDesktop; with null, a failure shows
        // no message box.
        m_operation = new NewProcessOperation(m_session, m_command.getFrame() instanceof AIFDesktop ? (AIFDesktop) m_command.getFrame() : null,
                m_name.getText(), m_description.getText(), (TCComponentTaskTemplate) m_templates.getSelectedItem(), targets, types);
        // The listener is added before queuing, so both the start and end callbacks reach this
        // dialog.
        m_operation.addOperationListener(this);
        // The operation runs later, and startProcess returns at once.
        m_session.queueOperation(m_operation);
    }

    public void startOperation(String operation)
    {
        // Disabled so that a second click cannot queue another process while this one runs.
        m_ok.setEnabled(false);
    }

    public void endOperation()
    {
        // The finished operation is detached; the next OK builds a new one.
        m_operation.removeOperationListener(this);
        // getNewProcess stays null when the create call threw. In that case the dialog stays open
        // with its fields kept, so the user can edit them and retry.
        if (m_operation.getNewProcess() != null)
        {
            disposeDialog();
        }
        else
        {
            m_ok.setEnabled(true);
        }
    }
}
