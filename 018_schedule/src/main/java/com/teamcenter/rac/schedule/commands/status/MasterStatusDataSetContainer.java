/*
 * Holds the status rows read from the status preference XML, each mapping a status to an indicator
 * name, plus the view name that the parser stores as the master id. getIndicatorByStatus and
 * getIndicatorByStatusImage_SWT find the indicator name for a status, look up an Image dataset by
 * that name through the session, export the dataset's first named reference to the preferred
 * export directory, and load that file as a Swing or SWT image. getIndicatorNameByStatus returns
 * only the name. The rows must be set before any lookup and must be a Vector, since every lookup
 * casts them to one.
 */
package com.teamcenter.rac.schedule.commands.status;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentDatasetType;
import com.teamcenter.rac.kernel.TCComponentTcFile;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.project.common.utils.Logger;

import java.io.File;
import java.util.Collection;
import java.util.Vector;

import javax.swing.ImageIcon;

import org.eclipse.swt.widgets.Display;

public class MasterStatusDataSetContainer
{
	
    /**
     * Status-to-indicator rows; the lookups read them by index after the Vector cast.
     */
    private Collection<StateStatusRow> stateStatuRow;
    private String masterDsUId;

    public MasterStatusDataSetContainer()
    {
    }

    public void setStateStatuRow(Collection<StateStatusRow> vec)
    {
        stateStatuRow = vec;
    }

    public Collection<StateStatusRow>  getStateStatuRow()
    {
        return stateStatuRow;
    }

    public void setMasterDsUId(String uid)
    {
        masterDsUId = uid;
    }

    public String getMasterDsUId()
    {
        return masterDsUId;
    }

    public ImageIcon getIndicatorByStatus(String status,TCSession session)
    {
		// The local Vector shadows the field; a null or empty collection leaves indicatorname as
		// the empty string.
		Vector stateStatuRow = (Vector) getStateStatuRow();
		String indicatorname = "";
		ImageIcon indicatorIcon = null;
		TCComponentDataset currentds = null;
		if (stateStatuRow != null && stateStatuRow.size() > 0)
		{
			for (int i = 0; i < stateStatuRow.size(); i++)
			{
				StateStatusRow stateStatusRowObj = (StateStatusRow) stateStatuRow.get(i);
				// The first row whose status matches wins, and the break stops the scan, so later
				// duplicate statuses are ignored.
				if (stateStatusRowObj.getStatus().equals(status))
				{
					indicatorname = stateStatusRowObj.getIndicator();
					break;
				}
			}
		}
		try
		{
			TCComponentDatasetType type = (TCComponentDatasetType) session.getTypeComponent("Image");
			// If no Image dataset is found for the name, no icon is built and null is returned.
			if (type.find(indicatorname) != null)
			{
				currentds = type.find(indicatorname);
				TCComponent[] comps = currentds.getNamedReferences();
				if(comps!=null && comps.length>0)
				{
					// Only the first named reference is used, cast to a file component.
					TCComponentTcFile ftf = (TCComponentTcFile) comps[0];
					// A blank or missing preference comes back as null and is passed to getFile as
					// is.
					String exportfolder= getDefaultExportDirectory(session);
					File  file = ftf.getFile(exportfolder);
					indicatorIcon = new ImageIcon(file.getAbsolutePath());
				}
			}
		} catch (TCException e)
		{
			// TCException is logged and swallowed, so callers get null instead of an exception.
			Logger.singleton().error("getIndicatorByStatus(): " + "Error getting the icon." , e);
		}
    	 return indicatorIcon;
    }
    
    
    // Returns the SWT image of the indicator for the given status
    public org.eclipse.swt.graphics.Image getIndicatorByStatusImage_SWT(String status,TCSession session)
    {
		Vector stateStatuRow = (Vector) getStateStatuRow();
		String indicatorname = "";
		org.eclipse.swt.graphics.Image indicatorIcon = null;
		TCComponentDataset currentds = null;
		if (stateStatuRow != null && stateStatuRow.size() > 0)
		{
			for (int i = 0; i < stateStatuRow.size(); i++)
			{
				StateStatusRow stateStatusRowObj = (StateStatusRow) stateStatuRow.get(i);
				// There is no break here, unlike the Swing variant, so with duplicate statuses the
				// last matching row's indicator is used.
				if (stateStatusRowObj.getStatus().equals(status))
				{
					indicatorname = stateStatusRowObj.getIndicator();
				}
			}
		}
		try
		{
			TCComponentDatasetType type = (TCComponentDatasetType) session.getTypeComponent("Image");
			if (type.find(indicatorname) != null)
			{
				currentds = type.find(indicatorname);
				TCComponent[] comps = currentds.getNamedReferences();
				if(comps!=null && comps.length>0)
				{
					TCComponentTcFile ftf = (TCComponentTcFile) comps[0];
					String exportfolder= getDefaultExportDirectory(session);
					File  file = ftf.getFile(exportfolder);
					// The image is created on the calling thread's display; SWT images hold native
					// resources that the caller must dispose.
					indicatorIcon = new org.eclipse.swt.graphics.Image(Display.getCurrent(),file.getAbsolutePath());
				}
			}
		} catch (TCException e)
		{
			Logger.singleton().error("getIndicatorByStatusImage_SWT(): " + "Error getting the icon." , e);
		}
    	 return indicatorIcon;
    }
    public String getIndicatorNameByStatus(String status)
    {
	    // Unlike the image lookups there is no null check, so the rows must be set first; the last
	    // matching row wins, and no match returns the empty string.
	    Vector stateStatuRow = (Vector)getStateStatuRow();
	    String indicatorName = "";
	    for (int i = 0; i < stateStatuRow.size(); i++)
	      {
	    	  StateStatusRow  row = (StateStatusRow ) stateStatuRow.get(i);
	    	  if(((StateStatusRow)stateStatuRow.get(i)).getStatus().equals(status))
	        {
	          indicatorName = row.getIndicator();
	        }
	      }
	    return indicatorName;
    }
    
    private String getDefaultExportDirectory(TCSession session)
    {
       TCPreferenceService prefService = session.getPreferenceService();
       // Reads the defaultExportDirectory string preference with scope argument 0; the value is
       // trimmed, so "  out  " becomes "out", while an empty or whitespace-only value becomes
       // null.
       String value =  prefService.getString(0,"defaultExportDirectory");
       if (value != null)
       {
          value = value.trim();
          if (value.length() == 0)
          {
             value = null;
          }
       }
       return value;
    }
    
    
}
