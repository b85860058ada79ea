/*
 * Collects photo entries from one element into a Photos object. Each photo child's text is added
 * in document order, so duplicates are kept. Other children go to skipSubTree, and the loop ends
 * at the element's end tag.
 */
package com.fenririx.service.parsers;

import com.fenririx.service.error.ECLError;
import com.fenririx.service.error.ECLParseException;
import com.fenririx.service.model.Photos;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PhotosParser extends AbstractParser<Photos>
{
   private static final PhotosParser INSTANCE = new PhotosParser();

   public static PhotosParser getInstance()
   {
      return INSTANCE;
   }

   private PhotosParser()
   {
   }

   @Override
   protected Photos parseInner(final XmlPullParser parser) throws IOException, XmlPullParserException, ECLError, ECLParseException
   {
      parser.require(XmlPullParser.START_TAG, null, null);
      final Photos photos = new Photos();
      while (parser.nextTag() == XmlPullParser.START_TAG)
      {
         String name = parser.getName();
         if ("photo".equals(name))
         {
            // nextText leaves the parser on the photo end tag, ready for the next nextTag; a photo
            // that holds child elements makes it throw instead.
            photos.add(parser.nextText());
         }
         else
         {
            skipSubTree(parser);
         }
      }
      return photos;
   }
}
