/*
 * Connects a workbench view that hosts an embedded web client to the host interop layer. It
 * registers the host-side services once on the shared host manager, builds the client URI from a
 * system property or preferences, launches the client to a component or location, and wires up
 * selection and refresh traffic. Input sent to a client that is already loaded is guarded by a
 * per-view input mutex from the view-open service. claimInputMutex stores that mutex and a
 * one-shot auto-release timer as host control properties, and releaseInputMutex stops the timer
 * and clears the property, so each claim is paired with a release in a finally block. When the
 * mutex is busy, input is parked on the host control as a pending property.
 */
package com.teamcenter.rac.viewer.hostinterop.utils;

import com.siemens.splm.browserinterop.infrastructure.base.ISelectionChangeListener;
import com.siemens.splm.browserinterop.infrastructure.controls.WebHostControl;
import com.siemens.splm.browserinterop.infrastructure.interop.BaseServiceDescriptor;
import com.siemens.splm.browserinterop.infrastructure.interop.HostContentState;
import com.siemens.splm.browserinterop.infrastructure.interop.HostManager;
import com.siemens.splm.browserinterop.infrastructure.interop.IHostControlInstance;
import com.siemens.splm.browserinterop.infrastructure.interop.IHostManager;
import com.siemens.splm.browserinterop.infrastructure.interop.ILaunchIntegration;
import com.siemens.splm.browserinterop.infrastructure.interop.TargetConfig;
import com.siemens.splm.browserinterop.infrastructure.services.core._2014_02.InteropObjectRef;
import com.siemens.splm.browserinterop.infrastructure.services.core._2014_02.StartupNotificationSvc;
import com.siemens.splm.browserinterop.infrastructure.services.core._2014_07.ClientStatusSvc;
import com.siemens.splm.browserinterop.infrastructure.services.core._2014_07.HostConfigurationSvc;
import com.siemens.splm.browserinterop.infrastructure.services.logging._2014_02.LoggerForwardSvc;
import com.siemens.splm.browserinterop.infrastructure.services.refresh._2014_07.IRefreshHandler;
import com.siemens.splm.browserinterop.infrastructure.services.refresh._2014_07.RefreshProxy;
import com.siemens.splm.browserinterop.infrastructure.services.refresh._2014_07.RefreshSvc;
import com.siemens.splm.browserinterop.infrastructure.services.session._2014_07.SessionSvc;
import com.siemens.splm.browserinterop.infrastructure.services.soa._2014_02.AsyncSoaJsonMessageSvc;
import com.siemens.splm.browserinterop.infrastructure.services.soa._2014_02.HostSessionInfoSvc;
import com.siemens.splm.browserinterop.infrastructure.services.soa._2014_02.RequestHostAuthSvc;
import com.siemens.splm.browserinterop.solutions.services.clipboard._2014_02.RemoteClipboardSvc;
import com.siemens.splm.browserinterop.solutions.services.component._2014_07.ComponentConfigMsg;
import com.siemens.splm.browserinterop.solutions.services.component._2014_07.ComponentConfigProxy;
import com.siemens.splm.browserinterop.solutions.services.component._2014_07.ObjectInfoComponentInputProxy;
import com.siemens.splm.browserinterop.solutions.services.hostopennewview._2016_04.HostOpenNewViewSvc;
import com.siemens.splm.browserinterop.solutions.services.open._2014_02.HostOpenSvc;
import com.siemens.splm.browserinterop.solutions.services.selection._2014_10.SelectionProviderSvc;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.viewer.Activator;
import com.teamcenter.rac.viewer.hostinterop.IHostInterOpConstants;
import com.teamcenter.rac.viewer.hostinterop.infrastructure.handlers.core._2014_07.ClientStatusHandler;
import com.teamcenter.rac.viewer.hostinterop.infrastructure.handlers.core._2014_07.HostConfigurationHandler;
import com.teamcenter.rac.viewer.hostinterop.infrastructure.handlers.core._2014_07.PendingComponentInput;
import com.teamcenter.rac.viewer.hostinterop.infrastructure.handlers.core._2014_07.PendingLocationInput;
import com.teamcenter.rac.viewer.hostinterop.infrastructure.handlers.core._2014_07.PendingRefreshInput;
import com.teamcenter.rac.viewer.hostinterop.infrastructure.handlers.logging._2014_02.LogEntryHandler;
import com.teamcenter.rac.viewer.hostinterop.infrastructure.handlers.session._2014_07.SessionHandler;
import com.teamcenter.rac.viewer.hostinterop.infrastructure.handlers.soa._2014_02.AsyncSoaJsonMessageHandler;
import com.teamcenter.rac.viewer.hostinterop.infrastructure.handlers.soa._2014_02.HostSessionInfoHandler;
import com.teamcenter.rac.viewer.hostinterop.infrastructure.handlers.soa._2014_02.RequestHostAuthHandler;
import com.teamcenter.rac.viewer.hostinterop.solutions.handlers.open._2014_02.HostOpenHandler;
import com.teamcenter.rac.viewer.hostinterop.solutions.handlers.openNewView._2016_04.HostOpenNewViewHandler;
import com.teamcenter.rac.vns.services.IViewOpenService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

import javax.swing.Timer;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * Static-only helper; the only state it keeps between calls is the cached view-open service and
 * the properties it writes onto host control instances.
 */
public class HostInterOpHelper
{
	/**
	 * Used by launchToComponent as the URI fragment, which replaces whatever fragment the target
	 * URI had.
	 */
	private static final String	AW_LOC_COMPONENTS_PRESENTER = "com.siemens.splm.clientfx.ui.components.ComponentsPresenter";

	//private
	private static final boolean	m_debug_ListClientStateChanges		= Boolean.getBoolean( "HostListClientStateChanges" );
	/**
	 * Read once from a system property at class load. When true, assureHostManagerIsInitialized
	 * skips registering the session-info, host-auth and async SOA message services.
	 */
	private static boolean	m_debug_UseClientAuthentication		= Boolean.getBoolean( "HostOverrideUseAWAuthentication" );

