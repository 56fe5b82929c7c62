/*
 * Lets a user pick one or more projects, leaving out those the caller already has. open builds its
 * own shell and runs an event loop until the shell closes. createContents lays out a filter box, a
 * filtered list and OK and Cancel buttons, and fills the list from getProjects minus the list
 * given to setCurrentProjects. getProjects picks its source from a preference and may narrow it to
 * privileged projects. OK maps the chosen entries back to projects in selectedProjects, which
 * callers read through getSelectedProjects.
 */
package com.teamcenter.rac.pse.dialogs;

import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCComponentProjectType;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.Messages;
import com.teamcenter.rac.util.ArraySorter;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.services.rac.core.ProjectLevelSecurityService;
import com.teamcenter.services.rac.core._2009_10.ProjectLevelSecurity;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.AbstractElementListSelectionDialog;
import org.eclipse.ui.dialogs.FilteredList;

public class StructureCloneProjectSelectorDialog extends AbstractElementListSelectionDialog 
{

	protected Shell shell;
	private TCSession session;
	private List<TCComponentProject> listOfProjects;
	/**
	 * Each OK press adds to this list; only clearSelectedProjects empties it.
	 */
	private List<TCComponentProject> selectedProjects = new ArrayList<TCComponentProject>();
	private List<TCComponentProject> currentList;
	private static final String TC_SHOW_ALL_USER_PROJECTS = "TC_show_all_user_projects";
	private static final String TC_PROJECT_VALIDATE_CONDITIONS = "TC_project_validate_conditions";
	/**
	 * Static, so once read, the value is shared by every instance of the dialog.
	 */
	private static String show_all_user_projects=null;
	private static boolean prefValueRead=false;
	
	public StructureCloneProjectSelectorDialog(Shell parent, ILabelProvider renderer,TCSession tcsession) 
	{
		super(parent, renderer);
		this.session=tcsession;
	}
	/**
	 * Uses its own shell instead of the superclass one and pumps display events until OK or Cancel
	 * closes it, so the call blocks until then.
	 */
	public int open() 
	{
		shell = new Shell( getParentShell() ,SWT.DIALOG_TRIM | SWT.RESIZE);
		shell.setSize(250, 200);
		shell.setText(Messages.getString("duplicateDialog.Available"));
		final GridLayout gridLayout = new GridLayout(3, false);
		shell.setLayout(gridLayout);
		this.createContents(shell);
		shell.open();
		shell.layout();
		Display display = getParentShell().getDisplay();

		while (!shell.isDisposed()) 
		{
			if (!display.readAndDispatch())
				display.sleep();
		}

		return this.getReturnCode();
	}

