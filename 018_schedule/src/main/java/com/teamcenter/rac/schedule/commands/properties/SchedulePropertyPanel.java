/*
 * Builds an edit form for one schedule or one schedule task and writes the user's edits back
 * through the scheduling model. The constructor decides which object is edited, collects
 * descriptor names and display names, picks the properties to show in a fixed display order, and
 * lays out one label and one widget per property. Each widget is kept in modifiedMap by property
 * name. saveRendering asks each widget whether it differs from the object's current property,
 * turns each difference into an attribute-code/value pair and submits all of them in one update
 * container. Listeners on the status combo and the percent-complete field keep status, percent and
 * the actual start and finish dates consistent during editing, and refresh reloads every widget
 * from the object's current values.
 */
package com.teamcenter.rac.schedule.commands.properties;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.commonclient.date.DateComponent;
import com.teamcenter.rac.commonclient.date.DateViewModel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.commands.status.StatusPreferneceUtil;
import com.teamcenter.rac.schedule.common.util.PercentFormatter;
import com.teamcenter.rac.schedule.common.util.ScheduleUtil;
import com.teamcenter.rac.schedule.common.util.SchedulingExceptionHandler;
import com.teamcenter.rac.schedule.project.common.gui.HoursFormatter;
import com.teamcenter.rac.schedule.project.common.gui.SchedulingPropertiesAttrMap;
import com.teamcenter.rac.schedule.project.common.l10n.ClassType;
import com.teamcenter.rac.schedule.project.common.l10n.DisplayNameCache;
import com.teamcenter.rac.schedule.project.scheduling.IntValuePair;
import com.teamcenter.rac.schedule.project.scheduling.ModelFactory;
import com.teamcenter.rac.schedule.project.scheduling.ScheduleConstants;
import com.teamcenter.rac.schedule.project.scheduling.ScheduleModel;
import com.teamcenter.rac.schedule.project.scheduling.SchedulingException;
import com.teamcenter.rac.schedule.project.scheduling.TaskModel;
import com.teamcenter.rac.schedule.project.scheduling.UpdateContainer;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterface;
import com.teamcenter.rac.schedule.scheduler.componentutils.ScheduleHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.stylesheet.PropertyLabel;
import com.teamcenter.rac.stylesheet.PropertyObjectLink;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.combobox.iComboBox;
import com.teamcenter.rac.util.iTextArea;
import com.teamcenter.rac.util.iTextField;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * Swing panel that runs either in schedule mode or in task mode, fixed once in the constructor by
 * the component's class type. Every later method branches on isSchedule and reads from whichever
 * of schedule or scheduleTask was set.
 */
public class SchedulePropertyPanel extends JPanel {
   // ---------------------------------------------------------------
   // Class variables
   // ---------------------------------------------------------------
   private static final Logger logger = Logger.getLogger( SchedulePropertyPanel.class );
   
   // ---------------------------------------------------------------
   // Instance variables
   // ---------------------------------------------------------------
   Frame                            frame;
   private TCSession                session;
   private TCComponentSchedule      schedule;
   private TCComponentScheduleTask  scheduleTask;
   /**
    * Descriptors as passed in. Position i names the property whose value is properties[i], so both
    * arrays must be in the same order.
    */
   private TCPropertyDescriptor[]   descriptors;
   private TCProperty[]             properties;
   /**
    * Widgets keyed by property name, rebuilt by each loadRendering. saveRendering, refresh and the
    * status listeners all find their widgets here, so a property left out of this map is shown but
    * never saved.
    */
   private Map<String, SchedulePropertyWidget>    modifiedMap;
   /**
    * Internal names taken from the descriptors in their original order. saveRendering walks this
    * order, not the display order.
    */
   private String[]                 pNames;
   private boolean                  isSchedule;
   private DisplayNameCache         nameCache = null;
   /**
    * Maps display position (starting at 1) to property name, filled by the reorder methods.
    * Positions of properties missing from the descriptors stay empty.
    */
   private HashMap<Integer, String> oredredPNames;
   /**
    * Maps internal name to the descriptor's display name. Labels use it, falling back to the
    * internal name when it is blank.
    */
   private HashMap<String, String>  propertyNames;
   /**
    * Maps internal name to the TCProperty passed in, only for names the reorder methods place.
    * Widget creation and the schedule enable rule read from it.
    */
   private HashMap<String, TCProperty>  propertyNamesProperty;
   private SchedulePropertyDocumentListener schedulePropertyDocumentListener;
   private ActionListener schedulePropertyActionListener;
   /**
    * Set after the first date-change confirmation on a schedule and never cleared, so that prompt
    * appears at most once per panel.
    */
   boolean confirmScheduleChange = false;
   /**
    * Cleared by checkDateState when the chosen status and a "100%" percent disagree. While it is
    * false, saveRendering withholds a status that maps to the complete state.
    */
   boolean validPercent = true;
   /**
    * Scheduling-engine preference read once in the constructor. When true, empty actual dates are
    * filled with the current time; otherwise they take the planned start or finish.
    */
   boolean defActToSystem = false;

   /**
    * Source of localized labels, messages and dialog titles, looked up by key.
    */
   private Registry r              = Registry.getRegistry( this );
   
   // ---------------------------------------------------------------
   // Constructor
   // ---------------------------------------------------------------
   public SchedulePropertyPanel( TCComponent component,
                                 TCPropertyDescriptor[] descriptors,
                                 TCProperty[] properties ) throws Exception {
      this.properties = properties;
      this.session    = component.getSession();
      nameCache       = RACInterface.getDisplayNameCache( session );
      defActToSystem = ModelFactory.singleton(session).getSchedulingEnginePrefs().getDefaultActualToSystem();
      
      oredredPNames = new HashMap<Integer, String>();
      propertyNames = new HashMap<String, String>();
      propertyNamesProperty = new HashMap<String, TCProperty>();

      try {
         // Only these two class types are handled. For any other type both object references stay
         // null and isSchedule stays false, so the panel runs in task mode with no task.
         if( component.getClassType().equals( "Schedule" )) {
            this.schedule     = (TCComponentSchedule)component;
            this.isSchedule   = true;
            this.scheduleTask = null;
         }
         else if( component.getClassType().equals( "ScheduleTask" )) {
            this.scheduleTask = (TCComponentScheduleTask)component;
            this.isSchedule   = false;
            this.schedule     = null;
         }
      }
      catch( TCException e ) {
         // A failure reading the class type is only logged and gives the same result as an unknown
         // type.
         logger.error("Exception", e);
      }

      this.descriptors = descriptors;
      // Must run before the reorder step, which reads pNames.
      getPropsDescriptors();
      
      // Chooses which fixed set of properties is shown and in what order. A property not named
      // there gets no row.
      if( isSchedule ) {
         reorderScheduleProperties();
      }
      else {
         reorderTaskProperties(); 
      }
      
      // Both listeners are created before loadRendering because it attaches them to the percent
      // and status widgets.
      schedulePropertyDocumentListener = new SchedulePropertyDocumentListener();
      
      // Fires on any selection change in the status combo, by the user or by code. checkStatus
      // detaches it around its own selection change so this handler is not re-entered.
      schedulePropertyActionListener = new ActionListener() {
         @Override
         public void actionPerformed( ActionEvent e ) {
            checkDateState();
         }
      };
      
      loadRendering();
   }
   
   // ---------------------------------------------------------------
   // Methods
   // ---------------------------------------------------------------

