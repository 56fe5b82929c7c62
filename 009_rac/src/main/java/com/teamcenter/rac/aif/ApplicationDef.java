package com.teamcenter.rac.aif;

import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.navigationpane.IApplicationTaskPane;
import com.teamcenter.rac.aif.navigationpane.IApplicationTaskPaneSection;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.aifrcp.RCPPortal;
import com.teamcenter.rac.services.IOpenService;
import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.rac.util.ImageUtilities;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.log.Debug;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.InvalidRegistryObjectException;
import org.eclipse.core.runtime.ListenerList;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.activities.IActivity;
import org.eclipse.ui.activities.IActivityManager;
import org.eclipse.ui.activities.IWorkbenchActivitySupport;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceEvent;
import org.osgi.framework.ServiceListener;

/**
 * Defines a desktop application
 */
public class ApplicationDef implements Cloneable, Comparable
{
    /**
     * Display mode: primary.
     */
    public static final int DISPLAY_MODE_PRIMARY = 1;

    /**
     * Display mode: secondary.
     */
    public static final int DISPLAY_MODE_SECONDARY = 2;

    /**
     * Display mode: tertiary.
     */
    public static final int DISPLAY_MODE_TERTIARY = 3;

    /**
     * setDisplayMode(String) compares against these texts exactly.
     */
    private final String primaryDisplayMode = "Primary";

    private final String secondaryDisplayMode = "Secondary";

    private final String tertiaryDisplayMode = "Tertiary";

    private String applicationId;

    private String originalId;

    private String originalPluginId;

    private String title;

    private String tooltip;

    private String iconName;

    private String icon16pxName;

    private String icon24pxName;

    private java.net.URL iconURL;

    private java.net.URL icon16pxURL;

    private String group;

    private String perspectiveId;

    private String pluginName;

    private String appClassName;

    private String sessionName;

    private String taskPaneId;

    private int displayMode;

    private int ordinality;
    
    private ImageIcon headerIcon;
    
    /**
     * Holds the last image created by getAppImage or set by setAppImage. getHeaderIcon scales it
     * as a fallback.
     */
    private Image appImage;

    private Image app24pxImage;

    private ListenerList listeners = new ListenerList();

    /**
     * Null means "not yet computed" for isApplicationHidden. The field starts null, so the
     * activity lookup runs on the first call.
     */
    private Boolean isHidden = null;
    
    private static Logger logger = Logger.getLogger( ApplicationDef.class );
    
    private String appDBAPrivilegeInfo;
    private boolean titleChanged;

    private String customizedSecondaryTooltip;

    private boolean hasCustomizedSecondaryTooltip;

    private String customizedSecondaryLabel;

    private boolean hasCustomizedSecondaryLabel;

    private IApplicationTaskPane taskPane;

    /** Default Constructor. */
    public ApplicationDef()
    {
    }

    /**
     * Constructor used to build the the desktop application from an extension.
     * 
     * @param member
     *            Extension member that define the Desktop Application
     */
    public ApplicationDef( IConfigurationElement member )
    {
        updateFields( member );
    }

    /**
     * Constructor used to build the desktop application from the registry.
     * 
     * @param registry
     *            Customization properties
     * @param id
     *            Desktop application id, which is the key for this desktop
     *            application.
     */
    public ApplicationDef( Registry registry, String id )
    {
        updateFields( registry, id );
    }

    public void updateFields( Properties properties, String id ) 
    {
        try
        {
            // An already set application id is kept. Keys are still read under the id argument, so
            // a definition can be filled from entries saved under another id.
            if( applicationId == null ) 
            {
                setApplicationId( id );
            }
            
            setTitle( properties.getProperty( id + "." + "TITLE" ) ); 
            setIconName( properties.getProperty( id + "." + "ICON" ) );
            // set16pxIconName and set24pxIconName call indexOf on their argument, so a missing
            // ICON_16PX or ICON_24PX key throws here. The catch below logs it; setters that
            // already ran stay applied and later ones are skipped.
            set16pxIconName( properties.getProperty( id + "." + "ICON_16PX" ) );
            set24pxIconName( properties.getProperty( id + "." + "ICON_24PX" ) );
            setTooltip( properties.getProperty( id + "." + "TIP" ) );
            setOriginalId( properties.getProperty( id + "." + "ORIGINAL_APPLICATION_ID" ) );
            setOriginalPluginId( properties.getProperty( id + "." + "ORIGINAL_PLUGIN_ID" ) );
            
            String sTitleChanged = properties.getProperty( id + "." + "TITLE_CHANGED" );
            if( sTitleChanged != null )
            {
               // Only true is applied. "false" or any other text leaves titleChanged as it was, so
               // loading never clears it.
               boolean bTitleChanged = Boolean.parseBoolean(sTitleChanged);
                if( bTitleChanged )
                {
                    setTitleChanged( bTitleChanged );
                }
            }
            String DBAPrivilegeInfo  = properties.getProperty( id + "." + "DBAPrivilegeInfo" );
            if( DBAPrivilegeInfo!= null)
            {
                setApplicationDBAPrivilegeInfo(DBAPrivilegeInfo);
            }
            
            // The perspective id becomes the key id, replacing any perspective id set earlier.
            setPerspectiveId(id);
            
        }
        catch( Exception e )
        {
            logger.error( e );
        }
    }

    /**
     * Set the original application ID for this application definition
     * 
     * @param originId
     *            the id of the original application
     */
    public void setOriginalId( String originId )
    {
        this.originalId = originId;
    }

    /**
     * Get the original application ID for this application definition
     * 
     * @return the id of the original application
     */
    public String getOriginalId()
    {
        return originalId;
    }

