/*
 * Callback contract that receives a ScanResult once some work finishes.
 */
package app.reader.text;

import app.permissions.model.ScanResult;

public interface ResultCallback {
    void onResult(ScanResult result);
}
