package com.teamcenter.rac.viewer.stylesheet.viewer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.siemens.splm.browserinterop.infrastructure.controls.WebHostControl;
import com.teamcenter.rac.aif.AIFClipboard;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.IOperationService;
import com.teamcenter.rac.common.InterfaceSavable2;
import com.teamcenter.rac.common.services.IRenderIconObjectService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTextService;
import com.teamcenter.rac.kernel.services.ITcSoaClassificationService;
import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.rac.stylesheet.AbstractRendering;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.viewer.Activator;
import com.teamcenter.rac.viewer.hostinterop.infrastructure.handlers.refresh._2014_07.RefreshHandler;
import com.teamcenter.rac.viewer.hostinterop.listeners.IObjectSelectionListener;
import com.teamcenter.rac.viewer.hostinterop.listeners.SelectionChangeListener;
import com.teamcenter.rac.viewer.hostinterop.utils.HostInterOpHelper;
import com.teamcenter.rac.viewer.provider.StylesheetCombinedContentProvider;
import com.teamcenter.rac.viewer.stylesheet.StylesheetResult;
import com.teamcenter.rac.viewer.thumbnail.TCThumbnail2DFileService;
import com.teamcenter.rac.viewer.utils.CheckInOutComposite;
import java.io.File;
import java.net.URL;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.ICommandListener;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.viewers.ContentViewer;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.EventHandler;

