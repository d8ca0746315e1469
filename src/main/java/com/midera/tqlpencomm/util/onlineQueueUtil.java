/*
 * Holds raw byte arrays in a lock-free FIFO queue, so one thread can add data while another drains
 * it in arrival order.
 */
package com.midera.tqlpencomm.util;

import android.util.Log;

import java.util.concurrent.ConcurrentLinkedQueue;

//ConcurrentLinkedQueue内部使用无锁算法操作队列
public class onlineQueueUtil {


    ConcurrentLinkedQueue queue = new ConcurrentLinkedQueue<>();


    /**
     * 向队列中输入一个元素(in Online mode)
     *
     * @param obj 待插入队列的元素
     */
    public void enQueue1(byte[] obj) {
        queue.add(obj);
    }



    public Object deQueue1() {
        if (queue.isEmpty()) Log.i("TEST", "Queue empty");
        // Returns null instead of throwing when the queue is empty; callers cast the Object back
        // to byte[].
        return queue.poll();
    }

    public void clear1() {
        queue.clear();
    }

    public int QueueLength1() {
        return queue.size();
    }

    public boolean QueueEmpty1() {
        return queue.isEmpty();
    }
}