   // ---------------------------------------------------------------
   // Method loadRendering.
   // ---------------------------------------------------------------
   public void loadRendering() {
      // Builds a new inner panel on each call. Rows are numbered from 1 in the PropertyLayout
      // constraint strings, with column 1 for the label and column 2 for the widget.
      JPanel p = new JPanel();
      p.setOpaque(false);
      p.setLayout(new PropertyLayout(5,5,15,5,5,5));
      p.setBackground( Color.white );
      
      int row = 0;
      // modifiedMap is replaced here, so widgets from an earlier rendering are no longer saved or
      // refreshed.
      modifiedMap = new HashMap<String, SchedulePropertyWidget>();
      TCComponentForm form = null;
      
      try {
         if(scheduleTask != null) {
             // For tasks, looks for an execution form on the first entry of revision_list under
             // the TaskExecution_Form_RType relation. The loop stops at the first match; form
             // stays null when there is none.
             AIFComponentContext[] context = scheduleTask.getTCProperty("revision_list").getReferenceValueArray()[0].getSecondary();
             int contextCount = context.length;
             boolean executionFormFound = false;
             for (int i = 0; (i < contextCount) && (executionFormFound == false); i++) {
                 if (context[i].getContext().equals("TaskExecution_Form_RType")) {
                     form = (TCComponentForm) context[i].getComponent();
                     executionFormFound = true;
                 }
             }
         }
      }
      catch( TCException err ) {
          // A failed lookup only means that no form-based edit rules apply below.
          logger.error("Exception", err);
      }
      // Walks positions upward from 0 until every mapped name has been found, which skips gaps.
      // For example, with names at positions 1, 2 and 5 the loop visits 0 to 5, emits three rows
      // and stops with remaining at 0.
      for( int orderedIndex = 0, remaining = oredredPNames.size(); remaining > 0; orderedIndex++ )
      {
    	  // Position 0 and any unfilled position return null, which the check below skips.
    	  String pName = oredredPNames.get( orderedIndex );
    	  if( pName != null ){
    		  remaining--;
    		  
    		  PropertyLabel label = new PropertyLabel();
    		  String value = propertyNames.get( pName );
    		  // Falls back to the internal name when the descriptor gives no display name.
    		  if( value == null || value.trim().equals( "" )){
    			  label.setText( pName + "   :    " );
    		  }
    			  
    		  else
    			  label.setText( value + "   :    " );
    	  
    	  row += 1;
    	  
    	  p.add( row + ".1.right.top.preferred.preferred", label );
    	  
    	  // The widget re-reads the property from the edited object by name; the TCProperty passed
    	  // here only supplies that name.
    	  SchedulePropertyWidget  widget = new SchedulePropertyWidget( propertyNamesProperty.get(pName) );
    	  JComponent comp = widget.getWidget();
    	  // Every property except task_type is recorded for saving and refresh, since the priority
    	  // test adds no further case. task_type is only displayed.
    	  if( ! (pName.equals( "task_type" )) || pName.equals( "priority" ) ){
    		  modifiedMap.put( pName, widget );
    	  /*** Fixed Type, Start date, Finish date, Actual finish date, Actual start date, Work estimate,
    	       Work complete, % Complete, Status and Duration of the phase and summary tasks are not editable */
    	  if (!isSchedule && (TaskHelper.isSummaryTask( scheduleTask ) || TaskHelper.isPhaseTask( scheduleTask))) {
    		// On summary and phase tasks the listed scheduling fields are disabled, and the fixed
    		// type combo shows the localized NA text instead of its value.
    		if(pName.equals("fixed_type") || pName.equals("start_date") || pName.equals("finish_date") || pName.equals("actual_finish_date") 
    				|| pName.equals("actual_start_date") || pName.equals("work_estimate") || pName.equals("work_complete") 
    				|| pName.equals("complete_percent") || pName.equals("fnd0status") || pName.equals("auto_complete") 
    				|| pName.equals("duration") ) {
        		comp.setEnabled(false);
        		if(pName.equals("fixed_type"))
        			((iComboBox)comp).setText(r.getString("NA"));
        	}
    	  }
    	  }
    	  if( pName.equals("fnd0status")){
    		  // Only tasks react to status changes; on a schedule the status combo gets no
    		  // listener.
    		  iComboBox cBox = (iComboBox)comp;
    		  if(!isSchedule)
    			  cBox.addActionListener(schedulePropertyActionListener);
    	  }else if( pName.equals("complete_percent")){
    		  iTextField tf = (iTextField)comp;
    		  // Edits to percent complete reach checkStatus through the shared document listener.
    		  tf.getDocument().addDocumentListener(schedulePropertyDocumentListener);
    	  }
    	  
           if( comp != null ) 
               {
         	  // Only widgets still enabled at this point get the rules below, so widgets already
         	  // disabled by type, status or the summary/phase rule stay disabled.
         	  if( comp.isEnabled()) {
         		  if (!isSchedule) {
         			  try {
                         // auto_complete stays editable only on milestones.
                         if ((!TaskHelper.isMilestone( scheduleTask ) && "auto_complete".equals( pName ))) {
                             comp.setEnabled( false );
                         }
                         else if (form != null && !(form.getFormTCProperty(pName) == null) && (!pName.equals("object_name") && !pName.equals("object_desc"))) {
                             comp.setEnabled(form.getFormTCProperty(pName).isModifiable());
                         }
                         else {
                             // Otherwise editing depends on whether scheduling data of the task's
                             // own schedule may be changed.
                             comp.setEnabled(ScheduleUtil.canChangeSchedulingData((TCComponentSchedule)TaskHelper.getScheduleForTask(scheduleTask)));
                         }
                     }
                     catch( TCException err ) {
                    	 logger.error("Exception", err);
                     }
         			  
         		  }
                 else{
                     // Schedules use the modifiability of the property passed in.
                     comp.setEnabled( propertyNamesProperty.get(pName).isModifiable());
                 }
               }

            // A property whose widget could not be built still gets its label row, but no widget.
            p.add( row + ".2.right.top.preferred.preferred", comp );
           }
    	  }
      }

      add( "unbound.bind.left.center", p );
   }
   
