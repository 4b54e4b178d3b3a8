/*
 * Reads typed XML attribute values only when the parser's current element carries the named
 * attribute in the Android namespace; otherwise the caller's default comes back without the
 * TypedArray being consulted. Each getter pairs that raw parser check with the matching TypedArray
 * lookup by styleable index, so attrName and styleableAttrId must name the same attribute.
 */
package android.support.v7;

import android.content.res.TypedArray;

import org.xmlpull.v1.XmlPullParser;

class AttributeReader
{
	public static boolean hasAttribute(XmlPullParser parser, String attrName)
	{
		// A non-null value means the attribute was written on the element.
		return (null != parser.getAttributeValue("http://schemas.android.com/apk/res/android", attrName));
	}
	
	public static float getFloatAttr(TypedArray array, XmlPullParser parser, String attrName, int styleableAttrId, float defaultValue)
	{
	      return hasAttribute(parser, attrName) ? array.getFloat(styleableAttrId, defaultValue) : defaultValue; 
	}
	
	public static boolean getBooleanAttr(TypedArray array, XmlPullParser parser, String attrName, int styleableAttrId, boolean defaultValue)
	{
		return (hasAttribute(parser, attrName) ? array.getBoolean(styleableAttrId, defaultValue) : defaultValue); 
	}

	public static int getIntAttr(TypedArray array, XmlPullParser parser, String attrName, int styleableAttrId, int defaultValue)
	{
		return (hasAttribute(parser, attrName) ? array.getInt(styleableAttrId, defaultValue) : defaultValue); 
	}
	
	public static int getColorAttr(TypedArray array, XmlPullParser parser, String attrName, int styleableAttrId, int defaultValue)
	{
		return (hasAttribute(parser, attrName) ? array.getColor(styleableAttrId, defaultValue) : defaultValue); 
	}
	
}
