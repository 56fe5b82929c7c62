/*
 * Shows the keys of a map from CC object to a set of components in a sortable table, filtered by a
 * wildcard name pattern typed into a text field. The Find button or Enter rebuilds the visible
 * list through refreshCCsTable. The Load button or a double-click hands the selected rows to
 * FindAffectedHelper.loadCC. createDialogArea builds the widgets, fills the table and only then
 * attaches listeners, because the listeners reference widgets that exist only after
 * initializeControlsLayouts. m_VisibleItems is the state shared between the filter and the content
 * provider: refreshCCsTable rewrites it, and the provider returns it as the table's rows.
 */
package com.teamcenter.rac.multistructures.findaffectedcc;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentCCObject;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.multistructures.MultiStructuresActivator;
import com.teamcenter.rac.providers.TCComponentContentProvider;
import com.teamcenter.rac.providers.TCComponentLabelProvider;
import com.teamcenter.rac.util.dialog.AbstractSWTDialog;
import com.teamcenter.rac.viewer.sorter.PropertyColumnViewerSorter;
import com.teamcenter.rac.viewer.view.ViewerHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.IDialogConstants;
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
 * An internal dialog used to find affected Collaboration Contexts
 * 
 */
public class FindAffectedCCsDialog extends AbstractSWTDialog
{
    /**
     * The map must not be null, because refreshCCsTable iterates its key set during
     * createDialogArea; the argument replaces the empty map built by the field initializer, since
     * instance initializers run before this body.
     */
    public FindAffectedCCsDialog(Shell parentShell,HashMap<TCComponentCCObject, HashSet<TCComponent>> mapCC2PRC)
    {
        super(parentShell);
        setShellStyle(SWT.DIALOG_TRIM | SWT.RESIZE);
        // Created here rather than lazily because createDialogArea sets it as the table input and
        // the content provider reads it.
        m_VisibleItems = new ArrayList<Object>();
        m_mapAffectedCCs = mapCC2PRC;
    }

    protected Button m_btnSearch;
    protected Text m_textSearch;
    protected TableViewer m_TableAffectedCCs;
    protected Composite m_containerMain;
    /**
     * CC objects that passed the current name filter; the content provider returns this list as
     * the table rows.
     */
    protected ArrayList<Object> m_VisibleItems;
    /**
     * Maps each affected CC to the set of components that matched it; only the keys are shown.
     */
    private HashMap<TCComponentCCObject, HashSet<TCComponent>> m_mapAffectedCCs = new HashMap<TCComponentCCObject, HashSet<TCComponent>>();

	/**
	 * dialog action when user click LOAD button
	 */
	@Override
	protected void okPressed() {
		// super.okPressed() is not called, so pressing Load opens the selected CCs without closing
		// the dialog through this path.
		loadCCs();
	}
    
    /**
     * Override the buttons for the button Bar
     */
    @Override
    protected void createButtonsForButtonBar(Composite parent)
    {
        // The buttons are placed in a composite inside m_containerMain, so this relies on
        // createDialogArea having already created that container.
        Composite comp = new Composite(m_containerMain, SWT.RIGHT);
        comp.setLayout(new GridLayout(1, false));
        comp.setLayoutData(new GridData(SWT.END, SWT.BOTTOM, false, false));
        createButton(comp, IDialogConstants.OK_ID, Messages.FindAffectedCCsDialog_Load, true);
        createButton(comp, IDialogConstants.CANCEL_ID, Messages.FindAffectedCCsDialog_Close, false);
    }
    
