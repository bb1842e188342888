/*
 * Pairs parsing IqBean records from a stream with serializing them to a string; PullIQParser and
 * PullBookParser implement it.
 */
package com.telvelor.health.interfaces;

import com.telvelor.health.bean.IqBean;

import java.io.InputStream;
import java.util.List;

public interface Iqinterface {
	public List<IqBean> parse(InputStream is) throws Exception;

	public String serialize(List<IqBean> iqs) throws Exception;
}
