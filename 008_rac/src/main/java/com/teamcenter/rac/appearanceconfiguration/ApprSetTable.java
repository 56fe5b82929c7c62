/*
 * Shows appearance-tracking setup as a grid. Each row is a tracked item and BOM view, the first
 * two columns label that row, and every later column is a revision-rule context whose cells hold
 * tracking flags. Edits go only into the table model until save runs, which deletes removed
 * contexts, creates new contexts, deletes removed roots, saves roots and then refreshes from the
 * server. Scroll handlers keep the two label columns pinned at the left edge of the visible area
 * by moving them inside the column model. Column order and widths are saved to user preferences,
 * and mouse events on cells and headers open popups, a flags dialog and a rule-text box.
 */
package com.teamcenter.rac.appearanceconfiguration;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.kernel.RevisionRuleEntry;
import com.teamcenter.rac.kernel.TCComponentAppearance;
import com.teamcenter.rac.kernel.TCComponentAppearanceConfigContext;
import com.teamcenter.rac.kernel.TCComponentAppearanceConfigContextType;
import com.teamcenter.rac.kernel.TCComponentAppearanceRoot;
import com.teamcenter.rac.kernel.TCComponentAppearanceRootType;
import com.teamcenter.rac.kernel.TCComponentAppearanceTrackedItemInfo;
import com.teamcenter.rac.kernel.TCComponentAppearanceTrackedItemInfoType;
import com.teamcenter.rac.kernel.TCComponentAppearanceType;
import com.teamcenter.rac.kernel.TCComponentBOMView;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.common.SortModel;
import com.teamcenter.rac.pse.revisionrules.GetEntriesOperation;
import com.teamcenter.rac.util.BlankIcon;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

/**
 * Owns its ApprSetTableModel and keeps its own column list: initialization turns automatic column
 * creation off, so view columns are added and reordered only by updateColumns, moveColumns and the
 * label-pinning code.
 */
public class ApprSetTable extends JTable 
{

    /**
     * Used as owner for dialogs and message boxes; refresh casts it to AIFDesktop to show the busy
     * state, so a refresh needs a desktop frame here.
     */
    public Frame parent;
    /**
     * Typed reference to the model, set only through the setModel overload below; constructors
     * must call that overload before initialization, which clears dataModel.tableChanged.
     */
    public ApprSetTableModel dataModel;
    /**
     * Captured once in initialization; later code assumes it is still the table's current column
     * model.
     */
    public TableColumnModel colModel;
    public AbstractAIFSession session;
    private Registry reg;
	private static final Logger logger = Logger.getLogger(ApprSetTable.class); 
    ImageTableCellRenderer imageRenderer;
    TableCellRenderer myHeaderRenderer;
    /**
     * Static, so every table instance shares them and each call to initialization reloads them;
     * the s-prefixed icons come from the matching Sel registry keys.
     */
    static Icon iconSaved, iconNT, siconNT, iconWoS, siconWoS, iconWS, siconWS,
    iconPreRelease, siconPreRelease, iconReleased, siconReleased, iconPublished,
    siconPublished, iconUnPublished, siconUnPublished;
    
    static String textNT, textWoS, textWS, textPreRelease, textReleased, textPublished, textUnPublished;
    static String textNTS;	//NoLongerTracked
    /**
     * Each no-longer-tracked text is textNTS followed by a state-specific suffix from the
     * registry, built in initialization.
     */
    static String textNLTWS, textNLTWoS;
    static String textNLTPre, textNLTRel, textNLTUnP, textNLTPub;
    TCComponentAppearanceType apprT;
    
    TCComponentAppearanceRootType apprRT;
    TCComponentAppearanceConfigContextType apprCT;
    TCComponentAppearanceTrackedItemInfoType apprTIT;
    ApprSetPanel parentPanel;
    final static byte FROZEN = 0x08;
    /**
     * Rank given in moveColumns to columns missing from the preference list; it is one below
     * Integer.MAX_VALUE so these columns still sort ahead of columns already placed, which are
     * marked Integer.MAX_VALUE.
     */
    static final int MAX_INDEX = 2147483646;
   
    // access to Preferences
    protected com.teamcenter.rac.common.table.TablePreferences tablePrefs;
    protected String prefNameKey;
    protected String prefWidthKey;
    /**
     * Preference names for the shown column headers and for their widths, the widths stored in
     * average-character units.
     */
    protected String[] keys = {
        "ACColumnsShownPref", "ACColumnsShownWidthsPref"};
    
    /**
     * Cached by getAverageCharWidth; zero or below means the font has not been measured yet.
     */
    private int charWidth = -1;
    // default width
    private int DEFAULT_WIDTH = 100;

    // This is the listener for mouse events on the table header
    protected MouseAdapter listMouseListener;
    /**
     * View column where stateChanged last pinned the label columns; scroll increments and
     * setSelectedContext read it, and -1 means nothing has been pinned yet.
     */
    int lastCol = -1;
    int lastRow = -1;
    /**
     * Set by stateChanged; thisCol is also passed to moveLabelColumns after preferences are saved,
     * to pin the label columns again.
     */
    private int thisRow = -1;
    private int thisCol = -1;
    /**
     * Selection kept across refresh so redrawInThread can restore it after the data is reloaded.
     */
    private int savedRow = -1;
    private int savedCol = -1;
    /**
     * Last horizontal scrollbar value seen by hScrollMoved, used to tell a real move from a
     * repeated event.
     */
    private int lastPos = -1;
    /**
     * unitMode and blockMode are set by the scroll-increment overrides and consumed by the next
     * hScrollMoved; stateChanging stops hScrollMoved reacting while stateChanged is moving the
     * view.
     */
    private boolean unitMode = false;
    private boolean blockMode = false;
    private boolean stateChanging = false;
    /**
     * Read once from the TC_appr_allow_remote_query preference in initialization and then
     * auto-unboxed by canModifyFlags and saveRoots.
     */
    private Boolean canPublish;
    private GetEntriesOperation getEntriesOperation;

    // Empty constructor call initialization() - no data
    public ApprSetTable() {
        super();
        // JTable's constructor has already installed a plain model; this overload stores the typed
        // reference that initialization and the other methods read.
        setModel(new ApprSetTableModel());
        parent = null;
        parentPanel = null;
        session = null;
        initialization();
    }

    // Default constructor for data
    public ApprSetTable(AbstractAIFSession session,
    		Frame parent, ApprSetPanel panel, final String[] columnNames)
    {
        super();
        this.parent = parent;
        parentPanel = panel;
        this.session = session;
        // The model gets this table as owner together with the column names.
        ApprSetTableModel dm = new ApprSetTableModel(this,columnNames);
        setModel(dm);
        initialization();
        // Builds the array {0, 1}: cols[0] keeps its default zero, so both label columns are
        // passed to the sort model.
        int[] cols = new int[2];
        cols[1] = 1;
        SortModel sortModel = new SortModel(this.parent, this, cols);           
        dataModel.setSortModel(sortModel);

        // Must exist before loadColumnPreferenceValue, which reads the saved names and widths
        // through it.
        tablePrefs = new com.teamcenter.rac.common.table.TablePreferences(keys);
        loadColumnPreferenceValue((TCSession)session, keys[0], keys[1], null);
        addMouseListenerToHeaderInTable();
        // Label column cells use the header renderer, so they look like row headers and light up
        // for the selected row.
        colModel.getColumn(0).setCellRenderer(myHeaderRenderer);
        colModel.getColumn(1).setCellRenderer(myHeaderRenderer);
        
        addMouseListener(new MouseAdapter()
        {
            public void mouseReleased(MouseEvent evt) {
                doPopup(evt);
            }
            public void mousePressed(MouseEvent evt) {
                doPopup(evt);
            }

            // Called on both press and release because Swing reports the popup trigger on
            // different events on different platforms.
            private void doPopup(MouseEvent evt) {
                int col = getColumnModel().getColumnIndexAtX(evt.getX());
                int row = rowAtPoint(new Point(evt.getX(),evt.getY()));
                // The clicked cell is selected first so that the popup and lastRow refer to it.
                if (col > -1)
                	setColumnSelectionInterval(col, col);
                if (row > -1)
                	setRowSelectionInterval(row, row);
                if (evt.isPopupTrigger()) 
                {
                	// Model columns 0 and 1 are the label columns and get the row-level popup;
                	// context cells get the per-cell popup unless marked for destroy.
                	if (convertColumnIndexToModel(col) < 2)
                	{
	                    new ApprSetSelectionPopup(evt).run();
	                    lastRow = getSelectedRow();
                	}
                	else
                	{
                		// don't bring up popup for forced destroy
                		if (!isSetForDestroy(row, col))
                		{
                			ApprSetSubPopup pop = new ApprSetSubPopup(evt);
                			lastRow = getSelectedRow();
                			pop.show(ApprSetTable.this, evt.getX(), evt.getY());
                		}
                	}
                }
            }
        });
        
    }

