/*
 * Places the selected components on the application clipboard. executeOperation asks the first
 * component's proxy provider, if there is one, whether the whole array should be replaced by proxy
 * objects. Each target is then validated, unwrapped from configuration attachment lines and
 * de-duplicated, and the result is set as the clipboard contents with this operation as owner.
 */
package com.teamcenter.rac.commands.copy;

import com.teamcenter.rac.aif.AIFClipboard;
import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.aif.AIFTransferable;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.IProxyProvider;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentLine;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.MessageBox;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.util.List;
import java.util.Vector;

public class CopyOperation extends AbstractAIFOperation implements ClipboardOwner
{
	/**
	 * Must be non-null and non-empty, because executeOperation reads element 0.
	 */
	private InterfaceAIFComponent copyTargets[] = null;

	public CopyOperation(InterfaceAIFComponent targets[])
	{
		copyTargets = targets;
	}

	@Override
	public void executeOperation()
	{
		InterfaceAIFComponent firstTarget = copyTargets[0];
		// The first target's adapter alone decides for the whole selection.
		IProxyProvider proxyProvider = AdapterUtil.getAdapter(firstTarget, com.teamcenter.rac.aif.IProxyProvider.class);
		InterfaceAIFComponent targets[] = copyTargets;
		// Replace the targets by proxy objects when the provider asks for it
		if (proxyProvider != null && proxyProvider.isProxyObjectRequired(targets))
		{
			List proxyObjects = proxyProvider.getProxyObject(targets);
			if(proxyObjects == null)
			{
				// A null proxy list ends the operation without touching the clipboard.
				return;
			}
			targets = (InterfaceAIFComponent[]) proxyObjects.toArray(new InterfaceAIFComponent[proxyObjects.size()]);
		}
		setContentsOnClipboard(targets);
	}

	private void setContentsOnClipboard(InterfaceAIFComponent components[])
	{
		AIFClipboard clipboard = AIFPortal.getClipboard();
		// Duplicates are found with Vector.contains, which uses equals, and first-seen order is
		// kept, so [A, B, A] becomes [A, B]. Targets that fail validation are dropped, so the
		// clipboard may receive an empty list.
		Vector copyTargets = new Vector(components.length);
		for (int i = 0; i < components.length; i++)
		{
			InterfaceAIFComponent component = validateCopyTarget(components[i]);
			if (component != null && !copyTargets.contains(component))
			{
				copyTargets.addElement(component);
			}
		}

		clipboard.setContents(new AIFTransferable(copyTargets), this);
	}

	/**
	 * Subclasses can override this per target. Configuration attachment lines are replaced by
	 * their underlying component and everything else passes through. On any exception the error is
	 * printed and posted, and null is returned, which drops the target.
	 */
	protected InterfaceAIFComponent validateCopyTarget(InterfaceAIFComponent component)
	{
		try
		{
			InterfaceAIFComponent target;
			if (component instanceof TCComponentCfgAttachmentLine)
			{
				target = ((TCComponent) component).getUnderlyingComponent();
			}
			else
			{
				target = component;
			}
			return target;
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
			MessageBox.post(exception, "CopyOperation Error");
		}
		return null;
	}

	/**
	 * Nothing is held that would need releasing when another owner takes the clipboard.
	 */
	@Override
	public void lostOwnership(Clipboard clipboard, Transferable transferable)
	{
	}
}
