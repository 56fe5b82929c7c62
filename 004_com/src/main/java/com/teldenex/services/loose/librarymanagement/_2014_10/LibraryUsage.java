/*
 * Declares calls that publish objects to a library node, retract them, find where library elements
 * are instantiated and validate proposed instantiations. Publish and retract take per-node input
 * records and return maps keyed by ModelObject. Validation returns only ServiceData. Property
 * inputs are maps from a name to a String array, and every map field starts as an empty HashMap.
 */
package com.teldenex.services.loose.librarymanagement._2014_10;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

@XMLNamespace("http://teldenex.com/Schemas/LibraryManagement/2014-10/LibraryUsage")
public abstract interface LibraryUsage
{

  //LibraryUsageService
  @InputParam(names = {"libraryElements"})
  public abstract LibraryUsage.FindInstantiationsResponse findInstantiations(ModelObject[] libraryElements);

  @InputParam(names = {"objectsInput"})
  public abstract LibraryUsage.PublishObjectsResponse publishObjectsToLibrary(LibraryUsage.PublishObjectsIn[] objectsInput);

  @InputParam(names = {"objectsInput"})
  public abstract LibraryUsage.RetractObjectsResponse retractObjectsFromLibrary(LibraryUsage.RetractObjectsIn[] objectsInput);

  @InputParam(names = {"instantiateIn"})
  public abstract ServiceData validateInstantiations(LibraryUsage.ValidateInstantiationIn[] instantiateIn);
  
  public static class FindInstantiationsResponse
  {

    /**
     * Keys are ModelObject instances, so lookups in this HashMap depend on how ModelObject defines
     * equals and hashCode.
     */
    public Map<ModelObject, ModelObject[]> instantiations = new HashMap();
    public ServiceData serviceData;
  }

  public static class LibraryElementInfo
  {

    public ModelObject libraryElement = null;
    public ModelObject libraryObject = null;
    public ModelObject classificationObject = null;
  }

  public static class ObjectToPublishInfo
  {

    public ModelObject object = null;
    public Map<String, String[]> properties = new HashMap();
    /**
     * properties and elementProperties are separate maps, so a value placed in one does not appear
     * in the other.
     */
    public Map<String, String[]> elementProperties = new HashMap();
  }

  public static class PublishObjectsIn
  {

    public ModelObject libraryNode = null;
    public LibraryUsage.ObjectToPublishInfo[] objectsToPublish = new LibraryUsage.ObjectToPublishInfo[0];
    /**
     * doBulkPublish defaults to false and is set per input record, so one call can carry both bulk
     * and non-bulk records.
     */
    public boolean doBulkPublish;
  }

  public static class PublishObjectsResponse
  {

    /**
     * Each published object maps to an array of LibraryElementInfo, and each entry holds a library
     * element, a library object and a classification object together.
     */
    public Map<ModelObject, LibraryUsage.LibraryElementInfo[]> objectsPublished = new HashMap();
    public ServiceData serviceData;
  }

  public static class RetractObjectsIn
  {

    public ModelObject libraryNode = null;
    public ModelObject[] objectsToRetract = new ModelObject[0];
    public boolean deleteClsObject;
    /**
     * Both flags are primitive booleans and are false unless set.
     */
    public boolean doBulkRetract;
  }

  public static class RetractObjectsResponse
  {

    public Map<ModelObject, ModelObject[]> objectsRetracted = new HashMap();
    public ServiceData serviceData;
  }

  public static class ValidateInstantiationIn
  {

    public ModelObject libraryElement = null;
    public Map<String, String[]> properties = new HashMap();
  }
}
