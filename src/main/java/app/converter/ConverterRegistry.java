/*
 * Holds a static default entry shared by every instance, plus a per-instance ArrayMap cache and an
 * AtomicReference.
 */
package app.converter;

import a00Ooo00Ooo.O0OOoO0OOo_2;
import a00Ooo00Ooo.o0O0o0O0_2;

import a00ooO00ooO.a00000o00000o03_2;

import androidx.collection.ArrayMap;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public final class ConverterRegistry {
    // Shared sentinel entry built only from Object types
    public static final o0O0o0O0_2 DEFAULT_ENTRY = new o0O0o0O0_2(Object.class, Object.class, Object.class, Collections.singletonList(new O0OOoO0OOo_2(Object.class, Object.class, Object.class, Collections.EMPTY_LIST, new a00000o00000o03_2(0), null)), null);
    /**
     * ArrayMap is not synchronized, unlike the AtomicReference beside it.
     */
    public final ArrayMap cache = new ArrayMap();
    /**
     * Starts holding null until something sets it.
     */
    public final AtomicReference pending = new AtomicReference();
}
