package com.teamcenter.soaictstubs;

/**
 * Stand-in for MappingInfo of the server's client library, outside code.
 */
public class MappingInfo
{
    public Object dataSource;
    public Object extAttrItem;
    public Object extAttrItemDesc;
    public Object extAttrItemName;
    public Object extAttrItemRev;
    public Object itemType;
    public boolean persistentFlag;
    public boolean relatedToItemFlag;
    public String sqlStmt;
    public boolean updateOnSaveFlag;
}
