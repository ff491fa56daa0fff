// Stand-in for the UMS analytics SDK's configuration class: only the debug switch the app reads.
package com.ums.agent.common;

public final class Config {
    public static boolean debugMode = false;
}
