/*
 * Defines mutable protocol-buffer-lite messages for served container data. A Container carries a
 * required Resource plus a name, a state and an optional path, and OptionalResource wraps one
 * Resource. Resource aggregates names, Values, Properties, three FunctionCall lists, Rules, string
 * metadata and a CacheOption. The message classes follow a common pattern: a shared default
 * instance finished in a static block, bits in bitField0 marking which singular fields are set,
 * lists left null until first needed, a mergeFrom that appends lists and overwrites set scalars, a
 * tag-switch parser, a size method i() and a writer b() that throws when its byte count differs
 * from ah(). ServingValue is registered as extension 101 of MutableTypeSystem.Value, and the enums
 * map wire numbers to constants.
 */
package com.google.analytics.containertag.proto;

import com.google.analytics.midtier.proto.containertag.MutableTypeSystem;
import com.google.tagmanager.protobuf.AbstractMutableMessageLite;
import com.google.tagmanager.protobuf.ByteString;
import com.google.tagmanager.protobuf.CodedInputStream;
import com.google.tagmanager.protobuf.CodedOutputStream;
import com.google.tagmanager.protobuf.ExtensionRegistryLite;
import com.google.tagmanager.protobuf.GeneratedMessageLite;
import com.google.tagmanager.protobuf.GeneratedMutableMessageLite;
import com.google.tagmanager.protobuf.Internal;
import com.google.tagmanager.protobuf.LazyStringArrayList;
import com.google.tagmanager.protobuf.LazyStringList;
import com.google.tagmanager.protobuf.MessageLite;
import com.google.tagmanager.protobuf.MutableMessageLite;
import com.google.tagmanager.protobuf.Parser;
import com.google.tagmanager.protobuf.WireFormat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Mutable protocol buffer messages describing served container resources.
 */
public final class MutableServing {
  /**
   * Never instantiated; the outer class only groups the nested message and enum types, which are
   * all static.
   */
  private MutableServing() {
  }

