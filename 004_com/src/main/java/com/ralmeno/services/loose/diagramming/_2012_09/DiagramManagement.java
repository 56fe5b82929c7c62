package com.ralmeno.services.loose.diagramming._2012_09;

public interface DiagramManagement
{
    public class CreateOrUpdateTemplateInputInfo1
    {
    }
}
