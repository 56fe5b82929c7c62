/*
 * Renders a list of pages either as tabs in a CTabFolder, when there are two or more pages, or as
 * one content composite, and keeps the viewer's active page name, page context and history tab in
 * step with the page being shown. render first drops pages without contents, builds one tab per
 * visible page with the Page stored as the tab's data, and then calls setActivePageIndex to select
 * and bold the active tab. User tab clicks go through handleSelection, which unbolds the previous
 * tab, clears the selections of its displays and may start the viewer's page load job.
 * getComposite and setTheScrolls find a page's content composite only after render has built the
 * widgets.
 */
package com.teamcenter.rac.viewer.stylesheet.xmlstylesheet;

import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.viewer.stylesheet.viewer.StylesheetRenderingViewer;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ContentViewer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.FormColors;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.wb.swt.SWTResourceManager;

public class PageSet extends XMLStylesheetElement {
    private CTabFolder tabFolder;
    /**
     * Tab currently shown in bold; its Page data is used to clear selections when another tab
     * becomes active, and render resets it to null before building new tabs.
     */
    private CTabItem selectedTab;

    private List<Page> pages;

    private Composite pageComposite;

    private Page activePage;

    /**
     * Pages recorded through setPageRendered; the list is created only when setPages receives a
     * non-empty list.
     */
    private List<Page> renderedPages;

    /**
     * Shared by every tab title: normal weight for unselected tabs, bold for the selected one.
     */
    static private int FONT_SIZE = 10;
    static private String FONT = ""; //Font name (empty for default)

    /**
     * When true, each page composite is placed inside its own ScrolledComposite; it must be set
     * before render to take effect.
     */
    private boolean m_wrapPageInScrolledComposite = true;

    public PageSet(StylesheetRenderingViewer viewer, List<Page> pl) {
        this.setViewer(viewer);
        this.setPages(pl);
    }

    /**
     * A null or empty list is ignored and leaves the previous pages, rendered list and active page
     * unchanged. The list is kept by reference, so the page removal in render also changes the
     * caller's list.
     */
    public void setPages(List<Page> pages) {
        if (pages != null && pages.size() > 0) {
            this.pages = pages;
            this.renderedPages = new ArrayList<Page>(this.pages.size());
            this.activePage = this.pages.get(0);
        }
    }

