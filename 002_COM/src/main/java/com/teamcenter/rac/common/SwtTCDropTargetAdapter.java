package com.teamcenter.rac.common;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.actions.AccessAction;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentPseudoFolder;
import com.teamcenter.rac.kernel.TCComponentTaskTemplate;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.services.IPropertiesOnRelationService;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SwtAwtDnDExchange;

import java.awt.Frame;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.widgets.Item;

/**
 * Adapter class for implementing SWT DnD operations.
 * </p>
 * Basic Behavior:
 * </p>
 * Processes events only if the time of the event has exceeded the DnD delay
 * (user control). Dropped components are pasted onto the target component
 * through the registry's paste command; files dropped from outside the JVM
 * are handed to a dialog together with the target component.
 *
 *
 * </p>
 * Convenience Methods
 * </p>
 * Subclasses supply the drop target by overriding
 * getTargetComponent(DropTargetEvent e) and, where needed,
 * getDropTargetItem(DropTargetEvent e).
 *
 */
public class SwtTCDropTargetAdapter implements DropTargetListener
{

  /**
   * Static so every adapter instance and subclass logs under this class name.
   */
  private static final Logger logger = Logger.getLogger(SwtTCDropTargetAdapter.class);


  /**
   * Default delay in milliseconds for a drop to occur.
   */
  private static final int DND_DELAY_TIME_MS = 500;

  /**
   *  Drop detail saved while the delay has not yet elapsed, and set back on the
   *  event once it has.
   */
  private int m_originalDropDetail = DND.DROP_NONE;
  
  /**
   * Name of the property in registry that contains user's setting of the
   * delay in MS.
   */
  private static String PROP_NAME_DND_DRAG_DELAY_TIME = "DndDragDelayTime";

  /** User's setting for drag and drop delay. */
  private static int m_dragDelayTime = -1;


  /**
   * Event time of the last dragEnter. Every later event's elapsed time is measured from it, so the
   * delay restarts whenever the cursor enters the control again.
   */
  private int m_entryTime;
  private String m_relation;
  private String[] m_acceptedTypes;

  /**
   * Constructor creates instance of SwtTCDropTargetAdapter, implementing
   * DropTargetListener. Reads the delay time from the registry if class's
   * m_dragDelayTime is -1.
   */
  public SwtTCDropTargetAdapter()
  {

    // The delay is static and read only once, by the first instance. Later instances reuse it. The
    // -1 sentinel means it has not been read yet, and a missing registry property falls back to
    // 500 ms.
    if (m_dragDelayTime == -1) {
    	m_dragDelayTime = Registry.getRegistry(SwtTCDropTargetAdapter.class).getInt(
            PROP_NAME_DND_DRAG_DELAY_TIME, DND_DELAY_TIME_MS);
    }

  }

  /**
   * Handles <tt>dragEnter</tt> events.
   * 
   * @param e
   *            <tt>DropTargetEvent<tt> containing data about the drag event
   * 
   * @see org.eclipse.swt.dnd.DropTargetListener#dragEnter(org.eclipse.swt.dnd.DropTargetEvent)
   */
  @Override
  public void dragEnter(DropTargetEvent e)
  {
    // The entry time must be stored before the check. The dragEnter event itself therefore has an
    // elapsed time of 0 and is processed only when the delay is 0 or less.
    m_entryTime = e.time;

    processIfItsBeenLongEnough("dragEnter", e);
  }

  /**
   * Handles <tt>dragLeave</tt> events.
   * 
   * @param e
   *            <tt>DropTargetEvent<tt> containing data about the drag event
   * @see org.eclipse.swt.dnd.DropTargetListener#dragLeave(org.eclipse.swt.dnd.DropTargetEvent)
   */
  @Override
  public void dragLeave(DropTargetEvent e)
  {
    processIfItsBeenLongEnough("dragLeave", e);
  }

  /**
   * Handles <tt>dragOperationChanged</tt> events.
   * 
   * @param e
   *            <tt>DropTargetEvent<tt> containing data about the drag event
   * @see org.eclipse.swt.dnd.DropTargetListener#dragOperationChanged(org.eclipse.swt.dnd.DropTargetEvent)
   */
  @Override
  public void dragOperationChanged(DropTargetEvent e)
  {
    processIfItsBeenLongEnough("dragOperationChanged", e);
  }

  /**
   * Handles <tt>dragOver</tt> events.
   * 
   * @param e
   *            <tt>DropTargetEvent<tt> containing data about the drag event
   * @see org.eclipse.swt.dnd.DropTargetListener#dragOver(org.eclipse.swt.dnd.DropTargetEvent)
   */
  @Override
  public void dragOver(DropTargetEvent e)
  {
    // Select and scroll feedback is set only after the delay has elapsed. Before that the event
    // keeps whatever feedback it arrived with.
    if (processIfItsBeenLongEnough("dragOver", e)){
    	e.feedback = DND.FEEDBACK_SELECT|DND.FEEDBACK_SCROLL;
    }
  }
  
