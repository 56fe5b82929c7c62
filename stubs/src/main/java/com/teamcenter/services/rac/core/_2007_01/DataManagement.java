/*
 * Declares this release's request and response holders as nested classes, which an interface makes
 * implicitly public and static, so callers can create them without an outer instance. Text fields
 * start as empty strings and arrays as empty arrays, but the Map fields attributesMap and
 * patternMap start as null.
 */
package com.teamcenter.services.rac.core._2007_01;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import java.util.Map;

/**
 * Stand-in for DataManagement of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface DataManagement
{
    public class CreateOrUpdateFormsOutput
    {
        public TCComponent form;
    }

    public class CreateOrUpdateFormsResponse
    {
        public DataManagement.CreateOrUpdateFormsOutput[] outputs = new DataManagement.CreateOrUpdateFormsOutput[0];
        public ServiceData serviceData;
    }

    public class FormAttributesInfo
    {
        public DataManagement.FormPropDescriptor[] formPDs = new DataManagement.FormPropDescriptor[0];
        public String formType = "";
    }

    public class FormInfo
    {
        public Map attributesMap;
        public String clientId = "";
        public String description = "";
        public TCComponent formObject;
        public String formType = "";
        public String name = "";
        public boolean saveDB;
    }

    public class FormPropDescriptor
    {
        public int attachedSpecifier;
        public String displayName = "";
        public String[] interdependentProps = new String[0];
        public boolean isArray;
        public boolean isDisplayable;
        public boolean isEnabled;
        public boolean isModifiable;
        public boolean isRequired;
        public TCComponent lov;
        public int maxLength;
        public String propName = "";
        public int propValueType;
    }

    public class GetItemCreationRelatedInfoResponse
    {
        public String[] complexValuePropertyRules = new String[0];
        public DataManagement.FormAttributesInfo[] formAttrs = new DataManagement.FormAttributesInfo[0];
        public String[] initValuePropertyRules = new String[0];
        public Map patternMap;
        public String revTypeName = "";
        public String[] uoms = new String[0];
    }

    public class VecStruct
    {
        public String[] stringVec = new String[0];
    }

    public class WhereReferencedInfo
    {
        public int level;
        public TCComponent referencer;
        public String relation = "";
    }

    public class WhereReferencedOutput
    {
        public DataManagement.WhereReferencedInfo[] info = new DataManagement.WhereReferencedInfo[0];
        public TCComponent inputObject;
    }

    public class WhereReferencedResponse
    {
        public DataManagement.WhereReferencedOutput[] output = new DataManagement.WhereReferencedOutput[0];
        public ServiceData serviceData;
    }
}
