package com.teamcenter.rac.tcgsactions.actions;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.tcgsactions.TcGSActionsPlugin;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;

/**
 * Workbench view action that opens the query dialog only when the gateway server preference is
 * unset or an "http:" or "https:" address, and otherwise posts a message.
 */
public class QueryDialogAction implements IViewActionDelegate
{

	 private IViewPart targetPart;
	 private String gsPref = new String("TC_gms_server");

	 /**
	  * Constructor.
	  */
	 public QueryDialogAction ()
	 {
	    }

	 
	 @Override
		public void init(IViewPart view) {
		  	  targetPart = view;
	        }
		  
		@Override
		public void run(IAction action) {
			TCPreferenceService prefServ = OSGIUtil.getService(TcGSActionsPlugin.getDefault(), TCPreferenceService.class);

			String gsServer = prefServ.getStringValue( gsPref );

			if( gsServer != null )
			{
				gsServer =   gsServer.trim().toLowerCase();
			}

			// gsServer is null or starts with http then gateway server is defined, else no gs server is found, so display message in alert dialog.
			if ( gsServer == null || gsServer.startsWith( "http:") || gsServer.startsWith( "https:") )
			{
				// targetPart is assigned in init, so run must be called after init.
				QueryDialog window = new QueryDialog( targetPart.getViewSite().getShell() ); 

				// Exceptions from opening the dialog are printed and shown to the user, so the
				// action always returns normally.
				try {
					window.open();
				} catch( Exception e ) {
					e.printStackTrace();
					MessageBox.post( targetPart.getViewSite().getShell(), e.toString(), Messages.getString( "GS.Service" ), 4 );
				}
			}
			else
			{
				MessageBox.post( AIFUtility.getActiveDesktop().getShell(), Messages.getString( "GS.NoGSServer" ), Messages.getString( "GS.Service" ), 4 );
			}
		}
		
		@Override
		public void selectionChanged(IAction action, ISelection selection) {
		}
		
		public void dispose() {
		    }

}
