/*
 * Forwards only name and signature, fixing NO_RECEIVER, SupportSQLiteDatabase.class and flags 0.
 */
package kotlin.jvm.internal;

import androidx.sqlite.db.SupportSQLiteDatabase;

public abstract class a0O00o0O00o_2 extends oOooOoOooO_2 {


    public a0O00o0O00o_2(String name, String signature) {
        super(a0000Oo0000Oo_2.NO_RECEIVER, SupportSQLiteDatabase.class, name, signature, 0);
    }
}
