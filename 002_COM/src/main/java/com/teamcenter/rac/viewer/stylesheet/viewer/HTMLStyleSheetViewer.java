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
import java.util.Arrays;
import java.util.Collections;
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
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.siemens.splm.browserinterop.infrastructure.interop.IHostControlInstance;
import com.siemens.splm.browserinterop.infrastructure.interop.TargetConfig;
import com.siemens.splm.browserinterop.infrastructure.services.core._2014_02.InteropObjectRef;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.viewer.services.IRemoteClipboardManagerService;
import java.net.URI;
import java.text.MessageFormat;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import com.teamcenter.rac.aif.kernel.AIFComponentPropertyChangeEvent;
import com.teamcenter.rac.common.PropertyChangeEventHelper;
import com.teamcenter.soa.client.model.Property;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.common.create.CreateInstanceInput;
import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.common.create.ICreateInstanceInput;
import com.teamcenter.rac.commonclient.common.CommonClientHelper;
import com.teamcenter.rac.kernel.BOCreatePropertyDescriptor;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.ImageUtilities;
import com.teamcenter.rac.util.UIUtilities;
import java.io.Serializable;
import java.util.Comparator;
import java.util.TreeSet;
import java.util.zip.CRC32;
import javax.swing.ImageIcon;
import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.common.NotDefinedException;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import com.google.gson.JsonPrimitive;
import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentChildCountChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.viewer.stylesheet.xmlstylesheet.ClassificationProperties;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.expressions.EvaluationContext;
import org.eclipse.core.expressions.IEvaluationContext;
import org.osgi.service.event.Event;
import com.teamcenter.rac.kernel.PreferenceObject;
import com.teamcenter.rac.stylesheet.LocalizePopupDialog;
import com.teamcenter.rac.stylesheet.RenderingLoader;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.StopWatch;
import com.teamcenter.rac.util.selection.DefaultLegacySelectionProvider;
import com.teamcenter.rac.util.selection.RecursiveSwingListener;
import java.awt.Dimension;
import javax.swing.SwingUtilities;
import org.eclipse.core.commands.CommandEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import com.teamcenter.rac.kernel.TCComponentPerson;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import java.net.MalformedURLException;
import java.util.Collection;
import java.util.Vector;
import org.eclipse.ui.PlatformUI;
import com.teamcenter.rac.kernel.TCTypeService;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2007_09.DataManagement;
import java.util.LinkedHashSet;
import java.util.StringTokenizer;
import org.eclipse.swt.browser.BrowserFunction;

/**
 * Acts as the JFace content viewer of a view part and also as the save target, OSGi event handler,
 * command listener and receiver of web host selections, so every callback that affects the shown
 * component arrives at this one object. Its state describes a single input at a time: the control
 * fields are replaced whenever layoutViewer runs for a new input.
 */
