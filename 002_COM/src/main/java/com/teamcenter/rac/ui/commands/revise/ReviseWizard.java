/*
 * A wizard that runs a revise through the revise service. It keeps its own sorted list of pages,
 * which drives Back/Next navigation and the Finish check, and which secondary page generators can
 * shrink through removeWizardPages. performFinish disables Finish and queues a PerformFinish
 * operation. That operation performs the revise and fires events. On success it closes the dialog,
 * offers a dataset download for checked-out IRDC revisions and hands the revision to
 * post-processing listeners from an extension point. On a TCException it shows the message on the
 * current page and enables Finish again. Cancel stores the dialog bounds in a cookie.
 */
package com.teamcenter.rac.ui.commands.revise;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.IOperationService;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.genericrevise.IReviseService;
import com.teamcenter.rac.common.DownloadDatasetDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.ui.commands.RACUICommandsActivator;
import com.teamcenter.rac.ui.commands.create.bo.NewBOWizard;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.Cookie;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.util.wizard.extension.BaseExternalWizard;
import com.teamcenter.rac.util.wizard.extension.BaseExternalWizardPage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.graphics.Rectangle;

public class ReviseWizard extends BaseExternalWizard {
	/**
	 * True from performFinish until the error handler resets it; while true, canFinish returns
	 * false.
	 */
	private boolean m_performingOperation = false;
	/**
	 * Pages kept sorted by their compareTo order; getNextPage, getPreviousPage and checkForFinish
	 * use this list, not the base wizard's.
	 */
	private final List<BaseExternalWizardPage> m_revisePages = new ArrayList<>();
	private static final Logger logger = Logger
			.getLogger(ReviseWizard.class);
	public static final String DEFAULT_WIZARD_ID = "com.teamcenter.rac.ui.commands.revise.ReviseWizard";
	/**
	 * Extension point whose entries, filtered by a wizardId attribute, supply the post-processing
	 * listeners.
	 */
	private static final String OP_EXT_PT_ID = "com.teamcenter.rac.ui.commands.registerPostProcessingListenersToRevise";

	public ReviseWizard(String wizardId) {
		super(wizardId);
	}

	@Override
	public void addPage(IWizardPage page) {
		// Pages that are not BaseExternalWizardPage are ignored and are not passed to the base
		// wizard either.
		if (page instanceof BaseExternalWizardPage) {
			m_revisePages.add((BaseExternalWizardPage) page);
			// Sorted again on every add, so a page added later, such as a secondary page, takes
			// its place by order instead of landing at the end.
			Collections.sort(m_revisePages);
			super.addPage(page);
		}
	}

	@Override
	public void addPages() {
		// The local list is handed to the base class's addCustomPages and is not used again here.
		List<BaseExternalWizardPage> sortedPages = new ArrayList<>();
		addCustomPages(sortedPages);
	}

	@Override
	public IWizardPage getPreviousPage(IWizardPage page) {
		IWizardPage previousPage = null;
		if (m_revisePages != null) {
			// For a list [P0, P1, P2], the previous page of P1 is P0; for P0 or a page not in the
			// list, it is null.
			int pageIndex = m_revisePages.indexOf(page);
			if (pageIndex != 0 && pageIndex != -1) {
				previousPage = m_revisePages.get(pageIndex - 1);
			}
			return previousPage;
		} else {
			return super.getPreviousPage(page);
		}
	}

	@Override
	public IWizardPage getNextPage(IWizardPage page) {
		IWizardPage nextPage = null;
		if (m_revisePages != null) {
			int pageIndex = m_revisePages.indexOf(page);
			// The last page and any page not in the list have no next page.
			if (pageIndex != (m_revisePages.size() - 1) && pageIndex != -1) {
				nextPage = m_revisePages.get(pageIndex + 1);
			}
			return nextPage;
		} else {
			return super.getNextPage(page);
		}
	}

	@Override
	public boolean performFinish() {
		// The flag is set and the buttons refreshed before queueing, so Finish is disabled at once
		// and cannot start a second revise.
		m_performingOperation = true;
		getContainer().updateButtons();
		IReviseService reviseSvc = OSGIUtil.getService(RACUICommandsActivator.getDefault(),IReviseService.class);
		if(reviseSvc != null){
			try {
				PerformFinish operation = new PerformFinish();
				IOperationService service = OSGIUtil.getService(RACUICommandsActivator.getDefault(), IOperationService.class);
				// Returning false below keeps the dialog open; the queued operation closes it on
				// success.
				service.queueOperation(operation);
			} catch (Exception ex) {
				final Logger logger = Logger.getLogger(ReviseWizard.class);
				logger.error(ex.getLocalizedMessage(), ex);
			}
		}
		return false;
	}