    /**
     * Set the original application plugin ID for this application definition
     * 
     * @param originPluginId
     *            the id of the original application plugin
     */
    public void setOriginalPluginId( String originPluginId )
    {
        this.originalPluginId = originPluginId;
    }

    /**
     * Get the original application plugin ID for this application definition
     * 
     * @return the id of the original application plugin
     */
    public String getOriginalPluginId()
    {
        return originalPluginId;
    }

    /**
     * Set whether the application title has been changed
     * 
     * @param titleChanged
     *            boolean
     */
    public void setTitleChanged( boolean titleChanged )
    {
        this.titleChanged = titleChanged;
    }

    /**
     * Get whether the application title has been changed
     * 
     * @return a boolean value to define whether this application has been
     *         modified
     */
    public boolean getTitleChanged()
    {
        return this.titleChanged;
    }

    /**
     * Update this DesktopApplication with values from the registry
     * 
     * @param registry
     *            Properties that define a copy of the desktop application.
     * @param id
     *            Desktop Application ID (key) identifying this desktop
     *            application.
     */
    public void updateFields( Registry registry, String id )
    {
        try
        {
            Registry reg = registry;
            // Both the class name and the application id come from the registry key. They are set
            // before setTitle for the same Registry-key reason.
            setAppClassName( id );
            setApplicationId( id );
            // The second argument of getString is the default. A missing TITLE, TIP or ICON entry
            // therefore resolves to the id itself.
            String title = reg.getString( id + "." + "TITLE", id );
            if( title != null )
            {
                setTitle( title );
            }
            
            String tooltip = reg.getString( id + "." + "TIP", id );
            if( tooltip != null )
            {
                setTooltip( tooltip );
            }
            
            String iconName = reg.getString( id + "." + "ICON", id );
            if( iconName != null )
            {
                setIconName( iconName );
                set16pxIconName( iconName );
                set24pxIconName( iconName );
            }
            
            ImageIcon iIcon = null;
            // The path is resolved as a class resource of this object. The fallback key uses the
            // runtime class name, which is a subclass name when subclassed. Both keys default to
            // the bundled default icons. If nothing resolves, the URL keeps its previous value.
            URL url = mapToResourceURL(this, reg.getString( getApplicationId() + "." + "ICON", "images/defaultapplication_32.png" ) );
            if( url == null ) // search by application class name
            {
                url = mapToResourceURL(this, reg.getString(getClass().getName() + "." + "ICON", "images/defaultapplication_32.png"));
            }
            if( url != null )
            {
                setIconURL( url );
            }

            Image a16pxImage = null;
            URL url2 = mapToResourceURL(this, reg.getString( getApplicationId() + "." + "ICON_16PX", "images/defaultapplication_16.png" ) );
            if( url2 == null ) // search by application class name
            {
                url2 = mapToResourceURL(this, reg.getString(getClass().getName() + "." + "ICON_16PX", "images/defaultapplication_16.png"));
            }
            if( url2 != null )
            {
                set16pxIconURL( url2 );
            }

            // If there is no icon for this application. The icon will be
            // blank.
            fireChangeNotify();
        }
        catch( Exception e )
        {
            logger.error( e );
        }
    }

    /**
     * Set whether an application is listed in the quick-launch area of the
     * AppSwitcher.
     * 
     * @param hidden
     *            -- true - hide; false - unhide.
     */
    public void setApplicationHidden( boolean hidden )
    {
        isHidden = hidden;
    }

    /**
     * Return true if the current activity for this application is disabled
     * 
     * @return True if hidden; otherwise false.
     */
    public boolean isApplicationHidden()
    {
        // The activity lookup runs only while isHidden is null, and its result is then cached. The
        // application counts as hidden when its id is a defined workbench activity that is not
        // enabled. An id that is not a defined activity is never hidden. The application id must
        // be non-null here.
        if( isHidden == null )
        {
            isHidden = false;
            IActivityManager activityManager = PlatformUI.getWorkbench()
                    .getActivitySupport().getActivityManager();
            Set idleActivities = new HashSet( activityManager
                    .getDefinedActivityIds() );
            Set enabledActivities = new HashSet( activityManager
                    .getEnabledActivityIds() );
            for( Iterator i = idleActivities.iterator(); i.hasNext(); )
            {
                String activityId = (String) i.next();
                if( getApplicationId().equals( activityId ) )
                {
                    if( !enabledActivities.contains( activityId ) )
                    {
                        isHidden = true;
                    }
                }
            }
        }
        return isHidden;
    }

    /**
     * Get the given activity
     * 
     * @param activityId
     *            the id of the activity
     * @return the activity with the given id
     */
    public IActivity getActivity( String activityId )
    {
        IWorkbench wb = PlatformUI.getWorkbench();
        IWorkbenchActivitySupport activitySupport = wb.getActivitySupport();
        IActivityManager activityManager = activitySupport.getActivityManager();
        IActivity activity = activityManager.getActivity( activityId );

        return activity;
    }
    
    /**
     * Returns the URL on the file path with the given path 
     * for the given object. 
     * 
     * @param object the object.
     * @param path the path.
     * @return the URL on the file.
     */
    protected URL mapToResourceURL(Object object, String path) 
    {
        Class cls = object.getClass();
        URL url=null;

        // The given class is searched twice; the last class in the hierarchy is not searched
        for ( Class next = cls; next != null; next = cls.getSuperclass())
        {
            url=cls.getResource(path);
            if  (url !=null)
               break;             
            cls = next;
        }
              
        return url;
    }

