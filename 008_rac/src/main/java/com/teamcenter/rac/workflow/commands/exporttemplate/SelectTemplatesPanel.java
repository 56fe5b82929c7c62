/*
 * Shows a scrollable list of workflow task templates, where several may be selected, under a label
 * read from the registry. The export dialog that creates it fills the list through
 * loadPossibleTemplates and reads the user's choice through getSelectedTemplates. On every
 * finished selection change the panel calls back into that dialog, so the dialog has to be able to
 * handle validateButtons while the panel is shown.
 */
package com.teamcenter.rac.workflow.commands.exporttemplate;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponentTaskTemplate;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;

/**
 * The list of workflow templates the export dialog offers: the user selects one or more of them.
 * Each change of the selection makes the dialog check its buttons again.
 */
public class SelectTemplatesPanel extends JPanel
{
    /**
     * Owning dialog, called back when the selection settles.
     */
    private ExportTemplateDialog exportTemplateDialog;
    private TCSession tCSession;
    /**
     * The list shows these model elements directly, each rendered through its toString.
     */
    private final DefaultListModel<TCComponentTaskTemplate> m_model = new DefaultListModel<TCComponentTaskTemplate>();
    private final JList<TCComponentTaskTemplate> m_list = new JList<TCComponentTaskTemplate>(m_model);

    public SelectTemplatesPanel(ExportTemplateDialog exportTemplateDialog, TCSession tCSession)
    {
        // A vertical gap of 4 pixels separates the label from the list.
        super(new BorderLayout(0, 4));
        this.exportTemplateDialog = exportTemplateDialog;
        this.tCSession = tCSession;
        Registry registry = Registry.getRegistry(this);
        add(new JLabel(registry.getString("selectTemplates", "Templates to export:")), BorderLayout.NORTH);
        // Allows any set of rows, including ones that are not next to each other.
        m_list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        m_list.addListSelectionListener(new ListSelectionListener()
        {
            @Override
            public void valueChanged(ListSelectionEvent e)
            {
                // While a drag is still adjusting, no call is made; the dialog is asked only once
                // the selection is final.
                if (!e.getValueIsAdjusting())
                    SelectTemplatesPanel.this.exportTemplateDialog.validateButtons();
            }
        });
        JScrollPane scroll = new JScrollPane(m_list);
        // The preferred size is 300 by 160 pixels; pack on the dialog uses it.
        scroll.setPreferredSize(new Dimension(300, 160));
        add(scroll, BorderLayout.CENTER);
        setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
    }

    /**
     * The templates selected, or null when none is.
     */
    public InterfaceAIFComponent[] getSelectedTemplates()
    {
        List<TCComponentTaskTemplate> selected = m_list.getSelectedValuesList();
        // An empty selection gives null rather than an empty array, so callers must test for null.
        if (selected.isEmpty())
            return null;
        // The array's element type is InterfaceAIFComponent, so callers cannot store other
        // components into it.
        return selected.toArray(new InterfaceAIFComponent[selected.size()]);
    }

    /**
     * Lists the given templates (replacing what was listed), none selected.
     */
    public void loadPossibleTemplates(TCComponentTaskTemplate[] taskTemplates)
    {
        // Clearing first also drops any selection, and the listener may fire with the emptied
        // list.
        m_model.clear();
        // A null array lists nothing, and null entries are skipped, so the model holds only real
        // templates.
        for (int i = 0; taskTemplates != null && i < taskTemplates.length; i++)
            if (taskTemplates[i] != null)
                m_model.addElement(taskTemplates[i]);
    }
}
