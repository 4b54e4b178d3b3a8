/*
 * Eight protocol-buffer lite message types, each with a Builder, nest into one tree: DebugEvents
 * lists EventInfo entries, and an EventInfo carries a type, three names and optional
 * MacroEvaluationInfo and DataLayerEventEvaluationInfo parts. Those parts lead through
 * RuleEvaluationStepInfo and ResolvedRule to ResolvedFunctionCall and ResolvedProperty, whose
 * values are TypeSystem.Value messages. A message is made in one of two ways: its PARSER runs a
 * private stream constructor, or Builder.buildPartial copies builder fields into it. Presence of
 * singular fields is kept as bits in an int bitField. Messages cache their h() result, size and
 * hash, relying on fields keeping their content once built.
 */
package com.google.analytics.containertag.proto;

import com.google.analytics.midtier.proto.containertag.TypeSystem;
import com.google.tagmanager.protobuf.AbstractMessageLite;
import com.google.tagmanager.protobuf.AbstractParser;
import com.google.tagmanager.protobuf.ByteString;
import com.google.tagmanager.protobuf.CodedInputStream;
import com.google.tagmanager.protobuf.CodedOutputStream;
import com.google.tagmanager.protobuf.ExtensionRegistryLite;
import com.google.tagmanager.protobuf.GeneratedMessageLite;
import com.google.tagmanager.protobuf.Internal;
import com.google.tagmanager.protobuf.InvalidProtocolBufferException;
import com.google.tagmanager.protobuf.MessageLite;
import com.google.tagmanager.protobuf.MessageLiteOrBuilder;
import com.google.tagmanager.protobuf.MutableMessageLite;
import com.google.tagmanager.protobuf.Parser;
import com.google.tagmanager.protobuf.WireFormat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the message types as static nested classes; the private constructor means it is never
 * instantiated.
 */
public final class Debug {

  private Debug() {
  }

  /**
   * Pairs an optional name (field 1) with an optional TypeSystem.Value (field 2). The message and
   * its Builder both use bit 0x1 of bitField for the name and 0x2 for the value, so buildPartial
   * copies the bits across unchanged. ResolvedFunctionCall keeps a list of these.
   */
  public static final class ResolvedProperty extends
      GeneratedMessageLite implements
      ResolvedPropertyOrBuilder {
    /**
     * Shared parser instance. mergeFromStream in the Builder calls PARSER.b, which forwards to
     * parsePartialFrom, which simply runs the private stream constructor, so all decoding logic
     * lives in that constructor.
     */
    public static Parser<ResolvedProperty> PARSER = new AbstractParser() {
      @Override
      public Object b(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return parsePartialFrom(input, extensionRegistry);
      }

      public ResolvedProperty parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new ResolvedProperty(input, extensionRegistry);
      }
    };

    // Use ResolvedProperty.newBuilder() to construct.
    private ResolvedProperty(GeneratedMessageLite.Builder builder) {
      super(builder);

      // Only the unknown-field bytes are taken from the builder here, via builder.t();
      // buildPartial assigns the known fields and bitField on the new object after this
      // constructor returns.
      this.unknownFields = builder.t();
    }
    /**
     * Used only by the static initializer; the flag is ignored, and the fields stay null until
     * initFields is called there, so the object must not be read before that.
     */
    private ResolvedProperty(boolean noInit) {
      this.unknownFields = ByteString.a;
    }

    private static volatile MutableMessageLite mutableDefault = null;
    /**
     * The single shared empty message; mergeFrom and mergeValue compare against it by reference
     * (==), not by equals, to skip needless work.
     */
    private static final ResolvedProperty defaultInstance;
    public static ResolvedProperty getDefaultInstance() {
      return defaultInstance;
    }

    public ResolvedProperty getDefault() {
      return defaultInstance;
    }

    /**
     * Bytes of every field the parser did not recognise. They are written back after the known
     * fields and take part in equals and hashCode, so two messages equal in name and value but
     * with different unknown bytes are unequal.
     */
    private final ByteString unknownFields;

