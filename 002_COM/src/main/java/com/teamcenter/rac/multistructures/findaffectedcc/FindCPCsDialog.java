/*
 * Shows a modeless dialog for picking objects from a list supplied by the caller. The list can be
 * narrowed by a wildcard name filter, and the chosen rows are handed to FindAffectedHelper.loadCC.
 * createDialogArea builds the widgets first, then filters once with the empty search text so every
 * object shows, then attaches the listeners. Typing Enter in the search field, pressing the find
 * button or pressing Enter on the main container re-runs the filter into m_visibleItems. The Load
 * button and a table double-click both load the current selection without closing the dialog.
 */
package com.teamcenter.rac.multistructures.findaffectedcc;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.multistructures.MultiStructuresActivator;
import com.teamcenter.rac.providers.TCComponentContentProvider;
import com.teamcenter.rac.providers.TCComponentLabelProvider;
import com.teamcenter.rac.util.dialog.AbstractSWTDialog;
import com.teamcenter.rac.viewer.sorter.PropertyColumnViewerSorter;
import com.teamcenter.rac.viewer.view.ViewerHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * The dialog never changes the caller's list; filtering only rebuilds the separate visible list
 * that the table shows.
 */
public class FindCPCsDialog extends AbstractSWTDialog
{

    /**
     * Holds the rows the table currently shows, the subset of m_listCPCs whose text matches the
     * search field; refreshCCsTable clears and refills it in place.
     */
    private ArrayList<TCComponent> m_visibleItems;
    private Button m_btnSearch;
    private Text m_textSearch;
    private TableViewer m_tableCPCs;
    private Composite m_containerMain;
    /**
     * Holds every object the dialog can offer; the constructor replaces the empty default with the
     * caller's list, which is kept by reference.
     */
    private List<TCComponent> m_listCPCs = new ArrayList<TCComponent>();

    public FindCPCsDialog(Shell shell, List<TCComponent> p_listCPCs)
    {
        super(shell);
        // MODELESS lets the user keep working in other windows while the dialog stays open;
        // RESIZE, with the minimum size set later, lets the table grow.
        setShellStyle(SWT.DIALOG_TRIM | SWT.RESIZE | SWT.MODELESS);
        m_visibleItems = new ArrayList<TCComponent>();
        this.m_listCPCs = p_listCPCs;
    }

    /**
     * Overrides the OK action so the Load button loads the selected objects instead of closing the
     * dialog.
     */
    @Override
    protected void okPressed()
    {
        loadCPCs();
    }

    @Override
    protected void createButtonsForButtonBar(Composite mainContainer)
    {
        // The buttons go into m_containerMain rather than the given bar composite, so
        // m_containerMain must already have been created by initializeControlsLayouts.
        Composite buttonsContainer = new Composite(m_containerMain, SWT.RIGHT);
        buttonsContainer.setLayout(new GridLayout(1, false));
        buttonsContainer.setLayoutData(new GridData(SWT.RIGHT, SWT.BOTTOM, false,
                false));

        createButton(buttonsContainer, OK, Messages.FindAffectedCCsDialog_Load,
                true);
        createButton(buttonsContainer, CANCEL,
                Messages.FindAffectedCCsDialog_Close, false);

    }

