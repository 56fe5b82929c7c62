package com.teamcenter.rac.schedule.commands.print;

import java.awt.FontMetrics;

/**
 * Splits a string into lines no wider than pageWidth pixels, breaking at a newline or after the
 * last space or tab. Call getLine until isEOF returns true.
 */
public class PrintLineReader
{
    private String theString;
    private int stringOffset;
    private boolean EOF = false;
    private int pageWidth;
    private FontMetrics metrics;
    
    
    public PrintLineReader(String theString, FontMetrics fm, int pageWidth)
    {
        this.theString = theString;
        this.pageWidth = pageWidth;
        metrics = fm;
    }
    
    public boolean isEOF()
    {
        return EOF;
    }
    
    /**
     * Returns the next line and moves the offset one past the break, skipping the space or
     * newline. Example: "aaa bbb" at 10px per character with width 50 gives "aaa" first, then
     * "bbb" with EOF set.
     */
    public String getLine()
    {
        int index = 0, lastBreak = 0, mark = stringOffset;
        int lineLength = 0;
        
        // check for the end of the string
        if (stringOffset >= theString.length() - 1)
        {
            EOF = true;
        }
        
        for (index = stringOffset; index < theString.length(); index++)
        {
            if (index >= theString.length() - 1) EOF = true;
            if (isNewLineChar(theString.charAt(index)))     
            {    

                lastBreak = index - stringOffset;  
                break;  // stop and break here
            } 
            // check to see if we are at the end of the line
            if (lineLength > 0 && lineLength + metrics.charWidth(theString.charAt(index)) > pageWidth)
            {
                // A last character that does not fit starts a line of its own, unless it is blank.
                if (!isSpaceChar(theString.charAt(index))) EOF = false;
                break;
            }
            
            lineLength += metrics.charWidth(theString.charAt(index));
            if (isSpaceChar(theString.charAt(index)))
            {
                lastBreak = index - stringOffset;  
            }
        }
        
        String line;
        
        // At EOF the whole remainder from mark is returned, whatever its width.
        if (EOF) // create string until end of theString line
        {
            line = theString.substring(mark);
        }
        else
        {
            // No space or tab was seen, so the line is cut hard at the current index.
            if (lastBreak == 0) // no spaces on this line
            {    
                lastBreak = index - stringOffset;    
                if (!isNewLineChar(theString.charAt(index)) && !isSpaceChar(theString.charAt(index))) stringOffset--;
            }
            stringOffset += lastBreak + 1;    
            line = theString.substring(mark, mark + lastBreak);
        }                     
        
        return line;
    }
    
    private boolean isNewLineChar(char c)
    {
        if (c == '\n' || c == '\r') return true;
        return false;
    }
    
    private boolean isSpaceChar(char c)
    {
        if (c == ' ' || c == '\t') return true;
        return false;
    }
    
    
    /**
     * Allows the same string to be read again from the start.
     */
    public void resetAtStartOfString()
    {
        stringOffset = 0;
        EOF = false;
    }
 
  }