    public boolean isModeReadOnly()
    {
    	return parentPanel.getReadOnlyFlag();
    }
    /**
     * Writes null into the model cell, leaving the model to clear the tracking state for that item
     * and context.
     */
    void stopTracking(int rowAt, int colAt)
    {
		int modelCol = convertColumnIndexToModel(colAt);
		dataModel.setValueAt(null, rowAt, modelCol);
    }
    
    
    /**
     * Maps the sorted view row to a model row, then finds the row's ContextData whose header
     * equals the view column's name. Returns null for a negative row or column, a header not in
     * that row, or a null entry.
     */
    ContextData getContext(int rowAt, int colAt)
    {
	    ContextData foundContextData = null;
	    
	    if ((rowAt > -1) && (colAt > -1))
	    {
	    	//determine the data in the column
	    	int row = dataModel.sortModel.getModelRow(rowAt);

	    		String columnHeader = getColumnID(colAt);
	    		if (columnHeader != null)
	    		{
		    		EndItemViewData data2 = dataModel.myData.get(row);
	    			int cIndex = contains(data2.contextDatas, columnHeader);
	    			if (cIndex > -1)
	    			{
	    				ContextData foundData = data2.contextDatas.get(cIndex);
	    				if (foundData != null)
	    					foundContextData = foundData;
	    			}
	    		}
	    }
	    
	    return foundContextData;

    }
    
    /**
     * The destroy mark makes saveRoots offer destruction instead of deactivation for roots that
     * still hold appearances; nulling the cell then stops tracking it.
     */
    void destroyAppearances(int rowAt, int colAt)
    {
    	ContextData cd = getContext(rowAt,colAt);
    	if (cd != null)
    	{
			cd.destroy = true;
			int modelCol = convertColumnIndexToModel(colAt);
			dataModel.setValueAt(null, rowAt, modelCol);
    	}
    }
    
    /**
     * When the cell has no context all three slots stay null, so callers read an untracked cell as
     * having no flags.
     */
    Byte[] getFlags(int rowAt, int colAt)
    {    
	    Byte[] flags = new Byte[3];
	    
	    flags[0] = null;
	    flags[1] = null;
	    flags[2] = null;
	    
    	ContextData cd = getContext(rowAt,colAt);
    	if (cd != null)
    	{
    		flags = cd.decodeFlags();
    	}
    	
    	return flags;
    }
    
    boolean rootSavedAndFrozen(int rowAt, int colAt)
    {
	    boolean result = false;
	    
    	ContextData cd = getContext(rowAt,colAt);
    	if (cd != null)
    	{
    		result = cd.savedAndFrozen;
    	}
    	
    	return result;
    }
    
    
    /**
     * isSetForDestroy makes doPopup suppress the cell popup for cells already marked by
     * destroyAppearances.
     */
    boolean isSetForDestroy(int rowAt, int colAt)
    {
	    boolean destroy = false;
	    
    	ContextData cd = getContext(rowAt,colAt);
    	if (cd != null)
    	{
    		destroy = cd.destroy;
    	}
    	
    	return destroy;
    }
    
    /**
     * False when the cell has no context or none of its roots report appearances.
     */
    boolean hasApps(int rowAt, int colAt)
    {
	    boolean destroy = false;
	    
    	ContextData cd = getContext(rowAt,colAt);
    	if (cd != null)
    	{
    		destroy = hasAppearances(cd);
    	}
    	
    	return destroy;
    }
    
    /**
     * Opens the flags dialog for a cell given by column name. It first scrolls toward a column two
     * past the target in the scroll direction, e.g. with lastCol 5 a target at view column 3 aims
     * at 1 and a target at 8 aims at 10, so the target ends up clear of the pinned label columns.
     */
    void setSelectedContext(int rowAt, String columnName, Point cxtPoint)
    {
    	int colAt = convertColumnIndexToView(getColumn(columnName).getModelIndex());
    	
    	if ((rowAt > -1) && (colAt > -1))
    	{
    		int currentColAt = colAt;
    		if (colAt < lastCol)
    			colAt -= 2;
    		else
    			colAt += 2;
    		changeSelection(rowAt, colAt, true, true);
        	// Pins the label columns for the new scroll position; stateChanging is reset at once
        	// so later scrollbar events are not ignored.
        	stateChanged();
        	stateChanging = false;
        	// After the scrolling step the real selection is set to the target cell itself.
        	setColumnSelectionInterval(currentColAt, currentColAt);
        	setRowSelectionInterval(rowAt, rowAt);
        	
        	Rectangle bounds = getCellRect(rowAt,currentColAt, false);
        	// The passed point is replaced by the centre of the cell; for bounds x=200, width=100,
        	// y=40, height=20 the dialog anchor becomes (250, 50) relative to the table.
        	cxtPoint = new Point((int)bounds.getX() + (int)bounds.getWidth()/2, (int)bounds.getY() + (int)bounds.getHeight()/2);
			
			setSelectedContext(rowAt, currentColAt, cxtPoint);
    	}
    }
    
    /**
     * A cell with no context can always be edited; otherwise the three-part rule in the overload
     * below decides.
     */
    boolean canModifyFlags(int row, int col)
    {
    	boolean result = true;
	    
	    Byte[] flags = new Byte[3];
	    int plmLink = 0;
	    flags[0] = null;
	    flags[1] = null;
	    flags[2] = null;
	    
    	ContextData cd = getContext(row,col);
    	if (cd != null)
    	{
   		   flags = cd.decodeFlags();					//flags returned have correct values, albeit as Byte-s
   		   boolean hasApps = hasAppearances(cd);
   		   result = canModifyFlags(cd, flags, hasApps);
    	}
    	
    	return result;
    }

	/**
	 * Editing is refused for a cell marked for destroy or saved and frozen, and for a cell whose
	 * roots hold appearances when either no spatial flag is set or publishing is off. For example,
	 * hasApps true, flags[0]=1 and canPublish false gives false.
	 */
	boolean canModifyFlags(ContextData cd, Byte[] flags, boolean hasApps)
	{
		boolean result = true;
		
		if (cd.destroy || cd.savedAndFrozen || 						//NOT if set for destruction or saved and frozen
			(hasApps && flags[0] == null) ||						//NOR if it has appearances but no spatial flag
			 hasApps && canPublish == false)						//NOR if it has appearances and publishing is not allowed
			result = false;

		return result;
	}
	
    /**
     * Opens SetFlagsDialog for one cell and, when the user confirms, writes the dialog's combined
     * value into the model cell. Cells refused by canModifyFlags return without a dialog.
     */
    void setSelectedContext(int rowAt, int colAt, Point cxtPoint)
    {
		// getColumnID uses the view column, while setValueAt needs the model column, so both
		// indexes are kept.
		int modelCol = convertColumnIndexToModel(colAt);	//the model column is needed to store the value
		int row = dataModel.sortModel.getModelRow(rowAt);

		String contextHeader = getColumnID(colAt);
		if (contextHeader != null)
		{
			ContextData cd = null;

		   	EndItemViewData data = dataModel.myData.get(row);
		   	// With no existing context the flags stay all null and hasApps stays false, which the
		   	// dialog receives as a new, empty cell.
		   	Byte[] flags = new Byte[3];
		   	
		   	boolean hasApps = false;
		   	
			flags[0] = null;
			int cIndex = contains(data.contextDatas, contextHeader);
			if (cIndex > -1)
			{
				//gets the context data, if any associated with the cell
				cd = data.contextDatas.get(cIndex);
				if (cd != null)
				{
				   flags = cd.decodeFlags();					//flags returned have correct values, albeit as Byte-s
				   hasApps = hasAppearances(cd);
				   
				   if (!canModifyFlags(cd, flags, hasApps))
					   return;
				}
			}

		   String itemId = data.itemID;
		   String viewId = data.viewID;
		    
		   SetFlagsDialog dialog = new SetFlagsDialog(this, itemId, viewId, contextHeader, flags, hasApps, canPublish);
		   //Show dialog box.
		   dialog.pack();
		    
		   // The dialog is placed at the table's screen position plus the cell point, e.g. table
		   // at (100, 300) and point (250, 50) gives (350, 350).
		   Point setAt = getLocationOnScreen();
		   setAt = new Point((int)(setAt.getX() + cxtPoint.getX()), (int)(setAt.getY() + cxtPoint.getY()));
		   dialog.setLocation(setAt);
		   dialog.setVisible(true);
			    
		   // Proceed if user pressed OK
		   if (dialog.ok)
		   {
		    	dataModel.setValueAt(dialog.getSumTotal(), rowAt, modelCol);
		   }

		}
   }

