/*
 * Tests the file outputter, which writes each event's message as one line of example.out in the
 * working folder. It covers a full host run and each batch replacing the file. It also checks that
 * the write lock is released when the file cannot be opened, that anything but events is refused,
 * and that writes fail after stop. All tests share the one file name, so each run overwrites the
 * file left by the last.
 */
package org.eclipse.hyades.logging.adapter.outputters;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.eclipse.hyades.logging.adapter.AdapterInvalidConfig;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Surefire runs these in target/, where the outputter writes example.out. */
class MyCBEFileOutputterTest {

	/**
	 * The path is relative, so it resolves against the same working folder the outputter writes
	 * in.
	 */
	private static final Path OUT = Path.of("example.out");

	@TempDir
	Path dir;

	@Test
	void hostRunWritesEachMessageAsALine() throws Exception {
		Streams.runHost(MyCBEFileOutputter.class, "file.xml", Streams.input(dir, "one\n\nthree <&>\n"));
		// Empty lines and markup characters pass through unchanged, because the file holds raw
		// messages, not XML.
		assertEquals(List.of("one", "", "three <&>"), Files.readAllLines(OUT));
	}

	@Test
	void eachBatchWritesTheFileAnew() throws Exception {
		MyCBEFileOutputter outputter = new MyCBEFileOutputter();
		outputter.update();
		// The null slot is skipped and not counted.
		Streams.capture(() -> outputter.processEventItems(Streams.events("a", null, "b")));
		assertEquals(List.of("a", "b"), Files.readAllLines(OUT));
		Streams.capture(() -> outputter.processEventItems(Streams.events("c")));
		assertEquals(List.of("c"), Files.readAllLines(OUT));
		// Counts add up across batches, 2 plus 1, even though the file keeps only the last batch.
		assertEquals(3, outputter.getItemsProcessedCount());
	}

	@Test
	void aFileThatCannotBeOpenedReleasesTheWriteLock() throws Exception {
		Path lock = Path.of(MyCBEFileOutputter.writeLock);
		// The lock's parent folders are created so the outputter can place its lock there. The
		// finally block removes them again, starting from the top folder.
		Files.createDirectories(lock.getParent());
		try {
			MyCBEFileOutputter outputter = new MyCBEFileOutputter();
			outputter.update();
			Streams.capture(() -> outputter.processEventItems(Streams.events("a")));
			Files.delete(OUT);
			// A folder with the file's name makes the next open fail.
			Files.createDirectory(OUT);
			Streams.capture(() -> outputter.processEventItems(Streams.events("b")));
			// After the failed open the lock file must be gone, or every later write would be
			// blocked.
			assertFalse(Files.exists(lock));
		} finally {
			Files.deleteIfExists(OUT);
			try (Stream<Path> made = Files.walk(lock.getName(0))) {
				// Reverse order deletes each file before the folder that holds it.
				made.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
			}
		}
	}

	@Test
	void validationRefusesAnythingButEvents() {
		assertThrows(AdapterInvalidConfig.class, () -> new MyCBEFileOutputter().testProcessEventItems(new String[] { "a" }));
	}

	@Test
	void stopClosesTheWriter() throws Exception {
		MyCBEFileOutputter outputter = new MyCBEFileOutputter();
		outputter.update();
		outputter.stop();
		String[] printed = Streams.capture(() -> outputter.processEventItems(Streams.events("late")));
		assertTrue(printed[1].contains("severity=60 HyadesGA_CBE_File_Outputter_Write_ERROR_"), printed[1]);
		// A write after stop logs a severity 60 error and counts nothing.
		assertEquals(0, outputter.getItemsProcessedCount());
	}
}
