/*
 * Shows X/O chart data as a read-only Swing table, either for named variant expressions fetched
 * from the RDV service or for chart data passed in directly. The server's packed byte table is
 * unpacked into row vectors holding a code, a description and X, O or blank cells, and each extra
 * row of one expression carries "OR" in column 1. The table's row order must match the nves array,
 * because selection and sorting map rows back to nves by counting those OR rows. Header clicks
 * sort or reorder and rebuild the model. A right-click popup switches header orientation, rebuilds
 * the table and notifies TableCreationListeners.
 */
package com.teamcenter.rac.common.architecturemodeler;

import com.teamcenter.rac.common.TCTable;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentArchitecture;
import com.teamcenter.rac.kernel.TCComponentNamedVariantExpression;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.popupmenu.AbstractTCComponentPopupMenu;
import com.teamcenter.rac.util.Cookie;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.services.internal.rac.rdv.VariantManagementService;
import com.teamcenter.services.internal.rac.rdv._2009_01.VariantManagement;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

/**
 * This class allows creating : createDialog()
 * 1.Tables to display XO data
 * 2.Allows for sorting by code/description
 * 3.Allows for header of the table to be viewed vertically/horizontally
 * 4.Allows for table column ordering
 */
public class VariantXOChartDataPanel extends JPanel 
{

    private static final Logger logger = Logger.getLogger(VariantXOChartDataPanel.class);
	private Registry reg; // registry
    private TCComponentArchitecture architectureItem; // architecture item that this panel corresponds to
	private TCSession session; // the session
    /**
     * Optional owning panel. When set, its remove button follows the table selection and it is
     * notified before this panel's own listeners whenever the table is rebuilt.
     */
    private FindNVEPanel findNVEPanel = null;
	private TCComponentNamedVariantExpression nves[]; // the available NVE's according to the context this panel is built in
	private JPanel availableNVEPanel = null;
	private JTable xoChartTable = null;
	private JScrollPane xoScrollPane = null;
	private TCComponentNamedVariantExpression selectedNVEs[] = null; // NVE's selected by the user through this table
	/**
	 * Set in mouseMoved before any click handling, so it records whether the row under the pointer
	 * was already selected when the click arrived.
	 */
	private boolean currentRowSelected = false;
	/**
	 * Set by each key press on the table and left unchanged until the next key press; the mouse
	 * handlers use it to choose between toggling and extending a group.
	 */
	private boolean ctrKeyPressed = false;
	/**
	 * Row under the mouse pointer, or -1 when the pointer is outside the rows. The click handler
	 * and removeRowSelection use it as the row being toggled.
	 */
	private int rowNumInFocus = -1;
    /**
     * Unpacked rows grouped per expression. totalRowVec and nves are rebuilt from it after every
     * sort or column reorder, so its group order defines the table's row order.
     */
    protected ConsolidatedNVEXOData completeNVEdata = null;
    DefaultTableModel xoTableModel = null;
    Vector columnNamesVec = null;
	Vector totalRowVecReverse = null;
	Vector totalRowVec = null;
	/**
	 * Expressions behind the currently selected rows, rebuilt on each selection change.
	 * getUnSelectedNVEs reads it.
	 */
	Vector selectedNVEsVec = null;
    /**
     * Vertical press and release positions on the header. Their difference is added to the header
     * height when the user drags on the header.
     */
    int headerStart = 0;
    int headerEnd = 0;
    /**
     * Horizontal press and release positions on the header, recorded around each header drag.
     */
    private int columnNameStart = 0;
    private int columnNameEnd = 0;
    /**
     * Preferred header height in pixels. availableNVEsPanel derives it from the header string
     * widths, and createTable applies it to the default header renderer.
     */
    public int xotableHeaderHeight = 0;
    private MouseListener listMouseListener;
    private boolean verticalTableHeader = true;
    private Vector prevSelectedNVEs = null;
    public static String     NAMEWIDTH              = "NameWidth";
    public static String     DESCWIDTH              = "DescWidth";
    public static String     HEADERHEIGHT           = "HeaderHeight";
    public static String     HEADERMODE             = "HeaderMode";
    /**
     * Static, so every instance shares the last "tablePreference" cookie that was read.
     */
    public static Cookie cookie = null;
    public int nameWidth = 0;
    public int descWidth = 0;
    private boolean sortedByCode = false;
    private boolean sortedByDesc = false;
	/**
	 * Maps each column identifier to the position its cells hold in the stored row vectors. The
	 * header click handler uses it to permute the rows into the view order and then resets it.
	 */
	private Hashtable colHT = null;
	/**
	 * Identifiers of the code and description columns. They are captured only on the first
	 * createTable call, and header clicks compare against them to pick the sort key.
	 */
	private Object codeId = null;
	private Object descId = null;
	private final int DEF_WIDTH = 100;
	/**
	 * Code and description record per expression, keyed by the expression component. It is filled
	 * only in availableNVEsPanel and read by getXOChartDataVector.
	 */
	private Hashtable nveToCodeDescMap = null; 
    private Vector tableCreationListeners = null;
    private VariantManagement.XOChartData xoData = null;
    /**
     * True only for the thoughts constructor. The header popup uses it to decide between
     * rebuilding the thoughts headers and rebuilding the whole expression table.
     */
    boolean xoChartForThoughts = false;
    private JPanel availableNVEPanelForThoughts;
    private Vector colVecForThoughts;
    private Vector rowVecForThoughts;
    private JTable xoForThoughtsTable;
    private DefaultTableModel xoForThoughtsTableModel;
    private JScrollPane xoForThoughtsScrollPane = null;
    private MouseAdapter listMouseListenerForThoughts;

