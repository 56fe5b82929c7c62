/*
 * Resolves the component that an application link should open from the proposed component. GDE
 * lines and BOM lines are first unwrapped to the object they stand for. For the process viewer
 * application, a schedule task is swapped for its workflow process, a task or process is used as
 * is, and anything else is replaced by its current job, with a message posted if there is none.
 * Any other application name is handed to the superclass. Failures while unwrapping or resolving
 * are swallowed, which leaves the last value reached.
 */
package com.teamcenter.rac.common;

import com.teamcenter.rac.aif.AIFApplicationLinker;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentGDELine;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentProcess;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

/**
 * Utility class that Application Manager uses when asked to "convert" a
 * component to an application for use in a link. This default implementation
 * handles <tt>TCComponentTask</tt>s and <tt>TCComponentProcess</tt>s.
 *
 */
public class TCApplicationLinker extends AIFApplicationLinker
{

     public InterfaceAIFComponent mutate(Object obj)
     {
          InterfaceAIFComponent origComp = getProposedComponent();
          // comp starts as the proposed component, so it is what gets returned if the
          // process-viewer branch throws before reassigning it.
          InterfaceAIFComponent comp = origComp;
          if(origComp == null)
               return null;

          // obj must be the application class name; anything other than a String throws a
          // ClassCastException here.
          String applicationClassName = (String)obj;
          if(origComp instanceof TCComponentGDELine)
          {
             TCComponentGDELine bomLine = (TCComponentGDELine)origComp;

             TCComponent bomLineObject;
			try {
				bomLineObject = bomLine.getRelatedComponent("bl_line_object");
				// If the lookup throws, the empty catch leaves origComp as the GDE line itself.
				origComp = bomLineObject;
	         } catch (Exception e) {
			}
				             
          } else if(origComp instanceof TCComponentBOMLine)
          {
               TCComponentBOMLine bomLine = (TCComponentBOMLine)origComp;
               TCComponentItemRevision rev;
               TCComponentItem item;
			try {
				// The revision is preferred and the item is the fallback; if both are null,
				// origComp stays the BOM line.
				rev = bomLine.getItemRevision();
				if(rev == null)
				{
				     item = bomLine.getItem();
				     if(item != null)
				    	 origComp = item;
				} else
				{
				     origComp = rev;
				}
	         } catch (Exception e) {
			}

               
          }
          // The unwrapped origComp is only used in this branch; every other application name goes
          // straight to super.mutate(obj).
          if(applicationClassName.equals("com.teamcenter.rac.workflow.processviewer.ProcessViewerApplication"))
          {
               try
               {
                    TCComponent c = (TCComponent)origComp;
                    if(c instanceof TCComponentScheduleTask)
                    {
                         TCComponent pc = c.getReferenceProperty("workflow_process");
                         if(pc != null)
                              c = pc;
                    }
                    if((c instanceof TCComponentTask) || (c instanceof TCComponentProcess))
                    {
                         comp = c;
                    } else
                    {
                         // A null job here means the object is not in a process, which is reported
                         // just below.
                         comp = c.getCurrentJob();
                       
                    }
                    
                    Registry registry = Registry.getRegistry(this);
                    if(comp == null){
                         // The message is only shown; null is still returned to the caller.
                         MessageBox.post(registry.getString("applicationLinker.notInProcess.MESSAGE"),
                         				registry.getString("applicationLinker.notInProcess.TITLE"),
                         				2);
                         
                    }
                    
               }
               catch(Exception exception) { }
          } else
          {
               comp = super.mutate(obj);
          }
          return comp;
     }
}
