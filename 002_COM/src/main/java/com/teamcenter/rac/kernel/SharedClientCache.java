package com.teamcenter.rac.kernel;

import com.teamcenter.fms.util.FMSException;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.loose.core.SessionService;
import com.teamcenter.services.loose.core._2011_06.Session;
import com.teamcenter.soa.client.model.ClientMetaModel;
import com.teamcenter.soa.internal.client.model.CachedClientMetaModel;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * If the caller application is thick client, this class fetches the ClientCacheInfo object from the session service
 * and distributes the result to the extension points for processing. Enables the client FMS File Cache (FCC) and
 * downloads the client cache files through ClientCacheInfo.
 *
 */
class SharedClientCache 
{
	private final static Logger logger = Logger.getLogger(SharedClientCache.class);
	
	private final TCSession m_session;
	
	private final Registry m_reg;
	
	private String[] allFilePaths;

	/**
	 * The meta-model cache option is set here so it is already on the connection before process
	 * runs. The same skip rules as in process decide it, so the option and the later cache
	 * download are always on or off together.
	 */
	SharedClientCache(TCSession session)
	{
		m_session = session;
		m_reg = m_session.getRegistry();

		if (!skipClientCache())
		{
			// Set this property on the Soa Connection prior to using it
			m_session.getSoaConnection().setOption("OPT_USE_CLIENT_META_MODEL_CACHE", "true");
		}
	}
	
	/**
	 * FCC is enabled first because the cache files are downloaded through it. Setting SKIP_FCC
	 * also skips the client cache, since skipClientCache checks it too.
	 */
	void process( SessionService loginService ) throws FMSException, TCException
	{
		//If the SKIP_FCC system property is set, skip enabling fcc but continue processing the rest.
		if( !skipEnableFcc() )
		{
			FmsFileCacheProxy.setFccEnabled();
		}
		else
		{
			logger.warn( "Skipping attempt to enable FCC due to system property. No FMS functionality will be available." );
		}
		
		if(!skipClientCache())
		{
			processClientCacheData( loginService );
		}
		else
		{
			logger.warn("Skipping any attempt to process Client Cache.");
		}
	}
	
	/**
	 * Only whether SKIP_FCC is present matters: any value, even an empty one, skips FCC.
	 */
	private boolean skipEnableFcc()
	{
		//Check whether the SKIP_FCC system property is set
		if( System.getProperty("SKIP_FCC") != null )
		{
			return true;
		}
		else
		{
			return false;
		}
	}
    
    /**
     * Any one of three conditions skips the cache: the 4-tier server timeout, a non-empty
     * TC_SKIP_CLIENT_CACHE, or SKIP_FCC being set. An empty TC_SKIP_CLIENT_CACHE does not skip.
     */
    private boolean skipClientCache()
    {
        // if server timeout set for 4-tier, client cache will be skipped
        if(m_session.getServerTimeout4Tier())
        {
            return true;
        }

        //Check whether the TC_SKIP_CLIENT_CACHE environment variable is set
        String skipClientCache = System.getenv("TC_SKIP_CLIENT_CACHE");       
        if(skipClientCache != null && skipClientCache.length() > 0)
        {
            return true;
        }
        else
            if(skipEnableFcc())
        {
            return true;
        }
        else
        {
            return false;
        }
    }
	
	/**
	 * Build mapping of filename and zip file and process client cache
	 * @param loginService
	 * @throws TCException
	 */
	private void processClientCacheData(final SessionService loginService) throws TCException
	{
		Session.ClientCacheInfo ccInfo = loginService.getClientCacheData( new String[]{ "ClientMetaModel", "TextData", "IconCache" } );

		// Any partial error is thrown before anything is downloaded or handed to feature
		// processors.
		TCExceptionPartial pExp = SoaUtil.checkPartialErrorsNoThrow( ccInfo.partialErrors );

		if( pExp != null )
			throw pExp;

		// Files are downloaded only when a display exists. Headless, nothing is downloaded and the
		// meta model is not initialized, but feature processors below still run.
		if( ( !GraphicsEnvironment.isHeadless() ) &&  Display.getDefault() != null )
		{
			IC_ProcessClientCacheData runnable = new IC_ProcessClientCacheData( ccInfo );
			// syncExec blocks until the UI thread finishes, so m_caughtException is final here and
			// can be rethrown on this thread.
			Display.getDefault().syncExec( runnable );

			if( runnable.m_caughtException != null )
				throw runnable.m_caughtException;
		}

		// Process all of the features that have client code defined
		processClientCacheFeatures( ccInfo );
	}
	
	/**
	 * Runs on the UI thread and passes any TCException back through m_caughtException, because
	 * Runnable.run cannot throw it.
	 */
	private class IC_ProcessClientCacheData implements Runnable
	{
		private final Session.ClientCacheInfo m_clientCacheInfo;
		private TCException                    m_caughtException;

		private IC_RefreshCacheProgressMonitorDialog m_refreshInstallDialog;

