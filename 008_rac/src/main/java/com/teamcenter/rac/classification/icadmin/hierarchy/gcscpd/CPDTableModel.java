/*
 * Exposes the connection point definitions held by a CPDController as five columns: index, shape
 * icon, direction icon, quantity text and connection type name. Reads and writes go straight to
 * the GCSConnectionPointDefinition at the row, so the controller's list is where the data lives.
 * Icons are stored by their description, and type names are turned into uids through the CT
 * controller's caches. The row count is read from the controller's vector on each call. addRow and
 * removeRow change that vector and then fire a full data change so that attached tables repaint.
 */
package com.teamcenter.rac.classification.icadmin.hierarchy.gcscpd;

import com.teamcenter.rac.kernel.ics.GCSConnectionPointDefinition;
import com.teamcenter.rac.util.log.Debug;

import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

@SuppressWarnings("serial")
class CPDTableModel extends AbstractTableModel implements TableModel
{

	/**
	 * Column positions. CPDTable, getColumnClass and the value array passed to addRow all depend
	 * on this order, and ColumnCount must equal the number of columns.
	 */
	protected static final int ColumnCPDIndex = 0;

	protected static final int ColumnShape = 1;

	protected static final int ColumnDirection = 2;

	protected static final int ColumnCPQuantity = 3;

	protected static final int ColumnCTTypeName = 4;

	protected static final int ColumnCount = 5;

	/**
	 * Static, so every model shares the CT controller of the model constructed most recently.
	 */
	protected static CTController m_CTController = null;

	protected CPDController m_CPDController = null;

	protected PropertiesController m_PropertiesController = null;

	private static final Logger logger = Logger.getLogger(CPDTableModel.class);
	static
	{

		if (Debug.isOn("GCS"))
		{
			if (!logger.isDebugEnabled())
			{
				logger.setLevel(Level.DEBUG);

			}
		}
	}

	public CPDTableModel(CPDController argoController)
	{

		// Initialize
		super();

		logger.debug("CPDTableModel.CPDTableModel( " + argoController + " )");

		// Cache controller
		setCPDController(argoController);
		// Both controllers are taken from argoController, so it must not be null.
		setCTController(getCPDController().getCTController());
		setPropertiesController(getCPDController().getPropertiesController());

	}

	public void setCPDController(CPDController argoController)
	{

		logger.debug("CPDTableModel.setCPDController( " + argoController + " )");

		// Cache controller
		m_CPDController = argoController;

	}

	public CPDController getCPDController()
	{

		logger.debug("CPDTableModel.getCPDController()");

		return m_CPDController;

	}

	public static void setCTController(CTController argoController)
	{

		logger.debug("CPDTableModel.setCTController( " + argoController + " )");

		// Cache controller
		m_CTController = argoController;

	}

	public static CTController getCTController()
	{

		logger.debug("CPDTableModel.getCTController()");

		return m_CTController;

	}

	public void setPropertiesController(PropertiesController argoController)
	{

		logger.debug("CPDTableModel.setPropertiesController( " + argoController + " )");

		// Cache controller
		m_PropertiesController = argoController;

	}

	public PropertiesController getPropertiesController()
	{

		logger.debug("CPDTableModel.getPropertiesController()");

		return m_PropertiesController;

	}

	/**
	 * JTable picks renderers and default editors from these classes. Integer is used for the
	 * index, and ImageIcon makes the shape and direction cells draw as images. The connection type
	 * cells hold name strings from getValueAt; CPDTable supplies their editor directly.
	 */
	public Class getColumnClass(int argiColumn)
	{

		logger.debug("CPDTableModel.getColumnClass( " + argiColumn + " )");

		switch (argiColumn)
		{

			case ColumnCPDIndex:
				return Integer.class;

			case ColumnShape:
			case ColumnDirection:
				return ImageIcon.class;

			case ColumnCPQuantity:
				return String.class;

			case ColumnCTTypeName:
				return JComboBox.class;

			default:
				return String.class;

		}

	}