   /**
    * Reacts to a status combo change on a task. The selected index decides which actual dates are
    * editable, an empty actual date is filled in, and percent complete is checked against the
    * status. It expects modifiedMap to hold the complete_percent and fnd0status widgets.
    * validPercent is reset to true first, so only the current selection can clear it.
    */
   private void checkDateState() {
       
       SchedulePropertyWidget actualStartDatewidget = modifiedMap.get("actual_start_date");
       SchedulePropertyWidget actualFinishDatewidget = modifiedMap.get("actual_finish_date");
       SchedulePropertyWidget fnd0statuswidget = modifiedMap.get("fnd0status");
       
       iTextField tf = (iTextField) (modifiedMap.get("complete_percent").getWidget());
       iComboBox statusCombo = (iComboBox)fnd0statuswidget.comp;
       // Percent starts out editable; only the index 3 branch locks it again.
       tf.setEnabled(true);
       int index = statusCombo.getSelectedIndex();
       validPercent = true;
       // Nothing is adjusted unless both actual-date widgets were built.
       if (actualStartDatewidget.comp != null && actualFinishDatewidget.comp != null) {
           
           // At index 0, a "100%" percent conflicts with the status, so the user is warned and
           // validPercent is cleared. Both actual dates are disabled whatever the percent.
           if(index == 0 )
           {
               if(tf.getText().trim().equals("100%"))
               {
                   MessageBox.post( MessageFormat.format(
                           r.getString("percentComplete.MSG "),nameCache
                                   .getAttrDisplayName( ClassType.SCHEDULE_TASK, "complete_percent" ),nameCache
                                   .getAttrDisplayName( ClassType.SCHEDULE_TASK, "fnd0status" )),
                           r.getString("percentComplete.TITLE"), 0 );
                             tf.setEnabled(true);
                             validPercent = false;
                        
               }
               else
                   validPercent = true;
               actualStartDatewidget.comp.setEnabled( false );
               actualFinishDatewidget.comp.setEnabled( false );
           }
           else
           {
               // Any other index needs an actual start. An empty one is filled from the clock or
               // from the planned start_date property, depending on defActToSystem.
               if(((DateComponent) (actualStartDatewidget.comp)).getDateViewModel().getDate() == null)
                {
                 if(defActToSystem)
                   ((DateComponent) (actualStartDatewidget.comp)).getDateViewModel().setDate( new Date());
                else
                    ((DateComponent) (actualStartDatewidget.comp)).getDateViewModel().setDate( modifiedMap.get("start_date").prop.getDateValue()); 
                }
               
               // The actual start is editable for every index except 0.
               actualStartDatewidget.comp.setEnabled( true );
               // Index 3 is the index checkStatus selects once percent reaches 100. It also needs
               // an actual finish.
               if(index == 3)
               {
                   // An existing actual finish is kept. An empty one is filled, but never earlier
                   // than the actual start.
                   if(((DateComponent) (actualFinishDatewidget.comp)).getDateViewModel().getDate() == null)
                   {
                       if(defActToSystem)
                       {
                           Date currentDate = new Date();
                           Date actDate = ((DateComponent) (actualStartDatewidget.comp)).getDateViewModel().getDate();
                           // For example, if now is before an actual start two days ahead, the
                           // finish becomes a copy of that actual start rather than the current
                           // time.
                           if(currentDate.before(actDate))  //Date cant be set before the actual start
                               currentDate = (Date) actDate.clone();
                           ((DateComponent) (actualFinishDatewidget.comp)).getDateViewModel().setDate( currentDate );   
                       }
                         
                       else
                       {
                           // Without the preference the planned finish is used, with the same
                           // clamp against the actual start.
                           Date finishDate = modifiedMap.get("finish_date").prop.getDateValue();
                           Date actDate = ((DateComponent) (actualStartDatewidget.comp)).getDateViewModel().getDate();
                           if(finishDate.before(actDate))  
                               finishDate = (Date) actDate.clone();
                           ((DateComponent) (actualFinishDatewidget.comp)).getDateViewModel().setDate( finishDate );
                       }

                   }
                     
                   actualFinishDatewidget.comp.setEnabled( true );
                 
                   double tmp =100.0;
                   // The listener is detached while 100% is written, so checkStatus does not run
                   // for this programmatic edit, and is then reattached.
                   tf.getDocument().removeDocumentListener( schedulePropertyDocumentListener );
                   tf.setText( PercentFormatter.format( tmp ) );
                   tf.getDocument().addDocumentListener( schedulePropertyDocumentListener );
                   tf.setEnabled( false );
                  
               }
               else
               {
                   // Any other non-zero index with "100%" also warns and marks the percent
                   // invalid. Unlike index 0, it leaves the actual dates editable.
                   if(tf.getText().trim().equals("100%"))
                   {
                    MessageBox.post( MessageFormat.format(
                            r.getString("percentComplete.MSG "),nameCache
                                    .getAttrDisplayName( ClassType.SCHEDULE_TASK, "complete_percent" ),nameCache
                                    .getAttrDisplayName( ClassType.SCHEDULE_TASK, "fnd0status" )),
                            r.getString("percentComplete.TITLE"), 0 );
                    
                    tf.setEnabled(true);
                    validPercent = false;
                   
                   }
                   tf.setEnabled(true);
               
               }
           }
       }
   }
   
    /**
     * Runs on percent edits. Once the parsed value is 100 or more, the field is locked and the
     * status combo moves to index 3. The action listener is detached around that selection, so
     * checkDateState does not run and the actual dates are not filled by this change. Text that
     * does not parse is only logged.
     */
    private void checkStatus() {

        SchedulePropertyWidget fnd0statuswidget = modifiedMap.get("fnd0status");
        iTextField tf = (iTextField) (modifiedMap.get("complete_percent").getWidget());
        try {
            if (PercentFormatter.getPercent( tf.getText() ) >= 100.0)
            {
                tf.setEnabled( false );
                iComboBox statusCombo = (iComboBox) fnd0statuswidget.comp;
                statusCombo.removeActionListener(schedulePropertyActionListener);
                statusCombo.setSelectedIndex( 3 );
                statusCombo.addActionListener(schedulePropertyActionListener);
            }
        }
        catch( ParseException err ) {
            logger.error( "ParseException", err );
        }        
    }

    
    /**
     * Asks at most once per panel before a schedule date change is saved, and only for a modified
     * date widget. A dialog result of 1 puts the object's stored date back into the widget, so the
     * value saved afterwards equals the stored one. The return value is the field, so it stays
     * true on later calls. If the read fails on the first call, false is returned and
     * saveRendering skips that date.
     */
    protected boolean confirmScheduleChange( SchedulePropertyWidget widget, String pName) {
        try {
            if(widget != null && widget.isModified() && widget.propType == 2 && !confirmScheduleChange) {
               String title = r.getString( "datechangeConfirm.TITLE" );
               String msg = r.getString( "datechangeMessage" );
               if( ConfirmationDialog.post( frame, title, msg ) == 1 ) {
                  Date startDate = schedule.getTCProperty(pName).getDateValue();
                  ((DateComponent)widget.getWidget()).getDateViewModel().setDate( startDate );
               }
               confirmScheduleChange = true;
            }
         }
         catch( Exception err ) {
            logger.error ( "Exception while changin schedule dates", err );
         }
        return confirmScheduleChange;
    }
   
