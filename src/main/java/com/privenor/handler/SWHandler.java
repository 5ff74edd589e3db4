/*
 * Runs a background looper thread and sends messages to it. The constructor starts the thread and
 * builds a Handler on its Looper with this object as the callback, so subclasses handle each
 * message in handleMessage on that thread. The send and remove methods forward to that Handler,
 * and the send methods return false while it is null. destroy quits the looper and clears the init
 * flag.
 */
package com.privenor.handler;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

/**
 * 
 * 一个实在的SWHandler范例是在你的app种创建一个HandlerThread和一个Handler,这个Handler会用做post消息给这个子线程运行.配置也很简单，你创建一个叫HandlerThread的对象并运行他的start()方法；然后用这个线程实例创建一个handler并将任务post给它就ok.
 * 
 * 
 */
public abstract class SWHandler extends HandlerThread implements Handler.Callback
{
	private boolean initFlag = false;
	private Handler mHandler = null;

	public SWHandler(String name)
	{
		super(name);

		// Starting in the constructor means the thread runs as soon as the object exists.
		// getLooper in init waits until the thread has prepared its Looper, so the Handler is
		// bound to that thread.
		init();
	}

	public void destroy()
	{
		if (mHandler != null)
			mHandler.getLooper().quit();
		initFlag = false;
	}

	public boolean sendEmptyMessage(int what)
	{
		if (mHandler != null)
			return mHandler.sendEmptyMessage(what);

		return false;
	}

	public boolean sendEmptyMessageDelayed(int what, int milliseconds)
	{
		if (mHandler != null)
			return mHandler.sendEmptyMessageDelayed(what, milliseconds);

		return false;
	}

	public boolean sendMessage(Message msg)
	{
		if (mHandler != null)
			return mHandler.sendMessage(msg);

		return false;
	}

	public boolean sendMessageDelayed(Message msg, int milliseconds)
	{
		if (mHandler != null)
			return mHandler.sendMessageDelayed(msg, milliseconds);

		return false;
	}

	public void removeMessages(int what)
	{
		if (mHandler != null)
			mHandler.removeMessages(what);
	}

	private void init()
	{
		if (!initFlag)
		{
			super.start();
			mHandler = new Handler(this.getLooper(), this);
			initFlag = true;
		}
	}

}
