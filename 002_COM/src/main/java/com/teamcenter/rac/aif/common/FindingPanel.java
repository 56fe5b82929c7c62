/*
 * Provides a Swing search bar with a text field, find and clear buttons and a status label. Enter
 * in the field clicks the find button, which queues a FindingAIFOperation with the operation
 * service. The operation reads the text, asks the finding component for matches, and on the event
 * thread stores them in m_foundList, sets the status to a count and reports the starting match
 * through objectFound. A key listener on the field then moves through m_foundList with navigation
 * keys and refreshes the count. Clearing drops the list and queues a search that runs only when
 * processEmptyStringToDisplayAll is set.
 */
package com.teamcenter.rac.aif.common;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.IOperationService;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;

import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class FindingPanel extends JPanel
{
    /**
     * Runs one search for the field's text and hands the result to the event thread with
     * invokeLater, where it becomes the navigable list.
     */
    private class FindingAIFOperation extends AbstractAIFOperation
    {

        public void executeOperation()
            throws Exception
        {
            String text = m_findInDisplayText.getText();
            // Empty or null text either becomes a search for the empty string, when
            // processEmptyStringToDisplayAll is set, or skips the search so the current list and
            // status stay as they are.
            if(text == null || text.isEmpty())
                if(processEmptyStringToDisplayAll)
                    text = "";
                else
                    text = null;
            final String inputText = text;
            if(inputText != null)
            {
                // m_foundList is set on the event thread, where the key handler reads it.
                final FindingList foundList = m_findingComp.finding(inputText);
                SwingUtilities.invokeLater(new Runnable() {

                    public void run()
                    {
                        m_foundList = foundList;
                        String status = m_reg.getString("ready");
                        if(!inputText.isEmpty())
                        {
                            // Builds the status as "1/" plus the match count, a space and the
                            // found label, so four matches give "1/4 " and the label. No matches
                            // give "0 " and the label, and an empty search keeps the ready text.
                            String count = (new StringBuilder("1")).append("/").toString();
                            count = (new StringBuilder(String.valueOf(count))).append(m_foundList != null ? m_foundList.size() : 0).toString();
                            if(m_foundList == null || m_foundList.isEmpty())
                                count = "0";
                            status = (new StringBuilder(String.valueOf(count))).append(" ").append(m_found).toString();
                        }
                        m_statusField.setText(status);
                        if(m_foundList != null)
                            m_findingComp.objectFound(m_foundList.start());
                    }
                }
);
            }
            // Focus goes back to the text field, whose key listener handles the navigation keys.
            m_findInDisplayText.requestFocusInWindow();
        }

        private final String m_found;

        /**
         * found is the label appended after the counts in the status text.
         */
        FindingAIFOperation(String found)
        {
            m_found = found;
        }
    }


    /**
     * When showStatus is false the label is still added but hidden, and the field's tooltip shows
     * the status instead.
     */
    public FindingPanel(InterfaceFinding findingComp, AbstractAIFSession session, boolean showStatus)
    {
        super(new HorizontalLayout());
        m_reg = Registry.getRegistry(this);
        m_findingComp = findingComp;
        m_findInDisplayButton = new JButton(m_reg.getImageIcon("find.ICON"));
        m_statusField = new JLabel(m_reg.getString("ready"));
        // Off by default, so clearing the field or finding with empty text runs no search.
        processEmptyStringToDisplayAll = false;
        m_findInDisplayText = new JTextField(10) {

            public String getToolTipText(MouseEvent event)
            {
                String toolTipText = super.getToolTipText();
                String status = m_statusField.getText();
                // Show the status in the tooltip while the status label is hidden
                if(!m_statusField.isVisible() && status != null && status.length() > 0 && !status.equals(m_reg.getString("ready")))
                    toolTipText = (new StringBuilder(String.valueOf(status))).append("\n").append(toolTipText).toString();
                return Utilities.getToolTipHTML(toolTipText, 2);
            }
        }
;
        m_statusField.setBorder(BorderFactory.createBevelBorder(1));
        final String found = m_reg.getString("found");
        m_clearButton = new JButton(m_reg.getImageIcon("clear.ICON"));
        m_clearButton.setMargin(new Insets(0, 0, 0, 0));
        m_clearButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event)
            {
                // Dropping m_foundList makes the key listener ignore keys until the next search
                // returns; the queued operation then searches with empty text only if
                // processEmptyStringToDisplayAll is set.
                m_findInDisplayText.setText("");
                m_statusField.setText(m_reg.getString("ready"));
                m_foundList = null;
                OSGIUtil.getService(AifrcpPlugin.getDefault(), com.teamcenter.rac.aif.kernel.IOperationService.class).queueOperation(new FindingAIFOperation(found));
            }
        }
);
        m_findInDisplayText.setToolTipText(m_reg.getString("findInDisplayField.TIP"));
        m_findInDisplayButton.setToolTipText(Utilities.getToolTipHTML(m_reg.getString("findInDisplayButton.TIP"), 2));
        m_clearButton.setToolTipText(Utilities.getToolTipHTML(m_reg.getString("clearButton.TIP"), 2));
        m_findInDisplayText.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent event)
            {
                int keyCode = event.getKeyCode();
                // Nothing happens before the first completed search or after a clear.
                if(m_foundList == null)
                    return;
                // F3, Down, Page Down: next match
                if(keyCode == 114 || keyCode == 40 || keyCode == 34)
                {
                    // At the end of the list the cursor stays put, the current match is reported
                    // again and a beep signals the limit; Up and Page Up do the same at the start.
                    if(m_foundList.hasNext())
                        m_findingComp.objectFound(m_foundList.next());
                    else
                    {
                        m_findingComp.objectFound(m_foundList.current());
                        Toolkit.getDefaultToolkit().beep();
                    }
                } else
                // Page Up, Up: previous match
                if(keyCode == 33 || keyCode == 38)
                {
                    if(m_foundList.hasPrevious())
                        m_findingComp.objectFound(m_foundList.previous());
                    else
                    {
                        m_findingComp.objectFound(m_foundList.current());
                        Toolkit.getDefaultToolkit().beep();
                    }
                } else
                // Home: first match
                if(keyCode == 36)
                {
                    // hasPrevious is false when the cursor is already on the first element, so
                    // Home there only re-reports and beeps.
                    if(m_foundList.hasPrevious())
                        m_findingComp.objectFound(m_foundList.first());
                    else
                    {
                        m_findingComp.objectFound(m_foundList.current());
                        Toolkit.getDefaultToolkit().beep();
                    }
                } else
                // End: last match
                if(keyCode == 35)
                    if(m_foundList.hasNext())
                        m_findingComp.objectFound(m_foundList.last());
                    else
                    {
                        // Reached when the cursor is already on the last element, mirroring Home.
                        m_findingComp.objectFound(m_foundList.current());
                        Toolkit.getDefaultToolkit().beep();
                    }
                // Runs for every key pressed while a list exists, not only navigation keys, so
                // typing also refreshes the count. Position is the cursor plus one: cursor 2 of 5
                // gives "3/5 " and the found label, while an empty list gives "0 " and the label.
                int position = m_foundList.getCurrentIndex() + 1;
                String statusText = (new StringBuilder(String.valueOf(position))).append("/").toString();
                statusText = (new StringBuilder(String.valueOf(statusText))).append(m_foundList.size()).toString();
                if(m_foundList.isEmpty())
                    statusText = "0";
                statusText = (new StringBuilder(String.valueOf(statusText))).append(" ").toString();
                statusText = (new StringBuilder(String.valueOf(statusText))).append(found).toString();
                m_statusField.setText(statusText);
            }
        }
);
        m_findInDisplayText.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event)
            {
                // Enter in the field goes through the find button, so both start the same search
                // path.
                m_findInDisplayButton.doClick();
            }
        }
);
        m_findInDisplayButton.setMargin(new Insets(0, 0, 0, 0));
        m_findInDisplayButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event)
            {
                // Each click queues a fresh operation that reads the field's text when it runs.
                OSGIUtil.getService(AifrcpPlugin.getDefault(), com.teamcenter.rac.aif.kernel.IOperationService.class).queueOperation(new FindingAIFOperation(found));
            }
        }
);
        add("right.nobind", m_clearButton);
        add("right.nobind", m_findInDisplayButton);
        add("unbound.nobind", m_findInDisplayText);
        add("left.nobind", m_statusField);
        m_statusField.setVisible(showStatus);
    }

    public void requestFocus()
    {
        requestFocusInWindow();
    }

    /**
     * Focus requests on the panel are passed to the text field, and requestFocus goes through this
     * too.
     */
    public boolean requestFocusInWindow()
    {
        return m_findInDisplayText.requestFocusInWindow();
    }

    public void processEmptyStringToDisplayAll(boolean processEmptyStringToDisplayAll)
    {
        // Read by each search operation when it runs, so a change applies to the next search.
        this.processEmptyStringToDisplayAll = processEmptyStringToDisplayAll;
    }

    public JButton getClearButton()
    {
        return m_clearButton;
    }

    public JButton getFindButton()
    {
        return m_findInDisplayButton;
    }

    public JTextField getFindingTextField()
    {
        return m_findInDisplayText;
    }

    public JLabel getStatus()
    {
        return m_statusField;
    }

    public InterfaceFinding getFinding()
    {
        return m_findingComp;
    }

    private final Registry m_reg;
    private JLabel m_statusField;
    private JTextField m_findInDisplayText;
    private JButton m_findInDisplayButton;
    private JButton m_clearButton;
    /**
     * Null until a search finishes and again after a clear; set only inside the posted runnable
     * and read by the key listener.
     */
    private FindingList m_foundList;
    private final InterfaceFinding m_findingComp;
    private boolean processEmptyStringToDisplayAll;
}
