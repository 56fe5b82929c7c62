package com.jalberio.services.strong.mes._2010_09;

import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/** 
 *  MESCore Services operations for work instruction editor. 
 */
@XMLNamespace("http://jalberio.com/Schemas/MES/2010-09/WorkInstructions")

public interface WorkInstructions
{
    /**
     * One entry per loaded target object. Strings and arrays start empty, not null, while the
     * model object fields start null. The transient Ids link entries across the response: an
     * owningObjectTransientId in LoadedSubSTXInfo names either this targetObjectTransientId or
     * another entry's transientId.
     */
    public static class LoadedObjectInfo
    {
        /**
         * Leaves every field at its declared default, so a caller sets only the fields it needs.
         */
        public LoadedObjectInfo()
        {
        }

        /** Target context of the object which a user wants to edit the document attached to. */
        public com.teamcenter.soa.client.model.ModelObject targetContext = null;

        /** Target object for which the content of the document is returned. */
        public com.teamcenter.soa.client.model.ModelObject targetObject = null;

        /** Work Instruction file retrieved for the target object. */
        public java.lang.String workInstructionFile = "";

        /** Transient Id of the preloaded object saved into work instruction file. The Transient Id is referenced by other preloaded objects in case the referenced objects are contained within work instruction. This object is owning object for the other preloaded objects. In case the object was not preloaded, such as object coming from library, the field contains empty string. */
        public java.lang.String targetObjectTransientId = "";

        /** The string describing the target object in short format. The string is prepared just for displaying the object in the workflow package info box. */
        public java.lang.String topObjectDisplayName = "";

        /** List of all data loaded for DCDs contained in work instruction file. */
        public com.jalberio.services.strong.mes._2010_09.WorkInstructions.LoadedSubSTXInfo [] loadedDCDs = new com.jalberio.services.strong.mes._2010_09.WorkInstructions.LoadedSubSTXInfo [0];

        /** List of all data loaded for PFs contained in work instruction file. */
        public com.jalberio.services.strong.mes._2010_09.WorkInstructions.LoadedSubSTXInfo [] loadedPFs = new com.jalberio.services.strong.mes._2010_09.WorkInstructions.LoadedSubSTXInfo [0];

        /** List of all symbols loaded for DCDs contained in work instruction file. */
        public com.teamcenter.soa.client.model.ModelObject [] symbols = new com.teamcenter.soa.client.model.ModelObject [0];

        /** List of all STXs loaded and contained within the work instruction file. */
        public com.jalberio.services.strong.mes._2010_09.WorkInstructions.LoadedSTXInfo [] loadedSTXs = new com.jalberio.services.strong.mes._2010_09.WorkInstructions.LoadedSTXInfo [0];
    }

    /**
     * Result of loadWorkInstructionDoc. loadedObjects starts as an empty array, but serviceData
     * has no initializer and stays null until it is assigned.
     */
    public static class LoadedObjectsResponse
    {
        public LoadedObjectsResponse()
        {
        }

        /** Contains loaded data describing content of work instruction file. */
        public com.jalberio.services.strong.mes._2010_09.WorkInstructions.LoadedObjectInfo [] loadedObjects = new com.jalberio.services.strong.mes._2010_09.WorkInstructions.LoadedObjectInfo [0];

        /** Partial errors. Provides additional or partial information in addition to the standard information that is part of the partial error. */
        public com.teamcenter.soa.client.model.ServiceData serviceData;
    }

    /**
     * One STX inside the work instruction file. Its transientId is a value that
     * owningObjectTransientId in LoadedSubSTXInfo can point at.
     */
    public static class LoadedSTXInfo
    {
        public LoadedSTXInfo()
        {
        }

        /** Transient Id used to refer the STX object within the response. */
        public java.lang.String transientId = "";

        /** Work Instruction file retrieved for the STX. */
        public java.lang.String workInstructionFile = "";

        /** STX data loaded into work instruction file. */
        public com.teamcenter.soa.client.model.ModelObject stxObjectData = null;

        /** List of all symbols loaded for work instruction file. */
        public com.teamcenter.soa.client.model.ModelObject [] symbols = new com.teamcenter.soa.client.model.ModelObject [0];
    }

    /**
     * Shared by both loadedDCDs and loadedPFs, so objectType tells the two kinds apart. objectData
     * starts as a new empty CreateInput, never null.
     */
    public static class LoadedSubSTXInfo
    {
        public LoadedSubSTXInfo()
        {
        }

        /** Transient Id used to refer the DCD or PF object within the response. */
        public java.lang.String transientId = "";

        /** Store objectData for object with transtient Id. */
        public com.jalberio.services.strong.mes._2010_09.WorkInstructions.CreateInput objectData = new com.jalberio.services.strong.mes._2010_09.WorkInstructions.CreateInput();

        /** Type of loaded object as DCD or PF. */
        public java.lang.String objectType = "";

        /** Transient Id of the preloaded object saved into work instruction file. This is transientId of STX or DCD/PF object. */
        public java.lang.String owningObjectTransientId = "";

