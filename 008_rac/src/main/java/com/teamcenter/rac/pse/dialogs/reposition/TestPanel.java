package com.teamcenter.rac.pse.dialogs.reposition;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The diagnostics area of the reposition dialog (shown with the test check box): the diagnostics
 * buttons of the dialog and its button panel, and a text area they write into.
 */
class TestPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    final NewBOMxformMatrixDialog bmd;
    final JTextArea textArea = new JTextArea(10, 50);
    private final JPanel m_components = new JPanel();

    TestPanel(NewBOMxformMatrixDialog dialog)
    {
        super(new BorderLayout());
        bmd = dialog;
        textArea.setEditable(false);
        add(m_components, BorderLayout.NORTH);
        add(new JScrollPane(textArea), BorderLayout.CENTER);
    }

    /** Adds a panel of diagnostics buttons. */
    void addComponent(Component component)
    {
        m_components.add(component);
    }

    /** Writes a line into the text area. */
    void println(String text)
    {
        textArea.append(text);
        textArea.append("\n");
    }

    /** A string of n spaces (for indenting). */
    static String spaces(int n)
    {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++)
            b.append(' ');
        return b.toString();
    }
}