    /**
     * Returns the position of the first ContextData whose header equals columnHeader, or -1 for a
     * null or empty vector or no match. Null entries are still counted, so for [A, null, B] a
     * search for B gives 2, matching the vector index.
     */
    private int contains(Vector data2, String columnHeader)
    {
        int result = -1;
        boolean found = false;
    	if (data2 != null && data2.size() > 0)
    	{
    		//Check for the header in the vector
    		int i = 0;
    		for (Iterator iter = data2.iterator(); iter.hasNext();)
    		{
    			ContextData columnData = (ContextData)iter.next();
    			if (columnData != null)
    			{
    				if (columnData.header.equals(columnHeader))
					{
    					found = true;
    					break;
					}
    			}
    			
    			i++;
    		}
        	
       		//Return the location of context data header, if exists,  in the vector
    		if (found)
    			result = i;
    	}
		
		return result;
	}

    /**
     * Order matters: the registry must load before icons and texts, type lookups and
     * setCurrentData need a session and are skipped by the empty constructor, and tableChanged is
     * cleared last so loading the data does not count as an edit.
     */
    protected void initialization() 
    {
        colModel = getColumnModel();
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// With automatic creation off, a model structure change does not rebuild the columns and
		// lose their order, widths or pinned label positions.
		setAutoCreateColumnsFromModel(false);
        setRowHeight(AppThemeHelper.getOptimalRowHeight(getFont()));
        reg = Registry.getRegistry(this);
        
        iconSaved = reg.getImageIcon("ApprSave.ICON");
        iconNT = BlankIcon.icon16x16;
        siconNT = reg.getImageIcon("SelApprNotTracked.ICON");
        iconWoS = reg.getImageIcon("ApprWithoutSpatial.ICON");
        siconWoS = reg.getImageIcon("SelApprWithoutSpatial.ICON");
        iconWS = reg.getImageIcon("ApprWithSpatial.ICON");
        siconWS = reg.getImageIcon("SelApprWithSpatial.ICON");
		iconReleased = reg.getImageIcon("ApprReleased.ICON");
		siconReleased = reg.getImageIcon("SelApprReleased.ICON");
		iconPreRelease = reg.getImageIcon("ApprPreRelease.ICON");
		siconPreRelease = reg.getImageIcon("SelApprPreRelease.ICON");
		iconUnPublished = reg.getImageIcon("ApprUnPublished.ICON");
		siconUnPublished = reg.getImageIcon("SelApprUnPublished.ICON");
		iconPublished = reg.getImageIcon("ApprPublished.ICON");
		siconPublished = reg.getImageIcon("SelApprPublished.ICON");

        textNT = reg.getString("ApprNotTracked.TEXT");
        textWoS = reg.getString("ApprWithoutSpatial.TEXT");
        textWS = reg.getString("ApprWithSpatial.TEXT");

        textPreRelease = reg.getString("ApprPreRelease.TEXT");
        textReleased = reg.getString("ApprReleased.TEXT");
        textPublished = reg.getString("ApprPublished.TEXT");
        textUnPublished = reg.getString("ApprUnPublished.TEXT");

        textNTS = reg.getString("ApprNotTrackedSaved.TEXT");

        //NoLongerTracked
        textNLTWoS = textNTS + reg.getString("ApprNotTrackedNoSpatial.TEXT");
        textNLTWS = textNTS + reg.getString("ApprNotTrackedWithSpatial.TEXT");
        
        textNLTRel = textNTS + reg.getString("ApprNotTrackedReleased.TEXT");
        textNLTPre = textNTS + reg.getString("ApprNotTrackedPreRelease.TEXT");
        
        textNLTUnP = textNTS + reg.getString("ApprNotTrackedUnPublished.TEXT");
        textNLTPub = textNTS + reg.getString("ApprNotTrackedPublished.TEXT");
        

        // The header tooltip shows a column's name only when the column is too narrow for it: with
        // a 120 px name the threshold is 124 px, so a 100 px column shows the tip and a 130 px
        // column shows none.
        setTableHeader(new ApprJTableHeader(colModel) {
        	
            //Implement table header tool tips.  
            public String getToolTipText(MouseEvent e) {  
                String tip = null;  
                java.awt.Point p = e.getPoint();  
                int index = columnAtPoint(p);  
                int realIndex = convertColumnIndexToModel(index);  
                if (realIndex >=0 && realIndex < getColumnCount())
                {

                	// The outer table's column model is used, since the lookup is by view index.
                	TableColumnModel colModel = ApprSetTable.this.colModel;
                	TableColumn tc = colModel.getColumn(index);
                	
                	int prefSize = tc.getWidth();      
	                tip = getColumnName(index);
	                if (tip != null)
	                {
	                	int stringAt = getFontMetrics(getFont()).stringWidth(tip) + 4;	//+4 for cell margins
	                	if (prefSize >= stringAt)
	                		tip = null;	//tool tips not really needed if partial text is not displayed
	                }
                }
                return tip;  
            }  
                        
        });
           
        imageRenderer = new ImageTableCellRenderer();
        
        myHeaderRenderer = new headerRenderer();
        
        // Single-interval selection on rows together with column selection gives at most one
        // selected cell, which the popups and dialogs act on.
        getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);	//allows only one row/column to be selected
        setColumnSelectionAllowed(true);
        
