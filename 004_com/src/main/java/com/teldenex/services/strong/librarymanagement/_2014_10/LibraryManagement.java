package com.teldenex.services.strong.librarymanagement._2014_10;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.Cls0HierarchyNode;
import com.teamcenter.soa.client.model.strong.Lbr0Hierarchy;
import com.teamcenter.soa.client.model.strong.Lbr0HierarchyNode;
import com.teamcenter.soa.client.model.strong.Lbr0Library;
import com.teamcenter.soa.client.model.strong.POM_object;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

/**
 * The Library Management service contains operations to perform CRUD operations on library, library hierarchy and library node objects.
 */
@XMLNamespace(value="http://teldenex.com/Schemas/LibraryManagement/2014-10/LibraryManagement")
public interface LibraryManagement 
{

	/**
	 * Assigns and removes contexts on several libraries in one call. Only ServiceData comes back,
	 * so the outcome for each library has to be read from it.
	 */
	@InputParam(names = "contextInfo")
	ServiceData assignOrRemoveContexts(AssignOrRemoveContextIn[] contextInfo);

	/**
	 * Creates one hierarchy per input. Outputs are matched to inputs by clientID, so keep
	 * clientIDs distinct within one call or the match becomes ambiguous.
	 */
	@InputParam(names = "createInput")
	CreateHierarchiesResponse createHierarchies(CreateHierarchiesIn[] createInput);

	/**
	 * Uses the same clientID pairing as createHierarchies. A library's contexts are given here at
	 * creation; later changes go through assignOrRemoveContexts.
	 */
	@InputParam(names = "createInput")
	CreateLibrariesResponse createLibraries(CreateLibrariesIn[] createInput);

	/**
	 * Each output pairs with its input by clientID. It reports the created root node in node and
	 * further created nodes in nodeHierarchy.
	 */
	@InputParam(names = "createInput")
	CreateNodesResponse createNodes(CreateNodesIn[] createInput);

	/**
	 * Objects that could not be deleted come back in undeletedObjects. An empty array is also the
	 * constructor default, so on its own it does not show that the call ran.
	 */
	@InputParam(names = "deleteIn")
	DeleteLibraryContentResponse deleteLibraryContent(DeleteLibraryContentIn[] deleteIn);

	/**
	 * Takes the libraries directly, with no wrapper structure. Each AssignedContexts in the result
	 * names its library, so look results up by that field.
	 */
	@InputParam(names = "libraries")
	FindAssignedContextsResponse findAssignedContexts(Lbr0Library[] libraries);

	/**
	 * This structure contains the Context specific data required to assign a Context to a Library.
	 */
	public static class AssignOrRemoveContextIn 
	{
	
		/**
		 * Target Library
		 */
		public Lbr0Library                                  library;
	
		/**
		 * List of Contexts to be assigned
		 */
		public LibraryManagement.LibraryContextInfo[]         assignContexts;

		/**
		 * List of Contexts to be removed
		 */
		public LibraryManagement.LibraryContextInfo[]         removeContexts;
	
		/**
		 * Both context arrays start empty, so a caller can fill only the side it needs. library
		 * starts null.
		 */
		public AssignOrRemoveContextIn()
		{
			library = null;
			assignContexts = new LibraryManagement.LibraryContextInfo[0];
			removeContexts = new LibraryManagement.LibraryContextInfo[0];
		}
	}

	/**
	 * This structure contains data relating to the list of assigned contexts in the library.
	 */
	public static class AssignedContexts 
	{
	
		/**
		 * Library associated with the assigned contexts
		 */
		public Lbr0Library                                  library;
	
		/**
		 * Assigned Contexts in the library
		 */
		public LibraryManagement.LibraryContextInfo[]         contexts;
	
		/**
		 * contexts starts empty rather than null, so readers can loop over it without a null
		 * check.
		 */
		public AssignedContexts()
		{
			library = null;
			contexts = new LibraryManagement.LibraryContextInfo[0];
		}
	}

	/**
	 * This structure contains the input required for Hierarchy creation under a given library.
	 */
	public static class CreateHierarchiesIn 
	{
	
		/**
		 * ID To track Input/Output Relation. This is used to compare with the 'clientID' defined in CreateHierarchiesOutput
		 */
		public String                                       clientID;
	
		/**
		 * Business Object type name to be created.
		 */
		public String                                       boName;
	
		/**
		 * Unique ID for the Hierarchy object
		 */
		public String                                       id;
	
		/**
		 * Name of the Hierarchy
		 */
		public String                                       name;
	
		/**
		 * Description text
		 */
		public String                                       description;
	
		/**
		 * Parent library object of the hierarchy
		 */
		public Lbr0Library                                  library;
	
		/**
		 * List of member types allowed under the hierarchy
		 */
		public String[]                                     allowedMemberTypes;
	
		/**
		 * Other property names and values to be set on the Hierarchy.
		 */
		public Map<String,String[]>                         additionalProperties;
	
