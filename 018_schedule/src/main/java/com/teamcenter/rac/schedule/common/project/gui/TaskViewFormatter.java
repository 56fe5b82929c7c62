/*
 * Turns schedule task components into label text for a task view, and records which display
 * options are chosen for the one currently selected object. getFormatOption keeps a single
 * TaskViewFormatContainer tied to the last OID asked for. isResourceOptionSelected,
 * isWorkflowNameOptionSelected and the one-argument formatMilestoneString read that container, and
 * use their own defaults until one exists. formatOptionStringFromPref instead picks the task
 * property named by a Gantt label preference and formats it by property type. One shared instance
 * is created lazily through singleton(), and destroyContext drops it so the next call builds a
 * fresh one.
 */
package com.teamcenter.rac.schedule.common.project.gui;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.schedule.common.project.ManagedSingleton;
import com.teamcenter.rac.schedule.common.project.SingletonManager;
import com.teamcenter.rac.schedule.common.util.TaskUtil;
import com.teamcenter.rac.schedule.project.common.gui.HoursFormatter;
import com.teamcenter.rac.schedule.scheduler.componentutils.PreferenceHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

public class TaskViewFormatter implements ManagedSingleton
{
  /**
   * Message resources used only for the warning posted when the percent-complete string cannot be
   * built.
   */
  Registry r = Registry.getRegistry(this);
  /**
   * Each option group keeps its own value range: label formats 0 to 13, name formats from 100,
   * milestone formats from 130, and show/hide or progress pairs from 200 upward.
   */
  public final static int OPTION_INVALID = -1;
  public final static int FORMAT_INVALID = 0;
  public final static int FORMAT_RESOURCE_PERCENT_ALLOCATE = 1; 
  public final static int FORMAT_RESOURCE = 2;
  public final static int FORMAT_DURATION = 3;
  public final static int FORMAT_WORK_REMAIN = 4;
  public final static int FORMAT_DURATION_REMAIN = 5;
  public final static int FORMAT_TASK_NAME = 6;
  public final static int FORMAT_TASK_NAME_PERCENT_COMPLETE = 7;
  public final static int FORMAT_PERCENT_COMPLETE = 8;
  public final static int FORMAT_WORK_COMPLETE = 9;
  public final static int FORMAT_TASK_NAME_TOTAL_WORK = 10;
  public final static int FORMAT_TOTAL_WORK = 11;
  
  /** Task Bar */
  public final static int FORMAT_NO_TEXT = 12;
  
  /** Workflow Task View Format **/
  public final static int FORMAT_WORKFLOW_NAME = 13;

  public final static int NAME_INVALID = 100;
  public final static int NAME_LAST = 101;
  public final static int NAME_FIRST = 102;
  public final static int NAME_FIRST_LAST = 103;
  public final static int NAME_FIRST_INIT_LAST = 104;
  
  public final static int MILESTONE_INVALID = 130;
  public final static int MILESTONE_DATE = 131;
  public final static int MILESTONE_NAME = 132;
  public final static int MILESTONE_NO_TEXT = 133;
  
  public final static int DEPENDENCY_SHOW = 200;
  public final static int DEPENDENCY_HIDE = 201;
  public final static int HORIZONTAL_GRID_SHOW = 210;
  public final static int HORIZONTAL_GRID_HIDE = 211;
  public final static int VERTICAL_GRID_SHOW = 220;
  public final static int VERTICAL_GRID_HIDE = 221;
  public final static int SS_NAME_SHOW = 300;
  public final static int SS_NAME_HIDE = 301;
  public final static int PROGRESS_ACTUAL_WORK = 400;
  public final static int PROGRESS_PERCENT_COMPLETE = 401;
  public final static int HOME_ICON_SHOW = 500;
  public final static int HOME_ICON_HIDE = 501;
  public final static int ROLLUP_TEXT_SHOW = 600;
  public final static int ROLLUP_TEXT_HIDE = 601;

  /**
   * Starting value of selectedOid; because selection also starts null, the first getFormatOption
   * call always builds a new container, even for the OID "-1".
   */
  private String INVALIDUID  = "-1";
  private String selectedOid = INVALIDUID;
  private TaskViewFormatContainer selection = null;
  private static TaskViewFormatter singleton = null;
  
  /**
   * The instance is created on first use rather than when the class loads; after destroyContext
   * the next call constructs, and so registers, a new instance.
   */
  public static TaskViewFormatter singleton()
  {
    if( singleton == null )
    {
      singleton = new TaskViewFormatter();
    }
    return singleton;
  }

