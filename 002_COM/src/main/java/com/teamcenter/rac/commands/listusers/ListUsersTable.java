/*
 * Shows a table with four default columns (session user name, person name, node name and login
 * date), sorts it when a header is clicked, and restores and saves its column order and widths
 * through a "ListUsersTable" cookie. The constructor builds the model and widths in initialization
 * and then installs JButton headers, so the header buttons can carry sort icons. A left click on a
 * header calls sortColumn, which queues a session operation that reorders the model's data vector
 * and then calls setSortColumnIcon. sortType holds the last direction and is shared between these
 * two methods. Widths are kept in average-character units rather than pixels.
 */
package com.teamcenter.rac.commands.listusers;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCDateFormat;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ArraySorter;
import com.teamcenter.rac.util.Cookie;
import com.teamcenter.rac.util.Registry;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.ParsePosition;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ListUsersTable extends JTable {

	private MouseAdapter listUsersMouseListener;
	private TableColumnModel tableColumnModel;
	private DefaultTableModel tableModel;
	private TCSession session;
	private ImageIcon ascendingIcon;
	private ImageIcon descendingIcon;
	private Registry registry;
	/**
	 * Null until the first queued sort finishes; true means ascending.
	 */
	private Object sortType = null;
	/**
	 * View index of the last clicked header, or, after a column move, of the column whose header
	 * shows a sort icon.
	 */
	private int viewColumn;
	/**
	 * Pixels per width unit, used to convert between stored widths and pixel widths.
	 */
	private int charWidth;
	private int currentColumnWidths[];
	private String currentColumnNames[];
	
	public int getViewColumn() {
		return viewColumn;
	}
	
	public ListUsersTable(TCSession session) {
		
		this.session = session;
		registry = Registry.getRegistry( this );
		initialization();
		addMouseListenerToHeaderInTable();
		
	}
	
	/**
	 * The renderer returns the header value itself, so each column's JButton draws its own title
	 * and sort icon; this works only because every header value is set to a JButton here.
	 */
	private void setColumnRenderer() {
		
		TableCellRenderer headerRenderer = new TableCellRenderer() {
			
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
				
				return ((JComponent) value);
				
			}
			
		};
		JButton jbutton = null;
		tableColumnModel = getColumnModel();
		for(int i = 0; i < getColumnCount(); i++){
			
			TableColumn tableColumn = tableColumnModel.getColumn(i);
			jbutton = new JButton(getHeaderValue(getColumnName(i)));
			jbutton.setMargin(new Insets(0, 0, 0, 0));
			jbutton.setHorizontalTextPosition(SwingConstants.LEFT);
			tableColumn.setHeaderRenderer(headerRenderer);
			tableColumn.setHeaderValue(jbutton);
			
		}
		
		ascendingIcon = registry.getImageIcon("ascending.ICON", 12, 7);
		descendingIcon = registry.getImageIcon("descending.ICON", 12, 7);
		
	}
	
	public Object getSortType() {
		return sortType;
	}
	
	/**
	 * str holds one width per column in character units and must have at least getColumnCount
	 * entries, each parsable as an integer. For example, if 'w' is 11 pixels and 'i' is 3,
	 * charWidth is 7, so "24" gives a preferred width of 168 pixels.
	 */
	public void setColumnWidths(String str[]) {
		
		if(tableColumnModel == null) {
			tableColumnModel = getColumnModel();
		}
		FontMetrics fontmetrics = getFontMetrics(getFont());
		char c = 'w';
		char c1 = 'i';
		charWidth = (fontmetrics.charWidth(c) + fontmetrics.charWidth(c1)) / 2;
		int colCount = getColumnCount();
		for(int i = 0; i < colCount; i++) {
			tableColumnModel.getColumn(i).setPreferredWidth(Integer.valueOf(str[i]).intValue() * charWidth);
		}
		
		currentColumnWidths = new int[colCount];
		currentColumnNames = new String[colCount];
		
		for(int i = 0; i < colCount; i++) {
			
			// Reads the current width, not the preferred width just set, and truncates it back to
			// whole units.
			int width = tableColumnModel.getColumn(i).getWidth();
			currentColumnWidths[i] = width / charWidth;
			currentColumnNames[i] = getColumnName(i);
			
		}
		
	}
	
	public String[] getCurrentModelColumnNames() {
		return currentColumnNames;
	}
	
	/**
	 * Widths and names are written in view order, so a moved column is saved in its new place. Any
	 * exception is swallowed, so a failed save leaves the cookie as it was.
	 */
	public void saveColumnsWidthAndName() {
		
		int count = tableColumnModel.getColumnCount();
		String width[] = new String[count];
		String name[] = new String[count];
		
		for(int i = 0; i < count; i++) {
			width[i] = getColumnWidth(i);
			name[i] = getColumnName(i);
		}
		
		try {
			
			Cookie cookie = Cookie.getCookie("ListUsersTable", true);
			cookie.setStringArray("columnswidth", width);
			cookie.setStringArray("columnsname", name);
			cookie.close();
			
		} catch (Exception Exception) {}
		
	}
	
	/**
	 * Falls back to averaging 'W' and 'a' when charWidth is not set yet. Integer division
	 * truncates, so 170 pixels at 7 pixels per unit gives 24.
	 */
	public int getColumnWidthInt(int column) {
		
		if(charWidth <= 0) {
			
			FontMetrics fontmetrics = getFontMetrics(getFont());
			int widthW = fontmetrics.charWidth('W');
			int widthA = fontmetrics.charWidth('a');
			charWidth = (widthW + widthA) / 2;
			
		}
		
		return tableColumnModel.getColumn(column).getWidth() / charWidth;
		
	}
	
	public String getColumnWidth(int column) {
		
		int i = getColumnWidthInt(column);
		if(i >= 0) {
			return Integer.toString(i);
		} else {
			return null;
		}
		
	}
	
	/**
	 * When isChangeType is true, the direction is taken from the header icon: an ascending icon
	 * switches to descending, and any other state sorts ascending. When it is false, the previous
	 * sortType is kept, or ascending is used if the header has no icon. The sorting runs later as
	 * a queued session operation.
	 */
	public synchronized void sortColumn(final int aColumn, final boolean isChangeType) {
		
		if(getRowCount() < 0) {
			return;
		}
		String sortColumnName = "";
		if(aColumn > getColumnCount()) {
			return;
		}
		
		// If the name lookup fails, only the status text loses the column name.
		try {
			sortColumnName = getColumnName(aColumn);
		} catch (Exception Exception) {}
		
		session.queueOperation( new AbstractAIFOperation( registry.getString( "sortingStatus" ) + " " + sortColumnName ) {
			
			public void executeOperation() throws Exception {
				
				boolean columnSort = true;
				TCDateFormat tcDateFormat = new TCDateFormat(session);
				ParsePosition parseposition = new ParsePosition(0);
				
				if(aColumn < 0)
					return;
				
				JButton tableHeaderButton = null;
				
				try {
					
					Object headerValue = tableColumnModel.getColumn(aColumn).getHeaderValue();
					if(headerValue != null && headerValue instanceof JButton) {
						tableHeaderButton = (JButton) headerValue;
					}
					
				} catch (Exception Exception) {}
				
				if(tableHeaderButton != null) {
					
					if(isChangeType) {
						
						// Only the ascending icon turns the sort to descending; a descending icon
						// or no icon leaves the sort ascending.
						if(tableHeaderButton.getIcon() == ascendingIcon) {
							columnSort = false;
						}
						
					} else if (tableHeaderButton.getIcon() == null) {
						columnSort = true;
					} else {
						// Unboxes sortType, so this branch needs an earlier sort to have set it.
						columnSort = ((Boolean) sortType).booleanValue();
					}
					
				}
				
				String columnName = getColumnName(aColumn);
				Object columnValues[] = new Object[getRowCount()];
				
				for(int i = 0; i < columnValues.length; i++) {
					
					// Login dates are sorted as dates, not as text
					if(columnName.compareTo("session_login_date") == 0 || columnName.compareTo(registry.getString("loginDate")) == 0) {
						
						String str = (String) getValueAt(i, aColumn);
						// The ParsePosition is reused for every row; without resetting it, parsing
						// would start where the previous row's parse ended.
						parseposition.setIndex(0);
						columnValues[i] = tcDateFormat.parse(str, parseposition);
						
					} else {
						columnValues[i] = getValueAt(i, aColumn);
					}
					
				}
				
				// Reorders the model's row vectors using the collected keys, ascending when
				// columnSort is true, and then tells listeners to redraw.
				ArraySorter.sortByIndex(tableModel.getDataVector(), columnValues, columnSort);
				tableModel.fireTableDataChanged();
				
				// Must be stored before setSortColumnIcon, which reads it to choose the icon.
				sortType = Boolean.valueOf(columnSort);
				setSortColumnIcon(aColumn);
				
			}
			
		});
		
	}
	
	/**
	 * column is a view index. Its header gets the icon for the current sortType, and every other
	 * header is cleared. sortType must be non-null here.
	 */
	public void setSortColumnIcon(int column){
		
		int cCount = getColumnCount();
		JButton tableHeaderButton;
		boolean ascending = ((Boolean)sortType).booleanValue();
		
		for(int i = 0; i < cCount; i++) {
			
			tableHeaderButton = (JButton)((tableColumnModel.getColumn(i)).getHeaderValue());
			if(column == i) {
				tableHeaderButton.setIcon(ascending? ascendingIcon : descendingIcon);
			} else {
				tableHeaderButton.setIcon(null);
			}
			
		}
		
		getTableHeader().revalidate();
		getTableHeader().repaint();
		
	}
	
	/**
	 * After a drag, viewColumn follows the column that still shows a sort icon; if no header has
	 * an icon, it is left unchanged.
	 */
	public void columnMoved(TableColumnModelEvent e) {
		
		super.columnMoved(e);
		tableColumnModel = getColumnModel();
		for(int i = 0; i < getColumnCount(); i++) {
			
			JButton tableButton = (JButton)((tableColumnModel.getColumn(i)).getHeaderValue());
			if(tableButton.getIcon() != null) {
				viewColumn = i;
				break;
			}
			
		}
		
	}
	
	private void addMouseListenerToHeaderInTable() {	
		
		listUsersMouseListener = new MouseAdapter() {
			
			public void mouseClicked(MouseEvent e) {
				
				// The exact match accepts only a plain left click with no modifier keys held.
				if( e.getModifiers() == InputEvent.BUTTON1_MASK ){
					
					if( getRowCount() <= 0 ) {
						return;
					}
					
					// Gives a view index, or -1 when the click is past the last column.
					viewColumn = tableColumnModel.getColumnIndexAtX(e.getX());
					
					if(e.getClickCount() == 1 && viewColumn != -1) {
						
						// The queued sort reads tableModel, so it is refreshed from the current
						// model first.
						tableModel = (DefaultTableModel) getModel();
						sortColumn(viewColumn, true);
						
					}
					
				}
				
			}
			
		};
		
		getTableHeader().addMouseListener(listUsersMouseListener);
		
	}
	
	private String[] getDefaultColumnName(){
		
		String columnNames[] = new String[4];
		columnNames[0] = "session_user_name";
		columnNames[1] = "session_person_name";
		columnNames[2] = "session_node_name";
		columnNames[3] = "session_login_date";
		return columnNames;
		
	}
	
	/**
	 * Starts with the four default columns at 24 units each. A saved column order is used only
	 * when its length matches and every name is a default one; saved widths are used only when
	 * their count matches. Otherwise the defaults apply.
	 */
	private void initialization(){
		
		setAutoResizeMode(AUTO_RESIZE_OFF);
		String width[] = null;
		String name[] = null;
		String defaultNames[] = getDefaultColumnName();
		tableModel = new DefaultTableModel(defaultNames, 0);
		setModel(tableModel);
		int colCount = getColumnCount();
		String widths[] = new String[colCount];
		for(int i = 0; i < colCount; i++){
			widths[i] = "24";
		}
		
		if(Cookie.exists("ListUsersTable", true)) {
			
			try {
				
				Cookie cookie = Cookie.getCookie("ListUsersTable", true);
				width = cookie.getStringArray("columnswidth");
				name = cookie.getStringArray("columnsname");
				
			} catch (Exception Exception) {
				setColumnWidths(widths);
			}
			
			if(name != null && name.length == colCount){
				
				// Use the saved column order only if every saved name is a known column
				boolean allKnown = true;
				
				for(int i = 0; i < name.length; i++){
					
					boolean known = false;
					
					for(int j = 0; defaultNames != null && j < defaultNames.length; j++){
						
						if(name[i].equals(defaultNames[j])){
							known = true;
							break;
						}
						
					}
					
					if(!known){
						allKnown = false;
						break;
					}
					
				}
				
				if(allKnown){
					tableModel = new DefaultTableModel(name, 0);
				} else{
					tableModel = new DefaultTableModel(defaultNames, 0);
				}
				
				// Replacing the model rebuilds the columns, so it must come before the widths are
				// set.
				setModel(tableModel);
				
			}
			
			if(width != null && width.length == colCount){
				setColumnWidths(width);
			} else{
				setColumnWidths(widths);
			}
			
		} else{
			setColumnWidths(widths);
		}
		
		// Runs last because setModel recreates the columns, which would discard any header buttons
		// installed earlier.
		setColumnRenderer();
		
	}
	
	/**
	 * Translates a column key through the session's text service, and returns the key itself if
	 * the lookup throws TCException.
	 */
	@SuppressWarnings("deprecation")
	protected String getHeaderValue(String propertyName) {
		
		try {
			return session.getTextService().getTextValue(propertyName);
		} catch (TCException e) {
			return propertyName;
		}
		
	}
	
}