        /** Persistent Id of object. The value is retrieved from Teamcenter instance during saving of work instruction file. */
        public java.lang.String persistentId = "";
    }

    /**
     *  Class used to provide information about object for which work instruction document will be loaded. 
     */
    public static class ObjectsReferenced
    {
        public ObjectsReferenced()
        {
        }

        /** Target context of the object which a user wants to edit the document attached to. */
        public com.teamcenter.soa.client.model.ModelObject targetContext = null;

        /** Target object for which the content of the document is returned. */
        public com.teamcenter.soa.client.model.ModelObject targetObject = null;
    }

    /**
     * Typed property bag with one map per value type, each keyed by property ticket. A ticket
     * placed in two maps is sent twice, because nothing here enforces one map per ticket. All maps
     * are HashMaps, so entry order is not kept.
     */
    public static class CreateInput
    {
        public CreateInput()
        {
        }

        /**
         * Empty unless set. Nothing in this class ties it to the tickets used in the maps below.
         */
        public java.lang.String type = "";

        /**
         * A Map of the ticket and its property values
         * <BR>1st parameter: Ticket of the property<BR>2nd parameter: Value of the property 
         */
        public java.util.Map<java.lang.String, java.lang.String > stringProps = new java.util.HashMap<java.lang.String, java.lang.String >();

        /**
         * A Map of the ticket and its property values
         * <BR>1st parameter: Ticket of the property<BR>2nd parameter: Values of the property 
         */
        public java.util.Map<java.lang.String, java.lang.String [] > stringArrayProps = new java.util.HashMap<java.lang.String, java.lang.String [] >();

        /**
         * A Map of the ticket and its property values
         * <BR>1st parameter: Ticket of the property<BR>2nd parameter: Value of the property 
         */
        public java.util.Map<java.lang.String, java.lang.Double > doubleProps = new java.util.HashMap<java.lang.String, java.lang.Double >();

        /**
         * A Map of the ticket and its property values
         * <BR>1st parameter: Ticket of the property<BR>2nd parameter: Values of the property 
         */
        public java.util.Map<java.lang.String, double [] > doubleArrayProps = new java.util.HashMap<java.lang.String, double [] >();

        /**
         * A Map of the ticket and its property values
         * <BR>1st parameter: Ticket of the property<BR>2nd parameter: Value of the property 
         */
        public java.util.Map<java.lang.String, java.lang.Float > floatProps = new java.util.HashMap<java.lang.String, java.lang.Float >();

        /**
         * A Map of the ticket and its property values
         * <BR>1st parameter: Ticket of the property<BR>2nd parameter: Values of the property 
         */
        public java.util.Map<java.lang.String, float [] > floatArrayProps = new java.util.HashMap<java.lang.String, float [] >();

        /**
         * A Map of the ticket and its property values
         * <BR>1st parameter: Ticket of the property<BR>2nd parameter: Value of the property 
         */
        public java.util.Map<java.lang.String, java.math.BigInteger > intProps = new java.util.HashMap<java.lang.String, java.math.BigInteger >();

        /**
         * A Map of the ticket and its property values
         * <BR>1st parameter: Ticket of the property<BR>2nd parameter: Values of the property 
         */
        public java.util.Map<java.lang.String, int [] > intArrayProps = new java.util.HashMap<java.lang.String, int [] >();

        /**
         * A Map of the ticket and its property values
         * <BR>1st parameter: Ticket of the property<BR>2nd parameter: Value of the property 
         */
        public java.util.Map<java.lang.String, java.lang.Boolean > boolProps = new java.util.HashMap<java.lang.String, java.lang.Boolean >();

        /**
         * A Map of the ticket and its property values
         * <BR>1st parameter: Ticket of the property<BR>2nd parameter: Values of the property 
         */
        public java.util.Map<java.lang.String, boolean [] > boolArrayProps = new java.util.HashMap<java.lang.String, boolean [] >();

        /**
         * A Map of the ticket and its property values
         * <BR>1st parameter: Ticket of the property<BR>2nd parameter: Value of the property 
         */
        public java.util.Map<java.lang.String, java.util.Calendar > dateProps = new java.util.HashMap<java.lang.String, java.util.Calendar >();

        /**
         * A Map of the ticket and its property values
         * <BR>1st parameter: Ticket of the property<BR>2nd parameter: Values of the property 
         */
        public java.util.Map<java.lang.String, java.util.Calendar [] > dateArrayProps = new java.util.HashMap<java.lang.String, java.util.Calendar [] >();

        /**
         * A Map of the ticket and its property values
         * <BR>1st parameter: Ticket of the property<BR>2nd parameter: Value of the property 
         */
        public java.util.Map<java.lang.String, com.teamcenter.soa.client.model.ModelObject > tagProps = new java.util.HashMap<java.lang.String, com.teamcenter.soa.client.model.ModelObject >();