    // Reads the message from the stream; unrecognised fields are kept as unknown fields.
    private ResolvedProperty(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Defaults go in before any tag is read, so a field absent from the input reads as "" or the
      // default Value rather than null, while its has-bit stays clear.
      initFields();
      // Unrecognised fields are copied into this in-memory buffer as they are met; the finally
      // block turns its contents into unknownFields.
      ByteString.Output unknownFieldsOutput = ByteString.i();
      CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.a(unknownFieldsOutput);
      try {
        boolean done = false;
        while (!done) {
          // Tags follow the protobuf wire format, (field number << 3) | wire type: 10 = (1 << 3) |
          // 2 is field 1 and 18 = (2 << 3) | 2 is field 2, both length-delimited. A tag of 0 ends
          // the loop.
          int tag = input.a();
          switch (tag) {
            case 0:
              done = true;
              break;
            case 10: {
              // If field 1 occurs more than once, the last occurrence wins. The raw ByteString is
              // stored as is, and getName converts it to a String only when first asked.
              ByteString bs = input.l();
              bitField |= 0x00000001;
              name_ = bs;
              break;
            }
            case 18: {
              TypeSystem.Value.Builder subBuilder = null;
              // A second occurrence of field 2 is merged into the first rather than replacing it.
              // The earlier value is turned into a builder, the newly parsed Value is merged into
              // it with mergeFrom, and buildPartial's result is kept. On the first occurrence bit
              // 0x2 is clear, subBuilder stays null and the parsed value is stored directly.
              if (((bitField & 0x00000002) == 0x00000002)) {
                subBuilder = value_.toBuilder();
              }
              value_ = input.a(TypeSystem.Value.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(value_);
                value_ = subBuilder.buildPartial();
              }
              bitField |= 0x00000002;
              break;
            }
            // Every other tag, for example 26 for a field 3, goes to a(...) together with the
            // unknown-field stream; when that call returns false the loop ends just as it does on
            // tag 0.
            default:
              if (!a(input, unknownFieldsCodedOutput, extensionRegistry, tag)) {
                done = true;
              }
              break;
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Failures leave as InvalidProtocolBufferException in both branches. One already of that
        // type is rethrown after a(this) is applied to it, and any other IOException is rewrapped
        // with its message and passed through a(this) as well.
        throw e.a(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(e.getMessage()).a(this);
      } finally {
        try {
          unknownFieldsCodedOutput.a();
        } catch (IOException ignored) {
          // a failed flush keeps what was written so far
        } finally {
          unknownFields = unknownFieldsOutput.a();
        }
        X();
      }
    }

    /**
     * Has-bits of the message: 0x1 is set when field 1 (name) was read or merged in, 0x2 for field
     * 2 (value). Both bits at 0 means nothing was set.
     */
    private int bitField;
    /**
     * Holds either a String or a ByteString with the same content. getName and getNameBytes swap
     * the stored form on demand, so its runtime type may change after construction while the
     * content does not.
     */
    private Object name_;
    public boolean hasName() {
      return (bitField & 0x00000001) == 0x00000001;
    }
    /**
     * Returns the name as a String even when hasName is false, in which case it is the "" set by
     * initFields or by the builder.
     */
    public String getName() {
      Object ref = name_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.f();
        // The String form is cached back into name_ only when bs.g() is true; otherwise every call
        // repeats bs.f() and returns a fresh String.
        if (bs.g()) {
          name_ = s;
        }
        return s;
      }
    }
    /**
     * The reverse of getName: a String is converted with ByteString.a and the bytes replace it in
     * name_, so a later getName call takes the ByteString branch again. Serialization and size
     * calculation both go through this method.
     */
    public ByteString
        getNameBytes() {
      Object ref = name_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.a((String) ref);
        name_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    private TypeSystem.Value value_;
    public boolean hasValue() {
      return (bitField & 0x00000002) == 0x00000002;
    }
    /**
     * Never null: when hasValue is false it returns the default TypeSystem.Value set by initFields
     * or carried over from the builder's initial value.
     */
    public TypeSystem.Value getValue() {
      return value_;
    }

    private void initFields() {
      name_ = "";
      value_ = TypeSystem.Value.getDefaultInstance();
    }
    /**
     * Three-state cache for h(): -1 not yet computed, 0 false, 1 true.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Passes unless the value is set and its own h() fails; the name imposes no condition. The
     * first answer is cached in memoizedIsInitialized, which holds because the fields do not
     * change afterwards.
     */
    @Override
    public final boolean h() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      if (hasValue()) {
        if (!getValue().h()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes set fields in ascending field order, the name as bytes under 1 and the value under 2,
     * then the unknown bytes verbatim. A field whose has-bit is clear is skipped even though it
     * holds a default.
     */
    @Override
    public void a(CodedOutputStream output)
                        throws IOException {
      // Called for its side effect of filling memoizedSize before anything is written; the
      // returned size is not used here.
      i();
      if (((bitField & 0x00000001) == 0x00000001)) {
        output.a(1, getNameBytes());
      }
      if (((bitField & 0x00000002) == 0x00000002)) {
        output.b(2, value_);
      }
      output.c(unknownFields);
    }

    /**
     * Cached result of i(); -1 means not yet computed.
     */
    private int memoizedSize = -1;
    @Override
    public int i() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .b(1, getNameBytes());
      }
      if (((bitField & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .d(2, value_);
      }
      size += unknownFields.a();
      memoizedSize = size;
      return size;
    }

    /**
     * Compares has-bits before contents, so an unset name and a name set to "" differ. hasName
     * gives false on one side and true on the other, result becomes false, and the string
     * comparison is skipped. Unknown bytes are compared last.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (!(o instanceof ResolvedProperty)) {
        // Objects of any other class, including null, are judged by super.equals.
        return super.equals(o);
      }
      ResolvedProperty other = (ResolvedProperty) o;
      boolean result = hasName() == other.hasName();
      if (hasName()) {
        result = result && getName().equals(other.getName());
      }
      result = result && hasValue() == other.hasValue();
      if (hasValue()) {
        result = result && getValue().equals(other.getValue());
      }
      result = result && unknownFields.equals(other.unknownFields);
      return result;
    }

    @Override
    public int hashCode() {
      // this.c serves as the hash cache, with 0 meaning not yet computed; a hash that works out to
      // exactly 0 is recomputed on each call rather than cached.
      if (this.c != 0) {
        return this.c;
      }
      // Starts from the class's own hash plus 779. For each set field it multiplies by 37, adds
      // the field number, multiplies by 53 and adds the field's hash. Example: with a running hash
      // of 100 and a name hashing to 5, (100 * 37 + 1) * 53 + 5 = 196158; int overflow simply
      // wraps.
      int hash = ResolvedProperty.class.hashCode() + 779;
      if (hasName()) {
        hash = (hash * 37 + 1) * 53 + getName().hashCode();
      }
      if (hasValue()) {
        hash = (hash * 37 + 2) * 53 + getValue().hashCode();
      }
      // Unknown bytes are folded in last with factor 29, matching their part in equals.
      hash = hash * 29 + unknownFields.hashCode();
      this.c = hash;
      return hash;
    }

    /**
     * Returns the same static PARSER that the Builder's mergeFromStream uses.
     */
    @Override
    public Parser<ResolvedProperty> c() {
      return PARSER;
    }

    public static Builder newBuilder() {
      return Builder.create();
    }

    public Builder createBuilder() {
      return newBuilder();
    }

    /**
     * Builds a fresh builder holding the prototype's set fields and unknown bytes; the field
     * objects themselves are shared by reference, not cloned.
     */
    public static Builder newBuilderFrom(ResolvedProperty prototype) {
      return newBuilder().mergeFrom(prototype);
    }

    /**
     * Starts a builder from this message through newBuilderFrom; the message itself is not
     * changed.
     */
    public Builder toBuilder() {
      return newBuilderFrom(this);
    }

    /**
     * Interface entry points: m() yields a builder preloaded from this message, n() an empty one,
     * and o() the default instance.
     */
    @Override
    public MessageLite.Builder m() {
      return toBuilder();
    }

    @Override
    public MessageLite.Builder n() {
      return createBuilder();
    }

    @Override
    public MessageLite o() {
      return getDefault();
    }

    /**
     * Mutable counterpart of ResolvedProperty. Its bitField uses the same bits as the message (0x1
     * name, 0x2 value). Fields start as "" and the default Value, and only mergeFrom, mergeValue
     * and mergeFromStream change them.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder
        implements
        ResolvedPropertyOrBuilder {
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
      }
      private static Builder create() {
        return new Builder();
      }

      /**
       * Generic merge entry: the argument is cast, so passing any other message type throws
       * ClassCastException.
       */
      @Override
      public GeneratedMessageLite.Builder a(GeneratedMessageLite message) {
        return mergeFrom((ResolvedProperty) message);
      }

      /**
       * Both stream overrides route to mergeFromStream, which parses a complete message and merges
       * it.
       */
      @Override
      public AbstractMessageLite.Builder b(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return mergeFromStream(input, extensionRegistry);
      }

      @Override
      public MessageLite.Builder c(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return mergeFromStream(input, extensionRegistry);
      }

      /**
       * Returns a copied builder; CloneNotSupportedException is declared but never thrown here.
       */
      @Override
      public Object clone() throws CloneNotSupportedException {
        return copy();
      }

      @Override
      public GeneratedMessageLite i() {
        return getDefault();
      }

      @Override
      public GeneratedMessageLite.Builder j() {
        return copy();
      }

      @Override
      public AbstractMessageLite.Builder k() {
        return copy();
      }

      @Override
      public MessageLite l() {
        return build();
      }

      @Override
      public MessageLite o() {
        return getDefault();
      }

      /**
       * Snapshots this builder with buildPartial and merges the snapshot into a new builder. Each
       * later change to either builder replaces a field reference, so changes to one do not show
       * up in the other.
       */
      public Builder copy() {
        return create().mergeFrom(buildPartial());
      }

      public ResolvedProperty getDefault() {
        return ResolvedProperty.getDefaultInstance();
      }

      /**
       * Like buildPartial but enforces the h() check on the result. When the check fails, the
       * object returned by a((MessageLite) result) is thrown and no message is returned.
       */
      public ResolvedProperty build() {
        ResolvedProperty result = buildPartial();
        if (!result.h()) {
          throw a((MessageLite) result);
        }
        return result;
      }

      /**
       * Creates the result through the builder constructor, then copies has-bits one for one (0x1
       * to 0x1, 0x2 to 0x2) and the field references. The builder stays usable and shares the name
       * and value objects with the result.
       */
      public ResolvedProperty buildPartial() {
        ResolvedProperty result = new ResolvedProperty(this);
        int from_bitField = bitField;
        int to_bitField = 0;
        if (((from_bitField & 0x00000001) == 0x00000001)) {
          to_bitField |= 0x00000001;
        }
        result.name_ = name_;
        if (((from_bitField & 0x00000002) == 0x00000002)) {
          to_bitField |= 0x00000002;
        }
        result.value_ = value_;
        result.bitField = to_bitField;
        return result;
      }

      /**
       * Merges another message into this builder. It returns at once for the shared default
       * instance (compared by reference), overwrites the name when other has one, and merges the
       * value through mergeValue. Finally it hands other's unknown bytes to a(t().a(...)).
       */
      public Builder mergeFrom(ResolvedProperty other) {
        if (other == ResolvedProperty.getDefaultInstance()) return this;
        if (other.hasName()) {
          bitField |= 0x00000001;
          name_ = other.name_;

        }
        if (other.hasValue()) {
          mergeValue(other.getValue());
        }
        a(t().a(other.unknownFields));
        return this;
      }

      /**
       * Same condition as the message's h(), but recomputed on every call because the builder's
       * fields may change between calls.
       */
      @Override
      public final boolean h() {
        if (hasValue()) {
          if (!getValue().h()) {
            return false;
          }
        }
        return true;
      }

      /**
       * Parses one whole message with PARSER.b and merges it. When parsing throws
       * InvalidProtocolBufferException, the object from e.a() is cast and merged in the finally
       * block before the exception leaves; if it is null nothing is merged.
       */
      public Builder mergeFromStream(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        ResolvedProperty parsedMessage = null;
        try {
          parsedMessage = PARSER.b(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (ResolvedProperty) e.a();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      /**
       * 0x1 marks a name merged in, 0x2 a value; buildPartial carries both bits unchanged.
       */
      private int bitField;

      private Object name_ = "";

      private TypeSystem.Value value_ = TypeSystem.Value.getDefaultInstance();
      public boolean hasValue() {
        return ((bitField & 0x00000002) == 0x00000002);
      }
      public TypeSystem.Value getValue() {
        return value_;
      }
      /**
       * Stores the argument by reference while bit 0x2 is clear or the current value is still the
       * default instance. Otherwise it builds a new Value from the current one with the argument
       * merged on top. Example: a first call with A stores A; a second call with B stores
       * newBuilderFrom(A).mergeFrom(B).buildPartial(). The bit is set either way.
       */
      public Builder mergeValue(TypeSystem.Value value) {
        if (((bitField & 0x00000002) == 0x00000002) &&
            value_ != TypeSystem.Value.getDefaultInstance()) {
          value_ =
            TypeSystem.Value.newBuilderFrom(value_).mergeFrom(value).buildPartial();
        } else {
          value_ = value;
        }

        bitField |= 0x00000002;
        return this;
      }
    }

    static {
      // The default is created without reading input and then filled by initFields. Its bitField
      // stays 0, so each has-method on it returns false.
      defaultInstance = new ResolvedProperty(true);
      defaultInstance.initFields();
    }
  }

  /**
   * Shared type of the message and its builder; it adds no members of its own.
   */
  public interface ResolvedPropertyOrBuilder extends
      MessageLiteOrBuilder {

  }

  /**
   * Holds an optional RuleEvaluationStepInfo under field 1 (bit 0x1) and an optional
   * ResolvedFunctionCall under field 3 (bit 0x2); no field 2 is read or written by this type. Its
   * static initializer also creates extension, set up against TypeSystem.Value's default instance.
   */
  public static final class MacroEvaluationInfo extends
      GeneratedMessageLite implements
      MacroEvaluationInfoOrBuilder {
    /**
     * Same pattern as the other parsers: b forwards to parsePartialFrom, which runs the stream
     * constructor below.
     */
    public static Parser<MacroEvaluationInfo> PARSER = new AbstractParser() {
      @Override
      public Object b(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return parsePartialFrom(input, extensionRegistry);
      }

      public MacroEvaluationInfo parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new MacroEvaluationInfo(input, extensionRegistry);
      }
    };

    // Use MacroEvaluationInfo.newBuilder() to construct.
    private MacroEvaluationInfo(GeneratedMessageLite.Builder builder) {
      super(builder);

      // Known fields and bitField are filled by Builder.buildPartial after this returns; here only
      // the unknown bytes come from builder.t().
      this.unknownFields = builder.t();
    }
    /**
     * Reached only from the static initializer, which calls initFields right after; the flag has
     * no effect.
     */
    private MacroEvaluationInfo(boolean noInit) {
      this.unknownFields = ByteString.a;
    }

    private static volatile MutableMessageLite mutableDefault = null;
    /**
     * Shared empty instance. It is also passed twice to the extension setup in the static block,
     * so it must be assigned there first.
     */
    private static final MacroEvaluationInfo defaultInstance;
    public static MacroEvaluationInfo getDefaultInstance() {
      return defaultInstance;
    }

    public MacroEvaluationInfo getDefault() {
      return defaultInstance;
    }

    // Extension of TypeSystem.Value carrying a MacroEvaluationInfo message.
    public static final GeneratedMessageLite.GeneratedExtension<
        TypeSystem.Value,
        MacroEvaluationInfo> extension;

    /**
     * Unrecognised bytes, kept for reserialization and compared in equals and hashCode.
     */
    private final ByteString unknownFields;

    // Reads the message from the stream; unrecognised fields are kept as unknown fields.
    private MacroEvaluationInfo(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Defaults come first, so both getters return default instances instead of null for fields
      // missing from the input.
      initFields();
      ByteString.Output unknownFieldsOutput = ByteString.i();
      CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.a(unknownFieldsOutput);
      try {
        boolean done = false;
        while (!done) {
          // 10 = (1 << 3) | 2 is the length-delimited field 1, the evaluation step, and 26 = (3 <<
          // 3) | 2 is field 3, the function call. A field 2 has no case and goes to the default
          // branch.
          int tag = input.a();
          switch (tag) {
            case 0:
              done = true;
              break;
            case 10: {
              RuleEvaluationStepInfo.Builder subBuilder = null;
              // A repeated field 1 is merged into the step read earlier instead of replacing it.
              // Bit 0x1 set means an earlier value exists; it is turned into a builder, merged
              // with the new one and rebuilt with buildPartial.
              if (((bitField & 0x00000001) == 0x00000001)) {
                subBuilder = evaluationStep_.toBuilder();
              }
              evaluationStep_ = input.a(RuleEvaluationStepInfo.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(evaluationStep_);
                evaluationStep_ = subBuilder.buildPartial();
              }
              bitField |= 0x00000001;
              break;
            }
            case 26: {
              ResolvedFunctionCall.Builder subBuilder = null;
              // Same merge-on-repeat rule for field 3, keyed on bit 0x2.
              if (((bitField & 0x00000002) == 0x00000002)) {
                subBuilder = functionCall_.toBuilder();
              }
              functionCall_ = input.a(ResolvedFunctionCall.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(functionCall_);
                functionCall_ = subBuilder.buildPartial();
              }
              bitField |= 0x00000002;
              break;
            }
            default:
              // Unrecognised tags go to a(...) with the unknown-field stream; a false result stops
              // reading.
              if (!a(input, unknownFieldsCodedOutput, extensionRegistry, tag)) {
                done = true;
              }
              break;
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Both failure kinds leave as InvalidProtocolBufferException with a(this) applied, the
        // second after wrapping the IOException's message.
        throw e.a(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(e.getMessage()).a(this);
      } finally {
        // Runs on every exit, so the final unknownFields is always assigned from whatever the
        // buffer holds before X() is called.
        try {
          unknownFieldsCodedOutput.a();
        } catch (IOException ignored) {
          // a failed flush keeps what was written so far
        } finally {
          unknownFields = unknownFieldsOutput.a();
        }
        X();
      }
    }

    /**
     * 0x1 means the evaluation step is present and 0x2 the function call; the builder uses the
     * same two bits.
     */
    private int bitField;
    private RuleEvaluationStepInfo evaluationStep_;
    public boolean hasEvaluationStep() {
      return (bitField & 0x00000001) == 0x00000001;
    }
    /**
     * Returns RuleEvaluationStepInfo's default instance when the field is absent, never null.
     */
    public RuleEvaluationStepInfo getEvaluationStep() {
      return evaluationStep_;
    }

    private ResolvedFunctionCall functionCall_;
    public boolean hasFunctionCall() {
      return (bitField & 0x00000002) == 0x00000002;
    }
    public ResolvedFunctionCall getFunctionCall() {
      return functionCall_;
    }

    private void initFields() {
      evaluationStep_ = RuleEvaluationStepInfo.getDefaultInstance();
      functionCall_ = ResolvedFunctionCall.getDefaultInstance();
    }
    private byte memoizedIsInitialized = -1;
    /**
     * Checks the step and then the function call, each only where its has-bit is set. The first
     * failing one caches 0 and returns false, and a full pass caches 1.
     */
    @Override
    public final boolean h() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      if (hasEvaluationStep()) {
        if (!getEvaluationStep().h()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      if (hasFunctionCall()) {
        if (!getFunctionCall().h()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes the step under 1 and the function call under 3, each only when its bit is set, then
     * the unknown bytes. i() is called first only to fill memoizedSize.
     */
    @Override
    public void a(CodedOutputStream output)
                        throws IOException {
      i();
      if (((bitField & 0x00000001) == 0x00000001)) {
        output.b(1, evaluationStep_);
      }
      if (((bitField & 0x00000002) == 0x00000002)) {
        output.b(3, functionCall_);
      }
      output.c(unknownFields);
    }

    private int memoizedSize = -1;
    /**
     * Sums the helper-reported sizes for fields 1 and 3 when present, plus the unknown bytes, and
     * caches the total in memoizedSize.
     */
    @Override
    public int i() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .d(1, evaluationStep_);
      }
      if (((bitField & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .d(3, functionCall_);
      }
      size += unknownFields.a();
      memoizedSize = size;
      return size;
    }

    /**
     * Equal only when both messages agree on the presence of each field, on the contents of each
     * present field and on their unknown bytes; other classes are left to super.equals.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (!(o instanceof MacroEvaluationInfo)) {
        return super.equals(o);
      }
      MacroEvaluationInfo other = (MacroEvaluationInfo) o;
      boolean result = hasEvaluationStep() == other.hasEvaluationStep();
      if (hasEvaluationStep()) {
        result = result && getEvaluationStep().equals(other.getEvaluationStep());
      }
      result = result && hasFunctionCall() == other.hasFunctionCall();
      if (hasFunctionCall()) {
        result = result && getFunctionCall().equals(other.getFunctionCall());
      }
      result = result && unknownFields.equals(other.unknownFields);
      return result;
    }

    /**
     * Same scheme as the other hashCode methods, with 3 as the field number for the function call
     * so the terms line up with the wire numbers: (hash * 37 + 3) * 53 + its hash.
     */
    @Override
    public int hashCode() {
      if (this.c != 0) {
        return this.c;
      }
      int hash = MacroEvaluationInfo.class.hashCode() + 779;
      if (hasEvaluationStep()) {
        hash = (hash * 37 + 1) * 53 + getEvaluationStep().hashCode();
      }
      if (hasFunctionCall()) {
        hash = (hash * 37 + 3) * 53 + getFunctionCall().hashCode();
      }
      hash = hash * 29 + unknownFields.hashCode();
      this.c = hash;
      return hash;
    }

    @Override
    public Parser<MacroEvaluationInfo> c() {
      return PARSER;
    }

    public static Builder newBuilder() {
      return Builder.create();
    }

    public Builder createBuilder() {
      return newBuilder();
    }

    /**
     * Copies the prototype into a fresh builder through mergeFrom, which merges each present
     * sub-message into the builder's default.
     */
    public static Builder newBuilderFrom(MacroEvaluationInfo prototype) {
      return newBuilder().mergeFrom(prototype);
    }

    public Builder toBuilder() {
      return newBuilderFrom(this);
    }

    @Override
    public MessageLite.Builder m() {
      return toBuilder();
    }

    @Override
    public MessageLite.Builder n() {
      return createBuilder();
    }

    @Override
    public MessageLite o() {
      return getDefault();
    }

    /**
     * Mutable counterpart of MacroEvaluationInfo with the same bit layout as the message, so
     * buildPartial copies bits directly. Sub-messages are combined by mergeEvaluationStep and
     * mergeFunctionCall.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder
        implements
        MacroEvaluationInfoOrBuilder {
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
      }
      private static Builder create() {
        return new Builder();
      }

      /**
       * The argument is cast to MacroEvaluationInfo; any other message type throws
       * ClassCastException.
       */
      @Override
      public GeneratedMessageLite.Builder a(GeneratedMessageLite message) {
        return mergeFrom((MacroEvaluationInfo) message);
      }

      @Override
      public AbstractMessageLite.Builder b(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return mergeFromStream(input, extensionRegistry);
      }

      @Override
      public MessageLite.Builder c(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return mergeFromStream(input, extensionRegistry);
      }

      @Override
      public Object clone() throws CloneNotSupportedException {
        return copy();
      }

      @Override
      public GeneratedMessageLite i() {
        return getDefault();
      }

      @Override
      public GeneratedMessageLite.Builder j() {
        return copy();
      }

      @Override
      public AbstractMessageLite.Builder k() {
        return copy();
      }

      @Override
      public MessageLite l() {
        return build();
      }

      @Override
      public MessageLite o() {
        return getDefault();
      }

      /**
       * Builds a partial snapshot and merges it into a new builder. Both builders then refer to
       * the same sub-message objects until one of them replaces its reference.
       */
      public Builder copy() {
        return create().mergeFrom(buildPartial());
      }

      public MacroEvaluationInfo getDefault() {
        return MacroEvaluationInfo.getDefaultInstance();
      }

      /**
       * Fails when a present sub-message fails h(); the object produced by a((MessageLite) result)
       * is what gets thrown.
       */
      public MacroEvaluationInfo build() {
        MacroEvaluationInfo result = buildPartial();
        if (!result.h()) {
          throw a((MessageLite) result);
        }
        return result;
      }

      /**
       * Copies bits 0x1 and 0x2 unchanged along with both sub-message references; the builder
       * stays usable afterwards.
       */
      public MacroEvaluationInfo buildPartial() {
        MacroEvaluationInfo result = new MacroEvaluationInfo(this);
        int from_bitField = bitField;
        int to_bitField = 0;
        if (((from_bitField & 0x00000001) == 0x00000001)) {
          to_bitField |= 0x00000001;
        }
        result.evaluationStep_ = evaluationStep_;
        if (((from_bitField & 0x00000002) == 0x00000002)) {
          to_bitField |= 0x00000002;
        }
        result.functionCall_ = functionCall_;
        result.bitField = to_bitField;
        return result;
      }

      /**
       * Skips the default instance by reference. Otherwise each present sub-message is merged
       * through its merge method, and the unknown bytes go to a(t().a(...)).
       */
      public Builder mergeFrom(MacroEvaluationInfo other) {
        if (other == MacroEvaluationInfo.getDefaultInstance()) return this;
        if (other.hasEvaluationStep()) {
          mergeEvaluationStep(other.getEvaluationStep());
        }
        if (other.hasFunctionCall()) {
          mergeFunctionCall(other.getFunctionCall());
        }
        a(t().a(other.unknownFields));
        return this;
      }

      /**
       * Recomputed on each call, since a builder can change; same rule as the message's check.
       */
      @Override
      public final boolean h() {
        if (hasEvaluationStep()) {
          if (!getEvaluationStep().h()) {
            return false;
          }
        }
        if (hasFunctionCall()) {
          if (!getFunctionCall().h()) {
            return false;
          }
        }
        return true;
      }

      /**
       * Parses a whole message via PARSER.b and merges it. On InvalidProtocolBufferException, the
       * object from e.a(), if not null, is merged before the exception is rethrown.
       */
      public Builder mergeFromStream(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        MacroEvaluationInfo parsedMessage = null;
        try {
          parsedMessage = PARSER.b(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (MacroEvaluationInfo) e.a();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      private int bitField;

      private RuleEvaluationStepInfo evaluationStep_ = RuleEvaluationStepInfo.getDefaultInstance();
      public boolean hasEvaluationStep() {
        return ((bitField & 0x00000001) == 0x00000001);
      }
      public RuleEvaluationStepInfo getEvaluationStep() {
        return evaluationStep_;
      }
      /**
       * While bit 0x1 is clear, or the stored step is still the default instance, the argument is
       * stored by reference. Otherwise a new step is built from the stored one with the argument
       * merged in. Example: merging S1 then S2 stores S1, then
       * newBuilderFrom(S1).mergeFrom(S2).buildPartial().
       */
      public Builder mergeEvaluationStep(RuleEvaluationStepInfo value) {
        if (((bitField & 0x00000001) == 0x00000001) &&
            evaluationStep_ != RuleEvaluationStepInfo.getDefaultInstance()) {
          evaluationStep_ =
            RuleEvaluationStepInfo.newBuilderFrom(evaluationStep_).mergeFrom(value).buildPartial();
        } else {
          evaluationStep_ = value;
        }

        bitField |= 0x00000001;
        return this;
      }

      private ResolvedFunctionCall functionCall_ = ResolvedFunctionCall.getDefaultInstance();
      public boolean hasFunctionCall() {
        return ((bitField & 0x00000002) == 0x00000002);
      }
      public ResolvedFunctionCall getFunctionCall() {
        return functionCall_;
      }
      /**
       * Same rule for the function call under bit 0x2: a stored default instance is replaced by
       * the argument instead of being merged with it.
       */
      public Builder mergeFunctionCall(ResolvedFunctionCall value) {
        if (((bitField & 0x00000002) == 0x00000002) &&
            functionCall_ != ResolvedFunctionCall.getDefaultInstance()) {
          functionCall_ =
            ResolvedFunctionCall.newBuilderFrom(functionCall_).mergeFrom(value).buildPartial();
        } else {
          functionCall_ = value;
        }

        bitField |= 0x00000002;
        return this;
      }
    }

    static {
      // Order matters here: defaultInstance must be created and filled before
      // GeneratedMessageLite.a is called, because getDefaultInstance() is passed to it twice and
      // would otherwise yield null. TypeSystem.Value's default instance, the number 47497405,
      // WireFormat.FieldType.MESSAGE and this class are the other arguments.
      defaultInstance = new MacroEvaluationInfo(true);
      defaultInstance.initFields();
      extension = GeneratedMessageLite.a(
          TypeSystem.Value.getDefaultInstance(),
          getDefaultInstance(),
          getDefaultInstance(),
          null,
          47497405,
          WireFormat.FieldType.MESSAGE,
          MacroEvaluationInfo.class);
    }
  }

  /**
   * Shared type of MacroEvaluationInfo and its Builder; it declares nothing itself.
   */
  public interface MacroEvaluationInfoOrBuilder extends
      MessageLiteOrBuilder {

  }

  /**
   * Holds an optional RuleEvaluationStepInfo (field 1, has-bit 0x1) and a list of
   * ResolvedFunctionCall entries (field 2) in input order. The list needs no has-bit, since an
   * empty list writes nothing. In the builder, bit 0x2 instead records that the builder owns a
   * private ArrayList it may append to.
   */
  public static final class DataLayerEventEvaluationInfo extends
      GeneratedMessageLite implements
      DataLayerEventEvaluationInfoOrBuilder {
    public static Parser<DataLayerEventEvaluationInfo> PARSER = new AbstractParser() {
      @Override
      public Object b(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return parsePartialFrom(input, extensionRegistry);
      }

      public DataLayerEventEvaluationInfo parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new DataLayerEventEvaluationInfo(input, extensionRegistry);
      }
    };

    // Use DataLayerEventEvaluationInfo.newBuilder() to construct.
    private DataLayerEventEvaluationInfo(GeneratedMessageLite.Builder builder) {
      super(builder);

      // Only the unknown bytes come from the builder here; buildPartial assigns the step, the list
      // and bitField afterwards.
      this.unknownFields = builder.t();
    }
    /**
     * Only the static initializer uses this. initFields must follow before any getter is called;
     * until then the list is null and getFunctionCallCount would throw NullPointerException.
     */
    private DataLayerEventEvaluationInfo(boolean noInit) {
      this.unknownFields = ByteString.a;
    }

    private static volatile MutableMessageLite mutableDefault = null;
    private static final DataLayerEventEvaluationInfo defaultInstance;
    public static DataLayerEventEvaluationInfo getDefaultInstance() {
      return defaultInstance;
    }

    public DataLayerEventEvaluationInfo getDefault() {
      return defaultInstance;
    }

    private final ByteString unknownFields;

    // Reads the message from the stream; unrecognised fields are kept as unknown fields.
    private DataLayerEventEvaluationInfo(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      initFields();
      // Records which repeated fields this parse has given a fresh ArrayList; 0x2 stands for
      // functionCalls_. Only lists marked here get wrapped unmodifiable in the finally block, so
      // the shared empty list from initFields is left as it is.
      int mutableBits = 0;
      ByteString.Output unknownFieldsOutput = ByteString.i();
      CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.a(unknownFieldsOutput);
      try {
        boolean done = false;
        while (!done) {
          int tag = input.a();
          switch (tag) {
            case 0:
              done = true;
              break;
            // 10 = (1 << 3) | 2 is field 1, the step, merged with an earlier one if it repeats. 18
            // = (2 << 3) | 2 is field 2, which adds one list element per occurrence.
            case 10: {
              RuleEvaluationStepInfo.Builder subBuilder = null;
              if (((bitField & 0x00000001) == 0x00000001)) {
                subBuilder = evaluationStep_.toBuilder();
              }
              evaluationStep_ = input.a(RuleEvaluationStepInfo.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(evaluationStep_);
                evaluationStep_ = subBuilder.buildPartial();
              }
              bitField |= 0x00000001;
              break;
            }
            case 18: {
              // The first element of field 2 replaces the immutable empty list from initFields
              // with a new ArrayList, since adding to Collections.emptyList() would throw
              // UnsupportedOperationException. Later elements append, keeping input order: three
              // tag-18 entries give a list of size 3 in stream order.
              if ((mutableBits & 0x00000002) != 0x00000002) {
                functionCalls_ = new ArrayList<ResolvedFunctionCall>();
                mutableBits |= 0x00000002;
              }
              functionCalls_.add(input.a(ResolvedFunctionCall.PARSER, extensionRegistry));
              break;
            }
            default:
              if (!a(input, unknownFieldsCodedOutput, extensionRegistry, tag)) {
                done = true;
              }
              break;
          }
        }
      } catch (InvalidProtocolBufferException e) {
        throw e.a(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(e.getMessage()).a(this);
      } finally {
        // The wrapping sits in finally, so it also applies when parsing stops with an exception.
        if ((mutableBits & 0x00000002) == 0x00000002) {
          functionCalls_ = Collections.unmodifiableList(functionCalls_);
        }
        try {
          unknownFieldsCodedOutput.a();
        } catch (IOException ignored) {
          // a failed flush keeps what was written so far
        } finally {
          unknownFields = unknownFieldsOutput.a();
        }
        X();
      }
    }

    /**
     * Only 0x1 is used in the message: the step's has-bit.
     */
    private int bitField;
    private RuleEvaluationStepInfo evaluationStep_;
    public boolean hasEvaluationStep() {
      return (bitField & 0x00000001) == 0x00000001;
    }
    public RuleEvaluationStepInfo getEvaluationStep() {
      return evaluationStep_;
    }

    /**
     * Either the shared empty list or an unmodifiable wrapper once construction is done.
     * getFunctionCallList returns it directly, so a caller that tries to modify it gets
     * UnsupportedOperationException.
     */
    private List<ResolvedFunctionCall> functionCalls_;
    public List<ResolvedFunctionCall> getFunctionCallList() {
      return functionCalls_;
    }
    public int getFunctionCallCount() {
      return functionCalls_.size();
    }
    /**
     * An index outside 0 to getFunctionCallCount() - 1 throws IndexOutOfBoundsException from
     * List.get.
     */
    public ResolvedFunctionCall getFunctionCall(int index) {
      return functionCalls_.get(index);
    }

    private void initFields() {
      evaluationStep_ = RuleEvaluationStepInfo.getDefaultInstance();
      functionCalls_ = Collections.emptyList();
    }
    private byte memoizedIsInitialized = -1;
    /**
     * Checks the step if present, then every list element in order; the first failure caches 0. An
     * empty list adds no condition.
     */
    @Override
    public final boolean h() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      if (hasEvaluationStep()) {
        if (!getEvaluationStep().h()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      for (int i = 0; i < getFunctionCallCount(); i++) {
        if (!getFunctionCall(i).h()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void a(CodedOutputStream output)
                        throws IOException {
      i();
      if (((bitField & 0x00000001) == 0x00000001)) {
        output.b(1, evaluationStep_);
      }
      // Each element is written separately under field 2, in list order, so reading the output
      // back rebuilds the same list; an empty list writes nothing.
      for (int i = 0; i < functionCalls_.size(); i++) {
        output.b(2, functionCalls_.get(i));
      }
      output.c(unknownFields);
    }

    private int memoizedSize = -1;
    /**
     * Counts the step when present, then one field-2 entry per list element, then the unknown
     * bytes, and caches the sum.
     */
    @Override
    public int i() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .d(1, evaluationStep_);
      }
      for (int i = 0; i < functionCalls_.size(); i++) {
        size += CodedOutputStream
          .d(2, functionCalls_.get(i));
      }
      size += unknownFields.a();
      memoizedSize = size;
      return size;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (!(o instanceof DataLayerEventEvaluationInfo)) {
        return super.equals(o);
      }
      DataLayerEventEvaluationInfo other = (DataLayerEventEvaluationInfo) o;
      boolean result = hasEvaluationStep() == other.hasEvaluationStep();
      if (hasEvaluationStep()) {
        result = result && getEvaluationStep().equals(other.getEvaluationStep());
      }
      // List.equals compares element by element in order, so the same calls in another order make
      // the messages unequal.
      result = result && getFunctionCallList().equals(other.getFunctionCallList());
      result = result && unknownFields.equals(other.unknownFields);
      return result;
    }

    @Override
    public int hashCode() {
      if (this.c != 0) {
        return this.c;
      }
      int hash = DataLayerEventEvaluationInfo.class.hashCode() + 779;
      if (hasEvaluationStep()) {
        hash = (hash * 37 + 1) * 53 + getEvaluationStep().hashCode();
      }
      // An empty list adds nothing to the hash, and equals treats any two empty lists as equal, so
      // the two stay consistent.
      if (getFunctionCallCount() > 0) {
        hash = (hash * 37 + 2) * 53 + getFunctionCallList().hashCode();
      }
      hash = hash * 29 + unknownFields.hashCode();
      this.c = hash;
      return hash;
    }

    @Override
    public Parser<DataLayerEventEvaluationInfo> c() {
      return PARSER;
    }

    public static Builder newBuilder() {
      return Builder.create();
    }

    public Builder createBuilder() {
      return newBuilder();
    }

    public static Builder newBuilderFrom(DataLayerEventEvaluationInfo prototype) {
      return newBuilder().mergeFrom(prototype);
    }

    public Builder toBuilder() {
      return newBuilderFrom(this);
    }

    @Override
    public MessageLite.Builder m() {
      return toBuilder();
    }

    @Override
    public MessageLite.Builder n() {
      return createBuilder();
    }

    @Override
    public MessageLite o() {
      return getDefault();
    }

    /**
     * Builder for DataLayerEventEvaluationInfo. Its bitField 0x1 is the step's has-bit and is
     * copied to the result. 0x2 means functionCalls_ is a private ArrayList this builder may
     * append to, and that bit is never copied.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder
        implements
        DataLayerEventEvaluationInfoOrBuilder {
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
      }
      private static Builder create() {
        return new Builder();
      }

      @Override
      public GeneratedMessageLite.Builder a(GeneratedMessageLite message) {
        return mergeFrom((DataLayerEventEvaluationInfo) message);
      }

      @Override
      public AbstractMessageLite.Builder b(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return mergeFromStream(input, extensionRegistry);
      }

      @Override
      public MessageLite.Builder c(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return mergeFromStream(input, extensionRegistry);
      }

      @Override
      public Object clone() throws CloneNotSupportedException {
        return copy();
      }

      @Override
      public GeneratedMessageLite i() {
        return getDefault();
      }

      @Override
      public GeneratedMessageLite.Builder j() {
        return copy();
      }

      @Override
      public AbstractMessageLite.Builder k() {
        return copy();
      }

      @Override
      public MessageLite l() {
        return build();
      }

      @Override
      public MessageLite o() {
        return getDefault();
      }

      /**
       * Snapshot-and-merge copy. Because buildPartial wraps an owned list first, the copy starts
       * by sharing that unmodifiable list and copies it before its first append.
       */
      public Builder copy() {
        return create().mergeFrom(buildPartial());
      }

      public DataLayerEventEvaluationInfo getDefault() {
        return DataLayerEventEvaluationInfo.getDefaultInstance();
      }

      public DataLayerEventEvaluationInfo build() {
        DataLayerEventEvaluationInfo result = buildPartial();
        if (!result.h()) {
          throw a((MessageLite) result);
        }
        return result;
      }

      /**
       * Copies the step's bit and reference. If the builder owns its list (0x2), the list is
       * wrapped unmodifiable and 0x2 cleared before it is shared with the result. Example:
       * bitField 0x3 becomes 0x1 in the builder and to_bitField 0x1 in the result; a later append
       * through mergeFrom copies the list first, so the built message is unaffected.
       */
      public DataLayerEventEvaluationInfo buildPartial() {
        DataLayerEventEvaluationInfo result = new DataLayerEventEvaluationInfo(this);
        int from_bitField = bitField;
        int to_bitField = 0;
        if (((from_bitField & 0x00000001) == 0x00000001)) {
          to_bitField |= 0x00000001;
        }
        result.evaluationStep_ = evaluationStep_;
        if (((bitField & 0x00000002) == 0x00000002)) {
          functionCalls_ = Collections.unmodifiableList(functionCalls_);
          bitField = (bitField & ~0x00000002);
        }
        result.functionCalls_ = functionCalls_;
        result.bitField = to_bitField;
        return result;
      }

      /**
       * A present step goes through mergeEvaluationStep. If this builder's list is empty, it
       * adopts other's unmodifiable list object and clears 0x2; otherwise
       * ensureFunctionCallsMutable gets a private copy and other's elements are appended. Example:
       * merging [A] then [B] first shares [A], then makes a new ArrayList [A, B].
       */
      public Builder mergeFrom(DataLayerEventEvaluationInfo other) {
        if (other == DataLayerEventEvaluationInfo.getDefaultInstance()) return this;
        if (other.hasEvaluationStep()) {
          mergeEvaluationStep(other.getEvaluationStep());
        }
        if (!other.functionCalls_.isEmpty()) {
          if (functionCalls_.isEmpty()) {
            functionCalls_ = other.functionCalls_;
            bitField = (bitField & ~0x00000002);
          } else {
            ensureFunctionCallsMutable();
            functionCalls_.addAll(other.functionCalls_);
          }

        }
        a(t().a(other.unknownFields));
        return this;
      }

      @Override
      public final boolean h() {
        if (hasEvaluationStep()) {
          if (!getEvaluationStep().h()) {
            return false;
          }
        }
        for (int i = 0; i < getFunctionCallCount(); i++) {
          if (!getFunctionCall(i).h()) {
            return false;
          }
        }
        return true;
      }

      /**
       * Parses a complete message and merges it; on InvalidProtocolBufferException the object from
       * e.a(), when not null, is merged before the rethrow.
       */
      public Builder mergeFromStream(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        DataLayerEventEvaluationInfo parsedMessage = null;
        try {
          parsedMessage = PARSER.b(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (DataLayerEventEvaluationInfo) e.a();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      private int bitField;

      private RuleEvaluationStepInfo evaluationStep_ = RuleEvaluationStepInfo.getDefaultInstance();
      public boolean hasEvaluationStep() {
        return ((bitField & 0x00000001) == 0x00000001);
      }
      public RuleEvaluationStepInfo getEvaluationStep() {
        return evaluationStep_;
      }
      /**
       * Stores the argument by reference while bit 0x1 is clear or the stored step is the default
       * instance; otherwise the stored step and the argument are merged into a new message.
       */
      public Builder mergeEvaluationStep(RuleEvaluationStepInfo value) {
        if (((bitField & 0x00000001) == 0x00000001) &&
            evaluationStep_ != RuleEvaluationStepInfo.getDefaultInstance()) {
          evaluationStep_ =
            RuleEvaluationStepInfo.newBuilderFrom(evaluationStep_).mergeFrom(value).buildPartial();
        } else {
          evaluationStep_ = value;
        }

        bitField |= 0x00000001;
        return this;
      }

      private List<ResolvedFunctionCall> functionCalls_ = Collections.emptyList();
      /**
       * Copy-on-write: while 0x2 is clear, the current list may be shared or immutable, so it is
       * copied into a new ArrayList and 0x2 set. Later calls find the bit set and append to that
       * copy directly.
       */
      private void ensureFunctionCallsMutable() {
        if (!((bitField & 0x00000002) == 0x00000002)) {
          functionCalls_ = new ArrayList<ResolvedFunctionCall>(functionCalls_);
          bitField |= 0x00000002;
        }
      }
      public int getFunctionCallCount() {
        return functionCalls_.size();
      }
      public ResolvedFunctionCall getFunctionCall(int index) {
        return functionCalls_.get(index);
      }
    }

    static {
      // Default instance with no step set and an empty list; mergeFrom skips it by reference.
      defaultInstance = new DataLayerEventEvaluationInfo(true);
      defaultInstance.initFields();
    }
  }

  public interface DataLayerEventEvaluationInfoOrBuilder extends
      MessageLiteOrBuilder {

  }

  /**
   * Holds two repeated fields and no singular ones: ResolvedRule entries under field 1 and
   * ResolvedFunctionCall entries under field 2, each in input order. With nothing optional, the
   * message has no bitField; its builder's bitField holds only list-ownership bits, 0x1 for rules
   * and 0x2 for calls.
   */
  public static final class RuleEvaluationStepInfo extends
      GeneratedMessageLite implements
      RuleEvaluationStepInfoOrBuilder {
    public static Parser<RuleEvaluationStepInfo> PARSER = new AbstractParser() {
      @Override
      public Object b(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return parsePartialFrom(input, extensionRegistry);
      }

      public RuleEvaluationStepInfo parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new RuleEvaluationStepInfo(input, extensionRegistry);
      }
    };

    // Use RuleEvaluationStepInfo.newBuilder() to construct.
    private RuleEvaluationStepInfo(GeneratedMessageLite.Builder builder) {
      super(builder);

      this.unknownFields = builder.t();
    }
    private RuleEvaluationStepInfo(boolean noInit) {
      this.unknownFields = ByteString.a;
    }

    private static volatile MutableMessageLite mutableDefault = null;
    private static final RuleEvaluationStepInfo defaultInstance;
    public static RuleEvaluationStepInfo getDefaultInstance() {
      return defaultInstance;
    }

    public RuleEvaluationStepInfo getDefault() {
      return defaultInstance;
    }

    private final ByteString unknownFields;

    // Reads the message from the stream; unrecognised fields are kept as unknown fields.
    private RuleEvaluationStepInfo(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      initFields();
      // 0x1 marks that rule_ got its own ArrayList during this parse, and 0x2 the same for
      // functionCalls_.
      int mutableBits = 0;
      ByteString.Output unknownFieldsOutput = ByteString.i();
      CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.a(unknownFieldsOutput);
      try {
        boolean done = false;
        while (!done) {
          // 10 = (1 << 3) | 2 appends one ResolvedRule and 18 = (2 << 3) | 2 appends one
          // ResolvedFunctionCall. Entries of the two fields may interleave in the input without
          // affecting either list's order.
          int tag = input.a();
          switch (tag) {
            case 0:
              done = true;
              break;
            case 10: {
              if ((mutableBits & 0x00000001) != 0x00000001) {
                rule_ = new ArrayList<ResolvedRule>();
                mutableBits |= 0x00000001;
              }
              rule_.add(input.a(ResolvedRule.PARSER, extensionRegistry));
              break;
            }
            case 18: {
              if ((mutableBits & 0x00000002) != 0x00000002) {
                functionCalls_ = new ArrayList<ResolvedFunctionCall>();
                mutableBits |= 0x00000002;
              }
              functionCalls_.add(input.a(ResolvedFunctionCall.PARSER, extensionRegistry));
              break;
            }
            default:
              if (!a(input, unknownFieldsCodedOutput, extensionRegistry, tag)) {
                done = true;
              }
              break;
          }
        }
      } catch (InvalidProtocolBufferException e) {
        throw e.a(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(e.getMessage()).a(this);
      } finally {
        // Each list this parse created is wrapped unmodifiable, on success or failure alike; a
        // field that never appeared keeps the shared empty list.
        if ((mutableBits & 0x00000001) == 0x00000001) {
          rule_ = Collections.unmodifiableList(rule_);
        }
        if ((mutableBits & 0x00000002) == 0x00000002) {
          functionCalls_ = Collections.unmodifiableList(functionCalls_);
        }
        try {
          unknownFieldsCodedOutput.a();
        } catch (IOException ignored) {
          // a failed flush keeps what was written so far
        } finally {
          unknownFields = unknownFieldsOutput.a();
        }
        X();
      }
    }

    private List<ResolvedRule> rule_;
    /**
     * Returns rule_, the field-1 list; equals and hashCode reach the rules through this method.
     */
    public List<ResolvedRule> phase() {
      return rule_;
    }
    public int getRuleCount() {
      return rule_.size();
    }
    public ResolvedRule getRule(int index) {
      return rule_.get(index);
    }

    private List<ResolvedFunctionCall> functionCalls_;
    public List<ResolvedFunctionCall> getFunctionCallList() {
      return functionCalls_;
    }
    public int getFunctionCallCount() {
      return functionCalls_.size();
    }
    public ResolvedFunctionCall getFunctionCall(int index) {
      return functionCalls_.get(index);
    }

    private void initFields() {
      rule_ = Collections.emptyList();
      functionCalls_ = Collections.emptyList();
    }
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean h() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      // Every rule, then every function call, must pass its own h(); with both lists empty the
      // check passes.
      for (int i = 0; i < getRuleCount(); i++) {
        if (!getRule(i).h()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      for (int i = 0; i < getFunctionCallCount(); i++) {
        if (!getFunctionCall(i).h()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void a(CodedOutputStream output)
                        throws IOException {
      i();
      // All rules are written first under 1, then all calls under 2, so the output groups each
      // field even if the input interleaved them.
      for (int i = 0; i < rule_.size(); i++) {
        output.b(1, rule_.get(i));
      }
      for (int i = 0; i < functionCalls_.size(); i++) {
        output.b(2, functionCalls_.get(i));
      }
      output.c(unknownFields);
    }

    private int memoizedSize = -1;
    @Override
    public int i() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      for (int i = 0; i < rule_.size(); i++) {
        size += CodedOutputStream
          .d(1, rule_.get(i));
      }
      for (int i = 0; i < functionCalls_.size(); i++) {
        size += CodedOutputStream
          .d(2, functionCalls_.get(i));
      }
      size += unknownFields.a();
      memoizedSize = size;
      return size;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (!(o instanceof RuleEvaluationStepInfo)) {
        return super.equals(o);
      }
      RuleEvaluationStepInfo other = (RuleEvaluationStepInfo) o;
      // Compares both lists in order and then the unknown bytes; there are no has-bits to compare.
      boolean result = phase().equals(other.phase());
      result = result && getFunctionCallList().equals(other.getFunctionCallList());
      result = result && unknownFields.equals(other.unknownFields);
      return result;
    }

    @Override
    public int hashCode() {
      if (this.c != 0) {
        return this.c;
      }
      int hash = RuleEvaluationStepInfo.class.hashCode() + 779;
      // Empty lists are skipped, consistent with equals treating them as equal.
      if (getRuleCount() > 0) {
        hash = (hash * 37 + 1) * 53 + phase().hashCode();
      }
      if (getFunctionCallCount() > 0) {
        hash = (hash * 37 + 2) * 53 + getFunctionCallList().hashCode();
      }
      hash = hash * 29 + unknownFields.hashCode();
      this.c = hash;
      return hash;
    }

    @Override
    public Parser<RuleEvaluationStepInfo> c() {
      return PARSER;
    }

    public static Builder newBuilder() {
      return Builder.create();
    }

    public Builder createBuilder() {
      return newBuilder();
    }

    public static Builder newBuilderFrom(RuleEvaluationStepInfo prototype) {
      return newBuilder().mergeFrom(prototype);
    }

    public Builder toBuilder() {
      return newBuilderFrom(this);
    }

    @Override
    public MessageLite.Builder m() {
      return toBuilder();
    }

    @Override
    public MessageLite.Builder n() {
      return createBuilder();
    }

    @Override
    public MessageLite o() {
      return getDefault();
    }

    /**
     * Builder for RuleEvaluationStepInfo whose two bitField bits mean only "this builder owns a
     * private ArrayList" for rules (0x1) and calls (0x2).
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder
        implements
        RuleEvaluationStepInfoOrBuilder {
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
      }
      private static Builder create() {
        return new Builder();
      }

      @Override
      public GeneratedMessageLite.Builder a(GeneratedMessageLite message) {
        return mergeFrom((RuleEvaluationStepInfo) message);
      }

      @Override
      public AbstractMessageLite.Builder b(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return mergeFromStream(input, extensionRegistry);
      }

      @Override
      public MessageLite.Builder c(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return mergeFromStream(input, extensionRegistry);
      }

      @Override
      public Object clone() throws CloneNotSupportedException {
        return copy();
      }

      @Override
      public GeneratedMessageLite i() {
        return getDefault();
      }

      @Override
      public GeneratedMessageLite.Builder j() {
        return copy();
      }

      @Override
      public AbstractMessageLite.Builder k() {
        return copy();
      }

      @Override
      public MessageLite l() {
        return build();
      }

      @Override
      public MessageLite o() {
        return getDefault();
      }

      public Builder copy() {
        return create().mergeFrom(buildPartial());
      }

      public RuleEvaluationStepInfo getDefault() {
        return RuleEvaluationStepInfo.getDefaultInstance();
      }

      public RuleEvaluationStepInfo build() {
        RuleEvaluationStepInfo result = buildPartial();
        if (!result.h()) {
          throw a((MessageLite) result);
        }
        return result;
      }

      /**
       * Neither builder bit is a has-bit, so the result gets no bitField. Each owned list is
       * wrapped unmodifiable and its bit cleared before the list is shared with the result.
       */
      public RuleEvaluationStepInfo buildPartial() {
        RuleEvaluationStepInfo result = new RuleEvaluationStepInfo(this);
        int from_bitField = bitField;
        if (((bitField & 0x00000001) == 0x00000001)) {
          rule_ = Collections.unmodifiableList(rule_);
          bitField = (bitField & ~0x00000001);
        }
        result.rule_ = rule_;
        if (((bitField & 0x00000002) == 0x00000002)) {
          functionCalls_ = Collections.unmodifiableList(functionCalls_);
          bitField = (bitField & ~0x00000002);
        }
        result.functionCalls_ = functionCalls_;
        return result;
      }

      /**
       * For each list, adopts other's list when this one is empty, or else copies on write and
       * appends. Example: an empty builder merging a message with 2 rules shares that message's
       * list; merging a second message with 1 rule then copies into a new ArrayList of 3.
       */
      public Builder mergeFrom(RuleEvaluationStepInfo other) {
        if (other == RuleEvaluationStepInfo.getDefaultInstance()) return this;
        if (!other.rule_.isEmpty()) {
          if (rule_.isEmpty()) {
            rule_ = other.rule_;
            bitField = (bitField & ~0x00000001);
          } else {
            ensureRuleMutable();
            rule_.addAll(other.rule_);
          }

        }
        if (!other.functionCalls_.isEmpty()) {
          if (functionCalls_.isEmpty()) {
            functionCalls_ = other.functionCalls_;
            bitField = (bitField & ~0x00000002);
          } else {
            ensureFunctionCallsMutable();
            functionCalls_.addAll(other.functionCalls_);
          }

        }
        a(t().a(other.unknownFields));
        return this;
      }

      @Override
      public final boolean h() {
        for (int i = 0; i < getRuleCount(); i++) {
          if (!getRule(i).h()) {
            return false;
          }
        }
        for (int i = 0; i < getFunctionCallCount(); i++) {
          if (!getFunctionCall(i).h()) {
            return false;
          }
        }
        return true;
      }

      public Builder mergeFromStream(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        RuleEvaluationStepInfo parsedMessage = null;
        try {
          parsedMessage = PARSER.b(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (RuleEvaluationStepInfo) e.a();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      private int bitField;

      private List<ResolvedRule> rule_ = Collections.emptyList();
      /**
       * When 0x1 is clear, rule_ may be the shared empty list or another message's unmodifiable
       * list, so it is copied into a new ArrayList before any append.
       */
      private void ensureRuleMutable() {
        if (!((bitField & 0x00000001) == 0x00000001)) {
          rule_ = new ArrayList<ResolvedRule>(rule_);
          bitField |= 0x00000001;
        }
      }
      public int getRuleCount() {
        return rule_.size();
      }
      public ResolvedRule getRule(int index) {
        return rule_.get(index);
      }

      private List<ResolvedFunctionCall> functionCalls_ = Collections.emptyList();
      /**
       * Same copy-on-write guard for the call list, keyed on 0x2.
       */
      private void ensureFunctionCallsMutable() {
        if (!((bitField & 0x00000002) == 0x00000002)) {
          functionCalls_ = new ArrayList<ResolvedFunctionCall>(functionCalls_);
          bitField |= 0x00000002;
        }
      }
      public int getFunctionCallCount() {
        return functionCalls_.size();
      }
      public ResolvedFunctionCall getFunctionCall(int index) {
        return functionCalls_.get(index);
      }
    }

    static {
      defaultInstance = new RuleEvaluationStepInfo(true);
      defaultInstance.initFields();
    }
  }

  public interface RuleEvaluationStepInfoOrBuilder extends
      MessageLiteOrBuilder {

  }

  /**
   * Holds a list of ResolvedProperty entries (field 1), an optional TypeSystem.Value (field 2) and
   * an optional name (field 3). The message's bits are 0x1 value and 0x2 name, but the builder's
   * are 0x1 list ownership, 0x2 value and 0x4 name, so buildPartial shifts them down by one place.
   */
  public static final class ResolvedFunctionCall extends
      GeneratedMessageLite implements
      ResolvedFunctionCallOrBuilder {
    public static Parser<ResolvedFunctionCall> PARSER = new AbstractParser() {
      @Override
      public Object b(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return parsePartialFrom(input, extensionRegistry);
      }

      public ResolvedFunctionCall parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new ResolvedFunctionCall(input, extensionRegistry);
      }
    };

    // Use ResolvedFunctionCall.newBuilder() to construct.
    private ResolvedFunctionCall(GeneratedMessageLite.Builder builder) {
      super(builder);

      this.unknownFields = builder.t();
    }
    private ResolvedFunctionCall(boolean noInit) {
      this.unknownFields = ByteString.a;
    }

    private static volatile MutableMessageLite mutableDefault = null;
    private static final ResolvedFunctionCall defaultInstance;
    public static ResolvedFunctionCall getDefaultInstance() {
      return defaultInstance;
    }

    public ResolvedFunctionCall getDefault() {
      return defaultInstance;
    }

    private final ByteString unknownFields;

    // Reads the message from the stream; unrecognised fields are kept as unknown fields.
    private ResolvedFunctionCall(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      initFields();
      // 0x1 here marks that properties_ got its own ArrayList during this parse.
      int mutableBits = 0;
      ByteString.Output unknownFieldsOutput = ByteString.i();
      CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.a(unknownFieldsOutput);
      try {
        boolean done = false;
        while (!done) {
          // 10 = (1 << 3) | 2 appends a property, 18 = (2 << 3) | 2 reads the value and 26 = (3 <<
          // 3) | 2 the name; all three are length-delimited.
          int tag = input.a();
          switch (tag) {
            case 0:
              done = true;
              break;
            case 10: {
              if ((mutableBits & 0x00000001) != 0x00000001) {
                properties_ = new ArrayList<ResolvedProperty>();
                mutableBits |= 0x00000001;
              }
              properties_.add(input.a(ResolvedProperty.PARSER, extensionRegistry));
              break;
            }
            case 18: {
              TypeSystem.Value.Builder subBuilder = null;
              // Bit 0x1 in the message means the value is present, so a second field-2 entry is
              // merged into the first rather than replacing it.
              if (((bitField & 0x00000001) == 0x00000001)) {
                subBuilder = value_.toBuilder();
              }
              value_ = input.a(TypeSystem.Value.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(value_);
                value_ = subBuilder.buildPartial();
              }
              bitField |= 0x00000001;
              break;
            }
            case 26: {
              // The last field-3 entry wins; it is kept as a ByteString until getName needs a
              // String.
              ByteString bs = input.l();
              bitField |= 0x00000002;
              name_ = bs;
              break;
            }
            default:
              if (!a(input, unknownFieldsCodedOutput, extensionRegistry, tag)) {
                done = true;
              }
              break;
          }
        }
      } catch (InvalidProtocolBufferException e) {
        throw e.a(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(e.getMessage()).a(this);
      } finally {
        // Wraps the property list only if this parse created it.
        if ((mutableBits & 0x00000001) == 0x00000001) {
          properties_ = Collections.unmodifiableList(properties_);
        }
        try {
          unknownFieldsCodedOutput.a();
        } catch (IOException ignored) {
          // a failed flush keeps what was written so far
        } finally {
          unknownFields = unknownFieldsOutput.a();
        }
        X();
      }
    }

    /**
     * The shared empty list or an unmodifiable wrapper; callers get it directly through
     * getPropertiesList.
     */
    private List<ResolvedProperty> properties_;
    public List<ResolvedProperty> getPropertiesList() {
      return properties_;
    }
    public int getPropertiesCount() {
      return properties_.size();
    }
    public ResolvedProperty getProperties(int index) {
      return properties_.get(index);
    }

    /**
     * 0x1 means the value is present and 0x2 the name.
     */
    private int bitField;
    private TypeSystem.Value value_;
    public boolean hasValue() {
      return (bitField & 0x00000001) == 0x00000001;
    }
    public TypeSystem.Value getValue() {
      return value_;
    }

    /**
     * String or ByteString form of the same name, swapped on demand by getName and getNameBytes.
     */
    private Object name_;
    public boolean hasName() {
      return (bitField & 0x00000002) == 0x00000002;
    }
    public String getName() {
      Object ref = name_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.f();
        // The decoded String replaces the bytes only when bs.g() is true.
        if (bs.g()) {
          name_ = s;
        }
        return s;
      }
    }
    public ByteString
        getNameBytes() {
      Object ref = name_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.a((String) ref);
        name_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    private void initFields() {
      properties_ = Collections.emptyList();
      value_ = TypeSystem.Value.getDefaultInstance();
      name_ = "";
    }
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean h() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      // Every property, then the value if present, must pass h(); the name adds no condition.
      for (int i = 0; i < getPropertiesCount(); i++) {
        if (!getProperties(i).h()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      if (hasValue()) {
        if (!getValue().h()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void a(CodedOutputStream output)
                        throws IOException {
      i();
      // Writes properties under 1 one by one, then the value under 2 and the name under 3 when
      // their bits are set, then the unknown bytes.
      for (int i = 0; i < properties_.size(); i++) {
        output.b(1, properties_.get(i));
      }
      if (((bitField & 0x00000001) == 0x00000001)) {
        output.b(2, value_);
      }
      if (((bitField & 0x00000002) == 0x00000002)) {
        output.a(3, getNameBytes());
      }
      output.c(unknownFields);
    }

    private int memoizedSize = -1;
    @Override
    public int i() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      for (int i = 0; i < properties_.size(); i++) {
        size += CodedOutputStream
          .d(1, properties_.get(i));
      }
      if (((bitField & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .d(2, value_);
      }
      if (((bitField & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .b(3, getNameBytes());
      }
      size += unknownFields.a();
      memoizedSize = size;
      return size;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (!(o instanceof ResolvedFunctionCall)) {
        return super.equals(o);
      }
      ResolvedFunctionCall other = (ResolvedFunctionCall) o;
      // Compares the property lists in order first, then value and name by presence and content,
      // then the unknown bytes.
      boolean result = getPropertiesList().equals(other.getPropertiesList());
      result = result && hasValue() == other.hasValue();
      if (hasValue()) {
        result = result && getValue().equals(other.getValue());
      }
      result = result && hasName() == other.hasName();
      if (hasName()) {
        result = result && getName().equals(other.getName());
      }
      result = result && unknownFields.equals(other.unknownFields);
      return result;
    }

    @Override
    public int hashCode() {
      if (this.c != 0) {
        return this.c;
      }
      int hash = ResolvedFunctionCall.class.hashCode() + 779;
      // A non-empty property list adds (hash * 37 + 1) * 53 + its list hash; value and name follow
      // with 2 and 3.
      if (getPropertiesCount() > 0) {
        hash = (hash * 37 + 1) * 53 + getPropertiesList().hashCode();
      }
      if (hasValue()) {
        hash = (hash * 37 + 2) * 53 + getValue().hashCode();
      }
      if (hasName()) {
        hash = (hash * 37 + 3) * 53 + getName().hashCode();
      }
      hash = hash * 29 + unknownFields.hashCode();
      this.c = hash;
      return hash;
    }

    @Override
    public Parser<ResolvedFunctionCall> c() {
      return PARSER;
    }

    public static Builder newBuilder() {
      return Builder.create();
    }

    public Builder createBuilder() {
      return newBuilder();
    }

    public static Builder newBuilderFrom(ResolvedFunctionCall prototype) {
      return newBuilder().mergeFrom(prototype);
    }

    public Builder toBuilder() {
      return newBuilderFrom(this);
    }

    @Override
    public MessageLite.Builder m() {
      return toBuilder();
    }

    @Override
    public MessageLite.Builder n() {
      return createBuilder();
    }

    @Override
    public MessageLite o() {
      return getDefault();
    }

    /**
     * Builder for ResolvedFunctionCall with its own bit layout: 0x1 means it owns a private
     * properties ArrayList, 0x2 that a value was merged in and 0x4 that a name was. The name can
     * only come in through mergeFrom.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder
        implements
        ResolvedFunctionCallOrBuilder {
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
      }
      private static Builder create() {
        return new Builder();
      }

      @Override
      public GeneratedMessageLite.Builder a(GeneratedMessageLite message) {
        return mergeFrom((ResolvedFunctionCall) message);
      }

      @Override
      public AbstractMessageLite.Builder b(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return mergeFromStream(input, extensionRegistry);
      }

      @Override
      public MessageLite.Builder c(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return mergeFromStream(input, extensionRegistry);
      }

      @Override
      public Object clone() throws CloneNotSupportedException {
        return copy();
      }

      @Override
      public GeneratedMessageLite i() {
        return getDefault();
      }

      @Override
      public GeneratedMessageLite.Builder j() {
        return copy();
      }

      @Override
      public AbstractMessageLite.Builder k() {
        return copy();
      }

      @Override
      public MessageLite l() {
        return build();
      }

      @Override
      public MessageLite o() {
        return getDefault();
      }

      public Builder copy() {
        return create().mergeFrom(buildPartial());
      }

      public ResolvedFunctionCall getDefault() {
        return ResolvedFunctionCall.getDefaultInstance();
      }

      public ResolvedFunctionCall build() {
        ResolvedFunctionCall result = buildPartial();
        if (!result.h()) {
          throw a((MessageLite) result);
        }
        return result;
      }

      /**
       * Translates builder bits to message bits: 0x2 (value) becomes 0x1 and 0x4 (name) becomes
       * 0x2, while 0x1 concerns only list ownership. from_bitField is read before 0x1 is cleared.
       * Example: builder bitField 0x7 wraps the properties list, leaves the builder at 0x6 and
       * gives the result 0x3.
       */
      public ResolvedFunctionCall buildPartial() {
        ResolvedFunctionCall result = new ResolvedFunctionCall(this);
        int from_bitField = bitField;
        int to_bitField = 0;
        if (((bitField & 0x00000001) == 0x00000001)) {
          properties_ = Collections.unmodifiableList(properties_);
          bitField = (bitField & ~0x00000001);
        }
        result.properties_ = properties_;
        if (((from_bitField & 0x00000002) == 0x00000002)) {
          to_bitField |= 0x00000001;
        }
        result.value_ = value_;
        if (((from_bitField & 0x00000004) == 0x00000004)) {
          to_bitField |= 0x00000002;
        }
        result.name_ = name_;
        result.bitField = to_bitField;
        return result;
      }

      /**
       * Properties follow the adopt-or-append rule, and a present value goes through mergeValue. A
       * present name sets builder bit 0x4 and takes other's name_ object as is, String or
       * ByteString.
       */
      public Builder mergeFrom(ResolvedFunctionCall other) {
        if (other == ResolvedFunctionCall.getDefaultInstance()) return this;
        if (!other.properties_.isEmpty()) {
          if (properties_.isEmpty()) {
            properties_ = other.properties_;
            bitField = (bitField & ~0x00000001);
          } else {
            ensurePropertiesMutable();
            properties_.addAll(other.properties_);
          }

        }
        if (other.hasValue()) {
          mergeValue(other.getValue());
        }
        if (other.hasName()) {
          bitField |= 0x00000004;
          name_ = other.name_;

        }
        a(t().a(other.unknownFields));
        return this;
      }

      @Override
      public final boolean h() {
        for (int i = 0; i < getPropertiesCount(); i++) {
          if (!getProperties(i).h()) {
            return false;
          }
        }
        if (hasValue()) {
          if (!getValue().h()) {
            return false;
          }
        }
        return true;
      }

      public Builder mergeFromStream(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        ResolvedFunctionCall parsedMessage = null;
        try {
          parsedMessage = PARSER.b(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (ResolvedFunctionCall) e.a();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      private int bitField;

      private List<ResolvedProperty> properties_ = Collections.emptyList();
      /**
       * Copies a shared or immutable property list into a new ArrayList on first append, then
       * marks 0x1 so later appends go straight to it.
       */
      private void ensurePropertiesMutable() {
        if (!((bitField & 0x00000001) == 0x00000001)) {
          properties_ = new ArrayList<ResolvedProperty>(properties_);
          bitField |= 0x00000001;
        }
      }
      public int getPropertiesCount() {
        return properties_.size();
      }
      public ResolvedProperty getProperties(int index) {
        return properties_.get(index);
      }

      private TypeSystem.Value value_ = TypeSystem.Value.getDefaultInstance();
      public boolean hasValue() {
        return ((bitField & 0x00000002) == 0x00000002);
      }
      public TypeSystem.Value getValue() {
        return value_;
      }
      /**
       * Same merge rule as elsewhere but keyed on builder bit 0x2, which buildPartial turns into
       * message bit 0x1.
       */
      public Builder mergeValue(TypeSystem.Value value) {
        if (((bitField & 0x00000002) == 0x00000002) &&
            value_ != TypeSystem.Value.getDefaultInstance()) {
          value_ =
            TypeSystem.Value.newBuilderFrom(value_).mergeFrom(value).buildPartial();
        } else {
          value_ = value;
        }

        bitField |= 0x00000002;
        return this;
      }

      /**
       * Starts as "" and is only replaced by mergeFrom; its presence is builder bit 0x4.
       */
      private Object name_ = "";
    }

    static {
      // Default instance: empty property list, default Value, name "", no bits set.
      defaultInstance = new ResolvedFunctionCall(true);
      defaultInstance.initFields();
    }
  }

  public interface ResolvedFunctionCallOrBuilder extends
      MessageLiteOrBuilder {

  }

  /**
   * Holds six lists of ResolvedFunctionCall, fields 1 to 6 (condition, negative condition,
   * positive and negative action, positive and negative fallback calls), plus an optional
   * TypeSystem.Value under field 7. The message's only has-bit is 0x1 for the value; the builder
   * uses 0x1 through 0x20 for ownership of the six lists and 0x40 for the value.
   */
  public static final class ResolvedRule extends
      GeneratedMessageLite implements
      ResolvedRuleOrBuilder {
    public static Parser<ResolvedRule> PARSER = new AbstractParser() {
      @Override
      public Object b(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return parsePartialFrom(input, extensionRegistry);
      }

      public ResolvedRule parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new ResolvedRule(input, extensionRegistry);
      }
    };

    // Use ResolvedRule.newBuilder() to construct.
    private ResolvedRule(GeneratedMessageLite.Builder builder) {
      super(builder);

      this.unknownFields = builder.t();
    }
    private ResolvedRule(boolean noInit) {
      this.unknownFields = ByteString.a;
    }

    private static volatile MutableMessageLite mutableDefault = null;
    private static final ResolvedRule defaultInstance;
    public static ResolvedRule getDefaultInstance() {
      return defaultInstance;
    }

    public ResolvedRule getDefault() {
      return defaultInstance;
    }

    private final ByteString unknownFields;

    // Reads the message from the stream; unrecognised fields are kept as unknown fields.
    private ResolvedRule(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      initFields();
      // One bit per list, from 0x1 for field 1 up to 0x20 for field 6, set when that list gets its
      // own ArrayList in this parse.
      int mutableBits = 0;
      ByteString.Output unknownFieldsOutput = ByteString.i();
      CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.a(unknownFieldsOutput);
      try {
        boolean done = false;
        while (!done) {
          // Tags 10, 18, 26, 34, 42 and 50 are (n << 3) | 2 for fields 1 to 6, and each appends
          // one call to its list; 58 = (7 << 3) | 2 is the value. Example: 42 = 5 * 8 + 2, so it
          // feeds positiveFallbackCalls_.
          int tag = input.a();
          switch (tag) {
            case 0:
              done = true;
              break;
            case 10: {
              if ((mutableBits & 0x00000001) != 0x00000001) {
                conditionCalls_ = new ArrayList<ResolvedFunctionCall>();
                mutableBits |= 0x00000001;
              }
              conditionCalls_.add(input.a(ResolvedFunctionCall.PARSER, extensionRegistry));
              break;
            }
            case 18: {
              if ((mutableBits & 0x00000002) != 0x00000002) {
                negativeConditionCalls_ = new ArrayList<ResolvedFunctionCall>();
                mutableBits |= 0x00000002;
              }
              negativeConditionCalls_.add(input.a(ResolvedFunctionCall.PARSER, extensionRegistry));
              break;
            }
            case 26: {
              if ((mutableBits & 0x00000004) != 0x00000004) {
                positiveActionCalls_ = new ArrayList<ResolvedFunctionCall>();
                mutableBits |= 0x00000004;
              }
              positiveActionCalls_.add(input.a(ResolvedFunctionCall.PARSER, extensionRegistry));
              break;
            }
            case 34: {
              if ((mutableBits & 0x00000008) != 0x00000008) {
                negativeActionCalls_ = new ArrayList<ResolvedFunctionCall>();
                mutableBits |= 0x00000008;
              }
              negativeActionCalls_.add(input.a(ResolvedFunctionCall.PARSER, extensionRegistry));
              break;
            }
            case 42: {
              if ((mutableBits & 0x00000010) != 0x00000010) {
                positiveFallbackCalls_ = new ArrayList<ResolvedFunctionCall>();
                mutableBits |= 0x00000010;
              }
              positiveFallbackCalls_.add(input.a(ResolvedFunctionCall.PARSER, extensionRegistry));
              break;
            }
            case 50: {
              if ((mutableBits & 0x00000020) != 0x00000020) {
                negativeFallbackCalls_ = new ArrayList<ResolvedFunctionCall>();
                mutableBits |= 0x00000020;
              }
              negativeFallbackCalls_.add(input.a(ResolvedFunctionCall.PARSER, extensionRegistry));
              break;
            }
            case 58: {
              TypeSystem.Value.Builder subBuilder = null;
              // A second field-7 entry is merged into the first, since bit 0x1 is already set.
              if (((bitField & 0x00000001) == 0x00000001)) {
                subBuilder = value_.toBuilder();
              }
              value_ = input.a(TypeSystem.Value.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(value_);
                value_ = subBuilder.buildPartial();
              }
              bitField |= 0x00000001;
              break;
            }
            default:
              if (!a(input, unknownFieldsCodedOutput, extensionRegistry, tag)) {
                done = true;
              }
              break;
          }
        }
      } catch (InvalidProtocolBufferException e) {
        throw e.a(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(e.getMessage()).a(this);
      } finally {
        // Each list this parse created is wrapped unmodifiable; the rest keep the shared empty
        // list.
        if ((mutableBits & 0x00000001) == 0x00000001) {
          conditionCalls_ = Collections.unmodifiableList(conditionCalls_);
        }
        if ((mutableBits & 0x00000002) == 0x00000002) {
          negativeConditionCalls_ = Collections.unmodifiableList(negativeConditionCalls_);
        }
        if ((mutableBits & 0x00000004) == 0x00000004) {
          positiveActionCalls_ = Collections.unmodifiableList(positiveActionCalls_);
        }
        if ((mutableBits & 0x00000008) == 0x00000008) {
          negativeActionCalls_ = Collections.unmodifiableList(negativeActionCalls_);
        }
        if ((mutableBits & 0x00000010) == 0x00000010) {
          positiveFallbackCalls_ = Collections.unmodifiableList(positiveFallbackCalls_);
        }
        if ((mutableBits & 0x00000020) == 0x00000020) {
          negativeFallbackCalls_ = Collections.unmodifiableList(negativeFallbackCalls_);
        }
        try {
          unknownFieldsCodedOutput.a();
        } catch (IOException ignored) {
          // a failed flush keeps what was written so far
        } finally {
          unknownFields = unknownFieldsOutput.a();
        }
        X();
      }
    }

    private List<ResolvedFunctionCall> conditionCalls_;
    public List<ResolvedFunctionCall> getConditionCallList() {
      return conditionCalls_;
    }
    public int getConditionCallCount() {
      return conditionCalls_.size();
    }
    public ResolvedFunctionCall getConditionCall(int index) {
      return conditionCalls_.get(index);
    }

    private List<ResolvedFunctionCall> negativeConditionCalls_;
    public List<ResolvedFunctionCall> getNegativeConditionCallList() {
      return negativeConditionCalls_;
    }
    public int getNegativeConditionCallCount() {
      return negativeConditionCalls_.size();
    }
    public ResolvedFunctionCall getNegativeConditionCall(int index) {
      return negativeConditionCalls_.get(index);
    }

    private List<ResolvedFunctionCall> positiveActionCalls_;
    public List<ResolvedFunctionCall> getPositiveActionCallList() {
      return positiveActionCalls_;
    }
    public int getPositiveActionCallCount() {
      return positiveActionCalls_.size();
    }
    public ResolvedFunctionCall getPositiveActionCall(int index) {
      return positiveActionCalls_.get(index);
    }

    private List<ResolvedFunctionCall> negativeActionCalls_;
    public List<ResolvedFunctionCall> getNegativeActionCallList() {
      return negativeActionCalls_;
    }
    public int getNegativeActionCallCount() {
      return negativeActionCalls_.size();
    }
    public ResolvedFunctionCall getNegativeActionCall(int index) {
      return negativeActionCalls_.get(index);
    }

    private List<ResolvedFunctionCall> positiveFallbackCalls_;
    public List<ResolvedFunctionCall> getPositiveFallbackCallList() {
      return positiveFallbackCalls_;
    }
    public int getPositiveFallbackCallCount() {
      return positiveFallbackCalls_.size();
    }
    public ResolvedFunctionCall getPositiveFallbackCall(int index) {
      return positiveFallbackCalls_.get(index);
    }

    private List<ResolvedFunctionCall> negativeFallbackCalls_;
    public List<ResolvedFunctionCall> getNegativeFallbackCallList() {
      return negativeFallbackCalls_;
    }
    public int getNegativeFallbackCallCount() {
      return negativeFallbackCalls_.size();
    }
    public ResolvedFunctionCall getNegativeFallbackCall(int index) {
      return negativeFallbackCalls_.get(index);
    }

    /**
     * 0x1 is the value's has-bit; the six lists need none.
     */
    private int bitField;
    private TypeSystem.Value value_;
    public boolean hasValue() {
      return (bitField & 0x00000001) == 0x00000001;
    }
    public TypeSystem.Value getValue() {
      return value_;
    }

    private void initFields() {
      conditionCalls_ = Collections.emptyList();
      negativeConditionCalls_ = Collections.emptyList();
      positiveActionCalls_ = Collections.emptyList();
      negativeActionCalls_ = Collections.emptyList();
      positiveFallbackCalls_ = Collections.emptyList();
      negativeFallbackCalls_ = Collections.emptyList();
      value_ = TypeSystem.Value.getDefaultInstance();
    }
    private byte memoizedIsInitialized = -1;
    /**
     * Checks the six lists in field order, then the value if present; the first failing element
     * caches 0 and returns false.
     */
    @Override
    public final boolean h() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      for (int i = 0; i < getConditionCallCount(); i++) {
        if (!getConditionCall(i).h()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      for (int i = 0; i < getNegativeConditionCallCount(); i++) {
        if (!getNegativeConditionCall(i).h()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      for (int i = 0; i < getPositiveActionCallCount(); i++) {
        if (!getPositiveActionCall(i).h()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      for (int i = 0; i < getNegativeActionCallCount(); i++) {
        if (!getNegativeActionCall(i).h()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      for (int i = 0; i < getPositiveFallbackCallCount(); i++) {
        if (!getPositiveFallbackCall(i).h()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      for (int i = 0; i < getNegativeFallbackCallCount(); i++) {
        if (!getNegativeFallbackCall(i).h()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      if (hasValue()) {
        if (!getValue().h()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void a(CodedOutputStream output)
                        throws IOException {
      i();
      // Writes each list's elements under its own field number, lists in order 1 to 6, then the
      // value under 7 if set, then the unknown bytes.
      for (int i = 0; i < conditionCalls_.size(); i++) {
        output.b(1, conditionCalls_.get(i));
      }
      for (int i = 0; i < negativeConditionCalls_.size(); i++) {
        output.b(2, negativeConditionCalls_.get(i));
      }
      for (int i = 0; i < positiveActionCalls_.size(); i++) {
        output.b(3, positiveActionCalls_.get(i));
      }
      for (int i = 0; i < negativeActionCalls_.size(); i++) {
        output.b(4, negativeActionCalls_.get(i));
      }
      for (int i = 0; i < positiveFallbackCalls_.size(); i++) {
        output.b(5, positiveFallbackCalls_.get(i));
      }
      for (int i = 0; i < negativeFallbackCalls_.size(); i++) {
        output.b(6, negativeFallbackCalls_.get(i));
      }
      if (((bitField & 0x00000001) == 0x00000001)) {
        output.b(7, value_);
      }
      output.c(unknownFields);
    }

    private int memoizedSize = -1;
    @Override
    public int i() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      for (int i = 0; i < conditionCalls_.size(); i++) {
        size += CodedOutputStream
          .d(1, conditionCalls_.get(i));
      }
      for (int i = 0; i < negativeConditionCalls_.size(); i++) {
        size += CodedOutputStream
          .d(2, negativeConditionCalls_.get(i));
      }
      for (int i = 0; i < positiveActionCalls_.size(); i++) {
        size += CodedOutputStream
          .d(3, positiveActionCalls_.get(i));
      }
      for (int i = 0; i < negativeActionCalls_.size(); i++) {
        size += CodedOutputStream
          .d(4, negativeActionCalls_.get(i));
      }
      for (int i = 0; i < positiveFallbackCalls_.size(); i++) {
        size += CodedOutputStream
          .d(5, positiveFallbackCalls_.get(i));
      }
      for (int i = 0; i < negativeFallbackCalls_.size(); i++) {
        size += CodedOutputStream
          .d(6, negativeFallbackCalls_.get(i));
      }
      if (((bitField & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .d(7, value_);
      }
      size += unknownFields.a();
      memoizedSize = size;
      return size;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (!(o instanceof ResolvedRule)) {
        return super.equals(o);
      }
      ResolvedRule other = (ResolvedRule) o;
      // All six lists must match element by element in order before the value and unknown bytes
      // are compared.
      boolean result = getConditionCallList().equals(other.getConditionCallList());
      result = result && getNegativeConditionCallList().equals(other.getNegativeConditionCallList());
      result = result && getPositiveActionCallList().equals(other.getPositiveActionCallList());
      result = result && getNegativeActionCallList().equals(other.getNegativeActionCallList());
      result = result && getPositiveFallbackCallList().equals(other.getPositiveFallbackCallList());
      result = result && getNegativeFallbackCallList().equals(other.getNegativeFallbackCallList());
      result = result && hasValue() == other.hasValue();
      if (hasValue()) {
        result = result && getValue().equals(other.getValue());
      }
      result = result && unknownFields.equals(other.unknownFields);
      return result;
    }

    @Override
    public int hashCode() {
      if (this.c != 0) {
        return this.c;
      }
      // Each non-empty list contributes (hash * 37 + n) * 53 + its list hash, n being its field
      // number 1 to 6, and the value uses 7.
      int hash = ResolvedRule.class.hashCode() + 779;
      if (getConditionCallCount() > 0) {
        hash = (hash * 37 + 1) * 53 + getConditionCallList().hashCode();
      }
      if (getNegativeConditionCallCount() > 0) {
        hash = (hash * 37 + 2) * 53 + getNegativeConditionCallList().hashCode();
      }
      if (getPositiveActionCallCount() > 0) {
        hash = (hash * 37 + 3) * 53 + getPositiveActionCallList().hashCode();
      }
      if (getNegativeActionCallCount() > 0) {
        hash = (hash * 37 + 4) * 53 + getNegativeActionCallList().hashCode();
      }
      if (getPositiveFallbackCallCount() > 0) {
        hash = (hash * 37 + 5) * 53 + getPositiveFallbackCallList().hashCode();
      }
      if (getNegativeFallbackCallCount() > 0) {
        hash = (hash * 37 + 6) * 53 + getNegativeFallbackCallList().hashCode();
      }
      if (hasValue()) {
        hash = (hash * 37 + 7) * 53 + getValue().hashCode();
      }
      hash = hash * 29 + unknownFields.hashCode();
      this.c = hash;
      return hash;
    }

    @Override
    public Parser<ResolvedRule> c() {
      return PARSER;
    }

    public static Builder newBuilder() {
      return Builder.create();
    }

    public Builder createBuilder() {
      return newBuilder();
    }

    public static Builder newBuilderFrom(ResolvedRule prototype) {
      return newBuilder().mergeFrom(prototype);
    }

    public Builder toBuilder() {
      return newBuilderFrom(this);
    }

    @Override
    public MessageLite.Builder m() {
      return toBuilder();
    }

    @Override
    public MessageLite.Builder n() {
      return createBuilder();
    }

    @Override
    public MessageLite o() {
      return getDefault();
    }

    /**
     * Builder for ResolvedRule; see the class comment for the split between the six ownership bits
     * and value bit 0x40.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder
        implements
        ResolvedRuleOrBuilder {
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
      }
      private static Builder create() {
        return new Builder();
      }

      @Override
      public GeneratedMessageLite.Builder a(GeneratedMessageLite message) {
        return mergeFrom((ResolvedRule) message);
      }

      @Override
      public AbstractMessageLite.Builder b(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return mergeFromStream(input, extensionRegistry);
      }

      @Override
      public MessageLite.Builder c(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return mergeFromStream(input, extensionRegistry);
      }

      @Override
      public Object clone() throws CloneNotSupportedException {
        return copy();
      }

      @Override
      public GeneratedMessageLite i() {
        return getDefault();
      }

      @Override
      public GeneratedMessageLite.Builder j() {
        return copy();
      }

      @Override
      public AbstractMessageLite.Builder k() {
        return copy();
      }

      @Override
      public MessageLite l() {
        return build();
      }

      @Override
      public MessageLite o() {
        return getDefault();
      }

      public Builder copy() {
        return create().mergeFrom(buildPartial());
      }

      public ResolvedRule getDefault() {
        return ResolvedRule.getDefaultInstance();
      }

      public ResolvedRule build() {
        ResolvedRule result = buildPartial();
        if (!result.h()) {
          throw a((MessageLite) result);
        }
        return result;
      }

      /**
       * Wraps each owned list and clears its bit in turn, 0x1 to 0x20; the value's builder bit
       * 0x40, read from from_bitField, becomes message bit 0x1. Example: bitField 0x41 (owned
       * condition list, value set) leaves the builder at 0x40 and gives the result bitField 0x1.
       */
      public ResolvedRule buildPartial() {
        ResolvedRule result = new ResolvedRule(this);
        int from_bitField = bitField;
        if (((bitField & 0x00000001) == 0x00000001)) {
          conditionCalls_ = Collections.unmodifiableList(conditionCalls_);
          bitField = (bitField & ~0x00000001);
        }
        result.conditionCalls_ = conditionCalls_;
        if (((bitField & 0x00000002) == 0x00000002)) {
          negativeConditionCalls_ = Collections.unmodifiableList(negativeConditionCalls_);
          bitField = (bitField & ~0x00000002);
        }
        result.negativeConditionCalls_ = negativeConditionCalls_;
        if (((bitField & 0x00000004) == 0x00000004)) {
          positiveActionCalls_ = Collections.unmodifiableList(positiveActionCalls_);
          bitField = (bitField & ~0x00000004);
        }
        result.positiveActionCalls_ = positiveActionCalls_;
        if (((bitField & 0x00000008) == 0x00000008)) {
          negativeActionCalls_ = Collections.unmodifiableList(negativeActionCalls_);
          bitField = (bitField & ~0x00000008);
        }
        result.negativeActionCalls_ = negativeActionCalls_;
        if (((bitField & 0x00000010) == 0x00000010)) {
          positiveFallbackCalls_ = Collections.unmodifiableList(positiveFallbackCalls_);
          bitField = (bitField & ~0x00000010);
        }
        result.positiveFallbackCalls_ = positiveFallbackCalls_;
        if (((bitField & 0x00000020) == 0x00000020)) {
          negativeFallbackCalls_ = Collections.unmodifiableList(negativeFallbackCalls_);
          bitField = (bitField & ~0x00000020);
        }
        result.negativeFallbackCalls_ = negativeFallbackCalls_;
        int to_bitField = 0;
        if (((from_bitField & 0x00000040) == 0x00000040)) {
          to_bitField |= 0x00000001;
        }
        result.value_ = value_;
        result.bitField = to_bitField;
        return result;
      }

      /**
       * Applies the adopt-or-append rule to each of the six lists independently, then merges the
       * value if other has one, then the unknown bytes.
       */
      public Builder mergeFrom(ResolvedRule other) {
        if (other == ResolvedRule.getDefaultInstance()) return this;
        if (!other.conditionCalls_.isEmpty()) {
          if (conditionCalls_.isEmpty()) {
            conditionCalls_ = other.conditionCalls_;
            bitField = (bitField & ~0x00000001);
          } else {
            ensureConditionCallsMutable();
            conditionCalls_.addAll(other.conditionCalls_);
          }

        }
        if (!other.negativeConditionCalls_.isEmpty()) {
          if (negativeConditionCalls_.isEmpty()) {
            negativeConditionCalls_ = other.negativeConditionCalls_;
            bitField = (bitField & ~0x00000002);
          } else {
            ensureNegativeConditionCallsMutable();
            negativeConditionCalls_.addAll(other.negativeConditionCalls_);
          }

        }
        if (!other.positiveActionCalls_.isEmpty()) {
          if (positiveActionCalls_.isEmpty()) {
            positiveActionCalls_ = other.positiveActionCalls_;
            bitField = (bitField & ~0x00000004);
          } else {
            ensurePositiveActionCallsMutable();
            positiveActionCalls_.addAll(other.positiveActionCalls_);
          }

        }
        if (!other.negativeActionCalls_.isEmpty()) {
          if (negativeActionCalls_.isEmpty()) {
            negativeActionCalls_ = other.negativeActionCalls_;
            bitField = (bitField & ~0x00000008);
          } else {
            ensureNegativeActionCallsMutable();
            negativeActionCalls_.addAll(other.negativeActionCalls_);
          }

        }
        if (!other.positiveFallbackCalls_.isEmpty()) {
          if (positiveFallbackCalls_.isEmpty()) {
            positiveFallbackCalls_ = other.positiveFallbackCalls_;
            bitField = (bitField & ~0x00000010);
          } else {
            ensurePositiveFallbackCallsMutable();
            positiveFallbackCalls_.addAll(other.positiveFallbackCalls_);
          }

        }
        if (!other.negativeFallbackCalls_.isEmpty()) {
          if (negativeFallbackCalls_.isEmpty()) {
            negativeFallbackCalls_ = other.negativeFallbackCalls_;
            bitField = (bitField & ~0x00000020);
          } else {
            ensureNegativeFallbackCallsMutable();
            negativeFallbackCalls_.addAll(other.negativeFallbackCalls_);
          }

        }
        if (other.hasValue()) {
          mergeValue(other.getValue());
        }
        a(t().a(other.unknownFields));
        return this;
      }

      @Override
      public final boolean h() {
        for (int i = 0; i < getConditionCallCount(); i++) {
          if (!getConditionCall(i).h()) {
            return false;
          }
        }
        for (int i = 0; i < getNegativeConditionCallCount(); i++) {
          if (!getNegativeConditionCall(i).h()) {
            return false;
          }
        }
        for (int i = 0; i < getPositiveActionCallCount(); i++) {
          if (!getPositiveActionCall(i).h()) {
            return false;
          }
        }
        for (int i = 0; i < getNegativeActionCallCount(); i++) {
          if (!getNegativeActionCall(i).h()) {
            return false;
          }
        }
        for (int i = 0; i < getPositiveFallbackCallCount(); i++) {
          if (!getPositiveFallbackCall(i).h()) {
            return false;
          }
        }
        for (int i = 0; i < getNegativeFallbackCallCount(); i++) {
          if (!getNegativeFallbackCall(i).h()) {
            return false;
          }
        }
        if (hasValue()) {
          if (!getValue().h()) {
            return false;
          }
        }
        return true;
      }

      public Builder mergeFromStream(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        ResolvedRule parsedMessage = null;
        try {
          parsedMessage = PARSER.b(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (ResolvedRule) e.a();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      private int bitField;

      private List<ResolvedFunctionCall> conditionCalls_ = Collections.emptyList();
      /**
       * Copy-on-write for the condition list under 0x1; the five guards after it do the same for
       * bits 0x2 to 0x20.
       */
      private void ensureConditionCallsMutable() {
        if (!((bitField & 0x00000001) == 0x00000001)) {
          conditionCalls_ = new ArrayList<ResolvedFunctionCall>(conditionCalls_);
          bitField |= 0x00000001;
        }
      }
      public int getConditionCallCount() {
        return conditionCalls_.size();
      }
      public ResolvedFunctionCall getConditionCall(int index) {
        return conditionCalls_.get(index);
      }

      private List<ResolvedFunctionCall> negativeConditionCalls_ = Collections.emptyList();
      private void ensureNegativeConditionCallsMutable() {
        if (!((bitField & 0x00000002) == 0x00000002)) {
          negativeConditionCalls_ = new ArrayList<ResolvedFunctionCall>(negativeConditionCalls_);
          bitField |= 0x00000002;
        }
      }
      public int getNegativeConditionCallCount() {
        return negativeConditionCalls_.size();
      }
      public ResolvedFunctionCall getNegativeConditionCall(int index) {
        return negativeConditionCalls_.get(index);
      }

      private List<ResolvedFunctionCall> positiveActionCalls_ = Collections.emptyList();
      private void ensurePositiveActionCallsMutable() {
        if (!((bitField & 0x00000004) == 0x00000004)) {
          positiveActionCalls_ = new ArrayList<ResolvedFunctionCall>(positiveActionCalls_);
          bitField |= 0x00000004;
        }
      }
      public int getPositiveActionCallCount() {
        return positiveActionCalls_.size();
      }
      public ResolvedFunctionCall getPositiveActionCall(int index) {
        return positiveActionCalls_.get(index);
      }

      private List<ResolvedFunctionCall> negativeActionCalls_ = Collections.emptyList();
      private void ensureNegativeActionCallsMutable() {
        if (!((bitField & 0x00000008) == 0x00000008)) {
          negativeActionCalls_ = new ArrayList<ResolvedFunctionCall>(negativeActionCalls_);
          bitField |= 0x00000008;
        }
      }
      public int getNegativeActionCallCount() {
        return negativeActionCalls_.size();
      }
      public ResolvedFunctionCall getNegativeActionCall(int index) {
        return negativeActionCalls_.get(index);
      }

      private List<ResolvedFunctionCall> positiveFallbackCalls_ = Collections.emptyList();
      private void ensurePositiveFallbackCallsMutable() {
        if (!((bitField & 0x00000010) == 0x00000010)) {
          positiveFallbackCalls_ = new ArrayList<ResolvedFunctionCall>(positiveFallbackCalls_);
          bitField |= 0x00000010;
        }
      }
      public int getPositiveFallbackCallCount() {
        return positiveFallbackCalls_.size();
      }
      public ResolvedFunctionCall getPositiveFallbackCall(int index) {
        return positiveFallbackCalls_.get(index);
      }

      private List<ResolvedFunctionCall> negativeFallbackCalls_ = Collections.emptyList();
      private void ensureNegativeFallbackCallsMutable() {
        if (!((bitField & 0x00000020) == 0x00000020)) {
          negativeFallbackCalls_ = new ArrayList<ResolvedFunctionCall>(negativeFallbackCalls_);
          bitField |= 0x00000020;
        }
      }
      public int getNegativeFallbackCallCount() {
        return negativeFallbackCalls_.size();
      }
      public ResolvedFunctionCall getNegativeFallbackCall(int index) {
        return negativeFallbackCalls_.get(index);
      }

      private TypeSystem.Value value_ = TypeSystem.Value.getDefaultInstance();
      public boolean hasValue() {
        return ((bitField & 0x00000040) == 0x00000040);
      }
      public TypeSystem.Value getValue() {
        return value_;
      }
      /**
       * Keyed on builder bit 0x40, which buildPartial maps to message bit 0x1.
       */
      public Builder mergeValue(TypeSystem.Value value) {
        if (((bitField & 0x00000040) == 0x00000040) &&
            value_ != TypeSystem.Value.getDefaultInstance()) {
          value_ =
            TypeSystem.Value.newBuilderFrom(value_).mergeFrom(value).buildPartial();
        } else {
          value_ = value;
        }

        bitField |= 0x00000040;
        return this;
      }
    }

    static {
      defaultInstance = new ResolvedRule(true);
      defaultInstance.initFields();
    }
  }

  public interface ResolvedRuleOrBuilder extends
      MessageLiteOrBuilder {

  }

  /**
   * Describes one debug event: an EventType (field 1), event, tag and source names (fields 2 to
   * 4), and optional MacroEvaluationInfo (field 6) and DataLayerEventEvaluationInfo (field 7).
   * Has-bits 0x1 to 0x20 follow that order in both the message and its builder, so buildPartial
   * copies them one to one.
   */
  public static final class EventInfo extends
      GeneratedMessageLite implements
      EventInfoOrBuilder {
    public static Parser<EventInfo> PARSER = new AbstractParser() {
      @Override
      public Object b(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return parsePartialFrom(input, extensionRegistry);
      }

      public EventInfo parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new EventInfo(input, extensionRegistry);
      }
    };

    // Use EventInfo.newBuilder() to construct.
    private EventInfo(GeneratedMessageLite.Builder builder) {
      super(builder);

      this.unknownFields = builder.t();
    }
    private EventInfo(boolean noInit) {
      this.unknownFields = ByteString.a;
    }

    private static volatile MutableMessageLite mutableDefault = null;
    private static final EventInfo defaultInstance;
    public static EventInfo getDefaultInstance() {
      return defaultInstance;
    }

    public EventInfo getDefault() {
      return defaultInstance;
    }

    private final ByteString unknownFields;

    // Reads the message from the stream; unrecognised fields are kept as unknown fields.
    private EventInfo(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      initFields();
      ByteString.Output unknownFieldsOutput = ByteString.i();
      CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.a(unknownFieldsOutput);
      try {
        boolean done = false;
        while (!done) {
          // 8 = (1 << 3) | 0 is field 1 as a varint; 18, 26 and 34 are fields 2 to 4, and 50 and
          // 58 are fields 6 and 7, all length-delimited. Field 5 has no case, so it goes to the
          // default branch.
          int tag = input.a();
          switch (tag) {
            case 0:
              done = true;
              break;
            case 8: {
              // Example: a raw 2 maps to MACRO_REFERENCE and sets bit 0x1. A raw 3 maps to null,
              // so the tag and number go to the unknown bytes, hasType stays false and getType
              // still returns DATA_LAYER_EVENT from initFields.
              int rawValue = input.o();
              EventType value = EventType.forNumber(rawValue);
              if (value == null) {
                // unknown enum numbers are kept as unknown fields
                unknownFieldsCodedOutput.p(tag);
                unknownFieldsCodedOutput.p(rawValue);
              } else {
                bitField |= 0x00000001;
                type_ = value;
              }
              break;
            }
            case 18: {
              // The last occurrence wins for each of the three name fields; each stays a
              // ByteString until its String getter first runs.
              ByteString bs = input.l();
              bitField |= 0x00000002;
              eventName_ = bs;
              break;
            }
            case 26: {
              ByteString bs = input.l();
              bitField |= 0x00000004;
              tagName_ = bs;
              break;
            }
            case 34: {
              ByteString bs = input.l();
              bitField |= 0x00000008;
              sourceName_ = bs;
              break;
            }
            case 50: {
              // Repeated field-6 or field-7 entries are merged into the earlier one, tracked by
              // bits 0x10 and 0x20.
              MacroEvaluationInfo.Builder subBuilder = null;
              if (((bitField & 0x00000010) == 0x00000010)) {
                subBuilder = macroEvaluationInfo_.toBuilder();
              }
              macroEvaluationInfo_ = input.a(MacroEvaluationInfo.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(macroEvaluationInfo_);
                macroEvaluationInfo_ = subBuilder.buildPartial();
              }
              bitField |= 0x00000010;
              break;
            }
            case 58: {
              DataLayerEventEvaluationInfo.Builder subBuilder = null;
              if (((bitField & 0x00000020) == 0x00000020)) {
                subBuilder = dataLayerEventInfo_.toBuilder();
              }
              dataLayerEventInfo_ = input.a(DataLayerEventEvaluationInfo.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(dataLayerEventInfo_);
                dataLayerEventInfo_ = subBuilder.buildPartial();
              }
              bitField |= 0x00000020;
              break;
            }
            default:
              if (!a(input, unknownFieldsCodedOutput, extensionRegistry, tag)) {
                done = true;
              }
              break;
          }
        }
      } catch (InvalidProtocolBufferException e) {
        throw e.a(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(e.getMessage()).a(this);
      } finally {
        try {
          unknownFieldsCodedOutput.a();
        } catch (IOException ignored) {
          // a failed flush keeps what was written so far
        } finally {
          unknownFields = unknownFieldsOutput.a();
        }
        X();
      }
    }

    /**
     * Wire numbers are 1 and 2, held in value and returned by a(). The first constructor argument
     * is not stored, so ordinal and wire number are separate.
     */
    public enum EventType
        implements Internal.EnumLite {
      DATA_LAYER_EVENT(0, 1),
      MACRO_REFERENCE(1, 2),
      ;

      @Override
      public final int a() { return value; }

      /**
       * Maps a wire number back to a constant; any number other than 1 or 2, including 0, gives
       * null, which the parser treats as unknown.
       */
      public static EventType forNumber(int value) {
        switch (value) {
          case 1: return DATA_LAYER_EVENT;
          case 2: return MACRO_REFERENCE;
          default: return null;
        }
      }

      /**
       * Lookup object whose b(...) and findValueByNumber both defer to forNumber, so they return
       * null for the same numbers.
       */
      private static Internal.EnumLiteMap<EventType>
          internalValueMap =
            new Internal.EnumLiteMap() {
              @Override
              public Internal.EnumLite b(int number) {
                return findValueByNumber(number);
              }

              public EventType findValueByNumber(int number) {
                return EventType.forNumber(number);
              }
            };

      private final int value;

      private EventType(int index, int value) {
        this.value = value;
      }
    }

    private int bitField;
    /**
     * DATA_LAYER_EVENT while hasType is false, coming from initFields or the builder's initial
     * value.
     */
    private EventType type_;
    public boolean hasType() {
      return (bitField & 0x00000001) == 0x00000001;
    }
    public EventType getType() {
      return type_;
    }

    /**
     * Each of the three names is stored as a String or ByteString and swapped on demand by its
     * pair of getters, as in ResolvedProperty.
     */
    private Object eventName_;
    public boolean hasEventName() {
      return (bitField & 0x00000002) == 0x00000002;
    }
    public String getEventName() {
      Object ref = eventName_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.f();
        if (bs.g()) {
          eventName_ = s;
        }
        return s;
      }
    }
    public ByteString
        getEventNameBytes() {
      Object ref = eventName_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.a((String) ref);
        eventName_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    private Object tagName_;
    public boolean hasTagName() {
      return (bitField & 0x00000004) == 0x00000004;
    }
    public String getTagName() {
      Object ref = tagName_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.f();
        if (bs.g()) {
          tagName_ = s;
        }
        return s;
      }
    }
    public ByteString
        getTagNameBytes() {
      Object ref = tagName_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.a((String) ref);
        tagName_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    private Object sourceName_;
    public boolean hasSourceName() {
      return (bitField & 0x00000008) == 0x00000008;
    }
    public String getSourceName() {
      Object ref = sourceName_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.f();
        if (bs.g()) {
          sourceName_ = s;
        }
        return s;
      }
    }
    public ByteString
        getSourceNameBytes() {
      Object ref = sourceName_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.a((String) ref);
        sourceName_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    private MacroEvaluationInfo macroEvaluationInfo_;
    public boolean hasMacroEvaluationInfo() {
      return (bitField & 0x00000010) == 0x00000010;
    }
    public MacroEvaluationInfo getMacroEvaluationInfo() {
      return macroEvaluationInfo_;
    }

    private DataLayerEventEvaluationInfo dataLayerEventInfo_;
    public boolean hasDataLayerEventInfo() {
      return (bitField & 0x00000020) == 0x00000020;
    }
    public DataLayerEventEvaluationInfo getDataLayerEventInfo() {
      return dataLayerEventInfo_;
    }

    private void initFields() {
      type_ = EventType.DATA_LAYER_EVENT;
      eventName_ = "";
      tagName_ = "";
      sourceName_ = "";
      macroEvaluationInfo_ = MacroEvaluationInfo.getDefaultInstance();
      dataLayerEventInfo_ = DataLayerEventEvaluationInfo.getDefaultInstance();
    }
    private byte memoizedIsInitialized = -1;
    /**
     * Only the two nested messages can fail the check; type and names add no condition.
     */
    @Override
    public final boolean h() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      if (hasMacroEvaluationInfo()) {
        if (!getMacroEvaluationInfo().h()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      if (hasDataLayerEventInfo()) {
        if (!getDataLayerEventInfo().h()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void a(CodedOutputStream output)
                        throws IOException {
      i();
      if (((bitField & 0x00000001) == 0x00000001)) {
        // The type is written as its wire number from type_.a(), under field 1.
        output.c(1, type_.a());
      }
      if (((bitField & 0x00000002) == 0x00000002)) {
        output.a(2, getEventNameBytes());
      }
      if (((bitField & 0x00000004) == 0x00000004)) {
        output.a(3, getTagNameBytes());
      }
      if (((bitField & 0x00000008) == 0x00000008)) {
        output.a(4, getSourceNameBytes());
      }
      if (((bitField & 0x00000010) == 0x00000010)) {
        output.b(6, macroEvaluationInfo_);
      }
      if (((bitField & 0x00000020) == 0x00000020)) {
        output.b(7, dataLayerEventInfo_);
      }
      output.c(unknownFields);
    }

    private int memoizedSize = -1;
    @Override
    public int i() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .e(1, type_.a());
      }
      if (((bitField & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .b(2, getEventNameBytes());
      }
      if (((bitField & 0x00000004) == 0x00000004)) {
        size += CodedOutputStream
          .b(3, getTagNameBytes());
      }
      if (((bitField & 0x00000008) == 0x00000008)) {
        size += CodedOutputStream
          .b(4, getSourceNameBytes());
      }
      if (((bitField & 0x00000010) == 0x00000010)) {
        size += CodedOutputStream
          .d(6, macroEvaluationInfo_);
      }
      if (((bitField & 0x00000020) == 0x00000020)) {
        size += CodedOutputStream
          .d(7, dataLayerEventInfo_);
      }
      size += unknownFields.a();
      memoizedSize = size;
      return size;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (!(o instanceof EventInfo)) {
        return super.equals(o);
      }
      EventInfo other = (EventInfo) o;
      // Enum constants are compared by identity, and the names by String.equals after any needed
      // conversion.
      boolean result = hasType() == other.hasType();
      if (hasType()) {
        result = result && getType() == other.getType();
      }
      result = result && hasEventName() == other.hasEventName();
      if (hasEventName()) {
        result = result && getEventName().equals(other.getEventName());
      }
      result = result && hasTagName() == other.hasTagName();
      if (hasTagName()) {
        result = result && getTagName().equals(other.getTagName());
      }
      result = result && hasSourceName() == other.hasSourceName();
      if (hasSourceName()) {
        result = result && getSourceName().equals(other.getSourceName());
      }
      result = result && hasMacroEvaluationInfo() == other.hasMacroEvaluationInfo();
      if (hasMacroEvaluationInfo()) {
        result = result && getMacroEvaluationInfo().equals(other.getMacroEvaluationInfo());
      }
      result = result && hasDataLayerEventInfo() == other.hasDataLayerEventInfo();
      if (hasDataLayerEventInfo()) {
        result = result && getDataLayerEventInfo().equals(other.getDataLayerEventInfo());
      }
      result = result && unknownFields.equals(other.unknownFields);
      return result;
    }

    @Override
    public int hashCode() {
      if (this.c != 0) {
        return this.c;
      }
      // The type contributes through Internal.a(getType()). Field numbers 6 and 7 keep the terms
      // aligned with the wire numbers, 5 being skipped.
      int hash = EventInfo.class.hashCode() + 779;
      if (hasType()) {
        hash = (hash * 37 + 1) * 53 + Internal.a(getType());
      }
      if (hasEventName()) {
        hash = (hash * 37 + 2) * 53 + getEventName().hashCode();
      }
      if (hasTagName()) {
        hash = (hash * 37 + 3) * 53 + getTagName().hashCode();
      }
      if (hasSourceName()) {
        hash = (hash * 37 + 4) * 53 + getSourceName().hashCode();
      }
      if (hasMacroEvaluationInfo()) {
        hash = (hash * 37 + 6) * 53 + getMacroEvaluationInfo().hashCode();
      }
      if (hasDataLayerEventInfo()) {
        hash = (hash * 37 + 7) * 53 + getDataLayerEventInfo().hashCode();
      }
      hash = hash * 29 + unknownFields.hashCode();
      this.c = hash;
      return hash;
    }

    @Override
    public Parser<EventInfo> c() {
      return PARSER;
    }

    public static Builder newBuilder() {
      return Builder.create();
    }

    public Builder createBuilder() {
      return newBuilder();
    }

    public static Builder newBuilderFrom(EventInfo prototype) {
      return newBuilder().mergeFrom(prototype);
    }

    public Builder toBuilder() {
      return newBuilderFrom(this);
    }

    @Override
    public MessageLite.Builder m() {
      return toBuilder();
    }

    @Override
    public MessageLite.Builder n() {
      return createBuilder();
    }

    @Override
    public MessageLite o() {
      return getDefault();
    }

    /**
     * Builder for EventInfo; the type is set through setType and everything else only through
     * mergeFrom and the two nested merge methods.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder
        implements
        EventInfoOrBuilder {
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
      }
      private static Builder create() {
        return new Builder();
      }

      @Override
      public GeneratedMessageLite.Builder a(GeneratedMessageLite message) {
        return mergeFrom((EventInfo) message);
      }

      @Override
      public AbstractMessageLite.Builder b(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return mergeFromStream(input, extensionRegistry);
      }

      @Override
      public MessageLite.Builder c(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return mergeFromStream(input, extensionRegistry);
      }

      @Override
      public Object clone() throws CloneNotSupportedException {
        return copy();
      }

      @Override
      public GeneratedMessageLite i() {
        return getDefault();
      }

      @Override
      public GeneratedMessageLite.Builder j() {
        return copy();
      }

      @Override
      public AbstractMessageLite.Builder k() {
        return copy();
      }

      @Override
      public MessageLite l() {
        return build();
      }

      @Override
      public MessageLite o() {
        return getDefault();
      }

      public Builder copy() {
        return create().mergeFrom(buildPartial());
      }

      public EventInfo getDefault() {
        return EventInfo.getDefaultInstance();
      }

      public EventInfo build() {
        EventInfo result = buildPartial();
        if (!result.h()) {
          throw a((MessageLite) result);
        }
        return result;
      }

      /**
       * Each builder bit from 0x1 to 0x20 maps to the same message bit, and every field reference
       * is copied whether or not its bit is set.
       */
      public EventInfo buildPartial() {
        EventInfo result = new EventInfo(this);
        int from_bitField = bitField;
        int to_bitField = 0;
        if (((from_bitField & 0x00000001) == 0x00000001)) {
          to_bitField |= 0x00000001;
        }
        result.type_ = type_;
        if (((from_bitField & 0x00000002) == 0x00000002)) {
          to_bitField |= 0x00000002;
        }
        result.eventName_ = eventName_;
        if (((from_bitField & 0x00000004) == 0x00000004)) {
          to_bitField |= 0x00000004;
        }
        result.tagName_ = tagName_;
        if (((from_bitField & 0x00000008) == 0x00000008)) {
          to_bitField |= 0x00000008;
        }
        result.sourceName_ = sourceName_;
        if (((from_bitField & 0x00000010) == 0x00000010)) {
          to_bitField |= 0x00000010;
        }
        result.macroEvaluationInfo_ = macroEvaluationInfo_;
        if (((from_bitField & 0x00000020) == 0x00000020)) {
          to_bitField |= 0x00000020;
        }
        result.dataLayerEventInfo_ = dataLayerEventInfo_;
        result.bitField = to_bitField;
        return result;
      }

      /**
       * The type goes through setType. Names overwrite, copying other's stored String or
       * ByteString object, and nested parts are merged through their merge methods.
       */
      public Builder mergeFrom(EventInfo other) {
        if (other == EventInfo.getDefaultInstance()) return this;
        if (other.hasType()) {
          setType(other.getType());
        }
        if (other.hasEventName()) {
          bitField |= 0x00000002;
          eventName_ = other.eventName_;

        }
        if (other.hasTagName()) {
          bitField |= 0x00000004;
          tagName_ = other.tagName_;

        }
        if (other.hasSourceName()) {
          bitField |= 0x00000008;
          sourceName_ = other.sourceName_;

        }
        if (other.hasMacroEvaluationInfo()) {
          mergeMacroEvaluationInfo(other.getMacroEvaluationInfo());
        }
        if (other.hasDataLayerEventInfo()) {
          mergeDataLayerEventInfo(other.getDataLayerEventInfo());
        }
        a(t().a(other.unknownFields));
        return this;
      }

      @Override
      public final boolean h() {
        if (hasMacroEvaluationInfo()) {
          if (!getMacroEvaluationInfo().h()) {
            return false;
          }
        }
        if (hasDataLayerEventInfo()) {
          if (!getDataLayerEventInfo().h()) {
            return false;
          }
        }
        return true;
      }

      public Builder mergeFromStream(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        EventInfo parsedMessage = null;
        try {
          parsedMessage = PARSER.b(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (EventInfo) e.a();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      private int bitField;

      private EventType type_ = EventType.DATA_LAYER_EVENT;
      /**
       * Rejects null with NullPointerException before touching any state; otherwise marks bit 0x1
       * and stores the constant.
       */
      public Builder setType(EventType value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField |= 0x00000001;
        type_ = value;

        return this;
      }

      /**
       * The three builder names start as "" and change only in mergeFrom, under bits 0x2, 0x4 and
       * 0x8.
       */
      private Object eventName_ = "";

      private Object tagName_ = "";

      private Object sourceName_ = "";

      private MacroEvaluationInfo macroEvaluationInfo_ = MacroEvaluationInfo.getDefaultInstance();
      public boolean hasMacroEvaluationInfo() {
        return ((bitField & 0x00000010) == 0x00000010);
      }
      public MacroEvaluationInfo getMacroEvaluationInfo() {
        return macroEvaluationInfo_;
      }
      /**
       * Bit 0x10: a first value is stored by reference, and later ones are merged into it unless
       * the stored one is still the default instance.
       */
      public Builder mergeMacroEvaluationInfo(MacroEvaluationInfo value) {
        if (((bitField & 0x00000010) == 0x00000010) &&
            macroEvaluationInfo_ != MacroEvaluationInfo.getDefaultInstance()) {
          macroEvaluationInfo_ =
            MacroEvaluationInfo.newBuilderFrom(macroEvaluationInfo_).mergeFrom(value).buildPartial();
        } else {
          macroEvaluationInfo_ = value;
        }

        bitField |= 0x00000010;
        return this;
      }

      private DataLayerEventEvaluationInfo dataLayerEventInfo_ = DataLayerEventEvaluationInfo.getDefaultInstance();
      public boolean hasDataLayerEventInfo() {
        return ((bitField & 0x00000020) == 0x00000020);
      }
      public DataLayerEventEvaluationInfo getDataLayerEventInfo() {
        return dataLayerEventInfo_;
      }
      /**
       * Same rule under bit 0x20 for the data-layer part.
       */
      public Builder mergeDataLayerEventInfo(DataLayerEventEvaluationInfo value) {
        if (((bitField & 0x00000020) == 0x00000020) &&
            dataLayerEventInfo_ != DataLayerEventEvaluationInfo.getDefaultInstance()) {
          dataLayerEventInfo_ =
            DataLayerEventEvaluationInfo.newBuilderFrom(dataLayerEventInfo_).mergeFrom(value).buildPartial();
        } else {
          dataLayerEventInfo_ = value;
        }

        bitField |= 0x00000020;
        return this;
      }
    }

    static {
      defaultInstance = new EventInfo(true);
      defaultInstance.initFields();
    }
  }

  public interface EventInfoOrBuilder extends
      MessageLiteOrBuilder {

  }

  /**
   * Outermost message of the tree: an ordered list of EventInfo entries under field 1 and nothing
   * else, so it has no has-bits. The builder's bit 0x1 only marks ownership of a private list.
   */
  public static final class DebugEvents extends
      GeneratedMessageLite implements
      DebugEventsOrBuilder {
    public static Parser<DebugEvents> PARSER = new AbstractParser() {
      @Override
      public Object b(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return parsePartialFrom(input, extensionRegistry);
      }

      public DebugEvents parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new DebugEvents(input, extensionRegistry);
      }
    };

    // Use DebugEvents.newBuilder() to construct.
    private DebugEvents(GeneratedMessageLite.Builder builder) {
      super(builder);

      this.unknownFields = builder.t();
    }
    private DebugEvents(boolean noInit) {
      this.unknownFields = ByteString.a;
    }

    private static volatile MutableMessageLite mutableDefault = null;
    private static final DebugEvents defaultInstance;
    public static DebugEvents getDefaultInstance() {
      return defaultInstance;
    }

    public DebugEvents getDefault() {
      return defaultInstance;
    }

    private final ByteString unknownFields;

    // Reads the message from the stream; unrecognised fields are kept as unknown fields.
    private DebugEvents(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      initFields();
      // 0x1 is set once event_ has its own ArrayList in this parse.
      int mutableBits = 0;
      ByteString.Output unknownFieldsOutput = ByteString.i();
      CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.a(unknownFieldsOutput);
      try {
        boolean done = false;
        while (!done) {
          // 10 = (1 << 3) | 2 appends one EventInfo; entries keep input order.
          int tag = input.a();
          switch (tag) {
            case 0:
              done = true;
              break;
            case 10: {
              if ((mutableBits & 0x00000001) != 0x00000001) {
                event_ = new ArrayList<EventInfo>();
                mutableBits |= 0x00000001;
              }
              event_.add(input.a(EventInfo.PARSER, extensionRegistry));
              break;
            }
            default:
              if (!a(input, unknownFieldsCodedOutput, extensionRegistry, tag)) {
                done = true;
              }
              break;
          }
        }
      } catch (InvalidProtocolBufferException e) {
        throw e.a(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(e.getMessage()).a(this);
      } finally {
        // Wrapped unmodifiable on success and failure alike, but only if this parse created the
        // list.
        if ((mutableBits & 0x00000001) == 0x00000001) {
          event_ = Collections.unmodifiableList(event_);
        }
        try {
          unknownFieldsCodedOutput.a();
        } catch (IOException ignored) {
          // a failed flush keeps what was written so far
        } finally {
          unknownFields = unknownFieldsOutput.a();
        }
        X();
      }
    }

    private List<EventInfo> event_;
    public List<EventInfo> getEventList() {
      return event_;
    }
    public int getEventCount() {
      return event_.size();
    }
    public EventInfo getEvent(int index) {
      return event_.get(index);
    }

    private void initFields() {
      event_ = Collections.emptyList();
    }
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean h() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      // Every event must pass h(); an empty list passes.
      for (int i = 0; i < getEventCount(); i++) {
        if (!getEvent(i).h()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void a(CodedOutputStream output)
                        throws IOException {
      i();
      // One field-1 entry per event, in list order.
      for (int i = 0; i < event_.size(); i++) {
        output.b(1, event_.get(i));
      }
      output.c(unknownFields);
    }

    private int memoizedSize = -1;
    @Override
    public int i() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      for (int i = 0; i < event_.size(); i++) {
        size += CodedOutputStream
          .d(1, event_.get(i));
      }
      size += unknownFields.a();
      memoizedSize = size;
      return size;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (!(o instanceof DebugEvents)) {
        return super.equals(o);
      }
      DebugEvents other = (DebugEvents) o;
      // Order-sensitive list comparison, then the unknown bytes.
      return getEventList().equals(other.getEventList()) && unknownFields.equals(other.unknownFields);
    }

    @Override
    public int hashCode() {
      if (this.c != 0) {
        return this.c;
      }
      int hash = DebugEvents.class.hashCode() + 779;
      // An empty list adds nothing to the hash, consistent with equals.
      if (getEventCount() > 0) {
        hash = (hash * 37 + 1) * 53 + getEventList().hashCode();
      }
      hash = hash * 29 + unknownFields.hashCode();
      this.c = hash;
      return hash;
    }

    @Override
    public Parser<DebugEvents> c() {
      return PARSER;
    }

    public static Builder newBuilder() {
      return Builder.create();
    }

    public Builder createBuilder() {
      return newBuilder();
    }

    public static Builder newBuilderFrom(DebugEvents prototype) {
      return newBuilder().mergeFrom(prototype);
    }

    public Builder toBuilder() {
      return newBuilderFrom(this);
    }

    @Override
    public MessageLite.Builder m() {
      return toBuilder();
    }

    @Override
    public MessageLite.Builder n() {
      return createBuilder();
    }

    @Override
    public MessageLite o() {
      return getDefault();
    }

    /**
     * Builder for DebugEvents; bit 0x1 only marks that event_ is a private ArrayList.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder
        implements
        DebugEventsOrBuilder {
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
      }
      private static Builder create() {
        return new Builder();
      }

      @Override
      public GeneratedMessageLite.Builder a(GeneratedMessageLite message) {
        return mergeFrom((DebugEvents) message);
      }

      @Override
      public AbstractMessageLite.Builder b(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return mergeFromStream(input, extensionRegistry);
      }

      @Override
      public MessageLite.Builder c(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return mergeFromStream(input, extensionRegistry);
      }

      @Override
      public Object clone() throws CloneNotSupportedException {
        return copy();
      }

      @Override
      public GeneratedMessageLite i() {
        return getDefault();
      }

      @Override
      public GeneratedMessageLite.Builder j() {
        return copy();
      }

      @Override
      public AbstractMessageLite.Builder k() {
        return copy();
      }

      @Override
      public MessageLite l() {
        return build();
      }

      @Override
      public MessageLite o() {
        return getDefault();
      }

      public Builder copy() {
        return create().mergeFrom(buildPartial());
      }

      public DebugEvents getDefault() {
        return DebugEvents.getDefaultInstance();
      }

      public DebugEvents build() {
        DebugEvents result = buildPartial();
        if (!result.h()) {
          throw a((MessageLite) result);
        }
        return result;
      }

      /**
       * Wraps an owned list, clears 0x1 and shares the list with the result; there is no has-bit
       * to copy.
       */
      public DebugEvents buildPartial() {
        DebugEvents result = new DebugEvents(this);
        int from_bitField = bitField;
        if (((bitField & 0x00000001) == 0x00000001)) {
          event_ = Collections.unmodifiableList(event_);
          bitField = (bitField & ~0x00000001);
        }
        result.event_ = event_;
        return result;
      }

      /**
       * Adopts other's list when this builder's list is empty, clearing 0x1; otherwise it copies
       * and appends. Example: merging three messages of 1 event each shares the first list, then
       * copies to 2 entries and appends a third to that same copy.
       */
      public Builder mergeFrom(DebugEvents other) {
        if (other == DebugEvents.getDefaultInstance()) return this;
        if (!other.event_.isEmpty()) {
          if (event_.isEmpty()) {
            event_ = other.event_;
            bitField = (bitField & ~0x00000001);
          } else {
            ensureEventMutable();
            event_.addAll(other.event_);
          }

        }
        a(t().a(other.unknownFields));
        return this;
      }

      @Override
      public final boolean h() {
        for (int i = 0; i < getEventCount(); i++) {
          if (!getEvent(i).h()) {
            return false;
          }
        }
        return true;
      }

      public Builder mergeFromStream(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        DebugEvents parsedMessage = null;
        try {
          parsedMessage = PARSER.b(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (DebugEvents) e.a();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      private int bitField;

      private List<EventInfo> event_ = Collections.emptyList();
      /**
       * A shared or immutable event list is copied into a new ArrayList before the first append,
       * and 0x1 is set so later appends skip the copy.
       */
      private void ensureEventMutable() {
        if (!((bitField & 0x00000001) == 0x00000001)) {
          event_ = new ArrayList<EventInfo>(event_);
          bitField |= 0x00000001;
        }
      }
      public int getEventCount() {
        return event_.size();
      }
      public EventInfo getEvent(int index) {
        return event_.get(index);
      }
    }

    static {
      // Default instance with an empty event list; mergeFrom skips it by reference.
      defaultInstance = new DebugEvents(true);
      defaultInstance.initFields();
    }
  }

  public interface DebugEventsOrBuilder extends
      MessageLiteOrBuilder {

  }
}
