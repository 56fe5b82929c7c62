/*
 * Plain data holders for classification service requests and replies; strings, arrays and the map
 * start empty, and object references start null.
 */
package com.teamcenter.services.rac.classification._2007_01;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Classification of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface Classification
{
    public class ClassificationObject
    {
        public String classId = "";
        public Classification.ClassificationProperty[] properties = new Classification.ClassificationProperty[0];
        public String unitBase = "";
        public TCComponent wsoId;
    }

    public class ClassificationProperty
    {
        public int attributeId;
        public Classification.ClassificationPropertyValue[] values = new Classification.ClassificationPropertyValue[0];
    }

    public class ClassificationPropertyValue
    {
        public String dbValue = "";
    }

    public class ClassificationObjectOutput
    {
        public TCComponent clsObjTag;
    }

    public class CreateClassificationObjectsResponse
    {
        public Classification.ClassificationObjectOutput[] clsObjs = new Classification.ClassificationObjectOutput[0];
        public ServiceData data;
    }

    public class SearchByInstanceIdResponse
    {
        public Map clsObjTags = new HashMap();
    }
}
