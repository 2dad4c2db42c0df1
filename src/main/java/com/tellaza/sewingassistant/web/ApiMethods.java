/*
 * Builds and sends analytics events. Each public method first checks that analytics consent is
 * ACCEPTED and that a network is connected, and returns silently if not. It then writes one XML
 * event document into a string: an event element with id, time, api-version and volatile
 * attributes, wrapping a required-parameters element. That element holds the event's own typed
 * parameters first, then the shared device and context parameters from addGeneralParameters. The
 * finished string and a fixed header set go to NetworkManager.runUploadDataTask, which posts it in
 * the background, so no method here waits for or reports the server's answer.
 */
package com.tellaza.sewingassistant.web;

import android.content.Context;
import android.util.Xml;

import com.tellaza.sewingassistant.AnalyticsHelper;
import com.tellaza.sewingassistant.helpers.GlobalMethods;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Dictionary;
import java.util.Hashtable;

import org.xmlpull.v1.XmlSerializer;

/**
 * Only static methods and no fields, so every call builds its own serializer, writer, header table
 * and NetworkManager, and concurrent calls share nothing.
 */
public class ApiMethods {

    /**
     * Reports that a video began playing, sending presentableId as a STRING parameter and
     * animationStartTimeInSeconds as an INTEGER parameter ahead of the general parameters; for
     * example "p7" and 12 give two parameter elements with text p7 and 12, followed by at least
     * six general ones.
     */
    public static void videoStarted(Context context, String presentableId, int animationStartTimeInSeconds, String machineId, String projectId, String fabric, String regionId) {
        //Don't run if the user denied analytics
        AnalyticsHelper.ConsentState consentState = AnalyticsHelper.getConsentState(context);
        // Any state other than ACCEPTED ends the call before the network is checked or any XML is
        // built, so nothing is sent.
        if(consentState.equals(AnalyticsHelper.ConsentState.ACCEPTED) == false) {
            return;
        }

        NetworkManager nm = new NetworkManager();
        // Each call writes one complete, separate document into its own StringWriter, which is why
        // the serializer and writer are created per call.
        XmlSerializer xmlSerializer = Xml.newSerializer();
        StringWriter xmlStringWriter = new StringWriter();

        // Without a connected network the event is simply dropped; it is not queued and nothing
        // retries it later.
        if(nm.isConnectedToNetwork(context) == false) {
            return;
        }

        // Headers for data upload
        Dictionary<String, String> headers = new Hashtable<>();
        // The same four headers are put on every event; Hashtable rejects null keys and values,
        // which holds here because all are literals, and UploadTask copies each entry onto the
        // request.
        headers.put("Content-Type", "application/xml");
        headers.put("Machine-Id", "singer-sewingassistant-placeholder-id");
        headers.put("Product-Id", "com.tellaza.sewingassistant");
        headers.put("Client-Version-Id", "1.1.1");

        try {
            // Generate XML to send
            xmlSerializer.setOutput(xmlStringWriter);
            // setOutput must come first because the serializer has nowhere to write before it;
            // startDocument then writes the XML declaration with UTF-8 encoding and standalone
            // set.
            xmlSerializer.startDocument("UTF-8", true);
            // event is the root element, and its attributes must all be added before any child tag
            // starts, since XmlSerializer only accepts attributes directly after startTag.
            xmlSerializer.startTag("", "event");
            xmlSerializer.attribute("", "id", "video-starts-playing");
            // time is the device clock in milliseconds since the epoch at the moment the document
            // is built, not when the upload runs.
            xmlSerializer.attribute("", "time", String.valueOf(System.currentTimeMillis()));
            xmlSerializer.attribute("", "api-version", "0");
            xmlSerializer.attribute("", "volatile", "false");
            // required-parameters must stay open until after addGeneralParameters, because that
            // method appends its parameter elements as children of whatever element is currently
            // open.
            xmlSerializer.startTag("", "required-parameters");
            xmlSerializer.startTag("", "parameter");
            xmlSerializer.attribute("", "key", "presentable-id");
            xmlSerializer.attribute("", "type", "STRING");
            // The serializer escapes markup characters such as < and & in text, so an id
            // containing them does not break the document.
            xmlSerializer.text(presentableId);
            xmlSerializer.endTag("", "parameter");
            xmlSerializer.startTag("", "parameter");
            xmlSerializer.attribute("", "key", "animation-start-time-in-seconds");
            xmlSerializer.attribute("", "type", "INTEGER");
            // Integers travel as decimal text, so 12 becomes "12"; only the type attribute marks
            // the value as numeric.
            xmlSerializer.text(String.valueOf(animationStartTimeInSeconds));
            xmlSerializer.endTag("", "parameter");
            // The reassignment keeps the same object, since addGeneralParameters returns the
            // serializer it was given.
            xmlSerializer = addGeneralParameters(context, xmlSerializer, machineId, projectId, fabric, regionId);
            xmlSerializer.endTag("", "required-parameters");
            xmlSerializer.endTag("", "event");
            // endDocument closes any open tags and flushes output, so the writer holds the full
            // text only after this call.
            xmlSerializer.endDocument();

            // Start upload task
            nm.runUploadDataTask("https://service.sewing-telemetry.example/server/rest/machine/event/", xmlStringWriter.toString(), headers);

        } catch (IOException e) {
            // A serializer IOException skips the upload entirely; the event is not sent and only a
            // stack trace is printed.
            e.printStackTrace();
        }
    }

