/*
 * Strong-model form of the same declaration: createOrUpdateTemplate maps this interface's
 * field-less input class to the strong 2011_06 template response.
 */
package com.ralmeno.services.strong.diagramming._2012_09;

public interface DiagramManagement
{
    public com.ralmeno.services.strong.diagramming._2011_06.DiagramManagement.CreateOrUpdateTemplateResponse createOrUpdateTemplate(DiagramManagement.CreateOrUpdateTemplateInputInfo1 createOrUpdateTemplateInputInfo1);

    public class CreateOrUpdateTemplateInputInfo1
    {
    }
}
