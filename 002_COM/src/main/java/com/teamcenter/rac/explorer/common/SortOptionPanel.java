package com.teamcenter.rac.explorer.common;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCAttribute;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.GenericTableModel;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.VerticalLayout;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * The SortOptionPanel implements a panel where user can choose multiple
 * attributes to sort search results on, and the corresponding order by each
 * attribute.
 * 
 */
public class SortOptionPanel extends AbstractOptionPanel
{
	// Data members
	protected TCComponentQuery query = null;
	protected String ascendingStr;
	protected String descendingStr;
	protected String noneStr;
	protected String keyPrefName;
	protected String orderPrefName;
	protected JButton upButton;
	protected JButton downButton;

	public SortOptionPanel(TCComponentQuery query)
	{
		// This constructor needs a non-null query; the session constructor leaves it null until
		// setQuery.
		super(query.getSession(), "sortOptions");
		this.query = query;
	}

	public SortOptionPanel(TCSession session)
	{
		super(session, "sortOptions");
	}

	// Overrides the method in AbstractOptionPanel.
	protected void initializePanel()
	{
		this.setLayout(new HorizontalLayout());

		// Initializes the move buttons.
		JPanel buttonPanel = new JPanel(new VerticalLayout(2, 2, 2, 22, 2));

		upButton = AbstractOptionPanel.createButton(appReg.getImageIcon("upButton.ICON"), appReg.getString("upButton.TIP"));

		upButton.addActionListener(new java.awt.event.ActionListener()
		{
		    @Override
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				AbstractOptionPanel.processMoveRequest(table, -1);
				validateButtons();
			}
		});

		downButton = AbstractOptionPanel.createButton(appReg.getImageIcon("downButton.ICON"), appReg.getString("downButton.TIP"));

