/*
 * Converts between XML and HealthBean lists with the platform pull parser and serializer. parse
 * walks the events once. It starts a bean at each <title>, fills id, topic, option and mark from
 * the text after their start tags, and adds the bean at </title>. serialize writes the same names
 * under a <titles> root, so its output can be parsed back.
 */
package com.telvelor.health.util;

import android.util.Xml;

import com.telvelor.health.bean.HealthBean;
import com.telvelor.health.interfaces.Healthinterface;

import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class PullHealthParser implements Healthinterface {

	@Override
	public List<HealthBean> parse(InputStream is) throws Exception {
		List<HealthBean> titles = null;
		HealthBean title = null;
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				titles = new ArrayList<HealthBean>();
				break;
			case XmlPullParser.START_TAG:
				// Other tag names, including the <titles> root, fall through and are ignored.
				if (parser.getName().equals("title")) {
					title = new HealthBean();
				} else if (parser.getName().equals("id")) {
					// Steps to the element's text; an id that is empty or not an integer throws
					// NumberFormatException, and a field tag outside any <title> meets a null
					// bean.
					eventType = parser.next();
					title.setId(Integer.parseInt(parser.getText()));
				} else if (parser.getName().equals("topic")) {
					eventType = parser.next();
					title.setTopic(parser.getText());
				} else if (parser.getName().equals("option")) {
					eventType = parser.next();
					title.setOption(parser.getText());
				} else if (parser.getName().equals("mark")) {
					eventType = parser.next();
					title.setMark(parser.getText());
				}
				break;
			case XmlPullParser.END_TAG:
				if (parser.getName().equals("title")) {
					// Only a closed <title> is added; a bean still open when the document ends is
					// discarded.
					titles.add(title);
					title = null;
				}
				break;
			}
			// After a field read, this lands on that field's end tag, which the END_TAG case
			// passes over.
			eventType = parser.next();
		}
		return titles;
	}

	@Override
	public String serialize(List<HealthBean> titles) throws Exception {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		serializer.setOutput(writer);
		serializer.startDocument("UTF-8", true);
		serializer.startTag("", "titles");
		for (HealthBean title : titles) {
			serializer.startTag("", "title");
			serializer.startTag("", "id").text(title.getId() + "").endTag("", "id");
			serializer.startTag("", "topic");
			serializer.text(title.getTopic() + "");
			serializer.endTag("", "topic");

			serializer.startTag("", "option");
			serializer.text(title.getOption() + "");
			serializer.endTag("", "option");

			serializer.startTag("", "mark");
			// Appending "" writes a null mark as the text "null", which parse would return as that
			// string.
			serializer.text(title.getMark() + "");
			serializer.endTag("", "mark");

			serializer.endTag("", "title");
		}
		serializer.endTag("", "titles");
		serializer.endDocument();
		return writer.toString();
	}

}