  /**
   * Only clears the static reference; callers still holding the old instance keep its selection.
   */
  public void destroyContext()
  {
    singleton = null;
  }

  /**
   * Caches one container for the most recent OID. Asking again for the same OID returns the same
   * object with any settings made on it, while a different OID replaces it with a fresh container
   * and discards the previous one. selectedOid must not be null, since equals is called on it.
   */
  public TaskViewFormatContainer getFormatOption( String selectedOid )
  {
    if( selectedOid.equals(this.selectedOid) && ( selection != null ) )
    {
      return selection;
    }
    
    TaskViewFormatContainer tvfc = new TaskViewFormatContainer();
    
    this.selectedOid = selectedOid;
    this.selection   = tvfc;
      
    return tvfc;
  }

  
  /**
   * Before any container exists the label format defaults to FORMAT_RESOURCE_PERCENT_ALLOCATE, so
   * this returns true until getFormatOption has been called.
   */
  public boolean isResourceOptionSelected()
  {
    int labelFormat = FORMAT_RESOURCE_PERCENT_ALLOCATE;
    if( selection != null )
    {
      labelFormat = selection.getLabelFormat();
    }
    if(    labelFormat == FORMAT_RESOURCE_PERCENT_ALLOCATE
        || labelFormat == FORMAT_RESOURCE )
    {
      return true;
    }
    return false;
  }
  
  /**
   * Uses the same default as isResourceOptionSelected, so with no container it returns false.
   */
  public boolean isWorkflowNameOptionSelected()
  {
      int labelFormat = FORMAT_RESOURCE_PERCENT_ALLOCATE;
      if( selection != null )
      {
        labelFormat = selection.getLabelFormat();
      }
      if(labelFormat == FORMAT_WORKFLOW_NAME )
      {
        return true;
      }
      return false;
  }


  public String formatOptionString( TCComponent task ) throws TCException
  {
    String v = "";
    // labelFormat is set here rather than read from selection, so the switch takes the
    // FORMAT_TASK_NAME branch and returns TaskHelper.getName for the task.
    int labelFormat = FORMAT_TASK_NAME;
    
    switch( labelFormat )
    {
      case FORMAT_RESOURCE_PERCENT_ALLOCATE:
      case FORMAT_RESOURCE:
        v = "AssignmentString";
        break;
      
      case FORMAT_DURATION:
        v = HoursFormatter.format( TaskHelper.getDuration( task ) );
        break;
      
      case FORMAT_WORK_REMAIN:
        v = HoursFormatter.format( TaskHelper.getWorkEstimate( task ) 
                                 - TaskHelper.getWorkComplete( task ) );
        break;
        
      case FORMAT_DURATION_REMAIN:
      {
        int totalWork = TaskHelper.getWorkEstimate( task );
        int actualWork = TaskHelper.getWorkComplete( task );
        
        // Scales the duration by the share of work not yet done and clamps at zero. For example,
        // duration 480, estimate 480 and completed 120 give 480 × 0.75 = 360, while completed work
        // beyond the estimate gives a negative product and so 0.
        long durationRemain = Math.max( (long)( TaskHelper.getDuration( task ) * ( 1.0 - (double)actualWork/totalWork ) ), 0);
        v = HoursFormatter.format( (int)durationRemain );
        break;
      }
        
      case FORMAT_TASK_NAME:
        v = TaskHelper.getName( task );
        break;
        
      case FORMAT_TASK_NAME_PERCENT_COMPLETE:
        v = TaskHelper.getName( task ) + "["
          + TaskHelper.getPercentageComplete( task ) +"%]";
        break;
      case FORMAT_PERCENT_COMPLETE:
           {
         
          // Any exception, not just TCException, falls back to the raw percentage with a % sign
          // and posts a warning built from the registry strings.
          try {
                   v = TaskUtil.getTaskPercentCompleteString(task);
                       
               } catch(Exception e) {
                   
                   v = TaskHelper.getPercentageComplete( task ) +"%";                
                   MessageBox.post(r.getString("task.MSG"), r.getString( "gui.TITLE" ), 1);                               
             }
           }
        break;
      
      case FORMAT_WORK_COMPLETE:
        v = HoursFormatter.format( TaskHelper.getWorkComplete( task ) );
        break;
          
      case FORMAT_TASK_NAME_TOTAL_WORK:
        v = TaskHelper.getName( task ) + "["
          + HoursFormatter.format( TaskHelper.getWorkEstimate( task ) ) + "]";
        break;
          
      case FORMAT_TOTAL_WORK:
        v = HoursFormatter.format( TaskHelper.getWorkEstimate( task ) );
        break;
        
      default:
        break;
    }
    
    return v;
  }
  
