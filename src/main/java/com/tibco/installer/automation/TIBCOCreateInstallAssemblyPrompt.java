/*
 * Prompts on the console for a new assembly's name, an import URL and an export path, in that
 * order, and stores each answer as an Ant project property. Ant calls the setters with the
 * property names from the task's attributes before execute runs. Each prompt repeats until
 * readInput returns a non-empty line. readInput ends the JVM when input fails or runs out, so
 * execute returns only after all three properties are set.
 */
package com.tibco.installer.automation;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

public class TIBCOCreateInstallAssemblyPrompt extends Task
{
    private String newAssemblyNameProperty = "";
    private String newSVNLocationProperty = "";
    private String newAssemblyLocProperty = "";
    /**
     * One buffered reader serves all three prompts, because a new reader per prompt could lose
     * input the earlier one had already read ahead from standard input.
     */
    private BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
    
    public void setNewAssemblyName(String property)
    {
        newAssemblyNameProperty = property;
    }
    
    public void setNewAssemblyLoc(String property)
    {
        newAssemblyLocProperty = property;
    }    
    
    public void setNewSVNLocation(String property)
    {
        newSVNLocationProperty = property;
    }
    
    public void execute() throws BuildException
    {
        String aName = null;
        // Asks again until a non-empty line is read.
        while( null == aName || aName.equals("") ) {
            System.out.print("Enter the name of the new assembly to be created: ");
            aName = readInput();
        }

        System.out.println("Thanks for the name, "+aName);
        System.out.println();
        System.out.println();
        
        /* All of the '.' must be converted to '_' */
        aName = aName.replaceAll("\\.", "_");
            
        // The property is set after the dot conversion, so a typed my.asm.v2 is stored as
        // my_asm_v2. The regex escapes the dot because a bare dot would match, and replace, every
        // character.
        getProject().setProperty( newAssemblyNameProperty, aName );        
        
        String aURL = null;
        // Unlike the name, the URL and the path are stored exactly as typed, with no conversion.
        while( null == aURL || aURL.equals("") ) {
            System.out.print("Enter the url where the new assembly needs to be imported to: ");
            aURL = readInput();
        }

    
        
        System.out.println("Thanks for the URL, "+aURL);
        System.out.println();
        System.out.println();
                    
        getProject().setProperty( newSVNLocationProperty, aURL );
        
        String aPath = null;
        
        while( null == aPath || aPath.equals("") ) {
            System.out.print("Enter the path where the new assembly needs to be exported to: ");
            aPath = readInput();
        }        
        
        System.out.println("Thanks for the path, "+aPath);
        System.out.println();
        System.out.println();
        
        getProject().setProperty( newAssemblyLocProperty, aPath );
                                   
    }
    
    /**
     * Reads one line from standard input; an I/O error or the end of the input ends the JVM with
     * status 1 instead of throwing.
     */
    public String readInput() 
    {
        String input = null;
    
        try { 
            input = br.readLine();
            if( null == input ) { throw new EOFException(); }
        } catch(IOException ioe) {
            System.out.println("IO error trying to read your name!");
            System.exit(1);
        }
    
        return input;
    }
}
