/*
 * Shows the connection point definitions of a CPDController in a single-selection Swing table
 * backed by a CPDTableModel. initialize gives the shape and direction columns icon combo-box
 * editors. getCellEditor builds a new connection type combo box for every edit, fills it from the
 * CT controller and attaches an EventController that reports "CT.change" to the CPD controller.
 * The CT controller and the combo boxes are static, so each new table replaces the ones every
 * other table holds. setModel ends any running edit before the swap and then reruns initialize,
 * because JTable rebuilds its columns from the new model and the earlier editors are dropped.
 */
package com.teamcenter.rac.classification.icadmin.hierarchy.gcscpd;

import com.teamcenter.rac.util.log.Debug;

import java.awt.Dimension;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

@SuppressWarnings("serial")
class CPDTable extends JTable
{

	// Combobox
	protected static JComboBox directionComboBox = null;

	protected static JComboBox shapeComboBox = null;

	protected static JComboBox connectionTypeComboBox = null;

	protected static CTController m_CTController = null;

	protected CPDController m_CPDController = null;

	private static final Logger logger = Logger.getLogger(CPDTable.class);
	/**
	 * Raises this class's logger to DEBUG only when the "GCS" debug flag is on, so the debug calls
	 * below then produce output.
	 */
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

	public CPDTable(CPDController argoController)
	{


		// Initialize
		super(new CPDTableModel(argoController));

		logger.debug("CPDTable.CPDTable( " + argoController + " )");

		// Cache controller
		setCPDController(argoController);
		// The CT controller is read from the CPD controller cached just above, so setCPDController
		// must run first. The field is static, so this replaces the CT controller of any earlier
		// table.
		setCTController(getCPDController().getCTController());

		// Initialize
		initialize();

	}

	public static void setCTController(CTController argoController)
	{

		logger.debug("CPDTable.setCTController( " + argoController + " )");

		// Cache controller
		m_CTController = argoController;

	}

	public static CTController getCTController()
	{

		logger.debug("CPDTable.getCTController()");

		return m_CTController;

	}

	public void setCPDController(CPDController argoController)
	{

		logger.debug("CPDTable.setCPDController( " + argoController + " )");

		// Cache controller
		m_CPDController = argoController;

	}

	public CPDController getCPDController()
	{

		logger.debug("CPDTable.getCPDController()");

		return m_CPDController;

	}

	/**
	 * Runs only after the model's columns exist. It is called from the constructor and from
	 * setModel, each time right after the columns have been rebuilt.
	 */
	public void initialize()
	{

		logger.debug("CPDTable.initialize()");

		// Last column takes up the remaining space
		setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

		// Table should be larger than initial size
		setPreferredScrollableViewportSize(new Dimension(300, 150));

		// Set editing
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// Set column models
		columnModel = getColumnModel();

		// Columns are fetched by position in the column model. Just after a rebuild that order
		// matches the model, so the ColumnShape and ColumnDirection constants pick the intended
		// columns.
		TableColumn column1 = columnModel.getColumn(CPDTableModel.ColumnShape);
		TableColumn column2 = columnModel.getColumn(CPDTableModel.ColumnDirection);

		// Combo box for shapes
		shapeComboBox = new JComboBox(CPDController.getShapeIcons());
		// New combo boxes are built on each call and stored in the static fields, replacing those
		// of any other CPDTable.
		directionComboBox = new JComboBox(CPDController.getDirectionIcons());

		// Configure the combo boxes, so that their contents will be available to the
		// menu
		column1.setCellEditor(new DefaultCellEditor(shapeComboBox));
		column2.setCellEditor(new DefaultCellEditor(directionComboBox));

	}

	/**
	 * The connection type column bypasses the column editor. Each edit calls getConnectionTypes,
	 * which reloads the types from the server, so the list matches the server at that moment.
	 * Every other column uses JTable's usual per-column or per-class editor, such as the icon
	 * combo boxes from initialize.
	 */
	@Override
	public TableCellEditor getCellEditor(int argiRow, int argiColumn)
	{

		logger.debug("CPDTable.getCellEditor( " + argiRow + ", " + argiColumn + " )");

		TableCellEditor anEditor = null;

		// Connection type column gets a freshly loaded combo box
		if (argiColumn == CPDTableModel.ColumnCTTypeName)
		{


			// Cache last row
			setEditingRow(argiRow);

			// Setup combo box
			JComboBox aComboBox = new JComboBox(getCTController().getConnectionTypes());

			// Add event
			aComboBox.addActionListener(new EventController(getCPDController(), aComboBox, "CT.change"));

			// Return editor
			anEditor = new DefaultCellEditor(aComboBox);

		}
		else
		{

			anEditor = super.getCellEditor(argiRow, argiColumn);

		}

		// Done
		return anEditor;

	}

	/**
	 * JTable's own constructor calls setModel while m_CPDController is still null, so the null
	 * check skips initialize there; the CPDTable constructor then calls initialize itself.
	 */
	@Override
	public void setModel(TableModel argoModel)
	{

		logger.debug("CPDTable.setModel( " + argoModel + " )");

		// Stop editing
		stopEditing();

		// Do super
		super.setModel(argoModel);

		// Initialize
		if (getCPDController() != null)
		{

			// Initialize
			initialize();

		}

	}

	/**
	 * Commits the open edit so its value reaches the model through setValueAt before the model is
	 * replaced. When no cell is being edited it does nothing.
	 */
	public void stopEditing()
	{

		logger.debug("CPDTable.stopEditing()");

		// Stop editing
		if (isEditing())
		{

			getCellEditor().stopCellEditing();

		}

	}

}
