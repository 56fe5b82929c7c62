/*
 * A wizard step in which the user picks the schedules a program view will cover. The panel builds
 * a ProgramviewChooseScheduleDialog, passing itself so the dialog can read the targets copied from
 * the create panel, and embeds only that dialog's content pane. getSelectedSchedules then reads
 * the user's choice back from that dialog. The step's name and tooltip text come from the package
 * registry.
 */
package com.teamcenter.rac.schedule.commands.pgmView;

import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.wizard.AbstractControlWizardStepPanel;

import java.awt.Frame;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class ProgramviewChooseSchedulePanel extends AbstractControlWizardStepPanel {
    public Frame parentFrame = null;
    private JPanel chooseSchedulePanel = null;
    private InterfaceAIFComponent targetArray[] = null;
    ProgramviewChooseScheduleDialog chschedule = null;
    public JLabel infoLabel;
    public JLabel descLabel;
    public JPanel inputPanel;
    public JTextField dsNameTextField;
    public JLabel datasetNameLabel;
    public JScrollPane dsDescScrollPane;
    public JTextArea dsDescTextArea;
    public JLabel seedLabel;
    AbstractAIFSession chSchSession = null;
    Registry packageReg = Registry.getRegistry((Object) this);

    public ProgramviewChooseSchedulePanel(Frame parentFrame, TCSession session, ProgramviewCreatePanel createPanel) {
        super(createPanel);
        this.parentFrame = parentFrame;
        this.chSchSession = session;
        // This copy must happen before initUI, because the dialog built in initUI reads the
        // targets through getTargetArray in its constructor.
        targetArray = createPanel.getTargetArray();
        initUI();
    }

    /**
     * Initialize panel components and layout
     */
    public void initUI() {
        // add in the main panel
        removeAll();
        chooseSchedulePanel = new JPanel();
        chschedule = new ProgramviewChooseScheduleDialog(parentFrame, (TCSession) chSchSession, "", this);
        chooseSchedulePanel.add(chschedule.getContentPane());
        add("top.bin", chooseSchedulePanel);
    }

    /**
     * Back and Home are re-enabled every time this panel is added to a displayed component
     * hierarchy.
     */
    public void addNotify() {
        super.addNotify();
        setButtons();
    }
    public TCComponentSchedule[] getSelectedSchedules() {
        return chschedule.getSelectedSchedules();
    }


    public InterfaceAIFComponent[] getTargetArray()
    {
        return targetArray;
    }

    public void setTargetArray(InterfaceAIFComponent[] targetArray)
    {
        this.targetArray = targetArray;
    }

    public void setPanelDisplay(boolean flag) {
    }

    public void setButtons() {
        controlWizardPanel.getBackButton().setEnabled(true);
        controlWizardPanel.getHomeButton().setEnabled(true);        
    }

    /**
     * The class-specific key is tried first, for example
     * "com.teamcenter.rac.schedule.commands.pgmView.ProgramviewChooseSchedulePanel.TIP". If that
     * key is missing or its value is empty, the generic step tooltip key is used instead.
     */
    public String getToolTip() {
        String key = this.getClass().getName() + "." + "TIP";// $NON-NLS-1$
        String theTip = packageReg.getString(key, null);
        if (theTip == null || theTip.length() <= 0) {
            theTip = packageReg.getString("ProgramviewChooseScheduleStep.TOOLTIP");
        }
        return theTip;
    }

    public String getControlName() {
 
        return packageReg.getString("ProgramviewChooseScheduleStep.NAME");
    }

    /**
     * This step is always reported as performable. When the wizard is at step 1, the method also
     * enables the Next button as a side effect.
     */
    public boolean isPerformable() {
        boolean performable = true;

        if (this.controlWizardPanel.step == 1) {
            controlWizardPanel.getNextButton().setEnabled(performable);
         }
        return performable;
    }
}
