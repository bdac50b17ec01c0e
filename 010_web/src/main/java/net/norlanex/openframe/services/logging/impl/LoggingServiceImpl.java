/*
 * Gives each class its commons-logging Log by delegating straight to LogFactory, so
 * commons-logging decides the backend at runtime.
 */
package net.norlanex.openframe.services.logging.impl;

import net.norlanex.openframe.services.logging.LoggingService;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implementation of the Logging Service over commons-logging.
 */
public class LoggingServiceImpl implements LoggingService {

    public Log getLog(Class aClass) {
        return LogFactory.getLog(aClass);
    }
}
