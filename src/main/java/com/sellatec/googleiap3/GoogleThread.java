/*
 * A single background worker that runs queued Runnables one at a time in the order they were
 * added. RunOnThread only adds to the queue; the loop in run takes one task at a time under the
 * queue lock, runs it outside the lock, and sleeps 30 ms between passes. Tasks queued before start
 * wait until the thread exists. The thread loops forever and is never stopped.
 */
package com.sellatec.googleiap3;

import android.util.Log;

import java.util.LinkedList;

public class GoogleThread implements Runnable {

    public static GoogleThread Instance()
    {
        if (mInstance_ == null) {
            mInstance_ = new GoogleThread();
        }
        return mInstance_;
    }
    private LinkedList<Runnable> mRunable = new LinkedList<Runnable>();
    public void RunOnThread(Runnable th)
    {
        if (th != null)
        {
            synchronized (mRunable)
            {
                mRunable.add(th);
            }
        }
    }


    @Override
    public void run() {

        while (true)
        {
            Runnable cur = null;
            // Only the take step holds the lock, so a running task can itself call RunOnThread
            // without blocking.
            synchronized (mRunable) {
                if (mRunable.size() != 0) {
                    cur = mRunable.getFirst();
                    mRunable.removeFirst();
                }
            }
            if (cur != null)
            {
                try
                {
                    cur.run();
                }
                catch (Exception e)
                {
                    // An exception is logged and the loop goes on to the next task.
                    Log.e("Unity",e.toString());
                }
            }
            try
            {
                // The sleep runs after every pass, so each task waits up to about 30 ms after the
                // previous one and an empty queue is polled about 33 times a second.
                Thread.sleep(30);
            }
            catch (Exception e)
            {

            }
        }
    }

    public void start()
    {
        // Repeated calls create no second thread.
        if (mThread_ == null)
        {
            mThread_ = new Thread(this,"google_thread");
            mThread_.start();
        }
    }
    private Thread mThread_ =null;
    private static GoogleThread mInstance_ = null ;
}
