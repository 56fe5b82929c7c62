package com.teamcenter.rac.pse.common;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * The combo box of the variant condition panels: a text field with a drop-down list of choices.
 * The list is filled on demand: just before it drops down, the {@link PseudoPSEComboBoxListener}s
 * are told (with the box's action command) so that they can (re)load the choices for what is typed
 * in the other boxes. Picking a choice puts it into the field and fires an action event whose
 * source is the text field ({@link #getEventSource()}) to the action listeners; so does Enter in an
 * editable box.
 */
public class PSEComboBox extends JPanel
{
    private static final long serialVersionUID = 1L;

    private final JTextField m_field;
    private final JButton m_arrowButton;
    private final DefaultListModel<String> m_items = new DefaultListModel<>();
    private final JList<String> m_list = new JList<>(m_items);
    private final JPopupMenu m_popup = new JPopupMenu();
    private final List<ActionListener> m_actionListeners = new ArrayList<>();
    private final List<PseudoPSEComboBoxListener> m_pseudoListeners = new ArrayList<>();
    private String m_actionCommand = "";
    /** Index of the choice last picked from the list, -1 when the text was typed or set. */
    private int m_selectedListIndex = -1;
    private boolean m_editable = true;

    public PSEComboBox()
    {
        super(new BorderLayout());
        m_field = new JTextField();
        m_arrowButton = new BasicArrowButton(BasicArrowButton.SOUTH);
        m_arrowButton.setMargin(new Insets(0, 0, 0, 0));
        m_arrowButton.setFocusable(false);
        add(m_field, BorderLayout.CENTER);
        add(m_arrowButton, BorderLayout.EAST);

        m_list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_list.setVisibleRowCount(8);
        JScrollPane scroll = new JScrollPane(m_list);
        scroll.setBorder(null);
        m_popup.add(scroll);

        m_arrowButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                if (m_popup.isVisible())
                    m_popup.setVisible(false);
                else
                    showPopup();
            }
        });
        m_field.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                // A box that cannot be typed into drops down on a click in the field.
                if (!m_editable && m_field.isEnabled())
                    showPopup();
            }
        });
        m_field.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                m_selectedListIndex = -1;
                fireActionPerformed();
            }
        });
        m_list.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseReleased(MouseEvent e)
            {
                int index = m_list.locationToIndex(e.getPoint());
                if (index >= 0)
                    pick(index);
            }
        });
    }

    /** Tells the pseudo listeners that the list drops down, then shows the choices under the field. */
    private void showPopup()
    {
        for (PseudoPSEComboBoxListener l : new ArrayList<>(m_pseudoListeners))
            l.pseudoActionPerformed(m_actionCommand);
        if (m_items.isEmpty())
            return;
        int current = getSelectedIndex();
        if (current >= 0)
        {
            m_list.setSelectedIndex(current);
            m_list.ensureIndexIsVisible(current);
        }
        else
        {
            m_list.clearSelection();
        }
        m_popup.setPreferredSize(null);
        Dimension size = m_popup.getPreferredSize();
        m_popup.setPreferredSize(new Dimension(Math.max(getWidth(), size.width), size.height));
        m_popup.show(this, 0, getHeight());
    }

    private void pick(int index)
    {
        m_popup.setVisible(false);
        m_field.setText(m_items.get(index));
        m_selectedListIndex = index;
        fireActionPerformed();
    }

    private void fireActionPerformed()
    {
        ActionEvent event = new ActionEvent(m_field, ActionEvent.ACTION_PERFORMED, m_actionCommand);
        for (ActionListener l : new ArrayList<>(m_actionListeners))
            l.actionPerformed(event);
    }

    /** The text field: the source of the action events and the holder of the typed text. */
    public JTextField getEventSource()
    {
        return m_field;
    }

    public void addActionListener(ActionListener listener)
    {
        if (listener != null && !m_actionListeners.contains(listener))
            m_actionListeners.add(listener);
    }

    public void removeActionListener(ActionListener listener)
    {
        m_actionListeners.remove(listener);
    }

    public void addPseudoPSEComboBoxListener(PseudoPSEComboBoxListener listener)
    {
        if (listener != null && !m_pseudoListeners.contains(listener))
            m_pseudoListeners.add(listener);
    }

    public void removePseudoPSEComboBoxListener(PseudoPSEComboBoxListener listener)
    {
        m_pseudoListeners.remove(listener);
    }

    public void setActionCommand(String actionCommand)
    {
        m_actionCommand = actionCommand == null ? "" : actionCommand;
    }

    public String getActionCommand()
    {
        return m_actionCommand;
    }

    /** Adds a choice (a repeated choice is listed once). */
    public void addItem(String item)
    {
        if (item != null && !m_items.contains(item))
            m_items.addElement(item);
    }

    /** Removes all choices; the text stays. */
    public void removeAllItems()
    {
        m_items.clear();
        m_selectedListIndex = -1;
    }

    public int getItemCount()
    {
        return m_items.size();
    }

    public String getItemAt(int index)
    {
        return m_items.get(index);
    }

    /** The text of the box. */
    public String getSelectedItem()
    {
        return m_field.getText();
    }

    /** Shows the text (it need not be one of the choices). */
    public void setSelectedItem(String item)
    {
        m_field.setText(item == null ? "" : item);
        m_selectedListIndex = -1;
    }

    /** The index of the text among the choices, -1 when it is none of them. */
    public int getSelectedIndex()
    {
        return m_items.indexOf(m_field.getText());
    }

    /** Shows the choice at the index. */
    public void setSelectedIndex(int index)
    {
        if (index < 0 || index >= m_items.size())
        {
            setSelectedItem("");
            return;
        }
        m_field.setText(m_items.get(index));
        m_selectedListIndex = index;
    }

    /** The index of the choice last picked from the list, -1 when the text was typed or set. */
    public int getSelectedListIndex()
    {
        if (m_selectedListIndex >= 0 && m_selectedListIndex < m_items.size()
                && m_items.get(m_selectedListIndex).equals(m_field.getText()))
            return m_selectedListIndex;
        return -1;
    }

    /** Whether text can be typed; a box that cannot is filled from its list only. */
    public void setEditable(boolean editable)
    {
        m_editable = editable;
        m_field.setEditable(editable);
    }

    public boolean isEditable()
    {
        return m_editable;
    }

    public void setColumns(int columns)
    {
        m_field.setColumns(columns);
    }

    public void setVisibleRowCount(int rows)
    {
        m_list.setVisibleRowCount(rows);
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        m_field.setEnabled(enabled);
        m_arrowButton.setEnabled(enabled);
        if (!enabled)
            m_popup.setVisible(false);
    }
}
