// Stand-in for the analytics SDK's configuration: the base URL of its log server (the stats host,
// served here by the server stand-in through stubs/hosts).
package com.analytics.sdk.common;

public final class Config {
    public static String baseUrl = "http://stats.example";
}
