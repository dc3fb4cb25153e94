/* Stand-in of the report engine, a renderer that no registry serves in a form that runs here: only what ReportView calls. */
package org.eclipse.birt.report.engine.api;

/** The engine's settings; the stand-in has none. */
public class EngineConfig {
}
