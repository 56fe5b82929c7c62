/*
 * Table model whose rows wrap TCComponents and whose column identifiers double as property names.
 * Rows are built through createLine and createLines, and createLines first asks TCComponentType to
 * fetch the column properties of all components in one batch call. addRows does the same for
 * arrays of contexts. getTCComponent maps a row back to its component; getPropertyType,
 * getColumnType and cacheProperties use it to find property types and prefetch values. Cells
 * report as non-editable, but setValueAt queues a session operation that writes the text back to
 * the component, or changes the relation for dataset and form rows in the relation column.
 */
package com.teamcenter.rac.common;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.common.AIFIdentifier;
import com.teamcenter.rac.aif.common.AIFTableLine;
import com.teamcenter.rac.aif.common.AIFTableModel;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.util.MessageBox;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * This is a TCTableModel for displaying TCComponents
 * Note: The TableModel auto populates the cache with property values of its underlying components.
 * Use: It is advisable to subclass TCTableModel instead of using this class directly.
 */
public class TCTableModel extends AIFTableModel
{

    /**
     * initializes an empty table!
     */
    public TCTableModel()
    {
    }
    
    /**
     *  
     * @param columnIdentifiers
     * 		   text which will be displayed as column headers
     */
    public TCTableModel(String[] columnIdentifiers)
    {
    	// Column identifiers are used later as property names, both when prefetching values and
    	// when writing a cell back to its component.
    	super(columnIdentifiers);
    }
    /**
     * @param columns
     * 			array representing the data and headers
     */
    public TCTableModel(String[][] columns)
    {
    	super(columns);
    }

	/* (non-Javadoc)
	 * @see com.teamcenter.rac.aif.common.AIFTableModel#isCellEditable(int, int)
	 * 		keep it non-editable.
	 */
	public boolean isCellEditable(int row, int column) {
		// Always false, so the table never starts in-place editing; setValueAt still acts when it
		// is called directly.
		return false;
	}    
	
	/**
	 * Turns one input into one row line, choosing by runtime type. Collections and object arrays
	 * become a property cache keyed by column, contexts and bare components are wrapped in a
	 * TCTableLine, existing lines pass through unchanged, and null gives an empty TCTableLine. Any
	 * other type yields null.
	 */
	public AIFTableLine createLine(Object object) 
    {
    	AIFTableLine result = null;
    	Object values[] = null;
    	// A bare component is first wrapped in a context with a null parent and an empty context
    	// string, then becomes a line like any context.
    	if (object instanceof Collection) 
    		values = ((Collection)object).toArray();
    	else if (object instanceof Object[])
    		values = (Object[])object;
    	else if (object instanceof AIFComponentContext)
    		result = new TCTableLine((AIFComponentContext)object,getColumnIdentifiers());
    	else if (object instanceof InterfaceAIFComponent)
    	    result = new TCTableLine(new AIFComponentContext(null,(InterfaceAIFComponent)object,""),getColumnIdentifiers());
    	else if (object instanceof AIFTableLine)
    		result = (AIFTableLine)object;
    	else if (object == null)
    		result = new TCTableLine();
    	if (values != null) {
    		int len = values.length;
    		int colNum = getColumnCount();
    		Hashtable cache = new Hashtable();
    		// Values pair with columns by position and stop at the shorter of the two. For columns
    		// [object_name, owning_user] and values ["A", null, "x"] the cache holds only
    		// object_name=A: the null is skipped and the third value has no column.
    		for (int i = 0; i<colNum && i<len; i++) {
    			if (values[i] != null)
    			    cache.put(getColumnIdentifier(i),values[i]);
    		}
    		result = new TCTableLine(cache);
    	}
    	return result;
    }
	
