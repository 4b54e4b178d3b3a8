/*
 * Mutable holder for a viewer's title, path and FileInputStream. Every field starts null, and the
 * setters accept any value without checks.
 */
package android.support.v7;

import java.io.FileInputStream;

public class ViewerSource {
	private CharSequence title = null;
	private String path = null;
	private FileInputStream stream = null;
	
	public FileInputStream getStream() {
		return stream;
	}
	
	public void setStream(FileInputStream stream) {
		this.stream = stream;
	}

	public CharSequence getTitle() {
		return title;
	}
	
	public void setTitle(CharSequence title) {
		this.title = title;
	}
	
	public String getPath() {
		return path;
	}
	
	public void setPath(String path) {
		this.path = path;
	}
}
