package com.teamcenter.rac.bom.config;

import com.teamcenter.rac.kernel.TCProperty;

/**
 * Provides access to common properties of a configuration context.  The configuration context may be one of two types: a variant rule or a revision rule.
 * The configuration properties of each are retrieved and stored in this class.
 *
 */
class IC_ConfigTableRow
{
    private String              m_title        = null;
    private TCProperty          m_props[]      = null;
    private TCProperty          m_revRuleProps[] = null;

    /**
     * @param title - The name of the assembly line item
     * @param props - The properties of the item
     */
    public IC_ConfigTableRow(String title, TCProperty[] props)
	{
        m_title = title;
        m_props = props;
	}

    /**
     * Sets the revision rule properties for the assembly line item.
     * 
     * @param props - The revision rule properties
     */
    public void setRevRuleProps(TCProperty[] props) {
        m_revRuleProps = props;
    }

    /**
     * Returns the property of the assembly line item for specified column.
     * 
     * @param col - The column index of the property.
     * @return    The property at specified column.
     */
    public TCProperty getProperty(int col)
    {
        if (col==0)
            return null;

        // Column 0 holds the title, columns 1 to m_props.length map to m_props, and later columns
        // map to m_revRuleProps. With 3 props, column 2 reads m_props[1] and column 4 reads
        // m_revRuleProps[0].
        if (col-1<m_props.length) {
            return m_props[col-1];
        } else {
            return m_revRuleProps[col-1-m_props.length];
        }
    }

    /**
     * Returns the property's display value for the assembly line item for specified column.
     * 
     * @param col - The column index of the property.
     * @return    The display value of the property.
     */
    public String getText(int col)
	{
        String textValue;
        if (col==0)
		{
            textValue=m_title;
		}
        else
		{
            TCProperty pr = getProperty(col);
            if ( pr != null )
			{
                if ( pr.getPropertyDescriptor().isArray() == true )
				{
                    textValue=(pr.toString());
				}
                else if ( ( pr.getPropertyName().equals("rule_unit") == true ) && ( pr.getIntValue() < 0 ) )
				{
                    // A negative rule_unit value shows as no text instead of its number.
                    textValue=(null);
				}
                else
				{
                    textValue=(pr.getDisplayValue());
				}
			}
            else
			{
                textValue=(null);
			}
        }
        return textValue;
    }
    
    /**
     * Remove the property specified by column from its own store.
     * 
     * @param column
     */
    public void columnRemoved(int column) {
        // Uses the same column split as getProperty. With 3 props, column 5 becomes index 1 of
        // m_revRuleProps.
        boolean isRevRule = (column-1>=m_props.length);
        if (isRevRule)
            column -= m_props.length;
        removeProperty(isRevRule, column-1);
    }
    
    private void removeProperty(boolean revRule, int col) {
        TCProperty []srcProps = (revRule ? m_revRuleProps : m_props);
        // The new array is one shorter, so col must be a valid index of the source array.
        TCProperty []destProps = new TCProperty[srcProps.length-1];
        
        for (int i=0; i<col; ++i)
            destProps[i] = srcProps[i];
        
        // This copies everything after col down by one. With 4 entries and col 1, the result holds
        // source entries 0, 2 and 3.
        for (int i=col; i<destProps.length; ++i)
            destProps[i] = srcProps[i+1];
        
        if (revRule) {
            m_revRuleProps = destProps;
        } else {
            m_props = destProps;
        }
    }
}
