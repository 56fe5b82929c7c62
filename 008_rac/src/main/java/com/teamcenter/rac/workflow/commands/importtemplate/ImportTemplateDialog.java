/*
 * Builds a modal dialog that lets the user pick a PLM XML file and a transfer mode, then queues
 * the import. The context combo lists workflow_template_mode first, followed by each other
 * import-scope transfer mode that the PLM XML admin service returns. OK stays disabled until the
 * file field holds non-blank text. Browse fills that field from a chooser limited to .xml files.
 * OK queues an import operation on the session and closes the dialog at once, so the import runs
 * after the dialog is gone.
 */
package com.teamcenter.rac.workflow.commands.importtemplate;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponentTransferMode;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.plmxmlexportimportadministration.PLMXMLAdminService;
import com.teamcenter.rac.plmxmlexportimportadministration.SchemaFormatValues;
import com.teamcenter.rac.plmxmlexportimportadministration.ScopeValues;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Frame;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The workflow designer's template import: the PLM XML file of the templates (as the template export writes it), the
 * transfer mode it is imported in (its context; the export's workflow_template_mode first) and whether templates that
 * exist already are replaced. OK runs the import (ImportTemplateOperation), which reports on it and offers its log.
 */
public class ImportTemplateDialog extends AbstractAIFDialog
{
    private static final long serialVersionUID = 1L;

    /** The transfer mode the template export uses, offered first. */
    private static final String TEMPLATE_MODE = "workflow_template_mode"; //$NON-NLS-1$

    private final TCSession m_session;

    /**
     * Path typed or browsed to; it is trimmed wherever it is read.
     */
    private final JTextField m_file = new JTextField(32);

    /**
     * Holds transfer mode names only; the selected name is passed on as the import context.
     */
    private final JComboBox<String> m_context = new JComboBox<String>();

    private final JCheckBox m_replace;

    private final JButton m_ok;

    public ImportTemplateDialog(Frame parent, TCSession session)
    {
        super(parent, true);
        m_session = session;
        final Registry registry = Registry.getRegistry(this);
        setTitle(registry.getString("importTemplate.TITLE"));
        m_replace = new JCheckBox(registry.getString("replaceTemplates"));
        // Added before the service's modes so it is the first and preselected item.
        m_context.addItem(TEMPLATE_MODE);
        for (TCComponentTransferMode mode : PLMXMLAdminService.getInstance(session).getTransferModes(ScopeValues.scope_import, SchemaFormatValues.all_schema))
        {
            // Skipping the mode the service also returns keeps workflow_template_mode from
            // appearing twice.
            if (!TEMPLATE_MODE.equals(mode.getName()))
            {
                m_context.addItem(mode.getName());
            }
        }
        JButton browse = new JButton(registry.getString("browse"));
        browse.addActionListener(event -> {
            JFileChooser chooser = new JFileChooser(m_file.getText().trim());
            // The filter accepts directories and matches the xml extension without regard to case,
            // so FILE.XML is offered too.
            chooser.setFileFilter(new FileNameExtensionFilter(registry.getString("xmlFiles"), "xml"));
            if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
            {
                m_file.setText(chooser.getSelectedFile().getAbsolutePath());
            }
        });
        m_ok = new JButton(registry.getString("ok"));
        // Disabled at start because the field starts empty; only the document listener below
        // enables it.
        m_ok.setEnabled(false);
        m_file.getDocument().addDocumentListener(new javax.swing.event.DocumentListener()
        {
            @Override
            public void insertUpdate(javax.swing.event.DocumentEvent event)
            {
                // Text of only spaces counts as empty, so importTemplates never receives a blank
                // path.
                m_ok.setEnabled(!m_file.getText().trim().isEmpty());
            }

            @Override
            public void removeUpdate(javax.swing.event.DocumentEvent event)
            {
                // Deletions run the same test, so clearing the field disables OK again.
                insertUpdate(event);
            }

            @Override
            public void changedUpdate(javax.swing.event.DocumentEvent event)
            {
            }
        });
        m_ok.addActionListener(event -> importTemplates());
        JButton cancel = new JButton(registry.getString("cancel"));
        cancel.addActionListener(new AbstractAIFDialog.IC_DisposeActionListener(this));

        // Each constraint begins with row and column; the empty labels fill the unused cells so
        // all three rows have three columns.
        JPanel fields = new JPanel(new PropertyLayout());
        fields.add("1.1.right.center", new JLabel(registry.getString("importFile")));
        fields.add("1.2.left.center.resizable", m_file);
        fields.add("1.3.left.center", browse);
        fields.add("2.1.right.center", new JLabel(registry.getString("importContext")));
        fields.add("2.2.left.center", m_context);
        fields.add("2.3.left.center", new JLabel(""));
        fields.add("3.1.left.center", new JLabel(""));
        fields.add("3.2.left.center", m_replace);
        fields.add("3.3.left.center", new JLabel(""));
        JPanel buttons = new JPanel(new ButtonLayout());
        buttons.add(m_ok);
        buttons.add(cancel);
        JPanel content = new JPanel(new VerticalLayout(5, 4, 4, 4, 4));
        content.add("top.bind", fields);
        content.add("bottom.bind", buttons);
        content.add("bottom.bind", new Separator());
        getContentPane().add(content);
        pack();
        centerToScreen(1.0D, 0.75D);
    }

    /** Imports the file's templates in the session's queue; replaced templates are overwritten, others kept. */
    private void importTemplates()
    {
        Registry registry = Registry.getRegistry(this);
        // One checkbox state sets both the boolean flag and the mode string: ticked gives true
        // with "overwrite", unticked gives false with "ignore".
        boolean replace = m_replace.isSelected();
        // Trimmed and made absolute, a relative name such as "t.xml" resolves against the client's
        // working directory before it is queued.
        m_session.queueOperation(new ImportTemplateOperation(m_session, new File(m_file.getText().trim()).getAbsolutePath(), 0,
                (String) m_context.getSelectedItem(), replace, registry.getString("importStatus"), replace ? "overwrite" : "ignore"));
        // The dialog closes right after queuing, without waiting for the import, so any error
        // surfaces later from the operation.
        disposeDialog();
    }
}