	/**
	 * Filled lazily by getViewOpenService on the first mutex claim or release.
	 */
	private static IViewOpenService	m_viewOpenService	= null;

	/**
	 * Delay in milliseconds for the javax.swing.Timer that auto-releases a claimed mutex, so a
	 * mutex held longer than 10 seconds is released without the caller.
	 */
	private static final int	MAX_MUTEX_HOLD_TIME		= 10000;
	/**
	 * Each mutex name is appended to the property keys "InputInProgressMutex" and
	 * "InputInProgressMutexTimer", so component, location and refresh input each keep their own
	 * mutex and timer slot on a host control.
	 */
	private static final String	MUTEX_NAME_SET_COMPONENT	= "setComponent";
	private static final String	MUTEX_NAME_SET_LOCATION		= "setLocation";
	private static final String	MUTEX_NAME_REFRESH_CLIENT	= "refreshClient";

	/**
	 * Query parameter names used by the launch helpers; the uid name is also used inside the
	 * location fragment after a ';'.
	 */
	private static final String	URI_QUERY_COMPONENT_ID		= "componentId";
	private static final String	URI_QUERY_UID						= "uid";

	/**
	 * Appends at most one reference for obj, built from an empty first argument, the uid and the
	 * type. Direct components are checked first, then a context wrapper is unwrapped, and finally
	 * an adapter to TCComponent is tried; an object that matches none of these and does not adapt
	 * adds nothing and raises no error.
	 */
	public static void addInteropObjectRef( final Object obj, final List<InteropObjectRef> objRefs )
	{
		if( obj instanceof InterfaceAIFComponent )
		{
			final InterfaceAIFComponent aifcomp = (InterfaceAIFComponent)obj;
			objRefs.add( new InteropObjectRef( "", aifcomp.getUid(), aifcomp.getType() ) );
		}
		else
		if( obj instanceof AIFComponentContext )
		{
			// The wrapped component is used without a null check.
			final InterfaceAIFComponent aifcomp = ((AIFComponentContext)obj).getComponent();
			objRefs.add( new InteropObjectRef( "", aifcomp.getUid(), aifcomp.getType() ) );
		}
		else
		{
			// Fallback for any other selection element type that can be adapted to a TCComponent.
			final TCComponent comp = AdapterUtil.getAdapter( obj, TCComponent.class );
			if( comp != null )
			{
				objRefs.add( new InteropObjectRef( "", comp.getUid(), comp.getType() ) );
			}
		}
	}

	/**
	 * Probes the selection service versions the host control supports from newest to oldest
	 * (_2014_10, _2014_07, _2014_02) and adds the listener to only the first one found. If none is
	 * supported, the listener is silently not added. The two newer versions register the listener
	 * scoped to this host control as its source.
	 */
	public static void addSelectionChangeListener( final IHostControlInstance hostControl,
			final ISelectionChangeListener listener )
	{
		final BaseServiceDescriptor selSvcMarkObj = new BaseServiceDescriptor(
				"splm.browserinterop.solutions.services.selection.SelectionProvider.host", "_2014_10" );
		if( hostControl.isServiceSupported( selSvcMarkObj ) )
		{
			final SelectionProviderSvc selSvc = (SelectionProviderSvc)hostControl.lookupService( selSvcMarkObj );
			selSvc.addListenerForSource( listener, hostControl );
		}
		else
		{
			final BaseServiceDescriptor selSvc2014_07_MarkObj = new BaseServiceDescriptor(
					"splm.browserinterop.solutions.services.selection.SelectionProvider.host",
					"_2014_07" );
			if( hostControl.isServiceSupported( selSvc2014_07_MarkObj ) )
			{
				final com.siemens.splm.browserinterop.solutions.services.selection._2014_07.SelectionProviderSvc selSvc = (com.siemens.splm.browserinterop.solutions.services.selection._2014_07.SelectionProviderSvc)hostControl
						.lookupService( selSvc2014_07_MarkObj );
				selSvc.addListenerForSource( listener, hostControl );
			}
			else
			{
				final BaseServiceDescriptor selSvc2014_02_MarkObj = new BaseServiceDescriptor(
						"splm.browserinterop.solutions.services.selection.SelectionProvider.host",
						"_2014_02" );
				if( hostControl.isServiceSupported( selSvc2014_02_MarkObj ) )
				{
					final com.siemens.splm.browserinterop.solutions.services.selection._2014_02.SelectionProviderSvc selSvc = (com.siemens.splm.browserinterop.solutions.services.selection._2014_02.SelectionProviderSvc)hostControl
							.lookupService( selSvc2014_02_MarkObj );
					// The oldest version is given the listener without a source, as it offers only
					// addListener here.
					selSvc.addListener( listener );
				}
			}
		}
	}

