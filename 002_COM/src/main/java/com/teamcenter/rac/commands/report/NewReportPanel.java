/*
 * Drives a three-step wizard that creates a report: pick a report design, load that design's query
 * criteria, then choose an output format. loadPanels builds the step panels in a fixed order, and
 * the step getters return those same indexes. Selecting in the design list stores the chosen
 * design in shared fields, which enable the later steps and tell afterSetPanel which query to
 * load. finish checks the dataset name, replaces the wizard content with the finish panel, saves
 * the design name and hands off to the dialog's operation. startOperation and endOperation lock
 * the wizard buttons around that run and then unlock them.
 */
package com.teamcenter.rac.commands.report;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.explorer.common.SearchCriteriaPanel;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCComponentReportDesign;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Cookie;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.wizard.AbstractControlWizardPanel;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 *  This class is used to create a new report.
 */
public class NewReportPanel extends AbstractControlWizardPanel
{
    public Frame parentFrame;
    public TCSession session;
    public NewReportDialog dialog;
    public DesignSelectionPanel designSelectionPanel;
    public CriteriaSelectionPanel criteriaSelectionPanel;
    public FormatSelectionPanel formatSelectionPanel;
    /**
     * Set only by the design list listener; while it is null, the criteria and format step labels
     * stay disabled and afterSetPanel loads no criteria.
     */
    private TCComponentReportDesign selectedDesign;
    private String selectedDesignName;
    private Registry reg;
    /**
     * Name of the design whose query criteria were last loaded into the criteria panel;
     * afterSetPanel skips reloading when it matches, so the user's criteria edits survive moving
     * between steps.
     */
    private String criteriaDesignName;
    public ReportFinishPanel finishPanel;
    private static final int TOTAL_STEPS = 3;
    private static final int DESIGN_NAME_STEP = 0;
    private static final int QUERY_CRITERIA_STEP = 1;
    private static final int REPORT_FORMAT_STEP = 2;

    /**
     * Panel building is queued as a session operation by loadControlPanels, so the step panels may
     * not exist yet when this constructor returns.
     */
    public NewReportPanel(Frame parentFrame, TCSession session, NewReportDialog dialog)
    {
        super(Boolean.TRUE);
        this.parentFrame = parentFrame;
        this.session = session;
        this.dialog = dialog;
        reg = Registry.getRegistry(this);
        loadControlPanels();
    }

    public void loadControlPanels()
    {
        // The panels are built on the session's operation queue. Cursor 3 is the wait cursor, and
        // cursor 0 restores the default once loading ends.
        session.queueOperation(new AbstractAIFOperation(reg.getString("loadingPanels.MESSAGE"))
        {

            public void executeOperation()
            {
                NewReportPanel.this.setCursor(Cursor.getPredefinedCursor(3));
                // NewReportPanel.super reaches the wizard base implementation rather than this
                // override, which would only queue another operation.
                NewReportPanel.super.loadControlPanels();
                NewReportPanel.this.setCursor(Cursor.getPredefinedCursor(0));
            }

        });
    }

