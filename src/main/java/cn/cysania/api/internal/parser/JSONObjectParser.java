/*
 * Turns reply text into an instance of the class given at construction, using fastjson: the text
 * is parsed as a JSON object and its keys are mapped onto that class.
 */
package cn.cysania.api.internal.parser;

import cn.cysania.api.SenseResponse;
import cn.cysania.api.internal.exception.SenseException;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * JSON解析字符串
 *
 */
public class JSONObjectParser implements ObjectParser {

    private Class<?> clazz;

    public JSONObjectParser(Class<?> clazz){
        this.clazz=clazz;
    }

    @Override
    public SenseResponse parse(String value) throws SenseException {
        JSONObject jsonObj = (JSONObject)JSON.parse(value);
        return ((SenseResponse)JSONObject.toJavaObject(jsonObj, this.clazz));
    }

    @Override
    public Class getResponseClass() throws SenseException {
        return clazz;
    }
}
