/*
 * Starts the designate-discipline flow for the tasks selected in the schedule view, and all the
 * work happens in the constructor. It first expands the Fnd0ReqdQual relations of the selected
 * component, and if any related objects exist it only posts a message. Otherwise it requires
 * multiple selected tasks to share the selected component's schedule, then opens
 * DesignateDisciplineDialog. After that it queues a member dialog when there is exactly one
 * discipline assignment, calls setRunnable when there are several, or reports that there are none;
 * the last two happen only when AssignToTaskDialog's static flags allow.
 */
package com.teamcenter.rac.schedule.commands.designatediscipline;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.commands.assigntotask.AssignToTaskDialog;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2007_09.DataManagement;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class DesignateDisciplineCommand extends AbstractAIFCommand {

    public TCSession        session         = null;    
    private TCComponent 						selectedComponent;
	/**
	 * getQualifications appends to this list and returns it, so a second call would add the same
	 * objects again.
	 */
	private List<TCComponent>	qualifications=new ArrayList<TCComponent>();
	private static final Logger logger = Logger.getLogger(DesignateDisciplineCommand.class);
    
	@SuppressWarnings( { "unchecked", "deprecation" })
	public DesignateDisciplineCommand(AbstractAIFSession session) {
        this.session = (TCSession) session;
        // tasks is the full selection, and selectedComponent is the single component whose
        // schedule and qualifications are checked.
        ArrayList<TCComponent> tasks = ((ScheduleViewApplicationPanel) ScheduleViewApplication.getApplication().getApplicationPanel()).getSelectedComponents();
        selectedComponent=((ScheduleViewApplicationPanel)ScheduleViewApplication.getApplication().getApplicationPanel()).getSelectedComponent();
        //This portion is for qualification
        List<TCComponent>	userQualifications=getQualifications(selectedComponent);
		// Any object related through Fnd0ReqdQual blocks the rest of the flow, and only the
		// message is shown.
		if (userQualifications.size()>0){
			   Registry r = Registry.getRegistry(this);
	           MessageBox.post(r.getString("availQualification.MSG"),r.getString("availQualification.TITLE"), 2);				
		 }else{
			 	
				if(tasks.size()>1){
					try{
						// All selected tasks must belong to the same schedule as the selected component
						for(TCComponent task:tasks){
							// Every selected task's schedule UID must equal the selected
							// component's UID. The first mismatch shows a modal warning and ends
							// the command. If a lookup throws, the error is logged and the flow
							// goes on to the dialog.
							String tempScheduleUid=TaskHelper.getScheduleUidForTask(task);
							String tempScheduleUid1 =TaskHelper.getScheduleUidForTask(selectedComponent);
							if(!tempScheduleUid .equals(tempScheduleUid1)){
								Registry r = Registry.getRegistry(this);
								MessageBox mb = new MessageBox(r.getString("multipleselection.MSG"), r.getString("warningMSB.TITLE"), 1);
								mb.setModal(true);
								mb.setVisible(true);
								return;
							}
						} 
					}catch(Exception e){
					logger.error("Exception while designating discipline dialog", e);
					}
				}
				DesignateDisciplineDialog dlg = new DesignateDisciplineDialog(AIFUtility.getActiveDesktop(), this);
				// With exactly one discipline assignment, the member dialog opens without asking
				// the user to pick a discipline.
				if (dlg.numDisciplineAssignments() > 0) {
					if (dlg.numDisciplineAssignments() == 1) {
						final TCComponent discipline = dlg.getSelectedDiscipline();
						if (discipline != null) {
							// Queued as a session operation with dlg as parent. The selected tasks
							// are refreshed after setVisible returns.
							this.session.queueOperation(new AbstractAIFOperation() {
								public void executeOperation() throws Exception {
									DisciplineMemberDialog disciplineMemberDlg = new DisciplineMemberDialog(dlg, discipline, DesignateDisciplineCommand.this.session, tasks);
									disciplineMemberDlg.setVisible(true);
									if(tasks!=null&&!tasks.isEmpty()){
										TCComponentType.refresh(tasks);
									}
								}
							});
						}
					} else
						if (AssignToTaskDialog.getToViewAssingment() 
								|| (!AssignToTaskDialog.getContainCompleteTask()&& AssignToTaskDialog.getUpdateNonCompTask())
								|| AssignToTaskDialog.getUpdateNonCompTask()){
							// The middle clause implies the last one, so this holds whenever
							// getToViewAssingment or getUpdateNonCompTask is true.
							setRunnable(dlg);
						}
				}else {
					if(AssignToTaskDialog.getToViewAssingment() 
							||(!AssignToTaskDialog.getContainCompleteTask()&& AssignToTaskDialog.getUpdateNonCompTask()) 
							|| AssignToTaskDialog.getUpdateNonCompTask()){
					   Registry r = Registry.getRegistry(this);
		               MessageBox.post(r.getString("noDiscipline.MSG"), r.getString("noDiscipline.TITLE"), 2);	
					} 
				}
          }
    }
	
    /**
     * Returns the objects on the other side of the component's primary Fnd0ReqdQual relations. If
     * the expand returns null, for example for a null component, the list is returned unchanged.
     */
    public List<TCComponent> getQualifications(TCComponent	selectedComponent2){    
    	DataManagement.ExpandGRMRelationsResponse2 relResponse = null;
		relResponse =  expandGRMRelations(session, selectedComponent2, "Fnd0ReqdQual", true);
		
		if(relResponse!=null)
		{		
			if(relResponse.serviceData.sizeOfPartialErrors() > 0 )
			{
				String[] errorMsg = relResponse.serviceData.getPartialError(0).getMessages();
				try {
					// Only the first message of the first partial error is logged. Processing then
					// continues with whatever output came back.
					throw new TCException(errorMsg[0]);
				} catch (TCException e1) {
					logger.error(e1.getClass().getName(), e1);
				}	
			}
		}
		if(relResponse!=null && relResponse.output.length > 0){
			// Reads only the first output and its first relationship entry, since a single object
			// and a single relation filter were sent.
			DataManagement.ExpandGRMRelationship[] expandGrmRelationship = relResponse.output[0].relationshipData[0].relationshipObjects;
			
			for(DataManagement.ExpandGRMRelationship expand_GRM_Relationship: expandGrmRelationship){
				TCComponent otherSideObj=expand_GRM_Relationship.otherSideObject;
				qualifications.add(otherSideObj);
			}
		}
		return qualifications;
	}
    
    /**
     * Returns null when the component is null or relType is empty. Otherwise it sends one relation
     * filter with relations returned, expanding from the primary side when isPrimary is true and
     * from the secondary side when it is false.
     */
    public static  DataManagement.ExpandGRMRelationsResponse2 expandGRMRelations(TCSession mySession, TCComponent selectedComponent2, String relType, boolean isPrimary )
	{    		  	
    	DataManagement.ExpandGRMRelationsResponse2 relResponse = null;
		if( selectedComponent2 != null && relType.length() > 0 ){
			DataManagementService dmService = DataManagementService.getService(mySession);
			
			com.teamcenter.services.rac.core._2007_06.DataManagement.RelationAndTypesFilter theRelnTypeFilter[] = new com.teamcenter.services.rac.core._2007_06.DataManagement.RelationAndTypesFilter[1];
			theRelnTypeFilter[0] = new com.teamcenter.services.rac.core._2007_06.DataManagement.RelationAndTypesFilter();
			theRelnTypeFilter[0].relationTypeName = relType;	
				
			DataManagement.ExpandGRMRelationsPref2 pref = new DataManagement.ExpandGRMRelationsPref2();
			pref.returnRelations = true;
			pref.info = theRelnTypeFilter;
			
			if(isPrimary)
				relResponse = dmService.expandGRMRelationsForPrimary(new TCComponent[] { selectedComponent2 }, pref);
			else
				relResponse = dmService.expandGRMRelationsForSecondary(new TCComponent[] { selectedComponent2 }, pref);
		}
		return relResponse;
	}
	
}
