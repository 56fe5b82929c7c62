/*
 * Holds the data needed to create graphics for one class: the class id and name, the UIDs and ids
 * of its objects (each list starts with the constructor's one entry), the class's template ids and
 * the template chosen from them.
 */
package com.teamcenter.rac.classification.common.dialogs;

import com.teamcenter.rac.kernel.ics.ICSTemplatePartID;
import java.util.Vector;

public class G4MCreateGraphicsDataInfoContainer
{
    private String classId;
    private String className;
    /**
     * Kept in step with icoIdList: entry i of both lists describes the same object, and the
     * multiple graphics dialog reads both by the same index.
     */
    private Vector<String> icoUidList = new Vector<String>();
    private Vector<String> icoIdList = new Vector<String>();
    /**
     * Raw vector whose entries the dialog casts to ICSTemplatePartID and shows by their toString.
     */
    private Vector classTemplateIds;
    private ICSTemplatePartID currentSelectedTemplate;

    public G4MCreateGraphicsDataInfoContainer(String classId, String className, String icoUid, String icoId)
    {
        this.classId = classId;
        this.className = className;
        this.icoUidList.add(icoUid);
        this.icoIdList.add(icoId);
    }

    /**
     * Returns the live list, so objects a caller adds land in this container.
     */
    public Vector<String> getICOIDList()
    {
        return icoIdList;
    }

    public Vector<String> getICOUIDList()
    {
        return icoUidList;
    }

    public void setClassTemplateIds(Vector vector)
    {
        this.classTemplateIds = vector;
    }

    public void setCurrentSelectedTemplate(ICSTemplatePartID iCSTemplatePartID)
    {
        this.currentSelectedTemplate = iCSTemplatePartID;
    }

    public String getClassId()
    {
        return classId;
    }

    public String getClassName()
    {
        return className;
    }

    public Vector getClassTemplateIds()
    {
        return classTemplateIds;
    }

    public ICSTemplatePartID getCurrentSelectedTemplate()
    {
        return currentSelectedTemplate;
    }
}
