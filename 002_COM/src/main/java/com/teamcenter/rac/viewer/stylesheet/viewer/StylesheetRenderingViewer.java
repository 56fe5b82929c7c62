/*
 * Renders a form for the viewer's input from a stylesheet schema, keeps a back/forward history of
 * shown inputs, shows header actions in a toolbar and menu, and writes edited property values back
 * to the input's component. A refresh cancels any queued render job, records the input in the
 * history and queues an IC_UIRenderOperation. That job loads the schema and preloads data off the
 * UI thread, then posts renderForm to the display thread, which rebuilds header and body under
 * deferred layout and builds the active page through prepareSetActivePage, setActivePage and
 * createPage. The beans that createPage collects in m_propBeanList are what focus, validation,
 * create inputs and both save paths read.
 */
package com.teamcenter.rac.viewer.stylesheet.viewer;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AIFComponentPropertyChangeEvent;
import com.teamcenter.rac.aif.kernel.IOperationService;
import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.common.InterfaceSavable;
import com.teamcenter.rac.common.MultiTargetControllerJob;
import com.teamcenter.rac.common.MultiTargetErrorDialog;
import com.teamcenter.rac.common.PropertyChangeEventHelper;
import com.teamcenter.rac.common.create.CreateInstanceInput;
import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.common.create.ICreateInstanceInput;
import com.teamcenter.rac.common.implicitco.DetectOverwriteDataBean;
import com.teamcenter.rac.common.lov.view.ILOVFormIdentifier;
import com.teamcenter.rac.common.viewedit.ViewEditHelper;
import com.teamcenter.rac.kernel.PropertyDetectOverwriteModel;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCReservationService;
import com.teamcenter.rac.kernel.debug.ICallInfo;
import com.teamcenter.rac.providers.PropertiesLoader;
import com.teamcenter.rac.stylesheet.InterfaceLegacyPropertyComponent;
import com.teamcenter.rac.stylesheet.LocalizePopupDialog;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.ICustomPanel;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.StopWatch;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.viewer.Activator;
import com.teamcenter.rac.viewer.provider.StylesheetCombinedContentProvider;
import com.teamcenter.rac.viewer.stylesheet.StylesheetRenderingService;
import com.teamcenter.rac.viewer.stylesheet.beans.AbstractPropertyBean;
import com.teamcenter.rac.viewer.stylesheet.beans.LogicalPropertyBean;
import com.teamcenter.rac.viewer.stylesheet.beans.RadioOptionLovPropertyBean;
import com.teamcenter.rac.viewer.stylesheet.xmlstylesheet.IUISchema;
import com.teamcenter.rac.viewer.stylesheet.xmlstylesheet.Page;
import com.teamcenter.rac.viewer.stylesheet.xmlstylesheet.PageSet;
import com.teamcenter.rac.viewer.stylesheet.xmlstylesheet.SummaryHeader;
import com.teamcenter.rac.viewer.stylesheet.xmlstylesheet.UIPropertyDescriptor;
import com.teamcenter.rac.viewer.stylesheet.xmlstylesheet.XMLStylesheetElement;
import com.teamcenter.rac.vns.model.IContentView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.ControlContribution;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ContentViewer;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.forms.IFormColors;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.internal.forms.widgets.FormHeading;
import org.eclipse.ui.views.properties.IPropertySource;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * Viewer that renders a stylesheet-based form for its input.
 */
