/*
 * Holds two small list helpers behind a lazily created shared instance: an in-place compaction of
 * an IntArray that drops adjacent repeated values, and an iterative reversal of a singly linked
 * Node chain.
 */
package com.renrotix.app.util.test;

import com.esotericsoftware.kryo.util.IntArray;

public class ArrayListUtils {
    /**
     * 单例模式
     */
    private static ArrayListUtils mArrayListUtils;
    public static ArrayListUtils getInstance() {
        synchronized (ArrayListUtils.class) {
            if (null == mArrayListUtils) {
                mArrayListUtils = new ArrayListUtils();
            }
        }
        return mArrayListUtils;
    }
    private ArrayListUtils() {}

    public IntArray delRepeatNum(IntArray a){
        // Only runs of equal neighbours collapse, so only sorted input ends fully de-duplicated.
        // For example, [1,1,2,2,3] writes 2 to index 1 and 3 to index 2, count reaches 2, then
        // indices 4 and 3 are removed, leaving [1,2,3].
        if (a.size == 0) return a;
        int pre = a.get(0);//保存第一个数
        int count = 0;
        for (int i = 0; i < a.size; i++) {
            if (pre != a.get(i)){
                a.set(count+1,a.get(i));
                count ++;
                pre = a.get(i);//保存前一个数值
            }
        }
        //i是连续向前移动的。count是递加向前移动的。
        //所以需要移除多个下标
        for (int j = a.size-1; j > count; j--) {//size表示a的大小，但是下标是从0到size-1(需要从a.size-1开始移除)
            a.removeIndex(j);
        }

        return a;
    }

    class Node{
        int data;
        Node next;

        public Node(int data, Node next) {
            this.data = data;
            this.next = next;
        }
    }
    /**
     * Points each node back at its predecessor and returns the old tail as the new head, or null
     * for an empty chain.
     */
    public Node reverseLinkByIterate(Node head){
        Node pre = null;
        Node cur ;
        while (head != null){
            cur = head.next;
            head.next = pre;
            pre = head;
            head = cur;
        }
        return pre;
    }

}
