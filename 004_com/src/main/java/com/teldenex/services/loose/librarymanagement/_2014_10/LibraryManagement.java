/*
 * Declares the library management service calls as a Java interface. Each method takes an array of
 * request records and returns either a bare ServiceData or a response object that pairs result
 * arrays with a ServiceData. Every request and result record is a nested class with mutable public
 * fields. String fields start empty, arrays start zero-length, maps start as empty HashMaps,
 * ModelObject fields start null and booleans start false. The @InputParam names line up by
 * position with each method's parameters. Each create call has a clientID field on both its input
 * record and its output record.
 */
package com.teldenex.services.loose.librarymanagement._2014_10;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

@XMLNamespace("http://teldenex.com/Schemas/LibraryManagement/2014-10/LibraryManagement")
public abstract interface LibraryManagement
{

  //LibraryManagementService
  @InputParam(names = {"contextInfo"})
  public abstract ServiceData assignOrRemoveContexts(AssignOrRemoveContextIn[] cxtInContextInfo);

  /**
   * Creates hierarchies from an array of inputs; results come back in
   * CreateHierarchiesResponse.output, whose records hold a clientID and the created hierarchy
   * object.
   */
  @InputParam(names = {"createInput"})
  public abstract CreateHierarchiesResponse createHierarchies(CreateHierarchiesIn[] cxtInCreateInput);

  @InputParam(names = {"createInput"})
  public abstract CreateLibrariesResponse createLibraries(CreateLibrariesIn[] cxtInCreateInput);

  /**
   * Node inputs reference a hierarchy and a parentNode; each CreateNodesOutput holds the created
   * node plus a nodeHierarchy map from a ModelObject to an array of ModelObjects.
   */
  @InputParam(names = {"createInput"})
  public abstract CreateNodesResponse createNodes(CreateNodesIn[] cxtInCreateInput);

  /**
   * Objects reported as not deleted come back in DeleteLibraryContentResponse.undeletedObjects,
   * separate from the ServiceData.
   */
  @InputParam(names = {"deleteIn"})
  public abstract DeleteLibraryContentResponse deleteLibraryContent(DeleteLibraryContentIn[] cxtInDeleteIn);

  /**
   * Takes library objects directly rather than wrapper records; each AssignedContexts in the
   * response pairs one library with its LibraryContextInfo entries.
   */
  @InputParam(names = {"libraries"})
  public abstract FindAssignedContextsResponse findAssignedContexts(ModelObject[] cxtInLibraries);

  public static class AssignedContexts
  {

    public ModelObject library = null;
    public LibraryManagement.LibraryContextInfo[] contexts = new LibraryManagement.LibraryContextInfo[0];
  }

  public static class AssignOrRemoveContextIn
  {

    public ModelObject library = null;
    /**
     * assignContexts and removeContexts are separate arrays, both empty by default, so one record
     * can both add and drop contexts for the same library.
     */
    public LibraryManagement.LibraryContextInfo[] assignContexts = new LibraryManagement.LibraryContextInfo[0];
    public LibraryManagement.LibraryContextInfo[] removeContexts = new LibraryManagement.LibraryContextInfo[0];
  }

  public static class CreateHierarchiesIn
  {

    public String clientID = "";
    public String boName = "";
    public String id = "";
    public String name = "";
    public String description = "";
    public ModelObject library = null;
    public String[] allowedMemberTypes = new String[0];
    /**
     * Values are String arrays, so one property name can carry several values; the map starts
     * empty rather than null.
     */
    public Map<String, String[]> additionalProperties = new HashMap();
  }

  public static class CreateHierarchiesOutput
  {

    public String clientID = "";
    public ModelObject hierarchy = null;
  }

  public static class CreateHierarchiesResponse
  {

    public LibraryManagement.CreateHierarchiesOutput[] output = new LibraryManagement.CreateHierarchiesOutput[0];
    /**
     * Left null until assigned; only the output array has a non-null default, and the same holds
     * for every response class in this interface.
     */
    public ServiceData serviceData;

    public CreateHierarchiesResponse()
    {
    }
  }

  public static class CreateLibrariesIn
  {

    public String clientID = "";
    public String boName = "";
    public String id = "";
    public String name = "";
    public String description = "";
    public String libraryType = "";
    public String[] disciplines = new String[0];
    public ModelObject[] administrators = new ModelObject[0];
    public String[] allowedMemberTypes = new String[0];
    public LibraryManagement.LibraryContextInfo[] contexts = new LibraryManagement.LibraryContextInfo[0];
    public Map<String, String[]> additionalProperties = new HashMap();
  }

  public static class CreateLibrariesOutput
  {

    public String clientID = "";
    public ModelObject library = null;
  }

  public static class CreateLibrariesResponse
  {

    public LibraryManagement.CreateLibrariesOutput[] output = new LibraryManagement.CreateLibrariesOutput[0];
    public ServiceData serviceData;

    public CreateLibrariesResponse()
    {
    }
  }

  public static class CreateNodesIn
  {

    public String clientID = "";
    public String boName = "";
    public String id = "";
    public String name = "";
    public String description = "";
    public String[] allowedMemberTypes = new String[0];
    public ModelObject hierarchy = null;
    public ModelObject parentNode = null;
    /**
     * classificatioNode starts null and replicateClsNodes starts false when the caller sets
     * neither.
     */
    public ModelObject classificatioNode = null;
    public boolean replicateClsNodes;
    public Map<String, String[]> additionalProperties = new HashMap();
  }

  public static class CreateNodesOutput
  {

    public String clientID = "";
    public ModelObject node = null;
    public Map<ModelObject, ModelObject[]> nodeHierarchy = new HashMap();
  }

  public static class CreateNodesResponse
  {

    public LibraryManagement.CreateNodesOutput[] output = new LibraryManagement.CreateNodesOutput[0];
    public ServiceData serviceData;

    public CreateNodesResponse()
    {
    }
  }

  public static class DeleteLibraryContentIn
  {

    public ModelObject object = null;
    /**
     * deleteContent is a primitive boolean and is false unless the caller sets it.
     */
    public boolean deleteContent;
  }

  public static class DeleteLibraryContentResponse
  {

    public ModelObject[] undeletedObjects = new ModelObject[0];
    public ServiceData serviceData;

    public DeleteLibraryContentResponse()
    {
    }
  }

  public static class FindAssignedContextsResponse
  {

    public LibraryManagement.AssignedContexts[] assignedContexts = new LibraryManagement.AssignedContexts[0];
    public ServiceData serviceData;

    public FindAssignedContextsResponse()
    {
    }
  }

  public static class LibraryContextInfo
  {

    public ModelObject context = null;
    /**
     * Defaults to false; the same record type serves both the contexts passed to
     * assignOrRemoveContexts and the contexts returned by findAssignedContexts.
     */
    public boolean isOwningContext;
  }
}
