/*
 * Fixes the receiver to NO_RECEIVER, the owner to SupportSQLiteDatabase.class and flags to 0.
 */
package kotlin.jvm.internal;

import androidx.sqlite.db.SupportSQLiteDatabase;

public abstract class a000o000o_2 extends a00o0O00o0O_2
{
	public a000o000o_2(String name, String sign) {
		super(a0000Oo0000Oo_2.NO_RECEIVER, SupportSQLiteDatabase.class, name, sign, 0);
	}
}
