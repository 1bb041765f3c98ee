/*
 * Converts between JSON text and the SDK's model objects: parse methods turn JSONArray or string
 * input into lists, tokens, configuration and form settings, and serialize methods build JSON
 * strings by hand with StringBuilder. One lazily created instance is reached through getInstance,
 * and serializeForms calls back into it for a form's resources. Parse methods return null for null
 * input and mostly log and swallow errors, so a caller may get a partial list, a default object or
 * null instead of an exception. Serializers write the text null for a null collection, which
 * parseSettings recognises on the way back in.
 */
package app.diagnostics;

import android.text.TextUtils;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {
    /**
     * Holds the shared instance, created on the first getInstance call and reused after that;
     * being public, it can also be assigned directly.
     */
    public static JsonHelper instance;

    public static JsonHelper getInstance() {
        if (instance == null) {
            instance = new JsonHelper();
        }
        return instance;
    }

    /**
     * Builds one object per array element by reflection: classTag must name a class with a public
     * constructor taking a JSONObject, and each result is cast unchecked to K. Null input gives
     * null; an empty array gives an empty list.
     */
    public <K> ArrayList<K> parseList(String classTag, JSONArray json) {
        ArrayList<K> items;

        if (json == null) {
            return null;
        }
        items = new ArrayList<>();

        try {
            // If the class or the constructor cannot be found, the outer catch logs it and an
            // empty list is returned.
            Constructor<?> ctor = Class.forName(classTag).getConstructor(JSONObject.class);
            try {
                for (int i = 0; i < json.length(); i++) {
                    // A JSONException from a non-object element stops the loop and keeps the items
                    // built so far; a constructor failure reaches the outer catch with the same
                    // effect.
                    items.add((K) ctor.newInstance(json.getJSONObject(i)));
                }
            } catch (JSONException e) {
                Logger.error(e.getMessage());
            }
        } catch (Exception e) { Logger.error(e.getMessage()); }
        return items;
    }

    /**
     * Picks the concrete Item type per element: an object with a left key becomes a TemplateItem
     * and any other object a SimpleItem, so [{left:1},{}] yields a TemplateItem followed by a
     * SimpleItem.
     */
    public <T> ArrayList<Item<T>> parseItems(JSONArray json) {
        ArrayList items;

        if (json == null) {
            return null;
        }
        items = new ArrayList<>();

        try {
            // The first non-object element ends the loop; the list built up to that point is
            // returned.
            for (int i = 0; i < json.length(); i++) {
                items.add(json.getJSONObject(i).has("left") ?
                        new TemplateItem(json.getJSONObject(i)) :
                        new SimpleItem(json.getJSONObject(i)));
            }
        } catch (JSONException e) { Logger.error(e.getMessage()); }
        return (ArrayList<Item<T>>) items;
    }

    /**
     * Wraps each array element in a UrlVersion; null input gives null, and a non-object element
     * stops parsing with the earlier entries kept.
     */
    public List<UrlVersion> parseResources(JSONArray json) {
        List<UrlVersion> resources;

        if (json == null) {
            return null;
        }
        resources = new ArrayList<>();

        try {
            for (int i = 0; i < json.length(); i++) {
                resources.add(new UrlVersion(json.getJSONObject(i)));
            }
        } catch (JSONException e) { Logger.error(e.getMessage()); }
        return resources;
    }

    /**
     * Reads each element as a string; a JSONException from getString stops the loop and returns
     * the strings read so far.
     */
    public ArrayList<String> parseStrings(JSONArray json) {
        ArrayList<String> strings;

        if (json == null) {
            return null;
        }
        strings = new ArrayList<>();

        try {
            for (int i = 0; i < json.length(); i++) {
                strings.add(json.getString(i));
            }
        } catch (JSONException e) { Logger.error(e.getMessage()); }
        return strings;
    }

    /**
     * Extracts and checks an access token. The content may be a JSON object holding an accessToken
     * value or, if it does not parse as JSON, the raw token itself. The token is returned only
     * when its decoded payload supplies configUrl, propertyId, createTime and ttl; otherwise the
     * result is null.
     */
    public AccessToken parseAccessToken(String content) {
        String accessToken = null;
        AccessToken result = null;
        ErrorMessages.ErrorCode errorCode = ErrorMessages.ErrorCode.ACCESS_TOKEN_PARSE;
        boolean isValid = true;

        // Null or empty content skips all parsing and falls straight through to the final error
        // log.
        if (TextUtils.isEmpty(content)) {
            isValid = false;

        } else {
            try {
                JSONObject obj = new JSONObject(content);

                // A JSON object without an accessToken key leaves accessToken null, which still
                // goes through AccessToken construction and the field checks below.
                if (obj.has("accessToken"))
                    accessToken = obj.get("accessToken").toString();
            } catch (JSONException e) {
                // Not a JSON wrapper: the content itself is the token
                accessToken = content;
            } catch (NullPointerException npe) {
                Logger.error(errorCode.message + npe.getMessage());
                accessToken = null;
            }

            result = new AccessToken(accessToken);
            // Stores the extracted token string, not the wrapping JSON, as the holder's text.
            result.text = accessToken;

            // Checks run in a fixed order and only the first missing field is warned about; for
            // example, a payload lacking both propertyId and ttl logs only the property id
            // warning. The AccessToken constructor leaves -1 in absent numeric fields, which is
            // why -1 marks missing data here.
            if (result.configUrl == null) {
                isValid = false;
                Logger.warn(ErrorMessages.ErrorCode.GET_CONFIG_EMPTY_ENDPOINT.message);

            } else if (result.propertyId == -1) {
                isValid = false;
                Logger.warn(ErrorMessages.ErrorCode.ACCESS_PROPERTY_ID_NO_DATA.message);

            } else if (result.createTime == -1) {
                isValid = false;
                Logger.warn(ErrorMessages.ErrorCode.CREATION_DATE_NO_DATA.message);

            } else if (result.ttl == -1) {
                isValid = false;
                Logger.warn(ErrorMessages.ErrorCode.TTL_NO_DATA.message);

            } else if (accessToken == null) {
                isValid = false;
                Logger.warn(ErrorMessages.ErrorCode.ACCESS_TOKEN_TOKEN_FIELD_NO_DATA.message);
            }
        }

        // Every failure path, including empty content, logs the generic ACCESS_TOKEN_PARSE message
        // before returning null.
        if (isValid) {
            return result;
        }

        Logger.error(errorCode.message);
        return null;
    }

    public Configuration parseConfiguration(String json) {
        Configuration configuration = null;

        try {
            // Any exception from building the JSONObject, the Configuration constructor or
            // validate is logged with the CONFIGURATION message prefix and turns the result into
            // null.
            configuration = new Configuration(new JSONObject(json));
            configuration.validate();
        } catch (Exception e) {
            Logger.error(ErrorMessages.ErrorCode.CONFIGURATION.message + e.getMessage());
            return null;
        }

        return configuration;
    }

    public FormSettings parseSettings(String json) {
        FormSettings settings = null;

        // The text null is treated like a missing value, matching what the serializers here write
        // for null collections.
        if (json == null || json.equals("null")) {
            return null;
        }

        try {
            // A malformed settings object is only warned about, and null is returned.
            settings = new FormSettings(new JSONObject(json));

        } catch (Exception e) {
            Logger.warn(e.getMessage());
        }

        return settings;
    }

    public ThankYouPromptSettings parseThankYouPrompt(String json) {
        // Starts from a default-constructed prompt so a usable object comes back when json is null
        // or the settings.formMobileThankYouPromptSettingsContract path is missing.
        ThankYouPromptSettings thankYouPrompt = new ThankYouPromptSettings();
        JSONObject jsonObject;

        if (json != null) {
            try {
                jsonObject = new JSONObject(json);
                jsonObject = jsonObject.getJSONObject("settings");
                thankYouPrompt = new ThankYouPromptSettings(jsonObject.getJSONObject("formMobileThankYouPromptSettingsContract"));
            } catch (Exception e) {
                Logger.warn(e.getMessage());
            }
        }

        return thankYouPrompt;
    }

    public TransitionType parseTransitionType(String json) {
        String formTransition = null;

        try {
            // Reads settings.formBasicSettings.transitionType; if json is null or any level is
            // missing, formTransition stays null and that null is what fromLabel receives.
            if (json != null) {
                JSONObject jsonObject = new JSONObject(json);

                jsonObject = jsonObject.getJSONObject("settings");
                jsonObject = jsonObject.getJSONObject("formBasicSettings");
                formTransition = jsonObject.getString("transitionType");
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }

        return TransitionType.fromLabel(formTransition);
    }

    /**
     * Joins the toJson output of elements that implement JsonSerializable; two items give [a,b],
     * an empty list gives [] and a null list gives the text null.
     */
    public <K> String serializeItems(List<K> items) {
        if (items == null) {
            return "null";
        }
        StringBuilder builder;

        try {
            builder = new StringBuilder();
            builder.append('[');

            for (int i = 0; i < items.size(); i++) {
                // An element that is not JsonSerializable, or whose toJson throws, discards the
                // whole array, and the method returns the text null rather than a partial array.
                builder.append(((JsonSerializable) items.get(i)).toJson());
                // Write the comma except if dealing with the last item
                if (i < items.size() - 1) {
                    builder.append(',');
                }
            }

            builder.append(']');
        } catch (Exception e) {
            Logger.error(e.getMessage());
            return "null";
        }

        return builder.toString();
    }

    /**
     * @return A JSON representation of Resources
     */
    public String serializeResources(List<UrlVersion> list) {
        if (list == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder();
        builder.append('[');

        for (int i = 0; i < list.size(); i++) {
            // Unlike serializeItems there is no try/catch here, so an exception from toJson
            // reaches the caller.
            builder.append(list.get(i).toJson());
            // Write the comma except if dealing with the last List
            if (i < list.size() - 1) {
                builder.append(',');
            }
        }

        builder.append(']');

        return builder.toString();
    }

    /**
     * @return A JSON representation of a list of Strings
     */
    public String serializeStrings(ArrayList<String> items) {
        if (items == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder();
        builder.append('[');

        for (int i = 0; i < items.size(); i++) {
            // Null elements are written as a bare null and others are wrapped in quotes as they
            // stand, so a list of a and null becomes ["a",null].
            if (items.get(i) == null) {
                builder.append("null");
            } else {
                builder.append("\"");
                builder.append(items.get(i));
                builder.append("\"");
            }
            // Write the comma except if dealing with the last String
            if (i < items.size() - 1) {
                builder.append(',');
            }
        }

        builder.append(']');

        return builder.toString();
    }

    /**
     * @param stringMap The Map of String values
     * @return A JSON representation of the Map
     */
    public String serializeStringMap(HashMap<String, String> stringMap) {
        if (stringMap == null) {
            return "null";
        }
        try {
            StringBuilder builder = new StringBuilder();
            builder.append('{');

            // Keys are copied into a list so they can be indexed; output order follows HashMap
            // iteration, not insertion order. A map from k to v gives {"k":"v"}, and a null value
            // is written inside quotes as "null".
            ArrayList<String> keys = new ArrayList<>(stringMap.keySet());
            for (int i = 0; i < keys.size(); i++) {
                builder.append("\"");
                builder.append(keys.get(i));
                builder.append("\":\"");
                builder.append(stringMap.get(keys.get(i)));
                builder.append("\"");

                // Write the comma except if dealing with the last string
                if (i < keys.size() - 1) {
                    builder.append(',');
                }
            }

            builder.append('}');

            return builder.toString();

        } catch (Exception e) {
            // Any exception yields an empty object rather than the text null used for a null map.
            Logger.error(e.getMessage());
            return "{}";
        }
    }

    /**
     * @param booleanMap The Map of boolean values
     * @return A JSON representation of the Map
     */
    public String serializeBooleanMap(HashMap<String, Boolean> booleanMap) {
        if (booleanMap == null) {
            return "null";
        }
        try {
            StringBuilder builder = new StringBuilder();
            builder.append('{');

            ArrayList<String> keys = new ArrayList<>(booleanMap.keySet());
            for (int i = 0; i < keys.size(); i++) {
                builder.append("\"");
                builder.append(keys.get(i));
                builder.append("\":");
                // Booleans are appended unquoted, giving for example {"a":true}; a null Boolean
                // appears as a bare null.
                builder.append(booleanMap.get(keys.get(i)));

                // Write the comma except if dealing with the last string
                if (i < keys.size() - 1) {
                    builder.append(',');
                }
            }

            builder.append('}');

            return builder.toString();

        } catch (Exception e) {
            Logger.error(e.getMessage());
            return "{}";
        }
    }

    public String serializeAppRatings(List<AppRating> appRatings) {
        if (appRatings == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder();
        builder.append('[');

        for (int i = 0; i < appRatings.size(); i++) {
            AppRating appRating = appRatings.get(i);
            String json;
            try {
                // Each rating is assembled field by field: string fields go through toJsonLiteral,
                // inviteData uses its toJson and triggerData its toString, with null written for
                // an absent object.
                json = new StringBuilder().append("{\"appRatingId\":").append(SdkUtils.toJsonLiteral(appRating.appRatingId))
                        .append(",\"inviteData\":").append(appRating.inviteData != null ? appRating.inviteData.toJson() : "null")
                        .append(",\"triggerData\":").append(appRating.triggerData != null ? appRating.triggerData.toString() : "null")
                        .append(",\"appRatingUrl\":").append(SdkUtils.toJsonLiteral(appRating.appRatingUrl))
                        .append(",\"customParams\":").append(SdkUtils.toJsonLiteral(appRating.customParams))
                        .append(",\"appRatingLanguage\":").append(SdkUtils.toJsonLiteral(appRating.appRatingLanguage))
                        .append("}").toString();
            } catch (Exception e) {
                // A rating that fails to serialize is logged and replaced by an empty string, and
                // the loop carries on with the rest.
                Logger.error(e.getMessage());
                json = "";
            }
            builder.append(json);
            // Write the comma except if dealing with the last List
            if (i < appRatings.size() - 1) {
                builder.append(',');
            }
        }

        builder.append(']');

        return builder.toString();
    }

    public String serializeForms(List<Form> forms){
        if (forms == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder();
        builder.append('[');

        for (int i = 0; i < forms.size(); i++) {
            Form form = forms.get(i);
            String json;
            try {
                // formType and formViewType are quoted from their toString value, or written as a
                // bare null when absent.
                String formType = form.formType == null ? "null" : "\"" + form.formType.toString() + "\"";
                String formViewType = form.formViewType == null ? "null" : "\"" + form.formViewType.toString() + "\"";
                // formJson, inviteData and triggerData go in as raw JSON; when absent, the ternary
                // yields a null String, which StringBuilder appends as the text null. Resources
                // are nested through serializeResources, so an exception there is caught below for
                // this form only.
                json = new StringBuilder().append("{\"formId\":").append(SdkUtils.toJsonLiteral(form.formId))
                        .append(",\"templateRemoteUrl\":").append(SdkUtils.toJsonLiteral(form.templateRemoteUrl))
                        .append(",\"templateLocalUrl\":").append(SdkUtils.toJsonLiteral(form.templateLocalUrl))
                        .append(",\"formJson\":").append(form.formJson == null ? null : form.formJson.toString())
                        .append(",\"resources\":").append(getInstance().serializeResources(form.resources))
                        .append(",\"customParams\":").append(SdkUtils.toJsonLiteral(form.customParams))
                        .append(",\"formType\":").append(formType)
                        .append(",\"title\":").append(SdkUtils.toJsonLiteral(form.title))
                        .append(",\"titleTextColor\":").append(SdkUtils.toJsonLiteral(form.titleTextColor))
                        .append(",\"titleBackgroundColor\":").append(SdkUtils.toJsonLiteral(form.titleBackgroundColor))
                        .append(",\"transitionType\":").append(SdkUtils.toJsonLiteral(form.transitionType))
                        .append(",\"formViewType\":").append(formViewType)
                        .append(",\"name\":").append(SdkUtils.toJsonLiteral(form.name))
                        .append(",\"inviteData\":").append(form.inviteData != null ? form.inviteData.toJson() : null)
                        .append(",\"triggerData\":").append(form.triggerData != null ? form.triggerData.toString() : null)
                        .append(",\"isPreloaded\":").append(SdkUtils.toJsonLiteral(form.isPreloaded))
                        .append(",\"formLanguage\":").append(SdkUtils.toJsonLiteral(form.formLanguage))
                        .append(",\"isPoweredByVisible\":").append(form.isPoweredByVisible)
                        .append("}").toString();
            } catch (Exception e) {
                // A form that fails is logged and contributes an empty string; the remaining forms
                // are still written.
                Logger.error(e.getMessage());
                json = "";
            }
            builder.append(json);
            // Write the comma except if dealing with the last List
            if (i < forms.size() - 1) {
                builder.append(',');
            }
        }
        builder.append(']');

        return builder.toString();
    }
}