        if (session != null)
        {
        try 
        {
        	// Type components are looked up by type name; a lookup failure is posted and the
        	// remaining setup still runs.
        	apprT= (TCComponentAppearanceType) ((TCSession)session).getTypeComponent("Appearance");
    		apprRT = (TCComponentAppearanceRootType) ((TCSession)session).getTypeComponent("AppearanceRoot");
    		apprCT = (TCComponentAppearanceConfigContextType) ((TCSession)session).getTypeComponent("AppearanceConfigContext");
    		apprTIT = (TCComponentAppearanceTrackedItemInfoType) ((TCSession)session).getTypeComponent("AppearanceTrackedItemInfo");
    		// The preference is read only while canPublish is null, so a later initialization
    		// keeps the first value.
    		if (canPublish == null)
    		{
    			canPublish = ((TCSession)session).getPreferenceService().isTrue(0, "TC_appr_allow_remote_query");
    		}

        }
        catch (TCException e)
        {
        	MessageBox.post(parent, e);        	
        }
        
        setCurrentData();
        }
        dataModel.tableChanged = false;
    }
    
    public boolean isTableChanged() 
    {
      return dataModel.isTableChanged();        
    }
    
    public void setModel(ApprSetTableModel dataModel) {
        this.dataModel = dataModel;
        super.setModel(this.dataModel);
    }
    
    /**
     * Writes all pending edits in a fixed order: contexts for new columns must exist before
     * saveRoots creates roots against them. Any failure reloads through refresh, which also drops
     * the unsaved edits. An exception carrying one zero error code is treated as a user abort, and
     * its detail text chooses the warning shown.
     */
    public void save() 
    {
    	try
    	{
    		deleteContexts();
    		saveContexts();
    		deleteRoots();
    		saveRoots();
    		refresh();
    		dataModel.tableChanged = false;
    	}
    	catch(TCException e)
    	{
    		//undo failed edits
    		refresh();
    		dataModel.tableChanged = false;
			if (e.errorCodeCount == 1 && e.errorCodes[0] == 0)	//special case where the exception is used to abort the operation
			{
				if (e.getDetailsMessage().indexOf("save") > -1)
				{
	    			//save was aborted
			        MessageBox.post(parent, reg.getString("ApprSetSaveAbort.MSG"),
			        		reg.getString("ApprSetSave.TITLE"), MessageBox.WARNING);
				}
				
				if (e.getDetailsMessage().indexOf("destroy") > -1)
				{
	    			//destroy was aborted
			        MessageBox.post(parent, reg.getString("ApprSetDestroyAbort.MSG"),
			        		reg.getString("ApprSetDestroy.TITLE"), MessageBox.WARNING);
				}
			}
			else
			{
	    		MessageBox.post(parent, e);
			}
    	}
 	}

	private void saveContexts() throws TCException
	{
		//walk the columns
		for (int j = 2; j < dataModel.columns.size(); j++ )
		{
			ContextData columnData = dataModel.columns.get(j);
			if (columnData.context == null)
			{
			   // A context is created and saved only for columns that have none yet, then copied
			   // into every row entry equal to this column so saveRoots can create roots against
			   // it.
			   TCComponentAppearanceConfigContext ret = apprCT.create(columnData.rule);
			   ret.save();
			   columnData.context = ret;

			   //walk the rows to update the valid context rows with the newly created context
			   for (int i = 0; i < dataModel.myData.size(); i++)
			   {
				   EndItemViewData data = dataModel.myData.elementAt(i);
				   if (data != null && data.contextDatas != null && data.contextDatas.size() > 0)
				   {
					   //check for the same column data
					   for (int k = 0; k < data.contextDatas.size(); k++ )
					   {
						   ContextData cd = data.contextDatas.elementAt(k);
						   if (cd != null && cd.equals(columnData))
						   {
							   cd.context = ret;
						   }
					   }
				   }
			   }
			}
		}
	}

	/**
	 * Columns that never had a saved context need no server call.
	 */
	private void deleteContexts() throws TCException
	{
		for (int i = 0; i < dataModel.deletedColumns.size(); i++)
		{
		   ContextData ruleC = dataModel.deletedColumns.get(i);
		   if (ruleC.context != null)
		   {
			   ruleC.context.delete();
		   }
		}
	}

	/**
	 * Rows whose contextDatas is null are skipped, so their tracked item info is left as it is.
	 */
	private void deleteRoots() throws TCException
	{
		for (int i = 0; i < dataModel.deletedRows.size(); i++)
		{
		   EndItemViewData ruleC = dataModel.deletedRows.get(i);
		   if (ruleC.contextDatas != null)
		   {
			   rootsDelete(ruleC);
		   }
		}
	}

	/**
	 * Asks for confirmation for each context whose roots still hold appearances; any answer other
	 * than 2 throws and aborts the whole save. Root destruction is queued per context, and
	 * deletion of the row's tracked item info is queued after those operations; errors in the
	 * queued work are only logged.
	 */
	private void rootsDelete(final EndItemViewData ruleC) throws TCException
	{
		for (int j = 0; j < ruleC.contextDatas.size(); j++)
		{
		   ContextData cd = ruleC.contextDatas.get(j);
		   if (hasAppearances(cd))
		   {
			   String msg = reg.getString("Appr.RootInUse.TEXT1") + "  " + ruleC.itemID + "\n" + reg.getString("Appr.RootInUse.TEXT2") ;
			   int result = ConfirmationDialog.post(parent, reg.getString("Appr.RootInUse.TITLE"), msg, false);
			   if (result != 2)
				   throw new TCException("Abort the save");
			   else
				   destroyRoots(cd);
		   }
		   else
		   {
			   destroyRoots(cd);
		   }
		}

		final TCComponentAppearanceTrackedItemInfo info = ruleC.info;
		AbstractAIFOperation rootDelete = new AbstractAIFOperation(reg.getString("Appr.RootInUse.TITLE"))
		{
		    public void executeOperation()
		    {
		   		try
				{
					info.delete();
				}
				catch (TCException e)
				{
					logger.error(e.getClass().getName(),e);
				}
		    }
		};

		session.queueOperation(rootDelete);
	}

	/**
	 * Queues one session operation that destroys every root of the context; a failing root is
	 * logged and the loop goes on with the next one.
	 */
	private void destroyRoots(ContextData cd) throws TCException
	{
		if (cd != null)
		{
			final TCComponentAppearanceRoot[] roots = cd.roots;
		   if (roots != null)
		   {
			   AbstractAIFOperation rootDestroy = new AbstractAIFOperation(reg.getString("Appr.RootInUse.TITLE"))
			    {
			        public void executeOperation()
			        {
			    for(int k = 0; k < roots.length; k++ )
			    {
			    	try
			    {
			    		apprRT.destroyEverything(roots[k]);
					}
				catch (TCException e)
				{
					logger.error(e.getClass().getName(),e);
				}
			     }
		       }
		   };

		   session.queueOperation(rootDestroy);
		   }
		}
	}
  
    /**
     * Finds the appearances under the root with no key filter. More than one throws the in-use
     * message, which the catch posts; otherwise the single appearance, if present, is deleted
     * before the root itself, e.g. zero appearances leaves only the root delete.
     */
    protected void rootDelete(String itemID, TCComponentAppearanceRoot root) 
    {
	    try 
	    {
	   		Vector foundApprs = null;
	   		TCComponentAppearance[] appr;
			String[] keyNames = new String[0];
			String[] keyVals = new String[0];

			appr = apprT.find(root, null , keyNames, keyVals);
			
			String msg;
			
			if (appr.length > 1)
			{
				   msg = reg.getString("Appr.RootInUse.TEXT1") + "  " + itemID + "\n" + reg.getString("Appr.RootInUse.TEXT2") ;
			       throw new TCException(msg);
			}
				if (foundApprs == null)
					foundApprs = new Vector(1,1);	//limit size because should never have more than one value
				
				if (appr.length == 1)
					foundApprs.add(appr[0]);
				else
					foundApprs.add(null);

			if (foundApprs != null)
			{
				
				//Can only delete single appearance at once
				if (foundApprs.get(0) != null)
					((TCComponentAppearance)foundApprs.get(0)).delete();
				
				//should destroy after the appearances deleted
				root.delete();
			}
		}
		catch (TCException e)
		{
			MessageBox.post(e);
		}
	}

	/**
	 * Writes tracking state for rows marked modified. The tracked item info is found or created
	 * first, then each context's roots are created, updated, deactivated or destroyed depending on
	 * its state flag, its destroy mark and whether the root holds appearances.
	 */
	private void saveRoots() throws TCException
	{
	   for (Iterator iter = dataModel.myData.iterator(); iter.hasNext();)
	   {
	       EndItemViewData element = (EndItemViewData)iter.next();
	       
	       if ( element.modified)
	       {
		       
		       TCComponentAppearanceTrackedItemInfo info = null;
		       TCComponentAppearanceTrackedItemInfo[] infos = null;
		       // The first matching info is reused; one is created and saved only when none
		       // exists.
		       infos = apprTIT.find(element.item, element.view);
		       if (infos == null || infos.length == 0)
		       {
		    	   info  = apprTIT.create(element.item, element.view);
	    		   info.save();
		       }
		       else
		    	   info = infos[0];
		       
		       if (element.contextDatas != null)
		       {
			       for (Iterator iterator = element.contextDatas.iterator(); iterator.hasNext();)
			       {
			           ContextData data = (ContextData)iterator.next();
			           TCComponentAppearanceRoot[] roots = data.roots;
		           
			           // A new root is created only when the cell is tracked, i.e. stateFlag is
			           // set; an untracked cell with no roots needs no work.
			           if (roots == null || roots.length == 0)	//root not found for this context, and data available, new root
			           {
			           	if (data.stateFlag != null )
			           	{
				           	roots = new TCComponentAppearanceRoot[1];
				           	roots[0] = apprRT.create(info, data.context);
			           	}
			           }

			           if (roots != null) 
			           {
	   					for (int j = 0; j < roots.length; j++)
		   				{
	   						TCComponentAppearanceRoot root = roots[j];
	   						boolean hasApps = apprRootHasAppearances(root);
	   					
	   						if 	(data.stateFlag != null)		//tracked
	   						{
	   						   // Any byte other than 1 is saved as false, so a stateFlag of 0
	   						   // clears has_spatial_data. The finally block unlocks the root even
	   						   // if setting a property or saving fails.
	   						   if (hasApps == false)	//if has no appearances, saves spatial
	   						   {							
	   							   root.lock();
	   							   try
	   							   {
	   							   root.setLogicalProperty("has_spatial_data", (data.stateFlag.byteValue() == 1));	//1 = spatial true
	   							   if (data.preReleaseFlag != null)
	   								   root.setLogicalProperty("is_for_pre_release",(data.preReleaseFlag.byteValue() == 1));
	   							   
	   							   if (data.publishedFlag != null)
	   							   {
	   								   boolean published = (data.publishedFlag.byteValue() == 1);
	   								   if (canPublish)
	   									   root.setLogicalProperty("is_published", published);
	   							   }
	   							   root.save();
	   							   }
	   							   finally
	   							   {
	   							   root.unlock();
	   							   }
		   					   }					
	   						   else if (canPublish)					//has appearances, only the published flag is saved
	   						   {
								   root.lock();
								   try
								   {
								   if (data.publishedFlag != null)
								   {
			   						   root.setLogicalProperty("is_published", (data.publishedFlag.byteValue() == 1));
								   }
								   root.save();
								   }
								   finally
								   {
								   root.unlock();
								   }
							   }
	   						   
	   						}
	   						else if (hasApps == true)		//no longer tracked, has appearances
	   						{
	   						   if (!data.destroy)
		   					   {
		   						   String msg = reg.getString("Appr.RootToNT.TEXT1") + "\n" +
		   					   "\n" + "Item:  " + element.itemID + "  view: " + element.viewID + "  context: " + data.header + "\n\n" +
		   					   	reg.getString("Appr.RootToNT.TEXT2");
		   	
		   						   // Confirming with 2 deactivates the root and freezes the cell,
		   						   // so canModifyFlags refuses further edits to it until a refresh
		   						   // reloads the data.
		   						   int result = ConfirmationDialog.post(parent, reg.getString("Appr.RootInUse.TITLE"), msg, "confirmSave", false);
		   						   if (result == 2)
		   						   {
		   							   root.lock();
		   							   try
		   							   {
		   							   root.setLogicalProperty("is_active", false);
		   							   root.save();
		   							   }
		   							   finally
		   							   {
		   							   root.unlock();
		   							   }
		   							   data.savedAndFrozen = true;
		   							}
		   					   }
	   						   else
	   						   {
	   		 					   // For a cell marked by destroyAppearances the user is asked to
	   		 					   // destroy the root with everything under it instead of
	   		 					   // deactivating it.
	   		 					   String msg = reg.getString("Appr.RootToNT.TEXT3") + "\n" +
	   		 					   "\n" + "Item:  " + element.itemID + "  view: " + element.viewID + "  context: " + data.header + "\n\n" +
   		 					   	reg.getString("Appr.RootToNT.TEXT4");

   		     					   int result = ConfirmationDialog.post(parent, reg.getString("Appr.RootInUse.TITLE"), msg, "confirmDestroy", false);
	   						       if (result == 2)
	   						       {
	   						    	   apprRT.destroyEverything(root);
	   						       }
	   						   }
	   					   }
	   						else	//no appearances in root and no longer tracked
	   						{
	   							apprRT.destroyEverything(root);
	   						}
		           	   	} 
			           } 
		           }
		       }
	       }
	   }
	}

	/**
	 * True as soon as any root reports appearances; a null context or a null roots array gives
	 * false.
	 */
	boolean hasAppearances(ContextData data)
	{
		if (data == null || data.roots == null)
			return false;
		
		for(int i=0; i < data.roots.length; i++)
		{
			if (apprRootHasAppearances(data.roots[i]))
				return true;
		}
		
		return false;
	}
	
	/**
	 * A failed property read posts the error and counts as having appearances, which sends callers
	 * down the stricter path: canModifyFlags refuses edits and saveRoots saves only is_published.
	 */
	boolean apprRootHasAppearances(TCComponentAppearanceRoot root)
	{
		if (root == null)
			return false;
		
		try 
		{
			if (root.getIntProperty("num_appearances") > 0)
				return true;
		}
		catch (TCException e) 
		{
			MessageBox.post(parent, e);
			
			return true;	//error on checking does it have appearances, don't allow OK btn and show warning
		}
		
		return false;
	}
	
	/**
	 * Takes the spatial flag from the first root; the result is null when there are no roots or
	 * the read fails.
	 */
	Byte getCurrentFlag(ContextData data)
	{
		Byte result = null;
		
		if (data != null && data.roots != null && data.roots.length != 0)	//existing context data for operation
		{
			try 
			{
				result = getSpatialFlag(data.roots[0]);		//first root is lead root for aggregated data
			}
			catch (TCException e) 
			{
				MessageBox.post(parent, e);
			}
		}
		
		
		return result;
	}

	Byte getSpatialFlag(TCComponentAppearanceRoot root) throws TCException
	{
		// Maps the logical property to 1 for true and 0 for false.
		Byte spatialFlag = new Byte((byte)((root.getLogicalProperty("has_spatial_data")) ? 1 : 0));
		
		return spatialFlag;
	}
	public void removeRow(int index)
	{
		dataModel.removeRow(index);
	}
	
	/**
	 * Column additions and removals also update the saved column preferences.
	 */
	public void removeColumn(int index)
	{
		dataModel.removeColumn(index);
		saveTableToPrefs();
	}
	
	public void addRow(TCComponentItem item, TCComponentBOMView view)
	{
		dataModel.addRow(item, view);
	}

	public void addColumn( TCComponentRevisionRule rule)
	{
		dataModel.addColumn(rule);
		saveTableToPrefs();
	}

	
	/**
	 * Appends a view column for model index columns-1, which is the newest model column, with a
	 * width of twice the row height and the image renderer. For example columns=5 maps to model
	 * index 4, and a row height of 20 gives 40 px.
	 */
	void updateColumns(int columns)
	{
		TableColumn column = null;
		int size = 2 * getRowHeight();
		column = new TableColumn(columns - 1, size, imageRenderer, null);

		colModel.addColumn(column);
		if (column.getHeaderValue() == null)
		{
			column.setHeaderRenderer(myHeaderRenderer);
			column.setHeaderValue(getColumnName(columns - 1));
		}
  
	}

    /**
     * Reloads everything from the server. The selection is kept, the model is refreshed, then a
     * queued operation hides the table under a busy lock, clears the scroll tracking, reloads data
     * and column layout, and queues the redraw that shows the table again.
     */
    protected void refresh()
    {
    	savedRow = getSelectedRow();
    	savedCol = getSelectedColumn();
  
    	dataModel.refresh();
    	
		try 
    	{
			session.queueOperation( new AbstractAIFOperation() {
		
		    	public void executeOperation()
		    	{
		    		((AIFDesktop)parent).setBusyAndLock(reg.getString("ApprSetRefresh.STATUS"));
			
		    		setVisible(false);
			
		    		thisRow = -1;
		    		thisCol = -1;
		    		lastRow = -1;
        
		    		setCurrentData();
		    		loadColumnPreferenceValue((TCSession)session, keys[0], keys[1], null);
			    
		    		redrawInThread(savedRow, savedCol);
        	
		    		((AIFDesktop)parent).setIdleAndUnlock();
		    	} });  
		} 
    	catch (Exception e) 
		{
		}
    }

    /**
     * Queued after the reload so the selection and scroll position are restored only once the new
     * data is in place.
     */
    protected void redrawInThread(int selectedRow, int selectedColumn) {
		savedRow = selectedRow;
		savedCol = selectedColumn;

    	try {        
    		session.queueOperation(new AbstractAIFOperation() {
    			public void executeOperation() 
    			{
    		    	//force table repaint

    				int colAt = savedCol;
    				int rowAt = savedRow;
    						
    				// Aims two cells past the saved one when there is room, e.g. saved column 3 of
    				// 10 aims at 5, so the scroll leaves the saved cell away from the edge.
    				if(savedCol < getColumnCount() - 2)
    					colAt += 2;
    						
    				if(savedRow < getRowCount() - 2)
    					rowAt += 2;
    						
    				changeSelection(savedRow, savedCol, false, false);		//deselect previous
    				changeSelection(rowAt, colAt, true, true); 	//move crosshair cursor, not selection

    	        	parentPanel.scrollTable.getHorizontalScrollBar().setValueIsAdjusting(true);
        	    	
    	        	// Shows the table again after refresh hid it during the reload.
    	        	setVisible(true);
    			}
            });  
        }
    	catch (Exception e) { }
    }

    /**
     * Returns the first entry of getSelectedRows, or -1 when none is selected; the popups,
     * renderer and button logic all depend on this.
     */
    public int getSelectedRow() 
    {
    	int[] rows = getSelectedRows();
    	if (rows == null || rows.length == 0)
    		return -1;
    		
        return rows[0];
    }

    public int getSelectedColumn() 
    {		
    	int[] cols = getSelectedColumns();
    	if (cols == null || cols.length == 0)
    		return -1;
    		
        return cols[0];
    }
    
	/**
	 * Runs GetEntriesOperation on the calling thread; a failure is posted, but whatever entries it
	 * holds are still read. Appends the entry text to buffer and returns true only when the rule
	 * has at least one entry.
	 */
	private boolean getAllEntries(TCComponentRevisionRule rule, StringBuffer buffer)
	{
		boolean result = false;
		
    	getEntriesOperation = new GetEntriesOperation(rule);    		
        try
        {
        	getEntriesOperation.executeOperation();
        }
        catch (Exception ex)
        {
            MessageBox.post(ex);
        }
        
		Vector gotEntries = getEntriesOperation.getAllEntries();
		RevisionRuleEntry[] ruleEntries = new RevisionRuleEntry[gotEntries.size()];
		gotEntries.toArray(ruleEntries);
        getAllText(ruleEntries, buffer);

		if (ruleEntries.length > 0)
			result = true;
		
		return result;
	}


    private void getAllText(RevisionRuleEntry[] ruleEntries, StringBuffer buffer)
    {
        RuleEntryList entryList = new RuleEntryList(ruleEntries);
            buffer.append(entryList.getText());  
    }


    /**
     * Loads every config context as a column, skipping contexts with no revision rule, before
     * loading rows. Each tracked item info becomes a row only when it has an item, a view and at
     * least one root that is not a RemoteAppearanceRoot; each kept root is refreshed first.
     */
    void setCurrentData() 
    {
    	try 
    	{
    		TCComponentAppearanceTrackedItemInfo[] infos = apprTIT.find(null, null);
    		TCComponentAppearanceConfigContext[] configContexts = apprCT.find(null);
    		
			for(int i=0; i < configContexts.length; i++)
			{
				TCComponentRevisionRule rev = (TCComponentRevisionRule) configContexts[i].getRelatedComponent("revision_rule");
				if (rev != null)	//just in case of strange error
				{
					dataModel.addColumn(configContexts[i]);
				}
			}

			if (infos != null && infos.length > 0 )
			{
				for(int i=0; i < infos.length; i++)
				{
					TCComponentBOMView view = (TCComponentBOMView)  infos[i].getRelatedComponent("bom_view");
					TCComponentItem item = (TCComponentItem)  infos[i].getRelatedComponent("tracked_item");
					
					TCComponentAppearanceRoot[] approots = apprRT.find(item, view, null);
					
					if (item != null && view != null && approots.length>0)
					{
						Vector tempList = new Vector();
						for (TCComponentAppearanceRoot tempRoot : approots)
						{
							if (!tempRoot.isTypeOf("RemoteAppearanceRoot"))
							{
								tempRoot.refresh();
								tempList.add(tempRoot);
							}
						}
						int len=tempList.size();
						if (len>0)
						{
							TCComponentAppearanceRoot[] tempRoots= new TCComponentAppearanceRoot[len];
							tempList.toArray(tempRoots);
							dataModel.addRow(infos[i], tempRoots);
						}
					}

				}
			}
		
		    dataModel.tableChanged = false;
		}
		catch (TCException e)
		{
		    MessageBox.post(parent, e);        	
		}
    }
   
    /**
     * Applies saved column order and widths. With no saved names, it builds a default list from
     * the current model columns, each given the width of column 2, or DEFAULT_WIDTH when only
     * label columns exist, in character units. For example, a 160 px column at 8 px per character
     * gives "20" for every column. Errors are printed and leave the layout unchanged.
     */
    public void loadColumnPreferenceValue(TCSession tcSession, String prefKey1, String prefKey2, TCComponentType type){
        String savedColumns[] = null;
        String savedColumnsWidth[] = null;
        TableColumnModel colModel = getColumnModel();
        int iCount = colModel.getColumnCount();
        int iCurrentWidth = DEFAULT_WIDTH;  
        try {
            String[] prefs = tablePrefs.loadPreferences(prefKey1,type);
            String[] widths = tablePrefs.loadPreferences(prefKey2,type);

            // None found, use defaults
            if ((prefs == null) || (prefs.length <= 0))
            {
                if (iCount > 2)
                    iCurrentWidth = colModel.getColumn(2).getWidth(); 
                widths = new String[iCount];
                prefs = new String[iCount];
                for (int ii = 0; ii < iCount; ii++)
                {
                    prefs[ii] = dataModel.getColumnName(ii);
                    widths[ii] = "" + (iCurrentWidth / getAverageCharWidth());
                }
            }         
            
            moveColumns(prefs, widths);
        } catch (Exception e) {
            e.printStackTrace();       
        }
    }
    
    /**
     * Reorders the view columns to follow cols. Each column's rank is the position of its header
     * in cols, or MAX_INDEX if absent, and a selection sort builds the new order. For example,
     * cols [Item, Type, R2] with columns [Item, Type, R1, R2] gives ranks [0, 1, MAX_INDEX, 2] and
     * the order Item, Type, R2, R1.
     */
    public void moveColumns(String[] cols, String[] widths)
    {
        if (charWidth <= 0)
            charWidth = getAverageCharWidth();

        TableColumnModel colModel = getColumnModel();
        int size = colModel.getColumnCount();
        TableColumn[] list = new TableColumn[size];
        String[] newWidths = new String[size];
        int[] colId = new int[size];
        int[] id2 = new int[size];
        
        //Copy the table columns into the list,gather widths, and make ID's high for sorting.
        for (int i = 0; i < size; i++)
        {
            list[i] = colModel.getColumn(i);
            colId[i] = MAX_INDEX; 
            newWidths[i] = new String("" + charWidth); 
        }
        
        // Search through the list and determine each column's rank in the pref list.
        for (int i = 0; i < size; i++)
        {
            boolean found = false;
            int j = 0;
            for (; j < cols.length; j++)
                if (cols[j].equals(colModel.getColumn(i).getHeaderValue()))
                {
                    found = true;
                    break;
                }
            if (found)
                colId[i] = j;
        }
      
        // Find the col with lowest rank to improve efficiency, non sets to id of 2147483646     
        for (int i = 0; i < size; i++)
        {
           int low = 0;
           for (int p= 0; p < size; p++)
               if (colId[p] < colId[low]) low = p;
           
           id2[i] = low;
           // Only ranked columns take a saved width; unranked ones keep the default entry set in
           // the first loop.
           if (colId[low] < widths.length)
               newWidths[i] = widths[colId[low]];
           colId[low] = Integer.MAX_VALUE;
        }

        // Remove Columns from table
       for (int i = 0; i < size; i++)
           removeColumn(list[i]);
       
        //Add columns back in desired order.
       for (int i = 0; i < size; i++)
       {
           // Stored widths are in average-character units, e.g. "20" at 8 px per character gives
           // 160 px.
           int columnWidth = charWidth * Integer.valueOf(newWidths[i]).intValue();
           TableColumn column = list[id2[i]];
           column.setPreferredWidth(columnWidth);
           addColumn(column);           
       }

    }
 
    /**
     * Takes the mean of the widths of 'W' and 'a' and caches it, e.g. 11 and 6 give 8 after
     * integer division.
     */
    public int getAverageCharWidth() 
    {
        if (charWidth <= 0) 
        {
            FontMetrics fm = getFontMetrics(getFont());
            int i0 = fm.charWidth('W');
            int i1 = fm.charWidth('a');
            charWidth = (i0 + i1) / 2;
        }
        return charWidth;
    }

    /**
     * Saves column order and widths only when they differ from the stored values, and skips all
     * work with no session or no preference names. The label columns are moved back to the front
     * first so the saved order starts with them, and are pinned again at thisCol afterwards.
     */
    public synchronized void saveTableToPrefs() 
    {
        if( session == null )
        {
            return;
        }

        if (charWidth <= 0)
            charWidth = getAverageCharWidth();

        String[] aPrefNames = tablePrefs.askTablePreferences();
       
        if( aPrefNames == null )
        {
            return;
        }

        // get column and width info
        TableColumnModel colModel = this.getColumnModel();
        TableColumn col = null;
        int numColumns = colModel.getColumnCount();
        int areaIndex = 0;
        String[] newPrefValues = new String[numColumns];
        String[] newPrefValuesWidth = new String[numColumns];
        boolean bChanged = false;	//false means not changed
        int width;
        
        resetFirst();
        String curPrefValues[] = tablePrefs.askPreferences(aPrefNames[0]);
        String curPrefValuesWidth[] = tablePrefs.askPreferences(aPrefNames[1]);
        
        // A different column count means the stored list cannot match, so the preferences are
        // rewritten.
        if( curPrefValues == null||numColumns!=curPrefValues.length)
        {
            bChanged = true;
        }
        for( int i = 0; i < numColumns; i++ )
        {
         try
            {
                col = colModel.getColumn(i);
                // areaIndex counts only columns that could be read, so the saved arrays are
                // trimmed when any lookup fails.
                areaIndex++;
            }
            catch( ArrayIndexOutOfBoundsException obe )
            {
                continue;
            }
            width = col.getWidth();
            
            // Saved in character units: 165 px at 8 px per character is stored as "20".
            newPrefValuesWidth[areaIndex - 1] = new String("" + (width / charWidth));
            newPrefValues[areaIndex - 1] = getColumnID(i);
           
            if (!bChanged && (curPrefValues == null || !curPrefValues[areaIndex - 1].equals(newPrefValues[areaIndex - 1])
            				|| curPrefValuesWidth == null || !curPrefValuesWidth[areaIndex - 1].equals(newPrefValuesWidth[areaIndex - 1])))
            {
                bChanged = true;
            }

        }
        if( bChanged )
        {
           String[] savePrefValuesWidth = new String[areaIndex];
           String[] savePrefValues = new String[areaIndex];
            if (areaIndex < numColumns)
            {
                System.arraycopy(newPrefValuesWidth, 0, savePrefValuesWidth, 0, areaIndex);
                System.arraycopy(newPrefValues, 0, savePrefValues, 0, areaIndex);
            } else
            {
                savePrefValuesWidth = newPrefValuesWidth;
                savePrefValues = newPrefValues;
            }
            try {
               tablePrefs.savePreferences(aPrefNames[0], savePrefValues, aPrefNames[1], savePrefValuesWidth);
            } catch (Exception ex) {
	            logger.error(ex.getLocalizedMessage(), ex);
            }
        }
        
        moveLabelColumns(thisCol);
    }
    
    /**
     * Returns the header text of a view column, which serves both as the key matched against each
     * row's ContextData.header and as the saved preference name.
     */
    public String getColumnID( int index)
    {
        return getColumnName(index);
    }

    protected void addMouseListenerToHeaderInTable()
    { 
        // A plain left-button release that is not a double click saves the layout, which picks up
        // column drags and resizes; modifier keys make the mask differ, so no save happens then.
        listMouseListener = new MouseAdapter()
        {
            public void mouseReleased(MouseEvent evt) {
                if (evt.getModifiers() == InputEvent.BUTTON1_MASK && evt.getClickCount() != 2)
                {
                        saveTableToPrefs();                                              
                }                
            }
           
        }; 
        getTableHeader().addMouseListener(listMouseListener);
    }
    
    /**
     * Handles horizontal scrollbar changes. After a unit step the label columns are pinned again,
     * after a block step only the flag is cleared, and for other events they are pinned again only
     * when the value has not changed. Events caused by stateChanged itself are ignored.
     */
    public void hScrollMoved(AdjustmentEvent e)
    {
    	if (stateChanging)
    		return;
 	   
    	if (unitMode)
    	{
    		stateChanged();
    		unitMode = false;
    	}
    	else if (blockMode)
    	{
    		blockMode = false;
    	}
    	else
    	{
    		if (lastPos == e.getValue())
    			stateChanged();	//no unit or block movement
    	}
    	
    	lastPos = e.getValue();
    	
    	stateChanging = false;
    }

    /**
     * Finds the first visible column at the viewport's top-left and the column at its right edge.
     * It pins the label columns at the first visible column when that column changes, then scrolls
     * the selection there unless the right edge is already within the last two columns.
     */
    public void stateChanged()
    {
    	JViewport viewport = parentPanel.scrollTable.getViewport();
		Point location = viewport.getLocation();

		if(viewport.getView() != null)
		{
			stateChanging = true;
			
			Point curPt =  viewport.getViewPosition();
			
			//Working point for current selection indexes (row/col) is topLeft corner.
			Point workPt =  new Point((int) (curPt.getX() + location.getX()), (int) (curPt.getY() + location.getY()));

			//Point at the right edge of the visible area
			Point lastViewPt = new Point((int) (curPt.getX() + location.getX() + viewport.getWidth()), (int) (curPt.getY() + location.getY()));
			
			int firstViewCol = columnAtPoint(workPt);
			int lastViewCol = columnAtPoint(lastViewPt);
			int firstViewRow = rowAtPoint(workPt);

	 	   	int oldRow;
	 	   	oldRow = getSelectedRow();
	 	   	
	 	   	// With no selected row the first visible row is used as the current row.
	 	   	if (oldRow < 0)
	 	   		oldRow = firstViewRow;
	 	   	
	 	   	thisRow = oldRow;
	 	   	thisCol = firstViewCol;
 	   	
	 	   	// The first visible column must be below the last column so column+1 exists for the
	 	   	// second label column.
	 	   	if (thisCol >= 0 && thisCol < getColumnCount() - 1 && thisCol != lastCol)
	 	   	{
	 	   		//keep the label columns at the left edge of the view
		 	    moveLabelColumns(thisCol);
		 	    
		 		lastCol = thisCol;
	 	   	}
		 	   	
	 	    if (lastViewCol > -1 && lastViewCol < getColumnCount() - 2)
	 	    {	 	    
	 	    	changeSelection(firstViewRow, thisCol, true, true);
	 	    }
        }
    }


    
    /* (non-Javadoc)
     * @see javax.swing.JTable#getScrollableUnitIncrement(java.awt.Rectangle, int, int)
     */
    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) 
    {
      int increment = super.getScrollableUnitIncrement(visibleRect, orientation, direction);
      
      // Scrolling right steps by the width of the column under the label columns plus 10 px.
      // Scrolling left steps by the width of the column before it. The Swing default is used for
      // vertical scrolling, or when lastCol is not set or lastCol <= 1.
      if (orientation == SwingConstants.HORIZONTAL && direction > 0 && lastCol > -1)
     	 increment = colModel.getColumn(lastCol).getWidth() + 10;		//width of visible column plus cell margin + horizontal bar width of right edge
      else
      {
     	 if (orientation == SwingConstants.HORIZONTAL && lastCol > 1)
     	     increment = colModel.getColumn(lastCol -1).getWidth();
      }
      
      // Marks the scroll as a unit step so the following hScrollMoved pins the label columns
      // again.
      if (orientation == SwingConstants.HORIZONTAL)
          unitMode = true;

      return increment;
    }
    
    /* (non-Javadoc)
     * @see javax.swing.JTable#getScrollableBlockIncrement(java.awt.Rectangle, int, int)
     */
    public int getScrollableBlockIncrement(Rectangle visibleRect,int orientation, int direction) 
    {
      int increment = super.getScrollableBlockIncrement(visibleRect, orientation, direction);
      
      if (orientation == SwingConstants.HORIZONTAL)
      {
     	 increment = getScrollableUnitIncrement(visibleRect, orientation, direction);
      }

      blockMode = true;
      
      return increment;
    }

