package com.teamcenter.rac.commands.saveas;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.saveassignal.SaveSignalAsDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentArchitecture;
import com.teamcenter.rac.kernel.TCComponentArchitectureRevision;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMViewRevision;
import com.teamcenter.rac.kernel.TCComponentCAEBCItemRevision;
import com.teamcenter.rac.kernel.TCComponentCAEItemRevision;
import com.teamcenter.rac.kernel.TCComponentCAELoadItemRevision;
import com.teamcenter.rac.kernel.TCComponentCCObject;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentLine;
import com.teamcenter.rac.kernel.TCComponentConfigurationContext;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentGDELine;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentPSConnectionRev;
import com.teamcenter.rac.kernel.TCComponentPSSignal;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleRevision;
import com.teamcenter.rac.kernel.TCComponentStructureContext;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

import org.eclipse.core.runtime.Assert;

@Deprecated
/**
 * The SaveAsCommand. SaveAsCommand looks up a DIALOG entry for the target's
 * type in its registry and, if one exists, opens that dialog; otherwise it
 * dispatches to a Save As dialog or command based on the target's type.
 * <P>
 * Only a single target is accepted; null or multiple targets are reported
 * to the user.</P>
 */
public class SaveAsCommand extends AbstractAIFCommand {
	/**
	 * Creates SaveAs Command
	 */
	public SaveAsCommand()
	{}        
	/**
	 * Executes the SaveAsCommand by dispatching to the corresponding SaveAsDialog depending
	 * on the type of target.
	 * @param parent Frame which owns the dialog
	 * @param target targets on which this action is applied.
	 * @param fromTreeOrTable flag passed on to item revision and BOM line dialogs
	 */
	public SaveAsCommand(Frame parent, InterfaceAIFComponent[] target, Boolean fromTreeOrTable)
	{
		// Message keys are read from this class's own registry; the action commands further down
		// come from the shared actions registry.
		Registry registry = Registry.getRegistry(this);

		/* If there are no targets or are too many targets reject the request. */

		if(target == null)
		{
			MessageBox.post(parent, registry.getString("noObjectsSelected"), registry.getString("saveAsNoSelection.TITLE"), 4);
			return;
		}
		// Stays null when unwrapping a configuration attachment line throws.
		TCComponent tcComponent = null;

		if(target.length == 1)
		{

			if(target[0] instanceof TCComponentCfgAttachmentLine)
			{
				try
				{
					// If target[0] is of TCComponentCfgAttachmentLine type, then get its TCComponent object by
					// using getUnderlyingComponent() method.
					tcComponent =   ( (TCComponentCfgAttachmentLine) target[0] ).getUnderlyingComponent();
					// This replaces the entry in the caller's array, so every later step, and the
					// whole array handed to the commands, sees the underlying component instead of
					// the line.
					target[0] = (InterfaceAIFComponent) tcComponent;
				}
				catch (TCException e)
				{
					MessageBox.post( parent, e);
					return;
				}
			}
			else
			{
				tcComponent = (TCComponent) target[0];
			}
			try
			{
				Assert.isNotNull(tcComponent);


				// the DIALOG key in the registry is saveAs<type>.DIALOG with all spaces removed from the object type.
				String s = new StringBuilder("saveAs").append( tcComponent.getType().replaceAll(" ", "")).append(".DIALOG")
				.toString();
				String aCommand = registry.getString( s, null);
				// The fallback reuses s, so the key later passed to newInstanceFor is always the
				// one that matched.
				if(aCommand == null){ //Get Dialog from ClassType
					s = new StringBuilder("saveAs").append(getClassTypeName(tcComponent)).append(".DIALOG").toString();
					aCommand = registry.getString(s, null);
				}

				Registry actionReg = Registry.getRegistry( "com.teamcenter.rac.common.actions.actions");
				/* do a lookup for the action. If one exists then it takes precidence */
				if(aCommand != null)
				{  // note that itemRevision of item is a special case
					/* if the action was specified then it needs to replace the default action and
					 * takes precidence */
					Object[] fullArgs;
					// The argument list has to match the constructor of the configured dialog
					// class. Item revisions and BOM lines get four arguments (parent, revision,
					// window or null, flag); every other type gets only parent and target.
					if(tcComponent instanceof TCComponentItemRevision)
					{
						fullArgs = new Object[]{parent, target[0], null, fromTreeOrTable };
					}
					else if(tcComponent instanceof TCComponentGDELine ||
							tcComponent.isTypeOf("GDEBOPLine"))
					{
						// Even when a DIALOG entry exists, a GDE line is rejected and no dialog is
						// created.
						MessageBox.post(parent,
								registry.getString("saveGDELineAction.ERRORMSG"),
								registry.getString("saveGDELineAction.ERROR"),
								4);
						return;
					}
					else if(tcComponent instanceof TCComponentBOMLine || tcComponent.isTypeOf("ImanItemBOPLine") )
					{
						// For "Saving A BOM line", the Item Revision of the BOM line is used.
						TCComponentBOMLine bomLine = (TCComponentBOMLine)tcComponent;
						// The dialog receives the line's item revision and its BOM window, not the
						// line itself.
						TCComponentItemRevision childRev = bomLine.getItemRevision();
						fullArgs = new Object[] {parent, childRev, bomLine.window(), fromTreeOrTable};
					}
					else
					{
						fullArgs = new Object[] {parent, target[0]};
					}
					AbstractAIFDialog dialog = (AbstractAIFDialog) registry.newInstanceFor(s, fullArgs);
					setRunnable(dialog);
					return;
				}

				else if(tcComponent instanceof TCComponentFolder)
				{
					setRunnable(new SaveFolderAsDialog(parent, target[0]));
				}
				else if(tcComponent.isTypeOf("EngChange") ||
					tcComponent.isTypeOf("EngChange Revision"))
				{
					final TCComponent tcTarget = tcComponent;
					// The EC dialog is built inside an operation queued on the session, so
					// setRunnable is called from that operation rather than before the constructor
					// returns.
					tcComponent.getSession().queueOperation(new AbstractAIFOperation( registry.getString( "dialogOpen.MSG")){
						@Override
						public void executeOperation() throws Exception
						{
							AbstractAIFDialog dialog = (AbstractAIFDialog)
							Instancer.newInstance("com.teamcenter.rac.commands.create.CreateECDialog", new Object[] {parent,
								tcTarget, true, 2});
							SaveAsCommand.this.setRunnable(dialog);
						}
					});
				}
				else if(tcComponent instanceof TCComponentArchitecture)
				{
					setRunnable(new SaveArchitectureAsDialog(parent, target[0]));
				}
				else if(tcComponent instanceof TCComponentArchitectureRevision)
				{
					// The whole target array is passed to commands, while the dialogs get only
					// target[0].
					AbstractAIFCommand command = (AbstractAIFCommand)
					actionReg.newInstanceFor("saveAsArchitectureRevCommand", new Object[]{parent, target});
					setRunnable(command);
				}
				else if(tcComponent instanceof TCComponentPSSignal)
				{
					setRunnable(new SaveSignalAsDialog(parent, target[0]));
				}
				else if(tcComponent instanceof TCComponentSchedule)
				{
					AbstractAIFDialog dialog = (AbstractAIFDialog) actionReg.newInstanceFor("saveAsScheduleDialog", new Object[] {parent, target[0]});
					setRunnable( dialog );
				}
				else if(tcComponent instanceof TCComponentItem)
				{
					setRunnable(new SaveItemAsDialog(parent, target[0]));
				}
				else if (tcComponent instanceof TCComponentCAEBCItemRevision || tcComponent instanceof TCComponentCAELoadItemRevision)
				{
					AbstractAIFCommand command = (AbstractAIFCommand) registry.newInstanceFor("saveAsCAEItemRevCommand", new Object[] {
						parent, target });
					setRunnable(command);
				}
				else if (tcComponent instanceof TCComponentCAEItemRevision)
				{
					AbstractAIFCommand command = (AbstractAIFCommand) registry.newInstanceFor("saveAsCAEIRCommand", new Object[] {
						parent, target });
					setRunnable(command);
				}
				else if(tcComponent.isTypeOf("ManufacturerPart Revision"))
				{
					String className = registry.getString("saveAsManufacturerPartRevCommand", null);
					if( className == null)
					{
						className = registry.getString("saveAsItemRevCommand");
					}
					try
					{
						AbstractAIFCommand command = (AbstractAIFCommand) Instancer.newInstanceEx( className, new Object[] {parent, target});
						setRunnable(command);
					}
					catch( Exception ex)
					{
						MessageBox.post(parent, ex);
					}
				}
				else if(tcComponent instanceof TCComponentItemRevision)
				{
					if(tcComponent instanceof TCComponentPSConnectionRev)
					{
						AbstractAIFCommand command = (AbstractAIFCommand)
						actionReg.newInstanceFor("saveAsConnectionRevCommand", new Object[]{parent, target});
						setRunnable(command);
					}
					else if(tcComponent.getClassType().toString().equals("PSSignalRevision"))
					{
						AbstractAIFCommand command = (AbstractAIFCommand) actionReg
						.newInstanceFor("saveAsSignalRevCommand", new Object[] { parent, target });
						setRunnable(command);
					}
					else if(tcComponent instanceof TCComponentScheduleRevision)
					{
						AbstractAIFCommand command = (AbstractAIFCommand) actionReg
						.newInstanceFor("saveAsScheduleRevCommand", new Object[] { parent, target });
						setRunnable(command);
					}
					else
					{
						AbstractAIFCommand itemRevCmd = (AbstractAIFCommand) actionReg.newInstanceFor("saveAsItemRevCommand", new Object[] { parent, target });
						try {
							// Unlike the other branches, the plain item revision command runs
							// modally right here instead of being set as the runnable. Failures
							// are posted.
							itemRevCmd.executeModal();
						}
						catch (Exception e) {
							MessageBox.post(parent, e);
						}
					}
				}
				else if(tcComponent instanceof TCComponentGDELine || tcComponent.isTypeOf("GDEBOPLine"))
				{
					MessageBox.post(parent, registry.getString("saveGDELineAction.ERRORMSG"),registry.getString("saveGDELineAction.ERROR"), 4);
					return;
				}
				else if(tcComponent instanceof TCComponentBOMLine || tcComponent.isTypeOf("ImanItemBOPLine"))
				{
					// For "copying a BOM line", Save As is dispatched on the underlying component of the BOM Line.
					TCComponentBOMLine comp = (TCComponentBOMLine)tcComponent;
					// For a BOM line, the choice of command depends on the component under the
					// line. Architecture and architecture revision go to their own dialog and
					// command; everything else goes to the item revision command.
					TCComponent bvComp = comp.getUnderlyingComponent();
					if (bvComp instanceof TCComponentArchitecture)
					{
						setRunnable(new SaveArchitectureAsDialog(parent, target[0]));
					}
					else if (bvComp instanceof TCComponentArchitectureRevision)
					{
						AbstractAIFCommand command = (AbstractAIFCommand)
						actionReg.newInstanceFor("saveAsArchitectureRevCommand", new Object[]{parent, target});
						setRunnable(command);
					}
					else
					{
						AbstractAIFCommand command = (AbstractAIFCommand)
						actionReg.newInstanceFor("saveAsItemRevCommand", new Object[]{parent, target});
						setRunnable(command);
					}
				}
				else if(tcComponent instanceof TCComponentBOMViewRevision)
				{
					setRunnable(new SaveBOMViewRevisionAsDialog(parent, (TCComponentBOMViewRevision) target[0]));
				}
				else if(tcComponent instanceof TCComponentForm)
				{
					setRunnable(new SaveFormAsDialog(parent, target[0]));
				}
				else if(tcComponent instanceof TCComponentDataset)
				{
					setRunnable(new SaveDatasetAsDialog(parent, target[0]));
				}
				else if( tcComponent instanceof TCComponentCCObject)
				{
					setRunnable( new SaveCCObjectAsDialog( parent, target[0]));
				}
				else if( tcComponent instanceof TCComponentStructureContext)
				{
					setRunnable( new SaveStructureContextAsDialog( parent, target[0]));
				}
				else if( tcComponent instanceof TCComponentConfigurationContext)
				{
					setRunnable( new SaveConfigurationContextAsDialog( parent, target[0]));
				}
				else
				{

					// The message names the display type so the user can see which type is
					// unsupported.
					MessageBox.post(parent, registry.getString("unknown.TYPE") + " " + tcComponent.getDisplayType(), registry.getString("saveAs.TITLE"), 1);
					return;
				}
			}
			catch(TCException e)
			{
				MessageBox.post(parent, e);
				return;
			}
		}
		else
		{
			// An empty array reaches this message as well as an array with more than one target.
			MessageBox.post(parent, registry.getString("toomanyobjects"), registry.getString("saveAs.TITLE"), 4);
			return;
		}

	}
	/**
	 * Maps a component to the class name used in the fallback DIALOG key. The EngChange checks
	 * come before Item and ItemRevision, so change objects get their own names. It returns an
	 * empty string for a null target, for a target that is not a TCComponent, for an unmatched
	 * type, or when isTypeOf throws.
	 */
	protected String getClassTypeName(InterfaceAIFComponent target)
	{
		String classType = "";
		TCComponent tcComp = null;
		if( target instanceof TCComponent)
		{
			tcComp = (TCComponent) target;
		}

		try
		{
			if( tcComp instanceof TCComponentFolder)
			{
				classType = "Folder";
			}
			else if(tcComp != null && tcComp.isTypeOf("EngChange") )
			{
				classType = "EngChange";
			}
			else if(tcComp != null && tcComp.isTypeOf("EngChange Revision"))
			{
				classType = "EngChangeRevision";
			}
			else if( tcComp instanceof TCComponentItem)
			{
				classType = "Item";
			}
			else if( tcComp instanceof TCComponentItemRevision)
			{
				classType = "ItemRevision";
			}
			else if( tcComp instanceof TCComponentBOMLine)
			{
				classType = "BOMLine";
			}
			else if( tcComp instanceof TCComponentGDELine)
			{
				classType = "GDELine";
			}
			else if( tcComp instanceof TCComponentBOMViewRevision)
			{
				classType = "PSBOMViewRevision";
			}
			else if( tcComp instanceof TCComponentForm)
			{
				classType = "Form";
			}
			else if( tcComp instanceof TCComponentDataset)
			{
				classType = "Dataset";
			}
		}
		catch( Exception e)
		{
		}
		return classType;
	}






}
