/*
 * Scope annotation: bindings and a component marked with it share one instance within that
 * component.
 */
package com.xm.plugin_browser.base.di;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface PerMain {

}