    /**
     * Update this DesktopApplication with values from the extension definition.
     * 
     * @param member
     *            ConfigurationElement definition for the DesktopApplication
     */
    public void updateFields( IConfigurationElement member )
    {
        try
        {
            setGroup( member.getAttribute( "groupName" ) );

            // The id must be set before setTitle and setTooltip. Both write to the Registry under
            // a key built from getApplicationId().
            setApplicationId( member.getAttribute( "id" ) );

            setTitle( member.getAttribute( "name" ) );

            setTooltip( member.getAttribute( "tooltip" ) );

            setSessionName( member.getAttribute( "session" ) );

            setTaskPaneId( member.getAttribute( "taskpaneID" ) );

            setAppClassName( member.getAttribute( "class" ) );

            String iconName = member.getAttribute( "icon" );
            setIconName( iconName );
            if( iconName != null )
            {
                set16pxIconName( iconName );
                set24pxIconName( iconName );
            }

            String perspective_id = member.getAttribute( "perspective_id" );
            setPerspectiveId( perspective_id );

            // A missing displayMode attribute means tertiary. This also keeps null away from
            // setDisplayMode(String), which would throw on it.
            String displayMode = null;
            String dmode = member.getAttribute( "displayMode" );
            if( dmode != null )
            {
                displayMode = dmode;
            }
            else
            {
                displayMode = tertiaryDisplayMode;
            }

            setDisplayMode( displayMode );
            setPluginName( member.getContributor().getName() );

            String ordinalStr = member.getAttribute( "ordinality" );
            // Defaults to 9999 when the attribute is missing (parseInt(null) throws
            // NumberFormatException) or not a number. For example, "5" gives 5 and "abc" gives
            // 9999.
            Integer ordinal = new Integer( 9999 );
            try
            {
                ordinal = new Integer( Integer.parseInt( ordinalStr ) );
            }
            catch( Exception ex )
            {
                // keep the default ordinality
            }
            setOrdinality( ordinal );

            // title is the field filled by setTitle above. The icon URLs are resolved only when
            // both the icon and name attributes exist. Otherwise iconURL and icon16pxURL keep
            // their previous values.
            if( iconName != null && title != null )
            {
                // calculate the icon url
                if( iconName.length() == 0 || iconName.charAt( 0 ) != '/' )
                    iconName = "/" + iconName;
                Bundle b = Platform.getBundle( member.getContributor()
                        .getName() );

                iconURL = b.getResource( iconName );

                String icon16pxName = iconName;
                // Derives the 16px resource from the 32px one. For example, "/icons/app_32.png"
                // becomes "/icons/app_16.png".
                if( iconName.indexOf( "32" ) >= 0 )
                    icon16pxName = iconName.replaceAll( "32", "16" );
                else if( iconName.indexOf( "24" ) >= 0 )
                    icon16pxName = this.iconName.replaceAll( "24", "16" );

                icon16pxURL = b.getResource( icon16pxName );
            }

            fireChangeNotify();
        }
        catch( InvalidRegistryObjectException ire )
        {
            logger.error( "Exception", ire );
        }
        catch( Exception ex )
        {
            logger.error( "Exception", ex );
        }
    }

    /**
     * Write the values of this application to the registry
     */
    public void updateRegistryWithAppDef()
    {
        try
        {
            if( title != null && getApplicationId() != null )
            {
                Registry.setValue( getApplicationId() + "." + "TITLE",
                        title );
            }

            if( tooltip != null && getApplicationId() != null )
            {
                Registry.setValue( getApplicationId() + "." + "TIP",
                        tooltip );
            }

            if( sessionName != null && getApplicationId() != null )
            {
                Registry
                        .setValue( getApplicationId() + "." + "SESSION",
                                sessionName );
            }

            if( iconURL != null && getApplicationId() != null )
            {
                // The icon is stored as an ImageIcon loaded from iconURL, not as a name.
                ImageIcon ii = new ImageIcon( iconURL );
                Registry.setValue( getApplicationId() + "." + "ICON", ii );
            }

            // Only a true flag is written.
            if( titleChanged && getApplicationId() != null )
            {
                String strTitlechanged = Boolean.toString( titleChanged );
                Registry.setValue( getApplicationId() + "."
                        + "TITLE_CHANGED", strTitlechanged );
            }

        }
        catch( Exception ex )
        {
            logger.error( "Exception", ex );
        }
    }

    /**
     * Returns the application id for this desktop application.
     * 
     * @return The application id for this desktop application.
     */
    public String getApplicationId()
    {
        return applicationId;
    }

    /**
     * Sets the application id for this desktop application.
     * 
     * @param applicationId
     *            The application id for this desktop application.
     */
    public void setApplicationId( String applicationId )
    {
        this.applicationId = applicationId;
    }

    /**
     * Returns the application class name for this desktop application.
     * 
     * @return The application class name for this desktop application.
     */
    public String getAppClassName()
    {
        return appClassName;
    }

    /**
     * Sets the application class name for this desktop application.
     * 
     * @param appClassName
     *            The application class name for this desktop application.
     */
    public void setAppClassName( String appClassName )
    {
        // Null, blank and one-character names are ignored and the previous value is kept. Other
        // names are stored trimmed, so " my.App " becomes "my.App".
        if( appClassName != null && appClassName.trim().length() > 1 )
            this.appClassName = appClassName.trim();
    }

    /**
     * Returns the display mode for this desktop application.
     * 
     * @return The display mode for this desktop application.
     */
    public int getDisplayMode()
    {
        return displayMode;
    }

    /**
     * Sets the display mode for this desktop application.
     * 
     * @param displayMode
     *            The display mode for this desktop application.
     */
    public void setDisplayMode( int displayMode )
    {
        this.displayMode = displayMode;
    }

