/*
 * Contract for turning the element at the parser's position into one value of type T.
 */
package com.fenririx.service.parsers;

import com.fenririx.service.error.ECLError;
import com.fenririx.service.error.ECLParseException;

import org.xmlpull.v1.XmlPullParser;

public interface Parser<T>
{
   T parse(XmlPullParser parser) throws ECLError, ECLParseException;
}
