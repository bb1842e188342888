/*
 * Pairs reading a list of HealthBean records from a stream with writing such a list back out as a
 * string.
 */
package com.telvelor.health.interfaces;

import com.telvelor.health.bean.HealthBean;

import java.io.InputStream;
import java.util.List;

public interface Healthinterface {
    public List<HealthBean> parse(InputStream is) throws Exception;

    public String serialize(List<HealthBean> titles) throws Exception;
}
