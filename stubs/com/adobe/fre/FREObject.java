// Stand-in for the Adobe AIR runtime's ActionScript value (com.adobe.fre): holds a boolean or an int.
package com.adobe.fre;

public class FREObject {
    private final Object value;

    private FREObject(Object value) {
        this.value = value;
    }

    public static FREObject newObject(boolean value) throws FREWrongThreadException {
        return new FREObject(value);
    }

    public static FREObject newObject(int value) throws FREWrongThreadException {
        return new FREObject(value);
    }

    public int getAsInt() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException {
        if (!(value instanceof Integer)) throw new FRETypeMismatchException("not an int: " + value);
        return (Integer) value;
    }

    public boolean getAsBool() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException {
        if (!(value instanceof Boolean)) throw new FRETypeMismatchException("not a Boolean: " + value);
        return (Boolean) value;
    }
}
