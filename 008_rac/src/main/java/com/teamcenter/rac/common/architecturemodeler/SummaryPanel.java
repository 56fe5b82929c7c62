package com.teamcenter.rac.common.architecturemodeler;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.tabbedpane.AbstractStepPanel;
import com.teamcenter.rac.util.tabbedpane.StepPanelManager;

import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shown in place of the wizard steps once Finish is pressed: lists the choice of every step and
 * shows the progress of the add or replace (100 when done, 0 when it failed).
 */
public class SummaryPanel extends AbstractStepPanel
{
    protected Registry registry = Registry.getRegistry(this);

    protected TCSession session;

    protected StepPanelManager wizard;

    protected JTextArea summaryText;

    protected JProgressBar progressBar;

    public SummaryPanel(TCSession session, StepPanelManager wizard)
    {
        super(new VerticalLayout());
        this.session = session;
        this.wizard = wizard;
        setTitle(registry.getString("summary", "Summary"));
        setInfo(registry.getString("summary.INFO", "Summary of the choices made"));

        summaryText = new JTextArea(10, 40);
        summaryText.setEditable(false);
        summaryText.setLineWrap(true);
        summaryText.setWrapStyleWord(true);
        summaryText.setText(buildSummary());

        progressBar = new JProgressBar(0, 100);
        progressBar.setStringPainted(true);
        progressBar.setString(registry.getString("inProgress", "In progress..."));

        add("top", progressBar);
        add("unbound", new JScrollPane(summaryText));
    }

    /**
     * One paragraph per step of the wizard: its title and the status of its choice.
     */
    protected String buildSummary()
    {
        StringBuilder sb = new StringBuilder();
        AbstractStepPanel step;
        for (int i = 0; wizard != null && (step = wizard.getStepAt(i)) != null; i++)
        {
            String status = step.isReady() ? step.selectedStatus() : null;
            if (sb.length() > 0)
                sb.append("\n\n");
            sb.append(step).append(": ").append(status == null ? registry.getString("noChoice", "-") : status);
        }
        return sb.toString();
    }

    public int getProgressBarValue()
    {
        return progressBar.getValue();
    }

    public void setProgressBarValue(int value)
    {
        progressBar.setValue(value);
        if (value >= progressBar.getMaximum())
            progressBar.setString(registry.getString("completed", "Completed"));
        else if (value <= progressBar.getMinimum())
            progressBar.setString(registry.getString("failed", "Failed"));
        progressBar.repaint();
    }

    public void loadingData() throws Exception
    {
        summaryText.setText(buildSummary());
        super.loadingData();
    }

    /**
     * The wizard itself runs the add or replace; the summary only reports it.
     */
    public void performAction(StepPanelManager manager) throws Exception
    {
    }
}
