/*
 * Registers client-cache icon files for datasets. The map's keys are dataset names and its values
 * are FMS tickets. The tickets are registered and the files downloaded through the FMS client
 * cache, and each downloaded path is handed to the property icon service under its dataset name.
 * TCException and ClassCastException failures are logged.
 */
package com.teamcenter.rac.common.propertyicon;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.FmsFileCacheProxy;
import com.teamcenter.rac.kernel.IFeatureProcessor;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.OSGIUtil;

import java.io.File;
import java.util.Map;

import org.apache.log4j.Logger;

public class PropertyIconFeatureProcessor implements IFeatureProcessor
{
	public void process( Map<String,String> featureMap )
	{
		try
		{
			if( featureMap != null && !featureMap.isEmpty() )
			{
				String[] datasetNames = new String[featureMap.size()];
				String[] fmsTickets = new String[featureMap.size()];

				// One pass over the entries fills both arrays at the same index, so each name
				// stays paired with its ticket.
				int i = 0;
				for( Map.Entry<String,String> entry : featureMap.entrySet() )
				{
					datasetNames[i] = entry.getKey();
					fmsTickets[i++] = entry.getValue();
				}
	        
				String[] ticketIdentifiers = FmsFileCacheProxy.RegisterTickets( fmsTickets );
				String[] filePaths = FmsFileCacheProxy.DownLoadFilesFromPLM( "IMD", null, null, ticketIdentifiers);

				IPropertyIconService iconService =
						(IPropertyIconService) OSGIUtil.getService( Activator.getDefault(), IPropertyIconService.class );

				if( filePaths == null )
				{
					Logger.getLogger( PropertyIconFeatureProcessor.class ).error(
							"No valid IconService filepaths are available from the FMS client cache." );
					return;
				}

				// Dataset name i is registered with path i, matching the order in which the
				// tickets were sent.
				for( i = 0; i < datasetNames.length; i ++ )
				{
					iconService.registerIconFileForDatasetName( datasetNames[i], new File( filePaths[i] ) );
				}
			}
			else
			{
				Logger.getLogger( PropertyIconFeatureProcessor.class ).warn( 
						"Icon Client Cache Feature is null or empty.  There are no Client Cache Icon files to process." );
			}
		}
		catch(TCException e)
		{
			Logger.getLogger( PropertyIconFeatureProcessor.class ).error( e.getLocalizedMessage(), e );
			return;
		}
		catch( ClassCastException e )
		{
			Logger.getLogger( PropertyIconFeatureProcessor.class ).error( e.getLocalizedMessage(), e );
			return;
		}
	}
}