  /**
   * Returns an empty string for a null task. Otherwise the preference names a property: dates and
   * the listed int properties are formatted through TaskUtil or HoursFormatter, and other types
   * use the UI value. Unlisted int, double or float properties get nothing in the switch and so
   * end on the UI value through the empty-result fallback. A TCException yields the task's display
   * string.
   */
  public String formatOptionStringFromPref( TCComponent task )
  {
      String v = "";
      
      if( task != null )
      {
          try {  
              
              String prop = PreferenceHelper.getGanttTaskLabelProp( task.getSession() );
              TCProperty p = task.getTCProperty( prop );
              if( p != null )
              {                	    
        	      int propType = p.getPropertyType();
        	      String propName = p.getPropertyName();

            	  //round off duration,work_complete,work_remaining,work_estimate and approved_work
                  switch( propType )
                  {
                      case 2: // date
                          v = TaskUtil.getTaskFormattedValue(task.getSession(), p.getDateValue(), 5).toString();
                          break;
            
                      case 3: // double
                      case 4: // float
                          // Among double and float properties only complete_percent gets special
                          // formatting.
                          if( "complete_percent".equals( propName ))
                          {                            
                               v = TaskUtil.getTaskPercentCompleteString(task);
                         }
                          break;
            
                      case 5: // int
                          if( "approved_work".equals( propName )
                              || "work_complete".equals( propName )                        
                              || "work_remaining".equals( propName )
                              || "work_estimate".equals( propName )
                              || "duration".equals( propName ) )
                          {                            
                              // These int properties are formatted by HoursFormatter, the same way
                              // formatOptionString formats work and duration values.
                              v = HoursFormatter.format( p.getIntValue() );
                          }
                          else if ("priority".equals( propName) )
                          {
                            	v = TaskUtil.getTaskFormattedValue(task.getSession(),  p.getIntValue(), 11).toString();                            		
                          }
                      	else if ("fnd0status".equals( propName) ){
                      		v = TaskUtil.getTaskFormattedValue(task.getSession(),  p.getIntValue(), 20).toString();                  
                      	}
                          break;
                    default:
                          v = p.getUIFValue();
                          break;
                  }            
                  
                  // If the magic didn't work.. and string ended up blank.. default to the primitive type val
                  if( ( p != null ) && ( ( v == null ) || ( v.equals( "" ) ) ) )
                  {
                      v = p.getUIFValue();
                  }                  
              }
              else
              {
                  // When the preferred property is missing, the label falls back to the display
                  // string if the task has object_string.
                  if( task.getTCProperty( "object_string" ) != null )
                  {
                      v = task.toDisplayString();
                  }
              }
          }
          catch( TCException e ){v = task.toDisplayString();}
      }
    
      return v;
  }
  
  /**
   * Reads the milestone format from the current container, or uses MILESTONE_DATE when there is
   * none. MILESTONE_DATE yields the fixed text "getMilestoneString", MILESTONE_NAME gives the task
   * name, and any other value gives an empty string.
   */
  public String formatMilestoneString( TCComponent task ) throws TCException
  {
    String v = "";
    int milestoneFormat = MILESTONE_DATE;
    
    if( selection != null )
    {
      milestoneFormat = selection.getMilestoneFormat();
    }
    
    switch( milestoneFormat )
    {
      case MILESTONE_DATE:
        v = "getMilestoneString";
        break;
      
      case MILESTONE_NAME:
        v = TaskHelper.getName( task );
        break;
      
      default:
        break;
    }

    return v;
  }
  
  /**
   * Ignores the stored selection and handles only MILESTONE_DATE, so every other format,
   * MILESTONE_NAME included, gives an empty string.
   */
  public String formatMilestoneString( TCComponent task, int milestoneFormat )
  {
    String v = "";
    
    switch( milestoneFormat )
    {
      case MILESTONE_DATE:
        v = "getMilestoneString";
          break;
      default:
        break;
    }

    return v;
  }
  

  /**
   * Private so instances come only from singleton(); each new instance registers itself with
   * SingletonManager.
   */
  private TaskViewFormatter()
  {
    SingletonManager.singleton().register( this );
  }
}
