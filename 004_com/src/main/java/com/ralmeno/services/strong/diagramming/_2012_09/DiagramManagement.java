package com.ralmeno.services.strong.diagramming._2012_09;

public interface DiagramManagement
{
    public class CreateOrUpdateTemplateInputInfo1
    {
    }
}
