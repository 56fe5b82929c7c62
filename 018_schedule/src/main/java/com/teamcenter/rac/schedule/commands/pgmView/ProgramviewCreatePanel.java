/*
 * The program-view creation wizard. loadPanels builds four steps in order: name, choose schedules,
 * filter, then group by. The panel also acts as a facade: its getters simply pass through to
 * whichever step panel owns the requested value. The targets are copied from the owning dialog
 * before the step panels are loaded. finish starts the create operation only when the filter step
 * returns a filter set, and in every case closes the wizard. Closing clears the static open flag
 * and disposes the dialog.
 */
package com.teamcenter.rac.schedule.commands.pgmView;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.commands.pgmView.group.GroupCommand;
import com.teamcenter.rac.schedule.project.scheduling.NestedProgramFilter;
import com.teamcenter.rac.util.wizard.AbstractControlWizardPanel;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JColorChooser;
import javax.swing.JTextArea;

public class ProgramviewCreatePanel extends AbstractControlWizardPanel {
    public ProgramviewNamePanel programviewNamePanel = null;
    public ProgramviewChooseSchedulePanel programviewChooseSchedulePanel = null;
    public ProgramviewGroupByPanel programviewGroupByPanel = null;
    public ProgramviewFilterByPanel programviewFiletrByPanel = null;
    private TCSession tcsession = null;
    private Frame parent = null;
    public InterfaceAIFComponent[] targetArray = null;
    public NewProgramviewDialog dialog = null;
    /**
     * This static flag is shared by all instances. It is set to true in the constructor and back
     * to false in close.
     */
    public static boolean isProgramviewCreatePanel = false;

    public ProgramviewCreatePanel(Frame parent, TCSession session, NewProgramviewDialog dialog) {
        super(Boolean.TRUE);
        this.tcsession = session;
        this.parent = parent;
        this.dialog = dialog;
        // The targets are read before loadControlPanels runs. The choose-schedule step copies them
        // from this panel when it is constructed in loadPanels.
        targetArray=this.dialog.getTargets();
        isProgramviewCreatePanel = true; 
        loadControlPanels();
    }

    /**
     * The order in which steps are added sets the wizard's step order. New steps are appended to
     * any existing list.
     */
    public void loadPanels() {
        if (stepPanels == null) {
            stepPanels = new ArrayList<>();
        }
        programviewNamePanel = new ProgramviewNamePanel(parent, tcsession, this);
        stepPanels.add(programviewNamePanel);

        programviewChooseSchedulePanel = new ProgramviewChooseSchedulePanel(parent, tcsession, this);
        stepPanels.add(programviewChooseSchedulePanel);
        programviewFiletrByPanel = new ProgramviewFilterByPanel(parent, tcsession, this);
        stepPanels.add(programviewFiletrByPanel);
        programviewGroupByPanel = new ProgramviewGroupByPanel(parent, tcsession, this);
        stepPanels.add(programviewGroupByPanel);

    }
        /**
         * When the filter step's set is null, no create operation starts, but the wizard still
         * closes.
         */
        public void finish() {
            if(programviewFiletrByPanel.getNestedProgramFilterSet()!=null){
            dialog.startCreateOperation();
            }
            this.close();
        }
        @Override
        public void close() {
            isProgramviewCreatePanel = false; 
            this.dialog.disposeDialog();
            super.close();
         }

        public InterfaceAIFComponent[] getTargetArray()
        {
            return targetArray;
        }



        public void setTargetArray(InterfaceAIFComponent[] targetArray)
        {
            this.targetArray = targetArray;
            
        }

        /**
         * Returns the text area itself, so callers read its current text at the time they call.
         */
        public JTextArea getProgramviewName() {
            return programviewNamePanel.getDsNameTextArea();            
        }

        public JTextArea getProgramviewDescription() {
            return programviewNamePanel.getDsDescTextArea();
         }

        public TCComponentSchedule[] getSelectedSchedules() {
            return programviewChooseSchedulePanel.getSelectedSchedules();
        }
        
        /**
         * This getter and the ones after it up to getGrpDialog pass straight through to the
         * group-by step. They reflect that step's state at the moment of the call, and they need
         * loadPanels to have set programviewGroupByPanel.
         */
        public ArrayList  getFieldCombo()
        {
            return programviewGroupByPanel.getFieldCombo();
        }       
        
        public HashMap getAttrMap()
        {
            return programviewGroupByPanel.getAttrMap();
        }


        public int getCurrentLevel()
        {
            return programviewGroupByPanel.getCurrentLevel();
        }


        public boolean getReachedMax()
        {
            return programviewGroupByPanel.getReachedMax();
        }

        public ArrayList getColorButton()
        {
            return programviewGroupByPanel.getColorButton();
        }

        public Vector getRangeVec()
        {
            return programviewGroupByPanel.getRangeVec();
        }

        public Vector getColorVec()
        {
            return programviewGroupByPanel.getColorVec();
        }


        public boolean getColorChangeFlag()
        {
            return programviewGroupByPanel.getColorChangeFlag();
        }


        public ArrayList getOrderCombo()
        {
            return programviewGroupByPanel.getOrderCombo();
        }


        public Vector getRollupVec()
        {
            return programviewGroupByPanel.getRollupVec();
        }

        public boolean isDataModified()
        {
             return programviewGroupByPanel.isDataModified();
        }

        public JColorChooser getColorChooser()
        {
           return programviewGroupByPanel.getColorChooser();
        }

        public GroupCommand getGroupCmd()
        {
              return programviewGroupByPanel.getGroupCmd();
        }

        public ProgramviewGrpByDialog getGrpDialog()
        {
            return programviewGroupByPanel.getGrpDialog();
        }
        
        /**
         * The filter getters pass through to the filter step.
         */
        public ProgramviewFilterDialog getPVFilterDialog(){
        	return programviewFiletrByPanel.getPVFilterDialog();
        }
        
        public Collection<NestedProgramFilter> getNestedProgramFilterSet(){
        	return programviewFiletrByPanel.getNestedProgramFilterSet();
        }
        
    	/**
    	 * The column getters pass through to the name step.
    	 */
    	public Collection<String> getDisplayColumns() {
    	    return programviewNamePanel.getDisplayColumns();
    	}
    
        public Collection<String> getColNames() {
            return programviewNamePanel.getColNames();
        }
        
        
        
}
