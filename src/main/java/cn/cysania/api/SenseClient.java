package cn.cysania.api;

import cn.cysania.api.internal.exception.SenseException;

/**
 * 服务调用接口
 *
 */
public interface SenseClient {

	 /**
     * 使用客户端已配置的corpCode和accessToken发起请求
     * @param <T> 指定泛型
     * @param request 请求参数
     * @return 返回指定类型的结果类
     * @throws SenseException 服务调用异常
     */
    <T extends SenseResponse> T execute(SenseRequest<T> request) 
    		throws SenseException;

    /**
     * 指定corpCode和accessToken发起请求
     * @param <T> 指定泛型
     * @param request 请求参数
     * @param corpCode 企业编码
     * @param accessToken 密钥
     * @return 返回指定类型的结果类
     * @throws SenseException 服务调用异常
     */
    <T extends SenseResponse> T execute(SenseRequest<T> request,String corpCode,String accessToken)
            throws SenseException;

}
