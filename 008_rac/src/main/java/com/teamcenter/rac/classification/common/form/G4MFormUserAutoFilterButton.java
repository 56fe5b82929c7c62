package com.teamcenter.rac.classification.common.form;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationExecutionListener;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.ics.ICSKeyLov;
import com.teamcenter.rac.kernel.ics.ICSProperty;
import com.teamcenter.rac.util.AbstractPopupButton;
import com.teamcenter.rac.util.MessageBox;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class G4MFormUserAutoFilterButton extends AbstractPopupButton implements InterfaceG4MFormUserButton, InterfaceAIFOperationExecutionListener
{

	private AbstractG4MFormElement m_formElement;
	private int m_multiFieldIndex;

	private ValueListBox m_listPanel;

	private ListValue[] m_values;

	private boolean m_exceptionThrown;

	private ImageIcon m_icon;
	private ImageIcon m_editIcon;

	/** 
	* Constructor.
	*/
	public G4MFormUserAutoFilterButton(AbstractG4MFormElement formElement, Integer multiFieldIndex)
	{
		super();

		m_formElement = formElement;
		// The index is unboxed here, so a null argument throws NullPointerException.
		m_multiFieldIndex = multiFieldIndex.intValue();

		// set properties
		m_icon = m_formElement.getForm().getRegistry().getImageIcon("g4mAutoFilterButton.ICON");
		m_editIcon = m_formElement.getForm().getRegistry().getImageIcon("g4mAutoFilterButton.EDIT_ICON");
		setIcon(m_icon);
		setMargin(new Insets(0,0,0,0));
		setFocusPainted(false);
		setPinnableButtonVisible(false);

		m_listPanel = new ValueListBox();

	}

	/** 
	* @see com.teamcenter.rac.classification.common.form.InterfaceG4MFormUserButton#getFormElement()
	*/
	public AbstractG4MFormElement getFormElement()
	{
		return m_formElement;
	}

	/** 
	* @see com.teamcenter.rac.classification.common.form.InterfaceG4MFormUserButton#getJComponent()
	*/
	public JComponent getJComponent()
	{
		return this;
	}

	/** 
	* Preload popup values.
	*/
	public void loadValues()
	{
		// Mode 1 filters by all other form properties. Any other mode looks up values for this
		// property alone.
		if( m_formElement.getForm().getMode() == 1 )
		{
			loadValues4search();
		}
		else
		{
			loadValues4edit();
		}
	}

	public void loadValues4edit()
	{
		// ids
		int[] ids = new int[1];
		String[] values = new String[1];

		// id of the property for which we want to get values
		int propertyId = m_formElement.getPropertyDescription().getId();

		String ext1 = m_formElement.getPropertyDescription().getExt1();
		// With no ext1, the lookup is keyed by the form's class id and the element's own property
		// id. Otherwise ext1 is the search value and the id is replaced by -599.
		if( ext1 == null || ext1.length() == 0 )
		{
			ext1 = m_formElement.getForm().getClassId();
		}
		else
		{
			propertyId = -599;
		}

		// store search properties
		ids[0] = -600;
		values[0] = ext1;

		try
		{
			m_values = findValues( ids, values, propertyId );
		}
		catch( TCException e )
		{
			m_values = null;
			exceptionThrown( e );
			MessageBox.post( e, m_formElement.getForm().getRegistry().getString( "g4mMainForm.titleBar.LABEL2", "Attribute Values" ) );
		}
	}

	/**
	 * Checks if the given value is a valid search expression, that should NOT get a wildcard when doing the search.
	 */
	private boolean isSearchExpression(String value)
	{
		// Only the first character is checked. An empty string throws
		// StringIndexOutOfBoundsException and null throws NullPointerException.
		if( value.substring( 0, 1 ).matches( "[<>!]" ) )
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public void loadValues4search()
	{
		// we need enough space for searching properties plus others
		boolean searchPropertyExists = false;

		// check whether search property for which we're trying to get values exists as
		// property, too.
		ICSProperty[] properties = m_formElement.getForm().getProperties(false);
		for( int p = 0; p < properties.length; p++ )
		{
			// A value starting with <, > or ! does not count as a match here. The value must be
			// non-empty: substring(0, 1) throws on an empty string.
			if( properties[p].getId() == m_formElement.getPropertyDescription().getId() && !isSearchExpression(m_formElement.getProperty().getValue()))
			{
				searchPropertyExists = true;
			}
		}

		// ids
		int[] ids = new int[properties.length +1 - (searchPropertyExists?1:0)];
		String[] values = new String[properties.length +1 - (searchPropertyExists?1:0)];

		// store search properties
		ids[0] = -600;
		values[0] = m_formElement.getForm().getClassId();

		// add all other properties
		for( int p = 0, pp = 1; p < properties.length; p++ )
		{
			// don't include the searched property unless its value is a search expression
			if( properties[p].getId() != m_formElement.getPropertyDescription().getId() || isSearchExpression(m_formElement.getProperty().getValue()) )
			{
				ids[pp] = properties[p].getId();
				values[pp] = properties[p].getValue();
				pp++;
			}
		}

		try
		{
			m_values = findValues( ids, values, m_formElement.getPropertyDescription().getId() );
		}
		catch( TCException e )
		{
			m_values = null;
			exceptionThrown( e );
			MessageBox.post( e, m_formElement.getForm().getRegistry().getString( "g4mMainForm.titleBar.LABEL2", "Attribute Values" ) );
		}
	}

	private ListValue[] findValues(int[] searchIDs, String[] searchValues, int id) throws TCException
	{
		// Only the first column of each returned row is used. A null result leaves m_values null,
		// which endOperation shows as "No Values found!".
		String[][] values = m_formElement.getForm().getSession().getClassificationService().findValues( searchIDs, searchValues, 0, id );

		if( values == null )
		{
			return null;
		}
		else
		{
			ListValue[] listValues = new ListValue[values.length];

			// check if the value list is a key list
			if( m_formElement.getPropertyDescription().getFormat().isList() )
			{
				ICSKeyLov keyLov = m_formElement.getPropertyDescription().getKeyLov();
				for( int i = 0; i < values.length; i++ )
				{
					listValues[i] = new ListValue( values[i][0], keyLov.getDisplayValue( values[i][0] ) );
				}
			}
			else
			{
				for( int i = 0; i < listValues.length; i++ )
				{
					listValues[i] = new ListValue( values[i][0] );
				}
			}

			return listValues;
		}
	}

	/** 
	* @see com.teamcenter.rac.classification.common.form.InterfaceG4MFormUserButton#setMode(int)
	*/
	public void setMode(int mode)
	{
		boolean isVisible = true;

		// don't show button in mode 2
		if( mode == 2 )
		{
			isVisible = false;
		}

		// don't show button in mode 1 if it's not the first field of a property
		if( mode == 1 && m_multiFieldIndex > 1 )
		{
			isVisible = false;
		}

		// set visibility
		setVisible( isVisible );

		// configure button for the selected mode
		switch( mode )
		{
			// Modes 4 and 8 use the edit icon. All other modes use the normal icon.
			case 4:
			case 8:
				setIcon( m_editIcon );
				break;
			case 1:
			default:
				setIcon( m_icon );
		}
	}

	/** 
	* Create popup window containing the key or value list.
	*/
	public void initPopupWindow()
	{
		// fill panel

		try
		{
			getPanel().add( m_listPanel );
		}
		catch( Exception e )
		{
			Logger.getLogger( G4MFormUserAutoFilterButton.class ).error( e.getLocalizedMessage(), e );
		}

		// title
		setPopupTitle( m_formElement.getForm().getRegistry().getString( "g4mTree.search.TITLE" ) );
	}

	/** 
	* Displays the popup window.
	*/
	public void postUp()
	{
		// No lookup is queued in mode 2, which matches setMode hiding the button there.
		if( m_formElement.getForm().getMode() == 2 )
		{
			// don't show any values in this mode
			return;
		}
		m_listPanel.getList().setListData( new String[]
		{ "Loading Values..." } );

		// remove previous exceptions
		m_exceptionThrown = false;

		LoadValuesOperation loadValues = new LoadValuesOperation();
		loadValues.addOperationListener( this );
		// The queued operation runs loadValues and reports back through exceptionThrown and
		// endOperation on this listener.
		m_formElement.getForm().getSession().queueOperation( loadValues );

		super.postUp();
	}

	/** 
	* @see com.teamcenter.rac.aif.InterfaceAIFOperationExecutionListener#exceptionThrown(java.lang.Exception)
	*/
	public void exceptionThrown(Exception exception)
	{
		try
		{
			// The list is changed only on the Swing event thread. The flag is set there too, so a
			// later endOperation runnable sees it and keeps the error text.
			SwingUtilities.invokeLater( new Runnable()
			{
				public void run()
				{
					m_listPanel.getList().setListData( new String[]
					{ "Exception thrown", null } );
					m_listPanel.getList().repaint();
					m_exceptionThrown = true;
				}

			} );
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}

	/** 
	* @see com.teamcenter.rac.aif.InterfaceAIFOperationExecutionListener#startOperation(java.lang.String)
	*/
	public void startOperation(String message)
	{
	}

	/** 
	* @see com.teamcenter.rac.aif.InterfaceAIFOperationExecutionListener#endOperation()
	*/
	public void endOperation()
	{

		try
		{
			SwingUtilities.invokeLater( new Runnable()
			{
				public void run()
				{
					// m_values is replaced by every load, so this shows the result of the latest
					// run.
					if( !m_exceptionThrown )
					{
						if( m_values != null )
						{
							m_listPanel.getList().setListData( m_values );
							m_listPanel.getList().repaint();
						}
						else
						{
							m_listPanel.getList().setListData( new String[]
							{ "No Values found!" } );
							m_listPanel.getList().repaint();
						}
					}
				}
			} );
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}

	}

	/** 
	* Private helper class to manage values.
	*/
	private static class ListValue
	{
		private String m_value;
		private String m_displayValue;

		public ListValue(String value)
		{
			m_value = value;
			m_displayValue = null;
		}

		public ListValue(String value, String displayValue)
		{
			m_value = value;
			m_displayValue = displayValue;
		}

		/**
		 * JList renders entries through toString, so the display value is shown when one exists.
		 */
		public String toString()
		{
			if( m_displayValue != null )
			{
				return m_displayValue;
			}
			else
			{
				return m_value;
			}
		}

		/**
		 * Method getValue.
		 * @return String
		 */
		public String getValue()
		{
			return m_value;
		}

	}

	/**
	 * Operation for loading values (possibles values).
	 */
	private class LoadValuesOperation extends AbstractAIFOperation
	{

		public LoadValuesOperation()
		{
		}

		/**
		 * @see com.teamcenter.rac.aif.AbstractAIFOperation#executeOperation()
		 */
		public void executeOperation() throws Exception
		{
			loadValues();
		}

	}

	/**
	 * Panel for list box of possible values of a property.
	 */
	private class ValueListBox extends JPanel implements ActionListener
	{

		private JList m_list;

		ValueListBox()
		{
			super( new BorderLayout() );
			m_list = new JList();
			m_list.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );

			// A double-click picks the entry the same way as the ok button.
			MouseAdapter doubleClick = new MouseAdapter()
			{
				public void mouseClicked(MouseEvent e)
				{
					if( e.getClickCount() == 2 )
					{
						setSelectedValue();
					}
				}
			};

			m_list.addMouseListener( doubleClick );

			JScrollPane listScrollPane = new JScrollPane( m_list );
			add( "Center", listScrollPane );

			// south - ok button
			JPanel okPanel = new JPanel();
			BoxLayout okLayout = new BoxLayout( okPanel, BoxLayout.X_AXIS );
			okPanel.setLayout( okLayout );

			okPanel.add( Box.createHorizontalGlue() );
			JButton okButton = new JButton( "ok" );
			okButton.addActionListener( this );
			okPanel.add( okButton );

			add( "South", okPanel );
		}

		/**
		 * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
		 */
		public void actionPerformed(ActionEvent e)
		{
			setSelectedValue();
		}

		/**
		 * Set selected value to the property of m_formElement.
		 */
		private void setSelectedValue()
		{
			Object selected = m_list.getSelectedValue();
			// placeholder texts like "Loading Values..." are plain strings and can't be chosen
			if( selected instanceof ListValue )
			{
				ListValue selectedValue = (ListValue)selected;
				ICSProperty property;

				// check if there are more than one VLAs
				if( m_formElement.getPropertyDescription().getVLALength() > 1 &&
						( m_formElement.getForm().getMode() == 4 ||
						m_formElement.getForm().getMode() == 8 ) )
				{
					property = new ICSProperty( m_formElement.getPropertyDescription().
															getId() );
					property.setValues( m_formElement.getProperty().getValues() );
					property.setValue( m_multiFieldIndex, selectedValue.getValue() );

				}
				else
				{
					property = new ICSProperty( m_formElement.getPropertyDescription().
															getId(), selectedValue.getValue() );
				}

				m_formElement.setProperty( property );

				// hide the popup
				postDown();
			}
		}

		/**
		 * Method getList.
		 * @return JList
		 */
		public JList getList()
		{
			return m_list;
		}

	}

}
