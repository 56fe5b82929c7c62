/*
 * Runs a line-based console. run prints the welcome text, then repeatedly prints the prompt, reads
 * a line from standard input and hands it to processCommandLine until finished is set. finished
 * becomes true at end of input, or on exit or bye in any letter case. Blank lines and lines
 * starting with # are ignored, and any other line is reported as invalid.
 */
package com.teamcenter.rac.aif;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;

public class AIFTerminalApplication extends AbstractAIFApplication implements Runnable, InterfaceAIFTerminalApplication
{
  // member variables
  private String welcome;
  private String prompt;
  /**
   * Hashtable throws NullPointerException for a null key or value in setVariable.
   */
  private Hashtable variables;
  private boolean finished;

  public AIFTerminalApplication(final AIFPortal portal) throws Exception
  {
    super(portal, null);
    variables = new Hashtable();
    finished = false;

    welcome = "Welcome to AIF";
    prompt = "AIF> ";
  }

  @Override
  public void setWelcome(final String s)
  {
     welcome = s;
  }

  @Override
  public String getWelcome()
  {
     return welcome;
  }

  @Override
  public void setPrompt(final String s)
  {
     prompt = s;
  }

  @Override
  public String getPrompt()
  {
     return prompt;
  }

  @Override
  public void printPrompt()
  {
    println(prompt);
  }

  @Override
  public void println(final String message)
  {
    if (message != null)
    {
      System.out.println(message);
    }
  }

  @Override
  public void run()
  {
    // If exit was already processed before run, the loop is skipped and only the ending message
    // prints.
    if (!finished)
    {
      String command = null;
      BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
      println(welcome);

      while (!finished)
      {
        try
        {
          // print rather than println keeps the typed input on the same line as the prompt.
          System.out.print(prompt);
          command = in.readLine();
          // readLine returns null at end of input, such as a closed stdin, which ends the loop.
          if (command == null)
          {
            finished = true;
          }
          else
          {
            processCommandLine(command);
          }
        }
        catch (IOException e)
        {
        }
      }
    }

    println("Ending terminal application.");
  }

  @Override
  public boolean processCommandLine(final String commandLine)
  {
    if (commandLine == null)
    {
      return true;
    }
    else
    {
      // Trimming lets "  exit " match, but the invalid-command message echoes the untrimmed line.
      String command = commandLine.trim();

      if (command.equalsIgnoreCase("exit") || command.equalsIgnoreCase("bye"))
      {
        finished = true;
      }
      else if ( command.length()==0 || command.charAt(0)=='#' )
      {
        // comment, skip
      }
      else
      {
        println("Invalid command: " + commandLine);
      }

      return true;
    }
  }

  @Override
  public void setVariable(final Object key, final Object obj)
  {
    variables.put(key, obj);
  }

  @Override
  public void removeVariable(final Object obj)
  {
     variables.remove(obj);
  }

  @Override
  public void clearVariables()
  {
     variables.clear();
  }

  @Override
  public Object getVariable(final Object obj)
  {
     return variables.get(obj);
  }

  @Override
  public Enumeration getVariableKeys()
  {
     return variables.keys();
  }

  @Override
  public Enumeration getVariableValues()
  {
     return variables.elements();
  }

  @Override
  public boolean containsVariableKey(final Object obj)
  {
     return variables.containsKey(obj);
  }

  @Override
  public int getVariableCount()
  {
     return variables.size();
  }
}
