/*
 * Opens the occurrence effectivity editor for the selected BOM lines. Every selected component
 * must be a BOM line that is neither a GDE line nor the root; the first one that breaks this
 * aborts with a TCException, which is shown in a message box. The edit mode starts from the
 * session preference and is adjusted by whether the first line already carries legacy or unified
 * effectivity. Legacy mode accepts several lines that share one effectivity, and any other mode
 * accepts a single line. Both paths hand off to the registry command for this action's key, which
 * runs modally.
 */
package com.teamcenter.rac.pse.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.effectivity.OccurrenceEffectivityMode;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentGDELine;
import com.teamcenter.rac.kernel.TCComponentOccEffectivity;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

public class OccEffectAction extends AbstractAIFAction{
	
	
	public OccEffectAction(AbstractBOMLineViewerApplication app,String id) {
		super(app,app.getDesktop(),id);
	}
	
	public void run(){	
		AbstractBOMLineViewerApplication app = (AbstractBOMLineViewerApplication)getApplication();
		Registry registry = Registry.getRegistry(this);
		try {
			AIFComponentContext[] targetContexts = getTargetContexts();
			
			
		      if (targetContexts ==null || targetContexts.length<1){
		          MessageBox.post(registry.getString("noObjectsSelected"),
		            		registry.getString("actionWarning.TITLE"), 4);
		          return;
		        }  
			 
			 
				
				TCComponentBOMLine[] bLines = new TCComponentBOMLine[targetContexts.length];
				TCComponent comp=null;
				for (int i=0;i<targetContexts.length;i++){
				comp = (TCComponent)targetContexts[i].getComponent();
				if (comp==null || !(comp instanceof TCComponentBOMLine)){
					throw new TCException(registry.getString("dataPanelObjectSelection.ERRORMSG"));
				}
					//convert component to bomline
					
					TCComponentBOMLine bline = (TCComponentBOMLine)targetContexts[i].getComponent();
					//check to make sure it's not a GDE line
					if (bline instanceof TCComponentGDELine){
						throw new TCException(registry.getString("occGDELineAction.ERRORMSG"));
					}
					
		    	 
					//cannot edit the root line
	
					if (bline.parent() == null){
						throw new TCException(registry.getString("notAllowedOnRoot"));
					}  
					bLines[i] = bline;
				}
				
		    	// Mode rules, from the first line's flags. With unified effectivity and a LEGACY
		    	// preference, the mode is UPGRADE if legacy effectivity is also present, else
		    	// MAINTENANCE. With unified effectivity and a MAINTENANCE preference plus legacy
		    	// effectivity, it is UPGRADE. Without unified effectivity, a MAINTENANCE
		    	// preference plus legacy effectivity gives LEGACY. Every other case keeps the
		    	// preference. Only the first line is inspected, even when several are selected.
		    	OccurrenceEffectivityMode preference = OccurrenceEffectivityMode.getModeFromPreferenceValue(app.getSession());
		    	String confMsg = null;
				boolean hasLegacy = bLines[0].getLogicalProperty("bl_has_legacy_occ_effectivity");
				boolean hasUnified = bLines[0].getLogicalProperty("bl_has_unified_occ_effectivity");
				OccurrenceEffectivityMode mode = preference;
				if(hasUnified){
					if(preference==OccurrenceEffectivityMode.LEGACY){
						if(hasLegacy) {
							mode = OccurrenceEffectivityMode.UPGRADE;
							confMsg = "mixedOccEffectsInLegacyMode";
						}
						else {
							mode = OccurrenceEffectivityMode.MAINTENANCE;
							confMsg = "newOccEffectsInLegacyMode";
						}
					}
					else {
						mode = preference;
						if(preference==OccurrenceEffectivityMode.MAINTENANCE && hasLegacy){
							mode = OccurrenceEffectivityMode.UPGRADE;
							confMsg = "mixedOccEffectsInMaintMode";
						}
					}
				}
				else {
					if(hasLegacy && preference==OccurrenceEffectivityMode.MAINTENANCE){
						mode = OccurrenceEffectivityMode.LEGACY;
					}
				}
				
				if(mode == OccurrenceEffectivityMode.LEGACY) {
					TCComponentOccEffectivity effect = null;
					TCComponentOccEffectivity prevEffect = null;
					// Each line's effectivity is compared with the previous one by object
					// reference. For example, if the third of three lines returns a different
					// object, the action stops with the noConsistentOccEffect error. After the
					// loop, effect holds the last line's value, which is what the command
					// receives.
					for(int i=0;i<targetContexts.length;i++){
						effect = bLines[i].askOccurrenceEffectivity();
						if(i>=1) {
							if(effect!=prevEffect) {
								MessageBox.post(registry.getString("noConsistentOccEffect"),
										registry.getString("error.TITLE"), 1);
								return;
							}
						}
						prevEffect = effect;
					}
					
					if (confMsg != null)
						MessageBox.post(app.getDesktop(), registry.getString(confMsg),
								registry.getString("occEffectTitle"), 4);
					
					final AbstractAIFCommand command = (AbstractAIFCommand) this.registry
		                    .newInstanceFor(getCommandKey(), new Object[]{
		                        app, bLines, effect });
					
					command.executeModal();
					return;
				}
				else {
					// Non-legacy modes edit exactly one line, so a selection of several lines is
					// rejected before any command is built.
					if(bLines.length > 1)
						throw new TCException(registry.getString("selectSingleLine"));
					if(confMsg != null)
					MessageBox.post(app.getDesktop(), registry.getString(confMsg),
							registry.getString("occEffectTitle"), 4);
			final AbstractAIFCommand command = (AbstractAIFCommand) this.registry
	                    .newInstanceFor(getCommandKey(), new Object[]{
	                        bLines[0], app, mode   });
	        command.executeModal();
				}
	       
		} catch (Exception e) {
			MessageBox.post(e);
		}
	}
	
	
	

}
