package com.teamcenter.schemas.core._2006_03.filemanagement;

/**
 * Stand-in for DatasetFileInfo of the server's client library, outside code.
 */
public class DatasetFileInfo
{
}
