/*
 * Contract for turning reply text into a typed response; DefaultSenseClient builds one per call
 * from the request's type argument.
 */
package cn.cysania.api.internal.parser;

import cn.cysania.api.SenseResponse;
import cn.cysania.api.internal.exception.SenseException;

/**
 * 自定义泛型解析
 *
 * @param <T> 响应类型
 */
public interface ObjectParser<T extends SenseResponse> {

    T parse(String value) throws SenseException;

    Class<T> getResponseClass() throws SenseException;
	
}
