package com.teamcenter.services.internal.rac.structuremanagement._2011_06;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentIncrementalChangeElement;
import com.teamcenter.rac.kernel.TCComponentItemRevision;

/**
 * Stand-in for IncrementalChange of the server's client library, outside code: the structures of
 * this service release, filled by the caller and by the server.
 */
public interface IncrementalChange
{
    /** One incremental change element, the change revision it belongs to and how that is configured. */
    public class BaseICEInfo
    {
        public String howConfigured = "";
        public TCComponentItemRevision icRev;
        public TCComponentIncrementalChangeElement ice;
        public int typeOfIce;
    }

    /** The structure changes under one root line. */
    public class StructureChangeInfo
    {
        public BaseICEInfo[] baseInfo = new BaseICEInfo[0];
    }

    public class StructureChangeResponse
    {
        public StructureChangeInfo[] response = new StructureChangeInfo[0];
        public ServiceData serviceData;
    }

    public class PredecessorICEInfo
    {
        public String predecessorName;
        public String sequenceNumber;
    }

    /** The predecessor changes under one root line; listOfPredecessors[i] goes with baseICEInfo[i]. */
    public class PredecessorChangeInfo
    {
        public BaseICEInfo[] baseICEInfo = new BaseICEInfo[0];
        public PredecessorICEInfo[] listOfPredecessors = new PredecessorICEInfo[0];
    }

    public class PredecessorChangeResponse
    {
        public PredecessorChangeInfo[] response = new PredecessorChangeInfo[0];
        public ServiceData serviceData;
    }

    /** The changes of one attachment line: to its child objects and to its relations. */
    public class AttachmentICEInfo
    {
        public TCComponent line;
        public BaseICEInfo[] childEditIces = new BaseICEInfo[0];
        public BaseICEInfo[] relationIces = new BaseICEInfo[0];
    }

    public class AttachmentInfo
    {
        public AttachmentICEInfo[] listOfAttachments = new AttachmentICEInfo[0];
    }

    public class AttachmentChangeResponse
    {
        public AttachmentInfo[] response = new AttachmentInfo[0];
        public ServiceData serviceData;
    }

    /** An occurrence attribute that a change sets, with the BOM view revision it qualifies. */
    public class AttributeInfo
    {
        public String attributeName;
        public String attributeValue;
        public TCComponent absOccRootLine;
        public TCComponent bomViewRevision;
    }

    public class AttributeICEInfo
    {
        public AttributeInfo attributes = new AttributeInfo();
        public BaseICEInfo baseICEInfo = new BaseICEInfo();
    }

    public class AttributeInfoOutput
    {
        public AttributeICEInfo[] attributeInfo = new AttributeICEInfo[0];
    }

    public class AttributeChangeResponse
    {
        public AttributeInfoOutput[] response = new AttributeInfoOutput[0];
        public ServiceData serviceData;
    }
}