	/**
	 * Prefetches the column properties of every component in the input with one
	 * TCComponentType.getPropertiesSet call, then leaves building the lines to the base class.
	 * Accepted inputs are a Collection of components or contexts, an AIFComponentContext array or
	 * a TCComponent array; any other input skips the prefetch.
	 */
	protected AIFTableLine[] createLines(Object object)
	{
	    try {
            TCComponent components[] = null;
            if(object instanceof Collection) {
	            Collection collection = (Collection)object;
	            components = new TCComponent[collection.size()];
	            int i = 0;
	            Iterator iterator = collection.iterator();
	            do {
	                if(!iterator.hasNext())
	                    break;
	                Object element = iterator.next();
	                TCComponent component = null;
	                if(element instanceof TCComponent)
	                    component = (TCComponent)element;
	                else
	                if(element instanceof AIFComponentContext)
	                    component = (TCComponent)((AIFComponentContext)element).getComponent();
	                // An element that is neither a component nor a context leaves a null slot, so
	                // the array keeps the length of the collection.
	                components[i++] = component;
	            } while(true);
	        } 
	        else if(object instanceof AIFComponentContext[])
	        {
	            AIFComponentContext contexts[] = (AIFComponentContext[])object;
	            components = new TCComponent[contexts.length];
	            for(int j = 0; j < contexts.length; j++)
	                components[j] = (TCComponent)contexts[j].getComponent();
	
	        } 
	        else if(object instanceof TCComponent[])
	            components = (TCComponent[])object;
            if(components != null)
            {
                String columnIds[] = new String[getColumnCount()];
                for(int k = 0; k < getColumnCount(); k++)
                    columnIds[k] = getColumnIdentifier(k);

                // All column identifiers are requested here, including a column named relation;
                // addRows instead goes through getColumnPropertyIdentifiers, which drops it.
                TCComponentType.getPropertiesSet(Arrays.asList(components), columnIds);
            }
        }
        catch(Exception exception) { }
	    // A failure during the prefetch is swallowed, so line creation through the base class
	    // still goes ahead.
	    return super.createLines(object);
	}

	
	/**
	 * Adds rows to an existing table
	 * @param contexts
	 * 		  An array of AIFComponentContext
	 * @exception Exception
	 */
	public void addRows(AIFComponentContext contexts[])
                            throws Exception
                            {
        // A null array adds nothing.
        if(contexts != null)
        {
            int len = contexts.length;
            String propNames[] = getColumnPropertyIdentifiers();
            List vectorLines = new ArrayList();
            List vectorComps = new ArrayList();
            // Null entries and contexts without a component are skipped, so fewer rows than array
            // entries can be added.
            for(int i = 0; i < len; i++)
                if(contexts[i] != null && contexts[i].getComponent() != null)
                {
                    // createLine turns a context into a TCTableLine, so the cast holds for this
                    // input.
                    TCTableLine line = (TCTableLine)createLine(contexts[i]);
                    vectorLines.add(line);
                    vectorComps.add((TCComponent)contexts[i].getComponent());
                }

            // Properties are fetched for all kept components in one batch before the rows are
            // added, using the column names without relation.
            if(!vectorComps.isEmpty())
                TCComponentType.getPropertiesSet(vectorComps, propNames);
            // Hands the built lines to the line-array overload of addRows.
            if(!vectorLines.isEmpty())
                addRows((TCTableLine[])vectorLines.toArray(new TCTableLine[vectorLines.size()]));
        }
        else
        {
            return;
        }
    }

	
    //To get the property names for the columns in the table
	public String[] getColumnPropertyIdentifiers()
	{
		// Returns null when there are no columns; otherwise every column identifier except
		// relation, in column order. For example, [object_name, relation, owning_user] gives
		// [object_name, owning_user].
		int colCount = getColumnCount();
		if(colCount <= 0)
			return null;
		String[] propNames = null;
		Vector props = new Vector(15);
		for(int i = 0; i < colCount; i++)
		{
			String colName = getColumnIdentifier(i);
			if(colName.equals("relation")) continue;
				props.addElement(colName);
		}
		int len = props.size();
		propNames = new String[len];
		for(int i = 0; i < len; i++)
			propNames[i] = (String)props.elementAt(i);
		return propNames;
	}

