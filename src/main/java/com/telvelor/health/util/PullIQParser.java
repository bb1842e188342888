/*
 * Converts between XML and IqBean lists with the platform pull parser and serializer. parse walks
 * the events once. It starts a bean at each <iq>, fills id, topic and option from the text after
 * their start tags, and appends the bean at </iq>. serialize emits the same names inside an <iqs>
 * root, so its output parses back.
 */
package com.telvelor.health.util;

import android.util.Xml;

import com.telvelor.health.bean.IqBean;
import com.telvelor.health.interfaces.Iqinterface;

import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class PullIQParser implements Iqinterface {

	@Override
	public List<IqBean> parse(InputStream is) throws Exception {
		List<IqBean> iqs = null;
		IqBean iq = null;
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				iqs = new ArrayList<IqBean>();
				break;
			case XmlPullParser.START_TAG:
				// Tags with other names, including the <iqs> root, are ignored.
				if (parser.getName().equals("iq")) {
					iq = new IqBean();
				} else if (parser.getName().equals("id")) {
					// Moves to the element's text; an id that is empty or not an integer throws
					// NumberFormatException, and a field tag outside any <iq> meets a null bean.
					eventType = parser.next();
					iq.setId(Integer.parseInt(parser.getText()));
				} else if (parser.getName().equals("topic")) {
					eventType = parser.next();
					iq.setTopic(parser.getText());
				} else if (parser.getName().equals("option")) {
					eventType = parser.next();
					iq.setOption(parser.getText());
				}
				break;
			case XmlPullParser.END_TAG:
				if (parser.getName().equals("iq")) {
					iqs.add(iq);
					iq = null;
				}
				break;
			}
			// After a field read, this reaches that field's end tag, which the END_TAG case skips.
			eventType = parser.next();
		}
		return iqs;
	}

	@Override
	public String serialize(List<IqBean> iqs) throws Exception {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		serializer.setOutput(writer);
		serializer.startDocument("UTF-8", true);
		serializer.startTag("", "iqs");
		for (IqBean iq : iqs) {
			serializer.startTag("", "iq");
			serializer.startTag("", "id").text(iq.getId() + "").endTag("", "id");
			serializer.startTag("", "topic");
			// Appending "" writes a null topic as the text "null", which parse would read back as
			// that string.
			serializer.text(iq.getTopic() + "");
			serializer.endTag("", "topic");

			serializer.startTag("", "option");
			serializer.text(iq.getOption() + "");
			serializer.endTag("", "option");
			serializer.endTag("", "iq");
		}
		serializer.endTag("", "iqs");
		serializer.endDocument();
		return writer.toString();
	}

}
