/*
 * Exports the selected components to a Word document and then opens it. executeOperation shows a
 * progress dialog, and when that window opens it starts a thread that runs RunExport.run. The
 * worker resolves the targets, calls exportSpec (which picks a format, calls the file
 * import/export service, checks partial errors and downloads the document plus any markup file
 * through the file cache), then either opens the document through the shell or builds an XML
 * launch definition from launchDefnMap and hands it to the application launcher. The worker sets
 * tcCompRoot before exportSpec reads it, and the Word version is read from the registry once and
 * cached in static flags.
 */
package com.teamcenter.rac.commands.exporttoword;

import com.neva.Coroutine;
import com.teamcenter.applauncher.common.AppLauncher;
import com.teamcenter.applauncher.util.AppLauncherError;
import com.teamcenter.rac.aif.AIFShell;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.FmsFileCacheProxy;
import com.teamcenter.rac.kernel.InterfaceServerConnection;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentLine;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TcServiceGatewayWebServiceConnection;
import com.teamcenter.rac.officeliveservices.app.ApplicationManager;
import com.teamcenter.rac.util.InterfaceShellListener;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.rac.documentmanagement._2010_04.LaunchDefinition;
import com.teamcenter.services.rac.importexport.FileImportExportService;
import com.teamcenter.services.rac.importexport._2011_06.FileImportExport;
import com.teamcenter.soa.client.model.ErrorStack;
import com.teamcenter.soa.client.model.ErrorValue;

import java.awt.Container;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.JProgressBar;
import javax.swing.WindowConstants;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;

/**
 * This Class executes the TC command.
 */
public class ExportToWordOperation extends AbstractAIFOperation implements InterfaceShellListener
{
	/**
	 * Components chosen for export; the worker reads the first one for the session, and exportSpec
	 * copies each into its export array at the same index.
	 */
	private InterfaceAIFComponent[] target = null;

	private Registry                registry;

	private String                  specTemplateId;

	private boolean                 live;

	private boolean                 ExportUsingFN;

	private boolean                 liveMarkup;

	private boolean                 isOfflineMode;

	private boolean                 isCheckout;

	/**
	 * One-element array whose first slot the worker sets to the top BOM line's underlying
	 * component; exportSpec uses it to name the markup file, and markup launch definitions are
	 * built from it.
	 */
	private TCComponent             tcCompRoot[];

	/**
	 * Keys already end in "=", so each entry becomes a "Key=value" line in the launch definition;
	 * generateLaunchDefinitionFile clears the map after use.
	 */
	private Map<String, String>     launchDefnMap;

	/**
	 * Business object type to template id overrides; when null, exportSpec sends no request and
	 * returns null.
	 */
	Map<String, String>             objTemplates;

	/**
	 * Once true, isWord12Installed returns the cached IS_WORD_2007_INSTALLED without reading the
	 * registry again; both flags are static, so every operation shares the result.
	 */
	private static boolean          VERSION_CHECKED_FLAG      = false;
	private static boolean          IS_WORD_2007_INSTALLED    = false;

	/**
	 * Partial-error level that handleServiceData reports; messages at any other level are ignored.
	 */
	static final int                ERROR_severity_error      = 3;

	ApplicationManager              oAppManager               = null;

	private RunExport               m_frame                   = null;

	/**
	 * Used only when neither live nor markup export is requested, in which case the
	 * COPY_SNAPSHOT_ENUM format is sent.
	 */
	private boolean                 m_copySnapshotToDS        = false;

	/**
	 * Set through setExportWordCompare; when true, the downloaded document is named after the
	 * first exported object instead of a plain timestamp.
	 */
	private boolean                 m_isExportWordCompare     = false;

	private final static String     COPY_SNAPSHOT_ENUM        = "MSWordXMLSnapshotToDataset";

	public ExportToWordOperation()
	{
	}

	/**
	 * Exports without FN format and without copying the snapshot to a dataset.
	 * 
	 * @param name
	 * @param live
	 * @param liveMarkup
	 * @param target
	 * @param specTemplateId
	 * @param objTemplates
	 * @param isOfflineMode
	 * @param isCheckout
	 */
	public ExportToWordOperation( String name, boolean live, boolean liveMarkup, InterfaceAIFComponent[] target, String specTemplateId,
			Map<String, String> objTemplates, boolean isOfflineMode, boolean isCheckout )
	{
		// Delegates with FN export and snapshot copy both off.
		this( name, live, liveMarkup, target, specTemplateId, objTemplates, isOfflineMode, isCheckout, false, false );
	}

	public ExportToWordOperation( String name, boolean live, boolean liveMarkup, InterfaceAIFComponent[] target, String specTemplateId,
			Map<String, String> objTemplates, boolean isOfflineMode, boolean isCheckout, boolean exportUsingFN )
	{
		// Same as the shorter form, but the caller chooses whether the format name gets the "FN"
		// suffix.
		this( name, live, liveMarkup, target, specTemplateId, objTemplates, isOfflineMode, isCheckout, exportUsingFN, false );
	}

	public ExportToWordOperation( String name, boolean live, boolean liveMarkup, InterfaceAIFComponent[] target, String specTemplateId,
			Map<String, String> objTemplates, boolean isOfflineMode, boolean isCheckout, boolean exportUsingFN, boolean copySnapshotToDS )
	{
		super( name );
		// The registry is resolved for this class and supplies the dialog title and all error
		// message texts.
		registry = Registry.getRegistry( this );
		this.live = live;
		this.liveMarkup = liveMarkup;
		this.target = target;
		this.specTemplateId = specTemplateId;
		this.objTemplates = objTemplates;
		this.isOfflineMode = isOfflineMode;
		this.isCheckout = isCheckout;
		ExportUsingFN = exportUsingFN;
		m_copySnapshotToDS = copySnapshotToDS;
	}