/**
 * Moves model column 0 to view position column and model column 1 to column+1. The order of the
 * two moves depends on whether column 0 is right of the target, so the first move does not shift
 * the second. With labels at 0 and 1 and a target of 4, column 1 moves to 5 first and column 0 to
 * 4 next, ending at 4 and 5.
 */
public void moveLabelColumns(int column)
{
   if (column >= 0)
	   // The 'Target' column for part id column and type column.
	   {
		   int view = convertColumnIndexToView(0);
		  
		   if( view > column )
		   {
			   colModel.moveColumn(view, column);
			   view = convertColumnIndexToView(1); // The 'Target' column for type column.
			   colModel.moveColumn(view, column + 1);
		   }
		   else
		   {
			   view = convertColumnIndexToView(1); // The 'Target' column for type column.
			   colModel.moveColumn(view, column + 1);

			   view = convertColumnIndexToView(0); // The 'Target' column for part id column.
			   colModel.moveColumn(view, column);
		   }
		
	   }
}

/**
 * Returns the label columns to view positions 0 and 1 before saving, so the saved order does not
 * depend on the current scroll position.
 */
private void resetFirst()
{
	int view = convertColumnIndexToView(0);

	if( view > 0 )
	{
		colModel.moveColumn(view, 0);
	}
	
	view = convertColumnIndexToView(1);
	
	if( view > 1 )
	{
		colModel.moveColumn(view, 1);
	}
	
}


