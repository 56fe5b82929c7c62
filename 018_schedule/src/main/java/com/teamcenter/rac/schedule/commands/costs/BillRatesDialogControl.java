/*
 * Loads the site's bill rates from the server and refreshes them together with their cost forms.
 * When a schedule is open, it reconciles each rate with that schedule's RAC interface, then builds
 * one table row per readable rate: name, type, displayed rate and currency. The constructor ends
 * by creating a one-page wizard dialog on the display thread, and setVisible(true) then opens it;
 * post does both steps. Edits in the dialog move rate holders between four lists: persisted, new,
 * updated and deleted. On Finish the dialog validates the new and updated entries and name
 * uniqueness, then queues a BillRatesOperation built from the registry around this control.
 */
package com.teamcenter.rac.schedule.commands.costs;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.common.util.ScheduleUtil;
import com.teamcenter.rac.schedule.common.util.SwtWidgetsFactory;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterfaceFactory;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.util.CurrencyFormatter;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.services.rac.projectmanagement._2008_06.ScheduleManagement;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;

public class BillRatesDialogControl
{
    private static final Logger logger;
    BillRatesDlg dialog;
    BillRatesModel model;
    
    /**
     * These defaults are replaced in the constructor by the names read from the cost LOV, so every
     * type comparison below uses the LOV names.
     */
    private String MULTIPLIER = "Multiplier";
    private String CUSTOM_RATE = "Custom Rate";
    Registry registry;
    TCSession sess;
    
    String[] currencyList = null;
    
    // old billrates
    ArrayList<ExistingRateHolder> persistBillRates = new ArrayList<ExistingRateHolder>();
    // new billrates
    ArrayList<ScheduleManagement.BillRateContainer> newBillRates = new ArrayList<ScheduleManagement.BillRateContainer>();
    // to be deleted
    ArrayList<ExistingRateHolder> deleteBillRates = new ArrayList<ExistingRateHolder>();
    // to be updated
    ArrayList<ExistingRateHolder> updateBillRates = new ArrayList<ExistingRateHolder>();

    /**
     * Stays null when the server returns no bill rates; otherwise it holds one row per rate whose
     * properties could be read.
     */
    String[][] tableData = null;
    
    public String[] getAllowedTypeStrings()
    {
        return new String[] { this.MULTIPLIER, this.CUSTOM_RATE };
    }
    
    public String getDefaultTypeName()
    {
        return this.MULTIPLIER;
    }
    
    public int getDefaultType()
    {
        return 0;
    }
    
    /**
     * A null argument gives -1. Any other string gives 0 only when it equals the multiplier name
     * ignoring case, and 1 otherwise; for example, "MULTIPLIER" gives 0 and any unknown name gives
     * 1.
     */
    public int getType(final String sType)
    {
        int iResult = -1;
        if (sType != null)
        {
            iResult = (sType.equalsIgnoreCase(this.MULTIPLIER) ? 0 : 1);
        }
        
        return iResult;
    }
    
    /**
     * Any value other than 0, including the -1 from getType, maps to the custom rate name.
     */
    public String getTypeString(final int iType)
    {
        return (iType == 0 ? this.MULTIPLIER : this.CUSTOM_RATE);
    }
    
    /**
     * The constructor already builds the dialog, so this only adds opening it.
     */
    public static BillRatesDialogControl post()
    {
        BillRatesDialogControl dialog = new BillRatesDialogControl();
        dialog.setVisible(true);
        return dialog;
    }
    
