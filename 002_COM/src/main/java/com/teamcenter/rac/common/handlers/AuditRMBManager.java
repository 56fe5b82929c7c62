/*
 * Resolves the first selected component to the object whose audit history is shown, then opens the
 * audit command for it. The selection is read on the calling thread. Resolving the target and
 * launching the command happen later on the Swing event thread through invokeLater, so execute
 * returns at once. The resolved object goes into slot 0 of the one-element field array, and the
 * command receives that array.
 */
package com.teamcenter.rac.common.handlers;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.aifrcp.SelectionHelper;
import com.teamcenter.rac.commands.audit.AuditCommand;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentLine;
import com.teamcenter.rac.kernel.TCComponentGDELine;
import com.teamcenter.rac.util.MessageBox;

import javax.swing.SwingUtilities;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Handler that opens the audit command for the selected component.
 *
 */
public class AuditRMBManager extends AbstractHandler
{

	/**
	 * Slot 0 holds the resolved audit target and is overwritten on each run; the whole array is
	 * handed to AuditCommand.
	 */
	private TCComponent[] comp = new TCComponent[1];
	public static final String OCCURRENCE_KEY = "bl_real_occurrence";
	private boolean isRMB = true;
	
	public Object execute(ExecutionEvent event) throws ExecutionException {
		ISelection  currentSelection=HandlerUtil.getCurrentSelection(event);
		final InterfaceAIFComponent[] selectedCmps = SelectionHelper.getTargetComponents(currentSelection);
		final AIFDesktop parent = AIFUtility.getActiveDesktop();
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				// An empty or missing selection ends the task without opening anything.
				if(selectedCmps != null && selectedCmps.length > 0)
				{
					// Inside this block the local shadows the field of the same name, so results
					// must be written through AuditRMBManager.this.comp.
					TCComponent comp = (TCComponent)selectedCmps[0];
					try
					{
						if (comp instanceof TCComponentGDELine)
							AuditRMBManager.this.comp[0] = ((TCComponentGDELine)comp).getRelatedComponent("bl_line_object");
						else
							if(comp instanceof TCComponentBOMLine)
							{
								AbstractAIFUIApplication currentApp = AIFUtility.getCurrentApplication();
								String appID = currentApp.getApplicationId();
								if (appID == null){
								appID = currentApp.getPerspectiveDef().getLegacyAppId();
								}
								// In these three applications a BOM line is audited by the
								// occurrence read from bl_real_occurrence; in any other
								// application it is audited by its item revision.
								if(appID.equals("com.teamcenter.rac.pse.PSEApplication") || appID.equals("com.teamcenter.rac.cme.mpp.MPPApplication") ||appID.equals("com.teamcenter.rac.cme.cc.CCApplication"))	
								{
									TCComponentBOMLine tcbomline = (TCComponentBOMLine)comp;
									AuditRMBManager.this.comp[0] = tcbomline.getTCProperty(OCCURRENCE_KEY).getTCComponent();
								}
								else
									AuditRMBManager.this.comp[0] = ((TCComponentBOMLine)comp).getItemRevision();
							}
							else if(comp instanceof TCComponentCfgAttachmentLine)
								AuditRMBManager.this.comp[0] = ((TCComponentCfgAttachmentLine)comp).getUnderlyingComponent();
							else
								AuditRMBManager.this.comp[0] = comp;
					}
					catch(Exception ex)
					{
						// Any failure while resolving the target, including from the application
						// id lookups, is shown to the user and the command is not opened.
						MessageBox.post(parent, ex);
						return;
					}
				}
				else
					return;
				

					// Outside the if block, comp again names the field array, so the command gets
					// the one-element array holding the resolved target.
					new AuditCommand(comp, parent,null,isRMB).executeModeless();
			}
		});
		
		return null;
	}
	
	
}
