/*
 * Thread helper that posts result messages to a caller's Handler and can stop and join a worker
 * thread. A subclass built with the Handler constructor creates its own worker ThreadBase around a
 * runnable and stores it in mThreadBase. Destroy raises the exit flag, waits for that worker to
 * end and drops both references. The SendMessage overloads fill in what plus obj, or arg1 and
 * arg2. They do nothing when no handler was given and log a send failure under a code of their
 * own.
 */
package com.obraro.networks.thread;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.obraro.networks.common.CommonLog;

public class ThreadBase extends Thread {
	protected ThreadBase mThreadBase;
	protected RunnableBase mRunnableBase;
	protected Handler mHandlerParent;

	protected Boolean mIsExit;

	/**
	 * Used for the worker, which only carries the runnable, so its handler and exit flag stay
	 * null.
	 */
	public ThreadBase(Runnable runnable) {
		super(runnable);
	}

	public ThreadBase(Handler mHandler) {
		mHandlerParent = mHandler;
		mThreadBase = null;
		mRunnableBase = null;
		mIsExit = new Boolean(false);
	}

	/**
	 * join blocks the calling thread until the worker's run returns. A join failure is logged and
	 * the references are still cleared. Without a worker, only the flag is set.
	 */
	public void Destroy() {
		SetExit(true);
		
		if(mThreadBase != null) {
			try {
				mThreadBase.join();
			}catch (Exception ex) {
				CommonLog.SetFileLog("ET0000", ex);
			}
			
			mRunnableBase = null;
			mThreadBase = null;
		}
	}

	public void SetExit(boolean isExit) {
		synchronized (mIsExit) {
			mIsExit = isExit;
		}
	}

	public boolean GetExit() {
		synchronized (mIsExit) {
			return mIsExit;
		}
	}
	
	public void SendMessage(int nMessage) {
		// Message.obtain takes a message from the platform pool instead of allocating a new one.
		Message msg = Message.obtain();
		msg.what = nMessage;
		if(mHandlerParent != null) {
			try {
				mHandlerParent.sendMessage(msg);
			} catch (Exception ex) {
				CommonLog.SetFileLog("ET0001", ex);
			}
		}
	}
	
	public void SendMessage(int nMessage, String strObj) {
		Message msg = Message.obtain();
		msg.what = nMessage;
		msg.obj = strObj;
		if(mHandlerParent != null) {
			try {
				mHandlerParent.sendMessage(msg);
			} catch (Exception ex) {
				CommonLog.SetFileLog("ET0002", ex);
			}
		}
	}
	
	public void SendMessage(int nMessage, boolean isWifi, boolean isAgain) {
		Message msg = Message.obtain();
		msg.what = nMessage;
		// The booleans travel as 1 or 0 in arg1 and arg2, so the receiver reads them as ints.
		msg.arg1 = isWifi ? 1 : 0;
		msg.arg2 = isAgain ? 1 : 0;
		if(mHandlerParent != null) {
			try {
				mHandlerParent.sendMessage(msg);
			} catch (Exception ex) {
				CommonLog.SetFileLog("ET0003", ex);
			}
		}
	}
	
	public void SendMessage(int nMessage, Bundle bundle) {
		Message msg = Message.obtain();
		msg.what = nMessage;
		msg.obj = bundle;
		if(mHandlerParent != null) {
			try {
				mHandlerParent.sendMessage(msg);
			} catch (Exception ex) {
				CommonLog.SetFileLog("ET0004", ex);
			}
		}
	}
	
	public void SendMessage(int nMessage, Object obj) {
		Message msg = Message.obtain();
		msg.what = nMessage;
		msg.obj = obj;
		if(mHandlerParent != null) {
			try {
				mHandlerParent.sendMessage(msg);
			} catch (Exception ex) {
				CommonLog.SetFileLog("ET0005", ex);
			}
		}
	}
}
