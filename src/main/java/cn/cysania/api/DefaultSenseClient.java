/*
 * Sends a SenseRequest as an HTTP POST and turns the reply into the request's response type.
 * execute fills any credential the request lacks from the client and builds a parser from format.
 * It then flattens the request's getters into a string map, posts it to the request's URL with the
 * client's charset and timeouts, and parses the reply text. I/O and reflection failures surface as
 * SenseException, and missing credentials as IllegalArgumentException.
 */
package cn.cysania.api;

import cn.cysania.api.domain.FieldIgnore;
import cn.cysania.api.internal.exception.SenseException;
import cn.cysania.api.internal.parser.JSONObjectParser;
import cn.cysania.api.internal.parser.ObjectParser;
import cn.cysania.api.internal.util.HttpUtils;
import cn.cysania.api.internal.util.StringUtils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 服务调用类默认实现
 *
 */
public class DefaultSenseClient implements SenseClient {

    private String corpCode;
    private String accessToken;
    /**
     * Only "json" is accepted; any other value makes execute throw before anything is sent.
     */
    private String format="json";
    private String charset="UTF-8";
    /**
     * Both timeouts go to HttpUtils.doPost unchanged on every call.
     */
    private int connectTimeout=3000;
    private int readTimeout=15000;


    public String getCorpCode() {
        return corpCode;
    }

    public void setCorpCode(String corpCode) {
        this.corpCode = corpCode;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public DefaultSenseClient(String corpCode,String accessToken){
        this.corpCode=corpCode;
        this.accessToken=accessToken;
    }

    @Override
    public <T extends SenseResponse> T execute(SenseRequest<T> request,String corpCode,String accessToken)
            throws SenseException {
        // The given values fill empty ones on this request only; the client's own stay unchanged.
        if(StringUtils.isEmpty(request.getCorpCode())){
            request.setCorpCode(corpCode);
        }
        if(StringUtils.isEmpty(request.getAccessToken())){
            request.setAccessToken(accessToken);
        }
        // If the given values were empty as well, checkAccess falls back to the client's own.
        return execute(request);
    }

    @Override
    public <T extends SenseResponse> T execute(SenseRequest<T> request)
            throws SenseException {
        ObjectParser parser=null;
        if("json".equals(format)){
            parser=new JSONObjectParser(request.getTypeResponseClass());
        }else{
            throw new SenseException("不支持的format:"+format);
        }
        // checkAccess writes any client values into the request itself, so a reused request keeps
        // them afterwards.
        checkAccess(request);
        return (T) _execute(request,parser);
    }

    /**
     * Request values win over the client's; it throws only when both are empty, and the exception
     * is unchecked rather than a SenseException.
     */
    private void checkAccess(SenseRequest request) throws IllegalArgumentException {
        if(StringUtils.isEmpty(request.getCorpCode())){
            if(StringUtils.isEmpty(this.corpCode)){
                throw new IllegalArgumentException("corpCode不能为空");
            }
            request.setCorpCode(this.corpCode);
        }

        if(StringUtils.isEmpty(request.getAccessToken())){
            if(StringUtils.isEmpty(this.accessToken)){
                throw new IllegalArgumentException("accessToken不能为空");
            }
            request.setAccessToken(this.accessToken);
        }
    }

    private <T extends SenseResponse> T _execute(SenseRequest<T> request,ObjectParser<T> parser)
            throws SenseException {
		String result=null;
        Map<String,String> map=new HashMap<String,String>();
        buildRequestParam(map,request);
        try {
            result = HttpUtils.doPost(request.getRequestUrl(), map, this.charset,
                    this.connectTimeout, this.readTimeout);
        } catch (IOException e) {
            throw new SenseException("调用服务发生异常",e);
        }

		return parser.parse(result);
	}
	
	@SuppressWarnings("rawtypes")
	private void buildRequestParam(Map<String,String> map,SenseRequest request)
            throws SenseException{
        // The walk starts at the concrete class, so subclass fields go into the map first and
        // SenseRequest's corpCode and accessToken last.
        Class<? extends Object> clz=request.getClass();
        		
        try {
			while(clz != Object.class){
				Field[] fields = clz.getDeclaredFields();
				for(Field field : fields){
					FieldIgnore anno = null;
                    //注解标记忽略的字段不加入请求参数
					if(null != (anno = field.getAnnotation(FieldIgnore.class)) && anno.ignore()){
						continue;
					}
					String fieldName = field.getName();
					StringBuilder sb = new StringBuilder(fieldName);   
			        // For example jobId becomes getJobId; getMethod finds only public getters, and
			        // a missing one ends the build as a SenseException.
			        sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));   
					Method getMethod = clz.getMethod("get" + sb); 
					
					// A null result becomes an empty string; anything else goes through
					// String.valueOf, so a Long timestamp of 42 is sent as "42".
					String value = String.valueOf(null == getMethod.invoke(request)?"":getMethod.invoke(request));
					
					map.put(fieldName, value);
				}
				//获取上一层父类
				clz = clz.getSuperclass();
			}
		} catch (Exception e) {	
			// Any failure in the walk is wrapped here, including an exception thrown by a getter.
			throw new SenseException("build request param error",e);
		}
		
	}
	
}