		/**
		 * Strings start empty and collections start empty, never null; library starts null.
		 * additionalProperties maps each property name to an array, so a single value goes as a
		 * one-element array.
		 */
		public CreateHierarchiesIn()
		{
			clientID = "";
			boName = "";
			id = "";
			name = "";
			description = "";
			library = null;
			allowedMemberTypes = new String[0];
			additionalProperties = new HashMap<String,String[]>();
		}
	}

	/**
	 * This structure represents one output of the createHierarchies operation.
	 */
	public static class CreateHierarchiesOutput 
	{
	
		/**
		 * Associated input clientID
		 */
		public String                                       clientID;
	
		/**
		 * Newly Created Hierarchy object
		 */
		public Lbr0Hierarchy                                hierarchy;
	
		/**
		 * hierarchy stays null until filled from a response.
		 */
		public CreateHierarchiesOutput()
		{
			clientID = "";
			hierarchy = null;
		}
	}

	/**
	 * This structure represents the actual output of the createHierarchies operation.
	 */
	public static class CreateHierarchiesResponse 
	{
	
		/**
		 * Array of actual create/update outputs
		 */
		public LibraryManagement.CreateHierarchiesOutput[]   output;
	
		/**
		 * Service Data containing references to newly created objects and any plain objects if any.
		 */
		public com.teamcenter.soa.client.model.ServiceData   serviceData;
	
		/**
		 * output starts as an empty array but serviceData as null, so code reading an unfilled
		 * response must check serviceData before use.
		 */
		public CreateHierarchiesResponse()
		{
			output = new LibraryManagement.CreateHierarchiesOutput[0];
			serviceData = null;
		}
	}

	/**
	 * This structure contains the input required for library creation and/or context assignment.
	 */
	public static class CreateLibrariesIn 
	{
	
		/**
		 * ID To track Input/Output Relation. This is used to compare with the 'clientID' defined in CreateLibrariesOutput
		 */
		public String                                       clientID;
	
		/**
		 * Business Object type name to be created.
		 */
		public String                                       boName;
	
		/**
		 * Unique ID for the library object
		 */
		public String                                       id;
	
		/**
		 * Name of the library
		 */
		public String                                       name;
	
		/**
		 * Description text
		 */
		public String                                       description;
	
		/**
		 * Type of library.
		 */
		public String                                       libraryType;
	
		/**
		 * List of disciplines for the library standards.
		 */
		public String[]                                     disciplines;
	
		/**
		 * List of the team members who own this library.
		 */
		public POM_object[]                                 administrators;
	
		/**
		 * List of member types allowed under the library.
		 */
		public String[]                                     allowedMemberTypes;
	
		/**
		 * List of contexts required for creating the library object.
		 */
		public LibraryContextInfo[]                         contexts;
	
		/**
		 * Other property names and values to be set on the library.
		 */
		public Map<String,String[]>                         additionalProperties;
	
		/**
		 * Every string, array and the map start empty, contexts and administrators included. Only
		 * values the caller sets change them.
		 */
		public CreateLibrariesIn()
		{
			clientID = "";
			boName = "";
			id = "";
			name = "";
			description = "";
			libraryType = "";
			disciplines = new String[0];
			administrators = new POM_object[0];
			allowedMemberTypes = new String[0];
			contexts = new LibraryContextInfo[0];
			additionalProperties = new HashMap<String,String[]>();
		}
	}

	/**
	 * This structure represents one output of the createLibraries operation.
	 */
	public static class CreateLibrariesOutput 
	{
	
		/**
		 * Associated input clientID
		 */
		public String                                       clientID;
	
		/**
		 * Newly Created Library object
		 */
		public Lbr0Library                                  library;
	
		public CreateLibrariesOutput()
		{
			clientID = "";
			library = null;
		}
	}

	/**
	 * This structure represents the actual output of the createLibraries operation.
	 */
	public static class CreateLibrariesResponse 
	{
	
		/**
		 * Array of actual create/update outputs
		 */
		public LibraryManagement.CreateLibrariesOutput[]     output;
	
		/**
		 * Service Data containing references to newly created objects and any plain objects if any.
		 */
		public com.teamcenter.soa.client.model.ServiceData   serviceData;
	
		public CreateLibrariesResponse()
		{
			output = new LibraryManagement.CreateLibrariesOutput[0];
			serviceData = null;
		}
	}

	/**
	 * This structure contains the input required for node creation under a given node.
	 */
	public static class CreateNodesIn 
	{
	
		/**
		 * ID To track Input/Output Relation. This is used to compare with the 'clientID' defined in CreateNodesOutput
		 */
		public String                                       clientID;
	
		/**
		 * Business Object type name to be created.
		 */
		public String                                       boName;
	
		/**
		 * Unique ID for the node
		 */
		public String                                       id;
	
		/**
		 * Name of the node
		 */
		public String                                       name;
	