    /**
     * The index must not be negative; an index at or beyond the page count is ignored. When the
     * requested page is hidden, a visible substitute is chosen before the viewer and tabs are
     * updated.
     */
    public void setActivePageIndex(int index) {

        if (this.pages != null && index < this.pages.size()) {
            int pageIndex = index;

            Page page = this.pages.get(index);

            //if pageName is not displayed then find a page
            if (page.getIsVisible() == false) {
                boolean isPageNotFound = true;

                String pageName = page.getTitle();

                if (pageName != null && !pageName.isEmpty()) {
                    int length = pageName.length();

                    // Tries ever shorter prefixes of the hidden page's title, down to three
                    // characters, and takes the first visible page in list order whose title
                    // starts with that prefix. Example: hidden "General Info" tries "General
                    // Info", "General Inf", and so on; at "Gen" a visible "General" matches. The
                    // break leaves only the inner loop, and isPageNotFound stops the outer one.
                    for (int i = length; i > 2 && isPageNotFound; i--) {
                        int currentIndex = 0;
                        for (Page currentPage : this.pages) {
                            String tempPageName = currentPage.getTitle();

                            if (currentPage.getIsVisible() && tempPageName != null
                                    && tempPageName.startsWith(pageName.substring(0, i))) {
                                this.activePage = currentPage;
                                pageIndex = currentIndex;
                                isPageNotFound = false;
                                break;
                            }

                            currentIndex++;
                        }
                    }
                }

                // With no prefix match, or a null or empty title, the first visible page is used;
                // if no page is visible, pageIndex stays at the requested index and the hidden
                // page itself becomes active.
                if (isPageNotFound) {
                    int currentIndex = 0;
                    for (Page currentPage : this.pages) {
                        if (currentPage.getIsVisible()) {
                            this.activePage = currentPage;
                            pageIndex = currentIndex;
                            break;
                        }

                        currentIndex++;
                    }
                }
            } else {
                this.activePage = page;
            }

            StylesheetRenderingViewer viewer = this.getViewer();

            // Re-reads the active page from pageIndex, which always matches the page chosen above.
            this.activePage = this.pages.get(pageIndex);

            String pageName = this.activePage.getTitle();
            viewer.setActivePageName(pageName);
            viewer.setPageContext(pageName);

            Object input = viewer.getInput();
            // The history tab is not updated when the viewer's input is an IBOCreateDefinition.
            if (!(input instanceof IBOCreateDefinition)) {
                viewer.updateHistoryTab(pageName);
            }

            // Tab state is touched only when tabs exist, that is after render built a folder for
            // two or more pages.
            if (this.pages.size() > 1 && this.tabFolder != null) {
                int numTabs = this.tabFolder.getItemCount();
                int tabIndex = 0;

                // Tab indices can differ from page indices because hidden pages get no tab, so the
                // tab is found by its Page data; tabIndex stays 0 when no tab holds the active
                // page.
                for (int i = 0; i < numTabs; i++) {
                    CTabItem tabItem = this.tabFolder.getItem(i);
                    if (tabItem.getData() != null && tabItem.getData() == this.activePage) {
                        tabIndex = i;
                        break;
                    }
                }

                // The old tab is unbolded and its selections cleared only when it shows a
                // different page, so activating the page already shown keeps its selections.
                if (this.selectedTab != null && this.selectedTab.getData() != this.activePage) {
                    this.selectedTab.setFont(SWTResourceManager.getFont(FONT, FONT_SIZE, SWT.NORMAL));

                    Object previousPageData = this.selectedTab.getData();
                    if (previousPageData instanceof Page) {
                        this.clearPreviousSelection((Page) previousPageData);
                    }
                }

                // SWT does not send selection events for a programmatic setSelection, so
                // handleSelection is not run and the font changes are done here instead.
                this.tabFolder.setSelection(tabIndex);
                this.selectedTab = this.tabFolder.getSelection();

                if (this.selectedTab != null) {
                    this.selectedTab.setFont(SWTResourceManager.getFont(FONT, FONT_SIZE, SWT.BOLD));
                }
            }
        }
    }

    /**
     * Activates the first page whose matchPageContext accepts the context; with no match, or no
     * pages, nothing changes.
     */
    public void setActivePageFromContext(String context) {
        if (this.pages == null) {
            return;
        }

        int numPages = this.pages.size();

        for (int i = 0; i < numPages; i++) {
            Page page = this.pages.get(i);

            boolean isMatch = page.matchPageContext(context);

            if (isMatch) {
                this.setActivePageIndex(i);
                return;
            }
        }
    }

