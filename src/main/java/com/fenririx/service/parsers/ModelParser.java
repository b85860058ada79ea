/*
 * Builds a Model from one element by walking its direct children with nextTag. Each trim child is
 * handed to TrimParser, and name and urlPart are read as text. The loop ends when nextTag reaches
 * the element's own end tag.
 */
package com.fenririx.service.parsers;

import com.fenririx.service.error.ECLError;
import com.fenririx.service.error.ECLParseException;
import com.fenririx.service.model.Model;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ModelParser extends AbstractParser<Model>
{
   private static final ModelParser INSTANCE = new ModelParser();

   public static ModelParser getInstance()
   {
      return INSTANCE;
   }

   private ModelParser()
   {
   }

   @Override
   protected Model parseInner(final XmlPullParser parser) throws IOException, XmlPullParserException, ECLError, ECLParseException
   {
      // Throws XmlPullParserException unless the parser sits on a start tag, so callers must pass
      // it positioned on the element's opening tag.
      parser.require(XmlPullParser.START_TAG, null, null);
      final Model model = new Model();
      while (parser.nextTag() == XmlPullParser.START_TAG)
      {
         String name = parser.getName();
         if ("trim".equals(name))
         {
            // Trims are appended in document order, so every trim child is kept, while a repeated
            // name or urlPart keeps only the last text.
            model.getTrim().add(TrimParser.getInstance().parse(parser));
         }
         else if ("name".equals(name))
         {
            model.setName(parser.nextText());
         }
         else if ("urlPart".equals(name))
         {
            model.setUrlPart(parser.nextText());
         }
         else
         {
            skipSubTree(parser);
         }
      }
      return model;
   }

}
