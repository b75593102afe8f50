/*
 * Contract for something started through start2 and halted through stop.
 */
package app.browser.main3;

public interface ActionHandler {

     void start2();
     void stop();

}