    @Override
    public void render(FormToolkit toolkit, Composite parent) {
        try {
            if (this.pages != null) {
                // Pages to remove are collected first because removing from the list inside its
                // own for-each loop would throw ConcurrentModificationException.
                List<Page> pageToRemove = new ArrayList<Page>(this.pages.size());

                for (Page page : this.pages) {
                    if (page.hasContents() == false) {
                        pageToRemove.add(page);
                    }
                }

                for (Page page : pageToRemove) {
                    this.pages.remove(page);
                }

                // Clearing a removed active page makes the tab path below fall back to index 0.
                if (pageToRemove.contains(this.activePage)) {
                    this.activePage = null;
                }
            }

            StylesheetRenderingViewer viewer = this.getViewer();

            // Two or more pages get a tab folder; zero or one page takes the single composite path
            // below.
            if (this.pages != null && this.pages.size() >= 2) {
                FormColors colors = toolkit.getColors();

                this.selectedTab = null;
                this.tabFolder = new CTabFolder(parent, SWT.NONE);
                toolkit.adapt(this.tabFolder);
                this.tabFolder.setSimple(false);

                // The selected tab gets a vertical gradient between the form heading's start and
                // end colors, changing at 100 percent.
                this.tabFolder
                        .setSelectionBackground(new Color[] { colors.getColor("org.eclipse.ui.forms.H_GRADIENT_START"), //$NON-NLS-1$
                                colors.getColor("org.eclipse.ui.forms.H_GRADIENT_END") }, //$NON-NLS-1$
                                new int[] { 100 }, true);

                GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
                this.tabFolder.setLayoutData(gd);
                this.tabFolder.setBackground(toolkit.getColors().getBackground());

                boolean isVisiblePage = false;

                for (Page page : this.pages) {
                    if (page.getIsVisible()) {
                        isVisiblePage = true;
                        break;
                    }
                }
                //if there are no pages visible then just make the first page visible
                if (isVisiblePage == false) {
                    Logger.getLogger(PageSet.class).warn("No pages found visible, default to the first page.");
                    this.pages.get(0).setIsVisible(true);
                }

                // Only visible pages get tabs. Example: pages A (hidden), B and C give tab 0 for B
                // and tab 1 for C, so page index 2 maps to tab 1 through the tab data.
                for (Page page : this.pages) {
                    if (page.getIsVisible()) {
                        CTabItem tab = new CTabItem(this.tabFolder, SWT.NONE);

                        String pageName = page.getTitle();

                        tab.setText(pageName);

                        tab.setFont(SWTResourceManager.getFont(FONT, FONT_SIZE, SWT.NORMAL));

                        tab.setData(page);

                        this.createPageContentComposite(toolkit, this.tabFolder, tab);
                    }
                }

                // The scroll bar update is skipped while the viewer reports that UI rendering is
                // in progress.
                if (!viewer.isUIRenderInProgress()) {
                    viewer.setTheScrollBar();
                }

                // The listener is added after every tab exists and before the initial selection
                // below, which fires no event.
                this.tabFolder.addSelectionListener(new SelectionAdapter() {
                    @Override
                    public void widgetSelected(SelectionEvent event) {
                        handleSelection(PageSet.this.tabFolder.getSelection());
                    }
                });

                // Index 0 can be a hidden page, in which case setActivePageIndex picks a visible
                // substitute.
                if (this.activePage == null) {
                    this.setActivePageIndex(0);
                } else {
                    this.setActivePageIndex(this.pages.indexOf(this.activePage));
                }
            } else {
                // A single composite sits directly under the parent with no tabs; with zero pages
                // it is still created, but no page name or context is set.
                this.pageComposite = this.createPageContentComposite(toolkit, parent, null);

                if (!viewer.isUIRenderInProgress()) {
                    viewer.setTheScrollBar();
                }

                if (this.pages != null && this.pages.size() == 1) {
                    this.activePage = this.pages.get(0);
                    String pageName = this.activePage.getTitle();
                    viewer.setActivePageName(pageName);
                    viewer.setPageContext(pageName);

                    Object input = viewer.getInput();
                    if (!(input instanceof IBOCreateDefinition)) {
                        viewer.updateHistoryTab(pageName);
                    }
                }
            }
        } catch (Exception e) {
            Logger.getLogger(PageSet.class).error(e.getLocalizedMessage(), e);
        }
    }

    public List<Page> getPages() {
        return this.pages;
    }

    public Page getActivePage() {
        return this.activePage;
    }

    /**
     * Returns false until setPages has received a non-empty list.
     */
    public boolean isPageRendered(Page p) {
        return (this.renderedPages != null && this.renderedPages.contains(p));
    }

    /**
     * Precondition: setPages must have received a non-empty list first, since only then does
     * renderedPages exist. Adding the same page twice stores it twice.
     */
    public void setPageRendered(Page p) {
        this.renderedPages.add(p);
    }

