package com.teamcenter.rac.aifrcp.perspective;

// to create a new perspective all you have to do is extend AbstractRACPerspective.
public class GenericRACPerspective extends AbstractRACPerspective {

}
