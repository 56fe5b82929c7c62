package com.teamcenter.rac.classification.common.dialogs;

import com.teamcenter.rac.kernel.ics.ICSTemplatePartID;
import java.util.Vector;

public class G4MCreateGraphicsDataInfoContainer
{
    private String text;
    private Vector classTemplateIds;
    private ICSTemplatePartID currentSelectedTemplate;

    public G4MCreateGraphicsDataInfoContainer(String text, String text2, String text3, String text4)
    {
        this.text = text;
        this.text = text2;
        this.text = text3;
        this.text = text4;
    }

    public Object getICOIDList()
    {
        return null;
    }

    public Object getICOUIDList()
    {
        return null;
    }

    public void setClassTemplateIds(Vector vector)
    {
        this.classTemplateIds = vector;
    }

    public void setCurrentSelectedTemplate(ICSTemplatePartID iCSTemplatePartID)
    {
        this.currentSelectedTemplate = iCSTemplatePartID;
    }
}