    /**
     * Reports that a video stopped, with three event-specific parameters: presentable-id, then
     * animation-length-in-seconds and animation-end-time-in-seconds as INTEGERs; a 90-second
     * animation stopped at 45 seconds sends 90 and 45.
     */
    public static void videoStopped(Context context, String presentableId, int animationLengthInSeconds, int animationEndTimeInSeconds, String machineId, String projectId, String fabric, String regionId) {
        //Don't run if the user denied analytics
        AnalyticsHelper.ConsentState consentState = AnalyticsHelper.getConsentState(context);
        if(consentState.equals(AnalyticsHelper.ConsentState.ACCEPTED) == false) {
            return;
        }

        NetworkManager nm = new NetworkManager();
        XmlSerializer xmlSerializer = Xml.newSerializer();
        StringWriter xmlStringWriter = new StringWriter();

        if(nm.isConnectedToNetwork(context) == false) {
            return;
        }

        // Headers for data upload
        Dictionary<String, String> headers = new Hashtable<>();
        headers.put("Content-Type", "application/xml");
        headers.put("Machine-Id", "singer-sewingassistant-placeholder-id");
        headers.put("Product-Id", "com.tellaza.sewingassistant");
        headers.put("Client-Version-Id", "1.1.1");

        try {
            // Generate XML to send
            xmlSerializer.setOutput(xmlStringWriter);
            xmlSerializer.startDocument("UTF-8", true);
            xmlSerializer.startTag("", "event");
            // The id is what tells this document apart from the start event; otherwise the shape
            // matches videoStarted with one more INTEGER parameter.
            xmlSerializer.attribute("", "id", "video-stops-playing");
            xmlSerializer.attribute("", "time", String.valueOf(System.currentTimeMillis()));
            xmlSerializer.attribute("", "api-version", "0");
            xmlSerializer.attribute("", "volatile", "false");
            xmlSerializer.startTag("", "required-parameters");
            xmlSerializer.startTag("", "parameter");
            xmlSerializer.attribute("", "key", "presentable-id");
            xmlSerializer.attribute("", "type", "STRING");
            xmlSerializer.text(presentableId);
            xmlSerializer.endTag("", "parameter");
            xmlSerializer.startTag("", "parameter");
            xmlSerializer.attribute("", "key", "animation-length-in-seconds");
            xmlSerializer.attribute("", "type", "INTEGER");
            xmlSerializer.text(String.valueOf(animationLengthInSeconds));
            xmlSerializer.endTag("", "parameter");
            xmlSerializer.startTag("", "parameter");
            xmlSerializer.attribute("", "key", "animation-end-time-in-seconds");
            xmlSerializer.attribute("", "type", "INTEGER");
            xmlSerializer.text(String.valueOf(animationEndTimeInSeconds));
            xmlSerializer.endTag("", "parameter");
            // General parameters always follow the event-specific ones inside required-parameters.
            xmlSerializer = addGeneralParameters(context, xmlSerializer, machineId, projectId, fabric, regionId);
            xmlSerializer.endTag("", "required-parameters");
            xmlSerializer.endTag("", "event");
            xmlSerializer.endDocument();

            // Start upload task
            nm.runUploadDataTask("https://service.sewing-telemetry.example/server/rest/machine/event/", xmlStringWriter.toString(), headers);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports that a project was loaded; there are no event-specific parameters, so
     * required-parameters holds only what addGeneralParameters writes, and projectId, fabric and
     * regionId appear only when non-empty.
     */
    public static void projectLoaded(Context context, String machineId, String projectId, String fabric, String regionId) {
        //Don't run if the user denied analytics
        AnalyticsHelper.ConsentState consentState = AnalyticsHelper.getConsentState(context);
        if(consentState.equals(AnalyticsHelper.ConsentState.ACCEPTED) == false) {
            return;
        }

        NetworkManager nm = new NetworkManager();
        XmlSerializer xmlSerializer = Xml.newSerializer();
        StringWriter xmlStringWriter = new StringWriter();

        if(nm.isConnectedToNetwork(context) == false) {
            return;
        }

        // Headers for data upload
        Dictionary<String, String> headers = new Hashtable<>();
        headers.put("Content-Type", "application/xml");
        headers.put("Machine-Id", "singer-sewingassistant-placeholder-id");
        headers.put("Product-Id", "com.tellaza.sewingassistant");
        headers.put("Client-Version-Id", "1.1.1");

        try {
            // Generate XML to send
            xmlSerializer.setOutput(xmlStringWriter);
            xmlSerializer.startDocument("UTF-8", true);
            xmlSerializer.startTag("", "event");
            // This id is the only difference between this document and the other three
            // parameterless events: machine description opened, machine loaded and region
            // selected.
            xmlSerializer.attribute("", "id", "loaded-project");
            xmlSerializer.attribute("", "time", String.valueOf(System.currentTimeMillis()));
            xmlSerializer.attribute("", "api-version", "0");
            xmlSerializer.attribute("", "volatile", "false");
            xmlSerializer.startTag("", "required-parameters");
            xmlSerializer = addGeneralParameters(context, xmlSerializer, machineId, projectId, fabric, regionId);
            xmlSerializer.endTag("", "required-parameters");
            xmlSerializer.endTag("", "event");
            xmlSerializer.endDocument();

            // Start upload task
            nm.runUploadDataTask("https://service.sewing-telemetry.example/server/rest/machine/event/", xmlStringWriter.toString(), headers);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports that the machine description was opened; the document has the same shape as
     * projectLoaded and differs only in its event id.
     */
    public static void machineDescriptionOpened(Context context, String machineId, String projectId, String fabric, String regionId) {
        //Don't run if the user denied analytics
        AnalyticsHelper.ConsentState consentState = AnalyticsHelper.getConsentState(context);
        if(consentState.equals(AnalyticsHelper.ConsentState.ACCEPTED) == false) {
            return;
        }

        NetworkManager nm = new NetworkManager();
        XmlSerializer xmlSerializer = Xml.newSerializer();
        StringWriter xmlStringWriter = new StringWriter();

        if(nm.isConnectedToNetwork(context) == false) {
            return;
        }

        // Headers for data upload
        Dictionary<String, String> headers = new Hashtable<>();
        headers.put("Content-Type", "application/xml");
        headers.put("Machine-Id", "singer-sewingassistant-placeholder-id");
        headers.put("Product-Id", "com.tellaza.sewingassistant");
        headers.put("Client-Version-Id", "1.1.1");

        try {
            // Generate XML to send
            xmlSerializer.setOutput(xmlStringWriter);
            xmlSerializer.startDocument("UTF-8", true);
            xmlSerializer.startTag("", "event");
            xmlSerializer.attribute("", "id", "machine-description-opened");
            xmlSerializer.attribute("", "time", String.valueOf(System.currentTimeMillis()));
            xmlSerializer.attribute("", "api-version", "0");
            xmlSerializer.attribute("", "volatile", "false");
            xmlSerializer.startTag("", "required-parameters");
            xmlSerializer = addGeneralParameters(context, xmlSerializer, machineId, projectId, fabric, regionId);
            xmlSerializer.endTag("", "required-parameters");
            xmlSerializer.endTag("", "event");
            xmlSerializer.endDocument();

            // Start upload task
            nm.runUploadDataTask("https://service.sewing-telemetry.example/server/rest/machine/event/", xmlStringWriter.toString(), headers);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports that a machine was loaded; when machineId is null or empty the machine-id parameter
     * is left out, so this event can arrive without naming a machine.
     */
    public static void machineLoaded(Context context, String machineId, String projectId, String fabric, String regionId) {
        //Don't run if the user denied analytics
        AnalyticsHelper.ConsentState consentState = AnalyticsHelper.getConsentState(context);
        if(consentState.equals(AnalyticsHelper.ConsentState.ACCEPTED) == false) {
            return;
        }

        NetworkManager nm = new NetworkManager();
        XmlSerializer xmlSerializer = Xml.newSerializer();
        StringWriter xmlStringWriter = new StringWriter();

        if(nm.isConnectedToNetwork(context) == false) {
            return;
        }

        // Headers for data upload
        Dictionary<String, String> headers = new Hashtable<>();
        headers.put("Content-Type", "application/xml");
        headers.put("Machine-Id", "singer-sewingassistant-placeholder-id");
        headers.put("Product-Id", "com.tellaza.sewingassistant");
        headers.put("Client-Version-Id", "1.1.1");

        try {
            // Generate XML to send
            xmlSerializer.setOutput(xmlStringWriter);
            xmlSerializer.startDocument("UTF-8", true);
            xmlSerializer.startTag("", "event");
            xmlSerializer.attribute("", "id", "loaded-machine");
            xmlSerializer.attribute("", "time", String.valueOf(System.currentTimeMillis()));
            xmlSerializer.attribute("", "api-version", "0");
            xmlSerializer.attribute("", "volatile", "false");
            xmlSerializer.startTag("", "required-parameters");
            xmlSerializer = addGeneralParameters(context, xmlSerializer, machineId, projectId, fabric, regionId);
            xmlSerializer.endTag("", "required-parameters");
            xmlSerializer.endTag("", "event");
            xmlSerializer.endDocument();

            // Start upload task
            nm.runUploadDataTask("https://service.sewing-telemetry.example/server/rest/machine/event/", xmlStringWriter.toString(), headers);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports entering a view; viewName is sent as a STRING parameter ahead of the general
     * parameters.
     */
    public static void enteredView(Context context, String viewName, String machineId, String projectId, String fabric, String regionId) {
        //Don't run if the user denied analytics
        AnalyticsHelper.ConsentState consentState = AnalyticsHelper.getConsentState(context);
        if(consentState.equals(AnalyticsHelper.ConsentState.ACCEPTED) == false) {
            return;
        }

        NetworkManager nm = new NetworkManager();
        XmlSerializer xmlSerializer = Xml.newSerializer();
        StringWriter xmlStringWriter = new StringWriter();

        if(nm.isConnectedToNetwork(context) == false) {
            return;
        }

        // Headers for data upload
        Dictionary<String, String> headers = new Hashtable<>();
        headers.put("Content-Type", "application/xml");
        headers.put("Machine-Id", "singer-sewingassistant-placeholder-id");
        headers.put("Product-Id", "com.tellaza.sewingassistant");
        headers.put("Client-Version-Id", "1.1.1");

        try {

            // Generate XML to send
            xmlSerializer.setOutput(xmlStringWriter);
            xmlSerializer.startDocument("UTF-8", true);
            xmlSerializer.startTag("", "event");
            // The event id and the parameter key below share the string view-entered, which
            // exitedView also uses as an optional key.
            xmlSerializer.attribute("", "id", "view-entered");
            xmlSerializer.attribute("", "time", String.valueOf(System.currentTimeMillis()));
            xmlSerializer.attribute("", "api-version", "0");
            xmlSerializer.attribute("", "volatile", "false");
            xmlSerializer.startTag("", "required-parameters");
            xmlSerializer.startTag("", "parameter");
            xmlSerializer.attribute("", "key", "view-entered");
            xmlSerializer.attribute("", "type", "STRING");
            xmlSerializer.text(viewName);
            xmlSerializer.endTag("", "parameter");
            xmlSerializer = addGeneralParameters(context, xmlSerializer, machineId, projectId, fabric, regionId);
            xmlSerializer.endTag("", "required-parameters");
            xmlSerializer.endTag("", "event");
            xmlSerializer.endDocument();

            // Start upload task
            nm.runUploadDataTask("https://service.sewing-telemetry.example/server/rest/machine/event/", xmlStringWriter.toString(), headers);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports leaving a view and how long was spent in it. viewEntered is optional and dropped
     * when null or empty, while viewExited and timeSpentInSeconds are written on every call. For
     * example viewEntered "", viewExited "settings" and 42 give two event-specific parameters:
     * view-exited with settings and time-spent-in-seconds with 42.
     */
    public static void exitedView(Context context, String viewEntered, String viewExited, long timeSpentInSeconds, String machineId, String projectId, String fabric, String regionId) {
        //Don't run if the user denied analytics
        AnalyticsHelper.ConsentState consentState = AnalyticsHelper.getConsentState(context);
        if(consentState.equals(AnalyticsHelper.ConsentState.ACCEPTED) == false) {
            return;
        }

        NetworkManager nm = new NetworkManager();
        XmlSerializer xmlSerializer = Xml.newSerializer();
        StringWriter xmlStringWriter = new StringWriter();

        if(nm.isConnectedToNetwork(context) == false) {
            return;
        }

        // Headers for data upload
        Dictionary<String, String> headers = new Hashtable<>();
        headers.put("Content-Type", "application/xml");
        headers.put("Machine-Id", "singer-sewingassistant-placeholder-id");
        headers.put("Product-Id", "com.tellaza.sewingassistant");
        headers.put("Client-Version-Id", "1.1.1");

        try {
            // Generate XML to send
            xmlSerializer.setOutput(xmlStringWriter);
            xmlSerializer.startDocument("UTF-8", true);
            xmlSerializer.startTag("", "event");
            xmlSerializer.attribute("", "id", "view-exited");
            xmlSerializer.attribute("", "time", String.valueOf(System.currentTimeMillis()));
            xmlSerializer.attribute("", "api-version", "0");
            xmlSerializer.attribute("", "volatile", "false");
            xmlSerializer.startTag("", "required-parameters");
            // Skipping the element keeps an empty view-entered entry out of the parameter list
            // when no previous view is known.
            if(viewEntered != null && !viewEntered.isEmpty()) {
                xmlSerializer.startTag("", "parameter");
                xmlSerializer.attribute("", "key", "view-entered");
                xmlSerializer.attribute("", "type", "STRING");
                xmlSerializer.text(viewEntered);
                xmlSerializer.endTag("", "parameter");
            }
            xmlSerializer.startTag("", "parameter");
            xmlSerializer.attribute("", "key", "view-exited");
            xmlSerializer.attribute("", "type", "STRING");
            xmlSerializer.text(viewExited);
            xmlSerializer.endTag("", "parameter");
            xmlSerializer.startTag("", "parameter");
            xmlSerializer.attribute("", "key", "time-spent-in-seconds");
            xmlSerializer.attribute("", "type", "INTEGER");
            // The long is written in decimal just like the int values elsewhere and is still
            // tagged INTEGER.
            xmlSerializer.text(String.valueOf(timeSpentInSeconds));
            xmlSerializer.endTag("", "parameter");
            xmlSerializer = addGeneralParameters(context, xmlSerializer, machineId, projectId, fabric, regionId);
            xmlSerializer.endTag("", "required-parameters");
            xmlSerializer.endTag("", "event");
            xmlSerializer.endDocument();

            // Start upload task
            nm.runUploadDataTask("https://service.sewing-telemetry.example/server/rest/machine/event/", xmlStringWriter.toString(), headers);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a region choice; the chosen region travels only as the region-id general parameter,
     * which is omitted when regionId is empty.
     */
    public static void regionSelected(Context context, String machineId, String projectId, String fabric, String regionId) {
        //Don't run if the user denied analytics
        AnalyticsHelper.ConsentState consentState = AnalyticsHelper.getConsentState(context);
        if(consentState.equals(AnalyticsHelper.ConsentState.ACCEPTED) == false) {
            return;
        }

        NetworkManager nm = new NetworkManager();
        XmlSerializer xmlSerializer = Xml.newSerializer();
        StringWriter xmlStringWriter = new StringWriter();

        if(nm.isConnectedToNetwork(context) == false) {
            return;
        }

        // Headers for data upload
        Dictionary<String, String> headers = new Hashtable<>();
        headers.put("Content-Type", "application/xml");
        headers.put("Machine-Id", "singer-sewingassistant-placeholder-id");
        headers.put("Product-Id", "com.tellaza.sewingassistant");
        headers.put("Client-Version-Id", "1.1.1");

        try {
            // Generate XML to send
            xmlSerializer.setOutput(xmlStringWriter);
            xmlSerializer.startDocument("UTF-8", true);
            xmlSerializer.startTag("", "event");
            xmlSerializer.attribute("", "id", "region-selected");
            xmlSerializer.attribute("", "time", String.valueOf(System.currentTimeMillis()));
            xmlSerializer.attribute("", "api-version", "0");
            xmlSerializer.attribute("", "volatile", "false");
            xmlSerializer.startTag("", "required-parameters");
            xmlSerializer = addGeneralParameters(context, xmlSerializer, machineId, projectId, fabric, regionId);
            xmlSerializer.endTag("", "required-parameters");
            xmlSerializer.endTag("", "event");
            xmlSerializer.endDocument();

            // Start upload task
            nm.runUploadDataTask("https://service.sewing-telemetry.example/server/rest/machine/event/", xmlStringWriter.toString(), headers);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the shared context parameters as children of the element currently open in
     * xmlSerializer and returns that same serializer. Six device parameters are written on every
     * call: region, model, language, OS name, OS version and app language, the values coming from
     * GlobalMethods apart from the fixed OS name. Then machine-id, project-id, fabric and
     * region-id follow, each only when non-empty. For example machineId null, projectId "", fabric
     * "denim" and regionId "eu" yield eight parameters: the six device ones, fabric and region-id.
     */
    private static XmlSerializer addGeneralParameters(Context context, XmlSerializer xmlSerializer, String machineId, String projectId, String fabric, String regionId) {
        try {
            xmlSerializer.startTag("", "parameter");
            xmlSerializer.attribute("", "key", "device-region-id");
            xmlSerializer.attribute("", "type", "STRING");
            xmlSerializer.text(GlobalMethods.getDeviceRegion());
            xmlSerializer.endTag("", "parameter");
            xmlSerializer.startTag("", "parameter");
            xmlSerializer.attribute("", "key", "device-model");
            xmlSerializer.attribute("", "type", "STRING");
            xmlSerializer.text(GlobalMethods.getDeviceModel());
            xmlSerializer.endTag("", "parameter");
            xmlSerializer.startTag("", "parameter");
            xmlSerializer.attribute("", "key", "device-language");
            xmlSerializer.attribute("", "type", "STRING");
            xmlSerializer.text(GlobalMethods.getDeviceLanguage());
            xmlSerializer.endTag("", "parameter");
            xmlSerializer.startTag("", "parameter");
            xmlSerializer.attribute("", "key", "device-os");
            xmlSerializer.attribute("", "type", "STRING");
            // The OS name is a fixed literal rather than a value read from the device.
            xmlSerializer.text("Android");
            xmlSerializer.endTag("", "parameter");
            xmlSerializer.startTag("", "parameter");
            xmlSerializer.attribute("", "key", "device-os-version");
            xmlSerializer.attribute("", "type", "STRING");
            xmlSerializer.text(GlobalMethods.getAndroidVersion());
            xmlSerializer.endTag("", "parameter");
            xmlSerializer.startTag("", "parameter");
            xmlSerializer.attribute("", "key", "app-language");
            xmlSerializer.attribute("", "type", "STRING");
            // App language is the only general parameter whose lookup takes the Context.
            xmlSerializer.text(GlobalMethods.getAppLanguage(context));
            xmlSerializer.endTag("", "parameter");
            // machineId is the only optional argument checked for null; projectId, fabric and
            // regionId must be non-null, because isEmpty is called on them directly and a
            // NullPointerException is not caught by the IOException handlers here or in the
            // callers.
            if(machineId != null && !machineId.isEmpty()) {
                xmlSerializer.startTag("", "parameter");
                xmlSerializer.attribute("", "key", "machine-id");
                xmlSerializer.attribute("", "type", "STRING");
                xmlSerializer.text(machineId);
                xmlSerializer.endTag("", "parameter");
            }
            if(!projectId.isEmpty()) {
                xmlSerializer.startTag("", "parameter");
                xmlSerializer.attribute("", "key", "project-id");
                xmlSerializer.attribute("", "type", "STRING");
                xmlSerializer.text(projectId);
                xmlSerializer.endTag("", "parameter");
            }
            if(!fabric.isEmpty()) {
                xmlSerializer.startTag("", "parameter");
                xmlSerializer.attribute("", "key", "fabric");
                xmlSerializer.attribute("", "type", "STRING");
                xmlSerializer.text(fabric);
                xmlSerializer.endTag("", "parameter");
            }
            if(!regionId.isEmpty()) {
                xmlSerializer.startTag("", "parameter");
                xmlSerializer.attribute("", "key", "region-id");
                xmlSerializer.attribute("", "type", "STRING");
                xmlSerializer.text(regionId);
                xmlSerializer.endTag("", "parameter");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return xmlSerializer;
    }
}