public class HTMLStyleSheetViewer extends ContentViewer implements
		InterfaceSavable2, IAdaptable, EventHandler, ICommandListener,
		IObjectSelectionListener
{
	/**
	 * Minimal empty document. layoutViewer writes the same text to clear a browser and compares
	 * the web host browser's text with it to tell a still blank browser from one that already
	 * shows a page.
	 */
	private static final String HTML_BLANK_PAGE = "<HTML><HEAD></HEAD>\r\n<BODY></BODY></HTML>";
	/**
	 * Topic of the preference that selects the platform renderer; handleEvent answers it by
	 * setting the same input again, so inputChanged chooses the view type afresh.
	 */
	private static final String PREF_EVENT_TOPIC = "com/teamcenter/rac/kernel/TCPreferenceService/UsePropertyStylesheetPlatformRenderer";

	private static final Logger logger = Logger
			.getLogger(HTMLStyleSheetViewer.class);
	private Composite m_parent = null;
	private Composite m_viewerComposite = null;
	/**
	 * HTML rendering, non-null only while the view type is HTML. Most page callbacks check that it
	 * is non-null and undisposed before calling execute or evaluate, because a later input may
	 * have switched to another view type.
	 */
	private Browser m_browser = null;
	/**
	 * Save strategy of the rendering built last; each dispose method sets it to null, and
	 * saveRendering does nothing while it is null.
	 */
	private ViewType m_viewTypeControl;
	private WebHostControl m_webHostControl;
	private RefreshHandler m_refreshHandler;
	/**
	 * XRT form viewer, non-null only while the view type is XRT; selection listeners registered on
	 * this viewer are forwarded to it.
	 */
	private StylesheetRenderingViewer m_ssViewer;
	/**
	 * Set on the Swing thread by getCustomRendering, so it can still be null for a short while
	 * after inputChanged has chosen the custom view type.
	 */
	protected AbstractRendering m_customRendering;
	private Composite m_swingComposite;
	/**
	 * Empty composite made by the constructor so getControl has a control before the first layout;
	 * the first layout disposes it and sets the field to null, and it is not recreated.
	 */
	private Composite m_placeHolderComposite;
	/**
	 * Providers handed to the XRT viewer; layoutViewer creates default ones when these are still
	 * null, and the setters only take effect at the next layout.
	 */
	protected IFormProvider m_xrtViewerFormProvider;
	protected ILabelProvider m_xrtViewerLabelProvider;
	protected StylesheetCombinedContentProvider m_ssCombinedContentProvider;
	private CheckInOutComposite m_cicoComposite;
	/**
	 * Input of the last completed layout; isDirty adapts it to the component whose edits are
	 * checked.
	 */
	private Object m_prevComponent;
	private ServiceRegistration m_eventServiceRegistration;
	private Menu m_browserMenu;
	/**
	 * String properties changed locally by notifyProperty, each held once. Cleared at every
	 * layout; when the save built by setProperties fails, the cached values of these names are
	 * cleared on the component.
	 */
	private final List<TCProperty> m_modifiedPropList = new ArrayList<TCProperty>();
	private InterfaceAIFOperationListener m_operationListener;
	/**
	 * Names of every property the page has asked about through finishBatch or appendJSONProperty.
	 * processCompChangeEventHTML forwards only changes of names in this set, so a property the
	 * page never requested is never pushed to it.
	 */
	private final Set<String> m_interestedProperties = new HashSet<String>();
	/**
	 * True when the last stylesheet lookup returned HTML; clipboard events reach the page only
	 * while it is true.
	 */
	private boolean m_useHTML = true;
	private boolean m_disableDefaultHeader = false;
	private boolean m_addCICOComposite = true;
	/**
	 * Stylesheet type handed to the content provider. Type 2 shows the summary checked in the XRT
	 * viewer; types 0 and 1 allow a custom rendering, type 1 selecting the form rendering key.
	 */
	private short m_ssType = 2;
	/**
	 * One of the VIEW_TYPE codes below; the stylesheet lookup writes it on a background thread and
	 * layoutViewer reads it on the UI thread.
	 */
	private short m_viewType = VIEW_TYPE_HTML;
	/**
	 * Image cache directory, chosen once by getImageDirectory and shared by icons and thumbnails.
	 */
	private File m_commonImageDir;
	/**
	 * The custom type is 2 and the web host type 3, so the codes do not follow declaration order;
	 * layoutViewer compares against the literal numbers.
	 */
	private static final short VIEW_TYPE_HTML = 0;
	private static final short VIEW_TYPE_XRT = 1;
	private static final short VIEW_TYPE_AW = 3;
	private static final short VIEW_TYPE_CUSTOM = 2;

	/**
	 * The objectSets array from the last finishBatch, kept so a change of the component's child
	 * count can load every object set again; setInput(part, element) clears it.
	 */
	private JsonArray m_jsonOSFactoryOrders;
	/**
	 * Computed once by getImageUrlPrefix and put in front of every cached image file name sent to
	 * the page.
	 */
	private String m_imageUrlPrefix;
	/**
	 * Taken from the HtmlLogJSONDetailsLevel system property: above 0 logs exchanged JSON and
	 * batch timings, above 1 also sorts serialized properties by name, above 2 logs every property
	 * value handled.
	 */
	private int m_debug_LogJSONDetailsLevel = 0;
	/**
	 * Boolean.getBoolean is true only when the system property exists and equals true ignoring
	 * case; any other text leaves the flag false.
	 */
	private boolean m_debug_LogImageCacheDetails = Boolean
	        .getBoolean("HtmlLogImageCacheDetails");
	private boolean m_debug_LogBrowserUpdateDetails = Boolean
	        .getBoolean("HtmlLogBrowserUpdateDetail");
	/**
	 * This and the service fields below are fetched from OSGi or the workbench on first use by
	 * their getters and kept for the viewer's life.
	 */
	private IRenderIconObjectService m_iconService;
	private IOperationService m_operationService;
	private TCTextService m_textService;
	private TCThumbnail2DFileService m_thumbnail2DFileService;
	private TCPreferenceService m_tcPrefService;

	private ICommandService m_cmdService;
	private IHandlerService m_handlerService;
	private ITcSoaClassificationService m_classificationService;
	private AIFClipboard m_clipboard;
	/**
	 * When set, images are cached under the ROOT environment directory and referenced by file URL
	 * instead of the servlet prefix.
	 */
	private boolean m_debug_UseLocalSource = Boolean
			.getBoolean("HtmlUseLocalSource");
	/**
	 * Static and synchronized, so the checksum of an icon found at a URL is computed once and
	 * shared by every viewer instance and thread.
	 */
	private static final Map<URL, Long> m_map_TypeIconUrl2CRC = Collections.synchronizedMap(new HashMap<URL, Long>());
	/**
	 * Thumbnail checksums keyed by the image descriptor's toString text; shared by all instances
	 * like the icon map.
	 */
	private static final Map<String, Long> m_map_ThumbnailId2CRC = Collections.synchronizedMap(new HashMap<String, Long>());
	/**
	 * Per object set source, the relation context of each child by uid. IC_LoadChildrenOperation
	 * fills it on worker threads, executeCommand reads it so a command on a child gets that
	 * context, and inputChanged clears it because the contexts belong to the previous input.
	 */
	private final Map<String, Map<String, AIFComponentContext>> m_map_Source2MapChildUID2Ctx = Collections.synchronizedMap(new HashMap<String, Map<String, AIFComponentContext>>());

	/**
	 * Command ids always reported enabled to the page; executeCommand also puts the input into the
	 * evaluation context before running them.
	 */
	private Set<String> m_alwaysEnabledCommandIDs;
	/**
	 * Commands this viewer listens to for enablement changes; dispose removes the listener from
	 * each of them.
	 */
	private final Set<Command> m_listenedCommands = new HashSet<Command>();
	private ISessionService m_sessionService;
	private TCSession m_tcSession;
	/**
	 * Compact Gson used for string escaping and preference values; the pretty one exists only when
	 * JSON logging is on.
	 */
	private Gson m_gsonPlain;
	private Gson m_gsonPretty;
	/**
	 * Cache from command id to its normalized PNG file name, so normalization runs once per id.
	 */
	private final Map<String, String> m_map_commandId2ImageFileName = new HashMap<String, String>();
	/**
	 * Date format taken from the first session passed to getDateFormat4Locale and reused
	 * afterwards.
	 */
	private DateFormat m_user2ServerDataFormat;

	/**
	 * Listeners registered while no XRT viewer exists; layoutViewer attaches them to the next XRT
	 * viewer it builds and then empties the list.
	 */
	private List<ISelectionChangedListener> m_pendingSelectionChangedListeners = new ArrayList<ISelectionChangedListener>();
	/**
	 * Every registered listener. When the XRT viewer is disposed they are copied to the pending
	 * list, so a later XRT viewer gets them as well.
	 */
	private final List<ISelectionChangedListener> m_selectionChangedListeners = new ArrayList<ISelectionChangedListener>();
	private boolean m_processingChangeEvent = false;
	private String m_parentViewID;
	private String m_parentSeconaryViewID;
	private boolean m_parentIsSummaryViewPart;
	private SelectionChangeListener m_selectionChangeListener;
	/**
	 * Selection computed by getSelection and reused until setInput(part, element) clears it.
	 */
	private IStructuredSelection m_currentSelection;
	/**
	 * While true, processComponentEvents ignores component events; toggled through
	 * suspendEventHandler and resumeEventHandler.
	 */
	private boolean m_suspendEventHandling = false;

	private String m_viewName = "";
	private IViewPart m_containingViewPart;

	/**
	 * Same as the two-argument constructor with the check-in/out composite added.
	 */
	public HTMLStyleSheetViewer(Composite parent)
	{
		this(parent, true);
	}

	/**
	 * Passes a null content provider, so the full constructor creates its own.
	 */
	public HTMLStyleSheetViewer(Composite parent, boolean addCICOComposite)
	{
		this(parent, addCICOComposite, null);
	}

	/**
	 * Sets the parent to a tight one-column grid, fills it with the viewer composite, adds a
	 * placeholder and, when requested, the check-in/out composite below them, then subscribes to
	 * component, thumbnail, clipboard and preference events. No rendering control exists until the
	 * first input arrives.
	 */
	public HTMLStyleSheetViewer(Composite parent, boolean addCICOComposite,
			StylesheetCombinedContentProvider combinedContentProvider)
	{
		// Integer.getInteger yields null when the property is unset or not a number, which leaves
		// logging at level 0.
		Integer intVal = Integer.getInteger("HtmlLogJSONDetailsLevel");
		if (intVal != null) {
			m_debug_LogJSONDetailsLevel = intVal;
		}
		m_gsonPlain = new Gson();
		// validateAndLogJSONContent prints only when this pretty Gson exists, so at level 0
		// nothing is pretty printed.
		if (m_debug_LogJSONDetailsLevel > 0) {
			GsonBuilder builder = new GsonBuilder();
			builder.setPrettyPrinting();
			m_gsonPretty = builder.create();
		}
		m_alwaysEnabledCommandIDs = new HashSet<String>();
		m_alwaysEnabledCommandIDs.add("com.teamcenter.rac.checkIn");
		m_alwaysEnabledCommandIDs.add("com.teamcenter.rac.saveCheckOut");
		m_alwaysEnabledCommandIDs.add("com.teamcenter.rac.cancelCheckOut");
		m_alwaysEnabledCommandIDs.add("com.teamcenter.rac.checkOut");
		m_alwaysEnabledCommandIDs.add("com.teamcenter.rac.implicitCheckOut");
		m_addCICOComposite = addCICOComposite;
		m_parent = parent;

		// The same layout object is set on the parent and on the viewer composite; layoutViewer
		// later replaces the composite's layout for the web host type.
		GridLayout layout = SWTUIUtilities.tightGridLayout(1);

		m_parent.setLayout(layout);
		m_viewerComposite = new Composite(m_parent, SWT.NONE);
		m_viewerComposite.setLayout(layout);
		m_viewerComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
				true));
		// A caller's provider lets the stylesheet lookup be shared; otherwise a fresh one is
		// created here, and dispose disposes whichever provider is set.
		if (combinedContentProvider == null) {
			m_ssCombinedContentProvider = new StylesheetCombinedContentProvider();
		}
		else {
			m_ssCombinedContentProvider = combinedContentProvider;
		}

		setContentProvider(m_ssCombinedContentProvider);

		m_placeHolderComposite = new Composite(m_parent, SWT.NONE);

		// The registration is kept so dispose can unsubscribe; handleEvent receives these topics
		// on the dispatcher's thread.
		m_eventServiceRegistration = ClientEventDispatcher.addEventHandler(
				this, new String[] {
				"com/teamcenter/rac/aif/kernel/AIFComponentEvent",
				"com/teamcenter/rac/event/Thumbnail2D/Response",
				"com/teamcenter/rac/aif/Clipboard/Content/Change",
				"com/teamcenter/rac/aif/Clipboard/Content/Deleted",
				PREF_EVENT_TOPIC });

		// Created after the viewer composite, so in the one-column grid the check-in/out bar sits
		// below the rendering.
		if (m_addCICOComposite)
        {
			m_cicoComposite = new CheckInOutComposite(m_parent);
			m_cicoComposite.panelLoaded();
		}
	}

	/**
	 * Adds a context menu with one print item to the browser; disposeBrowser detaches it, and
	 * layoutViewer sets it on a new browser while it is still undisposed.
	 */
	protected void setupBrowserMenu()
	{
		if (m_browser != null && !m_browser.isDisposed()) {
			m_browserMenu = new Menu(m_browser);
			MenuItem printItem = new MenuItem(m_browserMenu, SWT.NONE);
			printItem.setText(Messages.getString("print.TEXT"));
			printItem.addSelectionListener(new SelectionListener()
			{


                @Override
				public void widgetSelected(SelectionEvent event)
				{
					// The menu can outlive the browser it was built for, so the browser is checked
					// again when the item is chosen.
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

	/**
	 * Chooses the view type for the new input and lays out the matching control. Custom renderings
	 * are checked first, then the web host for summary views; otherwise the stylesheet is looked
	 * up in a background operation and the layout follows on the UI thread. Only that background
	 * path defers layout; the other paths call layoutViewer before returning.
	 */
	@Override
	protected void inputChanged(final Object input, final Object oldInput) {
		final Object theInput = input;
		// Contexts recorded for the previous input's object sets would hand commands relation data
		// of the old object, so they are dropped at once.
		m_map_Source2MapChildUID2Ctx.clear();
		m_processingChangeEvent = false;

		boolean customRendering = false;
		if (theInput instanceof TCComponent) {
			customRendering = isCustomRenderingDefined((TCComponent) theInput);
		}
		boolean queued = false;
		if (customRendering) {
			// Builds the embedded composite now and creates the Swing rendering later;
			// layoutViewer below then disposes any other control.
			getCustomRendering(m_viewerComposite, (TCComponent) theInput);
			m_viewType = VIEW_TYPE_CUSTOM;
			m_useHTML = false;
		}
		else {
			// A null value, as for an unset preference, counts as false.
			Boolean useAw = getPreferenceService().getLogicalValue("TC_Use_ActiveWorkspace_Summary");
			// All four must hold: a summary view part, the preference true, a non-null value and a
			// defined web host URI. Example: a part that is not a summary view with the preference
			// true still goes to the stylesheet lookup.
			if (m_parentIsSummaryViewPart && useAw != null && useAw.booleanValue() && HostInterOpHelper.isUriDefined()) {
				m_viewType = VIEW_TYPE_AW;
			}
			else {
				final Object theOldInput = oldInput;
				// Marks that the layout happens from the operation, so the direct layout after
				// this block is skipped.
				queued = true;
				// Stylesheet lookup runs in the background; rendering goes back to the UI thread
				AbstractAIFOperation op = new AbstractAIFOperation(false) {
					@Override
					public void executeOperation() throws Exception {
						// The input is compared by identity before the lookup, after it and again
						// on the UI thread, so when setInput is called again meanwhile the older
						// operation returns without touching the view and only the newest input is
						// laid out.
						if (getInput() != theInput) {
							logger.debug("HTMLSSViewer: input is changed before calling getstylesheet, skip - " + theInput);
							return;
						}
						StylesheetResult result = m_ssCombinedContentProvider
								.getStylesheet();

						// A null result counts as not HTML. Example: an HTML result sets view type
						// 0; any other or missing result sets type 1.
						m_useHTML = result != null && result.getFormat().equals(StylesheetResult.STYLESHEET_FORMAT.HTML);
						if (m_useHTML) {
							m_viewType = VIEW_TYPE_HTML;
						}
						else {
							m_viewType = VIEW_TYPE_XRT;

						}
						if (getInput() != theInput) {
							logger.debug("HTMLSSViewer: input is changed before rendering, skip - " + theInput);
							return;
						}
						// SWT widgets may only be touched on the UI thread, so the layout is
						// posted there.
						SWTUIUtilities.asyncExec(new Runnable() {

							@Override
							public void run() {
								if (getInput() != theInput) {
									logger.debug("HTMLSSViewer: input is changed before rendering2, skip - " + theInput);
									return;
								}
								// The placeholder goes away on the first real layout, whichever
								// path reaches it.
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
				// The operation runs on the operation service's worker rather than on the caller's
				// thread.
				IOperationService opSrv = OSGIUtil
						.getService(Activator.getDefault(),
								IOperationService.class);
				opSrv.queueOperation(op);
			}

		}
		// Custom and web host inputs need no lookup and are laid out before returning.
		if (!queued) {
			if (m_placeHolderComposite != null
					&& !m_placeHolderComposite.isDisposed()) {
				m_placeHolderComposite.dispose();
				m_placeHolderComposite = null;
			}
			layoutViewer(theInput, oldInput);

		}
	}


    /**
     * Disposes the controls of every other view type first, so at most one rendering control
     * exists, then builds or reuses the control for m_viewType and loads the input into it.
     * Afterwards it lays out, notifies JFace of the input change, clears locally modified
     * properties, fires a selection of the input, calls postLoadView and remembers the input for
     * isDirty.
     */
    private void layoutViewer(Object input, Object oldInput)
    {
        // view types: 0 = HTML, 1 = XRT, 2 = custom, 3 = web host (JS)
        if((m_viewType != 1) && (m_ssViewer != null))
        {
            // Disposing the XRT viewer moves all registered selection listeners to the pending
            // list, which is how they survive a switch to another type and back.
            disposeStylesheetRenderingViewer();
        }

        if((m_viewType != 0) && (m_browser != null))
        {
            disposeBrowser();

        }
        if((m_viewType != 3) && (m_webHostControl != null))
        {
            disposeWebHostControl();
        }
        if((m_viewType != 2) && (m_swingComposite != null))
        {
            disposeCustomViewer();
        }

        if(m_viewType == 0)
        {
            // The browser is created once and reused for later HTML inputs until another view type
            // disposes it.
            if(m_browser == null)
            {
                m_browser = new Browser(m_viewerComposite, SWT.NONE);
                if(m_browser != null)
                {

                    // The HTML save strategy wraps this browser; disposeBrowser clears it again.
                    m_viewTypeControl = new HTMLViewType(m_browser);

                    GridData gdHTMLViewer = new GridData(SWT.FILL, SWT.FILL, true, true);
                    m_browser.setLayoutData(gdHTMLViewer);


                    // provide the ability to talk to the host
                    new IC_BrowserDispatchFunction(m_browser, "talkToHost", this);
                    // A menu left from a disposed browser is reused; otherwise a new one is built.
                    if((m_browserMenu != null) && (!m_browserMenu.isDisposed()))
                    {
                        m_browser.setMenu(m_browserMenu);
                    }
                    else
                    {
                        setupBrowserMenu();
                    }

                }

            }
            // HTML pages carry their own controls, so the check-in/out bar is hidden.
            if(m_cicoComposite != null)
            {
                m_cicoComposite.setVisible(false);
                m_cicoComposite.postSetVisible(false);
            }

            if(input == null)
            {

                // we have a change where webkit on systems with multiple
                // installed browsers
                // does NOT like being set to no content
                // set it to someplace then dispose of it later

                // internet explorer supports empty strings as content
                // chrome and safari do not
                // clear the browser contents
                m_browser.setText("<HTML><HEAD></HEAD>\r\n<BODY></BODY></HTML>");

            }
            else
            {
                // The content provider supplies the page address for the stylesheet found during
                // the lookup.
                m_browser.setUrl(m_ssCombinedContentProvider.getUrl());
            }

        }
        else if(m_viewType == 3)
        {
            // Decides below whether to launch the web host to its start location or only move a
            // page that is already loaded.
            boolean isBrowserNewlyCreated = false;
            if(m_webHostControl == null)
            {
                isBrowserNewlyCreated = true;
                // The refresh handler is handed to the host manager before the web host control is
                // built.
                m_refreshHandler = new RefreshHandler();
                HostInterOpHelper.assureHostManagerIsInitialized(m_refreshHandler);
                m_webHostControl = new WebHostControl(m_viewerComposite, SWT.NONE);

                if(m_webHostControl != null)
                {

                    // Web host save strategy; disposeWebHostControl clears it.
                    m_viewTypeControl = new AWViewType(m_webHostControl);

                    // get the instance data
                    IHostControlInstance instanceData = m_webHostControl.getHostInstanceData();
                    // send the view ID in
                    instanceData.setProperty("ViewID", m_parentViewID);
                    instanceData.setProperty("ViewSecondaryID", m_parentSeconaryViewID);

                    // Selections made inside the hosted page come back through this listener to
                    // newSelections.
                    m_selectionChangeListener = new SelectionChangeListener(this);
                    HostInterOpHelper.addSelectionChangeListener(instanceData, m_selectionChangeListener);
                    // add the instance to the clipboard
                    IRemoteClipboardManagerService remoteClipboardManager = OSGIUtil.getService(
                        Activator.getDefault(), IRemoteClipboardManagerService.class);
                    // Registered here and removed in disposeWebHostControl, so the clipboard
                    // manager only holds live web host instances.
                    remoteClipboardManager.addClipboardInstance(instanceData);

                    // Replaces the viewer composite's layout for the web host control; the HTML
                    // and XRT branches do not set it back.
                    GridLayout gl = SWTUIUtilities.tightGridLayout(1);
                    gl.makeColumnsEqualWidth = true;
                    m_viewerComposite.setLayout(gl);

                    GridData gdJSViewer = new GridData();
                    gdJSViewer.grabExcessVerticalSpace = true;
                    gdJSViewer.grabExcessHorizontalSpace = true;
                    gdJSViewer.verticalAlignment = SWT.FILL;
                    gdJSViewer.horizontalAlignment = SWT.FILL;

                    m_webHostControl.setLayoutData(gdJSViewer);

                }

            }
            else
            {
                // we need to preserve whether the browser contains
                // no data: a re-used browser whose content is still empty
                // is treated like a newly created one
                isBrowserNewlyCreated = m_webHostControl.getHostInstanceData().getBrowser().getText()
                    .equals("<HTML><HEAD></HEAD>\r\n<BODY></BODY></HTML>");
            }

            // The check-in/out bar is hidden for the web host as well.
            if(m_cicoComposite != null)
            {
                m_cicoComposite.setVisible(false);
                m_cicoComposite.postSetVisible(false);
            }

            URI uri = null;
            // Without a URI nothing is loaded and the control keeps its current page.
            uri = HostInterOpHelper.getUriDefinitionForEmbeddedLocationViews(m_webHostControl.getHostInstanceData(), null);
            if(uri != null)
            {
                // Holds one object reference for the input, or none when addInteropObjectRef adds
                // nothing, as for a null input.
                List inputMap = new ArrayList(1);
                HostInterOpHelper.addInteropObjectRef(input, inputMap);
                // Four cases: new and no object clears the page; new with an object launches the
                // summary location; reused and no object clears it; reused with an object moves
                // the loaded page to the object.
                if(isBrowserNewlyCreated == true)
                {
                    if(inputMap.isEmpty())
                    {
                        // we need to clear the existing content in the browser
                        // if there is no input data
                        m_webHostControl.getHostInstanceData().getBrowser().setText(
                            "<HTML><HEAD></HEAD>\r\n<BODY></BODY></HTML>");

                    }
                    else
                    {
                        // The browser is uninitialized at this point,
                        // so launch it to the summary view location.
                        HostInterOpHelper.launchToLocation(m_webHostControl.getHostInstanceData(), new TargetConfig(
                            "AWView", "AW Summary View", uri), "com.siemens.splm.clientfx.tcui.xrt.showObject", inputMap);
                    }
                }
                else
                {
                    // the browser instance has already be navigated to the URL
                    // set above and is initialized.
                    // We can navigate away to a new location if we have a non
                    // null selection.
                    if(inputMap.isEmpty())
                    {
                        m_webHostControl.getHostInstanceData().getBrowser().setText(
                            "<HTML><HEAD></HEAD>\r\n<BODY></BODY></HTML>");
                    }
                    else
                    {
                        // A loaded page is only told to show the new object, so the host page is
                        // not launched again.
                        m_webHostControl.setBrowserLocation("com.siemens.splm.clientfx.tcui.xrt.showObject", inputMap);
                    }
                }
            }

        }

        else if(m_viewType == 1)
        {
            // The XRT viewer is built once and reused for later XRT inputs.
            if(m_ssViewer == null)
            {
                // Overrides postActivePage so each page change of the form updates the header
                // through postXRTActivePage.
                m_ssViewer = new StylesheetRenderingViewer(m_viewerComposite, true, true)
                {
                    @Override
                    public void postActivePage()
                    {
                        postXRTActivePage();
                    }

                };
                if(m_ssViewer != null)
                {
                    m_viewTypeControl = new XRTViewType(m_ssViewer);

                    // The view part set before this viewer existed is passed on now;
                    // setContainingViewPart forwards later changes.
                    m_ssViewer.setContainingViewPart(m_containingViewPart);
                    m_ssViewer.setContentProvider(m_ssCombinedContentProvider);

                    m_ssViewer.getForm().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

                    // attach all previously registered SelectionChangedListener
                    // objects in the ISelectionProvider interface
                    if(!m_pendingSelectionChangedListeners.isEmpty())
                    {
                        for(ISelectionChangedListener listener : m_pendingSelectionChangedListeners)
                        {
                            m_ssViewer.addSelectionChangedListener(listener);
                        }
                         // The listeners now live on the viewer, so the pending list is emptied to
                         // avoid adding them twice.
                         m_pendingSelectionChangedListeners.clear();
                    }

                }
            }
            // Only stylesheet type 2 shows the summary checked.
            boolean hsummaryVisible = m_ssType == 2;
            m_ssViewer.setSummaryChecked(hsummaryVisible);
            m_ssViewer.setDisableDefaultHeader(m_disableDefaultHeader);

            // Builds the check-in/out bar when it was requested but is not there yet.
            if(m_addCICOComposite && (m_cicoComposite == null))
            {
                m_cicoComposite = new CheckInOutComposite(m_parent);
                m_cicoComposite.panelLoaded();

            }

            if(m_cicoComposite != null)
            {
                // Shown only when there is an input to check in or out.
                m_cicoComposite.setVisible(input != null);
                m_cicoComposite.postSetVisible(input != null);
            }

            m_ssViewer.setInput(input);
            // Marks the form for an update so the new input is rendered.
            m_ssViewer.setUpdateNeeded(true);

            // Stays true only when neither provider has to be replaced; installing a new label
            // provider turns it false, so the explicit refresh below runs only for a viewer whose
            // providers were already in place.
            boolean doHeaderUpdate = true;

            // Providers are compared with equals; a viewer holding a different one gets the stored
            // provider, and a default one is created first when none was set.
            if((m_ssViewer.getFormProvider() == null)
                || (!m_ssViewer.getFormProvider().equals(m_xrtViewerFormProvider)))
            {
                if(m_xrtViewerFormProvider == null)
                {
                    m_xrtViewerFormProvider = new StylesheetRenderingFormProvider();
                }
                m_ssViewer.setFormProvider(m_xrtViewerFormProvider);
            }

            if((m_ssViewer.getLabelProvider() == null)
                || (!m_ssViewer.getLabelProvider().equals(m_xrtViewerLabelProvider)))
            {
                if(m_xrtViewerLabelProvider == null)
                {
                    m_xrtViewerLabelProvider = new StylesheetRenderingLabelProvider();
                }

                doHeaderUpdate = false;
                m_ssViewer.setLabelProvider(m_xrtViewerLabelProvider);
            }

            if(doHeaderUpdate)
            {
                m_ssViewer.refresh();
            }

        }

        // layout the composite
        m_viewerComposite.layout();

        /*
         * Send out a propertyChange event that the composite's input has
         * changed.
         */
        super.inputChanged(input, oldInput);

        // reset property list for this component
        m_modifiedPropList.clear();

        // fire the selection changed event. This will update the keys in the
        // clipboard
        // being broadcast by remote clipboard manager service
        StructuredSelection newSelection = input == null ? StructuredSelection.EMPTY : new StructuredSelection(input);
        fireSelectionChanged(new SelectionChangedEvent(this, newSelection));

        // Hook called after every layout; its body is empty in this class.
        postLoadView();

        // remember this input for next time
        m_prevComponent = input;
    }

    /**
     * Drops the custom rendering and its save strategy and disposes the embedding composite; the
     * Swing objects are released only by dropping the references.
     */
    private void disposeCustomViewer()
    {
        if(m_swingComposite != null)
        {
            // disposing the custom renderer
            m_customRendering = null;
            m_viewTypeControl = null;
            m_swingComposite.dispose();
            m_swingComposite = null;
        }

    }
    /**
     * Disposes the form and moves every registered listener to the pending list so the next XRT
     * viewer receives them.
     */
    private void disposeStylesheetRenderingViewer()
    {
        if(m_ssViewer != null)
        {
            m_ssViewer.getForm().dispose();
            m_pendingSelectionChangedListeners.addAll(m_selectionChangedListeners);
            m_ssViewer = null;
            m_viewTypeControl = null;
        }
    }

    private void disposeBrowser()
    {
        if(m_browser != null)
        {
            // The menu is detached before disposal so layoutViewer can set it on the next browser.
            m_browser.setMenu(null);
            m_browser.dispose();
            m_browser = null;
            m_viewTypeControl = null;
        }
    }

    /**
     * Unhooks the selection listener and the clipboard registration before disposing, in the
     * reverse order of their setup in layoutViewer.
     */
    private void disposeWebHostControl()
    {
        if(m_webHostControl != null)
        {

            IHostControlInstance instanceData = m_webHostControl.getHostInstanceData();
            HostInterOpHelper.removeSelectionChangeListener(instanceData.getGlobalConfig(), m_selectionChangeListener);
            m_selectionChangeListener = null;
            // remove the instance from the clipboard

            IRemoteClipboardManagerService remoteClipboardManager = OSGIUtil.getService(
                Activator.getDefault(), IRemoteClipboardManagerService.class);
            remoteClipboardManager.removeClipboardInstance(instanceData);

            // The control may already be disposed along with its parent; the registrations above
            // are removed either way.
            if(!m_webHostControl.isDisposed())
            {
                m_webHostControl.setMenu(null);
                m_webHostControl.dispose();
            }
            m_webHostControl = null;
            m_viewTypeControl = null;
        }
    }

    /**
     * No adapters are contributed by this viewer.
     */
    @Override
    public Object getAdapter(@SuppressWarnings("rawtypes") Class adapter)
    {
        return null;
    }

    /**
     * determines the viewer contents dirty state
     */
    public boolean isDirty()
    {
        // Asks whichever rendering is active: the page through its isDirty script function, the
        // XRT form through its form provider combined with the saved state, or the custom
        // rendering; with none of them the answer is false.
        boolean isDirty = false;
        TCComponent component = AdapterUtil.getAdapter(m_prevComponent, TCComponent.class);
        if((m_browser != null) && (!m_browser.isDisposed()))
        {
            if(component != null)
            {
                try
                {
                    // The page must define isDirty(uid); any result that is not a Boolean, such as
                    // from an undefined function, leaves the answer false, and a script error is
                    // logged.
                    String str = "return isDirty('" + component.getUid() + "');";
                    Object dty = m_browser.evaluate(str);
                    if(dty instanceof Boolean)
                    {
                        isDirty = (Boolean) dty;
                    }

                }
                catch(Exception e)
                {
                    logger.error(e.getLocalizedMessage(), e);
                }
            }
        }
        else if((m_ssViewer != null) && (m_ssViewer.getFormProvider() instanceof StylesheetRenderingFormProvider))
        {
            isDirty = ((StylesheetRenderingFormProvider) m_ssViewer.getFormProvider()).isDirty();

            // the form is only dirty for the current component if that
            // component has not been saved yet
            boolean compSaved = true;
            // compSaved starts true, so without a component, or when the check fails, the form
            // counts as clean.
            try
            {
                if(component != null)
                {
                    compSaved = m_ssViewer.isComponentSaved(component);
                }
            }
            catch(Exception ex)
            {
                logger.error(ex.getClass().getName(), ex);
            }
            // Dirty only when the form has changes and the component is not yet saved. Example:
            // form changed and isComponentSaved true gives false.
            if(isDirty && !compSaved)
            {
                isDirty = true;
            }
            else
            {
                isDirty = false;
            }
        }
        else if(m_customRendering != null)
        {
            isDirty = m_customRendering.isRenderingModified();
        }

        return isDirty;
    }

    /**
     * allows saving of the viewer contents won't trigger save complete event
     */
    @Override
    public void save() throws Exception
    {
        // Failures are shown in a message box with text from the stylesheet registry and are not
        // passed on to the caller, despite the throws clause.
        try
        {
            saveRendering();
        }
        catch(Exception e)
        {
            Registry registry = Registry.getRegistry("com.teamcenter.rac.stylesheet.stylesheet");
            MessageBox.post(null, registry.getString("unableToSave.MESSAGE"), e.getMessage(),
                registry.getString("saveError.TITLE"), 1);
        }
    }

    /*
     * allows the caller to register for save complete events
     */
    @Override
    public void save(final InterfaceAIFOperationListener opListener)
    {
        // Posts the save to the UI thread and saves only the XRT viewer; with any other rendering
        // this call does nothing.
        Display.getDefault().asyncExec(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    if(m_ssViewer != null)
                    {
                        m_ssViewer.saveRendering(opListener);
                    }
                }
                catch(Exception ex)
                {
                    logger.error(ex.getClass().getName(), ex);
                }
            }
        });
    }
    /**
     * Saves the changes in the current visible renderer.
     *
     * @throws Exception
     */
    public void saveRendering() throws Exception
    {
        saveRendering(null);
    }

    /**
     * Saves the changes in the current visible renderer.
     *
     * @param opListener
     *            operation listener for handling operation completion
     * @throws Exception
     */
    public void saveRendering(InterfaceAIFOperationListener opListener) throws Exception
    {

        // The listener is kept in a field so the operation built by setProperties can attach it
        // and remove it after a failed save.
        m_operationListener = opListener;
        if(m_viewTypeControl != null)
        {
            // Passes the current dirty state along, so the strategy can decide whether anything
            // needs saving.
            m_viewTypeControl.saveRendering(m_operationListener, isDirty());
        }

    }

    @Override
    public Control getControl()
    {
        // Returns the first live control in the order browser, XRT form, web host, placeholder;
        // null once all of them are gone.
        if((m_browser != null) && (!m_browser.isDisposed()))
        {
            return m_browser;
        }
        else if(m_ssViewer != null)
        {
            return m_ssViewer.getControl();
        }
        else if((m_webHostControl != null) && (!m_webHostControl.isDisposed()))
        {
            return m_webHostControl;
        }
        else if(m_placeHolderComposite != null && !m_placeHolderComposite.isDisposed())
        {
            return m_placeHolderComposite;
        }
        return null;
    }

    @Override
    public void refresh()
    {
        // Only the HTML and XRT renderings are refreshed; the web host and custom renderings are
        // left as they are.
        if((m_browser != null) && (!m_browser.isDisposed()))
        {
            m_browser.update();
        }
        else if(m_ssViewer != null)
        {
            m_ssViewer.refresh();
        }
    }

    public void setXRTViewerFormProvider(IFormProvider xrtViewerFormProvider)
    {
        m_xrtViewerFormProvider = xrtViewerFormProvider;
    }

    public void setXRTViewerLabelProvider(org.eclipse.jface.viewers.ILabelProvider xrtViewerLabelProvider)
    {
        m_xrtViewerLabelProvider = xrtViewerLabelProvider;
    }


    /**
     * Unsubscribes from events and commands and clears the listener lists before disposing the
     * controls; because the lists are already empty, disposing the XRT viewer moves nothing into
     * the pending list.
     */
    public void dispose()
    {
        ClientEventDispatcher.removeEventHandler(m_eventServiceRegistration);
        for (Command listenedCommand : m_listenedCommands)
        {
            listenedCommand.removeCommandListener(this);
        }
        m_listenedCommands.clear();
        m_selectionChangedListeners.clear();
        m_pendingSelectionChangedListeners.clear();

        m_eventServiceRegistration = null;
        getContentProvider().dispose();

        disposeStylesheetRenderingViewer();
        disposeBrowser();
        disposeWebHostControl();
        disposeCustomViewer();

    }

    /**
     * Sets a list of properties on the object described by the passed JSON
     *
     * @param jsonArguments
     *            JSON content naming the object and its property values
     * @throws TCException
     */
    public void setProperties(String jsonArguments) throws TCException
    {
        // log the content provided for subsequent debugging steps,
        // as content might not be a valid JSON
        validateAndLogJSONContent(">>>>> SetProperties", null, jsonArguments, false);

        // convert string into json to process contents
        JsonParser pp = new JsonParser();
        // Malformed JSON throws from the parser before anything is set; the browser function that
        // calls this catches and logs it.
        JsonElement root = pp.parse(jsonArguments);
        JsonObject rootobj = root.getAsJsonObject();
        // Expected shape: {"uid": ..., "properties": [{"name": ..., "value": ..., "realValue":
        // ...}, ...]}; without a resolvable uid the method returns and nothing is saved.
        TCComponent component = resolveTCComponent(rootobj);
        if(component == null)
        {
            return;
        }
        TCSession m_session = component.getSession();

        JsonArray jArray = rootobj.get("properties").getAsJsonArray();
        List<TCProperty> propList = new ArrayList<TCProperty>(jArray.size());

        // Failures are keyed by display name; when the property lookup itself fails, the raw name
        // from the JSON is used.
        Map<String, Exception> unacceptedValues = new HashMap<String, Exception>();
        for(JsonElement jElement : jArray)
        {
            JsonObject jObject = jElement.getAsJsonObject();
            String name = jObject.get("name").getAsString();
            String displayName = name;
            try
            {
                TCProperty property = component.getTCProperty(name);
                displayName = property.getPropertyDescriptor().getDisplayName();

                // Properties that cannot be modified are skipped without being set or reported.
                if(property.isModifiable())
                {
                    if(property.getPropertyDescription().isArray())
                    {
                        setPropertyArrayValue(m_session, property, jObject);
                    }
                    else
                    {
                        setPropertyValue(m_session, property, jObject);
                    }
                    propList.add(property);

                }

            }
            catch(Exception e)
            {
                HTMLStyleSheetViewer.logger.error(e.getLocalizedMessage(), e);
                unacceptedValues.put(displayName, e);
            }
        }
        // All failures go into one message box, one line each, with no newline after the last.
        // Example: three failures give two newlines.
        if(!unacceptedValues.isEmpty()) // At least one property value was
                                        // unacceptable
        {
            // Report failures
            int count = unacceptedValues.size();
            StringBuilder multipleFailures = new StringBuilder();
            int i = 0;
            String messageFormat = Messages.getString("cannotSaveUserInput.MSG");
            for(Map.Entry<String, Exception> entry : unacceptedValues.entrySet())
            {
                ++i;
                String propertyName = entry.getKey();
                Exception ex = entry.getValue();

                multipleFailures.append(MessageFormat.format(messageFormat, propertyName)).append(" - ")
                            .append(ex.getLocalizedMessage());

                if(i < count)
                {
                    multipleFailures.append("\n");
                }

            }
            MessageBox.post(multipleFailures.toString(), Messages.getString("propertiesError.TITLE"), 1);
        }

        // Saving goes ahead with the accepted properties even when some were rejected; the array
        // may be empty.
        final TCComponent compToSave = component;
        final TCProperty[] tcProperties = propList.toArray(new TCProperty[propList.size()]);

        AbstractAIFOperation operation = new AbstractAIFOperation()
        {
            @Override
            public void executeOperation() throws Exception
            {
                TCException exp = null;
                try
                {
                    // All accepted properties of the component are sent in one call.
                    TCComponentType.setPropertiesSet(new TCComponent[]
                    {
                        compToSave
                    }, new TCProperty[][]
                    {
                        tcProperties
                    });
                }
                catch(TCException e)
                {
                    exp = e;
                    // On failure the stored listener is removed from this operation, the error is
                    // shown and the cached values of the names collected by notifyProperty are
                    // cleared on the component.
                    removeOperationListener(HTMLStyleSheetViewer.this.m_operationListener);
                    MessageBox.post(e.getLocalizedMessage(), Messages.getString("propertiesError.TITLE"),
                        1);

                    List<String> msgProps = new ArrayList<String>();
                    for(TCProperty msgProp : HTMLStyleSheetViewer.this.m_modifiedPropList)
                    {
                        if(msgProp != null)
                        {
                            msgProps.add(msgProp.getPropertyName());
                        }
                    }
                    compToSave.clearCache(msgProps.toArray(new String[msgProps.size()]));

                }
                finally
                {
                    // Fired in finally, so listeners get SaveComplete both on success, with a null
                    // exception, and on failure.
                    ClientEventDispatcher.fireEventLater(HTMLStyleSheetViewer.this,
                        "com/teamcenter/rac/viewer/stylesheet/viewer/StylesheetRenderingViewer/SaveComplete",
                        TCComponent.class, compToSave, Exception.class, exp);
                }

            }
        };

        if(m_operationListener != null)
        {
            operation.addOperationListener(m_operationListener);
        }

        // Queued, so the save runs later and this method returns before it completes.
        getOperationService().queueOperation(operation);
    }

	/**
	 * Writes one scalar property from the page's JSON, chosen by the property's type code. Nothing
	 * happens when the object has no value key; an empty or unresolvable value sets the null
	 * verdict instead, and text that does not parse throws to setProperties, which reports it as
	 * an unaccepted value.
	 */
	private void setPropertyValue( TCSession session, TCProperty prop, JsonObject jsValue ) throws Exception
	{
		String strVal;
		if( jsValue.has( "value" ) )
		{
			if( m_debug_LogJSONDetailsLevel > 2 )
			{
				logger.info( " Prop name: " + prop.getName() + " : " + jsValue.get( "value" ).getAsString() );
			}

			strVal = jsValue.get( "value" ).getAsString();

			// realValue may be an object for references, a primitive for dates and strings, or
			// absent; only a primitive yields realValStr.
			JsonElement realValEle = jsValue.has( "realValue" ) ? jsValue.get( "realValue" ) : null;

			String realValStr = null;
			if( realValEle != null && realValEle.isJsonPrimitive() )
			{
				realValStr = realValEle.getAsString();
			}

			boolean isNullVerdict = false;

			switch( prop.getPropertyType() )
			{
				// Reference property types: the real value holds the uid of the referenced object
				case 0:
				case 9:
				case 10:
				case 11:
				case 13:
				{

					// Reference values need realValue as an object with a uid; without it the call
					// throws and the property is reported as unaccepted.
					JsonObject realValObj = jsValue.get( "realValue" ).getAsJsonObject();
					if( realValObj != null )
					{
						String uid = realValObj.get( "uid" ).getAsString();
						if( uid != null && !uid.isEmpty() )
						{

							// Only components the session can access come back; an unknown or
							// inaccessible uid leads to the null verdict.
							TCComponent[] comps = session.getComponentManager().getAccessibleComponentsGivenUids( new String[]{ uid }, null );
							if( comps != null && comps.length > 0 )
							{
								prop.setReferenceValueData( comps[0] );

								if( m_debug_LogJSONDetailsLevel > 2 )
								{
									logger.info( " Prop name: " + prop.getName() + " : " + comps[0] );
								}
							}
							else
							{
								isNullVerdict = true;
							}
						}
						else
						{
							isNullVerdict = true;
						}
					}
					else
					{
						isNullVerdict = true;
					}

					break;
				}
				case 1:
				{

					// Only the first character is kept. Example: "AB" sets 'A', and an empty
					// string sets the null verdict.
					if( !strVal.isEmpty() )
					{
						char v = strVal.charAt( 0 );
						prop.setCharValueData( v );

						if( m_debug_LogJSONDetailsLevel > 2 )
						{
							logger.info( " Prop name: " + prop.getName() + " : " + v );
						}
					}
					else
					{
						isNullVerdict = true;
					}

					break;
				}
				case 2:
				{

					// The machine value in realValue is preferred and parsed with the property
					// date format first, then with the user's locale format; the display value is
					// tried only when realValue is absent or empty.
					if( realValStr != null && !realValStr.isEmpty() )
					{
						Date v = null;

						// Try the Property date format first, then fall back to the locale date format
						try
						{
							Calendar cal = Property.parseDate( realValStr );
							v = cal.getTime();
						}
						catch( IllegalArgumentException exp )
						{
							v = getDateFormat4Locale( session ).parse( realValStr );
						}

						if( v != null )
						{
							prop.setDateValue( v );
						}

						if( m_debug_LogJSONDetailsLevel > 2 )
						{
							logger.info( " Prop name: " + prop.getName() + " : " + v );
						}
					}
					else if( strVal != null && !strVal.isEmpty() )
					{
						Date v = getDateFormat4Locale( session ).parse( strVal );
						if( v != null )
						{
							prop.setDateValueData( v );
						}

						if( m_debug_LogJSONDetailsLevel > 2 )
						{
							logger.info( " Prop name: " + prop.getName() + " : " + v );
						}
					}
					else
					{
						isNullVerdict = true;
					}

					break;
				}
				case 3:
				{
					if( strVal != null && !strVal.isEmpty() )
					{
						// Text that is not a number throws NumberFormatException, so "abc" is
						// reported as unaccepted.
						Double v = Double.valueOf( strVal );
						prop.setDoubleValueData( v );

						if( m_debug_LogJSONDetailsLevel > 2 )
						{
							logger.info( " Prop name: " + prop.getName() + " : " + v );
						}
					}
					else
					{
						isNullVerdict = true;
					}

					break;
				}
				case 4:
				{
					if( strVal != null && !strVal.isEmpty() )
					{
						Float v = Float.valueOf( strVal );
						prop.setFloatValueData( v );

						if( m_debug_LogJSONDetailsLevel > 2 )
						{
							logger.info( " Prop name: " + prop.getName() + " : " + v );
						}
					}
					else
					{
						isNullVerdict = true;
					}

					break;
				}
				case 5:
				{
					if( strVal != null && !strVal.isEmpty() )
					{
						// Values outside the int range throw as well. Example: "3000000000" is
						// rejected.
						Integer v = Integer.valueOf( strVal );
						prop.setIntValueData( v );

						if( m_debug_LogJSONDetailsLevel > 2 )
						{
							logger.info( " Prop name: " + prop.getName() + " : " + v );
						}
					}
					else
					{
						isNullVerdict = true;
					}

					break;
				}
				case 6:
				{

					// Logical values come only from realValue; the display text is ignored, and a
					// missing realValue throws.
					boolean v = jsValue.get( "realValue" ).getAsBoolean();
					prop.setLogicalValueData( v );

					if( m_debug_LogJSONDetailsLevel > 2 )
					{
						logger.info( " Prop name: " + prop.getName() + " : " + v );
					}

					break;
				}
				case 7:
				{
					if( strVal != null && !strVal.isEmpty() )
					{
						// Short accepts -32768 to 32767; "40000" throws and is reported.
						Short v = Short.valueOf( strVal );
						prop.setShortValue( v );

						if( m_debug_LogJSONDetailsLevel > 2 )
						{
							logger.info( " Prop name: " + prop.getName() + " : " + v );
						}
					}
					else
					{
						isNullVerdict = true;
					}

					break;
				}
				case 8:
				{
					// The machine value wins over the display text; when both are empty the null
					// verdict is set.
					if( realValStr != null && !realValStr.isEmpty() )
					{
						String v = realValStr;
						prop.setStringValueData( v );

						if( m_debug_LogJSONDetailsLevel > 2 )
						{
							logger.info( " Prop name: " + prop.getName() + " : " + v );
						}
					}
					else if( strVal != null && !strVal.isEmpty() )
					{
						String v = strVal;
						prop.setStringValueData( v );

						if( m_debug_LogJSONDetailsLevel > 2 )
						{
							logger.info( " Prop name: " + prop.getName() + " : " + v );
						}
					}
					else
					{
						isNullVerdict = true;
					}

					break;
				}
				case 12:
				{

					if( strVal != null && !strVal.isEmpty() )
					{
						String v = strVal;
						prop.setNoteValueData( v );

						if( m_debug_LogJSONDetailsLevel > 2 )
						{
							logger.info( " Prop name: " + prop.getName() + " : " + v );
						}
					}
					else
					{
						isNullVerdict = true;
					}
					break;
				}
				// An unhandled type code leaves the property untouched and not null.
				default:
				{
					// Nothing to do
					break;
				}
			}

			// Applied once after the switch for every case that found no usable value.
			if( isNullVerdict )
			{
				prop.setNullVerdict( true );
				if( m_debug_LogJSONDetailsLevel > 2 )
				{
					logger.info( " Prop name: " + prop.getName() + " : null" );
				}
			}
		}
	}

	/**
	 * Writes an array property from the realValue JSON array; a missing or empty array sets the
	 * null verdict. Empty strings inside the array leave their slot at the Java default (0, false
	 * or null), so the array keeps its length.
	 */
	private void setPropertyArrayValue( TCSession session, TCProperty prop, JsonObject jsValue ) throws Exception
	{
		JsonArray valArr = null;
		if( jsValue.get( "realValue" ) != null )
		{
			valArr = jsValue.get( "realValue" ).getAsJsonArray();
		}

		if( valArr != null && valArr.size() != 0 )
		{
			int arrSize = valArr.size();

			switch( prop.getPropertyType() )
			{

				// Reference property types: each element holds the uid of a referenced object
				case 9:
				case 10:
				case 11:
				case 13:
				case 14:
				{
					// Each element must be an object with a uid; all uids are resolved in one
					// call.
					String[] uids = new String[arrSize];
					for( int jj = 0; jj < arrSize; jj++ )
					{
						JsonObject v = valArr.get( jj ).getAsJsonObject();
						if( v != null )
						{
							uids[jj] = v.get( "uid" ).getAsString();
						}
					}

					prop.setReferenceValueArrayData( session.getComponentManager().getAccessibleComponentsGivenUids( uids, null ) );

					break;
				}
				case 1:
				{
					// Chars arrive as numeric codes. Example: [65, 66] becomes {'A', 'B'}.
					char[] blPro = new char[valArr.size()];
					for( int jj = 0; jj < valArr.size(); jj++ )
					{
						int charInt = valArr.get( jj ).getAsInt();
						blPro[jj] = (char) charInt;
					}
					prop.setCharValueArrayData( blPro );
					break;
				}
				case 2:
				{
					// Same two-step date parsing as the scalar case; empty strings leave a null
					// slot.
					Date[] blPro = new Date[arrSize];
					for( int jj = 0; jj < arrSize; jj++ )
					{
						String strDate = valArr.get( jj ).getAsString();

						if( strDate != null && !strDate.isEmpty() )
						{
							Date v = null;
							// Try the Property date format first, then fall back to the locale date format
							try
							{
								Calendar cal = Property.parseDate( strDate );
								v = cal.getTime();
							}
							catch( IllegalArgumentException exp )
							{
								v = getDateFormat4Locale( session ).parse( strDate );
							}

							blPro[jj] = v;
						}
					}
					prop.setDateValueArrayData( blPro );
					break;
				}
				case 3:
				{
					double[] blPro = new double[arrSize];
					for( int jj = 0; jj < arrSize; jj++ )
					{
						String strVal = valArr.get( jj ).getAsString();

						if( strVal != null && !strVal.isEmpty() )
						{
							Double v = Double.valueOf( strVal );
							blPro[jj] = v;
						}

					}
					prop.setDoubleValueArrayData( blPro );
					break;
				}
				case 4:
				{
					// Floats are parsed as float and stored widened in a double array. Example:
					// "1.1" is stored as 1.100000023841858.
					double[] blPro = new double[arrSize];
					for( int jj = 0; jj < arrSize; jj++ )
					{
						String strVal = valArr.get( jj ).getAsString();

						if( strVal != null && !strVal.isEmpty() )
						{
							Float v = Float.valueOf( strVal );
							blPro[jj] = v.floatValue();
						}
					}
					prop.setFloatValueArrayData( blPro );
					break;
				}
				case 5:
				{
					int[] blPro = new int[arrSize];
					for( int jj = 0; jj < arrSize; jj++ )
					{
						String strVal = valArr.get( jj ).getAsString();

						if( strVal != null && !strVal.isEmpty() )
						{
							Integer v = Integer.valueOf( strVal );
							blPro[jj] = v;
						}
					}
					prop.setIntValueArrayData( blPro );
					break;
				}
				case 6:
				{
					boolean[] blPro = new boolean[arrSize];
					for( int jj = 0; jj < arrSize; jj++ )
					{
						// Gson reads a JSON string through Boolean.parseBoolean, so "true" gives
						// true and "yes" gives false.
						boolean v = valArr.get( jj ).getAsBoolean();
						blPro[jj] = v;
					}
					prop.setLogicalValueArrayData( blPro );
					break;
				}
				case 8:
				{
					String[] blPro = new String[arrSize];
					for( int jj = 0; jj < arrSize; jj++ )
					{
						String v = valArr.get( jj ).getAsString();
						blPro[jj] = v;
					}
					prop.setStringValueArrayData( blPro );
					break;
				}
				case 12:
				{
					String[] blPro = new String[arrSize];
					for( int jj = 0; jj < arrSize; jj++ )
					{
						String v = valArr.get( jj ).getAsString();
						blPro[jj] = v;
					}
					prop.setNoteValueArrayData( blPro );
					break;
				}
				case 7:
				{
					short[] blPro = new short[arrSize];
					for( int jj = 0; jj < arrSize; jj++ )
					{
						String strVal = valArr.get( jj ).getAsString();

						if( strVal != null && !strVal.isEmpty() )
						{
							Short v = Short.valueOf( strVal );
							blPro[jj] = v;
						}
					}
					prop.setShortValueArrayData( blPro );
					break;
				}
				default:
				{
					// Nothing to do
					break;
				}
			}
		}
		else
		{
			// An empty array clears the property rather than writing an empty array.
			prop.setNullVerdict( true );

			if( m_debug_LogJSONDetailsLevel > 2 )
			{
				logger.info( " Prop name: " + prop.getName() + " : null" );
			}
		}
	}

	/**
	 * Converts the modified properties in the JSON content to property values and checks them against the change event. When the browser is
	 * available, the change event is also processed for the HTML view.
	 * 
	 * @param jsonContent
	 *            json content string received from html
	 * @param changedEvent
	 *            original changed event instance
	 * 
	 */
	public void processModifiedProps( String jsonContent, AIFComponentPropertyChangeEvent changedEvent )
	{
		// Without an event there is nothing to compare the page's edits against.
		if( changedEvent == null )
		{
			return;
		}

		validateAndLogJSONContent( ">>>>> getModifiedProps", null, jsonContent, false );

		// Same JSON shape as SetProperties; the values are only converted here, never written to
		// the component.
		JsonObject rootObj = new JsonParser().parse( jsonContent ).getAsJsonObject();

		TCComponent changeComp = null;
		try
		{
			changeComp = resolveTCComponent( rootObj );
		}
		catch( TCException e )
		{
			Logger.getLogger( HTMLStyleSheetViewer.class ).error( e.getLocalizedMessage(), e );
		}

		if( changeComp == null )
		{
			return;
		}

		TCSession tcsession = changeComp.getSession();

		JsonArray props = rootObj.get( "properties" ).getAsJsonArray();
		// Maps each property name to its converted value; non-modifiable and failing properties
		// are left out, and a value that converts to nothing maps to null.
		Map<String, Object> changeMap = new HashMap<String, Object>();

		Iterator<JsonElement> iter = props.iterator();
		while( iter.hasNext() )
		{
			JsonElement jsElm = iter.next();
			JsonObject jsValue = jsElm.getAsJsonObject();

			String modifiedPropName = jsValue.get( "name" ).getAsString();

			try
			{
				TCProperty prop = changeComp.getTCProperty( modifiedPropName );
				if( prop.isModifiable() )
				{
					Object propVal;
					if( prop.getPropertyDescription().isArray() )
					{
						propVal = convertToPropertyArrayValue( tcsession, prop, jsValue );
					}
					else
					{
						propVal = covertToPropertyValue( tcsession, prop, jsValue );
					}

					changeMap.put( modifiedPropName, propVal );
				}
			}
			catch( Exception e )
			{
				logger.error( e.getLocalizedMessage(), e );
			}
		}

		// The page is updated only after the helper has compared the change with the converted
		// edits.
		PropertyChangeEventHelper.checkForPropertyChangeEvent( changeComp, changedEvent, changeMap );
		if( m_browser != null && !m_browser.isDisposed() )
		{
			processCompChangeEventHTML( changedEvent, changeComp );
		}

	}

	/**
	 * Parses like setPropertyValue but returns the value instead of writing it. Empty input yields
	 * null, except strings and notes, which yield the empty string; a missing value key yields
	 * null.
	 */
	private Object covertToPropertyValue( TCSession session, TCProperty prop, JsonObject jsValue ) throws Exception
	{
		String strVal;
		Object propVal = null;
		if( jsValue.has( "value" ) )
		{
			if( m_debug_LogJSONDetailsLevel > 2 )
			{
				logger.info( " Prop name: " + prop.getName() + " : " + jsValue.get( "value" ).getAsString() );
			}

			strVal = jsValue.get( "value" ).getAsString();

			JsonElement realValEle = jsValue.has( "realValue" ) ? jsValue.get( "realValue" ) : null;
			String realValStr = null;
			if( realValEle != null && realValEle.isJsonPrimitive() )
			{
				realValStr = realValEle.getAsString();
			}

			switch( prop.getPropertyType() )
			{
				// Reference property types: the real value holds the uid of the referenced object
				case 0:
				case 9:
				case 10:
				case 11:
				case 13:
				{
					Object rData = null;

					JsonObject realValObj = jsValue.get( "realValue" ).getAsJsonObject();
					if( realValObj != null )
					{
						String uid = realValObj.get( "uid" ).getAsString();
						if( uid != null && !uid.isEmpty() )
						{

							TCComponent[] comps = session.getComponentManager().getAccessibleComponentsGivenUids( new String[]{ uid }, null );
							if( comps != null && comps.length > 0 )
							{
								rData = comps[0];
								propVal = rData;

								if( m_debug_LogJSONDetailsLevel > 2 )
								{
									logger.info( " Prop name: " + prop.getName() + " : " + comps[0] );
								}
							}
						}
					}

					break;
				}
				case 1:
				{

					if( !strVal.isEmpty() )
					{
						char v = strVal.charAt( 0 );
						propVal = v;

						if( m_debug_LogJSONDetailsLevel > 2 )
						{
							logger.info( " Prop name: " + prop.getName() + " : " + v );
						}
					}
					break;
				}
				case 2:
				{

					if( realValStr != null && !realValStr.isEmpty() )
					{
						Date v = null;

						// Try the Property date format first, then fall back to the locale date format
						try
						{
							Calendar cal = Property.parseDate( realValStr );
							v = cal.getTime();
						}
						catch( IllegalArgumentException exp )
						{
							v = getDateFormat4Locale( session ).parse( realValStr );
						}

						propVal = v;

						if( m_debug_LogJSONDetailsLevel > 2 )
						{
							logger.info( " Prop name: " + prop.getName() + " : " + v );
						}
					}
					else if( strVal != null && !strVal.isEmpty() )
					{
						Date v = getDateFormat4Locale( session ).parse( strVal );
						propVal = v;

						if( m_debug_LogJSONDetailsLevel > 2 )
						{
							logger.info( " Prop name: " + prop.getName() + " : " + v );
						}
					}

					break;
				}
				case 3:
				{
					if( strVal != null && !strVal.isEmpty() )
					{
						Double v = Double.valueOf( strVal );
						propVal = v;

						if( m_debug_LogJSONDetailsLevel > 2 )
						{
							logger.info( " Prop name: " + prop.getName() + " : " + v );
						}
					}

					break;
				}
				case 4:
				{
					if( strVal != null && !strVal.isEmpty() )
					{
						Float v = Float.valueOf( strVal );
						propVal = v;

						if( m_debug_LogJSONDetailsLevel > 2 )
						{
							logger.info( " Prop name: " + prop.getName() + " : " + v );
						}
					}

					break;
				}
				case 5:
				{
					if( strVal != null && !strVal.isEmpty() )
					{
						Integer v = Integer.valueOf( strVal );
						propVal = v;

						if( m_debug_LogJSONDetailsLevel > 2 )
						{
							logger.info( " Prop name: " + prop.getName() + " : " + v );
						}
					}

					break;
				}
				case 6:
				{

					boolean v = jsValue.get( "realValue" ).getAsBoolean();
					propVal = v;

					if( m_debug_LogJSONDetailsLevel > 2 )
					{
						logger.info( " Prop name: " + prop.getName() + " : " + v );
					}

					break;
				}
				case 7:
				{
					if( strVal != null && !strVal.isEmpty() )
					{
						Short v = Short.valueOf( strVal );
						propVal = v;

						if( m_debug_LogJSONDetailsLevel > 2 )
						{
							logger.info( " Prop name: " + prop.getName() + " : " + v );
						}
					}

					break;
				}
				case 8:
				{
					if( realValStr != null && !realValStr.isEmpty() )
					{
						String v = realValStr;
						propVal = v;

						if( m_debug_LogJSONDetailsLevel > 2 )
						{
							logger.info( " Prop name: " + prop.getName() + " : " + v );
						}
					}
					else if( strVal != null && !strVal.isEmpty() )
					{
						String v = strVal;
						propVal = v;

						if( m_debug_LogJSONDetailsLevel > 2 )
						{
							logger.info( " Prop name: " + prop.getName() + " : " + v );
						}
					}
					else
					{
						// Strings and notes return an empty string, not null, for empty input.
						propVal = "";
					}

					break;
				}
				case 12:
				{

					if( strVal != null && !strVal.isEmpty() )
					{
						String v = strVal;
						propVal = v;

						if( m_debug_LogJSONDetailsLevel > 2 )
						{
							logger.info( " Prop name: " + prop.getName() + " : " + v );
						}
					}
					else
					{
						propVal = "";
					}

					break;
				}
				default:
					break;
			}
		}
		return propVal;
	}
    
    /**
     * Orders properties by name for the sorted debug output in appendModelObjectJSON; a TreeSet
     * using it keeps one property per name.
     */
    private static class IC_TCPropertyNameComparator implements Comparator<TCProperty>, Serializable
    {
		@Override
        public int compare(TCProperty lhs, TCProperty rhs)
		{			
			// String.compareTo is case-sensitive: "Z" sorts before "a".
			return lhs.getPropertyName().compareTo(rhs.getPropertyName());
		}
		
		/**
		 * Two comparators are equal only when they are the same instance.
		 */
		@Override
        public boolean equals(Object rhs)
		{
			if( this == rhs )
		    {
		        return true;
			}
			
			return false;
		}
    }
         
    /**
	 * Converts the "realValue" JSON array of the passed in object into an array of values
	 * typed after the type of the passed in property.
	 *  
	 * @param session
	 * @param tcProp
	 * @param jsonObject
	 * @return the typed values, or null if the array is empty
	 * @throws Exception
	 */
	private Object[] convertToPropertyArrayValue( TCSession session, TCProperty tcProp, JsonObject jsonObject) throws Exception
	{
		Object[] vals = null;
		
		JsonElement jsonRealArrayValue = jsonObject.get("realValue");
		JsonArray jArray = jsonRealArrayValue.getAsJsonArray();
		// getAsJsonArray above throws when realValue is absent or not an array, so here only an
		// empty array returns null.
		if( jArray == null || jArray.size() == 0 )
		{
			if( m_debug_LogJSONDetailsLevel > 2 )
			{
			    logger.info(" Prop name: " + tcProp.getName() + " : null");
			}
			
			return null;
		}
		
		int arraySize = jArray.size();
		
		switch( tcProp.getPropertyType() )
		{
        		case 1:
        		{
        			// Char arrays arrive as numeric codes and are boxed as Character. Example: 97
        			// becomes 'a'.
        			vals = new Character[arraySize];
        			
        			for( int index = 0; index < arraySize; index++ ) 
                	{    
        			    Integer intValue = jArray.get(index).getAsInt();
        			    
        			    vals[index] = (char)(intValue.intValue());
                	}
        			
        			break;
        		}
		
                case 2:
                {
                    vals = new Date[arraySize];
                    
                    // Empty strings leave a null slot; text that neither date format accepts
                    // throws to the caller, which logs it and leaves the property out of the
                    // change map.
                    for( int index = 0; index < arraySize; index++ ) 
                    {	
                        String stringValue = jArray.get(index).getAsString();
                        if( stringValue != null && stringValue.isEmpty() == false )
                        {
                            Date date = null;
                            try
                            {
                                date = Property.parseDate(stringValue).getTime();
                            }
                            catch( IllegalArgumentException ire )
                            {
                                try
                                {
                                    date = getDateFormat4Locale(session).parse(stringValue);
                                }
                                catch( Exception e )
                                {
                                    throw e;
                                }
                            }
                            
                            vals[index] = date;
                        }
                    }
                    
                    break;
                }
				
        		case 3:
        		{
        			// Boxed arrays: unlike setPropertyArrayValue, an empty string leaves a null
        			// element here, not 0.
        			vals = new Double[arraySize];
        			
        			for( int index = 0; index < arraySize; index++ ) 
                	{    
        			    String stringValue = jArray.get(index).getAsString();
        			    if( stringValue != null && stringValue.isEmpty() == false )
        			    {
    	    			    Double dVal = Double.valueOf( stringValue );		    
    	    			    vals[index] = dVal.doubleValue();
        			    }
                	}
        			
        			break;
        		}
		
        		case 4:
        		{
        			vals = new Float[arraySize];
        			
        			for( int index = 0; index < arraySize; index++ ) 
                	{    
        			    String stringValue = jArray.get(index).getAsString();
        			    if( stringValue != null && stringValue.isEmpty() == false )
        			    {
        			        Float fVal = Float.valueOf( stringValue );
        			        vals[index] = fVal.floatValue();
        			    }
                	}
        			
        			break;
        		}
				
        		case 5:
        		{
        			vals = new Integer[arraySize];
        			
        			for( int index = 0; index < arraySize; index++ ) 
                	{    
        			    String stringValue = jArray.get(index).getAsString();
        			    if( stringValue != null && stringValue.isEmpty() == false )
        			    {
        			        Integer val = Integer.valueOf( stringValue );
        			        vals[index] = val.intValue();
        			    }
                	}
        			
        			break;
        		}
				
        		case 6:
        		{
        			vals = new Boolean[arraySize];
        			
        			for( int index = 0; index < arraySize; index++ ) 
                	{    
        			    vals[index] = jArray.get(index).getAsBoolean();
                	}
        			
        			break;
        		}
			
        		case 7:
        		{
        			vals = new Short[arraySize];
        			
        			for( int index = 0; index < arraySize; index++ ) 
                	{    
        			    String stringValue = jArray.get(index).getAsString();
        			    if( stringValue != null && stringValue.isEmpty() == false )
        			    {
        			        Short shVal = Short.valueOf( stringValue );
        			        vals[index] = shVal.shortValue();
        			    }
                	}
        			
        			break;
        		}
				
        		case 8:
        		{
        			vals = new String[arraySize];
        			
        			for( int index = 0; index < arraySize; index++ ) 
                	{    
        			    String stringValue = jArray.get(index).getAsString();
        			    vals[index] = stringValue;
                	}
        			
        			break;
        		}
				
        		case 9:
        		case 10:
        		case 11:
        		case 13:
        		case 14:
        		{
        			String[] uidVals = new String[arraySize];
        			
                    for( int index = 0; index < arraySize; index++ ) 
                    {    
                        JsonObject objectValue = jArray.get(index).getAsJsonObject();
                        if( objectValue != null )
                        {
                            JsonElement element = objectValue.get("uid");
                            uidVals[index] = element.getAsString();
                        }
                    }
        			
        			// The component array is returned directly; Java array covariance lets a
        			// TCComponent[] stand as Object[].
        			vals = session.getComponentManager().getAccessibleComponentsGivenUids(uidVals, null);
        			
        			break;
        		}
        		
        		case 12:
        		{
                    vals = new String[arraySize];
                    
                    for( int index = 0; index < arraySize; index++ ) 
                    {    
                        String stringValue = jArray.get(index).getAsString();
                        vals[index] = stringValue;
                    }
                    
                    break;
        		}

        		// Unknown type codes return null.
        		default: 
        		    break;
		}
		
		return vals;
	}
	
   
    /**
     * Resolves a colon separated property path to its create property descriptor and
     * the create definition that owns it.
     * 
     * @param rootCreateDefinition
     * @param attrName
     * @return a single entry map from the descriptor to its create definition
     */
    private Map<BOCreatePropertyDescriptor, IBOCreateDefinition> getCreatePropertyDescriptor( IBOCreateDefinition rootCreateDefinition, String attrName )
    {
        // Resolves a path such as "a:b:c": a and b name secondary create definitions walked from
        // the root, c is the property. Example: "a:b:c" gives the list [a, b] and propName c. The
        // map always has one entry, whose key is null when no descriptor has that name.
        if( rootCreateDefinition == null )
        {
            return null;
        }
        
        BOCreatePropertyDescriptor descriptor = null;
        
        String fullPropName = attrName;
        
        int pos = fullPropName.indexOf(":");
        
        List<String> list = new ArrayList<String>();
        
        while( pos != -1 )
        {
            String firstProp = fullPropName.substring(0, pos);
            list.add(firstProp);
            
            fullPropName = fullPropName.substring(pos + 1);
            pos = fullPropName.indexOf(":");
        }
        
        // The last element is the desired property.
        String propName = fullPropName;
        
        IBOCreateDefinition createDef = rootCreateDefinition;
        for( int index = 0; index < list.size(); index++ )
        {
           String secondaryPropName = list.get(index);
           
           List<IBOCreateDefinition> secondaryDefinitions = createDef.getSecondaryCreateDefinition(secondaryPropName);
           // A missing secondary definition keeps the current one, so the property is then looked
           // up one level higher; with several definitions the first is used.
           if( secondaryDefinitions != null )
           {
               createDef = secondaryDefinitions.get(0);
           }
        }
        
        // Now find the property descriptor.
        List<BOCreatePropertyDescriptor> propertyDescriptors = createDef.getCreatePropertyDescriptors();
        
        for( BOCreatePropertyDescriptor attrDescriptor : propertyDescriptors )
        {
            if( attrDescriptor.getPropertyDescriptor().getName().equals(propName) == true )
            {
                descriptor = attrDescriptor;
                break;
            }
        }
        
        // The key may be null; callers treat a null key as an invalid property.
        Map<BOCreatePropertyDescriptor, IBOCreateDefinition> map = new HashMap<>(1);
        map.put(descriptor, createDef);
        
        return map;
    }
    
    
    /**
     * Appends the JSON representation of the passed in model object with the requested properties.
     * 
     * @param modelObj
     * @param propNames
     * @param sb
     * @param strIconSize
     */
    private void appendModelObjectJSON( TCComponent modelObj, String[] propNames, StringBuilder sb, String strIconSize )
    {
        // Builds {"uid", "displayName", "iconUri", optional "previewImageUri" and "email",
        // "properties": {name: property object}}. startPos marks where this object begins so only
        // its own text is logged.
        int startPos = sb.length();
        
        sb.append("{");
            
        // uid
        sb.append("\"uid\":");
        sb.append("\"");
        sb.append(modelObj.getUid());
        sb.append("\"");
        
        // display name
        sb.append(",");
        sb.append("\"displayName\":");
        String dispName = modelObj.toDisplayString();
        appendJSONStringValue(dispName, sb);
        
        // BEGIN: Icon URI
        sb.append(",");
        sb.append("\"iconUri\":");
        sb.append("\"");
        // Writes the type icon into the image cache when it is missing and returns its URL.
        String iconUri = getComponentTypeIconUri(modelObj, strIconSize); 
        sb.append(iconUri);
        sb.append("\"");
        // END: Icon URI
        
        // BEGIN: ThumbnailImageUri
        ImageDescriptor imageDesc = this.getThumbnail2DFileService().getCachedImageForComponent(modelObj);
        // A preview is included only when the thumbnail service returns an image descriptor.
        if( imageDesc != null )
        {
            String imageFileName = this.getImageFileName(modelObj, imageDesc);
            String imageUri = this.getImageUrlPrefix() + imageFileName;
            
            sb.append(",");
            sb.append("\"previewImageUri\":");
            sb.append("\"");
            sb.append(imageUri);
            sb.append("\"");
        }        
        // END: ThumbnailImageUri
        
        // BEGIN: user attribute
        if( modelObj instanceof TCComponentUser )
        {
            TCComponentUser user = (TCComponentUser) modelObj;
            
            sb.append(",");
            sb.append("\"email\":");
            sb.append("\"");
            String strEmail = this.getUserEmail(user);
            sb.append(strEmail);
            sb.append("\"");
        }
        // END: user attribute

        // properties
        try
        {
            sb.append(",");
            sb.append("\"properties\":");
            sb.append("{");
            
            // An empty name list still produces "properties":{}.
            if( propNames != null && propNames.length > 0 )
            {
                TCProperty[] tcProps = modelObj.getTCProperties(propNames);
                // Above level 1 the properties are sorted by name so logged output stays stable
                // between runs.
                if( m_debug_LogJSONDetailsLevel > 1 )
                {
                    Set<TCProperty> treeSet = new TreeSet<TCProperty>( new IC_TCPropertyNameComparator() );
                    for( TCProperty tcProp : tcProps )
                    {
                        if( tcProp != null )
                        {
                            treeSet.add(tcProp);
                        }
                    }
                    
                    tcProps = treeSet.toArray(tcProps);
                }
                
                // Null properties are skipped, and commas are written only between emitted
                // entries.
                boolean isFirst = true;
                
                for( TCProperty tcProp : tcProps )
                {
                    if( tcProp != null )
                    {
                        if( isFirst == false )
                        {
                            sb.append(",");
                        }
                        isFirst = false;
                        
                        String strPropName = tcProp.getPropertyName();
                        sb.append("\"");
                        sb.append(strPropName);
                        sb.append("\":");
                        
                        appendJSONProperty(modelObj, tcProp, strPropName, sb);
                    }
                }
            }
            
            sb.append("}"); // end of the "properties" object.
        }
        catch( TCException tcException )
        {
            logger.error( tcException.getLocalizedMessage(), tcException);
        }
        
        sb.append("}");
        
        if( m_debug_LogJSONDetailsLevel > 2 )
        {
            validateAndLogJSONContent(
                    "appendModelObjectJSON >>>>>: For Object: " + modelObj,
                    null,
                    sb.substring(startPos),
                    false
                    );
        }
    }
    
    /**
     * Append the passed in values as the JSON string properties.
     * 
     * @param propertyName
     * @param alwaysAppendAsArray
     * @param propValues
     * @param appendComma
     * @param sb
     */
    void appendJSONStringArray( String propertyName, boolean alwaysAppendAsArray, String[] propValues, boolean appendComma, StringBuilder sb )
    {
        // Null or empty values append nothing, not even the comma. Otherwise the name is written,
        // then a JSON array, or a bare string when there is exactly one value and arrays are not
        // forced. Example: ("a", false, ["x"], true) gives ,"a":"x"; with ["x","y"] it gives
        // ,"a":["x","y"].
        if( propValues == null || propValues.length <= 0 )
        {
            return;
        }
        
        if( appendComma == true )
        {
            sb.append(",");
        }
        
        sb.append("\"");
        sb.append(propertyName);
        sb.append("\"");
        sb.append(":");

        if( alwaysAppendAsArray == true )
        {
            sb.append("[");
            
            boolean isFirst = true;
            
            for( String strVal : propValues )
            {
                if( isFirst == false )
                {
                    sb.append(",");
                }
                isFirst = false;
                
                appendJSONStringValue(strVal, sb);
            }
            
            sb.append("]");
        }
        else
        {
            if( propValues.length == 1 )
            {
                String strVal = propValues[0];
                appendJSONStringValue(strVal, sb);
            }
            else
            {
                sb.append("[");
                
                boolean isFirst = true;
                
                for( String strVal : propValues )
                {
                    if( isFirst == false )
                    {
                        sb.append(",");
                    }
                    isFirst = false;
                    
                    appendJSONStringValue(strVal, sb);
                }
                
                sb.append("]");
            }
        }
    }
    
    /**
     * Serializes a create definition in the same shape as a model object; the fixed uid CREATE_DEF
     * marks an object not yet created, and properties carry initial values from the descriptors.
     */
    private void appendModelObjectJSON( IBOCreateDefinition createDefinition, StringBuilder sb, String iconSize )
    {
        int startPos = sb.length();
        
        sb.append("{");
            
        // uid
        sb.append("\"uid\":");
        sb.append("\"");
        sb.append("CREATE_DEF");
        sb.append("\"");
        
        // display name
        sb.append(",");
        sb.append("\"displayName\":");
        String displayName = createDefinition.getDisplayTypeName();
        appendJSONStringValue(displayName, sb);
          
        // properties
        try
        {
            List<BOCreatePropertyDescriptor> attributes = createDefinition.getCreatePropertyDescriptors();
    
            sb.append(",");
            sb.append("\"properties\":{ ");
            // The comma goes before every entry except the first.
            for( int indx = 0; indx < attributes.size(); indx++ )
            {
                if( indx != 0 )
                {
                    sb.append(",");
                }
                BOCreatePropertyDescriptor attribDescriptor = attributes.get(indx);
                String attributeName = attribDescriptor.getPropertyDescriptor().getName();
    
                sb.append("\"");                
                sb.append(attributeName);
                sb.append("\": ");
                
                appendJSONProperty(createDefinition, attributeName, sb);
            }
            sb.append("}");
        }
        catch( Exception e )
        {
            logger.error( e.getLocalizedMessage(), e);
        }
            
        sb.append("}");
        
        if( m_debug_LogJSONDetailsLevel > 2 )
        {
            validateAndLogJSONContent(
                    "",
                    null,
                    sb.substring(startPos),
                    false
                    ); 
        }
    }

    /**
     * Returns the input as JSON without properties, or the create definition it adapts to; the
     * empty string when there is no input or neither adapter applies.
     */
    public String getActiveModelObject()
    {
        Object modelObj = getInput();
        StringBuilder sb = new StringBuilder();
        
        if( modelObj != null )
        {
            TCComponent tcComp = getComponent(modelObj);
            if( tcComp != null )
            {
                String[] astrProperties = new String[0];
                
                appendModelObjectJSON(tcComp, astrProperties, sb, "32");
            }
            else
            {
                Object createDefObj = AdapterUtil.getAdapter(modelObj, IBOCreateDefinition.class);
                if( createDefObj != null )
                {
                    IBOCreateDefinition createDef = (IBOCreateDefinition) createDefObj;
                    appendModelObjectJSON(createDef, sb, "32");
                }
            }
        }
        
        return sb.toString();
    }
    
    /**
     * Lists the names of the subdirectories of the themes directory under the local root as a JSON
     * array; a missing directory gives [].
     */
    public String getAvailableThemes()
    {
        StringBuilder sb = new StringBuilder();
        
        File rootDir = CommonClientHelper.getLocalRootDirectory(getSession());
        File themesDir = new File( rootDir.getAbsoluteFile() + File.separator + "teamcenter/html_common/style/themes");
        
        sb.append("[");
        
        if( themesDir.isDirectory() )
        {
            // File.listFiles guarantees no order, so theme order may vary by platform.
            File[] themeDirs = themesDir.listFiles();
            boolean isFirst = true;
            
            for( File themeDir : themeDirs )
            {
                if( themeDir.isDirectory() )
                {
                    if( isFirst == false )
                    {
                        sb.append(",");
                    }
                    isFirst = false;
                    
                    appendJSONStringValue(themeDir.getName(), sb);
                }
            }
        }
        
        sb.append("]");
        
        String json = sb.toString();
        
        validateAndLogJSONContent(
                "getAvailableThemes >>>>>",
                null,
                json,
                true
                );
        
        return json;
    }
    
    /**
     * Serializes the logged-in user of the input's session, not the input itself; empty when the
     * input is not a component.
     */
    public String getUserModelObject()
    {
        Object modelObj = getInput();
        StringBuilder sb = new StringBuilder();
        
        if( modelObj != null )
        {
            TCComponent tcComp = getComponent(modelObj);
            if( tcComp != null )
            {
                TCSession session = tcComp.getSession();
                TCComponentUser user = session.getUser();

                String[] astrProperties = new String[0];
                
                appendModelObjectJSON(user, astrProperties, sb, "32");
            }
        }
        
        return sb.toString();
    }
    
    
    /**
     * Collects the create inputs of the passed in JSON formatted properties per create definition.
     * 
     * @param jsonInput
     */
    private void getCreateInputs( String jsonInput )
    {   
        // Reads {"uid", "properties": {name: {"value": ...}}} against the input's create
        // definition and groups the values per create definition, so values aimed at the same
        // secondary definition share one create input.
        IBOCreateDefinition createDefinition = null;
        
        Object modelObj = getInput();
        if( modelObj != null )
        {        
            createDefinition = AdapterUtil.getAdapter(modelObj, IBOCreateDefinition.class);
        }
        
        if( createDefinition == null )
        {
            return;
        }
        
        // The extracted input properties.
        Map<IBOCreateDefinition, ICreateInstanceInput> hashMap_CreateInputs = new HashMap<>();

        JsonParser Parser = new JsonParser();
        JsonElement rootElement = Parser.parse(jsonInput);
        JsonObject jsonObject = rootElement.getAsJsonObject();
        JsonObject propsObject = jsonObject.get("properties").getAsJsonObject();
        
        if( m_debug_LogJSONDetailsLevel > 2 )
        {
            logger.info("UID: " + jsonObject.get("uid").getAsString());
        }
        
        for( Map.Entry<String, JsonElement> entry : propsObject.entrySet() ) 
        {
            try
            {
                String propName = entry.getKey();
                JsonObject valueObject = entry.getValue().getAsJsonObject();
                String propValue = valueObject.get("value").getAsString();
    
                if( m_debug_LogJSONDetailsLevel > 2 )
                {
                    logger.info(" Prop name: " + propName + " : " + propValue);
                }
                
                // Colon paths select secondary definitions; an unmatched name yields a null
                // descriptor and the value is skipped.
                Map<BOCreatePropertyDescriptor, IBOCreateDefinition> map = getCreatePropertyDescriptor(createDefinition, propName);
                
                BOCreatePropertyDescriptor createPropDescriptor = (map == null ? null : map.keySet().iterator().next());
                IBOCreateDefinition propCreateDefinition = (map == null ? null : map.get(createPropDescriptor));
                
                if( propCreateDefinition != null && createPropDescriptor != null )
                {
                    ICreateInstanceInput createInstanceInput;
                    
                    // One input per definition: the first value creates it, later values are added
                    // to it.
                    createInstanceInput = hashMap_CreateInputs.get(propCreateDefinition);
                    if( createInstanceInput == null )
                    {
                        createInstanceInput = new CreateInstanceInput(propCreateDefinition);
                    }
                    
                    createInstanceInput.add(
                            createPropDescriptor.getPropertyDescriptor().getName(),
                            propValue
                            );
                    
                    hashMap_CreateInputs.put(propCreateDefinition, createInstanceInput);
                }
            }
            catch( Exception e )
            {
                // A failing property is logged and the remaining ones are still read.
                logger.error(e.getLocalizedMessage(), e);
            }
        }
        
        if( hashMap_CreateInputs.isEmpty() == true )
        {
            if( m_debug_LogJSONDetailsLevel > 0 )
            {
                logger.info("The input is empty.");
            }
            
            return;
        }

        ArrayList<ICreateInstanceInput> createInputs = new ArrayList<>(hashMap_CreateInputs.size());
        createInputs.addAll(hashMap_CreateInputs.values());
    }
    
    
    /**
     * Returns the TCComponent adapted from the passed in object.
     * 
     * @param obj
     * @return
     */
    public TCComponent getComponent(Object obj)
    {
        // Null for null; otherwise the adapter, which is null when the object does not adapt.
        if( obj == null )
        {
            return null;
        }
        
        TCComponent comp = AdapterUtil.getAdapter(obj, com.teamcenter.rac.kernel.TCComponent.class);
        
        return comp;
    }
    
    public String getInputTypeIconUri()
    {
        Object modelObj = getInput();
        if( modelObj != null )
        {
            TCComponent tcComp = getComponent(modelObj);
            return getComponentTypeIconUri(tcComp, "32");
        }
        
        return null;
    }
    
    /**
     * Returns the cache URL of the type icon. The checksum of the icon's pixels names the file, so
     * a changed icon gets a new file. For icons with a URL the checksum is cached by URL and
     * pixels are decoded only when needed; other icons are checksummed on every call. Example:
     * type T with checksum 1234 gives type_T_1234.png.
     */
    private String getComponentTypeIconUri( TCComponent tcComp, String strIconSize )
    {
        ImageIcon imgIcon = this.getRenderIconService().getIcon(tcComp, false, strIconSize);
        
        URL iconUrl4True = null;
        Long iconCRC4True = null;
        
        if( imgIcon instanceof Registry.ConvertibaleImageIcon )
        {
            Registry.ConvertibaleImageIcon imageIcon = (Registry.ConvertibaleImageIcon) imgIcon;
            
            iconUrl4True = imageIcon.getURL();
            if( iconUrl4True != null )
            {
                iconCRC4True = m_map_TypeIconUrl2CRC.get(iconUrl4True);
            }
        }
        
        ImageData iconImageData = null;
        
        // Computes the checksum from pixel data when the URL cache had none.
        if( iconCRC4True == null )
        {
            ImageDescriptor iconImageDesc = ImageUtilities.getImageDescriptor(imgIcon);
            iconImageData = iconImageDesc.getImageData();
            
            CRC32 iconCRC = new CRC32();
            iconCRC.update(iconImageData.data);
            
            iconCRC4True = iconCRC.getValue();
            
            // Only icons that have a URL can be cached.
            if( iconUrl4True != null )
            {
                m_map_TypeIconUrl2CRC.put(iconUrl4True, iconCRC4True);
            }
        }
        
        String iconImageFileName = "type_" + tcComp.getType() + "_" + iconCRC4True + ".png";
        File img_file = new File( this.getImageDirectory(tcComp), iconImageFileName);        
        
        // The PNG is written only when missing, so later calls return the URL without touching the
        // disk.
        if( img_file.exists() == false )
        {
            // The checksum came from the cache, so the pixels are decoded now for writing.
            if( iconImageData == null )
            {
                ImageDescriptor iconImageDesc = ImageUtilities.getImageDescriptor(imgIcon);
                iconImageData = iconImageDesc.getImageData();
                
                if( iconUrl4True != null )
                {
                    CRC32 iconCRC = new CRC32();
                    iconCRC.update(iconImageData.data);
                    
                    iconCRC4True = iconCRC.getValue();
                    
                    m_map_TypeIconUrl2CRC.put(iconUrl4True, iconCRC4True);
                }
            }
            
            ImageLoader leptonImageLoader = new ImageLoader();
            leptonImageLoader.data = new ImageData[] { iconImageData };
            
            leptonImageLoader.save(img_file.getPath(), SWT.IMAGE_PNG);
            
            if( m_debug_LogImageCacheDetails == true )
            {
                logger.info("Wrote Image: " + iconImageFileName);
            }
        }

        // The URL is the cache prefix followed by the file name.
        return (this.getImageUrlPrefix() + iconImageFileName);
    }
    
    /**
     * Returns the cache URL of a command's icon, writing it as PNG on first use; the empty string
     * when the command has no image.
     */
    private String getCommandIconUri( String commandId )
    {
        String iconImageFileName = m_map_commandId2ImageFileName.get(commandId);
        if( iconImageFileName == null )
        {
            iconImageFileName = "command_" + FileUtility.normalizeFilename(commandId) + ".png";
            m_map_commandId2ImageFileName.put(commandId, iconImageFileName);
        }
        
        File img_file = new File( this.getImageDirectory(), iconImageFileName);
        
        if( img_file.exists() == false )
        {
            Image iconImage = UIUtilities.getImageForCommandId(commandId);
            if( iconImage == null )
            {
                return "";
            }
    
            ImageLoader leptonImageLoader = new ImageLoader();
            leptonImageLoader.data = new ImageData[] { iconImage.getImageData() };
            
            leptonImageLoader.save(img_file.getPath(), SWT.IMAGE_PNG);
            
            if( m_debug_LogImageCacheDetails == true )
            {
                logger.info("Wrote Image: " + iconImageFileName);
            }
        }
        
        return (this.getImageUrlPrefix() + iconImageFileName);
    }
    
    /**
     * Returns JSON describing a command for a page button. An unknown or undefined command gets a
     * placeholder using its id as name and tooltip, an empty icon and enablement only when it is
     * always enabled.
     */
    public String getCommand( String jsonInput )
    {
        StringBuilder sb = new StringBuilder();
        
        try
        {
            JsonParser parser = new JsonParser();
            JsonElement rootElement = parser.parse(jsonInput);
            JsonObject jsonObject = rootElement.getAsJsonObject();
            
            String commandId = jsonObject.get("commandId").getAsString();

            Command command = this.getCommandService().getCommand(commandId);
            if( command == null || command.isDefined() == false )
            {
                sb.append("{");
    
                    sb.append("\"commandId\": \"");
                    sb.append(commandId);
                    sb.append("\",");
    
                    sb.append("\"displayName\": \"");
                    sb.append(commandId);
                    sb.append("\",");
    
                    sb.append("\"iconUri\": \"");
                    sb.append("");
                    sb.append("\",");
    
                    sb.append("\"renderStyle\": \"button\",");
                    
                    sb.append("\"isEnabled\": ");
                    sb.append(m_alwaysEnabledCommandIDs.contains(commandId));
                    sb.append(",");
                    
                    sb.append("\"toolTip\": \"");
                    sb.append(commandId);
                    sb.append("\"");
                    
                sb.append("}");
            }
            else
            {
                // Defined commands are watched so commandChanged can push enablement changes; the
                // set lets dispose remove the listener from each.
                command.addCommandListener(this);
                m_listenedCommands.add(command);
                
                sb.append("{");
    
                    sb.append("\"commandId\": \"");
                    sb.append(commandId);
                    sb.append("\",");
    
                    sb.append("\"displayName\": \"");
                    String displayName = TCUtilities.getCommandDisplayText(this.getTextService(), commandId);
                    // The text service's display text wins; an empty or missing one falls back to
                    // the command's own name.
                    sb.append( displayName == null || displayName.isEmpty() ? command.getName() : displayName );
                    sb.append("\",");
    
                    sb.append("\"iconUri\": \"");
                    String iconUri = this.getCommandIconUri(commandId);
                    sb.append(iconUri);
                    sb.append("\",");
    
                    sb.append("\"renderStyle\": \"button\",");
                    
                    sb.append("\"isEnabled\": ");
                    // Always-enabled commands report true whatever the command says.
                    boolean isEnabled = ( m_alwaysEnabledCommandIDs.contains(commandId) ? true : command.isEnabled() );
                    sb.append(isEnabled);
                    sb.append(",");
                    
                    sb.append("\"toolTip\": \"");
                    sb.append(command.getName());
                    sb.append("\"");
                    
                sb.append("}");
            }
        }
        catch( NotDefinedException ndException )
        {
            // A NotDefinedException is logged and the text built up to that point is returned.
            logger.error( ndException.getLocalizedMessage(), ndException);
        }
        
        return sb.toString();
    }

    /**
     * Runs a command for the page. Expected JSON: {"commandId", "parameters": {"source",
     * "cmdFactoryOrder": {"parameters": {...}}, "selection"}}. The selection variable is set
     * before execution, and every failure, including a disabled or unhandled command, is logged.
     */
    public void executeCommand(String commandJson)
    {
        try
        {
            Map<String, String> params = new HashMap<>();
            JsonParser parser = new JsonParser();
            JsonObject json = parser.parse(commandJson).getAsJsonObject();
            String commandId = json.get("commandId").getAsString();
            String source = null;
            IEvaluationContext context = getHandlerService().getCurrentState();

            // Always-enabled commands act on the input itself, whatever selection the page sent.
            if (m_alwaysEnabledCommandIDs.contains(commandId))
            {
                Object input = getInput();
                if (input != null)
                {
                    TCComponent component = getComponent(input);
                    StructuredSelection sel = new StructuredSelection(component);
                    // Set on the parent context too, so handlers that read the parent also see the
                    // input.
                    if (context.getParent() != null)
                        context.getParent().addVariable("selection", sel);
                    context.addVariable("selection", sel);

                    if (context instanceof EvaluationContext)
                    {
                        EvaluationContext evalContext = (EvaluationContext) context;
                        List<TCComponent> selectedComponents = new ArrayList<>();
                        selectedComponents.add(component);
                        // Sets the context's private default variable by reflection so expressions
                        // that iterate it see the input.
                        Utilities.setPrivateField(evalContext, "fDefaultVariable", selectedComponents);
                    }
                }
            }
            else
            {
                if (json.has("parameters"))
                {
                    JsonObject cmdParams = json.getAsJsonObject("parameters");

                    if (cmdParams.has("source"))
                    {
                        // A source inside the factory order overrides this one.
                        source = cmdParams.get("source").getAsString();
                    }

                    if (cmdParams.has("cmdFactoryOrder"))
                    {
                        JsonObject cmdFactoryOrder = cmdParams.getAsJsonObject("cmdFactoryOrder");
                        if (cmdFactoryOrder.has("parameters"))
                        {
                            JsonObject cmdFactoryOrderParams = cmdFactoryOrder.getAsJsonObject("parameters");
                            if (cmdFactoryOrderParams.has("source"))
                            {
                                source = cmdFactoryOrderParams.get("source").getAsString();
                            }

                            // Every factory order parameter goes to the command as a string
                            // parameter; a non-primitive value throws and the command is not run.
                            for (Map.Entry<String, JsonElement> facOrderParam : cmdFactoryOrderParams.entrySet())
                            {
                                params.put(facOrderParam.getKey(), facOrderParam.getValue().getAsString());
                            }
                        }
                    }

                    if (cmdParams.has("selection"))
                    {
                        JsonObject selectionJSON = null;
                        // The selection may be an object or an array; from an array only the first
                        // element is used, and an empty array means no selection.
                        try
                        {
                            selectionJSON = cmdParams.getAsJsonObject("selection");
                        }
                        catch (ClassCastException error)
                        {
                            JsonArray selectionArray = cmdParams.getAsJsonArray("selection");
                            if (selectionArray.size() > 0)
                            {
                                selectionJSON = selectionArray.get(0).getAsJsonObject();
                            }
                        }

                        if (selectionJSON != null)
                        {
                            String uid = selectionJSON.get("uid").getAsString();

                            Object input = getInput();
                            if (input != null)
                            {
                                TCComponent component = getComponent(input);
                                if (component != null)
                                {
                                    // Get the component from the tag
                                    TCComponent[] childComp = component.getSession().getComponentManager()
                                            .getAccessibleComponentsGivenUids(new String[] { uid }, null);

                                    if (childComp != null && childComp.length > 0)
                                    {
                                        StructuredSelection sel = null;
                                        AIFComponentContext childCtx = null;

                                        if (source != null)
                                        {
                                            // When the child was loaded through this object set,
                                            // its recorded context carries the relation, so the
                                            // command sees it together with its parent.
                                            Map<String, AIFComponentContext> mapChildUIDs2Ctx = m_map_Source2MapChildUID2Ctx.get(source);
                                            if (mapChildUIDs2Ctx != null)
                                            {
                                                // Get the component context for the command
                                                childCtx = mapChildUIDs2Ctx.get(childComp[0].getUid());
                                            }
                                        }

                                        if (childCtx != null)
                                        {
                                            sel = new StructuredSelection(childCtx);
                                        }
                                        else
                                        {
                                            sel = new StructuredSelection(childComp[0]);
                                        }

                                        // Here the selection goes to the parent context when there
                                        // is one, otherwise to this context.
                                        if (context.getParent() != null)
                                            context.getParent().addVariable("selection", sel);
                                        else context.addVariable("selection", sel);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // The properties command also receives the current theme.
            if (commandId.equals("com.teamcenter.rac.properties"))
            {
                // Pass the current theme on to the properties command handler
                String themeName = m_ssCombinedContentProvider.getTheme();
                params.put("themeName", themeName);
            }

            Command cmd = getCommandService().getCommand(commandId);
            cmd.executeWithChecks(new ExecutionEvent(cmd, params, null, context));
        }
        catch (Exception e)
        {
            logger.error(e.getLocalizedMessage(), e);
        }
    }

    /**
     * Applies a value typed in the page to the input locally: only modifiable properties of type
     * 8, which this code treats as string, are set, and each is remembered once in
     * m_modifiedPropList. Nothing is saved here.
     */
    private void notifyProperty(String propertyName, String propertyValue)
    {
        Object input = getInput();
        if (input != null && propertyName != null && !propertyName.isEmpty())
        {
            TCComponent component = getComponent(input);
            try
            {
                TCProperty tcProperty = component.getTCProperty(propertyName);
                if (tcProperty != null)
                {
                    // 8 is the string property type
                    if (tcProperty.getPropertyDescription().getType() == 8 && tcProperty.isModifiable())
                    {
                        tcProperty.setStringValue(propertyValue);
                        if (!m_modifiedPropList.contains(tcProperty))
                        {
                            m_modifiedPropList.add(tcProperty);
                        }
                    }
                }
            }
            catch (TCException e)
            {
                logger.error(e.getLocalizedMessage(), e);
            }
        }
    }

    private void getObjectSetData(String jsonData)
    {
        // Parses {"name", "source", "columnNames"} and hands it to the object version.
        JsonParser jsonParser = new JsonParser();
        JsonObject jsonObject = jsonParser.parse(jsonData).getAsJsonObject();

        getObjectSetData(jsonObject);
    }

    /**
     * Queues a background load of one object set for the input; name becomes the object set name
     * and source the source list.
     */
    private void getObjectSetData(JsonObject jsonObject)
    {
        Object input = getInput();
        if (input != null)
        {
            TCComponent component = getComponent(input);
            if (component != null)
            {
                String relationType = jsonObject.get("name").getAsString();
                String id = jsonObject.get("source").getAsString();
                JsonArray jsonArray = jsonObject.get("columnNames").getAsJsonArray();
                String[] colNames = new String[jsonArray.size()];
                for (int indx = 0; indx < colNames.length; indx++)
                {
                    colNames[indx] = jsonArray.get(indx).getAsString();
                }

                IC_LoadChildrenOperation loadOP = new IC_LoadChildrenOperation(component, colNames, relationType, id);
                getOperationService().queueOperation(loadOP);
            }
        }
    }

    @Override
    public void handleEvent(Event event)
    {
        // Runs on the dispatcher's thread: component events are processed here, clipboard changes
        // reach the page only in HTML mode, and the renderer preference sets the input again on
        // the UI thread so the view type is chosen anew.
        String topic = event.getTopic();
        if (topic.equals("com/teamcenter/rac/aif/kernel/AIFComponentEvent"))
        {
            @SuppressWarnings("unchecked")
            List<AIFComponentEvent> events = (List<AIFComponentEvent>)event.getProperty("com/teamcenter/rac/aif/kernel/AIFComponentEvents");
            processComponentEvents(events);
        }
        else if (topic.equals("com/teamcenter/rac/aif/Clipboard/Content/Change") || topic.equals("com/teamcenter/rac/aif/Clipboard/Content/Deleted"))
        {
            if (m_useHTML)
            {
                refreshClipboard();
            }
        }
        else if (topic.equals("com/teamcenter/rac/kernel/TCPreferenceService/UsePropertyStylesheetPlatformRenderer"))
        {
            SWTUIUtilities.asyncExec(new Runnable()
            {
                @Override
                public void run()
                {
                    // Setting the same input triggers inputChanged, which reads the preferences
                    // again.
                    setInput(getInput());
                }
            });
        }
    }

    /**
     * Processes only events for the current component, compared by identity. Handled HTML events
     * continue with the next event; a property conflict or an XRT refresh ends the loop, so the
     * XRT viewer refreshes at most once per batch.
     */
    private void processComponentEvents(List<AIFComponentEvent> allEvents)
    {
        if (m_suspendEventHandling) return;

        // Get the current component
        Object input = getInput();
        if (input == null)
            return;

        TCComponent component = getComponent(input);
        if (component == null)
            return;

        // Build a list of all events for this component
        List<AIFComponentEvent> compChangeEvents = new ArrayList<>();

        for (AIFComponentEvent event : allEvents)
        {
            if (component == event.getComponent())
            {
                compChangeEvents.add(event);
            }
        }

        // Process the events one by one
        for (AIFComponentEvent event : compChangeEvents)
        {
            if (event instanceof AIFComponentChangeEvent)
            {
                if (event instanceof AIFComponentChildCountChangeEvent)
                {
                    // A child count change reloads every object set the last finishBatch asked
                    // for, on the UI thread.
                    if (m_jsonOSFactoryOrders != null && m_jsonOSFactoryOrders.size() > 0)
                    {
                        Display.getDefault().asyncExec(new Runnable()
                        {
                            public void run()
                            {
                                updateObjectSets(m_jsonOSFactoryOrders);
                            }
                        });
                    }
                }

                if (event instanceof AIFComponentPropertyChangeEvent)
                {
                    // false means no conflict and the next event is processed; a conflict ends
                    // processing.
                    if (checkForPropertyChangeEvent(component, (AIFComponentPropertyChangeEvent)event) == false)
                        continue;
                }
                else
                {
                    if (m_browser != null && !m_browser.isDisposed())
                    {
                        processCompChangeEventHTML(event, component);
                        continue;
                    }
                    else if (m_ssViewer == null)
                    {
                        // Without an XRT viewer, a custom rendering is simply updated.
                        if (m_customRendering != null)
                        {
                            m_customRendering.updateRendering();
                        }
                        continue;
                    }

                    // The XRT viewer is refreshed, or only marked for update when it holds unsaved
                    // edits.
                    checkBeforeRefresh();
                }

                break;
            }
        }
    }

    /**
     * Builds {"uid", "properties": [...]} from the event's property names, keeping only names the
     * page asked for, and pushes it with updateProperties. Example: event names [a, b] with
     * interest only in b send one entry; nothing is sent when no name qualifies.
     */
    private void processCompChangeEventHTML(AIFComponentEvent event, TCComponent component)
    {
        String eventStrings[] = event.getEventStrings();

        final StringBuilder jsonBuilder = new StringBuilder();
        jsonBuilder.append("{");

        jsonBuilder.append("\"uid\":");
        jsonBuilder.append("\"");
        jsonBuilder.append(component.getUid());
        jsonBuilder.append("\"");
        jsonBuilder.append(",");

        jsonBuilder.append("\"properties\":");
        jsonBuilder.append("[");

        boolean noModifiedProperties = true;

        try
        {
            // Properties come back in the order of the event strings, so index i matches name i.
            TCProperty tcProperties[] = component.getTCProperties(eventStrings);
            for (int index = 0; index < eventStrings.length; index++)
            {
                String propertyName = eventStrings[index];
                if (m_interestedProperties.contains(propertyName))
                {
                    if (noModifiedProperties == false)
                    {
                        jsonBuilder.append(",");
                    }
                    noModifiedProperties = false;
                    appendJSONProperty(component, tcProperties[index], propertyName, jsonBuilder);
                }
            }
        }
        catch (TCException e)
        {
            logger.error(e.getLocalizedMessage(), e);
        }

        jsonBuilder.append("]");
        jsonBuilder.append("}");

        if (noModifiedProperties == false)
        {
            final String jsonString = jsonBuilder.toString();
            Display.getDefault().asyncExec(new Runnable()
            {
                public void run()
                {
                    if (m_browser != null && !m_browser.isDisposed())
                    {
                        try
                        {
                            if (m_debug_LogBrowserUpdateDetails)
                            {
                                logger.info("updateProperties: " + jsonString);
                            }
                            // The JSON sits inside a single-quoted JavaScript literal, so quotes,
                            // backslashes and line breaks are escaped first.
                            m_browser.execute("updateProperties('" + escapeJavaScriptString(jsonString) + "');");
                        }
                        catch (Exception e)
                        {
                            logger.error(e.getLocalizedMessage(), e);
                        }
                    }
                }
            });
        }
    }

    /**
     * Names a thumbnail file thumbnail_<uid>_<checksum>.png and writes it once. The checksum is
     * cached by the descriptor's toString text, so pixels are decoded only on a cache miss or when
     * the file is missing.
     */
    private String getImageFileName(TCComponent component, ImageDescriptor imgDescrip)
    {
        String fileName;
        ImageData imgData = null;
        String thumbnailId = imgDescrip.toString();
        Long imgDataCRC = m_map_ThumbnailId2CRC.get(thumbnailId);
        if (imgDataCRC == null)
        {
            imgData = imgDescrip.getImageData();
            CRC32 crc32 = new CRC32();
            crc32.update(imgData.data);
            imgDataCRC = crc32.getValue();
            m_map_ThumbnailId2CRC.put(thumbnailId, imgDataCRC);
        }

        fileName = "thumbnail_" + FileUtility.normalizeFilename(component.getUid()) + "_" + imgDataCRC + ".png";
        File imgFile = new File(getImageDirectory(component), fileName);
        if (!imgFile.exists())
        {
            // The CRC file name was not found to exist. Create it.
            if (imgData == null)
            {
                imgData = imgDescrip.getImageData();
                CRC32 crc32 = new CRC32();
                crc32.update(imgData.data);
                imgDataCRC = crc32.getValue();
                m_map_ThumbnailId2CRC.put(thumbnailId, imgDataCRC);
            }

            ImageLoader imgLoader = new ImageLoader();
            imgLoader.data = new ImageData[] { imgData };
            imgLoader.save(imgFile.getPath(), SWT.IMAGE_PNG);

            if (m_debug_LogImageCacheDetails)
            {
                logger.info("Wrote Image: " + fileName);
            }
        }

        return fileName;
    }

    private IOperationService getOperationService()
    {
        if (m_operationService == null)
        {
            m_operationService = OSGIUtil.getService(Activator.getDefault(), IOperationService.class);
        }

        return m_operationService;
    }

    private static String toJsonString(String value)
    {
        // Quotes and escapes a Java string as a JSON string literal. Example: a"b becomes "a\"b"
        // with the quotes.
        return new JsonPrimitive(value).toString();
    }

    private static String toJsonStringContent(String value)
    {
        // Drops the surrounding quotes so the escaped text can go between quotes written by the
        // caller. Example: a"b gives a\"b.
        String quoted = toJsonString(value);
        return quoted.substring(1, quoted.length() - 1);
    }

    private String getRelationDisplayName()
    {
        String relationDisplayName;
        try
        {
            // Falls back to the English word Relation when the text service fails.
            relationDisplayName = getTextService().getTextValue("relation");
        }
        catch (TCException error)
        {
            relationDisplayName = "Relation";
            logger.error(error.getLocalizedMessage(), error);
        }

        return relationDisplayName;
    }

    /**
     * Loads the classification hierarchies of the input in the background and pushes
     * {"classificationTrace": [...]} to the page. Each hierarchy skips its first two display
     * values, joins the rest with > and doubles every ampersand. Example: [x, y, A, B&C] gives
     * "A>B&&C"; a hierarchy with two or fewer values is left out.
     */
    private void getClassificationTrace()
    {
        Object input = getInput();
        if (input != null)
        {
            final TCComponent tcInputComp = getComponent(input);
            AbstractAIFOperation op = new AbstractAIFOperation(false)
            {
                @Override
                public void executeOperation() throws Exception
                {
                    try
                    {
                        List<String[]> classHierarchyDisplayStrings = getClassificationService().getHierarchiesList(tcInputComp);

                        StringBuilder sb = new StringBuilder();
                        sb.append("{ \"classificationTrace\" :  [ ");
                        boolean firstNode = true;
                        for (int indx = 0; indx < classHierarchyDisplayStrings.size(); indx++)
                        {
                            String[] displayValues = classHierarchyDisplayStrings.get(indx);
                            StringBuilder nodeValue = new StringBuilder();
                            for (int valuesIndx = 2; valuesIndx < displayValues.length; valuesIndx++) // Skip the first two display values.
                            {
                                nodeValue.append(displayValues[valuesIndx].replace("&", "&&"));
                                if (valuesIndx < displayValues.length - 1)
                                {
                                    nodeValue.append(">");
                                }
                            }
                            if (nodeValue.length() > 0)
                            {
                                if (!firstNode)
                                {
                                    sb.append(",");
                                }
                                firstNode = false;
                                sb.append(toJsonString(nodeValue.toString()));
                            }
                        }
                        sb.append("]");
                        sb.append("}");
                        final String jsonString = sb.toString();
                        Display.getDefault().asyncExec(new Runnable()
                        {
                            public void run()
                            {
                                if (m_browser != null && !m_browser.isDisposed())
                                {
                                    // The whole JSON is passed as one JavaScript string literal,
                                    // so the page receives text to parse.
                                    m_browser.execute("updateClassificationTrace( " + toJsonString(jsonString) + " );");
                                }
                            }
                        });
                    }
                    catch (Exception error)
                    {
                        // Errors are logged and also shown to the user.
                        HTMLStyleSheetViewer.logger.error(error.getLocalizedMessage(), error);
                        MessageBox.post(error.getLocalizedMessage(), Messages.getString("propertiesError.TITLE"),
                                1);
                    }
                }
            };

            IOperationService operationService = getOperationService();
            operationService.queueOperation(op);
        }
    }

    /**
     * Loads classification properties in the background and pushes {"classificationProperties":
     * [{"hierarchy", "properties": [{"name", "values", "deprecatedStr"}]}]}. The four lists from
     * the service are parallel: index i of names, values and deprecation flags belongs to
     * hierarchy i, and inside each the arrays are indexed by property.
     */
    private void getClassificationProperties()
    {
        Object input = getInput();
        if (input != null)
        {
            final TCComponent tcInputComp = getComponent(input);
            AbstractAIFOperation op = new AbstractAIFOperation(false)
            {
                @Override
                public void executeOperation() throws Exception
                {
                    try
                    {
                        List<String[]> hierarchies = new ArrayList<>();
                        List<String[]> names = new ArrayList<>();
                        List<String[]> values = new ArrayList<>();
                        List<boolean[]> deprecatedStrList = new ArrayList<>();

                        getClassificationService().getClassificationProperties(tcInputComp, hierarchies, names, values, deprecatedStrList);

                        StringBuilder sb = new StringBuilder();
                        sb.append("{ \"classificationProperties\" :  [");
                        for (int hierarchyIndx = 0; hierarchyIndx < hierarchies.size(); hierarchyIndx++)
                        {
                            sb.append("{");

                            String[] classHierarchyDisplayStrings = hierarchies.get(hierarchyIndx);
                            StringBuilder hierarchy = new StringBuilder();
                            for (int valuesIndx = 2; valuesIndx < classHierarchyDisplayStrings.length; valuesIndx++) // Skip the first two display values.
                            {
                                hierarchy.append(classHierarchyDisplayStrings[valuesIndx].replace("&", "&&"));
                                if (valuesIndx < classHierarchyDisplayStrings.length - 1)
                                {
                                    hierarchy.append(">");
                                }
                            }

                            // Add the hierarchy to the JSON string
                            sb.append("\"hierarchy\":");
                            sb.append(toJsonString(hierarchy.toString()));

                            String[] propertyName = names.get(hierarchyIndx);
                            String[] vlaString = values.get(hierarchyIndx);
                            boolean[] deprecatedStrs = deprecatedStrList.get(hierarchyIndx);

                            // A hierarchy without property names is written with only its
                            // hierarchy text.
                            if (propertyName != null && propertyName.length > 0)
                            {
                                sb.append(",");

                                sb.append("\"properties\":");
                                sb.append("[");

                                for (int propIndx = 0; propIndx < propertyName.length; propIndx++)
                                {
                                    sb.append("{");
                                    String tmpPropName = propertyName[propIndx];
                                    String tmpValue = vlaString[propIndx];
                                    boolean isDeprecated = deprecatedStrs[propIndx];
                                    boolean firstComma = true;

                                    if (tmpPropName != null)
                                    {
                                        firstComma = false;
                                        sb.append("\"name\":");
                                        sb.append(toJsonString(tmpPropName.replace("&", "&&")));
                                    }

                                    if (tmpValue != null)
                                    {
                                        if (firstComma == false)
                                        {
                                            sb.append(",");
                                        }

                                        firstComma = false;
                                        sb.append("\"values\":");
                                        sb.append("[");
                                        // Split into single values by
                                        // ClassificationProperties.splitVLA; each is escaped and
                                        // has its ampersands doubled.
                                        List<String> vlaValueArr = ClassificationProperties.splitVLA(tmpValue);
                                        for (int indx = 0; indx < vlaValueArr.size(); indx++)
                                        {
                                            String vlaValue = vlaValueArr.get(indx);
                                            sb.append(toJsonString(vlaValue.replace("&", "&&")));
                                            if (indx < vlaValueArr.size() - 1)
                                            {
                                                sb.append(",");
                                            }
                                        }
                                        sb.append("]");
                                    }

                                    // The flag is written as the string "true" or "false", not as
                                    // a JSON boolean.
                                    if (isDeprecated)
                                    {
                                        if (firstComma == false)
                                        {
                                            sb.append(",");
                                        }
                                        firstComma = false;
                                        sb.append("\"deprecatedStr\":\"true\"");
                                    }
                                    else
                                    {
                                        if (firstComma == false)
                                        {
                                            sb.append(",");
                                        }
                                        firstComma = false;
                                        sb.append("\"deprecatedStr\":\"false\"");
                                    }
                                    sb.append("}");
                                    if (propIndx < propertyName.length - 1)
                                    {
                                        sb.append(",");
                                    }
                                }
                                sb.append("]");
                                sb.append("}");

                                // Hierarchy entries get a comma after each one but the last.
                                if (hierarchyIndx < hierarchies.size() - 1)
                                {
                                    sb.append(",");
                                }
                            }
                            else
                            {
                                sb.append("}");

                                if (hierarchyIndx < hierarchies.size() - 1)
                                {
                                    sb.append(",");
                                }
                            }
                        }
                        sb.append("]");
                        sb.append("}");

                        final String jsonString = sb.toString();
                        Display.getDefault().asyncExec(new Runnable()
                        {
                            public void run()
                            {
                                if (m_browser != null && !m_browser.isDisposed())
                                {
                                    m_browser.execute("updateClassificationProperties( " + toJsonString(jsonString) + " );");
                                }
                            }
                        });
                    }
                    catch (Exception error)
                    {
                        HTMLStyleSheetViewer.logger.error(error.getLocalizedMessage(), error);
                        MessageBox.post(error.getLocalizedMessage(), Messages.getString("propertiesError.TITLE"),
                                1);
                    }
                }
            };

            IOperationService operationService = getOperationService();
            operationService.queueOperation(op);
        }
    }

	@Override
	public ISelection getSelection() {
		// Returns the cached selection; without one, a non-empty XRT selection is returned without
		// caching, otherwise the input adapted to AIFComponentContext is cached and returned. Null
		// when the input does not adapt.
		if (null == m_currentSelection) {
			if (null != m_ssViewer) {
				ISelection currentSelection = m_ssViewer.getSelection();
				if (null != currentSelection && !currentSelection.isEmpty()) {
					return currentSelection;
				}
			}
			Object input = getInput();
			if (null != input) {
				Object adapter = AdapterUtil.getAdapter(input, AIFComponentContext.class);
				if (null != adapter) {
					m_currentSelection = new StructuredSelection(adapter);
				}
			}
		}
		return m_currentSelection;
	}

	public void popUpLocalizeDialog(String inJsonSting){
		// The argument is a JSON string literal holding a property name, the name in double
		// quotes; an object argument throws from getAsString.
		validateAndLogJSONContent(">>>>> popUpLocalizeDialog", null, inJsonSting, false);
		JsonParser parser = new JsonParser();
		JsonElement jsonElement = parser.parse(inJsonSting);
		
		// property name was put in double-quotes, need to get as String and not Json
		String inPropName = jsonElement.getAsString();
		
		if(inPropName != null) {
			Object input = getInput();
			if(input != null){
				TCComponent tcComp = getComponent(input);
				TCProperty propertytoLocalize;
				try {
					propertytoLocalize = tcComp.getTCProperty(inPropName);
					if(propertytoLocalize != null) {
						// Display.getCurrent is non-null only on the UI thread, where browser
						// functions are called.
						Display display = Display.getCurrent();
						Shell shell = display.getActiveShell();
						LocalizePopupDialog localDlg = new LocalizePopupDialog(shell, propertytoLocalize, tcComp);
						if(localDlg != null){
							localDlg.open();
						}
						
					}
				} catch (TCException e) {
					Logger.getLogger(HTMLStyleSheetViewer.class).error(e.getLocalizedMessage(),e);
				}
				
			}
		}		
	}

	@Override
	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		// Registered with JFace so fireSelectionChanged reaches it, in the full list, and with the
		// XRT viewer or, when none exists, in the pending list.
		super.addSelectionChangedListener(listener);
		m_selectionChangedListeners.add(listener);
		if (null != m_ssViewer) {
			m_ssViewer.addSelectionChangedListener(listener);
		} else {
			m_pendingSelectionChangedListeners.add(listener);
		}
	}

	@Override
	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		// Removed from the same places addSelectionChangedListener put it.
		super.removeSelectionChangedListener(listener);
		m_selectionChangedListeners.remove(listener);
		if (null != m_ssViewer) {
			m_ssViewer.removeSelectionChangedListener(listener);
		} else {
			m_pendingSelectionChangedListeners.remove(listener);
		}
	}

	/**
	 * Returns a JSON string literal built between its quotes. Order: titleKey looked up as XRT
	 * text, then title as given, then text looked up with the raw text as fallback. Example:
	 * {"text": "k"} with no lookup result gives k in quotes; nothing usable gives the empty
	 * literal.
	 */
	public String getL10N(String jsonString) {
		StringBuilder localizedTextJSON = new StringBuilder("\"");
		try {
			JsonParser parser = new JsonParser();
			JsonElement jsonElement = parser.parse(jsonString);
			JsonObject jsonObject = jsonElement.getAsJsonObject();
			boolean gotString = false;

			if (jsonObject.has("titleKey")) {
				JsonElement titleKeyJsonElement = jsonObject.get("titleKey");
				String key = titleKeyJsonElement.getAsString();
				if (null != key && !key.isEmpty()) {
					String title = TCUtilities.getXRTValue(key);
					if (null != title && !title.isEmpty()) {
						localizedTextJSON.append(toJsonStringContent(title));
						gotString = true;
					}
				}
			} 
			
			if (!gotString) {
				if (jsonObject.has("title")) {
					JsonElement titleJsonElement = jsonObject.get("title");
					String title = titleJsonElement.getAsString();
					if (null != title && !title.isEmpty()) {
						localizedTextJSON.append(toJsonStringContent(title));
						gotString = true;
					}
				} 
				if (!gotString) {
					if (jsonObject.has("text")) {
						JsonElement textElement = jsonObject.get("text");
						String text = textElement.getAsString();
						if (null != text && !text.isEmpty()) {
							String localText = TCUtilities.getXRTValue(text);
							if (null != localText && !localText.isEmpty()) {
								localizedTextJSON.append(toJsonStringContent(localText));
							} else {
								localizedTextJSON.append(toJsonStringContent(text));
							}
						}
					}
				}
			}
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
		}
		
		localizedTextJSON.append("\"");
		return localizedTextJSON.toString();
	}

	/**
	 * Returns the value of the given preference as JSON.
	 */
	private String getPreference(String prefId) {
		// Each type becomes the JSON of its value or array; an unknown preference or type gives
		// the empty string literal. Example: a logical preference set to true gives true.
		TCPreferenceService prefServ = getPreferenceService();
		PreferenceObject prefObj = prefServ.getPreferenceObjectAtLocation(prefId, null);
		if (prefObj != null) {
			TCPreferenceService.TCPreferenceType prefType = prefObj.getPreferenceType();

			switch (prefType) {
			case STRING_TYPE:
				if (prefObj.isArray()) {
					String[] strings = prefServ.getStringValues(prefId);
					return m_gsonPlain.toJson(strings).toString();
				}
				String string = prefServ.getStringValue(prefId);
				return m_gsonPlain.toJson(string).toString();
			case LOGICAL_TYPE:
				if (prefObj.isArray()) {
					boolean[] booleans = prefServ.getLogicalValues(prefId);
					return m_gsonPlain.toJson(booleans).toString();
				}
				boolean bool = prefServ.getLogicalValue(prefId);
				return m_gsonPlain.toJson(bool).toString();
			case INTEGER_TYPE:
				if (prefObj.isArray()) {
					Integer[] ints = prefServ.getIntegerValues(prefId);
					return m_gsonPlain.toJson(ints).toString();
				}
				// A scalar integer is read as text, so it arrives quoted: 5 becomes "5", while
				// integer arrays stay numbers such as [5,6].
				String intString = prefServ.getStringValue(prefId);
				return m_gsonPlain.toJson(intString).toString();
			case DOUBLE_TYPE:
				if (prefObj.isArray()) {
					Double[] doubles = prefServ.getDoubleValues(prefId);
					return m_gsonPlain.toJson(doubles).toString();
				}
				double d = prefServ.getDoubleValue(prefId);
				return m_gsonPlain.toJson(d).toString();
			default:
				break;
			}
		}
		return "\"\"";
	}

	/**
	 * Answers the text "true" or "false"; only the page key tc_xrt_impactanalysis, in any letter
	 * case, is unsupported, and unparsable input counts as supported.
	 */
	public String isHostSupported(String pageKey) {
		Boolean isSupported = true;
		try {
			JsonElement pageKeySJsonElement = new JsonParser().parse(pageKey);
			JsonObject pageKeyObject = pageKeySJsonElement.getAsJsonObject();
			if (pageKeyObject.has("pageKey")) {
				JsonElement pageKeyJsonElement = pageKeyObject.get("pageKey");
				String keyString = pageKeyJsonElement.getAsString();
				if (null != keyString && !keyString.isEmpty() && keyString.equalsIgnoreCase("tc_xrt_impactanalysis")) {
					isSupported = false;
				}
			}
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
		}
		return isSupported.toString();
	}

	/**
	 * Answers the page's batched property request and then starts the slower loads. Input:
	 * {"objects": [{"uid", "properties": {name: ...}}], "objectSets": [...],
	 * "classificationTrace": bool, "classificationProperties": bool}. The view model goes out with
	 * empty object set and classification arrays, which the background loads fill later through
	 * their own page calls.
	 */
	public void finishBatch(String jsonArgs) {
		validateAndLogJSONContent(">>>>> finishBatch", null, jsonArgs, false);
		StopWatch timer = new StopWatch();
		timer.start();
		StringBuilder builder = new StringBuilder();
		builder.append("{");

		builder.append("\"objects\":");
		builder.append("[");

		JsonElement element = new JsonParser().parse(jsonArgs);
		JsonObject jsonObject = element.getAsJsonObject();
		boolean includeClassificationTrace = false;
		boolean includeClassificationProperties = false;

		if (jsonObject.has("classificationProperties")) {
			JsonElement classificationPropertiesElement = jsonObject.get("classificationProperties");
			includeClassificationProperties = classificationPropertiesElement.getAsBoolean();
		}
		if (jsonObject.has("classificationTrace")) {
			JsonElement sourceArray = jsonObject.get("classificationTrace");
			includeClassificationTrace = sourceArray.getAsBoolean();
		}

		JsonArray objects = jsonObject.get("objects").getAsJsonArray();
		Iterator<JsonElement> objectsIte = objects.iterator();
		while (objectsIte.hasNext()) {
			List<String> propertyNames = new ArrayList<>();
			JsonElement objectJsonElement = objectsIte.next();
			JsonObject objectAsJsonObject = objectJsonElement.getAsJsonObject();
			JsonObject tcPropsObject = objectAsJsonObject.get("properties").getAsJsonObject();

			for (Map.Entry<String, JsonElement> entry : tcPropsObject.entrySet()) {
				propertyNames.add(entry.getKey());
				// Every requested name is remembered, even for objects that are not serialized, so
				// later changes are pushed.
				m_interestedProperties.add(entry.getKey());
			}

			String uid = objectAsJsonObject.get("uid").getAsString();
			if (uid != null && !uid.isEmpty()) {
				Object input = getInput();
				if (input != null) {
					TCComponent tcComponent = getComponent(input);
					// Only the object whose uid is the input's is serialized; requests for other
					// objects are dropped.
					if (null != tcComponent && uid.equals(tcComponent.getUid())) {
						String[] propertyNameArray = propertyNames.toArray(new String[propertyNames.size()]);
						appendModelObjectJSON(tcComponent, propertyNameArray, builder, "32");
					}
				}

			}
		}
		builder.append("]");
		builder.append(",");

		builder.append("\"objectSets\":");
		builder.append("[]");

		if (includeClassificationTrace) {
			builder.append(",");
			builder.append("\"classificationTrace\":");
			builder.append("[]");
		}
		if (includeClassificationProperties) {
			builder.append(",");
			builder.append("\"classificationProperties\":");
			builder.append("[]");
		}
		builder.append("}");
		String viewModelJSON = builder.toString();
		timer.stop();
		long propertyDuration = timer.getInterval();

		validateAndLogJSONContent("finishBatch >>>>>", null, viewModelJSON, false);
		timer.start();
		// Gson quotes the view model JSON as a JavaScript string literal for refreshViewModel.
		m_browser.execute("refreshViewModel(" + new Gson().toJson(viewModelJSON) + ");");
		timer.stop();
		long refreshViewModelDuration = timer.getInterval();

		// Remembered so child count changes can reload the same object sets.
		m_jsonOSFactoryOrders = jsonObject.get("objectSets").getAsJsonArray();
		timer.start();
		updateObjectSets(m_jsonOSFactoryOrders);
		timer.stop();
		long objectSetsDuration = timer.getInterval();
		
		// -1 marks in the timing log a load that was not requested.
		long classificationTraceDuration = -1;
		long classificationPropertyDuration = -1;
		if (includeClassificationTrace) {
			timer.start();
			updateClassificationTrace();
			timer.stop();
			classificationTraceDuration = timer.getInterval();
		}
		
		if (includeClassificationProperties) {
			timer.start();
			updateClassificationProperties();
			timer.stop();
			classificationPropertyDuration = timer.getInterval();
		}
		timer.start();
		// The clipboard is sent last, after the page has its view model.
		refreshClipboard();
		timer.stop();
		long refreshClipboardDuration = timer.getInterval();
		if(m_debug_LogJSONDetailsLevel > 0) {
			logger.info("Timing Results:\n" +
					"PropertyLoadTime:               " + timer.formatInterval(6, propertyDuration,"sec") + "\n" +
					"refreshViewModel:               " + timer.formatInterval(6, refreshViewModelDuration,"sec") + "\n" +
					"updateObjectSets:               " + timer.formatInterval(6, objectSetsDuration,"sec") + "\n" + 
					"updateClassificationTrace:      " + timer.formatInterval(6, classificationTraceDuration,"sec") + "\n" + 
					"updateClassificationProperties: " + timer.formatInterval(6, classificationPropertyDuration,"sec") + "\n" + 
					"refreshClipboard:               " + timer.formatInterval(6, refreshClipboardDuration,"sec") + "\n" + 
					"Object Count:                   " + objects.size()
					);                                       
		}
	}

	/**
	 * One try surrounds the loop, so the first failing factory order stops the remaining ones from
	 * being queued.
	 */
	private void updateObjectSets(JsonArray osFactoryOrders) {
		try {
			if (null != osFactoryOrders) {
				int factoryCount = osFactoryOrders.size();
				for (int i = 0; i < factoryCount; ++i) {
					JsonElement osFactoryElement = osFactoryOrders.get(i);
					JsonObject osFactoryJsonObject = osFactoryElement.getAsJsonObject();
					getObjectSetData(osFactoryJsonObject);
				}
			}
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
		}

	}

	private void updateClassificationTrace() {
		try {
			getClassificationTrace();
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
		}

	}

	private void updateClassificationProperties() {
		try {
			getClassificationProperties();
	} catch (Exception e) {
		logger.error(e.getLocalizedMessage(), e);
	}

}
		

	@Override
	public void setSelection(ISelection selection, boolean reveal) {
		// Only a non-empty structured selection with a non-null first element is passed on to
		// listeners; the page is not changed and reveal is ignored.
		if (selection instanceof IStructuredSelection) {
			if (!(selection.isEmpty() || null == ((IStructuredSelection) selection).getFirstElement()) ) {
				fireSelectionChanged(new SelectionChangedEvent(this, selection));
			}
		}
	}

	@Override
	public void commandChanged(final CommandEvent commandEvent) {
		// Enablement changes are pushed only to an HTML page, with the id placed in a
		// single-quoted literal as it is.
		if (null != m_browser && !m_browser.isDisposed() && commandEvent.isEnabledChanged()) {
			Command command = commandEvent.getCommand();
			if (command != null) {
				String commandId = command.getId();
				// commands registered as always enabled are reported enabled whatever their own state.
				boolean enabled = m_alwaysEnabledCommandIDs.contains(commandId) ? true : command.isEnabled();
				m_browser.execute("updateCommand('" + commandId + "', '" + enabled + "');");
			}
		}
	}

	/**
	 * Expects {"dlgType", "dlgTitleKey", "dlgMessageKey"}; the keys are looked up as text, and
	 * when a lookup fails the key itself, or a title already looked up, is shown.
	 */
	public void messageBox(String jsonArgs) {

	if(m_debug_LogJSONDetailsLevel > 0){
		logger.info("messagBox Input JSON " + jsonArgs);
	}
		JsonElement jsonElement = new JsonParser().parse(jsonArgs);
		JsonObject jsonObject = jsonElement.getAsJsonObject();
		
		int inDlgType = jsonObject.get("dlgType").getAsInt();
		String inDlgTitleKey = jsonObject.get("dlgTitleKey").getAsString();
		String inDlgMessageKey = jsonObject.get("dlgMessageKey").getAsString();
		
		String dlgTitle = inDlgTitleKey, dlgMessage = inDlgMessageKey;
		try {
			dlgTitle = getTextService().getTextValue(inDlgTitleKey);
			dlgMessage = getTextService().getTextValue(inDlgMessageKey);
		} catch (TCException e) {
			logger.error(e.getLocalizedMessage(),e);
		}
		MessageBox.post(dlgMessage, dlgTitle, inDlgType);
	}

	protected void updateXRTView(Object object) {
		if (null == m_ssViewer) {
			return;
		}
        if (object != null && object instanceof TCComponent) {           
            // The header is shown only when the form enables it and reports it visible.
            boolean headerOption = m_ssViewer.getIsHeaderEnabled();
            boolean n = m_ssViewer.getIsHeaderVisible();
            m_ssViewer.showHideHeader(headerOption && n);
        }
	}

	public StylesheetRenderingViewer getXRTViewer() {
		return m_ssViewer;
	}

	/**
	 * Flips m_useHTML by whether a browser exists and runs inputChanged again with the input as
	 * both new and old.
	 */
	public void switchView() {
		if (null != m_browser && !m_browser.isDisposed()) {
			m_useHTML = false;
		} else {
			m_useHTML = true;
		}
		// now force layout/rendering of the data.
		Object input = getInput();
		inputChanged(input, input);
	}

	public void setSSType(short type) {
		// Also passed to the content provider, which looks up the stylesheet for this type.
		this.m_ssType = type;
		if (null != m_ssCombinedContentProvider) {
			m_ssCombinedContentProvider.setSSType(type);
		}
	}

	public void setUseHTMLFlag(boolean use) {
		m_useHTML = use;
	}

	public boolean getUseHTMLFlag() {
		return m_useHTML;
	}

	public void postXRTActivePage() {
		// Called from the XRT viewer's page change, so m_ssViewer is set at that point.
		updateXRTView(m_ssViewer.getTargetComponent());
	}

	public void setDisableDefaultHeader(boolean disableDefaultHeader) {
		m_disableDefaultHeader = disableDefaultHeader;
	}

	/**
	 * Clears state tied to the previous input and, when a web host control exists, sends the web
	 * host of the parent view to the object's showObject location before the ordinary setInput.
	 */
	public void setInput(IWorkbenchPart part, Object element) {
		m_jsonOSFactoryOrders = null;
		m_currentSelection = null;
		if (null != m_webHostControl) {
			if (null != m_parentViewID) {
				IWorkbenchWindow workbenchWindow = PlatformHelper.getCurrentWorkbenchWindow();
				if (null != workbenchWindow) {
					IWorkbenchPage workbenchPage = workbenchWindow.getActivePage();
					if (null != workbenchPage) {
						// The parent view is found by the ids given to setParentViewSite; any
						// missing step skips the navigation.
						IViewReference swtAnalyzerViewRef = workbenchPage.findViewReference(m_parentViewID, m_parentSeconaryViewID);
						if (null != swtAnalyzerViewRef) {
							IViewPart impactAnalyzerViewPart = swtAnalyzerViewRef.getView(false);
							if (null != impactAnalyzerViewPart) {
								ArrayList interopObjectRefs = new ArrayList<>(1);
								HostInterOpHelper.addInteropObjectRef(element, interopObjectRefs);
								String innerBrowserLocation = "com.siemens.splm.clientfx.tcui.xrt.showObject";
								this.processSetBrowserLocation(impactAnalyzerViewPart, innerBrowserLocation, interopObjectRefs);
							}
						}
					}
				}
			}
		}
		setInput(element);
	}

	/**
	 * Only an HTML page receives the theme; null selects rac-base, and the name goes into the
	 * script as it is.
	 */
	public void setTheme(String theme) {
		if (null != m_browser) {
			String tempTheme = theme;
			if (null == tempTheme) {
				tempTheme = "rac-base";
			}

			m_ssCombinedContentProvider.setTheme(tempTheme);
			m_browser.execute("setTheme('"+tempTheme+"');");
		}
		
	}
	/**
	 * Builds a rendering key from the component and a suffix and asks RenderingLoader whether a
	 * custom rendering is defined for it; any other stylesheet type gives false.
	 */
	private boolean isCustomRenderingDefined(TCComponent tcComponent) {
		boolean result = false;
		// custom rendering only applies to stylesheet types 0 and 1 (1 is the form type)
		if (m_ssType == 1 || m_ssType == 0) {
			// first find the key for
			String keyPostFix = ".JAVARENDERING";
					
			// Example: type 1 looks up the key ending .FORMJAVARENDERING, type 0 the key ending
			// .JAVARENDERING.
			if (m_ssType == 1) {
				keyPostFix = ".FORMJAVARENDERING";
			} 
			String key = RenderingLoader.getStyleSheetKey(tcComponent, keyPostFix);
			result = RenderingLoader.isCustomRenderingDefined(key, tcComponent);
					
		}
		return result;
	}
	
	/*
	 * Create the custom rendering on the Swing thread and embed it on the UI thread
	 *
	 */
	public void getCustomRendering(final Composite composite, final TCComponent component) {	
		// Returns at once when no rendering is defined, leaving the composite unchanged.
		if (!isCustomRenderingDefined(component)) {
			return;
		}
		
		GridLayout layout = SWTUIUtilities.tightGridLayout(1);
		composite.setLayout(layout);
		
		// We should create the Swing composite before we create
		// our custom rendering. 
		m_swingComposite = new Composite(composite, SWT.EMBEDDED);
		GridData gd = new GridData(SWT.FILL,SWT.FILL, true, true);   
		m_swingComposite.setLayoutData(gd);
        
        // FillLayout lets the embedded Swing frame fill the composite.
        m_swingComposite.setLayout(new FillLayout());
        SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// get the right preference key
				String keyPostFix =".JAVARENDERING";
				if (m_ssType == 1) {
					keyPostFix = ".FORMJAVARENDERING";
				}
					
				// The key is built again on the Swing thread from m_ssType as it is then.
				String key = RenderingLoader.getStyleSheetKey(component, keyPostFix);
				
				// Need to pass the component as well as its type. For example this
				// function gets called for form in which case the passed in component
				// type would be type of the form.
				m_customRendering = RenderingLoader.getCustomRendering(key, component, component.getTypeComponent());
				
				if (m_customRendering != null) {
					// Create the view type here.
					m_viewTypeControl = new CustomViewType(m_customRendering);
 			        
					// The rendering's preferred size becomes the composite's size hints.
					final Dimension d = m_customRendering.getPreferredSize();
					final DefaultLegacySelectionProvider provider = new DefaultLegacySelectionProvider(PlatformHelper.getCurrentViewPart());
					
					Runnable renderingRunnable = new Runnable() {
						@Override
						public void run() {
							// Embedding and layout run on the UI thread, where SWT widgets may be
							// touched.
							SWTUIUtilities.embed(m_swingComposite, m_customRendering, false);
					        
					        GridData gridData = (GridData)m_swingComposite.getLayoutData();
					        gridData.heightHint = d.height;
					        gridData.widthHint = d.width;

					        m_swingComposite.layout(true);
					        composite.layout(true);
					        composite.redraw();

					        m_customRendering.updateRendering();
					        new RecursiveSwingListener(m_customRendering, provider, HTMLStyleSheetViewer.this.getClass().getName());
					        provider.setViewFocus(m_customRendering);
						}
					};
					
			        Display display = Display.getDefault();
		            display.asyncExec(renderingRunnable);				}
			}
        });       
	}

    /**
     * Null when no XRT viewer exists.
     */
    public List<ICreateInstanceInput> getCreateInputs() {
        return (m_ssViewer != null) ? m_ssViewer.getCreateInputs() : null;
    }

    /**
     * Fetches the session from the service the first time; when that fails the directory stays
     * unset and null is returned.
     */
    private File getImageDirectory() {
        if (m_commonImageDir == null) {
            try {
                final ISessionService locator = OSGIUtil.getService(
                        Activator.getDefault(), ISessionService.class);
                TCSession tcSess = (TCSession) locator.getSession(TCSession.class.getName());
                return getImageDirectory(tcSess);
            } catch (Exception exp) {
                logger.error(exp.getLocalizedMessage(), exp);
            }
        }
        return m_commonImageDir;
    }

    private File getImageDirectory(TCComponent targetObject) {
        if (m_commonImageDir == null) {
            // The component's session locates the cache directory the first time.
            return getImageDirectory(targetObject.getSession());
        }
        return m_commonImageDir;
    }

    /**
     * Chosen once and kept: the local source directory in debug mode, otherwise imageCache under
     * the local root, created when missing.
     */
    private File getImageDirectory(TCSession tcSess) {
        if (m_commonImageDir == null) {
            if (m_debug_UseLocalSource) {
                m_commonImageDir = getLocalSourceImageDir();
            } else {
                final File localDir = CommonClientHelper.getLocalRootDirectory(tcSess);
                final String imageDirName = "imageCache";
                m_commonImageDir = new File(localDir, imageDirName);
                m_commonImageDir.mkdir();
            }
        }
        return m_commonImageDir;
    }

    @Override
    public void suspendEventHandler() {
        // component events are ignored while another operation changes the objects shown
        m_suspendEventHandling = true;
    }

    @Override
    public void resumeEventHandler() {
        // Events that arrived during suspension were dropped, not queued, so nothing is replayed
        // here.
        m_suspendEventHandling = false;
    }

    /**
     * The object a page request names by its "uid"; null when the request names none.
     */
    TCComponent resolveTCComponent(JsonObject request) throws TCException {
        JsonElement uid = request.get("uid");
        if (uid == null || uid.isJsonNull() || uid.getAsString().isEmpty()) {
            return null;
        }
        return getSession().getComponentManager().getTCComponent(uid.getAsString());
    }

    /** The logged-in session, from the session service; null (logged) when there is none. */
    TCSession getSession() {
        try {
            final ISessionService locator = OSGIUtil.getService(Activator.getDefault(), ISessionService.class);
            return (TCSession) locator.getSession(TCSession.class.getName());
        } catch (Exception exp) {
            logger.error(exp.getLocalizedMessage(), exp);
            return null;
        }
    }

    /**
     * Checks a property change of the shown component against what the user is editing. The page
     * reports its modified properties (getModifiedProps) and processModifiedProps compares and
     * refreshes it; the XRT viewer compares its dirty beans and is refreshed when nothing
     * conflicts. Returns true when a conflict was reported.
     */
    private boolean checkForPropertyChangeEvent(TCComponent component, AIFComponentPropertyChangeEvent event) {
        if (m_browser != null && !m_browser.isDisposed()) {
            // The page returns its modified properties as JSON text; any other answer is taken as
            // no edits, and the change is pushed to the page directly.
            Object modified = m_browser.evaluate("return getModifiedProps('" + component.getUid() + "');");
            if (modified instanceof String) {
                processModifiedProps((String) modified, event);
            } else {
                processCompChangeEventHTML(event, component);
            }
            // The HTML case never ends event processing.
            return false;
        }
        if (m_ssViewer != null) {
            if (m_ssViewer.checkForPropertyChangeEvent(component, event)) {
                return true;
            }
            checkBeforeRefresh();
        } else if (m_customRendering != null) {
            m_customRendering.updateRendering();
        }
        return false;
    }

    /**
     * Refreshes the XRT viewer for a change of its component; with unsaved edits it is only marked
     * as needing an update, so the edits are not overwritten.
     */
    private void checkBeforeRefresh() {
        if (m_ssViewer == null) {
            return;
        }
        if (isDirty()) {
            m_ssViewer.setUpdateNeeded(true);
        } else {
            m_ssViewer.refresh();
        }
    }

    /**
     * The page's type code of a property: the server's codes for char, date, double, float, int,
     * logical, short and string (1-8); 9 for every reference and relation; 8 for notes and long
     * strings.
     */
    int resolveClientPropertyType(TCPropertyDescriptor descriptor) {
        int type = descriptor.getType();
        switch (type) {
            case TCProperty.PROP_typed_reference:
            case TCProperty.PROP_untyped_reference:
            case TCProperty.PROP_external_reference:
            case TCProperty.PROP_typed_relation:
            case TCProperty.PROP_untyped_relation:
                return TCProperty.PROP_typed_reference;
            case TCProperty.PROP_note:
            case TCProperty.PROP_long_string:
            case TCProperty.PROP_untyped:
                return TCProperty.PROP_string;
            default:
                return type;
        }
    }

    /** The view part that shows this viewer; the XRT viewer is told it too. */
    public void setContainingViewPart(IViewPart viewPart) {
        m_containingViewPart = viewPart;
        if (m_ssViewer != null) {
            m_ssViewer.setContainingViewPart(viewPart);
        }
    }

    public void setViewName(String viewName) {
        m_viewName = viewName;
    }

    /**
     * The ids of the view that shows this viewer (handed to the web host control) and whether it
     * is a summary view (which may show the web client).
     */
    public void setParentViewSite(String viewId, String secondaryViewId, boolean isSummaryViewPart) {
        m_parentViewID = viewId;
        m_parentSeconaryViewID = secondaryViewId;
        m_parentIsSummaryViewPart = isSummaryViewPart;
    }

    /** Handles component events that the containing view has already sorted and pruned. */
    public void processSortedEvents(AIFComponentEvent[] events) {
        if (events != null) {
            processComponentEvents(new ArrayList<AIFComponentEvent>(Arrays.asList(events)));
        }
    }

    /** Sends the web host control to a component of the web client for the object, in the given view. */
    public void processSetBrowserComponent(IViewPart viewPart, String componentId, InteropObjectRef objectRef) {
        // Requires a web host control; its root URI is used as the base location.
        URI rootUri = HostInterOpHelper.getUriDefinitionForEmbeddedLocationViews(m_webHostControl.getHostInstanceData(), null);
        HostInterOpHelper.processSetBrowserComponent(viewPart, m_webHostControl, rootUri, componentId, objectRef);
    }

    /** Sends the web host control to a location of the web client for the objects, in the given view. */
    public void processSetBrowserLocation(IViewPart viewPart, String location, List<InteropObjectRef> objectRefs) {
        URI rootUri = HostInterOpHelper.getUriDefinitionForEmbeddedLocationViews(m_webHostControl.getHostInstanceData(), null);
        HostInterOpHelper.processSetBrowserLocation(viewPart, m_webHostControl, rootUri, location, objectRefs);
    }

    /** The HtmlLogJSONDetailsLevel setting: how much of the JSON exchanged with the page is logged. */
    int getDebugLogJSONDetailsLevel() {
        return m_debug_LogJSONDetailsLevel;
    }

    /** Appends the value as a JSON string literal (quoted and escaped; null as null). */
    void appendJSONStringValue(String value, StringBuilder sb) {
        sb.append(m_gsonPlain.toJson(value));
    }

    /**
     * Checks that the JSON text exchanged with the page parses (as an array when isArray, else as
     * an object) and logs an error when it does not; with HtmlLogJSONDetailsLevel set it also logs
     * the text, pretty printed, under the label and the object set name.
     */
    void validateAndLogJSONContent(String label, String name, String json, boolean isArray) {
        try {
            // A parse failure is caught below and logged together with the text.
            JsonElement element = new JsonParser().parse(json);
            if (isArray ? !element.isJsonArray() : !element.isJsonObject()) {
                logger.error(label + (name != null ? " " + name : "") + ": unexpected JSON " + (isArray ? "(array expected)" : "(object expected)"));
            }
            if (m_debug_LogJSONDetailsLevel > 0 && m_gsonPretty != null) {
                logger.info(label + (name != null ? " " + name : "") + "\n" + m_gsonPretty.toJson(element));
            }
        } catch (RuntimeException e) {
            logger.error(label + (name != null ? " " + name : "") + ": invalid JSON: " + json, e);
        }
    }

    @Override
    public void newSelections(List<TCComponent> selectedObjects) {
        // A selection made in the page replaces the selection this viewer offers to other parts.
        HostInterOpHelper.processNewSelections(this, getInput(), selectedObjects);
    }

    /**
     * Public hook run at the end of each layout; empty in this class.
     */
    public void postLoadView() {
    }


    private String getImageUrlPrefix() {
        // Computed once: the servlet prefix followed by imageCache/, or the file URL of the local
        // source image directory in debug mode.
        if (m_imageUrlPrefix == null) {
            if (m_debug_UseLocalSource) {
                try {
                    m_imageUrlPrefix = getLocalSourceImageDir().toURI().toURL().toString();
                } catch (MalformedURLException e) {
                    logger.error(e.getLocalizedMessage(), e);
                }
            } else {
                final String prefix = CommonClientHelper.getServletProtocolPrefix();
                m_imageUrlPrefix = new StringBuilder(String.valueOf(prefix)).append("imageCache").append("/").toString();
            }
        }

        return m_imageUrlPrefix;
    }

    private File getLocalSourceImageDir() {
        // With ROOT unset, String.valueOf makes the path start with the text null.
        final String root = System.getenv("ROOT");
        final File localSrcImageDir = new File(new StringBuilder(String.valueOf(root)).append("/src/commonclient/")
                .append("imageCache").append("/").toString());

        if (!localSrcImageDir.exists()) {
            localSrcImageDir.mkdir();
        }

        return localSrcImageDir;
    }

    private IRenderIconObjectService getRenderIconService() {
        if (m_iconService == null) {
            m_iconService = OSGIUtil.getService(Activator.getDefault(),
                    IRenderIconObjectService.class);
        }
        return m_iconService;
    }

    private TCThumbnail2DFileService getThumbnail2DFileService() {
        if (m_thumbnail2DFileService == null) {
            m_thumbnail2DFileService = OSGIUtil.getService(Activator.getDefault(),
                    TCThumbnail2DFileService.class);
        }
        return m_thumbnail2DFileService;
    }

    /*
     * Pushes the components currently on the AIFClipboard to the browser page as a JSON array.
     */
    void refreshClipboard() {

        // An empty clipboard sends nothing, so the page keeps its last list.
        Vector clipboardComponents = getClipboardService().toVector();

        if (clipboardComponents != null && !clipboardComponents.isEmpty()) {
            final StringBuilder builder = new StringBuilder();
            builder.append("[ ");

            int index = 0;

            for (final Iterator itor = clipboardComponents.iterator(); itor.hasNext(); ) {
                final Object vnt = itor.next();
                // Entries that are not components are skipped; index counts only written
                // components, so commas fall between them.
                if (vnt instanceof TCComponent) {
                    final TCComponent vc = (TCComponent) vnt;
                    if (index++ > 0) {
                        builder.append(",");
                    }
                    appendModelObjectJSON(vc, new String[0], builder, "32");
                }
            }
            builder.append("]");

            final String jsonString = builder.toString();

            Display.getDefault().asyncExec(new Runnable() {

                @Override
                public void run() {
                    if (m_browser != null && !m_browser.isDisposed()) {
                        try {
                            m_browser.execute(new StringBuilder("refreshClipboard('")
                                    .append(escapeJavaScriptString(jsonString)).append("');").toString());
                        } catch (Exception exp) {
                            logger.error(exp.getLocalizedMessage(), exp);
                        }
                    }
                }
            });
        }
    }

    /**
     * Makes text safe inside a single-quoted JavaScript literal: backslash, quote, CR and LF are
     * escaped, and U+2028 and U+2029 too, since those end a literal in older JavaScript. Example:
     * it's becomes it\'s.
     */
    private static String escapeJavaScriptString(String value) {
        final StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); ++i) {
            final char c = value.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\u2028':
                    sb.append("\\u2028");
                    break;
                case '\u2029':
                    sb.append("\\u2029");
                    break;
                default:
                    sb.append(c);
                    break;
            }
        }
        return sb.toString();
    }

    private AIFClipboard getClipboardService() {
        if (m_clipboard == null) {
            m_clipboard = OSGIUtil.getService(Activator.getDefault(), AIFClipboard.class);
        }
        return m_clipboard;
    }

    private TCTextService getTextService() {
        if (m_textService == null) {
            m_textService = OSGIUtil.getService(Activator.getDefault(), TCTextService.class);
        }
        return m_textService;
    }

    private TCPreferenceService getPreferenceService() {
        if (m_tcPrefService == null) {
            m_tcPrefService = OSGIUtil.getService(Activator.getDefault(),
                    TCPreferenceService.class);
        }
        return m_tcPrefService;
    }

    private ICommandService getCommandService() {
        if (m_cmdService == null) {
            m_cmdService = PlatformUI.getWorkbench().getService(ICommandService.class);
        }
        return m_cmdService;
    }

    private ITcSoaClassificationService getClassificationService() {
        if (m_classificationService == null) {
            m_classificationService = OSGIUtil.getService(Activator.getDefault(),
                    ITcSoaClassificationService.class);
        }
        return m_classificationService;
    }

    private IHandlerService getHandlerService() {
        if (m_handlerService == null) {
            m_handlerService = PlatformUI.getWorkbench().getService(IHandlerService.class);
        }
        return m_handlerService;
    }

    /**
     * The first session's default format is kept for all later calls, whatever session they pass.
     */
    DateFormat getDateFormat4Locale(TCSession tcSession) {
        if (m_user2ServerDataFormat == null) {
            m_user2ServerDataFormat = tcSession.askTCDateFormat().askDefaultDateFormat();
        }
        return m_user2ServerDataFormat;
    }

    /**
     * Reads the related person and returns its property PA9; no person or a failed read gives the
     * empty string.
     */
    private String getUserEmail(TCComponentUser owner) {

        try {
            final TCComponentPerson person = (TCComponentPerson) owner.getRelatedComponent("person");

            if (person == null) {
                return "";
            } else {
                return person.getProperty("PA9");
            }
        } catch (TCException exp) {
            logger.error(exp.getLocalizedMessage(), exp);
        }
        return "";
    }

    /**
     * Writes one property as {"displayName", "name", "value", "isEditable", "isArray",
     * "maxLength", "maxArraySize", "isModified", "isLocalizable", "hasLov", "timeEnabled",
     * "defaultTemplate", "dataType", optional "realValue"}. With no component it uses the input,
     * and for a create definition it defers to the create version; when the property cannot be
     * found the result is {}.
     */
    void appendJSONProperty(TCComponent vc, TCProperty prop, String propName, StringBuilder builder) {

        TCComponent targetObject = vc;
        Object input = getInput();
        // GetProperty from the page passes null, so the input is used.
        if (targetObject == null && input != null) {
            targetObject = getComponent(input);
        }

        if (targetObject == null) {
            final IBOCreateDefinition createDefinition = AdapterUtil.getAdapter(input,
                    IBOCreateDefinition.class);
            if (createDefinition != null) {
                appendJSONProperty(createDefinition, propName, builder);
                return;
            }
        }

        builder.append("{");

        if (targetObject != null) {
            try {
                TCProperty property = prop;
                if (prop == null) {
                    property = targetObject.getTCProperty(propName);
                }

                if (property != null) {

                    TCPropertyDescriptor propertyDiscriptor = property.getDescriptor();
                    int clientPropertyType = resolveClientPropertyType(propertyDiscriptor);
                    // Remembered so later changes of this property are pushed to the page.
                    m_interestedProperties.add(propName);
                    boolean isArray = propertyDiscriptor.isArray();

                    builder.append("\"displayName\":");
                    appendJSONStringValue(property.getPropertyDisplayName(), builder);

                    builder.append(",");
                    builder.append("\"name\":");
                    builder.append("\"").append(propName).append("\"");

                    String stringValue = targetObject.getProperty(propName);

                    // isModified is always written as false here.
                    boolean isModified = false;
                    builder.append(",");
                    builder.append("\"value\":");

                    appendJSONStringValue(stringValue, builder);

                    builder.append(",");
                    builder.append("\"isEditable\":");
                    builder.append(property.isModifiable());

                    builder.append(",");
                    builder.append("\"isArray\":");
                    builder.append(isArray);

                    builder.append(",");
                    builder.append("\"maxLength\":");
                    builder.append(propertyDiscriptor.getMaxLength());

                    builder.append(",");
                    builder.append("\"maxArraySize\":");
                    builder.append(propertyDiscriptor.getMaxArraySize());

                    builder.append(",");
                    builder.append("\"isModified\":");
                    builder.append(isModified);

                    builder.append(",");
                    builder.append("\"isLocalizable\":");
                    builder.append(property.isLocalizable());

                    builder.append(",");
                    builder.append("\"hasLov\":");
                    builder.append(propertyDiscriptor.hasLOVAttached());

                    builder.append(",");
                    builder.append("\"timeEnabled\":");
                    builder.append(propertyDiscriptor.isTimeVisible());

                    builder.append(",");
                    builder.append("\"defaultTemplate\":");
                    builder.append("\"").append("string-template").append("\"");
                    builder.append(",");
                    builder.append("\"dataType\":");
                    builder.append(clientPropertyType);

                    Object valueObject = null;
                    // References are read as model objects; every other type as its plain value.
                    switch (clientPropertyType) {
                        case 9: // object reference
                            valueObject = (isArray) ? property.getModelObjectArrayValue() : property
                                    .getModelObjectValue();
                            break;
                        default:
                            valueObject = property.getPropertyValue();
                            break;
                    }

                    appendJSONPropertyRealValuesFromValueObject(clientPropertyType, isArray, valueObject, stringValue,
                            builder);
                }
            } catch (TCException exp) {
                logger.error(exp.getLocalizedMessage(), exp);
            }
        }
        builder.append("}");
    }

    /**
     * Appends ,"realValue":... matched to the client type; a null value adds nothing. Example: an
     * int array {1, 2} appends ,"realValue":[1,2].
     */
    void appendJSONPropertyRealValuesFromValueObject(int clientPropertyType, boolean isArray, Object valueObject,
                                                     String stringValue, StringBuilder builder) {
        if (valueObject == null) {
            return;
        }
        switch (clientPropertyType) {
            case 6: // boolean
                if (isArray) {
                    boolean[] bStrings = ((boolean[]) valueObject);
                    builder.append(",");
                    builder.append("\"realValue\":");
                    builder.append("[");
                    for (int ix = 0; ix < bStrings.length; ++ix) {
                        if (ix != 0) {
                            builder.append(",");
                        }
                        builder.append(bStrings[ix]);
                    }
                    builder.append("]");
                } else {
                    builder.append(",");
                    builder.append("\"realValue\":");
                    builder.append(valueObject);
                }
                break;
            case 1: // char
                if (isArray) {
                    char[] chars = (char[]) valueObject;
                    // An empty char or date array writes no realValue at all, while the other
                    // array types write [].
                    if (chars != null && chars.length > 0) {
                        builder.append(",");
                        builder.append("\"realValue\":");
                        builder.append("[");

                        for (int ix = 0; ix < chars.length; ++ix) {
                            if (ix != 0) {
                                builder.append(",");
                            }
                            builder.append(Property.toCharString(chars[ix]));
                        }
                        builder.append("]");
                    }
                } else {
                    builder.append(",");
                    builder.append("\"realValue\":");
                    builder.append(Property.toCharString((Character) valueObject));
                }
                break;
            case 2: // date
                if (isArray) {
                    Date[] dates;
                    // Date arrays may come as a collection or as an array.
                    if (valueObject instanceof Collection) {
                        Collection<Date> dateCollection = (Collection<Date>) valueObject;
                        dates = dateCollection.toArray(new Date[dateCollection.size()]);
                    } else {
                        dates = (Date[]) valueObject;
                    }
                    if (dates != null && dates.length > 0) {
                        builder.append(",");
                        builder.append("\"realValue\":");
                        builder.append("[");

                        for (int ix = 0; ix < dates.length; ++ix) {
                            if (ix != 0) {
                                builder.append(",");
                            }
                            appendJSONStringValue(Property.toDateString(dates[ix]), builder);
                        }
                        builder.append("]");
                    }
                } else {
                    builder.append(",");
                    builder.append("\"realValue\":");
                    appendJSONStringValue(Property.toDateString((Date) valueObject), builder);
                }
                break;
            case 3: // double
                if (isArray) {
                    builder.append(",");
                    builder.append("\"realValue\":");
                    builder.append("[");
                    double[] doubles = (double[]) valueObject;

                    for (int ix = 0; ix < doubles.length; ++ix) {
                        if (ix != 0) {
                            builder.append(",");
                        }
                        builder.append(doubles[ix]);
                    }
                    builder.append("]");
                } else {
                    builder.append(",");
                    builder.append("\"realValue\":");
                    builder.append(valueObject);
                }
                break;
            case 4: // float
                if (isArray) {
                    builder.append(",");
                    builder.append("\"realValue\":");
                    builder.append("[");
                    float[] floats = (float[]) valueObject;

                    for (int ix = 0; ix < floats.length; ++ix) {
                        if (ix != 0) {
                            builder.append(",");
                        }
                        builder.append(floats[ix]);
                    }
                    builder.append("]");
                } else {
                    builder.append(",");
                    builder.append("\"realValue\":");
                    builder.append(valueObject);
                }
                break;
            case 5: // int
                if (isArray) {
                    builder.append(",");
                    builder.append("\"realValue\":");
                    builder.append("[");
                    int[] intStrings = (int[]) valueObject;

                    for (int ix = 0; ix < intStrings.length; ++ix) {
                        if (ix != 0) {
                            builder.append(",");
                        }
                        builder.append(intStrings[ix]);
                    }
                    builder.append("]");
                } else {
                    builder.append(",");
                    builder.append("\"realValue\":");
                    builder.append(valueObject);
                }
                break;
            case 9: // object reference
                // Each referenced object is written with its object_type property; the array's own
                // iconUri is empty.
                if (isArray) {
                    final TCComponent[] components = (TCComponent[]) valueObject;
                    builder.append(",");
                    builder.append("\"iconUri\":");
                    builder.append("\"\"");
                    builder.append(",");
                    builder.append("\"realValue\":");
                    builder.append("[");
                    if (components != null) {
                        for (int ix = 0; ix < components.length; ++ix) {
                            if (ix != 0) {
                                builder.append(",");
                            }
                            appendModelObjectJSON(components[ix], new String[]{"object_type"}, builder, "");
                        }
                    }

                    builder.append("]");
                } else {
                    try {
                        TCComponent component = null;
                        if (valueObject instanceof TCComponent) {
                            component = (TCComponent) valueObject;
                        } else if (valueObject instanceof String) {
                            // A string value is taken as a uid and resolved through the session.
                            component = getSession().getComponentManager().getTCComponent(
                                    (String) valueObject);
                        }
                        if (component != null) {
                            builder.append(",");
                            builder.append("\"iconUri\":");
                            builder.append("\"").append(getComponentTypeIconUri(component, "")).append("\"");
                            builder.append(",");
                            builder.append("\"realValue\":");
                            appendModelObjectJSON(component, new String[0], builder, "");
                        }
                    } catch (TCException e) {
                        Logger.getLogger(HTMLStyleSheetViewer.class).error(e.getLocalizedMessage(), e);
                    }
                }
                break;
            case 7: // short
                if (isArray) {
                    builder.append(",");
                    builder.append("\"realValue\":");
                    builder.append("[");
                    short[] shorts = (short[]) valueObject;

                    for (int ix = 0; ix < shorts.length; ++ix) {
                        if (ix != 0) {
                            builder.append(",");
                        }
                        builder.append(shorts[ix]);
                    }
                    builder.append("]");
                } else {
                    builder.append(",");
                    builder.append("\"realValue\":");
                    builder.append(valueObject);
                }
                break;
            case 8: // string
                if (isArray) {
                    builder.append(",");
                    builder.append("\"realValue\":");
                    builder.append("[");
                    String[] strings = (String[]) valueObject;
                    for (int ix = 0; ix < strings.length; ++ix) {
                        if (ix != 0) {
                            builder.append(",");
                        }
                        appendJSONStringValue(strings[ix], builder);
                    }
                    builder.append("]");
                } else {
                    String stringValueObj = null;
                    // A scalar string property may hold its value in an array; its first element
                    // is used.
                    if (valueObject.getClass().isArray()) {
                        if (((String[]) valueObject).length > 0) {
                            stringValueObj = ((String[]) valueObject)[0];
                        }
                    } else {
                        stringValueObj = (String) valueObject;
                    }
                    // realValue is written only when it differs from the display value. Example:
                    // value and display both abc add nothing more.
                    if (stringValueObj != null && !stringValueObj.equals(stringValue)) {
                        builder.append(",");
                        builder.append("\"realValue\":");
                        appendJSONStringValue(stringValueObj, builder);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Writes a create definition's property: the descriptor's initial value, its raw type code,
     * not mapped by resolveClientPropertyType, and isModified true. An unknown name logs an error
     * and gives {}.
     */
    private void appendJSONProperty(IBOCreateDefinition bo, String propName, StringBuilder builder) {

        builder.append("{");

        if (bo != null) {
            Map<BOCreatePropertyDescriptor, IBOCreateDefinition> descriptors = getCreatePropertyDescriptor(bo, propName);
            BOCreatePropertyDescriptor cpd = descriptors == null ? null : descriptors.keySet().iterator().next();
            if (cpd == null) {
                logger.error(new StringBuilder("Invalid property: ").append(propName).toString());
            } else {
                TCPropertyDescriptor propertyDiscriptor = cpd.getPropertyDescriptor();
                try {
                    if (propertyDiscriptor != null) {
                        m_interestedProperties.add(propertyDiscriptor.getName());
                        String initialValue = propertyDiscriptor.getInitialValue();

                        builder.append("\"displayName\":");
                        appendJSONStringValue(propertyDiscriptor.getDisplayName(), builder);

                        builder.append(", ").append("\"name\": \"").append(propertyDiscriptor.getName()).append("\"");
                        builder.append(", ").append("\"value\": \"")
                                .append(initialValue == null ? "" : initialValue).append("\"");
                        builder.append(", ").append("\"isEditable\": ").append(propertyDiscriptor.isModifiable());
                        builder.append(", ").append("\"dataType\": ").append(propertyDiscriptor.getType());
                        builder.append(", ").append("\"maxLength\": ").append(propertyDiscriptor.getMaxLength())
                                .append("");
                        builder.append(", ")
                                .append("\"defaultTemplate\": ")
                                .append("\"").append("string-template")
                                .append("\"");
                        builder.append(", ").append("\"isModified\": ").append("true");
                    }
                } catch (Exception exp) {
                    logger.error(exp.getLocalizedMessage(), exp);

                }

            }
        }

        builder.append("}");
    }

    /**
     * Registered in the browser as talkToHost. The page calls talkToHost(command, json); the first
     * argument picks the viewer method, the second carries its JSON text. Some names match
     * ignoring case, others only exactly. Every call returns the method's result, or true when
     * there is none or the call failed, so the page always gets a value.
     */
    private static class IC_BrowserDispatchFunction extends BrowserFunction
    {
        private HTMLStyleSheetViewer m_htmlStyleSheetViewer;
        private HTMLStyleSheetLOVViewer m_htmlStyleSheetLOVViewer;

        private IC_BrowserDispatchFunction(Browser browser, String aName, HTMLStyleSheetViewer aHtmlStyleSheetViewer)
        {
            super(browser, aName);
            m_htmlStyleSheetViewer = aHtmlStyleSheetViewer;
            // One list of values helper per browser, sharing this viewer.
            m_htmlStyleSheetLOVViewer = new HTMLStyleSheetLOVViewer(aHtmlStyleSheetViewer, browser);
        }

        @Override
        public Object function(Object[] arguments)
        {
            Object result = null;
            // A call without arguments does nothing and returns true.
            if (arguments != null && arguments.length > 0)
            {
                try
                {
                    String command = arguments[0].toString();
                    if (command.equalsIgnoreCase("GetL10N") && arguments.length > 1)
                    {
                        result = m_htmlStyleSheetViewer.getL10N((String) arguments[1]);
                    }
                    else if (command.equals("GetProperty") && arguments.length > 1)
                    {
                        StringBuilder builder = new StringBuilder();
                        m_htmlStyleSheetViewer.appendJSONProperty(null, null, (String) arguments[1], builder);
                        result = builder.toString();
                    }
                    else if (command.equals("RequestInitialLOVValues") && arguments.length > 1) // LOV support
                    {
                        m_htmlStyleSheetLOVViewer.requestInitialLOVValues((String) arguments[1]);
                    }
                    else if (command.equals("RequestNextLOVValues") && arguments.length > 1) // LOV support
                    {
                        m_htmlStyleSheetLOVViewer.requestNextLOVValues((String) arguments[1]);
                    }
                    else if (command.equals("RequestValidateLOVValueSelections") && arguments.length > 1) // LOV
                                                                                                          // support
                    {
                        m_htmlStyleSheetLOVViewer.requestValidateLOVValueSelections((String) arguments[1]);
                    }
                    else if (command.equals("GetCurrentlySelected"))
                    {
                        result = m_htmlStyleSheetViewer.getActiveModelObject();
                    }
                    else if (command.equals("GetUser"))
                    {
                        result = m_htmlStyleSheetViewer.getUserModelObject();
                    }
                    else if (command.equalsIgnoreCase("getTypeIconUrl"))
                    {
                        result = m_htmlStyleSheetViewer.getInputTypeIconUri();
                    }
                    else if (command.equalsIgnoreCase("IsHostViewModelImpl"))
                    {
                        result = true;
                    }
                    else if (command.equalsIgnoreCase("getCommandIconUrl") && arguments.length > 1)
                    {
                        result = m_htmlStyleSheetViewer.getCommandIconUri((String) arguments[1]);
                    }
                    else if (command.equalsIgnoreCase("getCommand") && arguments.length > 1)
                    {
                        result = m_htmlStyleSheetViewer.getCommand((String) arguments[1]);
                    }
                    else if (command.equalsIgnoreCase("getThumbnailUrl"))
                    {
                        logger.error("getThumbnailUrl is no longer supported.");
                    }
                    else if (command.equalsIgnoreCase("executeCommand") && arguments.length > 1)
                    {
                        m_htmlStyleSheetViewer.executeCommand((String) arguments[1]);
                    }
                    else if (command.equalsIgnoreCase("notifyProperty") && arguments.length > 1)
                    {
                        String commandStr = (String) arguments[1];
                        // Splits "name:=value" or "name:value": the tokenizer takes the name,
                        // nextToken("") returns the rest including the separator, and leading :
                        // and = are stripped. Example: "desc:=a=b" gives desc and a=b; a lone name
                        // throws NoSuchElementException, which is logged.
                        StringTokenizer strTok = new StringTokenizer(commandStr, ":=");
                        String property = strTok.nextToken();
                        String value = strTok.nextToken("").replaceFirst("^[:=]+", "");
                        m_htmlStyleSheetViewer.notifyProperty(property, value);
                    }
                    else if (command.equalsIgnoreCase("getObjectSetData") && arguments.length > 1)
                    {
                        m_htmlStyleSheetViewer.getObjectSetData((String) arguments[1]);
                    }
                    else if (command.equalsIgnoreCase("getActiveModelObject") && arguments.length > 1)
                    {
                        // Requires a second argument although the result does not use it.
                        result = m_htmlStyleSheetViewer.getActiveModelObject();
                    }
                    else if (command.equalsIgnoreCase("SetProperties") && arguments.length > 1)
                    {
                        m_htmlStyleSheetViewer.setProperties((String) arguments[1]);
                    }
                    else if (command.equalsIgnoreCase("GetPreference") && arguments.length > 1)
                    {
                        result = m_htmlStyleSheetViewer.getPreference((String) arguments[1]);
                    }
                    else if (command.equalsIgnoreCase("isHostSupported") && arguments.length > 1)
                    {
                        result = m_htmlStyleSheetViewer.isHostSupported((String) arguments[1]);
                    }
                    else if (command.equalsIgnoreCase("GetCreateInputs") && arguments.length > 1)
                    {
                        m_htmlStyleSheetViewer.getCreateInputs((String) arguments[1]);
                    }
                    else if (command.equalsIgnoreCase("FinishBatch") && arguments.length > 1)
                    {
                        m_htmlStyleSheetViewer.finishBatch((String) arguments[1]);
                    }
                    else if (command.equals("MessageBox") && arguments.length > 1)
                    {
                        m_htmlStyleSheetViewer.messageBox((String) arguments[1]);
                    }
                    else if (command.equals("PopUpLocalizeDialog") && arguments.length > 1)
                    {
                        m_htmlStyleSheetViewer.popUpLocalizeDialog((String) arguments[1]);
                    }
                    else if (command.equals("SetLocalSelection"))
                    {
                        // nothing to do for this command
                    }
                    else if (command.equals("GetAvailableThemes"))
                    {
                        result = m_htmlStyleSheetViewer.getAvailableThemes();
                    }
                    else
                    {
                        logger.error("Unknown Command: " + command);
                    }
                }
                catch (Exception e)
                {
                    logger.error(e.getLocalizedMessage(), e);
                }
            }

            if (result != null)
            {
                return result;
            }
            else
            {
                return true;
            }
        }
    }

    /**
     * Loads one object set of a component on a worker thread and pushes it to the page with
     * updateObjectSet, recording each child's relation context in m_map_Source2MapChildUID2Ctx for
     * later commands.
     */
    private final class IC_LoadChildrenOperation extends AbstractAIFOperation
    {
        private TCComponent m_tcComp;
        private String[] m_objectSetPropNames;
        private String m_objectSetName;
        private String m_objectSetSource;
        /**
         * Column titles as a JSON array; loadChildren_server writes it before the UI runnable that
         * reads it is posted.
         */
        private String m_jsonPropTitles;

        private IC_LoadChildrenOperation(TCComponent aTCComponent, String[] aObjectSetPropNames,
                String aObjectSetName, String aObjectSetSource)
        {
            m_tcComp = aTCComponent;
            m_objectSetPropNames = aObjectSetPropNames;
            m_objectSetName = aObjectSetName;
            m_objectSetSource = aObjectSetSource;
        }

        // TCObjectSet Source List is a comma separated list of "property.type" entries. We will sort out
        // which are properties and which are relations.
        private void loadChildren_server(TCComponent aParentTCComp, String aObjectSetSource, String[] aObjectSetPropNames,
                List<TCComponent> out, StringBuilder aJSONarray)
        {
            // Each source entry is split at its first dot: the part before is looked up as a
            // property of the parent's type, the part after is used as a type filter on the
            // children. Entries without a dot or starting with one are ignored. Example: refs.T
            // keeps children in refs whose type is T.
            aJSONarray.append("[");
            try
            {
                List<AIFComponentContext> complexChld = new ArrayList<AIFComponentContext>();

                if (aObjectSetSource == null || aObjectSetSource.isEmpty())
                {
                    aJSONarray.append("]");
                    return;
                }
                String objectSetParameters[] = aObjectSetSource.split(",");
                if (objectSetParameters == null || objectSetParameters.length == 0)
                {
                    aJSONarray.append("]");
                    return;
                }

                Set<String> existingRefTypes = new LinkedHashSet<String>();
                Set<String> matchingRefProps = new LinkedHashSet<String>();
                Set<String> singleRefTypes = new LinkedHashSet<String>();
                Set<String> singleRefProps = new LinkedHashSet<String>();
                Set<String> relatedTypes = new LinkedHashSet<String>();
                Set<String> relatedProps = new LinkedHashSet<String>();
                Set<String> grmTypes = new LinkedHashSet<String>();
                Set<String> grmProps = new LinkedHashSet<String>();

                for (String sourceText : objectSetParameters)
                {
                    int firstDotIndex = sourceText.indexOf(".");
                    if (firstDotIndex <= 0)
                        continue;
                    String type = sourceText.substring(0, firstDotIndex).trim();
                    String propertyStr = sourceText.substring(firstDotIndex + 1).trim();

                    TCPropertyDescriptor propDesc = null;
                    try
                    {
                        // An unknown property name throws here, and the entry is treated as a
                        // relation type to expand from the server.
                        propDesc = aParentTCComp.getTypeComponent().getPropertyDescriptor(type);
                    }
                    catch (TCException e) // not a property of the type, treated as a GRM relation
                    {
                        grmTypes.add(type);
                        grmProps.add(propertyStr);
                        continue;
                    }

                    // Entries are sorted by descriptor: relation properties, array references and
                    // single references each collect their names and type filters in separate
                    // sets.
                    if (propDesc.getType2() == 3) // relation property
                    {
                        relatedTypes.add(type);
                        relatedProps.add(propertyStr);
                    }
                    else if (propDesc.isArray())
                    {
                        existingRefTypes.add(type);
                        matchingRefProps.add(propertyStr);
                    }
                    else
                    {
                        singleRefTypes.add(type);
                        singleRefProps.add(propertyStr);
                    }
                }

                List<TCComponent> childrenComplex = new ArrayList<TCComponent>();
                TCSession session = aParentTCComp.getSession();
                if (!existingRefTypes.isEmpty())
                {
                    String[] properties = matchingRefProps.toArray(new String[matchingRefProps.size()]);
                    // The filters of all array entries apply together: a child of any array
                    // property is kept when its type matches any of them.
                    for (String prop : existingRefTypes)
                    {
                        TCComponent[] children = aParentTCComp.getReferenceListProperty(prop);
                        for (TCComponent child : children)
                        {
                            if (child.isTypeOf(properties))
                            {
                                TCPropertyDescriptor descr = aParentTCComp.getTypeComponent()
                                        .getPropertyDescriptor(prop);
                                AIFComponentContext ctx = new AIFComponentContext(aParentTCComp, child, prop,
                                        descr.getDisplayName());
                                childrenComplex.add(child);
                                complexChld.add(ctx);
                            }
                        }
                    }
                }

                // source list contains singular
                if (!singleRefTypes.isEmpty())
                {
                    String[] properties = singleRefProps.toArray(new String[singleRefProps.size()]);
                    for (String prop : singleRefTypes)
                    {
                        // A single reference is kept only when it is set and matches a filter.
                        TCComponent parTCComp = aParentTCComp.getReferenceProperty(prop);
                        if (parTCComp != null && parTCComp.isTypeOf(properties))
                        {
                            TCPropertyDescriptor descr = aParentTCComp.getTypeComponent().getPropertyDescriptor(prop);
                            AIFComponentContext ctx = new AIFComponentContext(aParentTCComp, parTCComp, prop, descr
                                    .getDisplayName());
                            childrenComplex.add(parTCComp);
                            complexChld.add(ctx);
                        }
                    }
                }

                if (!relatedTypes.isEmpty()) // source list contains secondary
                {
                    // Related objects come with their contexts; each is kept when it matches any
                    // filter, tested in order until one matches.
                    AIFComponentContext[] children = aParentTCComp.getRelated(relatedTypes.toArray(new String[relatedTypes
                            .size()]));
                    if (children != null)
                    {
                        for (AIFComponentContext child : children)
                        {
                            if (relatedProps.isEmpty()) // * wildcard, all related
                            {
                                complexChld.add(child);
                            }
                            else
                            {
                                for (String prop : relatedProps)
                                {
                                    if (((TCComponent) child.getComponent()).isTypeOf(prop))
                                    {
                                        complexChld.add(child);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

                // Names that are not properties are expanded as relations of the parent in one
                // server call; the other side objects that match a filter are kept with a context
                // naming the relation.
                if (!grmTypes.isEmpty()) // validate source types/properties against GRM relations
                {
                    String[] relations = grmTypes.toArray(new String[grmTypes.size()]);
                    TCComponent[] primaryObjects = new TCComponent[1];
                    primaryObjects[0] = aParentTCComp;
                    DataManagementService dmService = DataManagementService.getService(session);
                    DataManagement.ExpandGRMRelationsPref2 expandPref = new DataManagement.ExpandGRMRelationsPref2();
                    com.teamcenter.services.rac.core._2007_06.DataManagement.RelationAndTypesFilter[] infoArr = new com.teamcenter.services.rac.core._2007_06.DataManagement.RelationAndTypesFilter[grmTypes.size()];
                    for (int i = 0; i < grmTypes.size(); ++i)
                    {
                        infoArr[i] = new com.teamcenter.services.rac.core._2007_06.DataManagement.RelationAndTypesFilter();
                        infoArr[i].relationTypeName = relations[i];
                    }

                    expandPref.info = infoArr;
                    expandPref.returnRelations = true;

                    DataManagement.ExpandGRMRelationsResponse2 relObjCtx = dmService.expandGRMRelationsForPrimary(primaryObjects,
                            expandPref);
                    // One primary object was sent, so output[0] holds all of its relations.
                    int nRelChildren = relObjCtx.output[0].relationshipData.length;
                    if (nRelChildren > 0)
                    {
                        String[] relObjProperties = grmProps.toArray(new String[grmProps.size()]);
                        for (int i = 0; i < nRelChildren; ++i)
                        {
                            DataManagement.ExpandGRMRelationship[] ralObj = relObjCtx.output[0].relationshipData[i].relationshipObjects;
                            for (DataManagement.ExpandGRMRelationship r : ralObj)
                            {
                                if (r.otherSideObject != null && r.otherSideObject.isTypeOf(relObjProperties))
                                {
                                    AIFComponentContext ctx = new AIFComponentContext(aParentTCComp,
                                            r.otherSideObject, r.relation.getType(), r.relation
                                                    .getDisplayType());
                                    childrenComplex.add(r.otherSideObject);
                                    complexChld.add(ctx);
                                }
                            }
                        }
                    }
                }

                // Finds a title for each column, searched first in the array filter types, then
                // single reference types, then related types; the first type having that property
                // gives its display name, and the column relation gets the relation display name.
                // A column found nowhere gets null, written as the text null.
                TCTypeService typeService = aParentTCComp.getSession().getTypeService();
                String[] propTitles = new String[aObjectSetPropNames.length];
                for (int i = 0; i < aObjectSetPropNames.length; ++i)
                {
                    // first search references
                    boolean foundProp = false;
                    String propName = aObjectSetPropNames[i];
                    for (String type : matchingRefProps)
                    {
                        TCComponentType typeComponent = typeService.getTypeComponent(type);
                        if (typeComponent == null)
                        {
                            continue; // data fault in property/source
                        }

                        // Only valid if a property
                        if (typeComponent.isValidPropertyName(propName))
                        {
                            TCPropertyDescriptor tcPropertyDescriptor = typeComponent.getPropertyDescriptor(propName);
                            if (tcPropertyDescriptor != null)
                            {
                                propTitles[i] = tcPropertyDescriptor.getDisplayName();
                                foundProp = true;
                                break;
                            }
                        }
                    }

                    if (!foundProp) // search complex
                    {
                        for (String type : singleRefProps)
                        {
                            TCComponentType typeComponent = typeService.getTypeComponent(type);
                            if (typeComponent == null)
                            {
                                continue; // data fault in property/source
                            }

                            // Only valid if a property
                            if (typeComponent.isValidPropertyName(propName))
                            {
                                try
                                {
                                    TCPropertyDescriptor tcPropertyDescriptor = typeComponent
                                            .getPropertyDescriptor(propName);
                                    if (tcPropertyDescriptor != null)
                                    {
                                        propTitles[i] = tcPropertyDescriptor.getDisplayName();
                                        foundProp = true;
                                        break;
                                    }
                                }
                                catch (Exception e)
                                {
                                    logger.error(e.getLocalizedMessage(), e);
                                }
                            }
                        }
                    }

                    if (!foundProp) // search related
                    {
                        for (String type : relatedProps)
                        {
                            TCComponentType typeComponent = typeService.getTypeComponent(type);

                            // Only valid if a property
                            if (typeComponent != null && typeComponent.isValidPropertyName(propName))
                            {
                                if (aObjectSetPropNames[i].equalsIgnoreCase("relation"))
                                {
                                    propTitles[i] = getRelationDisplayName();
                                    foundProp = true;
                                    break;
                                }
                                try
                                {
                                    TCPropertyDescriptor tcPropertyDescriptor = typeComponent
                                            .getPropertyDescriptor(propName);
                                    if (tcPropertyDescriptor != null)
                                    {
                                        propTitles[i] = tcPropertyDescriptor.getDisplayName();
                                        foundProp = true;
                                        break;
                                    }
                                }
                                catch (Exception e)
                                {
                                    logger.error(e.getLocalizedMessage(), e);
                                }
                            }
                            else
                            {
                                if (aObjectSetPropNames[i].equalsIgnoreCase("relation"))
                                {
                                    propTitles[i] = getRelationDisplayName();
                                    foundProp = true;
                                    break;
                                }
                                logger.error("Unknown property name: " + aObjectSetPropNames[i]);
                            }
                        }
                    }
                }

                StringBuilder strArr = new StringBuilder("[");
                for (int i = 0; i < propTitles.length; i++)
                {
                    if (i != 0)
                        strArr.append(",");
                    appendJSONStringValue(String.valueOf(propTitles[i]), strArr);
                }
                strArr.append("]");
                m_jsonPropTitles = strArr.toString();

                boolean firstSibling = true; // first sibling child needs no comma for a previous sibling
                Map<String, AIFComponentContext> genChld2Ctx;
                // Locks the outer map so two parallel loads for one source share one inner map.
                synchronized (m_map_Source2MapChildUID2Ctx)
                {
                    genChld2Ctx = m_map_Source2MapChildUID2Ctx.get(m_objectSetSource);
                    if (genChld2Ctx == null)
                    {
                        genChld2Ctx = Collections.synchronizedMap(new HashMap<String, AIFComponentContext>());
                        m_map_Source2MapChildUID2Ctx.put(m_objectSetSource, genChld2Ctx);
                    }
                }

                // Children appear in the order array references, single references, related
                // objects, relations, each written with 16-pixel icons.
                for (AIFComponentContext cmpCtx : complexChld)
                {
                    if (!firstSibling)
                        aJSONarray.append(",");
                    firstSibling = false;
                    TCComponent tcComp = (TCComponent) cmpCtx.getComponent();
                    out.add(tcComp);
                    // A uid seen twice keeps its last context.
                    genChld2Ctx.put(tcComp.getUid(), cmpCtx);
                    appendModelObjectJSON(tcComp, aObjectSetPropNames, aJSONarray, "16");
                }
            }
            catch (TCException e)
            {
                logger.error(e.getLocalizedMessage(), e);
            }
            // Closes the array on normal exit and after a caught failure; the early returns close
            // it themselves.
            aJSONarray.append("]");
        }

        @Override
        public void executeOperation() throws Exception
        {
            try
            {
                StringBuilder jsonArray = new StringBuilder();
                List<TCComponent> addedList = new ArrayList<TCComponent>();

                // The JSON is built on the worker thread; only the browser call goes to the UI
                // thread.
                loadChildren_server(m_tcComp, m_objectSetSource, m_objectSetPropNames, addedList, jsonArray);
                final String jsonContent = jsonArray.toString();

                Display.getDefault().asyncExec(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Only a live browser receives the set; updateObjectSet gets the object
                        // set name in double quotes, then the escaped array and the escaped column
                        // titles.
                        if (m_browser != null && !m_browser.isDisposed())
                        {
                            if (m_debug_LogBrowserUpdateDetails)
                            {
                                logger.info("updateObjectSet: " + jsonContent);
                            }
                            validateAndLogJSONContent("updateObjectSet >>>>>", m_objectSetName, jsonContent, false);
                            // Hand the loaded object set and its column titles to the page script.
                            m_browser.execute("updateObjectSet('" + '"' + m_objectSetName + '"' + "', '" + escapeJavaScriptString(jsonContent)
                                    + "', '" + escapeJavaScriptString(m_jsonPropTitles) + "' );");
                        }
                    }
                });
            }
            catch (Exception e)
            {
                logger.error(e.getLocalizedMessage(), e);
            }
        }
    }
}