    public BillRatesDialogControl()
    {
    	sess = (TCSession)(Activator.getDefault().getSessionService().getDefaultSession());
    	registry = Registry.getRegistry(this);
    	model = new BillRatesModel(this);
    	
    	  // Retrieving the bill rate type names from the cost LOV
        String sLOVBillRateTypes[] = TaskHelper.getCostLOVBillRateTypes(sess);
        // Index 0 of the LOV result is taken as the multiplier name and index 1 as the custom rate
        // name, so the array needs at least two entries.
        MULTIPLIER = sLOVBillRateTypes[0];
        CUSTOM_RATE = sLOVBillRateTypes[1];
    	
        //Retrieving List of Currencies
        currencyList = ScheduleUtil.getCurrencyStrList(sess);
        
        //Retreiving List of Bill Rates
        TCComponent[] billRates = null;
        try
        {
        	billRates = ScheduleUtil.getBillRates(sess);
            
        	// Each rate and its cost form are collected so that a single refresh call reloads both
        	// before their properties are read below.
        	ArrayList<TCComponent> reps = new ArrayList<TCComponent>();
        	
        	if( billRates != null )
        	{
        		for( TCComponent billRate : billRates  )
        		{
        			if( billRate != null )
        			{
        				reps.add(billRate);
  				
        				TCComponent billCost = billRate.getReferenceProperty("costvalue_form_tag");
        				reps.add(billCost);
        				
        			}
        		}
            }
            
        	if(reps != null && !reps.isEmpty())
            {
                TCComponentType.refresh(reps);
            }
        	
        	//Reconcile Current RACInterface Rate to LOV Bill Rate
        	TCComponent schedule = null;
	        // Reconciliation needs an open schedule; without a running schedule view, it is
	        // skipped.
	        if( ScheduleViewApplication.getApplication()!=null )
	        {
	            schedule = ScheduleViewApplication.getApplication().getCurrentProject();
	        }
        	
            if( schedule != null && billRates != null )
            {
            	for( TCComponent billRate : billRates  )
     			{
            		(RACInterfaceFactory.singleton()).getRACInterface(sess,schedule).updateBillRate(billRate);
     			}
            	
            }
        }
        catch (Exception e)
        {
        	// A failure while loading, refreshing or reconciling is reported, and construction
        	// continues. If getBillRates had already returned, rows are still built from that
        	// array.
        	MessageBox.post(e);
        }
        
        
        //Displaying/Populating Bill Rates 
        if( billRates != null && billRates.length > 0)
        {
        	// A rate whose property read throws TCException is logged and left out, so the rows
        	// stay in step with the model's keys.
        	ArrayList<String[]> rows = new ArrayList<String[]>();
	        for( int i=0; i<billRates.length; i++ )
	        {
	        	try
				{
		        	String sBillRateName = billRates[i].getProperty( "object_name" );
		        	
		        	String sBillRateType = null  ;
		        	
		        	// A tc_type of 0 marks a multiplier; any other value is treated as a custom
		        	// rate.
		        	if( billRates[i].getIntProperty( "tc_type" ) == 0 )
		        	{
		        		sBillRateType = MULTIPLIER;
		        	}
		        	else
		        	{
		        		sBillRateType = CUSTOM_RATE;
		        	}
		        		
		        	TCComponent bCost = billRates[i].getReferenceProperty( "costvalue_form_tag" );
		        	String sRate = bCost.getProperty( "cost" );
		        	String sCurrency = bCost.getProperty( "currency" );
	
		        	BigDecimal amtRate = CurrencyFormatter.parseFromPersistance( sRate );
	        		
		        	// The model registers the rate under its name and returns the holder, which
		        	// starts out in the persisted list.
		        	ExistingRateHolder erh = model.addRow( billRates[i], sBillRateName );
		        	persistBillRates.add( erh );
		        	
		        	
		        	String sRateForDisplay = null;
		        	
		        	// Custom rates show the parsed amount formatted in their currency. Multipliers
		        	// show the stored text with an "x" suffix (e.g. "1.5" becomes "1.5x") and a
		        	// blank currency column.
		        	if( sBillRateType.equals( CUSTOM_RATE  ))
		        		 sRateForDisplay = CurrencyFormatter.format(amtRate, sCurrency);
		        	else
		        	{
		        		sRateForDisplay = sRate + 'x';
		        		sCurrency = "";
		        	}
		        	
		        	rows.add( new String[]{sBillRateName, sBillRateType, sRateForDisplay, sCurrency } );
		        	
				}
				catch( TCException tcx )
				{
					logger.error( tcx.getClass().getName(), tcx );
				}
	        }
	        tableData = rows.toArray( new String[rows.size()][] );
        }
        //Creating/Showing Dialog
        setupDialog();
    }
    
