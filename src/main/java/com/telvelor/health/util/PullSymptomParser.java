/*
 * Reads a symptom question bank from XML into SymptomBean objects and writes such a list back out.
 * parse opens a bean at each title start tag, fills a field from each known child tag and adds the
 * bean at the title end tag; serialize writes the same tags under a titles root.
 */
package com.telvelor.health.util;

import android.util.Xml;

import com.telvelor.health.bean.SymptomBean;
import com.telvelor.health.interfaces.SymptomInterface;

import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class PullSymptomParser implements SymptomInterface {

	/**
	 * Same layout as PullHealthParser's banks, with a caption child in each <title>.
	 */
	@Override
	public List<SymptomBean> parse(InputStream is) throws Exception {
		List<SymptomBean> titles = new ArrayList<SymptomBean>();
		// Until the first title start tag this is null, so an id, topic or other known tag outside
		// a title throws NullPointerException.
		SymptomBean title = null;
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if (name.equals("title")) {
					title = new SymptomBean();
				} else if (name.equals("id")) {
					// Trimming lets the id carry surrounding whitespace; non-numeric text throws
					// NumberFormatException and ends the whole parse.
					title.setId(Integer.parseInt(parser.nextText().trim()));
				} else if (name.equals("topic")) {
					title.setTopic(parser.nextText());
				} else if (name.equals("option")) {
					title.setOption(parser.nextText());
				} else if (name.equals("mark")) {
					title.setMark(parser.nextText());
				} else if (name.equals("caption")) {
					title.setCaption(parser.nextText());
				}
			} else if (eventType == XmlPullParser.END_TAG && parser.getName().equals("title")) {
				// A bean is added even if some children were absent, leaving those fields null and
				// the id 0.
				titles.add(title);
				title = null;
			}
			eventType = parser.next();
		}
		return titles;
	}

	@Override
	public String serialize(List<SymptomBean> titles) throws Exception {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		serializer.setOutput(writer);
		serializer.startDocument("UTF-8", true);
		serializer.startTag("", "titles");
		for (SymptomBean title : titles) {
			serializer.startTag("", "title");
			serializer.startTag("", "id").text(String.valueOf(title.getId())).endTag("", "id");
			// Appending "" turns a null field into the text null, which parse later reads back as
			// that string.
			serializer.startTag("", "topic").text(title.getTopic() + "").endTag("", "topic");
			serializer.startTag("", "option").text(title.getOption() + "").endTag("", "option");
			serializer.startTag("", "mark").text(title.getMark() + "").endTag("", "mark");
			serializer.startTag("", "caption").text(title.getCaption() + "").endTag("", "caption");
			serializer.endTag("", "title");
		}
		serializer.endTag("", "titles");
		serializer.endDocument();
		return writer.toString();
	}
}
