package COM.dorrozo.services.integration.common;

import java.util.ArrayList;

public class TCParameterContainerUtil
{

  private final static String CLASS = "TCParameterContainerUtil";


  /**
   * Searches only the direct sub parameters of parms, never parms' own key. Returns null if parms
   * is null, no key matches, or the matched value is null.
   */
  public static String findValue(TCParameterContainer parms, String key)
  {
    String value = null;
    if (parms != null)
    {
      TCParameterContainer container =
          findContainer(parms.getSubParameters(), key);
      if (container != null) value = container.getValue();
    }
    return value;
  }

  /**
   * append/set a parameter if toolcontext contains map of parameters.
   *
   * If a parameter already exists with the same name, then replace
   * existing parameter with the passed in parameter data.
   *
   * @exception NullPointerException if passed in parameter is null
   *                  and toolContext already has sub parameters.
   *
   * @param toolContext TCParameterContainer that contains the parameters.
   *                    Should not be null, but if it is, no exception will be thrown.
   *
   * @param parameter TCParamterContainer of parameter data to set/append.
   *
   */
  public static TCParameterContainer setParameter(TCParameterContainer toolContext,
                                                                    TCParameterContainer parameter)
  {
    if (toolContext != null)
    {
      TCParameterContainer[] toolContextParms = toolContext.getSubParameters();


      //if the parameter container is null,
      //then need to setup the array to have the parameter
      if (toolContextParms == null)
      {
        // Null sub parameters become a one-element array holding just this parameter.
        TCParameterContainer[] newToolContextParms = new TCParameterContainer[1];
        newToolContextParms[0] = parameter;
        toolContext.setSubParameters(newToolContextParms);
      }
      else //so toolContextParms has some data
      {
        //if we can't find it, need to append the new parameter to the list of parms
        if ( findContainer(toolContextParms, parameter.getKey()) == null )
        {

          //need to know how to resize toolContextParms
          //so can create a new array that will have the new parameter
          TCParameterContainer[] resizedToolContextParms = new
              TCParameterContainer[toolContextParms.length+1];
          // Copy into an array one longer, leaving the old array unchanged. For example, 3
          // existing entries give length 4 with the parameter at index 3.
          for (int i=0; i<toolContextParms.length; i++)
          {
            resizedToolContextParms[i] = toolContextParms[i];
          }
          //now add the parameter data
          resizedToolContextParms[resizedToolContextParms.length - 1] = parameter;
          toolContext.setSubParameters(resizedToolContextParms);
        }
        else //the parameter already exists in the toolContext, so we will replace it.
        {
          // The replacement is written into the existing array in place, so anyone else holding
          // that array sees the new entry.
          toolContext.setSubParameters(
              setOrReplaceContainer(toolContextParms, parameter));
        }
      }
    }

    return toolContext;

  }


  /**
   * append/set a parameter IN the sub parameters of a container.
   *
   * If a parameter already exists with the same name, then
   * existing parameter will be replaced with the new parameter.
   * If the container has no sub parameters (null), nothing is changed.
   *
   * @param toolContext TCParameterContainer whose sub parameters will be altered
   *                    to add the parameter (if the parameter is not already in the
   *                    parameter list)
   *
   * @param parameter TCParamterContainer of parameter data to set/append.
   *
   */
  public static void setOrReplaceContainer(TCParameterContainer toolContext,
                                                                    TCParameterContainer parameter)
  {
    if (toolContext != null)
    {
      TCParameterContainer[] toolContextParms = toolContext.getSubParameters();

      //assume that there is only 1 level (no nesting of sub with subs.

      if (toolContextParms != null)
      {
        toolContext.setSubParameters(
            setOrReplaceContainer(toolContextParms, parameter));
      }
    }

  }

  /**
   * Only the first entry whose key matches case-insensitively is replaced, in place, and the same
   * array is returned. If nothing matches, a new array with the parameter appended is returned.
   * Null entries and null keys are skipped. A null array is returned unchanged as null.
   */
  public static TCParameterContainer[] setOrReplaceContainer(TCParameterContainer[] parameters,
                                                                    TCParameterContainer parameter)
  {
    TCParameterContainer[] workingParms = parameters;
    boolean parmFound = false;
    if (parameters != null)
    {
      //assume that there is only 1 level (no nesting of sub with subs.

      String key;
      int ii;
      TCParameterContainer subParm;
      for (ii=0; ii<parameters.length; ii++)
      {
        subParm = parameters[ii];
        if (subParm != null)
        {
          key = subParm.getKey();
          if (key != null)
          {
            if (key.equalsIgnoreCase(parameter.getKey()) )
            {
              //we have found the container, so update it
								parameters[ii] = parameter;
								parmFound = true;
                break;
            }
          }
        }
      }
      //if the parmFound is still not true,
      //then we have not found the parameter and need to
      //add to the list of sub parms
      if ( !parmFound )
      {
        workingParms = appendNewParameter(parameters,
                                                                          parameter);
      }
    }
    return workingParms;
  }