	/**
	 * Retrieves the underlying TCComponent at a given index
	 * @param index
	 * @return
	 * 		TCComponent
	 */
	public TCComponent getTCComponent(int index)
	{
		// Returns null for an index outside 0..rowCount-1, for a row without a context, or for a
		// row whose component is not a TCComponent.
		TCComponent comp = null;
		if(index >= 0 && index < getRowCount())
		{
			AIFComponentContext context = getRow(index);
			if(context != null)
			{
				InterfaceAIFComponent iaifcomponent = context.getComponent();
				if (iaifcomponent != null && iaifcomponent instanceof TCComponent)
					comp = (TCComponent)iaifcomponent;
			}
		}
		return comp;
	}
	
    /**
     * Checks if a property is of type Date. 
     * Overrides base class method. 
     * 
     * @param propName 
     * 			property name 
     * @return true or false, depending on whether (propName) is a date property.
     */
	protected boolean isDateProperty(String propName)
	{

		// Compares against type code 2 from getPropertyType; the -2 result for an empty table or
		// an unknown property never counts as a date.
		return getPropertyType(propName) == 2;
	}

    /**
     * Retrieves the property type of a column having the given property name.
     * 
     * @param propName
     * 			property name
     * @return
     * 		  integer property type code.
     * @see com.teamcenter.rac.kernel.TCPropertyDescriptor
     */
	public int getPropertyType(String propName)
	{
		// -2 is returned when the table is empty or when no row's type defines the property.
		int propType = -2;
		int rowCount = getRowCount();
		if(rowCount <= 0)
			return propType;
		TCComponent comp = null;
		TCComponentType compType = null;
		TCPropertyDescriptor propDesc = null;
		// The first row whose component type has a descriptor for the name decides the result. A
		// row whose lookup throws is skipped and the scan moves on.
		for(int i = 0; i < rowCount; i++)
		{
			comp = getTCComponent(i);
			if(comp != null)
			{
				compType = comp.getTypeComponent();
				if(compType != null)
					try {
						propDesc = compType.getPropertyDescriptor(propName);
						if (propDesc != null) {
							propType = propDesc.getType();
							break;
						}
					} catch (Exception ex) {
				}
			}
		}
		return propType;
	}    

    //Resolves the property type of a column and stores it on the identifier once known
	public int getColumnType(AIFIdentifier aifid)
	{
		int propType = -2;
		// A stored type of -1 means not yet resolved. The type is then looked up from the rows and
		// saved on the identifier only when it is 0 or more, so a -2 result is retried on the next
		// call. A null identifier yields -2.
		if(aifid != null && aifid.getPropertyType() == -1)
		{
			propType = getPropertyType((String)aifid.getColumnId());
			if(propType >= 0)
				aifid.setPropertyType(propType);
		} else
		if(aifid != null)
		{
			propType = aifid.getPropertyType();
		}
		return propType;
	}

    /**
     * It loads all the properties (of the aifidentifiers) & their values from the server 
     * for all the components of the table in one shot and caches them.
     * 
     * @param aifids[]
     * 		  array of aif identifiers (holds information about columns).
     */
	protected void cacheProperties(AIFIdentifier aifids[])
	{
		// Does nothing for a null or empty identifier array, or when the table has one row or
		// none.
		if(aifids != null && aifids.length >= 1)
		{
			int rowCount = getRowCount();
			if(rowCount <= 1)
				return;
			ArrayList aryPropNames = new ArrayList();
			if(aifids != null)
			{
				AIFIdentifier identifiers[] = aifids;
				int i = aifids.length;
				for(int k = 0; k < i; k++)
				{
					AIFIdentifier aifid = identifiers[k];
					if(aifid != null)
					{
						// The column id of each non-null identifier is taken as a property name.
						Object propName = aifid.getColumnId();
						aryPropNames.add(propName);
					}
				}

			}
			if(aryPropNames.isEmpty())
				return;
			String propNames[] = new String[aryPropNames.size()];
			propNames = (String[])aryPropNames.toArray(propNames);
			// Only rows backed by a TCComponent take part in the batch call.
			Vector vecComps = new Vector();
			int count = getRowCount();
			for(int i = 0; i < count; i++)
			{
				TCComponent comp = getTCComponent(i);
				if(comp != null)
					vecComps.add(comp);
			}

			if(!vecComps.isEmpty())
				try {
					// A failing batch fetch is ignored, and the method returns normally.
					TCComponentType.getTCPropertiesSet(vecComps, propNames);					
				} catch (Exception ex) {
			}
		}
	}

