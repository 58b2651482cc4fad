/*
 * Converts org.json trees into plain Java collections. unwrap dispatches to toMap and
 * toUnwrappedList, which call unwrap on each child, so nesting is resolved to any depth; toList
 * and iteratorToList are the shallow helpers they build on.
 */
package app.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class JsonUtils {

  /**
   * Shallow copy: nested JSONObject or JSONArray values and JSONObject.NULL are kept as they are.
   */
  public static List toList(JSONArray array) {
    List list = new ArrayList();
    int i = 0;
    int length = array.length();

    while (i < length) {
      list.add(array.opt(i));
      ++i;
    }

    return list;
  }

  /**
   * Recursively converts JSON objects and arrays to maps and lists; JSONObject.NULL becomes null.
   */
  public static Object unwrap(Object value) {
    if (value instanceof JSONObject) {
      value = toMap((JSONObject) value);
    } else if (value instanceof JSONArray) {
      value = toUnwrappedList((JSONArray) value);
    } else if (value == JSONObject.NULL) {
      value = null;
    }

    return value;
  }

  public static HashMap toMap(JSONObject object) {
    if (object == null) {
      return null;
    } else {
      HashMap map = new HashMap();
      // Keys are gathered into a list before the map is filled, and the put runs in the loop's
      // update clause after each key is read; for example, {"a":[1,null]} becomes {a=[1, null]}.
      List keys = iteratorToList(object.keys());

      String key;
      for (Iterator iterator = keys.iterator(); iterator.hasNext(); map.put(key, unwrap(object.opt(key)))) {
        key = (String) iterator.next();
      }

      return map;
    }
  }

  public static List toUnwrappedList(JSONArray array) {
    List list = new ArrayList();
    Iterator iterator = toList(array).iterator();

    while (iterator.hasNext()) {
      list.add(unwrap(iterator.next()));
    }

    return list;
  }

  public static List iteratorToList(Iterator it) {
    List ret = new ArrayList();
    while (it.hasNext()) {
      ret.add(it.next());
    }
    return ret;
  }
}
