/*
 * Shows material search results in a tree table inside an Eclipse view. When the
 * IMM_SEARCH_MATREV_MATCHING_ATTR preference has entries, the view also shows a panel of
 * matching-attribute combos. createContent builds the forms and the table.
 * createMatchingAttributeComposite stores each combo in the static map
 * listOfMatchingUiSearchObjects, with its type in the tooltip and its chosen value in its data.
 * The toolbar filter action reads that map, scores each material revision as a percentage and
 * sorts the results. It then calls setInput, which rebuilds the columns and the header. Search
 * state is shared through public static fields (root node, rerun object, header text), and
 * createContent must run before setInput because setInput writes the form title.
 */
package com.teamcenter.rac.imm.views.main;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.imm.activator.Activator;
import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_MaterialRevision;
import com.teamcenter.rac.imm.kernel.TCComponentMat1Material;
import com.teamcenter.rac.imm.kernel.TCComponentMatchingComperator;
import com.teamcenter.rac.imm.localization.LocalizationMessages;
import com.teamcenter.rac.kernel.ListOfValuesInfo;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.ui.views.TreeTableView;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.viewer.view.ViewerHelper;
import com.teamcenter.services.rac.core.PropDescriptorService;
import com.teamcenter.services.rac.core._2007_06.PropDescriptor.PropDescInfo;
import com.teamcenter.services.rac.core._2011_06.PropDescriptor.AttachedPropDescsResponse;
import com.teamcenter.services.rac.core._2011_06.PropDescriptor.PropDesc;
import com.teamcenter.services.rac.core._2011_06.PropDescriptor.PropDescOutput2;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.ColumnLayout;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Tree-table view whose input is an MDSSearchResultRootNode; most of its search state is static,
 * so every instance reads and writes the same root node, rerun object, header text and
 * matching-combo map.
 */
public class MDSSearchResultsView extends TreeTableView {

    /**
     * Set by the constructor, so it always points at the most recently constructed instance,
     * including one made by getInstance; it is separate from m_instance.
     */
    public static MDSSearchResultsView mdsSearchResultView = null;

    /**
     * Column setup returned by the first ViewerHelper.addViewerColumns call; addColumns passes it
     * back on later calls instead of starting again from null.
     */
    ViewerHelper.ViewerHelperInfo mainViewerHelperInfo;

    /**
     * Created once when the class loads and shared by every instance; it is never disposed here.
     */
    public static final Image releasedStateImage = Activator.imageDescriptorFromPlugin("com.teamcenter.rac.imm", "icons/Released_new.png").createImage();
    private static MDSSearchResultsView m_instance;

    private FormToolkit m_formToolkit;

    /**
     * Run by the rerun toolbar action only when it is an IRunnableWithProgress; any other object,
     * or null, makes that action do nothing.
     */
    public static Object rerunObject;

    public static void setReRunObject(Object rerun) {
        rerunObject = rerun;
    }

    /**
     * Each construction overwrites the static mdsSearchResultView reference with this instance.
     */
    public MDSSearchResultsView() {
        super();
        mdsSearchResultView = this;
    }

    /**
     * Hash lookup lets the viewer locate items by equals/hashCode, which is faster for large
     * result sets; elements must then have consistent equals and hashCode.
     */
    protected void setProviders(StructuredViewer viewer) {
        viewer.setContentProvider(new MDSSearchResultViewerContentProvider(viewer));
        viewer.setUseHashlookup(true);
    }

    /**
     * Read through getSearchHeaderText and written to the form title on every setInput; an empty
     * string gives an empty title.
     */
    public static String searchHeaderText = "";

    /**
     * Created in both branches of createContent, so it is non-null once the content exists;
     * setInput dereferences it.
     */
    private Form m_form;

