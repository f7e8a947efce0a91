package com.elrefen.threading;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * A named background thread that runs the Runnables handed to it one at a time, in the order they
 * were handed in, until quit() is called.
 */
public class WorkerThread extends Thread {
	private final LinkedBlockingQueue<Runnable> jobs = new LinkedBlockingQueue<Runnable>();
	private volatile boolean running = true;
	private volatile boolean working = false;

	public WorkerThread(String name) {
		super(name);
	}

	@Override
	public void run() {
		while (running) {
			Runnable job;
			try {
				job = jobs.take();
			} catch (InterruptedException e) {
				// An interrupt while waiting loops back to check running; quit() relies on this to
				// end an idle thread.
				continue;
			}
			working = true;
			try {
				// An exception from a job leaves run() and ends the thread, after working is
				// cleared.
				job.run();
			} finally {
				working = false;
			}
		}
	}

	/**
	 * Stops the thread once the job now running ends; jobs still queued are dropped.
	 */
	public final void quit() {
		running = false;
		interrupt();
	}

	public final boolean isRunning() {
		return running && isAlive();
	}

	public final boolean isWorking() {
		return working;
	}

	public final void execute(Runnable job) {
		// offer never blocks or fails: the queue has no bound.
		jobs.offer(job);
	}

	public final void enqueue(Runnable job) {
		jobs.offer(job);
	}

	public final void post(Runnable job) {
		jobs.offer(job);
	}

	public final void submit(Runnable job) {
		jobs.offer(job);
	}

	public final void enqueueJob(Runnable job) {
		jobs.offer(job);
	}
}
