/*
 * Immutable record of a key Class, a value Class and an a000o0000o0_2 instance, all assigned once
 * in the constructor and never reassigned.
 */
package app.converter;

import a000Oo000Oo.a000o0000o0_2;

public final class ConverterEntry {

    public final Class keyType;
    public final Class valueType;
    public final a000o0000o0_2 factory;

    public ConverterEntry(Class keyType, Class valueType, a000o0000o0_2 factory) {
        this.keyType = keyType;
        this.valueType = valueType;
        this.factory = factory;
    }
}
