package com.teamcenter.rac.aif.common;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.iPopupMenu;

/**
 * Base class for popup menus working on AIF component contexts.
 */
public abstract class AbstractAIFComponentPopupMenu extends iPopupMenu
{

	/**
	 * The {@link AIFComponentContext} objects.
	 */
	protected AIFComponentContext[] contexts;

	/**
	 * Constructor for subclasses.
	 */
	public AbstractAIFComponentPopupMenu()
	{
		super();
	}

	/**
	 * Constructor.
	 * 
	 * @param comp
	 */
	public AbstractAIFComponentPopupMenu(AIFComponentContext comp)
	{
		// A single context becomes a one-element array. A null argument gives an array holding one
		// null.
		contexts = new AIFComponentContext[1];
		contexts[0] = comp;
	}

	/**
	 * Constructor.
	 * 
	 * @param comps
	 */
	public AbstractAIFComponentPopupMenu(AIFComponentContext[] comps)
	{
		// A null array leaves contexts null. Otherwise the array is copied, so later changes to
		// the caller's array do not reach the menu, though the elements are shared.
		if (comps != null)
		{
			int length = comps.length;
			contexts = new AIFComponentContext[length];
			System.arraycopy(comps, 0, contexts, 0, length);
		}
	}

	/**
	 * Sets the single interface AIFComponent to use for this popup menu context.
	 * 
	 * @param comp
	 */
	public void setComponent(InterfaceAIFComponent comp)
	{

		// The new context has no parent and an empty string as its third argument. It is then
		// handed to the subclass's setComponent.
		AIFComponentContext newContext = new AIFComponentContext(null, comp, "");

		setComponent(newContext);
	}

	/**
	 * Sets the AIFComponentContext object to use for this popup menu context
	 * 
	 * @param comp
	 */
	public abstract void setComponent(AIFComponentContext comp);

	/**
	 * Sets the AIFComponentContext objects to use for this popup menu context
	 * 
	 * @param TCComponents
	 */
	public abstract void setComponents(AIFComponentContext[] TCComponents);


}
