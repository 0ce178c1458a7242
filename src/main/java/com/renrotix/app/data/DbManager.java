/*
 * Wraps an xUtils database handle for one SQLite file and offers save, query, count, drop, delete
 * and update helpers for entity classes. Each instance builds its config and opens the handle
 * through x.getDb while its fields are initialised; the Context passed to the constructor is not
 * used. Every helper catches DbException, prints the stack trace and returns a fallback of
 * nothing, null or 0, so callers see a failure only as an empty result.
 */
package com.renrotix.app.data;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.List;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 包含对数据表的增删改查等操作
 * 
 */
@SuppressLint("NewApi")
public class DbManager {
    
    /**
     * Name of the database file that every instance opens.
     */
    private static final String DATABASE_NAME = "wangzhe.db";
    
    /**
     * Version 1 with an upgrade listener that does nothing, so raising the version runs no
     * migration code here. Enabling write-ahead logging on open lets reads go on while a write is
     * in progress.
     */
    private org.xutils.DbManager.DaoConfig daoConfig = new org.xutils.DbManager.DaoConfig().setDbName(DATABASE_NAME)
                                      // 设置数据库版本
                                      .setDbVersion(1)
                                      // 设置数据库打开的监听
                                      .setDbOpenListener(new org.xutils.DbManager.DbOpenListener() {
                                          @Override
                                          @SuppressLint("NewApi")
                                          public void onDbOpened(org.xutils.DbManager db)
                                          {
                                              // 开启WAL
                                              db.getDatabase().enableWriteAheadLogging();
                                          }
                                      })
                                      // 设置数据库更新的监听
                                      .setDbUpgradeListener(new org.xutils.DbManager.DbUpgradeListener() {
                                          @Override
                                          public void onUpgrade(org.xutils.DbManager db, int oldVersion, int newVersion) {
                                          }
                                      });
    /**
     * Must stay below daoConfig, because Java initialises fields in declaration order; swapping
     * the two would pass null to x.getDb.
     */
    private org.xutils.DbManager dbManager = x.getDb(daoConfig);
    
    public DbManager(Context mContext) {
    }
    
    /**
     * 保存实体类到数据库
     * 
     * @param entity
     */
    public void save(Object entity) {
        try {
            dbManager.save(entity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 保存列表实体类到数据库
     * 
     * @param entityList
     */
    public <T> void saveList(List<T> entityList) {
        try {
            dbManager.save(entityList);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 查找满足条件的单个对象
     * 
     * @param cla
     * @param where
     */
    public <T> T find(Class<?> cla, WhereBuilder where) {
        // Stays null when the query throws. cla picks the table but the caller picks T, so a
        // mismatch shows up as a ClassCastException where the result is used.
        T obj = null;
        try {
            obj = (T)dbManager.selector(cla).where(where).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return obj;
    }
    
    /**
     * 查询满足条件所有List<T>对象
     * 
     * @param cla
     * @param where
     */
    public <T> List<T> findAll(Class<?> cla, WhereBuilder where) {
        // null, not an empty list, is returned when the query throws, so callers must check for
        // it.
        List<T> entityList = null;
        try {
            entityList = (List<T>)dbManager.selector(cla).where(where).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return entityList;
    }
    
    /**
     * 查找满足条件List<T>对象，分页，按照字段orderBy排序,orderByType,
     * 
     * @param cla
     * @param where
     * @param pn
     * @param ps
     * @param isDesc
     * @param orderBy
     */
    public <T> List<T> findAll(Class<?> cla, WhereBuilder where, int pn, int ps, Boolean isDesc,
        String orderBy) {
        // 第pn页(从1开始)，每页ps条
        List<T> entityList = null;
        try {
            // The offset is (pn - 1) * ps: page 3 with 20 rows per page skips 40 rows and returns
            // rows 41 to 60, sorted on orderBy, descending when isDesc is true.
            entityList = (List<T>)dbManager.selector(cla)
                             .where(where)
                             .orderBy(orderBy, isDesc)
                             .limit(ps)
                             .offset((pn - 1) * ps)
                             .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return entityList;
    }
    
    /**
     * 获取当前改表的总条数
     * 
     * @param cla
     * @param where
     */
    public long getCount(Class<?> cla, WhereBuilder where) {
        // 0 is also returned when the count fails, so an error cannot be told apart from an empty
        // table.
        long count = 0;
        try {
            count = dbManager.selector(cla).where(where).count();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return count;
    }
    
    /**
     * 删除表
     * 
     * @param cla
     */
    public void dropTable(Class<?> cla) {
        try {
            // Removes the whole table mapped to cla, including all of its rows.
            dbManager.dropTable(cla);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 删除实体类
     * 
     * @param t
     */
    public void delete(Object t) {
        try {
            dbManager.delete(t);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 删除列表实体类
     * 
     * @param entityList
     */
    public <T> void deleteList(List<T> entityList) {
        try {
            dbManager.delete(entityList);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 更新实体类，updateColumnNames为更新的字段名称字符串
     * 
     * @param entity
     * @param updateColumnNames
     */
    public void update(Object entity, String... updateColumnNames) {
        try {
            // Only the named columns are written, so the names must match columns of the entity's
            // table.
            dbManager.update(entity, updateColumnNames);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    
}
