package com.teamcenter.rac.aif.common;

import com.teamcenter.rac.util.list.InterfaceCheckable;

import javax.swing.ImageIcon;

/**
 * Column identifier built from a name and an id. Equality looks at the name first and falls back
 * to the id.
 */
public class AIFIdentifier
    implements InterfaceCheckable
{
    private Object columnName;

    private Object columnId;

    private Object otherId;

    private Object clientData;

    private int propertyType;

    private Class columnClass;
    
    public boolean bChecked;
    public ImageIcon elementIcon;
    
    public AIFIdentifier(Object objCol, Object objId)
    {
        propertyType = -1;
        columnClass = java.lang.Object.class;
        bChecked = false;
        columnName = objCol;
        // The id falls back to the name, so getColumnId is non-null whenever either argument is.
        columnId = objId != null ? objId : objCol;
        // Unlike the three-argument constructor, otherId stays null here when objId is null.
        otherId = objId;
    }

    public AIFIdentifier(Object objCol, Object objId, Object otherId)
    {
        propertyType = -1;
        columnClass = java.lang.Object.class;
        bChecked = false;
        columnName = objCol;
        columnId = objId != null ? objId : objCol;
        this.otherId = otherId != null ? otherId : objId;
    }

    public Object getColumnName()
    {
        return columnName;
    }

    public Object getColumnId()
    {
        return columnId;
    }

    public Object getOtherId()
    {
        return otherId;
    }

    public int getPropertyType()
    {
        return propertyType;
    }

    public Object getClientData()
    {
        return clientData;
    }

    public Class getColumnClass()
    {
        return columnClass;
    }

    public void setColumnName(Object name)
    {
        // Null is ignored, so these three setters can never clear a field. setColumnClass and
        // setClientData do accept null.
        if(name != null)
            columnName = name;
    }

    public void setColumnId(Object id)
    {
        if(id != null)
            columnId = id;
    }

    public void setOtherId(Object id)
    {
        if(id != null)
            otherId = id;
    }

    public void setPropertyType(int i)
    {
        propertyType = i;
    }

    public void setColumnClass(Class c)
    {
        columnClass = c;
    }

    public void setClientData(Object data)
    {
        clientData = data;
    }

    public String toString()
    {
        // Returns the text of the chosen name or id, and null when both are null.
        Object label = columnName != null ? columnName : columnId;
        String str = label != null ? label.toString() : null;
        return str;
    }

    public ImageIcon getIcon()
    {
        return elementIcon;
    }

    public boolean isChecked()
    {
        return bChecked;
    }

    public void setChecked(boolean b)
    {
        bChecked = b;
    }

    public void setIcon(ImageIcon imageicon)
    {
        elementIcon = imageicon;
    }

    protected Object clone()
    {
        // The three-argument constructor falls back to columnId when otherId is null, so otherId
        // is copied directly afterwards.
        AIFIdentifier aifidentifier = new AIFIdentifier(columnName, columnId, otherId);
        aifidentifier.otherId = otherId;
        aifidentifier.bChecked = bChecked;
        aifidentifier.clientData = clientData;
        aifidentifier.columnClass = columnClass;
        aifidentifier.elementIcon = elementIcon;
        aifidentifier.propertyType = propertyType;
        return aifidentifier;
    }

    public boolean equals(Object obj)
    {
        boolean bFlag = false;
        if(obj instanceof AIFIdentifier)
        {
            AIFIdentifier aifidentifier = (AIFIdentifier)obj;
            // Two identifiers are equal when their names match or their ids match. Any other
            // object is compared by its toString text, e.g. a String equal to the column name.
            if(aifidentifier.columnName != null && columnName != null && aifidentifier.columnName.equals(columnName))
                bFlag = true;
            if(!bFlag)
                bFlag = aifidentifier.columnId != null && columnId != null && aifidentifier.columnId.equals(columnId);
        } else
        if(obj != null)
            bFlag = obj.toString().equals(toString());
        return bFlag;
    }

    public int hashCode()
    {
        // Identifiers equal by their id alone may have different names, so neither the name nor
        // the id can give the hash; all identifiers share one and hashed sets compare by equals.
        return 0;
    }
}
