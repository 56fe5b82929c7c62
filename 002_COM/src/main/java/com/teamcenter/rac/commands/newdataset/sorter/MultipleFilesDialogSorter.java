/*
 * Orders DatasetInfoContainer rows of a JFace viewer by one of seven columns, with setColumn
 * choosing the column and direction and compare applying them. Each column maps to one string
 * property of the container, and the comparison result is negated while the direction holds the
 * descending value.
 */
package com.teamcenter.rac.commands.newdataset.sorter;

import com.teamcenter.rac.commands.newdataset.DatasetInfoContainer;
import com.teamcenter.rac.commands.newdataset.DatasetUtil;
import com.teamcenter.rac.kernel.NamedReferenceContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDatasetDefinition;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

public class MultipleFilesDialogSorter extends ViewerSorter
{
    /**
     * Index of the column compare sorts by, 0 through 6; any other value makes every pair compare
     * equal.
     */
    private int propertyIndex;
    
    private static final int DESCENDING = 1;
    
    private int direction = DESCENDING;
    
    public MultipleFilesDialogSorter()
    {
        this.propertyIndex = 0;
        direction = DESCENDING;
    }
    
    public void setColumn(int column)
    {
        if (column == this.propertyIndex)
        {
            // Choosing the same column again flips the direction between 1 and 0: 1 - 1 = 0 and 1
            // - 0 = 1.
            direction = 1 - direction;
        }
        else
        {
            // A newly chosen column always starts in the descending value.
            this.propertyIndex = column;
            direction = DESCENDING;
        }
    }
    
    public int compare(Viewer viewer, Object e1, Object e2)
    {
        if (e1 == null && e2 == null)
            return 0;
        DatasetInfoContainer container1 = (DatasetInfoContainer) e1;
        DatasetInfoContainer container2 = (DatasetInfoContainer) e2;
        int rc = 0;
        switch (propertyIndex) 
        {
            case 0:
                rc = container1.getFileName().compareTo(container2.getFileName());
                break;
            case 1:
                rc = container1.getDatasetName().compareTo(container2.getDatasetName());
                break;
            case 2:
                rc = container1.getDatasetDescription().compareTo(container2.getDatasetDescription());
                break;
            case 3:
                TCComponentDatasetDefinition def1 = container1.getDefination();
                TCComponentDatasetDefinition def2 = container2.getDefination();
                // When either definition is missing, rc stays 0 and the rows count as equal;
                // contexts and tools below follow the same rule.
                if(def1!=null && def2!=null)
                    rc = DatasetUtil.getDisplayName(def1).compareTo(DatasetUtil.getDisplayName(def2));
                break;
            case 4:
                rc = container1.getTemplate().compareTo(container2.getTemplate());
                break;
            case 5:
                NamedReferenceContext ctx1 = container1.getContext();
                NamedReferenceContext ctx2 = container2.getContext();
                if(ctx1!=null && ctx2!=null)
                    rc = ctx1.getNamedReference().compareTo(ctx2.getNamedReference());
                break;
            case 6:
                TCComponent tool1 = container1.getTool();
                TCComponent tool2 = container2.getTool();
                if(tool1!=null && tool2!=null)
                    rc = tool1.toString().compareTo(tool2.toString());
                break;
            default:
                rc = 0;
            
        }
        // This reverses the natural order: file names "a.txt" and "b.txt" give a negative rc,
        // which is negated to positive, so "b.txt" comes first until setColumn toggles direction
        // to 0.
        if (direction == DESCENDING) 
	    {
            rc = -rc;
        }
        return rc;
    }
}