   // ---------------------------------------------------------------
   // Method saveRendering.
   // ---------------------------------------------------------------
   public void saveRendering() throws SchedulingException {
       // These flags live for the whole loop over pNames. A start or finish change seen earlier
       // affects the constraint checks of every later date property, and revertDate stays set once
       // any prompt is declined.
       boolean startChanged = false;
       boolean finishChanged = false;
       boolean constraint3Handled = false;
       boolean constraint1Handled = false;
       boolean revertDate= false;
      
      // One container carries every change, keyed to the edited object's UID.
      UpdateContainer uc = new UpdateContainer();
      if( isSchedule ) {
         uc.setUpdatedObjectID( schedule.getUid() );
      }
      else {
         uc.setUpdatedObjectID( scheduleTask.getUid() );
      }
      
      Collection<IntValuePair> changes = new ArrayList<IntValuePair>();

      // Walks pNames in descriptor order. Names without a widget in modifiedMap, such as task_type
      // or properties not displayed, are skipped.
      for( int i = 0; i < pNames.length; i++ ) {
    	 DateComponent dateComp = null;
         SchedulePropertyWidget widget = modifiedMap.get(pNames[i]);
         if( widget != null ) {
            try {
               // isModified may itself post a message and throw SchedulingException for an
               // unparseable duration or an over-long name. That aborts the whole save before
               // anything is sent.
               if( widget.isModified() ) {
                  int propertyType = widget.propType;
                  String pName = pNames[i];
                  
                  // Maps the internal name to the scheduling attribute code that keys each change
                  // pair.
                  int prop = Integer.MIN_VALUE;
                  if( isSchedule ) {
                     prop = SchedulingPropertiesAttrMap.getScheduleAttribute( pName );
                     try {
                         // Reloads the stored property so that reverting a date uses the object's
                         // current value.
                         widget.prop = schedule.getTCProperty(pName);
                     }
                     catch( TCException err ) {
                    	 logger.error("Exception", err);
                     }
                  }
                  else {
                     prop = SchedulingPropertiesAttrMap.getScheduleTaskAttribute( pName );
                     try {
                         widget.prop = scheduleTask.getTCProperty(pName);
                     }
                     catch( TCException err ) {
                    	 logger.error("Exception", err);
                     }
                  }
                  switch( propertyType ) {
                  case 2 : // date
                     // On a schedule, a date change proceeds only once confirmScheduleChange
                     // returns true.
                     if (isSchedule && !confirmScheduleChange( widget, pName) ) {
                           break;
                        }
                     dateComp = (DateComponent)widget.getWidget();
                      // Attribute 5 counts as a start change and attribute 7 as a finish change
                      // for the constraint prompts below.
                      if( prop == 5 ) {
                         startChanged = true;
                      }
                      if( prop == 7 ) {
                         finishChanged = true;
                      }
                     if( !isSchedule ){
                         TCComponentSchedule parentSchedule = null;
                         boolean isExternalSchedule=false;
                         try {
                             parentSchedule = (TCComponentSchedule) TaskHelper.getScheduleForTask( scheduleTask );
                             isExternalSchedule = ScheduleHelper.isExternal(parentSchedule);
                         } catch (TCException e) {
                             logger.error("TCException", e );
                         }
                         // Constraint prompts are skipped for external schedules. For constraint
                         // 2, a start change asks the user: a result of 2 adds the pair attribute
                         // 14 = 0, while any other result puts the stored date back and suppresses
                         // the date. This prompt has no handled flag, so it repeats for each later
                         // modified date.
                         if(!isExternalSchedule && 2 == TaskHelper.getConstrain(scheduleTask) && startChanged) 
                         {
                             String message =r.getString("constraintRemove.MSG");
                             try {
                                 message = MessageFormat.format(message,TaskHelper.getName(scheduleTask));
                               } catch (TCException e) {
                                logger.error("TCException", e );
                            }
                             if(ConfirmationDialog.post( frame, r.getString( "deleteConfirm.TITLE" ),
                                     message) != 2)
                             {
                                 revertDate = true;
                                 dateComp.getDateViewModel().setDate( widget.prop.getDateValue() );
                             }
                             else {
                                 changes.add( new IntValuePair( 14, 0 ));
                             }
                              
                         }
                         // Constraint 1 reacts to a start or finish change and is asked at most
                         // once per save, through constraint1Handled.
                         if(!isExternalSchedule&& 1 == TaskHelper.getConstrain(scheduleTask) && (startChanged || finishChanged) && !(constraint1Handled)) 
                         {
                             if(ConfirmationDialog.post( frame, r.getString( "deleteConfirm.TITLE" ),
                                     r.getString("constraintRemove.MSG") ) != 2)
                             {
                                 constraint1Handled = true;
                                 revertDate = true;
                                 dateComp.getDateViewModel().setDate( widget.prop.getDateValue() );
                             }
                             else {
                                 changes.add( new IntValuePair( 14, 0 ));
                                 constraint1Handled = true;
                             }
                              
                         }
                         // Constraint 3 works the same way as constraint 1, guarded by its own
                         // constraint3Handled flag.
                         if(!isExternalSchedule && 3 == TaskHelper.getConstrain(scheduleTask) && (finishChanged || startChanged) && !(constraint3Handled)) 
                         {
                             if(ConfirmationDialog.post( frame, r.getString( "deleteConfirm.TITLE" ),
                                     r.getString("constraintRemove.MSG") ) != 2)
                             {
                                 constraint3Handled = true;
                                 revertDate = true;
                                 dateComp.getDateViewModel().setDate( widget.prop.getDateValue() );
                             }
                             else {
                                 changes.add( new IntValuePair( 14, 0 ));
                                 constraint3Handled = true;
                             }
                         }
                     }
                     // After any declined prompt, no further date is added in this save. An empty
                     // date is sent as ScheduleConstants.NULL_DATE, and every date goes out as a
                     // Calendar holding the same instant.
                     if(!revertDate) {
                         Date date = dateComp.getDateViewModel().getDate();
                         if( date == null ) {
                            date = ScheduleConstants.NULL_DATE;
                         }
                         Calendar cal = Calendar.getInstance();
                         cal.setTimeInMillis( date.getTime() );
                         changes.add( new IntValuePair( prop, cal ));
                     }
                     break;
                  case 3 : // double
                  case 4 : // float
                     iTextField dtf = (iTextField)widget.getWidget();
                     Double db = dtf.getDouble();
                     // On tasks, attribute 19 is read from the text with PercentFormatter, so the
                     // percent form shown in the field is accepted; a parse failure is logged and
                     // nothing is added. Other numbers use getDouble.
                     if( !isSchedule && prop == 19 ) {
                        try {
                           changes.add( new IntValuePair( prop, PercentFormatter.getPercent( dtf.getText() )));
                        }
                        catch( ParseException err ) {
                           logger.error( "Exception", err );
                        }
                     }
                     else {
                        changes.add( new IntValuePair( prop, db ));
                     }
                     break;
                  case 6 : // logical
                     ScheduleLogicalPanel lp = (ScheduleLogicalPanel)widget.getWidget();
                     // Flags send the True button state, which is false when neither button is
                     // selected.
                     changes.add( new IntValuePair( prop, lp.getValue()));
                     break;
                  case 7 : // short
                  case 5 : // int
                     if( isSchedule ) {
                       // On schedules, attributes 7 and 8 are combos whose selected index is the
                       // value, and no selection (-1) is sent as 0. Other ints are parsed as
                       // integers.
                       switch( prop ) {
                       case 7 :
                       case 8 :
                          iComboBox cb = (iComboBox)widget.getWidget();
                          int index = cb.getSelectedIndex();
                          if( index < 0 ) {
                             index = 0;
                          }
                          changes.add( new IntValuePair( prop, index ));
                          break;
                    
                       default :
                          iTextField itf = (iTextField)widget.getWidget();
                          changes.add( new IntValuePair( prop, itf.getInt()));
                          break;
                       }
                     }
                     else {
                        switch( prop ) {
                        case 9 :
                        case 10 :
                        case 18 :
                           // Hours text is converted to minutes. Attribute 9 also sets
                           // finishChanged, which only affects date properties later in pNames. A
                           // parse failure is logged and the value dropped.
                           if( prop == 9 ) {
                              finishChanged = true;
                           }
                           try {
                              iTextField txt = (iTextField)widget.getWidget();
                              changes.add( new IntValuePair( prop, HoursFormatter.getMinutes( txt.getText() )));
                           }
                           catch( ParseException err ) {
                        	   logger.error("Exception", err);
                           }
                           break;
                        case 11 :
                        case 12 :
                        case 13 :
                        case 14 :
                           // Combo attributes send the selected index, with -1 turned into 0.
                           iComboBox cb = (iComboBox)widget.getWidget();
                           int index = cb.getSelectedIndex();
                           if( index < 0 ) {
                              index = 0;
                           }
                           changes.add( new IntValuePair( prop, index ));
                           break;
                        /* Workflow-triggered and integration-linked tasks ask for confirmation before a manual
                         * status change; choosing Completed then discards the pending changes.
                         */
                        case 20:
                            try {
                                // This branch acts only when the dialog result is 1 for a
                                // triggered workflow task or an integration-linked task. The
                                // status pair is then never added, and a complete status also
                                // clears the pairs collected from earlier names in pNames. Any
                                // other result, or a TCException, falls through to the normal
                                // handling below.
                                if(((TaskHelper.isTaskTriggered(scheduleTask) && TaskHelper.isWorflowTask(scheduleTask)) || TaskHelper.isMsIntegLink(scheduleTask))
                                        && ConfirmationDialog.post( r.getString( "Info" ),r.getString("workflowIntimation")) == 1)
                               {
                                     cb = (iComboBox)widget.getWidget();
                                    // The displayed status text is mapped back to its database
                                    // state so it can be compared with the complete state.
                                    String selStatus = StatusPreferneceUtil.getDbStateFromDisplayStatus(session, String.valueOf(cb.getSelectedItem()));
                                   if (null != selStatus && selStatus.equals(TaskHelper.STATE_COMPLETE))
                                    {
                                        changes.clear();
                                    }
                                   break;
                               }
                            } catch (TCException err1) {
                                logger.error( "Exception", err1 );
                            }
                        cb = (iComboBox)widget.getWidget();
                        String selStatus = StatusPreferneceUtil.getDbStateFromDisplayStatus(
                                session, String.valueOf(cb.getSelectedItem()));
                        // A complete status is withheld while checkDateState has marked the
                        // percent invalid.
                        if (null != selStatus && selStatus.equals(TaskHelper.STATE_COMPLETE) && !validPercent) 
                        {
                            break;
                        }
                        index = cb.getSelectedIndex();
                        if( index < 0 ) {
                           index = 0;
                        }
                        changes.add( new IntValuePair( prop, index ));
                        break;
                    default :
                           iTextField itf = (iTextField)widget.getWidget();
                           changes.add( new IntValuePair( prop, itf.getInt()));
                           break;
                        }
                     }
                   
                     break;
                  default :
                     // Text comes either from a single-line field or from the text area inside the
                     // description's scroll pane.
                     String txt = "";
                     if( widget.getWidget() instanceof iTextField ) {
                         iTextField itf = (iTextField)widget.getWidget();
                         txt = itf.getText();
                     }
                     else {
                         // The description area is the first component of the scroll pane's
                         // viewport.
                         iTextArea itf = (iTextArea)(((JScrollPane)widget.getWidget()).getViewport().getComponents()[0]);
                         txt = itf.getText();
                     }
                     changes.add( new IntValuePair( prop, txt ));
                     break;
                  } 
               }
            }
            catch( SchedulingException err ) {
               throw err;
            }
         }
      }                  
      uc.setDefinedObjectsIntValuePairs( changes );
      
      if( isSchedule ) {
         // Schedules go through ScheduleModel.updateSchedule. A failure is logged, shown by the
         // handler and rethrown to the caller.
         ScheduleModel sm = ModelFactory.singleton( session ).getScheduleModel();
         try {
            sm.updateSchedule( uc );
         }
         catch( SchedulingException ex ) {
        	 logger.error("SchedulingException", ex);
            SchedulingExceptionHandler.handleScheduleException( ex );
            throw ex;
         }
      }
      else {
         // Tasks go through TaskModel.updateTasks as a one-element collection against the master
         // schedule UID.
         Collection<UpdateContainer> ucs = new ArrayList<UpdateContainer>();
         ucs.add(uc);
         TaskModel tm = ModelFactory.singleton( session ).getTaskModel();
         try {
            tm.updateTasks( ucs, null, null, TaskHelper.getMasterScheduleUid() );
            // Listeners of the task are notified only after the update returned without an
            // exception.
            scheduleTask.fireComponentChangeEvent();
         }
         catch( SchedulingException ex ) {
            SchedulingExceptionHandler.handleScheduleException( ex );
            throw ex;
         }
      }
   }
   
