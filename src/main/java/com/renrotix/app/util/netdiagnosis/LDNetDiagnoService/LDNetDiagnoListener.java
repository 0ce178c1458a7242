/*
 * Callback contract delivering diagnosis log text, both as progress updates and on completion.
 */
package com.renrotix.app.util.netdiagnosis.LDNetDiagnoService;

public interface LDNetDiagnoListener {
    public void OnNetDiagnoFinished(String log);
    public void OnNetDiagnoUpdated(String log);
}