/**
 * Formats revision rule entries as text lines, one per entry, adding group marker strings loaded
 * from the revision rules registry.
 */
private class RuleEntryList
    {
        private String start;
        private String end;
        private String suffix;
        private String endIT;
        private RevisionRuleEntry entries[] = null;
        
        public RuleEntryList(RevisionRuleEntry entries[])
        {
            this.entries = entries;
                Registry registry = Registry.getRegistry("com.teamcenter.rac.pse.revisionrules.revisionrules");
                start = registry.getString("groupStart");
                end = registry.getString("groupEnd");
                suffix = registry.getString("groupSuffix");
                endIT = registry.getString("groupEndItemType");
        }


 		private Object getEntryAt(int index)
        {
        	if (index >=0 && index <= entries.length)
        		return entries[index];
        	else
        		return null;
        }
 		
        /**
         * Each entry is rendered by getElementAt and ends with a newline.
         */
        private StringBuffer getText()
        {
        	StringBuffer buffer = new StringBuffer();
        	
    	   	for (int i =0; i < entries.length; i++)
    	   	{
    	   		buffer.append((String)getElementAt(i) + "\n");  
    	   	}
        	
        	return buffer;
        }

        /**
         * Non-entry values are returned unchanged. For entries, the entry's type and its group's
         * type choose which of the start, end, suffix and end-item-type markers go around the
         * entry's own text.
         */
        public Object getElementAt(int index)
	    {
	        Object value = getEntryAt(index);
	        if(value instanceof RevisionRuleEntry)
	        {
	        	RevisionRuleEntry entry = (RevisionRuleEntry)getEntryAt(index);
	            RevisionRuleEntry parent = null;
	            int type = entry.getType();
	            parent = entry.getGroup();
	            int groupType = 0;
	            StringBuffer nameBuf = new StringBuffer();
	            if(parent != null)
	                groupType = parent.getType();
	            if(type == 9)
	            {
	                if(parent != null && entry.startGroup())
	                    nameBuf.append(start).append(' ');
	                nameBuf.append(entry.toString());
	            } else
	            if(groupType == 5)
	            {
	                if(entry.startGroup())
	                    nameBuf.append(start).append(' ');
	                nameBuf.append(entry.toString());
	                if(entry.endGroup())
	                {
	                    nameBuf.append(' ').append(end);
	                    RevisionRuleEntry pp = entry.getGroup();
	                    if(pp != null && pp.endGroup())
	                        nameBuf.append("  ").append(endIT);
	                } else
	                if(entry.getGroup() != null && type != 9)
	                {
	                    nameBuf.append(' ').append(suffix);
	                }
	            } else
	            if(groupType == 9)
	            {
	                if(entry.endGroup())
	                {
	                    if(parent != null)
	                    {
	                        nameBuf.append(entry.toString());
	                        nameBuf.append("  ").append(endIT);
	                        if(parent.getGroup() != null)
	                            nameBuf.append("  ").append(end);
	                    }
	                } else
	                {
	                    nameBuf.append(entry.toString());
	                }
	            } else
	            {
	                nameBuf.append(entry.toString());
	            }
	            return nameBuf.toString();
	        }
	        return value;
	    }
	}

