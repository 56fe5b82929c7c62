package com.teamcenter.rac.util;

import javax.swing.JComponent;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Creates a details factory using the specified Swing component. This factory
 * is used to create details using an AWT component in an SWT window.
 * 
 */
public class SwingMessageBoxDetailsFactory implements IMessageBoxDetailsFactory
{
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.teamcenter.rac.util.IMessageBoxDetailsFactory#
	 * createDetailsComposite(org.eclipse.swt.widgets.Composite)
	 */
	public Control createDetailsComposite(Composite aParent)
	{
		// With no component there are no details, and the caller gets null instead of an empty
		// composite.
		if (swingComponent != null)
		{
			// SWT.EMBEDDED is the style a composite needs to host AWT/Swing content. Each call
			// makes a new composite around the same component instance.
			Composite theComposite = new Composite(aParent, SWT.EMBEDDED);
			SWTUIUtilities.embed(theComposite, swingComponent);
			return theComposite;
		}
		return null;
	}

	/**
	 * Gets the Swing component used to create the AWT composite.
	 * 
	 * @return the JComponent
	 */
	public JComponent getSwingComponent()
	{
		return swingComponent;
	}

	/**
	 * Sets the Swing component used to create the AWT composite.
	 * 
	 * @param aComponent
	 *            the JComponent
	 */
	public void setSwingComponent(JComponent aComponent)
	{
		swingComponent = aComponent;
	}

	/**
	 * Creates a details factory using the specified Swing component. This
	 * factory is used to create details using an AWT component in an SWT
	 * window.
	 * 
	 * @param aComponent
	 *            the JComponent
	 */
	public SwingMessageBoxDetailsFactory(JComponent aComponent)
	{
		this.swingComponent = aComponent;
	}

	private JComponent swingComponent;
}