    protected Control initializeControlsLayouts(Composite mainComposite)
    {

        // Reuses the composite built by the superclass dialog area and switches its grid to one
        // column, so the search row, the table and the button row stack vertically.
        m_containerMain = (Composite) super.createDialogArea(mainComposite);

        GridLayout mainGridLayout = (GridLayout) m_containerMain.getLayout();
        mainGridLayout.numColumns = 1;
        mainGridLayout.makeColumnsEqualWidth = false;
        m_containerMain.setLayout(mainGridLayout);

        Composite searchContainer = new Composite(m_containerMain, SWT.NONE);
        searchContainer.setLayout(new GridLayout(3, false));
        searchContainer.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
                false));

        Label lblName = new Label(searchContainer, SWT.NONE);
        lblName.setText(Messages.FindAffectedCCsDialog_Name);
        lblName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));

        m_textSearch = new Text(searchContainer, SWT.BORDER);
        GridData gd_m_textSearch = new GridData(SWT.FILL, SWT.CENTER, false,
                false);
        // A fixed width hint keeps the search field at about 200 pixels instead of shrinking to
        // its empty content.
        gd_m_textSearch.widthHint = 200;
        m_textSearch.setLayoutData(gd_m_textSearch);

        m_btnSearch = new Button(searchContainer, SWT.NONE);
        m_btnSearch.setText(Messages.FindAffectedCCsDialog_Find);

        ScrolledComposite scrView = new ScrolledComposite(m_containerMain,
                SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
        scrView.setShowFocusedControl(true);
        scrView.setExpandVertical(true);
        scrView.setExpandHorizontal(true);
        scrView.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        // SWT.MULTI allows several rows to be selected, which loadCPCs then loads together.
        m_tableCPCs = new TableViewer(scrView, SWT.BORDER | SWT.MULTI
                | SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL);
        m_tableCPCs.setLabelProvider(new TCComponentLabelProvider());
        m_tableCPCs.setContentProvider(new CPCObjectContentProvider());
        m_tableCPCs.setComparator(new PropertyColumnViewerSorter());

        // Columns are built from the properties of the CCObject type. If the type lookup or column
        // setup throws, the error is only logged and the table is still shown without those
        // columns.
        try
        {
            TCSession session = (TCSession) MultiStructuresActivator
                    .getDefault().getAIFSession();
            ViewerHelper.ViewerHelperInfo info = new ViewerHelper.ViewerHelperInfo();
            ViewerHelper.addViewerColumns(m_tableCPCs,
                    session.getTypeComponent("CCObject"), info, false); //$NON-NLS-1$
        }
        catch (TCException e)
        {
            Logger.getLogger(getClass()).error(e.getLocalizedMessage(), e);
        }
        catch (Exception e)
        {
            Logger.getLogger(getClass()).error(e.getLocalizedMessage(), e);
        }

        // The viewer input is the same list object that refreshCCsTable later refills, so the
        // table always reads the current filter result.
        m_tableCPCs.setInput(m_visibleItems);
        scrView.setContent(m_tableCPCs.getTable());

        return m_containerMain;
    }

    protected void initializeListeners()
    {
        // Enter pressed while the main container has focus re-runs the filter.
        m_containerMain.addKeyListener(new KeyListener()
        {
            @Override
            public void keyReleased(KeyEvent e)
            {
                // nothing to do
            }

            @Override
            public void keyPressed(KeyEvent event)
            {
                if (event.keyCode == SWT.CR)
                {
                    refreshCCsTable();
                }
            }
        });

        m_btnSearch.addListener(SWT.Selection, new Listener()
        {
            @Override
            public void handleEvent(Event arg0)
            {
                refreshCCsTable();
            }

        });

        // Cancelling the Return traversal in the search field stops Enter from firing the shell's
        // default button; the key listener below handles Enter there instead.
        m_textSearch.addTraverseListener(new TraverseListener()
        {
            @Override
            public void keyTraversed(TraverseEvent evt)
            {
                if (evt.detail == SWT.TRAVERSE_RETURN)
                    evt.doit = false;
            }
        });

        m_textSearch.addKeyListener(new KeyListener()
        {
            @Override
            public void keyReleased(KeyEvent e)
            {
                // nothing to do
            }

            @Override
            public void keyPressed(KeyEvent e)
            {
                if (e.keyCode == SWT.CR)
                {
                    refreshCCsTable();
                    // Marking the key event as consumed keeps Enter from doing anything else once
                    // the filter has run.
                    e.doit = false;
                }
            }
        });

        m_tableCPCs.getTable().addMouseListener(new MouseListener()
        {
            @Override
            public void mouseUp(MouseEvent e)
            {
                // nothing to do
            }

            @Override
            public void mouseDown(MouseEvent e)
            {
                // nothing to do
            }

            // Double-clicking a row loads the current selection, the same action as the Load
            // button.
            @Override
            public void mouseDoubleClick(MouseEvent e)
            {
                loadCPCs();
            }
        });
    }

    /**
     * The steps must run in this order: the widgets must exist before refreshCCsTable reads the
     * search field and fills the table, and before initializeListeners attaches to them. The first
     * refresh runs with empty search text, so every object in m_listCPCs is listed.
     */
    @Override
    protected Control createDialogArea(Composite parent)
    {

        getShell().setText(Messages.FindCPCsDialog_Title);
        getShell().setMinimumSize(400, 300);
        initializeControlsLayouts(parent);
        refreshCCsTable();
        initializeListeners();

        parent.setSize(800, 600);

        // Making the find button the default button gives Enter a filtering action when focus is
        // outside the search field.
        getShell().setDefaultButton(m_btnSearch);
        return parent;
    }

    /**
     * Rebuilds the visible rows by testing each object's toString against the search field. For
     * example, with the filter "ab*", objects whose text is "ABC" or "ab" stay, and "xab" is
     * dropped.
     */
    private void refreshCCsTable()
    {
        m_visibleItems.clear();

        Iterator<TCComponent> iter = m_listCPCs.iterator();
        while (iter.hasNext())
        {
            TCComponent tcComponent = iter.next();
            if (searchPatternMatch(tcComponent.toString()))
            {
                m_visibleItems.add(tcComponent);
            }

        }
        // Setting the same list as input again makes the viewer reload its rows from the refilled
        // list.
        m_tableCPCs.setInput(m_visibleItems);
    }

    private void loadCPCs()
    {
        // Each selected row index is resolved through the viewer, so the sorted order is honoured.
        // With no selection, loadCC receives an empty array.
        int[] selectedIndexes = m_tableCPCs.getTable().getSelectionIndices();
        TCComponent[] ccObjects = new TCComponent[selectedIndexes.length];
        for (int i = 0; i < selectedIndexes.length; i++)
        {
            ccObjects[i] = (TCComponent) m_tableCPCs.getElementAt(selectedIndexes[i]);
        }

        FindAffectedHelper.loadCC(ccObjects);
    }

    /**
     * Reads the search text again on each call, so every object in one refresh is tested against
     * the same text only because nothing changes it during the loop.
     */
    private boolean searchPatternMatch(String str)
    {
        String wildcardStr = m_textSearch.getText();

        String pattern = ""; //$NON-NLS-1$

        // An empty filter becomes ".*", which matches any text, so every object is shown.
        if (wildcardStr.isEmpty())
        {
            pattern = ".*"; //$NON-NLS-1$
        }
        else
        {
            pattern = wildcardToRegex(wildcardStr);
        }
        // Matching ignores case. Because wildcardToRegex anchors the pattern with ^ and $, find()
        // succeeds only when the whole text matches.
        return Pattern.compile(pattern, Pattern.CASE_INSENSITIVE).matcher(str)
                .find();
    }

    /**
     * Turns a wildcard filter into an anchored regular expression. "*" becomes ".*", "?" becomes
     * ".", the listed regex metacharacters are escaped with a backslash, and all other characters
     * are copied as they are.
     */
    public String wildcardToRegex(String wildcard)
    {
        StringBuffer regex = new StringBuffer(wildcard.length());
        regex.append('^');
        for (int i = 0, is = wildcard.length(); i < is; i++)
        {
            char c = wildcard.charAt(i);
            switch (c)
            {
                case '*':
                    regex.append(".*"); //$NON-NLS-1$
                    break;
                case '?':
                    regex.append("."); //$NON-NLS-1$
                    break;
                // escape special regexp-characters
                case '(':
                case ')':
                case '[':
                case ']':
                case '$':
                case '^':
                case '.':
                case '{':
                case '}':
                case '|':
                case '+':
                case '\\':
                    // For example, "a.b*" becomes "^a\.b.*$", which matches "a.bc" but not "axbc".
                    regex.append("\\"); //$NON-NLS-1$
                    regex.append(c);
                    break;
                default:
                    regex.append(c);
                    break;
            }
        }
        // The closing anchor together with the leading '^' makes the filter describe the whole
        // text, so "ab" does not match "abc" without a trailing "*".
        regex.append('$');
        return (regex.toString());
    }

    /**
     * Supplies the table rows straight from m_visibleItems instead of from the viewer input.
     */
    private class CPCObjectContentProvider extends TCComponentContentProvider
    {

        @Override
        public Object[] getChildren(Object parent)
        {
            // Ignores the parent that is passed in and returns a new array holding the visible
            // list as it is at the time of the call.
            return m_visibleItems.toArray();
        }
    }

}