    /**
     * Sets the display mode for this desktop application.
     * 
     * @param displayMode
     *            -- The display mode for this desktop application.
     */
    public void setDisplayMode( String displayMode )
    {
        // Matching is exact and case-sensitive, so "primary" falls through to tertiary. A null
        // argument throws NullPointerException.
        if( displayMode.equals( primaryDisplayMode ) )
        {
            this.displayMode = DISPLAY_MODE_PRIMARY;
        }
        else if( displayMode.equals( secondaryDisplayMode ) )
        {
            this.displayMode = DISPLAY_MODE_SECONDARY;
        }
        else if( displayMode.equals( tertiaryDisplayMode ) )
        {
            this.displayMode = DISPLAY_MODE_TERTIARY;
        }
        else
            // defaults to DISPLAY_MODE_TERTIARY
            this.displayMode = DISPLAY_MODE_TERTIARY;
    }

    /**
     * Returns the group name for this desktop application.
     * 
     * @return The group name for this desktop application.
     */
    public String getGroup()
    {
        return group;
    }

    /**
     * Sets the group name for this desktop application.
     * 
     * @param group
     *            The group name for this desktop application.
     */
    public void setGroup( String group )
    {
        this.group = group;
    }

    /**
     * Returns the icon name for this desktop application.
     * 
     * @return The icon name for this desktop application.
     */
    public String getIconName()
    {
        return iconName;
    }

    /**
     * Sets the icon name for this desktop application.
     * 
     * @param iconName
     *            The icon name for this desktop application.
     */
    public void setIconName( String iconName )
    {
        this.iconName = iconName;
    }

    /**
     * Get the 16px icon name for this desktop application.
     * 
     * @return the 16px icon name for this desktop application
     */
    public String get16pxIconName()
    {
        return this.icon16pxName;
    }

    /**
     * Set the 16px icon name for this desktop application.
     * 
     * @param name
     *            the 16px icon name for this desktop application
     */
    public void set16pxIconName( String name )
    {
        // Replaces every "32" with "16". For example, "images/app_32.png" becomes
        // "images/app_16.png". "32" is checked first, so "a_32_24.png" becomes "a_16_24.png". A
        // name containing neither is kept as is. name must not be null.
        if( name.indexOf( "32" ) >= 0 )
            this.icon16pxName = name.replaceAll( "32", "16" );
        else if( name.indexOf( "24" ) >= 0 )
            this.icon16pxName = name.replaceAll( "24", "16" );
        else
            this.icon16pxName = name;
    }

    /**
     * Get the 24px icon name for this desktop application.
     * 
     * @return the 24px icon name for this desktop application
     */
    public String get24pxIconName()
    {
        return this.icon24pxName;
    }

    /**
     * Set the 24px icon name for this desktop application.
     * 
     * @param name
     *            the 24px icon name for this desktop application
     */
    public void set24pxIconName( String name )
    {
        // For example, "app_32.png" becomes "app_24.png" and "app_16.png" becomes "app_24.png".
        // "32" takes precedence over "16". name must not be null.
        if( name.indexOf( "32" ) >= 0 )
            this.icon24pxName = name.replaceAll( "32", "24" );
        else if( name.indexOf( "16" ) >= 0 )
            this.icon24pxName = name.replaceAll( "16", "24" );
        else
            this.icon24pxName = name;
    }

    /**
     * Returns the ordinal number for this desktop application.
     * 
     * @return The ordinal number for this desktop application.
     */
    public int getOrdinality()
    {
        return ordinality;
    }

    /**
     * Sets the ordinal number for this desktop application.
     * 
     * @param ordinality
     *            The ordinal number for this desktop application.
     */
    public void setOrdinality( int ordinality )
    {
        this.ordinality = ordinality;
    }

    /**
     * Returns the perspective id for this desktop application.
     * 
     * @return The perspective id for this desktop application.
     */
    public String getPerspectiveId()
    {
        return perspectiveId;
    }

    /**
     * Returns the substitute perspective id for this desktop application.
     * 
     * @return If hidden return navigator perspective. Otherwise return
     *         perspective.
     */
    public String getSubstitutePerspectiveId()
    {
        // Hidden applications open the navigator perspective instead of their own.
        if( isApplicationHidden() )
            return "com.teamcenter.rac.ui.perspectives.navigatorPerspective";
        else
            return perspectiveId;
    }

    /**
     * Sets the perspective id for this desktop application.
     * 
     * @param perspectiveId
     *            The perspective id for this desktop application.
     */
    public void setPerspectiveId( String perspectiveId )
    {
        this.perspectiveId = perspectiveId;
    }

    /**
     * Set the plug-in name for this desktop application
     * 
     * @param pluginName
     *            the plug-in name for this desktop application
     */
    public void setPluginName( String pluginName )
    {
        this.pluginName = pluginName;
    }

    /**
     * Get the plug-in name for this desktop application
     * 
     * @return the plug-in name for this desktop application
     */
    public String getPluginName()
    {
        // Never returns null, so the result can go straight to imageDescriptorFromPlugin.
        return ( pluginName == null ) ? "" : pluginName;
    }

    /**
     * Returns name of the session for this desktop application.
     * 
     * @return The session name for this desktop application.
     */
    public String getSessionName()
    {
        return sessionName;
    }

    /**
     * Sets name of the session for this desktop application.
     * 
     * @param sessionName
     *            The session name for this desktop application.
     */
    public void setSessionName( String sessionName )
    {
        this.sessionName = sessionName;
    }

    /**
     * Returns the task pane ID that is associated with the session, otherwise
     * when no task pane is associated with the session this returns null.
     * 
     * @return The task pane ID or null (if not associated to task pane).
     */
    public String getTaskPaneId()
    {
        return taskPaneId;
    }

    /**
     * Sets the task pane ID that is associated with the session, otherwise when
     * no task pane is associated with the session this is set with null.
     * 
     * @param taskPaneId
     *            The task pane ID or null (if not associated to task pane).
     */
    public void setTaskPaneId( String taskPaneId )
    {
        this.taskPaneId = taskPaneId;
    }