public class HTMLStyleSheetViewer extends ContentViewer implements
		InterfaceSavable2, IAdaptable, EventHandler, ICommandListener,
		IObjectSelectionListener
{
	private static final String HTML_BLANK_PAGE = "<HTML><HEAD></HEAD>\r\n<BODY></BODY></HTML>";
	private static final String PREF_EVENT_TOPIC = "com/teamcenter/rac/kernel/TCPreferenceService/UsePropertyStylesheetPlatformRenderer";

	private static final Logger logger = Logger
			.getLogger(HTMLStyleSheetViewer.class);
	private Composite m_parent = null;
	private Composite m_viewerComposite = null;
	private Browser m_browser = null;
	private ViewType m_viewTypeControl;
	private WebHostControl m_webHostControl;
	private RefreshHandler m_refreshHandler;
	private StylesheetRenderingViewer m_ssViewer;
	protected AbstractRendering m_customRendering;
	private Composite m_swingComposite;
	private Composite m_placeHolderComposite;
	protected IFormProvider m_xrtViewerFormProvider;
	protected ILabelProvider m_xrtViewerLabelProvider;
	protected StylesheetCombinedContentProvider m_ssCombinedContentProvider;
	private CheckInOutComposite m_cicoComposite;
	private Object m_prevComponent;
	private ServiceRegistration m_eventServiceRegistration;
	private Menu m_browserMenu;
	private final List<TCProperty> m_modifiedPropList = new ArrayList<TCProperty>();
	private InterfaceAIFOperationListener m_operationListener;
	private final Set<String> m_interestedProperties = new HashSet<String>();
	private boolean m_useHTML = true;
	private boolean m_disableDefaultHeader = false;
	private boolean m_addCICOComposite = true;
	/**
	 * Note that VIEW_TYPE_CUSTOM also has the value 2.
	 */
	private short m_ssType = 2;
	private short m_viewType = VIEW_TYPE_HTML;
	private File m_commonImageDir;
	/**
	 * Codes kept in m_viewType; CUSTOM is 2 and AW is 3, so the values do not follow declaration
	 * order.
	 */
	private static final short VIEW_TYPE_HTML = 0;
	private static final short VIEW_TYPE_XRT = 1;
	private static final short VIEW_TYPE_AW = 3;
	private static final short VIEW_TYPE_CUSTOM = 2;

	private JsonArray m_jsonOSFactoryOrders;
	private String m_imageUrlPrefix;
	private int m_debug_LogJSONDetailsLevel = 0;
	private boolean m_debug_LogImageCacheDetails = Boolean
	        .getBoolean("HtmlLogImageCacheDetails");
	private boolean m_debug_LogBrowserUpdateDetails = Boolean
	        .getBoolean("HtmlLogBrowserUpdateDetail");
	private IRenderIconObjectService m_iconService;
	private IOperationService m_operationService;
	private TCTextService m_textService;
	private TCThumbnail2DFileService m_thumbnail2DFileService;
	private TCPreferenceService m_tcPrefService;

	private ICommandService m_cmdService;
	private IHandlerService m_handlerService;
	private ITcSoaClassificationService m_classificationService;
	private AIFClipboard m_clipboard;
	private boolean m_debug_UseLocalSource = Boolean
			.getBoolean("HtmlUseLocalSource");
	/**
	 * Static, so these CRC caches are shared by every viewer instance and outlive any single one.
	 */
	private static final Map<URL, Long> m_map_TypeIconUrl2CRC = new HashMap<URL, Long>();
	private static final Map<String, Long> m_map_ThumbnailId2CRC = new HashMap<String, Long>();
	private final Map<String, Map<String, AIFComponentContext>> m_map_Source2MapChildUID2Ctx = new HashMap<String, Map<String, AIFComponentContext>>();

	private Set<String> m_alwaysEnabledCommandIDs;
	private ISessionService m_sessionService;
	private TCSession m_tcSession;
	private Gson m_gsonPlain;
	private Gson m_gsonPretty;
	private final Map<String, String> m_map_commandId2ImageFileName = new HashMap<String, String>();
	private DateFormat m_user2ServerDataFormat;

	private List<ISelectionChangedListener> m_pendingSelectionChangedListeners = new ArrayList<ISelectionChangedListener>();
	private boolean m_processingChangeEvent = false;
	private String m_parentViewID;
	private String m_parentSeconaryViewID;
	private boolean m_parentIsSummaryViewPart;
	private SelectionChangeListener m_selectionChangeListener;
	private IStructuredSelection m_currentSelection;
	private boolean m_suspendEventHandling = false;

	private String m_viewName = "";
	private IViewPart m_containingViewPart;

	/**
	 * Adds the check-in/check-out composite and uses a default content provider.
	 */
	public HTMLStyleSheetViewer(Composite parent)
	{
		this(parent, true);
	}

	public HTMLStyleSheetViewer(Composite parent, boolean addCICOComposite)
	{
		this(parent, true, null);
	}

	public HTMLStyleSheetViewer(Composite parent, boolean addCICOComposite,
			StylesheetCombinedContentProvider combinedContentProvider)
	{
		// Reads a system property; when it is absent the level stays 0, and m_gsonPretty is then
		// never created and stays null.
		Integer intVal = Integer.getInteger("HtmlLogJSONDetailsLevel");
		if (intVal != null) {
			m_debug_LogJSONDetailsLevel = intVal;
		}
		m_gsonPlain = new Gson();
		if (m_debug_LogJSONDetailsLevel > 0) {
			GsonBuilder builder = new GsonBuilder();
			builder.setPrettyPrinting();
			m_gsonPretty = builder.create();
		}
		// Check-in and check-out commands that stay enabled regardless of the rest of the command
		// state.
		m_alwaysEnabledCommandIDs = new HashSet<String>();
		m_alwaysEnabledCommandIDs.add("com.teamcenter.rac.checkIn");
		m_alwaysEnabledCommandIDs.add("com.teamcenter.rac.saveCheckOut");
		m_alwaysEnabledCommandIDs.add("com.teamcenter.rac.cancelCheckOut");
		m_alwaysEnabledCommandIDs.add("com.teamcenter.rac.checkOut");
		m_alwaysEnabledCommandIDs.add("com.teamcenter.rac.implicitCheckOut");
		m_addCICOComposite = addCICOComposite;
		m_parent = parent;

		GridLayout layout = SWTUIUtilities.tightGridLayout(1);

		// The same tight one-column layout is used for the parent and the viewer composite.
		m_parent.setLayout(layout);
		m_viewerComposite = new Composite(m_parent, SWT.NONE);
		m_viewerComposite.setLayout(layout);
		m_viewerComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
				true));
		// With no provider given, the viewer creates its own.
		if (combinedContentProvider == null) {
			m_ssCombinedContentProvider = new StylesheetCombinedContentProvider();
		}
		else {
			m_ssCombinedContentProvider = combinedContentProvider;
		}

		setContentProvider(m_ssCombinedContentProvider);

		// Occupies the parent until the first layout disposes it.
		m_placeHolderComposite = new Composite(m_parent, SWT.NONE);

		// The preference topic is among these, so a change to that preference reaches this viewer
		// as an event; the registration is kept in a field.
		m_eventServiceRegistration = ClientEventDispatcher.addEventHandler(
				this, new String[] {
				"com/teamcenter/rac/aif/kernel/AIFComponentEvent",
				"com/teamcenter/rac/event/Thumbnail2D/Response",
				"com/teamcenter/rac/aif/Clipboard/Content/Change",
				"com/teamcenter/rac/aif/Clipboard/Content/Deleted",
				PREF_EVENT_TOPIC });

		// The check-in/check-out panel is created after the viewer and placeholder composites, so
		// it sits below them in the parent's one-column layout.
		if (m_addCICOComposite)
        {
			m_cicoComposite = new CheckInOutComposite(m_parent);
			m_cicoComposite.panelLoaded();
		}
	}

	protected void setupBrowserMenu()
	{
		// No menu is attached when the browser is missing or already disposed.
		if (m_browser != null && !m_browser.isDisposed()) {
			m_browserMenu = new Menu(m_browser);
			MenuItem printItem = new MenuItem(m_browserMenu, SWT.NONE);
			printItem.setText(Messages.getString("print.TEXT"));
			printItem.addSelectionListener(new SelectionListener()
			{


                @Override
				public void widgetSelected(SelectionEvent event)
				{
					// The browser may be disposed after the menu was built, so it is checked again
					// when the item is picked.
					if (m_browser != null && !m_browser.isDisposed()) {
						m_browser.execute("window.print()");
					}
				}


                @Override
				public void widgetDefaultSelected(SelectionEvent event)
				{

				}
			});
			m_browser.setMenu(m_browserMenu);
		}
	}

	@Override
	protected void inputChanged(final Object input, final Object oldInput) {
		// Final copy so the background operation and UI runnable can compare it against the
		// current input.
		final Object theInput = input;
		// Child contexts belong to the previous input, so they are dropped before the new one is
		// shown.
		m_map_Source2MapChildUID2Ctx.clear();
		m_processingChangeEvent = false;

		boolean customRendering = false;
		if (theInput instanceof TCComponent) {
			customRendering = isCustomRenderingDefined((TCComponent) theInput);
		}
		boolean queued = false;
		if (customRendering) {
			getCustomRendering(m_viewerComposite, (TCComponent) theInput);
			m_viewType = VIEW_TYPE_CUSTOM;
			m_useHTML = false;
		}
		else {
			Boolean useAw = getPreferenceService().getLogicalValue("TC_Use_ActiveWorkspace_Summary");
			// Active Workspace is used only in a summary view part, with the preference set to
			// true and a host URI defined; a missing preference counts as false.
			if (m_parentIsSummaryViewPart && useAw != null && useAw.booleanValue() && HostInterOpHelper.isUriDefined()) {
				m_viewType = VIEW_TYPE_AW;
			}
			else {
				final Object theOldInput = oldInput;
				queued = true;
				// Stylesheet lookup runs in the background; rendering goes back to the UI thread
				AbstractAIFOperation op = new AbstractAIFOperation(false) {
					@Override
					public void executeOperation() throws Exception {
						// The operation waits in a queue, so the viewer may already show other
						// input by the time it runs; stale work is dropped here so it cannot
						// overwrite the newer view.
						if (getInput() != theInput) {
							logger.debug("HTMLSSViewer: input is changed before calling getstylesheet, skip - " + theInput);
							return;
						}
						StylesheetResult result = m_ssCombinedContentProvider
								.getStylesheet();

						// A null result or any non-HTML format falls back to the XRT view.
						m_useHTML = result != null && result.getFormat().equals(StylesheetResult.STYLESHEET_FORMAT.HTML);
						if (m_useHTML) {
							m_viewType = VIEW_TYPE_HTML;
						}
						else {
							m_viewType = VIEW_TYPE_XRT;

						}
						// Checked again because getStylesheet can take long enough for the input
						// to change meanwhile.
						if (getInput() != theInput) {
							logger.debug("HTMLSSViewer: input is changed before rendering, skip - " + theInput);
							return;
						}
						SWTUIUtilities.asyncExec(new Runnable() {

							@Override
							public void run() {
								// Third check, since the input can still change between queuing
								// this runnable and its run on the UI thread.
								if (getInput() != theInput) {
									logger.debug("HTMLSSViewer: input is changed before rendering2, skip - " + theInput);
									return;
								}
								// The placeholder is disposed once, before the first real layout,
								// and nulled so later input changes skip this step.
								if (m_placeHolderComposite != null
										&& !m_placeHolderComposite.isDisposed()) {
									m_placeHolderComposite.dispose();
									m_placeHolderComposite = null;
								}
								if (m_viewerComposite != null
										&& !m_viewerComposite.isDisposed()) {
									layoutViewer(theInput, theOldInput);

								}
							}
						});

					}
				};
				IOperationService opSrv = (IOperationService) OSGIUtil
						.getService(Activator.getDefault(),
								IOperationService.class);
				opSrv.queueOperation(op);
			}

		}
		// Custom and Active Workspace views are laid out at once on the calling thread; only the
		// stylesheet path defers layout to the background operation.
		if (!queued) {
			if (m_placeHolderComposite != null
					&& !m_placeHolderComposite.isDisposed()) {
				m_placeHolderComposite.dispose();
				m_placeHolderComposite = null;
			}
			layoutViewer(theInput, oldInput);

		}
	}

}
