/*
 * Holds the app configuration, seeded from a bundled config.json asset and then overlaid with a
 * network response. The constructor registers itself as the static instance, creates a
 * ConfigCallback loader with itself as argument, and loads the local file, so a config is normally
 * present before any response arrives. onSuccess merges the response's strings, tokens and URLs
 * over the local ones key by key, while error responses and failures fall back to the local file
 * only when nothing is loaded yet. Separately, two usage event-type mappings are read lazily from
 * Firebase Remote Config and cached in static fields.
 */
package app.config;

import network.client.NetworkCall;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.LongSerializationPolicy;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.Excluder;

import app.cydevio.ui.CommonUtils;
import app.callbacks.CallbackHelper;
import app.callbacks.ResponseCallback;
import app.dialog.Log;
import app.network.endpoint.Endpoint;
import app.mobile.core.network.callbacks.ConfigCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.belbefen.plusnetmobile.PlusnetMobileApp;
import net.belbefen.plusnetmobile.network.datamodels.ConfigModel.ConfigModel;
import net.belbefen.plusnetmobile.network.responsehelpers.PlusnetErrorResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager implements ResponseCallback {

    /**
     * Null until loadLocalConfig succeeds; getConfig and onErrorResponse retry loading while it
     * stays null.
     */
    public ConfigModel config = null;
    /**
     * Shared by all instances and filled once on first access, so later Remote Config activations
     * do not refresh them.
     */
    public static JSONObject eventTypeShort, eventTypeLong;
    public Gson gson;
    /**
     * Set by every constructor call, so constructing a manager directly replaces the one
     * getInstance returns.
     */
    public static ConfigManager instance;
    public ConfigCallback loader;


    public ConfigManager()
    {
        Excluder excluder = Excluder.DEFAULT;
        LongSerializationPolicy fieldNamingPolicy = LongSerializationPolicy.DEFAULT;
        FieldNamingPolicy objectConstructionStrategy = FieldNamingPolicy.IDENTITY;
        HashMap<Type, InstanceCreator<?>> instanceCreators = new HashMap<>();
        List<TypeAdapterFactory> builderFactories = new ArrayList<>();
        List<TypeAdapterFactory> builderHierarchyFactories = new ArrayList<>();

        int i = builderFactories.size();
        ArrayList<TypeAdapterFactory> factories = new ArrayList<>(i + builderHierarchyFactories.size() + 3);
        factories.addAll(builderFactories);

        Collections.reverse(factories);
        List<TypeAdapterFactory> hierarchyFactories = new ArrayList<>(builderHierarchyFactories);
        Collections.reverse(hierarchyFactories);

        factories.addAll(hierarchyFactories);
        // Gson keeps Java field names unchanged (IDENTITY) and writes longs as plain numbers
        // (DEFAULT) when mapping config.json onto ConfigModel.
        gson = new GsonBuilder().setFieldNamingPolicy(objectConstructionStrategy).setLongSerializationPolicy(fieldNamingPolicy).create();

        instance = this;

        loader = new ConfigCallback(this, "SPLASH");

        // Runs last so that gson already exists when the local file is parsed.
        loadLocalConfig();
    }

    /**
     * Lazily creates the manager on first call, which also loads the local config.
     */
    public static ConfigManager getInstance()
    {
        if(instance == null)
            instance = new ConfigManager();

        return instance;
    }

    /**
     * Retries the local load if an earlier attempt left config null; the result can still be null
     * if parsing fails again.
     */
    public ConfigModel getConfig()
    {
        if(config == null)
        {
            loadLocalConfig();
        }
        return this.config;
    }

    @Override
    public void onSuccess(Endpoint endpoint, Object response, NetworkCall call) {
        // Only the three JSON sections are merged; other ConfigModel fields from the response are
        // not copied, and config must already hold the local file's sections.
        ConfigModel someClass = (ConfigModel) response;
        if(someClass != null) {
            Log.logInfo("i.a.a.k.a", "response object is not null - " + someClass.toString());
            // Response values win on duplicate keys, while keys present only locally survive.
            JSONObject joStrings = mergeJson(this.config.getStringsObject(), someClass.getStringsObject());
            this.config.setStringsObject(joStrings);
            JSONObject joTokens = mergeJson(this.config.getTokensObject(), someClass.getTokensObject());
            this.config.setTokensObject(joTokens);
            JSONObject joUrls = mergeJson(this.config.getURLsObject(), someClass.getURLsObject());
            this.config.setURLsObject(joUrls);
        }
        else
        {
            Log.logInfo("i.a.a.k.a", "Got no response from network, parse local file");
            // Reloading does nothing if config is already set, so existing values are kept.
            loadLocalConfig();
        }
    }

    @Override
    public void onErrorResponse(Endpoint endpoint, PlusnetErrorResponse response, String error) {
        // An existing config, local or merged, is kept on error; the local file is read only when
        // nothing is loaded yet.
        if(this.config == null)
            loadLocalConfig();
    }

    @Override
    public void onFailure(Endpoint endpoint, PlusnetErrorResponse error) {
        // CallbackHelper calls back into onErrorResponse above, so a failure ends in the same
        // local-file fallback.
        CallbackHelper.forwardError(this, endpoint, error);
    }

    public JSONObject getEventTypeLong()
    {
        if(eventTypeLong == null)
        {
            // A parse failure leaves the field null, so the next call retries the read.
            try {
                eventTypeLong = new JSONObject(FirebaseRemoteConfig.getInstance().getString("json_usage_event_type_mapping_long"));
            } catch (Exception e) {
                Log.logError("i.a.a.k.a", "Exception",e);
            }
        }
        return eventTypeLong;
    }

    public JSONObject getEventTypeShort()
    {
        if(eventTypeShort == null)
        {
            // Same lazy read as getEventTypeLong; on failure it returns null and retries on the
            // next call.
            try {
                eventTypeShort = new JSONObject(FirebaseRemoteConfig.getInstance().getString("json_usage_event_type_mapping_short"));
            } catch (Exception e) {
                Log.logError("i.a.a.k.a", "Exception", e);
            }
        }
        return eventTypeShort;
    }

    /**
     * Shallow merge: all keys of first are copied, then all keys of second overwrite them. For
     * example, first {a:1,b:2} and second {b:3,c:4} give {a:1,b:3,c:4}; nested objects are
     * replaced whole, not merged.
     */
    public final JSONObject mergeJson(JSONObject first, JSONObject second)
    {
        JSONObject res = new JSONObject();
        Iterator keys1 = first.keys();
        Iterator keys2 = second.keys();
        while(keys1.hasNext()){
            String key1 = (String) keys1.next();

            try {
                res.put(key1, first.get(key1));
            } catch (JSONException e) {
                Log.logInfo("i.a.a.k.a", "JSON parsing exception + " + e.getMessage());
            }
        }
        while(keys2.hasNext()){
            String key = (String) keys2.next();
            try {
                res.put(key, second.get(key));
            } catch (JSONException e) {
                Log.logInfo("i.a.a.k.a", "JSON parsing exception + " + e.getMessage());
            }
        }

        return res;
    }

    public final void loadLocalConfig()
    {
        // Does nothing once config is set, so it cannot undo values merged from the network.
        if(this.config == null) {
            try {
                JSONObject JO = new JSONObject(CommonUtils.readAssetFile(PlusnetMobileApp.getAppContext(), "config.json"));
                // Gson maps the whole file onto ConfigModel; the three sections are then stored
                // again as raw JSONObjects so that mergeJson can work on them.
                this.config = gson.fromJson(JO.toString(), ConfigModel.class);
                if(JO.has("strings"))
                {
                    JSONObject strings = JO.getJSONObject("strings");
                    this.config.setStringsObject(strings);
                }
                if(JO.has("urls"))
                {
                    JSONObject urls = JO.getJSONObject("urls");
                    this.config.setURLsObject(urls);
                }
                if (JO.has("tokens")) {
                    JSONObject tokens = JO.getJSONObject("tokens");
                    this.config.setTokensObject(tokens);
                }
            } catch (JSONException e) {
                // If the error came before config was assigned it stays null and later callers
                // retry; a later error leaves it partly filled.
                Log.logError("i.a.a.k.a", "Exception", e);
            }


        }
    }

}