    private SchedTaskCostsDlgWizard initWizard()
    {
        final SchedTaskCostsDlgWizard wizard = new SchedTaskCostsDlgWizard();
        wizard.setWindowTitle( registry.getString( "billRates.TITLE" ) );
        wizard.setHelpAvailable(false);
        
        String title  = registry.getString( "billRates.TITLE" );
        String desc   = registry.getString( "billRates.DESC" );
        
        final BillRatesDlgWizPage page0 = new BillRatesDlgWizPage( this, title, desc, 3 );
        
        wizard.addPage( page0);
        
        return wizard;
    }
   
        
    /**
     * Widgets must be created on the SWT display thread, so creation runs directly when already on
     * it and through syncExec otherwise. Either way, dialog is assigned before this returns. With
     * no shell it returns early, leaving dialog null.
     */
    private void setupDialog()
    {
        final SchedTaskCostsDlgWizard wizard = initWizard();
        final Shell shell = SchedTaskCostsUtil.getShell( null );
        if( shell == null )
            return;
        if( UIUtilities.isDisplayThread( shell ) )
        {
            new CreateBillRatesDialog( shell, wizard, this ).run();
        }
        else
        {
            shell.getDisplay().syncExec( new CreateBillRatesDialog( shell, wizard, this ) );
        }
    }
    
    /**
     * Passing false does nothing. When dialog is null because no shell was found or creation
     * failed, the call only logs an error.
     */
    public void setVisible(final boolean visible)
    {
        if (this.dialog == null)
        {
            BillRatesDialogControl.logger.error("No dialog to make visible - oops!");
            return;
        }
        if (visible)
        {
            this.dialog.m_parentShell.getDisplay().syncExec( new ShowDialog() );
        }
    }
    
    
    /**
     * Holds containers created in the dialog that do not yet exist on the server.
     */
    void addDispEntry( ScheduleManagement.BillRateContainer brc )
    {
    	newBillRates.add( brc );
    }
    
    /**
     * New entries are simply dropped because they were never saved. Persisted or updated holders
     * move to the delete list so that the operation removes them from the server. An object found
     * in no list is ignored.
     */
    void removeDispEntry( Object  selBillRate )
    {
    	if( newBillRates.contains( selBillRate ) )
    	{
    		newBillRates.remove( selBillRate );
    	}
    	else if( persistBillRates.contains( selBillRate ) )
    	{
    		persistBillRates.remove( selBillRate );
    		deleteBillRates.add( (ExistingRateHolder)selBillRate );
    	}
    	else if( updateBillRates.contains( selBillRate ) )
    	{
    		updateBillRates.remove( selBillRate );
    		deleteBillRates.add( (ExistingRateHolder)selBillRate );
    	}
    }
    
    /**
     * Only a persisted holder moves to the update list. New and already-updated entries stay where
     * they are, so a holder is never in two lists at once.
     */
    void updateDispEntry( Object  selBillRate )
    {
    	if( newBillRates.contains( selBillRate ) )
    	{
    		return;
    	}
    	else if( updateBillRates.contains( selBillRate ) )
    	{
    		return;
    	}
    	else if (persistBillRates.contains(selBillRate))
    	{
    		persistBillRates.remove(selBillRate);
    	    updateBillRates.add((ExistingRateHolder)selBillRate);
    	}
    }
    
    class BillRatesDlg extends WizardDialog
    {
        private Shell m_parentShell;
        BillRatesDialogControl cntrl;
        
        BillRatesDlg(Shell parentShell, IWizard wizard, BillRatesDialogControl ctrl)
        {
            super(parentShell, wizard);
            m_parentShell = parentShell;
            cntrl = ctrl;
        }
        
        /**
         * A validation failure returns before super.finishPressed, which keeps the dialog open for
         * correction. An error while creating or queuing the operation is shown, but the dialog
         * still closes.
         */
        @Override
        protected  void finishPressed()
        {
        	
        	
        	if(   validateFields() == false )
        		return;
        	
        	try
        	{
    			// The operation class is looked up under the registry key "billRatesOperation" and
    			// constructed with the control, which gives it the new, updated and deleted lists.
    			BillRatesOperation billRateOp = (BillRatesOperation)registry.newInstanceFor( "billRatesOperation", new Object[]{ cntrl });
    			sess.queueOperation( billRateOp );
        	}
        	catch( Exception e )
        	{
        		MessageBox.post(e);
        	}
            
            
            super.finishPressed();
        }

