/*
 * A wizard step that lets the user filter the program view. It embeds the content pane of a
 * ProgramviewFilterDialog built on a FilterCommand for the parent frame. The step exposes that
 * dialog and its nested program filter set to the create panel, whose finish method checks that
 * set. When the panel is added, it enables Back and Home. At step 3 it disables Next while still
 * reporting itself as performable.
 */
package com.teamcenter.rac.schedule.commands.pgmView;

import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.commands.pgmView.filter.FilterCommand;
import com.teamcenter.rac.schedule.project.scheduling.NestedProgramFilter;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.wizard.AbstractControlWizardStepPanel;

import java.awt.Frame;
import java.util.Collection;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class ProgramviewFilterByPanel extends AbstractControlWizardStepPanel {

    public Frame parentFrame = null;
	public JPanel filterByPanel = null;
    public JLabel infoLabel;
    public JLabel descLabel;
    public JTextField dsNameTextField;
    public JLabel datasetNameLabel;
    public JScrollPane dsDescScrollPane;
    public JTextArea dsDescTextArea;
    public JLabel seedLabel;
    AbstractAIFSession chSchSession = null;
    Registry packageReg = Registry.getRegistry((Object) this);
    Registry registry = Registry.getRegistry((Object) this);
    private ProgramviewFilterDialog filterDlg = null;

    public ProgramviewFilterByPanel(Frame parentFrame, TCSession session, ProgramviewCreatePanel createPanel) {
        super(createPanel);
        this.parentFrame = parentFrame;
        this.chSchSession = session;
        initUI();        
    }

    /**
     * Initialize panel components and layout
     */
    public void initUI() {

        // add in the main panel
        removeAll();
        filterByPanel = new JPanel();
        FilterCommand command = new FilterCommand( parentFrame);
        // If building the dialog throws, the stack trace is printed. filterDlg then stays null and
        // the step shows an empty panel.
        try {
        	filterDlg = new ProgramviewFilterDialog(command);
        	filterByPanel.add(filterDlg.getContentPane());
            add("top.bin", filterByPanel);
		} catch (Exception e) {
			e.printStackTrace();
		}

    }

    public void addNotify() {
        super.addNotify();
        setButtons();
    }

    
    public void setPanelDisplay(boolean flag) {
    }

    public void setButtons() {
        controlWizardPanel.getBackButton().setEnabled(true);
        controlWizardPanel.getHomeButton().setEnabled(true);
        
    }
    /**
     * Always returns true. When the wizard is at step 3, the method also disables the Next button
     * as a side effect.
     */
    public boolean isPerformable() {
        boolean performable = true;

        if (this.controlWizardPanel.step == 3) {
            controlWizardPanel.getNextButton().setEnabled(false);
        
        }
        return performable;
    }

    /**
     * The class-specific key is tried first. If it is missing or empty, the generic filter-step
     * tooltip key is used instead.
     */
    public String getToolTip() {
        String key = this.getClass().getName() + "." + "TIP";// $NON-NLS-1$
        String theTip = packageReg.getString(key, null);
        if (theTip == null || theTip.length() <= 0) {
            theTip = packageReg.getString("ProgramviewFilterByStep.TOOLTIP");
        }
        return theTip;
    }

 
    public String getControlName() {
 
        return packageReg.getString("ProgramviewFilterByStep.NAME");
    }

	public ProgramviewFilterDialog getPVFilterDialog() {
		return this.filterDlg;
	}
	
	/**
	 * Passes through to the embedded dialog. ProgramviewCreatePanel.finish treats a null result as
	 * a reason to skip creating the view.
	 */
	public Collection<NestedProgramFilter> getNestedProgramFilterSet(){
		return filterDlg.getNestedProgramFilterSet();
	}
}
