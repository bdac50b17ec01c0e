package net.norlanex.openframe.services.logging;

import org.apache.commons.logging.Log;

/**
 * Service giving the logs of the classes.
 */
public interface LoggingService {

    /**
     * @param aClass - the class that logs.
     * @return Log the log of the class.
     */
    public Log getLog(Class aClass);

}
