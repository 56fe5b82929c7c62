/*
 * Picks and starts the save-as handler for one selected object. The constructor checks the
 * selection and unwraps a configuration attachment line to its underlying component. It then looks
 * for a dialog class in the registry, first keyed by the object's exact type name and then by a
 * coarse category from getClassTypeName. Only when neither key exists does it walk an ordered
 * chain of instanceof and type-name tests. Each branch hands a dialog or command to setRunnable,
 * runs a command modally, queues an operation that sets the runnable later, or posts a message, so
 * reordering the tests changes which handler an object gets.
 */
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
public class SaveAsCommand extends AbstractAIFCommand
{

	public SaveAsCommand()
	{
	}

	/**
	 * Expects exactly one selected component, with frame as the parent for every dialog and
	 * message. The option flag reaches only registry dialogs for item revisions and BOM lines, as
	 * their last constructor argument. All problems are reported through MessageBox rather than
	 * thrown, and on those paths no runnable is set.
	 */
	public SaveAsCommand(Frame frame, InterfaceAIFComponent components[], Boolean option)
	{
		Registry registry = Registry.getRegistry(this);
		// A null array and a selection of any size other than one each post a warning and stop
		// here.
		if(components == null)
			MessageBox.post(frame, registry.getString("noObjectsSelected"), registry.getString("saveAsNoSelection.TITLE"), 4);
		else
		if(components.length != 1)
		{
			MessageBox.post(frame, registry.getString("toomanyobjects"), registry.getString("saveAs.TITLE"), 4);
		} else
		{
			InterfaceAIFComponent component = null;
			// The unwrapped component is also written back into the caller's array, because
			// several branches below pass the whole components array on to other commands and
			// those must see the real object, not the attachment line.
			if(components[0] instanceof TCComponentCfgAttachmentLine)
			{
				TCComponentCfgAttachmentLine attachmentLine = (TCComponentCfgAttachmentLine)components[0];
				try
				{
					component = attachmentLine.getUnderlyingComponent();
					components[0] = component;
				}
				catch(TCException e)
				{
					MessageBox.post(frame, e);
					return;
				}
			} else
			{
				component = components[0];
			}
			TCComponent target = (TCComponent)component;
			try
			{
				String dialogClass = null;
				Object args[] = null;
				Assert.isNotNull(target);
				// Look up a dialog registered for the exact type, then for the general class type
				String dialogKey = (new StringBuilder("saveAs")).append(target.getType().replaceAll(" ", "")).append(".DIALOG").toString();
				// Spaces are stripped from the type before the lookup, so a type named "Design
				// Revision" gives the key "saveAsDesignRevision.DIALOG". The null default makes a
				// missing key return null instead of failing.
				dialogClass = registry.getString(dialogKey, null);
				if(dialogClass == null)
				{
					// Falls back to the category name, so any item subtype without its own entry
					// tries "saveAsItem.DIALOG". An unmatched type gives the key "saveAs.DIALOG".
					dialogKey = (new StringBuilder("saveAs")).append(getClassTypeName(target)).append(".DIALOG").toString();
					dialogClass = registry.getString(dialogKey, null);
				}
				// Keys for the architecture revision, schedule, connection revision, signal
				// revision and item revision handlers are read from this registry; CAE and
				// manufacturer part keys come from the local registry.
				Registry actionsRegistry = Registry.getRegistry("com.teamcenter.rac.common.actions.actions");
				if(dialogClass != null)
				{
					// The registered dialog class must have a constructor matching one of three
					// argument shapes: frame, component, null, option for item revisions; frame,
					// revision, BOM window, option for BOM lines; or just frame and component.
					if(target instanceof TCComponentItemRevision)
						args = (new Object[] {
							frame, component, null, option
						});
					else
					if((target instanceof TCComponentGDELine) || target.isTypeOf("GDEBOPLine"))
					{
						// GDE lines are refused even when a dialog is registered for them.
						MessageBox.post(frame, registry.getString("saveGDELineAction.ERRORMSG"), registry.getString("saveGDELineAction.ERROR"), 4);
						return;
					} else
					if((target instanceof TCComponentBOMLine) || target.isTypeOf("ImanItemBOPLine"))
					{
						// For a BOM line the dialog receives the line's item revision and its
						// window rather than the line itself.
						TCComponentBOMLine bomLine = (TCComponentBOMLine)target;
						args = (new Object[] {
							frame, bomLine.getItemRevision(), bomLine.window(), option
						});
					} else
					{
						args = (new Object[] {
							frame, component
						});
					}
					setRunnable((AbstractAIFDialog)registry.newInstanceFor(dialogKey, args));
				} else
				if(target instanceof TCComponentFolder)
					setRunnable(new SaveFolderAsDialog(frame, component));
				else
				if(target.isTypeOf("EngChange") || target.isTypeOf("EngChange Revision"))
					target.getSession().queueOperation(new AbstractAIFOperation(registry.getString("dialogOpen.MSG")) {

						// Runs later as a queued session operation, so the runnable is set after
						// the constructor has already returned.
						public void executeOperation()
							throws Exception
						{
							// The change dialog is built reflectively from its class name, with
							// the frame and the target as its first two arguments.
							AbstractAIFDialog dialog = (AbstractAIFDialog)Instancer.newInstance("com.teamcenter.rac.commands.create.CreateECDialog", (new Object[] {
								frame, target, Boolean.valueOf(true), Integer.valueOf(2)
							}));
							SaveAsCommand.this.setRunnable(dialog);
						}
					});
				else
				if(target instanceof TCComponentArchitecture)
					setRunnable(new SaveArchitectureAsDialog(frame, component));
				else
				if(target instanceof TCComponentArchitectureRevision)
					setRunnable((AbstractAIFCommand)actionsRegistry.newInstanceFor("saveAsArchitectureRevCommand", new Object[] {
						frame, components
					}));
				else
				if(target instanceof TCComponentPSSignal)
					setRunnable(new SaveSignalAsDialog(frame, component));
				else
				if(target instanceof TCComponentSchedule)
					setRunnable((AbstractAIFDialog)actionsRegistry.newInstanceFor("saveAsScheduleDialog", new Object[] {
						frame, component
					}));
				else
				if(target instanceof TCComponentItem)
					setRunnable(new SaveItemAsDialog(frame, component));
				else
				if((target instanceof TCComponentCAEBCItemRevision) || (target instanceof TCComponentCAELoadItemRevision))
					setRunnable((AbstractAIFCommand)registry.newInstanceFor("saveAsCAEItemRevCommand", new Object[] {
						frame, components
					}));
				else
				if(target instanceof TCComponentCAEItemRevision)
					setRunnable((AbstractAIFCommand)registry.newInstanceFor("saveAsCAEIRCommand", new Object[] {
						frame, components
					}));
				else
				if(target.isTypeOf("ManufacturerPart Revision"))
				{
					// A manufacturer-specific command key is preferred, with the generic item
					// revision key as the fallback; an instantiation failure is posted, not
					// thrown.
					String commandClass = registry.getString("saveAsManufacturerPartRevCommand", null);
					if(commandClass == null)
						commandClass = registry.getString("saveAsItemRevCommand");
					try
					{
						setRunnable((AbstractAIFCommand)Instancer.newInstanceEx(commandClass, new Object[] {
							frame, components
						}));
					}
					catch(Exception e)
					{
						MessageBox.post(frame, e);
					}
				} else
				if((target instanceof TCComponentItemRevision))
				{
					// Inside the item revision branch, connection revisions, signal revisions
					// (matched by class type name) and schedule revisions each get their own
					// command. Every other revision runs the generic command below.
					if((target instanceof TCComponentPSConnectionRev))
						setRunnable((AbstractAIFCommand)actionsRegistry.newInstanceFor("saveAsConnectionRevCommand", new Object[] {
							frame, components
						}));
					else
					if(target.getClassType().toString().equals("PSSignalRevision"))
						setRunnable((AbstractAIFCommand)actionsRegistry.newInstanceFor("saveAsSignalRevCommand", new Object[] {
							frame, components
						}));
					else
					if((target instanceof TCComponentScheduleRevision))
						setRunnable((AbstractAIFCommand)actionsRegistry.newInstanceFor("saveAsScheduleRevCommand", new Object[] {
							frame, components
						}));
					else
					{
						// Runs modally right away instead of through setRunnable. Failures are
						// posted.
						AbstractAIFCommand command = (AbstractAIFCommand)actionsRegistry.newInstanceFor("saveAsItemRevCommand", new Object[] {
							frame, components
						});
						try
						{
							command.executeModal();
						}
						catch(Exception e)
						{
							MessageBox.post(frame, e);
						}
					}
				} else
				if((target instanceof TCComponentGDELine) || target.isTypeOf("GDEBOPLine"))
					MessageBox.post(frame, registry.getString("saveGDELineAction.ERRORMSG"), registry.getString("saveGDELineAction.ERROR"), 4);
				else
				if((target instanceof TCComponentBOMLine) || target.isTypeOf("ImanItemBOPLine"))
				{
					// Without a registered dialog, a BOM line is routed by its underlying object,
					// but the architecture dialog is still given the BOM line component itself.
					TCComponent underlying = ((TCComponentBOMLine)target).getUnderlyingComponent();
					if((underlying instanceof TCComponentArchitecture))
						setRunnable(new SaveArchitectureAsDialog(frame, component));
					else
					if((underlying instanceof TCComponentArchitectureRevision))
						setRunnable((AbstractAIFCommand)actionsRegistry.newInstanceFor("saveAsArchitectureRevCommand", new Object[] {
							frame, components
						}));
					else
						setRunnable((AbstractAIFCommand)actionsRegistry.newInstanceFor("saveAsItemRevCommand", new Object[] {
							frame, components
						}));
				} else
				if((target instanceof TCComponentBOMViewRevision))
					setRunnable(new SaveBOMViewRevisionAsDialog(frame, (TCComponentBOMViewRevision)component));
				else
				if((target instanceof TCComponentForm))
					setRunnable(new SaveFormAsDialog(frame, component));
				else
				if((target instanceof TCComponentDataset))
					setRunnable(new SaveDatasetAsDialog(frame, component));
				else
				if((target instanceof TCComponentCCObject))
					setRunnable(new SaveCCObjectAsDialog(frame, component));
				else
				if((target instanceof TCComponentStructureContext))
					setRunnable(new SaveStructureContextAsDialog(frame, component));
				else
				if((target instanceof TCComponentConfigurationContext))
				{
					setRunnable(new SaveConfigurationContextAsDialog(frame, component));
				} else
				{
					// Last resort for a type none of the tests above match: the message names its
					// display type.
					String message = (new StringBuilder(String.valueOf(registry.getString("unknown.TYPE")))).append(" ").append(target.getDisplayType()).toString();
					MessageBox.post(frame, message, registry.getString("saveAs.TITLE"), 1);
				}
			}
			catch(TCException e)
			{
				// A TCException from any type check, registry lookup or underlying-component fetch
				// ends here, leaving no runnable set.
				MessageBox.post(frame, e);
			}
		}
	}

