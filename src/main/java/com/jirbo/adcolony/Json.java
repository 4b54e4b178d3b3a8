/*
 * Represents JSON data as a tree of JsonValue subclasses and renders it as indented text.
 * JsonObject keeps a HashMap for lookup and a parallel key list for insertion order; JsonArray
 * keeps an ordered list. Typed getters return a caller-supplied default, or an empty value, when a
 * member is missing or of the wrong kind, instead of throwing. Output goes through
 * write(JsonWriter): each container asks its children isSimple() to choose between one-line and
 * multi-line form, and it adjusts the writer's shared indent around nested members.
 */
package com.jirbo.adcolony;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class Json
{
    /**
     * Shared singletons; putBoolean stores these rather than creating new instances.
     */
    static JsonValue TRUE = new TrueValue();
    static JsonValue FALSE = new FalseValue();
    static JsonValue NULL = new NullValue();

    /**
     * Each is/as method here gives the answer for a value that is not of that kind, and subclasses
     * override only the ones that apply, so any value can be queried for any type without a cast.
     */
    static class JsonValue
    {
        boolean isObject() { return false; }
        boolean isArray() { return false; }
        boolean isString() { return false; }
        /**
         * True for both DoubleValue and IntValue, so the numeric getters accept either.
         */
        boolean isNumber() { return isDouble() || isInt(); }
        boolean isDouble() { return false; }
        boolean isInt() { return false; }
        boolean isBoolean() { return false; }
        // Simple values are written inline rather than on their own line.
        boolean isSimple() { return true; }

        JsonObject asObject() { return null; }
        JsonArray asArray() { return null; }
        /**
         * Containers fall back to their serialized text here, so asString on an object or array
         * gives its JSON.
         */
        String asString() { return toJson(); }
        double asDouble() { return 0.0; }
        int asInt() { return 0; }
        boolean asBoolean() { return false; }

        public String toString() { return toJson(); }

        /**
         * Renders through write into a JsonStringWriter and returns that buffer's text.
         */
        String toJson()
        {
            JsonStringWriter buffer = new JsonStringWriter();
            write(buffer);
            return buffer.toString();
        }

        void write(JsonWriter writer) { }

        /**
         * Quotes and escapes a string; a null value writes nothing at all, not even the quotes.
         */
        void writeEscaped(JsonWriter writer, String value)
        {
            if (value == null)
                return;
            writer.writeChar('"');
            for (int i = 0, n = value.length(); i < n; i++)
            {
                char c = value.charAt(i);
                switch (c)
                {
                    case '"':
                        writer.writeText("\\\"");
                        break;
                    case '\\':
                        writer.writeText("\\\\");
                        break;
                    case '\b':
                        writer.writeText("\\b");
                        break;
                    case '\f':
                        writer.writeText("\\f");
                        break;
                    case '\n':
                        writer.writeText("\\n");
                        break;
                    case '\r':
                        writer.writeText("\\r");
                        break;
                    case '\t':
                        writer.writeText("\\t");
                        break;
                    // The forward slash is escaped as well, as \/.
                    case '/':
                        writer.writeText("\\/");
                        break;
                    default:
                        // Only printable ASCII goes out as-is; every other character becomes a
                        // four-digit lowercase hex escape.
                        if (c >= 32 && c <= 126)
                            writer.writeChar(c);
                        else
                        {
                            writer.writeText("\\u");
                            int c2 = (int) c;
                            for (int j = 0; j < 4; j++)
                            {
                                int digit = ((c2 >> 12) & 0xf);
                                c2 <<= 4;
                                if (digit <= 9)
                                    writer.writeLong(digit);
                                else
                                    writer.writeChar((char)((digit - 10) + 'a'));
                            }
                        }
                }
            }
            writer.writeChar('"');
        }
    }

    static class JsonObject extends JsonValue implements Serializable
    {
        /**
         * map gives lookup by name; keys records first-insertion order, which write and keyAt
         * follow.
         */
        HashMap<String, JsonValue> map = new HashMap<String, JsonValue>();
        ArrayList<String> keys = new ArrayList<String>();
        JsonObject() { }
        boolean isObject() { return true; }

        /**
         * An object counts as simple when it is empty or holds one simple member, so a parent can
         * write it on a single line.
         */
        boolean isSimple()
        {
            return map.size() == 0 || map.size() == 1 && map.get(keys.get(0)).isSimple();
        }

        JsonObject asObject() { return this; }

        /**
         * Three layouts: {} when empty, inline {"k":v} for one simple member, and otherwise one
         * member per line, indented two spaces deeper.
         */
        void write(JsonWriter writer)
        {
            int n = keys.size();
            if (n == 0)
                writer.writeText("{}");
            else if (n == 1 && map.get(keys.get(0)).isSimple())
            {
                writer.writeText("{");
                String key = keys.get(0);
                JsonValue value = map.get(key);
                writeEscaped(writer, key);
                writer.writeChar(':');
                value.write(writer);
                writer.writeText("}");
            }
            else
            {
                writer.writeTextLine("{");
                writer.indent += 2;
                // first marks the first member so the comma-plus-newline separator goes only
                // between members, never before the first.
                for (int k = 0, first = 1; k < n; k++)
                {
                    if (first != 0)
                        first = 0;
                    else
                        writer.writeCharLine(',');
                    String key = keys.get(k);
                    JsonValue value = map.get(key);
                    writeEscaped(writer, key);
                    writer.writeChar(':');
                    // A nested container that will span several lines starts on the line after its
                    // key.
                    if (!value.isSimple())
                        writer.newLine();
                    value.write(writer);
                }
                writer.newLine();
                // The indent is restored before the closing brace so the brace lines up with the
                // line that opened the object.
                writer.indent -= 2;
                writer.writeText("}");
            }
        }

        int size() { return keys.size(); }
        String keyAt(int index) { return keys.get(index); }

        JsonObject getObject(String name, JsonObject def)
        {
            JsonValue value = map.get(name);
            if (value != null && value.isObject())
                return value.asObject();
            return def;
        }

        JsonArray getArray(String name, JsonArray def)
        {
            JsonValue value = map.get(name);
            if (value != null && value.isArray())
                return value.asArray();
            return def;
        }

        /**
         * When the named array exists, returns a new list of only its string items, skipping all
         * others. def is returned only when no array is stored under that name.
         */
        ArrayList<String> getArrayList(String name, ArrayList<String> def)
        {
            JsonArray array = getArray(name, null);
            if (array != null)
            {
                def = new ArrayList<String>();
                for (int i = 0; i < array.size(); i++)
                {
                    String value = array.getString(i, null);
                    if (value != null)
                        def.add(value);
                }

            }
            return def;
        }

        String getString(String name, String def)
        {
            JsonValue value = map.get(name);
            if (value != null && value.isString())
                return value.asString();
            return def;
        }

        double getDouble(String name, double def)
        {
            JsonValue value = map.get(name);
            if (value != null && value.isNumber())
                return value.asDouble();
            return def;
        }

        /**
         * Doubles are cast, truncating toward zero: 2.9 gives 2 and -2.9 gives -2. Strings do not
         * count as numbers, so "5" yields def.
         */
        int getInt(String name, int def)
        {
            JsonValue value = map.get(name);
            if (value != null && value.isNumber())
                return value.asInt();
            return def;
        }

        /**
         * Strings are accepted too and go through StringValue.asBoolean, so "Yes" reads as true. A
         * number yields def.
         */
        boolean getBoolean(String name, boolean def)
        {
            JsonValue value = map.get(name);
            if (value != null && (value.isBoolean() || value.isString()))
                return value.asBoolean();
            return def;
        }

        /**
         * These overloads never return null. A missing or mistyped member gives a new empty
         * container, "", 0, 0.0 or false, and that new container is not stored in the map.
         */
        JsonObject getObject(String name)
        {
            JsonObject value = getObject(name, null);
            return value != null ? value : new JsonObject();
        }

        JsonArray getArray(String name)
        {
            JsonArray value = getArray(name, null);
            return value != null ? value : new JsonArray();
        }

        ArrayList<String> getArrayList(String name)
        {
            ArrayList<String> value = getArrayList(name, null);
            return value != null ? value : new ArrayList<String>();
        }

        String getString(String name)
        {
            return getString(name, "");
        }

        double getDouble(String name)
        {
            return getDouble(name, 0.0);
        }

        int getInt(String name)
        {
            return getInt(name, 0);
        }

        boolean getBoolean(String name)
        {
            return getBoolean(name, false);
        }

        /**
         * Replacing an existing name keeps its original position in keys, so the key list never
         * holds duplicates.
         */
        void put(String name, JsonValue value)
        {
            if (!map.containsKey(name))
                keys.add(name);
            map.put(name, value);
        }

        void putString(String name, String value)
        {
            put(name, new StringValue(value));
        }

        void putDouble(String name, double value)
        {
            put(name, new DoubleValue(value));
        }

        void putInt(String name, int value)
        {
            put(name, new IntValue(value));
        }

        void putBoolean(String name, boolean value)
        {
            put(name, value ? TRUE : FALSE);
        }
    }

    static class JsonArray extends JsonValue
    {
        ArrayList<JsonValue> items = new ArrayList<JsonValue>();
        JsonArray() { }
        boolean isArray() { return true; }

        /**
         * Same rule as JsonObject: an empty array, or one with a single simple item, fits on one
         * line.
         */
        boolean isSimple()
        {
            return items.size() == 0 || items.size() == 1 && items.get(0).isSimple();
        }

        JsonArray asArray() { return this; }

        /**
         * Uses the same three layouts as JsonObject.write, with brackets. Unlike object members,
         * items get no line break before a nested container.
         */
        void write(JsonWriter writer)
        {
            int n = items.size();
            if (n == 0)
                writer.writeText("[]");
            else if (n == 1 && items.get(0).isSimple())
            {
                writer.writeText("[");
                items.get(0).write(writer);
                writer.writeText("]");
            }
            else
            {
                writer.writeTextLine("[");
                writer.indent += 2;
                for (int i = 0, first = 1; i < n; i++)
                {
                    if (first != 0)
                        first = 0;
                    else
                        writer.writeCharLine(',');
                    JsonValue value = items.get(i);
                    value.write(writer);
                }
                writer.newLine();
                writer.indent -= 2;
                writer.writeText("]");
            }
        }

        int size() { return items.size(); }
        void clear() { items.clear(); }

        JsonArray add(JsonValue value)
        {
            items.add(value);
            return this;
        }

        /**
         * index must lie in 0..size()-1; ArrayList.get throws IndexOutOfBoundsException otherwise.
         */
        JsonObject getObject(int index, JsonObject def)
        {
            JsonValue value = items.get(index);
            if (value != null && value.isObject())
                return value.asObject();
            return def;
        }

        String getString(int index, String def)
        {
            JsonValue value = items.get(index);
            if (value != null && value.isString())
                return value.asString();
            return def;
        }

        JsonObject getObject(int index)
        {
            JsonObject value = getObject(index, null);
            return value != null ? value : new JsonObject();
        }

        String getString(int index)
        {
            return getString(index, "");
        }
    }

    /**
     * Only TrueValue overrides the numeric views, so true reads as 1 while false falls back to the
     * base 0.
     */
    static class TrueValue extends JsonValue
    {
        TrueValue() { }
        boolean isBoolean() { return true; }
        String asString() { return "true"; }
        double asDouble() { return 1.0; }
        int asInt() { return 1; }
        boolean asBoolean() { return true; }
        void write(JsonWriter writer) { writer.writeText("true"); }
    }

    static class FalseValue extends JsonValue
    {
        FalseValue() { }
        boolean isBoolean() { return true; }
        String asString() { return "false"; }
        void write(JsonWriter writer) { writer.writeText("false"); }
    }

    /**
     * NullValue is not a boolean, string or number, so every typed getter returns its default for
     * it.
     */
    static class NullValue extends JsonValue
    {
        NullValue() { }
        String asString() { return "null"; }
        void write(JsonWriter writer) { writer.writeText("null"); }
    }

    static class StringValue extends JsonValue implements Serializable
    {
        String value;
        StringValue(String value) { this.value = value; }
        boolean isString() { return true; }
        String asString() { return value; }

        /**
         * Text that does not parse gives 0.0 rather than an exception.
         */
        double asDouble()
        {
            double result = 0.0;
            try { result = Double.parseDouble(value); }
            catch (NumberFormatException ignored) { }
            return result;
        }

        /**
         * Truncates the parsed double: "3.7" gives 3.
         */
        int asInt() { return (int) asDouble(); }

        /**
         * Case-insensitive: "TRUE" and "yes" are true, and anything else, including "1", is false.
         */
        boolean asBoolean()
        {
            String value2 = value.toLowerCase();
            return value2.equals("true") || value2.equals("yes");
        }
        
        void write(JsonWriter writer) { writeEscaped(writer, value); }
    }

    static class DoubleValue extends JsonValue
    {
        double value;
        DoubleValue(double value) { this.value = value; }
        boolean isDouble() { return true; }
        double asDouble() { return value; }
        int asInt() { return (int)value; }
        /**
         * Written with four fixed decimal places by JsonWriter.writeDouble.
         */
        void write(JsonWriter writer) { writer.writeDouble(value); }
    }

    static class IntValue extends JsonValue
    {
        int value;
        IntValue(int value) { this.value = value; }
        boolean isInt() { return true; }
        double asDouble() { return value; }
        int asInt() { return value; }
        void write(JsonWriter writer) { writer.writeLong(value); }
    }
}
