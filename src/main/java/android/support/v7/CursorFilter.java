package android.support.v7;

/**
 * The list's file type filter. Each per-type value carries the file_type_code it selects
 * (UiHelper.typeToString); ALL selects every type.
 */
public enum CursorFilter {
	ALL(0), IMAGE(9011), VIDEO(9013), AUDIO(9015), DOCUMENT(9017), FILE(9019), APP(9110), FOLDER(9050);

	private final int typeCode;

	CursorFilter(int typeCode) {
		this.typeCode = typeCode;
	}

	public int getTypeCode() {
		return typeCode;
	}
}
