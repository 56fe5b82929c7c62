/*
 * Read-only table model listing a class's attributes in three columns: ID, annotation and name.
 * Header texts are looked up by key from the properties controller. The rows come from the CPD
 * controller's getClassAttributes at construction. The one-argument setDataVector replaces the
 * rows and rebuilds the same header each time.
 */
package com.teamcenter.rac.classification.icadmin.hierarchy.gcscpd;

import com.teamcenter.rac.util.log.Debug;

import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

@SuppressWarnings("serial")
class ClassAttributesTableModel extends DefaultTableModel
{

	/**
	 * Column positions used by getTableHeader. ColumnCount must match the number of names
	 * getColumnName knows.
	 */
	protected static final int ColumnAttributeID = 0;

	protected static final int ColumnAttributeAnnotation = 1;

	protected static final int ColumnAttributeName = 2;

	protected static final int ColumnCount = 3;

	protected CPDController m_CPDController = null;

	protected PropertiesController m_PropertiesController = null;

	private static final Logger logger = Logger.getLogger(ClassAttributesTableModel.class);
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

	ClassAttributesTableModel(CPDController argoController)
	{

		// Initialize
		super();

		logger.debug("ClassAttributesTableModel.ClassAttributesTableModel( " + argoController + " )");

		// Cache controller
		setCPDController(argoController);
		// The properties controller must be set before setDataVector, because building the header
		// reads the column names through it.
		setPropertiesController(getCPDController().getPropertiesController());
		setDataVector(getCPDController().getClassAttributes(), getTableHeader());

	}

	public void setCPDController(CPDController argoController)
	{

		logger.debug("ClassAttributesTableModel.setCPDController( " + argoController + " )");

		// Cache controller
		m_CPDController = argoController;

	}

	public CPDController getCPDController()
	{

		logger.debug("ClassAttributesTableModel.getCPDController()");

		return m_CPDController;

	}

	public void setPropertiesController(PropertiesController argoController)
	{

		logger.debug("MappedAttributesTableModel.setPropertiesController( " + argoController + " )");

		// Cache controller
		m_PropertiesController = argoController;

	}

	public PropertiesController getPropertiesController()
	{

		logger.debug("MappedAttributesTableModel.getPropertiesController()");

		return m_PropertiesController;

	}

	public boolean isCellEditable(int argiRow, int argiColumn)
	{

		logger.debug("ClassAttributesTableModel.isCellEditable( " + argiRow + ", " + argiColumn + " )");

		// Not editable
		return false;

	}

	/**
	 * Because the array has ColumnCount entries, passing it to DefaultTableModel fixes the model
	 * at three columns.
	 */
	public Object[] getTableHeader()
	{

		logger.debug("ClassAttributesTableModel.getTableHeader()");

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
	 * Overrides DefaultTableModel's identifier-based names with property lookups. Unknown columns
	 * give null.
	 */
	public String getColumnName(int argiColumn)
	{

		logger.debug("ClassAttributesTableModel.getColumnName( " + argiColumn + " )");

		String strHeaderName = null;

		// Get next column name
		switch (argiColumn)
		{

			case ColumnAttributeID:

				strHeaderName = getPropertiesController().getName("ClassAttributesColumnAttributeID");
				break;

			case ColumnAttributeAnnotation:

				strHeaderName = getPropertiesController().getName("ClassAttributesColumnAttributeAnnotation");
				break;

			case ColumnAttributeName:

				strHeaderName = getPropertiesController().getName("ClassAttributesColumnAttributeName");
				break;

			default:
				break;
		}

		// Done
		return strHeaderName;

	}

	/**
	 * Each row should hold the three values in column order. DefaultTableModel pads or cuts rows
	 * to the header length and fires a structure change.
	 */
	public void setDataVector(Object[][] argaoData)
	{

		logger.debug("ClassAttributesTableModel.setDataVector");

		// Set vector
		setDataVector(argaoData, getTableHeader());

	}

}
