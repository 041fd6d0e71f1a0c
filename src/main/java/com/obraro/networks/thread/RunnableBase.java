/*
 * Base Runnable that keeps a ThreadBase for subclasses; its run does nothing.
 */
package com.obraro.networks.thread;

public class RunnableBase implements Runnable {
	protected ThreadBase mThreadBase;
	
	public RunnableBase(ThreadBase threadBase) {
		mThreadBase = threadBase;
	}

	public void run() {

	}
}