		private IC_ProcessClientCacheData( Session.ClientCacheInfo ccInfo )
		{
			m_clientCacheInfo = ccInfo;			
		}

		@Override
		public void run()
		{
			IRunnableWithProgress runnable = new IRunnableWithProgress()
			{
				@Override
				public void run( IProgressMonitor pm )
				{
					try
					{
						refreshInstallWithProgress( pm, m_clientCacheInfo );
					}
					catch( TCException exp )
					{
						// Stored, not thrown, because IRunnableWithProgress.run may only throw
						// InvocationTargetException or InterruptedException.
						m_caughtException = exp;
					}

				}
			};

			Shell activeShell = Display.getCurrent().getActiveShell();
			try
			{
				m_refreshInstallDialog = new IC_RefreshCacheProgressMonitorDialog( activeShell );
				// The dialog stays closed at the start; aboutToRun opens it later only if the work
				// is still going after the delay. The work runs forked off the UI thread and
				// cannot be cancelled.
				m_refreshInstallDialog.setOpenOnRun( false );
				m_refreshInstallDialog.run( true, false, runnable );
				
			}
			catch( InvocationTargetException exp )
			{
				logger.error( exp.getLocalizedMessage(), exp );
			}
			catch( InterruptedException exp )
			{
				logger.error( exp.getLocalizedMessage(), exp );
			}
		}

		private void refreshInstallWithProgress( IProgressMonitor pm, Session.ClientCacheInfo ccInfo ) throws TCException
		{
			// aboutToRun has already set this message. A split message goes in the subtask so both
			// lines show; otherwise it is the task name.
			String msg = m_refreshInstallDialog.getTaskMessage();
			if( msg.contains( "\n" ) )
			{
				pm.beginTask( "", IProgressMonitor.UNKNOWN );
				pm.subTask( msg );
			}
			else
			{
				pm.beginTask( msg, IProgressMonitor.UNKNOWN );
			}

			List<String> cacheTicketsList = new ArrayList<String>();
			Map<String, String> clientMetaModelMap = null;

			// Tickets of all features are downloaded together in feature order. The
			// ClientMetaModel map is kept apart to tie its tickets back to their keys.
			for( Session.Feature feature : ccInfo.features )
			{
				// Get tickets from each feature that is returned.
				if( feature.cacheTickets != null )
				{
					if( feature.name.equals( "ClientMetaModel" ))
					{
						clientMetaModelMap = feature.cacheTickets;
					}
					cacheTicketsList.addAll( feature.cacheTickets.values() );
				}
			}
			// With no tickets, nothing is downloaded and the meta model stays uninitialized. The
			// user is told, and no exception is raised.
			if( cacheTicketsList.isEmpty() )
			{
				pm.done();
				MessageBox.post( m_refreshInstallDialog.getShell(), Messages.getString( "client_cache_empty.MSG" ), Messages.getString( "client_cache_empty.TITLE" ),  4 );
				
				return;
			}
			String[] cacheTickets = cacheTicketsList.toArray( new String[cacheTicketsList.size()] );
			try
			{
				String[] regTickets = FmsFileCacheProxy.RegisterTickets( cacheTickets );
				// The returned paths are taken to be in the same order as cacheTickets;
				// createMapOfDS2Zip pairs them by index.
				allFilePaths = FmsFileCacheProxy.DownLoadFilesFromPLM("IMD", null, null, regTickets);
			}
			catch( TCException exp )
			{
				pm.done();
				MessageBox.post( m_refreshInstallDialog.getShell(), Messages.getString( "client_cache_notavailable.MSG" ), Messages.getString( "client_cache_notavailable.TITLE" ),  4 );
				// Rethrown so the caller receives it through m_caughtException after the dialog
				// closes.
				throw new TCException( exp );
			}

			if( clientMetaModelMap != null && !clientMetaModelMap.isEmpty() )
			{
				Map<String, File> dsZipFileMap = createMapOfDS2Zip(allFilePaths, cacheTickets, clientMetaModelMap);
				
				ClientMetaModel clientMetaModel = m_session.getSoaConnection().getClientMetaModel();
				// Only the cached meta-model implementation can be seeded with the files; any
				// other model is left as is.
				if( clientMetaModel instanceof CachedClientMetaModel)
				{
					// Cast to access the initialize method.
					( (CachedClientMetaModel)clientMetaModel ).initialize( dsZipFileMap, m_session.getSoaConnection() );
				}
			}
		}

