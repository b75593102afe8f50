/*
 * Callback contract that receives a single integer index through onIndexChanged.
 */
package app.browser4;

public interface IndexCallback {

    void onIndexChanged(int index);
}
