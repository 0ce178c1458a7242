/*
 * Keeps the account module's in-memory AccountListInfo in a lazily created singleton. The object
 * is only created in born, so getAccountListInfo returns null until born has run, and
 * setAccountListInfo replaces it wholesale.
 */
package com.renrotix.app.mod.biz.account.model;

import com.renrotix.app.mod.biz.account.BizAccountMain;
import com.quaromex.WzFramwork.base.api.ModelApi;

public class BizAccountModelApi extends ModelApi {

    private static BizAccountModelApi mBizAccountModelApi = null;

    private AccountListInfo accountListInfo ;

    protected BizAccountModelApi(BizAccountMain main ) {
        super(main);
    }

    /**
     * Any main passed after the first call is ignored.
     */
    public static BizAccountModelApi getInstance( BizAccountMain main ) {
        synchronized (BizAccountModelApi.class) {
            if(mBizAccountModelApi == null){
                mBizAccountModelApi = new BizAccountModelApi(main);
            }
        }
        return mBizAccountModelApi;
    }

    public void born(){
        super.born();

        accountListInfo = new AccountListInfo();
    }

    public AccountListInfo getAccountListInfo() {
        return accountListInfo;
    }

    public void setAccountListInfo(AccountListInfo accountListInfo) {
        this.accountListInfo = accountListInfo;
    }
}