    public synchronized IApplicationTaskPane getApplicationTaskPane(
            LeftHandNavigationPane paneToReviewUserInput )
    {
        // The pane is created at most once per definition. The method is synchronized, so
        // concurrent callers cannot build two panes. If creation fails, taskPane stays null and
        // the next call tries again.
        if( taskPane == null )
        {
            String tmpId = taskPaneId;
            if( tmpId == null )
            {
                tmpId = "DefaultApplicationTaskPane";
            }
            // Look for the controller name.
            Map rootMap = RCPPortal.getExtensionPoint( "com.teamcenter.rac.aifrcp.ApplicationTaskPane", "ID" );
            // Falls back to the default pane when no extension is registered for the requested id.
            if( rootMap == null || rootMap.size() <= 0 || !rootMap.containsKey( tmpId ) )
            {
                tmpId = "DefaultApplicationTaskPane";
            }
            if( rootMap == null || !rootMap.containsKey( tmpId ) )
            {
                if( Debug.isOn( "navigationpane" ) )
                {
                    logger
                            .error( "AbstractAIFUIApplication -> Could not find an extension for " + tmpId
                                    + ". Checking for the definition in the registry." );
                }
            }
            else
            {
                // At this point we have found an extension. So lets see if we
                // can
                // instantiate the class now.
                IConfigurationElement member = (IConfigurationElement) rootMap
                        .get( tmpId );
                try
                {
                    // Get the section ID's so that we can add them to each of
                    // the
                    // Task Pane extension points
                    IConfigurationElement[] sectionIdArray = member.getChildren( "ApplicationTaskPaneSectionID" );
                    // Stays null when the extension declares no ApplicationTaskPaneSectionID
                    // children, and the pane then receives null.
                    String[] sectionIds = null;
                    if( sectionIdArray != null && sectionIdArray.length > 0 )
                    {
                        ArrayList list = new ArrayList( sectionIdArray.length );
                        for( IConfigurationElement element : sectionIdArray )
                        {
                            list.add( element.getAttribute( "ID" ) );
                        }
                        sectionIds = (String[]) list
                                .toArray( new String[list.size()] );
                    }

                    taskPane = (IApplicationTaskPane) member
                            .createExecutableExtension( "class" );
                    // Now add the section ID's to the taskPane.
                    taskPane.setTaskPaneSectionIds( sectionIds );
                }
                catch( Exception e )
                {
                    logger.error( e.getMessage(), e );
                    taskPane = null;
                }
            }
            if( taskPane != null )
            {
                // createPartControl runs only when the pane is first built. paneToReviewUserInput
                // from later calls is not passed to it.
                taskPane.createPartControl( this, perspectiveId,
                        paneToReviewUserInput );
            }
        }
        // This runs on every call that has a pane, including after the pane is cached, so sections
        // always follow the currently stored cookie.
        if( taskPane != null )
        {
            updateTaskSectionExpansionState( taskPane );
        }
        return taskPane;
    }

    /**
     * Update the task section expansion state
     * 
     * @param atp
     *            the given task pane
     */
    private void updateTaskSectionExpansionState( IApplicationTaskPane atp )
    {
        // The cookie is keyed by the perspective id. Expansion state is therefore shared by every
        // application definition that uses the same perspective.
        String cookie = Utilities.getCookie(
                "TaskpaneExpansionState", perspectiveId, true );
        if( cookie != null && cookie.length() > 0 )
        {
            String[] tokens = tokenize( cookie, "," );
            if( tokens != null && tokens.length > 0 )
            {
                for( int i = 0; i < tokens.length; i++ )
                {
                    // Tokenize the contents.
                    int index = tokens[i].indexOf( ":" );
                    // Each cookie token must have the form "sectionId:state". For example,
                    // "search:true,favorites:false" expands search and collapses favorites. A
                    // token without ':' makes indexOf return -1, and substring then throws.
                    String id = tokens[i].substring( 0, index );
                    String expansionState = tokens[i].substring( index + 1 );
                    IApplicationTaskPaneSection[] sections = atp
                            .getTaskPaneSections();
                    for( IApplicationTaskPaneSection section : sections )
                    {
                        if( section.getID().equals( id ) )
                        {
                            // new Boolean(String) is true only for "true" in any letter case. Any
                            // other state text sets the section's state to false.
                            section.setExpansionState( new Boolean(
                                    expansionState ) );
                            break;
                        }
                    }
                }
            }
        }
    }

    private String[] tokenize( String input, String delimiter )
    {
        StringTokenizer st = new StringTokenizer( input, "," );
        String[] retVal = new String[st.countTokens()];

        int i = 0;
        while( st.hasMoreElements() )
        {
            retVal[i++] = st.nextToken();
        }
        return retVal;
    }

    /**
     * @return the title
     */
    public String getTitle()
    {
        return title;
    }

    /**
     * @param title
     *            the title to set
     */
    public void setTitle( String title )
    {
        this.title = title;
        // Every title change is also written to the Registry under "<id>.TITLE", so the id should
        // be set before the title.
        Registry.setString( getApplicationId() + "." + "TITLE",
                getTitle() );
    }

    /**
     * @return the tooltip
     */
    public String getTooltip()
    {
        return tooltip;
    }

    /**
     * @param tooltip
     *            the tooltip to set
     */
    public void setTooltip( String tooltip )
    {
        this.tooltip = tooltip;
        Registry.setString( getApplicationId() + ".TOOLTIP", getTooltip() );
    }

    /**
     * @return the iconURL
     */
    public URL getIconURL()
    {
        return iconURL;
    }

    /**
     * @param iconURL
     *            the iconURL to set
     */
    public void setIconURL( URL iconURL )
    {
        this.iconURL = iconURL;
    }

    /**
     * @return the icon16pxURL
     */
    public URL get16pxIconURL()
    {
        return this.icon16pxURL;
    }

