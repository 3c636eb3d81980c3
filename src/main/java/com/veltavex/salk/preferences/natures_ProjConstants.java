package com.veltavex.salk.preferences;

/**
 * Server addresses. The base address is a setting that points at this machine: the server
 * stand-in in stubs/, on the port given by the system property salk.serverPort (8080 if unset).
 */
public class natures_ProjConstants {

    public static String ServerURL = "http://localhost:" + Integer.getInteger("salk.serverPort", 8080) + "/";

    public static String ServerCountryFlagImage = ServerURL + "flags/";
}