	/**
	 * Registers the host-side services on the singleton host manager only while it reports no
	 * known services, so later calls just return the same manager and ignore the refreshHandler
	 * argument. Each service group is registered in its own try, so a failure is logged and the
	 * remaining groups still register. If any other code registers a service first, none of these
	 * registrations happen.
	 */
	public static IHostManager assureHostManagerIsInitialized( final IRefreshHandler refreshHandler )
	{
		final IHostManager hostManager = HostManager.getTheInstance();
		final List<?> registeredSvcs = hostManager.getKnownServices();
		if( registeredSvcs == null || registeredSvcs.isEmpty() )
		{
			// The host-supplied session, auth and async SOA services are left out when the debug
			// override property is set.
			if( m_debug_UseClientAuthentication == false )
			{
				try
				{
					final HostSessionInfoSvc startService = new HostSessionInfoSvc( new HostSessionInfoHandler() );
					hostManager.registerService( startService );

					final RequestHostAuthSvc requestAuthService = new RequestHostAuthSvc( new RequestHostAuthHandler() );
					hostManager.registerService( requestAuthService );

					final AsyncSoaJsonMessageSvc asyncSoaService = new AsyncSoaJsonMessageSvc( new AsyncSoaJsonMessageHandler() );
					hostManager.registerService( asyncSoaService );
				}
				catch( final Exception ex )
				{
					Logger.getLogger( HostInterOpHelper.class ).error( ex.getLocalizedMessage(), ex );
				}
			}

			// From here on, every group is registered regardless of the authentication override.
			try
			{
				final StartupNotificationSvc startService = new StartupNotificationSvc();
				hostManager.registerService( startService );
			}
			catch( final Exception ex )
			{
				Logger.getLogger( HostInterOpHelper.class ).error( ex.getLocalizedMessage(), ex );
			}

			try
			{
				final LoggerForwardSvc logForwardSvc = new LoggerForwardSvc( new LogEntryHandler() );
				hostManager.registerService( logForwardSvc );
			}
			catch( final Exception ex )
			{
				Logger.getLogger( HostInterOpHelper.class ).error( ex.getLocalizedMessage(), ex );
			}

			// Both host configuration versions are registered, but in one try: if the newer one
			// fails, the older one is not attempted.
			try
			{
				final HostConfigurationSvc hostConfigSvc = new HostConfigurationSvc( new HostConfigurationHandler() );
				hostManager.registerService( hostConfigSvc );

				final com.siemens.splm.browserinterop.infrastructure.services.core._2014_02.HostConfigurationSvc hostConfigSvc2014_02 = new com.siemens.splm.browserinterop.infrastructure.services.core._2014_02.HostConfigurationSvc(
						new com.teamcenter.rac.viewer.hostinterop.infrastructure.handlers.core._2014_02.HostConfigurationHandler() );
				hostManager.registerService( hostConfigSvc2014_02 );
			}
			catch( final Exception ex )
			{
				Logger.getLogger( HostInterOpHelper.class ).error( ex.getLocalizedMessage(), ex );
			}

			// Three selection service versions are registered, matching the three versions probed
			// by addSelectionChangeListener and removeSelectionChangeListener.
			try
			{
				final SelectionProviderSvc selSvc = new SelectionProviderSvc();
				hostManager.registerService( selSvc );

				final com.siemens.splm.browserinterop.solutions.services.selection._2014_07.SelectionProviderSvc selSvc2014_07 = new com.siemens.splm.browserinterop.solutions.services.selection._2014_07.SelectionProviderSvc();
				hostManager.registerService( selSvc2014_07 );

				final com.siemens.splm.browserinterop.solutions.services.selection._2014_02.SelectionProviderSvc selSvc2014_02 = new com.siemens.splm.browserinterop.solutions.services.selection._2014_02.SelectionProviderSvc();
				hostManager.registerService( selSvc2014_02 );
			}
			catch( final Exception ex )
			{
				Logger.getLogger( HostInterOpHelper.class ).error( ex.getLocalizedMessage(), ex );
			}

			try
			{
				final HostOpenSvc hostOpenSvc = new HostOpenSvc( new HostOpenHandler() );
				hostManager.registerService( hostOpenSvc );
			}
			catch( final Exception ex )
			{
				Logger.getLogger( HostInterOpHelper.class ).error( ex.getLocalizedMessage(), ex );
			}

			try
			{
				final ClientStatusSvc clientStatusSvc = new ClientStatusSvc( new ClientStatusHandler() );
				hostManager.registerService( clientStatusSvc );
			}
			catch( final Exception ex )
			{
				Logger.getLogger( HostInterOpHelper.class ).error( ex.getLocalizedMessage(), ex );
			}

			try
			{
				// The caller-supplied handler receives refresh messages; it is only taken on the
				// first, initializing call.
				final RefreshSvc refreshSvc = new RefreshSvc( refreshHandler );
				hostManager.registerService( refreshSvc );
			}
			catch( final Exception ex )
			{
				Logger.getLogger( HostInterOpHelper.class ).error( ex.getLocalizedMessage(), ex );
			}

			try
			{
				final SessionSvc sessionSvc = new SessionSvc( new SessionHandler() );
				hostManager.registerService( sessionSvc );
			}
			catch( final Exception ex )
			{
				Logger.getLogger( HostInterOpHelper.class ).error( ex.getLocalizedMessage(), ex );
			}


			try
			{
				final RemoteClipboardSvc clipboardSvc = new RemoteClipboardSvc();
				hostManager.registerService( clipboardSvc );
			}
			catch( final Exception ex )
			{
				Logger.getLogger( HostInterOpHelper.class ).error( ex.getLocalizedMessage(), ex );
			}

			try
			{
				final HostOpenNewViewSvc viewSvc = new HostOpenNewViewSvc( new HostOpenNewViewHandler() );
				hostManager.registerService( viewSvc );
			}
			catch( final Exception ex )
			{
				Logger.getLogger( HostInterOpHelper.class ).error( ex.getLocalizedMessage(), ex );
			}

		} // end if no services were registered yet
		return hostManager;
	}

