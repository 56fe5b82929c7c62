package com.teamcenter.rac.schedule.commands.properties;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.stylesheet.InterfaceBufferedPropertyComponent;
import com.teamcenter.rac.stylesheet.InterfacePropertyComponent;
import com.teamcenter.rac.util.combobox.iComboBox;

/**
 * Combo box whose selected position is the stored integer, so list order must match the property's
 * codes.
 */
public class IntegerPropertyComboBox extends iComboBox implements InterfacePropertyComponent,
        InterfaceBufferedPropertyComponent
{
	private String property;

	private String[] list;

	public IntegerPropertyComboBox( final String p, final String[] l )
	{
		super();
		property = p;
		list = l;

	}

	public Object getEditableValue()
	{
		return null;
	}

	public String getProperty()
	{
		return property;
	}

	
	public boolean isPropertyModified( final TCComponent comp ) throws Exception
	{
		return isPropertyModified( comp.getTCProperty( property ) );
	}

	
	/**
	 * An empty selection or index 0 counts the same as a stored -1. Example: stored -1 with index
	 * 0 is unmodified; stored -1 with index 2 is modified.
	 */
	public boolean isPropertyModified( final TCProperty prop ) throws Exception
	{
		//Null or -1 should be the same
		if ( getSelectedItem().equals( "" ) || getSelectedIndex() == 0 )
		{
			if ( prop.getIntValue() == -1 )
			{
				return false;
			}
		}

		//Mod flag should say it's true only if the indexes don't match
		if ( getSelectedIndex() != prop.getIntValue() )
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	
	public void load( final TCComponent comp ) throws Exception
	{
		if ( property == null )
		{
			addItems( list );
		}

		if ( property != null )
		{
			load( comp.getTCProperty( property ) );
		}
	}

	
	public void load( final TCComponentType comp ) throws Exception
	{
	}

	
	public void load( final TCProperty prop ) throws Exception
	{
		addItems( list );
		// The stored value is used as a list index; -1 or a value past the list end selects the
		// first entry.
		setSelectedItem( getString( prop.getIntValue() ) );
	}

	
	public void load( final TCPropertyDescriptor desc ) throws Exception
	{
	}

	
	public void save( final TCComponent comp ) throws Exception
	{
	}

	public void save( final TCProperty prop ) throws Exception
	{
	}

	
	public void setModifiable( final boolean mod )
	{
	}

	
	public void setProperty( final String propertyName )
	{
		property = propertyName;
	}

	
	/**
	 * Position is found by matching the selected text; no match yields 0 and duplicate entries
	 * yield the first.
	 */
	public int getSelection()
	{
		int selected = 0;
		boolean found = false;
		final Object item = getSelectedItem();
		
		for ( int i = 0, limit = list.length; i < limit && !found; i++ )
		{
			if ( list[i].equals( item ) )
			{
				selected = i;
				found = true;
			}
		}

		return selected;
	}

	/**
	 * accessor
	 * 
	 * @param index into the combo box data for the string at that position
	 * @return String data at that index
	 */
	public String getString( final int index )
	{
		// list must hold at least one entry for this fallback.
		String retval = list[0]; // if there's an index error, return first
									// value

		if ( index >= 0 && index < list.length )
		{
			retval = list[index];
		}

		return retval;
	}

	
	public void setUIFValue( final Object obj )
	{
	}

	
	public TCProperty saveProperty( final TCComponent comp ) throws Exception
	{
		TCProperty prop = null;

		if ( property != null )
		{
			prop = saveProperty( comp.getTCProperty( property ) );
		}
		return prop;
	}

	
	public TCProperty saveProperty( final TCProperty prop ) throws Exception
	{
		return getPropertyToSave( prop );
	}

	public TCProperty getPropertyToSave( final TCProperty prop ) throws Exception
	{
		return null;
	}
}
