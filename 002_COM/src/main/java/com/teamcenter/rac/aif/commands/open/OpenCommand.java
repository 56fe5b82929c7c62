/*
 * Opens one or more components by queuing a single operation on the session of the first
 * component. For each component, the operation swaps in whatever getOpeningComponent returns and
 * sets release-status objects aside. It reports archived components and asks for confirmation on
 * read-only or uploading ones. The rest go to processOpen, which tries a registered window or the
 * component's open method, then the current perspective's primary open service, then a registered
 * application, then properties, and throws when none succeeds. Window and application class names
 * are looked up in the registry by component type. isReadOnly, isArchived, isUploading,
 * isReleased, openProperties and getOpeningComponent are default hooks for subclasses to override.
 */
package com.teamcenter.rac.aif.commands.open;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentOpen;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.services.IOpenService;
import com.teamcenter.rac.services.IPrimaryOpenService;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.Utilities;

import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IPerspectiveDescriptor;

/**
*
* <p>Command to be used for opening one or more components.</p>
*
* <p>If the open cannot be completed, an exception is thrown.</p>
*
*/
public class OpenCommand extends AbstractAIFCommand
{


    /**
     * Registry key suffix: the list of supported types is read from "WINDOWS", and a type's window
     * class from "<type>.WINDOW".
     */
    public static final String WINDOW = "WINDOW";

    /**
     * Same scheme as WINDOW, using the key "APPLICATIONS" and the key "<type>.APPLICATION".
     */
    public static final String APPLICATION = "APPLICATION";

    protected InterfaceAIFComponent[] components;
    protected AIFDesktop desktop;
    protected AbstractAIFSession session;
    protected Registry registry;
    protected AIFPortal aif;
    /**
     * When set, window classes are built with this AWT window as the first constructor argument in
     * place of the desktop.
     */
    protected Window parentWindow;

    /**
     * A flag to determine whether the open command should fallback
     * and open properties dialog if unable to open component.
     */
    protected boolean fallbackOnProperties;
    

    public OpenCommand( AIFPortal aif, InterfaceAIFComponent component )
    {
        InterfaceAIFComponent[] comps = new InterfaceAIFComponent[1];
        comps[0] = component;
        this.initialize( aif, null, comps );
    }
    
    public OpenCommand( AIFPortal aif, InterfaceAIFComponent[] components )
    {
        this.initialize( aif, null, components );
    }

    public OpenCommand( AIFDesktop desktop, InterfaceAIFComponent component )
    {
        InterfaceAIFComponent[] comps = new InterfaceAIFComponent[1];
        comps[0] = component;
        this.initialize( null, desktop, comps );
    }

    public OpenCommand( AIFDesktop desktop, InterfaceAIFComponent[] components )
    {
        this.initialize( null, desktop, components );
    }

    public OpenCommand( AIFDesktop desktop, Window parentWindow, InterfaceAIFComponent component )
    {
        this(desktop, component);
        this.parentWindow = parentWindow;
    }

    public OpenCommand( AIFDesktop desktop, Window parentWindow, InterfaceAIFComponent[] components )
    {
        this(desktop, components);
        this.parentWindow = parentWindow;
    }
    
    /**
     *
     * Posts an Read Only confirmation dialog.
     *
     * @param componentName
     *
     * @return dialog confirmation
     *
     */
    public int postReadOnlyConfirmation( String componentName )
    {
        // The title is the registry title followed by the name, and the message is the name
        // followed by the registry text. The dialog's raw result is returned, and executeCommand
        // proceeds only when it equals 2.
        Registry reg = Registry.getRegistry( this );
        String title = reg.getString( "readOnly.TITLE" ) + " " + componentName;
        String message = componentName + " " + reg.getString( "readOnly.MSG" );
        int value = ConfirmationDialog.post( Utilities.getCurrentFrame(), title, message );

        return value;
    }

    /**
     *
     * Posts an Uploading confirmation dialog.
     *
     * @param componentName
     *
     * @return dialog confirmation
     *
     */
    public int postUploadingConfirmation( String componentName )
    {
        // Same layout as postReadOnlyConfirmation, using the upLoading keys.
        Registry reg = Registry.getRegistry( this );
        String title = reg.getString( "upLoading.TITLE" ) + " " + componentName;
        String message = componentName + " " + reg.getString( "upLoading.MSG" );
        int value = ConfirmationDialog.post( Utilities.getCurrentFrame(), title, message );

        return value;
    }

