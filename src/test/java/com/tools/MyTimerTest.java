/*
 * Exercises MyTimer's countdown with real sleeps, with the listener callbacks logged as strings.
 * In these runs a count arrives about once per second, falling to 0, and then the event of
 * eventType fires. The second test checks three cases together: a stop before the first tick gives
 * no callbacks, a stop inside the first count callback ends the countdown, and a second startTimer
 * replaces the running countdown with the new step and type.
 */
package com.tools;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class MyTimerTest {

	/** Records the callbacks; optionally stops its timer from inside the first step. */
	private static class Recorder implements MyTimer.OnTimerListener {
		/**
		 * Synchronized because callbacks are added from the timer's thread while the test thread
		 * reads the list.
		 */
		final List<String> events = Collections.synchronizedList(new ArrayList<String>());
		MyTimer stopOnStep;

		public void doEvent_step(byte type) {
			events.add("event " + type);
		}

		/**
		 * Around events are not recorded, so the logs hold only counts, loops and step events.
		 */
		public void doEvent_around(byte type) {
		}

		public void doLooperEvent() {
			events.add("loop");
		}

		public void doReduceTimer(byte count) {
			events.add("count " + count);
			// Only the second test sets stopOnStep, which makes the first count stop its own
			// timer.
			if (stopOnStep != null) {
				stopOnStep.stopTimer();
			}
		}
	}

	private static MyTimer timer(Recorder r, int steps, int type) {
		MyTimer t = new MyTimer();
		t.setOnTimerListener(r);
		t.time_step = steps;
		t.eventType = (byte) type;
		return t;
	}

	@Test
	public void countsDownThenFiresEvent() throws Exception {
		Recorder r = new Recorder();
		timer(r, 2, 30).startTimer();
		// 1500 ms falls after the first count and before the second, so only count 1 is logged.
		Thread.sleep(1500);
		assertEquals("[count 1]", r.events.toString());
		Thread.sleep(1000);
		assertEquals("[count 1, count 0, event 30]", r.events.toString());
	}

	@Test
	public void stopCancelsWithoutFiringAndRestartReplaces() throws Exception {
		Recorder stopped = new Recorder();
		MyTimer t = timer(stopped, 1, 10);
		t.startTimer();
		t.stopTimer();

		Recorder inside = new Recorder();
		MyTimer t2 = timer(inside, 3, 70);
		inside.stopOnStep = t2;
		t2.startTimer();

		Recorder restarted = new Recorder();
		MyTimer t3 = timer(restarted, 1, 10);
		t3.startTimer();
		Thread.sleep(300);
		// The new step and type are set before the first tick of the running countdown, so event
		// 10 never fires and event 60 follows counts 1 and 0.
		t3.time_step = 2;
		t3.eventType = 60;
		t3.startTimer();

		Thread.sleep(2600);
		assertEquals("[]", stopped.events.toString());
		// Only count 2 is logged, so stopping inside the callback stopped every later count and
		// the event.
		assertEquals("[count 2]", inside.events.toString());
		assertEquals("[count 1, count 0, event 60]", restarted.events.toString());
	}
}