	@Override
	public boolean performCancel() {
		// Bounds are saved only when a shell exists; cancellation then goes to the base wizard.
		if (getContainer() != null && getContainer().getShell() != null) {
			Rectangle rect = getContainer().getShell().getBounds();
			saveDisplayParameters(rect);
		}
		boolean isCancel = super.performCancel();
		return isCancel;
	}

	/**
	 * This method is used to remove the wizard pages from wizard. The method is
	 * called from secondary page generators.
	 */
	void removeWizardPages(List<IWizardPage> pages) {
		// An empty list does nothing, as does a container that is not a WizardDialog or has no
		// current page.
		if (!pages.isEmpty()) {
			IWizardContainer container = getContainer();
			// removing secondary pages from the wizard
			if (container instanceof WizardDialog && m_revisePages != null) {
				// Get the current page.
				IWizardPage currPage = container.getCurrentPage();
				IWizardPage closePage = null;
				if (currPage != null) {
					// Start from the current page and go back through revise
					// pages
					closePage = currPage;
					// Walks back from the current page to the nearest page not being removed. If
					// the current page is not in the list, the loop stops at once. If the walk
					// passes the first page, getPreviousPage returns null and the loop ends,
					// because null is never in the list.
					while (!isDisplayablePage(closePage, pages)) {
						closePage = getPreviousPage(closePage);
					}
					// Now remove the secondary pages to generate.
					m_revisePages.removeAll(pages);
					// If the current page was a dependent secondary page.
					if (closePage == null) {
						if (!m_revisePages.isEmpty()) {
							// Show the first page.
							container.showPage(m_revisePages.get(0));
						}
					} else {
						// Show the latest displayable page.
						if (null != closePage
								&& !closePage.equals(container.getCurrentPage())) {
							container.showPage(closePage);
						}
					}
				}
			}
		}
	}

	/**
	 * This method is used to find whether a page is displayable or not.
	 */
	private boolean isDisplayablePage(IWizardPage page,
			List<IWizardPage> dependentPages) {
		boolean isDisplayablePage = false;
		// A null or empty list makes every page non-displayable; removeWizardPages calls this only
		// with a non-empty list.
		if (dependentPages != null && !dependentPages.isEmpty()) {
			if (!dependentPages.contains(page)) {
				isDisplayablePage = true;
			}
		}
		return isDisplayablePage;
	}

	/**
	 * Stores x, y, width and height under keys prefixed with the runtime class name in the
	 * "DialogParameters" cookie, so subclasses keep separate values. Any failure is logged and
	 * cancellation continues.
	 */
	protected void saveDisplayParameters(Rectangle rect) {
		String cookieName = "DialogParameters";
		String className = getClass().getName();
		try {
			Cookie cookie = Cookie.getCookie(cookieName, true);
			cookie.setString(className + ".x", rect.x);
			cookie.setString(className + ".y", rect.y);
			cookie.setString(className + ".w", rect.width);
			cookie.setString(className + ".h", rect.height);
			cookie.close();
		} catch (Exception exception) {
			logger.error(exception.getClass()
					.getName(), exception);
		}
	}

	@Override
	public boolean canFinish() {
		return m_performingOperation ? false : checkForFinish();
	}

	/**
	 * @return boolean : return status of each page complete
	 */
	private boolean checkForFinish() {
		// Every page in m_revisePages must be complete; with no pages, the result is true.
		boolean canFinish = true;
		for (BaseExternalWizardPage page : m_revisePages) {
			if (!page.isPageComplete()) {
				canFinish = false;
			}
		}
		return canFinish;
	}

	private class PerformFinish extends AbstractAIFOperation {

		@Override
		public void executeOperation() throws Exception {
			// Fire event to notify new object creation.
			final InterfaceAIFComponent sourceObject = AdapterUtil.getAdapter(ReviseWizard.this.getContext(), InterfaceAIFComponent.class);
			final IReviseService reviseSvc = OSGIUtil.getService(RACUICommandsActivator.getDefault(),IReviseService.class);

			try {
				// The before-close event fires after every completed revise call, even one that
				// returns null, and before any UI work is queued.
				final TCComponent reviseObject = reviseSvc.performReviseOperation();
				ClientEventDispatcher.fireEventNow(ReviseWizard.this.getWizardId(), 
						"com/teamcenter/rac/objectRevisedBeforeDialogClosed",
						"com/teamcenter/rac/wizard/resultOfObjectCreation", reviseObject,
						"com/teamcenter/rac/wizard/sourceobject", sourceObject);
				// The dialog is closed only for a non-null result.
				if (reviseObject != null) {
					Runnable uiRunnable = new Runnable() {
						public void run() {
							// Order on the UI thread: close the dialog, run post-processing, then
							// fire the new-revision event.
							IWizardContainer container = getContainer();
							if (container instanceof WizardDialog) {
								((WizardDialog) container).close();
							}
							// run the post-revise processing
							postReviseOperation(reviseObject);
							ClientEventDispatcher.fireEventNow(ReviseWizard.this.getWizardId(), 
									"com/teamcenter/rac/newRevisionCreated",
									"com/teamcenter/rac/wizard/resultOfObjectCreation",
									reviseObject, "com/teamcenter/rac/wizard/sourceobject",
									sourceObject);
						}
					};
					SWTUIUtilities.asyncExec(uiRunnable);
				}
			} catch (final TCException ex) {
				// Only a TCException is turned into a page message; other exceptions propagate out
				// of executeOperation.
				openErrorDialogInUI(ex);
			}
		}

