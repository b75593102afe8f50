/*
 * Immutable pairing of a Class with an a0000Oo0000Oo_2 instance, both fixed at construction.
 */
package app.converter;

import a000Oo000Oo.a0000Oo0000Oo_2;

public final class ClassAdapterPair {
    public final Class type;
    public final a0000Oo0000Oo_2 factory;
    
    public ClassAdapterPair(Class type, a0000Oo0000Oo_2 factory) {
        this.type = type;
        this.factory = factory;
    }
}