    // constructor-1 : creates panel to display for XO table for given ArchitecItem, Session
    public VariantXOChartDataPanel(TCComponentArchitecture i_architectureItem, TCSession i_session)
    {
    	super();
    	architectureItem = i_architectureItem;
    	session = i_session;
        try
        {
            // If the service call fails, nves stays null and createDialog then shows the "no
            // expressions" label instead of a table.
            nves = session.getRDVService().getNamedVariantExpressions(architectureItem);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        // Builds the table from nves, so nves must already be set here.
        createDialog();
    }

    // constructor-2, creates panel for the given nves and Session
    public VariantXOChartDataPanel(TCComponentNamedVariantExpression[] i_nves, TCSession i_session)
    {
    	super();
    	this.nves = i_nves; // sets NVE's
    	session = i_session; // sets session
    	createDialog(); // creates panel
    }

    // creates panel for the given nves and Session, owned by the given find NVE panel
    public VariantXOChartDataPanel(TCComponentNamedVariantExpression[] i_nves, TCSession i_session, FindNVEPanel i_findNVEPanel)
    {
    	super();
        // The owning find panel must be set before createDialog, because the selection listener
        // installed there reads it.
        findNVEPanel = i_findNVEPanel;
        nves = i_nves;
        session = i_session;
        createDialog();       
    }
    
    /**
     * Constructor for creating the XO chart table of the given thoughts chart data
     * @param i_session the session
     * @param i_xoData the XO chart data to display
     */
    public VariantXOChartDataPanel(TCSession i_session, VariantManagement.XOChartData i_xoData)
    {
    	super();
    	// The thoughts path never sets nves or architectureItem; every cell comes from xoData.
    	session = i_session;
        xoData = i_xoData;
        xoChartForThoughts = true;
        createXODialogForThoughts();
    }
    
    /**
     * Creates X, O Chart Table for the Thoughts
     */
    private void createXODialogForThoughts() 
    {
        // Header mode and column widths come from the shared cookie. Any value other than
        // "HORIZONTAL" keeps the vertical header, and a stored width of zero falls back to
        // DEF_WIDTH (100).
        reg = Registry.getRegistry(this);
        setLayout(new VerticalLayout(3, 3, 3, 3, 3));
        try
        {
            cookie = Cookie.getCookie("tablePreference");
            if(cookie != null)
            {
                String headerVal = cookie.getString(HEADERMODE);                                               
                if (headerVal != null)
                {
                    // A missing HEADERMODE entry leaves verticalTableHeader at its default of
                    // true.
                    if(headerVal.equals(new String("HORIZONTAL")))
                    {
                        verticalTableHeader = false;
                    }
                }                                                                  
                nameWidth = cookie.getNumber(NAMEWIDTH);
                descWidth = cookie.getNumber(DESCWIDTH); 
                // The header height is reset to 10 only when a cookie exists; without one it keeps
                // its field value.
                xotableHeaderHeight = 10;
                                                                               
                // getNumber yields 0 for an unset width, and 0 is replaced here so the name column
                // never starts collapsed.
                if(nameWidth == 0)
                {
                    nameWidth = DEF_WIDTH;
                }
                if(descWidth == 0)
                {
                    descWidth = DEF_WIDTH;
                }                                            
            }
            else
            {
                // Without a preference cookie, both leading columns start at 100 pixels.
                nameWidth = DEF_WIDTH;
                descWidth = DEF_WIDTH;
            }
        }
        catch(Exception e){}
        availableNVEPanelForThoughts = availableNVEsPanelForThoughts();
        add("unbound.bind", availableNVEPanelForThoughts);
    }

    // constructor creates dialog using availableNVEsPanel method 
    private void createDialog() 
    {
    	// Same preference handling as the thoughts path, but the panel placed below holds the
    	// expression table built by availableNVEsPanel.
    	reg = Registry.getRegistry(this);
		setLayout(new VerticalLayout(3, 3, 3, 3, 3));
        try
        {
            cookie = Cookie.getCookie("tablePreference");
            if(cookie != null)
            {
                String headerVal = cookie.getString(HEADERMODE);                                               
                if (headerVal != null)
                {
                    if(headerVal.equals(new String("HORIZONTAL")))
                    {
                        verticalTableHeader = false;
                    }
                }                                                                  
                nameWidth = cookie.getNumber(NAMEWIDTH);
                descWidth = cookie.getNumber(DESCWIDTH); 
                xotableHeaderHeight = 10;
                                                                               
                if(nameWidth == 0)
                {
                    nameWidth = DEF_WIDTH;
                }
                if(descWidth == 0)
                {
                    descWidth = DEF_WIDTH;
                }                                            
            }
            else
            {
                nameWidth = DEF_WIDTH;
                descWidth = DEF_WIDTH;
            }
        }
        catch(Exception e){}
		availableNVEPanel = availableNVEsPanel();
        add("unbound.bind", availableNVEPanel);
    }

    // sort NVE's
    private void sortNVEs()
    {
    	// Sorts whole expression groups rather than table rows, so each expression's OR rows stay
    	// with it. Sorting is ascending by code while sortedByCode is false and descending while
    	// it is true; the caller flips the flag after each call, so repeated clicks alternate.
    	if(nves == null || nves.length == 1)
    		return;
    	// Sorts the array returned by getNVEData in place. Callers then rebuild totalRowVec and
    	// nves from it to keep rows and expressions aligned.
    	Arrays.sort(completeNVEdata.getNVEData(), 
    				new Comparator() 
    				{
    					public int compare(Object l, Object r) 
    					{
    						String lCode = ((NVEXOData)l).getCode();
    						String rCode = ((NVEXOData)r).getCode();
							// Null codes compare as empty strings, so they sort before every
							// non-empty code in ascending order.
							lCode = (lCode == null) ? "" : lCode;
							rCode = (rCode == null) ? "" : rCode;
    						if (sortedByCode == false)
								return lCode.compareTo (rCode);
    						else
								return rCode.compareTo (lCode);
    					}
    				}
    				);
    }
    
    //sort nves by desc.
    private void sortNVEByDesc()
    {
        // Mirrors sortNVEs but keys on the desc field, and it uses sortedByDesc for the direction.
        if(nves == null || nves.length == 1)
            return;
        Arrays.sort(completeNVEdata.getNVEData(), 
                    new Comparator() 
                    {
                        public int compare(Object l, Object r) 
                        {
                            // Reads the desc field directly; it was set from the code/description
                            // record while the rows were unpacked.
                            String lDesc = ((NVEXOData)l).desc;
                            String rDesc = ((NVEXOData)r).desc;
                            lDesc = (lDesc == null) ? "" : lDesc;
                            rDesc = (rDesc == null) ? "" : rDesc;
                            if (sortedByDesc == false)
                                return lDesc.compareTo (rDesc);
                            else
                                return rDesc.compareTo (lDesc);
                        }
                    }
                    );              
    }

    /**
     * prepares XO table for thoughts UI
     * @return the panel holding the table
     */
    private JPanel availableNVEsPanelForThoughts() {
        // Builds the thoughts table. Column 0 holds the operator ("" or "OR"), and one column
        // follows for each header expression string.
        JPanel panel = new JPanel(new VerticalLayout(3, 3, 3, 3, 3));
        if(reg == null)
        {
            reg = Registry.getRegistry(this);
        }
        try
        {

            // All table dimensions and the packed cell bytes come from the chart data supplied to
            // the constructor.
            String[] colHeaderExprStrs = xoData.colHeaderExprStrs;
            int noOfColumns = xoData.noOfColumns;
            int noOfRows = xoData.noOfRows;
            int[] tableChars = xoData.tableChars;

            colVecForThoughts = new Vector();
            // The title falls back to "Operator" when the registry has no operatorColumnTitle
            // entry.
            String opreatorName = reg.getString("operatorColumnTitle", "Operator");
            colVecForThoughts.add(opreatorName);

            for(int i=0;i<colHeaderExprStrs.length;i++)
            {
                colVecForThoughts.add(colHeaderExprStrs[i]);
            }

            // Each int is narrowed to its low 8 bits; for example, 300 becomes 44. Only those 8
            // bits carry the four 2-bit cells that are read per byte.
            byte tableByteChars[] = new byte[tableChars.length];
            for(int i=0; i<tableChars.length;i++)
            {
                Integer a=new Integer(tableChars[i]);
                tableByteChars[i] = a.byteValue();
            }
            // Any index error from too few packed bytes is caught below, which leaves the returned
            // panel empty.
            rowVecForThoughts = getXOChartDataVectorForThoughts(colHeaderExprStrs, noOfRows, noOfColumns, tableByteChars.length,
                    tableByteChars);
            xoForThoughtsTable = new JTable(rowVecForThoughts, colVecForThoughts);
            // The operator column is pinned: a move from or to index 0 is ignored, so column 0
            // always holds the operator.
            DefaultTableColumnModel model = new DefaultTableColumnModel()
            {
                public void moveColumn(int columnIndex, int newIndex)
                {
                    if(columnIndex == 0 || newIndex == 0)
                    {
                        return;
                    }
                    else
                    {
                        super.moveColumn(columnIndex, newIndex);
                    }
                }
            };
            //set the column model showing code and description
            xoForThoughtsTable.setColumnModel(model);
            
            // Replaces the model created by the JTable constructor with one whose cells are never
            // editable. The columns are created inside the pinned column model set just before.
            xoForThoughtsTableModel = new DefaultTableModel(rowVecForThoughts, colVecForThoughts) 
            {
                public boolean isCellEditable(int rowIndex, int vColIndex) 
                {
                   return false;
                }
            };
            xoForThoughtsTable.setModel(xoForThoughtsTableModel);
            // Auto-resize is off so the preferred widths set below hold and the table scrolls
            // horizontally instead.
            xoForThoughtsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            // set preferred width.  custom header renderer will handle changing the layout for these columns
            xoForThoughtsTable.getTableHeader().getColumnModel().getColumn(0).setPreferredWidth(nameWidth);
            xoForThoughtsTable.getTableHeader().getColumnModel().getColumn(1).setPreferredWidth(descWidth);
            // The thoughts headers always start vertical, whatever header mode the cookie stored.
            buildTableHeaderForThoughts(true);
            addMouseListenerToHeaderInThoughtsTable(); 
            xoForThoughtsScrollPane = new JScrollPane(xoForThoughtsTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                    JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            //add jscrollpane to panel
            panel.add("unbound.bind", xoForThoughtsScrollPane);                                                
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
        return panel;
    }

    /**
     * prepares XO table for the NVE's
     * @return the panel holding the table
     */
    private JPanel availableNVEsPanel()
    {
        // Fetches chart data for all expressions in one service call, unpacks it into
        // per-expression groups and sorts them by code. It then lays them out as rows under the
        // code, description and header-expression columns.
        JPanel panel = new JPanel(new VerticalLayout(3, 3, 3, 3, 3));
        if(reg == null)
        {
            reg = Registry.getRegistry(this);
        }
        try
        {
   
            // Capacity starts at 30 and grows by 100 elements at a time.
            columnNamesVec = new Vector(30,100);
            // With no expressions, only a message label is shown and completeNVEdata stays null,
            // so no table or listeners are created.
            if(nves == null || nves.length <= 0)
            {
                panel.add("unbound.nobind.center.center",
                        new JLabel(reg.getString("noAvailableNVE", "No Named Variant Expressions available to show")));
                return panel;
            }
            
            // variables
            if(nves != null && nves.length > 0)
            {
            	//Get the XO chart data of the NVE's from the server
	            com.teamcenter.services.internal.rac.rdv._2007_09.VariantManagement.GetVariantExprAllDataResponse response = VariantManagementService.getService(this.session).getVariantExprXOChartData(nves);
	            
	            //Storing <code, description> information into hashtable
	            nveToCodeDescMap = new Hashtable();
	    		// The map is keyed by expression so getXOChartDataVector can find each group's
	    		// code and description in server order.
	    		for(int i = 0; i < response.nveData.codeDescData.length; i++)
	    		{
	    			nveToCodeDescMap.put(response.nveData.codeDescData[i].nve, response.nveData.codeDescData[i]);
	    		}
	        
	    		//Get the actual xo chart data for each of the nve's			
				byte tableChars[] = uudecode(response.nveData.varExprXOData.tableChars);
				// The empty first argument is overwritten inside getXOChartDataVector and has no
				// effect.
				completeNVEdata = getXOChartDataVector("", nves, response.nveData.varExprXOData.colHeaderExprs,
		                response.nveData.varExprXOData.noOfRows, response.nveData.varExprXOData.noOfCols,
		                response.nveData.varExprXOData.noOfTableChars, tableChars);
				
				//Store the data into the ConsolidatedNVEXOData object
				completeNVEdata.setTotalColumnHeaderComponents(response.nveData.varExprXOData.colHeaderExprs);
				completeNVEdata.setTotalColumnHeaderStrings(response.nveData.varExprXOData.colHeaderExprStrs);
				completeNVEdata.setTotalNumberOfColumnHeaders(response.nveData.varExprXOData.noOfColHeaders);
				completeNVEdata.setTotalNumberOfRows(response.nveData.varExprXOData.noOfRows);
				completeNVEdata.setTotalNumberOfColumns(response.nveData.varExprXOData.noOfCols);
				completeNVEdata.setTotalNumberOfTableChars(response.nveData.varExprXOData.noOfTableChars);
                // The first sort is ascending because sortedByCode is still false. Setting it to
                // true afterwards makes the first click on the code header sort descending.
                sortNVEs();
                sortedByCode = true;
            }            
            // Columns 0 and 1 are always the code and description; every chart column follows from
            // index 2 on.
            columnNamesVec.addElement(reg.getString("code", "Unique Name"));
            columnNamesVec.addElement(reg.getString("description", "Description"));
            String totalColumnHeaderStrings[] = completeNVEdata.getTotalColumnHeaderStrings();
            if(totalColumnHeaderStrings != null && totalColumnHeaderStrings.length > 0)
            {
                boolean resetHeaderToDefault = true;
                // Grows the header height when a header string is wider than the current height.
                // For example, with a height of 10, a 60-pixel string sets it to the font line
                // height (say 16), and 125 is added at the end, giving 141. When no string is
                // wider, the height stays unchanged.
                for(String colHeaderStr : totalColumnHeaderStrings)
                {
                    columnNamesVec.addElement(colHeaderStr);
                    JLabel dummyJLabel = new JLabel(colHeaderStr);
                    FontMetrics fm = dummyJLabel.getFontMetrics(dummyJLabel.getFont());
                    if (fm.stringWidth(colHeaderStr) > xotableHeaderHeight)
                    {
                     xotableHeaderHeight =  fm.getHeight();   
                     resetHeaderToDefault = false;
                    }
                }
                if(resetHeaderToDefault == false)
                {
                    xotableHeaderHeight = xotableHeaderHeight + 125; // Header is calculated based on how tall the horizontal header can be.
                }
            }
            // Add the nves in the table       
            totalRowVec = new Vector(30,100);
            // Rebuilt in the sorted group order, so nves[k] becomes the expression of the k-th
            // group of rows.
            TCComponentNamedVariantExpression modifiedNves[] = new TCComponentNamedVariantExpression[nves.length];		// Added to take each nve which has data
            NVEXOData nveXOCompData[] = completeNVEdata.getNVEData();
            if(nveXOCompData != null && nveXOCompData.length > 0)
            {
                for(int i=0; i<nveXOCompData.length; i++)
                {
                	Vector rowData = nveXOCompData[i].getRowData();
				    if(rowData != null && rowData.size() > 0)
				    {
					    for(int j=0; j<rowData.size(); j++)
					    {
						    Vector xoRow = (Vector)rowData.elementAt(j);
						    // A shallow clone, so the table model's row vector is separate from
						    // the one kept in completeNVEdata while the cell strings stay shared.
						    Vector clonedRowData = (Vector)xoRow.clone();
					        totalRowVec.add(clonedRowData);
					    }
				    }
				    modifiedNves[i] = nveXOCompData[i].getNVE();
                }
                // From here on, nves follows the table's group order, which the row-to-expression
                // arithmetic in the selection listener depends on.
                nves = modifiedNves;
            }         
            // Read-only model. The same totalRowVec and columnNamesVec vectors are what getRowData
            // and getColumnData return.
            xoTableModel = new DefaultTableModel(totalRowVec, columnNamesVec) 
            {
                public boolean isCellEditable(int rowIndex, int vColIndex) 
                {
                   return false;
                }
            };

            // create table
            createTable();

            // Scroll bars are always shown, so the panel size does not jump when columns or rows
            // are added.
            xoScrollPane = new JScrollPane(xoChartTable, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                    JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
            //add jscrollpane to panel
            panel.add("unbound.bind", xoScrollPane);                     	
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }

        return panel;
    }

    // created table-1
    private void createTable()
    {
        // Builds the expression table from xoTableModel and installs the group-selection mouse
        // handling, the selection-to-expression mapping, the renderers and the header listener. It
        // is called again from buildTableInNewMode whenever the header mode changes.
        xoChartTable = new JTable();        
        // The code and description columns are pinned: a move from or to index 0 or 1 is ignored,
        // so chart columns can be reordered only among themselves.
        DefaultTableColumnModel tempModel = new DefaultTableColumnModel()
        {
            public void moveColumn(int columnIndex, int newIndex) 
            {
                if(columnIndex == 0 || newIndex == 0 || columnIndex == 1 || newIndex == 1)
                {
                    return;
                }
                else
                {
                    super.moveColumn(columnIndex, newIndex);
                }               
            }
        };
        xoChartTable.setColumnModel(tempModel);
        // Setting the model after the column model makes JTable create its columns inside the
        // pinned column model.
        xoChartTable.setModel(xoTableModel);
    	
        // added multi line selection from a single mouse click
        // and also group selection on mouseReleased while the control key is down
    	xoChartTable.addMouseListener
    	(
	    	new MouseAdapter()
            {
	    	    public void mouseClicked(MouseEvent me)
	    	    {
	                // single line selection adding
	                if((me.getClickCount() == 1) || (me.getClickCount() == 2))
	                {
	                	// With Ctrl held, the click toggles the hovered expression's group: the
	                	// group is removed if the row was selected before the click, and otherwise
	                	// the selection is extended to whole groups.
	                	if(ctrKeyPressed)
	            		{
	            			if(currentRowSelected)
	            			{
	            				removeRowSelection(rowNumInFocus);
	            			}
	            			else
	            			{
	            				selectRows();
	            			}
	            			return;
	            		}
	            		boolean processRemoveSelection = false;
	            		// Without Ctrl, clicking an already selected row deselects its group only
	            		// when more than one expression is selected; otherwise the current
	            		// selection is widened to complete groups.
	            		if(currentRowSelected && rowNumInFocus > -1 && (selectedNVEs != null && selectedNVEs.length > 1))
	            		{
	            			removeRowSelection(rowNumInFocus);
	            			processRemoveSelection = true;
	            		}
	            		
	            		if(processRemoveSelection == false)
	            		{
	            			selectRows();
	            		}
	                }
	                else
	                // group selection
	                if(me.getClickCount() > 2)
	                {
	                	selectRows();
	                }
	    		}

	    	    public void mouseReleased(MouseEvent me)
	    	  	{
	    	  		// group selection on release of the mouse button while the control key is down
	    	  		if(ctrKeyPressed)
	    	  		{
	    	  			selectRows();
	    	  		}
	    	    }
	    	}
        );
        xoChartTable.addMouseMotionListener(new MouseMotionListener() 
        {
 		    public void mouseDragged(MouseEvent me)
		    {
			    if(me.getSource().equals(xoChartTable))
			    {
			        int rowNum=xoChartTable.getSelectedRow();
			    }

		    }

        	public void mouseMoved(MouseEvent me)
        	{
        		// rowAtPoint returns -1 outside the rows; in that case currentRowSelected keeps
        		// its previous value.
        		rowNumInFocus=xoChartTable.rowAtPoint(me.getPoint());
        	    if(rowNumInFocus > -1)
        		{
        		    currentRowSelected = xoChartTable.isRowSelected(rowNumInFocus);
	        	}
        	}
        });
        xoChartTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            // Maps each selected row to its expression by subtracting the OR rows above it, and
            // publishes the result through setSelectedNVEs.
            public void valueChanged(ListSelectionEvent listselectionevent)
            {
                int allRows[] = null;
                if(xoChartTable.getSelectedRowCount() > 0)
                {
                	selectedNVEsVec = new Vector(30,100);
                    allRows = xoChartTable.getSelectedRows();
                    for(int cnt = 0, length = allRows.length; cnt < length; cnt++)
                    {
                        int rowNumber = allRows[cnt];
                        int counter = 0;
						// Counts the OR rows from the selected row down to row 1. For rows A, OR,
						// B, OR, OR, C (rows 0 to 5), row 5 finds 3 OR rows and maps to nves[2],
						// which is C, and row 4 also finds 3 and maps to nves[1], which is B.
						for (int i = rowNumber; i > 0; i--)
						{
							String header = (String) xoChartTable
									.getValueAt(i, 1);
							if (header.equals("OR"))
							{
								counter++;
							}
						}
                        // Correct only while nves is in the same group order as the rows, which
                        // availableNVEsPanel and the header sort maintain.
                        TCComponentNamedVariantExpression nve = nves[rowNumber - counter];
                        // add if not exists already because if all succeeding lines are selected then
                        // rowNumber may point to a NVE in the next group and we end up getting NVE 
                        // of the prev group twice without checking 'contains'
                        if(selectedNVEsVec.contains(nve) == false)
                        {
                            selectedNVEsVec.addElement(nve);
                        }
                    }
                    setSelectedNVEs((TCComponentNamedVariantExpression[])selectedNVEsVec.toArray
                    												(new TCComponentNamedVariantExpression[selectedNVEsVec.size()]));
                }
                else
                {
                	// When the selection becomes empty, the published selection is cleared too.
                	// The early return skips the button update below on this path.
                	if(selectedNVEsVec != null && selectedNVEsVec.size() > 0)
                    {
	                	selectedNVEsVec.removeAllElements();
	                	setSelectedNVEs((TCComponentNamedVariantExpression[])selectedNVEsVec.toArray
																(new TCComponentNamedVariantExpression[selectedNVEsVec.size()]));
	                	return;
                    }
                }
                
                if(findNVEPanel != null)
                {
                    // The owner's remove button is enabled only while at least one row is
                    // selected.
                    findNVEPanel.removeNVEButton.setEnabled(!xoChartTable.getSelectionModel().isSelectionEmpty());
                }
 
            }
        });
        
        // Auto-resize is off so the preferred widths below are kept and the table scrolls
        // sideways.
        xoChartTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // set preferred width.  custom header renderer will handle changing the layout for these columns
        xoChartTable.getTableHeader().getColumnModel().getColumn(0).setPreferredWidth(nameWidth);
        xoChartTable.getTableHeader().getColumnModel().getColumn(1).setPreferredWidth(descWidth);
        // The height comes from the header-width calculation in availableNVEsPanel. The cast
        // relies on the default header renderer being a JLabel, as Swing's default renderer is.
        Dimension dim = new Dimension(DEF_WIDTH, xotableHeaderHeight);
        ((JLabel)xoChartTable.getTableHeader().getDefaultRenderer()).setPreferredSize(dim);                
        buildTableHeader();  
        // totalRowVecReverse is only allocated here and is not read anywhere in the shown code.
        totalRowVecReverse = new Vector(30,100);
        
        // Set the rendering of these columns JLabels
        // Set the centrality
        for(int i = 2; i < xoChartTable.getTableHeader().getColumnModel().getColumnCount(); i++)
        {
            xoChartTable.getColumnModel().getColumn(i).setCellRenderer(new NewTableCellRenderer());
        }
        
		xoChartTable.addKeyListener
		(
				new KeyAdapter()
                {
						public void keyPressed(KeyEvent ke)
						{
							// Records only whether Ctrl was held at the last key press; a key
							// release does not clear it.
							if(ke.isControlDown())
							{
								ctrKeyPressed = true;
							}
							else
							{
								ctrKeyPressed = false;
							}
						}
				}
		);
		
		// Records the starting position of each column by identifier. Identifiers default to the
		// header values, which are the column names.
		Enumeration allColumnsEnum = xoChartTable.getTableHeader().getColumnModel().getColumns();
		colHT = new Hashtable();
		for(int cnt = 0; allColumnsEnum.hasMoreElements(); cnt++)
		{
			TableColumn tableColumn = (TableColumn)allColumnsEnum.nextElement();
			Object identifier = tableColumn.getIdentifier();
			// The null checks keep the code and description identifiers from the first build, so
			// later rebuilds leave them unchanged.
			if(cnt == 0 && codeId == null)
			{
				codeId = identifier;
			}
			if(cnt == 1 && descId == null)
			{
				descId = identifier;
			}
			colHT.put(identifier, new Integer(cnt));
		}
		addMouseListenerToHeaderInTable();
    }

    private void buildTableHeader()
    {

        // Starts at column 2 so the code and description headers keep the default renderer. Each
        // chart header gets the orientation in verticalTableHeader and a width of 135.
        for(int i = 2; i < xoChartTable.getTableHeader().getColumnModel().getColumnCount(); i++)
        {
            // Takes the header text from columnNamesVec by view index, so columnNamesVec must
            // already be in view order; the header release handler rebuilds it in that order.
            xoChartTable.getTableHeader().getColumnModel().getColumn(i).setHeaderRenderer(new MyHeaderRenderer(columnNamesVec.elementAt(i).toString(),
                    verticalTableHeader));
            xoChartTable.getTableHeader().getColumnModel().getColumn(i).setPreferredWidth(135);
        }
    
    }
    
    private void buildTableHeaderForThoughts(boolean headerMode)
    {
        // Starts at column 1, so only the operator header keeps the default renderer. Vertical
        // headers are 50 pixels wide and horizontal ones 135.
        for(int i = 1; i < xoForThoughtsTable.getTableHeader().getColumnModel().getColumnCount(); i++)
        {          
            xoForThoughtsTable.getTableHeader().getColumnModel().getColumn(i).setHeaderRenderer(new MyHeaderRenderer(colVecForThoughts.elementAt(i).toString(),
                    headerMode));
            if(headerMode)
            {
                xoForThoughtsTable.getTableHeader().getColumnModel().getColumn(i).setPreferredWidth(50);
            }
            else
            {
                xoForThoughtsTable.getTableHeader().getColumnModel().getColumn(i).setPreferredWidth(135); 
            }
        }
    }

    public void removeAllXOChartTableRows()
    {
        // Clears only the model's rows; completeNVEdata, nves and columnNamesVec stay as they
        // were.
        if(xoTableModel != null && xoTableModel.getRowCount() > 0)
        {	
        	// remove from the end so the remaining row indexes stay valid
        	for(int rowcount = xoTableModel.getRowCount() - 1; rowcount >= 0; rowcount--)
        	{
        		xoTableModel.removeRow(rowcount);
        	}
        }    
        return;
    }

    // required service invocation
    public void addValuesToXOChartTable(TCComponentNamedVariantExpression nves[])
    {
     try
       {
		  // The whole body runs inside the try block, so any service or cast failure is printed
		  // and leaves the current table in place.
		  if(nves != null && nves.length > 0)
		  {
		      // The result list is positional: 0 holds the table bytes (used as is, unlike the
		      // uudecoded form in availableNVEsPanel), 1 the column header expressions, 2 their
		      // strings, 3 the header count, 4 the row count, 5 the columns per row and 6 the table
		      // char count.
		      List array = session.getRDVService().askVariantExpressionXOChartData(nves);
		      // The header strings in position 2 double as the column header array, whose length
		      // limits the cells decoded per row.
		      completeNVEdata = getXOChartDataVector("", nves, (Object[])array.get(2), ((Integer)(array.get(4))).intValue(),
		              ((Integer)(array.get(5))).intValue(), ((Integer)(array.get(6))).intValue(), (byte[])array.get(0));
		      completeNVEdata.setTotalColumnHeaderComponents((TCComponent[])array.get(1));
		      completeNVEdata.setTotalColumnHeaderStrings((String[])array.get(2));
		      completeNVEdata.setTotalNumberOfColumnHeaders(((Integer)(array.get(3))).intValue());
		      completeNVEdata.setTotalNumberOfRows(((Integer)(array.get(4))).intValue());
		      completeNVEdata.setTotalNumberOfColumns(((Integer)(array.get(5))).intValue());
		      completeNVEdata.setTotalNumberOfTableChars(((Integer)(array.get(6))).intValue()); 
		      String totalColumnHeaderStrings[] = completeNVEdata.getTotalColumnHeaderStrings();
		      if(totalColumnHeaderStrings != null && totalColumnHeaderStrings.length > 0)
		      {
		          for(String colHeaderStr : totalColumnHeaderStrings)
		            {
		                // Appends to the existing columnNamesVec, so the new headers follow
		                // whatever columns it already holds.
		                columnNamesVec.addElement(colHeaderStr);
		            }
		      }
		  }         
	       // When nves is null or empty, the rows are rebuilt from the completeNVEdata kept from
	       // an earlier call.
	       totalRowVec = new Vector(30,100);
	       NVEXOData nveXOCompData[] = completeNVEdata.getNVEData();
	        if(nveXOCompData != null && nveXOCompData.length > 0)
	        {
	            for(NVEXOData nveXOData : nveXOCompData)
	            {
	                Vector rowData = nveXOData.getRowData();
	                if(rowData != null && rowData.size() > 0)
	                {
	                    for(int i=0; i<rowData.size(); i++)
	                    {
	                        Vector xoRow = (Vector)rowData.elementAt(i);
	                        Vector clonedRowData = (Vector)xoRow.clone();
	                        totalRowVec.addElement(clonedRowData);
	                    }
	                }
	            }
	        }         
	        xoTableModel = new DefaultTableModel(totalRowVec, columnNamesVec) 
	         {
	             public boolean isCellEditable(int rowIndex, int vColIndex) 
	             {
	                 return false;
	             }
	         };
	         // The new TCTable gets the model but none of the listeners, renderers or pinned
	         // columns installed by createTable; getxoChartTable returns this table afterwards.
	         xoChartTable = new TCTable();
	         xoChartTable.setModel(xoTableModel);
		  
       }
       catch(Exception e)
       {
       	e.printStackTrace();
       }
       
    }

    // returns XO chart table
    public JTable getxoChartTable()
	{
		return xoChartTable;
	}

    // set selected NVE's at user's choice
	public void setSelectedNVEs(TCComponentNamedVariantExpression[] i_selectedNVEs)
	{
		// Stores the array as given; getSelectedNVEs returns the same reference.
		selectedNVEs = i_selectedNVEs;
	}

    // set NVE's as per given argument
    public void setNVEs(TCComponentNamedVariantExpression[] i_nves)
    {
        // Replaces nves without rebuilding the table, so the caller must keep nves in step with
        // the table's group order.
        nves = i_nves;
    }

	public TCComponentNamedVariantExpression[] getNVEs()
	{
		return nves;
	}

    // returns NVE at given row
    public TCComponentNamedVariantExpression getNVE(int row)
	{
		TCComponentNamedVariantExpression nve = null;
		// Uses row directly as an index into nves, which holds one entry per expression, so the
		// result matches that row only when no OR rows come before it.
		if(xoChartTable.getRowCount() > row)
		{
			nve = nves[row];
		}
		return nve;
	}

    public TCComponentNamedVariantExpression[] getSelectedNVEs()
	{
		return selectedNVEs;
	}
       
    public TCComponentNamedVariantExpression[] getUnSelectedNVEs()
	{
		// Returns null when there are no expressions and all of nves when nothing is selected;
		// otherwise it returns the expressions not in selectedNVEsVec, in nves order.
		if(nves != null && nves.length > 0)
    	{
			if(selectedNVEsVec != null && selectedNVEsVec.size() > 0)
			{
				Vector tempVec = new Vector(1,1);
				for(TCComponentNamedVariantExpression nve : nves)
				{
					if(selectedNVEsVec.contains(nve) == false)
					{
						tempVec.addElement(nve);
					}
				}
				return (TCComponentNamedVariantExpression[])tempVec.toArray(new TCComponentNamedVariantExpression[tempVec.size()]);
			}
			else
			{
				return nves;				
			}
    	}
		else
		{
			return null;
		}
	}
    
	private void processSucceedingLinesSelection(int startRowNumber, boolean add)
	{
	    // Scans forward over OR rows to find where the start row's group ends. For a group at rows
	    // 2 to 4 and a start row of 2, lastRowNumber stops at 5 and rows 3 to 4 are added or
	    // removed.
	    int lastRowNumber = startRowNumber + 1;
	    // find the last line since all succeeding lines of a particular NVE are considered for selection
	    while((lastRowNumber < xoChartTable.getRowCount()) 
	        	&& (((String)xoChartTable.getValueAt(lastRowNumber, 1)).equals("OR")))
	    {
	    	lastRowNumber++;
	    }
	    
	    // Make sure we are trying to select another row!!
	    if(lastRowNumber - 1 != startRowNumber)
	    {
	        if(add)
	        {
			    // add all prevailing(succeeding) lines if the selected row is OR which are the lines of a particular NVE
	            xoChartTable.getSelectionModel().addSelectionInterval(startRowNumber + 1, lastRowNumber - 1);
	        }
	        else
	        {
			    // remove all prevailing(succeeding) lines if the de-selected row is OR which are the lines of a particular NVE
	            xoChartTable.getSelectionModel().removeSelectionInterval(startRowNumber + 1, lastRowNumber - 1);
	        }
	    }
    }
	
	private void selectSucceedingLines(int startRowNumber)
	{
	    // Unlike processSucceedingLinesSelection, the interval includes the start row itself, so
	    // the whole group from its first row is selected.
	    int lastRowNumber = startRowNumber + 1;
	    // find the last line since all succeeding lines of a particular NVE are considered for selection
	    while((lastRowNumber < xoChartTable.getRowCount()) 
	        	&& (((String)xoChartTable.getValueAt(lastRowNumber, 1)).equals("OR")))
	    {
	    	lastRowNumber++;
	    }
	    xoChartTable.getSelectionModel().addSelectionInterval(startRowNumber, lastRowNumber - 1);
    }
	
	public void selectRowsForNVEsInXOChartTable(Vector nveVec)
	{
	    // Selects each expression's group by matching its code in column 0, or, when it has no
	    // code, by counting groups and comparing the first variable with that of nves at the same
	    // position.
	    if(xoChartTable == null || xoChartTable.getRowCount() <= 0)
	    {
	        return;
	    }
	    for(int noOfNves = 0; noOfNves < nveVec.size(); noOfNves++)
	    {
	        TCComponentNamedVariantExpression tempNVE = (TCComponentNamedVariantExpression)(nveVec.elementAt(noOfNves));
	        try
	        {
		        // getCode or getVariableOne may throw TCException; the catch below then skips only
		        // this expression.
		        String nveCode = tempNVE.getCode();
		        TCComponent variableOne = tempNVE.getVariableOne();
				// search whole table to find the location of the NVE
				for(int cnt = 0, nveCnt = 0; cnt < xoChartTable.getRowCount(); cnt++)
				{
				    if(nveCode != null)
				    {
				        // match the code of the current row with the code of the nve we got as input
				        // if success then select this row and any succeeding rows till the last line of this code
						if(xoChartTable.getValueAt(cnt, 0).equals(nveCode))
						{
				    		selectSucceedingLines(cnt);
				    		// Stops at the first matching group, so only one group is selected per
				    		// input expression.
				    		break;
						}
				    }
				    else if(!xoChartTable.getValueAt(cnt, 1).equals("OR"))
				    {
				        // without a code, match the first variable of the nve at this row
			            if(nveCnt <= nves.length && nves[nveCnt].getVariableOne().equals(variableOne))
			            {
			    		    selectSucceedingLines(cnt);
			    		    break;
			            }
						// Counts only group-start rows, keeping nveCnt equal to the index of the
						// current group in nves.
						nveCnt++;
				    }
				}
	        }
	        catch(TCException e)
	        {
	        	e.printStackTrace();
	        }
	    }
	}

	private void processPreceedingLinesSelection(int startRowNumber, boolean add)
	{
	    // Scans backward from the row above start until it reaches a non-OR row, the head of the
	    // group. It depends on such a row existing above, and it then adds or removes the rows
	    // from the head to just above start.
	    int firstRowNumber = startRowNumber - 1;
	    // find the first line since all preceeding lines of a particular NVE are considered for selection
	    while(((String)xoChartTable.getValueAt(firstRowNumber, 1)).equals("OR"))
	    {
	    	firstRowNumber--;
	    }
	    if(add)
	    {
		    // add all prevailing(preceeding) lines if the selected row is OR which are the lines of a particular NVE
            xoChartTable.getSelectionModel().addSelectionInterval(firstRowNumber, startRowNumber - 1);
	    }
	    else
	    {
		    // remove all prevailing(preceeding) lines if the de-selected row is OR which are the lines of a particular NVE
            xoChartTable.getSelectionModel().removeSelectionInterval(firstRowNumber, startRowNumber - 1);
	    }
    }

    public void selectRows()
    {
        // Takes a snapshot of the selected rows first, because the interval calls below change the
        // selection while the loop runs.
        int allRows[] = xoChartTable.getSelectedRows();
        if(allRows != null && allRows.length > 0)
        {
            for(int cnt = 0, length = allRows.length; cnt < length; cnt++)
            {
                int row = allRows[cnt];
        		
        		// group selection
        		int rowNumber = row;
        		// An OR row lies inside a group, so rows on both sides are extended; a head row
        		// only needs the rows below it.
        		if(((String)xoChartTable.getValueAt(rowNumber, 1)).equals("OR"))
        		{
        		    processPreceedingLinesSelection(rowNumber, true);
        		    processSucceedingLinesSelection(rowNumber, true);
        		}
        		else
        		{
        		    processSucceedingLinesSelection(rowNumber, true);
        		}
            }
            xoChartTable.repaint();                    			
        }
    }

    public void removeRowSelection(int row)
    {
        // Removes the rest of the row's group and then the row itself. The final interval from row
        // to rowNumInFocus covers just that row because callers pass rowNumInFocus.
        if(((String)xoChartTable.getValueAt(row, 1)).equals("OR")) 
		{
		    processPreceedingLinesSelection(row, false);
		    processSucceedingLinesSelection(row, false);
		}
		else
		{
		    processSucceedingLinesSelection(row, false);
		}

		xoChartTable.getSelectionModel().removeSelectionInterval(row, rowNumInFocus);
    }

    /**
     * Adds the header mouse listener (header resizing and header popup menu) to the thoughts table.
     */
    protected void addMouseListenerToHeaderInThoughtsTable() 
    {
    	// Handles header drags and right clicks on the thoughts table. A vertical drag changes the
    	// header height, and the column titles are reread in view order after each release.
    	listMouseListenerForThoughts = new MouseAdapter()
        {
            public void mouseReleased(MouseEvent e)
            {
               columnNameEnd = e.getX();
               int columnMove = columnNameEnd - columnNameStart;
               if(columnMove < 0) 
               { 
                   columnMove = columnMove * (-1); 
               }

               headerEnd = e.getY(); 
               Dimension d = xoForThoughtsTable.getPreferredSize();
               // New height is the current header height plus the vertical drag. For example, a
               // 141-pixel header pressed at y=30 and released at y=50 becomes 161.
               Dimension newD = new Dimension(DEF_WIDTH, xoForThoughtsTable.getTableHeader().getHeight() + headerEnd - headerStart);
               ((JLabel)(xoForThoughtsTable.getTableHeader().getDefaultRenderer())).setPreferredSize(newD);
                
        	   int width = xoForThoughtsTable.getTableHeader().getColumnModel().getColumn(1).getWidth();

               // Refilled in view order so that buildTableHeaderForThoughts labels the headers
               // correctly after columns were dragged.
               colVecForThoughts.removeAllElements();
               for(int i = 0; i < xoForThoughtsTable.getTableHeader().getColumnModel().getColumnCount(); i++)
               {  
                   colVecForThoughts.add(xoForThoughtsTable.getTableHeader().getColumnModel().getColumn(i).getHeaderValue());
               }
                
               if(verticalTableHeader)
               {
                   int newWidth = width / 2;
               }
                
               xoForThoughtsTable.getTableHeader().revalidate();
               xoForThoughtsTable.getTableHeader().repaint();
               // Firing a height change makes the header recompute its size from the new renderer
               // preference.
               xoForThoughtsTable.getTableHeader().firePropertyChange("height", d.getHeight(),newD.getHeight());
               xoForThoughtsScrollPane.revalidate();
               xoForThoughtsScrollPane.repaint();
               xotableHeaderHeight = xoForThoughtsTable.getTableHeader().getHeight() + headerEnd - headerStart;
               return;
            }
                       
            public void mousePressed(MouseEvent e)
            {
                columnNameStart = e.getX();
                headerStart = e.getY();
                // Compares the modifiers exactly, so the popup opens only for a right click with
                // no modifier keys held.
                if(e.getModifiers() == InputEvent.BUTTON3_MASK)
                {
                    e.consume();
                    VariantXOTableHeaderCustomizationPopupMenu theMenu = new 
                    VariantXOTableHeaderCustomizationPopupMenu();
                    theMenu.show((Component)e.getSource(), e.getX(), e.getY());
                    // Only the option that differs from the current header mode is enabled.
                    if(verticalTableHeader)
                    {
                        theMenu.horizontalHeader.setEnabled(true);
                        theMenu.verticalHeader.setEnabled(false);
                    }
                    else
                    {
                        theMenu.horizontalHeader.setEnabled(false);
                        theMenu.verticalHeader.setEnabled(true);
                    }
                }
                // Uses the headerEnd recorded at the previous release, since this press has not
                // been released yet.
                xotableHeaderHeight = xoForThoughtsTable.getTableHeader().getHeight() + headerEnd - headerStart; 
            }
        };

        xoForThoughtsTable.getTableHeader().addMouseListener(listMouseListenerForThoughts);
		
	}

	protected void addMouseListenerToHeaderInTable()
	{
	    // Handles header resize, reorder, sort and popup events on the expression table, and
	    // stores the resulting widths and height for later rebuilds.
	    listMouseListener = new MouseAdapter() 
		{
            public void mouseReleased(MouseEvent e)
            {
                columnNameEnd = e.getX();
                int columnMove = columnNameEnd - columnNameStart;
                if(columnMove < 0) 
                { 
                    columnMove = columnMove * (-1); 
                }
                headerEnd = e.getY();
                Dimension d = xoChartTable.getPreferredSize();
                Dimension newD = new Dimension(DEF_WIDTH, xoChartTable.getTableHeader().getHeight() + headerEnd - headerStart);
                ((JLabel)(xoChartTable.getTableHeader().getDefaultRenderer())).setPreferredSize(newD);
                int width = xoChartTable.getTableHeader().getColumnModel().getColumn(2).getWidth();
                
		            // Refilled in view order, so the next buildTableHeader call and the next model
		            // use the dragged column order.
		            columnNamesVec.removeAllElements();
                
                for(int i = 0; i < xoChartTable.getTableHeader().getColumnModel().getColumnCount(); i++)
                {                    
                  columnNamesVec.add(xoChartTable.getTableHeader().getColumnModel().getColumn(i).getHeaderValue());
                }

                if(verticalTableHeader)
                {
                    int newWidth = width / 2;
               
                }
                xoChartTable.getTableHeader().revalidate();
                xoChartTable.getTableHeader().repaint();
                xoChartTable.getTableHeader().firePropertyChange("height", d.getHeight(),newD.getHeight());
                xoScrollPane.revalidate();
                xoScrollPane.repaint();
                // Stores the user's widths so rebuilt tables reuse them.
                nameWidth = xoChartTable.getTableHeader().getColumnModel().getColumn(0).getWidth();
                descWidth = xoChartTable.getTableHeader().getColumnModel().getColumn(1).getWidth(); 
                xotableHeaderHeight = xoChartTable.getTableHeader().getHeight() + headerEnd - headerStart;                
            }

            // Every header click first rewrites each stored row into the current view column
            // order, so rebuilding the model after a drag keeps the cells under the right headers.
            // For example, if the view is code, desc, B, A, colHT gives 0, 1, 3, 2, so a row c, d,
            // a, b becomes c, d, b, a.
            public void mouseClicked(MouseEvent e)
            {
                //Map the current column order to the original column indexes.
        		Vector actualColIndexVec = new Vector();

        		//Get the column identifiers for the columns
        		Enumeration cols = xoChartTable.getTableHeader().getColumnModel().getColumns();
                while(cols.hasMoreElements())
                {
                	TableColumn tc = (TableColumn)cols.nextElement();
                	int colIndex = Integer.parseInt(colHT.get(tc.getIdentifier()).toString());
                	actualColIndexVec.addElement(Integer.valueOf(colIndex));
                }
        		// Called only after availableNVEsPanel built a table, so completeNVEdata is set
        		// here.
        		NVEXOData nveData[] = completeNVEdata.getNVEData();
        		Vector newRowVec = new Vector();
                
                if(nveData != null && nveData.length > 0)
                {
                  for(int i=0; i<nveData.length; i++)
                  {
                	  Vector rowData = nveData[i].getRowData();
                      Vector nvePerRVec = new Vector();

                      // Groups without rows keep their row data unchanged.
                      if(rowData != null && rowData.size() > 0)
                      {
                    	  for(int k=0; k<rowData.size(); k++)
                    	  {
                      		  Vector rowVec = (Vector)rowData.elementAt(k);
                      		  Vector newVec = new Vector();
                	          for(int colCount = 0; colCount < actualColIndexVec.size(); colCount++)
							  {
								Object elementAt = actualColIndexVec.get(colCount);
						    	Object cellValue = rowVec.get(Integer.parseInt(elementAt.toString()));
						    	newVec.addElement(cellValue);
							  }

                      		  nvePerRVec.addElement(newVec);
                          }
						nveData[i].setRowData(nvePerRVec);
                      }
                   }
                }

                //Reset the column identifiers for the columns
        		cols = xoChartTable.getTableHeader().getColumnModel().getColumns();
        		int colCount = 0;
                while(cols.hasMoreElements())
                {
                	TableColumn tc = (TableColumn)cols.nextElement();
                	Object id = tc.getIdentifier();
                	colHT.put(id, new Integer(colCount++));
           		                	
                }
        		// Only a plain left click sorts; other buttons just apply the permutation above.
        		// Clicking a chart column rebuilds the rows without changing their order.
        		if(e.getModifiers() == InputEvent.BUTTON1_MASK)
        		{
        		    // Saves the selection before the model is replaced, so the rows can be
        		    // reselected once sorting has moved them.
        		    copySelection();
                    Object temp = e.getSource();                         
                    JTableHeader theHeader = (JTableHeader)temp;                     
                    int viewColumnNum = theHeader.columnAtPoint(e.getPoint()); 
                    TableColumnModel model = theHeader.getColumnModel();
                    TableColumn theCol = model.getColumn(viewColumnNum);
                    Object id = theCol.getIdentifier();
                    if(id.equals(codeId))
                    {
                        // Sorts first and flips the direction afterwards; changing the key resets
                        // the other flag, so the next sort on that column starts ascending.
                        sortNVEs();
                        sortedByCode = !sortedByCode;
                        sortedByDesc = false;
                    }
                    if(id.equals(descId))
                    {
                        sortNVEByDesc();
                        sortedByDesc = !sortedByDesc;
                        sortedByCode = false;
                    }
                        totalRowVec = new Vector(30,100);
                        NVEXOData nveXOCompData[] = completeNVEdata.getNVEData();
                        
                        // Rebuilt in the new group order so the selection listener's row
                        // arithmetic still maps rows to the right expressions.
                        TCComponentNamedVariantExpression modifiedNves[] = new TCComponentNamedVariantExpression[nves.length];		// Added to take each nve which has data
                        totalRowVec.removeAllElements();
                        if(nveXOCompData != null && nveXOCompData.length > 0)
                        {
                            for(int i=0; i<nveXOCompData.length; i++)
                            {
                            	Vector rowData = nveXOCompData[i].getRowData();
							    if(rowData != null && rowData.size() > 0)
							    {
								    for(int j=0; j<rowData.size(); j++)
								    {
									    Vector xoRow = (Vector)rowData.elementAt(j);
									    Vector clonedRowData = (Vector)xoRow.clone();
									    totalRowVec.add(clonedRowData);
								    }
								}
							    modifiedNves[i] = nveXOCompData[i].getNVE();
							 
							    xoChartTable.getTableHeader().getColumnModel().getColumn(0).setPreferredWidth(nameWidth);
							    xoChartTable.getTableHeader().getColumnModel().getColumn(1).setPreferredWidth(descWidth); 
							    xotableHeaderHeight = xoChartTable.getTableHeader().getHeight() + headerEnd - headerStart;
                            }                           
                            nves = modifiedNves;
                        }         
                            
                        for(int i = 0; i < xoChartTable.getRowCount(); i++)
                        {
                            // Replacing the model recreates every column, which discards the
                            // header renderers and cell renderers set earlier; both are restored
                            // below.
                            xoTableModel = new DefaultTableModel(totalRowVec, columnNamesVec);
                            xoChartTable.setModel(xoTableModel);
                        }

                        // Keeping the size of 1st and 2nd column again to 100.
                        xoChartTable.getTableHeader().getColumnModel().getColumn(0).setPreferredWidth(100);
                        xoChartTable.getTableHeader().getColumnModel().getColumn(1).setPreferredWidth(100);
                        
                        // Rebuild the column headers.
                        buildTableHeader();
        		}
                    
                // Renderer for the nve columns.
                for(int i = 2; i < xoChartTable.getTableHeader().getColumnModel().getColumnCount(); i++)
                {
                    // New cell renderers are needed because setModel replaced the columns that
                    // carried the previous ones.
                    xoChartTable.getColumnModel().getColumn(i).setCellRenderer(new NewTableCellRenderer());
                }
					
                // This is to pass on the list of rows, which if any are pulled before sorting
                // and select all the sorted rows which were selected previously.
                if(prevSelectedNVEs != null && prevSelectedNVEs.size() > 0)
                {
                	selectRowsForNVEsInXOChartTable(prevSelectedNVEs);
                }
				// Stores the widths after the rebuild so the next rebuild uses them.
				nameWidth = xoChartTable.getTableHeader().getColumnModel().getColumn(0).getWidth();
				descWidth = xoChartTable.getTableHeader().getColumnModel().getColumn(1).getWidth();
				xotableHeaderHeight = xoChartTable.getTableHeader().getHeight() + headerEnd - headerStart;
            }

            // Records where a drag starts; on a right click with no modifier keys, it also opens
            // the header orientation popup.
            public void mousePressed(MouseEvent e)
            {
                columnNameStart = e.getX();
                headerStart = e.getY();
                if(e.getModifiers() == InputEvent.BUTTON3_MASK)
                {
                    e.consume();
                    VariantXOTableHeaderCustomizationPopupMenu theMenu = new 
                    VariantXOTableHeaderCustomizationPopupMenu();
                    theMenu.show((Component)e.getSource(), e.getX(), e.getY());
                    if(verticalTableHeader)
                    {
                        theMenu.horizontalHeader.setEnabled(true);
                        theMenu.verticalHeader.setEnabled(false);
                    }
                    else
                    {
                        theMenu.horizontalHeader.setEnabled(false);
                        theMenu.verticalHeader.setEnabled(true);
                    }
                }
                nameWidth = xoChartTable.getTableHeader().getColumnModel().getColumn(0).getWidth();
                descWidth = xoChartTable.getTableHeader().getColumnModel().getColumn(1).getWidth(); 
                xotableHeaderHeight = xoChartTable.getTableHeader().getHeight() + headerEnd - headerStart;
            }
        };

        xoChartTable.getTableHeader().addMouseListener(listMouseListener);
	}

    // view row data
    public Vector getRowData()
	{
		// Returns the live vector, not a copy. The field is replaced with a new vector whenever
		// the table is rebuilt.
		return totalRowVec;
	}

    // view column data
    public Vector getColumnData()
	{
		// Returns the live vector, which header releases clear and refill in view order.
		return columnNamesVec;
	}

    // remembers the current selection so it can be restored after the table is rebuilt
    private void copySelection()
    {
        // The local array holds the same value as the field, read through the getter. When nothing
        // is selected, the previous snapshot in prevSelectedNVEs is kept.
        TCComponentNamedVariantExpression selectedNVEs[] = getSelectedNVEs();
        if(selectedNVEs != null && selectedNVEs.length > 0)
        {
        	prevSelectedNVEs = new Vector(1,1);
    		for(TCComponentNamedVariantExpression nve: selectedNVEs)
    		{
    		    prevSelectedNVEs.addElement(nve);
    		}
        }
    }

    /**
     * Rebuilds the expression table in place after a header mode change: it saves the selection,
     * replaces the panel's content with a fresh table from xoTableModel, restores the selection
     * and notifies listeners, in that order.
     */
    private void buildTableInNewMode(Dimension headerDim)
    {    
     copySelection(); 
     availableNVEPanel.removeAll();
     xoChartTable = null;
     xoScrollPane = null;       
     // createTable reads verticalTableHeader through buildTableHeader, so the popup sets the mode
     // before calling this method.
     createTable();
     JPanel panel = new JPanel(new HorizontalLayout());
     xoScrollPane = new JScrollPane(xoChartTable);
     panel.add("unbound.bind", xoScrollPane);
     availableNVEPanel.add("unbound.bind", panel);
     availableNVEPanel.repaint();
     availableNVEPanel.revalidate();


     // Restored only after the new table exists, since selectRowsForNVEsInXOChartTable returns
     // early without rows.
     if(prevSelectedNVEs != null && prevSelectedNVEs.size() > 0)
     {
    	 selectRowsForNVEsInXOChartTable(prevSelectedNVEs);
     }
     if(findNVEPanel != null)
     {
         findNVEPanel.fireTableCreate();
     }
     fireTableCreate();
    }

    /**
     * Synchronized with removal so concurrent registration does not interleave with the lazy
     * creation of the vector.
     */
    public synchronized void addTableCreationListener(TableCreationListener l)
    {
        if (tableCreationListeners == null)
        {
            tableCreationListeners = new Vector();
        }
        tableCreationListeners.addElement(l);
    }
    
    public synchronized void removeTableCreationListener(TableCreationListener l)
    {
        if (tableCreationListeners == null)
        {
            return;
        }
        tableCreationListeners.removeElement(l);
    }

    public void fireTableCreate()
    {
        if(tableCreationListeners == null)
        {
            return;
        }
        TableCreationEvent ptce = new TableCreationEvent(this);
        // Iterates over a clone so listeners can register or unregister while the event is being
        // delivered.
        Vector targets = (Vector) tableCreationListeners.clone();
        for (int i = 0; i < targets.size(); i++)
        {
            TableCreationListener target = (TableCreationListener)targets.
                                           elementAt(i);
            target.createdTable(ptce);
        }
    }
   
    public boolean getverticalTableHeader()
    {
    	return verticalTableHeader;
    }
    
	private Vector getXOChartDataVectorForThoughts(String colHeaderExprStrs[], int noOfRows, int noOfCols,
            int noOfTableChars, byte tableChars[])      
	{

        // Each row takes 1 + noOfCols bytes: a leading byte that only advances the position, then
        // noOfCols bytes with four 2-bit cells each. Cells past the header count are skipped, and
        // the first row's operator is "" while later rows get "OR".
        int dataCounter = 0;
        int tableCharCounter = 0;
        int tableChar = -1;
        String code = new String();
        Vector completeNVEdata = new Vector();
        Vector rowVec = new Vector();
        for(int i = 0; i < noOfRows; i++)
        {
            tableChar++;
            tableCharCounter = tableChars[tableChar];
            if(i == 0)
            {
            	rowVec.addElement("");
            }
            else
            {
            	rowVec.addElement("OR");
            }
            
            for(int j = 0; j < noOfCols; j++)
            {
                tableChar++;
                tableCharCounter = tableChars[tableChar];
                for(int k = 0; k < 4; k++)
                {
                    if((j * 4 + k) < colHeaderExprStrs.length)
                    {
                        // For cell k of a byte, the low bit of its pair alone yields X, the high
                        // bit alone yields O and neither yields a blank. For example, the byte 6
                        // gives O for k=0 and X for k=1.
                        dataCounter = 0x00000001 << (k * 2);
                        if((tableCharCounter&dataCounter) != 0)
                        {
                            dataCounter = 0x00000002 << (k * 2);
                            if((tableCharCounter&dataCounter) != 0)
                            {
                            }
                            else
                            {
                            	rowVec.addElement("X");
                            }
                        }
                        else
                        {
                            dataCounter = 0x00000002 << (k * 2);
                            if((tableCharCounter&dataCounter) != 0)
                            {
                            	rowVec.addElement("O");
                            }
							else
							{
								rowVec.addElement("");
							}
                       
                        }
                    }
                }
            }  
            // A clone is stored and a fresh vector started, so each row vector is held only by its
            // stored entry.
            Vector temp = (Vector)rowVec.clone();
            completeNVEdata.addElement(temp);
            rowVec = new Vector();
        }  
        return completeNVEdata;
    }

    /**
     * Process the data getting from XO Chart Data into per NVE row data
     * @param code unused
     * @param nves the NVE's of the table
     * @param colHeaderExprStrs the column headers
     * @param noOfRows number of rows
     * @param noOfCols number of encoded columns per row
     * @param noOfTableChars number of table chars
     * @param tableChars the encoded table data
     * @return the consolidated XO data
     */
	public ConsolidatedNVEXOData getXOChartDataVector(String code, TCComponentNamedVariantExpression nves[], Object colHeaderExprStrs[],
	                                       int noOfRows, int noOfCols, int noOfTableChars, byte tableChars[])
	{
		// need to add data for each NVE.  That is it for each row in the table, the data will be different 
		// for respective NVE's.
		ConsolidatedNVEXOData consolidatedNVEXOData = new ConsolidatedNVEXOData();
		// Creates one group per input expression, in input order. Groups that receive no rows keep
		// empty data.
		NVEXOData nveXOData[] = new NVEXOData[nves.length];
		for(int cnt = 0; cnt < nves.length; cnt++)
		{
		    nveXOData[cnt] = new NVEXOData();
		    nveXOData[cnt].setNVE(nves[cnt]);               
		}

        // initial values
        int currentNVE = 0;
        // Each row's leading byte decides its role: non-zero starts the next expression's group
        // with its code and description, and zero adds an OR row to the current group. For
        // example, leading bytes 1, 0, 1 with expressions A and B give A two rows and B one.
        int numberOfRows = 1;
        Vector rowVec = new Vector(1,1);
        Vector rowData = new Vector(1,1);
        code = new String();
        String desc = null;
        com.teamcenter.services.internal.rac.rdv._2007_09.VariantManagement.VariantExprCodeDescData codeDescData = null;
        int addedNVEs = 0;
        int tableChar = -1;
        int dataCounter = 0;
        int tableCharCounter = 0;
        for(int i = 0; i < noOfRows; i++)
        {
        	try
        	{
        		// The lookup uses the next expression not yet given a group. Past the end of nves,
        		// or without a map, the exception is ignored and codeDescData keeps its previous
        		// value, which starts as null.
        		codeDescData = (com.teamcenter.services.internal.rac.rdv._2007_09.VariantManagement.VariantExprCodeDescData)nveToCodeDescMap.get(nves[addedNVEs]);
        	}
        	catch(Exception e)
        	{ 	
        	}
            tableChar++;
            tableCharCounter = tableChars[tableChar];
            // add a code/desc if we have a header also of the table data
            if(tableCharCounter != 0 && addedNVEs < nves.length)
            {
                // get this nve's code/desc into the vector
	            // need to keep the old data before next NVE comes inside this if
	            if(i > 0) // so that dont add empty data before NVE 1.
	            {
	                // add the rows to first one
	                nveXOData[currentNVE].setNumberOfRows(numberOfRows);
	                // The group's rows are flushed only when the next group starts; the last group
	                // is flushed after the loop.
	                numberOfRows = 1;
	                nveXOData[currentNVE].setRowData((Vector)rowVec.clone()); // the data
	                // then reinit
	                rowVec = new Vector(1,1);
	                currentNVE = currentNVE + 1;
	            }

            	try
	        	{
	        		// A null codeDescData throws here, and the catch adds an empty code so the row
	        		// still has its two leading columns.
	        		code = codeDescData.code;
	        		rowData.addElement(code);
	        		nveXOData[currentNVE].code = code;
	        	}
	        	catch(Exception e)
	        	{ 	
	        		code = new String("");
	        		rowData.addElement(code);
	        		nveXOData[currentNVE].code = code;
	        		e.printStackTrace();
	        	}
	        	try
	        	{
	        		desc = codeDescData.desc;
	        		rowData.addElement(desc);
	        		nveXOData[currentNVE].desc = desc;
	        	}
	        	catch(Exception e)
	        	{ 	
	        		desc = new String("");
	        		rowData.addElement(desc);
	        		nveXOData[currentNVE].desc = desc;
	        		e.printStackTrace();
	        	}
                // Advances to the next expression, so its record is looked up on the next row.
                addedNVEs = addedNVEs + 1;
            }
            
            // A row that starts no group gets an empty code and "OR" in the description column,
            // which the selection code uses to find group boundaries.
            if(tableCharCounter == 0)
            {
			    rowData.addElement("");
			    // add an OR to op column since more than one NVE case will only populate this
			    rowData.addElement("OR");
            	numberOfRows++;
            }

            // Cells are unpacked as in getXOChartDataVectorForThoughts: four 2-bit pairs per byte,
            // and both bits set adds no cell.
            for(int j = 0; j < noOfCols; j++)
            {
                tableChar++;
                tableCharCounter = tableChars[tableChar];
                for(int k = 0; k < 4; k++)
                {
                    if(j * 4 + k < colHeaderExprStrs.length)
                    {
                        dataCounter = 0x00000001 << k * 2;
                        if((tableCharCounter & dataCounter) != 0)
                        {
                            dataCounter = 0x00000002 << k * 2;
                            if((tableCharCounter & dataCounter) == 0)
                            {
								rowData.addElement("X");
                            }
                        }
                        else
                        {
                            dataCounter = 0x00000002 << k * 2;
                            if((tableCharCounter &dataCounter) != 0)
                            {
    								rowData.addElement("O");
                            }
                            else
                            {
								rowData.addElement("");
                            }
                        }
                    }
                }
            } 

		    Vector temp = (Vector)rowData.clone();
			rowVec.addElement(temp);
            rowData = new Vector(1,1);
        }         
	            // time for a last row add  
	    nveXOData[currentNVE].setNumberOfRows(numberOfRows);
        nveXOData[currentNVE].setRowData((Vector)rowVec.clone()); // the data

        consolidatedNVEXOData.setNVEData(nveXOData);
        return consolidatedNVEXOData;
    }

    public static final byte[] uudecode(String sValue)
    {
        // Decodes uuencoded text in two passes. The first pass adds up each line's length
        // character to size the array; the second pass turns each group of four characters after
        // the length character into up to three bytes.
        byte abValue[] = new byte[0];
        if(sValue != null)
        {
            try
            {
                int iLengthEst = 0;
                String sCurrentLine;
                int iLineNum;
                byte iCurrentLineLength;
                BufferedReader brIn = new BufferedReader(new StringReader(sValue));
                // An empty line makes charAt(0) throw here, so the exception is logged and the
                // zero-length array is returned.
                for(; (sCurrentLine = brIn.readLine()) != null; iLengthEst += uudecode_one_char(sCurrentLine.charAt(0)))
                {
                }
                brIn.close();
                abValue = new byte[iLengthEst];
                int iOutputLength = 0;
                brIn = new BufferedReader(new StringReader(sValue));
                label0:
                do
                {
                    if((sCurrentLine = brIn.readLine()) == null)
                    {
                        break;
                    }
                    iLineNum = 1;
                    iCurrentLineLength = uudecode_one_char(sCurrentLine.charAt(0));
                    // A line whose length character decodes to zero or to more than 78 bytes ends
                    // the decoding. The bytes already written are kept, and the array keeps the
                    // size from the first pass.
                    if(iCurrentLineLength <= 0 || 78 < iCurrentLineLength || sCurrentLine.length() <= 0)
                    {
                        break;
                    }
                    // For example, a count of 5 writes 3 bytes from the first group and 2 from the
                    // second, then moves to the next line.
                    byte iCount = iCurrentLineLength;
                    do
                    {
                        if(iCount <= 0)
                        {
                            // Jumps to reading the next line once the current line's byte count is
                            // used up.
                            continue label0;
                        }
                        // Characters start at index 1, after the length character, and each group
                        // of four advances iLineNum by 4 and the output position by 3.
                        RDV_outdec(sCurrentLine, (byte) iLineNum, iOutputLength, iCount > 3 ? (byte)3 : iCount, abValue);
                        iLineNum += 4;
                        iOutputLength += 3;
                        iCount -= 3;
                    } while(true);
                } while(true);
                brIn.close();
            }
            catch(Exception e)
            {
                logger.error(e.getLocalizedMessage(), e);
            }
        }
        return abValue;
    }

    private static final void RDV_outdec(String s, byte i, int k, byte byteCount, byte ab[])
    {
        // Characters beyond the end of the line default to a space, which decodes to zero, so a
        // short final group still yields its bytes.
        char c = ' ';
        char c1 = ' ';
        char c2 = ' ';
        char c3 = ' ';
        if(i + 0 < s.length())
        {
            c = s.charAt(i + 0);
        }
        if(i + 1 < s.length())
        {
            c1 = s.charAt(i + 1);
        }
        if(i + 2 < s.length())
        {
            c2 = s.charAt(i + 2);
        }
        if(i + 3 < s.length())
        {
            c3 = s.charAt(i + 3);
        }
        if(byteCount > 0)
        {
            // The four 6-bit values are joined into up to three bytes: the first takes all 6 bits
            // of c and the top 2 of c1, the second the low 4 of c1 and the top 4 of c2, and the
            // third the low 2 of c2 and all 6 of c3.
            ab[k++] = (byte)((byte)(uudecode_one_char(c) << 2) | (byte) (uudecode_one_char(c1) >> 4));
        }
        if(byteCount > 1)
        {
            ab[k++] = (byte)((byte)(uudecode_one_char(c1) << 4) | (byte) (uudecode_one_char(c2) >> 2));
        }
        if(byteCount > 2)
        {
            ab[k++] = (byte)((byte)(uudecode_one_char(c2) << 6) | (byte) (uudecode_one_char(c3) >> 0));
        }
    }

    private static final byte uudecode_one_char(char c)
    {
        // Subtraction binds tighter than &, so this is (c - 32) & 0x3f. For example, 'M' gives 45,
        // and '`' (96) gives 0.
        return (byte)(c - 32 & 0x3f);
    }

    /**
     * <h2>Define Custom Renderer.</h2>
     *
     */
    private class NewTableCellRenderer extends DefaultTableCellRenderer
    {
                  
        public NewTableCellRenderer()
        {
            // Centers the cell only when xoChartTable already exists, which holds at each place
            // this renderer is created.
            if(xoChartTable != null)
            {
                setHorizontalAlignment(JLabel.CENTER);
            }
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, 
        												boolean hasFocus, int row, int column)
         {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            
            // Focused or selected cells get the selection background and all others the table
            // background. Only the background is set; the foreground comes from the superclass.
            if(hasFocus)
            {
                setBackground(table.getSelectionBackground());
            }
            else if(isSelected)
            {
                setBackground(table.getSelectionBackground());
            }
            else
            { 
                setBackground(table.getBackground());
            }
            return (this);
        }          
    }

    /**
     * <h2>Popup Menu for Header Visibility Directive.</h2>
     *
     */
    private class VariantXOTableHeaderCustomizationPopupMenu extends AbstractTCComponentPopupMenu
    {
        /**
         * Uses its own registry lookup, separate from the panel's reg field.
         */
        private Registry reg = null;
		private JMenuItem horizontalHeader = null;
		private JMenuItem verticalHeader = null;

        public VariantXOTableHeaderCustomizationPopupMenu()
        {
            reg = Registry.getRegistry(this);
            addPopupHeader(reg.getString("variantXOTableHeader.POPUP_TITLE"));

            horizontalHeader = new JMenuItem(reg.getString("horizontal"));
            horizontalHeader.addActionListener
            (
				new ActionListener()
			    {
					public void actionPerformed(ActionEvent ae)
					{
						// For thoughts, only the headers are rebuilt. For the expression table,
						// the whole table is rebuilt first.
						verticalTableHeader = false;
						if(xoChartForThoughts)
						{
						    buildTableHeaderForThoughts(verticalTableHeader);
						}
						else
						{
					        buildTableInNewMode(new Dimension(200, 80));

						    // Runs after buildTableInNewMode, so the header strings it appends to
						    // columnNamesVec and the height it recomputes take effect only at a
						    // later rebuild.
						    String nvehorizont[] = completeNVEdata.getTotalColumnHeaderStrings();
						    if(nvehorizont != null && nvehorizont.length > 0)
						    {
						        boolean resetHeaderToDefault = true;
						        // Set the table header height according to the length of the nve strings.
						        for(String colHeaderStr : nvehorizont)
						        {
						            columnNamesVec.addElement(colHeaderStr);
						            JLabel dummyJLabel = new JLabel(colHeaderStr);
						            FontMetrics fm = dummyJLabel.getFontMetrics(dummyJLabel.getFont());
						            if (fm.stringWidth(colHeaderStr) > xotableHeaderHeight)
						            {
						                xotableHeaderHeight =  fm.getHeight();
						                resetHeaderToDefault = false;
						            }
						        }
						        if(resetHeaderToDefault == false)
						        {
						            xotableHeaderHeight = xotableHeaderHeight + 125;
						        }
						    }
						}

					}
				}
            );

            verticalHeader = new JMenuItem(reg.getString("vertical"));
            verticalHeader.addActionListener
            (
				new ActionListener()
			    {
					public void actionPerformed(ActionEvent ae)
					{	
						// Mirrors the horizontal action but skips the header height recalculation.
						verticalTableHeader = true;
						if(xoChartForThoughts)
						{
						   buildTableHeaderForThoughts(verticalTableHeader);
						}
						else
						{
					       buildTableInNewMode(new Dimension(200, 80));
						}
					}
				}		
            );
 
            // The separator is placed between the two orientation choices, below the title header.
            add(horizontalHeader);
            addSeparator();
            add(verticalHeader);
        }
    }
}
