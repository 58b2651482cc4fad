package app.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class JsonUtils {

  /**
   * Elements are kept as they are: nested objects stay JSON and JSONObject.NULL is not converted.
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
  public static Object unwrap(Object j) {
    if (j instanceof JSONObject) {
      j = toMap((JSONObject) j);
    } else if (j instanceof JSONArray) {
      j = toUnwrappedList((JSONArray) j);
    } else if (j == JSONObject.NULL) {
      j = null;
    }

    // Any other value, such as a string or a number, is returned unchanged.
    return j;
  }

  public static HashMap toMap(JSONObject j) {
    // A null object gives a null map rather than an empty one.
    if (j == null) {
      return null;
    } else {
      HashMap map = new HashMap();
      // The keys are collected first; the loop's update step then unwraps each value and stores
      // it.
      List keys = iteratorToList(j.keys());

      String key;
      Object next;
      for (Iterator iterator = keys.iterator(); iterator.hasNext(); map.put(key, unwrap(j.opt(key)))) {
        next = iterator.next();
        key = (String) next;
      }

      return (HashMap) map;
    }
  }

  public static List toUnwrappedList(JSONArray array) {
    List list = new ArrayList();
    Iterable items = toList(array);
    Iterator iterator = items.iterator();

    while (iterator.hasNext()) {
      Object i = iterator.next();
      list.add(unwrap(i));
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
