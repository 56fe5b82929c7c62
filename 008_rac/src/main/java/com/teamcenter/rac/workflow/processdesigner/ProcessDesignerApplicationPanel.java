package com.teamcenter.rac.workflow.processdesigner;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentTaskTemplate;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.workflow.common.AbstractProcessApplicationPanel;
import com.teamcenter.rac.workflow.common.TaskDefinitionFlowView;
import com.teamcenter.rac.workflow.common.taskproperties.TaskPropertiesPanel;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Collections;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * The workflow designer's panel: the process template chosen above the tree is shown as its task tree, the selected
 * task's properties and its flow (TaskDefinitionFlowView); it opens in browse mode.
 */
public class ProcessDesignerApplicationPanel extends AbstractProcessApplicationPanel
{
    private static final long serialVersionUID = 1L;

    private final JComboBox<TCComponentTaskTemplate> m_templates = new JComboBox<TCComponentTaskTemplate>();

    public ProcessDesignerApplicationPanel(ProcessDesignerApplication application)
    {
        super(application);
        topSide.add(m_templates, BorderLayout.NORTH);
        // the list is read again each time it opens, so it offers the templates imported or made since
        m_templates.addPopupMenuListener(new PopupMenuListener()
        {
            @Override
            public void popupMenuWillBecomeVisible(PopupMenuEvent event)
            {
                listTemplates();
            }

            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent event)
            {
            }

            @Override
            public void popupMenuCanceled(PopupMenuEvent event)
            {
            }
        });
        m_templates.addActionListener(event -> {
            TCComponentTaskTemplate template = (TCComponentTaskTemplate) m_templates.getSelectedItem();
            if (template != null && template != getRoot())
            {
                open(template);
            }
        });
        // the views are laid out once the panel has its size, which the workbench view gives it after it is built
        addComponentListener(new ComponentAdapter()
        {
            @Override
            public void componentResized(ComponentEvent event)
            {
                if (getHeight() > 100)
                {
                    removeComponentListener(this);
                    initializeDisplay();
                }
            }
        });
        initialize();
    }

    /** Lists the process templates of the server and opens the first. */
    @Override
    public void initialize()
    {
        listTemplates();
        if (m_templates.getItemCount() > 0)
        {
            open(m_templates.getItemAt(0));
        }
    }

    /** Lists the process templates of the server, the one shown selected. */
    private void listTemplates()
    {
        Vector templates = getAllRootTaskTemplates(0);
        templates = templates == null ? new Vector<TCComponentTaskTemplate>() : templates;
        templates.removeAll(Collections.singleton(null));
        DefaultComboBoxModel<TCComponentTaskTemplate> model = new DefaultComboBoxModel<TCComponentTaskTemplate>(templates);
        if (getRoot() != null)
        {
            model.setSelectedItem(getRoot());
        }
        m_templates.setModel(model);
    }

    @Override
    protected void setRootValues(TCComponent template) throws TCException
    {
        rootTask = template;
        rootContextObj = new AIFComponentContext(null, template, null);
    }

    /** Nothing in the designer calls it: a template's tasks are added in its flow. */
    @Override
    protected void addItemEntries(TCComponent template, String type) throws TCException
    {
    }

    @Override
    protected void createFlowView()
    {
        taskFlowView = new TaskDefinitionFlowView(this, rootContextObj);
    }

    @Override
    protected void createPropertyView()
    {
        taskPropertyView = new TaskPropertiesPanel((TCComponentTaskTemplate) rootTask, true, getApplication());
    }

    @Override
    protected void lockRootTemplate(TCComponent template) throws TCException
    {
        template.lock();
    }
}