    /**
     * creates the SearchResult table viewer
     *
     * @param parent
     */
    @Override
    protected void createContent(Composite parent) {
        // Created first because both layout branches build their forms with it; dispose releases
        // it after super.dispose.
        m_formToolkit = new FormToolkit(parent.getDisplay());
        // A null or empty result selects the plain single-form layout; any entry switches to the
        // sash with the matching-attribute panel on top.
        String[] matchingAttrsEntries = HDSMdsUtility.getStringArrayPreference(0, "IMM_SEARCH_MATREV_MATCHING_ATTR");

        if (null != matchingAttrsEntries && matchingAttrsEntries.length > 0) {
            SashForm sashForm = new SashForm(parent, SWT.VERTICAL);
            sashForm.setLayout(new FillLayout());
            sashForm.SASH_WIDTH = 5;
            // An SWT Color holds a system resource, so the dispose listener on the sash frees it
            // when the sash goes away.
            final Color BACKGROUND_COLOR = new Color(Display.getCurrent(), 224, 238, 255);
            sashForm.setBackground(BACKGROUND_COLOR);
            sashForm.addListener(SWT.Dispose, new Listener() {
                public void handleEvent(Event e) {
                    BACKGROUND_COLOR.dispose();
                }
            });

            FillLayout fillLayout = new FillLayout();
            fillLayout.marginHeight = 1;
            fillLayout.marginWidth = 1;
            fillLayout.type = SWT.VERTICAL;

            // Attribute label/combo containers flow into one to three columns depending on the
            // available width, with 1-pixel gaps.
            final ColumnLayout loColumnLayout = new ColumnLayout();
            loColumnLayout.minNumColumns = 1;
            loColumnLayout.maxNumColumns = 3;
            loColumnLayout.leftMargin = 0;
            loColumnLayout.rightMargin = 0;
            loColumnLayout.topMargin = 1;
            loColumnLayout.horizontalSpacing = 1;

            Form topForm = m_formToolkit.createForm(sashForm);
            topForm.setSeparatorVisible(true);
            topForm.setText("Matching attributes:");
            m_formToolkit.decorateFormHeading(topForm);
            topForm.getBody().setLayout(new FillLayout());
            // The attribute panel scrolls both ways so that a long preference list stays reachable
            // in the small top pane.
            final ScrolledComposite topChildCompositeScroll = new ScrolledComposite(topForm.getBody(), SWT.V_SCROLL | SWT.H_SCROLL);
            topChildCompositeScroll.setExpandHorizontal(true);
            topChildCompositeScroll.setExpandVertical(true);

            final Composite topChildComposite = new Composite(topChildCompositeScroll, SWT.NONE);
            topChildComposite.setLayout(new GridLayout(2, false));
            topChildCompositeScroll.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));

