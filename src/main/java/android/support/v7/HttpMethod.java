/*
 * Lists the four HTTP verbs set on HttpURLConnection; toString returns each constant's uppercase
 * name.
 */
package android.support.v7;

public enum HttpMethod {
	GET, POST, PUT, DELETE;

	@Override
	public String toString() {
		final String string;
		switch (this) {
			case GET:
				string = "GET";
				break;
			case POST:
				string = "POST";
				break;
			case PUT:
				string = "PUT";
				break;
			case DELETE:
				string = "DELETE";
				break;
			default:
				throw new IllegalArgumentException("Invalid http method: <" + this + ">");
		}
		return string;
	}
}
