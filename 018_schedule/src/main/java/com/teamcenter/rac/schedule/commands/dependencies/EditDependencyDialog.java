/*
 * Modal dialog that shows, edits, creates or deletes the dependency from a predecessor task to a
 * successor task. The constructor searches the successor's predecessor dependencies for one coming
 * from the predecessor, builds the form, then loads that dependency's type and lag into the
 * widgets and keeps them in fields. On OK, a found dependency is updated when type or lag changed,
 * or deleted with its proxy tasks after confirmation when "none" is chosen; with no dependency
 * found, one is created unless "none" is chosen. After the dialog closes, callers can ask
 * wasDeleted whether a delete went through.
 */
package com.teamcenter.rac.schedule.commands.dependencies;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentTaskDependency;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.common.util.ProxyDependencyDeleteHelper;
import com.teamcenter.rac.schedule.common.util.XSchedDependencyDeleteHelper;
import com.teamcenter.rac.schedule.project.common.gui.HoursFormatter;
import com.teamcenter.rac.schedule.project.common.l10n.ClassType;
import com.teamcenter.rac.schedule.project.common.l10n.DisplayNameCache;
import com.teamcenter.rac.schedule.project.scheduling.DependencyModel;
import com.teamcenter.rac.schedule.project.scheduling.ModelFactory;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterface;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterfaceFactory;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.schedule.soainterface.CreateDependenciesRunner;
import com.teamcenter.rac.schedule.soainterface.DeleteDependenciesRunner;
import com.teamcenter.rac.schedule.soainterface.DeleteTasksRunner;
import com.teamcenter.rac.schedule.soainterface.UpdateDependenciesRunner;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class EditDependencyDialog extends AbstractAIFDialog {
    /**
     * Source of every localized label, title and message string used by the dialog.
     */
    private Registry r = Registry.getRegistry( this );
    private JPanel mainPanel;
    private JPanel editDependencyPanel;
    private JPanel buttonPanel;
    private JButton okButton;
    private JButton cancelButton;

    private JLabel fromLabel;
    private JLabel fromValueLabel;
    private JLabel toLabel;
    private JLabel toValueLabel;
    private JLabel typeLabel;
    private JLabel lagTimeLabel;
    private JComboBox typeCombo;
    private JTextField lagTimeTF;

    private GridBagLayout gridBag;
    private Frame theParent;

    /**
     * Predecessor task; it becomes predTask when a dependency is created.
     */
    private TCComponent fromTask;
    /**
     * Successor task; its predecessor dependencies are searched in the constructor.
     */
    private TCComponent toTask;
    /**
     * Lag and type as loaded from the existing dependency (0 otherwise); the OK handler compares
     * the widget values against them to decide whether anything changed.
     */
    private int lagTime =0;
    private int type = 0;
    /**
     * True only when the loaded dependency type is 4; it switches the combo to a two-entry model,
     * changes how the selected index maps to a type, and leaves the delete confirmation question
     * empty.
     */
    private boolean phaseGate = false;
    private TCSession session = null;
    private TCComponent schedule = null;
    /**
     * Stays null when no matching dependency is found or the lookup throws; null puts the OK
     * handler into create mode.
     */
    private TCComponentTaskDependency dependency = null;
    private DependencyModel depImpl = null;
    /**
     * Set only after the dependency delete service returns 0.
     */
    private boolean deleted;
    /**
     * UIDs of proxy tasks whose delete succeeded; stays null when there were none or their delete
     * failed, and is handed to the Gantt chart when the dependency is removed.
     */
    private Collection<String> delProxyIDs;

    private ScheduleViewApplication app = null;

    private static final int PG_INDEX = 1;
    private static final int NO_INDEX = 0;
    /**
     * Combo positions: index 0 is "none" and indices 1 to 4 hold the four dependency-type list
     * entries in order.
     */
    private static final int FS_INDEX = 1;
    private static final int FF_INDEX = 2;
    private static final int SS_INDEX = 3;
    private static final int SF_INDEX = 4; // Start-finish.
    /**
     * Sentinel returned for the "none" entry, meaning the user wants no dependency.
     */
    private static final int DELETE_TYPE = -1;

    private static final Logger logger = Logger.getLogger(EditDependencyDialog.class);

    DisplayNameCache nameCache;

	public EditDependencyDialog(TCComponent fromTask, TCComponent toTask) {
		// The true flag makes the dialog modal over the active desktop frame.
		super( AIFUtility.getActiveDesktop().getFrame(), true );
		this.session = fromTask.getSession();
        this.nameCache = RACInterface.getDisplayNameCache( session );
		theParent = AIFUtility.getActiveDesktop().getFrame();
		app = ScheduleViewApplication.getApplication();

		this.toTask = toTask;
		this.fromTask = fromTask;
		this.depImpl = ModelFactory.singleton( session ).getDependencyModel();

		try
		{
			// Update and delete use this master schedule, while create uses the schedule that owns
			// fromTask.
			this.schedule = TaskHelper.getMasterSchedule();
			RACInterface xfceInterface = RACInterfaceFactory.singleton().getRACInterface( this.session, this.schedule );

			//Look through toTask predecessors to find this one.
			Collection<TCComponentTaskDependency> dependencies = xfceInterface.getPredecessorDependencies( toTask );
			for( Iterator<TCComponentTaskDependency> iterator = dependencies.iterator(); iterator.hasNext(); )
			{
				TCComponentTaskDependency dep = iterator.next();

				TCComponent homeTask = null;
				if( dep != null )
				{
					// For a linked task, the home task is what the caller's fromTask may refer to,
					// so it is resolved before the match test.
					homeTask = xfceInterface.getHomeTask(TaskHelper.getTaskForDependency( dep ));
				}

				// Matches when the dependency's task has the same UID as fromTask
				// (case-insensitive), or is a linked task whose home task has that UID; the first
				// match wins because of the break.
				if( dep != null && (TaskHelper.getTaskForDependency( dep ).getUid().equalsIgnoreCase( fromTask.getUid() )
						|| (TaskHelper.isLinkedTask( TaskHelper.getTaskForDependency( dep ) ) && homeTask != null && homeTask.getUid().equalsIgnoreCase( fromTask.getUid() ))))
				{
						this.dependency = dep;
						break;
				}
			}
		}
		catch( TCException e )
		{
			// The error is only logged, so the dialog still opens, in create mode if no dependency
			// was found yet.
			logger.error( "Exception", e );
		}

		this.setTitle( this.r.getString( "editDependencyDialog.TITLE") );

		//init widgets.
		gridBag = new GridBagLayout();
		// One GridBagLayout instance serves both the outer and inner panels; each component's
		// constraints are registered on it before it is added.
		this.mainPanel = new JPanel( gridBag );

        this.editDependencyPanel = new JPanel( gridBag );
        this.editDependencyPanel.setBorder( BorderFactory.createTitledBorder( this.r.getString( "editDependencyDialog.TITLE") ) );

        this.fromLabel = new JLabel( this.r.getString( "fromLabel" ));
        gridBag.setConstraints( this.fromLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets( 10, 20, 10, 20), 0, 0));
        this.editDependencyPanel.add( this.fromLabel );
        this.fromValueLabel = new JLabel();
        gridBag.setConstraints( this.fromValueLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets( 10, 20, 10, 20), 0, 0));
        this.editDependencyPanel.add( this.fromValueLabel );

        this.toLabel = new JLabel( this.r.getString( "toLabel" ));
        gridBag.setConstraints( this.toLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets( 10, 20, 10, 20), 0, 0));
        this.editDependencyPanel.add( this.toLabel );
        this.toValueLabel = new JLabel();
        gridBag.setConstraints( this.toValueLabel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets( 10, 20, 10, 20), 0, 0));
        this.editDependencyPanel.add( this.toValueLabel );

        this.typeLabel = new JLabel( this.nameCache.getAttrDisplayName( ClassType.DEPENDENCY, "dependency_type" ));
        gridBag.setConstraints( this.typeLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets( 10, 20, 10, 20), 0, 0));
        this.editDependencyPanel.add( this.typeLabel );
        // The list must hold at least four entries here, and a fifth for the phase-gate case in
        // setDependencyType.
        String[] lovs = TaskHelper.getTaskLOVDependency(this.session);
        String[] types = { this.r.getString("none"),
                                lovs[0],
                                lovs[1],
                                lovs[2],
                                lovs[3]};
        this.typeCombo = new JComboBox( types );
        // The type combo spans two grid columns, unlike the other fields.
        gridBag.setConstraints( this.typeCombo, new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets( 10, 20, 10, 20), 0, 0));
        this.editDependencyPanel.add( this.typeCombo );

        this.lagTimeLabel = new JLabel( this.nameCache.getAttrDisplayName(  ClassType.DEPENDENCY, "lag_time" ) );
        gridBag.setConstraints( this.lagTimeLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets( 10, 20, 10, 20), 0, 0));
        this.editDependencyPanel.add( this.lagTimeLabel );
        this.lagTimeTF = new JTextField( 5 );
        gridBag.setConstraints( this.lagTimeTF, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets( 10, 20, 10, 20), 0, 0));
        this.editDependencyPanel.add( this.lagTimeTF );

        // The form sits in row 0 of the main panel and the buttons go in row 2.
        gridBag.setConstraints( this.editDependencyPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets( 10, 20, 10, 20), 0, 0));
        this.mainPanel.add( editDependencyPanel );

		buttonPanel = new JPanel();
		okButton = new JButton( this.r.getString( "okButton" ));
		okButton.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent ae )
            {
                try
                {
	                if( dependency != null ) //If not null, update the existing dependency.
	                {
		                // When neither type nor lag differs from the loaded values nothing is sent
		                // and the dialog just closes.
		                if( getDepencencyType() != type || getLagTime() != lagTime )
		                {
			                //Has been an update.
							if( getDepencencyType() != DELETE_TYPE )
							{
								//An Update.
								 ScheduleManagement.DependencyUpdateContainer input = new ScheduleManagement.DependencyUpdateContainer();
			                     input.dependency = dependency;
			                     input.newLag = getLagTime();
			                     input.newType = getDepencencyType();

			                     UpdateDependenciesRunner service =
			                              new UpdateDependenciesRunner( (TCComponentSchedule)EditDependencyDialog.this.schedule,
			                                                            new ScheduleManagement.DependencyUpdateContainer[] { input } );

			                     // A return of 0 counts as success; only then is a change event
			                     // fired on the dependency and the chart redrawn.
			                     int serviceDataReturn = service.execute();
			                     if( serviceDataReturn == 0 )
			                     {
			                    	 dependency.fireComponentChangeEvent( true );
			                    	 app.getGanttChart().refresh();
			                     }
							}
							else
							{
								//delete.
								//Now put up the message, if necessary.
								String question = "";
								if( !phaseGate )
								{
									question = MessageFormat.format(r.getString( "dependencies.CONFIRM" ), fromTask,toTask);
								}
								// 2 is the confirming answer of the dialog.
								if(ConfirmationDialog.post(r.getString("confirm.TITLE") , question ) == 2)
								{
									//DELETE.

									List<TCComponentTaskDependency> deps = new ArrayList<TCComponentTaskDependency>();
									deps.add( dependency );

				                    // Both helpers process the same list before the delete service
				                    // runs; the proxy helper returns the proxy tasks that must
				                    // also be deleted.
				                    XSchedDependencyDeleteHelper.processDeletes( deps, (TCComponentSchedule)EditDependencyDialog.this.schedule );

									List<TCComponent> delProxies = new ArrayList<TCComponent>();
									delProxies.addAll( ProxyDependencyDeleteHelper.processDeletes( deps, (TCComponentSchedule)EditDependencyDialog.this.schedule ));

									TCComponentTaskDependency[] toDelete = deps.toArray( new TCComponentTaskDependency[deps.size()] );
				                    DeleteDependenciesRunner deleteService =
				                             new DeleteDependenciesRunner( (TCComponentSchedule)TaskHelper.getMasterSchedule(), toDelete );
				                    int deleteReturnService = deleteService.execute();
				                    // Everything below, including the Gantt cleanup, happens only
				                    // when the dependency delete returned 0.
				                    if( deleteReturnService == 0 )
				                    {
				                    	//Delete succeeded.
										deleted = true;

				                    	if( delProxies != null && delProxies.size() > 0 )
				                    	{
				                    		//There could have been delete Proxy Tasks.
				                    		//Delete these also.
				                    		TCComponent[] tasks = delProxies.toArray( new TCComponent[delProxies.size()] );
						                    DeleteTasksRunner deleteService1 =
						                             new DeleteTasksRunner( (TCComponentSchedule)TaskHelper.getMasterSchedule(), tasks );
						                    int serviceDataReturn1 = deleteService1.execute();

						                    // Proxy UIDs are recorded only when the task delete
						                    // returned 0, so a failed task delete leaves
						                    // delProxyIDs null.
						                    if( serviceDataReturn1 == 0 )
						                    {
							                    //Keep track of which Proxies are being deleted.
			                                    delProxyIDs = new ArrayList<String>();
			                                    for( Iterator<TCComponent> delIt = delProxies.iterator(); delIt.hasNext(); )
			                                    {
				                                    TCComponent delProxy = delIt.next();
				                                    delProxyIDs.add( delProxy.getUid() );
			                                    }
						                    }
				                    	}

				                    	// Removes the pair from the chart's lookup, passing the
				                    	// recorded proxy UIDs, which may be null.
				                    	removeDependencyReferenceFromGantt();

			                            // Linked tasks are notified only when no proxy tasks were
			                            // recorded as deleted.
			                            if( delProxyIDs == null || delProxyIDs.size() == 0 )
			                            {
			                            	//Obtain the interface for the current schedule, then notify linked tasks of the deleted dependencies.
			                            	RACInterfaceFactory.singleton().getRACInterface(ScheduleViewApplication.getApplication().getSession(), schedule);

			                            	ArrayList<TCComponent> firePropertyEventList = new ArrayList<TCComponent>();
			                            	for ( TCComponentTaskDependency dep : deps ) 
			                            	{
				    							// Both ends of each deleted dependency are checked;
				    							// each end that is a linked task gets a create
				    							// event.
				    							TCComponent primaryTask = dep.getReferenceProperty("primary_object");
				    			               	TCComponent secondaryTask = dep.getReferenceProperty("secondary_object");
				    			               	
				    			               	if( TaskHelper.isLinkedTask(secondaryTask) )
				    								firePropertyEventList.add(secondaryTask);
				    							
				    							if( TaskHelper.isLinkedTask(primaryTask) )
				    							    firePropertyEventList.add(primaryTask);
			                            		
			                            	}
			                            	for( TCComponent task : firePropertyEventList )
			    			                {
			    								task.fireComponentCreateEvent();
			    							}
			                            }

				                    }
								}
								// The chart is redrawn whether or not the user confirmed the
								// delete.
								app.getGanttChart().refresh();
							}
		                }
	                }
	                else if( getDepencencyType() != DELETE_TYPE )
	                {
	                    ScheduleManagement.DependencyCreateContainer input = new ScheduleManagement.DependencyCreateContainer();
	                    input.predTask = fromTask;
	                    input.succTask = toTask;
	                    input.depType = getDepencencyType();
	                    input.lagTime = getLagTime();

	                    // This local schedule hides the field and is the schedule that owns the
	                    // predecessor task.
	                    TCComponentSchedule schedule = (TCComponentSchedule)TaskHelper.getScheduleForTask( fromTask );
	                    CreateDependenciesRunner service =
	                             new CreateDependenciesRunner( schedule, new ScheduleManagement.DependencyCreateContainer[] { input } );
	                    // The service's return code is not checked; the chart is redrawn either
	                    // way.
	                    service.execute();
	                    app.getGanttChart().refresh();
	                }
                }
                catch (TCException e)
                {
	            	// The trace is printed and the error is shown in a message box owned by this
	            	// dialog.
	            	e.printStackTrace();
	            	MessageBox.post( EditDependencyDialog.this, e );
                }
				// The dialog closes on every path, including after a TCException, which is
				// printed and shown to the user.
				EditDependencyDialog.this.dispose();
            }
        });

		cancelButton = new JButton( this.r.getString( "cancelButton" ));
		cancelButton.addActionListener( new ActionListener(){
            public void actionPerformed( ActionEvent ae )
            {
            	// Cancel closes the dialog without calling any service.
            	EditDependencyDialog.this.setVisible( false );
            	EditDependencyDialog.this.dispose();
            }});
		buttonPanel = new JPanel( new ButtonLayout( ) );
		buttonPanel.add( okButton );
		buttonPanel.add( cancelButton );

		gridBag.setConstraints( buttonPanel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets( 10, 10, 10, 10), 0, 0));
		mainPanel.add( buttonPanel );


		this.getContentPane().add( mainPanel );

		// Both value labels show each task's object_name.
		this.setToTaskLabel( toTask );
		this.setFromTaskLabel( fromTask );

		if( this.dependency != null )
		{
			//Existing dependency: load its current values.
			try {
				// If reading fails, type and lag keep 0, which the OK handler then treats as the
				// baseline.
				this.type = this.dependency.getIntProperty( "dependency_type" );
				this.lagTime = this.dependency.getIntProperty( "lag_time" );
			} catch (TCException e) {
				logger.error( "Exception::EditDependencyDialog", e );
			}
		}

		//check if dependency can be modified
		ScheduleViewApplicationPanel applicationPanel = (ScheduleViewApplicationPanel)ScheduleViewApplication.getApplication().getApplicationPanel();
		// On a schedule that cannot be modified the inputs and OK are disabled, so only Cancel
		// closes the dialog.
		if(!applicationPanel.isScheduleModifiable())
		{
			okButton.setEnabled(false);
			lagTimeTF.setEnabled(false);
			typeCombo.setEnabled(false);
		}

		// This must follow construction of the combo: for type 4 it replaces the combo model and
		// sets phaseGate, which getDepencencyType reads on OK.
		this.setDependencyType( this.type );
		this.setLagTime( this.lagTime );

	    this.pack();
	    this.centerToScreen();
	}

	/**
	 * The chart drops its entry for the fromTask/toTask pair, plus the given proxy UIDs.
	 */
	protected void removeDependencyReferenceFromGantt() {
		this.app.getGanttChart().removeDependencyFromHash(this.fromTask, this.toTask, this.delProxyIDs);
	}

	/**
	 * True only if the OK handler's dependency delete returned 0.
	 */
	public boolean wasDeleted() {
		return this.deleted;
	}

	/**
	 * Returns 0 for empty or blank text; otherwise HoursFormatter parses the text with the "d"
	 * unit and returns minutes. When the text cannot be parsed, the field is reset to "0" and 0 is
	 * returned, so later calls agree.
	 */
	private int getLagTime()
	{
		int retVal  = 0;
		try
		{
			String tempText = lagTimeTF.getText();
			if (tempText == null || "".equals(tempText.trim()))
				return 0;
			retVal = HoursFormatter.getMinutes(lagTimeTF.getText() , true, "d" );
		}
		catch( ParseException e )
		{
			//Not parseable, reset.
			lagTimeTF.setText( "0" );
		}
		return retVal;
	}

	/**
	 * Maps the selected combo index to the stored type value. Example: without phase gate, index 3
	 * (SS) returns 2. With phase gate, index 1 returns SF_INDEX, which is 4, equal to a loaded
	 * type 4, so an unchanged phase gate sends no update. Any other index, such as -1 for no
	 * selection, returns 0.
	 */
	private int getDepencencyType()
	{
		
		if( this.phaseGate )
		{
			switch( typeCombo.getSelectedIndex() )
			{
			case NO_INDEX:
				return DELETE_TYPE;
			case FS_INDEX: 
				return SF_INDEX;
			}
		}
		else
		{
			// Dependency type values: 0 = FS, 1 = FF, 2 = SS, 3 = SF.
			switch( typeCombo.getSelectedIndex() )
			{
				case NO_INDEX:
					return DELETE_TYPE;
				case FS_INDEX:
					return 0;
				case FF_INDEX:
					return 1;
				case SS_INDEX:
					return 2;
				case SF_INDEX:
					return 3;
			}
		}
		return 0;
	}

	/**
	 * Inverse of getDepencencyType: stored values 1 to 3 select indices 2 to 4 (for example 2
	 * selects SS_INDEX, 3), value 4 switches to phase-gate mode, and 0 or any unknown value
	 * selects the FS entry.
	 */
	private void setDependencyType( int type )
	{
		// Dependency type values: 0 = FS, 1 = FF, 2 = SS, 3 = SF, 4 = phase/gate.
		switch( type )
		{
		case 1:
			typeCombo.setSelectedIndex( FF_INDEX );
			break;
		case 2:
			typeCombo.setSelectedIndex( SS_INDEX );
			break;
		case 3:
			typeCombo.setSelectedIndex( SF_INDEX );
			break;
		case 4:
		{
			//Phase/gate.
			this.phaseGate = true;
			// The new model offers only "none" and the fifth list entry, so FS_INDEX (1) selects
			// the phase-gate entry.
			DefaultComboBoxModel model = new DefaultComboBoxModel();
			model.addElement( this.r.getString( "none" ) );
			model.addElement( TaskHelper.getTaskLOVDependency(this.session)[4] );
			typeCombo.setModel( model );
			typeCombo.setSelectedIndex( FS_INDEX );
			break;
		}
		case 0: //intentional fall through
		default:
			typeCombo.setSelectedIndex( FS_INDEX );
		}
	}

	private void setLagTime( int time )
	{
		// Formats with the same "d" unit that getLagTime parses, so an unchanged field reads back
		// the loaded lag.
		this.lagTimeTF.setText( HoursFormatter.format( time, "d" ));
	}

	private void setToTaskLabel( TCComponent task )
	{
		try {
			// On failure the label stays empty and the error is only logged.
			this.toValueLabel.setText( task.getStringProperty( "object_name" ));
		} catch (TCException e) {
			logger.error( "Exception ", e );
		}
	}
	private void setFromTaskLabel( TCComponent task )
	{
		try {
			// On failure the label stays empty and the error is only logged.
			this.fromValueLabel.setText( task.getStringProperty( "object_name" ));
		} catch (TCException e) {
			logger.error( "Exception ", e );
		}
	}
}
