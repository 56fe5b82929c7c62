/*
 * Builds a quick-search text field and a drop-down search button inside a caller's SWT composite
 * and turns user input into Eclipse command executions. The constructor looks up the
 * QuickSearchContributor service and seeds the shared selected-query name. It then adds the text
 * field and the toolbar in that order, so they fill the grid columns from left to right. The
 * selected query name is static, so every instance reads and writes the same value: choosing a
 * query in one instance's menu changes the query that the next search in any instance uses.
 * Pressing Enter or clicking the button runs performSearchCommand. That method either hands the
 * text to the AW host interop service or executes the "com.teamcenter.rac.search" command with the
 * text and the selected query's display name as parameters; the drop-down menu also offers the
 * advanced search command.
 */
package com.teamcenter.rac.aif.common.search;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.IPreferenceService;
import com.teamcenter.rac.aif.navigationpane.ITaskPane;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.aifrcp.QuickSearchContributor;
import com.teamcenter.rac.services.IAWHostInteropService;
import com.teamcenter.rac.util.ConfirmDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.SWTUIUtilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.IParameter;
import org.eclipse.core.commands.Parameterization;
import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.handlers.IHandlerService;

public class SearchComposite
{
	/**
	 * Zero or negative means this class installs its own two-column grid layout on the parent; a
	 * positive value is not otherwise read.
	 */
	private final int m_numColumns;
	private final boolean m_makeTextboxWide;
	private Text m_searchText;
	private final QuickSearchContributor m_contributor;
	/**
	 * Shared by all instances; it starts empty and later holds either a contributor's internal
	 * query name or AW_SEARCH_NAME.
	 */
	private static String selectedQueryInternalName = "";
	private static final String QUICK_SEARCH_ICON = "icons/executesearch_16.png";
	private static final String QUICK_SEARCH_HOVER_ICON = "icons/executesearch_hover_16.png";
	/**
	 * Used both as the menu label and as the marker stored in selectedQueryInternalName, so the AW
	 * search branch is detected by equality with this string.
	 */
	private static final String AW_SEARCH_NAME = Messages.getString("SearchComposite.AWCSearch");
	private static final IPreferenceService prefService = (IPreferenceService) OSGIUtil.getService( AifrcpPlugin.getDefault(), IPreferenceService.class);
	
	
	/**
	 * Use this constructor to have a two-column grid layout set on the parent
	 * @param parent container
	 * @param tk toolkit
	 * @param pane taskpane
	 */
	public SearchComposite(Composite parent, FormToolkit tk, ITaskPane pane)
	{
		// Passing -1 makes buildSearchComposite install the two-column layout; the pane argument
		// is not used.
		this(parent, tk, -1, false);
	}
	/**
	 * use this constructor if the parent already has its grid layout
	 * @param parent
	 * @param tk
	 * @param numcols if not positive, a two-column grid layout is set on the parent
	 * @param makeTextboxWide - specify Text object width
	 */
	public SearchComposite(Composite parent, FormToolkit tk, int numcols, boolean makeTextboxWide)
	{
		m_numColumns = numcols;
		m_makeTextboxWide = makeTextboxWide;
		// A null contributor is handled throughout: the menu then lists only the advanced search
		// item, and searches pass two command parameters instead of three.
		m_contributor = getSearchContributor(); 
		// Set the selected query name in the drop down menu only if one-time (upon constructing) if not previously set.
		if (m_contributor != null && selectedQueryInternalName.isEmpty())
		{
			selectedQueryInternalName = m_contributor.getDefaultSearchInternalName();
		}
		
		buildSearchComposite(parent);
	}
	private void buildSearchComposite(Composite parent)
	{
		if (m_numColumns <= 0)
		{
			GridLayout gridLayout = new GridLayout();
			gridLayout.marginHeight = 0;
			gridLayout.marginWidth = 0;
			gridLayout.marginRight = 0;
			gridLayout.marginLeft = 0;
			gridLayout.marginTop = 0;
			gridLayout.marginBottom = 0;
			gridLayout.numColumns = 2;
			parent.setLayout(gridLayout);
		}
		setupSearchText(parent);
		setupSearchButton(parent);
	}
	private void setupSearchText(final Composite parent)
	{
		m_searchText = new Text(parent, SWT.SEARCH);

		m_searchText.setBackground(AppThemeHelper.getGeneralBackground());
		m_searchText.setForeground(AppThemeHelper.getGeneralForeground());

		// Replace line breaks and tabs with the list separator
		m_searchText.addListener(SWT.Verify, new Listener()
        {
            @Override
			public void handleEvent(Event e)
            {
                String semicolon;
                semicolon = prefService.getStringValue("WSOM_find_list_separator");

                // The CRLF pair is replaced before the lone LF; in the other order a pasted
                // "a\r\nb" would keep its "\r". With the preference set to ";", pasting
                // "a\r\nb\tc" inserts "a;b;c".
                e.text = e.text.replace("" + '\r' + '\n', semicolon);
                e.text = e.text.replace(Character.toString('\n'), semicolon);
                e.text = e.text.replace(Character.toString('\t'), semicolon);

            }

        });
		SWTUIUtilities.addFocusListener(m_searchText, false, false );

		// Computing the tip is deferred as a queued session operation so that construction does
		// not wait for the contributor; the text is then pushed back to the UI thread with
		// asyncExec.
		AifrcpPlugin.getSessionService().getActivePerspectiveSession().queueOperationLater(new AbstractAIFOperation(false)
		{

			@Override
			public void executeOperation() throws Exception
			{
				String msg = "";
				if (m_contributor != null)
				{
					// Display tool tip with the default query.
					if ( selectedQueryInternalName.isEmpty() )
					{
						String defaultQueryId = m_contributor.getDefaultSearchInternalName();
						msg = m_contributor.getTipMessage(defaultQueryId);
					}
					else
					{
						// A query is already selected; show its tip.
						msg =  m_contributor.getTipMessage(selectedQueryInternalName);
					}
				}
				final String formattedMsg = msg;
				// Either the parent or the text field can be disposed by the time the queued
				// operation or the async runnable runs, hence the two disposed checks.
				if (!parent.isDisposed())
				{
					parent.getDisplay().asyncExec(new Runnable()
					{
						@Override
						public void run()
						{
							if (!m_searchText.isDisposed())
							{
								m_searchText.setMessage(formattedMsg);
								m_searchText.setToolTipText(formattedMsg);
							}
						}
					});
				}
			}
		});
		GridData gData = new GridData();
		gData.horizontalAlignment = SWT.FILL;
		gData.verticalAlignment = SWT.FILL;
		gData.grabExcessHorizontalSpace = true;
		if (m_makeTextboxWide)
		{
			gData.minimumWidth = 160;
			gData.widthHint = 160;
		}
		m_searchText.setLayoutData(gData);
		IC_Listener listen = new IC_Listener();
		m_searchText.addListener(SWT.KeyUp,listen);

	}
	private void setupSearchButton(final Composite parent)
	{
		final ToolBar toolbar = new ToolBar(parent, SWT.FLAT | SWT.HORIZONTAL);
		GridData gData = new GridData();
		gData.grabExcessHorizontalSpace = false;
		gData.horizontalAlignment = GridData.CENTER;
		gData.verticalAlignment = GridData.CENTER;
		toolbar.setLayoutData(gData);
		if ( parent.getBackgroundImage() == null )
		{
			toolbar.setBackground( parent.getBackground() );
		}
		else
		{
			toolbar.setBackgroundMode( 1073741824 );
		}

		final ToolItem item = new ToolItem(toolbar, SWT.DROP_DOWN);
		ImageRegistry imageRegistry = JFaceResources.getImageRegistry();

		// Both icons are cached in the shared JFace image registry under their paths, so the first
		// instance creates them and later instances reuse the same Image objects.
		Image image = imageRegistry.get(QUICK_SEARCH_ICON);
		if(image == null) {
			/* get my plugin */
			AifrcpPlugin plugin = AifrcpPlugin.getDefault();
			/* get the descriptor for image with given name of ID */
			ImageDescriptor mDesc = plugin.getImageDescriptor(QUICK_SEARCH_ICON);
			/* and now create the image from the descriptor */
			image = mDesc.createImage();
			/* put the image in the image registry -
			 * so we do not need to create it each time we
			 * need it
			 */
			imageRegistry.put(QUICK_SEARCH_ICON, image);
		}
		Image hoverImage = imageRegistry.get(QUICK_SEARCH_HOVER_ICON);
		if(hoverImage == null) {
			/* get my plugin */
			AifrcpPlugin plugin = AifrcpPlugin.getDefault();
			/* get the descriptor for image with given name of ID */
			ImageDescriptor mDesc = plugin.getImageDescriptor(QUICK_SEARCH_HOVER_ICON);
			/* and now create the image from the descriptor */
			hoverImage = mDesc.createImage();
			/* put the image in the image registry -
			 * so we do not need to create it each time we
			 * need it
			 */
			imageRegistry.put(QUICK_SEARCH_HOVER_ICON, hoverImage);
		}

		item.setImage(image);
		item.setHotImage(hoverImage);
		item.setToolTipText(Messages.getString("SearchComposite.Search.TOOLTIP"));
		item.addSelectionListener(new SelectionAdapter()
		{
			private Menu menu;

			@Override
			public void widgetSelected(SelectionEvent event)
			{
				// The XOR is zero only when detail is exactly SWT.ARROW, so a click on the
				// drop-down arrow opens the menu and a click on the button body runs the search;
				// the statement also overwrites event.detail with the XOR result.
				if ((event.detail ^= SWT.ARROW) != 0)
				{
					performSearchCommand(null);
				}
				else
				{
					if (menu != null && !menu.isDisposed())
					{
						menu.dispose();
					}
					// A fresh menu is built on every arrow click so its check marks reflect the
					// current shared selection; the previous menu is disposed first.
					menu = new Menu(parent.getShell(), SWT.POP_UP);
					createDropDownMenu(menu);
					Rectangle bounds = item.getBounds();
					menu.setLocation(toolbar.toDisplay(bounds.x, bounds.y + bounds.height));
					menu.setVisible(true);
				}
			}
		});
	}
	private void createDropDownMenu(Menu m)
    {
		if ( m_contributor != null )
		{
			// Arrays.asList returns a fixed-size list, so it is copied into an ArrayList before
			// the AW entry may be appended.
			List<String> queryNames = new ArrayList<String>(Arrays.asList(m_contributor.getQuickSearchInternalNames()));
	        IAWHostInteropService awService = (IAWHostInteropService)OSGIUtil.getService(AifrcpPlugin.getDefault(), IAWHostInteropService.class);

			// add AWC search to the list if enabled
			if( awService != null && awService.isEnabled() )
			{
				queryNames.add( AW_SEARCH_NAME );
			}
			for( String queryName : queryNames )
			{
				final MenuItem item = new MenuItem(m, SWT.CHECK);
				if ( queryName.equals(AW_SEARCH_NAME) )
				{
					item.setText( AW_SEARCH_NAME );
				}
				else
				{
					item.setText(m_contributor.getQuickSearchDisplayName(queryName));
				}
				// The item data carries the internal name, which the selection handler stores; the
				// visible text is only a display name.
				item.setData(queryName);
				// Indicate the selected query type.
				if ( queryName.equals( selectedQueryInternalName ) )
				{
					item.setSelection( true );
				}
				item.addSelectionListener(new SelectionAdapter()
		        {
					@Override
					public void widgetSelected(SelectionEvent event)
					{
					    MenuItem dropdownItem1 = (MenuItem) event.widget;
					    // CHECK items toggle on each click, so forcing the selection to true means
					    // that clicking the already selected query does not uncheck it.
					    dropdownItem1.setSelection(true);
					    if( dropdownItem1.getData() != null )
					    {
					    	String internalID = (String)dropdownItem1.getData();
					    	selectedQueryInternalName = internalID; // Set the selected QueryName
					    	String msg = "";
					    	if (selectedQueryInternalName.equals(AW_SEARCH_NAME))
					    	{
					    		msg = Messages.getString("SearchComposite.AWCSearchHelp");
					    	}
					    	else
					    	{
					    		msg = m_contributor.getTipMessage(internalID);
					    	}
					    	// The user has changed the search TIP to reflect the selected query
						    m_searchText.setMessage(msg);
						    m_searchText.setToolTipText(msg);
						    // Other items are unchecked by comparing their visible text, so two
						    // queries with the same display name would both remain checked.
						    MenuItem[] items = dropdownItem1.getParent().getItems();
					        for (MenuItem item : items)
					        {
					            if (!item.getText().equals(dropdownItem1.getText()))
					                item.setSelection(false);
					        }
					    }

					}

				});

			}
		}

        new MenuItem(m, SWT.SEPARATOR);
        MenuItem advancedItem = new MenuItem(m, SWT.PUSH);

        // The label from this package's bundle is the fallback; when a contributor exists, its
        // display name for "web_advanced_search_label" replaces it.
        String label = Messages.getString("SearchComposite.0");
        if (m_contributor != null)
        {
        	label = m_contributor.getQuickSearchDisplayName("web_advanced_search_label");
        }

        advancedItem.setText(label);
        advancedItem.addSelectionListener(new SelectionAdapter()
        {
			@Override
			public void widgetSelected(SelectionEvent event)
            {
                callSearchAdvancedCommand();
            }

        });

    }
	/**
	 * The service is looked up again at search time; if it is missing or disabled, an error is
	 * logged and nothing is shown to the user.
	 */
	private void performAWCSearch(String searchString)
	{
		// Search with AWC
		IAWHostInteropService awService = (IAWHostInteropService)OSGIUtil.getService(AifrcpPlugin.getDefault(), IAWHostInteropService.class);
		if( awService != null && awService.isEnabled() )
		{
			awService.openSearchView(searchString);
	    }
		else
		{
			Logger.getLogger( SearchComposite.class ).error("There is no IAWHostInteropService registered. AWC Search is not possible");
		}
	}
	/**
	 * e is the key event for Enter searches and null for button clicks, and it is passed unchanged
	 * to executeCommand.
	 */
	private void performSearchCommand(Event e)
	{
		IHandlerService handlerService = (IHandlerService) PlatformUI.getWorkbench().getService(IHandlerService.class);
		ICommandService commandService = (ICommandService) PlatformUI.getWorkbench().getService(ICommandService.class);
		if( ( commandService != null ) && (handlerService != null) )
		{
			try
			{
				Command command;
				ParameterizedCommand parameterizedCommand;
				
				// Text with leading or trailing blanks raises a confirmation prompt keyed
				// "SearchTrimLeadingTrailingBlankSpace". Only when the prompt returns 2 is the
				// trimmed text written back and searched; for example, "  pump " becomes "pump".
				// Otherwise the untrimmed text is used.
				String searchString = m_searchText.getText();
				/*
				 * Post the trim message box if the text contains white spaces at the beginning or end of the 
				 * string.
				 */
				if (!searchString.equals(searchString.trim()) && ConfirmDialog.prompt(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
        				Messages.getString("SearchComposite.QuickSearch"),
		                Messages.getString("SearchComposite.TrimWhiteSpace"), "SearchTrimLeadingTrailingBlankSpace",true) == 2)
				{
					searchString = m_searchText.getText().trim();
					m_searchText.setText(searchString);
				}
				
				// This check runs after the optional trim, so all-blank input is rejected only if
				// the trim was accepted; otherwise "   " is searched as it is.
				if( searchString.isEmpty() )
				{
					MessageBox.post(Messages.getString("SearchComposite.EmptyCriteria"),
							(Messages.getString("SearchComposite.QuickSearch")),
									1);
					return;
				}

				if ( selectedQueryInternalName.equals(AW_SEARCH_NAME))
				{
					performAWCSearch(searchString);
					return;
				}

				command = commandService.getCommand("com.teamcenter.rac.search");
				if (command != null)
				{
					IParameter parameter;
	
					// A fixed query type of "Execute", the search text, and, when there is a
					// contributor, the display name of the selected query.
					Parameterization[] parameters = new Parameterization[3];
	
					parameter = command.getParameter("com.teamcenter.rac.common.searchQueryTypeParameterID");
					parameters[0] = new Parameterization(parameter, "Execute");
	
					parameter = command.getParameter("com.teamcenter.rac.common.searchStringParameterID");
					parameters[1] = new Parameterization(parameter, searchString);
					
					parameter = command.getParameter("com.teamcenter.rac.common.selectedQueryDisplayNameParameterID");
					if ( m_contributor != null)
					{
						parameters[2] = new Parameterization(parameter, m_contributor.getQuickSearchDisplayName(selectedQueryInternalName));
					}
					else
					{
						// Without a contributor the third slot is dropped, so the command receives
						// only the query type and the search text and no null entry.
						parameters = Arrays.copyOf(parameters, 2);
					}
					parameterizedCommand = new ParameterizedCommand(command, parameters);
					handlerService.executeCommand(parameterizedCommand, e);
				}
			}
			catch (Exception ee)
			{
				// Any exception from parameter lookup or command execution is logged, and the
				// search ends without a message to the user.
				Logger.getLogger( SearchComposite.class ).error(ee.getLocalizedMessage(),ee);
			}
		}

	}
	private class IC_Listener implements Listener
	{
	    @Override
		public void handleEvent(Event event)
	    {
	        if (event.keyCode == SWT.CR || event.keyCode == SWT.KEYPAD_CR)
	        {
	            performSearchCommand(event);
	        }
	    }

	}
	private QuickSearchContributor getSearchContributor()
	{
		// Returns null when no contributor service is registered; every use in this class checks
		// for null first.
		return ((QuickSearchContributor)(OSGIUtil.getService(AifrcpPlugin.getDefault(), QuickSearchContributor.class)));
	}
	private void callSearchAdvancedCommand()
    {
		ICommandService cmdSrv = (ICommandService) PlatformUI.getWorkbench().getService(ICommandService.class);
		IHandlerService handlerService = (IHandlerService) PlatformUI.getWorkbench().getService(IHandlerService.class);
		if ( cmdSrv != null && handlerService != null)
		{
			Command command = cmdSrv.getCommand("com.teamcenter.rac.searchAdvanced");
			// The advanced search command runs with no parameters and no triggering event.
			ParameterizedCommand parameterizedCommand = new ParameterizedCommand(command, null);
        	try
        	{
        		handlerService.executeCommand(parameterizedCommand, null);
        	}
        	catch(Exception e)
        	{
        		Logger.getLogger( SearchComposite.class ).error(e.getLocalizedMessage(),e);
        	}
        }
    }
}
