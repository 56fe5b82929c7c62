package com.teamcenter.rac.viewer.thumbnail;

/**
 * Interface that defines constants used to identify the communication between the service and the
 * client.
 *
 */
public interface IThumbnail2D
{
    /**
     * The request and response topics form a pair, so both sides must use these exact strings.
     */
    public static final String REQUEST = "com/teamcenter/rac/event/Thumbnail2D/Request";
    public static final String RESPONSE = "com/teamcenter/rac/event/Thumbnail2D/Response";

    /**
     * Key names within the exchanged event data.
     */
    public static final String INPUT = "Input";
    public static final String OUTPUT_IMG_DESC = "OutputImageDescription";
    public static final String RETURN_TYPE_ICON = "RETURN_TYPE_ICON";

}