  /**
   * Wrapper holding an optional Resource.
   */
  public static final class OptionalResource extends GeneratedMutableMessageLite implements
      MutableMessageLite {
    private static volatile MessageLite cachedInstance = null;
    // fake constructor to create a constant instance.
    private OptionalResource(boolean noInit) {}
    // the constant default instance of the message.
    private static final OptionalResource defaultInstance =
        new OptionalResource(true);

    /**
     * Typed entry point for generic merging: it casts the argument and delegates to mergeFrom, so
     * passing a message of another class fails with ClassCastException before anything is merged.
     */
    @Override
    public GeneratedMutableMessageLite a(GeneratedMutableMessageLite lite) {
      return mergeFrom((OptionalResource) lite);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
      // The copy is built by merging this message into a fresh empty instance rather than by
      // Object.clone, so no CloneNotSupportedException is thrown here despite the declaration.
      return mutableCopy();
    }

    @Override
    public MessageLite o() {
      // Both o() and q() hand back the single shared default instance prepared in the static block
      // at the end of the class, never a new object, so callers must not treat the result as their
      // own.
      return getDefaultInstanceForType();
    }

    @Override
    public GeneratedMutableMessageLite q() {
      return getDefaultInstanceForType();
    }

    @Override
    public MutableMessageLite r() {
      // r() copies the current content into a new instance, whereas s() below returns an empty
      // instance with nothing carried over.
      return mutableCopy();
    }

    @Override
    public MutableMessageLite s() {
      return newInstance();
    }

    /**
     * Create a new empty message instance.
     */
    public OptionalResource newInstance() {
      // Every construction path except the default instance goes through the private no-argument
      // constructor, which runs initFields, so resource starts as the shared Resource default
      // instead of null.
      return new OptionalResource();
    }

    // Initialize all default values.
    private void initFields() {
      // Points at the shared Resource default instead of allocating one, so getResource returns
      // that default rather than null while unset; any code that would modify it must first go
      // through ensureResourceInitialized.
      resource = Resource.getDefaultInstance();
    }

    /**
     * Get the common default instance.
     */
    public static OptionalResource getDefaultInstance() {
      return defaultInstance;
    }

    /**
     * Get the common default instance.
     */
    public final OptionalResource getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Get the parser of the message.
     */
    @Override
    public Parser<OptionalResource> c() {
      // Returns PARSER, which is assigned only when the static block at the end of this class has
      // run, after the default instance has been prepared.
      return PARSER;
    }

    private OptionalResource() {
      initFields();
    }

    // presence bits of the optional fields
    private int bitField0;
    /**
     * Holds the shared Resource default until a merge or a parse swaps in a private instance;
     * whether the field counts as set is tracked by bit 1 of bitField0, not by comparing against
     * the default.
     */
    private Resource resource;

    // Replace the shared default instance with a mutable one before changing it.
    private void ensureResourceInitialized() {
      // The identity comparison is deliberate: only the exact shared default is replaced, so a
      // Resource already owned by this message keeps accumulating data from later merges and
      // parses instead of being discarded.
      if (resource == Resource.getDefaultInstance()) {
        resource = Resource.newMutableInstance();
      }
    }

    /**
     * Determine if the message has a resource field.
     */
    public boolean hasResource() {
      // Bit 1 is set only by mergeFrom and by parsing tag 18; there is no setter for resource, so
      // a fresh instance reports false here.
      return ((bitField0 & 1) == 1);
    }

    /**
     * Get the resource field from the message.
     */
    public Resource getResource() {
      return resource;
    }

    // Whether a required field is missing or not.
    @Override
    public final boolean h() {
      // An absent resource counts as complete; otherwise the answer is whatever the nested
      // Resource reports, which walks its value, property and call lists.
      return !hasResource() || getResource().h();
    }

    /**
     * Create a mutable copy of the current message.
     */
    public OptionalResource mutableCopy() {
      // Merging into a fresh instance gives the copy its own Resource, because mergeFrom calls
      // ensureResourceInitialized to allocate one before the nested merge.
      return newInstance().mergeFrom(this);
    }

    /**
     * Merge the message from the input.
     */
    public OptionalResource mergeFrom(OptionalResource other) {
      // Merging a message into itself is refused with IllegalArgumentException before any state
      // changes, including the af() call below.
      if (this == other) {
        throw new IllegalArgumentException("mergeFrom(message) called on the same message.");
      }
      af();
      // Merging the shared default is a no-op apart from the af() call above; the presence checks
      // are skipped entirely for it.
      if (other != getDefaultInstance()) {
        if (other.hasResource()) {
          ensureResourceInitialized();
          // The nested merge runs before bit 1 is set, so if it throws, this message's presence
          // bit is left as it was.
          resource.mergeFrom(other.getResource());
          bitField0 |= 1;
        }
        d = d.a(other.d);
      }
      return this;
    }

    // Parse a message from the input and then merge it to the message.
    @Override
    public boolean a(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry) {
      af();
      try {
        // Unrecognized fields are gathered into this separate buffer during the loop and are only
        // assigned to d after the loop ends without an exception.
        ByteString.Output rawOutput = ByteString.i();
        CodedOutputStream rawOutputInstance =
            CodedOutputStream.a(rawOutput);
        boolean done = false;
        while (!done) {
          // Each tag packs field number and wire type as number * 8 + type; a tag of 0 ends the
          // message and leaves the loop.
          int tag = input.a();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              // Any tag not matched by a case below is handed to the four-argument a overload
              // together with rawOutputInstance; a false result ends the loop just as tag 0 does.
              if (!a(input, rawOutputInstance, extensionRegistry,
                  tag)) {
                done = true;
              }
              break;
            }
            // Tag 18 is field 2 with wire type 2 (2 * 8 + 2), a length-delimited nested Resource;
            // a repeated occurrence merges into the same instance instead of replacing it.
            case 18: {
              if (resource == Resource.getDefaultInstance()) {
                resource = Resource.newMutableInstance();
              }
              // The presence bit is set before the nested read, so a read that fails partway still
              // leaves hasResource true with partially filled data.
              this.bitField0 |= 1;
              input.a(resource, extensionRegistry);
              break;
            }
          }
        }
        rawOutputInstance.a();
        d = rawOutput.a();
      } catch (IOException e) {
        // An IOException becomes a false return; fields read before the failure stay merged, and d
        // keeps its previous value because the assignment after the loop was skipped.
        return false;
      }
      return true;
    }

    // Serialize the message
    @Override
    public void b(CodedOutputStream output) throws IOException {
      // Records the output position so the total written, including d, can be compared with ah()
      // at the end of the method.
      int oldPosition = output.d();
      if ((bitField0 & 1) == 1) {
        // Field 2 is written only when bit 1 is set, mirroring the condition in i(); a resource
        // that was never set contributes no bytes even though the field is not null.
        output.a(2, resource);
      }

      output.c(d);
      int newPosition = output.d();
      // The check happens after all bytes are written, so on a mismatch the RuntimeException is
      // thrown with the output already holding this message's bytes.
      if (ah() != newPosition - oldPosition) {
        throw new RuntimeException("Serialized size doesn't match cached size. You may forget to "
            + "call getSerializedSize() or the message is being modified concurrently.");
      }
    }

    // Find the serialized size of the message.
    @Override
    public int i() {
      // Sums the same fields under the same bit conditions as b(), then stores the total in c
      // before returning it; a new field has to be added to both methods with matching conditions.
      int size = 0;
      if ((bitField0 & 1) == 1) {
        size += CodedOutputStream.d(2, resource);
      }
      size += d.a();
      return c = size;
    }

    // Equality comparison.
    @Override
    public boolean equals(final Object other) {
      if (other == this) {
        return true;
      }
      if (!(other instanceof OptionalResource)) {
        // Objects that are not an OptionalResource fall through to the inherited equals rather
        // than returning false directly.
        return super.equals(other);
      }
      OptionalResource otherMessage =
          (OptionalResource) other;
      boolean result = true;
      // Presence must match before values are compared, so an unset resource and a set but empty
      // one make the messages unequal.
      result = result && (hasResource() == otherMessage.hasResource());
      if (hasResource()) {
        result = result && getResource()
            .equals(otherMessage.getResource());
      }
      result = result && d.equals(otherMessage.d);
      return result;
    }

    // Hashcode of the message.
    @Override
    public int hashCode() {
      // The seed 41 is mixed with field number 2 and the nested hash only when resource is
      // present, and d is folded in last with multiplier 29; with no resource the result is 29 *
      // 41 + d.hashCode(), that is 1189 + d.hashCode().
      int hash = 41;
      if (hasResource()) {
        hash = (37 * hash) + 2;
        hash = (53 * hash) + getResource().hashCode();
      }
      hash = (29 * hash) + d.hashCode();
      return hash;
    }

    /**
     * Public and not final; it is assigned once in the static block that follows and returned by
     * c().
     */
    public static Parser<OptionalResource> PARSER;
    static {
      // The default instance was made with the no-init constructor, so its initFields only runs
      // here; PARSER is built from it after both this step and ae() have run.
      defaultInstance.initFields();
      defaultInstance.ae();
      PARSER = AbstractMutableMessageLite.a(
          defaultInstance);
    }
  }

  /**
   * A resource message with its lists of values, properties, calls and rules.
   */
  public static final class Resource extends GeneratedMutableMessageLite implements
      MutableMessageLite {
    private static volatile MessageLite cachedInstance = null;
    // fake constructor to create a constant instance.
    private Resource(boolean noInit) {}
    // the constant default instance of the message.
    private static final Resource defaultInstance =
        new Resource(true);

    /**
     * Same cast-and-delegate pattern as the other message classes; a non-Resource argument throws
     * ClassCastException.
     */
    @Override
    public GeneratedMutableMessageLite a(GeneratedMutableMessageLite lite) {
      return mergeFrom((Resource) lite);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
      // Copying goes through mergeFrom into a new empty Resource, so lists, string fields and the
      // nested CacheOption are rebuilt in the copy rather than taken over by reference.
      return mutableCopy();
    }

    @Override
    public MessageLite o() {
      return getDefaultInstanceForType();
    }

    @Override
    public GeneratedMutableMessageLite q() {
      return getDefaultInstanceForType();
    }

    @Override
    public MutableMessageLite r() {
      return mutableCopy();
    }

    @Override
    public MutableMessageLite s() {
      return newInstance();
    }

    /**
     * Create a new empty message instance.
     */
    public Resource newInstance() {
      return new Resource();
    }
    
    /**
     * Create a new empty mutable message instance.
     */
    public static Resource newMutableInstance() {
      // Identical to newInstance but static, so other classes such as OptionalResource and
      // Container can allocate a private Resource without holding one already.
      return new Resource();
    }
    
    // Initialize all default values.
    private void initFields() {
      // Only cacheOption needs setup: it points at the shared CacheOption default so
      // getCacheOption returns that default rather than null, while the lists stay null and the
      // string fields keep their declared initial values.
      cacheOption = CacheOption.getDefaultInstance();
    }
    
    /**
     * Get the common default instance.
     */
    public static Resource getDefaultInstance() {
      return defaultInstance;
    }
    
    /**
     * Get the common default instance.
     */
    public final Resource getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    /**
     * Get the parser of the message.
     */
    @Override
    public Parser<Resource> c() {
      return PARSER;
    }
    
    private Resource() {
      initFields();
    }
    
    /**
     * Repeated fields stay null until the first add, merge or parse; count and list getters treat
     * null as empty, so callers see no difference between a list never created and an empty one.
     */
    private LazyStringList names = null;
    private List<MutableTypeSystem.Value> values = null;
    private List<Property> properties = null;
    private List<FunctionCall> functionCalls = null;
    private List<FunctionCall> tagCalls = null;
    private List<FunctionCall> fallbackCalls = null;
    private List<Rule> rules = null;
    // presence bits of the optional fields
    private int bitField0;
    // string fields hold either a String or its UTF-8 bytes
    private Object id = Internal.a;
    private Object key = Internal.a;
    /**
     * Unlike id, key and comment, version starts from Internal.a("0") rather than Internal.a, and
     * getVersion returns a value derived from it while hasVersion is still false.
     */
    private Object version = Internal.a("0");
    private Object comment = Internal.a;
    /**
     * tags follows the same null-until-used rule as the other lists and is filled only by
     * mergeFrom and by parsing tag 130; there is no add method for it.
     */
    private LazyStringList tags = null;
    private boolean enabled;
    private int priority;
    /**
     * Starts as the shared CacheOption default from initFields; bit 16 of bitField0, not this
     * reference, says whether the field was set.
     */
    private CacheOption cacheOption;
    /**
     * weight travels as a four-byte float field (tag 125, wire type 5); equals compares its bit
     * pattern rather than using ==.
     */
    private float weight;
    
    /**
     * Ensure the names list is initialized.
     */
    private void ensureNamesInitialized() {
      if (names == null) {
        names = new LazyStringArrayList();
      }
    }

    /**
     * Get the names count.
     */
    public int getNameCount() {
      // Returns 0 for a list that was never created instead of throwing.
      return names == null ? 0 : names.size();
    }
    /**
     * Get the list of names.
     */
    public List<String> getNameList() {
      // Wraps the live list read-only, so later additions from merge or parse show through a view
      // returned earlier; while names is still null, the returned shared empty list does not
      // follow later additions.
      return names == null ? Collections.<String>emptyList() : Collections.unmodifiableList(names);
    }
    
    /**
     * Ensure the values list is initialized.
     */
    private void ensureValuesInitialized() {
      if (values == null) {
        values = new ArrayList<MutableTypeSystem.Value>();
      }
    }
    
    /**
     * Get the values count.
     */
    public int getValueCount() {
      return values == null ? 0 : values.size();
    }
    /**
     * Get the list of values.
     */
    public List<MutableTypeSystem.Value> getValueList() {
      return values == null
          ? Collections.<MutableTypeSystem.Value>emptyList()
          : Collections.unmodifiableList(values);
    }

    /**
     * Get the value at a given index of the values list.
     */
    public MutableTypeSystem.Value getValue(int index) {
      // Indexes the backing list directly; the index must be below getValueCount(), and when no
      // value was ever added there is no list to index at all.
      return values.get(index);
    }
    
    /**
     * Add a new value to the values list.
     */
    public MutableTypeSystem.Value addValue() {
      af();
      ensureValuesInitialized();
      // New elements come from MutableTypeSystem.Value.createValue and are returned after being
      // appended, so the caller, or the parser through input.a, fills them in place while they
      // already sit in the list.
      MutableTypeSystem.Value result = MutableTypeSystem.Value.createValue();
      values.add(result);
      return result;
    }
    
    /**
     * Ensure the properties list is initialized.
     */
    private void ensurePropertiesInitialized() {
      if (properties == null) {
        properties = new ArrayList<Property>();
      }
    }
    
    /**
     * Get the properties count.
     */
    public int getPropertyCount() {
      return properties == null ? 0 : properties.size();
    }
    /**
     * Get the list of properties.
     */
    public List<Property> getPropertyList() {
      return properties == null
          ? Collections.<Property>emptyList()
          : Collections.unmodifiableList(properties);
    }

    /**
     * Get the property at a given index of the properties list.
     */
    public Property getProperty(int index) {
      return properties.get(index);
    }
    
    /**
     * Add a new property to the properties list.
     */
    public Property addProperty() {
      af();
      ensurePropertiesInitialized();
      // Property elements come from Property.newMutableInstance; the parser fills the returned
      // object directly when it meets tag 26.
      Property result = Property.newMutableInstance();
      properties.add(result);
      return result;
    }
    
    /**
     * Ensure the functionCalls list is initialized.
     */
    private void ensureFunctionCallsInitialized() {
      if (functionCalls == null) {
        functionCalls = new ArrayList<FunctionCall>();
      }
    }
    
    /**
     * Get the functionCalls count.
     */
    public int getFunctionCallCount() {
      return functionCalls == null ? 0 : functionCalls.size();
    }
    /**
     * Get the list of functionCalls.
     */
    public List<FunctionCall> getFunctionCallList() {
      return functionCalls == null
          ? Collections.<FunctionCall>emptyList()
          : Collections.unmodifiableList(functionCalls);
    }

    /**
     * Get the functionCall at a given index of the functionCalls list.
     */
    public FunctionCall getFunctionCall(int index) {
      return functionCalls.get(index);
    }
    
    /**
     * Add a new functionCall to the functionCalls list.
     */
    public FunctionCall addFunctionCall() {
      af();
      ensureFunctionCallsInitialized();
      // FunctionCall elements for field 4 (tag 34); addTagCall and addFallbackCall below create
      // elements the same way for fields 5 and 6, each in its own list.
      FunctionCall result = FunctionCall.newMutableInstance();
      functionCalls.add(result);
      return result;
    }
    
    /**
     * Ensure the tagCalls list is initialized.
     */
    private void ensureTagCallsInitialized() {
      if (tagCalls == null) {
        tagCalls = new ArrayList<FunctionCall>();
      }
    }
    
    /**
     * Get the tagCalls count.
     */
    public int getTagCallCount() {
      return tagCalls == null ? 0 : tagCalls.size();
    }
    /**
     * Get the list of tagCalls.
     */
    public List<FunctionCall> getTagCallList() {
      return tagCalls == null
          ? Collections.<FunctionCall>emptyList()
          : Collections.unmodifiableList(tagCalls);
    }

    /**
     * Get the tagCall at a given index of the tagCalls list.
     */
    public FunctionCall getTagCall(int index) {
      return tagCalls.get(index);
    }
    
    /**
     * Add a new tagCall to the tagCalls list.
     */
    public FunctionCall addTagCall() {
      af();
      ensureTagCallsInitialized();
      FunctionCall result = FunctionCall.newMutableInstance();
      tagCalls.add(result);
      return result;
    }
    
    /**
     * Ensure the fallbackCalls list is initialized.
     */
    private void ensureFallbackCallsInitialized() {
      if (fallbackCalls == null) {
        fallbackCalls = new ArrayList<FunctionCall>();
      }
    }
    
    /**
     * Get the fallbackCalls count.
     */
    public int getFallbackCallCount() {
      return fallbackCalls == null ? 0 : fallbackCalls.size();
    }
    /**
     * Get the list of fallbackCalls.
     */
    public List<FunctionCall> getFallbackCallList() {
      return fallbackCalls == null
          ? Collections.<FunctionCall>emptyList()
          : Collections.unmodifiableList(fallbackCalls);
    }

    /**
     * Get the fallbackCall at a given index of the fallbackCalls list.
     */
    public FunctionCall getFallbackCall(int index) {
      return fallbackCalls.get(index);
    }
    
    /**
     * Add a new fallbackCall to the fallbackCalls list.
     */
    public FunctionCall addFallbackCall() {
      af();
      ensureFallbackCallsInitialized();
      FunctionCall result = FunctionCall.newMutableInstance();
      fallbackCalls.add(result);
      return result;
    }
    
    /**
     * Ensure the rules list is initialized.
     */
    private void ensureRulesInitialized() {
      if (rules == null) {
        rules = new ArrayList<Rule>();
      }
    }
    
    /**
     * Get the rules count.
     */
    public int getRuleCount() {
      return rules == null ? 0 : rules.size();
    }
    /**
     * Get the list of rules.
     */
    public List<Rule> getRuleList() {
      return rules == null
          ? Collections.<Rule>emptyList()
          : Collections.unmodifiableList(rules);
    }

    /**
     * Add a new rule to the rules list.
     */
    public Rule addRule() {
      af();
      ensureRulesInitialized();
      Rule result = Rule.newMutableInstance();
      rules.add(result);
      return result;
    }
    
    /**
     * Determine if the message has a string id field.
     */
    public boolean hasId() {
      // Presence bits of Resource: 1 id, 2 key, 4 version, 8 comment, 16 cacheOption, 32 weight,
      // 64 enabled and 128 priority.
      return ((bitField0 & 1) == 1);
    }

    /**
     * Get the id field from the message.
     */
    public String getId() {
      // Returns a stored String directly; when bytes are stored, a String is built from them on
      // each call until the check on the bytes passes, after which the String replaces the bytes
      // as the existing comment notes.
      Object ref = id;
      if (ref instanceof String) {
        return (String) ref;
      }
      byte[] byteArrayRef = (byte[]) ref;
      String arrayRef = Internal.b(byteArrayRef);
      if (Internal.a(byteArrayRef)) {
        // This is valid UTF8, so we cache the string.
        id = arrayRef;
      }
      return arrayRef;
    }

    /**
     * Get a byte array representing the id field from the message.
     */
    public byte[] getIdBytes() {
      // Converts a stored String to bytes and keeps the bytes in its place, so calling getId and
      // getIdBytes alternately flips the stored form; b() and i() call this method, so serializing
      // or sizing leaves id in byte form.
      Object ref = id;
      if (ref instanceof String) {
        byte[] byteArrayRef = Internal.b((String) ref);
        id = byteArrayRef;
        return byteArrayRef;
      }
      return (byte[]) ref;
    }
    
    /**
     * Determine if the message has a string key field.
     */
    public boolean hasKey() {
      return ((bitField0 & 2) == 2);
    }

    /**
     * Get the key field from the message.
     */
    public String getKey() {
      // Same String-or-bytes handling as getId, applied to field 10.
      Object ref = key;
      if (ref instanceof String) {
        return (String) ref;
      }
      byte[] byteArrayRef = (byte[]) ref;
      String arrayRef = Internal.b(byteArrayRef);
      if (Internal.a(byteArrayRef)) {
        // This is valid UTF8, so we cache the string.
        key = arrayRef;
      }
      return arrayRef;
    }

    /**
     * Get a byte array representing the key field from the message.
     */
    public byte[] getKeyBytes() {
      Object ref = key;
      if (ref instanceof String) {
        byte[] byteArrayRef = Internal.b((String) ref);
        key = byteArrayRef;
        return byteArrayRef;
      }
      return (byte[]) ref;
    }
    
    /**
     * Determine if the message has a string version field.
     */
    public boolean hasVersion() {
      return ((bitField0 & 4) == 4);
    }

    /**
     * Get the version field from the message.
     */
    public String getVersion() {
      // Same conversion as getId; while hasVersion is false it works on the initial
      // Internal.a("0") value instead of a parsed one.
      Object ref = version;
      if (ref instanceof String) {
        return (String) ref;
      }
      byte[] byteArrayRef = (byte[]) ref;
      String arrayRef = Internal.b(byteArrayRef);
      if (Internal.a(byteArrayRef)) {
        // This is valid UTF8, so we cache the string.
        version = arrayRef;
      }
      return arrayRef;
    }

    /**
     * Get a byte array representing the version field from the message.
     */
    public byte[] getVersionBytes() {
      Object ref = version;
      if (ref instanceof String) {
        byte[] byteArrayRef = Internal.b((String) ref);
        version = byteArrayRef;
        return byteArrayRef;
      }
      return (byte[]) ref;
    }
    
    /**
     * Determine if the message has a string comment field.
     */
    public boolean hasComment() {
      return ((bitField0 & 8) == 8);
    }

    /**
     * Get the comment field from the message.
     */
    public String getComment() {
      Object ref = comment;
      if (ref instanceof String) {
        return (String) ref;
      }
      byte[] byteArrayRef = (byte[]) ref;
      String arrayRef = Internal.b(byteArrayRef);
      if (Internal.a(byteArrayRef)) {
        // This is valid UTF8, so we cache the string.
        comment = arrayRef;
      }
      return arrayRef;
    }

    /**
     * Get a byte array representing the comment field from the message.
     */
    public byte[] getCommentBytes() {
      Object ref = comment;
      if (ref instanceof String) {
        byte[] byteArrayRef = Internal.b((String) ref);
        comment = byteArrayRef;
        return byteArrayRef;
      }
      return (byte[]) ref;
    }
    
    // Replace the shared default instance with a mutable one before changing it.
    private void ensureCacheOptionInitialized() {
      // Identity check against the shared default; once replaced, later merges and parses
      // accumulate into this message's own CacheOption rather than starting over.
      if (cacheOption == CacheOption.getDefaultInstance()) {
        cacheOption = CacheOption.newMutableInstance();
      }
    }
    
    /**
     * Determine if the message has a cacheOption field.
     */
    public boolean hasCacheOption() {
      return ((bitField0 & 16) == 16);
    }

    /**
     * Get the cacheOption field from the message.
     */
    public CacheOption getCacheOption() {
      // Returns the shared default instance when the field was never set, so hasCacheOption is the
      // way to tell an explicit value from the default.
      return cacheOption;
    }
    
    /**
     * Determine if the message has a weight field.
     */
    public boolean hasWeight() {
      return ((bitField0 & 32) == 32);
    }

    /**
     * Get the weight field from the message.
     */
    public float getWeight() {
      return weight;
    }
    /**
     * Set the weight field of the message.
     */
    public Resource setWeight(float value) {
      af();
      // Setting always marks the field present, even for 0.0f, so hasWeight distinguishes an
      // explicit zero from an unset weight.
      bitField0 |= 32;
      weight = value;
      return this;
    }
    
    /**
     * Determine if the message has an enabled field.
     */
    public boolean hasEnabled() {
      return ((bitField0 & 64) == 64);
    }

    /**
     * Get the enabled field from the message.
     */
    public boolean isEnabled() {
      return enabled;
    }
    /**
     * Set the enabled field of the message.
     */
    public Resource setEnabled(boolean value) {
      af();
      // false written through setEnabled still counts as present, is serialized as field 18 and
      // takes part in equals and hashCode.
      bitField0 |= 64;
      enabled = value;
      return this;
    }
    
    /**
     * Ensure the tags list is initialized.
     */
    private void ensureTagsInitialized() {
      if (tags == null) {
        tags = new LazyStringArrayList();
      }
    }
    
    /**
     * Get the tags count.
     */
    public int getTagCount() {
      return tags == null ? 0 : tags.size();
    }
    /**
     * Get the list of tags.
     */
    public List<String> getTagList() {
      return tags == null ? Collections.<String>emptyList() : Collections.unmodifiableList(tags);
    }
    
    /**
     * Determine if the message has a priority field.
     */
    public boolean hasPriority() {
      return ((bitField0 & 128) == 128);
    }
    /**
     * Get the priority field from the message.
     */
    public int getPriority() {
      return priority;
    }
    /**
     * Set the priority field of the message.
     */
    public Resource setPriority(int value) {
      // priority is field 17 (tag 136, varint); any int is accepted, negative values included, and
      // the presence bit is 128.
      af();
      bitField0 |= 128;
      priority = value;
      return this;
    }
    
    // Whether a required field is missing or not.
    @Override
    public final boolean h() {
      // Walks values, properties and the three call lists, returning false at the first incomplete
      // element; Rule and CacheOption report true unconditionally, so rules and cacheOption are
      // not visited. For example one tagCall lacking a nameId makes the whole Resource report
      // false.
      for (int i = 0; i < getValueCount(); i++) {
        if (!getValue(i).h()) {
          return false;
        }
      }
      for (int i = 0; i < getPropertyCount(); i++) {
        if (!getProperty(i).h()) {
          return false;
        }
      }
      for (int i = 0; i < getFunctionCallCount(); i++) {
        if (!getFunctionCall(i).h()) {
          return false;
        }
      }
      for (int i = 0; i < getTagCallCount(); i++) {
        if (!getTagCall(i).h()) {
          return false;
        }
      }
      for (int i = 0; i < getFallbackCallCount(); i++) {
        if (!getFallbackCall(i).h()) {
          return false;
        }
      }
      return true;
    }

    /**
     * Create a mutable copy of the current message.
     */
    public Resource mutableCopy() {
      // Because merge appends, the copy starts empty and receives every list element and every set
      // field of this message.
      return newInstance().mergeFrom(this);
    }
    
    /**
     * Merge the message from the input.
     */
    public Resource mergeFrom(Resource other) {
      if (this == other) {
        throw new IllegalArgumentException("mergeFrom(message) called on the same message.");
      }
      af();
      if (other != getDefaultInstance()) {
        // Empty or null source lists are skipped so that no target list is created for nothing; a
        // target that stays null still serializes, compares and hashes like an empty one.
        if (other.names != null && !other.names.isEmpty()) {
          ensureNamesInitialized();
          names.a(other.names);
        }
        if (other.values != null && !other.values.isEmpty()) {
          ensureValuesInitialized();
          AbstractMutableMessageLite.a(other.values, values);
        }
        if (other.properties != null && !other.properties.isEmpty()) {
          ensurePropertiesInitialized();
          AbstractMutableMessageLite.a(other.properties, properties);
        }
        if (other.functionCalls != null && !other.functionCalls.isEmpty()) {
          ensureFunctionCallsInitialized();
          AbstractMutableMessageLite.a(other.functionCalls, functionCalls);
        }
        if (other.tagCalls != null && !other.tagCalls.isEmpty()) {
          ensureTagCallsInitialized();
          AbstractMutableMessageLite.a(other.tagCalls, tagCalls);
        }
        if (other.fallbackCalls != null && !other.fallbackCalls.isEmpty()) {
          ensureFallbackCallsInitialized();
          AbstractMutableMessageLite.a(other.fallbackCalls, fallbackCalls);
        }
        if (other.rules != null && !other.rules.isEmpty()) {
          ensureRulesInitialized();
          AbstractMutableMessageLite.a(other.rules, rules);
        }
        if (other.hasId()) {
          bitField0 |= 1;
          // A String source is shared as it is, since Strings are immutable; a byte source is
          // duplicated with Arrays.copyOf because getIdBytes returns the stored array, and the two
          // messages must not share one.
          if (other.id instanceof String) {
            id = other.id;
          } else {
            byte[] bytes = (byte[]) other.id;
            id = Arrays.copyOf(bytes, bytes.length);
          }
        }
        if (other.hasKey()) {
          bitField0 |= 2;
          if (other.key instanceof String) {
            key = other.key;
          } else {
            byte[] bytes = (byte[]) other.key;
            key = Arrays.copyOf(bytes, bytes.length);
          }
        }
        if (other.hasVersion()) {
          bitField0 |= 4;
          if (other.version instanceof String) {
            version = other.version;
          } else {
            byte[] bytes = (byte[]) other.version;
            version = Arrays.copyOf(bytes, bytes.length);
          }
        }
        if (other.hasComment()) {
          bitField0 |= 8;
          if (other.comment instanceof String) {
            comment = other.comment;
          } else {
            byte[] bytes = (byte[]) other.comment;
            comment = Arrays.copyOf(bytes, bytes.length);
          }
        }
        if (other.hasCacheOption()) {
          // cacheOption merges field by field into this message's own instance instead of taking
          // the other's reference, so the source object is never aliased.
          ensureCacheOptionInitialized();
          cacheOption.mergeFrom(other.getCacheOption());
          bitField0 |= 16;
        }
        // Scalar fields go through their setters, which set the presence bit and overwrite, so the
        // last merged source holding a value wins.
        if (other.hasWeight()) {
          setWeight(other.getWeight());
        }
        // tags append like names; duplicate strings are kept and order follows the merge order.
        if (other.tags != null && !other.tags.isEmpty()) {
          ensureTagsInitialized();
          tags.a(other.tags);
        }
        if (other.hasPriority()) {
          setPriority(other.getPriority());
        }
        if (other.hasEnabled()) {
          setEnabled(other.isEnabled());
        }
        d = d.a(other.d);
      }
      return this;
    }

    // Parse a message from the input and then merge it to the message.
    @Override
    public boolean a(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry) {
      af();
      try {
        ByteString.Output rawOutput = ByteString.i();
        CodedOutputStream rawOutputInstance =
            CodedOutputStream.a(rawOutput);
        boolean done = false;
        while (!done) {
          int tag = input.a();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!a(input, rawOutputInstance, extensionRegistry,
                  tag)) {
                done = true;
              }
              break;
            }
            // Tag 10 is field 1 with wire type 2: each occurrence appends one string from input.m
            // to names.
            case 10: {
              ensureNamesInitialized();
              names.a(input.m());
              break;
            }
            // Tags 18 to 58 (fields 2 to 7, all wire type 2) each append a new element through its
            // add method and parse the nested bytes straight into it.
            case 18: {
              input.a(addValue(),
                      extensionRegistry);
              break;
            }
            case 26: {
              input.a(addProperty(),
                      extensionRegistry);
              break;
            }
            case 34: {
              input.a(addFunctionCall(),
                      extensionRegistry);
              break;
            }
            case 42: {
              input.a(addTagCall(),
                      extensionRegistry);
              break;
            }
            case 50: {
              input.a(addFallbackCall(),
                      extensionRegistry);
              break;
            }
            case 58: {
              input.a(addRule(),
                      extensionRegistry);
              break;
            }
            // Tags 74, 82, 98 and 106 are fields 9, 10, 12 and 13; the value from input.m replaces
            // any earlier String or bytes, so a later occurrence overwrites an earlier one.
            case 74: {
              this.bitField0 |= 1;
              id = input.m();
              break;
            }
            case 82: {
              this.bitField0 |= 2;
              key = input.m();
              break;
            }
            case 98: {
              this.bitField0 |= 4;
              version = input.m();
              break;
            }
            case 106: {
              this.bitField0 |= 8;
              comment = input.m();
              break;
            }
            // Tag 114 is field 14: the nested message is parsed into a private CacheOption, so
            // repeated occurrences combine instead of replacing each other.
            case 114: {
              ensureCacheOptionInitialized();
              bitField0 |= 16;
              input.a(
                  getCacheOption(),
                  extensionRegistry);
              break;
            }
            // Tag 125 is 15 * 8 + 5, the fixed 32-bit wire type used for the float weight.
            case 125: {
              this.bitField0 |= 32;
              weight = input.c();
              break;
            }
            // Tag 130 is 16 * 8 + 2; field 16 no longer fits a one-byte tag, which is why i()
            // counts two tag bytes per entry of tags.
            case 130: {
              ensureTagsInitialized();
              tags.a(input.m());
              break;
            }
            // Tags 136 and 144 are varint fields 17 and 18; bit 128 belongs to priority and bit 64
            // to enabled, so the bits do not follow field order.
            case 136: {
              this.bitField0 |= 128;
              priority = input.f();
              break;
            }
            case 144: {
              this.bitField0 |= 64;
              enabled = input.i();
              break;
            }
          }
        }
        rawOutputInstance.a();
        d = rawOutput.a();
      } catch (IOException e) {
        // On IOException the method reports false; everything read so far stays in this message
        // and d is left unchanged.
        return false;
      }
      return true;
    }

    // Serialize the message
    @Override
    public void b(CodedOutputStream output) throws IOException {
      int oldPosition = output.d();
      // Fields are written in field-number order from 1 to 18; each list element is written with
      // its own tag, so an empty or null list emits nothing.
      if (names != null) {
        for (int i = 0; i < names.size(); i++) {
          output.a(1, names.d(i));
        }
      }
      if (values != null) {
        for (int i = 0; i < values.size(); i++) {
          output.a(2, values.get(i));
        }
      }
      if (properties != null) {
        for (int i = 0; i < properties.size(); i++) {
          output.a(3, properties.get(i));
        }
      }
      if (functionCalls != null) {
        for (int i = 0; i < functionCalls.size(); i++) {
          output.a(4, functionCalls.get(i));
        }
      }
      if (tagCalls != null) {
        for (int i = 0; i < tagCalls.size(); i++) {
          output.a(5, tagCalls.get(i));
        }
      }
      if (fallbackCalls != null) {
        for (int i = 0; i < fallbackCalls.size(); i++) {
          output.a(6, fallbackCalls.get(i));
        }
      }
      if (rules != null) {
        for (int i = 0; i < rules.size(); i++) {
          output.a(7, rules.get(i));
        }
      }
      // String fields are written through the byte getters, which leaves each of them stored as
      // bytes afterwards.
      if ((bitField0 & 1) == 1) {
        output.a(9, getIdBytes());
      }
      if ((bitField0 & 2) == 2) {
        output.a(10, getKeyBytes());
      }
      if ((bitField0 & 4) == 4) {
        output.a(12, getVersionBytes());
      }
      if ((bitField0 & 8) == 8) {
        output.a(13, getCommentBytes());
      }
      if ((bitField0 & 16) == 16) {
        output.a(14, cacheOption);
      }
      if ((bitField0 & 32) == 32) {
        output.a(15, weight);
      }
      // Tags are written after weight and before priority, keeping the field order 15, 16, 17, 18.
      if (tags != null) {
        for (int i = 0; i < tags.size(); i++) {
          output.a(16, tags.d(i));
        }
      }
      if ((bitField0 & 128) == 128) {
        output.a(17, priority);
      }
      if ((bitField0 & 64) == 64) {
        output.a(18, enabled);
      }

      output.c(d);
      int newPosition = output.d();
      if (ah() != newPosition - oldPosition) {
        throw new RuntimeException("Serialized size doesn't match cached size. You may forget to "
            + "call getSerializedSize() or the message is being modified concurrently.");
      }
    }

    // Find the serialized size of the message.
    @Override
    public int i() {
      int size = 0;
      {
        // Element sizes of names are summed first, then one tag byte per element is added because
        // tag 10 fits in one byte; with element sizes 4 and 6 the field contributes 4 + 6 + 2 * 1
        // = 12.
        int dataSize = 0;
        int sizeInRepeated = 0;
        if (names != null && names.size() > 0) {
          for (int i = 0; i < names.size(); i++) {
            dataSize += CodedOutputStream.c(names.d(i));
          }
          sizeInRepeated = dataSize;
          sizeInRepeated += 1 * names.size();
          size += sizeInRepeated;
        }
      }
      // Each nested list element is sized together with its field number, matching the per-element
      // writes in b().
      if (values != null) {
        for (int i = 0; i < values.size(); i++) {
          size += CodedOutputStream.d(2, values.get(i));
        }
      }
      if (properties != null) {
        for (int i = 0; i < properties.size(); i++) {
          size += CodedOutputStream.d(3, properties.get(i));
        }
      }
      if (functionCalls != null) {
        for (int i = 0; i < functionCalls.size(); i++) {
          size += CodedOutputStream.d(4, functionCalls.get(i));
        }
      }
      if (tagCalls != null) {
        for (int i = 0; i < tagCalls.size(); i++) {
          size += CodedOutputStream.d(5, tagCalls.get(i));
        }
      }
      if (fallbackCalls != null) {
        for (int i = 0; i < fallbackCalls.size(); i++) {
          size += CodedOutputStream.d(6, fallbackCalls.get(i));
        }
      }
      if (rules != null) {
        for (int i = 0; i < rules.size(); i++) {
          size += CodedOutputStream.d(7, rules.get(i));
        }
      }
      // The byte getters are called here too, so computing the size already converts these string
      // fields to byte form.
      if ((bitField0 & 1) == 1) {
        size += CodedOutputStream.b(9, getIdBytes());
      }
      if ((bitField0 & 2) == 2) {
        size += CodedOutputStream.b(10, getKeyBytes());
      }
      if ((bitField0 & 4) == 4) {
        size += CodedOutputStream.b(12, getVersionBytes());
      }
      if ((bitField0 & 8) == 8) {
        size += CodedOutputStream.b(13, getCommentBytes());
      }
      if ((bitField0 & 16) == 16) {
        size += CodedOutputStream.d(14, cacheOption);
      }
      if ((bitField0 & 32) == 32) {
        size += CodedOutputStream.b(15, weight);
      }
      // enabled is counted before tags and priority; the order does not affect the sum, only the
      // set of counted fields and their conditions must match b().
      if ((bitField0 & 64) == 64) {
        size += CodedOutputStream.b(18, enabled);
      }
      {
        int dataSize = 0;
        int sizeInRepeated = 0;
        if (tags != null && tags.size() > 0) {
          for (int i = 0; i < tags.size(); i++) {
            dataSize += CodedOutputStream.c(tags.d(i));
          }
          sizeInRepeated = dataSize;
          // Field 16's tag needs two varint bytes since 130 exceeds 127, so two bytes per element
          // are added: three tags with element sizes 2, 2 and 4 give 8 + 3 * 2 = 14.
          sizeInRepeated += 2 * tags.size();
          size += sizeInRepeated;
        }
      }
      if ((bitField0 & 128) == 128) {
        size += CodedOutputStream.d(17, priority);
      }
      size += d.a();
      // The total is stored in c as well as returned.
      return c = size;
    }

    // Equality comparison.
    @Override
    public boolean equals(final Object other) {
      if (other == this) {
        return true;
      }
      if (!(other instanceof Resource)) {
        return super.equals(other);
      }
      Resource otherMessage =
          (Resource) other;
      boolean result = true;
      // Lists are compared through the getters, which turn null into an empty list, so a
      // never-created list equals an empty one; element order matters.
      result = result && getNameList().equals(otherMessage.getNameList());
      result = result && getValueList().equals(otherMessage.getValueList());
      result = result && getPropertyList().equals(otherMessage.getPropertyList());
      result = result && getFunctionCallList().equals(otherMessage.getFunctionCallList());
      result = result && getTagCallList().equals(otherMessage.getTagCallList());
      result = result && getFallbackCallList().equals(otherMessage.getFallbackCallList());
      result = result && getRuleList().equals(otherMessage.getRuleList());
      // Singular fields compare presence first and values only when present; the string getters
      // used here may replace stored bytes with a String during equals.
      result = result && (hasId() == otherMessage.hasId());
      if (hasId()) {
        result = result && getId().equals(otherMessage.getId());
      }
      result = result && (hasKey() == otherMessage.hasKey());
      if (hasKey()) {
        result = result && getKey().equals(otherMessage.getKey());
      }
      result = result && (hasVersion() == otherMessage.hasVersion());
      if (hasVersion()) {
        result = result && getVersion().equals(otherMessage.getVersion());
      }
      result = result && (hasComment() == otherMessage.hasComment());
      if (hasComment()) {
        result = result && getComment().equals(otherMessage.getComment());
      }
      result = result && (hasCacheOption() == otherMessage.hasCacheOption());
      if (hasCacheOption()) {
        result = result && getCacheOption()
            .equals(otherMessage.getCacheOption());
      }
      result = result && (hasWeight() == otherMessage.hasWeight());
      if (hasWeight()) {
        // floatToIntBits makes NaN equal to NaN and keeps 0.0f distinct from -0.0f, unlike a plain
        // == comparison.
        result = result && (Float.floatToIntBits(getWeight())
            == Float.floatToIntBits(otherMessage.getWeight()));
      }
      result = result && (hasEnabled() == otherMessage.hasEnabled());
      if (hasEnabled()) {
        result = result && (isEnabled() == otherMessage.isEnabled());
      }
      result = result && getTagList().equals(otherMessage.getTagList());
      result = result && (hasPriority() == otherMessage.hasPriority());
      if (hasPriority()) {
        result = result && (getPriority()
            == otherMessage.getPriority());
      }
      result = result && d.equals(otherMessage.d);
      return result;
    }

    // Hashcode of the message.
    @Override
    public int hashCode() {
      int hash = 41;
      // Only non-empty lists contribute, each mixed in as 37 * hash + field number and then 53 *
      // hash + content hash; a null and an empty list therefore hash alike, consistent with
      // equals.
      if (getNameCount() > 0) {
        hash = (37 * hash) + 1;
        hash = (53 * hash) + getNameList().hashCode();
      }
      if (getValueCount() > 0) {
        hash = (37 * hash) + 2;
        hash = (53 * hash) + getValueList().hashCode();
      }
      if (getPropertyCount() > 0) {
        hash = (37 * hash) + 3;
        hash = (53 * hash) + getPropertyList().hashCode();
      }
      if (getFunctionCallCount() > 0) {
        hash = (37 * hash) + 4;
        hash = (53 * hash) + getFunctionCallList().hashCode();
      }
      if (getTagCallCount() > 0) {
        hash = (37 * hash) + 5;
        hash = (53 * hash) + getTagCallList().hashCode();
      }
      if (getFallbackCallCount() > 0) {
        hash = (37 * hash) + 6;
        hash = (53 * hash) + getFallbackCallList().hashCode();
      }
      if (getRuleCount() > 0) {
        hash = (37 * hash) + 7;
        hash = (53 * hash) + getRuleList().hashCode();
      }
      if (hasId()) {
        hash = (37 * hash) + 9;
        hash = (53 * hash) + getId().hashCode();
      }
      if (hasKey()) {
        hash = (37 * hash) + 10;
        hash = (53 * hash) + getKey().hashCode();
      }
      if (hasVersion()) {
        hash = (37 * hash) + 12;
        hash = (53 * hash) + getVersion().hashCode();
      }
      if (hasComment()) {
        hash = (37 * hash) + 13;
        hash = (53 * hash) + getComment().hashCode();
      }
      if (hasCacheOption()) {
        hash = (37 * hash) + 14;
        hash = (53 * hash) + getCacheOption().hashCode();
      }
      if (hasWeight()) {
        hash = (37 * hash) + 15;
        hash = (53 * hash) + Float.floatToIntBits(
            getWeight());
      }
      // enabled is hashed through Internal.a under field number 18, ahead of tags (16), the same
      // order as in i().
      if (hasEnabled()) {
        hash = (37 * hash) + 18;
        hash = (53 * hash) + Internal.a(
            isEnabled());
      }
      if (getTagCount() > 0) {
        hash = (37 * hash) + 16;
        hash = (53 * hash) + getTagList().hashCode();
      }
      if (hasPriority()) {
        hash = (37 * hash) + 17;
        hash = (53 * hash) + getPriority();
      }
      hash = (29 * hash) + d.hashCode();
      return hash;
    }
    
    public static Parser<Resource> PARSER;
    static {
      // Prepares the default instance before PARSER is built from it; OptionalResource and
      // Container rely on this default through getDefaultInstance.
      defaultInstance.initFields();
      defaultInstance.ae();
      PARSER = AbstractMutableMessageLite.a(
          defaultInstance);
    }
  }

  /**
   * A message holding ten repeated lists of integer ids.
   */
  public static final class Rule extends GeneratedMutableMessageLite implements
      MutableMessageLite {
    private static volatile MessageLite cachedInstance = null;
    // fake constructor to create a constant instance.
    private Rule(boolean noInit) {}
    // the constant default instance of the message.
    private static final Rule defaultInstance =
        new Rule(true);

    /**
     * Rule holds only repeated int lists and no presence bits; merge, parse, size and write treat
     * its ten lists the same way, keyed by field numbers 1 to 10.
     */
    @Override
    public GeneratedMutableMessageLite a(GeneratedMutableMessageLite lite) {
      return mergeFrom((Rule) lite);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
      return mutableCopy();
    }

    @Override
    public MessageLite o() {
      return getDefaultInstanceForType();
    }

    @Override
    public GeneratedMutableMessageLite q() {
      return getDefaultInstanceForType();
    }

    @Override
    public MutableMessageLite r() {
      return mutableCopy();
    }

    @Override
    public MutableMessageLite s() {
      return newInstance();
    }

    /**
     * Create a new empty message instance.
     */
    public Rule newInstance() {
      return new Rule();
    }
    
    /**
     * Create a new empty mutable message instance.
     */
    public static Rule newMutableInstance() {
      return new Rule();
    }
    
    // Initialize all default values.
    private void initFields() {}
    
    /**
     * Get the common default instance.
     */
    public static Rule getDefaultInstance() {
      return defaultInstance;
    }
    
    /**
     * Get the common default instance.
     */
    public final Rule getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    /**
     * Get the parser of the message.
     */
    @Override
    public Parser<Rule> c() {
      return PARSER;
    }
    
    private Rule() {
      initFields();
    }
    
    /**
     * Ten lists for fields 1 to 10; each stays null until a merge or a parse adds a value.
     */
    private List<Integer> idList1 = null;
    private List<Integer> idList2 = null;
    private List<Integer> idList3 = null;
    private List<Integer> idList4 = null;
    private List<Integer> idList5 = null;
    private List<Integer> idList6 = null;
    private List<Integer> idList7 = null;
    private List<Integer> idList8 = null;
    private List<Integer> idList9 = null;
    private List<Integer> idList10 = null;
    
    /**
     * Ensure the idList1 list is initialized.
     */
    private void ensureIdList1Initialized() {
      // These ensure methods are called from mergeFrom; the parser creates missing lists inline
      // instead.
      if (idList1 == null) {
        idList1 = new ArrayList<Integer>();
      }
    }
    
    /**
     * Get the idList1 list.
     */
    public List<Integer> getIdList1() {
      // A read-only view over the live list, or a shared empty list while the field is null.
      return idList1 == null
          ? Collections.<Integer>emptyList()
          : Collections.unmodifiableList(idList1);
    }
    /**
     * Get the idList1 count.
     */
    public int getIdList1Count() {
      return idList1 == null ? 0 : idList1.size();
    }
    
    /**
     * Ensure the idList2 list is initialized.
     */
    private void ensureIdList2Initialized() {
      if (idList2 == null) {
        idList2 = new ArrayList<Integer>();
      }
    }
    
    /**
     * Get the idList2 list.
     */
    public List<Integer> getIdList2() {
      return idList2 == null
          ? Collections.<Integer>emptyList()
          : Collections.unmodifiableList(idList2);
    }
    /**
     * Get the idList2 count.
     */
    public int getIdList2Count() {
      return idList2 == null ? 0 : idList2.size();
    }
    
    /**
     * Ensure the idList3 list is initialized.
     */
    private void ensureIdList3Initialized() {
      if (idList3 == null) {
        idList3 = new ArrayList<Integer>();
      }
    }
    
    /**
     * Get the idList3 list.
     */
    public List<Integer> getIdList3() {
      return idList3 == null
          ? Collections.<Integer>emptyList()
          : Collections.unmodifiableList(idList3);
    }
    /**
     * Get the idList3 count.
     */
    public int getIdList3Count() {
      return idList3 == null ? 0 : idList3.size();
    }
    
    /**
     * Ensure the idList4 list is initialized.
     */
    private void ensureIdList4Initialized() {
      if (idList4 == null) {
        idList4 = new ArrayList<Integer>();
      }
    }
    
    /**
     * Get the idList4 list.
     */
    public List<Integer> getIdList4() {
      return idList4 == null
          ? Collections.<Integer>emptyList()
          : Collections.unmodifiableList(idList4);
    }
    /**
     * Get the idList4 count.
     */
    public int getIdList4Count() {
      return idList4 == null ? 0 : idList4.size();
    }
    
    /**
     * Ensure the idList5 list is initialized.
     */
    private void ensureIdList5Initialized() {
      if (idList5 == null) {
        idList5 = new ArrayList<Integer>();
      }
    }
    
    /**
     * Get the idList5 list.
     */
    public List<Integer> getIdList5() {
      return idList5 == null
          ? Collections.<Integer>emptyList()
          : Collections.unmodifiableList(idList5);
    }
    /**
     * Get the idList5 count.
     */
    public int getIdList5Count() {
      return idList5 == null ? 0 : idList5.size();
    }
    
    /**
     * Ensure the idList6 list is initialized.
     */
    private void ensureIdList6Initialized() {
      if (idList6 == null) {
        idList6 = new ArrayList<Integer>();
      }
    }
    
    /**
     * Get the idList6 list.
     */
    public List<Integer> getIdList6() {
      return idList6 == null
          ? Collections.<Integer>emptyList()
          : Collections.unmodifiableList(idList6);
    }
    /**
     * Get the idList6 count.
     */
    public int getIdList6Count() {
      return idList6 == null ? 0 : idList6.size();
    }
    
    /**
     * Ensure the idList7 list is initialized.
     */
    private void ensureIdList7Initialized() {
      if (idList7 == null) {
        idList7 = new ArrayList<Integer>();
      }
    }
    
    /**
     * Get the idList7 list.
     */
    public List<Integer> getIdList7() {
      return idList7 == null
          ? Collections.<Integer>emptyList()
          : Collections.unmodifiableList(idList7);
    }
    /**
     * Get the idList7 count.
     */
    public int getIdList7Count() {
      return idList7 == null ? 0 : idList7.size();
    }
    
    /**
     * Ensure the idList8 list is initialized.
     */
    private void ensureIdList8Initialized() {
      if (idList8 == null) {
        idList8 = new ArrayList<Integer>();
      }
    }
    
    /**
     * Get the idList8 list.
     */
    public List<Integer> getIdList8() {
      return idList8 == null
          ? Collections.<Integer>emptyList()
          : Collections.unmodifiableList(idList8);
    }
    /**
     * Get the idList8 count.
     */
    public int getIdList8Count() {
      return idList8 == null ? 0 : idList8.size();
    }
    
    /**
     * Ensure the idList9 list is initialized.
     */
    private void ensureIdList9Initialized() {
      if (idList9 == null) {
        idList9 = new ArrayList<Integer>();
      }
    }
    
    /**
     * Get the idList9 list.
     */
    public List<Integer> getIdList9() {
      return idList9 == null
          ? Collections.<Integer>emptyList()
          : Collections.unmodifiableList(idList9);
    }
    /**
     * Get the idList9 count.
     */
    public int getIdList9Count() {
      return idList9 == null ? 0 : idList9.size();
    }
    
    /**
     * Ensure the idList10 list is initialized.
     */
    private void ensureIdList10Initialized() {
      if (idList10 == null) {
        idList10 = new ArrayList<Integer>();
      }
    }
    
    /**
     * Get the idList10 list.
     */
    public List<Integer> getIdList10() {
      return idList10 == null
          ? Collections.<Integer>emptyList()
          : Collections.unmodifiableList(idList10);
    }
    /**
     * Get the idList10 count.
     */
    public int getIdList10Count() {
      return idList10 == null ? 0 : idList10.size();
    }
    
    // Whether a required field is missing or not.
    @Override
    public final boolean h() {
      // With no required fields every Rule is complete, the empty default included.
      return true;
    }

    /**
     * Create a mutable copy of the current message.
     */
    public Rule mutableCopy() {
      return newInstance().mergeFrom(this);
    }
    
    /**
     * Merge the message from the input.
     */
    public Rule mergeFrom(Rule other) {
      if (this == other) {
        throw new IllegalArgumentException("mergeFrom(message) called on the same message.");
      }
      af();
      if (other != getDefaultInstance()) {
        // Lists append: merging a Rule whose idList1 is [4, 9] into one holding [4] yields [4, 4,
        // 9], duplicates kept and order preserved.
        if (other.idList1 != null && !other.idList1.isEmpty()) {
          ensureIdList1Initialized();
          idList1.addAll(other.idList1);
        }
        if (other.idList2 != null && !other.idList2.isEmpty()) {
          ensureIdList2Initialized();
          idList2.addAll(other.idList2);
        }
        if (other.idList3 != null && !other.idList3.isEmpty()) {
          ensureIdList3Initialized();
          idList3.addAll(other.idList3);
        }
        if (other.idList4 != null && !other.idList4.isEmpty()) {
          ensureIdList4Initialized();
          idList4.addAll(other.idList4);
        }
        if (other.idList5 != null && !other.idList5.isEmpty()) {
          ensureIdList5Initialized();
          idList5.addAll(other.idList5);
        }
        if (other.idList6 != null && !other.idList6.isEmpty()) {
          ensureIdList6Initialized();
          idList6.addAll(other.idList6);
        }
        if (other.idList7 != null && !other.idList7.isEmpty()) {
          ensureIdList7Initialized();
          idList7.addAll(other.idList7);
        }
        if (other.idList8 != null && !other.idList8.isEmpty()) {
          ensureIdList8Initialized();
          idList8.addAll(other.idList8);
        }
        if (other.idList9 != null && !other.idList9.isEmpty()) {
          ensureIdList9Initialized();
          idList9.addAll(other.idList9);
        }
        if (other.idList10 != null && !other.idList10.isEmpty()) {
          ensureIdList10Initialized();
          idList10.addAll(other.idList10);
        }
        d = d.a(other.d);
      }
      return this;
    }

    // Parse a message from the input and then merge it to the message.
    @Override
    public boolean a(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry) {
      af();
      try {
        ByteString.Output rawOutput = ByteString.i();
        CodedOutputStream rawOutputInstance =
            CodedOutputStream.a(rawOutput);
        boolean done = false;
        while (!done) {
          int tag = input.a();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!a(input, rawOutputInstance, extensionRegistry,
                  tag)) {
                done = true;
              }
              break;
            }
            // Each list accepts two encodings: tag 8 (field 1, varint) appends one value, and tag
            // 10 (field 1, length-delimited) carries a packed run of values.
            case 8: {
              if (this.idList1 == null) {
                this.idList1 = new ArrayList<Integer>();
              }
              this.idList1.add(input.f());
              break;
            }
            case 10: {
              // For the packed form the result of input.c(input.t()) is kept as oldLimit, values
              // are appended while input.x() stays positive, and input.d(oldLimit) is called once
              // the run ends so later fields are read as before.
              int oldLimit = input.c(input.t());
              if (this.idList1 == null) {
                this.idList1 = new ArrayList<Integer>();
              }
              while (input.x() > 0) {
                this.idList1.add(input.f());
              }
              input.d(oldLimit);
              break;
            }
            // Tags 16 and 18 repeat the same pair for field 2, and so on up to tags 80 and 82 for
            // field 10, following tag = field * 8 + wire type.
            case 16: {
              if (idList2 == null) {
                idList2 = new ArrayList<Integer>();
              }
              idList2.add(input.f());
              break;
            }
            case 18: {
              int oldLimit = input.c(input.t());
              if (idList2 == null) {
                idList2 = new ArrayList<Integer>();
              }
              while (input.x() > 0) {
                idList2.add(input.f());
              }
              input.d(oldLimit);
              break;
            }
            case 24: {
              if (idList3 == null) {
                idList3 = new ArrayList<Integer>();
              }
              idList3.add(input.f());
              break;
            }
            case 26: {
              int oldLimit = input.c(input.t());
              if (idList3 == null) {
                idList3 = new ArrayList<Integer>();
              }
              while (input.x() > 0) {
                idList3.add(input.f());
              }
              input.d(oldLimit);
              break;
            }
            case 32: {
              if (idList4 == null) {
                idList4 = new ArrayList<Integer>();
              }
              idList4.add(input.f());
              break;
            }
            case 34: {
              int oldLimit = input.c(input.t());
              if (idList4 == null) {
                idList4 = new ArrayList<Integer>();
              }
              while (input.x() > 0) {
                idList4.add(input.f());
              }
              input.d(oldLimit);
              break;
            }
            case 40: {
              if (this.idList5 == null) {
                this.idList5 = new ArrayList<Integer>();
              }
              this.idList5.add(input.f());
              break;
            }
            case 42: {
              int oldLimit = input.c(input.t());
              if (this.idList5 == null) {
                this.idList5 = new ArrayList<Integer>();
              }
              while (input.x() > 0) {
                this.idList5.add(input.f());
              }
              input.d(oldLimit);
              break;
            }
            case 48: {
              if (idList6 == null) {
                idList6 = new ArrayList<Integer>();
              }
              idList6.add(input.f());
              break;
            }
            case 50: {
              int oldLimit = input.c(input.t());
              if (idList6 == null) {
                idList6 = new ArrayList<Integer>();
              }
              while (input.x() > 0) {
                idList6.add(input.f());
              }
              input.d(oldLimit);
              break;
            }
            case 56: {
              if (idList7 == null) {
                idList7 = new ArrayList<Integer>();
              }
              idList7.add(input.f());
              break;
            }
            case 58: {
              int oldLimit = input.c(input.t());
              if (idList7 == null) {
                idList7 = new ArrayList<Integer>();
              }
              while (input.x() > 0) {
                idList7.add(input.f());
              }
              input.d(oldLimit);
              break;
            }
            case 64: {
              if (idList8 == null) {
                idList8 = new ArrayList<Integer>();
              }
              idList8.add(input.f());
              break;
            }
            case 66: {
              int oldLimit = input.c(input.t());
              if (idList8 == null) {
                idList8 = new ArrayList<Integer>();
              }
              while (input.x() > 0) {
                idList8.add(input.f());
              }
              input.d(oldLimit);
              break;
            }
            // Tag 72 is 9 * 8 + 0 and tag 74 is 9 * 8 + 2; both land in idList9.
            case 72: {
              if (idList9 == null) {
                idList9 = new ArrayList<Integer>();
              }
              idList9.add(input.f());
              break;
            }
            case 74: {
              int oldLimit = input.c(input.t());
              if (idList9 == null) {
                idList9 = new ArrayList<Integer>();
              }
              while (input.x() > 0) {
                idList9.add(input.f());
              }
              input.d(oldLimit);
              break;
            }
            case 80: {
              if (idList10 == null) {
                idList10 = new ArrayList<Integer>();
              }
              idList10.add(input.f());
              break;
            }
            case 82: {
              int oldLimit = input.c(input.t());
              if (idList10 == null) {
                idList10 = new ArrayList<Integer>();
              }
              while (input.x() > 0) {
                idList10.add(input.f());
              }
              input.d(oldLimit);
              break;
            }
          }
        }
        rawOutputInstance.a();
        d = rawOutput.a();
      } catch (IOException e) {
        return false;
      }
      return true;
    }

    // Serialize the message
    @Override
    public void b(CodedOutputStream output) throws IOException {
      int oldPosition = output.d();
      // Values are always written unpacked, one tag per element, even when they were parsed from
      // packed input; b() and i() agree on this encoding.
      if (idList1 != null) {
        for (int i = 0; i < idList1.size(); i++) {
          output.a(1, idList1.get(i));
        }
      }
      if (idList2 != null) {
        for (int i = 0; i < idList2.size(); i++) {
          output.a(2, idList2.get(i));
        }
      }
      if (idList3 != null) {
        for (int i = 0; i < idList3.size(); i++) {
          output.a(3, idList3.get(i));
        }
      }
      if (idList4 != null) {
        for (int i = 0; i < idList4.size(); i++) {
          output.a(4, idList4.get(i));
        }
      }
      if (idList5 != null) {
        for (int i = 0; i < idList5.size(); i++) {
          output.a(5, idList5.get(i));
        }
      }
      if (idList6 != null) {
        for (int i = 0; i < idList6.size(); i++) {
          output.a(6, idList6.get(i));
        }
      }
      if (idList7 != null) {
        for (int i = 0; i < idList7.size(); i++) {
          output.a(7, idList7.get(i));
        }
      }
      if (idList8 != null) {
        for (int i = 0; i < idList8.size(); i++) {
          output.a(8, idList8.get(i));
        }
      }
      if (idList9 != null) {
        for (int i = 0; i < idList9.size(); i++) {
          output.a(9, idList9.get(i));
        }
      }
      if (idList10 != null) {
        for (int i = 0; i < idList10.size(); i++) {
          output.a(10, idList10.get(i));
        }
      }

      output.c(d);
      int newPosition = output.d();
      if (ah() != newPosition - oldPosition) {
        throw new RuntimeException("Serialized size doesn't match cached size. You may forget to "
            + "call getSerializedSize() or the message is being modified concurrently.");
      }
    }

    // Find the serialized size of the message.
    @Override
    public int i() {
      int size = 0;
      {
        int dataSize = 0;
        int sizeInRepeated = 0;
        if (idList1 != null && idList1.size() > 0) {
          for (int i = 0; i < idList1.size(); i++) {
            // Each list contributes its summed element sizes plus one tag byte per element, since
            // tags 8 to 80 fit in one byte; idList1 = [3, 7] with one-byte element sizes gives 1 +
            // 1 + 2 * 1 = 4.
            dataSize += CodedOutputStream.h(idList1.get(i));
          }
          sizeInRepeated = dataSize;
          // getIdList1().size() equals idList1.size() here because the list is non-null inside
          // this branch.
          sizeInRepeated += 1 * getIdList1().size();
          size += sizeInRepeated;
        }
      }
      {
        int dataSize = 0;
        int sizeInRepeated = 0;
        if (idList2 != null && idList2.size() > 0) {
          for (int i = 0; i < idList2.size(); i++) {
            dataSize += CodedOutputStream.h(idList2.get(i));
          }
          sizeInRepeated = dataSize;
          sizeInRepeated += 1 * getIdList2().size();
          size += sizeInRepeated;
        }
      }
      {
        int dataSize = 0;
        int sizeInRepeated = 0;
        if (idList3 != null && idList3.size() > 0) {
          for (int i = 0; i < idList3.size(); i++) {
            dataSize += CodedOutputStream.h(idList3.get(i));
          }
          sizeInRepeated = dataSize;
          sizeInRepeated += 1 * getIdList3().size();
          size += sizeInRepeated;
        }
      }
      {
        int dataSize = 0;
        int sizeInRepeated = 0;
        if (idList4 != null && idList4.size() > 0) {
          for (int i = 0; i < idList4.size(); i++) {
            dataSize += CodedOutputStream.h(idList4.get(i));
          }
          sizeInRepeated = dataSize;
          sizeInRepeated += 1 * getIdList4().size();
          size += sizeInRepeated;
        }
      }
      {
        int dataSize = 0;
        int sizeInRepeated = 0;
        if (idList5 != null && idList5.size() > 0) {
          for (int i = 0; i < idList5.size(); i++) {
            dataSize += CodedOutputStream.h(idList5.get(i));
          }
          sizeInRepeated = dataSize;
          sizeInRepeated += 1 * getIdList5().size();
          size += sizeInRepeated;
        }
      }
      {
        int dataSize = 0;
        int sizeInRepeated = 0;
        if (idList6 != null && idList6.size() > 0) {
          for (int i = 0; i < idList6.size(); i++) {
            dataSize += CodedOutputStream.h(idList6.get(i));
          }
          sizeInRepeated = dataSize;
          sizeInRepeated += 1 * getIdList6().size();
          size += sizeInRepeated;
        }
      }
      {
        int dataSize = 0;
        int sizeInRepeated = 0;
        if (idList7 != null && idList7.size() > 0) {
          for (int i = 0; i < idList7.size(); i++) {
            dataSize += CodedOutputStream.h(idList7.get(i));
          }
          sizeInRepeated = dataSize;
          sizeInRepeated += 1 * getIdList7().size();
          size += sizeInRepeated;
        }
      }
      {
        int dataSize = 0;
        int sizeInRepeated = 0;
        if (idList8 != null && idList8.size() > 0) {
          for (int i = 0; i < idList8.size(); i++) {
            dataSize += CodedOutputStream.h(idList8.get(i));
          }
          sizeInRepeated = dataSize;
          sizeInRepeated += 1 * getIdList8().size();
          size += sizeInRepeated;
        }
      }
      {
        int dataSize = 0;
        int sizeInRepeated = 0;
        if (idList9 != null && idList9.size() > 0) {
          for (int i = 0; i < idList9.size(); i++) {
            dataSize += CodedOutputStream.h(idList9.get(i));
          }
          sizeInRepeated = dataSize;
          sizeInRepeated += 1 * getIdList9().size();
          size += sizeInRepeated;
        }
      }
      {
        int dataSize = 0;
        int sizeInRepeated = 0;
        if (idList10 != null && idList10.size() > 0) {
          for (int i = 0; i < idList10.size(); i++) {
            dataSize += CodedOutputStream.h(idList10.get(i));
          }
          sizeInRepeated = dataSize;
          sizeInRepeated += 1 * getIdList10().size();
          size += sizeInRepeated;
        }
      }
      size += d.a();
      return c = size;
    }

    // Equality comparison.
    @Override
    public boolean equals(final Object other) {
      if (other == this) {
        return true;
      }
      if (!(other instanceof Rule)) {
        return super.equals(other);
      }
      Rule otherMessage =
          (Rule) other;
      boolean result = true;
      // List equality is element-wise and ordered, so [1, 2] and [2, 1] differ.
      result = result && getIdList1().equals(otherMessage.getIdList1());
      result = result && getIdList2().equals(otherMessage.getIdList2());
      result = result && getIdList3().equals(otherMessage.getIdList3());
      result = result && getIdList4().equals(otherMessage.getIdList4());
      result = result && getIdList5().equals(otherMessage.getIdList5());
      result = result && getIdList6().equals(otherMessage.getIdList6());
      result = result && getIdList7().equals(otherMessage.getIdList7());
      result = result && getIdList8().equals(otherMessage.getIdList8());
      result = result && getIdList9().equals(otherMessage.getIdList9());
      result = result && getIdList10().equals(otherMessage.getIdList10());
      result = result && d.equals(otherMessage.d);
      return result;
    }

    // Hashcode of the message.
    @Override
    public int hashCode() {
      int hash = 41;
      // Each non-empty list mixes in its field number and then its content hash, visiting the
      // lists in field order 1 to 10.
      if (getIdList1Count() > 0) {
        hash = (37 * hash) + 1;
        hash = (53 * hash) + getIdList1().hashCode();
      }
      if (getIdList2Count() > 0) {
        hash = (37 * hash) + 2;
        hash = (53 * hash) + getIdList2().hashCode();
      }
      if (getIdList3Count() > 0) {
        hash = (37 * hash) + 3;
        hash = (53 * hash) + getIdList3().hashCode();
      }
      if (getIdList4Count() > 0) {
        hash = (37 * hash) + 4;
        hash = (53 * hash) + getIdList4().hashCode();
      }
      if (getIdList5Count() > 0) {
        hash = (37 * hash) + 5;
        hash = (53 * hash) + getIdList5().hashCode();
      }
      if (getIdList6Count() > 0) {
        hash = (37 * hash) + 6;
        hash = (53 * hash) + getIdList6().hashCode();
      }
      if (getIdList7Count() > 0) {
        hash = (37 * hash) + 7;
        hash = (53 * hash) + getIdList7().hashCode();
      }
      if (getIdList8Count() > 0) {
        hash = (37 * hash) + 8;
        hash = (53 * hash) + getIdList8().hashCode();
      }
      if (getIdList9Count() > 0) {
        hash = (37 * hash) + 9;
        hash = (53 * hash) + getIdList9().hashCode();
      }
      if (getIdList10Count() > 0) {
        hash = (37 * hash) + 10;
        hash = (53 * hash) + getIdList10().hashCode();
      }
      hash = (29 * hash) + d.hashCode();
      return hash;
    }
    
    public static Parser<Rule> PARSER;
    static {
      // Prepares the default instance before PARSER is built from it, as in the other message
      // classes.
      defaultInstance.initFields();
      defaultInstance.ae();
      PARSER = AbstractMutableMessageLite.a(
          defaultInstance);
    }
  }

  /**
   * A function call with a required name id and a list of argument ids.
   */
  public static final class FunctionCall extends GeneratedMutableMessageLite implements
      MutableMessageLite {
    private static volatile MessageLite cachedInstance = null;
    // fake constructor to create a constant instance.
    private FunctionCall(boolean noInit) {}
    // the constant default instance of the message.
    private static final FunctionCall defaultInstance =
        new FunctionCall(true);

    @Override
    public GeneratedMutableMessageLite a(GeneratedMutableMessageLite lite) {
      // Same cast-and-delegate pattern as the other message classes; a non-FunctionCall argument
      // throws ClassCastException.
      return mergeFrom((FunctionCall) lite);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
      return mutableCopy();
    }

    @Override
    public MessageLite o() {
      return getDefaultInstanceForType();
    }

    @Override
    public GeneratedMutableMessageLite q() {
      return getDefaultInstanceForType();
    }

    @Override
    public MutableMessageLite r() {
      return mutableCopy();
    }

    @Override
    public MutableMessageLite s() {
      return newInstance();
    }

    /**
     * Create a new empty message instance.
     */
    public FunctionCall newInstance() {
      return new FunctionCall();
    }
    
    /**
     * Create a new empty mutable message instance.
     */
    public static FunctionCall newMutableInstance() {
      return new FunctionCall();
    }
    
    // Initialize all default values.
    private void initFields() {}
    
    /**
     * Get the common default instance.
     */
    public static FunctionCall getDefaultInstance() {
      return defaultInstance;
    }
    
    /**
     * Get the common default instance.
     */
    public final FunctionCall getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    /**
     * Get the parser of the message.
     */
    @Override
    public Parser<FunctionCall> c() {
      return PARSER;
    }
    
    private FunctionCall() {
      initFields();
    }
    
    // presence bits of the optional fields
    private int bitField0;
    /**
     * argumentIds is field 3; nameId is field 2 with bit 1, valueKey field 4 with bit 2, negated
     * field 6 with bit 4 and optional field 1 with bit 8.
     */
    private List<Integer> argumentIds = null;
    private int nameId;
    private int valueKey;
    private boolean negated;
    private boolean optional;
    
    /**
     * Ensure the argumentIds list is initialized.
     */
    private void ensureArgumentIdsInitialized() {
      if (argumentIds == null) {
        argumentIds = new ArrayList<Integer>();
      }
    }
    
    /**
     * Get the argumentIds list.
     */
    public List<Integer> getArgumentIdList() {
      return argumentIds == null
          ? Collections.<Integer>emptyList()
          : Collections.unmodifiableList(argumentIds);
    }
    /**
     * Get the argumentIds count.
     */
    public int getArgumentIdCount() {
      return argumentIds == null ? 0 : argumentIds.size();
    }
    
    /**
     * Determine if the message has a nameId field.
     */
    public boolean hasNameId() {
      return ((bitField0 & 1) == 1);
    }
    /**
     * Get the nameId field from the message.
     */
    public int getNameId() {
      return nameId;
    }
    /**
     * Set the nameId field of the message.
     */
    public FunctionCall setNameId(int value) {
      // Setters mark presence even for 0, so hasNameId becomes true after setNameId(0).
      af();
      bitField0 |= 1;
      nameId = value;
      return this;
    }
    
    /**
     * Determine if the message has a valueKey field.
     */
    public boolean hasValueKey() {
      return ((bitField0 & 2) == 2);
    }
    /**
     * Get the valueKey field from the message.
     */
    public int getValueKey() {
      return valueKey;
    }
    /**
     * Set the valueKey field of the message.
     */
    public FunctionCall setValueKey(int value) {
      af();
      bitField0 |= 2;
      valueKey = value;
      return this;
    }
    
    /**
     * Determine if the message has a negated field.
     */
    public boolean hasNegated() {
      return ((bitField0 & 4) == 4);
    }
    /**
     * Get the negated field from the message.
     */
    public boolean isNegated() {
      return negated;
    }
    /**
     * Set the negated field of the message.
     */
    public FunctionCall setNegated(boolean value) {
      af();
      bitField0 |= 4;
      negated = value;
      return this;
    }
    
    /**
     * Determine if the message has an optional field.
     */
    public boolean hasOptional() {
      return ((bitField0 & 8) == 8);
    }
    /**
     * Get the optional field from the message.
     */
    public boolean isOptional() {
      return optional;
    }
    /**
     * Set the optional field of the message.
     */
    public FunctionCall setOptional(boolean value) {
      af();
      bitField0 |= 8;
      optional = value;
      return this;
    }
    
    // Whether a required field is missing or not.
    @Override
    public final boolean h() {
      // Only nameId is required; a FunctionCall with arguments but no nameId reports false, which
      // in turn makes an enclosing Resource report false.
      if (!hasNameId()) {
        return false;
      }
      return true;
    }

    /**
     * Create a mutable copy of the current message.
     */
    public FunctionCall mutableCopy() {
      return newInstance().mergeFrom(this);
    }
    
    /**
     * Merge the message from the input.
     */
    public FunctionCall mergeFrom(FunctionCall other) {
      if (this == other) {
        throw new IllegalArgumentException("mergeFrom(message) called on the same message.");
      }
      af();
      if (other != getDefaultInstance()) {
        // Merging follows field numbers 1, 2, 3, 4, 6; argument ids append while set singular
        // fields overwrite.
        if (other.hasOptional()) {
          setOptional(other.isOptional());
        }
        if (other.hasNameId()) {
          setNameId(other.getNameId());
        }
        if (other.argumentIds != null && !other.argumentIds.isEmpty()) {
          ensureArgumentIdsInitialized();
          argumentIds.addAll(other.argumentIds);
        }
        if (other.hasValueKey()) {
          setValueKey(other.getValueKey());
        }
        if (other.hasNegated()) {
          setNegated(other.isNegated());
        }
        d = d.a(other.d);
      }
      return this;
    }

    // Parse a message from the input and then merge it to the message.
    @Override
    public boolean a(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry) {
      af();
      try {
        ByteString.Output rawOutput = ByteString.i();
        CodedOutputStream rawOutputInstance =
            CodedOutputStream.a(rawOutput);
        boolean done = false;
        while (!done) {
          int tag = input.a();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!a(input, rawOutputInstance, extensionRegistry,
                  tag)) {
                done = true;
              }
              break;
            }
            // Tag 8 is field 1 (optional, varint) and tag 16 is field 2 (nameId).
            case 8: {
              this.bitField0 |= 8;
              optional = input.i();
              break;
            }
            case 16: {
              this.bitField0 |= 1;
              nameId = input.f();
              break;
            }
            // Argument ids accept tag 24 (unpacked) and tag 26 (packed run), both appending in
            // arrival order.
            case 24: {
              if (argumentIds == null) {
                argumentIds = new ArrayList<Integer>();
              }
              argumentIds.add(input.f());
              break;
            }
            case 26: {
              int oldLimit = input.c(input.t());
              if (argumentIds == null) {
                argumentIds = new ArrayList<Integer>();
              }
              while (input.x() > 0) {
                argumentIds.add(input.f());
              }
              input.d(oldLimit);
              break;
            }
            case 32: {
              this.bitField0 |= 2;
              valueKey = input.f();
              break;
            }
            // Tag 48 is 6 * 8 + 0 and carries negated; field 5 has no case here, so a tag for it
            // goes to the default branch.
            case 48: {
              this.bitField0 |= 4;
              negated = input.i();
              break;
            }
          }
        }
        rawOutputInstance.a();
        d = rawOutput.a();
      } catch (IOException e) {
        return false;
      }
      return true;
    }

    // Serialize the message
    @Override
    public void b(CodedOutputStream output) throws IOException {
      int oldPosition = output.d();
      // optional is written first as field 1, then nameId without checking its bit; an instance
      // without nameId still writes field 2 with the current nameId value, initially 0.
      if ((bitField0 & 8) == 8) {
        output.a(1, optional);
      }
      output.a(2, nameId);
      if (argumentIds != null) {
        for (int i = 0; i < argumentIds.size(); i++) {
          output.a(3, argumentIds.get(i));
        }
      }
      // valueKey and negated are written only when their bits are set.
      if ((bitField0 & 2) == 2) {
        output.a(4, valueKey);
      }
      if ((bitField0 & 4) == 4) {
        output.a(6, negated);
      }

      output.c(d);
      int newPosition = output.d();
      if (ah() != newPosition - oldPosition) {
        throw new RuntimeException("Serialized size doesn't match cached size. You may forget to "
            + "call getSerializedSize() or the message is being modified concurrently.");
      }
    }

    // Find the serialized size of the message.
    @Override
    public int i() {
      int size = 0;
      {
        int dataSize = 0;
        int sizeInRepeated = 0;
        // Argument ids contribute their summed element sizes plus one tag byte each, since tag 24
        // fits in one byte.
        if (argumentIds != null && argumentIds.size() > 0) {
          for (int i = 0; i < argumentIds.size(); i++) {
            dataSize += CodedOutputStream.h(argumentIds.get(i));
          }
          sizeInRepeated = dataSize;
          sizeInRepeated += 1 * getArgumentIdList().size();
          size += sizeInRepeated;
        }
      }
      // nameId is always counted, matching the unconditional write in b().
      size += CodedOutputStream.d(2, nameId);
      if ((bitField0 & 2) == 2) {
        size += CodedOutputStream.d(4, valueKey);
      }
      if ((bitField0 & 4) == 4) {
        size += CodedOutputStream.b(6, negated);
      }
      // optional is counted last though written first; only the totals must agree.
      if ((bitField0 & 8) == 8) {
        size += CodedOutputStream.b(1, optional);
      }
      size += d.a();
      return c = size;
    }

    // Equality comparison.
    @Override
    public boolean equals(final Object other) {
      if (other == this) {
        return true;
      }
      if (!(other instanceof FunctionCall)) {
        return super.equals(other);
      }
      FunctionCall otherMessage =
          (FunctionCall) other;
      boolean result = true;
      // The argument list compares in order, with a null list equal to an empty one; each singular
      // field compares presence first.
      result = result && getArgumentIdList().equals(otherMessage.getArgumentIdList());
      result = result && (hasNameId() == otherMessage.hasNameId());
      if (hasNameId()) {
        result = result && (getNameId()
            == otherMessage.getNameId());
      }
      result = result && (hasValueKey() == otherMessage.hasValueKey());
      if (hasValueKey()) {
        result = result && (getValueKey()
            == otherMessage.getValueKey());
      }
      result = result && (hasNegated() == otherMessage.hasNegated());
      if (hasNegated()) {
        result = result && (isNegated() == otherMessage.isNegated());
      }
      result = result && (hasOptional() == otherMessage.hasOptional());
      if (hasOptional()) {
        result = result && (isOptional() == otherMessage.isOptional());
      }
      result = result && d.equals(otherMessage.d);
      return result;
    }

    // Hashcode of the message.
    @Override
    public int hashCode() {
      int hash = 41;
      // Fields are hashed in the order 3, 2, 4, 6, 1; each present field adds 37 * hash + number
      // and then 53 * hash + value.
      if (getArgumentIdCount() > 0) {
        hash = (37 * hash) + 3;
        hash = (53 * hash) + getArgumentIdList().hashCode();
      }
      if (hasNameId()) {
        hash = (37 * hash) + 2;
        hash = (53 * hash) + getNameId();
      }
      if (hasValueKey()) {
        hash = (37 * hash) + 4;
        hash = (53 * hash) + getValueKey();
      }
      if (hasNegated()) {
        hash = (37 * hash) + 6;
        hash = (53 * hash) + Internal.a(
            isNegated());
      }
      if (hasOptional()) {
        hash = (37 * hash) + 1;
        hash = (53 * hash) + Internal.a(
            isOptional());
      }
      hash = (29 * hash) + d.hashCode();
      return hash;
    }
    
    public static Parser<FunctionCall> PARSER;
    static {
      defaultInstance.initFields();
      defaultInstance.ae();
      PARSER = AbstractMutableMessageLite.a(
          defaultInstance);
    }
  }

  /**
   * A pair of required key and value ids.
   */
  public static final class Property extends GeneratedMutableMessageLite implements
      MutableMessageLite {
    private static volatile MessageLite cachedInstance = null;
    // fake constructor to create a constant instance.
    private Property(boolean noInit) {}
    // the constant default instance of the message.
    private static final Property defaultInstance =
        new Property(true);

    @Override
    public GeneratedMutableMessageLite a(GeneratedMutableMessageLite lite) {
      return mergeFrom((Property) lite);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
      return mutableCopy();
    }

    @Override
    public MessageLite o() {
      return getDefaultInstanceForType();
    }

    @Override
    public GeneratedMutableMessageLite q() {
      return getDefaultInstanceForType();
    }

    @Override
    public MutableMessageLite r() {
      return mutableCopy();
    }

    @Override
    public MutableMessageLite s() {
      return newInstance();
    }

    /**
     * Create a new empty message instance.
     */
    public Property newInstance() {
      return new Property();
    }
    
    /**
     * Create a new empty mutable message instance.
     */
    public static Property newMutableInstance() {
      return new Property();
    }
    
    // Initialize all default values.
    private void initFields() {}
    
    /**
     * Get the common default instance.
     */
    public static Property getDefaultInstance() {
      return defaultInstance;
    }
    
    /**
     * Get the common default instance.
     */
    public final Property getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    /**
     * Get the parser of the message.
     */
    @Override
    public Parser<Property> c() {
      return PARSER;
    }
    
    private Property() {
      initFields();
    }
    
    // presence bits of the fields
    private int bitField0;
    /**
     * key is field 1 with bit 1 and value is field 2 with bit 2; h() requires both.
     */
    private int key;
    private int value;
    
    /**
     * Determine if the message has a key field.
     */
    public boolean hasKey() {
      return ((bitField0 & 1) == 1);
    }
    /**
     * Get the key field from the message.
     */
    public int getKey() {
      return key;
    }
    /**
     * Set the key field of the message.
     */
    public Property setKey(int value) {
      af();
      bitField0 |= 1;
      key = value;
      return this;
    }
    
    /**
     * Determine if the message has a value field.
     */
    public boolean hasValue() {
      return ((bitField0 & 2) == 2);
    }
    /**
     * Get the value field from the message.
     */
    public int getValue() {
      return value;
    }
    /**
     * Set the value field of the message.
     */
    public Property setValue(int value) {
      af();
      bitField0 |= 2;
      // this.value is required because the parameter shadows the field.
      this.value = value;
      return this;
    }
    
    // Whether a required field is missing or not.
    @Override
    public final boolean h() {
      // Fails unless both key and value were set, even when one of them was set to 0.
      if (!hasKey()) {
        return false;
      }
      if (!hasValue()) {
        return false;
      }
      return true;
    }

    /**
     * Create a mutable copy of the current message.
     */
    public Property mutableCopy() {
      return newInstance().mergeFrom(this);
    }
    
    /**
     * Merge the message from the input.
     */
    public Property mergeFrom(Property other) {
      if (this == other) {
        throw new IllegalArgumentException("mergeFrom(message) called on the same message.");
      }
      af();
      if (other != getDefaultInstance()) {
        // Each set field overwrites; fields unset in the source leave this message's values
        // untouched.
        if (other.hasKey()) {
          setKey(other.getKey());
        }
        if (other.hasValue()) {
          setValue(other.getValue());
        }
        d = d.a(other.d);
      }
      return this;
    }

    // Parse a message from the input and then merge it to the message.
    @Override
    public boolean a(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry) {
      af();
      try {
        ByteString.Output rawOutput = ByteString.i();
        CodedOutputStream rawOutputInstance =
            CodedOutputStream.a(rawOutput);
        boolean done = false;
        while (!done) {
          int tag = input.a();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!a(input, rawOutputInstance, extensionRegistry,
                  tag)) {
                done = true;
              }
              break;
            }
            // Tags 8 and 16 are fields 1 and 2 as varints; any other tag for these numbers goes to
            // the default branch.
            case 8: {
              this.bitField0 |= 1;
              key = input.f();
              break;
            }
            case 16: {
              this.bitField0 |= 2;
              value = input.f();
              break;
            }
          }
        }
        rawOutputInstance.a();
        d = rawOutput.a();
      } catch (IOException e) {
        return false;
      }
      return true;
    }

    // Serialize the message
    @Override
    public void b(CodedOutputStream output) throws IOException {
      int oldPosition = output.d();
      // Both fields are written unconditionally, so an unset key or value goes out as 0.
      output.a(1, key);
      output.a(2, value);

      output.c(d);
      int newPosition = output.d();
      if (ah() != newPosition - oldPosition) {
        throw new RuntimeException("Serialized size doesn't match cached size. You may forget to "
            + "call getSerializedSize() or the message is being modified concurrently.");
      }
    }

    // Find the serialized size of the message.
    @Override
    public int i() {
      int size = 0;
      // Both fields are counted without checking their bits, matching b().
      size += CodedOutputStream.d(1, key);
      size += CodedOutputStream.d(2, value);
      size += d.a();
      return c = size;
    }

    // Equality comparison.
    @Override
    public boolean equals(final Object other) {
      if (other == this) {
        return true;
      }
      if (!(other instanceof Property)) {
        return super.equals(other);
      }
      Property otherMessage =
          (Property) other;
      boolean result = true;
      result = result && (hasKey() == otherMessage.hasKey());
      if (hasKey()) {
        result = result && (getKey()
            == otherMessage.getKey());
      }
      result = result && (hasValue() == otherMessage.hasValue());
      if (hasValue()) {
        result = result && (getValue()
            == otherMessage.getValue());
      }
      result = result && d.equals(otherMessage.d);
      return result;
    }

    // Hashcode of the message.
    @Override
    public int hashCode() {
      // For key = 5 only: 41 becomes 37 * 41 + 1 = 1518, then 53 * 1518 + 5 = 80459, and the
      // result is 29 * 80459 + d.hashCode() = 2333311 + d.hashCode().
      int hash = 41;
      if (hasKey()) {
        hash = (37 * hash) + 1;
        hash = (53 * hash) + getKey();
      }
      if (hasValue()) {
        hash = (37 * hash) + 2;
        hash = (53 * hash) + getValue();
      }
      hash = (29 * hash) + d.hashCode();
      return hash;
    }
    
    public static Parser<Property> PARSER;
    static {
      defaultInstance.initFields();
      defaultInstance.ae();
      PARSER = AbstractMutableMessageLite.a(
          defaultInstance);
    }
  }

  /**
   * Extension message of MutableTypeSystem.Value (field 101).
   */
  public static final class ServingValue extends GeneratedMutableMessageLite implements
      MutableMessageLite {
    private static volatile MessageLite cachedInstance = null;
    // fake constructor to create a constant instance.
    private ServingValue(boolean noInit) {}
    // the constant default instance of the message.
    private static final ServingValue defaultInstance =
        new ServingValue(true);

    @Override
    public GeneratedMutableMessageLite a(GeneratedMutableMessageLite lite) {
      return mergeFrom((ServingValue) lite);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
      return mutableCopy();
    }

    @Override
    public MessageLite o() {
      return getDefaultInstanceForType();
    }

    @Override
    public GeneratedMutableMessageLite q() {
      return getDefaultInstanceForType();
    }

    @Override
    public MutableMessageLite r() {
      return mutableCopy();
    }

    @Override
    public MutableMessageLite s() {
      return newInstance();
    }

    /**
     * Create a new empty message instance.
     */
    public ServingValue newInstance() {
      return new ServingValue();
    }
    
    // Initialize all default values.
    private void initFields() {}
    
    /**
     * Get the common default instance.
     */
    public static ServingValue getDefaultInstance() {
      return defaultInstance;
    }
    
    /**
     * Get the common default instance.
     */
    public final ServingValue getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    /**
     * Get the parser of the message.
     */
    @Override
    public Parser<ServingValue> c() {
      return PARSER;
    }
    
    private ServingValue() {
      initFields();
    }
    
    // presence bits of the optional fields
    private int bitField0;
    /**
     * Field layout: idList1 to idList3 are fields 1 to 3, index is field 4 with bit 1, idList4 is
     * field 5 and limit is field 6 with bit 2; the declarations follow field order.
     */
    private List<Integer> idList1 = null;
    private List<Integer> idList2 = null;
    private List<Integer> idList3 = null;
    private int index;
    private List<Integer> idList4 = null;
    private int limit;
    
    /**
     * Ensure the idList1 list is initialized.
     */
    private void ensureIdList1Initialized() {
      if (idList1 == null) {
        idList1 = new ArrayList<Integer>();
      }
    }
    
    /**
     * Get the idList1 list.
     */
    public List<Integer> getIdList1() {
      return idList1 == null
          ? Collections.<Integer>emptyList()
          : Collections.unmodifiableList(idList1);
    }
    /**
     * Get the idList1 count.
     */
    public int getIdList1Count() {
      return idList1 == null ? 0 : idList1.size();
    }
    
    /**
     * Ensure the idList2 list is initialized.
     */
    private void ensureIdList2Initialized() {
      if (idList2 == null) {
        idList2 = new ArrayList<Integer>();
      }
    }
    
    /**
     * Get the idList2 list.
     */
    public List<Integer> getIdList2() {
      return idList2 == null
          ? Collections.<Integer>emptyList()
          : Collections.unmodifiableList(idList2);
    }
    /**
     * Get the idList2 count.
     */
    public int getIdList2Count() {
      return idList2 == null ? 0 : idList2.size();
    }
    
    /**
     * Ensure the idList3 list is initialized.
     */
    private void ensureIdList3Initialized() {
      if (idList3 == null) {
        idList3 = new ArrayList<Integer>();
      }
    }
    
    /**
     * Get the idList3 list.
     */
    public List<Integer> getIdList3() {
      return idList3 == null
          ? Collections.<Integer>emptyList()
          : Collections.unmodifiableList(idList3);
    }
    /**
     * Get the idList3 count.
     */
    public int getIdList3Count() {
      return idList3 == null ? 0 : idList3.size();
    }
    
    /**
     * Determine if the message has an index field.
     */
    public boolean hasIndex() {
      return ((bitField0 & 1) == 1);
    }
    /**
     * Get the index field from the message.
     */
    public int getIndex() {
      return index;
    }
    /**
     * Set the index field of the message.
     */
    public ServingValue setIndex(int value) {
      af();
      bitField0 |= 1;
      index = value;
      return this;
    }
    
    /**
     * Ensure the idList4 list is initialized.
     */
    private void ensureIdList4Initialized() {
      if (idList4 == null) {
        idList4 = new ArrayList<Integer>();
      }
    }
    
    /**
     * Get the idList4 list.
     */
    public List<Integer> getIdList4() {
      return idList4 == null
          ? Collections.<Integer>emptyList()
          : Collections.unmodifiableList(idList4);
    }
    /**
     * Get the idList4 count.
     */
    public int getIdList4Count() {
      return idList4 == null ? 0 : idList4.size();
    }
    
    /**
     * Determine if the message has a limit field.
     */
    public boolean hasLimit() {
      return ((bitField0 & 2) == 2);
    }
    /**
     * Get the limit field from the message.
     */
    public int getLimit() {
      return limit;
    }
    /**
     * Set the limit field of the message.
     */
    public ServingValue setLimit(int value) {
      af();
      bitField0 |= 2;
      limit = value;
      return this;
    }
    
    // Whether a required field is missing or not.
    @Override
    public final boolean h() {
      // No required fields, so every ServingValue is complete.
      return true;
    }

    /**
     * Create a mutable copy of the current message.
     */
    public ServingValue mutableCopy() {
      return newInstance().mergeFrom(this);
    }
    
    /**
     * Merge the message from the input.
     */
    public ServingValue mergeFrom(ServingValue other) {
      if (this == other) {
        throw new IllegalArgumentException("mergeFrom(message) called on the same message.");
      }
      af();
      if (other != getDefaultInstance()) {
        if (other.idList1 != null && !other.idList1.isEmpty()) {
          ensureIdList1Initialized();
          idList1.addAll(other.idList1);
        }
        if (other.idList2 != null && !other.idList2.isEmpty()) {
          ensureIdList2Initialized();
          idList2.addAll(other.idList2);
        }
        if (other.idList3 != null && !other.idList3.isEmpty()) {
          ensureIdList3Initialized();
          idList3.addAll(other.idList3);
        }
        // index and limit overwrite when set in the source; the four lists append.
        if (other.hasIndex()) {
          setIndex(other.getIndex());
        }
        if (other.idList4 != null && !other.idList4.isEmpty()) {
          ensureIdList4Initialized();
          idList4.addAll(other.idList4);
        }
        if (other.hasLimit()) {
          setLimit(other.getLimit());
        }
        d = d.a(other.d);
      }
      return this;
    }

    // Parse a message from the input and then merge it to the message.
    @Override
    public boolean a(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry) {
      af();
      try {
        ByteString.Output rawOutput = ByteString.i();
        CodedOutputStream rawOutputInstance =
            CodedOutputStream.a(rawOutput);
        boolean done = false;
        while (!done) {
          int tag = input.a();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!a(input, rawOutputInstance, extensionRegistry,
                  tag)) {
                done = true;
              }
              break;
            }
            // Like Rule, each list accepts unpacked tags (8, 16, 24, 40) and packed tags (10, 18,
            // 26, 42).
            case 8: {
              if (idList1 == null) {
                idList1 = new ArrayList<Integer>();
              }
              idList1.add(input.f());
              break;
            }
            case 10: {
              int oldLimit = input.c(input.t());
              if (idList1 == null) {
                idList1 = new ArrayList<Integer>();
              }
              while (input.x() > 0) {
                idList1.add(input.f());
              }
              input.d(oldLimit);
              break;
            }
            case 16: {
              if (idList2 == null) {
                idList2 = new ArrayList<Integer>();
              }
              idList2.add(input.f());
              break;
            }
            case 18: {
              int oldLimit = input.c(input.t());
              if (idList2 == null) {
                idList2 = new ArrayList<Integer>();
              }
              while (input.x() > 0) {
                idList2.add(input.f());
              }
              input.d(oldLimit);
              break;
            }
            case 24: {
              if (idList3 == null) {
                idList3 = new ArrayList<Integer>();
              }
              idList3.add(input.f());
              break;
            }
            case 26: {
              int oldLimit = input.c(input.t());
              if (idList3 == null) {
                idList3 = new ArrayList<Integer>();
              }
              while (input.x() > 0) {
                idList3.add(input.f());
              }
              input.d(oldLimit);
              break;
            }
            // Tag 32 is 4 * 8 + 0 and sets index; tag 48 further down is 6 * 8 + 0 and sets limit.
            case 32: {
              bitField0 |= 1;
              index = input.f();
              break;
            }
            case 40: {
              if (idList4 == null) {
                idList4 = new ArrayList<Integer>();
              }
              idList4.add(input.f());
              break;
            }
            case 42: {
              int oldLimit = input.c(input.t());
              if (idList4 == null) {
                idList4 = new ArrayList<Integer>();
              }
              while (input.x() > 0) {
                idList4.add(input.f());
              }
              input.d(oldLimit);
              break;
            }
            case 48: {
              this.bitField0 |= 2;
              limit = input.f();
              break;
            }
          }
        }
        rawOutputInstance.a();
        d = rawOutput.a();
      } catch (IOException e) {
        return false;
      }
      return true;
    }

    // Serialize the message
    @Override
    public void b(CodedOutputStream output) throws IOException {
      int oldPosition = output.d();
      // Writes in field order 1 to 6, lists unpacked with one tag per element, index and limit
      // only when their bits are set.
      if (idList1 != null) {
        for (int i = 0; i < idList1.size(); i++) {
          output.a(1, idList1.get(i));
        }
      }
      if (idList2 != null) {
        for (int i = 0; i < idList2.size(); i++) {
          output.a(2, idList2.get(i));
        }
      }
      if (idList3 != null) {
        for (int i = 0; i < idList3.size(); i++) {
          output.a(3, idList3.get(i));
        }
      }
      if ((bitField0 & 1) == 1) {
        output.a(4, index);
      }
      if (idList4 != null) {
        for (int i = 0; i < idList4.size(); i++) {
          output.a(5, idList4.get(i));
        }
      }
      if ((bitField0 & 2) == 2) {
        output.a(6, limit);
      }

      output.c(d);
      int newPosition = output.d();
      if (ah() != newPosition - oldPosition) {
        throw new RuntimeException("Serialized size doesn't match cached size. You may forget to "
            + "call getSerializedSize() or the message is being modified concurrently.");
      }
    }

    // Find the serialized size of the message.
    @Override
    public int i() {
      int size = 0;
      {
        int dataSize = 0;
        int sizeInRepeated = 0;
        if (idList1 != null && idList1.size() > 0) {
          for (int i = 0; i < idList1.size(); i++) {
            dataSize += CodedOutputStream.h(idList1.get(i));
          }
          sizeInRepeated = dataSize;
          sizeInRepeated += 1 * getIdList1().size();
          size += sizeInRepeated;
        }
      }
      {
        int dataSize = 0;
        int sizeInRepeated = 0;
        if (idList2 != null && idList2.size() > 0) {
          for (int i = 0; i < idList2.size(); i++) {
            dataSize += CodedOutputStream.h(idList2.get(i));
          }
          sizeInRepeated = dataSize;
          sizeInRepeated += 1 * getIdList2().size();
          size += sizeInRepeated;
        }
      }
      {
        int dataSize = 0;
        int sizeInRepeated = 0;
        if (idList3 != null && idList3.size() > 0) {
          for (int i = 0; i < idList3.size(); i++) {
            dataSize += CodedOutputStream.h(idList3.get(i));
          }
          sizeInRepeated = dataSize;
          sizeInRepeated += 1 * getIdList3().size();
          size += sizeInRepeated;
        }
      }
      // index is counted under the same bit as in b(), between the third and fourth list.
      if ((bitField0 & 1) == 1) {
        size += CodedOutputStream.d(4, index);
      }
      {
        int dataSize = 0;
        int sizeInRepeated = 0;
        if (idList4 != null && idList4.size() > 0) {
          for (int i = 0; i < idList4.size(); i++) {
            dataSize += CodedOutputStream.h(idList4.get(i));
          }
          sizeInRepeated = dataSize;
          sizeInRepeated += 1 * getIdList4().size();
          size += sizeInRepeated;
        }
      }
      if ((bitField0 & 2) == 2) {
        size += CodedOutputStream.d(6, limit);
      }
      size += d.a();
      return c = size;
    }

    // Equality comparison.
    @Override
    public boolean equals(final Object other) {
      if (other == this) {
        return true;
      }
      if (!(other instanceof ServingValue)) {
        return super.equals(other);
      }
      ServingValue otherMessage =
          (ServingValue) other;
      boolean result = true;
      result = result && getIdList1().equals(otherMessage.getIdList1());
      result = result && getIdList2().equals(otherMessage.getIdList2());
      result = result && getIdList3().equals(otherMessage.getIdList3());
      // index and limit compare presence first; the four lists compare in order, null equal to
      // empty.
      result = result && (hasIndex() == otherMessage.hasIndex());
      if (hasIndex()) {
        result = result && (getIndex()
            == otherMessage.getIndex());
      }
      result = result && getIdList4().equals(otherMessage.getIdList4());
      result = result && (hasLimit() == otherMessage.hasLimit());
      if (hasLimit()) {
        result = result && (getLimit()
            == otherMessage.getLimit());
      }
      result = result && d.equals(otherMessage.d);
      return result;
    }

    // Hashcode of the message.
    @Override
    public int hashCode() {
      int hash = 41;
      if (getIdList1Count() > 0) {
        hash = (37 * hash) + 1;
        hash = (53 * hash) + getIdList1().hashCode();
      }
      if (getIdList2Count() > 0) {
        hash = (37 * hash) + 2;
        hash = (53 * hash) + getIdList2().hashCode();
      }
      if (getIdList3Count() > 0) {
        hash = (37 * hash) + 3;
        hash = (53 * hash) + getIdList3().hashCode();
      }
      if (hasIndex()) {
        hash = (37 * hash) + 4;
        hash = (53 * hash) + getIndex();
      }
      if (getIdList4Count() > 0) {
        hash = (37 * hash) + 5;
        hash = (53 * hash) + getIdList4().hashCode();
      }
      if (hasLimit()) {
        hash = (37 * hash) + 6;
        hash = (53 * hash) + getLimit();
      }
      hash = (29 * hash) + d.hashCode();
      return hash;
    }
    
    public static Parser<ServingValue> PARSER;
    /**
     * Extension descriptor pairing MutableTypeSystem.Value with ServingValue under field number
     * 101; it is final and assigned once in the static block.
     */
    public static final
        GeneratedMessageLite.GeneratedExtension<MutableTypeSystem.Value, ServingValue>
        valueExtension;
    static {
      defaultInstance.initFields();
      defaultInstance.ae();
      PARSER = AbstractMutableMessageLite.a(
          defaultInstance);
      // The arguments are Value's default instance, this class's default instance twice, null,
      // field number 101, type MESSAGE and ServingValue.class; the default instance has been
      // prepared by the lines above by the time it is passed.
      valueExtension = GeneratedMessageLite.a(
          MutableTypeSystem.Value.getDefaultInstance(),
          getDefaultInstance(),
          getDefaultInstance(),
          null,
          101,
          WireFormat.FieldType.MESSAGE,
          ServingValue.class);
    }
  }

  /**
   * A container with its resource, name, state and path.
   */
  public static final class Container extends GeneratedMutableMessageLite implements
      MutableMessageLite {
    private static volatile MessageLite cachedInstance = null;
    // fake constructor to create a constant instance.
    private Container(boolean noInit) {}
    // the constant default instance of the message.
    private static final Container defaultInstance =
        new Container(true);

    @Override
    public GeneratedMutableMessageLite a(GeneratedMutableMessageLite lite) {
      return mergeFrom((Container) lite);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
      return mutableCopy();
    }

    @Override
    public MessageLite o() {
      return getDefaultInstanceForType();
    }

    @Override
    public GeneratedMutableMessageLite q() {
      return getDefaultInstanceForType();
    }

    @Override
    public MutableMessageLite r() {
      return mutableCopy();
    }

    @Override
    public MutableMessageLite s() {
      return newInstance();
    }

    /**
     * Create a new empty message instance.
     */
    public Container newInstance() {
      return new Container();
    }
    
    // Initialize all default values.
    private void initFields() {
      // resource starts as the shared Resource default and state as PREVIEW, so the getters return
      // non-null values while the fields are unset.
      resource = Resource.getDefaultInstance();
      state = ResourceState.PREVIEW;
    }
    
    /**
     * Get the common default instance.
     */
    public static Container getDefaultInstance() {
      return defaultInstance;
    }
    
    /**
     * Get the common default instance.
     */
    public final Container getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    /**
     * Get the parser of the message.
     */
    @Override
    public Parser<Container> c() {
      return PARSER;
    }
    
    private Container() {
      initFields();
    }
    
    // presence bits of the fields
    private int bitField0;
    /**
     * Presence bits: 1 resource, 2 name, 4 state, 8 path; h() requires the first three.
     */
    private Resource resource;
    // string fields hold either a String or its UTF-8 bytes
    private Object name = Internal.a;
    /**
     * PREVIEW is both the declared initial value and the one set by initFields; hasState still
     * reports false until setState, a merge or a parse sets bit 4.
     */
    private ResourceState state = ResourceState.PREVIEW;
    private Object path = Internal.a;
    
    // Replace the shared default instance with a mutable one before changing it.
    private void ensureResourceInitialized() {
      // Replaces only the exact shared default, so later merges and parses accumulate into this
      // message's own Resource.
      if (resource == Resource.getDefaultInstance()) {
        resource = Resource.newMutableInstance();
      }
    }
    
    /**
     * Determine if the message has a resource field.
     */
    public boolean hasResource() {
      return ((bitField0 & 1) == 1);
    }
    /**
     * Get the resource field from the message.
     */
    public Resource getResource() {
      return resource;
    }
    
    /**
     * Determine if the message has a name field.
     */
    public boolean hasName() {
      return ((bitField0 & 2) == 2);
    }
    /**
     * Get the name field from the message.
     */
    public String getName() {
      Object ref = name;
      if (ref instanceof String) {
        return (String) ref;
      }
      byte[] byteArrayRef = (byte[]) ref;
      String arrayRef = Internal.b(byteArrayRef);
      if (Internal.a(byteArrayRef)) {
        // This is valid UTF8, so we cache the string.
        name = arrayRef;
      }
      return arrayRef;
    }

    /**
     * Get a byte array representing the name field from the message.
     */
    public byte[] getNameBytes() {
      Object ref = name;
      if (ref instanceof String) {
        byte[] byteArrayRef = Internal.b((String) ref);
        name = byteArrayRef;
        return byteArrayRef;
      }
      return (byte[]) ref;
    }
    
    /**
     * Determine if the message has a state field.
     */
    public boolean hasState() {
      return ((bitField0 & 4) == 4);
    }
    /**
     * Get the state field from the message.
     */
    public ResourceState getState() {
      return state;
    }
    /**
     * Set the state field of the message.
     */
    public Container setState(ResourceState value) {
      // Null is rejected with NullPointerException, but only after af() has run.
      af();
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0 |= 4;
      state = value;
      return this;
    }
    
    /**
     * Determine if the message has a path field.
     */
    public boolean hasPath() {
      return ((bitField0 & 8) == 8);
    }
    /**
     * Get the path field from the message.
     */
    public String getPath() {
      Object ref = path;
      if (ref instanceof String) {
        return (String) ref;
      }
      byte[] byteArrayRef = (byte[]) ref;
      String arrayRef = Internal.b(byteArrayRef);
      if (Internal.a(byteArrayRef)) {
        // This is valid UTF8, so we cache the string.
        path = arrayRef;
      }
      return arrayRef;
    }

    /**
     * Get a byte array representing the path field from the message.
     */
    public byte[] getPathBytes() {
      Object ref = path;
      if (ref instanceof String) {
        byte[] byteArrayRef = Internal.b((String) ref);
        path = byteArrayRef;
        return byteArrayRef;
      }
      return (byte[]) ref;
    }
    
    // Whether a required field is missing or not.
    @Override
    public final boolean h() {
      // Checks that resource, name and state are present, then the resource's own completeness;
      // path is optional.
      if (!hasResource()) {
        return false;
      }
      if (!hasName()) {
        return false;
      }
      if (!hasState()) {
        return false;
      }
      if (!getResource().h()) {
        return false;
      }
      return true;
    }

    /**
     * Create a mutable copy of the current message.
     */
    public Container mutableCopy() {
      return newInstance().mergeFrom(this);
    }
    
    /**
     * Merge the message from the input.
     */
    public Container mergeFrom(Container other) {
      if (this == other) {
        throw new IllegalArgumentException("mergeFrom(message) called on the same message.");
      }
      af();
      if (other != getDefaultInstance()) {
        // resource merges into a private instance; name and path follow the same String-or-bytes
        // copying as Resource's string fields, duplicating byte arrays.
        if (other.hasResource()) {
          ensureResourceInitialized();
          resource.mergeFrom(other.getResource());
          bitField0 |= 1;
        }
        if (other.hasName()) {
          bitField0 |= 2;
          if (other.name instanceof String) {
            name = other.name;
          } else {
            byte[] bytes = (byte[]) other.name;
            name = Arrays.copyOf(bytes, bytes.length);
          }
        }
        if (other.hasState()) {
          setState(other.getState());
        }
        if (other.hasPath()) {
          bitField0 |= 8;
          if (other.path instanceof String) {
            path = other.path;
          } else {
            byte[] bytes = (byte[]) other.path;
            path = Arrays.copyOf(bytes, bytes.length);
          }
        }
        d = d.a(other.d);
      }
      return this;
    }

    // Parse a message from the input and then merge it to the message.
    @Override
    public boolean a(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry) {
      af();
      try {
        ByteString.Output rawOutput = ByteString.i();
        CodedOutputStream rawOutputInstance =
            CodedOutputStream.a(rawOutput);
        boolean done = false;
        while (!done) {
          int tag = input.a();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!a(input, rawOutputInstance, extensionRegistry,
                  tag)) {
                done = true;
              }
              break;
            }
            // Tag 10 is field 1, the nested Resource; a repeated occurrence merges into the same
            // instance.
            case 10: {
              if (resource == Resource.getDefaultInstance()) {
                resource = Resource.newMutableInstance();
              }
              this.bitField0 |= 1;
              input.a(resource, extensionRegistry);
              break;
            }
            // Tag 26 is 3 * 8 + 2 and carries name; field 2 has no case, so a tag for it goes to
            // the default branch.
            case 26: {
              this.bitField0 |= 2;
              name = input.m();
              break;
            }
            // Tag 32 is field 4 as a varint; the number is mapped through ResourceState.forNumber,
            // so 2 gives LIVE while 3 gives null.
            case 32: {
              int value = input.o();
              ResourceState enumValue = ResourceState.forNumber(value);
              if (enumValue == null) {
                // An unrecognized number leaves state and bit 4 unchanged; the tag and number go
                // to rawOutputInstance, whose buffer is assigned to d after the loop.
                rawOutputInstance.p(tag);  // Unknown field.
                rawOutputInstance.p(value);
              } else {
                this.bitField0 |= 4;
                state = enumValue;
              }
              break;
            }
            case 42: {
              this.bitField0 |= 8;
              path = input.m();
              break;
            }
          }
        }
        rawOutputInstance.a();
        d = rawOutput.a();
      } catch (IOException e) {
        return false;
      }
      return true;
    }

    // Serialize the message
    @Override
    public void b(CodedOutputStream output) throws IOException {
      int oldPosition = output.d();
      // resource, name and state are written without checking their bits; state.a() yields the
      // wire number, 1 for the initial PREVIEW.
      output.a(1, resource);
      output.a(3, getNameBytes());
      output.c(4, state.a());
      // path is the only field of Container written conditionally, under bit 8.
      if ((bitField0 & 8) == 8) {
        output.a(5, getPathBytes());
      }

      output.c(d);
      int newPosition = output.d();
      if (ah() != newPosition - oldPosition) {
        throw new RuntimeException("Serialized size doesn't match cached size. You may forget to "
            + "call getSerializedSize() or the message is being modified concurrently.");
      }
    }

    // Find the serialized size of the message.
    @Override
    public int i() {
      int size = 0;
      // Sizes mirror b(): three unconditional fields plus path only when bit 8 is set.
      size += CodedOutputStream.d(1, resource);
      size += CodedOutputStream.b(3, getNameBytes());
      size += CodedOutputStream.e(4, state.a());
      if ((bitField0 & 8) == 8) {
        size += CodedOutputStream.b(5, getPathBytes());
      }
      size += d.a();
      return c = size;
    }

    // Equality comparison.
    @Override
    public boolean equals(final Object other) {
      if (other == this) {
        return true;
      }
      if (!(other instanceof Container)) {
        return super.equals(other);
      }
      Container otherMessage =
          (Container) other;
      boolean result = true;
      result = result && (hasResource() == otherMessage.hasResource());
      if (hasResource()) {
        result = result && getResource()
            .equals(otherMessage.getResource());
      }
      result = result && (hasName() == otherMessage.hasName());
      if (hasName()) {
        result = result && getName().equals(otherMessage.getName());
      }
      // Enum constants are singletons, so == is enough once presence matches.
      result = result && (hasState() == otherMessage.hasState());
      if (hasState()) {
        result = result && (getState() == otherMessage.getState());
      }
      result = result && (hasPath() == otherMessage.hasPath());
      if (hasPath()) {
        result = result && getPath().equals(otherMessage.getPath());
      }
      result = result && d.equals(otherMessage.d);
      return result;
    }

    // Hashcode of the message.
    @Override
    public int hashCode() {
      int hash = 41;
      if (hasResource()) {
        hash = (37 * hash) + 1;
        hash = (53 * hash) + getResource().hashCode();
      }
      if (hasName()) {
        hash = (37 * hash) + 3;
        hash = (53 * hash) + getName().hashCode();
      }
      if (hasState()) {
        hash = (37 * hash) + 4;
        // state is hashed through Internal.a under field number 4.
        hash = (53 * hash) + Internal.a(
            getState());
      }
      if (hasPath()) {
        hash = (37 * hash) + 5;
        hash = (53 * hash) + getPath().hashCode();
      }
      hash = (29 * hash) + d.hashCode();
      return hash;
    }
    
    public static Parser<Container> PARSER;
    static {
      defaultInstance.initFields();
      defaultInstance.ae();
      PARSER = AbstractMutableMessageLite.a(
          defaultInstance);
    }
  }

  /**
   * State of a resource.
   */
  public static enum ResourceState implements Internal.EnumLite {
    /**
     * The constructor takes an index and a wire number and keeps only the number, so PREVIEW
     * travels as 1 and LIVE as 2.
     */
    PREVIEW(0, 1),
    LIVE(1, 2),
    ;

    /**
     * Maps wire numbers back to constants by delegating to forNumber.
     */
    private static Internal.EnumLiteMap<ResourceState> internalValueMap =
        new Internal.EnumLiteMap<ResourceState>() {
          @Override
          public ResourceState b(int number) {
            return ResourceState.forNumber(number);
          }
        };

    @Override
    public final int a() {
      return number;
    }

    /**
     * Returns null rather than throwing for unknown numbers such as 0 or 3; the Container parser
     * relies on that null to keep the value out of state.
     */
    public static ResourceState forNumber(int value) {
      switch (value) {
        case 1: return PREVIEW;
        case 2: return LIVE;
        default: return null;
      }
    }

    private final int number;
    private ResourceState(int index, int number) {
      this.number = number;
    }
  }

  /**
   * Type of a resource.
   */
  public static enum ResourceType implements Internal.EnumLite {
    /**
     * Seven types travel as numbers 1 to 7; as in ResourceState, the first constructor argument is
     * not stored.
     */
    JS_RESOURCE(0, 1),
    NS_RESOURCE(1, 2),
    PIXEL_COLLECTION(2, 3),
    SET_COOKIE(3, 4),
    GET_COOKIE(4, 5),
    CLEAR_CACHE(5, 6),
    RAW_PROTO(6, 7),
    ;

    private static Internal.EnumLiteMap<ResourceType> internalValueMap =
        new Internal.EnumLiteMap<ResourceType>() {
          @Override
          public ResourceType b(int number) {
            return ResourceType.forNumber(number);
          }
        };

    @Override
    public final int a() {
      return number;
    }

    /**
     * Numbers outside 1 to 7 give null.
     */
    public static ResourceType forNumber(int value) {
      switch (value) {
        case 1: return JS_RESOURCE;
        case 2: return NS_RESOURCE;
        case 3: return PIXEL_COLLECTION;
        case 4: return SET_COOKIE;
        case 5: return GET_COOKIE;
        case 6: return CLEAR_CACHE;
        case 7: return RAW_PROTO;
        default: return null;
      }
    }

    private final int number;
    private ResourceType(int index, int number) {
      this.number = number;
    }
  }

  /**
   * Caching settings of a resource.
   */
  public static final class CacheOption extends GeneratedMutableMessageLite implements
      MutableMessageLite {
    private static volatile MessageLite cachedInstance = null;
    // fake constructor to create a constant instance.
    private CacheOption(boolean noInit) {}
    // the constant default instance of the message.
    private static final CacheOption defaultInstance =
        new CacheOption(true);

    @Override
    public GeneratedMutableMessageLite a(GeneratedMutableMessageLite lite) {
      return mergeFrom((CacheOption) lite);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
      return mutableCopy();
    }

    @Override
    public MessageLite o() {
      return getDefaultInstanceForType();
    }

    @Override
    public GeneratedMutableMessageLite q() {
      return getDefaultInstanceForType();
    }

    @Override
    public MutableMessageLite r() {
      return mutableCopy();
    }

    @Override
    public MutableMessageLite s() {
      return newInstance();
    }

    /**
     * Create a new empty message instance.
     */
    public CacheOption newInstance() {
      return new CacheOption();
    }
    
    /**
     * Create a new empty mutable message instance.
     */
    public static CacheOption newMutableInstance() {
      return new CacheOption();
    }
    
    // Initialize all default values.
    private void initFields() {
      // level starts at NO_CACHE, the constant numbered 1, while its presence bit stays clear.
      level = CacheOption.CacheLevel.NO_CACHE;
    }
    
    /**
     * Get the common default instance.
     */
    public static CacheOption getDefaultInstance() {
      return defaultInstance;
    }
    
    /**
     * Get the common default instance.
     */
    public final CacheOption getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    /**
     * Get the parser of the message.
     */
    @Override
    public Parser<CacheOption> c() {
      return PARSER;
    }
    
    private CacheOption() {
      initFields();
    }
    
    // presence bits of the optional fields
    private int bitField0;
    /**
     * Presence bits: 1 level, 2 maxAge, 4 maxStale; all three are optional and written only when
     * set.
     */
    private CacheLevel level = CacheLevel.NO_CACHE;
    private int maxAge;
    private int maxStale;
    
    /**
     * Determine if the message has a level field.
     */
    public boolean hasLevel() {
      return ((bitField0 & 1) == 1);
    }
    /**
     * Get the level field from the message.
     */
    public CacheOption.CacheLevel getLevel() {
      return level;
    }
    /**
     * Set the level field of the message.
     */
    public CacheOption setLevel(CacheOption.CacheLevel value) {
      af();
      // Null is rejected with NullPointerException after af() has already run, leaving level and
      // its bit unchanged.
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0 |= 1;
      level = value;
      return this;
    }
    
    /**
     * Determine if the message has a maxAge field.
     */
    public boolean hasMaxAge() {
      return ((bitField0 & 2) == 2);
    }
    /**
     * Get the maxAge field from the message.
     */
    public int getMaxAge() {
      return maxAge;
    }
    /**
     * Set the maxAge field of the message.
     */
    public CacheOption setMaxAge(int value) {
      af();
      bitField0 |= 2;
      maxAge = value;
      return this;
    }
    
    /**
     * Determine if the message has a maxStale field.
     */
    public boolean hasMaxStale() {
      return ((bitField0 & 4) == 4);
    }
    /**
     * Get the maxStale field from the message.
     */
    public int getMaxStale() {
      return maxStale;
    }
    /**
     * Set the maxStale field of the message.
     */
    public CacheOption setMaxStale(int value) {
      af();
      bitField0 |= 4;
      maxStale = value;
      return this;
    }
    
    // Whether a required field is missing or not.
    @Override
    public final boolean h() {
      // No required fields, so every CacheOption is complete.
      return true;
    }

    /**
     * Create a mutable copy of the current message.
     */
    public CacheOption mutableCopy() {
      return newInstance().mergeFrom(this);
    }
    
    /**
     * Merge the message from the input.
     */
    public CacheOption mergeFrom(CacheOption other) {
      if (this == other) {
        throw new IllegalArgumentException("mergeFrom(message) called on the same message.");
      }
      af();
      if (other != getDefaultInstance()) {
        // Each set field overwrites through its setter; fields unset in the source leave this
        // message untouched.
        if (other.hasLevel()) {
          setLevel(other.getLevel());
        }
        if (other.hasMaxAge()) {
          setMaxAge(other.getMaxAge());
        }
        if (other.hasMaxStale()) {
          setMaxStale(other.getMaxStale());
        }
        d = d.a(other.d);
      }
      return this;
    }

    // Parse a message from the input and then merge it to the message.
    @Override
    public boolean a(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry) {
      af();
      try {
        ByteString.Output rawOutput = ByteString.i();
        CodedOutputStream rawOutputInstance =
            CodedOutputStream.a(rawOutput);
        boolean done = false;
        while (!done) {
          int tag = input.a();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!a(input, rawOutputInstance, extensionRegistry,
                  tag)) {
                done = true;
              }
              break;
            }
            // Tag 8 is field 1 as a varint; a number that forNumber maps to null goes to
            // rawOutputInstance and leaves level untouched.
            case 8: {
              int value = input.o();
              CacheOption.CacheLevel enumValue = CacheOption.CacheLevel.forNumber(value);
              if (enumValue == null) {
                rawOutputInstance.p(tag);  // Unknown field.
                rawOutputInstance.p(value);
              } else {
                this.bitField0 |= 1;
                level = enumValue;
              }
              break;
            }
            // Tags 16 and 24 are varint fields 2 (maxAge) and 3 (maxStale).
            case 16: {
              this.bitField0 |= 2;
              maxAge = input.f();
              break;
            }
            case 24: {
              this.bitField0 |= 4;
              maxStale = input.f();
              break;
            }
          }
        }
        rawOutputInstance.a();
        d = rawOutput.a();
      } catch (IOException e) {
        return false;
      }
      return true;
    }

    // Serialize the message
    @Override
    public void b(CodedOutputStream output) throws IOException {
      int oldPosition = output.d();
      if ((bitField0 & 1) == 1) {
        // level is written as the wire number from a(), such as 3 for PUBLIC.
        output.c(1, level.a());
      }
      if ((bitField0 & 2) == 2) {
        output.a(2, maxAge);
      }
      if ((bitField0 & 4) == 4) {
        output.a(3, maxStale);
      }

      output.c(d);
      int newPosition = output.d();
      if (ah() != newPosition - oldPosition) {
        throw new RuntimeException("Serialized size doesn't match cached size. You may forget to "
            + "call getSerializedSize() or the message is being modified concurrently.");
      }
    }

    // Find the serialized size of the message.
    @Override
    public int i() {
      int size = 0;
      if ((bitField0 & 1) == 1) {
        // Each term is counted under the same bit as its write in b().
        size += CodedOutputStream.e(1, level.a());
      }
      if ((bitField0 & 2) == 2) {
        size += CodedOutputStream.d(2, maxAge);
      }
      if ((bitField0 & 4) == 4) {
        size += CodedOutputStream.d(3, maxStale);
      }
      size += d.a();
      return c = size;
    }

    // Equality comparison.
    @Override
    public boolean equals(final Object other) {
      if (other == this) {
        return true;
      }
      if (!(other instanceof CacheOption)) {
        return super.equals(other);
      }
      CacheOption otherMessage =
          (CacheOption) other;
      boolean result = true;
      result = result && (hasLevel() == otherMessage.hasLevel());
      if (hasLevel()) {
        // Enum constants compare by reference after presence matches.
        result = result && (getLevel() == otherMessage.getLevel());
      }
      result = result && (hasMaxAge() == otherMessage.hasMaxAge());
      if (hasMaxAge()) {
        result = result && (getMaxAge()
            == otherMessage.getMaxAge());
      }
      result = result && (hasMaxStale() == otherMessage.hasMaxStale());
      if (hasMaxStale()) {
        result = result && (getMaxStale()
            == otherMessage.getMaxStale());
      }
      result = result && d.equals(otherMessage.d);
      return result;
    }

    // Hashcode of the message.
    @Override
    public int hashCode() {
      int hash = 41;
      if (hasLevel()) {
        hash = (37 * hash) + 1;
        // level is hashed through Internal.a, then maxAge and maxStale by their int values, each
        // under its field number.
        hash = (53 * hash) + Internal.a(
            getLevel());
      }
      if (hasMaxAge()) {
        hash = (37 * hash) + 2;
        hash = (53 * hash) + getMaxAge();
      }
      if (hasMaxStale()) {
        hash = (37 * hash) + 3;
        hash = (53 * hash) + getMaxStale();
      }
      hash = (29 * hash) + d.hashCode();
      return hash;
    }
    
    public static Parser<CacheOption> PARSER;
    static {
      defaultInstance.initFields();
      defaultInstance.ae();
      PARSER = AbstractMutableMessageLite.a(
          defaultInstance);
    }

    /**
     * Cache level of a resource.
     */
    public static enum CacheLevel implements Internal.EnumLite {
      /**
       * NO_CACHE, PRIVATE and PUBLIC travel as 1, 2 and 3; the first constructor argument is not
       * stored.
       */
      NO_CACHE(0, 1),
      PRIVATE(1, 2),
      PUBLIC(2, 3),
      ;

      private static Internal.EnumLiteMap<CacheLevel> internalValueMap =
          new Internal.EnumLiteMap<CacheLevel>() {
            @Override
            public CacheLevel b(int number) {
              return CacheLevel.forNumber(number);
            }
          };

      @Override
      public final int a() {
        return number;
      }

      /**
       * Unknown numbers give null, which the CacheOption parser checks for.
       */
      public static CacheLevel forNumber(int value) {
        switch (value) {
          case 1: return NO_CACHE;
          case 2: return PRIVATE;
          case 3: return PUBLIC;
          default: return null;
        }
      }

      private final int number;
      private CacheLevel(int index, int number) {
        this.number = number;
      }
    }
  }
}
