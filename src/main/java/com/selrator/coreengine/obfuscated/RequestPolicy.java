/*
 * Two request policies, each tagged with a fixed priority number.
 */
package com.selrator.coreengine.obfuscated;

public enum RequestPolicy {
    DEFAULT(1),
    IMMEDIATE(2);
    
    private int priority;

    RequestPolicy(int priority) {
        this.priority = priority;
    }
}