   // ---------------------------------------------------------------
   // Method getPropsDescriptors.
   // ---------------------------------------------------------------
   void getPropsDescriptors() {
      // Fills pNames and the display names in descriptor order. With null descriptors nothing is
      // filled and pNames stays null.
      if( descriptors != null ) {
         pNames = new String[descriptors.length];
         for( int i = 0; i < descriptors.length; i++ ) {
            pNames[i] = descriptors[i].getName();
            propertyNames.put( pNames[i], descriptors[i].getDisplayName() );
         }
      }
   }

   /**
    * Gives the sixteen schedule properties fixed display positions 1 to 16 and records their
    * passed-in TCProperty; any other name is left out of the form. If a name appears twice, the
    * later index overwrites both maps.
    */
   public void reorderScheduleProperties(){
	   oredredPNames.clear();
	   
	   for( int i = 0; i < pNames.length ; i++)
	   {
		   if( pNames[i].equals("object_name")){
			   oredredPNames.put( 1 , pNames[i] );
			   propertyNamesProperty.put( pNames[i] , properties[i]);
		   }
		   else if(pNames[i].equals("object_desc")){
			   oredredPNames.put(2, pNames[i]);
			   propertyNamesProperty.put( pNames[i] , properties[i]);
		   }
		   else if(pNames[i].equals("start_date")){
			   oredredPNames.put( 3 , pNames[i]);
			   propertyNamesProperty.put( pNames[i] , properties[i]);
		   }
		   else if(pNames[i].equals("finish_date")){
			   oredredPNames.put( 4, pNames[i]);
			   propertyNamesProperty.put( pNames[i], properties[i]);
		   }
		   else if(pNames[i].equals("customer_name")){
			   oredredPNames.put( 5, pNames[i]);
			   propertyNamesProperty.put( pNames[i] , properties[i]);
		   }
		   else if(pNames[i].equals("customer_number")){
			   oredredPNames.put( 6 , pNames[i]);
			   propertyNamesProperty.put( pNames[i], properties[i]);
		   }
		   else if(pNames[i].equals("fnd0status")){
			   oredredPNames.put( 7 , pNames[i]);
			   propertyNamesProperty.put( pNames[i] , properties[i]);
		   }
		   else if(pNames[i].equals("priority")){
			   oredredPNames.put( 8 , pNames[i]);
			   propertyNamesProperty.put( pNames[i] , properties[i]);
		   }
		   else if(pNames[i].equals("is_template")){
			   oredredPNames.put( 9 , pNames[i]);
			   propertyNamesProperty.put( pNames[i] , properties[i]);
		   }
		   else if(pNames[i].equals("is_baseline")){
			   oredredPNames.put( 10 , pNames[i]);
			   propertyNamesProperty.put( pNames[i] , properties[i]);
		   }
		   else if(pNames[i].equals("is_public")){
			   oredredPNames.put( 11, pNames[i]);
			   propertyNamesProperty.put( pNames[i] , properties[i]);
		   }
		   else if(pNames[i].equals("published")){
			   oredredPNames.put( 12 , pNames[i]);
			   propertyNamesProperty.put( pNames[i] , properties[i]);
		   }
		   else if(pNames[i].equals("percent_linked")){
			   oredredPNames.put( 13 , pNames[i]);
			   propertyNamesProperty.put( pNames[i] , properties[i]);
		   }
		   else if(pNames[i].equals("notifications_enabled")){
			   oredredPNames.put( 14 , pNames[i]);
			   propertyNamesProperty.put( pNames[i] , properties[i]);
		   }
		   else if(pNames[i].equals("fnd0allowExecUpdates")){
			   oredredPNames.put( 15 , pNames[i]);
			   propertyNamesProperty.put( pNames[i] , properties[i]);
		   }
		   else if(pNames[i].equals("dates_linked")){
			   oredredPNames.put( 16 , pNames[i]);
			   propertyNamesProperty.put( pNames[i] , properties[i]);
		   }
	   }
   }
   
