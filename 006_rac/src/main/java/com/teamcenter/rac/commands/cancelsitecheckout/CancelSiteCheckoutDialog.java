/*
 * Confirms and then cancels site checkout for the selected components, showing progress and a
 * per-row result. The constructors wrap each target in a context and hand the contexts to the base
 * dialog. startProcess hides the confirmation buttons, marks every row as in progress and starts
 * one background thread. That thread runs the operation through the session, matches partial
 * errors back to rows by client index, and then either closes the dialog or leaves OK visible
 * beside error buttons that show details. The worker reads cmpContext and
 * cancelSiteCheckoutOperation, which startProcess sets before starting it.
 */
package com.teamcenter.rac.commands.cancelsitecheckout;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.AbstractProgressDialog;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.soa.client.model.ServiceData;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class CancelSiteCheckoutDialog extends AbstractProgressDialog{
	
	private static final Logger logger = Logger
			.getLogger(CancelSiteCheckoutDialog.class);
	private AIFComponentContext[] aifComponentContext;
	private AIFComponentContext[] cmpContext;
	private TCSession session;
	private Registry m_reg;

	public CancelSiteCheckoutDialog(Frame parent, InterfaceAIFComponent[] targets) {
		super(parent);
		// The session comes from the first target, so an empty targets array throws
		// ArrayIndexOutOfBoundsException here.
		session = (TCSession) targets[0].getSession();
		initializeDialog(targets);

	}

	public CancelSiteCheckoutDialog(InterfaceAIFComponent[] targets) {
		super();
		session = (TCSession) targets[0].getSession();
		initializeDialog(targets);
	}
	
    /**
     * Loads the registry on first use and caches it in m_reg; icons and message strings are looked
     * up through it.
     */
    protected Registry getReg()
    {
        if (m_reg == null)
        {
            m_reg = Registry.getRegistry(CancelSiteCheckoutDialog.class);
        }
        return m_reg;
    }
    private void initializeDialog(InterfaceAIFComponent[] targets)
    {
		setCommandIcon(getReg().getImageIcon("cancelSiteCheckOut.ICON"));
		setSuccessIcon(getReg().getImageIcon("cancelSiteCheckOut.ICON"));
		setDisplaySuccessComponents(true);
		setShowParentFlag(false);
		setConfirmationTextBold(getReg().getString("confirmationText"));
		// If building the contexts or registering them fails, the error is shown modally and the
		// show-dialog flag is cleared.
		try {
			setConfirmationFlag(true);
			int len = targets.length;
			aifComponentContext = new AIFComponentContext[len];
			for (int i = 0; i < len; ++i)
			{
				// Each target is passed for both component arguments of its context.
				aifComponentContext[i] = new AIFComponentContext( targets[i], targets[i], "context" );
			}
			setTCComponents(aifComponentContext);
		} catch (Exception exception) {
			MessageBox messageBox = new MessageBox(exception);
			messageBox.setModal(true);
			messageBox.setVisible(true);
			setShowDialogFlag(false);
		}
    }
    public void startProcess()
	{
		// The confirmation buttons are hidden so they cannot be pressed again while the operation
		// runs.
		yesButton.setVisible(false);
		noButton.setVisible(false);
		exploreButton.setVisible(false);
		validate();
		repaint();
		startExecute();
		
		Object callBackInfo = null;
        progressBar.setValue(1);
        progressBar.setMaximum(infoPanel.getComponentCount());
        progressBar.setStringPainted(true);
		List sortedList = sortAIFComponentArray(compContextArray);
		// The order of cmpContext defines the row index i, which is used both for row status and
		// for matching partial-error client indexes, so the operation is built from this same
		// array.
		cmpContext = new AIFComponentContext[sortedList.size()];
 		for( int i = 0; i < sortedList.size(); i++)
		{
			cmpContext[i] = (AIFComponentContext)sortedList.get(i);
			int infoIndex = getPanelIndex(i);
			Component component = infoPanel.getComponent(infoIndex);
			// 1 = in progress
			setRowStatus(i, 1);
			progressBar.setValue(i);
			component.doLayout();
			component.validate();
			component.repaint();			
		}
		// Only the first call creates the operation and starts the worker; later calls just
		// refresh the row states.
		if(cancelSiteCheckoutOperation==null)
		{
			cancelSiteCheckoutOperation = new CancelSiteCheckoutOperation(cmpContext);
			CancelSiteCheckoutDialogOperation csdo = new CancelSiteCheckoutDialogOperation();
			csdo.start();
		}	
	}
	private CancelSiteCheckoutOperation cancelSiteCheckoutOperation;
	
	private class CancelSiteCheckoutDialogOperation extends Thread
	{
		JButton errorButton;			
		public void run()
		{
			try {
				// A failure here is logged and marks every row as failed.
				session.performOperation(cancelSiteCheckoutOperation);
			} catch (Exception e) {
				logger.error(e.getLocalizedMessage(), e);
				// Non-TCException failures are wrapped so every row can show the same error
				// through its error button.
				TCException exception = (e instanceof TCException) ? (TCException) e
						: new TCException(new String[] { String.valueOf(e.getLocalizedMessage()) });
				for (int i = 0; i < cmpContext.length; ++i)
				{
					setNodeException(i, exception);
					// 3 = failed
					setRowStatus(i, 3);
					errorButton = getButton(i);
					errorButton.setToolTipText(exception.getMessage());
					errorButton.addActionListener(new IC_ErrorActionListener(exception));
				}
				progressBar.setValue(progressBar.getMaximum());
				progressBar.setString(getReg().getString("oneOrMoreFailed"));
				okButton.setVisible(true);
				return;
			}			
			ServiceData serviceData = cancelSiteCheckoutOperation.getServiceData();
			// Each row scans the partial errors for the first one whose client index equals the
			// row index. With three rows and one partial error at client index 1, rows 0 and 2 end
			// as successful and row 1 as failed.
			for (int i = 0; i < cmpContext.length; ++i)
			{
				boolean successfulFlag = true;
				for (int erroCount = 0; erroCount < serviceData.sizeOfPartialErrors(); ++erroCount)
				{
					if (serviceData.getPartialError(erroCount).getClientIndex() == i)
					{
						String message[] = serviceData.getPartialError(erroCount).getMessages();
						TCException exception = new TCException(message);
						setNodeException(i, exception);
						// 3 = failed
						setRowStatus(i, 3);
						errorButton = getButton(i);
						errorButton.setToolTipText(exception.getMessage());
						errorButton.addActionListener(new IC_ErrorActionListener(exception)); 
						successfulFlag = false;						
						break;
					}
				}
				if (successfulFlag)
				{
					// 2 = successful
					setRowStatus(i, 2);
				}
			}
			progressBar.setValue(progressBar.getMaximum());		
			// On success the dialog is hidden, the thread pauses briefly, and disposal is posted
			// to the event thread with invokeLater.
			if (successfulCompletion())
			{
				progressBar.setString(getReg().getString("successfulCompletion"));
				setVisible(false);
				
				try
				{
					Thread.sleep(100);
				}
				catch (InterruptedException e) {}
                SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
                    {
                        disposeDialog();
                    }

                });
			}
			else
			{
				progressBar.setString(getReg().getString("oneOrMoreFailed"));
				okButton.setVisible(true);

			}			
		}
	}
	
	/**
	 * Attached to a failed row's button; on click it shows the button's tooltip as the message
	 * together with the exception's details.
	 */
	private class IC_ErrorActionListener implements ActionListener
	{
		private TCException m_ex;

		IC_ErrorActionListener(TCException ex)
		{
			m_ex = ex;
		}

		public void actionPerformed(ActionEvent event)
		{
			JButton errorBtn = (JButton) event.getSource();
			MessageBox messageBox = new MessageBox(errorBtn.getToolTipText(), m_ex.getDetailsMessage(), getReg().getString("error"), 1);
			messageBox.setModal(true);
			messageBox.setVisible(true);
		}
	}
}
