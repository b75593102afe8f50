/*
 * Immutable pairing of a Class with an a00o0O00o0O_2 instance, set once in the constructor.
 */
package app.converter;

import a000Oo000Oo.a00o0O00o0O_2;

public final class ClassFactoryPair {
    public final Class type;
    public final a00o0O00o0O_2 adapter;

    public ClassFactoryPair(Class type, a00o0O00o0O_2 adapter) {
        this.type = type;
        this.adapter = adapter;
    }
}