	@Override
	public void executeOperation()
	{
		Container oContainer;

		// The worker moves the bar to 10, 60 and 100 as the export proceeds.
		JProgressBar oBar = new JProgressBar( 0, 100 );
		oBar.setStringPainted( true );

		m_frame = new RunExport( oBar, this );
		m_frame.setTitle( registry.getString( "exportToWord.TITLE" ) );
		m_frame.setLayout( new VerticalLayout() );
		// The export thread starts once the dialog has been opened. The dialog cannot be
		// closed by the user, and RunExport disposes it when done or on error.
		final Thread t = new Thread( m_frame );
		// Starting the thread from windowOpened means the worker runs only once the dialog is on
		// screen, so its later disposeDialog calls act on a displayed window.
		m_frame.addWindowListener( new WindowAdapter()
		{
			@Override
			public void windowOpened( WindowEvent e )
			{
				t.start();
			}
		} );

		oContainer = m_frame.getContentPane();
		oContainer.add( "top.bind", new Separator() );
		oContainer.add( "center", oBar );
		oContainer.add( "top.bind", new Separator() );

		m_frame.setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE );
		m_frame.pack();
		// The fixed size is applied after pack, so it overrides the packed size.
		m_frame.setSize( 300, 80 );
		// Showing the dialog fires windowOpened, which is what starts the export.
		m_frame.setVisible( true );
	}

	@Override
	public void shellCompleted( int i ) throws Exception
	{
	}

	/**
	 * Check the version of ms word If it is above the same as word 2007.
	 *
	 * @return true if the version is equal to or above ms word 2007 else false
	 */
	public static boolean isWord12Installed()
	{
		if ( !VERSION_CHECKED_FLAG )
		{
			// The edition is the text after the last dot: a version such as "x.y.14" gives "14",
			// so 14 ≥ 12 yields true. A null version leaves the edition empty, iVersion stays 0
			// and the result is false.
			String strVersion = getOfficeVersion();

			String strEdition = "";
			if ( strVersion != null )
			{
				strEdition = strVersion.substring( strVersion.lastIndexOf( "." ) + 1, strVersion.length() );
			}

			Integer i = null;
			int iVersion = 0;

			if ( ( strEdition != null ) && !strEdition.isEmpty() )
			{
				i = Integer.valueOf( strEdition );
			}

			if ( i != null )
			{
				iVersion = i.intValue();
			}

			if ( iVersion < 12 )
			{
				IS_WORD_2007_INSTALLED = false;
			}
			else
			{
				IS_WORD_2007_INSTALLED = true;
			}

			// Set after the result is stored, so later calls skip the registry read.
			VERSION_CHECKED_FLAG = true;
		}
		return IS_WORD_2007_INSTALLED;
	}

	/**
	 * This method is to get Server's information
	 * 
	 * @param session
	 *
	 * @return server information
	 */
	private static LaunchDefinition.ServerInfo getServerInfo( final TCSession session )
	{
		LaunchDefinition.ServerInfo serverinfo = new LaunchDefinition.ServerInfo();
		// SSO details are filled in first; the host path is set below whichever connection type is
		// in use.
		SetupSSO( serverinfo, session );

		String serverinfophrase = null;
		InterfaceServerConnection connection = session.getServerConnection();

		// A gateway web service connection supplies its own host; otherwise the registry value
		// preferred4TierServerUrlForMSOfficeClient is used, with DEFAULT_SERVER.URI passed as its
		// fallback.
		if ( connection instanceof com.teamcenter.rac.kernel.TcServiceGatewayWebServiceConnection )
		{
			serverinfophrase = ( ( com.teamcenter.rac.kernel.TcServiceGatewayWebServiceConnection ) connection ).getHost();
		}
		else
		{
			String defaultValue = session.getRegistry().getString( "DEFAULT_SERVER.URI" );
			defaultValue = session.getRegistry().getString( "preferred4TierServerUrlForMSOfficeClient", defaultValue );
			serverinfophrase = defaultValue;
		}

		serverinfo.hostPath = serverinfophrase;
		return serverinfo;
	}

	/**
	 * This method setting SSO information
	 * 
	 * @param info
	 * @param session
	 */
	private static void SetupSSO( LaunchDefinition.ServerInfo info, final TCSession session )
	{
		final String ssoServiceUrl = session.getSSOLoginURL();
		final String ssoAppId = session.getSSOAppID();

		// SSO is enabled only when both the login URL and the app id are present; otherwise the
		// ServerInfo keeps its defaults and ssoInfo stays unset.
		if ( ( ssoServiceUrl != null ) && ( ssoAppId != null ) )
		{
			LaunchDefinition.SsoInfo ssoInfo = new LaunchDefinition.SsoInfo();

			ssoInfo.appId = ssoAppId;
			ssoInfo.loginServiceUrl = ssoServiceUrl;

			info.useSso = true;
			info.ssoInfo = ssoInfo;
		}

	}

	/**
	 * This method will query the specified key under HKEY_CLASSES_ROOT registry.
	 * 
	 * @param key
	 *            String representation of registry key
	 *
	 * @return 0 if the third part of the value is 12 or 14, else -1.
	 **/
	public static int getRegistryValue( String key )
	{
		// Start with a 10-byte value buffer and grow it only when the call reports that more data
		// is needed.
		int defaultSize = 10;
		int retVal = -1;
		int ERROR_MORE_DATA = 234;
		boolean keyFound = false;
		int HKEY_CLASSES_ROOT = 0x80000000;
		try
		{
			Coroutine helper;
			// Each pass builds a fresh native call to RegQueryValueA with the current buffer size
			// and its length as a 4-byte DWORD.
			while ( true )
			{
				// Initialise Coroutine
				helper = new Coroutine( "advapi32", "RegQueryValueA" );
				helper.addArg( HKEY_CLASSES_ROOT ); // arg_hkey
				helper.addArg( key ); // arg_lpSubKey
				helper.addArg( new byte[defaultSize] ); // arg_lpValue
				byte[] dwMaxValueDataArr = new byte[4];
				Coroutine.setDWORDAtOffset( dwMaxValueDataArr, defaultSize, 0 ); // 4 bytes
				helper.addArg( dwMaxValueDataArr );

				// A nonzero invoke result means the native call itself did not run, so the loop
				// ends with keyFound false and -1 is returned.
				if ( helper.invoke() != 0 )
				{
					break;
				}

				int dwResult = helper.answerAsInteger();
				if ( dwResult == 0 )
				{
					keyFound = true;
					break;
				}
				// Any result other than success or ERROR_MORE_DATA ends the search as not found.
				if ( ERROR_MORE_DATA != helper.answerAsInteger() )
				{
					break;
				}
				// data Buffer is of size insufficient, modify the allocated
				// size and retry
				defaultSize = helper.intFromParameterAt( 3 ) + 1; // result
																	// index
			}
			if ( keyFound )
			{
				String value = helper.StringFromParameterAt( 2 ); // arg_lpVal_index
				// The value is split on dots and its third part is checked: "a.b.12" gives "12"
				// and returns 0. A value with fewer than three parts throws, which the catch turns
				// into -1.
				String values[] = value.split( "\\." );
				if ( values[2].equalsIgnoreCase( "12" ) || values[2].equalsIgnoreCase( "14" ) )
				{
					return 0;
				}
				else
				{
					return -1;
				}
			}
			return -1;
		}
		catch ( Exception e )
		{
			retVal = -1;
			e.printStackTrace();
		}
		return retVal;
	}

	public Vector exportSpec( TCSession session, TCComponent exportProjects[], String title, boolean live, boolean liveMarkup,
			String specTemplateId, Map<String, String> objTemplates )
	{
		// Stays empty when isWord12Installed returns false, so the request is then sent with an
		// empty format (or just "FN").
		String exportType = "";
		FileImportExportService fileService = FileImportExportService.getService( session );

		if ( isWord12Installed() )
		{
			// Markup takes precedence over live; in offline mode both send StructureWithContents.
			// Otherwise the snapshot flag chooses between COPY_SNAPSHOT_ENUM and plain MSWordXML.
			if ( liveMarkup )
			{
				if ( isOfflineMode )
				{
					exportType = "StructureWithContents";
				}
				else
				{
					exportType = "MSWordXMLLiveMarkup";
				}
			}
			else if ( live )
			{
				if ( isOfflineMode )
				{
					exportType = "StructureWithContents";
				}
				else
				{
					exportType = "MSWordXMLLive";
				}
			}
			else if ( m_copySnapshotToDS )
			{
				exportType = COPY_SNAPSHOT_ENUM;
			}
			else
			{
				exportType = "MSWordXML";
			}

		}

		FileImportExport.ImportExportOptions[] options = null;

		// The only export option ever sent is CheckOutObjects, and only when checkout was
		// requested.
		if ( isCheckout )
		{
			options = new FileImportExport.ImportExportOptions[1];
			options[0] = new FileImportExport.ImportExportOptions();

			options[0].option = "CheckOutObjects";
			options[0].value = "";
		}

		FileImportExport.ExportToApplicationInputData2[] inputData = new FileImportExport.ExportToApplicationInputData2[1];
		inputData[0] = new FileImportExport.ExportToApplicationInputData2();
		// The suffix is appended to the chosen format, e.g. "MSWordXMLLive" becomes
		// "MSWordXMLLiveFN".
		if ( ExportUsingFN )
		{
			inputData[0].applicationFormat = exportType + "FN";
		}
		else
		{
			inputData[0].applicationFormat = exportType;
		}

		inputData[0].attributesToExport = new String[0];

		try
		{
			// exportProjects must have at least target.length slots; configuration attachment
			// lines are replaced by their underlying component and other components are copied as
			// they are.
			if ( target != null )
			{
				for ( int i = 0; i < target.length; i++ )
				{
					if ( target[i] instanceof com.teamcenter.rac.kernel.TCComponentCfgAttachmentLine )
					{
						exportProjects[i] = ( ( com.teamcenter.rac.kernel.TCComponentCfgAttachmentLine ) target[i] )
								.getUnderlyingComponent();
					}
					else if ( target[i] instanceof com.teamcenter.rac.kernel.TCComponent )
					{
						exportProjects[i] = ( com.teamcenter.rac.kernel.TCComponent ) target[i];
					}
				}
			}
		}
		catch ( Exception ex )
		{
			ex.printStackTrace();
		}
		inputData[0].objectsToExport = exportProjects;

		inputData[0].templateId = ( specTemplateId != null ? specTemplateId : "" );
		FileImportExport.ExportToApplicationResponse1 response = null;
		// The service call is made only when overrides are given, so a null map leaves response
		// null and the method returns null.
		if ( objTemplates != null )
		{
			com.teamcenter.services.rac.importexport._2008_06.FileImportExport.TemplateOverride[] templates;
			templates = new com.teamcenter.services.rac.importexport._2008_06.FileImportExport.TemplateOverride[objTemplates.size()];
			int i = 0;
			// One override per map entry; i indexes the array, so its order follows the map's key
			// iteration.
			for ( String type : objTemplates.keySet() )
			{
				templates[i] = new com.teamcenter.services.rac.importexport._2008_06.FileImportExport.TemplateOverride();
				templates[i].businessObjectType = type;
				templates[i].templateId = objTemplates.get( type );
				i++;
			}
			inputData[0].objectTemplateOverride = templates;
			if ( options != null )
			{
				inputData[0].exportOptions = options;
			}
			try
			{
				// On a ServiceException the message is shown and response stays null, which makes
				// the method return null below.
				response = fileService.exportToApplication( inputData );
			}
			catch ( ServiceException e )

			{
				e.printStackTrace();
				MessageBox.post( registry.getString( "ErrorWhileRetrievingData.ERROR" ), e.getMessage(),
						registry.getString( "ErrorWhileRetrievingData.TITLE" ), 1 );
			}
		}
		if ( response == null )
		{
			return null;
		}

		// Any partial error at error level has already been shown by handleServiceData; the export
		// then yields null.
		if ( !handleServiceData( response.serviceData ) )
		{
			return null;
		}

		String localDir = "";
		Vector filesToRet = new Vector();

		Registry reg = Registry.getRegistry( this );

		// Only the first document ticket and the first markup ticket are used; with no tickets the
		// method returns an empty vector.
		if ( response.transientFileReadTickets != null )
		{

			String docFileTicketStr = response.transientFileReadTickets[0];
			String markupTicketStr = null;
			if ( ( response.markupXMLReadTickets != null ) && ( response.markupXMLReadTickets.length > 0 ) )
			{
				markupTicketStr = response.markupXMLReadTickets[0];
			}

			try
			{
				// Files can be fetched only through the file cache; when it is disabled the thrown
				// exception is reported by the catch below.
				if ( FmsFileCacheProxy.isFccEnabled() )
				{
					String ticketStr = FmsFileCacheProxy.RegisterTicket( docFileTicketStr );
					String tempFileName = "tc_rm_" + System.currentTimeMillis();
					// In compare mode the name comes from the first object's object_string (a BOM
					// line's underlying component), is sanitized by getUniqueFileName and gets a
					// timestamp, e.g. "Spec/1" becomes "Spec_1_" plus the millisecond time; an
					// empty object_string gives "tc_rm" instead.
					if ( m_isExportWordCompare )
					{
						if ( ( exportProjects != null ) && ( exportProjects.length > 0 ) && ( exportProjects[0] != null ) )
						{
							if ( exportProjects[0] instanceof TCComponentBOMLine )
							{
								TCComponent targetComp = ( ( TCComponentBOMLine ) exportProjects[0] ).getUnderlyingComponent();
								if ( targetComp != null )
								{
									tempFileName = targetComp.getProperty( "object_string" );
								}
							}
							else
							{
								tempFileName = exportProjects[0].getProperty( "object_string" );
							}
							if ( !tempFileName.isEmpty() )
							{
								tempFileName = getUniqueFileName( tempFileName );
							}
							else
							{
								tempFileName = "tc_rm";
							}
						}
						tempFileName += "_" + System.currentTimeMillis();
					}
					// If no name was produced, the first five characters of the registered ticket
					// are used instead.
					String file_name = ( ( tempFileName == null || tempFileName.isEmpty() ) ? ticketStr.substring( 0, 5 ) : tempFileName );
					// The document goes into the JVM temp directory with a .docm extension; the
					// directory path and name are joined directly.
					File fileObj = FmsFileCacheProxy.DownLoadTransientFile( "IMD", null, null, ticketStr,
							System.getProperty( "java.io.tmpdir" ) + file_name + ".docm" );
					filesToRet.addElement( fileObj );

					// The markup file is named from the root's underlying UID and the user name
					// with an .MRK extension, and its folder is created when missing. It is always
					// added second, which RunExport relies on.
					if ( markupTicketStr != null )
					{
						String aifFileTicket1 = FmsFileCacheProxy.RegisterTicket( markupTicketStr );
						String tempFileName1 = tcCompRoot[0].getUnderlyingComponent().getUid() + "." + session.getUserName();
						localDir = System.getenv( "APPDATA" ) + "\\Siemens\\Teamcenter\\Office\\temp\\";
						File dir = new File( localDir );
						if ( !dir.exists() )
						{
							dir.mkdirs();
						}
						File fileObj1 = FmsFileCacheProxy.DownLoadTransientFile( "IMD", null, null, aifFileTicket1, localDir + tempFileName1
								+ ".MRK" );
						filesToRet.addElement( fileObj1 );
					}
				}
				else
				{
					throw new Exception( reg.getString( "fmsErrorDetails.ERRORMSG" ) );
				}
			}
			catch ( Exception exp )
			{
				String errorMsg = exp.getMessage();
				// A missing message, or one that only names a NullPointerException, is replaced by
				// the generic file-service error text before the modal box is shown.
				if ( errorMsg == null || errorMsg.contains( "java.lang.NullPointerException" ) )
				{
					errorMsg = reg.getString( "fmsErrorDetails.ERRORMSG" );
				}
				MessageBox oMsgBox = new MessageBox( reg.getString( "fileDownloadError.ERRORMSG" ), errorMsg,
						reg.getString( "fmserror.ERROR" ), 1 );
				oMsgBox.setModal( true );
				oMsgBox.setVisible( true );

				return null;
			}
		}
		return filesToRet;
	}

	public static String generateLaunchDefinitionFile( TCComponent[] tcCompRoot, Map<String, String> launchDefnMap,
			boolean checkoutEnabled, TCSession session )
	{
		try
		{
			// Builds one launch definition with a single tool entry and a single dataset whose
			// DataSegment holds INI-style text with an [OAI] and a [ReqMgmt] section.
			StringBuffer launchDefnBuffer = new StringBuffer();
			String uid = "";
			String empty = " ";
			String newLine = "\n";

			launchDefnBuffer.append( "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" );

			launchDefnBuffer.append( "<LaunchDefinition version=\"1.0\"" );
			launchDefnBuffer.append( empty );
			launchDefnBuffer.append( "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"" );
			launchDefnBuffer.append( empty );
			launchDefnBuffer.append( "xsi:noNamespaceSchemaLocation=\"LaunchDefinition.xsd\">" );

			launchDefnBuffer.append( "<ToolList>" );
			launchDefnBuffer.append( "<Tool>" );
			launchDefnBuffer.append( "<Name>Microsoft Word</Name>" );
			launchDefnBuffer.append( "<ApplicationList>" );
			launchDefnBuffer.append( "<Application>" );
			launchDefnBuffer.append( "<Platform>windows</Platform>" );
			launchDefnBuffer.append( "<Executable>WINWORD.exe</Executable>" );
			launchDefnBuffer.append( "<MIME-Type>application/vnd.openxmlformats-officedocument.wordprocessingml.document</MIME-Type>" );
			launchDefnBuffer.append( "<FileExtensionList>" );
			launchDefnBuffer.append( "<FileExtension>docx</FileExtension>" );
			launchDefnBuffer.append( "</FileExtensionList>" );
			launchDefnBuffer.append( "</Application>" );
			launchDefnBuffer.append( "</ApplicationList>" );
			launchDefnBuffer.append( "<SupportedTypesList><Type>MSWordX</Type></SupportedTypesList>" );
			launchDefnBuffer.append( "<CallbackEnabled>false</CallbackEnabled>" );
			launchDefnBuffer.append( "<DownloadRequired>false</DownloadRequired>" );
			launchDefnBuffer.append( "<EmbeddedApplication>false</EmbeddedApplication>" );
			launchDefnBuffer.append( "</Tool>" );
			launchDefnBuffer.append( "</ToolList>" );

			launchDefnBuffer.append( "<BusinessData>" );

			launchDefnBuffer.append( "<DatasetType name=\"MSWordX\">" );

			{
				launchDefnBuffer.append( "<Dataset name=\"testdoc.docx\" uid=\"reqmgmtoai\" version=\"1.0\">" );
			}

			// Hard coding data modes.
			launchDefnBuffer.append( "<RequestMode>EDIT</RequestMode>" );
			launchDefnBuffer.append( "<PrintMode>NOPRINT</PrintMode>" );
			launchDefnBuffer.append( "<AccessMode>WRITE</AccessMode>" );
			launchDefnBuffer.append( "<FilePath />" );
			launchDefnBuffer.append( "<DataSegmentFileType>oai</DataSegmentFileType>" );
			launchDefnBuffer.append( "<DataSegment>" );
			launchDefnBuffer.append( "[OAI]" );
			launchDefnBuffer.append( newLine );

			LaunchDefinition.ServerInfo serverInfo = getServerInfo( session );
			launchDefnBuffer.append( "ServerInfo=" + serverInfo.hostPath );
			launchDefnBuffer.append( newLine );

			// SSO lines are written only when SSO was set up and the app id is not empty.
			if ( ( serverInfo.ssoInfo != null ) && ( serverInfo.ssoInfo.appId.length() > 0 ) )
			{
				launchDefnBuffer.append( "SSO_App_ID=" + serverInfo.ssoInfo.appId );
				launchDefnBuffer.append( newLine );
				launchDefnBuffer.append( "SSO_Login_Url=" + serverInfo.ssoInfo.loginServiceUrl );
				launchDefnBuffer.append( newLine );
			}

			// A null root array or more than one root gives "Uid=MULTIPLE". For a single root, the
			// UID comes from the underlying component when the root is a BOM line or when
			// checkoutEnabled is true; otherwise "Uid=" is written with an empty value.
			if ( ( tcCompRoot == null ) || ( tcCompRoot.length > 1 ) )
			{
				launchDefnBuffer.append( "Uid=MULTIPLE" );
				launchDefnBuffer.append( newLine );
			}
			else
			{
				if ( tcCompRoot[0] instanceof TCComponentBOMLine )
				{
					uid = ( ( TCComponentBOMLine ) tcCompRoot[0] ).getUnderlyingComponent().getUid();
				}

				if ( checkoutEnabled )
				{
					uid = tcCompRoot[0].getUnderlyingComponent().getUid();
				}

				launchDefnBuffer.append( "Uid=" );
				launchDefnBuffer.append( uid );
				launchDefnBuffer.append( newLine );
			}

			launchDefnBuffer.append( "[ReqMgmt]" );
			launchDefnBuffer.append( newLine );

			// Each entry is written as key plus value and escaped, so "ExportMode=" with "Live"
			// becomes the line "ExportMode=Live".
			if ( ( launchDefnMap != null ) && ( launchDefnMap.size() > 0 ) )
			{
				Set<String> launchMapSet = null;
				launchMapSet = launchDefnMap.keySet();
				for ( String key : launchMapSet )
				{
					String value = launchDefnMap.get( key );
					launchDefnBuffer.append( escapeXml( key + value ) );
					launchDefnBuffer.append( newLine );
				}

			}
			launchDefnBuffer.append( newLine );
			// A null map fails the assertion, and the catch then returns null; clearing empties
			// the caller's map, so a new map is needed for each call.
			Assert.isNotNull( launchDefnMap );
			launchDefnMap.clear();

			launchDefnBuffer
					.append( "Warning: If you are seeing this \"init\" file, then you probably do not have the Teamcenter Office Client properly installed. Please ensure that it is installed and try the operation again." );

			launchDefnBuffer.append( "</DataSegment></Dataset><ToolPreference><ToolName>Microsoft Word</ToolName></ToolPreference>" );

			launchDefnBuffer.append( "</DatasetType>" );
			launchDefnBuffer.append( "</BusinessData>" );
			launchDefnBuffer.append( "</LaunchDefinition>" );

			return launchDefnBuffer.toString();

		}
		catch ( Exception e )
		{
			// Any failure yields null, which the worker reports as an incorrect launch definition.
			return null;
		}
	}

	private static String escapeXml( String s )
	{
		// "&" is replaced first so the entities added for "<" and ">" are not escaped again, e.g.
		// "a<b&c" becomes "a&lt;b&amp;c"; quotes are left as they are.
		return s.replace( "&", "&amp;" ).replace( "<", "&lt;" ).replace( ">", "&gt;" );
	}

	public static boolean startAppLauncher( final String launchDefinition, final AppLauncherError launcherError )
	{
		AppLauncher lanucher = AppLauncher.createAppLauncher();

		// The launcher's result is returned as is, and failure details are placed in
		// launcherError.
		boolean ret = lanucher.launchApplication( launchDefinition, launcherError );
		if ( launcherError != null )
		{
			String msg = launcherError.errorMessage;
			int len = msg.length();
		}
		return ret;
	}

	/**
	 * Progress dialog that also serves as the worker's Runnable; run reads and writes the outer
	 * operation's fields, including tcCompRoot and launchDefnMap.
	 */
	class RunExport extends AbstractAIFDialog
	{
		JProgressBar        progressBar;
		ExportToWordOperation parentOp;

		public RunExport( JProgressBar progressBar, ExportToWordOperation parentOp )
		{
			// The dialog is built as modal and centred before it is shown.
			super( true );
			this.progressBar = progressBar;
			this.parentOp = parentOp;
			centerToScreen();
		}

		RunExport()
		{
			super( true );
		}

		@Override
		public void run()
		{
			progressBar.setValue( 10 );
			try
			{
				// The session is taken from the first target, so target must hold at least one
				// element; targets that are not components leave null slots in oProjects.
				TCSession sess = ( ( TCSession ) target[0].getSession() );
				TCComponent oProjects[] = new TCComponent[target.length];
				tcCompRoot = new TCComponent[1];
				for ( int i = 0; i < target.length; i++ )
				{
					if ( target[i] instanceof TCComponent )
					{
						oProjects[i] = ( TCComponent ) target[i];
					}
				}

				String title = null;

				// With several targets, the first BOM line found supplies the root and the title;
				// if there is none, the root stays null and the title comes from the first object.
				if ( oProjects.length > 1 )
				{
					title = oProjects[0].getProperty( "object_name" );
					for ( int i = 0; i < oProjects.length; i++ )
					{
						if ( oProjects[i] instanceof TCComponentBOMLine )
						{
							TCComponentBOMLine bomLine = ( TCComponentBOMLine ) oProjects[i];
							tcCompRoot[0] = bomLine.window().getTopBOMLine().getUnderlyingComponent();
							title = bomLine.window().getTopBOMLine().getUnderlyingComponent().getProperty( "object_name" );
							break;
						}
					}
				}
				else if ( oProjects[0] instanceof TCComponentBOMLine )
				{
					TCComponentBOMLine bomLine = ( TCComponentBOMLine ) oProjects[0];
					tcCompRoot[0] = bomLine.window().getTopBOMLine().getUnderlyingComponent();
					title = ( ( TCComponentBOMLine ) oProjects[0] ).getUnderlyingComponent().getProperty( "object_name" );
				}
				else
				{
					title = oProjects[0].getProperty( "object_name" );
				}
				this.progressBar.setValue( 60 );
				final Vector filesToOpen = exportSpec( sess, oProjects, title, live, liveMarkup, specTemplateId, objTemplates );
				// A null result means the error has already been reported, so the dialog is just
				// closed.
				if ( filesToOpen == null )
				{
					m_frame.disposeDialog();
					return;
				}

				// Downloaded files are marked for deletion when the JVM exits, document first and
				// markup second.
				if ( filesToOpen.size() >= 1 )
				{
					File file;
					file = ( File ) filesToOpen.elementAt( 0 );
					file.deleteOnExit();
				}
				if ( filesToOpen.size() == 2 )
				{
					File markupFile;
					markupFile = ( File ) filesToOpen.elementAt( 1 );
					markupFile.deleteOnExit();
				}

				this.progressBar.setValue( 100 );
				m_frame.disposeDialog();
				String launchDefinition = "";

				// A new map is needed each run because generateLaunchDefinitionFile clears the one
				// it receives.
				launchDefnMap = new HashMap<String, String>( 0 );
				launchDefinition = null;
				// A static export opens the document through the shell with action "O", with this
				// operation registered as the listener, and skips the launcher entirely.
				if ( !live && !liveMarkup )
				{
					if ( filesToOpen.size() >= 1 )
					{
						AIFShell openApp = new AIFShell( "" );
						openApp.setCommand( new String[] { ( ( File ) filesToOpen.elementAt( 0 ) ).getAbsolutePath() } );
						openApp.setAction( "O" );
						openApp.setMimeType( "application/msword" );
						openApp.registerListener( parentOp );
						openApp.start();
					}
					return;

				}
				// A live export builds its definition from the selected objects and passes live
				// (true) as checkoutEnabled, so a single selection writes its underlying
				// component's UID; ExportOptions is "CheckOut" or empty.
				if ( live )
				{
					// The "live" (non-markup) part is done using the new
					// AppLauncher.
					String exportOptions = "";
					String exportMode = "";
					if ( isOfflineMode )
					{
						exportMode = "StructureWithContents";
					}
					else
					{
						exportMode = "Live";
					}
					launchDefnMap.put( "ExportMode=", exportMode );
					if ( filesToOpen.size() >= 1 )
					{
						launchDefnMap.put( "FileLocation=", ( ( File ) filesToOpen.elementAt( 0 ) ).getAbsolutePath() );
					}
					if ( isCheckout )
					{
						exportOptions = exportOptions + "CheckOut";
					}
					launchDefnMap.put( "ExportOptions=", exportOptions );
					launchDefnMap.put( "OpenReadOnly=", "false" );
					launchDefinition = generateLaunchDefinitionFile( oProjects, launchDefnMap, live, sess );
				}
				else
				{
					// A markup export builds its definition from tcCompRoot and adds the markup
					// file's path when a second file was downloaded.
					launchDefnMap.put( "ExportMode=", "ReqMarkupMgmt" );
					launchDefnMap.put( "MarkupMode=", "Markup" );
					if ( filesToOpen.size() >= 1 )
					{
						launchDefnMap.put( "FileLocation=", ( ( File ) filesToOpen.elementAt( 0 ) ).getAbsolutePath() );
					}
					if ( filesToOpen.size() == 2 )
					{
						launchDefnMap.put( "MarkupFileLocation=", ( ( File ) filesToOpen.elementAt( 1 ) ).getAbsolutePath() );
					}
					launchDefnMap.put( "OpenReadOnly=", "false" );
					launchDefinition = generateLaunchDefinitionFile( tcCompRoot, launchDefnMap, liveMarkup, sess );
				}

				// Launcher failures and missing definitions are only printed to standard output;
				// the user sees no dialog for them.
				if ( launchDefinition != null && launchDefinition.length() > 0 )
				{
					AppLauncherError error = new AppLauncherError();
					boolean bRet = ExportToWordOperation.startAppLauncher( launchDefinition, error );
					if ( !bRet )
					{
						System.out.println( "Applauncher failed to launch application. Error - " + error.errorMessage );
					}
				}
				else
				{
					System.out.println( "Cannot launch dataset due to incorrect launch definition." );
				}

			}
			catch ( Exception exp )
			{
				// Any exception during the export is printed and the progress dialog is closed.
				exp.printStackTrace();
				m_frame.disposeDialog();
			}
		}
	}// End of RunExport class

	/**
	 * Replaces characters that are illegal in file names and finds a name whose temporary .docm file does not exist or can be
	 * deleted.
	 * 
	 * @param fName
	 *
	 * @return the usable file name, or null on error
	 */
	public String getUniqueFileName( String fName )
	{
		if ( fName == null )
		{
			return null;
		}
		char[] tempStr = ( fName.toCharArray() );
		// Each of these characters becomes "_", so "a:b?c" becomes "a_b_c".
		char[] illegalChars = { '\\', '/', ':', '*', '?', '"', '<', '>', '|', ';' };

		// Begin - Replace illegal characters.
		for ( int i = 0; i < tempStr.length; i++ )
		{
			for ( int ii = 0; ii < illegalChars.length; ii++ )
			{
				if ( tempStr[i] == illegalChars[ii] )
				{
					tempStr[i] = '_';
					break;
				}
			}
		}
		// End
		fName = new String( tempStr );

		// Begin - Delete temp file if already exist .
		tempStr = ( fName.toCharArray() );
		// Suffix counter; each attempt is built from the sanitized base, so names go "Spec (1)",
		// "Spec (2)" rather than piling suffixes up.
		int fileIndex = 1;
		File tempFile = new File( System.getProperty( "java.io.tmpdir" ) + fName + ".docm" );
		try
		{
			// An existing temp .docm with the same name is deleted; only when deleting fails does
			// the loop try the next numbered name.
			while ( tempFile.exists() && !tempFile.delete() )
			{
				fName = new String( tempStr ) + " (" + fileIndex + ")";
				tempFile = new File( System.getProperty( "java.io.tmpdir" ) + fName + ".docm" );
				fileIndex++;
			}

			// End
		}
		catch ( Exception e )
		{
			return null;
		}
		return fName;

	}

	public boolean handleServiceData( ServiceData serviceData )
	{
		StringBuilder messages = new StringBuilder();

		// Collects the text of every message whose paired error value is at error level, one per
		// line.
		for ( int i = 0; i < serviceData.sizeOfPartialErrors(); i++ )
		{
			ErrorStack stack = serviceData.getPartialError( i );
			ErrorValue values[] = stack.getErrorValues();
			int count = 0;

			String useMessages[] = stack.getMessages();

			// Messages and error values are paired by index, so values must have at least as many
			// entries as useMessages.
			for ( int ii = 0; ( useMessages != null ) && ( ii < useMessages.length ); ii++ )
			{
				int severity = values[ii].getLevel();
				if ( severity == ERROR_severity_error )
				{
					messages.append( useMessages[ii] );
					messages.append( "\n" );
				}
			}
		}

		// The method returns false and posts one dialog only when at least one error-level message
		// was found; partial errors at lower levels still return true.
		if ( ( serviceData.sizeOfPartialErrors() > 0 ) && ( messages.length() > 0 ) )
		{
			Registry registry = Registry.getRegistry( this );
			MessageBox.post( registry.getString( "ErrorWhileRetrievingData.ERROR" ), messages.toString(),
					registry.getString( "ErrorWhileRetrievingData.TITLE" ), 1 );
			return false;
		}
		return true;
	}

	/**
	 * Reads the current Word.Application version from the registry.
	 * 
	 * @return the version string, or null if it cannot be read
	 */
	public static String getOfficeVersion()
	{
		String version = null;

		try
		{
			// The empty value name reads the key's default value; any failure, including a missing
			// reflective method, returns null.
			version = WinRegistry.readString( WinRegistry.HKEY_LOCAL_MACHINE, "SOFTWARE\\Classes\\Word.Application\\CurVer\\", "" );
		}
		catch ( Exception e )
		{
			return null;
		}
		return version;
	}

	/**
	 * Class to interact with the registry of windows. Note: This code works on Windows only
	 * 
	 */
	public static class WinRegistry
	{
		public static final int HKEY_CURRENT_USER  = 0x80000001;
		public static final int HKEY_LOCAL_MACHINE = 0x80000002;
		public static final int REG_SUCCESS        = 0;
		public static final int REG_NOTFOUND       = 2;
		private static final int KEY_READ          = 0x20019;
		private static Preferences userRoot        = Preferences.userRoot();
		private static Preferences systemRoot      = Preferences.systemRoot();
		private static Class<? extends Preferences> userClass         = userRoot.getClass();
		private static Method regOpenKey = null;
		private static Method regCloseKey = null;
		private static Method regQueryValueEx = null;

		static
		{
			try
			{
				// If these lookups fail, the error is logged and the Method fields stay null, so a
				// later readString call throws instead of returning a value.
				regOpenKey = userClass.getDeclaredMethod( "WindowsRegOpenKey", new Class[] { int.class, byte[].class, int.class } );
				regOpenKey.setAccessible( true );
				regCloseKey = userClass.getDeclaredMethod( "WindowsRegCloseKey", new Class[] { int.class } );
				regCloseKey.setAccessible( true );
				regQueryValueEx = userClass.getDeclaredMethod( "WindowsRegQueryValueEx", new Class[] { int.class, byte[].class } );
				regQueryValueEx.setAccessible( true );
			}
			catch ( Exception e )
			{
				Logger.getLogger( WinRegistry.class ).error( e.getLocalizedMessage(), e );
			}
		}

		public static String readString( int hkey, String key, String valueName ) throws IllegalArgumentException, IllegalAccessException,
				InvocationTargetException
		{
			// Only HKEY_LOCAL_MACHINE and HKEY_CURRENT_USER are supported; they map to the system
			// and user preference roots, and any other value throws IllegalArgumentException.
			if ( hkey == HKEY_LOCAL_MACHINE )
			{
				return readString( systemRoot, hkey, key, valueName );
			}
			else if ( hkey == HKEY_CURRENT_USER )
			{
				return readString( userRoot, hkey, key, valueName );
			}
			else
			{
				throw new IllegalArgumentException( "hkey=" + hkey );
			}
		}

		private static String readString( Preferences systemRoot, int hkey, String key, String value ) throws IllegalArgumentException,
				IllegalAccessException, InvocationTargetException
		{
			// The result holds the key handle in slot 0 and the status in slot 1; any status other
			// than REG_SUCCESS returns null before querying.
			int[] handles = ( int[] ) regOpenKey.invoke( systemRoot, new Object[] { hkey, toCstr( key ), KEY_READ } );
			if ( handles[1] != REG_SUCCESS )
			{
				return null;
			}
			byte[] valb = ( byte[] ) regQueryValueEx.invoke( systemRoot, new Object[] { new Integer( handles[0] ), toCstr( value ) } );
			regCloseKey.invoke( systemRoot, new Object[] { handles[0] } );
			// Bytes are decoded with the default charset, and trim also removes the trailing NUL
			// terminator.
			return ( valb != null ? new String( valb ).trim() : null );
		}

		// utility
		private static byte[] toCstr( String str )
		{
			// Each char is cast to one byte, so only characters below 256 keep their value; "ab"
			// becomes {97, 98, 0}.
			byte[] result = new byte[str.length() + 1];

			for ( int i = 0; i < str.length(); i++ )
			{
				// windows cstr is zero-ended : the last character is 0
				result[i] = ( byte ) str.charAt( i );
			}
			result[str.length()] = 0;
			return result;
		}
	}

	/**
	 * Must be set before the operation runs, since exportSpec reads it only while naming the
	 * downloaded document.
	 */
	public void setExportWordCompare( boolean isExportWordCompare )
	{
		m_isExportWordCompare = isExportWordCompare;
	}
}