	/**
	 * Asks the view-open service for the input-in-progress mutex keyed by the perspective id plus
	 * the host control's view id and secondary view id. Returns null when the mutex is not
	 * available, in which case callers must not send input. On success it starts the auto-release
	 * timer, so a forgotten release is undone after MAX_MUTEX_HOLD_TIME.
	 */
	public static Object claimInputMutex( final IHostControlInstance hostControl, final IPerspectiveDescriptor perDesc,
			final String mutexName )
	{
		Object mutex = null;

		final Object viewProp = hostControl.getProperty( "ViewID" );
		final Object viewSecondaryIdProp = hostControl.getProperty( "ViewSecondaryID" );
		final String perspectiveId = perDesc.getId();
		// A missing view id becomes "" but a missing secondary id stays null; releaseInputMutex
		// converts them the same way so claim and release address the same key.
		final String viewIdStr = viewProp == null ? "" : viewProp.toString();
		final String viewSecondIdStr = viewSecondaryIdProp == null ? null : viewSecondaryIdProp.toString();

		mutex = getViewOpenService().claimInputInProgressMutex( perspectiveId, viewIdStr, viewSecondIdStr );
		// Stored before the null check, so a failed claim overwrites any earlier value with null
		// and a later releaseInputMutex for this name then does nothing.
		hostControl.setProperty( "InputInProgressMutex" + mutexName, mutex );

		if( mutex != null )
		{
			if( m_debug_ListClientStateChanges == true )
			{
				System.out.println( "\nMutex Claimed  - " + mutexName );
			}

			// Start the auto-release timer, creating it only if it does not exist yet
			{
				// The timer is created once per host control and mutex name, kept as a property
				// and reused by later claims.
				final String timerPropName = "InputInProgressMutexTimer" + mutexName;
				Timer inputMutexTimer = (Timer)hostControl.getProperty( timerPropName );
				if( inputMutexTimer == null )
				{
					// javax.swing.Timer fires on the Swing event thread. The listener captures
					// hostControl, perDesc and mutexName from the claim that created the timer, so
					// later claims that reuse it are auto-released with that perspective.
					inputMutexTimer = new Timer( MAX_MUTEX_HOLD_TIME, new ActionListener()
					{
						@Override
						public void actionPerformed( final ActionEvent e )
						{
							//An Auto-Release of the mutex occurred.
							if( m_debug_ListClientStateChanges == true )
							{
								System.err.println( "Mutex Timeout for: " + mutexName + "  "
										+ hostControl.getProperty( "ViewID" ) + ":"
										+ hostControl.getProperty( "ViewSecondaryID" ) );
							}

							releaseInputMutex( hostControl, perDesc, mutexName );
						}
					} );
					// One-shot: each successful claim starts it once and the release stops it.
					inputMutexTimer.setRepeats( false );
					hostControl.setProperty( timerPropName, inputMutexTimer );
				}

				// Started on every successful claim, whether the timer is new or reused.
				inputMutexTimer.start();
			}
		}

		return mutex;
	}

	/**
	 * Wraps the single mark object in a raw list and delegates. A null markObj still yields a
	 * one-element list holding null, so the list branch is taken rather than the inputObj
	 * fallback.
	 */
	public static IStructuredSelection determineInternalSelection( final Object inputObj, final Object markObj )
	{
		final List markObjs = new ArrayList();
		markObjs.add( markObj );

		return determineInternalSelection( inputObj, markObjs );
	}

	/**
	 * A non-null list always wins, even when empty: an empty list gives an empty selection and
	 * inputObj is ignored. Only a null list falls back to inputObj, and both null give an empty
	 * selection.
	 */
	public static IStructuredSelection determineInternalSelection( final Object inputObj, final List<TCComponent> markObjs )
	{
		if( markObjs == null )
		{
			if( inputObj != null )
			{
				return new StructuredSelection( inputObj );
			}
			return new StructuredSelection();
		}
		else
		{
			return new StructuredSelection( markObjs );
		}
	}

	/**
	 * Looks up the view in the active page of the current workbench window by the host control's
	 * ViewID and ViewSecondaryID properties. getView(false) does not restore the part, so a view
	 * that is registered but not yet created yields null, as does a missing window, page or
	 * reference.
	 */
	public static IViewPart getAssociatedViewPart( final IHostControlInstance hic )
	{
		final IWorkbenchWindow wbWindow = PlatformHelper.getCurrentWorkbenchWindow();
		if( wbWindow != null )
		{
			final IWorkbenchPage wbPage = wbWindow.getActivePage();
			if( wbPage != null )
			{
				final Object viewProp = hic.getProperty( "ViewID" );
				final Object viewSecondaryIdProp = hic.getProperty( "ViewSecondaryID" );
				final IViewReference viewRef = wbPage.findViewReference( viewProp == null ? "" : viewProp.toString(),
						viewSecondaryIdProp == null ? null : viewSecondaryIdProp.toString() );

				if( viewRef != null )
				{
					final IViewPart vp = viewRef.getView( false );
					return vp;
				}
			}
		}

		return null;
	}

	/**
	 * No fragment override and no query extras.
	 */
	public static URI getUriDefinition( )
	{
		return getUriDefinition( null, null );
	}

	/**
	 * Builds the client URI from the configured base, keeping scheme and authority, normalizing
	 * the path, ensuring ah=true and a locale parameter, appending extras and using
	 * providedFragment unless it is null or empty. Returns null, after logging, when no base is
	 * configured or either URI construction fails. Example: base path "/app", no query, fragment
	 * "loc", default locale en_US gives path "/app/", query "ah=true&locale=en_US", fragment
	 * "loc".
	 */
	public static URI getUriDefinition( final String providedFragment, final String[] uriExtras )
	{
		final String uriStr = getUriFromPreference();
		if( uriStr != null && uriStr.isEmpty() == false )
		{
			try
			{
				final URI uri = new URI( uriStr );

				final String scheme = uri.getScheme();
				final String authority = uri.getAuthority();
				String path = uri.getPath();
				String query = uri.getQuery();
				String fragment = providedFragment;
				if( fragment == null || fragment.isEmpty() )
				{
					// With no usable provided fragment, the base URI's own fragment is kept, and
					// it may itself be null.
					fragment = uri.getFragment();
				}

				//Add a '/' if there's any chance the path does not point to a file.
				if( path == null || path.isEmpty() )
				{
					path = "/";
				}
				else
				if( path.endsWith( ".html" ) == false && path.endsWith( ".htm" ) == false
						&& path.endsWith( "/" ) == false )
				{
					path += "/";
				}

				// This is a substring test, so any query that already contains the text "ah=" is
				// left alone; otherwise ah=true is added, preceded by '&' only when a query
				// already exists.
				if( query == null || query.contains( "ah=" ) == false )
				{
					if( query == null || query.isEmpty() )
					{
						query = "ah" + "=" + "true";
					}
					else
					{
						query += "&" + "ah" + "=" + "true";
					}
				}

				// The query is non-null here, since the block above either found "ah=" in it or
				// set it. The appended value is Locale.getDefault() as text, for example "de_DE".
				if( query.contains( "locale" ) == false )
				{
					query += "&" + "locale" + "=" + Locale.getDefault();
				}

				if( uriExtras != null && uriExtras.length > 0 )
				{
					// Each extra is appended raw after '&', so it must already be in key=value
					// form.
					for( final String extra : uriExtras )
					{
						query += "&" + extra;
					}
				}

				try
				{
					// The five-argument URI constructor quotes characters not legal in each
					// component, so the result's text can differ from the joined strings.
					return new URI( scheme, authority, path, query, fragment );
				}
				catch( final URISyntaxException ex )
				{
					Logger.getLogger( HostInterOpHelper.class ).error( ex.getLocalizedMessage(), ex );
				}

			}
			catch( final URISyntaxException ex )
			{
				Logger.getLogger( HostInterOpHelper.class ).error( ex.getLocalizedMessage(), ex );
			}

		} // end the URI string returned is not null or empty

		return null;
	}