  @Override
  public void drop(DropTargetEvent e)
  {
    // A drop that comes before the delay does nothing. processIfItsBeenLongEnough has already set
    // detail to DROP_NONE.
    if(!processIfItsBeenLongEnough("drop", e)){
    	return;
    }
    
    // This class returns null here, so a subclass must override getTargetComponent or no drop ever
    // pastes or opens the dialog.
    final InterfaceAIFComponent targetComp = getTargetComponent(e);
    if(targetComp == null){
    	return;
    }
    
    // For FileTransfer, e.data holds the dropped paths as a String[].
    if (FileTransfer.getInstance().isSupportedType(e.currentDataType)) {
      
        String[] paths = (String[])e.data;
        if(paths == null){
        	return;
        }
        
        final List<File> files = getFilesFromPaths(paths);
        if(files == null || files.isEmpty()){
        	return;
        }
        
        // The dialog runs on the Swing event thread, not the SWT thread delivering the drop.
        // m_relation and m_acceptedTypes are read when the runnable runs, not when the drop
        // happens.
        SwingUtilities.invokeLater(new Runnable()
        {
          @Override
          public void run()
          {
              DropAdapterHelper.launchDialog(files, targetComp,m_relation,m_acceptedTypes);
          }
        });
      
    } else {
    	final TCComponent[] source = getSourceComponents(e);
      
      //if any source has a current change context, the paste is not performed.
      if ( source != null ){
    	  try{
    		  if(source[0] != null)
    		  {
    			  for (TCComponent dataComp : source) {
	    			  TCComponent ccc = dataComp.getReferenceProperty("fnd0CurrentChangeContext");
	    			  boolean is4GChangeObject = false;
	    			  if ( ccc != null ){
	    				  is4GChangeObject = true;
	    			  }
	    			  if ( is4GChangeObject ){
	    				  return;
	    			  }
    			  }
    		  }
    	  }catch ( TCException e1 ){
    		  logger.error(e1.getLocalizedMessage(), e1);
    	  }
      }
      
      if(source != null){
        // Only the first source is compared, so dropping it onto itself does nothing.
        if(!source[0].equals(targetComp)){
          
          Registry registry = null;
          // Task templates take their paste command from the process designer's paste registry.
          // All other targets use the registry of AccessAction.
          if(targetComp instanceof TCComponentTaskTemplate) {
        	  registry = Registry.getRegistry("com.teamcenter.rac.workflow.processdesigner.commands.paste.paste");
          } else {
        	  registry = Registry.getRegistry(AccessAction.class);
          }
            
          final Frame parent = AIFDesktop.getActiveDesktop().getFrame();
          AbstractAIFCommand cmd = null;
          String relation = null;
          
          try{
        	  // Any exception here is logged and leaves relation null, including the cast failing
        	  // for a target that is not a TCComponent.
        	  if(targetComp instanceof TCComponentPseudoFolder) {
                  ((TCComponentPseudoFolder)targetComp).getOwningComponent();
                  relation = ((TCComponentPseudoFolder)targetComp).getDefaultPasteRelation();
              }else{
                  String relations[] = ((TCComponent)targetComp).getPreferredPasteRelation(source);
                  relation = relations[0];	  
              }
        	  
          }catch (Exception ex){
        	  logger.error(ex.getLocalizedMessage(), ex);
          }
          
          IPropertiesOnRelationService propertiesOnRelationService = (IPropertiesOnRelationService)OSGIUtil.getService(Activator.getDefault(), IPropertiesOnRelationService.class.getName());
          boolean visibleProps = false;
          // Without the service, visibleProps stays false and the paste takes the command variant
          // that has no relation.
          if (propertiesOnRelationService != null)
          {
             visibleProps = propertiesOnRelationService.containsVisibleAttributes(relation);  	  
          }
          // The argument arrays must match the constructors of the registered pasteCommand class.
          // With visible relation attributes the array is (Boolean, sources, targets, relation,
          // frame), and the command runs modally right here. Otherwise it is (sources, targets,
          // frame), and the command runs later on the Swing thread.
          if((visibleProps ) )
          {
              cmd = (AbstractAIFCommand)registry.newInstanceFor("pasteCommand", new Object[]{
               Boolean.FALSE, source, new InterfaceAIFComponent[]{
                  targetComp
                }, relation, parent
             });
             try{
            	 cmd.executeModal();
             }catch (Exception ex) {
            	 logger.error(ex.getLocalizedMessage(), ex);
             }
        	
          }
          else{
              final AbstractAIFCommand cmd1 = (AbstractAIFCommand)registry.newInstanceFor("pasteCommand", new Object[]{
                      source, new InterfaceAIFComponent[]{
                         targetComp
                       }, parent
                    });
              
              SwingUtilities.invokeLater( new Runnable(){
                      public void run(){
                          try{
                        	  cmd1.executeModal();
                          }catch (Exception e) {
                        	  logger.error(e.getLocalizedMessage(), e);
                          }
                      }
                   });  
          }
          
       }
     }
       
    }
  }

