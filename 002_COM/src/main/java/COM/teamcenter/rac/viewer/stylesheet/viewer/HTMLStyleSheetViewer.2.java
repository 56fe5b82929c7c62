package com.teamcenter.rac.viewer.stylesheet.viewer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.siemens.splm.browserinterop.infrastructure.controls.WebHostControl;
import com.siemens.splm.browserinterop.infrastructure.interop.IHostControlInstance;
import com.siemens.splm.browserinterop.infrastructure.interop.TargetConfig;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.common.InterfaceSavable2;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.stylesheet.AbstractRendering;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.viewer.Activator;
import com.teamcenter.rac.viewer.hostinterop.infrastructure.handlers.refresh._2014_07.RefreshHandler;
import com.teamcenter.rac.viewer.hostinterop.listeners.IObjectSelectionListener;
import com.teamcenter.rac.viewer.hostinterop.listeners.SelectionChangeListener;
import com.teamcenter.rac.viewer.hostinterop.utils.HostInterOpHelper;
import com.teamcenter.rac.viewer.provider.StylesheetCombinedContentProvider;
import com.teamcenter.rac.viewer.services.IRemoteClipboardManagerService;
import com.teamcenter.rac.viewer.utils.CheckInOutComposite;
import java.net.URI;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.ICommandListener;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.viewers.ContentViewer;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IViewPart;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.EventHandler;

/**
 * Creates an HTMLViewer that can display HTML or XRT views. Handles reading in
 * content and providing it to the appropriate viewer according to current view
 * type.
 */
