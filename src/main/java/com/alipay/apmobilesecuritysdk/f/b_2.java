package com.alipay.apmobilesecuritysdk.f;

import java.util.LinkedList;

/**
 * Runs queued tasks one after another on a single worker thread.
 */
public final class b_2
{

    private static b_2 a = new b_2();

    public static b_2 a()
    {
        return a;
    }

    Thread b = null;

    LinkedList<Runnable> c = new LinkedList<Runnable>();

    /**
     * Synchronized so that adding the task and checking or creating the worker thread happen as
     * one step for each caller.
     */
    public final synchronized void a(Runnable task)
    {
        this.c.add(task);

        // start a worker only when none is currently draining the queue
        if (b == null)
        {
            b = new Thread(new c_2(this));
            b.start();
        }

    }

}
