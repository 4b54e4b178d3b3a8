/*
 * Holds a mutable protocol-buffer message, Value, that describes one typed value: a Type tag,
 * string data, label and description, a long, two booleans, a list of Escaping modes and four
 * lists of nested Value children, so values form a tree. Parsing through a(CodedInputStream,
 * ExtensionRegistryLite) reads wire tags into these fields and sets a bit in presenceBits for each
 * optional field seen. i() totals the encoded size and b writes the fields, then checks the bytes
 * written against ah(). mergeValue is the one copy path that copyValue, clone, r and the generic
 * a(GeneratedMutableMessageLite) all go through.
 */
package com.google.analytics.midtier.proto.containertag;

import com.google.tagmanager.protobuf.AbstractMutableMessageLite;
import com.google.tagmanager.protobuf.ByteString;
import com.google.tagmanager.protobuf.CodedInputStream;
import com.google.tagmanager.protobuf.CodedOutputStream;
import com.google.tagmanager.protobuf.ExtensionRegistryLite;
import com.google.tagmanager.protobuf.GeneratedMutableMessageLite;
import com.google.tagmanager.protobuf.Internal;
import com.google.tagmanager.protobuf.MessageLite;
import com.google.tagmanager.protobuf.MutableMessageLite;
import com.google.tagmanager.protobuf.Parser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Holder class only: the private constructor keeps it from being instantiated from outside, and
 * all behaviour lives in the nested Value type.
 */
public final class MutableTypeSystem {
    private MutableTypeSystem() {}

    /**
     * Mutable message node. Optional scalar fields record whether they were set in presenceBits,
     * one bit each: type 1, data 2, label 4, description 8, longValue 16, enabled 32, flag 64. The
     * bits do not follow field numbers, so flag (field 9) uses 64 while enabled (field 12) uses
     * 32. Repeated fields stay null until first used and read as empty lists while null.
     */
    public static final class Value extends GeneratedMutableMessageLite.ExtendableMutableMessage
            implements MutableMessageLite {
        // optional .Value.Type type = 1 [default = STRING];
        private Value.Type type = Value.Type.STRING;

        /**
         * True only after setType, a mergeValue from a message with a type, or parsing a Type
         * number that forNumber recognises.
         */
        public boolean hasType() {
            return (presenceBits & 1) == 1;
        }

        public Value.Type getType() {
            return type;
        }

        /**
         * Calls af() before touching anything, then rejects null with NullPointerException; the
         * presence bit is set only after the null check, so a failed call leaves hasType()
         * unchanged.
         */
        public Value setType(Value.Type type) {
            af();
            if (type == null) {
                throw new NullPointerException();
            }
            presenceBits |= 1;
            this.type = type;
            return this;
        }

        // optional data = 2;
        private Object data = Internal.a;

        /**
         * Bit 2 is set only by mergeValue and by parsing tag 18.
         */
        public boolean hasData() {
            return (presenceBits & 2) == 2;
        }

        /**
         * Returns a stored String directly; otherwise decodes the bytes with Internal.b. The
         * decoded String replaces the stored bytes only when Internal.a(bs) returns true;
         * otherwise the bytes stay and every call decodes again.
         */
        public String getDataString() {
            Object ref = data;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                byte[] bs = (byte[]) ref;
                String s = Internal.b(bs);
                if (Internal.a(bs)) {
                    data = s;
                }
                return s;
            }
        }

        /**
         * A stored String is converted with Internal.b and the resulting array is stored in its
         * place, so later calls return that same array. The array handed back is the stored one,
         * so writing into it changes the message.
         */
        public byte[] getDataBytes() {
            Object ref = data;
            if (ref instanceof String) {
                byte[] b = Internal.b((String) ref);
                data = b;
                return b;
            } else {
                return (byte[]) ref;
            }
        }

        // repeated .Value items = 3;
        private List<Value> items = null;

        private void ensureItems() {
            if (items == null) {
                items = new ArrayList<Value>();
            }
        }

        public int getItemsCount() {
            return items == null ? 0 : items.size();
        }

        /**
         * The unmodifiable wrapper is a view over the live list, so children added later show
         * through it; a null list reads as an empty list.
         */
        public List<Value> getItemsList() {
            return items == null ? Collections.<Value>emptyList() : Collections.unmodifiableList(items);
        }

        /**
         * Requires that at least one item has been added and that 0 <= index < getItemsCount();
         * the list is read directly with no null handling.
         */
        public Value getItems(int index) {
            return items.get(index);
        }

