package com.nd.smartcan.appfactory.nativejs.util;

import java.util.HashMap;

/**
 * Stand-in for the AppFactory host's parameter map handed with events and login.
 */
public class MapScriptable extends HashMap<String, Object> {
}
