/*
 * Holds one lazily created PolicyServ instance behind getInstance; the class has no other state or
 * behavior.
 */
package com.renrotix.app.view.pw.policy.serv;

public class PolicyServ {
    private static PolicyServ mPolicyServ;
    public static PolicyServ getInstance() {
        if(mPolicyServ == null) {
            synchronized (PolicyServ.class) {
                if(mPolicyServ == null) {
                    mPolicyServ = new PolicyServ();
                }
            }
        }
        return mPolicyServ;
    }
}
