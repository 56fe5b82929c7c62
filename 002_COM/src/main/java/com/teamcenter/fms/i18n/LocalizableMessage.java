package com.teamcenter.fms.i18n;

import java.util.ArrayList;

/**
 * <p>
 * A LocalizableMessage is a String containing one or more text Message IDs and
 * zero or more parameters. A Message ID is a String that occurs in the message
 * and contains no non-PCDATA characters that are illegal in an XML document
 * (such as quotes).
 */
public final class LocalizableMessage
{

  /** Used to signify the beginning of the parameters string. */
  public static final char PARAM_START_CHAR = '{';

  /** Used to signify the end of the parameters string. */
  public static final char PARAM_STOP_CHAR = '}';

  // Disable Constructor
  private LocalizableMessage()
  {
  }

  /**
   * Merge the text ID of this message with the parameters provided into one
   * String. Used by message senders to generate the String to send up to the
   * server.
   * 
   * @param textId
   *          The text ID that will be put into the message
   * @param param1
   *          The params that will be appended to the textId
   * 
   * @return the merge of the textId with the params.
   */
  public static String placeMsgParams(String textId, String param1)
  {
    return textId + PARAM_START_CHAR + param1 + PARAM_STOP_CHAR;
  }

  /**
   * Merge the text ID of this message with the parameters provided into one
   * String. Used by message senders to generate the String to send up to the
   * server.
   * 
   * @param textId
   *          The text ID that will be put into the message
   * @param params
   *          The params that will be appended to the textId
   * 
   * @return the merge of the textId with the params.
   */
  public static String placeMsgParams(String textId, String[] params)
  {
    int sbuffsize = 255;
    StringBuilder result = new StringBuilder(sbuffsize);
    result.append(textId);

    for (int i = 0; i < params.length; i++)
    {
      result.append(PARAM_START_CHAR).append(params[i]).append(PARAM_STOP_CHAR);
    }
    return result.toString();
  }

  /**
   * Merge the text ID of this message with the parameters provided into one
   * String. Used by message senders to generate the String to send up to the
   * server.
   * 
   * @param textId
   *          The text ID that will be put into the message
   * @param param1
   *          The params that will be appended to the textId
   * @param param2
   *          The params that will be appended to the textId
   * 
   * @return the merge of the textId with the params.
   */
  public static String placeMsgParams(String textId, String param1, String param2)
  {
    return new StringBuilder().append(textId).append(PARAM_START_CHAR).append(param1).append(
        PARAM_STOP_CHAR).append(PARAM_START_CHAR).append(param2).append(PARAM_STOP_CHAR).toString();
  }

  /**
   * Merge the text ID of this message with the parameters provided into one
   * String. Used by message senders to generate the String to send up to the
   * server.
   * 
   * @param textId
   *          The text ID that will be put into the message
   * @param param1
   *          The params that will be appended to the textId
   * @param param2
   *          The params that will be appended to the textId
   * @param param3
   *          The params that will be appended to the textId
   * 
   * @return the merge of the textId with the params.
   */
  public static String placeMsgParams(String textId, String param1, String param2, String param3)
  {
    return new StringBuilder().append(textId).append(PARAM_START_CHAR).append(param1).append(
        PARAM_STOP_CHAR).append(PARAM_START_CHAR).append(param2).append(PARAM_STOP_CHAR).append(
        PARAM_START_CHAR).append(param3).append(PARAM_STOP_CHAR).toString();
  }

  /**
   * Merge the text ID of this message with the parameters provided into one
   * String. Used by message senders to generate the String to send up to the
   * server.
   * 
   * @param textId
   *          The text ID that will be put into the message
   * @param param1
   *          The params that will be appended to the textId
   * @param param2
   *          The params that will be appended to the textId
   * @param param3
   *          The params that will be appended to the textId
   * @param param4
   *          The params that will be appended to the textId
   * 
   * @return the merge of the textId with the params.
   */
  public static String placeMsgParams(String textId, String param1, String param2, String param3,
      String param4)
  {
    return new StringBuilder().append(textId).append(PARAM_START_CHAR).append(param1).append(
        PARAM_STOP_CHAR).append(PARAM_START_CHAR).append(param2).append(PARAM_STOP_CHAR).append(
        PARAM_START_CHAR).append(param3).append(PARAM_STOP_CHAR).append(PARAM_START_CHAR).append(
        param4).append(PARAM_STOP_CHAR).toString();
  }

