package com.teamcenter.rac.kernel;

import com.teamcenter.rac.kernel.textsrv.Elements;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.log.TcLogger;

import java.util.Enumeration;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;

import org.eclipse.core.runtime.Platform;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Handles the download and processing of TextSvr files for the current client's locale from the FMS file cache.
 * <P>
 *
 */
public class TCTextSvrFeatureProcessor implements IFeatureProcessor
{
	private static final TcLogger m_tcLogger = TcLogger.getLogger( TCTextSvrFeatureProcessor.class );

	/**
	 * @see com.teamcenter.rac.kernel.IFeatureProcessor#process(java.util.Map)
	 */
    @Override
	public void process( Map<String, String> tickets )
	{
		// Any failure, including errors while downloading or parsing, is logged here and not
		// rethrown, so the caller goes on with its other features.
		try
		{
			// If there are no TextSvr tickets to process, log a message and bail out.
			if( tickets == null || tickets.isEmpty() )
			{
				m_tcLogger.warn( "TextSvr Client Cache Feature is null or empty.  There are no Client Cache TextSvr XML files to process." );
				return;
			}

			// Download the TextSvr files and get their local file paths.
			String[] textSvrFiles = FmsFileCacheProxy.DownLoadFilesFromPLM(
				"IMD",
				null,
				null,
				FmsFileCacheProxy.RegisterTickets( tickets.values().toArray( new String[tickets.size()] ) ) );
			if( textSvrFiles == null )
			{
				// There should be at least one valid file if the code appears to have no issues with the tickets (they're not null or empty).
				m_tcLogger.error( "No valid TextSvr filepaths are available from the FMS client cache." );
				return;
			}

			// Instantiate a JAXB context for the TextSvr model package.
			final JAXBContext context = JAXBContext.newInstance( "com.teamcenter.rac.kernel.textsrv" ); //$NON-NLS-1$
			if( context != null )
			{
				// Iterate through the file paths, processing the entries in them.
				final String nlZipExt = Platform.getNL() + ".xml";
				final Unmarshaller unMarshaller = context.createUnmarshaller();
				// Parser that does not resolve external entities or DTDs.
				final SAXParserFactory parserFactory = SAXParserFactory.newInstance();
				parserFactory.setNamespaceAware( true );
				// External general and parameter entities and external DTDs are switched off, so
				// parsing never fetches resources named inside the XML.
				parserFactory.setFeature( "http://xml.org/sax/features/external-general-entities", false ); //$NON-NLS-1$
				parserFactory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false ); //$NON-NLS-1$
				parserFactory.setFeature( "http://apache.org/xml/features/nonvalidating/load-external-dtd", false ); //$NON-NLS-1$
				// Per-file and per-entry messages are gathered and logged once, as a single info
				// message, after all files.
				StringBuilder sb = new StringBuilder();
				TCTextService tctextsvc = (TCTextService)OSGIUtil.getService( KernelPlugin.getDefault(), TCTextService.class );
				for( int i = 0; i < textSvrFiles.length; i++ )
				{
					sb.append( "Processing file " ).append( textSvrFiles[i] ).append( '\n' );
					ZipFile zipFile = null;
					try
					{
						zipFile = new ZipFile( textSvrFiles[i] );
						for( final Enumeration<? extends ZipEntry> zEntries = zipFile.entries(); zEntries.hasMoreElements(); )
						{
							final ZipEntry element = zEntries.nextElement();
							// If the file entry matches the current locale and ends with '.xml', process it.
							if( element.getName().endsWith( nlZipExt ) ) //$NON-NLS-1$
							{
								sb.append( "Processing zip file entry " ).append( element.getName() ).append( '\n' ); //$NON-NLS-1$
								// A new XMLReader is made for each entry, so every unmarshal gets
								// fresh parser state.
								final XMLReader xmlReader = parserFactory.newSAXParser().getXMLReader();
								final Elements elements = (Elements)unMarshaller.unmarshal(
									new SAXSource( xmlReader, new InputSource( zipFile.getInputStream( element ) ) ) );
								// Values from every matching entry of every file are passed to the
								// text service in turn.
								tctextsvc.setTextValues( elements.getElement() );
							}
							// else debug and skip this file.
							else
								sb.append( "Skipping zip file entry " ).append( element.getName() ) //$NON-NLS-1$
									.append( " because it does not match the current locale " ) //$NON-NLS-1$
									.append( nlZipExt )
									.append( '\n' );
						}
					}
					finally
					{
						// Closing in finally releases the zip even when an entry fails; the
						// exception then reaches the outer catch and the remaining files are not
						// read.
						if( zipFile != null )
							zipFile.close();
					}
				}

				// Remove the tailing '\n' and log the message.
				sb.setLength( sb.length() - 1 );
				m_tcLogger.info( sb );
			}
		}
		catch( final Throwable t )
		{
			m_tcLogger.error( t.getLocalizedMessage(), t );
		}
	}
}
