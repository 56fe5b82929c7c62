/*
 * Applies a substance search text to a row filter as a progress-reporting job, then refreshes the
 * table so the filter is applied again. The filter changes on the thread that runs the job, while
 * the table refresh is queued onto the SWT UI thread.
 */
package com.teamcenter.rac.imm.views.main;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Display;

public class FilterMat1SubstanceRunnable  implements IRunnableWithProgress {

    String txt = "";
    TableViewer substancesTableViewer;
    Mat1SubstanceFilter rowSubstanceFilter;
    
    public FilterMat1SubstanceRunnable(TableViewer substancesTableViewer, String txt, Mat1SubstanceFilter rowSubstanceFilter) {
    	this.txt = txt;
    	this.substancesTableViewer = substancesTableViewer;
    	this.rowSubstanceFilter = rowSubstanceFilter;
    }

    @Override
    public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
	    monitor.beginTask("Substance filter...", IProgressMonitor.UNKNOWN);
	    try
	    {
	        monitor.setTaskName("Substance filter...");
	        
	        rowSubstanceFilter.setSearchText(txt);
	        
	        // asyncExec queues the refresh and returns at once, so run can finish before the table
	        // redraws; SWT widgets must be touched on the UI thread.
	        Display.getDefault().asyncExec(new Runnable()
	        {
	            @Override
	            public void run()
	            {
	            	substancesTableViewer.refresh();
	            }
	        });

	        monitor.done();
	    }
	    catch (Exception e)
	    {
	        monitor.done();
	        e.printStackTrace();
	    } 	    
    } 
}
