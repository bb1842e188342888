/*
 * Pairs parsing SymptomBean records from a stream with serializing such a list to a string; both
 * may throw.
 */
package com.telvelor.health.interfaces;

import com.telvelor.health.bean.SymptomBean;

import java.io.InputStream;
import java.util.List;

public interface SymptomInterface {
	public List<SymptomBean> parse(InputStream is) throws Exception;

	public String serialize(List<SymptomBean> titles) throws Exception;
}
