/*
 * Stand-in for the Firebase Realtime Database client: one node of the JSON store, with its key.
 */
package com.google.firebase.database;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object node;

    DataSnapshot(String key, Object node) {
        this.key = key;
        this.node = node == JSONObject.NULL ? null : node;
    }

    public String getKey() {
        return key;
    }

    /** A leaf's value, a Map for an inner node, or null where the node is missing. */
    public Object getValue() {
        return toValue(node);
    }

    public DataSnapshot child(String name) {
        return new DataSnapshot(name, node instanceof JSONObject ? ((JSONObject) node).opt(name) : null);
    }

    /** The children that hold a value, ordered as Firebase orders keys: integers first, by value. */
    List<DataSnapshot> getChildren() {
        List<String> names = new ArrayList<>();
        if (node instanceof JSONObject) ((JSONObject) node).keys().forEachRemaining(names::add);
        names.sort(DataSnapshot::compareKeys);
        List<DataSnapshot> children = new ArrayList<>();
        for (String name : names) {
            DataSnapshot child = child(name);
            if (child.node != null) children.add(child);
        }
        return children;
    }

    private static int compareKeys(String a, String b) {
        boolean aNumber = a.matches("-?\\d{1,9}"), bNumber = b.matches("-?\\d{1,9}");
        if (aNumber && bNumber) return Integer.compare(Integer.parseInt(a), Integer.parseInt(b));
        if (aNumber != bNumber) return aNumber ? -1 : 1;
        return a.compareTo(b);
    }

    private static Object toValue(Object node) {
        if (node instanceof JSONObject) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> names = ((JSONObject) node).keys(); names.hasNext(); ) {
                String name = names.next();
                map.put(name, toValue(((JSONObject) node).opt(name)));
            }
            return map;
        }
        return node == JSONObject.NULL ? null : node;
    }
}
