/*
 * Test helpers for the outputters. They capture what a piece of work prints, run a whole host over
 * an input file, write that input file, and build event batches.
 */
package org.eclipse.hyades.logging.adapter.outputters;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.hyades.logging.adapter.impl.AdapterRunner;
import org.eclipse.hyades.logging.events.cbe.CommonBaseEvent;

/** What a piece of the outputters' work prints: [0] standard output, [1] standard error. */
class Streams {

	interface Work {
		void run() throws Exception;
	}

	static String[] capture(Work work) throws Exception {
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream o = new ByteArrayOutputStream(), e = new ByteArrayOutputStream();
		System.setOut(new PrintStream(o, true));
		System.setErr(new PrintStream(e, true));
		try {
			work.run();
		} finally {
			// The real streams are restored even when work throws, in which case the exception
			// passes on and nothing is returned.
			System.setOut(out);
			System.setErr(err);
		}
		return new String[] { o.toString(), e.toString() };
	}

	static String[] runHost(Class<?> outputter, String configuration, Path input) throws Exception {
		// The configuration path is ../config/<name>, resolved against the working folder.
		return capture(() -> AdapterRunner.main(new String[] { outputter.getName(),
				Path.of("..", "config", configuration).toString(), input.toString() }));
	}

	static Path input(Path dir, String text) throws Exception {
		return Files.writeString(dir.resolve("input.txt"), text);
	}

	static CommonBaseEvent[] events(String... messages) {
		CommonBaseEvent[] events = new CommonBaseEvent[messages.length];
		for (int i = 0; i < messages.length; i++) {
			// A null message leaves a null slot, which the outputter tests use to check that such
			// slots are skipped.
			if (messages[i] != null) {
				events[i] = new CommonBaseEvent();
				events[i].setMsg(messages[i]);
			}
		}
		return events;
	}
}
