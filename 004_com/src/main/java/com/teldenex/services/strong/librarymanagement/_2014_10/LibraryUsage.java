package com.teldenex.services.strong.librarymanagement._2014_10;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.Cls0ClassBase;
import com.teamcenter.soa.client.model.strong.Lbr0HierarchyNode;
import com.teamcenter.soa.client.model.strong.Lbr0LibraryElement;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

/**
 * The Library Usage service contains operations to publish objects to libraries, retract them and work with their instantiations.
 */
@XMLNamespace(value="http://teldenex.com/Schemas/LibraryManagement/2014-10/LibraryUsage")
public interface LibraryUsage 
{

	/**
	 * Results come back as a map keyed by library element, not as an array in input order.
	 */
	@InputParam(names = "libraryElements")
	FindInstantiationsResponse findInstantiations(Lbr0LibraryElement[] libraryElements);

	/**
	 * The response maps each library node to its element info. A map holds one entry per key, so
	 * inputs naming the same node share one entry.
	 */
	@InputParam(names = "objectsInput")
	PublishObjectsResponse publishObjectsToLibrary(PublishObjectsIn[] objectsInput);

	/**
	 * Uses the same node-keyed response shape as publishObjectsToLibrary.
	 */
	@InputParam(names = "objectsInput")
	RetractObjectsResponse retractObjectsFromLibrary(RetractObjectsIn[] objectsInput);

	/**
	 * Returns only ServiceData, so validation results have to be read from it.
	 */
	@InputParam(names = "instantiateIn")
	ServiceData validateInstantiations(ValidateInstantiationIn[] instantiateIn);

	/**
	 * This structure represents the actual output of the findInstantiations operation.
	 */
	public static class FindInstantiationsResponse 
	{
	
		/**
		 * A map of each input Lbr0LibraryElement object to its instantiated objects.
		 */
		public Map<Lbr0LibraryElement,ModelObject[]>        instantiations;
	
		/**
		 * Service Data containing references to any plain ojects if any.
		 */
		public com.teamcenter.soa.client.model.ServiceData   serviceData;
	
		public FindInstantiationsResponse()
		{
			instantiations = new HashMap<Lbr0LibraryElement,ModelObject[]>();
			serviceData = null;
		}
	}

	/**
	 * One published element, with the object it stands for and its classification object; all
	 * three start null.
	 */
	public static class LibraryElementInfo 
	{
	
		/**
		 * The published 'Lbr0LibraryElement' object.
		 */
		public Lbr0LibraryElement                           libraryElement;
	
		/**
		 * Library object for the published object
		 */
		public ModelObject                                  libraryObject;
	
		/**
		 * Classification object associated to the library object.
		 */
		public Cls0ClassBase                                classificationObject;
	
		public LibraryElementInfo()
		{
			libraryElement = null;
			libraryObject = null;
			classificationObject = null;
		}
	}

	/**
	 * properties and elementProperties are separate maps, the second for the Lbr0LibraryElement.
	 * Each value is an array, so a single value goes as a one-element array.
	 */
	public static class ObjectToPublishInfo 
	{
	
		/**
		 *  The object to be published to the Library.
		 */
		public ModelObject                                  object;
	
		/**
		 * Map of property names and values to be set on publishing.
		 */
		public Map<String,String[]>                         properties;
	
		/**
		 * Map of property names and values to be set on the Lbr0LibraryElement object.
		 */
		public Map<String,String[]>                         elementProperties;
	
		public ObjectToPublishInfo()
		{
			object = null;
			properties = new HashMap<String,String[]>();
			elementProperties = new HashMap<String,String[]>();
		}
	}

	/**
	 * This structure represents one input of the publishObjectsToLibrary operation.
	 */
	public static class PublishObjectsIn 
	{
	
		/**
		 * Library node to publish the model objects to.
		 */
		public Lbr0HierarchyNode                            libraryNode;
	
		/**
		 * An array of objects to be published to the given library node.
		 */
		public LibraryUsage.ObjectToPublishInfo[]           objectsToPublish;
	
		/**
		 * Enables bulk publication of library elements.
		 */
		public boolean                                      doBulkPublish;
	
		/**
		 * doBulkPublish starts false and objectsToPublish starts empty.
		 */
		public PublishObjectsIn()
		{
			libraryNode = null;
			objectsToPublish = new LibraryUsage.ObjectToPublishInfo[0];
			doBulkPublish = false;
		}
	}

	/**
	 * Result of publishObjectsToLibrary, keyed by library node.
	 */
	public static class PublishObjectsResponse 
	{
	
		/**
		 * A map of each library node to its published library element information.
		 */
		public Map<Lbr0HierarchyNode,LibraryUsage.LibraryElementInfo[]>  objectsPublished;
	
		/**
		 * Service Data containing references to any plain ojects if any.
		 */
		public com.teamcenter.soa.client.model.ServiceData   serviceData;
	
		public PublishObjectsResponse()
		{
			objectsPublished = new HashMap<Lbr0HierarchyNode,LibraryUsage.LibraryElementInfo[]>();
			serviceData = null;
		}
	}

	/**
	 * This structure represents one input of the retractObjectsFromLibrary operation.
	 */
	public static class RetractObjectsIn 
	{
	
		/**
		 * Library node to retract from.
		 */
		public Lbr0HierarchyNode                            libraryNode;
	
		/**
		 * An array of objects to be retracted from the given library node.
		 */
		public ModelObject[]                                objectsToRetract;
	
		/**
		 * Enables deletion of the classified object while retracting the object.
		 */
		public boolean                                      deleteClsObject;
	
		/**
		 * Enables bulk retraction of library elements.
		 */
		public boolean                                      doBulkRetract;
	
		/**
		 * deleteClsObject and doBulkRetract both start false, so by default the classified object
		 * is kept.
		 */
		public RetractObjectsIn()
		{
			libraryNode = null;
			objectsToRetract = new ModelObject[0];
			deleteClsObject = false;
			doBulkRetract = false;
		}
	}

	/**
	 * This response object contains information about the successfully retracted library elements
	 */
	public static class RetractObjectsResponse 
	{
	
		/**
		 * A map of each library node to its successfully retracted objects.
		 */
		public Map<Lbr0HierarchyNode,ModelObject[]>         objectsRetracted;
	
		/**
		 * Service Data containing references to any plain ojects if any.
		 */
		public com.teamcenter.soa.client.model.ServiceData   serviceData;
	
		public RetractObjectsResponse()
		{
			objectsRetracted = new HashMap<Lbr0HierarchyNode,ModelObject[]>();
			serviceData = null;
		}
	}

	/**
	 * This structure represents one input of the validateInstantiations operation.
	 */
	public static class ValidateInstantiationIn 
	{
	
		/**
		 *  The 'Lbr0LibraryElement' reference object to be used for instantiation
		 */
		public Lbr0LibraryElement                           libraryElement;
	
		/**
		 * Map of property names and values for the instantiated element.
		 */
		public Map<String,String[]>                         properties;
	
		public ValidateInstantiationIn()
		{
			libraryElement = null;
			properties = new HashMap<String,String[]>();
		}
	}

}
