/*
 * Represents one object parsed from a JSON array: a type string, its fields as a map and, when
 * present, a thumbnail decoded from base64 image data. parseObjects walks the array and unwraps
 * warning entries to their nested properties. It builds one object per element, and each keeps the
 * whole input string as its source.
 */
package com.ralnovik.android.tectonic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import app.util.JsonUtils;
import app.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TectonicObject {
    /**
     * When built by parseObjects, this is the entire JSON array text, not just this element's
     * fragment.
     */
    public final String source;
    public final String type;
    public final HashMap properties;
    public final Bitmap thumbnail;

    public TectonicObject(String type, HashMap properties, String source) {
        super();
        this.type = type;
        this.properties = properties;
        this.source = source;
        // properties must be non-null, since containsKey is called on it unconditionally. A
        // thumbnail value that is not a String or not valid base64 throws here, because only the
        // bitmap decode tolerates bad data.
        if(properties.containsKey("tectonic_thumbnail")) {
            // Image bytes that cannot be decoded leave thumbnail null.
            byte[] bytes = Base64.decode((String) properties.get("tectonic_thumbnail"), Base64.DEFAULT);
            this.thumbnail = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        else {
            this.thumbnail = null;
        }
    }

    public static ArrayList parseObjects(String json) {
        ArrayList objects = new ArrayList();
        try {
            JSONArray array = new JSONArray(json);
            int index;
            for(index = 0; index < array.length(); ++index) {
                JSONObject object = array.getJSONObject(index);
                // optString yields an empty string when the type field is missing, so such
                // elements are still added, with an empty type.
                String type = object.optString("tectonic_object_type");
                // Warnings carry their data in a nested "properties" object.
                if("warning".equals(type)) {
                    // A warning without a nested properties object keeps the outer object as its
                    // map.
                    JSONObject nested = object.optJSONObject("properties");
                    if(nested != null) {
                        object = nested;
                    }
                }

                // The type was read from the outer object before unwrapping, so a warning keeps
                // type "warning" even though its map holds only the nested fields.
                objects.add(new TectonicObject(type, JsonUtils.toMap(object), json));
            }
        }
        catch(JSONException e) {
            // A malformed array or a non-object element stops the loop, but objects built before
            // the failure are still returned. For example, a bad element at index 2 yields a list
            // of two.
            Logger.handleError(e);
        }

        return objects;
    }
}
