/*
 * A JFace viewer filter that keeps only elements whose "object_name" or "mat1cas_number" property
 * matches a wildcard search text. setSearchText turns the text into a regular expression, and
 * select tests one element against it. filter runs select over all elements inside an Eclipse
 * background job and blocks until that job ends. Each run stores its matches in the class-wide
 * objs array and their count in nbOfFilteredItems, under a lock on the class.
 */
package com.teamcenter.rac.imm.views.main;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;

import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

public class Mat1SubstanceFilter extends ViewerFilter {
	
	public int nbOfFilteredItems = 0;

	public int getNbOfFilteredItems() {
		return nbOfFilteredItems;
	}

	public void setNbOfFilteredItems(int nbOfFilteredItems) {
		this.nbOfFilteredItems = nbOfFilteredItems;
	}

	private String searchString;

    public void setSearchText(String s) {
        // Null or empty text clears the pattern, so select then accepts every element.
        if (s == null || s.equals(""))
            searchString = null;
        else {
        	// Each '*' becomes '.*', so "ab*c" gives the pattern ".*ab.*c.*"; text made only of
        	// asterisks becomes empty, giving ".*.*", which matches anything.
        	if (!s.replace("*", "").isEmpty()) {
	        	s = s.replace("*", ".*");
        	}
	        else {
	        	s = "";
	        }
	        // String.matches must match the whole value, so the outer ".*" pair turns the pattern
	        // into a contains test.
	        searchString = ".*" + s + ".*";
        }
    }
    
    /**
     * Static, so the last result is shared by every filter instance.
     */
    static Object[] objs = new Object[] {};
	/**
	 * Read from each element in this order; select uses index 0 for the name and index 1 for the
	 * CAS number.
	 */
	String[] props = new String[] {"object_name", "mat1cas_number"};
	
    // Filters in a background job and waits for it; returns the result of this run
    @Override
    public Object[] filter(final Viewer viewer, final Object parent, final Object[] elements) {
    	// Filled on the job's thread and read back by the caller after join.
    	final ArrayList<Object> out = new ArrayList<Object>(elements.length);
    	
    	Job job = new Job("Filter Substances") {
    		
    		protected IStatus run(IProgressMonitor monitor) {
        		try {
        			
        		    monitor.beginTask("Filter Substances", IProgressMonitor.UNKNOWN);
        			        			
        			int size = elements.length;
        			for (int i = 0; i < size; i++) {
        				Object element = elements[i];
        				if (select(viewer, parent, element))
        					out.add(element);
        			}
        			
        			// The finally block below writes these again, so on an exception objs still
        			// holds whatever matched before the failure.
        			synchronized (Mat1SubstanceFilter.class) {
        				objs = out.toArray();
        				nbOfFilteredItems = objs.length;
        			}
        			
        			return Status.OK_STATUS;
        		} catch (Exception e) {
        			e.printStackTrace();
        			return Status.CANCEL_STATUS;
        		} finally {
        			monitor.done();
        			synchronized (Mat1SubstanceFilter.class) {
        				objs = out.toArray();
        				nbOfFilteredItems = objs.length;
        			}
        		}
        	}
    	};
 	
 		job.setPriority(Job.INTERACTIVE);
 		job.schedule();
 		try {
 			// If the wait is interrupted, the interrupt flag is restored rather than lost.
 			job.join();
 		} catch (InterruptedException e) {
 			Thread.currentThread().interrupt();
 		}

   	    // Returns the matches of this call once the job has finished.
   	    return out.toArray();
    }

    @Override
    public boolean select(Viewer viewer, Object parentElement, Object element) {
        if (searchString == null || searchString.length() == 0) {
            return true;
        }
        
        String [] vals;
        
		try {
			// The element is cast to TCComponent; a property read failure is logged and the
			// element is left out.
			vals = ((TCComponent) element).getProperties(props);

			if (vals[0].matches(searchString) || vals[1].matches(searchString))
				return true;
		} catch (TCException e) {
			e.printStackTrace();
		}
        
        return false;
    }
    
}
