package com.elrefen.threading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class PlumbingTest {

	@Test
	public void workerRunsJobsInOrderAndStopsOnQuit() throws Exception {
		final List<Integer> done = new ArrayList<Integer>();
		final CountDownLatch last = new CountDownLatch(1);
		WorkerThread worker = new WorkerThread("test");
		worker.setDaemon(true);
		worker.start();
		for (int i = 0; i < 5; i++) {
			final int n = i;
			worker.execute(new Runnable() {
				public void run() {
					done.add(n);
					if (n == 4) last.countDown();
				}
			});
		}
		assertTrue(last.await(5, TimeUnit.SECONDS));
		assertEquals("[0, 1, 2, 3, 4]", done.toString());
		worker.quit();
		worker.join(5000);
		assertFalse(worker.isAlive());
	}
}
