/*
 * Starts a paste from an Eclipse command. It reads the current selection as the paste targets and
 * pulls the copied components off the AIF clipboard. If none of them is a pseudo folder owned by
 * something other than a task, it packs session, selection and components into a PasteDataBean and
 * schedules a PasteJob to do the actual pasting. Exceptions are logged, and execute always returns
 * null.
 */
package com.teamcenter.rac.ui.commands.paste;

import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentPseudoFolder;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.log.Debug;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

@SuppressWarnings({"unused"})
public class PasteHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		final ISelection selection = getSelection(event);
		if(selection != null && selection instanceof StructuredSelection) {
			try {
				// The session is looked up by the TCSession class name through the common
				// Activator's session service and is carried to the job inside the bean.
				TCSession session = (TCSession) Activator.getDefault().getSessionService().getSession(TCSession.class.getName());
				
		        Transferable contents = AIFPortal.getClipboard().getContents(this);
		        List<PasteHandler> objects = new ArrayList<PasteHandler>();

		        List vector = new ArrayList();
		        if(vector == null || vector.size() == 0)
		        {
		            if(Debug.isOn("action,copy,cut,paste"))
		                Debug.println("Get pasting objs from aif clipboard.");
		            if(contents != null)
		                try
		                {
		                    // The clipboard is expected to hold a Vector under the custom "AIF
		                    // Vector" flavor; any failure while reading it sets the list to null,
		                    // which ends the command below.
		                    vector = (List)contents.getTransferData(new DataFlavor(Vector.class, "AIF Vector"));
		                } catch(Exception exception)
		                {
		                    vector = null;
		                }
		        }
		        
		        if(vector == null)
		            return null;
		        
		        List targetComponents =vector;
		        int objectsSize = targetComponents.size();
		        List objectsList = new ArrayList();
		        // Each clipboard element is checked and collected in clipboard order, so the
		        // children array keeps the order the user copied them in.
		        for(int k = 0; k < objectsSize; k++)
		        {
		            InterfaceAIFComponent component = (InterfaceAIFComponent)targetComponents.get(k);
		            // A pseudo folder is accepted only when its owning component is a task; any
		            // other pseudo folder cancels the whole paste, so a clipboard with one item
		            // and one such folder schedules nothing.
		            if(component instanceof TCComponentPseudoFolder && !(((TCComponentPseudoFolder)component).getOwningComponent() instanceof TCComponentTask))
		                return null;
		            // Every element must be a TCComponent; any other type throws
		            // ClassCastException, which the outer catch logs.
		            objectsList.add((TCComponent)component);
		        }

		        // An empty clipboard transfer ends here without scheduling a job.
		        if(objectsList.isEmpty())
		            return null;
		        TCComponent children[] = (TCComponent[])objectsList.toArray(new TCComponent[objectsList.size()]);
		       
				PasteDataBean operDataBean = new PasteDataBean(session, selection, children);
                PasteJob pasteJob = new PasteJob(operDataBean);
                // The job runs later on its own, so execute returns before the paste completes and
                // never sees the job's errors.
                pasteJob.schedule();	
			} catch (Exception e) {
				Logger.getLogger(getClass()).error(e.getClass().getName(), e);
			}
		}
		return null;
	}
	
	protected ISelection getSelection(final ExecutionEvent event) {
		// Subclasses may override this to supply targets from somewhere other than the current
		// selection.
		return HandlerUtil.getCurrentSelection(event);
	}

}