    /**
     * @param iconURL
     *            the 16px icon URL to set
     */
    public void set16pxIconURL( URL iconURL )
    {
        this.icon16pxURL = iconURL;
    }

    /**
     * @return the get app icon
     */
    public ImageIcon getAppIcon()
    {
        return getHeaderIcon();
    }
    
    /**
     * @return the 16px image of this application
     */
    public Image getAppImage()
    {
        // The image is looked up in this order: this plugin, then the original plugin (only for
        // copies with both original ids), then the name as a file path, and finally the header
        // icon converted to an SWT image.
        if( icon16pxName != null )
        {
            ImageDescriptor desc = AbstractUIPlugin.imageDescriptorFromPlugin( getPluginName(), icon16pxName );
            if( desc != null )
            {
                appImage = desc.createImage();
                if( appImage != null )
                {
                    return appImage;
                }
            }
            if( getOriginalPluginId() != null && getOriginalId() != null )
            {
                desc = AbstractUIPlugin.imageDescriptorFromPlugin( getOriginalPluginId(), icon16pxName );
                if( desc != null )
                {
                    appImage = desc.createImage();
                    if( appImage != null )
                    {
                        return appImage;
                    }
                }            
            }
            // The SWT constructor reads the name as a file path and throws when it cannot load it.
            // The exception is printed and the header-icon fallback below is used.
            try
            {
                appImage = new Image( Display.getDefault(), icon16pxName );
                if( appImage != null )
                {
                    return appImage;
                }
            }
            catch( Exception e )
            {
                e.printStackTrace();
            }
        }        
        ImageDescriptor imageDescriptor = ImageUtilities.getImageDescriptor( getHeaderIcon() );
        if( imageDescriptor != null )
        {
            return imageDescriptor.createImage();
        }
         return null;
    }

    /**
     * @param image
     *            the image to set, ignored if null
     */
    public void setAppImage( Image image )
    {
        // A null argument is ignored and the previous image is kept.
        if( image != null )
        {
            this.appImage = image;
        }
        
    }
    
