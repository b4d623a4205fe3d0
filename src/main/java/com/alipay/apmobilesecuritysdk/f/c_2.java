package com.alipay.apmobilesecuritysdk.f;

/**
 * The worker of b_2: runs the queued tasks in order until the queue is empty, then clears the
 * worker so that the next task added starts a new one.
 */
final class c_2 implements Runnable
{

    final b_2 a;

    c_2(b_2 queue)
    {
        this.a = queue;
    }

    @Override
    public final void run()
    {
        try
        {
            android.os.Process.setThreadPriority(0);
            while (true)
            {
                Runnable task;
                synchronized (a)
                {
                    if (a.c.isEmpty())
                    {
                        a.b = null;
                        return;
                    }
                    task = a.c.removeFirst();
                }
                if (task != null)
                {
                    task.run();
                }
            }
        }
        catch (Exception e)
        {
            synchronized (a)
            {
                a.b = null;
            }
        }
    }

}
