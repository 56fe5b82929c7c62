/*
 * Checks that exactly one target is selected and that it is a revision of an item whose
 * is_configuration_item property is true, then opens the effectivity mapping dialog for that
 * revision. Each failed check throws a TCException that carries a registry message. The single
 * catch block posts every such error, and any other exception, to the user.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

public class NotPseEffectivityMappingAction extends AbstractAIFAction
{

	public NotPseEffectivityMappingAction(AbstractAIFUIApplication app, String name)
	{
		// This constructor uses the active desktop as the frame, so the caller supplies only the
		// application and the action name.
		super(app, AIFUtility.getActiveDesktop(), name);
	}

    /**
     * Make sure the selected target is a revision of a configuration item
     * and open the Mapping Dialog.
     */
	public void run()
	{
		// The registry is looked up for this class and hides the inherited registry field, so
		// every message below comes from this action's own resources.
		Registry registry = Registry.getRegistry(this);
		try
		{
			AIFComponentContext[] targetComps = getTargetContexts();
			// Validation errors are thrown as exceptions rather than shown on the spot, so every
			// rejection reaches the user through the one MessageBox.post call at the end.
			if (targetComps == null || targetComps.length == 0)
			{
				throw new TCException(registry.getString("nothingSelected.MSG"));
			}
			if (targetComps.length > 1)
			{
				throw new TCException(registry.getString("onlyOneObject.MSG"));
			}
			InterfaceAIFComponent aifComponent = targetComps[0].getComponent();
			// Only item revisions are accepted; an item itself or any other type of component
			// leads to the invalid-object message.
			if (aifComponent instanceof TCComponentItemRevision)
			{
				TCComponentItemRevision itemRev = (TCComponentItemRevision) aifComponent;
				TCComponentItem item = itemRev.getItem();
				// The property is read from the parent item, not from the revision, so the
				// revision's own properties do not affect this check.
				if (item.getLogicalProperty("is_configuration_item"))
				{
			        // The dialog class is loaded by name and built with the revision and the
			        // parent frame; a failure to load or construct it is caught and posted like
			        // the validation errors.
			        AbstractAIFDialog mappingDialog = (AbstractAIFDialog)Instancer.newInstance("com.teamcenter.rac.effectivity.EffectivityMappingDialog", new Object[]{itemRev, parent});
			        mappingDialog.run();
				}
				else
				{
					throw new TCException(registry.getString("revsOfConfigItemOnly.MSG"));
				}
			}
			else
			{
				throw new TCException(registry.getString("invalidObject.MSG"));
			}
		}
		catch (Exception e)
		{
			MessageBox.post(e, true);
		}
	}
}
