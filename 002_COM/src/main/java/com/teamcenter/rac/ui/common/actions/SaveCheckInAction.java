/*
 * Saves stylesheet renderings and then checks in a component, or runs the workbench check-in
 * command instead. If setViewPart has supplied a part, run executes "com.teamcenter.rac.checkIn"
 * through that part's handler service and ignores the viewers and the component. Otherwise each
 * non-null viewer saves its rendering with a listener. When a save ends with no reported
 * exception, that listener queues a ViewEditHelper check-in of the stored component on the Swing
 * event thread. Callers set the component and viewers before calling run.
 */
package com.teamcenter.rac.ui.common.actions;

import com.teamcenter.rac.aif.InterfaceAIFOperationExecutionListener;
import com.teamcenter.rac.common.viewedit.ViewEditHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.ui.Messages;
import com.teamcenter.rac.ui.RACUIPlugin;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.viewer.stylesheet.viewer.StylesheetRenderingViewer;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.NotEnabledException;
import org.eclipse.core.commands.NotHandledException;
import org.eclipse.core.commands.common.NotDefinedException;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.part.ViewPart;

public class SaveCheckInAction extends Action {

	/**
	 * Component to check in after a save; run copies it into a final local so the listeners keep
	 * the value current at that run.
	 */
	private TCComponent tcComp;
	private StylesheetRenderingViewer[] ssViewers;
	/**
	 * When non-null this decides the path run takes, taking precedence over the viewers and
	 * component.
	 */
	private ViewPart m_viewPart;

	/**
	 * Supplies the plugin's save-and-check-in icon and localized text; the other constructors
	 * leave these to the caller.
	 */
	public SaveCheckInAction() {
		super();
		setImageDescriptor(RACUIPlugin.getDefault().getImageDescriptor(
				"icons_16/save_checkin_16.png")); // $NON-NLS-1$
		setToolTipText(Messages.getString("saveCheckIn.TIP")); // $NON-NLS-1$
		setText(Messages.getString("saveCheckIn.NAME")); // $NON-NLS-1$
	}

	public SaveCheckInAction(String text) {
		this(text, null);
	}

	public SaveCheckInAction(String text, ImageDescriptor image) {
		super(text, image);
	}

	public void run() {
		if (m_viewPart != null) {
			final IHandlerService handlerService = m_viewPart
					.getSite().getService(IHandlerService.class);
			try {
				// The null event argument runs the command with no triggering SWT event; each of
				// the four failures below is only logged, with no message box on this path.
				handlerService.executeCommand(
						"com.teamcenter.rac.checkIn", null); //$NON-NLS-1$
			} catch (final ExecutionException e) {
				Logger.getLogger(SaveCheckInAction.class).error(
						e.getLocalizedMessage(), e);
			} catch (final NotDefinedException e) {
				Logger.getLogger(SaveCheckInAction.class).error(
						e.getLocalizedMessage(), e);
			} catch (final NotEnabledException e) {
				Logger.getLogger(SaveCheckInAction.class).error(
						e.getLocalizedMessage(), e);
			} catch (final NotHandledException e) {
				Logger.getLogger(SaveCheckInAction.class).error(
						e.getLocalizedMessage(), e);
			}
		} else {
			// Later calls to setTCComponent cannot change which component the pending listeners
			// check in.
			final TCComponent comp = tcComp;
			if (ssViewers != null && ssViewers.length > 0) {
				try {
					for (StylesheetRenderingViewer viewer : ssViewers) {
						if (viewer != null) {
							// Each non-null viewer is saved separately, so with several viewers a
							// check-in of comp is requested once per successful save.
							viewer.saveRendering(new InterfaceAIFOperationExecutionListener() {
								// Holds the last exception the save reported, so endOperation can
								// tell a failed save from a good one.
								private Exception m_ex;

								public void startOperation(String commandId) {
								}

								public void exceptionThrown(Exception ex) {
									m_ex = ex;
								}

								public void endOperation() {
									// No check-in happens if the save reported an exception or no
									// component was set.
									if (m_ex == null && comp != null) {
										TCSession session = comp
												.getSession();
										final ViewEditHelper veHelper = new ViewEditHelper(
												session);
										// The check-in is queued on the Swing event thread, and a
										// TCException from it is shown in a message box instead of
										// reaching the save operation.
										SwingUtilities
												.invokeLater(new Runnable() {
													public void run() {
														try {
															veHelper.checkInOperation(comp);
														} catch (TCException e) {
															new MessageBox(e).setVisible(true);
														}
													}
												});
									}
								}
							});
						}
					}
				} catch (Exception e) {
					// An exception thrown by saveRendering itself ends the loop, so the viewers
					// after it are not saved.
					new MessageBox(e).setVisible(true);
				}
			}
		}
	}

	public void setTCComponent(TCComponent parentItem) {
		tcComp = parentItem;
		// String concatenation puts the component's toString in the tooltip, or "null" when none
		// was given.
		setToolTipText(Messages.getString("saveCheckIn.TIP") + " : " //$NON-NLS-1$ //$NON-NLS-2$
				+ tcComp);
	}

	public void setStylesheetRenderingViewer(StylesheetRenderingViewer[] viewer) {
		this.ssViewers = viewer;
	}
	
	public void setViewPart(ViewPart viewPart){
		this.m_viewPart = viewPart;
	}
}
