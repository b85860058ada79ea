/*
 * Reads paging figures from one element into a Navigation. Each totalSize, page or pageSize child
 * is read as text and stored only when it is made of digits alone. Any other child goes to
 * skipSubTree, and the loop stops at the element's own end tag.
 */
package com.fenririx.service.parsers;

import com.fenririx.service.error.ECLError;
import com.fenririx.service.error.ECLParseException;
import com.fenririx.service.model.Navigation;
import com.fenririx.service.util.StringUtils;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class NavigationParser extends AbstractParser<Navigation>
{
   private static final NavigationParser INSTANCE = new NavigationParser();

   public static NavigationParser getInstance()
   {
      return INSTANCE;
   }

   private NavigationParser()
   {
   }

   @Override
   protected Navigation parseInner(final XmlPullParser parser) throws IOException, XmlPullParserException, ECLError, ECLParseException
   {
      parser.require(XmlPullParser.START_TAG, null, null);
      final Navigation navigation = new Navigation();
      while (parser.nextTag() == XmlPullParser.START_TAG) 
      {
         String name = parser.getName();
         if ("totalSize".equals(name))
         {
            String ts = parser.nextText();
            // A value such as "-1", "12.0" or " 5" fails the digit check, so the field stays as
            // Navigation left it and no error is raised.
            if (StringUtils.isNumber(ts))
            {
               navigation.setTotalSize(Integer.valueOf(ts));
            }
         }
         else if ("page".equals(name))
         {
            String p = parser.nextText();
            if (StringUtils.isNumber(p))
            {
               navigation.setPage(Integer.valueOf(p));
            }
         }
         else if ("pageSize".equals(name))
         {
            String ps = parser.nextText();
            if (StringUtils.isNumber(ps))
            {
               navigation.setPageSize(Integer.valueOf(ps));
            }
         }
         else
         {
            // Skipping keeps the loop on this element's direct children, so the next nextTag moves
            // to a sibling or to the closing tag.
            skipSubTree(parser);
         }
      }
      return navigation;
   }

}
