package com.teamcenter.rac.tracelinks.commands;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCPreferenceService.TCPreferenceProtectionScope;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.tracelinks.ITraceLinkConstants;
import com.teamcenter.rac.tracelinks.TracelinkController;
import com.teamcenter.rac.tracelinks.dialogs.CreateTracelinkDialog;

import org.apache.log4j.Logger;

/**
 * Works out which relation type the create-tracelink dialog offers, and whether the current user
 * may change it, from the stored sources and the selected targets.
 */
public class TargetTracelinkAsTypeCommand extends AbstractAIFCommand{

	public TargetTracelinkAsTypeCommand(AIFDesktop desktop,
			AbstractAIFApplication app,
			InterfaceAIFComponent targets[]) {
		boolean isDBAUser = true;
		String fltdr_RelationType = "";
		String defaultRelationType = "";
		TracelinkController tlc = TracelinkController.getTracelinkObject((TCSession)app.getSession());
		TCComponent sources[] = tlc.getTracelinkSources();
		String sourceObjectType = "", targetObjectType= "";
		// 1 means every element shares one type. It drops to 0 at the first mismatch, and the loop
		// stops there.
		int sourcesOfSameType = 1, targetsOfSameType =1;
		
		// check if the source objects are of same type
		if(sources != null && sources.length > 1){
			for(TCComponent source : sources){
				// The type starts empty, so the first element supplies it and later elements are
				// compared against it.
				if(sourceObjectType == null || sourceObjectType.isEmpty()){
					sourceObjectType = tlc.getUnderlyingComponent(source).getType();
				}else if(!sourceObjectType.equals(tlc.getUnderlyingComponent(source).getType())){
					sourcesOfSameType = 0;
					break;
				}
			}
		}else if(sources != null && sources.length == 1 && (sources[0] != null)){
			// set source object type
			sourceObjectType = tlc.getUnderlyingComponent(sources[0]).getType();
		}
		
		// check if the target objects are of same type
		if(targets != null && targets.length > 1){
			for(InterfaceAIFComponent target : targets){
				if(targetObjectType == null || targetObjectType.isEmpty()){
					targetObjectType = tlc.getUnderlyingComponent((TCComponent) target).getType();
				}else if(!targetObjectType.equals(tlc.getUnderlyingComponent((TCComponent) target).getType())){
					targetsOfSameType = 0;
					break;
				}
			}
		}else if(targets != null && targets.length == 1 && (targets[0] != null)){
			targetObjectType = tlc.getUnderlyingComponent((TCComponent) targets[0]).getType();
		}
		
		// run this block only if source and target objects are of same type
		if(sources != null && sourcesOfSameType != 0 && targets != null && targetsOfSameType != 0 ){
			// check if they are defined in preference
			fltdr_RelationType = tlc.getPreferenceExists(sourceObjectType, targetObjectType);
			
			// default relation type would be source_target_default_relation
			defaultRelationType = sourceObjectType + "_" + targetObjectType + "_" + "default_relation";

			// check if user is DBA or not only if source-target objects have a preference setting
			if(fltdr_RelationType != null && !fltdr_RelationType.isEmpty()){
				TCPreferenceProtectionScope scope = tlc.getPreferenceScope(sourceObjectType, targetObjectType);
				TCComponentGroup currentGroup = ((TCSession)app.getSession()).getCurrentGroup();
				try {
					// Only a site- or group-protected preference limits non-DBA users. If the DBA
					// check throws, isDBAUser stays true.
					if(scope == TCPreferenceProtectionScope.SITE_PROTECTION_SCOPE || scope == TCPreferenceProtectionScope.GROUP_PROTECTION_SCOPE){
						if(currentGroup.isDBA() == false){
							isDBAUser = false;
						}
					}
				} catch (TCException e) {
					Logger.getLogger(TargetTracelinkAsTypeCommand.class).error(e.getLocalizedMessage(), e);
				}
			}
		}
		
		// Fallback order: the per-pair preference, then the value of the
		// TraceReport_Default_TraceLink_Type preference, then the constant itself.
		if(fltdr_RelationType == null || fltdr_RelationType.isEmpty()){
			// get the value of preference TraceReport_Default_TraceLink_Type
			TCPreferenceService tps = TargetTracelinkCommand.getTCSession().getPreferenceService();
			String refType="";
			if(tps.isDefinitionExistForPreference(ITraceLinkConstants.TraceReport_Default_TraceLink_Type))
				refType = tps.getStringValue(ITraceLinkConstants.TraceReport_Default_TraceLink_Type);

			fltdr_RelationType = refType;
		}
		
		//if neither preference for this is set or default preference is set just apply the Default relation.
		if(fltdr_RelationType == null || fltdr_RelationType.isEmpty()){
			fltdr_RelationType = ITraceLinkConstants.TraceReport_Default_TraceLink_Type;
		}
		
		// With null targets no runnable is set, so the command opens no dialog.
		if(targets != null)
			this.setRunnable(new CreateTracelinkDialog(desktop, app, (TCSession)app.getSession(), targets, fltdr_RelationType,defaultRelationType, isDBAUser));
	}
}
