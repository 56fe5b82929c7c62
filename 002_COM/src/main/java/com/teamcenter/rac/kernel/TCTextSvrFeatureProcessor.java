package com.teamcenter.rac.kernel;

import com.teamcenter.rac.kernel.textsrv.Element;
import com.teamcenter.rac.kernel.textsrv.Elements;
import com.teamcenter.rac.util.OSGIUtil;

import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Platform;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * 
 * FMS feature processor for the TextSvr client cache
 * 
 */
public class TCTextSvrFeatureProcessor implements IFeatureProcessor
{
	
	/**
	 * The IFeatureProcessor.process implementation that loads the TextSvr client
	 * cache dataset for the current locale into the text service.
	 * 
	 * @param featurePAGSMap map whose values are the FMS tickets of the TextSvr files
	 */
	@Override
	public void process(Map<String, String> featurePAGSMap)
	{
		// Every failure, including unchecked exceptions and errors, ends in the catch at the
		// bottom and is only logged; files not yet processed are then skipped.
		try // never let a failure here propagate to the caller
		{
			if (featurePAGSMap == null || featurePAGSMap.isEmpty())
			{
				Logger.getLogger(TCTextSvrFeatureProcessor.class)
					.warn("TextSvr Client Cache Feature is null or empty.  There are no Client Cache TextSvr XML files to process.");
				return;
			}
			
			Collection<String> fmsTickets = featurePAGSMap.values();
			// Only the map values, the FMS tickets, are used; the keys are ignored.
			String[] fmsTicketArray = fmsTickets.toArray(new String[featurePAGSMap.size()]);
			
			String[] textSvrFileNames = FmsFileCacheProxy.DownLoadFilesFromPLM("IMD", null, null,
							FmsFileCacheProxy.RegisterTickets(fmsTicketArray));
			
			if (textSvrFileNames == null)
			{
				Logger.getLogger(TCTextSvrFeatureProcessor.class)
					.error("No valid TextSvr filepaths are available from the FMS client cache.");
				return;
			}
			
			JAXBContext jaxbContext = JAXBContext.newInstance("com.teamcenter.rac.kernel.textsrv");
			if (jaxbContext == null)
			{
				return;
			}

			// Finds the correct locale XML file for processing into the TC TextSvr
			// cache for the current locale.
			String localeSuffix = Platform.getNL() + ".xml";
			Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
			// Parser with external entities and external DTDs disabled
			SAXParserFactory parserFactory = SAXParserFactory.newInstance();
			parserFactory.setNamespaceAware(true);
			// These features stop the parser from resolving external entities and loading external
			// DTDs. A parser that does not support one throws here, and nothing is loaded.
			parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			StringBuilder buffer = new StringBuilder();
			TCTextService textSvr = OSGIUtil.getService(KernelPlugin.getDefault(), TCTextService.class);
			for (int index = 0; index < textSvrFileNames.length; ++index)
			{
				buffer.append("Processing file ").append(textSvrFileNames[index]).append('\n');
				ZipFile textSvrZip = null;
				try
				{
					// A TextSvr client cache Zip file contains one or more XML files; only those
					// matching the current locale are loaded.
					textSvrZip = new ZipFile(textSvrFileNames[index]);
					Enumeration<? extends ZipEntry> zipEntries = textSvrZip.entries();
					while (zipEntries.hasMoreElements())
					{
						ZipEntry zipEntry = zipEntries.nextElement();
						// Zip entry names can contain names other than the XML file.  Ignore them.
						if (zipEntry.getName().endsWith(localeSuffix))
						{
							buffer.append("Processing zip file entry ").append(zipEntry.getName()).append('\n');
							XMLReader xmlReader = parserFactory.newSAXParser().getXMLReader();
							Object unmarshalledObject = unmarshaller.unmarshal(new SAXSource(xmlReader,
									new InputSource(textSvrZip.getInputStream(zipEntry))));
							// The root element must unmarshal to Elements; any other type throws
							// ClassCastException, which ends processing of all remaining files.
							List<Element> elements = ((Elements)unmarshalledObject).getElement();
							// Each call also switches the text service to shared-cache mode, after
							// which cache misses no longer query the server.
							textSvr.setTextValues(elements);
						}
						else
						{
							buffer.append("Skipping zip file entry ").append(zipEntry.getName()).append(" because it does not match the current locale ").append(localeSuffix).append('\n');
						}
					}
				}
				finally
				{
					// Closing in finally releases the zip even when an entry fails to parse.
					if (textSvrZip != null)
					{
						textSvrZip.close();
					}
				}
			}
			// Drops the final '\n' so the log message ends on the last line.
			buffer.setLength(Math.max(0, buffer.length() - 1)); // Remove last EOL character
			Logger.getLogger(TCTextSvrFeatureProcessor.class).info(buffer);
		}
		catch (Throwable ex)
		{
			Logger.getLogger(TCTextSvrFeatureProcessor.class).error(ex.getLocalizedMessage(), ex);
		}
	}
}