    private void initialize( AIFPortal aif, AIFDesktop desktop, InterfaceAIFComponent[] components )
    {
        this.aif = aif;
        this.desktop = desktop;
        this.components = components;
        // The session comes from the first component only, so the array must be non-empty with a
        // non-null first element, and every open is queued on that one session.
        this.session = this.components[0].getSession();
        this.registry = Registry.getRegistry( this );
        
        // Every constructor turns this on; a subclass can clear it to stop processOpen from trying
        // openProperties.
        this.fallbackOnProperties = true;
    }

    @Override
    protected void executeCommand() throws Exception
    {

        // The work runs as a queued session operation, so executeCommand returns before any
        // component is opened.
        this.session.queueOperation( new AbstractAIFOperation()
        {

            @Override
            public final void executeOperation() throws Exception
            {
                // ---- begin open ---- 
                Registry reg = OpenCommand.this.registry;
                List<InterfaceAIFComponent> releasedList = new ArrayList<InterfaceAIFComponent>();
                
                String Op;
                for( final InterfaceAIFComponent component : OpenCommand.this.components )
                {
                    // The release-status test uses the class of the component as it was passed in,
                    // but the list receives the component returned by getOpeningComponent.
                    String className = component.getClass().getName();
                    InterfaceAIFComponent openingComponent = getOpeningComponent( component );
                
                    // Release-status components are not opened here; they are collected and handed
                    // to isReleased after the loop.
                    if (className.equals("com.teamcenter.rac.kernel.TCComponentReleaseStatus"))
                    {
                        releasedList.add(openingComponent);
                    }                   
                    else if( isArchived( openingComponent ) == true )
                    {
                        String message = openingComponent.toString() + " " + OpenCommand.this.registry.getString( "archivedObject.MSG" );
                        String title = OpenCommand.this.registry.getString( "archivedObject.TITLE" );

                        // Archived components are reported and skipped, and no open is tried for
                        // them.
                        MessageBox.post( OpenCommand.this.desktop, message, title, 4 );                        
                    }                
                    else if( isReadOnly(openingComponent) == false || postReadOnlyConfirmation( openingComponent.toString() ) == 2 )
                    {
                        if( isUploading(openingComponent) == false ||
                            postUploadingConfirmation( openingComponent.toString() ) == 2 )
                        {
                            // Only InvocationTargetException is handled here, and the loop then
                            // moves on. Any other exception from processOpen, including the one it
                            // throws when every route fails, propagates out of the operation and
                            // skips the remaining components.
                            try
                            {
                                Op = reg.getString( "opening" );
                                setStatus( Op + " " + openingComponent.toString() );
                                processOpen( openingComponent );
                            }
                            catch( InvocationTargetException e )
                            {
                                // The message shows the cause of the wrapped exception if it has
                                // one, otherwise the wrapped exception itself.
                                MessageBox temp = new MessageBox( OpenCommand.this.desktop,
                                    e.getTargetException().getCause() != null ? e.getTargetException().getCause().toString() : e.getTargetException().toString(),
                                    reg.getString( "unableToOpen" ),
                                    1 );

                                temp.setModal( true );
                                temp.setVisible( true );
                            }
                        }
                    }
                }// End for
                
                // isReleased receives all collected components in one call, after every other
                // component has been handled.
                if( releasedList.isEmpty() == false)
                {
                    isReleased(releasedList);
                }
            }// End executeOperation()

        } );
        // ---- end open ---- 
    }

        /**
         *
         * Opens the component. The following ways are tried in this order:
         * 1) through a registered WINDOW or the component's open method
         * 2) through the primary open service of the current perspective
         * 3) through a registered APPLICATION
         * 4) through the component's properties, if fallbackOnProperties is set
         *
         * If all of them fail an exception is thrown indicating this failure.
         *
         * @param component component to be opened
         *
         * @throws Exception if the component cannot be opened
         *
         */
        protected void processOpen( InterfaceAIFComponent component ) throws Exception
        {
            // openComponent already covers both the registered-window route and the
            // InterfaceAIFComponentOpen route.
            boolean success = openComponent(component);
            IPerspectiveDef def = AIFUtility.getCurrentPerspectiveDef();
            if(def!=null && success==false){
                IOpenService service = def.getOpenService();
                // The service is used only if it adapts to IPrimaryOpenService; the adapter is
                // only tested, and open is called on the original service.
                if(service!=null && (IPrimaryOpenService)AdapterUtil.getAdapter(service, IPrimaryOpenService.class)!=null){    
                    success = service.open(component);
                }
            }
            //We see if we find a legacy app which can open this
            if(success==false)
                success = openApplication(component);
            
            //We see if we can open the properties.
            //This only happens if the request has specified
            //that might be ok by setting fallbackOnProperties=true
            if(success==false && fallbackOnProperties)
                success = openProperties(component);
            
            //If all the avenues have failed then we are in trouble
            if(success==false)
                throw new Exception( this.registry.getString( "unableToOpen", "Unable to open " ) + component.toString() + "!");
    }
        