		/**
		 * This method will open the error dialog in the UI thread.
		 * 
		 * @param ex
		 *            original exception
		 */
		private void openErrorDialogInUI(final TCException ex) {

			Runnable uiRunnable = new Runnable() {
				@Override
				public void run() {
					int errorSeverity;
					// Only the first severity entry is used: 1 and 4 give INFORMATION, 2 gives
					// WARNING, 3 gives ERROR, and anything else gives NONE. For example, 3 shows
					// the details message as an error.
					switch (ex.errorSeverities[0]) {
					case 1:
					case 4:
						errorSeverity = IMessageProvider.INFORMATION;
						break;
					case 2:
						errorSeverity = IMessageProvider.WARNING;
						break;
					case 3:
						errorSeverity = IMessageProvider.ERROR;
						break;
					default:
						errorSeverity = IMessageProvider.NONE;
						break;
					}
					if (getContainer().getCurrentPage() instanceof WizardPage) {
						((WizardPage) getContainer().getCurrentPage())
								.setMessage(ex.getDetailsMessage(),
										errorSeverity);
					}
					// Clearing the flag lets Finish become enabled again once every page is
					// complete, so the user can retry.
					m_performingOperation = false;
					getContainer().updateButtons();
				}
			};
			SWTUIUtilities.asyncExec(uiRunnable);
		}

		/**
		 * An Item is replaced by its latest revision, and a revision is used as is. Any other
		 * type, or a failed lookup, leaves itemRev null.
		 */
		private void postReviseOperation(InterfaceAIFComponent revComp) {
			TCComponentItemRevision itemRev = null;
			if (revComp instanceof TCComponentItem) {
				try {
					itemRev = ((TCComponentItem) revComp)
							.getLatestItemRevision();
				} catch (TCException tce) {
					logger.error(tce.getLocalizedMessage(),
							tce);
				}
			} else if (revComp instanceof TCComponentItemRevision) {
				itemRev = (TCComponentItemRevision) revComp;
			}
			if (itemRev != null) {
				final TCComponent itemRevCopy = itemRev;
				
				try {
					// The download dialog opens on the Swing event thread, and only when the
					// is_IRDC property is true and the revision is checked out; any exception here
					// is posted in a message box.
					Boolean isIRDCContext = (Boolean) itemRev.getTCProperty(
							"is_IRDC")
							.getLogicalValue2();
					if (isIRDCContext && itemRevCopy.isCheckedOut()) {
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								DownloadDatasetDialog dsDlg = new DownloadDatasetDialog(
										itemRevCopy, itemRevCopy.isCheckedOut());
								dsDlg.setVisible(true);
							}
						});
					}
				} catch (final Exception e) {
					MessageBox.post(e);
				}
			}
			// Reached even when itemRev is null, in which case the listeners receive null.
			findAllListenersToReviseEvent(itemRev);
	    }
	}
	
    /**
     * Creates new listener instances on each call from the extension point's entries whose
     * wizardId attribute equals this wizard's id. An entry that fails, including one without a
     * wizardId attribute, is logged and skipped.
     */
    public List<AbstractRevisePostProcessingListener> getAllListeners() 
    {
		List<AbstractRevisePostProcessingListener> revisePostListeners = new ArrayList<>();
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		IExtensionPoint extensionPoint = registry.getExtensionPoint(OP_EXT_PT_ID);
		IConfigurationElement[] elements = extensionPoint.getConfigurationElements();
		for (IConfigurationElement element : elements) {
			try {
				if (element.getAttribute("wizardId").equals(getWizardId())) 
				{
					revisePostListeners.add((AbstractRevisePostProcessingListener) element
							.createExecutableExtension("class"));
				}

			} catch (Exception ex) {
				final Logger logger = Logger.getLogger(NewBOWizard.class);
				logger.error(ex.getLocalizedMessage(), ex);
			}
		}
		return revisePostListeners;
	}
	/**
	 * Only passes the revision to each listener through setRevisedItemRevision; it calls no other
	 * listener method.
	 */
	private void findAllListenersToReviseEvent(TCComponentItemRevision itemRev)
	{
		List<AbstractRevisePostProcessingListener> revisePostListeners  = getAllListeners();
		for (AbstractRevisePostProcessingListener revisePostListener : revisePostListeners) 
		{
			if(revisePostListener != null)
			{
				revisePostListener.setRevisedItemRevision(itemRev);
			}
		}
		
	}

}