        /**
         * A Map of the ticket and its property values
         * <BR>1st parameter: Ticket of the property<BR>2nd parameter: Values of the property 
         */
        public java.util.Map<java.lang.String, com.teamcenter.soa.client.model.ModelObject [] > tagArrayProps = new java.util.HashMap<java.lang.String, com.teamcenter.soa.client.model.ModelObject [] >();

        /**
         * A Map of the ticket and its property values
         * <BR>1st parameter: Ticket of the property<BR>2nd parameter: Value of the CreateInput object 
         */
        public java.util.Map<java.lang.String, com.jalberio.services.strong.mes._2010_09.WorkInstructions.CreateInput [] > compoundCreateInput = new java.util.HashMap<java.lang.String, com.jalberio.services.strong.mes._2010_09.WorkInstructions.CreateInput [] >();
    }

    /**
     * Input to saveWorkInstructionDoc. Unlike LoadedObjectInfo, it has no targetContext and no
     * target transient Id. Its lists carry only modified DCDs, PFs, STXs and symbols.
     */
    public static class SavedObjectInfo
    {
        public SavedObjectInfo()
        {
        }

        /** Work Instruction file saved for the target object. */
        public java.lang.String workInstructionFile = "";

        /** Target object for which the content of the document was saved. */
        public com.teamcenter.soa.client.model.ModelObject targetObject = null;

        /** List of all DCDs modified and contained within work instruction file for saving. */
        public com.jalberio.services.strong.mes._2010_09.WorkInstructions.SavedSubSTXInfo [] modifiedDCDs = new com.jalberio.services.strong.mes._2010_09.WorkInstructions.SavedSubSTXInfo [0];

        /** List of all PFs modified and contained within work instruction file for saving. */
        public com.jalberio.services.strong.mes._2010_09.WorkInstructions.SavedSubSTXInfo [] modifiedPFs = new com.jalberio.services.strong.mes._2010_09.WorkInstructions.SavedSubSTXInfo [0];

        /** List of all symbols modified for DCDs contained in work instruction file. */
        public com.teamcenter.soa.client.model.ModelObject [] symbols = new com.teamcenter.soa.client.model.ModelObject [0];

        /** List of all STXs modified and contained within work instruction file for saving. */
        public com.jalberio.services.strong.mes._2010_09.WorkInstructions.SavedSTXInfo [] modifiedSTXs = new com.jalberio.services.strong.mes._2010_09.WorkInstructions.SavedSTXInfo [0];
    }

    /**
     * Holds only serviceData, which is null until assigned. No per-object result comes back, so
     * save outcomes can only be read from the partial errors.
     */
    public static class SavedObjectsResponse
    {
        public SavedObjectsResponse()
        {
        }

        /** Partial errors. Provides additional or partial information in addition to the standard information that is part of the partial error. */
        public com.teamcenter.soa.client.model.ServiceData serviceData;
    }

    /**
     * The save-side counterpart of LoadedSTXInfo. It carries no workInstructionFile and no symbols
     * of its own.
     */
    public static class SavedSTXInfo
    {
        public SavedSTXInfo()
        {
        }

        /** Transient Id used to refer the STX object within the response. */
        public java.lang.String transientId = "";

        /** STX data returned for saving into work instruction file. */
        public com.teamcenter.soa.client.model.ModelObject stxObjectData = null;
    }

    /**
     * Has no objectType field. Whether an entry is a DCD or a PF follows only from whether it sits
     * in modifiedDCDs or modifiedPFs.
     */
    public static class SavedSubSTXInfo
    {
        public SavedSubSTXInfo()
        {
        }

        /** Transient Id used to refer the DCD or PF object within the response. This is transient Id of DCD or PF. */
        public java.lang.String transientId = "";

        /** Persistent Id of object. The value is retrieved from Teamcenter instance and cached for further usage. */
        public java.lang.String persistentId = "";

        /** Transient Id of the preloaded object saved into work instruction file. This is transientId of STX, DL, LC or DCD object. */
        public java.lang.String owningObjectTransientId = "";

        /** Retrieve objectData for object with transient Id. */
        public com.jalberio.services.strong.mes._2010_09.WorkInstructions.CreateInput objectData = new com.jalberio.services.strong.mes._2010_09.WorkInstructions.CreateInput();
    }

    /**
     * This operation allows to load a work instruction file for a target object used for its representation within WI STX object. 
    */
    @Deprecated
    @InputParam (names = {"loadedInfo"})
    public com.jalberio.services.strong.mes._2010_09.WorkInstructions.LoadedObjectsResponse loadWorkInstructionDoc( com.jalberio.services.strong.mes._2010_09.WorkInstructions.ObjectsReferenced[] loadedInfo );

    /**
     * This operation allows to save a work instruction file (STX) for a target object used for its representation within the custom WI STX content object. 
    */
    @Deprecated
    @InputParam (names = {"savedObjects"})
    public com.jalberio.services.strong.mes._2010_09.WorkInstructions.SavedObjectsResponse saveWorkInstructionDoc( com.jalberio.services.strong.mes._2010_09.WorkInstructions.SavedObjectInfo[] savedObjects );

}
