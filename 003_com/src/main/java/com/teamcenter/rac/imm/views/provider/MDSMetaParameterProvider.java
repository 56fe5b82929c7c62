/*
 * Feeds a two-level tree of material meta parameters. Top-level rows are category names read from
 * the IMM_PARAMETER_CATEGORIES preference, and expanding a category lists the catalog's meta
 * parameters in that category, sorted by name. getElements must run first, because it stores the
 * catalog that getChildren later queries. Categories are plain strings and parameters are
 * components; the label methods tell them apart by type, showing the component's object_string or
 * the string itself.
 */
package com.teamcenter.rac.imm.views.provider;

import com.teamcenter.rac.imm.activator.Activator;
import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.kernel.MDSTCComponentComperator;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_MatCatalog;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_MetaParameter;
import com.teamcenter.rac.imm.kernel.TCComponentMat1MetaSmartTable;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import java.util.Arrays;
import java.util.Vector;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;

public class MDSMetaParameterProvider implements ILabelProvider, ITreeContentProvider,  ITableLabelProvider {

	
	TCComponentMDS4_MetaParameter[] meta_parameter = null;
	TCSession session;
	Vector<String> category = new Vector<String>();
	/**
	 * Holds the catalog last given as input. getChildren reads it, so it must be set before any
	 * category is expanded.
	 */
	private TCComponentMDS4_MatCatalog m_Catalog;

	
	public MDSMetaParameterProvider(TCSession sess) {
		session = sess;
	}

    public static final Image para_image = Activator
          .imageDescriptorFromPlugin(
              "com.teamcenter.rac.imm",
              "icons/tag.png")
          .createImage();
    
	/**
	 * Every element, category or parameter, gets the same tag icon.
	 */
	@Override
	public Image getImage(Object element) {
        return para_image;
	}

	@Override
	public String getText(Object element) {
		  if ( element instanceof TCComponent )
		  {
		    try
		    {
		       return (((TCComponent)element).getProperty("object_string"));
		    }
		    catch ( TCException e )
		    {
		      e.printStackTrace();
		    }
		  }
		  if (element instanceof String)
		  {
			  return ((String)element);
		  }
		  return null;
	}

	@Override
	public void addListener(ILabelProviderListener listener) {

	}

	@Override
	public void dispose() {

	}

	@Override
	public boolean isLabelProperty(Object element, String property) {
		return false;
	}

	@Override
	public void removeListener(ILabelProviderListener listener) {

	}

	@Override
	public Image getColumnImage(Object element, int col) {
    if (col == 0)
	   {
      return para_image;   
    }
	    return null;
	}

	/**
	 * Components have text only in column 1, while a category string shows in every column, so a
	 * category name appears in column 0 beside the icon as well as in column 1.
	 */
	@Override
	public String getColumnText(Object element, int col) {
		
		  if ((element instanceof TCComponent)&&(col==1))
		  {
		    try
		    {
		       return (((TCComponent)element).getProperty("object_string"));
		    }
		    catch ( TCException e )
		    {
		      e.printStackTrace();
		    }
		  }
		  if (element instanceof String)
		  {
			  return ((String)element);
		  }
		  return null;
		
	}

	@Override
	public Object[] getElements(Object inputElement) {
    	  // The input must be a catalog; any other non-null type fails the cast.
    	  m_Catalog = (TCComponentMDS4_MatCatalog) inputElement;
    	  // categories come from a preference; fall back to a single "All" category
    	  String[] loCats = HDSMdsUtility.getStringArrayPreference(0, "IMM_PARAMETER_CATEGORIES");
    	  // Example: a missing or empty preference gives the single top-level row "All".
    	  if (loCats==null || loCats.length==0)
    	  {
    		  loCats = new String[1];
    		  loCats[0] = "All";
    	  }
    	  return loCats;
	}

	@Override
	public Object[] getChildren(Object currentExpandedCategory) {
		Vector<TCComponent> tc_elements = new Vector<TCComponent>();
		TCComponentMDS4_MatCatalog catalog = m_Catalog;
		
	    try
	    {
	      TCComponent[] allMetaParameters = catalog.getTCProperty("mat1MetaParameters").getReferenceValueArray();
	      // Sorting happens before filtering, so each category's children keep name order.
	      Arrays.sort(allMetaParameters, new MDSTCComponentComperator("object_name"));
	      // "All" matches in any letter case and includes every meta parameter, smart tables among
	      // them.
	      if (currentExpandedCategory instanceof String &&((String)currentExpandedCategory).equalsIgnoreCase("All"))
	      {
	    	  // all categories
	    	  tc_elements.addAll(Arrays.asList(allMetaParameters));
	      }
	      else
	      {
	    	  for (TCComponent metaParam : allMetaParameters) 
	    	  {
	        		try {
	    	    		  // Smart-table meta parameters appear only under "All" and never under a
	    	    		  // named category. The category match here is case-sensitive.
	    	    		  if (!(metaParam instanceof TCComponentMat1MetaSmartTable))
	    	    		  {
	    	    			  String category = metaParam.getStringProperty("mat1Category");
	    		        	  if (category.equals(currentExpandedCategory))
	    		        	  {
			        	          tc_elements.add(metaParam);
	    		        	  }
	    	    		  }
	    		  }
	    		  catch (TCException ex){
	    			  // A parameter whose category can't be read is skipped, and the rest are
	    			  // still listed.
	    			  ex.printStackTrace();
	    			  continue;
	    		  }
	    	    }
	      
	      }
	    }
	    catch (TCException e1)
	    {
	      // If the catalog's parameter list can't be read, the category expands to nothing.
	      e1.printStackTrace();
	    }
	    
	    
	    return tc_elements.toArray();
	}

	@Override
	public Object getParent(Object element) {
		return null;
	}

	@Override
	public boolean hasChildren(Object element) {
		// Only categories are expandable; parameters are always leaves.
		if (element instanceof String)
			return true;
		return false;
	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

	}
	
}