	/**
	 * Maps a component to the coarse category used in the "saveAs<name>.DIALOG" registry key.
	 * Change objects are tested before the generic Item and ItemRevision checks, so they get their
	 * own category. A component that is not a TCComponent yields an empty name.
	 */
	protected String getClassTypeName(InterfaceAIFComponent component)
	{
		// The empty default is what produces the "saveAs.DIALOG" key.
		String typeName = "";
		TCComponent tcComponent = null;
		if(component instanceof TCComponent)
			tcComponent = (TCComponent)component;
		try
		{
			if((tcComponent instanceof TCComponentFolder))
				typeName = "Folder";
			else
			if(tcComponent != null && tcComponent.isTypeOf("EngChange"))
				typeName = "EngChange";
			else
			if(tcComponent != null && tcComponent.isTypeOf("EngChange Revision"))
				typeName = "EngChangeRevision";
			else
			if((tcComponent instanceof TCComponentItem))
				typeName = "Item";
			else
			if((tcComponent instanceof TCComponentItemRevision))
				typeName = "ItemRevision";
			else
			if((tcComponent instanceof TCComponentBOMLine))
				typeName = "BOMLine";
			else
			if((tcComponent instanceof TCComponentGDELine))
				typeName = "GDELine";
			else
			if((tcComponent instanceof TCComponentBOMViewRevision))
				typeName = "PSBOMViewRevision";
			else
			if((tcComponent instanceof TCComponentForm))
				typeName = "Form";
			else
			if((tcComponent instanceof TCComponentDataset))
				typeName = "Dataset";
		}
		catch(Exception e)
		{
			// Unknown types resolve to an empty name
		}
		return typeName;
	}

}