/**
 * A header release selects the column under the pointer and updates the delete buttons; a
 * right-button release first shows the column's rule text.
 */
private class ApprJTableHeader extends JTableHeader
{

	  public ApprJTableHeader(TableColumnModel tablecolumnmodel) 
	  {
	    super(tablecolumnmodel);
	    this.addMouseListener(new MouseAdapter() {
	      public void mouseReleased(MouseEvent evt) 
	      {
	          if (SwingUtilities.isRightMouseButton(evt)) {
	              int offset = (int)(evt.getPoint().getX());       
	              putUpRevRule(offset);
	            }
	          int offset = (int)(evt.getPoint().getX());       
	          selectColumnAtX(offset);
		      // Only context columns, view index above 1, can be deleted, and only when the panel
		      // is not read-only.
		      if (getSelectedColumn() > 1)
			      {
				      if (!parentPanel.getReadOnlyFlag())
		      			parentPanel.deleteRevButton.setEnabled(true);
			      }
			      else
			      {
			    	  parentPanel.deleteRevButton.setEnabled(false);
			      }
			      
		      if (getSelectedRow() > -1)
			      {
				      if (!parentPanel.getReadOnlyFlag())
		      			parentPanel.deleteItemButton.setEnabled(true);
			      }
			      else
			      {
			    	  parentPanel.deleteItemButton.setEnabled(false);
			      }
	      }
	    });
	  }