    /**
     * 
     * @param component component to be opened
     * @return true if open succeeded
     * @throws Exception 
     */
    protected boolean openComponent(InterfaceAIFComponent component) throws Exception{
        // A registered window class takes precedence over the component's own open method.
        boolean success = openByWindow(component);
        if(!success){
            success= openByOpenMethod(component);
        }
        
        return success;
    }
    
    protected boolean openByOpenMethod( InterfaceAIFComponent component ) throws Exception{
        boolean success = false;
        // Success is reported as soon as open returns; any exception it throws propagates to the
        // caller.
        if( component instanceof InterfaceAIFComponentOpen )
        {
            InterfaceAIFComponentOpen openable = (InterfaceAIFComponentOpen)component;
            openable.open();
            success = true;
        }
        return success;
    }

    protected boolean openByWindow( InterfaceAIFComponent component ) throws Exception{
        return openByWindow(component,null);
    }
        
    protected boolean openByWindow( InterfaceAIFComponent component, String windowClassName ) throws Exception{
            boolean success = false;

        // A null or empty name falls back to the registry lookup by component type.
        if(windowClassName==null || windowClassName.isEmpty())
            windowClassName = getRegisteredClass(component, WINDOW);
        if(windowClassName!=null){
            final Object windowObject;
            // The class needs a public constructor taking (desktop, component), or (parentWindow,
            // component) when a parent window was given.
            if(parentWindow==null)
                windowObject = Instancer.newInstanceEx( windowClassName, new Object[] { desktop, component } );
            else
                windowObject = Instancer.newInstanceEx( windowClassName, new Object[] { parentWindow, component } );
            if(windowObject!=null){
                // JFace dialogs are opened on the SWT UI thread through asyncExec, so this method
                // returns before the dialog appears.
                if(windowObject instanceof Dialog)
                {
                    Display.getDefault().asyncExec(new Runnable()
                    {
                        
                        @Override
                        public void run()
                        {
                            ((Dialog)windowObject).open();                            
                        }
                    });
                }
                else
                {
                    //show the window in a separate thread and return control
                    //so that the rest of the operation can execute;
                    Thread t = new Thread()
                    {
                        @Override
                        public void run()
                        {
                            Object obj = windowObject;
                            // Only AWT windows are made visible here; the showing happens on the
                            // new thread, and the caller does not wait for it.
                            if(obj instanceof Window){
                                ((Window)obj).setVisible(true);
                            }
                        }
                    };
                    t.start();
                }
                // Success means only that a non-null instance was created, whatever its type and
                // whether or not it is later shown.
                success = true;
            }
        }

        return success;
    }

    protected String getRegisteredClass( InterfaceAIFComponent component, String target ) throws Exception
    {
        String className = null;
        // Example: with target WINDOW, the array key is "WINDOWS"; if type "Foo Bar" is listed
        // there, the class name is read from "Foo_Bar.WINDOW", and it is null when that key is
        // absent.
        String[] supportedTypes = this.registry.getStringArray( target + "S" );
        if( supportedTypes != null )
        {
            String type = resolveType( supportedTypes, component );
            if( type != null )
            {
                // replace any spaces with underscores for use
                // in a properties key
                if( type.contains( " " ) )
                {
                    type = type.replace( " ", "_" );
                }
                String temp = type + "." + target;
                className = this.registry.getString( temp, null );
            }
        }
        return className;
    }

