/*
 * Holds an empty main method, so running it does nothing.
 */
package com.tibco.installer.bomstaging;

public class test {
	
	public static void main(String[] args)
	{
	}
}
