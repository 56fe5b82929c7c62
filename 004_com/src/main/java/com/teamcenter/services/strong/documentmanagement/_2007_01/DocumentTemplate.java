/*
 * Declares one template query taking a single input object; both nested classes are empty.
 */
package com.teamcenter.services.strong.documentmanagement._2007_01;

public interface DocumentTemplate
{
    public DocumentTemplate.GetTemplatesResponse getTemplates(DocumentTemplate.GetTemplateInput getTemplateInput);

    public class GetTemplateInput
    {
    }

    public class GetTemplatesResponse
    {
    }
}