	protected Control createContents(Composite parent)
	{
		createFilterText(parent);	
		createMessageArea(parent);
		// Multiple selection without duplicates is set before createFilteredList builds the list.
		this.setMultipleSelection(true);
		this.setAllowDuplicates(false);
		final FilteredList displayList = this.createFilteredList(parent);
		displayList.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1));

		// A blank label fills the first of the three columns on the button row, so OK and Cancel
		// sit in the other two.
		Label lblnewLabel = new Label(shell, SWT.NONE);
		
		GridData gda = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
	    gda.widthHint = 92;
	    lblnewLabel.setLayoutData(gda);
		lblnewLabel.setText("   ");
		final Button btnOk = new Button(shell, SWT.NONE);
		GridData gdbtnCancel = new GridData(SWT.END, SWT.CENTER, false, false, 1, 1);
	    gdbtnCancel.widthHint = 70;
	    btnOk.setLayoutData(gdbtnCancel);
		btnOk.setText(Messages.getString("OK.TITLE"));
		btnOk.addSelectionListener(new SelectionListener()
		{
			public void widgetDefaultSelected(SelectionEvent arg0)
			{
			}
			
			public void widgetSelected(SelectionEvent arg0) 
		    {
		        // Matches each chosen entry to projects by comparing its string form with
		        // toDisplayString. Every project sharing that text is added, on top of whatever
		        // selectedProjects already holds.
		        Object[] selected = displayList.getSelection();
		        for (Object component : selected) 
		        {
		            for (TCComponentProject project : listOfProjects)
		            {
		                if (component.toString().equals(project.toDisplayString())) 
		                {
		                    selectedProjects.add(project);
		                }
		            }
		        }
		        shell.close();
		    }
		});
     Button btnCancel = new Button(shell, SWT.NONE);
  	
		GridData gdbtnCancel1 = new GridData(SWT.END, SWT.CENTER, false, false, 1, 1);
		gdbtnCancel1.widthHint = 70;
	    btnCancel.setLayoutData(gdbtnCancel1);
		btnCancel.setText(Messages.getString("Cancel.TITLE"));
		btnCancel.addSelectionListener(new SelectionAdapter() 
		{
		    public void widgetSelected(SelectionEvent e) 
		    {
		      // Cancel only closes the shell and leaves selectedProjects unchanged.
		      shell.close();
		    }
		  });

		displayList.addSelectionListener(new SelectionListener() 
		{
			public void widgetDefaultSelected(SelectionEvent arg0)
			{

			}

			public void widgetSelected(SelectionEvent arg0)
			{
				// OK is enabled only while at least one entry is selected; before any selection
				// change it starts out enabled.
				btnOk.setEnabled(getSelectedElements().length != 0);
			}
		});

		listOfProjects = getProjects();
		// setCurrentProjects must already have been called with a non-null list, because
		// ArrayList.removeAll rejects null. Removal relies on the projects' equals.
		listOfProjects.removeAll(currentList);

		ArraySorter.sort(listOfProjects);
		this.setListElements(listOfProjects.toArray());
		
		return parent;
	}

	/**
	 * Asks the project-level security service for one user's projects. Returns null on any partial
	 * error, after printing and posting only the first error's messages, and also returns null
	 * when the response has no user entry. includePrograms is sent as programsOnly.
	 */
	public final ArrayList getProjectsForUser(TCComponentUser user,
			boolean activeProjectsOnly, boolean privilegedProjectsOnly,
			boolean includePrograms) 
	{
		ProjectLevelSecurity.UserProjectsInfoInput parameters = new ProjectLevelSecurity.UserProjectsInfoInput();
		parameters.user = user;
		parameters.activeProjectsOnly = activeProjectsOnly;
		parameters.privilegedProjectsOnly = privilegedProjectsOnly;
		parameters.programsOnly = includePrograms;
		parameters.clientId = "a";

		ProjectLevelSecurity.UserProjectsInfoInput[] inputParams = new ProjectLevelSecurity.UserProjectsInfoInput[] { parameters };
		com.teamcenter.services.rac.core._2009_10.ProjectLevelSecurity.UserProjectsInfoResponse response = ProjectLevelSecurityService
				.getService(session).getUserProjects(inputParams);
		int partialErrorCount = response.serviceData.sizeOfPartialErrors();

		if (partialErrorCount != 0) 
		{
			String[] error = response.serviceData.getPartialError(0).getMessages();
			for (int j = 0; j < error.length; j++)
				System.err.println(error[j]);

			com.teamcenter.rac.util.MessageBox.post(shell, new TCException(error), true);

			return null;
		}

		if (response.userProjectInfos.length > 0) 
		{
			ProjectLevelSecurity.ProjectInfo[] tempProj = response.userProjectInfos[0].projectsInfo;
			int projectCount = tempProj.length;
			TCComponentProject[] projectList = new TCComponentProject[projectCount];
			ArrayList list = new ArrayList();
			for (int i = 0; i < projectCount; i++) 
			{
				projectList[i] = tempProj[i].project;
				list.add(tempProj[i].project);
			}

			return list;
		} 
		else 
		{
			return null;
		}
	}
	/**
	 * Reads the preference as an int with default 0; getProjects handles 1 and 2 specially and
	 * treats every other value like 0.
	 */
	private int getValidateProjectConditions()
	{
		return session.getPreferenceService().getInt(4,
				TC_PROJECT_VALIDATE_CONDITIONS, 0);
	}

	private boolean showAllUserPrivProjects() 
	{
		// The flag is set only after a successful read, so a failing read is retried on the next
		// call. Until then the value stays null, which counts as true.
		if( !prefValueRead )
		{
			try
			{
				show_all_user_projects= session
						.getPreferenceService().getString(4,
								TC_SHOW_ALL_USER_PROJECTS);
				prefValueRead=true;
			}
			catch( Exception e)
			{
				e.printStackTrace();
			}
		}
		boolean value=true;
		// Null, empty or "true" in any case gives true; any other text, for example "false", gives
		// false.
		if( show_all_user_projects!=null && !show_all_user_projects.equalsIgnoreCase("") &&
		    !show_all_user_projects.equalsIgnoreCase("true") )
		{
			value= false;
		}
		return value;
	}
	
	public void clearSelectedProjects() 
	{
		selectedProjects.clear();
	}
	public List getSelectedProjects()
	{
		return selectedProjects;
	}
	public void setCurrentProjects( List<TCComponentProject> currentList )
	{
		this.currentList = currentList;
	}
	/**
	 * Picks candidates by the validation preference: 1 loads every TC_Project instance, 2 asks for
	 * the user's active projects without requiring privilege, and any other value asks for active
	 * privileged ones. For example, an unset preference reads as 0 and takes the default branch.
	 */
	public List<TCComponentProject>getProjects()
	{
		List validProjects= new ArrayList();
		List<TCComponentProject> allProjects = null;
		try 
		{
			allProjects = new ArrayList<TCComponentProject>();
			switch (getValidateProjectConditions()) 
			{
			default:

				allProjects= getProjectsForUser(session.getUser(), true, true,
						false);
				break;
			case 1:

				TCComponentProjectType projectTypeComp = (TCComponentProjectType) session
						.getTypeService().getTypeComponent("TC_Project");
				TCComponentProject[] projectComponents = projectTypeComp.extent(null,
						false);

				for (int count = 0; projectComponents != null
						&& count < projectComponents.length; count++) 
				{
					allProjects.add(projectComponents[count]);
				}
				break;

			case 2:
				allProjects = getProjectsForUser(session.getUser(), true, false,
						false);
				break;
			}
			// A null from getProjectsForUser, after an error or with no user entry, becomes an
			// empty list here.
			if (allProjects == null)
			{
				allProjects = new ArrayList<TCComponentProject>();
			}
			// Keeps only candidates that are also applicable to the user's current group and role,
			// in the order the service lists them.
			if (!showAllUserPrivProjects()) 
			{
				ProjectLevelSecurityService projectLevelSecSvc = ProjectLevelSecurityService
						.getService(session);
				TCComponentGroup currGrp = session.getGroup();
				TCComponentRole currRole = session.getRole();
				TCComponentProject[] userPrivilegedProjects = projectLevelSecSvc
						.loadProjectDataForUser(session.getUser(), currGrp,
								currRole).applicableProjects;

				for (int count = 0; userPrivilegedProjects != null
						&& count < userPrivilegedProjects.length; count++) 
				{
					if (allProjects.contains(userPrivilegedProjects[count])) 
					{
						validProjects.add(userPrivilegedProjects[count]);
					}
				}

			} 
			else 
			{
				validProjects = allProjects;
			}

		} 
		catch (TCException e1) 
		{
			// The error is posted, and whatever validProjects holds so far is returned, usually an
			// empty list.
			MessageBox.post(e1);

		}
		return validProjects;
	}
	/**
	 * Stores nothing as the dialog result; callers get the chosen projects from
	 * getSelectedProjects.
	 */
	@Override
	protected void computeResult() 
	{
	}

}
