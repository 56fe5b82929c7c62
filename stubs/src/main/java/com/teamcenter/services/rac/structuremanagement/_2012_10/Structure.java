/*
 * Plain field holders in which most fields are typed Object and the two arrays, objs and
 * ValidateStructureItemIdsInfo4's clonedIdStructure, start empty.
 */
package com.teamcenter.services.rac.structuremanagement._2012_10;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;

/**
 * Stand-in for Structure of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface Structure
{
    public class CutItemParam
    {
        public TCComponent[] objs = new TCComponent[0];
        public Object parent;
    }

    public class DefaultNaming4
    {
        public Object autogen;
        public Object from;
        public Object prefix;
        public Object suffix;
        public Object to;
    }

    public class DuplicateIdStructure4
    {
        public Structure.NewItemInfo4 newItemInfo;
        public Object oldItemComponent;
    }

    public class DuplicateInputInfo4
    {
        public Object clonedIdStructure;
        public Structure.DefaultNaming4 defaultName;
        public int duplicateOption;
        public Object options;
        public boolean processInBackground;
        public Structure.ProjectInfo4 projects;
        public Object renameCadFile;
        public Object revRule;
        public Object topItemRev;
        public Object topLine;
    }

    public class NewItemInfo4
    {
        public Object newItemId;
        public Object newItemName;
    }

    public class ProjectInfo4
    {
        public Object assign;
        public Object projects;
        public boolean validate;
    }

    public class ValidateStructureItemIdsInfo4
    {
        public Structure.DuplicateIdStructure4[] clonedIdStructure = new Structure.DuplicateIdStructure4[0];
        public Object defaultName;
        public Object options;
        public Object projects;
        public Object topLine;
    }

    public class ValidateStructureItemIdsResponse4
    {
        public Object clonedIdStructure;
        public ServiceData serviceData;
    }
}