    /**
     * The add order fixes the step indexes: design is 0, criteria is 1 and format is 2, matching
     * getDesignSelectionStep and the other step getters. finishPanel is not added to stepPanels,
     * so it is never a navigable step.
     */
    public void loadPanels()
    {
        if(stepPanels == null)
            stepPanels = new ArrayList();
        designSelectionPanel = new DesignSelectionPanel(parentFrame, session, this);
        stepPanels.add(designSelectionPanel);
        criteriaSelectionPanel = new CriteriaSelectionPanel(parentFrame, session, this);
        stepPanels.add(criteriaSelectionPanel);
        formatSelectionPanel = new FormatSelectionPanel(parentFrame, session, this);
        stepPanels.add(formatSelectionPanel);
        finishPanel = new ReportFinishPanel(parentFrame, session, this);
        ((DesignSelectionPanel)stepPanels.get(getDesignSelectionStep())).reportListBox.addListSelectionListener(new ListSelectionListener()
        {

            // On each selection change, this caches the design and its name, then enables the
            // criteria and format step labels only when a design is selected.
            public void valueChanged(ListSelectionEvent event)
            {
                DesignSelectionPanel panel = (DesignSelectionPanel)stepPanels.get(getDesignSelectionStep());
                selectedDesign = panel.getSelectedDesign();
                selectedDesignName = panel.getSelectedDesignName();
                getControlLabel(getCriteriaSelectionStep()).setEnabled(selectedDesign != null);
                getControlLabel(getFormatSelectionStep()).setEnabled(selectedDesign != null);
                try
                {
                    // An empty selection clears the description
                    panel.designDescText.setText(selectedDesign != null ? selectedDesign.getDesignDescription() : "");
                }
                catch(TCException e)
                {
                    // A failure to read the description is reported, but the selection and the
                    // enabled steps stay as set above.
                    MessageBox.post(e);
                }
            }

        });
        ((DesignSelectionPanel)stepPanels.get(getDesignSelectionStep())).reportListBox.addMouseListener(new MouseAdapter()
        {

            public void mouseClicked(MouseEvent event)
            {
                // A double-click on a design behaves like pressing Next.
                if(event.getClickCount() == 2)
                    next();
            }

        });
        // Next is enabled even before a design is chosen.
        nextButton.setEnabled(true);
    }

    public void afterLoadControlPanels()
    {
        if(Debug.isOn("ReportWriter"))
            System.out.println("NewReportPanel::afterLoadControlPanels()");
        // Starting at 1 leaves the design step label enabled; the other labels wait for a design
        // to be selected.
        for(int i = 1; i < getTotalStep(); i++)
            if(getControlLabel(i) != null)
                getControlLabel(i).setEnabled(false);

        try
        {
            // Preselects the design last saved in the cookie. Any failure here is swallowed and
            // printed only when ReportWriter debugging is on.
            Cookie cookie = Cookie.getCookie("DesignSelectionPanel", true);
            String designName = cookie.getString("LATEST_NAME.ReportDesign");
            cookie.close();
            if(designName != null && designName.length() > 0)
                ((DesignSelectionPanel)stepPanels.get(getDesignSelectionStep())).setSelectedDesign(designName);
        }
        catch(Exception exception)
        {
            if(Debug.isOn("ReportWriter"))
                exception.printStackTrace();
        }
    }

    /**
     * i is the index of the step just shown. Step 1 loads the selected design's query into the
     * criteria panel, and step 2 refreshes the available formats each time it is shown.
     */
    public void afterSetPanel(int i)
    {
        if(i == getCriteriaSelectionStep())
        {
            if(selectedDesign != null)
                try
                {
                    CriteriaSelectionPanel panel = (CriteriaSelectionPanel)stepPanels.get(getCriteriaSelectionStep());
                    // The same design as last time keeps the existing criteria, and modifyFlag is
                    // left unchanged.
                    if(selectedDesignName.equals(criteriaDesignName))
                        return;
                    TCComponentQuery query = selectedDesign.getQuery();
                    if(query != null)
                    {
                        panel.setCriteria(query, selectedDesignName);
                        // Sets modifyFlag, which getCriteriaModifyFlag later reports, only after
                        // new criteria are loaded.
                        panel.modifyFlag = true;
                        criteriaDesignName = selectedDesignName;
                    }
                    else
                    {
                        // With no query, the wizard returns to its first step and warns, and
                        // criteriaDesignName is not updated.
                        home();
                        MessageBox.post(reg.getString("qryRetrievalFailed.MESSAGE"), reg.getString("report.TITLE"), 1);
                    }
                }
                catch(Exception exception)
                {
                    MessageBox.post(exception);
                }
        } else
        if(i == getFormatSelectionStep())
            ((FormatSelectionPanel)stepPanels.get(getFormatSelectionStep())).loadAvaliableFormats();
    }

