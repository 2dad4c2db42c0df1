/*
 * Shared constants: the web service base address and the event endpoint built from it, asset file
 * name patterns filled in with String.format, a scroll duration, the default region key, and an
 * enum of network error strings.
 */
package com.tellaza.sewingassistant.helpers;

public class GlobalConstants {

    /** Base url for the web service api **/
    public static final String mysewnetHubBaseUri = "https://service.sewing-hub.example/server/rest";

    public static final String sendEventUri = mysewnetHubBaseUri + "/machine/event/";

    /**
     * The %s takes a language code, as MachineManager supplies; "de" gives machines-de.json.
     */
    public static final String MACHINES_JSON = "machines-%s.json";
    public static final String HELP_JSON = "help-%s.json";
    public static final String MACHINE_JSON = "%s-%s.json";
    public static final String SETTINGS_JSON = "settings.json";
    public static final int SCROLL_DURATION = 200;
    /**
     * Region name that is special-cased elsewhere: it gets a translated label and sorts after
     * other regions.
     */
    public static final String DEFAULT_REGION = "rest_of_the_world";

    /** Statuses available for network manager error callbacks */
    public enum NetworkManagerError {
        NoInternetError("Error.NetworkManager.NoInternetConnection"),
        ParseError("Error.NetworkManager.ParseError"),
        InternalError("Error.NetworkManager.InternalError");

        String mValue;
        NetworkManagerError(String value) {
            mValue = value;
        }

        /**
         * Returns the dotted string given to the constant, so concatenation yields
         * Error.NetworkManager.ParseError rather than ParseError.
         */
        @Override
        public String toString() {
            return mValue;
        }
    }
}
