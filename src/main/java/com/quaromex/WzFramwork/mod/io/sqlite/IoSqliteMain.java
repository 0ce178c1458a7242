/*
 * Eagerly created singleton module, reported as the IO mod type under the name IoSqliteMain; its
 * create step adds nothing beyond the base ModMain behaviour.
 */
package com.quaromex.WzFramwork.mod.io.sqlite;

import com.quaromex.WzFramwork.base.ModType;
import com.quaromex.WzFramwork.base.main.ModMain;

public class IoSqliteMain extends ModMain {
    @Override
    public ModType getModType() { return  ModType.MODE_IO; }
    private static IoSqliteMain instance = new IoSqliteMain();
    private IoSqliteMain(){}
    public static  IoSqliteMain getInstance() {
        return instance;
    }

    @Override
    public void create() {
        super.create();

    }
    @Override
    public String getModName() {
        return "IoSqliteMain";
    }

}
