/*
 * Builds a task-pane popup that lists saved searches for the logged-in session and opens a query
 * form for the one clicked. When the popup shell is created, the active perspective session is
 * stored in a field. loadSecondaryPopupShellContent then queues an operation on that session that
 * gathers the user's own saved searches and those shared by others, and keeps only the ones with a
 * saved query reference. It hands them to the display thread, which fills the popup with one
 * clickable label each. A click runs a background job that reads the search's criteria, looks up
 * its query by name, and opens a query section back on the display thread. If executeAction is
 * called before login, a post-login event handler is registered once; after login it reruns the
 * action and unregisters itself.
 */
package com.teamcenter.rac.common.taskpane;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.ITCSession;
import com.teamcenter.rac.aif.navigationpane.ITaskPaneSection;
import com.teamcenter.rac.aif.navigationpane.SecondaryPopupShell;
import com.teamcenter.rac.aif.navigationpane.impl.SectionComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.explorer.common.SearchServiceManager;
import com.teamcenter.rac.explorer.common.TCComponentSearch;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCComponentQueryType;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ImageUtilities;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.date.IDateFormatterService;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.services.rac.query._2007_06.SavedQuery;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class MySavedSearchesSectionComponent extends SectionComponent {

	private static final Logger logger = Logger.getLogger(MySavedSearchesSectionComponent.class);

	/**
	 * Set only when createSecondaryPopupShell gets a shell back. loadSecondaryPopupShellContent
	 * and loadSearch do nothing unless this holds a TCSession.
	 */
	private AbstractAIFSession session = null;
	/**
	 * Registration of the post-login handler. Non-null means a handler is registered, so
	 * executeAction adds at most one, and the post-login job removes it and clears this field.
	 */
	private ServiceRegistration sessionListener;

	/**
	 * @see com.teamcenter.rac.aif.navigationpane.impl.SectionComponent#createSecondaryPopupShell(Object)
	 */
	@Override
	public SecondaryPopupShell createSecondaryPopupShell(Object context) {

		SecondaryPopupShell shell = super.createSecondaryPopupShell(context);
		if (shell != null) {
			// Captured here because loading the content and opening a search read this field
			// rather than asking the session service again.
			session = Activator.getDefault().getSessionService().getActivePerspectiveSession();
		}

		return shell;

	}

	/**
	 * @see com.teamcenter.rac.aif.navigationpane.impl.SectionComponent#executeAction(ActionEvent)
	 */
	@Override
	public void executeAction(ActionEvent ev) {

		// This local variable hides the field, so the login check uses the session active right
		// now, not the one stored when the popup was created.
		AbstractAIFSession session = AifrcpPlugin.getSessionService().getActivePerspectiveSession();
		if (session instanceof ITCSession && session.isLoggedIn()) {

			// Read before the first super call, so the choice reflects the perspective as it was
			// when the action began. In the getting-started perspective the base action runs
			// twice.
			boolean gettingStartedPerspective = isGettingStartedPerspective();
			super.executeAction(ev);

			if (gettingStartedPerspective) {
				super.executeAction(ev);
			}
		} else {

			// Stops repeated calls made before login from registering more than one handler.
			if (sessionListener == null) {
				sessionListener = ClientEventDispatcher.addEventHandler(new IC_SessionChangeListener(),
						"com/teamcenter/rac/aifrcp/event/Session/Login/Post");
			}
			// Queued with asyncExec on the display thread, so this method returns without waiting
			// for the perspective switch.
			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run() {
					postDefaultPerspective();
				}
			});

		}
	}

	@Override
	public void loadSecondaryPopupShellContent() {

		// Nothing is loaded unless createSecondaryPopupShell stored a TCSession.
		if (session instanceof TCSession) {

			final Registry registry = Registry.getRegistry(this);

			AbstractAIFOperation operation = new AbstractAIFOperation(
					registry.getString("loadingSavedSearches.MESSAGE")) {

				@Override
				public void executeOperation() {

					// Reads the outer field at the moment the queued operation runs, not when it
					// was queued.
					TCSession session = (TCSession) MySavedSearchesSectionComponent.this.session;

					try {

						ArrayList<TCComponentSearch> savedSearchList = new ArrayList<TCComponentSearch>();

						TCComponentSearch[] mySearches = getMySavedSearchesInMSSFolder(session);
						// Each group is sorted on its own, so the final list holds all of the
						// user's searches in sorted order, followed by all shared ones.
						Arrays.sort(mySearches);

						for (TCComponentSearch search : mySearches) {
							// Searches whose savedsearch_query reference is null are left out of
							// the popup.
							TCComponent savedQuery = search.getMySavedSearch().getReferenceProperty("savedsearch_query"); //$NON-NLS-1$
							if (savedQuery != null) {
								savedSearchList.add(search);
							}
						}

						TCComponentSearch[] otherSavedSearches = getOthersSharedSavedSearches(session);
						Arrays.sort(otherSavedSearches);

						for (TCComponentSearch search : otherSavedSearches) {
							TCComponent savedQuery = search.getMySavedSearch().getReferenceProperty("savedsearch_query"); //$NON-NLS-1$
							if (savedQuery != null) {
								savedSearchList.add(search);
							}
						}

						final TCComponentSearch[] savedSearches = new TCComponentSearch[savedSearchList.size()];
						int i = 0;

						for (Object savedSearch : savedSearchList.toArray()) {
							savedSearches[i] = (TCComponentSearch) savedSearch;
							i++;
						}

						// With no searches that qualify, setWidgetListValues is never called and
						// this load adds no list to the popup.
						if (savedSearches != null && savedSearches.length > 0) {
							// The widgets must be built on the SWT display thread, so the array is
							// handed over with asyncExec. Errors raised there are only logged.
							Display.getDefault().asyncExec(new Runnable() {
								@Override
								public void run() {
									try {
										setWidgetListValues(savedSearches);
									} catch (Throwable e) {
										logger.error(e.getLocalizedMessage(), e);
									}
								}
							});

						}

					} catch (Exception e) {
						// A failure in either service call or in a property read is logged and
						// also shown in a message box. In that case nothing is added to the popup.
						logger.error("Problem while loading saved searches", e); //$NON-NLS-1$
						MessageBox.post(AIFUtility.getActiveDesktop(), e);
					}
				}
			};

			session.queueOperation(operation);

		}
	}

	/**
	 * Opens the query form for one saved search. The details are fetched in an Eclipse Job off the
	 * UI thread, and the form is built on the display thread. Does nothing if the search is null
	 * or the stored session is not a TCSession.
	 */
	public void loadSearch(TCComponentSearch newSearch) {

		if (session instanceof TCSession && newSearch != null) {

			final TCSession theSession = (TCSession) session;
			// Captured on the calling thread, so both the job and the later display runnable use
			// this section's task pane.
			final ITaskPaneSection taskPane = getTaskPaneSection();

			String populateSavedSearchMessage = Registry.getRegistry(this)
					.getString("getDescriptionSavedSearches.MESSAGE");
			Job job = new Job("Getting searches") {

				/**
				 * @see org.eclipse.core.runtime.jobs.Job#run(IProgressMonitor)
				 */
				@Override
				protected IStatus run(IProgressMonitor monitor) {

					monitor.beginTask(populateSavedSearchMessage, IProgressMonitor.UNKNOWN);

					try {

						// Runs inside the job, ahead of the criteria reads below, so this work
						// stays off the UI thread.
						newSearch.populateSavedSearchDetails();
						final String[] attrNames = newSearch.getCriteriaNames();
						final String[] attrValues = newSearch.getCriteriaDisplayValues();
						final String[] internalAttrValues = newSearch.getCriteriaInternalValues();
						final boolean multilevel = newSearch.isMultiLevelResults();

						final String searchName = newSearch.getSearchName();
						// The query is found by name through the ImanQuery type. If no
						// TCComponentQuery comes back, no form opens and no message is shown.
						TCComponentQueryType queryType = (TCComponentQueryType) theSession.getTypeComponent("ImanQuery");
						final TCComponent query = queryType.find(newSearch.getQueryName());
						if (query != null && query instanceof TCComponentQuery) {
							Display.getDefault().asyncExec(new Runnable() {

								@Override
								public void run() {
									final QuerySectionComponent component = (QuerySectionComponent) QuerySectionComponent
											.createQuerySectionComponent(query, taskPane, searchName, attrNames,
													attrValues);

									if (component != null) {
										component.setMultiLevelSearch(multilevel);
										// The internal criteria values are converted to local date
										// values with the session's default date-format pattern
										// before they are given to the form.
										String dateFormat = theSession.askTCDateFormat().askDefaultDateFormat()
												.toPattern();
										component.setInternalAttrValues(((IDateFormatterService) OSGIUtil.getService(
												Activator.getDefault(), IDateFormatterService.class))
														.getLocalDateValues(internalAttrValues, dateFormat));
										((TCComponentQuery) query).setData(component);
										component.open();
									}
								}
							});

						}

					} catch (Exception e) {
						logger.error("Problem while loading a selected query", e); //$NON-NLS-1$
						MessageBox.post(AIFUtility.getActiveDesktop(), e);
					}

					monitor.done();

					// OK is returned even after a failure, because errors are reported through the
					// log and the message box rather than through the job status.
					return Status.OK_STATUS;
				}

			};

			job.schedule();

		}
	}

	/**
	 * Returns a string array containing the names of the saved searches in the
	 * MySavedSearches folder.
	 * 
	 * @param session
	 * @throws Exception
	 */
	public static String[] getMySavedSearchesList(TCSession session) throws Exception {

		String[] names = null;

		names = SearchServiceManager.getInstance(session).getMySavedSearchNames();

		return names;
	}

	/**
	 * Returns an array of searches which are shared by other users.
	 * 
	 * @param session
	 * 
	 * @throws Exception
	 */
	public static TCComponentSearch[] getOthersSharedSavedSearches(TCSession session) throws Exception {

		// Each returned component is wrapped in a new TCComponentSearch, so an empty result gives
		// an empty array.
		TCComponent[] othersSharedSavedSearch = SearchServiceManager.getInstance(session).getOtherUsersSavedSearches();

		TCComponentSearch[] searchComponent = new TCComponentSearch[othersSharedSavedSearch.length];
		for (int i = 0; i < othersSharedSavedSearch.length; i++) {
			searchComponent[i] = new TCComponentSearch(othersSharedSavedSearch[i]);
		}
		return searchComponent;
	}

	/**
	 * Returns an array containing the saved searches in the MySavedSearches
	 * folder, expanded recursively.
	 * 
	 * @param session
	 * @throws Exception
	 */
	public static TCComponentSearch[] getMySavedSearchesInMSSFolder(TCSession session) throws Exception {

		TCComponentSearch[] mySavedSearches = null;

		mySavedSearches = SearchServiceManager.getInstance(session).expandMySavedSearchesFolderRecursively();

		return mySavedSearches;
	}

	/**
	 * Returns the saved search criteria info for the given saved query name.
	 * 
	 * @param session
	 * @param queryName
	 * @throws Exception
	 */
	public static SavedQuery.SaveSearchCriteriaInfo getSavedSearch(TCSession session, String queryName)
			throws Exception {

		return SearchServiceManager.getInstance(session).getSavedSearch(queryName);
	}

	/**
	 * Removes the saved query or array of queries.
	 * 
	 * @throws Exception
	 */
	public static void removeSavedSearch(TCSession session, String[] queryNames) throws Exception {

		SearchServiceManager.getInstance(session).removeSavedSearch(queryNames);
	}

	/**
	 * Sets the list of the values in the given list widget and displays the
	 * image for each value after setting the values.
	 * 
	 * @param searches
	 *            The array of objects which contains values for the list.
	 */
	private void setWidgetListValues(final TCComponentSearch[] searches) {

		if (searches == null) {
			return;
		}

		// Each call adds a new scrolled list to the popup's content composite.
		Composite parent = secondaryPopupShell.getContentComposite();

		final ScrolledComposite scrolledComp = new ScrolledComposite(parent,
				SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		scrolledComp.setShowFocusedControl(true);
		scrolledComp.setBackground(AppThemeHelper.getTreeBackground());
		// INHERIT_FORCE makes the labels take the tree background colour.
		scrolledComp.setBackgroundMode(SWT.INHERIT_FORCE);
		scrolledComp.setLayout(new FillLayout());

		Composite mainComposite = new Composite(scrolledComp, SWT.NONE);
		// Zero margins and zero spacing stack the labels tightly in a single column.
		GridLayout layout = new GridLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.horizontalSpacing = 0;
		layout.verticalSpacing = 0;
		mainComposite.setLayout(layout);

		for (int i = 0; i < searches.length; i++) {

			final CLabel label = new CLabel(mainComposite, SWT.NONE);
			GridData data = new GridData();
			data.heightHint = 16;
			label.setLayoutData(data);
			label.setText(searches[i].toString());
			// The search is stored on the label so the mouse handler can read it back from the
			// event's widget.
			label.setData(searches[i]);
			ImageDescriptor savedSearchImgDesc = ImageUtilities.getImageDescriptor(getSavedSearchIcon(searches[i]));

			if (savedSearchImgDesc != null) {
				// Each label owns its own Image, created from the descriptor and disposed together
				// with the label to release the SWT resource.
				final Image savedSearchImg = savedSearchImgDesc.createImage();
				label.setImage(savedSearchImg);
				label.addDisposeListener(new DisposeListener() {
					@Override
					public void widgetDisposed(DisposeEvent e) {
						savedSearchImg.dispose();
					}
				});
			}

			label.addMouseListener(new MouseAdapter() {

				@Override
				public void mouseUp(MouseEvent ev) {

					Object obj = ((CLabel) ev.widget).getData();

					// The switch away from the getting-started perspective happens before the
					// search is loaded.
					if (isGettingStartedPerspective()) {
						postDefaultPerspective();
					}

					try {
						if (obj != null) {
							loadSearch((TCComponentSearch) obj);
						}
						// loadSearch only schedules a job, so the popup closes without waiting for
						// the form to open.
						secondaryPopupShell.close();
					} catch (Exception e) {
						logger.error(e.getMessage());
					}

				}
			});

		}

		scrolledComp.setContent(mainComposite);

		// Packing sizes the column to fit its labels before the popup shell is reloaded.
		mainComposite.pack();

		secondaryPopupShell.reload();
	}

	/**
	 * Picks a registry icon from the search's ownership and sharing display property. Any other
	 * property value keeps the generic saved-search icon, and the query icon is used if reading
	 * the property throws.
	 */
	private ImageIcon getSavedSearchIcon(TCComponentSearch searchObj) {

		ImageIcon savedSearchICON = Registry.getRegistry(this).getImageIcon("SavedSearch.ICON");

		try {
			int iMSSImageType = searchObj.getMySavedSearchDisplayProperty();
			if (iMSSImageType == TCComponentSearch.MSS_OWNED_BY_CURRENT_USER_NOT_SHARED) {
				savedSearchICON = Registry.getRegistry(this).getImageIcon("SavedSearchOwnedByCurrUserNotShared.ICON");
			} else if (iMSSImageType == TCComponentSearch.MSS_OWNED_CURRENT_USER_SHARED) {
				savedSearchICON = Registry.getRegistry(this).getImageIcon("SavedSearchOwnedByCurrUserShared.ICON");
			} else if (iMSSImageType == TCComponentSearch.MSS_NOT_OWNED_BY_CURRUSER_SHARED) {
				savedSearchICON = Registry.getRegistry(this).getImageIcon("SavedSearchNotOwnedByCurrUserShared.ICON");
			}
		} catch (Exception exxx) {
			savedSearchICON = Registry.getRegistry(this).getImageIcon("TcQuery.ICON");
		}

		return savedSearchICON;
	}

	/**
	 * Handles only the post-login topic it is registered for. Any other topic throws
	 * IllegalArgumentException.
	 */
	private final class IC_SessionChangeListener implements EventHandler {
		@Override
		public void handleEvent(Event event) {
			final String eventName = event.getTopic();

			if ("com/teamcenter/rac/aifrcp/event/Session/Login/Post".equals(eventName)) {
				new IC_PostSavedSearchDialogJob().schedule();
			} else {
				throw new IllegalArgumentException("Unexcepted event: " + event); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Runs after login. If a logged-in TC session is active, it reruns executeAction on the Swing
	 * event thread and then removes the login handler, so the handler fires only once.
	 */
	private class IC_PostSavedSearchDialogJob extends Job {
		private IC_PostSavedSearchDialogJob() {
			super("");
		}

		@Override
		protected IStatus run(IProgressMonitor monitor) {
			AbstractAIFSession session = AifrcpPlugin.getSessionService().getActivePerspectiveSession();
			// If the session is still not logged in, the handler stays registered and the next
			// login event tries again.
			if (session instanceof ITCSession && session.isLoggedIn()) {
				SwingUtilities.invokeLater(new Runnable() {

					@Override
					public void run() {
						executeAction(null);
						if (sessionListener != null) {
							ClientEventDispatcher.removeEventHandler(sessionListener);
							sessionListener = null;
						}

					}
				});
			}
			return Status.OK_STATUS;
		}
	}

}
