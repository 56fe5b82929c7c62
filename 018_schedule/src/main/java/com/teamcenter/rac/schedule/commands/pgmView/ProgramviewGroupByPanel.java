/*
 * Wraps a ProgramviewGrpByDialog as one step of a control wizard. initUI builds the dialog from a
 * new GroupCommand and puts its content pane into this panel, and the getters pass the dialog's
 * group-by state on to the wizard. When the panel is added to a container it enables the wizard's
 * Back and Home buttons, and isPerformable enables Next while the wizard is on step 2.
 */
package com.teamcenter.rac.schedule.commands.pgmView;

import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.commands.pgmView.group.GroupCommand;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.wizard.AbstractControlWizardStepPanel;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class ProgramviewGroupByPanel extends AbstractControlWizardStepPanel{

	public Frame parentFrame;
	public JLabel infoLabel;
	public JPanel groupByPanel;
	public JLabel datasetNameLabel;
	public JLabel seedLabel;
	public JTextField dsNameTextField;
	public JTextArea dsDescTextArea;
	public JLabel descLabel;
	public JScrollPane dsDescScrollPane;
	/**
	 * Resource registry for this class, used for the tooltip and the step name.
	 */
	Registry packageReg = Registry.getRegistry(this);
	AbstractAIFSession chSchSession;
	/**
	 * Set only when its constructor succeeds in initUI; every delegating getter below dereferences
	 * it.
	 */
	ProgramviewGrpByDialog grpDlg;
	
	public ProgramviewGroupByPanel(Frame parentFrame,
            TCSession chSchSession, ProgramviewCreatePanel controlWizardPanel)
    {
        super(controlWizardPanel);
        this.parentFrame = parentFrame;
        this.chSchSession = chSchSession;
        
        initUI();
    }
	
	public void initUI()
    {
        // Clears earlier children, so calling initUI again does not stack a second dialog.
        this.removeAll();
        
        
        groupByPanel = new JPanel();
        
        GroupCommand gCmd = new GroupCommand(parentFrame);
        
        try {
        	grpDlg = new ProgramviewGrpByDialog(gCmd);
			// Adding the content pane here moves it out of the dialog and into this panel; the
			// dialog object is kept in grpDlg for its state.
			groupByPanel.add(grpDlg.getContentPane());
			this.add("top.bin", groupByPanel);
        } catch(Exception e) {
        	e.printStackTrace();
        }
        
        
        
    }
	
	public ArrayList getFieldCombo(){
		return grpDlg.getFieldCombo();
	}
	public int getCurrentLevel(){
		return grpDlg.getCurrentLevel();
	}
	public HashMap getAttrMap(){
		return grpDlg.getAttrMap();
	}
	public boolean getReachedMax(){
		return grpDlg.getReachedMax();
	}
	public ArrayList getColorButton(){
		return grpDlg.getColorButton();
	}
	public Vector getRangeVec(){
		return grpDlg.getRangeVec();
	}
	public Vector getColorVec(){
		return grpDlg.getColorVec();
	}
	public boolean getColorChangeFlag(){
		return grpDlg.getColorChangeFlag();
	}
	public ArrayList getOrderCombo(){
		return grpDlg.getOrderCombo();
	}
	public Vector getRollupVec(){
		return grpDlg.getRollupVec();
	}
	public boolean isDataModified(){
		return grpDlg.isDataModified();
	}

	public JColorChooser getColorChooser() {
		return grpDlg.getColorChooser();
	}

	public GroupCommand getGroupCmd() {
		return grpDlg.getGroupCmd();
	}
	
	public ProgramviewGrpByDialog getGrpDialog() {
		return grpDlg;
	}
	
	/**
     * This override sets up the wizard buttons once the panel is added
     */
    public void addNotify()
    {
        super.addNotify();
        setButtons();
    }
    
    /**
     * Enables the back and home buttons on the Control Wizard Panel
     */
    public void setButtons()
    {
      
        controlWizardPanel.getBackButton().setEnabled(true);
        controlWizardPanel.getHomeButton().setEnabled(true);
    }
    
    public boolean isPerformable()
    {
        boolean performable = true;

        // Always returns true; the Next button is enabled only while the wizard is on step 2.
        if(controlWizardPanel.step==2){
           controlWizardPanel.getNextButton().setEnabled(performable);
       }
        return performable;
    }
  
    /** 
     * @return String
     */
    public String getToolTip()
    {
        // The key is the runtime class name plus ".TIP", so a subclass gets its own key. When that
        // entry is missing or empty, the shared ProgramviewGroupByStep.TOOLTIP entry is used
        // instead.
        String toolTipKey = this.getClass().getName() + "." + "TIP";
        String helpTip = packageReg.getString(toolTipKey, null);
        if (helpTip == null || helpTip.length() <= 0)
        {
            helpTip = packageReg.getString("ProgramviewGroupByStep.TOOLTIP");
        }
        
        return helpTip;
    }
    
    
    public String getControlName() 
    {
        return packageReg.getString("ProgramviewGroupByStep.NAME");
    }
    
    
    /**
     * Does nothing for this panel
     */
    public void setPanelDisplay(boolean set)
    {

    }
    
}