		/**
		 * Description text
		 */
		public String                                       description;
	
		/**
		 * List of member types allowed under the node.
		 */
		public String[]                                     allowedMemberTypes;
	
		/**
		 * Hierarchy to which the newly created node belongs.
		 */
		public Lbr0Hierarchy                                hierarchy;
	
		/**
		 * Parent library node object to which the newly created node should be added.
		 */
		public Lbr0HierarchyNode                            parentNode;
	
		/**
		 * Root Class node to be associated to the library node.
		 */
		public Cls0HierarchyNode                            classificatioNode;
	
		/**
		 * Specifies whether node hierarchy needs to be replicated.
		 */
		public boolean                                      replicateClsNodes;
	
		/**
		 * Other property names and values to be set on the node.
		 */
		public Map<String,String[]>                         additionalProperties;
	
		/**
		 * hierarchy, parentNode and classificatioNode start null, replicateClsNodes starts false,
		 * and the strings start empty.
		 */
		public CreateNodesIn()
		{
			clientID = "";
			boName = "";
			id = "";
			name = "";
			description = "";
			allowedMemberTypes = new String[0];
			hierarchy = null;
			parentNode = null;
			classificatioNode = null;
			replicateClsNodes = false;
			additionalProperties = new HashMap<String,String[]>();
		}
	}

	/**
	 * This structure represents one output of the createNodes operation.
	 */
	public static class CreateNodesOutput 
	{
	
		/**
		 * Associated input clientID
		 */
		public String                                       clientID;
	
		/**
		 * Newly Created root hierarchy node object
		 */
		public Lbr0HierarchyNode                            node;
	
		/**
		 * A map of the node hierarchy created: each root node mapped to its child nodes.
		 */
		public Map<Lbr0HierarchyNode,Lbr0HierarchyNode[]>   nodeHierarchy;
	
		/**
		 * nodeHierarchy starts as an empty map. Its keys are node objects, and each maps to the
		 * array of nodes below it.
		 */
		public CreateNodesOutput()
		{
			clientID = "";
			node = null;
			nodeHierarchy = new HashMap<Lbr0HierarchyNode,Lbr0HierarchyNode[]>();
		}
	}

	/**
	 * This structure represents the actual output of the createNodes operation.
	 */
	public static class CreateNodesResponse 
	{
	
		/**
		 * Array of actual create/update outputs
		 */
		public LibraryManagement.CreateNodesOutput[]         output;
	
		/**
		 * Service Data containing references to newly created objects and any plain objects if any.
		 */
		public com.teamcenter.soa.client.model.ServiceData   serviceData;
	
		public CreateNodesResponse()
		{
			output = new LibraryManagement.CreateNodesOutput[0];
			serviceData = null;
		}
	}

	/**
	 * This structure contains data related to the object to be deleted.
	 */
	public static class DeleteLibraryContentIn 
	{
	
		/**
		 * Input Delete Object
		 */
		public ModelObject                                  object;
	
		/**
		 * Specifies whether the content under the object should be deleted as well.
		 */
		public boolean                                      deleteContent;
	
		/**
		 * deleteContent starts false, so by default only the object itself is named for deletion,
		 * not its content.
		 */
		public DeleteLibraryContentIn()
		{
			object = null;
			deleteContent = false;
		}
	}

	/**
	 * This structure represents the output of the deleteLibraryContent operation.
	 */
	public static class DeleteLibraryContentResponse 
	{
	
		/**
		 * A list of objects which could not be deleted.
		 */
		public ModelObject[]                                undeletedObjects;
	
		/**
		 * Structure containing references to any updated model object and any plain objects.
		 */
		public com.teamcenter.soa.client.model.ServiceData  serviceData;
	
		public DeleteLibraryContentResponse()
		{
			undeletedObjects = new ModelObject[0];
			serviceData = null;
		}
	}

	/**
	 * This structure represents the output relation of the input Libraries and their available contexts.
	 */
	public static class FindAssignedContextsResponse 
	{
	
		/**
		 * Array of output Library contexts
		 */
		public LibraryManagement.AssignedContexts[]          assignedContexts;
	
		/**
		 * Service Data containing references to any plain objects if any.
		 */
		public com.teamcenter.soa.client.model.ServiceData   serviceData;
	
		public FindAssignedContextsResponse()
		{
			assignedContexts = new LibraryManagement.AssignedContexts[0];
			serviceData = null;
		}
	}

	/**
	 * This structure contains the Context specific data required for Library creation.
	 */
	public static class LibraryContextInfo 
	{
	
		/**
		 * Context to be applied
		 */
		public ModelObject                                  context;
	
		/**
		 * Determines whether the context is the owning context.
		 */
		public boolean                                      isOwningContext;
	
		/**
		 * isOwningContext defaults to false; the caller sets it on the context meant to own the
		 * library.
		 */
		public LibraryContextInfo()
		{
			context = null;
			isOwningContext = false;
		}
	}

}