	/**
	 * The locationId becomes the URI fragment; the embedded-view extras from the constants are
	 * added only when useEmbeddedLocationView approves.
	 */
	public static URI getUriDefinitionForEmbeddedLocationViews( final IHostControlInstance hic, final String locationId )
	{
		URI createdUri = null;
		if( useEmbeddedLocationView( hic ) )
		{
			createdUri = HostInterOpHelper.getUriDefinition( locationId, IHostInterOpConstants.URI_EXTRAS_USE_EMBEDDED );
		}
		else
		{
			createdUri = HostInterOpHelper.getUriDefinition( locationId, null );
		}
		return createdUri;
	}

	/**
	 * Uses the same lookup as getUriDefinition, but only checks for a non-empty value, not that it
	 * parses as a URI.
	 */
	public static boolean isUriDefined( )
	{
		final String uriStr = getUriFromPreference();
		if( uriStr != null && uriStr.isEmpty() == false )
		{
			return true;
		}

		return false;
	}

	/**
	 * Rebuilds the target URI with the same scheme, authority and path, appends componentId and an
	 * optional uid to its query, and replaces the fragment with AW_LOC_COMPONENTS_PRESENTER. A
	 * null or empty componentId returns without launching. Example: query "ah=true", componentId
	 * "C1", objRef id "U9" gives query "ah=true&componentId=C1&uid=U9". Only URISyntaxException is
	 * caught and logged.
	 */
	public static void launchToComponent( final ILaunchIntegration launchIntegration, final TargetConfig targetInfo,
			final String paramName, final InteropObjectRef objRef )
	{
		final String componentId = paramName;
		try
		{
			if( componentId == null || componentId.isEmpty() )
			{
				return;
			}

			final URI uri = targetInfo.getTarget();
			final StringBuilder clientUriExtras = new StringBuilder( uri.getQuery() );
			// The separator is added only when the existing query left some text in the builder.
			if( clientUriExtras.length() != 0 )
			{
				clientUriExtras.append( "&" );
			}
			clientUriExtras.append( HostInterOpHelper.URI_QUERY_COMPONENT_ID );
			clientUriExtras.append( "=" );
			clientUriExtras.append( componentId );

			if( objRef != null )
			{
				clientUriExtras.append( "&" );
				clientUriExtras.append( HostInterOpHelper.URI_QUERY_UID );
				clientUriExtras.append( "=" );
				clientUriExtras.append( objRef.ObjId );
			}

			// Rebuild the URI with the new query parameter
			final String scheme = uri.getScheme();
			final String authority = uri.getAuthority();
			final String path = uri.getPath();
			final String query = clientUriExtras.toString();
			final URI launchURI = new URI( scheme, authority, path, query,
					HostInterOpHelper.AW_LOC_COMPONENTS_PRESENTER );

			final TargetConfig target = new TargetConfig( targetInfo.getId(), targetInfo.getName(), launchURI );
			launchIntegration.launchToTarget( target );
		}
		catch( final URISyntaxException ex )
		{
			Logger.getLogger( HostInterOpHelper.class ).error( ex.getLocalizedMessage(), ex );

		}
	}

	/**
	 * Leaves the query untouched and builds a new fragment: paramName, or the target's current
	 * fragment when paramName is null or empty, followed by ";uid=" and the id of the first
	 * reference only. Example: paramName "loc" and refs [A, B] give fragment "loc;uid=A"; with no
	 * name and no fragment the result starts with ";uid=".
	 */
	public static void launchToLocation( final ILaunchIntegration launchIntegration, final TargetConfig targetInfo,
			final String paramName, final List<InteropObjectRef> objRefs )
	{
		try
		{
			final URI uri = targetInfo.getTarget();
			final StringBuilder plainParameter = new StringBuilder();
			if( paramName != null && paramName.isEmpty() == false )
			{
				plainParameter.append( paramName );
			}
			else
			{
				final String plainParamStr = uri.getFragment();
				if( plainParamStr != null )
				{
					plainParameter.append( plainParamStr );
				}
			}
			if( objRefs != null && objRefs.isEmpty() == false )
			{
				plainParameter.append( ";" );
				plainParameter.append( HostInterOpHelper.URI_QUERY_UID );
				plainParameter.append( "=" );
				plainParameter.append( objRefs.get( 0 ).ObjId );
			}

			final URI launchURI = HostInterOpHelper.updateURIFragment( uri, plainParameter.toString() );

			final TargetConfig target = new TargetConfig( targetInfo.getId(), targetInfo.getName(), launchURI );
			launchIntegration.launchToTarget( target );
		}
		catch( final URISyntaxException ex )
		{
			Logger.getLogger( HostInterOpHelper.class ).error( ex.getLocalizedMessage(), ex );

		}
	}

