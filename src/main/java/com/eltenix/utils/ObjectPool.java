package com.eltenix.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Object pool that keeps up to a fixed number of free objects for reuse.
 *
 */
public abstract class ObjectPool<T> {

    private final int MAX_SIZE;

    /**
     * Store free objects.
     */
    private final List<T> freeObjects;

    public ObjectPool() {
        this(10);
    }

    public ObjectPool(int maxNumber) {
        this.MAX_SIZE = maxNumber;
        freeObjects = new ArrayList<T>(maxNumber);
    }

    /**
     * Subclass must override this to create a new instance. This method should only be called if no free object
     * available in cache.
     *
     * @return A newly constructed object.
     */
    protected abstract T initObject();

    /**
     * Return a free object from unused list. Called by the subclass to grab a new object to use. This function may
     * return an recycled object or create new if no free object available
     *
     * @return An object.
     */
    public T newObject() {
        // An empty pool falls back to initObject, so callers get an object on every call.
        if (0 == freeObjects.size()) {
            return initObject();
        } else {
            // Taking the last element avoids shifting the rest of the list, so reuse costs
            // constant time.
            return freeObjects.remove(freeObjects.size() - 1);
        }
    }

    /**
     * Free a outside object. Add to unused list. Called by the using code.
     *
     * @param oldObject Old object.
     */
    public void free(T oldObject) {
        // Once the pool holds MAX_SIZE objects, further freed objects are not kept, which caps
        // memory held by the pool.
        if (freeObjects.size() < MAX_SIZE) {
            freeObjects.add(oldObject);
        }
    }

    /**
     * Free a List of outside objects.
     *
     * @param free A list of outside objects.
     */
    public void free(List<T> free) {
        for (T eachObj : free) {
            // Stops at the first object that would exceed MAX_SIZE; the remaining objects in the
            // list are not kept.
            if (freeObjects.size() >= MAX_SIZE) {
                break;
            }

            freeObjects.add(eachObj);
        }
    }

    /**
     * Delete all unused objects and prepare for GC to free memory.
     */
    public void makeEmpty() {
        if (freeObjects != null) {
            freeObjects.clear();
        }
    }

}
