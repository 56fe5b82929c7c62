package com.teamcenter.rac.workflow.common;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import java.awt.BorderLayout;

/**
 * The comments field of a workflow task dialog: a wrapping text area in a scroll pane. The
 * dialogs fill and lock the text area themselves and read the comments typed when the task is
 * completed.
 */
public class CommentsPanel extends JPanel
{
    private final JTextArea m_textArea = new JTextArea(3, 30);

    public CommentsPanel()
    {
        super(new BorderLayout());
        m_textArea.setLineWrap(true);
        m_textArea.setWrapStyleWord(true);
        add(new JScrollPane(m_textArea), BorderLayout.CENTER);
    }

    /**
     * The comments typed, without leading and trailing blanks.
     */
    public String getComments()
    {
        return m_textArea.getText().trim();
    }

    public JTextArea getTextArea()
    {
        return m_textArea;
    }
}
