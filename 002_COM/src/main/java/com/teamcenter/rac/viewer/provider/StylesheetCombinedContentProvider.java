/*
 * Supplies a stylesheet viewer with content for the current input object: the rendered stylesheet
 * result, a URL to an HTML copy of it, a UI schema of pages, and property sources for editing.
 * getStylesheet must run first, because it fetches the result into m_ssResult and getUrl and
 * getUISchema then read it. getUrl writes that content to a temporary HTML file and appends region
 * and date-format query parameters. getStylesheet deletes the temporary file left by the previous
 * getUrl, and each new getUrl deletes it too. The property-source methods keep only those UI
 * descriptors whose id matches a property the component displays.
 */
package com.teamcenter.rac.viewer.provider;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.commonclient.common.CommonClientHelper;
import com.teamcenter.rac.commonclient.common.ICommonClientPreferenceFileService;
import com.teamcenter.rac.commonclient.date.DateViewModel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.GuidUtil;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.viewer.Activator;
import com.teamcenter.rac.viewer.stylesheet.StylesheetRenderingService;
import com.teamcenter.rac.viewer.stylesheet.StylesheetResult;
import com.teamcenter.rac.viewer.stylesheet.viewer.IStylesheetContentProvider;
import com.teamcenter.rac.viewer.stylesheet.viewer.Messages;
import com.teamcenter.rac.viewer.stylesheet.viewer.StylesheetRenderingPropertySource;
import com.teamcenter.rac.viewer.stylesheet.viewer.StylesheetRenderingViewer;
import com.teamcenter.rac.viewer.stylesheet.viewer.XMLStylesheetHelper;
import com.teamcenter.rac.viewer.stylesheet.xmlstylesheet.IUISchema;
import com.teamcenter.rac.viewer.stylesheet.xmlstylesheet.Page;
import com.teamcenter.rac.viewer.stylesheet.xmlstylesheet.PageSet;
import com.teamcenter.rac.viewer.stylesheet.xmlstylesheet.StylesheetUISchema;
import com.teamcenter.rac.viewer.stylesheet.xmlstylesheet.SummaryHeader;
import com.teamcenter.rac.viewer.stylesheet.xmlstylesheet.UIPropertyDescriptor;
import com.teamcenter.rac.viewer.stylesheet.xmlstylesheet.XMLStylesheetElement;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class StylesheetCombinedContentProvider implements IStylesheetContentProvider, IContentProvider
{
	private static final String SERVER_ERROR_HTML = "ServerError.html"; //$NON-NLS-1$
	/**
	 * Read once per instance from the JVM system property; when true, getUrl and getStylesheet use
	 * the directory under the ROOT environment variable instead of the client's local root
	 * directory.
	 */
	private boolean m_debug_UseLocalSource = Boolean.getBoolean("HtmlUseLocalSource"); //$NON-NLS-1$
	private Object m_inputObject;
	private String m_urlProtocolPrefix;
	/**
	 * Absolute path of the last HTML file getUrl wrote, so that the next getUrl or getStylesheet
	 * can delete it before a new one is used.
	 */
	private String m_previousInputFilePath;
	private StylesheetRenderingViewer m_xrtViewer;
	private StylesheetResult m_ssResult;
	/**
	 * Rendering mode passed to the service: 2 for summary, 1 for forms, 0 otherwise. getUISchema
	 * derives it from its arguments only when it is negative, which happens only after setSSType
	 * stores a negative value.
	 */
	private short m_ssType = 2;
	private boolean m_xrtOnly = false;
	private String m_activeThemeName = ""; //$NON-NLS-1$
	private static final String TC_USE_GETSTYLESHEETPERPAGE = "TC_USE_GETSTYLESHEETPERPAGE"; //$NON-NLS-1$
	/**
	 * Holds the date-only format at index 0 and the time-only format at index 1; null means the
	 * last lookup failed.
	 */
	private String[] m_defaultDateFormat;

	@Override
	public void dispose()
	{
		// Clearing the input through inputChanged drops the reference to the input object; no
		// files are deleted here.
		inputChanged(null, null, null);
	}
	
	public String getUrl()
	{
		// The local-source path writes to a fixed tmp.html and skips the preference-file check.
		if(m_debug_UseLocalSource)
			return getUrlFromSourceTree(m_activeThemeName);

		File locationFolder = CommonClientHelper.getLocalRootDirectory(getTCSession());
		String locationFolderPath = locationFolder.getAbsolutePath();
		
		ICommonClientPreferenceFileService cliPreferenceFileService = OSGIUtil.getService(
				Activator.getDefault(), ICommonClientPreferenceFileService.class);
		// If the preference files cannot be made available in the local folder, a server error
		// page is shown in place of the content.
		if(!cliPreferenceFileService.assurePreferenceFilesAvailable(null, locationFolderPath, false))
			return getUrlProtocolPrefix() + SERVER_ERROR_HTML;
		
		// Requires a prior getStylesheet call; m_ssResult is dereferenced without a null check.
		String xmlContent = m_ssResult.getSS();
		if(xmlContent == null || xmlContent.isEmpty())
		{
			String noContentMsg = Messages.getString(Messages.noContent_MSG);
			xmlContent = "<HTML><BODY><H1>" + noContentMsg + "</H1></BODY></HTML>"; //$NON-NLS-1$ //$NON-NLS-2$
		}
		// A theme swaps only the base jquery-ui stylesheet path, e.g. theme "dark" turns
		// themes/rac-base/jquery-ui.css into themes/dark/jquery-ui.css.
		if(m_activeThemeName != null && !m_activeThemeName.isEmpty())
		{
			xmlContent  = xmlContent.replace("teamcenter/html_common/style/themes/rac-base/jquery-ui.css","teamcenter/html_common/style/themes/" + m_activeThemeName + "/jquery-ui.css");
		}
		
			// Delete the previous temporary file
	    	deletePreviousProviderFile();
	    	
	    	
	    	// A fresh GUID name per call means each URL differs, so the viewer loads the new file
	    	// and not a copy it loaded earlier.
	    	String previousInputFileName =
	    			GuidUtil.generateGUID() + ".html"; //$NON-NLS-1$
	    			
	    	// The returned URL is relative to the servlet prefix, while the file itself is written
	    	// to the local root folder path built below.
	    	String relativePreviousInputFilePath = getUrlProtocolPrefix() + previousInputFileName;    
	    	
	        m_previousInputFilePath = locationFolderPath + File.separator + previousInputFileName;
	        
	        
	    	FileWriter fileWriter = null;
			try
			{
				File file = new File(m_previousInputFilePath);
				// A name collision is not expected with a GUID, but any existing file is replaced;
				// if deletion fails the writer still overwrites it.
				if (file.exists())
				{
					boolean deleted = file.delete();
					if(deleted) file.createNewFile();
					else Logger.getLogger(StylesheetCombinedContentProvider.class).error("File can not be deleted");
				}
				else
				{
					file.createNewFile();
				}
				fileWriter = new FileWriter(file);
				fileWriter.write(xmlContent);
			}
			catch (Exception ex)
			{
				// A write failure is only logged, so the URL is still returned and may point at an
				// empty or missing file.
				Logger.getLogger(StylesheetCombinedContentProvider.class).error(ex.getLocalizedMessage(), ex);
			}
			finally
			{
				if(fileWriter != null)
				{
					try
					{
						fileWriter.close();
					}
					catch (IOException e)
					{
						Logger.getLogger(StylesheetCombinedContentProvider.class).error(e.getLocalizedMessage(), e);
					}
				}
			}
	    	
			String nl = Platform.getNL();
			// The Eclipse locale string is converted to a jQuery UI region code for the date
			// widgets on the page.
			String localTimeZone = DateViewModel.convertToJQueryRegion(nl);
	    	
	    	// The formats are looked up again only when the cached array is missing or is not
	    	// exactly two entries long.
	    	if(m_defaultDateFormat == null || m_defaultDateFormat.length != 2)
	    	{
	    		getDefaultDateFormat();
	    	}
	    	// Without date formats the page gets only the region, e.g. prefix +
	    	// "abc.html?region=R".
	    	if(m_defaultDateFormat == null)
	    		return relativePreviousInputFilePath + "?region=" + localTimeZone;
	    	
	    	String sDateFormat = null;
	    	
			try
			{
				// Formats are URL-encoded so spaces and colons survive in the query, e.g.
				// "dd-MMM-yyyy HH:mm" becomes "dd-MMM-yyyy+HH%3Amm".
				sDateFormat = URLEncoder.encode(m_defaultDateFormat[0],"UTF-8");
				String sTimeFormat = URLEncoder.encode(m_defaultDateFormat[1],"UTF-8");
				return relativePreviousInputFilePath + "?region=" + localTimeZone + "&dateOnlyFormat=" + sDateFormat + "&timeOnlyFormat=" + sTimeFormat;
			}
			catch (UnsupportedEncodingException e)
			{
				Logger.getLogger(StylesheetCombinedContentProvider.class).error(e.getLocalizedMessage(), e);
			}
	        
	        return relativePreviousInputFilePath + "?region=" + localTimeZone;
	}
	
	/**
	 * Fetches the two date preferences in one call, in the order date-only and then time-only,
	 * matching the indexes getUrl reads.
	 */
	private void getDefaultDateFormat()
	{
		// The array is preset to length 2 and is cleared again if the text service throws, so
		// it is re-fetched on later calls.
		m_defaultDateFormat = new String[2];
		try 
		{
			String[] prefNames = new String[2];
			prefNames[0] = "DefaultDateOnlyFormat";
			prefNames[1] = "DefaultTimeOnlyFormat";
			
			m_defaultDateFormat= getTCSession().getTextService().getTextValues(prefNames);
		} 
		catch (TCException tce) 
		{
			Logger.getLogger(StylesheetCombinedContentProvider.class).error(tce.getLocalizedMessage(), tce);
			m_defaultDateFormat = null;
		}
	}
	
	public String getUrlFromSourceTree(String themeName)
	{
		// Logs on every call so that the debug source redirection is visible in the log.
		Logger.getLogger(StylesheetCombinedContentProvider.class).info("HTML is using Local Source dir because JVM system property 'HtmlUseLocalSource' is set.");
		
		String xmlContent = m_ssResult.getSS();
		
		if(themeName != null && themeName.length() > 0)
		{
			xmlContent  = xmlContent.replace("teamcenter/html_common/style/themes/rac-base/jquery-ui.css","teamcenter/html_common/style/themes/" + themeName + "/jquery-ui.css");
		}
		
        // Uses one fixed file name, so each call overwrites the content of the previous one.
        File tempContentHtml = new File(getLocalSourceRootDir(), "tmp.html"); //$NON-NLS-1$
		
		if (tempContentHtml.exists()) 
			tempContentHtml.delete(); 
		
		File parentDirectory = new File(tempContentHtml.getParent());
		
		FileWriter writer = null;
		try 
		{
			parentDirectory.mkdirs();
			tempContentHtml.createNewFile();
			writer = new FileWriter(tempContentHtml);
			writer.write(xmlContent);
			writer.close();
		} catch (Exception e) 
		{
			Logger.getLogger(StylesheetCombinedContentProvider.class).error(e.getLocalizedMessage(), e);
		}
		finally
		{
			if(writer != null)
			{
				try
				{
					writer.close();
				}
				catch (IOException e)
				{
					Logger.getLogger(StylesheetCombinedContentProvider.class).error(e.getLocalizedMessage(), e);
				}
			}
		}
		
		try 
		{
			// Builds a file: URL from the absolute path, unlike getUrl, which builds a URL
			// relative to the servlet prefix.
			String url = tempContentHtml.toURI().toURL().toString();
			String region = DateViewModel.convertToJQueryRegion(Platform.getNL());
			if(m_defaultDateFormat == null || m_defaultDateFormat.length != 2)
			{
				getDefaultDateFormat();
			}
			
	    	String sDateFormat = null;
			try
			{
				sDateFormat = URLEncoder.encode(m_defaultDateFormat[0],"UTF-8");
				String sTimeFormat = URLEncoder.encode(m_defaultDateFormat[1],"UTF-8");
				return url + "?region=" + region + "&dateOnlyFormat=" + sDateFormat + "&timeOnlyFormat=" + sTimeFormat;
			}
			catch (UnsupportedEncodingException e)
			{
				Logger.getLogger(StylesheetCombinedContentProvider.class).error(e.getLocalizedMessage(), e);
			}
			
			return url + "?region=" + region;
		} 
		catch (MalformedURLException e) 
		{
			Logger.getLogger(StylesheetCombinedContentProvider.class).error(e.getLocalizedMessage(), e);
			// An empty string is returned when the path cannot be turned into a URL.
			return "";
		}
	}
	
	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
	{
		// Only the reference is compared, so passing the same object again has no effect and the
		// cached stylesheet result is kept.
		if(m_inputObject == newInput)
			return;
		m_inputObject = newInput;
	}
	
	/**
	 * Fetches the content for the current input and caches it in m_ssResult for getUrl,
	 * getUISchema and getSSResult.
	 */
	public StylesheetResult getStylesheet()
	{
		TCSession session = null;
		TCComponent inputCompProp = AdapterUtil.getAdapter(m_inputObject, TCComponent.class);
		TCComponent inputComp = null;
		
		String boType = null;
		
		// When the input is not a component, such as an object still being created, only its
		// business object type name is passed to the service, and the session comes from the
		// session service.
		if (inputCompProp == null)
		{
			IBOCreateDefinition boCreDef = AdapterUtil.getAdapter(m_inputObject, IBOCreateDefinition.class);
			if (boCreDef != null)
			{
				boType = boCreDef.getTypeName();
			}
			session = getTCSession();
		}
		else
		{
			inputComp = inputCompProp;
			session = inputCompProp.getSession();
		}
		
		StylesheetRenderingService service = OSGIUtil.getService(Activator.getDefault(), StylesheetRenderingService.class);
		
		// A missing preference counts as true, so the platform renderer is the default.
		Boolean usePlatformRendererForStylesheet = session.getPreferenceService().getLogicalValue("UsePropertyStylesheetPlatformRenderer");
		if (usePlatformRendererForStylesheet == null)
			usePlatformRendererForStylesheet = true;
		IUrlContentProvider htmlCntProv = AdapterUtil.getAdapter(m_inputObject, IUrlContentProvider.class);
		// The stylesheet service is used whenever the preference is on or the input offers no HTML
		// content provider of its own.
		if (usePlatformRendererForStylesheet ||  htmlCntProv == null)
		{
			String xmlStdOutStr = "";
			if (m_xrtViewer != null)
			{
				Page activePage = m_xrtViewer.getActivePage();
				if (activePage != null)
				{
					// The active page is identified by its title key, else its title, else its
					// page name, else an empty string; e.g. a page with no key but title "Summary"
					// sends "Summary".
					String activePageTitleKey = activePage.getTitleKey();
					String activePageTitle = activePage.getTitleAttribute();
					String activePageName = activePage.getPageName();
					if (activePageTitleKey != null && !activePageTitleKey.isEmpty()){
						xmlStdOutStr = activePageTitleKey;
					}
					else if (activePageTitle != null && !activePageTitle.isEmpty())
					{
						xmlStdOutStr = activePageTitle;
					}
					else if ( activePageName!=null && !activePageName.isEmpty())
					{
						xmlStdOutStr = activePageName;
					}
					else{
						xmlStdOutStr = "";
					}
				}
			}
			// The current mode, the XRT-only flag and the page identifier go to the service
			// together; the result replaces any earlier one.
			m_ssResult = service.getStyleSheetPerPage(inputComp, boType, m_ssType, m_xrtOnly, xmlStdOutStr);
		}
		else
		{
			String filePath = "";
			if (m_debug_UseLocalSource)
			{
				filePath = getLocalSourceRootDir().getPath();
			}
			else
			{
				File locationFolder = CommonClientHelper.getLocalRootDirectory(session);
			
			
				if(!locationFolder.exists())
				{
					locationFolder.mkdirs();
				}
				filePath = locationFolder.getPath();
			}
			// The input's own HTML provider gets an image cache folder, e.g.
			// "<localRoot>/imageCache", to store images it references.
			String imageCacheRelativePath = "imageCache";
			String buf = htmlCntProv.getHTML(m_inputObject, filePath + "/" + imageCacheRelativePath);
			m_ssResult = new StylesheetResult(buf, StylesheetResult.STYLESHEET_FORMAT.HTML);
		}
		
		// Delete the previous temporary file
		deletePreviousProviderFile();
		
		return m_ssResult;
	}
	
	/**
	 * Returns null if the session service throws; callers here use the result without a check.
	 */
	private TCSession getTCSession()
	{
	    TCSession tcSession = null;
		ISessionService sessionService = OSGIUtil.getService(Activator.getDefault(), ISessionService.class);
		
		try
	    {
	        tcSession = (TCSession) sessionService.getSession(TCSession.class.getName());
	    }
		catch (Exception e)
	    {
		    Logger.getLogger(StylesheetCombinedContentProvider.class).error(e.getLocalizedMessage(), e);
	    }
	    return tcSession;
	}
	
	public void setSSType(short ssType)
	{
		m_ssType = ssType;
	}
	
	public StylesheetResult getSSResult()
	{
		return m_ssResult;
	}
	
	private void deletePreviousProviderFile()
	{
		if(m_previousInputFilePath != null)
        {
			File previousInputFileToDelete = new File(m_previousInputFilePath);
	
			
			if(previousInputFileToDelete.exists())
			{
				previousInputFileToDelete.delete();
			}
        }
	}
	
	/**
	 * The servlet prefix is looked up once and cached for the life of this provider.
	 */
	private String getUrlProtocolPrefix()
	{
		if (m_urlProtocolPrefix == null)
		{
		    m_urlProtocolPrefix = CommonClientHelper.getServletProtocolPrefix();
		}
		
		return m_urlProtocolPrefix;
	}
	
	/**
	 * Points at "<ROOT>/src/commonclient/", creating only the last folder level if it is missing.
	 */
	private File getLocalSourceRootDir() {

		String rootDirPath = System.getenv("ROOT"); //$NON-NLS-1$
		File rootDir = new File(rootDirPath + "/src/commonclient/"); //$NON-NLS-1$
		if (!rootDir.exists())
			rootDir.mkdir();
		
		return rootDir;
	}

	@Override
	public void setStylesheetViewer(StylesheetRenderingViewer xrtViewer) {
		m_xrtViewer = xrtViewer;
	}

	@Override
	public IUISchema getUISchema(Object inputObj, boolean bSummaryMode, AIFComponentContext[] context) 
	{
		StylesheetRenderingService service = OSGIUtil.getService(Activator.getDefault(), StylesheetRenderingService.class);
		
		TCComponent inputComp = null;
		TCComponent propComp = AdapterUtil.getAdapter(inputObj, TCComponent.class);
		
		if (propComp == null)
			inputComp = null;
		else
			inputComp = propComp;
		
		// Inputs that do not adapt to a component get a schema with no pages and no summary
		// header.
		if (inputComp == null)
		{
			StylesheetUISchema stySchema = new StylesheetUISchema(null, null);
			return stySchema;
		}
		
		boolean bInputCompFlag = inputComp instanceof TCComponentForm;
		
		if (m_ssType < 0)
		{
			// Rendering mode: 2 for summary, 1 for forms, 0 otherwise
			short ssType = 0;
			if (bSummaryMode)
				ssType = 2;
			else if (bInputCompFlag)
				ssType = 1;
		
			m_ssType =  ssType;
		}
		
		
		// A cached stylesheet result takes priority; the XML is parsed from memory, and its pages
		// are built against the viewer and component.
		if (m_ssResult != null)
		{
			String xml = m_ssResult.getSS();
			StringReader reader = new StringReader(xml);
			Document rootNode = service.getXMLDocument(new InputSource(reader), null);
			
			List<Page> pageList = XMLStylesheetHelper.getPageList( m_xrtViewer, rootNode, inputComp, bSummaryMode);
			PageSet pageSet = new PageSet(m_xrtViewer, pageList);
			
			// Get the summary header element from the stylesheet
			SummaryHeader summary = null;
			if (bSummaryMode)
				summary = XMLStylesheetHelper.getSummaryHeader(m_xrtViewer, rootNode, inputComp);
	
			StylesheetUISchema stySchema = null;
			 // The summary header is used only when it carries at least one property; otherwise
			 // the schema has pages only.
			 if (summary != null && summary.getProperties() != null && summary.getProperties().size() > 0)
			{
				stySchema = new StylesheetUISchema(pageSet, summary);
			}
			else
			{
				stySchema = new StylesheetUISchema(pageSet, null);
			}
			
			return stySchema;
		}
		
		List<TCPropertyDescriptor> propDescriptors = new ArrayList<TCPropertyDescriptor>();
		// Form mode lists the form's own properties; every other mode lists the component's
		// displayable properties.
		if (m_ssType == 1)
		{
			propDescriptors = getFormPropertyDescriptors(inputComp);
		}
		else
		{
			propDescriptors = inputComp.getDisplayablePropertyDescriptors();
		}
		
		List<UIPropertyDescriptor> uiDescriptors = service.mapToUIPropertyDescriptors(propDescriptors);
		if(uiDescriptors != null)
		{
			for (Iterator iterator = uiDescriptors.iterator(); iterator.hasNext();)
			{
				XMLStylesheetElement uiPropDescrptr = (XMLStylesheetElement) iterator.next();
				// Each mapped descriptor is bound to the viewer and component before it is placed
				// on the page.
				uiPropDescrptr.initialize(m_xrtViewer, inputComp, null, null);
			}
		}
		
		Page generalPage = new Page();
		generalPage.initialize(m_xrtViewer, inputComp, null, null);
		generalPage.setTitle(Messages.getString("General"));
		generalPage.setChildElements(uiDescriptors);
		List<Page> pageList = new ArrayList<Page>();
		pageList.add(generalPage);
		PageSet pageSet = new PageSet( m_xrtViewer, pageList);
		
		StylesheetUISchema stySchema = new StylesheetUISchema(pageSet, null);
		
		// Turns flat rendering off in the viewer before the single-page schema is returned.
		m_xrtViewer.setRenderFlat(false);
		
		return stySchema;
	}

	@Override
	public IPropertySource getPropertySource(Object inputObj, boolean summaryMode, AIFComponentContext[] context) 
	{
		// Inputs that are not components have no property source, so null is returned.
		if (inputObj instanceof TCComponent)
		{
			return new StylesheetRenderingPropertySource((TCComponent) inputObj, 
					getPropertyDescriptors((TCComponent)inputObj, summaryMode, context) );
		}
		
		return null;
	}

	@Override
	public IPropertySource getPropertySource(Object inputObj, boolean summaryMode, Page page) 
	{

		if (inputObj instanceof TCComponent)
		{
			return new StylesheetRenderingPropertySource((TCComponent) inputObj, 
					getPropertyDescriptors((TCComponent)inputObj, summaryMode, page,null) );
		}
		
		return null;
	}
	
	@Override
	public IPropertySource getPropertySource(Object inputObj, boolean summaryMode, Page page, List<UIPropertyDescriptor> pdList) 
	{

		if (inputObj instanceof TCComponent)
		{
			return new StylesheetRenderingPropertySource((TCComponent) inputObj, 
					getPropertyDescriptors((TCComponent)inputObj, summaryMode, page,pdList) );
		}
		
		return null;
	}
	/**
	 * Builds a property source that keeps only those descriptors in the given list whose ids match
	 * a displayable property of the component.
	 */
	public IPropertySource getPropertySource(TCComponent comp, List<UIPropertyDescriptor> list) 
	{

		return new StylesheetRenderingPropertySource(comp, getPropertyDescriptors(comp,list) );
		
	}	
	


	/**
	 * Builds descriptors for a component in summary (2), form (1) or default (0) mode. Any
	 * exception is logged, and whatever was collected so far is returned sorted by name.
	 */
	private IPropertyDescriptor[] getPropertyDescriptors(TCComponent comp, boolean summaryMode, AIFComponentContext[] context) 
	{
		StylesheetRenderingService service = OSGIUtil.getService(Activator.getDefault(), StylesheetRenderingService.class);
		List<UIPropertyDescriptor> properties = new ArrayList<UIPropertyDescriptor>();
		List<TCPropertyDescriptor> propList = new ArrayList<TCPropertyDescriptor>();
		
		try 
		{
			boolean bInputCompFlag = comp instanceof TCComponentForm;
			
			if (bInputCompFlag && !summaryMode)
				propList = getFormPropertyDescriptors(comp);
			else
				propList = comp.getDisplayablePropertyDescriptors();
			
			String ss = null;
			String ssKey = null;
			short rule = -1;
			
			int formStyleRule = 1;
			
			// Summary mode takes precedence over form mode, so a form shown in summary uses
			// rendering mode 2.
			if (summaryMode)
			{
				ss = service.getRenderingDefinition(comp, (short) 2, context);
				ssKey = service.getRenderingKey(comp, (short) 2, context);
				rule = getRenderingType(comp, (short) 2, context);
			}
			else if (bInputCompFlag && !summaryMode)
			{
				ss = service.getRenderingDefinition(comp, (short) 1, context);
				ssKey = service.getRenderingKey(comp, (short) 1, context);
				rule = getRenderingType(comp, (short) 1, context);
			}
			else
			{
				ss = service.getRenderingDefinition(comp, (short) 0, context);
				ssKey = service.getRenderingKey(comp, (short) 0, context);
				rule = getRenderingType(comp, (short) 0, context);
			}
			
			// Rendering type 1 means no stylesheet is parsed, and every listed property becomes a
			// descriptor in list order.
			if (rule == formStyleRule)
			{
				for (int i = 0; i < propList.size(); i++)
				{
					properties.add(new UIPropertyDescriptor(propList.get(i)));
				}
			}
			else
			{			
				String propPath = null;	
				Document rootNode = null;
				try
				{
					propPath = service.getXMLFileName(ss, comp.getSession());
				}
				catch (Exception e)
				{
					// If resolving the stylesheet file fails for a summary rendering whose key
					// contains ".SUMMARYRENDERING" past its first character, the built-in summary
					// layout supplies the properties; for other keys all listed properties are
					// used.
					if (ssKey.indexOf(".SUMMARYRENDERING") > 0 && ss != null)
					{
						if(Debug.isOn("stylesheet,form,property,properties"))
							Debug.println("StylesheetCombinedContentProvider: Cannot load summary using defined style sheet, now try hardcoded summary xml.");
						rootNode = getHardCodedSummary();
						populatePropertySource(XMLStylesheetHelper.getDefaultSummaryPageList(m_xrtViewer, rootNode, comp), propList, properties);
					}
					else
					{
						for (int i = 0; i < propList.size(); i++)
						{
							UIPropertyDescriptor property = new UIPropertyDescriptor(propList.get(i));
							properties.add(property);
						}
					}
				}
				
				rootNode = service.getXMLDocument(new InputSource(propPath), propPath);
				
				// A summary stylesheet that does not parse into a document also falls back to the
				// built-in summary layout.
				if (rootNode == null && ssKey.indexOf(".SUMMARYRENDERING") > 0 && ss != null)
				{
					Logger.getLogger(StylesheetCombinedContentProvider.class).error(Messages.getString("notValidXML.MSG"));
					rootNode = getHardCodedSummary();
				}
				
				List<Page> pageList = XMLStylesheetHelper.getPageList( m_xrtViewer, rootNode, comp, summaryMode);
				
				// Only properties named on the pages and displayable on the component are added,
				// and each is added once.
				populatePropertySource(pageList, propList, properties);
			}
			
		}
		catch (Exception e)
		{

			Logger.getLogger(StylesheetCombinedContentProvider.class).error(e.getLocalizedMessage(), e);
		}
		// Sorting by name gives the property source a stable order, whichever path filled the
		// list.
		IPropertyDescriptor[] result = properties.toArray(new IPropertyDescriptor[properties.size()]);
		IPropertyDescriptor[] result2 = service.sortByName(result);
		return result2;
	}
	
	/**
	 * Parses a fixed summary layout: a Summary page listing six properties with a separator, with
	 * owning user and group shown as read-only object links, and an Impact Analysis page holding
	 * one view.
	 */
	private static Document getHardCodedSummary()
	{
		StringReader reader;
		String summaryXML = "<rendering>\n" +
			    " <views>properties,impactanalysis</views>\n" +
			    " <page title=\"Summary\" titleKey=\"Summary\">\n" +
			    "    <column>\n" +
			    "     <section titleKey=\"properties\">\n" +
			    "        <property name=\"object_name\" />\n" +
			    "        <property name=\"object_desc\" />\n" +
			    "        <property name=\"object_type\" />\n" +
			    "        <separator/>\n" +
			    "        <property name=\"owning_user\" renderingHint=\"objectlink\" modifiable=\"false\" />\n" +
			    "        <property name=\"owning_group\" renderingHint=\"objectlink\" modifiable=\"false\" />\n" +
			    "        <property name=\"last_mod_user\" />\n" +
			    "     </section>\n" +
			    "    </column>\n" +
			    " </page>\n" +
			    " <page title=\"Impact Analysis\" titleKey=\"impactanalysis\">\n" +
			    "     <view name=\"impactanalysis\" />\n" +
			    " </page>\n" +
			    "</rendering>\n";
		
		reader = new StringReader(summaryXML);
		StylesheetRenderingService service = OSGIUtil.getService(Activator.getDefault(), StylesheetRenderingService.class);
		Document rootNode = service.getXMLDocument(new InputSource(reader), null);
		return rootNode;
	}
	
	/**
	 * Starts from the given descriptors, then adds the page's properties that the component
	 * displays and that are not already present. Any exception is ignored, so the result may hold
	 * only the given descriptors.
	 */
	private IPropertyDescriptor[] getPropertyDescriptors(TCComponent comp, boolean summaryMode, Page page, List<UIPropertyDescriptor> pdList) 
	{
		List<UIPropertyDescriptor> finalPropDescriptors = new ArrayList<UIPropertyDescriptor>();
		
		if ((pdList!=null)&&(pdList.size()>0))
			finalPropDescriptors.addAll(pdList);
		
		try 
		{
			
			List<TCPropertyDescriptor> propList = comp.getDisplayablePropertyDescriptors();
			List<Page> pageList = new ArrayList<Page>(1);
			// Wraps the single page in a list so the shared page-filtering routine can be reused.
			pageList.add(page);
			populatePropertySource(pageList, propList, finalPropDescriptors);
		}
		catch (Exception e)
		{
			
		}
		
		StylesheetRenderingService service = OSGIUtil.getService( Activator.getDefault(), StylesheetRenderingService.class );

		IPropertyDescriptor[] result = finalPropDescriptors.toArray(new IPropertyDescriptor[finalPropDescriptors.size()]);
		IPropertyDescriptor[] result2 = service.sortByName( result );
		return result2;
	}
	/**
	 * Keeps, in list order, each given descriptor whose id equals the name of a displayable
	 * property, e.g. ids [object_name, foo] with only object_name displayed leave [object_name]. A
	 * failure part way keeps what was matched so far.
	 */
	private IPropertyDescriptor[] getPropertyDescriptors(TCComponent comp, List<UIPropertyDescriptor> pdList) 
	{
		List<IPropertyDescriptor> finalPropDescriptors = new ArrayList<IPropertyDescriptor>();
		
		
		try 
		{
			List<TCPropertyDescriptor> compPropList = comp.getDisplayablePropertyDescriptors();
			Iterator itPropUI = pdList.iterator();
			while (itPropUI.hasNext())
			{
				UIPropertyDescriptor pd=(UIPropertyDescriptor) itPropUI.next();
				boolean isModifiable = false;
				Iterator itPropCompProp = compPropList.iterator();
				while (itPropCompProp.hasNext())
				{
					TCPropertyDescriptor compPrd= (TCPropertyDescriptor) itPropCompProp.next();
					// Each descriptor is compared by name against every displayable property until
					// the first match.
					if (compPrd.getName().equals(pd.getId()))
					{
						isModifiable=true;
						break;
					}
				}
				if (isModifiable)
					finalPropDescriptors.add(pd);
			}
		}
		catch (Exception e)
		{
			
		}
		
		StylesheetRenderingService service = OSGIUtil.getService( Activator.getDefault(), StylesheetRenderingService.class );

		IPropertyDescriptor[] result = finalPropDescriptors.toArray(new IPropertyDescriptor[finalPropDescriptors.size()]);
		IPropertyDescriptor[] result2 = service.sortByName( result );
		return result2;
	}	
	/**
	 * The component must be a form, or the cast throws. A form with no properties gives an empty
	 * list, and a failure part way keeps whatever was added before it.
	 */
	private List<TCPropertyDescriptor> getFormPropertyDescriptors(TCComponent comp)
	{
		List<TCPropertyDescriptor> list = new ArrayList<TCPropertyDescriptor>();
		
		TCComponentForm formComp = (TCComponentForm) comp;
		try
		{
			TCProperty[] formProperties = formComp.getFormTCProperties();
			
			if (formProperties != null && formProperties.length > 0)
			{
				list = new ArrayList<TCPropertyDescriptor>(formProperties.length);
				for (TCProperty tcProp: formProperties)
				{
					list.add(tcProp.getPropertyDescriptor());
				}
			}
		}
		catch (Exception exception)
		{
			Logger.getLogger(StylesheetCombinedContentProvider.class).error(exception.getLocalizedMessage(), exception);
		}
		
		return list;
	}
	
	/**
	 * For every page and every UI descriptor on it, adds the descriptor to the output if its id
	 * equals the name of some component property. Duplicates are skipped by list equality, so a
	 * property on two pages appears once; a null page list leaves the output unchanged.
	 */
	private void populatePropertySource(List<Page> pageList,  List<TCPropertyDescriptor> propList, List<UIPropertyDescriptor> propertySourceDescriptors)
	{
		if (pageList != null)
		{
			Iterator itPage = pageList.iterator();
			
			while(itPage.hasNext())
			{
				Page page = (Page) itPage.next();
				List<UIPropertyDescriptor> propDescriptorsList = page.getProperties();
				
				Iterator itDescriptors = propDescriptorsList.iterator();
				while(itDescriptors.hasNext())
				{
					UIPropertyDescriptor uiPropDescriptor = (UIPropertyDescriptor) itDescriptors.next();
					
					Iterator itProps = propList.iterator();
					boolean isModifiable = false;
					
					while(itProps.hasNext())
					{
						TCPropertyDescriptor propDescriptor = (TCPropertyDescriptor) itProps.next();
						if (propDescriptor.getName().equals(uiPropDescriptor.getId()))
						{
							isModifiable = true;
							break;
						}
					}
					if (isModifiable && !propertySourceDescriptors.contains(uiPropDescriptor))
					{
						propertySourceDescriptors.add(uiPropDescriptor);
					}
				}
			}
		}
	}

	
	
	
	/**
	 * Delegates to the rendering service; 1 is the value getPropertyDescriptors treats as the
	 * form-style rule.
	 */
	public short getRenderingType(TCComponent comp, Short propRenderFormFlag, AIFComponentContext[] context) throws Exception
	{
		StylesheetRenderingService service = OSGIUtil.getService(Activator.getDefault(), StylesheetRenderingService.class);
		
		return service.getRenderingType(comp, propRenderFormFlag, context);
	}

	/**
	 * The flag is passed to the rendering service on the next getStylesheet call.
	 */
	public void setXRTOnly(boolean xrtOnly)
	{
		m_xrtOnly = xrtOnly;
	}

	/**
	 * The theme name takes effect on the next getUrl or getUrlFromSourceTree call; null or empty
	 * keeps the base theme.
	 */
	public void setTheme(String theme) 
	{
		m_activeThemeName = theme;
	}

	public String getTheme()
	{
		return m_activeThemeName;
	}


}
