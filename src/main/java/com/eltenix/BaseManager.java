package com.eltenix;

/**
 * Names shared by the core service and its clients.
 */
public class BaseManager {

    /**
     * Broadcast by the core service once it is up and its settings can be read.
     */
    public static final String ELTENIX_CORE_SERVICE_READY = "com.eltenix.action.CORE_SERVICE_READY";
}