    /**
     * Initializes the layouts for the dialog
     * 
     * @param p
     * @return
     */
    protected Control initializeControlsLayouts(Composite p)
    {
        // The cast assumes the parent dialog area uses a GridLayout; forcing one column stacks the
        // filter panel, the table and the button composite vertically.
        m_containerMain = (Composite) super.createDialogArea(p);
        GridLayout gl_composite = (GridLayout) m_containerMain.getLayout();
        gl_composite.numColumns = 1;
        gl_composite.makeColumnsEqualWidth = false;
        m_containerMain.setLayout(gl_composite);
        
        Composite filterPanel = new Composite(m_containerMain, SWT.NONE);
        // Three columns hold the label, the text field and the Find button on one row.
        filterPanel.setLayout(new GridLayout(3, false));
        filterPanel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        Label label = new Label(filterPanel, SWT.NONE);
        label.setText(Messages.FindAffectedCCsDialog_Name);
        label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
        m_textSearch = new Text(filterPanel, SWT.BORDER);
		GridData gd_filterText = new GridData(SWT.FILL, SWT.CENTER, false, false);
		// The width hint gives the text field a usable size, since its GridData does not grab
		// extra horizontal space.
		gd_filterText.widthHint = 200;
		m_textSearch.setLayoutData(gd_filterText);
        m_btnSearch = new Button(filterPanel, SWT.NONE);
		m_btnSearch.setText(Messages.FindAffectedCCsDialog_Find);
        
        // Create the table viewer
        ScrolledComposite scrolledcomposite = new ScrolledComposite(m_containerMain,SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER);
        scrolledcomposite.setShowFocusedControl(true);
        scrolledcomposite.setExpandVertical(true);
        scrolledcomposite.setExpandHorizontal(true);
        scrolledcomposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        m_TableAffectedCCs = new TableViewer(scrolledcomposite, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);
        // Providers, sorter and columns are set before the first setInput, so the viewer can
        // resolve rows and labels when input arrives.
        initializeTableViewerParams();
        m_TableAffectedCCs.setInput(m_VisibleItems);
        scrolledcomposite.setContent(m_TableAffectedCCs.getTable());
        return m_containerMain;
    }

	protected void initializeTableViewerParams() {
        m_TableAffectedCCs.setLabelProvider(new TCComponentLabelProvider());
        // The content provider ignores the viewer input and always returns m_VisibleItems.
        m_TableAffectedCCs.setContentProvider(new CCObjectContentProvider());
        m_TableAffectedCCs.setComparator(new PropertyColumnViewerSorter());

        try
		{
		    // Columns are derived from the CCObject type of the active session; any failure is
		    // only logged, leaving the table without these columns.
		    TCSession session = (TCSession) MultiStructuresActivator.getDefault().getAIFSession();
		    ViewerHelper.ViewerHelperInfo pe = new ViewerHelper.ViewerHelperInfo();
		    ViewerHelper.addViewerColumns(m_TableAffectedCCs, session.getTypeComponent("CCObject"), pe, false); //$NON-NLS-1$
		} 
		catch (TCException tce)
		{
			Logger.getLogger(getClass()).error(tce.getLocalizedMessage(), tce);
		}
		catch (Exception e)
		{
			Logger.getLogger(getClass()).error(e.getLocalizedMessage(), e);
		}
	}