	 /**
	  * Always allocates a new array of length+1, so parameters must not be null.
	  */
	 public static TCParameterContainer[] appendNewParameter(TCParameterContainer[] parameters,
                                                                    TCParameterContainer parameter)
  {
    TCParameterContainer[] newParms = new TCParameterContainer[parameters.length + 1];
    //copy existing parameters first
    for (int ii=0; ii<parameters.length; ii++)
    {
      newParms[ii] = parameters[ii];
    }
    //now add in the new parameter
    newParms[newParms.length - 1] = parameter;

    return newParms;
}

	 /**
	  * Returns the first case-insensitive match, or null for a null or empty array or no match. A
	  * null key never matches, since equalsIgnoreCase(null) is false.
	  */
	 public static TCParameterContainer findContainer(TCParameterContainer[] parameters,
                                                       String key)
  {
    TCParameterContainer container =  null;

    if ((parameters == null) || (parameters.length == 0))
      return container;

    String subKey;
    TCParameterContainer subContainer;
    for (int i=0; i<parameters.length; i++)
    {
      subContainer = parameters[i];
      if (subContainer != null)
      {
        subKey = subContainer.getKey();
        if (subKey != null)
        {
          if (subKey.equalsIgnoreCase(key))
          {
            return subContainer;
          }
        }
      }
    }
    return container;

  }

	 /**
	  * Returns every case-insensitive match in array order. Never returns null: an empty array
	  * stands for no match.
	  */
	 public static TCParameterContainer[] findContainers(TCParameterContainer[] parameters,
                                                      String key)
  {
    if (parameters == null)
      return new TCParameterContainer[0];

    String subKey;
    TCParameterContainer container;
    ArrayList results = null;
    TCParameterContainer[] finalDestinations = null;
    for (int i=0; i<parameters.length; i++)
    {
      container = parameters[i];
      if (container != null)
      {
        subKey = container.getKey();
        if (subKey != null)
        {
          if (subKey.equalsIgnoreCase(key))
          {
            // The list is only created on the first match.
            if (results == null)
              results = new ArrayList();
            results.add(container);
          }
        }
      }
    }

    if (results == null)
    {
      finalDestinations = new TCParameterContainer[0];
    }
    else
    {
      finalDestinations = new TCParameterContainer[results.size()];
      results.toArray(finalDestinations);
    }

    return finalDestinations;
  }
  
  
  public static String stringRepresentation(TCParameterContainer parms)
  {
    StringBuffer buf = new StringBuffer();
    if (parms != null)
    {
      buf.append("topLevel ").append(parms.getKey()).append('=').append(parms.getValue()).append('(').append(parms.getType()).append(')');
      // Levels start at 1 for the direct sub parameters.
      buf.append(tcRecurseToGetStringRepresentation(parms.getSubParameters(), 1));
    }

    return buf.toString();
  }

  /**
   * Each non-empty array writes ", level N" once, then its entries. Each entry's children follow
   * right after it, depth first. For example, root r with child a holding b gives "topLevel r=...,
   * level 1 a=... , level 2 b=...". A null or empty array adds nothing.
   */
  private static StringBuffer tcRecurseToGetStringRepresentation(TCParameterContainer[] parms, int level)
  {
    StringBuffer buf = new StringBuffer();
    if ((parms == null) || (parms.length <= 0))
      return buf;

    buf.append(", level ").append(level);
    TCParameterContainer container;
    for (int ii=0; ii<parms.length; ii++)
    {
      container = parms[ii];
      if (container != null)
      {
        buf.append(' ').append(container.getKey()).append('=').append(container.getValue()).append('(').append(container.getType()).append(')');
        TCParameterContainer[] secondLevel = container.getSubParameters();
        if (secondLevel != null)        
          buf.append(tcRecurseToGetStringRepresentation(secondLevel, (level+1)));
      }
    }

    return buf;
  }



}
