/*
 * Forwards each project-level-security operation to a remote service through the connection's
 * sender, doing no local work beyond packing arguments and casting the reply. Every one of the
 * twenty-one methods runs the same sequence: push a request id, mark a monitor start, pack its
 * parameters into an Object array, call invoke3 with a dated port name, the operation name and a
 * dated ProjectLevelSecurity class, clear the client data model unless caching is on, mark the
 * monitor end, and pop the request id in a finally block. Both fields are set once in the
 * constructor and shared by every call. The port constants decide which dated interface each
 * operation goes to.
 */
package com.teamcenter.services.loose.core;

import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public class ProjectLevelSecurityRestBindingStub extends ProjectLevelSecurityService
{
	/**
	 * Sender obtained from the connection at construction and reused for every call; it is not
	 * re-read from the connection afterwards.
	 */
	private Sender restSender;
	/**
	 * Read after every successful call, both for the OPT_CACHE_MODEL_OBJECTS option and for the
	 * client data model that may be cleared.
	 */
	private Connection localConnection;

	/**
	 * Port names are passed as the first argument of invoke3. This one is used only by
	 * assignOrRemoveObjects.
	 */
	static final String			PROJECTLEVELSECURITY_200709_PORT_NAME				= "Core-2007-09-ProjectLevelSecurity";
	/**
	 * Used only by loadProjectDataForUser; getDefaultProject returns the same 2009-04 response
	 * type but is sent on the 2016-10 port instead.
	 */
	static final String			PROJECTLEVELSECURITY_200904_PORT_NAME				= "Core-2009-04-ProjectLevelSecurity";
	/**
	 * Used only by getUserProjects.
	 */
	static final String			PROJECTLEVELSECURITY_200910_PORT_NAME				= "Core-2009-10-ProjectLevelSecurity";
	/**
	 * Shared by four methods: copyProjects, createProjects, getProjectTeams and modifyProjects.
	 */
	static final String			PROJECTLEVELSECURITY_201209_PORT_NAME				= "Core-2012-09-ProjectLevelSecurity";
	/**
	 * Used only by getDefaultProject.
	 */
	static final String			PROJECTLEVELSECURITY_201610_PORT_NAME				= "Core-2016-10-ProjectLevelSecurity";
	/**
	 * Shared by the five methods whose inputs come from the 2017_05 package; three of them still
	 * cast their reply to the 2012_09 ProjectOpsResponse.
	 */
	static final String			PROJECTLEVELSECURITY_201705_PORT_NAME				= "Core-2017-05-ProjectLevelSecurity";
	/**
	 * Used by changeOwningProgram and getUserProjects2.
	 */
	static final String			PROJECTLEVELSECURITY_201811_PORT_NAME				= "Core-2018-11-ProjectLevelSecurity";
	/**
	 * Used by the six methods whose input and result types come from the 2020_01 package.
	 */
	static final String			PROJECTLEVELSECURITY_202001_PORT_NAME				= "Core-2020-01-ProjectLevelSecurity";

	/**
	 * The connection must be non-null, because its sender is fetched right away; a null argument
	 * fails here with a NullPointerException rather than at the first service call.
	 */
	public ProjectLevelSecurityRestBindingStub(Connection localConnection)
	{
		this.localConnection = localConnection;
		restSender = localConnection.getSender();
	}

	/**
	 * Sends the 2007-09 assign-or-remove request and returns the ServiceData from the reply. Like
	 * every method below it has no catch block, so an exception from invoke3 or from the cast
	 * reaches the caller after the finally has popped the request id; null is returned only if
	 * invoke3 itself yields null.
	 */
	public ServiceData assignOrRemoveObjects(com.teamcenter.services.loose.core._2007_09.ProjectLevelSecurity.AssignedOrRemovedObjects[] cdNeutralObjects)
	{
		ServiceData    returnObject   = null;
		try
		{
			// Pushed as the first step inside the try, so the pop in the finally runs on every
			// exit path.
			restSender.pushRequestId( );
			// The label is the fully qualified class name plus the method name; markEnd below uses
			// the identical string, so the two have to be edited together.
			Monitor.markStart("com.teamcenter.services.loose.core.ProjectLevelSecurityRestBindingStub.assignOrRemoveObjects");
			
			// An array initializer, not varargs, so args has exactly one element: the whole input
			// array. invoke3 receives the request as a single argument, whatever the input's
			// length.
			Object[] args = new Object[] {cdNeutralObjects};
			// The port constant and the 2007_09 class together select the dated interface. The
			// cast assumes the reply is a ServiceData; any other type throws ClassCastException
			// before the cache step runs.
			returnObject = (ServiceData) restSender.invoke3(PROJECTLEVELSECURITY_200709_PORT_NAME, "assignOrRemoveObjects", args, com.teamcenter.services.loose.core._2007_09.ProjectLevelSecurity.class);
			
			// Cached objects are kept only when the option equals exactly "true"; String.equals is
			// case-sensitive, so a value of "TRUE" or "yes" still leads to the model being
			// cleared.
			if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) 
			{
				// Clearing happens only after invoke3 has returned, so the model is emptied after
				// each successful call rather than before it.
				localConnection.getClientDataModel().removeAllObjects();
			}
			
			// Reached only when invoke3, the cast and the cache step all complete; on an exception
			// the start mark gets no matching end mark.
			Monitor.markEnd("com.teamcenter.services.loose.core.ProjectLevelSecurityRestBindingStub.assignOrRemoveObjects");
		}
		finally
		{
			// Pops the id pushed above on success and failure alike, keeping pushes and pops
			// balanced across calls.
			restSender.popRequestId();
		}
		return returnObject;
	}

	/**
	 * Passes the three model objects as separate positional arguments, in parameter order, to the
	 * 2009-04 interface; swapping two of them in args changes which object lands in each slot.
	 */
	public com.teamcenter.services.loose.core._2009_04.ProjectLevelSecurity.LoadProjectDataForUserResponse loadProjectDataForUser(ModelObject loginUserPU, ModelObject loginTeamMemberPU, ModelObject clientTypePU)
	{
		com.teamcenter.services.loose.core._2009_04.ProjectLevelSecurity.LoadProjectDataForUserResponse returnObject   = null;
		try
		{
			restSender.pushRequestId( );
			Monitor.markStart("com.teamcenter.services.loose.core.ProjectLevelSecurityRestBindingStub.loadProjectDataForUser");
			
			Object[] args = new Object[] {loginUserPU, loginTeamMemberPU, clientTypePU};
			returnObject = (com.teamcenter.services.loose.core._2009_04.ProjectLevelSecurity.LoadProjectDataForUserResponse) restSender.invoke3(PROJECTLEVELSECURITY_200904_PORT_NAME, "loadProjectDataForUser", args, com.teamcenter.services.loose.core._2009_04.ProjectLevelSecurity.class);
			
			if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) 
			{
				localConnection.getClientDataModel().removeAllObjects();
			}
			
			Monitor.markEnd("com.teamcenter.services.loose.core.ProjectLevelSecurityRestBindingStub.loadProjectDataForUser");
		}
		finally
		{
			restSender.popRequestId();
		}
		return returnObject;
	}

	/**
	 * Same sequence on the 2009-10 port. The input array is sent as one argument, and the reply is
	 * cast to UserProjectsInfoResponse.
	 */
	public com.teamcenter.services.loose.core._2009_10.ProjectLevelSecurity.UserProjectsInfoResponse getUserProjects(com.teamcenter.services.loose.core._2009_10.ProjectLevelSecurity.UserProjectsInfoInput[] input)
	{
		com.teamcenter.services.loose.core._2009_10.ProjectLevelSecurity.UserProjectsInfoResponse returnObject   = null;
		try
		{
			restSender.pushRequestId( );
			Monitor.markStart("com.teamcenter.services.loose.core.ProjectLevelSecurityRestBindingStub.getUserProjects");
			
			Object[] args = new Object[] {input};
			returnObject = (com.teamcenter.services.loose.core._2009_10.ProjectLevelSecurity.UserProjectsInfoResponse) restSender.invoke3(PROJECTLEVELSECURITY_200910_PORT_NAME, "getUserProjects", args, com.teamcenter.services.loose.core._2009_10.ProjectLevelSecurity.class);
			
			if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) 
			{
				localConnection.getClientDataModel().removeAllObjects();
			}
			
			Monitor.markEnd("com.teamcenter.services.loose.core.ProjectLevelSecurityRestBindingStub.getUserProjects");
		}
		finally
		{
			restSender.popRequestId();
		}
		return returnObject;
	}

	/**
	 * Copies projects through the 2012-09 interface. copyProjects, createProjects and
	 * modifyProjects all cast their reply to the same ProjectOpsResponse, so they differ only in
	 * input element type and operation name.
	 */
	public com.teamcenter.services.loose.core._2012_09.ProjectLevelSecurity.ProjectOpsResponse copyProjects(com.teamcenter.services.loose.core._2012_09.ProjectLevelSecurity.CopyProjectsInfo[] input)
	{
		com.teamcenter.services.loose.core._2012_09.ProjectLevelSecurity.ProjectOpsResponse returnObject   = null;
		try
		{
			restSender.pushRequestId( );
			Monitor.markStart("com.teamcenter.services.loose.core.ProjectLevelSecurityRestBindingStub.copyProjects");
			
			Object[] args = new Object[] {input};
			// The operation name is a literal passed unchanged as invoke3's second argument;
			// renaming the Java method does not change it.
			returnObject = (com.teamcenter.services.loose.core._2012_09.ProjectLevelSecurity.ProjectOpsResponse) restSender.invoke3(PROJECTLEVELSECURITY_201209_PORT_NAME, "copyProjects", args, com.teamcenter.services.loose.core._2012_09.ProjectLevelSecurity.class);
			
			if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) 
			{
				localConnection.getClientDataModel().removeAllObjects();
			}
			
			Monitor.markEnd("com.teamcenter.services.loose.core.ProjectLevelSecurityRestBindingStub.copyProjects");
		}
		finally
		{
			restSender.popRequestId();
		}
		return returnObject;
	}

	/**
	 * Creates projects on the 2012-09 port; apart from the operation string and the
	 * ProjectInformation element type, the call matches copyProjects step for step.
	 */
	public com.teamcenter.services.loose.core._2012_09.ProjectLevelSecurity.ProjectOpsResponse createProjects(com.teamcenter.services.loose.core._2012_09.ProjectLevelSecurity.ProjectInformation[] input)
	{
		com.teamcenter.services.loose.core._2012_09.ProjectLevelSecurity.ProjectOpsResponse returnObject   = null;
		try
		{
			restSender.pushRequestId( );
			Monitor.markStart("com.teamcenter.services.loose.core.ProjectLevelSecurityRestBindingStub.createProjects");
			
			Object[] args = new Object[] {input};
			returnObject = (com.teamcenter.services.loose.core._2012_09.ProjectLevelSecurity.ProjectOpsResponse) restSender.invoke3(PROJECTLEVELSECURITY_201209_PORT_NAME, "createProjects", args, com.teamcenter.services.loose.core._2012_09.ProjectLevelSecurity.class);
			
			if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) 
			{
				localConnection.getClientDataModel().removeAllObjects();
			}
			
			Monitor.markEnd("com.teamcenter.services.loose.core.ProjectLevelSecurityRestBindingStub.createProjects");
		}
		finally
		{
			restSender.popRequestId();
		}
		return returnObject;
	}

	/**
	 * Takes project client ids and casts the reply to ProjectTeamsResponse, the one 2012-09 method
	 * here whose result is not ProjectOpsResponse.
	 */
	public com.teamcenter.services.loose.core._2012_09.ProjectLevelSecurity.ProjectTeamsResponse getProjectTeams(com.teamcenter.services.loose.core._2012_09.ProjectLevelSecurity.ProjectClientId[] projects)
	{
		com.teamcenter.services.loose.core._2012_09.ProjectLevelSecurity.ProjectTeamsResponse returnObject   = null;
		try
		{
			restSender.pushRequestId( );
			Monitor.markStart("com.teamcenter.services.loose.core.ProjectLevelSecurityRestBindingStub.getProjectTeams");
			
			Object[] args = new Object[] {projects};
			returnObject = (com.teamcenter.services.loose.core._2012_09.ProjectLevelSecurity.ProjectTeamsResponse) restSender.invoke3(PROJECTLEVELSECURITY_201209_PORT_NAME, "getProjectTeams", args, com.teamcenter.services.loose.core._2012_09.ProjectLevelSecurity.class);
			
			if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) 
			{
				localConnection.getClientDataModel().removeAllObjects();
			}
			
			Monitor.markEnd("com.teamcenter.services.loose.core.ProjectLevelSecurityRestBindingStub.getProjectTeams");
		}
		finally
		{
			restSender.popRequestId();
		}
		return returnObject;
	}

	/**
	 * Modifies projects on the 2012-09 port with ModifyProjectsInfo entries, returning the shared
	 * ProjectOpsResponse type.
	 */
	public com.teamcenter.services.loose.core._2012_09.ProjectLevelSecurity.ProjectOpsResponse modifyProjects(com.teamcenter.services.loose.core._2012_09.ProjectLevelSecurity.ModifyProjectsInfo[] input)
	{
		com.teamcenter.services.loose.core._2012_09.ProjectLevelSecurity.ProjectOpsResponse returnObject   = null;
		try
		{
			restSender.pushRequestId( );
			Monitor.markStart("com.teamcenter.services.loose.core.ProjectLevelSecurityRestBindingStub.modifyProjects");
			
			Object[] args = new Object[] {input};
			returnObject = (com.teamcenter.services.loose.core._2012_09.ProjectLevelSecurity.ProjectOpsResponse) restSender.invoke3(PROJECTLEVELSECURITY_201209_PORT_NAME, "modifyProjects", args, com.teamcenter.services.loose.core._2012_09.ProjectLevelSecurity.class);
			
			if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) 
			{
				localConnection.getClientDataModel().removeAllObjects();
			}
			
			Monitor.markEnd("com.teamcenter.services.loose.core.ProjectLevelSecurityRestBindingStub.modifyProjects");
		}
		finally
		{
			restSender.popRequestId();
		}
		return returnObject;
	}

	/**
	 * Takes the same three model objects as loadProjectDataForUser and casts to the same 2009-04
	 * response type, but sends to the 2016-10 port with the 2016_10 class. It is the only method
	 * where the interface date and the return type's package differ this way without a newer input
	 * type.
	 */
	public com.teamcenter.services.loose.core._2009_04.ProjectLevelSecurity.LoadProjectDataForUserResponse getDefaultProject(ModelObject loginUserPU, ModelObject loginTeamMemberPU, ModelObject clientTypePU)
	{
		com.teamcenter.services.loose.core._2009_04.ProjectLevelSecurity.LoadProjectDataForUserResponse    returnObject   = null;
		try
		{
			restSender.pushRequestId( );
			Monitor.markStart("com.teamcenter.services.loose.core.ProjectLevelSecurityRestBindingStub.getDefaultProject");
			
			Object[] args = new Object[] {loginUserPU, loginTeamMemberPU, clientTypePU};
			returnObject = (com.teamcenter.services.loose.core._2009_04.ProjectLevelSecurity.LoadProjectDataForUserResponse) restSender.invoke3(PROJECTLEVELSECURITY_201610_PORT_NAME, "getDefaultProject", args, com.teamcenter.services.loose.core._2016_10.ProjectLevelSecurity.class);
			
			if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) 
			{
				localConnection.getClientDataModel().removeAllObjects();
			}
			
			Monitor.markEnd("com.teamcenter.services.loose.core.ProjectLevelSecurityRestBindingStub.getDefaultProject");
		}
		finally
		{
			restSender.popRequestId();
		}
		return returnObject;
	}

	/**
	 * The 2017-05 counterpart of assignOrRemoveObjects. It also returns bare ServiceData, but
	 * takes ProjectAssignOrRemoveInput elements and uses a different port and operation name.
	 */
	public ServiceData assignOrRemoveObjectsFromProjects(com.teamcenter.services.loose.core._2017_05.ProjectLevelSecurity.ProjectAssignOrRemoveInput[] input)
	{
		ServiceData    returnObject   = null;
		try
		{
			restSender.pushRequestId( );
			Monitor.markStart("com.teamcenter.services.loose.core.ProjectLevelSecurityRestBindingStub.assignOrRemoveObjectsFromProjects");
			
			Object[] args = new Object[] {input};
			returnObject = (ServiceData) restSender.invoke3(PROJECTLEVELSECURITY_201705_PORT_NAME, "assignOrRemoveObjectsFromProjects", args, com.teamcenter.services.loose.core._2017_05.ProjectLevelSecurity.class);
			
			if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) 
			{
				localConnection.getClientDataModel().removeAllObjects();
			}
			
			Monitor.markEnd("com.teamcenter.services.loose.core.ProjectLevelSecurityRestBindingStub.assignOrRemoveObjectsFromProjects");
		}
		finally
		{
			restSender.popRequestId();
		}
		return returnObject;
	}

	/**
	 * Sends CopyProjectsInfo2 inputs on the 2017-05 port with the 2017_05 class, yet casts the
	 * reply to the 2012_09 ProjectOpsResponse, the same type copyProjects returns.
	 */
	public com.teamcenter.services.loose.core._2012_09.ProjectLevelSecurity.ProjectOpsResponse copyProjects2(com.teamcenter.services.loose.core._2017_05.ProjectLevelSecurity.CopyProjectsInfo2[] input)
	{
		com.teamcenter.services.loose.core._2012_09.ProjectLevelSecurity.ProjectOpsResponse    returnObject   = null;
		try
		{
			restSender.pushRequestId( );
			Monitor.markStart("com.teamcenter.services.loose.core.ProjectLevelSecurityRestBindingStub.copyProjects2");
			
			Object[] args = new Object[] {input};
			returnObject = (com.teamcenter.services.loose.core._2012_09.ProjectLevelSecurity.ProjectOpsResponse) restSender.invoke3(PROJECTLEVELSECURITY_201705_PORT_NAME, "copyProjects2", args, com.teamcenter.services.loose.core._2017_05.ProjectLevelSecurity.class);
			
			if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) 
			{
				localConnection.getClientDataModel().removeAllObjects();
			}
			
			Monitor.markEnd("com.teamcenter.services.loose.core.ProjectLevelSecurityRestBindingStub.copyProjects2");
		}
		finally
		{
			restSender.popRequestId();
		}
		return returnObject;
	}

	/**
	 * Like copyProjects2: ProjectInformation2 inputs go out on the 2017-05 port, and the reply is
	 * cast to the 2012_09 ProjectOpsResponse.
	 */
	public com.teamcenter.services.loose.core._2012_09.ProjectLevelSecurity.ProjectOpsResponse createProjects2(com.teamcenter.services.loose.core._2017_05.ProjectLevelSecurity.ProjectInformation2[] input)
	{
		com.teamcenter.services.loose.core._2012_09.ProjectLevelSecurity.ProjectOpsResponse    returnObject   = null;
		try
		{
			restSender.pushRequestId( );
			Monitor.markStart("com.teamcenter.services.loose.core.ProjectLevelSecurityRestBindingStub.createProjects2");
			
			Object[] args = new Object[] {input};
			returnObject = (com.teamcenter.services.loose.core._2012_09.ProjectLevelSecurity.ProjectOpsResponse) restSender.invoke3(PROJECTLEVELSECURITY_201705_PORT_NAME, "createProjects2", args, com.teamcenter.services.loose.core._2017_05.ProjectLevelSecurity.class);
			
			if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) 
			{
				localConnection.getClientDataModel().removeAllObjects();
			}
			
			Monitor.markEnd("com.teamcenter.services.loose.core.ProjectLevelSecurityRestBindingStub.createProjects2");
		}
		finally
		{
			restSender.popRequestId();
		}
		return returnObject;
	}

	/**
	 * Unlike the other 2017-05 project methods, its reply is cast to a type from the 2017_05
	 * package, ProjectsOutputResponse.
	 */
	public com.teamcenter.services.loose.core._2017_05.ProjectLevelSecurity.ProjectsOutputResponse getProjectsForAssignOrRemove(com.teamcenter.services.loose.core._2017_05.ProjectLevelSecurity.ProjectsInput[] input)
	{
		com.teamcenter.services.loose.core._2017_05.ProjectLevelSecurity.ProjectsOutputResponse    returnObject   = null;
		try
		{
			restSender.pushRequestId( );
			Monitor.markStart("com.teamcenter.services.loose.core.ProjectLevelSecurityRestBindingStub.getProjectsForAssignOrRemove");
			
			Object[] args = new Object[] {input};
			returnObject = (com.teamcenter.services.loose.core._2017_05.ProjectLevelSecurity.ProjectsOutputResponse) restSender.invoke3(PROJECTLEVELSECURITY_201705_PORT_NAME, "getProjectsForAssignOrRemove", args, com.teamcenter.services.loose.core._2017_05.ProjectLevelSecurity.class);
			
			if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) 
			{
				localConnection.getClientDataModel().removeAllObjects();
			}
			
			Monitor.markEnd("com.teamcenter.services.loose.core.ProjectLevelSecurityRestBindingStub.getProjectsForAssignOrRemove");
		}
		finally
		{
			restSender.popRequestId();
		}
		return returnObject;
	}

	/**
	 * The third 2017-05 method that returns the 2012_09 ProjectOpsResponse, this time for
	 * ModifyProjectsInfo2 entries.
	 */
	public com.teamcenter.services.loose.core._2012_09.ProjectLevelSecurity.ProjectOpsResponse modifyProjects2(com.teamcenter.services.loose.core._2017_05.ProjectLevelSecurity.ModifyProjectsInfo2[] input)
	{
		com.teamcenter.services.loose.core._2012_09.ProjectLevelSecurity.ProjectOpsResponse    returnObject   = null;
		try
		{
			restSender.pushRequestId( );
			Monitor.markStart("com.teamcenter.services.loose.core.ProjectLevelSecurityRestBindingStub.modifyProjects2");
			
			Object[] args = new Object[] {input};
			returnObject = (com.teamcenter.services.loose.core._2012_09.ProjectLevelSecurity.ProjectOpsResponse) restSender.invoke3(PROJECTLEVELSECURITY_201705_PORT_NAME, "modifyProjects2", args, com.teamcenter.services.loose.core._2017_05.ProjectLevelSecurity.class);
			
			if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) 
			{
				localConnection.getClientDataModel().removeAllObjects();
			}
			
			Monitor.markEnd("com.teamcenter.services.loose.core.ProjectLevelSecurityRestBindingStub.modifyProjects2");
		}
		finally
		{
			restSender.popRequestId();
		}
		return returnObject;
	}

	/**
	 * Sends ChangeOwningProgramInput2 entries on the 2018-11 port and returns only the ServiceData
	 * from the reply.
	 */
	public ServiceData changeOwningProgram(com.teamcenter.services.loose.core._2018_11.ProjectLevelSecurity.ChangeOwningProgramInput2[] input)
	{
		ServiceData    returnObject   = null;
		try
		{
			restSender.pushRequestId( );
			Monitor.markStart("com.teamcenter.services.loose.core.ProjectLevelSecurityRestBindingStub.changeOwningProgram");
			
			Object[] args = new Object[] {input};
			returnObject = (ServiceData) restSender.invoke3(PROJECTLEVELSECURITY_201811_PORT_NAME, "changeOwningProgram", args, com.teamcenter.services.loose.core._2018_11.ProjectLevelSecurity.class);
			
			if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) 
			{
				localConnection.getClientDataModel().removeAllObjects();
			}
			
			Monitor.markEnd("com.teamcenter.services.loose.core.ProjectLevelSecurityRestBindingStub.changeOwningProgram");
		}
		finally
		{
			restSender.popRequestId();
		}
		return returnObject;
	}

	/**
	 * The five boolean flags follow the input array as separate positional arguments; their order
	 * in args has to mirror the parameter list.
	 */
	public com.teamcenter.services.loose.core._2018_11.ProjectLevelSecurity.UserProjectsResponse getUserProjects2(com.teamcenter.services.loose.core._2018_11.ProjectLevelSecurity.UserGroupRoleInfo[] input, boolean getPrivilege, boolean includeWSO, boolean includeING, boolean includeProgram, boolean onlySubTeams)
	{
		com.teamcenter.services.loose.core._2018_11.ProjectLevelSecurity.UserProjectsResponse    returnObject   = null;
		try
		{
			restSender.pushRequestId( );
			Monitor.markStart("com.teamcenter.services.loose.core.ProjectLevelSecurityRestBindingStub.getUserProjects2");
			
			// Each boolean is autoboxed to Boolean here. For example, getPrivilege true and the
			// other four false produce {input, TRUE, FALSE, FALSE, FALSE, FALSE}.
			Object[] args = new Object[] {input, getPrivilege, includeWSO, includeING, includeProgram, onlySubTeams};
			returnObject = (com.teamcenter.services.loose.core._2018_11.ProjectLevelSecurity.UserProjectsResponse) restSender.invoke3(PROJECTLEVELSECURITY_201811_PORT_NAME, "getUserProjects2", args, com.teamcenter.services.loose.core._2018_11.ProjectLevelSecurity.class);
			
			if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) 
			{
				localConnection.getClientDataModel().removeAllObjects();
			}
			
			Monitor.markEnd("com.teamcenter.services.loose.core.ProjectLevelSecurityRestBindingStub.getUserProjects2");
		}
		finally
		{
			restSender.popRequestId();
		}
		return returnObject;
	}

	/**
	 * Sends AddOrRemoveProjectMemberInput entries on the 2020-01 port and returns only
	 * ServiceData.
	 */
	public ServiceData addOrRemoveProjectMembers(com.teamcenter.services.loose.core._2020_01.ProjectLevelSecurity.AddOrRemoveProjectMemberInput[] input)
	{
		ServiceData    returnObject   = null;
		try
		{
			restSender.pushRequestId( );
			Monitor.markStart("com.teamcenter.services.loose.core.ProjectLevelSecurityRestBindingStub.addOrRemoveProjectMembers");
			
			Object[] args = new Object[] {input};
			returnObject = (ServiceData) restSender.invoke3(PROJECTLEVELSECURITY_202001_PORT_NAME, "addOrRemoveProjectMembers", args, com.teamcenter.services.loose.core._2020_01.ProjectLevelSecurity.class);
			
			if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) 
			{
				localConnection.getClientDataModel().removeAllObjects();
			}
			
			Monitor.markEnd("com.teamcenter.services.loose.core.ProjectLevelSecurityRestBindingStub.addOrRemoveProjectMembers");
		}
		finally
		{
			restSender.popRequestId();
		}
		return returnObject;
	}

	/**
	 * Takes a single ProjectTeamPagedInput rather than an array, so args holds that one object
	 * directly.
	 */
	public com.teamcenter.services.loose.core._2020_01.ProjectLevelSecurity.ProjectTeamPagedResponse getFirstLevelProjectTeamStructure(com.teamcenter.services.loose.core._2020_01.ProjectLevelSecurity.ProjectTeamPagedInput input)
	{
		com.teamcenter.services.loose.core._2020_01.ProjectLevelSecurity.ProjectTeamPagedResponse    returnObject   = null;
		try
		{
			restSender.pushRequestId( );
			Monitor.markStart("com.teamcenter.services.loose.core.ProjectLevelSecurityRestBindingStub.getFirstLevelProjectTeamStructure");
			
			Object[] args = new Object[] {input};
			returnObject = (com.teamcenter.services.loose.core._2020_01.ProjectLevelSecurity.ProjectTeamPagedResponse) restSender.invoke3(PROJECTLEVELSECURITY_202001_PORT_NAME, "getFirstLevelProjectTeamStructure", args, com.teamcenter.services.loose.core._2020_01.ProjectLevelSecurity.class);
			
			if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) 
			{
				localConnection.getClientDataModel().removeAllObjects();
			}
			
			Monitor.markEnd("com.teamcenter.services.loose.core.ProjectLevelSecurityRestBindingStub.getFirstLevelProjectTeamStructure");
		}
		finally
		{
			restSender.popRequestId();
		}
		return returnObject;
	}

	/**
	 * No range check is made here, so zero or negative counts and privilege values go to the
	 * service unchanged.
	 */
	public com.teamcenter.services.loose.core._2020_01.ProjectLevelSecurity.UserProjectsAndPrivilegeResponse getModifiableProjects(int numProjects, int priv)
	{
		com.teamcenter.services.loose.core._2020_01.ProjectLevelSecurity.UserProjectsAndPrivilegeResponse    returnObject   = null;
		try
		{
			restSender.pushRequestId( );
			Monitor.markStart("com.teamcenter.services.loose.core.ProjectLevelSecurityRestBindingStub.getModifiableProjects");
			
			// Both ints are autoboxed to Integer, numProjects first and priv second; a call with
			// (10, 2) sends {10, 2}.
			Object[] args = new Object[] {numProjects, priv};
			returnObject = (com.teamcenter.services.loose.core._2020_01.ProjectLevelSecurity.UserProjectsAndPrivilegeResponse) restSender.invoke3(PROJECTLEVELSECURITY_202001_PORT_NAME, "getModifiableProjects", args, com.teamcenter.services.loose.core._2020_01.ProjectLevelSecurity.class);
			
			if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) 
			{
				localConnection.getClientDataModel().removeAllObjects();
			}
			
			Monitor.markEnd("com.teamcenter.services.loose.core.ProjectLevelSecurityRestBindingStub.getModifiableProjects");
		}
		finally
		{
			restSender.popRequestId();
		}
		return returnObject;
	}

	/**
	 * Sends SetPrivilegeForUserInput entries on the 2020-01 port and returns only ServiceData.
	 */
	public ServiceData setUserPrivilege(com.teamcenter.services.loose.core._2020_01.ProjectLevelSecurity.SetPrivilegeForUserInput[] input)
	{
		ServiceData    returnObject   = null;
		try
		{
			restSender.pushRequestId( );
			Monitor.markStart("com.teamcenter.services.loose.core.ProjectLevelSecurityRestBindingStub.setUserPrivilege");
			
			Object[] args = new Object[] {input};
			returnObject = (ServiceData) restSender.invoke3(PROJECTLEVELSECURITY_202001_PORT_NAME, "setUserPrivilege", args, com.teamcenter.services.loose.core._2020_01.ProjectLevelSecurity.class);
			
			if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) 
			{
				localConnection.getClientDataModel().removeAllObjects();
			}
			
			Monitor.markEnd("com.teamcenter.services.loose.core.ProjectLevelSecurityRestBindingStub.setUserPrivilege");
		}
		finally
		{
			restSender.popRequestId();
		}
		return returnObject;
	}

	/**
	 * The ModelObject array is wrapped as one argument. Nothing here inspects it, so an empty
	 * array is still sent, and a null array becomes a null element in args.
	 */
	public com.teamcenter.services.loose.core._2020_01.ProjectLevelSecurity.ProjectPrivilegeResponse getPrivilegeInProjects(ModelObject[] in)
	{
		com.teamcenter.services.loose.core._2020_01.ProjectLevelSecurity.ProjectPrivilegeResponse    returnObject   = null;
		try
		{
			restSender.pushRequestId( );
			Monitor.markStart("com.teamcenter.services.loose.core.ProjectLevelSecurityRestBindingStub.getPrivilegeInProjects");
			
			Object[] args = new Object[] {in};
			returnObject = (com.teamcenter.services.loose.core._2020_01.ProjectLevelSecurity.ProjectPrivilegeResponse) restSender.invoke3(PROJECTLEVELSECURITY_202001_PORT_NAME, "getPrivilegeInProjects", args, com.teamcenter.services.loose.core._2020_01.ProjectLevelSecurity.class);
			
			if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) 
			{
				localConnection.getClientDataModel().removeAllObjects();
			}
			
			Monitor.markEnd("com.teamcenter.services.loose.core.ProjectLevelSecurityRestBindingStub.getPrivilegeInProjects");
		}
		finally
		{
			restSender.popRequestId();
		}
		return returnObject;
	}

	/**
	 * Sends the parent node both as a model object and as a GroupRoleNode, followed by the index.
	 */
	public com.teamcenter.services.loose.core._2020_01.ProjectLevelSecurity.ChildStructureResponse getProjectTeamChildNodes(ModelObject parNodeObj, com.teamcenter.services.loose.core._2020_01.ProjectLevelSecurity.GroupRoleNode parNode, int index)
	{
		com.teamcenter.services.loose.core._2020_01.ProjectLevelSecurity.ChildStructureResponse    returnObject   = null;
		try
		{
			restSender.pushRequestId( );
			Monitor.markStart("com.teamcenter.services.loose.core.ProjectLevelSecurityRestBindingStub.getProjectTeamChildNodes");
			
			// The index is autoboxed to Integer; the order parNodeObj, parNode, index must match
			// the parameter list, since invoke3 receives the arguments by position.
			Object[] args = new Object[] {parNodeObj, parNode, index};
			returnObject = (com.teamcenter.services.loose.core._2020_01.ProjectLevelSecurity.ChildStructureResponse) restSender.invoke3(PROJECTLEVELSECURITY_202001_PORT_NAME, "getProjectTeamChildNodes", args, com.teamcenter.services.loose.core._2020_01.ProjectLevelSecurity.class);
			
			if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) 
			{
				localConnection.getClientDataModel().removeAllObjects();
			}
			
			Monitor.markEnd("com.teamcenter.services.loose.core.ProjectLevelSecurityRestBindingStub.getProjectTeamChildNodes");
		}
		finally
		{
			restSender.popRequestId();
		}
		// When caching is off, the client data model has already been emptied by the time this
		// reply is returned.
		return returnObject;
	}
}