  /**
   * Merge the text ID of this message with the parameters provided into one
   * String. Used by message senders to generate the String to send up to the
   * server.
   * 
   * @param textId
   *          The text ID that will be put into the message
   * @param param1
   *          The params that will be appended to the textId
   * @param param2
   *          The params that will be appended to the textId
   * @param param3
   *          The params that will be appended to the textId
   * @param param4
   *          The params that will be appended to the textId
   * @param param5
   *          The params that will be appended to the textId
   * 
   * @return the merge of the textId with the params.
   */
  public static String placeMsgParams(String textId, String param1, String param2, String param3,
      String param4, String param5)
  {
    return new StringBuilder().append(textId).append(PARAM_START_CHAR).append(param1).append(
        PARAM_STOP_CHAR).append(PARAM_START_CHAR).append(param2).append(PARAM_STOP_CHAR).append(
        PARAM_START_CHAR).append(param3).append(PARAM_STOP_CHAR).append(PARAM_START_CHAR).append(
        param4).append(PARAM_STOP_CHAR).append(PARAM_START_CHAR).append(param5).append(
        PARAM_STOP_CHAR).toString();
  }

  /**
   * Merge the text ID of this message with the parameters provided into one
   * String. Used by message senders to generate the String to send up to the
   * server.
   * 
   * @param textId
   *          The text ID that will be put into the message
   * @param param1
   *          The params that will be appended to the textId
   * @param param2
   *          The params that will be appended to the textId
   * @param param3
   *          The params that will be appended to the textId
   * @param param4
   *          The params that will be appended to the textId
   * @param param5
   *          The params that will be appended to the textId
   * @param param6
   *          The params that will be appended to the textId
   * 
   * @return the merge of the textId with the params.
   */
  public static String placeMsgParams(String textId, String param1, String param2, String param3,
      String param4, String param5, String param6)
  {
    return new StringBuilder().append(textId).append(PARAM_START_CHAR).append(param1).append(
        PARAM_STOP_CHAR).append(PARAM_START_CHAR).append(param2).append(PARAM_STOP_CHAR).append(
        PARAM_START_CHAR).append(param3).append(PARAM_STOP_CHAR).append(PARAM_START_CHAR).append(
        param4).append(PARAM_STOP_CHAR).append(PARAM_START_CHAR).append(param5).append(
        PARAM_STOP_CHAR).append(PARAM_START_CHAR).append(param6).append(PARAM_STOP_CHAR).toString();
  }

  /**
   * This will parse a message string, encoded with placeMsgParams() and break
   * out the parameters, returning them as an array.
   * 
   * @param unencodedMsg
   *          The encoded message String.
   * 
   * @return Object[] The array of significant parameters. If none are found, an
   *         array of zero length is returned.
   */
  public static Object[] getParams(String unencodedMsg)
  {
    ArrayList<String> result = new ArrayList<String>();

    // Return quickly with an empty array if there are
    // no start markers.
    if (unencodedMsg.indexOf(PARAM_START_CHAR) > -1)
    {
      int nestlevel = 0;
      int startidx = 0;

      // Start at the first starting brace and proceed to the end of
      // unencodedMsg.
      for (int currentidx = unencodedMsg.indexOf(PARAM_START_CHAR); currentidx < unencodedMsg
          .length(); currentidx++)
      {
        switch (unencodedMsg.charAt(currentidx))
        {
          case LocalizableMessage.PARAM_START_CHAR:
            if (nestlevel == 0)
            {
              startidx = currentidx;
            }
            nestlevel = nestlevel + 1;
            break;
          case LocalizableMessage.PARAM_STOP_CHAR:
            if (nestlevel == 1)
            {
              if ((currentidx - startidx) <= 1)
              {
                result.add("");
              }
              else
              {
                result.add(unencodedMsg.substring(startidx + 1, currentidx));
              }
            }

            if (nestlevel > 0)
            {
              nestlevel = nestlevel - 1;
            }
            break;
          default:
            break;
        } // switch
      } // for
    } // if
    return result.toArray();
  }

  /**
   * This method gets the text Id from the string that is used to encapsulate
   * messages and parameters.
   * 
   * @param unencodedMsg
   *          The encoded message string.
   * 
   * @return String The textId.
   */
  public static String getTextId(String unencodedMsg)
  {
    if (unencodedMsg.indexOf(PARAM_START_CHAR) > -1)
    {
      return unencodedMsg.substring(0, unencodedMsg.indexOf(PARAM_START_CHAR));
    }
    else
    {
      return unencodedMsg;
    }
  }
}