    /**
     * With a live tab folder, returns the content composite of the tab whose data equals the page,
     * unwrapping a ScrolledComposite, or null when no tab holds it, such as for a hidden page.
     * Without a folder, the single page composite is returned for any non-null page.
     */
    public Composite getComposite(Page page) {
        if (page == null) {
            return null;
        }

        if (this.tabFolder != null && !this.tabFolder.isDisposed()) {
            for (CTabItem item : this.tabFolder.getItems()) {
                if (page.equals((Page) item.getData())) {
                    Control ctrl = item.getControl();

                    if (ctrl instanceof ScrolledComposite) {
                        return (Composite) ((ScrolledComposite) ctrl).getContent();
                    }
                    return (Composite) ctrl;
                }
            }

            return null;
        }

        return this.pageComposite;
    }

    /**
     * Runs for user tab clicks. The new tab is bolded first, then the previous tab is unbolded and
     * its displays' selections cleared before the new page becomes active. Exceptions are logged
     * and not rethrown.
     */
    private void handleSelection(CTabItem tabItem) {
        try {
            tabItem.setFont(SWTResourceManager.getFont(FONT, FONT_SIZE, SWT.BOLD));

            if (this.selectedTab != null) {
                this.selectedTab.setFont(SWTResourceManager.getFont(FONT, FONT_SIZE, SWT.NORMAL));

                Object tabPageData = this.selectedTab.getData();
                if (tabPageData instanceof Page) {
                    this.clearPreviousSelection((Page) tabPageData);
                }
            }

            this.selectedTab = tabItem;

            Object tabPageData = this.selectedTab.getData();
            if (tabPageData != null) {
                if (tabPageData instanceof Page) {
                    this.activePage = (Page) tabPageData;

                    StylesheetRenderingViewer viewer = this.getViewer();

                    //Set the active Page name
                    String pageName = this.activePage.getTitle();
                    viewer.setActivePageName(pageName);
                    viewer.setPageContext(pageName);

                    //Update history tab                    
                    Object input = viewer.getInput();
                    if (!(input instanceof IBOCreateDefinition)) {
                        viewer.updateHistoryTab(pageName);
                    }

                    // A page that is not loaded yet gets loaded by the viewer's active page job.
                    if (!this.activePage.isPageLoaded()) {
                        viewer.startActivePageJob();
                    }

                    // After the tab change, the viewer's input is published as its selection.
                    viewer.setSelection(new StructuredSelection(input));
                }
            }
        } catch (Exception exp) {
            Logger.getLogger(PageSet.class).error(exp.getLocalizedMessage(), exp);
        }
    }