		/**
		 * Checks new entries first, then updated ones, then name uniqueness. It stops at the first
		 * problem, so at most one message is posted per Finish.
		 */
		boolean validateFields()
		{
			boolean bRetVal = true;
			
			for( int i=0; i<newBillRates.size(); i++ )
			{
				ScheduleManagement.BillRateContainer temp = newBillRates.get(i);
				if( temp.name == null || temp.name.length() == 0 )
				{
	                MessageBox.post( getShell() ,
	                		 registry.getString( "billRates.CREATE_ERR_NAME" ),
	                		 registry.getString( "billRates.TITLE" ),
	                		 1);

	                bRetVal = false;
					
	                break;
				}
				
				if( temp.rate == null || temp.rate.length() == 0 )
				{
	                MessageBox.post( getShell() ,
	                		 registry.getString( "billRates.CREATE_ERR_RATE" ),
	                		 registry.getString( "billRates.TITLE" ),
	                		 1);

	                bRetVal = false;
	                break;
				}
			}
			
			if( bRetVal )
			{
				for( int i=0; i<updateBillRates.size(); i++ )
				{
					ExistingRateHolder erh = updateBillRates.get(i);
					String name = erh.getName();
					if( name == null || name.length() == 0 )
					{
		                MessageBox.post( getShell() ,
		                		 registry.getString( "billRates.CREATE_ERR_NAME" ),
		                		 registry.getString( "billRates.TITLE" ),
		                		 1);

		                bRetVal = false;
						
		                break;
					}

					String amount = "";
					String rate = erh.getRate();
					if( rate == null || rate.length() == 0 )
					{
		                MessageBox.post( getShell() ,
		                		 registry.getString( "billRates.CREATE_ERR_RATE" ),
		                		 registry.getString( "billRates.TITLE" ),
		                		 1);

		                bRetVal = false;
						
		                break;
					}

				}
			}
			
			if( bRetVal )
			{
				// Bill rate names must be unique
				Collection<String> c = model.map.values();
				if (c != null)
				{
					String[] billRateNames = c.toArray(new String[0]);
					boolean breakAllLoops = false;
					// The outer bound of length-1 means zero or one name skips the loop.
					// breakAllLoops ends the outer loop after the inner loop breaks on a
					// duplicate.
					for (int iBillRate = 0; iBillRate < billRateNames.length - 1 && !breakAllLoops; iBillRate++)
					{
						for (int jBillRate = iBillRate + 1; jBillRate < billRateNames.length; jBillRate++)
						{
							if (billRateNames[iBillRate].compareTo(billRateNames[jBillRate]) == 0)
							{
								MessageBox.post(getShell(), registry.getString( "billRates.CREATE_ERR_NAME" ),
										registry.getString( "billRates.TITLE" ),
										1);
								bRetVal = false;
								breakAllLoops = true;
								break;
							}
						}
					}
				}
			}
			
			return( bRetVal );
		}
    }
    
    /**
     * Creates and stores the outer dialog. If that fails, the error is logged and dialog may
     * remain null, which setVisible then reports.
     */
    private final class CreateBillRatesDialog implements Runnable
    {
        private final Shell m_shell;
        private final IWizard wizard;
        BillRatesDialogControl cntrl;
        
        private CreateBillRatesDialog(final Shell _shell, final IWizard _wizard, BillRatesDialogControl ctrl)
        {
            super();
            this.m_shell = _shell;
            this.wizard = _wizard;
            this.cntrl = ctrl;
        }
        
        public void run() {
            try
            {
            	
                dialog = new BillRatesDlg(m_shell, wizard, cntrl);
                dialog.create();
                dialog.getShell().setBackground(SwtWidgetsFactory.getColor());
            }
            catch (Exception e1)
            {
                logger.error(e1.getClass().getName(), e1);
            }
        }
    }
    
    /**
     * Posted through syncExec by setVisible, so dialog.open runs on the parent shell's display
     * thread.
     */
    private final class ShowDialog implements Runnable
    {
        public void run() {
            try
            {
                dialog.open();
            }
            catch (Exception e1)
            {
                logger.error( e1.getClass().getName(), e1 );
            }
        }
    }
    
    static {
        logger = Logger.getLogger( BillRatesDialogControl.class );
        // The level is forced to DEBUG only when debug output is not already enabled and the
        // "schedTaskCostsDialog" debug flag is on.
        if (!BillRatesDialogControl.logger.isDebugEnabled() && Debug.isOn( "schedTaskCostsDialog" ) ){
        	BillRatesDialogControl.logger.setLevel(Level.DEBUG);
        }
    }
}
