/*
 * Tree line for trace reports that keeps the ObjectInfoLegacy behind a row and redirects some
 * column reads. getProperty resolves appearance path nodes to their displayObj and maps the name,
 * string and description columns of relation rows onto the relation's own name and description. It
 * answers the defining and complying context columns from strings that the tree cell renderer sets
 * or clears, and passes everything else to the superclass. getColumnNames supplies the column list
 * that the three-argument constructor hands up.
 */
package com.teamcenter.rac.tracelinks;

import com.teamcenter.rac.aif.common.AIFTreeLine;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentMEAppearancePathNode;
import com.teamcenter.rac.kernel.TCComponentTcRelation;
import com.teamcenter.rac.kernel.TCComponentTraceLink;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.services.rac.core._2014_06.DataManagement;

public class TracelinkTreeLine extends AIFTreeLine {
    
    /**
     * Set only by the three-argument constructor. With the other constructors it stays null,
     * getProperty returns null, and the accessors below cannot be used.
     */
    private DataManagement.ObjectInfoLegacy    objInfo;
    private String         source_context;
    private String         target_context;
    
    
    public TracelinkTreeLine() {

    }
    
    public TracelinkTreeLine(Object paramObject) {
        super(paramObject);
    }
    
    /**
     * objectInfo must be an ObjectInfoLegacy. lineObject is passed to the superclass, which gets the column
     * names for the report type.
     */
    public TracelinkTreeLine(Object objectInfo, Object lineObject, int reportType) {
        super(lineObject, getColumnNames(reportType, lineObject));
        objInfo = (DataManagement.ObjectInfoLegacy) objectInfo;
    }

    public Object getProperty(String property)
    {
        Object value = null;
        Object localObj;
        if (objInfo == null)
            return null;
        TCComponent comp = null;
        
        if (objInfo.object instanceof TCComponentMEAppearancePathNode) {
            comp = objInfo.displayObj;
        }
        else {
            comp = objInfo.object;
        }

        // The column identifier is reduced to its bare property name first, so every comparison
        // below and the superclass fallback use that name.
        String propertyName = Utilities.extractPropertyName(property);
        if (comp instanceof TCComponentTcRelation && ( propertyName.equals("object_name")||propertyName.equals("object_string") )) {
            value = super.getProperty("name");
        }
        else if (comp instanceof TCComponentTcRelation && propertyName.equals("object_desc")) {
            value = super.getProperty("description");
        }
        else if (!( objInfo.object instanceof TCComponentTcRelation) && propertyName.equals(ITraceLinkConstants.DEFINING_CONTEXT_PROP_NAME) ) 
        {
            value = source_context;
        }
        else if (!( objInfo.object instanceof TCComponentTcRelation) && propertyName.equals(ITraceLinkConstants.COMPLYING_CONTEXT_PROP_NAME)) 
        {
            value = target_context;
        }
        else
        {
           value = super.getProperty(propertyName);
        }
        
        return value;
    }

    public TCComponent getObject() {
        return objInfo.object;
    }

    public String getContextName() {
        return objInfo.contextName;
    }
    public TCComponent getRevisionObj() {
        return objInfo.displayObj;
    }
    public DataManagement.ObjectInfoLegacy getObjectInfo() {
        return objInfo;
    }
    
    public void setSourceContextName(String str) {
        source_context = str;
    }
    
    public void setTargetContextName(String str) {
        target_context = str;
    }
    
    /**
     * Builds the report's columns from the defining preference for DEFINING_TRACE_REPORT, or the
     * complying preference for any other type, followed by name, owning_site and relation_type.
     * For example, four preference columns give an array of seven with the preference columns
     * first. A trace link gets only the three fixed columns, and a null comp returns null. On any
     * exception the error is posted and whatever columnsNames holds by then is returned.
     */
    public static String[] getColumnNames( int reportType, Object comp ) {
        
        if(comp==null)
        {
        	return null;
        }
       String [] columnsNames = null;
       String [] traceLinkReportColumns = {"name", "owning_site", "relation_type"};
        try {
         String prefKey;
            if( reportType == TracelinkController.DEFINING_TRACE_REPORT )
            {
                prefKey = "DefiningTraceReportTable_ColumnPreferences";
            }
            else
            {
                prefKey = "ComplyingTraceReportTable_ColumnPreferences";
            }
            String[] prefColumnNames = ((TCComponent) comp).getSession().getPreferenceService().getStringArray(0, prefKey );
            int count =0;
            
            if(comp instanceof TCComponentTraceLink)
            {
            	columnsNames = new String[traceLinkReportColumns.length];
                for(String col : traceLinkReportColumns)
                {
                	columnsNames[count++] = col;
                }
            	return columnsNames;
            	
            }
            else
            {
	            columnsNames = new String[prefColumnNames.length + traceLinkReportColumns.length];
	          
	           for(String col : prefColumnNames)
	           {
	        	   columnsNames[count++] = col;
	           }
	           for(String col : traceLinkReportColumns)
	           {
	        	   columnsNames[count++] = col;
	           }
            }
            
        } catch (Exception e) {
            MessageBox.post(e);
        }
        
        return columnsNames;
    }
}
