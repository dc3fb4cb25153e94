/*
 * Tests the CBE log outputter, both through a full host run and step by step. It reads its
 * configuration from the XML element or the properties table, and update picks up the agent name,
 * wait time and buffer size. Each event is printed as XML on standard output, while counts, traces
 * and log entries go to standard error. The outputter helper sets the parent, configuration and
 * properties in the order the host does, before a test calls update.
 */
package org.eclipse.hyades.logging.adapter.outputters;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.nio.file.Path;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.hyades.logging.adapter.AdapterInvalidConfig;
import org.eclipse.hyades.logging.adapter.impl.Context;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.xml.sax.InputSource;

class CBELogOutputterTest {

	@TempDir
	Path dir;

	private static CBELogOutputter outputter(String xml, Hashtable<String, String> properties) throws Exception {
		CBELogOutputter outputter = new CBELogOutputter();
		// A plain Context is not validating, so update here sets up an agent that stop later
		// releases.
		outputter.setParent(new Context());
		outputter.setConfiguration(DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml))).getDocumentElement());
		outputter.setProperties(properties);
		return outputter;
	}

	@Test
	void hostRunWritesEachLineAsXmlThroughTheNamedAgent() throws Exception {
		// The configuration is read from the config folder one level above the working folder; see
		// Streams.runHost.
		String[] printed = Streams.runHost(CBELogOutputter.class, "cbe-attributes.xml", Streams.input(dir, "one\na<b&\n"));
		// Each line becomes one event, printed after the agent name from the configuration, with
		// its message escaped as an XML attribute: a<b& becomes a&lt;b&amp;.
		assertEquals("AttributeAgent: <CommonBaseEvent severity=\"0\" msg=\"one\"><msgDataElement></msgDataElement></CommonBaseEvent>\n"
				+ "AttributeAgent: <CommonBaseEvent severity=\"0\" msg=\"a&lt;b&amp;\"><msgDataElement></msgDataElement></CommonBaseEvent>\n",
				printed[0]);
		// The end trace names the component and counts the items, 2 for two lines.
		assertTrue(printed[1].contains("HyadesGATrace_Component_Processing_End_INFO_ [CBELogOutputter, 2]"), printed[1]);
	}

	@Test
	void propertiesWithoutNameOrWaitTimeGiveDefaultAgentAndNoWait() throws Exception {
		Hashtable<String, String> properties = new Hashtable<>();
		properties.put("bufferSize", "7");
		CBELogOutputter outputter = outputter("<Outputter/>", properties);
		// This is set beforehand so the test shows update replacing it: with no waitTime property
		// it becomes -1.
		outputter.setWaitTime(5000);
		outputter.update();
		assertEquals(-1, outputter.getWaitTime());
		assertEquals(7, outputter.getBufferSize());
		String[] printed = Streams.capture(() -> outputter.processEventItems(Streams.events("x")));
		// With no agent name configured, the default agent's name prefixes each event.
		assertTrue(printed[0].startsWith("GenericAdapterCBELogger: <CommonBaseEvent"), printed[0]);
	}

	@Test
	void nonNumericBufferSizeWarnsAndKeepsTheSize() throws Exception {
		CBELogOutputter outputter = outputter("<Outputter><LogOutputterType bufferSize=\"big\"/></Outputter>", null);
		String[] printed = Streams.capture(outputter::update);
		// The value big cannot be parsed, so an error is logged at severity 30 and the buffer size
		// stays at 100.
		assertEquals(100, outputter.getBufferSize());
		assertTrue(printed[1].contains("severity=30 HyadesGA_CBE_Logging_Agent_Write_ERROR_"), printed[1]);
	}

	@Test
	void nullSlotsAreSkippedAndNotCounted() throws Exception {
		CBELogOutputter outputter = outputter("<Outputter/>", null);
		outputter.update();
		// The null slot prints nothing and is not counted: three slots give two lines and a count
		// of 2. The trace shows null as the name because this helper sets none.
		String[] printed = Streams.capture(() -> outputter.processEventItems(Streams.events("a", null, "b")));
		assertEquals(2, printed[0].lines().count());
		assertEquals(2, outputter.getItemsProcessedCount());
		assertTrue(printed[1].contains("[null, 2]"), printed[1]);
	}

	@Test
	void validationRefusesAnythingButEvents() throws Exception {
		CBELogOutputter outputter = new CBELogOutputter();
		assertThrows(AdapterInvalidConfig.class, () -> outputter.testProcessEventItems(new Object[] { "text" }));
		// A null batch is refused too, while a valid batch comes back with the same length.
		assertThrows(AdapterInvalidConfig.class, () -> outputter.testProcessEventItems(null));
		assertEquals(1, outputter.testProcessEventItems(Streams.events("x")).length);
	}

	@Test
	void stopDeregistersTheAgent() throws Exception {
		CBELogOutputter outputter = outputter("<Outputter><LogOutputterType waitTime=\"1\"/></Outputter>", null);
		outputter.update();
		String[] before = Streams.capture(() -> outputter.processEventItems(Streams.events("x")));
		outputter.stop();
		outputter.update();
		String[] after = Streams.capture(() -> outputter.processEventItems(Streams.events("y")));
		// After stop, a new update and batch log the agent's Waiting message, which the first
		// batch did not. This is how the test sees that stop deregistered the agent.
		assertTrue(!before[1].contains("Waiting_INFO_") && after[1].contains("HyadesGA_CBE_Logging_Agent_Waiting_INFO_"), after[1]);
	}

	@Test
	void stopAfterAValidatingUpdateHasNoAgentToDeregister() throws Exception {
		CBELogOutputter outputter = outputter("<Outputter/>", null);
		Context validating = new Context();
		validating.setValidating(true);
		outputter.setParent(validating);
		outputter.update();
		// A validating parent means update sets up no agent, so stop must cope with there being
		// none to release.
		assertDoesNotThrow(outputter::stop);
	}
}