   /**
    * Uses the same scheme for tasks with its own sixteen positions. Each actual date comes right
    * after its planned date, and the list ends with task type, fixed type and auto-complete.
    */
   public void reorderTaskProperties(){
	   
	   oredredPNames.clear();
	   
	   for( int i = 0; i < pNames.length ; i++)
	   {
		   if( pNames[i].equals("object_name")){
			   oredredPNames.put( 1 , pNames[i] );
			   propertyNamesProperty.put( pNames[i] , properties[i]);
		   }
		   else if(pNames[i].equals("object_desc")){
			   oredredPNames.put(2, pNames[i]);
			   propertyNamesProperty.put( pNames[i] , properties[i]);
		   }
		   else if(pNames[i].equals("start_date")){
			   oredredPNames.put( 3 , pNames[i]);
			   propertyNamesProperty.put( pNames[i] , properties[i]);
		   }
		   else if(pNames[i].equals("actual_start_date")){
			   oredredPNames.put( 4 , pNames[i]);
			   propertyNamesProperty.put( pNames[i] , properties[i]);
		   }
		   else if(pNames[i].equals("finish_date")){
			   oredredPNames.put( 5, pNames[i]);
			   propertyNamesProperty.put( pNames[i] , properties[i]);
		   }
		   else if(pNames[i].equals("actual_finish_date")){
			   oredredPNames.put( 6, pNames[i]);
			   propertyNamesProperty.put( pNames[i] , properties[i]);
		   }
		   else if(pNames[i].equals("duration")){
			   oredredPNames.put( 7, pNames[i]);
			   propertyNamesProperty.put( pNames[i] , properties[i]);
		   }
		   else if(pNames[i].equals("work_estimate")){
			   oredredPNames.put( 8, pNames[i]);
			   propertyNamesProperty.put( pNames[i] , properties[i]);
		   }
		   else if(pNames[i].equals("work_complete")){
			   oredredPNames.put( 9 , pNames[i]);
			   propertyNamesProperty.put( pNames[i] , properties[i]);
		   }
		   else if(pNames[i].equals("complete_percent")){
			   oredredPNames.put( 10 , pNames[i]);
			   propertyNamesProperty.put( pNames[i] , properties[i]);
		   }
		   else if(pNames[i].equals("constraint")){
			   oredredPNames.put( 11 , pNames[i]);
			   propertyNamesProperty.put( pNames[i] , properties[i]);
		   }
		   else if(pNames[i].equals("fnd0status")){
			   oredredPNames.put( 12 , pNames[i]);
			   propertyNamesProperty.put( pNames[i] , properties[i]);
		   }
		   else if(pNames[i].equals("priority")){
			   oredredPNames.put( 13 , pNames[i]);
			   propertyNamesProperty.put( pNames[i] , properties[i]);
		   }
		   else if(pNames[i].equals("task_type")){
			   oredredPNames.put( 14 , pNames[i]);
			   propertyNamesProperty.put( pNames[i] , properties[i]);
		   }
		   else if(pNames[i].equals("fixed_type")){
			   oredredPNames.put( 15 , pNames[i]);
			   propertyNamesProperty.put( pNames[i] , properties[i]);
		   }
           else if(pNames[i].equals("auto_complete")){
               oredredPNames.put( 16 , pNames[i]);
               propertyNamesProperty.put( pNames[i] , properties[i]);
           }
	   }
   }
   
   // ---------------------------------------------------------------
   // Method refresh.
   // ---------------------------------------------------------------
   public void refresh() {
      // The object whose values are reloaded depends on the panel mode.
      TCComponent modelComponent = null;
      
      if( isSchedule ) {
         modelComponent = schedule;
      }
      else {
         modelComponent = scheduleTask;
      }
      
      // Walks the displayed names, skipping any property that is null or cannot be read. The
      // branch is chosen from the freshly read property type, not from the widget.
      for( String pName : oredredPNames.values()) {                   
         TCProperty tp = null;
         try {
            tp = modelComponent.getTCProperty(pName);
            if( tp == null) {
               continue;
            }
         }
         catch( TCException err ) {
            logger.error( "Exception", err );
            continue;
         }
         
         SchedulePropertyWidget widget = modifiedMap.get(pName);
         
         int prop = Integer.MIN_VALUE;
         if( isSchedule ) {
            prop = SchedulingPropertiesAttrMap.getScheduleAttribute( pName );
         }
         else {
            prop = SchedulingPropertiesAttrMap.getScheduleTaskAttribute( pName );
         }
         
         try {
            // Any exception here, such as a missing widget for task_type or a widget of another
            // kind than the cast expects, is logged and only that property is skipped.
            switch( tp.getPropertyType() ) {
            case 2 : // date
               ((DateComponent)widget.comp).getDateViewModel().setDate( tp.getDateValue() );
               break;
            case 3 : // double
            case 4 : // float
               ((iTextField)widget.comp).setText( PercentFormatter.format( tp.getDoubleValue() ));
               break;                       
            case 6 : // logical
               ScheduleLogicalPanel lp = (ScheduleLogicalPanel)widget.comp;
               lp.setValue( tp.getLogicalValue() );
               break;
            case 7 : // short
                ((iTextField)widget.comp).setText( Integer.valueOf( tp.getShortValue()).toString() );
                break;
            case 5 : // int
               // On schedules, attributes 7 and 8 are combos set by index; other ints are shown as
               // plain numbers.
               if( isSchedule ) {
                  switch( prop ) {
                  case 7 :
                  case 8 :
                     iComboBox cb = (iComboBox)widget.comp;
                     cb.setSelectedIndex( tp.getIntValue() );
                     break;
               
                  default :
                     iTextField it = (iTextField)widget.comp;
                     it.setText( Integer.valueOf(tp.getIntValue()).toString() );
                     break;
                  }
               }
               else {
                  // On tasks, attributes 9, 10 and 18 are shown as hours text through
                  // HoursFormatter, and 11, 12, 14 and 20 are combos whose stored integer becomes
                  // the selected index.
                  switch( prop ) {
                  case 9 :
                  case 10 :
                  case 18 :
                        iTextField iTF = (iTextField)widget.comp;        
                        iTF.setText( HoursFormatter.format( tp.getIntValue() ));
                     break;
                  case 11 :
                  case 12 :
                  case 14 :
                  case 20 :
                     iComboBox cb = (iComboBox)widget.comp;
                     cb.setSelectedIndex( tp.getIntValue());
                     break;
                  default :
                     if( widget != null ) {
                        iTextField itf = (iTextField)widget.comp;
                        itf.setText( Integer.valueOf(tp.getIntValue()).toString() );
                     }
                     break;
                  }
               }
               break;               
            default :
               // Strings go into the text field, or into the text area inside the description's
               // scroll pane.
               if( widget.comp instanceof iTextField ) {
                  iTextField itf = (iTextField)widget.comp;
                  itf.setText( tp.getStringValue() );
               }
               else {
                  iTextArea itf = (iTextArea)(((JScrollPane)widget.comp).getViewport().getComponents()[0]);
                  itf.setText( tp.getStringValue() );
               }
                   
              break;
            }
         }
         catch( Exception err ) {
        	 logger.error("Exception", err);
         }
      }
   }
   
   // ---------------------------------------------------------------
   // Inner class ScheduleLogicalPanel.
   // ---------------------------------------------------------------
   public static class ScheduleLogicalPanel extends JPanel {
      // ------------------------------------------------------------
      // Instance variables
      // ------------------------------------------------------------
      protected JRadioButton trueButton;
      protected JRadioButton falseButton;