        /**
         * Creates a fresh child whose type is STRING, appends it and returns it for the caller to
         * fill in place; the child stays owned by this list, so later edits to it change this
         * message. Parsing tag 26 goes through here too.
         */
        public Value addItems() {
            af();
            ensureItems();
            Value value = Value.createValue();
            items.add(value);
            return value;
        }

        // repeated .Value map_items = 4;
        private List<Value> mapItems = null;

        private void ensureMapItems() {
            if (mapItems == null) {
                mapItems = new ArrayList<Value>();
            }
        }

        public int getMapItemsCount() {
            return mapItems == null ? 0 : mapItems.size();
        }

        public List<Value> getMapItemsList() {
            return mapItems == null ? Collections.<Value>emptyList() : Collections.unmodifiableList(mapItems);
        }

        public Value getMapItems(int index) {
            return mapItems.get(index);
        }

        /**
         * Same as addItems, but the new child goes into mapItems.
         */
        public Value addMapItems() {
            af();
            ensureMapItems();
            Value value = Value.createValue();
            mapItems.add(value);
            return value;
        }

        // repeated .Value nested_items = 5;
        private List<Value> nestedItems = null;

        private void ensureNestedItems() {
            if (nestedItems == null) {
                nestedItems = new ArrayList<Value>();
            }
        }

        public int getNestedItemsCount() {
            return nestedItems == null ? 0 : nestedItems.size();
        }

        public List<Value> getNestedItemsList() {
            return nestedItems == null ? Collections.<Value>emptyList() : Collections.unmodifiableList(nestedItems);
        }

        public Value getNestedItems(int index) {
            return nestedItems.get(index);
        }

        public Value addNestedItems() {
            af();
            ensureNestedItems();
            Value value= Value.createValue();
            nestedItems.add(value);
            return value;
        }

        // optional label = 6;
        private Object label = Internal.a;

        public boolean hasLabel() {
            return (presenceBits & 4) == 4;
        }

