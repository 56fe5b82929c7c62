package com.teamcenter.rac.designcontext.util;

import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.pse.search.SpatialCriteriaDialog;
import com.teamcenter.rac.util.Registry;

import java.text.MessageFormat;

import org.apache.log4j.Logger;

/**
 * Search parameter for a proximity search. It holds a distance around the selected target BOM
 * lines and optional scaling for display.
 */
public class ProximitySearchParameter  implements ISearchParameter 
{
	public static String ID = "Proximity"; //$NON-NLS-1$
    private double distance;
    private TCComponentBOMLine [] selectedTargetBOMLines;
    private TCComponentBOMLine [] unselectedTargetBOMLines;
    private boolean isTruShape=false;
    private boolean isValidOverlaysSelected = false;
    /**
     * Zero means no scaling: toString then shows the raw distance.
     */
    private double scalingFactor = 0;
    
    
	public String getId()
	{
		return ID;
	}
	

	public boolean isTruShape() 
	{
		return isTruShape;
	}

	public void setTruShape(boolean isTruShape) 
	{
		this.isTruShape = isTruShape;
	}	

	/**
	 * @return  Returns the distance.
	 */
	public double getDistance()
	{
		return distance;
	}
	/**
	 * 
	 * @param distance  The distance to set.
	 * @param scalingFactor scaling factor to be used to scale
	 * the displayed value of distance
	 */
	public void setDistance(double distance, double scalingFactor) 
	{
		// The distance is stored unscaled. The factor is applied only when the value is displayed.
		this.distance = distance;
		this.scalingFactor = scalingFactor;
	}
	/**
	 * @return  Returns the selectedTargetBOMLines.
	 */
	public TCComponentBOMLine[] getSelectedTargetBOMLines()
	{
		return selectedTargetBOMLines;
	}
	/**
	 * @param selectedTargetBOMLines  The selectedTargetBOMLines to set.
	 */
	public void setSelectedTargetBOMLines(TCComponentBOMLine []selectedTargetBOMLines)
	{
		this.selectedTargetBOMLines = selectedTargetBOMLines;
	}

	/**
	 * @return  Returns the unselectedTargetBOMLines.
	 */
	public TCComponentBOMLine[] getUnselectedTargetBOMLines() 
	{
		return unselectedTargetBOMLines;
	}
	/**
	 * @param unselectedTargetBOMLines  The unselectedTargetBOMLines to set.
	 */
	public void setUnselectedTargetBOMLines(TCComponentBOMLine []unselectedTargetBOMLines) 
	{
		this.unselectedTargetBOMLines = unselectedTargetBOMLines;
	}
 
    /**
     * Returns String representation of search parameter.
     * @return String representation of search parameter.
     */
    public String toString()
    {
       

         if ( this.isEmpty() )
         {
             // Value not set.
             final Logger logger = Logger.getLogger(this.getClass());
             logger.error(MessageFormat.format(Messages.ISearchParameter_One_or_more_values, this.getClass()));
            return ""; //$NON-NLS-1$
         }
         
         // The unit label comes from the same factor, so the number and its unit stay consistent.
         String scaledUnitString = RDVUtilities.getInstance().getUnitString( scalingFactor);
         String serachCriteria = registry.getString("Proximity_distance");         
         
         String distanceString;
         // Skipping the division for zero avoids showing Infinity or NaN. For example, distance
         // 2.5 with factor 1000 shows as "0.0025".
         if(scalingFactor == 0)
         {
        	 distanceString = Double.toString(distance);
         }
         else
         {
        	 distanceString = Double.toString(distance/scalingFactor);
         }
         // String.valueOf turns a null label into "null" instead of failing in the builder.
         StringBuilder buffer = new StringBuilder(String.valueOf(serachCriteria));
         buffer.append(" = "); //$NON-NLS-1$
         buffer.append(distanceString);
         buffer.append(" "); //$NON-NLS-1$
         buffer.append(scaledUnitString);
         return buffer.toString();
    }

    
    /**
     * Tells whether parameter value can be saved
     * @return Tells whether parameter value can be saved
     */
   public boolean isSaveSupported()
   {
   	return true;
   }

  /**
   * 
   *@return true if no target BOM lines are selected
   */
   
   public boolean isEmpty()  
   {
   	// Only the selected lines decide emptiness. An empty array counts as set, and the distance is
   	// ignored.
   	return selectedTargetBOMLines == null ? true:false;
   }
   
   
	/**
	 * @return Returns description for the search parameter. It is displayed as a tooltip when 
	 * it is added to the searc criteria list or as a tip in the search folder table
	 */
  	public String getToolTipText()
  	{
  		StringBuffer toolTipBuffer = new StringBuffer();
  		toolTipBuffer.append(Messages.PROXIMITY_SEARCH);
  		toolTipBuffer.append(this.toString());
  		TCComponentBOMLine[] highlightedLines;
		try {
			highlightedLines = this.getSelectedTargetBOMLines();
			// Only the first selected line is used to name the reference object, through its
			// window's top line.
			if(highlightedLines != null && highlightedLines.length > 0)
			{
				toolTipBuffer.append(Messages.REF_OBJECTS);
				toolTipBuffer.append(highlightedLines[0].window().getTopBOMLine().toString());
			}
		} catch (TCException e) {
			// A failure here is logged, and the tooltip is still returned without the reference
			// part.
			final Logger logger = Logger.getLogger(ProximitySearchParameter.class);
			logger.error(e.getLocalizedMessage(), e);
		}
  		
  		toolTipBuffer.append(System.getProperty("line.separator"));  //$NON-NLS-1$
  		return toolTipBuffer.toString();
  	}    
  	
  	/**
  	 *  true if selections have overlays and used for shape search
  	 *  
  	 * @param validOverlay
  	 */
  	public void setValidOverlaysSelected( boolean validOverlay )
  	{
  		isValidOverlaysSelected = validOverlay ;
  	}
  	
  	/**
  	 *  true if selections have overlays and used for shape search
  	 */
  	public boolean isValidOverlaysSelected( )
  	{
  		return isValidOverlaysSelected;
  	}
  		
	/**
	 * The registry is keyed on SpatialCriteriaDialog, so strings such as "Proximity_distance"
	 * resolve from that dialog's resources.
	 */
	private static final Registry registry = Registry.getRegistry(SpatialCriteriaDialog.class);		
}
