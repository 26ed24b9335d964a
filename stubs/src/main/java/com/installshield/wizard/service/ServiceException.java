// Stand-in for the installer host's service exception (thrown when a host service can't be had or
// fails), which can't be had. Written from its callers only.
package com.installshield.wizard.service;

public class ServiceException extends Exception
{
    public ServiceException(String message)
    {
        super(message);
    }
}
