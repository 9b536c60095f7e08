/*
 * A distinct subclass of ArrayList<File>, so code that walks a bean's fields can recognise upload
 * lists by their class.
 */
package totem.util;

import java.io.File;
import java.util.ArrayList;

/**
 * Files that a request bean sends as uploads under its field's name: ModelUtil puts the i-th
 * file of a field named "list" under the key "list[i]".
 */
public class FileListToUpload extends ArrayList<File> {

	private static final long serialVersionUID = 1L;
}