    /**
     * Call back for all components requiring listeners
     */
    protected void initializeListeners()
    {
        // Enter on the main container reapplies the filter in the same way as the Find button.
        m_containerMain.addKeyListener(new KeyListener(){
			@Override
			public void keyReleased(KeyEvent e) {}
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.keyCode == SWT.CR)
					refreshCCsTable();
			}});
        m_btnSearch.addListener(SWT.Selection, new Listener()
        {
            @Override
            public void handleEvent(Event event)
            {
            	refreshCCsTable();
            }
        });
        // Cancelling the return traversal keeps focus in the text field; the key listener below
        // then does the refresh.
        m_textSearch.addTraverseListener(new TraverseListener() {
			
			@Override
			public void keyTraversed(TraverseEvent e) {
				if (e.detail == SWT.TRAVERSE_RETURN)
				{
					e.doit = false;  //avoid the shift to next control when Enter pressed
				}
			}
		});
        m_textSearch.addKeyListener(new KeyListener(){
			@Override
			public void keyReleased(KeyEvent e) {}
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.keyCode == SWT.CR)
				{
					refreshCCsTable();
					e.doit = false;  //avoid the shift to next control when Enter pressed
				}
			}});

        // A double-click loads whatever rows are currently selected, the same as the Load button.
        m_TableAffectedCCs.getTable().addMouseListener(new MouseListener()
		{
        	@Override
			public void mouseUp(MouseEvent e) {}
			@Override
			public void mouseDown(MouseEvent e) {}
			@Override
			public void mouseDoubleClick(MouseEvent e)
			{
                loadCCs();
			}
		});
    }

    /**
     * Creates the content for the dialog
     */
    @Override
    protected Control createDialogArea(Composite p)
    {
        getShell().setText(Messages.FindAffectedCCsDialog_Title);
        getShell().setMinimumSize(400,300);
        // The order matters: the controls must exist before the table is filled and before
        // listeners are attached to them.
        initializeControlsLayouts(p);
        // The text field is still empty here, so every key in the map is shown initially.
        refreshCCsTable();
        initializeListeners();
        p.setSize(800,600);
		getShell().setDefaultButton(m_btnSearch);
        return p;
    }

    /**
     * This function goes through all the ccs and checks to see if they
     * pass the filter. If they do then they get added back in.
     */
    protected void refreshCCsTable()
    {
        // The list is rebuilt from the map on every call, so a narrower or wider pattern always
        // starts again from all CCs.
        m_VisibleItems.clear();

        // HashMap key order is unspecified; the viewer's comparator handles the visible ordering.
        for (TCComponentCCObject o : m_mapAffectedCCs.keySet())
        {
            if (searchPatternMatch(o.toString()))
            	m_VisibleItems.add(o);
        }
        // Setting the same list again as input makes the viewer fetch the new contents.
        m_TableAffectedCCs.setInput(m_VisibleItems);
    }
 
    protected void loadCCs()
    {
    	// Each table row index is resolved through the viewer, so the sorted order is honoured.
    	// With no selection the array is empty, and an empty array is passed on.
    	int indecies[] = m_TableAffectedCCs.getTable().getSelectionIndices();
    	TCComponent collections[] = new TCComponent[indecies.length];
    	for (int i = 0; i < indecies.length; i++)
    	{
    		collections[i] = (TCComponent) m_TableAffectedCCs.getElementAt(indecies[i]); 
    	}
    	// The helper switches perspective and opens the given objects.
    	FindAffectedHelper.loadCC(collections);
    }

    
	  /**
	   * does a regex pattern match on a pattern, if no pattern passed then 
	   * return true for everything
	   * @param test
	   * @return
	   */
	  protected boolean searchPatternMatch( String test )
	  {
	    final String pattern = m_textSearch.getText();
		String regex = pattern; 
	    // An empty pattern becomes ".*", which matches every name; otherwise the wildcard is
	    // translated into an anchored regex.
	    if (pattern.isEmpty())
	    {
	    	regex = ".*";
	    }
	    else
	    {
	    	regex = wildcardToRegex(pattern); 
	    }
	    // Because the translated regex is anchored with ^ and $, find() acts as a whole-string
	    // match; for example "ab*" becomes "^ab.*$", which matches "ABc" case-insensitively but
	    // not "xabc".
	    Pattern searchPattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
	    Matcher matcher = searchPattern.matcher(test);
	    return matcher.find();
	  }
	  
	  /**
	   * converts a wildcard string with ? and * in it to 
	   * a regular expression with . and .* in it
	   * @param wildcard
	   * @return
	   */
	  public String wildcardToRegex(String wildcard){
			// Each character is translated on its own; for example "a.b?" becomes "^a\.b.$", so
			// the dot matches only a literal dot and the question mark matches any single
			// character.
			StringBuffer s = new StringBuffer(wildcard.length());
			s.append('^');
			for (int i = 0, is = wildcard.length(); i < is; i++) {
				char c = wildcard.charAt(i);
				switch(c) {
				case '*':
					s.append(".*");
					break;
				case '?':
					s.append(".");
					break;
				// escape special regexp-characters
				case '(': case ')': case '[': case ']': case '$':
				case '^': case '.': case '{': case '}': case '|': case '+':
			
				 case '\\':
					s.append("\\");
					s.append(c);
					break;
				default:
					s.append(c);
					break;
				}
			}
			// Closing anchor; together with the leading ^ it forces the pattern to cover the whole
			// name.
			s.append('$');
			return(s.toString());
		}
    /**
     * Content Provider for the table viewer
     */
    protected class CCObjectContentProvider extends TCComponentContentProvider
    {
    	public CCObjectContentProvider() {}

		/**
		 * Returns the current filtered list whatever element is passed, so the rows always reflect
		 * the last refreshCCsTable call.
		 */
		@Override
		public Object[] getChildren(Object o)
		{
            return m_VisibleItems.toArray();
		}
	}
}
