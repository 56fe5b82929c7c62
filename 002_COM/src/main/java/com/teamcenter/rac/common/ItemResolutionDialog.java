package com.teamcenter.rac.common;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.genericselection.AbstractGenericSelectionPanel;
import com.teamcenter.rac.common.genericselection.SelectComponentEvent;
import com.teamcenter.rac.common.genericselection.SelectComponentListener;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Modal dialog that lets the user pick one of several objects found for what was typed (for
 * instance items sharing an ID). The objects are listed in the table of the list panel; a double
 * click on one, or Select with one selected, tells the select component listeners of the list
 * panel, which usually keep the object and dispose the dialog. Cancel closes the dialog with no
 * object picked.
 */
public class ItemResolutionDialog extends AbstractAIFDialog
{
    private static final long serialVersionUID = 1L;

    /**
     * The list of the objects to pick from: the table of a generic selection panel, filled with
     * the objects given instead of a search.
     */
    public static class ItemResolutionPanel extends AbstractGenericSelectionPanel
    {
        private static final long serialVersionUID = 1L;

        private final List<TCComponent> m_components;

        private final List<SelectComponentListener> m_listeners = new ArrayList<SelectComponentListener>();

        private JLabel m_messageLabel;

        public ItemResolutionPanel(TCSession session, TCComponent[] components)
        {
            super(session);
            m_components = components == null ? new ArrayList<TCComponent>() : new ArrayList<TCComponent>(Arrays.asList(components));
            setQueryPanel(buildQueryPanel());
            initializePanel();
            beforeExecuteQuery();
            executeQuery();
            afterExecuteQuery();
        }

        @Override
        public JPanel buildQueryPanel()
        {
            Registry reg = Registry.getRegistry(ItemResolutionDialog.class);
            JPanel panel = new JPanel(new VerticalLayout(2, 2, 2, 2, 2));
            m_messageLabel = new JLabel(reg.getString("itemResolution.MESSAGE", "Several objects match. Select one of them."));
            panel.add("top.bind", m_messageLabel);
            return panel;
        }

        /**
         * The objects given are the results; nothing is searched on the server.
         */
        @Override
        public void executeQuery()
        {
            setFoundComponents(new ArrayList<TCComponent>(m_components));
        }

        @Override
        public void setQueryPanelEnabled(boolean enabled)
        {
            if (m_messageLabel != null)
            {
                m_messageLabel.setEnabled(enabled);
            }
        }

        @Override
        public synchronized void addSelectComponentListener(SelectComponentListener listener)
        {
            super.addSelectComponentListener(listener);
            if (!m_listeners.contains(listener))
            {
                m_listeners.add(listener);
            }
        }

        @Override
        public synchronized void removeSelectComponentListener(SelectComponentListener listener)
        {
            super.removeSelectComponentListener(listener);
            m_listeners.remove(listener);
        }

        /**
         * Tells the listeners that the object was picked.
         */
        public void selectComponent(InterfaceAIFComponent component)
        {
            if (component == null)
            {
                return;
            }
            List<SelectComponentListener> listeners;
            synchronized (this)
            {
                listeners = new ArrayList<SelectComponentListener>(m_listeners);
            }
            SelectComponentEvent event = new SelectComponentEvent(component);
            for (SelectComponentListener listener : listeners)
            {
                listener.processSelectComponent(event);
            }
        }

        /**
         * The objects to pick from.
         */
        public List<TCComponent> getResolutionComponents()
        {
            return new ArrayList<TCComponent>(m_components);
        }
    }

    private final ItemResolutionPanel m_listPanel;

    private final JButton m_selectButton;

    private final JButton m_cancelButton;

    /**
     * @param session the session of the objects
     * @param title the title of the dialog; null for the default one
     * @param components the objects to pick from
     * @param parent the owner of the dialog
     */
    public ItemResolutionDialog(TCSession session, String title, TCComponent[] components, Frame parent)
    {
        super(parent, true);
        Registry reg = Registry.getRegistry(this);
        setTitle(title != null ? title : reg.getString("itemResolution.TITLE", "Item Resolution"));

        m_listPanel = new ItemResolutionPanel(session, components);

        m_selectButton = new JButton(reg.getString("select", "Select"));
        m_selectButton.setEnabled(false);
        m_selectButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                InterfaceAIFComponent[] selected = m_listPanel.getSelectedComponents();
                if (selected != null && selected.length > 0)
                {
                    dialogResultId = ID_OK;
                    m_listPanel.selectComponent(selected[0]);
                }
            }
        });
        m_listPanel.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent event)
            {
                m_selectButton.setEnabled(m_listPanel.getTable().getSelectedRowCount() == 1);
            }
        });

        m_cancelButton = new JButton(reg.getString("cancel", "Cancel"));
        m_cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                dialogResultId = ID_CANCEL;
                disposeDialog();
            }
        });

        JPanel buttonPanel = new JPanel(new ButtonLayout());
        buttonPanel.add(m_selectButton);
        buttonPanel.add(m_cancelButton);

        JPanel mainPanel = new JPanel(new BorderLayout(2, 2));
        mainPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        mainPanel.add(m_listPanel, BorderLayout.CENTER);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);
        getContentPane().add(mainPanel);
        getRootPane().setDefaultButton(m_selectButton);
    }

    /**
     * The list panel, whose select component listeners hear the object picked.
     */
    public ItemResolutionPanel getListPanel()
    {
        return m_listPanel;
    }
}