	/**
	 * Both branches push the selection to the provider and return it. A null or empty list is
	 * passed as null so the markObject fallback in determineInternalSelection applies; passing the
	 * empty list itself would give an empty selection.
	 */
	public static IStructuredSelection processNewSelections( final ISelectionProvider selProvider,
			final Object markObject, final List<TCComponent> markObjs )
	{
		IStructuredSelection sel = null;
		if( markObjs == null || markObjs.isEmpty() )
		{
			sel = determineInternalSelection( markObject, null );
			selProvider.setSelection( sel );
		}
		else
		{
			sel = determineInternalSelection( markObject, markObjs );
			selProvider.setSelection( sel );
		}
		return sel;
	}

	/**
	 * In the NoContent state the client is launched straight to the component, which is skipped
	 * when rootUri is null; the host control instance serves as the launch integration. Otherwise
	 * the component configuration and summary are sent while holding the setComponent mutex. If
	 * the mutex is busy and markObj is non-null, the request is parked as pending input; with a
	 * null markObj it is dropped.
	 */
	public static void processSetBrowserComponent( final IViewPart vp, final WebHostControl hostControl,
			final URI rootUri, final String componentId, final InteropObjectRef markObj )
	{
		final IHostControlInstance hostController = hostControl.getHostInstanceData();
		if( hostController.getContentState() == HostContentState.NoContent )
		{
			if( rootUri != null )
			{
				HostInterOpHelper.launchToComponent( hostController, new TargetConfig(
						"AWView", "Active Workspace View", rootUri ), componentId,
						markObj );
				// Debug-only listing of the services known to the host control's global
				// configuration.
				if( Logger.getLogger( HostInterOpHelper.class ).isDebugEnabled() )
				{
					final List<?> servicesList = hostControl.getHostInstanceData().getGlobalConfig()
							.getKnownServices();
					Logger.getLogger( HostInterOpHelper.class ).debug( servicesList.toString() );
				}
			}
		}
		else
		{
			// 1) Claim the Input Mutex for this client
			final IPerspectiveDescriptor perDesc = vp.getViewSite().getPage().getPerspective();
			// The perspective comes from the view's own page, and the same descriptor is passed to
			// the release below.
			final Object mutex = HostInterOpHelper.claimInputMutex( hostController, perDesc,
					HostInterOpHelper.MUTEX_NAME_SET_COMPONENT );
			if( mutex != null )
			{
				try
				{
					// 2) Set the component id and otherwise prepare for display
					final ComponentConfigProxy componentConfigService = new ComponentConfigProxy( hostController );
					final ObjectInfoComponentInputProxy componentInputService = new ObjectInfoComponentInputProxy(
							hostController );
					// The configuration call comes before the summary trigger, and both use
					// proxies bound to this host control.
					componentConfigService
					.setComponentConfiguration( new ComponentConfigMsg( componentId, true ) );
					componentInputService.triggerSummary( markObj );
				}
				catch( final Exception e )
				{
					// Any exception from either call is logged and swallowed; the finally block
					// still releases the mutex.
					Logger.getLogger( HostInterOpHelper.class ).error( e.getLocalizedMessage(), e );
				}
				finally
				{
					// 3) Release the Input Mutex for this client
					HostInterOpHelper.releaseInputMutex( hostController, perDesc,
							HostInterOpHelper.MUTEX_NAME_SET_COMPONENT );
				}
			}
			else if( markObj != null )
			{
				// A single slot shared with processSetBrowserLocation, so a newer pending
				// component or location input replaces an older one.
				hostController.setProperty( "PendingInputObject",
						new PendingComponentInput( componentId, markObj ) );
				if( m_debug_ListClientStateChanges == true )
				{
					System.out
					.println( "Mutex Unavailable - " + MUTEX_NAME_SET_COMPONENT + ": " + markObj.ObjId );
				}
			}
		}
	}

	/**
	 * Like processSetBrowserComponent, but the client is also launched while it is still
	 * Navigating, and a loaded client gets the location through setBrowserLocation. With no catch
	 * block, an exception from setBrowserLocation propagates after the finally has released the
	 * mutex. Pending input is stored only when there is at least one reference.
	 */
	public static void processSetBrowserLocation( final IViewPart vp, final WebHostControl hostControl,
			final URI rootUri, final String appLocationId, final List<InteropObjectRef> markObjs )
	{
		final IHostControlInstance hostController = hostControl.getHostInstanceData();
		if( hostController.getContentState() == HostContentState.NoContent
				|| hostController.getContentState() == HostContentState.Navigating )
		{
			if( rootUri != null )
			{
				HostInterOpHelper.launchToLocation( hostController, new TargetConfig(
						"AWView", "Active Workspace View", rootUri ),
						appLocationId, markObjs );
				if( Logger.getLogger( HostInterOpHelper.class ).isDebugEnabled() )
				{
					final List<?> servicesList = hostControl.getHostInstanceData().getGlobalConfig()
							.getKnownServices();
					Logger.getLogger( HostInterOpHelper.class ).debug( servicesList.toString() );
				}
			}
		} // end content state is set to no content or currently navigating
		else
		{
			// 1) Claim the Input Mutex for this client
			final IPerspectiveDescriptor perDesc = vp.getViewSite().getPage().getPerspective();
			final Object mutex = HostInterOpHelper.claimInputMutex( hostController, perDesc,
					HostInterOpHelper.MUTEX_NAME_SET_LOCATION );
			if( mutex != null )
			{
				try
				{
					// 2) Set the location
					hostControl.setBrowserLocation( appLocationId, markObjs );
				}
				finally
				{
					// 3) Release the Input Mutex for this client
					HostInterOpHelper.releaseInputMutex( hostController, perDesc,
							HostInterOpHelper.MUTEX_NAME_SET_LOCATION );
				}
			}
			else if( markObjs != null && markObjs.isEmpty() == false )
			{
				// Same pending slot as component input, so the latest parked request of either
				// kind is the one kept.
				hostController.setProperty( "PendingInputObject",
						new PendingLocationInput( appLocationId, markObjs ) );

				if( m_debug_ListClientStateChanges == true )
				{
					System.out.println( "Mutex Unavailable - " + MUTEX_NAME_SET_LOCATION + ": "
							+ markObjs.get( 0 ).ObjId );
				}
			}
		} // end content state is neither no content nor navigating
	}

