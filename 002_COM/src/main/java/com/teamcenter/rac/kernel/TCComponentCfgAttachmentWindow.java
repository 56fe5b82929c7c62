package com.teamcenter.rac.kernel;

/**
 * Attachment configuration window that remembers the component its top line was created from.
 */
public class TCComponentCfgAttachmentWindow extends TCComponentMECfgWindow {

	/**
	 * Null until a top line is created or setRootLine is called.
	 */
	private TCComponent mRootLine;
	
	/**
	 * Creates the top line of this attachment window and remembers the given component as root.
	 * 
	 * @param expRule
	 * 		The component used to create the top line.
	 * 
	 * @return
	 * 	The top line of the attachment window.
	 * 
	 * @throws TCException
	 * 		If an error occurs creating the top line.
	 */
	@Override
	public TCComponentMECfgLine createTopLine(final TCComponent expRule) throws TCException
	{
		// The root is stored before the superclass call, so it stays set even if creating the top
		// line throws.
		setRootLine(expRule);
		return super.createTopLine(expRule);
	}
	
	/**
	 * Creates the top line of this attachment window and remembers the given component as root.
	 * 
	 * @param expRule
	 * 		The component used to create the top line.
	 * 
     * @param componentContext
     *      The line passed on to the superclass.
	 *      
	 * @return
	 * 	The top line of the attachment window.
	 * 
	 * @throws TCException
	 * 		If an error occurs creating the top line.
	 */
	@Override
	public TCComponentMECfgLine createTopLine(final TCComponent expRule, final InterfaceComponentLine componentContext) throws TCException
	{
		// Same order as the one-argument form: the root is set before the superclass call.
		setRootLine(expRule);
		return super.createTopLine(expRule, componentContext);
	}
	
	/**
	 * Gets the root/top BOMLine or its related component set during creation of the top line in this BOMWindow.
	 * 
	 * @return
	 * 	Root/top BOMLine or its related component set during creation of the top line.
	 */
	public TCComponent getRootLine()
	{
		return mRootLine;
	}

	/**
	 * Sets the root/top line or its related component with which this BOMWindow should be associated.
	 * 
	 * @param pRootLine
	 * 		Root/top line or its related component with which this BOMWindow should be associated.
	 */
	protected void setRootLine(final TCComponent pRootLine)
	{
		mRootLine = pRootLine;
	}

	/**
	 * Sets the root object and updates the BOMWindow from the given line.
	 * 
	 * @param pRootLine
	 *       The root/top line or its related component
	 * @param inComponentContext
	 *       Line used to update the BOMWindow
	 * @throws TCException
	 *       Failed to update the BOMWindow with the info from the {@code inComponentContext} line.
	 */
	public void setRootLine(final TCComponent pRootLine, final InterfaceComponentLine inComponentContext) throws TCException
	{
		// The root is replaced before updateBOMWindow runs, so it stays changed if the update
		// throws.
		mRootLine = pRootLine;
		updateBOMWindow(inComponentContext);
	}
}
