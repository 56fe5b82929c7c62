/*
 * Exports the selected material revisions as MatML XML to a file the user picks. execute collects
 * the selection and schedules a job. The job resolves each material to its latest revision, keeps
 * revisions as they are, and then opens MatmlExportListDialog on the UI thread to choose a
 * filtered or a full export. exportMaterialToNXMatML gets the target path through saveFile, sends
 * the item and revision ids with the chosen filter fields to a server user service, and passes the
 * returned XML to writeOutput. The static selectedExportFilePath carries the path between these
 * steps: saveFile sets it, and the other two read it.
 */
package com.teamcenter.rac.imm.io.core.handlers;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_MaterialRevision;
import com.teamcenter.rac.imm.kernel.TCComponentMat1Material;
import com.teamcenter.rac.kernel.TCUserService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

public class ExportToNXMatMLHandler extends AbstractHandler {
    /**
     * Shared by all instances. At the start of each export it holds the stored preference value.
     * After that it holds the path chosen in the save dialog, or is empty when the dialog was
     * cancelled. An empty value makes exportMaterialToNXMatML skip the server call.
     */
    public static String selectedExportFilePath = "";

	public ExportToNXMatMLHandler()
    {
    }

    /**
     * Only a structured selection with at least one component gets past the checks; otherwise an
     * information dialog asks for materials. The export itself runs in a job, so this method
     * returns null right after scheduling it, and its outer catch only sees failures that happen
     * before that.
     */
    public Object execute(ExecutionEvent event) throws ExecutionException
    {
        try
        {
            if(HandlerUtil.getCurrentSelection(event) instanceof StructuredSelection)
            {
                final Object targets[] = HDSMdsUtility.getSelection((StructuredSelection)HandlerUtil.getCurrentSelection(event), InterfaceAIFComponent.class, true);
                if(targets != null && targets.length != 0)
                {
                	
                	
                	// The job does the type checks off the UI thread and switches to it with
                	// syncExec for each dialog. Any exception, for instance while getting a latest
                	// revision, ends the run and is only printed.
                	Job job = new Job("MatML Export...") {
                		
                		@Override
                		protected IStatus run(IProgressMonitor monitor) {
                			try
                			{
                				ArrayList<TCComponentMDS4_MaterialRevision> matRevs = new ArrayList<TCComponentMDS4_MaterialRevision>();
                				// Each target is checked against both types. A material adds its
                				// latest item revision, cast to the revision type, and a revision
                				// adds itself. Other components are ignored, so a selection made
                				// only of them leads to the hint dialog below.
                				for(Object target : targets)
	                			{
	                				TCComponentMDS4_MaterialRevision matRev = null;
	                				if(target instanceof TCComponentMat1Material)
                                    {
                                        matRev = (TCComponentMDS4_MaterialRevision)((TCComponentMat1Material)target).getLatestItemRevision();
                                        matRevs.add(matRev);
                                    }
	                				if(target instanceof TCComponentMDS4_MaterialRevision)
                                    {
                                        matRev = (TCComponentMDS4_MaterialRevision)target;
                                        matRevs.add(matRev);
                                    }
                				}
                				if(matRevs.size() > 0)
                				{
                					Display display = Display.getDefault();
                					display.syncExec(new Runnable() {
                						public void run()
                						{
                							Shell parentShell = null;
                							try
                							{
                								 // A new shell parents the dialog and is disposed in
                								 // the finally block, whether the dialog completes or
                								 // throws.
                								 parentShell = new Shell(display, SWT.NONE);
                								 MatmlExportListDialog exportListDialog = new MatmlExportListDialog(parentShell);
                							 if( exportListDialog.open()==org.eclipse.jface.window.Window.OK)
                    			               {
                    			            	   // Type 1 (filtered) exports only when a filter row
                    			            	   // was stored, which the dialog's okPressed ensures
                    			            	   // for OK. Type 2 (full) passes an empty filter, so
                    			            	   // no base source or target format is sent. Cancel
                    			            	   // exports nothing.
                    			            	   if(exportListDialog.getExportType() == 1)
                    			            	   {
                                            			   
                        							   String selectedRaw = exportListDialog.getSelectedRaw();
                        							   if (selectedRaw != null && !selectedRaw.equals(""))
                                        			   {
                        								   exportMaterialToNXMatML(matRevs.toArray(new TCComponentMDS4_MaterialRevision[0]) , selectedRaw);
                                        			   }
                    			            	   }
                    			            	   else
                    			            	   {
                    			            		   exportMaterialToNXMatML(matRevs.toArray(new TCComponentMDS4_MaterialRevision[0]) , "");
                    			            	   }
                    			               }
                							}
                							catch(Exception e)
                							{
                								e.printStackTrace();
                							}
                							finally
                							{
                								if(parentShell != null)
                									parentShell.dispose();
                							}
                						}
                					});
                				}
                				else
                				{
                					Display.getDefault().syncExec(new Runnable() {
                                        public void run()
                                        {
                                            try
                                            {
                                                MessageDialog.openInformation(Display.getDefault().getActiveShell(),"Export","Select some materials or material revisions!");
                                            }
                                            catch(Exception e)
                                            {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                				}
                			}
                			catch (Exception e)
                			{
                				e.printStackTrace();
                			}
                			// The job reports OK_STATUS once the run has finished.
                			return Status.OK_STATUS;
                		}
                	};
                	// schedule returns at once; the job body runs later on a worker thread.
                	job.schedule();
                	
                	
                }
                else
                {
                    Display.getDefault().syncExec(new Runnable() {
                        public void run()
                        {
                            try
                            {
                                MessageDialog.openInformation(Display.getDefault().getActiveShell(),"Export","Select some materials or material revisions!");
                            }
                            catch(Exception e)
                            {
                                 e.printStackTrace();
                            }
                        }
                    });
                }
            } 
            else
            {
                    Display.getDefault().syncExec(new Runnable() {
                        public void run()
                        {
                            try
                            {
                                MessageDialog.openInformation(Display.getDefault().getActiveShell(),"Export","Select some materials or material revisions!");
                            }
                            catch(Exception e)
                            {
                                 e.printStackTrace();
                            }
                        }
                    });
             }
         }
         catch (Exception ex)
         {
             ex.printStackTrace();
             Display.getDefault().syncExec(new Runnable() {
                 public void run()
                 {
                     try
                     {
                         MessageDialog.openInformation(Display.getDefault().getActiveShell(),"Export","Export failed");
                     }
                     catch(Exception e)
                     {
                          e.printStackTrace();
                     }
                 }
             });
         }
		return null;
    }
	
	
	
	/**
	 * Builds the suggested file name, asks for the path, calls the server and writes the result. A
	 * single revision suggests its object_name as the file name; several revisions suggest
	 * "materials".
	 */
	public void exportMaterialToNXMatML(final TCComponentMDS4_MaterialRevision[] matRevs, String exportFilter) throws Exception
	{
        String object_name = "";
        if (matRevs.length == 1)
            object_name = matRevs[0].getProperty("object_name");
        else
            object_name = "materials";
        
        final String file_name = object_name;
        // When called from the dialog runnable in execute, this already runs on the UI thread, and
        // syncExec then executes the runnable at once. So selectedExportFilePath is settled before
        // the isEmpty check below reads it. The preference value only seeds the start folder of
        // the save dialog.
        Display.getDefault().syncExec(new Runnable() {
            public void run()
            {
                try
                {
                    selectedExportFilePath = HDSMdsUtility.getStringPreference(0,"IMM_NXMatML_EXPORT_filename");
                    saveFile(selectedExportFilePath, file_name);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
		
			try {
				 if (!selectedExportFilePath.isEmpty())
		            {
		                // Collects one "item_id;item_revision_id" line per revision, joined by
		                // newlines. For revisions A/01 and B/02 the string is "A;01\nB;02".
		                String itemId_RevId = "";
		                for (TCComponentMDS4_MaterialRevision matRev : matRevs)
		                {
		                    String item_id = matRev.getProperty("item_id");
		                    String item_rev_id = matRev.getProperty("item_revision_id");
		                    if (itemId_RevId.isEmpty())
		                        itemId_RevId = item_id + ";" + item_rev_id;
		                    else
		                        itemId_RevId += "\n" + item_id + ";" + item_rev_id;
		                }
		               
		                System.out.println(itemId_RevId);
		                // Failures from here back to the id reads reach only the outer catch and
		                // are printed without a dialog. Failures of the call or of the write below
		                // show an error dialog through syncExec.
		                TCUserService tcUserService = HDSMdsUtility.getSession().getUserService();
		                try
		                {
		    	               String baseSource = "";
		                       String TargetFormat = "";                           		                       
		                        // A filter row must hold at least three ";"-separated fields, and
		                        // only the first two are sent. For "S;F;N", baseSource is "S" and
		                        // TargetFormat is "F". Fewer than three fields, as with the empty
		                        // filter of a full export, leave both empty.
		                        String[] input = exportFilter.split(";");
		                        if(input.length >= 3) {
		        					baseSource = input[0] ;
		                            TargetFormat = input[1] ;
		                        }
		                    Object result = tcUserService.call("IMM_GetMatML_for_Selected_Material", new Object[]{baseSource,TargetFormat,itemId_RevId});
		                    String xmlString = "";
		                    // The server returns the XML either as a String array, whose first
		                    // element is taken, or as a Character array, whose characters are
		                    // joined. Any other result leaves xmlString empty, and an empty file
		                    // is written. In both cases the declared UTF-16 encoding is rewritten
		                    // to UTF-8 because writeOutput encodes the text as UTF-8.
		                    if(result instanceof String[])
		                     {
		                        System.out.println("Result from server is a Array of Strings\n");
		                        String [] strArray = (String[])result;
		                        if(strArray.length>0)
		                        {
		                        	xmlString =strArray[0];
		                        	// change encoding to UTF-8
		                            xmlString = xmlString.replace("encoding=\"UTF-16\"", "encoding=\"UTF-8\"");
		                        } 
		                        else
		                        {
		                        	// empty String
		                        	xmlString ="";
		                        }
		                     }
		                    if(result instanceof Character[]) 
		                    {
		                        Character[] XML = null;
		                        StringBuilder xmlStringBuilder = new StringBuilder("");
		                        XML = (Character[]) result; 
		                        for (int i = 0; i < XML.length; i++) {
		                            xmlStringBuilder.append(XML[i].toString());
		                        }
		                        xmlString = xmlStringBuilder.toString();
		                        // change encoding to UTF-8
		                        xmlString = xmlString.replace("encoding=\"UTF-16\"", "encoding=\"UTF-8\"");
		                         
		                    }
		                    writeOutput(xmlString);
		                    
		                }catch(Exception e)
		                {
		                    e.printStackTrace();
		                    Display.getDefault().syncExec(new Runnable() {
		                        public void run()
		                        {
		                            MessageDialog.openError(Display.getDefault().getActiveShell(),"Export","Export failed");
		                        }
		                    });
		                }
		                
		            }
				}
			    catch(Exception e)
			    {
			        e.printStackTrace();
			    }
		}
	/**
	 * Writes the text as UTF-8 to selectedExportFilePath, replacing any existing file, and returns
	 * that file. The writer is closed in finally even when write or flush fails. An IOException is
	 * printed and rethrown wrapped in an Exception whose message is the path.
	 */
	public File writeOutput(String xmlText) throws Exception {

	    try {

	        File file = new File(selectedExportFilePath);

	        FileOutputStream fos = new FileOutputStream(file);

	        Writer out = new OutputStreamWriter(fos, "UTF-8");

	        try {
	        out.write(xmlText);

	        out.flush();

	        } finally {
	        out.close();
	        }

	        return file;

	    } catch (IOException e) {

	        e.printStackTrace();

	        throw new Exception(selectedExportFilePath, e);

	    }
	}
	
	 /**
	  * Shows a save dialog filtered to XML files and records the choice in selectedExportFilePath.
	  * The active shell is the parent when there is one; otherwise a temporary shell is created
	  * and disposed once the dialog closes.
	  */
	 void saveFile(String path, String object_name)
     {
                 Shell shell = null;
                 try
                 {
                     shell = Display.getDefault().getActiveShell();
                 }
                 catch(Exception e)
                 {
                 }
                 boolean ownShell = shell == null;
                 if(ownShell)
                     shell = new Shell();
                 FileDialog fd = new FileDialog(shell, SWT.SAVE);
                 fd.setText("Save to file");
                 fd.setFilterPath(selectedExportFilePath);
                 fd.setFileName(object_name);
                 String as[] = new String[3];
                 as[0] = "*.xml";
                 as[1] = "*.XML";
                 as[2] = "*.*";
                 fd.setFilterExtensions(as);
                 // FileDialog.open returns null on cancel. That case, like an empty result, resets
                 // the field to "", which stops the export. A chosen path is saved to the
                 // preference so the next export starts from it.
                 selectedExportFilePath = fd.open();
                 if(ownShell)
                     shell.dispose();
                 if(selectedExportFilePath != null && !selectedExportFilePath.isEmpty())
                 {
                	 HDSMdsUtility.setStringPreference(1, "IMM_NXMatML_EXPORT_filename", selectedExportFilePath, "IMM_NXMatML_EXPORT_filename");
                 }
                 else
                 {
                     selectedExportFilePath = "";
                 }
     }
}