    public void finish()
    {
        // Blocks only when a dataset is to be created with an empty name: createDataset true with
        // name "" shows the error and stays on this step, while createDataset false goes ahead
        // whatever the name.
        if(formatSelectionPanel.createDataset() && formatSelectionPanel.getDatasetName().length() <= 0)
        {
            Registry registry = Registry.getRegistry(this);
            MessageBox messagebox = new MessageBox(registry.getString("noDatasetName.MESSAGE"), registry.getString("error.TITLE"), MessageBox.ERROR);
            messagebox.setModal(true);
            messagebox.setVisible(true);
            return;
        }
        // Order: show progress first, remember the chosen design, then let the dialog start the
        // report.
        loadFinishPanel();
        ((DesignSelectionPanel)stepPanels.get(getDesignSelectionStep())).saveDesignName();
        dialog.startCommandOperation();
    }

    public void loadFinishPanel()
    {
        // The progress indicator gets a single step, the creating-report message.
        ArrayList list = new ArrayList();
        list.add(reg.getString("creatingReport.MESSAGE"));
        String steps[] = (String[])list.toArray(new String[list.size()]);
        finishPanel.setSteps(steps);
        contentPanel.removeAll();
        // Replaces all wizard content with the finish panel; validate and repaint make the swap
        // visible.
        contentPanel.add("unbound.bind.left.top", finishPanel);
        validate();
        repaint();
    }

    public void close()
    {
        // Disposes the owning dialog before the base class closes the wizard.
        if(dialog != null)
            dialog.disposeDialog();
        super.close();
    }

    public void startOperation(String s)
    {
        if(Debug.isOn("NewItem"))
            System.out.println("NewItemPanel::startOperation()");
        // Stops the validate timer and disables every navigation button, including Close, with a
        // wait cursor. endOperation restarts the timer and re-enables Close and Home.
        validateTimer.stop();
        setCursor(Cursor.getPredefinedCursor(3));
        backButton.setEnabled(false);
        nextButton.setEnabled(false);
        finishButton.setEnabled(false);
        homeButton.setEnabled(false);
        closeButton.setEnabled(false);
        validate();
    }

    public void endOperation()
    {
        validateTimer.start();
        closeButton.setEnabled(true);
        // Returns the wizard to its first step before Home is re-enabled and the default cursor is
        // restored.
        home();
        homeButton.setEnabled(true);
        setCursor(Cursor.getPredefinedCursor(0));
    }

    /**
     * Fixed at 3, the number of panels added in loadPanels; the finish panel is not counted.
     */
    public int getTotalStep()
    {
        return 3;
    }

    public int getDesignSelectionStep()
    {
        return 0;
    }

    public int getCriteriaSelectionStep()
    {
        return 1;
    }

    public int getFormatSelectionStep()
    {
        return 2;
    }

    /**
     * Reads the name live from the design panel, whereas getSelectedDesign returns the value
     * cached by the list listener.
     */
    protected String getDesignName()
    {
        return ((DesignSelectionPanel)stepPanels.get(getDesignSelectionStep())).getSelectedDesignName();
    }

    protected SearchCriteriaPanel getCriteriaPanel()
    {
        return ((CriteriaSelectionPanel)stepPanels.get(getCriteriaSelectionStep())).getCriteriaPanel();
    }

    protected TCComponentReportDesign getSelectedDesign()
    {
        return selectedDesign;
    }

    protected TCComponentDataset getSelectedFormatter()
    {
        // The casts in these accessors rely on the panel order set in loadPanels.
        return ((FormatSelectionPanel)stepPanels.get(getFormatSelectionStep())).getSelectedFormatter();
    }

    protected int getSelectedFormatterType()
    {
        return ((FormatSelectionPanel)stepPanels.get(getFormatSelectionStep())).getSelectedFormatterType();
    }

    protected String getExcelPos()
    {
        return ((FormatSelectionPanel)stepPanels.get(getFormatSelectionStep())).getExcelPos();
    }

    protected boolean getCriteriaModifyFlag()
    {
        return ((CriteriaSelectionPanel)stepPanels.get(getCriteriaSelectionStep())).modifyFlag;
    }

    protected boolean createDataset()
    {
        return ((FormatSelectionPanel)stepPanels.get(getFormatSelectionStep())).createDataset();
    }

    protected String getDatasetName()
    {
        return ((FormatSelectionPanel)stepPanels.get(getFormatSelectionStep())).getDatasetName();
    }

}
