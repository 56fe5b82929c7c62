/*
 * Runs a substance lookup for a progress service, then shows the result in a table viewer. It
 * first queries Mat1Substance objects whose object_name equals the text; if that finds none, it
 * queries by mat1cas_number instead. The result, or an empty array, is pushed into the viewer and
 * the count label on the UI thread. An empty result also resets the progress bar and the content
 * provider's row index, and opens an information dialog.
 */
package com.teamcenter.rac.imm.views.main;

import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.views.provider.IMMMat1SubstanceContentProvider;
import com.teamcenter.rac.kernel.TCComponent;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;

public class SearchMat1SubstanceRunnable implements IRunnableWithProgress {

	String txt = "";
	TableViewer substancesTableViewer;
	ProgressBar  inputProgressBar;
	Label nbSubsButton;
	
	public SearchMat1SubstanceRunnable(TableViewer m_substancesViewer, String s,  ProgressBar  m_inputProgressBar,  Label m_nbSubsButton) {
		txt = s;
		substancesTableViewer = m_substancesViewer;
		inputProgressBar = m_inputProgressBar;
		nbSubsButton = m_nbSubsButton;
	}

	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		
		monitor.beginTask("Substance search...", IProgressMonitor.UNKNOWN);
		
		try {
			monitor.setTaskName("Substance search...");
			
			TCComponent[] queried = null;
			
			try {
	
				// Search by name first, then fall back to the CAS number
				if (!txt.isEmpty()) {
					queried  = HDSMdsUtility.queryTCObjects("object_name", "==", txt, "Mat1Substance", -1);
					if (queried == null || queried.length == 0)
						queried  = HDSMdsUtility.queryTCObjects("mat1cas_number", "==", txt, "Mat1Substance", -1);
				}
				
				// Empty text skips both queries; the null is replaced so the UI code can rely on
				// length.
				if (queried == null)
					queried = new TCComponent[0];
				
				final TableViewer tv = this.substancesTableViewer;
				final TCComponent[] subs = queried;
				
				// syncExec runs the widget updates on the display thread, as SWT requires, and
				// blocks this worker until they are done.
				Display.getDefault().syncExec(new Runnable() {
		            @Override
		            public void run() {
		            	
		            	tv.setInput(subs);
						tv.refresh();
						
						if (subs.length > 0) {
							// A non-empty result sizes the progress bar to the row count and shows
							// the count, e.g. ":12" for twelve rows.
							inputProgressBar.setMaximum(subs.length);
							int x = subs.length;
							nbSubsButton.setText(":" + Integer.toString(x));
							nbSubsButton.update();
						}
						else {
							nbSubsButton.setText(":0");
		            		inputProgressBar.setMaximum(0);
							inputProgressBar.setSelection(0);
							((IMMMat1SubstanceContentProvider) substancesTableViewer.getContentProvider()).setRowIndex(0);
							MessageDialog.openInformation(Display.getDefault().getActiveShell(), "No Substance found", "No Substance found with this criteria!");
		            	}						
		            }});
				
		        } catch (Exception e) {
		            // Query or UI failures are only logged; the monitor is still finished below.
		            e.printStackTrace();
		        }
			
			monitor.done();
			
		} catch (Exception e2) {
			monitor.done();
			e2.printStackTrace();
		}
        
	}

}
