/*
 * Builds and drives a signoff panel for a route task that owns a review, an acknowledge and a
 * notify step. At setup the route task's subtasks are searched: the notify subtask is kept as is,
 * while for review and acknowledge the select-signoff subtask below each is kept, the review one
 * becoming the inherited task. The acknowledge quorum is shown either as a count or as a
 * percentage, with negative stored values meaning percent, and edits are saved through operations
 * queued on the session. Completion performs the notify, review and acknowledge tasks in that
 * order.
 */
package com.teamcenter.rac.workflow.commands.adhoc;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTaskState;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.workflow.commands.digitalsign.PerformTaskUtil;
import com.teamcenter.rac.workflow.common.TestErrorListener;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class NewRouteTaskSignoffsPanel extends NewAdhocSignoffsPanel
{
    protected JTextField ackQuorumField;
    protected JTextField ackPercentQuorumField;
    protected JRadioButton ackRadioButton;
    protected JRadioButton ackPercentRadioButton;
    /**
     * The task the panel was built with, moved out of task during setup.
     */
    protected TCComponentTask routeTask;
    /**
     * Select-signoff subtask found under the acknowledge subtask, or null when initializeTasks
     * finds none.
     */
    protected TCComponentTask acknowTask;
    protected TCComponentTask notifyTask;
    /**
     * The loading calls at the end of initializePanel pass the values of ACKNOW and NOTIFY with
     * the acknowledge and notify tasks.
     */
    public static final int REVIEW = 1;
    public static final int ACKNOW = 2;
    public static final int NOTIFY = 3;
    /**
     * Replaced on every initiateOperation call, so it refers to the last task performed.
     */
    private PerformTaskUtil performTask;
    /**
     * Last acknowledge quorum loaded or saved, in stored form (count, or negative percent); a save
     * is skipped when the new value equals it.
     */
    private int currentAckQuorum;


    public NewRouteTaskSignoffsPanel(final TCSession tcsession, final Frame frame)
    {
        super(tcsession, frame);
        performTask = null;
        currentAckQuorum = 0;
    }


    public NewRouteTaskSignoffsPanel(final TCSession tcsession)
    {
        this(tcsession, null);
    }


    public NewRouteTaskSignoffsPanel(final Frame frame, final TCComponentTask tccomponenttask)
    {
        super(frame, tccomponenttask);
        performTask = null;
        currentAckQuorum = 0;
    }


    public NewRouteTaskSignoffsPanel(final TCComponentTask tccomponenttask)
    {
        this(null, tccomponenttask);
    }


    public NewRouteTaskSignoffsPanel(final AIFDesktop aifdesktop, final JPanel jpanel, final TCComponentTask tccomponenttask)
    {
        this(aifdesktop, tccomponenttask);
    }


    protected void initializePanel()
    {
        // The incoming task is parked in routeTask and task cleared so initializeTasks can fill
        // task with the review select-signoff subtask, before the base setup runs.
        routeTask = task;
        task = null;
        initializeTasks();
        super.initializePanel();
        final JLabel acknowQuorumLabel = new JLabel(r.getString("acknowlegeQuorum"));
        acknowQuorumLabel.setToolTipText(r.getString("acknowlegeQuorum.TIP"));
        // The count field takes digits only, with no leading zero and no minus sign, so values
        // such as 0 or 05 cannot be typed.
        final FilterDocument filterdocument = new FilterDocument("0123456789");
        filterdocument.setUnacceptedBeginChars("0");
        filterdocument.setNegativeAccepted(false);
        ackQuorumField = new JTextField(3);
        ackQuorumField.setDocument(filterdocument);
        ackQuorumField.addFocusListener(new FocusListener()
        {

            public void focusGained(final FocusEvent focusevent)
            {
            }


            // Leaving the field saves the quorum, except when focus moves to a button.
            public void focusLost(final FocusEvent focusevent)
            {
                final Component component = focusevent.getOppositeComponent();
                boolean flag = true;
                if (component != null && (component instanceof JButton))
                {
                    flag = false;
                }
                if (flag)
                {
                    performSetAckQuorumAction();
                }
            }
        });
        ackQuorumField.addKeyListener(new KeyAdapter()
        {

            public void keyTyped(final KeyEvent keyevent)
            {
            }


            public void keyPressed(final KeyEvent keyevent)
            {
                final int i = keyevent.getKeyCode();
                // Any of these three key codes moves focus to the signoff tree; that move fires
                // focusLost, which queues the save.
                if (i == 40 || i == 10 || i == 27)
                {
                    signoffTree.requestFocus();
                }
            }


            public void keyReleased(final KeyEvent keyevent)
            {
            }
        });
        ackPercentQuorumField = new JTextField(3);
        ackPercentQuorumField.addFocusListener(new FocusListener()
        {

            public void focusGained(final FocusEvent focusevent)
            {
            }


            public void focusLost(final FocusEvent focusevent)
            {
                final Component component = focusevent.getOppositeComponent();
                boolean flag = true;
                if (component != null && (component instanceof JButton))
                {
                    flag = false;
                }
                if (flag)
                {
                    performSetAckQuorumAction();
                }
            }
        });
        // The percent field takes digits limited to the range 1 to 100.
        final FilterDocument filterdocument1 = new FilterDocument("0123456789");
        filterdocument1.setNegativeAccepted(false);
        filterdocument1.setNumberLimits(1.0D, 100D);
        ackPercentQuorumField.setDocument(filterdocument1);
        ackRadioButton = new JRadioButton(r.getString("quorumNumber"));
        ackRadioButton.addActionListener(new ActionListener()
        {

            public void actionPerformed(final ActionEvent actionevent)
            {
                // Choosing a count disables and clears the percent field so only one form is ever
                // saved.
                ackQuorumField.setEnabled(true);
                ackPercentQuorumField.setEnabled(false);
                ackPercentQuorumField.setText("");
            }
        });
        ackPercentRadioButton = new JRadioButton(r.getString("quorumPercent"));
        ackPercentRadioButton.addActionListener(new ActionListener()
        {

            public void actionPerformed(final ActionEvent actionevent)
            {
                ackPercentQuorumField.setEnabled(true);
                ackQuorumField.setEnabled(false);
                ackQuorumField.setText("");
                editingValue = true;
            }
        });
        // The done check box writes task_result on all three tasks, then refreshes the buttons.
        adhocDoneCheckBox.addActionListener(new ActionListener()
        {

            public void actionPerformed(final ActionEvent actionevent)
            {
                setAdhocDoneAttribute();
                validateButtons();
            }
        });
        final ButtonGroup buttongroup = new ButtonGroup();
        buttongroup.add(ackRadioButton);
        buttongroup.add(ackPercentRadioButton);
        final JLabel percentLabel = new JLabel(r.getString("percentLabel"));
        // Runs only after both fields and both radio buttons exist, since it sets all four.
        loadAckQuorumData();
        ackQuorumPanel.add("left", new JLabel("   "));
        ackQuorumPanel.add("left", ackRadioButton);
        ackQuorumPanel.add("left", ackQuorumField);
        ackQuorumPanel.add("left", new JLabel("       "));
        ackQuorumPanel.add("left", ackPercentRadioButton);
        ackQuorumPanel.add("left", ackPercentQuorumField);
        ackQuorumPanel.add("left", percentLabel);
        signoffTree.loadAdhocSignoffOperation(acknowTask, 2);
        signoffTree.loadAdhocSignoffOperation(notifyTask, 3);
    }


    /**
     * Shows the stored acknowledge quorum in the matching field and radio button and records it in
     * currentAckQuorum; exceptions are swallowed, leaving the controls as they were.
     */
    private void loadAckQuorumData()
    {
        try
        {
            // Once task is COMPLETED or FAILED the quorum can no longer be changed; if task is
            // null the exception is ignored and the controls stay enabled.
            if (task.getState() == TCTaskState.COMPLETED || task.getState() == TCTaskState.FAILED)
            {
                ackQuorumField.setEnabled(false);
                ackPercentQuorumField.setEnabled(false);
                ackRadioButton.setEnabled(false);
                ackPercentRadioButton.setEnabled(false);
            }
        }
        catch (final Exception exception1)
        {
        }
        try
        {
            final TCProperty tcproperty = acknowTask.getTCProperty("signoff_quorum");
            // With no signoff_quorum property the value defaults to -100 and is shown as 100
            // percent.
            int i = -100;
            if (tcproperty != null)
            {
                i = tcproperty.getIntValue();
            }
            final String s = (new StringBuilder()).append(i).toString();
            // Negative means percent: a stored -40 becomes "-40", then "40" in the percent field
            // with the percent button selected.
            if (i < 0)
            {
                ackPercentQuorumField.setText("");
                final String s1 = s.replace("-", "");
                ackPercentQuorumField.setText(s1);
                ackPercentRadioButton.setSelected(true);
                ackPercentQuorumField.setEnabled(true);
                ackQuorumField.setEnabled(false);
                ackQuorumField.setText("");
                currentAckQuorum = i;
            }
            else if (i == 0)
            {
                // A stored 0 is shown as 100 percent and a save is queued, in which
                // updateAckQuorum turns the text "100" into "-100".
                ackPercentQuorumField.setText("100");
                ackPercentQuorumField.setEnabled(true);
                ackQuorumField.setEnabled(false);
                ackQuorumField.setText("");
                ackPercentRadioButton.setSelected(true);
                performSetAckQuorumAction();
                currentAckQuorum = 100;
            }
            else
            {
                // Positive means a count: a stored 3 shows "3" in the count field.
                ackQuorumField.setText((new StringBuilder()).append(i).toString());
                ackRadioButton.setSelected(true);
                ackQuorumField.setEnabled(true);
                ackPercentQuorumField.setEnabled(false);
                ackPercentQuorumField.setText("");
                currentAckQuorum = i;
            }
        }
        catch (final Exception exception)
        {
        }
    }


    /**
     * Finds the review and acknowledge select-signoff subtasks and the notify subtask below
     * routeTask; any exception ends the search and leaves unfound fields null.
     */
    private void initializeTasks()
    {
        List list = null;
        try
        {
            final TCComponentTask atccomponenttask[] = routeTask.getSubtasks();
            if (atccomponenttask != null && atccomponenttask.length > 0)
            {
                // Direct subtasks, their own subtasks and the route task itself are gathered so
                // the listed properties are fetched in two bulk calls before the per-task type
                // checks below.
                List list1 = new ArrayList();
                for (int i = 0; i < atccomponenttask.length; i++)
                {
                    list1.add(atccomponenttask[i]);
                }

                for (int j = 0; j < atccomponenttask.length; j++)
                {
                    final TCComponentTask atccomponenttask1[] = atccomponenttask[j].getSubtasks();
                    for (int l = 0; l < atccomponenttask1.length; l++)
                    {
                        list1.add(atccomponenttask1[l]);
                    }

                }

                list1.add(routeTask);
                final String s = routeTask.getToStringProperty();
                final String as[] =
                    {
                        s, "task_type"
                    };
                final String as1[] =
                    {
                        "state", "responsible_party", "signoff_quorum", "task_template"
                    };
                TCComponentType.getPropertiesSet(list1, as);
                TCComponentType.getTCPropertiesSet(list1, as1);
            }
            if (atccomponenttask != null && atccomponenttask.length > 0)
            {
                for (int k = 0; k < atccomponenttask.length; k++)
                {
                    final String s1 = atccomponenttask[k].getTaskType();
                    // Only the first notify subtask is kept; continue skips the child search for
                    // it.
                    if (notifyTask == null && s1.equals("EPMNotifyTask"))
                    {
                        notifyTask = atccomponenttask[k];
                        continue;
                    }
                    final TCComponentTask atccomponenttask2[] = atccomponenttask[k].getSubtasks();
                    if (atccomponenttask2.length > 0)
                    {
                        for (int i1 = 0; i1 < atccomponenttask2.length; i1++)
                        {
                            // Only EPMSelectSignoffTask children count; the first one under a
                            // review parent becomes task, the first under an acknowledge parent
                            // becomes acknowTask, and break stops at that match.
                            if (!atccomponenttask2[i1].getTaskType().equals("EPMSelectSignoffTask"))
                            {
                                continue;
                            }
                            if (task == null && s1.equals("EPMReviewTask"))
                            {
                                task = atccomponenttask2[i1];
                                break;
                            }
                            if (acknowTask == null && s1.equals("EPMAcknowledgeTask"))
                            {
                                acknowTask = atccomponenttask2[i1];
                                break;
                            }
                        }

                    }
                }

            }
        }
        catch (final Exception exception)
        {
        }
    }


    /**
     * Saves the base quorum, then the acknowledge quorum; an exception from either reaches the
     * caller.
     */
    void updateQuorum()
        throws Exception
    {
        super.updateQuorum();
        updateAckQuorum();
    }


    /**
     * The save runs as a queued session operation; on failure the error is shown on parent and the
     * stored value is reloaded so the fields match what was saved.
     */
    private void performSetAckQuorumAction()
    {
        session.queueOperation(new AbstractAIFOperation(r.getString("savingQuorum.MSG"))
        {

            public void executeOperation()
            {
                try
                {
                    updateAckQuorum();
                }
                catch (final Exception exception)
                {
                    MessageBox.post(NewRouteTaskSignoffsPanel.this.parent, exception);
                    loadAckQuorumData();
                }
            }

        });
    }


    /**
     * Turns the selected field into a signed quorum string, checks it and writes it to the
     * acknowledge task's signoff_quorum when it differs from currentAckQuorum.
     */
    void updateAckQuorum()
        throws Exception
    {
        String s = "";
        if (ackRadioButton.isSelected())
        {
            if (ackQuorumField.getText().equals("All"))
            {
                s = "-100";
                ackQuorumField.setText("-100");
            }
            else if (ackQuorumField.getText().equals("0"))
            {
                ackQuorumField.setText("-100");
                return;
            }
            else
            {
                s = ackQuorumField.getText();
                if (s == null || s.length() <= 0)
                {
                    // An empty count falls back to quorumAllString.
                    s = quorumAllString;
                    ackQuorumField.setText("-100");
                }
            }
        }
        else if (ackPercentRadioButton.isSelected())
        {
            final String s1 = ackPercentQuorumField.getText();
            if (s1 != null && s1.length() > 0)
            {
                // A percent is stored negated: "40" becomes "-40".
                s = (new StringBuilder()).append("-").append(s1).toString();
            }
            else
            {
                s = quorumAllString;
            }
        }
        // Nothing is saved when task is null; quorumAllString maps to -100, and an invalid string
        // throws a TCException, which performSetAckQuorumAction shows before reloading.
        if (s != null && task != null)
        {
            int i = -100;
            if (!containsOnlyNumbers(s))
            {
                throw new TCException(r.getString("notValidQuorum"));
            }
            if (!s.equalsIgnoreCase(quorumAllString))
            {
                i = Integer.parseInt(s);
            }
            // Example: percent 40 while currentAckQuorum is -40 writes nothing; currentAckQuorum
            // changes only when the property exists and is written.
            if (i != currentAckQuorum)
            {
                final TCProperty tcproperty = acknowTask.getTCProperty("signoff_quorum");
                if (tcproperty != null)
                {
                    tcproperty.setIntValue(i);
                    currentAckQuorum = i;
                }
            }
        }
    }


    protected void refreshPanel()
    {
        super.refreshPanel();
        // The acknowledge quorum is not part of the base refresh, so it is reloaded here.
        loadAckQuorumData();
    }


    /**
     * Only while the done check box is visible, writes "Completed" or "Unset" as task_result on
     * the review, acknowledge and notify tasks in that order; the first failure is printed and
     * skips the rest.
     */
    protected void setAdhocDoneAttribute()
    {
        if (adhocDoneCheckBox.isVisible())
        {
            try
            {
                String s = "Unset";
                if (adhocDoneCheckBox.isSelected())
                {
                    s = "Completed";
                }
                task.getTCProperty("task_result").setStringValue(s);
                acknowTask.getTCProperty("task_result").setStringValue(s);
                notifyTask.getTCProperty("task_result").setStringValue(s);
            }
            catch (final Exception exception)
            {
                exception.printStackTrace();
            }
        }
    }


    /**
     * Performs the notify task, then the review task with its comments, then the acknowledge task.
     */
    protected void triggerCompleteAction(boolean isAsyncRequest) throws TCException 
    {
        AIFDesktop aifdesktop = null;
        try 
        {
        	// The window is passed on only when parent is an AIFDesktop; otherwise null is used.
        	if (parent != null && (parent instanceof AIFDesktop)) 
        	{
        		aifdesktop = (AIFDesktop)parent;
        	}
            initiateOperation(aifdesktop, notifyTask, "", isAsyncRequest);
        } 
        catch (Exception notifyEx) 
        {
			// A notify failure is shown and ends the method, so neither review nor acknowledge is
			// performed.
			new MessageBox(notifyEx).setVisible(true);
            return;
        }
        try 
        {
            initiateOperation(aifdesktop, task, task.getStringProperty("comments"), isAsyncRequest);
        } 
        catch (TCException reviewException) 
        {
            // If reading the review comments fails, the review is not performed and the error is
            // shown, but acknowledge still runs.
            TestErrorListener.showAsyncModeMessageBox(reviewException);
        }
        // Exceptions from the acknowledge step are not caught here.
        initiateOperation(aifdesktop, acknowTask, "", isAsyncRequest);
    }
    
    /**
     * The following method supposed to be a commom method for 
     * sync/async mode.
     * @param aifdesktop
     * @param tccomponenttask
     */
    private void initiateOperation(Window aifdesktop, TCComponentTask tccomponenttask, String string, boolean isAsyncRequest) 
    {
    	// Both modes perform the task with the "Completed" result; only the async path passes the
    	// m_lsnr listener.
    	if (isAsyncRequest) 
    	{
    		performTask = new PerformTaskUtil(aifdesktop, tccomponenttask, string, null, "Completed",m_lsnr,null);
    	}
    	else 
    	{
            performTask = new PerformTaskUtil(aifdesktop, tccomponenttask, string, null, "Completed");
    	}
        performTask.executeOperation();
    }
}