	/**
	 * Does nothing and returns null when no mutex is stored under this name: never claimed,
	 * already released, or the claim failed. Otherwise it stops the timer, hands the mutex back
	 * using the same key fields as the claim, clears the property and returns the mutex it held.
	 * Explicit release and the auto-release timer both call this, and whichever runs second finds
	 * null.
	 */
	public static Object releaseInputMutex( final IHostControlInstance hostController,
			final IPerspectiveDescriptor perDesc, final String mutexName )
	{
		final String mutexKeyName = "InputInProgressMutex" + mutexName;
		final Object mutex = hostController.getProperty( mutexKeyName );

		if( mutex != null )
		{
			// If a timer was set up, stop the timer.
			{
				final String timerPropName = "InputInProgressMutexTimer" + mutexName;
				final Object inputMutexObj = hostController.getProperty( timerPropName );
				// The timer property is only ever set by claimInputMutex, so the cast matches what
				// is stored.
				final Timer inputMutexTimer = (Timer)inputMutexObj;
				if( inputMutexTimer != null )
				{
					inputMutexTimer.stop();
				}
			}

			final Object viewProp = hostController.getProperty( "ViewID" );
			final Object viewSecondaryIdProp = hostController
					.getProperty( "ViewSecondaryID" );
			final String perspectiveId = perDesc.getId();
			final String viewIdStr = viewProp == null ? "" : viewProp.toString();
			final String viewSecondIdStr = viewSecondaryIdProp == null ? null : viewSecondaryIdProp.toString();

			if( m_debug_ListClientStateChanges == true )
			{
				// Pending input is only inspected for debug output here; this method does not
				// deliver it.
				if( hostController.getProperty( "PendingInputObject" ) == null )
				{
					System.out.println( "Mutex Released - " + mutexName + " - " + "Nothing pending" );
				}
				else
				{
					System.out.println( "Mutex Released - " + mutexName + " - " + "Input pending" );
				}
			}

			//Release the Mutex
			getViewOpenService().releaseInputInProgressMutex( perspectiveId, viewIdStr, viewSecondIdStr, mutex );
			hostController.setProperty( mutexKeyName, null );
		}

		return mutex;
	}

	/**
	 * Mirrors addSelectionChangeListener, but probes the host manager rather than a host control,
	 * in the same newest-to-oldest order, and removes the listener from only the first supported
	 * version. A null listener is ignored.
	 */
	public static void removeSelectionChangeListener( final IHostManager hostManager,
			final ISelectionChangeListener listener )
	{
		if( listener != null )
		{
			final BaseServiceDescriptor selSvcMarkObj = new BaseServiceDescriptor(
					"splm.browserinterop.solutions.services.selection.SelectionProvider.host", "_2014_10" );
			if( hostManager.isServiceSupported( selSvcMarkObj ) )
			{
				final SelectionProviderSvc selSvc = (SelectionProviderSvc)hostManager.lookupService( selSvcMarkObj );
				selSvc.removeListener( listener );
			}
			else
			{
				final BaseServiceDescriptor selSvc2014_07_MarkObj = new BaseServiceDescriptor(
						"splm.browserinterop.solutions.services.selection.SelectionProvider.host",
						"_2014_07" );
				if( hostManager.isServiceSupported( selSvc2014_07_MarkObj ) )
				{
					final com.siemens.splm.browserinterop.solutions.services.selection._2014_07.SelectionProviderSvc selSvc = (com.siemens.splm.browserinterop.solutions.services.selection._2014_07.SelectionProviderSvc)hostManager
							.lookupService( selSvc2014_07_MarkObj );
					selSvc.removeListener( listener );
				}
				else
				{
					final BaseServiceDescriptor selSvc2014_02_MarkObj = new BaseServiceDescriptor(
							"splm.browserinterop.solutions.services.selection.SelectionProvider.host",
							"_2014_02" );
					if( hostManager.isServiceSupported( selSvc2014_02_MarkObj ) )
					{
						final com.siemens.splm.browserinterop.solutions.services.selection._2014_02.SelectionProviderSvc selSvc = (com.siemens.splm.browserinterop.solutions.services.selection._2014_02.SelectionProviderSvc)hostManager
								.lookupService( selSvc2014_02_MarkObj );
						selSvc.removeListener( listener );
					}
				}
			}
		}
	}

	/**
	 * Only the fragment changes; a null newFragment drops it. Reassigning the parameter is local,
	 * since URI objects are immutable and the caller's URI is unchanged.
	 */
	public static URI updateURIFragment( URI uri, final String newFragment ) throws URISyntaxException
	{
		final String scheme = uri.getScheme();
		final String authority = uri.getAuthority();
		final String path = uri.getPath();
		final String query = uri.getQuery();
		final String fragment = newFragment;
		uri = new URI( scheme, authority, path, query, fragment );

		return uri;
	}

	/**
	 * Precedence: the HostOverrideURL system property when non-empty, then the client-specific
	 * preference, then the general preference. The result can still be null or empty, which every
	 * caller checks.
	 */
	private static String getUriFromPreference( )
	{
		String value = System.getProperty( "HostOverrideURL" );
		if( value != null && value.isEmpty() == false )
		{
			return value;
		}

		final TCPreferenceService prefService = OSGIUtil.getService( Activator.getDefault(),
				TCPreferenceService.class );
		value = prefService
				.getStringValue( "ActiveWorkspaceHosting.RAC.URL" );
		if( value == null || value.isEmpty() )
		{
			value = prefService
					.getStringValue( "ActiveWorkspaceHosting.URL" );
		}

		return value;
	}

