/*
 * After the parent dialog ends a revise, a post-step runs at once on the calling thread, but only
 * when the new component and the first paste target are both material revisions. Its steps run in
 * order: each double, string or smart-table parameter of the old revision goes to the utility
 * together with the new revision. Next the new revision is locked, given the old extended-material
 * reference, saved and unlocked. Last, its inherited parameters are checked against the old
 * revision's list before it is refreshed. Any exception is printed and skips the steps left.
 */
package com.teamcenter.rac.imm.commands;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.revise.ReviseCommand;
import com.teamcenter.rac.commands.revise.ReviseDialog;
import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_MaterialRevision;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_ParameterDouble;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_ParameterSmartTable;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_ParameterString;
import com.teamcenter.rac.kernel.TCComponent;

import java.util.Arrays;
import java.util.List;

/**
 * 
 * Revise dialog that, after a material revision is revised, copies the
 * parameters and the extended material to the new revision and removes
 * inherited parameters that the old revision does not have.
 * 
 */

public class IMMReviseDialog extends ReviseDialog {
	private static final long serialVersionUID = 1L;

	public IMMReviseDialog(ReviseCommand revisecommand) {
		super(revisecommand);
	}

	public IMMReviseDialog(AbstractAIFDialog dialogextender) {
		super(dialogextender);
	}

	@Override
	public void startCommandOperation() {
		super.startCommandOperation();
	}

	@Override
	public void startOperation(String s) {
		super.startOperation(s);
	}

	@Override
	public void endOperation()
	{
		// The new component and paste targets are read only after the parent has ended the
		// operation; element 0 of the targets is treated as the revision that was revised.
		super.endOperation();
		final TCComponent newComponent=operation.getNewComponent();
		final InterfaceAIFComponent[] oldComponents=pasteTargets;
		Runnable thread= new Runnable() {
		
		@Override
		public void run() {
			
			// Only the first paste target is checked; any further targets are ignored.
			if(newComponent!=null && oldComponents!=null && oldComponents[0]!=null && (newComponent instanceof TCComponentMDS4_MaterialRevision) && (oldComponents[0] instanceof TCComponentMDS4_MaterialRevision))
			{
			TCComponentMDS4_MaterialRevision oldRev=(TCComponentMDS4_MaterialRevision) oldComponents[0];
			TCComponentMDS4_MaterialRevision newRev=(TCComponentMDS4_MaterialRevision) newComponent;
			try {
				
				TCComponent []params= oldRev.getReferenceListProperty("mat1Parameters");
				// Parameters of any other type are skipped without notice.
				for(TCComponent inheritedPara:params)
				{
					// [NOTE]: STRING,SMART TABLE AND DOUBLE ARE ONLY SUPPORTED.
					if(inheritedPara instanceof TCComponentMDS4_ParameterDouble)
					{
						HDSMdsUtility.addDoubleParameter((TCComponentMDS4_ParameterDouble) inheritedPara, null, "", "", "",newRev);			
					}
					if(inheritedPara instanceof TCComponentMDS4_ParameterString)
					{
						HDSMdsUtility.addStringParameter((TCComponentMDS4_ParameterString) inheritedPara, null, "", "","",newRev);
					}
					if(inheritedPara instanceof TCComponentMDS4_ParameterSmartTable)
					{
						HDSMdsUtility.addSmartTableParameter((TCComponentMDS4_ParameterSmartTable) inheritedPara,null, "","",newRev);
					}
				}
				
				newRev.lock();
				// The unlock sits in finally, so a failed set or save does not leave the revision
				// locked; the exception still reaches the outer catch and the pruning is skipped.
				try {
				/** Share the extended material of the old revision with the new revision. **/
				newRev.setReferenceProperty("mat1ExtendsMaterial", oldRev.getReferenceProperty("mat1ExtendsMaterial"));
				
				newRev.save();
				} finally {
				newRev.unlock();
				}
				
				TCComponent[] originalInhparams=oldRev.getReferenceListProperty("mat1InheritedParameters");
				// Wrapped once so the inner loop can scan the old entries for every new inherited
				// parameter, an n by m comparison.
				List< TCComponent> listOfParams=Arrays.asList(originalInhparams); 	
				TCComponent[] newlyInhparamsCreatedByPostAction=newRev.getReferenceListProperty("mat1InheritedParameters");
				/**
				 * Delete inherited parameters on the new revision that have no match (same name and
				 * parameter) among the inherited parameters of the old revision.
				 */
				for(TCComponent newlyCreatedInhParam:newlyInhparamsCreatedByPostAction)
				{
					String newlyCreatedName=newlyCreatedInhParam.getProperty("object_name");
					TCComponent newlyCreatedParameter=newlyCreatedInhParam.getReferenceProperty("mat1Parameter");
					boolean matched=false;
					for(TCComponent originalRealInhParam:listOfParams)
					{
						String originalName=originalRealInhParam.getProperty("object_name");
						TCComponent originalParameter=originalRealInhParam.getReferenceProperty("mat1Parameter");
						// Names compare by equals, but the referenced parameter must be the very
						// same object. Example: a new entry named Density pointing at the same
						// object as an old Density entry is kept; one pointing at another object
						// is deleted.
						if (newlyCreatedName.equals(originalName) && (newlyCreatedParameter==originalParameter)) {

							matched=true;
							break;
						} 
					}
					if(!matched)
					{
						// The loop runs over an array fetched before any deletes, so deleting here
						// does not change what is being iterated.
						newlyCreatedInhParam.delete();
					}
					
				}
				// Reloads the new component after all changes; this is skipped if any earlier step
				// threw.
				newComponent.refresh();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			}
		}};
		// Calling run() directly executes the work on the current thread, not on a new thread.
		thread.run();
		
	}

}