      // ------------------------------------------------------------
      // Constructor
      // ------------------------------------------------------------
      public ScheduleLogicalPanel() {
         // Both buttons start unselected and share a ButtonGroup, so at most one can be selected.
         // getValue reports false until one is chosen.
         trueButton = new JRadioButton( "True", false );
         falseButton = new JRadioButton( "False", false );

         ButtonGroup bg = new ButtonGroup();

         bg.add( trueButton );
         bg.add( falseButton );
         
         this.trueButton.setBackground(Color.WHITE);
         this.falseButton.setBackground(Color.WHITE);
         this.trueButton.setOpaque(true);
         this.falseButton.setOpaque(true);
      
         this.add( "left.nobind.left.top", trueButton );
         this.add( "left.nobind.left.top", falseButton );
      }
      
      // ------------------------------------------------------------
      // Methods setEnabled.
      // ------------------------------------------------------------
      @Override
      public void setEnabled( boolean value ) {
         // Disabling the panel alone would leave the buttons clickable, so each button is switched
         // as well.
         super.setEnabled( value );
         trueButton.setEnabled(value);
         falseButton.setEnabled(value);
      }

      // ------------------------------------------------------------
      // Method setValue.
      // ------------------------------------------------------------
      public void setValue( boolean value ) {
         // Selecting one button deselects the other through the group.
         if( value ) {
            trueButton.setSelected( true );
         }
         else {
            falseButton.setSelected( true );
         }
      }

      // ------------------------------------------------------------
      // Method getValue.
      // ------------------------------------------------------------
      public boolean getValue() {
         // True only when the True button is selected; no selection reads as false.
         boolean rc = false;
         
         if( trueButton.isSelected() ) {
            rc = true;
         }
         else {
            rc = false;
         }

         return rc;
      }
   };
   
   // ---------------------------------------------------------------
   // Inner class SchedulePropertyWidget.
   // ---------------------------------------------------------------
   class SchedulePropertyWidget {
      // ------------------------------------------------------------
      // Instance variables
      // ------------------------------------------------------------
      private TCProperty       prop;
      
      /**
       * Editor chosen by setWidget. It stays null when the property could not be read or widget
       * creation failed before assignment.
       */
      private JComponent       comp = null;
      
      /**
       * Property type code read in setWidget. saveRendering, isModified and getStringValue
       * dispatch on it.
       */
      public int               propType;

      // ------------------------------------------------------------
      // Constructor
      // ------------------------------------------------------------
      SchedulePropertyWidget( TCProperty property) {
         // Only the name is taken from the argument. The value is re-read from the edited object,
         // and setWidget runs only when that read returns a property.
         String pName = property.getPropertyName();
         if( isSchedule ) {
            try {
               prop = schedule.getTCProperty( pName );
            }
            catch( TCException err ) {
               logger.error("Exception", err);
            }
         }
         else{
            try {
               prop = scheduleTask.getTCProperty( pName );
            }
            catch( TCException err ) {
               logger.error("Exception", err);
            }
         }
         if( prop != null) {
            setWidget();
         }
      }
      