public class HTMLStyleSheetViewer extends ContentViewer
    implements InterfaceSavable2, IAdaptable, EventHandler, ICommandListener, IObjectSelectionListener
{

    private static final Logger logger = Logger.getLogger(HTMLStyleSheetViewer.class);

    private Composite m_parent;
    private Composite m_viewerComposite;
    private Browser m_browser;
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
    private final List<TCProperty> m_modifiedPropList = new ArrayList<>();
    private InterfaceAIFOperationListener m_operationListener;
    private boolean m_disableDefaultHeader = false;
    private boolean m_addCICOComposite = true;
    private short m_ssType = 2;
    private short m_viewType = 0;
    private List<ISelectionChangedListener> m_pendingSelectionChangedListeners = new ArrayList<>();
    private String m_parentViewID;
    private String m_parentSeconaryViewID;
    private SelectionChangeListener m_selectionChangeListener;
    private IViewPart m_containingViewPart;


    /**
     * Rebuilds the viewer for the current m_viewType. Controls of the other view types are
     * disposed first, then the control for this type is created or reused and loaded. The
     * composite is laid out only after that, so it never holds controls for two types. Every call
     * ends by notifying input listeners, clearing m_modifiedPropList, firing a selection event and
     * remembering input as m_prevComponent.
     */
    private void layoutViewer(Object input, Object oldInput)
    {
        // view types: 0 = HTML, 1 = XRT, 2 = custom, 3 = web host (JS)
        if((m_viewType != 1) && (m_ssViewer != null))
        {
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
            if(m_browser == null)
            {
                m_browser = new Browser(m_viewerComposite, SWT.NONE);
                if(m_browser != null)
                {

                    m_viewTypeControl = new HTMLViewType(m_browser);

                    GridData gdHTMLViewer = new GridData(SWT.FILL, SWT.FILL, true, true);
                    m_browser.setLayoutData(gdHTMLViewer);


                    // provide the ability to talk to the host
                    new IC_BrowserDispatchFunction(m_browser, "talkToHost", this);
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
                m_browser.setUrl(m_ssCombinedContentProvider.getUrl());
            }

        }
        else if(m_viewType == 3)
        {
            // Decides between launchToLocation, which does the first full launch, and
            // setBrowserLocation, which only navigates inside an already initialized host.
            boolean isBrowserNewlyCreated = false;
            if(m_webHostControl == null)
            {
                isBrowserNewlyCreated = true;
                m_refreshHandler = new RefreshHandler();
                HostInterOpHelper.assureHostManagerIsInitialized(m_refreshHandler);
                m_webHostControl = new WebHostControl(m_viewerComposite, SWT.NONE);

                if(m_webHostControl != null)
                {

                    m_viewTypeControl = new AWViewType(m_webHostControl);

                    // get the instance data
                    IHostControlInstance instanceData = m_webHostControl.getHostInstanceData();
                    // send the view ID in
                    instanceData.setProperty("ViewID", m_parentViewID);
                    instanceData.setProperty("ViewSecondaryID", m_parentSeconaryViewID);

                    m_selectionChangeListener = new SelectionChangeListener(this);
                    // The selection listener and the clipboard instance added here are removed
                    // again in disposeWebHostControl, so any new registration added here must also
                    // be undone there.
                    HostInterOpHelper.addSelectionChangeListener(instanceData, m_selectionChangeListener);
                    // add the instance to the clipboard
                    IRemoteClipboardManagerService remoteClipboardManager = (IRemoteClipboardManagerService) OSGIUtil.getService(
                        Activator.getDefault(), IRemoteClipboardManagerService.class);
                    remoteClipboardManager.addClipboardInstance(instanceData);

                    GridLayout gl = SWTUIUtilities.tightGridLayout(1);
                    gl.makeColumnsEqualWidth = true;
                    // The composite's layout is replaced by a one-column tight grid only when the
                    // web host control is first created, not when it is reused.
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

            if(m_cicoComposite != null)
            {
                m_cicoComposite.setVisible(false);
                m_cicoComposite.postSetVisible(false);
            }

            URI uri = null;
            // Nothing is loaded unless the helper returns a URI; with null the browser keeps
            // whatever it showed before.
            uri = HostInterOpHelper.getUriDefinitionForEmbeddedLocationViews(m_webHostControl.getHostInstanceData(), uri);
            if(uri != null)
            {
                // The list stays empty when the helper adds no interop reference for input, and
                // then the browser is blanked instead of navigated.
                List<Object> inputMap = new ArrayList<Object>(1);
                HostInterOpHelper.addInteropObjectRef(input, inputMap);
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
                        // This is the same blank markup the reuse check compares against. On the
                        // next call the reused control then counts as newly created, so it is
                        // launched again instead of navigated.
                        m_webHostControl.getHostInstanceData().getBrowser().setText(
                            "<HTML><HEAD></HEAD>\r\n<BODY></BODY></HTML>");
                    }
                    else
                    {
                        m_webHostControl.setBrowserLocation("com.siemens.splm.clientfx.tcui.xrt.showObject", inputMap);
                    }
                }
            }

        }

        else if(m_viewType == 1)
        {
            if(m_ssViewer == null)
            {
                // The anonymous subclass forwards the XRT viewer's active-page notification to
                // postXRTActivePage on this viewer.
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

                    m_ssViewer.setContainingViewPart(m_containingViewPart);
                    m_ssViewer.setContentProvider(m_ssCombinedContentProvider);

                    m_ssViewer.getForm().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

                    // attach all previously registered SelectionChangedListener
                    // objects in the ISelectionProvider interface
                    if(!m_pendingSelectionChangedListeners.isEmpty())
                    {
                        // These listeners were registered while no XRT viewer existed. They are
                        // attached once here and the queue is cleared so none is added twice.
                        for(ISelectionChangedListener listener : m_pendingSelectionChangedListeners)
                        {
                            m_ssViewer.addSelectionChangedListener(listener);
                        }
                         m_pendingSelectionChangedListeners.clear();
                    }

                }
            }
            // The summary is checked only when m_ssType is 2, which is its initial value.
            boolean hsummaryVisible = m_ssType == 2;
            m_ssViewer.setSummaryChecked(hsummaryVisible);
            m_ssViewer.setDisableDefaultHeader(m_disableDefaultHeader);

            // Created once, on m_parent rather than m_viewerComposite. The other view types hide
            // it, and here it is shown only when there is input.
            if(m_addCICOComposite && (m_cicoComposite == null))
            {
                m_cicoComposite = new CheckInOutComposite(m_parent);
                m_cicoComposite.panelLoaded();

            }

            if(m_cicoComposite != null)
            {
                m_cicoComposite.setVisible(input != null);
                m_cicoComposite.postSetVisible(input != null);
            }

            m_ssViewer.setInput(input);
            m_ssViewer.setUpdateNeeded(true);

            boolean doHeaderUpdate = true;

            // A provider given earlier through setXRTViewerFormProvider is kept. The default
            // StylesheetRenderingFormProvider is created only when none was set.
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

                // A JFace ContentViewer refreshes itself when its label provider is set, so the
                // extra refresh below is skipped in that case.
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
        // This is also fired for null input, with an empty selection, so listeners see the cleared
        // state.
        fireSelectionChanged(new SelectionChangedEvent(this, newSelection));

        postLoadView();

        // remember this input for next time
        m_prevComponent = input;
    }

    private void disposeCustomViewer()
    {
        if(m_swingComposite != null)
        {
            // disposing the custom renderer
            m_customRendering = null;
            // Each dispose method nulls m_viewTypeControl, so saveRendering does nothing until a
            // new view control is built.
            m_viewTypeControl = null;
            m_swingComposite.dispose();
            m_swingComposite = null;
        }

    }
    private void disposeStylesheetRenderingViewer()
    {
        if(m_ssViewer != null)
        {
            m_ssViewer.getForm().dispose();
            m_ssViewer = null;
            m_viewTypeControl = null;
        }
    }

    private void disposeBrowser()
    {
        if(m_browser != null)
        {
            // The menu is detached first so that disposing the Browser leaves m_browserMenu alive,
            // and layoutViewer can reattach it to the next Browser.
            m_browser.setMenu(null);
            m_browser.dispose();
            m_browser = null;
            m_viewTypeControl = null;
        }
    }

    private void disposeWebHostControl()
    {
        if(m_webHostControl != null)
        {

            IHostControlInstance instanceData = m_webHostControl.getHostInstanceData();
            HostInterOpHelper.removeSelectionChangeListener(instanceData.getGlobalConfig(), m_selectionChangeListener);
            m_selectionChangeListener = null;
            // remove the instance from the clipboard

            IRemoteClipboardManagerService remoteClipboardManager = (IRemoteClipboardManagerService) OSGIUtil.getService(
                Activator.getDefault(), IRemoteClipboardManagerService.class);
            remoteClipboardManager.removeClipboardInstance(instanceData);

            // The control may already be gone together with its parent; the listener and clipboard
            // cleanup above runs either way.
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
        boolean isDirty = false;
        // Dirty state always refers to m_prevComponent, the last input passed through
        // layoutViewer.
        TCComponent component = (TCComponent) AdapterUtil.getAdapter(m_prevComponent, TCComponent.class);
        if((m_browser != null) && (!m_browser.isDisposed()))
        {
            if(component != null)
            {
                try
                {
                    // The page script is asked about this component's UID. A non-Boolean result or
                    // an exception counts as not dirty.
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
            // XRT view: dirty only when the form provider reports changes and the component is not
            // yet saved. If isComponentSaved throws, compSaved stays true and the result is not
            // dirty.
            isDirty = ((StylesheetRenderingFormProvider) m_ssViewer.getFormProvider()).isDirty();

            // the form is only dirty for the current component if that
            // component has not been saved yet
            boolean compSaved = true;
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
            // Custom rendering: its own modified flag decides.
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
        // Failures are shown in a message box and not rethrown, although the signature declares
        // Exception.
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
        // Runs later on the UI thread. Only the XRT viewer is saved here; in the other view types
        // the listener is never called. Errors are only logged.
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

        // The listener is kept in a field: setProperties attaches it to its save operation, and
        // that operation detaches it again on failure.
        m_operationListener = opListener;
        if(m_viewTypeControl != null)
        {
            // Dirty state is computed at call time and passed to the active view control.
            m_viewTypeControl.saveRendering(m_operationListener, isDirty());
        }

    }

    @Override
    public Control getControl()
    {
        // Priority order is browser, XRT viewer, web host control, placeholder. Returns null when
        // none of them exists.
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
        // Only the browser and the XRT viewer are refreshed; the web host and custom views are
        // left alone.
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


    public void dispose()
    {
        // Assumes a content provider has been set, because getContentProvider() is dereferenced
        // below.
        ClientEventDispatcher.removeEventHandler(m_eventServiceRegistration);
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
        // Gson throws an unchecked JsonSyntaxException for malformed text. getAsJsonObject throws
        // IllegalStateException when the root is not an object. Neither is caught here.
        JsonElement root = pp.parse(jsonArguments);
        JsonObject rootobj = root.getAsJsonObject();
        // An unresolved component ends the call silently: nothing is reported, saved or queued.
        TCComponent component = resolveTCComponent(rootobj);
        if(component == null)
        {
            return;
        }
        TCSession m_session = component.getSession();

        // The "properties" key is required. If it is missing, get returns null and this line
        // throws.
        JsonArray jArray = rootobj.get("properties").getAsJsonArray();
        List<TCProperty> propList = new ArrayList<TCProperty>(jArray.size());

        Map<String, Exception> unacceptedValues = new HashMap<String, Exception>();
        for(JsonElement jElement : jArray)
        {
            JsonObject jObject = jElement.getAsJsonObject();
            // Every entry needs a "name" member; a missing one throws outside the per-property try
            // block.
            String name = jObject.get("name").getAsString();
            String displayName = name;
            // A failing property is recorded and the loop goes on, so one bad value does not block
            // the others. Unmodifiable properties are skipped silently and never reported.
            try
            {
                TCProperty property = component.getTCProperty(name);
                // If the lookup fails before this line, the raw name is used as the display name
                // in the report.
                displayName = property.getPropertyDescriptor().getDisplayName();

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
                // Failures are keyed by display name, so two failures with the same display name
                // keep only the later exception.
                unacceptedValues.put(displayName, e);
            }
        }
        if(!unacceptedValues.isEmpty()) // At least one property value was
                                        // unacceptable
        {
            // Report failures
            int count = unacceptedValues.size();
            StringBuilder multipleFailures = new StringBuilder();
            int i = 0;
            // Example: three failures give three lines of "formatted message - exception text"
            // joined by two newlines. The order follows HashMap iteration and is not defined.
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
            // The dialog appears before the save is queued, and the accepted properties are still
            // saved.
            MessageBox.post(multipleFailures.toString(), Messages.getString("propertiesError.TITLE"), 1);
        }

        final TCComponent compToSave = component;
        // This can be an empty array when every property failed or was skipped; the operation is
        // queued anyway.
        final TCProperty[] tcProperties = (TCProperty[]) propList.toArray(new TCProperty[propList.size()]);

        AbstractAIFOperation operation = new AbstractAIFOperation()
        {
            @Override
            public void executeOperation() throws Exception
            {
                TCException exp = null;
                try
                {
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
                    // On failure the caller's listener is detached, and the SaveComplete event
                    // below still carries the exception.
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
                    // SaveComplete fires on success and on failure alike; exp is null on success.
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

        // The operation runs asynchronously, so this method returns before the properties are
        // stored.
        getOperationService().queueOperation(operation);
    }


}
