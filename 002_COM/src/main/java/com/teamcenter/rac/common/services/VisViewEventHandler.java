/*
 * Links the Eclipse workbench to the VisView viewer through OSGi events. When a perspective is
 * activated, the handler reads the native handle of the current workbench window's shell through
 * private-field access and passes it to VisView.setAppMainWndHandle. After the workbench shuts
 * down, it stops VisView if an instance is running. Any other topic throws, so the handler must be
 * registered only for these two topics. With debug logging on, it also dumps the shell's reflected
 * fields and methods and times the handle call.
 */
package com.teamcenter.rac.common.services;

import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.StopWatch;
import com.teamcenter.rac.util.Utilities;
import com.ugs.plmvis.components.VisView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class VisViewEventHandler implements EventHandler {

	@Override
	public void handleEvent(Event paramEvent) {
        if (paramEvent.getTopic().equals("org/eclipse/ui/Perspective/Activated")) {
            IWorkbenchWindow workbenchWindow = PlatformHelper.getCurrentWorkbenchWindow();
            if (workbenchWindow != null)
            {
                Shell shell = workbenchWindow.getShell();
                if (shell != null)
                {
                	// DEBUG purposes only
                	Logger logger = Logger.getLogger(VisViewEventHandler.class);
                	// The dump is built only when debug is enabled, so normal runs pay no
                	// reflection cost.
                	if (logger.isDebugEnabled()) {
                		StringBuilder sbDebug = new StringBuilder();
                		// getFields returns public members, inherited ones included, while
                		// getDeclaredFields on the next line returns every member the shell's own
                		// class declares, private ones included.
                		Field[] lclFlds = shell.getClass().getFields();
                		Field[] flds = shell.getClass().getDeclaredFields();
                		Method[] methods = shell.getClass().getMethods();
                		Object value = Utilities.getPrivateField(shell, "shellHandle");
                		sbDebug.append("shellHandle: ").append(value).append("\n");
                		value = Utilities.getPrivateField(shell, "handle");
                		sbDebug.append("handle: ").append(value).append("\n");
                		sbDebug.append("shell text: ").append(shell.getText()).append("\n");
                		for (Field lclFld : lclFlds) {
                    		sbDebug.append("LclField: ").append(lclFld.getName()).append("  Type: ").append(lclFld.getType().getName()).append("\n");
                		}
                		sbDebug.append("\n");
                		for (Field fld : flds) {
                    		sbDebug.append("Field: ").append(fld.getName()).append("  Type: ").append(fld.getType().getName()).append("\n");
                		}
                		sbDebug.append("\n");
                		for (Method method : methods) {
                			sbDebug.append("Method: ").append(method.getName()).append("\n");
                		}
                		logger.debug(sbDebug.toString());
                	}
                	StopWatch watch = null;
            		// The stopwatch is created only under debug, so the finally block's null check
            		// decides whether the timing line is logged.
            		if (logger.isDebugEnabled()) {
            			watch = new StopWatch();
            			watch.start();
            		}
                	try {
                        // -1 marks "no usable handle"; it stays -1 when the field value is neither
                        // a Long nor an Integer, and then VisView is never called.
                        long shellHndle = -1L;
                    	Object shellHandle = Utilities.getPrivateField(shell, "shellHandle");
                    	// Falls back to the "handle" field when "shellHandle" is absent (null) or
                    	// an empty string, so whichever field this SWT shell class carries is
                    	// used.
                    	if (shellHandle == null || (shellHandle instanceof String && ((String) shellHandle).isEmpty())) {
                			shellHandle = Utilities.getPrivateField(shell, "handle");
                    	}
                    	if (shellHandle instanceof Long) {
                    		shellHndle = (Long) shellHandle;
                    	}
                    	else if (shellHandle instanceof Integer) {
                    		// An Integer handle is widened to long so both field types share one
                    		// path.
                    		shellHndle = (Integer) shellHandle;
                    	}
                    	if (shellHndle != -1L) {
                    		try {
                    			VisView.setAppMainWndHandle(shellHndle);
                            	if (logger.isDebugEnabled()) {
                            		logger.debug(new StringBuilder("Successfully called VisAPI '").append("long").append("' with: ").append(shellHndle).append("\n").append("Shell: ").append(shell.getText()).toString());
                            	}
                    		}
                    		catch (NoSuchMethodError ex) {
                    			// Older VisView API only accepts an int handle
                    			int newShellHndle = Integer.valueOf(String.valueOf(shellHndle));
                    			// The int value came from parsing the long's decimal text, so a
                    			// handle above Integer.MAX_VALUE raises NumberFormatException
                    			// there; no catch in this method handles it.
                    			VisView.setAppMainWndHandle(newShellHndle);
                            	if (logger.isDebugEnabled()) {
                            		logger.debug(new StringBuilder("Successfully called VisAPI '").append("int").append("' with: ").append(newShellHndle).append("  Orig Handle: ").append(shellHndle).append("\n").append("Shell: ").append(shell.getText()).toString());
                            	}
                    		}
                    	}
                	}
            		catch (NoSuchFieldError ex) {
            			// A missing field is logged only under debug and otherwise ignored,
            			// leaving the viewer without a main-window handle.
            			if (logger.isDebugEnabled()) {
            				logger.debug(ex.getLocalizedMessage(), ex);
            			}
            		}
            		finally {
                    	if (watch != null) {
                    		watch.stop();
                    		logger.debug(new StringBuilder("VisView.setAppMainWndHandle Time: ").append(watch.formatInterval(5, watch.getInterval()*1000L, "ms")).toString());
                    	}
                    }
                }
            }
        }
        else if (paramEvent.getTopic().equals("org/eclipse/ui/Workbench/PostShutdown")) {
        	// The running check ensures shutdown is only requested for a live viewer instance.
        	if (VisView.isInstanceRunning()) {
        		VisView.shutdown();
        	}
        }
        else {
        	// Reaching this line means the handler was subscribed to a topic it does not handle.
        	throw new IllegalArgumentException(new StringBuilder("Unexpected event: ").append(paramEvent).toString());
        }
	}

}