    /**
     * Returns the tab index, not the page list index, of the first tab whose title equals pageName
     * exactly. It returns 0 when there is no match, no tab folder or a null name, which cannot be
     * told apart from a match on the first tab.
     */
    public int getPageIndex(String pageName) {

        int index = 0;

        if (this.tabFolder == null || pageName == null) {
            return index;
        }

        CTabItem[] items = this.tabFolder.getItems();
        for (int i = 0; i < items.length; i++) {
            // Expects every tab's data to be a Page with a non-null title, as render sets it.
            String title = ((Page) items[i].getData()).getTitle();
            if (title.equals(pageName)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Walks up from the active page's composite to the ScrolledComposite that sets its minimum
     * size. With wrapping, that is the composite's direct parent; without wrapping in tab mode,
     * the parent is the CTabFolder, so the folder's own parent is checked instead.
     */
    public void setTheScrolls() {
        Composite comp = this.getComposite(this.getActivePage());
        if (comp != null && !comp.isDisposed()) {
            Composite parent = comp.getParent();
            if (parent instanceof CTabFolder) {
                parent = ((CTabFolder) parent).getParent();
            }
            if (parent instanceof ScrolledComposite) {
                StylesheetRenderingViewer viewer = this.getViewer();
                viewer.setCorrectMinSize((ScrolledComposite) parent);

                if (this.tabFolder != null) {
                    GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
                    this.tabFolder.setLayoutData(gd);
                }
                if (!viewer.isUIRenderInProgress()) {
                    // The form is laid out again only when the viewer is not rendering UI.
                    viewer.getForm().layout();
                }
            }
        }
    }

    /**
     * Disposes the active page only, then the tab folder, whose SWT disposal also disposes its
     * tabs and their controls, and finally the base element.
     */
    @Override
    public void dispose() {
        if (this.activePage != null) {
            this.activePage.dispose();
        }

        if (this.tabFolder != null) {
            this.tabFolder.dispose();
        }

        super.dispose();
    }

    public void setPageInScrolledComposite(boolean wrapInsc) {
        m_wrapPageInScrolledComposite = wrapInsc;
    }

    /**
     * Builds one page's content composite, optionally inside a ScrolledComposite. With a tab item,
     * the outermost created control becomes that tab's control; apart from that, the two branches
     * build the same widgets.
     */
    private Composite createPageContentComposite(FormToolkit toolkit, Composite parent, CTabItem tabItem) {
        Composite pageCompositeTmp = null;
        ScrolledComposite sc = null;

        if (null == tabItem) {
            if (m_wrapPageInScrolledComposite) {
                sc = new ScrolledComposite(parent, SWT.V_SCROLL | SWT.H_SCROLL);
                toolkit.adapt(sc);
                pageCompositeTmp = toolkit.createComposite(sc);
                sc.setContent(pageCompositeTmp);

                // Passing -1 for both sizes asks for the preferred size of the still empty
                // composite; setTheScrolls later corrects the minimum size through the viewer.
                Point minSize = pageCompositeTmp.computeSize(-1, -1);

                GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
                // Hints of 1 keep the ScrolledComposite from asking for its content's full size,
                // so the parent layout bounds it and scroll bars take over instead.
                gd.heightHint = 1;
                gd.widthHint = 1;
                sc.setLayoutData(gd);
                sc.setExpandVertical(true);
                sc.setExpandHorizontal(true);
                sc.setMinSize(minSize);
            } else {
                pageCompositeTmp = toolkit.createComposite(parent);
            }
        } else {
            if (m_wrapPageInScrolledComposite) {
                sc = new ScrolledComposite(parent, SWT.V_SCROLL | SWT.H_SCROLL);
                toolkit.adapt(sc);
                pageCompositeTmp = toolkit.createComposite(sc);
                sc.setContent(pageCompositeTmp);

                Point minSize = pageCompositeTmp.computeSize(-1, -1);

                GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
                gd.heightHint = 1;
                gd.widthHint = 1;
                sc.setLayoutData(gd);
                sc.setExpandVertical(true);
                sc.setExpandHorizontal(true);
                sc.setMinSize(minSize);

                tabItem.setControl(sc);
            } else {
                pageCompositeTmp = toolkit.createComposite(parent);
                tabItem.setControl(pageCompositeTmp);
            }

        }

        // A single equal-width column with a 2-pixel left margin.
        GridLayout compositeLayout = this.createTightGridLayout(1, true);
        compositeLayout.marginLeft = 2;

        pageCompositeTmp.setLayout(compositeLayout);

        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        pageCompositeTmp.setLayoutData(gd);
        pageCompositeTmp.setBackground(toolkit.getColors().getBackground());

        return pageCompositeTmp;
    }

    /**
     * Walks the element tree recursively. Each AbstractDisplay child gets null passed as its
     * content viewer's selection and is not descended into, while any other child with children is
     * searched further.
     */
    private void clearPreviousSelection(XMLStylesheetElement ele) {
        List<XMLStylesheetElement> childEles = ele.childElements;
        for (XMLStylesheetElement childEle : childEles) {
            if (childEle instanceof AbstractDisplay) {
                ContentViewer contentViewer = ((AbstractDisplay) childEle).getContentViewer();
                if (contentViewer != null) {
                    contentViewer.setSelection(null);
                }
            } else {
                if (!childEle.childElements.isEmpty()) {
                    this.clearPreviousSelection(childEle);
                }
            }
        }
    }
}
