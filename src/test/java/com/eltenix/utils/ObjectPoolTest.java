/*
 * Checks that ObjectPool reuses freed objects while keeping no more than the maximum it was built
 * with (2 here). The created counter tells reused objects apart from new ones.
 */
package com.eltenix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.util.Arrays;

public class ObjectPoolTest {

    private int created = 0;

    private final ObjectPool<Object> pool = new ObjectPool<Object>(2) {
        @Override
        protected Object initObject() {
            created++;
            return new Object();
        }
    };

    @Test
    public void freedObjectsAreReusedUpToTheMaximum() {
        Object a = pool.newObject();
        Object b = pool.newObject();
        Object c = pool.newObject();
        pool.free(Arrays.asList(a, b, c));
        // Reuse is last in, first out: of a, b and c only a and b were kept, and b comes back
        // first.
        assertSame(b, pool.newObject());
        assertSame(a, pool.newObject());
        pool.newObject();
        // Three creations at the start, plus one for the third request, now that the pool is
        // empty.
        assertEquals("c was dropped past the maximum", 4, created);

        pool.free(a);
        // The freed a is discarded, so the next request must create a fifth object.
        pool.makeEmpty();
        pool.newObject();
        assertEquals(5, created);
    }
}
