/*
 * Qualifier that tells apart injected bindings of one type by a string value; when omitted, the
 * value is "https".
 */
package com.xm.xmvp.di.annotation.qua;

import androidx.annotation.NonNull;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface ConnSecurityQua {

    @NonNull
    String value() default "https";
}