	/**
	 * Collects the column names in column order. For example, position 0 gets the name stored
	 * under the key "ColumnCPDIndex".
	 */
	public Object[] getTableHeader()
	{

		logger.debug("CPDTableModel.getTableHeader()");

		Object[] aHeader = null;

		// Build header for JTable
		aHeader = new Object[ColumnCount];

		// Set values
		for (int i = 0; i < ColumnCount; i++)
		{

			aHeader[i] = getColumnName(i);

		}

		// Done
		return aHeader;

	}

	/**
	 * Returns null for any column outside 0 to 4.
	 */
	public String getColumnName(int argiColumn)
	{

		logger.debug("CPDTableModel.getColumnName( " + argiColumn + " )");

		String strHeaderName = null;

		// Get next column name
		switch (argiColumn)
		{

			case ColumnCPDIndex:
				strHeaderName = getPropertiesController().getName("ColumnCPDIndex");
				break;

			case ColumnShape:
				strHeaderName = getPropertiesController().getName("ColumnShape");
				break;

			case ColumnDirection:
				strHeaderName = getPropertiesController().getName("ColumnDirection");
				break;

			case ColumnCPQuantity:
				strHeaderName = getPropertiesController().getName("ColumnCPQuantity");
				break;

			case ColumnCTTypeName:
				strHeaderName = getPropertiesController().getName("ColumnCTTypeName");
				break;

			default:
				break;

		}

		// Done
		return strHeaderName;

	}

	/**
	 * Passes the row index straight to the CPD controller, which must hold a CPD at that row.
	 * Shape and direction values are turned back into icons through static lookups on
	 * CPDController.
	 */
	public Object getValueAt(int argiRow, int argiColumn)
	{

		logger.debug("CPDTableModel.getValueAt( " + argiRow + ", " + argiColumn + " )");

		Object objValue = null;

		GCSConnectionPointDefinition aCPD = null;

		// Get the CPD
		aCPD = m_CPDController.getCPD(argiRow);

		// Return value
		switch (argiColumn)
		{

			case ColumnCPDIndex:
				objValue = aCPD.getCPDIndex();
				break;

			case ColumnShape:
				objValue = CPDController.getShapeIconFromValue(aCPD.getShape());
				break;

			case ColumnDirection:
				objValue = CPDController.getDirectionIconFromValue(aCPD.getDirection());
				break;

			case ColumnCPQuantity:
				objValue = aCPD.getCPQuantity();
				if (objValue == null)
				{
					// A CPD with no stored quantity displays "1".
					objValue = "1";
				}
				break;

			case ColumnCTTypeName:
				String aUid = aCPD.getCTUid();
				// A uid that is null or not in the cache maps to "", so the cell shows blank
				// rather than null.
				objValue = m_CTController.getConnectionTypeNameByUid(aUid);
				break;

			default:
				break;

		}

		// Done
		return objValue;

	}

	/**
	 * Reverses getValueAt: shape and direction are stored as the icon's description. The value's
	 * class must match getColumnClass for that column, or the cast throws ClassCastException.
	 */
	public void setValueAt(Object argoValue, int argiRow, int argiColumn)
	{

		logger.debug("CPDTableModel.setValueAt( " + argoValue + ", " + argiRow + ", " + argiColumn + " )");

		GCSConnectionPointDefinition aCPD = null;

		// Get the CPD
		aCPD = m_CPDController.getCPD(argiRow);

		// Set value
		switch (argiColumn)
		{

			case ColumnCPDIndex:
				aCPD.setCPDIndex(((Integer) argoValue).intValue());
				break;

			case ColumnShape:
				aCPD.setShape(((ImageIcon) argoValue).getDescription());
				break;

			case ColumnDirection:
				aCPD.setDirection(((ImageIcon) argoValue).getDescription());
				break;

			case ColumnCPQuantity:
				aCPD.setCPQuantity(((String) argoValue));
				break;

			case ColumnCTTypeName:

				// A name not in the CT cache gives a null uid, which is stored unchanged.
				String aUid = m_CTController.getConnectionTypeUidByName((String) argoValue);
				aCPD.setCTUid(aUid);

				break;

			default:

				break;

		}

		// Notify data change
		fireTableCellUpdated(argiRow, argiColumn);

	}