    public Image getApp24pxImage()
    {
        // If no 24px image is found anywhere, getAppImage is returned, so callers may receive a
        // 16px image.
        ImageDescriptor desc = AbstractUIPlugin.imageDescriptorFromPlugin( getPluginName(), icon24pxName );
        if( desc != null )
        {
        	return desc.createImage();
        }
        if( getOriginalPluginId() != null && getOriginalId() != null )
        {
            desc = AbstractUIPlugin.imageDescriptorFromPlugin( getOriginalPluginId(), icon24pxName );
            if( desc != null )
            {
                app24pxImage = desc.createImage();
                if( app24pxImage != null )
                {
                    return app24pxImage;
                }
            }       
        }
        try
        {
            app24pxImage = new Image( Display.getDefault(), icon24pxName );
            if( app24pxImage != null )
            {
                return app24pxImage;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return getAppImage();        
    }

    public void setApp24pxImage( Image app24pxImage )
    {
        if( app24pxImage != null )
        {
            this.app24pxImage = app24pxImage;
        }        
    }
    
     public String getApplicationDBAPrivilegeInfo()
    {
        // An empty string is treated like null, so persist does not write it.
        if(appDBAPrivilegeInfo != null && !appDBAPrivilegeInfo.equals("") )
        {
            return this.appDBAPrivilegeInfo;
        }
        
        return null;
    }
     
    /**
     * Each call creates a fresh SWT Image and keeps only the latest in appImage. SWT images hold
     * OS resources and must be disposed by whoever keeps them.
     */
    public void setApplicationDBAPrivilegeInfo(String appDBAPrivilegeInfo)
    {
        this.appDBAPrivilegeInfo = appDBAPrivilegeInfo;
    }

    /**
     * @param customizedSecondaryLabel
     *            the customized secondary label
     */
    public void setCustomizedSecondaryLabel(
            String customizedSecondaryLabel )
    {
        this.customizedSecondaryLabel = customizedSecondaryLabel;
        this.hasCustomizedSecondaryLabel = true;
    }

    /**
     * @return the customized secondary label
     */
    public String getCustomizedSecondaryLabel()
    {
        return customizedSecondaryLabel;
    }

    /**
     * @return whether a customized secondary label has been set
     */
    public boolean hasCustomizedSecondaryLabel()
    {
        return hasCustomizedSecondaryLabel;
    }

    /**
     * @param customizedSecondaryTooltip
     *            the customized secondary tooltip
     */
    public void setCustomizedSecondaryTooltip(
            String customizedSecondaryTooltip )
    {
        this.customizedSecondaryTooltip = customizedSecondaryTooltip;
        this.hasCustomizedSecondaryTooltip = true;
    }

    /**
     * @return the customized secondary tooltip
     */
    public String getCustomizedSecondaryTooltip()
    {
        return this.customizedSecondaryTooltip;
    }

    /**
     * @return whether a customized secondary tooltip has been set
     */
    public boolean hasCustomizedSecondaryTooltip()
    {
        return this.hasCustomizedSecondaryTooltip;
    }

    public void restore( Properties props )
    {
        String title =  props.getProperty( getApplicationId() + "." + "TITLE" );
        if( title != null )
        {
            setTitle( title );
        }

        String tooltip = props.getProperty( getApplicationId() + "." + "TIP" );
        if( tooltip != null )
        {
            setTooltip( tooltip );
        }

        // The 16px and 24px names are derived from ICON here, not read from the ICON_16PX and
        // ICON_24PX entries that persist writes.
        String iconName =  props.getProperty( getApplicationId() + "." + "ICON" );
        if( iconName != null )
        {
            setIconName( iconName );
            set16pxIconName( iconName );
            set24pxIconName( iconName );
        }
        
        String sTitleChanged = props.getProperty(  getApplicationId() + "." + "TITLE_CHANGED" );
        if( sTitleChanged != null )
        {
           boolean bTitleChanged = Boolean.parseBoolean(sTitleChanged);
            if( bTitleChanged )
            {
                setTitleChanged( bTitleChanged );
            }
        }
    }

    public void persist( Properties props )
    {
        assert props != null;
        if( getTitle() != null )
        {
            // Every key is prefixed with the application id. With a null id, string concatenation
            // produces keys such as "null.TITLE".
            props.put( getApplicationId() + "." + "TITLE", getTitle() );
        }
        if( getTooltip() != null )
        {
            props.put( getApplicationId() + "." + "TIP", getTooltip() );
        }
        if( getIconName() != null )
        {
            props.put( getApplicationId() + "." + "ICON", getIconName() );
        }
        if( get16pxIconName() != null )
        {
            props.put( getApplicationId() + "." + "ICON_16PX", get16pxIconName() );
        }
        if( get24pxIconName() != null )
        {
            props.put( getApplicationId() + "." + "ICON_24PX", get24pxIconName() );
        }
        if( getOriginalId() != null )
        {
            props.put( getApplicationId() + "." + "ORIGINAL_APPLICATION_ID", getOriginalId() );
        }
        if( getOriginalPluginId() != null )
        {
            props.put( getApplicationId() + "." + "ORIGINAL_PLUGIN_ID", getOriginalPluginId() );
        }
        // Written only when true. restore and updateFields(Properties) also apply only true, so a
        // false value never round-trips.
        if( getTitleChanged())
        {
            props.put( getApplicationId() + "." + "TITLE_CHANGED", Boolean.toString(getTitleChanged()) );
        }
        // Privilege info is written only for copies, that is, when an original plugin id is set.
        if( getApplicationDBAPrivilegeInfo() != null && getOriginalPluginId() != null )
        {
            props.put( getApplicationId() + "." + "DBAPrivilegeInfo", getApplicationDBAPrivilegeInfo() );
        }
    }

    /**
     * Clone the method in Object class
     */
    @Override
    public Object clone()
    {
        ApplicationDef obj = null;
        try
        {
            // This is a shallow copy. The clone shares the listener list, task pane and images
            // with the original, so a listener added through either one is notified by both.
            // Because the class implements Cloneable, CloneNotSupportedException does not occur
            // here.
            obj = (ApplicationDef) super.clone();
        }
        catch( CloneNotSupportedException e )
        {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Returns current header icon.
     */
    public ImageIcon getHeaderIcon()
    {
        String currentIconPath = null;
        // The icon is recomputed on every call. When no branch applies, the previously computed
        // headerIcon is returned.
        if( icon16pxURL != null )
        {
        	currentIconPath = icon16pxURL.getPath();
        }
        if( currentIconPath != null )
        {
            // URL paths start with '/', while icon16pxName may be relative. Stripping the slash
            // lets "/images/app_16.png" match "images/app_16.png". When they still differ, the
            // name is loaded as a plain file path.
            if( currentIconPath.length() > 0 && currentIconPath.charAt( 0 ) == '/' )
            {
                currentIconPath = currentIconPath.substring( 1 );
            }
            if( currentIconPath.equals( icon16pxName ) )
            {
                headerIcon = new ImageIcon( icon16pxURL ); 
            }
            else
            {
                headerIcon = new ImageIcon( icon16pxName );                
            }
  
        }
        else if( getOriginalPluginId() != null && getOriginalId() != null )
        {
            // For copied applications without their own 16px URL, the cached appImage is scaled to
            // 16x16. If that yields nothing, the header icon of the original application's
            // definition is borrowed.
            headerIcon = ImageUtilities.resize( ImageUtilities.convertSWTImageDataToAWTImage( appImage ), 16, 16 );
            if( headerIcon == null )
            {
                ApplicationDef appDef = AifrcpPlugin.getApplicationDefService().getApplicationDef(
                        getOriginalId() );
                headerIcon = appDef.getHeaderIcon();
            }
        }
        return headerIcon;
    }

    /**
     * Open desktop application per its perspective
     */
    public void openApplication()
    {
        // Without a perspective there is nothing to show, so nothing is queued.
        if( getPerspectiveId() == null )
            return;

        // The perspective switch is queued on the UI thread. This method returns before the switch
        // happens.
        AIFUtility.getPortal().getDisplay().asyncExec( new Runnable()
        {
            public void run()
            {
                IWorkbench workbench = PlatformUI.getWorkbench();
                IAdaptable input = null;
                IWorkbenchPage activePage = workbench
                        .getActiveWorkbenchWindow().getActivePage();
                // Input stays null when there is no active page. The perspective is then shown
                // without page input.
                if( activePage != null )
                    input = activePage.getInput();
                try
                {
                    workbench.showPerspective( getPerspectiveId(), workbench
                            .getActiveWorkbenchWindow(), input );
                }
                catch( WorkbenchException ex )
                {
                    logger.error( ex.getClass().getName(), ex );
                }
            }
        } );
    }

    /**
     * Open desktop application per its perspective. If there is AIFComponent
     * List, then find IOpenService associated with this perspective, and then
     * open components.
     * 
     * @param componentList -
     *            component list
     */
    public void openApplication( final InterfaceAIFComponent[] componentList )
    {
        openApplication();
        // The service is looked up right after the switch is queued. If no IOpenService for this
        // perspective is registered yet, a listener waits for one.
        IOpenService openService = getOpenService();
        if( openService == null )
        {
            listenForOpenService( componentList );
        }
        else
        {
            openSelectedComponents( openService, componentList );
        }
    }

    /**
     * Returns the session of this desktop application.
     * 
     * @return the session, or null if no session name is set
     */
    public AbstractAIFSession getSession() throws Exception
    {
        ISessionService sessionService = AifrcpPlugin.getSessionService();
        AbstractAIFSession productSession = null;
        // Returns null when the session name is null or empty.
        if( getSessionName() != null && getSessionName().length() > 0 )
            productSession = sessionService.getSession( getSessionName(), true );
        return productSession;
    }

    /**
     * Notify listeners that our appdef has changed
     */
    public void fireChangeNotify()
    {
        Object[] theListeners = listeners.getListeners();
        AppDefChangeEvent ace = null;
        // The event is allocated only when someone is listening. getListeners returns a snapshot
        // array, so a listener may add or remove listeners while being notified. Every registered
        // listener must be an IApplicationDefChangedListener.
        if( theListeners.length > 0 )
        {
            ace = new AppDefChangeEvent( this );
        }
        for( Object change : theListeners )
        {
            ((IApplicationDefChangedListener) change)
                    .applicationDefChanged( ace );
        }
    }

    /**
     * Register a changes listener for a specific AppDef object
     * 
     * @param listener
     *            the listener to add
     */
    public void addApplicationDefChangeListener(
            IApplicationDefChangedListener listener )
    {
        listeners.add( listener );
    }

    /**
     * unregister a changes listener for a specific AppDef object
     * 
     * @param listener
     *            the listener to remove
     */
    public void removeApplicationDefChangeListener(
            IApplicationDefChangedListener listener )
    {
        listeners.remove( listener );
    }

    /**
     * Register a listener to the OSGI service manager for IOpenService
     */
    private void listenForOpenService( InterfaceAIFComponent[] cmps2bOpened )
    {
        // Matches any IOpenService registration, for example
        // "(objectclass=com.teamcenter.rac.services.IOpenService)". OSGi filter attribute names
        // are case-insensitive. The perspective check happens in serviceChanged.
        String clazzFilter = "(objectclass=" + IOpenService.class.getName()
                + ")";
        try
        {
            IC_ServiceTracker listener = new IC_ServiceTracker( cmps2bOpened );
            BundleContext bc = AifrcpPlugin.getDefault().getBundle()
                    .getBundleContext();
            bc.addServiceListener( listener, clazzFilter );
        }
        catch( InvalidSyntaxException ex )
        {
            logger.error( ex.getClass().getName(), ex );
        }
    }

    /**
     * Search for the IOpenService associated with the perspective
     * 
     * @return the IOpenService
     */
    private IOpenService getOpenService()
    {
        // For example, perspective id "my.app.perspective" gives
        // "(perspectiveId=my.app.perspective)".
        String filter = "(" + "perspectiveId" + "=" + perspectiveId
                + ")";
        IOpenService service = (IOpenService) OSGIUtil.getService(
                AifrcpPlugin.getDefault(), IOpenService.class.getName(), filter );
        if( service == null )
            return null;
        else
            return service;
    }

    /**
     * Open the selected components. Open the components in a job to avoid
     * blocking.
     * 
     * @param openService
     *            The open service to use
     * @param components
     *            The selected components to open
     */
    private void openSelectedComponents( final IOpenService openService,
            final InterfaceAIFComponent[] components )
    {
        // If there are no selected components, return
        if( components == null || components.length == 0 )
            return;

        // Open the components in a job
        Job job = new Job( "Opening components" )
        {
            protected IStatus run( IProgressMonitor monitor )
            {
                boolean status = false;
                // A single component goes to the one-component overload, and several go to the
                // array overload.
                if( components.length == 1 )
                {
                    status = openService.open( components[0] );
                }
                else
                {
                    status = openService.open( components );
                }
                // A false result from open maps to CANCEL_STATUS, so the job reports no error.
                return status ? Status.OK_STATUS : Status.CANCEL_STATUS;
            }
        };
        // schedule returns at once; components are opened later on a background thread, keeping
        // the caller unblocked.
        job.schedule();
    }

    /**
     * A listener class to listen for an IOpenService being registered with
     * OSGI. If a service associated with the perspective is registered, the
     * selected components are opened and the listener is unregistered from OSGI
     * 
     */
    private class IC_ServiceTracker implements ServiceListener
    {
        /** List of components to be opened */
        InterfaceAIFComponent[] cmps2bOpened;

        /**
         * Constructor.
         * 
         * @param cmps2bOpened
         *            The list of selected components that are to be opened
         */
        public IC_ServiceTracker( InterfaceAIFComponent[] cmps2bOpened )
        {
            this.cmps2bOpened = cmps2bOpened;
        }

        /**
         * Method implementation to listen for creation of an IOpenService
         * associated with the perspective
         * 
         * @param event
         *            ServiceEvent
         */
        public void serviceChanged( ServiceEvent event )
        {
            switch( event.getType() )
            {
                case ( ServiceEvent.REGISTERED ):
                    // Each registration is checked again against perspectiveId. The listener stays
                    // registered until a matching service appears, and only REGISTERED events are
                    // handled.
                    IOpenService openService = getOpenService();
                    if( openService != null )
                    {
                        // Open selected components
                        openSelectedComponents( openService, cmps2bOpened );

                        // Remove this listener from OSGI
                        AifrcpPlugin.getDefault().getBundle()
                                .getBundleContext().removeServiceListener(
                                        this );
                    }
            }
        }
    }
    
    /**
     * Compare desktop applications according to the titles.
     */
    @Override
    public int compareTo( Object object )
    {
		// Titles are compared case-sensitively. A null title on either side, or an argument that
		// is not an ApplicationDef, returns 0, so such entries tie with everything when sorted.
		if (title != null && object instanceof ApplicationDef) {
			ApplicationDef o = (ApplicationDef) object;
			if (o.title != null)
				return title.compareTo((String) o.title);
		}
		return 0;
    }
    
}