  /**
   * Converts the dropped paths to files, skipping null or empty paths and
   * paths that are not regular files.
   * @param paths
   * @return the files, or null if there are none
   */
  protected final List<File> getFilesFromPaths(String[] paths){
	  // Empty, null and missing paths, directories and other non-regular files are skipped. For
	  // example, ["a.txt", "", "dir"] yields only a.txt, provided a.txt is a regular file. An
	  // empty result is returned as null, never as an empty list.
	  if(paths == null){
		  return null;
	  }
	  
	  List<File> files = new ArrayList<File>(paths.length);
	  for(String path : paths){
		  if(path == null || path.isEmpty()){
	        	  continue;
	          }
		  
	          File file = new File(path);
	          if(file.isFile()){
	        	  files.add(file);
	          }
	  }
	  
	  return files.isEmpty() ? null : files;
  }
  
  /**
   * Gets the dragged objects that adapt to <code>TCComponent</code>.
   *
   * @return the dragged components, or null if there are none
   */
  protected TCComponent[] getSourceComponents(DropTargetEvent e){

	    
		// The sources come from the shared SwtAwtDnDExchange, not from e.data, so the event is not
		// consulted here.
		List<Object> draggedObjects = SwtAwtDnDExchange.getInstance().getDraggedObjectList();
		if ( draggedObjects == null || draggedObjects.isEmpty()){
			return null;
		}
		
		List<TCComponent> list = new ArrayList<TCComponent>();
		
		for ( Object obj: draggedObjects ){
			// Objects that do not adapt to TCComponent are dropped silently. The returned array
			// never holds nulls and is never empty.
			TCComponent comp = AdapterUtil.getAdapter(obj, TCComponent.class);
			if ( comp != null ){
				list.add(comp);
			}
		}
		
		return list.isEmpty() ? null : list.toArray(new TCComponent[list.size()]);

  }

  /**
   * Gets the target component (<code>InterfaceAIFComponent</code>) that is
   * associated with the Widget which has the drop.
   * 
   */
  protected InterfaceAIFComponent getTargetComponent(DropTargetEvent e)
  {
    // Returning null disables pasting and the file dialog.
    return null;
  }


  /**
   * Handles <tt>dropAccept</tt> events.
   *
   * @param e
   *            <tt>DropTargetEvent<tt> containing data about the drag event
   * @see org.eclipse.swt.dnd.DropTargetListener#dropAccept(org.eclipse.swt.dnd.DropTargetEvent)
   */
  @Override
  public void dropAccept(DropTargetEvent e)
  {
    // If detail is DROP_NONE here because the delay has not elapsed, SWT refuses the drop.
    processIfItsBeenLongEnough("dropAccept", e);

  }

  /**
   * Checks whether a drop may be processed. This default implementation
   * only checks that the drag delay has elapsed.
   *
   * @return boolean indicating whether the drop may be processed.
   */
  protected boolean processDropOk(DropTargetEvent e)
  {
    // Same delay check as drop(), logged under the name "drop".
    return processIfItsBeenLongEnough("drop", e);
  }


  /**
   * Elapsed time is event.time minus the entry time. With a 500 ms delay and entry at 10000, an
   * event at 10300 gives 300 and is held back, while one at 10600 gives 600 and goes through. Int
   * subtraction keeps the difference correct across wrap-around of the event clock.
   */
  protected boolean processIfItsBeenLongEnough(String method, DropTargetEvent event){
	  
    boolean processIt = false;

    
    int dTime = event.time - this.m_entryTime;
    processIt = (dTime >= m_dragDelayTime);

	if (!processIt)
	{
		//Only store original DropTargetEvent.detail when we are able to, as during 
		//drag operation, the detail can vary, this is to ensure that we get
		//the detail right during drop.  
		if ( event.detail != DND.DROP_NONE )
		{
			// Only a real operation is saved, so a DROP_NONE never overwrites the last one. The
			// saved value starts as DROP_NONE and carries over between drags on the same instance.
			m_originalDropDetail = event.detail;
		}
	    event.detail = DND.DROP_NONE;
	}
	else
	{
		// The saved operation is restored only when detail is DROP_NONE. A detail the platform
		// supplies after the delay is kept as is.
		if (event.detail == DND.DROP_NONE )
		{
			event.detail = m_originalDropDetail; 
		}
	}

    
    // The message string is built only when debug logging is on.
    if ( logger.isDebugEnabled() ){
      logger.debug(new StringBuilder("Method: ").append(method)
                                                .append("   dTime: ")
                                                .append(dTime)
                                                .append("  ProcessIt: ")
                                                .append(processIt)
                                                .append(" Ev: ")
                                                .append(event)
                                                .append(" Delay: ")
                                                .append(m_dragDelayTime).toString());
    }
    
    return processIt;
  }

  /**
   * Read by the file drop dialog when it is launched.
   */
  public void setRelation(String m_relation) {
	this.m_relation = m_relation;
  }

  /**
   * Read by the file drop dialog when it is launched.
   */
  public void setAcceptedTypes(String[] m_acceptedTypes) {
	this.m_acceptedTypes = m_acceptedTypes;
  }
  
  /**
   * Returns null here. Subclasses override it to give the item under the cursor.
   */
  protected Item getDropTargetItem(DropTargetEvent event){
	  return null;
  }

}