	/**
	 * If the service lookup returns null, the field stays null and the lookup is retried on the
	 * next call.
	 */
	private static IViewOpenService getViewOpenService( )
	{
		if( m_viewOpenService == null )
		{
			m_viewOpenService = ( OSGIUtil.getService( Activator.getDefault(),
					IViewOpenService.class ) );
		}
		return m_viewOpenService;
	}

	/**
	 * Once logged in, the client is asked whether it offers the ClientInfo _2014_07 service. In
	 * any other content state the answer defaults to true without asking.
	 */
	private static boolean useEmbeddedLocationView( final IHostControlInstance hic )
	{
		if( hic.getContentState().equals( HostContentState.LoggedIn ) )
		{
			//Embedded locations need the client's ClientInfo service
			BaseServiceDescriptor clientFeatureSupported = new BaseServiceDescriptor(
					"splm.browserinterop.infrastructure.services.clientinfo.ClientInfo.client",
					"_2014_07" );
			return hic.isClientServiceSupported( clientFeatureSupported );
		}

		//Default to use embedded locations
		return true;
	}

	/**
	 * Sends the refresh notification to the client if the refresh service is available. If the input mutex
	 * cannot be claimed, the refresh is stored as pending, merged with any refresh that is already pending.
	 */
	public static void sendRefresh( final IHostControlInstance hostController,
			final List<InteropObjectRef> createdObjRefs, final List<InteropObjectRef> deletedObjRefs,
			final List<InteropObjectRef> updatedObjRefs, final List<InteropObjectRef> affectedByChildChangeObjRefs )
	{
		// A proxy is built per call; when the client lacks the refresh service, nothing is sent
		// and nothing is stored as pending.
		final RefreshProxy refreshService = new RefreshProxy( hostController );
		if( refreshService.isTargetServiceAvailable() == false )
		{
			return;
		}

		// Uses the current workbench perspective rather than a view's page; the finally block
		// releases with this same descriptor.
		final IPerspectiveDescriptor perDesc = PlatformHelper.getCurrentPerspective();
		final Object mutex = HostInterOpHelper.claimInputMutex( hostController, perDesc,
				HostInterOpHelper.MUTEX_NAME_REFRESH_CLIENT );
		if( mutex != null )
		{
			try
			{
				// The fourth and sixth reference lists are always empty from this helper.
				refreshService.sendRefresh( createdObjRefs, deletedObjRefs, updatedObjRefs, Collections.EMPTY_LIST,
						affectedByChildChangeObjRefs, new ArrayList( 0 ) );
			}
			catch( final Exception e )
			{
				Logger.getLogger( HostInterOpHelper.class ).error( e.getLocalizedMessage(), e );
			}
			finally
			{
				HostInterOpHelper.releaseInputMutex( hostController, perDesc,
						HostInterOpHelper.MUTEX_NAME_REFRESH_CLIENT );
			}
		}
		else
		{
			// The new input takes this call's lists; any older pending refresh is merged into it
			// and it then replaces the stored property. Example: pending updated [A], new updated
			// [B] gives stored updated [B, A].
			final PendingRefreshInput refreshInput = new PendingRefreshInput( createdObjRefs, deletedObjRefs,
					updatedObjRefs, affectedByChildChangeObjRefs );

			final PendingRefreshInput pendingInput = (PendingRefreshInput)hostController
					.getProperty( "PendingRefreshObject" );

			// If already a pending object, acts as a merge
			if( pendingInput != null )
			{
				mergeRefreshes( refreshInput, pendingInput );
			}
			hostController.setProperty( "PendingRefreshObject", refreshInput );

			if( m_debug_ListClientStateChanges == true )
			{
				System.out.println(
						"Mutex Unavailable - " + HostInterOpHelper.MUTEX_NAME_REFRESH_CLIENT );
			}
		}
	}

	/**
	 * Each of the four lists is merged independently into the new input, which is changed in
	 * place, so one id may end up in both the created and the deleted list.
	 */
	private static void mergeRefreshes( final PendingRefreshInput newRefesh, final PendingRefreshInput pendingRefresh )
	{
		newRefesh.createdObjRefs = mergeRefreshList( newRefesh.createdObjRefs, pendingRefresh.createdObjRefs );
		newRefesh.deletedObjRefs = mergeRefreshList( newRefesh.deletedObjRefs, pendingRefresh.deletedObjRefs );
		newRefesh.updatedObjRefs = mergeRefreshList( newRefesh.updatedObjRefs, pendingRefresh.updatedObjRefs );
		newRefesh.childChangeObjRefs = mergeRefreshList( newRefesh.childChangeObjRefs,
				pendingRefresh.childChangeObjRefs );
	}

	/**
	 * Appends each pending reference whose ObjId is not already in the new list, and returns that
	 * same, mutated new list. Order is new references first, then pending ones in their order.
	 * Example: new [A, B] and pending [B, C] give [A, B, C]. Duplicates already inside either list
	 * are kept. Each pending entry scans the whole new list, so cost grows with the product of the
	 * sizes.
	 */
	private static List<InteropObjectRef> mergeRefreshList( final List<InteropObjectRef> newRefreshList,
			final List<InteropObjectRef> pendingRefreshList )
	{
		final ListIterator<InteropObjectRef> listOfPendingObjRefs = pendingRefreshList.listIterator();
		while( listOfPendingObjRefs.hasNext() )
		{
			boolean addCurrent = true;
			final InteropObjectRef pendingObjRef = listOfPendingObjRefs.next();
			final ListIterator<InteropObjectRef> newRefreshObjList = newRefreshList.listIterator();
			while( newRefreshObjList.hasNext() )
			{
				final InteropObjectRef newRefreshRef = newRefreshObjList.next();
				// Matching is by ObjId text only; the type carried in the reference is not
				// compared.
				if( pendingObjRef.ObjId.equals( newRefreshRef.ObjId ) == true )
				{
					addCurrent = false;
					break;
				}
			}

			if( addCurrent == true )
			{
				newRefreshList.add( pendingObjRef );
			}
		}
		return newRefreshList;
	}
}
