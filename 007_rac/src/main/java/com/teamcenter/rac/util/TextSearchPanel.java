package com.teamcenter.rac.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A text field with a search and a clear button: Enter or the search button calls searchAction,
 * the clear button empties the field and then calls postClearAction.
 */
public abstract class TextSearchPanel extends JPanel
{
    protected JTextField m_textField;
    protected JButton m_searchButton;
    protected JButton m_clearButton;

    public TextSearchPanel()
    {
        super(new HorizontalLayout(2, 0, 0, 0, 0));
        Registry reg = Registry.getRegistry(TextSearchPanel.class);
        m_textField = new JTextField();
        m_searchButton = new JButton(reg.getString("textSearch.SEARCH", "Search"));
        m_clearButton = new JButton(reg.getString("textSearch.CLEAR", "Clear"));
        ActionListener search = new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                searchAction();
            }
        };
        m_textField.addActionListener(search);
        m_searchButton.addActionListener(search);
        m_clearButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                m_textField.setText("");
                postClearAction();
            }
        });
        add("right.nobind.center.center", m_clearButton);
        add("right.nobind.center.center", m_searchButton);
        add("unbound.bind", m_textField);
    }

    public JTextField getTextField()
    {
        return m_textField;
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        m_textField.setEnabled(enabled);
        m_searchButton.setEnabled(enabled);
        m_clearButton.setEnabled(enabled);
    }

    /**
     * Searches for what the field holds.
     */
    protected abstract void searchAction();

    /**
     * Called after the clear button emptied the field; nothing by default.
     */
    protected void postClearAction()
    {
    }
}
