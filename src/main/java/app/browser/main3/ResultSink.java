/*
 * Receives results through deliver; finish2 does nothing unless an implementer overrides it.
 */
package app.browser.main3;

public interface ResultSink {

     void deliver(Object res);
     default void finish2() {
     }

}