	  public void setDraggedColumn(TableColumn aCol) 
	  {
	    if (aCol == null) 
	    {
	      super.setDraggedColumn(null);    
	    } 
	    else 
	    {
	    	super.setDraggedColumn(aCol);
	    }
	  }


	  

public void selectColumnAtX( int pos )
{
	int col = colModel.getColumnIndexAtX( pos );
	if( col > -1 )
	{
		setColumnSelectionInterval( col, col );
	}
}

/**
 * Shows the rule of the clicked column as text: the header, a blank line, then the rule entries,
 * or an empty-rule message when there are none. Label columns, model index 0 or 1, show nothing.
 */
public void putUpRevRule( int clickPos)
{
	int col = colModel.getColumnIndexAtX( clickPos );
	if (col < 0)
		return;
	
	// get table column.
	TableColumn column = colModel.getColumn(col);
	
	// get rev rule.
	int index = column.getModelIndex();
	if (index > 1)
	{
		  ContextData contextData = dataModel.columns.get( index );
		  TCComponentRevisionRule revRule = contextData.rule;
		  String title = contextData.header;
		
		  if (revRule != null)
		  {
	          StringBuffer buffer = new StringBuffer(title + "\n");
	          buffer.append(" " + "\n");
		      boolean ok = getAllEntries(revRule, buffer);
		      if (!ok)
		    	  buffer.append(reg.getString("ApprSetRevRule.EmptyMSG"));
		        
		      MessageBox mbox = new MessageBox(parent, buffer.toString(), null, reg.getString("ApprSetRevRule.TITLE") , 2, false);
		      mbox.setVisible(true);
		  }
	}
}

}

/**
 * Draws label cells and headers in header colours, switching to selection colours for the selected
 * column's header (row -1) and for the label cells of the selected row. Each render also enables
 * or disables the delete-item button from the current row selection.
 */
private class headerRenderer extends DefaultTableCellRenderer {

	public Component getTableCellRendererComponent(
		JTable table,
		Object value,
		boolean isSelected,
		boolean hasFocus,
		int row,
		int column)
	{		    
		if (table != null) 
		{
			int modelCol = table.convertColumnIndexToModel(column);
	    	Color fgColor = table.getSelectionForeground();
	    	Color bgColor = table.getSelectionBackground(); 
			JTableHeader header = table.getTableHeader();
			if (header != null) 
			{
				setForeground(header.getForeground());
				setBackground(header.getBackground());
				//Bring into focus selected column headings
				if (row == -1 && column == getSelectedColumn())
				{
		        	setForeground(fgColor);
		        	setBackground(bgColor);                    
	        	}
				//Bring into focus the label columns of the selected row
				if (modelCol < 2 && row == getSelectedRow())
				{
		        	setForeground(fgColor);
		        	setBackground(bgColor);                    
				}
		        setFont(header.getFont());
			}
		}
		setText((value == null) ? "" : value.toString());
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		
		if (getSelectedRow() == -1)
		{
			parentPanel.deleteItemButton.setEnabled(false);
		}
		else
		{
		      if (!parentPanel.getReadOnlyFlag())
	  			parentPanel.deleteItemButton.setEnabled(true);
		}
		
		return this;
	}
}	


   
}