public class StylesheetRenderingViewer extends ContentViewer implements InterfaceSavable, IAdaptable,
        EventHandler, // For debug: audit number of server calls
        ILOVFormIdentifier {
    /**
     * Use Log4j
     */
    private static final Logger logger = Logger.getLogger(StylesheetRenderingViewer.class);
    /**
     * Form that is used for rendering stylesheet.
     */
    private final IC_DeferredLayoutForm m_form;
    /**
     * Provider that renders the pages into the form.
     */
    protected IFormProvider m_formProvider;
    /**
     * If true, the summary header and the type list are used.
     */
    private boolean m_summaryChecked;
    /**
     * Inputs whose rendering is queued on the UI thread.
     */
    private LinkedList<Object> m_inProcessList = new LinkedList<Object>();
    /**
     * Forces the active page to be re-created when it is set next time.
     */
    private boolean m_updateNeeded;
    /**
     * Toolkit from the application theme; every widget this viewer creates is made or adapted by
     * it, and setBackground changes its background together with the form's.
     */
    private final FormToolkit m_toolkit;
    /**
     * Consolidated list of prop-beans in the page that was last rendered.
     */
    private final List<AbstractPropertyBean> m_propBeanList = new ArrayList();
    /**
     * Pages parsed from the stylesheet of the current input, including the active page.
     */
    private PageSet m_pageSet;
    /**
     * Page context used to select the active page.
     */
    private String m_pageContext;
    /**
     * The name of the active page; used when no page context is set.
     */
    private String m_strActivePageName;
    /**
     * Summary header of the current stylesheet.
     */
    private SummaryHeader m_header;
    /**
     * If true, the widgets/controls are rendered read-only.
     */
    private boolean m_renderFlat;
    /**
     * Disable default header (text and image of the input).
     * Only used if the summary header is not rendered.
     */
    private boolean m_disableDefaultHeader;
    /**
     * Composite the summary header is rendered into.
     */
    private Composite m_headerComposite;
    /**
     * Body of form
     */
    private Composite m_formBodyComposite;
    /**
     * Toolbar, so we can clear corresponding actions.
     */
    private IToolBarManager m_toolbarManager;
    /**
     * Menubar, so we can clear corresponding actions.
     */
    private IMenuManager m_menuManager;
    /**
     * Actions; they are either contributed to toolbar or menubar.
     */
    private final List<ActionContributionItem> m_viewerActions = new ArrayList();
    /**
     * Contained in toolbar.
     */
    private final List<ControlContribution> m_tb_viewerActions = new ArrayList();
    /**
     * Separators contained in toolbar.
     */
    private final List<Separator> m_tb_separators = new ArrayList();
    /**
     * History of displayed inputs.
     */
    private final LinkedList<History> m_historyList = new LinkedList();
    /**
     * Current index in {@link #m_historyList}.
     */
    private int m_historyIndex;
    /**
     * Maximum history size.
     */
    private static final int MAX_HISTORY_SIZE = 20;
    /**
     * Holds the title of the active page when the input is a create definition.
     */
    private Label m_label;
    /**
     * Header visibility per component.
     */
    private final Map<TCComponent, Boolean> m_showHideHeadersTrackList = new HashMap();
    /**
     * Scrolled-composite that wraps the local page composite.
     */
    private ScrolledComposite m_localPageScrollComposite;
    /**
     * If true, a page without its own composite is wrapped in a scrolled composite.
     */
    private final boolean m_wrapLocalPageInScrolledComposite;
    /**
     * If true, the wrapped page composite uses a grid layout, else a fill layout.
     */
    private final boolean m_wrapLocalPageInGridLayout;
    /**
     * ID of the view the input came from.
     */
    private String m_inputSourceViewID;
    /**
     * Secondary ID of the view the input came from.
     */
    private String m_inputSourceViewSecondaryID;
    /**
     * View part containing this viewer; used when restoring history inputs.
     */
    private IViewPart m_containingViewPart;
    /**
     * Type list used for the summary.
     */
    private AIFComponentContext[] m_typeList;
    /**
     * Reservation of the current target component.
     */
    private TCComponent m_reservation;
    /**
     * True if the current target component is reserved.
     */
    private boolean m_isReserved;
    /**
     * Active rendering job in progress.
     */
    private Job m_currentOperation;
    /**
     * Guards {@link #m_currentOperation}.
     */
    private Object m_currentOperationMutex = new Object();
    /**
     * Cached operation service.
     */
    private IOperationService m_operationService;
    /**
     * Debug flag: log render time.
     */
    private boolean m_debug_AuditRenderTime;
    /**
     * Debug flag: audit server calls.
     */
    private boolean m_debug_AuditServerActivity;
    /**
     * Only used if {@link #m_debug_AuditServerActivity} is true.
     */
    private ServiceRegistration m_debug_AuditServer_ServiceRegistration;
    /**
     * Only used if {@link #m_debug_AuditServerActivity} is true.
     */
    private int m_debug_AuditServer_TotalServerCallCount;
    /**
     * Optional selection provider whose non-empty selection takes precedence
     * over the input.
     */
    private ISelectionProvider m_selectionProvider;
    public static final String DEBUG = "stylesheet,form,property,properties";
    /**
     * Number of server calls per operation; filled when
     * {@link #m_debug_AuditServerActivity} is true.
     */
    private Map<String, Integer> m_debug_AuditServer_MapOperation2Count = new TreeMap<String, Integer>(
            new Comparator<String>() {
                // Keys are compared without regard to case, so operation names that differ only in
                // case share one counter in the audit log.
                @Override
                public int compare(String i_key1, String i_key2) {
                    return i_key1.compareToIgnoreCase(i_key2);
                }
            });
    /**
     * Debug flag: log cancellation of render jobs.
     */
    private boolean m_debug_LogCancellationActivity;
    /**
     * Turn on scrollbar for pageset.
     */
    private boolean m_useScrollCompositeForPageset = true;
    /**
     * Scrollbar increment used when the client area is too small.
     */
    private static final int SCROLLBAR_PAGE_INCREMENT = 64;

    /**
     * @param p_parent
     */
    public StylesheetRenderingViewer(Composite p_parent) {
        // Delegates with scroll wrapping on and grid layout off, so a page that has no composite
        // of its own gets a scroll-wrapped composite with a fill layout.
        this(p_parent, true);
    }

    /**
     * @param p_parent     parent composite
     * @param p_viewerpart owning view part, used when history is restored
     */
    public StylesheetRenderingViewer(Composite p_parent, IViewPart p_viewerpart) {
        this(p_parent, true);
        // Assigned after the delegated constructor has built the form; reloadHistoryInstance needs
        // it to hand a history input back to a containing IContentView instead of setting it here.
        m_containingViewPart = p_viewerpart;
    }

    /**
     * @param p_parent
     * @param i_wrapLocalPageInScrolledComposite
     */
    public StylesheetRenderingViewer(Composite p_parent, boolean i_wrapLocalPageInScrolledComposite) {
        // Grid layout for wrapped pages is off unless the three-argument constructor is used
        // directly.
        this(p_parent, i_wrapLocalPageInScrolledComposite, false);
    }
    
    /**
     * Hook called after the form has been resized.
     */
    public void postResizeRendering() {
        
    }

    /**
     * @param p_parent
     * @param i_wrapLocalPageInScrolledComposite
     * @param i_wrapLocalPageInGridLayout
     */
    public StylesheetRenderingViewer(Composite p_parent, boolean i_wrapLocalPageInScrolledComposite,
            boolean i_wrapLocalPageInGridLayout) {
        // Both wrap flags are final; createPage reads them each time it has to supply a composite
        // for a page that the page set gives none for.
        m_wrapLocalPageInScrolledComposite = i_wrapLocalPageInScrolledComposite;
        m_wrapLocalPageInGridLayout = i_wrapLocalPageInGridLayout;
        m_toolkit = AppThemeHelper.getFormToolkit();
        // The deferred-layout subclass lets renderForm switch off every layout call while it
        // disposes and rebuilds widgets, so the form is laid out once at the end instead of once
        // per change.
        m_form = new IC_DeferredLayoutForm(m_toolkit, p_parent);
        m_form.setFont(AppThemeHelper.getViewHeaderFontMedium());
        // A single-column tight grid on the body; renderForm later zeroes margins and spacing
        // again for inputs that are not create definitions.
        GridLayout layout = SWTUIUtilities.tightGridLayout(1);
        Composite body = this.m_form.getBody();
        body.setLayout(layout);
        body.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
        // Every resize goes through handleControlResized, which leaves the scrollbars alone while
        // a render job is queued or running.
        m_form.addControlListener(new ControlAdapter() {
            @Override
            public void controlResized(final ControlEvent p_ev) {
                handleControlResized(p_ev);
            }
        });
    }

    /**
     * Sets the input and remembers the view it came from.
     */
    public void setInput(IWorkbenchPart i_part, Object i_input) {
        // The input is set before the view IDs change; refresh(int) copies the IDs into any new
        // history entry, so they describe this part only for refreshes made after this method
        // returns.
        setInput(i_input);
        if (i_part instanceof IViewPart) {
            final IViewSite v_site = ((IViewPart) i_part).getViewSite();
            this.m_inputSourceViewID = v_site.getId();
            this.m_inputSourceViewSecondaryID = v_site.getSecondaryId();
        } else {
            // A part that is not a view clears both IDs, so history entries made for this input
            // carry nulls and reloadHistoryInstance falls back to setInput for them.
            this.m_inputSourceViewID = this.m_inputSourceViewSecondaryID = null;
        }
    }

    /**
     * @param p_bg background color.
     */
    public void setBackground(final Color p_bg) {
        // The toolkit is updated as well as the form, so widgets the toolkit creates in later
        // renders get the same color as the existing form.
        m_toolkit.setBackground(p_bg);
        m_form.setBackground(p_bg);
    }

    /**
     * Set stylesheet-based content provider.
     */
    @Override
    public void setContentProvider(final IContentProvider i_contentProvider) {
        super.setContentProvider(i_contentProvider);
        // Only a stylesheet provider gets a back reference to this viewer; any other provider is
        // just stored by the superclass.
        if (i_contentProvider instanceof IStylesheetContentProvider) {
            final IStylesheetContentProvider v_stylesheetProvider =
                    (IStylesheetContentProvider) i_contentProvider;
            v_stylesheetProvider.setStylesheetViewer(this);
        }
    }

    /**
     * Forward to change-handler.
     *
     * @param p_ev
     */
    private void handleControlResized(final ControlEvent p_ev) {
        // While a render job is pending, renderForm updates the scrollbars itself at its end, so
        // doing it here too would repeat the work against widgets that are still being rebuilt.
        if (!isUIRenderInProgress()) {
            setTheScrollBar();
            postResizeRendering();
        }
    }

    /**
     * @param i_input
     * @return true, if input is read-only.
     */
    protected boolean isReadOnly(final Object i_input) {
        // Read-only state is decided by ViewEditHelper for the raw input; loadUISchema stores the
        // result through setRenderFlat after each schema load.
        return ViewEditHelper.isReadOnly(i_input);
    }

    /**
     * Loads the UI schema for the current input by delegating to
     * {@link IStylesheetContentProvider#getUISchema(Object, boolean, AIFComponentContext[])}
     * and selects the active page by index, page context or page name.
     * Replaced page set and header are added to the dispose list.
     *
     * @param p_pageIndex page index, or negative to use the page context
     */
    private void loadUISchema(int p_pageIndex, final List<XMLStylesheetElement> p_elemToDisposeList) {
        // Runs inside IC_UIRenderOperation, off the UI thread, so it must not dispose widgets;
        // replaced page sets and headers go into p_elemToDisposeList and the job's UI runnable
        // disposes them before calling renderForm.
        final Object v_input = getInput();
        final TCComponent v_targetSelected = AdapterUtil.getAdapter(v_input, TCComponent.class);
        final StylesheetRenderingService v_renderingService =
                OSGIUtil.getService(Activator.getDefault(), StylesheetRenderingService.class);
        // The type list is only computed when the summary is on and the input adapts to a
        // component; otherwise null is stored and passed to getUISchema.
        if (!isSummaryChecked() || v_targetSelected == null) {
            this.m_typeList = null;
        } else {
            this.m_typeList = v_renderingService.getTypeList(v_targetSelected);
        }
        final IStylesheetContentProvider v_provider = (IStylesheetContentProvider) getContentProvider();
        if (v_provider != null && v_input != null) {
            final IUISchema v_schema =
                    v_provider.getUISchema(v_input, isSummaryChecked(), m_typeList);
            // A null schema returns at once: the previous page set and header stay in place and
            // the read-only update at the end is skipped.
            if (v_schema == null) {
                return;
            }
            final PageSet v_oldPageSet = m_pageSet;
            m_pageSet = v_schema.getPages();
            // The scrolled-composite setting is pushed into each newly loaded page set, so
            // setScrolledCompositeForPageSet takes effect at the next schema load, not on the
            // pages already shown.
            m_pageSet.setPageInScrolledComposite(m_useScrollCompositeForPageset);
            // Compared by identity, so a provider that hands back the same page set again does not
            // get it queued for disposal while it is still in use.
            if (v_oldPageSet != null && v_oldPageSet != m_pageSet) {
                p_elemToDisposeList.add(v_oldPageSet);
            }
            // If the specific page is specified, we need to set
            // that page as the Active Page.
            if (p_pageIndex >= 0) {
                m_pageSet.setActivePageIndex(p_pageIndex);
            } else if (m_pageContext != null) {
                m_pageSet.setActivePageFromContext(m_pageContext);
            } else if (m_strActivePageName != null) {
                m_pageSet
                        .setActivePageFromContext(m_strActivePageName);
            }
            final SummaryHeader v_oldSummaryHeader = m_header;
            m_header = v_schema.getHeader();
            // Data is mapped here only for a combined provider with a component target;
            // prepareSetActivePage maps the active page's data again on the UI side during
            // renderForm.
            if (v_targetSelected != null
                    && v_provider instanceof StylesheetCombinedContentProvider) {
                final StylesheetCombinedContentProvider v_combinedProvider =
                        (StylesheetCombinedContentProvider) v_provider;
                final List<UIPropertyDescriptor> v_selectedElements = new ArrayList(0);
                // Preloading depends on the summary header: without one there is no batch property
                // load and no reservation query, so m_reservation and m_isReserved keep whatever
                // an earlier load left.
                if (m_header != null) {
                    consolidateAndPreloadData(v_targetSelected, m_header, m_pageSet);
                    final List<UIPropertyDescriptor> v_headerElements = m_header.getProperties();
                    v_selectedElements.addAll(v_headerElements);
                }
                final Page v_activePage = this.m_pageSet.getActivePage();
                if (v_activePage != null) {
                    final List<UIPropertyDescriptor> v_pageProperties = v_activePage.getProperties();
                    v_selectedElements.addAll(v_pageProperties);
                }
                // The mapping uses the reservation state that consolidateAndPreloadData has just
                // refreshed when a header exists.
                if (!v_selectedElements.isEmpty()) {
                    final IPropertySource v_propertySource =
                            v_combinedProvider.getPropertySource(v_targetSelected,
                                    v_selectedElements);
                    v_renderingService.mapData(v_targetSelected, v_selectedElements,
                            v_propertySource, getFormProvider(), m_reservation, m_isReserved);
                }
            }
            // Same identity rule as for the page set: the header is queued for disposal only when
            // the schema supplied a different one.
            if (v_oldSummaryHeader != null && v_oldSummaryHeader != m_header) {
                p_elemToDisposeList.add(v_oldSummaryHeader);
            }
        }
        // Read-only state is recomputed for every schema load; prepareSetActivePage then copies it
        // onto each property descriptor of the page it prepares.
        setRenderFlat(isReadOnly(v_input));
    }

    /**
     * @param p_disable if true, won't show default icon or default item-name.
     */
    public void setDisableDefaultHeader(boolean p_disable) {
        this.m_disableDefaultHeader = p_disable;
    }

    /**
     * @param p_input input the rendering was scheduled for
     */
    private void renderForm(final Object p_input) {
        // These two returns happen before skip-layout is switched on, so no final layout runs for
        // them and the form keeps its previous widgets.
        if (this.m_form.isDisposed()) {
            return;
        }
        if (m_pageSet == null) {
            return;
        }
        // Begin deferred-layout.
        final ILabelProvider v_provider = (ILabelProvider) getLabelProvider();
        final Form v_form = this.m_form;
        final FormHeading v_head = (FormHeading) v_form.getHead();
        this.m_formBodyComposite = v_form.getBody();
        try {
            // From here to the finally block every layout call on the form is dropped; the finally
            // switches layout back on and performs the single layout(true).
            this.m_form.setSkipLayoutEnabled(true);
            // The header composite is kept and reused by buildHeaderComposite; only its children
            // are disposed here, before the body, so no header widget survives into the new
            // render.
            if (this.m_headerComposite != null) {
                // Only "free" the inner children. Do this before next step.
                for (final Control v_child : this.m_headerComposite.getChildren()) {
                    v_child.dispose();
                }
            }
            for (final Control v_child : this.m_formBodyComposite.getChildren()) {
                v_child.dispose();
            }
            // Beans of the previous page are dropped together with their widgets; createPage
            // refills the list when the active page is built below.
            this.m_propBeanList.clear();
            String v_headText = "";
            Image v_headImage = null;
            final Object v_input = getInput();
            // p_input is the input the job captured before posting; if it differs from the current
            // input, this render is stale. The old widgets are already disposed at this point, so
            // the form stays empty until the newer job renders it.
            if (v_input != p_input) {
                logger.debug(" SRViewer::renderForm - input is different now, skip");
                return;
            }
            // With the summary on and a header loaded, the header is rendered and head text and
            // image stay empty; otherwise the label provider supplies them, unless the default
            // header is disabled.
            if (isSummaryChecked() && this.m_header != null) {
                buildHeaderComposite(v_head, m_header);
            } else if (!m_disableDefaultHeader) {
                v_headText = v_provider.getText(v_input);
                v_headImage = v_provider.getImage(v_input);
            }
            // A create definition gets a right-aligned label holding the active page title as head
            // client, and the page set is not rendered into the body here; its page is built by
            // setActivePage below.
            if (v_input instanceof IBOCreateDefinition) {
                if (this.m_label != null) {
                    m_label.dispose();
                }
                this.m_label = new Label(v_head, SWT.RIGHT);
                this.m_label.setText(getActivePage().getTitle());
                v_head.setHeadClient(m_label);
            } else {
                // The cast expects the body to still carry the grid layout set in the constructor;
                // zeroing all margins and spacing lets the pages fill the body edge to edge.
                final GridLayout v_newLayout = (GridLayout) this.m_formBodyComposite.getLayout();
                v_newLayout.horizontalSpacing = 0;
                v_newLayout.marginBottom = 0;
                v_newLayout.marginHeight = 0;
                v_newLayout.marginLeft = 0;
                v_newLayout.marginRight = 0;
                v_newLayout.marginTop = 0;
                v_newLayout.marginWidth = 0;
                v_newLayout.verticalSpacing = 0;
                this.m_formBodyComposite.setLayout(v_newLayout);
                final GridData v_newLayoutData =
                        new GridData(SWT.FILL, SWT.FILL, true, true);
                this.m_formBodyComposite.setLayoutData(v_newLayoutData);
                // The whole page set is rendered into the body before the active page is chosen;
                // setActivePage below then decides whether that page is created again.
                this.m_pageSet.render(m_toolkit, m_formBodyComposite);
            }
            // The head client is removed when the head has no text or no image.
            boolean v_preserve_data_changed_flag = false;
            // Ampersands are doubled because SWT label text treats a single & as a mnemonic
            // marker; a text such as "A&B" is then shown as typed.
            if (v_headText != null && !v_headText.isEmpty()) {
                v_head.setText(v_headText.replace("&", "&&"));
            } else {
                v_head.setText(null);
                v_preserve_data_changed_flag = true;
            }
            if (v_headImage != null) {
                v_head.setImage(v_headImage);
            } else {
                v_head.setImage(null);
                v_preserve_data_changed_flag = true;
            }
            // In the summary path the text is always empty, so any head client present is removed
            // on each render and showHeader sets it back; the same applies to the
            // create-definition label whenever text or image is missing.
            if (v_preserve_data_changed_flag && v_form.getHeadClient() != null) {
                v_form.setHeadClient(null);
            }
            // Heading decoration is skipped when the platform reports its OS as linux.
            if (!"linux".equals(Platform.getOS())) {
                this.m_toolkit.decorateFormHeading(v_form);
            }
            // Without an active page the finally block still lays out whatever header and body
            // were built.
            final Page v_active = getActivePage();
            if (v_active == null) {
                return;
            }
            // Here the hints and data are prepared on the UI thread; startActivePageJob does the
            // same preparation inside a background operation instead.
            final Map<String, String> v_hintMap = prepareSetActivePage(v_active);
            // The current input is still listed in m_inProcessList at this point, because the job
            // pops it only after renderForm returns, so setActivePage always re-creates the page
            // during a render.
            setActivePage(v_active, v_hintMap);
            postActivePage();
            // Inside the deferred layout the form layout that setTheScrollBar requests is dropped;
            // min sizes and increments are still updated, and the finally block does the layout.
            setTheScrollBar();
        } finally {
            // Set this first to allow layout() calls to take effect.
            this.m_form.setSkipLayoutEnabled(false);
            // Finally, flush layout done.
            this.m_form.layout(true);
        }
    }

    /**
     * Starts a job that prepares and renders the active page.
     */
    public void startActivePage() {
        // Same effect as startActivePageJob: the page is prepared in a queued operation and built
        // later on the UI thread.
        startActivePageJob();
    }

    /**
     * Overrides the default page to the specific page that is identified by the
     * context. This context should match a page name in the style sheet
     * definition.
     *
     * @param p_context
     */
    public void setPageContext(String p_context) {
        // Only read by loadUISchema when the page index is negative, so a new context takes effect
        // at the next refresh, not at once.
        this.m_pageContext = p_context;
    }

    /**
     * @return current page-context specified by {@link #setPageContext}.
     */
    public String getPageContext() {
        return this.m_pageContext;
    }

    @Override
    public Control getControl() {
        return this.m_form;
    }

    /**
     * If the selection is present, from this provider,
     * return it. Else, simply return a selection on the input itself.
     *
     * @return current selection.
     */
    @Override
    public ISelection getSelection() {
        // A non-empty selection from the provider takes precedence; a null or empty one falls
        // through to a selection on the input.
        if (this.m_selectionProvider != null) {
            final ISelection v_selection = this.m_selectionProvider.getSelection();
            if (v_selection != null && !v_selection.isEmpty()) {
                return this.m_selectionProvider.getSelection();
            }
        }
        final Object v_input = getInput();
        if (v_input != null) {
            return new StructuredSelection(v_input);
        }
        // Null rather than an empty selection when there is no input.
        return null;
    }

    /**
     * @return component associated with current form input.
     */
    public TCComponent getTargetComponent() {
        final Object v_input = getInput();
        // Null when there is no input or it does not adapt to a component.
        final TCComponent v_oldComp = AdapterUtil.getAdapter(v_input, TCComponent.class);
        return v_oldComp;
    }

    /**
     * {@inheritDoc}
     * Without input, clears header actions and form head and disposes
     * page set and header; otherwise calls {@link #refresh(int)} with page-index -1.
     */
    @Override
    public void refresh() {
        // Without input the viewer is cleared in place: header actions are removed with a manager
        // update, head image, text and client are reset, and page set and header are disposed. No
        // render job is scheduled on this path.
        if (getInput() == null) {
            clearHeaderAction(true);
            if (this.m_form != null && !this.m_form.isDisposed()) {
                final Form v_form = this.m_form;
                if (v_form.getImage() != null) {
                    v_form.setImage(null);
                }
                if (v_form.getText() != null) {
                    v_form.setText(null);
                }
                if (v_form.getHeadClient() != null) {
                    v_form.setHeadClient(null);
                }
                if (this.m_headerComposite != null) {
                    // Laying out the kept header composite lets it shrink now that its head client
                    // is gone.
                    this.m_headerComposite.layout();
                }
            }
            if (this.m_pageSet != null) {
                this.m_pageSet.dispose();
            }
            if (this.m_header != null) {
                this.m_header.dispose();
            }
            return;
        }
        refresh(-1);
    }

    /**
     * Cancels a running render job, updates the history and schedules a new
     * render job.
     *
     * @param p_pageIndex index of the page to activate, or negative to use the page context.
     */
    public void refresh(final int p_pageIndex) {
        // Cancelling first clears m_currentOperation, so if the cancelled job's UI runnable still
        // runs it finds a different current operation and leaves the new job's in-progress state
        // alone.
        cancelUIRenderJobInProgress();
        // Header actions are removed on every refresh; callers must hand them in again through
        // setHeaderActions after the input changes.
        clearHeaderAction(true);
        Object v_input = getInput();
        if (v_input != null) {
            final TCComponent v_targetSelected = AdapterUtil.getAdapter(v_input, TCComponent.class);
            // Only inputs that adapt to a component enter the history; other inputs such as create
            // definitions are rendered but not recorded.
            if (v_targetSelected != null) {
                // Don't add another history entry when the selection matches
                // the current history entry.
                boolean v_addToHistory = false;
                // At or past the end of the history the target is compared with the last entry;
                // with size 3, index 2 and the same component refreshed again nothing is added, so
                // repeated refreshes of one object do not fill the history.
                if (this.m_historyIndex >= (this.m_historyList.size() - 1)) {
                    // Reference to most-recent history entry
                    final TCComponent v_mrobj;
                    {
                        final Object v_mrobj_temp;
                        if (this.m_historyList.isEmpty()) {
                            v_mrobj_temp = null;
                        } else {
                            v_mrobj_temp = this.m_historyList.get(this.m_historyList.size() - 1).getObject();
                        }
                        v_mrobj = AdapterUtil.getAdapter(v_mrobj_temp, TCComponent.class);
                    }
                    if (this.m_historyList.isEmpty() || !v_targetSelected.equals(v_mrobj)) {
                        v_addToHistory = true;
                    }
                } else {
                    // Reference to current history entry
                    final TCComponent v_cdxobj = AdapterUtil.getAdapter(this.m_historyList
                            .get(this.m_historyIndex).getObject(), TCComponent.class);
                    if (!v_targetSelected.equals(v_cdxobj)) {
                        v_addToHistory = true;
                    }
                }
                // The stored tab is the remembered page name, which reloadHistoryInstance later
                // restores as both page name and page context.
                if (v_addToHistory) {
                    final History v_history = new History();
                    v_history.setObject(v_input);
                    v_history.setTab(getActivePageName());
                    v_history.setSourceViewID(this.m_inputSourceViewID);
                    v_history.setSourceViewSecondaryID(this.m_inputSourceViewSecondaryID);
                    // Forward entries past the current index are discarded before appending; with
                    // size 4 and index 1, entries 2 and 3 go, the new one becomes entry 2 and the
                    // index becomes 2.
                    while (this.m_historyIndex < (this.m_historyList.size() - 1)) {
                        this.m_historyList.removeLast();
                    }
                    this.m_historyList.add(v_history);
                    this.m_historyIndex = this.m_historyList.size() - 1;
                }
                // The cap is applied after adding: 20 entries at index 19 plus one gives 21 at
                // index 20; dropping the oldest leaves 20 at index 19, still pointing at the new
                // entry.
                if (this.m_historyList.size() > MAX_HISTORY_SIZE) {
                    this.m_historyList.removeFirst();
                    this.m_historyIndex--;
                }
            }
        }
        // Scheduled whether or not the input was recorded; loadUISchema then skips the schema load
        // for a null input and only updates the read-only state.
        scheduleUIRenderJob(p_pageIndex);
        return;
    }

    /**
     * Re-prepares and rebuilds only the active page of the current page set, without loading a new
     * schema or touching the history.
     */
    public void startActivePageJob() {
        // On a disposed form nothing is queued.
        if (getForm().isDisposed()) {
            return;
        }
        final AbstractAIFOperation v_op = new AbstractAIFOperation() {
            @Override
            public void executeOperation() {
                // The page set field is read when the operation runs, not when it is queued, so a
                // page set replaced in between is the one used.
                final Page v_page = StylesheetRenderingViewer.this.getActivePage();
                if (v_page == null) {
                    return;
                }
                final IContentProvider v_provider = StylesheetRenderingViewer.this.getContentProvider();
                // getStylesheet is called before preparation and its return value is not used.
                if (v_provider instanceof StylesheetCombinedContentProvider) {
                    ((StylesheetCombinedContentProvider) v_provider).getStylesheet();
                }
                final Map<String, String> v_hintMap = StylesheetRenderingViewer.this.prepareSetActivePage(v_page);
                // Widgets may only be created on the display thread, so the operation prepares
                // hints and data and posts setActivePage and postActivePage to the UI thread.
                Display.getDefault().asyncExec(new Runnable() {
                    @Override
                    public void run() {
                        if (v_page != null) {
                            setActivePage(v_page, v_hintMap);
                            postActivePage();
                        }
                    }
                });
            }
        };
        getOperationService().queueOperation(v_op, false);
    }

    /**
     * With properties of the given page, maps rendering hints and data
     * via {@link StylesheetRenderingService}. Header properties are added to
     * the page's property list before the data is mapped.
     *
     * @param p_page active page that contains properties/hints
     * @return hint map, or null if the form provider is not a
     * {@link StylesheetRenderingFormProvider}.
     */
    private Map<String, String> prepareSetActivePage(Page p_page) {
        // Form providers that are not stylesheet providers get no hints and no data mapping;
        // createPage then renders their page with a null hint map.
        final IFormProvider v_provider = getFormProvider();
        if (!(v_provider instanceof StylesheetRenderingFormProvider)) {
            return null;
        }
        final Object v_input = getInput();
        final TCComponent v_targetSelected =
                AdapterUtil.getAdapter(v_input, TCComponent.class);
        // Header descriptors are null without a summary header, and the property source receives
        // that null.
        final List<UIPropertyDescriptor> v_headerSelectedElements;
        {
            final List<UIPropertyDescriptor> v_headerSelectedElements_temp;
            if (m_header == null) {
                v_headerSelectedElements_temp = null;
            } else {
                final List<UIPropertyDescriptor> v_ui_prop_desc = m_header.getProperties();
                v_headerSelectedElements_temp = v_ui_prop_desc;
            }
            v_headerSelectedElements = v_headerSelectedElements_temp;
        }
        final IStylesheetContentProvider v_iStylesheetProvider =
                (IStylesheetContentProvider) getContentProvider();
        // target-component if available, else the original-input.
        final Object v_inputArg = (v_targetSelected != null) ? v_targetSelected : v_input;
        // The property source is built from the component when there is one, else from the input
        // itself, together with the page and the header descriptors.
        final IPropertySource v_propertySource =
                v_iStylesheetProvider.getPropertySource(v_inputArg, isSummaryChecked(), p_page, v_headerSelectedElements);
        final TCComponent v_component;
        final IBOCreateDefinition v_createDef;
        // A component target passes no create definition, a create-definition input passes no
        // component, and any other input passes null for both.
        if (v_targetSelected != null) {
            v_component = v_targetSelected;
            v_createDef = null;
        } else if (v_input instanceof IBOCreateDefinition) {
            v_component = null;
            v_createDef = (IBOCreateDefinition) v_input;
        } else {
            v_component = null;
            v_createDef = null;
        }
        final List<UIPropertyDescriptor> v_uiProperties_elements =
                p_page.getProperties();
        final StylesheetRenderingService v_renderingService =
                OSGIUtil.getService(Activator.getDefault(), StylesheetRenderingService.class);
        // Hints are mapped from the page properties alone, before the header descriptors are
        // appended below.
        final Map<String, String> v_hintMap =
                v_renderingService.mapRenderingHints(v_uiProperties_elements, v_component, v_createDef, this.m_reservation, this.m_isReserved);
        // The header descriptors are appended to the list that getProperties returned, so the data
        // mapping and the read-only loop below cover header and page together; the contains check
        // keeps a descriptor from being appended twice on repeated calls.
        if (v_headerSelectedElements != null) {
            for (final UIPropertyDescriptor v_element : v_headerSelectedElements) {
                if (!v_uiProperties_elements.contains(v_element)) {
                    v_uiProperties_elements.add(v_element);
                }
            }
        }
        // Data is mapped for the component when one exists, else for the raw input, such as a
        // create definition.
        v_renderingService.mapData(
                (v_targetSelected != null) ? v_targetSelected : v_input, v_uiProperties_elements, v_propertySource,
                getFormProvider(), this.m_reservation, this.m_isReserved);
        // Update read-only.
        for (final UIPropertyDescriptor v_each : v_uiProperties_elements) {
            // Each descriptor, including the appended header ones, gets the read-only state
            // computed by the last schema load.
            v_each.setRenderFlat(this.m_renderFlat);
        }
        return v_hintMap;
    }

    /**
     * Fires a selection change for the new input.
     */
    @Override
    protected void inputChanged(final Object p_input, final Object p_oldInput) {
        // Listeners hear about each input change; a null input yields the empty selection rather
        // than null.
        super.inputChanged(p_input, p_oldInput);
        final StructuredSelection v_selection =
                p_input == null ? StructuredSelection.EMPTY : new StructuredSelection(p_input);
        fireSelectionChanged(new SelectionChangedEvent(this, v_selection));
    }

    public IFormProvider getFormProvider() {
        return this.m_formProvider;
    }

    public void setFormProvider(final IFormProvider p_formProvider) {
        // The provider is read by prepareSetActivePage and createPage; whether it is a
        // StylesheetRenderingFormProvider decides if hints are mapped and beans collected.
        this.m_formProvider = p_formProvider;
    }

    /**
     * @return active page of the page set, or null.
     */
    public Page getActivePage() {
        if (this.m_pageSet != null) {
            return this.m_pageSet.getActivePage();
        }
        return null;
    }

    /**
     * Renders the page into its composite and collects its property beans.
     *
     * @param p_page    page to render
     * @param p_hintMap rendering hints
     */
    protected void createPage(final Page p_page, final Map<String, String> p_hintMap) {
        // Pages for a disposed form are ignored, which covers runnables posted before the view
        // closed.
        if (getForm().isDisposed()) {
            return;
        }
        p_page.setViewer(this);
        // The page is marked rendered before its widgets exist; from then on setActivePage keeps
        // it unless an update is forced or the input is still being rendered.
        this.m_pageSet.setPageRendered(p_page);
        // A composite supplied by the page set takes precedence; only a page without one gets the
        // scroll wrapper or the bare form body.
        Composite v_composite = this.m_pageSet.getComposite(p_page);
        if (v_composite == null) {
            if (this.m_wrapLocalPageInScrolledComposite) {
                v_composite = createScrollWrappedComposite(SWT.NONE, this.m_wrapLocalPageInGridLayout);
            } else {
                v_composite = getForm().getBody();
            }
        }
        final Object v_input = getInput();
        final IFormProvider v_formProvider = getFormProvider();
        // Other form providers render without bean collection, so m_propBeanList stays empty and
        // save, validation and focus see no fields for that page.
        if (!(v_formProvider instanceof StylesheetRenderingFormProvider)) {
            if (v_input != null) {
                v_formProvider.renderPage(this.m_toolkit, v_composite, v_input, p_page, p_hintMap);
            }
            // Layout and scrollbar work are left to the end of renderForm while a render job is
            // pending.
            if (!isUIRenderInProgress()) {
                v_composite.layout(true);
                setTheScrollBar();
            }
            return;
        }
        final StylesheetRenderingFormProvider v_provider = (StylesheetRenderingFormProvider) v_formProvider;
        List v_pageBeans = new ArrayList();
        if (v_input != null) {
            // Render time is only measured when the render-time debug flag is set.
            final StopWatch v_timer = this.m_debug_AuditRenderTime ? new StopWatch() : null;
            if (v_timer != null) {
                v_timer.start();
            }
            v_provider.renderPage(this.m_toolkit, v_composite, v_input, p_page, p_hintMap);
            if (v_timer != null) {
                v_timer.stop();
                logger.info("UIRender Time: "
                        + v_timer.formatInterval(5, v_timer.getInterval() * 1000L, "ms"));
            }
            v_pageBeans = v_provider.getPagePropBeanList();
        }
        // Null beans are filtered out before appending; beans of other pages built since
        // renderForm cleared the list stay in it, so the list spans every page built for the
        // current render.
        if (!v_pageBeans.isEmpty()) {
            final List<AbstractPropertyBean> v_beans = cleanUp(v_pageBeans);
            this.m_propBeanList.addAll(v_beans);
        }
        // In this branch the composite is laid out even during a render; only the scrollbar update
        // waits for renderForm to finish.
        v_composite.layout(true);
        if (!isUIRenderInProgress()) {
            setTheScrollBar();
        }
    }

    /**
     * Re-creates the page if it isn't rendered yet, an update is needed or
     * the input is being rendered.
     */
    public void setActivePage(final Page p_page, final Map<String, String> p_hintMap) {
        // Null pages and a disposed form are ignored.
        if (p_page == null || getForm().isDisposed()) {
            return;
        }
        // The page is rebuilt when it was never rendered, when an update was forced, or when the
        // current input is still being rendered by a job; otherwise its existing widgets stay and
        // the hint map goes unused.
        if (!this.m_pageSet.isPageRendered(p_page) || isUpdateNeeded()
                || isInProcess(getInput())) {
            // The page is disposed first so its old widgets do not remain next to the new ones.
            p_page.dispose();
            createPage(p_page, p_hintMap);
            // The forced-update flag is one-shot: the first page it causes to be rebuilt clears
            // it.
            setUpdateNeeded(false);
        }
    }

    /**
     * True while a render job has queued this input and its UI runnable has not yet popped it.
     */
    private boolean isInProcess(final Object p_input) {
        // Uses the list's own monitor because the render job adds to it on a worker thread while
        // the UI thread reads and pops it.
        synchronized (this.m_inProcessList) {
            return this.m_inProcessList.contains(p_input);
        }
    }

    /**
     * Fires a selection-changed event for the given selection.
     *
     * @param p_selection new selection
     */
    protected void updateSelection(final ISelection p_selection) {
        // Notifies listeners only; neither the input nor the provider's selection changes.
        fireSelectionChanged(new SelectionChangedEvent(this, p_selection));
    }

    /**
     * Shows the previous input of the history.
     */
    public void displayPrevious() {
        // The index moves before the reload, so reloadHistoryInstance reads the new entry.
        if (allowPrevious()) {
            this.m_historyIndex--;
            reloadHistoryInstance(this.m_historyIndex);
        }
    }

    /**
     * Shows the next input of the history.
     */
    public void displayNext() {
        if (allowNext()) {
            this.m_historyIndex++;
            reloadHistoryInstance(this.m_historyIndex);
        }
    }

    /**
     * allow previous when history index is not the first position.
     */
    public boolean allowPrevious() {
        // At index 0 there is nothing earlier; an empty history also leaves the index at 0.
        if (this.m_historyIndex > 0) {
            return true;
        }
        return false;
    }

    /**
     * allow next when history index < last.
     */
    public boolean allowNext() {
        // With an empty history size - 1 is -1, so neither direction is allowed; after a new entry
        // the index sits at the last position and forward is disabled.
        if (this.m_historyIndex < (this.m_historyList.size() - 1)) {
            return true;
        }
        return false;
    }

    /**
     * Loads the properties of header and all pages for the component and
     * reads its reservation state.
     */
    protected void consolidateAndPreloadData(final TCComponent i_component,
            final SummaryHeader i_summaryHeader, final PageSet i_pageSet) {
        // Header and page descriptors are gathered into one list, which each page's
        // findPropertyElements is given; the fields m_header and m_pageSet are read, and
        // loadUISchema passes those same objects as arguments.
        final List v_headerProperties = new ArrayList();
        v_headerProperties.addAll(this.m_header.getProperties());
        final List<Page> v_pages = this.m_pageSet.getPages();
        for (final Page v_page : v_pages) {
            v_page.findPropertyElements(v_headerProperties);
        }
        // The set removes duplicate ids, so a property shown in both header and page is requested
        // once.
        final Set<String> v_requestedProperties = new HashSet(v_headerProperties.size() + 4);
        for (final UIPropertyDescriptor v_each : (List<UIPropertyDescriptor>) v_headerProperties) {
            final String v_eachId = (String) v_each.getId();
            v_requestedProperties.add(v_eachId);
        }
        final List<TCComponent> v_single_target = new ArrayList(1);
        v_single_target.add(i_component);
        // Each of these six names is added only when the component reports it as a valid property
        // name, so the batch load never asks for names its type does not have.
        conditionalAddProperty(v_single_target, v_requestedProperties, "checked_out");
        conditionalAddProperty(v_single_target, v_requestedProperties, "checked_out_user");
        conditionalAddProperty(v_single_target, v_requestedProperties, "site_reserved");
        conditionalAddProperty(v_single_target, v_requestedProperties, "remote_site");
        conditionalAddProperty(v_single_target, v_requestedProperties, "fnd0IsCheckoutable");
        conditionalAddProperty(v_single_target, v_requestedProperties, "revision_list");
        final PropertiesLoader v_propertiesLoader = PropertiesLoader.getInstance();
        // One batch call loads every requested property for the single target, instead of one call
        // per property during rendering.
        v_propertiesLoader.loadProperties(v_single_target.toArray(),
                v_requestedProperties.toArray(), true);
        final TCReservationService v_reservationService =
                OSGIUtil.getService(Activator.getDefault(), TCReservationService.class);
        // If the reservation query throws, the error is logged and m_isReserved and m_reservation
        // are reset to false and null.
        try {
            // The reservation is only fetched when the component is reserved; otherwise it is set
            // to null.
            this.m_isReserved = v_reservationService.isReserved(i_component);
            this.m_reservation = (this.m_isReserved) ? v_reservationService.getReservation(i_component) : null;
        } catch (final TCException exception) {
            // A failing query is logged and both fields are reset, so rendering goes on as if the
            // component were not reserved.
            logger.error(exception.getLocalizedMessage(), exception);
            this.m_isReserved = false;
            this.m_reservation = null;
        }
    }

    /**
     * Adds <tt>p_property</tt> into <tt>p_propertiesToLoad</tt> if one of
     * the components reports it as a valid property name.
     *
     * @param p_components       all components that should be checked
     * @param p_propertiesToLoad buffer that gets updated.
     * @param p_property         property name to check.
     */
    private void conditionalAddProperty(final List<TCComponent> p_components,
            final Set<String> p_propertiesToLoad, final String p_property) {
        boolean v_valid = false;
        for (final TCComponent v_eachComponent : p_components) {
            // One component that accepts the name is enough; with an empty component list nothing
            // is added.
            if (v_eachComponent.isValidPropertyName(p_property)) {
                v_valid = true;
                break;
            }
        }
        if (v_valid) {
            p_propertiesToLoad.add(p_property);
        }
    }

    /**
     * Collects the LOV uids of the given properties.
     *
     * @param p_properties
     */
    protected List<String> collectLOVUidsForPreloading(final List<UIPropertyDescriptor> p_properties) {
        // Descriptors that are null, lack a TC descriptor, or have a null or empty LOV uid are
        // skipped; duplicates are kept. The result is never null, only possibly empty.
        final List<String> v_lovUids = new ArrayList(0);
        if (p_properties != null && !p_properties.isEmpty()) {
            for (final UIPropertyDescriptor v_each : p_properties) {
                final TCPropertyDescriptor v_tcDesc =
                        (v_each != null) ? v_each.getTcDesc() : null;
                if (v_tcDesc != null) {
                    final String v_lovUid = v_tcDesc.getLOVUid();
                    if (v_lovUid != null && !v_lovUid.isEmpty()) {
                        v_lovUids.add(v_lovUid);
                    }
                }
            }
        }
        return v_lovUids;
    }

    /**
     * @return the current page-set.
     */
    public PageSet getPageSet() {
        return this.m_pageSet;
    }

    /**
     * Show/hide the header.
     *
     * @param i_show if true, shows the header; the choice is stored per component
     * in {@link #m_showHideHeadersTrackList}.
     */
    public void showHideHeader(boolean i_show) {
        // The choice is stored per component, so each object keeps its own header visibility;
        // inputs without a component change the form but store nothing.
        final TCComponent v_component = getComponent(getInput());
        if (i_show) {
            showHeader();
            if (v_component != null) {
                this.m_showHideHeadersTrackList.put(v_component, Boolean.TRUE);
            }
        } else {
            hideHeader();
            if (v_component != null) {
                this.m_showHideHeadersTrackList.put(v_component, Boolean.FALSE);
            }
        }
    }

    /**
     * Remove header client.
     */
    private void hideHeader() {
        final Form v_currentForm = m_form;
        final FormHeading v_formHead = (FormHeading) v_currentForm.getHead();
        // Acts only when a head client is present, so a repeated hide does nothing.
        if (v_formHead.getHeadClient() != null) {
            v_formHead.setHeadClient(null);
            if (!isUIRenderInProgress()) {
                setTheScrollBar();
            }
        }
    }

    /**
     * Show header:
     * if {@link #m_header} is present, set head-client; layout header composite,
     * Update the scrollbar.
     */
    private void showHeader() {
        final Form v_currentForm = m_form;
        final FormHeading v_formHead = (FormHeading) v_currentForm.getHead();
        // Without a summary header the head client is cleared even on show. The method expects
        // m_headerComposite to exist, which buildHeaderComposite creates during the first summary
        // render.
        if (m_header != null) {
            v_formHead.setHeadClient(this.m_headerComposite);
        } else {
            v_formHead.setHeadClient(null);
        }
        this.m_headerComposite.layout();
        v_formHead.update();
        if (!isUIRenderInProgress()) {
            setTheScrollBar();
        }
    }

    /**
     * @return true/default, if header is visible.
     */
    public boolean getIsHeaderVisible() {
        final TCComponent v_component = getComponent(getInput());
        // Components never toggled, and inputs without a component, count as visible.
        if (v_component == null || !this.m_showHideHeadersTrackList.containsKey(v_component)) {
            return true;
        }
        // Returns the stored choice for this component as set by showHideHeader.
        return this.m_showHideHeadersTrackList.get(v_component);
    }

    /**
     * @return true if the input is a component and a summary header exists.
     */
    public boolean getIsHeaderEnabled() {
        final TCComponent v_component = getComponent(getInput());
        // Both must hold: the input adapts to a component and a summary header was loaded.
        return v_component != null && this.m_header != null;
    }

    /**
     * @param p_selectedObj
     * @return component adapted from the object
     */
    private TCComponent getComponent(final Object p_selectedObj) {
        return AdapterUtil.getAdapter(p_selectedObj, TCComponent.class);
    }

    /**
     * Update min-size and increments of the scrollbars of the
     * current page.
     */
    public void setTheScrollBar() {
        // Steps run in this order: header layout, local scroll composite min size, page-set
        // scrolls, then a form layout; the last is dropped while renderForm defers layout.
        if (this.m_header != null) {
            this.m_header.updateLayout();
        }
        if (this.m_localPageScrollComposite != null) {
            if (!this.m_localPageScrollComposite.isDisposed()) {
                // Uses the forcing overload, so the wrap composite's 1x1-hint layout data is set
                // again each time.
                setCorrectMinSize(this.m_localPageScrollComposite);
            } else {
                // Reset/set null in scrolled-composite.
                this.m_localPageScrollComposite = null;
            }
        }
        if(m_pageSet!=null)
        {
        	// The page set updates its own scrolled composites; this only happens once a schema
        	// has been loaded.
        	m_pageSet.setTheScrolls();
        }
        
        m_form.layout(true);
    }

    /**
     * @param p_tab update history tab name.
     */
    public void updateHistoryTab(final String p_tab) {
        // Renames the tab of the current entry only; with an empty history the call is ignored.
        // reloadHistoryInstance later restores this tab as page name and context.
        if (!this.m_historyList.isEmpty()) {
            this.m_historyList.get(this.m_historyIndex).setTab(p_tab);
        }
    }

    /**
     * Saves the rendering asynchronously on the UI thread.
     */
    @Override
    public void save() throws Exception {
        // save returns at once; the work runs later on the UI thread, and an exception from
        // saveRendering is shown in a message box rather than thrown to the caller.
        SWTUIUtilities.asyncExec(new Runnable() {
            @Override
            public void run() {
                try {
                    saveRendering();
                } catch (Exception v_exception) {
                    final Registry v_registry = Registry.getRegistry("com.teamcenter.rac.stylesheet.stylesheet");
                    final String v_error = v_registry.getString("unableToSave.MESSAGE");
                    final String v_errorMessage = v_exception.getMessage();
                    MessageBox.post(null, v_error, v_errorMessage, v_registry.getString("saveError.TITLE"),
                            MessageBox.ERROR);
                }
            }
        });
    }

    /**
     * @return true, if focused-on, using property from top of {@link #m_propBeanList}
     */
    public boolean setFocus() {
        // The list field is never null; an empty list means no rendered fields, so nothing gets
        // focus and false is returned.
        if (this.m_propBeanList == null || this.m_propBeanList.isEmpty()) {
            return false;
        }
        boolean v_result = false;
        // Only the first bean is tried; logical and radio LOV beans use their own focus handling,
        // others focus their control when it exists.
        AbstractPropertyBean v_bean = m_propBeanList.get(0);
        if (v_bean instanceof LogicalPropertyBean) {
            v_result = ((LogicalPropertyBean) v_bean).setFocus();
        } else if (v_bean instanceof RadioOptionLovPropertyBean) {
            v_result = ((RadioOptionLovPropertyBean) v_bean).setFocus();
        } else {
            Control v_control = v_bean.getControl();
            if (v_control != null) {
                v_result = v_control.setFocus();
            }
        }
        return v_result;
    }

    /**
     * Replaces the header actions if they differ from the current ones.
     *
     * @param p_actions
     */
    public void setHeaderActions(final List<Action> p_actions) {
        // Null means remove all actions and update both managers.
        if (p_actions == null) {
            clearHeaderAction(true);
        } else {
            boolean v_isActionsChanged = true;
            if (this.m_viewerActions != null) {
                // Lists of different sizes are always treated as changed.
                if (this.m_viewerActions.size() != p_actions.size()) {
                    v_isActionsChanged = true;
                } else {
                    final Action[] v_oldActions = new Action[this.m_viewerActions.size()];
                    for (int v_i = 0; v_i < this.m_viewerActions.size(); ++v_i) {
                        final ActionContributionItem v_actItem =
                                this.m_viewerActions.get(v_i);
                        v_oldActions[v_i] = (Action) v_actItem.getAction();
                    }
                    // With equal sizes the actions count as unchanged when every new one is found
                    // among the old ones through Utilities.contains, so a list in another order
                    // does not rebuild the toolbar.
                    v_isActionsChanged = false;
                    for (final Action v_action : p_actions) {
                        if (!Utilities.contains(v_action, v_oldActions)) {
                            v_isActionsChanged = true;
                            break;
                        }
                    }
                }
            }
            if (v_isActionsChanged) {
                // A rebuild clears without updating, adds each action without updating, then
                // updates both managers once.
                clearHeaderAction(false);
                for (final Action v_action : p_actions) {
                    addHeaderAction(v_action, false);
                }
                updateManagers();
            }
        }
    }

    /**
     * Add the header action.
     *
     * @param p_action added,
     * @param p_update perform update on toolbar.
     */
    public void addHeaderAction(final Action p_action, boolean p_update) {
        // The item is forced to show text; the toolbar gets a separator in the additions group
        // plus a push-button contribution wrapping this item, and the menu gets the plain action.
        final ActionContributionItem v_actItem = new ActionContributionItem(p_action);
        v_actItem.setMode(ActionContributionItem.MODE_FORCE_TEXT);
        this.m_viewerActions.add(v_actItem);
        if (this.m_toolbarManager != null) {
            final Separator v_separator = new Separator();
            this.m_toolbarManager.appendToGroup("additions", v_separator);
            this.m_tb_separators.add(v_separator);
            final IC_ControlContibution v_controlContribution =
                    new IC_ControlContibution(v_actItem, false);
            // The button contribution is added with add, not to the additions group, so it lands
            // after the separator just appended there.
            this.m_toolbarManager.add(v_controlContribution);
            this.m_tb_viewerActions.add(v_controlContribution);
        }
        if (this.m_menuManager != null) {
            this.m_menuManager.add(p_action);
        }
        // Callers adding several actions pass false and call updateManagers once at the end, as
        // setHeaderActions does.
        if (p_update) {
            updateManagers();
        }
    }

    /**
     * Clear header actions; every ActionContributionItem created
     * in {@link #addHeaderAction(Action, boolean)} and every toolbar
     * contribution is removed and disposed.
     *
     * @param p_update perform update on toolbar.
     */
    public void clearHeaderAction(boolean p_update) {
        // All tracked lists are emptied, so a later add starts from nothing.
        if (!this.m_viewerActions.isEmpty()) {
            for (final ActionContributionItem v_each : this.m_viewerActions) {
                if (this.m_toolbarManager != null) {
                    this.m_toolbarManager.remove(v_each);
                }
                if (this.m_menuManager != null) {
                    this.m_menuManager.remove(v_each);
                }
                // Each item is disposed after removal; the toolbar contribution's own dispose also
                // disposes the item it wraps.
                v_each.dispose();
            }
            this.m_viewerActions.clear();
        }
        if (!this.m_tb_viewerActions.isEmpty()) {
            for (final ControlContribution v_each : this.m_tb_viewerActions) {
                if (this.m_toolbarManager != null) {
                    this.m_toolbarManager.remove(v_each);
                }
                v_each.dispose();
            }
            this.m_tb_viewerActions.clear();
        }
        // Separators are removed from the toolbar but not disposed; the list is emptied either
        // way.
        for (final Separator v_each : this.m_tb_separators) {
            if (this.m_toolbarManager != null) {
                this.m_toolbarManager.remove(v_each);
            }
        }
        this.m_tb_separators.clear();
        if (p_update) {
            updateManagers();
        }
    }

    /**
     * Shared by add, clear and setHeaderActions so both managers are refreshed in one place.
     */
    private void updateManagers() {
        if (this.m_toolbarManager != null) {
            // update(false) only refreshes a manager that the adds and removes above marked dirty.
            this.m_toolbarManager.update(false);
        }
        if (this.m_menuManager != null) {
            this.m_menuManager.update(false);
        }
    }

    /**
     * Only structured selections with a first element are passed on to listeners; the viewer's
     * input is not changed.
     */
    @Override
    public void setSelection(ISelection selection, boolean reveal) {
        if ((selection instanceof IStructuredSelection)) {
            Object firstSelection = ((IStructuredSelection) selection).getFirstElement();
            if (firstSelection == null) {
                return;
            }
            updateSelection(selection);
        }
    }

    /**
     * @param event
     */
    protected void handleSelect(SelectionEvent event) {
        // Event details are ignored; the current selection, from the provider or the input, is
        // fired again.
        Control control = getControl();
        if ((control != null) && (!control.isDisposed())) {
            updateSelection(getSelection());
        }
    }

    /**
     * @param p_index history-index to lookup
     */
    private void reloadHistoryInstance(final int p_index) {
        // v_setNewInput and v_seting_handled are set together, so either the containing content
        // view takes the object or this viewer sets it and refreshes.
        boolean v_setNewInput = false;
        boolean v_seting_handled = false;
        final History v_history = this.m_historyList.get(p_index);
        final Object v_object = v_history.getObject();
        final String v_pageContext = v_history.getTab();
        // Both name and context take the stored tab, so loadUISchema selects it by context at the
        // next load.
        setActivePageName(v_pageContext);
        setPageContext(v_pageContext);
        // When the containing part is an IContentView and the source view is still open, that view
        // gets the object as its root and this method does not refresh.
        if (this.m_containingViewPart instanceof IContentView) {
            final String v_id2Find = v_history.getSourceViewID();
            if (v_id2Find != null) {
                final IWorkbenchPage v_page = this.m_containingViewPart.getSite().getPage();
                final IViewReference v_ref = v_page.findViewReference(v_id2Find, v_history.getSourceViewSecondaryID());
                if (v_ref != null) {
                    // getView(false) does not restore a view that is not yet created; a closed or
                    // unrestored source view falls back to setInput here.
                    final IViewPart v_view = v_ref.getView(false);
                    if (v_view != null) {
                        v_setNewInput = true;
                        ((IContentView) this.m_containingViewPart).setInputRootObject(v_view, v_object);
                        v_seting_handled = true;
                    }
                }
            }
        }
        if (!v_setNewInput) {
            setInput(v_object);
        }
        // Listeners hear about the history object in both paths.
        updateSelection(new StructuredSelection(v_object));
        if (!v_seting_handled) {
            refresh();
        }
    }

    public Form getForm() {
        return this.m_form;
    }

    /**
     * @return
     */
    public FormToolkit getToolkit() {
        return this.m_toolkit;
    }

    /**
     * see {@link #m_summaryChecked}
     */
    public boolean isSummaryChecked() {
        return this.m_summaryChecked;
    }

    /**
     * see {@link #m_summaryChecked}
     *
     * @param p_summaryChecked new value.
     */
    public void setSummaryChecked(final boolean p_summaryChecked) {
        this.m_summaryChecked = p_summaryChecked;
    }

    /**
     * @return
     */
    public boolean isUpdateNeeded() {
        return this.m_updateNeeded;
    }

    /**
     * @param p_updateNeeded
     */
    public void setUpdateNeeded(final boolean p_updateNeeded) {
        // One-shot flag consumed by the next setActivePage that rebuilds a page.
        this.m_updateNeeded = p_updateNeeded;
    }

    /**
     * {@inheritDoc}.
     * Note: <tt>p_adapter</tt> is unused in current implementation.
     */
    @Override
    @SuppressWarnings("rawtypes")
    public Object getAdapter(final Class p_adapter) {
        // Returns null for every adapter class.
        return null;
    }

    /**
     * Saves the modified properties of the current input.
     *
     * @throws Exception
     */
    public void saveRendering() throws Exception {
        // An input that does not adapt gives null, which saveRenderingForComponent treats as
        // nothing to save.
        saveRenderingForComponent(AdapterUtil.getAdapter(getInput(), TCComponent.class));
    }

    /**
     * Saves the modified properties of the current input; the listener is
     * attached to the save operation.
     */
    public void saveRendering(InterfaceAIFOperationListener listener) throws Exception {
        // For an input that does not adapt, the listener's endOperation is called at once.
        saveRenderingForComponent(AdapterUtil.getAdapter(getInput(), TCComponent.class), listener);
    }

    /**
     * Saves the modified properties into the given component.
     *
     * @param p_targetSelected component to save
     */
    public void saveRenderingForPreviousSelection(TCComponent p_targetSelected) throws Exception {
        // Saves the current beans into a component the caller names, which need not be the current
        // input; every bean's modification check is made against that component.
        saveRenderingForComponent(p_targetSelected);
    }

    private void saveRenderingForComponent(TCComponent p_targetSelected) throws Exception {
        saveRenderingForComponent(p_targetSelected, null);
    }

    /**
     * @param p_targetSelected
     * @param p_taskOperationListener
     * @throws Exception
     */
    private void saveRenderingForComponent(TCComponent p_targetSelected,
            final InterfaceAIFOperationListener p_taskOperationListener) throws Exception {
        // With no target the listener is ended at once so a caller waiting on it is not left
        // pending.
        if (p_targetSelected == null) {
            if (p_taskOperationListener != null) {
                p_taskOperationListener.endOperation();
            }
            return;
        }
        final ViewEditHelper v_helper = new ViewEditHelper(p_targetSelected.getSession());
        // Implicitly checkoutable objects are saved with overwrite detection
        // if the current view part supports it.
        ViewEditHelper.CKO v_cko = v_helper.getObjectState(p_targetSelected);
        // The overwrite-detection path is taken only when both checks hold, and it skips the
        // required-field check below.
        if (ViewEditHelper.CKO.IMPLICITLY_CHECKOUTABLE.equals(v_cko)
                && v_helper.isDetectOverwriteSupportedByUIElement(PlatformHelper.getCurrentViewPart())) {
            saveRenderingWithDetectOverwrite(p_targetSelected, p_taskOperationListener);
            return;
        }
        final TCComponent v_compToSave = p_targetSelected;
        // Raw list of TCProperty objects; the bean loop fills it and the queued operation reads
        // it.
        final ArrayList propList = new ArrayList();
        final List<AbstractPropertyBean> v_missingPropertyList = getUnfilledReqFields();
        // Any mandatory field left empty stops the save: the user sees which ones, SaveComplete is
        // fired with an exception carrying the message, and nothing is written.
        if (!v_missingPropertyList.isEmpty()) {
            final String[] v_missingDispNames =
                    getPropertyDisplayNamesForUnfilledFields(v_missingPropertyList);
            // Display names are joined with a comma separator and the line ends with a period
            // after a line break.
            final String missignValueForReq = Utilities.getStringForArray(v_missingDispNames, ",");
            String message = Messages.getString("missingReqAttr.MSG");
            message += System.getProperty("line.separator") + missignValueForReq + ".";
            MessageBox.post(message, Messages.getString("message.TITLE"), MessageBox.INFORMATION);
            Exception e = new Exception(message);
            ClientEventDispatcher
                    .fireEventLater(this, "com/teamcenter/rac/viewer/stylesheet/viewer/StylesheetRenderingViewer/SaveComplete",
                            TCComponent.class, p_targetSelected, Exception.class, e);
            return;
        }
        // Each bean compares its value with the target; a bean whose check throws is reported to
        // the user and skipped, while the others go on.
        for (final AbstractPropertyBean v_bean : this.m_propBeanList) {
            boolean v_modified = false;
            try {
                v_modified = v_bean.isPropertyModified(p_targetSelected);
            } catch (final Exception exception) {
                Logger.getLogger(StylesheetRenderingViewer.class).error(exception.getLocalizedMessage(), exception);
                final String v_tabname;
                if (v_bean.getPropertyDescriptor() == null) {
                    v_tabname = "";
                } else {
                    final String v_tabnameTemp = v_bean.getPropertyDescriptor().getDisplayName();
                    v_tabname = (v_tabnameTemp == null) ? "" : v_tabnameTemp;
                }
                final Registry v_registry = Registry.getRegistry("com.teamcenter.rac.stylesheet.stylesheet");
                MessageBox.post(v_tabname + " " + v_registry.getString("cannotSaveUserInput") + " - "
                        + exception.getMessage(), null, MessageBox.ERROR);
            }
            if (v_modified) {
                final String v_prop = v_bean.getProperty();
                TCPropertyDescriptor v_propDescr = p_targetSelected.getTypeComponent().getPropertyDescriptor(v_prop);
                // A localizable property goes through the master-locale check instead of being
                // saved directly.
                final boolean v_localizable = v_propDescr.isLocalizable();
                if (v_localizable) {
                    Object v_valueObj = v_bean.getEditableValue();
                    String[] v_values = new String[1];
                    // Array values are copied into a String array and a single value is cast to
                    // String; Object[]{"a", "b"} becomes String[]{"a", "b"}.
                    if (v_valueObj instanceof Object[]) {
                        Object[] v_array = (Object[]) v_valueObj;
                        v_values = Arrays.copyOf(v_array, v_array.length, String[].class);
                    } else {
                        v_values[0] = (String) v_valueObj;
                    }
                    TCProperty[] v_properties = new TCProperty[1];
                    v_properties[0] = p_targetSelected.getTCProperty(v_prop);
                    // Only a changed master value opens the warning: confirming saves the bean,
                    // refusing reloads the stored value into it. With the master value unchanged
                    // this branch adds nothing to propList.
                    if (LocalizePopupDialog.isMasterValueChanged(p_targetSelected.getTCProperty(v_prop), v_values)) {
                        boolean v_results =
                                LocalizePopupDialog.changeMasterLocaleWarning(p_targetSelected, v_properties, v_values, 2);
                        if (v_results) {
                            final TCProperty v_property = v_bean.saveProperty(p_targetSelected);
                            if (v_property != null) {
                                propList.add(v_property);
                            }
                        } else {
                            // reset the value, so that by the time the
                            // propertyChange fires, it has the old
                            // value
                            v_bean.load(v_properties[0]);
                        }
                    }
                } else {
                    final TCProperty v_property = v_bean.saveProperty(p_targetSelected);
                    if (v_property != null) {
                        propList.add(v_property);
                    }
                }
            }
        }
        // Writing happens in a queued operation: all collected properties go to the component in
        // one setTCProperties call, with an empty array when nothing was modified.
        final AbstractAIFOperation v_op = new AbstractAIFOperation() {
            @Override
            public void executeOperation() throws Exception {
                TCProperty v_value[] = null;
                Exception v_errorException = null;
                try {
                    v_value = (TCProperty[]) propList.toArray(new TCProperty[propList.size()]);
                    v_compToSave.setTCProperties(v_value);
                } catch (Exception ue) {
                    PropertyChangeEventHelper.setPropertiesToIgnore(v_compToSave, v_value);
                    v_errorException = ue;
                    removeOperationListener(p_taskOperationListener);
                    StylesheetRenderingViewer.logger.error(ue.getLocalizedMessage(), ue);
                    MessageBox.post(ue, Messages.getString("propertiesError.TITLE"));
                    List<String> alteredProps = new ArrayList();
                    for (final Object v_each : propList) {
                        TCProperty tcprop = (TCProperty) v_each;
                        if (tcprop != null) {
                            alteredProps.add(tcprop.getPropertyName());
                        }
                    }
                    v_compToSave
                            .clearCache(alteredProps.toArray(new String[alteredProps.size()]));
                    return;
                } finally {
                    // The finally block also runs after the return in the catch, so SaveComplete
                    // fires whether setTCProperties succeeds or throws, with null on success and
                    // the exception on failure.
                    ClientEventDispatcher
                            .fireEventLater(
                                    StylesheetRenderingViewer.this,
                                    "com/teamcenter/rac/viewer/stylesheet/viewer/StylesheetRenderingViewer/SaveComplete",
                                    TCComponent.class, v_compToSave, Exception.class, v_errorException);
                }
            }
        };
        // The listener is attached only when one is given and follows this queued operation.
        if (p_taskOperationListener != null) {
            v_op.addOperationListener(p_taskOperationListener);
        }
        getOperationService().queueOperation(v_op);
	}
	
	/**
	 * Saves the modified properties with overwrite detection.
	 *
	 * @param p_targetSelected
	 * @param p_taskOperationListener
	 */
	private void saveRenderingWithDetectOverwrite(final TCComponent p_targetSelected,
			final InterfaceAIFOperationListener p_taskOperationListener) {
		// Sized for the case where every bean is modified.
		final List<PropertyDetectOverwriteModel> v_changedListToSend = new ArrayList<PropertyDetectOverwriteModel>(m_propBeanList.size());
		final List<TCProperty> v_tcdetectOverwritePropsList = new ArrayList<TCProperty>();
		for (final AbstractPropertyBean v_bean : this.m_propBeanList) {
			try {
				// Per bean: a localizable property whose master change is refused is reloaded and
				// skipped; any other modified bean yields one model with its stored value as old
				// value and its editable value as new value.
				if (v_bean.isPropertyModified(p_targetSelected)) {
					final String v_prop = v_bean.getProperty();
					TCPropertyDescriptor v_propDescr = p_targetSelected.getTypeComponent().getPropertyDescriptor(v_prop);
					final boolean v_localizable = v_propDescr.isLocalizable();
					if (v_localizable) {
						Object v_valueObj = v_bean.getEditableValue();
						String[] v_values = new String[1];
						if (v_valueObj instanceof Object[]) {
							Object[] v_array = (Object[]) v_valueObj;
							v_values = Arrays.copyOf(v_array, v_array.length, String[].class);
						} else {
							v_values[0] = (String) v_valueObj;
						}
						TCProperty[] v_properties = new TCProperty[1];
						v_properties[0] = p_targetSelected.getTCProperty(v_prop);
						if (LocalizePopupDialog.isMasterValueChanged(p_targetSelected.getTCProperty(v_prop), v_values)) {
							boolean v_results = LocalizePopupDialog.changeMasterLocaleWarning(p_targetSelected,
									v_properties, v_values, 2);
							if (!v_results) {
								// reset the value, so that by the time the
								// propertyChange fires, it has the old
								// value
								v_bean.load(v_properties[0]);
								continue;
							}
						}
					}
					{
						final TCProperty v_propToSet = p_targetSelected.getTCProperty(v_prop);
						v_tcdetectOverwritePropsList.add(v_propToSet);
						final PropertyDetectOverwriteModel v_model = new PropertyDetectOverwriteModel(v_prop);
						v_model.setOldValue(SoaUtil.marshallTCProperty(v_propToSet));
						// Array-ness comes from the stored property: isNotArray false means the
						// value is marshalled as an array.
						v_model.setNewValue(SoaUtil.marshalValues(v_propToSet.getPropertyType(), !v_propToSet.isNotArray(),
								v_bean.getEditableValue()));
						v_changedListToSend.add(v_model);
					}
				}
			} catch (final Exception exception) {
				// A failing bean is logged and left out; unlike the plain save no message is
				// shown.
				Logger.getLogger(StylesheetRenderingViewer.class)
						.error(exception.getLocalizedMessage(), exception);
			}
		}
		
		// A single target with its model list; the list is sent even when it is empty.
		Map<TCComponent, List<PropertyDetectOverwriteModel>> v_targetToVerificaionInputMap = new HashMap<TCComponent, List<PropertyDetectOverwriteModel>>(1);
		v_targetToVerificaionInputMap.put(p_targetSelected, v_changedListToSend);
		DetectOverwriteDataBean v_dataBean = new DetectOverwriteDataBean(p_targetSelected.getSession(), v_targetToVerificaionInputMap, null);
		v_dataBean.setMultiTargetJobChangeListener(new JobChangeAdapter() {

			@Override
			public void done(IJobChangeEvent i_event) {
				// Only controller jobs are handled; for any other job type neither SaveComplete
				// nor the listener is called.
				final MultiTargetControllerJob v_ctrller_job = AdapterUtil.getAdapter(i_event.getJob(),
						MultiTargetControllerJob.class);
				if (v_ctrller_job != null) {
					if (v_ctrller_job.jobEncounteredError()) {
						// The error dialog has to be opened on the UI thread, so it is posted;
						// SaveComplete fires after open returns. Neither branch passes an
						// exception with the event.
						SWTUIUtilities.asyncExec(new Runnable() {

							@Override
							public void run() {
								MultiTargetErrorDialog v_multiTargetErrorDialog = new MultiTargetErrorDialog(
										PlatformHelper.getCurrentShell(), v_ctrller_job);
								v_multiTargetErrorDialog.open();
								ClientEventDispatcher.fireEventLater(
										StylesheetRenderingViewer.this,
										"com/teamcenter/rac/viewer/stylesheet/viewer/StylesheetRenderingViewer/SaveComplete",
										TCComponent.class, p_targetSelected);
							}
						});
					} else {
						if (p_taskOperationListener != null) {
							p_taskOperationListener.endOperation();
						}
						ClientEventDispatcher.fireEventLater(
								StylesheetRenderingViewer.this,
								"com/teamcenter/rac/viewer/stylesheet/viewer/StylesheetRenderingViewer/SaveComplete",
								TCComponent.class, p_targetSelected);
					}
				}
			}
		});
		// Starts the verification and save; the job listener above reports completion.
		v_dataBean.executeOperations();
	}

    /**
     * Returns true if no property bean reports a modification, using
     * {@link InterfaceLegacyPropertyComponent#isPropertyModified(TCComponent, boolean)}
     * where available.
     *
     * @param p_component comp to query.
     * @return true, if component is saved.
     * @throws Exception
     */
    public boolean isComponentSaved(TCComponent p_component) throws Exception {
        // Starts as saved and stops at the first bean that reports a modification.
        boolean v_saved = true;
        for (final AbstractPropertyBean v_bean : this.m_propBeanList) {
            // A bean whose check throws keeps v_modified true and so counts as unsaved; legacy
            // controllers are asked with the flag false.
            boolean v_modified = true;
            final InterfaceLegacyPropertyComponent v_controller =
                    AdapterUtil.getAdapter(v_bean,
                            InterfaceLegacyPropertyComponent.class);
            try {
                if (v_controller != null) {
                    v_modified = v_controller.isPropertyModified(p_component, false);
                } else {
                    v_modified = v_bean.isPropertyModified(p_component);
                }
            } catch (final Exception exception) {
                Logger.getLogger(StylesheetRenderingViewer.class).error(exception.getLocalizedMessage(), exception);
            }
            if (v_modified) {
                v_saved = false;
                break;
            }
        }
        return v_saved;
    }

    /**
     * Return new list that does not contain <code>null</code>.
     *
     * @param p_propBeanList
     * @return new list without null entries
     */
    protected List<AbstractPropertyBean> cleanUp(List<AbstractPropertyBean> p_propBeanList) {
        // Order is kept and the given list is not changed.
        List<AbstractPropertyBean> v_beans = new ArrayList();
        for (AbstractPropertyBean v_bean : p_propBeanList) {
            if (v_bean == null) {
                continue;
            }
            v_beans.add(v_bean);
        }
        return v_beans;
    }

    /**
     * @return unfilled props. Enumerates through entire list,
     * returns props that meet two specifications:
     * <br>1. Required
     * <br>2. Editable-value is either blank or empty-array
     */
    public List<AbstractPropertyBean> getUnfilledReqFields() {
        // Each mandatory bean is checked: an empty array counts as missing, a component value
        // never does, and any other value is missing when null or blank after trim.
        final List<AbstractPropertyBean> v_missingPropertyList = new ArrayList();
        for (final AbstractPropertyBean v_bean : this.m_propBeanList) {
            if (!v_bean.isMandatory()) {
                continue;
            }
            final Object v_editableValue = v_bean.getEditableValue();
            if (v_editableValue instanceof Object[]) {
                final Object[] v_values = (Object[]) v_editableValue;
                if (v_values == null || v_values.length == 0) {
                    v_missingPropertyList.add(v_bean);
                }
            } else if (!(v_editableValue instanceof TCComponent)) {
                // A null value is neither an array nor a component, so it lands here; "  " trims
                // to empty and is reported too.
                if (v_editableValue == null || v_editableValue.toString().trim().isEmpty()) {
                    v_missingPropertyList.add(v_bean);
                }
            }
        }
        return v_missingPropertyList;
    }

    /**
     * @param i_unfilledProperties
     * @return display-names of the given properties.
     */
    private String[] getPropertyDisplayNamesForUnfilledFields(List<AbstractPropertyBean> i_unfilledProperties) {
        final List<String> v_vector = new ArrayList(0);
        if (!i_unfilledProperties.isEmpty()) {
            for (final AbstractPropertyBean v_bean : i_unfilledProperties) {
                // Each given bean is expected to have a property descriptor for its display name.
                v_vector.add(v_bean.getPropertyDescriptor().getDisplayName());
            }
        }
        return v_vector.toArray(new String[v_vector.size()]);
    }

    /**
     * Lists property names of numeric beans whose value is exactly one "+" or "-"; values such as
     * "+5" or "" are not listed and non-numeric beans are ignored.
     */
    public List getInvalidFilledProperties() {
        final List<String> invalidFilledProps = new ArrayList();
        for (final AbstractPropertyBean v_bean : this.m_propBeanList) {
            if (v_bean.isForNumericPropertyType()) {
                final Object v_editableValue = v_bean.getEditableValue();
                if (v_editableValue != null
                        && v_editableValue.toString().length() == 1
                        && (v_editableValue.toString().equals("+") || v_editableValue
                        .toString().equals("-"))) {
                    invalidFilledProps.add(v_bean.getProperty());
                } else {
                    continue;
                }
            }
        }
        return invalidFilledProps;
    }

    /**
     * Counterpart of {@link #getUnfilledReqFields()}.
     *
     * @return mandatory property-beans that have a value.
     */
    public List<AbstractPropertyBean> getFilledReqFields() {
        // Complement of getUnfilledReqFields among mandatory beans: a non-empty array, any
        // component, or non-blank text counts as filled.
        final List<AbstractPropertyBean> v_filledPropertyList = new ArrayList();
        for (final AbstractPropertyBean v_bean : this.m_propBeanList) {
            if (!v_bean.isMandatory()) {
                continue;
            }
            final Object v_editableValue = v_bean.getEditableValue();
            if (v_editableValue instanceof Object[]) {
                final Object[] v_values = (Object[]) v_editableValue;
                if (v_values == null || v_values.length == 0) {
                } else {
                    v_filledPropertyList.add(v_bean);
                }
            } else if (v_editableValue instanceof TCComponent) {
                v_filledPropertyList.add(v_bean);
            } else {
                if (v_editableValue == null || v_editableValue.toString().trim().isEmpty()) {
                } else {
                    v_filledPropertyList.add(v_bean);
                }
            }
        }
        return v_filledPropertyList;
    }

    /**
     * Sets the modifiability of all property beans. When modifiable, a bean
     * is only enabled if its property descriptor is enabled.
     *
     * @param isRenderingModifiedbale
     */
    public void setRenderingModifiable(boolean isRenderingModifiedbale) {
        // An empty list changes nothing.
        if (m_propBeanList != null && !m_propBeanList.isEmpty()) {
            for (AbstractPropertyBean propBean : m_propBeanList) {
                boolean isModifiable = isRenderingModifiedbale;
                // A false request is applied as is; a true request becomes the descriptor's
                // enabled state for component inputs, and a TCException keeps the requested true.
                if (isModifiable) {
                    Object selectedObj = getInput();
                    if (selectedObj != null) {
                        TCComponent targetSelected = getComponent(selectedObj);
                        if (targetSelected != null) {
                            try {
                                TCPropertyDescriptor propDesc;
                                propDesc = targetSelected.getTypeComponent().getPropertyDescriptor(propBean.getProperty());
                                isModifiable = propDesc.isEnabled();
                            } catch (TCException e) {
                            }
                        }
                    }
                }
                propBean.setModifiable(isModifiable);
            }
        }
    }

    /**
     * @param p_renderFlat
     */
    public void setRenderFlat(boolean p_renderFlat) {
        // Stored only; loadUISchema overwrites it after each schema load and prepareSetActivePage
        // copies it onto descriptors.
        this.m_renderFlat = p_renderFlat;
    }

    /**
     * Hook called after the active page has been set.
     */
    public void postActivePage() {
    }

    /**
     * @return current target-component's reservation.
     */
    public TCComponent getReservation() {
        // Last value from consolidateAndPreloadData; null when the component is not reserved or
        // the query failed.
        return this.m_reservation;
    }

    /**
     * @return pages from {@link #m_pageSet}.
     */
    public List<Page> getPages() {
        // Null before the first schema load.
        if (this.m_pageSet != null) {
            return this.m_pageSet.getPages();
        }
        return null;
    }

    /**
     * @return current type list.
     */
    public AIFComponentContext[] getTypeList() {
        return this.m_typeList;
    }

    /**
     * @return property beans that were rendered (current).
     */
    public List<AbstractPropertyBean> getPropBeanList() {
        // The live list, so changes through it affect save, validation and focus.
        return this.m_propBeanList;
    }

    public void setPropBeanList(List<AbstractPropertyBean> p_propBeans) {
        // Contents are replaced in place, so references obtained from getPropBeanList see the new
        // beans.
        this.m_propBeanList.clear();
        this.m_propBeanList.addAll(p_propBeans);
    }

    /**
     * If rendering a create-definition input, collects the values of all
     * property beans into create-inputs, one per create-definition.
     *
     * @return create-inputs, or null
     */
    public List<ICreateInstanceInput> getCreateInputs() {
        // Inputs that are not create definitions yield null.
        Object v_input = getInput();
        if (!(v_input instanceof IBOCreateDefinition)) {
            return null;
        }
        final Map<IBOCreateDefinition, ICreateInstanceInput> v_map =
                new HashMap();
        final IBOCreateDefinition v_create_def = (IBOCreateDefinition) v_input;
        if (v_create_def != null) {
            for (final AbstractPropertyBean v_bean : this.m_propBeanList) {
                // Each bean's value goes to its own create definition, or the input's when it has
                // none; two beans without one and one bound to another definition give two inputs.
                // The returned order follows HashMap iteration.
                final Object v_targetSelected = v_bean.getEditableValue();
                IBOCreateDefinition v_defToProcess =
                        v_bean.getCreateDefintion();
                if (v_defToProcess == null) {
                    v_defToProcess = v_create_def;
                }
                ICreateInstanceInput v_crInpData = v_map.get(v_defToProcess);
                if (v_crInpData == null) {
                    v_crInpData = new CreateInstanceInput(v_defToProcess);
                }
                v_crInpData.add(v_bean.getProperty(), v_targetSelected);
                v_map.put(v_defToProcess, v_crInpData);
            }
        }
        if (!v_map.isEmpty()) {
            final List<ICreateInstanceInput> v_inputs =
                    new ArrayList(v_map.size());
            v_inputs.addAll(v_map.values());
            return v_inputs;
        }
        // Null when there are no beans, not an empty list.
        return null;
    }

    /**
     * See {@link #m_strActivePageName}.
     *
     * @param p_activePageName
     */
    public void setActivePageName(String p_activePageName) {
        this.m_strActivePageName = p_activePageName;
    }

    /**
     * See {@link #m_strActivePageName}.
     *
     * @return
     */
    public String getActivePageName() {
        return this.m_strActivePageName;
    }

    /**
     * @param p_toolbarManager
     */
    public void setToolbarManager(IToolBarManager p_toolbarManager) {
        this.m_toolbarManager = p_toolbarManager;
    }

    /**
     * @param p_menuManager
     */
    public void setMenuManager(IMenuManager p_menuManager) {
        this.m_menuManager = p_menuManager;
    }

    /**
     * Get all custom-panels in the current-page.
     *
     * @return list of ICustomPanel of the active page, or <code>null</code>
     * if there is no page set or active page.
     */
    public List<ICustomPanel> getCustomPanels() {
        // Null when there is no page set or no active page, so callers must check before
        // iterating.
        if (this.m_pageSet == null) {
            return null;
        }
        final Page v_activePage = this.m_pageSet.getActivePage();
        if (v_activePage == null) {
            return null;
        }
        return v_activePage.getCustomPanels();
    }

    /**
     * Whether the page set renders its pages in a scrolled composite.
     *
     * @param p_useScrolledComposite
     */
    public void setScrolledCompositeForPageSet(boolean p_useScrolledComposite) {
        // Stored only; loadUISchema pushes it into the next page set it loads.
        this.m_useScrollCompositeForPageset = p_useScrolledComposite;
    }

    /**
     * Walks the element tree from the given node (or the parent element of
     * the active page) and passes each element to the iterator.
     */
    public void processNode(XMLStylesheetElement i_startNode, IStyleSheetElementIterator i_iterator) {
        // With no start node the walk begins at the parent element of the active page; without an
        // active page nothing is visited.
        if (i_startNode == null) {
            final Page v_activePage = getActivePage();
            if (v_activePage == null) {
                return;
            }
            i_startNode = v_activePage.getParentElement();
        }
        // Preorder and depth first: each node reaches the iterator before its children, and child
        // entries that are not stylesheet elements are skipped.
        i_iterator.processNode(i_startNode);
        final List<?> v_children = i_startNode.getChildElements();
        if (!v_children.isEmpty()) {
            for (final Object v_each : v_children) {
                if (v_each instanceof XMLStylesheetElement) {
                    processNode((XMLStylesheetElement) v_each, i_iterator);
                }
            }
        }
    }

    /**
     * Creates a composite wrapped in a new scrolled composite in the form body.
     *
     * @param style         style of the new composite
     * @param useGridLayout grid layout if true, else fill layout
     * @return the new composite
     */
    public Composite createScrollWrappedComposite(int style, boolean useGridLayout) {
        // Only one wrapper exists at a time; making a new one disposes the previous wrapper
        // together with the page composite inside it.
        if (this.m_localPageScrollComposite != null &&
                !this.m_localPageScrollComposite.isDisposed()) {
            this.m_localPageScrollComposite.dispose();
        }
        this.m_localPageScrollComposite = new ScrolledComposite(m_form.getBody(),
                SWT.V_SCROLL | SWT.H_SCROLL);
        m_localPageScrollComposite.setShowFocusedControl(true);
        m_toolkit.adapt(this.m_localPageScrollComposite);
        final Composite v_newComposite = this.m_toolkit.createComposite(this.m_localPageScrollComposite, style);
        if (useGridLayout) {
            v_newComposite.setLayout(new GridLayout());
        } else {
            v_newComposite.setLayout(new FillLayout());
        }
        v_newComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        final Composite v_localPageComposite = v_newComposite;
        this.m_localPageScrollComposite.setContent(v_localPageComposite);
        this.m_localPageScrollComposite.setShowFocusedControl(true);
        // Expanding in both directions with a min size lets the content fill the view when there
        // is room and scroll when the view is smaller.
        this.m_localPageScrollComposite.setExpandVertical(true);
        this.m_localPageScrollComposite.setExpandHorizontal(true);
        this.m_localPageScrollComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        // This first min size is the preferred size before the page is rendered; setCorrectMinSize
        // recomputes it here and setTheScrollBar does so again after rendering.
        this.m_localPageScrollComposite.setMinSize(v_localPageComposite.computeSize(-1, -1));
        setCorrectMinSize(this.m_localPageScrollComposite);
        return v_localPageComposite;
    }

    /**
     * Only reached in server-audit mode, where startUIRenderInProgress subscribes this viewer to
     * the response topic.
     */
    @Override
    @SuppressWarnings("boxing")
    public void handleEvent(Event p_topicParam) {
        final String v_topic = p_topicParam.getTopic();
        // Any topic other than the subscribed response topic throws.
        if (v_topic.equals("com/teamcenter/rac/kernel/debug/RACRequest/Response")) {
            final ICallInfo v_rac_response =
                    (ICallInfo) p_topicParam.getProperty(ICallInfo.class.getName());
            final String v_operation = v_rac_response.getOperation();
            // Counts per operation and in total; three responses for one operation leave a count
            // of 3 in the map.
            final Integer v_count = this.m_debug_AuditServer_MapOperation2Count.get(v_operation);
            if (v_count == null) {
                this.m_debug_AuditServer_MapOperation2Count.put(v_operation, 1);
            } else {
                this.m_debug_AuditServer_MapOperation2Count.put(v_operation, v_count + 1);
            }
            this.m_debug_AuditServer_TotalServerCallCount++;
        } else {
            throw new IllegalArgumentException("Unexcepted event: " + p_topicParam);
        }
    }

    /**
     * Wrapper, see {@link #setCorrectMinSize(ScrolledComposite, boolean)}
     *
     * @param p_scrolledComposite
     */
    public void setCorrectMinSize(ScrolledComposite p_scrolledComposite) {
    	// Always forces the layout data to be reset.
    	setCorrectMinSize(p_scrolledComposite, true);
    }
    
    /**
     * Sets the min-size of the scrolled composite to the size of its content
     * and updates the scrollbar increments.
     *
     * @param p_scrolledComposite
     * @param i_forceUpdateLayoutData If true, sets fill/grab layout data with
     * width and height hints of 1 on the scrolled composite.
     */
    public void setCorrectMinSize(ScrolledComposite p_scrolledComposite, boolean i_forceUpdateLayoutData) {
        // Null or disposed composites are ignored.
        if (p_scrolledComposite == null || p_scrolledComposite.isDisposed()) {
            return;
        }
        final Composite v_localPageComposite = (Composite) p_scrolledComposite.getContent();
        if (v_localPageComposite != null && !v_localPageComposite.isDisposed()) {
            // The content's preferred size becomes the min size, so scrollbars appear once the
            // client area is smaller than the content.
            final Point v_minSize = v_localPageComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT);
            {
        		if (i_forceUpdateLayoutData) {
    				// Hints of 1 keep the scrolled composite's preferred size tiny, so the
    				// parent's grid layout sizes it from the fill and grab flags rather than from
    				// the full content, and scrolling covers the rest.
    				final GridData v_gd_scrolledComposite = new GridData(SWT.FILL, SWT.FILL, true, true);
    				v_gd_scrolledComposite.heightHint = 1;
    				v_gd_scrolledComposite.widthHint = 1;
    				p_scrolledComposite.setLayoutData(v_gd_scrolledComposite);
        		}
                p_scrolledComposite.setExpandVertical(true);
                p_scrolledComposite.setExpandHorizontal(true);
                p_scrolledComposite.setMinSize(v_minSize);
            }
            final Rectangle v_clientArea = p_scrolledComposite.getClientArea();
            final ScrollBar v_verticalBar = p_scrolledComposite.getVerticalBar();
            if (v_verticalBar != null) {
                // Page increment is fixed at 21; the line increment is a fifth of the visible
                // height, 300 giving 60. Heights under 10 give 1 or 0, which is not greater than
                // 1, so 64 is used.
                v_verticalBar.setPageIncrement(21);
                final int v_increment = v_clientArea.height / 5;
                if (v_increment > 1) {
                    v_verticalBar.setIncrement(v_increment);
                } else {
                    v_verticalBar.setIncrement(SCROLLBAR_PAGE_INCREMENT);
                }
            }
            final ScrollBar v_horizontalBar = p_scrolledComposite.getHorizontalBar();
            if (v_horizontalBar != null) {
                v_horizontalBar.setPageIncrement(21);
                // Same rule for width: a 500 wide client area gives 100, a very narrow one falls
                // back to 64.
                final int v_increment = v_clientArea.width / 5;
                if (v_increment > 1) {
                    v_horizontalBar.setIncrement(v_increment);
                } else {
                    v_horizontalBar.setIncrement(SCROLLBAR_PAGE_INCREMENT);
                }
            }
        }
    }

    /**
     * Returns true if a changed property of the event has an unsaved
     * modification in this viewer that differs from the event's old value.
     * Empty strings are compared as null.
     */
    public boolean checkForPropertyChangeEvent(final TCComponent p_component,
            final AIFComponentPropertyChangeEvent p_event) {
        // No changed properties gives false without looking at any bean.
        final ArrayList v_changedProps = PropertyChangeEventHelper.getChangedPropsFromEvent(p_event);
        if (v_changedProps == null || v_changedProps.isEmpty()) {
            return false;
        }
        final HashMap v_modifiedValues = new HashMap();
        for (final AbstractPropertyBean v_bean : this.m_propBeanList) {
            final String v_prop = v_bean.getProperty();
            try {
                // A bean only counts when its name is non-empty and listed in the event, it is
                // dirty, and it is modified against the component.
                if (v_prop != null && !v_prop.isEmpty() && v_changedProps.contains(v_prop)
                        && v_bean.isDirty() && v_bean.isPropertyModified(p_component)) {
                    final Object v_editableValue = v_bean.getEditableValue();
                    Object v_newValue = v_editableValue;
                    // Empty string and null are treated alike on both sides, so a cleared field
                    // against an unset old value is no difference; the map stores the unnormalized
                    // editable value.
                    if (v_editableValue instanceof String && ((String) v_editableValue).isEmpty()) {
                        v_newValue = null;
                    }
                    Object v_fromValue = p_event.getFromValue(v_prop);
                    if (v_fromValue instanceof String && ((String) v_fromValue).isEmpty()) {
                        v_fromValue = null;
                    }
                    if (!Utilities.isEqual(v_newValue, v_fromValue)) {
                        v_modifiedValues.put(v_prop, v_editableValue);
                    }
                }
            } catch (final Exception exception) {
                // A failing bean is logged and skipped; the others are still compared.
                Logger.getLogger(StylesheetRenderingViewer.class).error(exception.getLocalizedMessage(), exception);
            }
        }
        // The final decision is delegated, together with the map of values that differ from the
        // event's old values.
        return PropertyChangeEventHelper.checkForPropertyChangeEvent(p_component, p_event, v_modifiedValues);
    }

    /**
     * @return the selection provider set by {@link #setCurrentSelectionProvider}.
     */
    public ISelectionProvider getCurrentSelectionProvider() {
        return this.m_selectionProvider;
    }

    public void setCurrentSelectionProvider(final ISelectionProvider p_selectionProvider) {
        this.m_selectionProvider = p_selectionProvider;
    }

    /**
     * @param p_viewerPart
     */
    void setContainingViewPart(IViewPart p_viewerPart) {
        this.m_containingViewPart = p_viewerPart;
    }

    /**
     * Queues an operation that loads the stylesheet of the content provider.
     */
    public void processChangedInput(InterfaceAIFOperationListener i_opListener) {
        // Only loads the stylesheet; no rendering happens here and the listener, if any, follows
        // this operation. The operation service is looked up afresh rather than through the cached
        // getter.
        final AbstractAIFOperation v_operation = new AbstractAIFOperation(false) {
            @Override
            public void executeOperation() throws Exception {
                IContentProvider v_provider = StylesheetRenderingViewer.this.getContentProvider();
                if (v_provider instanceof StylesheetCombinedContentProvider) {
                    ((StylesheetCombinedContentProvider) v_provider).getStylesheet();
                }
            }
        };
        if (i_opListener != null) {
            v_operation.addOperationListener(i_opListener);
        }
        final IOperationService v_opService =
                OSGIUtil.getService(Activator.getDefault(), IOperationService.class);
        v_opService.queueOperation(v_operation);
    }

    /**
     * @param containerType
     * @return marshalled values of the dirty properties, restricted to the
     * given type if not null; null if there are none.
     */
    @Override
    public HashMap<String, String[]> getPropertiesMap(TCComponentType containerType) {
        // Collects marshalled values of dirty beans, keyed by property name.
        HashMap<String, String[]> propMap = new HashMap<String, String[]>();
        List propBeans = getPropBeanList();
        if (propBeans != null && !propBeans.isEmpty()) {
            Iterator<AbstractPropertyBean> itr = propBeans.iterator();
            while (itr.hasNext()) {
                AbstractPropertyBean bean = itr.next();
                String property = bean.getProperty();
                TCComponentType typeToCheck = null;
                // With a container type, a bean counts only when its descriptor's type equals that
                // type and the type accepts the property name; a bean without a descriptor has a
                // null type and is skipped. Without a container type every bean qualifies.
                if (containerType != null) {
                    TCPropertyDescriptor propDesc = bean.getPropertyDescriptor();
                    if (propDesc != null) {
                        typeToCheck = propDesc.getTypeComponent();
                    }
                    if (!(containerType.equals(typeToCheck) && containerType
                            .isValidPropertyName(property))) {
                        continue;
                    }
                }
                // Only dirty beans are marshalled, using the descriptor's type and array flag.
                if (!bean.isDirty()) {
                    continue;
                }
                Object value = bean.getEditableValue();
                TCPropertyDescriptor propertyDesc = bean.getPropertyDescriptor();
                final String[] propValArr = SoaUtil.marshalValues(propertyDesc.getType(), propertyDesc.isArray(), value);
                propMap.put(bean.getProperty(), propValArr);
            }

        }
        // Null instead of an empty map when no bean qualified.
        return propMap.isEmpty() ? (null) : propMap;
    }

    IViewPart getContainingViewPart() {
        return this.m_containingViewPart;
    }

    /**
     * History item. Contains the following:
     * <br>1) the input object
     * <br>2) page/tab name
     * <br>3) source-view id & secondary id
     */
    private static class History {

        /**
         * The input as given to setInput, not adapted; reloadHistoryInstance passes it back
         * unchanged.
         */
        private Object m_object;
        private String m_sourceViewID;
        private String m_sourceViewSecondaryID;
        /**
         * Remembered page name, restored as page name and context when the entry is reloaded.
         */
        private String m_tab;

        private History() {
        }

        private void setObject(final Object i_object) {
            this.m_object = i_object;
        }

        private Object getObject() {
            return this.m_object;
        }

        private void setTab(final String i_tab) {
            this.m_tab = i_tab;
        }

        private String getTab() {
            return this.m_tab;
        }

        /**
         * @param i_sourceViewID ID of the view that owns the current {@link #getObject() target-object}
         */
        public void setSourceViewID(final String i_sourceViewID) {
            this.m_sourceViewID = i_sourceViewID;
        }

        /**
         * Returns the ID of the view corresponding to the target-object.
         *
         * @return ID of the view.
         */
        public String getSourceViewID() {
            return this.m_sourceViewID;
        }

        /**
         * @param i_sourceViewSecondaryID Secondary ID of the view that owns the current {@link #getObject() target-object}
         */
        public void setSourceViewSecondaryID(
                final String i_sourceViewSecondaryID) {
            this.m_sourceViewSecondaryID = i_sourceViewSecondaryID;
        }

        /**
         * Returns the secondary ID of the view corresponding to the target-object.
         *
         * @return Secondary ID of the view.
         */
        public String getSourceViewSecondaryID() {
            return this.m_sourceViewSecondaryID;
        }
    }

    /**
     * Toolbar contribution that shows an action as a push button.
     */
    private static class IC_ControlContibution extends ControlContribution {

        /**
         * Chooses a large font without image, or the action's image with a small font.
         */
        private final boolean m_large;
        final ActionContributionItem m_actionItem;
        private Image m_image;

        /**
         * @param p_actionItem
         * @param p_large
         */
        protected IC_ControlContibution(final ActionContributionItem p_actionItem, final boolean p_large) {
            // The action's text is used as the contribution id.
            super(p_actionItem.getAction().getText());
            this.m_large = p_large;
            this.m_actionItem = p_actionItem;
        }

        @Override
        protected Control createControl(final Composite i_parent) {
            final Button v_button = new Button(i_parent, SWT.PUSH);
            v_button.setText(this.m_actionItem.getAction().getText());
            v_button.setToolTipText(this.m_actionItem.getAction().getToolTipText());
            if (this.m_large) {
                v_button.setFont(AppThemeHelper.getViewHeaderFontLarge());
            } else {
                final ImageDescriptor v_imgDescr = this.m_actionItem.getAction().getImageDescriptor();
                if (v_imgDescr != null) {
                    // The image is created here and owned by this contribution; dispose releases
                    // it.
                    this.m_image = v_imgDescr.createImage();
                    v_button.setImage(this.m_image);
                }
                v_button.setFont(AppThemeHelper.getViewHeaderFontSmall());
            }
            v_button.addSelectionListener(new SelectionListener() {
                @Override
                public void widgetSelected(final SelectionEvent p_event) {
                    // A button press runs the action directly.
                    IC_ControlContibution.this.m_actionItem.getAction().run();
                }

                @Override
                public void widgetDefaultSelected(final SelectionEvent p_event) {
                }
            });
            return v_button;
        }

        @Override
        public void dispose() {
            // Disposing the contribution also disposes the wrapped action item and releases the
            // button image if one was created.
            this.m_actionItem.dispose();
            if (this.m_image != null){
                this.m_image.dispose();
            }
            super.dispose();
        }
    }

    /**
     * Form whose layout calls are skipped while skip-layout is enabled, so
     * that rendering performs a single layout at the end.
     */
    private class IC_DeferredLayoutForm extends Form {

        private boolean m_isSkipLayoutEnabled;

        /**
         *
         * @param toolkit
         * @param parent
         */
        public IC_DeferredLayoutForm(final FormToolkit toolkit, final Composite parent) {
            super(parent, Window.getDefaultOrientation());
            // Background, title color and header font come from the toolkit and JFace at
            // construction.
            super.setBackground(toolkit.getColors().getBackground());
            setForeground(toolkit.getColors().getColor(IFormColors.TITLE));
            setFont(JFaceResources.getHeaderFont());
        }

        /**
         * All five layout overloads share this check; calls made while the flag is on are dropped,
         * not queued, so the caller must lay out after switching it off, as renderForm's finally
         * does.
         */
        @Override
        public void layout() {
            if (!isSkipLayoutEnabled()) {
                super.layout();
            }
        }

        @Override
        public void layout(final boolean changed) {
            if (!isSkipLayoutEnabled()) {
                super.layout(changed);
            }
        }

        @Override
        public void layout(final Control[] changed) {
            if (!isSkipLayoutEnabled()) {
                super.layout(changed);
            }
        }

        @Override
        public void layout(final boolean changed, final boolean allChildren) {
            if (!isSkipLayoutEnabled()) {
                super.layout(changed, allChildren);
            }
        }

        @Override
        public void layout(final Control[] changed, final int flags) {
            if (!isSkipLayoutEnabled()) {
                super.layout(changed, flags);
            }
        }

        public boolean isSkipLayoutEnabled() {
            return this.m_isSkipLayoutEnabled;
        }

        /**
         * Set and cleared only by renderForm around its rebuild.
         */
        public void setSkipLayoutEnabled(final boolean skipLayoutEnabled) {
            this.m_isSkipLayoutEnabled = skipLayoutEnabled;
        }
    }

    /**
     * Loads the UI schema in the background and renders the form on the
     * UI thread.
     */
    private class IC_UIRenderOperation extends AbstractAIFOperation {

        /**
         * A negative index means the page is chosen by page context or remembered name.
         */
        private final int m_pageIndex;

        private IC_UIRenderOperation(final int i_pageIndex) {
            super(false);
            this.m_pageIndex = i_pageIndex;
        }

        @Override
        public void executeOperation() {
            // Cancellation is checked before and after the schema load; either check ends the job
            // without posting anything to the UI thread.
            if (isAbortRequested()) {
                StylesheetRenderingViewer.logger.info("Cancelled: Before Load");
                return;
            }
            final ArrayList<XMLStylesheetElement> elemToDispose = new ArrayList<>();
            StylesheetRenderingViewer.this.loadUISchema(this.m_pageIndex, elemToDispose);
            if (isAbortRequested()) {
                StylesheetRenderingViewer.logger.info("Cancelled: After Load / Before Render");
                return;
            }
            // The input is read once here; renderForm compares it with the input current at render
            // time and skips when they differ.
            final Object newInput = StylesheetRenderingViewer.this.getInput();
            // Push data just before rendering.
            synchronized (StylesheetRenderingViewer.this.m_inProcessList) {
                // The input is listed before posting so setActivePage rebuilds pages during
                // renderForm; the UI runnable pops the oldest entry afterwards.
                StylesheetRenderingViewer.this.m_inProcessList.add(StylesheetRenderingViewer.this.getInput());
            }
            Display.getDefault().asyncExec(new Runnable() {
                @Override
                public void run() {
                    // Replaced elements are disposed on the UI thread before rendering, since SWT
                    // widgets may only be disposed there.
                    for (XMLStylesheetElement v_element : elemToDispose) {
                        v_element.dispose();
                    }
                    StylesheetRenderingViewer.this.renderForm(newInput);
                    synchronized (StylesheetRenderingViewer.this.m_inProcessList) {
                        // pop removes the oldest entry, matching the order in which overlapping
                        // jobs added their inputs.
                        StylesheetRenderingViewer.this.m_inProcessList.pop();
                    }
                    // Clears the current operation, if it is still this job, so
                    // isUIRenderInProgress turns false. Resize handling, hideHeader, showHeader
                    // and createPage update the scrollbars themselves only after this point.
                    synchronized (StylesheetRenderingViewer.this.m_currentOperationMutex) {
                        if (StylesheetRenderingViewer.this.m_currentOperation == IC_UIRenderOperation.this) {
                            StylesheetRenderingViewer.this.endUIRenderInProgress();
                        }
                    }
                }
            });
        }
    }

    /**
     * Scheduling marks a render as in progress until the job's UI runnable or a cancel clears it.
     */
    private void scheduleUIRenderJob(int i_pageIndex) {
        final IC_UIRenderOperation v_op = new IC_UIRenderOperation(i_pageIndex);
        startUIRenderInProgress(v_op);
    }

    /**
     * @return true if a ui render task is in progress or queued
     */
    public boolean isUIRenderInProgress() {
        // True from scheduling until the job's UI runnable finishes or a refresh cancels it, so a
        // queued job that has not started also counts.
        synchronized (this.m_currentOperationMutex) {
            return (this.m_currentOperation != null);
        }
    }

    /**
     * Called by refresh(int) so at most one render job is current at a time.
     */
    private void cancelUIRenderJobInProgress() {
        synchronized (this.m_currentOperationMutex) {
            if (this.m_currentOperation != null) {
                if (this.m_debug_LogCancellationActivity) {
                    logger.info("Cancel: Reg");
                }
                // The job is asked to cancel and the in-progress state is cleared at once, without
                // waiting for the job to stop.
                this.m_currentOperation.cancel();
                endUIRenderInProgress();
            }
        }
    }

    private void endUIRenderInProgress() {
        // Runs in audit mode only: the response handler is removed and per-operation counts plus
        // the total are logged, then the current operation is cleared.
        synchronized (this.m_currentOperationMutex) {
            // //////////////////////////////////////////////////////////////////////////
            // AUDIT
            // //////////////////////////////////////////////////////////////////////////
            if (this.m_debug_AuditServerActivity) {
                if (this.m_debug_AuditServer_ServiceRegistration != null) {
                    ClientEventDispatcher.removeEventHandler(this.m_debug_AuditServer_ServiceRegistration);
                    this.m_debug_AuditServer_ServiceRegistration = null;
                }
                final StringBuilder v_message = new StringBuilder("Audit_ServerCalls: ");
                v_message.append('\n');
                for (final Map.Entry<String, Integer> v_each : this.m_debug_AuditServer_MapOperation2Count
                        .entrySet()) {
                    v_message.append("Count: ");
                    String v_value = v_each.getValue().toString();
                    // Counts are padded to four characters, so 7 becomes three spaces then 7,
                    // while 12345 gets no padding.
                    for (int v_i = v_value.length(); v_i < 4; ++v_i) {
                        v_message.append(" ");
                    }
                    v_message.append(v_value);
                    v_message.append("  ");
                    v_message.append("Operation: ");
                    v_message.append(v_each.getKey());
                    v_message.append('\n');
                }
                v_message.append("*** Total # of server calls: ").append(
                        this.m_debug_AuditServer_TotalServerCallCount);
                logger.info(v_message.toString());
            }
            //////////////////////////////////////////////////////////////////////////
            // AUDIT - end
            //////////////////////////////////////////////////////////////////////////
            this.m_currentOperation = null;
        }
    }

    /**
     * Holds the mutex while setting and queuing, so isUIRenderInProgress cannot see the new job
     * before it is queued.
     */
    private void startUIRenderInProgress(final AbstractAIFOperation i_task) {
        synchronized (this.m_currentOperationMutex) {
            // //////////////////////////////////////////////////////////////////////////
            // AUDIT
            // //////////////////////////////////////////////////////////////////////////
            if (this.m_debug_AuditServerActivity) {
                // In audit mode the counters are reset for each job and the handler stays
                // subscribed until endUIRenderInProgress removes it.
                this.m_debug_AuditServer_TotalServerCallCount = 0;
                this.m_debug_AuditServer_MapOperation2Count.clear();
                this.m_debug_AuditServer_ServiceRegistration =
                        ClientEventDispatcher.addEventHandler(this, "com/teamcenter/rac/kernel/debug/RACRequest/Response");
            }
            // //////////////////////////////////////////////////////////////////////////
            // AUDIT - end
            // //////////////////////////////////////////////////////////////////////////
            this.m_currentOperation = i_task;
            // The job is queued for later execution; the caller has already cancelled any previous
            // job.
            getOperationService().queueOperationLater(this.m_currentOperation, false);
        }
    }

    private IOperationService getOperationService() {
        // Looked up once and cached for the viewer's lifetime.
        if (this.m_operationService == null) {
            this.m_operationService = OSGIUtil.getService(Activator.getDefault(), IOperationService.class);
        }
        return this.m_operationService;
    }

    /**
     * @param p_composite parent of the header composite
     * @param p_header    header to render
     */
    private Composite buildHeaderComposite(Composite p_composite, SummaryHeader p_header) {
        // The header composite is created once inside the form heading and reused; renderForm only
        // disposes its children between renders.
        if (this.m_headerComposite == null) {
            this.m_headerComposite = new Composite(p_composite, SWT.NONE);
            this.m_headerComposite.setLayout(SWTUIUtilities.tightGridLayout(1));
            this.m_headerComposite.setLayoutData(new GridData(SWT.FILL, SWT.TOP,
                    true, false));
        }
        p_header.render(this.m_toolkit, this.m_headerComposite);
        // INHERIT_DEFAULT lets the header's children take the heading's background.
        p_composite.setBackgroundMode(SWT.INHERIT_DEFAULT);
        return this.m_headerComposite;
    }
}