		/**
		 * Pairs each ClientMetaModel key with the file for its ticket, matched by position.
		 * Example: key A has ticket T2 and checkedTickets is [T1, T2], so A maps to filePaths[1].
		 * Files that do not exist are left out. Keys sharing one ticket all map to the same file.
		 */
		private Map<String, File> createMapOfDS2Zip(String[] filePaths, String[] checkedTickets, Map<String, String> clientMetaModelMap)
		{
			Map<String, File> dsZipFileMap = new HashMap<String, File>();
			for( int index = 0; index < checkedTickets.length; index++ )
			{
				String checkedTicket = checkedTickets[index];

				// Create a file list for generating zip file.
				for( String key : clientMetaModelMap.keySet() )
				{
					// Every value in clientMetaModelMap must be non-null for this comparison.
					if( clientMetaModelMap.get( key ).equals( checkedTicket ) )
					{
						File file = new File( filePaths[index] );
						if( file != null && file.exists() )
							dsZipFileMap.put( key, file );
					}
				}
			}

			return dsZipFileMap;
		}
	}

	/**
	 * Process each of the features that have client code defined. If no
	 * client extensions exist, nothing is done. Matching features will be processed
	 * by instantiating the extension which implements the IFeatureProcessor
	 * interface. Features will only be processed if client extension exists.
	 */
	private void processClientCacheFeatures( Session.ClientCacheInfo ccInfo )
	{
		// Runs for every returned feature, headless or not. Each matching element creates a new
		// processor instance. A CoreException is logged and the rest continue; other exceptions
		// from process propagate.
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		IExtensionPoint extensionPoint = registry.getExtensionPoint(
				"com.teamcenter.rac.kernel.Feature_Processors" );
		IExtension[] extensions = extensionPoint.getExtensions();

		if( extensions.length == 0 )
			return;

		for( Session.Feature feature : ccInfo.features )
		{
			// Process all of the extensions. If one of the feature ids matches,
			// call the process method
			for( IExtension extension : extensions )
			{

				for( IConfigurationElement e : extension.getConfigurationElements() )
				{
					String name = e.getAttribute( "name" );
					if( name != null )
					{
						// Names must match exactly. One feature may match several elements, and
						// each of them runs.
						if( name.equals( feature.name ) )
						{
							try
							{
								IFeatureProcessor processor = (IFeatureProcessor)e.createExecutableExtension("class");
								processor.process( feature.cacheTickets );
							}
							catch( CoreException exp )
							{
								SharedClientCache.logger.error( exp.getLocalizedMessage(), exp );
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Displays and manages the "Refresh Install" progress monitor dialog.
	 * 
	 * 
	 */
	private class IC_RefreshCacheProgressMonitorDialog extends ProgressMonitorDialog 
	{
		/**
		 * Starts true and is cleared only in aboutToRun, so the delayed job opens the dialog only
		 * while a run is in progress.
		 */
		private volatile boolean m_isFinished = true;
		private String  m_msg;

		private IC_RefreshCacheProgressMonitorDialog( Shell parent )
		{
			super( parent );
		}

		@Override
		protected void configureShell( Shell shell )
		{
			super.configureShell( shell );
			shell.setText( m_reg.getString( "refresh_install_title" ) );
		}

		private String getTaskMessage()
		{
			return m_msg;
		}

		@Override
		protected void aboutToRun()
		{
			super.aboutToRun();

			// Break up the message ourselves at a space near the length
			// that fits into the message label.
			m_msg = m_reg.getString( "refresh_install_msg" );
			String shortenedMsg = Dialog.shortenText( m_msg, messageLabel );
			// If the message would be cut off, it is split once at a space. The search starts 6
			// characters before the shortened length and moves back one character per pass.
			// Example: shortened length 40 searches from index 34, and a space at 37 becomes the
			// line break.
			if( !m_msg.equals( shortenedMsg ) && m_msg.contains( " " ) )
			{
				int offset = 6;
				do
				{
					int spaceIndex = m_msg.indexOf( " ", shortenedMsg.length() - offset++ );
					if( spaceIndex > 0 )
					{
						m_msg = new StringBuilder().append( m_msg.substring( 0, spaceIndex ) ).append( "\n" ).append( m_msg.substring( spaceIndex + 1 ) ).toString();
						break;
					}
				}
				while( offset < m_msg.length() );
			}

			// Only open the progress monitor dialog if the progress is not
			// finished after the configured delay.
			m_isFinished = false;
			// The job fires on a worker thread, so opening goes through asyncExec onto the UI
			// thread. If the run finished within the delay, the dialog is never shown.
			Job job = new Job( "Schedule Later" )
			{
				@Override
				protected IStatus run( IProgressMonitor monitor )
				{
					if( !m_isFinished )
					{
						Display.getDefault().asyncExec( new Runnable()
						{
							@Override
							public void run()
							{
								if( !m_isFinished )
									IC_RefreshCacheProgressMonitorDialog.this.open();
							}
						} );
					}
					return Status.OK_STATUS;
				}
			};
			// The delay comes from the registry and defaults to 1000 ms.
			job.schedule( m_reg.getInt( "RefreshClientCacheDelay", 1000 ) ); // milliseconds
		}

		@Override
		protected void finishedRun()
		{
			super.finishedRun();
			// Set after the run so a job firing later does not open the dialog.
			m_isFinished = true;
		}
	}		
}
