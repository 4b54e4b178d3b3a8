/*
 * Defines Value, a protocol-buffer message for one typed datum that may nest other Values in list,
 * map, function and template lists, together with its Type and Escaping enums, a parser and a
 * Builder. Bytes enter through PARSER, whose parse method runs the streaming constructor; it
 * dispatches on each wire tag, fills fields and presence bits, and wraps the repeated lists as
 * unmodifiable. A Builder collects fields under its own bit layout, and buildPartial remaps those
 * bits onto the message's layout. Writing, size, equality and hashing all read the same presence
 * bits, and the initialization check, serialized size and hash code are memoized per instance.
 */
package com.google.analytics.midtier.proto.containertag;

import com.google.tagmanager.protobuf.AbstractMessageLite;

/**
 * Holder for the nested types; the private constructor means it is never instantiated.
 */
public final class TypeSystem {

  private TypeSystem() {
  }

  /**
   * Marker shared by Value and its Builder; it declares no members of its own, only the extendable
   * message contract typed to Value.
   */
  public interface ValueOrBuilder extends
      com.google.tagmanager.protobuf.GeneratedMessageLite.
          ExtendableMessageOrBuilder<Value> {
  }

  /**
   * Message type whose fields are tracked by bitField0_ for singular values and by list emptiness
   * for repeated ones; instances come from the static default, the parsing constructor or
   * Builder.buildPartial.
   */
  public static final class Value extends
      com.google.tagmanager.protobuf.GeneratedMessageLite.
          ExtendableMessage<Value> implements ValueOrBuilder {
    /**
     * Used only by Builder.buildPartial, which then assigns every field and the presence bits
     * directly; only unknownFields is set here, from builder.t().
     */
    private Value(com.google.tagmanager.protobuf.GeneratedMessageLite.ExtendableBuilder<com.google.analytics.midtier.proto.containertag.TypeSystem.Value, ?> builder) {
      super(builder);
      this.unknownFields = builder.t();
    }
    /**
     * Creates the instance stored in defaultInstance; its fields stay at Java defaults until the
     * static block calls initFields on it.
     */
    private Value(boolean noInit) { this.unknownFields = com.google.tagmanager.protobuf.ByteString.a; }

    private static volatile com.google.tagmanager.protobuf.MutableMessageLite mutableDefault = null;

    /**
     * Built once in the static block; Builder.mergeFrom compares against it by identity to skip
     * merging an empty message.
     */
    private static final Value defaultInstance;
    public static Value getDefaultInstance() {
      return defaultInstance;
    }

    public Value getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Returns a builder already holding this Value's fields, through toBuilder.
     */
    @Override
    public com.google.tagmanager.protobuf.MessageLite.Builder m() {
      return toBuilder();
    }

    /**
     * Returns an empty builder, through newBuilderForType.
     */
    @Override
    public com.google.tagmanager.protobuf.MessageLite.Builder n() {
      return newBuilderForType();
    }

    /**
     * Returns the shared default instance, not this instance.
     */
    @Override
    public com.google.tagmanager.protobuf.MessageLite o() {
      return getDefaultInstanceForType();
    }

    private final com.google.tagmanager.protobuf.ByteString unknownFields;
    /**
     * Parses one Value from input, calling initFields first so any field absent from the stream
     * keeps its default; each case label is a wire tag computed as field number times 8 plus the
     * wire type.
     */
    private Value(
        com.google.tagmanager.protobuf.CodedInputStream input,
        com.google.tagmanager.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.tagmanager.protobuf.InvalidProtocolBufferException {
      initFields();
      // Local mask of repeated lists allocated during this parse: 0x04 list, 0x08 map, 0x10
      // function, 0x200 template, 0x400 escapings; these bits are separate from the presence bits
      // in bitField0_.
      int mutable_bitField0_ = 0;
      com.google.tagmanager.protobuf.ByteString.Output unknownFieldsOutput =
          com.google.tagmanager.protobuf.ByteString.i();
      com.google.tagmanager.protobuf.CodedOutputStream unknownFieldsCodedOutput =
          com.google.tagmanager.protobuf.CodedOutputStream.a(
              unknownFieldsOutput);
      boolean done = false;
      try {
        // The loop ends on tag 0 or when the default branch's call returns false.
        while (!done) {
          int tag = input.a();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              // Any tag without its own case is handed to a(...) with the unknown-field output; a
              // false result stops parsing.
              if (!a(input, unknownFieldsCodedOutput,
                                         extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // Tag 8 is field 1 as a varint, (1 << 3) | 0. A number outside 1 to 8, such as 9,
            // leaves type_ and its presence bit untouched and instead writes the tag and raw
            // number to the unknown-field output, so hasType stays false.
            case 8: {
              int rawValue = input.o();
              Type value = Type.forNumber(rawValue);
              if (value == null) {
                unknownFieldsCodedOutput.p(
                    tag);
                unknownFieldsCodedOutput.p(rawValue);
              } else {
                bitField0_ |= 0x00000001;
                type_ = value;
              }
              break;
            }
            // Tag 18 is field 2 length-delimited, (2 << 3) | 2; the bytes are stored as a
            // ByteString and turned into a String only when getStringValue is called.
            case 18: {
              com.google.tagmanager.protobuf.ByteString bs = input.l();
              bitField0_ |= 0x00000002;
              stringValue_ = bs;
              break;
            }
            // Tag 26 is field 3. The first occurrence swaps the empty list from initFields for a
            // fresh ArrayList and sets 0x04 in the local mask; later occurrences append, and each
            // element is parsed recursively through PARSER.
            case 26: {
              if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                listValues_ = new java.util.ArrayList<Value>();
                mutable_bitField0_ |= 0x00000004;
              }
              listValues_.add(input.a(PARSER, extensionRegistry));
              break;
            }
            // Tag 34 is field 4, collected the same way under local bit 0x08.
            case 34: {
              if (!((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
                mapValues_ = new java.util.ArrayList<Value>();
                mutable_bitField0_ |= 0x00000008;
              }
              mapValues_.add(input.a(PARSER, extensionRegistry));
              break;
            }
            // Tag 42 is field 5, collected the same way under local bit 0x10.
            case 42: {
              if (!((mutable_bitField0_ & 0x00000010) == 0x00000010)) {
                functionValues_ = new java.util.ArrayList<Value>();
                mutable_bitField0_ |= 0x00000010;
              }
              functionValues_.add(input.a(PARSER, extensionRegistry));
              break;
            }
            // Tag 50 is field 6; presence bit 0x04 here belongs to bitField0_ and is unrelated to
            // bit 0x04 of the local list mask.
            case 50: {
              com.google.tagmanager.protobuf.ByteString bs = input.l();
              bitField0_ |= 0x00000004;
              macroName_ = bs;
              break;
            }
            // Tag 58 is field 7, with presence bit 0x08.
            case 58: {
              com.google.tagmanager.protobuf.ByteString bs = input.l();
              bitField0_ |= 0x00000008;
              functionName_ = bs;
              break;
            }
            // Tag 64 is field 8 as a varint, with presence bit 0x10.
            case 64: {
              bitField0_ |= 0x00000010;
              integerValue_ = input.e();
              break;
            }
            // Tag 72 is field 9; its presence bit is 0x40 because 0x20 is taken by booleanValue_,
            // which arrives as tag 96.
            case 72: {
              bitField0_ |= 0x00000040;
              flag_ = input.i();
              break;
            }
            // Tag 80 is field 10 in unpacked form, one number per tag; each recognised number
            // appends one Escaping, while unrecognised ones go to the unknown-field output instead
            // of the list.
            case 80: {
              int rawValue = input.o();
              Escaping value = Escaping.forNumber(rawValue);
              if (value == null) {
                unknownFieldsCodedOutput.p(
                    tag);
                unknownFieldsCodedOutput.p(rawValue);
              } else {
                if (!((mutable_bitField0_ & 0x00000400) == 0x00000400)) {
                  escapings_ = new java.util.ArrayList<Escaping>();
                  mutable_bitField0_ |= 0x00000400;
                }
                escapings_.add(value);
              }
              break;
            }
            // Tag 82 is field 10 length-delimited, (10 << 3) | 2. Numbers are read while input.x()
            // is above zero, and the value from input.c(...) is passed to input.d(...) once the
            // loop ends. Both 80 and 82 append to the same list, so mixed encodings concatenate in
            // stream order.
            case 82: {
              // Packed escaping values.
              int length = input.c(input.t());
              while(input.x() > 0) {
                int rawValue = input.o();
                Escaping value = Escaping.forNumber(rawValue);
                if (value == null) {
                  unknownFieldsCodedOutput.p(
                      tag);
                  unknownFieldsCodedOutput.p(rawValue);
                } else {
                  if (!((mutable_bitField0_ & 0x00000400) == 0x00000400)) {
                    escapings_ = new java.util.ArrayList<Escaping>();
                    mutable_bitField0_ |= 0x00000400;
                  }
                  escapings_.add(value);
                }
              }
              input.d(length);
              break;
            }
            // Tag 90 is field 11, collected under local bit 0x200.
            case 90: {
              if (!((mutable_bitField0_ & 0x00000200) == 0x00000200)) {
                templateValues_ = new java.util.ArrayList<Value>();
                mutable_bitField0_ |= 0x00000200;
              }
              templateValues_.add(input.a(PARSER, extensionRegistry));
              break;
            }
            // Tag 96 is field 12, with presence bit 0x20.
            case 96: {
              bitField0_ |= 0x00000020;
              booleanValue_ = input.i();
              break;
            }
          }
        }
      } catch (com.google.tagmanager.protobuf.InvalidProtocolBufferException e) {
        // Passes this partly filled Value to e.a(...) and throws the result; Builder.mergeFrom
        // later reads a Value back through e.a().
        throw e.a(this);
      } catch (java.io.IOException e) {
        // Any other IOException is rethrown as InvalidProtocolBufferException with the same
        // message, handled the same way as above.
        throw new com.google.tagmanager.protobuf.InvalidProtocolBufferException(
            e.getMessage()).a(this);
      } finally {
        // Runs on success and on failure alike, so even a partly parsed Value exposes only
        // unmodifiable lists; lists the stream never reached keep the empty list from initFields.
        if (((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
          listValues_ = java.util.Collections.unmodifiableList(listValues_);
        }
        if (((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
          mapValues_ = java.util.Collections.unmodifiableList(mapValues_);
        }
        if (((mutable_bitField0_ & 0x00000010) == 0x00000010)) {
          functionValues_ = java.util.Collections.unmodifiableList(functionValues_);
        }
        if (((mutable_bitField0_ & 0x00000400) == 0x00000400)) {
          escapings_ = java.util.Collections.unmodifiableList(escapings_);
        }
        if (((mutable_bitField0_ & 0x00000200) == 0x00000200)) {
          templateValues_ = java.util.Collections.unmodifiableList(templateValues_);
        }
        // Any IOException from a() on the coded output is ignored, and the inner finally still
        // assigns unknownFields from the byte output, so that field is set on every path.
        try {
          unknownFieldsCodedOutput.a();
        } catch (java.io.IOException e) {
        } finally {
          this.unknownFields = unknownFieldsOutput.a();
        }
        X();
      }
    }
    /**
     * Shared parser used for nested elements and by Builder.mergeFrom; b forwards to parseValue,
     * which runs the streaming constructor.
     */
    public static com.google.tagmanager.protobuf.Parser<Value> PARSER =
        new com.google.tagmanager.protobuf.AbstractParser() {
      @Override
      public Object b(
            com.google.tagmanager.protobuf.CodedInputStream input,
            com.google.tagmanager.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.tagmanager.protobuf.InvalidProtocolBufferException {
        return parseValue(input, extensionRegistry);
      }

      public Value parseValue(
            com.google.tagmanager.protobuf.CodedInputStream input,
            com.google.tagmanager.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.tagmanager.protobuf.InvalidProtocolBufferException {
        return new Value(input, extensionRegistry);
      }
    };

    /**
     * Returns the same static PARSER for every instance.
     */
    @Override
    public com.google.tagmanager.protobuf.Parser<Value> c() {
      return PARSER;
    }

    /**
     * The first constructor argument is a declaration position that the constructor drops; the
     * second is the wire number, from 1 for STRING to 8 for BOOLEAN.
     */
    public enum Type
        implements com.google.tagmanager.protobuf.Internal.EnumLite {
      STRING(0, 1),
      LIST(1, 2),
      MAP(2, 3),
      MACRO_REFERENCE(3, 4),
      FUNCTION_ID(4, 5),
      INTEGER(5, 6),
      TEMPLATE(6, 7),
      BOOLEAN(7, 8),
      ;

      private final int value;
      /**
       * Returns the wire number, which is what the writer emits for field 1, not the ordinal.
       */
      @Override
      public final int a() {
        return value;
      }

      /**
       * Maps wire numbers 1 to 8 to constants; any other number, including 0 and negatives, gives
       * null, which the parser treats as an unknown value.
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
      /**
       * Both b and findValue go through forNumber, so the two lookup paths always agree.
       */
      private static com.google.tagmanager.protobuf.Internal.EnumLiteMap<Type>
          internalValueMap =
              new com.google.tagmanager.protobuf.Internal.EnumLiteMap() {
                @Override
                public com.google.tagmanager.protobuf.Internal.EnumLite b(int number) {
                  return findValue(number);
                }

                public Type findValue(int number) {
                  return Type.forNumber(number);
                }
              };

      Type(int index, int value) {
        this.value = value;
      }
    }

    /**
     * TEXT is declared before CONVERT_JS_VALUE_TO_EXPRESSION yet has wire number 17 against 16, so
     * ordinal order and wire order differ; read wire numbers through a(), never through ordinal().
     */
    public enum Escaping
        implements com.google.tagmanager.protobuf.Internal.EnumLite {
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

      private final int value;
      @Override
      public final int a() {
        return value;
      }

      /**
       * Maps wire numbers 1 to 17 to constants; anything else gives null, and the parser then
       * keeps the raw number as unknown data.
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
      private static com.google.tagmanager.protobuf.Internal.EnumLiteMap<Escaping>
          internalValueMap =
              new com.google.tagmanager.protobuf.Internal.EnumLiteMap() {
                @Override
                public com.google.tagmanager.protobuf.Internal.EnumLite b(int number) {
                  return findValue(number);
                }

                public Escaping findValue(int number) {
                  return Escaping.forNumber(number);
                }
              };

      Escaping(int index, int value) {
        this.value = value;
      }
    }


    /**
     * Presence bits for the singular fields: 0x01 type, 0x02 stringValue, 0x04 macroName, 0x08
     * functionName, 0x10 integerValue, 0x20 booleanValue, 0x40 flag. Repeated fields have no bit;
     * an empty list means unset.
     */
    private int bitField0_;
    // Field 1.
    private Type type_;
    public boolean hasType() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * Returns type_ even when hasType is false, which is then STRING from initFields.
     */
    public Type getType() {
      return type_;
    }

    // Field 2; holds either a String or a ByteString.
    private Object stringValue_;
    public boolean hasStringValue() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * When the field holds bytes, they are converted with bs.f(), and the String replaces the
     * bytes only when bs.g() is true; otherwise each call converts again.
     */
    public String getStringValue() {
      Object ref = stringValue_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.tagmanager.protobuf.ByteString bs = 
            (com.google.tagmanager.protobuf.ByteString) ref;
        String s = bs.f();
        if (bs.g()) {
          stringValue_ = s;
        }
        return s;
      }
    }
    /**
     * When the field holds a String, it is encoded with ByteString.a and the bytes replace it, so
     * the field switches form according to the last getter called; writing and sizing use this
     * getter.
     */
    public com.google.tagmanager.protobuf.ByteString getStringValueBytes() {
      Object ref = stringValue_;
      if (ref instanceof String) {
        com.google.tagmanager.protobuf.ByteString b = 
            com.google.tagmanager.protobuf.ByteString.a((String) ref);
        stringValue_ = b;
        return b;
      } else {
        return (com.google.tagmanager.protobuf.ByteString) ref;
      }
    }

    // Field 3.
    private java.util.List<Value> listValues_;
    /**
     * Returns the stored list itself; on any Value it is the empty list or an unmodifiable
     * wrapper, so callers cannot add to it.
     */
    public java.util.List<Value> getListValuesList() {
      return listValues_;
    }
    public int getListValuesCount() {
      return listValues_.size();
    }
    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to getListValuesCount() minus 1, as
     * List.get does.
     */
    public Value getListValue(int index) {
      return listValues_.get(index);
    }

    // Field 4.
    private java.util.List<Value> mapValues_;
    public java.util.List<Value> getMapValuesList() {
      return mapValues_;
    }
    public int getMapValuesCount() {
      return mapValues_.size();
    }
    public Value getMapValue(int index) {
      return mapValues_.get(index);
    }

    // Field 5.
    private java.util.List<Value> functionValues_;
    public java.util.List<Value> getFunctionValuesList() {
      return functionValues_;
    }
    public int getFunctionValuesCount() {
      return functionValues_.size();
    }
    public Value getFunctionValue(int index) {
      return functionValues_.get(index);
    }

    // Field 6; holds either a String or a ByteString.
    private Object macroName_;
    public boolean hasMacroName() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public String getMacroName() {
      Object ref = macroName_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.tagmanager.protobuf.ByteString bs = 
            (com.google.tagmanager.protobuf.ByteString) ref;
        String s = bs.f();
        if (bs.g()) {
          macroName_ = s;
        }
        return s;
      }
    }
    public com.google.tagmanager.protobuf.ByteString getMacroNameBytes() {
      Object ref = macroName_;
      if (ref instanceof String) {
        com.google.tagmanager.protobuf.ByteString b = 
            com.google.tagmanager.protobuf.ByteString.a((String) ref);
        macroName_ = b;
        return b;
      } else {
        return (com.google.tagmanager.protobuf.ByteString) ref;
      }
    }

    // Field 7; holds either a String or a ByteString.
    private Object functionName_;
    public boolean hasFunctionName() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    public String getFunctionName() {
      Object ref = functionName_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.tagmanager.protobuf.ByteString bs = 
            (com.google.tagmanager.protobuf.ByteString) ref;
        String s = bs.f();
        if (bs.g()) {
          functionName_ = s;
        }
        return s;
      }
    }
    public com.google.tagmanager.protobuf.ByteString getFunctionNameBytes() {
      Object ref = functionName_;
      if (ref instanceof String) {
        com.google.tagmanager.protobuf.ByteString b = 
            com.google.tagmanager.protobuf.ByteString.a((String) ref);
        functionName_ = b;
        return b;
      } else {
        return (com.google.tagmanager.protobuf.ByteString) ref;
      }
    }

    // Field 8.
    private long integerValue_;
    public boolean hasIntegerValue() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * Returns 0 when the field is unset, so check hasIntegerValue to tell an explicit 0 apart.
     */
    public long getIntegerValue() {
      return integerValue_;
    }

    // Field 12.
    private boolean booleanValue_;
    public boolean hasBooleanValue() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    public boolean getBooleanValue() {
      return booleanValue_;
    }

    // Field 11.
    private java.util.List<Value> templateValues_;
    public java.util.List<Value> getTemplateValuesList() {
      return templateValues_;
    }
    public int getTemplateValuesCount() {
      return templateValues_.size();
    }
    public Value getTemplateValue(int index) {
      return templateValues_.get(index);
    }

    // Field 10.
    private java.util.List<Escaping> escapings_;
    public java.util.List<Escaping> getEscapingsList() {
      return escapings_;
    }
    public int getEscapingsCount() {
      return escapings_.size();
    }

    // Field 9.
    private boolean flag_;
    public boolean hasFlag() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    public boolean getFlag() {
      return flag_;
    }

    /**
     * Sets every field to its default; it does not touch bitField0_, so nothing it sets counts as
     * present.
     */
    private void initFields() {
      type_ = Type.STRING;
      stringValue_ = "";
      listValues_ = java.util.Collections.emptyList();
      mapValues_ = java.util.Collections.emptyList();
      functionValues_ = java.util.Collections.emptyList();
      macroName_ = "";
      functionName_ = "";
      integerValue_ = 0L;
      booleanValue_ = false;
      templateValues_ = java.util.Collections.emptyList();
      escapings_ = java.util.Collections.emptyList();
      flag_ = false;
    }
    /**
     * Cache for h(): -1 means not yet computed, 0 false, 1 true.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean h() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      if (!hasType()) {
        memoizedIsInitialized = 0;
        return false;
      }
      for (int i = 0; i < getListValuesCount(); i++) {
        if (!getListValue(i).h()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      for (int i = 0; i < getMapValuesCount(); i++) {
        if (!getMapValue(i).h()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      for (int i = 0; i < getFunctionValuesCount(); i++) {
        if (!getFunctionValue(i).h()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      for (int i = 0; i < getTemplateValuesCount(); i++) {
        if (!getTemplateValue(i).h()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      if (!M()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes set fields in ascending field number order, then extensions through the writer from
     * N(), then the unknown-field bytes.
     */
    @Override
    public void a(com.google.tagmanager.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Computes and memoizes the size before any bytes are written.
      i();
      com.google.tagmanager.protobuf.GeneratedMessageLite.ExtendableMessage<Value>.ExtensionWriter extensionWriter =
          N();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.c(1, type_.a());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.a(2, getStringValueBytes());
      }
      for (int i = 0; i < listValues_.size(); i++) {
        output.b(3, listValues_.get(i));
      }
      for (int i = 0; i < mapValues_.size(); i++) {
        output.b(4, mapValues_.get(i));
      }
      for (int i = 0; i < functionValues_.size(); i++) {
        output.b(5, functionValues_.get(i));
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.a(6, getMacroNameBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.a(7, getFunctionNameBytes());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.a(8, integerValue_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.a(9, flag_);
      }
      // Escapings are written one tag per element under field 10, the unpacked form, even though
      // the parser also accepts the packed tag 82.
      for (int i = 0; i < escapings_.size(); i++) {
        output.c(10, escapings_.get(i).a());
      }
      for (int i = 0; i < templateValues_.size(); i++) {
        output.b(11, templateValues_.get(i));
      }
      // The boolean is written last because its field number, 12, is the highest.
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.a(12, booleanValue_);
      }
      extensionWriter.a(536870912, output);
      output.c(unknownFields);
    }

    /**
     * Size cache; -1 means not computed, and after the first computation the stored size is
     * returned unchanged.
     */
    private int memoizedSerializedSize = -1;
    @Override
    public int i() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.tagmanager.protobuf.CodedOutputStream
          .e(1, type_.a());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.tagmanager.protobuf.CodedOutputStream
          .b(2, getStringValueBytes());
      }
      for (int i = 0; i < listValues_.size(); i++) {
        size += com.google.tagmanager.protobuf.CodedOutputStream
          .d(3, listValues_.get(i));
      }
      for (int i = 0; i < mapValues_.size(); i++) {
        size += com.google.tagmanager.protobuf.CodedOutputStream
          .d(4, mapValues_.get(i));
      }
      for (int i = 0; i < functionValues_.size(); i++) {
        size += com.google.tagmanager.protobuf.CodedOutputStream
          .d(5, functionValues_.get(i));
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.tagmanager.protobuf.CodedOutputStream
          .b(6, getMacroNameBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.tagmanager.protobuf.CodedOutputStream
          .b(7, getFunctionNameBytes());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.tagmanager.protobuf.CodedOutputStream
          .b(8, integerValue_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += com.google.tagmanager.protobuf.CodedOutputStream
          .b(9, flag_);
      }
      {
        // dataSize sums k(...) over the wire number of each escaping.
        int dataSize = 0;
        for (int i = 0; i < escapings_.size(); i++) {
          dataSize += com.google.tagmanager.protobuf.CodedOutputStream
              .k(escapings_.get(i).a());
        }
        size += dataSize;
        // Adds one byte per element for tag 80, which is below 128 and so fits in a single varint
        // byte; three escapings add 3 here on top of dataSize.
        size += 1 * escapings_.size();
      }
      for (int i = 0; i < templateValues_.size(); i++) {
        size += com.google.tagmanager.protobuf.CodedOutputStream
          .d(11, templateValues_.get(i));
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.tagmanager.protobuf.CodedOutputStream
          .b(12, booleanValue_);
      }
      // The sizes from O() and from unknownFields.a() are added after the listed fields.
      size += O();
      size += unknownFields.a();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Two Values are equal when each singular field matches in presence and, if present, in value,
     * when every list matches element by element in order, and when the unknown-field bytes match.
     */
    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      // Anything that is not a Value falls back to the superclass comparison.
      if (!(obj instanceof Value)) {
        return super.equals(obj);
      }
      Value other = (Value) obj;

      boolean result = true;
      result = result && (hasType() == other.hasType());
      if (hasType()) {
        result = result && (getType() == other.getType());
      }
      result = result && (hasStringValue() == other.hasStringValue());
      if (hasStringValue()) {
        result = result && getStringValue()
            .equals(other.getStringValue());
      }
      // List.equals compares element by element in order, and each element compares through this
      // same method.
      result = result && getListValuesList()
          .equals(other.getListValuesList());
      result = result && getMapValuesList()
          .equals(other.getMapValuesList());
      result = result && getFunctionValuesList()
          .equals(other.getFunctionValuesList());
      result = result && (hasMacroName() == other.hasMacroName());
      if (hasMacroName()) {
        result = result && getMacroName()
            .equals(other.getMacroName());
      }
      result = result && (hasFunctionName() == other.hasFunctionName());
      if (hasFunctionName()) {
        result = result && getFunctionName()
            .equals(other.getFunctionName());
      }
      result = result && (hasIntegerValue() == other.hasIntegerValue());
      if (hasIntegerValue()) {
        result = result && (getIntegerValue() == other.getIntegerValue());
      }
      result = result && (hasBooleanValue() == other.hasBooleanValue());
      if (hasBooleanValue()) {
        result = result && (getBooleanValue() == other.getBooleanValue());
      }
      result = result && getTemplateValuesList()
          .equals(other.getTemplateValuesList());
      result = result && getEscapingsList()
          .equals(other.getEscapingsList());
      result = result && (hasFlag() == other.hasFlag());
      if (hasFlag()) {
        result = result && (getFlag() == other.getFlag());
      }
      // Unknown data counts, so two Values that differ only in unrecognised enum numbers are not
      // equal.
      result = result && unknownFields.equals(other.unknownFields);
      return result;
    }

    @Override
    public int hashCode() {
      // c is the memoized hash code kept by the superclass.
      if (this.c != 0) {
        return this.c;
      }
      // Starts from the class hash plus 779; each set field mixes in 37 times the hash plus its
      // field number, then 53 times the hash plus the field's own hash, and the unknown fields
      // come last with a factor of 29. A result of exactly 0 is recomputed on every call.
      int hash = Value.class.hashCode() + 779;
      if (hasType()) {
        hash = (37 * hash) + 1;
        hash = (53 * hash) + com.google.tagmanager.protobuf.Internal.a(
            getType());
      }
      if (hasStringValue()) {
        hash = (37 * hash) + 2;
        hash = (53 * hash) + getStringValue().hashCode();
      }
      // Lists are mixed in only when non-empty, which matches equals, since every empty list
      // equals every other.
      if (getListValuesCount() > 0) {
        hash = (37 * hash) + 3;
        hash = (53 * hash) + getListValuesList().hashCode();
      }
      if (getMapValuesCount() > 0) {
        hash = (37 * hash) + 4;
        hash = (53 * hash) + getMapValuesList().hashCode();
      }
      if (getFunctionValuesCount() > 0) {
        hash = (37 * hash) + 5;
        hash = (53 * hash) + getFunctionValuesList().hashCode();
      }
      if (hasMacroName()) {
        hash = (37 * hash) + 6;
        hash = (53 * hash) + getMacroName().hashCode();
      }
      if (hasFunctionName()) {
        hash = (37 * hash) + 7;
        hash = (53 * hash) + getFunctionName().hashCode();
      }
      if (hasIntegerValue()) {
        hash = (37 * hash) + 8;
        hash = (53 * hash) + com.google.tagmanager.protobuf.Internal.a(
            getIntegerValue());
      }
      if (hasBooleanValue()) {
        hash = (37 * hash) + 12;
        hash = (53 * hash) + com.google.tagmanager.protobuf.Internal.a(
            getBooleanValue());
      }
      if (getTemplateValuesCount() > 0) {
        hash = (37 * hash) + 11;
        hash = (53 * hash) + getTemplateValuesList().hashCode();
      }
      if (getEscapingsCount() > 0) {
        hash = (37 * hash) + 10;
        hash = (53 * hash) + com.google.tagmanager.protobuf.Internal.a(getEscapingsList());
      }
      if (hasFlag()) {
        hash = (37 * hash) + 9;
        hash = (53 * hash) + com.google.tagmanager.protobuf.Internal.a(
            getFlag());
      }
      hash = (29 * hash) + unknownFields.hashCode();
      this.c = hash;
      return hash;
    }


    /**
     * Starts an empty builder with every bit clear.
     */
    public static Builder newBuilder() {
      return Builder.create();
    }
    public Builder newBuilderForType() {
      return newBuilder();
    }
    /**
     * Copies the prototype's set fields and lists into a fresh builder through mergeFrom.
     */
    public static Builder newBuilder(Value prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() {
      return newBuilder(this);
    }
    /**
     * Builder bits use a different layout from the message: 0x01 type, 0x02 string, 0x20
     * macroName, 0x40 functionName, 0x80 integer, 0x100 boolean, 0x800 flag. Bits 0x04, 0x08,
     * 0x10, 0x200 and 0x400 instead mean that the list for fields 3, 4, 5, 11 or 10 is a private
     * ArrayList the builder may change.
     */
    public static final class Builder extends
        com.google.tagmanager.protobuf.GeneratedMessageLite.ExtendableBuilder
        implements ValueOrBuilder {
      /**
       * Merges another message, which must be a Value or the cast fails.
       */
      @Override
      public com.google.tagmanager.protobuf.GeneratedMessageLite.Builder a(
          com.google.tagmanager.protobuf.GeneratedMessageLite other) {
        return mergeFrom((Value) other);
      }

      /**
       * Both stream-merging overrides forward to mergeFrom(input, extensionRegistry).
       */
      @Override
      public AbstractMessageLite.Builder b(
            com.google.tagmanager.protobuf.CodedInputStream input,
            com.google.tagmanager.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return mergeFrom(input, extensionRegistry);
      }

      @Override
      public com.google.tagmanager.protobuf.MessageLite.Builder c(
            com.google.tagmanager.protobuf.CodedInputStream input,
            com.google.tagmanager.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return mergeFrom(input, extensionRegistry);
      }

      /**
       * Returns copy(), a new builder holding the same fields.
       */
      @Override
      public Object clone() throws CloneNotSupportedException {
        return copy();
      }

      /**
       * The default-instance overrides return Value's shared default.
       */
      @Override
      public com.google.tagmanager.protobuf.GeneratedMessageLite i() {
        return getDefaultInstanceForType();
      }

      /**
       * The copying overrides return copy().
       */
      @Override
      public com.google.tagmanager.protobuf.GeneratedMessageLite.Builder j() {
        return copy();
      }

      @Override
      public AbstractMessageLite.Builder k() {
        return copy();
      }

      /**
       * Goes through build, so it throws when the initialization check fails.
       */
      @Override
      public com.google.tagmanager.protobuf.MessageLite l() {
        return build();
      }

      @Override
      public com.google.tagmanager.protobuf.MessageLite o() {
        return getDefaultInstanceForType();
      }

      @Override
      public com.google.tagmanager.protobuf.GeneratedMessageLite.ExtendableBuilder p() {
        return copy();
      }

      private Builder() {
        init();
      }

      private void init() {
      }

      /**
       * No setup beyond the constructor, since every field has an initializer.
       */
      private static Builder create() {
        Builder builder = new Builder();

        return builder;
      }

      /**
       * Copies through buildPartial, so no initialization check is made; that call also clears
       * this builder's list bits, so its next add copies its lists first.
       */
      public Builder copy() {
        return create().mergeFrom(buildPartial());
      }

      public Value getDefaultInstanceForType() {
        return Value.getDefaultInstance();
      }

      /**
       * Throws the exception from a(...) when h() is false, for example when setType was never
       * called.
       */
      public Value build() {
        Value result = buildPartial();
        if (!result.h()) {
          throw a((com.google.tagmanager.protobuf.MessageLite) result);
        }
        return result;
      }
      /**
       * Copies each field into a new Value and translates presence bits to the message layout;
       * list bits are cleared rather than copied.
       */
      public Value buildPartial() {
        Value result = new Value(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        // Type and string keep bits 0x01 and 0x02 in both layouts.
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.type_ = type_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.stringValue_ = stringValue_;
        // The mutable list is wrapped as unmodifiable and shared with the result, and its bit is
        // cleared so the next add copies it. After addListValue(x), buildPartial and then
        // addListValue(y), the built Value still holds only x.
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
          listValues_ = java.util.Collections.unmodifiableList(listValues_);
          bitField0_ = (bitField0_ & ~0x00000004);
        }
        result.listValues_ = listValues_;
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
          mapValues_ = java.util.Collections.unmodifiableList(mapValues_);
          bitField0_ = (bitField0_ & ~0x00000008);
        }
        result.mapValues_ = mapValues_;
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
          functionValues_ = java.util.Collections.unmodifiableList(functionValues_);
          bitField0_ = (bitField0_ & ~0x00000010);
        }
        result.functionValues_ = functionValues_;
        // Builder bit 0x20 for macroName becomes message bit 0x04.
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000004;
        }
        result.macroName_ = macroName_;
        // Builder bit 0x40 for functionName becomes message bit 0x08.
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
          to_bitField0_ |= 0x00000008;
        }
        result.functionName_ = functionName_;
        // Builder bit 0x80 becomes 0x10; after setIntegerValue(5) the built Value's
        // hasIntegerValue is true and getIntegerValue returns 5.
        if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
          to_bitField0_ |= 0x00000010;
        }
        result.integerValue_ = integerValue_;
        // Builder bit 0x100 for the boolean becomes message bit 0x20.
        if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
          to_bitField0_ |= 0x00000020;
        }
        result.booleanValue_ = booleanValue_;
        if (((bitField0_ & 0x00000200) == 0x00000200)) {
          templateValues_ = java.util.Collections.unmodifiableList(templateValues_);
          bitField0_ = (bitField0_ & ~0x00000200);
        }
        result.templateValues_ = templateValues_;
        if (((bitField0_ & 0x00000400) == 0x00000400)) {
          escapings_ = java.util.Collections.unmodifiableList(escapings_);
          bitField0_ = (bitField0_ & ~0x00000400);
        }
        result.escapings_ = escapings_;
        // Builder bit 0x800 for the flag becomes message bit 0x40, and its value is read from
        // flagValue_.
        if (((from_bitField0_ & 0x00000800) == 0x00000800)) {
          to_bitField0_ |= 0x00000040;
        }
        result.flag_ = flagValue_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      /**
       * Set singular fields of other overwrite this builder's, while non-empty lists are appended
       * after the builder's existing elements.
       */
      public Builder mergeFrom(Value other) {
        // The default instance has no set fields and only empty lists, so merging it would change
        // nothing.
        if (other == Value.getDefaultInstance()) return this;
        if (other.hasType()) {
          setType(other.getType());
        }
        if (other.hasStringValue()) {
          bitField0_ |= 0x00000002;
          // Copies the stored object as it is, String or ByteString, without converting it.
          stringValue_ = other.stringValue_;
        }
        // An empty builder list simply takes other's read-only list and clears its bit, so a later
        // add copies it; otherwise the list is made mutable and appended to, so [a] merged with
        // [b, c] gives [a, b, c].
        if (!other.listValues_.isEmpty()) {
          if (listValues_.isEmpty()) {
            listValues_ = other.listValues_;
            bitField0_ = (bitField0_ & ~0x00000004);
          } else {
            ensureListValuesIsMutable();
            listValues_.addAll(other.listValues_);
          }
        }
        if (!other.mapValues_.isEmpty()) {
          if (mapValues_.isEmpty()) {
            mapValues_ = other.mapValues_;
            bitField0_ = (bitField0_ & ~0x00000008);
          } else {
            ensureMapValuesIsMutable();
            mapValues_.addAll(other.mapValues_);
          }
        }
        if (!other.functionValues_.isEmpty()) {
          if (functionValues_.isEmpty()) {
            functionValues_ = other.functionValues_;
            bitField0_ = (bitField0_ & ~0x00000010);
          } else {
            ensureFunctionValuesIsMutable();
            functionValues_.addAll(other.functionValues_);
          }
        }
        if (other.hasMacroName()) {
          // Uses builder bit 0x20, not the message's 0x04, for macroName.
          bitField0_ |= 0x00000020;
          macroName_ = other.macroName_;
        }
        if (other.hasFunctionName()) {
          // Sets builder bit 0x40 directly, because this builder has no setter for field 7.
          bitField0_ |= 0x00000040;
          functionName_ = other.functionName_;
        }
        if (other.hasIntegerValue()) {
          setIntegerValue(other.getIntegerValue());
        }
        if (other.hasBooleanValue()) {
          setBooleanValue(other.getBooleanValue());
        }
        if (!other.templateValues_.isEmpty()) {
          if (templateValues_.isEmpty()) {
            templateValues_ = other.templateValues_;
            bitField0_ = (bitField0_ & ~0x00000200);
          } else {
            ensureTemplateValuesIsMutable();
            templateValues_.addAll(other.templateValues_);
          }
        }
        if (!other.escapings_.isEmpty()) {
          if (escapings_.isEmpty()) {
            escapings_ = other.escapings_;
            bitField0_ = (bitField0_ & ~0x00000400);
          } else {
            ensureEscapingsIsMutable();
            escapings_.addAll(other.escapings_);
          }
        }
        if (other.hasFlag()) {
          setFlag(other.getFlag());
        }
        // Passes other to a(...), then merges other's unknown-field bytes with this builder's
        // through t().a(...).
        a((com.google.tagmanager.protobuf.GeneratedMessageLite.ExtendableMessage)other);
        a(t().a(other.unknownFields));
        return this;
      }

      /**
       * Applies the same checks as Value.h() to the builder's current fields, plus r(); nothing is
       * cached because the builder keeps changing.
       */
      @Override
      public final boolean h() {
        if (!hasType()) {
          
          return false;
        }
        for (int i = 0; i < getListValuesCount(); i++) {
          if (!getListValue(i).h()) {
            
            return false;
          }
        }
        for (int i = 0; i < getMapValuesCount(); i++) {
          if (!getMapValue(i).h()) {
            
            return false;
          }
        }
        for (int i = 0; i < getFunctionValuesCount(); i++) {
          if (!getFunctionValue(i).h()) {
            
            return false;
          }
        }
        for (int i = 0; i < getTemplateValuesCount(); i++) {
          if (!getTemplateValue(i).h()) {
            
            return false;
          }
        }
        if (!r()) {
          
          return false;
        }
        return true;
      }

      /**
       * Parses a whole Value with PARSER and merges it into this builder; on a parse error the
       * partial Value taken from the exception is merged in the finally block before the exception
       * propagates.
       */
      public Builder mergeFrom(
            com.google.tagmanager.protobuf.CodedInputStream input,
            com.google.tagmanager.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        Value parsedMessage = null;
        try {
          parsedMessage = PARSER.b(input, extensionRegistry);
        } catch (com.google.tagmanager.protobuf.InvalidProtocolBufferException e) {
          // Reads the partly parsed Value from the exception so the finally block can merge what
          // was read before the failure.
          parsedMessage = (Value) e.a();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      // Field 1.
      private Type type_ = Type.STRING;
      public boolean hasType() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * Null is rejected with NullPointerException; a valid value sets builder bit 0x01.
       */
      public Builder setType(Type value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000001;
        type_ = value;

        return this;
      }

      // Field 2.
      private Object stringValue_ = "";
      /**
       * Null is rejected; the String is stored as it is under builder bit 0x02.
       */
      public Builder setStringValue(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        stringValue_ = value;

        return this;
      }

      // Field 3.
      private java.util.List<Value> listValues_ =
        java.util.Collections.emptyList();
      /**
       * Copy-on-write: while bit 0x04 is clear the list may be the shared empty list or a
       * read-only list from another Value, so it is copied into a new ArrayList before any change.
       */
      private void ensureListValuesIsMutable() {
        if (!((bitField0_ & 0x00000004) == 0x00000004)) {
          listValues_ = new java.util.ArrayList<Value>(listValues_);
          bitField0_ |= 0x00000004;
         }
      }

      public int getListValuesCount() {
        return listValues_.size();
      }
      public Value getListValue(int index) {
        return listValues_.get(index);
      }
      /**
       * Null elements are rejected before the list is made mutable, so a failed call leaves the
       * list untouched.
       */
      public Builder addListValue(Value value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureListValuesIsMutable();
        listValues_.add(value);

        return this;
      }

      // Field 4.
      private java.util.List<Value> mapValues_ =
        java.util.Collections.emptyList();
      private void ensureMapValuesIsMutable() {
        if (!((bitField0_ & 0x00000008) == 0x00000008)) {
          mapValues_ = new java.util.ArrayList<Value>(mapValues_);
          bitField0_ |= 0x00000008;
         }
      }

      public int getMapValuesCount() {
        return mapValues_.size();
      }
      public Value getMapValue(int index) {
        return mapValues_.get(index);
      }
      /**
       * Same null rule and copy-on-write step as addListValue, for the map list under bit 0x08.
       */
      public Builder addMapValue(Value value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureMapValuesIsMutable();
        mapValues_.add(value);

        return this;
      }

      // Field 5.
      private java.util.List<Value> functionValues_ =
        java.util.Collections.emptyList();
      private void ensureFunctionValuesIsMutable() {
        if (!((bitField0_ & 0x00000010) == 0x00000010)) {
          functionValues_ = new java.util.ArrayList<Value>(functionValues_);
          bitField0_ |= 0x00000010;
         }
      }

      public int getFunctionValuesCount() {
        return functionValues_.size();
      }
      public Value getFunctionValue(int index) {
        return functionValues_.get(index);
      }
      /**
       * Same null rule and copy-on-write step, for the function list under bit 0x10.
       */
      public Builder addFunctionValue(Value value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureFunctionValuesIsMutable();
        functionValues_.add(value);

        return this;
      }

      // Field 6.
      private Object macroName_ = "";
      /**
       * Null is rejected; a valid name sets builder bit 0x20, which buildPartial maps to message
       * bit 0x04.
       */
      public Builder setMacroName(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000020;
        macroName_ = value;

        return this;
      }

      // Field 7.
      private Object functionName_ = "";

      // Field 8.
      private long integerValue_;
      /**
       * Sets builder bit 0x80; any long, including 0, counts as present.
       */
      public Builder setIntegerValue(long value) {
        bitField0_ |= 0x00000080;
        integerValue_ = value;

        return this;
      }

      // Field 12.
      private boolean booleanValue_;
      /**
       * Sets builder bit 0x100, which buildPartial maps to message bit 0x20.
       */
      public Builder setBooleanValue(boolean value) {
        bitField0_ |= 0x00000100;
        booleanValue_ = value;

        return this;
      }

      // Field 11.
      private java.util.List<Value> templateValues_ =
        java.util.Collections.emptyList();
      private void ensureTemplateValuesIsMutable() {
        if (!((bitField0_ & 0x00000200) == 0x00000200)) {
          templateValues_ = new java.util.ArrayList<Value>(templateValues_);
          bitField0_ |= 0x00000200;
         }
      }

      public int getTemplateValuesCount() {
        return templateValues_.size();
      }
      public Value getTemplateValue(int index) {
        return templateValues_.get(index);
      }
      /**
       * Same null rule and copy-on-write step, for the template list under bit 0x200.
       */
      public Builder addTemplateValue(Value value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureTemplateValuesIsMutable();
        templateValues_.add(value);

        return this;
      }

      // Field 10.
      private java.util.List<Escaping> escapings_ =
        java.util.Collections.emptyList();
      private void ensureEscapingsIsMutable() {
        if (!((bitField0_ & 0x00000400) == 0x00000400)) {
          escapings_ = new java.util.ArrayList<Escaping>(escapings_);
          bitField0_ |= 0x00000400;
         }
      }

      /**
       * Makes the escapings list mutable first, then passes values and that list to
       * AbstractMessageLite.Builder.a(...).
       */
      public Builder addAllEscapings(
          Iterable<? extends Escaping> values) {
        ensureEscapingsIsMutable();
        AbstractMessageLite.Builder.a(
            values, escapings_);

        return this;
      }

      // Field 9.
      private boolean flagValue_;
      /**
       * Sets builder bit 0x800 and stores the value in flagValue_, which buildPartial copies to
       * flag_.
       */
      public Builder setFlag(boolean value) {
        bitField0_ |= 0x00000800;
        flagValue_ = value;

        return this;
      }
    }

    static {
      // The default instance keeps bitField0_ at 0 after initFields, so hasType is false and h()
      // returns false for it.
      defaultInstance = new Value(true);
      defaultInstance.initFields();
    }
  }


}