            // Recomputes the minimum content size on every resize; without it the scrolled
            // composite would not know when to show its scrollbars.
            topChildCompositeScroll.addControlListener(new ControlAdapter() {
                public void controlResized(ControlEvent e) {
                    topChildCompositeScroll.setMinSize(topChildComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
                }
            });

            ScrollBar vBar = topChildCompositeScroll.getVerticalBar();
            // Dragging the vertical scrollbar moves keyboard focus to the scrolled composite.
            vBar.addListener(SWT.Selection, new Listener() {
                public void handleEvent(Event e) {
                    topChildCompositeScroll.setFocus();
                }
            });
            // This column layout replaces the two-column grid set just above, so it is the layout
            // in effect for the attribute containers.
            topChildComposite.setLayout(loColumnLayout);
            createMatchingAttributeComposite(topChildComposite, matchingAttrsEntries);
            // setContent runs after the combos exist, so the first size computation includes them.
            topChildCompositeScroll.setContent(topChildComposite);

            this.m_form = this.m_formToolkit.createForm(sashForm);
            this.m_form.setSeparatorVisible(true);
            this.m_formToolkit.decorateFormHeading(this.m_form);
            this.m_form.getBody().setLayout(new FillLayout());
            Composite bottomComposite = this.m_form.getBody();
            bottomComposite.setLayout(new GridLayout(1, false));
            // Gives the panes a 1:6 height ratio; for example, a 700-pixel sash gives roughly 100
            // pixels to the attributes and 600 to the results, less the 5-pixel sash.
            sashForm.setWeights(new int[]{1, 6});

            // The inherited tree table is built inside the lower form's body, so the form heading
            // set by setInput sits above the table.
            super.createContent(bottomComposite);
        } else {
            this.m_form = this.m_formToolkit.createForm(parent);
            this.m_form.setSeparatorVisible(true);
            this.m_formToolkit.decorateFormHeading(this.m_form);
            this.m_form.getBody().setLayout(new FillLayout());
            Composite composite = this.m_form.getBody();
            composite.setLayout(new GridLayout(1, false));

            super.createContent(composite);
        }
    }

    /**
     * Fetched lazily from getTreeViewer on the first setInput and reused after that.
     */
    TreeViewer mdsSearchTreeViewer;

    /**
     * Static, so the filter action, the refresh action, addColumns and every instance all work on
     * the same root node; null means no search has been shown.
     */
    public static MDSSearchResultRootNode mdsSearchResultRootNode;

    /**
     * Columns are added before the input is set so that the viewer has columns when it first
     * renders the new elements; the form title is updated last.
     */
    protected void setInput(final Object input) {
        if (mdsSearchTreeViewer == null) {
            mdsSearchTreeViewer = this.getTreeViewer();
        }

        addColumns();
        mdsSearchTreeViewer.setInput(input);
        this.m_form.setText(getSearchHeaderText());

        addImageSupport();
    }

    /**
     * Empty hook called at the end of every setInput; a subclass can override it to add image
     * decoration.
     */
    protected void addImageSupport() {
    }

    @Override
    public void dispose() {
        // Listener removal is skipped when no viewer was ever created.
        if (this.getTreeViewer() != null) {
            removeInputChangeListener();
        }

        super.dispose();
        // Disposed after super.dispose so that the forms built with the toolkit are torn down
        // first.
        if (m_formToolkit != null) {
            m_formToolkit.dispose();
        }
    }

    /**
     * Builds the table columns from the first result component only, so all rows are shown with
     * the columns of that component; a null array, an empty array or a null first element adds
     * nothing.
     */
    protected void addColumns() {
        if (mdsSearchResultRootNode != null) {
            if (mdsSearchResultRootNode.getSearchResultArray() == null) {
                return;
            }

            TCComponent[] tccomps = mdsSearchResultRootNode.getSearchResultArray();
            if (tccomps.length > 0 && null != tccomps[0]) {
                // The first call creates the column info; later calls hand the stored info back so
                // that existing columns can be reused.
                if (mainViewerHelperInfo == null) {
                    mainViewerHelperInfo = ViewerHelper.addViewerColumns(getTreeViewer(), tccomps[0], null);
                } else {
                    ViewerHelper.addViewerColumns(getTreeViewer(), tccomps[0], mainViewerHelperInfo);
                }
            }
        }
    }

    public String getSearchHeaderText() {
        return searchHeaderText;
    }

    /**
     * Create the groups on the viewers toolbar
     *
     * @param toolBarManager
     */
    private void createToolBarGroups(IToolBarManager toolBarManager) {
        // The named groups must exist before fillLocalToolBar calls appendToGroup("group.search",
        // ...); group.show is created here but nothing is added to it in this class.
        toolBarManager.add(new Separator("group.show"));
        toolBarManager.add(new Separator("group.search"));
    }

    /**
     * Maps each attribute's real name to its combo; a repeated real name in the preference
     * replaces the earlier combo. The combo's tooltip holds the match type and its data holds the
     * chosen value.
     */
    public static Map<String, Object> listOfMatchingUiSearchObjects = new HashMap<>();

    /**
     * Fill local tool bar
     *
     * @param toolBarManager
     */
    protected void fillLocalToolBar(IToolBarManager toolBarManager) {
        // The groups are created first because every action below is appended to group.search.
        createToolBarGroups(toolBarManager);
        // Same preference check as createContent, so the filter button appears only when the
        // matching panel was built.
        String[] matchingAttrsEntries = HDSMdsUtility.getStringArrayPreference(0, "IMM_SEARCH_MATREV_MATCHING_ATTR");

        if (null != matchingAttrsEntries && matchingAttrsEntries.length > 0) {
            Action applyMatching = new Action() {

                @Override
                public void run() {
                    // An empty map means no combo was registered, for example when every entry had
                    // an unsupported type; the user then gets the preference hint message.
                    if (!listOfMatchingUiSearchObjects.isEmpty()) {
                        // Calling run() directly at the end executes this on the thread that fires
                        // the action, not on a new thread.
                        Runnable thread = new Runnable() {

                            @Override
                            public void run() {
                                Vector<String> matchingAttrList = new Vector<String>();
                                Set<String> keys = listOfMatchingUiSearchObjects.keySet();

                                for (String realAttName : keys) {

                                    Object uiObj = listOfMatchingUiSearchObjects.get(realAttName);
                                    String attrTyp = "";
                                    String attrSearchValue = "";

                                        // Only Combo widgets are read; the empty data value that
                                        // each combo gets at creation, or when its blank entry is
                                        // chosen, makes that attribute drop out of the criteria.
                                        if (uiObj instanceof Combo) {
                                            Combo comboObj = (Combo) uiObj;
                                            attrTyp = comboObj.getToolTipText(); // we need to get attr type
                                            attrSearchValue = (String) comboObj.getData(); // we need value from named ui object
                                        }

                                    if (null != attrSearchValue && !attrSearchValue.isEmpty()) {
                                        // Each criterion is encoded as "type;realName;value", for
                                        // example "int;some_attr;5", and split apart again when
                                        // each revision is scored.
                                        matchingAttrList.add(attrTyp + ";" + realAttName + ";" + attrSearchValue);
                                        System.out.println("Matching search filter, check: " + " " + attrTyp + ";" + realAttName + ";" + attrSearchValue);
                                    }
                                }

                                if (!matchingAttrList.isEmpty()) {
                                    int matchingAttrListSize = matchingAttrList.size();
                                    // Each matched criterion adds 100 / n, so a full match totals
                                    // 100.0.
                                    double percentagePerAttr = (100.0 / matchingAttrListSize);

                                    // There is nothing to score before a search has produced a root node.
                                    if (mdsSearchResultRootNode == null) {
                                        return;
                                    }
                                    // When the list is empty or does not start with a Material,
                                    // the else branch scores each component; a list starting with
                                    // a Material only shows the message below.
                                    TCComponent array[] = mdsSearchResultRootNode.getSearchResultArray();
                                    if ((array.length <= 0) || !(array[0] instanceof TCComponentMat1Material)) {
                                        for (TCComponent comp : array) {
                                            TCComponentMDS4_MaterialRevision matRev = null;
                                            if (comp instanceof TCComponentMDS4_MaterialRevision) {
                                                matRev = (TCComponentMDS4_MaterialRevision) comp;
                                            } else if (comp instanceof TCComponentMat1Material) {
                                                try {
                                                    // A Material further down the list is scored through
                                                    // its latest revision; a TCException leaves matRev
                                                    // null, and that component is skipped.
                                                    matRev = (TCComponentMDS4_MaterialRevision) ((TCComponentMat1Material) comp).getLatestItemRevision();
                                                } catch (TCException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            if (null != matRev) {
                                                // The score is reset to 0 before summing, so
                                                // applying the filter again does not add to the
                                                // previous result.
                                                matRev.setMatchingSearch(0.0);
                                                matRev.setShowMatching(true);
                                                for (String matchCriteria : matchingAttrList) {
                                                    // A value that itself contains ';' splits into more
                                                    // than three parts and fails the length check, so
                                                    // that criterion is skipped for every revision.
                                                    String matchCriterion[] = matchCriteria.split(";");
                                                    if ((null != matchCriterion) && (3 == matchCriterion.length)) {
                                                        // Boolean.valueOf treats only "true" (any case) as
                                                        // true, so the combo's "false" and any other text
                                                        // compare as false.
                                                        if (matchCriterion[0].equalsIgnoreCase("bool")) {
                                                            try {
                                                                boolean value = matRev.getLogicalProperty(matchCriterion[1]);
                                                                if (value == Boolean.valueOf(matchCriterion[2].trim()).booleanValue()) {
                                                                    matRev.setMatchingSearch(matRev.getMatchingSearch() + percentagePerAttr);
                                                                }
                                                            } catch (TCException e) {
                                                                e.printStackTrace();
                                                            }
                                                        } else if (matchCriterion[0].equalsIgnoreCase("string")) {
                                                            try {
                                                                TCProperty prop = matRev.getTCProperty(matchCriterion[1]);
                                                                // For array properties, one matching element is
                                                                // enough; the revision gets the share once, however
                                                                // many elements match.
                                                                if (prop.getPropertyDescriptor().isArray()) {
                                                                    boolean matched = false;
                                                                    String[] values = prop.getStringArrayValue();
                                                                    if (null != values) {
                                                                        for (String val : values) {
                                                                            // String comparison ignores case, both for array
                                                                            // elements and for single values.
                                                                            if (val.equalsIgnoreCase(matchCriterion[2])) {
                                                                                matched = true;
                                                                            }
                                                                        }

                                                                        if (matched) {
                                                                            matRev.setMatchingSearch(matRev.getMatchingSearch() + percentagePerAttr);
                                                                        }
                                                                    }
                                                                } else {
                                                                    String value = prop.getStringValue();
                                                                    if (value.equalsIgnoreCase(matchCriterion[2])) {
                                                                        matRev.setMatchingSearch(matRev.getMatchingSearch() + percentagePerAttr);
                                                                    }
                                                                }
                                                            } catch (TCException e) {
                                                                e.printStackTrace();
                                                            }
                                                        } else if (matchCriterion[0].equalsIgnoreCase("double")) {
                                                            try {
                                                                double value = matRev.getDoubleProperty(matchCriterion[1]);
                                                                // Compares the parsed criterion with the property
                                                                // using exact double equality, so 1.0 and 1.00 match
                                                                // but values that differ only by rounding do not.
                                                                if (value == Double.parseDouble(matchCriterion[2])) {
                                                                    matRev.setMatchingSearch(matRev.getMatchingSearch() + percentagePerAttr);
                                                                }
                                                            } catch (TCException e) {
                                                                e.printStackTrace();
                                                            }
                                                        } else if (matchCriterion[0].equalsIgnoreCase("int")) {
                                                            try {
                                                                TCProperty prop = matRev.getTCProperty(matchCriterion[1]);
                                                                if (prop.getPropertyDescriptor().isArray()) {
                                                                    boolean  matched  = false;
                                                                    int values[] = prop.getIntArrayValue();
                                                                    if (null != values) {
                                                                        for (int val : values) {
                                                                            // The criterion text is parsed again for each
                                                                            // element; text that is not an integer throws
                                                                            // NumberFormatException, which these catch blocks do
                                                                            // not handle.
                                                                            if (val == Integer.parseInt(matchCriterion[2])) {
                                                                                matched = true;
                                                                            }
                                                                        }
                                                                        if (matched) {
                                                                            matRev.setMatchingSearch(matRev.getMatchingSearch() + percentagePerAttr);
                                                                        }
                                                                    }
                                                                } else {
                                                                    int value = prop.getIntValue();
                                                                    if (value == Integer.parseInt(matchCriterion[2])) {
                                                                        matRev.setMatchingSearch(matRev.getMatchingSearch() + percentagePerAttr);
                                                                    }
                                                                }
                                                            } catch (TCException e) {
                                                                e.printStackTrace();
                                                            }
                                                        } else if (matchCriterion[0].equalsIgnoreCase("tag")) {
                                                            try {
                                                                TCProperty prop = matRev.getTCProperty(matchCriterion[1]);
                                                                if (prop.getPropertyDescriptor().isArray()) {
                                                                    boolean  matched  = false;
                                                                    TCComponent[] values = prop.getReferenceValueArray();
                                                                    if (null != values) {
                                                                        for (TCComponent val : values) {
                                                                            // References are compared by UID, the value that tag
                                                                            // LOV combos store in their data.
                                                                            if (null != val && val.getUid().equals(matchCriterion[2])) {
                                                                                matched = true;
                                                                            }
                                                                        }                                                                        
                                                                        
                                                                        if (matched) {
                                                                            matRev.setMatchingSearch(matRev.getMatchingSearch() + percentagePerAttr);
                                                                        }
                                                                    }
                                                                } else {
                                                                    TCComponent value = prop.getReferenceValue();
                                                                    if ((null != value) && value.getUid().equals(matchCriterion[2])) {
                                                                        matRev.setMatchingSearch(matRev.getMatchingSearch() + percentagePerAttr);
                                                                    }
                                                                }
                                                            } catch (TCException e) {
                                                                e.printStackTrace();
                                                            }
                                                        } else {
                                                            // An unrecognised type adds no score but still
                                                            // counts toward the per-attribute share, so that
                                                            // revision cannot reach 100.
                                                            System.err.println("Matching search filter: type not supported for: " + matchCriterion[1]);
                                                        }
                                                        try {
                                                            // Runs after each criterion, inside the criteria
                                                            // loop, so a revision is refreshed once per
                                                            // criterion; a failure is printed and scoring
                                                            // continues.
                                                            matRev.refresh();
                                                        } catch (TCException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        // Sorts the array returned by getSearchResultArray with
                                        // the matching comparator, then calls setInput to rebuild
                                        // the columns and header and show the new order.
                                        Arrays.sort(mdsSearchResultRootNode.getSearchResultArray(), new TCComponentMatchingComperator());
                                        setInput(mdsSearchResultRootNode);
                                    } else {
                                        // Reached when the first result is a Material, which means
                                        // the search returned Materials rather than revisions.
                                        MessageBox.post("This action applies only to Material Revisions, search for Material Revisions instead of Materials", "Matching Search Filter", 2);
                                    }
                                    
                                }
                            }
                        };
                        thread.run();                     
                    } else {
                        MessageBox.post("There is no matching attributes configured check that the TC preference IMM_SEARCH_MATREV_MATCHING_ATTR is set properly", "Matching Search Filter", 2);
                    }
                }
            };

            applyMatching.setImageDescriptor(Activator
                    .imageDescriptorFromPlugin("com.teamcenter.rac.imm", "icons/filter_16.png"));

            applyMatching.setToolTipText("Apply matching attributes");
            toolBarManager.appendToGroup("group.search", applyMatching);

        }

        // Runs the stored search runnable under busyCursorWhile, which shows a busy cursor and, if
        // the work takes long, a progress dialog; every failure is only printed.
        Action rerun = new Action() {
            @Override
            public void run() {
                if ((null != rerunObject) && rerunObject instanceof IRunnableWithProgress) {
                    try {
                        PlatformUI.getWorkbench().getProgressService().busyCursorWhile((IRunnableWithProgress) rerunObject);
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        rerun.setImageDescriptor(Activator
                .imageDescriptorFromPlugin("com.teamcenter.rac.imm", "icons/search.png"));
        rerun.setToolTipText(LocalizationMessages.SearchResult_RerunQuery);
        toolBarManager.appendToGroup("group.search", rerun);

        // Re-applies the current root node as input; it does nothing before any search has set
        // one.
        Action resh = new Action() {

            @Override
            public void run() {
                if (mdsSearchResultRootNode == null) {
                    return;
                }
                startRefreshMDSSearchResultViewJob();
            }
        };
        resh.setImageDescriptor(Activator
                .imageDescriptorFromPlugin("com.teamcenter.rac.imm", "icons/refresh_16.PNG"));
        resh.setText(LocalizationMessages.SearchResult_Refresh);
        resh.setEnabled(true);
        toolBarManager.appendToGroup("group.search", resh);
    }

    public void setFocus() {
    }

    /**
     * Lazily creates an instance with new, which is separate from any view the workbench created;
     * its constructor also overwrites mdsSearchResultView.
     */
    public static MDSSearchResultsView getInstance() {

        if (null == m_instance) {
            m_instance = new MDSSearchResultsView();
        }

        return m_instance;
    }

    /**
     * Finds the view by its id on the active page, opens it if it is not open yet, and otherwise
     * brings it to the front.
     */
    public MDSSearchResultsView activateMdsSearchResultsView() {

        IWorkbenchWindow workbenchWindow = AIFUtility.getActiveDesktop().getDesktopWindow();
        IWorkbenchPage workbenchPage = workbenchWindow.getActivePage();

        MDSSearchResultsView mdsSearchResultsView = null;

        mdsSearchResultsView = (MDSSearchResultsView) workbenchPage.findView("com.teamcenter.rac.imm.views.main.MDSSearchResultsView");
        try {
            if (mdsSearchResultsView == null) {
                mdsSearchResultsView = (MDSSearchResultsView) workbenchPage.showView("com.teamcenter.rac.imm.views.main.MDSSearchResultsView");
            } else {
                workbenchPage.bringToTop(mdsSearchResultsView);
            }
        } catch (Exception ex) {
        }

        return mdsSearchResultsView;
    }

    /**
     * Sets the input on the viewer directly, so unlike setInput it neither adds columns nor
     * updates the form title.
     */
    public void startRefreshMDSSearchResultViewJob() {
        if (mdsSearchResultRootNode != null && getViewer() != null) {
            getViewer().setInput(mdsSearchResultRootNode);
        }
    }

    /**
     * Create UI for the matching attributes
     *
     * @param parent
     *            the parent composite
     */

    private void createMatchingAttributeComposite(Composite parent, String[] matchingAttrsEntries) {
        // This one layout and this one GridData are shared by every attribute container and every
        // combo created in the loop below.
        GridLayout loGridLayout = new GridLayout();
        loGridLayout.numColumns = 2;
        loGridLayout.makeColumnsEqualWidth = false;
        loGridLayout.verticalSpacing = 9;
        GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
        gridData.grabExcessHorizontalSpace = true;

        String attrDispAndRealName = "";
        String attrRealName = "";
        String attrDisplayName = "";
        String attrType = "string";

        // Each entry has the form "display#real;type", "real;type" or just "real". For example,
        // "Density#density_attr;lov" gives the label "Density", the real name density_attr and the
        // type lov.
        for (final String customAttrEntry : matchingAttrsEntries) {
            // The values are reset for each entry so that one entry's names and type never carry
            // over to the next.
            attrDispAndRealName = "";
            attrRealName = "";
            attrDisplayName = "";
            attrType = "string";
            if (!customAttrEntry.isEmpty()) {
                if (customAttrEntry.contains(";")) {
                    String[] strTpm = customAttrEntry.split(";");
                    // An entry containing ';' that does not split into exactly two parts leaves
                    // the real name empty, so it produces no widgets.
                    if (strTpm.length == 2) {
                        attrDispAndRealName = strTpm[0];
                        attrDispAndRealName = strTpm[0];
                        if (attrDispAndRealName.contains("#")) {
                            String nameParts[] = attrDispAndRealName.split("#");
                            attrDisplayName = nameParts[0];
                            attrRealName = nameParts[1];
                        } else {
                            attrRealName = strTpm[0];
                            attrDisplayName = attrRealName;
                        }

                        // The type is kept as written and compared without regard to case below.
                        attrType = strTpm[1];
                    }
                } else {
                    attrRealName = customAttrEntry;
                    attrDisplayName = attrRealName;
                }

                // Only bool/boolean/logical and lov types get a combo and a map entry; any other
                // type, including the default "string", gets only a label.
                if (!attrRealName.isEmpty()) {
                    Composite labelAndValueContainer = new Composite(parent, SWT.NONE);
                    labelAndValueContainer.setLayout(loGridLayout);

                    final Label customAttrLabel = this.m_formToolkit.createLabel(labelAndValueContainer, attrDisplayName + ":");
                    // The label's tooltip shows the real attribute name behind the display name.
                    customAttrLabel.setToolTipText(attrRealName);

                    if (attrType.equalsIgnoreCase("bool")
                            || attrType.equalsIgnoreCase("boolean")
                            || attrType.equalsIgnoreCase("logical")) {
                        // The read-only combo starts on a blank entry with empty data, meaning no
                        // filter, and then offers true and false.
                        final Combo attrValBool = new Combo(labelAndValueContainer, SWT.READ_ONLY);
                        attrValBool.setLayoutData(gridData);
                        attrValBool.add("");
                        attrValBool.setData("");
                        attrValBool.select(0);
                        attrValBool.add("true");
                        attrValBool.add("false");
                        attrValBool.addSelectionListener(new SelectionListener() {
                            @Override
                            public void widgetSelected(SelectionEvent selectionEvent) {
                                // Index 0 is the blank entry, so it clears the data; any other
                                // choice stores its text, "true" or "false".
                                if (attrValBool.getSelectionIndex() == 0) {
                                    attrValBool.setData("");
                                } else {
                                    attrValBool.setData(attrValBool.getText());
                                }
                            }

                            @Override
                            public void widgetDefaultSelected(SelectionEvent selectionEvent) {
                            }
                        });
                        // The apply action reads this tooltip as the match type; "bool" selects
                        // its boolean branch.
                        attrValBool.setToolTipText("bool");
                        listOfMatchingUiSearchObjects.put(attrRealName, attrValBool);
                    } else if (attrType.equalsIgnoreCase("lov")) {
                        ListOfValuesInfo lovInfo = null;
                        String[] strLovDispValArr = new String[]{""};
                        int lovType = 0;
                        // Looks up the property descriptor for the attribute on the
                        // Mat1MaterialRevision type to find its attached list of values.
                        PropDescriptorService pds = PropDescriptorService.getService(HDSMdsUtility.getSession());
                        try {
                            PropDescInfo info = new PropDescInfo();
                            info.typeName = "Mat1MaterialRevision";
                            info.propNames = new String[]{attrRealName};

                            AttachedPropDescsResponse propResp = pds.getAttachedPropDescs2(new PropDescInfo[]{info});

                            // With any partial error the defaults remain: lovInfo stays null and
                            // the combo offers only the blank entry.
                            if (propResp.serviceData.sizeOfPartialErrors() == 0) {
                                Map<String, PropDescOutput2[]> resMap = propResp.inputTypeNameToPropDescOutput;

                                PropDescOutput2[] outArr = resMap.get("Mat1MaterialRevision");
                                PropDescOutput2 mpOut = outArr[0];
                                PropDesc attrDescriptor = mpOut.propertyDesc;
                                TCComponentListOfValues lov = attrDescriptor.lov;
                                lovInfo = lov.getListOfValues();
                                lovType = lovInfo.getLOVType();
                                strLovDispValArr = lovInfo.getLOVDisplayValues();
                            }
                        } catch (Exception e) {
                            // Any exception during the lookup is printed, leaves lovInfo null and
                            // produces a combo with only the blank entry.
                            e.printStackTrace();
                        }
                        final ListOfValuesInfo finalLovInfo = lovInfo;

                        final Combo attrValLov = new Combo(labelAndValueContainer, SWT.READ_ONLY);
                        attrValLov.setLayoutData(gridData);
                        attrValLov.add("");
                        attrValLov.setData("");
                        attrValLov.select(0);
                        // Display values are listed after the blank entry, so combo index i maps
                        // to LOV index i - 1.
                        if (null != finalLovInfo && null != strLovDispValArr) {
                            for (final String dispValue : strLovDispValArr) {
                                attrValLov.add(dispValue);
                            }
                            // map the LOV type to the attribute type used by the matching filter
                            String typeofattribute = "string";
                            // Maps LOV type 5 to int and 10 to tag; type 8 and every other type
                            // are treated as string.
                            switch (lovType) {
                                case 5:
                                    typeofattribute = "int";
                                    break;
                                case 8:
                                    typeofattribute = "string";
                                    break;
                                case 10:
                                    typeofattribute = "tag";
                                    break;
                                default:
                                    break;
                            }
                            // The derived type travels in the tooltip, where the apply action
                            // reads it; if the LOV lookup failed, no tooltip is set.
                            attrValLov.setToolTipText(typeofattribute);
                            final String typ = typeofattribute;
                            attrValLov.addSelectionListener(new SelectionListener() {
                                @Override
                                public void widgetSelected(SelectionEvent selectionEvent) {
                                    // Each branch subtracts one from the selection index to skip
                                    // the blank entry; for example, picking the third combo item
                                    // reads element 2 of the typed list.
                                    if (typ.equalsIgnoreCase("tag")) {
                                        if (attrValLov.getSelectionIndex() > 0) {
                                            TCComponent comp = finalLovInfo.getTagListOfValues()[attrValLov.getSelectionIndex() - 1];
                                            if (null != comp) {
                                                // The tag type stores the referenced component's
                                                // UID, which the tag branch of the apply action
                                                // compares with each reference's UID.
                                                attrValLov.setData(comp.getUid());
                                            } else {
                                                attrValLov.setData("");
                                            }
                                        } else {
                                            attrValLov.setData("");
                                        }
                                    } else if (typ.equalsIgnoreCase("string")) {
                                        if (attrValLov.getSelectionIndex() > 0) {
                                            attrValLov.setData(finalLovInfo.getStringListOfValues()[attrValLov.getSelectionIndex() - 1]);
                                        } else {
                                            attrValLov.setData("");
                                        }
                                    } else if (typ.equalsIgnoreCase("int")) {
                                        if (attrValLov.getSelectionIndex() > 0) {
                                            try {
                                                // The integer is stored as text because the apply
                                                // action reads the combo data as a String and parses
                                                // it again; any exception leaves the previous data
                                                // in place.
                                                attrValLov.setData(Integer.toString(finalLovInfo.getIntegerListOfValues()[attrValLov.getSelectionIndex() - 1]));
                                            } catch (Exception ex) {
                                            }
                                        } else {
                                            attrValLov.setData("");
                                        }
                                    }
                                }

                                @Override
                                public void widgetDefaultSelected(SelectionEvent selectionEvent) {
                                }
                            });
                        }
                        // Registered even when the lookup failed; such a combo keeps empty data
                        // and therefore never adds a criterion.
                        listOfMatchingUiSearchObjects.put(attrRealName, attrValLov);
                    }
                }
            }
        }
    }

}
