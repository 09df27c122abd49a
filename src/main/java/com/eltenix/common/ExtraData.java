/*
 * Holds a string-keyed map of arbitrary values that can be sent through a Parcel and copied into
 * an Intent. When the map contains INTENT_FLAG, its value is treated as an intent URI and
 * fillIntent returns a new Intent parsed from it. Otherwise every entry becomes an Intent extra.
 * The typed getters catch missing keys and wrong types and return fallbacks such as -1, "" or
 * false instead of throwing.
 */
package com.eltenix.common;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ExtraData implements Parcelable {

    /**
     * Not final because the Parcel constructor replaces it; if that read throws, this initial
     * empty map stays in place.
     */
    private HashMap<String, Object> map = new HashMap<>();
    public static final String INTENT_FLAG = "intent_flag_eltenix";

    public ExtraData() {
    }

    protected ExtraData(Parcel in) {
        try {
            this.map = in.readHashMap(ExtraData.class.getClassLoader());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final Creator<ExtraData> CREATOR = new Creator<ExtraData>() {
        @Override
        public ExtraData createFromParcel(Parcel in) {
            return new ExtraData(in);
        }

        @Override
        public ExtraData[] newArray(int size) {
            return new ExtraData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The layout written here is what readHashMap reads back in the Parcel constructor, so
        // every value must be a type Parcel can write.
        dest.writeMap(map);
    }

    /**
     * Returns this so calls chain, as in new ExtraData().put("a", 1).put("b", 2); an existing key
     * is overwritten.
     */
    public ExtraData put(String key, Object val) {
        this.map.put(key, val);
        return this;
    }

    /**
     * Returns the live map, so changes made through it change this object.
     */
    public HashMap<String, Object> getMap() {
        return this.map;
    }

    /**
     * Clears this map, then copies the other object's entries; the values themselves are shared,
     * not duplicated.
     */
    public void clone(ExtraData extraData) {
        this.map.clear();
        this.map.putAll(extraData.getMap());
    }

    public boolean isIntent() {
        return this.map.containsKey(INTENT_FLAG);
    }

    public Intent fillIntent(Intent intent, int flag) {
        try {
            // In the URI branch, the passed intent and flag are both discarded, and the Intent
            // built by parseUri is returned instead.
            if (isIntent()) {
                String uri = (String) this.map.get(INTENT_FLAG);
                intent = Intent.parseUri(uri, 0);
            } else {
                intent.addFlags(flag);
                Iterator<Map.Entry<String, Object>> entries = this.map.entrySet().iterator();
                while (entries.hasNext()) {
                    Map.Entry<String, Object> entry = entries.next();
                    // Every value must be Serializable; a value that is not throws
                    // ClassCastException, which ends the loop and returns the intent with only the
                    // entries already added.
                    intent.putExtra(entry.getKey(), (Serializable) entry.getValue());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return intent;
    }

    @Override
    public String toString() {
        // For example, a map {a=1, b=x} gives "a:1 b:x " (HashMap order, trailing space).
        if (isIntent()) {
            return "intent:" + this.map.get(INTENT_FLAG);
        }
        StringBuilder builder = new StringBuilder();
        Iterator<Map.Entry<String, Object>> entries = this.map.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, Object> entry = entries.next();
            builder.append(entry.getKey() + ":");
            builder.append(entry.getValue() + " ");
        }
        return builder.toString();
    }

    /**
     * Returns -1 when the key is missing, maps to null (unboxing throws) or holds a non-Integer
     * such as a Long, so a stored -1 cannot be told apart from these cases.
     */
    public int getInt(String key) {
        int i = -1;
        try {
            if (!this.map.containsKey(key)) {
                return i;
            }
            i = (Integer) this.map.get(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    public long getLong(String key) {
        long l = -1;
        try {
            if (!this.map.containsKey(key)) {
                return l;
            }
            l = (Long) this.map.get(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return l;
    }

    /**
     * Returns false when the key is missing or holds a non-Boolean, but returns null when the key
     * maps to null, so unboxing the result can throw.
     */
    public Boolean getBoolean(String key) {
        try {
            if (this.map.containsKey(key)) {
                return (Boolean) this.map.get(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns "" when the key is missing or holds a non-String; a key mapped to null returns null.
     */
    public String getString(String key) {
        String s = "";
        try {
            if (!this.map.containsKey(key)) {
                return s;
            }
            s = (String) this.map.get(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    public byte[] getByteArray(String key) {
        byte[] buf = null;
        try {
            if (!this.map.containsKey(key)) {
                return buf;
            }
            buf = (byte[]) this.map.get(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buf;
    }

    /**
     * Gives the same result as map.get, because a missing key returns null either way.
     */
    public Object get(String key) {
        Object obj = null;
        try {
            if (!this.map.containsKey(key)) {
                return obj;
            }
            obj = this.map.get(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    public void clear() {
        this.map.clear();
    }
}