        /**
         * Same decode-and-maybe-cache steps as getDataString, applied to label.
         */
        public String getLabelString() {
            Object ref = label;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                byte[] bs = (byte[]) ref;
                String s = Internal.b(bs);
                if (Internal.a(bs)) {
                    label = s;
                }
                return s;
            }
        }

        /**
         * Same as getDataBytes: a stored String is replaced by its bytes, and the stored array
         * itself is returned.
         */
        public byte[] getLabelBytes() {
            Object ref = label;
            if (ref instanceof String) {
                byte[] b = Internal.b((String) ref);
                label = b;
                return b;
            } else {
                return (byte[]) ref;
            }
        }

        // optional description = 7;
        private Object description = Internal.a;

        public boolean hasDescription() {
            return (presenceBits & 8) == 8;
        }

        /**
         * Same decode-and-maybe-cache steps as getDataString, applied to description.
         */
        public String getDescriptionString() {
            Object ref = description;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                byte[] bs = (byte[]) ref;
                String s = Internal.b(bs);
                if (Internal.a(bs)) {
                    description = s;
                }
                return s;
            }
        }

        /**
         * Same as getDataBytes for description; the returned array is the stored one.
         */
        public byte[] getDescriptionBytes() {
            Object ref = description;
            if (ref instanceof String) {
                byte[] b = Internal.b((String) ref);
                description = b;
                return b;
            } else {
                return (byte[]) ref;
            }
        }

        // optional long_value = 8;
        private long longValue;

        public boolean hasLongValue() {
            return (presenceBits & 16) == 16;
        }

        public long getLongValue() {
            return longValue;
        }

        /**
         * A primitive needs no null check; af() is called, then bit 16 is set together with the
         * value.
         */
        public Value setLongValue(long longValue) {
            af();
            presenceBits |= 16;
            this.longValue = longValue;
            return this;
        }

        // optional bool enabled = 12;
        private boolean enabled;

        public boolean hasEnabled() {
            return (presenceBits & 32) == 32;
        }

        public boolean getEnabled() {
            return enabled;
        }

        public Value setEnabled(boolean enabled) {
            af();
            presenceBits |= 32;
            this.enabled = enabled;
            return this;
        }

        // repeated .Value extra_items = 11;
        private List<Value> extraItems = null;

        private void ensureExtraItems() {
            if (extraItems == null) {
                extraItems = new ArrayList<Value>();
            }
        }

        public int getExtraItemsCount() {
            return extraItems == null ? 0 : extraItems.size();
        }

        public List<Value> getExtraItemsList() {
            return extraItems == null ? Collections.<Value>emptyList() : Collections.unmodifiableList(extraItems);
        }

        public Value getExtraItems(int index) {
            return extraItems.get(index);
        }

        public Value addExtraItems() {
            af();
            ensureExtraItems();
            Value value= Value.createValue();
            extraItems.add(value);
            return value;
        }

        // repeated .Value.Escaping escapings = 10;
        private List<Value.Escaping> escapings = null;

        private void ensureEscapings() {
            if (escapings == null) {
                escapings = new ArrayList<Value.Escaping>();
            }
        }

        /**
         * Read-only view over the live list, or an empty list while null.
         */
        public List<Value.Escaping> getEscapingsList() {
            return escapings ==  null ? Collections.<Value.Escaping>emptyList() : Collections.unmodifiableList(escapings);
        }

        public int getEscapingsCount() {
            return escapings == null ? 0 : escapings.size();
        }

        // optional bool flag = 9;
        private boolean flag;

        public boolean hasFlag() {
            return (presenceBits & 64) == 64;
        }

        public boolean getFlag() {
            return flag;
        }

        public Value setFlag(boolean flag) {
            af();
            presenceBits |= 64;
            this.flag = flag;
            return this;
        }

        /**
         * Returns true only when type is present, every child in items, mapItems, nestedItems and
         * extraItems returns true from its own h(), and T() returns true. The recursion walks the
         * whole tree, so cost grows with the node count. Example: a parsed Value whose input
         * lacked tag 8 has hasType() false, so h() is false even though getType() returns STRING.
         * Escapings and the other optional fields are not checked.
         */
        @Override
        public final boolean h() {
            if (!hasType()) return false;
            for (int i = 0; i < getItemsCount(); i++) if (!getItems(i).h()) return false;
            for (int i = 0; i < getMapItemsCount(); i++) if (!getMapItems(i).h()) return false;
            for (int i = 0; i < getNestedItemsCount(); i++) if (!getNestedItems(i).h()) return false;
            for (int i = 0; i < getExtraItemsCount(); i++) if (!getExtraItems(i).h()) return false;
            if (!T()) return false;
            return true;
        }

        /**
         * Merges this into a fresh Value; because the copy is never this, mergeValue's self-merge
         * check cannot fire. Copying the default instance returns a fresh, unset Value, since
         * mergeValue returns early on that instance.
         */
        public Value copyValue() {
            Value copy = new Value();
            return copy.mergeValue(this);
        }

        /**
         * Declares CloneNotSupportedException but never throws it; the result is the same as
         * copyValue().
         */
        @Override
        public Object clone() throws CloneNotSupportedException {
            return copyValue();
        }

        /**
         * Casts to Value, so passing any other message class fails with ClassCastException before
         * any merge.
         */
        @Override
        public GeneratedMutableMessageLite a(GeneratedMutableMessageLite lite) {
            return mergeValue((Value) lite);
        }

        /**
         * Both this and q() hand back the one shared default instance.
         */
        @Override
        public MessageLite o() {
            return getDefaultValue();
        }

        @Override
        public GeneratedMutableMessageLite q() {
            return getDefaultValue();
        }

        /**
         * r() yields a copy carrying this message's data, while s() yields an empty new Value.
         */
        @Override
        public MutableMessageLite r() {
            return copyValue();
        }

        @Override
        public MutableMessageLite s() {
            return newInstance();
        }

        /**
         * Used by createValue and newInstance; initFields runs so the new message starts with type
         * STRING.
         */
        private Value() {
            initFields();
        }

        // Used only for the default instance; skips field initialization.
        private Value(boolean noInit) {}

        public Value newInstance() {
            return new Value();
        }

        public static Value createValue() {
            return new Value();
        }

        /**
         * Only type is reset here; every other field keeps its declared default.
         */
        private void initFields() {
            type = Value.Type.STRING;
        }

        private static final Value defaultInstance;
        static {
            // Static initializers run in textual order, so this block sets defaultInstance before
            // the later block builds parser from it. The instance is made with the boolean
            // constructor, then initFields and ae() run on it.
            defaultInstance = new Value(true);
            defaultInstance.initFields();
            defaultInstance.ae();
        }

        /**
         * Always the same object; mergeValue compares against it by identity to skip work.
         */
        public static Value getDefaultInstance() {
            return defaultInstance;
        }

        public final Value getDefaultValue() {
            return defaultInstance;
        }

        /**
         * Each constant takes an index and a wire number, and only the number is kept. TEXT and
         * CONVERT_JS_VALUE_TO_EXPRESSION are declared with numbers 17 and 16, out of order, so
         * ordinal() does not track the wire number; go by a() or forNumber.
         */
        public enum Escaping implements Internal.EnumLite {
            ESCAPE_HTML(0, 1),
            ESCAPE_HTML_RCDATA(1, 2),
            ESCAPE_HTML_ATTRIBUTE(2, 3),
            ESCAPE_HTML_ATTRIBUTE_NOSPACE(3, 4),
            FILTER_HTML_ELEMENT_NAME(4, 5),
            FILTER_HTML_ATTRIBUTES(5, 6),
            ESCAPE_JS_STRING(6, 7),
            ESCAPE_JS_VALUE(7, 8),
            ESCAPE_JS_REGEX(8, 9),
            ESCAPE_CSS_STRING(9, 10),
            FILTER_CSS_VALUE(10, 11),
            ESCAPE_URI(11, 12),
            NORMALIZE_URI(12, 13),
            FILTER_NORMALIZE_URI(13, 14),
            NO_AUTOESCAPE(14, 15),
            TEXT(15, 17),
            CONVERT_JS_VALUE_TO_EXPRESSION(16, 16),
            ;

            @Override
            public final int a() {
                return number;
            }

            /**
             * Maps wire numbers 1 to 17 back to constants and returns null for any other value;
             * the parser relies on that null to route unrecognised numbers to
             * unknownFieldsCodedOut. Example: forNumber(16) gives CONVERT_JS_VALUE_TO_EXPRESSION,
             * forNumber(0) gives null.
             */
            public static Escaping forNumber(int value) {
                switch (value) {
                    case 1: return ESCAPE_HTML;
                    case 2: return ESCAPE_HTML_RCDATA;
                    case 3: return ESCAPE_HTML_ATTRIBUTE;
                    case 4: return ESCAPE_HTML_ATTRIBUTE_NOSPACE;
                    case 5: return FILTER_HTML_ELEMENT_NAME;
                    case 6: return FILTER_HTML_ATTRIBUTES;
                    case 7: return ESCAPE_JS_STRING;
                    case 8: return ESCAPE_JS_VALUE;
                    case 9: return ESCAPE_JS_REGEX;
                    case 10: return ESCAPE_CSS_STRING;
                    case 11: return FILTER_CSS_VALUE;
                    case 12: return ESCAPE_URI;
                    case 13: return NORMALIZE_URI;
                    case 14: return FILTER_NORMALIZE_URI;
                    case 15: return NO_AUTOESCAPE;
                    case 16: return CONVERT_JS_VALUE_TO_EXPRESSION;
                    case 17: return TEXT;
                    default: return null;
                }
            }

            /**
             * Adapter for Internal.EnumLiteMap: b(int) calls findValueByNumber, which calls
             * forNumber, so all three give the same mapping.
             */
            private static Internal.EnumLiteMap<Escaping>
                    internalValueMap =
            new Internal.EnumLiteMap() {
                @Override
                public Internal.EnumLite b(int number) {
                    return findValueByNumber(number);
                }

                public Escaping findValueByNumber(int number) {
                    return Escaping.forNumber(number);
                }
            };

            private final int number;

            /**
             * index is accepted but dropped; only number is stored and returned by a().
             */
            Escaping(int index, int number) {
                this.number = number;
            }
        }

        /**
         * Wire numbers run 1 to 8 in declaration order; STRING, number 1, is the field default.
         */
        public enum Type implements Internal.EnumLite {
            STRING(0, 1),
            LIST(1, 2),
            MAP(2, 3),
            MACRO_REFERENCE(3, 4),
            FUNCTION_ID(4, 5),
            INTEGER(5, 6),
            TEMPLATE(6, 7),
            BOOLEAN(7, 8),
            ;

            @Override
            public final int a() {
                return number;
            }

            /**
             * Returns null for 0 and for anything above 8, which the parser treats as an unknown
             * value.
             */
            public static Type forNumber(int value) {
                switch (value) {
                    case 1: return STRING;
                    case 2: return LIST;
                    case 3: return MAP;
                    case 4: return MACRO_REFERENCE;
                    case 5: return FUNCTION_ID;
                    case 6: return INTEGER;
                    case 7: return TEMPLATE;
                    case 8: return BOOLEAN;
                    default: return null;
                }
            }

            private static Internal.EnumLiteMap<Type>
                    internalValueMap =
            new Internal.EnumLiteMap() {
                @Override
                public Internal.EnumLite b(int number) {
                    return findValueByNumber(number);
                }

                public Type findValueByNumber(int number) {
                    return Type.forNumber(number);
                }
            };

            private final int number;

            Type(int index, int number) {
                this.number = number;
            }
        }

        /**
         * Left unset at declaration and assigned in the static block at the end of Value; c()
         * returns it.
         */
        public static Parser<Value> parser;

        // Presence bits of the optional fields.
        private int presenceBits;
        /**
         * Hands out the one shared static parser rather than making a new one per message.
         */
        @Override
        public Parser<Value> c() {
            return parser;
        }

        private static volatile MessageLite cachedMessageLite = null;

        /**
         * Copies each field that is set in other into this. Singular fields overwrite only when
         * present in other, so unset fields there never clear values here; repeated fields are
         * appended to, not replaced. Merging a message into itself throws
         * IllegalArgumentException; merging the default instance returns at once, after af() has
         * run.
         */
        public Value mergeValue(Value other) {
            if (other == this) {
                throw new java.lang.IllegalArgumentException("mergeFrom(message) called on the same message.");
            }
            af();
            if (other == Value.getDefaultInstance()) return this;
            if (other.hasType()) {
                setType(other.getType());
            }
            if (other.hasData()) {
                // Bytes are copied with Arrays.copyOf so the two messages never share one array,
                // which getDataBytes would otherwise hand out for writing from both; Strings are
                // immutable and shared as they are.
                presenceBits |= 2;
                if (other.data instanceof String) {
                    data = other.data;
                } else {
                    byte[] copy = (byte[]) other.data;
                    data = Arrays.copyOf(copy, copy.length);
                }
            }
            // Null or empty source lists are skipped so no empty list is created here; otherwise
            // ensureItems runs before the lists go to AbstractMutableMessageLite.a, which needs a
            // non-null target.
            if (other.items != null && !other.items.isEmpty()) {
                ensureItems();
                AbstractMutableMessageLite.a(other.items, items);
            }
            if (other.mapItems != null && !other.mapItems.isEmpty()) {
                ensureMapItems();
                AbstractMutableMessageLite.a(other.mapItems, mapItems);
            }
            if (other.nestedItems != null && !other.nestedItems.isEmpty()) {
                ensureNestedItems();
                AbstractMutableMessageLite.a(other.nestedItems, nestedItems);
            }
            // Same copy rule as data: label Strings are shared, label bytes are duplicated.
            if (other.hasLabel()) {
                presenceBits |= 4;
                if (other.label instanceof String) {
                    label = other.label;
                } else {
                    byte[] copy = (byte[]) other.label;
                    label = Arrays.copyOf(copy, copy.length);
                }
            }
            if (other.hasDescription()) {
                presenceBits |= 8;
                if (other.description instanceof String) {
                    description = other.description;
                } else {
                    byte[] copy = (byte[]) other.description;
                    description = Arrays.copyOf(copy, copy.length);
                }
            }
            if (other.hasLongValue()) {
                setLongValue(other.getLongValue());
            }
            if (other.hasFlag()) {
                setFlag(other.getFlag());
            }
            // Escaping constants are enum values, so addAll appends the same constants and nothing
            // needs copying.
            if (other.escapings != null && !other.escapings.isEmpty()) {
                ensureEscapings();
                escapings.addAll(other.escapings);
            }
            if (other.extraItems != null && !other.extraItems.isEmpty()) {
                ensureExtraItems();
                AbstractMutableMessageLite.a(other.extraItems, extraItems);
            }
            if (other.hasEnabled()) {
                setEnabled(other.getEnabled());
            }
            // After the declared fields, other is passed to the inherited a for its extension
            // part, and d is combined with other.d through d.a, with the result stored back in d.
            this.a((GeneratedMutableMessageLite.ExtendableMutableMessage) other);
            this.d = this.d.a(other.d);
            return this;
        }

        /**
         * Reads tags until tag 0 or until the default handler returns false. Each tag is (field
         * number << 3) | wire type, so 8 is field 1 as a varint, 18 is field 2 length-delimited
         * and 82 is field 10 length-delimited. An IOException makes it return false; fields read
         * before the failure stay set, and d keeps its old value because the final assignment is
         * skipped.
         */
        @Override
        public boolean a(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry) {
            af();
            try {
                // This pair gathers the tags and raw numbers of enum values that forNumber does
                // not recognise; their result becomes d at the end.
                ByteString.Output unknownFieldsOut = ByteString.i();
                CodedOutputStream unknownFieldsCodedOut =
                        CodedOutputStream.a(unknownFieldsOut);
                boolean done = false;
                while (!done) {
                    int tag = input.a();
                    switch (tag) {
                        case 0 :
                            done = true;
                            break;
                        // A default label before the other cases is legal Java; the switch selects
                        // by value, so placement changes nothing. Tags not listed here go to the
                        // four-argument a, and its false result ends the loop.
                        default: {
                            if (!a(input, unknownFieldsCodedOut,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // An unknown Type number, for example raw 9, gives null from forNumber;
                        // tag and raw value then go to unknownFieldsCodedOut.p, and both type and
                        // bit 1 stay as they were.
                        case 8: {
                            int rawValue = input.o();
                            Value.Type value = Value.Type.forNumber(rawValue);
                            if (value == null) {
                                unknownFieldsCodedOut.p(tag);
                                unknownFieldsCodedOut.p(rawValue);
                            } else {
                                presenceBits |= 1;
                                type = value;
                            }
                            break;
                        }
                        // The value from input.m() is stored in its read form; getDataString or
                        // getDataBytes switch it later.
                        case 18: {
                            presenceBits |= 2;
                            data = input.m();
                            break;
                        }
                        // Each occurrence of tag 26 appends one new child via addItems, which
                        // input.a then fills; repeated occurrences keep appending.
                        case 26: {
                            input.a(addItems(), extensionRegistry);
                            break;
                        }
                        case 34: {
                            input.a(addMapItems(), extensionRegistry);
                            break;
                        }
                        case 42: {
                            input.a(addNestedItems(), extensionRegistry);
                            break;
                        }
                        case 50: {
                            presenceBits |= 4;
                            label = input.m();
                            break;
                        }
                        case 58: {
                            presenceBits |= 8;
                            description = input.m();
                            break;
                        }
                        // 64 is field 8 as a varint, giving longValue and bit 16.
                        case 64: {
                            presenceBits |= 16;
                            longValue = input.e();
                            break;
                        }
                        // 72 is field 9 as a varint, giving flag and bit 64.
                        case 72: {
                            presenceBits |= 64;
                            flag = input.i();
                            break;
                        }
                        // 80 is field 10 as a single varint, the unpacked form: one escaping per
                        // tag.
                        case 80: {
                            int rawValue = input.o();
                            Value.Escaping value = Value.Escaping.forNumber(rawValue);
                            if (value == null) {
                                unknownFieldsCodedOut.p(tag);
                                unknownFieldsCodedOut.p(rawValue);
                            } else {
                                if (escapings == null) {
                                    escapings = new ArrayList<Value.Escaping>();
                                }
                                escapings.add(value);
                            }
                            break;
                        }
                        // 82 is field 10 length-delimited, the packed form: one length followed by
                        // several enum numbers. The value returned by input.c(length) is kept in
                        // oldLimit and given back to input.d after the loop, which runs while
                        // input.x() is positive. Unknown numbers inside the run go to p along with
                        // tag 82.
                        case 82: {
                            int length = input.t();
                            int oldLimit = input.c(length);
                            while(input.x() > 0) {
                                int rawValue = input.o();
                                Value.Escaping value = Value.Escaping.forNumber(rawValue);
                                if (value == null) {
                                    unknownFieldsCodedOut.p(tag);
                                    unknownFieldsCodedOut.p(rawValue);
                                } else {
                                    if (escapings == null) {
                                        escapings = new ArrayList<Value.Escaping>();
                                    }
                                    escapings.add(value);
                                }
                            }
                            input.d(oldLimit);
                            break;
                        }
                        case 90: {
                            input.a(addExtraItems(), extensionRegistry);
                            break;
                        }
                        // 96 is field 12 as a varint, giving enabled and bit 32.
                        case 96: {
                            presenceBits |= 32;
                            enabled = input.i();
                            break;
                        }
                    }
                }
                // unknownFieldsCodedOut.a() is called before unknownFieldsOut.a() is read, and d
                // is replaced with the result rather than merged with its earlier content.
                unknownFieldsCodedOut.a();
                this.d = unknownFieldsOut.a();
            } catch (IOException e) {
                return false;
            }
            return true;
        }

        /**
         * Writes fields 1 to 12 in ascending number order, then extensions through
         * extensionWriter, then d. Type is written without checking hasType(), so an unset type
         * goes out as STRING's number 1. Escapings are written as separate field-10 entries, not
         * packed. At the end, the difference of the two output.d() readings is compared with ah(),
         * and a mismatch throws RuntimeException.
         */
        @Override
        public void b(CodedOutputStream output)
                throws IOException {
            int startPosition = output.d();
            GeneratedMutableMessageLite
                    .ExtendableMutableMessage<Value>.ExtensionWriter extensionWriter =
                    U();
            output.c(1, type.a());
            if ((presenceBits & 2) == 2) {
                output.a(2, getDataBytes());
            }
            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    output.a(3, items.get(i));
                }
            }
            if (mapItems != null) {
                for (int i = 0; i < mapItems.size(); i++) {
                    output.a(4, mapItems.get(i));
                }
            }
            if (nestedItems != null) {
                for (int i = 0; i < nestedItems.size(); i++) {
                    output.a(5, nestedItems.get(i));
                }
            }
            if ((presenceBits & 4) == 4) {
                output.a(6, getLabelBytes());
            }
            if ((presenceBits & 8) == 8) {
                output.a(7, getDescriptionBytes());
            }
            if ((presenceBits & 16) == 16) {
                output.a(8, longValue);
            }
            if ((presenceBits & 64) == 64) {
                output.a(9, flag);
            }
            if (escapings != null) {
                for (int i = 0; i < escapings .size(); i++) {
                    output.c(10, escapings.get(i).a());
                }
            }
            if (extraItems != null) {
                for (int i = 0; i < extraItems.size(); i++) {
                    output.a(11, extraItems.get(i));
                }
            }
            if ((presenceBits & 32) == 32) {
                output.a(12, enabled);
            }
            extensionWriter.a(536870912, output);
            output.c(d);
            int endPosition = output.d();
            if (ah() != endPosition - startPosition) {
                throw new RuntimeException(
                        "Serialized size doesn't match cached size. You may forget to call "
                                + "getSerializedSize() or the message is being modified concurrently.");
            }
        }

        /**
         * Sums the same fields b writes, under the same conditions but in a different order, which
         * does not affect the total; the sum is stored in c and returned. Type is counted
         * unconditionally, matching b. Any field written by b must also be counted here, or the
         * size check in b fails.
         */
        @Override
        public int i() {
            int size = 0;
            {
                size += CodedOutputStream
                        .e(1, type.a());

            }
            if ((presenceBits & 2) == 2) {
                size += CodedOutputStream
                        .b(2, getDataBytes());
            }
            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    size += CodedOutputStream
                            .d(3, items.get(i));
                }
            }
            if (mapItems != null) {
                for (int i = 0; i < mapItems.size(); i++) {
                    size += CodedOutputStream
                            .d(4, mapItems.get(i));
                }
            }
            if (nestedItems != null) {
                for (int i = 0; i < nestedItems.size(); i++) {
                    size += CodedOutputStream
                            .d(5, nestedItems.get(i));
                }
            }
            if ((presenceBits & 4) == 4) {
                size += CodedOutputStream
                        .b(6, getLabelBytes());
            }
            if ((presenceBits & 8) == 8) {
                size += CodedOutputStream
                        .b(7, getDescriptionBytes());
            }
            if ((presenceBits & 16) == 16) {
                size += CodedOutputStream
                        .b(8, longValue);
            }
            if ((presenceBits & 32) == 32) {
                size += CodedOutputStream
                        .b(12, enabled);
            }
            if (extraItems != null) {
                for (int i = 0; i < extraItems.size(); i++) {
                    size += CodedOutputStream
                            .d(11, extraItems.get(i));
                }
            }
            {
                // Each escaping adds k of its number plus one byte for its tag: tag 80 (10 << 3 |
                // 0) is below 128, so it fits in one varint byte. Example: three escapings add
                // their three k sizes plus 3.
                int dataSize = 0;
                if (escapings != null && escapings.size() > 0) {
                    for (int i = 0; i < escapings.size(); i++) {
                        dataSize += CodedOutputStream
                                .k(escapings.get(i).a());
                    }
                    size += dataSize;
                    size += 1 * escapings.size();
                }
            }
            if ((presenceBits & 64) == 64) {
                size += CodedOutputStream
                        .b(9, flag);
            }
            // V() and d.a() are added last, matching the extension and d output at the end of b.
            size += V();
            size += d.a();
            return c = size;
        }

        /**
         * Equal when each optional field has the same presence and, if present, the same value,
         * each list is equal element by element through Value.equals, and d is equal. Strings are
         * compared through their String getters, so the stored form does not decide the result,
         * and the call may replace stored bytes. A null list equals an empty one, since both read
         * as emptyList. Non-Value objects go to super.equals.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Value)) {
                return super.equals(obj);
            }
            Value other = (Value) obj;
            boolean result = true;
            result = result && (hasType() == other.hasType());
            if (hasType()) {
                result = result && getType() == other.getType();
            }
            result = result && (hasData() == other.hasData());
            if (hasData()) {
                result = result && getDataString().equals(other.getDataString());
            }
            result = result && getItemsList().equals(other.getItemsList());
            result = result && getMapItemsList().equals(other.getMapItemsList());
            result = result && getNestedItemsList().equals(other.getNestedItemsList());
            result = result && (hasLabel() == other.hasLabel());
            if (hasLabel()) {
                result = result && getLabelString().equals(other.getLabelString());
            }
            result = result && (hasDescription() == other.hasDescription());
            if (hasDescription()) {
                result = result && getDescriptionString().equals(other.getDescriptionString());
            }
            result = result && (hasLongValue() == other.hasLongValue());
            if (hasLongValue()) {
                result = result && (getLongValue() == other.getLongValue());
            }
            result = result && (hasEnabled() == other.hasEnabled());
            if (hasEnabled()) {
                result = result && (getEnabled() == other.getEnabled());
            }
            result = result && getExtraItemsList().equals(other.getExtraItemsList());
            result = result && getEscapingsList().equals(other.getEscapingsList());
            result = result && (hasFlag() == other.hasFlag());
            if (hasFlag()) {
                result = result && (getFlag() == other.getFlag());
            }
            result = result && d.equals(other.d);
            return result;
        }

        /**
         * Starts at 41; each present field mixes 37*hash plus its field number, then 53*hash plus
         * its value's hash, and d is mixed last with 29. Example: with only type set, the first
         * step gives 37*41 + 1 = 1518. Empty lists are skipped like null ones, the same presence
         * rules equals applies.
         */
        @Override
        public int hashCode() {
            int hash = 41;
            if (hasType()) {
                hash = (37 * hash) + 1;
                hash = (53 * hash) + Internal.a(getType());
            }
            if (hasData()) {
                hash = (37 * hash) + 2;
                hash = (53 * hash) + getDataString().hashCode();
            }
            if (getItemsCount() > 0) {
                hash = (37 * hash) + 3;
                hash = (53 * hash) + getItemsList().hashCode();
            }
            if (getMapItemsCount() > 0) {
                hash = (37 * hash) + 4;
                hash = (53 * hash) + getMapItemsList().hashCode();
            }
            if (getNestedItemsCount() > 0) {
                hash = (37 * hash) + 5;
                hash = (53 * hash) + getNestedItemsList().hashCode();
            }
            if (hasLabel()) {
                hash = (37 * hash) + 6;
                hash = (53 * hash) + getLabelString().hashCode();
            }
            if (hasDescription()) {
                hash = (37 * hash) + 7;
                hash = (53 * hash) + getDescriptionString().hashCode();
            }
            if (hasLongValue()) {
                hash = (37 * hash) + 8;
                hash = (53 * hash) + Internal.a(getLongValue());
            }
            if (hasEnabled()) {
                hash = (37 * hash) + 12;
                hash = (53 * hash) + Internal.a(getEnabled());
            }
            if (getExtraItemsCount() > 0) {
                hash = (37 * hash) + 11;
                hash = (53 * hash) + getExtraItemsList().hashCode();
            }
            if (getEscapingsCount() > 0) {
                hash = (37 * hash) + 10;
                hash = (53 * hash) + Internal.a(getEscapingsList());
            }
            if (hasFlag()) {
                hash = (37 * hash) + 9;
                hash = (53 * hash) + Internal.a(getFlag());
            }
            hash = (29 * hash) + d.hashCode();
            return hash;
        }

        static {
            // Runs after the earlier static block, so defaultInstance is already built when the
            // parser is created from it.
            parser = AbstractMutableMessageLite.a(defaultInstance);
        }
    }
}
