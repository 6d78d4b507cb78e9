/*
 * Base for all requests: it holds the credentials posted with every request and the target URL,
 * which FieldIgnore keeps out of the posted fields. The response type is named through its type
 * argument.
 */
package cn.cysania.api;

import cn.cysania.api.domain.FieldIgnore;

import java.lang.reflect.ParameterizedType;

/**
 * 请求基类
 *
 */
public abstract class SenseRequest<T extends SenseResponse> {

	private String corpCode;

	private String accessToken;
	@FieldIgnore(ignore=true)
	private String requestUrl;
	
	
	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}

	public String getRequestUrl() {
        return this.requestUrl;
    }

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


    /**
     * 响应类
     */
    public abstract Class getResponseClass();
    
    
    /**
     * 从泛型参数获取响应类
     */
    public Class<?> getTypeResponseClass(){
         // Reads the type argument of the concrete class's direct superclass, e.g.
         // DefaultSenseResponse for BatchJobRequest, so the class must extend SenseRequest
         // directly with a concrete argument.
         ParameterizedType p = (ParameterizedType) getClass().getGenericSuperclass();
        return  (Class<?>) p.getActualTypeArguments()[0];
    }
}