      // ------------------------------------------------------------
      // Method setWidget.
      // ------------------------------------------------------------
      public void setWidget() {
         // Picks an editor by property type and fills it from the property's current value. Any
         // exception is logged and leaves comp as it was at that point.
         propType = prop.getPropertyType();
         FilterDocument doc = new FilterDocument();
         try {
            switch( propType ) {
            case 1 : // char
            	doc.setLength(1);
                // Char properties get a plain text field holding the property's string form.
                comp = new iTextField( prop.toString(), 10 );
               break;                        
            case 2 : // date
                // The date component shows the time part only when the descriptor asks for it.
                DateComponent dc = new DateComponent(new DateViewModel(prop.getDateValue(), prop.getPropertyDescriptor().isTimeVisible()));
                comp = dc;
                
                // Actual dates follow the current status: disabled when not started, actual finish only when complete
                if(prop.getPropertyDescriptor().getName().equals("actual_start_date") || prop.getPropertyDescriptor().getName().equals("actual_finish_date"))
                {
                    // Needs fnd0status among the displayed properties. The component is already
                    // stored in comp, so if that lookup fails the date is still shown and stays
                    // enabled.
                    int sIndex = propertyNamesProperty.get("fnd0status").getIntValue();
                    if (sIndex == 0) {
                        dc.setEnabled( false );
                    } else {
                        if (prop.getPropertyDescriptor().getName().equals("actual_finish_date") && sIndex != 3) {
                            dc.setEnabled( false );
                        }
                    }
                }
               break;
            case 3 : // double
            case 4 : // float
               doc.setAcceptedChars("0123456789.eE");
               doc.setNegativeAccepted(true);
               iTextField dtf = new iTextField( prop.toString(), 10 );
               // Percent complete is shown formatted, and a value shown as "100%" is locked
               // against editing.
               if( prop.getPropertyName().equals("complete_percent"))
               {
                  dtf.setText(PercentFormatter.format( prop.getDoubleValue() ));
               }
               if(dtf.getText().trim().equals("100%"))
                 dtf.setEnabled(false);
               comp = dtf;
               break;                       
            case 5 : // int
            case 7 : // short
               doc.setAcceptedChars("0123456789");
               doc.setNegativeAccepted(true);
               iTextField itf = new iTextField( prop.toString(), 10 );
               String pn = prop.getPropertyName();
               // Duration and work fields show hours text instead of the raw integer.
               if( pn.equals("duration") || pn.equals("work_estimate") || pn.equals("work_complete")){
            	   itf.setText( HoursFormatter.format(prop.getIntValue()));
               }
                  
               comp = itf;
               boolean disableCombo = false;
               String[] taskPriority = null;
               
                 // Status, priority, constraint and fixed type get a combo from the session's list
                 // of values. Task type uses the fixed TaskHelper list and is never editable.
                 if( pn.equals("fnd0status")) {
                    taskPriority = TaskHelper.getTaskLOVStatus( session);
                    
                 }
                 else if( pn.equals("priority")) {
                    taskPriority = TaskHelper.getTaskLOVPriority( session);
                 }
                 else if( pn.equals("constraint")) {
                     taskPriority = TaskHelper.getTaskLOVConstraints( session);
                  }
                 else if( pn.equals("fixed_type")) {
                     taskPriority = TaskHelper.getTaskLOVFixedTypes( session);
                  }
                 else if( pn.equals("task_type")) {
                     taskPriority = TaskHelper.taskType;
                     disableCombo =true;
                  }
                 if(taskPriority != null) {
                     iComboBox cb = new iComboBox( taskPriority );
                     comp = cb;
                     if(disableCombo)
                      cb.setEnabled(false);
                     // The stored integer is used directly as the list index, so the list order
                     // must match the stored values.
                     cb.setSelectedIndex( prop.getIntValue() );
                 }
               break;
            case 6 : // logical
               ScheduleLogicalPanel logical = new ScheduleLogicalPanel();
               logical.setBackground(Color.WHITE);
               logical.setValue( prop.getLogicalValue());
               // is_baseline is shown but never editable.
               if( prop.getPropertyName().equals("is_baseline")){
                  logical.setEnabled( false );
               }
                  comp = logical;
               break;
            case 8 : // string
               doc.setLength( 500 );
               // Only the description gets a multi-line area with both scroll bars always visible.
               // Other strings fall through to the default single-line field.
               if( prop.getPropertyName().equals("object_desc") ) {
               iTextArea tArea = new iTextArea( prop.toString(), 3, 20 );
               JScrollPane sPane = new JScrollPane( tArea );
               sPane.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS );
               sPane.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_ALWAYS );
               comp = sPane;
               break;
               }
            default                                    :
               doc.setLength( 32 );
               comp = new iTextField( prop.toString(), 10 );
               break;
            case 9 :
            case 10 :
            case 11 :
            case 13 :
            case 14 :
                // Reference-type properties are shown as object links and are not saved from this
                // form.
                PropertyObjectLink  object_link = new PropertyObjectLink();
               object_link.load(prop);
               comp = object_link;
               break;
            }
         }
         catch( Exception err ) {
        	 logger.error("Exception", err);
         }
      }
      
      // ------------------------------------------------------------
      // Method getWidget.
      // ------------------------------------------------------------
      public JComponent getWidget() {
         return comp;
      }
      
      // ------------------------------------------------------------
      // Method isModified.
      // ------------------------------------------------------------
      public boolean isModified() throws SchedulingException {
         // Compares the widget's value with the property freshly read from the edited object,
         // replacing prop as a side effect. A value changed elsewhere since rendering therefore
         // becomes the baseline.
         boolean modified = false;
         
         try {
            String pName = prop.getPropertyName();
            int attr = -1;
            if( isSchedule ) {
               attr = SchedulingPropertiesAttrMap.getScheduleAttribute( pName );
               prop = schedule.getTCProperty( pName );
            }
            else {
               attr = SchedulingPropertiesAttrMap.getScheduleTaskAttribute( pName );
               prop = scheduleTask.getTCProperty( pName );
            }
            switch( propType ) {
            case 2 : // date
               // An empty widget counts as modified only if the stored date is set. Otherwise Date
               // equality decides, including the time part.
               Date date = ((DateComponent)comp).getDateViewModel().getDate();               
               if( date == null  ) {
                  if( prop.getDateValue() == null ) {
                  modified = false;
               }
                  else {
                     modified = true;
                  }
               }
               else if( date.equals( prop.getDateValue() ) == false ) {
                        modified = true;
                     }
                  
               break;
            case 3 : // double
            case 4 : // float
               iTextField dTF = (iTextField)comp;
               double dValue = dTF.getDouble();
               if( !isSchedule && attr == 19 ) {
                  dValue = PercentFormatter.getPercent( dTF.getText() );
               }
               // Values are compared after scaling by 10000 and truncating, so smaller differences
               // are ignored. For example, 50.00001 and 50.0 both give 500000 and count as
               // unchanged.
               if( (int)(dValue * 10000.0) != (int)( prop.getDoubleValue() * 10000.0 ) ) {
                  modified = true;
               }
               break;                       
            case 5 : // int
               // Holds the widget's index or number for comparison with the stored int below. A
               // combo with no selection gives -1.
               int iValue = -1;
               if( isSchedule ) {
                  switch( attr ){                            
                  case 7 :
                  case 8 :
                     iComboBox cb = (iComboBox)comp;
                     iValue = cb.getSelectedIndex();
                     break;
                            
                  default :
                     iTextField itf = (iTextField)comp;
                     iValue = itf.getInt();
                     break;
                  }
               }
               else {
                  String sout = "";
                  switch( attr ) {
                  case 9 :
                  case 10 :
                  case 18 :
                     iTextField txt = (iTextField)comp;
                     try {
                        // An unparseable hours text posts an error naming the accepted units and
                        // throws, which stops saveRendering.
                        iValue = HoursFormatter.getMinutes( txt.getText() );
                     }
                     catch( ParseException e ) {
                        sout = MessageFormat.format( r.getString("duration.ERROR" ),
                                                       txt.getText(), "h, d, w");
                        MessageBox.post( sout,
                                           r.getString("duration.TITLE"), 1 );
                        throw new SchedulingException( "" );
                     }
                     break;
                  case 11 :
                  case 12 :
                  case 14 :
                  case 20 :
                     iComboBox cb = (iComboBox)comp;
                     iValue = cb.getSelectedIndex();
                     break;
                  default :
                     iTextField itf = (iTextField)comp;
                     iValue = itf.getInt();
                     break;
                  }
               }
               if( iValue != prop.getIntValue()) {
                  modified = true;
               }                            
               break;                    
            case 7 : // short
               iTextField stf = (iTextField)comp;
               // The entered number is cast to short before the comparison, so 70000 compares as
               // 4464.
               if( (short)stf.getInt() != prop.getIntValue() ) {
                  modified = true;
               }
               break;                
            case 6 : // logical
               boolean logical = ((ScheduleLogicalPanel)comp).getValue();
                  // Modified exactly when the selected button differs from the stored flag.
                  if( ((logical == true) && (prop.getLogicalValue() == true)) ||
                      ((logical == false) && (prop.getLogicalValue() == false))) {
                     modified = false;
                  }
                  else {
                     modified = true;
                  }
               break;
            case 9 :
            case 10 :
            case 11 :
            case 13 :
            case 14 :
                // Reference properties are shown as links and cannot be changed here
            	modified = false;
            break;
            default                                    :
               String infoLabel = "";
               if( comp instanceof iTextField ) {
                  iTextField txtField = (iTextField)comp;
                  infoLabel = txtField.getText();
                  // Reject names longer than the server accepts
                  if ( pName.equals("object_name") ) {
                     if (!TaskHelper.checkStringSize(txtField, session, null)) {
                        throw new SchedulingException( "" );
                     }
                  }                  
                  
               }
               else {
                  iTextArea txtArea = (iTextArea)(((JScrollPane)comp).getViewport().getComponents()[0]);
                  infoLabel = txtArea.getText();
               }
               
               // Any textual difference, including whitespace, counts as a change.
               if( !infoLabel.equals( prop.getStringValue()) ) {
                  modified = true;
               }
               break;
            }
        }
        catch( TCException err ) {
        	// Read failures are logged, and the result reached so far is returned: false unless a
        	// branch had already set it.
        	logger.error("Exception", err);
        }
        catch( ParseException err ) {
        	logger.error("Exception", err);
        }
         return modified;
      }
      
      /**
       * Renders the current widget value as text by type. Text widgets give their text, dates
       * their Date string, flags "true" or "false", references their UID, and other types null.
       * Any failure, such as a null date or a widget of another kind, is logged and returns the
       * empty string.
       */
      public String getStringValue() {
         String s = "";
         try {
            switch( propType ) {
            case 1 :
            case 3 :
            case 4 :
            case 5 :
            case 7 :
            case 8 :
               iTextField txt = (iTextField)comp;
               s = txt.getText();
               break;
            case 2 : // date
               Date date =  ((DateComponent)comp).getDateViewModel().getDate();
               s = date.toString();
               break;
            case 6 : // logical
               boolean logical = ((ScheduleLogicalPanel)comp).getValue();
               s = Boolean.valueOf(logical).toString();
               break;
            case 9 :
            case 10 :
            case 11 :
            case 13 :
            case 14 :
               s = prop.getReferenceValue().getUid();
               break;
            default                                    :
               s = null;
               break;
            }
         }
         catch( Exception err ) {
        	 logger.error("Exception", err);
         }
         return s;
      }
   }; 
   
   /**
    * Runs checkStatus after insertions and attribute changes in the percent field. Deletions do
    * not trigger it, so lowering the percent never changes the status.
    */
   private class  SchedulePropertyDocumentListener implements DocumentListener {
      @Override
      public void insertUpdate( DocumentEvent arg0 ) {
         checkStatus();
      }

      @Override
      public void removeUpdate( DocumentEvent arg0 ) { }

      @Override
      public void changedUpdate( DocumentEvent arg0 ) {
         checkStatus();
      }
   }
}
