/*
 * Holds one FileType chosen at construction; FileType lists the file categories, including ALL.
 */
package android.support.v7;

public class FileTypeHolder {
	
	public enum FileType {
		ALL, IMAGE, VIDEO, AUDIO, DOCUMENT, FILE, APP, FOLDER
	}
	
	private FileType fileType;
	
	public FileTypeHolder(FileType fileType) {
		this.fileType = fileType;
	}
	
	public FileType getFileType() {
		return this.fileType;
	} 
}
