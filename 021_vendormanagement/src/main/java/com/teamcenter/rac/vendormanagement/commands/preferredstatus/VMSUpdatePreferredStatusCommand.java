/*
 * Builds the preferred-status dialog for one selected part and installs it as this command's
 * runnable. The context constructor accepts at most one selection and swaps a BOM line for its
 * item revision. It then checks that the type is an Item or Item Revision subtype, and if any step
 * fails it posts a message and sets no runnable. The array constructor skips these checks and
 * hands the first component straight to the dialog.
 */
package com.teamcenter.rac.vendormanagement.commands.preferredstatus;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.vendormanagement.commands.vmsnewpart.VMSPartHelper;
import com.teamcenter.rac.vendormanagement.common.vmsutils.VMSUtils;

import java.awt.Frame;
import java.text.MessageFormat;

public class VMSUpdatePreferredStatusCommand extends AbstractAIFCommand

{
	/**
	 * Holds the resolved selections; only element 0 is passed on to the dialog.
	 */
	private TCComponent components[];
	private Frame parent;
	public VMSUpdatePreferredStatusCommand(Frame frame, AIFComponentContext acontext[])
	{
	    parent = frame;
	    // Any failed check clears this flag, and then the dialog is not built. The remaining
	    // entries are still checked and may each post their own message.
	    Boolean valid = true;
	    Registry registry = Registry.getRegistry(this);
	    // More than one selection is rejected at once, which leaves components null so no runnable
	    // is set.
	    if(acontext != null && acontext.length > 1)
	    {
	        MessageBox.post(registry.getString("moreThenOneVendorPart.MSG"), registry.getString("notAValidType.MSG"), 1);
	        valid = false;
	    } else
	    if(acontext != null && acontext.length > 0)
	    {
	        components = new TCComponent[acontext.length];
	        for(int j = 0; j < acontext.length; j++)
	        {
	            // A BOM line is replaced by its item revision, so the type check and the dialog
	            // see the revision rather than the line.
	            if(acontext[j].getComponent() instanceof TCComponentBOMLine)
	                try
	                {
	                    components[j] = ((TCComponentBOMLine)acontext[j].getComponent()).getItemRevision();
	                }
	                catch(TCException tcexception)
	                {
	                    MessageBox.post(tcexception);
	                    valid = false;
	                    // Skips the type check for this entry, because its slot stays null after a
	                    // failed lookup.
	                    continue;
	                }
	            else
	                components[j] = (TCComponent)acontext[j].getComponent();
	            // An entry passes if its type is a valid item type or a valid item revision type;
	            // it is rejected only when both checks fail.
	            if(!VMSPartHelper.isValidItemType(components[j].getSession(), components[j].getType()) && !VMSPartHelper.isValidItemRevisionType(components[j].getSession(), components[j].getType()))
	            {
	                // The two arguments are the shown names of Item and ItemRevision, which fill
	                // the placeholders in the message.
	                Object args[] = new Object[2];
	                args[0] = VMSUtils.getDisplayedTypeName("Item");
	                args[1] = VMSUtils.getDisplayedTypeName("ItemRevision");
	                MessageBox.post(MessageFormat.format(registry.getString("selectItemorItemRevisionsubType.MSG"), args), registry.getString("notAValidType.MSG"), 1);
	                valid = false;
	            }
	        }

	    }
	    try
	    {
	        // A null or empty context leaves components null, so no dialog is set.
	        if(valid && components != null && components.length > 0)
	            setRunnable(new VMSUpdatePreferredStatusDialog(parent, components[0]));
	    }
	    catch(Exception exception)
	    {
	        MessageBox.post(exception);
	    }
	}

	/**
	 * For callers that already hold the components: no count or type check is made, and element 0
	 * is the one shown.
	 */
	public VMSUpdatePreferredStatusCommand(Frame frame, TCComponent components[])
	{
	    this.components = components;
	    parent = frame;
	    try
	    {
	        setRunnable(new VMSUpdatePreferredStatusDialog(parent, this.components[0]));
	    }
	    catch(Exception exception)
	    {
	        MessageBox.post(exception);
	    }
	}
}