		downButton.addActionListener(new java.awt.event.ActionListener()
		{
		    @Override
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				AbstractOptionPanel.processMoveRequest(table, 1);
				validateButtons();
			}
		});

		// Initially, two buttons are disabled.
		upButton.setEnabled(false);
		downButton.setEnabled(false);

		buttonPanel.add("top", upButton);
		buttonPanel.add("top", downButton);

		// Initializes Strings that will be used in combo box of "order by"
		// column.
		ascendingStr = appReg.getString("ascendingLabel");
		descendingStr = appReg.getString("descendingLabel");
		noneStr = appReg.getString("noneLabel");

		// Initializes the table.
		Vector<String> columnNames = new Vector<String>(2);
		columnNames.addElement(appReg.getString("sortByColumnHeading"));
		columnNames.addElement(appReg.getString("orderByColumnHeading"));

		GenericTableModel tableModel = new GenericTableModel(columnNames, 0);
		tableModel.markColumnEditable(0, false);

		table = new JTable(tableModel);

		JScrollPane scrollPane = new JScrollPane(table);

		// Allows user to select one contiguous range of rows.
		table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		scrollPane.setPreferredSize(new java.awt.Dimension(300, 180));

		// Adds a listener for changing the status of buttons.
		table.getSelectionModel().addListSelectionListener(new javax.swing.event.ListSelectionListener()
		{
		    @Override
			public void valueChanged(javax.swing.event.ListSelectionEvent evt)
			{
				// Validates the buttons.
				validateButtons();
			}
		});

		// Prevents user from dragging and changing column order.
		table.getTableHeader().setReorderingAllowed(false);

		// Sets up the combo box for "order by" column.
		setUpOrderByColumn(table.getColumnModel().getColumn(1));

		this.add("unbound", scrollPane);
		this.add("right.bind.right.top", buttonPanel);

		// Sets the query
		setQuery(query);
	}

	/**
	 * Sets the query to this panel.
	 * 
	 * @param qry
	 *            , query to be set.
	 */
	public void setQuery(TCComponentQuery qry)
	{
		// If it is the same query, return directly.
		if (query == qry)
			return;

		query = qry;

		// If it is not first call, refreshes the UI.
		if (!bReload && qry != null)
		{
			// Clears all the rows in the table.
			GenericTableModel tableModel = (GenericTableModel) table.getModel();

			// Rows are removed from last to first so removing one does not shift the index of
			// those still to be removed.
			for (int i = tableModel.getRowCount() - 1; i >= 0; i--)
				tableModel.removeRow(i);

			bReload = true;
			if (this.isVisible())
				loadPreferences();
		}

		// Validates the button statuses.
		validateButtons();
	}

	public TCComponentQuery getQuery()
	{
		return query;
	}

	// Sets up the combo box for "order by" column.
	public void setUpOrderByColumn(TableColumn orderByColumn)
	{
		JComboBox comboBox = new JComboBox();
		DefaultTableCellRenderer cellRenderer = new DefaultTableCellRenderer();
		// TableColumn has no header renderer unless one was set, so the header tip is only applied
		// when it is a DefaultTableCellRenderer.
		TableCellRenderer headerRenderer = orderByColumn.getHeaderRenderer();

		// Cells store these exact strings; saving compares them with equals, so they must be set
		// before the combo is built.
		comboBox.addItem(noneStr);
		comboBox.addItem(ascendingStr);
		comboBox.addItem(descendingStr);

		orderByColumn.setCellEditor(new javax.swing.DefaultCellEditor(comboBox));

		cellRenderer.setToolTipText(appReg.getString("orderByColumnCell.TIP"));
		orderByColumn.setCellRenderer(cellRenderer);

		// Sets the tool tip of column header of "order by" column.
		if (headerRenderer instanceof DefaultTableCellRenderer)
		{
			// Sets the tool tip for header.
			String tip = appReg.getString("orderByColumn.TIP");
			((DefaultTableCellRenderer) headerRenderer).setToolTipText(tip);
		}
	}

	// Overrides the method in AbstractOptionPanel.
	public void loadPreferences()
	{
		// If no need for reloading, returns.
		if (!bReload)
			return;

		// Loads "sort" preferences.
		try
		{
			session.performOperation(new AbstractAIFOperation(appReg.getString("gatheringUserPref.MESSAGE"))
			{

				public void executeOperation() throws Exception
				{
					// Loads sort preferences.
					loadSettings();

					// bReload is cleared only after loadSettings returns, so a failed load leaves
					// it set and the next loadPreferences call tries again.
					bReload = false;
				}
			});
		}
		catch (Exception e)
		{
			e.printStackTrace();
			MessageBox.post(e);
		}
	}

	// Loads Sort User preferences.
	public void loadSettings() throws TCException
	{
		// Gets the possible sort keys.
		Vector<TCAttribute> possibleKeys = getPossibleSortKeys();

		// No sortable attributes available.
		if (possibleKeys == null)
			return;

		table.clearSelection();

		// Loads user preferences.
		String prefNames[] = query.getSortPrefNames();
		keyPrefName = prefNames[0];
		orderPrefName = prefNames[1];

		String sortNames[] = prefService.getStringArray(1, prefNames[0]);
		String sortOrderNames[] = prefService.getStringArray(1, prefNames[1]);

		// A missing key preference gives no saved rows, so every attribute is listed with no
		// order.
		int rowCount = sortNames == null? 0 : sortNames.length;

		// Sets the data into the table.
		GenericTableModel tableModel = (GenericTableModel) table.getModel();
		for (int i = 0; i < rowCount; i++)
		{
			int size = possibleKeys.size();

			for (int index = 0; index < size; index++)
			{
				TCAttribute tcAttr = possibleKeys.elementAt(index);
				Vector<Object> vec = new Vector<Object>(2);
				// A saved key that matches no remaining attribute adds no row and is dropped on
				// the next save.
				boolean find = sortNames[i].equals(tcAttr.toString());
				if (find)
				{
					// Adds the sort key attribute.
					vec.addElement(new InternalAttributeDef(tcAttr));

					// Sets value for order by column.
					if (sortOrderNames[i].equals("1"))
						vec.addElement(ascendingStr);
					else
						vec.addElement(descendingStr);

					tableModel.addRow(vec);
					// Removing the matched attribute keeps each attribute to one row even if a key
					// is saved twice, and leaves only unsaved attributes for the "none" rows
					// below. The loop breaks right after, so the shifted indices are never read.
					possibleKeys.removeElementAt(index);
					break;
				}
			}
		}

		// Adds the remaining attributes to the table.
		rowCount = possibleKeys.size();
		for (int i = 0; i < rowCount; i++)
		{
			TCAttribute tcAttr = possibleKeys.elementAt(i);
			Vector<Object> vec = new Vector<Object>(2);
			vec.addElement(new InternalAttributeDef(tcAttr));
			vec.addElement(noneStr);

			tableModel.addRow(vec);

		}

		tableModel.fireTableDataChanged();

		// Saves the original intial values of table.
		saveOriginalValues();
	}

	// Gets the sortable attributes.
	protected Vector<TCAttribute> getPossibleSortKeys() throws TCException
	{
		Vector<TCAttribute> result = null;
		if (query == null)
			return result;

		String queryClass = query.getProperty("query_class");

		// Gets attributes
		List<TCAttribute> data = session.getClassService().find(queryClass).getAllTCAttributes();

		if (data != null)
		{
			// All sortable custom attributes.
			String key = null;
			result = new Vector<TCAttribute>(data.size());
			Iterator<TCAttribute> attrs = data.iterator();
			while (attrs.hasNext())
			{
				TCAttribute tcAttr = attrs.next();
				key = tcAttr.getAttributeDisplayName();
				// Attributes without a display name are skipped because a row shows its attribute
				// by display name.
				if (key == null || key.equals(""))
				{
					continue;
				}
				int attrType = tcAttr.getAttributeType();
				// Attributes of these three type codes are never offered as sort keys.
				if (attrType == 2009
						|| attrType == 2010
						|| attrType == 2011)
				{
					continue;
				}
				result.add(tcAttr);
			}
		}

		return result;
	}

	// Overrides the method in AbstractOptionPanel.
	public void savingPreferences()
	{
		if (query == null)
			return;

		// Saves the preferences.
		AbstractAIFOperation saveOption = new AbstractAIFOperation(appReg.getString("savingUserPref.MESSAGE"))
		{
		    @Override
			public void executeOperation() throws Exception
			{
				try
				{
					Vector<InternalAttributeDef> att = new Vector<InternalAttributeDef>();
					Vector<String> temp = new Vector<String>();

					// Collects the sort keys that have an order set.
					int rowCount = table.getRowCount();
					// An empty table returns without touching the stored preferences.
					if (rowCount <= 0)
						return;

					for (int i = 0; i < rowCount; i++)
					{
						// Sort order
						String order = table.getValueAt(i, 1).toString();

						// Rows set to "none" are not saved; the remaining rows keep their table
						// order, which is the sort priority.
						if (!order.equals(noneStr))
						{
							// Adds sort key
							att.add((InternalAttributeDef) table.getValueAt(i, 0));
							temp.add(order);
						}
					}

					String[] sortNames = new String[att.size()];
					String[] sortOrders = new String[temp.size()];

					for (int i = 0; i < att.size(); i++)
					{
						sortNames[i] = att.elementAt(i).getName();
						String tmp = temp.elementAt(i);
						// The combo offers only the none, ascending and descending strings, and
						// "none" rows are skipped, so every slot gets a code.
						if (tmp.equals(ascendingStr))
							sortOrders[i] = "1";
						else if (tmp.equals(descendingStr))
							sortOrders[i] = "2";
					}

					// If no attribute was added, removes the preferences.
					if (att.size() == 0)
					{
						// keyPrefName and orderPrefName are set by loadSettings from the query's
						// sort preference names.
						prefService.removeEntry(1, keyPrefName);

						prefService.removeEntry(1, orderPrefName);
						return;
					}

					// Saves the sort keys and orders in user preferences.
					prefService.setStringArray(1, keyPrefName, sortNames);

					prefService.setStringArray(1, orderPrefName, sortOrders);
				}
				catch (TCException e)
				{
					e.printStackTrace();
					MessageBox.post(e);
				}
			}
		};
		// The save is queued, so the table is read when the operation runs, not when this method
		// returns.
		session.queueOperation(saveOption);
	}

	public String toString()
	{
		if (query != null)
			return query.toString() + " " + name;

		return super.toString();
	}

	// Overrides the method in AbstractOptionPanel.
	protected void validateButtons()
	{
		// Enables or disables the buttons depending on the selections.
		boolean selected = (table.getSelectedRowCount() > 0);

		// Up button is only enabled when there are selections and minimum
		// selection index is larger than 0.
		upButton.setEnabled((selected && (table.getSelectionModel().getMinSelectionIndex() > 0)));

		// Down button is only enabled when maximum selection index is smaller
		// than maximum row index.
		downButton.setEnabled((selected && (table.getSelectionModel().getMaxSelectionIndex() < (table.getRowCount() - 1))));
	}

	// Wraps an attribute for display in the table.
	static protected class InternalAttributeDef
	{
		TCAttribute attribute;

		public InternalAttributeDef(TCAttribute attribute)
		{
			this.attribute = attribute;
		}

		public String toString()
		{
			// The table cell shows the display name, while getName gives the attribute name that
			// is saved.
			return attribute.getAttributeDisplayName();
		}

		public String getName()
		{
			return attribute.getAttributeName();
		}
	}
}