    /**
     * Sets a text(value) at a given location in the table.
     * 
     * @param value
     * 			text
     * @param row
     * 			row number 
     * @param column
     * 			column number
     */
	public void setValueAt(Object value, int row, int column)
	{
		// Rows without a TCComponent store the value in the base model. Component rows are instead
		// written through a queued operation, and a null value leaves them untouched.
		final TCComponent comp = getTCComponent(row);
		if(comp == null)
		{
			super.setValueAt(value, row, column);
			return;
		}
		if(value == null)
			return;
		// The value is compared and written as trimmed text.
		String text = value.toString().trim();
		final String propertyName = getColumnIdentifier(column);
		final AIFTableLine aiftableline = getRowLine(row);
		if (comp != null && propertyName != null) {
			final String aText = text;
			// The operation runs later from the session queue, so it works on the captured final
			// copies of the component, column name, line and text.
			final AbstractAIFOperation qOp = new AbstractAIFOperation(propertyName + "...") {
	            public void executeOperation() throws Exception {
									// The relation column on a dataset or form row means switching
									// the row to another relation under its parent, not setting a
									// property.
									if (propertyName.equalsIgnoreCase("relation")
									 && (comp instanceof TCComponentDataset || comp instanceof TCComponentForm)) {
										TCComponent args[] = new TCComponent[1];
										args[0] = comp;
										// The owner is the parent component of the line. The old
										// relation name is the context string of the line's
										// context, or empty when the line has none.
										TCComponent owner = (TCComponent)aiftableline.getComponentParent();
										String oldRelation = "";
										AIFComponentContext ctx = aiftableline.getContextComponent();
										if (ctx != null) {
											Object context = ctx.getContext();
											oldRelation = (String)context;
										}
										String newRelation = "";
										try {
											TCPropertyDescriptor []descriptors = owner.getPasteRelations();
											TCPreferenceService prefServ = owner.getSession().getPreferenceService();
											// With preference value 1 the typed text is used as
											// the real relation name. Otherwise it is matched
											// against the display names of the owner's paste
											// relations, and the real name of the first match is
											// used.
											String realPropNamesString = prefServ.getString(0,"TC_display_real_prop_names");
											if (realPropNamesString.equalsIgnoreCase("1")) {
												newRelation = aText;
											} else if (descriptors == null || descriptors.length == 0) {
												newRelation = "";
											} else {
                                                for(TCPropertyDescriptor tcpropertyDescriptor : descriptors) {
                                                    if(aText.equals(tcpropertyDescriptor.getDisplayName())) {
                                                        newRelation = tcpropertyDescriptor.getName();
                                                        break;
                                                    }
                                                }
											}
										} catch (TCException te) {
											// Errors are shown in a message box on the active
											// desktop instead of propagating out of the operation.
											MessageBox.post(AIFUtility.getActiveDesktop(), te);
											return;
										}
										// No change is made when the relation stays the same or
										// when no relation name matched the text.
										if (oldRelation.equals(newRelation) || newRelation.length() == 0)
											return;
										try {
											owner.changeRelation(oldRelation,newRelation,args);
										} catch (TCException ex) {
											MessageBox.post(AIFUtility.getActiveDesktop(),ex);
										}
									} else {
										try {
											// The property is written only when the trimmed text
											// differs from the current value, so unchanged cells
											// cause no write.
											String text1 = comp.getProperty(propertyName);
											if(!aText.equals(text1)) {
												comp.setProperty(propertyName, aText);
											}
										} catch (TCException ex) {
											MessageBox.post(AIFUtility.getActiveDesktop(), ex);
										}
									}
						}
				};
				comp.getSession().queueOperation(qOp);
		}
	}	
}