	/**
	 * Reads the controller's vector on every call, so the count stays current; a null vector
	 * counts as zero rows.
	 */
	public int getRowCount()
	{

		logger.debug("CPDTableModel.getRowCount()");

		int iResult = 0;
		Vector aCPDVector = null;

		// Get vector of cpd
		aCPDVector = m_CPDController.getCPDs();
		if (aCPDVector != null)
		{

			iResult = aCPDVector.size();

		}

		// Done
		return iResult;

	}

	public int getColumnCount()
	{

		logger.debug("CPDTableModel.getColumnCount()");

		return ColumnCount;

	}

	/**
	 * argoValue must follow the column order: an Integer, two ImageIcons and two Strings. For
	 * example, {3, shape icon, direction icon, "2", "TypeA"} gives a CPD with index 3, quantity
	 * "2" and the uid cached for "TypeA". That CPD is then appended through addCPD.
	 */
	public void addRow(Object[] argoValue)
	{

		logger.debug("CPDTableModel.addRow");

		GCSConnectionPointDefinition aCPD = null;
		int iCPDIndex = 0;
		String strShape = null;
		String strDirection = null;
		String strCPQty = null;
		String strCTName = null;
		String strCTUid = null;

		// Create new CPD
		aCPD = new GCSConnectionPointDefinition();

		// Set values
		iCPDIndex = ((Integer) argoValue[ColumnCPDIndex]).intValue();
		strShape = ((ImageIcon) argoValue[ColumnShape]).getDescription();
		strDirection = ((ImageIcon) argoValue[ColumnDirection]).getDescription();
		strCPQty = (String) argoValue[ColumnCPQuantity];
		strCTName = (String) argoValue[ColumnCTTypeName];
		// The name is resolved from the CT controller's cache, which holds whatever the last
		// successful loadCTsFromServer read.
		strCTUid = m_CTController.getConnectionTypeUidByName(strCTName);

		// Set CPD values
		aCPD.setCPDIndex(iCPDIndex);
		aCPD.setShape(strShape);
		aCPD.setDirection(strDirection);
		aCPD.setCPQuantity(strCPQty);
		aCPD.setCTUid(strCTUid);
		// The class uid is not a column; it comes from the CPD controller's current class.
		aCPD.setClassUid(m_CPDController.getCurrentClassUid());

		// Add CPD to CPD controller model
		m_CPDController.addCPD(aCPD);

		// Repaint the model
		fireTableDataChanged();

	}

	/**
	 * Removes by model row index. A full data change is fired because every later row moves up one
	 * place.
	 */
	public void removeRow(int argiRow)
	{

		logger.debug("CPDTableModel.removeRow( " + argiRow + " )");

		// Remove CPD from CPD controller model
		m_CPDController.removeCPD(argiRow);

		// Redisplay
		fireTableDataChanged();

	}

	/**
	 * The index column is never editable. The other four follow isEditAllowed, which is checked on
	 * each call, so edit rights can change without rebuilding the model.
	 */
	public boolean isCellEditable(int argiRow, int argiColumn)
	{

		logger.debug("CPDTableModel.isCellEditable( " + argiRow + ", " + argiColumn + " )");

		// Index column is read only
		if (argiColumn == ColumnCPDIndex)
		{

			return false;

		}

		// Check for allowed edit
		if (m_CPDController.isEditAllowed())
		{

			return true;

		}
		else
		{

			return false;

		}

	}

}