    protected String resolveType( String[] supportedTypes, InterfaceAIFComponent component ) throws Exception
    {
        String result = null;
        String type = component.getType();
        // The match is exact and case-sensitive; the first equal entry wins, and null means the
        // type is not listed.
        for( String aType : supportedTypes )
        {
            if( aType.equals( type ) )
            {
                result = aType;
                break;
            }
        }

        return result;
    }

  
    protected boolean openApplication( InterfaceAIFComponent component ) throws Exception
    {   
        boolean success = false;
        String className = null;
        
        // The registered value serves as an id: it is matched first as a legacy app id, then as a
        // perspective id.
        className = getRegisteredClass( component, APPLICATION );
        if( className != null )
        {
        	IPerspectiveDescriptor oldPers= PlatformHelper.getCurrentPerspective();
        	// find matched app
        	
        	IPerspectiveDefService defService = OSGIUtil.getService(AifrcpPlugin.getDefault(),IPerspectiveDefService.class);

        	IPerspectiveDef def = defService.findByLegacyAppId(className);

        	if(def==null)
        	    def = defService.findByPerspectiveId(className);
        	
        	// A missing or hidden perspective falls back to the navigator perspective, looked up
        	// by legacy app id; if that also fails, def stays null and false is returned.
        	if(def==null || def.isHidden())
        	{
        	    Logger.getLogger(getClass()).info("Unable to open the Application associated with the Component type..." +
        	    "\nComp: " + component+
        	    "\nAppId: " + className+
        	    "AppDef: " + def+
        	    "\n" +
        	    "...Opening: " + "com.teamcenter.rac.ui.perspectives.navigatorPerspective"+" instead");
        	    //we see if we can open in anyway the perspective!
        	    className = "com.teamcenter.rac.ui.perspectives.navigatorPerspective";
       	        def = defService.findByLegacyAppId(className);
        	}
        	
        	if(def!=null)
        	{

        	    // oldDef describes the perspective that was active when this call began; if none
        	    // is found, nothing is opened and false is returned.
        	    IPerspectiveDef oldDef = defService.findByPerspective(oldPers);
        	    
        	    if(oldDef!=null)
        	    {

        	        // When isTypeOfLegacyApp matches the target id with the current perspective's
        	        // legacy app id, the component opens through that perspective's open service
        	        // in a background job, with no perspective switch.
        	        if(defService.isTypeOfLegacyApp(className,oldDef.getLegacyAppId()))
        	        {
        	            IOpenService service = oldDef.getOpenService();


            	        // With no open service, success stays false even though the current
            	        // perspective matches.
            	        if(service!=null)
            	        {
            	            final IOpenService f_service = service;

            	            //defer open to a background job, return
            	            Job openJob = new Job("Opening component")
                            {
	                        @Override
	                        protected IStatus run(IProgressMonitor monitor)
                                {
                                    // A failed open ends the job with CANCEL_STATUS, but true has
                                    // already been returned to the caller by then.
                                    boolean opened = f_service.open(component);
	                            if(opened)
	                                return Status.OK_STATUS;
	                            else
	                                return Status.CANCEL_STATUS;	                            
                                }
                            };

            	            openJob.schedule();

            	            success = true;
            	        }
        	        }
        	        else
        	        {

	                    // The target perspective is opened and then given the component, both
	                    // later on the UI thread; true is returned before either step happens.
	                    final String perspId = def.getId();

	                    //defer open to UI thread, return
	                    SWTUIUtilities.asyncExec(new Runnable()
	                    {
	                        @Override
	                        public void run()
	                        {
	                            //open perspective
	                            AifrcpPlugin.getDefault().openPerspective(perspId);

	                            //open component in perspective
	                            AifrcpPlugin.getDefault().openComponents(perspId, new InterfaceAIFComponent[] {component});	                        
	                        }
	                    });
	                    
	                    success = true;
        	        }
        	    }
        	}
        }
        
        return success;
    }

    /**
     * Subclasses may override this to open the component's properties.
     * This default implementation does nothing.
     *
     * @param component Not used
     * @return false
     * @throws Exception Subclass implementations may throw an exception here
     */
    protected boolean openProperties( InterfaceAIFComponent component ) throws Exception
    {
    	return false;
    }

    /**
     * None of these default hooks flags a component, so unless a subclass overrides them, every
     * component that is not a release status goes straight to processOpen.
     */
    protected boolean isReadOnly( InterfaceAIFComponent component )
    {
        return false;
    }

    protected boolean isReleased( List<InterfaceAIFComponent> component )
    {
        return false;
    }

    protected boolean isUploading( InterfaceAIFComponent component )
    {
        return false;
    }

    protected boolean isArchived( InterfaceAIFComponent component )
    {
        return false;
    }

    /**
     * A subclass can substitute a different component to open; by default the given component is
     * opened.
     */
    protected InterfaceAIFComponent getOpeningComponent( InterfaceAIFComponent component ) throws Exception
    {
        return component;
    }
}
