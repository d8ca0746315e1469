/*
 * Buffers pen data in two separate FIFO stores that never exchange items: methods ending in 1 or 2
 * use a lock-free ConcurrentLinkedQueue, and the unsuffixed methods use a plain LinkedList of Dot.
 * The concurrent queue holds both Dot and BluetoothGattDescriptor objects, so readers get Object
 * back and must check or cast the type themselves. The dequeue methods log the current size before
 * removing the head.
 */
package com.midera.tqlpencomm.util;

import android.bluetooth.BluetoothGattDescriptor;
import android.util.Log;

import com.midera.tqlpencomm.Dot;

import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * enQueue(): 向队列中插入一个元素
 * deQueue(): 从队列中删除一个元素
 * clear(): 删除队列所有元素
 * QueueEmpty(): 判断队列是否为空
 * QueueLength(): 获取队列元素个数
 * QueuePeek(): 返回队列头部元素
 * ConcurrentLinkedQueue内部使用无锁算法操作队列
 */
public class QueueUtils {
    private String TAG = "PenCommAgent";
    private String TAG2 = "TEST";

    LinkedList<Dot> list = new LinkedList<Dot>();

    /**
     * Raw-typed and shared by enQueue1 and enQueue2, so items of both types come out in one
     * combined insertion order.
     */
    ConcurrentLinkedQueue queue = new ConcurrentLinkedQueue<>();

    /**
     * 向队列中输入一个元素
     *
     * @param obj 待插入队列的元素
     */
    public void enQueue1(Dot obj) {
        queue.add(obj);
    }

    public void enQueue2(BluetoothGattDescriptor obj) {
        queue.add(obj);
    }

    /**
     * Works the same as deQueue1: it polls the same shared queue and returns null rather than
     * throwing when the queue is empty. The suffix does not choose an element type.
     */
    public Object deQueue2() {
        if (queue.isEmpty()) Log.i(TAG2, "Queue empty");
        Log.i(TAG, "Queue size-----------" + queue.size());
        return queue.poll();
    }

    public Object deQueue1() {
        if (queue.isEmpty()) Log.i(TAG2, "Queue empty");
        Log.i(TAG, "Queue size-----------" + queue.size());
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


    /**
     * 清除队列
     */
    public void clear() {
        list.clear();
    }

    /**
     * 检查是否为空
     *
     * @return true---为空
     */
    public boolean QueueEmpty() {
        return list.isEmpty();
    }

    /**
     * 向队列中输入一个元素
     *
     * @param e 待插入队列的元素
     */
    public void enQueue(Dot e) {
        list.addLast(e);
    }

    /**
     * 从队列中删除一个元素，并返回该元素
     *
     * @return 从队列中删除的元素
     */
    public Dot deQueue() {
        if (list.isEmpty()) Log.i(TAG2, "Queue empty");
        Log.i(TAG, "Queue size-----------" + list.size());
        // On an empty list, getFirst throws NoSuchElementException here before removeFirst is
        // reached, so callers should check QueueEmpty first.
        Log.i(TAG2, "----------judge queue first--------" + (list.getFirst() == null));
        return list.removeFirst();
    }

    /**
     * 返回队列的长度
     *
     * @return 队列的长度
     */
    public int QueueLength() {
        return list.size();
    }

    /**
     * 返回队列元素内容
     *
     * @return 队列元素内容
     */
    public Object QueuePeek() {
        return list.getFirst();
    }
}
