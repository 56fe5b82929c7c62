/*
 * Runs a checkout of one component followed by a save of a savable viewer, as a single
 * ImplicitCheckOutOperation. run does nothing unless both a component and a viewer have been set.
 * If a listener was set, it is attached to the two sub-operations, so it sees one start when the
 * checkout begins, one end when the save finishes, and exceptions from either step.
 */
package com.teamcenter.rac.ui.common.actions;

import com.teamcenter.rac.aif.InterfaceAIFOperationExecutionListener;
import com.teamcenter.rac.common.InterfaceSavable;
import com.teamcenter.rac.common.implicitco.ImplicitCheckOutOperation;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.ui.Messages;
import com.teamcenter.rac.ui.RACUIPlugin;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Performs the 'Implicit Apply' operation, which is a CheckOut operation that checks out a single node,
 * followed by a save operation on an Interface Savable Object.
 */

public class ImplicitApplyAction extends Action {
	private TCComponent tcComp;
	private InterfaceSavable ssViewer;
	/**
	 * Optional; when it is null the operation runs with no listeners attached here.
	 */
	private InterfaceAIFOperationExecutionListener m_implicitCheckoutListener;

	public ImplicitApplyAction()
	{		
		setImageDescriptor(RACUIPlugin.getDefault().getImageDescriptor("icons_16/checkout_save_in_16.png"));
		setToolTipText( Messages.getString("apply.TIP"));
		setText(Messages.getString("apply.NAME"));	
	}

	public ImplicitApplyAction(String text) {
		this(text, null);
	}

	public ImplicitApplyAction (String text, ImageDescriptor image) {
		super(text, image);
	}

	@Override
    public void run()
	{
		if(tcComp != null){
			String operationName=Messages.getString("doingImplicitCO");
			if(ssViewer!=null){
				ImplicitCheckOutOperation op = new ImplicitCheckOutOperation(
					ssViewer,
					new TCComponent[]{tcComp},
					operationName);
				
				if (m_implicitCheckoutListener != null) {
					// The checkout's end is dropped, so the outer listener is not told the work is
					// done before the save has run.
					op.addOperationListener(ImplicitCheckOutOperation.SubOperations.CHECK_OUT,
						new InterfaceAIFOperationExecutionListener() {
							public void startOperation(String commandId) {
								m_implicitCheckoutListener.startOperation(commandId);
							}
							public void endOperation() {
								// Do nothing here
							}
							public void exceptionThrown(Exception exception) {
								m_implicitCheckoutListener.exceptionThrown(exception);
							}

					});

					// The save's start is dropped because the listener already got a start from
					// the checkout.
					op.addOperationListener(ImplicitCheckOutOperation.SubOperations.SAVE,
						new InterfaceAIFOperationExecutionListener() {
							public void startOperation(String commandId) {
								// Do nothing here
							}
							public void endOperation() {
								m_implicitCheckoutListener.endOperation();
							}
							public void exceptionThrown(Exception exception) {
								m_implicitCheckoutListener.exceptionThrown(exception);
							}
						});
				}


				op.executeOperation();
			}
		}
    }

	public void setTCComponent( TCComponent comp)
	{
		tcComp = comp;
		setToolTipText( Messages.getString("apply.TIP") + " : " + tcComp );

	}

	public void setStylesheetRenderingViewer( InterfaceSavable ssived)
	{
		ssViewer = ssived;
	}


	/**
	 * Must be set before run for the listener to be wired into the next operation.
	 */
	public void setEventProcessingShield(InterfaceAIFOperationExecutionListener listener)
	{
		m_implicitCheckoutListener = listener;
	}
}
