/*
 * Builds JFace image descriptors for the add, save and erase buttons. Each one comes from a file
 * under /icons, and every call makes a new descriptor.
 */
package org.eclipse.ebam.designers.swtutils;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * The plug-in's icons, PNG files in its icons folder.
 */
public class ImageDescriptors {

	public static ImageDescriptor getSaveIcon() {
		return getIcon("save.png");
	}

	public static ImageDescriptor getAddIcon() {
		return getIcon("add.png");
	}

	public static ImageDescriptor getEraseIcon() {
		return getIcon("erase.png");
	}

	private static ImageDescriptor getIcon(String fileName) {
		// The leading slash makes the path start at the classpath root rather than at this class's
		// package.
		return ImageDescriptor.createFromFile(ImageDescriptors.class, "/icons/" + fileName);
	}
}
